/*
 * Static helpers that expose identity and request details for two users: the application owner,
 * called super admin here, and the logged-in user. The owner's email and IAM time zone are both
 * looked up from the owner's zuid.
 */
package com.zoho.creator.cpaimpl.util;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.AppScriptUtil;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.workengine.service.ClientServiceFactory;
import com.zoho.creator.authorization.util.AuthUtil;
import com.zoho.creator.authorization.util.CreatorIAMUtil;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;

public class UserContextUtil {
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
		// Each call resolves the owner zuid again before looking up the email.
		return AppCreatorUtil.getEmailFromZuid(getSuperAdminZuid());
	}

	public static String getSuperAdminTimeZoneFromIAM() {
		return AppScriptUtil.getUserTimeZoneFromIAM(String.valueOf(getSuperAdminZuid()));
	}

	public static Long getLoginUserZuid() {
		// Long.valueOf boxes or parses whatever getLoginUserZuid returns.
		return Long.valueOf(AppCreatorUtil.getLoginUserZuid());
	}

	public static String getLoginUserName() throws DataAccessException {
		// When AuthUtil.variables holds a value, the login name comes from it. Otherwise the name
		// is fetched by zuid, and that lookup may throw DataAccessException.
		if (AuthUtil.variables.get() != null) {
			return AuthUtil.variables.get().getLogin().getLoginName();
		}
		return ZCAccountUsers.getInstance().getUserNameFromZuid(getLoginUserZuid());
	}

	public static String getLoginUserEmail() {
		return AppCreatorUtil.getLoginUserEmail();
	}

	public static String getRequestIPAddress() {
		return AppCreatorUtil.getIPAddress(CreatorIAMUtil.getCurrentRequest());
	}
}
