/*
 * Stand-in for Android-skin-support's SkinLayoutInflater (skin.support), which no registry serves:
 * the type SkinCompatManager.addInflater takes.
 */
package skin.support.app;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public interface SkinLayoutInflater {
    /**
     * Creates the view for a layout tag, or returns null to leave the tag to the next inflater.
     */
    View createView(Context context, String name, AttributeSet attrs);
}
