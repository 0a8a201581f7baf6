/*
 * Runs one step of a React host's reload or destroy sequence as a task continuation, chosen by
 * mode. Mode 0 starts a reload, unregisters the instance from the inspector and pauses a resumed
 * context. Mode 1 starts a destroy and moves the lifecycle to host-destroy. Mode 2 runs the
 * before-destroy listeners, unregisters the memory-pressure router, resets the context reference
 * and clears the static cache. A missing ReactContext is reported as a soft exception that
 * includes the reason, and the step still continues.
 */
package unnamed;

import android.content.Context;

import com.facebook.react.common.LifecycleState;
import com.facebook.react.runtime.ReactHostImpl;
import com.facebook.react.runtime.ReactInstance;

import kotlin.jvm.functions.Function0;

public final class ReactHostReloadTask implements TaskContinuation {
    /**
     * 0 starts a reload, 1 starts a destroy, and any other value runs destroy cleanup.
     */
    public final int mode;
    public final ReactHostImpl host;
    public final InstanceResolver factory;
    public final String reason;

    /**
     * This constructor always selects mode 2; note that it takes the resolver before the host, the
     * reverse of the other constructor.
     */
    public ReactHostReloadTask(InstanceResolver factory, ReactHostImpl host, String reason) {
        this.mode = 2;
        this.factory = factory;
        this.host = host;
        this.reason = reason;
    }

    public ReactHostReloadTask(ReactHostImpl host, InstanceResolver factory, String reason, int i) {
        this.mode = i;
        this.host = host;
        this.factory = factory;
        this.reason = reason;
    }

    @Override
    public final Object execute(PendingTask task) {
        ReactInstance reactInstance;
        switch (this.mode) {
            case 0:
                ReactHostImpl reactHostImpl = host;
                InstanceResolver resolver = factory;
                String reasonText = reason;
                reactHostImpl.stateTracker.log("getOrCreateReloadTask()", "Starting React Native reload");
                // The resolver turns the incoming task into the ReactInstance, with the label
                // marking which step is running.
                reactInstance = (ReactInstance) resolver.invoke(task, "1: Starting reload");
                reactHostImpl.unregisterInstanceFromInspector(reactInstance);
                HostReactContext reactContext = (HostReactContext) reactHostImpl.reactContextRef.get();
                // The soft exception only reports; execution continues, and the later steps guard
                // against the null themselves.
                if (reactContext == null) {
                    reactHostImpl.raiseSoftException("getOrCreateReloadTask()", "ReactContext is null. Reload reason: ".concat(reasonText), null);
                }
                if (reactContext != null) {
                    // onHostPause is called only when a context exists and the lifecycle state is
                    // RESUMED.
                    if (reactHostImpl.lifecycleStateManager.state == LifecycleState.RESUMED) {
                        reactHostImpl.stateTracker.log("getOrCreateReloadTask()", "Calling ReactContext.onHostPause()");
                        reactContext.onHostPause();
                    }
                }
                // Wraps the instance in an already completed task for the next continuation.
                return TaskUtil.completed(reactInstance);
            case 1:
                ReactHostImpl reactHostImpl2 = host;
                InstanceResolver resolver2 = factory;
                String reasonText2 = reason;
                reactHostImpl2.stateTracker.log("getOrCreateDestroyTask()", "Starting React Native destruction");
                // Same resolution as in mode 0, but labelled for destroy.
                reactInstance = (ReactInstance) resolver2.invoke(task, "1: Starting destroy");
                reactHostImpl2.unregisterInstanceFromInspector(reactInstance);
                HostReactContext reactContext2 = (HostReactContext) reactHostImpl2.reactContextRef.get();
                if (reactContext2 == null) {
                    reactHostImpl2.raiseSoftException("getOrCreateDestroyTask()", "ReactContext is null. Destroy reason: ".concat(reasonText2), null);
                }
                reactHostImpl2.stateTracker.log("getOrCreateDestroyTask()", "Move ReactHost to onHostDestroy()");
                // moveToOnHostDestroy receives the context even when it is null.
                reactHostImpl2.lifecycleStateManager.moveToOnHostDestroy(reactContext2);
                return TaskUtil.completed(reactInstance);
            default:
                InstanceResolver resolver3 = factory;
                ReactHostImpl reactHostImpl3 = host;
                String reasonText3 = reason;
                // The resolved value is discarded in this mode; only the step's side effects below
                // matter.
                resolver3.invoke(task, "3: Destroying ReactContext");
                // Before-destroy listeners run first, in iteration order, before the context is
                // looked up or the router is unregistered.
                for (Function0 function : reactHostImpl3.beforeDestroyListeners) {
                    function.invoke();
                }
                HostReactContext reactContext3 = (HostReactContext) reactHostImpl3.reactContextRef.get();
                if (reactContext3 == null) {
                    reactHostImpl3.raiseSoftException("getOrCreateDestroyTask()", "ReactContext is null. Destroy reason: ".concat(reasonText3), null);
                }
                reactHostImpl3.stateTracker.log("getOrCreateDestroyTask()", "Destroying MemoryPressureRouter");
                MemoryPressureRouter router = reactHostImpl3.memoryPressureRouter;
                Context context = reactHostImpl3.context;
                // These getClass() calls throw NullPointerException if the router or context is
                // null, before anything is unregistered.
                router.getClass();
                context.getClass();
                context.getApplicationContext().unregisterComponentCallbacks(router);
                // The reference is reset only when a context existed, but setCurrentActivity(null)
                // below always runs.
                if (reactContext3 != null) {
                    reactHostImpl3.stateTracker.log("getOrCreateDestroyTask()", "Resetting ReactContext ref");
                    reactHostImpl3.reactContextRef.reset();
                    reactHostImpl3.stateTracker.log("getOrCreateDestroyTask()", "Destroying ReactContext");
                }
                reactHostImpl3.setCurrentActivity(null);
                // StaticCache.entries is cleared while holding the StaticCache class monitor.
                StaticCache cache = StaticCache.instance;
                synchronized (StaticCache.class) {
                    StaticCache.entries.clear();
                }
                // Returns the incoming task itself, unlike modes 0 and 1, which return a new
                // completed task.
                return task;
        }
    }
}
