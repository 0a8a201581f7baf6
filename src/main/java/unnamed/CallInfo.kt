package unnamed

/** A ringing call, as its push described it. */
data class CallInfo(
  val callId: String,
  val conversationId: String?,
  val callerName: String?,
  val avatarUrl: String?,
  val video: Boolean,
  val declineUrl: String?,
  val expiresAtMillis: Long
)
