/*
 * Answers user and account questions for the engine client by reading the signed-in user from
 * CreatorIAMUtil and account data from AppCreatorUtil, MetaManagerBeanImpl and ZCAccountUsers.
 * Most methods delegate to a single call. The user getters return null when no current user is
 * present. isAdmin combines the request's "sharedBy" attribute with account-usage flags and a
 * super-admin check. isSuperAdmin and isAdministrator log any failure and answer false, and the
 * class keeps no state beyond its logger.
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
	
	private static final Logger LOGGER= Logger.getLogger(IEClientUserInfoImpl.class.getName());

	public Long getScopeId() throws Exception {
		return AppCreatorUtil.getZohoSpaceId();
	}

	/**
	 * Calls getCurrentUser twice, once to test for null and once to read the ZUID. Returning null
	 * when nobody is signed in is what lets isSuperAdmin return false before any lookup.
	 */
	public Long getCurrentUserZUID() {
		if(CreatorIAMUtil.getCurrentUser() != null)
			return CreatorIAMUtil.getCurrentUser().getZuid();
		else
			return null;
	}

	/**
	 * Returns true only when a user is signed in, the request has a non-empty "sharedBy"
	 * attribute, and a ZCUsers is found for that space. In that case the result is true if any of
	 * the four usage flags is set, and otherwise it is whether the login user is a super admin.
	 * Every other path returns false.
	 */
	public boolean isAdmin() throws Exception {
		CreatorUser user = CreatorIAMUtil.getCurrentUser();
		boolean isAdminUser = false;
		Long loginUserZUID = null;
		String sharedByStr="";
		if(user != null) {
			loginUserZUID = user.getZuid();
			sharedByStr = (String) IAMUtil.getCurrentRequest().getAttribute("sharedBy");
			LOGGER.log(Level.SEVERE, "CONNECTION DEBUG STATEMENT :: checking if request is for Creator Account :: sharedByStr  :: {0} : loginUserZUID : {1}", new Object[]{sharedByStr, loginUserZUID});
			if (StringUtils.isNotEmpty(sharedByStr)) {
				// The attribute must hold a decimal number, because Long.parseLong throws
				// NumberFormatException otherwise and that exception leaves this method.
				Long sharedBy = Long.parseLong(sharedByStr);
				PublicUserMetaManagerBean bean = PublicUserMetaManagerBeanImpl.getInstance();
				ZCUsers users = bean.getZCUsersBySpaceId(sharedBy);
				LOGGER.log(Level.SEVERE, "CONNECTION DEBUG STATEMENT :: checking if request is for Creator Account :: sharedBy :: {0} : loginUserZUID : {1}", new Object[]{sharedBy, loginUserZUID});
				if (users != null) {
					// The || chain short-circuits, so the super-admin lookup below runs only when
					// none of the four flags is set.
					isAdminUser = users.isAccountUsedByCRMPlatform() || users.isAccountUsedByCRM() || users.isAccountUsedBySupport() || users.isAccountUsedByCRMSandBox();
					if (!isAdminUser) {
						ZCAccountUsers accountUser = ZCAccountUsers.getInstance();
						isAdminUser = accountUser.isSuperAdmin(loginUserZUID, true);
						LOGGER.log(Level.SEVERE, "CONNECTION DEBUG STATEMENT :: sharedBy : {0} loginUserZUID : {1} : isAdminUser:{2}", new Object[]{sharedBy, loginUserZUID, isAdminUser});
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
	
	public String getApplicationTimeZone(Long applicationId) throws Exception {
		return MetaManagerBeanImpl.getInstance().getApplication(applicationId).getTimeZone();
	}
	
	public boolean isApplicationTime24HourFormat(Long applicationId) throws Exception {
		return MetaManagerBeanImpl.getInstance().getApplication(applicationId).is24HourFormat();
	}

	public String getDisplayName() {
		if(CreatorIAMUtil.getCurrentUser() != null)
			return CreatorIAMUtil.getCurrentUser().getDisplayName();
		else
			return null;
	}

	public String getFirstName() {
		if(CreatorIAMUtil.getCurrentUser() != null)
			return CreatorIAMUtil.getCurrentUser().getFirstName();
		else
			return null;
	}

	public String getLastName() {
		if(CreatorIAMUtil.getCurrentUser() != null)
			return CreatorIAMUtil.getCurrentUser().getLastName();
		else
			return null;
	}
	
	/**
	 * Returns false without any lookup when no user is signed in. Any exception from the account
	 * lookups is logged and also gives false instead of propagating.
	 */
	@Override
	public boolean isSuperAdmin() {
		try {
			Long loginUserZUID = getCurrentUserZUID();
			if(loginUserZUID==null) {
				return false;
			}
			MetaManagerBean mmb=MetaManagerBeanImpl.getInstance();
			mmb.getAccount();
			ZCAccountUsers accountUser = ZCAccountUsers.getInstance();
			return accountUser.isSuperAdmin(loginUserZUID, true);
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, "IEClientUserInfoImpl :: Superadmin check :: Exception occurred ",e);
		}
		return false;
	}

	/**
	 * Maps an internal user id to its ZUID as a string. Returns null for a null id and also when
	 * the lookup or the conversion throws, in which case the id and exception are logged.
	 */
	public String getZuid(Long userId) {
		try {
			if(userId==null) {
				return null;
			}
			MyUsers user = AppCreatorAuthUtil.getUser(userId);
			return user.getZuid().toString();
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, "IEClientUserInfoImpl :: Exception occurred which fetching zuid for userId :: {0} :: {1}",new Object[]{userId,e});
		}
		return null;
	}
	
	public Long getAdminZuid() {
		return AppCreatorUtil.getOwnerZuid();
	}
	
	public String getLoginUserZuid() {
		return AppCreatorUtil.getLoginUserZuid();
	}

	/**
	 * Converts the login user's ZUID to a user id and asks ZCAccountUsers whether that id is an
	 * account administrator. Any failure in either step is logged and yields false.
	 */
	public boolean isAdministrator() {
		try {
			ZCAccountUsers accountUsers = ZCAccountUsers.getInstance();
			return accountUsers.isAccountAdministrator(AppCreatorAuthUtil.getUserID(AppCreatorUtil.getLoginUserZuid()));
		} catch (Exception ex) {
			LOGGER.log(Level.SEVERE, "IEClientUserInfoImpl :: Exception occurred ",ex);
			return false;
		}
	}

	/**
	 * Unlike isSuperAdmin and isAdministrator, exceptions here reach the caller.
	 */
	public String getEmailId(Long userId) throws Exception {
		ZCAccountUsers accountUsers = ZCAccountUsers.getInstance();
		return accountUsers.getEmailId(userId);
	}
}
