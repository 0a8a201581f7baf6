/* Stand-in for androidx.transition (not served here): its set, fade and bounds transitions over the platform's. */
package unnamed

import android.transition.ChangeBounds
import android.transition.Fade
import android.transition.TransitionSet

open class TransitionGroup : TransitionSet()

class FadeTransition(fadingMode: Int) : Fade(fadingMode)

class BoundsTransition : ChangeBounds()
