/*
 * Adapts an IAM User to the CreatorUser interface by delegating each accessor to the wrapped user.
 * Most methods pass values straight through, but a few reshape them. The numeric ids are parsed
 * from strings, with -1 standing for an absent id. The primary email falls back to the first
 * listed email when no verified one exists, and the full name joins the first and last names. The
 * wrapped user is assigned only in the constructor, so every call reads that one object's current
 * state.
 */
package com.zoho.creator.authorization.user;

import com.adventnet.iam.Address;
import com.adventnet.iam.User;
import com.adventnet.iam.UserEmail;
import com.adventnet.iam.UserPreference;

import java.util.Properties;

import org.apache.commons.lang.StringUtils;

public class CreatorIAMUser implements CreatorUser
{
	/**
	 * No null check is made here, so a null passed to the constructor makes every accessor throw
	 * NullPointerException; CreatorUser.getIAMInstance avoids this by returning null instead of
	 * wrapping.
	 */
	private User iamUser;
	
	public CreatorIAMUser(User iamUser) 
	{
		this.iamUser = iamUser;
	}
	@Override
	public long getZuid() 
	{
		// Parses the string id with Long.parseLong, so "12345" gives 12345L and a null id gives
		// -1. A non-numeric string throws NumberFormatException.
		return this.iamUser.getZuid()!=null ? Long.parseLong(this.iamUser.getZuid()) : -1;
	}
	@Override
	public long getZoid() 
	{
		// Uses the same parsing as getZuid; the absent-org sentinel here is -1, while
		// CreatorProxyUser returns 0.
		return this.iamUser.getZoid()!=null ? Long.parseLong(this.iamUser.getZoid()) : -1;
	}
	@Override
	public String getZaid() 
	{
		return this.iamUser.getZaid();
	}
	@Override
	public String getZohoId() 
	{
		return this.iamUser.getZohoID();
	}
	@Override
	public String getPrimaryEmail() 
	{
		// Prefers the verified primary email; otherwise it takes the first entry of getEmails(),
		// which throws if that list is empty.
		return this.iamUser.getVerifiedPrimaryEmail()!=null ? this.iamUser.getVerifiedPrimaryEmail() : ((UserEmail) this.iamUser.getEmails().get(0)).getEmailId();
	}
	@Override
	public String getEmailIds() 
	{
		return this.iamUser.getEmailIds();
	}
	@Override
	public boolean isPrimaryEmailVerified() 
	{
		// True exactly when getPrimaryEmail takes its first branch rather than the
		// first-listed-email fallback.
		return this.iamUser.getVerifiedPrimaryEmail()!=null;
	}
	@Override
	public String getLoginName() 
	{
		return this.iamUser.getLoginName();
	}
	@Override
	public String getDisplayName() 
	{
		return this.iamUser.getDisplayName();
	}
	@Override
	public String getFirstName() 
	{
		return this.iamUser.getFirstName();
	}
	@Override
	public String getLastName() 
	{
		return this.iamUser.getLastName();
	}
	@Override
	public String getFullName() 
	{
		// Drops the space and the last name when the last name is null or empty: first "Ana" with
		// last "" gives "Ana", and with last "Lee" gives "Ana Lee".
		return StringUtils.isEmpty(this.iamUser.getLastName()) ? this.iamUser.getFirstName() : this.iamUser.getFirstName()+" "+this.iamUser.getLastName();
	}
	@Override
	public int getUserRole() 
	{
		return this.iamUser.getUserRole();
	}
	@Override
	public boolean isOrgSuperAdmin() 
	{
		return this.iamUser.isOrgSuperAdmin();
	}
	@Override
	public boolean isOrgAdmin() 
	{
		return this.iamUser.isOrgAdmin();
	}
	@Override
	public boolean isOrgUser() 
	{
		return this.iamUser.isOrgUser();
	}
	@Override
	public boolean isPortalUser() 
	{
		
		// The interface's portal check maps onto the IAM client-portal flag.
		return this.iamUser.isClientPortalUser();
	}
	@Override
	public int getUserStatus() 
	{
		return this.iamUser.getUserStatus();
	}
	@Override
	public boolean isConfirmed() 
	{
		return this.iamUser.isConfirmed();
	}
	@Override
	public boolean isActive() 
	{
		return this.iamUser.isActive();
	}
	@Override
	public boolean isClosed() 
	{
		return this.iamUser.isClosed();
	}
	@Override
	public String getSkypeId() 
	{
		return this.iamUser.getSkypeId();
	}
	@Override
	public int getGender() 
	{
		return this.iamUser.getGender();
	}
	@Override
	public String getCountry() 
	{
		return this.iamUser.getCountry();
	}
	@Override
	public String getState() 
	{
		return this.iamUser.getState();
	}
	@Override
	public String getLanguage() 
	{
		return this.iamUser.getLanguage();
	}
	@Override
	public Address getAddress() 
	{
		return this.iamUser.getAddress();
	}
	@Override
	public String getLocaleInfo() 
	{
		return this.iamUser.getLocaleInfo();
	}
	@Override
	public String getTimezone() 
	{
		return this.iamUser.getTimezone();
	}
	@Override
	public String getMobileNumber() 
	{
		return this.iamUser.getContactMobile();
	}
	@Override
	public long getRegisteredTime() 
	{
		return this.iamUser.getRegisteredTime();
	}
	@Override
	public String getReferer() 
	{
		return this.iamUser.getReferer();
	}
	@Override
	public UserPreference getUserPreference() 
	{
		return this.iamUser.getUserPreference();
	}
	@Override
	public Properties getV1Properties() 
	{
		return this.iamUser.toV1Properties();
	}
	@Override
	public String getV1Property(String propName) 
	{
		// Each call runs toV1Properties afresh to read one key, so reading several keys is cheaper
		// through a single getV1Properties call; a missing key gives null.
		return this.iamUser.toV1Properties().getProperty(propName);
	}
	@Override
	public String getUserProperty(String propName) 
	{
		// Returns null both when the user has no properties object and when the key is absent from
		// it.
		return this.iamUser.getProperties()!=null ? this.iamUser.getProperties().getProperty(propName) : null;
	}
	
	

}
