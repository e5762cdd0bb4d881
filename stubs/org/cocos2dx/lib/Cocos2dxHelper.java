package org.cocos2dx.lib;

/**
 * Stand-in for the cocos2d-x engine helper (part of the native game, not rebuilt): the game's
 * background-music calls that the voice player makes by reflection, recorded by NativeGame.
 */
public class Cocos2dxHelper {

    /**
     * This only records the call, while the engine's helper pauses its Java music player.
     */
    public static void pauseBackgroundMusic() {
        NativeGame.answer("pauseBackgroundMusic", void.class);
    }

    public static void resumeBackgroundMusic() {
        NativeGame.answer("resumeBackgroundMusic", void.class);
    }
}
