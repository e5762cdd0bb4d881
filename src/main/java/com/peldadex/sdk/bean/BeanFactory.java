/*
 * Turns loose tracking arguments into the matching BaseEntity record, with one group of overloads
 * per event kind: ad, behavior, bind, click, crash, duration, expose, login, order and view. Each
 * method creates that bean's Builder, calls only the setters for the arguments it takes, and
 * builds. Fields it leaves alone keep the builder's own defaults, such as "" for strings or -9999
 * for the bind and login ints. Numbers that a bean stores as text are converted with + "" before
 * they are passed in. Every method returns BaseEntity, so callers can hold any event through one
 * type.
 */
package com.peldadex.sdk.bean;

public class BeanFactory {

    /**
     * All five arguments pass straight through; sdkVer goes into the builder's fcSdkVer.
     */
    public static BaseEntity createAdBean(String tip, String trackId, String fcAppId, String sdkVer, String adValue) {
        return new AdBean.Builder()
                .setTip(tip)
                .setTrackId(trackId)
                .setFcAppId(fcAppId)
                .setFcSdkVer(sdkVer)
                .setAdValue(adValue)
                .build();
    }

    /**
     * Each argument is stored as given, so a null gameVer, gameUserId or serverId replaces the
     * builder's "" default with null.
     */
    public static BaseEntity createBehavior(String tip, String gameVer, String gameUserId, String serverId, String actionValue) {
        return new BehaviorBean.Builder()
                .setTip(tip)
                .setGameVer(gameVer)
                .setGameUserId(gameUserId)
                .setServerId(serverId)
                .setActionValue(actionValue)
                .build();
    }

    /**
     * Only the tip is set, so loginResult, loginMethod and loginType stay -9999 and
     * loginFailReason stays "".
     */
    public static BaseEntity createBind(String tip) {
        return new BindBean.Builder()
                .setTip(tip)
                .build();
    }

    public static BaseEntity createBind(String tip, int loginMethod) {
        return new BindBean.Builder()
                .setTip(tip)
                .setLoginMethod(loginMethod)
                .build();
    }

    /**
     * The int reason becomes text, so a failReason of 3 is stored as "3"; loginMethod and
     * loginType remain -9999.
     */
    public static BaseEntity createBind(String tip, int loginResult, int failReason) {
        return new BindBean.Builder()
                .setTip(tip)
                .setLoginFailReason(failReason + "")
                .setLoginResult(loginResult)
                .build();
    }

    /**
     * Each longer createBind overload adds one more field, first loginMethod and then loginType,
     * on top of the result and reason.
     */
    public static BaseEntity createBind(String tip, int loginResult, int failReason, int loginMethod) {
        return new BindBean.Builder()
                .setTip(tip)
                .setLoginFailReason(failReason + "")
                .setLoginResult(loginResult)
                .setLoginMethod(loginMethod)
                .build();
    }

    public static BaseEntity createBind(String tip, int loginResult, int failReason, int loginMethod, int loginType) {
        return new BindBean.Builder()
                .setTip(tip)
                .setLoginFailReason(failReason + "")
                .setLoginResult(loginResult)
                .setLoginMethod(loginMethod)
                .setLoginType(loginType)
                .build();
    }

    /**
     * The String reason overloads mirror the int ones but store the reason text unchanged.
     */
    public static BaseEntity createBind(String tip, int loginResult, String failReason) {
        return new BindBean.Builder()
                .setTip(tip)
                .setLoginFailReason(failReason)
                .setLoginResult(loginResult)
                .build();
    }

    public static BaseEntity createBind(String tip, int loginResult, String failReason, int loginMethod) {
        return new BindBean.Builder()
                .setTip(tip)
                .setLoginFailReason(failReason)
                .setLoginResult(loginResult)
                .setLoginMethod(loginMethod)
                .build();
    }

    public static BaseEntity createBind(String tip, int loginResult, String failReason, int loginMethod, int loginType) {
        return new BindBean.Builder()
                .setTip(tip)
                .setLoginFailReason(failReason)
                .setLoginResult(loginResult)
                .setLoginMethod(loginMethod)
                .setLoginType(loginType)
                .build();
    }

    /**
     * With no method argument, the ClickBean keeps its builder default of "".
     */
    public static BaseEntity createClick(String tip) {
        return new ClickBean.Builder()
                .setTip(tip)
                .build();
    }

    /**
     * The int method is turned into text, so createClick(t, 2) builds the same bean as
     * createClick(t, "2").
     */
    public static BaseEntity createClick(String tip,int method){
        return new ClickBean.Builder()
                .setTip(tip)
                .setMethod(method+"")
                .build();
    }

    public static BaseEntity createClick(String tip, String method) {
        return new ClickBean.Builder()
                .setTip(tip)
                .setMethod(method)
                .build();
    }

    public static BaseEntity createCrash(String tip) {
        return new CrashBean.Builder()
                .setTip(tip)
                .build();
    }

    /**
     * Without this overload's crashType the bean keeps -9999.
     */
    public static BaseEntity createCrash(String tip, int crashType) {
        return new CrashBean.Builder()
                .setTip(tip)
                .setCrashType(crashType)
                .build();
    }

    /**
     * Both numbers become strings, so durationType 1 and duration 1500L are stored as "1" and
     * "1500".
     */
    public static BaseEntity createDuration(String tip, int durationType, long duration) {
        return new DurationBean.Builder()
                .setTip(tip)
                .setDurationType(durationType + "")
                .setDuration(duration + "")
                .build();
    }

    public static BaseEntity createExpose(String tip) {
        return new ExposeBean.Builder()
                .setTip(tip)
                .build();
    }

    /**
     * Only this overload replaces ExposeBean's default type of -9999.
     */
    public static BaseEntity createExpose(String tip, int type) {
        return new ExposeBean.Builder()
                .setTip(tip)
                .setType(type)
                .build();
    }

    /**
     * The createLogin overloads match the createBind ones one for one but build a LoginBean, so
     * the event is LOGIN instead of BIND.
     */
    public static BaseEntity createLogin(String tip) {
        return new LoginBean.Builder()
                .setTip(tip)
                .build();
    }

    public static BaseEntity createLogin(String tip, int loginMethod) {
        return new LoginBean.Builder()
                .setTip(tip)
                .setLoginMethod(loginMethod)
                .build();
    }

    /**
     * Worked example: createLogin("t", 0, 5) gives loginResult 0, loginFailReason "5", and
     * loginMethod and loginType still -9999.
     */
    public static BaseEntity createLogin(String tip, int loginResult, int failReason) {
        return new LoginBean.Builder()
                .setTip(tip)
                .setLoginFailReason(failReason + "")
                .setLoginResult(loginResult)
                .build();
    }

    public static BaseEntity createLogin(String tip, int loginResult, int failReason, int loginMethod) {
        return new LoginBean.Builder()
                .setTip(tip)
                .setLoginFailReason(failReason + "")
                .setLoginResult(loginResult)
                .setLoginMethod(loginMethod)
                .build();
    }

    public static BaseEntity createLogin(String tip, int loginResult, int failReason, int loginMethod, int loginType) {
        return new LoginBean.Builder()
                .setTip(tip)
                .setLoginFailReason(failReason + "")
                .setLoginResult(loginResult)
                .setLoginMethod(loginMethod)
                .setLoginType(loginType)
                .build();
    }

    public static BaseEntity createLogin(String tip, int loginResult, String failReason) {
        return new LoginBean.Builder()
                .setTip(tip)
                .setLoginFailReason(failReason)
                .setLoginResult(loginResult)
                .build();
    }

    public static BaseEntity createLogin(String tip, int loginResult, String failReason, int loginMethod) {
        return new LoginBean.Builder()
                .setTip(tip)
                .setLoginFailReason(failReason)
                .setLoginResult(loginResult)
                .setLoginMethod(loginMethod)
                .build();
    }

    public static BaseEntity createLogin(String tip, int loginResult, String failReason, int loginMethod, int loginType) {
        return new LoginBean.Builder()
                .setTip(tip)
                .setLoginFailReason(failReason)
                .setLoginResult(loginResult)
                .setLoginMethod(loginMethod)
                .setLoginType(loginType)
                .build();
    }

    /**
     * The order overloads build a PayBean; this form sets only the tip, and the next one adds only
     * the pay method.
     */
    public static BaseEntity createOrder(String tip) {
        return new PayBean.Builder()
                .setTip(tip)
                .build();
    }

    public static BaseEntity createOrder(String tip, int payMethod) {
        return new PayBean.Builder()
                .setTip(tip)
                .setPayMethod(payMethod)
                .build();
    }

    /**
     * The result, fail reason and order id are set together; unlike the login and bind overloads,
     * the fail reason is passed on as an int.
     */
    public static BaseEntity createOrder(String tip, int payResult, int failReason, String payOrderId) {
        return new PayBean.Builder()
                .setTip(tip)
                .setPayResult(payResult)
                .setPayFailReason(failReason)
                .setpayOrderId(payOrderId)
                .build();
    }

    public static BaseEntity createOrder(String tip, int payResult, int failReason, String payOrderId, int payMethod) {
        return new PayBean.Builder()
                .setTip(tip)
                .setPayResult(payResult)
                .setPayFailReason(failReason)
                .setpayOrderId(payOrderId)
                .setPayMethod(payMethod)
                .build();
    }

    /**
     * This delegates with -9999 as the fail reason, so createOrder("t", 1, "A1") builds the same
     * bean as createOrder("t", 1, -9999, "A1").
     */
    public static BaseEntity createOrder(String tip, int payResult, String payOrderId) {
        return createOrder(tip, payResult, -9999, payOrderId);
    }

    public static BaseEntity createView(String tip) {
        return new ViewBean.Builder()
                .setTip(tip)
                .build();
    }

    /**
     * Only this overload sets the view type; the tip-only form leaves it at the builder's default.
     */
    public static BaseEntity createView(String tip, int type) {
        return new ViewBean.Builder()
                .setTip(tip)
                .setType(type)
                .build();
    }
}
