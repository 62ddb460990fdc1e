/*
 * Checks that a string carries a valid SHA1withRSA signature under an RSA public key that is given
 * as Base64 X.509 bytes. An empty argument or a wrong or undecodable signature yields false. A key
 * that cannot be decoded or built raises an IOException.
 */
package a.b.k.m;

import android.text.TextUtils;
import android.util.Base64;

import java.io.IOException;
import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;

/**
 * The app's purchase signature check: a purchase's data must carry a SHA1withRSA signature made
 * with the private half of the app's public key.
 */
public class i {
    /**
     * Empty or null arguments are refused before any decoding, so an empty key gives false rather
     * than an IOException.
     */
    public static boolean A1(String base64PublicKey, String signedData, String signature) throws IOException {
        if (TextUtils.isEmpty(base64PublicKey) || TextUtils.isEmpty(signedData) || TextUtils.isEmpty(signature)) {
            return false;
        }
        PublicKey key;
        try {
            key = KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(Base64.decode(base64PublicKey, Base64.DEFAULT)));
        } catch (IllegalArgumentException | GeneralSecurityException e) {
            // Key problems become an IOException, so a broken key stays apart from a mismatched
            // signature, which only returns false.
            throw new IOException("Invalid public key: " + e);
        }
        try {
            Signature verifier = Signature.getInstance("SHA1withRSA");
            verifier.initVerify(key);
            verifier.update(signedData.getBytes());
            // Base64.decode throws IllegalArgumentException on bad input, so an undecodable
            // signature falls into the catch below and counts as a failed check.
            return verifier.verify(Base64.decode(signature, Base64.DEFAULT));
        } catch (IllegalArgumentException | GeneralSecurityException e) {
            return false;
        }
    }
}
