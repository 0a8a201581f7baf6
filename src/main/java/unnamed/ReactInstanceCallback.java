/*
 * Runs a queued InstanceTask against a ReactInstance once one is passed in. Before passing the
 * task on, it logs the step to the host's state tracker under the stored tag. mode picks which
 * surface call receives the task, and the result is always Unit.
 */
package unnamed;

import com.facebook.react.runtime.ReactHostImpl;
import com.facebook.react.runtime.ReactInstance;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class ReactInstanceCallback implements Function1
{
    /**
     * Fixed at construction; 0 is the only value with a branch of its own.
     */
    public final int mode;

    public final ReactHostImpl host;

    public final String tag;

    public final InstanceTask action;

    public ReactInstanceCallback(
        ReactHostImpl host, 
        String tag, 
        InstanceTask action, 
        int mode
    )
    {
        super();

        this.mode = mode;
        this.host = host;
        this.tag = tag;
        this.action = action;
    }

    @Override
    public final Object invoke(Object reactInstance)
    {
        // Mode 0 hands the task to the instance's prerenderSurface. Every other mode hands it to
        // startSurface.
        switch (this.mode) {
        case 0:
            return runQueuedAction(this.host, this.tag, this.action, (ReactInstance)reactInstance);
        default:
            ReactHostImpl host = this.host;

            ((ReactInstance)reactInstance).getClass();

            // Logging comes first, so the entry is written even if the surface call then throws.
            host.stateTracker.log(this.tag, "Execute");

            ((ReactInstance)reactInstance).startSurface(this.action);

            return Unit.INSTANCE;
        }
    }

    /**
     * Logs first and then passes the task to prerenderSurface on the given instance.
     */
    private static Unit runQueuedAction(
        ReactHostImpl host, 
        String tag, 
        InstanceTask action, 
        ReactInstance instance
    )
    {

        instance.getClass();

        host.stateTracker.log(tag, "Execute");

        instance.prerenderSurface(action);

        return Unit.INSTANCE;
    }
}
