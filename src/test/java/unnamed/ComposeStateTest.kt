/*
 * Checks a read-only list iterator that shares its position through an IntRef. It also checks a
 * step processor that appends zero and the starting state of two small holders. The iterator test
 * changes the shared cursor from outside, which shows that the iterator reads the cursor on each
 * call rather than keeping its own copy.
 */
package unnamed

import kotlin.jvm.internal.Ref
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Test

class ComposeStateTest {
  @Test fun stateListIteratorWalksBothWaysOverASharedCursorAndRefusesChanges() {
    // The cursor holds the index of the last returned element. It starts at -1, before the first
    // element, and three next calls leave it at 2.
    val cursor = Ref.IntRef().apply { element = -1 }
    val iterator = StateListIterator(cursor, StateList(listOf("a", "b", "c")))
    assertFalse(iterator.hasPrevious())
    assertEquals(listOf("a", "b", "c"), listOf(iterator.next(), iterator.next(), iterator.next()))
    assertFalse(iterator.hasNext())
    assertEquals(2, cursor.element)
    assertEquals("c", iterator.previous())
    assertEquals(listOf(1, 2), listOf(iterator.previousIndex(), iterator.nextIndex()))
    // Resetting the cursor to the last index makes the next call run past the end.
    cursor.element = 2
    try {
      iterator.next()
      fail()
    } catch (e: IndexOutOfBoundsException) {
    }
    // add, set and remove all throw the same IllegalStateException.
    for (change in listOf<() -> Unit>({ iterator.add("d") }, { iterator.set("d") }, { iterator.remove() })) {
      try {
        change()
        fail()
      } catch (e: IllegalStateException) {
        assertEquals("Cannot modify a state list through an iterator", e.message)
      }
    }
  }

  @Test fun zeroStepProcessorAppendsZero() {
    val appender = StepAppender()
    ZeroStepProcessor.INSTANCE.process(ValueSource(), object : StepReader {}, appender, object : StepSession {}, object : StepOutput {})
    assertEquals(listOf(0), appender.values)
  }

  @Test fun nodeRefKeepsTheZIndexItWasMadeWithAndWrapStateStartsEmpty() {
    assertEquals(3, NodeRef(NodeData(3)).zIndex)
    val wrap = WrapState()
    assertTrue(wrap.items.isEmpty())
    assertNull(wrap.offsets)
  }
}
