/*
 * Exercises the updates module in four ways: rollback to the embedded update, the module's
 * log-clearing and extra-param calls, the task scheduler, and the embedded loader's suspension.
 * The rollback test seeds an UpdatesDatabase and a manifest file, then calls prepareEmbeddedUpdate
 * under different load states, configs and stored manifest filters. The module functions run with
 * the test's own continuation via suspendCoroutineUninterceptedOrReturn, and their effects are
 * read back through LogStore in filesDir. The scheduler is fed requests on its channel and through
 * deploy, and checked by run order, completion and the log file.
 */
package unnamed

import expo.modules.updates.UpdatesModule
import expo.modules.updates.db.UpdateEntity
import expo.modules.updates.db.UpdatesDatabase
import java.io.File
import java.util.Date
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn
import kotlin.coroutines.resume
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.suspendCancellableCoroutine
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class ExpoUpdatesTest {
  private val context = RuntimeEnvironment.getApplication()
  /**
   * The scheduler test reads this file to find the timer line written when a task finishes.
   */
  private val logFile = File(context.filesDir, "dev.expo.updates.log")

  /**
   * The manifest is rewritten on each call with id "embedded", commitTime 1000, runtime "1" and
   * branch "main".
   */
  private fun manifest() = File(context.cacheDir, "app.manifest").apply {
    writeText("""{"id":"embedded","commitTime":1000,"runtimeVersion":"1","metadata":{"branch":"main"}}""")
  }

  /**
   * The first four calls apply nothing: a launched update with no embedded one, a disabled config,
   * filters asking for branch "beta" against the manifest's "main", and an embedded time of 1200,
   * earlier than the launched 1500. The last call, at 2000, rolls back, stores commit time 2000
   * rather than the manifest's 1000, and writes embedded.manifest.json.
   */
  @Test
  fun rollsBackToTheEmbeddedUpdate() = runBlocking {
    val database = UpdatesDatabase(context, null)
    val directory = File(context.filesDir, ".expo-internal")
    val launched = UpdateEntity("launched", Date(1500), "1", "scope", JSONObject())
    val handler = EmbeddedUpdateHandler.rollbackHandler
    // Each call uses a fresh manifest and, by default, an enabled config for "scope".
    fun prepare(state: UpdateLoadState, config: UpdateConfig = UpdateConfig(true, "scope", manifest())) = runBlocking {
      handler.prepareEmbeddedUpdate(context, config, LogMessageFactory(context), database, UpdatePolicy(), directory, launched, state)
    }

    val passed = prepare(UpdateLoadState(launched, null))
    assertEquals(launched, passed.update)
    assertFalse(passed.applied)
    assertFalse(prepare(UpdateLoadState(null, EmbeddedUpdate(Date(2000))), UpdateConfig(false, "scope", manifest())).applied)
    database.setJsonData("manifestFilters", """{"branch":"beta"}""", "scope")
    assertFalse(prepare(UpdateLoadState(null, EmbeddedUpdate(Date(2000)))).applied)
    database.setJsonData("manifestFilters", """{"branch":"main"}""", "scope")
    assertFalse(prepare(UpdateLoadState(null, EmbeddedUpdate(Date(1200)))).applied)

    val rolledBack = prepare(UpdateLoadState(null, EmbeddedUpdate(Date(2000))))
    assertNull(rolledBack.update)
    assertTrue(rolledBack.applied)
    assertEquals(Date(2000), database.updateDao().loadUpdate("embedded")!!.commitTime)
    assertTrue(File(directory, "embedded.manifest.json").exists())
    Unit
  }

  /**
   * The entry stamped 1 is cleared while the one stamped a minute ahead stays. An extra param set
   * through ModuleCoroutine is then read back, and both calls are logged.
   */
  @Test
  fun updatesFunctionsClearLogsAndKeepExtraParams() = runBlocking {
    val module = UpdatesModule(context)
    val future = System.currentTimeMillis() + 60_000
    LogStore(context.filesDir).append("""{"timestamp":1,"message":"old"}""")
    LogStore(context.filesDir).append("""{"timestamp":$future,"message":"later"}""")
    // The continuation passed in is the test's own, so the function's result resumes this
    // coroutine directly.
    suspendCoroutineUninterceptedOrReturn<Any?> { UpdatesTaskLambda(null, module, 0).invoke(null, null, it) }
    assertEquals(listOf("later"), LogStore(context.filesDir).lines().map { JSONObject(it).getString("message") })

    ModuleCoroutine(6, module, null).invoke(this, arrayOf("channel", "beta"))
    val params = suspendCoroutineUninterceptedOrReturn<Any?> { UpdatesTaskLambda(null, module, 1).invoke(null, null, it) }
    assertEquals("beta", (params as Map<*, *>)["channel"])
    val messages = LogStore(context.filesDir).lines().map { JSONObject(it).getString("message") }
    assertTrue(messages.containsAll(listOf("Called setExtraParamAsync with key = channel, value = beta", "Called getExtraParamsAsync")))
  }

  /**
   * Two requests sent on the channel run in the order sent, so the second one's completion implies
   * the first's. A request given to deploy on a Dispatchers.Unconfined scope is already complete
   * when deploy returns.
   */
  @Test
  fun theSchedulerDeploysEachRequestInTurnAndTimesIt() = runBlocking {
    val ran = ArrayList<String>()
    fun task(name: String) = object : ScheduledTask {
      override fun taskName() = name

      // Each task records its name before reporting completion, which gives the run order asserted
      // below.
      override suspend fun execute(callback: TaskProgressCallback) {
        ran += name
        callback.onComplete()
      }
    }
    val scheduler = TaskScheduler(LogMessageFactory(context), Logger(), CoroutineScopeHandle(Dispatchers.Unconfined))
    val first = TaskRequest(task("StartupProcedure"))
    val second = TaskRequest(task("CheckForUpdateProcedure"))
    scheduler.channel.send(first)
    scheduler.channel.send(second)
    second.completion.join()
    assertTrue(first.completion.isCompleted)
    assertEquals(listOf("StartupProcedure", "CheckForUpdateProcedure"), ran)
    assertTrue(logFile.readText().contains("StartupProcedure timer stopped"))

    val third = TaskRequest(task("Relaunch"))
    scheduler.deploy(third)
    assertTrue(third.completion.isCompleted)
  }

  @Test
  fun theEmbeddedLoadResumesThroughItsFrame() = runBlocking {
    var started: Continuation<Unit>? = null
    val update = UpdateEntity("embedded", Date(1), "1", "scope", JSONObject())
    val loader = object : UpdateLoader {
      override suspend fun load(callback: LoaderCallback): LoaderResult {
        suspendCancellableCoroutine<Unit> { started = it }
        return LoaderResult(update)
      }
    }
    val result = GlobalScope.async(Dispatchers.Unconfined) { EmbeddedLoaderHandle(loader).load() }
    assertFalse(result.isCompleted)
    started!!.resume(Unit)
    assertEquals(update, result.await())
  }
}
