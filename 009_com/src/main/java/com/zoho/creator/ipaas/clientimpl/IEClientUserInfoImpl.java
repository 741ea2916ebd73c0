/*
 * Answers user and account questions for a client interface by reading the current request's user
 * and passing work to account, metadata and identity helpers. Most getters read the current user
 * fresh on each call and return null when there is none. Several catch any exception, log it and
 * return null or false instead of throwing. isAdmin decides admin rights from a "sharedBy" request
 * attribute, while isSuperAdmin checks only the logged-in user. getDateTime combines
 * getAccountDateFormat and getAccountTimeZone to format a timestamp.
 */
package com.zoho.creator.ipaas.clientimpl;

import com.adventnet.appcreator.security.AppCreatorAuthUtil;
import com.adventnet.appcreator.user.CreatorUser;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.CreatorIAMUtil;
import com.adventnet.appcreator.util.DateTimeUtil;
import com.adventnet.iam.IAMProxy;
import com.adventnet.iam.IAMUtil;
import com.adventnet.iam.UserAPI;
import com.adventnet.iam.UserPreference;
import com.zoho.creator.entitymodel.appcreator.MyUsers;
import com.zoho.creator.iengine.client.IEClientUserInfo;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.PublicUserMetaManagerBean;
import com.zoho.creator.metaobject.PublicUserMetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCUsers;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;

import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.lang3.StringUtils;

public class IEClientUserInfoImpl implements IEClientUserInfo {
	private static final Logger LOGGER = Logger.getLogger(IEClientUserInfoImpl.class.getName());
	@Override
	public Long getScopeId() throws Exception {
		return AppCreatorUtil.getZohoSpaceId();
	}

	@Override
	public Long getCurrentUserZUID() {
		// Returns null instead of throwing when no user is bound to the current request;
		// getDisplayName, getFirstName, getLastName and getAccountTimeZone follow the same
		// pattern.
		if (CreatorIAMUtil.getCurrentUser() != null) {
			return CreatorIAMUtil.getCurrentUser().getZUID();
		}
		return null;
	}

	@Override
	public boolean isAdmin() throws Exception {
		CreatorUser user = CreatorIAMUtil.getCurrentUser();
		boolean isAdminUser = false;
		Long loginUserZUID = null;
		String sharedByStr = "";
		if (user != null) {
			loginUserZUID = user.getZUID();
			sharedByStr = (String) IAMUtil.getCurrentRequest().getAttribute("sharedBy");
			LOGGER.log(Level.SEVERE,
					"CONNECTION DEBUG STATEMENT :: checking if request is for Creator Account :: sharedByStr  :: {0} : loginUserZUID : {1}",
					new Object[] { sharedByStr, loginUserZUID });
			if (StringUtils.isNotEmpty(sharedByStr)) {
				// A non-numeric attribute throws NumberFormatException out of this method, since
				// nothing here catches it.
				Long sharedBy = Long.parseLong(sharedByStr);

				PublicUserMetaManagerBean bean = PublicUserMetaManagerBeanImpl.getInstance();
				ZCUsers users = bean.getZCUsersByZuid(sharedBy);
				LOGGER.log(Level.SEVERE,
						"CONNECTION DEBUG STATEMENT :: checking if request is for Creator Account :: sharedBy :: {0} : loginUserZUID : {1}",
						new Object[] { sharedBy, loginUserZUID });
				if (users != null) {
					isAdminUser = (users.isAccountUsedByCRMPlatform() || users.isAccountUsedByCRM()
							|| users.isAccountUsedBySupport() || users.isAccountUsedByCRMSandBox());
					if (!isAdminUser) {
						ZCAccountUsers accountUser = ZCAccountUsers.getInstance();
						// This fallback checks the logged-in user, not the sharedBy account.
						isAdminUser = accountUser.isSuperAdmin(loginUserZUID, true);
						LOGGER.log(Level.SEVERE,
								"CONNECTION DEBUG STATEMENT :: sharedBy : {0} loginUserZUID : {1} : isAdminUser:{2}",
								new Object[] { sharedBy, loginUserZUID, isAdminUser });
					}
				}
			}
		}

		return isAdminUser;
	}

	@Override
	public String getAccountDateFormat() {
		try {
			UserAPI userapi = IAMProxy.getInstance().getUserAPI();
			CreatorUser user = CreatorIAMUtil.getCurrentUser();
			// Without a current user this dereference throws, and the catch below turns that into
			// null like any other lookup failure.
			UserPreference userPreference = userapi.getUserPreference(user.getZUID());
			if (userPreference == null) {
				return null;
			}
			return userPreference.getDateFormat();
		} catch (Exception ex) {
			LOGGER.log(Level.SEVERE, "IEClientUserInfoImpl :: Exception occurred in getAccountDateFormat : ", ex);
			return null;
		}
	}

	@Override
	public String getAccountTimeZone() {
		if (CreatorIAMUtil.getCurrentUser() != null) {
			return CreatorIAMUtil.getCurrentUser().getTimezone();
		}
		return null;
	}

	@Override
	public String getApplicationDateFormat(Long applicationId) throws Exception {
		// Any failure of the metadata lookup reaches the caller, unlike the getters that catch and
		// return null.
		return MetaManagerBeanImpl.getInstance().getApplication(applicationId).getDateFormat();
	}

	@Override
	public String getDisplayName() {
		if (CreatorIAMUtil.getCurrentUser() != null) {
			return CreatorIAMUtil.getCurrentUser().getDisplayName();
		}
		return null;
	}

	@Override
	public String getFirstName() {
		if (CreatorIAMUtil.getCurrentUser() != null) {
			return CreatorIAMUtil.getCurrentUser().getFirstName();
		}
		return null;
	}

	@Override
	public String getLastName() {
		if (CreatorIAMUtil.getCurrentUser() != null) {
			return CreatorIAMUtil.getCurrentUser().getLastName();
		}
		return null;
	}

	@Override
	public Long getLoginUserId() {
		try {
			// Maps the login ZUID to the internal user id; any failure is logged and yields null.
			return AppCreatorAuthUtil.getUserID(AppCreatorUtil.getLoginUserZuid());
		} catch (Exception ex) {
			LOGGER.log(Level.SEVERE, "IEClientUserInfoImpl :: Exception occurred in getLoginUserId : ", ex);
			return null;
		}
	}

	@Override
	public String getFullNameFromUserId(Long userId) {
		try {
			if (userId == null) {
				return null;
			}
			MyUsers user = AppCreatorAuthUtil.getUser(userId);
			// Missing name parts become empty strings. A first name "Ann" with no last name gives
			// "Ann " with its trailing space, while both missing gives " ", which is blank and
			// becomes null.
			String name = StringUtils.defaultString(user.getFirstName()) + " "
					+ StringUtils.defaultString(user.getLastName());
			return StringUtils.isBlank(name) ? null : name;
		} catch (Exception exception) {
			LOGGER.log(Level.SEVERE, "IEClientUserInfoImpl :: Exception occurred ", exception);
			return null;
		}
	}

	@Override
	public boolean isSuperAdmin() {
		try {
			Long loginUserZUID = getCurrentUserZUID();
			if (loginUserZUID == null) {
				return false;
			}
			MetaManagerBean mmb =MetaManagerBeanImpl.getInstance();
			mmb.getAccount();
			ZCAccountUsers accountUser = ZCAccountUsers.getInstance();
			// Exceptions anywhere in the check, including the account lookup above, are logged and
			// answered with false.
			return accountUser.isSuperAdmin(loginUserZUID, true);
		} catch (Exception exception) {
			LOGGER.log(Level.SEVERE, "IEClientUserInfoImpl :: Superadmin check :: Exception occurred ", exception);
			return false;
		}
	}

	@Override
	public String getZuid(Long userId) {
		try {
			if (userId == null) {
				return null;
			}
			MyUsers user = AppCreatorAuthUtil.getUser(userId);
			// Returns the ZUID as text; any failure is logged with the user id and yields null.
			return user.getZuid().toString();
		} catch (Exception exception) {
			LOGGER.log(Level.SEVERE,
					"IEClientUserInfoImpl :: Exception occurred which fetching zuid for userId :: {0} :: {1}",
					new Object[] { userId, exception });
			return null;
		}
	}

	@Override
	public Long getAdminZuid() {
		return AppCreatorUtil.getOwnerZuid();
	}

	@Override
	public String getDateTime(Long timestamp) {

		try {
			// Null and zero both mean no time and yield null rather than a formatted epoch.
			if (timestamp == null || timestamp == 0) {
				return null;
			}
			String dateFormat = getAccountDateFormat();
			// getAccountDateFormat returns null on failure or when no preference exists, so the
			// fixed pattern "dd/MM/yyyy HH:mm:ss" is used then. The time zone may also be null
			// when no user is bound.
			dateFormat = dateFormat != null ? dateFormat : "dd/MM/yyyy HH:mm:ss";
			return DateTimeUtil.getDateString(timestamp, dateFormat, getAccountTimeZone());
		} catch (Exception exception) {
			LOGGER.log(Level.SEVERE, "IEClientUserInfoImpl :: Exception occurred ", exception);
			return null;
		}
	}

}
