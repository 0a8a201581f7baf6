/*
 * Tests keystore-backed encryption of string values. ImageCodec.DEFAULT creates AES-GCM keys in
 * the Android keystore under an alias built from the options. It encrypts text to JSON holding ct,
 * iv and tlen and decrypts it back. Each call goes through a CipherProvider, which may hold a
 * suspending check that answers true or false. AndroidKeyStoreProvider.install runs before each
 * test so that an "AndroidKeyStore" KeyStore can be obtained under Robolectric. The last test
 * reaches the module's store and read functions through lambda wrappers picked by index.
 */
package unnamed

import org.robolectric.RuntimeEnvironment
import expo.modules.securestore.SecureStoreOptions
import java.security.KeyStore
import javax.crypto.AEADBadTagException
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.suspendCancellableCoroutine
import org.json.JSONException
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SecureStoreTest {
  private val codec = ImageCodec.DEFAULT
  private val plain = CipherProvider()

  @Before fun installKeystore() = AndroidKeyStoreProvider.install()

  /**
   * load(null) must run before this KeyStore type can be queried; it takes no stream or password.
   */
  private fun keyStore() = KeyStore.getInstance("AndroidKeyStore").apply { load(null) }

  /**
   * The service in the options becomes part of the alias, so each service gets its own key.
   */
  private fun newEntry(service: String) = codec.generateKeyEntry(keyStore(), SecureStoreOptions(keychainService = service)) as KeyStore.SecretKeyEntry

  @Test
  fun aValueRoundTripsThroughTheKeystoreKey() = runBlocking {
    val options = SecureStoreOptions(keychainService = "svc")
    // With service svc and false as the second argument, the alias is the cipher transformation,
    // the service and keystoreUnauthenticated, joined by colons.
    assertEquals("AES/GCM/NoPadding:svc:keystoreUnauthenticated", codec.getKeyAlias(options, false))
    val entry = newEntry("svc")
    assertTrue(keyStore().containsAlias("AES/GCM/NoPadding:svc:keystoreUnauthenticated"))
    // The non-ASCII character checks that the text's encoding survives both directions.
    val json = codec.encryptToJson("s3cret ✓", entry, options, plain)
    // tlen records the GCM tag length in bits; 128 is a full 16-byte tag.
    assertEquals(128, json.getInt("tlen"))
    assertEquals("s3cret ✓", codec.decryptFromJson("alias", json, entry, options, plain))
  }

  @Test
  fun damagedJsonShortTagsAndOtherKeysFail() = runBlocking {
    val options = SecureStoreOptions(keychainService = "a")
    val entry = newEntry("a")
    val json = codec.encryptToJson("v", entry, options, plain)
    // A key made for service b cannot verify the tag written with a's key, so GCM reports a bad
    // tag.
    assertThrows(AEADBadTagException::class.java) { runBlocking { codec.decryptFromJson("a", json, newEntry("b"), options, plain) } }
    val damaged = org.json.JSONObject(json.toString()).apply { remove("iv") }
    // Without iv the JSON read itself fails with JSONException.
    assertThrows(JSONException::class.java) { runBlocking { codec.decryptFromJson("a", damaged, entry, options, plain) } }
    // A tag length of 64 is refused with a KeychainException carrying code 17.
    val shortTag = org.json.JSONObject(json.toString()).put("tlen", 64)
    val error = assertThrows(KeychainException::class.java) { runBlocking { codec.decryptFromJson("a", shortTag, entry, options, plain) } }
    assertEquals(17, error.errorCode)
  }

  @Test
  fun authenticationSuspendsUntilThePromptAnswers() {
    var pending: Continuation<Boolean>? = null
    // The check stores its continuation in pending and suspends, so encryption cannot go on until
    // the test answers.
    val prompted = CipherProvider { suspendCancellableCoroutine { pending = it } }
    val options = SecureStoreOptions(keychainService = "auth", requireAuthentication = true)
    val entry = codec.generateKeyEntry(keyStore(), options) as KeyStore.SecretKeyEntry
    var result: Any? = null
    // Unconfined runs the coroutine on this thread until its first suspension, so result is still
    // null right after launch.
    val job = kotlinx.coroutines.GlobalScope.launch(kotlinx.coroutines.Dispatchers.Unconfined) { result = codec.encryptToJson("x", entry, options, prompted) }
    assertNull(result)
    // Answering true lets the encryption finish; joining waits until result is set.
    pending!!.resume(true)
    runBlocking { job.join() }
    assertEquals(setOf("ct", "iv", "tlen"), (result as org.json.JSONObject).keys().asSequence().toSet())

    // A check that answers false fails. So does a provider with no check at all, because this key
    // requires authentication.
    val refused = CipherProvider { false }
    assertThrows(KeychainException::class.java) { runBlocking { codec.encryptToJson("x", entry, options, refused) } }
    assertThrows(KeychainException::class.java) { runBlocking { codec.encryptToJson("x", entry, options, plain) } }
  }

  @Test
  fun moduleFunctionsStoreValuesByKeyAndReadThemBack() = runBlocking {
    val module = SecureStoreModule()
    // The module needs an app context registered before its functions can run.
    AppContextRef(RuntimeEnvironment.getApplication()).register(module)
    val options = SecureStoreOptions()
    // Index 1 stores a value under a key, and the options may be null.
    AsyncModuleLambda(module, 1).invoke(this, arrayOf("one", "k1", options))
    AsyncModuleLambda(module, 1).invoke(this, arrayOf("two", "k2", null))
    // Index 5 reads a value back by key and gives null for a key never stored.
    assertEquals("one", ModuleCoroutine(5, module, null).invoke(this, arrayOf("k1", options)))
    assertEquals("two", ModuleCoroutine(5, module, null).invoke(this, arrayOf("k2", options)))
    assertNull(ModuleCoroutine(5, module, null).invoke(this, arrayOf("k3", options)))
    // A null key is rejected with ModuleError.
    assertThrows(ModuleError::class.java) { runBlocking { AsyncModuleLambda(module, 1).invoke(this, arrayOf("v", null, options)) } }
    // assertThrows returns the exception, so Unit is needed to keep the test's return type void.
    Unit
  }
}
