package unnamed;

import java.io.IOException;
import java.io.OutputStream;

/** Writes DER: an optional one-byte tag, the definite length, then the content. */
public class Asn1Writer {
    public final OutputStream out;

    public Asn1Writer(OutputStream out) {
        this.out = out;
    }

    public void writeTagged(int tag, boolean withTag, byte[] content) throws IOException {
        if (withTag) {
            out.write(tag);
        }
        int length = content.length;
        if (length < 128) {
            out.write(length);
        } else {
            // The long form: 0x80 plus the count of length bytes, then those bytes, high first.
            int count = lengthBytes(length);
            out.write(0x80 | count);
            for (int shift = (count - 1) * 8; shift >= 0; shift -= 8) {
                out.write(length >>> shift);
            }
        }
        out.write(content);
    }

    /** The encoded size of content of the given length: tag, length bytes and content. */
    public static int taggedLength(int contentLength, boolean withTag) {
        int lengthField = contentLength < 128 ? 1 : 1 + lengthBytes(contentLength);
        return (withTag ? 1 : 0) + lengthField + contentLength;
    }

    private static int lengthBytes(int length) {
        int count = 1;
        while ((length >>>= 8) != 0) {
            count++;
        }
        return count;
    }
}
