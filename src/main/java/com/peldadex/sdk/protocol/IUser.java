/*
 * User plugin contract covering login variants, logout, switching accounts, exit, role data
 * submission, visitor and real-name flows, account center, gift codes and product and
 * anti-addiction queries. isSupportMethod tells callers which of these an implementation actually
 * handles.
 */
package com.peldadex.sdk.protocol;

import com.peldadex.sdk.UserExtraData;
import com.peldadex.sdk.base.IAcquireAccountListener;

/**
 * 用户插件
 */
public interface IUser {
    void exit();

    void login();

    void logout();

    void switchLogin();

    void submitExtraData(UserExtraData extraData);

    void acquireAccountMessage(IAcquireAccountListener listener);

    void queryProducts();

    void queryAntiAddiction();

    void generateVisitor();

    void signInUser(UserExtraData userExtraData, boolean isCreate);

    void realNameRegister();

    void loginCustom(String type);

    boolean showAccountCenter();

    void openUserCenter();

    void linkUser();

    void postGiftCode(String giftCode);

    boolean isSupportMethod(String method);
}
