/*
 * Two static methods that forward to StringUtil's parsers unchanged.
 */
package cn.mibetia.supersdk.util;

import cn.mibetia.supersdk.channel.utils.StringUtil;

/**
 * Number parsing that gives 0 for null or unparsable text.
 */
public class MathUtil {
    /**
     * Gives the same result as StringUtil.parseLong for every input, null included.
     */
    public static long stringToLong(String value) {
        return StringUtil.parseLong(value);
    }

    public static int stringToInt(String value) {
        return StringUtil.parseInt(value);
    }
}
