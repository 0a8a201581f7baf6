/*
 * Holds one shared ValueProvider, built from ProviderDefaults.DEFAULT when the class initializes.
 */
package unnamed;

public final class ProviderHolder {
    public static final ValueProvider defaultProvider = new ValueProvider(ProviderDefaults.DEFAULT);
}
