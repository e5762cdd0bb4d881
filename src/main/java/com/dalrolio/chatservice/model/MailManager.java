/*
 * Tracks which mail is open and which mails were already handed to the game, and makes the device
 * id. transportMailData hands one mail over through JniController and records its uid.
 * transportNeiberMailData checks that record, so each neighbour is sent only once.
 */
package com.dalrolio.chatservice.model;

import android.content.Context;
import android.content.SharedPreferences;

import com.dalrolio.chatservice.chatui.mamager.UIManager;
import com.dalrolio.chatservice.controller.JniController;
import com.dalrolio.chatservice.model.mail.MailData;

import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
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
				// Without a context nothing is cached, so a later call that has a context still
				// reads or creates the id.
				return "";
			}
			SharedPreferences sp = context.getSharedPreferences("chat_device", Context.MODE_PRIVATE);
			deviceId = sp.getString("deviceId", null);
			if (deviceId == null) {
				// A random UUID is made only when none is stored; once it is saved, every call
				// returns the same id.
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

	/** uids of the mails already handed to the game */
	private final Set<String> transportedMailUids = Collections.synchronizedSet(new HashSet<String>());

	public boolean isInTransportedMailList(String uid) {
		return uid != null && transportedMailUids.contains(uid);
	}

	/**
	 * Hands the mail to the game (transportMailInfo with the mail's numeric uid as its key and the
	 * mail's type), which shows it; the mail is then transported.
	 */
	public void transportMailData(MailData mail) {
		if (mail == null) {
			return;
		}
		long key;
		try {
			// Numeric uids are sent as their value; other uids fall back to their String hashCode
			// widened to long, and different uids may share that value.
			key = Long.parseLong(mail.getUid());
		} catch (NumberFormatException e) {
			key = mail.getUid().hashCode();
		}
		JniController.getInstance().excuteJNIVoidMethod("transportMailInfo", new Object[]{key, mail.getType()});
		// Recorded after the call, so a call that throws leaves the mail unmarked.
		transportedMailUids.add(mail.getUid());
	}

	/** Hands the game the mails before (previous) and after (next) this one in its channel, so it can page through them. */
	public void transportNeiberMailData(MailData mail, boolean previous, boolean next) {
		if (mail == null || mail.channel == null) {
			return;
		}
		List<MailData> mails = mail.channel.mailDataList;
		// A mail not found in its channel's list sends nothing.
		int index = mails.indexOf(mail);
		if (index < 0) {
			return;
		}
		// For a mail at index 3 of 5 this sends indexes 2 and 4, each only if it has not already
		// been transported.
		if (previous && index > 0 && !isInTransportedMailList(mails.get(index - 1).getUid())) {
			transportMailData(mails.get(index - 1));
		}
		if (next && index + 1 < mails.size() && !isInTransportedMailList(mails.get(index + 1).getUid())) {
			transportMailData(mails.get(index + 1));
		}
	}

	private static MailManager instance;

	public static synchronized MailManager getInstance() {
		if (instance == null) {
			instance = new MailManager();
		}
		return instance;
	}
}
