/*
 * Starts constraint tracking for one work spec in a coroutine scope built from the dispatcher plus
 * a new job. It returns that job, so the caller holds the handle to the launched work.
 */
package unnamed;

public abstract class ConstraintsTrackerUtils {
    public static final String TAG = LogTags.withPrefix("WorkConstraintsTracker");

    public static final CompletableJobHandle startTracking(ConstraintsTrackerHandle tracker, WorkSpecEntry spec, CoroutineContextHandle dispatcher, ConstraintsStateListener listener) {
        final CompletableJobHandle job = Jobs.create();
        final CoroutineScopeHandle scope = Scopes.create(dispatcher.plus(job));
        Launcher.launch(scope, null, null, new SuspendBlock(tracker, spec, listener, null, 27), 3);
        return job;
    }
}
