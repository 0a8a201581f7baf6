/*
 * Shared default size of 640 by 480, created once at class load.
 */
package unnamed;

import android.util.Size;

public abstract class DefaultImageSize {
    public static final Size defaultSize;

    static {
        defaultSize = new Size(640, 480);
    }
}
