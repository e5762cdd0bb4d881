/*
 * An AlertDialog giving feedback while voice is recorded. It shows a tip line, an icon, and a
 * number that is visible only during the countdown. Its views are inflated in onCreate, which runs
 * when the dialog is first shown, so every setter checks for null until then. showVoice shows the
 * dialog and sets the recording tip. updateVoiceVolume swaps the icon among seven volume frames.
 * showCountdown puts the countdown background and number in place of the icon, while the two tip
 * methods set a tip and a mark icon and hide the number. Drawables are loaded through
 * SkinCompatResources so that they follow the current skin.
 */
package com.dalrolio.ecg.chatui.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalrolio.ecg.chatui.language.LanguageManager;
import com.dalrolio.ecg.chatui.skin.R;

import skin.support.content.res.SkinCompatResources;

public class VoiceDialog extends AlertDialog {

    private TextView mVoicePopupView;
    private TextView mVoiceContentView;
    private ImageView mVoiceIconView;

    public VoiceDialog(Context context) {
        super(context);
    }

    public VoiceDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    protected VoiceDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }


    /**
     * Maps levels 0 to 6 to seven frames in order; for example, 3 gives voice_04. Any other value,
     * such as -1 or 7, falls back to the first frame.
     */
    private int getBackgroundDrawableId(int volume) {
        switch (volume) {
            case 0:
                return R.drawable.ecgnc_animation_record_voice_01;
            case 1:
                return R.drawable.ecgnc_animation_record_voice_02;
            case 2:
                return R.drawable.ecgnc_animation_record_voice_03;
            case 3:
                return R.drawable.ecgnc_animation_record_voice_04;
            case 4:
                return R.drawable.ecgnc_animation_record_voice_05;
            case 5:
                return R.drawable.ecgnc_animation_record_voice_06;
            case 6:
                return R.drawable.ecgnc_animation_record_voice_07;
            default:
                return R.drawable.ecgnc_animation_record_voice_01;
        }
    }

    private void initView() {
        // The view is inflated without a parent and then becomes the whole content of the dialog,
        // replacing AlertDialog's own layout.
        View view = LayoutInflater.from(getContext()).inflate(com.dalrolio.ecg.chatui.lib.R.layout.ecg_chatui_chat_voice_popup_layout, null);
        setContentView(view);

        // These lookups go through the dialog, so they can find the children only after
        // setContentView.
        mVoiceIconView = findViewById(com.dalrolio.ecg.chatui.lib.R.id.voice_popup_window_icon);
        mVoiceContentView = findViewById(com.dalrolio.ecg.chatui.lib.R.id.voice_popup_window_content);
        mVoicePopupView = findViewById(com.dalrolio.ecg.chatui.lib.R.id.voice_popup_window_tip);
    }

    private void setTip(String tip) {
        if (mVoicePopupView != null) {
            mVoicePopupView.setText(tip);
        }
    }

    /**
     * The countdown number is hidden here so that a volume frame or mark never appears under a
     * number left over from the countdown.
     */
    private void setVoiceIcon(Drawable drawable) {
        if (mVoiceIconView != null) {
            mVoiceIconView.setImageDrawable(drawable);
        }
        if (mVoiceContentView != null) {
            mVoiceContentView.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    public void showCountdown(int countdown) {
        if (mVoiceIconView != null) {
            mVoiceIconView.setImageDrawable(SkinCompatResources.getDrawable(getContext(), R.drawable.ecgnc_background_voice_record_counttime));
        }
        if (mVoiceContentView != null) {
            // Concatenating with an empty string turns the int into its text; for example, 7
            // becomes "7".
            mVoiceContentView.setText("" + countdown);
            mVoiceContentView.setVisibility(View.VISIBLE);
        }
    }

    public void showLongTip() {
        // Only called on timeout; it shows the mark icon and hides the number.
        setTip(LanguageManager.getLangKey("670603"));
        setVoiceIcon(SkinCompatResources.getDrawable(getContext(), R.drawable.ecgnc_background_voice_record_mark));
    }

    public void showShortTip() {
        // The caller uses this when a recording lasted 1000 ms or less.
        setTip(LanguageManager.getLangKey("670602"));
        setVoiceIcon(SkinCompatResources.getDrawable(getContext(), R.drawable.ecgnc_background_voice_record_mark));
    }

    public void showVoice() {
        // On first display, show() triggers onCreate, which inflates the views. The tip is
        // therefore set afterwards, when its view exists.
        if (!isShowing()) {
            show();
        }
        setTip(LanguageManager.getLangKey("670600"));
    }

    public void updateVoiceVolume(int volume) {
        setVoiceIcon(SkinCompatResources.getDrawable(getContext(), getBackgroundDrawableId(volume)));
    }
}
