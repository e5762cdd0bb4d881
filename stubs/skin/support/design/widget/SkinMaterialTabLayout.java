/*
 * Stand-in for Android-skin-support's SkinMaterialTabLayout (skin.support:skin-support-design),
 * which no registry serves: a plain material TabLayout. Skin values reach it through
 * SkinCompatResources where the code reads them.
 */
package skin.support.design.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.google.android.material.tabs.TabLayout;

/**
 * No applySkin here, unlike the library's; skin switches never recolor its tabs.
 */
public class SkinMaterialTabLayout extends TabLayout {

    public SkinMaterialTabLayout(Context context) {
        super(context);
    }

    public SkinMaterialTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SkinMaterialTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
