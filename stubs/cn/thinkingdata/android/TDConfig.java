// Stand-in for the ThinkingData analytics SDK (cn.thinkingdata.android), which the registry does
// not serve (cn.thinkingdata.android:ThinkingAnalyticsSDK asked at 2.7.0, 2.8.3, 3.0.0).
package cn.thinkingdata.android;

import android.content.Context;

public class TDConfig {
    final Context context;
    final String appId;
    final String serverUrl;

    private TDConfig(Context context, String appId, String serverUrl) {
        this.context = context.getApplicationContext();
        this.appId = appId;
        this.serverUrl = serverUrl;
    }

    public static TDConfig getInstance(Context context, String appId, String serverUrl) {
        return new TDConfig(context, appId, serverUrl);
    }
}
