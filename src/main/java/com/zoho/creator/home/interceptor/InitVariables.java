/*
 * Builds the home page's per-request context for a Struts2 action chain. It skips a few setup,
 * signup and launchpad URIs, and otherwise reads the logged-in user and workspace from request
 * attributes. It then gathers account details from IAM, plus plan and permission data for
 * non-public workspaces, and fills HomePageInfo, LoginUser, ScopeInfo and Configurations objects.
 * These are handed to DashboardUtil.initHomePageVariables before the rest of the chain runs, so
 * the action sees them already populated.
 */
package com.zoho.creator.home.interceptor;

import com.adventnet.appcreator.bean.ZohoCreatorBean;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.BusinessUtil;
import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.appcreator.util.SpaceUtil;
import com.adventnet.iam.IAMProxy;
import com.adventnet.iam.UserAPI;
import com.adventnet.iam.UserPreference;
import com.adventnet.mfw.bean.BeanUtil;
import com.adventnet.zoho.zohoone.ZohoOneCreatorUtil;
import com.opensymphony.xwork2.ActionInvocation;
import com.opensymphony.xwork2.interceptor.Interceptor;
import com.zoho.creator.authorization.user.CreatorUser;
import com.zoho.creator.authorization.util.CreatorIAMUtil;
import com.zoho.creator.config.util.PropertiesUtil;
import com.zoho.creator.dmo.util.EDiscoveryUtil;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.home.common.Configurations;
import com.zoho.creator.home.common.HomePageInfo;
import com.zoho.creator.home.common.LoginUser;
import com.zoho.creator.home.common.ScopeInfo;
import com.zoho.creator.home.util.DashboardUtil;
import com.zoho.creator.i18n.JsGenerator;
import com.zoho.creator.live.util.LiveUtil;
import com.zoho.creator.metaobject.PublicUserMetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCUsers;
import com.zoho.creator.pricing.util.PricingUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Objects;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts2.ServletActionContext;

public class InitVariables implements Interceptor{
    
	private static final long serialVersionUID = 1L;
    private static Logger logger = Logger.getLogger(InitVariables.class.getName());

	private Configurations config = new Configurations();

    public String intercept(ActionInvocation invocation) throws Exception
    {
    	HttpServletRequest request = ServletActionContext.getRequest();
		
		// URIs are matched exactly against getRequestURI, which excludes the query string, so a
		// trailing slash or different case does not match.
		ArrayList<String> launchpadurls = new ArrayList<String>(Arrays.asList("/userhome/launchPad/generatePreview","/userhome/launchPad/getsampledata","/userhome/launchPad/launchpadtracker","/userhome/launchPad/getMetaData"));
		
		// Matching requests go straight to the action, with none of the attribute parsing or
		// lookups below.
		if(request.getRequestURI().equals("/userhome/setupaccount") || request.getRequestURI().equals("/userhome/createAccount") || request.getRequestURI().equals("/userhome/signup/logcustominfo")|| launchpadurls.contains(request.getRequestURI())) {
			return invocation.invoke();
		}
		
		HomePageInfo hpInformation=new HomePageInfo(request);
		Configurations config = new Configurations();
		// Long.parseLong throws NumberFormatException on a null or non-numeric attribute. That
		// exception leaves intercept uncaught, so the action is never invoked.
		Long zuid=Long.parseLong((String)request.getAttribute("loginUser"));
		String emailId=(String)request.getAttribute("loginUserEmail");
		Long scopeId=Long.parseLong((String)request.getAttribute("sharedBy"));
		String scopeName=(String)request.getAttribute("sharedByDisp");
		// This flag marks a public workspace. It sets the user's and scope's public flags, skips
		// the plan and permission block below, and later grants app creation.
		boolean isNoSpaceUser = SpaceUtil.isNoSpaceUser(scopeId.toString());
		ScopeInfo scopeDetails = new ScopeInfo(scopeId,scopeName);
		LoginUser loginUserDetails = new LoginUser(zuid,emailId);
		loginUserDetails.setScopeCreated(isNoSpaceUser);
		scopeDetails.setPublic(isNoSpaceUser);
		
    	// Locale.toString gives the full tag, for example "en_US", while useLanguage is resolved
    	// from the language and country parts separately.
    	String localeLanguage = request.getLocale().toString();							
		String useLanguage = JsGenerator.Languages.getProplocale(request.getLocale().getLanguage(),request.getLocale().getCountry());
		// An absent attribute means false. A present one must hold a Boolean, since it is cast and
		// unboxed.
		boolean isFromGDrive = request.getAttribute("isFromGdrive") != null ?
				((boolean)request.getAttribute("isFromGdrive")) : false;
				
		hpInformation.setZuid(zuid);
		hpInformation.setScopeId(scopeId);
		hpInformation.setScopeName(scopeName);
		hpInformation.setEmailId(emailId);
		hpInformation.setCreator5(ZohoCreatorUtil.isAccountCreator5());
		hpInformation.setDataCenter(DataModelConstants.ZC_SETUPNAME);
		hpInformation.setServiceName(DataModelConstants.SERVICENAME);
		hpInformation.setDevSetup(PropertiesUtil.StaticResource.getIsDevSetup());
    	hpInformation.setLocalServer("local".equals(DataModelConstants.ZC_SETUPNAME));
		hpInformation.setLocaleLanguage(localeLanguage);
		hpInformation.setUseLanguage(useLanguage);
		hpInformation.setCreatorUrl(request.getScheme()+"://"+BusinessUtil.getRebrandValForKey("creatorservername"));
		hpInformation.setMobileResponsive(LiveUtil.isMobileOrTablet(request, scopeId.toString(), zuid.toString()));
		hpInformation.setNoSpaceUser(isNoSpaceUser);
		hpInformation.setFromGDrive(isFromGDrive);
		
		// Any failure while reading account details, including a null address when taking the
		// phone number, is only logged. The page still loads, with whatever IAM fields were set
		// before the failure.
		try
    	{
			CreatorUser iamUser = CreatorIAMUtil.getCurrentUser();			
			UserAPI userapi = IAMProxy.getInstance().getUserAPI();
			UserPreference userPreference = userapi.getUserPreference(iamUser.getZuid());
    		LoginUser.IAMDetails iamInfo = loginUserDetails.getIAMDetails();
    		
			iamInfo.setFirstName(iamUser.getFirstName());
			iamInfo.setLastName(iamUser.getLastName());
			iamInfo.setAddress(iamUser.getAddress());									
			iamInfo.setAddress(iamUser.getAddress());						
			iamInfo.setCountry(iamUser.getCountry());					
			iamInfo.setDisplayName(iamUser.getDisplayName());					
			iamInfo.setLanguage(iamUser.getLanguage());					
			iamInfo.setPrimaryEmail(iamUser.getPrimaryEmail());					
			iamInfo.setTimeZone(iamUser.getTimezone());
			iamInfo.setPhoneNumber(iamUser.getAddress().getPhone());
			
			// The date format is copied only when the user has stored preferences, and is
			// otherwise left at its default.
			if(userPreference!=null) {
				iamInfo.setDateFormat(userPreference.getDateFormat());
			}
			
			// Writes back the same details object obtained from getIAMDetails above.
			loginUserDetails.setIAMDetails(iamInfo);
		}
    	catch(Exception exep)
    	{
    		logger.log(Level.SEVERE, "[THREAD_LOCAL_VARIABLE_HOMEPAGE] Accounts - Exception while fetching details from Accounts for the user ::: "+loginUserDetails.getZuid(),exep);
    	}
		
		// Only non-public workspaces have a creator bean, plan and user record to read. For public
		// ones these ScopeInfo fields and the permission flags keep their defaults.
		if(!isNoSpaceUser)
		{
			ZohoCreatorBean zohoCreatorBean = (ZohoCreatorBean) BeanUtil.lookup("ZohoCreatorBeanST",scopeId.toString());		
			ZCUsers zcuser = PublicUserMetaManagerBeanImpl.getInstance().getZCUsersBySpaceId(scopeId);
			
			int planNo = zohoCreatorBean.getCurrentPlanNo();
			String planName = PricingUtil.getPlanName(planNo);
			
			scopeDetails.setSuperAdminEmail(zohoCreatorBean.getSuperAdminEmail());
			scopeDetails.setSuperAdminZuid(zohoCreatorBean.getSuperAdminZuid());
			scopeDetails.setCreator5(ZohoCreatorUtil.isAccountCreator5());
			scopeDetails.setPlanNo(planNo);
			scopeDetails.setPlanName(planName);
			scopeDetails.setIsOrg(zcuser.getIsOrg());
			scopeDetails.setIsServiceOrg(zcuser.getIsServiceOrg());
			
			Long defaultScope = SpaceUtil.getDefaultWorkspace(loginUserDetails.getZuid());
			Long ownScope = SpaceUtil.getSpaceIdForAdminZuid(loginUserDetails.getZuid());
			loginUserDetails.setDefScope(defaultScope);
			loginUserDetails.setDefScopeName(SpaceUtil.getScreenNameFromZid(defaultScope));
			loginUserDetails.setOwnScope(ownScope);
			loginUserDetails.setOwnScopeName(SpaceUtil.getScreenNameFromZid(ownScope));
			// The user counts as super admin of this scope when the workspace they administer is
			// the current one. Objects.equals compares the Long values, where == would compare
			// references.
			loginUserDetails.setIsSuperAdmin(Objects.equals(ownScope, scopeDetails.getScopeId()));
			
			// Work-app accounts can never create apps. Otherwise both the bean's email-based
			// permission and the ZohoOne check must pass.
			config.isCreateAppPermitted = (SpaceUtil.isWorkAppAccount(scopeId) ? false : zohoCreatorBean.isCreateAppPermitted(emailId) && ZohoOneCreatorUtil.canCreateCreatorApplication(loginUserDetails.getZuid(), scopeId));
			config.isSetupPermitted = zohoCreatorBean.isSetupPermitted(emailId);
			config.isSuperAdmin = zohoCreatorBean.isSuperAdmin(zuid);
			config.isSubscriptionPermitted = zohoCreatorBean.isSubscriptionPermitted(emailId);
		}
		
		hpInformation.setLoginUser(loginUserDetails);
		hpInformation.setScopeInfo(scopeDetails);
		
		config.loginZuid = zuid;
		config.loginEmail = emailId;
		config.workspaceId = scopeId;
		config.workspaceName = scopeName;
		config.isCreator5 = ZohoCreatorUtil.isAccountCreator5();
		config.isPublicWorkspace = isNoSpaceUser;
		config.useCompression = PropertiesUtil.StaticResource.useCompression() || PropertiesUtil.StaticResource.useCompressionDevMode();
		// Public workspaces may always create apps. Elsewhere the value set in the workspace block
		// above stands.
		config.isCreateAppPermitted = config.isPublicWorkspace || config.isCreateAppPermitted;
		// The gallery is hidden whenever the service name is skydesk, in any case. Otherwise it
		// shows for public workspaces or where the dashboard reports gallery support.
		config.showGallery = !DataModelConstants.SERVICENAME.equalsIgnoreCase("skydesk") && (config.isPublicWorkspace || DashboardUtil.isAppGallerySupported());
		// Repeats the mobile-or-tablet check made for the mobile-responsive flag, using the
		// request, scope and user already stored in hpInformation.
		config.isMobileLayout = LiveUtil.isMobileOrTablet(hpInformation.getRequest(),hpInformation.getScopeId().toString(),hpInformation.getZuid().toString());
		config.showHireAnExpert = DataModelConstants.ZC_SETUPNAME.equals("us") || DataModelConstants.ZC_SETUPNAME.equals("local");
		// PWA mode needs both a phone or iPad client and the creator PWA setting enabled.
		config.isPWA = (LiveUtil.isMobile(request)||AppCreatorUtil.isIpad(request))&&ZohoCreatorUtil.isCreatorPWA();
		config.isskydeskBannerEnabled = DataModelConstants.ZC_SETUPNAME.equalsIgnoreCase("skydesk");
		config.isAccountMarkedForDeletion = SpaceUtil.isDeletionInitiated();
		// config.isSuperAdmin is assigned only in the non-public branch, so for public workspaces
		// the banner decisions here use the Configurations default.
		config.isPlanDeprecated = ZohoCreatorUtil.showPlanDeprecatedBanner(config.isSuperAdmin, BusinessUtil.isDeveloper(zuid.toString()));
		config.isApiDeprecation = ZohoCreatorUtil.showApiDeprecationBanner(config.isSuperAdmin, BusinessUtil.isDeveloper(zuid.toString()));
		// Comparing longValue avoids reference equality between two Long objects. The banner is
		// suppressed for the public user's scope.
		config.showOPNotificationBanner = (scopeId.longValue() != ZohoCreatorUtil.PUBLIC_USER_ZUID.longValue() && ZohoCreatorUtil.showOPNotificationBanner());
		config.isDCMInProgress = EDiscoveryUtil.isDCMInProgress();
		
		// The config must be fully populated before it is attached and before
		// initHomePageVariables reads it. The action runs only after that call returns.
		hpInformation.setConfig(config);
		DashboardUtil.initHomePageVariables(hpInformation);
		return invocation.invoke();
    }

    /**
     * Nothing is held across requests, so there is nothing to release.
     */
    public void destroy()
    {

    }

    /**
     * No setup is needed; all state is built per request inside intercept.
     */
    public void init()
    {

    }
}
