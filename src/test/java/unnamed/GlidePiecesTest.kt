package unnamed

import java.io.File
import java.io.InputStream
import java.security.MessageDigest
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

class GlidePiecesTest {
  private class Loaded : FetchCallback {
    var data: Any? = null
    var error: Exception? = null

    override fun onDataReady(data: Any?) {
      this.data = data
    }

    override fun onLoadFailed(e: Exception) {
      error = e
    }
  }

  @Test fun fetcherLoadsCancelsAndCleansUp() {
    val file = File.createTempFile("fetch", ".bin").apply { writeBytes(byteArrayOf(1, 2, 3)) }
    val request: CancellableRequest = FileFetcher(file)
    val loaded = Loaded()
    request.start(LoadPriority.HIGH, loaded)
    assertArrayEquals(byteArrayOf(1, 2, 3), (loaded.data as InputStream).readBytes())
    assertEquals(ResultSource.LOCAL, request.state)
    assertEquals(InputStream::class.java, request.resultType)
    request.cancel()
    request.release()

    val missing = Loaded()
    FileFetcher(File(file.parentFile, "missing.bin")).start(LoadPriority.LOW, missing)
    assertTrue(missing.error is java.io.IOException)
  }

  private data class Key(val id: String) : CacheKey {
    override fun updateDigest(messageDigest: MessageDigest) {
      messageDigest.update(id.toByteArray())
    }
  }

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
