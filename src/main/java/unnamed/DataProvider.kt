package unnamed

interface DataProvider {
    val data: EventBatch

    suspend fun collectWith(block: suspend (Any?) -> Any?): Any?
}
