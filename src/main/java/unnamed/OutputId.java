/*
 * Value object around an output index, equal by that index alone; toString combines it with the
 * "Output-" prefix through Labels.prefixed.
 */
package unnamed;

public final class OutputId {
    public final int outputIndex;

    public OutputId(int outputIndex) {
        this.outputIndex = outputIndex;
    }

    @Override
    public final boolean equals(Object obj) {
        return (obj instanceof OutputId) && this.outputIndex == ((OutputId) obj).outputIndex;
    }

    @Override
    public final int hashCode() {
        // Integer.hashCode returns the int itself, matching equals.
        return Integer.hashCode(this.outputIndex);
    }

    @Override
    public final String toString() {
        return Labels.prefixed(this.outputIndex, "Output-");
    }
}
