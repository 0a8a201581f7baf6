/* Stand-in for expo-audio's recorder (not here): `K0` prepares a MediaRecorder for the options (AAC in MPEG-4 into a cache file). */
package expo.modules.audio

import android.content.Context
import android.media.MediaRecorder
import expo.modules.kotlin.records.Record
import java.io.File

class RecordingOptions(
  @JvmField val extension: String = ".m4a",
  @JvmField val sampleRate: Int = 44100,
  @JvmField val numberOfChannels: Int = 2,
  @JvmField val bitRate: Int = 128000,
) : Record

class AudioRecorder(private val context: Context) {
  var recorder: MediaRecorder? = null
    private set
  var file: File? = null
    private set

  /** A new recorder, prepared to record into a new file. */
  fun prepareRecording(options: RecordingOptions) {
    recorder?.release()
    val output = File(File(context.cacheDir, "Audio").apply { mkdirs() }, "recording-${System.currentTimeMillis()}${options.extension}")
    recorder = MediaRecorder(context).apply {
      setAudioSource(MediaRecorder.AudioSource.MIC)
      setOutputFormat(MediaRecorder.OutputFormat.MPEG_4)
      setAudioEncoder(MediaRecorder.AudioEncoder.AAC)
      setAudioSamplingRate(options.sampleRate)
      setAudioChannels(options.numberOfChannels)
      setAudioEncodingBitRate(options.bitRate)
      setOutputFile(output.path)
      prepare()
    }
    file = output
  }
}
