/*
 * Immutable value pairing a non-null fallback quality with an int rule. Equality, hash and string
 * form are built from both fields. DEFAULT uses VideoQuality.FALLBACK_DEFAULT with rule 0.
 */
package unnamed;

public final class RuleStrategy {
    public static final RuleStrategy DEFAULT = new RuleStrategy(VideoQuality.FALLBACK_DEFAULT, 0);

    public final VideoQuality fallbackQuality;

    public final int fallbackRule;

    public RuleStrategy(VideoQuality fallbackQuality, int fallbackRule) {

        // A null quality is rejected here, so equals and hashCode can call methods on the quality
        // without checks. The throw null stops the constructor even if Errors.nullPointer returns.
        if (fallbackQuality == null) {
            Errors.nullPointer("Null fallbackQuality");
            throw null;
        }
        this.fallbackQuality = fallbackQuality;
        this.fallbackRule = fallbackRule;
    }


    @Override
    public boolean equals(Object object) {
        if (object == this) {
            return true;
        }
        if (!(object instanceof RuleStrategy)) {
            return false;
        }
        RuleStrategy that = (RuleStrategy) object;
        return this.fallbackQuality.equals(that.fallbackQuality) && this.fallbackRule == that.fallbackRule;
    }


    @Override
    public int hashCode() {
        int h = 1;
        // Multiplies by 1000003 and then xors each field. With quality hash q and rule r, the
        // result is ((1000003 ^ q) * 1000003) ^ r, with int overflow wrapping.
        h *= 1000003;
        h ^= this.fallbackQuality.hashCode();
        h *= 1000003;
        h ^= this.fallbackRule;
        return h;
    }


    @Override
    public String toString() {
        return "RuleStrategy{fallbackQuality=" + this.fallbackQuality + ", fallbackRule=" + this.fallbackRule + "}";
    }
}
