/*
 * Helpers for reading org.json values that accept null input. parseJSONObject pulls the bracketed
 * part out of a string and parses it, and the two String overloads keep the result only when it
 * has the wanted type. The JSONObject overloads read one key, return null or the caller's default
 * when the object is null or lacks the key, and print the stack trace of a JSONException.
 */
package com.android.libs.utils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class JsonUtil {

    /**
     * Returns null unless the bracketed part parses to an array; an object, plain text or a parse
     * failure all give null.
     */
    public static JSONArray getJsonArray(String jsonString) {
        JSONArray array = null;
        Object value = parseJSONObject(jsonString);
        if (value != null && value instanceof JSONArray) {
            array = (JSONArray) value;
        }
        return array;
    }

    public static JSONArray getJsonArray(JSONObject jsonObject, String path) {
        JSONArray array = null;
        if (jsonObject != null) {
            try {
                if (jsonObject.has(path)) {
                    array = jsonObject.getJSONArray(path);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return array;
    }

    /**
     * When the key is present, its raw value is converted by Utility.parseInt; a null object or
     * missing key gives defaultValue.
     */
    public static int getJsonInt(JSONObject jsonObject, String path, int defaultValue) {
        if (jsonObject != null) {
            try {
                if (jsonObject.has(path)) {
                    defaultValue = Utility.parseInt(jsonObject.get(path));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return defaultValue;
    }

    public static JSONObject getJsonObject(String jsonString) {
        JSONObject object = null;
        Object value = parseJSONObject(jsonString);
        if (value != null && value instanceof JSONObject) {
            object = (JSONObject) value;
        }
        return object;
    }

    /**
     * Returns null when the key is missing, or when its value is not an object, through the caught
     * JSONException.
     */
    public static JSONObject getJsonObject(JSONObject jsonObject, String path) {
        JSONObject object = null;
        if (jsonObject != null) {
            try {
                if (jsonObject.has(path)) {
                    object = jsonObject.getJSONObject(path);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return object;
    }

    public static String getJsonString(JSONObject jsonObject, String path) {
        return getJsonString(jsonObject, path, null);
    }

    public static String getJsonString(JSONObject jsonObject, String path, String defaultValue) {
        if (jsonObject != null) {
            try {
                if (jsonObject.has(path)) {
                    defaultValue = jsonObject.getString(path);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return defaultValue;
    }

    /**
     * Cuts the input from its first { or [ to its last } or ] and parses that span with
     * JSONTokener, so text around the JSON is ignored. For example, callback({"a":1}); spans
     * indices 9 to 15 and gives the object {"a":1}. Null or empty input and parse failures return
     * null.
     */
    public static Object parseJSONObject(String jsonString) {
        Object jsonObject = null;
        try {
            if (jsonString != null && jsonString.length() > 0) {
                // Printed only when LogUtil.DEBUG is on.
                LogUtil.LogD("Debug","jsonString="+jsonString);
                // Without any brackets the input string itself is returned
                jsonObject = jsonString;
                int leftMinIndex = 0;
                int rightMaxIndex = 0;
                if (jsonString.indexOf("{") < 0) {
                    leftMinIndex = jsonString.indexOf("[");
                } else if (jsonString.indexOf("[") < 0) {
                    leftMinIndex = jsonString.indexOf("{");
                } else {
                    leftMinIndex = Math.min(jsonString.indexOf("{"), jsonString.indexOf("["));
                }

                if (jsonString.lastIndexOf("}") < 0) {
                    rightMaxIndex = jsonString.lastIndexOf("]");
                } else if (jsonString.lastIndexOf("]") < 0) {
                    rightMaxIndex = jsonString.lastIndexOf("}");
                } else {
                    rightMaxIndex = Math.max(jsonString.lastIndexOf("}"),
                            jsonString.lastIndexOf("]"));
                }

                // Both ends must be found, so input with only an opening or only a closing bracket
                // is returned as the string itself. When the last closer comes before the first
                // opener, as in }x{, substring throws and the general catch returns null.
                if (leftMinIndex != -1 && rightMaxIndex != -1) {
                    String jsonStringNew = jsonString.substring(leftMinIndex, rightMaxIndex + 1);
                    jsonObject = new JSONTokener(jsonStringNew).nextValue();
                }
            }
        } catch (JSONException e) {
            jsonString = null;
            jsonObject = null;
        } catch (Exception e) {
            jsonObject = null;
        }
        return jsonObject;
    }
}
