/*
 * Provides a static onCreate hook that takes an Application but only logs under the COK tag.
 */
package com.mellaren.of.kings;

import android.app.Application;
import android.util.Log;

import org.dalvaria.IF.UtilApplication;

public class UtilCOKApplication extends UtilApplication {
    public static void onCreate(Application application) {
        Log.d("COK", "UtilDiffApplication onCreate");
    }
}
