/* Stand-in for expo-updates' reload screen options (not here). */
package expo.modules.updates.reloadscreen

import expo.modules.kotlin.records.Record

class ReloadScreenOptions : Record
