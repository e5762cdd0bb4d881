/*
 * Reports whether an optional module is present by looking up its helper class by name. Each of
 * the two known modules has its own class, and any other ModuleName yields false.
 */
package com.mellaren.of.utils;

public class BiUtils {
    public static boolean isModuleLoaded(ModuleName moduleName) {
        if(moduleName == ModuleName.APPMETRICA) {
            try {
                Class.forName("com.dalrolio.amsdk.AMHelper");
            } catch (ClassNotFoundException e) {
                return false;
            }
            return true;
        }else if(moduleName == ModuleName.APPSFLYER) {
            try {
                Class.forName("com.dalrolio.afsdk.AFHelper");
            } catch (ClassNotFoundException e) {
                return false;
            }
            return true;
        }
        return false;
    }
}
