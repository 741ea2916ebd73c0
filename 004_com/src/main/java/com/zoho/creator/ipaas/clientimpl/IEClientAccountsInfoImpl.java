/*
 * Bridges the integration engine's account-facing interface to the IAM proxy and the app-creator
 * metadata layer. The four OAuth token methods read the current servlet request, if there is one,
 * for the caller's remote address and user agent. When no request is bound they use "FromSchedule"
 * instead, and then delegate to IAM's OAuth API. The org refresh-token method first maps the API
 * link name to an org type and a ZID type. The other methods answer identity questions such as the
 * current ticket, token type, service-org membership, app role and portal id, using state that
 * IAMUtil and AuthUtil hold for the current call.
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
import com.zoho.creator.authorization.Variables;
import com.zoho.creator.authorization.util.AuthUtil;
import com.zoho.creator.edit.util.ClientPortalUtil;
import com.zoho.creator.entitymodel.appcreator.Customer_Portals;
import com.zoho.creator.iengine.client.IEClientAccountsInfo;
import com.zoho.creator.iengine.exception.ValidationException;
import com.zoho.creator.ipaas.util.ConnectionUtil;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCAppResource;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;

import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;

public class IEClientAccountsInfoImpl implements IEClientAccountsInfo 
{
	private static final Logger LOGGER = Logger.getLogger(IEClientAccountsInfoImpl.class.getName());
	
	/**
	 * Issues an ISC ticket built on the current user's ticket for the given scopes and tags it
	 * with the caller's remote address. It reads the current request without a null check, so it
	 * expects a request to be present.
	 */
	public String generateISCTicket(String[] scopes, String message) throws Exception 
	{
		return IAMProxy.getInstance().getAuthAPI().generateISCTicket(IAMUtil.getCurrentTicket(), scopes, message, IAMUtil.getCurrentRequest().getRemoteAddr());
	}

	
	/**
	 * Works like the scope-array variant but limits the ticket to the one service named by
	 * apiLinkName and a single scope string.
	 */
	public String generateISCTicket(String apiLinkName, String scope, String message) throws Exception 
	{
		return IAMProxy.getInstance().getAuthAPI().generateISCTicket(IAMUtil.getCurrentTicket(), apiLinkName, scope, message, IAMUtil.getCurrentRequest().getRemoteAddr());
	}


	/**
	 * Resolves the org type for apiLinkName in a fixed order. The special link name in the first
	 * branch is always sent as the BOOKS service-org type. Otherwise a service-org type match
	 * wins, and failing that the name is treated as an app account. Example: a link name with no
	 * service-org match takes the third branch and is sent with ZIDType APPACCOUNT.
	 */
	@Override
	public String generateOrgOAuthRefreshToken(String clientId, Long zsoid, String[] scope, String apiLinkName) throws Exception 
	{
		// These are placeholders only: every branch below either overwrites both values or throws.
		int soidType = -1;
		OAuthToken.ZIDType accType = null;
		try
		{
			if ("zohocheckout".equals(apiLinkName))
			{
				soidType = AccountsConstants.OrgType.BOOKS.getType();
				accType = OAuthToken.ZIDType.SERVICEORG;
			}
			else if(AccountsConstants.OrgType.getServiceOrgType(apiLinkName) != null)
			{
				// getServiceOrgType is called twice here, and the call in the condition only tests
				// for a match.
				soidType = AccountsConstants.OrgType.getServiceOrgType(apiLinkName).getType();
				accType = OAuthToken.ZIDType.SERVICEORG;
			}
			else
			{
				// Any link name that matched neither earlier branch is treated as an app account
				// here.
				soidType = AccountsConstants.OrgType.getAppAccountOrgType(apiLinkName).getType();
				accType = OAuthToken.ZIDType.APPACCOUNT;
			}
			
		}
		catch(Exception ex)
		{
			// Lookup failures are logged and rethrown, so no token call is made without an org type.
			LOGGER.log(Level.SEVERE, "IEClientAccountsInfoImpl :: Error while fetching soidType for apiLinkName :: {0}", apiLinkName);
			throw ex;
		}
		// A null request means the call did not come from an HTTP request, so both address and
		// user agent become the "FromSchedule" marker rather than staying null.
		HttpServletRequest request = IAMUtil.getCurrentRequest();
		String remoteAddr= null;
		if (request != null) 
		{
			remoteAddr = request.getRemoteAddr();
		}
		else 
		{
			remoteAddr = "FromSchedule";
		}
		String userAgent = null;
		if (request != null) 
		{
			userAgent = request.getHeader("user-agent");
		}
		else 
		{
			userAgent = "FromSchedule";
		}
		LOGGER.log(Level.SEVERE, "IEClientAccountsInfoImpl :: generateOrgOAuthRefreshToken for apiLinkName :: {0} :: soid :: {1} :: soidType :: {2} :: accType :: {3}", new Object[]{apiLinkName, zsoid, soidType,accType});
		return IAMProxy.getInstance().getOAuthAPI().generateOrgOAuthRefreshToken(clientId, zsoid, accType,soidType, scope, apiLinkName, remoteAddr, userAgent);
	}

	
	/**
	 * Exchanges an org refresh token for an access token. It uses the same internal IAM call as
	 * generateUserOAuthAccessToken and differs only in passing a ZSOID instead of a ZUID.
	 */
	@Override
	public String generateOrgOAuthAccessToken(String clientId, Long zsoid, String refreshToken, String apiLinkName) throws Exception 
	{
		HttpServletRequest request = IAMUtil.getCurrentRequest();
		String remoteAddr= null;
		if (request != null) 
		{
			remoteAddr = request.getRemoteAddr();
		}
		else 
		{
			remoteAddr = "FromSchedule";
		}
		String userAgent = null;
		if (request != null) 
		{
			userAgent = request.getHeader("user-agent");
		}
		else 
		{
			userAgent = "FromSchedule";
		}
		LOGGER.log(Level.SEVERE, "IEClientAccountsInfoImpl :: generateOrgOAuthAccessToken for apiLinkName :: {0} :: soid :: {1}", new Object[]{apiLinkName, zsoid});
		return IAMProxy.getInstance().getOAuthAPI().generateInternalOAuthAccessToken(clientId, zsoid, refreshToken, apiLinkName, remoteAddr, userAgent);
	}

	/**
	 * Issues a user refresh token for the given ZUID and scopes. Unlike the org variant, it does
	 * no org-type lookup first.
	 */
	@Override
	public String generateUserOAuthRefreshTokenbyTicket(String clientId, Long zuid, String[] scopes, String apiLinkName) throws Exception 
	{
		HttpServletRequest request = IAMUtil.getCurrentRequest();
		String remoteAddr= null;
		if (request != null) 
		{
			remoteAddr = request.getRemoteAddr();
		}
		else 
		{
			remoteAddr = "FromSchedule";
		}
		String userAgent = null;
		if (request != null) 
		{
			userAgent = request.getHeader("user-agent");
		}
		else 
		{
			userAgent = "FromSchedule";
		}
		LOGGER.log(Level.SEVERE, "IEClientAccountsInfoImpl :: generateUserOAuthRefreshTokenbyTicket for apiLinkName :: {0}", apiLinkName);
		return IAMProxy.getInstance().getOAuthAPI().generateUserOAuthRefreshTokenbyTicket(clientId, zuid, scopes, apiLinkName, remoteAddr, userAgent);
	}

	@Override
	public String generateUserOAuthAccessToken(String clientId, Long zuid, String refreshToken, String apiLinkName) throws Exception {
		HttpServletRequest request = IAMUtil.getCurrentRequest();
		String remoteAddr= null;
		if (request != null) 
		{
			remoteAddr = request.getRemoteAddr();
		}
		else 
		{
			remoteAddr = "FromSchedule";
		}
		String userAgent = null;
		if (request != null) 
		{
			userAgent = request.getHeader("user-agent");
		}
		else 
		{
			userAgent = "FromSchedule";
		}
		LOGGER.log(Level.SEVERE, "IEClientAccountsInfoImpl :: generateUserOAuthAccessToken for apiLinkName :: {0}", apiLinkName);		
		return IAMProxy.getInstance().getOAuthAPI().generateInternalOAuthAccessToken(clientId, zuid, refreshToken, apiLinkName, remoteAddr, userAgent);	
	}
	
	
	/**
	 * Lists the user's service orgs of the type mapped from apiLinkName and returns the ZSOID of
	 * the first production one. It returns null when the list is null or empty, or when it holds
	 * no production org. The type lookup is dereferenced directly, so apiLinkName must map to a
	 * service-org type.
	 */
	@Override
	public Long getServiceOrgId(String apiLinkName, Long userZuid) throws Exception {
		LOGGER.log(Level.SEVERE, "IEClientAccountsInfoImpl :: OrgOAuthKey :: ServiceOrg Api being called for apiLinkName :: {0}", apiLinkName);
		List<ServiceOrg> serviceOrgs = IAMProxy.getInstance().getServiceOrgAPI().getAllServiceOrgs(AccountsConstants.OrgType.getServiceOrgType(apiLinkName).getType(), userZuid);
		if(serviceOrgs != null )
		{
			for (ServiceOrg srvOrg : serviceOrgs) 
			{
				if(srvOrg.getEnvironment() == AccountsConstants.Environment.PRODUCTION.getasInt())
				{
					return srvOrg.getZSOID();
				}
			}
		}
		return null;
	}

	/**
	 * Checks membership in a FLOW-type service org. An IAMException is logged and reported as
	 * false, so a lookup failure looks the same as "not a member".
	 */
	@Override
	public boolean isUser(Long memberZUID, Long soid) {
		boolean isMember = false;
		try 
		{
			isMember = IAMProxy.getInstance().getServiceOrgAPI().isMember(AccountsConstants.ServiceOrgType.FLOW.getType(), soid, memberZUID);
		}
		catch (IAMException ex) 
		{
			LOGGER.log(Level.SEVERE, "IEClientAccountsInfoImpl :: Error while checking UserOrg", ex);
		}
		return isMember;
	}

	
	@Override
	public String getCurrentTicket() 
	{
		return IAMUtil.getCurrentTicket();
	}
	
	@Override
	public String getISCSignature() throws Exception 
	{
		return SecurityUtil.sign();
	}
	
	/**
	 * Falls back to the same "FromSchedule" marker as the token methods when no request is bound.
	 */
	@Override
	public String getRemoteAddr() 
	{
		return IAMUtil.getCurrentRequest() != null ? IAMUtil.getCurrentRequest().getRemoteAddr() : "FromSchedule" ;
	}
	
	@Override
	public boolean isCurrentRequestPresent() 
	{
		return IAMUtil.getCurrentRequest() != null;
	}
	
	/**
	 * Has no fallback, unlike getRemoteAddr: it expects a current request, and
	 * isCurrentRequestPresent reports whether one exists.
	 */
	@Override
	public String getUserAgent() 
	{
		String userAgent = null;
		userAgent = IAMUtil.getCurrentRequest().getHeader("user-agent");
		return userAgent;
	}


	@Override
	public boolean revokeIAMRefreshToken(String refreshToken) 
	{
		return ConnectionUtil.revokeIAMRefreshToken(refreshToken);
	}


	@Override
	public boolean revokeIAMToken(String accessToken) 
	{
		return ConnectionUtil.revokeIAMToken(accessToken);
	}
	
	/**
	 * Returns the name of the current token type's enum constant, or null when there is no token
	 * type.
	 */
	@Override
	public String getCurrentTokenType() 
	{
		return IAMUtil.getCurrentTokenType() != null ? IAMUtil.getCurrentTokenType().name():null;
	}
	
	/**
	 * Checks roles from broadest to narrowest: super admin, then account administrator, then
	 * developer on the app's resource. Anyone else gets SHARED_USER. Example: an account
	 * administrator who is also a developer gets ADMIN, because that check comes first.
	 */
	public ValidationException.UserRole getCurrentUserRole(Long appId) 
	{
		try
		{
			Long loginUserId = AppCreatorAuthUtil.getUserID(AppCreatorUtil.getLoginUserZuid());
			
			MetaManagerBean manager = MetaManagerBeanImpl.getInstance();
			ZCAccountUsers zcAccountUsers = ZCAccountUsers.getInstance();
			// The resource is loaded before the admin checks. If looking up appId throws, the
			// catch below returns SHARED_USER even for a super admin.
			ZCAppResource resource = manager.getResource(appId);
			
			if(zcAccountUsers.isSuperAdmin(loginUserId))
			{
				return ValidationException.UserRole.SUPER_ADMIN;
			}
			else if(zcAccountUsers.isAccountAdministrator(loginUserId))
			{
				return ValidationException.UserRole.ADMIN;
			}
			else if(resource.isDeveloper(loginUserId))
			{
				return ValidationException.UserRole.DEVELOPER;
			}
			return ValidationException.UserRole.SHARED_USER;
		}
		catch(Exception exception)
		{
			LOGGER.log(Level.SEVERE, exception.getMessage(), exception);
		}
		return ValidationException.UserRole.SHARED_USER;
	}	
	  @Override
	    public boolean isC6Account() {
	        return SpaceUtil.isC6Account();
    }
	 @Override
	 public String generateRemoteUserIPSignature() throws Exception 
	 {
		 return IAMUtil.generateRemoteUserIPSignature(IAMUtil.getCurrentRequest());
	 }


	/**
	 * Resolves apiLinkName to an IAM service id, then asks IAM whether the ISC ticket is valid for
	 * that service, the scope and the given ZUID or ZSOID.
	 */
	@Override
	public boolean isTicketValid(String iscTicket, String apiLinkName, String iscScope, Long zuidOrzsoid)
			throws Exception {
		int serviceId = IAMProxy.getInstance().getServiceAPI().getService(apiLinkName).getServiceId();
		return IAMProxy.getInstance().getAuthAPI().isValidISCTicket(iscTicket, zuidOrzsoid, iscScope, serviceId, true);
	}

	@Override
	public boolean isPortalUserFromZuid(Long zuid) throws Exception {
		return ClientPortalUtil.isPortalUserFromZuid(zuid);
	}	
	
	 /**
	  * Takes the application from AuthUtil's variables, loads its metadata and returns its
	  * customer portal id. Both the variables and a portal entity must be present, since neither
	  * is null-checked.
	  */
	 public Long getPortalId() throws Exception 
	 {
		Variables variables  = AuthUtil.variables.get();
        Long appId = variables.getApplication().getAppId();
        ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(appId);
		Customer_Portals portalObj = app.getCustomerPortalEntity();
		return portalObj.getPortalId();
	 }
}
