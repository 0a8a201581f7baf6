/*
 * Shared writer instance: class setup builds a FieldTag descriptor, and write always ends in an
 * exception.
 */
package unnamed;

public final class EccTypeAdapter implements ObjectWriter {
    public static final EccTypeAdapter INSTANCE = new EccTypeAdapter();

    static {
        // All four locals name FieldTag; the nesting applies TagValue(1) innermost, then indices 2
        // to 5 moving outward.
        Class<FieldTag> firstType = FieldTag.class;
        Class<FieldTag> secondType = FieldTag.class;
        Class<FieldTag> thirdType = FieldTag.class;
        Class<FieldTag> fourthType = FieldTag.class;
        // The built descriptor is not kept.
        Util.build(Util.annotate(FieldTag.class,
                Util.withIndex(Util.annotate(fourthType, Util.withIndex(Util.annotate(thirdType, Util.withIndex(Util.annotate(secondType, Util.withIndex(Util.annotate(firstType, new TagValue(1)), 2)), 3)), 4)), 5)));
    }

    @Override
    public final void write(Object value, Object context) {
        // A null value reaches throw null, raising NullPointerException; any other value raises
        // ClassCastException.
        if (value == null) {
            WriterContext writerContext = (WriterContext) context;
            throw null;
        }
        throw new ClassCastException();
    }
}
