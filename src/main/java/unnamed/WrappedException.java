/*
 * Passes a message, and optionally a cause, to BaseException without adding any state of its own.
 */
package unnamed;

public final class WrappedException extends BaseException {
    public WrappedException(String message) {
        super(message);
    }

    public WrappedException(String message, Throwable cause) {
        super(message, cause);
    }
}
