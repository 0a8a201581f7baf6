/*
 * Stand-in for expo-secure-store's module (not here): values stored by key, encrypted with an AES
 * key kept in the Android keystore; a key-based encryptor's aliases and key entries, and the
 * AES-GCM decryption of a stored item ({"ct", "iv", "tlen"}, Base64), asking for authentication
 * first when the options require it.
 */
package unnamed

import android.util.Base64
import expo.modules.securestore.SecureStoreOptions
import java.security.KeyStore
import javax.crypto.Cipher
import javax.crypto.spec.GCMParameterSpec

class SecureStoreModule : lq6() {
  override fun definition(): oq6 = nq6(this, false).apply { l = "ExpoSecureStore" }.n()

  suspend fun storeValue(key: String, value: String?, options: SecureStoreOptions?, keyIsInvalidated: Boolean) {
    TODO("lands with ImageCodec")
  }

  suspend fun setValue(key: String?, value: String?, options: SecureStoreOptions, keyIsInvalidated: Boolean) {
    TODO("lands with ImageCodec")
  }
}

interface SecureKeyEncryptor {
  fun createKeyStoreEntry(keyStore: KeyStore, storeOptions: SecureStoreOptions): KeyStore.Entry

  fun getKeystoreAlias(options: SecureStoreOptions, authenticated: Boolean): String

  fun buildKeyAlias(options: SecureStoreOptions): String
}

class EncryptorException(message: String, @JvmField val code: Int) : ModuleException(message)

/** Unlocks a cipher once the user has authenticated. */
fun interface AuthPrompter {
  fun authenticate(cipher: Cipher, prompt: String): Cipher
}

/** Told each item decrypted. */
fun interface DecryptCallback {
  fun onDecrypted(key: String, value: String)
}

open class SymmetricEncryptor {
  fun decryptItem(
    key: String,
    item: org.json.JSONObject,
    entry: KeyStore.SecretKeyEntry,
    options: SecureStoreOptions,
    prompter: AuthPrompter,
    callback: DecryptCallback,
  ): Any? {
    val ciphertext = Base64.decode(item.getString("ct"), 0)
    val spec = GCMParameterSpec(item.getInt("tlen"), Base64.decode(item.getString("iv"), 0))
    var cipher = Cipher.getInstance("AES/GCM/NoPadding").apply { init(Cipher.DECRYPT_MODE, entry.secretKey, spec) }
    if (options.requireAuthentication) cipher = prompter.authenticate(cipher, options.authenticationPrompt)
    val value = String(cipher.doFinal(ciphertext), Charsets.UTF_8)
    callback.onDecrypted(key, value)
    return value
  }
}
