/*
 * Defines the user view used by the authorization code, with two static factories. getIAMInstance
 * wraps an IAM User in CreatorIAMUser, and getProxyInstance builds a CreatorProxyUser from three
 * plain values. Callers read identity, email, name, role, status, locale and property data through
 * the same getters, whichever factory produced the object.
 */
package com.zoho.creator.authorization.user;

import com.adventnet.iam.Address;
import com.adventnet.iam.User;

import java.util.Properties;

public interface CreatorUser {
	
	static CreatorUser getIAMInstance(User iamUser)
	{
		// A null IAM user yields a null CreatorUser instead of a wrapper, so callers must check
		// the result for null.
		return iamUser != null ? new CreatorIAMUser(iamUser) : null;
	}
	
	static CreatorUser getProxyInstance(Long zuid,String emailId,String displayName)
	{
		// Always returns a new proxy; a null zuid fails inside the constructor when it is unboxed.
		return new CreatorProxyUser(zuid, emailId, displayName);
	}
	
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
	
	public Properties getV1Properties();
	
	public String getV1Property(String propName);
	
	public String getUserProperty(String propName);
}
