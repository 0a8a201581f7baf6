/*
 * Mutable state holding offsets, a start and end range, a row range, a width and height, a line
 * count, a wrapped flag, a cursor and an item list.
 */
package unnamed;

import java.util.ArrayList;

public final class WrapState
{
    public int[] offsets;

    public int start;

    public int end;

    public final ArrayList items;

    public int rowStart;

    public int rowEnd;

    public int width;

    public int height;

    public int lineCount;

    public boolean wrapped;

    public WrapCursor cursor;

    public WrapState()
    {
        super();

        // offsets stays null until it is assigned, and items is the only field given a fresh
        // object here.
        this.offsets = null;
        this.start = 0;
        this.end = 0;
        this.items = new ArrayList<>();
    }
}
