/*
 * Exercises collection and value helpers directly. The tests cover set views over a compact hash
 * table, range bounds, a memoizing supplier, a list cursor, null checks, a filtering iterator, hex
 * digits and an encoder for tagged octet strings. In the hash table test both views write through
 * to the one table, so a change made through either shows in the table and in the other view.
 */
package unnamed

import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.ObjectInputStream
import java.io.ObjectOutputStream
import java.io.Serializable
import java.util.AbstractMap.SimpleEntry
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test

class CollectionsAndValuesTest {
  @Test fun hashMapViewsSeeAndRemoveTheTablesKeysAndEntries() {
    val table = CompactHashTable()
    for (i in 0 until 20) table.put("k$i", i)
    // Mode 1 views the keys and mode 0 the entries, both over the same table.
    @Suppress("UNCHECKED_CAST") val keys = HashMapView(table, 1) as MutableSet<Any?>
    @Suppress("UNCHECKED_CAST") val entries = HashMapView(table, 0) as MutableSet<Any?>
    assertTrue(keys.contains("k7"))
    assertTrue(entries.contains(SimpleEntry("k7", 7)))
    assertFalse(entries.contains(SimpleEntry("k7", 8)))

    // An entry goes only with its own value; the last entry then fills the freed slot.
    assertFalse(entries.remove(SimpleEntry("k3", 4)))
    assertTrue(entries.remove(SimpleEntry("k3", 3)))
    assertTrue(keys.remove("k0"))
    assertFalse(keys.remove("k0"))
    assertEquals(18, entries.size)
    // Twenty puts less k3 and k0 leaves 18, and k19 still maps to 19 wherever it now sits.
    assertEquals(19, table.get("k19"))
    assertEquals((1 until 20).filter { it != 3 }.map { "k$it" }.toSet(), keys.toSet())

    val iterator = keys.iterator()
    // Removing k1 to k9 through the iterator leaves exactly k10 to k19, so moving entries into
    // freed slots made the iterator skip none of them.
    while (iterator.hasNext()) if ((iterator.next() as String).length == 2) iterator.remove()
    assertEquals((10 until 20).map { "k$it" }.toSet(), keys.toSet())
    keys.clear()
    assertEquals(0, table.size)
  }

  @Test fun rangeBoundsCompareAndDescribe() {
    // Both bounds share the second argument and order by the first. Both infinities order outside
    // the finite bound at 3.
    val three = RangeBound(3, 2)
    val five = RangeBound(5, 2)
    assertTrue(three < five)
    assertEquals(0, three.compareTo(RangeBound(3, 2)))
    assertTrue(RangeBound.NEGATIVE_INFINITY < three && three < RangeBound.POSITIVE_INFINITY)
    assertEquals(-1, three.compareBound(RangeBound.POSITIVE_INFINITY))
    assertTrue(three.isLessThan(3) && !five.isLessThan(4))

    val text = StringBuilder()
    // A lower bound at 3 prints as "[3" and positive infinity as an upper bound prints "+∞)",
    // giving "[3..+∞)". Infinities have no endpoint value to read.
    three.describeAsLowerBound(text)
    text.append("..")
    RangeBound.POSITIVE_INFINITY.describeAsUpperBound(text)
    assertEquals("[3..+∞)", text.toString())
    assertThrows(IllegalStateException::class.java) { RangeBound.NEGATIVE_INFINITY.endpointValue() }
  }

  @Test fun memoizingSupplierComputesOnce() {
    var calls = 0
    // The lambda counts its calls. Two gets both yield 1 with one call, and toString shows the
    // cached value.
    val supplier = MemoizingSupplier { ++calls }
    assertEquals(1, supplier.get())
    assertEquals(1, supplier.get())
    assertEquals(1, calls)
    assertEquals("Suppliers.memoize(<supplier that returned 1>)", supplier.toString())

    val bytes = ByteArrayOutputStream()
    // Round-trips the memoizer through Java serialization with a serializable delegate, and the
    // copy still produces the delegate's value.
    ObjectOutputStream(bytes).use { it.writeObject(MemoizingSupplier(SerializableSupplier())) }
    val copy = ObjectInputStream(ByteArrayInputStream(bytes.toByteArray())).readObject() as MemoizingSupplier
    assertEquals("made", copy.get())
  }

  class SerializableSupplier : ValueSupplier, Serializable {
    override fun get() = "made"
  }

  @Test fun cursorIteratorSetsTheElementNextReturned() {
    val list = mutableListOf<Any?>("a", "b", "c")
    // The first argument is the start index. set replaces the element the preceding next returned,
    // here at index 0 and then at index 2.
    val cursor = DirectionalListIterator(0, 1, list)
    cursor.next()
    cursor.set("A")
    val last = DirectionalListIterator(2, 1, list)
    last.next()
    last.set("C")
    assertEquals(listOf("A", "b", "C"), list)
  }

  @Test fun arrayChecksNamesTheFirstNullIndex() {
    // Only the first three slots are checked, and the message gives the first null index, which is
    // 2, not 3.
    val e = assertThrows(NullPointerException::class.java) { ArrayChecks.checkNoNullElements(3, arrayOf("a", "b", null, null)) }
    assertEquals("at index 2", e.message)
    // Slots past size are not checked.
    ArrayChecks.checkNoNullElements(2, arrayOf("a", "b", null))
  }

  @Test fun filteringIteratorYieldsOnlyMatches() {
    val evens = FilteringIterator(listOf(1, 2, 3, 4, 5, 6).iterator()) { (it as Int) % 2 == 0 }
    assertEquals(listOf(2, 4, 6), evens.asSequence().toList())
  }

  @Test fun hexDigitsParseAndOthersAreRejected() {
    // Digits and letters of either case parse. The character 'g' is rejected with a message that
    // names it.
    assertEquals(listOf(7, 11, 12), listOf('7', 'b', 'C').map { HexUtils.parseHexDigit(it) })
    val e = assertThrows(IllegalArgumentException::class.java) { HexUtils.parseHexDigit('g') }
    assertEquals("Unexpected hex digit: g", e.message)
  }

  @Test fun octetStringValueEncodesTagLengthAndContent() {
    val value = OctetStringValue("123".toByteArray())
    val out = ByteArrayOutputStream()
    // With the tag, "123" encodes as tag 18, length 3 and the three bytes, five in all, which
    // matches encodedLength.
    value.encodeTo(Asn1Writer(out), true)
    assertArrayEquals(byteArrayOf(18, 3, '1'.code.toByte(), '2'.code.toByte(), '3'.code.toByte()), out.toByteArray())
    assertEquals(5, value.encodedLength(true))
    assertEquals(OctetStringValue("123".toByteArray()), value)

    val long = ByteArrayOutputStream()
    // The 200 content bytes need the long length form, 0x81 then 200. Those come first because
    // false leaves out the tag, and encodedLength agrees with the bytes written.
    OctetStringValue(ByteArray(200)).encodeTo(Asn1Writer(long), false)
    assertEquals(listOf(0x81, 200), long.toByteArray().take(2).map { it.toInt() and 0xff })
    assertEquals(long.size(), OctetStringValue(ByteArray(200)).encodedLength(false))
  }
}
