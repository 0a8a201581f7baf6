/* Stand-in for expo-secure-store's options (not here). */
package expo.modules.securestore

import expo.modules.kotlin.records.Record

class SecureStoreOptions(
  @JvmField var authenticationPrompt: String = " ",
  @JvmField var keychainService: String = "key_v1",
  @JvmField var requireAuthentication: Boolean = false,
  @JvmField var requireConfirmation: Boolean = true,
) : Record
