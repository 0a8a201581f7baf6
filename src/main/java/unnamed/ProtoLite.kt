package unnamed

import java.util.TreeMap
import java.util.concurrent.ConcurrentHashMap

/*
 * The protobuf-lite message runtime the generated messages extend: GeneratedMessageLite is the
 * generated message base, whose dynamicMethod(method, arg) answers 1 memoized-is-initialized,
 * 3 message info, 4 a new mutable instance, 5 a builder and 6 the default instance.
 */

interface MessageLite

interface MessageBase : MessageLite

interface ExtensionHolder

interface ProtoDynamicMethods {
  fun dynamicMethod(methodToInvoke: Int, protoInput: GeneratedMessageLite?): Any?
}

/** What dynamicMethod(3, …) answers: the message's default instance and its schema strings. */
interface ProtoMessageInfo {
  val defaultInstance: MessageLite
}

class RawProtoInfo(override val defaultInstance: MessageLite, @JvmField val info: String, @JvmField val objects: Array<Any?>) :
  ProtoMessageInfo

abstract class GeneratedMessageLite : MessageBase {
  /** A new instance is mutable until a builder hands it out or it becomes a default instance. */
  private var mutable = true

  abstract fun dynamicMethod(methodToInvoke: Int, protoInput: GeneratedMessageLite?): Any?

  fun runMethod(methodToInvoke: Int, arg: Any?): Any? = dynamicMethod(methodToInvoke, arg as GeneratedMessageLite?)

  fun isMutable(): Boolean = mutable

  fun makeImmutable() {
    mutable = false
  }

  companion object {
    private val defaultInstances = ConcurrentHashMap<Class<*>, GeneratedMessageLite>()

    /** Registers a message class's default instance, frozen. */
    @JvmStatic fun registerDefaultInstance(type: Class<*>, defaultInstance: GeneratedMessageLite) {
      defaultInstance.makeImmutable()
      defaultInstances[type] = defaultInstance
    }

    /** The default instance of a message class, loading the class so that it registers it. */
    @JvmStatic fun defaultInstanceOf(type: Class<*>): GeneratedMessageLite {
      if (!defaultInstances.containsKey(type)) Class.forName(type.name, true, type.classLoader)
      return defaultInstances[type] ?: throw IllegalStateException("Unable to get default instance for: $type")
    }
  }
}

/** The extensions set on an extendable message, by field number. */
class ExtensionSet : Cloneable {
  private val fields = TreeMap<Int, Any?>()
  /** Nothing to freeze: no extension is set on these messages. */
  fun makeImmutable() {}

  /** A mutable copy. */
  public override fun clone(): ExtensionSet = ExtensionSet().also { it.fields.putAll(fields) }

  companion object {
    @JvmField val EMPTY = ExtensionSet().also { it.makeImmutable() }
  }
}

abstract class ExtendableMessage : GeneratedMessageLite() {
  @JvmField var extensions: ExtensionSet = ExtensionSet.EMPTY
}

/** A message builder: it writes on its own mutable copy of the message and hands it out frozen. */
abstract class MessageBuilder(@JvmField val defaultInstance: MessageLite) {
  @JvmField var instance: MessageLite = defaultInstance

  /** Copies on write: a new mutable instance that takes over the current one's extensions. */
  open fun clear() {
    val copy = (defaultInstance as GeneratedMessageLite).dynamicMethod(4, null) as GeneratedMessageLite
    val current = instance
    if (copy is ExtendableMessage && current is ExtendableMessage) copy.extensions = current.extensions
    instance = copy
  }

  /** The message built so far; it is frozen, so the next write copies it first. */
  open fun getDelegateClone(): MessageLite {
    val current = instance as GeneratedMessageLite
    if (current.isMutable()) current.makeImmutable()
    return current
  }

  open fun getDelegateInstance(): MessageBase = getDelegateClone() as MessageBase
}

interface Message

/** Writes a message's fields to a writer. */
fun interface Serializer {
  @Throws(java.io.IOException::class)
  fun writeTo(message: Message, writer: Any?)
}

/** The wire-format output: tags and varints into a byte stream; wrapper is the writer over it. */
class OutputBuffer(private val out: java.io.OutputStream) {
  @JvmField var wrapper: Any? = null

  @Throws(java.io.IOException::class)
  fun writeTag(fieldNumber: Int, wireType: Int) = writeVarint((fieldNumber shl 3 or wireType).toLong())

  private fun writeVarint(value: Long) {
    var rest = value
    while (rest and 0x7FL.inv() != 0L) {
      out.write((rest and 0x7F or 0x80).toInt())
      rest = rest ushr 7
    }
    out.write(rest.toInt())
  }
}
