/*
 * Shared singleton whose accept never returns normally; class initialization also builds a
 * ChainUtil chain for TargetType.
 */
package unnamed;

public final class NoOpConsumer implements AccessorTarget {

    public static final NoOpConsumer INSTANCE;

    static {
        NoOpConsumer noOpConsumer = new NoOpConsumer();
        INSTANCE = noOpConsumer;
        Class<TargetType> cls = TargetType.class;
        // The built chain is not stored.
        ChainUtil.build(ChainUtil.forType(TargetType.class, ChainUtil.withIndex(ChainUtil.forType(cls, new IndexMarker(1)), 2)));
    }

    @Override
    public final void accept(Object obj, Object obj2) {
        // A null first argument reaches throw null, which raises NullPointerException; any other
        // argument raises ClassCastException.
        if (obj == null) {
            ConsumerContext context = (ConsumerContext) obj2;
            throw null;
        }
        throw new ClassCastException();
    }
}
