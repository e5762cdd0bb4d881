// Stand-in for the Xiaomi MiGame channel SDK (com.xiaomi.mgp.sdk), which no registry serves.
// It answers through the SDKListener on the main thread. Login answers the stand-in's own account
// (made on first login and kept in its session store); visitors get a session of their own and
// can be linked to that account. Pay answers unpaid (52002) unless a test's own call sets another
// answer with setPayAnswer; login, link and share answers can be set the same way.
package com.xiaomi.mgp.sdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.xiaomi.mgp.sdk.plugins.login.MiGameUser;
import com.xiaomi.mgp.sdk.plugins.pay.MiGameOrder;
import com.xiaomi.mgp.sdk.plugins.pay.MiGameProduct;
import com.xiaomi.mgp.sdk.plugins.share.MiGameShareParams;
import com.xiaomi.mgp.sdk.utils.SharedPreferencesUtil;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class MiGamePlatform {
    public static final int INIT_SUCCESS = 51810;
    public static final int LOGIN_SUCCESS = 51001;
    public static final int LOGIN_FAILED = 51002;
    public static final int LOGIN_CANCEL = 51003;
    public static final int PAY_SUCCESS = 52001;
    public static final int PAY_FAILED = 52002;
    public static final int PAY_CANCEL = 52003;
    public static final int SHARE_SUCCESS = 58001;
    public static final int LINK_SUCCESS = 50001;

    private static MiGamePlatform instance;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private SDKListener listener;
    private int loginAnswer = LOGIN_SUCCESS;
    private int payAnswer = PAY_FAILED;
    private int linkAnswer = LINK_SUCCESS;
    private int shareAnswer = SHARE_SUCCESS;
    private final Map<String, MiGameProduct> catalogue = new HashMap<>();
    private final List<MiGameOrder> orders = new ArrayList<>();
    private final List<MiGameShareParams> shares = new ArrayList<>();
    private String visitorUserId;
    private String signedInUser;

    public static synchronized MiGamePlatform getInstance() {
        if (instance == null) {
            instance = new MiGamePlatform();
        }
        return instance;
    }

    public void setLoginAnswer(int code) {
        this.loginAnswer = code;
    }

    public void setPayAnswer(int code) {
        this.payAnswer = code;
    }

    public void setLinkAnswer(int code) {
        this.linkAnswer = code;
    }

    public void setShareAnswer(int code) {
        this.shareAnswer = code;
    }

    public void putProduct(MiGameProduct product) {
        catalogue.put(product.getProductId(), product);
    }

    public List<MiGameOrder> getOrders() {
        return orders;
    }

    public List<MiGameShareParams> getShares() {
        return shares;
    }

    public String getSignedInUser() {
        return signedInUser;
    }

    private void answer(Runnable runnable) {
        handler.post(runnable);
    }

    public void init(Activity activity, SDKListener listener) {
        this.listener = listener;
        SharedPreferencesUtil.init(activity);
        MiGameSdk.getInstance().getSdkConfigurations().load(activity);
        answer(() -> listener.onInitResult(INIT_SUCCESS, "init success"));
    }

    /** The stand-in's own account: made on first use, kept in the session store. */
    private MiGameUser account(MiGameUser.UserType type) {
        SharedPreferencesUtil store = SharedPreferencesUtil.getInstance();
        long userId = store.getLong("userId", 0L);
        if (userId == 0L) {
            userId = 100000000L + new SecureRandom().nextInt(900000000);
            store.putLong("userId", userId);
        }
        String token = UUID.randomUUID().toString();
        store.putString("token", token);
        return new MiGameUser(userId, token, type);
    }

    public void login(Activity activity) {
        final int code = loginAnswer;
        answer(() -> {
            if (code == LOGIN_SUCCESS) {
                visitorUserId = null;
                listener.onLoginResult(code, account(MiGameUser.UserType.normal));
            } else {
                listener.onLoginResult(code, null);
            }
        });
    }

    public void loginUser(Activity activity) {
        login(activity);
    }

    public void loginChannelUser(Activity activity, int loginCmd) {
        login(activity);
    }

    /** Starts a visitor session for the game's tourist user id; no answer is due. */
    public void loginVisitor(Activity activity, int userType, String userId) {
        this.visitorUserId = userId;
    }

    public boolean isTouristAccount() {
        return visitorUserId != null;
    }

    public void linkUser(Activity activity) {
        final int code = linkAnswer;
        answer(() -> {
            MiGameUser user = code == LINK_SUCCESS ? account(MiGameUser.UserType.normal) : null;
            listener.onLinkVisitorResult(code, user, (success, userId) -> {
                if (success) {
                    visitorUserId = null;
                }
            });
        });
    }

    public void logout(int code, String msg) {
        SharedPreferencesUtil.getInstance().remove("token");
        visitorUserId = null;
        answer(() -> listener.onLogoutResult(code, msg));
    }

    public void openUserCenter(Activity activity) {
        MiGameSdk.getInstance().getCalls().add("openUserCenter");
    }

    public void signInUser(String userId, String token, String desc) {
        this.signedInUser = userId;
    }

    public void pay(Activity activity, MiGameOrder order) {
        orders.add(order);
        final int code = payAnswer;
        answer(() -> listener.onPayResult(code, 0, code == PAY_SUCCESS ? order.getCpOrderId() : "unpaid"));
    }

    public void share(Activity activity, MiGameShareParams params) {
        shares.add(params);
        final int code = shareAnswer;
        answer(() -> listener.onShareResult(code, params.getTitle()));
    }

    public void queryProducts(int type, List<String> ids) {
        Map<String, MiGameProduct> found = new HashMap<>();
        for (String id : ids) {
            if (catalogue.containsKey(id)) {
                found.put(id, catalogue.get(id));
            }
        }
        answer(() -> listener.onQueryProductsResult(found.isEmpty() ? 520012 : 52011, found));
    }
}
