package unnamed

import javax.inject.Provider

/**
 * A container of services, in three uses: five settings maps, the five providers of the transport
 * scheduler, and components by type (ComponentRegistry).
 */
open class ServiceContainer() {
  @JvmField var first: Map<*, *>? = null
  @JvmField var second: Map<*, *>? = null
  @JvmField var third: Map<*, *>? = null
  @JvmField var fourth: Map<*, *>? = null
  @JvmField var fifth: Map<*, *>? = null
  @JvmField var providers: List<Provider<*>> = emptyList()

  constructor(a: Provider<*>, b: Provider<*>, c: Provider<*>, d: Provider<*>, e: Provider<*>) : this() {
    providers = listOf(a, b, c, d, e)
  }

  /** The component of this type, or null. */
  open fun get(type: Class<*>): Any? = null
}
