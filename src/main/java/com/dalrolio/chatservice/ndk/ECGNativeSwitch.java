/*
 * Six public static boolean switches, all false until other code sets them. Nothing here reads or
 * changes them.
 */
package com.dalrolio.chatservice.ndk;

/**
 * 游戏通过ECGNaviteAdapter推送的开关，ECGUtils读取
 */
public class ECGNativeSwitch {
    public static boolean sTimeLineCropDisable = false;
    public static boolean sTimeLineTranslateDisable = false;
    public static boolean sTimeLineCommentOptDisable = false;
    public static boolean sEnvelopeMessageEnable = false;
    public static boolean sFormatMessageDisable = false;
    public static boolean sScreenShotEnable = false;
}
