/*
 * Lazily creates and caches Android EdgeEffect objects for the start and end edges of vertical and
 * horizontal overscroll, each tinted with one color and sized from a packed width and height. Each
 * getter builds its effect through createEdgeEffect on the first call and returns the same
 * instance afterward. A size assigned after an effect exists does not resize it. The static
 * helpers take possibly null effects and report whether an effect is still animating or still
 * holds stretch distance.
 */
package unnamed;

import android.content.Context;
import android.os.Build;
import android.widget.EdgeEffect;

public final class EdgeEffectCache {
    public EdgeEffect verticalStartEdge;
    public EdgeEffect verticalEndEdge;
    public EdgeEffect horizontalStartEdge;
    public EdgeEffect horizontalEndEdge;
    public EdgeEffect topEdge;
    public EdgeEffect bottomEdge;
    public EdgeEffect leftEdge;
    public EdgeEffect rightEdge;
    public final Context context;
    public final int color;
    public long size;

    /**
     * A null effect was never created, so it counts as inactive; otherwise it stays active until
     * isFinished reports true.
     */
    public static boolean isActive(EdgeEffect edgeEffect) {
        if (edgeEffect == null) {
            return false;
        }
        return !edgeEffect.isFinished();
    }
    public static boolean hasDistance(EdgeEffect edgeEffect) {
        if (edgeEffect == null) {
            return false;
        }
        float distance = 0;
        // Below API 31 no distance is read, distance stays 0, and the method returns false.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            distance = EdgeEffectApi31.getDistance(edgeEffect);
        }
        return distance != 0.0f;
    }

    public final EdgeEffect createEdgeEffect(EdgeOrientation orientation) {
        Object edgeEffectCompat;
        // API 31 and later get the effect from EdgeEffectApi31; older versions get a
        // LegacyEdgeEffect.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            edgeEffectCompat = EdgeEffectApi31.create(context);
        } else {
            edgeEffectCompat = new LegacyEdgeEffect(context);
        }
        ((EdgeEffect) edgeEffectCompat).setColor(color);
        // size packs the width in the high 32 bits and the height in the low 32 bits
        if (!PackedSizeUtil.isEqual(size, 0L)) {
            // This branch runs only when PackedSizeUtil.isEqual reports that size is not 0;
            // otherwise setSize is skipped and the effect keeps its default size.
            EdgeOrientation vertical = EdgeOrientation.Vertical;
            // Vertical effects take the packed values as stored and horizontal ones swap them: for
            // width 1080 and height 1920, vertical calls setSize(1080, 1920) and horizontal calls
            // setSize(1920, 1080).
            if (orientation == vertical) {
                ((EdgeEffect) edgeEffectCompat).setSize((int)(size >> 32), (int)(size & (long) 0xFFFFFFFFL));
            } else {
                ((EdgeEffect) edgeEffectCompat).setSize((int)(size & (long) 0xFFFFFFFFL), (int)(size >> 32));
            }
        }
        return (EdgeEffect) edgeEffectCompat;
    }

    /**
     * The first call builds the effect and stores it in the field, and later calls return that
     * cached instance; the other three getters follow the same pattern.
     */
    public final EdgeEffect getVerticalEndEdge() {
        EdgeEffect verticalEndEdge = this.verticalEndEdge;
        if (verticalEndEdge == null) {
            verticalEndEdge = this.createEdgeEffect(EdgeOrientation.Vertical);
            this.verticalEndEdge = verticalEndEdge;
        }
        return verticalEndEdge;
    }

    public final EdgeEffect getHorizontalStartEdge() {
        EdgeEffect horizontalStartEdge = this.horizontalStartEdge;
        if (horizontalStartEdge == null) {
            horizontalStartEdge = this.createEdgeEffect(EdgeOrientation.Horizontal);
            this.horizontalStartEdge = horizontalStartEdge;
        }
        return horizontalStartEdge;
    }

    public final EdgeEffect getHorizontalEndEdge() {
        EdgeEffect horizontalEndEdge = this.horizontalEndEdge;
        if (horizontalEndEdge == null) {
            horizontalEndEdge = this.createEdgeEffect(EdgeOrientation.Horizontal);
            this.horizontalEndEdge = horizontalEndEdge;
        }
        return horizontalEndEdge;
    }

    public final EdgeEffect getVerticalStartEdge() {
        EdgeEffect verticalStartEdge = this.verticalStartEdge;
        if (verticalStartEdge == null) {
            verticalStartEdge = this.createEdgeEffect(EdgeOrientation.Vertical);
            this.verticalStartEdge = verticalStartEdge;
        }
        return verticalStartEdge;
    }

    /**
     * size starts at 0, so effects created before a caller assigns size keep their default size.
     */
    public EdgeEffectCache(Context context, int color) {
        this.context = context;
        this.color = color;
        this.size = 0L;
    }
}
