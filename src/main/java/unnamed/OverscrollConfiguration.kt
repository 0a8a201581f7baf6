/*
 * Holds a fixed overscroll glow color and draw padding; equality, hashing and text form are all
 * based on both fields.
 */
package unnamed

public class OverscrollConfiguration {
    public val glowColor: ColorValue = Colors.fromArgb(4284900966L)
    public val drawPadding: InsetsValues = Insets.insets(0.0f, 3)

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // An exact class match is required, so a subclass instance never equals this class.
        if (javaClass != other?.javaClass) return false
        other as OverscrollConfiguration
        return glowColor == other.glowColor && drawPadding == other.drawPadding
    }

    override fun hashCode(): Int = glowColor.hashCode() * 31 + drawPadding.hashCode()

    override fun toString(): String =
        "OverscrollConfiguration(glowColor=" + glowColor + ", drawPadding=" + drawPadding + ")"
}
