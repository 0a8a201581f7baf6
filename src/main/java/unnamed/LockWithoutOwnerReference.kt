/*
 * Suspend lambda that locks a given Mutex with no owner token.
 */
package unnamed

import kotlinx.coroutines.sync.Mutex

object LockWithoutOwnerReference {
    @JvmStatic
    val lockWithoutOwner: suspend (Mutex) -> Unit = { it.lock() }
}
