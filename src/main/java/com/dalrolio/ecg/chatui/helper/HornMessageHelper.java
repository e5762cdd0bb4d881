/*
 * Decides whether a horn message may be sent and reports the answer through
 * Listener.onResult(confirm, useCorn). checkHorn first requires a zero horn ban time, then asks
 * the game for a price. A price of 0 is free, and a first-time user must confirm through a dialog.
 * A positive price is paid in corn: a first-time corn user sees a price dialog that re-checks the
 * balance when clicked, and anyone without enough corn sees a notice dialog.
 */
package com.dalrolio.ecg.chatui.helper;

import android.content.Context;
import android.util.Log;
import android.view.View;

import com.dalrolio.chatservice.model.ConfigManager;
import com.dalrolio.chatservice.model.LanguageManager;
import com.dalrolio.ecg.chatui.dialog.HornMessageDialog;
import com.dalrolio.ecg.chatui.skin.R;

public class HornMessageHelper {
    private static final String TAG = "HornMessageHelper";

    /**
     * A null listener, a nonzero ban time or any later exception ends in onResult(false, false). A
     * negative price matches neither branch, so no callback is made.
     */
    public static void checkHorn(Context context, Listener listener) {
        try {
            if (listener == null) throw new NullPointerException("Listener is null!");
            if (!checkSupport()) {
                throw new UnsupportedOperationException("UnSupport horn message!");
            }
            int price = GameAction.isHornEnough();
            if (price == 0) {
                if (isFirstUse()) {
                    showHornMessageConfirm(context, listener);
                } else {
                    listener.onResult(true, false);
                }
            } else if (price > 0) {
                if (isFirstUseCorn()) {
                    showHornMessage(context, price, listener);
                } else if (hasCorn(price)) {
                    listener.onResult(true, true);
                } else {
                    showHornMessage(context, false, listener);
                }
            }
        } catch (Exception e) {
            Log.e(TAG, "checkHorn", e);
            if (listener != null)
                listener.onResult(false, false);
        }
    }

    private static boolean checkSupport() {
        return GameAction.getHornBanedTime() == 0;
    }

    private static boolean hasCorn(int price) {
        return GameAction.isCornEnough(price);
    }

    private static boolean isFirstUse() {
        return ConfigManager.isFirstUserHorn;
    }

    private static boolean isFirstUseCorn() {
        return ConfigManager.isFirstUserCornForHorn;
    }

    /**
     * The click re-checks the corn balance rather than trusting the earlier check. If it is enough
     * the result is (true, true); otherwise the notice dialog is shown.
     */
    private static void showHornMessage(Context context, int price, Listener listener) {
        String content = LanguageManager.getLangByKey("105332", LanguageManager.getLangByKey("104371"));
        final int price2 = price;
        showHornMessageDialog(context, content, true, true, price, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (GameAction.isCornEnough(price2)) {
                    if (listener != null)
                        listener.onResult(true, true);
                } else {
                    showHornMessage(context, false, listener);
                }

            }
        }, null);
    }

    /**
     * Shows the notice text with no click listener, so this path never calls the listener.
     */
    private static void showHornMessage(Context context, boolean bTip, Listener listener) {
        showHornMessageDialog(context, LanguageManager.getLangByKey("104912"), bTip, false, 0, null, null);
    }

    private static void showHornMessageConfirm(Context context, Listener listener) {
        String content = LanguageManager.getLangByKey("105332", LanguageManager.getLangByKey("104371"));
        showHornMessageDialog(context, content, true, false, 0, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (listener != null)
                    listener.onResult(true, false);
            }
        }, null);
    }


    /**
     * The dialog can be cancelled by back or by an outside touch. Closing it that way skips the
     * click listener, so no result is reported.
     */
    private static void showHornMessageDialog(Context context, String content, boolean showConfirm, boolean checkCorn, int price, View.OnClickListener listener, View.OnClickListener leftListener) {
        HornMessageDialog dialog = new HornMessageDialog(context, R.style.EcgFullScreenDialog);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.showHornMessageDialog(content, showConfirm, checkCorn, price, listener, leftListener);
    }

    public interface Listener {
        void onResult(boolean confirm, boolean useCorn);
    }
}
