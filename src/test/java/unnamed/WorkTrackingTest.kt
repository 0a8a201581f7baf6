/*
 * Checks that startTracking reports the combined constraint state of one work spec as its required
 * controllers change, and stops after cancel.
 */
package unnamed

import kotlinx.coroutines.Dispatchers
import org.junit.Assert.assertEquals
import org.junit.Test

class WorkTrackingTest {
  @Test
  fun theListenerHearsEachConstraintChangeUntilCancelled() {
    val network = ConstraintController("network", false)
    val charging = ConstraintController("charging", true)
    val idle = ConstraintController("idle", false)
    val spec = WorkSpecEntry("sync", setOf("network", "charging"))
    val heard = ArrayList<ConstraintsState>()
    val job = ConstraintsTrackerUtils.startTracking(
      ConstraintsTrackerHandle(listOf(network, charging, idle)), spec, CoroutineContextHandle(Dispatchers.Unconfined),
    ) { _, state -> heard += state }
    network.met.value = true
    idle.met.value = true
    charging.met.value = false
    job.cancel()
    charging.met.value = true
    // The first report is NotMet for network. Idle is not in the spec, so its change adds nothing.
    // Charging going false reports it, and the change after cancel is not heard.
    assertEquals(
      listOf(ConstraintsState.ConstraintsNotMet("network"), ConstraintsState.ConstraintsMet, ConstraintsState.ConstraintsNotMet("charging")),
      heard,
    )
    assertEquals("WM-WorkConstraintsTrack", ConstraintsTrackerUtils.TAG)
  }
}
