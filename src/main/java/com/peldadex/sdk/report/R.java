package com.peldadex.sdk.report;

/**
 * 资源ID常量
 */
public final class R {

    private R() {
    }

    public static final class color {

        private color() {
        }

        public static int background_light_dark = 2131034160;

        public static int black = 2131034166;

        public static int colorAccent = 2131034195;

        public static int colorControlActivated = 2131034196;

        public static int colorPrimaryDark = 2131034198;

        public static int colorSplashBackground = 2131034199;

        public static int colorToolbarText = 2131034200;

        public static int colorTransparent = 2131034201;

        public static int defaultDivisionLine = 2131034231;

        public static int defaultHintText = 2131034232;

        public static int defaultLinkText = 2131034233;

        public static int defaultMainText = 2131034234;

        public static int switch_blue = 2131034689;

        public static int w1 = 2131034748;

        public static int w2 = 2131034749;

        public static int w3 = 2131034750;

        public static int w4 = 2131034751;

        public static int w5 = 2131034752;

        public static int white = 2131034755;
    }

    public static final class dimen {

        private dimen() {
        }

        public static int mohist_utility_large_pad_min_height = 2131100141;

        public static int mohist_utility_large_pad_min_width = 2131100142;
    }

    public static final class id {

        private id() {
        }

        public static int text_tip = 2131232223;

        public static int thinking_analytics_tag_view_fragment_name = 2131232230;

        public static int thinking_analytics_tag_view_id = 2131232231;

        public static int thinking_analytics_tag_view_ignored = 2131232232;

        public static int thinking_analytics_tag_view_onclick_timestamp = 2131232233;

        public static int thinking_analytics_tag_view_properties = 2131232234;

        public static int thinking_analytics_tag_view_value = 2131232235;
    }

    public static final class layout {

        private layout() {
        }

        public static int activity_simulate = 2131427382;
    }

    public static final class string {

        private string() {
        }

        public static int app_name = 2131755108;

        public static int hours_ago = 2131755170;

        public static int just_now = 2131755245;

        public static int minutes_ago = 2131755261;
    }
}
