/*
 * Stand-in for the Expo modules runtime (expo-modules-core), which is not here, under the names
 * of its types that the app's modules use. It runs a module's definition for real: the app's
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
import expo.modules.kotlin.exception.CodedException
import kotlin.reflect.KClass
import kotlin.reflect.KType

/** Module base: its definition, and the app context that runs it. */
abstract class Module {
  lateinit var appContext: AppContextRef

  abstract fun definition(): ModuleDefinitionData

  /** Sends an event to JS; only events that the definition declares are delivered. */
  fun sendEvent(name: String, body: Map<String, Any?>?) = appContext.emit(this, name, body)
}

/** Holds the React context the modules run in. */
class ReactContextHolder(@JvmField val reactContext: ReactApplicationContext) {
  fun get(): ReactApplicationContext? = reactContext
}

/** The runtime: the registered modules, their calls and lifecycle, and the JS-side listener. */
class AppContextRef(context: Context) {
  @JvmField val reactContextHolder = ReactContextHolder(ReactApplicationContext(context))
  @JvmField var logger: LogHandler? = LogHandler(listOf(LogDestination("ExpoModulesCore")))

  /** The main queue: a scope on the main thread. */
  @JvmField val mainQueue = MainQueue()

  /** The current activity. */
  fun currentActivity(): Activity? = reactContextHolder.get()?.currentActivity

  private val modules = LinkedHashMap<String, Pair<Module, ModuleDefinitionData>>()

  /** The JS side: receives (module, event, body) for every event a module sends. */
  var jsListener: ((String, String, Map<String, Any?>?) -> Unit)? = null

  val moduleNames: Set<String> get() = modules.keys

  fun register(module: Module) {
    module.appContext = this
    val definition = module.definition()
    modules[definition.name] = module to definition
    definition.onCreate?.invoke()
  }

  /** Calls a declared function as JS would; a failure surfaces as the module's error [CodedException]. */
  fun call(module: String, function: String, vararg args: Any?): Any? {
    val definition = modules[module]?.second ?: throw CodedException("Module '$module' is not registered", null)
    val component = definition.syncFunctions[function] ?: definition.asyncFunctions[function]
      ?: throw CodedException("Function '$module.$function' is not declared", null)
    return component.call(args)
  }

  fun onNewIntent(intent: Intent) = deliver(EventName.ON_NEW_INTENT, intent)

  fun onHostResume(activity: Activity) {
    reactContextHolder.get()?.onHostResume(activity)
    deliver(EventName.ACTIVITY_ENTERS_FOREGROUND, null)
  }

  fun onHostPause() = deliver(EventName.ACTIVITY_ENTERS_BACKGROUND, null)

  /** Tears the modules down, running each OnDestroy. */
  fun destroy() {
    modules.values.forEach { (_, definition) -> definition.onDestroy?.invoke() }
    modules.clear()
  }

  fun emit(module: Module, name: String, body: Map<String, Any?>?) {
    val definition = modules.values.firstOrNull { it.first === module }?.second ?: return
    if (name in definition.events) jsListener?.invoke(definition.name, name, body)
  }

  private fun deliver(event: EventName, payload: Any?) =
    modules.values.forEach { (_, definition) -> definition.listeners[event]?.call(payload) }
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
  override val coroutineContext: kotlin.coroutines.CoroutineContext = kotlinx.coroutines.SupervisorJob() + MainLooperDispatcher
}

/** A module's definition, as the builder made it. */
class ModuleDefinitionData(
  val name: String,
  val events: List<String>,
  val syncFunctions: Map<String, SyncFunctionComponent>,
  val asyncFunctions: Map<String, AsyncFunctionComponent>,
  val listeners: Map<EventName, BasicEventListener>,
  val onCreate: (() -> Any?)?,
  val onDestroy: (() -> Any?)?
)

/** The definition builder: the module's name, converters, functions and listeners. */
class ModuleDefinitionBuilder(private val module: Module, flag: Boolean) {
  @JvmField val converters = TypeConverterProvider
  @JvmField val syncFunctions = LinkedHashMap<String, SyncFunctionComponent>()
  @JvmField val asyncFunctions = LinkedHashMap<String, AsyncFunctionComponent>()
  @JvmField val eventListeners = LinkedHashMap<EventName, BasicEventListener>()
  @JvmField var name: String? = null
  private var events = emptyList<String>()
  private var onCreate: (() -> Any?)? = null
  private var onDestroy: (() -> Any?)? = null

  fun Events(vararg names: String) {
    events = names.toList()
  }

  fun OnCreate(body: () -> Any?) {
    onCreate = body
  }

  fun OnDestroy(body: () -> Any?) {
    onDestroy = body
  }

  fun buildModule(): ModuleDefinitionData =
    ModuleDefinitionData(name ?: module.javaClass.simpleName, events, syncFunctions, asyncFunctions, eventListeners, onCreate, onDestroy)
}

/** Lifecycle events a module can listen to. */
enum class EventName { ON_NEW_INTENT, ACTIVITY_ENTERS_FOREGROUND, ACTIVITY_ENTERS_BACKGROUND }

/** A listener for a lifecycle event without payload. */
open class BasicEventListener(@JvmField val eventName: EventName, private val body: Function<*>) {
  @Suppress("UNCHECKED_CAST")
  open fun call(payload: Any?) {
    (body as () -> Any?)()
  }
}

/** The new-intent listener; its body gets the intent. */
class EventListenerWithPayload(private val body: (Intent) -> Any?) : BasicEventListener(EventName.ON_NEW_INTENT, body) {
  override fun call(payload: Any?) {
    body(payload as Intent)
  }
}

/** A function: body kind 0 takes (arguments, promise), kind 1 takes the arguments and returns. */
open class AsyncFunctionComponent(
  @JvmField val name: String,
  private val args: Array<AnyType>,
  private val body: Function<*>,
  private val kind: Int
) {
  @Suppress("UNCHECKED_CAST")
  open fun call(values: Array<out Any?>): Any? {
    if (values.size != args.size) {
      throw CodedException("$name takes ${args.size} arguments, got ${values.size}", null)
    }
    val converted = Array(args.size) { args[it].convert(values[it]) }
    try {
      if (kind == 0) {
        val promise = PendingPromise()
        (body as (Array<Any?>, Promise) -> Any?)(converted, promise)
        return promise.value
      }
      return (body as (Array<Any?>) -> Any?)(converted)
    } catch (e: CodedException) {
      throw e
    } catch (e: Exception) {
      throw CodedException(e.message, e)
    }
  }
}

/** A function with a primitive result; results reach JS the same way, so the flag and kind change nothing here. */
class TypedAsyncFunctionComponent(name: String, args: Array<AnyType>, body: Function<*>, flag: Boolean, kind: Int) : AsyncFunctionComponent(name, args, body, 1)

/** A synchronous function whose result goes through its return type. */
class SyncFunctionComponent(name: String, args: Array<AnyType>, private val returnType: FunctionReturnType, body: Function<*>) :
  AsyncFunctionComponent(name, args, body, 1) {
  override fun call(values: Array<out Any?>): Any? = returnType.convert(super.call(values))
}

/** The JS promise a function body can resolve. */
interface Promise {
  fun resolve(value: Any?)

  fun reject(e: Throwable)
}

/** An argument type: converts a JS value to the declared Kotlin type. */
class AnyType(private val type: LazyKType, private val converters: TypeConverterProvider) {
  fun convert(value: Any?): Any? {
    if (value == null) {
      if (type.type.isMarkedNullable) return null
      throw CodedException("Cannot assign null to a non-null ${type.classifier.simpleName} argument", null)
    }
    val cls = type.classifier.javaObjectType
    return (converters.cached(cls) ?: converters.obtain(cls, type.type))(value)
  }
}

/** Ready-made argument types by class and nullability; this stand-in starts with none. */
object AnyTypeProvider {
  @JvmField val typesMap = HashMap<Pair<KClass<*>, Boolean>, AnyType>()
}

/** A type known by its class, with its full KType made on first use. */
class LazyKType(@JvmField val classifier: KClass<*>, private val kTypeProvider: () -> Any?) {
  val type: KType by lazy { kTypeProvider() as KType }
}

object KTypeClasses {
  @JvmStatic fun classOf(type: KType): KClass<*> = type.classifier as KClass<*>
}

object LazyKTypes {
  @JvmStatic fun of(type: KType): LazyKType = LazyKType(KTypeClasses.classOf(type)) { type }
}

/** The argument types the modules declare. */
object DeclaredKTypes {
  @JvmField val STRING: KType = kotlin.reflect.typeOf<String>()
  @JvmField val NULLABLE_STRING: KType = kotlin.reflect.typeOf<String?>()
  @JvmField val BOOLEAN: KType = kotlin.reflect.typeOf<Boolean>()
}

/** Type converters by class: JS values in, and results out as JS values (maps, lists, primitives). */
object TypeConverterProvider {
  private val cache = HashMap<Class<*>, (Any?) -> Any?>()

  @JvmStatic fun cached(cls: Class<*>): ((Any?) -> Any?)? = cache[cls]

  @JvmStatic fun obtain(cls: Class<*>, type: KType?): (Any?) -> Any? {
    val converter: (Any?) -> Any? = when (cls) {
      Any::class.java -> ::toJs
      else -> { v -> if (cls.isInstance(v)) v else mismatch(cls, v) }
    }
    cache[cls] = converter
    return converter
  }

  private fun mismatch(cls: Class<*>, value: Any?): Nothing =
    throw CodedException("Expected ${cls.simpleName}, got ${value?.javaClass?.simpleName}", null)

  private fun toJs(value: Any?): Any? = when (value) {
    is Map<*, *> -> value.entries.associate { (k, v) -> k.toString() to toJs(v) }
    is Iterable<*> -> value.map(::toJs)
    is Array<*> -> value.map(::toJs)
    else -> value
  }
}

/** A return type: hands a function's result to JS. */
class FunctionReturnType(private val converter: (Any?) -> Any?) {
  fun convert(value: Any?): Any? = converter(value)
}

/** Return types by class, shared between functions. */
object ReturnTypeProvider {
  @JvmField val types = HashMap<Class<*>, FunctionReturnType>()
}

/** Begins the trace section of a module definition; the definition ends it. */
object ExpoTrace {
  @JvmStatic fun beginSection(name: String, prefix: String, cls: Class<*>) = Trace.beginSection(prefix + cls.simpleName + name)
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
open class PendingPromise : Promise {
  @JvmField var settled = false
  @JvmField var value: Any? = null
  @JvmField var error: Throwable? = null

  override fun resolve(value: Any?) {
    if (settled) return
    settled = true
    this.value = value
  }

  override fun reject(e: Throwable) {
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
  fun createIntent(context: Context?, input: Serializable): Intent?

  fun parseResult(invocation: Serializable, resultCode: Int, data: Intent?): Any

  fun onActivityRecreated(invocation: Serializable, result: Any?)
}

fun Promise.resolveWith(value: Any?) = resolve(value)
