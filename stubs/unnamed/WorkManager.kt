/*
 * Stand-in for WorkManager's constraint tracking (not here): a work spec's constraints, one
 * controller per constraint kind watching whether it is met, and the tracker combining the
 * controllers of a spec's constraints into a flow of states.
 */
package unnamed

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged

class WorkSpecEntry(@JvmField val id: String, @JvmField val constraints: Set<String>)

sealed class ConstraintsState {
  object ConstraintsMet : ConstraintsState()

  data class ConstraintsNotMet(val reason: String) : ConstraintsState()
}

fun interface ConstraintsStateListener {
  fun onConstraintsStateChanged(spec: WorkSpecEntry, state: ConstraintsState)
}

/** Whether one kind of constraint (e.g. "network", "charging") is met now. */
class ConstraintController(@JvmField val constraint: String, met: Boolean) {
  @JvmField val met = MutableStateFlow(met)
}

class ConstraintsTrackerHandle(private val controllers: List<ConstraintController>) {
  /** Met while every constraint of [spec] is; else not met, naming the first one that is not. */
  fun track(spec: WorkSpecEntry): Flow<ConstraintsState> {
    val relevant = controllers.filter { it.constraint in spec.constraints }
    return combine(relevant.map { it.met }) { states ->
      val unmet = relevant.indices.firstOrNull { !states[it] }
      if (unmet == null) ConstraintsState.ConstraintsMet else ConstraintsState.ConstraintsNotMet(relevant[unmet].constraint)
    }.distinctUntilChanged()
  }
}

object LogTags {
  /** WorkManager's tags: "WM-" and the name, cut to logcat's 23 characters. */
  @JvmStatic fun withPrefix(name: String): String = ("WM-$name").take(23)
}
