/*
 * Execution always fails, because every kind throws ExecutionError(0), so execute never returns.
 */
package unnamed

class SuspendFunctionFailure(val kind: Int) : SuspendFunction() {
  override suspend fun execute(input: FunctionInput): Nothing {
    when (kind) {
      0 -> throw ExecutionError(0)
      else -> throw ExecutionError(0)
    }
  }
}
