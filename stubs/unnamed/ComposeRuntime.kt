/*
 * Stand-in for the parts of the Compose runtime (androidx.compose.runtime, not served here) that the
 * app's code reaches under short names. FileTransferCoroutine's frame loop works on TransferManager
 * (the recomposer), TransferTask (a composition), FrameClock and FrameWork; ObjectSet, PairList and
 * the rest are its collections. The composables run on one composer (Composer and the names
 * below it) over a tree of groups that keeps remembered slots, compared arguments and emitted nodes
 * between recompositions. Change-list operations, int states, a state list and the snapshot switch
 * that turns read observation off serve the node files.
 */
package unnamed

import java.util.concurrent.atomic.AtomicInteger
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.resume
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine

/** A MutableState: a value that composables read and write. */
class MutableState<T>(var value: T)

/** A composition: recompose runs its work; stop and pause end or hold it. */
open class TransferTask(private val work: () -> Unit) {
  var stopped = false
  var paused = false

  fun recompose() = work()

  fun stop() {
    stopped = true
  }

  fun pause() {
    paused = true
  }
}

class EntryReference

class PendingAction(val kind: Int) : Runnable {
  override fun run() {}
}

/** Actions posted to run after a frame, kept in order. */
class ActionQueue {
  val posted = ArrayList<Runnable>()

  fun post(action: Runnable) {
    posted += action
  }
}

class TransferStatus {
  /** Invalidations since the last frame. */
  val count = AtomicInteger()
  val actions = ActionQueue()
}

class TransferManager {
  val lock = Any()
  var workContinuation: CancellableContinuation<Unit>? = null
  val pendingTasks = ArrayList<Any?>()
  val removedReferences = ArrayList<Any?>()
  val stateMaps = Pair(HashMap<Any?, Any?>(), HashMap<Any?, Any?>())
  val pendingStates = HashMap<Any?, Any?>()
  val referenceStates = HashMap<EntryReference, Any?>()
  val status = TransferStatus()
  val released = ArrayList<TransferTask>()

  fun hasPendingWork() = synchronized(lock) { pendingTasks.isNotEmpty() }

  fun hasFrameWork() = hasPendingWork()

  fun release(task: TransferTask) {
    released += task
  }

  /** Queues task for the next frame and wakes the frame loop if it waits. */
  fun invalidate(task: TransferTask) {
    val waiting = synchronized(lock) {
      pendingTasks += task
      status.count.incrementAndGet()
      workContinuation.also { workContinuation = null }
    }
    waiting?.resume(Unit)
  }
}

/** One frame's work: recomposes every task that was pending when the frame came. */
class FrameWork(
  private val owner: TransferManager,
  sharedSet: ObjectSet,
  appliedSet: ObjectSet,
  private val pendingList: MutableList<Any?>,
  queuedList: MutableList<Any?>,
  pendingSet: ObjectSet,
  activeList: MutableList<Any?>,
  activeSet: ObjectSet,
  sharedView: ObjectSetView,
) : (Long) -> Unit {
  override fun invoke(frameTimeNanos: Long) {
    FileTransferCoroutine.drainPendingTasks(pendingList, owner)
    pendingList.forEach { (it as TransferTask).recompose() }
    pendingList.clear()
  }
}

/** A frame clock driven by hand: each sendFrame runs the frame work waiting for it. A coroutine context can carry it. */
class FrameClock : AbstractCoroutineContextElement(FrameClock) {
  private val waiting = ArrayList<Pair<(Long) -> Unit, CancellableContinuation<Unit>>>()

  suspend fun withFrame(onFrame: (Long) -> Unit) = suspendCancellableCoroutine { continuation ->
    synchronized(waiting) { waiting += onFrame to continuation }
  }

  /** withFrame for a caller that hands its continuation in itself. */
  fun awaitFrame(continuation: Continuation<*>, onFrame: (Long) -> Unit): Any? = callSuspending(continuation) { withFrame(onFrame) }

  fun sendFrame(frameTimeNanos: Long) {
    val due = synchronized(waiting) { waiting.toList().also { waiting.clear() } }
    due.forEach { (work, continuation) ->
      work(frameTimeNanos)
      continuation.resume(Unit)
    }
  }

  companion object Key : CoroutineContext.Key<FrameClock>
}

object FrameClocks {
  /** The frame clock of a coroutine context. */
  @JvmStatic fun of(context: CoroutineContext): FrameClock = context[FrameClock] ?: error("No frame clock in $context")
}

/** A frame callback; kind 2 only waits for the frame. */
class FrameClockCallback(private val kind: Int) : (Long) -> Unit {
  override fun invoke(frameTimeNanos: Long) {}
}

class ObjectSet {
  val elements = arrayOfNulls<Any?>(7)
  val metadata = longArrayOf(LAST_GROUP, EMPTY_GROUP)

  fun clear() {
    elements.fill(null)
    metadata[0] = LAST_GROUP
  }

  private companion object {
    // 0x80 in every byte, and 0x80 in bytes 0-6 with 0xFF in byte 7.
    const val EMPTY_GROUP = -0x7f7f7f7f7f7f7f80L
    const val LAST_GROUP = -0x7f7f7f7f7f7f80L
  }
}

class ObjectSetView(val set: ObjectSet)

/** A growable array: size items at the front of content. */
class PairList(capacity: Int) {
  var content = arrayOfNulls<Any?>(capacity)
  var size = 0

  fun add(item: Any?) {
    if (size == content.size) content = content.copyOf(maxOf(4, size * 2))
    content[size++] = item
  }
}

object ListCopies {
  @JvmStatic fun copyOf(items: List<Any?>) = PairList(items.size).apply { items.forEach { add(it) } }
}

object EmptyLists {
  @JvmField val pairs = PairList(0)
}

/** The mark of a slot that holds nothing yet. */
class EmptySlot {
  override fun toString() = "Empty"
}

object ComposerEmpty {
  @JvmField val EMPTY = EmptySlot()
}

object SlotMarkers {
  @JvmField val EMPTY = ComposerEmpty.EMPTY
}

/** A group: its key, its remembered slots, its child groups, and the node it emits if any. */
class Group(@JvmField val key: Int, @JvmField val parent: Group?) {
  @JvmField val slots = ArrayList<Any?>()
  @JvmField val children = ArrayList<Group>()
  @JvmField var node: UiNode? = null
  @JvmField var scope: RestartScope? = null
  @JvmField var provided: Map<LocalKey, Any?>? = null
}

/** What reruns a restart group by itself: [block] gets the composer and the changed flags. */
open class ScopeUpdate {
  @JvmField var block: Function2<Any?, Any?, Any?>? = null
}

class RestartScope(@JvmField val group: Group, private val composer: Composer) : ScopeUpdate() {
  /** Marks the group to run again on the next [Composer.recompose]. */
  fun invalidate() {
    composer.invalid += this
  }
}

/** A composition local: its default, read with [Composer.consume]. */
open class LocalKey(private val defaultValue: Any?) {
  open fun defaultValue(): Any? = defaultValue
}

/** A composition local whose default [factory] makes when it is read with none provided. */
class ValueProvider(private val factory: Function0<*>) : LocalKey(null) {
  override fun defaultValue(): Any? = factory.invoke()
}

object ProviderDefaults {
  /** No value: read where nothing was provided, the local is null. */
  @JvmField val DEFAULT: Function0<Any?> = { null }
}

class LocalValueMap(@JvmField val values: Map<LocalKey, Any?>)

/**
 * The composer: groups (restart, replaceable, defaults, nodes), remembered slots, argument
 * comparison and skipping, composition locals, effects and recomposition of invalid scopes. The
 * subclasses below are the other names the code casts it to.
 */
open class Composer {
  private class Frame(
    val group: Group,
    val inserting: Boolean,
    val hash: Long,
    var forced: Boolean,
    var locals: Map<LocalKey, Any?>,
  ) {
    var child = 0
    var slot = 0
  }

  @JvmField val root = Group(0, null)
  private val frames = ArrayList<Frame>()
  @JvmField var inserting = false
  @JvmField var compoundKeyHash = 0L
  /** Where effects run; by default on the thread that composes. */
  @JvmField var effectScope = CoroutineScope(Dispatchers.Unconfined)
  internal val invalid = LinkedHashSet<RestartScope>()
  private val effects = ArrayList<() -> Unit>()
  private var content: ((Composer) -> Unit)? = null

  /** Runs [body] as the composition's content, now and on each [recomposeAll]. */
  fun setContent(body: (Composer) -> Unit) {
    content = body
    recomposeAll()
  }

  /** Runs the whole content again; groups whose arguments did not change skip. */
  fun recomposeAll() {
    frames.clear()
    frames += Frame(root, false, 0L, false, emptyMap())
    content?.invoke(this)
    trim(frames.removeAt(0))
    applyEffects()
  }

  /** Reruns each invalidated restart group by itself, through the block its function left. */
  fun recompose() {
    while (invalid.isNotEmpty()) {
      val scope = invalid.first()
      val block = scope.block
      if (block == null) {
        invalid.remove(scope)
        continue
      }
      val path = generateSequence(scope.group) { it.parent }.toList().asReversed()
      frames.clear()
      var locals = emptyMap<LocalKey, Any?>()
      var hash = 0L
      for (i in 0 until path.size - 1) {
        val group = path[i]
        if (i > 0) hash = (hash shl 3 or (hash ushr 61)) xor group.key.toLong()
        group.provided?.let { locals = locals + it }
        frames += Frame(group, false, hash, false, locals).also {
          it.child = group.children.indexOf(path[i + 1])
          it.slot = group.slots.size
        }
      }
      compoundKeyHash = hash
      inserting = false
      block.invoke(this, 1)
      frames.clear()
      applyEffects()
    }
  }

  /** The nodes the content emitted, outermost first. */
  fun nodes(): List<UiNode> = UiNode.collect(root)

  private fun enter(key: Int, forced: Boolean?): Group {
    val parent = frames.last()
    val children = parent.group.children
    var group = children.getOrNull(parent.child)
    val isNew = group == null || group.key != key
    if (isNew) {
      group = Group(key, parent.group)
      if (parent.child < children.size) children[parent.child] = group else children += group
    }
    parent.child++
    frames += Frame(group!!, inserting, compoundKeyHash, forced ?: parent.forced, parent.locals)
    inserting = inserting || isNew
    compoundKeyHash = (compoundKeyHash shl 3 or (compoundKeyHash ushr 61)) xor key.toLong()
    return group
  }

  private fun exit(): Frame {
    val frame = frames.removeAt(frames.size - 1)
    trim(frame)
    inserting = frame.inserting
    compoundKeyHash = frame.hash
    return frame
  }

  /** Drops the groups and slots this pass did not reach. */
  private fun trim(frame: Frame) {
    val group = frame.group
    while (group.children.size > frame.child) group.children.removeAt(group.children.size - 1)
    while (group.slots.size > frame.slot) group.slots.removeAt(group.slots.size - 1)
  }

  fun startRestartGroup(key: Int): Composer {
    val group = enter(key, false)
    val scope = group.scope ?: RestartScope(group, this).also { group.scope = it }
    frames.last().forced = invalid.remove(scope)
    return this
  }

  fun endRestartGroup(): RestartScope? = exit().group.scope

  fun startGroup(key: Int) {
    startRestartGroup(key)
  }

  fun endGroup(): RestartScope? = endRestartGroup()

  fun startReplaceableGroup(key: Int) {
    enter(key, null)
  }

  fun endReplaceableGroup(isNode: Boolean) {
    end(isNode)
  }

  fun startReplaceGroup(key: Int) = startReplaceableGroup(key)

  /** Ends the innermost group, a node group when [isNode]. */
  fun end(isNode: Boolean) {
    exit()
  }

  fun startDefaults() = startReplaceableGroup(-127)

  fun endDefaults() = end(false)

  /** Defaults need computing again only when the group is new. */
  fun defaultsInvalid(): Boolean = inserting

  /** True when this pass may skip a group whose arguments did not change. */
  val skipping: Boolean
    get() = !inserting && !frames.last().forced

  /** Whether a group's body runs: when an argument changed or skipping is not allowed. */
  fun shouldExecute(flags: Int, parametersChanged: Boolean): Boolean = parametersChanged || !skipping

  /** Keeps what the current group holds, unvisited. */
  fun skipToGroupEnd() {
    val frame = frames.last()
    frame.child = frame.group.children.size
    frame.slot = frame.group.slots.size
  }

  /** The next slot of the group, or [ComposerEmpty.EMPTY] past its end. */
  fun rememberedValue(): Any? {
    val frame = frames.last()
    val slots = frame.group.slots
    return if (frame.slot < slots.size) slots[frame.slot++] else ComposerEmpty.EMPTY.also { frame.slot++ }
  }

  /** Stores [value] in the slot the last [rememberedValue] read. */
  fun updateRememberedValue(value: Any?) {
    val frame = frames.last()
    val slots = frame.group.slots
    while (slots.size < frame.slot) slots += ComposerEmpty.EMPTY
    slots[frame.slot - 1] = value
  }

  /** Compares [value] with the one kept at this place by equals, keeping the new one. */
  fun changed(value: Any?): Boolean {
    val old = rememberedValue()
    if (old != value) {
      updateRememberedValue(value)
      return true
    }
    return false
  }

  fun changed(value: Int) = changed(value as Any?)

  fun changed(value: Boolean) = changed(value as Any?)

  fun changed(value: Long) = changed(value as Any?)

  fun changed(value: Float) = changed(value as Any?)

  /** Compares [value] with the kept one by identity. */
  fun changedInstance(value: Any?): Boolean {
    val old = rememberedValue()
    if (old !== value) {
      updateRememberedValue(value)
      return true
    }
    return false
  }

  /** Reads a composition local: the innermost provided value, else its default. */
  fun consume(key: LocalKey): Any? {
    val locals = frames.last().locals
    return if (locals.containsKey(key)) locals[key] else key.defaultValue()
  }

  fun currentLocals(): LocalValueMap = LocalValueMap(frames.last().locals)

  /** Runs [body] in a group where [values] are provided. */
  fun provide(values: Map<LocalKey, Any?>, body: () -> Unit) {
    val group = enter(-1, null)
    group.provided = values
    frames.last().locals = frames.last().locals + values
    body()
    end(false)
  }

  /** Opens a node group; its node comes from [createNode] or stays from the last pass. */
  fun startReusableNode() = startReplaceableGroup(125)

  fun createNode(factory: Function0<*>) {
    frames.last().group.node = factory.invoke() as UiNode
  }

  fun useNode() {}

  /** The node of the innermost node group. */
  fun currentNode(): UiNode = frames.asReversed().first { it.group.node != null }.group.node!!

  /** Runs [effect] once this pass is over. */
  fun afterComposition(effect: () -> Unit) {
    effects += effect
  }

  private fun applyEffects() {
    val due = effects.toList()
    effects.clear()
    due.forEach { it() }
  }
}

/** The composer a composition runs on. */
class ComposerImpl : Composer()

object ComposeFlags {
  /** The flags a restarted group passes on: this composer keeps no static marks, so they stay. */
  @JvmStatic fun updateChangedFlags(flags: Int): Int = flags
}

// ---- Change-list operations, int states, state lists and the read-observation switch ----

/** An operation's arguments; [backing] holds them. */
open class ValueSource(@JvmField val backing: Any? = null)

interface StepReader

interface StepSession

interface StepOutput

/** Where an operation appends the values it produces. */
class StepAppender {
  @JvmField val values = ArrayList<Int>()

  fun appendValue(value: Int) {
    values.add(value)
  }
}

/** A change-list operation taking [ints] int and [objects] object arguments. */
abstract class StepProcessor(ints: Int, objects: Int, mask: Int) {
  abstract fun process(source: ValueSource, reader: StepReader, appender: StepAppender, session: StepSession, output: StepOutput)
}

/** A mutable int state. */
class IntState(private var value: Int) {
  fun get() = value

  fun set(value: Int) {
    this.value = value
  }
}

/** A snapshot state list as its sub-list iterator reads it. */
class StateList(private val items: List<Any?>) {
  val itemCount: Int get() = items.size

  fun get(index: Int): Any? = items[index]
}

/** A snapshot: its read observer (called with each state read), if any. */
class Scope(private val observer: ((Any) -> Unit)?) {
  fun readObserver(): Any? = observer
}

/** The thread's current snapshot, and the switch that turns read observation off for a while. */
object ScopeRegistry {
  private val current = ThreadLocal<Scope?>()

  @JvmStatic fun current(): Scope? = current.get()

  @JvmStatic fun set(scope: Scope?) = current.set(scope)

  /** Enters a scope that observes no reads; returns the one to restore. */
  @JvmStatic fun enter(scope: Scope?): Any? {
    current.set(if (scope == null) null else Scope(null))
    return scope
  }

  @JvmStatic fun restore(scope: Scope?, previous: Any?, observer: Any?) = current.set(previous as Scope?)
}

/**
 * A composable lambda kept in a slot: it composes [block] in a group of its [key], as (composer,
 * changed) or (scope, composer, changed); a later pass puts the pass's block in.
 */
open class ComposableContent(@JvmField val key: Int, @JvmField var block: Any?) :
  Function2<Any?, Any?, Any?>, Function3<Any?, Any?, Any?, Any?> {
  @Suppress("UNCHECKED_CAST")
  override fun invoke(composer: Any?, changed: Any?): Any? {
    (composer as Composer).startReplaceableGroup(key)
    (block as Function2<Any?, Any?, Any?>).invoke(composer, changed)
    composer.end(false)
    return Unit
  }

  @Suppress("UNCHECKED_CAST")
  override fun invoke(scope: Any?, composer: Any?, changed: Any?): Any? {
    (composer as Composer).startReplaceableGroup(key)
    (block as Function3<Any?, Any?, Any?, Any?>).invoke(scope, composer, changed)
    composer.end(false)
    return Unit
  }
}

class ComposableLambda(key: Int, block: Any?) : ComposableContent(key, block) {
  companion object {
    /** The lambda kept at this place for [key], holding [block] from now on. */
    @JvmStatic fun composableLambda(key: Int, block: Any?, composer: Composer): ComposableLambda {
      composer.startReplaceableGroup(key)
      val kept = composer.rememberedValue()
      val lambda = if (kept is ComposableLambda) kept.also { it.block = block } else ComposableLambda(key, block)
      if (kept !== lambda) composer.updateRememberedValue(lambda)
      composer.end(false)
      return lambda
    }
  }
}

object ComposableLambdas {
  @JvmStatic fun remember(key: Int, block: Any?, composer: Composer): ComposableContent =
    ComposableLambda.composableLambda(key, block, composer)
}

object Effects {
  /**
   * Launches [block] (a suspend CoroutineScope receiver) in the composer's effect scope once the
   * pass is over, and again, cancelling the last one, whenever [key] changes.
   */
  @JvmStatic fun launched(composer: Composer, key: Any?, block: Function2<*, *, *>) {
    val keyChanged = composer.changed(key)
    val kept = composer.rememberedValue()
    if (keyChanged || kept === ComposerEmpty.EMPTY) {
      (kept as? Job)?.cancel()
      @Suppress("UNCHECKED_CAST") val body = block as suspend CoroutineScope.() -> Unit
      val job = composer.effectScope.launch(start = CoroutineStart.LAZY, block = body)
      composer.updateRememberedValue(job)
      composer.afterComposition { job.start() }
    }
  }
}

/** An Int state. */
open class MutableIntCell(@JvmField var value: Int) : RowState(0)

/** Turns a value into what saved state can hold, and back. */
class StateSaver(private val saver: (Any?) -> Any?, private val restorer: (Any?) -> Any?) {
  fun save(value: Any?) = saver(value)

  fun restore(saved: Any?) = restorer(saved)
}

/** Saved values by key, as an activity's saved state holds them: [restored] in, [performSave] out. */
class SaveableRegistry(@JvmField val restored: Map<String, Any?> = emptyMap()) {
  private val providers = LinkedHashMap<String, () -> Any?>()

  fun register(key: String, provider: () -> Any?) {
    providers[key] = provider
  }

  fun performSave(): Map<String, Any?> = providers.mapValues { it.value() }
}

object Saveables {
  @JvmField val registryKey = LocalKey(null)

  /**
   * A value remembered at this place and kept by the provided [SaveableRegistry] under the place's
   * key: made by [init] (or restored by [saver] from the registry's saved state) at first and again
   * whenever [inputs] change.
   */
  @JvmStatic fun rememberSaved(inputs: Array<Any?>, saver: StateSaver, init: Function0<*>, composer: Composer, changed: Int): Any? {
    val key = composer.compoundKeyHash.toString(36)
    val registry = composer.consume(registryKey) as SaveableRegistry?
    val inputsChanged = composer.changed(inputs.toList())
    var value = composer.rememberedValue()
    if (value === ComposerEmpty.EMPTY) {
      value = registry?.restored?.get(key)?.let { saver.restore(it) } ?: init.invoke()
      composer.updateRememberedValue(value)
    } else if (inputsChanged) {
      value = init.invoke()
      composer.updateRememberedValue(value)
    }
    registry?.register(key) { saver.save(value) }
    return value
  }
}
