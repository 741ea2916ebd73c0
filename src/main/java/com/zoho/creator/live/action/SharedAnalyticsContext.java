/*
 * Holds request-bound parameters for shared analytics views, such as device and template types,
 * view and page ids and configuration XML. The app link name, view link name and sharer id come
 * from the thread's Variables when one is bound, and otherwise fall back to the set field or a
 * request attribute.
 */
package com.zoho.creator.live.action;

import com.zoho.creator.authorization.Variables;
import com.zoho.creator.authorization.util.AuthUtil;

public class SharedAnalyticsContext extends LiveContext {
	
	/**
	 * Defaults to 1 unless the request sets it.
	 */
	private int deviceType = 1;
	private int templateType;
	private String appLinkName;
	private String viewLinkName;
	private String viewDisplayName;
	private String dataBlockIdentifier;
	private int viewType;
	private int fieldIndex;
	private Long viewID;
	private String zrConfigXML = null;
	private Long baseFormID = null;
	private Long zcReportParentID = null;
	private Long pageID = null;
	private Long sectionID = null;
	private String layoutFields = null;
	
  public int getDeviceType() {
    return deviceType;
  }
  public void setDeviceType(int deviceType) {
    this.deviceType = deviceType;
  }
  public Long getViewID() {
    return viewID;
  }
  public void setViewID(Long viewID) {
    this.viewID = viewID;
  }
  public String getViewLinkName() {
		// When Variables is bound, the value given to setViewLinkName is ignored in favour of the
		// application's.
		if (AuthUtil.variables.get() == null) {
			return viewLinkName; 
		}
		return ((Variables) AuthUtil.variables.get()).getApplication().getViewLinkName();
	}
	public void setViewLinkName(String viewLinkName) {
		this.viewLinkName = viewLinkName;
	}
	public int getFieldIndex() {
		return fieldIndex;
	}
	public void setFieldIndex(int fieldIndex) {
		this.fieldIndex = fieldIndex;
	}
  public int getTemplateType() {
    return templateType;
  }
  public void setTemplateType(int templateType) {
    this.templateType = templateType;
  }
  public String getDataBlockIdentifier() {
    return dataBlockIdentifier;
  }
  public void setDataBlockIdentifier(String dataBlockIdentifier) {
    this.dataBlockIdentifier = dataBlockIdentifier;
  }
	public int getViewType() {
		return viewType;
	}
	public void setViewType(int viewType) {
		this.viewType = viewType;
	}

	public String getAppLinkName() {
		// Same fallback as getViewLinkName: the setter value is used only when no Variables is
		// bound.
		if (AuthUtil.variables.get() == null) {
			return appLinkName; 
		}
		return ((Variables) AuthUtil.variables.get()).getApplication().getAppLinkName();
	}
	public void setAppLinkName(String appLinkName) {
		this.appLinkName = appLinkName;
	}
	
	public Long getSharedBy(){
		if (AuthUtil.variables.get() == null) {
			// The fallback parses the "sharedBy" request attribute, which RecordContext.applyPatch
			// also sets as a string. parseLong throws NumberFormatException if the attribute is
			// absent.
			return Long.parseLong((String)request.getAttribute("sharedBy"));
		}
		return ((Variables) AuthUtil.variables.get()).getScope().getScopeId();
	}

	public String getViewDisplayName() {
		return viewDisplayName;
	}

	public void setViewDisplayName(String viewDisplayName) {
		this.viewDisplayName = viewDisplayName;
	}
	
	public String getZrConfigXML() {
		return zrConfigXML;
	}
  public void setZrConfigXML(String zrConfigXML) {
    this.zrConfigXML = zrConfigXML;
  }
	public Long getZcReportParentID() {
		return zcReportParentID;
	}

	public void setZcReportParentID(Long zcReportParentID) {
		this.zcReportParentID = zcReportParentID;
	}

  public Long getPageID() {
    return pageID;
  }
  public void setPageID(Long pageID) {
    this.pageID = pageID;
  }
  public Long getSectionID() {
    return sectionID;
  }
  public void setSectionID(Long sectionID) {
    this.sectionID = sectionID;
  }

	public Long getBaseFormID() {
		return baseFormID;
	}
	public void setBaseFormID(Long baseFormID) {
		this.baseFormID = baseFormID;
	}

	/**
	 * Reads any raw request parameter by name and returns null when it is absent.
	 */
	public String getParamValue(String paramName) {
		return request.getParameter(paramName);
	}
	
	public String getLayoutFields() {
		return layoutFields;
	}
	public void setLayoutFields(String layoutFields) {
		this.layoutFields = layoutFields;
	}
}
