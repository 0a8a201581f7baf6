/*
 * Wraps an image handle's bitmap in an Android BitmapShader, with tile mode 0 on both axes.
 */
package unnamed;

import android.graphics.BitmapShader;

public abstract class BitmapShaders {

    public static BitmapShader createBitmapShader(ImageBitmapHandle img) {
        return new BitmapShader(ImageBitmaps.toBitmap(img), TileModes.toAndroid(0), TileModes.toAndroid(0));
    }
}
