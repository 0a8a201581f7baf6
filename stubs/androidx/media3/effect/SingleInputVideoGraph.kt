/* Stand-in for media3 effect's single-input video graph: made by its factory over a frame-processor factory. */
package androidx.media3.effect

import unnamed.FrameProcessorFactory
import unnamed.VideoGraphFactory

class SingleInputVideoGraph(@JvmField val processor: Any) {
  class Factory(private val processorFactory: FrameProcessorFactory) : VideoGraphFactory {
    override fun create() = SingleInputVideoGraph(processorFactory.create())
  }
}
