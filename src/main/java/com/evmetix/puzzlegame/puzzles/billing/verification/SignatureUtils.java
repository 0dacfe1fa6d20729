/*
 * Decodes the base64 key into an X.509 RSA public key, feeds the data's bytes to a SHA1withRSA
 * verifier and checks the base64 signature against them. Any empty input or thrown exception gives
 * false, so callers get a plain yes or no.
 */
package com.evmetix.puzzlegame.puzzles.billing.verification;

import android.text.TextUtils;
import android.util.Base64;

import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;

/**
 * Checks a purchase's signature against the store's public key (base64, X.509).
 */
final class SignatureUtils {

    private SignatureUtils() {
    }

    /**
     * True only when key, data and signature are all present and the signature verifies.
     */
    static boolean verifyPurchase(String base64PublicKey, String signedData, String signature) {
        if (TextUtils.isEmpty(base64PublicKey) || TextUtils.isEmpty(signedData) || TextUtils.isEmpty(signature)) {
            return false;
        }
        try {
            byte[] keyBytes = Base64.decode(base64PublicKey, Base64.DEFAULT);
            PublicKey key = KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(keyBytes));
            Signature verifier = Signature.getInstance("SHA1withRSA");
            verifier.initVerify(key);
            // The bytes must match exactly what was signed, so the charset is fixed to UTF-8
            // instead of the platform default.
            verifier.update(signedData.getBytes("UTF-8"));
            return verifier.verify(Base64.decode(signature, Base64.DEFAULT));
        } catch (Exception e) {
            // A malformed key or signature verifies nothing.
            return false;
        }
    }
}
