/*
 * Bridges the game-facing PeldaDexSDK layer to the MiGamePlatform SDK. initSDK applies login
 * settings and starts the platform with a single listener. That listener turns each platform
 * result code into a PeldaDexSDK callback. initSDK also hooks activity lifecycle and
 * external-activity events into MiGameSdk. The other public methods are thin requests (login, pay,
 * share, link, product query) whose outcomes come back through that listener rather than as return
 * values. Visitor binding spans both sides: the platform reports a linked user, and the listener
 * then asks PeldaDexLoginController to bind it to the current tourist account on the server.
 */
package com.peldadex.sdk;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

import com.xiaomi.mgp.sdk.MiGamePlatform;
import com.xiaomi.mgp.sdk.MiGameSdk;
import com.xiaomi.mgp.sdk.OnVisitorLinkCallback;
import com.xiaomi.mgp.sdk.OnVisitorRegisterCallback;
import com.xiaomi.mgp.sdk.plugins.login.MiGameUser;
import com.xiaomi.mgp.sdk.plugins.pay.MiGameOrder;
import com.xiaomi.mgp.sdk.plugins.pay.MiGameProduct;
import com.xiaomi.mgp.sdk.plugins.share.MiGameShareParams;
import com.peldadex.sdk.bean.ShareParams;
import com.peldadex.sdk.bean.UToken;
import com.peldadex.sdk.task.BindTouristTask;
import com.peldadex.sdk.task.TouristLoginTask;
import com.peldadex.sdk.utils.JsonParseUtil;
import com.peldadex.sdk.utils.ResourceHelper;
import com.peldadex.sdk.utils.XmToken;
import com.peldadex.sdk.utils.tourist.TouristType;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * SDK 对接类
 */

public class OSDK {
    /**
     * Single shared instance, created lazily by getInstance; OSDKUser, OSDKPay and OSDKShare all
     * reach the platform through it.
     */
    private static OSDK mInstance;

    /**
     * Packs a platform user id and token into the JSON string PeldaDexSDK expects, e.g. id 123 and
     * token abc give {"sid":"123","token":"abc"}; a failing put is only printed, and the fields
     * set so far are still returned.
     */
    private String encodeLoginResult(String userId, String ssoid) {
        JSONObject data = new JSONObject();
        try {
            data.put("sid", userId);
            data.put("token", ssoid);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return data.toString();
    }

    public static OSDK getInstance() {
        // Every call takes the class lock, so two threads racing on first use still end up with
        // the same instance.
        synchronized (OSDK.class) {
            if (mInstance == null) {
                synchronized (OSDK.class) {
                    mInstance = new OSDK();
                }
            }
        }
        return mInstance;
    }

    public void fetchProducts(List<String> ids) {
        // The result is not returned here; it arrives later in onQueryProductsResult of the
        // listener installed by initSDK.
        MiGamePlatform.getInstance().queryProducts(1, ids);
    }

    /**
     * 游客登录
     */
    public void generateVisitor() {
        Log.i("OSDK", "generateVisitor");
        TouristType type = PeldaDexSDK.getInstance().getTouristType();
        XmToken xmToken = XmToken.getInstance();
        // Only a tourist account with a known tourist type can become a platform visitor;
        // otherwise the method returns without any callback.
        if (type == null || xmToken == null || !xmToken.isTouristAccount()) {
            return;
        }
        // The tourist type goes to loginVisitor as an int and the user id as a decimal string,
        // e.g. user 4711 becomes "4711".
        int userType = Integer.valueOf(type.getType());
        long userId = xmToken.getUserId();

        Log.i("OSDK", "generateVisitor loginVisitor:" + userType + "===" + userId);

        MiGamePlatform.getInstance().loginVisitor(PeldaDexSDK.getInstance().getContext(), userType, userId + "");
    }

    public void initSDK(Activity activity) {
        String appID = "" + PeldaDexSDK.getInstance().getAppID();
        String appKey = PeldaDexSDK.getInstance().getAppKey();
        // Both login flags come from PeldaDex settings and are applied before init is called.
        MiGameSdk.getInstance().setNeedTouristLoginQuietly(PeldaDexSDK.getInstance().sdkSettings.needTouristLoginQuietly);
        MiGameSdk.getInstance().setFasterLoginDefault(PeldaDexSDK.getInstance().getAppConfig().isFasterLoginDefault());
        MiGamePlatform.getInstance().init(activity, new com.xiaomi.mgp.sdk.SDKListener() {
            @Override
            public void onInitResult(int code, String s) {
                // Maps the platform's init codes to PeldaDexSDK results: 51810 reports 1, 51812
                // reports -121, and 51811 or any other code reports 2.
                switch (code) {
                    case 51810:
                        PeldaDexSDK.getInstance().onResult(1, "init success");
                        break;
                    case 51811:
                        PeldaDexSDK.getInstance().onResult(2, "init failed");
                        break;
                    case 51812:
                        PeldaDexSDK.getInstance().onResult(-121, "init privacy failed");
                        break;
                    default:
                        PeldaDexSDK.getInstance().onResult(2, "init failed");
                        break;
                }
            }

            @Override
            public void onLoginResult(int code, MiGameUser miGameUser) {
                // Only these three codes are handled; any other login code reaches no PeldaDexSDK
                // callback.
                switch (code) {
                    case 51001:
                        String userId = "" + miGameUser.getUserId();
                        String ssoid = miGameUser.getToken();
                        String data = encodeLoginResult(userId, ssoid);
                        // The session is marked as non-tourist before the login data is forwarded.
                        PeldaDexSDK.getInstance().setSdkIsTouristAccount(false);
                        PeldaDexSDK.getInstance().onLoginResult(data);
                        break;
                    case 51003:

                        PeldaDexSDK.getInstance().onResult(43, "login cancel." + "code:" + code);
                        break;
                    case 51002:

                        PeldaDexSDK.getInstance().onResult(5, "login failed." + "code:" + code);
                        break;
                }
            }

            @Override
            public void onGenerateVisitorResult(boolean success, final OnVisitorRegisterCallback onVisitorRegisterCallback) {
                // The success flag is only logged; the server tourist login runs in every case.
                Log.e("PeldaDexSDK", "OSDK onGenerateVisitorResult isRecent-->" + success);
                PeldaDexLoginController.getInstance().touristLogin(PeldaDexSDK.getInstance().getContext(), new TouristLoginTask.OnLoginFinishedListener() {
                    @Override
                    public void onResult(final UToken uToken) {
                        Log.e("PeldaDexSDK", "OSDK PeldaDexLoginController touristLogin token-->" + uToken.toString());
                        // When the platform passes a callback, it learns the outcome before
                        // PeldaDexSDK's onAuthResult is called.
                        if (onVisitorRegisterCallback != null) {
                            onVisitorRegisterCallback.OnVisitorRegisterFinished(uToken.isSuc(), uToken.getUserID());
                        }
                        PeldaDexSDK.getInstance().onAuthResult(uToken);
                    }
                });
            }

            @Override
            public void onQueryProductsResult(int code, Map<String, MiGameProduct> map) {
                Map<String, PeldaDexProduct> products = new HashMap<>();
                // Only 52011 converts products; 520012 reports 1016 with the still empty map, and
                // any other code reports nothing.
                switch (code) {
                    case 52011:
                        // Copies each MiGameProduct field by field into a PeldaDexProduct, keeping
                        // the platform's map key.
                        for (Map.Entry<String, MiGameProduct> entry : map.entrySet()) {
                            PeldaDexProduct product = new PeldaDexProduct();
                            product.setProductId(entry.getValue().getProductId());
                            product.setProductTitle(entry.getValue().getProductTitle());
                            product.setPriceFormatted(
                                    entry.getValue().getPriceFormatted());
                            product.setPriceAmount(entry.getValue().getPriceAmount());
                            product.setPriceCurrencyCode(entry.getValue().getPriceCurrencyCode());

                            products.put(entry.getKey(), product);
                        }
                        PeldaDexSDK.getInstance().onFetchProductsResult(1015,
                                products);
                        break;
                    case 520012:
                        PeldaDexSDK.getInstance().onFetchProductsResult(1016,
                                products);
                        break;
                }
            }

            @Override
            public void onLogoutResult(int code, String msg) {
                // Every logout result is reported as code 8 with the platform message; the
                // platform code itself is dropped.
                PeldaDexSDK.getInstance().onLogout(8, msg);
            }

            @Override
            public void onLinkVisitorResult(int response, MiGameUser miGameUser, final OnVisitorLinkCallback onVisitorLinkCallback) {
                // Any response other than 50001 ends the bind here: 50003 reports a UToken with
                // code 31005, all others a UToken with code -1.
                if (response != 50001) {
                    Log.e("PeldaDexSDK", "bindtourist method is failed because the channel info failed");
                    if (response == 50003) {
                        PeldaDexSDK.getInstance().onTouristBindResult(new UToken(31005));
                        return;
                    }
                    PeldaDexSDK.getInstance().onTouristBindResult(new UToken(-1));
                    return;
                }
                MiGameUser.UserType uType = miGameUser.getType();
                Log.e("PeldaDexSDK", "onLinkVisitorResult userType:" + uType.toString());
                // A platform user that is already bound needs no server call; the current UToken
                // is reported as the bind result.
                if (uType == MiGameUser.UserType.bind) {
                    PeldaDexSDK.getInstance().onTouristBindResult(PeldaDexSDK.getInstance().getUToken());
                    return;
                }
                // The server bind is attempted only while the current PeldaDex session is a
                // tourist account; otherwise a UToken with code -1 is reported.
                boolean isTourist = PeldaDexSDK.getInstance().getUToken().isTouristAccount();
                if (!isTourist) {
                    Log.e("PeldaDexSDK", "the current user is not tourist so you can not call linkUser");
                    PeldaDexSDK.getInstance().onTouristBindResult(new UToken(-1));
                    return;
                }
                String uId = "" + miGameUser.getUserId();
                String ssoId = miGameUser.getToken();
                // The linked platform user is encoded the same way as a normal login and sent
                // together with the tourist's PeldaDex user id.
                String data = encodeLoginResult(uId, ssoId);

                UToken uToken = PeldaDexSDK.getInstance().getUToken();
                PeldaDexLoginController.getInstance().bindTouristLogin(PeldaDexSDK.getInstance().getContext(), uToken.getUserID(), data, new BindTouristTask.OnBindTouristLoginListener() {
                    @Override
                    public void onResult(UToken uToken) {
                        Log.e("PeldaDexSDK", "PeldaDexLoginController bindTouristLogin callback token--->" + uToken.toString());
                        if (onVisitorLinkCallback != null) {
                            onVisitorLinkCallback.onVisitorLinkFinished(uToken.isSuc(), uToken.getUserID());
                        }
                        // The bind result is reported first; the toast below only adds a visible
                        // message when the bind did not succeed.
                        PeldaDexSDK.getInstance().onTouristBindResult(uToken);
                        if (uToken != null) {
                            String tips = "";
                            // Code 1002 selects the already-bound message; every other code uses
                            // the generic bind-failed text.
                            if (uToken.getCode() == 1002) {
                                tips = ResourceHelper.getStringByIdentifier(PeldaDexSDK.getInstance().getContext(), "R.string.peldadex_tourist_has_band_error");
                            } else {
                                tips = ResourceHelper.getStringByIdentifier(PeldaDexSDK.getInstance().getContext(), "R.string.peldadex_tourist_bind_failed");
                            }
                            if (!uToken.isSuc()) {
                                Toast.makeText(PeldaDexSDK.getInstance().getContext(), tips, Toast.LENGTH_LONG).show();
                            }
                        }
                    }
                });
            }

            @Override
            public void onShareResult(int code, String msg) {
                // 58001 reports 23 and every other code reports 24, each with the platform
                // message.
                if (code == 58001) {
                    PeldaDexSDK.getInstance().onShareResult(23, msg);
                } else {
                    PeldaDexSDK.getInstance().onShareResult(24, msg);
                }
            }

            @Override
            public void onPayResult(int code, int subCode, String msg) {
                // 52001 reports 10 and 52002 reports 11 with the platform message, and 52003
                // reports 33; other pay codes are not reported.
                switch (code) {
                    case 52001:
                        PeldaDexSDK.getInstance().onResult(10, "" + msg);
                        break;
                    case 52003:
                        PeldaDexSDK.getInstance().onResult(33, "pay cancel");
                        break;
                    case 52002:
                        PeldaDexSDK.getInstance().onResult(11, "" + msg);
                        break;
                }
            }
        });
        // Lets the external entry activity route its create, response and new-intent events to
        // MiGameSdk through OSDKExternalCallback.
        PeldaDexSDK.getInstance().setWxEntryActivityCallbacks(new OSDKExternalCallback());

        //设置 Activity 生命周期回调
        PeldaDexSDK.getInstance().setActivityCallback(new ActivityCallbackAdapter() {
            // Each lifecycle event of the host activity, plus onActivityResult, is passed on to
            // the MiGameSdk method of the same name.
            @Override
            public void onResume() {
                MiGameSdk.getInstance().onResume();
            }

            @Override
            public void onPause() {
                MiGameSdk.getInstance().onPause();
            }

            @Override
            public void onStop() {
                MiGameSdk.getInstance().onStop();
            }

            @Override
            public void onDestroy() {
                MiGameSdk.getInstance().onDestroy();
            }

            @Override
            public void onStart() {
                MiGameSdk.getInstance().onStart();
            }

            @Override
            public void onActivityResult(int requestCode, int resultCode, Intent data) {
                MiGameSdk.getInstance().onActivityResult(requestCode, resultCode, data);
            }
        });

    }

    public boolean isTouristAccount() {
        // Answers from the platform's own state, not from PeldaDexSDK's UToken.
        return MiGamePlatform.getInstance().isTouristAccount();
    }

    public void linkUser() {
        // The outcome arrives in onLinkVisitorResult, which may go on to bind the tourist on the
        // server.
        MiGamePlatform.getInstance().linkUser(PeldaDexSDK.getInstance().getContext());
    }

    public void login() {
        MiGamePlatform.getInstance().login(PeldaDexSDK.getInstance().getContext());
    }

    public void loginCustom(int loginCmd) {
        MiGamePlatform.getInstance().loginChannelUser(PeldaDexSDK.getInstance().getContext(), loginCmd);
    }

    public void logout() {
        // Passes a fixed code and text; whatever the platform then returns, onLogoutResult reports
        // code 8.
        MiGamePlatform.getInstance().logout(51011, "logout");
    }

    public void openUserCenter() {
        MiGamePlatform.getInstance().openUserCenter(PeldaDexSDK.getInstance().getContext());
    }

    public void pay(PayParams data) {
        // Converts the price to a whole number of hundredths. Going through Double.toString and
        // BigDecimal keeps the printed digits, so 6.99 gives exactly 699. intValue drops any
        // smaller fraction, so 1.005 gives 100.
        int price = new BigDecimal(Double.toString(data.getPrice()))
                .multiply(new BigDecimal(Integer.toString(100))).intValue();
        MiGameOrder order = new MiGameOrder();
        order.setProductId(data.getProductId());
        order.setProductName(data.getProductName());
        order.setProductDesc(data.getProductDesc());
        // Quantity and money are sent as decimal strings, e.g. 2 and 699 become "2" and "699".
        order.setQuantity(data.getBuyNum() + "");
        order.setMoney(String.valueOf(price));
        order.setCpOrderId(data.getOrderID());
        order.setCurrencyType(data.getCurrencyType());
        try {
            // Only the cp_user_info value of the extension JSON is passed through; if the
            // extension is not valid JSON, the order is still sent without it.
            JSONObject jsonObject = new JSONObject(data.getExtension());
            order.setCpTransparent(JsonParseUtil.getString(jsonObject, "cp_user_info"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        MiGamePlatform.getInstance().pay(PeldaDexSDK.getInstance().getContext(), order);
    }

    public void shareLink(ShareParams data) {
        MiGameShareParams shareParams = new MiGameShareParams();
        // Type 10010 is used here for link shares and 10020 below for photo shares; the result
        // arrives in onShareResult.
        shareParams.setType(10010);
        shareParams.setTitle(data.getTitle());
        shareParams.setContent(data.getContent());
        shareParams.setSourceUrl(data.getSourceUrl());
        MiGamePlatform.getInstance().share(PeldaDexSDK.getInstance().getContext(), shareParams);
    }

    public void sharePhoto(ShareParams data) {
        MiGameShareParams shareParams = new MiGameShareParams();
        shareParams.setType(10020);
        shareParams.setTitle(data.getTitle());
        shareParams.setContent(data.getContent());
        shareParams.setImageName(data.getSourceName());
        // For a photo, the source URL is used as the image path and the source name as the image
        // name.
        shareParams.setImagePath(data.getSourceUrl());
        MiGamePlatform.getInstance().share(PeldaDexSDK.getInstance().getContext(), shareParams);
    }

    public void signInUser(UserExtraData userdata, boolean userLogon) {
        Log.d("PeldaDexSDK", "signInUser-->" + userdata.getChanelUserId());
        // the channel token itself is not written to the log
        Log.d("PeldaDexSDK", "signInUser-->" + (userdata.getChannelToken() != null ? "token set" : "null"));
        // userLogon is only logged; signInUser receives just the channel user id, token and
        // description.
        Log.d("PeldaDexSDK", "signInUser-->" + (userLogon ? "true" : "false"));
        MiGamePlatform.getInstance().signInUser(userdata.getChanelUserId(), userdata.getChannelToken(), userdata.getChannelDesc());
    }

    public void switchLogin() {
        // Switching account calls the platform's loginUser rather than login.
        MiGamePlatform.getInstance().loginUser(PeldaDexSDK.getInstance().getContext());
    }
}
