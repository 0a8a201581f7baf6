/*
 * Checks a lite protobuf message's dynamic-method dispatch and its copy-on-write builder. The
 * shared default instance stays frozen. A write through the builder first copies it into a mutable
 * message, and that message is frozen when handed out.
 */
package unnamed

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test

class ProtoLiteTest {
  private val default = GeneratedMessageLite.defaultInstanceOf(ProtoMessage::class.java) as ProtoMessage

  /**
   * Each method id answers a different object: 4 gives a new mutable message and 5 gives a builder
   * over the default.
   */
  @Test fun protoMessageAnswersEachDynamicMethod() {
    assertEquals(1.toByte(), default.dynamicMethod(1, null))
    assertSame(default, (default.runMethod(3, null) as ProtoMessageInfo).defaultInstance)
    val fresh = default.dynamicMethod(4, null) as ProtoMessage
    assertNotSame(default, fresh)
    assertTrue(fresh.isMutable())
    assertFalse(default.isMutable())
    assertSame(default, (default.dynamicMethod(5, null) as LazyCopyWrapper).instance)
    assertSame(default, default.dynamicMethod(6, null))
    assertNull(default.dynamicMethod(7, null))
  }

  @Test fun builderCopiesOnWriteAndHandsOutFrozenMessages() {
    val builder = default.dynamicMethod(5, null) as LazyCopyWrapper
    // Before any write, the builder hands out the default itself rather than a copy.
    assertSame(default, builder.getDelegateClone())

    builder.clear()
    val copy = builder.instance as ProtoMessage
    assertNotSame(default, copy)
    assertTrue(copy.isMutable())
    // Handing out the copy freezes it.
    assertSame(copy, builder.getDelegateInstance())
    assertFalse(copy.isMutable())

    // The frozen copy is not written again: the next write works on a new one.
    builder.clear()
    assertNotSame(copy, builder.instance)
  }
}
