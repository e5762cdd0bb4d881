package com.smartfoxserver.v2.entities.data;

import java.util.Set;

/**
 * Stand-in for the SmartFoxServer 2X client API's key/value object (the vendor jar is not served
 * by any registry).
 */
public interface ISFSObject {
    void putInt(String key, int value);

    void putUtfString(String key, String value);

    void putBool(String key, boolean value);

    void putSFSObject(String key, ISFSObject value);

    void putSFSArray(String key, ISFSArray value);

    Integer getInt(String key);

    String getUtfString(String key);

    Boolean getBool(String key);

    ISFSObject getSFSObject(String key);

    ISFSArray getSFSArray(String key);

    boolean containsKey(String key);

    Set<String> getKeys();

    int size();

    String toJson();
}
