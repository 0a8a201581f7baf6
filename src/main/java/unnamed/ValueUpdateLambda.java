/*
 * Fetches a count from the controller's counter, then asks the source's provider for the segment
 * at the given index with that count, and passes the segment to the sink. invokeSuspend is a state
 * machine on label: state 0 starts, state 1 resumes after the count, and state 2 resumes after the
 * segment. Before each call that may suspend, it saves the sink, source and index so the resumed
 * state can carry on. create copies the constructor arguments into a new instance, and invoke runs
 * that copy from state 0.
 */
package unnamed;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

public final class ValueUpdateLambda extends SuspendLambda implements Function2<kotlinx.coroutines.CoroutineScope, Continuation<? super Unit>, Object> {
    /**
     * The saved fields carry the working values across suspension. savedSource is cleared once the
     * segment is requested, since state 2 only needs the sink.
     */
    public ResultSink savedSink;
    public int label;
    public SegmentSource savedSource;
    public int savedIndex;
    public final ResultSink sink;
    public final SegmentSource source;
    public final int index;
    public final SegmentController controller;

    public ValueUpdateLambda(ResultSink sink, Continuation continuation, SegmentSource source, int index, SegmentController controller) {
        super(2, continuation);
        this.sink = sink;
        this.source = source;
        this.index = index;
        this.controller = controller;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new ValueUpdateLambda(this.sink, continuation, this.source, this.index, this.controller);
    }

    @Override
    public final Object invoke(kotlinx.coroutines.CoroutineScope coroutineScopeHolder, Continuation<? super Unit> continuation) {
        return ((ValueUpdateLambda) create(coroutineScopeHolder, continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        Object coroutineSuspended = IntrinsicsKt.getCOROUTINE_SUSPENDED();
        int i = this.label;
        ResultSink currentSink;
        SegmentSource currentSource;
        int currentIndex;
        if (i == 0) {
            ResultKt.throwOnFailure(obj);
            // The counter is read from the controller each time the task starts, not at
            // construction.
            CountSource counter = this.controller.counter;
            currentSource = this.source;
            currentIndex = this.index;
            currentSink = this.sink;
            this.savedSink = currentSink;
            this.savedSource = currentSource;
            this.savedIndex = currentIndex;
            this.label = 1;
            // If fetchCount suspends, the count comes back later as obj in state 1. Otherwise it
            // is used directly below.
            obj = counter.fetchCount(this);
            if (obj == coroutineSuspended) {
                return coroutineSuspended;
            }
        } else {
            if (i != 1) {
                // In state 2, obj is the segment delivered on resume, and it goes to the saved
                // sink after any failure is rethrown.
                if (i != 2) {
                    Errors.illegalState("call to 'resume' before 'invoke' with coroutine");
                    return null;
                }
                ResultSink resumedSink = this.savedSink;
                ResultKt.throwOnFailure(obj);
                resumedSink.complete(obj);
                return Unit.INSTANCE;
            }
            // State 1 restores the locals saved before fetchCount, so both paths meet in the code
            // below.
            currentIndex = this.savedIndex;
            currentSource = this.savedSource;
            currentSink = this.savedSink;
            ResultKt.throwOnFailure(obj);
        }
        // The count must be a Number. For example, a count of 3 with index 7 requests
        // getSegment(7, 3).
        int intValue = ((Number) obj).intValue();
        this.savedSink = currentSink;
        this.savedSource = null;
        // Label moves to 2 before the request, so a resumed segment is sent straight to the sink.
        this.label = 2;
        obj = ((SegmentProvider) currentSource.provider.getValue()).getSegment(currentIndex, intValue);
        if (obj == coroutineSuspended) {
            return coroutineSuspended;
        }
        // This line is reached only when getSegment returns without suspending. Either way, the
        // sink receives the segment exactly once.
        currentSink.complete(obj);
        return Unit.INSTANCE;
    }
}
