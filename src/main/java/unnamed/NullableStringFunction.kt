/*
 * Adapts CursorHelper.getNullableString to a two-argument function reference: invoke casts the
 * first argument to a Cursor and the second to a Number truncated to Int, then forwards both
 * unchanged.
 */
package unnamed

import android.database.Cursor
import kotlin.jvm.functions.Function2
import kotlin.jvm.internal.FunctionReferenceImpl

internal class NullableStringFunction(
    arity: Int,
    owner: Class<*>,
    name: String,
    signature: String,
    flags: Int
) : FunctionReferenceImpl(arity, owner, name, signature, flags), Function2<Any?, Any?, Any?> {
    override fun invoke(p1: Any?, p2: Any?): Any? {
        val cursor = p1 as Cursor
        val index = (p2 as Number).toInt()
        return CursorHelper.getNullableString(cursor, index)
    }

    companion object {
        /**
         * One shared instance; its signature string is the JVM descriptor for a method taking a
         * Cursor and an int and returning String.
         */
        @JvmField
        val NULLABLE_STRING_FUNCTION = NullableStringFunction(
            2,
            CursorHelper::class.java,
            "getNullableString",
            "getNullableString(Landroid/database/Cursor;I)Ljava/lang/String;",
            1
        )
    }
}
