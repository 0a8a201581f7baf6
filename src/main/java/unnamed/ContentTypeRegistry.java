/*
 * Exposes one shared TypeAdapter instance and, when the class loads, builds a chain of six nested
 * ContentNode nodes through ChainUtil.
 */
package unnamed;

public final class ContentTypeRegistry implements TypeAdapter {
    public static final ContentTypeRegistry INSTANCE = new ContentTypeRegistry();

    @Override
    public final void write(Object value, Object writer) {
        if (value == null) {
            AccessorTarget target = (AccessorTarget) writer;
            throw null;
        }
        throw new ClassCastException();
    }

    static {
        // Built from the inside out: the innermost node holds an IntBinding of 1. Each enclosing
        // level passes the previous node to ChainUtil.order with the next number, 2 up to 6, and
        // wraps the result in another ContentNode node.
        ChainUtil.build(
                ChainUtil.node(ContentNode.class,
                        ChainUtil.order(
                                ChainUtil.node(ContentNode.class,
                                        ChainUtil.order(
                                                ChainUtil.node(ContentNode.class,
                                                        ChainUtil.order(
                                                                ChainUtil.node(ContentNode.class,
                                                                        ChainUtil.order(
                                                                                ChainUtil.node(ContentNode.class,
                                                                                        ChainUtil.order(
                                                                                                ChainUtil.node(ContentNode.class, new IntBinding(1)),
                                                                                                2)),
                                                                                3)),
                                                                4)),
                                                5)),
                                6)));
    }
}
