/*
 * Processes an object either through a suspending call taking a Continuation or through a plain
 * transform.
 */
package unnamed;

import kotlin.coroutines.Continuation;

public interface SuspendingProcessor {
    Object processSuspend(Object obj, Continuation continuation);

    Object transform(Object obj);
}
