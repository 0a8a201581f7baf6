package unnamed;

/** A metric that carries labels, such as SliderLabels. */
public interface LabeledMetric {}
