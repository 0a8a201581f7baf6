/*
 * Stand-in for the concrete Expo modules (not here) whose bodies are TaskFunction's kinds: the module
 * describing the hosting activity (kind 5), expo-linking's URL module sending onURLReceived when the
 * app is opened with a URL (kind 7), and the module finding faces in a photo (kind 11). Each defines
 * itself as Expo would, so the module runtime stand-in runs the kind.
 */
package unnamed

import java.lang.ref.WeakReference
import kotlin.reflect.typeOf

private fun jsResult() = FunctionReturnType(TypeConverterProvider.obtain(Any::class.java, null))

class ActivityInfoModule : ActivityModule() {
  override fun definition(): ModuleDefinitionData {
    val builder = ModuleDefinitionBuilder(this, false)
    builder.name = "ExpoActivityInfo"
    builder.syncFunctions["getActivityInfo"] = SyncFunctionComponent("getActivityInfo", emptyArray(), jsResult(), TaskFunction(this, 5))
    return builder.buildModule()
  }
}

class LinkingModule : UrlEventModule() {
  override fun definition(): ModuleDefinitionData {
    val builder = ModuleDefinitionBuilder(this, false)
    builder.name = "ExpoLinking"
    builder.Events("onURLReceived")
    val onUrl = TaskFunction(WeakReference(this), 7)
    builder.eventListeners[EventName.ON_NEW_INTENT] = EventListenerWithPayload { intent -> onUrl.invoke(intent.data) }
    return builder.buildModule()
  }
}

class FaceDetectorModule : FaceDetectionModule() {
  override fun definition(): ModuleDefinitionData {
    val builder = ModuleDefinitionBuilder(this, false)
    builder.name = "ExpoFaceDetector"
    val uri = AnyType(LazyKType(String::class) { typeOf<String>() }, builder.converters)
    builder.asyncFunctions["detectFaces"] = AsyncFunctionComponent("detectFaces", arrayOf(uri), TaskFunction(this, 11), 1)
    return builder.buildModule()
  }
}
