/*
 * Runs one of several suspend bodies, picked by the lambdaId fixed at construction, and casts the
 * positional array p and the captured receiver or second value to the types that branch expects.
 * The branches prepare an audio recording, put an image on the clipboard, load an image and report
 * its size, hand an image source on, pass an extra parameter to ExtraParamStore, access a secure
 * store item, and log and then set an updates extra parameter. Callers must place arguments in the
 * order each branch reads them, or the cast or index fails.
 */
package unnamed

import android.os.PersistableBundle
import com.facebook.react.bridge.ReactApplicationContext
import expo.modules.audio.AudioRecorder
import expo.modules.audio.RecordingOptions
import expo.modules.clipboard.SetImageOptions
import expo.modules.image.Image
import expo.modules.image.records.ImageLoadOptions
import expo.modules.image.records.SourceMap
import expo.modules.kotlin.exception.CodedException
import expo.modules.kotlin.types.Either
import expo.modules.securestore.SecureStoreOptions
import expo.modules.updates.UpdatesModule
import kotlinx.coroutines.CoroutineScope

// Bodies of several module coroutine functions, selected by lambdaId.
class ModuleCoroutine(
  private val lambdaId: Int,
  private val capturedReceiver: Any?,
  private val capturedSecond: Any?
) {
  /**
   * Branches 0 and 1 and the else branch return Unit, branch 2 returns the loaded Image, and
   * branches 3 to 5 return whatever their last call returns.
   */
  suspend operator fun invoke(coroutineScope: CoroutineScope, p: Array<Any?>): Any? {
    return when (lambdaId) {
      0 -> {
        val audioRecorder = p[0] as AudioRecorder
        val options = p[1] as RecordingOptions

        val self = this.capturedReceiver as AudioRecorderHolder
        AudioRecorderHolder.beforeRecording(self)
        audioRecorder.prepareRecording(options)
        return Unit
      }

      1 -> {
        val clipboardContext = capturedSecond as ClipboardContext
        val uri = p[0] as String
        val options = p[1] as SetImageOptions
        return try {
          val context = clipboardContext.context
          val cacheDir = clipboardContext.imageCacheDir
          val clipData = ClipboardImageLoader.createClipData(context, uri, cacheDir)

          // The sensitive flag is added to the clip description's extras before setPrimaryClip, so
          // it is part of the clip that is published.
          if (options.isSensitive) {
            clipData.description.extras =
              PersistableBundle().apply {
                putBoolean("android.content.extra.IS_SENSITIVE", true)
              }
          }

          clipboardContext.clipboardManager.setPrimaryClip(clipData)
          Unit
        }
        catch (throwable: Throwable) {
          throwable.printStackTrace()
          // A CodedException is rethrown unchanged; any other failure from creating or setting the
          // clip is wrapped, and the original is kept as the cause.
          if (throwable is CodedException) {
            throw throwable
          } else {
            throw KeychainException(
              "Failed to save image into clipboard",
              throwable
            )
          }
        }
      }

      2 -> {
        val location = p[0] as SourceMap
        val options = p[1] as ImageLoadOptions?

        val imageLoaderFuture = capturedSecond as ImageModuleContext
        val coroutine = ExpoImageLoader(
          imageLoaderFuture.appContext,
          location,
          options ?: ImageLoadOptions()
        )
         // The result of load is cast to Image, so any other result throws before updateImageSize
         // runs.
         val result = coroutine.load()
        val imageAny = result as Image
        imageLoaderFuture.updateImageSize(
          imageAny.drawable.intrinsicWidth,
          imageAny.drawable.intrinsicHeight,
          location.uri ?: ""
        )
        imageAny
      }

      3 -> {
        // In branches 3, 4, 5 and else, p[0] is the key or source and p[1] is the second argument,
        // whichever one is read first.
        val pair = p[1] as Pair<*, *>
        val either = p[0] as Either<*, *>

        val imageLoaderFuture = capturedReceiver as ImageModuleContext
        val functionContext = TaskFunction(pair, 6)
         ImageModuleContext.handleSource(
          imageLoaderFuture,
          either,
          functionContext
        )
      }

      4 -> {
        val string = p[1] as String
        val key = p[0] as String

        val self = capturedReceiver as ClipboardModuleContext
        // The in-progress flag is set before ExtraParamStore.execute and stays set after it
        // returns.
        self.setInProgress(true)
        val context: ReactApplicationContext = self.context
        ExtraParamStore.execute(
          context,
          key,
          true,
          string
        )
      }

      5 -> {
        val options = p[1] as SecureStoreOptions
        val key = p[0] as String

        val receiver = capturedReceiver as SecureStoreModule
        SecureStoreModule.accessItem(receiver, key, options)
      }

      else -> {
        // This branch handles any lambdaId other than 0 to 5, including negative values.
        val v = p[1] as String
        val key = p[0] as String

        val self = capturedReceiver as UpdatesModule

        // Logs go to both the "dev.expo.updates" destination and filesDir of self.context.
        val logger = LogHandler(
          listOf(
            LogDestination("dev.expo.updates"),
            LogDestination(self.context.filesDir)
          )
        )
        var msg = "Called setExtraParamAsync with key = "
        msg += key
        msg += ", value = "
        msg += v
        val code = ErrorCode.None
        val level = LogLevel.Debug
        // The entry is logged at Debug before setExtraParam, so it is written even if that call
        // then throws.
        val logMessage = LogMessageFactory.create(msg, code, level, null, null, null)
        logger.log(level, logMessage, null)
        CoroutineDispatcherProvider.instance().setExtraParam(key, v)
        Unit
      }
    }
  }
}
