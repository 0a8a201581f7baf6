/*
 * CancellationException that carries the job tied to the cancellation. The field is transient, so
 * it is not serialized.
 */
package unnamed;

import java.util.concurrent.CancellationException;

public final class WorkCancellationException extends CancellationException {
    public final transient JobHandle failure;

    public WorkCancellationException(String message, WorkJob failure) {
        super(message);
        this.failure = failure;
    }
}
