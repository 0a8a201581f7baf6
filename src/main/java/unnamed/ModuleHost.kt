/*
 * Holds one payload object and an integer kind, and serves many unrelated callback interfaces by
 * casting that payload to the type each method needs, so a method works only on an instance built
 * with the matching payload. Each secondary constructor pairs its argument type with a fixed kind:
 * a Set gives kind 1, a Boolean gives kind 4 inside an AtomicBoolean, and a ModuleConfig gives
 * kind 8. onSuccess and onError branch on kind to choose between encoder, location and recording
 * handling. The companion keeps one shared instance that is built from the application context,
 * with sign-in storage as its payload.
 */
package unnamed

import android.content.Context
import android.content.Intent
import android.graphics.RectF
import android.location.Location
import android.media.MediaCodec
import android.os.Bundle
import android.text.TextUtils
import android.util.Base64
import android.util.Log
import android.view.MenuItem
import android.widget.EditText

import androidx.camera.camera2.compat.quirk.ExtraCroppingQuirk

import com.facebook.react.bridge.ReactApplicationContext
import com.google.android.gms.auth.api.signin.GoogleSignInOptions

import expo.modules.kotlin.views.ComposeFunctionHolder
import expo.modules.securestore.SecureStoreOptions

import java.io.Serializable
import java.security.KeyStore
import java.security.SecureRandom
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.atomic.AtomicBoolean

import javax.crypto.Cipher
import javax.crypto.spec.SecretKeySpec

import kotlin.properties.PropertyDelegateProvider
import kotlin.reflect.KProperty
import kotlin.reflect.typeOf

import kotlinx.coroutines.flow.Flow
import org.json.JSONException
import org.json.JSONObject

/**
 * payload is a var so the kind-only constructor can replace the null it starts with, while kind
 * stays fixed after construction and drives the branching in onSuccess, onError and toString.
 */
class ModuleHost(@JvmField var payload: Any?, @JvmField val kind: Int) :
    SecureKeyEncryptor,
    ReferenceLeakHandler,
    ActivityResultAdapter,
    CompletionCallback,
    MonitorListener,
    ModuleConfigProvider,
    PropertyDelegateProvider<Any?, Any?>,
    ResultSubscriber,
    ValueListener,
    MenuCallback,
    MenuPresenterCallback,
    BundleResultCallback,
    StateStore {

    companion object {
        /**
         * Assigned only inside getInstance's lock in this code. Reading the field directly returns
         * null before the first getInstance call.
         */
        @JvmField
        var instance: ModuleHost? = null

        @JvmStatic
        @JvmName("getInstance")
        fun getInstance(context: Context): ModuleHost {
            // Locking on the class object means two threads racing on the first call create only
            // one host. Later calls return the stored host and ignore the context they pass in.
            synchronized(ModuleHost::class.java) {
                // Taking the application context keeps the stored host from referencing a
                // short-lived context such as an activity.
                val appContext = context.applicationContext
                var host = instance
                if (host == null) {
                    host = ModuleHost(appContext)
                    instance = host
                }
                return host
            }
        }
    }

    /**
     * Builds the payload from the kind alone: 6 gets an array of nulls with one slot per EdgeKind
     * value, 10 gets a TimedState, 22 gets the ExtraCroppingQuirk lookup, 23 stays null, and any
     * other kind gets an empty CopyOnWriteArrayList.
     */
    constructor(kind: Int) : this(null, kind) {
        payload = when (kind) {
            // getLayoutRect reads this array at indices 0 to 11, so EdgeKind must have at least
            // twelve values.
            6 -> arrayOfNulls<Float>(EdgeKind.values().size)
            10 -> TimedState(TimeSources.DEFAULT)
            22 -> QuirkRegistry.current().get(ExtraCroppingQuirk::class.java)
            23 -> null
            else -> CopyOnWriteArrayList<Any?>()
        }
    }

    // Loads the stored sign-in state and parses the saved options of the default account, if any
    constructor(context: Context) : this(SignInStorage.getInstance(context), 0) {
        // The options are stored under a key derived from the default account name, so that name
        // is read first. An empty or missing name skips the lookup entirely.
        val store = payload as SignInStorage
        store.refresh()
        val activeKeyName = store.read("defaultGoogleSignInAccount")
        if (!TextUtils.isEmpty(activeKeyName)) {
            val optionsKey = SignInStorage.keyFor("googleSignInOptions", activeKeyName)
            val storedOptions = store.read(optionsKey)
            if (storedOptions != null) {
                // A JSONException from malformed stored options is caught, so construction
                // completes either way.
                try {
                    GoogleSignInOptions.fromJson(storedOptions)
                } catch (ignored: JSONException) {
                }
            }
        }
    }

    constructor(features: Set<*>) : this(features, 1)

    constructor(config: ModuleConfig) : this(config, 8)

    constructor(initialValue: Boolean) : this(AtomicBoolean(initialValue), 4)

    /**
     * Kind 18 keeps the given encryptor as payload. decryptAndResolve casts payload to
     * SymmetricEncryptor, so that method needs an instance built here.
     */
    constructor(context: ReactApplicationContext, secureStore: SymmetricEncryptor) : this(secureStore, 18) {
        SecureRandom()
    }

    constructor(text: EditText) : this(TextWatcherAdapter(text, 12), 13)

    /**
     * Delegates to a payload that is itself a StateStore. Any other payload ends in
     * ClassCastException.
     */
    override fun getData(): Flow<Any?> {
        val vm = payload as StateStore
        return vm.getData()
    }

    override suspend fun collectWith(transform: suspend (Any?) -> Any?): Any? {
        // Wraps the suspend transform in TransformLambda, forwards it to the payload store, and
        // returns whatever that store's collectWith returns.
        return (payload as StateStore).collectWith(TransformLambda(transform, null, 0))
    }

    /**
     * The casts are the only effect here. A payload that is not an EventSink, or an argument that
     * is not a DataEvent, ends in ClassCastException.
     */
    override fun onDisposed(closeable: Any?) {
        val event = closeable as DataEvent?
        val registry = payload as EventSink
    }

    override fun onClosed(closeable: Any?) {
        val event = closeable as DataEvent?
        val registry = payload as EventSink
    }

    /**
     * Logs a resource that was finalized without being closed. The two hex values are the identity
     * hashes of this host and of the reference, the type is the class of the referenced value or a
     * placeholder when that value is null, and a stack trace is appended only when a Throwable is
     * given.
     */
    override fun onFinalized(reference: RefHandle, t: Throwable?) {
        val monitor = payload as LeakMonitor
        val stackTrace = reference.get()
        val leakClassName = if (stackTrace != null) stackTrace.javaClass.name else "<value is null>"
        LogHelper.log(
            "Fresco",
            "Finalized without closing: %x %x (type = %s).\nStack:\n%s",
            System.identityHashCode(this),
            System.identityHashCode(reference),
            leakClassName,
            if (t == null) "" else Log.getStackTraceString(t)
        )
    }

    override fun onRecycled(bitmap: Any?) {
        val event = bitmap as DataEvent?
        val registry = payload as EventSink
    }

    override fun onStop() {
        val monitor = payload as LeakMonitor
    }

    /**
     * Kind 14 ignores the result, and kind 17 forwards a non-null Location to the
     * LocationController. Every other kind finalizes the RecordingController with the error and
     * cause it already holds.
     */
    override fun onSuccess(result: Any?) {
        when (kind) {
            14 -> {
                val granted = result as Void?
            }
            17 -> {
                val location = result as Location?
                if (location != null) {
                    val controller = payload as LocationController
                    controller.onLocationResult(location)
                }
            }
            else -> {
                val list = result as List<*>?
                CameraLogger.debug("Recorder", "Encodings end successfully.")
                val recorder = payload as RecordingController
                // Even on success the recorder's stored error code and cause are passed, so an
                // error recorded earlier is kept when encoding later ends normally.
                recorder.finalizeRecording(recorder.finalizeError, recorder.finalizeCause)
            }
        }
    }

    override fun onError(t: Throwable) {
        when (kind) {
            14 -> {
                // A MediaCodec.CodecException is reported to the encoder callback with code 1, and
                // any other throwable with code 0. Both pass the message and the throwable itself.
                val isHandled = t is MediaCodec.CodecException
                val callback = (payload as EncoderCallbackHolder).callback as EncoderErrorCallback
                if (isHandled) {
                    callback.onError(1, t.message, t)
                } else {
                    callback.onError(0, t.message, t)
                }
            }
            else -> {
                val recorder = payload as RecordingController
                Checks.checkState(
                    "In-progress recording shouldn't be null",
                    recorder.inProgressRecording != null
                )
                // The in-progress recording must exist at this point, because the non-null
                // assertion throws when it is null.
                recorder.inProgressRecording!!
                CameraLogger.debug("Recorder", "Encodings end with error: $t")
                recorder.finalizeRecording(
                    if (recorder.activeSurface == null) 8 else 6,
                    t
                )
            }
        }
    }

    /**
     * Any result code other than -1 (Activity.RESULT_OK) yields a ScanResult flagged true with no
     * data. On OK the flag is false, and the scanning result comes from the intent extra, or is
     * null when data is null.
     */
    override fun parseResult(invocation: Serializable, resultCode: Int, data: Intent?): Any {
        invocation as ScanRequest
        if (resultCode != -1) {
            return ScanResult(true, null as ScanningResult?)
        }
        return ScanResult(
            false,
            data?.getParcelableExtra<ScanningResult>("extra_scanning_result")
        )
    }

    override fun createIntent(context: Context?, input: Serializable): Intent? {
        input as ScanRequest
        // The scanner session must have prepared its IntentSender before launch. That sender is
        // wrapped in a SenderRequest under the activity-result IntentSender action and extra keys.
        val intentSender = (payload as ScannerHost).session.intentSender
        if (intentSender != null) {
            return Intent("androidx.activity.result.contract.action.INTENT_SENDER_REQUEST").putExtra(
                "androidx.activity.result.contract.extra.INTENT_SENDER_REQUEST",
                SenderRequest(intentSender, null, 0, 0)
            )
        }
        Errors.illegalState("Document scanner IntentSender was not prepared before launch")
        // Reached only if the illegalState call above returns instead of throwing.
        return null
    }

    override fun getConfig(): ModuleConfig {
        return payload as ModuleConfig
    }

    override fun deliverResult(bundle: Bundle?) {
        val registry = payload as PendingPromise
        registry.resolve(bundle)
    }

    /**
     * Runs when the screen was recreated during a scan. The pending request is cleared, and any
     * waiting promise is rejected and then dropped so it is not settled a second time.
     */
    override fun onActivityRecreated(invocation: Serializable, result: Any?) {
        val request = invocation as ScanRequest
        val scanResult = result as ScanResult
        val handler = payload as ScanSession
        handler.pendingRequest = null
        handler.promise?.reject(ModuleException("the document scan was interrupted because the screen was recreated"))
        handler.promise = null
    }

    override fun onMenuItemClicked(menu: MenuBuilder?, menuItem: MenuItem?): Boolean {
        val registry = payload as MenuContainer
        val toolbar = registry.itemListener
        // Returns true only when an item listener is set and ToolbarDelegate.dispatchMenuItem
        // reports the item as handled.
        if (toolbar != null && ToolbarDelegate.dispatchMenuItem(toolbar.target as ToolbarDelegate, menuItem)) {
            return true
        }
        return false
    }

    override fun onDetach(menu: MenuBuilder?) {
    }

    fun decryptAndResolve(
        key: String,
        encryptionData: JSONObject,
        privateKeyEntry: KeyStore.PrivateKeyEntry,
        options: SecureStoreOptions,
        authPrompter: AuthPrompter,
        callback: DecryptCallback
    ): Any? {
        // The base64 "esk" field holds an AES key encrypted with RSA. getString throws
        // JSONException when the field is missing, and Base64.decode throws
        // IllegalArgumentException on bad input.
        val shareStore = Base64.decode(encryptionData.getString("esk"), Base64.DEFAULT)
        val rsaCipher = Cipher
            .getInstance("RSA/None/PKCS1Padding")
            .apply { init(Cipher.DECRYPT_MODE, privateKeyEntry.getPrivateKey()) }
        // The RSA-decrypted bytes become an AES SecretKeyEntry. The payload encryptor then uses
        // that entry, together with the same encryption data, to decrypt the item itself.
        val aesEntry = KeyStore.SecretKeyEntry(SecretKeySpec(rsaCipher.doFinal(shareStore), "AES"))
        return (payload as SymmetricEncryptor).decryptItem(key, encryptionData, aesEntry, options, authPrompter, callback)
    }

    override fun createKeyStoreEntry(keyStore: KeyStore, storeOptions: SecureStoreOptions): KeyStore.Entry {
        // Key store entries for this scheme are never created here: every call throws
        // EncryptorException with code 5.
        throw EncryptorException(
            "Tried to initialize HybridAESEncryptor key store entry on Android SDK >= 23. This shouldn't happen. If you see this message report an issue at https://github.com/expo/expo.",
            5
        )
    }

    override fun getKeystoreAlias(options: SecureStoreOptions, authenticated: Boolean): String {
        // Builds separate aliases for authenticated and unauthenticated use under the same
        // keychain service, so the two kinds of entry stay apart.
        return BuilderJoiner.join(
            buildKeyAlias(options),
            ":",
            if (authenticated) "keystoreAuthenticated" else "keystoreUnauthenticated"
        )
    }

    // Each side takes its most specific edge value, falling back to broader ones
    fun getLayoutRect(context: Context, direction: Int): RectF? {
        // payload must be the kind 6 array. Every chain ends in 0.0f, so an all-null array gives
        // an empty rect.
        val s = payload as Array<Float?>
        val top: Float
        val bottom: Float
        val right: Float
        val left: Float
        when (direction) {
            0 -> {
                // Worked example for direction 0: with only s[1]=4 and s[0]=2 set, left is 4,
                // while right, top and bottom all fall through to s[0] and become 2.
                left = s[5] ?: s[1] ?: s[7] ?: s[0] ?: 0.0f
                top = s[9] ?: s[3] ?: s[11] ?: s[8] ?: s[0] ?: 0.0f
                right = s[6] ?: s[2] ?: s[7] ?: s[0] ?: 0.0f
                bottom = s[10] ?: s[4] ?: s[11] ?: s[8] ?: s[0] ?: 0.0f
            }
            1 -> {
                if (context
                        .getSharedPreferences(
                            "com.facebook.react.modules.i18nmanager.I18nUtil",
                            Context.MODE_PRIVATE
                        )
                        .getBoolean("RCTI18nUtil_makeRTLFlipLeftAndRightStyles", true)
                ) {
                    // The flip setting is read as true when it was never saved. In that case left
                    // and right swap whole chains: left reads s[6]/s[2] and right reads s[5]/s[1].
                    left = s[6] ?: s[2] ?: s[7] ?: s[0] ?: 0.0f
                    top = s[9] ?: s[3] ?: s[11] ?: s[8] ?: s[0] ?: 0.0f
                    right = s[5] ?: s[1] ?: s[7] ?: s[0] ?: 0.0f
                    bottom = s[10] ?: s[4] ?: s[11] ?: s[8] ?: s[0] ?: 0.0f
                } else {
                    // Without flipping, only the first index of each side is swapped. Left starts
                    // at s[6] but then falls back to s[1] as in direction 0, and right starts at
                    // s[5] and then falls back to s[2].
                    left = s[6] ?: s[1] ?: s[7] ?: s[0] ?: 0.0f
                    top = s[9] ?: s[3] ?: s[11] ?: s[8] ?: s[0] ?: 0.0f
                    right = s[5] ?: s[2] ?: s[7] ?: s[0] ?: 0.0f
                    bottom = s[10] ?: s[4] ?: s[11] ?: s[8] ?: s[0] ?: 0.0f
                }
            }
            else -> {
                Errors.illegalState("Expected resolved layout direction")
                // Any direction other than 0 or 1 reports an illegal state, and null is returned
                // only if that call returns.
                return null
            }
        }
        return RectF(left, top, right, bottom)
    }

    override fun buildKeyAlias(options: SecureStoreOptions): String {
        return CommonUtils.concat("RSA/None/PKCS1Padding:", options.keychainService)
    }

    @Synchronized
    fun clearPreferences() {
        val prefs = payload as SignInStorage
        val lock = prefs.lock
        // Holds both this object's monitor and the storage's own lock, so the clear cannot
        // interleave with other holders of that lock. The unlock in finally runs even if the edit
        // throws, and apply writes to disk asynchronously.
        lock.lock()
        try {
            prefs.preferences.edit().clear().apply()
        } finally {
            lock.unlock()
        }
    }

    override fun toString(): String {
        // Only kind 1, which is built from a feature set, gets this text, for example
        // ResolvedFeatureGroup(features=[a, b]). Every other kind uses the default Object text.
        return if (kind == 1) "ResolvedFeatureGroup(features=" + (payload as Set<*>) + ")" else super.toString()
    }

    /**
     * Runs once when the delegated property is initialized. It registers a function named after
     * the property, taking a ComposeFunctionHolder of ComposableContent and two Ints, and returns
     * a NamedDelegate carrying the same name.
     */
    override operator fun provideDelegate(thisRef: Any?, property: KProperty<*>): Any? {
        val composable = payload as DefinitionBuilder
        val name = property.name

        // Cached type descriptors are used when present; otherwise they are built here
        val arg0 = ArgumentTypeCache.cache[Pair(ComposeFunctionHolder::class, false)]
            ?: ArgumentType(
                runCatching {
                    // If building the descriptor throws, runCatching turns the failure into null,
                    // and the type is resolved from typeOf instead.
                    ResolvedType(
                        TypeDescriptors.from(
                            TypeSpecs.parameterized(
                                ComposeFunctionHolder::class.java,
                                listOf(TypeSpecs.argument(ComposableContent::class.java, false, null)),
                                false
                            )
                        ),
                        TypeSuppliers.COMPOSE_FUNCTION
                    )
                }.getOrNull() ?: ResolvedTypes.fromKType(typeOf<ComposeFunctionHolder<ComposableContent>>()),
                null
            )
        val arg1 = ArgumentTypeCache.cache[Pair(Int::class, false)]
            ?: ArgumentType(
                runCatching {
                    ResolvedType(TypeDescriptors.from(TypeSpecs.INT), TypeSuppliers.FIRST_INT)
                }.getOrNull() ?: ResolvedTypes.fromKType(typeOf<Int>()),
                null
            )
        // The second Int uses the same cache key as the first, so on a cache hit both arguments
        // share one entry. They differ by supplier only when the cache misses.
        val arg2 = ArgumentTypeCache.cache[Pair(Int::class, false)]
            ?: ArgumentType(
                runCatching {
                    ResolvedType(TypeDescriptors.from(TypeSpecs.INT), TypeSuppliers.SECOND_INT)
                }.getOrNull() ?: ResolvedTypes.fromKType(typeOf<Int>()),
                null
            )

        composable.registerFunction(name, arrayOf(arg0, arg1, arg2))

        return NamedDelegate(property.name, 0)
    }

}
