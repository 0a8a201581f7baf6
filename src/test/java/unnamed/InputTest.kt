/*
 * Tests EventDispatcher, whose general slots (deferredItems, pendingItems, handler, lock) each
 * test fills with the objects the method under test reads: computeFlags hit-tests and dispatches
 * pointer changes, release drains work and closes, updateIndices records an index; plus
 * TouchEventHolder's starting state and ListAddAllFunction's kinds.
 */
package unnamed

import java.io.IOException
import kotlin.jvm.internal.Ref
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class InputTest {
  private fun at(x: Float, y: Float) = Offset.of(x, y)

  @Test fun computeFlagsDispatchesHitChangesAndReportsWhatWasConsumed() {
    var consume = true
    val received = ArrayList<Long>()
    val node = PointerNode(0f, 0f, 100f, 100f) { received += it.position; if (consume) it.consume() }
    val dispatcher = EventDispatcher(0).apply {
      deferredItems = ChangeProducer()
      pendingItems = PathTracker()
      handler = NodeTree(listOf(node))
      lock = HitResults()
    }
    // The window is offset by (10, 10) from the root.
    val toRoot = PositionMapper { OffsetMath.minus(it, at(10f, 10f)) }
    fun event(from: Long, to: Long, wasDown: Boolean, down: Boolean, suppressed: Boolean = false) =
      dispatcher.computeFlags(InputEventBatch(listOf(InputChange(1, to, down, from, wasDown, 1)), suppressed), toRoot, true)

    // In these cases bit 1 is set whenever a node got the change, bit 4 while the node consumes,
    // and bit 2 only for a consumed move that is not suppressed.
    assertEquals(0b101, event(at(50f, 50f), at(50f, 50f), false, true))
    assertEquals(listOf(at(40f, 40f)), received)
    assertEquals(0b111, event(at(50f, 50f), at(60f, 50f), true, true))
    assertEquals(0b101, event(at(60f, 50f), at(70f, 50f), true, true, suppressed = true))
    consume = false
    assertEquals(0b001, event(at(70f, 50f), at(80f, 50f), true, true))
    assertEquals(0b001, event(at(80f, 50f), at(80f, 50f), true, false))
    // Down outside every node: no path, nothing dispatched.
    assertEquals(0, event(at(300f, 300f), at(300f, 300f), false, true))
    // Five changes reached the node; the press outside every node added none.
    assertEquals(5, received.size)

    dispatcher.running = true
    // With running set, computeFlags returns 0 even for a press on the node.
    assertEquals(0, event(at(50f, 50f), at(50f, 50f), false, true))
  }

  @Test fun releaseDrainsAndClosesOnce() {
    var ran = 0
    var closed = 0
    val work = ArrayDeque(listOf(Runnable { ran++ }, Runnable { ran++ }))
    val dispatcher = EventDispatcher(0)
    dispatcher.lock = DispatcherTask(dispatcher, 7)
    dispatcher.pendingItems = object : ReleasableQueue { override fun poll() = work.removeFirstOrNull() }
    dispatcher.handler = object : BlockingResource { override fun close() { closed++; throw IOException("closed") } }
    // Both queued runnables run on the first release, the second release closes nothing more, and
    // the IOException from close does not escape.
    dispatcher.release()
    dispatcher.release()
    assertEquals(listOf(2, 1), listOf(ran, closed))
  }

  @Test fun updateIndicesPushesTheIndexAndNumberAndRefusesNegativeIndices() {
    val indices = IntStack()
    val numbers = IntStack()
    val tracker = IndexTracker()
    val dispatcher = EventDispatcher(0).apply { deferredItems = indices; pendingItems = numbers; lock = tracker }
    dispatcher.updateIndices(2, 5)
    try {
      dispatcher.updateIndices(-1, 6)
      fail()
    } catch (e: IllegalArgumentException) {
      assertEquals("Index should be non-negative", e.message)
    }
    // The negative index is refused before anything is pushed, so each stack holds only the first
    // call's values.
    assertEquals(listOf(listOf(2), listOf(5), listOf(2)), listOf(indices.values, numbers.values, tracker.seen))
  }

  @Test fun touchEventHolderStartsUnknownAndPointsBack() {
    val holder = TouchEventHolder()
    assertSame(holder, holder.machine.owner)
    assertEquals(GestureState.Unknown, holder.machine.state)
  }

  @Test fun listAddAllFunctionKinds() {
    val ref = Ref.ObjectRef<Any?>()
    // Kind 0 stores the validator's answer for 3 in the ref: 3 is odd, so true.
    assertEquals(true, ListAddAllFunction(3, 0, ref).invoke(ItemValidator { it % 2 == 1 }))
    assertEquals(true, ref.element)

    // Kind 1 prefetches from the index: the default two items, or the count the sink asks for.
    val observed = Scope { }
    ScopeRegistry.set(observed)
    val byDefault = IndexedSink(-1)
    ListAddAllFunction(5, 1, RequestContext("item")).invoke(byDefault)
    val three = IndexedSink(3)
    ListAddAllFunction(5, 1, RequestContext("item")).invoke(three)
    // The sink asking -1 gets the default two items, 5 and 6; the one asking 3 gets 5, 6 and 7.
    assertEquals(listOf(listOf(5, 6), listOf(5, 6, 7)), listOf(byDefault.accepted, three.accepted))
    // Invoking kind 1 leaves the scope that was registered before it in place.
    assertSame(observed, ScopeRegistry.current())
    ScopeRegistry.set(null)
    try {
      // A request context built from null fails with a NullPointerException.
      ListAddAllFunction(5, 1, RequestContext(null)).invoke(IndexedSink(1))
      fail()
    } catch (e: NullPointerException) {
    }

    val list = mutableListOf<Any?>("a", "d")
    assertEquals(true, ListAddAllFunction(1, listOf("b", "c")).invoke(list))
    // The two-argument form inserts the list at index 1; an empty list inserts nothing and returns
    // false.
    assertEquals(listOf("a", "b", "c", "d"), list)
    assertNull(ScopeRegistry.current())
    assertTrue(ListAddAllFunction(0, emptyList<Any>()).invoke(list) == false)
  }
}
