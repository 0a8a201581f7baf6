/*
 * Stand-in for expo-secure-store's module (not here): values stored by key, encrypted with an AES
 * key kept in the Android keystore.
 */
package unnamed

import expo.modules.securestore.SecureStoreOptions

class SecureStoreModule : lq6() {
  override fun definition(): oq6 = nq6(this, false).apply { l = "ExpoSecureStore" }.n()

  suspend fun storeValue(key: String, value: String?, options: SecureStoreOptions?, keyIsInvalidated: Boolean) {
    TODO("lands with ImageCodec")
  }

  suspend fun setValue(key: String?, value: String?, options: SecureStoreOptions, keyIsInvalidated: Boolean) {
    TODO("lands with ImageCodec")
  }
}
