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

class FragmentStore {
  private val active = HashMap<String, Any>()

  fun add(who: String, fragment: Any) {
    active[who] = fragment
  }

  fun findByWho(who: String): Any? = active[who]
}

open class ConstructorTagB {
  @JvmField val pendingRequests = ArrayDeque<PermissionRequest>()
  @JvmField val store = FragmentStore()

  companion object {
    @JvmStatic fun isLoggingEnabled(level: Int) = Log.isLoggable("FragmentManager", level)
  }
}

/** An activity a fragment started for a result. */
class LaunchRecord(@JvmField val who: String, @JvmField val requestCode: Int)

class ActivityOutcome(@JvmField val resultCode: Int, @JvmField val data: android.content.Intent?)

/** A fragment as its activity results reach it. */
open class FragmentEntry {
  open fun onActivityResult(requestCode: Int, resultCode: Int, data: android.content.Intent?) {}
}

class FragmentEntries {
  private val active = HashMap<String, FragmentEntry>()

  fun add(who: String, fragment: FragmentEntry) {
    active[who] = fragment
  }

  fun findByWho(who: String): FragmentEntry? = active[who]
}

/** The manager's launches waiting for results, and its fragments. */
class FragmentRegistry {
  @JvmField val pendingLaunches = ArrayDeque<LaunchRecord>()
  @JvmField val store = FragmentEntries()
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
