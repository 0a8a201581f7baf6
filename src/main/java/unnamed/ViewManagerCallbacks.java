/*
 * Runs one lifecycle call across a list of React Native ViewManagers: mode 0 invalidates each one,
 * and any other mode trims each one's memory.
 */
package unnamed;

import com.facebook.react.uimanager.ViewManager;

import java.util.ArrayList;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class ViewManagerCallbacks implements Function0 {
    public final int mode;
    /**
     * Stored by reference, so managers added to the list before invoke runs are included. An empty
     * list makes invoke do nothing.
     */
    public final ArrayList managers;

    public ViewManagerCallbacks(int mode, ArrayList managers) {
        this.mode = mode;
        this.managers = managers;
    }

    @Override
    public final Object invoke() {
        if (mode == 0) {
            // invalidate()
            ArrayList<ViewManager> viewManagers = managers;
            for (ViewManager vm : viewManagers) {
                vm.invalidate();
            }
        } else {
            // trimMemory()
            ArrayList<ViewManager> viewManagers = managers;
            for (ViewManager vm : viewManagers) {
                vm.trimMemory();
            }
        }

        return Unit.INSTANCE;
    }
}
