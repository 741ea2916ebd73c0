/*
 * Issues ISC tickets and org- or user-level OAuth refresh and access tokens, resolves service org
 * ids, checks membership and user roles, and manages service org emails, mostly by delegating to
 * the IAM proxy APIs and Creator utilities. Several methods read the current request from IAMUtil
 * and substitute "FromSchedule" for the address and user agent when none is present, so they can
 * also run outside an HTTP request. Refresh tokens from the generate*RefreshToken methods are the
 * input that the matching access-token methods exchange. The email helpers build on
 * getServiceOrgEmails to avoid adding an address twice.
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
import com.adventnet.iam.UserEmail;
import com.adventnet.iam.security.SecurityUtil;
import com.zoho.accounts.AccountsConstants;
import com.zoho.creator.authorization.Variables;
import com.zoho.creator.authorization.util.AuthUtil;
import com.zoho.creator.edit.util.ClientPortalUtil;
import com.zoho.creator.entitymodel.appcreator.Customer_Portals;
import com.zoho.creator.iengine.client.IEClientAccountsInfo;
import com.zoho.creator.iengine.exception.ValidationException;
import com.zoho.creator.ipaas.creatorutil.CommonUtil;
import com.zoho.creator.ipaas.util.ConnectionUtil;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCAppResource;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;

public class IEClientAccountsInfoImpl implements IEClientAccountsInfo {

	private static final Logger LOGGER = Logger.getLogger(IEClientAccountsInfoImpl.class.getName());

	/**
	 * Derives an ISC ticket from the caller's current ticket and remote address. This method reads
	 * the request directly, so it needs a current request, unlike the token methods below.
	 */
	public String generateISCTicket(final String[] scopes, final String message) throws Exception {
		return IAMProxy.getInstance().getAuthAPI().generateISCTicket(IAMUtil.getCurrentTicket(), scopes, message, IAMUtil.getCurrentRequest().getRemoteAddr());
	}

	public String generateISCTicket(final String apiLinkName, final String scope, final String message) throws Exception {
		return IAMProxy.getInstance().getAuthAPI().generateISCTicket(IAMUtil.getCurrentTicket(), apiLinkName, scope, message, IAMUtil.getCurrentRequest().getRemoteAddr());
	}

	/**
	 * Chooses the org type id and account kind before asking IAM for the token. For example,
	 * "zohocheckout" maps to the BOOKS org type as a SERVICEORG. Any other name maps to its
	 * service org type when one exists, and otherwise to its app account type as an APPACCOUNT.
	 */
	public String generateOrgOAuthRefreshToken(String clientID, Long soid, String[] scopes, String apiLinkName) throws Exception {
		// Every branch below either assigns both values or throws, so the -1 and null defaults
		// never reach the IAM call.
		int soidType = -1;
		OAuthToken.ZIDType accType = null;
		try {
			if("zohocheckout".equals(apiLinkName)){
				soidType = AccountsConstants.OrgType.BOOKS.getType();
				accType = OAuthToken.ZIDType.SERVICEORG;
			}else if("transmail".equals(apiLinkName)){
				// For transmail, the soid itself decides the account kind: if it resolves as a
				// TRANSMAILSORG service org, the token is service-org scoped; if not, it is
				// app-account scoped.
				ServiceOrg serviceOrg = IAMProxy.getInstance().getServiceOrgAPI().getServiceOrg(AccountsConstants.OrgType.TRANSMAILSORG.getType(), soid);
				if(serviceOrg != null) {
					soidType = AccountsConstants.OrgType.getServiceOrgType(apiLinkName).getType();
					accType = OAuthToken.ZIDType.SERVICEORG;
				} else {
					soidType = AccountsConstants.OrgType.getAppAccountOrgType(apiLinkName).getType();
					accType = OAuthToken.ZIDType.APPACCOUNT;
				}
			} else if(AccountsConstants.OrgType.getServiceOrgType(apiLinkName) != null) {
				soidType = AccountsConstants.OrgType.getServiceOrgType(apiLinkName).getType();
				accType = OAuthToken.ZIDType.SERVICEORG;
			} else {
				// If the name has no app account type either, the null result throws here; the
				// catch logs the name and rethrows.
				soidType = AccountsConstants.OrgType.getAppAccountOrgType(apiLinkName).getType();
				accType = OAuthToken.ZIDType.APPACCOUNT;
			}
		} catch(Exception e) {
			LOGGER.log(Level.SEVERE,"IEClientAccountsInfoImpl :: Error while fetching soidType for apiLinkName :: {0}",apiLinkName);
			throw e;
		}
		HttpServletRequest request = IAMUtil.getCurrentRequest();
		// Without a current request, as in scheduled runs, the fixed marker "FromSchedule" is sent
		// as both the address and the user agent.
		String remoteAddress = request != null ? request.getRemoteAddr() : "FromSchedule";
		String userAgent = request != null ? request.getHeader("user-agent") : "FromSchedule";
		LOGGER.log(Level.SEVERE, "IEClientAccountsInfoImpl :: generateOrgOAuthRefreshToken for apiLinkName :: {0} :: soid :: {1} :: soidType :: {2} :: accType :: {3}", new Object[]{apiLinkName, soid, soidType, accType});
		return IAMProxy.getInstance().getOAuthAPI().generateOrgOAuthRefreshToken(clientID, soid, accType, soidType, scopes, apiLinkName, remoteAddress, userAgent);
	}

	/**
	 * Exchanges an org refresh token for an access token. The same IAM call serves
	 * generateUserOAuthAccessToken, with the user zuid in place of the soid.
	 */
	public String generateOrgOAuthAccessToken(String clientID, Long soid, String refreshToken, String apiLinkName) throws Exception {
		HttpServletRequest request = IAMUtil.getCurrentRequest();
		String remoteAddress = request != null ? request.getRemoteAddr() : "FromSchedule";
		String userAgent = request != null ? request.getHeader("user-agent") : "FromSchedule";
		LOGGER.log(Level.SEVERE, "IEClientAccountsInfoImpl :: generateOrgOAuthAccessToken for apiLinkName :: {0} :: soid :: {1}", new Object[]{apiLinkName, soid});
		return IAMProxy.getInstance().getOAuthAPI().generateInternalOAuthAccessToken(clientID, soid, refreshToken, apiLinkName, remoteAddress, userAgent);
	}

	/**
	 * The user variant needs no org type resolution; the user zuid and scopes go straight to IAM.
	 */
	public String generateUserOAuthRefreshTokenbyTicket(String clientID, Long loginUserZuid, String[] scopes, String apiLinkName) throws Exception {
		HttpServletRequest request = IAMUtil.getCurrentRequest();
		String remoteAddress = request != null ? request.getRemoteAddr() : "FromSchedule";
		String userAgent = request != null ? request.getHeader("user-agent") : "FromSchedule";
		LOGGER.log(Level.SEVERE, "IEClientAccountsInfoImpl :: generateUserOAuthRefreshTokenbyTicket for apiLinkName :: {0}", apiLinkName);
		return IAMProxy.getInstance().getOAuthAPI().generateUserOAuthRefreshTokenbyTicket(clientID, loginUserZuid, scopes, apiLinkName, remoteAddress, userAgent);

	}

	public String generateUserOAuthAccessToken(String clientID, Long loginUserZuid, String refreshToken, String apiLinkName) throws Exception {
		HttpServletRequest request = IAMUtil.getCurrentRequest();
		String remoteAddress = request != null ? request.getRemoteAddr() : "FromSchedule";
		String userAgent = request != null ? request.getHeader("user-agent") : "FromSchedule";
		LOGGER.log(Level.SEVERE, "IEClientAccountsInfoImpl :: generateUserOAuthAccessToken for apiLinkName :: {0}", apiLinkName);
		return IAMProxy.getInstance().getOAuthAPI().generateInternalOAuthAccessToken(clientID, loginUserZuid, refreshToken, apiLinkName, remoteAddress, userAgent);
	}

	/**
	 * Returns the id of the first PRODUCTION-environment service org the user belongs to for this
	 * link name. It returns null when the list is null or has no production entry. A link name
	 * with no service org type throws before any lookup.
	 */
	public Long getServiceOrgId(String apiLinkName, Long userZuid) throws Exception {
		LOGGER.log(Level.SEVERE, "IEClientAccountsInfoImpl :: OrgOAuthKey :: ServiceOrg Api being called for apiLinkName :: {0}", apiLinkName);
		List<ServiceOrg> serviceOrgs = IAMProxy.getInstance().getServiceOrgAPI().getAllServiceOrgs(AccountsConstants.OrgType.getServiceOrgType(apiLinkName).getType(), userZuid);
		if(serviceOrgs != null) {
			for (ServiceOrg srvOrg : serviceOrgs) {
				if(srvOrg.getEnvironment() == AccountsConstants.Environment.PRODUCTION.getasInt()) {
					return srvOrg.getZSOID();
				}
			}
		}
		return null;
	}

	/**
	 * Checks membership only within FLOW service orgs. An IAMException is logged and reported as
	 * false, so callers cannot tell a failure from a non-member.
	 */
	public boolean isUser(Long memberZUID, Long soid) {
		boolean isMember = false;
		try {
			isMember = IAMProxy.getInstance().getServiceOrgAPI().isMember(AccountsConstants.ServiceOrgType.FLOW.getType(), soid, memberZUID);
		} catch (IAMException e) {
			LOGGER.log(Level.SEVERE,"IEClientAccountsInfoImpl :: Error while checking UserOrg", e);
		}
		return isMember;
	}

	public String getCurrentTicket() {
		return IAMUtil.getCurrentTicket();
	}

	public String getISCSignature() throws Exception {
		return SecurityUtil.sign();
	}

	public String getRemoteAddr() {
		return IAMUtil.getCurrentRequest() != null ? IAMUtil.getCurrentRequest().getRemoteAddr() : "FromSchedule";
	}

	public boolean isCurrentRequestPresent() {
		return IAMUtil.getCurrentRequest() != null;
	}

	/**
	 * Dereferences the current request directly; callers outside a request should check
	 * isCurrentRequestPresent first.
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

	public String getCurrentTokenType()
	{
		// Returns the enum constant name, or null when there is no token type.
		return IAMUtil.getCurrentTokenType() != null ? IAMUtil.getCurrentTokenType().name() : null;
	}

	@Override
	public ValidationException.UserRole getCurrentUserRole(Long appId) {
		if(appId != null) {
			try {
				Long loginUserId = AppCreatorAuthUtil.getUserID(AppCreatorUtil.getLoginUserZuid());
				MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
				ZCAccountUsers zcAccountUsers = ZCAccountUsers.getInstance();
				// The application resource is loaded before the role checks, so a lookup failure
				// lands in the catch even for super admins.
				ZCAppResource zcAppResource = mmb.getApplication(appId).getResource();
				if(zcAccountUsers.isSuperAdmin(loginUserId)) {
					return ValidationException.UserRole.SUPER_ADMIN;
				} else if(zcAccountUsers.isAccountAdministrator(loginUserId)) {
					return ValidationException.UserRole.ADMIN;
				} else if(zcAppResource.isDeveloper(loginUserId)) {
					return ValidationException.UserRole.DEVELOPER;
				} else {
					return ValidationException.UserRole.SHARED_USER;
				}
			} catch(Exception exception) {
				LOGGER.log(Level.SEVERE, exception.getMessage(), exception);
				return ValidationException.UserRole.SHARED_USER;
			}
		}
		return ValidationException.UserRole.ADMIN;
	}

	@Override
	public boolean isC6Account() {
		return SpaceUtil.isC6Account();
	}

	@Override
	public String generateRemoteUserIPSignature() throws Exception {
		return IAMUtil.generateRemoteUserIPSignature(IAMUtil.getCurrentRequest());
	}
	
	/**
	 * Resolves the numeric service id from the link name, then validates the ticket against the
	 * admin zuid and scope for that service.
	 */
	public boolean isTicketValid(String iscTicket, String apiLinkName, String iscScope, Long adminZuid) throws Exception {
		int serviceId = IAMProxy.getInstance().getServiceAPI().getService(apiLinkName).getServiceId();
		return IAMProxy.getInstance().getAuthAPI().isValidISCTicket(iscTicket, adminZuid, iscScope, serviceId, true);
	}
	
	
	public boolean isPortalUserFromZuid(Long zuid) throws Exception{
		return ClientPortalUtil.isPortalUserFromZuid(zuid);
	}

	/**
	 * Reads the application from the AuthUtil.variables thread-local, so it only works where that
	 * holder was populated for the current thread. It then returns the id of that app's customer
	 * portal entity.
	 */
	public Long getPortalId() throws Exception {
		Variables  variables = AuthUtil.variables.get();
		Long  appId = variables.getApplication().getAppId();
		ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(appId);
		Customer_Portals portalObj = app.getCustomerPortalEntity();
		return portalObj.getPortalId();
	}

	public boolean isSuperAdminOrAdministrator() {
		return CommonUtil.isSuperAdminOrAdministrator();
	}

	/**
	 * Adds the address only when the exact string is absent from the Creator service org's current
	 * list. If it is already there, the method returns false without any IAM call. A null password
	 * selects the IAM overload that takes no password.
	 */
	public boolean createServiceOrgEmailIfNotExist(Long zsoid, String emailId, String pwd) throws Exception {
		List<String> emailList = getServiceOrgEmails(zsoid);
		if(!emailList.contains(emailId)) {
			if(pwd != null) {
				return IAMProxy.getInstance().getServiceOrgAPI().addServiceOrgEmail(AccountsConstants.OrgType.CREATOR.getType(), zsoid, emailId, pwd);
			} else {
				return IAMProxy.getInstance().getServiceOrgAPI().addServiceOrgEmail(AccountsConstants.OrgType.CREATOR.getType(), zsoid, emailId);
			}
		}
		return false;
	}

	/**
	 * Flattens IAM UserEmail objects to their address strings. A null or empty IAM result yields
	 * an empty list rather than null, which lets createServiceOrgEmailIfNotExist call contains
	 * safely.
	 */
	public List<String> getServiceOrgEmails(Long zsoid) throws Exception {
		List<UserEmail> emailList = IAMProxy.getInstance().getServiceOrgAPI().getServiceOrgEmails(AccountsConstants.OrgType.CREATOR.getType(), zsoid);
		List<String> emailsList = new ArrayList<String>();
		if(emailList != null && !emailList.isEmpty()) {
			for(UserEmail email : emailList) {
				emailsList.add(email.getEmailId());
			}
		}
		return emailsList;
	}

	/**
	 * A null org id or email short-circuits to false without contacting IAM.
	 */
	public boolean deleteServiceOrgEmail(Long zsoid, String emailId) throws Exception {
		if(zsoid != null && emailId != null) {
			return IAMProxy.getInstance().getServiceOrgAPI().deleteServiceOrgEmail(AccountsConstants.OrgType.CREATOR.getType(), zsoid, emailId);	
		}
		return false;
	}

	public boolean isBookingsAdmin() throws Exception
	{
		return CommonUtil.isBookingsAdmin();
	}
}
