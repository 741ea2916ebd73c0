/*
 * Struts action methods for the signed-in user's home area. The page methods read the request's
 * HomePageInfo from DashboardUtil.homePageInfo or the current CreatorUser. Each then either sends
 * a redirect and returns null so no result is rendered, or fills view values and returns a result
 * name such as success, error, onboard or developerhome. View values go through addToValueStack,
 * which pushes one shared map onto the Struts value stack on first use. signupSuccess and
 * dashboard redirect to each other depending on whether the user has a space or apps, setupaccount
 * runs the account signup flow before redirecting to a checked target, and getFieldDetails
 * reshapes stored field migration rows from a Cassandra table into names for the view.
 */
package com.zoho.creator.home.common;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.appcreator.util.SnapshotMarkerUtil;
import com.adventnet.appcreator.util.SpaceUtil;
import com.adventnet.iam.IAMProxy;
import com.adventnet.iam.ServiceOrg;
import com.adventnet.iam.security.SecurityUtil;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.zoho.zohoone.ZohoOneCreatorUtil;
import com.datastax.driver.core.Row;
import com.google.common.base.Preconditions;
import com.opensymphony.xwork2.ActionContext;
import com.opensymphony.xwork2.ActionSupport;
import com.opensymphony.xwork2.util.ValueStack;
import com.site24x7.cassandra.query.SelectQuery;
import com.site24x7.framework.cassandra.CassandraResultSet;
import com.site24x7.framework.cassandra.QueryWrapper;
import com.zoho.accounts.AccountsConstants;
import com.zoho.creator.authorization.user.CreatorUser;
import com.zoho.creator.authorization.util.CreatorIAMUtil;
import com.zoho.creator.cassandra.cql.FeatureStatus;
import com.zoho.creator.devzone.util.DevZoneUtil;
import com.zoho.creator.devzone.util.DevZoneWorkspaceUtil;
import com.zoho.creator.edit.util.EnvironmentUtil;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.home.dashboard.ApplicationInfo;
import com.zoho.creator.home.dashboard.DashboardApps;
import com.zoho.creator.home.setup.Workspace;
import com.zoho.creator.home.util.DashboardUtil;
import com.zoho.creator.iengine.dto.directory.ServiceIntegOrgBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.PublicUserMetaManagerBean;
import com.zoho.creator.metaobject.PublicUserMetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCAccount;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;
import com.zoho.creator.metaobject.publicmeta.ZIDDetails;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;
import com.zoho.creator.newmigration.util.MigrationUtil;
import com.zoho.creator.pricing.AccountProfile;
import com.zoho.creator.pricing.util.FeatureUtil;
import com.zoho.creator.pricing.util.PricingUtil;
import com.zoho.creator.sales.Lead;
import com.zoho.creator.signup.exception.BundleOrgCreationException;
import com.zoho.creator.signup.exception.PublicDBException;
import com.zoho.creator.signup.exception.WorkspaceNameChangeException;
import com.zoho.creator.signup.implementation.CreatorSignupImpl;
import com.zoho.creator.signup.interfaces.CreatorSignupBean;
import com.zoho.creator.signup.util.Service;
import com.zoho.creator.signup.util.SignupInfo;
import com.zoho.creator.signup.util.SignupUtil;
import com.zoho.creator.zcapi.util.ApiUtil;
import com.zoho.iam.rest.exception.ICRESTException;
import com.zoho.zohoone.ZohoOneAPIUtil;
import com.zoho.zohoone.ZohoOneUtil;
import com.zoho.zohoone.vo.ZohoOneOrg;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang.StringUtils;
import org.apache.struts2.action.ServletRequestAware;
import org.apache.struts2.action.ServletResponseAware;
import org.json.JSONException;
import org.json.JSONObject;

public class HomeActions extends ActionSupport implements ServletRequestAware, ServletResponseAware
{
	private static final long serialVersionUID = 1L;
	protected static Logger logger = Logger.getLogger(HomeActions.class.getName());
	/**
	 * Set through withServletRequest; the action methods read parameters, headers and cookies from
	 * it and assume it has been set before they run.
	 */
	protected HttpServletRequest request;
	protected HttpServletResponse response;
	/**
	 * Space id or screen name of the workspace being opened; home() reads it through getSharedBy
	 * and treats an all-digit value as a numeric id.
	 */
	String sharedBy = null;
	

	public void setSharedBy(String sharedBy) 
	{
		this.sharedBy = sharedBy;
	}

	public String getSharedBy() 
	{
		return this.sharedBy;
	}
	
	public void withServletRequest(HttpServletRequest request)
	{
		this.request = request;
	}
	public HttpServletRequest getServletRequest() 
	{
		return request;
	}
	
	public void withServletResponse(HttpServletResponse response)
	{
		this.response = response;
	}	
	
	public HttpServletResponse getServletResponse() 
	{
		return response;
	}
	
	/**
	 * Filled lazily by addToValueStack; together with context it ensures only one map is pushed
	 * onto the stack per action instance.
	 */
	private ValueStack stack = null;
	private HashMap<String, Object> context = null;
	
	/**
	 * The first call fetches the current value stack and pushes a new map onto it, and later calls
	 * add to that same map, so every key stays readable from the stack; putting a key again
	 * replaces its earlier value.
	 */
	protected void addToValueStack(String key, Object value)
	{
		stack = ( stack == null ) ? ActionContext.getContext().getValueStack() : stack;
		
		if(context == null)
		{
			context = new HashMap<String, Object>();
			stack.push(context);
		}
		context.put(key, value);
	}
	
	/**
	 * Linear scan for the first cookie whose name equals cookieName exactly, which is case
	 * sensitive; returns null when the request has no cookies or none matches, so callers must
	 * check for null.
	 */
	public Cookie getCookieValue(String cookieName)
	{
		Cookie[] cookies = request.getCookies();
		Cookie cookie=null;
		if(cookies!=null)
		{
			for(int i=0;i<cookies.length;i++)
			{
				if((cookies[i].getName()).equals(cookieName))
				{
					cookie=cookies[i];
					break;
				}
			}
		}
		return cookie;
	}
	
	public String signupSuccess()
	{

		HomePageInfo dashboardInfo = DashboardUtil.homePageInfo.get();
		try
		{
			// A space whose C6 signup property is on is sent to setupaccount, which picks the real
			// landing page.
			Long zuid = CreatorIAMUtil.getCurrentZuid();
			Long spaceId = SpaceUtil.getSpaceIdForAdminZuid(zuid);
			if (SignupUtil.isC6SignupPropertyEnabled(spaceId)) {
				response.sendRedirect("/userhome/setupaccount");
				return null;
			}
			DashboardApps apps = DashboardApps.getInstance(dashboardInfo.getZuid(), "-100");
			List<ApplicationInfo> dashboardApps = apps.getAllApps();
			// A user who has a space, or has at least one app, goes to the dashboard, so this page
			// renders only for a space-less user with zero apps; dashboard() redirects that same
			// user back here.
			if(!dashboardInfo.isNoSpaceUser() || dashboardApps.size()>0)
			{
				response.sendRedirect("/userhome/dashboard");
				return null;
			}			
			if(dashboardInfo.getConfig().showGallery)
			{
				addToValueStack("installDetails", DashboardUtil.InstallationDetails.getAllAppDetails());
			}
			dashboardInfo.getConfig().context = "signupSuccess";
			// The walkthrough is always off on-premise; elsewhere it is shown while the feature
			// status lookup for this zuid returns false.
			boolean showWalkThrough = ZohoCreatorUtil.IS_ONPREMISE ? false : ! FeatureStatus.getFeatureStatus(dashboardInfo.getZuid(), 500);
			addToValueStack("showWalkthrough", showWalkThrough);
			addToValueStack("urlFrom",dashboardInfo.getParam("urlFrom"));
			addToValueStack("homeConfig", dashboardInfo.getConfig());
			addToValueStack("isZohoCreatorOnPremise",ZohoCreatorUtil.IS_ZOHOCREATOR_ONPREMISE);
			addToValueStack("isOPLite", ZohoCreatorUtil.IS_OP_LITE);
			
			return "success";
		}
		catch(Exception exep)
		{
			logger.log(Level.SEVERE, "[HOMEPAGE_SIGNUPSUCCESS_ACTIONCLASS] Exception in checking details for showing signup success for the user :::: " + dashboardInfo.getZuid() + " for the scope :::: "+ dashboardInfo.getScopeName(), exep);
			return "error";
		}
	}
	
	public String dashboard()
	{
		HomePageInfo dashboardInfo = DashboardUtil.homePageInfo.get();
		try
		{
			// C6 accounts go to the admin dashboard of their screen name unless a C5-to-C6
			// migration is running, in which case this classic dashboard is still served; a
			// support_ticket_id parameter is carried over into the query string.
			if(SpaceUtil.isC6Account(dashboardInfo.getScopeId()) && !MigrationUtil.isC5C6MigrationInProgress()) {
				String sharedBy = SpaceUtil.getScreenNameFromZid(dashboardInfo.getScopeId());
				String uri = "/userhome/"+sharedBy+"/admindashboard";
				if(request.getParameter("support_ticket_id") != null) {
					uri += "?support_ticket_id="+request.getParameter("support_ticket_id");
				}
				logger.log(Level.INFO, "HomeActions dashboard - Redirect uri with support ticket id {0}", new Object[] {uri});
				response.sendRedirect(uri);
				return null;
			}
			boolean isZohoOne = false; 
			String fromBundleID = request.getParameter("from_bundle");
			ZohoOneOrg zohoOneOrg = ZohoOneUtil.getCurrentZohoOneOrg();
			
			// notifyZohoOne is set only when from_bundle equals the current bundle org's id; the
			// parameter is parsed only when an org exists, and a non-numeric value then throws
			// NumberFormatException, which ends in the error result.
			if(fromBundleID != null && (zohoOneOrg != null && zohoOneOrg.getOrgId() == Long.valueOf(fromBundleID)) ) {
			
				logger.log(Level.SEVERE, "APP_INSTALLATION_ZOHO_ONE_NOTIFICATON :: param :: {0} orgID :: {1}", new String[] {fromBundleID, String.valueOf(zohoOneOrg.getOrgId()) });
				isZohoOne = true;
			}
			
			dashboardInfo.getConfig().context = "dashboard";
			// A space-less user with no apps is sent to signupSuccess, the reverse of that
			// method's redirect, so each of these users gets exactly one of the two pages.
			if(dashboardInfo.isNoSpaceUser())
			{
				DashboardApps apps = DashboardApps.getInstance(dashboardInfo.getZuid(), "-100");
				List<ApplicationInfo> dashboardApps = apps.getAllApps();
				if(dashboardApps.size() == 0)
				{
					response.sendRedirect("/userhome/signupSuccess");
					return null;
				}
			}
			else
			{
				// For a user with a space, the beta-feature, migration and setup flags are
				// computed for the view, but an allowed work-app redirect takes precedence over
				// all of them.
				boolean hasUnseenFeature = ZohoCreatorUtil.showBetaFeatureForSuperAdmin();
				String scopeId = dashboardInfo.getScopeId().toString();
				String scopeName = dashboardInfo.getScopeName().toString();
				String zuid = dashboardInfo.getZuid().toString();
				if(SpaceUtil.isWorkAppRedirectionAllowed(dashboardInfo.getScopeId(), dashboardInfo.getZuid()))
				{
					String appLinkName = DashboardUtil.getWorkAppLinkName(scopeId, dashboardInfo.getZuid());
					// The redirect is absolute: the request scheme plus the live app domain,
					// followed by /scopeName/appLinkName.
					String serverPrefix = AppCreatorUtil.getScheme(request)+"://"+DataModelConstants.CREATOR_APP_LIVEDOMAIN;
					String redirectURL = "/"+scopeName+"/"+appLinkName;
					response.sendRedirect(serverPrefix+redirectURL);
					return null;
				}
				
				addToValueStack("showBetaFeaturePopup",hasUnseenFeature);
				addToValueStack("hasBetaFeatures", ZohoCreatorUtil.hasBetaFeatures());
				addToValueStack("HasUnSeenBetaFeatures", !ZohoCreatorUtil.getUnSeenFeatures().isEmpty() );
				addToValueStack("migrationConsole",ZohoCreatorUtil.getC5MigrationConsoleDays());
				addToValueStack("shareMigrationPopup",FeatureUtil.isFeatureEnabled(550));
				addToValueStack("isSetupAvailable",ZohoOneCreatorUtil.isZOUUISetupAccessible(dashboardInfo.getScopeId(),dashboardInfo.getZuid()));
				if(hasUnseenFeature)
				{
					addToValueStack("BETAFEATURES",ZohoCreatorUtil.getBetaFeatures(true));
				}
					
				// A non-null message from the app-count check is shown to the user; null means
				// there is nothing to show.
				String msg = AppCreatorUtil.checkForNoOfApps(request, scopeId, scopeName, "" + zuid);
				if( msg != null )
				{
					addToValueStack("msgContent",msg);
				}
			}
			if(dashboardInfo.getConfig().showGallery)
			{
				addToValueStack("installDetails", DashboardUtil.InstallationDetails.getAllAppDetails());
			}
			addToValueStack("homeConfig", dashboardInfo.getConfig());	
			addToValueStack("notifyZohoOne", isZohoOne);
			Boolean c6UpgradeEligibility = ZohoCreatorUtil.checkEligibilityForC6Upgrade();
			addToValueStack("c6UpgradeEligibility", c6UpgradeEligibility);
			// The reminder is queried only for users eligible for the C6 upgrade; for everyone
			// else it is false.
			addToValueStack("c6UpgradeReminder", c6UpgradeEligibility ? ZohoCreatorUtil.remindC6Upgrade() : false );
			addToValueStack("isZohoCreatorOnPremise",ZohoCreatorUtil.IS_ZOHOCREATOR_ONPREMISE);
			addToValueStack("isOPLite", ZohoCreatorUtil.IS_OP_LITE);
			return "success";
		}
		catch(Exception exep)
		{
			logger.log(Level.SEVERE, "[HOMEPAGE_DASHBOARD_ACTIONCLASS] Exception in checking details for showing dashboard for the user :::: " + dashboardInfo.getZuid() + " for the scope :::: "+ dashboardInfo.getScopeName(), exep);
			return "error";
		}
	}
	
	public String accountSetup()
	{
		HomePageInfo dashboardInfo = DashboardUtil.homePageInfo.get();
		try
		{
			boolean isSuperAdmin = dashboardInfo.getLoginUser().isSuperAdmin();
			boolean isOldDevZone = DashboardUtil.useOldMarketplace(dashboardInfo.getScopeId());
			boolean hasPackages = false;
			boolean isCustomAppAccount = false;
			dashboardInfo.getConfig().context = "accountSetup";
			ZCAccount clientAccountPackages = MetaManagerBeanImpl.getInstance().getAccount();
			
			// hasPackages is true when the account has at least one installed package.
			hasPackages = !clientAccountPackages.getInstalledPackages().isEmpty();
			addToValueStack("hasPackages", hasPackages);
			addToValueStack("isSuperAdmin", isSuperAdmin);
			
			// isCustomAppAccount is true only when a current bundle org exists and reports
			// isZohoOne; the lookup is made twice, once for the null check and once for the flag.
			if( ( ZohoOneUtil.getCurrentZohoOneOrg() != null && ZohoOneUtil.getCurrentZohoOneOrg().isZohoOne() ) ) {
				isCustomAppAccount = true;
			}

			addToValueStack("isSetupPermitted",dashboardInfo.getConfig().isSetupPermitted);
			addToValueStack("domainName",dashboardInfo.getDomainName());
			addToValueStack("isOldDevZone", isOldDevZone);
			// isOwnAccount carries the same super-admin flag as isSuperAdmin, under a second key.
			addToValueStack("isOwnAccount",dashboardInfo.getLoginUser().isSuperAdmin());
			addToValueStack("isCustomAppAccount",isCustomAppAccount);
			addToValueStack("isCreateAppPermitted",dashboardInfo.getConfig().isCreateAppPermitted);
			return "success";
		}
		catch(Exception exep)
		{
			logger.log(Level.SEVERE, "[HOMEPAGE_ACCOUNTSETUP_ACTIONCLASS] Exception in checking details for showing account setup for the user :::: " + dashboardInfo.getZuid() + " for the scope :::: "+ dashboardInfo.getScopeName(), exep);
			return "error";
		}
	}
	
	public String workSpace()
	{
		HomePageInfo dashboardInfo = DashboardUtil.homePageInfo.get();
		try
		{
			Long defaultWorkspace = SpaceUtil.getDefaultWorkspace( dashboardInfo.getLoginUser().getZuid() );
			String ajaxStatus = request.getParameter("ajax");
			dashboardInfo.getConfig().context = "workSpace";
			addToValueStack("homeConfig",dashboardInfo.getConfig());
			addToValueStack("scopeName",dashboardInfo.getScopeName());
			addToValueStack("ajax",ajaxStatus);
			// An empty string stands for no default workspace; otherwise the workspace id is
			// turned into its screen name.
			addToValueStack("defaultWorkspace",  defaultWorkspace == null ? "" : SpaceUtil.getScreenNameFromZid(defaultWorkspace));			

			// Only ajax=true returns the setup-oriented list with the ajax_success result; any
			// other value, or a missing one, renders the full page with the plain workspace list.
			if(ajaxStatus!=null && ajaxStatus.equals("true"))
			{
				addToValueStack("portalList",Workspace.getWorkspacesforSetup(dashboardInfo));
				return "ajax_success";
			}
			else
			{
				addToValueStack("portalList",Workspace.getWorkspaces(dashboardInfo));
				return "success";
			}
		}
		catch(Exception exep)
		{
			logger.log(Level.SEVERE, "[HOMEPAGE_ACCOUNTSETUP_ACTIONCLASS] Exception in checking details for showing workspaces list for the user :::: " + dashboardInfo.getZuid() + " for the scope :::: "+ dashboardInfo.getScopeName(), exep);
			return "error";
		}
	}

	/**
	 * Unlike the other page methods there is no try/catch here, so lookup failures propagate to
	 * the framework.
	 */
	public String importApp() throws DataAccessException 
	{
		HomePageInfo hpInformation = DashboardUtil.homePageInfo.get();
		boolean isNoSpaceUser = hpInformation.isNoSpaceUser();
		// The context follows the same rule as the landing pages: signupSuccess for a space-less
		// user, dashboard otherwise.
		hpInformation.getConfig().context = isNoSpaceUser ? "signupSuccess" : "dashboard";
		addToValueStack("homeConfig", hpInformation.getConfig() );
		// The loginUser request attribute is converted to a zuid through toString and Long, then
		// to a user id and display name; a missing or non-numeric attribute throws.
		addToValueStack("loginUserName", ApiUtil.getUserDisplayName(ZCAccountUsers.getInstance().getUserIdFromZuid(new Long(SecurityUtil.getCurrentRequest().getAttribute("loginUser").toString())))); 
		
		if(hpInformation.getConfig().showGallery)
		{
			addToValueStack("installDetails", DashboardUtil.InstallationDetails.getAllAppDetails());
		}
	    return "success";
	}
	
	public String home()
	{
		CreatorUser currentUser = CreatorIAMUtil.getCurrentUser();
		try 
		{		
			// An all-digit sharedBy is taken as the space id, and anything else is resolved as a
			// screen name; commons-lang counts an empty string as numeric, so Long.valueOf then
			// fails and the method returns error.
			String spaceIdScreenName = getSharedBy();
			logger.log(Level.SEVERE, "HOME PAGE CREATOR 6 spaceIdScreenName {0}", spaceIdScreenName);
			Long spaceId = null;
			if(StringUtils.isNumeric(spaceIdScreenName)) {
				spaceId = Long.valueOf(spaceIdScreenName);
			}
			else {
				spaceId = SpaceUtil.getZidFromScreenName(spaceIdScreenName);
			}
			
			PublicUserMetaManagerBean pmmb = PublicUserMetaManagerBeanImpl.getInstance();
			// The space's zid is mapped to a creator user id and its ZIDDetails; a created
			// workspace gets the home page, and anything else goes to onboarding.
			Long spaceIdCreatorUserId = pmmb.getCreatorUserIdByZid(spaceId);
			ZIDDetails spaceIdDetails = pmmb.getZIDDetailsByCreatorUserId(spaceIdCreatorUserId);
			if(spaceIdDetails!= null && spaceIdDetails.getStatus().intValue() == SpaceUtil.WORKSPACE_CREATED) {
				// During a C5-to-C6 migration the user is sent to the classic dashboard of the
				// same space.
				if (MigrationUtil.isC5C6MigrationInProgress()) {
					response.sendRedirect("/userhome/"+spaceIdScreenName+"/dashboard");
					return null;
				}
				// The type check against 8 sets isDeveloperZoneAccount; such accounts get the
				// developerhome result unless they are beta C6 dev zone accounts.
				boolean isDeveloperZoneAccount=spaceIdDetails.getSpaceidsEntity().getType().intValue() == 8 ? true:false;
				ZCAccountUsers zcAccountUsers = ZCAccountUsers.getInstance();
				Long zuid = currentUser.getZuid();
				boolean isSuperAdmin = zcAccountUsers.isSuperAdmin(zuid,true);
				// Only super admins or active users of the account continue; anyone else gets
				// error.
				if(!(isSuperAdmin || zcAccountUsers.isUserActive(zuid))) {
					return "error";
				}
				logger.log(Level.SEVERE, "HOME PAGE CREATOR 6 - isDeveloperZoneAccount {0}", isDeveloperZoneAccount);				
				if(isDeveloperZoneAccount && !(DevZoneWorkspaceUtil.isBetaC6DevZoneAccount(spaceId)) ) {
					return "developerhome";
				}
				addToValueStack("isSetupAvailable",ZohoOneCreatorUtil.isZOUUISetupAccessible(spaceId,zuid));
				return "success";
			}
			else {
				// A space that is not yet created can only be onboarded by its own admin. A user
				// whose admin space differs gets error, and a user with no admin space fails the
				// equals call and ends in the catch.
				Long currentUserSpaceId = SpaceUtil.getSpaceIdForAdminZuid(currentUser.getZuid());
				if(!currentUserSpaceId.equals(spaceId)) {
					return "error";
				}
				logger.log(Level.SEVERE, "ONBOARD LANDING PAGE CREATOR 6");
				return "onboard";
			}
			
		}
		catch (Exception e) 
		{
			logger.log(Level.SEVERE, "Exception occurred while loading Admin Dashboard", e);
		}
		return "error";
	}
	
	public String setupaccount() {
	    try {
	        CreatorUser user = CreatorIAMUtil.getCurrentUser();
	        Long zuid = user.getZuid();

	        // Developer-zone requests are handled entirely by DevZoneUtil, including the response.
	        if (DevZoneUtil.isDeveloperZoneRequest(request)) {
	            DevZoneUtil.handleDevZoneSetupAccountRequest(user, request, response);
	            return null;
	        }
	        Long spaceId = SpaceUtil.getSpaceIdForAdminZuid(zuid);
	        Long defWorkspaceId = SpaceUtil.getDefaultWorkspace(zuid);
	        // When the admin space has the C6 signup property, either a bundle parent org or a
	        // standalone C6 space means the account is already set up, and the user is sent to its
	        // admin dashboard; if neither applies, the code falls through to signup.
	        if (spaceId != null && SignupUtil.isC6SignupPropertyEnabled(spaceId)) {
	        	try {
	        		// Failures while looking up the service org or its parent org are logged and
	        		// ignored, so the standalone check still runs.
	        		ServiceOrg serviceOrg = IAMProxy.getInstance().getServiceOrgAPI().getServiceOrg(AccountsConstants.ServiceOrgType.CREATOR.getType(), spaceId);
	        		if(serviceOrg != null) {
	        			Long orgId = serviceOrg.getParentZaaid();
		        		ZohoOneOrg zohoOneOrg = ZohoOneAPIUtil.getZohoOneOrgByOrgId(orgId);
		        		if(zohoOneOrg != null) {
		        			String sharedBy = SpaceUtil.getScreenNameFromZid(spaceId);
							response.sendRedirect("/userhome/"+sharedBy+"/admindashboard");
		        			return null;
		        		}
	        		}
	        	}catch (Exception e) {
					logger.log(Level.SEVERE, "Exception Occured");
				}
	        	if(SpaceUtil.isStandAloneC6(spaceId)){
	        		String sharedBy = SpaceUtil.getScreenNameFromZid(spaceId);
					response.sendRedirect("/userhome/"+sharedBy+"/admindashboard");
		        	return null;
	        	}
	        }else {
	        	// Without that property, a user with a default workspace goes to its admin
	        	// dashboard for a C6 account, or to the classic dashboard otherwise.
	        	if (defWorkspaceId != null) {
	        		if(SpaceUtil.isC6Account(defWorkspaceId)) {
	        			String sharedBy = SpaceUtil.getScreenNameFromZid(defWorkspaceId);
	        			response.sendRedirect("/userhome/"+sharedBy+"/admindashboard");
		        		return null;
	        		}
	        		String sharedBy = SpaceUtil.getScreenNameFromZid(defWorkspaceId);
	        		response.sendRedirect("/userhome/"+sharedBy+"/dashboard");
	        		return null;
				}
	        }

	        // Reaching here means no redirect applied; only users eligible to create a new account
	        // go through signup, and the rest get error.
	        if (user != null && (SpaceUtil.isEligibleToCreateNewAccount(user))) {
	            String reqPlan = "";
	            String reqZMC = "";
	            String redirectURL = "";
	            String reqRefValue = "";
	            String is_gapps_user = "";
	            String complimentary_plan_id = "";
	            logger.log(Level.SEVERE, "zuid Success {0}", zuid);
	            try {
	                SignupInfo signupInfo = new SignupInfo(Service.CREATOR);
	                String portalName = null;
	                boolean isAutoGeneratedPortalName = true;
	                signupInfo.setRemoteIPAddress(SecurityUtil.getCurrentRequest().getRemoteAddr());
	                Integer defaultPlanNo = AccountProfile.getDefaultBundlePlanNo();
	                Boolean isComplimentaryPlan = false;
	                Integer noOfTrialDaysForComplimentaryPlan = null;
	                logger.log(Level.SEVERE, "Default Plan Number {0} ", defaultPlanNo);
	                // Missing parameters stay as empty strings, which the checks below treat as
	                // not given.
	                if (request.getParameter("plan") != null) {
	                    reqPlan = request.getParameter("plan");
	                }
	                if (request.getParameter("zmc") != null) {
	                    reqZMC = request.getParameter("zmc");
	                }
	                if (request.getParameter("redirect_url") != null) {
	                    redirectURL = request.getParameter("redirect_url");
	                }
	                if (request.getParameter("ref_value") != null) {
	                    reqRefValue = request.getParameter("ref_value");
	                }
	                if (request.getParameter("is_gapps_user") != null) {
	                    is_gapps_user = request.getParameter("is_gapps_user");
	                }
	                if (request.getParameter("complimentary_plan_id") != null) {
	                    complimentary_plan_id = request.getParameter("complimentary_plan_id");
	                }

	                // The plan starts as the default bundle plan, a plan parameter overrides it,
	                // and complimentary_plan_id overrides both. For example, plan=X with an
	                // unknown complimentary id ends on the default plan, not X, because the
	                // complimentary branch resets the plan first.
	                Integer finalPlanNo = defaultPlanNo;
	                if (!reqPlan.isEmpty()) {
	                    finalPlanNo = SignupUtil.getIntitialPlan(reqPlan);
	                }
	                
	                if( !complimentary_plan_id.isEmpty() ) {
	                	
	                	// A non-numeric complimentary_plan_id throws NumberFormatException here,
	                	// and the method ends in error.
	                	int planType = Integer.parseInt(complimentary_plan_id);
			    		logger.log(Level.SEVERE, "Complimentary Plan planType {0} ", planType);
			    		
	                	finalPlanNo = AccountProfile.getDefaultBundlePlanNo();
	                	PricingUtil.ComplimentaryPlan complimentaryPlan = PricingUtil.ComplimentaryPlan.getComplementaryPlan(planType);
			    		// A recognised complimentary plan supplies its base plan and its expiry in
			    		// days; the expiry is later passed on as the org's trial days.
			    		if( complimentaryPlan != null ) {
			    			noOfTrialDaysForComplimentaryPlan =  complimentaryPlan.getExpiryInDays();
			    			logger.log(Level.SEVERE, "Complimentary Plan Trial Days {0} ", noOfTrialDaysForComplimentaryPlan);
			   		     	isComplimentaryPlan = true; 
			   		     	finalPlanNo = complimentaryPlan.getbasePlanId();
			   		     }
	                }
	                
	                // The chosen plan must be a bundle plan; otherwise an IllegalStateException is
	                // thrown, rethrown below, and turned into error by the outer catch.
	                Preconditions.checkState(AccountProfile.isBundlePlan(finalPlanNo), "Invalid Creator Bundle Pricing Plan : %s", finalPlanNo);
	                String finalPlanString = String.valueOf(finalPlanNo);
	                signupInfo.setPlan(finalPlanString);
	                
	                logger.log(Level.SEVERE, "Final Plan Number {0} & Plan String {1} ", new Object[]{finalPlanNo, finalPlanString});
	                signupInfo.setPlanNo(finalPlanNo);
	                boolean isZohoCRMTracking = true;
	                user = CreatorIAMUtil.getCurrentUser();
	                JSONObject marketingInfoJSON = null;
	                String signupURL = "";
	                if (isZohoCRMTracking) {
	                    signupInfo.setZohoCRMTracking(true);
	                    String zmc = "";
	                    if (!reqZMC.isEmpty()) {
	                        zmc = reqZMC;
	                    }
	                    Lead lead = null;
	                    // A ref_value with at least five comma-separated parts supplies the signup
	                    // URL in its fifth part; otherwise the Referer header is used, or an empty
	                    // string. Example: a,b,c,d,/page gives /page.
	                    if (reqRefValue != null & !reqRefValue.isEmpty()) {
	                        String[] marketingInfo = reqRefValue.split(",");
	                        if (marketingInfo.length > 4) {
	                            signupURL = marketingInfo[4];
	                        } else {
	                            signupURL = request.getHeader("Referer") != null ? request.getHeader("Referer") : "";
	                            logger.log(Level.INFO, "SignupURL Missing Case from ref_value : {0}", new Object[]{signupURL});
	                        }
	                        lead = new Lead(user, finalPlanString, finalPlanString, zmc, signupURL, reqRefValue, SecurityUtil.getCurrentRequest());
	                    }
	                    else {
	                        signupURL = request.getHeader("Referer") != null ? request.getHeader("Referer") : "";
	                        logger.log(Level.INFO, "Cross-product signup - Signup Url : {0}", new Object[]{signupURL});
	                        lead = new Lead(user, finalPlanString, finalPlanString, zmc, signupURL, SecurityUtil.getCurrentRequest());
	                    }
	                    signupInfo.setZohoMarketingCampaign(zmc);
	                    signupInfo.setLead(lead);
	                    // The lead's custom field data becomes the org's marketing info.
	                    marketingInfoJSON = lead.getCustomFieldData();
	                }
	                signupInfo.setC6Signup(true);
	                // Bundle creation is requested on every setup except one whose setup name is
	                // dev.
	                signupInfo.setCreateBundle(!DataModelConstants.ZC_SETUPNAME.equals("dev"));
	                signupInfo.setAutoGeneratedPortalName(isAutoGeneratedPortalName);
	                String displayName = null;
	                String phoneNumber = null;
	                ServiceIntegOrgBean serviceIntegOrg = new ServiceIntegOrgBean();
	                serviceIntegOrg.setDisplayName(displayName);
	                serviceIntegOrg.setPortalName(portalName);
	                if (phoneNumber != null) // No i18n
	                {
	                    serviceIntegOrg.setPhone(phoneNumber);
	                }
	                // push_enabled is false when there is no marketing data (null or an empty
	                // object) and true when the lead supplied some.
	                if (marketingInfoJSON == null || marketingInfoJSON.length() == 0) // No i18n
	                {
	                    if (marketingInfoJSON == null) {
	                        marketingInfoJSON = new JSONObject();
	                    }
	                    marketingInfoJSON.put("push_enabled", false);
	                } else {
	                    marketingInfoJSON.put("push_enabled", true); // No i18n
	                }
	                serviceIntegOrg.setMarketingInfoJSON(marketingInfoJSON);
	                logger.log(Level.SEVERE, "marketingInfoJSON value = {0}", marketingInfoJSON);
	                serviceIntegOrg.setPlanId(String.valueOf(AccountProfile.getBundlePlanId(finalPlanNo)));
	                if(isComplimentaryPlan) {
	                	serviceIntegOrg.setNoOfTrialDays(noOfTrialDaysForComplimentaryPlan);
	                }
	                logger.log(Level.SEVERE, "BUNDLE ORG PLANID : {0}", new Object[]{serviceIntegOrg.getPlanId()});
	                signupInfo.setServiceIntegOrgBean(serviceIntegOrg);
	                CreatorSignupBean csbean = new CreatorSignupImpl();
	                // doSignup creates the account for this zuid; afterwards signupInfo holds the
	                // new space id, which is used for the signup_url snapshot marker when a signup
	                // URL is known.
	                csbean.doSignup(signupInfo, user.getZuid());
	                logger.log(Level.SEVERE, "Success Setup Account - Email {0,e} ZUID {1} Space ID - {2}", new Object[]{user.getPrimaryEmail(), user.getZuid(), spaceId});

	                if(StringUtils.isNotEmpty(signupURL)) {
	                    SnapshotMarkerUtil.addSnapshotMarker(SnapshotMarkerUtil.getMarkerIdBySystemName("signup_url"), signupURL, user.getZuid(), signupInfo.getSpaceId());
	                }
	            } catch (WorkspaceNameChangeException | BundleOrgCreationException e) {
	                logger.log(Level.SEVERE, "Error occured while Creating Org", e);
	                SignupUtil.deletePublicDBEntries(spaceId);
	                try {
	                    SpaceUtil.closeServiceOrg(spaceId);
	                } catch (Exception exception) {
	                    logger.log(Level.SEVERE, "Error while closing Service Org", exception);
	                }
	                throw e;
	            } catch (PublicDBException e) {
	                logger.log(Level.SEVERE, "Error occured while Creating Org", e);
	                SignupUtil.deletePublicDBEntries(spaceId);
	                throw e;
	            } catch (ICRESTException e) {
	                throw e;
	            } catch (Exception e) {
	                logger.log(Level.SEVERE, "Error occured while Creating Org", e);
	                throw e;
	            }
	            logger.log(Level.SEVERE, "Access Setup Account - Email {0,e} ZUID {1}", new Object[]{user.getPrimaryEmail(), user.getZuid()});
	            // redirect_url is followed only when isLocalRedirect accepts it; otherwise the
	            // user lands on /userhome/dashboard.
	            if (!redirectURL.isEmpty() && isLocalRedirect(redirectURL)) {
	                    logger.log(Level.SEVERE, "Redirecting URL {0}", redirectURL);
	                    response.sendRedirect(redirectURL);
	                    return null;
	            }
	            redirectURL = "/userhome/dashboard";
	            logger.log(Level.SEVERE, "Redirecting URL {0}", redirectURL);
	            response.sendRedirect(redirectURL);
	            return null;
	        } else {
	        	logger.log(Level.SEVERE, "Btm Org {0} {1}", new Object[]{zuid, spaceId});
	            return "error";
	        }
	    } catch (Exception e) {
	        logger.log(Level.SEVERE, "Exception Occured");
	        return "error";
	    }
	}

	/**
	 * Accepts a path on this site, or an absolute http/https URL whose host matches the request's
	 * server name or the live app domain, ignoring case. Paths starting with // or /\ are refused
	 * because browsers can read them as naming a host. For example, /userhome/x passes and
	 * //host/path fails. A relative form without a leading slash has no host and fails, as does an
	 * ftp URL, and an unparseable URL returns false.
	 */
	private boolean isLocalRedirect(String url) {
		if (url.startsWith("/")) {
			return !url.startsWith("//") && !url.startsWith("/\\");
		}
		try {
			URI uri = new URI(url);
			String scheme = uri.getScheme();
			String host = uri.getHost();
			if (host == null || !("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme))) {
				return false;
			}
			return host.equalsIgnoreCase(request.getServerName()) || host.equalsIgnoreCase(String.valueOf(DataModelConstants.CREATOR_APP_LIVEDOMAIN));
		} catch (URISyntaxException e) {
			return false;
		}
	}

	/**
	 * Parses the sharedBy request attribute as the scope id and maps it to the creator space id,
	 * then runs fetchFieldDetails and processFieldData. The resulting appsMap (app link name to
	 * form link name to field name to details JSON) and a builderUrl are stored as request
	 * attributes. Any failure sets the error attribute and returns error.
	 */
	public String getFieldDetails() {
		try {
		Long scopeId = Long.parseLong((String)request.getAttribute("sharedBy"));
		Long creatorSpaceID = PublicUserMetaManagerBeanImpl.getInstance().getCreatorUserIdByZid(scopeId);
		Map<Long, Map<Long, JSONObject>> appData = fetchFieldDetails(creatorSpaceID);
		Map<String, Map<String, Map<String, JSONObject>>> appMap = new HashMap<>();
		processFieldData(appData, appMap);
		request.setAttribute("appsMap", appMap);
		String builderUrl = AppCreatorUtil.getServerPrefix(request)+"/appbuilder/"+request.getAttribute("sharedByDisp")+"/";
		request.setAttribute("builderUrl", builderUrl);
		request.setAttribute("isC5", ZohoCreatorUtil.isAccountCreator5());
		return "success";
		}
		catch(Exception e) {
			logger.log(Level.SEVERE, e.getMessage(), e);
			request.setAttribute("error", true);
			return "error";
		}
	}

	/**
	 * Loads every migration-detail row for the space from the zcreator_r3 keyspace and groups the
	 * rows by app id and then form id, parsing each row's field_details text as a JSON object.
	 */
	private Map<Long, Map<Long, JSONObject>> fetchFieldDetails(Long creatorSpaceID) throws Exception {
	
		Map<Long, Map<Long, JSONObject>> appData = new HashMap<>();
		SelectQuery cqlQuery = new SelectQuery("zcreator_r3", "mysql8_maxlength_migration_details");
		
		cqlQuery.addCondition("creator_space_id", creatorSpaceID, SelectQuery.ComparisonConstants.EQUAL_TO);
		
		QueryWrapper cqlQueryWrapper = new QueryWrapper("zcreator_r3");
		CassandraResultSet cqlResult = cqlQueryWrapper.execute(cqlQuery);
		
		Iterator<Row> itr = cqlResult.getData().iterator();															
		while(itr.hasNext()) {
			Row row = itr.next();
			try {
				Long appId = row.getLong("app_id");
				// getOrDefault returns a fresh map for an app's first row, so the put below is
				// what registers it; a later row with the same app and form ids replaces the
				// earlier JSON.
				Map<Long, JSONObject> formJson = appData.getOrDefault(appId, new HashMap<>());
				Long formId = row.getLong("form_id");
				JSONObject fieldsJson = new JSONObject(row.getString("field_details"));
				formJson.put(formId, fieldsJson);
				appData.put(appId, formJson);
			}catch(JSONException e) {
				logger.log(Level.SEVERE, "JSON Error", e);
			}
		}
		
		return appData;
	}

	/**
	 * Turns the ids from fetchFieldDetails into display names and fills appMap in place.
	 */
	private void processFieldData(Map<Long, Map<Long, JSONObject>> appData, Map<String, Map<String, Map<String, JSONObject>>> appMap) {
		for(Long appId : appData.keySet()) {
				try {
				ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(appId);
				if(app.isDeleted()) {
					//deleted application
					continue;
				}
				// Environment-enabled apps are left out unless they are IDE apps.
				if(EnvironmentUtil.isEnvironmentEnabledForApp(app.getApplicationId()) && !EnvironmentUtil.isIdeApp(app.getApplicationId())) {
					continue;//skip environment-enabled apps unless they are IDE apps
				}
				Map<Long, JSONObject> formData = appData.get(appId);
				Map<String, Map<String, JSONObject>> formMap = new HashMap<>();
				for(Long formId : formData.keySet()) {
					try {
					ZCForm form = (ZCForm)MetaManagerBeanImpl.getInstance().getForm(formId);
					String subformName = null;
					String formLinkName;
					// Inline subform rows are merged under their parent form's link name, with
					// field names prefixed by the subform label. For example, field Qty of subform
					// Items inside form order becomes order -> Items-Qty.
					if(form.isInlineSubForm()) {
						ZCFormField subformField = form.getParentFieldForInlineSubForm();
						subformName = subformField.getLabelName();
						formLinkName = subformField.getForm().getLinkName();
					}
					else {
						formLinkName = form.getLinkName();
					}
					// Reusing an existing entry lets a parent form and its subforms, which share a
					// link name, collect into one field map.
					Map<String, JSONObject> fieldMap = formMap.containsKey(formLinkName)?formMap.get(formLinkName):new HashMap<>();
					JSONObject fieldJson = formData.get(formId);
					Iterator<String> keys = fieldJson.keys();					
					while(keys.hasNext()) {
						// Keys are field ids; a non-numeric key throws and drops the rest of that
						// form through the catch below, while ids not found on the form are
						// skipped.
						String fieldId = keys.next();	
						ZCFormField field = form.getFormField(Long.parseLong(fieldId));
						if(field != null) {
							String fieldName = (subformName!=null)?subformName+"-"+field.getLabelName():field.getLabelName();
							fieldMap.put(fieldName, fieldJson.getJSONObject(fieldId));
						}
					}
					// Forms with no matched fields are left out, and apps with no remaining forms
					// are left out below.
					if(!fieldMap.isEmpty()) {
						formMap.put(formLinkName, fieldMap);
					}
					}catch(Exception e) {
						logger.log(Level.SEVERE, "MIGRATED FIELD DETAILS: DELETED FORM", e);
					}
				}
				if(!formMap.isEmpty()) {
					appMap.put(app.getApplicationLinkName(), formMap);
				}
				}catch(Exception e) {
					logger.log(Level.SEVERE, "MIGRATED FIELD DETAILS: DELETED APP", e);
				}
		}
	}
}
