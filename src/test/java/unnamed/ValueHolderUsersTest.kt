/*
 * Checks three small wrappers. NotificationPayload reads fields out of a JSON object,
 * MemoizingTimeProvider caches a wrapped TimeProvider's result, and MutableValueReference reads
 * and writes a MutableState's value.
 */
package unnamed

import org.json.JSONException
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ValueHolderUsersTest {
  @Test fun manifestPayloadReadsItsFields() {
    val manifest = NotificationPayload(JSONObject("""{"id":"u1","createdAt":"2026-01-01T00:00:00Z",
      "extra":{"scopeKey":"@me/app","eas":{"projectId":"p-1"}}}"""), 0)
    assertEquals(listOf("u1", "2026-01-01T00:00:00Z", "@me/app", "p-1"),
      listOf(manifest.getId(), manifest.getCreatedAt(), manifest.getScopeKey(), manifest.getProjectId()))
    assertEquals("@me/app", manifest.getExtra()!!.getString("scopeKey"))

    val bare = NotificationPayload(JSONObject("""{"id":"u2","extra":{"scopeKey":"k"}}"""), 0)
    // A missing optional field comes back as null: projectId when there is no eas block, and the
    // whole extra object when the JSON has none.
    assertNull(bare.getProjectId())
    assertNull(NotificationPayload(JSONObject("{}"), 0).getExtra())
    try {
      NotificationPayload(JSONObject("{}"), 0).getScopeKey()
      // AssertionError is not a JSONException, so if getScopeKey returns instead of throwing, this
      // escapes the catch and fails the test.
      throw AssertionError("missing scope key read")
    } catch (expected: JSONException) {}
  }

  @Test fun timeProviderComputesOncePerWindow() {
    var computed = 0
    val provider = MemoizingTimeProvider(ValueHolder(object : TimeProvider {
      override fun computeCached(start: Long, end: Long, epoch: TimeEpoch?, source: TimeWindowSource?) = (end - start).also { computed++ }
    }, 0))
    val source = TimeWindowSource()
    assertEquals(40L, provider.computeCached(10, 50, TimeEpoch(), source))
    // A second call with a fresh TimeEpoch still reuses the first result, so computed stays at 1.
    assertEquals(40L, provider.computeCached(10, 50, TimeEpoch(), source))
    assertEquals(1, computed)
    assertEquals(30L, provider.computeCached(20, 50, null, source))
    // A different start, and then a new TimeWindowSource over the same window, each compute again,
    // taking computed from 1 to 2 to 3.
    assertEquals(30L, provider.computeCached(20, 50, null, TimeWindowSource()))
    assertEquals(3, computed)
  }

  @Test fun propertyReferenceReadsAndWritesTheState() {
    val state = MutableState<Any?>("a")
    val reference = MutableValueReference(state, MutableState::class.java, "value", "getValue()Ljava/lang/Object;", 0)
    assertEquals("a", reference.get())
    reference.set("b")
    assertEquals("b", state.value)
  }
}
