/*
 * Contract for building a Function0 action from a given AttachableView.
 */
package unnamed;

import kotlin.jvm.functions.Function0;

public interface ActionFactory
{
    public abstract Function0 createAction(AttachableView view);
}
