package unnamed;

/**
 * A one-shot continuation over a coroutine's: its state is a SafeContinuation until it resumes,
 * then the result it resumed with (a value, or a failure made by ResultKt.createFailure).
 */
public final class Continuation {
    private final kotlin.coroutines.Continuation<Object> delegate;
    private volatile Object state = new SafeContinuation();

    public Continuation(kotlin.coroutines.Continuation<Object> delegate) {
        this.delegate = delegate;
    }

    public Object getState() {
        return state;
    }

    public void resumeWith(Object result) {
        state = result;
        delegate.resumeWith(result);
    }
}
