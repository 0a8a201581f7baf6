/*
 * Checks generated property descriptors for Expo records. Each descriptor lists its properties in
 * id order with a type name, and reads and writes them through an accessor that switches on the
 * id. The case table pairs each descriptor with a fresh record, the expected type names, and
 * whether an unknown id throws or is ignored. All the tests walk this table, so one row covers
 * every check.
 */
package unnamed

import android.graphics.Color
import android.os.Bundle
import expo.modules.appmetrics.storage.JsMetric
import expo.modules.camera.common.PictureSavedEvent
import expo.modules.location.records.MotionActivitiesRecord
import expo.modules.location.records.MotionActivityStateRecord
import expo.modules.ui.AnimateContentSizeParams
import expo.modules.ui.BasicAlertDialogProps
import expo.modules.ui.DateTimePickerColorOverrides
import expo.modules.ui.ExpoDialogProperties
import expo.modules.ui.LazyItemsProps
import expo.modules.ui.SwitchColors
import expo.modules.ui.convertibles.VerticalArrangementCustom
import expo.modules.ui.textfield.TextFieldColorsRecord
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertThrows
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class RecordAccessorsTest {
  /**
   * One row per descriptor. types is indexed by property id, so its length must match the property
   * count.
   */
  private class Case(val descriptor: ClassDescriptor, val record: Any, val types: List<String>, val unknownIdThrows: Boolean)

  private val cases = listOf(
    Case(AnimateContentSizeParamsDescriptor.descriptor, AnimateContentSizeParams(), listOf("Float", "Float"), true),
    Case(DateTimePickerColorOverridesAccessor.descriptor, DateTimePickerColorOverrides(), List(42) { "Color?" }, true),
    Case(DialogPropsDescriptor.descriptor, BasicAlertDialogProps(), listOf("ExpoDialogProperties", "List<Map<String, Dynamic>>"), true),
    Case(
      JsMetricPropertyAccessor.descriptor, JsMetric(),
      listOf("String", "String", "String", "Double", "String", "String?", "String?", "Map<String, Any?>?"), false,
    ),
    Case(LazyItemsPropsMeta.descriptor, LazyItemsProps(), listOf("MutableState<List<String>>", "MutableState<Int>", "MutableState<Float>"), false),
    Case(MotionActivitiesPropertyAccessor.recordDescriptor, MotionActivitiesRecord(), List(6) { "MotionActivityStateRecord" }, false),
    Case(PictureSavedEventDescriptor.descriptor, PictureSavedEvent(), listOf("Int", "Bundle"), true),
    Case(SwitchColorsAccessor.descriptor, SwitchColors(), List(16) { "Color?" }, false),
    Case(TextFieldColorsDescriptor.descriptor, TextFieldColorsRecord(), List(42) { "Color?" }, false),
    Case(VerticalArrangementCustomAccessor.descriptor, VerticalArrangementCustom(), listOf("Int"), false),
  )

  /** A value of the property's type, different for each id. */
  private fun valueFor(type: String, id: Int): Any = when (type) {
    "Float" -> 1.5f + id
    "Int" -> 40 + id
    "Double" -> 2.25 + id
    "String", "String?" -> "text $id"
    "Color?" -> Color.valueOf(0xFF000000.toInt() or id)
    "Bundle" -> Bundle().apply { putInt("id", id) }
    "ExpoDialogProperties" -> ExpoDialogProperties()
    "MotionActivityStateRecord" -> MotionActivityStateRecord()
    "List<Map<String, Dynamic>>" -> listOf(mapOf<String, Any>())
    "Map<String, Any?>?" -> mapOf("route" to id)
    else -> MutableState(id)
  }

  @Test fun eachPropertyIsWrittenAndReadThroughItsDescriptor() {
    for (case in cases) {
      for (property in case.descriptor.properties) {
        // The type name picks a value of the right type, and the id makes properties of the same
        // type get different values.
        val value = valueFor(case.types[property.id], property.id)
        property.set(case.record, value)
        // The message names the class and property, so a failing row is easy to find.
        assertEquals(case.descriptor.type.simpleName + "." + property.name, value, property.get(case.record))
      }
    }
    val metric = JsMetric()
    // A lookup by name reaches the same setter the id loop used, and the write lands on the
    // record's field.
    JsMetricPropertyAccessor.descriptor.property("routeName")!!.set(metric, "Home")
    assertEquals("Home", metric.routeName)
    val colors = SwitchColors()
    val red = Color.valueOf(Color.RED)
    SwitchColorsAccessor.descriptor.property("disabledUncheckedIconColor")!!.set(colors, red)
    assertSame(red, colors.disabledUncheckedIconColor)
  }

  @Test fun anUnknownIdFailsOrIsLoggedAsTheAccessorSays() {
    for (case in cases) {
      // The first property's accessor is used for the unknown-id check. The property count is one
      // past the last valid id.
      val accessor = case.descriptor.properties[0].accessor
      val id = case.descriptor.properties.size
      if (case.unknownIdThrows) {
        assertThrows(RuntimeException::class.java) { accessor.`__pika$PropertyGet`(case.record, id) }
        assertThrows(RuntimeException::class.java) { accessor.`__pika$PropertySet`(case.record, id, null) }
      } else {
        // Lenient accessors answer null on read and ignore writes.
        assertNull(accessor.`__pika$PropertyGet`(case.record, id))
        accessor.`__pika$PropertySet`(case.record, id, "ignored")
      }
    }
    // Setters that check their value refuse null.
    assertThrows(NullPointerException::class.java) {
      LazyItemsPropsMeta.descriptor.properties[1].set(LazyItemsProps(), null)
    }
  }

  @Test fun descriptorsNameTheirClassAndPropertiesWithTheirTypes() {
    for (case in cases) {
      assertEquals(case.types, case.descriptor.properties.map { it.type.toString() })
      // Ids run 0, 1, 2 and so on in list order, which the types lookup in the first test relies
      // on.
      assertEquals(case.descriptor.properties.indices.toList(), case.descriptor.properties.map { it.id })
    }
    val dialog = DialogPropsDescriptor.descriptor
    assertSame(BasicAlertDialogProps::class.java, dialog.type)
    assertEquals(listOf("properties", "modifiers"), dialog.properties.map { it.name })
    // The dialog's properties use an adapter object as their converter, and the descriptor carries
    // the Props annotation.
    assertSame(DialogPropertiesAdapter, dialog.properties[0].type.converter)
    assertSame(PropsAnnotation::class.java, dialog.annotations.single().annotationClass)
    assertEquals(
      listOf("sessionId", "category", "name", "value", "timestamp", "routeName", "updateId", "params"),
      JsMetricPropertyAccessor.descriptor.properties.map { it.name },
    )
    assertEquals(
      listOf("automotive", "cycling", "running", "walking", "stationary", "unknown"),
      MotionActivitiesPropertyAccessor.recordDescriptor.properties.map { it.name },
    )
    // A nested record property's converter is that record's own descriptor.
    assertSame(
      MotionActivityStatePropertyAccessor.recordDescriptor,
      MotionActivitiesPropertyAccessor.recordDescriptor.properties[0].type.converter,
    )
  }
}
