/*
 * A Function1 with two kinds, where the constructor chosen fixes the kind and the kind decides
 * what invoke does with its argument. Kind 0 wraps a capture result and the frame source in a
 * FrameUpdate. It then submits that update as a PipelineStep on the source's pipeline, passing
 * flag along. Any other kind sets a speed on its argument: either 1.0 or the float the stored
 * supplier returns.
 */
package unnamed;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class FrameTask implements Function1 {
    public final int kind;
    public final Object source;
    public final boolean flag;

    public FrameTask(
            FrameSource thiss,
            boolean flag
    ) {
        super();
        this.kind = 0;
        source = thiss;
        this.flag = flag;
    }

    public FrameTask(
            boolean flag,
            Function0 speedOp
    ) {
        super();
        this.kind = 1;
        this.flag = flag;
        source = speedOp;
    }

    @Override
    public final Object invoke(
            Object value
    ) {
        int kind = this.kind;
        Object source = this.source;
        boolean flag = this.flag;

        switch (kind) {
            case 0: {
                FrameSource thiss = (FrameSource) source;
                CaptureResultHolder proc = (CaptureResultHolder) value;
                FrameUpdate updater = new FrameUpdate(proc, thiss);
                FramePipeline pipeline = thiss.pipeline;
                proc.result.getFrameNumber();
                return FrameTasks.submit(new PipelineStep(pipeline, updater), flag);
            }
            default: {
                SpeedTarget sw = (SpeedTarget) value;
                Function0 speedOp = (Function0) source;
                // When flag is true the supplier is never called.
                sw.setSpeed(flag ? 1.0f : ((Number) speedOp.invoke()).floatValue());
                return Unit.INSTANCE;
            }
        }
    }
}
