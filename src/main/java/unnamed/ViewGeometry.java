/*
 * Measures view geometry: where a descendant sits within an ancestor, and how much of the window's
 * system insets overlaps a given view. Both methods return null instead of a value when the needed
 * data is missing. That covers a detached child, a child outside the group, a target with zero
 * height, or a window that reports no insets.
 */
package unnamed;

import android.graphics.Insets;
import android.graphics.Rect;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowInsets;

public abstract class ViewGeometry {
    /**
     * Returns the child's left and top in the group's coordinates, together with the child's own
     * width and height.
     */
    public static final ViewRect getDescendantRect(ViewGroup group, View child) {
        group.getClass();
        if (child.getParent() == null) {
            return null;
        }
        Rect childRect = new Rect();
        child.getDrawingRect(childRect);
        try {
            // offsetDescendantRectToMyCoords throws IllegalArgumentException when child is not a
            // descendant of group; that case is printed and mapped to null.
            group.offsetDescendantRectToMyCoords(child, childRect);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
            return null;
        }
        return new ViewRect(childRect.left, childRect.top, child.getWidth(), child.getHeight());
    }

    /**
     * Returns top, right, bottom and left insets clipped to the part of the window the target
     * actually overlaps.
     */
    public static final WindowInsetsValues getVisibleWindowInsets(View target) {
        target.getClass();
        // A zero-height target yields null before any inset lookup.
        if (target.getHeight() == 0) {
            return null;
        }
        View rootView = target.getRootView();
        rootView.getClass();
        WindowInsetsValues insets;
        // From API 30 the typed inset API combines status bars, display cutout, navigation bars
        // and caption bar into one Insets value.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            WindowInsets windowInsets = rootView.getRootWindowInsets();
            insets = null;
            if (windowInsets != null) {
                Insets compatInsets =
                        windowInsets.getInsets(
                                WindowInsets.Type.statusBars()
                                        | WindowInsets.Type.displayCutout()
                                        | WindowInsets.Type.navigationBars()
                                        | WindowInsets.Type.captionBar());
                insets = compatInsets != null
                        ? new WindowInsetsValues(compatInsets.top, compatInsets.right, compatInsets.bottom, compatInsets.left)
                        : null;
            }
        } else {
            WindowInsets insetsCompat = rootView.getRootWindowInsets();
            if (insetsCompat != null) {
                float top = insetsCompat.getSystemWindowInsetTop();
                float right = insetsCompat.getSystemWindowInsetRight();
                // Before API 30 the bottom edge takes the smaller of the system window inset and
                // the stable inset, so a bottom inset beyond the stable one, such as the soft
                // keyboard, is left out.
                float bottom =
                        Math.min(
                                insetsCompat.getSystemWindowInsetBottom(),
                                insetsCompat.getStableInsetBottom());
                float left = insetsCompat.getSystemWindowInsetLeft();
                insets = new WindowInsetsValues(top, right, bottom, left);
            } else {
                insets = null;
            }
        }
        if (insets == null) {
            return null;
        }
        float rootHeight = rootView.getHeight();
        float rootWidth = rootView.getWidth();
        Rect rect = new Rect();
        target.getGlobalVisibleRect(rect);
        // Each edge keeps only the part of the inset the target covers. Top example: with a status
        // bar of 24 and the target's visible top at 10, the result is 14; a target starting at 100
        // gets 0.
        float top = Math.max(insets.top - rect.top, 0.0F);
        // Right example: root width 1080, target left 0 and width 1000, right inset 48. The
        // overshoot is -80, plus 48 gives -32, floored to 0; a target reaching the right edge
        // keeps the full 48.
        float right = (rect.left + target.getWidth()) - rootWidth;
        float min = Math.min(right, 0.0F) + insets.right;
        float right2 = Math.max(min, 0.0F);
        // Bottom follows the right-edge rule, using the target's top plus its full height against
        // the root height.
        float adjustedHeight2 = (rect.top + target.getHeight()) - rootHeight;
        float min2 = Math.min(adjustedHeight2, 0.0F) + insets.bottom;
        float bottom = Math.max(min2, 0.0F);
        float left = Math.max(insets.left - rect.left, 0.0F);
        return new WindowInsetsValues(top, right2, bottom, left);
    }
}
