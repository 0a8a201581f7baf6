/*
 * Stand-in for androidx.credentials (not served here): a request's response and its failure, the
 * failure of a get request by type, and a sign-in controller's base, callback and result receiver.
 */
package unnamed

import android.os.Bundle
import android.os.Handler
import android.os.ResultReceiver

class Completion(@JvmField val credential: Any?)

class Outcome(message: String?) : Exception(message)

open class CredentialRetrievalException(@JvmField val type: String, @JvmField val errorMessage: CharSequence?) :
  Exception(errorMessage?.toString())

/** A controller of the provider's requests; no provider runs here, so no request is made. */
open class ProviderBase

/** Told the outcome of a request. */
interface QueryCallback {
  fun onResult(result: Any?)

  fun onError(e: Exception)
}

/** Receives the provider's results on the handler and hands them to the controller's pending query. */
class ResultDispatcher(@JvmField val owner: Any, handler: Handler, @JvmField val kind: Int) : ResultReceiver(handler) {
  override fun onReceiveResult(resultCode: Int, resultData: Bundle?) {
    val query = (owner as? SearchCancellationHelper)?.pendingQuery ?: return
    if (resultCode == -1) query.onResult(resultData) else query.onError(UnknownCredentialException(resultData?.getString("message")))
  }
}
