package men.realkink.app

import android.app.NotificationManager
import android.content.Intent
import expo.modules.rkmcalls.RkmCallMessagingService
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper

/**
 * The app's start under Robolectric, its host here: the host creates the Application from the
 * manifest, then this launches the launcher activity as the home screen would, and prints what
 * started. With -Dpush=key=value,key=value it then delivers that data push as the messaging system
 * would, and prints the notifications, JS events and activities it led to.
 * Run with the README's start command; the test run leaves it out.
 */
@RunWith(RobolectricTestRunner::class)
class Start {
  @Test
  fun start() {
    unnamed.AndroidKeyStoreProvider.install()
    val app = RuntimeEnvironment.getApplication() as MainApplication
    println("started application ${app.javaClass.name}")
    val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
    val activity = Robolectric.buildActivity(MainActivity::class.java, launch).setup().get()
    println("started launcher ${activity.javaClass.name}, JS modules ${app.modules!!.moduleNames}")
    val push = System.getProperty("push")?.takeIf { it.isNotBlank() } ?: return

    app.modules!!.jsListener = { module, event, body -> println("JS event $module.$event $body") }
    val intent = Intent("com.google.firebase.MESSAGING_EVENT")
    push.split(",").map { it.split("=", limit = 2) }.forEach { (key, value) -> intent.putExtra(key, value) }
    println("push ${intent.extras}")
    Robolectric.buildService(RkmCallMessagingService::class.java, intent).create().startCommand(0, 1)
    ShadowLooper.idleMainLooper()
    shadowOf(app.getSystemService(NotificationManager::class.java)).allNotifications.forEach {
      println("notification on ${it.channelId}: ${it.extras.getCharSequence("android.title")} / ${it.extras.getCharSequence("android.text")}")
    }
    generateSequence { shadowOf(app).nextStartedActivity }.forEach { println("started activity ${it.component?.className}") }
  }
}
