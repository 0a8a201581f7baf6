/* Stand-in for expo-video's audio mixing modes (not here). */
package expo.modules.video.enums

enum class AudioMixingMode { MIX_WITH_OTHERS, DUCK_OTHERS, AUTO, DO_NOT_MIX }
