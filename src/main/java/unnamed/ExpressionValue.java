package unnamed;

/** The base of the expression values, such as ArrayValue. */
public abstract class ExpressionValue {}
