/*
 * Throttles usage telemetry: lastLogTimeMs starts at -1, meaning nothing has been logged yet, and
 * maybeLogUsage sends a single-event batch only when the value is still -1 or the elapsed-realtime
 * gap exceeds the limit. The send time is passed to a TimestampCallback when the result arrives.
 */
package unnamed;

import android.content.Context;
import android.os.SystemClock;

import java.util.Arrays;
import java.util.concurrent.atomic.AtomicLong;

public final class VisionUsageLogger {
    public final TelemetryClient logger;
    public final AtomicLong lastLogTimeMs;

    public VisionUsageLogger(Context context, int n) {
        this.lastLogTimeMs = new AtomicLong(-1L);
        this.logger = TelemetryClients.create(context, new TelemetryConfig("mlkit:vision"));
    }

    /**
     * synchronized makes concurrent calls run the time check and the send one at a time.
     */
    public synchronized void maybeLogUsage(long startTime, long endTime, int eventType, int resultCode) {
        long l3 = SystemClock.elapsedRealtime();
        long l4 = this.lastLogTimeMs.get();
        long l5 = -1L;
        // log at most once every 30 minutes
        boolean bl = l4 == l5 || l3 - this.lastLogTimeMs.get() > 1800000L;
        if (!bl) {
            return;
        }
        // Only the event type, result code and the two times vary; the other event fields are
        // fixed.
        TelemetryBatch batch = new TelemetryBatch(0, Arrays.asList(new TelemetryEvent(eventType, resultCode, 0, startTime, endTime, null, null, 0, -1)));
        this.logger.logEvents(batch).onResult(new TimestampCallback(this, l3, 9));
    }
}
