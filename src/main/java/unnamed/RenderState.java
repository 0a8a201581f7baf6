/*
 * Keeps a start position, an optional matrix and a packed pivot key, and reports when new values
 * differ from the stored ones. applyNode forwards transform values to a RenderNode only when time
 * has moved past the node's recorded time.
 */
package unnamed;

public final class RenderState {
    public RenderNode node;
    public float[] matrix;
    public long startX;
    public long startY;
    public final ObjectPool2 pool;
    public long lastKey;
    public long startTime;

    public RenderState() {
        ObjectPool2 objectPool = Pools.pool;
        this.pool = new ObjectPool2();
        this.startTime = -1L;
        this.startX = (long) 0;
        this.startY = (long) 0;
    }

    public final void applyNode(RenderNode renderNode, long startTimeValue, long startYValue, float[] matrixValue, long time) {
        long lastT = renderNode.timeRange;
        // Proceeds only when time is later than node.timeRange, or whenever timeRange is
        // Long.MIN_VALUE. Example: with timeRange 100, time 100 returns early, while time 101
        // stores 101 and applies.
        if (time - lastT <= (long) 0 && lastT != Long.MIN_VALUE) {
            return;
        }
        renderNode.timeRange = time;
        renderNode.apply(renderNode.pivotX, renderNode.pivotY, startTimeValue, startYValue, matrixValue);
    }

    public final boolean updateState(long startX, long startY, float[] matrix, int pivotX, int pivotY) {
        boolean updated = false;
        if (!LongUtils.equal((long) startX, this.startX)) {
            this.startX = (long) startX;
            updated = true;
        }
        if (!LongUtils.equal((long) startY, this.startY)) {
            this.startY = (long) startY;
            updated = true;
        }
        // A non-null matrix always counts as a change, even when it holds the same values as
        // before.
        if (matrix != null) {
            this.matrix = matrix;
            updated = true;
        }
        // The pivot is packed with x in the high 32 bits and y in the low 32. Masking y stops sign
        // extension: pivot (1, -1) packs to 0x00000001FFFFFFFF instead of all ones.
        long pivotXShifted = (long) pivotX << 32;
        long pivotYMasked = (long) pivotY & 0xFFFFFFFFL;
        long packedKey = pivotXShifted | pivotYMasked;
        // lastKey starts at 0, so a first call with pivot (0, 0) does not count as a change by
        // itself.
        if (packedKey == this.lastKey) return updated;
        this.lastKey = (long) packedKey;
        return true;
    }

}
