/*
 * Runs a one-shot consent dialog for a screen. requestPrivacyPermission keeps the parameter and
 * listener as pending state and builds the dialog; a link click leaves for a page through
 * startActivityForResult, and the host's onActivityResult reopens the dialog while the request is
 * still pending. Either button ends the request in finish, which clears the pending state before
 * calling the listener, and agreeing also writes the flag hasPrivacyAgreed reads.
 */
package com.dalrolio.privacy.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.dalrolio.privacy.interfaces.IPrivacyParamter;
import com.dalrolio.privacy.views.PrivacyModel;
import com.dalrolio.privacy.views.PrivacyUrlModel;

/**
 * The privacy consent gate. The dialog shows the model's title and content, where each link's
 * words open its page, with a cancel and an agree button. Agreeing is remembered, so later starts
 * go straight on.
 */
public class PrivacyUtil {
    private static final String TAG = "PrivacyUtil";
    private static final String PREFS = "dalrolio_privacy";
    private static final String KEY_AGREED = "privacy_agreed";
    /**
     * Request code for the link pages; onActivityResult ignores any other code.
     */
    public static final int REQUEST_CODE_PRIVACY_URL = 0x5052;

    private static PrivacyUtil instance;

    /**
     * Set only while a request is open; null means nothing is pending.
     */
    private IPrivacyParamter pendingParam;
    private PrivacyListener pendingListener;
    private AlertDialog dialog;

    public interface PrivacyListener {
        void onAgree();

        void onCancel();
    }

    public static synchronized PrivacyUtil getInstance() {
        if (instance == null) {
            instance = new PrivacyUtil();
        }
        return instance;
    }

    /**
     * False until an agree click has been stored.
     */
    public boolean hasPrivacyAgreed(Activity activity) {
        return activity.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getBoolean(KEY_AGREED, false);
    }

    /**
     * Shows the dialog when the screen says it may; otherwise consent is already given and the
     * listener hears onAgree at once.
     */
    public void requestPrivacyPermission(IPrivacyParamter param, PrivacyListener listener) {
        if (!param.canShow()) {
            listener.onAgree();
            return;
        }
        // A second request while one is pending overwrites the first one's parameter and listener.
        pendingParam = param;
        pendingListener = listener;
        showDialog();
    }

    /**
     * Back from a link's page: the dialog comes back if consent is still pending.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Reopens only when no dialog is showing, so coming back with it still on screen does not
        // stack a second one.
        if (requestCode == REQUEST_CODE_PRIVACY_URL && pendingParam != null && (dialog == null || !dialog.isShowing())) {
            showDialog();
        }
    }

    private void showDialog() {
        final Activity activity = pendingParam.getActivity();
        PrivacyModel model = pendingParam.urlModel();
        TextView content = new TextView(activity);
        // 16 dp in pixels, e.g. 48 px at density 3.0.
        int padding = (int) (16 * activity.getResources().getDisplayMetrics().density);
        content.setPadding(padding, padding, padding, padding);
        content.setText(linkify(activity, model));
        // Without LinkMovementMethod the ClickableSpans would not react to taps.
        content.setMovementMethod(LinkMovementMethod.getInstance());

        dialog = new AlertDialog.Builder(activity)
                .setTitle(model.title)
                .setView(content)
                .setCancelable(false)
                .setNegativeButton(model.btn_cancel, (d, which) -> finish(activity, false))
                .setPositiveButton(model.btn_ok, (d, which) -> finish(activity, true))
                .create();
        dialog.show();
    }

    private SpannableString linkify(final Activity activity, PrivacyModel model) {
        // A null content becomes an empty text, which gets no links.
        String text = model.content == null ? "" : model.content;
        SpannableString spannable = new SpannableString(text);
        for (final PrivacyUrlModel link : model.privacyUrlModelMap.values()) {
            if (link.key == null || link.key.isEmpty()) {
                continue;
            }
            // Every occurrence is linked, and the search resumes after the end of the previous
            // match, so with key "Terms" in "Terms and Terms" both get a span and spans never
            // overlap.
            for (int start = text.indexOf(link.key); start >= 0; start = text.indexOf(link.key, start + link.key.length())) {
                spannable.setSpan(new ClickableSpan() {
                    @Override
                    public void onClick(View widget) {
                        openUrl(activity, link);
                    }
                }, start, start + link.key.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return spannable;
    }

    private void openUrl(Activity activity, PrivacyUrlModel link) {
        Log.d(TAG, "open " + link.url);
        try {
            // Starting with a result code is what lets onActivityResult bring the dialog back;
            // with no app to open the page, the error is only logged.
            activity.startActivityForResult(new Intent(Intent.ACTION_VIEW, Uri.parse(link.url)), REQUEST_CODE_PRIVACY_URL);
        } catch (Exception e) {
            Log.e(TAG, "cannot open " + link.url, e);
        }
    }

    private void finish(Activity activity, boolean agreed) {
        // Saved first because the fields are cleared before the listener runs, so a listener that
        // starts a new request keeps it.
        PrivacyListener listener = pendingListener;
        pendingParam = null;
        pendingListener = null;
        dialog = null;
        if (agreed) {
            // Written before onAgree, so hasPrivacyAgreed already returns true inside the
            // listener.
            activity.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putBoolean(KEY_AGREED, true).apply();
            listener.onAgree();
        } else {
            listener.onCancel();
        }
    }
}
