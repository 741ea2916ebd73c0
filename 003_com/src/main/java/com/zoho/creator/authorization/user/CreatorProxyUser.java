/*
 * Supplies a CreatorUser for a caller known only by id, email and display name, with no IAM record
 * behind it. Those three values back the identity accessors, and the display name also serves as
 * the login, first and full names. All other accessors return fixed answers: null for absent data,
 * -1 for role, gender and registered time, and 0 for the org id. The fixed answers also report a
 * confirmed, active, unclosed user with a verified email and no admin or portal rights.
 */
package com.zoho.creator.authorization.user;

import com.adventnet.iam.Address;
import com.adventnet.iam.UserPreference;

import java.util.Properties;

public class CreatorProxyUser implements CreatorUser
{
	
	private long zuid;
	private String emailId;
	private String displayName;
	
	/**
	 * Takes a boxed Long but stores a primitive long, so a null zuid throws NullPointerException
	 * on unboxing during construction.
	 */
	public CreatorProxyUser(Long zuid,String emailId,String displayName)
	{
		this.zuid = zuid;
		this.emailId = emailId;
		this.displayName = displayName;
	}
	@Override
	public long getZuid() 
	{
		return this.zuid;
	}
	@Override
	public long getZoid() 
	{
		// Returns 0 where CreatorIAMUser returns -1 for a missing org id, so code testing for "no
		// org" has to allow for both values.
		return 0;
	}
	@Override
	public String getZaid() 
	{
		return null;
	}
	@Override
	public String getZohoId() 
	{
		return null;
	}
	@Override
	public String getPrimaryEmail()
	{
		return this.emailId;
	}
	@Override
	public String getEmailIds() 
	{
		return null;
	}
	@Override
	public boolean isPrimaryEmailVerified()
	{
		// Reported as verified without any check, so any code that gates on this flag will accept
		// the email passed to the constructor.
		return Boolean.TRUE;
	}
	@Override
	public String getLoginName() 
	{
		// The display name also serves as the login name.
		return this.displayName;
	}
	@Override
	public String getDisplayName() 
	{
		return this.displayName;
	}
	@Override
	public String getFirstName() 
	{
		return this.displayName;
	}
	@Override
	public String getLastName() 
	{
		return null;
	}
	@Override
	public String getFullName() 
	{
		return this.displayName;
	}
	@Override
	public int getUserRole() 
	{
		return -1;
	}
	@Override
	public boolean isOrgSuperAdmin()
	{
		return Boolean.FALSE;
	}
	@Override
	public boolean isOrgAdmin()
	{
		return Boolean.FALSE;
	}
	@Override
	public boolean isOrgUser() 
	{
		return Boolean.FALSE;
	}
	@Override
	public boolean isPortalUser() 
	{
		return Boolean.FALSE;
	}
	@Override
	public int getUserStatus() 
	{
		return 1;
	}
	@Override
	public boolean isConfirmed() 
	{
		return Boolean.TRUE;
	}
	@Override
	public boolean isActive() 
	{
		return Boolean.TRUE;
	}
	@Override
	public boolean isClosed()
	{
		return Boolean.FALSE;
	}
	@Override
	public String getSkypeId() 
	{
		return null;
	}
	@Override
	public int getGender() 
	{
		return -1;
	}
	@Override
	public String getCountry() 
	{
		return null;
	}
	@Override
	public String getState() 
	{
		return null;
	}
	@Override
	public String getLanguage() 
	{
		return null;
	}
	@Override
	public Address getAddress() 
	{
		return null;
	}
	@Override
	public String getLocaleInfo() 
	{
		return null;
	}
	@Override
	public String getTimezone() 
	{
		return null;
	}
	@Override
	public String getMobileNumber() 
	{
		return null;
	}
	@Override
	public long getRegisteredTime() 
	{
		return -1;
	}
	@Override
	public String getReferer() 
	{
		return null;
	}
	@Override
	public UserPreference getUserPreference() 
	{
		return null;
	}
	@Override
	public Properties getV1Properties() 
	{
		return null;
	}
	@Override
	public String getV1Property(String propName) 
	{
		// Gives null for every key, in line with getV1Properties having no properties at all.
		return null;
	}
	@Override
	public String getUserProperty(String propName) 
	{
		// Same as getV1Property: null for every key.
		return null;
	};
	

}
