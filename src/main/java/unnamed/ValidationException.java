/*
 * Subclasses IllegalArgumentException, so existing IllegalArgumentException handlers also catch
 * it.
 */
package unnamed;

public class ValidationException extends IllegalArgumentException {
    public ValidationException(String string) {
        super(string);
    }

    public ValidationException(String string, Throwable throwable) {
        super(string, throwable);
    }
}
