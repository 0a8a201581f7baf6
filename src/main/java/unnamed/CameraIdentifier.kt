package unnamed

data class CameraIdentifier(val cameraIds: List<String>, val compatId: CompatId?) {

  /**
   * An empty list is rejected here, so internalId only has to check for more than one ID.
   */
  init { Checks.checkArgument("Camera ID set cannot be empty.", cameraIds.isNotEmpty()) }

  /** Returns the only camera ID in this set. Throws if there are multiple camera IDs. */
  val internalId: String
    get() {
      Checks.checkState(
        "getInternalId() is only available for single-camera identifiers.",
        cameraIds.size == 1
      )
      return cameraIds.first()
    }

  /**
   * Example: "CameraIdentifier{cameraIds=0,1}", with compatId shown only when it is non-null.
   */
  override fun toString(): String =
    "CameraIdentifier{" +
      "cameraIds=${cameraIds.joinToString(",")}" +
      (if (compatId != null) ", compatId=$compatId" else "") +
      '}'
}
