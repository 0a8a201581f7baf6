/*
 * Stand-in for androidx.lifecycle (not here): a lifecycle whose registry moves through the states
 * and tells its observers of each event, and the lookup of a view tree's lifecycle owner.
 */
package unnamed

import android.view.View
import java.util.WeakHashMap

enum class LifecycleStage { DESTROYED, INITIALIZED, CREATED, STARTED, RESUMED }

enum class LifecycleEvent { ON_CREATE, ON_START, ON_RESUME, ON_PAUSE, ON_STOP, ON_DESTROY }

fun interface LifecycleEventObserver {
  fun onStateChanged(owner: LifecycleOwnerHandle?, event: LifecycleEvent)
}

interface LifecycleOwnerHandle {
  val lifecycle: LifecycleHandle
}

abstract class LifecycleHandle {
  abstract fun addObserver(observer: Any)

  abstract fun removeObserver(observer: Any)
}

/** The lifecycle of an owner, moved by its owner; observers hear the events of each move. */
class LifecycleRegistryHandle(private val owner: LifecycleOwnerHandle?) : LifecycleHandle() {
  @JvmField var currentState = LifecycleStage.INITIALIZED
  private val observers = ArrayList<LifecycleEventObserver>()

  override fun addObserver(observer: Any) {
    observers += observer as LifecycleEventObserver
  }

  override fun removeObserver(observer: Any) {
    observers -= observer as LifecycleEventObserver
  }

  fun moveTo(state: LifecycleStage) {
    while (currentState != state) {
      val up = state > currentState
      val event = when (currentState) {
        LifecycleStage.INITIALIZED -> if (up) LifecycleEvent.ON_CREATE else LifecycleEvent.ON_DESTROY
        LifecycleStage.CREATED -> if (up) LifecycleEvent.ON_START else LifecycleEvent.ON_DESTROY
        LifecycleStage.STARTED -> if (up) LifecycleEvent.ON_RESUME else LifecycleEvent.ON_STOP
        LifecycleStage.RESUMED -> LifecycleEvent.ON_PAUSE
        LifecycleStage.DESTROYED -> return
      }
      currentState = when (event) {
        LifecycleEvent.ON_CREATE, LifecycleEvent.ON_STOP -> LifecycleStage.CREATED
        LifecycleEvent.ON_START, LifecycleEvent.ON_PAUSE -> LifecycleStage.STARTED
        LifecycleEvent.ON_RESUME -> LifecycleStage.RESUMED
        LifecycleEvent.ON_DESTROY -> LifecycleStage.DESTROYED
      }
      observers.toList().forEach { it.onStateChanged(owner, event) }
    }
  }
}

/** ViewTreeLifecycleOwner: the owner set on a view or on the nearest of its parents. */
object LifecycleOwnerLookup {
  private val owners = WeakHashMap<View, LifecycleOwnerHandle>()

  @JvmStatic fun set(view: View, owner: LifecycleOwnerHandle?) {
    owners[view] = owner
  }

  @JvmStatic fun find(view: View): LifecycleOwnerHandle? {
    var current: Any? = view
    while (current is View) {
      owners[current]?.let { return it }
      current = current.parent
    }
    return null
  }
}
