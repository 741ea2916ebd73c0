/*
 * Struts2 actions for the signed-in user's home pages. Each action either sends an HTTP redirect
 * and returns null, or pushes view values through addToValueStack and returns a result name such
 * as "success", "ajax_success" or "error". Most actions start from the HomePageInfo returned by
 * DashboardUtil.homePageInfo.get() and write a page context onto its shared config. signupSuccess
 * and dashboard redirect to each other on complementary conditions about spaces and apps, and
 * home() decides access to an admin page from the sharedBy value. setupaccount either redirects
 * users who already have an account, or runs a signup, creates and links a bundle org, and
 * redirects only to same-host URLs.
 */
package com.zoho.creator.home.common;

import com.adventnet.appcreator.user.CreatorUser;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.CreatorIAMUtil;
import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.appcreator.util.GAppsIntegrationUtil;
import com.adventnet.appcreator.util.SpaceUtil;
import com.adventnet.iam.IAMProxy;
import com.adventnet.iam.ServiceOrg;
import com.adventnet.iam.security.SecurityUtil;
import com.opensymphony.xwork2.ActionContext;
import com.opensymphony.xwork2.ActionSupport;
import com.opensymphony.xwork2.util.ValueStack;
import com.zoho.accounts.AccountsConstants;
import com.zoho.creator.cassandra.cql.FeatureStatus;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.home.dashboard.ApplicationInfo;
import com.zoho.creator.home.dashboard.DashboardApps;
import com.zoho.creator.home.setup.Workspace;
import com.zoho.creator.home.util.DashboardUtil;
import com.zoho.creator.iengine.dto.directory.AppAccountBean;
import com.zoho.creator.iengine.dto.directory.ServiceIntegOrgBean;
import com.zoho.creator.iengine.integrator.directory.AppAccountMigrateIntegrator;
import com.zoho.creator.iengine.integrator.directory.ServiceIntegOrgIntegrator;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.PublicUserMetaManagerBean;
import com.zoho.creator.metaobject.PublicUserMetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCAccount;
import com.zoho.creator.metaobject.publicmeta.ZIDDetails;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;
import com.zoho.creator.pricing.AccountProfile;
import com.zoho.creator.pricing.meta.CreatorPlan;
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
import org.apache.struts2.interceptor.ServletRequestAware;
import org.apache.struts2.interceptor.ServletResponseAware;
import org.json.JSONObject;

/**
 * The request and response fields and the value-stack map below hold state for one action call.
 * Struts2 creates a new action instance for each request, so this state is not shared between
 * requests.
 */
public class HomeActions extends ActionSupport implements ServletRequestAware,ServletResponseAware 
{
    private static final long serialVersionUID = 1L;
    protected static Logger logger = Logger.getLogger(HomeActions.class.getName());
    protected HttpServletRequest request;
    protected HttpServletResponse response;
    /**
     * Space id or screen name that home() reads. It must be set through setSharedBy before home()
     * runs.
     */
    String sharedBy = null;
    
    // Getters & Setters
    /**
     * This method to set shared by
     * @param sharedBy
     */
    public void setSharedBy(String sharedBy)
    {
        this.sharedBy = sharedBy;
    }
    /**
     * This method to get shared by
     * @return sharedBy
     */
    public String getSharedBy()
    {
        return sharedBy;
    }
    public HttpServletRequest getServletRequest() 
    {
            return request;
    }
    /**
     * Struts calls this setter and setServletResponse before the action method runs, because the
     * class implements ServletRequestAware and ServletResponseAware.
     */
    public void setServletRequest(HttpServletRequest request) 
    {
            this.request = request;
    }
    public HttpServletResponse getServletResponse() 
    {
            return response;
    }
    public void setServletResponse(HttpServletResponse response) 
    {
            this.response = response;
    }
    /**
     * Value stack of the current ActionContext. It is looked up on the first addToValueStack call
     * and reused for the rest of the call.
     */
    private ValueStack stack = null;
    /**
     * Single map pushed onto the value stack once. Every addToValueStack call writes into it, so a
     * later put under the same key replaces the earlier value.
     */
    private HashMap<String,Object> context = null;
    /**
     * Exposes a value to the result view. Example: addToValueStack("ajax","true") and then
     * addToValueStack("ajax",null) leaves "ajax" mapped to null, because HashMap accepts null
     * values.
     */
    protected void addToValueStack(String key,Object value)
    {
        stack = (stack == null)?ActionContext.getContext().getValueStack():stack;
        // The map is pushed only when it is first created. Pushing it on every call would stack
        // duplicate maps on the value stack.
        if(this.context == null)
        {
            this.context = new HashMap<String,Object>();
            stack.push(this.context);
        }
        this.context.put(key, value); 
    }
    /**
     * This method is used to get the cookie value
     * 
     * @param cookieName
     *            Name of the cookie
     * @return Cookie
     * */
    public Cookie getCookieValue(String cookieName){
            // The servlet API returns null when the request has no cookies, which is why the guard
            // follows. The loop stops at the first matching name, so with duplicate names the
            // earliest cookie wins. With no match, the method returns null.
            Cookie[] cookies=request.getCookies();
            Cookie cookie=null;
            if(cookies != null){
                for(int i=0;i<cookies.length;i++)
                {
                    if(cookies[i].getName().equals(cookieName))
                    {
                        cookie = cookies[i];
                        break;
                    }
                }
            }
            return cookie;
    }
    
    /**
     * This method shows the signup success info, or redirects to the dashboard when the user has a space or 
     * any apps.
     */
    public String signupSuccess()
    {
        // Read before the try block so that the catch block can log its zuid and scope name.
        HomePageInfo dashboardInfo = DashboardUtil.homePageInfo.get();
        try
        {
        	Long zuid = CreatorIAMUtil.getCurrentZuid();
        	Long spaceId = SpaceUtil.getSpaceIdForAdminZuid(zuid);
        	// Spaces with the C6 signup property enabled go to the setupaccount flow instead of
        	// this page. Returning null after the redirect tells Struts to render no result.
        	if(SignupUtil.isC6SignupPropertyEnabled(spaceId)){
        		response.sendRedirect("/userhome/setupaccount");
        		return null;
        	}
            // Loads every app under the scope key "-100". dashboard() repeats the same lookup for
            // users without a space.
            DashboardApps apps = DashboardApps.getInstance( dashboardInfo.getZuid(),"-100" );
            List<ApplicationInfo> dashboardApps = apps.getAllApps();
            // This test is the mirror of the one in dashboard(). A user with a space, or a
            // no-space user with at least one app, goes to the dashboard, so only a no-space user
            // with zero apps stays here. Because the two tests are complementary, the pages never
            // redirect back and forth.
            if( !dashboardInfo.isNoSpaceUser() || dashboardApps.size() > 0 )
            {
                response.sendRedirect("/userhome/dashboard");
                return null;
            }
            // Install details are fetched only when the config enables the gallery, so
            // installDetails may be absent in the view.
            if( dashboardInfo.getConfig().showGallery )
            {
                //Show marketplace as well
                addToValueStack("installDetails",DashboardUtil.InstallationDetails.getAllAppDetails());
            }
            dashboardInfo.getConfig().context = "signupSuccess";
            // On-premise installs never show the walkthrough. Elsewhere it shows while
            // getFeatureStatus(zuid,500) is false. Example: false gives showWalkthrough=true.
            boolean showWalkThrough=(ZohoCreatorUtil.IS_ONPREMISE)?false:!FeatureStatus.getFeatureStatus(dashboardInfo.getZuid(),500);
            addToValueStack(  "showWalkthrough", showWalkThrough );
            addToValueStack(  "urlFrom", dashboardInfo.getParam("urlFrom"));
            addToValueStack("homeConfig",dashboardInfo.getConfig());
            return "success";
        }
        catch(Exception exep)
        {
            logger.log(Level.SEVERE, "[HOMEPAGE_SIGNUPSUCCESS_ACTIONCLASS] Exception in checking details for showing signup success for the user :::: "+dashboardInfo.getZuid()+" for the scope :::: "+dashboardInfo.getScopeName(),exep); 
        }
        // Reached only from the catch block, because every successful path returns earlier.
        return "error";
    }
    
    /**
     * This method will execute when user open their space dashboard.It used to show dashboard appmarket info or signup success info depends on 
     * if any apps created out of signup or not.
     */
	public String dashboard()
	{
		HomePageInfo dashboardInfo = DashboardUtil.homePageInfo.get();
		try
		{
			// Scopes that are C6 accounts go to their admin dashboard before any other check. The
			// local sharedBy shadows the field with the same name.
			if(SpaceUtil.isC6Account(dashboardInfo.getScopeId())){
				String sharedBy = SpaceUtil.getScreenNameFromZid(dashboardInfo.getScopeId());
				response.sendRedirect("/userhome/"+sharedBy+"/admindashboard");
				return null;
			}
			boolean isZohoOne=false;
			String fromBundleID = request.getParameter("from_bundle");
			ZohoOneOrg zohoOneOrg=ZohoOneUtil.getCurrentZohoOneOrg();
			// When a current bundle org exists, from_bundle must be numeric. Long.valueOf throws
			// on anything else, and the catch returns "error". Example: from_bundle=123 with org
			// id 123 sets isZohoOne, which is later pushed as notifyZohoOne.
			if(fromBundleID != null && zohoOneOrg!=null && zohoOneOrg.getOrgId()==Long.valueOf(fromBundleID).longValue()) {
				logger.log(Level.SEVERE, "APP_INSTALLATION_ZOHO_ONE_NOTIFICATON :: param :: {0} orgID :: {1}", new String[] {fromBundleID, String.valueOf(zohoOneOrg.getOrgId())});
				isZohoOne=true;
			}
			dashboardInfo.getConfig().context = "dashboard";
			// No-space users with zero apps go to signupSuccess. No-space users who have apps skip
			// the beta-feature and app-count block below.
			if( dashboardInfo.isNoSpaceUser() )
			{
				DashboardApps apps = DashboardApps.getInstance( dashboardInfo.getZuid(),"-100" );
		        List<ApplicationInfo> dashboardApps = apps.getAllApps();
		        if( dashboardApps.size() == 0 )
                {
		    		response.sendRedirect("/userhome/signupSuccess");
		            return null;
                }
			}
	        else
	        {	        	
				boolean hasUnseenFeature = ZohoCreatorUtil.showBetaFeatureForSuperAdmin();
				String scopeId = dashboardInfo.getScopeId().toString();
				String scopeName = dashboardInfo.getScopeName().toString();
				String zuid = dashboardInfo.getZuid().toString();
				if(SpaceUtil.isWorkAppRedirectionAllowed(dashboardInfo.getScopeId(),dashboardInfo.getZuid()))
				{
					String appLinkName = DashboardUtil.getWorkAppLinkName(scopeId,dashboardInfo.getZuid());
					String serverPrefix = AppCreatorUtil.getScheme(request)+"://"+DataModelConstants.CREATOR_APP_LIVEDOMAIN;
					String redirectURL = "/"+scopeName+"/"+appLinkName;
					response.sendRedirect(serverPrefix+redirectURL);
					return null;
				}
		        addToValueStack("showBetaFeaturePopup",hasUnseenFeature);
		        addToValueStack("hasBetaFeatures",  ZohoCreatorUtil.hasBetaFeatures() );
		        addToValueStack("HasUnSeenBetaFeatures", !ZohoCreatorUtil.getUnSeenFeatures().isEmpty());
		        addToValueStack("migrationConsole",ZohoCreatorUtil.getC5MigrationConsoleDays());
		        addToValueStack("shareMigrationPopup",FeatureUtil.isFeatureEnabled(550));
		        // The full beta feature list is loaded only when the beta popup will be shown.
		        if(hasUnseenFeature)
		        {
		            addToValueStack("BETAFEATURES",ZohoCreatorUtil.getBetaFeatures(true));
		        }
	        	// checkForNoOfApps returns a message only when one should be shown. On null,
	        	// nothing is pushed, so msgContent may be absent in the view.
	        	String msg = AppCreatorUtil.checkForNoOfApps(request,scopeId,scopeName,""+zuid);
	        	if(msg!=null)
	        	{
	        		addToValueStack("msgContent",msg);
	        	}
	        }    	
	        if(dashboardInfo.getConfig().showGallery)
	        {
	            addToValueStack("installDetails",DashboardUtil.InstallationDetails.getAllAppDetails());
	        }
	        addToValueStack("homeConfig",dashboardInfo.getConfig());
	        addToValueStack("notifyZohoOne",isZohoOne);
	        Boolean c6UpgradeEligibility = ZohoCreatorUtil.checkEligibilityForC6Upgrade();
	        addToValueStack("c6UpgradeEligibility",c6UpgradeEligibility);
	        // The reminder is checked only for eligible accounts. Otherwise false is pushed.
	        addToValueStack("c6UpgradeReminder",(c6UpgradeEligibility)?ZohoCreatorUtil.remindC6Upgrade():false);
	        return "success";
		}
		catch(Exception exep)
        {
            logger.log(Level.SEVERE, "[HOMEPAGE_DASHBOARD_ACTIONCLASS] Exception in checking details for showing dashboard for the user :::: "+dashboardInfo.getZuid()+" for the scope :::: "+dashboardInfo.getScopeName(),exep); 
        }
		return "error";
	}
	
	/**
	 * This method will execute when user open their account setup page.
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
			// hasPackages is true when the account from MetaManagerBeanImpl has at least one
			// installed package.
			ZCAccount clientAccountPackages = MetaManagerBeanImpl.getInstance().getAccount();
    		hasPackages = !clientAccountPackages.getInstalledPackages().isEmpty();
    		addToValueStack("hasPackages",hasPackages);
        	addToValueStack("isSuperAdmin", isSuperAdmin);
        	// If the current bundle org is null, or its isZohoOne is false, isCustomAppAccount
        	// stays false.
        	if(ZohoOneUtil.getCurrentZohoOneOrg()!=null&&ZohoOneUtil.getCurrentZohoOneOrg().isZohoOne()) {
        		isCustomAppAccount=true;
        	}
            // Permission flags are copied from the home config. Unlike the other actions, this one
            // does not push the config itself as homeConfig.
            addToValueStack("isSetupPermitted",dashboardInfo.getConfig().isSetupPermitted);
            addToValueStack("domainName",dashboardInfo.getDomainName());
            addToValueStack("isOldDevZone",isOldDevZone);
            // Carries the same value as isSuperAdmin.
            addToValueStack("isOwnAccount", dashboardInfo.getLoginUser().isSuperAdmin());
            addToValueStack("isCustomAppAccount", isCustomAppAccount);
            addToValueStack("isCreateAppPermitted",dashboardInfo.getConfig().isCreateAppPermitted);
            return "success";
	     }
         catch(Exception exep)
          {
            logger.log(Level.SEVERE, "[HOMEPAGE_ACCOUNTSETUP_ACTIONCLASS] Exception in checking details for showing account setup for the user :::: "+dashboardInfo.getZuid()+" for the scope :::: "+dashboardInfo.getScopeName(),exep); 
          }
        return "error";
	}
    
    /**
     * This method will execute when user open their workspace page.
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
            addToValueStack("ajax", ajaxStatus);
            // The default workspace is looked up for the logged-in user, not for the scope being
            // viewed. A null result is pushed as an empty string.
            addToValueStack("defaultWorkspace", (defaultWorkspace==null)?"":SpaceUtil.getScreenNameFromZid(defaultWorkspace));
        	// Only the exact value "true" selects the AJAX variant, which lists workspaces through
        	// getWorkspacesforSetup and returns "ajax_success". Any other value, or no value,
        	// renders the full page. In both cases the raw parameter is pushed.
        	if(ajaxStatus != null && ajaxStatus.equals("true") ){
            	addToValueStack("portalList", Workspace.getWorkspacesforSetup(dashboardInfo));
            	return "ajax_success";
            }
    		addToValueStack("portalList", Workspace.getWorkspaces(dashboardInfo));
            return "success";
        }
        catch(Exception exep)
        {
            logger.log(Level.SEVERE, "[HOMEPAGE_ACCOUNTSETUP_ACTIONCLASS] Exception in checking details for showing workspaces list for the user :::: "+dashboardInfo.getZuid()+" for the scope :::: "+dashboardInfo.getScopeName(),exep); 
        }
        return "error";
    }
    
	/**
	 * This method will execute when user open their import page.
	 */
    public String importApp() 
    {
        // This action has no try/catch, so an exception from the page state or the gallery lookup
        // propagates to Struts instead of becoming "error".
        HomePageInfo hpInformation = DashboardUtil.homePageInfo.get();
        
        boolean isNoSpaceUser = hpInformation.isNoSpaceUser();
        
        // Reuses the signupSuccess or dashboard context, depending on whether the user has a
        // space. The view therefore sees the value those pages would set.
        hpInformation.getConfig().context = isNoSpaceUser ? "signupSuccess" : "dashboard";
        //Add to home config
        
        addToValueStack("homeConfig",hpInformation.getConfig());
        if( hpInformation.getConfig().showGallery )
        {
            addToValueStack("installDetails",DashboardUtil.InstallationDetails.getAllAppDetails());  
        }
        return "success";
    }
    /**
     * Checks whether the current user may open the admin home of the space given by sharedBy
     * (space id or screen name).
     */
    public String home() 
    {
        CreatorUser currentUser = CreatorIAMUtil.getCurrentUser();
        Long spaceId = null;
        try 
        {
            String spaceIdScreenName = getSharedBy();
            logger.log(Level.SEVERE, "HOME PAGE CREATOR 6 spaceIdScreenName {0}", spaceIdScreenName);
            // A value made only of digits is taken as a space id, and anything else as a screen
            // name. Example: "12345" becomes 12345L, while "myspace" goes through
            // getZidFromScreenName. StringUtils.isNumeric counts an empty string as numeric, so
            // Long.valueOf then throws and the catch returns "error".
            if (StringUtils.isNumeric(spaceIdScreenName)) 
            {
                spaceId = Long.valueOf(spaceIdScreenName);
            } 
            else 
            {
                spaceId = SpaceUtil.getZidFromScreenName(spaceIdScreenName);
            }

            PublicUserMetaManagerBean pmmb = PublicUserMetaManagerBeanImpl.getInstance();
            // Maps the space id to its creator user id and then to its ZID details. Status 1
            // selects the branch that checks account membership instead of space ownership.
            Long spaceIdCreatorUserId = pmmb.getCreatorUserIdByZid(spaceId);
            ZIDDetails spaceIdDetails = pmmb.getZIDDetailsByCreatorUserID(spaceIdCreatorUserId);

            if (spaceIdDetails != null && spaceIdDetails.getStatus().intValue() == 1) 
            {
                ZCAccountUsers zcAccountUsers = ZCAccountUsers.getInstance();
                Long zuid = currentUser.getZUID();
                // Returns "error" unless the current user is a super admin (isSuperAdmin called
                // with true) or an active account user. Either condition alone is enough.
                if (!zcAccountUsers.isSuperAdmin(zuid, true) && !zcAccountUsers.isUserActive(zuid)) {
                    return "error";
                }

                logger.log(Level.SEVERE, "HOME PAGE CREATOR 6");
                return "success";
            } else 
            {
                // In this branch, access requires that the current user administers exactly the
                // requested space. Example: requesting 12345 while administering 67890 gives
                // "error".
                Long currentUserSpaceId = SpaceUtil.getSpaceIdForAdminZuid(currentUser.getZUID());
                if (!currentUserSpaceId.equals(spaceId)) {
                    return "error";
                }

                logger.log(Level.SEVERE, "HOME PAGE CREATOR 6");
                return "success";
            }
        } 
        catch (Exception e) 
        {
            // Any lookup failure, including a malformed id, denies the page.
            logger.log(Level.SEVERE, "Exception occurred while loading Admin Dashboard", e);
            return "error";
        }
    }
    
    /**
     * Redirects users that already have an account to their dashboard; otherwise signs up a new
     * Creator account with a bundle org and redirects to the requested or default URL.
     */
    public String setupaccount() 
    {
        try 
        {
        	 Long zuid = CreatorIAMUtil.getCurrentZuid();
        	 Long spaceId = SpaceUtil.getSpaceIdForAdminZuid(zuid);
        	 Long defWorkspaceId = SpaceUtil.getDefaultWorkspace(zuid);
        	 // For an existing C6 space, the user goes to the admin dashboard if the service org's
        	 // parent org resolves to a bundle org, or if the space is stand-alone C6. If neither
        	 // holds, control falls through to the signup eligibility check and skips the
        	 // default-workspace branch.
        	 if( spaceId != null && SignupUtil.isC6SignupPropertyEnabled(spaceId) ){
        		 try {
	        		ServiceOrg serviceOrg = IAMProxy.getInstance().getServiceOrgAPI().getServiceOrg(AccountsConstants.ServiceOrgType.CREATOR.getType(), spaceId);
	        		if(serviceOrg != null) {
	        		Long orgId=serviceOrg.getParentZaaid();
		        		ZohoOneOrg org=ZohoOneAPIUtil.getZohoOneOrgByOrgId(orgId);
		        		if(org!=null) {
		        			String sharedBy = SpaceUtil.getScreenNameFromZid(spaceId);
		        			response.sendRedirect("/userhome/"+sharedBy+"/admindashboard");
		        			return null;
		        		}
	        		}
        		}catch(Exception e) {
        			// A failed service-org lookup is only logged, so the stand-alone check below
        			// still runs.
        			logger.log(Level.SEVERE, "Exception Occured");
        		}
        		if(SpaceUtil.isStandAloneC6(spaceId)) {
        			String sharedBy = SpaceUtil.getScreenNameFromZid(spaceId);
        			response.sendRedirect("/userhome/"+sharedBy+"/admindashboard");
	        		return null;
        		}
        	 }
        	 else if(defWorkspaceId != null )
        	 {
        		 // Users with a default workspace are redirected under its screen name: C6
        		 // workspaces to the admin dashboard, others to the plain dashboard. No signup
        		 // happens for them.
        		 if(SpaceUtil.isC6Account(defWorkspaceId)) {
        			 	String screenName = SpaceUtil.getScreenNameFromZid(defWorkspaceId);
        			 	response.sendRedirect("/userhome/"+screenName+"/admindashboard");
        		 		return null;
        		 	}
	        		String screenName = SpaceUtil.getScreenNameFromZid(defWorkspaceId);
	        		response.sendRedirect("/userhome/"+screenName+"/dashboard");
	        		return null;
        	 }
        	 
        	 CreatorUser user = CreatorIAMUtil.getCurrentUser();
             // Only an existing user who passes isEligibleToCreateNewAccount reaches signup.
             // Everyone else gets "error".
             if(user != null &&  SpaceUtil.isEligibleToCreateNewAccount(user) )
             {
            	 
            	 // Each parameter defaults to an empty string, so the later isEmpty() checks also
            	 // cover absent parameters.
            	 String reqPlan = "",reqZMC = "",redirectURL = "",reqRefValue = "",  
            			 is_gapps_user = "",planString = null,complimentary_plan_id="";
            	 logger.log(Level.SEVERE, "zuid Success {0}", zuid);
            	 try 
            	 {

            		SignupInfo signupInfo = new SignupInfo(Service.CREATOR);
 					String portalName = null;
 					String displayName,phoneNumber;
 					// isAutoGeneratedPortalName is never changed from true and portalName starts
 					// as null. The rename branch below is therefore never taken, and the portal
 					// name always comes from the new space's screen name.
 					boolean isAutoGeneratedPortalName = true;
            		
            		signupInfo.setGAppsUser(false);
            		String remoteAddress = SecurityUtil.getCurrentRequest().getRemoteAddr();
            		signupInfo.setRemoteIPAddress(remoteAddress);
            		Integer defaultPlanNo = AccountProfile.getDefaultBundlePlanNo();
            		Integer finalPlanNo 		= null;
            		Boolean isComplimentaryPlan=false;
            		Integer noOfTrialDaysForComplimentaryPlan= null;
            		logger.log(Level.SEVERE, "Default Plan Number {0} ", defaultPlanNo);
            		if(request.getParameter("plan") != null)
            		{
            			reqPlan =request.getParameter("plan");
            		}
            		if(request.getParameter("zmc") != null)
            		{
            			reqZMC =request.getParameter("zmc");
            		}
            		if(request.getParameter("redirect_url") != null)
            		{
            			redirectURL =request.getParameter("redirect_url");
            		}
            		if(request.getParameter("ref_value") != null)
            		{
            			reqRefValue =request.getParameter("ref_value");
            		}
            		if(request.getParameter("is_gapps_user") != null)
            		{
            			is_gapps_user =request.getParameter("is_gapps_user");
            		}
            		if( request.getParameter("complimentary_plan_id") != null )
            		{
            			complimentary_plan_id = request.getParameter("complimentary_plan_id");
            		}
            		// Plan precedence: the default bundle plan, then the plan parameter through
            		// getIntitialPlan, then complimentary_plan_id, which overrides both. Example:
            		// with plan=X and complimentary_plan_id=2, X is ignored. If type 2 resolves,
            		// its base plan id and expiry days are used. If it does not resolve, the
            		// default bundle plan is restored.
            		finalPlanNo = defaultPlanNo;
            		if(!reqPlan.isEmpty())
            		{
            			 finalPlanNo = SignupUtil.getIntitialPlan(reqPlan);
            		} 

            		if(!complimentary_plan_id.isEmpty())
            		{
            			// A non-numeric complimentary_plan_id throws here. The inner catch-all
            			// logs and rethrows, and the outer catch returns "error" before any signup
            			// happens.
            			int planType= Integer.parseInt(complimentary_plan_id);
            			logger.log(Level.SEVERE, "Complimentary Plan planType {0} ", planType);
            			finalPlanNo = AccountProfile.getDefaultBundlePlanNo();
            			PricingUtil.ComplimentaryPlan complimentaryPlan = PricingUtil.ComplimentaryPlan.getComplementaryPlan(planType);
                        if(complimentaryPlan != null)
            			{
            				noOfTrialDaysForComplimentaryPlan = complimentaryPlan.getExpiryInDays();
            				logger.log(Level.SEVERE, "Complimentary Plan Trial Days {0} ", noOfTrialDaysForComplimentaryPlan);
             				isComplimentaryPlan = true;
            				finalPlanNo = complimentaryPlan.getbasePlanId();
            			}   
            		}
            		
            		planString =String.valueOf(finalPlanNo);
            		signupInfo.setPlan(planString);
            		logger.log(Level.SEVERE, "Final Plan Number {0} & Plan String {1} ", new Object[]{finalPlanNo,planString});
            		Boolean isGUser = GAppsIntegrationUtil.isGAppsUser();
            		boolean isGAppsUserAdmin = false;
            		// Boolean.valueOf gives true only for "true" in any letter case, so any other
            		// value leaves isGAppsUserAdmin false. The final gapps flag is true if either
            		// source says so.
            		if(!is_gapps_user.isEmpty())
            		{
            			isGAppsUserAdmin = Boolean.valueOf(is_gapps_user) ;   
            		}
            		boolean isGstatus = isGUser || isGAppsUserAdmin;
            		signupInfo.setGAppsUser(isGstatus);
            		signupInfo.setPlanNo(finalPlanNo);
            		// iszohocrmTrack is never false, so tracking is always enabled and a Lead is
            		// always built.
            		boolean iszohocrmTrack = true;
            		user = CreatorIAMUtil.getCurrentUser();
            		JSONObject  marketingInfoJSON = null;
            		if(iszohocrmTrack)
            		{
            			signupInfo.setZohoCRMTracking(true);
            			String zmc = "",signupURL = ""; 
            			
            			if(!reqZMC.isEmpty())
            			{
            				zmc = reqZMC;
            			}
            			Lead lead = null;
            			// A non-empty ref_value selects the Lead constructor that carries it.
            			// signupURL is passed empty in both cases.
            			if (reqRefValue!=null & !reqRefValue.isEmpty()) 
            			{
            			     lead = new Lead(user,planString, planString, zmc, signupURL, reqRefValue, SecurityUtil.getCurrentRequest());
            			}
            			else
            			{
            			     lead = new Lead(user,planString,planString, zmc, signupURL,SecurityUtil.getCurrentRequest());
            			}
            			signupInfo.setZohoMarketingCampaign(zmc);
            			signupInfo.setLead(lead);
            			// The lead's custom field data becomes the marketing JSON that is later
            			// attached to the bundle org.
            			marketingInfoJSON = lead.getCustomFieldData();
            		}
            		signupInfo.setC6Signup(true);
            		CreatorSignupBean csbean = new CreatorSignupImpl();
            		// Runs the C6 signup for the current user. The new space id is then looked up
            		// again for the same zuid.
            		csbean.doSignup(signupInfo, user.getZUID());
            		displayName=null;
            		phoneNumber=null;
            		spaceId = SpaceUtil.getSpaceIdForAdminZuid(zuid);
                    logger.log(Level.SEVERE, "spaceId Success {0}", spaceId);
            		// orgId starts as the space id and is replaced by the id that bundle org
            		// creation returns. For stand-alone C6 spaces it is never used.
            		String orgId = String.valueOf(spaceId);
            		if( !isAutoGeneratedPortalName && !AppCreatorUtil.changeWorkspaceName(String.valueOf(zuid), String.valueOf(spaceId), portalName) )
            		{
            			logger.log(Level.SEVERE, "Error occured while Changing Creator User Name ");
            		}
            		else
            		{
            			// Clears the caches for the user and the space after signup, before the
            			// screen-name lookups that follow.
            			SpaceUtil.clearCache(zuid);
						SpaceUtil.clearCache(spaceId);
						// Stand-alone C6 spaces skip bundle org creation and service association,
						// so only the success log follows.
						if(!SpaceUtil.isStandAloneC6(spaceId)){
							if( isAutoGeneratedPortalName )
	                        {
	                           portalName = SpaceUtil.getScreenNameFromZid(spaceId);
	                           portalName= SignupUtil.reconstructPortalName(portalName);
	                           portalName= SignupUtil.checkAndRenamePortalNameNew(portalName);
	                           
	                        }
	                        else
	                        {
	                        	portalName= SignupUtil.checkAndRenamePortalNameNew(portalName);
	                        }
	                        // displayName and phoneNumber are set to null just above, so the
	                        // display name always equals the portal name and no phone is set.
	                        displayName = (displayName==null) ? portalName : displayName;
	                        ServiceIntegOrgBean serviceIntegOrg = new ServiceIntegOrgBean();
	                        serviceIntegOrg.setDisplayName(displayName);
	                        serviceIntegOrg.setPortalName(portalName);
	                        if(phoneNumber!= null)
	                        {
	                            serviceIntegOrg.setPhone(phoneNumber);
	                        }
	                        // push_enabled is true only when the lead supplied non-empty data.
	                        // Null data is replaced by a new object, and the key is present in
	                        // every case.
	                        if(marketingInfoJSON != null && marketingInfoJSON.length() != 0)
	                        {
	                            marketingInfoJSON.put("push_enabled", true);
	                        }
	                        else if(marketingInfoJSON == null)
	                        {
	                            marketingInfoJSON = new JSONObject();
	                            marketingInfoJSON.put("push_enabled", false);
	                        }
	                        else if(marketingInfoJSON.length() == 0)
	                        {
	                            marketingInfoJSON.put("push_enabled", false);
	                        }
						
	                        serviceIntegOrg.setMarketingInfoJSON(marketingInfoJSON);
	                        logger.log(Level.SEVERE, "marketingInfoJSON value = {0}" ,marketingInfoJSON);
	                       	String bundlePlanId = "";
	                       	// Bundle plans map to their own bundle plan id. Any other plan uses
	                       	// the bundle plan id of PROFESSIONAL_V7_TRIAL.
	                       	if(AccountProfile.isBundlePlan(finalPlanNo))
	                       	{
	                       		bundlePlanId = ""+AccountProfile.getBundlePlanId(finalPlanNo);
	                       		logger.log(Level.SEVERE, "BUNDLE ORG PLANID planNo : {0}",finalPlanNo);   
	                       	}
	                       	else
	                       	{
	                       		bundlePlanId = ""+AccountProfile.getBundlePlanId(CreatorPlan.PROFESSIONAL_V7_TRIAL.getPlanNo());
	                       	}
	                       	serviceIntegOrg.setPlanId(bundlePlanId);
	                       	// Trial days are set only for a resolved complimentary plan.
	                       	if(isComplimentaryPlan)
	                    	{
	                    		serviceIntegOrg.setNoOfTrialDays(noOfTrialDaysForComplimentaryPlan);
	                    	}
	                       	logger.log(Level.SEVERE, "BUNDLE ORG PLANID : {0}",serviceIntegOrg.getPlanId());
	                       	try
	                       	{
	                       		// Any creation failure is wrapped in BundleOrgCreationException,
	                       		// so the handler below deletes the public DB entries and closes
	                       		// the service org.
	                       		orgId = ServiceIntegOrgIntegrator.getInstance().create(serviceIntegOrg);
	                       	}
	                       	catch(Exception e)
	                       	{
	                       		logger.log(Level.SEVERE, "Error occured while Bundle Org Creation", e);
	                       		throw new BundleOrgCreationException(e);
	                       	}
						  	logger.log(Level.SEVERE,"Org ID - {0} , Zuid - {1} , Space ID - {2} ", new Object[]{orgId,zuid, spaceId});
	                       	// With both ids present, the space is associated with the org under
	                       	// app name "creator" and the current user's zuid. Both caches are then
	                       	// cleared again.
	                       	if (orgId != null && spaceId != null) 
	                       	{
	    						AppAccountBean appAccountMigrateBean = new AppAccountBean();
	   
	    						appAccountMigrateBean.setZaaid(String.valueOf(spaceId));
	    						appAccountMigrateBean.setAdminZuid(String.valueOf(user.getZUID()));
	    						appAccountMigrateBean.setAppName("creator");
	    						appAccountMigrateBean.setOrgId(orgId);
	    						AppAccountMigrateIntegrator appAccountMigrateIntegrator = new AppAccountMigrateIntegrator(appAccountMigrateBean);
	    						appAccountMigrateIntegrator.associateService();
	    						SpaceUtil.clearCache(spaceId);
	    						SpaceUtil.clearCache(user.getZUID());
	                       	}
						}
						logger.log(Level.SEVERE,"Success Setup Account - Email {0,e} ZUID {1} Space ID - {2}",new Object[]{user.getPrimaryEmail(),user.getZUID(),spaceId});
					} 
            	 }
            	 catch(WorkspaceNameChangeException | BundleOrgCreationException e)
            	 {
            		logger.log(Level.SEVERE, "Error occured while Creating Org",e);
  					// Rollback order: the public DB entries are deleted first, then the service
  					// org is closed. A failure while closing is only logged, so the original
  					// exception is still rethrown.
  					SignupUtil.deletePublicDBEntries(spaceId);
  					try 
  					{
						SpaceUtil.closeServiceOrg(spaceId);
					}
					catch (Exception ex) 
					{
						logger.log(Level.SEVERE, "Error while closing Service Org",ex);
					}
  					throw e;
  				}
  				catch(PublicDBException e)
  				{
  					logger.log(Level.SEVERE, "Error occured while Creating Org",e);
  					// A public DB failure removes the DB entries but does not close the service
  					// org.
  					SignupUtil.deletePublicDBEntries(spaceId);
  					throw e;
  				}
  				catch(ICRESTException e)
  				{
  					// Rethrown without logging. Every inner rethrow ends at the outer catch, which
  					// returns "error".
  					throw e;
  				}
  				catch(Exception e)
  				{
  					logger.log(Level.SEVERE, "Error occured while Creating Org",e);
  					throw e;
  				}
            	 		 
            	logger.log(Level.SEVERE,"Access Setup Account - Email {0,e} ZUID {1}",new Object[]{user.getPrimaryEmail(),user.getZUID()});
            	// Only a non-empty redirect_url that isSameHostRedirect accepts is followed. An
            	// absent parameter, or an absolute URL pointing at another host, falls back to
            	// /userhome/dashboard.
            	if(!redirectURL.isEmpty() && isSameHostRedirect(redirectURL))
            	{
            		logger.log(Level.SEVERE, "Redirecting URL {0}", redirectURL);
            		response.sendRedirect(redirectURL);
            	}
            	else
            	{
            		redirectURL = "/userhome/dashboard";
            		logger.log(Level.SEVERE, "Redirecting URL {0}", redirectURL);
            		response.sendRedirect(redirectURL);
            	}
            }
            else
            {
            	// Reached for a missing or ineligible user. spaceId holds the earlier lookup
            	// result, which may be null.
            	logger.log(Level.SEVERE, "Btm Org {0} {1}",new Object[]{zuid,spaceId});
            	return "error";
            }
        }
        catch(Exception e)
        {
        	logger.log(Level.SEVERE, "Exception Occured");
        	return "error";
        }
        // Null after a redirect tells Struts not to render a result.
        return null;
    }

    /**
     * Accepts relative URLs, and absolute http or https URLs whose host matches the request's
     * server name, ignoring case. Example: "/userhome/x" is accepted. "//host/x" is always
     * refused: it has an authority but no scheme, so neither test passes.
     */
    private boolean isSameHostRedirect(String url)
    {
        try
        {
            URI uri = new URI(url);
            // A string beginning with "//" is never treated as relative, whatever URI reports for
            // its authority.
            if(uri.getScheme() == null && uri.getRawAuthority() == null && !url.startsWith("//"))
            {
                return true;
            }
            String scheme = uri.getScheme();
            // Any other scheme is refused, such as ftp, as is an absolute URL with no host.
            return ("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme))
                    && uri.getHost() != null && uri.getHost().equalsIgnoreCase(request.getServerName());
        }
        catch(URISyntaxException e)
        {
            // A string that URI cannot parse is refused, which sends setupaccount to the default
            // dashboard.
            return false;
        }
    }
}
