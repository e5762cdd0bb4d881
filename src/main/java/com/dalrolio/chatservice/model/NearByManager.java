/*
 * Holds, in one lazily created shared instance, a single int telling how the player entered the
 * nearby-players list; the game writes it and reads it back through the two accessors.
 */
package com.dalrolio.chatservice.model;

/**
 * The nearby-players list: how the player entered it (the game sets it; 2 from the map).
 */
public class NearByManager {

	private int enterListType;

	public int getEnter_list_type() {
		return enterListType;
	}

	public void setEnter_list_type(int type) {
		enterListType = type;
	}

	private static NearByManager instance;

	public static synchronized NearByManager getInstance() {
		if (instance == null) {
			instance = new NearByManager();
		}
		return instance;
	}
}
