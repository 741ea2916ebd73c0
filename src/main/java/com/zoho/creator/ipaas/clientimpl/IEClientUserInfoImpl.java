/*
 * Answers questions about the user behind the current request and their account: identity, names,
 * admin status, date and time settings, and lookups by user id or email. Almost every method hands
 * off to static utilities or singleton beans that read the current user, request or account, and
 * the class holds no state beyond its logger. Several methods catch exceptions, log them and
 * return null or false, so callers get a missing value instead of a failure. Others declare throws
 * Exception and pass errors straight on.
 */
package com.zoho.creator.ipaas.clientimpl;

import com.adventnet.appcreator.security.AppCreatorAuthUtil;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.DateTimeUtil;
import com.adventnet.appcreator.util.SpaceUtil;
import com.adventnet.iam.IAMUtil;
import com.zoho.creator.authorization.user.CreatorUser;
import com.zoho.creator.authorization.util.CreatorIAMUtil;
import com.zoho.creator.entitymodel.appcreator.MyUsers;
import com.zoho.creator.iengine.client.IEClientUserInfo;
import com.zoho.creator.ipaas.creatorutil.CommonUtil;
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

	public Long getScopeId() throws Exception {
		return AppCreatorUtil.getZohoSpaceId();
	}

	@Override
	public Long getCurrentUserZUID() {
		// Returns null when no user is bound to the current context. The current user is fetched
		// twice, once for the check and once for the value.
		if (CreatorIAMUtil.getCurrentUser() != null) {
			return CreatorIAMUtil.getCurrentUser().getZuid();
		}
		return null;
	}

	public boolean isAdmin() throws Exception {
		CreatorUser user = CreatorIAMUtil.getCurrentUser();

		boolean isAdminUser = false;
		Long loginUserZUID = null;
		String sharedByStr = "";
		// Without a logged-in user the method returns false without reading the request.
		if(user != null)
		{
			loginUserZUID = user.getZuid();
			// The request attribute is cast straight to String. A missing attribute gives null,
			// which the isNotEmpty check below treats the same as an empty string.
			sharedByStr = (String) IAMUtil.getCurrentRequest().getAttribute("sharedBy");
			LOGGER.log(Level.SEVERE,"CONNECTION DEBUG STATEMENT :: checking if request is for Creator Account :: sharedByStr  :: {0} : loginUserZUID : {1}", new Object[]{sharedByStr, loginUserZUID});
			if(StringUtils.isNotEmpty(sharedByStr))
			{
				// A non-numeric sharedBy throws NumberFormatException. This method does not catch
				// it, so it reaches the caller.
				Long sharedBy = Long.parseLong(sharedByStr);
				PublicUserMetaManagerBean bean = PublicUserMetaManagerBeanImpl.getInstance();
				ZCUsers users = bean.getZCUsersBySpaceId(sharedBy);
				LOGGER.log(Level.SEVERE,"CONNECTION DEBUG STATEMENT :: checking if request is for Creator Account :: sharedBy :: {0} : loginUserZUID : {1}", new Object[]{sharedBy, loginUserZUID});
				// If no users are found for the space id, the result stays false.
				if(users != null)
   		    	{
					// Accounts used by CRM, CRM sandbox or Support count as admin; otherwise the login user must be a super admin
					isAdminUser = users.isAccountUsedByCRMPlatform() || users.isAccountUsedByCRM() || users.isAccountUsedBySupport() || users.isAccountUsedByCRMSandBox();
					// The super-admin check for the login user runs only when none of the four
					// account-usage flags holds.
					if(!isAdminUser)
				 	{
						ZCAccountUsers accountUser = ZCAccountUsers.getInstance();
					 	isAdminUser = accountUser.isSuperAdmin(loginUserZUID, true);
						LOGGER.log(Level.SEVERE,"CONNECTION DEBUG STATEMENT :: sharedBy : {0} loginUserZUID : {1} : isAdminUser:{2}", new Object[]{sharedBy, loginUserZUID, isAdminUser});
					}
	             }
			}
		}

		return isAdminUser;
	}

	
	public String getAccountDateFormat() {
		return CommonUtil.getAccountDateFormat();
	}

	public String getAccountTimeZone() {
		return CommonUtil.getAccountTimeZone();
	}

	public String getApplicationDateFormat(Long applicationId) throws Exception {
		return MetaManagerBeanImpl.getInstance().getApplication(applicationId).getDateFormat();
	}

	public String getApplicationTimeZone(Long applicationId) throws Exception{
		return MetaManagerBeanImpl.getInstance().getApplication(applicationId).getTimeZone();
	}

	public boolean isApplicationTime24HourFormat(Long applicationId) throws Exception {
		return MetaManagerBeanImpl.getInstance().getApplication(applicationId).is24HourFormat();
	}

	public String getDisplayName() {
		if(CreatorIAMUtil.getCurrentUser() != null) {
			return CreatorIAMUtil.getCurrentUser().getDisplayName();
		}
		return null;
	}

	public String getFirstName() {
		if(CreatorIAMUtil.getCurrentUser() != null) {
			return CreatorIAMUtil.getCurrentUser().getFirstName();
		}
		return null;
	}

	public String getLastName() {
		if(CreatorIAMUtil.getCurrentUser() != null) {
			return CreatorIAMUtil.getCurrentUser().getLastName();
		}
		return null;
	}

	@Override
	public boolean isSuperAdmin() {
		try {
			Long loginUserZUID = getCurrentUserZUID();
			// Returns false early for an anonymous context, before any account lookup.
			if (loginUserZUID == null) return false;

			MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
			mmb.getAccount();

			ZCAccountUsers accountUser =  ZCAccountUsers.getInstance();
			// Any exception from the account or super-admin lookups is logged below and turned
			// into false.
			return accountUser.isSuperAdmin(loginUserZUID, true);
		} catch (Exception exception) {
			LOGGER.log(Level.SEVERE, "IEClientUserInfoImpl :: Superadmin check :: Exception occurred ", exception);
		}
		return false;
	}
    
	public String getZuid(Long userId){
		try {
			// A null id returns null. Any exception during the user lookup or the zuid conversion
			// is logged and also gives null.
			if(userId == null) return null;

			MyUsers user = AppCreatorAuthUtil.getUser(userId);
			return user.getZuid().toString();
		} catch (Exception exception) {
			LOGGER.log(Level.SEVERE, "IEClientUserInfoImpl :: Exception occurred which fetching zuid for userId :: {0} :: {1}", new Object[] { userId, exception });
		}
		return null;
	}

	public Long getAdminZuid(){
		return AppCreatorUtil.getOwnerZuid();
	}

	public String getLoginUserZuid(){
		return AppCreatorUtil.getLoginUserZuid();
	}

	public boolean isAdministrator(){
     	try {
       		// Converts the login user's zuid to a user id, then asks whether that id is an account
       		// administrator. Any exception along the way is logged and gives false.
       		return com.zoho.creator.metaobject.zcaccount.ZCAccountUsers.getInstance().isAccountAdministrator(AppCreatorAuthUtil.getUserID(AppCreatorUtil.getLoginUserZuid()));
	    } catch (Exception exception) {
				LOGGER.log(Level.SEVERE, "IEClientUserInfoImpl :: Exception occurred ", exception);
		}

		return false;
	}

	@Override
	public String getEmailId(Long userId) throws Exception{
		return com.zoho.creator.metaobject.zcaccount.ZCAccountUsers.getInstance().getEmailId(userId);
	}

	public String getScopeName() throws Exception{
		return SpaceUtil.getScreenNameFromZid(AppCreatorUtil.getLoginUserZuid());
	}

	public boolean isActive(Long userId) throws Exception{
	   // The constant's string is compared against the fetched status, so a null status yields
	   // false instead of throwing.
	   return com.zoho.creator.metaobject.zcaccount.ZCAccountUsers.Status.ACTIVE.getStrValue().equals(com.zoho.creator.metaobject.zcaccount.ZCAccountUsers.getInstance().getStatus(userId));
	}

	public Long getUserIdFromEmailId(String emailId) throws Exception{
		return com.zoho.creator.metaobject.zcaccount.ZCAccountUsers.getInstance().getUserIdFromEmailid(emailId);
	}

	@Override
	public Long getLoginUserId() {
		try {
			// A failed zuid-to-id lookup is logged and reported as null rather than thrown.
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
			// Missing name parts become empty strings. A first name with no last name gives that
			// first name plus a trailing space. If both are missing the result is a single space,
			// which isBlank catches, so the method returns null.
			String name = StringUtils.defaultString(user.getFirstName()) + " "
					+ StringUtils.defaultString(user.getLastName());
			return StringUtils.isBlank(name) ? null : name;
		} catch (Exception exception) {
			LOGGER.log(Level.SEVERE, "IEClientUserInfoImpl :: Exception occurred ", exception);
			return null;
		}
	}

	@Override
	public String getDateTime(Long timestamp) {

		try {
			// A null or zero timestamp returns null, so the epoch instant itself is never
			// formatted.
			if (timestamp == null || timestamp == 0) {
				return null;
			}
			String dateFormat = getAccountDateFormat();
			// Falls back to a fixed day-first pattern with 24-hour time when the account has no
			// date format. The account time zone is passed on as returned.
			dateFormat = dateFormat != null ? dateFormat : "dd/MM/yyyy HH:mm:ss";
			return DateTimeUtil.getDateString(timestamp, dateFormat, getAccountTimeZone());
		} catch (Exception exception) {
			LOGGER.log(Level.SEVERE, "IEClientUserInfoImpl :: Exception occurred ", exception);
			return null;
		}
	}

}
