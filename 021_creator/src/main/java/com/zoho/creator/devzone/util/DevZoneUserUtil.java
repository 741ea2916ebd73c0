/*
 * Answers role and identity questions about the current login user and the account's super admin,
 * and builds a date format for the current user. Each check gets the current user from
 * CreatorIAMUtil, then resolves the zuid, or the account user id mapped from it, against the
 * ZCAccountUsers instance. The date format starts from DevZoneUtil's default and then takes the
 * user's own pattern and time zone where they are set.
 */
package com.zoho.creator.devzone.util;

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

	/**
	 * The private constructor keeps the class from being instantiated, since every member is
	 * static.
	 */
	private DevZoneUserUtil() {}

	public static boolean isCurrentUserSuperAdmin() throws DataAccessException {
		Long zuid = CreatorIAMUtil.getCurrentZuid();
		return ZCAccountUsers.getInstance().isSuperAdmin(zuid, true);
	}

	public static boolean isCurrentUserPrimaryEmailVerified() {
		return CreatorIAMUtil.getCurrentUser().isPrimaryEmailVerified();
	}

	public static boolean isSuperAdminPrimaryEmailVerified() throws DataAccessException {
		long zuid = ZCAccountUsers.getInstance().getSuperAdminZuid();
		return CreatorIAMUtil.getUserByZuid(zuid).isPrimaryEmailVerified();
	}

	public static boolean isSuperAdminOrAdministrator() throws Exception {
		ZCAccountUsers zcAccountUsers = ZCAccountUsers.getInstance();
		
		long loginUserZUID = CreatorIAMUtil.getCurrentUser().getZuid();
		// The role checks here take the account user id rather than the zuid, so the login zuid is
		// mapped to that id first.
		Long userId = zcAccountUsers.getUserIdFromZuid(loginUserZUID);

		return zcAccountUsers.isSuperAdmin(userId) || zcAccountUsers.isAccountAdministrator(userId);
	}

	/**
	 * Runs the same two role checks for a user id the caller already holds, without looking up the
	 * current user.
	 */
	public static boolean isSuperAdminOrAdministrator(Long userId) throws Exception {
		ZCAccountUsers zcAccountUsers = ZCAccountUsers.getInstance();
		return zcAccountUsers.isSuperAdmin(userId) || zcAccountUsers.isAccountAdministrator(userId);
	}

	public static Long getLoginUserId() throws DataAccessException {
		// Uses the same zuid-to-user-id mapping as isSuperAdminOrAdministrator, so both identify
		// the same account user.
		long loginUserZUID = CreatorIAMUtil.getCurrentUser().getZuid();
		ZCAccountUsers zcAccountUsers = ZCAccountUsers.getInstance();
		return zcAccountUsers.getUserIdFromZuid(loginUserZUID);
	}

	public static Long getSuperAdminUserId() throws DataAccessException {
		return ZCAccountUsers.getInstance().getSuperAdminUserId();
	}

	public static Long getSuperAdminZUID() throws DataAccessException {
		return ZCAccountUsers.getInstance().getSuperAdminZuid();
	}

	/**
	 * Starts from the default pattern and zone, then applies the user's pattern and time zone
	 * where they are set. A new SimpleDateFormat takes the JVM default zone, so a custom pattern
	 * is first given the default format's zone. Any exception is logged and the format
	 * built so far is returned; a null user gets the default.
	 */
	public static DateFormat getUserDateFormat() {

		DateFormat dateFormat = DevZoneUtil.getDefaultDateFormat();
		try {
			CreatorUser user = CreatorIAMUtil.getCurrentUser();
			if (user == null) {
				return dateFormat;
			}
			
			UserPreference userPreference = user.getUserPreference();
			if (userPreference != null && userPreference.getDateFormat() != null) {
				DateFormat customFormat = new SimpleDateFormat(userPreference.getDateFormat());
				customFormat.setTimeZone(dateFormat.getTimeZone());
				dateFormat = customFormat;
			}
			
			// The zone is set after the pattern so that it applies to whichever format was kept.
			// TimeZone.getTimeZone returns GMT for an ID it does not recognise.
			if (user.getTimezone() != null) {
				dateFormat.setTimeZone(TimeZone.getTimeZone(user.getTimezone()));
			}
		}
		catch (Exception exception) {
			LOGGER.log(Level.SEVERE, "Exception in getUserDateFormat\n", exception);
		}

		return dateFormat;
	}

}
