/*
 * Holds one directory user: identifiers, names, free-form status, role and type strings, and the
 * outcome of an add attempt. The setters store values without checks.
 */
package com.zoho.creator.iengine.dto.directory;

/**
 * A user of an organisation directory as the directory services send and receive it.
 */
public class UserBean {

	private String zuid;
	private String userId;
	private String emailId;
	private String firstName;
	private String lastName;
	/**
	 * Plain strings, not enums, so any value the directory sends is accepted as is, and an unset
	 * one is null.
	 */
	private String status;
	private String userRole;
	private String userType;
	/**
	 * Set when adding the user failed.
	 */
	private String errorCode;
	/**
	 * Defaults to false, so a bean whose add was never attempted looks the same as one whose add
	 * failed; errorCode tells them apart only when the caller set it.
	 */
	private boolean userAdded;

	public String getZuid() {
		return zuid;
	}

	public void setZuid(String zuid) {
		this.zuid = zuid;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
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

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getUserRole() {
		return userRole;
	}

	public void setUserRole(String userRole) {
		this.userRole = userRole;
	}

	public String getUserType() {
		return userType;
	}

	public void setUserType(String userType) {
		this.userType = userType;
	}

	public String getErrorCode() {
		return errorCode;
	}

	public void setErrorCode(String errorCode) {
		this.errorCode = errorCode;
	}

	public boolean isUserAdded() {
		return userAdded;
	}

	public void setUserAdded(boolean userAdded) {
		this.userAdded = userAdded;
	}
}
