package com.dalrolio.chatservice.model;

import android.content.Context;
import android.content.SharedPreferences;

import com.dalrolio.chatservice.chatui.mamager.UIManager;

import java.util.UUID;

/**
 * Mail state of the chat and the device id it reports.
 */
public class MailManager {

	public static boolean hasMoreNewMailToGet;
	private String showingMailUid = "";
	private String deviceId;

	/** An id made once per installation and kept in the preferences. */
	public synchronized String getDeviceId() {
		if (deviceId == null) {
			Context context = UIManager.getContext();
			if (context == null) {
				return "";
			}
			SharedPreferences sp = context.getSharedPreferences("chat_device", Context.MODE_PRIVATE);
			deviceId = sp.getString("deviceId", null);
			if (deviceId == null) {
				deviceId = UUID.randomUUID().toString();
				sp.edit().putString("deviceId", deviceId).apply();
			}
		}
		return deviceId;
	}

	public void setShowingMailUid(String uid) {
		showingMailUid = uid == null ? "" : uid;
	}

	public String getShowingMailUid() {
		return showingMailUid;
	}

	private static MailManager instance;

	public static synchronized MailManager getInstance() {
		if (instance == null) {
			instance = new MailManager();
		}
		return instance;
	}
}
