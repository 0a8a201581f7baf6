/* Stand-in for CameraX's quirk of devices whose JPEG planes carry bytes before the image's start. */
package androidx.camera.core.internal.compat.quirk

class IncorrectJpegMetadataQuirk
