/*
 * Holds one shared FloatQuad default tint, built once when the class loads.
 */
package unnamed;

public abstract class DefaultValues
{
    public static final FloatQuad DEFAULT_TINT;

    static 
    {
        DEFAULT_TINT = new FloatQuad(0.1F, 0.1F, 0.0F, 1.0F);
    }
}
