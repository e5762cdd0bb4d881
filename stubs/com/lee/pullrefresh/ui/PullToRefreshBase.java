/*
 * Stand-in for PullToRefreshBase of the "com.lee.pullrefresh" pull-to-refresh library, which no
 * registry serves. A vertical layout around one refreshable view that the subclass makes: dragging
 * down while the view is at its top (pull refresh) or up while it is at its end (pull load) moves
 * the content with the finger, and releasing it past a set distance calls the OnRefreshListener.
 * The caller ends each state with onPullDownRefreshComplete / onPullUpRefreshComplete. Written from
 * the callers (AbstractRecyclerActivity).
 */
package com.lee.pullrefresh.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    public interface OnRefreshListener<V extends View> {
        void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

        void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
    }

    /** The content moves by the finger's distance divided by this. */
    private static final float OFFSET_RADIO = 2.5f;

    private T mRefreshableView;
    private OnRefreshListener<T> mRefreshListener;
    private boolean mPullRefreshEnabled = true;
    private boolean mPullLoadEnabled = false;
    private boolean mScrollLoadEnabled = false;
    private boolean mPullDownRefreshing = false;
    private boolean mPullUpLoading = false;

    private final int mTouchSlop;
    private final int mTriggerDistance;
    private float mLastMotionY = -1;
    /** 1 while a pull down is being dragged, -1 while a pull up is, 0 otherwise. */
    private int mPullDirection = 0;

    public PullToRefreshBase(Context context) {
        this(context, null);
    }

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(LinearLayout.VERTICAL);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mTriggerDistance = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 60,
                context.getResources().getDisplayMetrics());
        mRefreshableView = createRefreshableView(context, attrs);
        addView(mRefreshableView, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /** Makes the view that the user pulls, for example a list. */
    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    /** Whether the refreshable view shows its first content at the top, so a pull down may start. */
    protected abstract boolean isReadyForPullDown();

    /** Whether the refreshable view shows its last content at the bottom, so a pull up may start. */
    protected abstract boolean isReadyForPullUp();

    public T getRefreshableView() {
        return mRefreshableView;
    }

    public void setOnRefreshListener(OnRefreshListener<T> refreshListener) {
        mRefreshListener = refreshListener;
    }

    public void setPullRefreshEnabled(boolean pullRefreshEnabled) {
        mPullRefreshEnabled = pullRefreshEnabled;
    }

    public boolean isPullRefreshEnabled() {
        return mPullRefreshEnabled;
    }

    public void setPullLoadEnabled(boolean pullLoadEnabled) {
        mPullLoadEnabled = pullLoadEnabled;
    }

    public boolean isPullLoadEnabled() {
        return mPullLoadEnabled;
    }

    /**
     * Loading when the refreshable view is scrolled to its end; the subclass watches the scrolling
     * and calls startLoading while this is on.
     */
    public void setScrollLoadEnabled(boolean scrollLoadEnabled) {
        mScrollLoadEnabled = scrollLoadEnabled;
    }

    public boolean isScrollLoadEnabled() {
        return mScrollLoadEnabled;
    }

    public void onPullDownRefreshComplete() {
        mPullDownRefreshing = false;
    }

    public void onPullUpRefreshComplete() {
        mPullUpLoading = false;
    }

    private boolean isBusy() {
        return mPullDownRefreshing || mPullUpLoading;
    }

    /** Starts a refresh as a completed pull down does, unless one is running. */
    protected void startRefreshing() {
        if (isBusy()) {
            return;
        }
        mPullDownRefreshing = true;
        if (mRefreshListener != null) {
            mRefreshListener.onPullDownToRefresh(this);
        }
    }

    /** Starts a load as a completed pull up does, unless one is running. */
    protected void startLoading() {
        if (isBusy()) {
            return;
        }
        mPullUpLoading = true;
        if (mRefreshListener != null) {
            mRefreshListener.onPullUpToRefresh(this);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mLastMotionY = event.getY();
                mPullDirection = 0;
                break;
            case MotionEvent.ACTION_MOVE:
                if (mPullDirection == 0 && !isBusy()) {
                    float deltaY = event.getY() - mLastMotionY;
                    if (deltaY > mTouchSlop && mPullRefreshEnabled && isReadyForPullDown()) {
                        mPullDirection = 1;
                    } else if (deltaY < -mTouchSlop && mPullLoadEnabled && isReadyForPullUp()) {
                        mPullDirection = -1;
                    }
                    if (mPullDirection != 0) {
                        mLastMotionY = event.getY();
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mPullDirection = 0;
                break;
            default:
                break;
        }
        return mPullDirection != 0;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mLastMotionY = event.getY();
                return false;
            case MotionEvent.ACTION_MOVE:
                if (mPullDirection == 0) {
                    return false;
                }
                float deltaY = event.getY() - mLastMotionY;
                mLastMotionY = event.getY();
                int scrollY = getScrollY() - (int) (deltaY / OFFSET_RADIO);
                // A pull down only shows space above the content, a pull up only below it.
                scrollTo(0, mPullDirection > 0 ? Math.min(0, scrollY) : Math.max(0, scrollY));
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mPullDirection == 0) {
                    return false;
                }
                int offset = Math.abs(getScrollY());
                int direction = mPullDirection;
                mPullDirection = 0;
                // The content jumps straight back to its resting place when the finger lifts. The
                // library's own view scrolls back smoothly and keeps its loading header or footer
                // in sight while a refresh runs.
                scrollTo(0, 0);
                if (event.getActionMasked() == MotionEvent.ACTION_UP && offset >= mTriggerDistance) {
                    if (direction > 0) {
                        startRefreshing();
                    } else {
                        startLoading();
                    }
                }
                return true;
            default:
                return false;
        }
    }
}
