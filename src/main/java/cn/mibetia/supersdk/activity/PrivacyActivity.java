/*
 * Subclasses an existing privacy activity without changes, so it can be referenced under this
 * package.
 */
package cn.mibetia.supersdk.activity;

@SuppressWarnings({"unused"})
public class PrivacyActivity extends com.dralavex.sdk.activity.PrivacyActivity {
}
