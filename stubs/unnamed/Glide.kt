/*
 * Stand-in for Glide's disk cache (not served here): files kept in a directory under their keys'
 * safe names, written once per key under that key's lock, the oldest removed past the maximum size;
 * cache keys, and the data fetcher's priority, source and callback; the image
 * header reader; the GIF drawable made from a GIF's bytes, and the byte-buffer file writer.
 */
package unnamed

import java.io.File
import java.io.IOException
import java.security.MessageDigest

/** A cache key. */
data class DirectoryKey(val id: String)

interface CacheProvider {
  fun getFile(key: DirectoryKey): File? = throw UnsupportedOperationException()

  fun prepare(key: DirectoryKey): Unit = throw UnsupportedOperationException()

  /** Has [writer] write the key's file (it is invoked with the file) unless the key has one. */
  fun write(key: DirectoryKey, writer: Action): Unit = throw UnsupportedOperationException()

  fun clear(): Unit = throw UnsupportedOperationException()
}

/** The write locks, one per key. */
class Clock(private val kind: Int) {
  private val locks = HashMap<String, Any>()

  fun lockFor(key: String): Any = synchronized(locks) { locks.getOrPut(key) { Any() } }
}

class DiskCache : FileDelegate {
  @JvmField var writeLocker: Clock? = null
  @JvmField var directory: File? = null
  @JvmField var maxSize = 0L
  @JvmField var keyGenerator: IndexedFactory? = null

  private fun fileOf(key: DirectoryKey) = File(directory, keyGenerator!!.safeKey(key))

  override fun getFile(key: DirectoryKey): File? = fileOf(key).takeIf { it.isFile }

  override fun prepare(key: DirectoryKey) {
    directory!!.mkdirs()
  }

  override fun write(key: DirectoryKey, writer: Action) {
    val file = fileOf(key)
    synchronized(writeLocker!!.lockFor(file.name)) {
      if (file.isFile) return
      val temp = File(directory, file.name + ".tmp")
      writer.invoke(temp)
      if (temp.isFile && temp.renameTo(file)) trim()
    }
  }

  override fun clear() {
    directory!!.listFiles()?.forEach { it.delete() }
  }

  private fun trim() {
    val files = directory!!.listFiles()!!.sortedBy { it.lastModified() }
    var size = files.sumOf { it.length() }
    for (file in files) {
      if (size <= maxSize) break
      size -= file.length()
      file.delete()
    }
  }
}

/** A key whose parts go into a cache digest. */
interface CacheKey {
  fun updateDigest(messageDigest: MessageDigest)
}

/** Where a load's data came from. */
enum class ResultSource { LOCAL, REMOTE, DATA_DISK_CACHE, RESOURCE_DISK_CACHE, MEMORY_CACHE }

enum class LoadPriority { IMMEDIATE, HIGH, NORMAL, LOW }

/** The callback a data fetcher's start is given (a type only here). */
interface FetchCallback

/** Reads the big-endian fields of an image header; the end of the stream throws StreamEndException. */
interface ByteReader {
  fun readFully(i: Int, bs: ByteArray): Int

  fun readUnsignedByte(): Short

  fun readUnsignedShort(): Int

  fun skip(l: Long): Long
}

class StreamEndException : IOException("Unexpectedly reached end of a file")

/** A resource Glide hands out: the value it holds. */
fun interface ReferenceHolder {
  fun get(): Any
}

/** The GIF decoder's source: the GIF's bytes as read. */
class GifDecoder(@JvmField val rawData: java.nio.ByteBuffer)

class GifFrameSource(@JvmField val decoder: GifDecoder)

class GifState(@JvmField val frameSource: Any)

/** A GIF drawable made from the GIF's bytes; drawing shows its first frame. */
class DrawableWrapper(bytes: ByteArray) : android.graphics.drawable.BitmapDrawable(
  null as android.content.res.Resources?, android.graphics.BitmapFactory.decodeByteArray(bytes, 0, bytes.size),
) {
  @JvmField val state = GifState(GifFrameSource(GifDecoder(java.nio.ByteBuffer.wrap(bytes))))
}

/** Glide's Options for an encoder, and the pool a bitmap is given back to. */
class EncodeOptions

class BitmapHolder

class SourceInfo

object ByteBufferFiles {
  /** Writes the buffer's remaining bytes to the file. */
  @JvmStatic fun writeTo(buffer: java.nio.ByteBuffer, file: File) {
    java.io.FileOutputStream(file).channel.use { channel -> while (buffer.hasRemaining()) channel.write(buffer) }
  }
}
