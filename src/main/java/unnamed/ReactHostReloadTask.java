package unnamed;

import android.content.Context;

import com.facebook.react.common.LifecycleState;
import com.facebook.react.runtime.ReactHostImpl;
import com.facebook.react.runtime.ReactInstance;

import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

import kotlin.jvm.functions.Function0;

/**
 * Mode 0 runs the reload start, mode 1 the destroy start, and any other mode the step that tears
 * down the ReactContext.
 */
public final class ReactHostReloadTask implements TaskContinuation {
    public final int mode;
    public final ReactHostImpl host;
    public final InstanceResolver factory;
    public final String reason;

    /**
     * Always mode 2. Its first two arguments are in the reverse order of the four-argument
     * constructor.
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
                AtomicInteger atomicInteger = ReactHostImpl.y;
                reactHostImpl.n.log("getOrCreateReloadTask()", "Starting React Native reload");
                reactInstance = (ReactInstance) resolver.invoke(task, "1: Starting reload");
                reactHostImpl.m(reactInstance);
                HostReactContext reactContext = (HostReactContext) reactHostImpl.k.b();
                // A missing ReactContext is logged with the reason, but the step still completes.
                // The pause happens only when the lifecycle is RESUMED.
                if (reactContext == null) {
                    reactHostImpl.j("getOrCreateReloadTask()", "ReactContext is null. Reload reason: ".concat(reasonText), null);
                }
                if (reactContext != null) {
                    if (((LifecycleState) reactHostImpl.o.w) == LifecycleState.RESUMED) {
                        reactHostImpl.n.log("getOrCreateReloadTask()", "Calling ReactContext.onHostPause()");
                        reactContext.onHostPause();
                    }
                }
                return TaskUtil.completed(reactInstance);
            case 1:
                ReactHostImpl reactHostImpl2 = host;
                InstanceResolver resolver2 = factory;
                String reasonText2 = reason;
                AtomicInteger atomicInteger2 = ReactHostImpl.y;
                reactHostImpl2.n.log("getOrCreateDestroyTask()", "Starting React Native destruction");
                reactInstance = (ReactInstance) resolver2.invoke(task, "1: Starting destroy");
                reactHostImpl2.m(reactInstance);
                HostReactContext reactContext2 = (HostReactContext) reactHostImpl2.k.b();
                if (reactContext2 == null) {
                    reactHostImpl2.j("getOrCreateDestroyTask()", "ReactContext is null. Destroy reason: ".concat(reasonText2), null);
                }
                reactHostImpl2.n.log("getOrCreateDestroyTask()", "Move ReactHost to onHostDestroy()");
                // r receives the context even when it is null.
                reactHostImpl2.o.r(reactContext2);
                return TaskUtil.completed(reactInstance);
            default:
                InstanceResolver resolver3 = factory;
                ReactHostImpl reactHostImpl3 = host;
                String reasonText3 = reason;
                AtomicInteger atomicInteger3 = ReactHostImpl.y;
                resolver3.invoke(task, "3: Destroying ReactContext");
                // The listeners run before the context reference is reset. The copy-on-write list
                // is iterated as a snapshot, so listeners added during the loop are not run.
                for (Function0 function : (CopyOnWriteArrayList<Function0>) reactHostImpl3.s) {
                    function.invoke();
                }
                HostReactContext reactContext3 = (HostReactContext) reactHostImpl3.k.b();
                if (reactContext3 == null) {
                    reactHostImpl3.j("getOrCreateDestroyTask()", "ReactContext is null. Destroy reason: ".concat(reasonText3), null);
                }
                reactHostImpl3.n.log("getOrCreateDestroyTask()", "Destroying MemoryPressureRouter");
                MemoryPressureRouter router = reactHostImpl3.g;
                Context context = reactHostImpl3.a;
                // Either getClass() call throws NullPointerException before unregistering if
                // router or context is null.
                router.getClass();
                context.getClass();
                context.getApplicationContext().unregisterComponentCallbacks(router);
                // The reference is reset only when a context existed, but k(null) below always
                // runs.
                if (reactContext3 != null) {
                    reactHostImpl3.n.log("getOrCreateDestroyTask()", "Resetting ReactContext ref");
                    reactHostImpl3.k.d();
                    reactHostImpl3.n.log("getOrCreateDestroyTask()", "Destroying ReactContext");
                }
                reactHostImpl3.k(null);
                StaticCache cache = StaticCache.instance;
                // Entries are cleared while holding the StaticCache class lock.
                synchronized (StaticCache.class) {
                    StaticCache.entries.clear();
                }
                // Returns the incoming task, unlike modes 0 and 1, which wrap the resolved
                // instance.
                return task;
        }
    }
}
