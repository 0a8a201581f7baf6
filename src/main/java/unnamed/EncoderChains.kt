package unnamed

/*
 * The encoder registrations' remnants: the writer interfaces their singletons implement, and the
 * descriptor chains their static blocks build and register. Each chain level is a ChainLevel: a
 * type annotated around an inner level, or an inner level with a tag or order.
 */

/** An encoder's write step, under the three names its implementations use. */
interface TypeAdapter {
  fun accept(value: Any?, target: Any?) { throw UnsupportedOperationException() }

  fun write(value: Any?, target: Any?) { throw UnsupportedOperationException() }

  fun adapt(value: Any?, target: Any?) { throw UnsupportedOperationException() }
}

interface ValueWriter {
  fun accept(target: Any?, value: Any?)
}

interface ObjectWriter {
  fun write(value: Any?, context: Any?)
}

interface ValueEncoder {
  fun encode(input: Any?, output: Any?)
}

/** The context an encoder writes into. */
interface AccessorTarget {
  fun accept(value: Any?, context: Any?) {}
}

interface ValueWriterContext : AccessorTarget

interface AdapterTarget : AccessorTarget

interface WriterContext : AccessorTarget

interface ConsumerContext : AccessorTarget

interface EncoderContext : AccessorTarget

/** The innermost level of a chain: its first tag. */
open class ChainTag(@JvmField val tag: Int)

class FieldTag(tag: Int) : ChainTag(tag)
class TagValue(tag: Int) : ChainTag(tag)
class EntityTag(tag: Int) : ChainTag(tag)
class ItemTag(tag: Int) : ChainTag(tag)
class RecordTag(tag: Int) : ChainTag(tag)
class IndexMarker(tag: Int) : ChainTag(tag)
class IntBinding(tag: Int) : ChainTag(tag)
class ChainOpA(tag: Int) : ChainTag(tag)
class ChainOpB(tag: Int) : ChainTag(tag)
class ChainLink(tag: Int) : ChainTag(tag)
class RootLink(tag: Int) : ChainTag(tag)

/** The types the registrations describe (their encoded classes are gone). */
class CodecMessage
class ChainTargetA
class ChainTargetB
class RecordType
class ChainedType
class EntityType
class ItemType
class ContentNode
class TargetType
class RegisteredType
annotation class TagAnnotation

/** One level of a descriptor chain; type is null on a tag level. */
class ChainLevel(@JvmField val type: Class<*>?, @JvmField val inner: Any?, @JvmField val tag: Int)

object ChainUtil {
  private val registered = ArrayList<Any?>()

  @JvmStatic fun annotate(type: Class<*>, inner: Any?): Any = ChainLevel(type, inner, 0)

  @JvmStatic fun tag(inner: Any?, tag: Int): Any = ChainLevel(null, inner, tag)

  @JvmStatic fun annotateItem(type: Class<*>, inner: Any?) = annotate(type, inner)
  @JvmStatic fun tagItem(inner: Any?, tag: Int) = tag(inner, tag)
  @JvmStatic fun nestTarget(type: Class<*>, inner: Any?) = annotate(type, inner)
  @JvmStatic fun tagTarget(inner: Any?, tag: Int) = tag(inner, tag)
  @JvmStatic fun nestEntry(type: Class<*>, inner: Any?) = annotate(type, inner)
  @JvmStatic fun tagEntry(inner: Any?, tag: Int) = tag(inner, tag)
  @JvmStatic fun node(type: Class<*>, inner: Any?) = annotate(type, inner)
  @JvmStatic fun order(inner: Any?, order: Int) = tag(inner, order)
  @JvmStatic fun bind(type: Class<*>, inner: Any?) = annotate(type, inner)
  @JvmStatic fun withDepth(inner: Any?, depth: Int) = tag(inner, depth)
  @JvmStatic fun forType(type: Class<*>, inner: Any?) = annotate(type, inner)
  @JvmStatic fun withIndex(inner: Any?, index: Int) = tag(inner, index)
  @JvmStatic fun add(type: Class<*>, inner: Any?) = annotate(type, inner)
  @JvmStatic fun step(inner: Any?, tag: Int) = tag(inner, tag)
  @JvmStatic fun link(type: Class<*>, inner: Any?) = annotate(type, inner)
  @JvmStatic fun withOrder(inner: Any?, order: Int) = tag(inner, order)

  /** Keeps a built chain among the registered ones and answers it. */
  @JvmStatic fun build(chain: Any?): Any? {
    synchronized(registered) { registered.add(chain) }
    return chain
  }

  @JvmStatic fun register(chain: Any?) = build(chain)
  @JvmStatic fun commit(chain: Any?) = build(chain)

  /** One step of a float field's hash: (acc + hash(value)) * mult. */
  @JvmStatic fun hashStep(value: Float, acc: Int, mult: Int): Int = (acc + value.hashCode()) * mult

  @JvmStatic fun hashFloat(value: Float, acc: Int, mult: Int): Int = hashStep(value, acc, mult)
}

object RecordChains {
  @JvmStatic fun annotate(type: Class<*>, inner: Any?) = ChainUtil.annotate(type, inner)
  @JvmStatic fun tag(inner: Any?, tag: Int) = ChainUtil.tag(inner, tag)
}

object FieldDescriptors {
  @JvmStatic fun of(type: Class<*>, inner: Any?) = ChainUtil.annotate(type, inner)
  @JvmStatic fun withTag(inner: Any?, tag: Int) = ChainUtil.tag(inner, tag)
}

object CodecRegistry {
  @JvmStatic fun register(chain: Any?) = ChainUtil.build(chain)
}

object Descriptors {
  @JvmStatic fun annotate(type: Class<*>, inner: Any?) = ChainUtil.annotate(type, inner)
  @JvmStatic fun tagged(inner: Any?, tag: Int) = ChainUtil.tag(inner, tag)
  @JvmStatic fun register(chain: Any?) = ChainUtil.build(chain)
}

object Util {
  @JvmStatic fun annotate(type: Class<*>, inner: Any?) = ChainUtil.annotate(type, inner)
  @JvmStatic fun withIndex(inner: Any?, index: Int) = ChainUtil.tag(inner, index)
  @JvmStatic fun build(chain: Any?) = ChainUtil.build(chain)

  /** prefix + value + suffix, as a data class's toString joins them. */
  @JvmStatic fun concat(prefix: String, value: Int, suffix: Char): String = prefix + value + suffix
}
