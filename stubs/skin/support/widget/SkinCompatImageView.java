/*
 * Stand-in for Android-skin-support's SkinCompatImageView (skin.support:skin-support), which no
 * registry serves: a plain ImageView. Skin values reach it through SkinCompatResources where the
 * code reads them.
 */
package skin.support.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * No applySkin and no AppCompatImageView base here, unlike the library's class.
 */
public class SkinCompatImageView extends ImageView {

    public SkinCompatImageView(Context context) {
        super(context);
    }

    public SkinCompatImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SkinCompatImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
