/*
 * Builds a widget metadata holder from a JSONObject through getInstance, the only way to create
 * one, since the constructor is private. Each field starts from a default (zero ids, empty
 * strings, version 1.0, type 1 with the PAGE type string), and each key present in the input
 * overwrites it. Config text can come from the manifest's config array or from widgetConfigMeta,
 * and the latter wins when both are present. Any parse error is logged and the partly filled bean
 * is still returned, so callers cannot tell a failed read from absent keys.
 */
package com.zoho.creator.edit.bean;

import com.zoho.creator.edit.util.WidgetsUtil;

import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONObject;

public class WidgetBean {
	
	/**
	 * Key names that getInstance reads from the input JSON; several also name fields in the same
	 * object.
	 */
	public static final String  ZAPPID_KEY= "appId";
	public static final String  ZC_APPID_KEY= "zcAppId";
	public static final String  APPUUID_KEY= "appUUID";
	public static final String  NAME_KEY = "appName";
	public static final String  LINKNAME_KEY = "appLinkName";
	public static final String  HASH_KEY = "encryptedHash";
	public static final String  WIDGET_ID_KEY = "widgetId";
	public static final String  TOP_VERSION_KEY = "highestVersion";
	public static final String  TYPE_KEY = "type";
	public static final String  TYPE_STRING_KEY = "string_type";
	public static final String  INDEX_FILE_KEY = "indexFile";
	public static final String  SOURCE_FILE_KEY = "sourceFile";
	public static final String  IS_EXTERNAL_HOSTING = "isExternalHosting";
	public static final String  REVISION = "revision";
	public static final String  WIDGET_ZIP_SIZE = "widgetZIPSize";
	public static final String  CREATED_BY = "createdBy";
	public static final String  CREATED_DATETIME = "createdDateTime";
	public static final String  MODIFIED_BY = "modifiedBy";
	public static final String  MODIFIED_DATETIME = "modifiedDateTime";
	/**
	 * The manifest value is read as a string and parsed again into its own JSONObject before its
	 * config array is checked.
	 */
	public static final String  MANIFESTJSON = "manifest";
	public static final String  CONFIGARRAY = "config";
	public static final String  WIDGETCONFIGMETA = "widgetConfigMeta";
	
	
	/**
	 * These defaults stay in place for any key the input lacks, so a missing id reads as 0 rather
	 * than null.
	 */
	Long zappId = (long) 0;
	Long widgetId = (long) 0;
	Long appId = (long) 0;
	Double version = 1.0;
	String appUUID = "";
	String linkName = "";
	
	String appName = "";
	String hash = "";
	String indexPage = "";
	String fileName = "";
	Boolean isExternalHosting=false;
	String revision = "";
	String config="";
	Boolean hasConfig = false;
	/**
	 * Kept consistent with type only through setType; setStringType changes this field alone.
	 */
	String type_string = WidgetsUtil.WidgetType.PAGE.name();
	int type = 1;
	Long widgetZIPSize = (long) 0;
	Long createdBy = (long) 0;
	Long createdDateTime = (long) 0;
	Long modifiedBy = (long) 0;
	Long modifiedDateTime = (long) 0;
	
	private static final Logger LOGGER = Logger.getLogger(WidgetBean.class.getName());
	
	/**
	 * Private, so every instance comes from getInstance.
	 */
	private WidgetBean(){}
	
	/**
	 * Keys are read in a fixed order, each after a has() check; if a typed getter throws, for
	 * example getLong on a non-numeric value, the remaining keys are skipped, the exception is
	 * logged, and the bean is returned with only the earlier fields set. A null widgetInfo raises
	 * NullPointerException, which the same catch handles, so a bean with all defaults is returned.
	 */
	public static WidgetBean getInstance(JSONObject widgetInfo){
		WidgetBean widget = new WidgetBean();
		try{
			
			if(widgetInfo.has(widget.IS_EXTERNAL_HOSTING)){
				widget.setIsExternalHosting(widgetInfo.getBoolean(widget.IS_EXTERNAL_HOSTING));
			}
			if(widgetInfo.has(widget.ZAPPID_KEY)){
				widget.setZAppId(widgetInfo.getLong(widget.ZAPPID_KEY));
			}
			if(widgetInfo.has(widget.APPUUID_KEY)){
				widget.setAppUUID(widgetInfo.getString(widget.APPUUID_KEY));
			}
			if(widgetInfo.has(widget.NAME_KEY)){
				widget.setAppName(widgetInfo.getString(widget.NAME_KEY));
			}
			if(widgetInfo.has(widget.HASH_KEY)){
				widget.setHash(widgetInfo.getString(widget.HASH_KEY));
			}
			if(widgetInfo.has(widget.TOP_VERSION_KEY)){
				widget.setVersion(widgetInfo.getDouble(widget.TOP_VERSION_KEY));
			}
			if(widgetInfo.has(widget.TYPE_KEY)){
				// Goes through setType, so type_string is recomputed as well, not only the int
				// type.
				widget.setType(widgetInfo.getInt(widget.TYPE_KEY));
			}
			if(widgetInfo.has(widget.SOURCE_FILE_KEY)){
				widget.setSourceFileName(widgetInfo.getString(widget.SOURCE_FILE_KEY));
			}
			if(widgetInfo.has(widget.LINKNAME_KEY)){
				widget.setLinkName(widgetInfo.getString(widget.LINKNAME_KEY));
			}
			if(widgetInfo.has(widget.WIDGET_ID_KEY)){
				widget.setWidgetId(widgetInfo.getLong(widget.WIDGET_ID_KEY));
			}
			if(widgetInfo.has(widget.INDEX_FILE_KEY)){
				widget.setIndexPage(widgetInfo.getString(widget.INDEX_FILE_KEY));
			}
			if(widgetInfo.has(widget.ZC_APPID_KEY)){
				widget.setAppId(widgetInfo.getLong(widget.ZC_APPID_KEY));
			}
			if(widgetInfo.has(widget.REVISION)){
				widget.setRevision(widgetInfo.getString(widget.REVISION));
			}
			if(widgetInfo.has(widget.WIDGET_ZIP_SIZE)){
				widget.setWidgetZIPSize(widgetInfo.getLong(widget.WIDGET_ZIP_SIZE));
			}
			if(widgetInfo.has(widget.CREATED_BY)){
				widget.setCreatedBy((long) widgetInfo.getLong(widget.CREATED_BY));
			}
			if(widgetInfo.has(widget.CREATED_DATETIME)){
				widget.setCreatedDateTime(widgetInfo.getLong(widget.CREATED_DATETIME));
			}
			if(widgetInfo.has(widget.MODIFIED_BY)){
				widget.setModifiedBy(widgetInfo.getLong(widget.MODIFIED_BY));
			}
			if(widgetInfo.has(widget.MODIFIED_DATETIME)){
				widget.setModifiedDateTime(widgetInfo.getLong(widget.MODIFIED_DATETIME));
			}
			if(widgetInfo.has(widget.MANIFESTJSON)){
				// Parsing the manifest text can throw JSONException, and the catch below then ends
				// the read at this point.
				JSONObject manifestJSON =new JSONObject(widgetInfo.getString(widget.MANIFESTJSON));
				// getJSONArray throws when config exists but is not an array; an empty array
				// leaves config as "" and hasConfig false.
				if(manifestJSON.has(widget.CONFIGARRAY) && manifestJSON.getJSONArray(widget.CONFIGARRAY).length()>0){
					widget.setConfig(String.valueOf(manifestJSON.get(widget.CONFIGARRAY)));
					widget.setHasConfig(true);
				}
			}
			// Runs after the manifest step, so when both sources exist this value replaces the
			// manifest config; String.valueOf serializes a JSONObject or JSONArray through its
			// toString.
			if(widgetInfo.has(widget.WIDGETCONFIGMETA)){
					widget.setConfig(String.valueOf(widgetInfo.get(widget.WIDGETCONFIGMETA)));
					widget.setHasConfig(true);
			}
		}catch(Exception e){
			LOGGER.log(Level.SEVERE, "Error while creating instance of widget bean", e);
		}
		return widget;
	}
	
	private void setZAppId(Long zappId) {
		this.zappId = zappId;
	}
	
	public Long getZappId() {
		return zappId;
	}
	
	public void setWidgetId(Long widgetId) {
		this.widgetId = widgetId;
	}
	
	public Long getWidgetId() {
		return widgetId;
	}
	
	public void setAppName(String name) {
		this.appName = name;
	}
	
	public String getAppName() {
		return this.appName;
	}
	
	private void setAppUUID(String appUUID) {
		this.appUUID = appUUID;
	}
	
	public String getAppUUID() {
		return this.appUUID;
	}
	
	private void setHash(String hash) {
		this.hash = hash;
	}
	
	public String getHash() {
		return this.hash;
	}
	
	public void setIndexPage(String indexPage) {
		this.indexPage = indexPage;
	}
	
	public String getIndexPage() {
		return this.indexPage;
	}
	
	private void setVersion(Double version) {
		this.version = version;
	}
	
	public Double getVersion() {
		return this.version;
	}
	
	/**
	 * Also derives type_string through WidgetsUtil.WidgetType.getWidgetType, so both type fields
	 * change together.
	 */
	public void setType(int type) {
		this.type = type;
		this.type_string = WidgetsUtil.WidgetType.getWidgetType(type);
	}
	
	public int getType() {
		return this.type;
	}
	
	/**
	 * Changes only the string form; getType keeps returning the earlier int.
	 */
	public void setStringType(String type) {
		this.type_string = type;
	}
	
	public String getStringType() {
		return this.type_string;
	}

	private void setLinkName(String linkName) {
		this.linkName = linkName;
	}

	public String getLinkName() {
		return linkName;
	}

	private void setAppId(Long appId) {
		this.appId = appId;
	}

	public Long getAppId() {
		return appId;
	}
	
	public void setSourceFileName(String fileName) {
		this.fileName = fileName;
	}

	public String getSourceFileName() {
		return fileName;
	}

	/**
	 * Takes a primitive that is boxed on assignment, and the field starts as false, so
	 * isExternalHosting never unboxes a null.
	 */
	public void setIsExternalHosting(boolean isExternalHosting) {
		this.isExternalHosting = isExternalHosting;
	}

	public boolean isExternalHosting() {
		return isExternalHosting;
	}

	public void setRevision(String revision) {
		this.revision = revision;
	}

	public String getRevision() {
		return revision;
	}

	public Long getWidgetZIPSize() {
		return widgetZIPSize;
	}

	public void setWidgetZIPSize(Long widgetZIPSize) {
		this.widgetZIPSize = widgetZIPSize;
	}

	public Long getCreatedBy() {
		return createdBy;
	}

	public void setCreatedBy(Long createdBy) {
		this.createdBy = createdBy;
	}

	public Long getCreatedDateTime() {
		return createdDateTime;
	}

	public void setCreatedDateTime(Long createdDateTime) {
		this.createdDateTime = createdDateTime;
	}

	public Long getModifiedBy() {
		return modifiedBy;
	}

	public void setModifiedBy(Long modifiedBy) {
		this.modifiedBy = modifiedBy;
	}

	public Long getModifiedDateTime() {
		return modifiedDateTime;
	}

	public void setModifiedDateTime(Long modifiedDateTime) {
		this.modifiedDateTime = modifiedDateTime;
	}

	public String getConfig() {
		return config;
	}

	public void setConfig(String config) {
		this.config = config;
	}

	public Boolean getHasConfig() {
		return hasConfig;
	}

	public void setHasConfig(Boolean hasConfig) {
		this.hasConfig = hasConfig;
	}
	
	
}
