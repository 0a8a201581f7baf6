/*
 * Stand-in for the device's Android keystore (Robolectric has none): a JCA provider named
 * "AndroidKeyStore" keeping secret keys in memory, with the AES key generator that creates a key
 * under the alias of its KeyGenParameterSpec. The host installs it (the start and the tests).
 */
package unnamed

import android.security.keystore.KeyGenParameterSpec
import java.io.InputStream
import java.io.OutputStream
import java.security.Key
import java.security.KeyStore
import java.security.KeyStoreSpi
import java.security.Provider
import java.security.SecureRandom
import java.security.Security
import java.security.cert.Certificate
import java.security.spec.AlgorithmParameterSpec
import java.util.Collections
import java.util.Date
import java.util.concurrent.ConcurrentHashMap
import javax.crypto.KeyGeneratorSpi
import javax.crypto.SecretKey
import javax.crypto.spec.SecretKeySpec

class AndroidKeyStoreProvider : Provider("AndroidKeyStore", "1.0", "In-memory Android keystore") {
  init {
    put("KeyStore.AndroidKeyStore", AndroidKeyStoreSpi::class.java.name)
    put("KeyGenerator.AES", AndroidKeyStoreAesGenerator::class.java.name)
  }

  companion object {
    /**
     * Keys live only in this process's memory and are lost when it ends, unlike the device's
     * Android keystore, which keeps them across restarts.
     */
    internal val keys = ConcurrentHashMap<String, Pair<SecretKey, Date>>()

    @JvmStatic fun install() {
      if (Security.getProvider("AndroidKeyStore") == null) Security.addProvider(AndroidKeyStoreProvider())
    }
  }
}

class AndroidKeyStoreSpi : KeyStoreSpi() {
  private val keys = AndroidKeyStoreProvider.keys

  override fun engineGetKey(alias: String, password: CharArray?): Key? = keys[alias]?.first

  override fun engineGetEntry(alias: String, protParam: KeyStore.ProtectionParameter?): KeyStore.Entry? =
    keys[alias]?.let { KeyStore.SecretKeyEntry(it.first) }

  override fun engineGetCertificateChain(alias: String): Array<Certificate>? = null

  override fun engineGetCertificate(alias: String): Certificate? = null

  override fun engineGetCreationDate(alias: String): Date? = keys[alias]?.second

  override fun engineSetKeyEntry(alias: String, key: Key, password: CharArray?, chain: Array<out Certificate>?) {
    keys[alias] = (key as SecretKey) to Date()
  }

  override fun engineSetKeyEntry(alias: String, key: ByteArray, chain: Array<out Certificate>?) = throw UnsupportedOperationException()

  override fun engineSetCertificateEntry(alias: String, cert: Certificate) = throw UnsupportedOperationException()

  override fun engineDeleteEntry(alias: String) {
    keys.remove(alias)
  }

  override fun engineAliases(): java.util.Enumeration<String> = Collections.enumeration(keys.keys.toList())

  override fun engineContainsAlias(alias: String) = keys.containsKey(alias)

  override fun engineSize() = keys.size

  override fun engineIsKeyEntry(alias: String) = keys.containsKey(alias)

  override fun engineIsCertificateEntry(alias: String) = false

  override fun engineGetCertificateAlias(cert: Certificate): String? = null

  override fun engineStore(stream: OutputStream?, password: CharArray?) {}

  override fun engineLoad(stream: InputStream?, password: CharArray?) {}
}

class AndroidKeyStoreAesGenerator : KeyGeneratorSpi() {
  private var spec: KeyGenParameterSpec? = null
  private var random = SecureRandom()

  override fun engineInit(random: SecureRandom?) = throw IllegalStateException("A KeyGenParameterSpec is required")

  override fun engineInit(params: AlgorithmParameterSpec?, random: SecureRandom?) {
    spec = params as? KeyGenParameterSpec ?: throw java.security.InvalidAlgorithmParameterException("Not a KeyGenParameterSpec")
    if (random != null) this.random = random
  }

  override fun engineInit(keysize: Int, random: SecureRandom?) = engineInit(random)

  override fun engineGenerateKey(): SecretKey {
    val spec = spec ?: throw IllegalStateException("Not initialized")
    // The random key goes out as a SecretKeySpec whose getEncoded returns its bytes, unlike
    // Android keystore keys, which return null there. The spec's purposes, block modes and padding
    // are not enforced here, while the real keystore enforces them.
    val bytes = ByteArray((if (spec.keySize > 0) spec.keySize else 256) / 8).also(random::nextBytes)
    val key = SecretKeySpec(bytes, "AES")
    AndroidKeyStoreProvider.keys[spec.keystoreAlias] = key to Date()
    return key
  }
}
