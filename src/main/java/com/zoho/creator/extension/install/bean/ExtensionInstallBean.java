/*
 * Mutable carrier for the details of one extension install. Callers fill it through the setters
 * and read it back through the getters, and it does no checking or computing of its own. Fields
 * have package access, so other classes in this package can read or write them without the
 * accessors. A few fields start with defaults so that unset values are still usable: component
 * type 1, multi-DC off, and origin DC taken from DataModelConstants.ZC_SETUPNAME.
 */
package com.zoho.creator.extension.install.bean;

import com.adventnet.appcreator.util.DataModelConstants;
import com.zoho.creator.extension.constants.ExtensionConstants;

import org.json.JSONObject;

public class ExtensionInstallBean {
	
	String appUUID;
	Long portalId;
	String version;
	String extensionName;
	/**
	 * Starts at 1 unless setExtensionComponentType replaces it.
	 */
	int extensionComponentType = 1;
	Long extensionId;
	Long extensionVersionId;
	Long componentId;
	Long extensionHiddenAppId;
	/**
	 * Defaults to FALSE, but the setter accepts null, so isMultiDCExtension can still return null.
	 */
	Boolean isMultiDCExtension = Boolean.FALSE;
	/**
	 * Set once when the bean is built, so it reflects the setup name at that moment unless
	 * setOriginDC overrides it.
	 */
	String originDC = DataModelConstants.ZC_SETUPNAME;
	JSONObject widgetMeta;
	/**
	 * Has no default and stays null until setTest is called, unlike the multi-DC flag.
	 */
	Boolean test;
	ExtensionConstants.ExtensionType extensionType;
	/**
	 * Stays 0 until setStatusCode is called.
	 */
	int statusCode;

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
	
	public void setOriginDC(String originDC) {
		this.originDC = originDC;
	}
	
	public String getOriginDC() {
		return originDC;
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
	
	/**
	 * The parameter is called versionId but it fills extensionVersionId.
	 */
	public void setExtensionVersionId(Long versionId) {
		this.extensionVersionId = versionId;
	}
	
	public Long getExtensionVersionId() {
		return extensionVersionId;
	}

	public Long getComponentId() {
		return componentId;
	}

	public void setComponentId(Long componentId) {
		this.componentId = componentId;
	}

	/**
	 * The parameter is called appId but it fills extensionHiddenAppId.
	 */
	public void setExtensionHiddenAppId(Long appId) {
		this.extensionHiddenAppId = appId;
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

	public Boolean getTest() {
		return test;
	}

	public void setTest(Boolean test) {
		this.test = test;
	}
	
	public ExtensionConstants.ExtensionType getExtensionType() {
		return extensionType;
	}

	public void setExtensionType(ExtensionConstants.ExtensionType extensionType) {
		this.extensionType = extensionType;
	}

	public int getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }

}
