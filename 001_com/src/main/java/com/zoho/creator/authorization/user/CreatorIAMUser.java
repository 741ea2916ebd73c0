/*
 * Adapts an IAM User to the CreatorUser interface by passing each getter through to the wrapped
 * object. Most methods return the IAM value unchanged. The few that add logic turn string ids into
 * long values with -1 when missing, fall back to another address for the primary email, join first
 * and last names, and guard against a null properties object.
 */
package com.zoho.creator.authorization.user;

import com.adventnet.iam.Address;
import com.adventnet.iam.User;
import com.adventnet.iam.UserEmail;

import java.util.Properties;

import org.apache.commons.lang.StringUtils;

public class CreatorIAMUser implements CreatorUser {

	/**
	 * Set once in the constructor and read by every getter. The constructor does not check it for
	 * null; CreatorUser.getIAMInstance returns null instead of building a wrapper around a null
	 * user.
	 */
	private User iamUser;
	
	public CreatorIAMUser(User iamUser)
	{
		this.iamUser = iamUser;
	}
	
	@Override
	public long getZuid() 
	{
		// The IAM zuid is held as a string. Null maps to -1, and any non-numeric text makes
		// Long.parseLong throw NumberFormatException; getZoid follows the same rule.
		return iamUser.getZuid() != null ? Long.parseLong(iamUser.getZuid()) : -1;
	}

	@Override
	public long getZoid() 
	{
		return iamUser.getZoid() != null ? Long.parseLong(iamUser.getZoid()) : -1;
	}

	@Override
	public String getZaid() 
	{
		return iamUser.getZaid();
	}

	@Override
	public String getZohoId() 
	{
		return iamUser.getZohoID();
	}

	@Override
	public String getPrimaryEmail() 
	{
		// Prefers the verified primary address, otherwise takes the first entry of getEmails(), so
		// an unverified user still yields an email; an empty list makes get(0) throw.
		return iamUser.getVerifiedPrimaryEmail() != null ? iamUser.getVerifiedPrimaryEmail(): ((UserEmail) iamUser.getEmails().get(0)).getEmailId();
	}

	@Override
	public String getEmailIds() 
	{
		return iamUser.getEmailIds();
	}

	@Override
	public boolean isPrimaryEmailVerified() 
	{
		// Verification is judged only by getVerifiedPrimaryEmail being non-null, the same test
		// getPrimaryEmail uses to choose its branch.
		return iamUser.getVerifiedPrimaryEmail() != null;
	}

	@Override
	public String getLoginName() 
	{
		return iamUser.getLoginName();
	}

	@Override
	public String getDisplayName() 
	{
		return iamUser.getDisplayName();
	}

	@Override
	public String getFirstName() 
	{
		return iamUser.getFirstName();
	}

	@Override
	public String getLastName() 
	{
		return iamUser.getLastName();
	}

	@Override
	public String getFullName() 
	{
		// StringUtils.isEmpty treats null and "" alike: first "First" with last null gives
		// "First", and first "First" with last "Last" gives "First Last".
		return StringUtils.isEmpty(iamUser.getLastName()) ? iamUser.getFirstName() : iamUser.getFirstName()+" "+iamUser.getLastName();
	}

	@Override
	public int getUserRole() 
	{
		return iamUser.getUserRole();
	}

	@Override
	public boolean isOrgSuperAdmin() 
	{
		return iamUser.isOrgSuperAdmin();
	}

	@Override
	public boolean isOrgAdmin() 
	{
		return iamUser.isOrgAdmin();
	}

	@Override
	public boolean isOrgUser() 
	{
		return iamUser.isOrgUser();
	}

	@Override
	public int getUserStatus() 
	{
		return iamUser.getUserStatus();
	}

	@Override
	public boolean isConfirmed() 
	{
		return iamUser.isConfirmed();
	}

	@Override
	public boolean isActive() 
	{
		return iamUser.isActive();
	}

	@Override
	public boolean isClosed() 
	{
		return iamUser.isClosed();
	}

	@Override
	public String getSkypeId() 
	{
		return iamUser.getSkypeId();
	}

	@Override
	public int getGender() 
	{
		return iamUser.getGender();
	}

	@Override
	public String getCountry() 
	{
		return iamUser.getCountry();
	}

	@Override
	public String getState() 
	{
		return iamUser.getState();
	}

	@Override
	public String getLanguage() 
	{
		return iamUser.getLanguage();
	}

	@Override
	public Address getAddress() 
	{
		return iamUser.getAddress();
	}

	@Override
	public String getLocaleInfo() 
	{
		return iamUser.getLocaleInfo();
	}

	@Override
	public String getTimezone() 
	{
		return iamUser.getTimezone();
	}

	@Override
	public String getMobileNumber() 
	{
		return iamUser.getContactMobile();
	}

	@Override
	public long getRegisteredTime() 
	{
		return iamUser.getRegisteredTime();
	}

	@Override
	public String getReferer() 
	{
		return iamUser.getReferer();
	}

	@Override
	public Properties getV1Properties() 
	{
		return iamUser.toV1Properties();
	}

	@Override
	public String getV1Property(String propName) 
	{
		return iamUser.toV1Properties().getProperty(propName);
	}

	@Override
	public String getUserProperty(String propName) {
		// Returns null rather than throwing when the user has no properties object, and also when
		// the key is absent.
		return iamUser.getProperties() != null ? iamUser.getProperties().getProperty(propName):null;
	}

}
