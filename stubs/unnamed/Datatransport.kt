/*
 * Stand-in for Firebase datatransport's runtime (not served here): the Dagger graph's providers and
 * the parts they make. A part only holds the values it is made from; nothing is sent here.
 */
package unnamed

import android.content.Context
import java.util.concurrent.Executors
import javax.inject.Provider

class DependencyGraph {
  @JvmField var executorProvider: Provider<*>? = null
  @JvmField var contextProvider: ContextModule? = null
  @JvmField var backendRegistryProvider: Provider<*>? = null
  @JvmField var schemaManagerProvider: Provider<*>? = null
  @JvmField var packageNameProvider: Provider<*>? = null
  @JvmField var eventStoreProvider: Provider<*>? = null
  @JvmField var runtimeProvider: Provider<*>? = null
}

/** A part of the runtime and the values it was made from. */
class TransportPart(@JvmField val name: String, @JvmField val parts: List<Any?>)

/** Makes a part from its parts: providers are asked, the scheduler's providers too, values taken as they are. */
abstract class PartFactory(private val name: String, private vararg val parts: Any?) : Provider<Any?> {
  override fun get(): Any? = TransportPart(name, parts.map { valueOf(it) })

  private fun valueOf(part: Any?): Any? = when (part) {
    is Provider<*> -> part.get()
    is ServiceContainer -> TransportPart("scheduler", part.providers.map { it.get() })
    else -> part
  }
}

object Providers {
  /** A provider that asks [provider] once and keeps the answer. */
  @JvmStatic fun singleton(provider: Provider<*>): Provider<Any?> {
    val made by lazy { provider.get() }
    return Provider { made }
  }
}

object ExecutorFactory : Provider<java.util.concurrent.Executor> {
  override fun get(): java.util.concurrent.Executor = Executors.newSingleThreadExecutor()
}

class ContextModule(private val context: Context) : Provider<Context> {
  override fun get() = context
}

/** Kind 15: the package name; other kinds: the creation-context factory. */
class SingletonFactory(private val context: Provider<*>, private val kind: Int) : PartFactory("creation context factory", context) {
  override fun get(): Any? = if (kind == 15) (context.get() as Context).packageName else super.get()
}

class DelegateFactory(context: Provider<*>, kind: Int) : PartFactory("schema manager", context)

class ProviderFactory(kind: Int, schemaManager: Provider<*>, packageName: Provider<*>) : PartFactory("event store", schemaManager, packageName)

/** The scheduling config (kind 20). */
class LazyFactory(kind: Int) : PartFactory("scheduling config")

/** Kind 18: the work scheduler; kind 27: the runtime. */
class Instance(a: Any?, b: Any?, c: Any?, kind: Int) : PartFactory(if (kind == 18) "work scheduler" else "runtime", a, b, c)

class Builder(context: Any?, backends: Any?, eventStore: Any?, scheduler: Any?, executor: Any?, guard: Any?, clock: Any?) :
  PartFactory("uploader", context, backends, eventStore, scheduler, executor, guard, clock)

class Cache(executor: Any?, eventStore: Any?, scheduler: Any?, guard: Any?) : PartFactory("work initializer", executor, eventStore, scheduler, guard)
