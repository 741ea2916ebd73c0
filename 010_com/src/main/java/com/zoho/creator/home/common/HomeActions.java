/*
 * Serves the signed-in user's home screens and creates a new account from setupaccount. Each
 * action works from the HomePageInfo returned by DashboardUtil.homePageInfo.get() or from the
 * current CreatorUser. It then does one of two things. It may send a redirect and return null, so
 * Struts renders no result. Otherwise it pushes values for the view through addToValueStack and
 * returns a result name such as "success", "error" or "onboard". The framework must call
 * withServletRequest and withServletResponse before any action runs, because every method reads
 * the request and response fields. setupaccount checks its redirect cases in a fixed order before
 * it builds a SignupInfo and calls CreatorSignupImpl.doSignup.
 */
package com.zoho.creator.home.common;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.appcreator.util.ServerSettings;
import com.adventnet.appcreator.util.SnapshotMarkerUtil;
import com.adventnet.appcreator.util.SpaceUtil;
import com.adventnet.iam.Address;
import com.adventnet.iam.IAMProxy;
import com.adventnet.iam.ServiceOrg;
import com.adventnet.iam.security.SecurityUtil;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.zoho.zohoone.ZohoOneCreatorUtil;
import com.google.common.base.Preconditions;
import com.opensymphony.xwork2.ActionContext;
import com.opensymphony.xwork2.ActionSupport;
import com.opensymphony.xwork2.util.ValueStack;
import com.zoho.accounts.AccountsConstants;
import com.zoho.creator.authorization.user.CreatorUser;
import com.zoho.creator.authorization.util.CreatorIAMUtil;
import com.zoho.creator.cassandra.cql.FeatureStatus;
import com.zoho.creator.devzone.util.DevZoneUtil;
import com.zoho.creator.devzone.util.DevZoneWorkspaceUtil;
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
import com.zoho.iam.rest.exception.ICRESTException;
import com.zoho.zohoone.ZohoOneAPIUtil;
import com.zoho.zohoone.ZohoOneUtil;
import com.zoho.zohoone.vo.ZohoOneOrg;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.HashMap;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang.StringUtils;
import org.apache.struts2.action.ServletRequestAware;
import org.apache.struts2.action.ServletResponseAware;
import org.json.JSONObject;

/**
 * A Struts action whose result names are resolved by the action configuration. An instance keeps
 * per-request state in request, response, sharedBy and the pushed context map, so one instance
 * serves a single request.
 */
public class HomeActions extends ActionSupport implements ServletRequestAware, ServletResponseAware {

	private static final long serialVersionUID = 1L;

	protected static Logger logger = Logger.getLogger(HomeActions.class.getName());

	protected HttpServletRequest request;
	protected HttpServletResponse response;

	/**
	 * Struts fills this by property name from the request. home() reads it either as a numeric
	 * space id or as a screen name.
	 */
	String sharedBy =null;
	public void setSharedBy(String sharedBy) {
		this.sharedBy = sharedBy;
	}
	public String getSharedBy() {
		return sharedBy;
	}
	public HttpServletRequest getServletRequest() {
		return request;
	}

	public void withServletRequest(HttpServletRequest request) {
		this.request = request;
	}

	public HttpServletResponse getServletResponse() {
		return response;
	}

	public void withServletResponse(HttpServletResponse response) {
		this.response = response;
	}

	/**
	 * Both fields start null and are created on the first addToValueStack call. Every key pushed
	 * by one action then lands in the same map.
	 */
	private ValueStack stack = null;
	private HashMap<String, Object> context = null;

	/**
	 * Fetches the value stack from the current ActionContext only once, so it must first run on
	 * the request thread where that context is set. The map is pushed onto the stack once, when it
	 * is created, and view expressions can then read each key by name. Putting the same key twice
	 * keeps the later value.
	 */
	protected void addToValueStack(String key, Object value) {
		stack = (stack==null)? ActionContext.getContext().getValueStack() : stack;
		if(context == null) {
			context = new HashMap<String, Object>();
			stack.push(context);
		}
		context.put(key, value);
	}

	/**
	 * Accepts a root-relative path such as "/userhome/dashboard". It rejects paths that begin with
	 * "//" or "/\", because browsers treat these as pointing at another host. An absolute URL
	 * passes only with an http or https scheme and a host equal, ignoring case, to this request's
	 * server name. A string that URI cannot parse returns false.
	 */
	private boolean isSameHostRedirect(String url) {
		if (url.startsWith("/")) {
			return !url.startsWith("//") && !url.startsWith("/\\");
		}
		try {
			URI uri = new URI(url);
			String scheme = uri.getScheme();
			return ("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme))
					&& uri.getHost() != null && uri.getHost().equalsIgnoreCase(request.getServerName());
		} catch (URISyntaxException e) {
			return false;
		}
	}

	/**
	 * Scans the request cookies in order and returns the first one whose name matches exactly. It
	 * returns null when the request has no cookies or none matches.
	 */
	public Cookie getCookieValue( String cookieName) {
		Cookie cookies[] = request.getCookies();
		Cookie co = null ;
		if (cookies != null) {
			for (int i = 0; i < cookies.length; i++) {
				if (cookies[i].getName().equals(cookieName)) {
					co = cookies[i];
					break;
				}
			}
		}
		return co;
	}

	/**
	 * Only a user with no space and no apps sees this page. Accounts with the C6 signup property
	 * go to setupaccount first. Anyone else goes to the dashboard. The checks run in this order,
	 * so the property redirect wins even for a user with apps.
	 */
	public String signupSuccess() {

		HomePageInfo dashboardInfo = DashboardUtil.homePageInfo.get();
		try {
			Long zuid = CreatorIAMUtil.getCurrentZuid();
			Long spaceId = SpaceUtil.getSpaceIdForAdminZuid(zuid);
			if(SignupUtil.isC6SignupPropertyEnabled(spaceId)) {
				response.sendRedirect("/userhome/setupaccount");
				return null;
			}
			DashboardApps apps = DashboardApps.getInstance(dashboardInfo.getZuid(),"-100");
			List<ApplicationInfo> dashboardApps = apps.getAllApps();
			// This mirrors dashboard(), which sends no-space users with zero apps here. A user is
			// therefore never redirected back and forth between the two pages.
			if(!dashboardInfo.isNoSpaceUser() || dashboardApps.size()>0) {
				response.sendRedirect("/userhome/dashboard");
				return null;
			}
			if (dashboardInfo.getConfig().showGallery) {
				addToValueStack("installDetails", DashboardUtil.InstallationDetails.getAllAppDetails());
			}
			dashboardInfo.getConfig().context = "signupSuccess";
			// The walkthrough is never shown on premise. Elsewhere it is shown while feature
			// status 500 is false for this zuid.
			boolean showWalkThrough = ZohoCreatorUtil.IS_ONPREMISE ? false : !FeatureStatus.getFeatureStatus(dashboardInfo.getZuid(), 500);
			addToValueStack("showWalkthrough", showWalkThrough);
			addToValueStack("urlFrom",dashboardInfo.getParam("urlFrom"));
			addToValueStack("homeConfig", dashboardInfo.getConfig());
			addToValueStack("isHybridAppsSupported", ZohoCreatorUtil.IS_ONPREMISE);
			addToValueStack("isOPLite", ZohoCreatorUtil.IS_OP_LITE);
		}
		catch (Exception exep) {
			// Any failure, including a failed sendRedirect, is logged with the user and scope and
			// mapped to the "error" result.
			logger.log(Level.SEVERE, "[HOMEPAGE_SIGNUPSUCCESS_ACTIONCLASS] Exception in checking details for showing signup success for the user :::: " + dashboardInfo.getZuid() + " for the scope :::: " + dashboardInfo.getScopeName(), exep);
			return "error";
		}
		return "success";
	}

	/**
	 * Chooses between three redirects and the rendered dashboard. A C6 scope that is not migrating
	 * goes to its admin dashboard. A no-space user without apps goes to signupSuccess. A scope
	 * allowed to redirect to a work app goes to that app. Every other space user gets the
	 * dashboard data, including beta-feature flags.
	 */
	public String dashboard(){

		HomePageInfo dashboardInfo = DashboardUtil.homePageInfo.get();
		try {
			if (SpaceUtil.isC6Account(dashboardInfo.getScopeId()) && !MigrationUtil.isC5C6MigrationInProgress()) {
				String sharedBy = SpaceUtil.getScreenNameFromZid(dashboardInfo.getScopeId());
				String uri = "/userhome/"+sharedBy+"/admindashboard";
				// support_ticket_id is carried over, so /userhome/<screen>/admindashboard becomes
				// /userhome/<screen>/admindashboard?support_ticket_id=<value>.
				if (request.getParameter("support_ticket_id") != null) {
					uri += "?support_ticket_id=" + request.getParameter("support_ticket_id");
				}
				logger.log(Level.INFO,"HomeActions dashboard - Redirect uri with support ticket id {0}",uri);
				response.sendRedirect(uri);
				return null;
			}
			boolean isZohoOne = false;
			String fromBundleID = request.getParameter("from_bundle");
			ZohoOneOrg zohoOneOrg = ZohoOneUtil.getCurrentZohoOneOrg();
			// Long.valueOf throws on a non-numeric from_bundle. The outer catch turns that into
			// "error". notifyZohoOne is true only when the parameter equals the current org's id.
			if (fromBundleID != null && zohoOneOrg != null && zohoOneOrg.getOrgId() == Long.valueOf(fromBundleID).longValue()) {
			logger.log(Level.SEVERE, "APP_INSTALLATION_ZOHO_ONE_NOTIFICATON :: param :: {0} orgID :: {1}", new String[] {fromBundleID, String.valueOf(zohoOneOrg.getOrgId())});
				isZohoOne = true;                            
			}        
			dashboardInfo.getConfig().context = "dashboard";
			if(dashboardInfo.isNoSpaceUser()) {
				DashboardApps apps = DashboardApps.getInstance(dashboardInfo.getZuid(),"-100");
				List<ApplicationInfo> dashboardApps = apps.getAllApps();
				if(dashboardApps.size()==0) { 
					response.sendRedirect("/userhome/signupSuccess");
					return null;
				}
			}
			else 
			{
				// This is computed before the work-app check but pushed only when no redirect
				// happens.
				boolean hasUnseenFeature = ZohoCreatorUtil.showBetaFeatureForSuperAdmin();  //show unseen features popup only for Super admin
				String scopeId = dashboardInfo.getScopeId().toString();
				String scopeName = dashboardInfo.getScopeName().toString();
				String zuid = dashboardInfo.getZuid().toString();
				// The redirect uses the request's own scheme and the live app domain. For example,
				// scope "sales" and app link "orders" give <scheme>://<live domain>/sales/orders.
				if( SpaceUtil.isWorkAppRedirectionAllowed(dashboardInfo.getScopeId(), dashboardInfo.getZuid()) ){
					String appLinkName = DashboardUtil.getWorkAppLinkName(scopeId, dashboardInfo.getZuid());
					String serverPrefix = AppCreatorUtil.getScheme(request) +"://"+ DataModelConstants.CREATOR_APP_LIVEDOMAIN;
					String redirectURL = "/"+ scopeName +"/"+ appLinkName;
					response.sendRedirect(serverPrefix + redirectURL);
					return null;
				}																				
				addToValueStack("showBetaFeaturePopup",hasUnseenFeature);
				addToValueStack("hasBetaFeatures",ZohoCreatorUtil.hasBetaFeatures());
				addToValueStack("HasUnSeenBetaFeatures",!ZohoCreatorUtil.getUnSeenFeatures().isEmpty());
				addToValueStack("shareMigrationPopup", FeatureUtil.isFeatureEnabled(550));
				addToValueStack("isSetupAvailable", ZohoOneCreatorUtil.isZOUUISetupAccessible(dashboardInfo.getScopeId(), dashboardInfo.getZuid()));
				if(hasUnseenFeature) {
					addToValueStack("BETAFEATURES",ZohoCreatorUtil.getBetaFeatures(true));
				}
				// Returns a message or null. Only a non-null message is pushed as msgContent.
				String msg = AppCreatorUtil.checkForNoOfApps(request, scopeId, scopeName, ""+zuid);
				if (msg != null) {
					addToValueStack("msgContent", msg);
				}
			}
			if (dashboardInfo.getConfig().showGallery) {
				addToValueStack("installDetails", DashboardUtil.InstallationDetails.getAllAppDetails());
			}
			addToValueStack("homeConfig", dashboardInfo.getConfig());
			addToValueStack("notifyZohoOne",isZohoOne);
			Boolean c6UpgradeEligibility = ZohoCreatorUtil.checkEligibilityForC6Upgrade();
			addToValueStack("c6UpgradeEligibility", c6UpgradeEligibility);
			// The reminder is looked up only for eligible accounts. Every other account gets
			// false.
			addToValueStack("c6UpgradeReminder", (c6UpgradeEligibility) ? ZohoCreatorUtil.remindC6Upgrade() : false);
			addToValueStack("isHybridAppsSupported", ZohoCreatorUtil.IS_ONPREMISE);
			addToValueStack("isOPLite", ZohoCreatorUtil.IS_OP_LITE);
		}
		catch(Exception exep) {
			logger.log(Level.SEVERE, "[HOMEPAGE_DASHBOARD_ACTIONCLASS] Exception in checking details for showing dashboard for the user :::: " + dashboardInfo.getZuid() + " for the scope :::: " + dashboardInfo.getScopeName(), exep);
			return "error";
		}
		return "success";
	}

	/**
	 * Pushes the flags the account-setup view needs. Package presence comes from the current
	 * account's installed packages, so an empty list gives false.
	 */
	public String accountSetup(){

		HomePageInfo dashboardInfo = DashboardUtil.homePageInfo.get();

		try {
			boolean isSuperAdmin = dashboardInfo.getLoginUser().isSuperAdmin();
			boolean isOldDevZone = DashboardUtil.useOldMarketplace(dashboardInfo.getScopeId());
			boolean hasPackages = false;
			boolean isCustomAppAccount = false;
			dashboardInfo.getConfig().context = "accountSetup";
			ZCAccount clientAccountPackages = MetaManagerBeanImpl.getInstance().getAccount();
			hasPackages = !clientAccountPackages.getInstalledPackages().isEmpty();
			addToValueStack("hasPackages", hasPackages);
			addToValueStack("isSuperAdmin", isSuperAdmin);
			// isCustomAppAccount is true only when a current org exists and reports isZohoOne.
			if(ZohoOneUtil.getCurrentZohoOneOrg() != null && ZohoOneUtil.getCurrentZohoOneOrg().isZohoOne()) {
				isCustomAppAccount = true;
			}

			addToValueStack("isSetupPermitted", dashboardInfo.getConfig().isSetupPermitted);
			addToValueStack("domainName", dashboardInfo.getDomainName());
			addToValueStack("isOldDevZone", isOldDevZone);
			addToValueStack("isOwnAccount", dashboardInfo.getLoginUser().isSuperAdmin());
			addToValueStack("isCustomAppAccount", isCustomAppAccount);
			addToValueStack("isCreateAppPermitted", dashboardInfo.getConfig().isCreateAppPermitted);
		}
		catch (Exception exep) {
			logger.log(Level.SEVERE, "[HOMEPAGE_ACCOUNTSETUP_ACTIONCLASS] Exception in checking details for showing account setup for the user :::: " + dashboardInfo.getZuid() + " for the scope :::: " + dashboardInfo.getScopeName(), exep);
			return "error";
		}
		return "success";
	}

	/**
	 * Lists workspaces for the current login user. When the "ajax" parameter is exactly "true", it
	 * returns "ajax_success" with the setup-oriented list. Otherwise it renders the full page with
	 * the regular list.
	 */
	public String workSpace() {

		HomePageInfo dashboardInfo = DashboardUtil.homePageInfo.get();
		try {
			Long defaultWorkspace = SpaceUtil.getDefaultWorkspace(dashboardInfo.getLoginUser().getZuid());
			String ajaxStatus = request.getParameter("ajax");		
			dashboardInfo.getConfig().context = "workSpace";
			addToValueStack("homeConfig", dashboardInfo.getConfig());
			addToValueStack("scopeName", dashboardInfo.getScopeName());
			addToValueStack("ajax", ajaxStatus);
			// A user without a default workspace gets an empty string, not null.
			addToValueStack("defaultWorkspace", defaultWorkspace == null ? "" : SpaceUtil.getScreenNameFromZid(defaultWorkspace));
			if(ajaxStatus != null && ajaxStatus.equals("true")) {
				addToValueStack("portalList", Workspace.getWorkspacesforSetup(dashboardInfo));
				return "ajax_success";
			}
			
			addToValueStack("portalList", Workspace.getWorkspaces(dashboardInfo));
		}
		catch (Exception exep) {
			logger.log(Level.SEVERE, "[HOMEPAGE_ACCOUNTSETUP_ACTIONCLASS] Exception in checking details for showing workspaces list for the user :::: " + dashboardInfo.getZuid() + " for the scope :::: " + dashboardInfo.getScopeName(), exep);
			return "error";
		}

		return "success";
	}


	/**
	 * Has no try/catch, so a failure here propagates to the framework instead of becoming "error".
	 * The page context follows the user's space state: "signupSuccess" for no-space users,
	 * "dashboard" otherwise.
	 */
	public String importApp() throws DataAccessException {

		HomePageInfo hpInformation = DashboardUtil.homePageInfo.get();
		boolean isNoSpaceUser = hpInformation.isNoSpaceUser();
		hpInformation.getConfig().context = (isNoSpaceUser) ? "signupSuccess" : "dashboard";
		addToValueStack("homeConfig", hpInformation.getConfig());
		if (hpInformation.getConfig().showGallery) {
			addToValueStack("installDetails", DashboardUtil.InstallationDetails.getAllAppDetails());
		}
		return "success";
	}

	/**
	 * Resolves sharedBy to a space id and picks the landing result. A created workspace gets the
	 * admin home, the developer home or onboarding. A space not yet created shows onboarding only
	 * to the admin who owns it.
	 */
	public String home() {
		CreatorUser currentUser = CreatorIAMUtil.getCurrentUser();
		try {
			String spaceIdScreenName = getSharedBy();
			logger.log(Level.SEVERE, "HOME PAGE CREATOR 6 spaceIdScreenName {0}", spaceIdScreenName);
			Long spaceId = null;
			// A digits-only value such as "12345" is parsed directly. Any other value is looked up
			// as a screen name.
			if (StringUtils.isNumeric(spaceIdScreenName)) {
				spaceId = Long.valueOf(spaceIdScreenName);
			} else {
				spaceId = SpaceUtil.getZidFromScreenName(spaceIdScreenName);
			}
			PublicUserMetaManagerBean pmmb = PublicUserMetaManagerBeanImpl.getInstance();
			Long spaceIdCreatorUserId = pmmb.getCreatorUserIdByZid(spaceId);
			ZIDDetails spaceIdDetails = pmmb.getZIDDetailsByCreatorUserId(spaceIdCreatorUserId);
			// Missing ZID details also go to the not-created branch.
			if (spaceIdDetails != null && spaceIdDetails.getStatus().intValue() == SpaceUtil.WORKSPACE_CREATED) {
				// With feature 637 on and 636 off, onboarding is shown before any migration or
				// user check.
				if (FeatureUtil.isFeatureEnabled(637) && !FeatureUtil.isFeatureEnabled(636)) {
					request.setAttribute("isSpaceReserved", Boolean.TRUE);
					logger.log(Level.INFO, "AI ONBOARD LANDING PAGE");
					return "onboard";
				}
				if(MigrationUtil.isC5C6MigrationInProgress()){
					response.sendRedirect("/userhome/"+spaceIdScreenName+"/dashboard");
					return null;
				}
				boolean isDeveloperZoneAccount = spaceIdDetails.getSpaceidsEntity().getType().intValue() == 8;
				ZCAccountUsers zcAccountUsers = ZCAccountUsers.getInstance();
				Long zuid = currentUser.getZuid();
				// The current user must be a super admin or an active account user. Otherwise the
				// result is "error".
				if (!zcAccountUsers.isSuperAdmin(zuid, true) && !zcAccountUsers.isUserActive(zuid)) {
					return "error";
				}
				logger.log(Level.SEVERE, "HOME PAGE CREATOR 6 - isDeveloperZoneAccount {0}", isDeveloperZoneAccount);
				// Compares the space entity type with 8. Matching spaces get "developerhome"
				// unless marked as beta C6 dev-zone accounts.
				if (isDeveloperZoneAccount && !DevZoneWorkspaceUtil.isBetaC6DevZoneAccount(spaceId)) {
					return "developerhome";
				}
				addToValueStack("isSetupAvailable", ZohoOneCreatorUtil.isZOUUISetupAccessible(spaceId, zuid));
				return "success";
			} else {
				Long currentUserSpaceId = SpaceUtil.getSpaceIdForAdminZuid(currentUser.getZuid());
				// A user whose own admin space differs from the requested one gets "error". A null
				// own space id throws and ends in the catch.
				if (!currentUserSpaceId.equals(spaceId)) {
					return "error";
				}
				request.setAttribute("isSpaceReserved", Boolean.FALSE);
				logger.log(Level.SEVERE, "ONBOARD LANDING PAGE CREATOR 6");
				return "onboard";
			}

		} catch (Exception e) {
			logger.log(Level.SEVERE, "Exception occurred while loading Admin Dashboard", e);
			return "error";
		}
	}

	public String workSpaces(){
		return "success";
	}

	/**
	 * Creates the user's account, or sends them to where their account already lives.
	 * Developer-zone requests are handed off first. Then comes the redirect for an existing bundle
	 * org, sent as status 430 plus a header. Next are the C6-property and default-workspace
	 * redirects. Only eligible users reach signup. Any exception restores the default workspace
	 * and returns "error".
	 */
	public String setupaccount() throws Exception{
		CreatorUser user = CreatorIAMUtil.getCurrentUser();
		Long defWorkspaceId=null;
		try {
			Long zuid = user.getZuid();
			if(DevZoneUtil.isDeveloperZoneRequest(request)) {
				DevZoneUtil.handleDevZoneSetupAccountRequest(user, request, response);
				return null;
			}
			String zohoOneRedirection = ZohoOneCreatorUtil.canCreateCreatorAccount(zuid);
			if (zohoOneRedirection != null) {
				response.setStatus(430);
				response.setHeader("zoho_one_redirect_url", zohoOneRedirection);
				return null;
			}
            // "CA" takes priority over "complimentary_access". For example, CA=x with
            // complimentary_access=y gives "x", and neither parameter gives "". A non-empty value
            // names the event property whose JSON describes the plan.
            String complimentaryAccess = request.getParameter("CA") != null ? request.getParameter("CA") : request.getParameter("complimentary_access") != null ? request.getParameter("complimentary_access"):""; 
            JSONObject complimentaryAccessPlan = null;
            if (!complimentaryAccess.isEmpty()) {
				try {
					complimentaryAccessPlan = new JSONObject(ServerSettings.getEventProperty(complimentaryAccess));
				} catch (Exception ex) {
					logger.log(Level.SEVERE,"Exception occurred when trying to get complimentary access plan details",ex);
				}
            }
			
			Long spaceId = SpaceUtil.getSpaceIdForAdminZuid(zuid);
			defWorkspaceId = SpaceUtil.getDefaultWorkspace(zuid);
			// On createAccount requests the stored default workspace is deleted. The else-if below
			// also skips these requests, so they fall through to signup instead of being
			// redirected. The id kept in defWorkspaceId lets the final catch restore it.
			boolean isAccountCreationRequest = request.getRequestURI().contains("/userhome/createAccount");
			if (defWorkspaceId!=null && isAccountCreationRequest) {
				SpaceUtil.delDefaultWorkspace(zuid);
			}
			// With the C6 property set, the user is sent to the admin dashboard when the space's
			// service org has a parent org. Before that redirect, the complimentary plan is
			// applied when present. Lookup failures are only logged, and the standalone-C6 check
			// then decides the redirect. If neither applies, the user continues to the eligibility
			// check.
			if (spaceId != null && SignupUtil.isC6SignupPropertyEnabled(spaceId)) {
				try {
					ServiceOrg serviceOrg = IAMProxy.getInstance().getServiceOrgAPI().getServiceOrg(AccountsConstants.ServiceOrgType.CREATOR.getType(), spaceId.longValue());
					if (serviceOrg != null) {
						Long orgId=serviceOrg.getParentZaaid();
						ZohoOneOrg org = ZohoOneAPIUtil.getZohoOneOrgByOrgId(orgId);
						if(org != null) {
							try {
								if(complimentaryAccessPlan != null) {
									AccountProfile.setComplimentaryPlan(spaceId, org,complimentaryAccess,complimentaryAccessPlan);
								}
							}
							catch (Exception ex) {
								logger.log(Level.SEVERE, "Exception occurred when trying to set Complimentary Access Plan.", ex);
							}
							String sharedBy = SpaceUtil.getScreenNameFromZid(spaceId);
							response.sendRedirect("/userhome/"+sharedBy+"/admindashboard");
							return null;
						}
					}
					
				}
				catch(Exception e) {
					logger.log(Level.SEVERE,"Exception Occured");
				}
				if(SpaceUtil.isStandAloneC6(spaceId)) {
					String sharedBy = SpaceUtil.getScreenNameFromZid(spaceId);
					response.sendRedirect("/userhome/"+sharedBy+"/admindashboard");
					return null;
				}
			}
			else if(defWorkspaceId!=null && !isAccountCreationRequest){
				// An existing default workspace sends C6 accounts to admindashboard and all others
				// to dashboard.
				if(SpaceUtil.isC6Account(defWorkspaceId)) {
					String screenName = SpaceUtil.getScreenNameFromZid(defWorkspaceId);
					response.sendRedirect("/userhome/"+screenName+"/admindashboard");
					return null;
				}
				else {
					String screenName = SpaceUtil.getScreenNameFromZid(defWorkspaceId);
					response.sendRedirect("/userhome/"+screenName+"/dashboard");
	                return null;
				}
		    }
			// A user who is not eligible to create a new account gets "error".
			if(user!=null && SpaceUtil.isEligibleToCreateNewAccount(user)) {
				String reqPlan = "";
				String reqZMC = "";
				String redirectURL = "";
				String reqRefValue = "";
				String is_gapps_user = "";
				String complimentary_plan_id = "";
				logger.log(Level.SEVERE, "zuid Success {0}", zuid);

				try {
					SignupInfo signupInfo=new SignupInfo(Service.CREATOR);
                    String portalName = null;
                    boolean isAutoGeneratedPortalName = true;
                    signupInfo.setRemoteIPAddress(SecurityUtil.getCurrentRequest().getRemoteAddr());
					Integer defaultPlanNo =AccountProfile.getDefaultBundlePlanNo();
					Boolean isComplimentaryPlan=false;
					Integer noOfTrialDaysForComplimentaryPlan=null;
					Integer noOfTrialUsersForComplimentaryPlan=null;

					logger.log(Level.SEVERE, "Default Plan Number {0} ", defaultPlanNo);

					if(request.getParameter("plan")!=null) {
						reqPlan = request.getParameter("plan");
					}
					if(request.getParameter("zmc")!=null) {
						reqZMC = request.getParameter("zmc");
					}
					if(request.getParameter("redirect_url")!=null) {
						redirectURL = request.getParameter("redirect_url");
					}
					if(request.getParameter("ref_value")!=null) {
						reqRefValue = request.getParameter("ref_value");
					}
					if(request.getParameter("is_gapps_user")!=null) {
						is_gapps_user = request.getParameter("is_gapps_user");
					}
					if(request.getParameter("complimentary_plan_id")!=null) {
						complimentary_plan_id = request.getParameter("complimentary_plan_id");
					}

					// The final plan is settled in order, and the last step that applies wins. The
					// order is: the default bundle plan, then the "plan" parameter, then
					// complimentary_plan_id, then the complimentary-access JSON. For example,
					// plan=X followed by CA JSON with plan_no 5 ends at 5.
					Integer finalPlanNo = defaultPlanNo;
					if(!reqPlan.isEmpty()) {
						finalPlanNo=SignupUtil.getIntitialPlan(reqPlan);
					}
					if(!complimentary_plan_id.isEmpty()) {
						// A non-numeric id throws NumberFormatException. An unknown type leaves
						// the plan reset to the default bundle plan, with no trial days.
						int planType = Integer.parseInt(complimentary_plan_id);
						logger.log(Level.SEVERE, "Complimentary Plan planType {0} ",planType);
						finalPlanNo =AccountProfile.getDefaultBundlePlanNo();
						PricingUtil.ComplimentaryPlan complementaryPlan = PricingUtil.ComplimentaryPlan.getComplementaryPlan(planType);
						if(complementaryPlan != null) {
							noOfTrialDaysForComplimentaryPlan=complementaryPlan.getExpiryInDays();
							logger.log(Level.SEVERE, "Complimentary Plan Trial Days {0} ",noOfTrialDaysForComplimentaryPlan);
							isComplimentaryPlan=Boolean.TRUE;
							finalPlanNo=complementaryPlan.getbasePlanId();
						}
					}
					if (complimentaryAccessPlan != null) {
						try {
							finalPlanNo = complimentaryAccessPlan.getInt("plan_no");
							noOfTrialDaysForComplimentaryPlan = complimentaryAccessPlan.getInt("trial_days");
							// "users" is optional. When it is absent, no trial user count is set
							// later.
							noOfTrialUsersForComplimentaryPlan = complimentaryAccessPlan.has("users") ? complimentaryAccessPlan.getInt("users") : null;
							isComplimentaryPlan=Boolean.TRUE;
							signupInfo.setIsComplimentaryAccess(Boolean.TRUE);
							signupInfo.setEventName(complimentaryAccess);
							logger.log(Level.SEVERE, "Complimentary Access Plan Trial Days {0} ",noOfTrialDaysForComplimentaryPlan);
						}			
						catch (Exception e) {
							logger.log(Level.SEVERE, "Getting error when trying to get Signup Complimentary Access details.", e);	
						}			
					}

					// A plan that is not a bundle plan throws IllegalStateException. The generic
					// catch below logs and rethrows it.
					Preconditions.checkState(AccountProfile.isBundlePlan(finalPlanNo), "Invalid Creator Bundle Pricing Plan : %s", finalPlanNo);
					String finalPlanString=String.valueOf(finalPlanNo);
					signupInfo.setPlan(finalPlanString);
					logger.log(Level.SEVERE, "Final Plan Number {0} & Plan String {1} ", new Object[]{finalPlanNo, finalPlanString});
					signupInfo.setPlanNo(finalPlanNo);

					boolean isZohoCRMTracking = true;
					user = CreatorIAMUtil.getCurrentUser();
					JSONObject marketingInfoJSON = null;
					String signupURL="";

					// isZohoCRMTracking is a constant true, so a lead is always built and its
					// custom fields become the marketing info.
					if (isZohoCRMTracking) {
						signupInfo.setZohoCRMTracking(true);
						String zmc = "";
						if (!reqZMC.isEmpty()) {
							zmc = reqZMC;
						}
						Lead lead = null;
						// ref_value is split on commas. A fifth part becomes the signup URL, so
						// "a,b,c,d,e" yields "e". With four or fewer parts, the Referer header or
						// "" is used.
						if (reqRefValue!=null &  !reqRefValue.isEmpty()) {
							String[] marketingInfo = reqRefValue.split(",");
							if(marketingInfo.length>4) {
								signupURL = marketingInfo[4];
							}
							else {
								signupURL= (request.getHeader("Referer")!=null) ? request.getHeader("Referer"): "";
								logger.log(Level.INFO, "SignupURL Missing Case from ref_value : {0}",signupURL);

							}
							lead = new Lead(user, finalPlanString, finalPlanString, zmc, signupURL, reqRefValue, SecurityUtil.getCurrentRequest());

						} else {
							signupURL= (request.getHeader("Referer")!=null) ? request.getHeader("Referer"): "";
							logger.log(Level.INFO, "Cross-product signup - Signup Url : {0}",signupURL);
							lead = new Lead(user, finalPlanString, finalPlanString, zmc, signupURL, SecurityUtil.getCurrentRequest());
						}
						signupInfo.setZohoMarketingCampaign(zmc);
						signupInfo.setLead(lead);
						marketingInfoJSON = lead.getCustomFieldData();
					}
					boolean isC6Signup = Boolean.TRUE;
					boolean createbundle = Boolean.TRUE;
					// A "plan" of "68" turns off C6 signup, and with it bundle creation. On the
					// "dev" setup a C6 signup also skips bundle creation unless
					// SignupUtil.isDevSetupCreateBundleEnabled() returns true.
					if(!reqPlan.isEmpty() && reqPlan.equals("68")) {
						isC6Signup=Boolean.FALSE;
					}
					if(isC6Signup) {
						if ((DataModelConstants.ZC_SETUPNAME.equals("dev") && !SignupUtil.isDevSetupCreateBundleEnabled())) {
							createbundle = Boolean.FALSE;
						}
					}
					else {
						createbundle = Boolean.FALSE;
					}
					signupInfo.setC6Signup(isC6Signup);
					signupInfo.setCreateBundle(createbundle);
                    signupInfo.setAutoGeneratedPortalName(isAutoGeneratedPortalName);
					String displayName = null;
					ServiceIntegOrgBean serviceIntegOrg=new ServiceIntegOrgBean();
					serviceIntegOrg.setDisplayName(displayName);
					serviceIntegOrg.setPortalName(portalName);
					if(user.getWorkAddress() != null) {
						Address workaddress = user.getWorkAddress().getAddress();
						if(workaddress != null) {
							logger.log(Level.INFO, "Federated signup phone number Org {0} {1,e}", new Object[]{zuid, workaddress.getPhone()});
							serviceIntegOrg.setPhone(workaddress.getPhone());
						}
					}
					// Non-empty marketing info gets push_enabled true. For complimentary access
					// with no Product_Volume, it also gets the cross-sell event name. Null or
					// empty info gets push_enabled false.
					if(marketingInfoJSON != null && !marketingInfoJSON.isEmpty()) {
						marketingInfoJSON.put("push_enabled", true);
						if(!complimentaryAccess.isEmpty() && isComplimentaryPlan && !marketingInfoJSON.has("Product_Volume")) {   // For complimentary access plan, adding product volume custom field
							marketingInfoJSON.put("Product_Volume",AccountProfile.getCrossSellEventName(complimentaryAccess));
						}
					} else if (marketingInfoJSON == null) {
						marketingInfoJSON = new JSONObject();
						marketingInfoJSON.put("push_enabled", false);
					} else if (marketingInfoJSON.length() == 0) {
						marketingInfoJSON.put("push_enabled", false);
					}
					serviceIntegOrg.setMarketingInfoJSON(marketingInfoJSON);
					logger.log(Level.SEVERE,"marketingInfoJSON value = {0}", marketingInfoJSON);
					serviceIntegOrg.setPlanId(String.valueOf(AccountProfile.getBundlePlanId(finalPlanNo)));
					// Trial days, and users when given, are set only for complimentary plans.
					if(isComplimentaryPlan) {
						serviceIntegOrg.setNoOfTrialDays(noOfTrialDaysForComplimentaryPlan);
						if (noOfTrialUsersForComplimentaryPlan != null) {
							serviceIntegOrg.setNoOfTrialUsers(noOfTrialUsersForComplimentaryPlan);
						}
					}
					logger.log(Level.SEVERE,"BUNDLE ORG PLANID : {0}", serviceIntegOrg.getPlanId());
					signupInfo.setServiceIntegOrgBean(serviceIntegOrg);
					CreatorSignupBean csbean = new CreatorSignupImpl();
					// doSignup assigns the space id that getSpaceId() reads below for the
					// signup-URL marker. The marker is written only when a signup URL was found.
					csbean.doSignup(signupInfo, user.getZuid());
					logger.log(Level.SEVERE, "Success Setup Account - Email {0,e} ZUID {1} Space ID - {2}", new Object[]{user.getPrimaryEmail(), user.getZuid(), spaceId});
					if (StringUtils.isNotEmpty(signupURL)) {
						SnapshotMarkerUtil.addSnapshotMarker(SnapshotMarkerUtil.getMarkerIdBySystemName("signup_url"), signupURL, user.getZuid(), signupInfo.getSpaceId());
					}

				}
				catch (WorkspaceNameChangeException | BundleOrgCreationException e) {
					logger.log(Level.SEVERE, "Error occured while Creating Org", e);
					Long createdSpaceId = SpaceUtil.getSpaceIdForAdminZuid(zuid);
					SignupUtil.deletePublicDBEntries(createdSpaceId);
					try {
						SpaceUtil.closeServiceOrg(createdSpaceId);
					}
					catch(Exception exception) {
						logger.log(Level.SEVERE, "Error while closing Service Org", exception);
					}
					throw e;
				}
				catch(PublicDBException e){
					logger.log(Level.SEVERE, "Error occured while Creating Org", e);
					SignupUtil.deletePublicDBEntries(SpaceUtil.getSpaceIdForAdminZuid(zuid));
					throw e;
				}
				catch (ICRESTException e) {
					throw e;
				}
				catch (Exception e) {
					logger.log(Level.SEVERE, "Error occured while Creating Org", e);
					throw e;
				}

				logger.log(Level.SEVERE, "Access Setup Account - Email {0,e} ZUID {1}", new Object[]{user.getPrimaryEmail(), user.getZuid()});

				// A redirect_url is followed only when isSameHostRedirect accepts it. Otherwise
				// the user lands on /userhome/dashboard.
				if(!redirectURL.isEmpty() && isSameHostRedirect(redirectURL)) {
					logger.log(Level.SEVERE, "Redirecting URL {0}", redirectURL);
					response.sendRedirect(redirectURL);
					return null;
				}
				redirectURL = "/userhome/dashboard";
				logger.log(Level.SEVERE, "Redirecting URL {0}", redirectURL);
				response.sendRedirect(redirectURL);
				return null;
			}
			else {
				logger.log(Level.SEVERE,"Btm Org {0} {1}", new Object[]{zuid, spaceId});
				return "error";
			}
		}
		catch(Exception e) {
			String screenName=SpaceUtil.getScreenNameFromZid(defWorkspaceId);
			SpaceUtil.insertDefaultWorkspace(user.getZuid(), screenName);
			logger.log(Level.SEVERE, "Exception Occured");
		}
		return "error";
	}
}
