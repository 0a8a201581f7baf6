package unnamed

/** Kind 9: a failed usage log starts VisionUsageLogger's 30 minutes without logging at its call time. */
class TimestampCallback(private val logger: VisionUsageLogger, private val timeMillis: Long, private val kind: Int) : FailureListener {
  override fun onFailure(error: Exception) {
    logger.lastLogTimeMs.set(timeMillis)
  }
}
