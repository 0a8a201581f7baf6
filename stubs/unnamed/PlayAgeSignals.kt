/*
 * Stand-in for Play Age Signals (not served here): its exception and error codes, and the details
 * and status answers (here the fake answer a test build gives).
 */
package unnamed

import java.util.Date

class AgeSignalsException(@JvmField val errorCode: Int) : Exception("Age signals error $errorCode")

class SignalsError(@JvmField val errorCode: Int)

class AgeRangeDetails(
  @JvmField val source: Int?,
  @JvmField val lowerBound: Int?,
  @JvmField val upperBound: Int?,
  @JvmField val approvalDate: Date?,
  @JvmField val changeStatus: Int?,
  @JvmField val installId: String?,
)

class StatusDetails(@JvmField val status: Int?)

/** Either an error or data for each of the details and status queries. */
class FakeResponse {
  @JvmField var detailsError: SignalsError? = null
  @JvmField var details: AgeRangeDetails? = null
  @JvmField var statusError: SignalsError? = null
  @JvmField var status: StatusDetails? = null
}
