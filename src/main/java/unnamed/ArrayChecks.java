/*
 * Reports the first null among an array's first size slots through Errors.nullPointer.
 */
package unnamed;

public abstract class ArrayChecks
{
    public static void checkNoNullElements(
    	final int size, 
    	final Object[] array
    )
    {
        for (int i = 0; i < size; ++i) {
            if (array[i] == null) {
                // The message names the index, for example "at index 3".
                final String concat = "at index ".concat(String.valueOf(i));
                Errors.nullPointer(concat);
                return;
            }
        }
    }
}
