/*
 * Saves a language code in private shared preferences, and at application start reads it back and
 * applies it to the application's resources. Saving a code with updateLanguage changes nothing
 * until updateConfig runs or the next start reads it.
 */
package org.dalvaria.IF;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Build;
import android.util.Log;

import java.util.Locale;

import org.apache.commons.lang3.StringUtils;

public class LanguageAdaptation {
    private static String SHARED_KEY     = "COK_LANG";
    private static String CACHE_KEY      = "locale";
    private static String TAG            = "COK LanguageAdaptation";

    public static void onApplicationCreate(Application application){
        SharedPreferences preference = application.getSharedPreferences(SHARED_KEY, Context.MODE_PRIVATE);
        String string = preference.getString(CACHE_KEY, "");
        // A missing or blank stored value leaves the resource configuration as the system set it.
        if (StringUtils.isBlank(string)) {
            Locale.getDefault().getLanguage();
        } else {
            updateConfig(application, string);
        }
    }

    public static void updateConfig(Application application, String string) {
        Log.d(TAG, string);
        // The whole string becomes the language, so "ar" gives language "ar" with no country.
        Locale locale = new Locale(string);
        Locale specialLocale = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // On API 21 and up, the Unicode extension asks for Latin digits in number formatting.
            specialLocale = new Locale.Builder().setLocale(locale).setExtension('u', "nu-latn").build();
        }
        Configuration configuration = new Configuration();
        configuration.locale = specialLocale != null ? specialLocale : locale;
        // Layout direction comes from the language alone.
        configuration.setLayoutDirection(new Locale(locale.getLanguage()));
        application.getResources().updateConfiguration(configuration,
                application.getResources().getDisplayMetrics());
    }

    public static void updateLanguage(Application application, String string) {
        SharedPreferences preference = application.getSharedPreferences(SHARED_KEY, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preference.edit();
        editor.putString(CACHE_KEY, string);
        // apply writes the value asynchronously.
        editor.apply();
    }
}
