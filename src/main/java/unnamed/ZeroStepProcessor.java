/*
 * A StepProcessor singleton that ignores all of its inputs and appends the value 0 on each process
 * call. Its three constructor ints go to StepProcessor unchanged.
 */
package unnamed;

public final class ZeroStepProcessor extends StepProcessor {
    public static final ZeroStepProcessor INSTANCE = new ZeroStepProcessor(0, 0, 3);

    @Override
    public void process(ValueSource source, StepReader reader, StepAppender appender, StepSession session, StepOutput output) {
        appender.appendValue(0);
    }

    public ZeroStepProcessor(int i, int i1, int i2) {
        super(i, i1, i2);
    }
}
