package unnamed;

import expo.modules.kotlin.views.ExpoComposeView;
import expo.modules.ui.SlotView;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class ComposeSlotContent implements Function2 {

    public ComposeSlotContent(SlotView slotView, int i) {
        this.index = i;
        this.slot = slotView;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        boolean z = true;
        int i=this.index;
        SlotView slotView = this.slot;
        ComposerLike composerLike = (ComposerLike) obj;
        // The second argument carries flags in its low bits.
        int intValue = ((Integer) obj2).intValue();
        switch (i) {
            case 0:
                // Low two bits equal to 2 pass false to N, with bit 0 passed alongside. When N
                // returns false, Q runs and nothing is rendered.
                if ((intValue & 3) == 2) {
                    z = false;
                }
                if (((cd4) composerLike).N(intValue & 1, z)) {
                    // The flags passed on are ExpoComposeView.$stable with bit 8 added.
                    SlotRenderer.render(slotView, (cd4) composerLike, ExpoComposeView.$stable | 8);
                    return Unit.INSTANCE;
                }
                ((cd4) composerLike).Q();
                return Unit.INSTANCE;
            default:
                if ((intValue & 3) == 2) {
                    z = false;
                }
                if (((cd4) composerLike).N(intValue & 1, z)) {
                    // A null slot renders nothing. Each branch opens with W and its own constant
                    // and closes with p(false).
                    if (slotView == null) {
                        ((cd4) composerLike).W(1964543586);
                        ((cd4) composerLike).p(false);
                    } else {
                        ((cd4) composerLike).W(1448845695);
                        SlotRenderer.render(slotView, (cd4) composerLike, ExpoComposeView.$stable | 8);
                        ((cd4) composerLike).p(false);
                    }
                    return Unit.INSTANCE;
                }
                ((cd4) composerLike).Q();
                return Unit.INSTANCE;
        }
    }

    public final int index;
    public final SlotView slot;
}
