package unnamed;

public final class CompactEntityDescriptorRegistry implements TypeAdapter {
    public static final CompactEntityDescriptorRegistry INSTANCE = new CompactEntityDescriptorRegistry();

    static {
        // Runs once when the class loads. Three annotate levels on EntityType: tag 1 is innermost,
        // and tags 2 and 3 wrap around it.
        ChainUtil.build(ChainUtil.annotate(EntityType.class, ChainUtil.tag(ChainUtil.annotate(EntityType.class, ChainUtil.tag(ChainUtil.annotate(EntityType.class, new EntityTag(1)), 2)), 3)));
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
