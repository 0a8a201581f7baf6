package unnamed

/** A module's own failure, reported to JS as the module's error. */
open class ModuleException(message: String?, cause: Throwable?) : ga(message, cause)
