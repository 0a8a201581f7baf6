/*
 * Holds a placeholder layout for a React Native component name that has no registered native view,
 * logging a non-crashing soft exception when a non-empty name is set.
 */
package unnamed

import android.content.Context
import android.widget.LinearLayout
import com.facebook.react.bridge.ReactNoCrashSoftException
import com.facebook.react.bridge.ReactSoftExceptionLogger

public class UnimplementedView(reactContext: Context) : LinearLayout(reactContext) {
  @JvmField public var componentName: String? = null

  /**
   * A repeated identical name returns early, so a report is logged only when the name changes; an
   * empty name is stored but not reported.
   */
  internal fun setName(name: String) {
    if (name == componentName) {
      return
    }
    componentName = name
    if (name.length == 0) {
      return
    }
    val e =
        ReactNoCrashSoftException(
            "UnimplementedView: native component '" +
                name +
                "' is not registered. Ensure the native library defines a ViewManager for this component."
        )
    ReactSoftExceptionLogger.logSoftException("ReactUnimplementedView", e)
  }
}
