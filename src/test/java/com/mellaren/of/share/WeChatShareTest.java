/*
 * Exercises the WeChat share through the WeChat open SDK's own message channel. installWeChat
 * registers com.tencent.mm signed with WECHAT_CERT, the share request is read back from the intent
 * the SDK starts, and answerFromWeChat sends a response to WXEntryActivity through the SDK and
 * runs that activity. With the h5_native_share_android switch on, an answer with the request's
 * transaction id reaches the share listener. With it off, an answer goes to the game through
 * notifyShareResult. Without the package, a localized alert is shown and the listener gets
 * failure.
 */
package com.mellaren.of.share;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Bundle;
import android.widget.TextView;

import com.dalrolio.chatservice.gswitch.SwitchManager;
import com.hcg.cok.u8.wxapi.WXEntryActivity;
import com.mellaren.of.weixin.WeixinUtil;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;

import org.cocos2dx.lib.NativeGame;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class WeChatShareTest {
    /** The certificate the WeChat app is signed with, as its SDK checks it. */
    private static final String WECHAT_CERT = "308202eb30820254a00302010202044d36f7a4300d06092a864886f70d01010505003081b9310b3009060355"
            + "04061302383631123010060355040813094775616e67646f6e673111300f060355040713085368656e7a6865"
            + "6e31353033060355040a132c54656e63656e7420546563686e6f6c6f6779285368656e7a68656e2920436f6d"
            + "70616e79204c696d69746564313a3038060355040b133154656e63656e74204775616e677a686f7520526573"
            + "656172636820616e6420446576656c6f706d656e742043656e7465723110300e0603550403130754656e6365"
            + "6e74301e170d3131303131393134333933325a170d3431303131313134333933325a3081b9310b3009060355"
            + "04061302383631123010060355040813094775616e67646f6e673111300f060355040713085368656e7a6865"
            + "6e31353033060355040a132c54656e63656e7420546563686e6f6c6f6779285368656e7a68656e2920436f6d"
            + "70616e79204c696d69746564313a3038060355040b133154656e63656e74204775616e677a686f7520526573"
            + "656172636820616e6420446576656c6f706d656e742043656e7465723110300e0603550403130754656e6365"
            + "6e7430819f300d06092a864886f70d010101050003818d0030818902818100c05f34b231b083fb1323670bfb"
            + "e7bdab40c0c0a6efc87ef2072a1ff0d60cc67c8edb0d0847f210bea6cbfaa241be70c86daf56be08b723c859"
            + "e52428a064555d80db448cdcacc1aea2501eba06f8bad12a4fa49d85cacd7abeb68945a5cb5e061629b52e32"
            + "54c373550ee4e40cb7c8ae6f7a8151ccd8df582d446f39ae0c5e930203010001300d06092a864886f70d0101"
            + "050500038181009c8d9d7f2f908c42081b4c764c377109a8b2c70582422125ce545842d5f520aea69550b6bd"
            + "8bfd94e987b75a3077eb04ad341f481aac266e89d3864456e69fba13df018acdc168b9a19dfd7ad9d9cc6f6a"
            + "ce57c746515f71234df3a053e33ba93ece5cd0fc15f3e389a3f365588a9fcb439e069d3629cd7732a13fff7b"
            + "891499";

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        NativeGame.reset();
        NativeGame.set("getLang:132221", "WeChat is not installed");
    }

    private static void installWeChat() {
        PackageInfo info = new PackageInfo();
        info.packageName = "com.tencent.mm";
        // The package's only signature is WECHAT_CERT, which the SDK checks before it sends to the
        // app.
        info.signatures = new Signature[]{new Signature(WECHAT_CERT)};
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }

    /** WeChat's answer to a share, sent to this app's entry activity the way WeChat sends it. */
    private void answerFromWeChat(String transaction, int errCode) {
        SendMessageToWX.Resp resp = new SendMessageToWX.Resp();
        resp.transaction = transaction;
        resp.errCode = errCode;
        Bundle bundle = new Bundle();
        // The response is written into a bundle in the SDK's own format, so the entry activity
        // parses it back with the SDK's code.
        resp.toBundle(bundle);
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = app.getPackageName();
        args.targetClassName = WXEntryActivity.class.getName();
        args.token = "com.tencent.mm.openapi.token";
        args.bundle = bundle;
        // send starts the target activity from the application, so the resulting intent is taken
        // from the application's shadow rather than delivered.
        MMessageActV2.send(app, args);
        // The captured intent also gets wx_token_key with the same token, and is then used to
        // build WXEntryActivity and take it through setup, so the answer is handled during create.
        Intent answer = shadowOf(app).getNextStartedActivity().putExtra("wx_token_key", "com.tencent.mm.openapi.token");
        Robolectric.buildActivity(WXEntryActivity.class, answer).setup();
    }

    @Test
    public void shareToMomentsAndGetWeChatsAnswer() {
        installWeChat();
        SwitchManager.setNativeSwitch("h5_native_share_android", true);
        ShareTests.startGame(new Intent());
        ShareTests.Results results = new ShareTests.Results();
        // Type 4 with title, description and link is sent to the timeline scene, as the assertion
        // on sent.scene shows.
        ShareContent content = new ShareContent(4, "My castle", "Level 30 now", "https://game.example/c/9", null);
        ShareManager.create(content, results).share(content);
        ShareTests.drain();

        // The SDK starts an activity in com.tencent.mm, and the request's extras are read back
        // into a Req with fromBundle.
        Intent request = shadowOf(app).getNextStartedActivity();
        assertEquals("com.tencent.mm", request.getComponent().getPackageName());
        SendMessageToWX.Req sent = new SendMessageToWX.Req();
        sent.fromBundle(request.getExtras());
        assertEquals(SendMessageToWX.Req.WXSceneTimeline, sent.scene);
        assertEquals("My castle", sent.message.title);

        // The answer reuses the request's own transaction id, and with ERR_OK the listener gets
        // {4, 1}.
        answerFromWeChat(sent.transaction, BaseResp.ErrCode.ERR_OK);
        assertArrayEquals(new int[]{4, 1}, results.last());
    }

    @Test
    public void oldApiAnswerGoesToTheGame() {
        // The switch is set before the game starts, so the game is already in the older mode at
        // setup.
        SwitchManager.setNativeSwitch("h5_native_share_android", false);
        ShareTests.startGame(new Intent());

        // No share is in progress here. A cancel answer for transaction cok_1 still reaches the
        // game as WeixinUtil.WEIXIN_TYPE with result 3.
        answerFromWeChat("cok_1", BaseResp.ErrCode.ERR_USER_CANCEL);
        assertArrayEquals(new Object[]{WeixinUtil.WEIXIN_TYPE, 3}, NativeGame.lastCall("notifyShareResult"));
    }

    @Test
    public void withoutWeChatTheUserIsTold() {
        ShareTests.startGame(new Intent());
        ShareTests.Results results = new ShareTests.Results();
        // WeChat is not installed in this test, so type 2 takes the alert path and the listener
        // gets {2, 2}.
        ShareContent content = new ShareContent(2, "My castle", null, null);
        ShareManager.create(content, results).share(content);
        ShareTests.drain();

        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(dialog);
        assertEquals("WeChat is not installed",
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        assertArrayEquals(new int[]{2, 2}, results.last());
    }
}
