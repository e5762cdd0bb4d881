/*
 * A lazy singleton that checks the alliance-share permissions through EasyPermissions. When any
 * permission is missing, it starts the system request with a fixed request code.
 */
package com.dalrolio.chatservice.util;

import android.Manifest;
import android.app.Activity;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * Permissions the alliance share needs (camera and storage), asked for when missing.
 */
public class PermissionManager {

	/**
	 * The activity's permission result carries this code, which separates this request from
	 * others.
	 */
	public static final int ALLIANCE_SHARE_PERMISSION_REQUEST_CODE = 10003;
	public static final String[] ALLIANCE_SHARE_PERMISSION = new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE};

	/** True when granted; otherwise asks for them and answers false. */
	public boolean checkAllianceSharePermissions(Activity activity) {
		if (activity == null) {
			return false;
		}
		if (EasyPermissions.hasPermissions(activity, ALLIANCE_SHARE_PERMISSION)) {
			return true;
		}
		// The request is asynchronous: false here means not yet granted, and the outcome arrives
		// later in the activity's permission callback. The rationale text is empty.
		EasyPermissions.requestPermissions(activity, "", ALLIANCE_SHARE_PERMISSION_REQUEST_CODE, ALLIANCE_SHARE_PERMISSION);
		return false;
	}

	private static PermissionManager instance;

	/**
	 * synchronized, so concurrent first calls share one instance.
	 */
	public static synchronized PermissionManager getInstance() {
		if (instance == null) {
			instance = new PermissionManager();
		}
		return instance;
	}
}
