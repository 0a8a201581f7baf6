/*
 * Declares narrow interfaces for instances to take on: clocks, bitmap recycling, encoding,
 * resource probing and value reading. It also holds LongValueSource, which reads longs from an
 * array by index.
 */
package unnamed

import android.content.Context
import android.graphics.Bitmap
import java.io.File

// The roles EmbeddedUpdateHandler's instances play.

interface ElapsedClock {
  fun elapsedRealtimeMillis(): Long
}

interface ElapsedClockSource {
  /**
   * Both readings are in microseconds, so they can be compared without converting.
   */
  fun nanoTimeMicros(): Long

  fun elapsedRealtimeMicros(): Long
}

interface ReturnTyped {
  fun getReturnType(): ReturnType
}

interface BitmapSink {
  fun recycle(target: BitmapHolder, bitmap: Bitmap)
}

interface DisplayAdapter {
  fun reset()
}

interface ValueBinder {
  fun readLong(values: ValueSource, i: Int): Long
}

interface JsonInterop {
  fun toDouble(value: Any?): Any?
}

interface StreamParser {
  fun canHandle(source: SourceInfo): Boolean
}

interface ImageEncoder {
  fun getEncodeStrategy(options: EncodeOptions): Int

  fun encodeToFile(value: Any?, file: File, options: EncodeOptions): Boolean
}

interface ResourceLoader {
  fun probeResource(context: Context, name: String, resolver: ResourceResolver): ResourceResult
}

/** Values read as longs by index. */
class LongValueSource(private val values: LongArray) {
  /**
   * Reads the array directly, so an i outside 0 until values.size throws
   * ArrayIndexOutOfBoundsException.
   */
  fun getLong(i: Int): Long = values[i]
}

class DimensionSource
