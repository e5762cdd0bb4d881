/*
 * Stand-in for Android-skin-support's SkinCompatTextView (skin.support:skin-support), which no
 * registry serves: a plain TextView. Skin values reach it through SkinCompatResources where the
 * code reads them.
 */
package skin.support.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * No applySkin and no AppCompatTextView base here, unlike the library's class.
 */
public class SkinCompatTextView extends TextView {

    public SkinCompatTextView(Context context) {
        super(context);
    }

    public SkinCompatTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SkinCompatTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
