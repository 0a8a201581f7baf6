/*
 * Ties disposal of a composition to a lifecycle: if the lifecycle's state allows it, a
 * DisposeObserver is added and a LazyFunction that holds the lifecycle and observer is returned.
 */
package unnamed;

public abstract class CompositionDisposer {
    public static final IndexedFactory sharedInstance = new IndexedFactory(15);

    public static final LazyFunction disposeOnDestroy(ComposeHost composition, LifecycleHandle lifecycle) {
        // Continues only when the current state ranks above DESTROYED; otherwise it reports an
        // illegal state and returns null, without adding an observer.
        if (!(((LifecycleRegistryHandle) lifecycle).currentState.compareTo(LifecycleStage.DESTROYED) > 0)) {
            ErrorMessages.illegalState(composition, " to disposeComposition at Lifecycle ON_DESTROY: ", lifecycle, "is already destroyed", "Cannot configure ");
            return null;
        }
        DisposeObserver observer = new DisposeObserver(composition, 2);
        lifecycle.addObserver(observer);
        return new LazyFunction(3, lifecycle, observer);
    }
}
