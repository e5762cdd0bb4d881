/*
 * Compares an app package name, either the one passed in or the running app's own, against a fixed
 * set of package-name constants, with one boolean check per constant. Each check has two
 * overloads. The String form runs equals with the constant as receiver, so a null name gives
 * false. The Context form reads the name through getPackageName and then delegates to the String
 * form. No state is kept between calls: every Context call reads the name again.
 */
package com.dalrolio.chatservice.chatui.mamager;

import android.content.Context;

import com.dalrolio.chatservice.chatui.log.SDKLog;

public class COKPackageManager {

    private static final String TAG = "COKPackageManager";

    /**
     * Matching is exact and case-sensitive through String.equals, so a name with an extra suffix
     * or different letter case matches none of these.
     */
    private static final String PACKAGE_COK_GOOGLE = "com.hcg.cok.gp";
    private static final String PACKAGE_COK_EWAN = "com.hcg.cok.ewan";
    private static final String PACKAGE_COK_HUAWEI = "com.hcg.cok.huawei";
    private static final String PACKAGE_COK_UC = "com.hcg.cok.uc";
    private static final String PACKAGE_COK_GASH = "com.hcg.cok.gash";
    private static final String PACKAGE_COK_TSTORE = "com.hcg.cok.tstore";
    private static final String PACKAGE_COK_AU = "com.hcg.cok.au";
    private static final String PACKAGE_COK_CAFEBAZAAR = "com.hcg.cok.cafebazaar";
    private static final String PACKAGE_COK_BETA = "com.hcg.cok.beta";
    private static final String PACKAGE_COK_VIVO = "com.hcg.cok.vivo";
    private static final String PACKAGE_COK_MI = "com.hcg.cok.mi";
    private static final String PACKAGE_COK_MIHY = "com.hcg.cok.mihy";
    private static final String PACKAGE_COK_MYCARD = "com.hcg.cok.mycard";
    private static final String PACKAGE_COK_CN1 = "com.hcg.cok.cn1";
    /**
     * Unlike the others, this constant and the next do not begin with com.hcg.cok.; exact matching
     * treats them the same as the rest.
     */
    private static final String PACKAGE_COK_TX = "com.tencent.tmgp.cokqq";
    private static final String PACKAGE_COK_INNER = "com.mellaren.of.kings.inner";

    /**
     * The constants are all distinct, so for any given name at most one of the is... checks
     * returns true.
     */
    private static final String PACKAGE_COK_AMAZON = "com.hcg.cok.amazon";

    /**
     * Any exception from the Context, including the NullPointerException from a null context, is
     * caught and logged at debug level, and null is returned instead. Every Context overload
     * passes this null on to equals, so each of them returns false rather than throwing.
     */
    public static String getPackageName(Context context){
        String packageName = null;
        try {
            packageName = context.getPackageName();
        } catch (Exception e) {
            SDKLog.d(TAG, "getPackageName err:",e);
        }
        return packageName;
    }

    /**
     * The constant is the receiver of equals, so isGoogle(null) returns false instead of throwing.
     */
    public static boolean isGoogle(String packageName){
        return PACKAGE_COK_GOOGLE.equals(packageName);
    }

    /**
     * Delegates through getPackageName, so a failing or null Context gives false.
     */
    public static boolean isGoogle(Context context){
        return isGoogle(getPackageName(context));
    }

    public static boolean isEwan(String packageName){
        return PACKAGE_COK_EWAN.equals(packageName);
    }

    public static boolean isEwan(Context context){
        return isEwan(getPackageName(context));
    }

    public static boolean isHuawei(String packageName){
        return PACKAGE_COK_HUAWEI.equals(packageName);
    }

    public static boolean isHuawei(Context context){
        return isHuawei(getPackageName(context));
    }

    public static boolean isUc(String packageName){
        return PACKAGE_COK_UC.equals(packageName);
    }

    public static boolean isUc(Context context){
        return isUc(getPackageName(context));
    }

    public static boolean isGash(String packageName){
        return PACKAGE_COK_GASH.equals(packageName);
    }

    public static boolean isGash(Context context){
        return isGash(getPackageName(context));
    }

    public static boolean isTstore(String packageName){
        return PACKAGE_COK_TSTORE.equals(packageName);
    }

    public static boolean isTstore(Context context){
        return isTstore(getPackageName(context));
    }

    public static boolean isAu(String packageName){
        return PACKAGE_COK_AU.equals(packageName);
    }

    public static boolean isAu(Context context){
        return isAu(getPackageName(context));
    }

    public static boolean isCafebazaar(String packageName){
        return PACKAGE_COK_CAFEBAZAAR.equals(packageName);
    }

    public static boolean isCafebazaar(Context context){
        return isCafebazaar(getPackageName(context));
    }

    public static boolean isBeta(String packageName){
        return PACKAGE_COK_BETA.equals(packageName);
    }

    public static boolean isBeta(Context context){
        return isBeta(getPackageName(context));
    }

    public static boolean isVivo(String packageName){
        return PACKAGE_COK_VIVO.equals(packageName);
    }

    public static boolean isVivo(Context context){
        return isVivo(getPackageName(context));
    }

    /**
     * Only the exact name com.hcg.cok.mi passes this check; com.hcg.cok.mihy returns false here
     * and true only from isMihy.
     */
    public static boolean isMi(String packageName){
        return PACKAGE_COK_MI.equals(packageName);
    }

    public static boolean isMi(Context context){
        return isMi(getPackageName(context));
    }

    public static boolean isMihy(String packageName){
        return PACKAGE_COK_MIHY.equals(packageName);
    }

    public static boolean isMihy(Context context){
        return isMihy(getPackageName(context));
    }

    public static boolean isMycard(String packageName){
        return PACKAGE_COK_MYCARD.equals(packageName);
    }

    public static boolean isMycard(Context context){
        return isMycard(getPackageName(context));
    }

    public static boolean isCN1(String packageName){
        return PACKAGE_COK_CN1.equals(packageName);
    }

    public static boolean isCN1(Context context){
        return isCN1(getPackageName(context));
    }

    public static boolean isTx(String packageName){
        return PACKAGE_COK_TX.equals(packageName);
    }

    public static boolean isTx(Context context){
        return isTx(getPackageName(context));
    }

    public static boolean isInner(String packageName){
        return PACKAGE_COK_INNER.equals(packageName);
    }

    public static boolean isInner(Context context){
        return isInner(getPackageName(context));
    }

    public static boolean isAmazon(String packageName){
        return PACKAGE_COK_AMAZON.equals(packageName);
    }

    /**
     * Like every Context overload, this one reads the package name again on each call instead of
     * caching it.
     */
    public static boolean isAmazon(Context context){
        return isAmazon(getPackageName(context));
    }
}
