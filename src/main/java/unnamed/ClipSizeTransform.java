/*
 * Holds a two-argument function, and toString reports clip=true whatever that function is.
 */
package unnamed;

import kotlin.jvm.functions.Function2;

public final class ClipSizeTransform {
    public final Function2 transform;

    public ClipSizeTransform(Function2 transform) {
        this.transform = transform;
    }

    @Override
    public final String toString() {
        return "SizeTransform(clip=true)";
    }
}
