/*
 * Implements IEClientAccountsInfo by handing each request to the IAM proxy, IAM utilities and the
 * app-creator helpers. The token methods read the current HTTP request for the caller's address
 * and user agent. When no request is bound to the thread, they send the marker "FromSchedule"
 * instead. The org refresh-token methods first work out an org type number and an account kind
 * from the API link name, then pass both to the OAuth API. The access-token methods instead take
 * an existing refresh token. The other methods answer role, membership, portal and service-org
 * email questions for the current login or application context.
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
import com.adventnet.iam.VOMap;
import com.adventnet.iam.security.SecurityUtil;
import com.zoho.accounts.AccountsConstants;
import com.zoho.creator.authorization.Variables;
import com.zoho.creator.authorization.util.AuthUtil;
import com.zoho.creator.authz.helper.AppUserHelper;
import com.zoho.creator.authz.internal.helper.AppUserHelperImpl;
import com.zoho.creator.authz.user.AppUser;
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
import java.util.Arrays;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;

public class IEClientAccountsInfoImpl implements IEClientAccountsInfo
{
    private static final Logger LOGGER = Logger.getLogger(IEClientAccountsInfoImpl.class.getName());
    /**
     * A single shared helper instance, used only by getCurrentUserRole for the app-maintainer
     * permission checks.
     */
    private static AppUserHelper appUserHelper = AppUserHelperImpl.getInstance();
    @Override
    public String generateISCTicket(String[] scopes, String message) throws Exception {
	    // Builds the ticket from the current login ticket and the current request's remote
	    // address. There is no null check on the request here, so this must run inside a request,
	    // unlike the token methods below.
	    return IAMProxy.getInstance().getAuthAPI().generateISCTicket(IAMUtil.getCurrentTicket(), scopes, message, IAMUtil.getCurrentRequest().getRemoteAddr());
    }
    
    public String generateISCTicket(String apiLinkName,String scope,String message) throws Exception
	{
		return IAMProxy.getInstance().getAuthAPI().generateISCTicket(IAMUtil.getCurrentTicket(),apiLinkName, scope, message, IAMUtil.getCurrentRequest().getRemoteAddr());
	}

    @Override
    public String generateOrgOAuthRefreshToken(String clientID, Long soid, String[] scopes, String apiLinkName) throws Exception {
    	// If resolving the type throws, the exception is logged and rethrown, so no token call
    	// is made.
    	int soidType = -1;
    	OAuthToken.ZIDType accType = null;
    	try 
		{
			// For this link name the org type is fixed to BOOKS and the kind to service org. The
			// soid is not looked up at all.
			if("zohocheckout".equals(apiLinkName))
			{
				soidType = AccountsConstants.OrgType.BOOKS.getType();
				accType = OAuthToken.ZIDType.SERVICEORG;
			}
			else if("transmail".equals(apiLinkName))
			{
				// Looks up the soid as an org of type TRANSMAILSORG. If one exists, the link
				// name's service-org type is used; otherwise the link name's app-account type is
				// used.
				ServiceOrg serviceOrg = IAMProxy.getInstance().getServiceOrgAPI().getServiceOrg(AccountsConstants.OrgType.TRANSMAILSORG.getType(), soid);
				if(serviceOrg != null)
				{
					soidType = AccountsConstants.OrgType.getServiceOrgType(apiLinkName).getType();
					accType = OAuthToken.ZIDType.SERVICEORG;
				}
				else
				{
					soidType = AccountsConstants.OrgType.getAppAccountOrgType(apiLinkName).getType();
					accType = OAuthToken.ZIDType.APPACCOUNT;
				}
			}
			else
			{
				// For any other name, the service-org type is preferred and the app-account type
				// is the fallback. If neither lookup matches, getType is called on null, and the
				// resulting exception is logged and rethrown by the catch below.
				if(AccountsConstants.OrgType.getServiceOrgType(apiLinkName) != null)
				{
					soidType = AccountsConstants.OrgType.getServiceOrgType(apiLinkName).getType();
					accType = OAuthToken.ZIDType.SERVICEORG;
				}
				else
				{
					soidType = AccountsConstants.OrgType.getAppAccountOrgType(apiLinkName).getType();
					accType = OAuthToken.ZIDType.APPACCOUNT;
				}
			}
		} 
    	catch (Exception e) 
    	{
    		LOGGER.log(Level.SEVERE,"IEClientAccountsInfoImpl :: Error while fetching soidType for apiLinkName :: {0}", apiLinkName);
    		throw e;
		} 
		// The request is null when the call does not come from a servlet request, for example a
		// scheduled run. In that case both the address and the user agent become "FromSchedule".
		HttpServletRequest request = IAMUtil.getCurrentRequest();
		String remoteAddress = request!=null ? request.getRemoteAddr() : "FromSchedule";
		String userAgent = request!=null ? request.getHeader("user-agent") : "FromSchedule";
		LOGGER.log(Level.SEVERE, "IEClientAccountsInfoImpl :: generateOrgOAuthRefreshToken for apiLinkName :: {0} :: soid :: {1} :: soidType :: {2} :: accType :: {3}", new Object[]{apiLinkName, soid, soidType, accType});
	    // Argument order here is clientID, soid, accType, soidType. The ByOAuthToken variant below
	    // orders them differently, so keep each call matched to its own API.
	    return IAMProxy.getInstance().getOAuthAPI().generateOrgOAuthRefreshToken(clientID, soid, accType, soidType, scopes, apiLinkName, remoteAddress, userAgent);
    }

    @Override
    public String generateOrgOAuthRefreshTokenByOAuthToken(String clientID, Long soid, String[] scopes, String apiLinkName) throws Exception
    {
    	// Resolves the type the same way as generateOrgOAuthRefreshToken, with the same handling
    	// on failure.
    	int soidType = -1;
    	OAuthToken.ZIDType accType = null;
    	try 
		{
			if("zohocheckout".equals(apiLinkName))
			{
				soidType = AccountsConstants.OrgType.BOOKS.getType();
				accType = OAuthToken.ZIDType.SERVICEORG;
			}
			else if("transmail".equals(apiLinkName))
			{
				ServiceOrg serviceOrg = IAMProxy.getInstance().getServiceOrgAPI().getServiceOrg(AccountsConstants.OrgType.TRANSMAILSORG.getType(), soid);
				if(serviceOrg != null)
				{
					soidType = AccountsConstants.OrgType.getServiceOrgType(apiLinkName).getType();
					accType = OAuthToken.ZIDType.SERVICEORG;
				}
				else
				{
					soidType = AccountsConstants.OrgType.getAppAccountOrgType(apiLinkName).getType();
					accType = OAuthToken.ZIDType.APPACCOUNT;
				}
			}
			else
			{
				if(AccountsConstants.OrgType.getServiceOrgType(apiLinkName) != null)
				{
					soidType = AccountsConstants.OrgType.getServiceOrgType(apiLinkName).getType();
					accType = OAuthToken.ZIDType.SERVICEORG;
				}
				else
				{
					soidType = AccountsConstants.OrgType.getAppAccountOrgType(apiLinkName).getType();
					accType = OAuthToken.ZIDType.APPACCOUNT;
				}
			}
		} 
    	catch (Exception e) 
    	{
    		LOGGER.log(Level.SEVERE,"IEClientAccountsInfoImpl :: Error while fetching soidType for apiLinkName :: {0}", apiLinkName);
    		throw e;
		} 
    	HttpServletRequest request = IAMUtil.getCurrentRequest();
		String remoteAddress = request!=null ? request.getRemoteAddr() : "FromSchedule";
		String userAgent = request!=null ? request.getHeader("user-agent") : "FromSchedule";
		LOGGER.log(Level.SEVERE, "IEClientAccountsInfoImpl :: generateOrgOAuthRefreshTokenByOAuthToken for apiLinkName :: {0} :: soid :: {1} :: soidType :: {2} :: accType :: {3}", new Object[]{apiLinkName, soid, soidType, accType});
		// This call orders its arguments as accType, soidType, soid, and passes null between
		// scopes and apiLinkName. It returns a map rather than the token itself.
		VOMap<String> responseMap = IAMProxy.getInstance().getOAuthAPI().generateOrgOAuthRefreshTokenByOAuthToken(clientID, accType, soidType, soid, scopes, null, apiLinkName, remoteAddress, userAgent);
		String refreshToken = null;
		// The token is taken only when the status value is the string "true". Any other status
		// makes the method return null instead of throwing.
		if(responseMap.get("status").equals("true")) {
			refreshToken = (String)responseMap.get("refreshToken");
		}
		return refreshToken;
    }

    @Override
    public String generateOrgOAuthAccessToken(String clientID, Long soid, String refreshToken, String apiLinkName) throws Exception
    {
		HttpServletRequest request = IAMUtil.getCurrentRequest();
		String remoteAddress = request!=null ? request.getRemoteAddr() : "FromSchedule";
		String userAgent = request!=null ? request.getHeader("user-agent") : "FromSchedule";
		LOGGER.log(Level.SEVERE, "IEClientAccountsInfoImpl :: generateOrgOAuthAccessToken for apiLinkName :: {0} :: soid :: {1}", new Object[]{apiLinkName, soid});
    	// Uses the same internal access-token call as generateUserOAuthAccessToken, but passes the
    	// service org id in the second argument.
    	return IAMProxy.getInstance().getOAuthAPI().generateInternalOAuthAccessToken(clientID, soid, refreshToken, apiLinkName, remoteAddress, userAgent);
    }
    
    @Override
    public String generateUserOAuthRefreshTokenbyTicket(String clientID, Long loginUserZuid, String[] scopes, String apiLinkName) throws Exception
    {
		HttpServletRequest request = IAMUtil.getCurrentRequest();
		String remoteAddress = request!=null ? request.getRemoteAddr() : "FromSchedule";
		String userAgent = request!=null ? request.getHeader("user-agent") : "FromSchedule";
		LOGGER.log(Level.SEVERE, "IEClientAccountsInfoImpl :: generateUserOAuthRefreshTokenbyTicket for apiLinkName :: {0}",  apiLinkName);
    	// The user-level token needs no org type. Only the login user's zuid and the request
    	// details are passed on.
    	return IAMProxy.getInstance().getOAuthAPI().generateUserOAuthRefreshTokenbyTicket(clientID, loginUserZuid, scopes, apiLinkName, remoteAddress, userAgent);
    }
    
    @Override
    public String generateUserOAuthAccessToken(String clientID, Long loginUserZuid, String refreshToken, String apiLinkName) throws Exception
    {
		HttpServletRequest request = IAMUtil.getCurrentRequest();
		String remoteAddress = request!=null ? request.getRemoteAddr() : "FromSchedule";
		String userAgent = request!=null ? request.getHeader("user-agent") : "FromSchedule";
		LOGGER.log(Level.SEVERE, "IEClientAccountsInfoImpl :: generateUserOAuthAccessToken for apiLinkName :: {0}",  apiLinkName);
    	// Uses the same IAM call as the org access-token method, with the user's zuid where that
    	// method passes the soid.
    	return IAMProxy.getInstance().getOAuthAPI().generateInternalOAuthAccessToken(clientID, loginUserZuid, refreshToken, apiLinkName, remoteAddress, userAgent);
    }
    
    @Override
    public Long getServiceOrgId(String apiLinkName, Long userZuid) throws Exception
    {
    	LOGGER.log(Level.SEVERE, "IEClientAccountsInfoImpl :: OrgOAuthKey :: ServiceOrg Api being called for apiLinkName :: {0}",  apiLinkName);
		// Lists the user's orgs of the service-org type mapped from the link name. It returns the
		// zsoid of the first one in the production environment. The result is null if the list is
		// null, empty, or has no production org.
		List<ServiceOrg> serviceOrgs = IAMProxy.getInstance().getServiceOrgAPI().getAllServiceOrgs(AccountsConstants.OrgType.getServiceOrgType(apiLinkName).getType(), userZuid);
		if(serviceOrgs != null) 
        {
            for(ServiceOrg srvOrg : serviceOrgs) 
            {
            	if(srvOrg.getEnvironment() == AccountsConstants.Environment.PRODUCTION.getasInt())
            	{
            		return srvOrg.getZSOID();
            	}
            }
        }
		return null;
    }
    
	public boolean isUser(Long memberZUID, Long soid)
	{
		boolean isMember = false;
		try
		{
			// Checks membership in an org of the FLOW service-org type. An IAMException is only
			// logged and gives false, so a failed check looks the same as "not a member".
			isMember = IAMProxy.getInstance().getServiceOrgAPI().isMember(AccountsConstants.ServiceOrgType.FLOW.getType(), soid, memberZUID);
		} 
		catch (IAMException e) 
		{
			LOGGER.log(Level.SEVERE, "IEClientAccountsInfoImpl :: Error while checking UserOrg", e);
		}
		return isMember;
	}
	
	public String getCurrentTicket()
	{
		return IAMUtil.getCurrentTicket();
	}
    
    @Override
	public String getISCSignature() throws Exception
	{
    	return SecurityUtil.sign();
	}
    
    public String getRemoteAddr() 
	{
		// Uses the same "FromSchedule" fallback as the token methods when no request is bound.
		return IAMUtil.getCurrentRequest()!=null ? IAMUtil.getCurrentRequest().getRemoteAddr() : "FromSchedule";
	}

	public boolean isCurrentRequestPresent()
	{
		return IAMUtil.getCurrentRequest()!=null;
	}
	
	public String getUserAgent() 
	{
		// There is no null check here, so this needs a bound request. isCurrentRequestPresent can
		// be used to test for one first.
		return IAMUtil.getCurrentRequest().getHeader("user-agent");
	}

	@Override
	public boolean revokeIAMRefreshToken(String refreshToken) 
	{
		return ConnectionUtil.revokeIAMRefreshToken(refreshToken);
	}
	
	@Override
	public boolean revokeIAMToken(String token) 
	{
		return ConnectionUtil.revokeIAMToken(token);
	}

	@Override
	public String getCurrentTokenType() {
		// Returns the token type's enum constant name, or null when the current token type is
		// null.
		return IAMUtil.getCurrentTokenType()!=null ? IAMUtil.getCurrentTokenType().name() : null;
	}

	@Override
	public ValidationException.UserRole getCurrentUserRole(Long appId) {
		// A null appId skips every check and returns ADMIN. Otherwise the roles are tested in
		// order: super admin, account administrator, DEVELOPER maintainer, APP_ADMIN maintainer,
		// and the first match wins. For example, a user who is both account administrator and
		// developer gets ADMIN.
		if(appId != null)
		{
			try
			{
				Long loginUserId = AppCreatorAuthUtil.getUserID(AppCreatorUtil.getLoginUserZuid());
				MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
				ZCAccountUsers zcAccountUsers = ZCAccountUsers.getInstance();
				// The application is loaded before any role test. If that lookup throws, even a
				// super admin falls into the catch and receives SHARED_USER.
				ZCAppResource zcAppResource = mmb.getApplication(appId).getResource();
				if(zcAccountUsers.isSuperAdmin(loginUserId))
				{
					return ValidationException.UserRole.SUPER_ADMIN;
				}
				else if(zcAccountUsers.isAccountAdministrator(loginUserId))
				{
					return ValidationException.UserRole.ADMIN;
				}
				else if(appUserHelper.isAppMaintainer(zcAppResource.getApplicationId(), loginUserId, Arrays.asList(AppUser.AppMaintainerPermission.DEVELOPER)))
				{
					return ValidationException.UserRole.DEVELOPER;
				}
				else if(appUserHelper.isAppMaintainer(zcAppResource.getApplicationId(), loginUserId, Arrays.asList(AppUser.AppMaintainerPermission.APP_ADMIN)))
				{
					return ValidationException.UserRole.APP_ADMIN;
				}
				else
				{
					return ValidationException.UserRole.SHARED_USER;
				}
			}
			catch (Exception exception)
			{
				// Any failure is logged and mapped to SHARED_USER, the last role in the order
				// above, rather than passed to the caller.
				LOGGER.log(Level.SEVERE, exception.getMessage(), exception);
				return ValidationException.UserRole.SHARED_USER;
			}
		}
		return ValidationException.UserRole.ADMIN;
	}

	@Override
	public boolean isC6Account()
	{
		return SpaceUtil.isC6Account();
	}

	@Override
	public String generateRemoteUserIPSignature()throws Exception
	{
		return IAMUtil.generateRemoteUserIPSignature(IAMUtil.getCurrentRequest());
	}
	
	@Override
    public boolean isTicketValid(String iscTicket, String apiLinkName, String iscScope, Long adminZuid) throws Exception
    {
        // Resolves the numeric service id from the link name, then validates the ticket against
        // the admin zuid and scope for that service.
        int serviceId = IAMProxy.getInstance().getServiceAPI().getService(apiLinkName).getServiceId();
        return IAMProxy.getInstance().getAuthAPI().isValidISCTicket(iscTicket, adminZuid, iscScope, serviceId , true);
    }

	@Override
    public boolean isPortalUserFromZuid(Long zuid) throws Exception
    {
		return ClientPortalUtil.isPortalUserFromZuid(zuid);
    }

	@Override
	public Long getPortalId() throws Exception {
		// Reads the thread-bound authorization variables, so an application must already be set
		// for the current thread. The portal comes from that application's customer-portal entity.
		Variables variables = AuthUtil.variables.get();
		Long appId = variables.getApplication().getAppId();
		ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(appId);
		Customer_Portals portalObj = app.getCustomerPortalEntity();
		return portalObj.getPortalId();
	}

    @Override
    public boolean isSuperAdminOrAdministrator() {
        return CommonUtil.isSuperAdminOrAdministrator();
    }


	@Override
	public boolean createServiceOrgEmailIfNotExist(Long zsoid, String emailId, String pwd) throws Exception {
		// Matches with List.contains, which is an exact, case-sensitive string comparison. An
		// address already present is logged and returns false without any add call. With a
		// non-null pwd, the four-argument add is used; otherwise the three-argument form is used.
		List<String> emailList = getServiceOrgEmails(zsoid);
		if (!emailList.contains(emailId)) {
			if (pwd != null) {
				return IAMProxy.getInstance().getServiceOrgAPI().addServiceOrgEmail(
						AccountsConstants.OrgType.CREATOR.getType(), zsoid, emailId, pwd);
			} else {
				return IAMProxy.getInstance().getServiceOrgAPI().addServiceOrgEmail(
						AccountsConstants.OrgType.CREATOR.getType(), zsoid, emailId);
			}
		}
		LOGGER.log(Level.SEVERE,  "IEClientAccountsInfoImpl :: Service org email already exists :: {0} :: for zsoid :: {1}", new Object[] { emailId, zsoid });
		return false;
	}

	@Override
	public List<String> getServiceOrgEmails(Long zsoid) throws Exception {
		// Always queries the CREATOR org type. A null or empty IAM result yields an empty list,
		// never null, so callers such as createServiceOrgEmailIfNotExist can call contains
		// directly.
		List<UserEmail> emailList = IAMProxy.getInstance().getServiceOrgAPI()
				.getServiceOrgEmails(AccountsConstants.OrgType.CREATOR.getType(), zsoid);
		List<String> emailsList = new ArrayList<String>();
		if (emailList != null && !emailList.isEmpty()) {
			for (UserEmail email : emailList) {
				emailsList.add(email.getEmailId());
			}
		}
		return emailsList;
	}

	@Override
	public boolean deleteServiceOrgEmail(Long zsoid, String emailId) throws Exception {
		// A null zsoid or emailId returns false without contacting IAM. Otherwise the result comes
		// from the IAM delete call.
		if ((zsoid != null) && (emailId != null)) {
			LOGGER.log(Level.SEVERE, "IEClientAccountsInfoImpl :: Deleting service org email :: {0} :: for zsoid :: {1}",
					new Object[] { emailId, zsoid });
			return IAMProxy.getInstance().getServiceOrgAPI()
					.deleteServiceOrgEmail(AccountsConstants.OrgType.CREATOR.getType(), zsoid, emailId);
		}
		return false;
	}

	@Override
	public boolean isBookingsAdmin() throws Exception {
		return CommonUtil.isBookingsAdmin();
	}
}
