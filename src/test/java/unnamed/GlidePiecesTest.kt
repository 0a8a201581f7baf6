/*
 * Checks that a DataCacheKey built from a source key and a signature key equals, hashes and
 * digests the same as one built from equal parts, and that swapping the two parts changes both
 * equality and the digest.
 */
package unnamed

import java.security.MessageDigest
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test

class GlidePiecesTest {
  private data class Key(val id: String) : CacheKey {
    override fun updateDigest(messageDigest: MessageDigest) {
      messageDigest.update(id.toByteArray())
    }
  }

  /**
   * A fresh SHA-256 instance on each call keeps one key's bytes out of another key's digest.
   */
  private fun digest(key: CacheKey) = MessageDigest.getInstance("SHA-256").also { key.updateDigest(it) }.digest()

  @Test fun dataCacheKeysDigestSourceThenSignature() {
    val key = DataCacheKey(Key("source"), Key("sig"))
    val same = DataCacheKey(Key("source"), Key("sig"))
    assertEquals(key, same)
    assertEquals(key.hashCode(), same.hashCode())
    assertArrayEquals(digest(key), digest(same))
    val swapped = DataCacheKey(Key("sig"), Key("source"))
    assertFalse(key == swapped)
    assertFalse(digest(key).contentEquals(digest(swapped)))
  }
}
