/*
 * Helpers for decrypting Base64 strings with AES-CBC keyed from the app's signing certificate,
 * checking whether a package is installed, formatting dates and requesting storage permissions.
 * decrypt gets its key from getAesKey, which hashes the first signature via getSignatureHash, pads
 * the result to 32 characters and caches it in aesKey. The sixteen '0' bytes in zeroBytes serve
 * both as the padding source and as the IV.
 */
package com.android.sdk.util;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Build;
import android.util.Base64;

import com.android.util.AppInfo;

import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public final class SdkUtils {

    private static final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");

    /**
     * Sixteen ASCII '0' characters, matching the AES block size that the IV needs; the key padding
     * copies its leading bytes.
     */
    private static byte[] zeroBytes = {'0', '0', '0', '0',
            '0', '0', '0', '0',
            '0', '0', '0', '0',
            '0', '0', '0', '0',
            };

    private static String aesKey;

    /**
     * SHA-1 digest of the first signing certificate, Base64-encoded with default flags and trimmed
     * of the trailing newline. It returns null on any error or when no signature exists.
     */
    private static String getSignatureHash(Context context) {
        try {
            String packageName = context.getPackageName();
            PackageInfo packageInfo = context.getPackageManager()
                    .getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
            Signature[] signatures = packageInfo.signatures;
            if (signatures.length > 0) {
                Signature signature = signatures[0];
                MessageDigest md = MessageDigest.getInstance("SHA");
                md.update(signature.toByteArray());
                return Base64.encodeToString(md.digest(), 0).trim();
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return null;
    }

    private static String getAesKey(Context context) {
        // The key is cached after the first non-null result; a null hash is recomputed on the next
        // call.
        if (aesKey == null) {
            aesKey = getSignatureHash(context);
            // pad the key up to 32 characters with '0'
            if (aesKey != null && aesKey.length() < 32) {
                // Example: the 20-byte digest encodes to 28 characters, so 4 '0' bytes are
                // appended, giving a 32-byte AES-256 key.
                int length = 32 - aesKey.length();
                byte[] b = new byte[length];
                System.arraycopy(zeroBytes, 0, b, 0, length);
                aesKey += new String(b);
            }
        }
        return aesKey;
    }

    public static String decryptString(Context context, String string) {
        return decrypt(context, string.getBytes());
    }

    public static String decrypt(Context context, byte[] data) {
        try {
            // Input must be URL-safe Base64 without line wraps. Bad encoding, a null key or a
            // wrong key all end in the catch and return null.
            byte[] encrypted = Base64.decode(data, Base64.URL_SAFE | Base64.NO_WRAP);
            Cipher c = Cipher.getInstance("AES/CBC/PKCS5Padding");
            c.init(Cipher.DECRYPT_MODE, new SecretKeySpec(getAesKey(context).getBytes(), "AES"), new IvParameterSpec(zeroBytes));
            byte[] decoded = c.doFinal(encrypted);
            // The bytes become text in the platform default charset, which is also the charset
            // decryptString uses for the input.
            return new String(decoded);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return null;
    }

    public static boolean isPackageInstalled(String packageName) {
        try {
            if (packageName == null || packageName.isEmpty()) {
                return false;
            }
            // Linear scan of the full installed list; any failure gives false.
            final List<PackageInfo> packages = AppInfo.getContext().getPackageManager().getInstalledPackages(0);
            if (packages == null || packages.isEmpty()) {
                return false;
            }
            final int N = packages.size();
            for (int i = 0; i < N; i++) {
                if (packageName.equals(packages.get(i).packageName)) {
                    return true;
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return false;
    }

    public static String formatDate(long millis) {
        Date date = new Date(millis);
        // Formats as yyyy-MM-dd in the default time zone.
        return dateFormat.format(date);
    }

    /**
     * Requests read/write permissions if not already granted.
     * @return true if read/write permissions are already granted
     */
    public static boolean requestStoragePermissions(Activity activity) {
        // Below API 23, or with a null activity, no check is made and true is returned.
        if (Build.VERSION.SDK_INT >= 23 && activity != null) {
            final int requestCode = 100;
            final String[] permissions = new String[] {
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
            };
            for (String permission : permissions) {
                if (activity.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                    // At the first missing permission, both permissions are requested together
                    // under code 100. The answer arrives later through the activity's permission
                    // callback.
                    activity.requestPermissions(permissions, requestCode);
                    return false;
                }
            }
        }
        return true;
    }
}
