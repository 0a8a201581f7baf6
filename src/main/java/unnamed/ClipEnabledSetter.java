/*
 * Callback that sets a LayerScope's clip flag to the value captured at construction, then returns
 * Unit.
 */
package unnamed;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class ClipEnabledSetter implements Function1 {
    public final boolean clip;

    public ClipEnabledSetter(boolean clip) {
        this.clip = clip;
    }

    @Override
    public final Object invoke(Object p1) {
        LayerProperties.setClip((LayerScope) p1, this.clip);
        return Unit.INSTANCE;
    }
}
