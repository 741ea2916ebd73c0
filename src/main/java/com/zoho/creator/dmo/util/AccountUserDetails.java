/*
 * Mutable holder for one account user's email, first and last name, status, permission hex string
 * and two numeric ids, filled through setters and read back through getters with no checks or
 * copying.
 */
package com.zoho.creator.dmo.util;

public class AccountUserDetails {

	private String emailId;
	private String firstName;
	private String lastName;
	private String status;
	private String userPermissionsHexString;
	/**
	 * Both ids are boxed Long and start as null, so a caller that unboxes them must check for null
	 * first, and should compare them with equals rather than ==.
	 */
	private Long zuid;
	private Long userId;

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

	public String getUserPermissionsHexString() {
		return userPermissionsHexString;
	}

	public void setUserPermissionsHexString(String userPermissionsHexString) {
		this.userPermissionsHexString = userPermissionsHexString;
	}

	public Long getZuid() {
		return zuid;
	}

	public void setZuid(Long zuid) {
		this.zuid = zuid;
	}

	public Long getUserId() {
		return userId;
	}

	public void setUserId(Long userId) {
		this.userId = userId;
	}
}
