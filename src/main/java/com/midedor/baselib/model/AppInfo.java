/*
 * Holds one app entry read from JSON: name, URL, package text, version code, detail text and a
 * recommend flag.
 */
package com.midedor.baselib.model;

import org.json.JSONObject;

public class AppInfo {
	private String name = "";
	private String url = "";
	private String packageName = "";
	private String detail = "";
	private int versionCode;

	private boolean recommend = false;
	
	/**
	 * Missing name, url, package or version_code fall back to "" or 0, while detail and recommend
	 * change only when their keys exist, so earlier values survive a record that omits them.
	 */
	public void fromJson(JSONObject o) {
		setName(o.optString("name", ""));
		setUrl(o.optString("url", ""));
		setPackageName(o.optString("package", ""));
		setVersionCode(o.optInt("version_code", 0));
		if (o.has("detail"))
			setDetail(o.optString("detail", ""));
		if (o.has("recommend"))
			setRecommend(o.optBoolean("recommend", false));
	}
	
	/**
	 * Returns the text after the last '=' in the package field, or "" when there is none;
	 * "a?id=b=c" gives "c", and "x=" gives "".
	 */
	public String getPackageId() {
		if (!getPackageName().equals("") && getPackageName().contains("="))
			return packageName.substring(packageName.lastIndexOf("=") + 1, packageName.length());
		return "";
	}

	public String getName() {
		return "" + name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getUrl() {
		return "" + url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getPackageName() {
		return "" + packageName;
	}

	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}

	public int getVersionCode() {
		return versionCode;
	}

	public void setVersionCode(int versionCode) {
		this.versionCode = versionCode;
	}

	public String getDetail() {
		return detail;
	}

	public void setDetail(String detail) {
		this.detail = detail;
	}
	
	public void setRecommend(boolean recommend) {
		this.recommend = recommend;
	}
}
