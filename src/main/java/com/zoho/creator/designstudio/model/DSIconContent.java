/*
 * Pairs a fixed element id and description with an icon class name that is not given at
 * construction, so getIconClassName returns null until setIconClassName runs.
 */
package com.zoho.creator.designstudio.model;

public class DSIconContent {
    private final String elementId;
    private final String description;
    private String iconClassName;

    public DSIconContent(String elementId, String description) {
        this.elementId = elementId;
        this.description = description;
    }

    public void setIconClassName(String iconClassName) {
        this.iconClassName = iconClassName;
    }

    public String getElementId() {
        return elementId;
    }

    public String getIconClassName() {
        return iconClassName;
    }

    public String getDescription() {
        return description;
    }
}
