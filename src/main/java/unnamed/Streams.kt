@file:OptIn(ExperimentalCoroutinesApi::class)

package unnamed

import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharingCommand
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.buffer
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.dropWhile
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.transformLatest

// The flow names the merged lambdas use, over kotlinx-coroutines' flows.

object StartPolicies {
  @JvmField val immediate: SharingStarted = SharingStarted.Eagerly
  @JvmField val onFirstSubscriber: SharingStarted = SharingStarted.Lazily
}

/** The shared stream's "no initial value". */
object NoValue {
  @JvmField val MARKER = Any()
}

/** A shared flow whose subscribers are counted. */
open class SharedStreamBase(replay: Int) : FlowCollector<Any?> {
  protected val flow = MutableSharedFlow<Any?>(replay, 0, BufferOverflow.DROP_OLDEST)

  fun subscriptionCount(): StateFlow<Int> = flow.subscriptionCount

  override suspend fun emit(value: Any?) = flow.emit(value)

  fun asFlow(): Flow<Any?> = flow
}

/** A shared flow that keeps its last value for new subscribers. */
class SharedStream(replay: Int = 1) : SharedStreamBase(replay) {
  fun tryEmit(value: Any?): Boolean = flow.tryEmit(value)

  fun resetCache() = flow.resetReplayCache()
}

/** Runs the block for each upstream value, cancelling the previous run (transformLatest). */
@Suppress("UNCHECKED_CAST")
fun ChannelStream(
  block: suspend (FlowCollector<Any?>, Any?) -> Unit,
  upstream: Flow<*>,
  context: CoroutineContext,
  capacity: Int,
  overflow: BufferOverflow,
): Flow<Any?> = upstream.transformLatest { block(this, it) }.buffer(capacity, overflow).flowOn(context)

/** Drops values while the predicate holds (kind 1: dropWhile). */
@Suppress("UNUSED_PARAMETER")
fun FilteredStream(upstream: Flow<Any?>, predicate: suspend (Any?) -> Boolean, kind: Int): Flow<Any?> = upstream.dropWhile(predicate)

object StreamOps {
  @JvmStatic fun adapt(flow: Flow<Any?>): Flow<Any?> = flow.distinctUntilChanged()

  @JvmStatic suspend fun collectWith(flow: Flow<Any?>, block: suspend (Any?) -> Any?) = flow.collectLatest { block(it) }

  @JvmStatic suspend fun first(flow: Flow<*>, predicate: suspend (Any?) -> Boolean): Any? = flow.first { predicate(it) }
}

/** The commands a start policy gives for one subscription count. */
class PolicyCommandBlock(private val policy: SharingStarted, @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?) :
  suspend (FlowCollector<Any?>, Any?) -> Unit {
  override suspend fun invoke(collector: FlowCollector<Any?>, count: Any?) =
    collector.emitAll(policy.command(kotlinx.coroutines.flow.MutableStateFlow(count as Int)))
}

/** Kind 5: a camera state other than opening; kind 6: a command other than START (dropped while it holds). */
class PredicateBlock(private val arity: Int, @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?, private val kind: Int) :
  suspend (Any?) -> Boolean {
  override suspend fun invoke(value: Any?): Boolean = when (kind) {
    5 -> value !is CameraOpening
    else -> value != SharingCommand.START
  }
}

/** Kind 1: a subscription count above zero. */
class CountPredicate(private val arity: Int, @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?, private val kind: Int) :
  suspend (Any?) -> Boolean {
  override suspend fun invoke(value: Any?): Boolean = (value as Int) > 0
}

/** A source of values. */
fun interface StreamSource {
  fun stream(): Flow<Any?>
}

/** Kind 1: adds each value to the list and hands the sink all the values so far. */
class ListCollector(
  private val items: ArrayList<Any?>,
  private val scope: kotlinx.coroutines.CoroutineScope,
  private val sink: ItemSink,
  private val kind: Int,
) : FlowCollector<Any?> {
  override suspend fun emit(value: Any?) {
    items.add(value)
    sink.submit(ArrayList(items))
  }
}

/** Kind 3: animates to each value collected. */
class ValueCollector(private val animated: AnimatedValue, private val kind: Int) : FlowCollector<Any?> {
  override suspend fun emit(value: Any?) = animated.animateTo(value)
}
