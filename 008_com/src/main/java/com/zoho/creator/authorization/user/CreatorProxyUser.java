/*
 * Implements the CreatorUser contract from just three values (a numeric id, an email and a display
 * name) that are set at construction and have no setters. Name getters return the stored display
 * name. Status checks report an active, confirmed, unclosed user with a verified email, and every
 * organisation role check reports false. Every other profile, locale and property lookup returns
 * null or a fixed 0 or -1.
 */
package com.zoho.creator.authorization.user;

import com.adventnet.iam.Address;
import com.adventnet.iam.UserPreference;

import java.util.HashSet;
import java.util.Properties;
import java.util.Set;

public class CreatorProxyUser implements CreatorUser {
	
	private long zuid;
	private String emailId;
	private String displayName;
	
	/**
	 * The id arrives boxed and is unboxed into the primitive field, so a null id throws here; the
	 * email and name are stored as given.
	 */
	public CreatorProxyUser(Long zuid, String emailId, String displayName) {
		this.zuid = zuid;
		this.emailId = emailId;
		this.displayName = displayName;
	}
	
	@Override
	public long getZuid() {
		return this.zuid;
	}
	
	@Override
	public boolean isPrimaryEmail(String emailId) {
		// True only when the argument matches the stored email, ignoring case.
		return this.emailId != null && this.emailId.equalsIgnoreCase(emailId);
	}
	
	@Override
	public String getPrimaryEmail() {
		return this.emailId;
	}
	
	@Override
	public boolean isPrimaryEmailVerified() {
		return Boolean.TRUE;
	}
	
	/**
	 * Login name, display name, first name and full name all return this same stored display name.
	 */
	@Override
	public String getLoginName() {
		return this.displayName;
	}
	
	@Override
	public String getDisplayName() {
		return this.displayName;
	}
	
	@Override
	public String getFirstName() {
		return this.displayName;
	}
	
	@Override
	public int getUserStatus() {
		return 1;
	}
	
	@Override
	public boolean isConfirmed() {
		return Boolean.TRUE;
	}
	
	@Override
	public boolean isActive() {
		return Boolean.TRUE;
	}
	
	@Override
	public boolean isClosed() {
		return Boolean.FALSE;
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
	public String getEmailIds() {
		return null;
	}

	/**
	 * Builds a fresh one-element set on each call, so changes to it do not reach this user; a null
	 * email yields a set holding one null.
	 */
	@Override
	public Set<String> getEmailSet() {
		return new HashSet<String>() {{ add(emailId); }};
	}

	@Override
	public boolean containsEmail(String email) {
		return this.emailId.equals(email);
	}

	@Override
	public String getLastName() {
		return null;
	}

	@Override
	public String getFullName() {
		return this.displayName;
	}

	@Override
	public int getUserRole() {
		return -1;
	}

	@Override
	public boolean isOrgSuperAdmin() {
		return Boolean.FALSE;
	}

	@Override
	public boolean isOrgAdmin() {
		return Boolean.FALSE;
	}

	@Override
	public boolean isOrgUser() {
		return Boolean.FALSE;
	}

	@Override
	public boolean isPortalUser() {
		return Boolean.FALSE;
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
	public UserPreference getUserPreference() {
		return null;
	}
	
	@Override
	public Properties getV1Properties() {
		return null;
	}
	
	/**
	 * The property name is ignored; this lookup, getUserProperty and getV1Properties all give null
	 * for every input.
	 */
	@Override
	public String getV1Property(String propName) {
		return null;
	}
	
	@Override
	public String getUserProperty(String propName) {
		return null;
	}
}
