/*
 * Static string helpers: random alphanumeric strings, an emptiness test, byte counts formatted as
 * K or M, and number parsing that falls back to 0.
 */
package cn.mibetia.supersdk.channel.utils;

import java.util.Random;

public final class StringUtil {
    private static Random randGen = new Random();
    private static char[] numbersAndLetters = ("0123456789abcdefghijklmnopqrstuvwxyz" +
            "0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZ").toCharArray();

    public static String randomString(int length) {
        // Lengths below 1 return null rather than an empty string.
        if (length < 1) {
            return null;
        }
        char[] randBuffer = new char[length];
        for (int i = 0; i < randBuffer.length; i++) {
            randBuffer[i] = numbersAndLetters[randGen.nextInt(71)];
        }
        return new String(randBuffer);
    }

    public static boolean isEmpty(String strSrc) {
        return (strSrc == null || strSrc.length() == 0) ? true : ("".equals(strSrc) ? true
                : false);
    }
    
    public static String convertSpace(long size) {
        // The branch test divides by 1000, so sizes under 1000 take K, while both branches scale
        // by 1024 and keep one decimal by rounding ten times the value: 512 gives 0.5K, 1536000
        // gives 1.5M.
        if ((size / 1000L) < 1L) {
            return String.valueOf(Math.round(size / 1024.0F * 10F) / 10F) + "K";
        }
        else {
            return String.valueOf(Math.round(size / 1024.0F / 1024.0F * 10F) / 10F) + "M";
        }
    }
    
    /**
     * Null, non-numeric or out-of-range text throws NumberFormatException, which is swallowed, so
     * 0 is returned.
     */
    public static long parseLong(String longStr) {
    	long result = 0;  
    	try {  
    		result = Long.parseLong(longStr);  
    	} catch (NumberFormatException e) {  
    	}  
    	return result;  
    }
    
    public static int parseInt(String intStr) {
    	int result = 0;  
    	try {  
    		result = Integer.parseInt(intStr);  
    	} catch (NumberFormatException e) {  
    	}  
    	return result;  
    }
}
