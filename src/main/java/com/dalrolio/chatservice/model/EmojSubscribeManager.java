package com.dalrolio.chatservice.model;

import android.content.Context;
import android.text.TextUtils;

import com.dalrolio.chatservice.chatui.mamager.UIManager;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The sticker packs the player has subscribed, as the config's emoji part lists them.
 */
public class EmojSubscribeManager {

	private final Map<String, SubedEmojEntity> subedEmojMap = new ConcurrentHashMap<>();

	/** Reads {"subscribed":[{"groupId","endTime"}]} of the config's emoji part. */
	public void getEmojSubDataByConfig(String config) {
		if (TextUtils.isEmpty(config)) {
			return;
		}
		try {
			JSONArray array = new JSONObject(config).optJSONArray("subscribed");
			subedEmojMap.clear();
			if (array != null) {
				for (int i = 0; i < array.length(); i++) {
					JSONObject item = array.getJSONObject(i);
					String groupId = item.optString("groupId");
					if (!TextUtils.isEmpty(groupId)) {
						subedEmojMap.put(groupId, new SubedEmojEntity(groupId, item.optLong("endTime")));
					}
				}
			}
		} catch (Exception ignored) {
		}
	}

	public Map<String, SubedEmojEntity> getSubedEmojMap() {
		return subedEmojMap;
	}

	/** Where a sticker pack's pictures are stored, ending with "/". */
	public static String getEmojTabLocalPath(String groupId) {
		Context context = UIManager.getContext();
		File base = context == null ? new File("emoj") : new File(context.getFilesDir(), "emoj");
		return new File(base, groupId == null ? "" : groupId).getAbsolutePath() + "/";
	}

	private static EmojSubscribeManager instance;

	public static synchronized EmojSubscribeManager getInstance() {
		if (instance == null) {
			instance = new EmojSubscribeManager();
		}
		return instance;
	}
}
