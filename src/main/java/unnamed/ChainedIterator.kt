/*
 * Iterates one sequence built from iterators. In mode 0, current is drained before other. In mode
 * 1, each ViewGroup that is returned is entered at once, and the list held in other serves as a
 * stack of outer iterators.
 */
package unnamed

import android.view.View
import android.view.ViewGroup

/**
 * Mode 0 walks the first iterator and then the second one; mode 1 walks a view tree depth-first,
 * keeping the iterators of the parent groups on a stack.
 */
class ChainedIterator : Iterator<Any?> {
  @JvmField
  var current: Iterator<Any?>

  @JvmField
  val other: Any

  @JvmField
  val mode: Int

  constructor(main: ViewGroupIterator) : super() {
    current = main
    other = ArrayList<Iterator<Any?>>()
    mode = 1
  }

  constructor(main: Iterator<Any?>, secondary: Iterator<Any?>) : super() {
    current = main
    other = secondary
    mode = 0
  }

  override fun next(): Any? {
    when (mode) {
      0 -> {
        val first = current
        // Once current is empty, the call goes to other, which throws if it is empty too.
        return if (first.hasNext()) {
          first.next()
        } else {
          (other as Iterator<*>).next()
        }
      }

      else -> {
        val v = current.next()
        @Suppress("UNCHECKED_CAST")
        val stack = other as ArrayList<Iterator<Any?>>
        // Elements must be Views; a plain View gives null here, so nothing is pushed.
        val viewGroup = (v as View) as? ViewGroup
        val iit = viewGroup?.let { ViewGroupIterator(it) }
        if (iit != null && iit.hasNext()) {
          stack.add(current)
          current = iit
        } else {
          // Climb back up to the nearest parent that still has children left.
          while (!current.hasNext() && stack.isNotEmpty()) {
            current = stack.last()
            stack.removeLast()
          }
        }
        return v
      }
    }
  }

  /**
   * Checking current alone is enough, because next leaves it non-empty unless the stack is empty.
   */
  override fun hasNext(): Boolean {
    when (mode) {
      0 -> return current.hasNext() || (other as Iterator<*>).hasNext()
      else -> return current.hasNext()
    }
  }
}
