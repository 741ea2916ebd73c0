/*
 * Static accessors for the account owner (called super admin here), the logged-in user and the
 * current request, each delegating straight to platform utilities with no caching or shared state.
 * The owner email and IAM time zone lookups both go through getSuperAdminZuid, so they always
 * resolve against the same owner id that method returns.
 */
package com.zoho.creator.cpaimpl.util;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.AppScriptUtil;
import com.adventnet.appcreator.util.DataModelConstants;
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
        return AppCreatorUtil.getEmailFromZuid(getSuperAdminZuid());
    }

    public static String getSuperAdminTimeZoneFromIAM() {
        return AppScriptUtil.getUserTimeZoneFromIAM(String.valueOf(getSuperAdminZuid()));
    }

    public static Long getLoginUserZuid() {
        // Wraps the platform's login zuid as a Long so callers such as getLoginUserName can pass
        // it to lookups keyed by a numeric id.
        return Long.valueOf(AppCreatorUtil.getLoginUserZuid());
    }

    public static String getLoginUserName() throws DataAccessException {
        // When AuthUtil.variables holds a value for the current call, the login name is read from
        // it without a data lookup; otherwise the name is fetched by zuid through ZCAccountUsers,
        // which is the step that can throw DataAccessException.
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

    public static String getDeviceType() {
        // Uses the same AuthUtil.variables check as getLoginUserName; with no value present, the
        // device type defaults to the web device name.
        return AuthUtil.variables.get() != null ? AuthUtil.variables.get().getDeviceType()
                : DataModelConstants.SYSTEM_DEVICE_TYPE.WEB.getDeviceName();
    }
}
