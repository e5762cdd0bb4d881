/*
 * A vertical LinearLayout that places its inflated child between a header and a footer container
 * it adds itself. onInterceptTouchEvent claims a drag once it passes the touch slop toward an edge
 * the list can't scroll past and a matching listener is set. onTouchEvent then reports the
 * distance, moves the list by half of it, and on release starts a refresh or a load-more when the
 * trigger distance was reached. Callers end the work with setRefreshing(false) or
 * setLoadMore(false); until then further drags are ignored.
 */
package com.dalrolio.chatservice.view.blog;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

/**
 * A list that refreshes when pulled down at its top and loads more when pushed up at its bottom.
 * It holds the list (its one child in the layout) between a header shown while refreshing and a
 * footer shown while loading more.
 */
public class SuperSwipeRefreshLayout extends LinearLayout {

    public interface OnPullRefreshListener {
        void onRefresh();

        void onPullDistance(int distance);

        void onPullEnable(boolean enable);
    }

    public interface OnPushLoadMoreListener {
        void onLoadMore();

        void onPushDistance(int distance);

        void onPushEnable(boolean enable);
    }

    /** How far (in dp) a pull or push must go before it starts a refresh or a load. */
    private static final int TRIGGER_DP = 64;

    private final FrameLayout headContainer;
    private final FrameLayout footerContainer;
    private final int touchSlop;
    /**
     * TRIGGER_DP in pixels: 64 dp at density 2 gives 128 px.
     */
    private final int triggerDistance;
    private View target;
    private OnPullRefreshListener pullRefreshListener;
    private OnPushLoadMoreListener pushLoadMoreListener;
    private boolean refreshing;
    private boolean loadMore;
    private boolean targetScrollWithLayout = true;
    private float downY;
    /** 1 while pulling down, -1 while pushing up, 0 otherwise. */
    private int dragging;

    public SuperSwipeRefreshLayout(Context context) {
        this(context, null);
    }

    public SuperSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        triggerDistance = (int) (TRIGGER_DP * context.getResources().getDisplayMetrics().density);
        headContainer = new FrameLayout(context);
        // Both containers start hidden and appear only while refreshing or loading more.
        headContainer.setVisibility(GONE);
        footerContainer = new FrameLayout(context);
        footerContainer.setVisibility(GONE);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Only the first inflated child becomes the list; height 0 with weight 1 gives it all the
        // height the header and footer leave.
        target = getChildCount() > 0 ? getChildAt(0) : null;
        if (target != null) {
            target.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
        }
        // The header goes to index 0 and the footer to the end, giving header, list, footer.
        addView(headContainer, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        addView(footerContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setHeaderView(View view) {
        headContainer.removeAllViews();
        headContainer.addView(view);
    }

    public void setFooterView(View view) {
        footerContainer.removeAllViews();
        footerContainer.addView(view);
    }

    public void setHeaderViewBackgroundColor(int color) {
        headContainer.setBackgroundColor(color);
    }

    /** When false the list stays put while pulled; only the header or footer shows. */
    public void setTargetScrollWithLayout(boolean targetScrollWithLayout) {
        this.targetScrollWithLayout = targetScrollWithLayout;
    }

    public void setOnPullRefreshListener(OnPullRefreshListener listener) {
        pullRefreshListener = listener;
    }

    public void setOnPushLoadMoreListener(OnPushLoadMoreListener listener) {
        pushLoadMoreListener = listener;
    }

    public boolean isRefreshing() {
        return refreshing;
    }

    public void setRefreshing(boolean refreshing) {
        this.refreshing = refreshing;
        headContainer.setVisibility(refreshing ? VISIBLE : GONE);
    }

    public void setLoadMore(boolean loadMore) {
        this.loadMore = loadMore;
        footerContainer.setVisibility(loadMore ? VISIBLE : GONE);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // With no list, or while a refresh or load runs, touches pass straight to the children.
        if (target == null || refreshing || loadMore) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Each new gesture resets dragging, so a previous drag's direction never carries
                // over.
                downY = ev.getY();
                dragging = 0;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - downY;
                // A pull counts only when the list is at its top and a refresh listener is set; a
                // push counts only at the bottom with a load-more listener. Example with slop 16:
                // a move of +20 at the top sets 1, a move of +10 does not.
                if (dy > touchSlop && pullRefreshListener != null && !target.canScrollVertically(-1)) {
                    dragging = 1;
                } else if (-dy > touchSlop && pushLoadMoreListener != null && !target.canScrollVertically(1)) {
                    dragging = -1;
                }
                break;
            default:
                break;
        }
        // Returning true takes the rest of the gesture from the list, so later events come to
        // onTouchEvent.
        return dragging != 0;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // A touch not claimed as a drag gets the default handling.
        if (dragging == 0) {
            return super.onTouchEvent(ev);
        }
        // Distance is measured from the down point, not from where the slop was passed.
        int distance = (int) Math.abs(ev.getY() - downY);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                if (targetScrollWithLayout) {
                    // The list follows at half the finger's distance, in the drag's direction: a
                    // 200 px pull moves it down 100 px, a 200 px push up 100 px.
                    target.setTranslationY(dragging * distance / 2f);
                }
                if (dragging > 0) {
                    pullRefreshListener.onPullDistance(distance);
                    // Reports on every move whether letting go now would start a refresh.
                    pullRefreshListener.onPullEnable(distance >= triggerDistance);
                } else {
                    pushLoadMoreListener.onPushDistance(distance);
                    pushLoadMoreListener.onPushEnable(distance >= triggerDistance);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                target.setTranslationY(0);
                // Only a lift past the trigger starts work; a cancel or a short lift just puts the
                // list back. Example: with a 128 px trigger, lifting at 130 px refreshes and
                // lifting at 120 px does not.
                boolean start = ev.getActionMasked() == MotionEvent.ACTION_UP && distance >= triggerDistance;
                if (start && dragging > 0) {
                    setRefreshing(true);
                    pullRefreshListener.onRefresh();
                } else if (start) {
                    setLoadMore(true);
                    pushLoadMoreListener.onLoadMore();
                }
                // Cleared so touches after this gesture go back to default handling until a new
                // drag is claimed.
                dragging = 0;
                return true;
            default:
                return true;
        }
    }
}
