/*
 * Adapts a stored key, ContentSpec and block into a two-argument function that a ComposerImpl
 * calls with itself and a changed bit mask. invoke uses the mask to decide whether to render the
 * content through ContentRenderer.render or to skip to the end of the current group, and then
 * returns Unit. Every mode runs the same steps.
 */
package unnamed;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class ComposableLambdaWrapper
    implements Function2
{
    public final int mode;

    public final long key;

    public final ContentSpec content;

    public final Function2 block;

    public ComposableLambdaWrapper(
        long key, 
        ContentSpec content, 
        Function2 block,
        int mode
    )
    {
        super();

        this.mode = mode;
        this.key = key;
        this.content = content;
        this.block = block;
    }

    @Override
    public final Object invoke(Object left, Object right)
    {
        switch(this.mode) {
            case 0: {
                ComposerImpl composer = (ComposerImpl) left;
                int changed = ((Integer) right).intValue();
                // Bits 0 and 1 of the mask decide the work. With changed 2, (2 & 3) is 2, so
                // skipping is false and bit 0 is 0. With changed 3, skipping is true and bit 0 is
                // 1.
                boolean skipping = (changed & 3) != 2;
    
                boolean shouldExecute = composer.shouldExecute(changed & 1, skipping);
                if (shouldExecute) {
                    ContentRenderer.render(key, content, block, composer, 0);
                } else {
                    // Moves past the group's content without running the block.
                    composer.skipToGroupEnd();
                }
    
                return Unit.INSTANCE;
            }

            case 1: {
                ComposerImpl composer = (ComposerImpl) left;
                int changed = ((Integer) right).intValue();
                boolean skipping = (changed & 3) != 2;

                boolean shouldExecute = composer.shouldExecute(changed & 1, skipping);
                if (shouldExecute) {
                    ContentRenderer.render(key, content, block, composer, 0);
                } else {
                    composer.skipToGroupEnd();
                }

                return Unit.INSTANCE;
            }

            default: {
                ComposerImpl composer = (ComposerImpl) left;
                int changed = ((Integer) right).intValue();
                boolean skipping = (changed & 3) != 2;

                boolean shouldExecute = composer.shouldExecute(changed & 1, skipping);
                if (shouldExecute) {
                    ContentRenderer.render(key, content, block, composer, 0);
                } else {
                    composer.skipToGroupEnd();
                }

                return Unit.INSTANCE;
            }
        }
    }

}
