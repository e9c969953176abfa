/*
 * Small static helpers for text fields, toasts, screen width and lenient JSON reads.
 */
package com.lorvivan.busi.client.common.utils;

import android.content.Context;
import android.widget.EditText;
import android.widget.Toast;

import com.lorvivan.busi.client.application.GlobalVars;

import org.json.JSONArray;
import org.json.JSONObject;

public class Tools {
    public static String getTextValue(EditText editText) {
        // Leading and trailing whitespace is trimmed, so a field holding only spaces gives "".
        return editText.getText().toString().trim();
    }

    public static void showToast(String text) {
        // Uses the application Context from GlobalVars, so it needs init first and must be called
        // on a thread with a Looper, normally the main thread.
        Toast.makeText(GlobalVars.getContext(), text, Toast.LENGTH_SHORT).show();
    }

    public static int getScreenWidth(Context context) {
        // The width is in physical pixels and follows the current orientation.
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * null where the array holds no object at that index.
     */
    public static JSONObject getJsonObject(JSONArray array, int index) {
        return array.optJSONObject(index);
    }

    /**
     * "" where the object holds no such value.
     */
    public static String getJsonString(JSONObject object, String name) {
        return object.optString(name);
    }
}
