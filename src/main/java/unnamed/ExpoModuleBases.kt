package unnamed

import android.content.ComponentName
import android.graphics.Bitmap
import android.graphics.Matrix

/** The module that sends onURLReceived when the app is opened with a URL. */
abstract class UrlEventModule : Module()

/** Event bodies as JS receives them. */
object EventBodies {
  @JvmStatic fun of(vararg entries: Pair<String, Any?>): Map<String, Any?> = mapOf(*entries)
}

/** The module that describes the activity hosting the app. */
abstract class ActivityModule : Module() {
  companion object {
    /** The activity's component, as JS receives it. */
    @JvmStatic
    fun activityInfo(componentName: ComponentName): Map<String, String> = mapOf(
      "packageName" to componentName.packageName,
      "className" to componentName.className
    )
  }
}

/** The module that finds faces in a photo. */
abstract class FaceDetectionModule : Module() {
  companion object {
    /** Turns a decoded photo upright by its EXIF orientation (1 to 8); others leave it as it is. */
    @JvmStatic
    fun rotateToOrientation(module: FaceDetectionModule, bitmap: Bitmap, orientation: Int): Bitmap {
      val matrix = Matrix()
      when (orientation) {
        2 -> matrix.setScale(-1f, 1f)
        3 -> matrix.setRotate(180f)
        4 -> matrix.setScale(1f, -1f)
        5 -> matrix.apply { setRotate(90f); postScale(-1f, 1f) }
        6 -> matrix.setRotate(90f)
        7 -> matrix.apply { setRotate(270f); postScale(-1f, 1f) }
        8 -> matrix.setRotate(270f)
        else -> return bitmap
      }
      return Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height, matrix, true)
    }
  }
}
