/*
 * Describes one image element whose id, purpose, starting URL, resolution and background flag are
 * fixed at construction, while the replacement URL is the only field that can change.
 */
package com.zoho.creator.designstudio.model;

public class DSImageContent {
    private final String elementId;
    private final String purpose;
    private final String initialUrl;
    private final String resolution;
    private final boolean isBackgroundImage;
    private String modifiedUrl;

    public DSImageContent(String elementId, String purpose, String initialUrl, String resolution, boolean isBackgroundImage) {
        this.elementId = elementId;
        this.purpose = purpose;
        this.initialUrl = initialUrl;
        this.resolution = resolution;
        this.isBackgroundImage = isBackgroundImage;
    }

    public void setModifiedUrl(String modifiedUrl) {
        this.modifiedUrl = modifiedUrl;
    }

    public String getElementId() {
        return elementId;
    }

    public String getPurpose() {
        return purpose;
    }

    public String getInitialUrl() {
        return initialUrl;
    }

    public String getResolution() {
        return resolution;
    }

    public boolean isBackgroundImage() {
        return isBackgroundImage;
    }

    /**
     * Returns null until setModifiedUrl runs; initialUrl keeps the starting value alongside it.
     */
    public String getModifiedUrl() {
        return modifiedUrl;
    }
}
