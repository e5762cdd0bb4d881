/*
 * Reveals the button children by scrolling the whole group horizontally, not by moving the
 * children. onMeasure sizes the row to the content and sums the button widths into menuWidth,
 * which limits both dragging and the open position. Touches are intercepted once a sideways move
 * passes the touch slop; the release then snaps fully open or closed. The static open-row
 * reference is set on expand and cleared on close or detach, and every other row's ACTION_DOWN
 * closes it first.
 */
package com.dalrolio.ecg.chatui.view.swipe;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import com.dalrolio.ecg.chatui.lib.R;

/**
 * A list row whose first child is the content and whose other children are buttons laid out
 * beside it (on the right with leftSwipe, else on the left). Dragging sideways reveals them; the
 * open row is kept in a static cache, so lists can ignore content taps while a row is open, and
 * touching any row closes it.
 */
public class SwipeLayout extends ViewGroup {

    /**
     * Shared by every instance in the process, so at most one row is recorded as open.
     */
    private static SwipeLayout viewCache;

    /**
     * Only stored and returned by isIos here.
     */
    private boolean ios;
    private boolean leftSwipe = true;
    private boolean swipeEnable = true;
    private final int touchSlop;
    /**
     * downX is the gesture start for the slop test; lastX is the previous move position, used for
     * incremental scrolling.
     */
    private float downX;
    private float lastX;
    private boolean dragging;
    /**
     * Rebuilt on every measure. A value of 0 (no visible buttons) turns swiping off.
     */
    private int menuWidth;

    public SwipeLayout(Context context) {
        this(context, null);
    }

    public SwipeLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwipeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.SwipeLayout, defStyleAttr, 0);
        ios = ta.getBoolean(R.styleable.SwipeLayout_ios, false);
        leftSwipe = ta.getBoolean(R.styleable.SwipeLayout_leftSwipe, true);
        swipeEnable = ta.getBoolean(R.styleable.SwipeLayout_swipeEnable, true);
        ta.recycle();
    }

    public static SwipeLayout getViewCache() {
        return viewCache;
    }

    public void setLeftSwipe(boolean leftSwipe) {
        this.leftSwipe = leftSwipe;
    }

    public void setSwipeEnable(boolean swipeEnable) {
        this.swipeEnable = swipeEnable;
    }

    public boolean isIos() {
        return ios;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = 0;
        int height = 0;
        // Reset first so buttons that became GONE no longer count toward menuWidth.
        menuWidth = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            // The content is measured first because the buttons take its height. If the first
            // child is GONE, height stays 0 and the buttons get 0 height.
            if (i == 0) {
                measureChild(child, widthMeasureSpec, heightMeasureSpec);
                width = child.getMeasuredWidth();
                height = child.getMeasuredHeight();
            } else {
                // Buttons take their natural width but exactly the content height.
                measureChild(child, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                        MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
                menuWidth += child.getMeasuredWidth();
            }
        }
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int left = 0;
        int right = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            if (i == 0) {
                // Example: content 300 wide with buttons of 80 and 60. With leftSwipe the buttons
                // sit at 300–380 and 380–440, so scrollX runs 0 to 140. Otherwise they sit at
                // -80–0 and -140–-80, so scrollX runs -140 to 0.
                child.layout(0, 0, child.getMeasuredWidth(), child.getMeasuredHeight());
                right = child.getMeasuredWidth();
            } else if (leftSwipe) {
                child.layout(right, 0, right + child.getMeasuredWidth(), child.getMeasuredHeight());
                right += child.getMeasuredWidth();
            } else {
                child.layout(left - child.getMeasuredWidth(), 0, left, child.getMeasuredHeight());
                left -= child.getMeasuredWidth();
            }
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN && viewCache != null && viewCache != this) {
            // Any other open row is closed before this row handles the gesture.
            viewCache.quickClose();
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // With swiping off or no buttons, the row behaves as a plain ViewGroup.
        if (!swipeEnable || menuWidth == 0) {
            return super.onInterceptTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = ev.getRawX();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // Raw screen X is used because the view's own coordinates move as it scrolls.
                if (Math.abs(ev.getRawX() - downX) > touchSlop) {
                    dragging = true;
                    // Keeps the parent list from taking over the horizontal drag.
                    getParent().requestDisallowInterceptTouchEvent(true);
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
                // While this row is open a tap on its content closes it instead of clicking.
                if (viewCache == this && getScrollX() != 0 && ev.getX() + getScrollX() < getChildAt(0).getRight()) {
                    // ev.getX() plus the scroll gives content coordinates. Example: with scrollX
                    // 140 and content right edge 300, a tap at x 100 maps to 240 and closes the
                    // row. A tap at x 200 maps to 340, lands on a button and passes through.
                    smoothClose();
                    return true;
                }
                break;
            default:
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!swipeEnable || menuWidth == 0) {
            return super.onTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = ev.getRawX();
                // Claiming DOWN keeps the later events coming when no child consumed the touch.
                return true;
            case MotionEvent.ACTION_MOVE:
                // A finger moving left raises scrollX. Example: scrollX 40, lastX 200 and rawX 170
                // give 70, then the result is clamped to the menu range.
                int scroll = getScrollX() + (int) (lastX - ev.getRawX());
                lastX = ev.getRawX();
                scrollTo(leftSwipe ? Math.max(0, Math.min(menuWidth, scroll)) : Math.min(0, Math.max(-menuWidth, scroll)), 0);
                dragging = true;
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // The snap threshold is half the menu. With menuWidth 140, a release at 71 opens
                // and one at 70 closes. Cancel settles the same way.
                if (Math.abs(getScrollX()) > menuWidth / 2) {
                    smoothExpand();
                } else {
                    smoothClose();
                }
                dragging = false;
                return true;
            default:
                return super.onTouchEvent(ev);
        }
    }

    public void smoothExpand() {
        // Recorded before scrolling, so the next DOWN on another row closes this one.
        viewCache = this;
        // Scrolls to the fully open position in one step.
        scrollTo(leftSwipe ? menuWidth : -menuWidth, 0);
    }

    public void smoothClose() {
        quickClose();
    }

    public void quickClose() {
        // The shared reference is cleared only when it points at this row, so closing an
        // unregistered row leaves another open row recorded.
        if (viewCache == this) {
            viewCache = null;
        }
        scrollTo(0, 0);
    }

    @Override
    protected void onDetachedFromWindow() {
        // A detached row is dropped from the cache and reset to closed, so a reused row starts
        // closed and the static field does not point at a detached view.
        if (viewCache == this) {
            viewCache = null;
        }
        scrollTo(0, 0);
        super.onDetachedFromWindow();
    }
}
