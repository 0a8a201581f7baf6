/* Stand-in for expo-app-metrics' JS error report (not here). */
package expo.modules.appmetrics.jserrors

import expo.modules.kotlin.records.Record

class ErrorReport : Record
