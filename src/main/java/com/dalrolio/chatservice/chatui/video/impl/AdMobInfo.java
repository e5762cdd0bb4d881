/*
 * Turns a video file path into display attributes by reading the part between the last "/" and the
 * last "." as "&"-separated key=value pairs. parse is the only code that fills the fields, and
 * callers read the duration and the orientation from its result. Malformed input or a parse error
 * gives back an instance whose remaining fields stay null or 0, rather than throwing.
 */
package com.dalrolio.chatservice.chatui.video.impl;

import android.text.TextUtils;

import com.dalrolio.chatservice.chatui.log.SDKLog;

/**
 * 从视频文件名（最后一个"/"与最后一个"."之间）解析属性：
 * .../name=xxx&width=16&height=9&duration=30.mov
 */
public class AdMobInfo {
    private static final String TAG = "AdMobInfo";
    protected String name;
    protected int width;
    protected int height;
    protected int duration;

    /**
     * For ".../name=intro&width=16&height=9&duration=30.mov" the segment
     * "name=intro&width=16&height=9&duration=30" yields width 16, height 9 and duration 30. A path
     * with no "/", with no ".", or whose last "." comes before its last "/" returns the empty
     * instance.
     */
    public static AdMobInfo parse(String aPath) {
        AdMobInfo info = new AdMobInfo();
        try {
            if (TextUtils.isEmpty(aPath)) {
                return info;
            }
            int lastIndex = aPath.length() - 1;
            int slashIndex = aPath.lastIndexOf("/");
            if (slashIndex < 0 || slashIndex > lastIndex) {
                return info;
            }
            int dotIndex = aPath.lastIndexOf(".");
            if (dotIndex < 0 || dotIndex > lastIndex || dotIndex < slashIndex) {
                return info;
            }

            String media = aPath.substring(slashIndex + 1, dotIndex);
            if (TextUtils.isEmpty(media)) {
                return info;
            }

            String[] propertyValues = media.split("&");
            if (propertyValues == null || propertyValues.length == 0) {
                return info;
            }
            for (String propertyValue : propertyValues) {
                String[] pv = propertyValue.split("=");
                // Pieces such as "width=" or "a=b=c" do not split into exactly two parts, so they
                // are skipped. Unknown keys are ignored.
                if (pv == null || pv.length != 2) {
                    continue;
                }
                if ("name".equals(pv[0])) {
                    info.name = pv[1];
                } else if ("width".equals(pv[0])) {
                    // A non-numeric value throws here. The catch logs it, and any fields set
                    // before it are kept.
                    info.width = Integer.parseInt(pv[1]);
                } else if ("height".equals(pv[0])) {
                    info.height = Integer.parseInt(pv[1]);
                } else if ("duration".equals(pv[0])) {
                    info.duration = Integer.parseInt(pv[1]);
                }
            }
            SDKLog.d(TAG, "parse info:" + info);
        } catch (Exception e) {
            SDKLog.e(TAG, "parse err:", e);
        }
        return info;
    }

    public int getDuration() {
        return duration;
    }

    /**
     * Equal sizes, including both left at 0, count as not landscape.
     */
    public boolean isLandscape() {
        return width > height;
    }

    @Override
    public String toString() {
        return "AdMobInfo{" +
                "name='" + name + '\'' +
                ", width=" + width +
                ", height=" + height +
                ", duration=" + duration +
                '}';
    }
}
