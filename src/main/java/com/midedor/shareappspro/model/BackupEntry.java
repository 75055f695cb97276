/*
 * Holds the data of one saved backup file: package, version, label, file name and path, size and
 * time, plus a checked flag for selection in a list. The string getters return "" + field, so they
 * never return null. fileName has a setter but no getter. Numeric fields start at 0 and checked
 * starts at false.
 */
package com.midedor.shareappspro.model;

public class BackupEntry {
    private String packageName = "";
    private String versionName = "";
    private String label = "";
    private String fileName = "";
    private String filePath = "";
    /**
     * size, time and label are the keys BackupEntryComparator sorts on.
     */
    private long size;
    private boolean checked;
    private int versionCode;
    /**
     * BackupEntryComparator compares time as a raw long, so entries sort correctly in any unit as
     * long as every entry uses the same one.
     */
    private long time;

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getFilePath() {
        return "" + filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public String getPackageName() {
        return "" + packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getVersionName() {
        return "" + versionName;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public int getVersionCode() {
        return versionCode;
    }

    public void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }

    public String getLabel() {
        return "" + label;
    }

    public void setLabel(String label) {
        this.label = label;
    }
}
