/*
 * Two device-side flags with a JSON round trip: toJson writes both keys and parse reads them back,
 * in the form ConfigManager stores in preferences.
 */
package com.dalrolio.chatservice.model;

import org.json.JSONObject;

/**
 * Settings the chat keeps on the device for the player.
 */
public class LocalConfig {

	/**
	 * Both flags start false until they are set or parsed.
	 */
	private boolean firstRewardTipShowed;
	private boolean translateDevelopChecked;

	public boolean isFirstRewardTipShowed() {
		return firstRewardTipShowed;
	}

	public void setFirstRewardTipShowed(boolean showed) {
		firstRewardTipShowed = showed;
	}

	public boolean isTranslateDevelopChecked() {
		return translateDevelopChecked;
	}

	public void setTranslateDevelopChecked(boolean checked) {
		translateDevelopChecked = checked;
	}

	public String toJson() {
		JSONObject json = new JSONObject();
		try {
			json.put("firstRewardTipShowed", firstRewardTipShowed);
			json.put("translateDevelopChecked", translateDevelopChecked);
		} catch (Exception ignored) {
		}
		return json.toString();
	}

	public static LocalConfig parse(String text) {
		LocalConfig config = new LocalConfig();
		try {
			JSONObject json = new JSONObject(text);
			// Missing keys read as false, and text that is not JSON leaves both false; a config is
			// always returned.
			config.firstRewardTipShowed = json.optBoolean("firstRewardTipShowed");
			config.translateDevelopChecked = json.optBoolean("translateDevelopChecked");
		} catch (Exception ignored) {
		}
		return config;
	}
}
