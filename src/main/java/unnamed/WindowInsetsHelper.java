/*
 * Static helpers around WindowInsetsController, WindowInsets.Builder and WindowInsetsAnimation,
 * classes added in API 30, so that callers reach them through one class.
 */
package unnamed;

import android.graphics.Insets;
import android.view.WindowInsets;
import android.view.WindowInsetsAnimation;
import android.view.WindowInsetsController;
import android.view.animation.Interpolator;

public abstract class WindowInsetsHelper {

    public static void setLightStatusBarsAppearance(WindowInsetsController controller, int appearance) {
        // setSystemBarsAppearance changes only the bits set in its mask, here 8, so passing 0
        // clears that bit and passing the same value sets it.
        controller.setSystemBarsAppearance(appearance, 8);
    }

    public static void setLightNavigationBarsAppearance(WindowInsetsController controller, int appearance) {
        // Same pattern as above with mask 16, so other appearance bits are left untouched.
        controller.setSystemBarsAppearance(appearance, 16);
    }

    public static void setInsetsOn(WindowInsets.Builder builder, int type, Insets insets) {
        builder.setInsets(type, insets);
    }

    public static WindowInsetsAnimation createAnimation(int typeMask, Interpolator interpolator, long durationMillis) {
        // typeMask selects the inset types being animated, and durationMillis sets the duration in
        // milliseconds.
        return new WindowInsetsAnimation(typeMask, interpolator, durationMillis);
    }

    public static void setBehaviorSwipeTransient(WindowInsetsController controller) {
        controller.setSystemBarsBehavior(2);
    }

    public static void resetSystemBarsAppearance(WindowInsetsController controller) {
        controller.setSystemBarsAppearance(0, 0);
    }

    public static void noOp() {
    }

    public static WindowInsetsAnimation.Bounds createBounds(Insets lowerBound, Insets upperBound) {
        return new WindowInsetsAnimation.Bounds(lowerBound, upperBound);
    }

    public static void clearSystemBarsAppearance(WindowInsetsController controller, int mask) {
        // With appearance 0, every bit named in mask is cleared, and bits outside mask stay as
        // they are.
        controller.setSystemBarsAppearance(0, mask);
    }
}
