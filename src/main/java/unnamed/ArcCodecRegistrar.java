/*
 * Registers a codec description for CodecMessage once, when the class initializes, and keeps one
 * shared adapter in INSTANCE; write never returns normally.
 */
package unnamed;

public final class ArcCodecRegistrar
implements TypeAdapter {
    public static final ArcCodecRegistrar INSTANCE = new ArcCodecRegistrar();

    static {
        // The description is built from the inside out: tag 1 first, then tag 2 and then tag 3
        // wrapped around it.
        CodecRegistry.register(FieldDescriptors.of(CodecMessage.class, FieldDescriptors.withTag(FieldDescriptors.of(CodecMessage.class, FieldDescriptors.withTag(FieldDescriptors.of(CodecMessage.class, new FieldTag(1)), 2)), 3)));
    }

    @Override
    public final void write(Object object, Object object2) {
        if (object == null) {
            AccessorTarget accessorTarget = (AccessorTarget)object2;
            throw null;
        }
        throw new ClassCastException();
    }
}
