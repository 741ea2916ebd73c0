package com.zoho.creator.edit.systemcomponent.bean;

import com.zoho.creator.edit.application.deluge.DelugeAppBean;

/**
 * One system component of an application (localization, connections, pending or completed
 * approvals, ...), identified by its type code, with its link and display names.
 */
public class SystemComponentBean {

	private DelugeAppBean appBean;

	private Long systemComponentId;

	private Long applicationId;

	private int type;

	private String linkName;

	private String displayName;

	public static SystemComponentBean getInstance(DelugeAppBean appBean) {
		SystemComponentBean obj = new SystemComponentBean();
		obj.appBean = appBean;
		return obj;
	}

	public DelugeAppBean getAppBean() {
		return appBean;
	}

	public Long getSystemComponentId() {
		return systemComponentId;
	}

	public void setSystemComponentId(Long systemComponentId) {
		this.systemComponentId = systemComponentId;
	}

	public Long getApplicationId() {
		return applicationId;
	}

	public void setApplicationId(Long applicationId) {
		this.applicationId = applicationId;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getLinkName() {
		return linkName;
	}

	public void setLinkName(String linkName) {
		this.linkName = linkName;
	}

	public String getDisplayName() {
		return displayName;
	}

	public void setDisplayName(String displayName) {
		this.displayName = displayName;
	}
}
