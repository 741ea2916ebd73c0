/*
 * Reports who the current user is and what rights they hold, along with account and application
 * date and time settings, for the integration engine. Identity comes from
 * CreatorIAMUtil.getCurrentUser(), and the name and ZUID getters return null when no user is bound
 * instead of throwing. There are two admin checks. isAdmin reads the request's "sharedBy"
 * attribute and the sharing account's usage flags before falling back to a super-admin test, while
 * isSuperAdmin tests only the login user. Failures in isSuperAdmin, getZuid and isAdministrator
 * are logged and become false or null; the other methods let exceptions propagate.
 */
package com.zoho.creator.ipaas.clientimpl;

import com.adventnet.appcreator.security.AppCreatorAuthUtil;
import com.adventnet.appcreator.util.AppCreatorUtil;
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

	public Long getCurrentUserZUID() {
		if(CreatorIAMUtil.getCurrentUser() != null) {
			return CreatorIAMUtil.getCurrentUser().getZuid();
		}
		return null;
	}
	
	/**
	 * Decides admin rights for a request made on behalf of a sharing account. With no current
	 * user, or an empty "sharedBy" request attribute, the answer is false. Otherwise sharedBy is
	 * parsed as a Long, and a non-numeric value throws NumberFormatException to the caller. The
	 * users for that space id are then loaded: no record means false, and any of the four usage
	 * flags being set means true. If no flag is set, the login user must be a super admin.
	 */
	public boolean isAdmin() throws Exception {

		CreatorUser user = CreatorIAMUtil.getCurrentUser();
		boolean isAdminUser = false;
		Long loginUserZUID = null;
		String sharedByStr = "";
		if(user != null){
			loginUserZUID = user.getZuid();		
			sharedByStr = (String) IAMUtil.getCurrentRequest().getAttribute("sharedBy");
			LOGGER.log(Level.SEVERE, "CONNECTION DEBUG STATEMENT :: checking if request is for Creator Account :: sharedByStr  :: {0} : loginUserZUID : {1}" , new Object[]{sharedByStr,loginUserZUID});
			if(StringUtils.isNotEmpty(sharedByStr)){
				Long sharedBy = Long.parseLong(sharedByStr);
				PublicUserMetaManagerBean bean = PublicUserMetaManagerBeanImpl.getInstance();
				ZCUsers users = bean.getZCUsersBySpaceId(sharedBy);
				LOGGER.log(Level.SEVERE, "CONNECTION DEBUG STATEMENT :: checking if request is for Creator Account :: sharedBy :: {0} : loginUserZUID : {1}" , new Object[]{sharedBy,loginUserZUID});
				if(users != null){
					isAdminUser = (users.isAccountUsedByCRMPlatform() || users.isAccountUsedByCRM() || users.isAccountUsedBySupport() || users.isAccountUsedByCRMSandBox());
					if(!isAdminUser){						
						ZCAccountUsers accountUser = ZCAccountUsers.getInstance();
						isAdminUser = accountUser.isSuperAdmin(loginUserZUID, true);
						LOGGER.log(Level.SEVERE, "CONNECTION DEBUG STATEMENT :: sharedBy : {0} loginUserZUID : {1} : isAdminUser:{2}" , new Object[]{sharedBy,loginUserZUID,isAdminUser});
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

	public String getApplicationDateFormat(Long applicationId) throws Exception
	{
		// Looks up the application by id and reads the date format from its metadata; the 24-hour
		// method below reads its flag the same way.
		return MetaManagerBeanImpl.getInstance().getApplication(applicationId).getDateFormat();
	}

	public boolean isApplicationTime24HourFormat(Long applicationId) throws Exception
	{
		return MetaManagerBeanImpl.getInstance().getApplication(applicationId).is24HourFormat();
	}

	public String getDisplayName() {
		if (CreatorIAMUtil.getCurrentUser() != null) {
			return CreatorIAMUtil.getCurrentUser().getDisplayName();
		}
		return null;
	}
	
	public String getFirstName() {
		if (CreatorIAMUtil.getCurrentUser() != null) {
			return CreatorIAMUtil.getCurrentUser().getFirstName();
		}
		return null;
	}

	public String getLastName() {
		if (CreatorIAMUtil.getCurrentUser() != null) {
			return CreatorIAMUtil.getCurrentUser().getLastName();
		}
		return null;
	}

	@Override
	public boolean isSuperAdmin() {

		try {
			// A caller with no current user is never a super admin, and returning early keeps a
			// null ZUID out of isSuperAdmin.
			Long loginUserZUID = getCurrentUserZUID();
			if (loginUserZUID == null) {
				return false;
			}
			MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
			mmb.getAccount();
			ZCAccountUsers accountUser = ZCAccountUsers.getInstance();
			return accountUser.isSuperAdmin(loginUserZUID, true);
		} catch (Exception exception) {
			LOGGER.log(Level.SEVERE, "IEClientUserInfoImpl :: Superadmin check :: Exception occurred ", exception);
		}
		return false;
	}

	public String getZuid(Long userId) {
		try {
			if (userId == null) {
				return null;
			}
			// Any exception from the user lookup or the ZUID conversion is caught below. Callers
			// therefore get null both for a null userId and for a failed lookup.
			MyUsers user = AppCreatorAuthUtil.getUser(userId);
			return user.getZuid().toString();
		} catch (Exception exception) {
			LOGGER.log(Level.SEVERE,
					"IEClientUserInfoImpl :: Exception occurred which fetching zuid for userId :: {0} :: {1}",
					new Object[] { userId, exception });
		}

		return null;
	}

	public Long getAdminZuid()
	{
		return AppCreatorUtil.getOwnerZuid();
	}

	public String getLoginUserZuid()
	{
		return AppCreatorUtil.getLoginUserZuid();
	}

	public boolean isAdministrator()
	{
		try {
			// Resolves the login user's ZUID to an internal user id and asks whether that id is an
			// account administrator; any exception yields false.
			return ZCAccountUsers.getInstance().isAccountAdministrator(AppCreatorAuthUtil.getUserID(AppCreatorUtil.getLoginUserZuid()));
		}
		catch (Exception exception) {
			LOGGER.log(Level.SEVERE, "IEClientUserInfoImpl :: Exception occurred ", exception);
		}
		return false;
	}
}
