/*
 * Serves the signed-in user's home area as a web action. It routes users to the right dashboard,
 * setup or signup page, runs the account setup and profile screens, and handles application
 * create, duplicate, delete, delete-validation and import calls, licence details, account
 * reactivation and login redirects. The request and response fields must be injected through
 * withServletRequest and withServletResponse before any action method runs, because many methods
 * read identity values such as loginUser, sharedBy, isOrg and domainMap from request attributes.
 * Page-style actions push view data through addToValueStack and return a result name, and a null
 * return means a redirect was already sent. Void actions write text, XML or JSON straight to the
 * response.
 */
package com.zoho.creator.home.action;

import com.adventnet.appcreator.bean.ZohoCreatorBean;
import com.adventnet.appcreator.objects.CreatorRequest;
import com.adventnet.appcreator.sharing.SharedApplicationsApi;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.BusinessUtil;
import com.adventnet.appcreator.util.ConfigUtil;
import com.adventnet.appcreator.util.CreatorExceptionTag;
import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.appcreator.util.DomainUtil;
import com.adventnet.appcreator.util.GAppsIntegrationUtil;
import com.adventnet.appcreator.util.SasPdfGenUtil;
import com.adventnet.appcreator.util.SendMailUtil;
import com.adventnet.appcreator.util.SpaceUtil;
import com.adventnet.appcreator.util.ZuidVsPlanNew;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.ds.query.UpdateQuery;
import com.adventnet.ds.query.UpdateQueryImpl;
import com.adventnet.iam.Address;
import com.adventnet.iam.IAMProxy;
import com.adventnet.iam.IAMUtil;
import com.adventnet.iam.UserAPI;
import com.adventnet.iam.UserPreference;
import com.adventnet.iam.security.IAMSecurityException;
import com.adventnet.iam.security.ImageUtil;
import com.adventnet.iam.security.SecurityFilterProperties;
import com.adventnet.iam.security.SecurityUtil;
import com.adventnet.iam.security.UploadedFileItem;
import com.adventnet.iam.xss.IAMEncoder;
import com.adventnet.mfw.bean.BeanUtil;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Persistence;
import com.adventnet.persistence.Row;
import com.adventnet.zoho.zohoone.ZohoOneCreatorUtil;
import com.opensymphony.xwork2.ActionContext;
import com.opensymphony.xwork2.util.ValueStack;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.applicationdetails.ApplicationDetailsApi;
import com.zoho.creator.authorization.account.deletion.util.ADConstants;
import com.zoho.creator.authorization.account.deletion.util.ADHandlerUtil;
import com.zoho.creator.authorization.account.deletion.util.ADReminderUtil;
import com.zoho.creator.authorization.user.CreatorUser;
import com.zoho.creator.authorization.util.CreatorIAMUtil;
import com.zoho.creator.authorization.util.ShareSettingsUtil;
import com.zoho.creator.authz.functionbean.SharedWorkspacesFnBean;
import com.zoho.creator.authz.helper.AccountHelper;
import com.zoho.creator.authz.integrator.IAMIntegrator;
import com.zoho.creator.authz.internal.helper.AccountHelperImpl;
import com.zoho.creator.authz.internal.processor.UserPermissionsProcessorImpl;
import com.zoho.creator.cassandra.cql.FeatureStatus;
import com.zoho.creator.config.util.PropertiesUtil;
import com.zoho.creator.developer.util.DeveloperUtil;
import com.zoho.creator.devzone.constants.DevZoneConstants;
import com.zoho.creator.devzone.util.WebAppsUtil;
import com.zoho.creator.edit.action.EditBean;
import com.zoho.creator.edit.action.Settings;
import com.zoho.creator.edit.application.ApplicationUtil;
import com.zoho.creator.edit.form.FormEnums;
import com.zoho.creator.edit.references.ReferenceConstants;
import com.zoho.creator.edit.references.ReferencesCheckUtil;
import com.zoho.creator.edit.util.AppIconUtil;
import com.zoho.creator.edit.util.ReportBuilderUtil;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.entitymodel.appcreator.WebApplication;
import com.zoho.creator.entitymodel.appcreator.ZCPages;
import com.zoho.creator.framework.handlers.orgs.InstalledAppsResource;
import com.zoho.creator.home.common.HomePageInfo;
import com.zoho.creator.home.util.DashboardApiUtil;
import com.zoho.creator.home.util.DashboardUtil;
import com.zoho.creator.license.License;
import com.zoho.creator.license.LicenseImpl;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.PublicUserMetaManagerBean;
import com.zoho.creator.metaobject.PublicUserMetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.ZCUsers;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.publicmeta.ZIDDetails;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;
import com.zoho.creator.newmigration.util.MigrationUtil;
import com.zoho.creator.orgcustomdomain.util.AccountCustomDomainUtil;
import com.zoho.creator.packages.v2.bean.SandboxBean;
import com.zoho.creator.page.query.PageQueryUtil;
import com.zoho.creator.pricing.AccountProfile;
import com.zoho.creator.pricing.Limit;
import com.zoho.creator.pricing.UpdatePlanBean;
import com.zoho.creator.pricing.UpdatePlanImpl;
import com.zoho.creator.pricing.meta.Feature;
import com.zoho.creator.pricing.util.ComplimentaryPlanUtil;
import com.zoho.creator.pricing.util.FeatureStatusUtil;
import com.zoho.creator.pricing.util.FeatureUtil;
import com.zoho.creator.pricing.util.PricingUtil;
import com.zoho.creator.pricing.wrapper.ZCPlanMeta;
import com.zoho.creator.service.util.PlatformUtil;
import com.zoho.creator.signup.util.SignupUtil;
import com.zoho.creator.staticresource.util.StaticResourceUtil;
import com.zoho.zohoone.ZohoOneUtil;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintWriter;
import java.net.URLDecoder;
import java.sql.Timestamp;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.ResourceBundle;
import java.util.Set;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.imageio.ImageIO;
import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.io.FileUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.text.StringSubstitutor;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Per-request state lives in instance fields: the request, the response and the lazily built
 * value-stack map. Each action method therefore depends on the request it was given. getTexts,
 * used in ValidateApplication, is not declared here and comes from the superclass chain.
 */
public class HomePage extends EditBean {
	private static final long serialVersionUID = 1L;

	/**
	 * The installed product version (for example "5.2.1"), as recorded in the product configuration.
	 */
	public static String getVersion() {
		return LicenseImpl.getInstance().getProductVersion();
	}
	/**
	 * Pixel-area limit handed to ImageUtil.getBufferedImageWithDimensionsCheck in uploadProfile:
	 * 6000 × 6000 = 36,000,000 pixels. The l suffix makes the multiplication long.
	 */
	private static final long DEFAULT_MAX_IMAGE_AREA_IN_PIXELS = 6000l * 6000l;// 6000 x 6000 px

	/**
	 * Static helper shared by all instances. It is used only in C5_C6_Upgrade, to call
	 * isV5ZohoOneAssociatedAccount, and the answer changes which permission checks the upgrade
	 * runs.
	 */
	private static AccountHelper accountHelper = AccountHelperImpl.getInstance();
	protected static Logger logger = Logger.getLogger(HomePage.class.getName());
	
	/**
	 * Set through withServletRequest and read directly by many action methods. An action run
	 * without it fails with NullPointerException at the first access.
	 */
	protected HttpServletRequest request;
	/**
	 * Injected through withServletResponse. It receives the redirects and the text, XML and JSON
	 * bodies that the void actions write.
	 */
	protected HttpServletResponse response;
    protected String location;
	protected static final String REDIRECT = "redirect";
	protected static final String FORWARD = "forward";
	/**
	 * Result names returned by the page actions; the framework maps each name to a view. Methods
	 * that have already called sendRedirect return null instead, so no view is rendered.
	 */
	protected static final String SUCCESS = "success";
	protected static final String C5_SUCCESS = "c5_success";
	protected static final String FD_SUCCESS = "fd_success";
	protected static final String SUCCESSNEW = "successNew";
	protected static final String ERROR = "error";
	
	private static String separator = File.separator;
	/**
	 * Result name that dashboard and C5_C6_Upgrade return while MigrationUtil reports a C5-to-C6
	 * migration in progress. Both set the screenName attribute before returning it.
	 */
	private static final String C6_MIGRATION_IN_PROGRESS = "c6_migration_in_progress";

	public HttpServletRequest getServletRequest(){
		return request;
	}
	
	public void withServletRequest(HttpServletRequest request){
		this.request=request;
	}
	
	public HttpServletResponse getServletResponse(){
		return response;
	}
	
	public void withServletResponse(HttpServletResponse response){
		this.response=response;
	}

	
	public String getLocation(){
		return location;
	}
	
	
	/**
	 * Reads the parameter from the framework's ActionContext parameter map rather than from the
	 * servlet request, and casts its value to String.
	 */
	protected String getParam(String param){
		ActionContext ctx = ActionContext.getContext();
		return (String) ctx.getParameters().get(param).getValue();
	}
	
	/**
	 * Cached framework value stack and the single map this instance pushes onto it. Both start
	 * null and are filled by the first addToValueStack call.
	 */
	private ValueStack stack = null;
	private HashMap<String, Object> context = null;
	/**
	 * The first call caches the value stack and pushes one new map. Every later call puts into
	 * that same map, so all values from one action share a single stack entry, and a repeated key
	 * keeps only its last value. The map is pushed empty and filled afterwards; this works because
	 * the stack holds the map object itself.
	 */
	protected void addToValueStack(String key , Object value){
		stack = stack==null ? ActionContext.getContext().getValueStack() : stack;
		
		if(context==null){
			context = new HashMap<String, Object>();
			stack.push(context);
		}
		
		context.put(key, value);
	}
	
	/**
	 * Scans the request cookies in order and returns the first whose name matches exactly,
	 * case-sensitively. Returns null when the request has no cookies or none matches.
	 */
	public Cookie getCookieValue(String cookie){//Get cookie value resolving an array of cookies in the request object
	     Cookie[] cookies = request.getCookies();
	     Cookie cookievalue = null;
	     if (cookies != null){
	    	 for (int i = 0; i < cookies.length; i++) {
	    		 if (cookies[i].getName().equals(cookie)) {
	    			 cookievalue = cookies[i];
	    			 break;
	    		 }
	    	 }
	     }
	     return cookievalue;
	}
	
	public String getLoginUser(){
		return (String) request.getAttribute("loginUser");
	}
	
	/**
	 * Parses the loginUser attribute with new Long(String). A missing (null) or non-numeric
	 * attribute throws NumberFormatException instead of returning null.
	 */
	public Long getLoginUserZuid(){
		return new Long(getLoginUser());
	}
	
	public String getLoginUserDisp(){
		return (String) request.getAttribute("loginUserDisp");
	}
	
	public String getLoginUserEmail(){
		return (String) request.getAttribute("loginUserEmail");
	}
	
	public String getSharedBy(){
		return (String) request.getAttribute("sharedBy");
	}
	
	/**
	 * Parses the sharedBy attribute the same way, so a missing or non-numeric scope id throws
	 * NumberFormatException.
	 */
	public Long getSharedByZUID(){
		return new Long(getSharedBy());
	}
	
	public String getSharedByDisp(){
		return (String) request.getAttribute("sharedByDisp");
	}
	
	/**
	 * Selects the setup-screen variants in showDashboard and dashboard. It defaults to false and
	 * changes only through setIsSetup. Those methods unbox it with !, so it must not be set to
	 * null.
	 */
	private Boolean isSetup = false;

	public void setIsSetup(Boolean isSetup){
		this.isSetup = isSetup;
	}
	
	public Boolean getIsSetup(){
		return isSetup;
	}
	
	/**
	 * Answers whether a user without a space of their own can see any shared application. It
	 * checks, in order: apps shared directly to the zuid, apps in organisation workspaces the user
	 * belongs to, apps shared to the user's groups, and a domain integration for the email's
	 * domain. The first hit returns true. A failure inside one workspace or one scope's groups is
	 * logged and skipped; any other failure is logged and reported as false, never thrown.
	 */
	public boolean isSharedAppExists(Long loginUserZuid, String loginUserEmail)
	{
		try{
			SharedApplicationsApi sharedApplicationsApi = SharedApplicationsApi.getInstance();
			Boolean isSharedAppExits = !sharedApplicationsApi.getApplicationsForZohoUser(loginUserZuid).isEmpty();
			if(isSharedAppExits) {
				return true;
			}
			SharedWorkspacesFnBean sharedWorkSpacesFnBean = SharedWorkspacesFnBean.getInstance();
			PublicUserMetaManagerBean pMmbi = PublicUserMetaManagerBeanImpl.getInstance();
			// Each consolidated workspace has its own ZohoCreatorBeanST bean, looked up by the
			// scope id string. The user's listing id in that workspace decides whether any apps
			// there can be theirs.
			for(Long scopeId : sharedWorkSpacesFnBean.getAllWorkspacesConsolidatedForUser(loginUserZuid)){
				try {
					ZCUsers sharedUser = pMmbi.getZCUsersBySpaceId(scopeId);
					ZohoCreatorBean zohoCreatorBean = (ZohoCreatorBean)BeanUtil.lookup("ZohoCreatorBeanST", scopeId.toString());
					Long userId = zohoCreatorBean.getUserIdforAppListing(loginUserZuid);
					// A null listing id means the user has no entry in that workspace, so it is
					// passed over without reading its app details.
					if (userId == null ) {
						continue;
					}
					HashMap<Long, Map<String, String>> appDetails = null;
					// Only organisation workspaces count. For a personal workspace the loop moves
					// on even when the user has a listing id there.
					if (sharedUser.getIsOrg()) {
						appDetails = zohoCreatorBean.getAppDetailsForUserId(userId);
						if(!appDetails.isEmpty()) {
							return true;
						}
					}
				}  catch(Exception exep){
					// The catch sits inside the loop, so one failing workspace does not stop the
					// scan of the rest.
					logger.log(Level.SEVERE, "[FLAT_DASHBOARD] Exception in SHARED_APP_CHECK(ORG_SHARE) LOGIN_ZUID : {0} loginUserEmail : {1,e} scopeId : {2}", new Object[]{loginUserZuid,loginUserEmail,scopeId});
				}
			}
			// Maps each scope id to the user's group ids. Every group id is then queried through
			// getApplicationsForZohoUser just like a user zuid, so an app shared to any group
			// counts.
			Map<Long, Set<Long>> zohoGroupApps = ZohoCreatorUtil.getGroupAppIds(loginUserZuid);
			Set<Long> scopeIds = zohoGroupApps.keySet();
			for(Long scopeId : scopeIds){
				try {
					Set<Long> groupIds = zohoGroupApps.get(scopeId);
					for(Long groupId : groupIds){
						if(!sharedApplicationsApi.getApplicationsForZohoUser(groupId).isEmpty()) {
							return true;
						}
					}
				}  catch(Exception exep){
					logger.log(Level.SEVERE, "[FLAT_DASHBOARD] Exception in SHARED_APP_CHECK(GROUP_SHARE) LOGIN_ZUID : {0} loginUserEmail : {1,e}", new Object[]{loginUserZuid,loginUserEmail});
				}									
			}		
			String domainName = loginUserEmail.substring(loginUserEmail.lastIndexOf("@")+1);
			Map domainMap = ZohoCreatorUtil.getDomainMap(domainName);
			// The status is stored as a string and parsed here. A non-numeric status throws
			// NumberFormatException, which the outer catch turns into false. Only a status equal
			// to GAppsIntegrationUtil.INSTALLED counts as a share.
			if(domainMap != null && Integer.parseInt((String)domainMap.get("status")) == GAppsIntegrationUtil.INSTALLED){
				return true;
			}					
			return false;
		} catch(Exception exep){
			logger.log(Level.SEVERE, "[FLAT_DASHBOARD] Exception in SHARED_APP_CHECK LOGIN_ZUID : {0} loginUserEmail : {1,e}", new Object[]{loginUserZuid,loginUserEmail});
			return false;
		}
	}
	
	/**
	 * Flat-dashboard routing, reached from dashboard when flat dashboards are enabled. A user with
	 * no space is redirected to a signup page, or shown SUCCESSNEW when shared apps exist. The
	 * setup page returns FD_SUCCESS with marketplace and permission data. An organisation
	 * workspace returns SUCCESSNEW with the login user's own permissions, and any other workspace
	 * returns SUCCESSNEW with setup and subscription granted plus domain attributes.
	 */
	public String showDashboard(){
		BusinessUtil.getRebrandValForKey("servicename");
		String SERVER_NAME = request.getServerName();
		String LOGIN_USER_EMAIL = getLoginUserEmail();
		// These identity reads sit before the try. A missing or non-numeric loginUser or sharedBy
		// attribute therefore throws NumberFormatException out of the method instead of producing
		// ERROR.
		Long LOGIN_USER_ZUID = getLoginUserZuid();
		Long SCOPE_ID = getSharedByZUID();
		String SCOPE_ID_STRING = getSharedBy();
		getSharedByDisp();
		Boolean IS_SETUP = getIsSetup();
		try {
			addToValueStack("ISSETUPPAGE", IS_SETUP);
			// Identity values go to the view only for the normal dashboard; the setup page does
			// not receive them.
			if(!IS_SETUP){
				addToValueStack("LOGIN_USER_ZUID",getLoginUserZuid());
				addToValueStack("LOGIN_USER_EMAIL",getLoginUserEmail());
				addToValueStack("SCREEN_NAME",getSharedByDisp());
				addToValueStack("SCOPE_ID_STRING",getSharedBy());
			}
			// Accounts that have no space yet take this branch and never reach the workspace bean
			// lookup below.
			if(SpaceUtil.isNoSpaceUser(SCOPE_ID_STRING)){
				String SIGNUP_SUCCESS_URL = SERVER_NAME+"/userhome/signupSuccess";
				String SIGNUP_THANKYOU_URL = SERVER_NAME+"/signup-thankyou";
				boolean hasSharedApps = isSharedAppExists(LOGIN_USER_ZUID,LOGIN_USER_EMAIL);
				logger.log(Level.SEVERE, "[FLAT_DASHBOARD] NO_SPACE_ACCOUNT (SPACE_ID) : "+SCOPE_ID_STRING+" LOGIN_ZUID : "+LOGIN_USER_ZUID+" hasSharedApps : "+hasSharedApps);
				if(request.getHeader("Referer") != null && (request.getHeader("Referer").indexOf(SIGNUP_SUCCESS_URL) > 0 || request.getHeader("Referer").indexOf(SIGNUP_THANKYOU_URL) > 0) && IS_SETUP){
					addToValueStack("isSetupPermitted", true);
					addToValueStack("isSubscriptionPermitted", true);
					addToValueStack("isNewPricing",true);
					response.sendRedirect("/userhome/signupSuccess");
					return null;
				} else if(!hasSharedApps ){
					logger.log(Level.INFO,"Signup campaign :: " + request.getAttribute("signup_campaign") + " :: " + SCOPE_ID_STRING);
					if(request.getAttribute("signup_campaign") != null){
						response.sendRedirect("/signup-thankyou");
						return null;
					}
					response.sendRedirect("/userhome/signupSuccess");
					return null;
				}
				// A no-space user who does have shared apps gets the new dashboard, and app
				// creation is governed only by ZohoOneCreatorUtil.
				addToValueStack("isCreateAppPermitted",ZohoOneCreatorUtil.canCreateCreatorApplication(LOGIN_USER_ZUID, SCOPE_ID));
				return SUCCESSNEW;
			}
			// Per-workspace bean, looked up by the sharedBy scope id. All workspace-specific
			// permission and super-admin checks below go through it.
			ZohoCreatorBean zohoCreatorBean = (ZohoCreatorBean) BeanUtil.lookup("ZohoCreatorBeanST",SCOPE_ID_STRING);
			boolean hasUnseenFeature = ZohoCreatorUtil.showBetaFeatureForSuperAdmin();
			addToValueStack("showBetaFeaturePopup", hasUnseenFeature);
			addToValueStack("hasBetaFeatures", ZohoCreatorUtil.hasBetaFeatures());
			addToValueStack("HasUnSeenBetaFeatures", !ZohoCreatorUtil.getUnSeenFeatures().isEmpty());
			addToValueStack("shareMigrationConsole", ZohoCreatorUtil.getC5ShareMigrationConsoleDays());
			if( hasUnseenFeature && !IS_SETUP){
				addToValueStack("BETAFEATURES",ZohoCreatorUtil.getBetaFeatures(true));
			}
			Boolean c6UpgradeEligibility = ZohoCreatorUtil.checkEligibilityForC6Upgrade();
			addToValueStack("c6UpgradeEligibility",c6UpgradeEligibility);
			// remindC6Upgrade is consulted only when the account is eligible; otherwise the
			// reminder flag is false.
			addToValueStack("c6UpgradeReminder",c6UpgradeEligibility ? ZohoCreatorUtil.remindC6Upgrade() : false);
			if(IS_SETUP){
				String sharedByMailId=AppCreatorUtil.getEmailFromUserName(SCOPE_ID_STRING);
				String superAdminEmail = zohoCreatorBean.getSuperAdminEmail();
				boolean isSuperAdmin = superAdminEmail.equals(LOGIN_USER_EMAIL);
				logger.log(Level.INFO, "[FLAT_DASHBOARD] ACCOUNT_SETUP SPACE_ID : {0} LOGIN_ZUID : {1} sharedByMailId : {2,e} isSetupPermitted : {3}", new Object[]{SCOPE_ID_STRING, LOGIN_USER_ZUID, sharedByMailId, zohoCreatorBean.isSetupPermitted(LOGIN_USER_EMAIL)});
				try{
					boolean isOldDevZone = DashboardUtil.useOldMarketplace(SCOPE_ID);
					ZuidVsPlanNew zuidVsPlanNew = ZuidVsPlanNew.getInstance(LOGIN_USER_ZUID);
					boolean isCustomAppAccount = false;
					addToValueStack("hasPackages",InstalledAppsResource.getInstalledApplicationsCount() > 0);
					addToValueStack("isSuperAdmin",isSuperAdmin);
					// myWorkspaces is set in two cases: the login user has their own plan record,
					// or the request path ends with /myWorkspaces and the user lacks setup
					// permission in this workspace.
					if(zuidVsPlanNew.isPresent() || ((request.getRequestURI().endsWith("/myWorkspaces")) && !zohoCreatorBean.isSetupPermitted(LOGIN_USER_EMAIL))){
						addToValueStack("myWorkspaces", "true");
					}
					// isCustomAppAccount is true only when a current ZohoOne org exists and
					// reports isZohoOne.
					if ( (ZohoOneUtil.getCurrentZohoOneOrg() != null) && (ZohoOneUtil.getCurrentZohoOneOrg().isZohoOne())){
						isCustomAppAccount = true;
					} 
					// Both marketplace URLs are built as the request scheme, then ://marketplace,
					// then the configured creator domain, then a fixed path. They therefore follow
					// the http or https of the incoming request.
					String customAppUrl = request.getScheme()+"://marketplace"+PropertiesUtil.ZCProperties.getCreatorDomain()+"/app/embed/customapps";
					String extensionUrl = request.getScheme()+"://marketplace"+PropertiesUtil.ZCProperties.getCreatorDomain()+"/app/embed/creator";
					String devZoneUrl = "/platform/home/showDeveloperZone?fullpage=true";//old
					// The developer zone link defaults to the old in-app page. It switches to the
					// constant URL when useOldMarketplace is false for the scope.
					if(!isOldDevZone) {
						devZoneUrl = DataModelConstants.HelpUrlConstants.DEVELOPERZONEURL;
					}
					addToValueStack("customAppUrl", customAppUrl);
					addToValueStack("extensionUrl", extensionUrl);							
					addToValueStack("devZoneUrl", devZoneUrl);
					addToValueStack("isSetupPermitted", zohoCreatorBean.isSetupPermitted(LOGIN_USER_EMAIL));
					addToValueStack("isOldDevZone", isOldDevZone);
					addToValueStack("isOwnAccount", LOGIN_USER_EMAIL.equals(sharedByMailId));
					addToValueStack("isCustomAppAccount", isCustomAppAccount);
					addToValueStack("isCreateAppPermitted",zohoCreatorBean.isCreateAppPermitted(LOGIN_USER_EMAIL) && ZohoOneCreatorUtil.canCreateCreatorApplication(LOGIN_USER_ZUID, SCOPE_ID));
					return FD_SUCCESS;
				}catch (Exception exep) {
					logger.log(Level.SEVERE, "[FLAT_DASHBOARD] Exception in Showing Setup for the Account (SPACE_ID) : "+ SCOPE_ID_STRING+ " LOGIN_ZUID : "+ LOGIN_USER_ZUID, exep);
					return FD_SUCCESS;
				}
			}
			boolean isDevAcc = false;
			if( isDevAcc && !IS_SETUP){
				logger.log(Level.INFO, "[FLAT_DASHBOARD] DEVELOPER_ACCOUNT (SPACE_ID) : "+ SCOPE_ID_STRING+ " LOGIN_ZUID : "+ LOGIN_USER_ZUID+" isDevAcc is : "+isDevAcc);
				addToValueStack("csrfParamName", SecurityUtil.getCSRFParamName(request));
				addToValueStack("csrfParamValue", SecurityUtil.getCSRFCookie(request));
				return "devDashboard";
			}
			// isOrg is read from a request attribute, and an absent attribute counts as a personal
			// workspace.
			boolean isOrg = (Boolean)request.getAttribute("isOrg") == null ? false : (Boolean)request.getAttribute("isOrg") ;
			// For organisation workspaces, each permission is asked of the workspace bean for the
			// login email. App creation also needs ZohoOneCreatorUtil's approval.
			if(isOrg){
				logger.log(Level.INFO, "[FLAT_DASHBOARD] Home_Page (SPACE_ID) : "+ SCOPE_ID_STRING+ " LOGIN_ZUID : "+ LOGIN_USER_ZUID+" isOrg : "+isOrg+" isCreateAppPermitted : "+(zohoCreatorBean.isCreateAppPermitted(LOGIN_USER_EMAIL) && ZohoOneCreatorUtil.canCreateCreatorApplication(LOGIN_USER_ZUID, SCOPE_ID))+" isSetupPermitted : "+zohoCreatorBean.isSetupPermitted(LOGIN_USER_EMAIL)+" isSubscriptionPermitted : "+zohoCreatorBean.isSubscriptionPermitted(LOGIN_USER_EMAIL));
				addToValueStack("isCreateAppPermitted",zohoCreatorBean.isCreateAppPermitted(LOGIN_USER_EMAIL) && ZohoOneCreatorUtil.canCreateCreatorApplication(LOGIN_USER_ZUID, SCOPE_ID));
				addToValueStack("isSetupPermitted", zohoCreatorBean.isSetupPermitted(LOGIN_USER_EMAIL));
				if(isDevAcc){
					addToValueStack("isSubscriptionPermitted", false);
				} else {
					addToValueStack("isSubscriptionPermitted", zohoCreatorBean.isSubscriptionPermitted(LOGIN_USER_EMAIL));
				}
				addToValueStack("isNewShareModuleEnabled",BusinessUtil.isNewShareModuleEnabled());
				return SUCCESSNEW;
			}
			// In a personal workspace, setup and subscription are granted outright; only app
			// creation still depends on ZohoOneCreatorUtil.
			addToValueStack("isCreateAppPermitted",ZohoOneCreatorUtil.canCreateCreatorApplication(LOGIN_USER_ZUID, SCOPE_ID));
			addToValueStack("isSetupPermitted", true);
			if(isDevAcc){
				addToValueStack("isSubscriptionPermitted", false);
			} else {
				addToValueStack("isSubscriptionPermitted", true);
			}			
			boolean isGAppsDomainDev = false;
			boolean isGAppsDomainAcc = false;
			boolean isGAppsAdminUser = false;
			String domainAdminZuid = "";
			// Domain details are best-effort. Any failure in this block is logged, and the page
			// still renders with the domain flags left false.
			try{
				// domainMap comes from a request attribute. If it is absent, get throws
				// NullPointerException, which lands in the catch below with all flags still false.
				HashMap domainMap = (HashMap)request.getAttribute("domainMap");
				boolean isfbDomain = false;
				if(domainMap.get("ZUID") != null){
					logger.log(Level.INFO, "[FLAT_DASHBOARD] Account_Info domainMap : "+domainMap);
					domainAdminZuid = (String)domainMap.get("ZUID");
					isGAppsDomainAcc = true;
					// The login user is the domain admin when their zuid string equals the map's
					// ZUID. Otherwise they are checked as a domain developer of that admin, and
					// the attribute is set only when that check is true.
					if(getLoginUser().equals(domainAdminZuid)){
						isGAppsAdminUser = true;
					} else {
						isGAppsDomainDev = GAppsIntegrationUtil.isGAppsDomainDeveloper(Long.valueOf(domainAdminZuid));
						if(isGAppsDomainDev){
							request.setAttribute("isGAppsDomainDev", isGAppsDomainDev);
						}
					}
					String domainName = (String)domainMap.get("DOMAIN_NAME");
					// isfbDomain becomes true for one fixed domain literal, or further down for an
					// email listed in the fbBannerEmailIds rebranding value.
					if(domainName.equals("fb.com")){
						isfbDomain = true;
					}
					request.setAttribute("domainAdminZuid", domainAdminZuid);
					request.setAttribute("domainType", (Integer)domainMap.get("DOMAIN_TYPE"));
					request.setAttribute("domainName", domainName);
				}
				String[] fbBannerEmailIds = BusinessUtil.getRebrandValForKey("fbBannerEmailIds").split(",");
				List fbBannerEmailList = Arrays.asList(fbBannerEmailIds);
				if(fbBannerEmailList.contains(LOGIN_USER_EMAIL)){
					logger.log(Level.SEVERE,"FB_BANNER_EMAILIDS_TRACK!!");
					isfbDomain = true;
				}
				request.setAttribute("isfbDomain",isfbDomain);
			} catch (Exception exep) {
				logger.log(Level.SEVERE, "[FLAT_DASHBOARD] Exception in Showing Dashboard(GApps) for the Account (SPACE_ID) : "+ SCOPE_ID_STRING + " LOGIN_ZUID : "+ LOGIN_USER_ZUID, exep);
			}
			// SMS availability comes from the current plan's feature set. It is exposed as a
			// request attribute rather than on the value stack.
			boolean isSMSEnabled = ZCPlanMeta.getInstance().isFeatureEnabled(Feature.SMS);
			request.setAttribute("isSMSEnabled", isSMSEnabled);
			request.setAttribute("isGAppsDomainAcc", isGAppsDomainAcc);
			request.setAttribute("isGAppsAdminUser", isGAppsAdminUser);
			addToValueStack("isNewShareModuleEnabled",BusinessUtil.isNewShareModuleEnabled());
			return SUCCESSNEW;
		} catch(Exception exep) {
			logger.log(Level.SEVERE, "[FLAT_DASHBOARD] Exception in Showing Dashboard for the Account (SPACE_ID) : "+ SCOPE_ID_STRING + " LOGIN_ZUID : "+ LOGIN_USER_ZUID, exep);
			return ERROR;
		}
	}
	
	/**
	 * Entry action for the user dashboard. A C5-to-C6 migration in progress short-circuits
	 * everything, and with flat dashboards enabled the work is handed to showDashboard. Otherwise
	 * the legacy path runs: it also gathers the user's name, phone, plan and signup date, and for
	 * organisation workspaces sorts the visible apps into admin, developer and shared groups.
	 * Exceptions are logged and yield ERROR.
	 */
	public String dashboard(){
		try{
			// Checked first, so no dashboard data is read while the account is being migrated.
			// screenName lets the migration page name the space.
			if(MigrationUtil.isC5C6MigrationInProgress()){
				logger.log(Level.SEVERE, "[C5 To C6 Migration] :: C5 to C6 Migration is already in progress");
				request.setAttribute("screenName",AppCreatorUtil.getScreenNameFromZuid(AppCreatorUtil.getZohoSpaceId()));
				return C6_MIGRATION_IN_PROGRESS;
			}
			// Migration is offered on every cloud setup. On-premise it is offered only when
			// MigrationUtil enables it for the current space.
			boolean isC5toC6MigrationAllowed = !(ZohoCreatorUtil.IS_ONPREMISE) || MigrationUtil.isC6MigrationEnabled(AppCreatorUtil.getZohoSpaceId());
			addToValueStack("isC5toC6MigrationAllowed", isC5toC6MigrationAllowed);
			if(BusinessUtil.isFlatDashboardEnabled()){
				return showDashboard();
			}			
			String phone = "";
			String fullname = "";
			boolean isOldDevZone = true;
			String campaignSignupDate = "";
			DateFormat dateFormat = new SimpleDateFormat("dd-MMM-yyyy");
			DateFormat campaignDateFormat = new SimpleDateFormat("MM/dd/yyyy");
			// Name and phone come from IAM. A failure is logged and leaves both as empty strings.
			try{
				CreatorUser user = CreatorIAMUtil.getCurrentUser();
				if(user!=null){
					fullname = user.getFirstName()+" "+user.getLastName();
					if(user.getAddress()!=null&&user.getAddress().getPhone()!=null)
						phone = user.getAddress().getPhone();
				}
			}
			catch(Exception ex){
				logger.log(Level.SEVERE, "Get phone number from iam", ex);
			}
			addToValueStack("ISSETUPPAGE", getIsSetup());
			if(!getIsSetup()){
				addToValueStack("LOGIN_USER_ZUID",getLoginUserZuid());
				addToValueStack("LOGIN_USER_EMAIL",getLoginUserEmail());
				addToValueStack("SCREEN_NAME",getSharedByDisp());
				addToValueStack("SCOPE_ID_STRING",getSharedBy());
			}
			BusinessUtil.getRebrandValForKey("servicename");
			// No-space branch of the legacy path. Unlike showDashboard it uses hasSharedApps,
			// which lets some lookup failures reach the outer catch and produce ERROR.
			if(SpaceUtil.isNoSpaceUser(getSharedBy())){
				String url = request.getServerName()+"/userhome/signupSuccess";
				String url1 = request.getServerName()+"/signup-thankyou";
				boolean hasSharedApps = false;
                hasSharedApps = hasSharedApps(getLoginUserZuid(),getLoginUserEmail());
				// On the setup page after a signup page, the permission flags are pushed and the
				// method falls through to load plan details instead of redirecting.
				if(request.getHeader("Referer") != null && (request.getHeader("Referer").indexOf(url) > 0 || request.getHeader("Referer").indexOf(url1) > 0 ) && getIsSetup()){
					addToValueStack("isSetupPermitted", true);
					addToValueStack("isSubscriptionPermitted", true);
					addToValueStack("isNewPricing",true);
				} else if(SharedApplicationsApi.getInstance().getApplicationsForZohoUser(getLoginUserZuid()).isEmpty()){
					logger.log(Level.SEVERE,"Signup campaign :: " + request.getAttribute("signup_campaign") + " :: " + getSharedBy());
					if(request.getAttribute("signup_campaign") != null){
						response.sendRedirect("/signup-thankyou");
						return null;
					}
					if(hasSharedApps){
						addToValueStack("isCreateAppPermitted",ZohoOneCreatorUtil.canCreateCreatorApplication(getLoginUserZuid(), getSharedByZUID()));
						return SUCCESSNEW;
					}	
					response.sendRedirect("/userhome/signupSuccess");
					return null;
				}
				
				// Plan number, super admin email and signup date come from the login user's plan
				// record. The date is formatted twice: dd-MMM-yyyy gives the day, short month name
				// and four-digit year for display, and MM/dd/yyyy gives the numeric form exposed
				// as campaignSignupDate.
				ZuidVsPlanNew zuidVsPlanNew = ZuidVsPlanNew.getInstance(getLoginUserZuid());
				int planNo = zuidVsPlanNew.getPlan();
				String planName = PricingUtil.getPlanName(planNo);
				String superAdminEmail = zuidVsPlanNew.getEmailId();
				Timestamp signUpDateObj = zuidVsPlanNew.getSignupDate();
				String signupdate = dateFormat.format(signUpDateObj);
				campaignSignupDate = campaignDateFormat.format(signUpDateObj); 
				addToValueStack("fullName",fullname);
				addToValueStack("signupDate",signupdate);
				addToValueStack("campaignSignupDate",campaignSignupDate);
				addToValueStack("planName",planName);
				addToValueStack("phoneNo",phone);
				addToValueStack("sharedByEmailID",superAdminEmail);
				addToValueStack("isCreateAppPermitted",ZohoOneCreatorUtil.canCreateCreatorApplication(getLoginUserZuid(), getSharedByZUID()));
				return SUCCESSNEW;
			}
			boolean isDevAcc = false;
			// Space users continue here, and the workspace bean is looked up by the sharedBy scope
			// id.
			ZohoCreatorBean zohoCreatorBean = (ZohoCreatorBean) BeanUtil.lookup("ZohoCreatorBeanST",getSharedBy());
			boolean showBetaFeaturePopup = ZohoCreatorUtil.showBetaFeatureForSuperAdmin();
			addToValueStack("showBetaFeaturePopup", showBetaFeaturePopup);
			// The beta features are listed only when the popup is shown.
			if(showBetaFeaturePopup){
				addToValueStack("BETAFEATURES",ZohoCreatorUtil.getBetaFeatures(true));
			}
			Boolean c6UpgradeEligibility = ZohoCreatorUtil.checkEligibilityForC6Upgrade();
			addToValueStack("c6UpgradeEligibility",c6UpgradeEligibility);
			addToValueStack("c6UpgradeReminder",c6UpgradeEligibility ? ZohoCreatorUtil.remindC6Upgrade() : false);
			if(getIsSetup() && BusinessUtil.isFlatDashboardEnabled()){
				String loginUserEmailId=getLoginUserEmail().toString();
				String sharedByMailId=AppCreatorUtil.getEmailFromUserName(getSharedBy()).toString();
				boolean isCustomAppAccount = false;
				// isOwnAccount is pushed only when the login email equals the workspace owner's
				// email. Otherwise the key is absent from the value stack rather than false.
				if (loginUserEmailId.equals(sharedByMailId)){
					addToValueStack("isOwnAccount", true);
				}
				if ( (ZohoOneUtil.getCurrentZohoOneOrg() != null) && (ZohoOneUtil.getCurrentZohoOneOrg().isZohoOne()) ) {
					isCustomAppAccount = true;
				}
				// The marketplace and developer-zone links default to the old in-app pages. They
				// switch to the new locations when useOldMarketplace is false for the scope.
				try {
					ZuidVsPlanNew zuidVsPlanNew = ZuidVsPlanNew.getInstance(getLoginUserZuid());
					isOldDevZone = DashboardUtil.useOldMarketplace(getSharedByZUID());
					String marketplaceUrl = "/platform/public/index";
					String devZoneUrl = "/platform/home/showDeveloperZone?fullpage=true";
					if(!isOldDevZone) {
						marketplaceUrl = request.getScheme()+"://marketplace"+PropertiesUtil.ZCProperties.getCreatorDomain()+"/creator";
						devZoneUrl = DataModelConstants.HelpUrlConstants.DEVELOPERZONEURL;
					}
					addToValueStack("marketplaceUrl", marketplaceUrl);
					addToValueStack("devZoneUrl", devZoneUrl);
					addToValueStack("isSetupPermitted", zohoCreatorBean.isSetupPermitted(getLoginUserEmail()));
					addToValueStack("isOldDevZone", isOldDevZone);
					addToValueStack("isCustomAppAccount", isCustomAppAccount);
					if(zuidVsPlanNew.isPresent() || ((request.getRequestURI().endsWith("/myWorkspaces")) && !zohoCreatorBean.isSetupPermitted(getLoginUserEmail()) )){
						addToValueStack("myWorkspaces", "true");
					}
				} catch(Exception e) {
					logger.log(Level.SEVERE, e.getMessage(),e );
				}
				return FD_SUCCESS;
			}
			if( isDevAcc && !getIsSetup() ){
				addToValueStack("csrfParamName", SecurityUtil.getCSRFParamName(request));
				addToValueStack("csrfParamValue", SecurityUtil.getCSRFCookie(request));
				return "devDashboard";
			}
			// SUCCESS selects the legacy view. SUCCESSNEW is used only for a flat-dashboard,
			// non-setup request without a type parameter.
			String returnStr = SUCCESS;
			if(BusinessUtil.isFlatDashboardEnabled() && !getIsSetup() && request.getParameter("type")==null  ){
				addToValueStack("isNewShareModuleEnabled",BusinessUtil.isNewShareModuleEnabled());
				returnStr = SUCCESSNEW;
			}
			boolean isOrg = (Boolean)request.getAttribute("isOrg") == null ? false : (Boolean)request.getAttribute("isOrg") ;

			// The plan name comes from the workspace's current plan. The signup date comes from
			// the plan bean's registered date and is formatted with the same two patterns as
			// above.
			String superAdminEmail = zohoCreatorBean.getSuperAdminEmail();
			int planNo = zohoCreatorBean.getCurrentPlanNo();
			String planName = PricingUtil.getPlanName(planNo);
			UpdatePlanBean updatePlan =UpdatePlanImpl.getInstance(getSharedBy());
			Date registeredDate = updatePlan.getRegisteredDate();
			Boolean isNotZohoCorpUser = true;
			String signupdate = dateFormat.format(registeredDate);
			campaignSignupDate = campaignDateFormat.format(registeredDate);
			// isNotZohoCorpUser turns false when the super admin email contains a fixed company
			// domain substring.
			if (superAdminEmail.indexOf("zohocorp.com") != -1) {
				isNotZohoCorpUser = false;
			}
			request.setAttribute("userEmailId",superAdminEmail);
			request.setAttribute("isNotZohoCorpUser",isNotZohoCorpUser);
			addToValueStack("fullName",fullname);
			addToValueStack("signupDate",signupdate);
			addToValueStack("campaignSignupDate",campaignSignupDate);
			addToValueStack("planName",planName);
			addToValueStack("phoneNo",phone);
			addToValueStack("sharedByEmailID",superAdminEmail);
			
			boolean isNewClient = FeatureUtil.isFeatureEnabled(130);
			addToValueStack("isNewClientEnabled",isNewClient);
			addToValueStack("hasPackages",InstalledAppsResource.getInstalledApplicationsCount() > 0);
						
			String wsOwnerZuid = getSharedBy();
			// Count of unpublished apps owned by the workspace, exposed to the view as noOfApp.
			int noOfApplications = AppCreatorUtil.getNoOfUnPublishedAppsCount(wsOwnerZuid);
			request.setAttribute("noOfApp",noOfApplications);

			if(isOrg){
				addToValueStack("isCreateAppPermitted",zohoCreatorBean.isCreateAppPermitted(getLoginUserEmail()) && ZohoOneCreatorUtil.canCreateCreatorApplication(getLoginUserZuid(),getSharedByZUID()));
				addToValueStack("isSetupPermitted", zohoCreatorBean.isSetupPermitted(getLoginUserEmail()));
				if(isDevAcc){
					addToValueStack("isSubscriptionPermitted", false);
				} else {
					addToValueStack("isSubscriptionPermitted", zohoCreatorBean.isSubscriptionPermitted(getLoginUserEmail()));
				}
				// Organisation path: each personal app of the workspace lands in at most one list.
				// Apps owned by someone else are skipped unless the login user is an application
				// user. Owners and application admins go to adminApps, developers to
				// developerApps, and every other visible app to sharedApps as a JSON summary.
				List<WebApplication> adminApps = new ArrayList<WebApplication>();
				List<WebApplication> developerApps = new ArrayList<WebApplication>();
				List<Object> sharedApps =new ArrayList<Object>();
				Long loginUserId = zohoCreatorBean.getUserIdForEmailId(getLoginUserEmail());
				List<WebApplication> zcapps = zohoCreatorBean.getPersonalApps();
				Map<String,Long> appOwnersMap = zohoCreatorBean.getAppOwnersMap();
				for ( WebApplication app : zcapps ){
					ZCApplication zcapp = zohoCreatorBean.getApplication(app.getApplicationId());
					boolean permissionModel = zcapp.isPermissionModelApp();
					Long appOwnerId = appOwnersMap.get(app.getLinkName());
					// A null owner id, meaning no entry in appOwnersMap, is not skipped here. Such
					// an app is classified by the admin and developer checks alone.
					if (appOwnerId != null && !appOwnerId.equals(loginUserId)) {
						if(!zohoCreatorBean.isApplicationUser(loginUserId, app.getApplicationId())){
							continue;
						}
					}
					// Admin status wins over developer status, so a user who is both sees the app
					// only in adminApps.
					if ((appOwnerId != null && appOwnerId.equals(loginUserId) || zohoCreatorBean.isApplicationAdmin(loginUserId, app.getApplicationId())) ) {
						adminApps.add(app);						
					} else if(zohoCreatorBean.isApplicationDeveloper(loginUserId, app.getApplicationId())) {
						developerApps.add(app);
					} else {
						JSONObject jsonObj = new JSONObject();
						if(permissionModel){                  
							jsonObj.put("PERMISSIONMODEL", true);
						} else {
							jsonObj.put("PERMISSIONMODEL", false);
						}
						jsonObj.put("APPLICATION_NAME",app.getApplicationName());
						jsonObj.put("CREATION_DATE", app.getCreationDate());
						jsonObj.put("LINK_NAME", app.getLinkName() );
						String appOwnerName = zohoCreatorBean.getUserName(appOwnersMap.get(app.getLinkName()));
						jsonObj.put("OWNER_NAME", appOwnerName );
						jsonObj.put("SHAREDBY_DISP_NAME", getSharedByDisp());
						sharedApps.add(jsonObj);
					}
				}
				// When the user administers nothing in this workspace, the other organisation
				// workspaces the user belongs to are scanned too. Every app there that the user
				// can use but does not administer is added to sharedApps.
				if(adminApps.isEmpty()){
					PublicUserMetaManagerBean pMmbi = PublicUserMetaManagerBeanImpl.getInstance();
					SharedWorkspacesFnBean sharedWorkSpacesFnBean = SharedWorkspacesFnBean.getInstance();
					boolean permissionModel = false;
					for(Long spaceId : sharedWorkSpacesFnBean.getAllWorkspacesConsolidatedForUser(getLoginUserZuid())){
						ZCUsers user = pMmbi.getZCUsersBySpaceId(spaceId);
						if(user != null && user.getIsOrg()){
							// The current workspace was already classified above, so it is skipped
							// to avoid listing its apps twice.
							if( spaceId.equals(getSharedByZUID())){
								continue;
							}
							ZohoCreatorBean zohoCreatorBean2 = (ZohoCreatorBean) BeanUtil.lookup("ZohoCreatorBeanST",spaceId.toString());
							Map<String,Long> appOwnersMap2 = zohoCreatorBean2.getAppOwnersMap();
							List<WebApplication> zcapps2 = zohoCreatorBean2.getPersonalApps();
							for ( WebApplication app : zcapps2 ){
								ZCApplication zcapp = zohoCreatorBean2.getApplication(app.getApplicationId());
								permissionModel = zcapp.isPermissionModelApp();
								Long loginUserId2 = zohoCreatorBean2.getUserIdForEmailId(getLoginUserEmail());
								if(!zohoCreatorBean2.isApplicationUser(loginUserId2, app.getApplicationId())){
									continue;
								}
								boolean isAdministrator = zohoCreatorBean2.isApplicationAdmin(loginUserId2, app.getApplicationId());
								if(!isAdministrator){
									JSONObject jsonObj = new JSONObject();
									if(permissionModel){                  
										jsonObj.put("PERMISSIONMODEL", true);
									} else {
										jsonObj.put("PERMISSIONMODEL", false);
									}
									jsonObj.put("APPLICATION_NAME",app.getApplicationName());
									jsonObj.put("CREATION_DATE", app.getCreationDate());
									jsonObj.put("LINK_NAME", app.getLinkName() );
									String appOwnerName = zohoCreatorBean2.getUserName(appOwnersMap2.get(app.getLinkName()));
									jsonObj.put("OWNER_NAME", appOwnerName );
									jsonObj.put("SHAREDBY_DISP_NAME", getSharedByDisp());
									sharedApps.add(jsonObj);
								}
							}
						}
					}
					Long sharedAppsId = request.getParameter("sharedAppId")!=null ?Long.parseLong(request.getParameter("sharedAppId")):null;
					Set<Long> applicationList = new HashSet<>();
					SharedApplicationsApi sharedApplicationsApi = SharedApplicationsApi.getInstance();
					if( sharedAppsId == null){
						sharedAppsId=2l;
					}
					if(sharedAppsId!=2l){							
						applicationList.addAll(sharedApplicationsApi.getApplicationsForZohoUser(sharedAppsId));
					} else {
						applicationList.addAll(sharedApplicationsApi.getApplicationsForZohoUser(CreatorIAMUtil.getCurrentUser().getZuid()));
					}			

				}
				// Only the emptiness of each list reaches the view, as three request attributes;
				// the lists themselves are not exposed.
				request.setAttribute("ISSHAREDAPPSEXISTS",!sharedApps.isEmpty());
				request.setAttribute("ISMYAPPSEXISTS",!adminApps.isEmpty());
				request.setAttribute("ISDEVELOPERAPPSEXISTS",!developerApps.isEmpty());
				return returnStr;
			}
			// Non-organisation legacy path. It uses the same permission and domain handling as the
			// matching part of showDashboard.
			addToValueStack("isCreateAppPermitted",ZohoOneCreatorUtil.canCreateCreatorApplication(getLoginUserZuid(),getSharedByZUID()));
			addToValueStack("isSetupPermitted", true);
			if(isDevAcc){
				addToValueStack("isSubscriptionPermitted", false);
			} else {
				addToValueStack("isSubscriptionPermitted", true);
			}			
			boolean isGAppsDomainDev = false;
			boolean isGAppsDomainAcc = false;
			boolean isGAppsAdminUser = false;
			String domainAdminZuid = "";
			try{
				HashMap domainMap = (HashMap)request.getAttribute("domainMap");
				boolean isfbDomain = false;
				if(domainMap.get("ZUID") != null){
					domainAdminZuid = (String)domainMap.get("ZUID");
					isGAppsDomainAcc = true;
					if(getLoginUser().equals(domainAdminZuid)){
						isGAppsAdminUser = true;
					} else {
						isGAppsDomainDev = GAppsIntegrationUtil.isGAppsDomainDeveloper(Long.valueOf(domainAdminZuid));
						if(isGAppsDomainDev){
							request.setAttribute("isGAppsDomainDev", isGAppsDomainDev);
						}
					}
					String domainName = (String)domainMap.get("DOMAIN_NAME");
					if(domainName.equals("fb.com")){
						isfbDomain = true;
					}
					request.setAttribute("domainAdminZuid", domainAdminZuid);
					request.setAttribute("domainType", (Integer)domainMap.get("DOMAIN_TYPE"));
					request.setAttribute("domainName", domainName);
				}
				// Reads the same loginUserEmail attribute that getLoginUserEmail returns.
				String loginUserEmail = (String) request.getAttribute("loginUserEmail");
				String[] fbBannerEmailIds = BusinessUtil.getRebrandValForKey("fbBannerEmailIds").split(",");
				List fbBannerEmailList = Arrays.asList(fbBannerEmailIds);
				if(fbBannerEmailList.contains(loginUserEmail)){
					isfbDomain = true;
				}
				request.setAttribute("isfbDomain",isfbDomain);
			} catch (Exception e) {
				logger.log(Level.SEVERE, e.getMessage(), e);
			}
			boolean isSMSEnabled = ZCPlanMeta.getInstance().isFeatureEnabled(Feature.SMS);
			request.setAttribute("isSMSEnabled", isSMSEnabled);
			request.setAttribute("isGAppsDomainAcc", isGAppsDomainAcc);
			request.setAttribute("isGAppsAdminUser", isGAppsAdminUser);
						
			return returnStr;
		} catch (Exception e) {
			logger.log(Level.SEVERE, e.getMessage(),e);
		}
		return ERROR;
	}
	
	/**
	* Checks whether the scope can be upgraded from C5 to C6.
	* <ul>
	* <li>This will give the output whether the scope is incompatible with C5 to C6 upgrade process or not</li>
	* <li>If it is incompatible, then it will give the reasons for this</li>
	* <li>If it is compatible, then it will give the success message</li>
	* </ul>
	* @exception Exception when occurs error while checking for C5 to C6 Upgrade process.
	*/
	public String C5_C6_Upgrade() throws Exception{
		String scopeName = getSharedBy();
		// Returns the migration-in-progress view before any permission or compatibility check.
		if(MigrationUtil.isC5C6MigrationInProgress()){
			logger.log(Level.SEVERE, "[C5 To C6 Migration] :: C5 to C6 Migration is already in progress");
			request.setAttribute("screenName",AppCreatorUtil.getScreenNameFromZuid(AppCreatorUtil.getZohoSpaceId()));
			return C6_MIGRATION_IN_PROGRESS;
		}
		Long zuid = CreatorIAMUtil.getCurrentZuid();
		// Only a super admin of the account may run the check. Anyone else gets ERROR without any
		// view data.
		if(!ZCAccountUsers.getInstance().isSuperAdmin(zuid, true)){
			logger.log(Level.SEVERE, "Migration C5_C6_Upgrade isSuperAdmin - false");
			return ERROR;
		}
		// Starts as compatible and turns false when any of the ten blocker flags below is true.
		Boolean isC5_C6UpgradeSuccess = true;
		Boolean isInIncompatiblePricingVersion = MigrationUtil.isInIncompatiblePricingVersion();
		Boolean hasYearlyBackupSchedules = MigrationUtil.hasYearlyBackupSchedules();
		Boolean hasApplicationInC4Share = MigrationUtil.hasApplicationInC4Share();
		Boolean hasSandboxEnabledApplications = MigrationUtil.hasSandboxEnabledApplications();
		Boolean hasAppCreatedByNonScopeOwner = false;
		Boolean hasUsersWithAccountSetupPermissions;
		int resolveUserCount;
		// For V5 accounts tied to a ZohoOne org, only users with setup and subscription
		// permissions block the upgrade. Other app owners are not checked there, so
		// hasAppCreatedByNonScopeOwner stays false. For other accounts, both account-level
		// permission holders and apps owned by other users block. scopeName must be a numeric
		// zuid, or parseLong throws out of the method.
		if(accountHelper.isV5ZohoOneAssociatedAccount(Long.parseLong(scopeName))){
			hasUsersWithAccountSetupPermissions = MigrationUtil.hasUsersWithSetupAndSubscriptionPermissions();
			resolveUserCount = MigrationUtil.getUsersCountWithSetupAndSubscriptionPermissions();
		}
		else {
			hasUsersWithAccountSetupPermissions = MigrationUtil.hasUsersWithAccountLevelPermissions();
			hasAppCreatedByNonScopeOwner = MigrationUtil.hasOtherApplicationOwners();
			resolveUserCount = MigrationUtil.getUsersCountWithAccountSetupPermissions();
		}
		Boolean hasGroupSharedApplications = MigrationUtil.hasGroupSharedApplications();
		Boolean hasDomainSharedApplications = MigrationUtil.hasDomainSharedApplications();
		Boolean hasZohoDirectoryIntegration = MigrationUtil.hasZohoDirectoryIntegration();
		Boolean hasInactiveUsersInApplication = MigrationUtil.hasInactiveUsersInApplication(); 
		// The blocker flags are pushed only when at least one is true, so the view can list the
		// reasons. A compatible scope gets just the success flag, the scope name and
		// resolveUserCount.
		if(hasInactiveUsersInApplication || hasZohoDirectoryIntegration || hasDomainSharedApplications || isInIncompatiblePricingVersion || hasYearlyBackupSchedules || hasApplicationInC4Share || hasSandboxEnabledApplications || hasUsersWithAccountSetupPermissions || hasGroupSharedApplications || hasAppCreatedByNonScopeOwner){
			isC5_C6UpgradeSuccess = false;
			addToValueStack("isInIncompatiblePricingVersion", isInIncompatiblePricingVersion);
			addToValueStack("hasYearlyBackupSchedules", hasYearlyBackupSchedules);
			addToValueStack("hasApplicationInC4Share", hasApplicationInC4Share);
			addToValueStack("hasSandboxEnabledApplications", hasSandboxEnabledApplications);
			addToValueStack("hasUsersWithAccountSetupPermissions", hasUsersWithAccountSetupPermissions);
			addToValueStack("hasGroupSharedApplications", hasGroupSharedApplications);
			addToValueStack("hasDomainSharedApplications", hasDomainSharedApplications);
			addToValueStack("hasZohoDirectoryIntegration", hasZohoDirectoryIntegration);
			addToValueStack("hasInactiveUsersInApplication", hasInactiveUsersInApplication);
			addToValueStack("hasAppCreatedByNonScopeOwner", hasAppCreatedByNonScopeOwner);
		}
		addToValueStack("scopeName", AppCreatorUtil.getScreenNameFromZuid(new Long(scopeName)));
		addToValueStack("isC5_C6UpgradeCheckSuccess", isC5_C6UpgradeSuccess);
		// Number of users whose permissions must be resolved. It is counted by the same rule
		// chosen for the permission blocker above.
		addToValueStack("resolveUserCount", resolveUserCount);
		return SUCCESS;
	}
	
	/**
	 * Uses the same sources as isSharedAppExists but in a different order: organisation workspaces
	 * first, then direct shares, group shares and the email domain. A failure inside one workspace
	 * or one scope's groups is logged and skipped. Failures in the workspace listing, direct,
	 * group-map or domain lookups propagate to the caller.
	 */
	public boolean hasSharedApps(Long zuid,String loginUserEmail) throws Exception{
    	logger.log(Level.INFO, " :: DASHBOARD LISTING -- ZUID :: {0} :: DASHBOARD LISTING -- LOGIN USER MAIL :: {1,e}", new Object[]{zuid,loginUserEmail});
		SharedWorkspacesFnBean sharedWorkSpacesFnBean = SharedWorkspacesFnBean.getInstance();
		PublicUserMetaManagerBean pMmbi = PublicUserMetaManagerBeanImpl.getInstance();
		for(Long scopeId : sharedWorkSpacesFnBean.getAllWorkspacesConsolidatedForUser(zuid)){
			try {
				ZCUsers sharedUser = pMmbi.getZCUsersBySpaceId(scopeId);
				ZohoCreatorBean zohoCreatorBean = (ZohoCreatorBean)BeanUtil.lookup("ZohoCreatorBeanST", scopeId.toString());
				Long userId = zohoCreatorBean.getUserIdforAppListing(zuid);
				if (userId == null ) {
					continue;
				}
				HashMap<Long, Map<String, String>> appDetails = null;
				// The listing id is fetched before this test. Personal workspaces still pay for
				// that lookup but never contribute apps.
				if (!sharedUser.getIsOrg()) {
					continue;
				}
				logger.log(Level.INFO, " :: DASHBOARD LISTING -- USER ID :: " + userId);
				appDetails = zohoCreatorBean.getAppDetailsForUserId(userId);
				logger.log(Level.INFO, " :: DASHBOARD LISTING -- APP DETAILS IS EMPTY :: " + appDetails.isEmpty());
				if(!appDetails.isEmpty()) {
					return true;
				}
			}  catch(Exception exep){
				logger.log(Level.SEVERE, exep.getMessage(),exep);
			}
		}
		SharedApplicationsApi sharedApplicationsApi = SharedApplicationsApi.getInstance();
		Boolean isSharedAppExits = !sharedApplicationsApi.getApplicationsForZohoUser(zuid).isEmpty();
		logger.log(Level.SEVERE, " :: DASHBOARD LISTING -- MY SHARED APPS :: " + isSharedAppExits);
		if(isSharedAppExits) {
			return true;
		}
		Map<Long, Set<Long>> zohoGroupApps = ZohoCreatorUtil.getGroupAppIds(zuid);
		Set<Long> scopeIds = zohoGroupApps.keySet();
		for(Long scopeId : scopeIds){
			try {
				Set<Long> groupIds = zohoGroupApps.get(scopeId);
				for(Long groupId : groupIds){
					Boolean isGroupAppExists = !sharedApplicationsApi.getApplicationsForZohoUser(groupId).isEmpty();
					logger.log(Level.SEVERE, " :: DASHBOARD LISTING -- MY GROUP APPS :: " + isGroupAppExists);
					if(isGroupAppExists) {
						return true;
					}
				}
			}  catch(Exception exep){
				logger.log(Level.SEVERE, exep.getMessage(),exep);
			}									
		}		
		// Takes the domain after the last @, as in isSharedAppExists. Here, though, a non-numeric
		// status throws to the caller instead of returning false.
		String domainName = loginUserEmail.substring(loginUserEmail.lastIndexOf("@")+1);
		Map domainMap = ZohoCreatorUtil.getDomainMap(domainName);
		logger.log(Level.INFO, " :: DASHBOARD LISTING -- DOMAIN MAP :: " + domainMap);		
		if(domainMap != null && Integer.parseInt((String)domainMap.get("status")) == GAppsIntegrationUtil.INSTALLED){
			return true;
		}					
		return false;		
	}
	
	/**
	 * Post-signup page for accounts without a space; an account that has a space is redirected to
	 * the dashboard. For a login user with a plan record, it pushes name, phone, plan, signup date
	 * and super admin email. When accSetup is true it also pushes defaults for the account setup
	 * form. Errors are logged and the page still returns SUCCESS.
	 */
	public String signupSuccess(){
		
		int daysCount = 0;
		try{
			boolean accSetup = Boolean.parseBoolean(request.getParameter("accSetup"));
			if(!SpaceUtil.isNoSpaceUser(getSharedBy())){
				response.sendRedirect("/userhome/dashboard");
				return null;
			}
			addToValueStack("isCreateAppPermitted",ZohoOneCreatorUtil.canCreateCreatorApplication(getLoginUserZuid(), getSharedByZUID()));
			
			if(ZohoCreatorUtil.isAccountCreator5()){
				// The walkthrough is never shown on-premise. In the cloud it is shown while
				// feature status 500 is false for the login user.
				boolean showWalkThrough = ZohoCreatorUtil.IS_ONPREMISE ? false : !FeatureStatus.getFeatureStatus(getLoginUserZuid(), 500);
				addToValueStack("showWalkthrough", showWalkThrough);
			}
			
			String phone = "";
			String fullname = "";
			DateFormat dateFormat = new SimpleDateFormat("dd-MMM-yyyy");
			CreatorUser user = CreatorIAMUtil.getCurrentUser();
			
			try{
				if(user != null){
					fullname = user.getFirstName();
					// Appends the last name only when it is non-empty. A first name A with an
					// empty last name gives A, not a name ending in a space.
					fullname = StringUtils.isNotEmpty(user.getLastName()) ? fullname+" "+user.getLastName() : fullname;
					if(user.getAddress() != null && user.getAddress().getPhone() != null){
						phone = user.getAddress().getPhone();
					}
				}
			}catch(Exception ex){
				logger.log(Level.SEVERE, "Get phone number from iam", ex);
			}
			ZuidVsPlanNew zuidVsPlanNew = ZuidVsPlanNew.getInstance(getLoginUserZuid());
			if(zuidVsPlanNew.isPresent()){
				int planNo = zuidVsPlanNew.getPlan();
				String planName = PricingUtil.getPlanName(planNo);
				String superAdminEmail = zuidVsPlanNew.getEmailId();
				Timestamp signUpDateObj = zuidVsPlanNew.getSignupDate();
				String signupdate = dateFormat.format(signUpDateObj);
				// Days since signup, counted from the formatted date string. It is used only in
				// the log line at the end.
				daysCount =  BusinessUtil.getDifferedDaysCount(signupdate, "dd-MMM-yyyy");
				addToValueStack("fullName",fullname);
				addToValueStack("signupDate",signupdate);
				addToValueStack("planName",planName);
				addToValueStack("phoneNo",phone);
				addToValueStack("sharedByEmailID",superAdminEmail);
				logger.log(Level.INFO, "signupSuccess superAdminEmail :: {0,e} :: accSetup :: {1}", new Object[]{superAdminEmail, accSetup});
				addToValueStack("urlFrom", request.getParameter("urlFrom"));
				if(accSetup){
					Map<String, String> timeZoneMap = BusinessUtil.getTimeZoneProps();
					List<Map> dateFormatList = AppCreatorUtil.getDateFormatList(request);
					String companyEmail = superAdminEmail != null && superAdminEmail.indexOf(".com") != -1 ? superAdminEmail.substring(superAdminEmail.indexOf("@")+1, superAdminEmail.indexOf(".com")) : "";
					String[] skipCompany = new String[] {"zoho","zohocorp","gmail","yahoo","hotmail","outlook","icloud"};
					// A match against the fixed list of common mail providers clears the guess.
					// The comparison is exact and case-sensitive, and once the guess is cleared,
					// isNotEmpty skips the remaining checks.
					for(int i = 0; i< skipCompany.length; i++) {
						if(StringUtils.isNotEmpty(companyEmail)){
							companyEmail = companyEmail.equals(skipCompany[i]) ? "" : companyEmail ;
						}
					}
					addToValueStack("accSetup", accSetup);
					addToValueStack("companyEmail", companyEmail);
					addToValueStack("spaceUserName", zuidVsPlanNew.getSpaceName());
					addToValueStack("timeZoneMap",timeZoneMap);
					addToValueStack("dateFormatList",dateFormatList);
					addToValueStack("userTimeZonekey", user.getTimezone());
					addToValueStack("userTimeZoneValue", BusinessUtil.getTimeZonePropsValueForKey(user.getTimezone()));
					// The date format defaults are fixed strings: the key the form uses and a
					// label showing the pattern with a sample.
					addToValueStack("dateFormatkey","dd-MMM-yyyy");
					addToValueStack("dateFormatValue", "dd-MMM-yyyy (15-Aug-1947)" );
				}
			} 
		}catch(Exception e){
			logger.log( Level.SEVERE, "Error", e );
		}
		logger.log( Level.SEVERE, "signupSuccess access - "+daysCount	);
		return SUCCESS;
	}
	
	/**
	 * Crops the uploaded image to the x, y, w and h request parameters and sets the result as the
	 * login user's photo through IAMProxy. The original file is also written to ZFS, keyed by the
	 * user's zuid. Only the first uploaded file is used. success is written once the IAM call
	 * returns, whatever its boolean result; every failure is only logged and leaves the body
	 * empty.
	 */
	public void uploadProfile()  {
		PrintWriter out = null;
		try{
			response.setContentType("text/html");
			response.setCharacterEncoding("UTF-8");
			out = response.getWriter();
			CreatorUser user = CreatorIAMUtil.getCurrentUser();
			Long zuId = user.getZuid();
			if (request.getAttribute("MULTIPART_FORM_REQUEST") != null) {
				ArrayList<UploadedFileItem> filesList = (ArrayList) request.getAttribute("MULTIPART_FORM_REQUEST");
				if(filesList != null){
					UploadedFileItem uploadFileItem = filesList.get(0);
					File uploadFile = uploadFileItem.getUploadedFile();
					String fileName = uploadFileItem.getFileName();
					// Characters matching the DataModelConstants.zfsExcludedParamList pattern are
					// replaced with underscores before the name is used for storage.
					fileName = fileName.replaceAll(DataModelConstants.zfsExcludedParamList,"_");
					try(InputStream is = new FileInputStream(uploadFile)){
						// A missing or non-numeric crop value throws NumberFormatException, caught
						// by the outer file catch.
						int x = Integer.parseInt(request.getParameter("x"));
						int y = Integer.parseInt(request.getParameter("y"));
						int w = Integer.parseInt(request.getParameter("w"));
						int h = Integer.parseInt(request.getParameter("h"));
						try {
							BufferedImage orgImg = ImageUtil.getBufferedImageWithDimensionsCheck(uploadFile,DEFAULT_MAX_IMAGE_AREA_IN_PIXELS);
							// getSubimage throws RasterFormatException when the rectangle leaves
							// the image. For a 400 × 300 image, x=350 with w=100 reaches column
							// 450 and fails; the catch below handles it.
							BufferedImage croppedImg = orgImg.getSubimage(x, y, w, h);
							// The current epoch milliseconds prefix keeps repeated uploads of the
							// same file name apart in storage.
							String uploadFilePath = new Date().getTime()+"_"+fileName;
							// The stream written to ZFS is the original file, not the cropped
							// image. The returned path is prefixed with /.
							String filePath = "/"+AppCreatorUtil.WriteStreamtoZFS(""+zuId, is, uploadFilePath);
							logger.log(Level.INFO, "setupScreen uploadProfile -> fileUrl :: {0,e}", new Object[]{filePath});
							// The ImageIO format name is the text after the last dot of the stored
							// path, for example png from /.../123_photo.png. The cropped image is
							// therefore re-encoded in the upload's own format.
							String fileType = filePath.substring(filePath.lastIndexOf(".")+1, filePath.length());
							try(ByteArrayOutputStream baos = new ByteArrayOutputStream()){
								ImageIO.write(croppedImg, fileType, baos);
								// The boolean returned by IAM is only logged.
								boolean isUploadUserPhoto = IAMProxy.getInstance().uploadUserPhoto(zuId, baos.toByteArray());
								logger.log(Level.INFO, "setupScreen uploadProfile -> zuId :: {0}, isUploadUserPhoto - {1}", new Object[]{zuId, isUploadUserPhoto});
								out.print("success");
							}catch(Exception e){
								logger.log(Level.INFO, "Exception Occure", e);
							}
						} catch (Exception e) {
							logger.log(Level.INFO, "Exception Occure while upload profile - size -", e);
						}
					}catch(Exception e){
						logger.log(Level.SEVERE, "ERROR while uploading profile into Accounts :: ",e);
					}
				}
			}
		}catch(Exception dae){
			logger.log(Level.SEVERE, dae.getMessage(), dae);
		}
	}
	
	/**
	 * Writes the boolean from checkIsScreenNamePresent as text, so true means the name is already
	 * taken. A name that fails IAMUtil.isValidPortalName gets invalidSpaceName instead. Errors are
	 * logged and leave the body empty.
	 */
	public void IsSpaceNameAvailable()  {
		PrintWriter out = null;
		try{
			response.setContentType("text/html");
			response.setCharacterEncoding("UTF-8");
			out = response.getWriter();
			String spaceName = request.getParameter("spaceName");			
			if(IAMUtil.isValidPortalName(spaceName)){
				out.print(CreatorIAMUtil.checkIsScreenNamePresent(spaceName, CreatorIAMUtil.getCurrentUser(), true));
			}else{
				out.print("invalidSpaceName");
			}
		}catch(Exception ex){
			logger.log(Level.SEVERE, ex.getMessage());
		}
	}
	
	/**
	 * Saves the setup screen: an optional space rename, phone number, date format, time zone and
	 * company name. These go to IAM, CRM fields, the workspace's MyUsers and UserSettings tables
	 * and the service org. The steps run in order and stop at the first exception, which is logged
	 * with the submitted values. Apart from the taken-name reply, success is printed after the
	 * catch, so callers learn of failures only from the log.
	 */
	public void setupAccount()  {
		PrintWriter out = null;
		Long zuId = null;	
		Long spaceId = null;
		String detailContent = "";
		try{
			response.setContentType("text/html");
			response.setCharacterEncoding("UTF-8");
			out = response.getWriter();
			String companyName = request.getParameter("companyName");
			String phoneNumber = request.getParameter("phoneNumber");
			// The name is lowercased before URL decoding. A missing spaceName throws
			// NullPointerException into the catch, so nothing is saved.
			String spaceName = URLDecoder.decode(request.getParameter("spaceName").toLowerCase(),"UTF-8");
			String timeZone = request.getParameter("timeZone");
			String dateFormat = request.getParameter("dateFormat");
			boolean isSetupPage = Boolean.parseBoolean(request.getParameter("isSetup"));
			Persistence persistence1 = AppCreatorUtil.getPersistence((String)request.getAttribute("sharedBy"));
			List<String> crmModuleList = new ArrayList<String>();
			crmModuleList.add("Registration");
			crmModuleList.add("Potentials");
			UserAPI userapi = IAMProxy.getInstance().getUserAPI();
			CreatorUser user = CreatorIAMUtil.getCurrentUser();
			zuId = user.getZuid();
			spaceId = SpaceUtil.getSpaceIdForAdminZuid(zuId);
			detailContent = "companyName :: "+companyName+", phoneNumber :: "+phoneNumber+", zuId :: "+zuId+", spaceId :: "+spaceId+", spaceName :: "+spaceName+", timeZone :: "+timeZone+", dateFormat :: "+dateFormat;
			logger.log(Level.SEVERE, "setupScreen setupAccount -> {0,e}", new Object[] {detailContent});
			ZuidVsPlanNew zuidVsPlanNew = ZuidVsPlanNew.getInstance(zuId);
			// The current name comes from the plan record when one is present, otherwise from the
			// space id's screen name.
			String userName = zuidVsPlanNew.isPresent() ? zuidVsPlanNew.getSpaceName() : SpaceUtil.getScreenNameFromZid(spaceId);
			boolean isSpaceNamePresent = CreatorIAMUtil.checkIsScreenNamePresent(spaceName,CreatorIAMUtil.getCurrentUser(), true);
			// A rename is considered unless this is the setup page and the name is unchanged. If
			// the new name is taken, spaceNamePresent is printed and the method returns before any
			// other field is saved. If it is free, the name is changed. On the setup page it is
			// also written to MyUsers, cached copies are cleared, and each app's owner name is
			// updated.
			if(!isSetupPage || !userName.equals(spaceName)){
				if(isSpaceNamePresent && !userName.equals(spaceName)){
					out.println("spaceNamePresent");
					return;
				}else if(!isSpaceNamePresent){
					boolean changeUserName = AppCreatorUtil.changeUserName(""+zuId, ""+spaceId, spaceName);
					if(isSetupPage){
						// Updates the login user's MyUsers row in the workspace persistence with
						// the new name and modification time. When no row exists, nothing is
						// updated.
						Criteria crit = new Criteria(new Column("MyUsers", "ZUID"), zuId, 0);
						DataObject dobj = persistence1.get("MyUsers", crit);
						Row row = dobj.getRow("MyUsers");
						if(row != null){
							row.set("USER_NAME", spaceName);
							row.set("MODIFIED_DATETIME", System.currentTimeMillis());
							dobj.updateRow(row);
							persistence1.update(dobj);
						}
						// Both the zuid and the space id caches are cleared so later lookups read
						// the new name.
						SpaceUtil.clearCache(zuId);
						SpaceUtil.clearCache(spaceId);
						// Each app id from AppCreatorUtil.getAppIds gets its owner name changed
						// separately. A failure is logged and the loop moves on to the next app.
						List<Long> applicationIds = AppCreatorUtil.getAppIds();
						for ( Long applicationId : applicationIds){
							try{
								ApplicationDetailsApi appDetails;
								appDetails = new ApplicationDetailsApi(applicationId);
								appDetails.changeOwnerName(spaceName);
							}catch(Exception ex){
								logger.log(Level.SEVERE,"APPLICATION_DETAILS OWNER_NAME is set NULL (from changeOwnerName in HomePage.java). detailContent - {0,e}", new Object[] {detailContent});
								logger.log(Level.INFO,"Error in Changing Cassandra Entries For User Name Change", ex.getMessage());
							}
						}
					}
					logger.log(Level.INFO, "setupScreen setupAccount-changeUserName -> zuId :: "+zuId+" spaceId :: "+spaceId+" spaceName :: "+spaceName+" isUserNameChanged :: "+changeUserName );
				}
			}
			// The phone is written to the IAM address and to the CRM PhoneNumber field for the
			// Registration and Potentials modules.
			if(StringUtils.isNotEmpty(phoneNumber)){
				Address address = user.getAddress();
				address.setPhone(phoneNumber);
				userapi.changeAddress(zuId, address, null);
				BusinessUtil.updateCRMField("PhoneNumber", phoneNumber, request, user.getPrimaryEmail(), crmModuleList, false);
			}
			if(StringUtils.isNotEmpty(dateFormat)){
				UserPreference userPreference = userapi.getUserPreference(zuId);
				// A user without stored preferences gets a new UserPreference, so the date format
				// can still be saved.
				userPreference = (userPreference == null ? new UserPreference() : userPreference);
				userPreference.setDateFormat(dateFormat);
				userapi.changeUserPreference(zuId, userPreference);
			}
			if(StringUtils.isNotEmpty(timeZone)){
				// Country and language are passed unchanged; only the time zone is replaced.
				userapi.changeLocale(zuId, user.getCountry(), user.getLanguage(), timeZone);
			}
			if(StringUtils.isNotEmpty(companyName)){
				BusinessUtil.updateCRMField("Account Name", companyName, request, user.getPrimaryEmail(), crmModuleList, false);
			}
			// Setup page only. The first UserSettings row matched by the USER_ID criterion
			// receives the company name; when none matches, a new row holding just COMPANY_NAME is
			// added. The value is written even when companyName is empty or null.
			if(isSetupPage){
				SelectQuery query2 = new SelectQueryImpl(new Table("UserSettings"));
				query2.addSelectColumn(new Column("UserSettings", "*"));
				query2.setCriteria(new Criteria(new Column("UserSettings","USER_ID"),"-1",1));
				DataObject dobj = persistence1.get(query2);
				Iterator itDobj = dobj.getRows("UserSettings");
				if (itDobj.hasNext()) {
					Row r = (Row)itDobj.next();
					if(r != null){
						r.set("COMPANY_NAME",companyName);
						dobj.updateRow(r);
						persistence1.update(dobj);
					}
				} else {	
					Row usrSettingsRow = new Row("UserSettings");
					usrSettingsRow.set("COMPANY_NAME", companyName);
					DataObject usrSettingsDO = DataAccess.constructDataObject();
					usrSettingsDO.addRow(usrSettingsRow);
					AppCreatorUtil.getPersistence((String)request.getAttribute("sharedBy")).add(usrSettingsDO);
				}
				String scopeId = (String) request.getAttribute("sharedBy");
				// The service org name is updated only when a space id was found and a service org
				// exists for the sharedBy scope.
				if(spaceId != null && SpaceUtil.isServiceOrgExists(Long.parseLong(scopeId))) {
					IAMIntegrator.getInstance().getServiceOrg(spaceId).updateServiceOrgInfo(spaceId, companyName);
				}
			}
		}catch(Exception ex){
			String errorContent = detailContent+"\nErrorMessage :: "+ex.getMessage();
			logger.log(Level.SEVERE, CreatorExceptionTag.ERROR_WHILE_SAVING_SETUPSCREEN_SETTINGS.toString()+"[New SetupScreen] Error while saving setupscreen settings" +errorContent);
		}
		out.print("success");
	}
	
	/**
	 * Sends a support request mail from the requester to a fixed team address, with any uploaded
	 * files attached, and writes success or error. The body is HTML built from the title, the
	 * description and an optional edit link.
	 */
	public void reachUs()  {
		PrintWriter out = null;
		FileInputStream fis =  null;
		String requesterEmailId= request.getParameter("reqEmailId");
		try{
			response.setContentType("text/html");
			response.setCharacterEncoding("UTF-8");
			out = response.getWriter();
			Vector attachmentList = new Vector();
			String ccEmailAddr = request.getParameter("addCC");			
			String reqTitle = request.getParameter("reqTitle");		
			String reqDescription = request.getParameter("reqDescription");	
			String userName = request.getParameter("userName");
			String appLinkName = request.getParameter("appLinkName");
			// The edit link is added only when editAccPermission parses as true. It points to the
			// edit page of userName/appLinkName under the rebranded server URL.
			String editLink = request.getParameter("editAccPermission") != null && Boolean.valueOf(request.getParameter("editAccPermission")) ? 
								"<br />Edit Access Provided : <a href='"+DomainUtil.getRebrandBaseUrlForKey("creatorservername")+"/"+userName+"/"+appLinkName+"/edit'>Edit Link</a>" : "";
			List<UploadedFileItem> filesList = (ArrayList) request.getAttribute("MULTIPART_FORM_REQUEST");
			if(filesList != null){
				Iterator<UploadedFileItem> fileListItr = filesList.iterator();
				while(fileListItr.hasNext()){
					UploadedFileItem fileItem = fileListItr.next();
					File uploadedFile = fileItem.getUploadedFile();
					byte[] bytes = null;
					// Each uploaded file is read fully into a byte array. It is attached as a map
					// holding the content, the original name and the extension.
					fis = new FileInputStream(uploadedFile);
					bytes = AppCreatorUtil.getByteArray(fis);
					Hashtable<String,Object> fileMap = new Hashtable<String,Object>();
					fileMap.put("filecontent",bytes);
					fileMap.put("filename",fileItem.getFileName());
					// The extension is the text after the last dot: report.final.pdf gives pdf. A
					// name without a dot gives the whole name, because lastIndexOf returns -1.
					fileMap.put("filetype",fileItem.getFileName().substring(fileItem.getFileName().lastIndexOf(".")+1,fileItem.getFileName().length()));//to get only extension of the file
					attachmentList.add(fileMap);
				}
			}
			// Trial accounts are routed to the pre-sales address, all others to support.
			String toAddressEmailId = AccountProfile.isTrialPlan() ? DataModelConstants.PRE_SALES_EMAILID : DataModelConstants.SUPPORT_EMAILID;
			String subjectContent = reqTitle;
			String messageContent = "<strong>Request : </strong>"+reqTitle+"<strong><br />\n<br />\nRequest Information :</strong><br /><br />"+reqDescription+
									"<strong><br />\n<br />\nEdit Access :</strong><br /><br />"+editLink;
			SendMailUtil.sendUserNotificationMails(requesterEmailId, toAddressEmailId,subjectContent , messageContent, ccEmailAddr, null, "HTML", "Notification", request, CreatorIAMUtil.getCurrentZuid().toString(),IAMUtil.getCurrentTicket(),false, attachmentList);
			out.print("success");
		}catch (Exception e) {
			logger.log(Level.SEVERE,"[ReachUs] - Error while submitting the support request - requesterEmailId : {0,e}", requesterEmailId);
			logger.log(Level.SEVERE,"Error message : ", e);
			out.print("error");
		}finally{
			if(fis != null){
				try {
					fis.close();
					fis=null;
				} catch(IOException e) {
					logger.log(Level.INFO, "[ReachUs] - Error in FileInputStream "+ e.getMessage(),e );
				}
			}
		}
	}
	
	/**
	 * Mails app-store download links from the owner's address to the sendMailId parameter.
	 * Subject, text, links and logos come from localized message keys. Nothing is sent when either
	 * address is empty, and no response body is written on any path.
	 */
	public void sendAppPromotionMailLink() throws Exception {
		String sendingEmail = request.getParameter("sendMailId");
		try{
			String ownerEmail = AppCreatorUtil.getLoginUserEmail();
			if(StringUtils.isNotEmpty(ownerEmail) && StringUtils.isNotEmpty(sendingEmail) ){
				Locale locale = AppCreatorUtil.getLocale(request);
				String subject = AppCreatorUtil.getMessage(locale,"zc.live.sendappdownloadlink.subject");				
				StringBuilder templateBuilder = new StringBuilder();
				templateBuilder.append("<div style='text-align: center;max-width: 630.0px;border: 1.0px solid rgb(239,239,239);padding: 20.0px;margin: 0 auto;background: rgb(255,255,255);'>");
				templateBuilder.append("<a><img src='https://www.zohowebstatic.com/sites/zweb/images/productlogos/creator.png' style='text-align: center;max-width: 630.0px;max-height:40px;border: 1.0px solid rgb(239,239,239);padding: 20.0px;margin: 0 auto;background: rgb(255,255,255);'/></a><br>");
				templateBuilder.append("<p style='text-align: left; font-size: 16px; line-height: 22px; margin-bottom: 30px;'>"+AppCreatorUtil.getMessage(locale,"zc.live.sendappdownloadlink.message")+"</p>");
				templateBuilder.append("<a href='"+AppCreatorUtil.getMessage(locale,"zc.live.sendappdownloadlink.appstorelink")+"' target='_blank' style='margin-right: 50px;'><img src='"+AppCreatorUtil.getMessage(locale,"zc.live.sendappdownloadlink.appstorelogo")+"'/></a><a href='"+AppCreatorUtil.getMessage(locale,"zc.live.sendappdownloadlink.playstorelink")+"' target='_blank'><img src='"+AppCreatorUtil.getMessage(locale,"zc.live.sendappdownloadlink.playstorelogo")+"'/></a></div>");
				String message = templateBuilder.toString();
				SendMailUtil.sendUserNotificationMails(ownerEmail, sendingEmail, subject, message, "HTML", "Invite", request, CreatorIAMUtil.getCurrentZuid().toString(),IAMUtil.getCurrentTicket(),true);
			}else{
				logger.log(Level.SEVERE,"[APP PROMOTION LINK] - App Promotion Mail Link - ownerEmail : {0,e} sendingEmail : {1,e}", new Object[] {ownerEmail,sendingEmail});
			}
		}catch(Exception ex){
			logger.log( Level.SEVERE,"[APP PROMOTION LINK] - Error while send App Promotion Mail Link - sendingEmail : {0,e}", sendingEmail);
			logger.log( Level.SEVERE, "Error message : ", ex);
		}
	}
	
	/**
	 * Prepares the share-access page: it echoes the sharedBy, appLinkName and zc_email parameters
	 * and builds the URLs. accessTo is signin when zc_email belongs to an existing user, and
	 * signup otherwise, including when it is empty.
	 */
	public String shareAccess(){
		try{
			String sharedBy = request.getParameter("sharedBy");
			String appLinkName = request.getParameter("appLinkName");
			String zc_email = request.getParameter("zc_email");
			logger.log( Level.SEVERE, "shareAccess sharedBy :: {0,e} appLinkName :: {1,e} zc_email :: {2,e}", new Object[]{sharedBy, appLinkName, zc_email} );
			addToValueStack("sharedBy", sharedBy);
			addToValueStack("appLinkName", appLinkName);
			addToValueStack("zc_email", zc_email);
			String creatorUrl = request.getScheme()+"://"+request.getServerName()+"/";
			String accessedUrl = creatorUrl+sharedBy+"/"+appLinkName;
			addToValueStack("iamUrl", PropertiesUtil.ZCProperties.getHttpsServiceUrl("iamurl")+"/");
			addToValueStack("creatorUrl", creatorUrl);
			addToValueStack("accessedUrl", accessedUrl);
			CreatorUser user = StringUtils.isNotEmpty(zc_email) ? CreatorIAMUtil.getUserByEmailId(zc_email) : null;
			addToValueStack("accessTo", (user != null) ? "signin" : "signup");
			return SUCCESS;
		}catch(Exception ex){
			logger.log( Level.SEVERE,  ex.getMessage());
		}
		return ERROR;
	}
	
	/**
	 * Checks whether an application can be deleted by collecting references to its parts from
	 * outside it: its functions, lookup fields in other apps pointing at its forms, pages using
	 * its forms, reports or pages, and references to the app itself. The result is written as
	 * text. It is empty when nothing is referenced; otherwise it is an HTML block for C5 apps or a
	 * numbered list for older apps, with any function references appended.
	 */
	public void ValidateApplication() throws IOException{
		try {
			Long appid = Long.parseLong(request.getParameter("applicationId"));
			MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
			ZCApplication app = mmb.getApplication(appid);
			request.getParameter("applink");
			String err = "";
			SelectQuery selectQuery = null;
			String tablename="";
			String columname="";
			tablename = "Application_Functions";
			columname = "FUNCTION_ID";
			selectQuery = new SelectQueryImpl(new Table("Application_Functions"));
			selectQuery.addSelectColumn(new Column(null, "*"));
			// Loads all functions of the app. For each one, ReferencesCheckUtil returns a text
			// fragment describing its references, with the current app excluded, and the fragments
			// are concatenated.
			Criteria ct= new Criteria(new Column("Application_Functions","APPLICATION_ID"), appid, 0);
			selectQuery.setCriteria(ct);
			DataObject dataObject = AppCreatorUtil.getCachedPer().get(selectQuery);
			String funtionReferenceStr ="";
			Iterator<Row> iter = dataObject.getRows(tablename);
			while(iter.hasNext()){
				Row funtion = iter.next();
				ResourceBundle resourceBundle = getTexts("MessageResources");
				HashMap<String,Object> dataMap = new HashMap<String,Object>();
				dataMap.put("functionId",funtion.get(columname));
				dataMap.put("app",app);
				dataMap.put("isExcludeCurrentApp", true);
		        dataMap.put("resource_bundle",resourceBundle);
				dataMap.put("reference_category",ReferenceConstants.References_Category.FUNCTIONDELETION);
				dataMap.put("reference_template",ReferenceConstants.REFERENCE_TEMPLATE_TYPE.C5BUILDER);
				funtionReferenceStr += ReferencesCheckUtil.getReferences(dataMap);
			}
			// Per-form pass: loads the form's components, finds lookup options in other forms that
			// point at them, and gathers page references to the form and its reports.
			List formidList = AppCreatorUtil.getFormIdsForAppId(appid);			
			int len = formidList.size();
			List referredFields = new ArrayList();//To check for referred fields
			List<Map> pageC5RefList = new ArrayList<Map>();
			List pageRefC4List = new ArrayList();
			for(int i=0;i<len;i++){
				List<Map> pageRefList = new ArrayList<Map>();
				Long fid  = (Long) formidList.get(i);
				selectQuery = new SelectQueryImpl(new Table("Form_Component"));
				selectQuery.addSelectColumn(new Column(null, "*"));
				// Joins each component to the form's page component row (FORM_ID to
				// PAGE_COMPONENT_ID). One query thus gives both the component ids and the form's
				// link name.
				selectQuery.addJoin(new Join("Form_Component", "Page_Component", new String[]{"FORM_ID"}, new String[]{"PAGE_COMPONENT_ID"},  2));
				Criteria c = new Criteria(new Column("Form_Component", "FORM_ID"), fid, 0);
				selectQuery.setCriteria(c);
				DataObject dataObj = AppCreatorUtil.getCachedPer().get(selectQuery);
				List<Long> formCompList = new ArrayList<Long>();
				Iterator iterforid = dataObj.getRows("Form_Component");
				while (iterforid.hasNext()) {
					Row row = (Row) iterforid.next();
					formCompList.add((Long) row.get("FORM_COMPONENT_ID"));
				}
				selectQuery = new SelectQueryImpl(new Table("Form_Select_Option"));
				selectQuery.addSelectColumn(new Column(null, "*"));
				// Select options whose REF_FORM_COMPONENT_ID is one of this form's component ids
				// are lookup fields pointing into this form. The joins bring in the referring
				// component, its form and its page component.
				selectQuery.setCriteria(new Criteria(new Column("Form_Select_Option", "REF_FORM_COMPONENT_ID"),  AppCreatorUtil.getPrimitiveLongArray(formCompList), 8));
				selectQuery.addJoin(new Join("Form_Select_Option", "Form_Component", new String[]{"FORM_COMPONENT_ID"}, new String[]{"FORM_COMPONENT_ID"}, 2));
				selectQuery.addJoin(new Join("Form_Component", "Form", new String[]{ "FORM_ID" }, new String[] { "FORM_ID" }, 2));
				selectQuery.addJoin(new Join("Form_Component", "Page_Component", new String[]{"FORM_ID"}, new String[] { "PAGE_COMPONENT_ID" }, 2));
				DataObject dobj = AppCreatorUtil.getCachedPer().get(selectQuery);
				// The form's page component name is passed so that pages importing the form by
				// name are found.
				if(dataObj.size("Page_Component")>0){
					PageQueryUtil.getUsedPages(fid, "pageComp", pageRefList, ""+dataObj.getRow("Page_Component").get("COMPONENT_NAME"));//To check for imported pages
				}
				PageQueryUtil.checkFormFieldsUsed(fid, pageRefList, true);//To check for used pages check in translated form fields
				PageQueryUtil.checkFormFieldsUsedInPresets(fid, pageRefList, true);//To check for used pages check in presets and default values translation
				ZCForm zcForm = (ZCForm)MetaManagerBeanImpl.getInstance().getForm(fid);
				Iterator<Long> reports = zcForm.getViewIds();
				while(reports.hasNext()){
					final Long formCompId = reports.next();
					PageQueryUtil.getUsedPages(formCompId, "pageComp", pageRefList, zcForm.getApplication().getPageComponentDisplayName(formCompId));//To check for used pages check in reports and its translation
				}
				// Keeps only references from other applications. C5 apps keep the raw map; older
				// apps get a ready-made sentence naming the form, page and app.
				pageRefList.forEach( field -> { 
					try {
						ZCApplication zcApp = mmb.getApplication(appid);
						if(!field.get("app_link_name").equals(zcApp.getApplicationLinkName())){
							if(ZohoCreatorUtil.isCreator5App(zcApp)){
								pageC5RefList.add(field);
							} else {
								pageRefC4List.add("The form \"" + zcApp.getPageComponentName(fid) + "\" is used in the page \"" + field.get("page_link_name") + "\" in the application \"" + field.get("app_link_name") + "\"");
							}
						}
					} catch(Exception e) {
						logger.log( Level.SEVERE, e.getMessage(), e );
					}
				});
				 // Walks each referring lookup field, one Form_Component row of the joined result
				 // at a time.
				 Iterator iter1 = dobj.getRows("Form_Component");
				 while(iter1.hasNext()){
					 Row row = (Row)iter1.next();
					 Object formId = row.get("FORM_ID");
					 Object focid = row.get("FORM_COMPONENT_ID");
					 Row formRow = (Row)dobj.getRow("Form", new Criteria(new Column("Form", "FORM_ID"),formId, 0));
					 Row pageRow = (Row)dobj.getRow("Page_Component", new Criteria(new Column("Page_Component", "PAGE_COMPONENT_ID"),formId, 0));
					 Object formName = pageRow.get("DISPLAY_NAME");
					 Object formLinkName  = pageRow.get("COMPONENT_NAME");
					 // An inline form stands for the form its record-link field refers to, so the
					 // form id, name and link name are replaced by those of that referenced form.
					 // A failure is logged and rethrown, which ends the whole validation with the
					 // generic error.
					 if(FormEnums.FormCategory.isInlineForm((Integer)formRow.get("CATEGORY"))){//inline forms can allow links to report
						try {
							selectQuery = new SelectQueryImpl(new Table("Form_Component"));
							selectQuery.addSelectColumn(new Column(null, "*"));
							Criteria crit = new Criteria(new Column("Form_Component","FORM_ID"),formId,0)
										.and(new Criteria(new Column("Form_Component","LABEL_NAME"),DataModelConstants.LABEL_RECORDLINKID,0));
							selectQuery.setCriteria(crit);
							selectQuery.addJoin(new Join("Form_Component","Form_Select_Option" , new String[]{"FORM_COMPONENT_ID"},new String[]{"REF_FORM_COMPONENT_ID"} ,  2));
							selectQuery.addJoin(new Join(new Table("Form_Select_Option"),new Table("Form_Component","referenceFormComponent") , new String[]{"FORM_COMPONENT_ID"},new String[]{"FORM_COMPONENT_ID"} ,  2));
							selectQuery.addJoin(new Join(Table.getTable("Form_Component","referenceFormComponent"),new Table("Page_Component","referencePageComponent") , new String[]{"FORM_ID"},new String[]{"PAGE_COMPONENT_ID"} ,  2));
							DataObject refDO = AppCreatorUtil.getCachedPer().get(selectQuery);
							Row formCompRow = refDO.getRow("referenceFormComponent");
							formId = formCompRow.get("FORM_ID");
							Row pageCompRow = refDO.getRow("referencePageComponent");
							formName = pageCompRow.get("DISPLAY_NAME");
							formLinkName  = pageCompRow.get("COMPONENT_NAME");
						} catch (Exception exp) {
							logger.log(Level.SEVERE, "Exception while trying to delete App with formRow -> {0} in dataobject {1}::::", new Object[]{row, dobj});
							throw exp;
						} 
					 }
					 Long refAppId = AppCreatorUtil.getAppIdForPageCompId((Long)formId);
					 // Only lookups in a different application that is not deleted are reported.
					 // References from inside the app itself do not block deletion.
					 if(!appid.equals(refAppId) && !MetaManagerBeanImpl.getInstance().getApplication(refAppId).isDeleted()) {
						 String appName=AppCreatorUtil.getAppName(refAppId);
						 // Finds the option for this lookup field, then the referenced component
						 // of the form being validated, whose display name identifies the target
						 // field.
						 Row formselectrow=(Row)dobj.getRow("Form_Select_Option", new Criteria(new Column("Form_Select_Option", "FORM_COMPONENT_ID"), focid, 0));
						 Object cn = formselectrow.get("REF_FORM_COMPONENT_ID");
						 Row r=(Row)dataObj.getRow("Form_Component", new Criteria(new Column("Form_Component", "FORM_COMPONENT_ID"), cn, 0));
						 Object compname = r.get("DISPLAY_NAME");
						 Object columnName = row.get("DISPLAY_NAME");

						 // C5 apps get a structured, HTML-encoded map. Older apps get a localized
						 // sentence built from the target field, lookup field, form and app names,
						 // encoded afterwards.
						 if(ZohoCreatorUtil.isCreator5App(app)){
							Row curPageCompRow = dataObj.getRow("Page_Component", r);//dataObj contains form's component page details
							HashMap<String,Object> valueMap = new HashMap<>();
							valueMap.put("reference_type","lookup_reference");
							valueMap.put("base_component_usage_type", AppCreatorUtil.getMessage(AppCreatorUtil.getLocale(request), "zc.formedit.lookupfld", null));
							valueMap.put("current_field_path", IAMEncoder.encodeHTML(curPageCompRow.get("DISPLAY_NAME") + " - " + compname));
							valueMap.put("field_display_name", IAMEncoder.encodeHTML(columnName.toString()));
							valueMap.put("field_link_name", row.get("LABEL_NAME"));
							valueMap.put("form_display_name", IAMEncoder.encodeHTML(formName.toString()));
							valueMap.put("form_link_name", formLinkName);
							valueMap.put("app_display_name", IAMEncoder.encodeHTML(appName));
							valueMap.put("app_link_name", AppCreatorUtil.getAppLinkName(refAppId));
							referredFields.add(valueMap);
						 } else {
							String[] args = {compname+"",columnName+"",formName+"",appName+""};  
							String referField= AppCreatorUtil.getMessage(AppCreatorUtil.getLocale(request), "zc.home.referField", args);
							referredFields.add(IAMEncoder.encodeHTML(referField));
						 }
					 }
				 }
			}
			
			// The app's pages are checked the same way as its forms, for use by pages in other
			// apps.
			for(ZCPages page : app.getZCPageEntitiesList()) {
				List<Map> pageRefList = new ArrayList<Map>();				
				PageQueryUtil.getUsedPages(page.getZcpagesId(), "pageComp", pageRefList, app.getPageComponentDisplayName(page.getZcpagesId()));//to check for used pages(used in report presets or translated presets)
				pageRefList.forEach( field -> { 
					try {
						if(!field.get("app_link_name").equals(app.getApplicationLinkName())){
							if(ZohoCreatorUtil.isCreator5App(app)){
								pageC5RefList.add(field);
							} else {
								pageRefC4List.add("The page \"" + app.getPageComponentName(page.getZcpagesId()) + "\" is used in the page \"" + field.get("page_link_name") + "\" in the application \"" + field.get("app_link_name") + "\"");
							}
						}
					} catch(Exception e) {
						logger.log( Level.SEVERE, e.getMessage(), e );
					}
				});
			}
			// References to the application as a whole from other apps are always kept as maps,
			// whatever the app's generation.
			List<Map> appRefList = new ArrayList<Map>();
			PageQueryUtil.getUsedPages(appid, "application", appRefList, null);
			appRefList.forEach( appjson -> { 
				try {
					if(!appjson.get("app_link_name").equals(app.getApplicationLinkName())){
						pageC5RefList.add(appjson);
					}
				} catch(Exception e) {
					logger.log( Level.SEVERE, e.getMessage(), e );
				}
			});
			// C5 apps also collect related-block references from other apps.
			if(ZohoCreatorUtil.isCreator5App(app)){
				List<Map> otherAppRelatedBlockReferences = ReferencesCheckUtil.getC5OtherAppRelatedBlockReferences(appid);
				pageC5RefList.addAll(otherAppRelatedBlockReferences);
			}
			if(referredFields.size()>0 || pageC5RefList.size() > 0 || pageRefC4List.size() > 0 || !funtionReferenceStr.isEmpty()){
				StringBuffer buff= new StringBuffer();
				if(!buff.toString().equals("")){
					buff.append("\n");
				}
				// C5 output: a header with the localized delete warning, followed by
				// ReferencesCheckUtil's rendering of the field and page maps.
				if(ZohoCreatorUtil.isCreator5App(app)){
					HashMap resMap = new HashMap<>();
					if(referredFields.size() > 0) {
						resMap.put("FormsAndFields", referredFields);
					}
					if(pageC5RefList.size() > 0) {
						resMap.put("ReportsAndPages", pageC5RefList);
					}
					String errorMsg = "References:<div class='zc-dem-field-del-refer-warn zc-dem-clearfix'><i class='zc-li-outline ui-3-alert'></i><p>"+AppCreatorUtil.getMessage(AppCreatorUtil.getLocale(request),"zc.edit.appdeleteerrmsg")+"</p></div>"
										+ReferencesCheckUtil.getReferredError(resMap, app, request);
					err +=errorMsg;
				} else {
					// Older apps get numbered sections under localized headings for fields and
					// pages, for example 1.first reference, then 2.second reference.
					if(referredFields.size() > 0 ){
						String importedField= AppCreatorUtil.getMessage(AppCreatorUtil.getLocale(request),"zc.home.importedfields");
						buff.append("\n\n"+importedField+"\n\n");
						for(int i=0;i<referredFields.size();i++){
							buff.append((i + 1) + "." + referredFields.get(i).toString()+"\n");
						}
					}
					if(pageRefC4List.size() > 0) {
						String importedPage = "\n<br>"+AppCreatorUtil.getMessage(AppCreatorUtil.getLocale(request),"zc.appedit.pagehead.pages")+":";
						buff.append("\n\n"+importedPage+"\n\n");
						for(int i=0;i<pageRefC4List.size();i++){
							buff.append((i+1) + "." + IAMEncoder.encodeHTML(pageRefC4List.get(i).toString())+"\n");
						}
					}
					err +=  buff.toString();
				}
			}
			err = err + funtionReferenceStr;
			// With the checkOnlyReferences parameter, an empty result becomes the bare marker
			// References:. A non-empty result for an older app is prefixed with the localized
			// deletion-failed message. Otherwise, an empty body means no references were found.
			if(err.isEmpty() && request.getParameter("checkOnlyReferences") != null){
				err = "References:";
			}
			else if(!err.isEmpty() && !ZohoCreatorUtil.isCreator5App(app))
				err = AppCreatorUtil.getMessage(AppCreatorUtil.getLocale(request), "zc.home.formdeletefailed")+err;
			PrintWriter out = response.getWriter();
			response.setContentType("text");
			response.setCharacterEncoding("UTF-8");
			out.print(err);
		}catch (Exception exp) {
			PrintWriter out = response.getWriter();
			response.setContentType("text");
			response.setCharacterEncoding("UTF-8");
			out.print(IAMEncoder.encodeJavaScript(AppCreatorUtil.getMessage(AppCreatorUtil.getLocale(request), "zc.htmlview.erralert1msg")));
			String message = String.valueOf(AppCreatorUtil.getValueTable(request));
			logger.log(Level.SEVERE, CreatorExceptionTag.APP_DELETION_VALIDATION_ISSUE.toString()+" :: [Delete App] Error in validating app Deletion "+message, exp) ;
		}
	}	
	
	/**
	 * Wraps one key/value pair in a single-element JSON array: (failure, msg) gives
	 * [{"failure":"msg"}]. A JSON error yields [] instead of an exception.
	 */
	private static String getResponseJSON(final String key, final String val) {
		try {
			JSONArray responseArr = new JSONArray();
			JSONObject statusJSONObj = new JSONObject();
			statusJSONObj.put(key, val);
			responseArr.put(statusJSONObj);
			return responseArr.toString();
		} catch(Exception excp) {
			return new JSONArray().toString();
		}
	
	}
	
	/**
	 * Copies an application in the sharedBy workspace under an optional new name. Checks run in
	 * order (permission, app limit, source status), and each failure writes its own reply. With
	 * duplicate=true the reply is plain text: true or an error sentence. With isLiveMode=true,
	 * failures come back as JSON. Other callers get JSON whose success value is the editor URL.
	 */
	public void DuplicateApplication() throws IOException{
		String serverPrefix = AppCreatorUtil.getServerPrefix(request);
		String loginZuid = (String) request.getAttribute("loginUser");
		String appOwner = (String) request.getAttribute("sharedBy");
		String appLinkName = request.getParameter("appLinkName");
		String isLiveMode = request.getParameter("isLiveMode");
		String loginUser = "";
		CreatorUser user = CreatorIAMUtil.getCurrentUser();
		try {
			if(user != null){
				loginUser = Long.toString(user.getZuid());
			}
			String workspaceOwner = appOwner;
			response.setCharacterEncoding("UTF-8");
			response.setContentType("text/html");
			PrintWriter out = response.getWriter();
			String upgradeMsg = "";
			String pubpermissionMsg = AppCreatorUtil.getMessage(AppCreatorUtil.getLocale(request),"zc.home.permission");
			boolean isDuplicateEnabled = DashboardApiUtil.permissionCheck(loginZuid, appLinkName, false, null);
			if(!isDuplicateEnabled){
				out.write("Permission denied");
				return;
			}
			// A non-empty message means the workspace has reached its app limit. Non-live callers
			// receive the message with an APP_LIMIT_EXCEED marker appended.
			upgradeMsg = DashboardApiUtil.isAppLimitReached(request, workspaceOwner, false);
			if(upgradeMsg.length() > 0){
				if("true".equals(isLiveMode)) {
					out.print(getResponseJSON("failure", upgradeMsg));
					return;
				}
				out.print(upgradeMsg+" APP_LIMIT_EXCEED");
				return;
			}
			boolean duplicateApp = false;
			String newappName = null;
			boolean copyState = false;
			if(request.getParameter("duplicate") != null && request.getParameter("duplicate").equals("true")){
				duplicateApp = true;
			}
			if(request.getParameter("newappName") != null && !request.getParameter("newappName").equals("")){
				newappName = request.getParameter("newappName");
			}
			try {
				//To handle live share app source status
				String appStatusMsg = DashboardApiUtil.checkAppSourceStatus(appOwner, loginUser, appLinkName);
				// A non-empty status blocks the copy. Live-mode callers get the generic permission
				// message rather than the specific status text.
				if(appStatusMsg.length() > 0){
					if("true".equals(isLiveMode)) {
						out.print(getResponseJSON("failure", pubpermissionMsg));
						return;
					}
					out.write(appStatusMsg);
					return;
				}
				String newLinkName = DashboardApiUtil.duplicateAppCore(appOwner, loginUser, appLinkName, newappName);
				// A non-null link name from duplicateAppCore is the only success signal.
				if(newLinkName != null){
					copyState = true;
				}
				// The session attributes are set for both outcomes, and copy records success or
				// failure.
				request.getSession().setAttribute("appuser",workspaceOwner);
				request.getSession().setAttribute("suser",appOwner);
				if(copyState){
					request.getSession().setAttribute("copy","success");
					if(duplicateApp){
						out.write("true");
						return;
					}
					// The editor URL is serverPrefix/owner/newLink/edit/, with both path parts
					// HTML-encoded.
					out.print(getResponseJSON("success", serverPrefix+"/"+IAMEncoder.encodeHTML(workspaceOwner)+"/"+IAMEncoder.encodeHTML(newLinkName)+"/edit/"));
					return;
				}
				request.getSession().setAttribute("copy","failure");
				if(duplicateApp){
					out.write("Problem while duplicating the application. Try after some time.");
					return;
				}
				out.print(getResponseJSON("success", serverPrefix+"/"+IAMEncoder.encodeHTML(workspaceOwner)+"/"+IAMEncoder.encodeHTML(newLinkName)+"/edit/"));
				return;
			} catch(Exception io) {
				logger.log(Level.INFO, "Exception in CopyApplication "+io.getMessage(), io);
				if(duplicateApp){
					out.write("true");
					return;
				}
				out.print(getResponseJSON("success", serverPrefix+"/"+workspaceOwner+"/"+IAMEncoder.encodeHTML(appLinkName)+"/edit/"));
				return;
			}
		} catch (Exception exp) {
			logger.log( Level.INFO, "Exception in DuplicateApplication" + exp.getMessage());
		}
	}
	
	/**
	 * Writes true or false. A work app is never deleted while the plan is a work-app edition.
	 * Otherwise deletion happens only when isPermittedToDeleteApp allows the login user, and any
	 * exception leaves false.
	 */
	public void DeleteApplication() throws IOException{
		response.setContentType("text/html");
		response.setCharacterEncoding("UTF-8");
		PrintWriter out = response.getWriter();
		boolean status = false;
		String loginZuid = AppCreatorUtil.getLoginUserZuid(request);
		String sharedBy = (String) request.getAttribute("sharedBy");
		String appLinkName  = request.getParameter("appLinkName");
		boolean isOrg =  (Boolean)request.getAttribute("isOrg") == null ? false : (Boolean)request.getAttribute("isOrg") ;
		try{	
			MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
			ZCApplication zcapp = mmb.getApplication(appLinkName);			
			Long applicationId = zcapp.getApplicationId();
			if(DeveloperUtil.isWorkApp(sharedBy, applicationId) && ZCPlanMeta.getInstance().isWorkAppEdition()) {
				out.print(status);
				return;
			}
			if(DashboardApiUtil.isPermittedToDeleteApp(applicationId, Long.valueOf(loginZuid))) {
				status = DashboardApiUtil.deleteApp(loginZuid, sharedBy, appLinkName, isOrg, request);
			}
		} catch(Exception ex) {
			logger.log( Level.SEVERE,"[HOMEPAGE] Exception during delete application", ex);
		}
		out.print(status);
	}
	
	/**
	 * Returns null when the lookup throws; the error is logged.
	 */
	private ZCApplication getCurrentAppInstance(String appLinkName){
		ZCApplication app = null;
		try{
			MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
			app = mmb.getApplication(appLinkName);
		}catch(Exception ex){
			logger.log( Level.SEVERE,"GETTING APP INSTANCE :: ERROR ", ex);
		}
		return app;
	}
	
	/**
	 * Writes an XML reply about the proposed app name. A non-null result from isValidApplication
	 * is returned as the error attribute of a success element, and null yields a failure element.
	 * The name itself is HTML-encoded inside CDATA. Exceptions are logged and rethrown.
	 */
	public void CheckApplication() throws Exception {
		PrintWriter out = response.getWriter();
		String appName = request.getParameter("appName");
		try{
			response.setCharacterEncoding("UTF-8");
			response.setContentType("text/xml");
			final String resp = ApplicationUtil.isValidApplication(appName, (String) request.getAttribute("sharedBy"));
			if (Objects.nonNull(resp)) {
				out.print("<success error=\"" + IAMEncoder.encodeHTML(resp) + "\"><![CDATA[" +IAMEncoder.encodeHTML(appName)+"]]></success>");
			}else{
				out.print("<failure><![CDATA[" +IAMEncoder.encodeHTML(appName)+"]]></failure>");
			}
		}catch(Exception ex){
			logger.log( Level.SEVERE,"Exception checking application name : ",ex);
			throw ex;
		}
	}
	
	/**
	 * Reports false for accounts without a space, without checking names. Otherwise it returns
	 * true when an app with that name already exists.
	 */
	public static boolean getApplicationStatus(String appName, String sharedBy) throws Exception {
		boolean status = false;
		if(!SpaceUtil.isNoSpaceUser(sharedBy)){
			status = AppCreatorUtil.isAppAlreadyPresent(appName);
		}
		return status;
	}
	
	/**
	 * Creates a new application with its first form. The checks run in order: name already used
	 * (the encoded name is written back), name length, a login zuid of -100 (not authorised),
	 * permission to create in the workspace, form name length, and the app limit. The first
	 * failing check ends the call. On success, an XML result gives the new app link name, the form
	 * link name for non-C5 accounts, and the workspace display name.
	 */
	public void CreateApplication() throws DataAccessException, IOException{
		response.setCharacterEncoding("UTF-8");
		response.setContentType("text");
		PrintWriter out = response.getWriter();
		String ipAddress = request.getRemoteAddr();
		String loginZuid = getSharedBy();
		new CreatorRequest(ipAddress,loginZuid);			
		try {
			String appName = request.getParameter("appName");
			if(AppCreatorUtil.isAppAlreadyPresent(appName)){
				out.print(IAMEncoder.encodeHTML(appName));
				return;
			}
			// When lengthValidation returns true, the method returns without writing anything
			// itself.
			if(DashboardApiUtil.lengthValidation(appName, true)){
				return;
			}
			String workSpaceOwner = request.getParameter("workspaceowner");
			String createType = request.getParameter("createType");	
			String appAccess = request.getParameter("appAccess");
			boolean isPublic = false;
			//To get login user zuid
			String loginUserZuid = AppCreatorUtil.getLoginUserZuid(request);
			if(Long.parseLong(loginUserZuid) == -100){
				out.write("You are not authorised to Create Application\n.Please login in and try again.");
				return;
			}
			if(workSpaceOwner == null){
				workSpaceOwner = loginUserZuid;
			}
			//To take work space user for personal workspace
			workSpaceOwner = (String) request.getAttribute("sharedBy");
			if(!DashboardApiUtil.permissionCheck(loginUserZuid, null, true, Long.parseLong(workSpaceOwner))){
				out.write("You are not authorised to Create Application.");
				return;
			}
			String formOption = request.getParameter("formOption");
			String formName = request.getParameter("formName");
			if(DashboardApiUtil.lengthValidation(formName, true)){
				return;
			}
			String upgradeMsg = DashboardApiUtil.isAppLimitReached(request, workSpaceOwner, true);
			if(upgradeMsg.length() > 0){
				out.write(upgradeMsg);
				return;
			}
			// A missing appAccess or createType parameter throws NullPointerException, which the
			// catch turns into the generic error text.
			if(appAccess.equalsIgnoreCase("public")){
				isPublic = true;
			}
			HashMap returnHash;
			// Only the addForm create type creates anything; any other type returns with no reply.
			if (createType.equalsIgnoreCase("addForm")) {
				String isZohoOneRequest = request.getParameter("notifyZohoOne");
				boolean notifyZohoOne = (isZohoOneRequest != null) ? true : false;
				boolean isSandBoxApp = (request.getParameter("sandbox") != null && Boolean.valueOf(request.getParameter("sandbox"))) ? true : false;
				returnHash = DashboardApiUtil.createAppCore(appName, workSpaceOwner, Long.valueOf(loginUserZuid), formOption, request.getParameter("timeZoneVal"), request.getParameter("layoutType"), request.getParameter("formTemplateID"), formName, isPublic, Boolean.parseBoolean(request.getParameter("isFromGdrive")), notifyZohoOne, isSandBoxApp);
				// Intranet accounts get domain restriction switched on for the new app right after
				// creation.
				if(ShareSettingsUtil.isIntranetAccounts(workSpaceOwner)){
					ShareSettingsUtil.enableDomainRestrictionForApp(String.valueOf(returnHash.get("appLinkName")));
				}
			}else{
                return;
			}
			Long workSpaceOwnerZUID = Long.parseLong(workSpaceOwner);
			String workSpaceOwnerDisp = AppCreatorUtil.getScreenNameFromZuid(workSpaceOwnerZUID);
			response.setContentType("text/xml");
			// C5 accounts get no formname element.
			if(ZohoCreatorUtil.isAccountCreator5()){
				out.print("<result><appname>"+returnHash.get("appLinkName")+"</appname><sharedByDisp>"+workSpaceOwnerDisp+"</sharedByDisp></result>");
			}
			else{
				out.print("<result><appname>"+returnHash.get("appLinkName")+"</appname><formname>"+returnHash.get("formLinkName")+"</formname><sharedByDisp>"+workSpaceOwnerDisp+"</sharedByDisp></result>");
			}
		} catch (Exception excp) {
			logger.log( Level.INFO, excp.getMessage() );
			out.write("Error occurred while creating the Application\n.Please try again.");
		}
	}
	
	
	/**
	 * Imports an application from a definition script, either as a plain app or, for ADLM and
	 * platform distribution, as a sandbox environment app. The reply is always JSON carrying
	 * scopename. Failures are marked with status failure, and permissionerror or dserror is set
	 * for the two refusal cases.
	 */
	public void importDS() throws JSONException, IOException{
		JSONObject responseJSON;
		HomePageInfo info = (HomePageInfo) DashboardUtil.homePageInfo.get();
		try {
			// Import needs both the create-application permission and ZohoOneCreatorUtil's
			// approval for the login user in the scope.
			boolean allowImport = UserPermissionsProcessorImpl.getInstance().isCreateApplicationPermitted(info.getLoginUser().getEmailId()) && ZohoOneCreatorUtil.canCreateCreatorApplication(info.getLoginUser().getZuid(),info.getScopeId());				
			String distributionType = request.getParameter("app_distribution_type");
			if(allowImport){
				Map<String,Object> responseMap = getDSFileDetails();
				String appDef = (String)responseMap.get("script");
				// A script that configures pivot reports is refused when pivots are not permitted.
				// The message key depends on what the script contains: both pivottable and
				// pivotchart select the import.pivotreport key, pivottable alone the pivottable
				// key, and pivotchart alone the pivotchart key.
				if(appDef.contains("reports configuration") && (appDef.contains("pivottable") || appDef.contains("pivotchart")) && !ReportBuilderUtil.isCreatePivotPermitted()){
					responseJSON= new JSONObject();
					JSONObject errorJSON = new JSONObject();
					String reportKey = appDef.contains("pivottable") ? (appDef.contains("pivotchart") ?  "zc.systemintegrations.import.pivotreport" :  "zc.systemintegrations.report.live.feature.pivottable") : "zc.systemintegrations.report.live.feature.pivotchart";
					String reportString = AppCreatorUtil.getMessage(AppCreatorUtil.getLocale(request), reportKey);
					String serviceName = AppCreatorUtil.getMessage(AppCreatorUtil.getLocale(request), "zc.systemintegrations.report.live.title");
					String sysIntegLocation = AppCreatorUtil.getMessage(AppCreatorUtil.getLocale(request), SpaceUtil.isC6Account() ? "zc.systemintegrations.c6.location.breadcrumb" : "zc.systemintegrations.c5.location.breadcrumb");
					errorJSON.put("errormessage", AppCreatorUtil.getMessage(AppCreatorUtil.getLocale(request), "zc.systemintegrations.nonsuperadmin.report.live.popup", new String[]{reportString, serviceName}).concat(" ").concat(sysIntegLocation));
					responseJSON.put("status", "failure");
					responseJSON.put("errorjson", errorJSON);
					responseJSON.put("dserror", Boolean.TRUE);
				}else {
					// The sandbox path runs when enableADLM is true, or for a platform developer
					// account that sends a distribution type. It requires the new sandbox feature;
					// otherwise the thrown RuntimeException becomes a failure reply.
					if(Boolean.parseBoolean(request.getParameter("enableADLM")) || (PlatformUtil.isPlatformDeveloperAccount(info.getScopeId()) && distributionType != null)) {
						if(!FeatureStatusUtil.isNewSandboxEnabled()) {
							throw new RuntimeException("New Sandbox is disabled. Can't enable ADLM");
						}
						SandboxBean sandboxBean  = (SandboxBean)BeanUtil.lookup("SandboxBean");
						responseJSON = sandboxBean.createEnvAppFromImport(responseMap, info.getZuid(), info.getScopeId(), Boolean.parseBoolean(request.getParameter("isDSCompatiblityAccepted")),request);
						boolean isImportSuccess = "success".equals(responseJSON.get("status"));
						// After a successful sandbox import, the development app id from
						// applicationdetailsjson is registered for the requested distribution
						// type.
						if(isImportSuccess && distributionType != null) {
							long developmentAppId = responseJSON.getJSONObject("applicationdetailsjson").getLong("applicationid");
							DevZoneConstants.DistributionType distType = DevZoneConstants.DistributionType.find(distributionType);
							WebAppsUtil.addAppForDistributionType(developmentAppId, distType);
						}
					}
					else {
						responseJSON = DashboardApiUtil.importDSCore(responseMap, info.getZuid(), info.getScopeId(), Boolean.parseBoolean(request.getParameter("isDSCompatiblityAccepted")),request);
					}
				}
				// For a cross-sell event where feature 649 is off, features 649 and 636 are
				// enabled for the scope. This runs after either import outcome, including a pivot
				// refusal.
				ComplimentaryPlanUtil crossSellIntegration = new ComplimentaryPlanUtil(info.getScopeId());
				if( crossSellIntegration.isCrossSellEvent() && !FeatureUtil.isFeatureEnabled(649)){
					UpdatePlanBean updatePlan =UpdatePlanImpl.getInstance(info.getScopeId().toString());
					updatePlan.enableBetaFeature(649, 1);
					updatePlan.enableBetaFeature(636, 1);
				}
			}else{
				responseJSON= new JSONObject();
				JSONObject errorJSON = new JSONObject();
				responseJSON.put("status", "failure");
				responseJSON.put("errorjson", errorJSON);
				responseJSON.put("permissionerror", Boolean.TRUE);
				errorJSON.put("errorMessage", "You are not authorised to Create Application.");
			}
		} catch (Exception e) {
			responseJSON= new JSONObject();
			responseJSON.put("status", "failure");
			logger.log(Level.SEVERE, "[DASHBOARD_IMPORT_DS] Exception importing App"+e.getMessage(),e);
		}
		// Added on every path, including permission refusals and exceptions.
		addScopeName(responseJSON);
		response.setContentType("application/json;charset=utf-8");
		response.getWriter().print(responseJSON);
	}
			
	/**
	 * Hands the multipart files, the raw request stream and the URL-feed and cloud-source flags to
	 * DashboardApiUtil, together with the current scope id. The returned map's script entry holds
	 * the definition that importDS inspects.
	 */
	private Map<String, Object> getDSFileDetails() throws Exception{
		Map<String, Object> responseMap = new HashMap<String, Object>();
			boolean isUrlFeed = Boolean.parseBoolean(request.getParameter("isURLFeed"));
			boolean isCloud = Boolean.parseBoolean(request.getParameter("isCloudSource"));
			List<UploadedFileItem> uploadedFilesList = (List)request.getAttribute("MULTIPART_FORM_REQUEST");
			InputStream inputStream = request.getInputStream();
			responseMap = DashboardApiUtil.getDSFileDetailsMap(uploadedFilesList, inputStream, isUrlFeed, isCloud,((HomePageInfo) DashboardUtil.homePageInfo.get()).getScopeId().toString());			
		return responseMap;	
	}
	
	private void addScopeName(JSONObject responseJSON) throws JSONException{
		responseJSON.put("scopename", ((HomePageInfo) DashboardUtil.homePageInfo.get()).getScopeName());
	}
	
	/**
	 * Writes JSON with isLimitExceeded set to true when checkForNoOfApps returns a message.
	 * org.json's put drops a key whose value is null, so upgradeMessage appears only when the
	 * limit is exceeded.
	 */
	public void isAppLimitExceeded(){
		JSONObject responseJSON = new JSONObject();
		String wsOwnerZuid = getSharedBy();
		try{
			if(SpaceUtil.isNoSpaceUser(wsOwnerZuid)){
				responseJSON.put("isLimitExceeded", false);
			}
			String msg = AppCreatorUtil.checkForNoOfApps(request,wsOwnerZuid,getSharedByDisp(),""+getLoginUserZuid());
			responseJSON.put("isLimitExceeded", (msg != null));
			responseJSON.put("upgradeMessage", msg);
			PrintWriter out = response.getWriter();
			response.setContentType("application/json;charset=utf-8");
			out.print(responseJSON);
		}catch(Exception exep){
			logger.log(Level.SEVERE,"[DASHBOARD_APP_LIMIT_CHECK] Exception in checking app limit for the user : " +wsOwnerZuid, exep);
		}
	}
	
	/**
	 * Always pushes the installation details. Accounts without a space return at once; others get
	 * msg only when checkForNoOfApps reports a limit.
	 */
	public String checkAppLimit(){
		try{
			String wsOwnerZuid = getSharedBy();
			addToValueStack("installDetails", DashboardUtil.InstallationDetails.getAllAppDetails());
			if(SpaceUtil.isNoSpaceUser(wsOwnerZuid)){
				return SUCCESS;
			}
			String wsOwner = getSharedByDisp();
			String msg = AppCreatorUtil.checkForNoOfApps(request, wsOwnerZuid, wsOwner, "" +getLoginUserZuid());
			if(msg != null){
				addToValueStack("msg", msg);
			}
		}catch(Exception e){
			logger.log( Level.INFO,e.getMessage());
		}
		return SUCCESS;
	}
	
	/**
	 * Logs that the old dashboard was reached for the sharedBy scope; nothing is returned to the
	 * client.
	 */
	public void OldAccountTracking(){
		logger.log(Level.INFO,  "[OLD_ACCOUNT_TRACKING] :: Old Dashboard Deprecation ::: "+getSharedBy());
	}
	
	/**
	 * Fills the licence view, with three cases deciding the warning key. There is no warning when
	 * isRenew is unknown, the licence is not expired, and it is either not an AMS licence or has
	 * days left below 0 or above 5. An expired licence gets the expired key; otherwise the key is
	 * for today, one day or several days. Example: an AMS licence with 3 days left and unknown
	 * isRenew gets the daysleft key; with 10 days left it gets no key.
	 */
	public String getLicenseDetails(){
		ZCPlanMeta planInfo = ZCPlanMeta.getInstance();
		try{
			License licenseDetails = LicenseImpl.getInstance(); 
			boolean isAMSLicense = licenseDetails.getAMSExpiryDate() != null;
			long expiryDays = isAMSLicense ? licenseDetails.getAMSExpiryDaysLeft() : licenseDetails.getExpiryDaysLeft();
			// An AMS licence counts as expired only when its days left equal -1. Any other licence
			// counts as expired when it is on the free plan.
			boolean isLicExpired =  isAMSLicense ? (expiryDays == -1) : licenseDetails.isFreePlan();	
			Boolean isRenew = LicenseImpl.getInstance().isRenew();
			String key = null;
			if(isRenew == null &&  !isLicExpired && ( !isAMSLicense || expiryDays < 0 || expiryDays > 5 )) {
				// In the no-warning case, isRenew is derived: true when the current plan is not
				// the default trial plan.
				isRenew =  planInfo.getCurrentPlanNo() != planInfo.getDefaultTrial();
			}
			else if(isLicExpired) {
				key = "zc.builder.onpremise.license.expired";
			}
			else {
				// expiryDays is cast to int. The values 0 and 1 have their own keys, and every
				// other value uses the plural key.
				switch((int)expiryDays){
				case 0:
					key = "zc.builder.onpremise.license.expirestoday";
					break;
				case 1:
					key = "zc.builder.onpremise.license.dayleft";
					break;
				default:
					key = "zc.builder.onpremise.license.daysleft";
					break;
				}
			}
		
			String planName = PricingUtil.getPlanName(planInfo.getCurrentPlanNo());
			String expiryDate; 
			// The shown expiry date is the AMS expiry for AMS licences. For other licences it is
			// the last payment date when expired and the next payment date otherwise. All use the
			// accounts date format with a 12-hour time pattern.
			if(isAMSLicense){
				expiryDate = Settings.getDateInAccountsFormat(licenseDetails.getAMSExpiryDate().getTime(),"hh:mm:ss a");
			}
			else {
				expiryDate = isLicExpired ? Settings.getDateInAccountsFormat(planInfo.getLastPaymentDate().getTime(),"hh:mm:ss a") : Settings.getDateInAccountsFormat(planInfo.getNextPaymentDate().getTime(),"hh:mm:ss a");
			}
			addToValueStack("warningMsgKey",key);
			addToValueStack("yourVersion",LicenseImpl.getInstance().getProductVersion());
			addToValueStack("currentVersion","1.0");
			addToValueStack("ExpiryDate",expiryDate);
			addToValueStack("Userscount",planInfo.getMaxLimit(Limit.USERS));
			addToValueStack("PlanName",planName);
			addToValueStack("isLicExpired",isLicExpired);
			addToValueStack("isRenew",isRenew);
			addToValueStack("supportMailId", DataModelConstants.SUPPORT_EMAILID);
			addToValueStack("salesMailId",DataModelConstants.SALES_EMAILID);
			addToValueStack("isAMSLicense",isAMSLicense);
		}catch (Exception e) {
			logger.log(Level.SEVERE,"Exception in getting Plan Details :: {0}",e.getMessage());
		}
		return SUCCESS;
	}
	
	public void updateMarketingSurveyFormStatus() { 
		// Marks the marketing survey form as filled for the current user's space
		try {
			CreatorUser currentCreatorUser = CreatorIAMUtil.getCurrentUser();
			Long creatorUserSpaceId = SpaceUtil.getSpaceIdForAdminZuid(currentCreatorUser.getZuid());
			Long zcaidSurrogateKey = PublicUserMetaManagerBeanImpl.getInstance().getZCAccountID();
			SelectQuery selectQuery = new SelectQueryImpl(new Table("Creator_Zids"));
			Column creatorZidColumnOne = new Column("Creator_Zids","ZID");
			Column creatorZidColumnTwo = new Column("Creator_Zids","CREATOR_USER_ID");
			Column accountPropertiesColumnOne = new Column("Account_Properties","ZUID_VS_PLAN");
			Column accountPropertiesColumnTwo = new Column("Account_Properties","SPACE_ID_CREATOR_USER_ID");
			
			ArrayList<Column> columnList = new ArrayList<>();
			columnList.add(creatorZidColumnOne);
			columnList.add(creatorZidColumnTwo);
			columnList.add(accountPropertiesColumnOne);
			columnList.add(accountPropertiesColumnTwo);
			selectQuery.addSelectColumns(columnList);
			
			// Selects the Creator_Zids row for the current account surrogate key and the login
			// user's space id. It is joined to its Account_Properties row through CREATOR_USER_ID
			// = SPACE_ID_CREATOR_USER_ID.
			Criteria criteria = ZCCriteria.get(new Column("Creator_Zids","ZC_ACCOUNT_ID"),zcaidSurrogateKey,0)
			.and(ZCCriteria.get(new Column("Creator_Zids","ZID"),creatorUserSpaceId,0));
			selectQuery.setCriteria(criteria);
			Join joinQuery = new Join("Creator_Zids", "Account_Properties", new String[] {"CREATOR_USER_ID"}, new String[] {"SPACE_ID_CREATOR_USER_ID"}, 2);
			selectQuery.addJoin(joinQuery);	
			
			DataObject dataObject = PublicUserMetaManagerBeanImpl.getPublicDBReadPersistence().get(selectQuery);
			if(dataObject!=null && !dataObject.isEmpty()) {
				Row userRow = dataObject.getRow("Account_Properties");
				if(userRow!=null) {
					String jsonString = (String) userRow.get("ZUID_VS_PLAN");
					JSONObject jsonObject = new JSONObject(jsonString);
					// The flag is set to true only when the key already exists in the ZUID_VS_PLAN
					// JSON; an account without the key is left unchanged.
					if(jsonObject.has("is_marketing_form_filled")) {
						jsonObject.put("is_marketing_form_filled", true);
						jsonString = jsonObject.toString();
						UpdateQuery updateZuidPlan = new UpdateQueryImpl("Account_Properties");
						// Writes the whole JSON back to the row with the same
						// SPACE_ID_CREATOR_USER_ID, then clears the space cache so readers see the
						// new value.
						criteria = ZCCriteria.get(new Column("Account_Properties","SPACE_ID_CREATOR_USER_ID"),userRow.get("SPACE_ID_CREATOR_USER_ID"),0);
						updateZuidPlan.setCriteria(criteria);
						updateZuidPlan.setUpdateColumn("ZUID_VS_PLAN",jsonString);
						PublicUserMetaManagerBeanImpl.getPublicDBRequiresWritePersistence().update(updateZuidPlan);
						SpaceUtil.clearCache(creatorUserSpaceId);
					}
				}
			}
		}catch(Exception ex) {
			logger.log(Level.SEVERE, ex.getMessage());
		}
	}
	
	/**
	 * Renders a certificate card as a JPEG into the response. The card template is read from the
	 * config directory, and its ${...} placeholders are filled through StringSubstitutor.
	 * SasPdfGenUtil then converts the HTML to an image named after the developer.
	 */
	public void getDeveloperDayGreeting() throws Exception {
		Map< String, String > developerTemplateMap = new HashMap< String, String >();
		// This local request comes from CreatorIAMUtil and hides the instance field for the rest
		// of the method.
		HttpServletRequest request = CreatorIAMUtil.getCurrentRequest();
		String developerDayTemplatePath = ConfigUtil.getCreatorConfDir() + separator + "low-code-champ-card.ftl";
		String developerDayTemplate = FileUtils.readFileToString(new File(developerDayTemplatePath));

		String cssserverPrefix;
		// On development setups, static assets resolve against a fixed live server. Otherwise they
		// resolve against the configured CSS server, using the request scheme.
		if (PropertiesUtil.StaticResource.getIsDevSetup()) {
			cssserverPrefix = "https://" + BusinessUtil.getRebrandValForKey("creatorliveserver") + "/creator"; 
		} else {
			cssserverPrefix = request.getScheme() + "://" + PropertiesUtil.StaticResource.getCssServer() + "/creator";
		}

		String developerName = request.getParameter("developerName");
		String certType = request.getParameter("certificate");
		// The certificate parameter is used raw for the image file and CSS class. For message keys
		// its hyphens become dots: a-b gives the title key zc.dashboard.devmonth.a.b.title.
		String certName = certType.replaceAll("-", ".");
		String backgroundImage = StaticResourceUtil.getResolvedFilePath("appbuilder/images/developer-certificates/" + certType + ".png", cssserverPrefix);
		String happyCodingImage = StaticResourceUtil.getResolvedFilePath("appbuilder/images/developer-certificates/happy-coding.png", cssserverPrefix);

		developerTemplateMap.put("developer_certificate_class_string", IAMEncoder.encodeHTML("zc-" + certType));
		// The {0} in the localized title is replaced with the current calendar year.
		developerTemplateMap.put("developer_certificate_title_string", AppCreatorUtil.getMessage(request, "zc.dashboard.devmonth.creator.developer.month.certificatetitle").replace("{0}", Calendar.getInstance().get(Calendar.YEAR) + ""));
		developerTemplateMap.put("developer_certificate_recognise_string", AppCreatorUtil.getMessage(request, "zc.dashboard.devmonth.certificate.desc"));
		// The user-supplied name is HTML-encoded before it goes into the template; message strings
		// are inserted as returned.
		developerTemplateMap.put("developer_name_string", IAMEncoder.encodeHTML(developerName));
		developerTemplateMap.put("developer_role_string", AppCreatorUtil.getMessage(request, "zc.dashboard.devmonth." + certName + ".title"));
		developerTemplateMap.put("developer_role_desc_string", AppCreatorUtil.getMessage(request, "zc.dashboard.devmonth.certificate." + certName + ".desc"));
		developerTemplateMap.put("developer_happy_string", AppCreatorUtil.getMessage(request, "zc.dashboard.devmonth.certificate.hally.lowcoding"));
		developerTemplateMap.put("developer_hash_tag_string", AppCreatorUtil.getMessage(request, "zc.dashboard.devmonth.certificate.lowcode.iton.creator"));
		developerTemplateMap.put("developer_background_image", backgroundImage);
		developerTemplateMap.put("developer_happy_coding_image", happyCodingImage);
		
		StringSubstitutor sub = new StringSubstitutor(developerTemplateMap);
        	String replacedContent = sub.replace(developerDayTemplate);
		
		Map< Object, Object > imageProperties = new HashMap<Object, Object>();
		imageProperties.put("html-content", replacedContent); 
		imageProperties.put("format", "jpeg");
		// The unencoded developer name is used as the image file name.
		imageProperties.put("fileName",developerName);
		imageProperties.put("resize", false);
		imageProperties.put("response", response);
		imageProperties.put("request", request);

		SasPdfGenUtil.generateSASImage(imageProperties);
	}
	
	/**
	 * Shows the reactivation page only when the login user is a super admin of the sharedBy space
	 * and that space's ZIDDetails has access status 6. In every other case, including an
	 * exception, the user is redirected to the creator server root and null is returned.
	 */
	public String reactivateAccount() throws Exception {
		try {
			CreatorUser creatorUser = CreatorIAMUtil.getCurrentUser();
			if(creatorUser != null) {
				ZCAccountUsers zcAccountUsers = ZCAccountUsers.getInstance();
				Long loginUserZuid = creatorUser.getZuid();
				Boolean isSuperAdmin = zcAccountUsers.isSuperAdmin(loginUserZuid, Boolean.TRUE);
				if(isSuperAdmin) {
					Long spaceId = getSharedByZUID();
					PublicUserMetaManagerBean pummb = PublicUserMetaManagerBeanImpl.getInstance();
					Long creatorUserId = pummb.getCreatorUserIdByZid(spaceId);
					if(creatorUserId != null) {
						ZIDDetails zidDetails = pummb.getZIDDetailsByCreatorUserId(creatorUserId);
						if(zidDetails != null && zidDetails.isSpaceId()) {
							Integer accessStatus = zidDetails.getAccessStatus();
							if(accessStatus != null && accessStatus.equals(6)) {
								return SUCCESS;
							}
						}
					}
				}
			}
		}
		catch(Exception exception) {
			logger.log(Level.SEVERE, "[ACCOUNT DELETION] - reactivateAccount - EXCEPTION :: {0}", exception);
		}
		String redirectUrl = request.getScheme()+"://"+DomainUtil.getRebrandDomainForKey("creatorservername");
		response.sendRedirect(redirectUrl);
		return null;
	}
	
	/**
	 * Runs the same eligibility checks as reactivateAccount, then three steps that must each
	 * return true: mark the space active, send the activation-success mail, and clear the feature
	 * status. Only then is success written; any false result or exception leaves error. The writer
	 * is closed after printing.
	 */
	public void activateAccount() {
		String responseMessage = ERROR;
		PrintWriter printWriter = null;
		try {
			printWriter = response.getWriter();
			CreatorUser creatorUser = CreatorIAMUtil.getCurrentUser();
			if(creatorUser != null) {
				ZCAccountUsers zcAccountUsers = ZCAccountUsers.getInstance();
				Long loginUserZuid = creatorUser.getZuid();
				Boolean isSuperAdmin = zcAccountUsers.isSuperAdmin(loginUserZuid, Boolean.TRUE);
				if(isSuperAdmin) {
					Long spaceId = getSharedByZUID();
					PublicUserMetaManagerBean pummb = PublicUserMetaManagerBeanImpl.getInstance();
					Long creatorUserId = pummb.getCreatorUserIdByZid(spaceId);
					if(creatorUserId != null) {
						ZIDDetails zidDetails = pummb.getZIDDetailsByCreatorUserId(creatorUserId);
						if(zidDetails != null && zidDetails.isSpaceId()) {
							Integer accessStatus = zidDetails.getAccessStatus();
							if(accessStatus != null && accessStatus.equals(6)) {
								Boolean markedAsActive = ADHandlerUtil.markAccountAsActive(spaceId);
								if(markedAsActive) {
									ADReminderUtil adReminderUtil = ADReminderUtil.getInstance(spaceId,1);
									Boolean mailSent = adReminderUtil.processMailNotification(creatorUser, ADConstants.EmailStatus.ACTIVATION_SUCCESS_EMAIL, 0l);
									if(mailSent) {
										ADHandlerUtil adHandlerUtil = ADHandlerUtil.getInstance(spaceId,1);
										adHandlerUtil.updateFeatureStatus(Boolean.FALSE);
										responseMessage = SUCCESS;
									}
								}
							}
						}
					}
				}
			}
		}
		catch(Exception exception) {
			logger.log(Level.SEVERE, "[ACCOUNT DELETION] - activateAccount - EXCEPTION :: {0}", exception);
		}
		response.setContentType(ZohoCreatorUtil.ResponseContentTypes.TEXT_HTML_UTF8);
		printWriter.print(responseMessage);
		printWriter.close();
	}
	
	public void downloadCustomImage() throws Exception {
		AppIconUtil.downloadAppIcon(request, response);
	}
	
	/**
	 * Signed-in users go to the dashboard. Everyone else is sent to a sign-in page chosen by the
	 * setup. Local, dev and org custom-domain requests go to the IAM signin with a serviceurl.
	 * On-premise installs go to a demo welcome page or to a trimmed IAM signin. The cloud sends
	 * users to the main domain's sign-in page, or to its root when no serviceurl was given.
	 */
	public void handleLogin() throws Exception{
		if(CreatorIAMUtil.getCurrentUser() != null){
			response.sendRedirect("/userhome/dashboard");
		}else{
			// Throttle rejections that the security filter recorded for the /xmlrpcapiaction.do
			// URI are logged by kind before redirecting.
			IAMSecurityException ex = (IAMSecurityException)request.getAttribute(IAMSecurityException.class.getName());
			if(ex != null && "/xmlrpcapiaction.do".equals(ex.getUri())){
				String errorCode = ex.getErrorCode();
				if(errorCode.equals("URL_ROLLING_THROTTLES_LIMIT_EXCEEDED")){
					logger.log(Level.SEVERE, "ROLLING_THROTTLE_EXCEEDED - {0}", new Object[]{ex.getUri()});	
				}
				else if(errorCode.equals("URL_LIVE_THROTTLES_LIMIT_EXCEEDED")){
					logger.log(Level.SEVERE, "LIVE_THROTTLE_EXCEEDED - {0}", new Object[]{ex.getUri()});
				}
			}
			String serviceUrl = request.getParameter("serviceurl");
			logger.log(Level.SEVERE, "Server name:{0}, serviceurl param {1}", new Object[]{request.getServerName(), serviceUrl});
			if(DataModelConstants.ZC_SETUPNAME.equals("local") || DataModelConstants.ZC_SETUPNAME.equals("dev") || AccountCustomDomainUtil.isOrgCustomDomainRequest()) {
				String redirectUrl  = CreatorIAMUtil.getIAMServerURL()+"/signin?servicename=ZohoCreator&serviceurl=";
				// The return address is the server prefix plus the serviceurl parameter, or the
				// current URI when that parameter is absent, URL-encoded as one value.
				redirectUrl +=  IAMEncoder.encodeURL(AppCreatorUtil.getServerPrefix(request)+((serviceUrl != null) ? serviceUrl : request.getRequestURI()));
				response.sendRedirect(redirectUrl);
			}else{
				if (ZohoCreatorUtil.IS_ONPREMISE) {
					if(PropertiesUtil.ZCProperties.isOpDemoSetup()){
						response.sendRedirect(BusinessUtil.getRebrandValForKey("DemoSetup-WelcomePage"));
						return;
					}
					String iamServerURL = IAMProxy.getIAMServerURL();
					String serviceName = SecurityFilterProperties.getServiceName();
					// The portal brand is chosen by whether productName starts with Zoho.
					String brandName = PropertiesUtil.ZCProperties.get("productName").startsWith("Zoho") ? "Zoho" : "ManageEngine";
					String redirectUrl=iamServerURL+"/signin?servicename="+ serviceName +"&hide_fs=true&portal_name="+brandName+"&hide_title=true&hide_signup=true&serviceurl=";
					redirectUrl += IAMEncoder.encodeURL(AppCreatorUtil.getServerPrefix(request)+ ((serviceUrl != null) ? serviceUrl : request.getRequestURI()));
					response.sendRedirect(redirectUrl);
				} else {
					String domain = PropertiesUtil.ZCProperties.get("maindomainname");
					if(serviceUrl != null) {
						String redirectUrl = "https://"+domain+"/creator/signin.html?serviceurl=";
						redirectUrl += IAMEncoder.encodeURL(AppCreatorUtil.getServerPrefix(request)+serviceUrl);
						response.sendRedirect(redirectUrl);
					}
					else {
						response.sendRedirect("https://"+domain+"/creator/");
					}
				}
			}
		}
	}

	/**
	 * Root redirect for signed-in users, choosing the landing page by account state. The order is:
	 * work-app redirection, platform server, default workspace (the C6 admin dashboard or the
	 * dashboard), a no-space signup account with C6 signup enabled (the setup page), and finally
	 * the dashboard. A signup_campaign attribute replaces the final target with the thank-you
	 * page.
	 */
	public void homePage() throws Exception {
		if (CreatorIAMUtil.getCurrentUser() == null) {
			response.sendRedirect("/userhome/login");
			return;
		}
		CreatorUser loginUser = CreatorIAMUtil.getCurrentUser();
		Long zuid = loginUser.getZuid();
		String serverPrefix = AppCreatorUtil.getServerPrefix(request);
		// Work-app users land directly in their default workspace's work app, on the app server
		// domain.
		if(SpaceUtil.isWorkAppRedirectionAllowed(null, zuid)) {
			Long defaultWorkSpace = SpaceUtil.getDefaultWorkspace(zuid);
			String appLinkName = DashboardUtil.getWorkAppLinkName(defaultWorkSpace.toString(),zuid);
			String redirectURL = "/"+SpaceUtil.getScreenNameFromZid(defaultWorkSpace)+"/"+appLinkName;
			response.sendRedirect(AppCreatorUtil.getScheme(request)+"://"+DomainUtil.getRebrandDomainForKey("creatorappservername")+redirectURL);
			return;
		}
		String redirectURL = "";
		if(DataModelConstants.IS_PLATFORM_SERVER) {
			redirectURL="/service/dashboard";
		}else {
			PublicUserMetaManagerBean pmmb = PublicUserMetaManagerBeanImpl.getInstance();
			Long defaultWorkspaceId = SpaceUtil.getDefaultWorkspace(zuid);
			if(defaultWorkspaceId != null){
				try{
					String sharedBy = SpaceUtil.getScreenNameFromZid(defaultWorkspaceId);
					if(SpaceUtil.isC6Account(defaultWorkspaceId)){
						// A zcMCampaign parameter is carried over to the C6 admin dashboard.
						if(request.getParameterMap().containsKey("zcMCampaign")){
							String value = request.getParameter("zcMCampaign");
							response.sendRedirect("/userhome/"+sharedBy+"/admindashboard?zcMCampaign="+value);
							return;
						}
						response.sendRedirect("/userhome/"+sharedBy+"/admindashboard");
						return;
					}
					response.sendRedirect("/userhome/"+sharedBy+"/dashboard");
					return;
				}
				catch(Exception e){
					logger.log(Level.SEVERE, "Exception Occured in / request");
				}
			}
			else{
				Long spaceId = SpaceUtil.getSpaceIdForAdminZuid(zuid);
				Long spaceIdcreatorUserId = pmmb.getCreatorUserIdByZid(spaceId);
				if(spaceIdcreatorUserId != null) {
					ZIDDetails zidDetails = pmmb.getZIDDetailsByCreatorUserId(spaceIdcreatorUserId);
					// The setup redirect needs all three conditions: status equal to
					// SpaceUtil.NO_SPACE, type 1, and the C6 signup property enabled for the
					// space.
					if( (zidDetails.getStatus().intValue() == SpaceUtil.NO_SPACE) && (zidDetails.getType().intValue() == 1) && (SignupUtil.isC6SignupPropertyEnabled(spaceId)) ){
						String redirectURL1 = "/userhome/setupaccount";
						response.sendRedirect(serverPrefix+redirectURL1);
						return;
					}
				}
			}	
			redirectURL="/userhome/dashboard";
		}
		// Applies only to the platform and dashboard targets, since every earlier redirect has
		// already returned.
		if(request.getAttribute("signup_campaign") != null){
			redirectURL = "/signup-thankyou";
		}
		response.sendRedirect(serverPrefix+redirectURL);
	}
}
