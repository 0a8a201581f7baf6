/*
 * Registers a six-level chain of ChainTargetB entries once, when the class is first initialised,
 * and exposes a single shared writer whose accept call never returns normally. INSTANCE is
 * assigned before the static block runs, because Java runs static initialisers in source order.
 */
package unnamed;

public final class ChainDescriptorB implements ValueWriter {
    public static final ChainDescriptorB INSTANCE = new ChainDescriptorB();
    static {
        // Read from the innermost call outward: ChainOpB(1) is nested under ChainTargetB, then
        // each tagEntry adds the next tag, 2 through 6, with a nestEntry around every tag. That
        // gives six nestEntry layers and five tags before ChainUtil.register receives the
        // outermost result.
        ChainUtil.register(ChainUtil.nestEntry(
            ChainTargetB.class,
            ChainUtil.tagEntry(
                ChainUtil.nestEntry(
                    ChainTargetB.class,
                    ChainUtil.tagEntry(
                        ChainUtil.nestEntry(
                            ChainTargetB.class,
                            ChainUtil.tagEntry(
                                ChainUtil.nestEntry(
                                    ChainTargetB.class,
                                    ChainUtil.tagEntry(
                                        ChainUtil.nestEntry(
                                            ChainTargetB.class,
                                            ChainUtil.tagEntry(
                                                ChainUtil.nestEntry(
                                                    ChainTargetB.class,
                                                    new ChainOpB(1)
                                                ),
                                                2
                                            )
                                        ),
                                        3
                                    )
                                ),
                                4
                            )
                        ),
                        5
                    )
                ),
                6
            )
        ));
    }

    /**
     * No path returns: a non-null target goes straight to ClassCastException, and a null target
     * first casts value.
     */
    @Override
    public void accept(Object target, Object value) {
        // A null target still requires a matching context before failing.
        if (target == null) {
            // A null value passes this cast, so a null target with a null value still reaches the
            // throw below; a value of any other type ends here with ClassCastException.
            ValueWriterContext context = (ValueWriterContext) value;
            // Throwing a null reference raises NullPointerException in Java.
            throw null;
        }
        throw new ClassCastException();
    }
}
