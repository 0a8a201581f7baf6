/*
 * Stand-in for Firebase common (not served here): its components (registrars discovered from a
 * service's manifest meta-data, a registry that makes each component once) and its heartbeats
 * (one stored per day and user agent, sent as a gzipped, base64 JSON header).
 */
package unnamed

import android.app.Service
import android.content.ComponentName
import android.content.Context
import android.content.pm.PackageManager
import android.util.Base64
import java.io.ByteArrayOutputStream
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import java.util.concurrent.Callable
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.Executor
import java.util.zip.GZIPOutputStream
import org.json.JSONArray
import org.json.JSONObject

interface ValueGetter {
  fun get(): Any?
}

interface Initializer {
  fun get(): Any?
}

interface HeartbeatInfoSource

interface HeartbeatController

/** The app's user agent, as heartbeats record it. */
fun interface ConfigProvider {
  fun getUserAgent(): String
}

/** Kind 1: makes the heartbeat storage of an app. */
class IndexedSupplier(private val kind: Int, private val context: Context, private val key: String) : Initializer {
  override fun get(): Any = HeartbeatStorage(context, key)
}

/** The heartbeat days stored per user agent. */
class HeartbeatStorage(context: Context, key: String) {
  private val prefs = context.getSharedPreferences("heartbeats.$key", Context.MODE_PRIVATE)

  fun storeHeartbeat(timeMillis: Long, userAgent: String) {
    val day = SimpleDateFormat("yyyy-MM-dd", Locale.US).apply { timeZone = TimeZone.getTimeZone("UTC") }.format(Date(timeMillis))
    val days = prefs.getStringSet(userAgent, emptySet())!!
    if (day !in days) prefs.edit().putStringSet(userAgent, days + day).commit()
  }

  fun heartbeats(): Map<String, Set<String>> = prefs.all.mapValues { (_, days) -> (days as Set<*>).map { it as String }.toSortedSet() }

  fun clear() {
    prefs.edit().clear().commit()
  }
}

/** Kind 1 stores today's heartbeat; kind 0 answers the stored ones as a header and clears them. */
class RegistrarCallable(private val registrar: HeartbeatRegistrar, private val kind: Int) : Callable<Any?> {
  override fun call(): Any? = synchronized(registrar) {
    val storage = registrar.lazyInitializer.get() as HeartbeatStorage
    if (kind == 1) {
      storage.storeHeartbeat(System.currentTimeMillis(), registrar.config.getUserAgent())
      return null
    }
    val stored = storage.heartbeats()
    if (stored.isEmpty()) return ""
    val list = JSONArray()
    for ((agent, days) in stored) list.put(JSONObject().put("agent", agent).put("dates", JSONArray(days.toList())))
    storage.clear()
    val bytes = ByteArrayOutputStream()
    GZIPOutputStream(bytes).use { it.write(JSONObject().put("heartbeats", list).put("version", "2").toString().toByteArray()) }
    Base64.encodeToString(bytes.toByteArray(), Base64.NO_WRAP or Base64.URL_SAFE)
  }
}

/** A component: the types it answers for and how it is made from the other components. */
class Component(@JvmField val types: List<Class<*>>, @JvmField val factory: (ServiceContainer) -> Any?) {
  constructor(dependency: Dependency, config: ComponentConfig) : this(listOf(dependency.type), config.factory)
}

/** The type a component answers for. */
class Dependency(@JvmField val type: Class<*>)

/** How a component is made from the others. */
class ComponentConfig(@JvmField val factory: (ServiceContainer) -> Any?)

/** A component not made yet: its type and how to make it. */
class ComponentSpec(@JvmField val dependency: Dependency, @JvmField val config: ComponentConfig)

interface ComponentRegistrar {
  fun getComponents(): List<Component>
}

object ComponentFactory {
  @JvmStatic fun ofInstance(value: Any, type: Class<*>) = Component(listOf(type)) { value }
}

/** Turns a registrar into its components. */
fun interface RegistrarProcessor {
  fun process(registrar: ComponentRegistrar): List<Component>
}

object RegistrarProcessors {
  @JvmField val DEFAULT = RegistrarProcessor { it.getComponents() }
}

/** Makes each component once, when first asked for or at start. */
class ComponentRegistry(
  private val executor: Executor,
  registrars: List<*>,
  components: List<*>,
  processor: RegistrarProcessor,
) : ServiceContainer() {
  private val components = HashMap<Class<*>, Component>()
  private val made = ConcurrentHashMap<Component, Any>()

  init {
    val all = registrars.flatMap { processor.process(it as ComponentRegistrar) } + components.map { it as Component }
    for (component in all) for (type in component.types) this.components[type] = component
  }

  /** Makes every component now when eager. */
  fun start(eager: Boolean) {
    if (eager) for (component in components.values.toSet()) make(component)
  }

  override fun get(type: Class<*>): Any? = components[type]?.let { make(it) }

  private fun make(component: Component): Any? = made[component] ?: synchronized(this) {
    made[component] ?: component.factory(this)?.also { made[component] = it }
  }
}

/** Finds the registrars named in a discovery service's meta-data. */
class DiscoveryServiceLoader(private val service: Class<out Service>, private val kind: Int) {
  fun registrarNames(context: Context): List<String> {
    val info = try {
      context.packageManager.getServiceInfo(ComponentName(context, service), PackageManager.GET_META_DATA)
    } catch (e: PackageManager.NameNotFoundException) {
      return emptyList()
    }
    val data = info.metaData ?: return emptyList()
    return data.keySet().filter { it.startsWith(PREFIX) && data.getString(it) == REGISTRAR }.map { it.removePrefix(PREFIX) }
  }

  companion object {
    const val PREFIX = "com.google.firebase.components:"
    const val REGISTRAR = "com.google.firebase.components.ComponentRegistrar"
  }
}

class ComponentDiscovery(private val context: Context, unused: Boolean, private val loader: DiscoveryServiceLoader, kind: Int) {
  fun discoverComponents(): ArrayList<ComponentRegistrar> =
    loader.registrarNames(context).mapTo(ArrayList()) { Class.forName(it).getDeclaredConstructor().newInstance() as ComponentRegistrar }
}
