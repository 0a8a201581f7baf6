/*
 * Registers a TypeAdapter for a class and returns a TypeAdapterFactory, so calls can be chained.
 */
package unnamed;

public interface TypeAdapterFactory {
    TypeAdapterFactory registerAdapter(Class<?> clazz, TypeAdapter adapter);
}
