/*
 * Defines the read-only user view that the authorization code works with. Two factories choose
 * what backs it: getIAMInstance wraps an IAM library User, and getProxyInstance builds a fixed
 * user from an id, an email and a display name.
 */
package com.zoho.creator.authorization.user;

import com.adventnet.iam.Address;
import com.adventnet.iam.User;
import com.adventnet.iam.UserPreference;

import java.util.Properties;
import java.util.Set;

public interface CreatorUser {
	
	static CreatorUser getIAMInstance(User iamUser) {
		// Returns null rather than a wrapper when iamUser is null, so callers must null-check the
		// result.
		return iamUser != null ? new CreatorIAMUser(iamUser) : null;
	}
	
	static CreatorUser getProxyInstance(Long zuid, String emailId, String displayName) {
		return new CreatorProxyUser(zuid, emailId, displayName);
	}
	
	long getZuid();
	long getZoid();
	String getZaid();
	String getZohoId();
	String getPrimaryEmail();
	String getEmailIds();
	/**
	 * Compares against the primary email. The proxy implementation answers true for any argument.
	 */
	boolean isPrimaryEmail(String emailId);
	Set<String> getEmailSet();
	boolean containsEmail(String email);
	boolean isPrimaryEmailVerified();
	
	String getLoginName();
	String getDisplayName();
	String getFirstName();
	String getLastName();
	String getFullName();
	
	int getUserRole();
	boolean isOrgSuperAdmin();
	boolean isOrgAdmin();
	boolean isOrgUser();
	boolean isPortalUser();
	
	int getUserStatus();
	boolean isConfirmed();
	boolean isActive();
	boolean isClosed();
	
	String getSkypeId();
	int getGender();
	
	String getCountry();
	String getState();
	String getLanguage();
	Address getAddress();
	String getLocaleInfo();
	String getTimezone();
	
	String getMobileNumber();
	long getRegisteredTime();
	String getReferer();
	UserPreference getUserPreference();
	
	Properties getV1Properties();
	String getV1Property(String propName);
	String getUserProperty(String propName);
}
