/*
 * Records red-envelope user actions and purchase checkpoints as analytics events. Each public
 * method first asks SwitchManager whether its named switch is disabled, and returns at once if it
 * is. Otherwise it fills a JSONObject with an "event" name and the call's details, then hands it
 * to redEnvelopeDot. redEnvelopeDot logs the JSON and posts it through JniController under one
 * shared category tag. Errors are logged, never rethrown, and nothing is returned, so callers can
 * use these as fire-and-forget hooks.
 */
package com.dalrolio.chatservice.dot;

import com.dalrolio.chatservice.chatui.log.SDKLog;
import com.dalrolio.chatservice.chatui.mamager.model.RedPackagePayItem;
import com.dalrolio.chatservice.controller.JniController;
import com.dalrolio.chatservice.gswitch.SwitchManager;

import org.json.JSONException;
import org.json.JSONObject;

public class RedPackageDot {
    private static String TAG = "RedPackageDot";
    /**
     * Passed as the first argument to every postEventlog call, so all events from this class land
     * under one category.
     */
    private static final String DOT_TAG = "ECGSendRedEnvelope";

    public static void clickRedPackage(){
        try {
            // Checking the switch before building the JSON means that, when it is disabled, no
            // object is made and nothing is posted.
            if(SwitchManager.isDisable("ecg_chat_send_red_envelope_log_click")){
                return;
            }
            JSONObject logObj = new JSONObject();
            logObj.put("event", "clickRedEnvelope");
            redEnvelopeDot(logObj);
        }catch (JSONException e){
            SDKLog.e(TAG, "clickRedPackage err:", e);
        }
    }

    public static void clickRedEnvelopeGift(){
        try {
            // This key differs from the one in clickRedPackage, so the two clicks can be turned
            // off separately.
            if(SwitchManager.isDisable("ecg_chat_send_red_envelope_log_click_switch")){
                return;
            }
            JSONObject logObj = new JSONObject();
            logObj.put("event", "clickRedEnvelopeGift");
            redEnvelopeDot(logObj);
        }catch (Exception e){
            SDKLog.e(TAG, "clickRedEnvelopeGift err:", e);
        }
    }


    public static void selectRedEnvelopeGift(RedPackagePayItem item){
        try {
            if(SwitchManager.isDisable("ecg_chat_send_red_envelope_log_select_gift")){
                return;
            }
            JSONObject logObj = new JSONObject();
            logObj.put("event", "selectRedEnvelopeGift");
            // These key names, including gold_doller, are exactly what the posted JSON carries, so
            // renaming one changes the data consumers receive.
            logObj.put("dollar", item.getDollar());
            logObj.put("gold_doller", item.getGoldDollar());
            logObj.put("id", item.getId());
            logObj.put("packetGold", item.getPacketGold());
            logObj.put("price", item.getPrice());
            logObj.put("product_id", item.getProductId());
            redEnvelopeDot(logObj);
        }catch (Exception e){
            SDKLog.e(TAG, "clickRedEnvelopeGift err:", e);
        }
    }

    public static void buyRedEnvelopeItemIdIsNull(){
        try {
            // The next five methods share this switch and the event name sendRedEnvelopeDetail, so
            // one switch turns them all off, and a consumer tells them apart by which extra key is
            // present.
            if(SwitchManager.isDisable("ecg_chat_send_red_envelope_log_detail")){
                return;
            }
            JSONObject logObj = new JSONObject();
            logObj.put("event", "sendRedEnvelopeDetail");
            // The value 1 only marks that this case happened; the key itself identifies it.
            logObj.put("buyRedEnvelopeItemIdIsNull", 1);
            redEnvelopeDot(logObj);
        }catch (Exception e){
            SDKLog.e(TAG, "buyRedEnvelopeItemIdIsNull err:", e);
        }
    }

    public static void buyRedEnvelopeResultIsNull(String buyGoldPayCallBack){
        try {
            if(SwitchManager.isDisable("ecg_chat_send_red_envelope_log_detail")){
                return;
            }
            JSONObject logObj = new JSONObject();
            logObj.put("event", "sendRedEnvelopeDetail");
            logObj.put("buyRedEnvelopeResultIsNull", 1);
            logObj.put("buyGoldPayCallBack", buyGoldPayCallBack);
            redEnvelopeDot(logObj);
        }catch (Exception e){
            SDKLog.e(TAG, "buyRedEnvelopeResultIsNull err:", e);
        }
    }

    public static void sendRedEnvelopeSwitch(boolean openOrClosed){
        try {
            if(SwitchManager.isDisable("ecg_chat_send_red_envelope_log_detail")){
                return;
            }
            JSONObject logObj = new JSONObject();
            logObj.put("event", "sendRedEnvelopeDetail");
            // The boolean is sent as 1 or 0 rather than true or false.
            logObj.put("sendRedEnvelopeSwitch", openOrClosed ? 1 : 0);
            redEnvelopeDot(logObj);
        }catch (Exception e){
            SDKLog.e(TAG, "sendRedEnvelopeSwitch err:", e);
        }
    }

    public static void userCanBuyRedEnvelopeNum(int redEnvelopeNum){
        try {
            if(SwitchManager.isDisable("ecg_chat_send_red_envelope_log_detail")){
                return;
            }
            JSONObject logObj = new JSONObject();
            logObj.put("event", "sendRedEnvelopeDetail");
            logObj.put("userCanBuyRedEnvelopeNum", redEnvelopeNum);
            redEnvelopeDot(logObj);
        }catch (Exception e){
            SDKLog.e(TAG, "userCanBuyRedEnvelopeNum err:", e);
        }
    }

    public static void redEnvelopeBuyListIsNull(String payData){
        try {
            if(SwitchManager.isDisable("ecg_chat_send_red_envelope_log_detail")){
                return;
            }
            JSONObject logObj = new JSONObject();
            logObj.put("event", "sendRedEnvelopeDetail");
            logObj.put("redEnvelopeBuyListIsNull", 1);
            // The raw pay data is attached so the empty-list case can be inspected later.
            logObj.put("getRedEnvelopePayData", payData);
            redEnvelopeDot(logObj);
        }catch (Exception e){
            SDKLog.e(TAG, "redEnvelopeBuyListIsNull err:", e);
        }
    }

    /**
     * Only JSONException is caught here, so an exception from item.getId(), such as one caused by
     * a null item, reaches the caller.
     */
    public static void bugRedPackage(RedPackagePayItem item, int redPacketType, int redPacketSize, String msg){
        try {
            if(SwitchManager.isDisable("ecg_chat_send_red_envelope_log_buy")){
                return;
            }
            JSONObject logObj = new JSONObject();
            logObj.put("event", "buyRedEnvelope");
            logObj.put("itemid", item.getId());
            logObj.put("redPacketType", redPacketType);
            logObj.put("redPacketSize", redPacketSize);
            logObj.put("msg", msg);
            redEnvelopeDot(logObj);
        }catch (JSONException e){
            SDKLog.e(TAG, "bugRedPackage err:", e);
        }
    }

    public static void bugRedPackageResult(String param){
        try {
            if(SwitchManager.isDisable("ecg_chat_send_red_envelope_log_buy")){
                return;
            }
            JSONObject logObj = new JSONObject();
            logObj.put("event", "buyRedEnvelopeResult");
            logObj.put("param", param);
            redEnvelopeDot(logObj);
        }catch (JSONException e){
            SDKLog.e(TAG, "bugRedPackageResult err:", e);
        }
    }



    /**
     * Common sink: serializes once, so the debug log and the posted payload are the same string.
     */
    private static void redEnvelopeDot(JSONObject logObj){
        String logStr = logObj.toString();
        SDKLog.d(TAG, "red package dot result:" + logStr);
        // The argument order is the category tag, then the JSON text.
        JniController.getInstance().excuteJNIVoidMethod("postEventlog",new Object[]{DOT_TAG, logStr});
    }

}
