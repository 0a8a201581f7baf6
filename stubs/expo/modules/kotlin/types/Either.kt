/* Stand-in for expo-modules-core's union argument types (not here): a value of one of two or three types. */
package expo.modules.kotlin.types

open class Either<A, B>(@JvmField val value: Any?)

class EitherOfThree<A, B, C>(value: Any?) : Either<A, B>(value)
