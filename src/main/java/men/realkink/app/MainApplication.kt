package men.realkink.app

import android.app.Application
import unnamed.AppContextRef
import unnamed.AudioRouteModule
import unnamed.RkmCallsModule

class MainApplication : Application() {
  /** The JS modules, running while the launcher hosts the JS app. */
  var modules: AppContextRef? = null

  fun startModules(): AppContextRef = modules ?: AppContextRef(this).also {
    modules = it
    it.register(RkmCallsModule())
    it.register(AudioRouteModule())
  }

  fun stopModules() {
    modules?.destroy()
    modules = null
  }
}
