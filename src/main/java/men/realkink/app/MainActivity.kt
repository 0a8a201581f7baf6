package men.realkink.app

import android.app.Activity
import android.content.Intent
import android.os.Bundle

/** The launcher: hosts the JS app (not here) and hands its new intents and visibility to the modules. */
class MainActivity : Activity() {
  private val app get() = application as MainApplication

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    app.startModules()
  }

  override fun onNewIntent(intent: Intent) {
    super.onNewIntent(intent)
    setIntent(intent)
    app.modules?.onNewIntent(intent)
  }

  override fun onResume() {
    super.onResume()
    app.modules?.onHostResume(this)
  }

  override fun onPause() {
    app.modules?.onHostPause()
    super.onPause()
  }

  override fun onDestroy() {
    if (isFinishing) app.stopModules()
    super.onDestroy()
  }
}
