/*
 * Checks IntSetter, which holds an int and a kind number whose kind picks the setter or update
 * method that receives the int, and checks that DefaultSettings starts empty.
 */
package unnamed

import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class MergedKindsTest {
  @Test fun intSetterKindsWriteTheirInt() {
    val written = ArrayList<String>()
    val receiver = object : Receiver {
      override fun setCount(count: Int) { written.add("count $count") }
      override fun setIndex(index: Int) { written.add("index $index") }
      override fun setFlag(flag: Int) { written.add("flag $flag") }
      override fun setDirty(dirty: Int) { written.add("dirty $dirty") }
    }
    // Kinds 6, 7, 8 and 5 map to count, index, flag and dirty, each given ten times its kind.
    for (kind in listOf(6, 7, 8, 5)) IntSetter(kind * 10, kind).accept(receiver)
    assertEquals(listOf("count 60", "index 70", "flag 80", "dirty 50"), written)
    // apply returns the stored 3, not its argument 9.
    assertEquals(3, IntSetter(3, 1).apply(9))

    written.clear()
    val updater = object : Updater {
      override fun update(value: Int) { written.add("update $value") }
      override fun replace(value: Int) { written.add("replace $value") }
    }
    // On an Updater, kind 1 calls update and kind 2 calls replace; the four-argument form writes
    // its 4 through setValue.
    IntSetter(1, 1).invoke(updater)
    IntSetter(2, 2).invoke(updater)
    IntSetter(Holder(), 4, null, null).invoke(object : IntValueTarget {
      override fun setValue(value: Int) { written.add("value $value") }
    })
    assertEquals(listOf("update 1", "replace 2", "value 4"), written)

    // An update notifies only an attached target with a listener at the setter's index.
    val target = UpdateTarget()
    target.listeners.put(2, "listener")
    val before = Notifier.changeCount()
    // The target is not attached yet, so no change is counted.
    IntSetter(2, 3).onUpdate(target)
    target.attached = true
    // Attached, but there is no listener at index 1, so still no change.
    IntSetter(1, 3).onUpdate(target)
    assertEquals(before, Notifier.changeCount())
    // Attached with a listener at index 2: exactly one change is counted.
    IntSetter(2, 3).onUpdate(target)
    assertEquals(before + 1, Notifier.changeCount())
  }

  @Test fun defaultSettingsHoldFiveEmptyMaps() {
    val settings = DefaultSettings.EMPTY_SETTINGS
    assertTrue(listOf(settings.first, settings.second, settings.third, settings.fourth, settings.fifth).all { it!!.isEmpty() })
  }
}
