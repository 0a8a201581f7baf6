/*
 * IOException subclass whose message-only and message-plus-cause constructors forward straight to
 * IOException.
 */
package unnamed;

import java.io.IOException;

public class WrappedIOException extends IOException {

    public WrappedIOException(String detailMessage) {
        super(detailMessage);
    }

    public WrappedIOException(String detailMessage, Throwable throwable) {
        super(detailMessage, throwable);
    }
}
