/*
 * Implements IEClientAccountsInfo mostly by delegating to IAMProxy APIs: ISC tickets and their
 * validation, org and user OAuth refresh and access tokens, service-org lookup, and membership
 * checks. Several methods read the current HTTP request through IAMUtil; when there is none, as in
 * scheduled runs, the token methods and getRemoteAddr substitute "FromSchedule" for the remote
 * address and user agent. The class holds no state besides its logger, so each call depends only
 * on its arguments and the current request context. getCurrentUserRole combines account-level and
 * app-level checks to rank the login user.
 */
package com.zoho.creator.ipaas.clientimpl;

import com.adventnet.appcreator.security.AppCreatorAuthUtil;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.SpaceUtil;
import com.adventnet.iam.IAMException;
import com.adventnet.iam.IAMProxy;
import com.adventnet.iam.IAMUtil;
import com.adventnet.iam.OAuthToken;
import com.adventnet.iam.ServiceOrg;
import com.adventnet.iam.security.SecurityUtil;
import com.zoho.accounts.AccountsConstants;
import com.zoho.creator.iengine.client.IEClientAccountsInfo;
import com.zoho.creator.iengine.exception.ValidationException;
import com.zoho.creator.ipaas.util.ConnectionUtil;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCResource;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;

import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;

public class IEClientAccountsInfoImpl implements IEClientAccountsInfo {
	
	private static final Logger LOGGER = Logger.getLogger(IEClientAccountsInfoImpl.class.getName());

	/**
	 * Issues the ticket for the current user's ticket and the current request's remote address, so
	 * it needs a current request.
	 */
	public String generateISCTicket(String[] scopes, String message) throws Exception{
		
		return IAMProxy.getInstance().getAuthAPI().generateISCTicket(IAMUtil.getCurrentTicket(), scopes, message, IAMUtil.getCurrentRequest().getRemoteAddr());
	}
	
	/**
	 * Same as above but scoped by API link name and a single scope string.
	 */
	public String generateISCTicket(String apiLinkName, String scope, String message) throws Exception{
		
		return IAMProxy.getInstance().getAuthAPI().generateISCTicket(IAMUtil.getCurrentTicket(), apiLinkName, scope, message, IAMUtil.getCurrentRequest().getRemoteAddr());
	}

	/**
	 * Resolves the org type and ZID type from the link name, then asks IAM for an org-level
	 * refresh token. One fixed link name is checked first and mapped to the BOOKS org as a service
	 * org; otherwise a service-org type is preferred over an app-account type.
	 */
	public String generateOrgOAuthRefreshToken(String clientID, Long soid, String[] scopes, String apiLinkName) throws Exception{
		int soidType=-1;
		OAuthToken.ZIDType accType = null;
		try {
			if("zohocheckout".equals(apiLinkName)) { // No I18N
				soidType = AccountsConstants.OrgType.BOOKS.getType();
				accType = OAuthToken.ZIDType.SERVICEORG;
			} else if(AccountsConstants.OrgType.getServiceOrgType(apiLinkName) != null) {
				soidType = AccountsConstants.OrgType.getServiceOrgType(apiLinkName).getType();
				accType = OAuthToken.ZIDType.SERVICEORG;
			} else {
				// If no app-account type exists either, this call throws, and the catch below logs
				// the link name and rethrows.
				soidType = AccountsConstants.OrgType.getAppAccountOrgType(apiLinkName).getType();
				accType = OAuthToken.ZIDType.APPACCOUNT;
			}
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, "IEClientAccountsInfoImpl :: Error while fetching soidType for apiLinkName :: {0}", new Object[]{apiLinkName});
			throw e;
		}
		// Without a current request, both the address and user agent become "FromSchedule" so
		// scheduled executions can still request tokens.
		HttpServletRequest request = IAMUtil.getCurrentRequest();
		String remoteAddress = request != null ? request.getRemoteAddr() : "FromSchedule";
		String userAgent = request != null ? request.getHeader("user-agent") : "FromSchedule";
		LOGGER.log(Level.SEVERE, "IEClientAccountsInfoImpl :: generateOrgOAuthRefreshToken for apiLinkName :: {0} :: soid :: {1} :: soidType :: {2} :: accType :: {3}", new Object[]{apiLinkName, soid, soidType, accType});
		
		return IAMProxy.getInstance().getOAuthAPI().generateOrgOAuthRefreshToken(clientID, soid, accType, soidType, scopes, apiLinkName, remoteAddress, userAgent);
	}
	
	/**
	 * Exchanges an org refresh token for an access token, using the soid as the owner id.
	 */
	public String generateOrgOAuthAccessToken(String clientID, Long soid, String refreshToken, String apiLinkName) throws Exception {
		HttpServletRequest request = IAMUtil.getCurrentRequest();
		String remoteAddress = request != null ? request.getRemoteAddr() : "FromSchedule";
		String userAgent = request != null ? request.getHeader("user-agent") : "FromSchedule";
		LOGGER.log(Level.SEVERE, "IEClientAccountsInfoImpl :: generateOrgOAuthAccessToken for apiLinkName :: {0} :: soid :: {1}", new Object[]{apiLinkName, soid});
		return IAMProxy.getInstance().getOAuthAPI().generateInternalOAuthAccessToken(clientID, soid, refreshToken, apiLinkName, remoteAddress, userAgent);
	}
	
	/**
	 * Creates a refresh token for the login user, with the same "FromSchedule" fallback for
	 * missing requests.
	 */
	public String generateUserOAuthRefreshTokenbyTicket(String clientID, Long loginUserZuid, String[] scopes, String apiLinkName) throws Exception{
		HttpServletRequest request = IAMUtil.getCurrentRequest();
		String remoteAddress = request != null ? request.getRemoteAddr() : "FromSchedule";
		String userAgent = request != null ? request.getHeader("user-agent") : "FromSchedule";
		LOGGER.log(Level.SEVERE, "IEClientAccountsInfoImpl :: generateUserOAuthRefreshTokenbyTicket for apiLinkName :: {0}", new Object[]{apiLinkName});
		return IAMProxy.getInstance().getOAuthAPI().generateUserOAuthRefreshTokenbyTicket(clientID, loginUserZuid, scopes, apiLinkName, remoteAddress, userAgent);
	}
	
	/**
	 * Uses the same internal access-token call as the org variant, passing the user's zuid where
	 * that one passes the soid.
	 */
	public String generateUserOAuthAccessToken(String clientID, Long loginUserZuid, String refreshToken, String apiLinkName) throws Exception {
		HttpServletRequest request = IAMUtil.getCurrentRequest();
		String remoteAddress = request != null ? request.getRemoteAddr() : "FromSchedule";
		String userAgent = request != null ? request.getHeader("user-agent") : "FromSchedule";
		LOGGER.log(Level.SEVERE, "IEClientAccountsInfoImpl :: generateUserOAuthAccessToken for apiLinkName :: {0}", new Object[]{apiLinkName});
		return IAMProxy.getInstance().getOAuthAPI().generateInternalOAuthAccessToken(clientID, loginUserZuid, refreshToken, apiLinkName, remoteAddress, userAgent);
	}
	
	/**
	 * Returns the ZSOID of the first production-environment org in the IAM list; returns null when
	 * the list is null, empty or has no production org. The link name must map to a service-org
	 * type.
	 */
	public Long getServiceOrgId(String apiLinkName, Long userZuid) throws Exception {
		LOGGER.log(Level.SEVERE, "IEClientAccountsInfoImpl :: OrgOAuthKey :: ServiceOrg Api being called for apiLinkName :: {0}", new Object[]{apiLinkName});
		List<ServiceOrg> serviceOrgs = IAMProxy.getInstance().getServiceOrgAPI().getAllServiceOrgs(AccountsConstants.OrgType.getServiceOrgType(apiLinkName).getType(), userZuid);
		if(serviceOrgs != null) {
			for(ServiceOrg srvOrg:serviceOrgs) {
				if(srvOrg.getEnvironment() == AccountsConstants.Environment.PRODUCTION.getasInt()) {// first production org
					return srvOrg.getZSOID();
				}
			}
		}
		return null;
	}

	/**
	 * Checks membership within the FLOW service-org type; an IAMException is logged and reported
	 * as not a member.
	 */
	public boolean isUser(Long memberZUID, Long soid) {
		boolean isMember = false;
		
		try {
			isMember = IAMProxy.getInstance().getServiceOrgAPI().isMember(AccountsConstants.ServiceOrgType.FLOW.getType(), soid, memberZUID);
		} catch (IAMException e) {
			LOGGER.log(Level.SEVERE, "IEClientAccountsInfoImpl :: Error while checking UserOrg", e); //No I18N
		}
		return isMember;
	}

	public String getCurrentTicket() {
		
		return IAMUtil.getCurrentTicket();
	}

	public String getISCSignature() throws Exception {
		
		return SecurityUtil.sign();
	}
	
	/**
	 * Falls back to "FromSchedule" when no request is bound to the current thread.
	 */
	public String getRemoteAddr() {
		return IAMUtil.getCurrentRequest() != null ? IAMUtil.getCurrentRequest().getRemoteAddr() : "FromSchedule";
	}

	public boolean isCurrentRequestPresent() {
		
		return IAMUtil.getCurrentRequest() != null;
	}

	/**
	 * Unlike getRemoteAddr there is no fallback, so this needs a current request.
	 */
	public String getUserAgent() {
		
		return IAMUtil.getCurrentRequest().getHeader("user-agent");
	}	
	
	public boolean revokeIAMRefreshToken(String refreshToken) {
		return ConnectionUtil.revokeIAMRefreshToken(refreshToken);
	}

	public boolean revokeIAMToken(String token) {
		return ConnectionUtil.revokeIAMToken(token);
	}
	
	/**
	 * Returns the token type's enum name, or null when IAM reports none.
	 */
	public String getCurrentTokenType() {
		return IAMUtil.getCurrentTokenType() != null ? IAMUtil.getCurrentTokenType().name() : null;
	}
	
	/**
	 * Checks roles from highest to lowest: super admin, then account administrator, then developer
	 * on the app resource, else shared user. Any exception during the lookups is logged and the
	 * method returns ADMIN.
	 */
	public ValidationException.UserRole getCurrentUserRole(Long appId) {
		try {
			Long loginUserId = AppCreatorAuthUtil.getUserID(AppCreatorUtil.getLoginUserZuid());
			MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
			ZCAccountUsers zcAccountUsers = ZCAccountUsers.getInstance();
			ZCResource zcResource = mmb.getResource(appId);
			if(zcAccountUsers.isSuperAdmin(loginUserId))
				return ValidationException.UserRole.SUPER_ADMIN;
			else if(zcAccountUsers.isAccountAdministrator(loginUserId))
				return ValidationException.UserRole.ADMIN;
			else if(zcResource.isDeveloper(loginUserId))
				return ValidationException.UserRole.DEVELOPER;
			else
				return ValidationException.UserRole.SHARED_USER;
		} catch (Exception exception) {
			LOGGER.log(Level.SEVERE,exception.getMessage(),exception);
		}
		return ValidationException.UserRole.ADMIN;
	}

	public boolean isC6Account() {
		return SpaceUtil.isC6Account();
	}

	public String generateRemoteUserIPSignature() throws Exception {
		return IAMUtil.generateRemoteUserIPSignature(IAMUtil.getCurrentRequest());
	}
	
	/**
	 * Resolves the numeric service id from the link name, then validates the ticket against the
	 * admin zuid, scope and that id.
	 */
	public boolean isTicketValid(String iscTicket, String apiLinkName, String iscScope, Long adminZuid) throws Exception {
		int serviceId=IAMProxy.getInstance().getServiceAPI().getService(apiLinkName).getServiceId();
		return IAMProxy.getInstance().getAuthAPI().isValidISCTicket(iscTicket, adminZuid, iscScope, serviceId, true); 
	}
}
