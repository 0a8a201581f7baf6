/*
 * Checks FixedArrayCollection's inherited toArray and add through an anonymous subclass that
 * supplies only copyInto, iterator and size over three fixed items.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertThrows;

import java.util.Arrays;
import java.util.Iterator;
import org.junit.Test;

public class FixedArrayCollectionTest {
    private static final Object[] ITEMS = {"a", "b", "c"};

    private final FixedArrayCollection<Object> collection = new FixedArrayCollection<Object>() {
        @Override
        public int copyInto(int n, Object[] array) {
            System.arraycopy(ITEMS, 0, array, n, ITEMS.length);
            return n + ITEMS.length;
        }

        @Override
        public Iterator<Object> iterator() {
            return Arrays.asList(ITEMS).iterator();
        }

        @Override
        public int size() {
            return ITEMS.length;
        }
    };

    @Test
    public void copiesOutAndRefusesChanges() {
        assertArrayEquals(ITEMS, collection.toArray());
        // A larger array gets the items and then a null after them.
        assertArrayEquals(new Object[] {"a", "b", "c", null, "x"}, collection.toArray(new Object[] {"x", "x", "x", "x", "x"}));
        // add is refused, so the collection cannot be modified through the Collection interface.
        assertThrows(UnsupportedOperationException.class, () -> collection.add("d"));
    }
}
