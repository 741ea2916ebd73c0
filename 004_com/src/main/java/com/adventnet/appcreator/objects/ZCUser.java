/*
 * Pairs a user name and e-mail address with an account ZUID, and instances are created only
 * through the static getUser factory. The ZUID depends on isAdminUser: admins get AuthUtil's
 * super-admin ZUID, others get the current user's ZUID, or -100 when no user is logged in. setZUID
 * can replace it afterwards.
 */
package com.adventnet.appcreator.objects;

import com.adventnet.appcreator.util.CreatorIAMUtil;
import com.zoho.creator.authorization.util.AuthUtil;

public class ZCUser
{
	private String userName = null;
	private String emailAddress = null;
	private Long zohoAccountID = null;
	
	public static ZCUser getUser(String userName,String emailAddress, boolean isAdminUser) throws Exception
	{
		return new ZCUser(userName,emailAddress, isAdminUser); 
	}
	
	private ZCUser(String userName,String emailAddress, boolean isAdminUser) throws Exception
	{
		this.userName = userName;
		this.emailAddress = emailAddress;
		if(!isAdminUser) {
            zohoAccountID = CreatorIAMUtil.getCurrentUser() != null ? CreatorIAMUtil.getCurrentUser().getZUID() : -100L;
        }

        else {
            zohoAccountID = AuthUtil.getSuperAdminZuid();
        }
	}
	
	public String getUserName()
	{
		return this.userName;
	}
	
	public String getEmailAddress()
	{
		return this.emailAddress;
	}
	
	public void setZUID(Long zohoAccountID)
	{
		this.zohoAccountID = zohoAccountID;
	}
	
	public Long getZUID()
	{
		return this.zohoAccountID;
	}
}
