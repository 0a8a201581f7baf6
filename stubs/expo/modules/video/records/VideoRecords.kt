/* Stand-in for expo-video's records (not here). */
package expo.modules.video.records

import android.net.Uri
import expo.modules.kotlin.records.Record

/**
 * Lacks the DRM and metadata fields expo-video's VideoSource has.
 */
class VideoSource(@JvmField val uri: Uri?, @JvmField val headers: Map<String, String>? = null) : Record

class PlayerBuilderOptions : Record

class AudioTrack : Record

class SubtitleTrack : Record

class VideoThumbnailOptions(@JvmField val maxWidth: Int? = null, @JvmField val maxHeight: Int? = null) : Record

class BufferOptions : Record

class ScrubbingModeOptions : Record

class SeekTolerance : Record

class VideoSize : Record
