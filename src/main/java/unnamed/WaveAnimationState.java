/*
 * Keeps a cached shape morph from a circle to a star polygon whose segment count follows the
 * component size and wavelength, rebuilding the polygons only when that count changes.
 */
package unnamed;

import java.util.Objects;

public final class WaveAnimationState {
    
    public float wavelength;
    public PackedSize size;
    public Polygon startSpec;
    public final IntState segments;
    public ShapeMorph animation;
    public Polygon endSpec;
    
    public WaveAnimationState() {
        segments = new IntState(-1);
        wavelength = -1.0f;
    }
    
    public final void update(long size, float wavelength, float phase, boolean isVisible) {
        // The negated test also rejects NaN; Errors.illegalArgument is called, and the state is
        // left unchanged if it returns.
        if (!(wavelength > 0.0f)) {
            Errors.illegalArgument("Wavelength should be greater than zero");
            return;
        }
        
        PackedSize currentSize = this.size;
        // Same size and wavelength: nothing is recomputed, but a missing animation is created once
        // the state becomes visible.
        if (currentSize != null && size == currentSize.packedValue && wavelength == this.wavelength) {
            if (isVisible && animation == null) {
                Object start = Objects.requireNonNull(startSpec);
                Object end = Objects.requireNonNull(endSpec);
                animation = new ShapeMorph((Polygon) start, (Polygon) end);
            }
            return;
        }
        
        int minSegmentCount = 5;
        float availableLength = PackedSize.minDimension(size);
        float step = 2.0f;
        float waveLength = availableLength / step;
        // Example: a smaller dimension of 200, phase 0 and wavelength 20 give 100 * 2π / 20 ≈
        // 31.4, rounded to 31 segments; results below 5 are raised to 5.
        double wavesCount = (waveLength - phase / step) * 6.283185307179586 / wavelength;
        int newSegments = Math.max(minSegmentCount, (int) Math.round(wavesCount));
        
        // With an unchanged count the existing polygons and animation are kept, even though the
        // size changed.
        if (newSegments != segments.get()) {
            startSpec = Polygons.circle(newSegments, 14).normalized();
            endSpec = Polygons.star(newSegments, 0.0f, 0.75f,
                    new RoundingSpec(0.35f, 0.4f),
                    new RoundingSpec(0.5f, 2),
                    0.0f, 0.0f, 226).normalized();
            
            if (isVisible) {
                Object start = Objects.requireNonNull(startSpec);
                Object end = Objects.requireNonNull(endSpec);
                animation = new ShapeMorph((Polygon) start, (Polygon) end);
            } else {
                animation = null;
            }
        }
        
        this.size = new PackedSize(size);
        this.wavelength = wavelength;
        segments.set(newSegments);
    }
}
