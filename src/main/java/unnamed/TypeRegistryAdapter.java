/*
 * Singleton adapter whose class initialization commits a chain of six RegisteredType links,
 * starting from a RootLink built with 1 and ordered 2 through 6 by withOrder at each outer level.
 */
package unnamed;

public final class TypeRegistryAdapter implements TypeAdapter {
    /**
     * INSTANCE is assigned before the static block runs, since both run in source order during
     * class initialization.
     */
    public static final TypeRegistryAdapter INSTANCE = new TypeRegistryAdapter();

    static {
        // Links the chain from the innermost entry outwards
        ChainUtil.commit(ChainUtil.link(RegisteredType.class,
                ChainUtil.withOrder(ChainUtil.link(RegisteredType.class,
                ChainUtil.withOrder(ChainUtil.link(RegisteredType.class,
                ChainUtil.withOrder(ChainUtil.link(RegisteredType.class,
                ChainUtil.withOrder(ChainUtil.link(RegisteredType.class,
                ChainUtil.withOrder(ChainUtil.link(RegisteredType.class, new RootLink(1)), 2)), 3)), 4)), 5)), 6)));
    }

    @Override
    public final void adapt(Object object, Object object1) {
        if(object == null) {
            AccessorTarget target = (AccessorTarget)object1;
            throw null;
        }

        throw new ClassCastException();
    }
}
