/*
 * Deferred supplier of the child count held by a ComposeChildRenderer's holder, boxed as an
 * Integer on each invoke call.
 */
package unnamed;

import kotlin.jvm.functions.Function0;

public final class ChildCountProvider implements Function0 {
    public final int kind;
    public final ComposeChildRenderer holder;

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        Integer numValueOf;
        int i = this.kind;
        ComposeChildRenderer composeChildRenderer = this.holder;
        // Cases 0, 1 and default all call holder.getChildCount(), so a kind of 0, 1 or anything
        // else yields the same value, read afresh on every call.
        switch (i) {
            case 0:
                numValueOf = Integer.valueOf(composeChildRenderer.holder.getChildCount());
                break;
            case 1:
                numValueOf = Integer.valueOf(composeChildRenderer.holder.getChildCount());
                break;
            default:
                numValueOf = Integer.valueOf(composeChildRenderer.holder.getChildCount());
                break;
        }
        return numValueOf;
    }

    public ChildCountProvider(ComposeChildRenderer composeChildRenderer, int kind) {
        this.kind = kind;
        this.holder = composeChildRenderer;
    }
}
