/*
 * Holds the settings of a URL form field on top of DelugeFormComponentBean: text width, maximum
 * length, default value, a target code and three flags for link name, title and target. Fields
 * start with fixed defaults and are read and written through plain accessors with no checks.
 */
package com.zoho.creator.edit.form.bean;

import com.zoho.creator.edit.form.deluge.DelugeFormComponentBean;

public class UrlComponentBean extends DelugeFormComponentBean {

    public UrlComponentBean(String defaultDisplayName, String defaultLabelName) {
        super(defaultDisplayName, defaultLabelName);
    }

    private Integer textWidth = 25;
    private int maxLength = 100;
    /**
     * These fields are package-private, so classes in this package can read or change them without
     * the accessors.
     */
    String defaultValue = null;
    /**
     * Only the link name flag starts true; the title and target flags start false.
     */
    boolean linkNameRequired = true;
    boolean titleRequired = false;
    boolean targetRequired = false;
    int target = 1;

    public Integer getTextWidth() {
        return textWidth;
    }

    public void setTextWidth(Integer textWidth) {
        this.textWidth = textWidth;
    }

    /**
     * Overrides the parent getter so the field's own maxLength, 100 until set, is the value
     * reported.
     */
    @Override
    public int getMaxLength() {
        return maxLength;
    }

    public void setMaxLength(int maxLength) {
        this.maxLength = maxLength;
    }

    public String getDefaultValue() {
        return defaultValue;
    }

    public void setDefaultValue(String defaultValue) {
        this.defaultValue = defaultValue;
    }

    /**
     * The boolean getters use the get prefix rather than is, so bean tooling that looks for isX
     * accessors will not see them as boolean properties.
     */
    public boolean getLinkNameRequired() {
        return this.linkNameRequired;
    }

    public void setLinkNameRequired(boolean isRequired) {
        this.linkNameRequired = isRequired;
    }

    public boolean getTitleRequired() {
        return this.titleRequired;
    }

    public void setTitleRequired(boolean isRequired) {
        this.titleRequired = isRequired;
    }

    public boolean getTargetRequired() {
        return this.targetRequired;
    }

    public void setTargetRequired(boolean isRequired) {
        this.targetRequired = isRequired;
    }

    public int getTarget() {
        return this.target;
    }

    public void setTarget(int target) {
        this.target = target;
    }
}
