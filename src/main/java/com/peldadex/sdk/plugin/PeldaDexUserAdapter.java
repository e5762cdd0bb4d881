/*
 * Abstract IUser base whose methods here all have empty bodies, letting a channel plugin override
 * only the operations it handles. PeldaDexUser forwards its calls to these methods, so a call the
 * subclass does not override silently has no effect.
 */
package com.peldadex.sdk.plugin;

import com.peldadex.sdk.UserExtraData;
import com.peldadex.sdk.base.IAcquireAccountListener;
import com.peldadex.sdk.protocol.IUser;

public abstract class PeldaDexUserAdapter implements IUser {


    @Override
    public void exit() {

    }

    @Override
    public void login() {

    }

    @Override
    public void logout() {

    }

    @Override
    public void switchLogin() {

    }

    @Override
    public void submitExtraData(UserExtraData extraData) {

    }

    @Override
    public void acquireAccountMessage(IAcquireAccountListener acquireAccountListener) {

    }

    @Override
    public void queryProducts() {

    }

    @Override
    public void queryAntiAddiction() { }

    @Override
    public void generateVisitor() {

    }

    @Override
    public void signInUser(UserExtraData userExtraData, boolean isCreate) {

    }

    @Override
    public void realNameRegister() {

    }

    @Override
    public void loginCustom(String type) {

    }

    @Override
    public boolean showAccountCenter() {
        // This default false is passed straight back to callers of
        // PeldaDexUser.showAccountCenter().
        return false;
    }

    @Override
    public void openUserCenter() {

    }
    @Override
    public void linkUser(){

    }
    @Override
    public void postGiftCode(String giftCode) {

    }
}
