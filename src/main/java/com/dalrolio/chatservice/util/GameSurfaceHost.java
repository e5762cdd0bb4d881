/*
 * A callback that the game activity may implement. GameSurfaceHostHelper finds it with an
 * instanceof check.
 */
package com.dalrolio.chatservice.util;

/**
 * The game's activity when it draws on a surface that must be set up again after a video
 * covered it.
 */
public interface GameSurfaceHost {
	void requestSurfaceResyncAfterGuideVideo();
}
