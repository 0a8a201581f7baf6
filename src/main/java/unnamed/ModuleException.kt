package unnamed

import expo.modules.kotlin.exception.CodedException

/** A module's own failure, reported to JS as the module's error. */
open class ModuleException(message: String?, cause: Throwable?) : CodedException(message, cause) {
  constructor(message: String?) : this(message, null)

  /** The form with the cause left out ([mask] marks it as defaulted). */
  constructor(message: String?, mask: Int) : this(message, null)
}
