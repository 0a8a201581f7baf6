/*
 * Float helpers for 2D offsets that Offset.of packs into a long: a unit-length direction,
 * interpolation, wrapping into [0, 1) and conversion from length and angle.
 */
package unnamed;

/**
 * Geometry helpers working on offsets packed into a long.
 */
public abstract class GeometryUtils {

    public static final long ZERO = Offset.of(0, 0);

    public static final float PI = (float) Math.PI;
    public static final float TAU = PI * 2.0f;

    public static final long normalize(float dx, float dy) {
        final float distance = (float) Math.sqrt((dx * dx) + (dy * dy));
        // The negated test also catches NaN; for dx=0 and dy=0 the distance is 0, so it warns and
        // returns 0L.
        if (!(distance > 0f)) {
            Logger.warn("Required distance greater than zero");
            return 0L;
        }
        return Offset.of(dx / distance, dy / distance);
    }

    public static final float lerp(float a, float b, float t) {
        return (a * (1f - t)) + (b * t);
    }

    public static final float wrapUnit(float value) {
        // Java % keeps the dividend's sign, so -0.25 becomes -0.25, then 0.75, then 0.75.
        return ((value % 1f) + 1f) % 1f;
    }

    public static long fromAngle(float length, float angle) {
        return OffsetMath.plus(
            OffsetMath.scale(Offset.of(
                (float) Math.cos(angle),
                (float) Math.sin(angle)
            ), length), ZERO
        );
    }
}
