/*
 * Stand-in for the QuickAction popup of the QuickAction popup library (net.londatiga.android),
 * which no registry serves: a popup row (or column) of action items, shown beside an anchor view,
 * that hands the chosen item's position and id to its listener and closes. Written from the
 * callers; its views are built in code, so it needs no resources.
 */
package net.londatiga.android;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class QuickAction extends PopupWindows {
    public static final int HORIZONTAL = 0;
    public static final int VERTICAL = 1;

    /** The view the menu was opened for, set by the caller before show. */
    public View currentTextView;

    private final List<ActionItem> mActionItems = new ArrayList<>();
    private final LinearLayout mTrack;
    private final int mOrientation;
    private OnActionItemClickListener mItemClickListener;

    public interface OnActionItemClickListener {
        void onItemClick(QuickAction source, int pos, int actionId);
    }

    /**
     * orientation is HORIZONTAL (items side by side) or VERTICAL (items stacked).
     */
    public QuickAction(Context context, int orientation) {
        super(context);
        mOrientation = orientation;
        mTrack = new LinearLayout(context);
        mTrack.setOrientation(orientation == VERTICAL ? LinearLayout.VERTICAL : LinearLayout.HORIZONTAL);
        ViewGroup scroller = orientation == VERTICAL ? new ScrollView(context) : new HorizontalScrollView(context);
        GradientDrawable background = new GradientDrawable();
        background.setColor(0xEE303030);
        background.setCornerRadius(dp(6));
        scroller.setBackground(background);
        scroller.addView(mTrack, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        scroller.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        setContentView(scroller);
    }

    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, mContext.getResources().getDisplayMetrics());
    }

    public void addActionItem(ActionItem action) {
        mActionItems.add(action);
        final int pos = mActionItems.size() - 1;
        final int actionId = action.getActionId();

        TextView itemView = new TextView(mContext);
        itemView.setText(action.getTitle());
        itemView.setTextColor(Color.WHITE);
        itemView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        itemView.setGravity(Gravity.CENTER);
        itemView.setPadding(dp(12), dp(8), dp(12), dp(8));
        StateListDrawable states = new StateListDrawable();
        states.addState(new int[] {android.R.attr.state_pressed}, new ColorDrawable(0xFF1E6FD9));
        states.addState(new int[0], new ColorDrawable(Color.TRANSPARENT));
        itemView.setBackground(states);
        itemView.setClickable(true);
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mItemClickListener != null) {
                    mItemClickListener.onItemClick(QuickAction.this, pos, actionId);
                }
                // Closes the popup after every click. The library's QuickAction leaves it open
                // when the clicked ActionItem is sticky, a flag this stub's ActionItem does not
                // have.
                dismiss();
            }
        });

        if (pos > 0) {
            View divider = new View(mContext);
            divider.setBackgroundColor(0xFF808080);
            if (mOrientation == VERTICAL) {
                mTrack.addView(divider, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
            } else {
                mTrack.addView(divider, new LinearLayout.LayoutParams(1, ViewGroup.LayoutParams.MATCH_PARENT));
            }
        }
        mTrack.addView(itemView, new LinearLayout.LayoutParams(
                mOrientation == VERTICAL ? ViewGroup.LayoutParams.MATCH_PARENT : ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public void setOnActionItemClickListener(OnActionItemClickListener listener) {
        mItemClickListener = listener;
    }

    /**
     * Shows the popup centred on the anchor, above it when there is room and below it otherwise.
     */
    public void show(View anchor) {
        // Places the popup above the anchor whenever it fits between the screen top and the
        // anchor, and below it otherwise, without resizing it. The library's QuickAction also
        // draws an arrow pointing at the anchor and plays an animation style; this stub does
        // neither.
        preShow();
        int[] location = new int[2];
        anchor.getLocationOnScreen(location);
        Rect anchorRect = new Rect(location[0], location[1], location[0] + anchor.getWidth(), location[1] + anchor.getHeight());

        mRootView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        int rootWidth = mRootView.getMeasuredWidth();
        int rootHeight = mRootView.getMeasuredHeight();
        int screenWidth = mContext.getResources().getDisplayMetrics().widthPixels;

        int x = anchorRect.centerX() - rootWidth / 2;
        x = Math.max(0, Math.min(x, screenWidth - rootWidth));
        int y = anchorRect.top - rootHeight;
        if (y < 0) {
            y = anchorRect.bottom;
        }
        mWindow.showAtLocation(anchor, Gravity.NO_GRAVITY, x, y);
    }
}
