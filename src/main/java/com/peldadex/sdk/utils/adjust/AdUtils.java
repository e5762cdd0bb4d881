/*
 * Calls optional Adjust and Bugly helper classes only by reflection, so the SDK works when they
 * are absent. A missing class or method throws, and the exception is printed and swallowed, which
 * makes each call a no-op. init and buglyInit have no inputs, addSession tags the session with the
 * saved user, and event forwards a payment.
 */
package com.peldadex.sdk.utils.adjust;

import android.content.Context;

import com.peldadex.sdk.PayParams;
import com.peldadex.sdk.PeldaDexSDK;
import com.peldadex.sdk.utils.XmToken;

import java.lang.reflect.Method;

public class AdUtils {

    public static void init(){
        try {
            Class<?> manger = Class.forName("com.peldadex.sdk.adjust.AdJustManager");
            Method init = manger.getMethod("init");
            // The Class object is passed as the receiver; reflection ignores the receiver for a
            // static method, so this needs AdJustManager.init to be static.
            init.invoke(manger);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void buglyInit(){
        try {
            Class<?> clazz = Class.forName("com.peldadex.sdk.adjust.BuglyUtil");
            // getInstance is taken to be static; the object it returns is the receiver for the
            // instance method init.
            Object target = clazz.getMethod("getInstance").invoke(clazz);
            Method method = clazz.getMethod("init",Context.class);
            method.setAccessible(true);
            method.invoke(clazz.cast(target),PeldaDexSDK.getInstance().getApplication());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Does nothing when there is no saved token. Otherwise the numeric user ID is sent as its
     * decimal string, e.g. 12345 becomes "12345".
     */
    public static void addSession(){
        XmToken token = XmToken.getInstance();
        if(token == null){
            return;
        }

        try {
            Class<?> clazz = Class.forName("com.peldadex.sdk.adjust.AdJustManager");
            Object target = clazz.getMethod("getInstance").invoke(clazz);//得到实例
            Method method = clazz.getMethod("addSessionCallbackParameter", String.class);
            method.setAccessible(true);
            method.invoke(clazz.cast(target), token.getUserId() + "");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void event(PayParams params){
        try {
            Class<?> clazz = Class.forName("com.peldadex.sdk.adjust.AdJustManager");
            Object target = clazz.getMethod("getInstance").invoke(clazz);
            Method method = clazz.getMethod("event", PayParams.class);
            method.setAccessible(true);
            method.invoke(clazz.cast(target), params);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
