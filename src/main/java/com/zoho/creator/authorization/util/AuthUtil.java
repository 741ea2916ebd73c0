/*
 * Decides, request by request, whether the logged-in person may reach an application, and if so
 * makes sure they have a MyUsers row in the account. Request state lives in the thread-local
 * variables holder. One of the init methods must fill it before any method that calls
 * variables.get() runs. The check-and-update methods read login, scope and application from it and
 * write the resolved user id and name back into its Login. Once access is established, each of
 * them asks isUserNewToOrg and, on true, forwards through redirectToJoinorg; the joinorg action
 * later finishes the join and redirects only to a checked host. The remaining methods are
 * domain-restriction checks and counts, developer-scope lookups and small email helpers.
 */
package com.zoho.creator.authorization.util;

import com.adventnet.appcreator.bean.ZohoCreatorBean;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.BusinessUtil;
import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.appcreator.util.DomainUtil;
import com.adventnet.appcreator.util.SpaceUtil;
import com.adventnet.db.api.RelationalAPI;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.DataSet;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.iam.Group;
import com.adventnet.iam.IAMException;
import com.adventnet.iam.IAMProxy;
import com.adventnet.iam.OrgAPI;
import com.adventnet.iam.OrgDomain;
import com.adventnet.mfw.bean.BeanUtil;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Persistence;
import com.adventnet.persistence.Row;
import com.adventnet.persistence.WritableDataObject;
import com.zoho.accounts.AccountsConstants;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.api.ApiUtil;
import com.zoho.creator.authorization.Variables;
import com.zoho.creator.authorization.user.CreatorUser;
import com.zoho.creator.authz.internal.helper.ScreenNameGeneratorImpl;
import com.zoho.creator.authz.user.User;
import com.zoho.creator.config.util.PropertiesUtil;
import com.zoho.creator.edit.util.ShareUtil;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.entitymodel.appcreator.Installed_Packages;
import com.zoho.creator.entitymodel.appcreator.MyUsers;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.PublicUserMetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCAccount;
import com.zoho.creator.metaobject.ZCAppResource;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.ZCClientApplication;
import com.zoho.creator.metaobject.ZCShare;
import com.zoho.creator.metaobject.ZCUsers;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;
import com.zoho.creator.packages.v2.util.PackageUtil;
import com.zoho.creator.pricing.Limit;
import com.zoho.creator.pricing.UpdatePlanImpl;
import com.zoho.creator.pricing.util.FeatureUtil;
import com.zoho.creator.pricing.wrapper.ZCPlanMeta;
import com.zoho.creator.tempuserdetails.TempUserDetailsUtil;
import com.zoho.security.threadlocal.ZSecThreadLocal;
import com.zoho.zohoone.ZohoOneAPIUtil;
import com.zoho.zohoone.vo.ZohoOneOrg;

import java.net.URL;
import java.net.URLDecoder;
import java.sql.Connection;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.RequestDispatcher;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang.math.NumberUtils;
import org.apache.struts2.ServletActionContext;
import org.json.JSONObject;

public class AuthUtil 
{
	private static final Logger LOGGER = Logger.getLogger(AuthUtil.class.getName());
	public static final String ACCOUNT_STATUS = "accountstatus";
	public static final String LICENSE_STATUS = "licensestatus";
	
	public static final String APPACCESS = "appaccess";
	public static final String APPEDITACCESS = "appeditaccess";
	public static final String FORMACCESS = "formaccess";
	public static final String REPORTACCESS = "reportaccess";
	public static final String PAGEACCESS = "pageaccess";
	public static final String ADDRECORD = "addrecord";
	public static final String VIEWRECORD = "viewrecord";
	public static final String EDITRECORD = "editrecord";
	public static final String DELETERECORD = "deleterecord";
	public static final String COMPONENTACCESS = "componentaccess";

	/**
	 * ZUIDs of placeholder users. checkPublicUser looks up the MyUsers row whose ZUID is
	 * PUBLIC_USER_ZID, and the domain checks look up the row with DOMAIN_USER_ZID.
	 * redirectToJoinorg also falls back to PUBLIC_USER_ZID as the scope when a screen name does
	 * not resolve.
	 */
	public static final long PUBLIC_USER_ZID = -100;
	public static final long DOMAIN_USER_ZID = -101;
	public static final long APP_USER_ZID = -102;
	public static final long APP_CUSTOMER_ZID = -103;
	public static final String PUBLIC_USER_NAME = "Public";
	public static final String DOMAIN_USER_NAME = "domain";

	public static final String PUBLIC_USER_EMAILID = DataModelConstants.PUBLIC_USER_EMAILID;		
	public static final String DOMAIN_USER_EMAILID = DataModelConstants.DOMAIN_USER_EMAILID;
	public static final String APP_USER_EMAILID = DataModelConstants.APP_USER_EMAILID;
	public static final String APP_CUSTOMER_EMAILID = DataModelConstants.APP_CUSTOMER_MAILID;
	
	/**
	 * Values written to MyUsers.STATUS when a user row is created, and matched against
	 * MyAppUsers.STATUS by the domain counts. A new row gets STATUS_INACTIVE when the plan's user
	 * cap is already reached.
	 */
	public static final String STATUS_ACTIVE = "Active";
	public static final String STATUS_INACTIVE = "InActive";
	public static final String STATUS_DELETED = "Deleted";
	
	/**
	 * Redirect target that joinorg sets just before it returns "redirect", exposed through
	 * getLocation. Unlike everything else here it is per instance, so it only carries meaning on
	 * the action instance handling that request.
	 */
	protected String location = null;
	
	public String getLocation() {
		return location;
	}

	/**
	 * Per-thread request state shared by most methods here. variables.get() returns null until one
	 * of the init methods has run on this thread, and most callers dereference it directly, so
	 * initialisation must come first.
	 */
	public static ThreadLocal<Variables> variables = new ZSecThreadLocal();
	
	/**
	 * Returns true when any of three request parameters marks the request as coming from the CRM
	 * service. Either fromService or servicename equals, ignoring case, the CRM service value
	 * checked below, or frameorigin contains the configured crmUrl domain. A null request or any
	 * exception yields false, and only negative results are logged.
	 */
	public static boolean isRequestFromCRM(HttpServletRequest request) {
		boolean isFromCRM = false;
		try {
			if(request != null) {
				String fromService = request.getParameter("fromService");
				String frameorigin = request.getParameter("frameorigin");
				String serviceName = request.getParameter("servicename");
				isFromCRM = (fromService != null && fromService.equalsIgnoreCase("ZohoCRM")) || (frameorigin != null && frameorigin.contains(PropertiesUtil.ZCProperties.getQualifiedDomainName("crmUrl"))) || (serviceName != null && serviceName.equalsIgnoreCase("ZohoCRM"));
				if(!isFromCRM) {
					LOGGER.log(Level.INFO, "isrequestFromCRM :: false - RequestURL - {0,e}",new Object[]{request.getRequestURL()});
				}
			}
		} catch(Exception ex) {
			LOGGER.log(Level.SEVERE, "Excception occured in checking isrequestFromCRM, Exp - ", ex);	
		}
		return isFromCRM;
	}
	
	/**
	 * Marks the request for the join page and forwards to joinorg.jsp with the attributes that
	 * page and joinorg() read. These are redirect (the request URL without its first "/app/"),
	 * sharedBy (the ZUID resolved from the first path segment, as a string) and appLinkName. For
	 * V2 API requests the method just returns, leaving only the redirectToJoinOrg attribute set.
	 */
	public static void redirectToJoinorg(HttpServletRequest request, HttpServletResponse response) throws Exception
	{
		request.setAttribute("redirectToJoinOrg", "true");
		String requestURI = request.getRequestURI();
		String requestUrl = request.getRequestURL().toString();
        String apiGroup = (String) request.getAttribute("apiGroup");
        if(!ApiUtil.isNewV2Request(apiGroup)) { // new V2 API requests skip the joinorg redirection
        	requestUrl = requestUrl.replaceFirst("/app/", "/");
            requestURI = requestURI.replaceFirst("/app/", "");
            request.setAttribute("redirect", requestUrl);
            // After the first "/app/" is removed, a URI like /app/owner/myapp/form/x becomes
            // owner/myapp/form/x. Splitting it gives segment 0 as a screen name and segment 1 as
            // an app link name.
            String[] arguments = requestURI.split("/");
            // A screen name that resolves to no ZUID falls back to PUBLIC_USER_ZID (-100) as the
            // scope. getZuidFromScreenName is called twice: once to test, once for the value.
            Long scope = AppCreatorUtil.getZuidFromScreenName(arguments[0]) != null ? AppCreatorUtil.getZuidFromScreenName(arguments[0]) : PUBLIC_USER_ZID;
            String sharedBy = scope.toString();
            // appLinkName is kept only when an application with that link name exists under this
            // scope; otherwise null is passed to the page.
            String appLinkName = AppCreatorUtil.getAppDetailsForAppLinkName(arguments[1], sharedBy) != null ? arguments[1] : null;
            request.setAttribute("sharedBy", sharedBy);
            request.setAttribute("appLinkName", appLinkName);
            RequestDispatcher disp = request.getSession().getServletContext().getRequestDispatcher("/app/page/jsp/joinorg.jsp");
            disp.forward(request, response);
        } else {
        		LOGGER.log(Level.SEVERE,"Skipping joinorg for APIs, zuid:: {0} requestURI - {1}",new Object[]{AppCreatorUtil.getLoginUserZuid(),requestURI});
        	}
	}

	/**
	 * Builds the request's Variables from the request and params and binds it to this thread. It
	 * also exposes the same object as request attribute ZC-VARIABLES.
	 */
	public static void initPublicVariables(HttpServletRequest request,Map<String,String> params)throws Exception{
		variables.set(new Variables(request,params));
		request.setAttribute("ZC-VARIABLES",variables.get());
	}
	
	/**
	 * Variant without a request, for callers that already hold the variable values as an ordered
	 * map; nothing is put on a request.
	 */
	public static void initPublicVariables(LinkedHashMap<String,String> variableInfo)throws Exception{
		variables.set(new Variables(variableInfo));
	}
	
	/**
	 * Scope id of the current thread's Variables; throws NullPointerException when no Variables
	 * have been initialised on this thread.
	 */
	public static Long getScopeId(){
		return variables.get().getScope().getScopeId();
	}
	
	/**
	 * A numeric argument is read as a space id and anything else as a screen name, so "12345" goes
	 * to getZCUsersBySpaceId(12345L). Returns null when no user record matches.
	 */
	public static Long getScopeId(String scopeName) throws Exception {
		ZCUsers scopeObj = null;
		if(NumberUtils.isNumber(scopeName)) {
			scopeObj = PublicUserMetaManagerBeanImpl.getInstance().getZCUsersBySpaceId((Long.parseLong(scopeName)));   
		}
		else {
			scopeObj = PublicUserMetaManagerBeanImpl.getInstance().getZCUsersByScreenName(scopeName);
		}
		return (scopeObj != null ? scopeObj.getSpaceId() : null);
	}
	
	/**
	 * Memoises the developer scope id in the thread's Variables. The first call resolves it from
	 * the current space and app link name and stores it with setServiceCreator; later calls read
	 * it back from the service creator object. If storing fails, the failure is only logged and
	 * the computed value is still returned.
	 */
	public static Long getDeveloperScopeId() {
		Long devScopeID = null;
		if(variables.get().getServiceCreator() != null) {
			devScopeID = variables.get().getServiceCreator().getDeveloperScopeId();
		} else {
			devScopeID = getDeveloperScopeId(AppCreatorUtil.getZohoSpaceId(),variables.get().getApplication().getAppLinkName());
			try {
				variables.get().setServiceCreator(devScopeID, variables.get().getApplication().getAppLinkName());
			} catch (Exception e) {
				LOGGER.log(Level.SEVERE,"Exception occured while setting serviceCreator object in variable:",e);
			}
		}
		return devScopeID;
	}
	
	public static String getAppLinkName() {
		return variables.get().getApplication().getAppLinkName();
	}
	
	public static boolean isPlatform() {
		return DataModelConstants.IS_PLATFORM_SERVER;
	}
	/**
	 * True when the current space's user record is flagged as a service creator client account.
	 * Any exception, including one from a missing record, gives false.
	 */
	public static boolean isServiceClient() { 
		try {
			ZCUsers serviceUser = PublicUserMetaManagerBeanImpl.getInstance().getZCUsersBySpaceId(AppCreatorUtil.getZohoSpaceId());
			return serviceUser.isServiceCreatorClientAccount();
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE,e.getMessage(),e);
		}
		return false;
	}
	/**
	 * Same lookup as isServiceClient, but tests the platform client account flag; exceptions give
	 * false.
	 */
	public static boolean isNonZohoServiceClient(){
		try {
			ZCUsers serviceUser = PublicUserMetaManagerBeanImpl.getInstance().getZCUsersBySpaceId(AppCreatorUtil.getZohoSpaceId());
			return serviceUser.isServiceCreatorPlatformClientAccount();
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE,e.getMessage(),e);
		}
		return false;
	}
	/**
	 * Resolves the developer's scope for an app in a service client space, handling client
	 * accounts only. If the client app lists installed packages, the first package's developer
	 * account is returned. Otherwise the app id is mapped to the developer app id and then to its
	 * scope through PackageUtil. Returns null for non-client accounts and on any exception, which
	 * is logged without its stack trace.
	 */
	public static Long getDeveloperScopeId(Long scopeId,String appLinkName) {
		try {
			LOGGER.log(Level.SEVERE," Fetching DevScopeID from DB::::ClinetScopeID::::{0}::::appLinkName::::{1,e}",new String[]{scopeId.toString(),appLinkName});
			ZCUsers zcuser = PublicUserMetaManagerBeanImpl.getInstance().getZCUsersBySpaceId(scopeId);
			if(zcuser.isServiceCreatorClientAccount()) {
				ZohoCreatorBean zcBean = (ZohoCreatorBean) BeanUtil.lookup("ZohoCreatorBean",scopeId.toString());
				ZCClientApplication zcclientapp = zcBean.getClientApplication(zcBean.getApplication(appLinkName).getApplicationId());
				if(zcclientapp.getInstalledPackages().hasNext()) {
					return ((Installed_Packages)zcclientapp.getInstalledPackages().next()).getDeveloperAccount();
				} else {
					// Fallback when no installed package is found: the application is fetched
					// through MetaManagerBeanImpl for the current context instead of through
					// zcBean.
					Long appId = MetaManagerBeanImpl.getInstance().getApplication(appLinkName).getApplicationId();
					Long devAppId = PackageUtil.getDeveloperAppId(appId);
					return PackageUtil.getDeveloperScopeId(devAppId);
				}
			} else {
				LOGGER.log(Level.SEVERE,"Unable to fetch developerScopeID, not a service Client account");
			}
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE," Exception occured while Fetching DevScopeID from DB");
		}
		return null;
	}
	
	/**
	 * Returns the text after the last '@'. Without an '@', lastIndexOf gives -1, so substring(0)
	 * returns the whole string; a null argument throws.
	 */
	public static String getDomainName(String emailId){
		int index = emailId.lastIndexOf("@");
		return emailId.substring(index+1);		
	}

	/**
	 * Compares domains ignoring case, so the same domain in different letter case matches. A null
	 * on either side gives false rather than an exception.
	 */
	public static boolean isSameDomain(String emailId1, String emailId2){
		if(emailId1 != null && emailId2 != null){
			return getDomainName(emailId1).equalsIgnoreCase(getDomainName(emailId2));	
		}
		return false;
	}
	
	/**
	 * Collects the ZGIDs of the user's personal IAM groups in iteration order. IAM failures
	 * propagate as IAMException.
	 */
	public static List<Long> getGroupList(Long zuid) throws IAMException
	{
		List<Long> groupIdList = new ArrayList<Long>();
	    Iterator<Group> groupIterator = IAMProxy.getInstance().getUserAPI().getUserPersonalGroupsIterator(zuid);
	    while (groupIterator.hasNext())
	    {
	       groupIdList.add(groupIterator.next().getZGID());
	    }
	    return groupIdList;
	}

	/**
	 * Masks the local part of an address for logging: up to three leading characters stay and the
	 * rest before the last '@' become asterisks. A nine-character local part keeps three
	 * characters and gets six asterisks, followed by the unchanged '@' and domain; a two-character
	 * local part gets no asterisks. Input without '@', or with '@' first, gives domainIndex 0 and
	 * comes back unchanged. Null comes back as null, and any failure returns the input.
	 */
	public static String getTrimmedEmail(String emailId)
    {
		String trimmedEmail = emailId;
		if(emailId != null){
			try
			{
				int domainIndex = emailId.lastIndexOf('@') > 0 ? emailId.lastIndexOf('@') : 0;
				int firstCharsTrim = domainIndex < 3 ? domainIndex : 3;
				trimmedEmail = emailId.substring(0, firstCharsTrim) + StringUtils.repeat("*", emailId.substring(firstCharsTrim, domainIndex).length()) + emailId.substring(domainIndex);
			}
			catch (Exception ex) {
				LOGGER.log(Level.SEVERE, "TRIM_EMAIL_EXCEPTION :: Exception in trimming email " + ex.getMessage(), ex);
			}
		}
		
        return trimmedEmail;
    }
	
	/**
	 * Decides whether the login user must see the join page before using an org space. It only
	 * acts when the scope is an org of space type 1 or 8, the URI is not already /joinorg, and the
	 * request is neither from the CRM nor an internal PDF. A user found by ZUID, or failing that
	 * by email, whose row is INVITED and Active returns true, except in space type 8, where the
	 * invitation is accepted automatically and false is returned. An email with no row returns
	 * true; every other case returns false.
	 */
	public static boolean isUserNewToOrg(HttpServletRequest request, String emailId) throws Exception
	{
		MetaManagerBeanImpl.getInstance();
		ZCAccountUsers zcAccountUsers = ZCAccountUsers.getInstance();

		Long spaceId = AppCreatorUtil.getZohoSpaceId();
		ZohoCreatorBean zohoCreatorBean = (ZohoCreatorBean) BeanUtil.lookup("ZohoCreatorBean", spaceId.toString());

		boolean isOrg = variables.get().getScope().isOrg();
		// Short-circuit evaluation keeps the space-type lookups from running for non-org scopes.
		boolean scopeCheck = isOrg && (1 == SpaceUtil.getSpaceType(spaceId) || 8 == SpaceUtil.getSpaceType(spaceId));
		boolean requestCheck = !request.getRequestURI().endsWith("/joinorg") && !isRequestFromCRM(request) && !variables.get().isInternalPDF();

		if(requestCheck && scopeCheck)
		{
			Long zuid = Long.valueOf(AppCreatorUtil.getLoginUserZuid());
			Long userIdFromZuid = zcAccountUsers.getUserIdFromZuid(zuid);
			Long userIdFromEmailId = null;

			if(userIdFromZuid != null)
			{
				MyUsers myUsers = zcAccountUsers.getMyUserEntity(userIdFromZuid);
				
				if(myUsers != null)
				{
					// Portal users never go to the join page, whatever their invitation state.
					if(myUsers.getRole().equals(ZCAccountUsers.UserRoles.PORTAL_USER.getIntValue()))
					{
						return false;
					}
					
					// When the login email differs from the stored one, the primary email is
					// refreshed from the ZUID. The checks below still use the myUsers entity read
					// before that refresh.
					if(!emailId.equals(myUsers.getEmailId()))
					{
						LOGGER.log(Level.SEVERE, "App Access Issue :: Primary Email Update :: Email Id from MyUsers :: {0} , ZUID :: {1}", new Object[]{myUsers.getEmailId(), zuid});
						zohoCreatorBean.updatePrimaryEmail(zuid);
					}

					// Only a pending invitation on an active row leads to the join page or
					// auto-acceptance. For example, INVITED with status InActive falls through to
					// the final false.
					if(myUsers.getConfirmationStatus().equals("INVITED") && myUsers.getStatus().equals("Active"))
					{
						if(8 == SpaceUtil.getSpaceType(spaceId))
						{
							LOGGER.log(Level.SEVERE, " Auto confirming user in DevZone account. EmailId :: {0} , ZUID :: {1}", new Object[]{emailId, zuid});
							zohoCreatorBean.acceptInvitation(emailId);

							return false;
						}
						else
						{
							return true;
						}
					}
				}
			}
			else
			{
				// No MyUsers row exists for the ZUID, so the email decides. An email with no row
				// at all counts as new and returns true.
				userIdFromEmailId = zcAccountUsers.getUserIdFromEmailid(emailId);

				if(userIdFromEmailId == null)
				{
					return true;
				}
				else
				{
					// Unlike the ZUID branch, there is no portal-user check and no email refresh
					// here; the invitation test is the same.
					MyUsers myUsers = ZCAccountUsers.getInstance().getMyUserEntity(userIdFromEmailId);
					
					if(myUsers.getConfirmationStatus().equals("INVITED") && myUsers.getStatus().equals("Active"))
					{
						if(8 == SpaceUtil.getSpaceType(spaceId))
						{
							LOGGER.log(Level.SEVERE, " Auto confirming user in DevZone account. EmailId :: {0} , ZUID :: {1}", new Object[]{emailId, zuid});
							zohoCreatorBean.acceptInvitation(emailId);

							return false;
						}
						else
						{
							return true;
						}
					}
				}
			}
		}

		return false;
	}

	/**
	 * Grants access when the app is shared with any of the login user's personal IAM groups, after
	 * mapping them to account group ids. A user who must join is forwarded and false is returned.
	 * Otherwise, outside /joinorg, an existing inactive user is denied, and a user without a
	 * MyUsers row is created as an invited org user whose status depends on the plan's user limit.
	 * Either way the Login in Variables receives the user id and name, even when access ends up
	 * denied.
	 */
	public static boolean checkAndUpdateGroupUser(HttpServletRequest request,HttpServletResponse response)throws Exception{
		boolean isAppAccessible = false;
			MetaManagerBean mmbi = MetaManagerBeanImpl.getInstance();
			Variables.Application application = AuthUtil.variables.get().getApplication();
			ZCShare zcshare = mmbi.getZCShare(application.getAppId());
			ZCAccount zcaccount = mmbi.getAccount(); 
			Variables variables = AuthUtil.variables.get();
			Variables.Login login = variables.getLogin();
			Variables.Scope scope = variables.getScope();
		   	
			isAppAccessible = zcshare.isAppAccessibleToGroups(zcaccount.getZCGroupIdsFromZohoGroupIds(AuthUtil.getGroupList(login.getLoginZuid())));  
			if(isAppAccessible){
				String emailId = login.getLoginEmail();
				// Limit and active count are read before any row is built; a limit of -1 turns off
				// the cap check below.
				int totalUsersCount = (int)ZCPlanMeta.getInstance().getMaxLimit(Limit.USERS);
				int activeUsersCount = TempUserDetailsUtil.getActiveUsersCount();
				Persistence myPersistence = ZohoCreatorUtil.getPersistence();
				// Must run before any row is written, so a user being sent to the join page is not
				// created here.
				if(isUserNewToOrg(request, emailId))
				{
					redirectToJoinorg(request, response);
					return false;
				}
				if(!request.getRequestURI().endsWith("/joinorg")) {
					Long loginUserId;
					String generatedName;
					// Presence and activity are checked by email, but the existing user's id is
					// taken from the Login already held in Variables.
					if(ZCAccountUsers.getInstance().isUserPresent(emailId)){
						if(!ZCAccountUsers.getInstance().isUserActive(emailId)){
							isAppAccessible =  false;
						}
						loginUserId = login.getLoginUserId();
						generatedName = ZCAccountUsers.getInstance().getUserName(loginUserId);
					}
					else
					{
						CreatorUser user = login.getIAMUser();
						generatedName = CreatorIAMUtil.getUserName(user,emailId);
						LOGGER.log(Level.SEVERE,"USERNAME_PERSIST CHECK_AND_UPDATE_GROUP_USER :: {0,e} ZUID :: {1} EMAIL :: {2,e}",new Object[]{generatedName, user.getZuid(), emailId});
						
                        LOGGER.log(Level.SEVERE, "MYUSER_PERSISTS CHECK_AND_UPDATE_GROUP_USER :: Email - {0,e}, Scope - {1}", new Object[]{getTrimmedEmail(emailId), scope != null ? scope.getScopeId(): null});

						Row myUserRow = new Row("MyUsers");
						myUserRow.set("USER_NAME",generatedName);
						myUserRow.set("FIRST_NAME", user.getFirstName());
						myUserRow.set("LAST_NAME", user.getLastName());
						myUserRow.set("EMAIL_ID", emailId);
						// NAME is generated from the email, separately from USER_NAME, which comes
						// from the IAM user.
						myUserRow.set("NAME", ScreenNameGeneratorImpl.getInstance().generatePersonalizedUserName(emailId));
						myUserRow.set("ZUID", user.getZuid());
						myUserRow.set("IAM_ZUID", user.getZuid());
						myUserRow.set("ROLE",User.RoleInDB.ORG_USER.getIntValue());
						myUserRow.set("REGISTRY_ID",ShareSettingsUtil.getUserRegistryId());
						myUserRow.set("ZC_ACCOUNT_ID", mmbi.getAccount().getAccountId()); 
						myUserRow.set("CREATED_DATETIME",System.currentTimeMillis());
						myUserRow.set("MODIFIED_DATETIME",System.currentTimeMillis());
						// The new user would be one past the cap: a limit of 10 with 10 active
						// users gives 11 > 10, so the row is stored InActive and access is
						// refused. With 9 active users, 10 > 10 is false and the row is stored
						// Active.
						if(totalUsersCount != -1 && (activeUsersCount + 1) > totalUsersCount) {
							myUserRow.set("STATUS", STATUS_INACTIVE);
							myUserRow.set("USER_STATUS", User.ActivityStatus.INACTIVE.getIntStatus());
							isAppAccessible =  false;
						}else {
							myUserRow.set("STATUS", STATUS_ACTIVE);
							myUserRow.set("USER_STATUS", User.ActivityStatus.ACTIVE.getIntStatus());
						}
						// Both the text and the numeric confirmation columns mark the new user as
						// invited.
						myUserRow.set("CONFIRMATION_STATUS",User.InvitationStatus.INVITED.getValue());
						myUserRow.set("USER_CONFIRMATION_STATUS",User.InvitationStatus.INVITED.getIntStatus());
						DataObject dobj = new WritableDataObject();
						dobj.addRow(myUserRow);
						// When the current space has a service org, its membership is updated from
						// the row's ZUID, ROLE and STATUS before the row is persisted.
						if(SpaceUtil.getCurrentServiceOrg() != null) {
							SpaceUtil.addOrUpdateServiceOrgMember(Long.parseLong(myUserRow.get("ZUID") + ""),Integer.parseInt(myUserRow.get("ROLE") + ""), myUserRow.get("STATUS")+"");
						}
						myPersistence.add(dobj);
						// USER_ID is read from the same Row after the add call and becomes the
						// login user id.
						loginUserId = (Long)myUserRow.get("USER_ID");
					}
					login.setLoginUserId(loginUserId);
					login.setLoginName(generatedName);
				}
			}
		return isAppAccessible;
	}

	/**
	 * Access for anonymous visitors: true only when a MyUsers row with ZUID PUBLIC_USER_ZID exists
	 * and the app's share grants that user access.
	 */
	public static boolean checkPublicUser()throws Exception{
		boolean isAppAccessible = false;
		MetaManagerBean mmbi = MetaManagerBeanImpl.getInstance();
		Long publicUserId = ZCAccountUsers.getInstance().getUserIdFromZuid(AuthUtil.PUBLIC_USER_ZID);
		if(publicUserId != null){
			isAppAccessible = mmbi.getZCShare(variables.get().getApplication().getAppId()).isAppAccessibleToUser(publicUserId);
		}
		return isAppAccessible;
	}
 
	/**
	 * Domain-wide sharing. The placeholder user with DOMAIN_USER_ZID must have access through the
	 * app's share, and the login email must share the super admin's domain. After that, the
	 * join-page check, inactive-user denial, creation of a missing MyUsers row under the user
	 * limit, and the Login update follow checkAndUpdateGroupUser.
	 */
	public static boolean checkAndUpdateDomainUser(HttpServletRequest request,HttpServletResponse response)throws Exception{
		boolean isAppAccessible = false;
		MetaManagerBean mmbi = MetaManagerBeanImpl.getInstance();
		Variables variables = AuthUtil.variables.get();
		Variables.Login login = variables.getLogin();
		Variables.Scope scope = variables.getScope();
		String emailId = login.getLoginEmail();
		Persistence myPersistence = ZohoCreatorUtil.getPersistence();
		int totalUsersCount = (int)ZCPlanMeta.getInstance().getMaxLimit(Limit.USERS);
		int activeUsersCount = TempUserDetailsUtil.getActiveUsersCount();
		Long domainUserId = ZCAccountUsers.getInstance().getUserIdFromZuid(AuthUtil.DOMAIN_USER_ZID);
		if(domainUserId != null)
		{
			Variables.Application application = AuthUtil.variables.get().getApplication();
			ZCShare zcshare = mmbi.getZCShare(application.getAppId());
			isAppAccessible = zcshare.isAppAccessibleToUser(domainUserId);
			if(isAppAccessible)
			{
				// The domain match replaces the share result: a login on the admin's domain, in
				// any letter case, keeps access, and any other domain loses it.
				isAppAccessible = isSameDomain(ZCAccountUsers.getInstance().getSuperAdminEmail(), login.getLoginEmail());
				if(isAppAccessible) {
					if(isUserNewToOrg(request, emailId))
					{
						redirectToJoinorg(request, response);
						return false;
					}

					if(!request.getRequestURI().endsWith("/joinorg")) {
						if(ZCAccountUsers.getInstance().isUserPresent(emailId)){
							if(!ZCAccountUsers.getInstance().isUserActive(emailId)){
								isAppAccessible =  false;
							}
							// For an existing user the id already in Login is kept and only the
							// display name is looked up.
							login.setLoginUserId(login.getLoginUserId());
							login.setLoginName(ZCAccountUsers.getInstance().getUserName(login.getLoginUserId()));
						}
						else
						{
							Row myUserRow = new Row("MyUsers");
							CreatorUser user = login.getIAMUser();
							String generatedName = CreatorIAMUtil.getUserName(user,emailId);
							LOGGER.log(Level.SEVERE,"USERNAME_PERSIST CHECK_AND_UPDATE_DOMAIN_USER :: {0,e} ZUID :: {1} EMAIL :: {2,e}",new Object[]{generatedName, user.getZuid(), login.getLoginEmail()});

                            LOGGER.log(Level.SEVERE, "MYUSER_PERSISTS CHECK_AND_UPDATE_DOMAIN_USER :: Email - {0,e}, Scope - {1}", new Object[]{getTrimmedEmail(emailId), scope != null ? scope.getScopeId() : null});

							myUserRow.set("USER_NAME",generatedName);
							myUserRow.set("FIRST_NAME",user.getFirstName());
							myUserRow.set("LAST_NAME", user.getLastName());
							myUserRow.set("EMAIL_ID", login.getLoginEmail());
							myUserRow.set("NAME", ScreenNameGeneratorImpl.getInstance().generatePersonalizedUserName(login.getLoginEmail()));
							myUserRow.set("ZUID", user.getZuid());
							myUserRow.set("IAM_ZUID", user.getZuid());
							myUserRow.set("ROLE",User.RoleInDB.ORG_USER.getIntValue());
							myUserRow.set("REGISTRY_ID",ShareSettingsUtil.getUserRegistryId());
							myUserRow.set("ZC_ACCOUNT_ID", mmbi.getAccount().getAccountId());
							myUserRow.set("CREATED_DATETIME",System.currentTimeMillis());
							myUserRow.set("MODIFIED_DATETIME",System.currentTimeMillis());
							if(totalUsersCount != -1 && (activeUsersCount + 1) > totalUsersCount) {
								myUserRow.set("STATUS", STATUS_INACTIVE);
								myUserRow.set("USER_STATUS", User.ActivityStatus.INACTIVE.getIntStatus());
								isAppAccessible =  false;
							}else {
								myUserRow.set("STATUS", STATUS_ACTIVE);
								myUserRow.set("USER_STATUS", User.ActivityStatus.ACTIVE.getIntStatus());
							}
							myUserRow.set("CONFIRMATION_STATUS",User.InvitationStatus.INVITED.getValue());
							myUserRow.set("USER_CONFIRMATION_STATUS",User.InvitationStatus.INVITED.getIntStatus());
							DataObject dobj = new WritableDataObject();
							dobj.addRow(myUserRow);
							if(SpaceUtil.getCurrentServiceOrg() != null) {
								SpaceUtil.addOrUpdateServiceOrgMember(Long.parseLong(myUserRow.get("ZUID") + ""),Integer.parseInt(myUserRow.get("ROLE") + ""), myUserRow.get("STATUS")+"");
							}
							myPersistence.update(dobj);
							login.setLoginUserId((Long) myUserRow.get("USER_ID"));
							login.setLoginName(generatedName);
						}
					}
				}
			}
		}

		return isAppAccessible;
	}

	// same as checkAndUpdateDomainUser, but checks the app resource instead of the share for the domain user
	public static boolean checkAndUpdateDomainUserInOrg(HttpServletRequest request,HttpServletResponse response)throws Exception{
		boolean isAppAccessible = false;
		MetaManagerBean mmbi = MetaManagerBeanImpl.getInstance();
		ZCAccountUsers zcAccountUsers = ZCAccountUsers.getInstance();
		Variables.Login login = variables.get().getLogin();
		String emailId = login.getLoginEmail();
		Persistence myPersistence = ZohoCreatorUtil.getPersistence();
		// Limit and count are kept as long here, without the int cast used in
		// checkAndUpdateGroupUser and checkAndUpdateDomainUser.
		long totalUsersCount = ZCPlanMeta.getInstance().getMaxLimit(Limit.USERS);
		long activeUsersCount = TempUserDetailsUtil.getActiveUsersCount();
		Long domainUserId = ZCAccountUsers.getInstance().getUserIdFromZuid(AuthUtil.DOMAIN_USER_ZID);
		if(domainUserId != null)
		{
			// Access requires the placeholder domain user to be present in the application's
			// resource, followed by a domain match between the admin and login emails. A missing
			// placeholder row leaves access false.
			if(mmbi.getApplication(variables.get().getApplication().getAppId()).getResource().isUserPresent(domainUserId))
			{
				isAppAccessible = isSameDomain(zcAccountUsers.getSuperAdminEmail(), login.getLoginEmail());

			}
		}
		// From here the flow matches checkAndUpdateDomainUser, including the user-limit check for
		// a newly created row.
		if(isAppAccessible) {
			if(isUserNewToOrg(request, emailId))
			{
				redirectToJoinorg(request, response);
				return false;
			}
			if(!request.getRequestURI().endsWith("/joinorg")) {
				if(zcAccountUsers.isUserPresent(emailId)){
					if(!zcAccountUsers.isUserActive(emailId)){
						isAppAccessible =  false;
					}
					login.setLoginUserId(login.getLoginUserId());
					login.setLoginName(ZCAccountUsers.getInstance().getUserName(login.getLoginUserId()));
				}
				else
				{
					Row myUserRow = new Row("MyUsers");
					CreatorUser user = login.getIAMUser();
					String generatedName = CreatorIAMUtil.getUserName(user,emailId);
					LOGGER.log(Level.SEVERE,"USERNAME_PERSIST CHECK_AND_UPDATE_DOMAIN_USER_IN_ORG :: {0,e} ZUID :: {1} EMAIL :: {2,e}",new Object[]{generatedName, user.getZuid(), emailId});

					myUserRow.set("USER_NAME",generatedName);
					myUserRow.set("FIRST_NAME",user.getFirstName());
					myUserRow.set("LAST_NAME", user.getLastName());
					myUserRow.set("EMAIL_ID", login.getLoginEmail());
					myUserRow.set("NAME", ScreenNameGeneratorImpl.getInstance().generatePersonalizedUserName(login.getLoginEmail()));
					myUserRow.set("ZUID", user.getZuid());
					myUserRow.set("IAM_ZUID", user.getZuid());
					myUserRow.set("ROLE", User.RoleInDB.ORG_USER.getIntValue());
					myUserRow.set("REGISTRY_ID",ShareSettingsUtil.getUserRegistryId());
					myUserRow.set("ZC_ACCOUNT_ID", mmbi.getAccount().getAccountId());
					myUserRow.set("CREATED_DATETIME",System.currentTimeMillis());
					myUserRow.set("MODIFIED_DATETIME",System.currentTimeMillis());
					if(totalUsersCount != -1 && (activeUsersCount + 1) > totalUsersCount) {
						myUserRow.set("STATUS", STATUS_INACTIVE);
						myUserRow.set("USER_STATUS", User.ActivityStatus.INACTIVE.getIntStatus());
						isAppAccessible = false;
					}else {
						myUserRow.set("STATUS", STATUS_ACTIVE);
						myUserRow.set("USER_STATUS", User.ActivityStatus.ACTIVE.getIntStatus());
					}
					myUserRow.set("CONFIRMATION_STATUS",User.InvitationStatus.INVITED.getValue());
					myUserRow.set("USER_CONFIRMATION_STATUS", User.InvitationStatus.INVITED.getIntStatus());

					DataObject dobj = new WritableDataObject();
					dobj.addRow(myUserRow);
					if(SpaceUtil.getCurrentServiceOrg() != null) {
						SpaceUtil.addOrUpdateServiceOrgMember(Long.parseLong(myUserRow.get("ZUID") + ""), Integer.parseInt(myUserRow.get("ROLE") + ""), myUserRow.get("STATUS")+"");
					}
					// The row is added first, then its USER_ID is read back for the Login.
					myPersistence.add(dobj);
					login.setLoginUserId((Long) myUserRow.get("USER_ID"));
					login.setLoginName(generatedName);
				}
			}
		}

		return isAppAccessible;
	}

	/**
	 * Grants access when the group that ShareUtil reports for the login user on this app exists in
	 * the app's resource. It then runs the same join-page, creation and activity steps as the
	 * other check-and-update methods.
	 */
	public static boolean checkAndUpdateGroupUserInOrg(HttpServletRequest request,HttpServletResponse response)throws Exception{
		boolean isAppAccessible = false;
		MetaManagerBean mmbi = MetaManagerBeanImpl.getInstance();
		ZCAccountUsers zcAccountUsers = ZCAccountUsers.getInstance();
		Variables.Login login = variables.get().getLogin();
		String emailId = login.getLoginEmail();
		Long groupUserId = ShareUtil.getCurrentUserGroupId(variables.get().getApplication().getAppId());
		if(mmbi.getApplication(variables.get().getApplication().getAppId()).getResource().isMyAppGroupExists(groupUserId))
		{
			isAppAccessible = true;

		}
		if(isAppAccessible) {
			if(isUserNewToOrg(request, emailId))
			{
				redirectToJoinorg(request, response);
				return false;
			}
			if(!request.getRequestURI().endsWith("/joinorg")) {
				// Limit and active count are only read when a new row has to be created, just
				// before the cap comparison.
				if(!zcAccountUsers.isUserPresent(emailId)) {
					Persistence myPersistence = ZohoCreatorUtil.getPersistence();
					long totalUsersCount = ZCPlanMeta.getInstance().getMaxLimit(Limit.USERS);

					Row myUserRow = new Row("MyUsers");
					CreatorUser user = login.getIAMUser();
					String generatedName = CreatorIAMUtil.getUserName(user,emailId);
					LOGGER.log(Level.SEVERE,"USERNAME_PERSIST CHECK_AND_UPDATE_GROUP_USER_IN_ORG :: {0,e} ZUID :: {1} EMAIL :: {2,e}",new Object[]{generatedName, user.getZuid(), emailId});

					myUserRow.set("USER_NAME",generatedName);
					myUserRow.set("FIRST_NAME",user.getFirstName());
					myUserRow.set("LAST_NAME", user.getLastName());
					myUserRow.set("EMAIL_ID", login.getLoginEmail());
					myUserRow.set("NAME", ScreenNameGeneratorImpl.getInstance().generatePersonalizedUserName(login.getLoginEmail()));
					myUserRow.set("ZUID", user.getZuid());
					myUserRow.set("IAM_ZUID", user.getZuid());
					myUserRow.set("ROLE", User.RoleInDB.ORG_USER.getIntValue());
					myUserRow.set("REGISTRY_ID",ShareSettingsUtil.getUserRegistryId());
					myUserRow.set("ZC_ACCOUNT_ID", mmbi.getAccount().getAccountId());
					myUserRow.set("CREATED_DATETIME",System.currentTimeMillis());
					myUserRow.set("MODIFIED_DATETIME", System.currentTimeMillis());
					long activeUsersCount = TempUserDetailsUtil.getActiveUsersCount();
					if(totalUsersCount != -1 && (activeUsersCount + 1) > totalUsersCount) {
						myUserRow.set("STATUS", STATUS_INACTIVE);
						myUserRow.set("USER_STATUS", User.ActivityStatus.INACTIVE.getIntStatus());
						isAppAccessible = false;
					}else {
						isAppAccessible = true;
						myUserRow.set("STATUS", STATUS_ACTIVE);
						myUserRow.set("USER_STATUS", User.ActivityStatus.ACTIVE.getIntStatus());
					}
					myUserRow.set("CONFIRMATION_STATUS",User.InvitationStatus.INVITED.getValue());
					myUserRow.set("USER_CONFIRMATION_STATUS",User.InvitationStatus.INVITED.getIntStatus());

					DataObject dobj = new WritableDataObject();
					dobj.addRow(myUserRow);
					// Here the row is persisted before the service org membership update, the
					// reverse of the order in the other creation paths.
					myPersistence.add(dobj);
					if(SpaceUtil.getCurrentServiceOrg() != null) {
						SpaceUtil.addOrUpdateServiceOrgMember(Long.parseLong(myUserRow.get("ZUID") + ""), Integer.parseInt(myUserRow.get("ROLE") + ""), myUserRow.get("STATUS")+"");
					}
					login.setLoginUserId((Long) myUserRow.get("USER_ID"));
					login.setLoginName(generatedName);
				} 
				else {
					// An existing but inactive user is denied, yet still gets id and name set in
					// Login.
					if(!zcAccountUsers.isUserActive(emailId)) {
						isAppAccessible =  false;
					}
					login.setLoginUserId(login.getLoginUserId());
					login.setLoginName(ZCAccountUsers.getInstance().getUserName(login.getLoginUserId()));
				}
			}
		}

		return isAppAccessible;
	}

	/**
	 * Struts action that completes joining. It decodes the redirectUrl parameter and takes
	 * sharedBy from the attribute set by redirectToJoinorg, or else from the thread's scope. It
	 * then updates the share status and returns "redirect" with location set. The redirect is
	 * accepted only when its host is the configured creator server name or a new live domain;
	 * otherwise, and whenever sharedBy stays null, an exception is thrown.
	 */
	public String joinorg() throws Exception
	{
		HttpServletRequest request = ServletActionContext.getRequest();
		String redirectURL = URLDecoder.decode(request.getParameter("redirectUrl"),"UTF-8");
		Variables variables = AuthUtil.variables.get();
		String sharedBy = (String)request.getAttribute("sharedBy"); 
		if( sharedBy == null && variables != null){
			sharedBy = variables.getScope().getScopeId().toString();
		}
		boolean isNewLive = false; 
		String reqUrl = request.getRequestURL().toString();
		// isNewLive is true when the request came through the live app domain or the rebranded
		// live server. On-premise setups redirecting to an admin dashboard or dashboard URL are
		// the exception.
		if(reqUrl.contains(DataModelConstants.CREATOR_APP_LIVEDOMAIN) || reqUrl.contains(BusinessUtil.getRebrandValForKey("creatorliveserver"))) {
			isNewLive = true; 
			if(ZohoCreatorUtil.IS_ONPREMISE && (redirectURL.contains("/admindashboard") || redirectURL.contains("/dashboard"))){
				isNewLive = false;
			}
		}
		if(sharedBy != null)
		{
			// sharedBy must be a numeric space id here, or Long.parseLong throws.
			Long spaceId = Long.parseLong(sharedBy);
			// For spaces that SpaceUtil.isC6Account accepts, the pending user is also confirmed in
			// the org returned by getZohoOneOrg, using the current user's primary email. Failures
			// are logged and joining continues.
			if(SpaceUtil.isC6Account(spaceId)) {
				CreatorUser user = CreatorIAMUtil.getCurrentUser();
				
				LOGGER.log(Level.INFO, "C6 Account Join Org");
				ZohoOneOrg zoOrg = ZohoOneAPIUtil.getZohoOneOrg(AccountsConstants.ServiceOrgType.CREATOR.getType(), spaceId);
				
				if (zoOrg != null) {
					LOGGER.log(Level.INFO, "C6 Account Join Org ZOne Org {0}", zoOrg);
					JSONObject confirmPendingUserResponse = null;
					try {
						confirmPendingUserResponse = ZohoOneAPIUtil.confirmPendingUser(zoOrg, "creator", spaceId, user.getPrimaryEmail(), null);
						LOGGER.log(Level.SEVERE, "C6 Account Join Org confirmPendingUser {0}", confirmPendingUserResponse);
					} catch (Exception e) {
						LOGGER.log(Level.SEVERE, "C6 Account Join Org - Exception occurred in C6 Accept invite", e);
					}
				}
			}
			
			// The status update runs before the redirect host is validated, so it takes effect
			// even when the method then throws.
			com.adventnet.appcreator.util.ShareUtil.statusUpdate(isNewLive, sharedBy);
			URL url = new URL(redirectURL);
			String host = url.toURI().getHost();
			// On-premise URLs with an explicit port are compared as host:port, since URL.getPort()
			// is -1 only when no port is given; elsewhere the port is ignored.
			if(ZohoCreatorUtil.IS_ONPREMISE && url.getPort() != -1){
				host = host + ":" + url.getPort();//No I18N
			}
			if(host.equals(BusinessUtil.getRebrandValForKey("creatorservername")) || DomainUtil.isNewLiveDomain(host))//No I18N
			{
				this.location = redirectURL;
				return "redirect";
			}
			else
			{
				LOGGER.log(Level.SEVERE, "<<INSIDE AUTHUTIL>> ERROR WHILE FETCHING HOST FROM REDIRECTURL!!");
				throw new Exception("Exception in fetching host from redirecturl");
			}			
		}
		LOGGER.log(Level.SEVERE, "<<INSIDE AUTHUTIL>> <<SHAREDBY IS NULL>> REDIRECTING TO DASHBOARD!!");
		throw new Exception("Exception in joinorg java - SharedBy is null from redirectUrl");
	}
	
	/**
	 * Returns the ZUID of the first MyUsers row matching the ROLE criterion built with value 1.
	 * Returns null when no row is found or the query fails.
	 */
	public static Long getSuperAdminZuid() {
		try {
			SelectQuery query = new SelectQueryImpl(new Table("MyUsers"));
			query.addSelectColumn(new Column("MyUsers", "USER_ID"));
			query.addSelectColumn(new Column("MyUsers", "ZUID"));
			Criteria userCriteria = ZCCriteria.get(new Column("MyUsers", "ROLE"), 1, 0);
			query.setCriteria(userCriteria);
			Persistence pers = AppCreatorUtil.getPersistence();
			DataObject dobj = pers.get(query);
			if(dobj == null || dobj.isEmpty()) {
				return null;
			}
			Row row = dobj.getRow("MyUsers");
			if(row == null) {
				return null;
			}
			LOGGER.log(Level.INFO, "Admin Zuid :: {0}",new Object[]{row.get("ZUID")});
			return (Long)row.get("ZUID");
			
		}catch(Exception ex) {
			LOGGER.log(Level.SEVERE, "Exception while getting Isczuid", ex);
			return null;
		}
	}

	/**
	 * Components that are views or reports both count here; lookup errors are logged and give
	 * false.
	 */
	public static final boolean isReport(ZCApplication app, Long componentId) {
		try {
			return app.getAppComponentsDetails().isView(componentId) || app.getAppComponentsDetails().isReport(componentId);
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE,e.getMessage(),e);
		}
		return false;
	}
	
	/**
	 * Returns the entered addresses that are secondary emails of some IAM user. Each matched
	 * user's comma-separated email list is added to a set and that user's primary address removed,
	 * then the set is intersected with the input. The result follows HashSet order, not input
	 * order.
	 */
	public static List<String> getSecondaryEmails(String[] emails) {
		
		List<String> enteredEmails =  Arrays.asList(emails);
		List<CreatorUser> users = CreatorIAMUtil.getUsersByEmailId(emails);
		Set<String> secUserEmailSet = new HashSet<String>();
		
		for(CreatorUser user: users) {
			List<String> secEmailsList = new ArrayList<String>();
			secEmailsList = Arrays.asList(user.getEmailIds().split(","));
			secUserEmailSet.addAll(secEmailsList);										
			secUserEmailSet.remove(user.getPrimaryEmail());
		}		
		List<String> secUserEmailsList = new ArrayList<String>(secUserEmailSet);
		secUserEmailsList.retainAll(enteredEmails);
		return secUserEmailsList;		
	}
	
	public static List<String> getMismatchDomainEmails(String[] emails,String adminDomain) {
		List<String> enteredEmails =  new ArrayList<String>();
		enteredEmails.addAll(Arrays.asList(emails));
		enteredEmails.removeIf(email -> DataModelConstants.ZC_EMAIL_IDS.contains(email) || email.substring(email.lastIndexOf('@')+1).equals(adminDomain));
		return enteredEmails;
	}
	
	/**
	 * Dev or local setups always pass. Otherwise the super admin's IAM org id is read: -1 gives
	 * false, and any other id gives true only when one of the org's domains equals the admin's
	 * email domain and is verified. Exceptions give false.
	 */
	public static boolean isAdminDomainVerified() {
		try {
			if(PropertiesUtil.StaticResource.getIsDevSetup() || DataModelConstants.ZC_SETUPNAME.equals("local")) {
				return true;
			}
			MetaManagerBeanImpl.getInstance();
			ZCAccountUsers zcAccountUsers = ZCAccountUsers.getInstance();
			String adminEmail = zcAccountUsers.getSuperAdminEmail();
			CreatorUser user = CreatorIAMUtil.getUserByEmailId(adminEmail);
			String adminDomain = AuthUtil.getDomainName(adminEmail);
			Long zOID = user.getZoid();

	        OrgAPI oAPI = IAMProxy.getInstance().getOrgAPI();
	        
	        if(zOID == -1) {
	        	return false;
	        }
	        List<OrgDomain> orgDomainList = oAPI.getAllOrgDomain(zOID);
	        return orgDomainList.stream().anyMatch(orgDomain -> orgDomain.getDomainName().equals(adminDomain) && orgDomain.isVerified());
		}
		catch(Exception ex) {
			LOGGER.log(Level.SEVERE, ex.getMessage(), ex);
			return false;
		}
	}

	public static boolean isDomainRestrictionFeatureAllowedForAccount()throws Exception
	{
		return isDomainRestrictionFeatureAllowedForAccount(null);
	}
	
	public static boolean isDomainRestrictionFeatureAllowedForAccount(String sharedBy)throws Exception
	{
		// The feature with id 530 is read from the plan of the space named by sharedBy when one is
		// given, otherwise from the current space. The space-type test always uses the current
		// space.
		boolean isDomainResFeatureEnabled = (sharedBy != null) ? UpdatePlanImpl.getInstance(sharedBy).isFeaturePropertyEnabled(530):FeatureUtil.isFeatureEnabled(530);
		return (isDomainResFeatureEnabled &&
				(1 == SpaceUtil.getSpaceType(AppCreatorUtil.getZohoSpaceId()) || 
						5 == SpaceUtil.getSpaceType(AppCreatorUtil.getZohoSpaceId())));
	}
	
	/**
	 * The tab shows only when the feature is allowed, the super admin and the app owner share a
	 * domain, and the login user is one of the two.
	 */
	public static boolean isDomainRestrictionTabVisible(Long appId)throws Exception {
		if(isDomainRestrictionFeatureAllowedForAccount()) {
			MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
			ZCAccountUsers zcAccountUsers = ZCAccountUsers.getInstance();
			String adminEmail = zcAccountUsers.getSuperAdminEmail();
			String loginUserEmail = AppCreatorUtil.getLoginUserEmail();
			ZCAppResource zcAppResource = mmb.getApplication(appId).getResource();
			Long appOwnerUserId = zcAppResource.getApplicationOwner().getUserId();
			String appOwnerEmail = zcAccountUsers.getMyUserEntity(appOwnerUserId).getEmailId();
			// isAdminDomainVerified runs here for logging only; its result does not affect the
			// return value.
			LOGGER.log(Level.INFO,"isAdminDomainVerified - "+isAdminDomainVerified());
			if((isSameDomain(adminEmail, appOwnerEmail)) && (adminEmail.equals(loginUserEmail) || appOwnerEmail.equals(loginUserEmail)))
			{
				return true;
			}
		}
		
		return false;
	}
	
	/**
	 * Counts MyAppUsers rows for the app joined to MyUsers. The filters are an email pattern built
	 * as "*@" plus adminDomain, the ROLE value "4", the ZC_EMAIL_IDS list and Active status. Each
	 * filter's comparison mode is the numeric code passed to ZCCriteria.get. Returns 0 when no row
	 * comes back or on any error.
	 */
	public static Integer getDiffDomainAppUsersCnt(Long appId,String adminDomain) {
		DataSet ds = null;
		Connection con = null;
		try {
			SelectQuery adminDomainAppUsers = new SelectQueryImpl(new Table("MyAppUsers"));
			adminDomainAppUsers.addSelectColumn(new Column("MyAppUsers", "MYAPPUSER_ID").count());
			adminDomainAppUsers.addJoin(new Join("MyAppUsers", "MyUsers", new String[] { "USER_ID" }, new String[] { "USER_ID" }, 1));
			Criteria cri = (ZCCriteria.get(new Column("MyUsers","EMAIL_ID"),"*@"+adminDomain,3))
					.and(ZCCriteria.get(new Column("MyAppUsers","APPLICATION_ID"), appId , 0))
					.and(ZCCriteria.get(new Column("MyUsers","ROLE"), "4" , 6))
					.and(ZCCriteria.get(new Column("MyUsers","EMAIL_ID"), DataModelConstants.ZC_EMAIL_IDS.toArray() , 9));
					cri = cri.and(ZCCriteria.get(new Column("MyAppUsers", "STATUS"), STATUS_ACTIVE, 0));
			adminDomainAppUsers.setCriteria(cri );
			con = RelationalAPI.getInstance().getConnection();
			ds = RelationalAPI.getInstance().executeQuery(adminDomainAppUsers, con);
			if(ds.next()) {
				return ((Integer)ds.getValue(1)).intValue();
			}
		}
		catch(Exception ex) {
			LOGGER.log(Level.SEVERE, ex.getMessage(), ex);
		}
		finally {
			// The DataSet is closed before the connection it was read from; each close failure is
			// logged separately, so the other close still runs.
			if(ds != null) {
				try {
					ds.close();
				}
				catch(Exception e) {
					LOGGER.log(Level.SEVERE, "Exception while closing DataSet ", e);
				}
			}
			if(con != null) {
				try {
					con.close();
				}
				catch(Exception e) {
					LOGGER.log(Level.SEVERE, "Exception while closing Connection ", e);
				}
			}	
		}

		return 0;
	}
	
	/**
	 * Same count over User_Applications, without a status filter. When the app has no
	 * User_Applications row at all, the count query is skipped and 0 is returned.
	 */
	public static Integer getDiffDomainShareTabUsersCnt(Long appId,String adminDomain) {
		DataSet ds = null;
		Connection con = null;
		try {
			Criteria appCri = ZCCriteria.get(new Column("User_Applications","APPLICATION_ID"), appId , 0);
			if(AppCreatorUtil.getPersistence().get("User_Applications",appCri).isEmpty() == false) {
				SelectQuery diffDomainAppUsers = new SelectQueryImpl(new Table("User_Applications"));
				diffDomainAppUsers.addSelectColumn(new Column("User_Applications", "USER_ID").count());
				diffDomainAppUsers.addJoin(new Join("User_Applications", "MyUsers", new String[] { "USER_ID" }, new String[] {  "USER_ID"  }, 1));
				Criteria cri = (ZCCriteria.get(new Column("MyUsers","EMAIL_ID"),"*@"+adminDomain,3))
						.and(appCri)
						.and(ZCCriteria.get(new Column("MyUsers","ROLE"), "4" , 6))
						.and(ZCCriteria.get(new Column("MyUsers","EMAIL_ID"), DataModelConstants.ZC_EMAIL_IDS.toArray() , 9));

				diffDomainAppUsers.setCriteria(cri );
				con = RelationalAPI.getInstance().getConnection();
				ds = RelationalAPI.getInstance().executeQuery(diffDomainAppUsers, con);
				if(ds.next()) {
					return ((Integer)ds.getValue(1)).intValue();
				}	
			}
		}
		catch(Exception ex) {
			LOGGER.log(Level.SEVERE, ex.getMessage(), ex);
		}
		finally {
			if(ds != null) {
				try {
					ds.close();
				}
				catch(Exception e) {
					LOGGER.log(Level.SEVERE, "Exception while closing DataSet ", e);
				}
			}
			if(con != null) {
				try {
					con.close();
				}
				catch(Exception e) {
					LOGGER.log(Level.SEVERE, "Exception while closing Connection ", e);
				}
			}	
		}
		
		return 0;
	}
	
	/**
	 * Same count as getDiffDomainAppUsersCnt, further limited through a Profiles join to the
	 * profile named Developer.
	 */
	public static Integer getDiffDomainDevUsersCnt(Long appId,String adminDomain) {
		DataSet ds = null;
		Connection con = null;
		try {
			SelectQuery adminDomainAppUsers = new SelectQueryImpl(new Table("MyAppUsers"));
			adminDomainAppUsers.addSelectColumn(new Column("MyAppUsers", "MYAPPUSER_ID").count());
			adminDomainAppUsers.addJoin(new Join("MyAppUsers", "MyUsers", new String[] { "USER_ID" }, new String[] {  "USER_ID"  }, 1));
			adminDomainAppUsers.addJoin(new Join("MyAppUsers", "Profiles", new String[] { "PROFILE_ID" }, new String[] {  "PROFILE_ID"  }, 1));
			Criteria cri = (ZCCriteria.get(new Column("MyUsers","EMAIL_ID"),"*@"+adminDomain,3))
					.and(ZCCriteria.get(new Column("MyAppUsers","APPLICATION_ID"), appId , 0))
					.and(ZCCriteria.get(new Column("MyUsers","ROLE"), "4" , 6))
					.and(ZCCriteria.get(new Column("MyUsers","EMAIL_ID"), DataModelConstants.ZC_EMAIL_IDS.toArray() , 9));
					cri = cri.and(ZCCriteria.get(new Column("MyAppUsers", "STATUS"), STATUS_ACTIVE, 0));
					cri = cri.and(ZCCriteria.get(new Column("Profiles", "NAME"),"Developer" , 0));
			adminDomainAppUsers.setCriteria(cri );

			con = RelationalAPI.getInstance().getConnection();
			ds = RelationalAPI.getInstance().executeQuery(adminDomainAppUsers, con);
			if(ds.next()) {
				return ((Integer)ds.getValue(1)).intValue();
			}
		}
		catch(Exception ex) {
			LOGGER.log(Level.SEVERE, ex.getMessage(), ex);
		}
		finally {
			if(ds != null) {
				try {
					ds.close();
				}
				catch(Exception e) {
					LOGGER.log(Level.SEVERE, "Exception while closing DataSet ", e);
				}
			}
			if(con != null) {
				try {
					con.close();
				}
				catch(Exception e) {
					LOGGER.log(Level.SEVERE, "Exception while closing Connection ", e);
				}
			}	
		}
		return 0;
	}
	
	/**
	 * Fetches the matching users with their MyAppUsers ids and emails, using the same filters as
	 * getDiffDomainAppUsersCnt. An empty result and any error both return null, never an empty
	 * DataObject.
	 */
	public static DataObject getOtherDomainAppUserDobj(Long appId,String domain) {
		try {
			SelectQuery adminDomainAppUsers = new SelectQueryImpl(new Table("MyUsers"));
			List<Column> colms = new ArrayList<>();
			colms.add(new Column("MyUsers", "USER_ID"));
			colms.add(new Column("MyAppUsers", "MYAPPUSER_ID"));
			colms.add(new Column("MyUsers", "EMAIL_ID"));
			adminDomainAppUsers.addSelectColumns(colms);
			adminDomainAppUsers.addJoin(new Join("MyUsers", "MyAppUsers", new String[] { "USER_ID" }, new String[] { "USER_ID"  }, 2));

			Criteria cri = (ZCCriteria.get(new Column("MyUsers","EMAIL_ID"),"*@"+domain,3))
					.and(ZCCriteria.get(new Column("MyAppUsers","APPLICATION_ID"), appId , 0))
					.and(ZCCriteria.get(new Column("MyUsers","ROLE"), "4" , 6))
					.and(ZCCriteria.get(new Column("MyUsers","EMAIL_ID"), DataModelConstants.ZC_EMAIL_IDS.toArray() , 9));
					cri = cri.and(ZCCriteria.get(new Column("MyAppUsers", "STATUS"), STATUS_ACTIVE, 0));
			adminDomainAppUsers.setCriteria(cri );
			DataObject dobj =  AppCreatorUtil.getPersistence().get(adminDomainAppUsers);
			if(dobj.isEmpty()) {
				return null;
			}
			return dobj;
		}
		catch(Exception ex) {
			LOGGER.log(Level.SEVERE, ex.getMessage(), ex);
			
			return null;
		}
	}
	
	/**
	 * Allows access when domain restriction is off for the app or the current space is not of type
	 * 1. Otherwise the login user passes as a portal user, as one of the ZC_EMAIL_IDS addresses,
	 * or by sharing the super admin's domain. Errors deny access.
	 */
	public static boolean isAppAccessibleForLoginEmail(Long appId) {
		
		try {
			MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
			ZCAccountUsers zcAccountUsers = ZCAccountUsers.getInstance();
			if(!mmb.getApplication(appId).isDomainRestrictionEnabled() || (1 != SpaceUtil.getSpaceType(AppCreatorUtil.getZohoSpaceId())))
			{
				return true;
			}
			else {
				String adminEmail = zcAccountUsers.getSuperAdminEmail();
				String loginUserEmail = AppCreatorUtil.getLoginUserEmail();
				Long loginUserZuid = Long.valueOf(AppCreatorUtil.getLoginUserZuid());
				if(zcAccountUsers.isPortalUser(zcAccountUsers.getUserIdFromZuid(loginUserZuid)) || //for portals
						DataModelConstants.ZC_EMAIL_IDS.contains(loginUserEmail) ||
						(isSameDomain(loginUserEmail, adminEmail)))
				return true;
				else return false;
			}		
		}
		catch(Exception ex) {
			LOGGER.log(Level.SEVERE, ex.getMessage(), ex);
			return false;
		}

	}

	/**
	 * Initialises the thread's Variables from a developer scope, app link name and form link name
	 * without any request.
	 */
	public static void initPublicVariablesEDiscovery(Long developerScopeId, String appLinkName, String formLinkName)
			throws Exception {
		variables.set(new Variables(developerScopeId, appLinkName, formLinkName));
	}
	
	/**
	 * True only when an IAM user exists for the ZUID and its primary email is verified; an unknown
	 * ZUID gives false.
	 */
	public static boolean isAccountConfirmed(Long zuid) {
		CreatorUser creatorUser = CreatorIAMUtil.getUserByZuid(zuid);
        return creatorUser != null ? creatorUser.isPrimaryEmailVerified(): false;
    }

	/**
	 * Super admins of spaces that SpaceUtil.isC6Account accepts, and account administrators,
	 * always pass. Otherwise the login user must be an administrator or developer of the
	 * application.
	 */
	public static boolean isUsersPermissionEditAccessPermitted(Long applicationId) 
			throws Exception {
		String loginUserZuid = AppCreatorUtil.getLoginUserZuid();
		MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
		ZCAccountUsers zcAccountUsers = ZCAccountUsers.getInstance();

		Long loginUserId = zcAccountUsers.getUserIdFromZuid(Long.valueOf(loginUserZuid));
		if((SpaceUtil.isC6Account() && zcAccountUsers.isSuperAdmin(loginUserId)) || zcAccountUsers.isAccountAdministrator(loginUserId)) {
			return true;
		}
		ZCAppResource zcAppResource = mmb.getApplication(applicationId).getResource();
		if(zcAppResource.isAdministratorOrDeveloper(loginUserId)) {
			return true;
		}
		return false;
		
	}
}
