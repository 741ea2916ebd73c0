/*
 * Static helpers for syncing users from a directory into the account. They add users through the
 * users update chain, remove them after handing their apps to the super admin, check whether a
 * user is deleted, and push profile photos. Smaller helpers parse date-time strings, check
 * parenthesis balance in filters and look up org names. The class holds no state beyond its two
 * loggers. Several helpers log a failure and return null or false instead of throwing, while
 * addCreatorUser rethrows any failure as a DirectoryException.
 */
package com.zoho.creator.onpremise.ldap;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.iam.IAMException;
import com.adventnet.iam.IAMProxy;
import com.zoho.accounts.PhotoUtil;
import com.zoho.creator.authorization.util.CreatorIAMUtil;
import com.zoho.creator.authorization.util.ShareSettingsUtil;
import com.zoho.creator.chain.context.BaseContext;
import com.zoho.creator.chain.edit.context.UsersUpdateContext;
import com.zoho.creator.chain.edit.processor.UsersProcessor;
import com.zoho.creator.chain.liveupdate.util.CommonUtil;
import com.zoho.creator.home.util.SetupUtil;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCAccount;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;
import com.zoho.creator.metaobject.zcaccount.bean.AccountUsersMetaBean;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;

public class Util {

	/**
	 * General error logger; sync progress goes to LDAP_LOGGER instead, through ldapSyncInfo.
	 */
	private static final Logger LOGGER = Logger.getLogger(Util.class.getName());
	
	private static final Logger LDAP_LOGGER = Logger.getLogger("ldap");

	/**
	 * The whole mails string is lowercased as one value before it reaches the context. A null
	 * mails fails at toLowerCase, and that failure also becomes the DirectoryException below.
	 */
	public static void addCreatorUser(String mails) throws Exception {
		try {
			UsersUpdateContext mainContext = new UsersUpdateContext(UsersUpdateContext.UserAction.ADD);
			mainContext.setEmailIds(mails.toLowerCase());
			mainContext.setUserRole(4);
			BaseContext baseContext = CommonUtil.getBaseContext(String.valueOf(AppCreatorUtil.getZohoSpaceId()));
			mainContext.setBaseContext(baseContext);
			mainContext.setLDAPUser(true);
			UsersProcessor processor = new UsersProcessor(mainContext);
			processor.processAddContext();
			processor.process();
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, "Error in Adding users For LDAP Admin", e);
			// The original cause only reaches the log; callers see just the ADD_USER_EXCEPTION
			// code.
			throw new DirectoryException(DirectoryException.ErrorCode.ADD_USER_EXCEPTION);
		}
	}

	/**
	 * Zuids are turned into user ids one by one. If any lookup throws, the loop exits before
	 * ownership moves or anything is deleted, and the error is only logged.
	 */
	public static void markAsDeleted(List<String> toDeleteEmails, List<Long> toDeleteZuids) {
		try {
			List<Long> toDeleteUserIds = new ArrayList<>();
			for (Long zuid : toDeleteZuids) {
				toDeleteUserIds.add(ZCAccountUsers.getInstance().getUserIdFromZuid(zuid));
			}
			String[] emailIds = toDeleteEmails.toArray(new String[toDeleteEmails.size()]);
			ZCAccount zcaccount = MetaManagerBeanImpl.getInstance().getAccount();
			// App ownership moves to the super admin before the users are deleted, and both steps
			// use the same user id list.
			ShareSettingsUtil.switchAppOwner(toDeleteUserIds, ZCAccountUsers.getInstance().getSuperAdminUserId());
			SetupUtil.deleteUsersCore(emailIds, ZCAccountUsers.getInstance().getSuperAdminEmail(),
					zcaccount.getZohoSpaceId(), Collections.emptyList(), toDeleteUserIds, zcaccount,
					(HttpServletRequest) null, toDeleteZuids);
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, "Error in Deleting users", e);
		}
	}
	
	public static boolean isUserDeleted(String userMail) throws Exception {
		Long userId = ZCAccountUsers.getInstance().getUserIdFromEmailid(userMail);
		if(userId==null) {
			return false;
		}
		// The cached entry is dropped first so that getStatus reads the current status rather than
		// a cached one.
		AccountUsersMetaBean.getInstance().invalidateUserIdCache(userId);
		String status = ZCAccountUsers.getInstance().getStatus(userId);
		// Only the exact, case-sensitive status "Deleted" counts; an unknown mail already returned
		// false above.
		if(!("Deleted".equals(status))) {
			return false;
		}
		return true;
	}
	
	/**
	 * Expects a date in dd-MMM-yyyy form and a time in HH:mm:ss form, joined by one space. Month
	 * names follow the default locale and the calendar uses the default time zone. Any parse error
	 * is logged and yields null.
	 */
	public static Calendar convertToCalendar(String startDate, String startTime) {
			try {
				String dateTimeString = startDate + " " + startTime;
				// A new formatter is made on each call because SimpleDateFormat is not
				// thread-safe.
				SimpleDateFormat dateTimeFormat = new SimpleDateFormat("dd-MMM-yyyy HH:mm:ss");
				Date dateTime = dateTimeFormat.parse(dateTimeString);
				Calendar calendar = Calendar.getInstance();
				calendar.setTime(dateTime);
				return calendar;
			} catch(Exception e) {
				LOGGER.log(Level.SEVERE, "ERROR WHILE CONVERTING TIME PERIOD TO CALENDER", e);
				return null;
			}
	}
	
	/**
	 * Returns null only for IAMException; other runtime exceptions from the lookup propagate.
	 */
	public static String getOrgDisplayName(long orgId) {
		try {
			return IAMProxy.getInstance().getOrgAPI().getOrg(orgId).getDisplayName();
		} catch (IAMException e) {
			LOGGER.log(Level.SEVERE, "Cannot retrieving the Org DisplayName", e);
			return null;
		}
	}
	
	/**
	 * Checks only parenthesis balance, not filter syntax; null or empty counts as valid. For
	 * example, ")(" drops to -1 at the first character and fails, "(a" ends at 1 and fails, and
	 * "(&(a=b))" ends at 0 and passes.
	 */
	public static boolean isValidFilter(String filter) {
		if( filter == null || filter.isEmpty())
		{
			return Boolean.TRUE;
		}
		int openParens = 0;
		for (char character : filter.toCharArray()) {
			if (character == 
				'(') {
				openParens++;
			}
			else if (character == ')') {
				openParens--;
			}
			if (openParens < 0) {
				return Boolean.FALSE;
			}
		}
		return openParens == 0;
	}

	/**
	 * A null array throws at the length check, outside the try. The limit is 1024 * 1024 =
	 * 1,048,576 bytes, so a photo of exactly that size is accepted.
	 */
	public static boolean uploadUserPhoto(long zuid, byte[] profilePhoto) {
		if (profilePhoto.length == 0) {
			LOGGER.log(Level.SEVERE, "User photo does not exist in directory for the user with ZUID : {0}", zuid);
			return false;
		}
		if (profilePhoto.length > (1024 * 1024)) {
			LOGGER.log(Level.SEVERE, "User photo size exceeds one MB for the user with ZUID : {0}", zuid);
			return false;
		}
		try {
			boolean success = false;
			// Without a current user, upload through the internal OAuth token
			boolean isInternal = CreatorIAMUtil.getCurrentUser() == null;
			if (isInternal) {
				PhotoUtil.PhotoRequestInfo photoReq = new PhotoUtil.PhotoRequestInfo(-1, String.valueOf(zuid),
						PhotoUtil.Type.USER, null, null, OAuthInternalToken.getInstance().getValidAccessToken());
				success = PhotoUtil.uploadPhoto(photoReq, profilePhoto);
			} else {
				success = IAMProxy.getInstance().uploadUserPhoto(zuid, profilePhoto);
			}
			if (success) {
				// If this preference call throws after a successful upload, the catch logs it and
				// the method returns false even though the photo was stored.
				CreatorIAMProxy.getSchedulerInstance().changeUserPreference(zuid, 3);
				LOGGER.log(Level.INFO, "User photo uploaded successfully for user with ZUID : {0}", zuid);
				return true;
			} else {
				LOGGER.log(Level.SEVERE, "User photo upload failed for user with ZUID : {0}", zuid);
			}
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, "Failed to update User Profile Photo", e);
		}
		return false;

	}
	
	/**
	 * Params fill {0}-style placeholders in message, formatted by java.util.logging.
	 */
	public static void ldapSyncInfo(String message, Object... params) {
		LDAP_LOGGER.log(Level.INFO, message, params);
	}
}
