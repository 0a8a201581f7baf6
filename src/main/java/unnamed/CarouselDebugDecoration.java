/*
 * Draws debug lines over a RecyclerView whose layout manager is a Material CarouselLayoutManager.
 * onDraw first sets the shared Paint's stroke width from a dimension resource. Then, for each
 * entry in keylines, it sets the Paint's color and draws one line across the parent, using bounds
 * taken from the layout manager's orientation helper.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.carousel.CarouselLayoutManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import men.realkink.app.R;

public final class CarouselDebugDecoration extends ItemDecorationBase
{
    /**
     * One Paint is reused for every line and every draw pass; onDraw overwrites its width and
     * color before each use.
     */
    public final Paint debugPaint = new Paint();

    public final List keylines = Collections.unmodifiableList(new ArrayList<>());

    public CarouselDebugDecoration()
    {
        super();

        this.debugPaint.setStrokeWidth(5.0F);
        this.debugPaint.setColor(-65281);
    }

    @Override
    public final void onDraw(Canvas c, RecyclerView parent)
    {
        // The dimension is read on each draw pass rather than cached, so the stroke follows the
        // current resources.
        float lineWidth = parent.getResources().getDimension(R.dimen.m3_carousel_debug_keyline_width);
        {
            Paint debugPaint = this.debugPaint;

            debugPaint.setStrokeWidth(lineWidth);
        }

        // Each pass through the loop casts the layout manager to CarouselLayoutManager, so any
        // other manager type throws ClassCastException on the first entry.
        for (KeylineEntry keyline : (List<KeylineEntry>) this.keylines) {
            Paint debugPaint = this.debugPaint;

            // Throws NullPointerException on a null entry before anything is drawn for it.
            keyline.getClass();
            {
                // The fraction is 0, so the color comes entirely from the first end of the blend.
                debugPaint.setColor(ColorBlend.interpolate(0.0F, Color.MAGENTA, Color.BLUE));
            }

            // The two branches draw along different axes. Each takes its endpoints from two
            // different bounds of the orientation helper.
            if (((CarouselLayoutManager) parent.getLayoutManager()).isHorizontal()) {
                c.drawLine(
                    0.0F, 
                    ((CarouselLayoutManager) parent.getLayoutManager()).orientationHelper.getParentTop(), 
                    0.0F, 
                    ((CarouselLayoutManager) parent.getLayoutManager()).orientationHelper.getParentBottom(), 
                    debugPaint
                );
            } else {
                c.drawLine(
                    ((CarouselLayoutManager) parent.getLayoutManager()).orientationHelper.getParentLeft(), 
                    0.0F, 
                    ((CarouselLayoutManager) parent.getLayoutManager()).orientationHelper.getParentRight(), 
                    0.0F, 
                    debugPaint
                );
            }
        }
    }
}
