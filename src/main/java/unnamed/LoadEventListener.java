/*
 * Adapts load callbacks to one of two owners, chosen by kind. With kind 0 the owner is a
 * StreamingMediaSource and the loadable a ParsedLoadable: load info is reported to its event
 * dispatcher, and the loaded timestamp becomes the source's elapsed offset. With any other kind
 * the owner is a TimeSyncCallback whose target is the StreamingMediaSource, and events become
 * either a time-sync error or a timestamp reset. Both paths report failure through
 * onTimeSyncError.
 */
package unnamed;

import java.io.IOException;
import java.util.ConcurrentModificationException;

public final class LoadEventListener implements LoadCallback {
    /**
     * 0 selects the media-source path; every other value selects the time-sync-callback path.
     */
    public final int kind;
    public final Object owner;

    public LoadEventListener(Object owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    private final void discardEvent(Loadable loadable, long elapsedMs, long durationMs, boolean released) {
    }

    @Override
    public final void onLoadStarted(Loadable loadable, long elapsedMs, long durationMs, boolean released) {
        // Kind 0 forwards the timings to onTimeLoadCanceled and drops the boolean flag; other
        // kinds do nothing.
        switch (this.kind) {
            case 0:
                ParsedLoadable parsed = (ParsedLoadable) loadable;
                ((StreamingMediaSource) this.owner).onTimeLoadCanceled(parsed, elapsedMs, durationMs);
                return;
            default:
                return;
        }
    }

    @Override
    public final ErrorAction onLoadError(Loadable loadable, long elapsedMs, long durationMs, IOException error, int errorCount) {
        switch (this.kind) {
            case 0:
                ParsedLoadable parsed = (ParsedLoadable) loadable;
                StreamingMediaSource source = (StreamingMediaSource) this.owner;
                LoadEventDispatcher dispatcher = source.eventDispatcher;
                CountingDataSource dataSource = parsed.dataSource;
                // LoadInfo is built from the data source's last URI, headers and byte count at the
                // moment of failure.
                dispatcher.loadError(new LoadInfo(parsed.spec, dataSource.lastUri, dataSource.lastHeaders, elapsedMs, durationMs, dataSource.bytesRead), parsed.dataType, error, true);
                // The getClass() call makes a null error policy fail with NullPointerException
                // before onTimeSyncError runs.
                source.errorPolicy.getClass();
                source.onTimeSyncError(error);
                // Both branches return NO_RETRY regardless of errorCount, so a failed load is
                // never retried from here.
                return LoadScheduler.NO_RETRY;
            default:
                ((StreamingMediaSource) ((TimeSyncCallback) this.owner).target).onTimeSyncError(error);
                return LoadScheduler.NO_RETRY;
        }
    }

    @Override
    public final void onLoadCompleted(Loadable loadable, long elapsedMs, long durationMs) {
        switch (this.kind) {
            case 0:
                ParsedLoadable parsed = (ParsedLoadable) loadable;
                StreamingMediaSource source = (StreamingMediaSource) this.owner;
                CountingDataSource dataSource = parsed.dataSource;
                LoadInfo info = new LoadInfo(parsed.spec, dataSource.lastUri, dataSource.lastHeaders, elapsedMs, durationMs, dataSource.bytesRead);
                source.errorPolicy.getClass();
                source.eventDispatcher.loadCompleted(info, parsed.dataType);
                // The loaded result is a timestamp; keep its offset from the elapsed time
                long longValue = ((Long) parsed.result).longValue();
                // For example, a result of 1,000,500 with elapsedMs 500 stores an offset of
                // 1,000,000.
                source.elapsedOffsetMs = longValue - elapsedMs;
                source.onTimeOffsetResolved(true);
                return;
            default:
                TimeSyncCallback callback = (TimeSyncCallback) this.owner;
                // The flag is read under TimeSync.lock, and the follow-up call is made after the
                // lock is released.
                boolean initialized = false;
                synchronized (TimeSync.lock) {
                    if (TimeSync.initialized) {
                        initialized = true;
                    }
                }
                // Without initialization the source gets an IOException that wraps a
                // ConcurrentModificationException; otherwise the callback's timestamp is reset.
                if (!initialized) {
                    ((StreamingMediaSource) callback.target).onTimeSyncError(new IOException(new ConcurrentModificationException()));
                    return;
                } else {
                    callback.resetTimestamp();
                    return;
                }
        }
    }
}
