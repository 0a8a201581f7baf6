/*
 * Runs one of seventeen suspend bodies (cases 0 through 15 plus a default) from a single coroutine
 * lambda class, picking the body by caseId. invoke calls create to build a fresh instance with
 * label 0, the same caseId and the same receiver, except that case 2 takes the invoked value as
 * its receiver. invoke then drives invokeSuspend on that new instance. Each body is a small state
 * machine: label 0 starts the work and sets label before the suspending call, and a resume at
 * label 1 (or 2) only rethrows any failure and finishes. Bodies return Unit except cases 12 and
 * 15, which pass the awaited value through, and an unexpected label reports an illegal state and
 * returns null.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "UNCHECKED_CAST")

package unnamed

import android.content.Context
import android.util.Log
import androidx.compose.ui.input.pointer.PointerInputEventHandler
import androidx.compose.ui.input.pointer.PointerInputScope
import expo.modules.appmetrics.storage.SessionSharedObject
import expo.modules.medialibrary.next.objects.wrappers.MediaType
import java.util.ArrayList
import java.util.concurrent.ExecutorService
import java.util.concurrent.ForkJoinPool
import java.util.concurrent.TimeUnit
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlin.coroutines.jvm.internal.SuspendLambda
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.isActive

/**
 * Suspend lambda shared by several call sites; [caseId] selects the body that runs
 * and [receiver] holds the object that body works on.
 */
internal class MultiSuspendLambda : SuspendLambda, Function2<Any?, Any?, Any?> {
    /**
     * Resume point of the running body: 0 before the first step, then 1 (and in cases 1 and 8 also
     * 2) after the suspending call; any other value on resume is treated as misuse.
     */
    @JvmField
    var label = 0

    /**
     * Selects the body in invokeSuspend and is carried unchanged into every instance that create
     * builds.
     */
    @JvmField
    val caseId: Int

    /**
     * Object the chosen body casts and works on, so its expected type depends on caseId, for
     * example MediaLibraryObserver for 0 and CameraComponent for 14; case 2 overwrites it with the
     * scope before each frame wait.
     */
    @JvmField
    var receiver: Any? = null

    /**
     * Builds the camera-closing body (case 14) for the given component.
     */
    constructor(completion: Continuation<Any?>?, component: CameraComponent) : super(2, completion) {
        caseId = 14
        receiver = component
    }

    /**
     * General form used by every case other than 2 and 14, keeping the given value as receiver.
     */
    constructor(value: Any?, completion: Continuation<Any?>?, caseId: Int) : super(2, completion) {
        this.caseId = caseId
        receiver = value
    }

    /**
     * Always builds case 2 with no receiver; create fills receiver with the scope passed to invoke
     * before the body runs.
     */
    constructor(arity: Int, completion: Continuation<Any?>?) : super(arity, completion) {
        caseId = 2
    }

    /**
     * Returns a new instance with label 0 so each invoke starts fresh; only case 2 uses value, and
     * the other cases copy this instance's receiver and ignore it.
     */
    override fun create(value: Any?, completion: Continuation<*>): Continuation<Unit> {
        val next = completion as Continuation<Any?>
        return when (caseId) {
            2 -> {
                val lambda = MultiSuspendLambda(2, next)
                lambda.receiver = value
                lambda
            }
            14 -> MultiSuspendLambda(next, receiver as CameraComponent)
            else -> MultiSuspendLambda(receiver, next, caseId)
        } as Continuation<Unit>
    }

    /**
     * Starts the new instance with a successful Unit result, so its first pass through
     * invokeSuspend sees label 0 and begins the work.
     */
    override fun invoke(p1: Any?, p2: Any?): Any? {
        // p1 is cast to CoroutineScope for every case, so callers must pass a non-null
        // CoroutineScope even where create ignores it.
        return (create(p1 as CoroutineScope, p2 as Continuation<*>) as MultiSuspendLambda).invokeSuspend(Result.success(Unit))
    }

    /**
     * Every valid path calls result.getOrThrow first, so an exception delivered on resume ends the
     * body before any later step runs.
     */
    public override fun invokeSuspend(result: Result<Any?>): Any? {
        when (caseId) {
            // Reads the change stamp on the IO dispatcher and emits mediaLibraryDidChange only
            // when it differs from the last one seen; for example, last 5 and new 7 sends the
            // event and stores 7, while a second 7 sends nothing.
            0 -> {
                val observer = receiver as MediaLibraryObserver
                val changeStamp: Any?
                if (label != 0) {
                    if (label != 1) {
                        Errors.illegalState("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                    changeStamp = result.getOrThrow()
                } else {
                    result.getOrThrow()
                    val mediaType: MediaType = observer.mediaType
                    label = 1
                    changeStamp = ContextSwitch.withContext(Dispatchers.IO, MediaQueryBlock(observer, mediaType, null, 7), this)
                    if (changeStamp === COROUTINE_SUSPENDED) {
                        return COROUTINE_SUSPENDED
                    }
                }
                // The stamp arrives either directly from withContext or as the resumed result, and
                // must be numeric on both paths.
                val longValue = (changeStamp as Number).toLong()
                if (longValue != observer.lastChangeStamp) {
                    observer.lastChangeStamp = longValue
                    observer.moduleHolder.module
                        .sendEvent("mediaLibraryDidChange", EventBodies.of("hasIncrementalChanges" to false))
                }
                return Unit
            }
            // Fades alpha to 1 while the node is neither hidden nor dismissed, and to 0 otherwise;
            // labels 1 and 2 record which animation was started, but both finish the same way.
            1 -> {
                val node = receiver as FadeNode
                if (label == 0) {
                    result.getOrThrow()
                    if (!node.hidden && !node.dismissed) {
                        label = 1
                        if (AnimatedValue.animateToDefault(node.alpha, 1.0f, node.alphaSpec, null, null, this, 12) === COROUTINE_SUSPENDED) {
                            return COROUTINE_SUSPENDED
                        }
                    } else {
                        label = 2
                        if (AnimatedValue.animateToDefault(node.alpha, 0.0f, node.alphaSpec, null, null, this, 12) === COROUTINE_SUSPENDED) {
                            return COROUTINE_SUSPENDED
                        }
                    }
                } else if (label != 1) {
                    if (label != 2) {
                        Errors.illegalState("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                    result.getOrThrow()
                } else {
                    result.getOrThrow()
                }
                return Unit
            }
            // The scope is read from receiver on both paths because create stored the invoked
            // scope there.
            2 -> {
                val scope: CoroutineScope
                if (label != 0) {
                    if (label != 1) {
                        Errors.illegalState("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                    scope = receiver as CoroutineScope
                    result.getOrThrow()
                } else {
                    result.getOrThrow()
                    scope = receiver as CoroutineScope
                }
                // Waits for the next frame for as long as the scope stays active.
                while (true) {
                    // The loop exits only through an inactive scope or through a failure rethrown
                    // by getOrThrow on resume.
                    if (!scope.coroutineContext.isActive) {
                        return Unit
                    }
                    val callback = FrameClockCallback(2)
                    // Stored again before suspending so that the resume path at label 1 can read
                    // the scope back from receiver.
                    receiver = scope
                    label = 1
                    // context here is this coroutine's own context, so the frame clock comes from
                    // wherever the lambda was launched.
                    if (FrameClocks.of(context).awaitFrame(this, callback) === COROUTINE_SUSPENDED) {
                        return COROUTINE_SUSPENDED
                    }
                }
            }
            // Waits node.delayMillis and then calls onTimeout, which runs on both the direct and
            // the resumed path but not when the delay fails.
            3 -> {
                val node = receiver as DelayedActionNode
                if (label != 0) {
                    if (label != 1) {
                        Errors.illegalState("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                    result.getOrThrow()
                } else {
                    result.getOrThrow()
                    val delayMillis = node.delayMillis
                    label = 1
                    if (Delays.delay(delayMillis, this) === COROUTINE_SUSPENDED) {
                        return COROUTINE_SUSPENDED
                    }
                }
                node.onTimeout()
                return Unit
            }
            // Runs the PendingWork held in receiver and finishes with Unit whatever perform
            // returns.
            4 -> {
                if (label != 0) {
                    if (label != 1) {
                        Errors.illegalState("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                    result.getOrThrow()
                } else {
                    result.getOrThrow()
                    val work = receiver as PendingWork
                    label = 1
                    if (PendingWork.perform(work, this) === COROUTINE_SUSPENDED) {
                        return COROUTINE_SUSPENDED
                    }
                }
                return Unit
            }
            // Runs a WorkerBlock for the worker inside ScopeFactory.runScoped and finishes once
            // that scoped block completes.
            5 -> {
                if (label != 0) {
                    if (label != 1) {
                        Errors.illegalState("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                    result.getOrThrow()
                } else {
                    result.getOrThrow()
                    val worker = receiver as ScopedWorker
                    label = 1
                    if (ScopeFactory.runScoped(WorkerBlock(worker, null), this) === COROUTINE_SUSPENDED) {
                        return COROUTINE_SUSPENDED
                    }
                }
                return Unit
            }
            // Snaps the SnapBackNode's animated value back to 0.
            6 -> {
                if (label != 0) {
                    if (label != 1) {
                        Errors.illegalState("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                    result.getOrThrow()
                } else {
                    result.getOrThrow()
                    val mutatorMutex = (receiver as SnapBackNode).animatedValue
                    label = 1
                    if (mutatorMutex.snapTo(0.0f, this) === COROUTINE_SUSPENDED) {
                        return COROUTINE_SUSPENDED
                    }
                }
                return Unit
            }
            // Builds a SessionRecord for the session and stores it through the session DAO; label
            // is set before the record is built because only DbCalls.execute can suspend.
            7 -> {
                if (label != 0) {
                    if (label != 1) {
                        Errors.illegalState("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                    result.getOrThrow()
                } else {
                    result.getOrThrow()
                    val sessionObject = receiver as SessionSharedObject
                    val state = sessionObject.state
                    val sessionId = sessionObject.id
                    val startDate = sessionObject.startDate
                    val appInfo = sessionObject.appInfo
                    label = 1
                    val context = state.context
                    val metricsHandler = state.database
                    // A missing environment key gives null.
                    val preferences = context.getSharedPreferences("dev.expo.app-metrics", Context.MODE_PRIVATE)
                    val environment = preferences.getString("environment", null)
                    val extras = appInfo?.update?.extras
                    // Extras are stored as a JSON object of strings.
                    val extrasJson = if (extras != null) {
                        val json = JsonCodec.instance
                        Serializers.forString(String.Companion)
                        json.encode(Serializers.mapSerializer(TextSerializer.instance), extras)
                    } else {
                        null
                    }
                    // Every field read from appInfo is null when appInfo is null, and extrasJson
                    // is null when there are no extras.
                    val session = SessionRecord(
                        sessionId,
                        startDate,
                        null,
                        true,
                        environment,
                        appInfo?.appName,
                        appInfo?.appVersion,
                        appInfo?.buildNumber,
                        appInfo?.appIdentifier,
                        appInfo?.update?.updateId,
                        appInfo?.update?.channel,
                        extrasJson,
                        appInfo?.deviceModel,
                        appInfo?.deviceManufacturer,
                        appInfo?.osName,
                        appInfo?.osVersion,
                        appInfo?.language,
                        appInfo?.region,
                        appInfo?.timeZone,
                        appInfo?.runtimeVersion,
                        appInfo?.sdkVersion,
                    )
                    // The DAO's own database is passed to DbCalls.execute together with a DaoBlock
                    // that wraps the DAO and the record.
                    val aScope = metricsHandler.sessionDao()
                    val stored = DbCalls.execute(aScope.database, this, DaoBlock(29, aScope, session), false, true)
                    if (stored === COROUTINE_SUSPENDED) {
                        return COROUTINE_SUSPENDED
                    }
                }
                return Unit
            }
            // Runs the node's pointer handler with the node itself as the PointerInputScope
            // receiver, started without interception so it runs on the current thread until its
            // first suspension; label 2 marks that suspension, and label 1 is also accepted on
            // resume.
            8 -> {
                val node = receiver as PointerInputNode
                if (label != 0) {
                    if (label != 1 && label != 2) {
                        Errors.illegalState("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                    result.getOrThrow()
                } else {
                    result.getOrThrow()
                    val block: PointerInputEventHandler = node.handler
                    label = 2
                    val handlerCall: suspend PointerInputScope.() -> Unit = { with(block) { invoke() } }
                    if (handlerCall.startCoroutineUninterceptedOrReturn(node, this as Continuation<Unit>) === COROUTINE_SUSPENDED) {
                        return COROUTINE_SUSPENDED
                    }
                }
                return Unit
            }
            // Same pattern as case 5, with a SyncBlock built for the coordinator.
            9 -> {
                if (label != 0) {
                    if (label != 1) {
                        Errors.illegalState("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                    result.getOrThrow()
                } else {
                    result.getOrThrow()
                    val coordinator = receiver as SyncCoordinator
                    label = 1
                    val continuation = SyncBlock(coordinator, null, 10)
                    if (ScopeFactory.runScoped(continuation, this) === COROUTINE_SUSPENDED) {
                        return COROUTINE_SUSPENDED
                    }
                }
                return Unit
            }
            // Resets the DragOffsetNode's animated offset with snapTo and finishes with Unit after
            // the snap.
            10 -> {
                if (label != 0) {
                    if (label != 1) {
                        Errors.illegalState("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                    result.getOrThrow()
                } else {
                    result.getOrThrow()
                    val mutatorMutex = (receiver as DragOffsetNode).animatedOffset
                    // Packed offset with both coordinates unset.
                    val progress = PackedOffset(9205357640488583168L)
                    label = 1
                    if (mutatorMutex.snapTo(progress, this) === COROUTINE_SUSPENDED) {
                        return COROUTINE_SUSPENDED
                    }
                }
                return Unit
            }
            // Collects the monitor's change flow until it completes, handing each value to a
            // PermissionCollector that holds a PermissionState created fresh for this run.
            11 -> {
                if (label != 0) {
                    if (label != 1) {
                        Errors.illegalState("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                    result.getOrThrow()
                } else {
                    result.getOrThrow()
                    val monitor = receiver as PermissionMonitor
                    label = 1
                    val permissionRequired = PermissionState()
                    if (monitor.source.changes().collect(PermissionCollector(permissionRequired, monitor), this) === COROUTINE_SUSPENDED) {
                        return COROUTINE_SUSPENDED
                    }
                }
                return Unit
            }
            // Returns the awaited value itself: directly when await completes without suspending,
            // or as the resumed result at label 1.
            12 -> {
                if (label != 0) {
                    if (label == 1) {
                        return result.getOrThrow()
                    }
                    Errors.illegalState("call to 'resume' before 'invoke' with coroutine")
                    return null
                }
                result.getOrThrow()
                val deferred = receiver as DeferredValue
                label = 1
                return deferred.await(this)
            }
            // Invokes the stored SuspendAction with this coroutine as its continuation and ignores
            // any value it returns.
            13 -> {
                if (label != 0) {
                    if (label != 1) {
                        Errors.illegalState("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                    result.getOrThrow()
                } else {
                    result.getOrThrow()
                    val block = receiver as SuspendAction
                    label = 1
                    if (block.invoke(this) === COROUTINE_SUSPENDED) {
                        return COROUTINE_SUSPENDED
                    }
                }
                return Unit
            }
            // Shuts down the component's executor, then starts or joins the surface manager's stop
            // and waits for it to finish.
            14 -> {
                if (label != 0) {
                    if (label != 1) {
                        Errors.illegalState("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                    result.getOrThrow()
                } else {
                    result.getOrThrow()
                    // The debug message is built only when debug logging is enabled for the tag.
                    if (CameraLogger.isDebugEnabled("CXCP")) {
                        Log.d("CXCP", "Closing " + (receiver as CameraComponent))
                    }
                    val componentWrapper = receiver as CameraComponent
                    val threads = componentWrapper.threads
                    // The executor is closed only if the lazy was already initialized, so closing
                    // never creates one just to shut it down.
                    if (threads.executorLazy.isInitialized()) {
                        val executor = threads.executor()
                        // AutoCloseable executors close themselves; other ExecutorServices go
                        // through the manual shutdown below, and anything else reports unsupported
                        // and returns null.
                        if (executor is AutoCloseable) {
                            executor.close()
                        } else {
                            if ((executor as Any) !is ExecutorService) {
                                Errors.unsupported()
                                return null
                            }
                            val service = executor as ExecutorService
                            // Shuts the executor down and waits for it, keeping the interrupt flag.
                            if (service !== ForkJoinPool.commonPool()) {
                                var terminated = service.isTerminated
                                if (!terminated) {
                                    var interrupted = false
                                    service.shutdown()
                                    while (!terminated) {
                                        try {
                                            // Waits in one-day slices until termination; the first
                                            // interrupt escalates to shutdownNow, later interrupts
                                            // are ignored, and the flag is restored once the loop
                                            // ends.
                                            terminated = service.awaitTermination(1L, TimeUnit.DAYS)
                                        } catch (e: InterruptedException) {
                                            if (!interrupted) {
                                                service.shutdownNow()
                                                interrupted = true
                                            }
                                        }
                                    }
                                    if (interrupted) {
                                        Thread.currentThread().interrupt()
                                    }
                                }
                            }
                        }
                    }
                    val useCaseSurfaceManager = componentWrapper.surfaceManager.value
                    val stopping: StopSignal
                    // The lock makes the check-and-set of stopSignal atomic, so concurrent closes
                    // share one StopSignal instead of stopping the graph twice.
                    synchronized(useCaseSurfaceManager.lock) {
                        val existingStopping = useCaseSurfaceManager.stopSignal
                        if (existingStopping != null) {
                            if (CameraLogger.isWarnEnabled()) {
                                Log.w("CXCP", "UseCaseSurfaceManager is already stopping!")
                            }
                            stopping = existingStopping
                        } else {
                            val cameraClosed = useCaseSurfaceManager.setupJob
                            // setupJob may be null; when it is present it is cancelled before the
                            // graph controller is stopped.
                            cameraClosed?.cancel(null)
                            useCaseSurfaceManager.graphController.stop()
                            useCaseSurfaceManager.currentConfig = null
                            stopping = StopSignal()
                            useCaseSurfaceManager.stopSignal = stopping
                            useCaseSurfaceManager.onStopRequested()
                        }
                    }
                    // stopping is awaited only after the synchronized block ends, because Kotlin
                    // does not allow a suspension point inside a critical section.
                    label = 1
                    if (stopping.await(this) === COROUTINE_SUSPENDED) {
                        return COROUTINE_SUSPENDED
                    }
                }
                return Unit
            }
            // Converts every Dose to a record, copies the records into a new ArrayList for an
            // UpdateBatch stamped with the current time, and returns the result of
            // BatchWriter.submit as the body's result; an empty list gives an empty batch.
            15 -> {
                if (label != 0) {
                    if (label == 1) {
                        return result.getOrThrow()
                    }
                    Errors.illegalState("call to 'resume' before 'invoke' with coroutine")
                    return null
                }
                result.getOrThrow()
                val doses = receiver as List<*>
                val entities = doses.map { RecordMapper.toRecord((it as Dose).toEntity()) }
                val updateBatch = UpdateBatch(ArrayList(entities), false, Timestamps.current())
                label = 1
                return BatchWriter.submit(updateBatch, this)
            }
            else -> {
                if (label != 0) {
                    if (label != 1) {
                        Errors.illegalState("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                    result.getOrThrow()
                } else {
                    result.getOrThrow()
                    label = 1
                    if (Delays.delay(1000L, this) === COROUTINE_SUSPENDED) {
                        return COROUTINE_SUSPENDED
                    }
                }
                val closer = receiver as IdleCloser
                synchronized(closer.lock) {
                    if (closer.closed || closer.refCount != 0) {
                        return Unit
                    }
                    // pending is cleared and closed is set inside the lock, so a second run of
                    // this body finds closed and returns early; onIdle is invoked only after the
                    // lock is released.
                    closer.pending = null
                    closer.closed = true
                }
                (receiver as IdleCloser).onIdle.invoke()
                return Unit
            }
        }
    }
}
