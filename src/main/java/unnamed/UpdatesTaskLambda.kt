/*
 * Runs one of two suspend tasks for an UpdatesModule. invoke builds a fresh lambda with the same
 * module, using the third argument as its continuation, and starts it at once. invokeSuspend is a
 * two-state machine on label. State 0 does the work and moves to state 1 before the call that may
 * suspend. A resume in state 1 only rethrows a failure or returns the delivered value.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package unnamed

import expo.modules.updates.UpdatesModule
import java.util.Date
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.jvm.internal.SuspendLambda

// Variant 0 purges stored log entries, any other variant fetches the extra params.
internal class UpdatesTaskLambda(
    continuation: Continuation<Any?>?,
    @JvmField val updatesModule: UpdatesModule,
    @JvmField val variant: Int
) : SuspendLambda(3, continuation), Function3<Any?, Any?, Any?, Any?> {

    @JvmField
    var label = 0

    @JvmField
    var savedContinuation: Any? = null

    override fun invoke(coroutineScope: Any?, emitter: Any?, observer: Any?): Any? {
        // The first two arguments are ignored.
        val cont = observer as Continuation<Any?>?
        return when (variant) {
            0 -> {
                val lambda = UpdatesTaskLambda(cont, updatesModule, 0)
                lambda.invokeSuspend(Result.success(Unit))
            }
            else -> {
                // Any non-zero variant becomes 1 in the new lambda, and 1 takes the same else
                // branch.
                val lambda = UpdatesTaskLambda(cont, updatesModule, 1)
                lambda.invokeSuspend(Result.success(Unit))
            }
        }
    }

    public override fun invokeSuspend(result: Result<Any?>): Any? {
        val savedResult = result
        val coroutineSuspended = COROUTINE_SUSPENDED
        when (variant) {
            0 -> {
                if (label != 0) {
                    // A label other than 0 or 1 is a state this machine never sets, so it reports
                    // an illegal state and returns null.
                    if (label != 1) {
                        Errors.illegalState("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                    // On resume, a failure from the purge is rethrown, while a success value is
                    // dropped and Unit is returned.
                    savedResult.getOrThrow()
                } else {
                    savedResult.getOrThrow()
                    val fileDir = updatesModule.context.filesDir
                    val sharedPrefs = PurgeCallback.INSTANCE
                    savedContinuation = null
                    // Label moves to 1 before the call, so a later resume lands in the resume
                    // branch instead of purging again.
                    label = 1
                    // The purge is given the current time and PurgeCallback.INSTANCE.
                    LogStore(fileDir).purgeBefore(Date(), sharedPrefs)
                    if (Unit == coroutineSuspended) {
                        return coroutineSuspended
                    }
                }
                return Unit
            }
            else -> {
                if (label != 0) {
                    if (label != 1) {
                        Errors.illegalState("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                    // The provider's value delivered on resume becomes this lambda's result.
                    return savedResult.getOrThrow()
                } else {
                    savedResult.getOrThrow()
                    val fileDir = updatesModule.context.filesDir
                    val dbLogDest = LogDestination("dev.expo.updates")
                    val fileLogDest = LogDestination(fileDir)
                    // The debug entry goes to both destinations, one named by a string id and one
                    // by the files directory.
                    val logHandler = LogHandler(listOf(dbLogDest, fileLogDest))
                    val logMsg = LogMessageFactory.format(
                        "Called getExtraParamsAsync",
                        ErrorCode.None,
                        LogLevel.Debug,
                        null,
                        null,
                        null
                    )
                    logHandler.log(LogLevel.Debug, logMsg, null)
                    val provider = CoroutineDispatcherProvider.get()
                    savedContinuation = null
                    label = 1
                    // getExtraParams gets this lambda as its continuation. If it suspends, its
                    // value later arrives through state 1.
                    val async = provider.getExtraParams(this)
                    if (async === coroutineSuspended) {
                        return coroutineSuspended
                    }
                    return async
                }
            }
        }
    }
}
