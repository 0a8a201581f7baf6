/*
 * Stand-in for expo-age-range's options (not served here): the fake age-signals answer a test
 * build asks for, and the values it names with their Play Age Signals numbers.
 */
package expo.modules.agerange

enum class AgeRangeSourceValue(val playValue: Int) { DECLARED(1), VERIFIED(2) }

enum class SignificantChangeStatusValue(val playValue: Int) { PENDING(1), APPROVED(2), DENIED(3) }

enum class AgeSignalsStatusValue(val playValue: Int) { VERIFIED(0), SUPERVISED(1), APPROVAL_PENDING(2), APPROVAL_DENIED(3), UNKNOWN(4) }

class FakeAgeSignalsOptions(
  val errorCode: Number? = null,
  val lowerBound: Int? = null,
  val upperBound: Int? = null,
  val installId: String? = null,
  val ageRangeSource: AgeRangeSourceValue? = null,
  val significantChangeStatus: SignificantChangeStatusValue? = null,
  val significantChangeApprovalDate: Number? = null,
  val ageSignalsStatus: AgeSignalsStatusValue? = null,
)
