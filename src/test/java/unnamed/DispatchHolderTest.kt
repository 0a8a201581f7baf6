/*
 * Exercises DispatchHolder, a single class whose constructor argument decides what it wraps. The
 * targets include push-notification parameters, a transport component and disk cache, a group
 * writer, accessibility, content-info and config builders, menu and permission callbacks, a
 * property delegate, a loading future, continuation callbacks and small adapters. Each test builds
 * it around one kind of target and checks the wrapper's output against that target. Warnings are
 * read from Robolectric's ShadowLog, and thumbnails come from a local ContentProvider registered
 * under the media authority.
 */
package unnamed

import android.app.Activity
import android.content.ClipData
import android.content.ContentProvider
import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import android.database.MatrixCursor
import android.net.Uri
import android.os.Bundle
import android.provider.MediaStore
import android.view.ContentInfo
import android.view.Menu
import android.view.Window
import com.google.android.gms.common.internal.BaseGmsClient
import java.io.ByteArrayOutputStream
import java.io.File
import kotlin.coroutines.Continuation as KotlinContinuation
import kotlin.coroutines.EmptyCoroutineContext
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
class DispatchHolderTest {
  private val context: Context = RuntimeEnvironment.getApplication()

  /**
   * ShadowLog keeps every entry logged during the test, so a later check also sees warnings from
   * earlier calls.
   */
  private fun warnings() = ShadowLog.getLogs().filter { it.type == android.util.Log.WARN }.map { it.msg }

  @Test fun pushParametersReadTheNotificationBundle() {
    val bundle = Bundle().apply {
      putString("gcm.n.sticky", "1")
      // This value is stored under the gcm.notification prefix but read as gcm.n.local_only, which
      // shows the lookup also tries that prefix. "TRUE" in capitals still counts as true.
      putString("gcm.notification.local_only", "TRUE")
      putString("gcm.n.notification_count", "3")
      putString("gcm.n.notification_priority", "1.5")
      putString("gcm.n.light_settings", "[\"#FF0000\", 100, 200]")
      putString("gcm.n.vibrate_timings", "[100, 200, 300]")
      putString("gcm.n.click_action", "[oops")
      putString("gcm.n.title_loc_key", "fileSizeSuffix")
      putString("gcm.n.title_loc_args", "[\"12\", \"MB\"]")
      putString("gcm.n.body_loc_key", "fileSizeSuffix")
      putString("gcm.n.body_loc_args", "[\"12\"]")
      putString("google.c.a.e", "1")
      putString("from", "sender")
    }
    val params = DispatchHolder(bundle)
    // Changing the bundle after construction does not reach the holder: sticky stays true, so the
    // values were copied when the holder was built.
    bundle.putString("gcm.n.sticky", "0")

    assertTrue(params.getBooleanValue("gcm.n.sticky"))
    assertTrue(params.getBooleanValue("gcm.n.local_only"))
    assertFalse(params.getBooleanValue("gcm.n.missing"))
    assertEquals(3, params.getIntegerValue("gcm.n.notification_count"))
    // "1.5" is not an int, so the result is null and a warning is logged.
    assertNull(params.getIntegerValue("gcm.n.notification_priority"))
    // Unparsable JSON gives null and a warning instead of an exception.
    assertNull(params.getJsonArray("gcm.n.click_action"))
    // The colour string becomes an ARGB int, here 0xFFFF0000, followed by the two durations.
    assertArrayEquals(intArrayOf(0xFFFF0000.toInt(), 100, 200), params.getLightSettings())
    assertArrayEquals(longArrayOf(100, 200, 300), params.getVibrateTimings())
    // The key is looked up as a string resource in the android package and formatted with the
    // args, giving "12 MB".
    assertEquals("12 MB", params.getLocalizedString(context.resources, "android", "gcm.n.title"))
    // The same key with only one argument gives null, where two arguments gave text.
    assertNull(params.getLocalizedString(context.resources, "android", "gcm.n.body"))
    // Every key with a gcm.n. or gcm.notification. prefix is dropped, and the other two remain.
    assertEquals(setOf("google.c.a.e", "from"), params.filterBundle().keySet())
    assertTrue(warnings().any { it.contains("notification_priority(1.5) into an int") })
    assertTrue(warnings().any { it.startsWith("Malformed JSON for key click_action") })

    // Malformed settings are skipped.
    val bad = DispatchHolder(Bundle().apply {
      putString("gcm.n.light_settings", "[\"#000000\", 1, 2]")
      putString("gcm.n.vibrate_timings", "[100]")
      putString("gcm.n.title_loc_key", "no_such_string")
    })
    // A "#000000" colour makes the whole light setting null, with the warning checked below.
    assertNull(bad.getLightSettings())
    // A single timing is not accepted, so null is returned.
    assertNull(bad.getVibrateTimings())
    // A key with no matching resource gives null.
    assertNull(bad.getLocalizedString(context.resources, "android", "gcm.n.title"))
    assertTrue(warnings().any { it.endsWith("Transparent color is invalid. Skipping setting LightSettings") })
  }

  @Test fun transportComponentAndDiskCacheAreBuilt() {
    val graph = DispatchHolder(context, 0).createComponent()
    // The graph's providers give back the same context and its package name.
    assertSame(context, graph.contextProvider!!.get())
    assertEquals(context.packageName, graph.packageNameProvider!!.get())
    val runtime = graph.runtimeProvider!!.get() as TransportPart
    // The runtime provider returns one shared instance on repeated calls.
    assertSame(runtime, graph.runtimeProvider!!.get())
    // The runtime is built from three parts, in this order.
    assertEquals(listOf("scheduler", "uploader", "work initializer"), runtime.parts.map { (it as TransportPart).name })
    // Building without a context throws IllegalStateException. The first argument here is only the
    // failure message of assertThrows.
    assertThrows("android.content.Context must be set", IllegalStateException::class.java) { DispatchHolder(null, 0).createComponent() }

    val cache = DispatchHolder(context).createDiskCache() as DiskCache
    // The cache lives in a fixed directory under the app's cache dir.
    assertEquals(File(context.cacheDir, "image_manager_disk_cache"), cache.directory)
    val key = DirectoryKey("photo")
    // Nothing is stored before the first write.
    assertNull(cache.getFile(key))
    // write passes the target file to the action, which fills it.
    cache.write(key, object : Action {
      override fun invoke(target: Any?) = (target as File).writeText("jpeg")
    })
    assertEquals("jpeg", cache.getFile(key)!!.readText())
  }

  @Test fun groupIsWrittenBetweenItsTags() {
    val bytes = ByteArrayOutputStream()
    val output = OutputBuffer(bytes)
    val writer = DispatchHolder(output)
    // The writer registers itself as the buffer's wrapper when it is built.
    assertSame(writer, output.wrapper)
    // The serializer writes through the wrapper's target, so its bytes land between the group's
    // start and end tags.
    writer.writeTo(5, object : Message {}, Serializer { _, w -> ((w as DispatchHolder).target as OutputBuffer).writeTag(1, 0) })
    // Start group 5 (5 << 3 | 3), the tag of varint field 1, end group 5 (5 << 3 | 4).
    assertArrayEquals(byteArrayOf(0x2B, 0x08, 0x2C), bytes.toByteArray())
    // A null output throws NullPointerException; "output" is only the failure message.
    assertThrows("output", NullPointerException::class.java) { DispatchHolder(null as OutputBuffer?) }
  }

  @Test fun accessibilityContentInfoAndOptionKinds() {
    val provider = DispatchHolder(3).target as NodeProviderApi26
    // This provider exposes no node for virtual view 1 and refuses action 16.
    assertNull(provider.createAccessibilityNodeInfo(1))
    assertFalse(provider.performAction(1, 16, null))

    val clip = ClipData.newPlainText("label", "text")
    val info = DispatchHolder(ContentInfo.Builder(clip, ContentInfo.SOURCE_CLIPBOARD).build())
    // Source and clip come straight from the wrapped ContentInfo.
    assertEquals(ContentInfo.SOURCE_CLIPBOARD, info.getSource())
    assertSame(clip, info.getClip())
    assertTrue(info.toString().startsWith("ContentInfoCompat{"))

    val option = ConfigOption("camerax.core.imageOutput.targetRotation", Int::class.java)
    val config = ListenerRegistry.create().apply { insert(option, "REQUIRED", 90) }
    val builder = DispatchHolder(7)
    builder.copyEntries(config)
    // The loader takes the copied config.
    val snapshot = builder.createLoader()
    (builder.target as ListenerRegistry).insert(option, "REQUIRED", 180)
    // Inserting 180 into the builder afterwards leaves the loader at 90, so the loader does not
    // share the builder's entries.
    assertEquals(90, snapshot.config.retrieve(option))
    assertEquals("REQUIRED", snapshot.config.getPriority(option))
  }

  @Test fun menuPanelCallbacksReachTheWindow() {
    val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
    val heard = ArrayList<String>()
    activity.window.callback = object : Window.Callback by activity {
      override fun onMenuOpened(featureId: Int, menu: Menu) = heard.add("opened $featureId")
      override fun onPanelClosed(featureId: Int, menu: Menu) { heard.add("closed $featureId") }
    }
    val root = MenuBuilder(activity)
    // The submenu is built with root as its parent.
    val sub = MenuBuilder(activity, root)
    val presenter = MenuPresenter(activity.window).apply {
      hasActionBar = true
      panels = arrayOf(PanelState(0, root))
    }
    val callback = DispatchHolder(presenter, 0)
    // Opening is reported as handled for the root and for its submenu alike.
    assertTrue(callback.onPanelOpened(root))
    assertTrue(callback.onPanelOpened(sub))
    callback.onCloseMenu(sub, false)
    // The two opens produced a single onMenuOpened, with feature id 108. Closing the submenu was
    // reported as closing panel 0, which holds its root menu.
    assertEquals(listOf("opened 108", "closed 0"), heard)
    // A menu with no panel adds nothing, even when all menus are closing.
    callback.onCloseMenu(MenuBuilder(activity), true)
    assertEquals(2, heard.size)
  }

  @Test fun permissionAndConnectionResultsAreHandled() {
    val manager = FragmentManager()
    // Requests are queued in order, and each result consumes the oldest one.
    manager.pendingRequests.add(PermissionRequest("f1", 3))
    manager.pendingRequests.add(PermissionRequest("f0", 1))
    val delivered = ArrayList<String>()
    manager.store.add("f1", object : Fragment() {
      override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        delivered.add("$requestCode ${permissions.toList()} ${grantResults.toList()}")
      }
    })
    val results = DispatchHolder(manager, 0)
    results.onPermissionsResult(mapOf("android.permission.CAMERA" to true, "android.permission.RECORD_AUDIO" to false))
    // Granted maps to 0 and denied maps to -1, in the order of the result map.
    assertEquals(listOf("3 [android.permission.CAMERA, android.permission.RECORD_AUDIO] [0, -1]"), delivered)
    results.onPermissionsResult(mapOf("android.permission.CAMERA" to true))
    // By now the queue is empty, so this result only logs that nothing was requested.
    results.onPermissionsResult(mapOf("android.permission.CAMERA" to false))
    // f0 was never added to the store, so its result is dropped with a warning.
    assertTrue(warnings().contains("Permission request result delivered for unknown Fragment f0"))
    assertTrue(warnings().any { it.startsWith("No permissions were requested for ") })
    assertTrue(manager.pendingRequests.isEmpty())

    val failures = ArrayList<Int>()
    val client = BaseGmsClient(setOf("profile"), ListenerWrapper(object : ConnectionListener {
      override fun onConnectionFailed(result: ConnectionResult) { failures.add(result.statusCode) }
    }))
    // Status 0 makes the client request its scopes.
    DispatchHolder(client).onConnectionResult(ConnectionResult(0))
    assertEquals(setOf("profile"), client.requestedScopes)
    DispatchHolder(client).onConnectionResult(ConnectionResult(7))
    // Status 7 reaches the failure listener with its code.
    assertEquals(listOf(7), failures)
  }

  @Test fun delegateEmojiStateAndCredentialCallbacks() {
    class Definition { val onTap = 0 }
    val builder = DefinitionBuilder()
    // The delegate takes its name from the property reference and records the property's types in
    // the builder.
    val delegate = DispatchHolder(builder, 0).provideDelegate(null, Definition::onTap) as NamedDelegate
    assertEquals("onTap", delegate.name)
    val types = builder.properties["onTap"]!!
    // Three type entries are recorded for onTap, in this order.
    assertEquals(listOf(TypeSuppliers.COMPOSE_FUNCTION, TypeSuppliers.FIRST_INT, TypeSuppliers.SECOND_INT), types.map { it.type.kind })

    Dispatcher.init()
    // Before loading finishes, the future holds false.
    val loading = DispatchHolder(0, false).requestPermission()
    assertEquals(false, loading.getValue())
    Dispatcher.get().finishLoading(true)
    // Finishing the load updates the same future to true.
    assertEquals(true, loading.getValue())
    // Once loading is done, a new request returns an already completed future.
    assertTrue(DispatchHolder(0, false).requestPermission() is CompletedFuture)

    val resumed = ArrayList<Result<Any?>>()
    val continuation = Continuation(object : KotlinContinuation<Any?> {
      override val context = EmptyCoroutineContext
      override fun resumeWith(result: Result<Any?>) { resumed.add(result) }
    })
    val completion = Completion("token")
    // A result resumes the continuation with success, carrying the completion object.
    DispatchHolder(continuation, 0).onResult(completion)
    DispatchHolder(continuation, 0).onFailure(Outcome("late"))
    // The later failure on the same continuation adds nothing, so it is resumed only once here.
    assertEquals(listOf(Result.success<Any?>(completion)), resumed)
    val failed = Continuation(object : KotlinContinuation<Any?> {
      override val context = EmptyCoroutineContext
      override fun resumeWith(result: Result<Any?>) { resumed.add(result) }
    })
    DispatchHolder(failed, 0).onFailure(Outcome("denied"))
    // A failure on its own resumes with an exception carrying the outcome's message.
    assertEquals("denied", resumed[1].exceptionOrNull()!!.message)
  }

  @Test fun adaptersAndThumbnailQuery() {
    assertEquals(4, DispatchHolder(object : Mapper {
      override fun map(value: Any?) = (value as Int) * 2
    }, 0).apply(2).get())
    val heard = ArrayList<Any?>()
    // A holder built from a lambda and 20 and one built from an Action and 0 both receive the
    // argument passed to invokeCallback.
    DispatchHolder({ x: Any? -> heard.add(x) }, 20).invokeCallback("lambda")
    DispatchHolder(object : Action {
      override fun invoke(target: Any?) { heard.add(target) }
    }, 0).invokeCallback("action")
    assertEquals(listOf("lambda", "action"), heard)

    var query: Array<String>? = null
    // Registers the fake provider under the media authority and records the selection args it is
    // queried with.
    Robolectric.buildContentProvider(MediaProvider::class.java).create("media").get().onQuery = { query = it }
    val cursor = DispatchHolder(context.contentResolver, 0).queryThumbnail(Uri.parse("content://media/external/images/media/42"))!!
    // The image id 42, the last segment of the URI, is passed as the only selection argument.
    assertArrayEquals(arrayOf("42"), query)
    assertTrue(cursor.moveToFirst())
    // The first column of the first row is the path the provider built from that id.
    assertEquals("/thumbs/42.jpg", cursor.getString(0))
  }

  class MediaProvider : ContentProvider() {
    var onQuery: (Array<String>?) -> Unit = {}

    /**
     * Records the args, then returns one row whose value is built from the first arg, so a query
     * without args would throw.
     */
    override fun query(uri: Uri, projection: Array<String>?, selection: String?, args: Array<String>?, sortOrder: String?): Cursor {
      onQuery(args)
      // The cursor takes its columns from the caller's projection.
      return MatrixCursor(projection).apply { addRow(arrayOf("/thumbs/${args!![0]}.jpg")) }
    }

    override fun onCreate() = true
    override fun getType(uri: Uri): String? = null
    override fun insert(uri: Uri, values: ContentValues?): Uri? = null
    override fun delete(uri: Uri, selection: String?, args: Array<String>?) = 0
    override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<String>?) = 0
  }
}
