/*
 * Converts in both directions between an Android IdentityCredential and the
 * BiometricPrompt.CryptoObject that wraps it, so a credential can be handed to a biometric prompt
 * and read back from the prompt's crypto object.
 */
package unnamed;

import android.hardware.biometrics.BiometricPrompt;
import android.security.identity.IdentityCredential;

public abstract class BiometricCryptoHelper {
    public static BiometricPrompt.CryptoObject toCryptoObject(IdentityCredential identityCredential) {
        BiometricPrompt.CryptoObject cryptoObject = new BiometricPrompt.CryptoObject(identityCredential);
        return cryptoObject;
    }
    public static IdentityCredential toIdentityCredential(BiometricPrompt.CryptoObject cryptoObject) {
        IdentityCredential identityCredential = cryptoObject.getIdentityCredential();
        return identityCredential;
    }
}
