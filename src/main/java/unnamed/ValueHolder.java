/*
 * Bundles many small callbacks into one class: each constructor stores one object in target and
 * sets kind, and each interface method casts target to the type it needs and delegates to it. An
 * instance is therefore usable only through the methods matching what its constructor stored, and
 * a call whose cast does not match throws ClassCastException. The roles include audio session
 * command handling, camera JPEG packet building, coroutine request queues, fragment activity
 * results, directory-keyed file delegation and layout positioning. The static encodeToJpeg reads
 * no instance state at all.
 */
package unnamed;

import android.content.ContentResolver;
import android.database.Cursor;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.util.Size;

import androidx.camera.core.internal.compat.quirk.IncorrectJpegMetadataQuirk;

import expo.modules.agerange.AgeRangeSourceValue;
import expo.modules.agerange.AgeSignalsStatusValue;
import expo.modules.agerange.FakeAgeSignalsOptions;
import expo.modules.agerange.SignificantChangeStatusValue;
import expo.modules.audio.service.AudioControlsService;
import expo.modules.kotlin.exception.CodedException;
import expo.modules.kotlin.exception.UnexpectedException;
import expo.modules.kotlin.records.Record;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.Serializable;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.CancellationException;

import kotlin.Result;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.coroutines.SafeContinuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlinx.coroutines.CancellableContinuation;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.ranges.IntProgression;
import kotlin.ranges.RangesKt;

public class ValueHolder implements RequestHandler, NodeListener, Observer, ActionProvider, Sink, Supplier, Converter, Stream, Mapper, Reader, Writer, FileDelegate, Factory, Handler, Visitor, DataConverter, Encoder, Decoder, Validator {
    /**
     * Static and volatile, starting null, so a write from one thread is visible to reads on
     * others.
     */
    public static volatile ValueHolder instance = null;
    public static final ArrayPool SHARED_POOL = new ArrayPool(1);
    /**
     * Single-column projection passed to the thumbnail query in queryThumbnail.
     */
    public static final String[] THUMBNAIL_PROJECTION = { "_data" };
    /**
     * Set once by each constructor; onFailure and the int constructor branch on it.
     */
    public final int kind;
    /**
     * The one delegate object; its runtime type depends on the constructor used, and every
     * instance method that reads it casts it to its own expected type.
     */
    public Object target;

    /**
     * Builds a fake age-signals response from the options: either both results carry the same
     * error, or both carry data and no error.
     */
    public ValueHolder(final FakeAgeSignalsOptions options) throws AgeSignalsException {
        this.kind = 19;
        // An error code cannot be combined with any other fake value.
        if (options.getErrorCode() != null
                && !((Collection) CollectionsKt.listOfNotNull(new Object[] { options.getLowerBound(),
                options.getUpperBound(), options.getInstallId(), options.getAgeRangeSource(),
                options.getSignificantChangeStatus(), options.getSignificantChangeApprovalDate(),
                options.getAgeSignalsStatus() })).isEmpty()) {
            // listOfNotNull keeps only the options that were given, so a non-empty list here means
            // at least one was set beside the error code.
            throw new AgeSignalsException(17);
        }
        final Number errorCode = options.getErrorCode();
        SignalsError error;
        if (errorCode != null) {
            final int intValue = errorCode.intValue();
            error = new SignalsError(intValue);
        } else {
            error = null;
        }
        final Integer lowerBound = options.getLowerBound();
        final Integer upperBound = options.getUpperBound();
        final String installId = options.getInstallId();
        final AgeRangeSourceValue ageRangeSource = options.getAgeRangeSource();
        // Enum options are stored as their getPlayValue integers, and an absent enum stays null
        // rather than getting a default.
        final Integer source = ageRangeSource != null ? Integer.valueOf(ageRangeSource.getPlayValue()) : null;
        final SignificantChangeStatusValue significantChangeStatus = options.getSignificantChangeStatus();
        final Integer changeStatus = significantChangeStatus != null
                ? Integer.valueOf(significantChangeStatus.getPlayValue())
                : null;
        final Number significantChangeApprovalDate = options.getSignificantChangeApprovalDate();
        Date date;
        if (significantChangeApprovalDate != null) {
            // The approval date number is read as milliseconds since the epoch, so 0 becomes the
            // epoch instant and any fraction is truncated by longValue.
            final long longValue = significantChangeApprovalDate.longValue();
            date = new Date(longValue);
        } else {
            date = null;
        }
        // Details and status are always built, even when an error is present; the branch below
        // decides whether they are used.
        final AgeRangeDetails details = new AgeRangeDetails(source, lowerBound, upperBound, date, changeStatus, installId);
        final AgeSignalsStatusValue ageSignalsStatus = options.getAgeSignalsStatus();
        final Integer signalsStatus = ageSignalsStatus != null ? Integer.valueOf(ageSignalsStatus.getPlayValue()) : null;
        final StatusDetails status = new StatusDetails(signalsStatus);
        final FakeResponse response = new FakeResponse();
        // With an error, both error slots share the same SignalsError and both data slots are
        // null; without one it is the reverse, so each pair has exactly one of data or error set.
        if (error != null) {
            response.detailsError = error;
            response.details = null;
            response.statusError = error;
            response.status = null;
        } else {
            response.detailsError = null;
            response.details = details;
            response.statusError = null;
            response.status = status;
        }
        this.target = response;
    }

    /**
     * Encodes the crop region of a camera image to JPEG, parses Exif back from the new bytes, and
     * returns a packet whose geometry refers to the cropped image. Encoding and Exif failures
     * surface as ImageProcessingException with distinct codes.
     */
    public static ProcessingPacket encodeToJpeg(final ImagePacket packet) throws ImageProcessingException {
        final ProcessingPacket input = packet.input;
        final CameraImage image = (CameraImage) input.data;
        final Rect cropRect = input.cropRect;
        byte[] bytes;
        try {
            bytes = JpegEncoder.encode(image, cropRect, packet.quality, input.rotationDegrees);
        } catch (final EncodingException ex) {
            throw new ImageProcessingException(1, "Failed to encode the image to JPEG.", ex);
        }
        ExifData exif;
        try {
            if (false) {
                throw (IOException) null;
            }
            // Exif is read from the freshly encoded bytes, not from the input packet, so it
            // describes the output JPEG.
            final ByteArrayInputStream stream = new ByteArrayInputStream(bytes);
            exif = new ExifData(new ExifParser(stream));
        } catch (final IOException ex) {
            throw new ImageProcessingException(0, "Failed to extract Exif from YUV-generated JPEG", ex);
        }
        // After cropping, the image starts at the origin: for a crop rect (100, 50, 740, 530) the
        // size is 640x480 and the new crop rect is (0, 0, 640, 480).
        final Size size = new Size(cropRect.width(), cropRect.height());
        final Rect rect = new Rect(0, 0, cropRect.width(), cropRect.height());
        final int rotationDegrees = input.rotationDegrees;
        final Matrix transform = input.transform;
        final RectF normalizedRect = Transforms.NORMALIZED_RECT;
        final Matrix matrix = new Matrix(transform);
        // Post-translating by the negated crop origin, (-100, -50) in that example, makes the
        // transform map into cropped-image coordinates; the input matrix is copied first so it
        // stays unchanged.
        matrix.postTranslate(-cropRect.left, -cropRect.top);
        final CaptureInfo captureInfo = input.captureInfo;
        return new ProcessingPacket(bytes, exif, 256, size, rect, rotationDegrees, matrix, captureInfo);
    }

    /**
     * Handles the four custom audio commands and hands any other command to the interface's
     * default implementation; each handled command completes immediately with CommandResult(0).
     */
    @Override
    public ResultFuture onCustomAction(final Session session, final ControllerInfo controller, final ActionDescriptor action, final Bundle extras) {
        final AudioControlsService service = (AudioControlsService) this.target;
        // getClass() on each argument throws NullPointerException for null before any command
        // runs.
        session.getClass();
        controller.getClass();
        extras.getClass();
        final String command = action.command;
        Player player = null;
        switch (command) {
            case "expo.modules.audio.action.SEEK_FORWARD":
                service.seekForward();
                return FutureUtils.immediate(new CommandResult(0));
            // Both track commands act only when the service has a player that reports an item in
            // that direction; otherwise nothing moves but the same result is still returned.
            case "expo.modules.audio.action.NEXT_TRACK": {
                final Player current = service.player;
                if (current != null) {
                    if (current.hasNextItem()) {
                        player = current;
                    }
                    if (player != null) {
                        player.seekToNextItem();
                    }
                }
                return FutureUtils.immediate(new CommandResult(0));
            }
            case "expo.modules.audio.action.SEEK_BACKWARD":
                service.seekBackward();
                return FutureUtils.immediate(new CommandResult(0));
            case "expo.modules.audio.action.PREVIOUS_TRACK": {
                final Player current = service.player;
                if (current != null) {
                    if (current.hasPreviousItem()) {
                        player = current;
                    }
                    if (player != null) {
                        player.seekToPreviousItem();
                    }
                }
                return FutureUtils.immediate(new CommandResult(0));
            }
            default:
                break;
        }
        return ActionProvider.super.onCustomAction(session, controller, action, extras);
    }

    /**
     * Both range accessors read from the range of a RangeOwner target.
     */
    public int getStart() {
        return ((RangeOwner) this.target).range.getStart();
    }

    public int getEnd() {
        return ((RangeOwner) this.target).range.getEnd();
    }

    /**
     * Only non-persistent registrations are removed; a persistent one is left in place. The
     * removal locks the list itself, so it does not interleave with other code synchronizing on
     * the same list.
     */
    public void remove(final Registration registration) {
        if (!registration.persistent) {
            final ListenerRegistry registry = (ListenerRegistry) this.target;
            synchronized ((ArrayList) registry.listeners) {
                ((ArrayList) registry.listeners).remove(registration);
            }
            return;
        }
    }

    public void updateTimeOffset() {
        final StreamingMediaSource state = (StreamingMediaSource) this.target;
        long offset;
        // The initialized flag and the offset are read together under the lock, so they form one
        // consistent pair with respect to other holders of that lock.
        synchronized (TimeSync.lock) {
            // -9223372036854775807L marks an unset time.
            offset = TimeSync.initialized ? TimeSync.offset : -9223372036854775807L;
        }
        // The offset is stored before onTimeOffsetResolved runs, so the callback sees the new
        // value.
        state.elapsedOffsetMs = offset;
        state.onTimeOffsetResolved(true);
    }

    /**
     * Copies the JPEG bytes from the image's first plane; when the incorrect-metadata quirk is
     * present it also tries to drop leading bytes so the data starts at an image header. Exif and
     * geometry are taken unchanged from the input packet.
     */
    public ProcessingPacket toJpegPacket(final ImagePacket packet, final int format) {
        final ProcessingPacket input = packet.input;
        final JpegMetadataHolder holder = (JpegMetadataHolder) this.target;
        final CameraImage image = (CameraImage) input.data;
        final IncorrectJpegMetadataQuirk quirk = (IncorrectJpegMetadataQuirk) holder.quirk;
        int start = 0;
        byte[] bytes;
        if (quirk != null) {
            final ByteBuffer buffer = image.getPlanes()[0].getBuffer();
            final int capacity = buffer.capacity();
            bytes = new byte[capacity];
            ((Buffer) buffer).rewind();
            // The buffer is rewound first so get copies from position 0, filling the array to the
            // full capacity.
            buffer.get(bytes);
            // Both the segment walk and the fallback search start at index 2, past the leading
            // two-byte marker.
            int scan = 2;
            int offset = 2;
            // Walk the JPEG segments; if they do not lead to a start-of-scan marker,
            // search for a start-of-image marker and drop everything before it.
            while (true) {
                byte marker;
                // A segment is followed only while a full four-byte header fits and its first byte
                // is 0xFF; anything else switches to the fallback search.
                if (offset + 4 <= capacity && (marker = bytes[offset]) == -1) {
                    if (marker != -1 || bytes[offset + 1] != -38) {
                        // Jumps to the next segment using the big-endian length after the marker
                        // plus 2 for the marker itself: length bytes 0x00 0x10 at offset 2 move
                        // offset to 20.
                        offset += ((bytes[offset + 2] & 0xff) << 8 | bytes[offset + 3] & 0xff) + 2;
                        continue;
                    }
                } else {
                    // Fallback: finds the first 0xFF 0xD8 pair at or after index 2; if none fits,
                    // start becomes -1 and the bytes are kept whole.
                    while (true) {
                        final int next = scan + 1;
                        if (next > capacity) {
                            start = -1;
                            break;
                        }
                        if (bytes[scan] == -1 && bytes[next] == -40) {
                            start = scan;
                            break;
                        }
                        scan = next;
                    }
                    if (start == -1) {
                        break;
                    }
                }
                // Reached when the walk hits a start-of-scan segment, with start still 0 so the
                // copy only trims to the buffer limit, or when the fallback found a header,
                // dropping every byte before it.
                bytes = Arrays.copyOfRange(bytes, start, buffer.limit());
                break;
            }
        } else {
            final ByteBuffer buffer = image.getPlanes()[0].getBuffer();
            bytes = new byte[buffer.capacity()];
            ((Buffer) buffer).rewind();
            buffer.get(bytes);
        }
        // requireNonNull makes a packet without Exif fail here with NullPointerException.
        final ExifData exif = input.exif;
        Objects.requireNonNull(exif);
        final Size size = input.size;
        final Rect cropRect = input.cropRect;
        final int rotationDegrees = input.rotationDegrees;
        final Matrix transform = input.transform;
        final CaptureInfo captureInfo = input.captureInfo;
        return new ProcessingPacket(bytes, exif, format, size, cropRect, rotationDegrees, transform, captureInfo);
    }

    /**
     * Resumes each queued request in index order with Unit, then empties the queue.
     */
    public void resumeAll() {
        final RequestQueue requestQueue = (RequestQueue) this.target;
        // until excludes size, so indices run 0 to size - 1; with size 0 the progression is 0 to
        // -1 and the loop is skipped.
        final IntProgression progression = RangesKt.until(0, requestQueue.size);
        int first = progression.getFirst();
        final int last = progression.getLast();
        if (first <= last) {
            while (true) {
                ((PendingRequest) requestQueue.items[first]).continuation.resumeWith(Unit.INSTANCE);
                if (first == last) {
                    break;
                }
                first++;
            }
        }
        requestQueue.clear();
    }

    @Override
    public void onStateChanged(final int state) {}

    /**
     * Any Throwable from write, errors included, is handed to fail instead of propagating to the
     * caller.
     */
    @Override
    public void onNext(final Object value) {
        final ResultWriter writer = (ResultWriter) this.target;
        try {
            writer.write(value);
            return;
        } catch (final Throwable e) {
            writer.fail(e);
            return;
        }
    }

    /**
     * A kind 9 holder pushes a StateUpdate(3); every other kind resumes a pending continuation
     * with a failure.
     */
    @Override
    public void onFailure(final Exception e) {
        switch (this.kind) {
            case 9:
                ((StateUpdater) this.target).update(new StateUpdate(3));
                return;
            default: {
                final PendingContinuation continuation = (PendingContinuation) this.target;
                // Exceptions that are not CodedException are wrapped in UnexpectedException, so
                // the continuation always fails with a CodedException.
                final CodedException error = e instanceof CodedException ? (CodedException) e : new UnexpectedException(e);
                final Result.Companion companion = Result.Companion;
                continuation.resumeWith(ResultKt.createFailure(error));
                return;
            }
        }
    }

    @Override
    public void clear() {
        ((FileDelegate) this.target).clear();
    }

    /**
     * Builds a new Component from the spec's dependency and config on every call; nothing is
     * cached.
     */
    @Override
    public Object create() {
        final ComponentSpec spec = (ComponentSpec) this.target;
        return new Component((Dependency) spec.dependency, (ComponentConfig) spec.config);
    }

    /**
     * A closing child node first closes its parent's root, then the close is forwarded to the
     * parent's listener if one is set.
     */
    @Override
    public void onClosed(final Child child, final boolean closeAll) {
        if (child instanceof ChildNode) {
            ((ChildNode) child).parent.getRoot().close(false);
        }
        final NodeListener nodeListener = ((ParentNode) this.target).listener;
        if (nodeListener != null) {
            nodeListener.onClosed(child, closeAll);
        }
    }

    @Override
    public void onResult(final Object result) {
        final ActivityOutcome outcome = (ActivityOutcome) result;
        final FragmentManager manager = (FragmentManager) this.target;
        // pollLast takes the most recently added launch record, pairing this result with the
        // latest launch.
        final LaunchRecord record = manager.pendingLaunches.pollLast();
        if (record == null) {
            Log.w("FragmentManager", "No Activities were started for result for " + this);
            return;
        }
        final String who = record.who;
        final int requestCode = record.requestCode;
        final Fragment fragment = manager.store.findByWho(who);
        // If no fragment matches the recorded id, the result is logged and dropped.
        if (fragment == null) {
            Log.w("FragmentManager", "Activity result delivered for unknown Fragment " + who);
            return;
        }
        fragment.onActivityResult(requestCode, outcome.resultCode, outcome.data);
    }

    @Override
    public File getFile(final DirectoryKey directoryKey) {
        // getClass() forces a NullPointerException for a null key before delegating; prepare and
        // write do the same.
        directoryKey.getClass();
        return ((FileDelegate) this.target).getFile(directoryKey);
    }

    @Override
    public Object animate(final AnimationTarget animationTarget, final Float value, final Float velocity, final Function1 onFrame, final Resumable resumable) {
        // Starts a decay animation from value with the given velocity; if it suspends, the
        // suspension marker is returned so the coroutine machinery resumes it later.
        final Object outcome = Animations.animateDecay(animationTarget, value.floatValue(), AnimationStates.create(0.0F, velocity.floatValue(), 28), (DecaySpec) this.target, onFrame, resumable);
        if (outcome == IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
            return outcome;
        }
        return (AnimationOutcome) outcome;
    }

    /**
     * Returns the stored map itself; with the Map constructor that is the unmodifiable view.
     */
    @Override
    public Object get() {
        return (Map) this.target;
    }

    @Override
    public ReturnType getReturnType() {
        return ReturnType.MAP;
    }

    @Override
    public void onComplete() {
        ((SafeContinuation) this.target).resumeWith(null);
    }

    @Override
    public void onError(final Throwable t) {
        ((ResultWriter) this.target).fail(t);
    }

    /**
     * Queries external video thumbnails for the video whose id is the URI's last path segment,
     * bound to the ? placeholder, returning only the _data column.
     */
    @Override
    public Cursor queryThumbnail(final Uri uri) {
        final String[] array = { uri.getLastPathSegment() };
        return ((ContentResolver) this.target).query(MediaStore.Video.Thumbnails.EXTERNAL_CONTENT_URI, ValueHolder.THUMBNAIL_PROJECTION, "kind = 1 AND video_id = ?", array, null);
    }

    @Override
    public void onProgress(final int position, final float fraction) {}

    /**
     * Opening the root itself returns false with no change; any other child records its item id as
     * the opened one, and the listener's answer is returned if a listener exists.
     */
    @Override
    public boolean onOpened(final Child child) {
        final ParentNode parentNode = (ParentNode) this.target;
        if (child != parentNode.root) {
            parentNode.openedId = ((ChildNode) child).item.id;
            final NodeListener nodeListener = parentNode.listener;
            if (nodeListener != null) {
                return nodeListener.onOpened(child);
            }
        }
        return false;
    }

    @Override
    public void prepare(final DirectoryKey directoryKey) {
        directoryKey.getClass();
        ((FileDelegate) this.target).prepare(directoryKey);
    }

    @Override
    public void onSuccess() {
        final PendingContinuation continuation = (PendingContinuation) this.target;
        final Result.Companion companion = Result.Companion;
        continuation.resumeWith(Unit.INSTANCE);
    }

    /**
     * The view is refreshed only when applyTypeface reports that the typeface was taken.
     */
    @Override
    public void onTypefaceLoaded(final Typeface typeface) {
        final FontTarget fontTarget = (FontTarget) this.target;
        if (fontTarget.applyTypeface(typeface)) {
            fontTarget.refresh(false);
        }
    }

    /**
     * The result depends only on the current measure state, offset and length.
     */
    @Override
    public int resolvePosition(final int start, final int end, final int otherStart, final int otherEnd, final int offset, final int length) {
        return Layouts.resolve((Measure) ((Layout) this.target).measureState.getValue(), offset, length);
    }

    /**
     * Null-checks both arguments, then copies into the target block under the key's id.
     */
    @Override
    public void accept(final Serializable serializable, final Object o) {
        final SerializedKey serializedKey = (SerializedKey) serializable;
        final ValueHolderB valueHolderB = (ValueHolderB) o;
        serializedKey.getClass();
        valueHolderB.getClass();
        BlockFactory.copy((BlockFactory) this.target, valueHolderB, serializedKey.id);
    }

    /**
     * Accepts the controller with the default capabilities and actions plus the audio ones;
     * previous and next entries are added only while the player has such items. Any exception
     * while building them yields a rejected result with empty sets.
     */
    @Override
    public SessionResult onConnect(final Session session, final ControllerInfo controllerInfo) {
        final AudioControlsService audioControlsService = (AudioControlsService) this.target;
        session.getClass();
        try {
            final Capabilities defaults = SessionResult.DEFAULT_CAPABILITIES;
            defaults.getClass();
            final CapabilitiesBuilder builder = new CapabilitiesBuilder(6);
            builder.addAll(defaults.flags);
            builder.add(5);
            builder.add(12);
            builder.add(11);
            // The player field is read again before each check, so each check sees its current
            // value.
            final Player player = audioControlsService.player;
            if (player != null && player.hasPreviousItem()) {
                builder.add(6);
                builder.add(7);
            }
            final Player player2 = audioControlsService.player;
            if (player2 != null && player2.hasNextItem()) {
                builder.add(8);
                builder.add(9);
            }
            final Capabilities build = new Capabilities(builder.build());
            final ActionSet defaultActions = SessionResult.DEFAULT_ACTIONS;
            defaultActions.getClass();
            // Default actions are copied into a new set, so adding the custom commands leaves
            // SessionResult.DEFAULT_ACTIONS unchanged.
            final HashSet<ActionDescriptor> set = new HashSet<ActionDescriptor>(defaultActions.actions);
            final Bundle extras = Bundle.EMPTY;
            set.add(new ActionDescriptor("expo.modules.audio.action.SEEK_BACKWARD", extras));
            set.add(new ActionDescriptor("expo.modules.audio.action.SEEK_FORWARD", extras));
            final Player player3 = audioControlsService.player;
            if (player3 != null && player3.hasPreviousItem()) {
                set.add(new ActionDescriptor("expo.modules.audio.action.PREVIOUS_TRACK", extras));
            }
            final Player player4 = audioControlsService.player;
            if (player4 != null && player4.hasNextItem()) {
                set.add(new ActionDescriptor("expo.modules.audio.action.NEXT_TRACK", extras));
            }
            return new SessionResult(true, new ActionSet(set), build, null, null, null);
        }
        catch (Exception ex) {
            final CommandButtons empty = CommandButtons.EMPTY;
            return new SessionResult(false, ActionSet.EMPTY, Capabilities.EMPTY, empty, empty, Bundle.EMPTY);
        }
    }

    /**
     * prepare always runs before write, so the key is prepared before any data is written.
     */
    @Override
    public void write(final DirectoryKey directoryKey, final Action action) {
        directoryKey.getClass();
        final FileDelegate fileDelegate = (FileDelegate) this.target;
        fileDelegate.prepare(directoryKey);
        fileDelegate.write(directoryKey, action);
    }

    /**
     * Positions and sizes are packed longs with x or width in the high 32 bits and y or height in
     * the low 32 bits.
     */
    @Override
    public long calculatePosition(final long available, final long size, final IntBounds anchor, final LayoutDirection direction) {
        final long offset = ((PackedOffset) ((Function0) this.target).invoke()).packed;
        // Horizontal alignment depends on layout direction, while the vertical call always passes
        // true. Example: anchor left 40 with an offset x of 10 aligns from 50.
        final int x = AlignmentMath.align(anchor.left + (int) (offset >> 32), (int) (size >> 32), (int) (available >> 32), direction == LayoutDirection.Ltr);
        // The y result is masked to 32 bits and x shifted into the high half: x 50 and y 20 pack
        // to (50L << 32) | 20.
        return AlignmentMath.align(anchor.top + (int) (offset & 0xffffffffL), (int) (size & 0xffffffffL), (int) (available & 0xffffffffL), true)
                & 0xffffffffL | (long) x << 32;
    }

    @Override
    public void onSelected(final int position) {}

    /**
     * A null record converts to null; otherwise the descriptor in target drives the conversion.
     */
    @Override
    public Object convertValue(final Object p0) {
        final Record record = (Record) p0;
        if (record != null) {
            return RecordConverter.toValue(record, (ClassDescriptor) this.target);
        }
        return null;
    }

    /**
     * Writes entries as key=value pairs separated by ", ", with no leading separator; an option
     * whose value is Boolean.TRUE is written as its flag text after the key instead. Example:
     * {a=TRUE, b=3} gives a plus a's flag text, then ", b=" plus b's text.
     */
    @Override
    public StringBuilder appendTo(final StringBuilder sb) {
        String s = "";
        for (final Map.Entry entry : (Set<Map.Entry>) ((Map) this.target).entrySet()) {
            sb.append(s);
            final String key = (String) entry.getKey();
            final Option value = (Option) entry.getValue();
            sb.append(key);
            if (Boolean.TRUE.equals(value.get())) {
                value.getFlag().appendTo(sb);
            }
            else {
                sb.append("=");
                value.appendTo(sb);
            }
            s = ", ";
        }
        return sb;
    }

    /**
     * Cancels every queued request with the given exception and logs an error if the queue still
     * holds entries afterwards.
     */
    public void cancelPending(final CancellationException ex) {
        final RequestQueue requestQueue = (RequestQueue) this.target;
        final int w = requestQueue.size;
        // Continuations are copied out before any is cancelled, so the loop works on a fixed
        // snapshot of the first w entries even if cancellation changes the queue.
        final CancellableContinuation[] array = new CancellableContinuation[w];
        for (int i = 0; i < w; ++i) {
            array[i] = ((PendingRequest) requestQueue.items[i]).continuation;
        }
        for (int j = 0; j < w; ++j) {
            array[j].cancel(ex);
        }
        // After cancellation the queue is expected to be empty; a non-zero size is only logged,
        // not retried.
        if (requestQueue.size == 0) {
            return;
        }
        Logger.error("uncancelled requests present");
    }

    /**
     * The String, service and descriptor constructors reject null through getClass().
     */
    public ValueHolder(final String target) {
        super();
        this.kind = 8;
        target.getClass();
        this.target = target;
    }

    public ValueHolder(final AudioControlsService target) {
        super();
        this.kind = 6;
        target.getClass();
        this.target = target;
    }

    /**
     * Every key is validated before anything is stored, so an invalid key throws and no instance
     * is created. The stored map is an unmodifiable view, so later changes through the caller's
     * map still show through.
     */
    public ValueHolder(final Map target) {
        super();
        this.kind = 14;
        Objects.requireNonNull(target, "value must not be null");
        for (final String s : (Set<String>) target.keySet()) {
            Keys.validate(s);
        }
        this.target = Collections.unmodifiableMap(target);
    }

    /**
     * Kind 1 starts with an empty HashMap, kind 7 with an empty request queue backed by a 16-slot
     * array, kind 15 leaves target null, and any other kind gets an empty HashSet.
     */
    public ValueHolder(final int kind) {
        this.kind = kind;
        switch (kind) {
            case 1:
                this.target = new HashMap<>();
                return;
            case 7:
                this.target = new RequestQueue(new PendingRequest[16], 0);
                return;
            case 15:
                return;
            default:
                this.target = new HashSet<>();
                return;
        }
    }

    /**
     * Generic constructor: stores any target with any kind, without null checks.
     */
    public ValueHolder(final Object target, final int kind) {
        super();
        this.kind = kind;
        this.target = target;
    }

    /**
     * Wraps the quirk list in a JpegMetadataHolder, which toJpegPacket reads to decide whether to
     * trim.
     */
    public ValueHolder(final QuirkList quirks) {
        super();
        this.kind = 23;
        this.target = new JpegMetadataHolder(quirks);
    }

    public Object getValue() {
        return this.target;
    }

    /**
     * Delegates to the target provider's cached computation with all four arguments.
     */
    public long compute(final long start, final long end, final TimeEpoch epoch, final TimeWindowSource source) {
        return ((TimeProvider) this.target).computeCached(start, end, epoch, source);
    }

    public ValueHolder(final ClassDescriptor target) {
        super();
        this.kind = 25;
        target.getClass();
        this.target = target;
    }
}
