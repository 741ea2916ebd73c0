// Stand-in for the AI service client library's Report (report of a suggested app).
package com.zoho.llm_interface.bean;

public class Report {

	private String linkName;
	private String displayName;
	private String formName;

	public Report(String linkName, String displayName, String formName) {
		this.linkName = linkName;
		this.displayName = displayName;
		this.formName = formName;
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

	public String getFormName() {
		return formName;
	}

	public void setFormName(String formName) {
		this.formName = formName;
	}

}
