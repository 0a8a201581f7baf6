/*
 * Function object that reads a Cursor column by index as a nullable Long, by delegating to
 * CursorHelper.getNullableLong.
 */
package unnamed

import android.database.Cursor
import kotlin.jvm.internal.FunctionReferenceImpl

object NullableLongGetter : FunctionReferenceImpl(
  2,
  CursorHelper::class.java,
  "getNullableLong",
  "getNullableLong(Landroid/database/Cursor;I)Ljava/lang/Long;",
  1,
),
  Function2<Cursor, Int, Any?> {
  override fun invoke(p1: Cursor, p2: Int): Long? = CursorHelper.getNullableLong(p1, p2)
}
