/*
 * Forwards the completion of a task to one kind of listener by posting a runnable to an executor.
 * The constructor that is used fixes kind: cancel, complete, failure and success listeners take 0
 * to 3, and a continuation with its target task takes 4. onComplete checks the task's outcome
 * against kind before posting, and the onSuccess, onFailure and onCanceled callbacks pass an
 * outcome to the delegate task.
 */
package unnamed;

import java.util.concurrent.Executor;

public final class ExecutorDispatcher implements TaskListener, SuccessListener, FailureListener, CancelListener {
    // Selects which kind of listener this dispatcher forwards to.
    public final int kind;
    public final Executor executor;
    public final Object lock;
    public final Object delegate;

    public ExecutorDispatcher(Executor executor, CancelListener callback) {
        this.kind = 0;
        this.lock = new Object();
        this.executor = executor;
        this.delegate = callback;
    }

    @Override
    public final void onComplete(PendingTask completedTask) {
        // Kind 0 posts only when the task was canceled, kind 1 always posts, kind 2 posts only
        // when the task neither succeeded nor was canceled, and kind 3 posts only on success. Any
        // other kind always posts a ContinuationRunnable.
        int i = this.kind;
        Executor executor = this.executor;
        switch (i) {
            case 0:
                if (((PendingTaskImpl) completedTask).canceled) {
                    synchronized (this.lock) {
                    }
                    executor.execute(new IndexedRunnable(this, 17));
                    return;
                }
                return;
            case 1:
                synchronized (this.lock) {
                }
                executor.execute(new TaskRunnable(this, false, completedTask, 21));
                return;
            case 2:
                if (completedTask.isSuccessful() || ((PendingTaskImpl) completedTask).canceled) {
                    return;
                }
                synchronized (this.lock) {
                }
                executor.execute(new TaskRunnable(this, false, completedTask, 22));
                return;
            case 3:
                if (completedTask.isSuccessful()) {
                    synchronized (this.lock) {
                    }
                    executor.execute(new TaskRunnable(this, false, completedTask, 23));
                    return;
                }
                return;
            default:
                executor.execute(new ContinuationRunnable(this, false, completedTask, 26));
                return;
        }
    }

    /**
     * onSuccess, onFailure and onCanceled cast delegate to PendingTaskImpl, which fits the kind-4
     * constructor; if delegate has another type, the cast throws ClassCastException.
     */
    @Override
    public void onSuccess(Object obj) {
        ((PendingTaskImpl) this.delegate).setResult(obj);
    }

    @Override
    public void onFailure(Exception error) {
        ((PendingTaskImpl) this.delegate).setException(error);
    }

    @Override
    public void onCanceled() {
        ((PendingTaskImpl) this.delegate).markCanceled();
    }

    public ExecutorDispatcher(Executor executor, CompleteListener callback) {
        this.kind = 1;
        this.lock = new Object();
        this.executor = executor;
        this.delegate = callback;
    }

    public ExecutorDispatcher(Executor executor, FailureListener callback) {
        this.kind = 2;
        this.lock = new Object();
        this.executor = executor;
        this.delegate = callback;
    }

    public ExecutorDispatcher(Executor executor, SuccessListener callback) {
        this.kind = 3;
        this.lock = new Object();
        this.executor = executor;
        this.delegate = callback;
    }

    /**
     * In this form lock holds the continuation function and delegate holds the PendingTaskImpl
     * that the three outcome callbacks complete.
     */
    public ExecutorDispatcher(Executor executor, ContinuationFn sourceTask, PendingTaskImpl tcs) {
        this.kind = 4;
        this.executor = executor;
        this.lock = sourceTask;
        this.delegate = tcs;
    }
}
