/*
 * A single Function1 whose behaviour is chosen by kind: 0 checks an item's validity at index and
 * stores the answer in a shared ref, 1 pushes a run of indices into a sink, and any other kind
 * inserts a collection into a list at index. The secondary constructor fixes kind to 2 for the
 * insert case.
 */
package unnamed

import kotlin.Unit
import kotlin.jvm.functions.Function1
import kotlin.jvm.internal.Ref

class ListAddAllFunction(
    @JvmField val index: Int,
    @JvmField val kind: Int,
    @JvmField val payload: Any?,
) : Function1<Any?, Any?> {

    constructor(index: Int, collection: Collection<*>) : this(index, 2, collection)

    override fun invoke(p1: Any?): Any? {
        return when (kind) {
            0 -> {
                @Suppress("UNCHECKED_CAST")
                val ref = payload as Ref.ObjectRef<Any?>
                val valid = (p1 as ItemValidator).isValid(index)
                // The answer is both stored in the ref for the caller and returned.
                ref.element = valid
                valid
            }
            1 -> {
                val context = payload as RequestContext
                val sink = p1 as IndexedSink

                val target = context.target
                val scope = ScopeRegistry.current()
                val observer = scope?.readObserver()
                ScopeRegistry.restore(scope, ScopeRegistry.enter(scope), observer)
                // fails fast when the request has no target
                target!!
                var count = sink.count
                // A count of -1 is treated as 2, so with index 5 the sink receives 5 and 6.
                if (count == -1) {
                    count = 2
                }

                for (i in 0 until count) {
                    sink.accept(index + i)
                }

                Unit
            }
            else -> {
                @Suppress("UNCHECKED_CAST")
                val collection = payload as Collection<Any?>
                // Inserts before the element at index, shifting later elements right; the Boolean
                // result is true only if the list changed.
                val result: Any? = (p1 as MutableList<Any?>).addAll(index, collection)
                result
            }
        }
    }
}
