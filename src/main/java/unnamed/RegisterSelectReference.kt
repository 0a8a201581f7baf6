/*
 * Wraps SelectImpl.registerSelectForReceive as a three-argument function object. invoke casts the
 * first argument to SelectImpl and the second to SelectInstance, ignores the third, and registers
 * the select. The companion's shared instance names the target by its JVM signature.
 */
package unnamed

import kotlin.jvm.functions.Function3
import kotlin.jvm.internal.FunctionReferenceImpl
import kotlinx.coroutines.selects.SelectInstance

/**
 * Function reference to [SelectImpl.registerSelectForReceive].
 */
class RegisterSelectReference(
  arity: Int,
  owner: Class<*>,
  name: String,
  signature: String,
  flags: Int
) : FunctionReferenceImpl(arity, owner, name, signature, flags), Function3<Any?, Any?, Any?, Any?> {
  override fun invoke(p0: Any?, p1: Any?, p2: Any?) {
    val channel = p0 as SelectImpl<*>
    val select = p1 as SelectInstance<*>
    channel.registerSelectForReceive(select)
  }

  companion object {
    @JvmField
    val instance: RegisterSelectReference = RegisterSelectReference(
      3,
      SelectImpl::class.java,
      "registerSelectForReceive",
      "registerSelectForReceive(Lkotlinx/coroutines/selects/SelectInstance;Ljava/lang/Object;)V",
      0
    )
  }
}
