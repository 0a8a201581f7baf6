/*
 * Routes each call through caseId to one of 30 suspend blocks, each reading its inputs from the
 * four captured fields cast to the types that block expects. The call argument is cast per case,
 * and only the cases that use it touch it. The blocks cover gestures, animation, barcode scanning,
 * camera capture, network requests, flow sharing, locking, fetch body streaming, media queries,
 * React app launch, bitmap loading, secure storage, snackbars and event loops. Case 14 builds a
 * new case-13 instance to handle sharing commands, the only point where the class feeds itself. A
 * captured field holding another type fails its cast with ClassCastException.
 */
package unnamed

import android.database.Cursor
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Rect
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.util.Base64
import android.util.Log
import android.view.ScrollCaptureSession
import android.widget.ImageView
import androidx.compose.ui.input.pointer.PointerInputScope
import com.facebook.react.bridge.ReactApplicationContext
import expo.modules.fetch.NativeResponse
import expo.modules.location.next.locationForegroundService.BackgroundSessionOptions
import expo.modules.medialibrary.next.objects.query.Query
import expo.modules.securestore.SecureStoreOptions
import expo.modules.ui.SnackbarShowOptions
import java.net.HttpURLConnection
import java.net.URL
import java.util.concurrent.CancellationException
import java.util.concurrent.atomic.AtomicReference
import java.util.function.Consumer
import kotlin.coroutines.EmptyCoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.cancelAndJoin
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.SharingCommand
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.isActive
import kotlinx.coroutines.job
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.withContext

/**
 * Several suspend blocks sharing one class: [caseId] selects the block, the captured
 * values hold its inputs.
 */
class SuspendLambdaDispatch(
    @JvmField val caseId: Int,
    @JvmField var captured1: Any?,
    @JvmField var captured2: Any?,
    @JvmField var captured3: Any?,
    @JvmField var captured4: Any?,
) : suspend (Any?) -> Any? {

    /**
     * Any caseId outside 0 to 28, negative values included, falls to awaitPreparedCall. Cases that
     * ignore the argument accept anything, null included.
     */
    override suspend fun invoke(argument: Any?): Any? = when (caseId) {
        0 -> runInputScope(argument as PointerInputScope)
        1 -> animateToCaptured()
        2 -> processUri()
        3 -> collectWhileAnimating(argument as Flow<Any?>)
        4 -> scanBitmap()
        5 -> scanWithContext()
        6 -> submitRequests()
        7 -> captureScrollImage()
        8 -> sendRequest()
        9 -> sendBatch()
        10 -> runDrag(argument as DragEventScope)
        11 -> dispatchDragStopped(argument as CoroutineScope)
        12 -> collectIntoList(argument as CoroutineScope)
        13 -> applyCommand(argument as SharingCommand)
        14 -> launchSharing()
        15 -> restartBackgroundSession()
        16 -> runLocked(argument as CoroutineScope)
        17 -> streamResponseBody()
        18 -> queryMediaUris(argument as CoroutineScope)
        19 -> launchReactApp()
        20 -> loadBitmapFromUri()
        21 -> openCaptureSession()
        22 -> storeSecureValue()
        23 -> runExclusive(argument as CoroutineScope)
        24 -> showSnackbarAndAwait(argument as SnackbarShowOptions)
        25 -> runPointerLoop(argument as CoroutineScope)
        26 -> runCoroutineBlock()
        27 -> invokeWithPair(argument as Array<Any?>)
        28 -> runCollectionLoop(argument as CoroutineScope)
        else -> awaitPreparedCall()
    }

    /**
     * coroutineScope returns only after every coroutine the block launches has finished, and a
     * failure in one cancels the rest. captured1 is not read here.
     */
    private suspend fun runInputScope(scope: PointerInputScope): Any? =
        coroutineScope(
            ScopeBlock(scope, captured2 as Function1<*, *>, captured3 as GestureHandler, captured4 as GestureConfig, null, 0)
        )

    private suspend fun animateToCaptured(): Any? {
        val animated = captured2 as AnimatedValue
        // If the target already equals captured1, the method skips both the animation and the
        // listener.
        if (captured1 == animated.targetState.value) {
            return Unit
        }
        // The spec and the listener are read from their holders at call time, so values set after
        // construction are used.
        animated.animateTo(captured1, (captured3 as MutableValueHolder).value as SpringSpec)
        val listener = (captured4 as MutableValueHolder).value as Function1<Any?, Any?>?
        listener?.invoke(animated.currentValue())
        return Unit
    }

    private suspend fun processUri(): Any? {
        val processor = captured3 as UriProcessor
        val uri = captured4 as Uri
        // Failures from process are returned inside the Result instead of being thrown to the
        // caller.
        return runCatching {
            processor.process(uri)
        }
    }

    private suspend fun collectWhileAnimating(stream: Flow<Any?>): Any? {
        val animated = captured4 as AnimatedValue
        try {
            // collect suspends until the stream completes. The captured3 callback runs only after
            // a normal completion, not after cancellation.
            stream.collect(ValueCollector(animated, 3))
            (captured3 as Function0<*>).invoke()
        } catch (e: CancellationException) {
            // Cancelled collection settles the value back at zero.
            animated.animateTo(0.0f)
        }
        return Unit
    }

    private suspend fun scanBitmap(): Any? {
        val promise = captured3 as Promise
        try {
            // The scan runs on the IO dispatcher. Its result is cast to Iterable inside the try,
            // so a wrong type takes the reject path.
            val results = withContext(
                Dispatchers.IO,
                BackgroundBlock(captured2 as Bitmap, captured1 as BarcodeScanner, null, 8)
            ) as Iterable<*>
            val formats = captured4 as ArrayList<*>
            // Only results whose format appears in captured4 are kept. An empty format list
            // resolves the promise with an empty list.
            val matching = results.filter { formats.contains((it as ScanResult).format) }
            promise.resolveWith(matching.map { BarcodeMapper.toResult(it as ScanResult) })
        } catch (e: Exception) {
            // Any exception from the scan, the filtering or the mapping is logged and turned into
            // a rejection.
            Log.e("la1", "ML Kit scanning failed: " + e.message)
            promise.reject(ScannerException(8))
        }
        return Unit
    }

    private suspend fun scanWithContext(): Any? {
        val promise = captured1 as Promise
        try {
            val result = withContext(
                Dispatchers.IO,
                ContextBlock(captured2 as ReactApplicationContext, captured3 as ScanOptions, captured4 as ScannerModule, null, 1)
            )
            // The Bundle cast sits inside the try, so a result of another type rejects the promise
            // with the cast's message.
            promise.resolve(result as Bundle)
        } catch (e: Exception) {
            promise.reject(ScannerException(e.message))
        }
        return Unit
    }

    private suspend fun submitRequests(): Any? {
        val pending = captured2 as ArrayList<*>
        val submitter = captured1 as CaptureRequestSubmitter
        val requests = captured3 as ArrayList<*>
        if (CameraLogger.isDebugEnabled("CXCP")) {
            Log.d("CXCP", "CapturePipeline#submitRequestInternal: Acquiring session for submitting requests")
        }
        // needsWait is declared outside use so the check after the block can read it.
        var needsWait = false
        try {
            (submitter.sessionSource.current().acquire() as AutoCloseable).use { closeable ->
                val session = closeable as GraphSession
                // This single check decides both whether the session is prepared and whether the
                // method later waits for the pending results.
                needsWait = CaptureRequests.needsPreparation(requests)
                if (needsWait) {
                    session.prepare()
                }
                if (CameraLogger.isDebugEnabled("CXCP")) {
                    Log.d("CXCP", "CapturePipeline#submitRequestInternal: Submitting $requests")
                }
                // submit runs inside use, so the acquired session is closed after submission even
                // if submit throws.
                session.submit(requests)
            }
        } catch (e: CancellationException) {
            if (CameraLogger.isInfoEnabled()) {
                Log.i(
                    "CXCP",
                    "CapturePipeline#submitRequestInternal: CameraGraph.Session could not be acquired, requests may need re-submission"
                )
            }
            // On cancellation, each pending result is failed with a camera-closed exception, and
            // the method returns without waiting.
            for (request in pending) {
                (request as PendingResultImpl).fail(
                    CameraRequestException(3, "Capture request is cancelled because camera is closed", null)
                )
            }
            return Unit
        }
        // When no preparation was needed, the method returns straight after submitting.
        if (!needsWait) {
            return Unit
        }
        // All pending results are awaited before the idle tracker, and only when preparation was
        // needed.
        RequestAwaiter.awaitAll(pending)
        submitter.idleTracker.value.awaitIdle()
        return Unit
    }

    private suspend fun captureScrollImage(): Any? {
        val bounds = captured3 as Rect
        // The Rect is copied into IntBounds as left, top, right, bottom. The captured image bounds
        // are converted back and handed to the consumer.
        val captured = ScrollCaptureHandler.captureImage(
            captured1 as ScrollCaptureHandler,
            captured2 as ScrollCaptureSession,
            IntBounds(bounds.left, bounds.top, bounds.right, bounds.bottom)
        )
        (captured4 as Consumer<Any?>).accept(BoundsConversions.toRect(captured))
        return Unit
    }

    /**
     * Returns the awaited backend result, unlike most cases, which return Unit.
     */
    private suspend fun sendRequest(): Any? =
        RequestDispatcher.backendOf(captured1 as RequestDispatcher)
            .send(captured2 as Map<*, *>, captured3 as RequestOptions, captured4 as CallContext)
            .await()

    /**
     * The three lists are passed positionally to sendBatch, and the awaited result is returned.
     */
    private suspend fun sendBatch(): Any? =
        RequestDispatcher.backendOf(captured1 as RequestDispatcher)
            .sendBatch(captured2 as List<*>, captured3 as List<*>, captured4 as List<*>)
            .await()

    /**
     * The drag block receives a lambda that wraps the event scope, node and axis.
     */
    private suspend fun runDrag(scope: DragEventScope): Any? {
        (captured2 as DragBlock).invoke(DragLambda(scope, captured3 as DragNode, captured4 as DragAxis, 13))
        return Unit
    }

    private suspend fun dispatchDragStopped(scope: CoroutineScope): Any? {
        val node = captured2 as DragNode
        // The velocity is scaled by -1 when reverseDirection is set, so a reversed vertical drag
        // passes the opposite of its y component.
        val velocity = VelocityMath.scale(
            (captured3 as DragStopEvent).velocity,
            if (node.reverseDirection) -1.0f else 1.0f
        )
        // Vertical drags keep the y component; every other axis value keeps x.
        val axisVelocity = if ((captured4 as DragAxis) == DragAxis.Vertical) {
            VelocityMath.y(velocity)
        } else {
            VelocityMath.x(velocity)
        }
        node.onDragStopped(scope, axisVelocity)
        return Unit
    }

    private suspend fun collectIntoList(scope: CoroutineScope): Any? {
        // A fresh list is made on each call, so items never carry over between invocations.
        val items = ArrayList<Any?>()
        (captured3 as StreamSource).stream().collect(ListCollector(items, scope, captured4 as ItemSink, 1))
        return Unit
    }

    private suspend fun applyCommand(command: SharingCommand): Any? {
        val shared = captured3 as SharedStream
        // Branches on SharingCommand order. START collects upstream into the shared stream, STOP
        // does nothing here, and STOP_AND_RESET_REPLAY_CACHE resets or reseeds the replay.
        when (command.ordinal) {
            0 -> (captured2 as Flow<Any?>).collect(shared)
            1 -> {}
            2 -> {
                val initial = captured4
                // The marker is compared by identity. With no initial value the cache is reset;
                // otherwise the initial value is emitted so replay holds it again.
                if (initial === NoValue.MARKER) {
                    shared.resetCache()
                } else {
                    shared.tryEmit(initial)
                }
            }
            else -> throw NoWhenBranchMatchedException()
        }
        return Unit
    }

    private suspend fun launchSharing(): Any? {
        val policy = captured2 as SharingStarted
        val upstream = captured3 as Flow<Any?>
        val shared = captured4 as SharedStream
        // Both built-in policies are matched by identity. The immediate policy collects upstream
        // at once and returns when upstream completes.
        if (policy === StartPolicies.immediate) {
            upstream.collect(shared)
            return Unit
        }
        if (policy !== StartPolicies.onFirstSubscriber) {
            // Other policies turn the subscription count into commands handled by block 13.
            val subscriptions = (shared as SharedStreamBase).subscriptionCount()
            val commands = ChannelStream(
                PolicyCommandBlock(policy, null),
                subscriptions,
                EmptyCoroutineContext,
                -2,
                BufferOverflow.SUSPEND
            )
            val adapted = StreamOps.adapt(StreamOps.adapt(FilteredStream(commands, PredicateBlock(2, null, 6), 1)))
            // The case-13 instance gets upstream as captured2, shared as captured3 and this
            // instance's captured1 as captured4. captured1 is therefore the initial value restored
            // on a reset.
            StreamOps.collectWith(adapted, SuspendLambdaDispatch(13, null, upstream, shared, captured1))
            return Unit
        }
        // Suspends until the subscription count passes the predicate, then collects upstream into
        // the shared stream.
        StreamOps.first((shared as SharedStreamBase).subscriptionCount(), CountPredicate(2, null, 1))
        upstream.collect(shared)
        return Unit
    }

    private suspend fun restartBackgroundSession(): Any? {
        val module = captured4 as LocationModule
        try {
            // Without saved session options the method returns quietly.
            val options = BackgroundSessionOptions.load(module.reactContext()) ?: return Unit
            // The running service is stopped before a new one starts. The third argument is true
            // when the app is not in the foreground.
            ForegroundServiceControl.stop(LocationModule.activeSessionOf(module))
            val result = BackgroundSessionStarter.start(module.reactContext(), options, !module.isAppInForeground)
            // Only a SessionStarted result waits for readiness and marks the module restarted; any
            // other result returns without marking.
            if (result !is SessionStarted) {
                return Unit
            }
            result.ready.await()
            LocationModule.markRestarted(module)
        } catch (e: CancellationException) {
            // Cancellation is rethrown so it is not logged as a restart failure.
            throw e
        } catch (e: Exception) {
            // Other exceptions are logged at warning level and swallowed.
            module.appContext.logger?.log(
                LogLevel.Warn,
                "[expo-location] Could not restart the background session after entering the foreground",
                e
            )
        }
        return Unit
    }

    private suspend fun runLocked(scope: CoroutineScope): Any? {
        // Checks for cancellation before taking the lock, so a cancelled scope never acquires it.
        scope.ensureActive()
        val lock = (captured3 as LockOwner).lock
        // Acquisition happens outside the try, so a failed acquire never reaches the unlock.
        LockActions.acquire(lock)
        try {
            coroutineScope(captured4 as suspend CoroutineScope.() -> Any?)
        } finally {
            // Unlocks with a null owner even when the block throws or is cancelled.
            lock.unlock(null)
        }
        return Unit
    }

    private suspend fun streamResponseBody(): Any? {
        val task = captured3 as FetchTask
        val response = captured4 as NativeResponse
        // Without a request body, no events are emitted and nothing is streamed.
        val source = task.requestBody?.openSource() ?: return Unit
        try {
            NativeResponse.streamBody(response, source)
        } finally {
            // Cleanup runs under NonCancellable on IO, so it still runs after cancellation or a
            // streaming failure; a failure then propagates with no events emitted.
            withContext(NonCancellable + Dispatchers.IO, CleanupBlock(task, null, 6))
        }
        // didComplete is emitted only if streaming had started, while readyForJSFinalization
        // always follows a normal completion.
        if (response.getState() == ResponseState.BODY_STREAMING_STARTED) {
            response.emit("didComplete")
        }
        response.setState(ResponseState.BODY_COMPLETED)
        response.emit("readyForJSFinalization")
        return Unit
    }

    private suspend fun queryMediaUris(scope: CoroutineScope): Any? {
        val query = captured4 as Query
        // Only the last constructor argument differs, and it is chosen by whether the API level is
        // at least R.
        val builder = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            MediaQueryBuilder(query.selection, query.selectionArgs, query.sortOrder, query.limit, query.offset, 1)
        } else {
            MediaQueryBuilder(query.selection, query.selectionArgs, query.sortOrder, query.limit, query.offset, 0)
        }
        // use closes the cursor on every exit, exceptions included.
        val cursor = builder.query(arrayOf("_id", "media_type"), query.cancellationSignal) as Cursor
        return cursor.use {
            // Checks for cancellation after the query and before any rows are read.
            scope.ensureActive()
            val idColumn = cursor.getColumnIndexOrThrow("_id")
            val typeColumn = cursor.getColumnIndexOrThrow("media_type")
            val uris = CursorRows(cursor, 0).map { row ->
                MediaUris.contentUri(row.getLong(idColumn), CursorValues.mediaType(row, typeColumn))
            }
            // Each content URI becomes an asset through assetMaker, in the cursor's row order.
            uris.map { query.assetMaker.create(it) }.toList()
        }
    }

    private suspend fun launchReactApp(): Any? {
        val session = captured4 as LaunchSession
        // Startup is awaited before startedSignal completes, so code waiting on the signal resumes
        // only after startup.
        LaunchSession.awaitStartup(session.startupState.value)
        session.startedSignal.complete(Unit)
        // Wide color gamut needs both API level O or higher and the session flag.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && session.isWideColorGamutEnabled()) {
            WindowColorMode.enableWideColorGamut(session.activity.window)
        }
        val options = session.composeLaunchOptions()
        val host = session.getPlainActivity()
        val reactHost = session.getReactHost()
        session.reactActivity.getMainComponentName()
        val delegate = LaunchDelegate(host, reactHost, options)
        // The activity's delegate field is replaced through reflection.
        val delegateField = HostActivity::class.java.getDeclaredField("e")
        delegateField.isAccessible = true
        delegateField.set(session.reactActivity, delegate)
        // Without a main component name, the new delegate stays installed but the app is neither
        // loaded nor started.
        if (session.reactActivity.getMainComponentName() == null) {
            return Unit
        }
        // The app is loaded before it is started.
        LaunchSession.loadApp(session)
        LaunchSession.startApp(session, session.reactActivity.getMainComponentName(), false)
        return Unit
    }

    private suspend fun loadBitmapFromUri(): Any? {
        val uri = captured2 as Uri
        val callback = captured3 as ImageLoadCallback
        var bitmap: Bitmap?
        try {
            // Scheme matching is case-sensitive, so a scheme written as "HTTP" falls to the null
            // branch.
            when (uri.scheme) {
                "http", "https" -> {
                    val connection = URL(uri.toString()).openConnection() as HttpURLConnection
                    connection.doInput = true
                    connection.connect()
                    // use closes the input stream. Undecodable data gives a null bitmap.
                    bitmap = connection.inputStream.use { BitmapFactory.decodeStream(it) }
                    connection.disconnect()
                }
                "file" -> {
                    bitmap = BitmapFactory.decodeFile(uri.path)
                }
                "data" -> {
                    val data = uri.toString()
                    // Only data URIs of the form data:image/...;base64,<payload> are decoded, from
                    // the text after the first comma. Without a comma, indexOf returns -1 and the
                    // whole string is decoded.
                    if (data.startsWith("data:image/")) {
                        val separator = data.indexOf(",")
                        val base64 = Base64.decode(data.substring(separator + 1), 0)
                        bitmap = BitmapFactory.decodeByteArray(base64, 0, base64.size)
                    } else {
                        bitmap = null
                    }
                }
                else -> {
                    bitmap = null
                }
            }
            // The result goes to the callback on the main thread. A null bitmap takes this path,
            // not the failure one.
            withContext(Dispatchers.Main, ContextBlock(bitmap, callback, captured4 as ImageView, null, 11))
        } catch (e: CancellationException) {
            // Cancellation is rethrown so it does not trigger the failure callback.
            throw e
        } catch (e: Exception) {
            // Any other exception, including a bad Base64 payload, reports failure on the main
            // thread.
            withContext(Dispatchers.Main, CleanupBlock(callback, null, 11))
        }
        return Unit
    }

    private suspend fun openCaptureSession(): Any? {
        val tag = captured3 as String
        val openResult = (captured2 as CameraOpener).openSession(tag, captured4 as OpenConfig, FieldCall(18)) as OpenResult
        val captureSession = openResult.value
        // A null session means the open failed. The method returns an empty outcome instead of
        // throwing.
        if (captureSession == null) {
            Log.e("CXCP", "Failed to open ${CameraIds.describe(tag)}!")
            return OpenOutcome(null, null)
        }
        // Waits for the first state that passes the predicate. Only CameraOpenedState yields a
        // handle; any other state ends in the same empty outcome.
        val state = StreamOps.first(captureSession.stateStream, PredicateBlock(2, null, 5)) as CameraState
        if (state is CameraOpenedState) {
            Log.i("CXCP", "${CameraIds.describe(tag)} opened successfully.")
            return OpenOutcome(state.handle, captureSession)
        }
        Log.e("CXCP", "Failed to open ${CameraIds.describe(tag)}!")
        return OpenOutcome(null, null)
    }

    private suspend fun storeSecureValue(): Any? {
        val store = captured1 as SecureStoreModule
        // Key and value are passed as nullable strings straight to the store.
        store.setValue(captured2 as String?, captured3 as String?, captured4 as SecureStoreOptions, false)
        return Unit
    }

    private suspend fun runExclusive(scope: CoroutineScope): Any? {
        val reference = captured3 as AtomicReference<Any?>
        // The holder pairs this coroutine's job with a value built from the scope by captured2.
        val container = Holder(scope.coroutineContext.job, (captured2 as Function1<Any?, Any?>).invoke(scope))
        // Atomically installs this holder. The previous holder's job is cancelled and joined, so
        // it has finished before this block starts.
        val previous = reference.getAndSet(container) as Holder?
        if (previous != null) {
            previous.job.cancelAndJoin()
        }
        try {
            return (captured4 as suspend (Any?) -> Any?).invoke(container.value)
        } finally {
            while (!reference.compareAndSet(container, null) && reference.get() === container) {
                // retry until cleared or replaced by another holder
            }
        }
    }

    private suspend fun showSnackbarAndAwait(options: SnackbarShowOptions): Any? {
        // An unknown duration becomes Short without an action label and Indefinite with one. For
        // example, "medium" with the label "Undo" gives Indefinite.
        val snackbarLength = when (options.duration) {
            "short" -> SnackbarLength.Short
            "long" -> SnackbarLength.Long
            "indefinite" -> SnackbarLength.Indefinite
            else -> if (options.actionLabel == null) SnackbarLength.Short else SnackbarLength.Indefinite
        }
        val result = try {
            // The snackbar is shown in the context of the captured3 scope.
            withContext(
                (captured3 as CoroutineScope).coroutineContext,
                BackgroundBlock(captured4 as SnackbarController, options, snackbarLength, null, 19)
            ) as SnackbarResult
        } catch (e: CancellationException) {
            // Cancellation is reported as "dismissed" instead of being propagated.
            SnackbarResult.Dismissed
        }
        return when (result) {
            SnackbarResult.ActionPerformed -> "actionPerformed"
            SnackbarResult.Dismissed -> "dismissed"
        }
    }

    private suspend fun runPointerLoop(scope: CoroutineScope): Any? {
        val target = captured3 as PointerInputNode
        // The gesture loop runs inside the pointer input node and receives the scope, a target
        // reference and both captured callbacks.
        PointerInputOps.runInScope(
            target,
            GestureLoop(scope, TargetRef(target), null, captured2 as Function1<*, *>, captured4 as Function3<*, *, *, *>)
        )
        return Unit
    }

    private suspend fun runCoroutineBlock(): Any? {
        val node = captured1 as InputNode
        val interactionState = node.interactionState
        val state = captured2 as DragGestureState
        val target = captured3 as PointerInputNode
        val config = captured4 as DragConfig
        val callback = DragStopCallback(node, 11)
        val startBlock = StartBlock(interactionState, state, null)
        val handlers = DragHandlers(config, state, callback, 5)
        // coroutineScope waits for every gesture coroutine launched by the block before returning
        // Unit.
        coroutineScope(ScopeBlock(target, startBlock, handlers, TargetRef(target), null))
        return Unit
    }

    private suspend fun invokeWithPair(values: Array<Any?>): Any? {
        // The array needs at least two elements; extra ones are ignored, and a shorter array
        // throws.
        val first = values[0]
        val second = values[1]
        // The two-argument block is read from the holder at call time, and its result is returned.
        val block = (captured4 as MutableValueHolder).value as suspend (Any?, Any?) -> Any?
        return block(first, second)
    }

    private suspend fun runCollectionLoop(scope: CoroutineScope): Any? {
        val processor = captured4 as EventProcessor
        try {
            // isActive is checked before each receive. Cancellation while suspended in receive
            // leaves through the finally.
            while (scope.coroutineContext.isActive) {
                // The handler is read before waiting, so a handler change during the wait applies
                // only from the next event.
                val handler = processor.handler
                val event = processor.channel.receive() as Event
                EventProcessor.dispatch(processor, handler, event)
            }
        } finally {
            // activeJob is cleared on every exit, whether normal, failing or cancelled.
            processor.activeJob = null
        }
        return Unit
    }

    private suspend fun awaitPreparedCall(): Any? {
        val call = RequestClient.prepareCall(
            captured1 as RequestClient,
            captured2 as RequestOptions,
            captured3 as Map<*, *>,
            captured4 as CallContext
        ) as PendingResult
        // The call's result is awaited but discarded, and Unit is returned.
        call.await()
        return Unit
    }
}
