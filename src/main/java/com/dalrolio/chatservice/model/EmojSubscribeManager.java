/*
 * Keeps two maps filled from the emoji part of the chat config: the packs the player subscribed,
 * with their end times, and the packs on offer. Each offered pack is built from the pictures
 * already stored on the device. getEmojSubDataByConfig must run before the lookups, which only
 * read these maps. Tab icons resolve through ConfigManager.getCDNUrl, and pictures come from a
 * folder under the app's files.
 */
package com.dalrolio.chatservice.model;

import android.content.Context;
import android.text.TextUtils;

import com.dalrolio.chatservice.chatui.mamager.UIManager;
import com.dalrolio.chatservice.view.emoj.EmojGroupEntity;
import com.dalrolio.chatservice.view.emoj.EmojIcon;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The sticker packs the player has subscribed, as the config's emoji part lists them.
 */
public class EmojSubscribeManager {

	/**
	 * Subscribed packs by group id, with the end time the config gives.
	 */
	private final Map<String, SubedEmojEntity> subedEmojMap = new ConcurrentHashMap<>();
	/** the sticker packs on offer, by group id */
	private final Map<String, EmojGroupEntity> subableEmojMap = new ConcurrentHashMap<>();

	/**
	 * Reads {"subscribed":[{"groupId","endTime"}]} of the config's emoji part, and the packs on
	 * offer from "groups":[{"groupId","name","imageUrlPrefix"}], each with its stored pictures.
	 */
	public void getEmojSubDataByConfig(String config) {
		if (TextUtils.isEmpty(config)) {
			return;
		}
		try {
			// Text that is not valid JSON throws here, before either map is cleared, so both keep
			// their previous content.
			JSONArray array = new JSONObject(config).optJSONArray("subscribed");
			subedEmojMap.clear();
			if (array != null) {
				for (int i = 0; i < array.length(); i++) {
					JSONObject item = array.getJSONObject(i);
					String groupId = item.optString("groupId");
					if (!TextUtils.isEmpty(groupId)) {
						// Entries without a groupId are skipped; a repeated id keeps the last
						// entry.
						subedEmojMap.put(groupId, new SubedEmojEntity(groupId, item.optLong("endTime")));
					}
				}
			}
			JSONArray groups = new JSONObject(config).optJSONArray("groups");
			subableEmojMap.clear();
			for (int i = 0; groups != null && i < groups.length(); i++) {
				JSONObject item = groups.getJSONObject(i);
				String groupId = item.optString("groupId");
				if (!TextUtils.isEmpty(groupId)) {
					// The pack's emoji list is read from disk at this moment, so pictures stored
					// later appear only after the config is parsed again.
					EmojGroupEntity entity = new EmojGroupEntity(groupId, item.optString("name"), 0, com.dalrolio.chatservice.view.emoj.EmojIcon.Type.NORMAL, getLocalEmojIcons(groupId));
					entity.setImageUrlPrefix(item.optString("imageUrlPrefix", null));
					subableEmojMap.put(groupId, entity);
				}
			}
		} catch (Exception ignored) {
		}
	}

	/** A pack's emojis: its pictures under getEmojTabLocalPath (all but its tab), each named by its file. */
	private static List<EmojIcon> getLocalEmojIcons(String groupId) {
		List<EmojIcon> icons = new ArrayList<>();
		// list() gives null when the folder is missing, which yields an empty pack.
		String[] names = new File(getEmojTabLocalPath(groupId)).list();
		if (names != null) {
			Arrays.sort(names);
			for (String name : names) {
				if (!name.startsWith("tab.")) {
					// The id is the file name without its last extension, so "e_3.png" gives
					// "e_3"; names are sorted first, so the order is stable.
					EmojIcon icon = new EmojIcon(groupId, name.replaceFirst("\\.[^.]*$", ""), null, 0, EmojIcon.Type.NORMAL);
					icon.setIconPath(name);
					icons.add(icon);
				}
			}
		}
		return icons;
	}

	public Map<String, EmojGroupEntity> getSubableEmojMap() {
		return subableEmojMap;
	}

	public List<EmojGroupEntity> getSubableEmojList() {
		// Returns a copy in the map's unspecified order, while getSubableEmojMap hands out the
		// live map.
		return new ArrayList<>(subableEmojMap.values());
	}

	/** The packs on offer that the player has not subscribed. */
	public List<EmojGroupEntity> getAviliableUnsubedEmojList() {
		List<EmojGroupEntity> list = new ArrayList<>();
		for (EmojGroupEntity entity : subableEmojMap.values()) {
			if (!subedEmojMap.containsKey(entity.getGroupId())) {
				list.add(entity);
			}
		}
		return list;
	}

	/** The emoji of that id in a pack; one without a packaged picture when the pack does not list it. */
	public EmojIcon getEmojIcon(String groupId, String id) {
		EmojGroupEntity group = getEmojGroupEntity(groupId);
		for (EmojIcon icon : group == null ? new ArrayList<EmojIcon>() : group.getDetails()) {
			if (TextUtils.equals(icon.getId(), id)) {
				return icon;
			}
		}
		// The fallback is typed BIG_EMOJ and carries no path, so callers still get an icon for an
		// unknown id or pack.
		return new EmojIcon(groupId, id, null, 0, EmojIcon.Type.BIG_EMOJ);
	}

	public EmojGroupEntity getEmojGroupEntity(String groupId) {
		return groupId == null ? null : subableEmojMap.get(groupId);
	}

	/** The CDN address of a pack's tab icon: under the CDN base, or under the pack's own prefix. */
	public static String getEmojTabCDNPath(String groupId) {
		return ConfigManager.getCDNUrl("emoj/" + groupId + "/tab.png");
	}

	public static String getEmojTabCDNPath(String groupId, String urlPrefix) {
		if (TextUtils.isEmpty(urlPrefix)) {
			return getEmojTabCDNPath(groupId);
		}
		// With prefix "packs" and group 7 this gives "packs/7/tab.png", which is then put under
		// the CDN base unless it already starts with http.
		return ConfigManager.getCDNUrl(urlPrefix + (urlPrefix.endsWith("/") ? "" : "/") + groupId + "/tab.png");
	}

	public Map<String, SubedEmojEntity> getSubedEmojMap() {
		return subedEmojMap;
	}

	/** Where a sticker pack's pictures are stored, ending with "/". */
	public static String getEmojTabLocalPath(String groupId) {
		Context context = UIManager.getContext();
		// Without a context the folder is relative to the process's working directory; a null
		// group id gives the emoj folder itself.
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
