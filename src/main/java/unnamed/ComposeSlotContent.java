/*
 * Compose content lambda that renders a SlotView through SlotRenderer when the composer decides
 * the group should run, and otherwise skips to the group's end. Index 0 renders the slot directly.
 * Any other index checks the slot for null and wraps the work in a replace group.
 */
package unnamed;

import expo.modules.kotlin.views.ExpoComposeView;
import expo.modules.ui.SlotView;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class ComposeSlotContent implements Function2 {

    public ComposeSlotContent(SlotView slotView, int index) {
        this.index = index;
        this.slot = slotView;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        boolean z = true;
        int i=this.index;
        SlotView slotView = this.slot;
        Composer composerLike = (Composer) obj;
        // The second argument carries the change flags. Its low two bits feed one argument of
        // shouldExecute, and bit 0 is passed on its own.
        int intValue = ((Integer) obj2).intValue();
        switch (i) {
            case 0:
                // If the low two bits equal 2 (for example, flags 2 or 6), the argument becomes
                // false. Any other value, such as 0, 1 or 3, leaves it true.
                if ((intValue & 3) == 2) {
                    z = false;
                }
                if (composerLike.shouldExecute(intValue & 1, z)) {
                    SlotRenderer.render(slotView, composerLike, ExpoComposeView.$stable | 8);
                    return Unit.INSTANCE;
                }
                // When shouldExecute returns false, nothing is rendered. The composer skips to the
                // group end and Unit is still returned.
                composerLike.skipToGroupEnd();
                return Unit.INSTANCE;
            default:
                if ((intValue & 3) == 2) {
                    z = false;
                }
                if (composerLike.shouldExecute(intValue & 1, z)) {
                    // A null slot opens and closes an empty replace group. A present slot renders
                    // inside a group with a different key, so the two cases never share a group.
                    if (slotView == null) {
                        composerLike.startReplaceGroup(1964543586);
                        composerLike.end(false);
                    } else {
                        composerLike.startReplaceGroup(1448845695);
                        SlotRenderer.render(slotView, composerLike, ExpoComposeView.$stable | 8);
                        composerLike.end(false);
                    }
                    return Unit.INSTANCE;
                }
                composerLike.skipToGroupEnd();
                return Unit.INSTANCE;
        }
    }

    /**
     * Selects the branch: 0 renders the slot directly, and every other value takes the
     * null-checked grouped path.
     */
    public final int index;
    public final SlotView slot;
}
