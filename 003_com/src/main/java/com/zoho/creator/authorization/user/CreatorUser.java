/*
 * Defines the user view that authorization code reads, and two static factories that choose its
 * backing. One factory wraps an IAM user record; the other builds a proxy from just an id, email
 * and display name. Both implementations answer every accessor, so callers can use either without
 * knowing which one they hold.
 */
package com.zoho.creator.authorization.user;

import com.adventnet.iam.Address;
import com.adventnet.iam.User;
import com.adventnet.iam.UserPreference;

import java.util.Properties;

public interface CreatorUser 
{

	public static CreatorUser getIAMInstance(User iamUser)
	{
		// Returns null rather than a wrapper for a null IAM user, so callers must null-check the
		// result before calling accessors.
		return iamUser!=null ? new CreatorIAMUser(iamUser) : null;
	}
	
	public static CreatorUser getProxyInstance(Long zuid,String emailId,String displayName)
	{
		// Always builds a new proxy; a null zuid makes the proxy's constructor throw when it
		// unboxes.
		return new CreatorProxyUser(zuid,emailId,displayName);
	}
	/**
	 * The IAM-backed user returns -1 for missing ids, while the proxy returns its given zuid and 0
	 * for the org id.
	 */
	public long getZuid();
	public long getZoid();
	public String getZaid();
	public String getZohoId();
	public String getPrimaryEmail();
	public String getEmailIds();
	public boolean isPrimaryEmailVerified();
	public String getLoginName();
	public String getDisplayName();
	public String getFirstName();
	public String getLastName();
	public String getFullName();
	public int getUserRole();
	public boolean isOrgSuperAdmin();
	public boolean isOrgAdmin();
	public boolean isOrgUser();
	public boolean isPortalUser();
	public int getUserStatus();
	public boolean isConfirmed();
	public boolean isActive();
	public boolean isClosed();
	public String getSkypeId();
	public int getGender();
	public String getCountry();
	public String getState();
	public String getLanguage();
	public Address getAddress();
	public String getLocaleInfo();
	public String getTimezone();
	public String getMobileNumber();
	public long getRegisteredTime();
	public String getReferer();
	public UserPreference getUserPreference();
	public Properties getV1Properties();
	public String getV1Property(String propName);
	public String getUserProperty(String propName);
}
