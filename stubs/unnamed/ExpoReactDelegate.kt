/*
 * Stand-in for Expo's ReactActivityDelegateWrapper launch (not served here): a React activity and its
 * delegate field, the launch session that waits for the startup gate, installs the delegate, then
 * loads the app and starts its main component on the host's instance.
 */
package unnamed

import android.app.Activity
import android.content.pm.ActivityInfo
import android.os.Bundle
import android.view.Window
import com.facebook.react.runtime.ReactHostImpl
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.flow.MutableStateFlow

/** A React activity: its main component and its delegate (the field "e"). */
open class HostActivity : Activity() {
  @JvmField var e: Any? = null

  open fun getMainComponentName(): String? = null
}

/** The delegate the launch installs: the activity, the host it runs and the launch options. */
class LaunchDelegate(@JvmField val activity: Activity, @JvmField val reactHost: ReactHostImpl?, @JvmField val launchOptions: Bundle?)

/** Opens once the app's startup work is done. */
class StartupGate {
  @JvmField val opened = CompletableDeferred<Unit>()
}

object WindowColorMode {
  @JvmStatic fun enableWideColorGamut(window: Window) {
    window.colorMode = ActivityInfo.COLOR_MODE_WIDE_COLOR_GAMUT
  }
}

class LaunchSession(
  @JvmField val reactActivity: HostActivity,
  private val reactHost: ReactHostImpl?,
  private val wideColorGamut: Boolean,
  private val launchOptions: Bundle?,
) {
  @JvmField val startupState = MutableStateFlow(StartupGate())
  @JvmField val startedSignal = CompletableDeferred<Unit>()
  @JvmField var loaded = false

  val activity: Activity get() = reactActivity

  fun isWideColorGamutEnabled() = wideColorGamut

  fun composeLaunchOptions(): Bundle? = launchOptions

  fun getPlainActivity(): Activity = reactActivity

  fun getReactHost(): ReactHostImpl? = reactHost

  companion object {
    @JvmStatic suspend fun awaitStartup(gate: StartupGate) = gate.opened.await()

    @JvmStatic fun loadApp(session: LaunchSession) {
      session.loaded = true
    }

    /** Starts the main component's surface on the host's instance. */
    @JvmStatic fun startApp(session: LaunchSession, mainComponentName: String?, prerender: Boolean) {
      val instance = session.reactHost?.instance ?: return
      val surface = InstanceTask(mainComponentName!!)
      if (prerender) instance.prerenderSurface(surface) else instance.startSurface(surface)
    }
  }
}
