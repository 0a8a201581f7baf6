package unnamed;

public final class RangeSupport {
    private RangeSupport() {}

    /** Read by RangeBound.isLessThan, which does not use it. */
    public static int flags;
}
