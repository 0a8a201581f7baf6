package unnamed;

public final class RecordDescriptorRegistry implements TypeAdapter {
    public static final RecordDescriptorRegistry INSTANCE = new RecordDescriptorRegistry();

    static {
        // Runs once when the class loads. Two RecordChains annotate levels on RecordType: tag 1 is
        // innermost and tag 2 wraps it.
        ChainUtil.build(RecordChains.annotate(RecordType.class, RecordChains.tag(RecordChains.annotate(RecordType.class, new RecordTag(1)), 2)));
    }

    // Never completes: a null object fails after the target cast, anything else is the wrong type.
    @Override
    public void accept(Object object, Object target) {
        if (object == null) {
            AccessorTarget t = (AccessorTarget) target;
            throw null;
        }
        throw new ClassCastException();
    }
}
