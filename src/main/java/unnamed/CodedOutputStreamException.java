/*
 * IOException with several constructors: two build the fixed out-of-space message for flat byte
 * array writes, one adds a status code to given content, and the others pass a message or cause
 * straight through.
 */
package unnamed;

import java.io.IOException;

public final class CodedOutputStreamException extends IOException {

    // every variant uses the same message
    public CodedOutputStreamException(String text, IndexOutOfBoundsException cause, int variant) {
        super("CodedOutputStream was writing to a flat byte array and ran out of space.: ".concat(text), cause);
    }

    public CodedOutputStreamException(IndexOutOfBoundsException cause) {
        super("CodedOutputStream was writing to a flat byte array and ran out of space.", cause);
    }

    /**
     * For example, status 404 with content "Not found" gives the message "Not found, status code:
     * 404".
     */
    public CodedOutputStreamException(int statusCode, IOException ioException, String content) {
        super(content + ", status code: " + statusCode, ioException);
    }

    public CodedOutputStreamException() {}

    public CodedOutputStreamException(String text) {
        super(text);
    }

    public CodedOutputStreamException(Throwable cause) {
        super(cause);
    }
}
