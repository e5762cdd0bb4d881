package org.cocos2dx.lib;

import android.content.Context;
import android.view.SurfaceView;

/**
 * Stand-in for the cocos2d-x engine's GL surface view (part of the native game, not rebuilt): its
 * pause and resume reach the game's renderer as the engine's do, nativeOnPause and nativeOnResume
 * on the GL thread (recorded by NativeGame).
 */
public class Cocos2dxGLSurfaceView extends SurfaceView {

    /**
     * A plain SurfaceView, unlike the engine's GLSurfaceView subclass, so no render thread exists
     * here.
     */
    public Cocos2dxGLSurfaceView(Context context) {
        super(context);
    }

    public void onPause() {
        NativeGame.runOnGLThread(() -> NativeGame.answer("nativeOnPause", void.class));
    }

    public void onResume() {
        NativeGame.runOnGLThread(() -> NativeGame.answer("nativeOnResume", void.class));
    }
}
