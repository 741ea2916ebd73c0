/*
 * Implements CreatorUser from only a zuid, an email and a display name, without any IAM User
 * object. Those three values feed the identity and name getters. Every other method returns a
 * fixed constant: the user counts as verified, confirmed, active and not closed, holds no
 * organisation role, and reports null strings and -1 for unknown numbers.
 */
package com.zoho.creator.authorization.user;

import com.adventnet.iam.Address;

import java.util.Properties;

public class CreatorProxyUser implements CreatorUser {

	private long zuid;
	
	private String emailId;
	
	private String displayName;
	
	/**
	 * The zuid arrives as a Long and is unboxed into the long field, so passing null throws
	 * NullPointerException.
	 */
	public CreatorProxyUser(Long zuid,String emailId, String displayName) 
	{
		this.zuid = zuid;
		this.emailId = emailId;
		this.displayName = displayName;
	}
	
	@Override
	public long getZuid() {
		return zuid;
	}

	@Override
	public long getZoid() {
		return 0;
	}

	@Override
	public String getZaid() {
		return null;
	}

	@Override
	public String getZohoId() {
		return null;
	}

	@Override
	public String getPrimaryEmail() {
		return emailId;
	}

	@Override
	public String getEmailIds() {
		return null;
	}

	@Override
	public boolean isPrimaryEmailVerified() {
		return true;
	}

	@Override
	public String getLoginName() {
		// Login name, display name and first name all return the same displayName. getLastName and
		// getFullName return null, whereas CreatorIAMUser builds a full name.
		return displayName;
	}

	@Override
	public String getDisplayName() {
		return displayName;
	}

	@Override
	public String getFirstName() {
		return displayName;
	}

	@Override
	public String getLastName() {
		return null;
	}

	@Override
	public String getFullName() {
		return null;
	}

	@Override
	public int getUserRole() 
	{
		return -1;
	}

	@Override
	public boolean isOrgSuperAdmin() {
		return false;
	}

	@Override
	public boolean isOrgAdmin() {
		return false;
	}

	@Override
	public boolean isOrgUser() {
		return false;
	}

	@Override
	public int getUserStatus() {
		// A status of 1 is returned for every proxy user, together with isActive and isConfirmed
		// returning true.
		return 1;
	}

	@Override
	public boolean isConfirmed() {
		return true;
	}

	@Override
	public boolean isActive() {
		return true;
	}

	@Override
	public boolean isClosed() {
		return false;
	}

	@Override
	public String getSkypeId() {
		return null;
	}

	@Override
	public int getGender() {
		return -1;
	}

	@Override
	public String getCountry() {
		return null;
	}

	@Override
	public String getState() {
		return null;
	}

	@Override
	public String getLanguage() {
		return null;
	}

	@Override
	public Address getAddress() {
		return null;
	}

	@Override
	public String getLocaleInfo() {
		return null;
	}

	@Override
	public String getTimezone() {
		return null;
	}

	@Override
	public String getMobileNumber() {
		return null;
	}

	@Override
	public long getRegisteredTime() {
		return -1;
	}

	@Override
	public String getReferer() {
		return null;
	}

	@Override
	public Properties getV1Properties() {
		return null;
	}

	@Override
	public String getV1Property(String propName) {
		return null;
	}

	@Override
	public String getUserProperty(String propName) {
		return null;
	}

}
