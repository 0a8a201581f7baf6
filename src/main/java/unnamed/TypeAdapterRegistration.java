/*
 * Singleton type adapter whose class initialization builds a three-level chain on ChainTargetA,
 * and whose accept method ends by throwing on every input.
 */
package unnamed;

public final class TypeAdapterRegistration implements TypeAdapter {
    public static final TypeAdapterRegistration INSTANCE = new TypeAdapterRegistration();

    static {
        // The calls nest inside out: ChainOpA(1) is added first, step 2 wraps that, then step 3
        // wraps the result, and build runs last.
        ChainUtil.build(
            ChainUtil.add(
                ChainTargetA.class,
                ChainUtil.step(
                    ChainUtil.add(
                        ChainTargetA.class,
                        ChainUtil.step(
                            ChainUtil.add(
                                ChainTargetA.class,
                                new ChainOpA(1)
                            ),
                            2
                        )
                    ),
                    3
                )
            )
        );
    }

    @Override
    public void accept(Object value, Object accessorTarget) {
        // A null value leads to throw null, which raises NullPointerException; any other value
        // raises ClassCastException, so accept never returns normally.
        if (value == null) {
            final AccessorTarget target = (AccessorTarget) accessorTarget;
            throw null;
        }

        throw new ClassCastException();
    }
}
