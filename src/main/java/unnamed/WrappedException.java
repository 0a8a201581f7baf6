package unnamed;

/**
 * Adds no state; message and cause go unchanged to BaseException.
 */
public final class WrappedException extends BaseException {
    public WrappedException(String str) {
        super(str);
    }

    public WrappedException(String str, Throwable th) {
        super(str, th);
    }
}
