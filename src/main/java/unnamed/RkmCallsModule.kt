package unnamed

import android.content.Intent
import android.os.Trace
import com.facebook.react.bridge.ReactApplicationContext
import kotlin.reflect.typeOf

class RkmCallsModule : lq6() {
    companion object {
        @JvmStatic
        fun getReactContext(module: RkmCallsModule): ReactApplicationContext? {
            val context = module.appContext.b.f()
            if (context != null) {
                return context
            }
            Check.fail("No app context.")
            return null
        }

        @JvmStatic
        fun handleCallIntent(module: RkmCallsModule, intent: Intent?) {
            // Both extras must be present. If either is missing, nothing is removed and nothing is
            // emitted.
            val action = intent?.getStringExtra("rkm_call_action") ?: return
            val callId = intent.getStringExtra("rkm_call_id") ?: return
            // Extras are cleared before emitting so the same intent, if handled again, cannot emit
            // a second answer. Actions other than "answer" are still consumed here.
            intent.removeExtra("rkm_call_action")
            intent.removeExtra("rkm_call_id")
            if (action == "answer") {
                CallEvents.emit("answer", mapOf("callId" to callId))
            }
        }
    }

    override fun definition(): oq6 {
        q42.y(".ModuleDefinition", "[ExpoModulesCore] ", RkmCallsModule::class.java)
        // The try makes sure Trace.endSection runs even if building the definition throws.
        try {
            val builder = nq6(this, false)
            val functions = builder.f
            val listeners = builder.n
            val converters = builder.a
            builder.l = "RkmCalls"
            // These are the event names the module declares. "answer", sent from handleCallIntent,
            // is one of them.
            builder.b("token", "incoming", "answer", "end", "mute", "audio")
            builder.d(at(this, 5))
            builder.f(jq6.z0)
            listeners.put(nh3.ON_NEW_INTENT, eh3(lv8(this, 6)))
            val foreground = nh3.ACTIVITY_ENTERS_FOREGROUND
            listeners.put(foreground, cl0(foreground, dx2(12)))
            val background = nh3.ACTIVITY_ENTERS_BACKGROUND
            listeners.put(background, cl0(background, dx2(11)))
            functions.put("ready", o30("ready", emptyArray<ir>(), bv3(27), 1))

            val floatClass: Class<*>? = Float::class.javaPrimitiveType
            val doubleClass: Class<*>? = Double::class.javaPrimitiveType
            val intClass: Class<*>? = Int::class.javaPrimitiveType
            val booleanClass: Class<*>? = Boolean::class.javaPrimitiveType
            val stringClass: Class<*> = String::class.java
            val promiseClass: Class<*> = m28::class.java
            // javaObjectType gives the boxed Boolean class, which is not the primitive
            // booleanClass. So the result-type when for "has" falls to its else branch.
            val booleanResultClass: Class<*> = Boolean::class.javaObjectType
            // Unit::class.java matches none of the primitive classes or String. Every
            // Unit-returning function below therefore takes the generic o30 branch.
            val unitClass: Class<*> = Unit::class.java

            // Primitive and String results get a specialized function component.
            val hasFunction: o30 = if (stringClass == promiseClass) {
                o30("has", emptyArray<ir>(), kcb(24), 0)
            } else {
                // Argument types are looked up in lr.a by class and nullability. They are built
                // from the reflected type, or from typeOf, only when the lookup misses.
                val keyType = lr.a[Pair(String::class, false)] as ir?
                    ?: ir(
                        runCatching { uxa(v0c.a(qg7.i), jq6.B0) }.getOrNull() ?: t0c.a(typeOf<String>()),
                        converters
                    )
                val args = arrayOf(keyType)
                val body = bv3(26)
                when (booleanResultClass) {
                    intClass -> or0("has", args, body, false, 3)
                    booleanClass -> or0("has", args, body, false, 0)
                    doubleClass -> or0("has", args, body, false, 1)
                    floatClass -> or0("has", args, body, false, 2)
                    stringClass -> or0("has", args, body, false, 4)
                    else -> o30("has", args, body, 1)
                }
            }
            functions.put("has", hasFunction)

            val dismissRingFunction: o30 = if (stringClass == promiseClass) {
                o30("dismissRing", emptyArray<ir>(), kv8(this, 2), 0)
            } else {
                // The nullability key is true here, so dismissRing accepts a null call id.
                val callIdType = lr.a[Pair(String::class, true)] as ir?
                    ?: ir(
                        runCatching { uxa(v0c.a(qg7.j), jq6.C0) }.getOrNull() ?: t0c.a(typeOf<String?>()),
                        converters
                    )
                val args = arrayOf(callIdType)
                val body = lv8(this, 2)
                when (unitClass) {
                    intClass -> or0("dismissRing", args, body, false, 3)
                    booleanClass -> or0("dismissRing", args, body, false, 0)
                    doubleClass -> or0("dismissRing", args, body, false, 1)
                    floatClass -> or0("dismissRing", args, body, false, 2)
                    stringClass -> or0("dismissRing", args, body, false, 4)
                    else -> o30("dismissRing", args, body, 1)
                }
            }
            functions.put("dismissRing", dismissRingFunction)

            val firstType = lr.a[Pair(String::class, false)] as ir?
                ?: ir(
                    runCatching { uxa(v0c.a(qg7.i), jq6.D0) }.getOrNull() ?: t0c.a(typeOf<String>()),
                    converters
                )
            val secondType = lr.a[Pair(String::class, false)] as ir?
                ?: ir(
                    runCatching { uxa(v0c.a(qg7.i), jq6.E0) }.getOrNull() ?: t0c.a(typeOf<String>()),
                    converters
                )
            val thirdType = lr.a[Pair(Boolean::class, false)] as ir?
                ?: ir(
                    runCatching { uxa(v0c.a(qg7.k), jq6.F0) }.getOrNull() ?: t0c.a(typeOf<Boolean>()),
                    converters
                )
            // Array positions are argument positions: two non-null strings, then a non-null
            // boolean.
            val startArgs = arrayOf(firstType, secondType, thirdType)
            val startBody = lv8(this, 0)
            val startOngoingFunction: o30 = when (unitClass) {
                intClass -> or0("startOngoing", startArgs, startBody, false, 3)
                booleanClass -> or0("startOngoing", startArgs, startBody, false, 0)
                doubleClass -> or0("startOngoing", startArgs, startBody, false, 1)
                floatClass -> or0("startOngoing", startArgs, startBody, false, 2)
                stringClass -> or0("startOngoing", startArgs, startBody, false, 4)
                else -> o30("startOngoing", startArgs, startBody, 1)
            }
            functions.put("startOngoing", startOngoingFunction)

            functions.put("stopOngoing", o30("stopOngoing", emptyArray<ir>(), lv8(this, 3), 1))

            val showWhenLockedFunction: o30 = if (booleanResultClass == promiseClass) {
                o30("setShowWhenLocked", emptyArray<ir>(), kv8(this, 1), 0)
            } else {
                val flagType = lr.a[Pair(Boolean::class, false)] as ir?
                    ?: ir(
                        runCatching { uxa(v0c.a(qg7.k), jq6.A0) }.getOrNull() ?: t0c.a(typeOf<Boolean>()),
                        converters
                    )
                val args = arrayOf(flagType)
                val body = lv8(this, 1)
                when (unitClass) {
                    intClass -> or0("setShowWhenLocked", args, body, false, 3)
                    booleanClass -> or0("setShowWhenLocked", args, body, false, 0)
                    doubleClass -> or0("setShowWhenLocked", args, body, false, 1)
                    floatClass -> or0("setShowWhenLocked", args, body, false, 2)
                    stringClass -> or0("setShowWhenLocked", args, body, false, 4)
                    else -> o30("setShowWhenLocked", args, body, 1)
                }
            }
            functions.put("setShowWhenLocked", showWhenLockedFunction)

            functions.put(
                "canUseFullScreenIntent",
                o30("canUseFullScreenIntent", emptyArray<ir>(), lv8(this, 4), 1)
            )
            functions.put(
                "openFullScreenIntentSettings",
                o30("openFullScreenIntentSettings", emptyArray<ir>(), lv8(this, 5), 1)
            )
            // This is built inside the try, so the trace section ends only after the definition is
            // complete.
            return builder.n()
        } finally {
            Trace.endSection()
        }
    }
}
