/*
 * Schedules heartbeat work and app-info lookups on the given executor, and skips both when the
 * context check fails. Both paths give TaskUtil.callAsync a RegistrarCallable built around this
 * object, with index 1 for triggering and 0 for reading the info string.
 */
package unnamed;

import android.content.Context;

import java.util.Set;
import java.util.concurrent.Executor;

public final class HeartbeatRegistrar implements HeartbeatInfoSource, HeartbeatController {
    public final Context context;
    public final Set pendingTasks;
    public final ConfigProvider config;
    public final LazyValue lazyInitializer;
    public final Executor executor;

    public HeartbeatRegistrar(Context context, String applicationId, Set pendingTasks, ConfigProvider config, Executor executor) {
        lazyInitializer = new LazyValue(new IndexedSupplier(1, context, applicationId));
        this.pendingTasks = pendingTasks;
        this.executor = executor;
        this.config = config;
        this.context = context;
    }

    /**
     * Stops at an already completed null task when there are no pending tasks or the context is
     * not ready. No task is returned to the caller in any case.
     */
    public final void triggerHeartbeat() {
        if (this.pendingTasks.size() <= 0) {
            TaskUtil.completed(null);
        } else if (!ContextChecks.isReady(this.context)) {
            TaskUtil.completed(null);
        } else {
            TaskUtil.callAsync(new RegistrarCallable(this, 1), this.executor);
        }
    }

    /**
     * Returns an already completed empty string when the context is not ready, so callers always
     * receive a task.
     */
    public final PendingTask getAppInfoString() {
        if (!ContextChecks.isReady(this.context)) {
            return TaskUtil.completed("");
        }
        return TaskUtil.callAsync(new RegistrarCallable(this, 0), this.executor);
    }
}
