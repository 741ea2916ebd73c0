/*
 * Holds one user invitation: the address, the names, an admin flag and whether to send a
 * notification mail.
 */
package com.zoho.creator.iengine.dto.directory;

/**
 * InvitationBean: holds the values its callers set and read.
 */
public class InvitationBean {

	private String emailId;
	private String userId;
	/**
	 * Boxed so it can be unset: null before setIsAdmin is called, and never null after it.
	 */
	private Boolean isAdmin;
	private String firstName;
	private String lastName;
	private int admin;
	/**
	 * A primitive, so it defaults to false when never set.
	 */
	private boolean notifyMail;

	public String getEmailId() {
		return emailId;
	}

	public void setEmailId(String emailId) {
		this.emailId = emailId;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	/**
	 * Maps null to false, so callers that need to tell "not set" from "not admin" must use isAdmin
	 * instead.
	 */
	public boolean getIsAdmin() {
		return Boolean.TRUE.equals(isAdmin);
	}

	public void setIsAdmin(boolean isAdmin) {
		this.isAdmin = isAdmin;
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

	/** Null when the admin flag was not set. */
	public Boolean isAdmin() {
		return isAdmin;
	}

	public boolean isNotifyMail() {
		return notifyMail;
	}

	public void setNotifyMail(boolean notifyMail) {
		this.notifyMail = notifyMail;
	}
}
