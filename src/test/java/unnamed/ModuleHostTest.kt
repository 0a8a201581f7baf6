/*
 * Exercises ModuleHost, whose behaviour is chosen by what it is constructed with. The options are
 * a context for the stored sign-in host, an int for edge layout, a storage context with an
 * encryptor for secure storage, or a wrapped object plus a case index for callbacks. Each test
 * builds the host around a small helper object, calls the one entry point that object serves and
 * checks the effect on that object. Robolectric supplies the application context, shared
 * preferences, logs and pending intents. Several cases also check the exceptions thrown when
 * required state is missing.
 */
package unnamed

import android.app.Activity
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.RectF
import android.location.Location
import android.media.MediaCodec
import android.net.Uri
import android.os.Bundle
import android.util.Base64
import android.view.MenuItem
import com.facebook.react.bridge.ReactApplicationContext
import expo.modules.securestore.SecureStoreOptions
import java.security.KeyPairGenerator
import java.security.KeyStore
import java.security.PublicKey
import java.security.cert.Certificate
import java.security.SecureRandom
import javax.crypto.Cipher
import javax.crypto.KeyGenerator
import javax.crypto.spec.GCMParameterSpec
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
class ModuleHostTest {
  /**
   * A getter, so each use asks Robolectric for the current test's application.
   */
  private val context get() = RuntimeEnvironment.getApplication()

  @Test fun signInStorageIsOneHostAndClearsItsPreferences() {
    val prefs = context.getSharedPreferences("com.google.android.gms.signin", Context.MODE_PRIVATE)
    // The second value is not valid JSON; clearing still has to empty the whole file.
    prefs.edit().putString("defaultGoogleSignInAccount", "id").putString("googleSignInOptions:id", "{bad").commit()
    val host = ModuleHost.getInstance(context)
    // An Activity context yields the same instance as the application context.
    assertSame(host, ModuleHost.getInstance(Robolectric.buildActivity(Activity::class.java).get()))
    host.clearPreferences()
    assertTrue(prefs.all.isEmpty())
  }

  @Test fun layoutRectTakesEachSidesMostSpecificEdge() {
    val host = ModuleHost(6)
    // The payload is the live array the host reads, indexed by EdgeKind ordinal, so writes below
    // change later results.
    val edges = host.payload as Array<Float?>
    edges[EdgeKind.ALL.ordinal] = 8f
    edges[EdgeKind.LEFT.ordinal] = 4f
    // Case 0 is left to right: LEFT gives the left edge 4, and ALL fills top, right and bottom
    // with 8.
    assertEquals(RectF(4f, 8f, 8f, 8f), host.getLayoutRect(context, 0))
    // END is set alongside LEFT; in both right-to-left checks below it takes the left edge, giving
    // 2.
    edges[EdgeKind.END.ordinal] = 2f
    // Right to left flips start and end with left and right (the flip is on when never saved).
    assertEquals(RectF(2f, 8f, 4f, 8f), host.getLayoutRect(context, 1))
    context.getSharedPreferences("com.facebook.react.modules.i18nmanager.I18nUtil", 0).edit()
      .putBoolean("RCTI18nUtil_makeRTLFlipLeftAndRightStyles", false).commit()
    // With the flip saved as false, LEFT is not moved to the right side, so the right edge falls
    // back to ALL, 8.
    assertEquals(RectF(2f, 8f, 8f, 8f), host.getLayoutRect(context, 1))
    // Case 2 is not a layout direction and throws IllegalStateException.
    assertThrows(IllegalStateException::class.java) { host.getLayoutRect(context, 2) }
  }

  /** A certificate that only carries its public key (what a key entry checks). */
  private fun certificate(key: PublicKey) = object : Certificate("X.509") {
    override fun getEncoded() = key.encoded

    // Both verify overloads accept any key.
    override fun verify(key: PublicKey?) {}

    override fun verify(key: PublicKey?, sigProvider: String?) {}

    override fun toString() = "certificate"

    override fun getPublicKey() = key
  }

  @Test fun secureStoreDecryptsAHybridRsaAesItem() {
    // Builds an item in the hybrid layout: a fresh AES-256 key encrypts the text in GCM with a
    // 12-byte IV and a 128-bit tag, and the RSA public key wraps that AES key.
    val pair = KeyPairGenerator.getInstance("RSA").apply { initialize(2048) }.generateKeyPair()
    val aes = KeyGenerator.getInstance("AES").apply { init(256) }.generateKey()
    val iv = ByteArray(12).also { SecureRandom().nextBytes(it) }
    val ct = Cipher.getInstance("AES/GCM/NoPadding").apply { init(Cipher.ENCRYPT_MODE, aes, GCMParameterSpec(128, iv)) }.doFinal("secret".toByteArray())
    val esk = Cipher.getInstance("RSA/ECB/PKCS1Padding").apply { init(Cipher.ENCRYPT_MODE, pair.public) }.doFinal(aes.encoded)
    // Flag 0 is Base64.DEFAULT, which breaks long output into lines, so the stored fields contain
    // line breaks that decryption has to accept.
    fun b64(bytes: ByteArray) = Base64.encodeToString(bytes, 0)
    // tlen matches the 128-bit tag length used for encryption above.
    val item = JSONObject().put("esk", b64(esk)).put("ct", b64(ct)).put("iv", b64(iv)).put("tlen", 128)
    val host = ModuleHost(ReactApplicationContext(context), SymmetricEncryptor())
    val options = SecureStoreOptions(keychainService = "s")
    val decrypted = ArrayList<String>()
    val callback = DecryptCallback { key, value -> decrypted.add("$key=$value") }
    // The prompter returns the cipher unchanged, so no authentication step runs.
    val prompter = AuthPrompter { c, _ -> c }
    fun entry(keys: java.security.KeyPair) = KeyStore.PrivateKeyEntry(keys.private, arrayOf(certificate(keys.public)))
    // The matching private key unwraps the AES key; the call returns the text and reports it once
    // through the callback as key=value.
    assertEquals("secret", host.decryptAndResolve("k", item, entry(pair), options, prompter, callback))
    assertEquals(listOf("k=secret"), decrypted)

    val wrong = KeyPairGenerator.getInstance("RSA").apply { initialize(2048) }.generateKeyPair()
    // A different key pair cannot unwrap the AES key, so the call throws and the callback is not
    // called again.
    assertThrows(Exception::class.java) { host.decryptAndResolve("k", item, entry(wrong), options, prompter, callback) }
    assertEquals(1, decrypted.size)

    // The alias joins the RSA transformation, the keychain service and, because the flag is true,
    // the keystoreAuthenticated suffix, separated by colons.
    assertEquals("RSA/None/PKCS1Padding:s:keystoreAuthenticated", host.getKeystoreAlias(options, true))
    // Creating the entry in a PKCS12 store fails, and the failure surfaces as EncryptorException
    // with code 5.
    val error = assertThrows(EncryptorException::class.java) { host.createKeyStoreEntry(KeyStore.getInstance("PKCS12"), options) }
    assertEquals(5, error.errorCode)
  }

  @Test fun recorderCallbacksFinalizeTheRecording() {
    val recorder = RecordingController().apply { finalizeError = 3; inProgressRecording = "rec" }
    // onSuccess finalizes with the stored finalizeError and no cause.
    ModuleHost(recorder, 0).onSuccess(emptyList<Any>())
    assertEquals(listOf(3 to null), recorder.finalized)

    val failure = RuntimeException("boom")
    recorder.inProgressRecording = "rec"
    // onError finalizes with code 8 and the thrown cause.
    ModuleHost(recorder, 0).onError(failure)
    assertEquals(8 to failure, recorder.finalized.last())
    // A further onError on the same recorder, without setting inProgressRecording again, throws.
    assertThrows(IllegalStateException::class.java) { ModuleHost(recorder, 0).onError(failure) }

    val codes = ArrayList<Int>()
    val encoder = ModuleHost(EncoderCallbackHolder(EncoderErrorCallback { code, _, _ -> codes.add(code) }), 14)
    // CodecException has no public constructor, so reflection builds one with error code 1; case
    // 14 forwards that code, and a plain exception is reported as 0.
    encoder.onError(MediaCodec.CodecException::class.java.getDeclaredConstructor(Int::class.java, Int::class.java, String::class.java)
      .apply { isAccessible = true }.newInstance(1, 1, "codec"))
    encoder.onError(RuntimeException())
    assertEquals(listOf(1, 0), codes)
  }

  @Test fun locationCallbackResolvesWithThePosition() {
    val promise = PendingPromise()
    val host = ModuleHost(LocationController(promise), 17)
    // A null location leaves the promise unsettled; a real one resolves it with a Bundle holding
    // its coordinates.
    host.onSuccess(null)
    assertFalse(promise.settled)
    host.onSuccess(Location("gps").apply { latitude = 1.5; longitude = 2.5 })
    assertEquals(2.5, (promise.value as Bundle).getDouble("longitude"), 0.0)
  }

  @Test fun documentScannerContractLaunchesParsesAndRejectsOnRecreation() {
    val scanner = ScannerHost()
    val host = ModuleHost(scanner, 0)
    val request = ScanRequest(2, true)
    // While the session has no intent sender, createIntent throws; once one is set, it returns an
    // intent-sender request intent.
    assertThrows(IllegalStateException::class.java) { host.createIntent(context, request) }
    scanner.session.intentSender = PendingIntent.getActivity(context, 0, Intent(), PendingIntent.FLAG_IMMUTABLE).intentSender
    val intent = host.createIntent(context, request)!!
    assertEquals("androidx.activity.result.contract.action.INTENT_SENDER_REQUEST", intent.action)

    val result = ScanningResult(listOf(Uri.parse("file:///p1.jpg")), null)
    // Result code -1 is Activity.RESULT_OK: the result extra comes back as the same object and is
    // not canceled.
    val ok = host.parseResult(request, -1, Intent().putExtra("extra_scanning_result", result)) as ScanResult
    assertFalse(ok.canceled)
    assertSame(result, ok.result)
    // Code 0, RESULT_CANCELED, marks the result canceled; RESULT_OK with no intent gives a null
    // result.
    assertTrue((host.parseResult(request, 0, null) as ScanResult).canceled)
    assertNull((host.parseResult(request, -1, null) as ScanResult).result)

    val session = ScanSession().apply { pendingRequest = request; promise = PendingPromise() }
    val promise = session.promise!!
    // After recreation, the pending promise is rejected with ModuleException, and both the promise
    // and the pending request are cleared.
    ModuleHost(session, 0).onActivityRecreated(request, ok)
    assertTrue(promise.error is ModuleException)
    assertNull(session.promise)
    assertNull(session.pendingRequest)
  }

  @Test fun leakHandlerLogsTheFinalizedReference() {
    // The finalized reference holds a String, so the single log line under this tag names
    // java.lang.String as the type.
    ModuleHost(LeakMonitor(), 0).onFinalized(RefHandle { "value" }, null)
    assertTrue(ShadowLog.getLogsForTag("Fresco").single().msg.contains("(type = java.lang.String)"))
  }

  @Test fun toolbarMenuCallbackDispatchesToTheToolbar() {
    val item = MenuBuilder(context).add("Item")
    var handled = false
    // The delegate records that it ran and returns false, and the host's result follows it.
    val toolbar = ToolbarDelegate { handled = true; false }
    val host = ModuleHost(MenuContainer(ListenerWrapper(toolbar)), 0)
    assertFalse(host.onMenuItemClicked(null, item))
    assertTrue(handled)
    // With a listener that returns true the click counts as handled; a container with no wrapper
    // returns false.
    toolbar.listener = MenuItem.OnMenuItemClickListener { true }
    assertTrue(host.onMenuItemClicked(null, item))
    assertFalse(ModuleHost(MenuContainer(null), 0).onMenuItemClicked(null, item))
  }

  @Test fun promiseResolverResolvesWithTheBundle() {
    val promise = PendingPromise()
    val bundle = Bundle()
    // The same Bundle instance is resolved, not a copy.
    ModuleHost(promise, 0).deliverResult(bundle)
    assertSame(bundle, promise.value)
  }

  @Test fun dataStoreWrapperUpdatesThroughTheStore() = runBlocking {
    val host = ModuleHost(MemoryStateStore(1), 0)
    // The transform sees the stored 1 and returns 3, which the store then holds.
    assertEquals(3, host.collectWith { (it as Int) + 2 })
    assertEquals(3, host.getData().first())
  }

  /**
   * Exists only so ::content can be passed as a property reference.
   */
  private var content: Int = 0

  @Test fun provideDelegateRegistersAComposeFunction() {
    val builder = DefinitionBuilder()
    // The delegate takes the property's name, and the builder registers a function under that name
    // with a compose-function type followed by two int types.
    val delegate = ModuleHost(builder, 0).provideDelegate(null, ::content) as NamedDelegate
    assertEquals("content", delegate.name)
    val kinds = builder.functions.getValue("content").map { it.type.kind }
    assertEquals(listOf(TypeSuppliers.COMPOSE_FUNCTION, TypeSuppliers.FIRST_INT, TypeSuppliers.SECOND_INT), kinds)
  }
}
