/*
 * Static helpers for syncing directory users with Creator accounts: adding users through the users
 * update processor chain as LDAP users, deleting users after moving org ownership to the super
 * admin, and checking whether a user's status is "Deleted". Other helpers parse a date and time
 * into a Calendar, read an org's display name and check that the parentheses in a filter string
 * balance. The methods share no state beyond the logger.
 */
package com.zoho.creator.onpremise.ldap;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.iam.IAMException;
import com.adventnet.iam.IAMProxy;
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

	private static final Logger LOGGER = Logger.getLogger(Util.class.getName());
	
	/**
	 * The whole mails string is lowercased before use, and every new user gets role 4; any failure
	 * is logged and rethrown as a DirectoryException with ADD_USER_EXCEPTION, so the cause is
	 * visible only in the log.
	 */
	public static void addCreatorUser(String mails) throws Exception {
		try {
			UsersUpdateContext mainContext = new UsersUpdateContext(UsersUpdateContext.UserAction.ADD);

			// set user email
			mainContext.setEmailIds(mails.toLowerCase());

			// set user role
			mainContext.setUserRole(4);

			BaseContext baseContext = CommonUtil.getBaseContext(String.valueOf(AppCreatorUtil.getZohoSpaceId()));
			mainContext.setBaseContext(baseContext);

			mainContext.setLDAPUser(true);

			UsersProcessor usersProcessor = new UsersProcessor(mainContext);

			usersProcessor.processAddContext();
			usersProcessor.process();
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, "Error in Adding users For LDAP Admin", e);
			throw new DirectoryException(DirectoryException.ErrorCode.ADD_USER_EXCEPTION);
		}
	}

	/**
	 * Errors are logged and swallowed, so callers get no signal when a deletion fails.
	 */
	public static void markAsDeleted(List<String> toDeleteEmails, List<Long> toDeleteZuids) {
		try {
			ArrayList<Long> toDeleteUserIds = new ArrayList<>();

			for (Long zuid : toDeleteZuids) {
				// Each zuid is mapped to its internal user id, keeping the order of toDeleteZuids.
				toDeleteUserIds.add(ZCAccountUsers.getInstance().getUserIdFromZuid(zuid));
			}

			String[] emailIds = toDeleteEmails.toArray(new String[toDeleteEmails.size()]);
			ZCAccount zcaccount = MetaManagerBeanImpl.getInstance().getAccount();

			// Org ownership moves to the super admin before the users are deleted, using the
			// converted user ids.
			ShareSettingsUtil.switchOrgOwner(toDeleteUserIds, ZCAccountUsers.getInstance().getSuperAdminUserId());

			SetupUtil.deleteUsersCore(emailIds, ZCAccountUsers.getInstance().getSuperAdminEmail(),
					zcaccount.getZohoSpaceId(), Collections.emptyList(), toDeleteUserIds, zcaccount,
					(HttpServletRequest) null,toDeleteZuids);

		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, "Error in Deleting users", e);
		}
	}

	public static boolean isUserDeleted(String userMail) throws Exception {
		Long userId = ZCAccountUsers.getInstance().getUserIdFromEmailid(userMail);
		if (userId == null) {
			return false;
		}
		// The cached entry for this id is invalidated before its status is read, so the check does
		// not rely on that cache.
		AccountUsersMetaBean.getInstance().invalidateUserIdCache(userId);
		String status = ZCAccountUsers.getInstance().getStatus(userId);
		
		// An unknown email or a null status gives false; only an exact, case-sensitive "Deleted"
		// gives true.
		if(status != null) {
			if (status.equals("Deleted")) {
				return true;
			}
		}
		return false;
	}

	public static Calendar convertToCalendar(String startDate,String startTime) {
        Date date = null;
        Calendar cal = null;
        try {
            String string = startDate + " " + startTime;
            // Expects a day, an abbreviated month name and a year, then a 24-hour time; on any
            // parse error the exception is logged and null is returned.
            SimpleDateFormat format = new SimpleDateFormat("dd-MMM-yyyy HH:mm:ss");
            date = format.parse(string);
            cal = Calendar.getInstance();
            cal.setTime(date);
        } catch (Exception e) {
        	LOGGER.log(Level.SEVERE,"ERROR WHILE CONVERTING TIME PERIOD TO CALENDER",e);
        }
        return cal;
    }

	public static String getOrgDisplayName(long orgId) {
		String orgDisplayName = null;

		try {
			// An IAMException yields null; other exceptions propagate to the caller.
			orgDisplayName = IAMProxy.getInstance().getOrgAPI().getOrg(orgId).getDisplayName();
		} catch (IAMException e) {
			LOGGER.log(Level.SEVERE, "Cannot retrieving the Org DisplayName", e);
		}

		return orgDisplayName;
	}

	public static boolean isValidFilter(String searchKey) {

		if (searchKey == null || searchKey.isEmpty()) {
			return Boolean.TRUE;
		}

		// Tracks nesting depth: "(a(b))" ends at 0 and passes, "(a)(b" ends at 1 and fails, and
		// ")(" drops to -1 on its first character and fails at once. Characters other than
		// parentheses are ignored.
		int Open = 0;

		for (char c : searchKey.toCharArray()) {
			if (c == '(') {
				Open++;
			} else if (c == ')') {
				Open--;
			}

			if (Open < 0) {
				return Boolean.FALSE;
			}
		}

		return Open == 0;
	}
}
