/*
 * Singleton encoder whose class load registers a nested chain of tag annotations with Descriptors.
 * encode never returns normally.
 */
package unnamed;

public final class TypeConverterRegistry implements ValueEncoder {
    public static final TypeConverterRegistry instance = new TypeConverterRegistry();

    static {
        Descriptors.register(Descriptors.annotate(TagAnnotation.class, Descriptors.tagged(Descriptors.annotate(TagAnnotation.class, Descriptors.tagged(Descriptors.annotate(TagAnnotation.class, new TagValue(3)), 4)), 5)));
    }

    /**
     * A null input ends in a NullPointerException from throw null, and any other input in a
     * ClassCastException.
     */
    @Override
    public final void encode(Object input, Object output) {
        // no value of this type can be encoded
        if (input == null) {
            EncoderContext context = (EncoderContext) output;
            throw null;
        }
        throw new ClassCastException();
    }
}
