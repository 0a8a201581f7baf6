/*
 * Maps seek times to byte positions through two parallel tables. getSeekPoints returns the table
 * entry found for a time and, unless that entry is exact or last, the entry after it. An empty
 * table gives SeekEntry.START twice and reports itself as not seekable.
 */
package unnamed;

public final class TimestampSeekMap implements SeekIndex {
    public long durationUs;
    public final LongList positionsTable;
    public final LongList timesTable;

    public TimestampSeekMap(long durationUs, long[] positions, long[] timesUs) {
        // The two arrays must be the same length, because index i in one table pairs with index i
        // in the other.
        Checks.checkArgument(positions.length == timesUs.length);
        int length = timesUs.length;
        // Example: times [1000, 2000] and positions [500, 900] become [0, 1000, 2000] and [0, 500,
        // 900]; if the first time is already 0 or below, the arrays are copied unchanged.
        if (length <= 0 || timesUs[0] <= 0) {
            this.positionsTable = new LongList(length);
            this.timesTable = new LongList(length);
        } else {
            // Prepend a zero entry so that early seek times map to the start.
            int capacity = length + 1;
            this.positionsTable = new LongList(capacity);
            this.timesTable = new LongList(capacity);
            this.positionsTable.add(0L);
            this.timesTable.add(0L);
        }
        this.positionsTable.addAll(positions);
        this.timesTable.addAll(timesUs);
        this.durationUs = durationUs;
    }

    @Override
    public final SeekPointPair getSeekPoints(long timeUs) {
        LongList times = this.timesTable;
        if (times.size == 0) {
            SeekEntry start = SeekEntry.START;
            return new SeekPointPair(start, start);
        }
        int index = SearchUtils.floorIndex(times, timeUs);
        long entryTimeUs = times.get(index);
        LongList positions = this.positionsTable;
        SeekEntry entry = new SeekEntry(entryTimeUs, positions.get(index));
        // Both points are the same entry when its time matches exactly or nothing follows it;
        // otherwise the second point is the next entry in the table.
        if (entryTimeUs == timeUs || index == times.size - 1) {
            return new SeekPointPair(entry, entry);
        }
        int next = index + 1;
        return new SeekPointPair(entry, new SeekEntry(times.get(next), positions.get(next)));
    }

    @Override
    public final boolean isSeekable() {
        return this.timesTable.size > 0;
    }

    @Override
    public final long getDurationUs() {
        return this.durationUs;
    }
}
