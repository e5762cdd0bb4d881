/*
 * Stand-in for Android-skin-support's SkinCompatAutoCompleteTextView (skin.support:skin-support), which no
 * registry serves: a plain AutoCompleteTextView. Skin values reach it through SkinCompatResources where the
 * code reads them.
 */
package skin.support.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AutoCompleteTextView;

/**
 * No applySkin and no AppCompat base here, unlike the library's class.
 */
public class SkinCompatAutoCompleteTextView extends AutoCompleteTextView {

    public SkinCompatAutoCompleteTextView(Context context) {
        super(context);
    }

    public SkinCompatAutoCompleteTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SkinCompatAutoCompleteTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
