/*
 * Builds a transition group with ordering 1 that holds three transitions in this order: a fade
 * created with 2, a bounds change, then a fade created with 1.
 */
package unnamed;

public final class DefaultPipeline
extends TransitionGroup {
    public DefaultPipeline() {
        this.setOrdering(1);
        FadeTransition firstFade = new FadeTransition(2);
        this.addTransition(firstFade);
        BoundsTransition changeBounds = new BoundsTransition();
        this.addTransition(changeBounds);
        FadeTransition secondFade = new FadeTransition(1);
        this.addTransition(secondFade);
    }
}
