/*
 * Serializable record that pairs one ScopeSpan scope with a list of ScopeSpan spans.
 */
package unnamed

import kotlinx.serialization.Serializable

@Serializable
data class OTScopeSpans(
  val scope: ScopeSpan,
  val spans: List<ScopeSpan>
) {
}
