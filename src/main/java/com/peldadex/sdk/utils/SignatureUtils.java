/*
 * Reads an installed package's first signing certificate through PackageManager and returns its
 * MD5 or SHA1 digest as lowercase hex. Each public method runs getSignature, then messageDigest,
 * then bytesToHexString. A missing package, certificate or algorithm ends as null instead of an
 * exception. The one-argument forms use the context's own package name.
 */
package com.peldadex.sdk.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Build;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class SignatureUtils {

    private static final String ALGORITHM_MD5 = "MD5";
    private static final String ALGORITHM_SHA1 = "SHA1";

    /**
     * %02x on a byte gives two lowercase hex digits per byte, so -1 becomes ff and 10 becomes 0a,
     * and a 16-byte MD5 digest becomes 32 characters.
     */
    private static String bytesToHexString(byte[] bytesArray) {
        if (bytesArray == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder();
        for (byte b : bytesArray) {
            String hex = String.format("%02x", b);
            sb.append(hex);
        }
        return sb.toString();
    }

    private static byte[] getSignature(Context context, String packageName) {
        try {
            Signature[] signs = null;
            // API 28 and later read signingInfo's current APK signers, while older releases use
            // the signatures array. In both cases only the first certificate is hashed.
            if (Build.VERSION.SDK_INT >= 28){
                PackageInfo packageInfo = context.getPackageManager().getPackageInfo(packageName, PackageManager.GET_SIGNING_CERTIFICATES);
                signs = packageInfo.signingInfo.getApkContentsSigners();
            }else {
                PackageInfo packageInfo = context.getPackageManager().getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
                signs = packageInfo.signatures;
            }
            if (signs != null && signs.length > 0) {
                return signs[0].toByteArray();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    public static String getSignatureMD5(Context context) {
        if (context == null) {
            return null;
        } else {
            return getSignatureMD5(context, context.getPackageName());
        }
    }

    public static String getSignatureMD5(Context context, String pkgName) {
        String md5Str = null;

        try {
            byte[] signs = getSignature(context, pkgName);
            if (signs != null) {
                byte[] md5Bytes = messageDigest(signs, ALGORITHM_MD5);
                if (md5Bytes != null) {
                    md5Str = bytesToHexString(md5Bytes);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return md5Str;
    }

    public static String getSignatureSHA1(Context context) {
        if (context == null) {
            return null;
        } else {
            return getSignatureSHA1(context, context.getPackageName());
        }
    }

    public static String getSignatureSHA1(Context context, String pkgName) {
        String sha1Str = null;

        try {
            byte[] signs = getSignature(context, pkgName);
            if (signs != null) {
                byte[] sha1Bytes = messageDigest(signs, ALGORITHM_SHA1);
                if (sha1Bytes != null) {
                    sha1Str = bytesToHexString(sha1Bytes);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return sha1Str;
    }

    /**
     * Only NoSuchAlgorithmException is caught here; any other exception reaches the catch block of
     * the calling method.
     */
    private static byte[] messageDigest(byte[] signs, String algorithm) {
        try {
            MessageDigest messageDigest = MessageDigest.getInstance(algorithm);
            return messageDigest.digest(signs);
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            return null;
        }
    }

}
