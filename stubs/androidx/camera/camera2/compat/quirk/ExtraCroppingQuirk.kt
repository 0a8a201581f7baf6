/* Stand-in for CameraX camera2's device quirks (not served here): the extra-cropping quirk of some devices. */
package androidx.camera.camera2.compat.quirk

class ExtraCroppingQuirk
