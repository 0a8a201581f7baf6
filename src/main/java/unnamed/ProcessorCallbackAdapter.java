/*
 * Bridges processor setup callbacks to a ProcessorHolder and its ProcessorManager: an error is
 * passed to the manager's fail method, and readiness stores the processor, builds an image loader
 * for it, marks the manager ready and hands the queued items to the manager's handler.
 */
package unnamed;

import android.os.Build;

import java.util.ArrayList;
import java.util.concurrent.locks.ReadWriteLock;

public final class ProcessorCallbackAdapter extends ProcessorCallback{
    public final ProcessorHolder owner;
    public ProcessorCallbackAdapter(ProcessorHolder holder) {
        this.owner = holder;
    }
    @Override
    public final void onError(Throwable throwable) {
        ProcessorManager manager = (ProcessorManager) this.owner.manager;
        manager.fail(throwable);
    }
    @Override
    public final void onReady(ImageProcessor processor) {
        ProcessorHolder holder = this.owner;
        holder.processor = processor;
        // The loader's last argument depends on the platform: API 34 and later use Api34Factory,
        // earlier versions use DefaultFactory.
        holder.loader = new ProcessorImageLoader((ImageProcessor)holder.processor, ((ProcessorManager)holder.manager).config, ((ProcessorManager)holder.manager).options, Build.VERSION.SDK_INT >= 34 ? Api34Factory.create() : DefaultFactory.create());
        ProcessorManager manager = (ProcessorManager) holder.manager;
        // Queued items are copied into this local list so they can be dispatched after the lock is
        // released.
        ArrayList arrayList = new ArrayList();
        ((ReadWriteLock)manager.lock).writeLock().lock();
        try {
            // Setting state to 1 and emptying pending happen together under the write lock, so no
            // other holder of this lock sees one step without the other.
            manager.state = 1;
            arrayList.addAll(manager.pending);
            manager.pending.clear();
        } finally {
            ((ReadWriteLock)manager.lock).writeLock().unlock();
        }
        // Dispatch is posted after the lock is released, with the state set under it.
        manager.handler.post(new PendingDispatch(arrayList, 1, null));
    }
}
