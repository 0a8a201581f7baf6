/*
 * A suspend lambda that ignores its scope and type and processes its owner.
 */
package unnamed

import kotlinx.coroutines.CoroutineScope

class ResumeLambda(
    val owner: SuspendWorker,
    val type: Int
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        SuspendWorker.process(owner)
    }
}
