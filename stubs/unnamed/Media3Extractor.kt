/*
 * Stand-in for media3's extractor API (not served here): an input over bytes with a peek window,
 * a byte reader, track outputs, seek indexes, the AC-4 sync-frame reader and the single-image
 * parser (PNG, BMP) that outputs the whole input as one sample.
 */
package unnamed

import java.io.EOFException

/** A source an extractor reads; read answers -1 at the end. */
interface MediaInput {
  fun read(buffer: ByteArray, offset: Int, length: Int): Int
}

/** Reads [data] from its start; peeks look ahead of the read position, [peekPosition] bytes on. */
open class PeekableInput(private val data: ByteArray) : MediaInput {
  @JvmField var position = 0
  @JvmField var peekPosition = 0

  override fun read(buffer: ByteArray, offset: Int, length: Int): Int {
    if (position >= data.size) return -1
    val count = minOf(length, data.size - position)
    System.arraycopy(data, position, buffer, offset, count)
    position += count
    peekPosition = 0
    return count
  }

  /** False when [allowEndOfInput] and nothing is left to peek; EOFException when it runs out otherwise. */
  fun advancePeekPosition(length: Int, allowEndOfInput: Boolean): Boolean {
    val from = position + peekPosition
    if (from + length > data.size) {
      if (allowEndOfInput && from == data.size) return false
      throw EOFException()
    }
    peekPosition += length
    return true
  }

  fun peekFully(target: ByteArray, offset: Int, length: Int, allowEndOfInput: Boolean): Boolean {
    if (!advancePeekPosition(length, allowEndOfInput)) return false
    System.arraycopy(data, position + peekPosition - length, target, offset, length)
    return true
  }

  fun peek(offset: Int, length: Int, target: ByteArray) {
    peekFully(target, offset, length, false)
  }

  fun resetPeek() {
    peekPosition = 0
  }

  fun advancePeek(length: Int) {
    advancePeekPosition(length, false)
  }
}

/** Where an extractor asks the next read to start; no extractor here asks. */
open class SeekPosition {
  @JvmField var position = 0L
}

/** A byte array read big-endian from [position] up to [limit]. */
class ParsableBytes(size: Int) {
  @JvmField var data = ByteArray(size)
  @JvmField var position = 0
  @JvmField var limit = size

  fun setPosition(position: Int) {
    this.position = position
  }

  fun setLimit(limit: Int) {
    this.limit = limit
  }

  fun bytesLeft() = limit - position

  fun skipBytes(count: Int) {
    position += count
  }

  fun readUnsignedByte() = data[position++].toInt() and 0xFF

  fun readUnsignedShort() = (readUnsignedByte() shl 8) or readUnsignedByte()

  fun readUnsignedInt24() = (readUnsignedShort() shl 8) or readUnsignedByte()

  /** Four bytes of seven bits each (an ID3 size). */
  fun readSynchSafeInt() = (readUnsignedByte() shl 21) or (readUnsignedByte() shl 14) or (readUnsignedByte() shl 7) or readUnsignedByte()
}

/** One track's output: its format, then the sample bytes and each sample's time. */
interface TrackSink {
  fun format(mimeType: String, language: String?)

  fun sampleData(data: ByteArray)

  /** [size] bytes ending [offset] bytes before the last data handed over. */
  fun sampleMetadata(timeUs: Long, flags: Int, size: Int, offset: Int)
}

interface TrackOutputs {
  fun track(id: Int, type: Int): TrackSink

  fun endTracks()

  fun setSeekMap(seekMap: SeekIndex)
}

interface ContainerExtractor {
  fun sniff(input: MediaInput): Boolean

  fun init(output: TrackOutputs)

  /** 0 to go on reading, -1 at the end of the input. */
  fun read(input: MediaInput, output: SeekPosition): Int

  fun seek(position: Long, timeUs: Long)

  fun release()
}

class TrackIds(private val firstId: Int, private val increment: Int) {
  private var next = firstId

  fun generateNewId(): Int = next.also { next += increment }
}

class SeekEntry(@JvmField val timeUs: Long, @JvmField val position: Long) {
  override fun equals(other: Any?) = other is SeekEntry && other.timeUs == timeUs && other.position == position

  override fun hashCode() = (31 * timeUs + position).hashCode()

  override fun toString() = "[timeUs=$timeUs, position=$position]"

  companion object {
    @JvmField val START = SeekEntry(0, 0)
  }
}

/** The seek points around a time: [first] at or before it, [second] after it (or the same). */
class SeekPointPair(@JvmField val first: SeekEntry, @JvmField val second: SeekEntry)

interface SeekIndex {
  fun getSeekPoints(timeUs: Long): SeekPointPair

  fun isSeekable(): Boolean

  fun getDurationUs(): Long
}

class UnseekableIndex(private val durationUs: Long) : SeekIndex {
  override fun getSeekPoints(timeUs: Long) = SeekPointPair(SeekEntry.START, SeekEntry.START)

  override fun isSeekable() = false

  override fun getDurationUs() = durationUs
}

/** A growable list of longs; [size] is read directly. */
class LongList(capacity: Int) {
  private var values = LongArray(maxOf(capacity, 1))
  @JvmField var size = 0

  fun add(value: Long) {
    if (size == values.size) values = values.copyOf(size * 2)
    values[size++] = value
  }

  fun addAll(all: LongArray) = all.forEach { add(it) }

  fun get(index: Int): Long {
    if (index !in 0 until size) throw IndexOutOfBoundsException("Invalid index $index, size is $size")
    return values[index]
  }
}

object SearchUtils {
  /** The index of the last value at or below [value] in the sorted [list], kept within 0..size-1. */
  @JvmStatic fun floorIndex(list: LongList, value: Long): Int {
    var low = 0
    var high = list.size - 1
    var found = -1
    while (low <= high) {
      val mid = (low + high) ushr 1
      if (list.get(mid) <= value) {
        found = mid
        low = mid + 1
      } else {
        high = mid - 1
      }
    }
    return found.coerceIn(0, list.size - 1)
  }
}

/** Cuts an AC-4 stream into its sync frames and outputs each as a sample with its time. */
class Ac4StreamReader(
  private val language: String?,
  private val roleFlags: Int,
  private val trackType: Int,
  private val mimeType: String,
) {
  @JvmField var timeUs = 0L
  private var output: TrackSink? = null
  private var pending = ByteArray(0)

  fun createTracks(outputs: TrackOutputs, ids: TrackIds) {
    output = outputs.track(ids.generateNewId(), trackType).also { it.format(mimeType, language) }
  }

  fun seek() {
    pending = ByteArray(0)
  }

  fun consume(data: ParsableBytes) {
    val bytes = pending + data.data.copyOfRange(data.position, data.limit)
    data.position = data.limit
    var start = 0
    while (true) {
      while (start + 1 < bytes.size && !isSync(bytes, start)) start++
      if (start + 7 > bytes.size) break
      val size = frameSize(bytes, start)
      if (start + size > bytes.size) break
      output!!.sampleData(bytes.copyOfRange(start, start + size))
      output!!.sampleMetadata(timeUs, 1, size, 0)
      timeUs += frameDurationUs(bytes, start + headerSize(bytes, start))
      start += size
    }
    pending = bytes.copyOfRange(minOf(start, bytes.size), bytes.size)
  }

  private fun isSync(bytes: ByteArray, at: Int) = bytes[at] == 0xAC.toByte() && (bytes[at + 1].toInt() and 0xFE) == 0x40

  private fun payloadSize(bytes: ByteArray, at: Int): Int {
    val size = ((bytes[at + 2].toInt() and 0xFF) shl 8) or (bytes[at + 3].toInt() and 0xFF)
    if (size != 0xFFFF) return size
    return ((bytes[at + 4].toInt() and 0xFF) shl 16) or ((bytes[at + 5].toInt() and 0xFF) shl 8) or (bytes[at + 6].toInt() and 0xFF)
  }

  private fun headerSize(bytes: ByteArray, at: Int) =
    if ((bytes[at + 2].toInt() and 0xFF) == 0xFF && (bytes[at + 3].toInt() and 0xFF) == 0xFF) 7 else 4

  /** The payload plus its header; the 0xAC41 sync word adds a 2-byte CRC. */
  private fun frameSize(bytes: ByteArray, at: Int) = payloadSize(bytes, at) + headerSize(bytes, at) + (bytes[at + 1].toInt() and 1) * 2

  /** From the table of contents: the sampling frequency bit and the frame-rate index. */
  private fun frameDurationUs(bytes: ByteArray, toc: Int): Long {
    var bit = toc * 8
    fun bits(count: Int): Int {
      var value = 0
      repeat(count) {
        value = (value shl 1) or ((bytes.getOrElse(bit / 8) { 0 }.toInt() shr (7 - bit % 8)) and 1)
        bit++
      }
      return value
    }
    if (bits(2) == 3) bits(2)
    bits(10)
    if (bits(1) == 1 && bits(3) > 0) bits(2)
    val fs48k = bits(1) == 1
    val rateIndex = bits(4)
    val samples = if (!fs48k && rateIndex == 13) 2048 else SAMPLE_COUNTS.getOrElse(rateIndex) { 2048 }
    return samples * 1_000_000L / (if (fs48k) 48000 else 44100)
  }

  private companion object {
    val SAMPLE_COUNTS = intArrayOf(2002, 2000, 1920, 1601, 1600, 1001, 1000, 960, 800, 800, 480, 400, 400, 2048)
  }
}

/** An image file whose first [signatureLength] bytes are [signature], read whole as one key sample. */
class SingleImageParser(private val signature: Int, private val signatureLength: Int, private val mimeType: String) {
  private var output: TrackSink? = null
  private var size = 0

  fun sniff(input: MediaInput): Boolean {
    val bytes = ByteArray(signatureLength)
    if (!(input as PeekableInput).peekFully(bytes, 0, signatureLength, true)) return false
    return bytes.fold(0) { value, b -> (value shl 8) or (b.toInt() and 0xFF) } == signature
  }

  fun init(outputs: TrackOutputs) {
    output = outputs.track(0, 4).also { it.format(mimeType, null) }
    outputs.endTracks()
    outputs.setSeekMap(UnseekableIndex(-9223372036854775807L))
  }

  fun read(input: MediaInput, position: SeekPosition): Int {
    val buffer = ByteArray(4096)
    val read = input.read(buffer, 0, buffer.size)
    if (read == -1) {
      if (size > 0) output!!.sampleMetadata(0, 1, size, 0)
      size = 0
      return -1
    }
    output!!.sampleData(buffer.copyOf(read))
    size += read
    return 0
  }

  fun seek(position: Long, timeUs: Long) {
    if (position == 0L) size = 0
  }
}
