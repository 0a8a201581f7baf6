/*
 * Exposes a flow of untyped values and a suspending way to collect them.
 */
package unnamed

import kotlinx.coroutines.flow.Flow

interface DataProvider {
    val data: Flow<Any?>

    suspend fun collectWith(block: suspend (Any?) -> Any?): Any?
}
