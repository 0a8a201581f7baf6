package unnamed;

import java.util.Arrays;

public final class ByteHashing {
    private ByteHashing() {}

    /** A hash of the contents, so equal arrays hash alike. */
    public static int hash(byte[] bytes) {
        return Arrays.hashCode(bytes);
    }
}
