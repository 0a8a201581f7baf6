package unnamed;

import com.facebook.react.bridge.MemoryPressureListener;
import com.facebook.react.runtime.ReactHostImpl;

import java.lang.ref.WeakReference;

public final class WeakMemoryPressureListener
implements MemoryPressureListener {
    public final ReactHostImpl reactHost;
    public final WeakReference hostReference;

    public WeakMemoryPressureListener(ReactHostImpl reactHost, WeakReference weakReference) {
        this.reactHost = reactHost;
        this.hostReference = weakReference;
    }

    @Override
    public final void handleMemoryPressure(int n) {
        // Nothing runs in this call: the level n and the weak reference are handed to a
        // WeakReferenceTask queued on reactHost.bgExecutor.
        this.reactHost.bgExecutor.execute(new WeakReferenceTask(n, 10, this.hostReference));
    }
}
