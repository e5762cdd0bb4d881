package com.smartfoxserver.v2.entities.data;

/**
 * Stand-in for the SmartFoxServer 2X client API's array.
 */
public interface ISFSArray {
    void addInt(int value);

    void addUtfString(String value);

    void addSFSObject(ISFSObject value);

    Integer getInt(int index);

    String getUtfString(int index);

    ISFSObject getSFSObject(int index);

    int size();

    String toJson();
}
