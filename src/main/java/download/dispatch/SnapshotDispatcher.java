/*
 * Process-wide singleton that hands each snapshot to the current listener. Snapshots implementing
 * IFlowDirectly reach it at once on the caller's thread; all others go through a pool of five
 * workers built by setListener. With no listener set, snapshots are dropped.
 */
package download.dispatch;

import com.liulishuo.filedownloader.message.IFlowDirectly;
import com.liulishuo.filedownloader.message.MessageSnapshot;

public class SnapshotDispatcher {

    private volatile SnapshotListener listener;
    private volatile FlowPool flow;

    public static final class Holder {
        /**
         * Built on the first getInstance call, relying on class initialisation for thread safety.
         */
        private static final SnapshotDispatcher INSTANCE = new SnapshotDispatcher();
    }

    public static SnapshotDispatcher getInstance() {
        return Holder.INSTANCE;

    }

   public void dispatch(final MessageSnapshot snapshot) {
        if (snapshot instanceof IFlowDirectly) {
            // Reading the volatile field once means a concurrent setListener(null) cannot null it
            // between the check and the call.
            final SnapshotListener current = listener;
            if (current != null) {
                current.onSnapshot(snapshot);
            }
        } else {
            final FlowPool currentFlow = flow;
            if (currentFlow != null) {
                currentFlow.dispatch(snapshot);
            }
        }
    }


    public void setListener(SnapshotListener value) {
        listener = value;
        if (value == null) {
            flow = null;
        } else {
            // Each non-null listener gets a new five-worker pool, replacing the previous pool
            // reference.
            flow = new FlowPool(5, value);
        }
    }


    public interface SnapshotListener {
        void onSnapshot(MessageSnapshot snapshot);
    }



}
