/*
 * Holds the continuation state for TaskOwner.process: the owner, the step label and the last
 * resumed result. On resume, it passes itself back into process.
 */
package unnamed;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class OwnerContinuation extends ContinuationImpl {

    public Object result;

    public int label;
    public final TaskOwner owner;

    public OwnerContinuation(TaskOwner owner, ContinuationImpl continuation) {
        super(continuation);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // The sign bit is set on every resume, while the lower bits keep the step number.
        this.label |= Integer.MIN_VALUE;
        return TaskOwner.process(this.owner, this);
    }
}
