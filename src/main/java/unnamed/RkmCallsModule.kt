/*
 * Defines a module named RkmCalls through a definition builder. It declares six event names,
 * create and destroy hooks, listeners for new intents and for foreground and background changes,
 * and eight async functions. Argument types come from a shared cache or are built from reflected
 * types. The companion helpers are static entry points: one returns the React context held by the
 * module's app context, and the other turns call extras on an Intent into an "answer" event.
 * Building runs inside a trace section that is closed in finally.
 */
package unnamed

import android.content.Intent
import android.os.Trace
import com.facebook.react.bridge.ReactApplicationContext
import kotlin.reflect.typeOf

class RkmCallsModule : Module() {
    companion object {
        @JvmStatic
        fun getReactContext(module: RkmCallsModule): ReactApplicationContext? {
            // A held context is returned directly. Otherwise Errors.illegalState is called with a
            // message, and null is returned if that call returns.
            val context = module.appContext.reactContextHolder.get()
            if (context != null) {
                return context
            }
            Errors.illegalState("No app context.")
            return null
        }

        @JvmStatic
        fun handleCallIntent(module: RkmCallsModule, intent: Intent?) {
            // Both extras must be present; a missing action or id returns early, so nothing is
            // removed or emitted.
            val action = intent?.getStringExtra("rkm_call_action") ?: return
            val callId = intent.getStringExtra("rkm_call_id") ?: return
            // Removed before handling, so the same intent passed in again returns early instead of
            // emitting a second event.
            intent.removeExtra("rkm_call_action")
            intent.removeExtra("rkm_call_id")
            // E.g. action "answer" with id "42" emits "answer" with callId "42"; action "end"
            // still has its extras removed but emits nothing.
            if (action == "answer") {
                CallEvents.emit("answer", mapOf("callId" to callId))
            }
        }
    }

    override fun definition(): ModuleDefinitionData {
        // Paired with Trace.endSection in the finally block, so the section closes even when
        // building throws.
        ExpoTrace.beginSection(".ModuleDefinition", "[ExpoModulesCore] ", RkmCallsModule::class.java)
        try {
            val builder = ModuleDefinitionBuilder(this, false)
            val functions = builder.asyncFunctions
            val listeners = builder.eventListeners
            val converters = builder.converters
            builder.name = "RkmCalls"
            // "answer" is the event that handleCallIntent emits.
            builder.Events("token", "incoming", "answer", "end", "mute", "audio")
            builder.OnCreate(CallsCreateAction(this, 5))
            builder.OnDestroy(NoArgumentBody.CALLS_ON_DESTROY)
            // The new-intent listener is bound to this module, while the foreground and background
            // listeners use static bodies keyed 12 and 11.
            listeners.put(EventName.ON_NEW_INTENT, EventListenerWithPayload(CallsFunctionBody(this, 6)))
            val foreground = EventName.ACTIVITY_ENTERS_FOREGROUND
            listeners.put(foreground, BasicEventListener(foreground, CallsAppStateListener(12)))
            val background = EventName.ACTIVITY_ENTERS_BACKGROUND
            listeners.put(background, BasicEventListener(background, CallsAppStateListener(11)))
            functions.put("ready", AsyncFunctionComponent("ready", emptyArray<AnyType>(), CallsStaticFunctionBody(27), 1))

            // These class objects are the keys in the when blocks below, and each function's
            // return class is compared with them.
            val floatClass: Class<*>? = Float::class.javaPrimitiveType
            val doubleClass: Class<*>? = Double::class.javaPrimitiveType
            val intClass: Class<*>? = Int::class.javaPrimitiveType
            val booleanClass: Class<*>? = Boolean::class.javaPrimitiveType
            val stringClass: Class<*> = String::class.java
            val promiseClass: Class<*> = Promise::class.java
            // Return class for has and setShowWhenLocked. It is also the value compared with
            // promiseClass to choose setShowWhenLocked's promise form.
            val booleanResultClass: Class<*> = Boolean::class.javaObjectType
            // Unit::class.java matches none of the primitive classes or String. Every
            // Unit-returning function below therefore takes the generic AsyncFunctionComponent branch.
            val unitClass: Class<*> = Unit::class.java

            // Primitive and String results get a specialized function component.
            val hasFunction: AsyncFunctionComponent = if (stringClass == promiseClass) {
                // The promise form registers no argument types and uses a promise body instead of
                // a function body.
                AsyncFunctionComponent("has", emptyArray<AnyType>(), CallsStaticPromiseBody(24), 0)
            } else {
                // Argument types are looked up in AnyTypeProvider.typesMap by class and
                // nullability. They are built from the reflected type, or from typeOf, only when
                // the lookup misses.
                val keyType = AnyTypeProvider.typesMap[Pair(String::class, false)]
                    ?: AnyType(
                        runCatching { LazyKType(KTypeClasses.classOf(DeclaredKTypes.STRING), NoArgumentBody.HAS_CALL_ID_TYPE) }.getOrNull() ?: LazyKTypes.of(typeOf<String>()),
                        converters
                    )
                val args = arrayOf(keyType)
                val body = CallsStaticFunctionBody(26)
                // The trailing number pairs with the matched class: 3 int, 0 boolean, 1 double, 2
                // float, 4 String. The generic component's last argument is 1 here and 0 in the
                // promise forms.
                when (booleanResultClass) {
                    intClass -> TypedAsyncFunctionComponent("has", args, body, false, 3)
                    booleanClass -> TypedAsyncFunctionComponent("has", args, body, false, 0)
                    doubleClass -> TypedAsyncFunctionComponent("has", args, body, false, 1)
                    floatClass -> TypedAsyncFunctionComponent("has", args, body, false, 2)
                    stringClass -> TypedAsyncFunctionComponent("has", args, body, false, 4)
                    else -> AsyncFunctionComponent("has", args, body, 1)
                }
            }
            functions.put("has", hasFunction)

            // Same pattern as has, but the cache key uses true for nullability, so the argument
            // type is a nullable String and a null call id is accepted.
            val dismissRingFunction: AsyncFunctionComponent = if (stringClass == promiseClass) {
                AsyncFunctionComponent("dismissRing", emptyArray<AnyType>(), CallsPromiseBody(this, 2), 0)
            } else {
                val callIdType = AnyTypeProvider.typesMap[Pair(String::class, true)]
                    ?: AnyType(
                        runCatching { LazyKType(KTypeClasses.classOf(DeclaredKTypes.NULLABLE_STRING), NoArgumentBody.DISMISS_RING_CALL_ID_TYPE) }.getOrNull() ?: LazyKTypes.of(typeOf<String?>()),
                        converters
                    )
                val args = arrayOf(callIdType)
                val body = CallsFunctionBody(this, 2)
                when (unitClass) {
                    intClass -> TypedAsyncFunctionComponent("dismissRing", args, body, false, 3)
                    booleanClass -> TypedAsyncFunctionComponent("dismissRing", args, body, false, 0)
                    doubleClass -> TypedAsyncFunctionComponent("dismissRing", args, body, false, 1)
                    floatClass -> TypedAsyncFunctionComponent("dismissRing", args, body, false, 2)
                    stringClass -> TypedAsyncFunctionComponent("dismissRing", args, body, false, 4)
                    else -> AsyncFunctionComponent("dismissRing", args, body, 1)
                }
            }
            functions.put("dismissRing", dismissRingFunction)

            // startOngoing has no promise form and registers three typed arguments in order:
            // String, String, Boolean. Each fallback uses its own NoArgumentBody type token.
            val firstType = AnyTypeProvider.typesMap[Pair(String::class, false)]
                ?: AnyType(
                    runCatching { LazyKType(KTypeClasses.classOf(DeclaredKTypes.STRING), NoArgumentBody.START_ONGOING_NAME_TYPE) }.getOrNull() ?: LazyKTypes.of(typeOf<String>()),
                    converters
                )
            val secondType = AnyTypeProvider.typesMap[Pair(String::class, false)]
                ?: AnyType(
                    runCatching { LazyKType(KTypeClasses.classOf(DeclaredKTypes.STRING), NoArgumentBody.START_ONGOING_CALL_ID_TYPE) }.getOrNull() ?: LazyKTypes.of(typeOf<String>()),
                    converters
                )
            val thirdType = AnyTypeProvider.typesMap[Pair(Boolean::class, false)]
                ?: AnyType(
                    runCatching { LazyKType(KTypeClasses.classOf(DeclaredKTypes.BOOLEAN), NoArgumentBody.START_ONGOING_VIDEO_TYPE) }.getOrNull() ?: LazyKTypes.of(typeOf<Boolean>()),
                    converters
                )
            val startArgs = arrayOf(firstType, secondType, thirdType)
            val startBody = CallsFunctionBody(this, 0)
            val startOngoingFunction: AsyncFunctionComponent = when (unitClass) {
                intClass -> TypedAsyncFunctionComponent("startOngoing", startArgs, startBody, false, 3)
                booleanClass -> TypedAsyncFunctionComponent("startOngoing", startArgs, startBody, false, 0)
                doubleClass -> TypedAsyncFunctionComponent("startOngoing", startArgs, startBody, false, 1)
                floatClass -> TypedAsyncFunctionComponent("startOngoing", startArgs, startBody, false, 2)
                stringClass -> TypedAsyncFunctionComponent("startOngoing", startArgs, startBody, false, 4)
                else -> AsyncFunctionComponent("startOngoing", startArgs, startBody, 1)
            }
            functions.put("startOngoing", startOngoingFunction)

            // Each CallsFunctionBody number is used once: 0 startOngoing, 1 setShowWhenLocked, 2
            // dismissRing, 3 stopOngoing, 4 canUseFullScreenIntent, 5 openFullScreenIntentSettings
            // and 6 the new-intent listener. Reusing a number would bind two entries to the same
            // body.
            functions.put("stopOngoing", AsyncFunctionComponent("stopOngoing", emptyArray<AnyType>(), CallsFunctionBody(this, 3), 1))

            // Unlike has and dismissRing, this promise test compares the boxed Boolean class with
            // Promise rather than String.
            val showWhenLockedFunction: AsyncFunctionComponent = if (booleanResultClass == promiseClass) {
                AsyncFunctionComponent("setShowWhenLocked", emptyArray<AnyType>(), CallsPromiseBody(this, 1), 0)
            } else {
                val flagType = AnyTypeProvider.typesMap[Pair(Boolean::class, false)]
                    ?: AnyType(
                        runCatching { LazyKType(KTypeClasses.classOf(DeclaredKTypes.BOOLEAN), NoArgumentBody.SHOW_WHEN_LOCKED_FLAG_TYPE) }.getOrNull() ?: LazyKTypes.of(typeOf<Boolean>()),
                        converters
                    )
                val args = arrayOf(flagType)
                val body = CallsFunctionBody(this, 1)
                when (unitClass) {
                    intClass -> TypedAsyncFunctionComponent("setShowWhenLocked", args, body, false, 3)
                    booleanClass -> TypedAsyncFunctionComponent("setShowWhenLocked", args, body, false, 0)
                    doubleClass -> TypedAsyncFunctionComponent("setShowWhenLocked", args, body, false, 1)
                    floatClass -> TypedAsyncFunctionComponent("setShowWhenLocked", args, body, false, 2)
                    stringClass -> TypedAsyncFunctionComponent("setShowWhenLocked", args, body, false, 4)
                    else -> AsyncFunctionComponent("setShowWhenLocked", args, body, 1)
                }
            }
            functions.put("setShowWhenLocked", showWhenLockedFunction)

            functions.put(
                "canUseFullScreenIntent",
                AsyncFunctionComponent("canUseFullScreenIntent", emptyArray<AnyType>(), CallsFunctionBody(this, 4), 1)
            )
            functions.put(
                "openFullScreenIntentSettings",
                AsyncFunctionComponent("openFullScreenIntentSettings", emptyArray<AnyType>(), CallsFunctionBody(this, 5), 1)
            )
            // Every entry must be put into the builder's maps before this call; the finally block
            // still closes the trace afterwards.
            return builder.buildModule()
        } finally {
            Trace.endSection()
        }
    }
}
