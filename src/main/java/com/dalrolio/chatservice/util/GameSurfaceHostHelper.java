/*
 * Finds the activity that can resync the game surface, preferring UIManager's game activity over
 * the controller's host activity.
 */
package com.dalrolio.chatservice.util;

import android.app.Activity;

import com.dalrolio.chatservice.chatui.mamager.UIManager;
import com.dalrolio.chatservice.controller.ChatServiceController;

public class GameSurfaceHostHelper {

	/** The game's activity, when it is a {@link GameSurfaceHost}; else null. */
	public static GameSurfaceHost currentHost() {
		Activity activity = UIManager.getGameActivity();
		if (activity == null) {
			// The host activity is used only when UIManager has none. If the preferred activity
			// exists but is not a host, the fallback is not tried.
			activity = ChatServiceController.hostActivity;
		}
		return activity instanceof GameSurfaceHost ? (GameSurfaceHost) activity : null;
	}
}
