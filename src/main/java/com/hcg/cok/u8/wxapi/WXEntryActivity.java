/*
 * Activity the WeChat SDK comes back to: a fresh start and a new intent both go through handle,
 * which passes the intent to the share object's IWXAPI with this activity as event handler and
 * then finishes. Responses reach onResp and are forwarded to the WeChat share object; requests are
 * ignored.
 */
package com.hcg.cok.u8.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.mellaren.of.share.ShareManager;
import com.mellaren.of.share.WeChatShare;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

/**
 * WeChat answers a share by opening <package>.wxapi.WXEntryActivity. This one hands the answer to
 * the WeChat share handler and closes at once.
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {
    private static final String TAG = "WXEntryActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        handle(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent in step with the intent just handled when the activity is
        // reused.
        setIntent(intent);
        handle(intent);
    }

    private void handle(Intent intent) {
        try {
            WeChatShare share = ShareManager.getWeChatShare();
            IWXAPI api = share == null ? null : share.getApi();
            if (api != null) {
                // handleIntent calls back into onReq or onResp with the decoded message.
                api.handleIntent(intent, this);
            }
        } catch (Exception e) {
            Log.e(TAG, "handleIntent", e);
        }
        // finish runs whether or not the intent could be handled, so the empty activity does not
        // stay open.
        finish();
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        ShareManager.getWeChatShare().onShareResult(resp);
    }
}
