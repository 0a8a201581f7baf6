/*
 * Exercises two media extractors and a seek map on small hand-built inputs. An AC-4 stream and
 * single-image PNG and BMP files are sniffed, then read through a Recorder until read stops
 * returning 0, and the formats, samples and seek index that the Recorder captured are checked. The
 * seek-map test checks which pair of table entries surrounds a requested time, including the empty
 * and mismatched-table cases.
 */
package unnamed

import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

class Media3ExtractorsTest {
  /** Keeps each sample's bytes and time. */
  class Recorder : TrackOutputs, TrackSink {
    val formats = ArrayList<String>()
    val samples = ArrayList<Pair<Long, ByteArray>>()
    var index: SeekIndex? = null
    /**
     * All sample bytes appended so far; sampleMetadata slices each sample back out of its tail.
     */
    private var data = ByteArray(0)

    override fun track(id: Int, type: Int) = this
    override fun endTracks() {}
    override fun setSeekMap(seekMap: SeekIndex) { index = seekMap }
    override fun format(mimeType: String, language: String?) { formats.add(mimeType) }
    override fun sampleData(data: ByteArray) { this.data += data }
    override fun sampleMetadata(timeUs: Long, flags: Int, size: Int, offset: Int) {
      // The sample ends offset bytes before the end of the buffer and is size bytes long: with 30
      // buffered bytes, size 27 and offset 0, it copies bytes 3 until 30.
      samples.add(timeUs to data.copyOfRange(data.size - offset - size, data.size - offset))
    }
  }

  /** An AC-4 frame (sync 0xAC40) at 48 kHz, frame-rate index 4 (1600 samples), with [payload] after its table of contents. */
  private fun ac4Frame(sequence: Int, payload: Int): ByteArray {
    // Three table-of-contents bytes: the sequence number split across the first two, with 0x05 in
    // the low nibble of the second, then a zero byte.
    val toc = byteArrayOf((sequence shr 4).toByte(), ((sequence and 15) shl 4 or 0x05).toByte(), 0)
    val body = toc + ByteArray(payload) { (sequence + it).toByte() }
    // The body length is written big-endian into bytes 2 and 3, so frame i (payload 20 + i, body
    // 23 + i) is 27 + i bytes long.
    return byteArrayOf(0xAC.toByte(), 0x40, (body.size shr 8).toByte(), body.size.toByte()) + body
  }

  @Test fun ac4ExtractorSniffsReadsFramesAndSeeks() {
    // A ten-byte tag header whose last byte matches the five zero bytes appended after it; sniff
    // has to accept the stream despite this prefix.
    val id3 = byteArrayOf(0x49, 0x44, 0x33, 4, 0, 0, 0, 0, 0, 5) + ByteArray(5)
    val frames = (0 until 5).map { ac4Frame(it, 20 + it) }
    val stream = id3 + frames.reduce(ByteArray::plus)
    val extractor = Ac4Extractor()
    assertTrue(extractor.sniff(PeekableInput(stream)))
    assertFalse(extractor.sniff(PeekableInput(ByteArray(9000) { 0x55 })))

    val output = Recorder()
    extractor.init(output)
    assertEquals(listOf("audio/ac4"), output.formats)
    assertFalse(output.index!!.isSeekable())
    val input = PeekableInput(frames.reduce(ByteArray::plus))
    // read is called again for as long as it returns 0 and stops on any other value.
    while (extractor.read(input, SeekPosition()) == 0) {}
    // Each 1600-sample frame at 48 kHz lasts 33333.3 µs, and the times step by the truncated
    // 33333, so the fifth is 133332 rather than 133333.
    assertEquals(listOf(0L, 33333L, 66666L, 99999L, 133332L), output.samples.map { it.first })
    // Each emitted sample carries its whole frame, sync word and length header included.
    frames.forEachIndexed { i, frame -> assertArrayEquals(frame, output.samples[i].second) }

    // After a seek the times start again from 0.
    extractor.seek(0, 0)
    // Only frame 3 is fed after the reset, and it is stamped 0 instead of 99999.
    extractor.read(PeekableInput(frames[3]), SeekPosition())
    assertEquals(0L, output.samples.last().first)
    assertArrayEquals(frames[3], output.samples.last().second)
  }

  @Test fun imageExtractorReadsPngAndBmpAsOneSample() {
    val png = byteArrayOf(0x89.toByte(), 0x50, 0x4E, 0x47) + ByteArray(5000) { it.toByte() }
    val bmp = byteArrayOf(0x42, 0x4D) + ByteArray(30) { 7 }
    // The adapter's int picks the format: 1 for PNG and 0 for BMP, as paired in each triple.
    for ((index, image, mime) in listOf(Triple(1, png, "image/png"), Triple(0, bmp, "image/bmp"))) {
      val extractor = ImageExtractorAdapter(index)
      assertTrue(extractor.sniff(PeekableInput(image)))
      // Each adapter rejects the other format's header and an empty input.
      assertFalse(extractor.sniff(PeekableInput(if (index == 1) bmp else png)))
      assertFalse(extractor.sniff(PeekableInput(ByteArray(0))))
      val output = Recorder()
      extractor.init(output)
      val input = PeekableInput(image)
      while (extractor.read(input, SeekPosition()) == 0) {}
      assertEquals(listOf(mime), output.formats)
      assertEquals(1, output.samples.size)
      assertEquals(0L, output.samples[0].first)
      // The whole file, header included, arrives as one sample at time 0.
      assertArrayEquals(image, output.samples[0].second)
    }
  }

  @Test fun timestampSeekMapGivesTheSurroundingPoints() {
    // Arguments are duration, then positions, then times; each SeekEntry pairs a time with its
    // position, so SeekEntry(500, 100) comes from the first entries of the two tables.
    val map = TimestampSeekMap(9000, longArrayOf(100, 400, 900), longArrayOf(500, 2000, 6000))
    assertTrue(map.isSeekable())
    assertEquals(9000L, map.durationUs)
    fun points(timeUs: Long) = map.getSeekPoints(timeUs).let { listOf(it.first, it.second) }
    // A zero entry is prepended, so early times map to the start.
    assertEquals(listOf(SeekEntry(0, 0), SeekEntry(500, 100)), points(200))
    // An exact hit returns the same entry twice; 3000 falls between 2000 and 6000; 8000 lies past
    // the last time, so the last entry comes back twice.
    assertEquals(listOf(SeekEntry(2000, 400), SeekEntry(2000, 400)), points(2000))
    assertEquals(listOf(SeekEntry(2000, 400), SeekEntry(6000, 900)), points(3000))
    assertEquals(listOf(SeekEntry(6000, 900), SeekEntry(6000, 900)), points(8000))

    val empty = TimestampSeekMap(0, LongArray(0), LongArray(0))
    assertFalse(empty.isSeekable())
    assertEquals(listOf(SeekEntry.START, SeekEntry.START), empty.getSeekPoints(10).let { listOf(it.first, it.second) })
    try {
      // Tables of different lengths are refused with IllegalArgumentException.
      TimestampSeekMap(0, LongArray(2), LongArray(1))
      throw AssertionError("unequal tables accepted")
    } catch (expected: IllegalArgumentException) {}
  }
}
