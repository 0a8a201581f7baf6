/* Stand-in for expo-app-metrics' log event options (not here). */
package expo.modules.appmetrics.logevents

import expo.modules.kotlin.records.Record

class LogEventOptions : Record
