/*
 * Immutable pairing of an IndexOwner with an int index.
 */
package unnamed;

public class OwnedIndex {

    public final IndexOwner owner;
    public final int index;

    public OwnedIndex(IndexOwner owner, int index) {
        this.owner = owner;
        this.index = index;
    }

}
