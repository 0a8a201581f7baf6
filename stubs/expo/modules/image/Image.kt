/* Stand-in for expo-image's loaded image (not here): `w` is its drawable. */
package expo.modules.image

import android.graphics.drawable.Drawable

class Image(@JvmField val drawable: Drawable)
