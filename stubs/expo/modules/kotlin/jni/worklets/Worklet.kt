/* Stand-in for expo-modules-core's JS worklet handle (not here). */
package expo.modules.kotlin.jni.worklets

class Worklet
