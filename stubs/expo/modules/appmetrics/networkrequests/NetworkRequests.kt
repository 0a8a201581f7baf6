/* Stand-in for expo-app-metrics' network request tracing (not here): which requests are traced. */
package expo.modules.appmetrics.networkrequests

import expo.modules.kotlin.records.Record

/** Traces a request when its method is one of `methods` and its URL matches one of `urlPatterns` (no list: any). */
class NetworkRequestFilter(
  @JvmField val methods: List<String>? = null,
  @JvmField val urlPatterns: List<String>? = null,
) : Record {
  fun matches(method: String, url: String): Boolean =
    (methods == null || methods.any { it.equals(method, ignoreCase = true) }) &&
      (urlPatterns == null || urlPatterns.any { Regex(it).containsMatchIn(url) })
}

class NetworkRequestObserver
