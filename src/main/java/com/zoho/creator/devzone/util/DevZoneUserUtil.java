/*
 * Answers role, email-verification and ID questions about the current request's user and the
 * account's super admin, and builds a date format from the current user's preferences. Every
 * method is static and holds no state, so each call looks values up again through
 * ZCAccountUsers.getInstance() or CreatorIAMUtil.
 */
package com.zoho.creator.devzone.util;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.iam.IAMSuspiciousValidation;
import com.adventnet.iam.UserPreference;
import com.adventnet.persistence.DataAccessException;
import com.zoho.creator.authorization.user.CreatorUser;
import com.zoho.creator.authorization.util.CreatorIAMUtil;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.TimeZone;
import java.util.logging.Level;
import java.util.logging.Logger;

public class DevZoneUserUtil {
    private static final Logger LOGGER = Logger.getLogger(DevZoneUserUtil.class.getName());
    private DevZoneUserUtil(){}
    /**
     * Passes the ZUID straight to the super-admin check, whereas isSuperAdminOrAdministrator first
     * maps the ZUID to an account user ID.
     */
    public static boolean isCurrentUserSuperAdmin() throws DataAccessException {
        Long loginUserZUID = CreatorIAMUtil.getCurrentZuid();
        return ZCAccountUsers.getInstance().isSuperAdmin(loginUserZUID,true);
    }

    public static boolean isCurrentUserPrimaryEmailVerified() {
        return CreatorIAMUtil.getCurrentUser().isPrimaryEmailVerified();
    }

    /**
     * Looks up the super admin's ZUID first, then loads that IAM user to read its verification
     * flag.
     */
    public static boolean isSuperAdminPrimaryEmailVerified() throws DataAccessException {
        long zuid = ZCAccountUsers.getInstance().getSuperAdminZuid();
        return CreatorIAMUtil.getUserByZuid(zuid).isPrimaryEmailVerified();
    }

    /**
     * Maps the login ZUID to the account user ID, then returns true for a super admin or an
     * account administrator; the administrator lookup runs only when the super-admin check is
     * false.
     */
    public static boolean isSuperAdminOrAdministrator() throws Exception {
        ZCAccountUsers zcAccountUsers = ZCAccountUsers.getInstance();
        long loginUserZUID = CreatorIAMUtil.getCurrentUser().getZuid();
        Long userId = zcAccountUsers.getUserIdFromZuid(loginUserZUID);
        return zcAccountUsers.isSuperAdmin(userId) || zcAccountUsers.isAccountAdministrator(userId);
    }
    /**
     * Same role test as above, for a caller-supplied user ID instead of the current user.
     */
    public static boolean isSuperAdminOrAdministrator(Long userId) throws Exception {
        ZCAccountUsers zcAccountUsers = ZCAccountUsers.getInstance();
        return zcAccountUsers.isSuperAdmin(userId) || zcAccountUsers.isAccountAdministrator(userId);
    }
    
    public static Long getLoginUserId() throws DataAccessException {
        long loginUserZUID = CreatorIAMUtil.getCurrentUser().getZuid();
        ZCAccountUsers zcAccountUsers = ZCAccountUsers.getInstance();
        return zcAccountUsers.getUserIdFromZuid(loginUserZUID);
    }

    public static Long getSuperAdminUserId() throws DataAccessException {
        return  ZCAccountUsers.getInstance().getSuperAdminUserId();
    }

    public static Long getSuperAdminZUID() throws DataAccessException {
        return ZCAccountUsers.getInstance().getSuperAdminZuid();
    }
    /**
     * Starts from the DevZone default, lets a user date pattern replace it, then lets a user
     * timezone override the zone. Any exception is logged and the format built so far is returned,
     * so callers never see the exception.
     */
    public static DateFormat getUserDateFormat(){
        DateFormat dateFormat = DevZoneUtil.getDefaultDateFormat();
        try {
            CreatorUser user = CreatorIAMUtil.getCurrentUser();
            if(user == null){
                return dateFormat;
            }
            UserPreference userPreference = user.getUserPreference();
            if(userPreference != null && userPreference.getDateFormat() != null){
                // A new SimpleDateFormat uses the JVM default timezone, so it is first given the
                // DevZone default's timezone; the user's timezone below replaces it when set.
                DateFormat customFormat = new SimpleDateFormat(userPreference.getDateFormat());
                customFormat.setTimeZone(dateFormat.getTimeZone());
                dateFormat = customFormat;
            }
            if(user.getTimezone() != null){
                // TimeZone.getTimeZone falls back to GMT for an unrecognized ID instead of
                // failing.
                dateFormat.setTimeZone(TimeZone.getTimeZone(user.getTimezone()));
            }
        } catch (Exception e) {
            LOGGER.log(Level.SEVERE,"Exception in getUserDateFormat\n",e);
        }
        return dateFormat;
    }

    /**
     * Passes the login user's email to the IAM test-user check.
     */
    public static boolean isZohoTestLogin() {
        return IAMSuspiciousValidation.isZohoTestUser(AppCreatorUtil.getLoginUserEmail());
    }
}
