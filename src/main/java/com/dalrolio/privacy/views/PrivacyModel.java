/*
 * PrivacyUtil uses the title, button labels and content as given and links every value of the map,
 * in insertion order.
 */
package com.dalrolio.privacy.views;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The consent dialog's texts and its links, keyed by the string resource of each link's words.
 */
public class PrivacyModel {
    public String title;
    public String btn_cancel;
    public String btn_ok;
    public String content;
    public Map<Integer, PrivacyUrlModel> privacyUrlModelMap = new LinkedHashMap<>();
}
