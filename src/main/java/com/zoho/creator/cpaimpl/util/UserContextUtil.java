/*
 * Gathers identity and request details about the app owner and the logged-in user in one place.
 * The values are read from AppCreatorUtil, AppScriptUtil, ClientServiceFactory and the AuthUtil
 * request variables. The super admin methods read the same sources as the owner and admin methods,
 * so getSuperAdminZuid and getOwnerZuid, for example, return the same value.
 */
package com.zoho.creator.cpaimpl.util;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.AppScriptUtil;
import com.adventnet.workengine.service.ClientServiceFactory;
import com.zoho.creator.authorization.util.AuthUtil;
import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.persistence.DataAccessException;
import com.zoho.creator.authorization.util.CreatorIAMUtil;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;

public class UserContextUtil {

//	---------------------------------------------------------
//	1. Admin user info
//	---------------------------------------------------------
	
	/**
	 * @return the ownername
	 */
	public static String getOwnerDisplayName()
	{
		return AppCreatorUtil.getOwnerDisplayName();
	}
	
	/**
	 * @return the ownerEmail
	 */
	public static String getAdminUserEmail() 
	{
		// The email is looked up from the owner's zuid rather than read directly.
		return AppCreatorUtil.getEmailFromZuid(AppCreatorUtil.getOwnerZuid());
	}
	
	/**
	 * 
	 * @return admin user's zoho space id
	 */
	public static Long getAdminZohoSpaceId()
	{
		return ClientServiceFactory.getInstance().getZohoSpaceId();
	}
	
//	---------------------------------------------------------
//	2. logged in user info
//	---------------------------------------------------------
	
	/**
	 * This Method should be used to get UserName for the present requet
	 */
	public static String getLoginUserName()
	{
		// When AuthUtil's request variables are present, the login name comes from them; otherwise
		// AppCreatorUtil supplies it.
		if(AuthUtil.variables.get()!=null)
		{
			return AuthUtil.variables.get().getLogin().getLoginName();
		}
		return AppCreatorUtil.getLoginUserName();
	}
	
	/**
	 * @return logged in user id for the present request
	 */
	public static Long getLoginUserZuid()
	{	
		return Long.valueOf(AppCreatorUtil.getLoginUserZuid());
	}
	
	/**
	 * @return the requestIPAddress
	 */
	public static String getRequestIPAddress() {
		return AppScriptUtil.requestIPAddress.get();
	}
	
	public static String getLoginUserEmail()
	{
		return AppCreatorUtil.getLoginUserEmail();
	}
	
	public static Long getOwnerZuid()
	{
		return AppCreatorUtil.getOwnerZuid();
	}
	
	public static String getUserTimeZoneFromIAM(String adminUserZuid)
    {
    	return AppScriptUtil.getUserTimeZoneFromIAM(adminUserZuid);
    }

    public static Long getSuperAdminZohoSpaceId() {
        return ClientServiceFactory.getInstance().getZohoSpaceId();
    }

    public static Long getSuperAdminZuid() {
        return AppCreatorUtil.getOwnerZuid();
    }

    public static String getSuperAdminUserName() {
        return AppCreatorUtil.getOwnerDisplayName();
    }

    public static String getSuperAdminEmail() {
        return AppCreatorUtil.getEmailFromZuid(getSuperAdminZuid());
    }

    public static String getSuperAdminTimeZoneFromIAM() {
        // The owner zuid is passed as text, so a null zuid becomes the string "null" through
        // String.valueOf.
        return AppScriptUtil.getUserTimeZoneFromIAM(String.valueOf(getSuperAdminZuid()));
    }

    public static String getDeviceType() {
        // When no AuthUtil request variables are present, the device type falls back to the WEB
        // system device name.
        return AuthUtil.variables.get() != null ? AuthUtil.variables.get().getDeviceType()
                : DataModelConstants.SYSTEM_DEVICE_TYPE.WEB.getDeviceName();
    }
}
