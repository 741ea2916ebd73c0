/*
 * Plain holder of three string values with no checks or derived state. Each getter returns null
 * until its setter has been called.
 */
package com.zoho.creator.page.bean;

/**
 * PageIntegBean: holds the values its callers set and read.
 */
public class PageIntegBean {

	private String resourceId;
	private String worksheetName;
	private String portalId;

	public String getResourceId() {
		return resourceId;
	}

	public String getWorksheetName() {
		return worksheetName;
	}

	public String getPortalId() {
		return portalId;
	}
	public void setResourceId(String resourceId) {
		this.resourceId = resourceId;
	}

	public void setWorksheetName(String worksheetName) {
		this.worksheetName = worksheetName;
	}

	public void setPortalId(String portalId) {
		this.portalId = portalId;
	}

}
