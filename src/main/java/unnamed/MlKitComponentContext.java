/*
 * Process-wide holder of an ML Kit component registry. initialize must succeed once before
 * getInstance or getComponent. Under the shared lock it sets the single instance, discovers
 * registrars through the discovery service, and starts a ComponentRegistry that also provides the
 * context and this holder as components. A second initialize call fails its state check, and
 * getComponent fails once the static instance is no longer this object.
 */
package unnamed;

import android.content.Context;

import com.google.mlkit.common.internal.MlKitComponentDiscoveryService;

import java.util.ArrayList;
import java.util.concurrent.Executor;

public final class MlKitComponentContext {
    public static MlKitComponentContext instance;
    public static final Object lock = new Object();
    public ComponentRegistry componentRegistry;

    public static MlKitComponentContext getInstance() {
        synchronized (lock) {
            Checks.checkState("MlKitContext has not been initialized", MlKitComponentContext.instance != null);
            MlKitComponentContext mlKitContext = MlKitComponentContext.instance;
            Checks.checkNotNull(mlKitContext);
            return mlKitContext;
        }
    }

    /**
     * The instance is published before the registry exists. It is still safe for callers, because
     * getInstance takes the same lock and cannot run until this block finishes.
     */
    public static MlKitComponentContext initialize(Context context, Executor executor) {
        synchronized (lock) {
            Checks.checkState("MlKitContext is already initialized", instance == null);
            MlKitComponentContext created = new MlKitComponentContext();
            instance = created;
            // Prefers the application context when there is one, so the registered Context is
            // application-wide. Otherwise it keeps the given context.
            Context applicationContext = context.getApplicationContext();
            if (applicationContext != null) {
                context = applicationContext;
            }
            ArrayList components = new ComponentDiscovery(context, false, new DiscoveryServiceLoader(MlKitComponentDiscoveryService.class, 11), 8).discoverComponents();
            ArrayList elements = new ArrayList<>();
            ArrayList elements2 = new ArrayList<>();
            RegistrarProcessor initializer = RegistrarProcessors.DEFAULT;
            elements.addAll(components);
            elements2.add(ComponentFactory.ofInstance(context, Context.class));
            elements2.add(ComponentFactory.ofInstance(created, MlKitComponentContext.class));
            (created.componentRegistry = new ComponentRegistry(executor, elements, elements2, initializer)).start(true);
            return instance;
        }
    }

    public final Object getComponent(Class type) {
        Checks.checkState("MlKitContext has been deleted", MlKitComponentContext.instance == this);
        Checks.checkNotNull(this.componentRegistry);
        return this.componentRegistry.get(type);
    }

    /**
     * Reads the Context registered during initialize, which is the application context when one
     * existed.
     */
    public final Context getApplicationContext() {
        return (Context) this.getComponent(Context.class);
    }
}
