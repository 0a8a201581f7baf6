/*
 * Stand-in for media3's extractor API (not served here): an input over bytes with a peek window,
 * a byte reader, track outputs, seek indexes, the AC-4 sync-frame reader and the single-image
 * parser (PNG, BMP) that outputs the whole input as one sample; the ID3 tag decoder and the MPEG
 * audio frame header.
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

  fun readInt() = (readUnsignedShort() shl 16) or readUnsignedShort()

  /** Starts again at 0 with [limit] bytes, growing the array when it is smaller. */
  fun reset(limit: Int) {
    if (data.size < limit) data = ByteArray(limit)
    position = 0
    this.limit = limit
  }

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

/** Says which ID3 frames to decode, by tag version and frame id. */
fun interface FrameFilter {
  fun evaluate(majorVersion: Int, id: String): Boolean
}

class TagFrame(@JvmField val id: String, @JvmField val data: ByteArray) {
  /** A text frame's text (after its encoding byte: 0 Latin-1, 1 UTF-16, 2 UTF-16BE, 3 UTF-8). */
  fun text(): String? {
    if (!id.startsWith("T") || data.isEmpty()) return null
    val charset = when (data[0].toInt()) {
      1 -> Charsets.UTF_16
      2 -> Charsets.UTF_16BE
      3 -> Charsets.UTF_8
      else -> Charsets.ISO_8859_1
    }
    return String(data, 1, data.size - 1, charset).trimEnd('\u0000')
  }
}

class TagMetadata(@JvmField val frames: List<TagFrame>)

/** Decodes an ID3v2.3 or v2.4 tag (header included) into its frames that the filter keeps. */
class TagDecoder(private val filter: FrameFilter?) {
  fun decode(size: Int, bytes: ByteArray): TagMetadata? {
    val tag = ParsableBytes(0).apply { data = bytes; limit = size }
    if (size < 10 || tag.readUnsignedInt24() != 0x494433) return null
    val majorVersion = tag.readUnsignedByte()
    if (majorVersion != 3 && majorVersion != 4) return null
    tag.skipBytes(2)
    val end = minOf(size, 10 + tag.readSynchSafeInt())
    val frames = ArrayList<TagFrame>()
    while (end - tag.position >= 10) {
      val id = String(bytes, tag.position, 4, Charsets.ISO_8859_1)
      if (id[0] == '\u0000') break
      tag.skipBytes(4)
      val frameSize = if (majorVersion == 4) tag.readSynchSafeInt() else tag.readInt()
      tag.skipBytes(2)
      if (frameSize < 0 || frameSize > end - tag.position) break
      if (filter == null || filter.evaluate(majorVersion, id)) frames.add(TagFrame(id, bytes.copyOfRange(tag.position, tag.position + frameSize)))
      tag.skipBytes(frameSize)
    }
    return TagMetadata(frames)
  }
}

/** MPEG audio frame headers. */
object FrameHeaders {
  private val SAMPLE_RATES = intArrayOf(44100, 48000, 32000)
  private val V1_L1 = IntArray(14) { 32 * (it + 1) }
  private val V1_L2 = intArrayOf(32, 48, 56, 64, 80, 96, 112, 128, 160, 192, 224, 256, 320, 384)
  private val V1_L3 = intArrayOf(32, 40, 48, 56, 64, 80, 96, 112, 128, 160, 192, 224, 256, 320)
  private val V2_L1 = intArrayOf(32, 48, 56, 64, 80, 96, 112, 128, 144, 160, 176, 192, 224, 256)
  private val V2_L23 = intArrayOf(8, 16, 24, 32, 40, 48, 56, 64, 80, 96, 112, 128, 144, 160)

  /** The size in bytes of the frame a header starts, or -1 when it is not a valid header. */
  @JvmStatic fun frameSize(header: Int): Int {
    if (header and 0xFFE00000.toInt() != 0xFFE00000.toInt()) return -1
    val version = (header ushr 19) and 3
    val layer = (header ushr 17) and 3
    val bitrateIndex = (header ushr 12) and 15
    val rateIndex = (header ushr 10) and 3
    if (version == 1 || layer == 0 || bitrateIndex == 0 || bitrateIndex == 15 || rateIndex == 3) return -1
    val v1 = version == 3
    val sampleRate = SAMPLE_RATES[rateIndex] / (if (v1) 1 else if (version == 2) 2 else 4)
    val padding = (header ushr 9) and 1
    val table = when {
      layer == 3 -> if (v1) V1_L1 else V2_L1
      v1 -> if (layer == 2) V1_L2 else V1_L3
      else -> V2_L23
    }
    val bitrate = table[bitrateIndex - 1] * 1000
    return when {
      layer == 3 -> (12 * bitrate / sampleRate + padding) * 4
      v1 || layer == 2 -> 144 * bitrate / sampleRate + padding
      else -> 72 * bitrate / sampleRate + padding
    }
  }
}
