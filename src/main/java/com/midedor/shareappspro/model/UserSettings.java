/*
 * Keeps two user settings, the current item and a reboot flag, in one process-wide instance. That
 * instance is loaded from a JSON string in the "user_setting" preference when it is first
 * requested. Changes made through the setters stay in memory until save writes both values back as
 * JSON.
 */
package com.midedor.shareappspro.model;

import android.content.Context;

import com.midedor.shareappspro.util.SettingsPrefs;

import org.json.JSONException;
import org.json.JSONObject;

public class UserSettings {
    private int currentItem = -1;
    private boolean reboot = false;
    private static UserSettings instance;

    private UserSettings(Context context) {
        load(context);
    }

    /**
     * The first caller's context is used only for the initial load; later calls ignore the context
     * they pass.
     */
    public static UserSettings getInstance(Context context) {
        if (instance == null) {
            instance = new UserSettings(context);
        }
        return instance;
    }

    public void save(Context context) {
        JSONObject json = new JSONObject();
        try {
            json.put("current_item", getCurrentItem());
            json.put("is_reboot", isReboot());

            writePrefs(context, json.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void load(Context context) {
        String prefs = readPrefs(context);
        // A missing or empty preference keeps the defaults, -1 for the current item and false for
        // reboot. Malformed JSON is printed and also leaves the defaults, and optInt and
        // optBoolean fall back to the same defaults when a key is absent.
        if (prefs != null && !prefs.equals("")) {
            try {
                JSONObject json = new JSONObject(prefs);
                setCurrentItem(json.optInt("current_item", -1));
                setReboot(json.optBoolean("is_reboot", false));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    private String readPrefs(Context context) {
        return SettingsPrefs.getPrefs(context).getString("user_setting", "");
    }

    private void writePrefs(Context context, String json) {
        SettingsPrefs.getPrefs(context)
                .edit()
                .putString("user_setting", json)
                .commit();
    }

    public int getCurrentItem() {
        return currentItem;
    }

    public void setCurrentItem(int currentItem) {
        this.currentItem = currentItem;
    }

    public boolean isReboot() {
        return reboot;
    }

    public void setReboot(boolean reboot) {
        this.reboot = reboot;
    }
}
