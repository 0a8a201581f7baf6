/*
 * Reports whether any direct child of a ViewGroup carries a non-null mix_blend_mode tag.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;

import men.realkink.app.R;

public abstract class MixBlendModeChecker
{
    public static final boolean hasMixBlendModeChild(ViewGroup parent)
    {
        int index = 0;

        while (index < parent.getChildCount()) {
            View childAt = parent.getChildAt(index++);

            // A null child is reported through Errors.indexOutOfBounds, and the scan then ends
            // with false.
            if (childAt == null) {
                Errors.indexOutOfBounds();
                break;
            }

            if (childAt.getTag(R.id.mix_blend_mode) != null) {
                return true;
            }
        }

        return false;
    }
}
