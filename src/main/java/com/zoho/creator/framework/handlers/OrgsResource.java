/*
 * Serves an organisation REST resource. authorize vets requests for several resource names read
 * from the URI, not only "Orgs", while fetch, create and update read, sign up and edit an org.
 * authorize first requires a logged-in user and blocks some resources for accounts where
 * isZohoOneAssociatedC6Account holds. For resources other than Orgs on reserved URLs it then
 * requires an active user who is an admin, a developer of the named app, or on a shared-user
 * resource, and adds per-method checks for WebApps. create runs signup, names the workspace and
 * links an org, rolling back public DB entries on failure; update applies each field independently
 * and reports per-field failures in a JSON message.
 */
package com.zoho.creator.framework.handlers;

import com.adventnet.appcreator.util.AppCreatorUtil;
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
import com.zoho.creator.authorization.user.CreatorUser;
import com.zoho.creator.authorization.util.CreatorIAMUtil;
import com.zoho.creator.authorization.util.ShareSettingsUtil;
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
import com.zoho.creator.pricing.meta.CreatorPlan;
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
import com.zoho.iam.rest.ICRESTConstants;
import com.zoho.iam.rest.ICRESTResourceHandler;
import com.zoho.iam.rest.ICRESTUri;
import com.zoho.iam.rest.exception.ICRESTErrorCode;
import com.zoho.iam.rest.exception.ICRESTException;
import com.zoho.iam.rest.representation.DefaultResourceObject;
import com.zoho.iam.rest.representation.ICRESTRepresentation;
import com.zoho.iam.rest.representation.ResourceObject;
import com.zoho.iam.rest.representation.WriteResourceObject;
import com.zoho.zohoone.ZohoOneAPIUtil;
import com.zoho.zohoone.ZohoOneUtil;
import com.zoho.zohoone.vo.ZohoOneOrg;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONObject;

/**
 * The current resource name from the URI decides which rules apply, so the constant lists below
 * steer what each kind of user may reach.
 */
public class OrgsResource extends ICRESTResourceHandler {
	private static final Logger LOGGER = Logger.getLogger(OrgsResource.class.getName());
	
	/**
	 * Public keys for request and response fields; ORGS, PLAN and the rest are readable from
	 * outside this class.
	 */
	public static final String ORGS = "orgs";
	public static final String DISPLAY_NAME = "display_name";
	public static final String USER_NAME = "user_name";
	public static final String PHONE = "phone";
	public static final String PLAN = "plan";
	public static final String REDIRECT_URL = "redirect_url";
	public static final String ZMC = "zmc";
	public static final String REF_VALUE = "ref_value";
	public static final String COMPLIMENTARY_PLAN_ID = "complimentary_plan_id";
	private static final String PARAM_APP_NAME = "app_name";
	private static final String PARAM_NEW_APP_NAME = "new_app_name";
	public static final String LOCATIONS = "locations";
	public static final String IS_GAPPS_USER = "is_gapps_user";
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
	private static final String ROLE = "role";
	private static final String EXPERIENCE = "experience";
	private static final String REQUIREMENT = "requirement";

	/**
	 * containsRestrictedTerms matches these against a lowercased name, so every entry must itself
	 * stay lowercase to ever match.
	 */
	private static final List<String> RESTRICTED_PORTAL_NAME_TERMS = Arrays.asList("zoho", "google", "microsoft", "apple", "yahoo");
	/**
	 * Resources a non-admin active user may reach without being an app developer;
	 * EnvironmentPermissionUtil.isSharedUserAccessibleResource can widen this set in authorize.
	 */
	private static final List<String> SHARED_USER_ACCESS_RESOURCES = Arrays.asList(WEBAPPS_RESOURCE, "UserDetails", "SharedFlows", "CreatorApps");

	/**
	 * A non-admin reaches these only as a developer of the app named in the request; each resource
	 * names that app differently, as the switch in authorize shows.
	 */
	private static final List<String> DEVELOPER_ACCESS_RESOURCES = Arrays.asList(LOGS_RESOURCE, SIGNED_APPS_RESOURCE, SDK_APPS_RESOURCE);

	/**
	 * Refused with custom code 603, whatever the method, when the space satisfies
	 * isZohoOneAssociatedC6Account.
	 */
	private static final List<String> ZOHO_ONE_ASSOCIATED_RESTRICTED_RESOURCES = Arrays.asList("SharedFlows", "SharedAnalyticsWorkspaces");
	
	/**
	 * A denial is an ICRESTException with a custom code; any other exception from the lookups is
	 * logged and becomes a general error, so a failed lookup also ends in refusal. The method
	 * returns normally only after every check passes and access details are logged.
	 */
	public void authorize(ICRESTUri uri, ICRESTConstants.Method method, ICRESTRepresentation rr) throws ICRESTException {
		String currentResourceName = uri.getRMD().getResourceName();
		LOGGER.log(Level.SEVERE, "Resource name from OrgsResource :: {0}", uri.getRMD().getResourceName());
		try{
			ICRESTCommonUtil.appendBuilderNumber(uri);
			CreatorUser user = CreatorIAMUtil.getCurrentUser();
			// Without a current user there is no zuid for any later check, so the request is
			// refused here with code 544 before any lookup.
			if(user == null) {
				//permission denied to create application
				ICRESTException unauthorizedExp = new ICRESTException(ICRESTErrorCode.UNSUPPORTED_OPERATION);
				unauthorizedExp.setCustomErrorCode("544");
				unauthorizedExp.setCustomErrorMessage("You are not authorised to Create Application\\n.Please login in and try again.");
				throw unauthorizedExp;

			}
			Long loginUserZuid = user.getZuid();
			Long spaceId = null;
			// A failure to resolve the space is only logged; spaceId then stays null, which skips
			// the association checks below and reaches logUserAccessDetails as null.
			try {
				spaceId = AppCreatorUtil.getZohoSpaceId();
			} catch(Exception e) {
				LOGGER.log(Level.SEVERE, "Orgs Resource - Exception occurred", e);
			}

			if (spaceId != null && SpaceUtil.isZohoOneAssociatedC6Account(spaceId)) {
				// On associated accounts Users is allowed only as a GET filtered with
				// filter_user_role=alladmin. A POST, or a GET with no filter or another value, is
				// refused with 603 and a redirect URL as the message.
				if (currentResourceName.equals("Users") && (!method.equals(ICRESTConstants.Method.GET)
						|| (uri.filter("filter_user_role") == null || !uri.filter("filter_user_role").equals(ALL_ADMIN)))) {
					ICRESTException unauthorizedExp = new ICRESTException(ICRESTErrorCode.UNSUPPORTED_OPERATION);
					unauthorizedExp.setCustomErrorCode("603");
					String zoRedirectURL = ZohoOneUtil.getRedirectURL(ZohoOneUtil.getCurrentZohoOneOrg().getOrgId(), "application", "ZohoCreator", null);
					unauthorizedExp.setCustomErrorMessage(zoRedirectURL);
					throw unauthorizedExp;
				}
				if (ZOHO_ONE_ASSOCIATED_RESTRICTED_RESOURCES.contains(currentResourceName)) {
					ICRESTException unauthorizedExp = new ICRESTException(ICRESTErrorCode.UNSUPPORTED_OPERATION);
					unauthorizedExp.setCustomErrorCode("603");
					throw unauthorizedExp;
				}
			}
			HttpServletRequest request = SecurityUtil.getCurrentRequest();
			// The Orgs resource itself and URLs SpaceUtil reports as space-unreserved skip every
			// user-level and per-method check below.
			if(!currentResourceName.equals(ORGS_RESOURCE) && !SpaceUtil.isSpaceUnreservedURL(request)){
				MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
				ZCAccountUsers zcAccountUsers = ZCAccountUsers.getInstance();
				Long loginUserId = zcAccountUsers.getUserIdFromZuid(loginUserZuid);
				boolean isUserActive = zcAccountUsers.isUserActive(loginUserZuid);
				// Admin means super admin, checked by zuid, or account administrator, checked by
				// the internal user id resolved from that zuid.
				boolean isAdminUser = zcAccountUsers.isSuperAdmin(loginUserZuid, true) || zcAccountUsers.isAccountAdministrator(loginUserId);
				
				boolean isDeveloper = false;
				uri.filter("filter_apps");
				boolean isSharedUser_AccessibleResource =  SHARED_USER_ACCESS_RESOURCES.contains(currentResourceName)||EnvironmentPermissionUtil.isSharedUserAccessibleResource(currentResourceName);
				// The developer lookup runs only for non-admins on developer resources; in every
				// other case isDeveloper stays false.
				if(!isAdminUser && DEVELOPER_ACCESS_RESOURCES.contains(currentResourceName)) {
					
					ZCApplication zcApp = null;
					String appLinkName = null;
					Long appId = null;
					
					// Logs names the app by the resource id, SignedApps by the numeric
					// filter_app_id and SDKApps by filter_app_link_name. A missing or non-numeric
					// filter_app_id makes parseLong throw, which the outer catch turns into a
					// general error.
					switch(currentResourceName) {
						case LOGS_RESOURCE :
								appLinkName = (String) uri.getResourceIdentifer();
								break;
						case SIGNED_APPS_RESOURCE :
								appId = Long.parseLong(uri.filter(FILTER_APP_ID));
								break;
						case SDK_APPS_RESOURCE :	
								appLinkName = uri.filter(FILTER_APP_LINK_NAME);
								break;
					}
					
					if(appLinkName != null) {
						zcApp = mmb.getApplication(appLinkName);
					} else if(appId != null) {
						zcApp = mmb.getApplication(appId);
					}
					// When no app resolves, isDeveloper stays false and the user is refused below
					// unless the resource is open to shared users.
					if(zcApp != null) {
						ZCAppResource zcAppResource = mmb.getResource(zcApp.getApplicationId());
						isDeveloper = zcAccountUsers.isUserActive(loginUserZuid) && zcAppResource.isDeveloper(zcAccountUsers.getUserIdFromZuid(loginUserZuid));
					}
				} 
				// Inactive users are always refused with 601. Active non-admins pass only as
				// developers of the resolved app or on a shared-user resource; for example, an
				// active non-admin who develops the app named in a Logs request is let through.
				if (!isUserActive || (!isAdminUser && !isDeveloper && !isSharedUser_AccessibleResource)) {
					ICRESTException unauthExp = new ICRESTException(ICRESTErrorCode.UNSUPPORTED_OPERATION);
					unauthExp.setCustomErrorCode("601");
					unauthExp.setCustomErrorMessage("UnAuthorized to access this section!");
					throw unauthExp;
				}
				
				// These per-method WebApps checks run after the role check and can only narrow
				// access further.
				if (method.equals(ICRESTConstants.Method.POST)) {
					if (WEBAPPS_RESOURCE.equals(currentResourceName)) {
						List<ResourceObject> resourceObjectList = rr.getResourceObjects();
						if (resourceObjectList != null && !resourceObjectList.isEmpty()) {
							// A body carrying new_app_name means duplicating the app named by
							// app_name; without it the request is a plain create and appName stays
							// null. Only the first resource object is inspected.
							boolean isCreateAppFlow = true;
							String appName = null;
							ResourceObject resourceObj = resourceObjectList.get(0);
							if (resourceObj.has(PARAM_NEW_APP_NAME)) {
								isCreateAppFlow = false;
								appName = (String) resourceObj.get(PARAM_APP_NAME);
							}
							// One permission check serves both flows; the flag only picks the
							// error, 536 for create and 530 for duplicate.
							if(!DashboardApiUtil.permissionCheck(String.valueOf(loginUserZuid), appName, isCreateAppFlow, null)) {
								if (isCreateAppFlow) {
									// create app permission denied
									ICRESTException createPermExp = new ICRESTException(ICRESTErrorCode.UNSUPPORTED_OPERATION);
									createPermExp.setCustomErrorCode("536");
									createPermExp.setCustomErrorMessage("Permission Denied To Create Application");
									throw createPermExp;
								} else {
									// duplicate app permission denied
									ICRESTException dupPermExp = new ICRESTException(ICRESTErrorCode.UNSUPPORTED_OPERATION);
									dupPermExp.setCustomErrorCode("530");
									dupPermExp.setCustomErrorMessage("Permission Denied To Duplicate Application");
									throw dupPermExp;
								}
							}
						}
					}
				} else if(method.equals(ICRESTConstants.Method.DELETE)){
					if (WEBAPPS_RESOURCE.equals(currentResourceName)) {
						// DELETE names the app by link name in the resource id, and the permission
						// check then uses its numeric application id.
						ZCApplication zcApp = mmb.getApplication((String) uri.getResourceIdentifer());
						if (!DashboardApiUtil.isPermittedToDeleteApp(zcApp.getApplicationId(), loginUserZuid)) {
							// delete app permission denied
							ICRESTException permissionError = new ICRESTException(ICRESTErrorCode.UNSUPPORTED_OPERATION);
							permissionError.setCustomErrorCode("535");
							permissionError.setCustomErrorMessage("Permission Denied To Delete Application");
							throw permissionError;
						}
					}
				} else if (method.equals(ICRESTConstants.Method.PATCH)) {
					if (WEBAPPS_RESOURCE.equals(currentResourceName)) {

						// PATCH takes a numeric app id; for environment-enabled apps the
						// development app's id is used instead, and the caller must be an
						// administrator or developer of that app or gets 841.
						Long appId = Long.valueOf(uri.getResourceIdentifer().toString());
						appId = EnvironmentUtil.isEnvironmentEnabledForApp(appId)
								 ? EnvironmentUtil.getDevelopmentAppID(appId) 
								: appId;
						ZCApplication application = MetaManagerBeanImpl.getInstance().getApplication(appId);

						ZCAppResource zcresource = MetaManagerBeanImpl.getInstance().getResource(application.getApplicationId());
						if (!zcresource.isAdministratorOrDeveloper(loginUserId)) {
							ICRESTException permissionError = new ICRESTException(ICRESTErrorCode.UNSUPPORTED_OPERATION);
							permissionError.setCustomErrorCode("841");
							permissionError.setCustomErrorMessage("UnAuthorized to access this section!");
							throw permissionError;
						}
					}
				} else if(method.equals(ICRESTConstants.Method.GET)) {
					// The appSummaryDetails include runs the same development-app resolution and
					// role check as PATCH.
					if(WEBAPPS_RESOURCE.equals(currentResourceName) && uri.getIncludes()!=null && uri.getIncludes().contains(APP_SUMMARY_DETAILS)) {
						Long appId = Long.valueOf(uri.getResourceIdentifer().toString());
						appId = EnvironmentUtil.isEnvironmentEnabledForApp(appId) ? EnvironmentUtil.getDevelopmentAppID(appId) : appId;
						ZCApplication application = MetaManagerBeanImpl.getInstance().getApplication(appId);

						ZCAppResource zcresource = MetaManagerBeanImpl.getInstance().getResource(application.getApplicationId());
						if (!zcresource.isAdministratorOrDeveloper(loginUserId)) {
							ICRESTException permissionError = new ICRESTException(ICRESTErrorCode.UNSUPPORTED_OPERATION);
							permissionError.setCustomErrorCode("841");
							permissionError.setCustomErrorMessage("UnAuthorized to access this section!");
							throw permissionError;
						}
					} else if (WEBAPPS_RESOURCE.equals(currentResourceName) && uri.getIncludes() != null && uri.getIncludes().contains(INSTALLED_APPS) && !isAdminUser) {
						ICRESTException permissionError = new ICRESTException(ICRESTErrorCode.UNSUPPORTED_OPERATION);
						permissionError.setCustomErrorCode("841");
						permissionError.setCustomErrorMessage("UnAuthorized to access this section!");
						throw permissionError;
					} 
				} 
			}
			ShareSettingsUtil.logUserAccessDetails(spaceId);
		}catch(ICRESTException iex){
			LOGGER.log(Level.SEVERE, "ICRESTException occured in OrgsResource ",iex); 
			LOGGER.log(Level.SEVERE, "Exception occured in OrgsResource :: ResourceName :: {0}  - {1}",new Object[]{currentResourceName, iex});
			throw iex;
		} catch (Exception ex) {
			LOGGER.log(Level.SEVERE, "Exception occured in OrgsResource ",ex);
			LOGGER.log(Level.SEVERE, "Exception occured in OrgsResource :: ResourceName :: {0}  - {1}",new Object[]{currentResourceName, ex});
			ICRESTCustomException.throwGeneralError();
		}
	}
	@Override
	public ResourceObject fetch(ICRESTUri uri, String orgId) throws ICRESTException {
		JSONObject resultJSON = new JSONObject();
		try {
			List<String> includes=uri.getIncludes();
			OrganizationIntegrator organizationIntegrator=OrganizationIntegrator.getInstance();
			if(includes!=null && !includes.isEmpty()){
				if (includes.contains(LOCATIONS)) {
					CreatorUser user = CreatorIAMUtil.getCurrentUser();
					MetaManagerBeanImpl.getInstance();
					// Unlike authorize, account-admin is checked here by primary email; anyone not
					// super admin or account admin gets 841.
					if(!ZCAccountUsers.getInstance().isSuperAdmin(user.getZuid(), true) && !ZCAccountUsers.getInstance().isAccountAdministrator(user.getPrimaryEmail())) {
						ICRESTException icrestException=new ICRESTException(ICRESTErrorCode.UNSUPPORTED_OPERATION);
						icrestException.setCustomErrorCode("841");
						icrestException.setCustomErrorMessage("You are not authorized to perform this operation.");
						throw icrestException;
					}
					String spaceId = null;
					// For associated accounts every location field is blank and the display name
					// comes from the associated org, with orgId used directly as the space id.
					// Otherwise the full org JSON is fetched and the space id is resolved from
					// orgId.
					if(SpaceUtil.isZohoOneAssociatedC6Account(Long.valueOf(orgId))) {
						JSONObject locationJson = new JSONObject();
						locationJson.put("street_address", "");
						locationJson.put("location_name", "");
						locationJson.put("city", "");
						locationJson.put("phone", "");
						locationJson.put("timezone", "");
						locationJson.put("language", "");
						locationJson.put("state", "");
						locationJson.put("postal_code", "");
						locationJson.put("country", "");
						resultJSON.put("locations", locationJson);
						resultJSON.put("org_id", orgId);
						ZohoOneOrg zoOrg = ZohoOneAPIUtil.getZohoOneOrg(AccountsConstants.ServiceOrgType.CREATOR.getType(), Long.valueOf(orgId));
						resultJSON.put(DISPLAY_NAME, (Object) zoOrg.getProperty(DISPLAY_NAME));
						spaceId = orgId;
					} else {
						OrganizationBean organization=organizationIntegrator.fetch(orgId, true);
						resultJSON = organization.getCompleteJSON();
						spaceId = com.zoho.creator.zohooneapi.ZohoOneAPIUtil.getCreatorServiceOrgId(orgId);
					}
					// user_name is the space's screen name, the same portal name that create and
					// update set.
					String userName = SpaceUtil.getScreenNameFromZid(spaceId);
					resultJSON.put("user_name", userName);
					
					// Logo and favicon are looked up by orgId as a ZBSMSORG service org, and their
					// URL fields are added only when the image exists.
					boolean logoExists = IAMProxy.getInstance().getServiceOrgAPI().isServiceOrgLogoExist(AccountsConstants.OrgType.ZBSMSORG.getType(), Long.valueOf(orgId));
					resultJSON.put("logo_exists", logoExists);
					if(logoExists) {
						resultJSON.put("logo_url", OrgsLogoResource.getLogoSourceURL(orgId));
					}
					boolean faviconExists = IAMProxy.getInstance().getServiceOrgAPI().isServiceOrgFaviconExist(AccountsConstants.OrgType.ZBSMSORG.getType(), Long.valueOf(orgId));
					resultJSON.put("favicon_exists", faviconExists);
					if(faviconExists) {
						resultJSON.put("favicon_url", OrgsFavIconResource.getFaviconSourceURL(orgId));
					}
				} else if(includes.contains(INCLUDE_PRODUCT_TOUR)) {
					resultJSON = new JSONObject();
					// Any earlier result is replaced, so the response carries only
					// tour_seen_status for the current space.
					resultJSON.put(TOUR_SEEN_STATUS, NewLiveFeaturesCql.getFeatureStatus(AppCreatorUtil.getZohoSpaceId() , 3));
				}
			} else {
			 	OrganizationBean organization=organizationIntegrator.fetch(orgId, false);
			 	resultJSON = organization.getBasicJSON();
			}
		} catch (ICRESTException e) {
			throw e;
		} catch(Exception e) {
			LOGGER.log(Level.SEVERE, "Error occured while fetching OrgDetails ", e);
			ICRESTCustomException.throwGeneralError();
		}
		return new DefaultResourceObject(resultJSON);
	}

	/**
	 * Signs up the current user, names the workspace and links an org, returning the org id.
	 * spaceId sits outside the try so the rollback catches can delete public DB entries for it. A
	 * supplied user_name must be non-numeric and free of restricted terms; without one the name is
	 * generated after signup.
	 */
	@SuppressWarnings("deprecation")
	@Override
	public WriteResourceObject create(ICRESTUri uri, ResourceObject resourceObject) throws ICRESTException {
		Long spaceId = null;
		CreatorUser user = null;
		try {
			SignupInfo signupInfo = new SignupInfo(Service.CREATOR);
			String portalName = null;
			boolean isAutoGeneratedPortalName = false;
			if (Boolean.valueOf(resourceObject.has(USER_NAME))) {
				portalName = (String) resourceObject.get(USER_NAME);
				// A purely numeric portal name is refused with a general error, not a specific
				// code.
				if(StringUtils.isNumeric(portalName)) {
				  ICRESTCustomException.throwGeneralError();
				}
				if(containsRestrictedTerms(portalName)) {
				  ICRESTException icrestException = new ICRESTException(ICRESTErrorCode.UNSUPPORTED_OPERATION);
				  icrestException.setCustomErrorCode("871");
				  icrestException.setCustomErrorMessage("Portal Name contains restricted terms");
				  throw icrestException;
				}
			} else {
				isAutoGeneratedPortalName = true;
			}
			signupInfo.setGAppsUser(false);
			signupInfo.setRemoteIPAddress(SecurityUtil.getCurrentRequest().getRemoteAddr());

			// The plan is the default bundle plan, replaced by getIntitialPlan when plan is sent,
			// then by the complimentary branch. That branch resets to the default and switches to
			// the complimentary plan's base plan only if the id maps to a known one, so plan plus
			// an unknown complimentary id ends on the default plan.
			Integer defaultPlanNo = AccountProfile.getDefaultBundlePlanNo();
			Boolean isComplimentaryPlan = Boolean.FALSE;
			Integer noOfTrialDaysForComplimentaryPlan = null;
			LOGGER.log(Level.SEVERE, "Default Plan Number {0} ", new Object[]{defaultPlanNo});
			Integer finalPlanNo = null;
			finalPlanNo = defaultPlanNo;
			if (resourceObject.has(PLAN)) {
				String passedPlan = (String) resourceObject.get(PLAN);
				LOGGER.log(Level.SEVERE, "Passed Plan Number {0} ", new Object[]{passedPlan});
				finalPlanNo = SignupUtil.getIntitialPlan(passedPlan);
			}
			if(resourceObject.has(COMPLIMENTARY_PLAN_ID)) {
				// The cast needs complimentary_plan_id to arrive as an integer; another type
				// throws and ends in a general error.
				int planType = (Integer)resourceObject.get(COMPLIMENTARY_PLAN_ID);
				LOGGER.log(Level.SEVERE, "Complimentary Plan planType {0} ", new Object[]{planType});
				finalPlanNo = AccountProfile.getDefaultBundlePlanNo();
				PricingUtil.ComplimentaryPlan complimentaryPlan = PricingUtil.ComplimentaryPlan.getComplementaryPlan(planType);
				if(complimentaryPlan != null) { 
					noOfTrialDaysForComplimentaryPlan = complimentaryPlan.getExpiryInDays();
					LOGGER.log(Level.SEVERE, "Complimentary Plan Trial Days {0} ", new Object[]{noOfTrialDaysForComplimentaryPlan});
					isComplimentaryPlan = Boolean.TRUE;
					finalPlanNo = complimentaryPlan.getbasePlanId();
				}
			}
			String finalPlanString = String.valueOf(finalPlanNo);
			signupInfo.setPlan(finalPlanString);
			signupInfo.setPlanNo(finalPlanNo);
			LOGGER.log(Level.SEVERE, "Final Plan Number {0} & Plan String {1} ", new Object[]{finalPlanNo, finalPlanString});

			// The signup counts as a GApps user if the session says so or the body sets
			// is_gapps_user, overriding the false set earlier.
			Boolean isGUser = GAppsIntegrationUtil.isGAppsUser();
			boolean isGAppsUser = false;
			if (resourceObject.has(IS_GAPPS_USER)) {
				isGAppsUser = resourceObject.getBoolean(IS_GAPPS_USER);
			}
			boolean isGAppsUserAdmin = isGAppsUser;
			signupInfo.setGAppsUser(isGUser || isGAppsUserAdmin);
			signupInfo.setPlanNo(finalPlanNo);
			boolean isZohoCRMTracking = true;
			user = CreatorIAMUtil.getCurrentUser();
			JSONObject marketingInfoJSON = null;
			if (isZohoCRMTracking) {
				signupInfo.setZohoCRMTracking(true);
				String zmc = "";
				String signupURL = "";
				if (resourceObject.has(ZMC)) {
					zmc = (String) resourceObject.get(ZMC);
				}
				if (resourceObject.has(ZMC)) {
					zmc = (String) resourceObject.get(ZMC);
				}
				
				String refValue = (String)resourceObject.get(REF_VALUE);
				Lead lead = null;
				// A non-empty ref_value is carried into the lead; otherwise the constructor
				// without it is used. The lead's custom field data later seeds the marketing info
				// sent with the org.
				if (resourceObject.has(REF_VALUE) && refValue!=null && !refValue.isEmpty()) {
					lead = new Lead(user, finalPlanString, finalPlanString, zmc, signupURL, refValue, SecurityUtil.getCurrentRequest());
				}
				else {
					lead = new Lead(user, finalPlanString, finalPlanString, zmc, signupURL, SecurityUtil.getCurrentRequest());
				}
				
				signupInfo.setZohoMarketingCampaign(zmc);
				signupInfo.setLead(lead);
				marketingInfoJSON = lead.getCustomFieldData();
			}

			signupInfo.setC6Signup(true);
			CreatorSignupBean csbean = new CreatorSignupImpl();
			// Signup must come first, because the space id is read afterwards from the admin zuid
			// it creates.
			csbean.doSignup(signupInfo, user.getZuid());
			String displayName = (String) resourceObject.get(DISPLAY_NAME);
			String phoneNumber = null;
			if(resourceObject.has(PHONE)) {
				phoneNumber = String.valueOf(resourceObject.get(PHONE));
			}
			Long zuid = CreatorIAMUtil.getCurrentZuid();
			spaceId = SpaceUtil.getSpaceIdForAdminZuid(zuid);
			String orgId = String.valueOf(spaceId);
			// A supplied portal name must be applied by changeWorkspaceName for setup to go on;
			// generated names skip the rename. A false result falls to the else and a general
			// error. Both caches are cleared so later lookups see the new name.
			if (isAutoGeneratedPortalName || AppCreatorUtil.changeWorkspaceName(String.valueOf(zuid), String.valueOf(spaceId), portalName)) {
				SpaceUtil.clearCache(zuid);
				SpaceUtil.clearCache(spaceId);
				// Spaces that are not standalone get a service-integrated org; standalone spaces
				// keep the space id as the org id and only update MyUsers.
				if (!SpaceUtil.isStandAloneC6(spaceId)) {
					if (isAutoGeneratedPortalName) {
						// A generated name starts from the space's current screen name, which is
						// rebuilt and then checked by checkAndRenamePortalNameNew; a supplied name
						// only goes through that check.
						portalName = SpaceUtil.getScreenNameFromZid(spaceId);
						portalName = SignupUtil.reconstructPortalName(portalName);
						portalName = SignupUtil.checkAndRenamePortalNameNew(portalName);
					} else {
						portalName = SignupUtil.checkAndRenamePortalNameNew(portalName);
					}
					ServiceIntegOrgBean serviceIntegOrg = new ServiceIntegOrgBean();
					serviceIntegOrg.setDisplayName(displayName);
					serviceIntegOrg.setPortalName(portalName);
					if(phoneNumber != null) {
						serviceIntegOrg.setPhone(phoneNumber);	
					}
					// push_enabled is true only when the lead produced non-empty data; a missing
					// or empty object gets false. role, experience and requirement then map onto
					// Title, Product_Volume and Requirements.
					if(marketingInfoJSON == null || marketingInfoJSON.length() == 0) {
						if(marketingInfoJSON==null) {
							marketingInfoJSON = new JSONObject();
							marketingInfoJSON.put("push_enabled", false);
						} else if( marketingInfoJSON.length()==0) {
							marketingInfoJSON.put("push_enabled", false);
						}
					} else {
						marketingInfoJSON.put("push_enabled", true);
					}
					if(resourceObject.has(ROLE)) {
						marketingInfoJSON.put("Title", resourceObject.get(ROLE));
					}
					if(resourceObject.has(EXPERIENCE)) {
						marketingInfoJSON.put("Product_Volume", resourceObject.get(EXPERIENCE));
					}
					if(resourceObject.has(REQUIREMENT)) {
						marketingInfoJSON.put("Requirements", resourceObject.get(REQUIREMENT));
					}

					serviceIntegOrg.setMarketingInfoJSON(marketingInfoJSON);
					LOGGER.log( Level.INFO, "marketingInfoJSON value = {0}",marketingInfoJSON);
					String bundlePlanId = "";
					// A bundle plan maps to its own bundle plan id; any other plan uses the bundle
					// id of PROFESSIONAL_V7_TRIAL.
					if (AccountProfile.isBundlePlan(finalPlanNo)) {
						bundlePlanId = String.valueOf(AccountProfile.getBundlePlanId(finalPlanNo));
						LOGGER.log( Level.SEVERE, "BUNDLE ORG PLANID planNo : {0}",finalPlanNo);
					} else {
						bundlePlanId = String.valueOf(AccountProfile.getBundlePlanId(CreatorPlan.PROFESSIONAL_V7_TRIAL.getPlanNo()));
					}
					serviceIntegOrg.setPlanId(bundlePlanId);
					// Trial days are set only for a recognised complimentary plan.
					if (isComplimentaryPlan) {
					serviceIntegOrg.setNoOfTrialDays(noOfTrialDaysForComplimentaryPlan);
				}
					LOGGER.log( Level.SEVERE, "BUNDLE ORG PLANID : {0}",serviceIntegOrg.getPlanId());
					try{
						// Any failure here is wrapped as BundleOrgCreationException, whose catch
						// deletes public DB entries and closes the service org.
						orgId=ServiceIntegOrgIntegrator.getInstance().create(serviceIntegOrg);
					}
					catch (Exception e) {
						LOGGER.log(Level.SEVERE, "Error occured while Bundle Org Creation", e);
						throw new BundleOrgCreationException(e);
					}

					LOGGER.log( Level.SEVERE, "Org ID - {0} , Zuid - {1} , Space ID - {2} ", new Object[]{orgId, zuid, spaceId});
					
					// The creator app account is associated with the new org, then both caches are
					// cleared again since the association changed.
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
				} else {
					if (!isAutoGeneratedPortalName) {
						// A standalone space with a supplied name writes it to USER_NAME on the
						// MyUsers rows selected by the ROLE criterion, in the space's own
						// persistence.
						UpdateQuery updateQuery = new UpdateQueryImpl("MyUsers");
						updateQuery.setCriteria(ZCCriteria.get(Column.getColumn("MyUsers","ROLE"), 1, 0));
						updateQuery.setUpdateColumn("USER_NAME", portalName);
						AppCreatorUtil.getPersistence(orgId).update(updateQuery);
					}
				}
				LOGGER.log(Level.SEVERE, "Success Setup Account - Email {0,e} ZUID {1}", new Object[]{user.getPrimaryEmail(), user.getZuid()});
				// The org id returned is the one ServiceIntegOrgIntegrator created, or the space
				// id for standalone spaces.
				return new WriteResourceObject(uri, orgId);
			}
			else {
				LOGGER.log(Level.SEVERE, "Error occured while Changing Creator User Name ");
				ICRESTCustomException.throwGeneralError();
			}
		} catch (WorkspaceNameChangeException | BundleOrgCreationException e) {
			LOGGER.log(Level.SEVERE, "Error occured while Creating Org",e);
			SignupUtil.deletePublicDBEntries(spaceId);
			try {
				SpaceUtil.closeServiceOrg(spaceId);
			}
			catch (Exception exception) {
				LOGGER.log(Level.SEVERE, "Error while closing Service Org",exception);
			}
			ICRESTCustomException.throwGeneralError();
		} catch (PublicDBException e) {
			LOGGER.log(Level.SEVERE, "Error occured while Creating Org",e);
			SignupUtil.deletePublicDBEntries(spaceId);
			ICRESTCustomException.throwGeneralError();
		} catch (ICRESTException e) {
			throw e;
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, "Error occured while Creating Org",e);
			ICRESTCustomException.throwGeneralError();
		}
		return null;
	}

	/**
	 * Only super admins may update, others get 841. locations, display_name and user_name are each
	 * applied in their own try, so one failure does not stop the rest; each is recorded as failed
	 * (user_name under portal) in the message set on the REST representation, and the org id is
	 * returned even then.
	 */
	@Override
	public WriteResourceObject update(ICRESTUri uri, String orgId, ResourceObject resourceObject) throws ICRESTException {
		try {
			CreatorUser user=CreatorIAMUtil.getCurrentUser();
			MetaManagerBeanImpl.getInstance();
			boolean isWorkspaceAdmin = ZCAccountUsers.getInstance().isSuperAdmin(user.getZuid(), true);
			if(!isWorkspaceAdmin) {
				ICRESTException icrestException=new ICRESTException(ICRESTErrorCode.UNSUPPORTED_OPERATION);
				icrestException.setCustomErrorCode("841");
				icrestException.setCustomErrorMessage("You are not authorized to perform this operation.");
				throw icrestException;
			}
			JSONObject message = new JSONObject();
			if (resourceObject.has(LOCATIONS)) {
				JSONObject locationJsonObject = (JSONObject) resourceObject.get(LOCATIONS);
				try {
					OrganizationBean organization=new OrganizationBean();
					organization.setLocation(locationJsonObject);
					organization.setOrgId(orgId);
					OrganizationIntegrator organizationIntegrator=OrganizationIntegrator.getInstance();
					organizationIntegrator.update(organization);
				}
				catch (Exception e) {
					LOGGER.log(Level.SEVERE, "Error occured while updating Locations ", e);
					message.put(LOCATIONS, "failed");
				}
			} if (resourceObject.has(DISPLAY_NAME)) {
				try{
					String displayName = (String) resourceObject.get(DISPLAY_NAME);
					OrganizationBean organization = new OrganizationBean();
					organization.setDisplayName(displayName);
					organization.setOrgId(orgId);
					OrganizationIntegrator organizationIntegrator = OrganizationIntegrator.getInstance();
					organizationIntegrator.update(organization);
				}
				catch (Exception e) {
					LOGGER.log(Level.SEVERE, "Error occured while updating display_name ", e);
					message.put(DISPLAY_NAME, "failed");
				}
			} if(resourceObject.has(USER_NAME)) {
				try {
				String portalName = (String) resourceObject.get(USER_NAME);
				Long zuid = user.getZuid();
				// The space id is found as in fetch: orgId itself for associated accounts,
				// otherwise the service org lookup.
				String spaceId = SpaceUtil.isZohoOneAssociatedC6Account(Long.valueOf(orgId)) ? orgId : com.zoho.creator.zohooneapi.ZohoOneAPIUtil.getCreatorServiceOrgId(orgId);
				
				// The rename goes ahead only if the screen name is not taken and changeUserName
				// succeeds. The caller's MyUsers row, when present, then gets the new USER_NAME so
				// the space's data agrees, and caches are cleared; otherwise portal is marked
				// failed.
				if (!CreatorIAMUtil.checkIsScreenNamePresent(portalName, user, true) && AppCreatorUtil.changeUserName(String.valueOf(zuid), spaceId, portalName)) {
					Persistence pers = AppCreatorUtil.getPersistence(spaceId);
					Criteria crit = ZCCriteria.get(new Column("MyUsers", "ZUID"), zuid, 0);
					DataObject dobj = pers.get("MyUsers", crit);
					Row row = dobj.getRow("MyUsers");
					if(row != null) {
						row.set("USER_NAME",portalName);
						dobj.updateRow(row);
						pers.update(dobj);
					}
					SpaceUtil.clearCache(zuid);
					SpaceUtil.clearCache(Long.valueOf(spaceId));
				} else {
					message.put("portal", "failed");
				}
				}
				catch (Exception e) {
					LOGGER.log(Level.SEVERE, "Error occured while updating portal ", e);
					message.put("portal", "failed");
				}
			}
			
			uri.getRESTRepresentation().setMessage(message.toString());
			return new WriteResourceObject(uri, orgId);
			}
		catch(ICRESTException e) {
			throw e;
		}
		catch(Exception e) {
			LOGGER.log(Level.SEVERE, "Error occured while updating OrgDetails ",e);
			ICRESTCustomException.throwGeneralError();
		}
		return null;
	}
	
	/**
	 * Case-insensitive substring match: both "myzohoportal" and "MyZohoPortal" are rejected.
	 */
	public static boolean containsRestrictedTerms(String portalName) {

		// Lowercasing with Locale.ROOT keeps the result independent of the server's default
		// locale. A null portalName makes toLowerCase throw, so callers must pass a name.
		for (String restrictedPortalName : RESTRICTED_PORTAL_NAME_TERMS) {
			if (portalName.toLowerCase(Locale.ROOT).contains(restrictedPortalName)) {
				return true;
			}
		}
		return false;
	}
}
