/*
 * Stand-in for androidx.fragment's manager (not served here) as its permission-result callback
 * reaches it: the pending permission requests and the active fragments by their ids; the launches
 * waiting for activity results and the fragments they go to; an operation
 * and the transition effects it waits for.
 */
package unnamed

import android.util.Log
import java.util.ArrayDeque

class PermissionRequest(@JvmField val who: String, @JvmField val requestCode: Int)

/** The manager: its permission requests and launches waiting for results, and its fragments. */
open class FragmentManager {
  @JvmField val pendingRequests = ArrayDeque<PermissionRequest>()
  @JvmField val pendingLaunches = ArrayDeque<LaunchRecord>()
  @JvmField val store = FragmentStore()

  companion object {
    @JvmStatic fun isLoggingEnabled(level: Int) = Log.isLoggable("FragmentManager", level)
  }
}

/** An activity a fragment started for a result. */
class LaunchRecord(@JvmField val who: String, @JvmField val requestCode: Int)

class ActivityOutcome(@JvmField val resultCode: Int, @JvmField val data: android.content.Intent?)

/** A fragment as its activity and permission results reach it. */
open class Fragment {
  open fun onActivityResult(requestCode: Int, resultCode: Int, data: android.content.Intent?) {}

  open fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {}
}

class FragmentStore {
  private val active = HashMap<String, Fragment>()

  fun add(who: String, fragment: Fragment) {
    active[who] = fragment
  }

  fun findByWho(who: String): Fragment? = active[who]
}

/** A transition run for an operation. */
class TransitionEffect

/** A fragment operation: done once each of its effects has completed. */
open class SpecialEffectOperation {
  @JvmField val effects = LinkedHashSet<TransitionEffect>()
  @JvmField var completed = false

  fun completeEffect(effect: TransitionEffect) {
    if (effects.remove(effect) && effects.isEmpty()) completed = true
  }
}
