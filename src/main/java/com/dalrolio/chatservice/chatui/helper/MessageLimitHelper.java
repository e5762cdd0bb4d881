/*
 * Keeps static, process-wide limits for chat input and shows dialogs when they are exceeded.
 * Setters fill a global length limit, per-key length limits and per-key send intervals. isLimit
 * and getLimitInterval read those values, and the "ecg_chat_new_base_config" switch picks between
 * the global limit and the per-key limits. The two tip methods show a non-cancelable dialog with a
 * single confirm button, and only when given a live Activity.
 */
package com.dalrolio.chatservice.chatui.helper;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.dalrolio.chatservice.chatui.dialog.CustomDialog;
import com.dalrolio.chatservice.gswitch.SwitchManager;
import com.dalrolio.chatservice.model.LanguageManager;

import java.util.HashMap;
import java.util.Map;

/**
 * Message input limit helper
 */
public class MessageLimitHelper {
  /**
   * -1 disables the global check, because isLimit enforces the limit only when it is positive.
   */
  private static int sLimit = -1;
  private static Map<String, Integer> sLimitMap = new HashMap<>();

  private static Map<String, Integer> sendMessageIntervalLimitConfigMap = new HashMap<>();

  public static void setLimit(int limit) {
    sLimit = limit;
  }

  public static void setLimitMap(String str, Integer limit) {
    sLimitMap.put(str, limit);
  }

  public static void setSendTimeIntervalLimit(String str, Integer sendMessageInterval) {
    sendMessageIntervalLimitConfigMap.put(str, sendMessageInterval);
  }

  /**
   * check length limit
   */
  public static boolean isLimit(String str) {
    if (TextUtils.isEmpty(str)) {
      return false;
    }

    // Length is measured after trimming, so with a limit of 5 the text " hello " passes and
    // "hello!" fails.
    if (sLimit > 0 && str.trim().length() > sLimit) {
      return true;
    }
    return false;
  }

  /**
   * check length limit configured for the given key, 200 when none is set
   */
  public static boolean isLimit(String str, String timeIntervalKey) {
    if (TextUtils.isEmpty(str)) {
      return false;
    }
    // With the switch off, the key is ignored and the global limit applies.
    if (!SwitchManager.isEnable("ecg_chat_new_base_config")) {
      return isLimit(str);
    }
    int limit = 200;
    // A missing key or a stored 0 falls back to 200. For example, a key mapped to 300 lets 250
    // trimmed characters pass, while an unmapped key rejects them; a negative stored value
    // disables the check.
    if (sLimitMap.get(timeIntervalKey) != null && sLimitMap.get(timeIntervalKey) != 0) {
      limit = sLimitMap.get(timeIntervalKey);
    }
    if (limit > 0 && str.trim().length() > limit) {
      return true;
    }
    return false;
  }

  /**
   * Returns true only for a non-null, not-destroyed Activity; any other Context makes the tip
   * methods return without showing anything.
   */
  private static boolean checkActivity(Context context) {
    if (context == null) {
      return false;
    }
    if (!(context instanceof Activity)) {
      return false;
    }
    Activity mActivity = (Activity) context;
    if(mActivity == null){
      return false;
    }
    if(mActivity.isDestroyed()){
      return false;
    }
    return true;
  }

  public static void showLimitTip(Context context) {
    if (!checkActivity(context)) return;
    CustomDialog dialog = new CustomDialog(context);
    dialog.setCancelable(false);
    dialog.show();
    dialog.setTitle(null, LanguageManager.getLangByKey("560000"));
    dialog.setLeftButton(false);
    dialog.setRightButton(LanguageManager.getLangByKey("confirm"), true, new View.OnClickListener() {
      @Override
      public void onClick(View view) {
      }
    });
  }

  public static void showIntervalLimitTip(Context context, String timeIntervalKey) {
    if (!checkActivity(context)) {
      return;
    }
    CustomDialog dialog = new CustomDialog(context);
    dialog.setCancelable(false);
    dialog.show();
    // The key itself is passed as the argument to the language lookup for the tip text.
    dialog.setTitle(null, LanguageManager.getLangByKey("360820", timeIntervalKey));
    dialog.setLeftButton(false);
    dialog.setRightButton(LanguageManager.getLangByKey("confirm"), true, new View.OnClickListener() {
      @Override
      public void onClick(View view) {

      }
    });
  }

  /**
   * Returns 0 when nothing is configured, the key is absent or its value is null; otherwise it
   * returns the stored interval, so a key mapped to 5 gives 5.
   */
  public static int getLimitInterval(String key) {
    if (sendMessageIntervalLimitConfigMap.isEmpty()) {
      return 0;
    } else {
      if (sendMessageIntervalLimitConfigMap.containsKey(key)) {
        if (sendMessageIntervalLimitConfigMap.get(key) == null) {
          return 0;
        }
        return sendMessageIntervalLimitConfigMap.get(key);
      }
    }
    return 0;
  }
}
