/*
 * Holds string settings by key and parses them into typed values on each read. The map constructor
 * copies the given entries, and a null map gives an empty set. Most typed getters return null for
 * a missing key, but getInt returns 0. Malformed text makes the number parsers throw
 * NumberFormatException.
 */
package com.peldadex.sdk;

import java.util.HashMap;
import java.util.Map;

public class SDKParams {
    private Map<String, String> configs;

    public SDKParams() {
        configs = new HashMap<String, String>();
    }

    public SDKParams(Map<String, String> data) {
        this();
        if(data != null) {
            for(String key : data.keySet()) {
                put(key, data.get(key));
            }
        }
    }

    public void put(String key, String value) {
        configs.put(key, value);
    }

    /**
     * Returns null both for a missing key and for a key stored with a null value; contains tells
     * the two apart.
     */
    public String getString(String key) {
        if(configs.containsKey(key)) {
            return configs.get(key);
        } else {
            return null;
        }
    }

    /**
     * Returns 0 for a missing key, so a stored "0" and an absent key read the same; "abc" throws
     * NumberFormatException.
     */
    public int getInt(String key) {
        String data = getString(key);
        if(data == null) {
            return 0;
        } else {
            return Integer.parseInt(data);
        }
    }

    public Float getFloat(String key) {
        String data = getString(key);
        if(data == null) {
            return null;
        } else {
            return Float.parseFloat(data);
        }
    }

    public boolean contains(String key) {
        return configs.containsKey(key);
    }

    public Double getDouble(String key) {
        String data = getString(key);
        if(data == null) {
            return null;
        } else {
            return Double.parseDouble(data);
        }
    }

    /**
     * Writes one key=value per line, each ending in a newline, in the map's iteration order; {a=1}
     * gives "a=1\n".
     */
    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        for(String key : configs.keySet()) {
            builder.append(key).append("=").append(configs.get(key)).append("\n");
        }
        return builder.toString();
    }

    /**
     * Accepts only -128 to 127, so "200" throws NumberFormatException.
     */
    public Byte getByte(String key) {
        String data = getString(key);
        if(data == null) {
            return null;
        } else {
            return Byte.parseByte(data);
        }
    }

    public Short getShort(String key) {
        String data = getString(key);
        if(data == null) {
            return null;
        } else {
            return Short.parseShort(data);
        }
    }

    public Long getLong(String key) {
        String data = getString(key);
        if(data == null) {
            return null;
        } else {
            return Long.parseLong(data);
        }
    }

    /**
     * Returns true only for "true" in any letter case; "yes" or "1" give false.
     */
    public Boolean getBoolean(String key) {
        String data = getString(key);
        if(data == null) {
            return null;
        } else {
            return Boolean.parseBoolean(data);
        }
    }

}
