/*
 * Mutable bean describing an application widget: its display name, hosting flag, identifiers,
 * hash, index file, source file name and config. It has only plain getters and setters, with no
 * validation or defaults, so any field can be null until it is set.
 */
package com.zoho.creator.dmo.util;

public class ApplicationWidget {
    private String displayName;
    /**
     * Exposed through getExternalHosting and setExternalHosting, so the bean property name is
     * externalHosting; the boxed Boolean can be null, and auto-unboxing a null value to boolean
     * throws NullPointerException.
     */
    private Boolean isExternalHosting;
    private Long zappsId;
    private String appUuid;
    private String hash;
    private String indexFile;
    private String sourceFileName;
    private String config;

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public Boolean getExternalHosting() {
        return isExternalHosting;
    }

    public void setExternalHosting(Boolean externalHosting) {
        isExternalHosting = externalHosting;
    }

    public Long getZappsId() {
        return zappsId;
    }

    public void setZappsId(Long zappsId) {
        this.zappsId = zappsId;
    }

    public String getAppUuid() {
        return appUuid;
    }

    public void setAppUuid(String appUuid) {
        this.appUuid = appUuid;
    }

    public String getHash() {
        return hash;
    }

    public void setHash(String hash) {
        this.hash = hash;
    }

    public String getIndexFile() {
        return indexFile;
    }

    public void setIndexFile(String indexFile) {
        this.indexFile = indexFile;
    }

    public String getSourceFileName() {
        return sourceFileName;
    }

    public void setSourceFileName(String sourceFileName) {
        this.sourceFileName = sourceFileName;
    }

    public String getConfig() {
        return config;
    }

    public void setConfig(String config) {
        this.config = config;
    }

}
