package com.midedor.shareappspro.model;

/**
 * One backup file on storage. String getters prepend "", so a field set to null comes back as the
 * text "null", never as null.
 */
public class BackupEntry {
    private String label = "";
    private String packageName = "";
    private String fileName = "";
    private String versionName = "";
    private String filePath = "";
    /**
     * size, time and fileName are the keys BackupEntryComparator sorts on.
     */
    private long size;
    private boolean checked;
    private int status;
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

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public String getFilePath() {
        return "" + filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public String getLabel() {
        return "" + label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getPackageName() {
        return "" + packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getFileName() {
        return "" + fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }
}
