/*
 * Wraps a fixed popup layout in a PopupWindows subclass and shows it at a screen position computed
 * from the display size. The constructor inflates and installs the content view.
 * setOnDismissListener registers this class as the window's dismiss listener and stores the
 * caller's listener, and onDismiss forwards to that listener unless mDidAction is set. show resets
 * mDidAction on every call.
 */
package com.dalrolio.chatservice.view.dialog;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.dalrolio.chatservice.R;

import net.londatiga.android.PopupWindows;
import net.londatiga.android.QuickAction;

public class JoinAlliancePopup extends PopupWindows implements PopupWindow.OnDismissListener {
    private OnDismissListener mDismissListener;
    /**
     * Cleared on each show; while it is true, dismissal is not forwarded.
     */
    private boolean mDidAction;
    private Context mContext;
    private LayoutInflater mInflater;

    public JoinAlliancePopup(Context context) {
        super(context);
        mContext = context;
        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mRootView = (ViewGroup) mInflater.inflate(R.layout.cs__first_alliance_popup, null);
        mRootView.setLayoutParams(new ViewGroup.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT));
        setContentView(mRootView);
    }

    @Override
    public void onDismiss() {
        if (!mDidAction && mDismissListener != null) {
            mDismissListener.onDismiss();
        }
    }

    public void setOnDismissListener(OnDismissListener listener) {
        setOnDismissListener(this);

        mDismissListener = listener;
        // Casts mContext to Activity, so this popup must be built from an Activity context. The
        // Activity window's alpha is reset to fully opaque.
        WindowManager.LayoutParams lp = ((Activity) mContext).getWindow().getAttributes();
        lp.alpha = 1.0f;
        ((Activity) mContext).getWindow().setAttributes(lp);
    }

    /**
     * Show the popup at a position derived from half the display width.
     */
    public void show(View anchor) {
        preShow();
        mDidAction = false;
        int[] location = new int[2];

        anchor.getLocationOnScreen(location);
        mRootView.measure(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        int rootHeight = mWindowManager.getDefaultDisplay().getWidth();
        int rootWidth = mWindowManager.getDefaultDisplay().getWidth();

        // Both coordinates are half the display width; on a display 1080 pixels wide the popup's
        // top-left corner lands at (540, 540).
        mWindow.showAtLocation(anchor, Gravity.NO_GRAVITY, rootWidth / 2, rootHeight / 2);

    }

    public interface OnActionItemClickListener {
        public void onItemClick(QuickAction source, int pos, int actionId);
    }

    public interface OnDismissListener {
        public void onDismiss();
    }
}
