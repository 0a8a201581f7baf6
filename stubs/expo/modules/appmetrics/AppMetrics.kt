/* Stand-in for expo-app-metrics' module arguments (not here). */
package expo.modules.appmetrics

import expo.modules.kotlin.records.Record

class MetricAttributes : Record

class NetworkTracesConfigParam : Record
