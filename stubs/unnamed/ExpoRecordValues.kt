/*
 * Stand-in for expo-modules-core's record conversion (not served here): a record becomes the JS
 * object of its properties, records inside it (and in lists) converted the same way.
 */
package unnamed

import expo.modules.kotlin.records.Record

object RecordConverter {
  @JvmStatic fun toValue(record: Record, descriptor: ClassDescriptor): Any? =
    descriptor.properties.associateTo(LinkedHashMap()) { it.name to convert(it.get(record), it.type.converter) }

  private fun convert(value: Any?, converter: Any?): Any? = when {
    value is Record && converter is ClassDescriptor -> toValue(value, converter)
    value is List<*> -> value.map { convert(it, converter) }
    else -> value
  }
}
