/*
 * Stand-in for CameraX core's options (not served here): an option bundle (each option's value and
 * priority), its frozen copies, and an already-done future.
 */
package unnamed

class ConfigOption(@JvmField val id: String, @JvmField val valueClass: Class<*>)

interface OptionConfig {
  fun listOptions(): Set<ConfigOption>

  fun getPriority(option: ConfigOption): Any?

  fun retrieve(option: ConfigOption): Any?
}

/** A mutable option bundle; also keeps a listener list. */
open class ListenerRegistry : OptionConfig {
  private val options = LinkedHashMap<ConfigOption, Pair<Any?, Any?>>()
  @JvmField val listeners = ArrayList<Any?>()

  fun insert(option: ConfigOption, priority: Any?, value: Any?) {
    options[option] = priority to value
  }

  override fun listOptions(): Set<ConfigOption> = options.keys.toSet()

  override fun getPriority(option: ConfigOption) = options[option]?.first

  override fun retrieve(option: ConfigOption) = options[option]?.second

  companion object {
    @JvmStatic fun create() = ListenerRegistry()
  }
}

object MutableOptions {
  @JvmStatic fun create() = ListenerRegistry.create()
}

object Snapshots {
  /** A copy that later inserts into [config] do not change. */
  @JvmStatic fun copyOf(config: OptionConfig): OptionConfig =
    ListenerRegistry().also { copy -> config.listOptions().forEach { copy.insert(it, config.getPriority(it), config.retrieve(it)) } }
}

/** A use case's config, built from a frozen option bundle. */
class Snapshot(@JvmField val config: OptionConfig)

/** A future that is already done with its value. */
class Output(private val value: Any?) {
  fun isDone() = true

  fun get() = value
}

object Outputs {
  @JvmStatic fun immediate(value: Any?) = Output(value)
}
