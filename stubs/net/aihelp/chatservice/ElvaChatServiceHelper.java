/*
 * Stand-in for the AIHelp customer-service SDK's ElvaChatServiceHelper (net.aihelp), which no
 * registry serves and which shows the maker's FAQ pages. It opens nothing: it keeps the FAQ ids it
 * was asked to show, in order, for a test to read.
 */
package net.aihelp.chatservice;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class ElvaChatServiceHelper {

    private static final List<String> SHOWN_FAQS = new ArrayList<>();

    private ElvaChatServiceHelper() {
    }

    public static synchronized void showFAQ(String faqId) {
        Log.d("ElvaChatServiceHelper", "showFAQ " + faqId);
        SHOWN_FAQS.add(faqId);
    }

    /** The FAQ ids shown so far, oldest first. */
    public static synchronized List<String> getShownFaqs() {
        return new ArrayList<>(SHOWN_FAQS);
    }
}
