/*
 * Describes one entry of an option list: an int code, its text, and four flags for the checkable,
 * checked, locked and selected states. The object only stores these values. No setter checks the
 * flags or ties them together, so checked may be true on an entry that is not checkable.
 */
package com.midedor.shareappspro.model;

public class ListOption {
    private int code;
    private String text = "";
    private boolean checkable = false;
    private boolean checked = false;
    private boolean locked = false;
    private boolean selected = false;

    /**
     * Leaves checkable, checked, locked and selected all false. Use the four-argument form to set
     * checkable and checked.
     */
    public ListOption(int code, String text) {
        setCode(code);
        setText(text);
    }

    public ListOption(int code, String text, boolean checkable, boolean checked) {
        setCode(code);
        setText(text);
        setCheckable(checkable);
        setChecked(checked);
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getText() {
        // Returns "" + text, so a null passed to the constructor or to setText reads back as
        // "null".
        return "" + text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public boolean isCheckable() {
        return checkable;
    }

    public void setCheckable(boolean checkable) {
        this.checkable = checkable;
    }

    public boolean isLocked() {
        return locked;
    }

    public void setLocked(boolean locked) {
        this.locked = locked;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
