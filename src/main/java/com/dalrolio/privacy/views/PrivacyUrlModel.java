/*
 * Plain data for one link; PrivacyUtil reads only key and url and links every place the key occurs
 * in the content.
 */
package com.dalrolio.privacy.views;

/**
 * A link in the consent text: the words that become the link and the page they open.
 */
public class PrivacyUrlModel {
    /** Opens the page in the browser and brings the dialog back when the user returns. */
    public static int ACTION_MODE_DEFAULT = 0;

    public String key;
    public String url;
    public int action_mode = ACTION_MODE_DEFAULT;
}
