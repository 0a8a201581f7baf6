/*
 * Wraps a node and copies its zIndex once; a null node throws.
 */
package unnamed;

public final class NodeRef {
    public final NodeData node;
    public final int zIndex;

    public NodeRef(NodeData node) {
        this.node = node;
        this.zIndex = node.zIndex;
    }
}
