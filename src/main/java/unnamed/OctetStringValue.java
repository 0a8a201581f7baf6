/*
 * Holds a byte array as an ASN.1 value, written as a primitive item through writeTagged with tag
 * 18 and the optional package tag. Equality compares array contents, and the hash comes from
 * ByteHashing over the same array, so both follow the bytes.
 */
package unnamed;

import java.io.IOException;
import java.util.Arrays;

public final class OctetStringValue extends Asn1Value {


    /**
     * The constructor stores the array without copying it, so later changes to the array show in
     * equality, hash, length and encoding.
     */
    public final byte[] bytes;

    public OctetStringValue(byte[] bytes) {
        super();
        this.bytes = bytes;
    }

    @Override
    public int hashCode() {
        return ByteHashing.hash(this.bytes);
    }

    @Override
    public boolean contentEquals(Asn1Value v) {
        if (!(v instanceof OctetStringValue)) {
            return false;
        }

        OctetStringValue obj = (OctetStringValue) v;

        return Arrays.equals(this.bytes, obj.bytes);
    }

    @Override
    public void encodeTo(Asn1Writer out, boolean asn1packagetag)
            throws IOException {
        out.writeTagged(18, asn1packagetag, this.bytes);
    }

    @Override
    public boolean isConstructed() {
        return false;
    }

    @Override
    public int encodedLength(boolean asn1packagetag) {
        // The length depends only on the byte count and the same asn1packagetag flag that encodeTo
        // receives.
        return Asn1Writer.taggedLength(this.bytes.length, asn1packagetag);
    }

    @Override
    public String toString() {
        return ByteText.fromBytes(this.bytes);
    }
}
