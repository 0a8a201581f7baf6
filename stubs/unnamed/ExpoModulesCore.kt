/*
 * Stand-in for the Expo modules runtime (expo-modules-core), which is not here, under the short
 * names the app's modules were built against. It runs a module's definition for real: the app's
 * start registers each module with an AppContextRef, which creates it and runs its OnCreate, calls
 * its declared functions by name with JS-like arguments (strings, booleans, null), delivers the
 * lifecycle events (new intent, foreground, background, destroy), and hands each declared event
 * that a module sends to one JS-side listener; its logger, a JS promise, and the activity-result
 * contracts modules launch.
 */
package unnamed

import android.app.Activity
import android.content.Context
import java.io.Serializable
import android.os.Bundle
import android.content.Intent
import android.os.Trace
import com.facebook.react.bridge.ReactApplicationContext
import kotlin.reflect.KClass
import kotlin.reflect.KType

/** Module base: its definition, and the app context that runs it. */
abstract class lq6 {
  lateinit var appContext: AppContextRef

  abstract fun definition(): oq6

  /** Sends an event to JS; only events that the definition declares are delivered. */
  fun sendEvent(name: String, body: Map<String, Any?>?) = appContext.emit(this, name, body)
}

/** Holds the React context the modules run in. */
class ReactContextHolder(@JvmField val reactContext: ReactApplicationContext) {
  fun f(): ReactApplicationContext? = reactContext
}

/** The runtime: the registered modules, their calls and lifecycle, and the JS-side listener. */
class AppContextRef(context: Context) {
  @JvmField val b = ReactContextHolder(ReactApplicationContext(context))
  @JvmField var logger: LogHandler? = LogHandler(listOf(LogDestination("ExpoModulesCore")))

  /** The main queue: a scope on the main thread, [MainQueue.c] its context. */
  @JvmField val h = MainQueue()

  /** The current activity. */
  fun j(): Activity? = b.f()?.currentActivity

  private val modules = LinkedHashMap<String, Pair<lq6, oq6>>()

  /** The JS side: receives (module, event, body) for every event a module sends. */
  var jsListener: ((String, String, Map<String, Any?>?) -> Unit)? = null

  val moduleNames: Set<String> get() = modules.keys

  fun register(module: lq6) {
    module.appContext = this
    val definition = module.definition()
    modules[definition.name] = module to definition
    definition.onCreate?.invoke()
  }

  /** Calls a declared function as JS would; a failure surfaces as the module's error [ga]. */
  fun call(module: String, function: String, vararg args: Any?): Any? {
    val definition = modules[module]?.second ?: throw ga("Module '$module' is not registered", null)
    val component = definition.syncFunctions[function] ?: definition.asyncFunctions[function]
      ?: throw ga("Function '$module.$function' is not declared", null)
    return component.call(args)
  }

  /** The runtime's logger. */
  fun g(): LogHandler? = logger

  fun onNewIntent(intent: Intent) = deliver(nh3.ON_NEW_INTENT, intent)

  fun onHostResume(activity: Activity) {
    b.f()?.onHostResume(activity)
    deliver(nh3.ACTIVITY_ENTERS_FOREGROUND, null)
  }

  fun onHostPause() = deliver(nh3.ACTIVITY_ENTERS_BACKGROUND, null)

  /** Tears the modules down, running each OnDestroy. */
  fun destroy() {
    modules.values.forEach { (_, definition) -> definition.onDestroy?.invoke() }
    modules.clear()
  }

  fun emit(module: lq6, name: String, body: Map<String, Any?>?) {
    val definition = modules.values.firstOrNull { it.first === module }?.second ?: return
    if (name in definition.events) jsListener?.invoke(definition.name, name, body)
  }

  private fun deliver(event: nh3, payload: Any?) =
    modules.values.forEach { (_, definition) -> definition.listeners[event]?.b(payload) }
}

/** Runs its blocks on the main looper; at once when already on the main thread. */
object MainLooperDispatcher : kotlinx.coroutines.CoroutineDispatcher() {
  private val handler = android.os.Handler(android.os.Looper.getMainLooper())

  override fun isDispatchNeeded(context: kotlin.coroutines.CoroutineContext) = android.os.Looper.myLooper() != android.os.Looper.getMainLooper()

  override fun dispatch(context: kotlin.coroutines.CoroutineContext, block: Runnable) {
    handler.post(block)
  }
}

class MainQueue : kotlinx.coroutines.CoroutineScope {
  @JvmField val c: kotlin.coroutines.CoroutineContext = kotlinx.coroutines.SupervisorJob() + MainLooperDispatcher

  override val coroutineContext get() = c
}

/** A module's definition, as the builder made it. */
class oq6(
  val name: String,
  val events: List<String>,
  val syncFunctions: Map<String, y7a>,
  val asyncFunctions: Map<String, o30>,
  val listeners: Map<nh3, cl0>,
  val onCreate: (() -> Any?)?,
  val onDestroy: (() -> Any?)?
)

/** The definition builder: name [l], converters [a], functions [d] and [f], listeners [n]. */
class nq6(private val module: lq6, flag: Boolean) {
  @JvmField val a = ake
  @JvmField val d = LinkedHashMap<String, y7a>()
  @JvmField val f = LinkedHashMap<String, o30>()
  @JvmField val n = LinkedHashMap<nh3, cl0>()
  @JvmField var l: String? = null
  private var events = emptyList<String>()
  private var onCreate: (() -> Any?)? = null
  private var onDestroy: (() -> Any?)? = null

  /** Events. */
  fun b(vararg names: String) {
    events = names.toList()
  }

  /** OnCreate. */
  fun d(body: () -> Any?) {
    onCreate = body
  }

  /** OnDestroy. */
  fun f(body: () -> Any?) {
    onDestroy = body
  }

  fun n(): oq6 = oq6(l ?: module.javaClass.simpleName, events, d, f, n, onCreate, onDestroy)
}

/** Lifecycle events a module can listen to. */
enum class nh3 { ON_NEW_INTENT, ACTIVITY_ENTERS_FOREGROUND, ACTIVITY_ENTERS_BACKGROUND }

/** A listener for a lifecycle event without payload. */
open class cl0(@JvmField val a: nh3, private val body: Function<*>) {
  @Suppress("UNCHECKED_CAST")
  open fun b(payload: Any?) {
    (body as () -> Any?)()
  }
}

/** The new-intent listener; its body gets the intent. */
class eh3(private val body: (Intent) -> Any?) : cl0(nh3.ON_NEW_INTENT, body) {
  override fun b(payload: Any?) {
    body(payload as Intent)
  }
}

/** A function: body kind 0 takes (arguments, promise), kind 1 takes the arguments and returns. */
open class o30(
  @JvmField val name: String,
  private val args: Array<ir>,
  private val body: Function<*>,
  private val kind: Int
) {
  @Suppress("UNCHECKED_CAST")
  open fun call(values: Array<out Any?>): Any? {
    if (values.size != args.size) {
      throw ga("$name takes ${args.size} arguments, got ${values.size}", null)
    }
    val converted = Array(args.size) { args[it].convert(values[it]) }
    try {
      if (kind == 0) {
        var result: Any? = null
        (body as (Array<Any?>, m28) -> Any?)(converted, object : m28 {
          override fun resolve(value: Any?) {
            result = value
          }
        })
        return result
      }
      return (body as (Array<Any?>) -> Any?)(converted)
    } catch (e: ga) {
      throw e
    } catch (e: Exception) {
      throw ga(e.message, e)
    }
  }
}

/** A function with a primitive result; results reach JS the same way, so the flag and kind change nothing here. */
class or0(name: String, args: Array<ir>, body: Function<*>, flag: Boolean, kind: Int) : o30(name, args, body, 1)

/** A synchronous function whose result goes through its return type. */
class y7a(name: String, args: Array<ir>, private val returnType: ot8, body: Function<*>) :
  o30(name, args, body, 1) {
  override fun call(values: Array<out Any?>): Any? = returnType.convert(super.call(values))
}

/** The JS promise a function body can resolve. */
interface m28 {
  fun resolve(value: Any?)
}

/** The module's error, as JS sees it. */
open class ga(message: String?, cause: Throwable?) : Exception(message, cause)

/** An argument type: converts a JS value to the declared Kotlin type. */
class ir(private val type: uxa, private val converters: ake) {
  fun convert(value: Any?): Any? {
    if (value == null) {
      if (type.type.isMarkedNullable) return null
      throw ga("Cannot assign null to a non-null ${type.a.simpleName} argument", null)
    }
    val cls = type.a.javaObjectType
    return (converters.a(cls) ?: converters.b(cls, type.type))(value)
  }
}

/** Ready-made argument types by class and nullability; this stand-in starts with none. */
object lr {
  @JvmField val a = HashMap<Pair<KClass<*>, Boolean>, ir>()
}

/** A type known by its class, with its full KType made on first use. */
class uxa(@JvmField val a: KClass<*>, private val b: () -> Any?) {
  val type: KType by lazy { b() as KType }
}

object v0c {
  @JvmStatic fun a(type: KType): KClass<*> = type.classifier as KClass<*>
}

object t0c {
  @JvmStatic fun a(type: KType): uxa = uxa(v0c.a(type)) { type }
}

/** The argument types the modules declare. */
object qg7 {
  @JvmField val i: KType = kotlin.reflect.typeOf<String>()
  @JvmField val j: KType = kotlin.reflect.typeOf<String?>()
  @JvmField val k: KType = kotlin.reflect.typeOf<Boolean>()
}

/** Type converters by class: JS values in, and results out as JS values (maps, lists, primitives). */
object ake {
  private val cache = HashMap<Class<*>, (Any?) -> Any?>()

  @JvmStatic fun a(cls: Class<*>): ((Any?) -> Any?)? = cache[cls]

  @JvmStatic fun b(cls: Class<*>, type: KType?): (Any?) -> Any? {
    val converter: (Any?) -> Any? = when (cls) {
      Any::class.java -> ::toJs
      else -> { v -> if (cls.isInstance(v)) v else mismatch(cls, v) }
    }
    cache[cls] = converter
    return converter
  }

  private fun mismatch(cls: Class<*>, value: Any?): Nothing =
    throw ga("Expected ${cls.simpleName}, got ${value?.javaClass?.simpleName}", null)

  private fun toJs(value: Any?): Any? = when (value) {
    is Map<*, *> -> value.entries.associate { (k, v) -> k.toString() to toJs(v) }
    is Iterable<*> -> value.map(::toJs)
    is Array<*> -> value.map(::toJs)
    else -> value
  }
}

/** A return type: hands a function's result to JS. */
class ot8(private val converter: (Any?) -> Any?) {
  fun convert(value: Any?): Any? = converter(value)
}

/** Return types by class, shared between functions. */
object qt8 {
  @JvmField val a = HashMap<Class<*>, ot8>()
}

/** Begins the trace section of a module definition; the definition ends it. */
object q42 {
  @JvmStatic fun y(name: String, prefix: String, cls: Class<*>) = Trace.beginSection(prefix + cls.simpleName + name)
}

/** A typed array's elements by index. */
interface ElementArray : Iterable<Any?> {
  fun getLength(): Int

  fun get(index: Int): Any?
}

/** A view over a JS typed array. */
interface TypedArrayWrapper {
  fun getTypedArray(): expo.modules.kotlin.jni.JavaScriptTypedArray
}

interface RawArrayView

/** Walks a typed array's elements from the first. */
class TypedArrayIterator(private val array: ElementArray) : Iterator<Any?> {
  private var index = 0

  override fun hasNext() = index < array.getLength()

  override fun next(): Any? = if (hasNext()) array.get(index++) else throw NoSuchElementException()
}

// JS values as module functions receive them.
class JsArgumentValue

class JsArrayArgument : expo.modules.kotlin.jni.JavaScriptObject()

class JsObjectArgument : expo.modules.kotlin.jni.JavaScriptObject()

// Props of views that a composable function defines.
class ComposeView

class ComposeHostView

class ComposeFunctionContainer

/** A JS promise as a module settles it: once, with a value or an error. */
open class PendingPromise {
  @JvmField var settled = false
  @JvmField var value: Any? = null
  @JvmField var error: Throwable? = null

  open fun resolve(result: Any?) {
    if (settled) return
    settled = true
    value = result
  }

  open fun reject(e: Throwable) {
    if (settled) return
    settled = true
    error = e
  }
}

/** Hands a bundle result on. */
interface BundleResultCallback {
  fun deliverResult(bundle: Bundle?)
}

/** An activity-result contract whose launch survives the activity being recreated. */
interface ActivityResultAdapter {
  fun createIntent(context: HostContext?, input: Serializable): Intent?

  fun parseResult(invocation: Serializable, resultCode: Int, data: Intent?): Any

  fun onActivityRecreated(invocation: Serializable, result: Any?)
}

/** The promise as the scanner blocks name it. */
typealias ModulePromise = PendingPromise

fun PendingPromise.resolveWith(value: Any?) = resolve(value)
