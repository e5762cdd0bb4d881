/*
 * Reads through NotificationManagerCompat whether notifications are enabled for this app, a system
 * setting the user controls.
 */
package com.dalrolio.chatservice.util;

import android.content.Context;

import androidx.core.app.NotificationManagerCompat;

public class NotificationsUtils {
    /**
     * Whether the user lets this app post notifications.
     */
    public static boolean allowNotification(Context context) {
        return NotificationManagerCompat.from(context).areNotificationsEnabled();
    }
}
