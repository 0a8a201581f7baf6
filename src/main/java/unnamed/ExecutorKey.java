/*
 * Pairs a listener with an executor, and identifies the pair by the listener object alone.
 */
package unnamed;

import java.util.concurrent.Executor;

public final class ExecutorKey {
    public final Listener target;
    public final Executor executor;

    public ExecutorKey(Listener target, Executor executor) {
        this.target = target;
        this.executor = executor;
    }

    @Override
    public final boolean equals(Object obj) {
        // The executor is ignored and listeners are compared by reference, so a set keeps at most
        // one key per listener.
        return (obj instanceof ExecutorKey) && this.target == ((ExecutorKey) obj).target;
    }

    @Override
    public final int hashCode() {
        // Matches equals by hashing only the target.
        return this.target.hashCode();
    }
}
