/*
 * Registers a three-level chain of ChainTargetA entries when the class initialises, and offers one
 * shared writer whose accept always throws. INSTANCE exists before registration because static
 * initialisers run in source order.
 */
package unnamed;

public final class ChainDescriptorA implements ValueWriter {
    public static final ChainDescriptorA INSTANCE = new ChainDescriptorA();
    static {
        // Built inside out: ChainOpA(1) is nested under ChainTargetA, tagged 2, nested again,
        // tagged 3, then nested a third time.
        ChainUtil.register(ChainUtil.nestTarget(
            ChainTargetA.class,
            ChainUtil.tagTarget(
                ChainUtil.nestTarget(
                    ChainTargetA.class,
                    ChainUtil.tagTarget(
                        ChainUtil.nestTarget(
                            ChainTargetA.class,
                            new ChainOpA(1)
                        ),
                        2
                    )
                ),
                3
            )
        ));
    }

    /**
     * A non-null target fails at once with ClassCastException. A null target with a null value or
     * a ValueWriterContext value reaches throw null, which raises NullPointerException.
     */
    @Override
    public void accept(Object target, Object value) {
        // A null target still requires a matching context before failing.
        if (target == null) {
            ValueWriterContext context = (ValueWriterContext) value;
            throw null;
        }
        throw new ClassCastException();
    }
}
