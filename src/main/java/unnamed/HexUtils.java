/*
 * Maps one hex digit character to a value from 0 to 15.
 */
package unnamed;

public abstract class HexUtils
{
    public static final int parseHexDigit(char c)
    {
        // Each range ends just past '9', 'f' or 'F'; for example, 'b' gives 98 - 87 = 11.
        if ('0' <= c && c < ':') {
            return c - 48;
        } else if ('a' <= c && c < 'g') {
            return c - 87;
        } else if ('A' <= c && c < 'G') {
            return c - 55;
        } else {
            Errors.unexpectedChar(c, "Unexpected hex digit: ");
            return 0;
        }
    }

}
