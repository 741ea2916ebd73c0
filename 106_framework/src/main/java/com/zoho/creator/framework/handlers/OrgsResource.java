/*
 * Serves the REST resource for organisations and also acts as the authorization gate for several
 * sibling resources, since authorize branches on the resource name in the URI (Users, AppUsers,
 * Orgs, WebApps, Logs, SignedApps, SDKApps and others). authorize rejects a call by throwing
 * ICRESTException with a custom code, and sometimes a redirect URL as the message. fetch returns
 * basic org JSON, or with includes either the full org JSON with portal name, logo and favicon
 * details or a tour-seen flag. create runs a signup for the current user and renames the
 * workspace, then either creates and associates a bundle org or writes the portal name into
 * MyUsers. update applies location, display name and portal name changes independently and reports
 * each failure in a message JSON.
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
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.cassandra.cql.NewLiveFeaturesCql;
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
import com.zoho.creator.metaobject.ZCAppResource;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;
import com.zoho.creator.pricing.AccountProfile;
import com.zoho.creator.pricing.Config;
import com.zoho.creator.pricing.PlanConfig;
import com.zoho.creator.pricing.util.PricingConstants;
import com.zoho.creator.sales.Lead;
import com.zoho.creator.signup.exception.BundleOrgCreationException;
import com.zoho.creator.signup.exception.PublicDBException;
import com.zoho.creator.signup.exception.WorkspaceNameChangeException;
import com.zoho.creator.signup.implementation.CreatorSignupImpl;
import com.zoho.creator.signup.interfaces.CreatorSignupBean;
import com.zoho.creator.signup.util.Service;
import com.zoho.creator.signup.util.SignupInfo;
import com.zoho.creator.signup.util.SignupUtil;
import com.zoho.creator.zohooneapi.ZohoOneAPIUtil;
import com.zoho.iam.rest.ICRESTConstants.Method;
import com.zoho.iam.rest.ICRESTResourceHandler;
import com.zoho.iam.rest.ICRESTUri;
import com.zoho.iam.rest.exception.ICRESTErrorCode;
import com.zoho.iam.rest.exception.ICRESTException;
import com.zoho.iam.rest.representation.DefaultResourceObject;
import com.zoho.iam.rest.representation.ICRESTRepresentation;
import com.zoho.iam.rest.representation.ResourceObject;
import com.zoho.iam.rest.representation.WriteResourceObject;
import com.zoho.zohoone.ZohoOneUtil;

import java.util.Arrays;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONObject;

/**
 * Holds no instance state; every field is a static constant, so one handler can serve concurrent
 * requests without shared mutable data.
 */
public class OrgsResource extends ICRESTResourceHandler {


	private final static Logger LOGGER = Logger.getLogger(OrgsResource.class.getName());
	/**
	 * Request and response JSON keys; USER_NAME carries the portal name on both create and update,
	 * and LOCATIONS is both a fetch include value and an update field.
	 */
	public static final String ORGS  = "orgs";
	public static final String DISPLAY_NAME  = "display_name";
	public static final String USER_NAME  = "user_name";
	public static final String PHONE  = "phone";
	public static final String PLAN="plan";
	public static final String REDIRECT_URL  = "redirect_url";
	public static final String ZMC  = "zmc";
	public static final String REF_VALUE  = "ref_value";
	public static final String COMPLIMENTARY_PLAN_ID = "complimentary_plan_id";
	public static final String LOCATIONS = "locations";
	public static final String IS_GAPPS_USER = "is_gapps_user";
	
	private static final String PARAM_APP_NAME = "app_name";
	private static final String PARAM_NEW_APP_NAME = "new_app_name";
	private static final String WEBAPPS_RESOURCE = "WebApps";
	private static final String APP_SUMMARY_DETAILS = "appSummaryDetails";
	private static final String INSTALLED_APPS = "installed";
	private static final String ORGS_RESOURCE = "Orgs";
	private static final String APP_USER_RESOURCE = "AppUsers";
	private static final String LOGS_RESOURCE = "Logs";
	private static final String SIGNED_APPS_RESOURCE = "SignedApps";
	private static final String SDK_APPS_RESOURCE = "SDKApps";
	private static final String INCLUDE_PRODUCT_TOUR = "productTour";
	private static final String TOUR_SEEN_STATUS = "tour_seen_status";
	private static final String FILTER_APP_ID = "filter_app_id";
	private static final String FILTER_APP_LINK_NAME = "filter_app_link_name";
	private static final String ALL_ADMIN = "alladmin";
	/**
	 * Matched by containsRestrictedTerms as case-sensitive substrings, so any portal name that
	 * contains one of these terms anywhere is rejected on create.
	 */
	private static final List<String> RESTRICTED_PORTAL_NAME_TERMS = Arrays.asList("zoho", "google", "microsoft", "apple", "yahoo");
	/**
	 * Resources an active non-admin may reach, in addition to those that
	 * EnvironmentPermissionUtil.isSharedUserAccessibleResource accepts.
	 */
	private static final List<String> SHARED_USER_ACCESS_RESOURCES = Arrays.asList("WebApps", "UserDetails", "SharedFlows");
	/**
	 * Resources a non-admin may reach only when authorize finds them to be a developer of the app
	 * named in the request.
	 */
	private static final List<String> DEVELOPER_ACCESS_RESOURCES = Arrays.asList("Logs", "SignedApps", "SDKApps");
	/**
	 * Denied outright with code 603, and no redirect message, when the space is an associated C6
	 * account.
	 */
	private static final List<String> ZOHO_ONE_ASSOCIATED_RESTRICTED_RESOURCES = Arrays.asList("SharedFlows", "SharedAnalyticsWorkspaces");
	
	public OrgsResource(){
		
	}

	@Override
	public void authorize(ICRESTUri uri, Method method, ICRESTRepresentation rr)throws ICRESTException 
	{
		
		// The resource name drives every branch below; it is read before the try so that both
		// catch blocks can log it.
		String currentResourceName = uri.getRMD().getResourceName();
		LOGGER.log(Level.SEVERE, "Resource name from OrgsResource :: {0}",uri.getRMD().getResourceName());
		try
		{
			ICRESTCommonUtil.appendBuilderNumber(uri);
			CreatorUser user = CreatorIAMUtil.getCurrentUser();
			// No logged-in user means the request is rejected at once with code 544, before any
			// space or role lookup.
			if(user == null)
			{
				ICRESTException unauthorizedExp = new ICRESTException(ICRESTErrorCode.UNSUPPORTED_OPERATION);
				unauthorizedExp.setCustomErrorCode("544");
				unauthorizedExp.setCustomErrorMessage("You are not authorised to Create Application\\n.Please login in and try again.");
				throw unauthorizedExp;
			}

			Long loginUserZuid = user.getZUID();
			// A failed space-id lookup is only logged; spaceId then stays null and the
			// associated-account restrictions below are skipped entirely.
			Long spaceId = null;
			try
			{
				spaceId = AppCreatorUtil.getZohoSpaceId();
			}
			catch (Exception e) {
				LOGGER.log(Level.SEVERE,"Orgs Resource - Exception occurred",e);
			}
			if (spaceId != null && SpaceUtil.isZohoOneAssociatedC6Account(spaceId))
			{
				// For associated accounts, Users is allowed only as a GET with filter_user_role
				// equal to alladmin; for example, a POST to Users, or a GET without that filter,
				// gets code 603.
				if(currentResourceName.equals("Users") && (!method.equals(Method.GET) || uri.filter("filter_user_role") == null || !uri.filter("filter_user_role").equals(ALL_ADMIN)))
				{
					ICRESTException unauthorizedExp = new ICRESTException(ICRESTErrorCode.UNSUPPORTED_OPERATION);
					unauthorizedExp.setCustomErrorCode("603");
					// Here the custom message carries a redirect URL instead of text, built for
					// the current org with the "application" target; the Orgs branch below uses
					// the "org" target.
					String zoRedirectURL = ZohoOneUtil.getRedirectURL(ZohoOneUtil.getCurrentZohoOneOrg().getOrgId(), "application", "ZohoCreator", null);
					unauthorizedExp.setCustomErrorMessage(zoRedirectURL);
					throw unauthorizedExp;
				}
				else if(currentResourceName.equals(APP_USER_RESOURCE))
				{
					ICRESTException unauthorizedExp = new ICRESTException(ICRESTErrorCode.UNSUPPORTED_OPERATION);
					unauthorizedExp.setCustomErrorCode("603");
					String zoRedirectURL = ZohoOneUtil.getRedirectURL(ZohoOneUtil.getCurrentZohoOneOrg().getOrgId(), "application", "ZohoCreator", null);
					unauthorizedExp.setCustomErrorMessage(zoRedirectURL);
					throw unauthorizedExp;
				}
				else if(currentResourceName.equals(ORGS_RESOURCE))
				{
					ICRESTException unauthorizedExp = new ICRESTException(ICRESTErrorCode.UNSUPPORTED_OPERATION);
					unauthorizedExp.setCustomErrorCode("603");
					String zoRedirectURL = ZohoOneUtil.getRedirectURL(ZohoOneUtil.getCurrentZohoOneOrg().getOrgId(), "org", "ZohoCreator", null);
					unauthorizedExp.setCustomErrorMessage(zoRedirectURL);
					throw unauthorizedExp;
				}
				else if(ZOHO_ONE_ASSOCIATED_RESTRICTED_RESOURCES.contains(currentResourceName))
				{
					ICRESTException unauthorizedExp = new ICRESTException(ICRESTErrorCode.UNSUPPORTED_OPERATION);
					unauthorizedExp.setCustomErrorCode("603");
					throw unauthorizedExp;
				}
			}
			HttpServletRequest request = SecurityUtil.getCurrentRequest();
			// The role checks below are skipped for the Orgs resource itself and for requests that
			// SpaceUtil.isSpaceUnreservedURL accepts.
			if(!currentResourceName.equals(ORGS_RESOURCE) && !SpaceUtil.isSpaceUnreservedURL(request))
			{
				MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
				ZCAccountUsers zcAccountUsers = ZCAccountUsers.getInstance();
				// The user id is resolved once here and reused by the PATCH and GET checks, which
				// test administrator or developer rights by id rather than by ZUID.
				Long loginUserId = zcAccountUsers.getUserIdFromZuid(loginUserZuid);
				
				boolean isUserActive = zcAccountUsers.isUserActive(loginUserZuid);
				// Admin means super admin (checked by ZUID) or account administrator (checked by
				// user id); admins pass every base check below.
				boolean isAdminUser = zcAccountUsers.isSuperAdmin(loginUserZuid, true) || zcAccountUsers.isAccountAdministrator(loginUserId);
				Long appId = null;
				String appLinkName = null;
				// filter_apps is read only so that non-admins can be stopped from listing WebApps
				// with that filter.
				String appFilter = uri.filter("filter_apps");
				boolean isSharedUser_AccessibleResource = SHARED_USER_ACCESS_RESOURCES.contains(currentResourceName) || EnvironmentPermissionUtil.isSharedUserAccessibleResource(currentResourceName);
				boolean isDeveloper = false;
				// Only non-admins on Logs, SignedApps or SDKApps take the developer path, and each
				// names its app differently: Logs by the resource identifier as a link name,
				// SignedApps by a numeric filter_app_id, SDKApps by filter_app_link_name.
				if(!isAdminUser && DEVELOPER_ACCESS_RESOURCES.contains(currentResourceName)) {
					switch(currentResourceName) {
						case LOGS_RESOURCE: appLinkName = (String)uri.getResourceIdentifer(); break;
						// Long.parseLong throws NumberFormatException when filter_app_id is
						// missing or not numeric, and the generic catch then turns that into a
						// general error.
						case SIGNED_APPS_RESOURCE: appId = Long.parseLong(uri.filter(FILTER_APP_ID)); break;
						case SDK_APPS_RESOURCE: appLinkName = uri.filter(FILTER_APP_LINK_NAME); break;
					}
					ZCApplication zcApp = null;
					// A link name takes precedence over an id; if neither is set, or no app is
					// found, isDeveloper stays false.
					if(appLinkName != null) {
						zcApp = mmb.getApplication(appLinkName);
					}
					else if(appId != null) {
						zcApp = mmb.getApplication(appId);
					}
					if(zcApp != null) {
						ZCAppResource zcAppResource = mmb.getResource(zcApp.getApplicationId());
						// Developer rights are checked against the app's resource for this user,
						// and the active status is tested again as part of the same condition.
						isDeveloper = zcAccountUsers.isUserActive(loginUserZuid) && zcAppResource.isDeveloper(zcAccountUsers.getUserIdFromZuid(loginUserZuid));
					}
				}
				// Denies inactive users, and also non-admin non-developers whose resource is not
				// shared-accessible, or who ask for WebApps with filter_apps; for example, a plain
				// non-admin calling GET WebApps?filter_apps=x gets code 601.
				if(!isUserActive || (!isAdminUser && !isDeveloper && (!isSharedUser_AccessibleResource || (currentResourceName.equals(WEBAPPS_RESOURCE) && appFilter != null))))
				{
					ICRESTException unauthExp = new ICRESTException(ICRESTErrorCode.UNSUPPORTED_OPERATION);
					unauthExp.setCustomErrorCode("601");
					unauthExp.setCustomErrorMessage("UnAuthorized to access this section!");
					throw unauthExp;
				}
				// Method-specific checks apply only after the base access check has passed, and
				// only to the WebApps resource.
				if(method.equals(Method.POST))
				{
					if(WEBAPPS_RESOURCE.equals(currentResourceName))
					{
						List<ResourceObject> resourceObjectList = rr.getResourceObjects();
						if(resourceObjectList != null && !resourceObjectList.isEmpty())
						{
							boolean isCreateAppFlow = true;
							String appName = null;
							
							// Only the first resource object is inspected; the presence of
							// new_app_name marks a duplicate flow whose source is app_name, while
							// appName stays null for a create.
							ResourceObject resourceObj = (ResourceObject)resourceObjectList.get(0);
							if(resourceObj.has(PARAM_NEW_APP_NAME))
							{
								isCreateAppFlow = false;
								appName = (String)resourceObj.get(PARAM_APP_NAME);
							}
							// A refused permission maps to code 536 for a create and to code 530
							// for a duplicate.
							if(!DashboardApiUtil.permissionCheck(String.valueOf(loginUserZuid), appName, isCreateAppFlow, null))
							{
								if(isCreateAppFlow)
								{
									ICRESTException createPermExp = new ICRESTException(ICRESTErrorCode.UNSUPPORTED_OPERATION);
									createPermExp.setCustomErrorCode("536");
									createPermExp.setCustomErrorMessage("Permission Denied To Create Application");
									throw createPermExp;
								}
								ICRESTException dupPermExp = new ICRESTException(ICRESTErrorCode.UNSUPPORTED_OPERATION);
								dupPermExp.setCustomErrorCode("530");
								dupPermExp.setCustomErrorMessage("Permission Denied To Duplicate Application");
								throw dupPermExp;
							}
							
						}
						
					}
				}
				else if(method.equals(Method.DELETE))
				{
					if(WEBAPPS_RESOURCE.equals(currentResourceName))
					{	
						// For DELETE the identifier is treated as an app link name, and the delete
						// permission is then checked by that app's id.
						ZCApplication zcApp = mmb.getApplication((String)uri.getResourceIdentifer());	
						if(!DashboardApiUtil.isPermittedToDeleteApp(zcApp.getApplicationId(), loginUserZuid))
						{	
							ICRESTException permissionError = new ICRESTException(ICRESTErrorCode.UNSUPPORTED_OPERATION);
							permissionError.setCustomErrorCode("535");
							permissionError.setCustomErrorMessage("Permission Denied To Delete Application");
							throw permissionError;
						}
					}
				}
				else if(method.equals(Method.PATCH))
				{
					if(WEBAPPS_RESOURCE.equals(currentResourceName))
					{
						// For PATCH the identifier is a numeric app id; when environments are
						// enabled, the check runs on the development app id that EnvironmentUtil
						// returns for that id.
						appId = Long.valueOf(uri.getResourceIdentifer().toString());
						appId = (EnvironmentUtil.isEnvironmentEnabledForApp(appId).booleanValue() ? EnvironmentUtil.getDevelopmentAppID(appId.longValue()) : appId);
						ZCApplication application = MetaManagerBeanImpl.getInstance().getApplication(appId);
						ZCAppResource zcresource = MetaManagerBeanImpl.getInstance().getResource(application.getApplicationId());
						// Only app administrators or developers of the resolved app may patch it;
						// anyone else gets code 841.
						if (!zcresource.isAdministratorOrDeveloper(loginUserId)) {
							ICRESTException permissionError = new ICRESTException(ICRESTErrorCode.UNSUPPORTED_OPERATION);
							permissionError.setCustomErrorCode("841");
							permissionError.setCustomErrorMessage("UnAuthorized to access this section!");
							throw permissionError;
						}
					}
				}
				else if(method.equals(Method.GET))
				{
					// The appSummaryDetails include gets the same administrator-or-developer check
					// as PATCH; it is tested first, so a request with both includes is judged only
					// by this rule.
					if(WEBAPPS_RESOURCE.equals(currentResourceName) && uri.getIncludes() != null && uri.getIncludes().contains(APP_SUMMARY_DETAILS))
					{
						appId = Long.valueOf(uri.getResourceIdentifer().toString());
						appId = EnvironmentUtil.isEnvironmentEnabledForApp(appId).booleanValue() ? EnvironmentUtil.getDevelopmentAppID(appId.longValue()) : appId;
						ZCApplication application = MetaManagerBeanImpl.getInstance().getApplication(appId);
						ZCAppResource zcresource = MetaManagerBeanImpl.getInstance().getResource(application.getApplicationId());
						if (!zcresource.isAdministratorOrDeveloper(loginUserId)) {
							ICRESTException permissionError = new ICRESTException(ICRESTErrorCode.UNSUPPORTED_OPERATION);
							permissionError.setCustomErrorCode("841");
							permissionError.setCustomErrorMessage("UnAuthorized to access this section!");
							throw permissionError;
						}
					}
					else if(WEBAPPS_RESOURCE.equals(currentResourceName) && uri.getIncludes() != null && uri.getIncludes().contains(INSTALLED_APPS)) {
						// Listing installed apps requires a space admin, whatever the user's
						// rights on single apps.
						if (!isAdminUser) {
							ICRESTException permissionError = new ICRESTException(ICRESTErrorCode.UNSUPPORTED_OPERATION);
							permissionError.setCustomErrorCode("841");
							permissionError.setCustomErrorMessage("UnAuthorized to access this section!");
							throw permissionError;
						}
					}
				}
			}
		}
		catch(ICRESTException iex)
		{	
			LOGGER.log(Level.SEVERE,"ICRESTException occured in OrgsResource ",iex);
			LOGGER.log(Level.SEVERE,"Exception occured in OrgsResource :: ResourceName :: {0}  - {1}",new Object[]{currentResourceName,iex});
			throw iex;
		}
		catch(Exception ex) 
		{
			LOGGER.log(Level.SEVERE,"Exception occured in OrgsResource ",ex);
			LOGGER.log(Level.SEVERE,"Exception occured in OrgsResource :: ResourceName :: {0}  - {1}",new Object[]{currentResourceName,ex});
			ICRESTCustomException.throwGeneralError();
		}
	}


	@Override
	public ResourceObject fetch(ICRESTUri uri, String orgId) throws ICRESTException 
	{
		JSONObject resultJSON = null;
		try
		{
			// The includes decide the shape of the response; locations is checked before
			// productTour, so it wins when both are given.
			List<String> includes = uri.getIncludes();
			OrganizationIntegrator organizationIntegrator = OrganizationIntegrator.getInstance();
			if(includes != null && !includes.isEmpty())
			{
				if(includes.contains(LOCATIONS))
				{
					CreatorUser user = CreatorIAMUtil.getCurrentUser();
					MetaManagerBeanImpl.getInstance();
					ZCAccountUsers zcAccountUsers = ZCAccountUsers.getInstance();
					// Full org details are limited to super admins and account administrators;
					// here the administrator check uses the primary email rather than the user id.
					if (!(zcAccountUsers.isSuperAdmin(user.getZUID(), true) || zcAccountUsers.isAccountAdministrator(user.getPrimaryEmail()))) {
						ICRESTException icrestException = new ICRESTException(ICRESTErrorCode.UNSUPPORTED_OPERATION);
						icrestException.setCustomErrorCode("841");
						icrestException.setCustomErrorMessage("You are not authorized to perform this operation.");
						throw icrestException;
					}
					// Passing true fetches the complete org record, which is serialised through
					// getCompleteJSON.
					OrganizationBean organization = organizationIntegrator.fetch(orgId,true);
					resultJSON = organization.getCompleteJSON();

					// The org id is mapped to the service org id, which is then used as the space
					// id for looking up the screen name returned as user_name.
					String spaceId = ZohoOneAPIUtil.getCreatorServiceOrgId(orgId);
					String userName = SpaceUtil.getScreenNameFromZid(spaceId);
					resultJSON.put(USER_NAME,userName);

					// Logo and favicon flags come from the service org API for the ZBSMSORG org
					// type; a URL field is added only when the matching flag is true.
					boolean logoExists = IAMProxy.getInstance().getServiceOrgAPI().isServiceOrgLogoExist(AccountsConstants.OrgType.ZBSMSORG.getType(), Long.valueOf(orgId));
					resultJSON.put("logo_exists",logoExists);
					if(logoExists)
					{
						resultJSON.put("logo_url",OrgsLogoResource.getLogoSourceURL(orgId));
					}
					boolean faviconExists = IAMProxy.getInstance().getServiceOrgAPI().isServiceOrgFaviconExist(AccountsConstants.OrgType.ZBSMSORG.getType(),Long.valueOf(orgId));
					resultJSON.put("favicon_exists",faviconExists);
					if(faviconExists)
					{
						resultJSON.put("favicon_url",OrgsFavIconResource.getFaviconSourceURL(orgId));
					}
				}
				else if(includes.contains(INCLUDE_PRODUCT_TOUR))
				{
					resultJSON = new JSONObject();
					// Returns only tour_seen_status, which is the stored feature status for number
					// 3 in the current space.
					resultJSON.put(TOUR_SEEN_STATUS, NewLiveFeaturesCql.getFeatureStatus(AppCreatorUtil.getZohoSpaceId(), 3));
				}

			}
			else
			{
				// With no includes, a basic fetch is returned without any role check in this
				// method; if includes has neither known value, resultJSON stays null and is
				// wrapped as it is.
				OrganizationBean organization = organizationIntegrator.fetch(orgId,false);
				resultJSON = organization.getBasicJSON();

			}
		}
		catch (ICRESTException e)
		{
			// Rejections such as 841 pass through unchanged; all other errors become the general
			// error.
			throw e;
		}
		catch (Exception e)
		{
			LOGGER.log(Level.SEVERE,"Error occured while fetching OrgDetails ",e);
			ICRESTCustomException.throwGeneralError();
		}
		return new DefaultResourceObject(resultJSON);
	}


	@Override
	public WriteResourceObject create(ICRESTUri uri, ResourceObject resourceObject) throws ICRESTException 
	{
		// Declared outside the try so that the cleanup catches can use spaceId, which is still
		// null if a failure happens before the space lookup.
		Long spaceId = null;
		CreatorUser user = null;
		try
		{
			SignupInfo signupInfo = new SignupInfo(Service.CREATOR);
			
			String portalName = (String)resourceObject.get(USER_NAME);
			// An all-digit portal name, for example "12345", is rejected with the general error.
			if(StringUtils.isNumeric(portalName)){
				ICRESTCustomException.throwGeneralError();
			}
			if(OrgsResource.containsRestrictedTerms(portalName))
			{
				ICRESTException icrestException = new ICRESTException(ICRESTErrorCode.UNSUPPORTED_OPERATION);
				// Restricted terms get their own code, 871, so clients can tell this case apart
				// from other failures.
				icrestException.setCustomErrorCode("871");
				icrestException.setCustomErrorMessage("Portal Name contains restricted terms");
				throw icrestException;
			}
			// This is a provisional value; it is overwritten below once the request flag and the
			// current user's status are known.
			signupInfo.setGAppsUser(false);
			signupInfo.setRemoteIPAddress(SecurityUtil.getCurrentRequest().getRemoteAddr());
			// The default is the trial plan; plan is the string form that finally feeds setPlanNo
			// and the lead.
			Integer planNo = PlanConfig.PROFESSIONAL_V7_TRIAL.getCreatorPlanId();
			String plan = String.valueOf(planNo);
			Boolean isComplimentaryPlan = Boolean.FALSE;
			Integer noOfTrialDaysForComplimentaryPlan = null;
			LOGGER.log(Level.SEVERE, "Plan Number {0} ", planNo);
			if(resourceObject.has(OrgsResource.PLAN))
			{
				planNo = (Integer)resourceObject.get(OrgsResource.PLAN);
				LOGGER.log(Level.SEVERE, "Plan Number {0} ", planNo);
				// A requested plan is taken only if it has config details and is a bundle plan;
				// otherwise plan stays the trial id, although planNo keeps the requested value for
				// the bundle check further down.
				if(planNo != null && Config.getPlanDetails(planNo) != null && AccountProfile.isBundlePlan(planNo))
				{
					LOGGER.log(Level.SEVERE, "Plan Number Config Available {0} ", planNo);	
					plan = String.valueOf((Object)planNo);	
					signupInfo.setPlan(plan);	
				}
			}
			// A known complimentary plan type switches planNo to its base plan and records its
			// trial days, so the bundle org later gets that trial length; an unknown type resets
			// planNo to the trial, and plan is rewritten from planNo either way.
			if(resourceObject.has(OrgsResource.COMPLIMENTARY_PLAN_ID)) {
				int planType = (Integer)resourceObject.get(OrgsResource.COMPLIMENTARY_PLAN_ID);
				LOGGER.log(Level.SEVERE, "Complimentary Plan planType {0} ", planType);
				planNo = PlanConfig.PROFESSIONAL_V7_TRIAL.getCreatorPlanId();
				PricingConstants.ComplimentaryPlan complimentaryPlan = PricingConstants.ComplimentaryPlan.getComplementaryPlan(planType);
				if(complimentaryPlan != null) {
					noOfTrialDaysForComplimentaryPlan = complimentaryPlan.getExpiryInDays();
					LOGGER.log(Level.SEVERE, "Complimentary Plan Trial Days {0} ", noOfTrialDaysForComplimentaryPlan);
					isComplimentaryPlan = Boolean.TRUE;
					planNo = complimentaryPlan.getbasePlanId();
					signupInfo.setPlan(plan);
				}
				
				plan = String.valueOf(planNo);
			}

			Boolean isGUser = GAppsIntegrationUtil.isGAppsUser();
			boolean isGAppsUserAdmin = false;
			if(resourceObject.has(OrgsResource.IS_GAPPS_USER)) {
				isGAppsUserAdmin = (boolean)resourceObject.getBoolean(OrgsResource.IS_GAPPS_USER);
			}
			// The flag is true if the current user already has that integration or if the
			// request's is_gapps_user field says so.
			signupInfo.setGAppsUser(isGUser || isGAppsUserAdmin);

			signupInfo.setPlanNo(Integer.valueOf(plan));
			// Fixed to true, so the lead and marketing block below always runs.
			boolean isZohoCRMTracking =  true;

			user = CreatorIAMUtil.getCurrentUser();
			JSONObject marketingInfoJSON = null;

			String zmc = "";
			String signupURL = "";
			if(isZohoCRMTracking)
			{
				signupInfo.setZohoCRMTracking(true);
				if(resourceObject.has(ZMC))
				{
					zmc = (String)resourceObject.get(ZMC);
				}

				if(resourceObject.has(ZMC))
				{
					zmc = (String)resourceObject.get(ZMC);
				}

				String refValue = (String)resourceObject.get(REF_VALUE);
				Lead lead = null;
				// The Lead gets ref_value only when it is present and non-empty; the plan string
				// is passed for both plan arguments.
				if((resourceObject.has(REF_VALUE)) && refValue != null && !refValue.isEmpty())
				{

					lead = new Lead(user,plan,plan,zmc,signupURL,refValue,SecurityUtil.getCurrentRequest());
				}
				else
				{
					lead = new Lead(user,plan,plan,zmc, signupURL,SecurityUtil.getCurrentRequest());
				}
				signupInfo.setZohoMarketingCampaign(zmc);
				signupInfo.setLead(lead);
				// The lead's custom field data is kept as the marketing info that is later
				// attached to the bundle org.
				marketingInfoJSON = lead.getCustomFieldData();
			}
			signupInfo.setC6Signup(true);

			CreatorSignupBean csbean = new CreatorSignupImpl();
			// The signup must run first, because the space lookup below finds the space through
			// the current user as its admin.
			csbean.doSignup(signupInfo,user.getZUID());

			String displayName = (String)resourceObject.get(DISPLAY_NAME);
			String phoneNumber = null;
			if(resourceObject.has(PHONE))
			{
				phoneNumber = String.valueOf((Object)resourceObject.get(PHONE));
			}

			Long zuid = CreatorIAMUtil.getCurrentZuid();			
			// orgId starts as the space id; on the bundle path it is replaced by the id of the
			// created org, and that value is what the method returns.
			spaceId = SpaceUtil.getSpaceIdForAdminZuid(zuid);
			String orgId = String.valueOf(spaceId);
			// Only a successful workspace rename continues; caches keyed by both ZUID and space id
			// are cleared so that later lookups see the new name.
			if(AppCreatorUtil.changeWorkspaceName(String.valueOf(zuid), String.valueOf(spaceId), portalName))
			{
				SpaceUtil.clearCache(zuid);
				SpaceUtil.clearCache(spaceId);
				if(!SpaceUtil.isStandAloneC6(spaceId))
				{
					// On the bundle path the portal name may be changed by
					// checkAndRenamePortalNameNew before the org is created with it.
					portalName = SignupUtil.checkAndRenamePortalNameNew(portalName);
					ServiceIntegOrgBean serviceIntegOrg = new ServiceIntegOrgBean();
					serviceIntegOrg.setDisplayName(displayName);
					serviceIntegOrg.setPortalName(portalName);
					if(phoneNumber != null) 
					{
						serviceIntegOrg.setPhone(phoneNumber);
					}
					// push_enabled is true only when the lead supplied non-empty data; for
					// example, null marketing info becomes {"push_enabled":false}, and an empty
					// object gets the same flag.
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
					String bundlePlanId = "";
					// The bundle plan id follows planNo when it is a bundle plan, and otherwise
					// falls back to the trial plan's bundle id.
					if(AccountProfile.isBundlePlan(planNo))
					{
						bundlePlanId = String.valueOf(AccountProfile.getBundlePlanId(planNo));
						LOGGER.log(Level.SEVERE,"BUNDLE ORG PLANID planNo : {0}",planNo);
					}
					else
					{
						bundlePlanId = String.valueOf(AccountProfile.getBundlePlanId(PlanConfig.PROFESSIONAL_V7_TRIAL.getCreatorPlanId()));
					}
					serviceIntegOrg.setPlanId(bundlePlanId);
					// Trial days are set only for complimentary signups; other orgs keep whatever
					// default ServiceIntegOrgIntegrator applies.
					if(isComplimentaryPlan) {
						serviceIntegOrg.setNoOfTrialDays(noOfTrialDaysForComplimentaryPlan);
					}
					LOGGER.log(Level.SEVERE,"BUNDLE ORG PLANID : {0}",serviceIntegOrg.getPlanId());
					try
					{
						orgId = ServiceIntegOrgIntegrator.getInstance().create(serviceIntegOrg);					
					}
					catch(Exception e)
					{
						LOGGER.log(Level.SEVERE,"Error occured while Bundle Org Creation",e);
						// Wrapping the error as BundleOrgCreationException routes it to the catch
						// that deletes public DB entries and closes the service org.
						throw new BundleOrgCreationException(e);
					}
					LOGGER.log(Level.SEVERE,"Org ID - {0} , Zuid - {1} , Space ID - {2} ",new Object[]{orgId,zuid,spaceId});
					// Associates the new org with the space as the "creator" app account under the
					// admin ZUID, then clears the caches again because the association changes
					// what they would return.
					if(spaceId != null)
					{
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
				else
				{
					// The standalone path sets USER_NAME on MyUsers rows matched by the ROLE
					// criteria, in the persistence for orgId, which is still the space id here.
					UpdateQuery updateQuery = new UpdateQueryImpl("MyUsers");
					updateQuery.setCriteria(ZCCriteria.get(Column.getColumn("MyUsers","ROLE") ,1,0));
					updateQuery.setUpdateColumn("USER_NAME", portalName);
					AppCreatorUtil.getPersistence(orgId).update(updateQuery);
					
				}
				LOGGER.log(Level.SEVERE, "Success Setup Account - Email {0,e} ZUID {1}",new Object[]{user.getPrimaryEmail(), user.getZUID()});
				return new WriteResourceObject(uri,orgId);
			}
			else
			{
				LOGGER.log(Level.SEVERE,"Error occured while Changing Creator User Name ");
				ICRESTCustomException.throwGeneralError();
			}
		}
		catch(WorkspaceNameChangeException | BundleOrgCreationException e)
		{
			LOGGER.log(Level.SEVERE,"Error occured while Creating Org",e);
			SignupUtil.deletePublicDBEntries(spaceId);
			try
			{
				SpaceUtil.closeServiceOrg(spaceId);
			}
			catch(Exception exception)
			{
				LOGGER.log(Level.SEVERE,"Error while closing Service Org",exception);
			}
			ICRESTCustomException.throwGeneralError();
		}
		catch (PublicDBException e)
		{
			LOGGER.log(Level.SEVERE,"Error occured while Creating Org",e);
			SignupUtil.deletePublicDBEntries(spaceId);
			ICRESTCustomException.throwGeneralError();
		}
		catch(ICRESTException e)
		{
			throw e;
		}
		catch (Exception e)
		{
			LOGGER.log(Level.SEVERE,"Error occured while Creating Org",e);
			ICRESTCustomException.throwGeneralError();
		}
		return null;
	}




	@Override
	public WriteResourceObject update(ICRESTUri uri, String orgId, ResourceObject resourceObject) throws ICRESTException {
		
		try
		{	
			
			CreatorUser user = CreatorIAMUtil.getCurrentUser();
			MetaManagerBeanImpl.getInstance();
			ZCAccountUsers zcAccountUsers = ZCAccountUsers.getInstance();
			// Updates are limited to super admins, which is stricter than the fetch of locations,
			// where account administrators are also allowed.
			if (!(zcAccountUsers.isSuperAdmin(user.getZUID(), true))) {
				ICRESTException icrestException = new ICRESTException(ICRESTErrorCode.UNSUPPORTED_OPERATION);
				icrestException.setCustomErrorCode("841");
				icrestException.setCustomErrorMessage("You are not authorized to perform this operation.");
				throw icrestException;
			}
			// Collects failures per field instead of aborting, so each field succeeds or fails on
			// its own; for example, a failed display_name gives {"display_name":"failed"} while
			// locations and portal are still applied.
			JSONObject message = new JSONObject();

			if(resourceObject.has(LOCATIONS))
			{
				JSONObject locationJsonObject = (JSONObject)resourceObject.get(LOCATIONS);
				try
				{
					// Each update sends a fresh OrganizationBean that carries only the org id and
					// the one field being changed.
					OrganizationBean organization = new OrganizationBean();
					organization.setLocation(locationJsonObject);
					organization.setOrgId(orgId);
					OrganizationIntegrator organizationIntegrator = OrganizationIntegrator.getInstance();
					organizationIntegrator.update(organization);
				}
				catch(Exception e)
				{
					LOGGER.log(Level.SEVERE,"Error occured while updating Locations ",e);
					message.put(LOCATIONS,"failed");
				}
			}
			if(resourceObject.has(DISPLAY_NAME))
			{
				try
				{
					String displayName = (String)resourceObject.get(DISPLAY_NAME);
					OrganizationBean organization = new OrganizationBean();
					organization.setDisplayName(displayName);
					organization.setOrgId(orgId);
					OrganizationIntegrator organizationIntegrator = OrganizationIntegrator.getInstance();
					organizationIntegrator.update(organization);
				}
				catch(Exception e)
				{
					LOGGER.log(Level.SEVERE,"Error occured while updating display_name ",e);
					message.put(DISPLAY_NAME,"failed");
				}
			}
			if(resourceObject.has(USER_NAME))
			{
				try
				{
					String portalName = (String)resourceObject.get(USER_NAME);
					Long zuid = user.getZUID();
					String spaceId = ZohoOneAPIUtil.getCreatorServiceOrgId(orgId);

					// The portal rename is refused when checkIsScreenNamePresent reports the name,
					// or when changeUserName fails; the failure is reported under the key
					// "portal", not user_name.
					if(!CreatorIAMUtil.checkIsScreenNamePresent(portalName,user,true) && AppCreatorUtil.changeUserName(String.valueOf(zuid),spaceId,portalName))
					{
						// Mirrors the new name into this user's MyUsers row in the space's
						// persistence; if no row exists the write is skipped, but the caches are
						// still cleared.
						Persistence pers = AppCreatorUtil.getPersistence(spaceId);
						Criteria crit = ZCCriteria.get(new Column("MyUsers", "ZUID"), zuid, 0);
						DataObject dobj =  pers.get("MyUsers", crit);
						Row row = dobj.getRow("MyUsers");
						if(row != null)
						{
							row.set("USER_NAME",portalName);
							dobj.updateRow(row);
							pers.update(dobj);
						}
						SpaceUtil.clearCache(zuid);
						SpaceUtil.clearCache(Long.valueOf(spaceId));
					}
					else
					{
						message.put("portal","failed");
					}
				}
				catch(Exception e)
				{
					LOGGER.log(Level.SEVERE,"Error occured while updating portal ",e);
					message.put("portal","failed");
				}
			}
			// The message is always set, so a fully successful update returns "{}".
			uri.getRESTRepresentation().setMessage(message.toString());
			return new WriteResourceObject(uri,orgId);

			
			
		}
		catch(ICRESTException e)
		{
			// Only the permission rejection above can arrive here as an ICRESTException, because
			// every field-level error is caught and recorded in the message.
			throw e;
		}
		catch (Exception e)
		{
			LOGGER.log(Level.SEVERE,"Error occured while updating OrgDetails ",e);
			ICRESTCustomException.throwGeneralError();

		}




		return null;
	}
	
	/**
	 * Checks each restricted term as a case-sensitive substring and returns true at the first
	 * match; portalName must be non-null, since contains is called on it.
	 */
	public static boolean containsRestrictedTerms(String portalName){
		for(String restrictedPortalName:RESTRICTED_PORTAL_NAME_TERMS){
			if(portalName.contains(restrictedPortalName)){
				return true;
			}
		}
		return false;
	}


}
