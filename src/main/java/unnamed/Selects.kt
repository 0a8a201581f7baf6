@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "UNCHECKED_CAST")

package unnamed

import kotlinx.coroutines.channels.BufferedChannel
import kotlinx.coroutines.selects.SelectClause1
import kotlinx.coroutines.selects.SelectClause1Impl
import kotlinx.coroutines.selects.SelectInstance

/** A buffered channel whose onReceive clause registers through [RegisterSelectReference]. */
internal class SelectImpl<E>(capacity: Int) : BufferedChannel<E>(capacity) {
  private val receiveClause: SelectClause1<E> get() = super.onReceive

  override val onReceive: SelectClause1<E>
    get() = receiveClause.let {
      SelectClause1Impl(this, RegisterSelectReference.instance as Function3<Any, SelectInstance<*>, Any?, Unit>, it.processResFunc, it.onCancellationConstructor)
    }

  /** Registers [select] as a receiver waiting on this channel. */
  fun registerSelectForReceive(select: SelectInstance<*>) = receiveClause.regFunc(this, select, null)
}
