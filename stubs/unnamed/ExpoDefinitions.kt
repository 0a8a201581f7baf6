/*
 * Stand-in for expo-modules-core's definition DSL as the app's property delegates reach it:
 * argument types (a converter and its kind), their cache, and the functions and properties a
 * definition registers by name.
 */
package unnamed

import java.util.concurrent.ConcurrentHashMap
import kotlin.reflect.KClass
import kotlin.reflect.KType

enum class TypeSuppliers { COMPOSE_FUNCTION, FIRST_INT, SECOND_INT, STRING }

open class ResolvedType(@JvmField val converter: Any?, @JvmField val kind: Any?)

object ResolvedTypes {
  /** The type of a Kotlin type's class, with no converter kind. */
  @JvmStatic fun fromKType(type: KType) =
    ResolvedType(TypeDescriptors.forClass((type.classifier as KClass<*>).java, type.isMarkedNullable, null), null)
}

class ArgumentType(@JvmField val type: ResolvedType, @JvmField val converter: Any?)

object ArgumentTypeCache {
  @JvmField val cache = ConcurrentHashMap<Pair<KClass<*>, Boolean>, ArgumentType>()
}

class TypeArgument(type: Class<*>, nullable: Boolean, converter: Any?) : TypeDescriptor(type, emptyList(), nullable, converter)

object TypeSpecs {
  @JvmField val INT: TypeDescriptor = TypeFactory.INT

  @JvmStatic fun parameterized(type: Class<*>, arguments: List<TypeRef>, nullable: Boolean) = TypeFactory.parameterized(type, arguments, nullable)

  @JvmStatic fun argument(type: Class<*>, nullable: Boolean, converter: Any?) = TypeArgument(type, nullable, converter)
}

/** The props of a Compose function view. */
class ComposeProps

class NamedDelegate(@JvmField val name: String, @JvmField val kind: Int)

open class DefinitionBuilder {
  @JvmField val properties = LinkedHashMap<String, List<ArgumentType>>()
  @JvmField val functions = LinkedHashMap<String, List<ArgumentType>>()

  fun registerProperty(name: String, types: Array<ArgumentType>) {
    properties[name] = types.toList()
  }

  fun registerFunction(name: String, types: Array<ArgumentType>) {
    functions[name] = types.toList()
  }
}
