/*
 * Computes the MD5 digest of a file's content as a 32-character lowercase hex string and compares
 * it with an expected digest. calculateMD5 reads the file in 8 KB chunks. It returns null if MD5
 * is unavailable or the file cannot be opened, and throws an unchecked exception on a read error.
 * checkMD5 returns false for an empty digest, a null file or a null result, and otherwise compares
 * without regard to case.
 */
package com.dalrolio.chatservice.chatui.file;

import android.text.TextUtils;

import com.dalrolio.chatservice.chatui.log.SDKLog;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class FileMD5 {
    private static final String TAG = "FileMD5";

    public static String calculateMD5(File updateFile) {
        MessageDigest digest;
        try {
            digest = MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            SDKLog.e(TAG, "Exception while getting digest", e);
            return null;
        }

        InputStream is = null;
        byte[] buffer = null;
        int read = 0;
        try {
            is = new FileInputStream(updateFile);
        } catch (FileNotFoundException e) {
            SDKLog.e(TAG, "Exception while getting FileInputStream", e);
            return null;
        }

        buffer = new byte[8192];
        try {
            // read returns -1 at end of file, so the loop stops there. Only the bytes actually
            // read are fed to the digest.
            while ((read = is.read(buffer)) > 0) {
                digest.update(buffer, 0, read);
            }

            byte[] md5sum = digest.digest();
            // Signum 1 keeps the number non-negative, and toString(16) drops leading zeros. For
            // example, a digest whose first byte is 0x0f yields 31 characters, and the padding
            // below restores the leading '0'.
            BigInteger bigInt = new BigInteger(1, md5sum);
            String output = bigInt.toString(16);
            // Fill to 32 chars
            output = String.format("%32s", output).replace(' ', '0');
            return output;
        }
        catch (IOException e) {
            // A read failure becomes a RuntimeException, which also passes out through checkMD5 to
            // its caller.
            throw new RuntimeException("Unable to process file for FileMD5", e);
        } finally {
            // The stream is closed whether hashing succeeded or threw.
            try {
                is.close();
            }
            catch (IOException e) {
                SDKLog.e(TAG, "Exception on closing FileMD5 input stream", e);
            }
        }
    }

    public static boolean checkMD5(String md5, File updateFile) {
        // TextUtils.isEmpty treats both null and "" as empty.
        if (TextUtils.isEmpty(md5) || updateFile == null) {
            SDKLog.e(TAG, "FileMD5 string empty or updateFile null");
            return false;
        }

        String calculatedDigest = calculateMD5(updateFile);
        if (calculatedDigest == null) {
            SDKLog.e(TAG, "calculatedDigest null");
            return false;
        }

        SDKLog.v(TAG, "Calculated digest: " + calculatedDigest);
        SDKLog.v(TAG, "Provided digest: " + md5);

        // Because the comparison ignores case, an expected digest in uppercase hex still matches
        // the lowercase output.
        return calculatedDigest.equalsIgnoreCase(md5);
    }
}
