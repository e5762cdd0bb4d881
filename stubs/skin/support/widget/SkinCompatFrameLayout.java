/*
 * Stand-in for Android-skin-support's SkinCompatFrameLayout (skin.support:skin-support), which no
 * registry serves: a plain FrameLayout. Skin values reach it through SkinCompatResources where the
 * code reads them.
 */
package skin.support.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * No applySkin here, unlike the library's; skin switches never restyle it.
 */
public class SkinCompatFrameLayout extends FrameLayout {

    public SkinCompatFrameLayout(Context context) {
        super(context);
    }

    public SkinCompatFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SkinCompatFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
