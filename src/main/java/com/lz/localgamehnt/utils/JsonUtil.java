/*
 * Reads an int from a JSONObject and falls back to a default instead of throwing.
 */
package com.lz.localgamehnt.utils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Typed reads from a JSONObject with a fallback value.
 */
public class JsonUtil {

    /**
     * key不存在或不是数字时返回defaultValue
     */
    public static int getIntInJson(JSONObject jsonObject, String key, int defaultValue) {
        // A null object or key, or an absent key, returns the default without any exception.
        if (jsonObject == null || key == null || !jsonObject.has(key)) {
            return defaultValue;
        }
        try {
            // A value getInt cannot convert, such as "abc", throws JSONException, and the default
            // is returned.
            return jsonObject.getInt(key);
        } catch (JSONException e) {
            return defaultValue;
        }
    }
}
