@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

/*
 * Stand-in for expo-secure-store's module (not here): values stored by key in its preferences,
 * encrypted with an AES key kept in the Android keystore (through the AES encryptor, ImageCodec),
 * and the cipher authentication, which needs the device's biometric prompt; also a key-based
 * encryptor's aliases and key entries, and the AES-GCM decryption of a stored item
 * ({"ct", "iv", "tlen"}, Base64), asking for authentication first when the options require it.
 */
package unnamed

import android.content.Context
import android.util.Base64
import expo.modules.securestore.SecureStoreOptions
import java.security.KeyStore
import javax.crypto.Cipher
import javax.crypto.spec.GCMParameterSpec
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn
import kotlin.coroutines.jvm.internal.ContinuationImpl
import org.json.JSONObject

class SecureStoreModule(private val cipherProvider: CipherProvider = CipherProvider()) : Module() {
  private val encryptor = ImageCodec.DEFAULT

  override fun definition(): ModuleDefinitionData = ModuleDefinitionBuilder(this, false).apply { name = "ExpoSecureStore" }.buildModule()

  private fun preferences() = appContext.reactContextHolder.get()!!.getSharedPreferences("SecureStore", Context.MODE_PRIVATE)

  private fun keyStore() = KeyStore.getInstance("AndroidKeyStore").apply { load(null) }

  /** Stores [value] encrypted under the service's key; a null value removes the entry. */
  suspend fun storeValue(key: String, value: String?, options: SecureStoreOptions?, keyIsInvalidated: Boolean) {
    val opts = options ?: SecureStoreOptions()
    val prefKey = "${opts.keychainService}-$key"
    if (value == null) {
      preferences().edit().remove(prefKey).commit()
      return
    }
    val store = keyStore()
    val alias = encryptor.getKeyAlias(opts, opts.requireAuthentication)
    if (keyIsInvalidated) store.deleteEntry(alias)
    val entry = store.getEntry(alias, null) as? KeyStore.SecretKeyEntry ?: encryptor.generateKeyEntry(store, opts) as KeyStore.SecretKeyEntry
    val json = encryptor.encryptToJson(value, entry, opts, cipherProvider)
      .put("scheme", "aes").put("keystoreAlias", alias).put("requireAuthentication", opts.requireAuthentication)
    if (!preferences().edit().putString(prefKey, json.toString()).commit()) {
      throw KeychainException("Could not write encrypted JSON to SecureStore", key, opts.keychainService, null, 0)
    }
  }

  suspend fun setValue(key: String?, value: String?, options: SecureStoreOptions, keyIsInvalidated: Boolean) =
    storeValue(key ?: throw ModuleError(6), value, options, keyIsInvalidated)

  companion object {
    /** The value stored under [key], or null when there is none. */
    @JvmStatic suspend fun accessItem(module: SecureStoreModule, key: String, options: SecureStoreOptions): String? {
      val stored = module.preferences().getString("${options.keychainService}-$key", null) ?: return null
      val json = JSONObject(stored)
      val alias = json.getString("keystoreAlias")
      val entry = module.keyStore().getEntry(alias, null) as? KeyStore.SecretKeyEntry
        ?: throw KeychainException("Could not find the keystore entry", key, options.keychainService, null, 0)
      return module.encryptor.decryptFromJson(alias, json, entry, options, module.cipherProvider)
    }
  }
}

/** A secure-store failure: the message, the key and service it concerns, and its code. */
class KeychainException(message: String, @JvmField val key: String?, @JvmField val keychainService: String?, cause: Throwable?, @JvmField val errorCode: Int) :
  expo.modules.kotlin.exception.CodedException(message, cause) {
  constructor(message: String, cause: Throwable) : this(message, null, null, cause, 0)
}

class AuthPromptConfig(@JvmField val title: String, @JvmField val requireAuthentication: Boolean, @JvmField val requireConfirmation: Boolean)

/**
 * Unlocks a cipher: one that needs no authentication is answered as is; else [prompt] (the
 * device's biometric prompt; there is none here) must succeed first.
 */
open class CipherProvider(private val prompt: (suspend (AuthPromptConfig) -> Boolean)? = null) {
  suspend fun authenticate(cipher: Cipher, config: AuthPromptConfig): Cipher =
    suspendCoroutineUninterceptedOrReturn<Any?> { process(cipher, config, it) } as Cipher

  /** authenticate's state machine: label 0 starts the prompt, label 1 resumes with its answer. */
  internal fun process(cipher: Any?, config: Any?, continuation: Continuation<*>): Any? {
    val frame = if (continuation is StateMachineContinuation && continuation.label and Int.MIN_VALUE != 0) {
      continuation.label -= Int.MIN_VALUE
      continuation
    } else {
      StateMachineContinuation(this, continuation as ContinuationImpl?)
    }
    val answer: Any?
    when (frame.label) {
      0 -> {
        config as AuthPromptConfig
        if (!config.requireAuthentication) return cipher
        val prompt = prompt ?: throw KeychainException("No authentication method available", null, null, null, 0)
        frame.savedFirst = cipher
        frame.label = 1
        answer = prompt.startCoroutineUninterceptedOrReturn(config, frame)
        if (answer === COROUTINE_SUSPENDED) return answer
      }
      1 -> answer = frame.result
      else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
    }
    if (answer != true) throw KeychainException("Authentication failed", null, null, null, 0)
    return frame.savedFirst
  }
}

interface SecureKeyEncryptor {
  fun createKeyStoreEntry(keyStore: KeyStore, storeOptions: SecureStoreOptions): KeyStore.Entry

  fun getKeystoreAlias(options: SecureStoreOptions, authenticated: Boolean): String

  fun buildKeyAlias(options: SecureStoreOptions): String
}

class EncryptorException(message: String, @JvmField val errorCode: Int) : ModuleException(message)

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
