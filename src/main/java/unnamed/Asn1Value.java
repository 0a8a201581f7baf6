package unnamed;

import java.io.IOException;

/** An ASN.1 value: equal to another when their contents are equal, and DER-encodable. */
public abstract class Asn1Value {
    public abstract boolean contentEquals(Asn1Value other);

    public abstract void encodeTo(Asn1Writer out, boolean withTag) throws IOException;

    public abstract boolean isConstructed();

    public abstract int encodedLength(boolean withTag);

    @Override
    public boolean equals(Object other) {
        return this == other || (other instanceof Asn1Value && contentEquals((Asn1Value) other));
    }

    @Override
    public abstract int hashCode();
}
