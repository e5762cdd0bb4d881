/*
 * Singleton holding the current pick for the whole process; callers add and remove pictures by
 * path and read the count or the map itself.
 */
package com.dalrolio.chatservice.view.allianceshare.util;

import com.dalrolio.chatservice.view.allianceshare.model.ImageItem;

import java.util.LinkedHashMap;

/** The pictures picked for an alliance share, by path, in the order they were picked. */
public class AllianceShareManager {
	private static AllianceShareManager instance;

	/**
	 * Keeps insertion order; putting a path again replaces its item but keeps its first place.
	 */
	private final LinkedHashMap<String, ImageItem> selectedImages = new LinkedHashMap<>();

	public static synchronized AllianceShareManager getInstance() {
		if (instance == null) {
			instance = new AllianceShareManager();
		}
		return instance;
	}

	public void putSelectedImage(String path, ImageItem item) {
		selectedImages.put(path, item);
	}

	public void removeSelectedImage(String path) {
		selectedImages.remove(path);
	}

	public int getSelectedImageSize() {
		return selectedImages.size();
	}

	public LinkedHashMap<String, ImageItem> getSelectedImages() {
		// Returns the live map, so changes made through it change the selection.
		return selectedImages;
	}
}
