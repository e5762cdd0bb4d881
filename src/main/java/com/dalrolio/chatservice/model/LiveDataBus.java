/*
 * Hands out one shared MutableLiveData per key, created on the first request; the map is touched
 * only inside the synchronized with method.
 */
package com.dalrolio.chatservice.model;

import androidx.lifecycle.MutableLiveData;

import java.util.HashMap;
import java.util.Map;

/**
 * Named event channels between parts that do not know each other (the game shell posts
 * "onPrivacyAgreed", the chat main screen observes "sectForceRoomChanged"). Each key has one
 * LiveData; observers bound to a lifecycle get its values while started.
 */
public class LiveDataBus {

	private static final LiveDataBus INSTANCE = new LiveDataBus();

	private final Map<String, MutableLiveData<Object>> bus = new HashMap<>();

	private LiveDataBus() {
	}

	public static LiveDataBus get() {
		return INSTANCE;
	}

	@SuppressWarnings("unchecked")
	public synchronized <T> MutableLiveData<T> with(String key, Class<T> type) {
		MutableLiveData<Object> data = bus.get(key);
		if (data == null) {
			data = new MutableLiveData<>();
			bus.put(key, data);
		}
		// The type only shapes the cast: asking for one key with two types returns the same
		// LiveData, so a mismatched value fails where it is read.
		return (MutableLiveData<T>) (MutableLiveData<?>) data;
	}
}
