/*
 * Serves the Struts actions behind the user home pages: the dashboard, the signup success page,
 * account setup, workspaces, app import, the admin home, account signup and invite acceptance.
 * Most actions read the per-request HomePageInfo from DashboardUtil.homePageInfo or the current
 * user from CreatorIAMUtil. Each then either redirects, forwards, or pushes view data into one
 * shared map through addToValueStack and returns a result name. A null result means the response
 * was already committed by a redirect, a forward or a status header, so Struts renders nothing.
 * The servlet request and response must be injected before any action runs, because every action
 * uses them.
 */
package com.zoho.creator.home.common;

import com.adventnet.appcreator.bean.ZohoCreatorBean;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.BusinessUtil;
import com.adventnet.appcreator.util.CreatorEncryptAgent;
import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.appcreator.util.DomainUtil;
import com.adventnet.appcreator.util.GrowthCampaignUtil;
import com.adventnet.appcreator.util.SnapshotMarkerUtil;
import com.adventnet.appcreator.util.SpaceUtil;
import com.adventnet.iam.Address;
import com.adventnet.iam.IAMProxy;
import com.adventnet.iam.ServiceOrg;
import com.adventnet.iam.security.SecurityUtil;
import com.adventnet.iam.xss.IAMEncoder;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.zoho.zohoone.ZohoOneCreatorUtil;
import com.google.common.base.Preconditions;
import com.opensymphony.xwork2.ActionContext;
import com.opensymphony.xwork2.ActionSupport;
import com.opensymphony.xwork2.util.ValueStack;
import com.zoho.accounts.AccountsConstants;
import com.zoho.creator.ServiceConfigSupplier;
import com.zoho.creator.authorization.user.CreatorUser;
import com.zoho.creator.authorization.util.CreatorIAMUtil;
import com.zoho.creator.authz.user.User;
import com.zoho.creator.cassandra.campaign.GrowthCampaign;
import com.zoho.creator.cassandra.cql.FeatureStatus;
import com.zoho.creator.devzone.util.DevZoneUtil;
import com.zoho.creator.devzone.util.DevZoneWorkspaceUtil;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.entitymodel.appcreator.MyUsers;
import com.zoho.creator.home.dashboard.ApplicationInfo;
import com.zoho.creator.home.dashboard.DashboardApps;
import com.zoho.creator.home.setup.Workspace;
import com.zoho.creator.home.util.DashboardUtil;
import com.zoho.creator.iengine.dto.directory.ServiceIntegOrgBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.PublicUserMetaManagerBean;
import com.zoho.creator.metaobject.PublicUserMetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCAccount;
import com.zoho.creator.metaobject.publicmeta.ZIDDetails;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;
import com.zoho.creator.newmigration.util.MigrationUtil;
import com.zoho.creator.pricing.AccountProfile;
import com.zoho.creator.pricing.util.ComplimentaryPlanUtil;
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
import com.zoho.iam.rest.exception.ICRESTException;
import com.zoho.zohoone.ZohoOneAPIUtil;
import com.zoho.zohoone.ZohoOneUtil;
import com.zoho.zohoone.vo.ZohoOneOrg;

import java.net.URL;
import java.util.HashMap;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.RequestDispatcher;
import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang3.StringUtils;
import org.apache.struts2.action.ServletRequestAware;
import org.apache.struts2.action.ServletResponseAware;
import org.json.JSONObject;

/**
 * Struts builds an action instance per request, so request, response, sharedBy and the value-stack
 * map below are per-request state and are not shared between requests.
 */
public class HomeActions extends ActionSupport implements ServletRequestAware, ServletResponseAware {
	private static final long serialVersionUID = 1L;
	protected static Logger logger = Logger.getLogger(HomeActions.class.getName());
	protected HttpServletRequest request;
	protected HttpServletResponse response;
	
	/**
	 * Screen name or numeric id of the workspace from the request, bound through setSharedBy;
	 * home() accepts either form, while acceptInvite() resolves it only as a screen name.
	 */
	String sharedBy=null;
	
	public void setSharedBy(String sharedBy){
		  this.sharedBy=sharedBy;
	 }
	public String getSharedBy(){
		  return this.sharedBy;
	}
	
	public HttpServletRequest getServletRequest() {
		return request;
	}

	/**
	 * ServletRequestAware callback, invoked by Struts before the action method, so request is set
	 * whenever an action body runs.
	 */
	public void withServletRequest(HttpServletRequest request){
		this.request = request;
	}
	
	public HttpServletResponse getServletResponse(){
		return response;
	}

	/**
	 * ServletResponseAware callback; every redirect in this class writes through the response
	 * stored here.
	 */
	public void withServletResponse(HttpServletResponse response){
		this.response= response;
	}

	/**
	 * The check a sensitive operation may make before it runs; WorkSpaceDeletion overrides it with none,
	 * and nothing in the build calls it, so the base adds no check either.
	 */
	public void doSensitiveOperationCheck() throws Exception {}
	
	/**
	 * Both fields are created lazily on the first addToValueStack call; context is pushed onto
	 * stack exactly once and then reused.
	 */
	private ValueStack stack = null;
	private HashMap<String, Object> context = null;

	/**
	 * Requires a thread with a current ActionContext. The first call fetches the value stack and
	 * pushes a fresh map onto it. Every later call only puts into that same map, so all keys set
	 * during one action share it and views can resolve them by name. A repeated key overwrites the
	 * earlier value, as with the two installDetails paths.
	 */
	protected void addToValueStack(String key, Object value)
	{
		if(stack == null)
		{
			stack =  ActionContext.getContext().getValueStack();
		}
		
		if(context == null)
		{
			context = new HashMap<String, Object>();
			stack.push(context);
		}
		
		context.put(key, value);
	}
	
	/**
	 * Scans the request cookies in order and returns the first whose name matches exactly,
	 * case-sensitively. It returns null when nothing matches or when the request carries no
	 * cookies, since the servlet API then returns null rather than an empty array.
	 */
	public Cookie getCookieValue(String cookieName)
	{
		Cookie[] cookies = request.getCookies();
		Cookie cookie = null;
		if(cookies!=null)
		{
		for(int i = 0;i<cookies.length;i++)
		{
			if(cookies[i].getName().equals(cookieName))
			{
				cookie = cookies[i];
				break;
			}
		}
		return cookie;
		}
		else
		{
			return cookie;
		}
	}
	/**
	 * Shows the signup success page only to a user with no space and no dashboard apps. Accounts
	 * with the C6 signup property go to /userhome/setupaccount. Anyone with a space or at least
	 * one app goes to /userhome/dashboard. Either redirect returns null, so Struts renders nothing
	 * further.
	 */
	public String signupSuccess()
	{
		HomePageInfo dashboardInfo = DashboardUtil.homePageInfo.get();
		try
		{
			Long zuid = CreatorIAMUtil.getCurrentZuid();
			Long spaceId = SpaceUtil.getSpaceIdForAdminZuid(zuid);
			
			if(SignupUtil.isC6SignupPropertyEnabled(spaceId)) {
				response.sendRedirect("/userhome/setupaccount");
				return null;
			}
			
			// Apps are listed with the same call and arguments as in dashboard(). dashboard()
			// sends a no-space user with zero apps here, and this page sends every other user
			// there, so a given user always settles on one page.
			DashboardApps apps = DashboardApps.getInstance(dashboardInfo.getZuid(),-100+"");
			List<ApplicationInfo> dashboardApps = apps.getAllApps();
			if(!dashboardInfo.isNoSpaceUser() || dashboardApps.size()>0) {
				response.sendRedirect("/userhome/dashboard");
				return null;
			}	
			if(dashboardInfo.getConfig().showGallery)
			{
				addToValueStack("installDetails",DashboardUtil.InstallationDetails.getAllAppDetails());
			}
			dashboardInfo.getConfig().context = "signupSuccess";
			// On-premise always gives false; otherwise the walkthrough shows only while feature
			// status 500 is false for this user.
			boolean showWalkThrough = ZohoCreatorUtil.IS_ONPREMISE ? false : !FeatureStatus.getFeatureStatus(dashboardInfo.getZuid(), 500);
			

			
			addToValueStack("showWalkthrough", showWalkThrough);
			addToValueStack("urlFrom",dashboardInfo.getParam("urlFrom"));
			addToValueStack("homeConfig", dashboardInfo.getConfig());
			addToValueStack("isHybridAppsSupported", ZohoCreatorUtil.IS_ONPREMISE);
			addToValueStack("isOPLite", ZohoCreatorUtil.IS_OP_LITE);
			return SUCCESS;
		}
		catch(Exception exep)
		{
			logger.log(Level.SEVERE,"[HOMEPAGE_SIGNUPSUCCESS_ACTIONCLASS] Exception in checking details for showing signup success for the user :::: "+dashboardInfo.getZuid()+" for the scope :::: "+dashboardInfo.getScopeName(),exep);
			return ERROR;
		}
	}
	/**
	 * Chooses between redirecting away and rendering the dashboard. C6 accounts go to their admin
	 * dashboard unless a C5-to-C6 migration is running. A no-space user without apps goes to
	 * signupSuccess. A space user may be sent to a work app. Everyone else gets the dashboard view
	 * data.
	 */
	public String dashboard() 
	{
		HomePageInfo dashboardInfo = DashboardUtil.homePageInfo.get();
		try
		{
			// A support_ticket_id request parameter is carried over to the admin dashboard URL as
			// a query parameter.
			if(SpaceUtil.isC6Account(dashboardInfo.getScopeId()) && !MigrationUtil.isC5C6MigrationInProgress()) {
				String sharedBy = SpaceUtil.getScreenNameFromZid(dashboardInfo.getScopeId());
				String uri = "/userhome/" + sharedBy + "/admindashboard";
				if(request.getParameter("support_ticket_id") != null) {
					uri += "?support_ticket_id=" +request.getParameter("support_ticket_id");
				}
				logger.log(Level.INFO,"HomeActions dashboard - Redirect uri with support ticket id {0}", new Object[] {uri});
				response.sendRedirect(uri);
				return null;
			}
			boolean isZohoOne = false;
			String fromBundleID = request.getParameter("from_bundle");
			ZohoOneOrg zohoOneOrg = ZohoOneUtil.getCurrentZohoOneOrg();
			// notifyZohoOne becomes true only when from_bundle equals the id of the current org. A
			// non-numeric from_bundle makes Long.valueOf throw, and the outer catch then returns
			// ERROR.
			if(fromBundleID != null && zohoOneOrg != null && zohoOneOrg.getOrgId() ==  Long.valueOf(fromBundleID))
			{
				logger.log(Level.SEVERE,"APP_INSTALLATION_ZOHO_ONE_NOTIFICATON :: param :: {0} orgID :: {1}", new String[]{fromBundleID, String.valueOf(zohoOneOrg.getOrgId())} );			
				isZohoOne = true;		
			}
			dashboardInfo.getConfig().context = "dashboard";
			// A no-space user who has apps falls through and gets only the gallery, config and
			// upgrade keys, with none of the beta-feature keys set in the else branch.
			if(dashboardInfo.isNoSpaceUser())
			{
				DashboardApps apps = DashboardApps.getInstance(dashboardInfo.getZuid(),-100+"");
				List<ApplicationInfo> dashboardApps = apps.getAllApps();
				if(dashboardApps.size()==0)
				{
					response.sendRedirect("/userhome/signupSuccess");
					return null;
				}
			}
			else
			{
				// Computed before the work-app redirect check; it drives both the popup flag and
				// whether the full beta feature list is loaded below.
				boolean hasUnseenFeature = ZohoCreatorUtil.showBetaFeatureForSuperAdmin();
				String scopeId = dashboardInfo.getScopeId().toString();
				String scopeName = dashboardInfo.getScopeName().toString();
				String zuid = dashboardInfo.getZuid().toString();

				if(SpaceUtil.isWorkAppRedirectionAllowed(dashboardInfo.getScopeId(), dashboardInfo.getZuid())){
					String appLinkName = DashboardUtil.getWorkAppLinkName(scopeId, dashboardInfo.getZuid());
					String serverPrefix = AppCreatorUtil.getScheme(request) + "://" + DomainUtil.getRebrandDomainForKey("creatorappservername");
					String redirectURL = "/" + scopeName +"/"+appLinkName;
					response.sendRedirect(serverPrefix+redirectURL);
					return null;
				}

				addToValueStack("showBetaFeaturePopup",hasUnseenFeature);
				addToValueStack("hasBetaFeatures",ZohoCreatorUtil.hasBetaFeatures());
				addToValueStack("HasUnSeenBetaFeatures",!ZohoCreatorUtil.getUnSeenFeatures().isEmpty());
				addToValueStack("shareMigrationPopup", FeatureUtil.isFeatureEnabled(550));
				addToValueStack("isSetupAvailable", ZohoOneCreatorUtil.isZOUUISetupAccessible(dashboardInfo.getScopeId(), dashboardInfo.getZuid()));
				if(hasUnseenFeature)
				{
					addToValueStack("BETAFEATURES",ZohoCreatorUtil.getBetaFeatures(true));
				}
				// The helper returns a message or null; msgContent is set only when a message
				// exists, so the view must handle the key being absent.
				String msg = AppCreatorUtil.checkForNoOfApps(request, scopeId, scopeName, ""+zuid);
				if(msg != null)
				{
					addToValueStack("msgContent",msg);
				}
			}
			if(dashboardInfo.getConfig().showGallery)
			{
				addToValueStack("installDetails",DashboardUtil.InstallationDetails.getAllAppDetails());
			}
			addToValueStack("homeConfig", dashboardInfo.getConfig());
			addToValueStack("notifyZohoOne", isZohoOne);
			Boolean c6UpgradeEligibility = ZohoCreatorUtil.checkEligibilityForC6Upgrade();
			addToValueStack("c6UpgradeEligibility", c6UpgradeEligibility);
			// The reminder lookup runs only for eligible accounts; ineligible ones always get
			// false.
			addToValueStack("c6UpgradeReminder", c6UpgradeEligibility ? ZohoCreatorUtil.remindC6Upgrade() : false);
			addToValueStack("isHybridAppsSupported", ZohoCreatorUtil.IS_ONPREMISE);
			addToValueStack("isOPLite", ZohoCreatorUtil.IS_OP_LITE);
			return SUCCESS;
		}
		catch(Exception exep)
		{
			logger.log(Level.SEVERE,"[HOMEPAGE_DASHBOARD_ACTIONCLASS] Exception in checking details for showing dashboard for the user :::: "+dashboardInfo.getZuid()+" for the scope :::: "+dashboardInfo.getScopeName(),exep);
			return ERROR;
		}
	}
	/**
	 * Exposes the permission and account flags for the account setup page. hasPackages is true
	 * when the current account has at least one installed package. isOwnAccount and isSuperAdmin
	 * carry the same super-admin value under two keys. isCustomAppAccount is true only when a
	 * current org exists and reports isZohoOne.
	 */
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
			
			hasPackages = !clientAccountPackages.getInstalledPackages().isEmpty();
			addToValueStack("hasPackages",hasPackages);
			addToValueStack("isSuperAdmin",isSuperAdmin);
			if(ZohoOneUtil.getCurrentZohoOneOrg() !=  null && ZohoOneUtil.getCurrentZohoOneOrg().isZohoOne()) {
				isCustomAppAccount = true;
			}
			addToValueStack("isSetupPermitted",dashboardInfo.getConfig().isSetupPermitted);
			addToValueStack("domainName",dashboardInfo.getDomainName());
			addToValueStack("isOldDevZone",isOldDevZone);
			addToValueStack("isOwnAccount",dashboardInfo.getLoginUser().isSuperAdmin());
			addToValueStack("isCustomAppAccount",isCustomAppAccount);
			addToValueStack("isCreateAppPermitted",dashboardInfo.getConfig().isCreateAppPermitted);
			return SUCCESS;
		}
		catch(Exception exep)
		{
			logger.log(Level.SEVERE,"[HOMEPAGE_ACCOUNTSETUP_ACTIONCLASS] Exception in checking details for showing account setup for the user :::: "+dashboardInfo.getZuid()+" for the scope :::: "+dashboardInfo.getScopeName(),exep);
			return ERROR;
		}
	}
	/**
	 * Lists workspaces. With ajax=true it returns the ajax_success result and the setup-specific
	 * list. Any other value, or no ajax parameter, renders the full page with the ordinary list.
	 * defaultWorkspace is exposed as a screen name, or an empty string when the user has none.
	 */
	public String workSpace()
	{
		HomePageInfo dashboardInfo = DashboardUtil.homePageInfo.get();
		try
		{
			Long defaultWorkspace = SpaceUtil.getDefaultWorkspace(dashboardInfo.getLoginUser().getZuid());
			String ajaxStatus = request.getParameter("ajax");
			dashboardInfo.getConfig().context = "workSpace";
			addToValueStack("homeConfig",dashboardInfo.getConfig());
			addToValueStack("scopeName",dashboardInfo.getScopeName());
			addToValueStack("ajax",ajaxStatus);
			addToValueStack("defaultWorkspace", defaultWorkspace == null ? "" : SpaceUtil.getScreenNameFromZid(defaultWorkspace));
			
			if(ajaxStatus != null && ajaxStatus.equals("true"))
			{
				addToValueStack("portalList",Workspace.getWorkspacesforSetup(dashboardInfo));
				return  "ajax_success";
			}
			else
			{								
				addToValueStack("portalList",Workspace.getWorkspaces(dashboardInfo));
				return SUCCESS;
			}
		}
		catch(Exception exep)
		{
			logger.log(Level.SEVERE,"[HOMEPAGE_ACCOUNTSETUP_ACTIONCLASS] Exception in checking details for showing workspaces list for the user :::: "+dashboardInfo.getZuid()+" for the scope :::: "+dashboardInfo.getScopeName(),exep);
			return ERROR;
		}    
	}
	
	/**
	 * Has no try/catch, so a DataAccessException from the gallery lookup propagates to Struts. The
	 * page context mirrors the other actions: signupSuccess for no-space users, dashboard
	 * otherwise.
	 */
	public String importApp() throws DataAccessException
	{
		HomePageInfo hpInformation = DashboardUtil.homePageInfo.get();
		boolean isNoSpaceUser = hpInformation.isNoSpaceUser();
		hpInformation.getConfig().context = isNoSpaceUser ? "signupSuccess" : "dashboard";
		addToValueStack("homeConfig", hpInformation.getConfig());
		if(hpInformation.getConfig().showGallery)
		{
			addToValueStack("installDetails",DashboardUtil.InstallationDetails.getAllAppDetails());
		}
		return SUCCESS;
	}
    
	/**
	 * Routes the admin home for the workspace in sharedBy. A created workspace leads to the
	 * onboard page, a migration redirect, the developer home or the normal home. For any other
	 * status the onboard page is shown, but only to the admin of that same space. Every exception
	 * ends in ERROR.
	 */
	public String home() {
		CreatorUser currentUser = CreatorIAMUtil.getCurrentUser();

		try {
			String spaceIdScreenName = getSharedBy();
			logger.log(Level.SEVERE,"HOME PAGE CREATOR 6 spaceIdScreenName {0}",spaceIdScreenName);

			Long spaceId = null;
			// A numeric string is used directly as the id, so "12345" becomes 12345L. Anything
			// else, including null or empty (isNumeric is false for both), is looked up as a
			// screen name.
			if(StringUtils.isNumeric(spaceIdScreenName)) {
				spaceId = Long.valueOf(spaceIdScreenName);
			} else {
				spaceId = SpaceUtil.getZidFromScreenName(spaceIdScreenName);
			}

			PublicUserMetaManagerBean pmmb = PublicUserMetaManagerBeanImpl.getInstance();
			Long spaceIdCreatorUserId = pmmb.getCreatorUserIdByZid(spaceId);
			ZIDDetails spaceIdDetails = pmmb.getZIDDetailsByCreatorUserId(spaceIdCreatorUserId);

			if(spaceIdDetails != null && spaceIdDetails.getStatus() == SpaceUtil.WORKSPACE_CREATED) {
				ComplimentaryPlanUtil complimentaryPlanUtil = new ComplimentaryPlanUtil(spaceId);

				// Onboarding is shown in two cases. The first is a cross-sell event for a service
				// other than the one named in the literal, while feature 649 is off. The second is
				// feature 637 on with feature 636 off.
				if ((complimentaryPlanUtil.isCrossSellEvent() && !"Zoho Forms".equals(complimentaryPlanUtil.getCrossSellServiceName()) && !FeatureUtil.isFeatureEnabled(649)) || (FeatureUtil.isFeatureEnabled(637) && !FeatureUtil.isFeatureEnabled(636))) {
					request.setAttribute("isSpaceReserved", true);
					logger.log(Level.INFO, "AI ONBOARD LANDING PAGE");
					return "onboard";
				} else {

					// During migration the user is sent to the older /dashboard path of the same
					// workspace instead of this page.
					if(MigrationUtil.isC5C6MigrationInProgress()) {
						response.sendRedirect("/userhome/"+spaceIdScreenName+"/dashboard");
						return null;
					}

					boolean isDeveloperZoneAccount = (spaceIdDetails.getSpaceidsEntity().getType() == 8);

					ZCAccountUsers zcAccountUsers = ZCAccountUsers.getInstance();
                                        Long zuid = currentUser.getZuid();
					// A user who is neither super admin nor active gets the error result; "error"
					// is the value of ActionSupport's ERROR constant.
					if(!zcAccountUsers.isSuperAdmin(zuid, true) && !zcAccountUsers.isUserActive(zuid)) {
						return "error";
					}

					logger.log(Level.SEVERE,"HOME PAGE CREATOR 6 - isDeveloperZoneAccount {0}",isDeveloperZoneAccount);
					// Developer-zone accounts, whose spaceids type is 8, get the developer home
					// unless they are in the beta C6 dev-zone set; those fall through to the
					// normal home.
					if(isDeveloperZoneAccount && !DevZoneWorkspaceUtil.isBetaC6DevZoneAccount(spaceId)) {
						return "developerhome";
					} else {
						addToValueStack("isSetupAvailable", ZohoOneCreatorUtil.isZOUUISetupAccessible(spaceId, zuid));
						return SUCCESS;
					}
				}
			} else {
				// Reached when no details exist or the workspace is not yet created. Only the
				// admin of this same space may see onboarding. If the user has no admin space, the
				// equals call throws and the catch returns ERROR.
				Long currentUserSpaceId = SpaceUtil.getSpaceIdForAdminZuid(currentUser.getZuid());
				if(!currentUserSpaceId.equals(spaceId))
				{
					return ERROR;
				}

				request.setAttribute("isSpaceReserved", false);
				logger.log(Level.SEVERE,"ONBOARD LANDING PAGE CREATOR 6");
				return "onboard";
			}
		} catch (Exception e) {
			logger.log(Level.SEVERE, "Exception occurred while loading Admin Dashboard",e);
			return ERROR;
		}
	}
	
	public String workSpaces() {
		return SUCCESS;
	}
	
	/**
	 * Creates a new account for the current user, or redirects if one already applies. Dev-zone
	 * and bundle-org cases are handed off first. Existing C6 or default-workspace accounts are
	 * redirected. For eligible users it resolves the plan, builds SignupInfo with a Lead and a
	 * ServiceIntegOrgBean, runs the signup and redirects. Any failure restores the default
	 * workspace and returns ERROR.
	 */
	public String setupaccount() throws Exception {
		CreatorUser user = CreatorIAMUtil.getCurrentUser();
		Long defWorkspaceId = null;
		try {
			Long zuid = user.getZuid();

			// Dev-zone requests are fully answered by DevZoneUtil, which writes the response, so
			// nothing else here runs for them.
			if(DevZoneUtil.isDeveloperZoneRequest(request)){
				DevZoneUtil.handleDevZoneSetupAccountRequest(user, request, response);
				return null;
			}
			// A non-null value is where the client should go instead of creating an account; it is
			// returned as a header with status 430 and no body.
			String zohoOneRedirection = ZohoOneCreatorUtil.canCreateCreatorAccount(zuid);
			if(zohoOneRedirection != null)
			{
				response.setStatus(430);
				response.setHeader("zoho_one_redirect_url", zohoOneRedirection);
				return null;
			}

			// CA takes precedence over complimentary_access; with neither present the value stays
			// empty and the campaign lookup is skipped.
			String complimentaryAccess = "";
			if(request.getParameter("CA") != null) {
				complimentaryAccess = request.getParameter("CA");
			} else if(request.getParameter("complimentary_access") != null) {
				complimentaryAccess = request.getParameter("complimentary_access");
			}
			
                        JSONObject complimentaryAccessPlan = null;

                        Boolean isCrossSell = Boolean.FALSE;
                        // Campaign plan details are used only when the campaign status is ENABLED.
                        // isCrossSell is true when its type is CROSS_SELL. Lookup failures are
                        // logged and signup continues without a complimentary plan.
                        if (!complimentaryAccess.isEmpty()) {
                            try {
                                JSONObject confJson = GrowthCampaignUtil.getCampaignConfigurations(complimentaryAccess);
                                if(confJson != null && confJson.getInt("status") == GrowthCampaign.Status.ENABLED.getIntValue()) {
                                    complimentaryAccessPlan = confJson.getJSONObject("plan_details");
                                    isCrossSell = (confJson.getInt("type") == GrowthCampaign.Type.CROSS_SELL.getIntValue()) ? true : false;
                                }
                            } catch (Exception ex) {
                                logger.log(Level.SEVERE, "Exception occurred when trying to get complimentary access plan details", ex);
                            }
                        }

			Long spaceId = SpaceUtil.getSpaceIdForAdminZuid(zuid);
			defWorkspaceId = SpaceUtil.getDefaultWorkspace(zuid);	
			// For createAccount requests the stored default workspace is dropped so it cannot
			// redirect the user away. The outer catch re-inserts it from defWorkspaceId if
			// anything later fails.
			boolean isAccountCreationRequest = request.getRequestURI().contains("/userhome/createAccount");

			if(defWorkspaceId != null && isAccountCreationRequest) {
				SpaceUtil.delDefaultWorkspace(zuid);
			}

			// With the C6 signup property, a creator service org whose parent org resolves gets
			// the complimentary plan (when one was found) and is sent to its admin dashboard.
			// Failures here are only logged, and the standalone check follows. If neither redirect
			// applies, control continues to the eligibility check.
			if(spaceId != null && SignupUtil.isC6SignupPropertyEnabled(spaceId)) {
				try {
					ServiceOrg serviceOrg = IAMProxy.getInstance().getServiceOrgAPI().getServiceOrg(AccountsConstants.ServiceOrgType.CREATOR.getType(), spaceId);
					if(serviceOrg!=null) {
						Long orgId = serviceOrg.getParentZaaid();
						ZohoOneOrg zohoOneOrg = ZohoOneAPIUtil.getZohoOneOrgByOrgId(orgId);

						if(zohoOneOrg != null){
							try {
								if(complimentaryAccessPlan != null) {
									AccountProfile.setComplimentaryPlan(spaceId, zohoOneOrg, complimentaryAccess, complimentaryAccessPlan);
								}
							} catch(Exception ex) {
								logger.log(Level.SEVERE, "Exception occurred when trying to set Complimentary Access Plan.", ex);
							}
							String sharedBy = SpaceUtil.getScreenNameFromZid(spaceId);
							response.sendRedirect("/userhome/"+sharedBy+"/admindashboard");
							return null;
						}
					}
				} catch (Exception e) {
					logger.log(Level.SEVERE, "Exception Occured");
				}
				
				if(SpaceUtil.isStandAloneC6(spaceId)) {
					String sharedBy = SpaceUtil.getScreenNameFromZid(spaceId);
					response.sendRedirect("/userhome/"+sharedBy+"/admindashboard");
					return null;
				}
			}else {
				// An existing default workspace decides the destination: C6 accounts go to
				// admindashboard, others to dashboard. Neither reaches the signup below.
				if(defWorkspaceId != null && !isAccountCreationRequest) {
					String screenName = null;
					if(SpaceUtil.isC6Account(defWorkspaceId)) {
						screenName = SpaceUtil.getScreenNameFromZid(defWorkspaceId);
						response.sendRedirect("/userhome/"+screenName+"/admindashboard");
					}
					else {
						screenName = SpaceUtil.getScreenNameFromZid(defWorkspaceId);
						response.sendRedirect("/userhome/"+screenName+"/dashboard");
					}
					return null;
				}
			}

			// Only users eligible for a new account go through signup; anyone else gets ERROR with
			// the zuid and space id logged.
			if(user!=null && SpaceUtil.isEligibleToCreateNewAccount(user))
			{
				String reqPlan = "";
				String reqZMC = "";
				String redirectURL = "";
				String reqRefValue = "";
				String is_gapps_user = "";
				String complimentary_plan_id = "";
				logger.log(Level.SEVERE,"zuid Success {0}",zuid);

				try
				{
					SignupInfo signupInfo = new SignupInfo(Service.CREATOR);

					String portalName = null;
					boolean isAutoGeneratedPortalName = true;

					signupInfo.setRemoteIPAddress(SecurityUtil.getCurrentRequest().getRemoteAddr());

					Integer defaultPlanNo = AccountProfile.getDefaultBundlePlanNo();

					Boolean isComplimentaryPlan = Boolean.FALSE;
					Integer noOfTrialDaysForComplimentaryPlan = null;
					Integer noOfTrialUsersForComplimentaryPlan = null;
					logger.log(Level.SEVERE,"Default Plan Number {0} ",defaultPlanNo);

					if(request.getParameter("plan") != null) 
					{
						reqPlan = request.getParameter("plan");
					}
					
					if(request.getParameter("zmc")!=null)
					{
						reqZMC = request.getParameter("zmc");
					}
					
					if(request.getParameter("redirect_url") != null)
					{
						redirectURL = request.getParameter("redirect_url");
					}
					
					if(request.getParameter("ref_value")!=null)
					{
						reqRefValue = request.getParameter("ref_value");
					}
					//gapps
					if(request.getParameter("is_gapps_user")!=null)
					{
						is_gapps_user = request.getParameter("is_gapps_user");
					}

					if(request.getParameter("complimentary_plan_id")!=null)
					{
						complimentary_plan_id = request.getParameter("complimentary_plan_id");
					}

					// Plan precedence, last writer wins: the default bundle plan, then the plan
					// parameter, then complimentary_plan_id, then the campaign plan_no. For
					// example, plan=X together with an enabled campaign whose plan_no is P ends
					// with P.
					Integer finalPlanNo = defaultPlanNo;

					if(!reqPlan.isEmpty())
					{
						finalPlanNo = SignupUtil.getIntitialPlan(reqPlan);
					}

					if(!complimentary_plan_id.isEmpty())
					{
						// A non-numeric complimentary_plan_id throws here; the generic catch logs
						// and rethrows it, and the outer catch returns ERROR. An id with no
						// matching complimentary plan leaves the default bundle plan.
						int planType = Integer.parseInt(complimentary_plan_id);
						logger.log(Level.SEVERE,"Complimentary Plan planType {0} ",planType);
			            finalPlanNo = AccountProfile.getDefaultBundlePlanNo();

						PricingUtil.ComplimentaryPlan complimentaryPlan = PricingUtil.ComplimentaryPlan.getComplementaryPlan(planType);
						if(complimentaryPlan != null){
							noOfTrialDaysForComplimentaryPlan = complimentaryPlan.getExpiryInDays();
			            	logger.log(Level.SEVERE,"Complimentary Plan Trial Days {0} ",noOfTrialDaysForComplimentaryPlan);
							isComplimentaryPlan = Boolean.TRUE;
							finalPlanNo = complimentaryPlan.getbasePlanId();
						}

					} 

					if(complimentaryAccessPlan != null) {
						try {
							finalPlanNo = complimentaryAccessPlan.getInt("plan_no");
							noOfTrialDaysForComplimentaryPlan = complimentaryAccessPlan.getInt("trial_days");
							// The users key is optional; when absent the trial user count stays
							// null and is not set on the org bean later.
							noOfTrialUsersForComplimentaryPlan = complimentaryAccessPlan.has("users") ? Integer.valueOf(complimentaryAccessPlan.getInt("users")) : null;
							isComplimentaryPlan = Boolean.TRUE;
							signupInfo.setIsComplimentaryAccess(Boolean.TRUE);
							signupInfo.setEventName(complimentaryAccess);
							logger.log(Level.SEVERE,"Complimentary Access Plan Trial Days {0} ",noOfTrialDaysForComplimentaryPlan);
							if(isCrossSell) {
								logger.log(Level.SEVERE,"CROSS SELL ONBOARD LOGGER ::: EVENT NAME - {0}",complimentaryAccess);
							} 
						} catch (Exception e) {
							logger.log(Level.SEVERE, "Getting error when trying to get Signup Complimentary Access details.", e);
						}
                                            }
                                            
					// Signup proceeds only with a bundle plan. Otherwise checkState throws
					// IllegalStateException, which the generic catch rethrows and the outer catch
					// turns into ERROR.
					Preconditions.checkState(AccountProfile.isBundlePlan(finalPlanNo), "Invalid Creator Bundle Pricing Plan : %s", finalPlanNo);
					String finalPlanString = String.valueOf(finalPlanNo);
					
					signupInfo.setPlan(finalPlanString);
					logger.log(Level.SEVERE,"Final Plan Number {0} & Plan String {1} ",new Object[]{finalPlanNo, finalPlanString});
					signupInfo.setPlanNo(finalPlanNo);
					
					// The flag is constant true, so a Lead is always built and supplies
					// marketingInfoJSON.
					boolean isZohoCRMTracking = true;
					user = CreatorIAMUtil.getCurrentUser();

					JSONObject marketingInfoJSON = null;
					String signupURL = "";

					if(isZohoCRMTracking)
					{
						signupInfo.setZohoCRMTracking(true);
						String zmc = "";
						if(!reqZMC.isEmpty()) {
							zmc = reqZMC;
						}
						
						Lead lead = null;

						if(reqRefValue !=null & !reqRefValue.isEmpty())
						{
							// ref_value is comma-separated, and its fifth field is taken as the
							// signup URL. "a,b,c,d,u" yields u, while "a,b" falls back to the
							// Referer header, or empty when there is none.
							String[] marketingInfo = reqRefValue.split(",");
							if(marketingInfo.length>4) {
								signupURL = marketingInfo[4];
							} else {
								signupURL = request.getHeader("Referer") != null ? request.getHeader("Referer") : "";
								logger.log(Level.INFO, "SignupURL Missing Case from ref_value : {0}",new Object[]{signupURL});
							}
							lead = new Lead(user, finalPlanString, finalPlanString, zmc, signupURL, reqRefValue, SecurityUtil.getCurrentRequest());
						} else {
							signupURL = request.getHeader("Referer") != null ? request.getHeader("Referer") : "";
							logger.log(Level.INFO, "Cross-product signup - Signup Url : {0}",new Object[]{signupURL});
							lead = new Lead(user, finalPlanString, finalPlanString, zmc, signupURL, SecurityUtil.getCurrentRequest());
						}
						signupInfo.setZohoMarketingCampaign(zmc);
						signupInfo.setLead(lead);

						marketingInfoJSON = lead.getCustomFieldData();
					}

					boolean isC6Signup = Boolean.TRUE;
					boolean createbundle = Boolean.TRUE;

					// Plan value "68" turns off C6 signup, and with it bundle creation.
					if(!reqPlan.isEmpty() && reqPlan.equals("68"))
					{
						isC6Signup = Boolean.FALSE;
					}
					
					// The bundle is also skipped on the dev setup unless its create-bundle
					// property is enabled.
					if(!isC6Signup || (DataModelConstants.ZC_SETUPNAME.equals("dev") && !SignupUtil.isDevSetupCreateBundleEnabled())) {
						createbundle = Boolean.FALSE;
					}

					signupInfo.setC6Signup(isC6Signup);
					signupInfo.setCreateBundle(createbundle);
					signupInfo.setAutoGeneratedPortalName(isAutoGeneratedPortalName);

					String displayName = null;
					
					ServiceIntegOrgBean serviceIntegOrg = new ServiceIntegOrgBean();
					serviceIntegOrg.setDisplayName(displayName);
					serviceIntegOrg.setPortalName(portalName);

					if(user.getWorkAddress()!=null)
					{
						Address workaddress = user.getWorkAddress();
						if(workaddress != null)
						{
							logger.log(Level.INFO,"Federated signup phone number Org {0} {1,e}",new Object[]{zuid,workaddress.getPhone()});
							serviceIntegOrg.setPhone(workaddress.getPhone());
						}
					}
					
					// Three cases set push_enabled. Non-empty marketing data gets true, plus a
					// Product_Volume taken from the campaign event when complimentary access
					// applied and the field is missing. A null value is replaced by a new object
					// with false. An empty object gets false.
					if(marketingInfoJSON != null && !marketingInfoJSON.isEmpty())
					{
		    			marketingInfoJSON.put("push_enabled",true);
						if(!complimentaryAccess.isEmpty() && isComplimentaryPlan && !marketingInfoJSON.has("Product_Volume")) {
							marketingInfoJSON.put("Product_Volume", ComplimentaryPlanUtil.getCrossSellEventName(complimentaryAccess)); 
						}
					}
					else if(marketingInfoJSON == null)
					{
						marketingInfoJSON = new JSONObject();
						marketingInfoJSON.put("push_enabled", false);
					}
					else if(marketingInfoJSON!=null && marketingInfoJSON.length()==0)
					{
						marketingInfoJSON.put("push_enabled",false);
					}

					serviceIntegOrg.setMarketingInfoJSON(marketingInfoJSON);
					logger.log(Level.SEVERE,"marketingInfoJSON value = {0}",marketingInfoJSON);
					// The org's plan id is derived from the final plan number, so it follows the
					// same precedence as above.
					serviceIntegOrg.setPlanId(String.valueOf(AccountProfile.getBundlePlanId(finalPlanNo)));

					if(isComplimentaryPlan) {
						serviceIntegOrg.setNoOfTrialDays(noOfTrialDaysForComplimentaryPlan);
						if(noOfTrialUsersForComplimentaryPlan != null) {
							serviceIntegOrg.setNoOfTrialUsers(noOfTrialUsersForComplimentaryPlan);
						}
					}
					logger.log(Level.SEVERE,"BUNDLE ORG PLANID : {0}",new Object[]{serviceIntegOrg.getPlanId()});
					signupInfo.setServiceIntegOrgBean(serviceIntegOrg);
			
					// Signup runs under the user's zuid. The signup URL is stored as a snapshot
					// marker against the new space only afterwards, and only when non-empty.
					CreatorSignupBean csbean = new CreatorSignupImpl();
					csbean.doSignup(signupInfo, user.getZuid());
					logger.log(Level.SEVERE,"Success Setup Account - Email {0,e} ZUID {1} Space ID - {2}",new Object[]{user.getPrimaryEmail(),user.getZuid(),spaceId});
					if(StringUtils.isNotEmpty(signupURL)){
						SnapshotMarkerUtil.addSnapshotMarker(SnapshotMarkerUtil.getMarkerIdBySystemName("signup_url"), signupURL, user.getZuid(), signupInfo.getSpaceId());
					}
				}
				catch(WorkspaceNameChangeException | BundleOrgCreationException e)
				{
					logger.log(Level.SEVERE,"Error occured while Creating Org",e);
					Long createdSpaceId = SpaceUtil.getSpaceIdForAdminZuid(zuid);
					SignupUtil.deletePublicDBEntries(createdSpaceId);
					
					try {
						SpaceUtil.closeServiceOrg(createdSpaceId);
					} catch (Exception exception) {
						logger.log(Level.SEVERE,"Error while closing Service Org",exception);
					}
					
					throw e;
				}
				catch (PublicDBException e) {
					logger.log(Level.SEVERE,"Error occured while Creating Org",e);
					SignupUtil.deletePublicDBEntries(SpaceUtil.getSpaceIdForAdminZuid(zuid));
					throw e;
				}
				catch(ICRESTException e) {
					throw e;
				}
				catch(Exception e)
				{
					logger.log(Level.SEVERE,"Error occured while Creating Org",e);
					throw e;
				}

				logger.log(Level.SEVERE,"Access Setup Account - Email {0,e} ZUID {1}",new Object[]{user.getPrimaryEmail(),user.getZuid()});
				// redirect_url is followed only when isAllowedRedirectURL accepts it; otherwise
				// the user lands on /userhome/dashboard.
				if(!redirectURL.isEmpty() && isAllowedRedirectURL(redirectURL))
				{
					logger.log(Level.SEVERE,"Redirecting URL {0}",redirectURL);
					response.sendRedirect(redirectURL);
				}
				else
				{
					redirectURL = "/userhome/dashboard" ;
					logger.log(Level.SEVERE,"Redirecting URL {0}",redirectURL);
					response.sendRedirect(redirectURL) ;
				}
			}
			else
			{
				logger.log(Level.SEVERE,"Btm Org {0} {1}",new Object[]{zuid,spaceId});
				return ERROR;
			}
			return null;
		}
		catch(Exception e) {
			String screenName = SpaceUtil.getScreenNameFromZid(defWorkspaceId);
			SpaceUtil.insertDefaultWorkspace(user.getZuid(), screenName);
			logger.log(Level.SEVERE,"Exception Occured");
			return ERROR;
		}
	}
	
	/**
	 * Decides whether a redirect target may be followed. Any ISO control character, such as CR or
	 * LF, rejects it. A path starting with one slash is accepted, but "//" and "/\" are rejected
	 * because browsers read what follows as a host. Absolute URLs must parse and have a host equal
	 * to the creator server name or accepted by isNewLiveDomain. Any parse error gives false.
	 */
	private boolean isAllowedRedirectURL(String redirectURL)
	{
		if(redirectURL.chars().anyMatch(Character::isISOControl))
		{
			return false;
		}
		if(redirectURL.startsWith("/"))
		{
			return !redirectURL.startsWith("//") && !redirectURL.startsWith("/\\");
		}
		try
		{
			String host = new URL(redirectURL).toURI().getHost();
			return host != null && (host.equals(BusinessUtil.getRebrandValForKey("creatorservername")) || DomainUtil.isNewLiveDomain(host));
		}
		catch(Exception e)
		{
			return false;
		}
	}
	
	/**
	 * Handles an invite link. The email parameter is decrypted with the ORGINVITE key and kept
	 * only if it is a valid address. A known user who is signed out is sent to sign-in. A
	 * signed-in user with the matching primary email continues to the workspace. A mismatched user
	 * goes to "/". A missing, invalid or unknown email goes to the account page with the digest.
	 */
	public String acceptInvite() throws Exception
	{
		String sharedBy = getSharedBy();
		URL url ;
		String host;
		ServiceConfigSupplier configSupplier = ServiceConfigSupplier.getInstance();
		
		String decryptedText = (request.getParameter("email") != null) ? CreatorEncryptAgent.decrypt(CreatorEncryptAgent.ServiceKey.ORGINVITE,request.getParameter("email")) : null;
		String email = (decryptedText != null && CreatorIAMUtil.isValidEmail(decryptedText)) ? decryptedText : null;
		String redirectURL = request.getParameter("redirectUrl");
		logger.log(Level.SEVERE,"ACCEPT INVITE <<EMAIL>> -> {0,e},<<REDIRECTURL>> -> {1,e},<<SHAREDBY>> -> {2,e}",new String[]{email,redirectURL,sharedBy});
		String iamServer = IAMProxy.getIAMServerURL();
		CreatorUser user = (email!=null)?CreatorIAMUtil.getUserByEmailId(email):null;
		
		if(user != null)
		{
			CreatorUser currentUser = CreatorIAMUtil.getCurrentUser();
			
			if(currentUser == null)
			{
				// The original redirectUrl is URL-encoded into serviceurl so sign-in can return
				// the user to it.
				String iamRedirectUrl = iamServer+"/signin?servicename="+configSupplier.getIAMOrgType().getServiceName();
				if(redirectURL != null)
				{
					iamRedirectUrl += "&serviceurl="+IAMEncoder.encodeURL(redirectURL);
				}
				response.sendRedirect(iamRedirectUrl);
				return null;
			}
			if(email.equals(currentUser.getPrimaryEmail()))
			{
				// sharedBy is resolved only as a screen name here, unlike home().
				Long spaceId = AppCreatorUtil.getZuidFromScreenName(sharedBy);
				
				logger.log(Level.SEVERE,"<<EMAILID MATCHES>> ACCEPT_INVITE :: ZUID :: {0} EMAIL :: {1,e} SPACEID :: {2}",new Object[]{user.getZuid(),user.getPrimaryEmail(),spaceId});
				if(redirectURL != null)
				{
					url = new URL(redirectURL);
					host = url.toURI().getHost();
					// A redirect host other than the creator server name or a live domain is
					// replaced with "/"; a missing redirectUrl also becomes "/".
					if(!host.equals(BusinessUtil.getRebrandValForKey("creatorservername")) && !DomainUtil.isNewLiveDomain(host))
					{
						logger.log(Level.SEVERE,"<<EMAILID MATCHES WITH LOGINUSEREMAIL>> <<HOST_NAME_MISMATCH>>");
						redirectURL = "/";
					}
				}
				else
				{
					logger.log(Level.SEVERE,"<<EMAILID MATCHES WITH LOGINUSEREMAIL>> REDIRECT URL IS NULL!!");
					redirectURL = "/";
				}
				ZohoCreatorBean zohoCreatorBean = AppCreatorUtil.getZohoCreatorBean(spaceId.toString());
				MyUsers myUser = zohoCreatorBean.getMyUserEntity(zohoCreatorBean.getUserIdFromEmailId(email));
				// Forwards to the join page only when the invitee's membership row exists, is
				// active and has not been accepted yet. The JSP reads the sharedBy and redirect
				// attributes set here. In every other case the user is simply redirected.
				if (myUser != null && myUser.getStatus().equals(User.ActivityStatus.ACTIVE.getValue()) && !myUser.getConfirmationStatus().equals(User.InvitationStatus.ACCEPTED.getValue())){
					request.setAttribute("sharedBy",spaceId.toString());
					request.setAttribute("redirect", redirectURL);
					RequestDispatcher disp = request.getSession().getServletContext().getRequestDispatcher("/errorpage/jsp/edit/joinorg.jsp");
					disp.forward(request, response);
					return null;
				}	
				response.sendRedirect(redirectURL);
			}
			else
			{
				logger.log(Level.SEVERE,"LOGIN_USER_EMAIL AND URL_EMAIL MISMATCHES!!");
				response.sendRedirect("/");
			}
		}
		else
		{			
			logger.log(Level.SEVERE,"NEW ZOHO USER");
			String accdigest = request.getParameter("accountDigest");
			// The accountDigest parameter is passed through unchanged in the account page URL.
			String accounturl = iamServer+"/accounts/i/p/a?servicename=ZohoCreator&digest="+accdigest;
			logger.log(Level.SEVERE,"NON-ZOHO USER REDIRECTED TO ==> {0} <IAM HOST NAME> ==> {1}",new String[]{accounturl,iamServer});
			response.sendRedirect(accounturl);
		}
		return null;
	}
}
