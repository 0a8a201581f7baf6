package unnamed;

import java.nio.charset.StandardCharsets;

public final class ByteText {
    private ByteText() {}

    /** Each byte as the character of the same code, 0 to 255. */
    public static String fromBytes(byte[] bytes) {
        return new String(bytes, StandardCharsets.ISO_8859_1);
    }
}
