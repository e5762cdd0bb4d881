/*
 * Static shortcuts that all go through IF.getInstance(), so they only work once that instance
 * exists. getGameInstance and getActivityInstance return the same object under two static types.
 */
package org.dalvaria.util;

import android.app.Activity;

import org.dalvaria.IF.IF;
import org.dalvaria.stac.empire.publish.AbstractPublishImpl;
import org.dalvaria.stac.empire.publish.IPublishChannel;

/**
 * Static access to the running game activity and its publish channel.
 */
public class GameContext {
	public static IF getGameInstance() {
		return IF.getInstance();
	}

	public static Activity getActivityInstance() {
		return IF.getInstance();
	}

	/**
	 * The launcher's publish channel; a game without one gets the plain defaults.
	 */
	public static IPublishChannel getGamePublisher() {
		IPublishChannel publisher = IF.getInstance().getPublishImpl();
		// The fallback is a new empty AbstractPublishImpl on every call, so anything set on it is
		// lost by the next call.
		return publisher != null ? publisher : new AbstractPublishImpl() {
		};
	}
}
