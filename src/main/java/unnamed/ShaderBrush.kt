package unnamed

import android.graphics.Shader

/**
 * [Brush] that paints with a fixed [Shader]. The shader holder is refreshed whenever the size
 * differs from the size it was last set up for.
 */
class ShaderBrush(val shader: Shader) : Brush() {

    var shaderHolder: ShaderHolder? = null

    // Two packed NaN floats, marking that no size has been set up yet.
    var lastSize: Long = 9205357640488583168L

    override fun applyTo(alpha: Float, size: Long, drawScope: DrawScope) {
        var shaderHolder = shaderHolder
        // The holder is rebuilt only when it is missing or the size changed, so draws at one size
        // reuse the shader.
        if (shaderHolder == null || !Size.areEqual(lastSize, size)) {
            // An empty size drops the holder and resets lastSize, so the next non-empty size sets
            // it up again.
            if (Size.isEmpty(size)) {
                this.shaderHolder = null
                lastSize = 9205357640488583168L
                shaderHolder = null
            } else {
                lastSize = size
                val holder = shaderHolder ?: ShaderHolder()
                holder.shader = createShader(size)
                shaderHolder = holder
                this.shaderHolder = holder
            }
        }
        val targetColor = ColorValue.Black
        // Paint properties are set only when they differ from the current ones.
        if (drawScope.color != targetColor) {
            drawScope.setColor(targetColor)
        }
        if (drawScope.shader != shaderHolder?.shader) {
            drawScope.setShader(shaderHolder?.shader)
        }
        // Paint alpha is 0..255 and the requested alpha is 0..1, so 128 compares as about 0.502.
        if (drawScope.paint.alpha / 255.0f != alpha) {
            drawScope.setAlpha(alpha)
        }
    }

    fun createShader(size: Long): Shader = shader
}
