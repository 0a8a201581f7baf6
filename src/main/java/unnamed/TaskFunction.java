/*
 * Packs many unrelated one-argument callbacks into one Function1: kind, fixed at construction,
 * picks the branch of invoke, and target holds the object that branch acts on, cast to the type
 * that branch expects. The branches place layout children, cancel calls and file transfers, submit
 * frame work, move keyboard focus, look up the current activity's info, compute a BlurHash,
 * forward URL events, detect faces in an image URI, set a focusable flag, fail a pending
 * continuation and forward transform changes. Every branch runs inside one try, so any throwable,
 * checked ones included, leaves invoke unchanged.
 */
package unnamed;

import android.app.Activity;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Rect;
import android.media.ExifInterface;
import android.net.Uri;
import android.view.KeyEvent;

import expo.modules.filesystem.FileSystemDownloadTask;
import expo.modules.filesystem.FileSystemUploadTask;

import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import kotlin.Pair;
import kotlin.Triple;
import kotlin.TuplesKt;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;
import kotlin.io.CloseableKt;
import kotlin.jvm.functions.Function1;
import kotlin.ranges.RangesKt;

public final class TaskFunction implements Function1 {
    
    /**
     * Selects the branch in invoke; values 0 to 12 have their own case and any other value falls
     * to the transform-listener default.
     */
    public final int kind;
    /**
     * Receiver for the chosen branch; its type must match kind or invoke fails with
     * ClassCastException. It is not final, so it can be assigned after construction.
     */
    public Object target;
    
    /**
     * The no-argument form gives kind 10 with a null target, so invoke writes nothing until target
     * has been assigned.
     */
    public TaskFunction() {
        kind = 10;
    }
    
    public TaskFunction(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }
    
    @Override
    public final Object invoke(Object obj) {
        try {
            switch (kind) {
                case 0: {
                    PlacementScope scope = (PlacementScope) obj;
                    // Places the single target placeable at the origin of the scope passed in.
                    PlacementScope.place(scope, (Placeable) this.target, 0, 0);
                    return Unit.INSTANCE;
                }
                
                case 1: {
                    PlacementScope scope = (PlacementScope) obj;
                    ArrayList placeables = (ArrayList) this.target;
                    // Places every placeable in the list at the origin, in list order; for an
                    // empty list getLastIndex is -1 and the loop is skipped.
                    int lastIndex = CollectionsKt.getLastIndex(placeables);
                    if (lastIndex >= 0) {
                        int i = 0;
                        while (true) {
                            PlacementScope.place(scope, (Placeable) placeables.get(i), 0, 0);
                            if (i == lastIndex) break;
                            i++;
                        }
                    }
                    return Unit.INSTANCE;
                }
                
                case 2: {
                    // The throwable is not inspected; the target call is cancelled whatever
                    // arrives.
                    Throwable e = (Throwable) obj;
                    ((CancellableCall) this.target).cancel();
                    return Unit.INSTANCE;
                }
                
                case 3: {
                    FrameSource source = (FrameSource) obj;
                    FrameRequest request = (FrameRequest) this.target;
                    // Pairs the source's current frame with the target request and submits a
                    // pipeline step on the request's handler, returning whatever submit returns.
                    FrameInfo frame = source.currentFrame();
                    FrameCallback callback = new FrameCallback(frame, request);
                    FrameHandler handler = request.handler;
                    frame.captureResult.getFrameNumber();
                    return FrameTasks.submit(new PipelineStep(handler, callback), true);
                }
                
                case 4: {
                    // Tab and navigation keys move focus forwards or backwards.
                    KeyInput event = (KeyInput) obj;
                    KeyEvent keyEvent = event.nativeEvent;
                    FocusOwner dispatcher = (FocusOwner) this.target;
                    
                    boolean consumed = false;
                    // Previous, Up and Shift+Tab are tested first, so Shift+Tab never reaches the
                    // plain Tab test below; this group calls moveFocus with 2.
                    if (Keys.matches(KeyEvents.keyOf(keyEvent), Keys.PREVIOUS) ||
                            Keys.matches(KeyCodes.toKey(keyEvent.getKeyCode()), Keys.UP) ||
                            (keyEvent.isShiftPressed() && Keys.matches(KeyCodes.toKey(keyEvent.getKeyCode()), Keys.TAB))) {
                        FocusOwnerImpl backward = (FocusOwnerImpl) dispatcher;
                        backward.moveFocus(2, true);
                        consumed = true;
                    } else if (Keys.matches(KeyCodes.toKey(keyEvent.getKeyCode()), Keys.NEXT) ||
                            Keys.matches(KeyCodes.toKey(keyEvent.getKeyCode()), Keys.DOWN) ||
                            Keys.matches(KeyCodes.toKey(keyEvent.getKeyCode()), Keys.TAB)) {
                        // Next, Down and plain Tab call moveFocus with 1; any other key returns
                        // false and leaves the event unconsumed.
                        FocusOwnerImpl forward = (FocusOwnerImpl) dispatcher;
                        forward.moveFocus(1, true);
                        consumed = true;
                    }
                    return Boolean.valueOf(consumed);
                }
                
                case 5: {
                    Object[] args = (Object[]) obj;
                    args.getClass();
                    ActivityModule module = (ActivityModule) this.target;
                    // Returns the activity info for the current activity's component, or null when
                    // the React context holder, the current activity or its component name is
                    // missing, or when the lookup throws NameNotFoundException.
                    ReactContextHolder holder = module.getAppContext().reactContextHolder;
                    if (holder != null) {
                        Activity activity = holder.reactContext.getCurrentActivity();
                        if (activity != null) {
                            ComponentName componentName = activity.getComponentName();
                            if (componentName != null) {
                                try {
                                    // activityInfo may throw NameNotFoundException without declaring it
                                    if (false) {
                                        throw (PackageManager.NameNotFoundException) null;
                                    }
                                    return ActivityModule.activityInfo(componentName);
                                } catch (PackageManager.NameNotFoundException e) {
                                    return null;
                                }
                            }
                        }
                    }
                    return null;
                }
                
                case 6: {
                    // BlurHash encoding of the bitmap with the component counts given by the target pair.
                    Bitmap bitmap = (Bitmap) obj;
                    // A null bitmap fails here; the target pair's first number is the horizontal
                    // component count and its second the vertical count.
                    bitmap.getClass();
                    Pair range = (Pair) this.target;
                    range.getClass();
                    
                    int width = bitmap.getWidth();
                    // Copies all pixels row by row, so the pixel at (x, y) sits at index y * width
                    // + x.
                    int[] pixels = new int[bitmap.getHeight() * width];
                    bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
                    
                    int width1 = bitmap.getWidth();
                    int height = bitmap.getHeight();
                    
                    List factors = new ArrayList();
                    int component2 = ((Number) range.getSecond()).intValue();
                    
                    // Factors are stored with j in the outer loop and i in the inner, so the first
                    // entry is the (0, 0) DC term and the rest are AC terms in that order.
                    for (int j = 0; j < component2; j++) {
                        int component1 = ((Number) range.getFirst()).intValue();
                        
                        for (int i = 0; i < component1; i++) {
                            // Only the DC term has weight 1; every other term is weighted 2.
                            float norm = (i == 0 && j == 0) ? 1f : 2f;
                            float r = 0f, g = 0f, b = 0f;
                            
                            for (int y = 0; y < height; y++) {
                                for (int x = 0; x < width1; x++) {
                                    // Cosine basis over the pixel grid: with i = 1 on a
                                    // 4-pixel-wide image the horizontal factor runs cos(0),
                                    // cos(π/4), cos(π/2), cos(3π/4).
                                    float basis = (float) Math.cos(i * 3.1415927F * x / width1) * norm
                                            * (float) Math.cos(j * 3.1415927F * y / height);
                                    int pixel = pixels[y * width1 + x];
                                    r += SrgbConversion.toLinear(Color.red(pixel)) * basis;
                                    g += SrgbConversion.toLinear(Color.green(pixel)) * basis;
                                    b += SrgbConversion.toLinear(Color.blue(pixel)) * basis;
                                }
                            }
                            
                            // Dividing by the pixel count turns each sum into a mean weighted
                            // colour.
                            float scale = 1.0F / (float) (width1 * height);
                            factors.add(new Triple(
                                    Float.valueOf(r * scale),
                                    Float.valueOf(g * scale),
                                    Float.valueOf(b * scale)
                            ));
                        }
                    }
                    
                    // With either component count at zero the list is empty and first throws
                    // NoSuchElementException.
                    Triple dcFactor = (Triple) CollectionsKt.first(factors);
                    List acFactors = CollectionsKt.drop(factors, 1);
                    
                    StringBuilder blurhash = new StringBuilder();
                    // The size flag packs both counts into one base-83 digit: first 4 and second 3
                    // give (3 - 1) * 9 + (4 - 1) = 21.
                    int sizeFlag = (((Number) range.getSecond()).intValue() - 1) * 9
                            + (((Number) range.getFirst()).intValue() - 1);
                    blurhash.append(Base83.encode(sizeFlag, 1));
                    
                    float maxAC = 1.0F;
                    // With no AC terms the digit 0 is written and maxAC stays 1.
                    if (!((Collection) acFactors).isEmpty()) {
                        Iterator iterator = ((Iterable) acFactors).iterator();
                        if (!iterator.hasNext()) {
                            Errors.noSuchElement();
                            return null;
                        }
                        
                        Triple firstAC = (Triple) iterator.next();
                        float max = Math.max(
                                Math.max(
                                        Math.abs(((Number) firstAC.getFirst()).floatValue()),
                                        Math.abs(((Number) firstAC.getSecond()).floatValue())
                                ),
                                Math.abs(((Number) firstAC.getThird()).floatValue())
                        );
                        while (iterator.hasNext()) {
                            Triple ac = (Triple) iterator.next();
                            float nextMax = Math.max(
                                    Math.max(
                                            Math.abs(((Number) ac.getFirst()).floatValue()),
                                            Math.abs(((Number) ac.getSecond()).floatValue())
                                    ),
                                    Math.abs(((Number) ac.getThird()).floatValue())
                            );
                            max = Math.max(max, nextMax);
                        }
                        
                        // The largest absolute AC channel value is quantised to 0..82; a maximum
                        // of 0.3 gives floor(0.3 * 166 - 0.5) = 49, so maxAC becomes 50 / 166,
                        // about 0.301.
                        int quantized = (int) Math.max(0.0F, Math.min(82.0F, (float) Math.floor(max * 166.0F - 0.5F)));
                        maxAC = (quantized + 1) / 166.0F;
                        blurhash.append(Base83.encode(quantized, 1));
                    } else {
                        blurhash.append(Base83.encode(0, 1));
                    }
                    
                    // Each DC channel is passed through fromLinear and packed into one integer by
                    // shifting red 16 bits and green 8 bits, then written as four base-83 digits.
                    int dcValue = (SrgbConversion.fromLinear(((Number) dcFactor.getFirst()).floatValue()) << 16)
                            + (SrgbConversion.fromLinear(((Number) dcFactor.getSecond()).floatValue()) << 8)
                            + SrgbConversion.fromLinear(((Number) dcFactor.getThird()).floatValue());
                    blurhash.append(Base83.encode(dcValue, 4));
                    
                    Iterator acIterator = acFactors.iterator();
                    while (acIterator.hasNext()) {
                        Triple ac = (Triple) acIterator.next();
                        // Each AC channel is divided by maxAC, square-rooted with its sign kept,
                        // and mapped to 0..18; a normalised value of 0 lands on floor(9.5) = 9,
                        // the midpoint.
                        float red = ((Number) ac.getFirst()).floatValue() / maxAC;
                        float redRoot = (float) Math.pow(Math.abs(red), 0.5);
                        float quantRed = Math.max(0.0F,
                                Math.min(18.0F, (float) Math.floor(Math.signum(red) * redRoot * 9.0F + 9.5F)));
                        float green = ((Number) ac.getSecond()).floatValue() / maxAC;
                        float greenRoot = (float) Math.pow(Math.abs(green), 0.5);
                        float quantGreen = Math.max(0.0F,
                                Math.min(18.0F, (float) Math.floor(Math.signum(green) * greenRoot * 9.0F + 9.5F)));
                        float blue = ((Number) ac.getThird()).floatValue() / maxAC;
                        float blueRoot = (float) Math.pow(Math.abs(blue), 0.5);
                        float quantBlue = Math.max(0.0F,
                                Math.min(18.0F, (float) Math.floor(Math.signum(blue) * blueRoot * 9.0F + 9.5F)));
                        // Combines the three 19-level values as red * 361 + green * 19 + blue; the
                        // largest, 18 * 361 + 18 * 19 + 18 = 6858, fits in two base-83 digits
                        // since 83 * 83 = 6889.
                        int acValue = (int) (quantGreen * 19.0F + quantRed * 19.0F * 19.0F + quantBlue);
                        blurhash.append(Base83.encode(acValue, 2));
                    }
                    
                    return blurhash.toString();
                }
                
                case 7: {
                    Uri uri = (Uri) obj;
                    // The module is held through a weak reference; once it has been cleared no
                    // event is sent. A null URI is sent with a null url value.
                    Module linkingModule = (UrlEventModule) ((WeakReference) this.target).get();
                    if (linkingModule != null) {
                        linkingModule.sendEvent("onURLReceived", EventBodies.of(TuplesKt.to("url", uri != null ? uri.toString() : null)));
                    }
                    return Unit.INSTANCE;
                }
                
                case 8: {
                    Throwable throwable = (Throwable) obj;
                    // Acts only while the task's x flag is false: it sets y and cancels the
                    // pending call, if any.
                    if (!((FileSystemDownloadTask) this.target).x) {
                        FileSystemDownloadTask downloadTask = (FileSystemDownloadTask) this.target;
                        downloadTask.x = false;
                        downloadTask.y = true;
                        TaskHandle job = downloadTask.call;
                        if (job != null) {
                            job.cancel();
                        }
                    }
                    return Unit.INSTANCE;
                }
                
                case 9: {
                    Throwable throwable = (Throwable) obj;
                    FileSystemUploadTask uploadTask = (FileSystemUploadTask) this.target;
                    // Unlike the download branch, this sets x with no prior check before
                    // cancelling any pending call.
                    uploadTask.x = true;
                    TaskHandle job = uploadTask.call;
                    if (job != null) {
                        job.cancel();
                    }
                    return Unit.INSTANCE;
                }
                
                case 10: {
                    boolean isActivated = (Boolean) obj;
                    FocusableNode focusable = (FocusableNode) this.target;
                    if (focusable != null) {
                        // Copies the Boolean argument into the node's enabled field; a null
                        // Boolean would fail on unboxing.
                        focusable.enabled = isActivated;
                    }
                    return Unit.INSTANCE;
                }
                
                case 11: {
                    // Detects faces in the image at the given URI and returns their bounds relative to the image size.
                    Object[] args = (Object[]) obj;
                    args.getClass();
                    // The first call argument is the image URI as a string.
                    String uriString = (String) args[0];
                    FaceDetectionModule module = (FaceDetectionModule) this.target;
                    
                    // When the holder yields no context, a ModuleException is thrown before any
                    // stream is opened.
                    Context context = module.getAppContext().reactContextHolder.get();
                    if (context == null) {
                        throw new ModuleException("No app context.", (Throwable) null);
                    }
                    
                    Uri uri = Uri.parse(uriString);
                    ContentResolver resolver = context.getContentResolver();
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    // The first pass reads only the image dimensions into options, without
                    // decoding pixels.
                    options.inJustDecodeBounds = true;
                    
                    InputStream stream = resolver.openInputStream(uri);
                    if (stream != null) {
                        Throwable failure = null;
                        try {
                            BitmapFactory.decodeStream(stream, null, options);
                        } catch (Throwable e) {
                            failure = e;
                            throw e;
                        } finally {
                            // closeFinally closes the stream on both paths and, on failure, keeps
                            // the original throwable as the one rethrown.
                            CloseableKt.closeFinally(stream, failure);
                        }
                    }
                    
                    int budget = 2048;
                    int scale = 1;
                    // Doubles the sample size while the longer side would still be at least 2048
                    // after the next halving: a 5000-pixel side gives 2500 at scale 2 (kept) and
                    // 1250 at scale 4 (stop), so scale ends at 2. If no dimensions were read the
                    // size is zero or negative and scale stays 1.
                    while (true) {
                        int size = Math.max(options.outWidth, options.outHeight);
                        int nextScale = scale * 2;
                        if (size / nextScale < budget) break;
                        scale = nextScale;
                    }
                    
                    // The image is reopened for each pass because decoding consumes the stream.
                    InputStream stream2 = resolver.openInputStream(uri);
                    Bitmap original = null;
                    if (stream2 != null) {
                        Throwable failure = null;
                        try {
                            BitmapFactory.Options loadOptions = new BitmapFactory.Options();
                            loadOptions.inSampleSize = scale;
                            Unit u = Unit.INSTANCE;
                            original = BitmapFactory.decodeStream(stream2, null, loadOptions);
                        } catch (Throwable e) {
                            failure = e;
                            throw e;
                        } finally {
                            CloseableKt.closeFinally(stream2, failure);
                        }
                    }
                    
                    // A null stream or a failed decode leaves original null, reported as a
                    // ModuleException.
                    if (original == null) {
                        throw new ModuleException("That photo could not be read.", (Throwable) null);
                    }
                    
                    InputStream stream3 = resolver.openInputStream(uri);
                    // Orientation stays 1 when the stream is null or the tag is absent.
                    int orientation = 1;
                    if (stream3 != null) {
                        Throwable failure = null;
                        try {
                            ExifInterface exif = new ExifInterface(stream3);
                            orientation = exif.getAttributeInt("Orientation", 1);
                        } catch (Throwable e) {
                            failure = e;
                            throw e;
                        } finally {
                            CloseableKt.closeFinally(stream3, failure);
                        }
                    }
                    
                    Bitmap bitmap = FaceDetectionModule.rotateToOrientation(module, original, orientation);
                    FaceScanner recognizer = FaceScanners.create(new FaceScannerOptions());
                    
                    try {
                        // Detection runs on the rotated bitmap, so the returned bounds are
                        // measured against its width and height.
                        List faces = (List) TaskResults.await(recognizer.detect(ScanImages.fromBitmap(bitmap)));
                        double bitmapWidth = bitmap.getWidth();
                        double bitmapHeight = bitmap.getHeight();
                        
                        faces.getClass();
                        Iterable iterable = (Iterable) faces;
                        Collection result = new ArrayList(CollectionsKt.collectionSizeOrDefault(iterable, 10));
                        
                        Iterator iterator = iterable.iterator();
                        while (iterator.hasNext()) {
                            DetectedFace face = (DetectedFace) iterator.next();
                            Rect frame = face.bounds;
                            frame.getClass();
                            // Bounds are clamped to the bitmap and divided by its size: on a 1000
                            // by 800 bitmap, a face at left -20, top 100, right 1100, bottom 300
                            // gives x 0, y 0.125, width 1.0 and height 0.25.
                            double x = RangesKt.coerceAtLeast(frame.left, 0);
                            double y = RangesKt.coerceAtLeast(frame.top, 0);
                            ((List) result).add(MapsKt.mapOf(
                                    TuplesKt.to("x", Double.valueOf(x / bitmapWidth)),
                                    TuplesKt.to("y", Double.valueOf(y / bitmapHeight)),
                                    TuplesKt.to("width", Double.valueOf(((double) RangesKt.coerceAtMost(frame.right, bitmapWidth) - x) / bitmapWidth)),
                                    TuplesKt.to("height", Double.valueOf(((double) RangesKt.coerceAtMost(frame.bottom, bitmapHeight) - y) / bitmapHeight))
                            ));
                        }
                        return result;
                    } finally {
                        // The scanner is closed whether detection succeeds or throws.
                        recognizer.close();
                    }
                }
                
                case 12: {
                    Throwable throwable = (Throwable) obj;
                    ContinuationHolder holder = (ContinuationHolder) this.target;
                    // Fails the pending continuation with the throwable, then clears it, so a
                    // later call finds null and does nothing.
                    CompletionCallback continuation = holder.continuation;
                    if (continuation != null) {
                        continuation.fail(throwable);
                    }
                    holder.continuation = null;
                    return Unit.INSTANCE;
                }
                
                default: {
                    // Any kind outside 0 to 12 lands here; the matrix values are forwarded to the
                    // listener's owner only while the listener is attached.
                    float[] rotation = ((TransformMatrix) obj).values;
                    TransformListener callback = (TransformListener) this.target;
                    if (callback.isAttached()) {
                        Owners.ownerOf(callback).onTransformChanged(callback, rotation);
                    }
                    return Unit.INSTANCE;
                }
            }
        } catch (Throwable thrown) {
            // Checked exceptions, such as I/O failures from the face-detection branch, leave
            // invoke as they are, not wrapped.
            throw sneakyThrow(thrown);
        }
    }
    
    // Rethrows checked exceptions unchanged without declaring them.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
