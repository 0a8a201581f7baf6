package unnamed;

public final class ItemDescriptorRegistry implements TypeAdapter {
    public static final ItemDescriptorRegistry INSTANCE = new ItemDescriptorRegistry();

    static {
        // Runs once when the class loads. Three annotateItem levels on ItemType: tag 1 is
        // innermost, then tagItem 2 and 3 wrap outward.
        ChainUtil.build(ChainUtil.annotateItem(ItemType.class, ChainUtil.tagItem(ChainUtil.annotateItem(ItemType.class, ChainUtil.tagItem(ChainUtil.annotateItem(ItemType.class, new ItemTag(1)), 2)), 3)));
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
