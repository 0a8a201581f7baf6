/*
 * Stateless type adapter singleton. Its class initializer builds a chain of seven EntityType
 * annotations, tagged 1 through 7 from the inside out, once when the class loads, and discards the
 * result of build.
 */
package unnamed;

public final class EntityDescriptorRegistry implements TypeAdapter {
    public static final EntityDescriptorRegistry INSTANCE = new EntityDescriptorRegistry();

    static {
        // The innermost call wraps EntityTag(1), and each outer tag and annotate pair adds the
        // next number, ending at 7.
        ChainUtil.build(ChainUtil.annotate(EntityType.class,
                ChainUtil.tag(ChainUtil.annotate(EntityType.class,
                ChainUtil.tag(ChainUtil.annotate(EntityType.class,
                ChainUtil.tag(ChainUtil.annotate(EntityType.class,
                ChainUtil.tag(ChainUtil.annotate(EntityType.class,
                ChainUtil.tag(ChainUtil.annotate(EntityType.class,
                ChainUtil.tag(ChainUtil.annotate(EntityType.class, new EntityTag(1)), 2)), 3)), 4)), 5)), 6)), 7)));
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
