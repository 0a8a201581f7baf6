/*
 * Checks that HeartbeatRegistrar stores at most one heartbeat per user agent per day, and that it
 * returns stored heartbeats as a header string: URL-safe Base64 of gzipped JSON. Each stored entry
 * is handed out once and afterwards reads as empty. Nothing is stored when there are no consumers
 * or while the user is locked. Each task is read at once with getResult. The last test checks that
 * LazyValue runs its initializer only once.
 */
package unnamed

import android.content.Context
import android.os.UserManager
import android.util.Base64
import java.io.ByteArrayInputStream
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import java.util.zip.GZIPInputStream
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class FirebaseHeartbeatTest {
  private val context: Context = RuntimeEnvironment.getApplication()
  /**
   * ConfigProvider reads this var on each trigger, so changing it changes the user agent recorded
   * next.
   */
  private var agent = "app/1"

  private fun registrar(consumers: Set<String>) = HeartbeatRegistrar(context, "app", consumers, ConfigProvider { agent }, TaskUtil.DIRECT)

  /**
   * The two triggers under "app/1" on the same day collapse to one entry, and "app/2" adds a
   * second. Each entry's dates list holds only today's UTC date.
   */
  @Test fun oneHeartbeatADayPerUserAgentGoesIntoTheHeader() {
    val registrar = registrar(setOf("messaging"))
    registrar.triggerHeartbeat()
    registrar.triggerHeartbeat()
    agent = "app/2"
    registrar.triggerHeartbeat()

    val header = registrar.getAppInfoString().getResult() as String
    val json = JSONObject(String(GZIPInputStream(ByteArrayInputStream(Base64.decode(header, Base64.URL_SAFE))).readBytes()))
    // The date is formatted in UTC as yyyy-MM-dd to match the stored value.
    val today = SimpleDateFormat("yyyy-MM-dd", Locale.US).apply { timeZone = TimeZone.getTimeZone("UTC") }.format(Date())
    val beats = json.getJSONArray("heartbeats")
    assertEquals(2, beats.length())
    for (i in 0 until 2) {
      assertEquals("app/${i + 1}", beats.getJSONObject(i).getString("agent"))
      assertEquals("[\"$today\"]", beats.getJSONObject(i).getJSONArray("dates").toString())
    }
    // Sent heartbeats are not sent again.
    assertEquals("", registrar.getAppInfoString().getResult())
  }

  /**
   * A registrar with no consumers stores nothing, which a new registrar with a consumer then reads
   * back as empty. After a stored trigger, a locked user also yields an empty string.
   */
  @Test fun nothingIsStoredWithoutConsumersOrWhileTheUserIsLocked() {
    registrar(emptySet()).triggerHeartbeat()
    assertEquals("", registrar(setOf("messaging")).getAppInfoString().getResult())

    registrar(setOf("messaging")).triggerHeartbeat()
    shadowOf(context.getSystemService(UserManager::class.java)).setUserUnlocked(false)
    assertEquals("", registrar(setOf("messaging")).getAppInfoString().getResult())
  }

  @Test fun lazyValueComputesOnce() {
    var calls = 0
    // calls is incremented on every initializer run, so a second get that returns 1 shows the
    // cached value was reused.
    val value = LazyValue(object : Initializer {
      override fun get(): Any = ++calls
    })
    assertEquals(1, value.get())
    assertEquals(1, value.get())
    assertEquals(1, calls)
  }
}
