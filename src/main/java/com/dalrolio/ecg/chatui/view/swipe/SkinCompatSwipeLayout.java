/*
 * Carries the @Skinable marker from the skin support library. Its constructors only forward, so
 * all swipe behavior comes unchanged from SwipeLayout.
 */
package com.dalrolio.ecg.chatui.view.swipe;

import android.content.Context;
import android.util.AttributeSet;

import skin.support.annotation.Skinable;

/**
 * The SwipeLayout that the skinned list rows use.
 */
@Skinable
public class SkinCompatSwipeLayout extends SwipeLayout {

    public SkinCompatSwipeLayout(Context context) {
        super(context);
    }

    public SkinCompatSwipeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SkinCompatSwipeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
