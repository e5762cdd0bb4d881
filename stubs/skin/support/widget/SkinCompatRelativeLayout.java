/*
 * Stand-in for Android-skin-support's SkinCompatRelativeLayout (skin.support:skin-support), which no
 * registry serves: a plain RelativeLayout. Skin values reach it through SkinCompatResources where the
 * code reads them.
 */
package skin.support.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * No applySkin here, unlike the library's; skin switches never restyle it.
 */
public class SkinCompatRelativeLayout extends RelativeLayout {

    public SkinCompatRelativeLayout(Context context) {
        super(context);
    }

    public SkinCompatRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SkinCompatRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
