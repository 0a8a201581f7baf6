/*
 * Keeps an animated drawable tinted. On start it hands the drawable to the host's applyTint, and
 * on end it reapplies the tint list from the host's state.
 */
package unnamed;

import android.content.res.ColorStateList;
import android.graphics.drawable.Animatable2;
import android.graphics.drawable.Drawable;

public final class TintAnimationCallback extends Animatable2.AnimationCallback {
    public final TintHost host;

    public TintAnimationCallback(TintHost host) {
        this.host = host;
    }

    @Override
    public final void onAnimationEnd(Drawable drawable) {
        ColorStateList colorStateList = host.state.tintList;
        // A null tint list leaves whatever tint the drawable already has in place.
        if (colorStateList != null) {
            drawable.setTintList(colorStateList);
        }
    }

    @Override
    public final void onAnimationStart(Drawable drawable) {
        host.applyTint(drawable);
    }
}
