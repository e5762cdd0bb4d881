/*
 * String helpers for joining, hex formatting and emptiness checks. The join methods catch any
 * Throwable, print it and return what was built so far. toHex runs the bytes through ByteDigest
 * and formats its result using format strings obtained from StringDecoder.
 */
package com.dx.mobile.risk.engine;

import com.dx.mobile.risk.engine.codec.com.security.shell._sre_.StringDecoder;

import java.nio.ByteBuffer;
import java.util.Iterator;

public class StringUtil {
    private static final String ENCODED_FORMAT = "JTAyeA==~~";

    /**
     * Example: separator ", " and elements a, b, c give "a, b, c", and no elements give an empty
     * string. A null iterable throws, because iterator() is called outside the try.
     */
    public static String join(CharSequence separator, Iterable<? extends CharSequence> elements) {
        final StringBuilder builder = new StringBuilder();
        Iterator<? extends CharSequence> iter = elements.iterator();
        try {
            while (iter.hasNext()) {
                builder.append(iter.next());
                if (iter.hasNext()) {
                    builder.append(separator);
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return builder.toString();
    }

    public static String joinArray(CharSequence separator, CharSequence... cs) {
        final StringBuilder builder = new StringBuilder();
        try {
            // The last element gets no separator after it. A null array throws
            // NullPointerException on cs.length inside the try, so the result is an empty string.
            for (int i = 0; i < cs.length; ++i) {
                if (i == cs.length - 1) {
                    builder.append(cs[i]);
                } else {
                    builder.append(cs[i]).append(separator);
                }
            }
        } catch (Throwable e){
            e.printStackTrace();
        }
        return builder.toString();
    }

    public static String toHex(byte[] bytes) {
        try{
            ByteDigest digest = new ByteDigest();
            digest.update(ByteBuffer.wrap(bytes));
            byte[] hash = digest.digest();
            // A null or empty digest, like any Throwable below, returns the fallback string
            // decoded from the same constant starting at index 9.
            if (hash == null || hash.length < 1) {
                return StringDecoder.decode(ENCODED_FORMAT, 9).toString();
            }
            StringBuilder sb = new StringBuilder();
            // Masking with 0xFF turns a negative byte into its 0 to 255 value before formatting;
            // for example, -1 becomes 255.
            for (byte b : hash) {
                sb.append(String.format(StringDecoder.decode(ENCODED_FORMAT, 0).toString(), b & 0xFF));
            }
            return sb.toString();
        }catch (Throwable t) {
            return StringDecoder.decode(ENCODED_FORMAT, 9).toString();
        }
    }

    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }
}
