/*
 * Serves a REST organization resource and gates its sub-resources. authorize decides access: it
 * denies a request by throwing an ICRESTException with a custom code and message, and allows it by
 * returning normally. fetch returns organization details, create signs the current user up and
 * sets up a portal, and update changes locations, display name or portal name. Each method reads
 * the signed-in user from CreatorIAMUtil and shares only the static constants below. fetch, create
 * and update rethrow ICRESTException unchanged and turn every other exception into the general
 * error from ICRESTCustomException.
 */
package com.zoho.creator.framework.handlers;

import com.adventnet.appcreator.user.CreatorUser;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.CreatorIAMUtil;
import com.adventnet.appcreator.util.GAppsIntegrationUtil;
import com.adventnet.appcreator.util.SpaceUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.UpdateQuery;
import com.adventnet.ds.query.UpdateQueryImpl;
import com.adventnet.iam.IAMProxy;
import com.adventnet.iam.security.SecurityUtil;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Persistence;
import com.adventnet.persistence.Row;
import com.zoho.accounts.AccountsConstants;
import com.zoho.creator.cassandra.cql.NewLiveFeaturesCql;
import com.zoho.creator.cda.access.db.CDACriteria;
import com.zoho.creator.edit.util.EnvironmentPermissionUtil;
import com.zoho.creator.edit.util.EnvironmentUtil;
import com.zoho.creator.framework.ICRESTCommonUtil;
import com.zoho.creator.framework.ICRESTCustomException;
import com.zoho.creator.framework.handlers.orgs.OrgsFavIconResource;
import com.zoho.creator.framework.handlers.orgs.OrgsLogoResource;
import com.zoho.creator.home.util.DashboardApiUtil;
import com.zoho.creator.iengine.dto.directory.AppAccountBean;
import com.zoho.creator.iengine.dto.directory.OrganizationBean;
import com.zoho.creator.iengine.dto.directory.ServiceIntegOrgBean;
import com.zoho.creator.iengine.integrator.directory.AppAccountMigrateIntegrator;
import com.zoho.creator.iengine.integrator.directory.OrganizationIntegrator;
import com.zoho.creator.iengine.integrator.directory.ServiceIntegOrgIntegrator;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.ZCResource;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;
import com.zoho.creator.pricing.AccountProfile;
import com.zoho.creator.pricing.Config;
import com.zoho.creator.pricing.PlanConfig;
import com.zoho.creator.sales.Lead;
import com.zoho.creator.signup.implementation.CreatorSignupImpl;
import com.zoho.creator.signup.interfaces.CreatorSignupBean;
import com.zoho.creator.signup.util.Service;
import com.zoho.creator.signup.util.SignupInfo;
import com.zoho.creator.signup.util.SignupUtil;
import com.zoho.creator.zohooneapi.ZohoOneAPIUtil;
import com.zoho.iam.rest.ICRESTConstants;
import com.zoho.iam.rest.ICRESTResourceHandler;
import com.zoho.iam.rest.ICRESTUri;
import com.zoho.iam.rest.exception.ICRESTErrorCode;
import com.zoho.iam.rest.exception.ICRESTException;
import com.zoho.iam.rest.representation.DefaultResourceObject;
import com.zoho.iam.rest.representation.ICRESTRepresentation;
import com.zoho.iam.rest.representation.ResourceObject;
import com.zoho.iam.rest.representation.WriteResourceObject;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONObject;

public class OrgsResource extends ICRESTResourceHandler {

	  private static final Logger LOGGER = Logger.getLogger(OrgsResource.class.getName());
	  public static final String ORGS="orgs";  
	  /**
	   * Keys read from request resource objects and written into response JSON; USER_NAME carries
	   * the portal name in create and update, and fetch returns the current portal name under it.
	   */
	  public static final String DISPLAY_NAME = "display_name";
	  public static final String USER_NAME = "user_name";
	  public static final String PHONE = "phone";
	  public static final String PLAN = "plan";
	  public static final String REDIRECT_URL = "redirect_url";
	  public static final String ZMC = "zmc";
	  public static final String REF_VALUE = "ref_value";
	  public static final String LOCATIONS = "locations";
	  public static final String IS_GAPPS_USER = "is_gapps_user";
	  private static final String PARAM_APP_NAME = "app_name";
	  private static final String PARAM_NEW_APP_NAME = "new_app_name";
	  private static final String WEBAPPS_RESOURCE = "WebApps";
	  private static final String APP_SUMMARY_DETAILS = "appSummaryDetails";
	  private static final String INSTALLED_APPS = "installed";
	  /**
	   * Resource names compared against uri.getRMD().getResourceName() in authorize; Orgs itself
	   * skips every role check there.
	   */
	  private static final String ORGS_RESOURCE = "Orgs";
	  private static final String LOGS_RESOURCE = "Logs";
	  private static final String SIGNED_APPS_RESOURCE = "SignedApps";
	  private static final String SDK_APPS_RESOURCE = "SDKApps";
	  /**
	   * Values looked for in uri.getIncludes(). appSummaryDetails and installed are checked in
	   * authorize on a WebApps GET, and productTour is handled in fetch.
	   */
	  private static final String INCLUDE_PRODUCT_TOUR = "productTour";
	  private static final String TOUR_SEEN_STATUS = "tour_seen_status";
	  private static final String FILTER_APP_ID = "filter_app_id";
	  private static final String FILTER_APP_LINK_NAME = "filter_app_link_name";
	  /**
	   * Matched by containsRestrictedTerms as lowercase substrings, so a portal name containing
	   * one of these words anywhere is rejected.
	   */
	  private static final List<String> RESTRICTED_PORTAL_NAME_TERMS = Arrays.asList("zoho","google","microsoft","apple","yahoo");
	  /**
	   * Resources that a user without admin or developer rights may still reach, together with
	   * whatever EnvironmentPermissionUtil.isSharedUserAccessibleResource accepts.
	   */
	  private static final List<String> SHARED_USER_ACCESS_RESOURCES= Arrays.asList("WebApps","UserDetails","SharedFlows");
	  /**
	   * For these resources, a non-admin is checked for developer rights on the specific
	   * application that the request names.
	   */
	  private static final List<String> DEVELOPER_ACCESS_RESOURCES = Arrays.asList("Logs","SignedApps","SDKApps");
	  private static final List<String> ZOHO_ONE_ASSOCIATED_RESTRICTED_RESOURCES = Arrays.asList("SharedFlows","SharedAnalyticsWorkspaces");

	/**
	 * Any signed-in user passes for the Orgs resource itself. Every other resource needs an admin,
	 * a developer of the named app, or a shared-user resource, followed by method-specific checks
	 * on WebApps. Errors other than ICRESTException, such as a non-numeric app id, are logged and
	 * replaced with the general error.
	 */
	public void authorize(ICRESTUri uri,ICRESTConstants.Method method,ICRESTRepresentation rr) throws ICRESTException {

	String currentResourceName = uri.getRMD().getResourceName();
    LOGGER.log(Level.SEVERE, "Resource name from OrgsResource :: {0}", uri.getRMD().getResourceName());

    try {
      ICRESTCommonUtil.appendBuilderNumber(uri);

      CreatorUser user = CreatorIAMUtil.getCurrentUser();

      // A request with no signed-in user is refused with code 544 before any resource-specific
      // check runs.
      if (user == null) {
        ICRESTException unauthorizedExp = new ICRESTException(ICRESTErrorCode.UNSUPPORTED_OPERATION);
        unauthorizedExp.setCustomErrorCode("544");
        unauthorizedExp.setCustomErrorMessage("You are not authorised to Create Application\\n.Please login in and try again.");

        throw unauthorizedExp;
      }

      Long loginUserZuid = user.getZUID();
      // Requests on Orgs itself stop here and are allowed; the checks below run only for other
      // resource names.
      if (!currentResourceName.equals(ORGS_RESOURCE)) {
        MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
        ZCAccountUsers zcAccountUsers = ZCAccountUsers.getInstance();
        Long loginUserId = zcAccountUsers.getUserIdFromZuid(loginUserZuid);
        // Admin means super admin for the zuid, or account administrator for the mapped user id.
        // Admins pass every role gate below, and they are the only users allowed the installed
        // include on WebApps.
        boolean isAdminUser = zcAccountUsers.isSuperAdmin(loginUserZuid, true) || zcAccountUsers.isAccountAdministrator(loginUserId);
        
        // When filter_apps is present on WebApps, the shared-user route below is closed, so only
        // admins and developers can request filtered apps.
        String appFilter = uri.filter("filter_apps");
        boolean isSharedUser_AccessibleResource = SHARED_USER_ACCESS_RESOURCES.contains(currentResourceName) || EnvironmentPermissionUtil.isSharedUserAccessibleResource(currentResourceName);
        boolean isDeveloper = false;

        // The developer lookup runs only for non-admins on Logs, SignedApps or SDKApps. Each names
        // the app differently: Logs by the resource identifier as a link name, SignedApps by a
        // numeric filter_app_id, and SDKApps by filter_app_link_name.
        if (!isAdminUser && DEVELOPER_ACCESS_RESOURCES.contains(currentResourceName)) {
          ZCApplication zcApp = null;
          String appLinkName = null;
          Long appId = null;

          switch (currentResourceName) {
            case LOGS_RESOURCE:
              appLinkName = (String) uri.getResourceIdentifer();
              break;
            case SIGNED_APPS_RESOURCE:
              // Long.parseLong throws on a null or non-numeric filter_app_id, and the generic
              // catch turns that into the general error.
              appId = Long.parseLong(uri.filter(FILTER_APP_ID));
              break;
            case SDK_APPS_RESOURCE:
              appLinkName = uri.filter(FILTER_APP_LINK_NAME);
              break;
          }

          if (appLinkName != null) {
            zcApp = mmb.getApplication(appLinkName);
          } else if (appId != null) {
            zcApp = mmb.getApplication(appId);
          }

          // An app that cannot be resolved leaves isDeveloper false. A developer must also be an
          // active user, so an inactive user listed as a developer is refused unless the resource
          // counts as shared-user accessible.
          if (zcApp != null) {
            ZCResource zcResource = mmb.getResource(zcApp.getApplicationId());
            isDeveloper = zcAccountUsers.isUserActive(loginUserZuid) && zcResource.isDeveloper(zcAccountUsers.getUserIdFromZuid(loginUserZuid));
          }
        }

        // Worked cases: a plain shared user doing a GET on WebApps without filter_apps passes,
        // while the same request with filter_apps falls to the 601 branch. Passing this gate only
        // leads into the method-specific WebApps checks, which still apply to admins.
        if (isAdminUser || isDeveloper || (isSharedUser_AccessibleResource && !(currentResourceName.equals(WEBAPPS_RESOURCE) && appFilter != null))) {
          if (method.equals(ICRESTConstants.Method.POST)) {
            if(WEBAPPS_RESOURCE.equals(currentResourceName)) {
              List<ResourceObject> resourceObjectList = rr.getResourceObjects();
              if (resourceObjectList != null && !resourceObjectList.isEmpty()) {
                boolean isCreateAppFlow = true;
                String appName = null;
                // Only the first resource object is inspected. The presence of new_app_name marks
                // a duplicate request, for which app_name names the source app; otherwise the
                // request is a create, checked with a null app name.
                ResourceObject resourceObj = resourceObjectList.get(0);
                if (resourceObj.has(PARAM_NEW_APP_NAME)) {
                  isCreateAppFlow = false;
                  appName = (String) resourceObj.get(PARAM_APP_NAME);
                }
                // A refusal is reported by flow: 536 for create and 530 for duplicate.
                if (!DashboardApiUtil.permissionCheck(String.valueOf(loginUserZuid), appName, isCreateAppFlow, null)) {
                  if (isCreateAppFlow) {
                    ICRESTException createPermExp = new ICRESTException(ICRESTErrorCode.UNSUPPORTED_OPERATION);
                    createPermExp.setCustomErrorCode("536");
                    createPermExp.setCustomErrorMessage("Permission Denied To Create Application");
                    throw createPermExp;
                  }
                  else {
                    ICRESTException dupPermExp = new ICRESTException(ICRESTErrorCode.UNSUPPORTED_OPERATION);
                    dupPermExp.setCustomErrorCode("530");
                    dupPermExp.setCustomErrorMessage("Permission Denied To Duplicate Application");
                    throw dupPermExp;
                  }
                }
              }
            }
          }
          else if (method.equals(ICRESTConstants.Method.DELETE)) {
            if(WEBAPPS_RESOURCE.equals(currentResourceName)) {
              // Here the resource identifier is the app link name. DashboardApiUtil decides
              // deletion rights from the resolved app id and the caller's zuid, and a refusal is
              // reported as 535.
              ZCApplication zcApp = mmb.getApplication((String) uri.getResourceIdentifer());
              if(!DashboardApiUtil.isPermittedToDeleteApp(zcApp.getApplicationId(), loginUserZuid)) {
                ICRESTException permissionError = new ICRESTException(ICRESTErrorCode.UNSUPPORTED_OPERATION);
                permissionError.setCustomErrorCode("535");
                permissionError.setCustomErrorMessage("Permission Denied To Delete Application");
                throw permissionError;
              }
            }
          } else if (method.equals(ICRESTConstants.Method.PATCH)) {
            if(WEBAPPS_RESOURCE.equals(currentResourceName)) {
              // For PATCH the identifier is a numeric app id. When environments are enabled for
              // that app, rights are judged on the id returned by getDevelopmentAppID; the caller
              // must be an administrator or developer of that app, or gets 841.
              Long appId = Long.valueOf(uri.getResourceIdentifer().toString());
              appId = EnvironmentUtil.isEnvironmentEnabledForApp(appId) ? EnvironmentUtil.getDevelopmentAppID(appId) : appId;
              ZCApplication zcApp = mmb.getApplication(appId);
              boolean isDev = mmb.getResource(zcApp.getApplicationId()).isAdministratorOrDeveloper(loginUserId);
              if(!isDev) {
                ICRESTException permissionError = new ICRESTException(ICRESTErrorCode.UNSUPPORTED_OPERATION);
                permissionError.setCustomErrorCode("841");
                permissionError.setCustomErrorMessage("UnAuthorized to access this section!");
                throw permissionError;
              }
            }
          } else if (method.equals(ICRESTConstants.Method.GET)) {
            // A GET including appSummaryDetails repeats the PATCH check, including the development
            // app id swap. A GET including installed needs an admin. The branches are exclusive,
            // so appSummaryDetails wins when both are included.
            if(WEBAPPS_RESOURCE.equals(currentResourceName) && uri.getIncludes() != null && uri.getIncludes().contains(APP_SUMMARY_DETAILS)) {
              Long appId = Long.valueOf(uri.getResourceIdentifer().toString());
              appId = EnvironmentUtil.isEnvironmentEnabledForApp(appId) ? EnvironmentUtil.getDevelopmentAppID(appId) : appId;
              ZCApplication zcApp = mmb.getApplication(appId);
              boolean isDev = mmb.getResource(zcApp.getApplicationId()).isAdministratorOrDeveloper(loginUserId);
              if(!isDev){
                ICRESTException permissionError = new ICRESTException(ICRESTErrorCode.UNSUPPORTED_OPERATION);
                permissionError.setCustomErrorCode("841");
                permissionError.setCustomErrorMessage("UnAuthorized to access this section!");
                throw permissionError;
              }
            } else if(WEBAPPS_RESOURCE.equals(currentResourceName) && uri.getIncludes() != null && uri.getIncludes().contains(INSTALLED_APPS) && !isAdminUser){
              ICRESTException permissionError = new ICRESTException(ICRESTErrorCode.UNSUPPORTED_OPERATION);
              permissionError.setCustomErrorCode("841");
              permissionError.setCustomErrorMessage("UnAuthorized to access this section!");
              throw permissionError;
            }
          }
        }
        else {
          // Reached when the caller is neither an admin nor a developer and the resource is not
          // shared-user accessible, or when the resource is WebApps with filter_apps set.
          ICRESTException unAuthExp = new ICRESTException(ICRESTErrorCode.UNSUPPORTED_OPERATION);
          unAuthExp.setCustomErrorCode("601");
          unAuthExp.setCustomErrorMessage("UnAuthorized to access this section!");
          throw unAuthExp;
        }
      }
    }
    catch (ICRESTException iex) {
      // Logged and rethrown, so the custom code and message reach the caller unchanged.
      LOGGER.log(Level.SEVERE,"ICRESTException occured in OrgsResource ", iex);
      LOGGER.log(Level.SEVERE, "Exception occured in OrgsResource :: ResourceName :: {0}  - {1}", new Object[] { currentResourceName, iex });
      throw iex;
    }
    catch (Exception ex) {
      // Any other failure, such as a null app from getApplication or a bad number, is logged and
      // replaced by the general error.
      LOGGER.log(Level.SEVERE,"Exception occured in OrgsResource ",ex);
      LOGGER.log(Level.SEVERE, "Exception occured in OrgsResource :: ResourceName :: {0}  - {1}", new Object[] { currentResourceName, ex });
      ICRESTCustomException.throwGeneralError();
    }
	}

	  /**
	  * {@inheritDoc}
	  */
	@Override
	public ResourceObject fetch(ICRESTUri uri, String orgId) throws ICRESTException {
	  // With no includes, the basic JSON of the organization is returned. locations takes priority
	  // over productTour when both are given. If includes holds neither value, resultJSON stays
	  // null and is wrapped as is.
	  JSONObject resultJSON = null;
	  try { 

	  List<String> includes = uri.getIncludes();
	  OrganizationIntegrator organizationIntegrator =  OrganizationIntegrator.getInstance();
	    if(includes != null && !includes.isEmpty()){
	      if(includes.contains(LOCATIONS)){
	        CreatorUser user = CreatorIAMUtil.getCurrentUser();
	        MetaManagerBeanImpl.getInstance();
	        // Location details are limited to super admins; an account administrator who is not a
	        // super admin gets 841.
	        boolean isAdminuser = ZCAccountUsers.getInstance().isSuperAdmin(user.getZUID(), true);

	        if(!isAdminuser){
	          ICRESTException icrestException = new ICRESTException(ICRESTErrorCode.UNSUPPORTED_OPERATION);
	          icrestException.setCustomErrorCode("841");
	          icrestException.setCustomErrorMessage("You are not authorized to perform this operation.");
	          throw icrestException;
	        }

	        // This path fetches with true and serializes with getCompleteJSON, while the
	        // no-includes path uses false and getBasicJSON.
	        OrganizationBean organization = organizationIntegrator.fetch(orgId,true);
	        resultJSON = organization.getCompleteJSON();

	        // The screen name is looked up through the service org id derived from orgId, and is
	        // returned under user_name, the key that create and update read the portal name from.
	        String spaceId=ZohoOneAPIUtil.getCreatorServiceOrgId(orgId);
	        String userName = SpaceUtil.getScreenNameFromZid(spaceId);
	        resultJSON.put(USER_NAME,userName);
	        // orgId must parse as a long for the logo and favicon checks. A URL is added only when
	        // its image exists, so clients should read logo_exists and favicon_exists first.
	        boolean logoExists=IAMProxy.getInstance().getServiceOrgAPI().isServiceOrgLogoExist(AccountsConstants.OrgType.DIRECTORYSORG.getType(), Long.valueOf(orgId));
	        resultJSON.put("logo_exists", logoExists);
	        if(logoExists) {
	        	resultJSON.put("logo_url", OrgsLogoResource.getLogoSourceURL(orgId));
	        }
	        boolean faviconExists=IAMProxy.getInstance().getServiceOrgAPI().isServiceOrgFaviconExist(AccountsConstants.OrgType.DIRECTORYSORG.getType(),Long.valueOf(orgId));
	        resultJSON.put("favicon_exists", faviconExists);
	        if(faviconExists) {
	        	resultJSON.put("favicon_url", OrgsFavIconResource.getFaviconSourceURL(orgId));
	        }
	      }
	      else if(includes.contains(INCLUDE_PRODUCT_TOUR)){
	        resultJSON = new JSONObject();
	        // The status is read for the current user's space, not for orgId.
	        resultJSON.put(TOUR_SEEN_STATUS,NewLiveFeaturesCql.getFeatureStatus(AppCreatorUtil.getZohoSpaceId(), 3));
	      }
	    }
	    else{
	        OrganizationBean organization = organizationIntegrator.fetch(orgId,false);
	        resultJSON = organization.getBasicJSON();
	    }
	    } 
	    catch (ICRESTException e) {
	    	// ICRESTException passes through unchanged; anything else, including a failed
	    	// organization fetch, becomes the general error.
	    	throw e;
	    }catch (Exception e) {
	    	LOGGER.log(Level.SEVERE,"Error occured while fetching OrgDetails ",e);
	      	ICRESTCustomException.throwGeneralError();
	    }
	    return new DefaultResourceObject(resultJSON);
	  }

	  /**
	  * {@inheritDoc}
	  */
	public WriteResourceObject create(ICRESTUri uri, ResourceObject resourceObject) throws ICRESTException {
	  // Steps run in a fixed order. First the portal name is validated, then SignupInfo is built
	  // with the plan, the GApps flag and the lead, and then the signup runs. Finally the portal
	  // is renamed, and either a service org is created and associated or MyUsers is updated
	  // directly. The returned id is the space id for standalone C6 spaces and the new service org
	  // id otherwise.
	  try {
	    SignupInfo signupInfo = new SignupInfo(Service.CREATOR);
	    String portalName = (String) resourceObject.get(USER_NAME);

	    // All-digit names such as 12345 are rejected with the general error, not with a custom
	    // code.
	    if(StringUtils.isNumeric(portalName)) {
	    	ICRESTCustomException.throwGeneralError();
	    }
	    
	    // A null name makes toLowerCase throw inside containsRestrictedTerms, and the catch below
	    // turns that into the general error.
	    if(containsRestrictedTerms(portalName)) {
	    	ICRESTException icrestException = new ICRESTException(ICRESTErrorCode.UNSUPPORTED_OPERATION);
	        icrestException.setCustomErrorCode("871");
	        icrestException.setCustomErrorMessage("Portal Name contains restricted terms");
	        throw icrestException;
	    }

	    signupInfo.setGAppsUser(false);
	    signupInfo.setRemoteIPAddress(SecurityUtil.getCurrentRequest().getRemoteAddr());

	    // The default plan is the PROFESSIONAL_V7_TRIAL creator plan. A requested plan replaces
	    // the plan string only when Config has details for it and it is a bundle plan. Either way,
	    // planNo keeps the requested value and is reused later for the bundle plan id.
	    Integer planNo = PlanConfig.PROFESSIONAL_V7_TRIAL.getCreatorPlanId();
	    String plan = String.valueOf(planNo);
	    LOGGER.log(Level.SEVERE, "Plan Number {0} ", planNo);
	    if (resourceObject.has(PLAN)) {
	      // The value must be an Integer; any other type throws ClassCastException, which ends in
	      // the general error.
	      planNo = (Integer) resourceObject.get(PLAN);
	      LOGGER.log(Level.SEVERE, "Plan Number {0} ", planNo);
	      if (planNo != null) {
	        if (Config.getPlanDetails(planNo) != null) {
	          if (AccountProfile.isBundlePlan(planNo)) {
	            LOGGER.log(Level.SEVERE, "Plan Number Config Available {0} ", planNo);
	            plan = String.valueOf(planNo);
	            signupInfo.setPlan(plan);
	          }
	        }
	      }      
	    }

	    // The GApps flag becomes true if either the session reports a GApps user or the request
	    // sets is_gapps_user; this overwrites the false set earlier.
	    Boolean isGUser = GAppsIntegrationUtil.isGAppsUser();
	    boolean isGAppsUser = false;
	    if (resourceObject.has(IS_GAPPS_USER)) {
	      isGAppsUser = resourceObject.getBoolean(IS_GAPPS_USER);
	    }

	    boolean isGAppsUserAdmin = isGAppsUser;
	    signupInfo.setGAppsUser(isGUser || isGAppsUserAdmin);

	    // plan holds, as text, either the trial plan id or a requested plan that was accepted
	    // above.
	    signupInfo.setPlanNo(Integer.valueOf(plan));

	    // The flag is fixed at true, so the lead block below always runs and marketingInfoJSON
	    // always comes from the lead.
	    boolean isZohoCRMTracking = true;

	    CreatorUser user = CreatorIAMUtil.getCurrentUser();

	    JSONObject marketingInfoJSON = null;

	    if (isZohoCRMTracking) {
	      signupInfo.setZohoCRMTracking(true);
	      String zmc = "";
	      if (resourceObject.has(ZMC)) {
	        zmc = (String) resourceObject.get(ZMC);
	      }

	      String refValue = (String)resourceObject.get(REF_VALUE);
	      Lead lead = null;
	      // The referral value is used only when it is present and non-empty; otherwise the lead
	      // is built without it. zmc is empty when the request omits it.
	      if (resourceObject.has(REF_VALUE) && (refValue != null && !refValue.isEmpty())) {
	        lead = new Lead(user, plan, plan, zmc, refValue, SecurityUtil.getCurrentRequest());
	      }
	      else {
	        lead = new Lead(user, plan, plan, zmc, SecurityUtil.getCurrentRequest());
	      }
	      signupInfo.setZohoMarketingCampaign(zmc);
	      signupInfo.setLead(lead);
	      marketingInfoJSON = lead.getCustomFieldData();
	    }

	    signupInfo.setC6Signup(true);

	    CreatorSignupBean csbean = new CreatorSignupImpl();
	    // The signup runs before the portal rename; the space id is read afterwards from the
	    // current admin zuid.
	    csbean.doSignup(signupInfo, user.getZUID());

	    String displayName = (String) resourceObject.get(DISPLAY_NAME);
	    String phoneNumber = null;

	    if (resourceObject.has(PHONE)) {
	      phoneNumber = (String.valueOf(resourceObject.get(PHONE)));
	    }

	    Long zuid = CreatorIAMUtil.getCurrentZuid();
	    Long spaceId = SpaceUtil.getSpaceIdForAdminZuid(zuid);
	    // orgId starts as the space id and is replaced by the service org id only on the non-C6
	    // path.
	    String orgId = String.valueOf(spaceId);


	    // If the rename is refused, nothing below runs and the caller gets the general error, even
	    // though the signup call above has already run.
	    boolean changeUserName = AppCreatorUtil.changeUserName(String.valueOf(zuid), String.valueOf(spaceId), portalName);

	    if (changeUserName) {

	      // Caches for both the zuid and the space id are cleared before isStandAloneC6 reads the
	      // space.
	      SpaceUtil.clearCache(zuid);
	      SpaceUtil.clearCache(spaceId);

	      boolean isC6 = SpaceUtil.isStandAloneC6(spaceId);

	      if (!isC6) {

	        // The name stored on the org is whatever checkAndRenamePortalName returns, which may
	        // differ from the name passed to changeUserName.
	        portalName = SignupUtil.checkAndRenamePortalName(portalName);

	        ServiceIntegOrgBean serviceIntegOrg = new ServiceIntegOrgBean();
	        serviceIntegOrg.setDisplayName(displayName);
	        serviceIntegOrg.setPortalName(portalName);

	        if (phoneNumber != null) {
	          serviceIntegOrg.setPhone(phoneNumber);
	        }
	        
	        // want the push enabled true/false default push enabled is false.
	        if (marketingInfoJSON == null || marketingInfoJSON.length() == 0) {
	          if (marketingInfoJSON == null) {
	            marketingInfoJSON = new JSONObject();
	          }
	          marketingInfoJSON.put("push_enabled", false);
	        }
	        else {
	          marketingInfoJSON.put("push_enabled", true);
	        }
     
	        // By here, push_enabled is true exactly when the lead produced non-empty custom field
	        // data. A null result is replaced by a new object so the flag can still be set.
	        serviceIntegOrg.setMarketingInfoJSON(marketingInfoJSON);
	        // This uses planNo, which is the requested number even when it was not accepted above;
	        // a non-bundle request falls back to the bundle id of the trial plan. Example: a
	        // request for an existing non-bundle plan signs up on the trial plan and gets the
	        // trial's bundle id.
	        String bundlePlanId = "";
	        if (AccountProfile.isBundlePlan(planNo)) {
	          bundlePlanId = String.valueOf(AccountProfile.getBundlePlanId(planNo));
	          LOGGER.log(Level.SEVERE, "BUNDLE ORG PLANID planNo : {0}", new Object[] { planNo });
	        } 
	        else {
	          bundlePlanId = String.valueOf(AccountProfile.getBundlePlanId(PlanConfig.PROFESSIONAL_V7_TRIAL.getCreatorPlanId()));
	        }

	        serviceIntegOrg.setPlanId(bundlePlanId);
	        LOGGER.log(Level.SEVERE, "BUNDLE ORG PLANID : {0}", new Object[] { serviceIntegOrg.getPlanId() });

	        ServiceIntegOrgIntegrator serviceIntegOrgIntegrator = ServiceIntegOrgIntegrator.getInstance();
	        // orgId now holds the id returned by the integrator, and that is the id returned to
	        // the client.
	        orgId = serviceIntegOrgIntegrator.create(serviceIntegOrg);

	        LOGGER.log(Level.SEVERE, "Org ID - {0} , Zuid - {1} , Space ID - {2} ", new Object[] { orgId, zuid, spaceId });

	        // The creator app account of the space is tied to the new org under the admin zuid,
	        // and the caches are cleared again after the association.
	        if (spaceId != null) {
	          AppAccountBean appAccountMigrateBean = new AppAccountBean();
	          appAccountMigrateBean.setZaaid(String.valueOf(spaceId));
	          appAccountMigrateBean.setAdminZuid(String.valueOf(zuid));
	          appAccountMigrateBean.setAppName("creator");
	          appAccountMigrateBean.setOrgId(orgId);
	          AppAccountMigrateIntegrator appAccountMigrateIntegrator = new AppAccountMigrateIntegrator(appAccountMigrateBean);
	          appAccountMigrateIntegrator.associateService();
	          SpaceUtil.clearCache(spaceId);
	          SpaceUtil.clearCache(zuid);
	        }
	      }
	      else{
	        // Standalone C6 spaces get no service org. Instead, the new portal name is written to
	        // USER_NAME of the MyUsers rows matched by the ROLE criterion, in the persistence for
	        // orgId, which here is still the space id.
	        UpdateQuery updateQuery = new UpdateQueryImpl("MyUsers");
	        updateQuery.setCriteria(CDACriteria.get(Column.getColumn("MyUsers", "ROLE"), 1, 0));
	        updateQuery.setUpdateColumn("USER_NAME", portalName);
	        AppCreatorUtil.getPersistence(orgId).update(updateQuery);
	      }

	      LOGGER.log(Level.SEVERE, "Success Setup Account - Email {0,e} ZUID {1}", new Object[] { user.getPrimaryEmail(), user.getZUID() });
	      return new WriteResourceObject(uri, orgId);
	    }
	    else {
	      LOGGER.log(Level.SEVERE, "Error occured while Changing Creator User Name ");
	      ICRESTCustomException.throwGeneralError();
	    }
	    }
	    catch (ICRESTException e) {
	    	throw e;
	      }
	    catch (Exception e) {
	    	LOGGER.log(Level.SEVERE,"Error occured while Creating Org",e);
	    	ICRESTCustomException.throwGeneralError();
	    }
	    return null;
	}

	  /**
	   * {@inheritDoc}
	   */
	public WriteResourceObject update(ICRESTUri uri, String orgId, ResourceObject resourceObject) throws ICRESTException {

	    // Super admins only. The three fields are applied independently, each in its own try, and
	    // a failure only marks that field as failed in the message JSON; the call still returns a
	    // WriteResourceObject. Example: a display_name failure with a successful user_name change
	    // yields the message {"display_name":"failed"}, and all successes yield {}.
	    try {
	      CreatorUser user = CreatorIAMUtil.getCurrentUser();
	      MetaManagerBeanImpl.getInstance();
	      boolean isAdminuser = ZCAccountUsers.getInstance().isSuperAdmin(user.getZUID(), true);

	      if(!isAdminuser){
	        ICRESTException icrestException = new ICRESTException(ICRESTErrorCode.UNSUPPORTED_OPERATION);
	        icrestException.setCustomErrorCode("841");
	        icrestException.setCustomErrorMessage("You are not authorized to perform this operation.");
	        throw icrestException;
	      }

	      JSONObject message = new JSONObject();
	      if(resourceObject.has(LOCATIONS)){
	        // The cast sits outside the inner try, so a locations value that is not a JSONObject
	        // aborts the whole update with the general error instead of being marked as failed.
	        JSONObject locationJsonObject = (JSONObject) resourceObject.get(LOCATIONS);
	        try{
	          OrganizationBean organization = new OrganizationBean(); 
	          organization.setLocation(locationJsonObject);				 
	          organization.setOrgId(orgId);
	          OrganizationIntegrator organizationIntegrator =  OrganizationIntegrator.getInstance();
	          organizationIntegrator.update(organization);
	        }catch(Exception e){
	          LOGGER.log(Level.SEVERE, "Error occured while updating Locations " , e);
	          message.put(LOCATIONS,"failed");
	        }
	      }
	      if (resourceObject.has(DISPLAY_NAME)) {
	      		try {
	      			String displayName = (String) resourceObject.get(DISPLAY_NAME);
	      			OrganizationBean organization = new OrganizationBean(); 
	      			organization.setDisplayName(displayName);
	      			organization.setOrgId(orgId);
	      			OrganizationIntegrator organizationIntegrator =  OrganizationIntegrator.getInstance();
	      			organizationIntegrator.update(organization);
	      		} catch (Exception e) {
	      			LOGGER.log(Level.SEVERE,"Error occured while updating display_name ",e);
	      			message.put(DISPLAY_NAME, "failed");
	      		}
	        }
	        if (resourceObject.has(USER_NAME)) {
	        	try {
	        		String portalName = (String) resourceObject.get(USER_NAME);
	        		Long zuid = user.getZUID();
	        		// The portal name applies to the service space derived from orgId. A refusal
	        		// from changeUserName is reported under the key portal, not user_name.
	        		String spaceId=ZohoOneAPIUtil.getCreatorServiceOrgId(orgId);
	        		boolean changeUserName = AppCreatorUtil.changeUserName(String.valueOf(zuid), spaceId, portalName);
	        		if (changeUserName) {
	        			Persistence pers = AppCreatorUtil.getPersistence(spaceId);
	        			// The first MyUsers row for the caller's zuid gets the new USER_NAME; when
	        			// there is no such row, only the caches are cleared.
	        			Criteria crit = CDACriteria.get(new Column("MyUsers","ZUID"),zuid,0);
	        			DataObject dobj = pers.get("MyUsers", crit);
	        			Row row = dobj.getRow("MyUsers");
	        			if (row != null) {
	        				row.set("USER_NAME",portalName);
	        				dobj.updateRow(row);
	        				pers.update(dobj);
	        			}
	        			SpaceUtil.clearCache(zuid);
	        			// Long.valueOf throws if the service org id is not numeric, and the catch
	        			// reports that as portal failed.
	        			SpaceUtil.clearCache(Long.valueOf(spaceId));
	        		}
	        		else {
	        			message.put("portal", "failed");
	        		}
	        	} catch (Exception e) {
	        		LOGGER.log(Level.SEVERE,"Error occured while updating portal ",e);
	        		message.put("portal", "failed");
	        	}
	    	}
	          // The message is attached to the representation whether or not any field failed.
	          uri.getRESTRepresentation().setMessage(message.toString());

	          return new WriteResourceObject(uri,orgId);
	       }
	       catch (ICRESTException e) {
	    	   throw e;
	       }
	     	catch (Exception e) {
	    		LOGGER.log(Level.SEVERE, "Error occured while updating OrgDetails ", e);
	    		ICRESTCustomException.throwGeneralError();
	    	}
	    	return null;
	    }
	    
	  /**
	   * Lowercases the name with Locale.ROOT and checks for substrings, so a listed term matches
	   * in any case, at any position, even inside a longer word. The name must not be null, or
	   * toLowerCase throws.
	   */
	  public static boolean containsRestrictedTerms(String portalName) {
		    for (String restrictedPortalName : RESTRICTED_PORTAL_NAME_TERMS)
		      if (portalName.toLowerCase(Locale.ROOT).contains(restrictedPortalName)) {
		        return true;
		      }
		    return false;
		  }
}
