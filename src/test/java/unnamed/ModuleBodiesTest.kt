/*
 * Calls module bodies directly through dispatch wrappers. In each wrapper an integer picks the
 * body, and the argument array is passed in the order that body reads it. Robolectric simulates
 * the platform services involved: files, permissions, the clipboard and media metadata. Modules
 * that need the shared runtime are registered with it first through registered(), and suspending
 * wrappers run inside runBlocking. Each test then checks one kind of side effect: file contents,
 * thumbnail sizes, clipboard data, player state, emitted sharing commands or orientation lookups.
 */
package unnamed

import android.Manifest
import android.content.ClipboardManager
import android.graphics.Bitmap
import android.graphics.Color
import android.net.Uri
import expo.modules.audio.AudioRecorder
import expo.modules.audio.RecordingOptions
import expo.modules.clipboard.SetImageOptions
import expo.modules.filesystem.FileSystemFile
import expo.modules.filesystem.WriteOptions
import expo.modules.image.Image
import expo.modules.image.records.SourceMap
import expo.modules.kotlin.exception.CodedException
import expo.modules.kotlin.types.Either
import expo.modules.screenorientation.enums.InvalidOrientationException
import expo.modules.screenorientation.enums.OrientationLock
import expo.modules.ui.state.ObservableState
import expo.modules.video.VideoThumbnail
import expo.modules.video.player.VideoPlayer
import expo.modules.video.records.AudioTrack
import expo.modules.video.records.PlayerBuilderOptions
import expo.modules.video.records.SubtitleTrack
import expo.modules.video.records.VideoSource
import expo.modules.video.records.VideoThumbnailOptions
import java.io.File
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingCommand
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.take
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaMetadataRetriever

@RunWith(RobolectricTestRunner::class)
class ModuleBodiesTest {
  private val app = RuntimeEnvironment.getApplication()
  /**
   * One runtime serves every test in the instance; JUnit builds a fresh instance per test method,
   * so registrations do not carry over between tests.
   */
  private val runtime = AppContextRef(app)
  private val png = "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNk+M9QDwADhgGAWjR9awAAAABJRU5ErkJggg=="

  /**
   * Registers the module and returns the same instance, so a test can build, register and keep it
   * in one expression.
   */
  private fun <T : Module> registered(module: T) = module.also { runtime.register(it) }

  @Test
  fun filesAreWrittenAndThumbnailsMade() = runBlocking {
    // Nothing in the test creates the docs folder, so the first write has to succeed on this path
    // as given.
    val file = File(app.cacheDir, "docs/note.txt")
    AsyncModuleLambda(FileSystemModule(), 0).invoke(this, arrayOf(FileSystemFile(file), Either<String, ByteArray>("hello"), null))
    // With base64 encoding and the second option set to true, the expected text is the first write
    // followed by the decoded bytes, so this write appends instead of replacing.
    AsyncModuleLambda(FileSystemModule(), 0).invoke(this, arrayOf(FileSystemFile(file), Either<String, ByteArray>("IQ=="), WriteOptions("base64", true)))
    assertEquals("hello!", file.readText())

    val video = registered(VideoModule())
    val frame = Bitmap.createBitmap(400, 200, Bitmap.Config.ARGB_8888)
    // The shadow retriever serves this 400 by 200 frame for the path at 1,500,000 microseconds,
    // which matches the 1500 milliseconds requested below.
    ShadowMediaMetadataRetriever.addFrame("/sdcard/clip.mp4", 1_500_000L, frame)
    val player = VideoPlayer(app, runtime, VideoSource(Uri.parse("file:///sdcard/clip.mp4")), PlayerBuilderOptions())
    // Body 2 takes the player, a list of times in milliseconds and options; maxWidth 100 scales
    // the 400 by 200 frame by a quarter, giving 100 by 50 with the aspect ratio kept.
    val thumbnails = AsyncModuleLambda(video, 2).invoke(this, arrayOf(player, listOf(1500), VideoThumbnailOptions(maxWidth = 100))) as List<*>
    val thumbnail = thumbnails.single() as VideoThumbnail
    assertEquals(1500L, thumbnail.requestedTimeMillis)
    assertEquals(listOf(100, 50), listOf(thumbnail.width, thumbnail.height))
    // With no requested source, the same body throws IllegalStateException instead of reading
    // frames.
    player.requestedSource.value = null
    assertThrows(IllegalStateException::class.java) { runBlocking { AsyncModuleLambda(video, 2).invoke(this, arrayOf(player, listOf(0), null)) } }
    // Without this the block would end with the assertThrows result, making the test method
    // non-void, which JUnit rejects.
    Unit
  }

  @Test
  fun audioClipboardImageAndExtraParamBodies() = runBlocking {
    val audio = registered(AudioRecorderHolder())
    val recorder = AudioRecorder(app)
    // While RECORD_AUDIO is denied, body 0 raises CodedException; after the grant, the same call
    // gives the recorder a file ending in .m4a.
    shadowOf(app).denyPermissions(Manifest.permission.RECORD_AUDIO)
    assertThrows(CodedException::class.java) { runBlocking { ModuleCoroutine(0, audio, null).invoke(this, arrayOf(recorder, RecordingOptions())) } }
    shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO)
    ModuleCoroutine(0, audio, null).invoke(this, arrayOf(recorder, RecordingOptions()))
    assertTrue(recorder.file!!.path.endsWith(".m4a"))

    val clipboard = ClipboardContext(app)
    // Body 1 takes the base64 data and options. The clip's first item then points at a file that
    // exists, and isSensitive true shows up as the sensitive-content extra on the clip
    // description.
    ModuleCoroutine(1, null, clipboard).invoke(this, arrayOf(png, SetImageOptions(isSensitive = true)))
    val clip = app.getSystemService(ClipboardManager::class.java)!!.primaryClip!!
    assertTrue(File(clip.getItemAt(0).uri.path!!).exists())
    assertTrue(clip.description.extras!!.getBoolean("android.content.extra.IS_SENSITIVE"))
    // Input that is not valid base64 is rejected with CodedException.
    assertThrows(CodedException::class.java) { runBlocking { ModuleCoroutine(1, null, clipboard).invoke(this, arrayOf("!!not base64!!", SetImageOptions())) } }

    val images = registered(ImageModuleContext())
    val uri = "data:image/png;base64,$png"
    // Body 2 loads the data URI; besides returning the Image, it records the decoded size in
    // imageSizes under the same URI string.
    val image = ModuleCoroutine(2, null, images).invoke(this, arrayOf(SourceMap(uri), null)) as Image
    assertEquals(1, image.drawable.intrinsicWidth)
    assertEquals(android.util.Size(1, 1), images.imageSizes[uri])
    // Body 3 takes the image as the right side of an Either plus a pair of ints; only the length
    // of the returned string is checked.
    val hash = ModuleCoroutine(3, images, null).invoke(this, arrayOf(Either<String, Image>(image), Pair(1, 1))) as String
    assertEquals(6, hash.length)

    val params = registered(ClipboardModuleContext())
    // Body 4 stores the key and value and marks the module as in progress.
    ModuleCoroutine(4, params, null).invoke(this, arrayOf("channel", "alpha"))
    assertTrue(params.inProgress)
    // The lookup goes through a new continuation with an empty context, so the stored pair is read
    // without the coroutine that ran body 4.
    assertEquals("alpha", (CoroutineDispatcherProvider.get().getExtraParams(kotlin.coroutines.Continuation<Any?>(kotlin.coroutines.EmptyCoroutineContext) {}) as Map<*, *>)["channel"])
  }

  @Test
  fun videoFunctionsDriveThePlayer() {
    val module = registered(VideoModule())
    // Each action index selects one player operation; the arguments are spread into an array and
    // the call returns synchronously.
    fun run(action: Int, vararg args: Any?) = VideoModuleAction(module, action).invoke(arrayOf(*args))
    // Action 0 needs no arguments and reports false here.
    assertEquals(false, run(0))
    val player = run(1, VideoSource(Uri.parse("https://example.invalid/a.mp4")), null, PlayerBuilderOptions()) as VideoPlayer
    assertEquals("https://example.invalid/a.mp4", player.loadedSource!!.uri.toString())
    // Action 3 makes action 8 read true, and action 4 makes it read false.
    run(3, player)
    assertEquals(true, run(8, player))
    run(4, player)
    assertEquals(false, run(8, player))
    // Action 2 sets the value read by action 9 to 12, and action 15 adds 3.5 to it, so action 9
    // returns 15.5.
    run(2, player, 12)
    run(15, player, 3.5)
    assertEquals(15.5, run(9, player))
    // Action 5 sets that value back to 0.0 and leaves action 8 reading true.
    run(5, player)
    assertEquals(listOf(0.0, true), listOf(run(9, player), run(8, player)))
    // Action 6 replaces the loaded source with a URI given as the left side of the Either.
    run(6, player, Either<String, VideoSource>("file:///b.mp4"))
    assertEquals("file:///b.mp4", player.loadedSource!!.uri.toString())
    assertEquals(listOf(null, 1f, null), listOf(run(7, player), run(10, player), run(11, player)))
    val subtitles = SubtitleTrack()
    val track = AudioTrack()
    // Actions 12, 13 and 14 store the subtitle track, the audio track and the loop flag on the
    // player exactly as given.
    run(12, player, subtitles)
    run(13, player, track)
    run(14, player, true)
    assertEquals(listOf(subtitles, track, true), listOf(player.subtitleTrack, player.audioTrack, player.loop))
  }

  @Test
  fun selectionPermissionObservabilityAndSharingLambdas() = runBlocking {
    val notifications = registered(NotificationsModule())
    // suspendCoroutineUninterceptedOrReturn hands over the raw continuation, so case 0 can either
    // return the permission map at once or suspend and resume with it.
    val status = suspendCoroutineUninterceptedOrReturn<Any?> { TextSelectionLambda(null, notifications, 0).invoke(null, null, it) }
    assertEquals("granted", (status as Map<*, *>)["status"])

    val sent = ArrayList<String>()
    // The sender lambda records each span it is given, in order.
    val observability = registered(ObservabilityModule { sent += it })
    val handler = observability.observabilityManager.handler as ObservabilityHandler
    handler.record("span-1")
    handler.record("span-2")
    // Case 1 sends every pending span in the order recorded and leaves nothing pending.
    suspendCoroutineUninterceptedOrReturn<Any?> { TextSelectionLambda(null, observability, 1).invoke(null, null, it) }
    assertEquals(listOf("span-1", "span-2"), sent)
    assertTrue(handler.pending().isEmpty())

    val count = MutableStateFlow(1)
    // Starting from a count of 1, the policy emits START first.
    val commands = ExpiringSharingPolicy(10).command(count)
    // The last subscriber leaves once START is out.
    val collected = commands.onEach { if (it == SharingCommand.START) count.value = 0 }.take(3).toList()
    // After the count drops to 0, STOP comes before STOP_AND_RESET_REPLAY_CACHE, and take(3) ends
    // the collection there.
    assertEquals(listOf(SharingCommand.START, SharingCommand.STOP, SharingCommand.STOP_AND_RESET_REPLAY_CACHE), collected)

    val text = ObservableState("hello")
    val selection = ObservableState(null)
    // The requested range -2 to 10 is clamped to the text "hello": start to 0 and end to its
    // length, 5.
    suspendCoroutineUninterceptedOrReturn<Any?> { TextSelectionLambda(text, selection, null).invoke(-2, 10, it) }
    assertEquals(mapOf("start" to 0, "end" to 5), selection.value.value)
  }

  @Test
  fun orientationAttrsMapToLocks() {
    // Attr value 1 maps to PortraitUp; a value with no mapping, such as 42, throws with that value
    // in the message.
    assertEquals(OrientationLock.PortraitUp, OrientationMapper.fromAttrValue(1))
    val error = assertThrows(InvalidOrientationException::class.java) { OrientationMapper.fromAttrValue(42) }
    assertEquals("Platform orientation 42 is not a valid Android orientation attr", error.message)
    // Landscape's value counts as a known lock value, while Other's value and the unmapped 42 do
    // not.
    assertTrue(OrientationMapper.isKnownLockValue(OrientationLock.Landscape.value))
    assertFalse(OrientationMapper.isKnownLockValue(OrientationLock.Other.value))
    assertFalse(OrientationMapper.isKnownLockValue(42))
  }
}
