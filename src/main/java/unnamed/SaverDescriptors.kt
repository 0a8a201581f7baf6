package unnamed

/*
 * What ConstantRegistry's table of Compose text savers is made of: each saver pairs a save step
 * with a restore step, numbered by kind. The steps' bodies are not in the tree and nothing runs
 * them; the table only builds them.
 */

/** Save steps. */
class KeyAccessor(private val kind: Int)

class KeyReader(private val kind: Int)

/** Restore steps. */
class ValueAccessor(private val kind: Int)

class LoaderOptions(private val kind: Int)

/** A saver: its save and restore steps. */
class FieldDescriptor(@JvmField val save: Any, flag: Boolean, @JvmField val restore: Any, mask: Int)

class DescriptorPair(@JvmField val save: Any, @JvmField val restore: Any)

/** The save step that keeps a value as it is. */
object KeyDefaults {
  @JvmField val NONE: (Any?, Any?) -> Any? = { _, value -> value }
}

/** The restore step that keeps a value as it is. */
object ValueDefaults {
  @JvmField val NONE: (Any?) -> Any? = { it }
}

/** The scope a value is saved in. */
interface ConversionContext

/** Saves a value in a scope; null when it can't be saved. */
fun interface ValueConverter {
  fun convert(context: ConversionContext, value: Any): Any?
}
