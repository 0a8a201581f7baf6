/*
 * Runs a sync action picked by id, either directly through Syncer.sync or as a combined task.
 */
package unnamed

import kotlin.coroutines.CoroutineContext

class ActionLambda(
    val id: Int,
    val syncer: Syncer,
    val context: CoroutineContext,
    val force: Boolean,
) {
    suspend fun invoke() {
        // Id 0 pairs ConditionalTask with SyncerCallback through TaskRunner; every other id syncs
        // directly.
        when (id) {
            0 -> {
                val block = ConditionalTask(syncer, force)
                val block2 = SyncerCallback(syncer, 6)
                TaskRunner.execute(context, CombinedTask(block, block2, null, 2))
            }

            else -> Syncer.sync(syncer, context, force)
        }
    }
}
