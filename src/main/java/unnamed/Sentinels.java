/*
 * Holds two shared FunctionHolder constants, one wrapping MinFunction.MIN and one wrapping
 * SecondaryFunction.INSTANCE.
 */
package unnamed;

public abstract class Sentinels {
    public static final FunctionHolder FIRST_CONSTANT = new FunctionHolder(MinFunction.MIN);
    public static final FunctionHolder SECOND_CONSTANT = new FunctionHolder(SecondaryFunction.INSTANCE);
}
