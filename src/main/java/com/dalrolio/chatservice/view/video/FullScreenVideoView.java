/*
 * Sizes a VideoView so its measured box keeps the video's aspect ratio inside the space the parent
 * offers. It either fits the whole frame or overflows one side so the frame fills the space.
 * Callers supply the video's pixel size through setVideoSize and pick the mode with setScaleMode.
 * Both setters store the value and request a new layout, and onMeasure reads the stored values on
 * the next pass.
 */
package com.dalrolio.chatservice.view.video;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.VideoView;

public class FullScreenVideoView extends VideoView {
    public static final int SCALE_MODE_FIT = 0;
    public static final int SCALE_MODE_CROP = 1;
    /**
     * Any value other than SCALE_MODE_CROP is measured as fit.
     */
    private int mScaleMode = SCALE_MODE_FIT;
    /**
     * Both stay 0 until setVideoSize gets positive sizes. While either is 0, onMeasure just takes
     * the parent's space.
     */
    private int mIntrinsicVideoWidth;
    private int mIntrinsicVideoHeight;

    public FullScreenVideoView(Context context) {
        super(context);
    }

    public FullScreenVideoView(Context context, AttributeSet attrs){
        super(context, attrs);
    }

    public FullScreenVideoView(Context context, AttributeSet attrs, int defStyle){
        super(context, attrs, defStyle);
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int parentWidth = View.MeasureSpec.getSize(widthMeasureSpec);
        int parentHeight = View.MeasureSpec.getSize(heightMeasureSpec);
        // Minimum bounds to use even when the parent is not bounded
        int minWidth = View.MeasureSpec.getMode(widthMeasureSpec) != View.MeasureSpec.UNSPECIFIED && parentWidth > 0
                ? parentWidth
                : getDefaultSize(0, widthMeasureSpec);
        // With an UNSPECIFIED spec, getDefaultSize(0, spec) returns 0. The aspect step below is
        // then skipped and that axis measures 0.
        int minHeight = View.MeasureSpec.getMode(heightMeasureSpec) != View.MeasureSpec.UNSPECIFIED && parentHeight > 0
                ? parentHeight
                : getDefaultSize(0, heightMeasureSpec);

        int videoWidth = mIntrinsicVideoWidth;
        int videoHeight = mIntrinsicVideoHeight;
        if (videoWidth > 0 && videoHeight > 0 && minWidth > 0 && minHeight > 0) {
            float videoAspect = videoWidth / (float) videoHeight;
            float parentAspect = minWidth / (float) minHeight;

            // Example: video 1600x1200 (aspect 1.333) in a 1000x1000 space (aspect 1). Crop widens
            // the width to round(1000 * 1.333) = 1333 and keeps the height at 1000.
            if (mScaleMode == SCALE_MODE_CROP) {
                if (videoAspect > parentAspect) {
                    minWidth = Math.round(minHeight * videoAspect);
                } else {
                    minHeight = Math.round(minWidth / videoAspect);
                }
            } else {
                // Fit on the same numbers keeps the width at 1000 and shrinks the height to
                // round(1000 / 1.333) = 750.
                if (videoAspect > parentAspect) {
                    minHeight = Math.round(minWidth / videoAspect);
                } else {
                    minWidth = Math.round(minHeight * videoAspect);
                }
            }
        }
        setMeasuredDimension(minWidth, minHeight);
    }

    public void setScaleMode(int mode) {
        if (mScaleMode != mode) {
            mScaleMode = mode;
            requestLayout();
        }
    }

    /**
     * Non-positive sizes are ignored, so the size set before stays in use.
     */
    public void setVideoSize(int videoWidth, int videoHeight) {
        if (videoWidth > 0 && videoHeight > 0) {
            this.mIntrinsicVideoWidth = videoWidth;
            this.mIntrinsicVideoHeight = videoHeight;
            requestLayout();
        }
    }
}
