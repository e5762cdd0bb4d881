package com.smartfoxserver.v2.entities.data;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the SmartFoxServer 2X client API's array: a list that travels as JSON.
 */
public class SFSArray implements ISFSArray {
    private final List<Object> data = new ArrayList<>();

    public static SFSArray newInstance() {
        return new SFSArray();
    }

    static SFSArray fromJson(JSONArray json) throws JSONException {
        SFSArray array = new SFSArray();
        for (int i = 0; i < json.length(); i++) {
            Object value = json.get(i);
            array.data.add(value instanceof JSONObject ? SFSObject.fromJson((JSONObject) value)
                    : value instanceof JSONArray ? fromJson((JSONArray) value) : value);
        }
        return array;
    }

    JSONArray toJsonArray() throws JSONException {
        JSONArray json = new JSONArray();
        for (Object v : data) {
            json.put(v instanceof SFSObject ? ((SFSObject) v).toJsonObject()
                    : v instanceof SFSArray ? ((SFSArray) v).toJsonArray() : v);
        }
        return json;
    }

    @Override
    public String toJson() {
        try {
            return toJsonArray().toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public void addInt(int value) {
        data.add(value);
    }

    @Override
    public void addUtfString(String value) {
        data.add(value);
    }

    @Override
    public void addSFSObject(ISFSObject value) {
        data.add(value);
    }

    @Override
    public Integer getInt(int index) {
        Object v = data.get(index);
        return v instanceof Number ? ((Number) v).intValue() : null;
    }

    @Override
    public String getUtfString(int index) {
        Object v = data.get(index);
        return v == null ? null : v.toString();
    }

    @Override
    public ISFSObject getSFSObject(int index) {
        Object v = data.get(index);
        return v instanceof ISFSObject ? (ISFSObject) v : null;
    }

    @Override
    public int size() {
        return data.size();
    }
}
