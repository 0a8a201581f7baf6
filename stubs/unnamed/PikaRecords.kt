/*
 * Stand-in for Expo's pika records (reflection-free record accessors generated for expo-modules-core
 * records), under the names the app's generated accessors use: a ClassDescriptor names a record's
 * class, annotations and properties; each PropertyDescriptor has a name, a type and an id, and reads
 * or writes its property through the record's PropertyAccessor. Types are TypeDescriptors built by
 * TypeFactory / TypeDescriptors (class, type arguments, nullability and an optional converter).
 */
package unnamed

import expo.modules.location.records.MotionActivityStateRecord

/** Reads and writes a record's properties by id. */
interface PropertyAccessor {
  fun `__pika$PropertyGet`(obj: Any?, propertyId: Int): Any?

  fun `__pika$PropertySet`(obj: Any?, propertyId: Int, propertyValue: Any?)
}

/** An annotation on a record or property, with its arguments. */
open class AnnotationSpec(@JvmField val annotationClass: Class<*>, @JvmField val arguments: Map<*, *>)

class MergedHolder(annotationClass: Class<*>, arguments: Map<*, *>) : AnnotationSpec(annotationClass, arguments)

/** Marks a record class. */
annotation class PropertyAnnotation

annotation class RecordMarker

annotation class PropsAnnotation

annotation class MetadataAnnotation

enum class Visibility { PUBLIC }

interface TypeRef

interface TypeArg : TypeRef

/** A Kotlin type: class, type arguments and nullability; `converter` is what converts its values, if any. */
open class TypeDescriptor(
  @JvmField val type: Class<*>,
  @JvmField val arguments: List<TypeRef>,
  @JvmField val nullable: Boolean,
  @JvmField val converter: Any?,
) : TypeArg {
  /** Kotlin's spelling, such as `Map<String, Any>?`. */
  override fun toString(): String {
    val args = if (arguments.isEmpty()) "" else arguments.joinToString(", ", "<", ">")
    return type.kotlin.simpleName + args + if (nullable) "?" else ""
  }

  override fun equals(other: Any?) =
    other is TypeDescriptor && type == other.type && arguments == other.arguments && nullable == other.nullable

  override fun hashCode() = (type.hashCode() * 31 + arguments.hashCode()) * 31 + nullable.hashCode()
}

class BasicTypeDescriptor(type: Class<*>, nullable: Boolean) : TypeDescriptor(type, emptyList(), nullable, null)

class GenericTypeDescriptor(type: Class<*>, arguments: List<TypeRef>, nullable: Boolean) :
  TypeDescriptor(type, arguments, nullable, null)

class ClassTypeArg(type: Class<*>, arguments: List<TypeRef>, nullable: Boolean) :
  TypeDescriptor(type, arguments, nullable, null)

class NamedClassDescriptor(type: Class<*>, arguments: List<TypeRef>, nullable: Boolean) :
  TypeDescriptor(type, arguments, nullable, null)

object TypeFactory {
  @JvmField val STRING = BasicTypeDescriptor(String::class.java, false)
  @JvmField val STRING_TYPE = STRING
  @JvmField val stringType = STRING
  @JvmField val NULLABLE_STRING_TYPE = BasicTypeDescriptor(String::class.java, true)
  @JvmField val INT = BasicTypeDescriptor(Int::class.java, false)
  @JvmField val INT_TYPE = INT
  @JvmField val FLOAT = BasicTypeDescriptor(Float::class.java, false)
  @JvmField val DOUBLE_TYPE = BasicTypeDescriptor(Double::class.java, false)

  /** A class type without arguments; `converter` converts its values (a record's ClassDescriptor, an adapter). */
  @JvmStatic fun createType(type: Class<*>, nullable: Boolean, converter: Any?) = TypeDescriptor(type, emptyList(), nullable, converter)

  @JvmStatic fun create(type: Class<*>, nullable: Boolean, converter: Any?) = createType(type, nullable, converter)

  @JvmStatic fun typeOf(type: Class<*>, nullable: Boolean, converter: Any?) = createType(type, nullable, converter)

  @JvmStatic fun of(type: Class<*>, nullable: Boolean, converter: Any?) = createType(type, nullable, converter)

  @JvmStatic fun argument(type: Class<*>, nullable: Boolean, converter: Any?) = createType(type, nullable, converter)

  @JvmStatic fun createType(type: Class<*>, arguments: List<TypeRef>, nullable: Boolean) = TypeDescriptor(type, arguments, nullable, null)

  @JvmStatic fun create(type: Class<*>, arguments: List<TypeRef>, nullable: Boolean) = ClassTypeArg(type, arguments, nullable)

  @JvmStatic fun parameterized(type: Class<*>, arguments: List<TypeRef>, nullable: Boolean) =
    GenericTypeDescriptor(type, arguments, nullable)

  @JvmStatic fun genericTypeOf(type: Class<*>, arguments: List<TypeRef>, nullable: Boolean) =
    NamedClassDescriptor(type, arguments, nullable)
}

object TypeDescriptors {
  @JvmField val INT: TypeDescriptor = TypeFactory.INT
  @JvmField val FLOAT: TypeDescriptor = TypeFactory.FLOAT

  @JvmStatic fun forClass(type: Class<*>, nullable: Boolean, converter: Any?) = TypeFactory.createType(type, nullable, converter)

  /** The descriptor of a type spec (a spec is a descriptor here). */
  @JvmStatic fun from(spec: TypeDescriptor): TypeDescriptor = spec
}

/** One property of a record: its id is the one its accessor's switch reads and writes it under. */
class PropertyDescriptor(
  @JvmField val name: String,
  @JvmField val visibility: Visibility,
  @JvmField val annotations: Array<out AnnotationSpec>,
  @JvmField val type: TypeDescriptor,
  @JvmField val id: Int,
  @JvmField val accessor: PropertyAccessor,
) {
  fun get(record: Any): Any? = accessor.`__pika$PropertyGet`(record, id)

  fun set(record: Any, value: Any?) = accessor.`__pika$PropertySet`(record, id, value)
}

/** A per-record slot of the record converters. */
open class ArrayMapper {
  companion object {
    @JvmField val DEFAULT = ArrayMapper()
  }
}

class DescriptorSlot : ArrayMapper()

object DefaultMetadata {
  @JvmField val EMPTY = arrayOf<AnnotationSpec>()
  @JvmField val annotations = EMPTY
  @JvmField val defaults = Array(6) { ArrayMapper() }
  @JvmField val DEFAULT_ENTRIES = defaults
}

object DescriptorDefaults {
  @JvmField val DEFAULT_SLOTS = Array(6) { DescriptorSlot() }
}

/** A record class: its annotations, properties and converter slots. */
class ClassDescriptor(
  @JvmField val type: Class<*>,
  @JvmField val annotations: Array<out AnnotationSpec>,
  @JvmField val properties: Array<out PropertyDescriptor>,
  @JvmField val slots: Array<out ArrayMapper>,
) {
  fun property(name: String): PropertyDescriptor? = properties.firstOrNull { it.name == name }
}

/** The accessor of expo-location's MotionActivityStateRecord, which MotionActivitiesRecord's properties hold. */
object MotionActivityStatePropertyAccessor {
  @JvmField val recordDescriptor = ClassDescriptor(
    MotionActivityStateRecord::class.java,
    arrayOf(AnnotationSpec(PropertyAnnotation::class.java, emptyMap<Any, Any>())),
    emptyArray(),
    DefaultMetadata.defaults,
  )
}

/** The converter of expo-ui's dialog properties record. */
object DialogPropertiesAdapter
