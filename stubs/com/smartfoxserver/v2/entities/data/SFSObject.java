package com.smartfoxserver.v2.entities.data;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

/**
 * Stand-in for the SmartFoxServer 2X client API's object: a map that travels as JSON.
 */
public class SFSObject implements ISFSObject {
    private final Map<String, Object> data = new LinkedHashMap<>();

    public static SFSObject newInstance() {
        return new SFSObject();
    }

    public static SFSObject newFromJsonData(String json) {
        try {
            return fromJson(new JSONObject(json));
        } catch (JSONException e) {
            throw new IllegalArgumentException("not an object: " + json, e);
        }
    }

    static SFSObject fromJson(JSONObject json) throws JSONException {
        SFSObject obj = new SFSObject();
        for (Iterator<String> it = json.keys(); it.hasNext(); ) {
            String key = it.next();
            Object value = json.get(key);
            if (value instanceof JSONObject) {
                obj.data.put(key, fromJson((JSONObject) value));
            } else if (value instanceof JSONArray) {
                obj.data.put(key, SFSArray.fromJson((JSONArray) value));
            } else {
                obj.data.put(key, value);
            }
        }
        return obj;
    }

    JSONObject toJsonObject() throws JSONException {
        JSONObject json = new JSONObject();
        for (Map.Entry<String, Object> e : data.entrySet()) {
            Object v = e.getValue();
            json.put(e.getKey(), v instanceof SFSObject ? ((SFSObject) v).toJsonObject()
                    : v instanceof SFSArray ? ((SFSArray) v).toJsonArray() : v);
        }
        return json;
    }

    @Override
    public String toJson() {
        try {
            return toJsonObject().toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public void putInt(String key, int value) {
        data.put(key, value);
    }

    @Override
    public void putUtfString(String key, String value) {
        data.put(key, value);
    }

    @Override
    public void putBool(String key, boolean value) {
        data.put(key, value);
    }

    @Override
    public void putSFSObject(String key, ISFSObject value) {
        data.put(key, value);
    }

    @Override
    public void putSFSArray(String key, ISFSArray value) {
        data.put(key, value);
    }

    @Override
    public Integer getInt(String key) {
        Object v = data.get(key);
        return v instanceof Number ? ((Number) v).intValue() : null;
    }

    @Override
    public String getUtfString(String key) {
        // In this stub any stored value comes back as its string form, so a number stored under
        // the key reads as its digits. SmartFoxServer's SFSObject casts the stored value to String
        // instead, so it fails on a number.
        Object v = data.get(key);
        return v == null ? null : v.toString();
    }

    @Override
    public Boolean getBool(String key) {
        Object v = data.get(key);
        return v instanceof Boolean ? (Boolean) v : null;
    }

    @Override
    public ISFSObject getSFSObject(String key) {
        Object v = data.get(key);
        return v instanceof ISFSObject ? (ISFSObject) v : null;
    }

    @Override
    public ISFSArray getSFSArray(String key) {
        Object v = data.get(key);
        return v instanceof ISFSArray ? (ISFSArray) v : null;
    }

    @Override
    public boolean containsKey(String key) {
        return data.containsKey(key);
    }

    @Override
    public Set<String> getKeys() {
        return data.keySet();
    }

    @Override
    public int size() {
        return data.size();
    }



    @Override
    public String toString() {
        return toJson();
    }
}
