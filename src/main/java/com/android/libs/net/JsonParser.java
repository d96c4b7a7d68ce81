/*
 * Turns a response string into Java values. parseJSONObject cuts out the span from the first
 * opening brace or bracket to the last closing one and tokenizes it with org.json. parse then
 * dispatches on whether the result is a JSONArray or a JSONObject, and parseArray walks array
 * elements recursively into ArrayLists.
 */
package com.android.libs.net;

import com.android.libs.utils.LogUtil;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class JsonParser {

    public static Object parse(String jsonString) {
        Object object = null;
        Object json = parseJSONObject(jsonString);
        // A bare string or number from the tokenizer matches neither branch, so parse returns null
        // for it too.
        if (json == null)
            object = null;
        else if (json instanceof JSONArray) {
            object = parseArray((JSONArray) json);
        } else if (json instanceof JSONObject) {
            object = parseObject((JSONObject) json);
        }
        return object;
    }

    public static ArrayList<Object> parseArray(JSONArray jsonArray) {
        ArrayList<Object> array = new ArrayList<>();
        if (jsonArray == null || jsonArray.length() == 0)
            return array;

        for (int i = 0; i < jsonArray.length(); i++) {
            Object oj = null;
            try {
                oj = jsonArray.get(i);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            Object value = null;
            // Elements that failed to read are skipped. Scalars such as strings or numbers are
            // skipped too, because value stays null.
            if (oj == null)
                continue;
            if (oj instanceof JSONArray) {
                value = parseArray((JSONArray) oj);
            } else if (oj instanceof JSONObject) {
                value = parseObject((JSONObject) oj);
            }

            if (value != null)
                array.add(value);
        }

        return array;
    }

    public static Object parseObject(JSONObject json) {
        if (json == null || json.length() == 0)
            return null;

        return null;
    }

    public static Object parseJSONObject(String jsonString) {
        if (jsonString == null || jsonString.length() <= 0)
            return null;

        LogUtil.LogD("Debug", "jsonString=" + jsonString);

        // Without any bracket pair the input string itself is returned
        Object json = jsonString;
        try {
            // Example: for "x[1,{}]" the begin is min(4, 1) = 1 and the end is max(5, 6) = 6,
            // giving the substring "[1,{}]".
            int beginCharLocation = 0;
            int endCharLocation = 0;

            if (jsonString.indexOf("{") < 0) {
                beginCharLocation = jsonString.indexOf("[");
            } else {
                if (jsonString.indexOf("[") < 0) {
                    beginCharLocation = jsonString.indexOf("{");
                } else {
                    beginCharLocation = Math.min(jsonString.indexOf("{"), jsonString.indexOf("["));
                }
            }

            if (jsonString.lastIndexOf("}") < 0) {
                endCharLocation = jsonString.lastIndexOf("]");
            } else {
                if (jsonString.lastIndexOf("]") < 0) {
                    endCharLocation = jsonString.lastIndexOf("}");
                } else {
                    endCharLocation = Math.max(jsonString.lastIndexOf("}"), jsonString.lastIndexOf("]"));
                }
            }

            // If only one side is found, the raw input is returned unchanged.
            if (beginCharLocation != -1 && endCharLocation != -1) {
                String jsonSubstring = jsonString.substring(beginCharLocation, endCharLocation + 1);
                json = new JSONTokener(jsonSubstring).nextValue();
            }
        } catch (JSONException ex) {
            // Invalid JSON inside the span also gives null.
            ex.printStackTrace();
            json = null;
        } catch (Exception ex) {
            json = null;
        }

        return json;
    }

}
