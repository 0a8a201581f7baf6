/*
 * Stand-in for the concrete Expo modules (not here) whose bodies are TaskFunction's kinds: the module
 * describing the hosting activity (kind 5), expo-linking's URL module sending onURLReceived when the
 * app is opened with a URL (kind 7), and the module finding faces in a photo (kind 11). Each defines
 * itself as Expo would, so the module runtime stand-in runs the kind.
 */
package unnamed

import java.lang.ref.WeakReference
import kotlin.reflect.typeOf

private fun jsResult() = ot8(ake.b(Any::class.java, null))

class ActivityInfoModule : ActivityModule() {
  override fun definition(): oq6 {
    val builder = nq6(this, false)
    builder.l = "ExpoActivityInfo"
    builder.d["getActivityInfo"] = y7a("getActivityInfo", emptyArray(), jsResult(), TaskFunction(this, 5))
    return builder.n()
  }
}

class LinkingModule : UrlEventModule() {
  override fun definition(): oq6 {
    val builder = nq6(this, false)
    builder.l = "ExpoLinking"
    builder.b("onURLReceived")
    val onUrl = TaskFunction(WeakReference(this), 7)
    builder.n[nh3.ON_NEW_INTENT] = eh3 { intent -> onUrl.invoke(intent.data) }
    return builder.n()
  }
}

class FaceDetectorModule : FaceDetectionModule() {
  override fun definition(): oq6 {
    val builder = nq6(this, false)
    builder.l = "ExpoFaceDetector"
    val uri = ir(uxa(String::class) { typeOf<String>() }, builder.a)
    builder.f["detectFaces"] = o30("detectFaces", arrayOf(uri), TaskFunction(this, 11), 1)
    return builder.n()
  }
}
