/*
 * Carries an owner id and an email set by the constructor; the public fields can still be
 * reassigned directly.
 */
package com.zoho.creator.dmo.util;

public class AppOwnerDetails {

	public Long appOwnerZuid;
	public String appOwnerEmail;

	public AppOwnerDetails(Long ownerId, String email) {

		this.appOwnerZuid = ownerId;
		this.appOwnerEmail = email;
	}

	public Long getAppOwnerZuid() {

		return this.appOwnerZuid;
	}

	public String getAppOwnerEmail() {

		return this.appOwnerEmail;
	}
}
