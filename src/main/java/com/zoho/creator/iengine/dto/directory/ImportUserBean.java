package com.zoho.creator.iengine.dto.directory;

/**
 * ImportUserBean: holds the values its callers set and read.
 */
public class ImportUserBean {

	private String emailId;
	private String firstName;
	private String lastName;
	private boolean confirmed;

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

	public void setConfirmed(boolean confirmed) {
		this.confirmed = confirmed;
	}

	/** Whether the imported user is already confirmed (name as the callers spell it). */
	public boolean isConnfirmed() {
		return confirmed;
	}
}
