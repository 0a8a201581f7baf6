/*
 * Declares a module's exported interfaces, with optional no-op create and destroy hooks.
 */
package unnamed;

import java.util.List;

public interface ModuleLifecycle {
    List getExportedInterfaces();

    default void onCreate(RegistryHost moduleRegistry) {
    }

    default void onDestroy() {
    }
}
