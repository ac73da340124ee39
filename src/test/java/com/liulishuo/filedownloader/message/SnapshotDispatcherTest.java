// In FileDownloader's package: its snapshot classes have package-private constructors.
package com.liulishuo.filedownloader.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Test;

import download.dispatch.SnapshotDispatcher;

public class SnapshotDispatcherTest {
    /**
     * Both lists are appended under the delivered lock in one block, so index i in each belongs to
     * the same delivery.
     */
    private final List<String> delivered = new ArrayList<>();
    private final List<Thread> threads = new ArrayList<>();

    @After
    public void tearDown() {
        // The dispatcher is a singleton, so the listener is cleared to keep this test's listener
        // from hearing later snapshots.
        SnapshotDispatcher.getInstance().setListener(null);
    }

    @Test
    public void markerAtOnceOnTheCallerOthersInOrderPerId() throws InterruptedException {
        int count = 200;
        // The marker counts down once too, before the progress snapshots.
        CountDownLatch done = new CountDownLatch(2 * count + 1);
        SnapshotDispatcher dispatcher = SnapshotDispatcher.getInstance();
        dispatcher.setListener(snapshot -> {
            synchronized (delivered) {
                boolean progress = snapshot instanceof SmallMessageSnapshot.ProgressMessageSnapshot;
                delivered.add(snapshot.getId() + ":" + (progress ? snapshot.getSmallSofarBytes() : 0));
                threads.add(Thread.currentThread());
            }
            done.countDown();
        });

        // The completed snapshot is checked straight after dispatch with no wait, so it must be
        // delivered on the calling thread before dispatch returns.
        dispatcher.dispatch(new SmallMessageSnapshot.CompletedFlowDirectlySnapshot(9, false, 100));
        // Non-progress snapshots are recorded with 0 bytes, giving "9:0".
        assertEquals(List.of("9:0"), delivered);
        assertEquals(Thread.currentThread(), threads.get(0));
        delivered.clear();
        threads.clear();

        for (int i = 1; i <= count; i++) {
            // Ids 1 and 2 are interleaved, each with byte counts 1 to 200.
            dispatcher.dispatch(new SmallMessageSnapshot.ProgressMessageSnapshot(1, i));
            dispatcher.dispatch(new SmallMessageSnapshot.ProgressMessageSnapshot(2, i));
        }
        // Waits for all 401 countdowns, the marker's included, before reading the lists.
        assertTrue(done.await(10, TimeUnit.SECONDS));
        // The two ids may interleave in any way, but each id's byte counts must arrive as 1, 2 up
        // to count, in that order.
        for (int id = 1; id <= 2; id++) {
            List<Integer> sofar = new ArrayList<>();
            for (int i = 0; i < delivered.size(); i++) {
                String[] parts = delivered.get(i).split(":");
                if (Integer.parseInt(parts[0]) == id) {
                    sofar.add(Integer.parseInt(parts[1]));
                    // Every progress delivery ran on a thread other than the test's.
                    assertNotEquals(Thread.currentThread(), threads.get(i));
                }
            }
            assertEquals(count, sofar.size());
            for (int i = 0; i < count; i++) {
                assertEquals(i + 1, (int) sofar.get(i));
            }
        }
    }
}
