/*
 * Carries the values for installing or updating an extension as one mutable object, which
 * ExtensionInstaller passes to ServiceCreatorBean. Fields are package-private and set through
 * plain setters with no checks. Three fields start with defaults: component type 1, multi-DC flag
 * false and origin DataModelConstants.ZC_SETUPNAME. The rest stay null until set.
 */
package com.zoho.creator.extension.install.bean;

import com.adventnet.appcreator.util.DataModelConstants;

import org.json.JSONObject;

public class ExtensionInstallBean 
{
	String appUUID;
	Long portalId;
	String version;
	String extensionName;
	/**
	 * Defaults to 1, the code of ExtensionComponent.WIDGETS, so a bean whose type is never set
	 * describes a widget.
	 */
	int extensionComponentType = 1;
	Long extensionId;
	Long extensionVersionId;
	Long componentId;
	Long extensionHiddenAppId;
	/**
	 * Boxed so callers can set null; the default keeps isMultiDCExtension() from returning null
	 * unless a caller stores null.
	 */
	Boolean isMultiDCExtension=Boolean.FALSE;
	/**
	 * Filled in when the bean is created; setOriginDC replaces it, and any value, including null,
	 * is accepted.
	 */
	String originDC = DataModelConstants.ZC_SETUPNAME;
	/**
	 * Stored as given, so later changes to the passed JSONObject are visible through
	 * getWidgetMeta().
	 */
	JSONObject widgetMeta;
	/**
	 * Has no default, so getTest() returns null until setTest is called; unboxing that result
	 * without a check throws NullPointerException.
	 */
	Boolean test;

	public void setAppUUID(String appUUID) 
	{
		this.appUUID = appUUID;
	}
	
	public String getAppUUID() 
	{
		return this.appUUID;
	}
	
	public void setPortalId(Long portalId) 
	{
		this.portalId = portalId;
	}
	
	public Long getPortalId() 
	{
		return this.portalId;
	}
	
	public void setVersion(String version) 
	{
		this.version = version;
	}
	
	public String getVersion() 
	{
		return this.version;
	}
	
	public void setOriginDC(String pOriginDC)
	{
		this.originDC = pOriginDC;
	}
	
	public String getOriginDC() 
	{
		return this.originDC;
	}
	
	public void setExtensionName(String extensionName) 
	{
		this.extensionName = extensionName;
	}
	
	public String getExtensionName() 
	{
		return this.extensionName;
	}
	
	public int getExtensionComponentType() {
		return extensionComponentType;
	}
	public void setExtensionComponentType(int extensionComponentType) {
		this.extensionComponentType = extensionComponentType;
	}
	
	public void setExtensionId(Long extensionId)
	{
		this.extensionId = extensionId;
	}
	
	public Long getExtensionId()
	{
		return this.extensionId;
	}
	
	public void setExtensionVersionId(Long extensionVersionId)
	{
		this.extensionVersionId = extensionVersionId;
	}
	
	public Long getExtensionVersionId()
	{
		return this.extensionVersionId;
	}
	
	public Long getComponentId() {
		return componentId;
	}
	public void setComponentId(Long componentId) {
		this.componentId = componentId;
	}
	
	public void setExtensionHiddenAppId(Long extensionHiddenAppId)
	{
		this.extensionHiddenAppId = extensionHiddenAppId;
	}
	
	public Long getExtensionHiddenAppId()
	{
		return this.extensionHiddenAppId;
	}

	/**
	 * Accepts null, which would replace the FALSE default.
	 */
	public void setMultiDCExtension(Boolean pIsMultiDCExtension) {
		isMultiDCExtension = pIsMultiDCExtension;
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
}
