package unnamed;

/** Four floats kept together, such as DefaultValues.DEFAULT_TINT's red, green, blue and alpha. */
public final class FloatQuad {
    public final float first;
    public final float second;
    public final float third;
    public final float fourth;

    public FloatQuad(float first, float second, float third, float fourth) {
        this.first = first;
        this.second = second;
        this.third = third;
        this.fourth = fourth;
    }
}
