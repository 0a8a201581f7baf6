/*
 * Combines a source key and a signature key into one cache key. Both keys feed the digest, and
 * equality and hashing need both to match.
 */
package unnamed;

import java.security.MessageDigest;

public final class DataCacheKey implements CacheKey
{
    public final CacheKey sourceKey;

    public final CacheKey signature;

    public DataCacheKey(
        CacheKey sourceKey, 
        CacheKey signature
    )
    {
        super();

        this.sourceKey = sourceKey;
        this.signature = signature;
    }

    @Override
    public final void updateDigest(MessageDigest messageDigest)
    {
        // The source key goes in before the signature; swapping the order changes the digest
        // bytes.
        this.sourceKey.updateDigest(messageDigest);
        this.signature.updateDigest(messageDigest);
    }

    @Override
    public final boolean equals(Object o)
    {
        if (o instanceof DataCacheKey) {
            // A null sourceKey throws here instead of giving false.
            boolean equalSourceKeys = this.sourceKey.equals(((DataCacheKey)o).sourceKey);

            if (equalSourceKeys) {
                boolean equalSignatures = this.signature.equals(((DataCacheKey)o).signature);

                if (equalSignatures) {
                    return true;
                }
            }
        }

        return false;
    }

    @Override
    public final int hashCode()
    {
        // For example, a source hash of 2 and a signature hash of 5 give 5 + 2 * 31 = 67.
        return this.signature.hashCode() + this.sourceKey.hashCode() * 31;
    }

    @Override
    public final String toString()
    {
        return "DataCacheKey{sourceKey=" + this.sourceKey + ", signature=" + this.signature + '}';
    }
}
