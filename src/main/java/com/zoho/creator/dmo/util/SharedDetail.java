package com.zoho.creator.dmo.util;

/**
 * A user a page component is shared with, as backed up and restored.
 */
public class SharedDetail {

	private Long zuid;
	private String emailId;
	private String firstName;
	private String lastName;
	private String pageComponentName;

	public Long getZuid() {
		return zuid;
	}

	public void setZuid(Long zuid) {
		this.zuid = zuid;
	}

	public String getEmailId() {
		return emailId;
	}

	public void setEmailId(String emailId) {
		this.emailId = emailId;
	}

	public String getFirstName() {
		return firstName;
	}

	public void setFirstName(String firstName) {
		this.firstName = firstName;
	}

	public String getLastName() {
		return lastName;
	}

	public void setLastName(String lastName) {
		this.lastName = lastName;
	}

	public String getPageComponentName() {
		return pageComponentName;
	}

	public void setPageComponentName(String pageComponentName) {
		this.pageComponentName = pageComponentName;
	}
}
