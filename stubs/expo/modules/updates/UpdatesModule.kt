/* Stand-in for expo-updates' module (not here): `a()` is its context. */
package expo.modules.updates

import android.content.Context
import expo.modules.kotlin.records.Record

class UpdatesModule(@JvmField val context: Context) {

  class UpdatesConfigurationOverrideParam : Record
}
