/*
 * Computes, for each signing certificate of the running package, an 11-character hash from SHA-256
 * over the package name and certificate, and returns them as a list; on error it returns what was
 * collected so far.
 */
package com.app.easy2way.passenger.features.registration;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.util.Base64;
import android.util.Log;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;

/** The 11-character hashes the SMS retriever expects at the end of the OTP message, one per signature. */
public class AppSignatureHelper extends ContextWrapper {
    private static final String TAG = AppSignatureHelper.class.getSimpleName();

    public AppSignatureHelper(Context context) {
        super(context);
    }

    public ArrayList<String> getAppSignatures() {
        ArrayList<String> hashes = new ArrayList<>();
        try {
            String packageName = getPackageName();
            Signature[] signatures = getPackageManager().getPackageInfo(packageName, PackageManager.GET_SIGNATURES).signatures;
            // A null signature array is treated as empty, giving an empty list.
            for (Signature signature : signatures == null ? new Signature[0] : signatures) {
                MessageDigest digest = MessageDigest.getInstance("SHA-256");
                // Digest input is the package name, one space, then the signature's character
                // form.
                digest.update((packageName + " " + signature.toCharsString()).getBytes(StandardCharsets.UTF_8));
                byte[] head = Arrays.copyOfRange(digest.digest(), 0, 9);
                // Nine bytes encode to exactly 12 Base64 characters with no padding; the first 11
                // are kept.
                String hash = Base64.encodeToString(head, Base64.NO_PADDING | Base64.NO_WRAP).substring(0, 11);
                Log.d(TAG, "hash for " + packageName + ": " + hash);
                hashes.add(hash);
            }
        } catch (Exception e) {
            Log.e(TAG, "no app signature", e);
        }
        return hashes;
    }
}
