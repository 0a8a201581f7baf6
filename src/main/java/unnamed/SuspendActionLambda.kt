/*
 * A suspend lambda with three behaviours picked by variant, all running on the same pointer-input
 * host and SourceState. Variant 0 hands a SuspendAction to ScopeFactory.runScoped, variant 1 runs
 * a ContextAction on the host through ContextRunner, and any other variant builds four actions
 * from the state and passes them to Combinator.observe. Each run is a two-state machine: label 0
 * starts the work and sets label 1, and a later resume with label 1 only rethrows a failure and
 * finishes with Unit. create copies host, state and variant into a fresh instance, so a single
 * lambda object can be started many times.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package unnamed

import androidx.compose.ui.input.pointer.PointerInputScope
import kotlin.Result
import kotlin.Unit
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.jvm.internal.SuspendLambda
import kotlin.jvm.functions.Function2
import kotlinx.coroutines.CoroutineScope

internal class SuspendActionLambda(
    @JvmField val host: PointerInputScope,
    @JvmField val state: SourceState,
    completion: Continuation<Any?>?,
    @JvmField val variant: Int,
) : SuspendLambda(2, completion), Function2<Any?, Any?, Any?> {

    @JvmField
    var label: Int = 0

    /**
     * The incoming value is ignored; only host, state and variant are copied, with the new
     * completion.
     */
    override fun create(value: Any?, completion: Continuation<*>): Continuation<Unit> {
        @Suppress("UNCHECKED_CAST")
        return when (variant) {
            0 -> {
                val it = completion as Continuation<Any?>
                SuspendActionLambda(host, state, it, 0)
            }
            1 -> {
                val it = completion as Continuation<Any?>
                SuspendActionLambda(host, state, it, 1)
            }
            else -> {
                val it = completion as Continuation<Any?>
                SuspendActionLambda(host, state, it, 2)
            }
        } as Continuation<Unit>
    }

    /**
     * Every call starts a fresh instance with Unit. p1 must be a CoroutineScope, but create
     * never keeps it.
     */
    override fun invoke(p1: Any?, p2: Any?): Any? {
        val e = p1 as CoroutineScope
        val continuation = p2 as Continuation<*>
        return when (variant) {
            0 -> (create(e, continuation) as SuspendActionLambda).invokeSuspend(Result.success(Unit))
            1 -> (create(e, continuation) as SuspendActionLambda).invokeSuspend(Result.success(Unit))
            else -> (create(e, continuation) as SuspendActionLambda).invokeSuspend(Result.success(Unit))
        }
    }

    /**
     * label 0 means first entry; label 1 means resumed after the inner call suspended; anything
     * else is reported as an illegal state.
     */
    public override fun invokeSuspend(result: Result<Any?>): Any? {
        return when (variant) {
            0 -> {
                val spillAwareToken = COROUTINE_SUSPENDED
                if (label != 0) {
                    if (label != 1) {
                        Errors.illegalState("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                    // Rethrows the failure, if any, that the inner suspended call resumed with.
                    result.getOrThrow()
                } else {
                    result.getOrThrow()
                    // Set before the inner call so that a resume after suspension takes the label
                    // 1 branch.
                    label = 1
                    val it = ScopeFactory.runScoped(SuspendAction(host, state, null, 6), this)
                    // Any value the inner call returns directly is discarded and replaced by Unit;
                    // only the suspension marker is passed up.
                    val v = (if (it !== COROUTINE_SUSPENDED) Unit else it)
                    if (v === spillAwareToken) {
                        return spillAwareToken
                    }
                }
                Unit
            }
            1 -> {
                val spillAwareToken = COROUTINE_SUSPENDED
                if (label != 0) {
                    if (label != 1) {
                        Errors.illegalState("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                    result.getOrThrow()
                } else {
                    result.getOrThrow()
                    label = 1
                    val action = ContextAction(state, null, 2)
                    val it = ContextRunner.run(host, action, this)
                    val v = (if (it !== COROUTINE_SUSPENDED) Unit else it)
                    if (v === spillAwareToken) {
                        return spillAwareToken
                    }
                }
                Unit
            }
            else -> {
                val spillAwareToken = COROUTINE_SUSPENDED
                if (label != 0) {
                    if (label != 1) {
                        Errors.illegalState("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                    result.getOrThrow()
                } else {
                    result.getOrThrow()
                    label = 1

                    // All four actions share the same state; the second and third use the same
                    // factory with different integer arguments.
                    val source = state
                    val first = ActionFactory1(source, 0)
                    val second = ActionFactory2(source, 0)
                    val third = ActionFactory2(source, 1)
                    val wrapped = ActionWrapper(source, 22)

                    // The host, the four actions and this continuation go to Combinator.observe,
                    // which may suspend.
                    val it = Combinator.observe(host, first, second, third, wrapped, this)
                    val v = (if (it !== COROUTINE_SUSPENDED) Unit else it)
                    if (v === spillAwareToken) {
                        return spillAwareToken
                    }
                }
                Unit
            }
        }
    }
}
