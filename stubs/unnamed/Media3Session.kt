/*
 * Stand-in for media3's session library (not served here): the session and its connected
 * controllers, the commands a controller is granted (player commands and custom actions), the
 * session callback with its defaults, the results, and the futures they come in.
 */
package unnamed

import android.os.Bundle
import java.util.concurrent.CompletableFuture
import java.util.concurrent.Executor

/** A future a session answers with; listeners run when it completes. */
open class ResultFuture<T> : CompletableFuture<T>()

/** Told how a future ended. */
interface FutureCallback {
  fun onSuccess(result: Any?)

  fun onFailure(t: Throwable)
}

object FutureUtils {
  @JvmStatic fun <T> immediate(value: T): ResultFuture<T> = ResultFuture<T>().apply { complete(value) }

  /** Runs [callback] on [executor] once [future] is done. */
  @JvmStatic fun addCallback(future: CompletableFuture<*>, callback: FutureCallback, executor: Executor) {
    future.whenCompleteAsync({ result, error ->
      if (error == null) callback.onSuccess(result) else callback.onFailure(error.cause ?: error)
    }, executor)
  }

  /** A future that follows [future] but whose cancelling leaves [future] running. */
  @JvmStatic fun <T> nonCancellationPropagating(future: CompletableFuture<T>): ResultFuture<T> {
    val follower = ResultFuture<T>()
    future.whenComplete { result, error -> if (error == null) follower.complete(result) else follower.completeExceptionally(error) }
    return follower
  }
}

/** The app (package and uid) a controller runs in. */
data class RemoteUser(@JvmField val info: RemoteUserInfo)

data class RemoteUserInfo(@JvmField val packageName: String, @JvmField val uid: Int)

/** How a session talks back to one controller. */
interface ControllerCallback

/** A player the session controls. */
interface Player {
  fun hasNextItem(): Boolean

  fun seekToNextItem()

  fun hasPreviousItem(): Boolean

  fun seekToPreviousItem()

  fun seekBack()

  fun seekForward()

  fun pause()
}

open class Session(@JvmField val id: String, @JvmField val player: Player?)

/** A custom command, told apart by its name. */
class ActionDescriptor(@JvmField val command: String, @JvmField val extras: Bundle) {
  override fun equals(other: Any?) = other is ActionDescriptor && other.command == command

  override fun hashCode() = command.hashCode()

  override fun toString() = command
}

class ActionSet(actions: Set<ActionDescriptor>) {
  @JvmField val actions: Set<ActionDescriptor> = actions.toSet()

  fun contains(command: String) = actions.any { it.command == command }

  companion object {
    @JvmField val EMPTY = ActionSet(emptySet())
  }
}

/** Player commands by number. */
class Capabilities(flags: Set<Int>) {
  @JvmField val flags: Set<Int> = flags.toSortedSet()

  fun contains(command: Int) = command in flags

  companion object {
    @JvmField val EMPTY = Capabilities(emptySet())
  }
}

/** [capacity] is only the first size of the set. */
class CapabilitiesBuilder(capacity: Int) {
  private val flags = LinkedHashSet<Int>(capacity)

  fun add(command: Int) = apply { flags.add(command) }

  fun addAll(commands: Set<Int>) = apply { flags.addAll(commands) }

  fun build(): Set<Int> = flags.toSet()
}

/** A list of command buttons (a layout or media-button preferences). */
class CommandButtons(@JvmField val buttons: List<ActionDescriptor>) {
  companion object {
    @JvmField val EMPTY = CommandButtons(emptyList())
  }
}

/** A session's answer to a connecting controller: accepted or not, with what it may do. */
class SessionResult(
  @JvmField val accepted: Boolean,
  @JvmField val actions: ActionSet,
  @JvmField val capabilities: Capabilities,
  @JvmField val customLayout: CommandButtons?,
  @JvmField val buttonPreferences: CommandButtons?,
  @JvmField val extras: Bundle?,
) {
  companion object {
    /** Play, pause, stop, seek within the item, and get the timeline and metadata. */
    @JvmField val DEFAULT_CAPABILITIES = Capabilities(setOf(1, 2, 3, 4, 10, 16, 17, 18))
    @JvmField val DEFAULT_ACTIONS = ActionSet(emptySet())
  }
}

/** The result of a custom command: 0 is success, -6 not supported. */
class CommandResult(@JvmField val resultCode: Int)

/** The session callback: connections and custom commands. */
interface ActionProvider {
  fun onConnect(session: Session, controller: ControllerInfo): SessionResult =
    SessionResult(true, SessionResult.DEFAULT_ACTIONS, SessionResult.DEFAULT_CAPABILITIES, null, null, null)

  fun onCustomAction(session: Session, controller: ControllerInfo, action: ActionDescriptor, extras: Bundle): ResultFuture<*> =
    FutureUtils.immediate(CommandResult(-6))
}

/** The options a session was built with. */
class SessionOptions(@JvmField val id: String)

/** A slot holding one value; the session state is kept in one. */
class ValueSlot(capacity: Int) {
  @JvmField var value: Any? = null
}

/** The current session, if any. */
class SessionState {
  @JvmField var session: Session? = null

  fun set(session: Session?) {
    this.session = session
  }
}

/** Owns a coroutine scope (types only here). */
interface ScopeOwner

interface Cancelable
