/*
 * Holds the data shown for one installed app and converts it to and from a JSONObject, which
 * AppManager uses to keep the list in preferences. The string getters return "" + field, so a null
 * set through a setter reads back as the text "null", never as a null reference.
 */
package com.midedor.shareappspro.model;

import org.json.JSONException;
import org.json.JSONObject;

public class AppInfo {
    private String appName = "";
    private long installTime = 0;
    private long appSize = 0;
    private String packageName = "";
    private String appVersion = "";
    private int versionCode = 0;
    private boolean system = false;

    /**
     * The keys written here must match the ones fromJson reads, or saved values are lost on the
     * next load.
     */
    public JSONObject toJson() {
        JSONObject obj = new JSONObject();
        try {
            obj.put("appName", getAppName());
            obj.put("installTime", getInstallTime());
            obj.put("appSize", getAppSize());
            obj.put("packageName", getPackageName());
            obj.put("appVersion", getAppVersion());
            obj.put("system", isSystem());
            obj.put("versionCode", getVersionCode());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return obj;
    }

    public void fromJson(JSONObject obj) {
        setAppName(obj.optString("appName", ""));
        // A missing installTime falls back to the current time rather than 0, so such an entry
        // sorts as just installed under the time sort types.
        setInstallTime(obj.optLong("installTime", System.currentTimeMillis()));
        setAppSize(obj.optLong("appSize", 0));
        setPackageName(obj.optString("packageName", ""));
        setAppVersion(obj.optString("appVersion", ""));
        setSystem(obj.optBoolean("system", false));

        // versionCode is set only when the key is present; otherwise the field keeps its current
        // value, which is 0 on a new object.
        if (obj.has("versionCode")) {
            setVersionCode(obj.optInt("versionCode", 0));
        }
    }

    public boolean isSystem() {
        return system;
    }

    public void setSystem(boolean system) {
        this.system = system;
    }

    public String getAppName() {
        return "" + appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public long getInstallTime() {
        return installTime;
    }

    public void setInstallTime(long installTime) {
        this.installTime = installTime;
    }

    public long getAppSize() {
        return appSize;
    }

    public void setAppSize(long appSize) {
        this.appSize = appSize;
    }

    public String getPackageName() {
        return "" + packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getAppVersion() {
        return "" + appVersion;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public int getVersionCode() {
        return versionCode;
    }

    public void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }
}
