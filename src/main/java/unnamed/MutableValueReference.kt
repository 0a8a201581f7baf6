/*
 * Acts as a mutable property reference whose get and set read and write the value of the bound
 * receiver, cast to MutableState.
 */
package unnamed

import kotlin.jvm.internal.MutablePropertyReference0Impl

@Suppress("UNCHECKED_CAST")
class MutableValueReference(
    boundReceiver: Any?,
    owner: Class<*>,
    name: String,
    signature: String,
    flags: Int,
) : MutablePropertyReference0Impl(boundReceiver, owner, name, signature, flags) {
    override fun get(): Any? = (receiver as MutableState<Any?>).value

    override fun set(value: Any?) {
        (receiver as MutableState<Any?>).value = value
    }
}
