/*
 * One suspend lambda class serves four unrelated three-argument callbacks, chosen by kind. invoke
 * never runs the receiver itself: it builds a fresh instance with the captured first and second,
 * copies the call arguments into it and starts it. invokeSuspend is a state machine. startIndex
 * records where to resume, and each suspending call may return COROUTINE_SUSPENDED, which is
 * passed straight up. Later the continuation re-enters invokeSuspend with the result, and the when
 * on startIndex checks it with getOrThrow before carrying on.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package unnamed

import android.os.Build
import expo.modules.ui.state.ObservableState
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.jvm.internal.SuspendLambda
import kotlin.jvm.functions.Function3
import kotlinx.coroutines.flow.SharingCommand

/**
 * Kind 0 requests the notification permission, kind 1 runs the observability steps,
 * kind 2 turns a subscription count into sharing signals and kind 3 publishes a text selection.
 */
internal class TextSelectionLambda : SuspendLambda, Function3<Any?, Any?, Any?, Any?> {
    // State label in kinds 0 to 2; selection start in kind 3.
    @JvmField
    var startIndex: Int = 0

    // Count passed to invoke in kind 2; selection end in kind 3.
    @JvmField
    var endIndex: Int = 0

    /**
     * Fixed at construction; it selects both the invoke branch and the invokeSuspend branch.
     */
    @JvmField
    val kind: Int

    /**
     * Holds the captured module or state in kinds 0, 1 and 3. In kind 2 it keeps the
     * SignalCollector across suspensions and is cleared before the last emit.
     */
    @JvmField
    var first: Any? = null

    /**
     * Holds the ExpiringSharingPolicy in kind 2 and the target ObservableState in kind 3; it stays
     * null in kinds 0 and 1.
     */
    @JvmField
    var second: Any? = null

    constructor(first: ObservableState, second: ObservableState, completion: Continuation<Any?>?) : super(3, completion) {
        kind = 3
        this.first = first
        this.second = second
    }

    /**
     * Used for kinds 0 and 1, with the kind passed by the caller.
     */
    constructor(completion: Continuation<Any?>?, first: Module, kind: Int) : super(3, completion) {
        this.kind = kind
        this.first = first
    }

    constructor(second: ExpiringSharingPolicy, completion: Continuation<Any?>?) : super(3, completion) {
        kind = 2
        this.second = second
    }

    @Suppress("UNCHECKED_CAST")
    override fun invoke(p1: Any?, p2: Any?, p3: Any?): Any? = when (kind) {
        0 -> {
            TextSelectionLambda(p3 as Continuation<Any?>, first as NotificationsModule, 0)
                .invokeSuspend(Result.success(Unit))
        }

        1 -> {
            TextSelectionLambda(p3 as Continuation<Any?>, first as ObservabilityModule, 1)
                .invokeSuspend(Result.success(Unit))
        }

        2 -> {
            val collector = p1 as SignalCollector
            val count = (p2 as Number).toInt()
            val p = TextSelectionLambda(second as ExpiringSharingPolicy, p3 as Continuation<Any?>)
            p.first = collector
            p.endIndex = count
            p.invokeSuspend(Result.success(Unit))
        }

        else -> {
            val start = (p1 as Number).toInt()
            val end = (p2 as Number).toInt()
            val p = TextSelectionLambda(first as ObservableState, second as ObservableState, p3 as Continuation<Any?>)
            p.startIndex = start
            p.endIndex = end
            p.invokeSuspend(Result.success(Unit))
        }
    }

    public override fun invokeSuspend(result: Result<Any?>): Any? { return when (kind) {
        0 -> {
            val module = first as NotificationsModule
            when (startIndex) {
                0 -> {
                    result.getOrThrow()
                    val permissions = NotificationsModule.getPermissions(module)
                    // The label is set before the call, so a resume lands in case 1 and then goes
                    // on to the status query.
                    startIndex = 1
                    // Notifications need a runtime grant from API 33 on.
                    val requested = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                        val manager = permissions as PermissionsManager
                        if (!manager.isPermissionDeclared("android.permission.POST_NOTIFICATIONS")) {
                            // An undeclared permission fails with a ModuleException instead of
                            // prompting.
                            throw ModuleException("POST_NOTIFICATIONS", 29)
                        }
                        PermissionRequests.requestPermissions(
                            manager,
                            arrayOf("android.permission.POST_NOTIFICATIONS"),
                            this,
                        )
                    } else {
                        // Below API 33 nothing is requested, so the flow falls straight through to
                        // reading the status.
                        Unit
                    }
                    if (requested === COROUTINE_SUSPENDED) {
                        return COROUTINE_SUSPENDED
                    }
                }

                1 -> result.getOrThrow()

                // The status delivered on resume becomes the lambda's result.
                2 -> return result.getOrThrow()

                else -> {
                    // Any other label means a resume in a state this frame never set.
                    Errors.illegalState("call to 'resume' before 'invoke' with coroutine")
                    return null
                }
            }
            val permissions = NotificationsModule.getPermissions(module)
            val context = module.getReactContext()
            startIndex = 2
            // Returns the status directly, or COROUTINE_SUSPENDED if the query suspends.
            PermissionRequests.getPermissionStatus(permissions, context, this)
        }

        1 -> {
            val module = first as ObservabilityModule
            when (startIndex) {
                0 -> {
                    result.getOrThrow()
                    val manager = module.observabilityManager
                    startIndex = 1
                    if ((manager.handler as ObservabilityHandler).prepare(this) === COROUTINE_SUSPENDED) {
                        return COROUTINE_SUSPENDED
                    }
                }

                // Labels 1 and 2 share this branch. The check below skips process when resuming
                // from it: if prepare suspends, label 1 runs process; if process suspends, label 2
                // goes straight to finish.
                1, 2 -> result.getOrThrow()

                3 -> {
                    result.getOrThrow()
                    return Unit
                }

                else -> {
                    Errors.illegalState("call to 'resume' before 'invoke' with coroutine")
                    return null
                }
            }
            if (startIndex != 2) {
                val manager = module.observabilityManager
                startIndex = 2
                if ((manager.handler as ObservabilityHandler).process(this) === COROUTINE_SUSPENDED) {
                    return COROUTINE_SUSPENDED
                }
            }
            val manager = module.observabilityManager
            startIndex = 3
            if ((manager.handler as ObservabilityHandler).finish(this) === COROUTINE_SUSPENDED) {
                return COROUTINE_SUSPENDED
            }
            Unit
        }

        2 -> {
            // Read on every entry; second never changes, so the value is the same each time.
            val replayExpiration = (second as ExpiringSharingPolicy).replayExpiration
            val collector: SignalCollector
            when (startIndex) {
                0 -> {
                    result.getOrThrow()
                    collector = first as SignalCollector
                    // A positive count means subscribers exist. For example, a count of 3 emits
                    // START once and finishes at label 1.
                    if (endIndex > 0) {
                        startIndex = 1
                        if (collector.emit(SharingCommand.START, this) === COROUTINE_SUSPENDED) {
                            return COROUTINE_SUSPENDED
                        }
                        return Unit
                    }
                    // Storing the collector in first lets labels 2 to 4 recover it after a
                    // suspension.
                    first = collector
                    startIndex = 2
                    if (Delays.delay(0L, this) === COROUTINE_SUSPENDED) {
                        return COROUTINE_SUSPENDED
                    }
                }

                1, 5 -> {
                    result.getOrThrow()
                    return Unit
                }

                2, 3, 4 -> {
                    collector = first as SignalCollector
                    result.getOrThrow()
                }

                else -> {
                    Errors.illegalState("call to 'resume' before 'invoke' with coroutine")
                    return null
                }
            }
            // With no subscribers left: stop, wait out the replay expiration, then reset the replay cache.
            if (startIndex == 2 && replayExpiration > 0L) {
                first = collector
                startIndex = 3
                if (collector.emit(SharingCommand.STOP, this) === COROUTINE_SUSPENDED) {
                    return COROUTINE_SUSPENDED
                }
            }
            // Label 3 here means STOP was just emitted, so the replay expiration is waited out.
            // With an expiration of 0 the label stays 2, and both STOP and this wait are skipped.
            // Trace for count 0 and expiration 5000: delay 0, STOP, delay 5000, reset.
            if (startIndex == 3) {
                first = collector
                startIndex = 4
                if (Delays.delay(replayExpiration, this) === COROUTINE_SUSPENDED) {
                    return COROUTINE_SUSPENDED
                }
            }
            // The collector no longer has to outlive a suspension; resuming at label 5 just
            // returns Unit.
            first = null
            startIndex = 5
            if (collector.emit(SharingCommand.STOP_AND_RESET_REPLAY_CACHE, this) === COROUTINE_SUSPENDED) {
                return COROUTINE_SUSPENDED
            }
            Unit
        }

        else -> {
            val start = startIndex
            val end = endIndex
            result.getOrThrow()
            // A missing or non-String value counts as empty text.
            val text = (first as ObservableState).value.value as? String ?: ""
            // Both ends are clamped to the text. For "abc", a start of -2 and an end of 10 become
            // 0 and 3; a start above the end is left unswapped.
            val coercedStart = start.coerceIn(0, text.length)
            val coercedEnd = end.coerceIn(0, text.length)
            (second as ObservableState).setValue(mapOf("start" to coercedStart, "end" to coercedEnd))
            // The map is passed as start and end in that order, after clamping.
            Unit
        }
    }
    }
}
