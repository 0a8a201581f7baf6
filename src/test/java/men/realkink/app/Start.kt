package men.realkink.app

import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/**
 * The app's start under Robolectric, its host here: the host creates the Application from the
 * manifest, then this launches the launcher activity as the home screen would, and prints both.
 * Run with the README's start command; the test run leaves it out.
 */
@RunWith(RobolectricTestRunner::class)
class Start {
  @Test
  fun start() {
    val app = RuntimeEnvironment.getApplication()
    println("started application ${app.javaClass.name}")
    val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
    val activity = Robolectric.buildActivity(MainActivity::class.java, launch).setup().get()
    println("started launcher ${activity.javaClass.name}")
    println("modules ${(app as MainApplication).modules!!.moduleNames}")
  }
}
