/*
 * Holds process-wide UI state in static fields: the game activity, its application context, and
 * the screen size and density read once in init. Resource lookups by name and the dp/sp/px
 * conversions read these fields, so init must run before them.
 */
package com.dalrolio.chatservice.chatui.mamager;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.dalrolio.chatservice.chatui.log.SDKLog;

public class UIManager {

    private static final String TAG = "UIManager";

    /**
     * 主线程的handler
     */
    private static Handler sMainHandler = new Handler(Looper.getMainLooper());

    /**
     * Set by init and not cleared in this class.
     */
    private static Activity sGameActivity;


    /**
     * Application context of the activity given to init; every name lookup resolves against it.
     */
    private static Context sContext;

    private static int sScreenWidth;

    private static int sScreenHeight;

    /**
     * Stays 0 until init runs, so dpToPx and spToPx return 0 before then.
     */
    private static float sScreenDensity;

    /**
     * True only for a non-null activity that is not finishing.
     */
    public static boolean checkActivity(Activity activity) {
        return activity != null && !activity.isFinishing();
    }

    /**
     * Adding 0.5 before truncating rounds positive values to the nearest integer; 10 dp at density
     * 2.75 gives 27.5 + 0.5 = 28 px.
     */
    public static int dpToPx(float dp) {
        return (int) (dp * sScreenDensity + 0.5F);
    }

    public static int getColorId(String name) {
        return getId(sContext, "color", name);
    }

    public static Context getContext() {
        return sContext;
    }

    public static int getDrawableId(String name) {
        return getId(sContext, "drawable", name);
    }

    public static Activity getGameActivity() {
        return sGameActivity;
    }

    /**
     * Looks up a resource id by name and type in the context's package; returns 0 for an empty
     * name, an unknown name, or an exception.
     */
    public static int getId(Context context, String defType, String name) {
        try {
            if (TextUtils.isEmpty(name)) {
                return 0;
            }
            return context.getResources()
                    .getIdentifier(name, defType, context.getPackageName());
        } catch (Exception e) {
            return 0;
        }
    }

    public static Handler getMainHandler() {
        return sMainHandler;
    }

    public static float getScreenDensity() {
        return sScreenDensity;
    }

    public static int getScreenHeight() {
        return sScreenHeight;
    }

    public static int getScreenWidth() {
        return sScreenWidth;
    }


    /**
     * The id is resolved through sContext but the text through the given context; an unknown name
     * gives id 0, which Context.getString rejects with Resources.NotFoundException.
     */
    public static String getString(Context context, String name) {
        return context.getString(getStringId(name));
    }

    public static int getStringId(String name) {
        return getId(sContext, "string", name);
    }

    /**
     * Keeps the activity and its application context, then reads the screen metrics once.
     */
    public static void init(Activity context) {
        sGameActivity = context;
        sContext = context.getApplicationContext();
        initScreenConfig();
    }

    private static void initScreenConfig() {
        DisplayMetrics metrics = new DisplayMetrics();
        WindowManager wm = (WindowManager) sContext
                .getSystemService(Context.WINDOW_SERVICE);
        // The metrics are read only here, so the stored values stay as they were at init.
        wm.getDefaultDisplay().getMetrics(metrics);

        sScreenWidth = metrics.widthPixels;
        sScreenHeight = metrics.heightPixels;
        sScreenDensity = metrics.density;
        SDKLog.d(TAG, "screenWidth:" + sScreenWidth + ", screenHeight:" + sScreenHeight
                + ", screenDensity" + sScreenDensity);
    }

    /**
     * 100 px at density 3.0 gives 33.3 + 0.5, truncated to 33 dp.
     */
    public static int pxToDp(float pxValue) {
        return (int) (pxValue / sScreenDensity + 0.5F);
    }

    /**
     * Scales by the same display density as dpToPx.
     */
    public static int spToPx(float spValue) {
        return (int) (spValue * sScreenDensity + 0.5F);
    }
}
