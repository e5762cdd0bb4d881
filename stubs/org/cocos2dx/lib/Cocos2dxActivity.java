package org.cocos2dx.lib;

import android.app.Activity;
import android.os.Bundle;

/**
 * Stand-in for the cocos2d-x engine's game Activity (part of the native game, not rebuilt): a plain
 * Activity that starts the game stand-in and runs tasks on the game's one GL thread (see NativeGame).
 */
public class Cocos2dxActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        NativeGame.start();
    }

    public void runOnGLThread(Runnable runnable) {
        NativeGame.runOnGLThread(runnable);
    }
}
