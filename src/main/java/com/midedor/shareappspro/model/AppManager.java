/*
 * Keeps the cached list of AppInfo entries. It loads the list from the "app_list" preference
 * string at construction, and save writes it back as a JSON array. search filters the list by name
 * and by the show-system-apps setting, then sorts the result with AppInfoComparator. setApps and
 * removeApp change the list in memory only, so save must be called to keep their changes.
 */
package com.midedor.shareappspro.model;

import android.content.Context;

import com.midedor.baselib.utils.PrefsHelper;
import com.midedor.shareappspro.util.Analytics;
import com.midedor.shareappspro.util.SettingsPrefs;

import java.util.ArrayList;
import java.util.Collections;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AppManager {
    private Context context;

    private ArrayList apps = new ArrayList();

    public AppManager(Context context) {
        super();

        this.context = context;
        apps.clear();

        // An empty or absent preference leaves the list empty. If the JSON fails part way, the
        // entries read before the error stay in the list and the error is logged.
        String prefs = PrefsHelper.getPrefs(context).getString("app_list", "");
        if (!prefs.equals("")) {
            try {
                JSONArray list = new JSONArray(prefs);
                for (int i=0; i < list.length(); i++) {
                    JSONObject obj = list.getJSONObject(i);

                    AppInfo entry = new AppInfo();
                    entry.fromJson(obj);

                    apps.add(entry);
                }
            } catch (JSONException e) {
                Analytics.trackException(context, "AppManager/main", e, false);
                e.printStackTrace();
            }
        }
    }

    public void save() {
        JSONArray jsonApps = new JSONArray();

        for (int i=0; i < apps.size(); i++) {
            AppInfo entry = (AppInfo)apps.get(i);
            jsonApps.put(entry.toJson());
        }

        // commit writes the preference synchronously on the calling thread.
        PrefsHelper.getPrefs(context)
                .edit()
                .putString("app_list", jsonApps.toString())
                .commit();
    }

    public void setApps(ArrayList src) {
        apps = src;
    }

    public ArrayList search(String query) {
        ArrayList clean = new ArrayList();
        AppInfo entry;
        boolean showSystem = SettingsPrefs.isShowSystemApp(context);

        if (query == null || query.equals("")) {
            if (showSystem) {
                // Here the stored list itself is returned, not a copy, so the sort below reorders
                // the manager's own list and the caller shares it.
                clean = apps;
            } else {
                for (int i=0; i < apps.size(); i++) {
                    entry = (AppInfo)apps.get(i);
                    if (!entry.isSystem()) {
                        clean.add(entry);
                    }
                }
            }
        } else {
            for (int i=0; i < apps.size(); i++) {
                entry = (AppInfo)apps.get(i);
                if (showSystem) {
                    // Matching is a case-insensitive substring test on the app name, e.g. the
                    // query "map" matches "Maps".
                    if (entry.getAppName().toLowerCase().contains(query.toLowerCase())) {
                        clean.add(entry);
                    }
                } else {
                    if (!entry.isSystem() && entry.getAppName().toLowerCase().contains(query.toLowerCase())) {
                        clean.add(entry);
                    }
                }

            }
        }

        // If sorting throws, the error is logged and the list is returned as it stands.
        try {
            Collections.sort(clean, new AppInfoComparator(context));
        } catch (Exception e) {
            e.printStackTrace();
            Analytics.trackException(context, "AppManager/getAppInfo/exception", e, true);
        }

        return clean;
    }

    public void removeApp(String appName) {
        AppInfo entry = new AppInfo();

        for (int i=0; i < apps.size(); i++) {
            entry = (AppInfo)apps.get(i);

            // The argument is matched against each entry's package name, and only the first match
            // is removed.
            if (entry.getPackageName().equals(appName)) {
                apps.remove(i);
                break;
            }
        }
    }
}
