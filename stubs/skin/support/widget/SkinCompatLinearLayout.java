/*
 * Stand-in for Android-skin-support's SkinCompatLinearLayout (skin.support:skin-support), which no
 * registry serves: a plain LinearLayout. Skin values reach it through SkinCompatResources where the
 * code reads them.
 */
package skin.support.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * No applySkin here, unlike the library's; skin switches never restyle it.
 */
public class SkinCompatLinearLayout extends LinearLayout {

    public SkinCompatLinearLayout(Context context) {
        super(context);
    }

    public SkinCompatLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SkinCompatLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
