package unnamed

/** The stream of values a DataProvider publishes. */
typealias EventBatch = kotlinx.coroutines.flow.Flow<Any?>
