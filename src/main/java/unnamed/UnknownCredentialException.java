/*
 * Credential retrieval failure fixed to the platform's unknown-type code string, carrying a
 * caller-supplied message.
 */
package unnamed;

public final class UnknownCredentialException extends CredentialRetrievalException {
    public UnknownCredentialException(CharSequence charSequence) {
        super("android.credentials.GetCredentialException.TYPE_UNKNOWN", charSequence);
    }
}
