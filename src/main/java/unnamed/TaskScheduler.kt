/*
 * Runs task requests. deploy names a log message after the task, timestamps it, executes the task
 * with a progress callback built from that entry and request, and then completes the request.
 */
package unnamed

import kotlinx.coroutines.channels.Channel

class TaskScheduler(
  @JvmField val settings: LogMessageFactory,
  @JvmField val logger: Logger,
  @JvmField val scopeHandle: CoroutineScopeHandle,
) {
  @JvmField
  val channel: Channel<TaskRequest> = ChannelFactory.create(Int.MAX_VALUE, null, null, 6)

  @JvmField
  val pending: PendingQueue = PendingQueue()

  init {
    // Launches a background block in scopeHandle as soon as the scheduler is built.
    Launcher.launch(scopeHandle, null, null, SuspendBlock(this, null, 21), 3)
  }

  suspend fun deploy(request: TaskRequest) {
    val factory = settings
    val name = request.task.taskName()
    val writer = factory.writer
    val message = LogMessage(factory, name)
    val entry = TimedLogEntry(System.currentTimeMillis(), writer, message)
    request.task.execute(TaskProgressCallback(entry, request, this))
    request.completion.complete()
  }
}
