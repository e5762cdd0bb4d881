/*
 * Passes the reporting hooks of the IPoint interface on to the ReportHelper singleton. Logout,
 * pause, resume and destroy are forwarded unconditionally. Login, register and purchase are
 * forwarded only when the success flag is true. Purchases are first repacked into an FcOrderInfo
 * with the price in cents. Several hooks, including the JSONObject variant of reportCustom, do
 * nothing.
 */
package com.peldadex.sdk.adreport;

import com.peldadex.sdk.PayParams;
import com.peldadex.sdk.adreport.bean.FcOrderInfo;
import com.peldadex.sdk.bean.UToken;
import com.peldadex.sdk.protocol.IPoint;
import com.peldadex.sdk.utils.XmToken;

import java.math.BigDecimal;

import org.json.JSONObject;

public class FCReporter implements IPoint {
    @Override
    public boolean isSupportMethod(String action) {
        return false;
    }

    @Override
    public void reportCustom(String action, String attach) {
        // Only this String overload reaches ReportHelper; the JSONObject overload below drops its
        // arguments.
        ReportHelper.getInstance().reportCustom(action,attach);
    }

    @Override
    public void reportCustom(String action, JSONObject attach) {

    }

    @Override
    public void onInit() {

    }

    @Override
    public void onLinkUser(String uid) {

    }

    @Override
    public void onLinkUserFinished(UToken uToken, boolean success) {

    }

    @Override
    public void onLoginStart() {

    }

    @Override
    public void onLoginFinished(UToken uToken, boolean success) {
        // Failed logins are not reported; the second argument is always an empty string here.
        if (success) {
            ReportHelper.getInstance().onLoginFinished(uToken.getUserID(),"",success);
        }
    }

    @Override
    public void onLogout() {
        ReportHelper.getInstance().onLogout();
    }

    @Override
    public void onPause() {
        ReportHelper.getInstance().onPause();
    }

    @Override
    public void onPurchaseStart() {

    }

    @Override
    public void onPurchaseFinished(PayParams payParams, boolean success) {
        if (success) {
            // Going through Double.toString and BigDecimal keeps the decimal digits exact, so 0.29
            // becomes 29, whereas 0.29 * 100 in double arithmetic gives 28.999999999999996 and
            // truncates to 28; intValue still drops anything below a cent, so 1.005 gives 100.
            int amountInt=new BigDecimal(Double.toString(payParams.getPrice())).multiply(new BigDecimal(Integer.toString(100))).intValue();
            FcOrderInfo orderInfo = new FcOrderInfo();
            orderInfo.setOrderId(payParams.getOrderID());
            // The uid comes from the XmToken singleton rather than from payParams, so it reflects
            // whichever user XmToken currently holds.
            orderInfo.setUid(String.valueOf(XmToken.getInstance().getUserId()));
            orderInfo.setProductId(payParams.getProductId());
            orderInfo.setProductName(payParams.getProductName());
            orderInfo.setPrice(amountInt);
            orderInfo.setCurrency(payParams.getCurrencyType());
            orderInfo.setRoleId(payParams.getRoleId());
            orderInfo.setServerId(payParams.getServerId());
            orderInfo.setCreateTime("创建订单时间戳");
            orderInfo.setPayType("支付类型");
            ReportHelper.getInstance().onPurchaseFinished(orderInfo,success);
        }
    }

    @Override
    public void onRegister(UToken uToken, boolean success) {
        if (success) {
            ReportHelper.getInstance().onRegister(uToken.getUserID(),"",success);
        }
    }

    @Override
    public void onResume() {
        ReportHelper.getInstance().onResume();
    }

    @Override
    public void onDestory() {
        ReportHelper.getInstance().onDestory();
    }
}
