/*
 * Holds a label and two named entries built from it: the minimum uses the label as is, and the
 * maximum appends " maximum".
 */
package unnamed;

public final class SliderLabels implements LabeledMetric {
    public final String label;
    public final NamedEntry minimum;
    public final NamedEntry maximum;

    public SliderLabels(String label) {
        this.label = label;
        minimum = new NamedEntry(label);
        maximum = new NamedEntry(label.concat(" maximum"));
    }

    @Override
    public final String toString() {
        return this.label;
    }
}
