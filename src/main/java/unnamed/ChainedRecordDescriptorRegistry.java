package unnamed;

public final class ChainedRecordDescriptorRegistry implements TypeAdapter {
    public static final ChainedRecordDescriptorRegistry INSTANCE = new ChainedRecordDescriptorRegistry();

    static {
        // Runs once when the class loads. Three RecordChains annotate levels on RecordType: tag 1
        // is innermost, and tags 2 and 3 wrap around it in turn.
        ChainUtil.build(RecordChains.annotate(RecordType.class, RecordChains.tag(RecordChains.annotate(RecordType.class, RecordChains.tag(RecordChains.annotate(RecordType.class, new RecordTag(1)), 2)), 3)));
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
