/*
 * Singleton type adapter whose adapt method never returns normally. Its class initializer
 * registers a chain of ChainedType bindings once, when the class is loaded.
 */
package unnamed;

public final class ChainedTypeBinding implements TypeAdapter {

    public ChainedTypeBinding() {
    }

    @Override
    public final void adapt(Object obj, Object obj2) {
        // If the first argument is null, the second is cast to AdapterTarget before `throw null`
        // raises a NullPointerException. Any non-null first argument throws ClassCastException.
        if (obj == null) {
            AdapterTarget target = (AdapterTarget) obj2;
            throw null;
        }
        throw new ClassCastException();
    }

    public static final ChainedTypeBinding INSTANCE = new ChainedTypeBinding();

    // Builds seven nested bindings of ChainedType when the class loads.
    static {
        // The innermost bind wraps ChainLink(1), and each enclosing withDepth supplies depths 2
        // through 7 in turn. Only the outermost binding reaches register.
        ChainUtil.register(ChainUtil.bind(ChainedType.class, ChainUtil.withDepth(ChainUtil.bind(ChainedType.class, ChainUtil.withDepth(ChainUtil.bind(ChainedType.class, ChainUtil.withDepth(ChainUtil.bind(ChainedType.class, ChainUtil.withDepth(ChainUtil.bind(ChainedType.class, ChainUtil.withDepth(ChainUtil.bind(ChainedType.class, ChainUtil.withDepth(ChainUtil.bind(ChainedType.class, new ChainLink(1)), 2)), 3)), 4)), 5)), 6)), 7)));
    }
}
