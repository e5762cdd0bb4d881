/*
 * A single static factory that loads a class by its name and calls its no-argument constructor
 * through reflection.
 */
package cn.mibetia.supersdk.util;

import android.util.Log;

/**
 * Creates objects by class name, for classes that are linked only at run time.
 */
public class ReflectUtils {
    private static final String TAG = "SuperSDK";

    /**
     * Calls the class's no-argument constructor. Returns null, with a log line, when the class is
     * missing or cannot be created.
     */
    public static Object createInstance(String className) {
        try {
            // Class.forName also runs the class's static initializer, so creating an instance can
            // have side effects beyond the constructor. Any Exception from loading or construction
            // goes to the catch below.
            return Class.forName(className).getDeclaredConstructor().newInstance();
        } catch (Exception e) {
            Log.e(TAG, "createInstance failed: " + className, e);
            return null;
        }
    }
}
