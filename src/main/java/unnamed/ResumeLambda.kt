package unnamed

class ResumeLambda(
    val owner: SuspendWorker,
    val type: Int
) : suspend (CoroutineScopeHolder) -> Unit {

    /**
     * Each call just hands the owner to SuspendWorker.process. The scope and type are not used.
     */
    override suspend fun invoke(scope: CoroutineScopeHolder) {
        SuspendWorker.process(owner)
    }
}
