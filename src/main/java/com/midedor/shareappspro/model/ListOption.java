package com.midedor.shareappspro.model;

/**
 * One option in a list, identified by its numeric code. getText prepends "", so null text reads as
 * "null".
 */
public class ListOption {
    private int code;
    private String text = "";
    private boolean enabled = false;
    private boolean visible = false;
    private boolean locked = false;
    private boolean selected = false;

    /**
     * Leaves enabled, visible, locked and selected all false. Use the four-argument form to set
     * enabled and visible.
     */
    public ListOption(int code, String text) {
        setCode(code);
        setText(text);
    }

    public ListOption(int code, String text, boolean enabled, boolean visible) {
        setCode(code);
        setText(text);
        setEnabled(enabled);
        setVisible(visible);
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getText() {
        return "" + text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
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
