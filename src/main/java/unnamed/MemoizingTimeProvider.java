/*
 * Keeps the result of the last computation and returns it again when start, end and source match
 * the previous call; any mismatch recomputes through the delegate and replaces the stored inputs
 * and result.
 */
package unnamed;

public final class MemoizingTimeProvider implements TimeProvider {
    public PackedResult cachedResult;
    public final ValueHolder delegate;
    public PackedValue lastEndUs;
    public TimeWindowSource lastSource;
    public PackedValue lastStartUs;

    public MemoizingTimeProvider(ValueHolder holder) {
        this.delegate = holder;
    }

    @Override
    public final long computeCached(long start, long end, TimeEpoch epoch, TimeWindowSource source) {
        PackedResult cached = this.cachedResult;
        if (cached != null) {
            PackedValue lastStart = this.lastStartUs;
            // start and end are compared as packed values, but source is compared by reference.
            // epoch is not checked, so a call that differs only in epoch returns the cached value.
            if (lastStart == null ? false : PackedValue.isEqual(lastStart.packed, start)) {
                if (this.lastSource == source) {
                    PackedValue lastEnd = this.lastEndUs;
                    if (lastEnd != null ? PackedValue.isEqual(lastEnd.packed, end) : false) {
                        return cached.value;
                    }
                }
            }
        }
        long computed = this.delegate.compute(start, end, epoch, source);
        this.lastStartUs = new PackedValue(start);
        this.lastSource = source;
        this.lastEndUs = new PackedValue(end);
        this.cachedResult = new PackedResult(computed);
        return computed;
    }
}
