/*
 * Builds a widget's metadata holder from a JSON object. getInstance makes a bean with defaults and
 * copies in each key that is present, using the public key constants as the JSON names. Missing
 * keys keep the defaults: zero ids, version 1.0, empty strings, type 1 with the PAGE name, and no
 * external hosting. setType refreshes the string type as well, so the two stay in step unless
 * setStringType is called afterwards. Several setters are private, so those fields can only be
 * filled through getInstance.
 */
package com.zoho.creator.edit.bean;

import com.zoho.creator.edit.util.WidgetsUtil;

import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONObject;

public class WidgetBean {
	/**
	 * "appId" fills zappId, while ZC_APPID_KEY ("zcAppId") fills appId. The JSON names and field
	 * names cross over, so map values by constant, not by field name.
	 */
	public static final String ZAPPID_KEY = "appId";
	public static final String ZC_APPID_KEY = "zcAppId";
	public static final String APPUUID_KEY = "appUUID";
	public static final String NAME_KEY = "appName";
	public static final String LINKNAME_KEY = "appLinkName";
	public static final String HASH_KEY = "encryptedHash";
	public static final String WIDGET_ID_KEY = "widgetId";
	public static final String TOP_VERSION_KEY = "highestVersion";
	public static final String TYPE_KEY = "type";
	public static final String TYPE_STRING_KEY = "string_type";
	public static final String INDEX_FILE_KEY = "indexFile";
	public static final String SOURCE_FILE_KEY="sourceFile";
	public static final String IS_EXTERNAL_HOSTING="isExternalHosting";
	public static final String REVISION="revision";
	public static final String WIDGET_ZIP_SIZE = "widgetZIPSize";


	/**
	 * These defaults are what a caller gets for every key absent from the JSON, or for every key
	 * after one that failed to parse.
	 */
	Long zappId = 0L;
	Long widgetId = 0L;
	Long appId = 0L;
	Double version = 1.0;

	String appUUID = "";
	String linkName = "";
	String appName = "";
	String hash = "";
	String indexPage = "";
	String fileName = "";
	Boolean isExternalHosting = false;
	String revision = "";
	/**
	 * The defaults pair type 1 with the PAGE name. If the JSON has no type key, setType is never
	 * called and both defaults stay as they are.
	 */
	String type_string = WidgetsUtil.WidgetType.PAGE.name();
	int type = 1;
	Long widgetZIPSize = 0L;

	/**
	 * With a private constructor, getInstance is the only way to create a bean.
	 */
	private WidgetBean() {
	};

	private static final Logger LOGGER = Logger.getLogger(WidgetBean.class.getName());

	/**
	 * Keys are copied in the order below. A value of the wrong type makes org.json throw, which
	 * stops copying at that key. The error is logged and the bean is still returned. For example,
	 * {"appId":5,"type":"abc","appLinkName":"a"} gives zappId 5, but the type and every later key,
	 * including linkName, keep their defaults. A null widgetInfo also ends in the catch and
	 * returns an all-default bean.
	 */
	public static WidgetBean getInstance(JSONObject widgetInfo) {
		WidgetBean widget = new WidgetBean();
		try {
			if (widgetInfo.has(WidgetBean.IS_EXTERNAL_HOSTING)) {
			widget.setIsExternalHosting(widgetInfo.getBoolean(WidgetBean.IS_EXTERNAL_HOSTING));
			}
			if (widgetInfo.has(WidgetBean.ZAPPID_KEY)) {
				widget.setZAppId(widgetInfo.getLong(WidgetBean.ZAPPID_KEY));
			}
			if (widgetInfo.has(WidgetBean.APPUUID_KEY)) {
				widget.setAppUUID(widgetInfo.getString(WidgetBean.APPUUID_KEY));
			}
			if (widgetInfo.has(WidgetBean.NAME_KEY)) {
				widget.setAppName(widgetInfo.getString(WidgetBean.NAME_KEY));
			}
			if (widgetInfo.has(WidgetBean.HASH_KEY)) {
				widget.setHash(widgetInfo.getString(WidgetBean.HASH_KEY));
			}
			if (widgetInfo.has(WidgetBean.TOP_VERSION_KEY)) {
				widget.setVersion(widgetInfo.getDouble(WidgetBean.TOP_VERSION_KEY));
			}
			if (widgetInfo.has(WidgetBean.TYPE_KEY)) {
				// Calling setType rather than assigning the field keeps type_string in step with
				// the numeric type.
				widget.setType(widgetInfo.getInt(WidgetBean.TYPE_KEY));
			}
			if (widgetInfo.has(WidgetBean.SOURCE_FILE_KEY)) {
				widget.setSourceFileName(widgetInfo.getString(WidgetBean.SOURCE_FILE_KEY));
			}
			if (widgetInfo.has(WidgetBean.LINKNAME_KEY)) {
				widget.setLinkName(widgetInfo.getString(WidgetBean.LINKNAME_KEY));
			}
			if (widgetInfo.has(WidgetBean.WIDGET_ID_KEY)) {
				widget.setWidgetId(widgetInfo.getLong(WidgetBean.WIDGET_ID_KEY));
			}
			if (widgetInfo.has(WidgetBean.INDEX_FILE_KEY)) {
				widget.setIndexPage(widgetInfo.getString(WidgetBean.INDEX_FILE_KEY));
			}
			if (widgetInfo.has(WidgetBean.ZC_APPID_KEY)) {
				widget.setAppId(widgetInfo.getLong(WidgetBean.ZC_APPID_KEY));
			}
			if (widgetInfo.has(WidgetBean.REVISION)) {
				widget.setRevision(widgetInfo.getString(WidgetBean.REVISION));
			}
			if(widgetInfo.has(WidgetBean.WIDGET_ZIP_SIZE)) {
			widget.setWidgetZIPSize(widgetInfo.getLong(WidgetBean.WIDGET_ZIP_SIZE));
			}
			
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, "Error while creating instance of widget bean", e);
		}
		return widget;
	}

	private void setZAppId(final Long zappId) {
		this.zappId = zappId;
	}

	public Long getZappId() {
		return this.zappId;
	}

	public void setWidgetId(final Long widgetId) {
		this.widgetId = widgetId;
	}

	public Long getWidgetId() {
		return this.widgetId;
	}

	public void setAppName(final String name) {
		this.appName = name;
	}

	public String getAppName() {
		return this.appName;
	}

	private void setAppUUID(final String appUUID) {
		this.appUUID = appUUID;
	}

	public String getAppUUID() {
		return this.appUUID;
	}

	private void setHash(final String hash) {
		this.hash = hash;
	}

	public String getHash() {
		return this.hash;
	}

	public void setIndexPage(final String indexPage) {
		this.indexPage = indexPage;
	}

	public String getIndexPage() {
		return this.indexPage;
	}

	private void setVersion(final Double version) {
		this.version = version;
	}

	public Double getVersion() {
		return this.version;
	}

	/**
	 * type_string is derived from the number through WidgetsUtil. A later setStringType call
	 * overrides it without changing type.
	 */
	public void setType(final int type) {
		this.type = type;
		this.type_string = WidgetsUtil.WidgetType.getWidgetType(type);
	}

	public int getType() {
		return this.type;
	}

	public void setStringType(final String type) {
		this.type_string = type;
	}

	public String getStringType() {
		return this.type_string;
	}

	private void setLinkName(final String linkName) {
		this.linkName = linkName;
	}

	public String getLinkName() {
		return this.linkName;
	}

	private void setAppId(final Long appId) {
		this.appId = appId;
	}

	public Long getAppId() {
		return this.appId;
	}

	public void setSourceFileName(final String fileName) {
		this.fileName = fileName;
	}

	public String getSourceFileName() {
		return this.fileName;
	}

	/**
	 * The field starts as false rather than null, so unboxing in isExternalHosting cannot fail for
	 * beans built here.
	 */
	public void setIsExternalHosting(final boolean isExternalHosting) {
		this.isExternalHosting = isExternalHosting;
	}

	public boolean isExternalHosting() {
		return this.isExternalHosting;
	}
	
	public void setRevision(final String revision) {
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
}
