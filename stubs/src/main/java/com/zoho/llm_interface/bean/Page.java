// Stand-in for the AI service client library's Page (page of a suggested app).
package com.zoho.llm_interface.bean;

public class Page {

	private String linkName;
	private String displayName;

	public Page(String linkName, String displayName) {
		this.linkName = linkName;
		this.displayName = displayName;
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
