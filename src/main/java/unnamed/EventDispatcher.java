/*
 * Lazily created shared dispatcher whose untyped slots each method casts to the type it needs.
 * computeFlags hit-tests one input batch into paths, dispatches them and packs three results into
 * bits; release drains one slot and closes another; updateIndices pushes paired values. The
 * running flag is shared: it blocks nested computeFlags calls, and release sets it without
 * clearing it, so computeFlags returns 0 while it stays set.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.util.LinkedList;

public final class EventDispatcher {
    public Object deferredItems;
    public Object handler;
    public Object pendingItems;
    public Object lock;
    public boolean running;

    public static EventDispatcher instance;

    public EventDispatcher() {
        this.pendingItems = new LinkedList();
        this.running = false;
        this.deferredItems = new LinkedList();
        // The Handler binds to the calling thread's Looper, so construction needs a thread that
        // has one.
        Looper looper = Looper.myLooper();
        this.handler = new Handler(looper);
        this.lock = new DispatcherTask(this, 7);
    }

    /**
     * Double-checked creation: the outer check skips locking once an instance exists, and the
     * inner one stops two threads that both saw null from each creating one.
     */
    public static EventDispatcher getInstance() {
        if (instance == null) {
            synchronized (EventDispatcher.class) {
                if (instance == null) {
                    instance = new EventDispatcher();
                }
            }
        }
        return instance;
    }

    public void release() {
        synchronized ((LockHolder) this.lock) {
            if (this.running) {
                return;
            }
            this.running = true;
        }
        QueueUtils.drain((ReleasableQueue) this.pendingItems);
        // An IOException from close is ignored.
        try {
            ((BlockingResource) this.handler).close();
        } catch (IOException e) {
        }
    }

    public int computeFlags(InputEventBatch eventTime, PositionMapper eventType, boolean dispatchFlag) {
        PathTracker sink = (PathTracker) this.pendingItems;
        HitResults buffer = (HitResults) this.lock;
        // A nested call, or one after release, returns 0; this return comes before the try, so
        // running stays set.
        if (this.running) {
            return 0;
        }
        this.running = true;
        try {
            ProducedEvent result = ((ChangeProducer) this.deferredItems).produce(eventTime, eventType);
            LongKeyedArray keys = (LongKeyedArray) result.changes;
            // Stays true only if no change is pressed now or was before, as in a hover batch; then
            // every change is hit-tested, otherwise only changes that just went down.
            boolean segmentEndBefore = true;
            int size = keys.size();
            for (int i = 0; i < size; i++) {
                InputChange item = (InputChange) keys.valueAt(i);
                if (item.pressed || item.previousPressed) {
                    segmentEndBefore = false;
                    break;
                }
            }

            int keyCount = keys.size();
            for (int i = 0; i < keyCount; i++) {
                InputChange item = (InputChange) keys.valueAt(i);
                if (segmentEndBefore || InputChanges.changedToDown(item)) {
                    ((NodeTree) this.handler).hitTest(item.position, (HitResults) this.lock, item.type, true);
                    // hitTest fills the same object as buffer; clearing it after each addPath
                    // keeps one change's hits out of the next path.
                    if (!buffer.entries.isEmpty()) {
                        sink.addPath(item.id, buffer, InputChanges.changedToDown(item));
                        buffer.clear();
                    }
                }
            }
            // Bit 0 records whether dispatch reported true.
            int onComplete = sink.dispatch(result, dispatchFlag) ? 1 : 0;

            boolean hasCompletedPositionDiscontinuities = false;
            // Bit 1 is skipped when movement is suppressed; otherwise it is set if any consumed
            // change moved by a non-zero offset.
            if (!result.movementSuppressed) {
                int size2 = keys.size();
                int i = 0;
                while (i < size2) {
                    InputChange item = (InputChange) keys.valueAt(i);
                    if (!Offsets.isEqual(InputChanges.positionChange(item, true), 0L) && item.isConsumed()) {
                        hasCompletedPositionDiscontinuities = true;
                        break;
                    }
                    i++;
                }
            }

            boolean hasBufferedPositionDiscontinuities = false;
            int size3 = keys.size();
            int i = 0;
            while (true) {
                if (i >= size3) {
                    break;
                }
                // Bit 2 is set if any change is consumed, whether it moved or not.
                if (((InputChange) keys.valueAt(i)).isConsumed()) {
                    hasBufferedPositionDiscontinuities = true;
                    break;
                }
                i++;
            }

            // Example: dispatch true plus one consumed, moved change without suppression gives 1 |
            // 2 | 4 = 7; an empty batch gives only bit 0.
            return onComplete
                    | ((hasCompletedPositionDiscontinuities ? 1 : 0) << 1)
                    | ((hasBufferedPositionDiscontinuities ? 1 : 0) << 2);
        } finally {
            this.running = false;
        }
    }

    public void updateIndices(int index, int number) {
        // A negative index fails the float comparison and calls Errors.illegalArgument; the pushes
        // below run only if that call returns.
        if (!(0.0f <= index)) {
            Errors.illegalArgument("Index should be non-negative");
        }

        ((IntStack) this.deferredItems).push(index);
        ((IndexTracker) this.lock).track(index);
        ((IntStack) this.pendingItems).push(number);
    }

    /**
     * Leaves every slot null and running false, so the slots must be set before any method casts
     * them.
     */
    public EventDispatcher(int i) {
    }
}
