/*
 * Runs the app's real entry point under Robolectric with its outside services on local ports, and
 * prints each step instead of asserting. It starts the SDK server on the port named in the SDK
 * config, an account server that checks tokens against it, and a BI server whose URLs go into the
 * manifest meta-data. It then finds the launcher activity through the package manager, prints the
 * visible texts, and taps the dialog's positive button if one is showing. Finally it waits for the
 * SDK init and prints the game's calls and selected logs.
 */
package com.mellaren.of.kings;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bi.demo.stub.BiServerStub;
import com.hcg.server.account.GameAccountServer;
import com.peldadex.sdk.report.ReporterAssetsUtils;

import java.util.Map;

import org.cocos2dx.lib.NativeGame;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import stub.peldadex.PeldaDexServer;

/**
 * The program's start (README "Start"), not a test: runs the manifest's Application and its
 * MAIN/LAUNCHER activity in Robolectric with the native-game stand-in, prints what the screen
 * shows, agrees to the consent dialog and prints what follows (the game's calls, the SDK's init).
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // the publisher's server where the SDK's config points, and the game's account server
        Map<String, String> config = ReporterAssetsUtils.obtainAssetsConfigs(app, "peldadex_developer_config.properties");
        PeldaDexServer sdkServer = new PeldaDexServer(config.get("PeldaDex_APPKEY"), config.get("PeldaDex_PUBKEY"), config.get("PeldaDex_PRIKEY"));
        sdkServer.start(Integer.parseInt(config.get("PeldaDexSERVER_URL").replaceAll(".*:(\\d+)/.*", "$1")));
        // Accepts a token only if the SDK server has that account and the token is its current
        // access token.
        GameAccountServer accountServer = new GameAccountServer((uid, token) -> sdkServer.getAccount(Long.parseLong(uid)) != null
                && token.equals(sdkServer.getAccount(Long.parseLong(uid)).accessToken));
        accountServer.start();
        NativeGame.set("nativeGetAccountUrl", accountServer.url());
        // the BI servers, where the manifest's BI settings are pointed
        BiServerStub biServer = new BiServerStub();
        biServer.start();
        // Edits the manifest's meta-data Bundle in place, so the BI settings read at start point
        // at the local server.
        Bundle meta = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData;
        meta.putString("BI_URL", biServer.collectUrl());
        meta.putString("BI_SWITCH_URL", biServer.switchUrl());
        // The launch intent names the manifest's MAIN/LAUNCHER activity, so building from it
        // starts the same activity a device would.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        System.out.println("Application: " + app.getClass().getName());
        System.out.println("Launcher: " + launch.getComponent().getClassName());
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        System.out.println("Screen:");
        // Prints the dialog's views when one is showing, otherwise the activity's.
        print(dialog != null && dialog.isShowing() ? dialog.getWindow().getDecorView() : activity.getWindow().getDecorView(), "  ");
        if (dialog instanceof AlertDialog && dialog.isShowing()) {
            System.out.println("> tap \"" + ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).getText() + "\"");
            ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            // Waits up to 50 rounds, each 100 ms of looper time plus 100 ms of real time (about 5
            // s in all), for the SDK's "init result" log.
            for (int i = 0; i < 50 && !initDone(); i++) {
                shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
                Thread.sleep(100);
            }
        }
        // Lets queued GL-thread work reach NativeGame before its calls are printed.
        NativeGame.awaitGLThread();
        System.out.println("Game was told: " + NativeGame.calls());
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            // && binds tighter than ||, so every COK_UB line is printed, but SDK lines only when
            // they start with "init result".
            if (item.tag.equals("COK_UB") || item.tag.equals("PeldaDexSDK") && item.msg.startsWith("init result")) {
                System.out.println(item.tag + ": " + item.msg);
            }
        }
        System.out.println("BI switch queries: " + biServer.switchRequests().size());
        System.out.println("Activity finishing: " + activity.isFinishing());
        sdkServer.shutdown();
        accountServer.shutdown();
        biServer.shutdown();
    }

    private static boolean initDone() {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("PeldaDexSDK")) {
            if (item.msg.startsWith("init result")) {
                return true;
            }
        }
        return false;
    }

    private static void print(View view, String indent) {
        // Hidden views are skipped together with their whole subtrees. The indent is passed on
        // unchanged, so the output stays flat.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(indent + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent);
            }
        }
    }
}
