/*
 * Holds the data needed to install one extension, with no validation in any getter or setter.
 * Callers set appUUID, portalId and version. ExtensionUtil.loadExtensionDetails then fills in the
 * extension name and the hidden app id. When the details come from the parent DC, it also fills in
 * the widget metadata and the multi-DC flag.
 */
package com.zoho.creator.extension.install.bean;

import org.json.JSONObject;

public class ExtensionInstallBean {

    public ExtensionInstallBean() {
    }

    String appUUID;
    Long portalId;
    String version;
    String extensionName;
    /**
     * Defaults to 1 unless a caller overrides it through the setter.
     */
    int extensionComponentType = 1;
    Long extensionId;
    Long componentId;
    Long extensionHiddenAppId;
    /**
     * Boxed flag that starts false; loadExtensionDetails sets it true only when details come from
     * the parent DC. Passing null to the setter makes isMultiDCExtension return null, and unboxing
     * that result would throw.
     */
    Boolean isMultiDCExtension = false;
    /**
     * Stays null in the local branch of loadExtensionDetails; only the parent-DC branch fills it,
     * from the widgetJSON key of the reply.
     */
    JSONObject widgetMeta;

    public void setAppUUID(String appUUID) {
        this.appUUID = appUUID;
    }

    public String getAppUUID() {
        return appUUID;
    }

    public void setPortalId(Long portalId) {
        this.portalId = portalId;
    }

    public Long getPortalId() {
        return portalId;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getVersion() {
        return version;
    }

    public void setExtensionName(String extensionName) {
        this.extensionName = extensionName;
    }

    public String getExtensionName() {
        return extensionName;
    }

    public int getExtensionComponentType() {
        return extensionComponentType;
    }

    public void setExtensionComponentType(int extensionComponentType) {
        this.extensionComponentType = extensionComponentType;
    }

    public void setExtensionId(Long extensionId) {
        this.extensionId = extensionId;
    }

    public Long getExtensionId() {
        return extensionId;
    }

    public Long getComponentId() {
        return componentId;
    }

    public void setComponentId(Long componentId) {
        this.componentId = componentId;
    }

    public void setExtensionHiddenAppId(Long extensionHiddenAppId) {
        this.extensionHiddenAppId = extensionHiddenAppId;
    }

    public Long getExtensionHiddenAppId() {
        return extensionHiddenAppId;
    }

    public void setMultiDCExtension(Boolean isMultiDCExtension) {
        this.isMultiDCExtension = isMultiDCExtension;
    }

    public Boolean isMultiDCExtension() {
        return isMultiDCExtension;
    }

    public JSONObject getWidgetMeta() {
        return widgetMeta;
    }

    public void setWidgetMeta(JSONObject widgetMeta) {
        this.widgetMeta = widgetMeta;
    }
}
