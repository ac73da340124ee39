/*
 * Spreads message snapshots over a fixed set of single-thread workers, each of which hands them to
 * one shared listener. dispatch picks a worker under the lock on the worker list: first one
 * already tracking the snapshot's id, then the first idle one, then the least loaded. The id stays
 * recorded on that worker until the listener has handled it, so snapshots sharing an id run in
 * order on one thread.
 */
package download.dispatch;

import com.liulishuo.filedownloader.message.MessageSnapshot;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;

import com.liulishuo.filedownloader.util.FileDownloadExecutors;

public class FlowPool {
    /**
     * Also serves as the lock guarding every worker's ids list.
     */
    private final List<FlowWorker> workers;
    private final SnapshotDispatcher.SnapshotListener listener;

    FlowPool(int taskLimit, SnapshotDispatcher.SnapshotListener listener) {

        this.listener = listener;
        workers = new ArrayList<>();

        int i = 0;
        while (i < taskLimit) {
            workers.add(new FlowWorker(i));
            i++;
        }
    }

    public void dispatch(final MessageSnapshot snapshot) {
        FlowWorker chosen = null;
        try {
            synchronized (workers) {
                int id = snapshot.getId();

                // Keep snapshots of the same id on the worker already handling it.
                for (FlowWorker worker : workers) {
                    if (worker.ids.contains(id)) {
                        chosen = worker;
                        break;
                    }
                }

                // Otherwise take an idle worker, or the least loaded one.
                if (chosen == null) {
                    // min stays 0 until the first busy worker, and strict < keeps the earliest on
                    // ties: loads 2,1,1 pick the second worker.
                    int min = 0;
                    for (FlowWorker worker : workers) {
                        if (worker.ids.size() <= 0) {
                            chosen = worker;
                            break;
                        } else if (min == 0 || worker.ids.size() < min) {
                            min = worker.ids.size();
                            chosen = worker;
                        }
                    }
                }
                // Recording under the lock lets a following snapshot with this id find this worker
                // even before this one runs.
                chosen.track(id);
            }
        } finally {
            // Queuing happens after the lock is released, so it never holds the lock that
            // finishing tasks need.
            chosen.post(snapshot);
        }
    }

    public class FlowWorker {
        private final Executor executor;
        /**
         * One entry per pending snapshot, so duplicates are expected.
         */
        private final List<Integer> ids = new ArrayList<>();

        public FlowWorker(int i) {

            executor = FileDownloadExecutors.newDefaultThreadPool(1, "Flow-" + i);
        }

        public void track(int id) {
            ids.add(id);
        }

        public void post(final MessageSnapshot snapshot) {
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    listener.onSnapshot(snapshot);
                    synchronized (workers) {
                        // Removes one entry only after the listener returns; Integer.valueOf
                        // selects remove(Object), not removal by index.
                        ids.remove(Integer.valueOf(snapshot.getId()));
                    }
                }
            });
        }
    }

}
