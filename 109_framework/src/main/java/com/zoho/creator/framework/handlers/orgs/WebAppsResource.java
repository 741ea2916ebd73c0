/*
 * Serves the REST endpoints for an account's applications. fetch returns one app's profiles and
 * roles or its summary, and fetchAll lists gallery templates, a filtered set of account apps, or
 * dashboard apps merged with flows and analytics workspaces. create builds a new app or duplicates
 * one, delete removes an app after dependency checks, patch renames an app or changes its sign-in
 * options or status, and count counts installed apps. Requests with filter_status=installed are
 * handed to InstalledAppsResource. Methods keep no per-request state in fields; each call reads
 * the current user, space and org from utility classes.
 */
package com.zoho.creator.framework.handlers.orgs;

import com.adventnet.appcreator.bean.ZohoCreatorBean;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.AppScriptUtil;
import com.adventnet.appcreator.util.ConfigUtil;
import com.adventnet.appcreator.util.SpaceUtil;
import com.adventnet.iam.security.SecurityUtil;
import com.adventnet.mfw.bean.BeanUtil;
import com.adventnet.zoho.zohoone.ZohoOneCreatorUtil;
import com.zoho.creator.authorization.user.CreatorUser;
import com.zoho.creator.authorization.util.CreatorIAMUtil;
import com.zoho.creator.authz.internal.helper.AppUserHelperImpl;
import com.zoho.creator.authz.internal.processor.ApplicationAdminProcessorImpl;
import com.zoho.creator.authz.user.AppUser;
import com.zoho.creator.customapps.marketplace.handlers.SubmittableAppsExtractor;
import com.zoho.creator.dashboard.DashboardConstants;
import com.zoho.creator.developer.util.DeveloperUtil;
import com.zoho.creator.devzone.constants.DevZoneConstants;
import com.zoho.creator.devzone.util.DevZoneWebAppUtil;
import com.zoho.creator.devzone.util.DevZoneWorkspaceUtil;
import com.zoho.creator.devzone.util.WebAppsUtil;
import com.zoho.creator.edit.application.ApplicationUtil;
import com.zoho.creator.edit.util.AppSettingsUtil;
import com.zoho.creator.edit.util.EnvironmentUtil;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.entitymodel.BeanPredicate;
import com.zoho.creator.entitymodel.appcreator.App_Environment;
import com.zoho.creator.entitymodel.appcreator.Application_Connection;
import com.zoho.creator.entitymodel.appcreator.Profiles;
import com.zoho.creator.entitymodel.appcreator.Roles;
import com.zoho.creator.entitymodel.appcreator.WebApplication;
import com.zoho.creator.environment.metaobject.AppEnvironmentsMeta;
import com.zoho.creator.environment.metaobject.Environment;
import com.zoho.creator.environment.metaobject.EnvironmentAppsMeta;
import com.zoho.creator.environment.metaobject.EnvironmentsMeta;
import com.zoho.creator.environment.metaobject.ZCAdlmAppMeta;
import com.zoho.creator.framework.ICRESTCommonUtil;
import com.zoho.creator.home.dashboard.ApplicationInfo;
import com.zoho.creator.home.dashboard.DashboardApps;
import com.zoho.creator.home.util.DashboardApiUtil;
import com.zoho.creator.iengine.dto.AnalyticsActionInfo;
import com.zoho.creator.iengine.dto.FlowActionInfo;
import com.zoho.creator.iengine.integrator.service.ZohoAnalyticsIntegrator;
import com.zoho.creator.iengine.integrator.zohoflow.ZohoFlowIntegrator;
import com.zoho.creator.integration.mics.util.MICSUtil;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.MissingMetaObjectException;
import com.zoho.creator.metaobject.ZCAccount;
import com.zoho.creator.metaobject.ZCAppResource;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.authorization.CreatorOrg;
import com.zoho.creator.metaobject.authorization.OrgConstants;
import com.zoho.creator.metaobject.authorization.OrgUtil;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;
import com.zoho.creator.packages.v2.bean.SandboxBean;
import com.zoho.creator.packages.v2.util.CreateEnvAppUtil;
import com.zoho.creator.packages.v2.util.PackageUtil;
import com.zoho.creator.pricing.util.FeatureStatusUtil;
import com.zoho.creator.pricing.wrapper.ZCPlanMeta;
import com.zoho.creator.themes.CustomThemeUtil;
import com.zoho.creator.verticals.util.ServiceUtil;
import com.zoho.creator.zohooneapi.ZohoOneAPIUtil;
import com.zoho.iam.rest.ICRESTResourceHandler;
import com.zoho.iam.rest.ICRESTUri;
import com.zoho.iam.rest.exception.ICRESTErrorCode;
import com.zoho.iam.rest.exception.ICRESTException;
import com.zoho.iam.rest.representation.DefaultResourceObject;
import com.zoho.iam.rest.representation.ResourceObject;
import com.zoho.iam.rest.representation.WriteResourceObject;
import com.zoho.zohoone.ZohoOneUtil;
import com.zoho.zohoone.vo.ZohoOneOrg;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.nio.file.Paths;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Properties;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Only static constants are held, so the handler carries nothing between calls; everything
 * request-specific comes from the ICRESTUri, the ResourceObject or the utility lookups inside each
 * method.
 */
public class WebAppsResource extends ICRESTResourceHandler {

	private static final Logger LOGGER = Logger.getLogger(WebAppsResource.class.getName());

	/**
	 * These strings are both the request keys (filters, includes, body fields) and the keys of the
	 * JSON sent back, so renaming a value changes the public request and response format.
	 */
	public static final String WEBAPPS = "webapps";
	private static final String APP_NAME = "app_name";
	public static final String APP_LINK_NAME = "app_link_name";
	public static final String APP_ID = "app_id";
	private static final String APP_TIMEZONE = "app_timezone";
	private static final String CREATION_DATE = "creation_date";
	private static final String MODIFICATION_DATE = "modification_date";
	private static final String APP_CATEGORY_TYPE = "app_category_type";
	private static final String APP_DATA_FORMAT = "app_data_format";
	private static final String APP_OWNER_NAME = "app_owner_name";
	private static final String IS_APP_PUBLISHED_IN_ZOHOOONE = "isAppPublishedInZohoOne";
	private static final String CUSTOM_APP_URL = "customAppUrl";
	private static final String IS_ADMINISTRATOR = "is_administrator";
	private static final String IS_OWNER = "is_owner";
	private static final String IS_APP_EDITABLE = "is_app_editable";
	private static final String APP_EDIT_URL = "app_edit_url";
	private static final String HAS_ENVIRONMENTS = "has_environments";
	private static final String APP_CURRENT_TYPE = "app_current_type";
	private static final String APP_ACCESS_PERMISSION = "access_permissions";
	private static final String ENVIRONMENT_APP_DETAILS = "environment_app_details";
	private static final String DEVELOPEMENT_ENVIRONMENT_STATUS = "development_environment_status";
	private static final String SOLUTION_TYPE = "solution_type";
	private static final String SOLUTION_TYPE_CREATOR = "creator";
	private static final String STATUS = "status";

	private static final String SIGNIN_USING = "signinUsing";
	private static final String SHOW_SIGNUP_LINK = "showSignupLink";
	private static final String SHOW_FEDERATED_LOGIN = "showFederatedLogin";
	private static final String DOMAIN_NAME = "domainName";

	private static final String ENABLE_ENVIRONMENTS = "enable_environments";
	private static final String DUPLICATE_ENVIRONMENT_LINKNAME = "duplicate_environment_linkname";
	private static final String HAS_MANAGED_COMPONENTS = "has_managed_components";
	private static final String IS_MANAGED_APP = "is_managed_app";
	private static final String IS_ADMIN_FOR_APP = "is_admin_for_app";
	private static final String IS_INSTALLED_APP = "is_installed_app";

	/**
	 * The value of filter_apps picks a branch in fetchAll: galleryApps reads a localized template
	 * file, and every other value lists account apps, which the skip, marketplace and
	 * private-share values may then narrow or replace.
	 */
	private static final String FILTER_APPS = "filter_apps";
	private static final String FILTER_CONNECTIONS = "filter_connections";
	private static final String FILTER_STATUS = "filter_status";
	private static final String INSTALLED_APPS = "installed";
	private static final String EDIT_SUPPORT_FILTER = "skipEditSupportApps";
	private static final String DOMAIN_RESTRICTION_FILTER = "skipDomainRestrictionApps";
	private static final String GALLERY_APPS_FILTER = "galleryApps";
	private static final String FILTER_LOCALE = "filter_locale";

	private static final String PORTAL_FILTER = "skipPortalApps";
	private static final String MARKETPLACE_APPS_FILTER = "marketplaceApps";
	private static final String PRIVATE_SHARE_APPS_FILTER = "privateShareApps";
	/**
	 * Include values checked by fetch; profilesandroles is tested before appSummaryDetails, so a
	 * request naming both gets only the profiles and roles answer.
	 */
	private static final String PROFILES_AND_ROLES = "profilesandroles";
	private static final String APP_SUMMARY_DETAILS = "appSummaryDetails";
	
	public static final String PROFILES = "profiles";
	public static final String PORTAL_PROFILES = "portal_profiles";
	public static final String ROLES = "roles";
	public static final String PROFILE_NAME = "profile_name";
	public static final String ROLE_NAME = "role_name";
	public static final String PROFILE_ID = "profile_id";
	public static final String ROLE_ID = "role_id";

	private static final String INCLUDE_ANALYTICS = "analytics";
	private static final String INCLUDE_FLOW = "flows";
	private static final String EXTERNAL_APPS = "external_apps";
	private static final String DEVELOPMENT_TYPE_APPS = "development_type_apps";
	private static final String IS_MANAGED_APP_IN_TRIAL = "is_managed_app_in_trial"; 

	// Constants for DuplicateApplication
	private static final String PARAM_APP_NAME = "app_name";
	private static final String APP_STATUS = "app_status";
	private static final String IS_EXTERNAL_APP = "is_external_app";
	private static final String PARAM_NEW_APP_NAME = "new_app_name";
	private static final String VERSION_ID = "version_id";

	/**
	 * Read only by isGalleryAppAllowed. On-premise installs accept a key from either list; cloud
	 * installs accept any key that is not in the on-premise-only list, so this cloud list only
	 * matters on-premise.
	 */
	private static final String[] CLOUD_GALLERY_APPS = new String[] {"vendorManagement", "recruitmentTracker", "workplaceSafetyManagement","employeeOnboarding"};
	private static final String[] ON_PREMISE_ONLY_GALLERY_APPS = new String[] {"auditScheduler", "appraisalManagement", "mediclaim", "shoppingCart", "complianceManagement", "ideaManagement", "vendorPerformance", "workforceManagement", "agileProjectManagement"};

	private static final String MICS_STATUS = "mics_status";

	/**
	 * With filter_status=installed the identifier is parsed as a Long and the delegate's result is
	 * returned. Otherwise the includes decide the answer: profilesandroles treats the identifier
	 * as an app link name, and appSummaryDetails treats it as a numeric app id. No includes, or
	 * includes naming neither value, give a null result.
	 */
	@Override
	public ResourceObject fetch(ICRESTUri restURI, String identifer) throws ICRESTException {
		try {
			String statusFilters = restURI.filter(WebAppsResource.FILTER_STATUS);
			if(statusFilters != null && statusFilters.equals(WebAppsResource.INSTALLED_APPS)) {
				return InstalledAppsResource.getInstalledApplication(restURI, Long.parseLong(identifer));
			}
			List<String> includes = restURI.getIncludes();
			if(includes == null || includes.isEmpty()) {
				return null;
			}
			
			// The identifier is looked up by link name here; an unknown name throws
			// MissingMetaObjectException, which the first catch turns into "App Not found Error".
			if (includes.contains(PROFILES_AND_ROLES))
			{
				MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
				ZCApplication application = mmb.getApplication(identifer);
				Long appId = application.getApplicationId();
				ZCAppResource resource = application.getResource();

				Iterator<Profiles> profilesIter = resource.getActiveProfileEntities();
				JSONObject resultJSON = new JSONObject();

				JSONArray profilesArray = new JSONArray();
				while (profilesIter.hasNext())
				{
					Profiles profile = profilesIter.next();
					// Only active profiles of type 1 are listed, and the two built-in names are
					// dropped by exact, case-sensitive comparison, so a profile called
					// "administrator" would still appear.
					if (profile.getType().intValue() == 1 && !profile.getName().equals("Administrator") && !profile.getName().equals("Developer"))
					{
						JSONObject profilesJSON = new JSONObject();
						profilesJSON.put(PROFILE_ID, profile.getProfileId().toString());
						profilesJSON.put(PROFILE_NAME, profile.getName());
						profilesArray.put(profilesJSON);
					}
				}
				resultJSON.put(PROFILES, profilesArray);

				// Every role is listed with no filtering, unlike the two profile lists.
				Iterator<Roles> rolesIter = resource.getRoleEntities();
				JSONArray rolesArray = new JSONArray();

				while (rolesIter.hasNext())
				{
					Roles role = rolesIter.next();
					JSONObject roleJSON = new JSONObject();
					roleJSON.put(ROLE_ID, role.getRoleId().toString());
					roleJSON.put(ROLE_NAME, role.getName());
					rolesArray.put(roleJSON);
				}
				resultJSON.put(ROLES, rolesArray);

				// Customer profiles go through a second check and only those of type 2 are kept;
				// ids are sent as strings, like the app id added below.
				Iterator<Profiles> portalProfilesIter = resource.getCustomerProfileEntities();

				JSONArray portalProfilesArray = new JSONArray();
				while (portalProfilesIter.hasNext())
				{
					Profiles profile = portalProfilesIter.next();
					if (profile.getType().intValue() == 2)
					{
						JSONObject profilesJSON = new JSONObject();
						profilesJSON.put(PROFILE_ID, profile.getProfileId().toString());
						profilesJSON.put(PROFILE_NAME, profile.getName());
						portalProfilesArray.put(profilesJSON);
					}
				}

				resultJSON.put(PORTAL_PROFILES, portalProfilesArray);
				resultJSON.put(APP_ID, String.valueOf(appId));
				// The link name in the reply echoes the identifier as given rather than one read
				// back from the application.
				resultJSON.put(APP_LINK_NAME, identifer);
				return new DefaultResourceObject(resultJSON);

			}
			else if(includes.contains(APP_SUMMARY_DETAILS))
			{
				// Here the identifier must be numeric; a link name fails Long.parseLong and ends
				// in the generic error below.
				JSONObject result = AppSettingsUtil.fetchAppSummaryDet(Long.parseLong(identifer), String.valueOf(AppCreatorUtil.getZohoSpaceId()));
				return new DefaultResourceObject(result);
			}
		} 
		catch (MissingMetaObjectException mex) 
		{
			ICRESTException appNotFoundExp = new ICRESTException(ICRESTErrorCode.GENERAL_ERROR);
			appNotFoundExp.setCustomErrorMessage("App Not found Error");
			throw appNotFoundExp;
		}
		catch (Exception e) 
		{
			LOGGER.log(Level.SEVERE, "Error occured while fetching application- {0}", e);
			ICRESTException icrestException = new ICRESTException(ICRESTErrorCode.GENERAL_ERROR);
			icrestException.setCustomErrorMessage("Something went wrong. Please retry.");
			throw icrestException;
		}
		return null;
	}

	/**
	 * Three paths share this method. filter_status=installed returns a page from
	 * InstalledAppsResource. A filter_apps value returns gallery entries or account apps,
	 * unsorted. With neither, the dashboard apps the user can see are built into JSON, joined with
	 * flows and analytics workspaces for CREATOR_BUNDLE orgs, given dates in the user's time zone
	 * and sorted newest first. Paths other than the installed one append the builder number before
	 * returning.
	 */
	@Override
	public List<ResourceObject> fetchAll(ICRESTUri restURI) throws ICRESTException {
		try 
		{
			List<ResourceObject> resultObjList = new ArrayList<>();
			String statusFilters = restURI.filter(WebAppsResource.FILTER_STATUS);
			// Only this path passes the start index and page size on; the other paths return their
			// whole list.
			if(statusFilters != null && statusFilters.equals(WebAppsResource.INSTALLED_APPS)) {
				return InstalledAppsResource.getInstalledApplications(restURI.getStartIndex(), restURI.getPerPage());
			}
			String appFilters = restURI.filter(WebAppsResource.FILTER_APPS);
			List<String> includesList = restURI.getIncludes();
			// Boolean.parseBoolean yields false for a null or any value other than "true" in any
			// case, so leaving the filter out means no connection filtering.
			boolean filterConnections = Boolean.parseBoolean(restURI.filter(WebAppsResource.FILTER_CONNECTIONS));
			if (appFilters != null)
			{
				if(appFilters.equals(GALLERY_APPS_FILTER)){
					// The normalized static_js directory is used twice: as the start of the file
					// path and as the prefix the resolved file must keep before it is read.
					String canonicalPath = String.valueOf(Paths.get(ConfigUtil.getRootDir()+"/static_js").normalize());
					String filePath =canonicalPath+ "/galleryContent_";
					// The request language picks the localized gallery file; "in" and "id" share
					// in.js and any language not listed falls back to en.js. For example language
					// "ja" gives <root>/static_js/galleryContent_ja.js.
					String requestLanguage = SecurityUtil.getCurrentRequest().getLocale().getLanguage();
					switch (requestLanguage) {
					case "en":
					case "en_GB":
						filePath +="en.js";
						break;
					case "zh":
					case "zh_CN":
						filePath +="zh_CN.js";
						break;
					case "ja":
						filePath +="ja.js";
						break;
					case "de":
						filePath +="de.js";
						break;
					case "ar":
						filePath +="ar.js";
						break;
					case "pt_BR":
						filePath +="pt_BR.js";
						break;
					case "fr":
						filePath +="fr.js";
						break;
					case "vi":
						filePath +="vi.js";
						break;
					case "hu":
						filePath +="hu.js";
						break;
					case "nl":
						filePath +="nl.js";
						break;
					case "th":
						filePath +="th.js";
						break;
					case "in":
					case "id":
						filePath +="in.js";
						break;
					case "es":
						filePath +="es.js";
						break;
					case "it":
						filePath +="it.js";
						break;
					case "pl":
						filePath +="pl.js";
						break;
					default:
						filePath +="en.js";
					}
					File galleryContent = new File(filePath);
					LOGGER.log(Level.SEVERE, "galleryContent - {0}, canonical path - {1}", new Object[]{filePath, galleryContent.getCanonicalPath()});
					// The file is read only when its canonical path still starts with the
					// static_js directory; otherwise nothing is added and an empty list is
					// returned.
					if(galleryContent.getCanonicalPath().startsWith(canonicalPath)) {
						// The file is read as Java properties. A line "var GalleryAppMap = {...}"
						// splits at the first whitespace into key "var" and value "GalleryAppMap =
						// {...}", so removing the prefix leaves JSON text. A file without a "var"
						// key makes getProperty return null and the replace call fails into the
						// generic error.
						Properties properties = new Properties();
						try (InputStreamReader galleryReader = new InputStreamReader(new FileInputStream(galleryContent))) {
							properties.load(galleryReader);
						}
						String gallerymap = properties.getProperty("var");
						gallerymap = gallerymap.replace("GalleryAppMap = ", "");
						JSONObject json = new JSONObject(gallerymap);	
						JSONArray galleryAppkeys = json.names();
						// Each allowed key becomes its own one-key resource object, in the order
						// names() returns the keys; the whole map for a key is copied as its
						// value.
						for(int i =0;i<galleryAppkeys.length();i++) {
							String keyName = (String) galleryAppkeys.get(i);
							if(isGalleryAppAllowed(keyName)){
								JSONObject eachJson = new JSONObject();
								eachJson.put(keyName,json.get(keyName));
								resultObjList.add(new DefaultResourceObject(eachJson));
							}
						}
					}
				}
				else
				{
					// Super admins and account admins get an empty list of administered app ids.
					// An empty list means no per-app restriction, both in the stream filter below
					// and in getConnectionReferredApps.
					ZCAccountUsers zcaccountUsers = ZCAccountUsers.getInstance();
					Long userId = zcaccountUsers.getUserIdFromZuid(CreatorIAMUtil.getCurrentUser().getZuid());
					boolean isAdminOrSuperAdmin = zcaccountUsers.isSuperAdmin(userId) || zcaccountUsers.isAccountAdministrator(userId);
					List<Long> appAdminApps = !isAdminOrSuperAdmin ? ApplicationAdminProcessorImpl.getInstance().getApplicationAdminAppIds(userId) : new ArrayList<>();
					ZCAccount creatorApps = MetaManagerBeanImpl.getInstance().getAccount();
					
					List<WebApplication> allAccountApps = new ArrayList<>();
					if(filterConnections) 
					{
						allAccountApps = getConnectionReferredApps(appAdminApps);
					}
					else
					{
						boolean isDevZoneAccount = DevZoneWorkspaceUtil.isDevZoneAccount();
						// Only apps of type 1 are kept, limited to administered apps when the list
						// is non-empty. An app with App_Environment rows is then kept in a DevZone
						// account, and elsewhere only if some row's status is not SETUP_REQUIRED;
						// an app with no rows passes on the admin check alone. For example, a
						// non-DevZone app whose only environment row is SETUP_REQUIRED is dropped.
						allAccountApps =  creatorApps.getProductionApps().stream().filter(app -> 
						{
							boolean applicationAdmin = true;
							if(app.getAppType() == 1) {
								if(!appAdminApps.isEmpty() && !appAdminApps.contains(app.getApplicationId())) {
									applicationAdmin = false;
								}
								if(applicationAdmin && app.getChildEntities("App_Environment", new String[] {"APPLICATION_ID"}).hasNext()) {
									return isDevZoneAccount || app.getChildEntities("App_Environment", "APPLICATION_ID", App_Environment.statusNotEqual(Integer.valueOf(EnvironmentUtil.AppEnvStatus.SETUP_REQUIRED.getIntValue()))).hasNext();
								}
								return applicationAdmin;
							}
							return false;
						}).collect(Collectors.toList());
					}
					// The skip filters narrow the list built above, marketplaceApps replaces it
					// with SubmittableAppsExtractor's eligible apps without the admin filtering,
					// and privateShareApps or any unmatched value leaves it unchanged.
					switch (appFilters) {
					case WebAppsResource.EDIT_SUPPORT_FILTER:
						allAccountApps = EditSupportAppsResource.fetchAppsWithoutEditSupportAccess(allAccountApps);
						break;
					case WebAppsResource.DOMAIN_RESTRICTION_FILTER:
						allAccountApps = DomainRestrictionAppsResource.fetchAppsWithoutDomainRestriction(allAccountApps);
						break;
					case WebAppsResource.PORTAL_FILTER:
						allAccountApps = PortalsResource.fetchAppsWithoutPortal(allAccountApps);
						break;
					case WebAppsResource.MARKETPLACE_APPS_FILTER:
						allAccountApps = SubmittableAppsExtractor.getInstance().getEligibleApps();
						break;
					case WebAppsResource.PRIVATE_SHARE_APPS_FILTER:
						break;
					}
					
					// Each app is reduced to id, name, link name, time zone and status; the trial
					// flag is computed per app only when the include asks for it.
					for(WebApplication webApp : allAccountApps) 
					{
						JSONObject eachAppJson = new JSONObject();
						eachAppJson.put(APP_ID, String.valueOf(webApp.getApplicationId()));
						eachAppJson.put(APP_NAME, webApp.getApplicationName());
						eachAppJson.put(APP_LINK_NAME, webApp.getLinkName());
						eachAppJson.put(APP_TIMEZONE, webApp.getTimeZone());
						eachAppJson.put(STATUS, webApp.getStatus());
						if(includesList != null && includesList.contains(IS_MANAGED_APP_IN_TRIAL)) {
							eachAppJson.put(IS_MANAGED_APP_IN_TRIAL, DevZoneWebAppUtil.isManagedAppInTrial(webApp.getApplicationId()));
						}
						resultObjList.add(new DefaultResourceObject(eachAppJson));
					}
				}
				ICRESTCommonUtil.appendBuilderNumber(restURI);
				return resultObjList;
			}
			// Dashboard apps, flows and workspaces are collected in one list so that a single pass
			// converts their dates and a single sort orders them.
			List<JSONObject> joinedList = new ArrayList<JSONObject>();
			Map<String, String> zaaidsMap = new HashMap<>();
			CreatorUser user = CreatorIAMUtil.getCurrentUser();
			Long loginUserZuid = user.getZuid();

			// STANDALONE and ZOHOONE_BUNDLE orgs use the space id as the "creator" scope. Other
			// org types get a map of service scope ids from the bundle org id; if that map has no
			// "creator" entry, no apps are listed and only flows or workspaces can appear.
			OrgConstants.CreatorOrgType creatorOrgType = ((CreatorOrg) AppScriptUtil.currentOrg.get()).getCreatorOrgType();
			if (creatorOrgType.equals(OrgConstants.CreatorOrgType.STANDALONE) || creatorOrgType.equals(OrgConstants.CreatorOrgType.ZOHOONE_BUNDLE)) 
			{
				zaaidsMap.put("creator", String.valueOf(AppCreatorUtil.getZohoSpaceId()));
			} 
			else 
			{
				zaaidsMap = ZohoOneAPIUtil.getZaaids(String.valueOf(((CreatorOrg) AppScriptUtil.currentOrg.get()).getBundleOrgId()));
			}
			if (zaaidsMap.containsKey("creator")) 
			{
				String creatorScopeId = zaaidsMap.get("creator");
				boolean isSuperAdmin = ZohoCreatorUtil.isSuperAdmin();
				boolean canPublishCustomApp = false;
				List<String> list = new ArrayList<String>();
				// zoBundleOrgId and the custom-app list are filled only when the bundle org allows
				// publishing custom apps, and are read only when canPublishCustomApp is true.
				Long zoBundleOrgId =-1L;
				if (OrgConstants.CreatorOrgType.ZOHOONE_BUNDLE.equals(creatorOrgType))
				{
					ZohoOneOrg zorg = ZohoOneUtil.getCurrentZohoOneOrg();
					if(zorg!=null && zorg.getBooleanProperty("can_publish_custom_apps", false))
					{
						canPublishCustomApp = true;
						list = ZohoOneCreatorUtil.getCustomApps(zorg);
						zoBundleOrgId = zorg.getOrgId();
					}
				}
				// Account type 2 turns on hidden-space fetching; the include flags decide whether
				// external apps and development-type apps are added to the dashboard results.
				boolean fetchHiddenSpace = OrgUtil.getAccountType(AppCreatorUtil.getZohoSpaceId()) == 2;
				boolean isCRMAppsNeeded = includesList != null ? includesList.contains(EXTERNAL_APPS) : false;
				boolean isDevTypeAppsNeeded = includesList != null ? includesList.contains(DEVELOPMENT_TYPE_APPS) : false;
				EnumMap<DashboardConstants.DashboardConfigEnum, Boolean> dashboardConfigEnumMap = new EnumMap<DashboardConstants.DashboardConfigEnum, Boolean>(DashboardConstants.DashboardConfigEnum.class);
				dashboardConfigEnumMap.put(DashboardConstants.DashboardConfigEnum.ISC6_DASHBOARD_APP_FETCH, true);
				dashboardConfigEnumMap.put(DashboardConstants.DashboardConfigEnum.FETCH_HIDDEN_SPACE, fetchHiddenSpace);
				dashboardConfigEnumMap.put(DashboardConstants.DashboardConfigEnum.IS_ANALYTICS_API, false);
				dashboardConfigEnumMap.put(DashboardConstants.DashboardConfigEnum.APP_MENU_PROPERTY_NEEDED, false);
				dashboardConfigEnumMap.put(DashboardConstants.DashboardConfigEnum.IS_CRM_APPS_NEEDED, isCRMAppsNeeded);
				dashboardConfigEnumMap.put(DashboardConstants.DashboardConfigEnum.IS_DEVELOPMENT_TYPE_APPS_NEEDED, isDevTypeAppsNeeded);
				DashboardApps creatorApps = DashboardApps.getInstance(loginUserZuid, creatorScopeId, dashboardConfigEnumMap);
				List<ApplicationInfo> allAppsInfo = creatorApps.getAllApps();
				for (ApplicationInfo appInfo : allAppsInfo) 
				{
					// External apps the user does not own and apps shared through a group are left
					// out of the listing.
					if ((appInfo.isExternalApp() && !appInfo.isApplicationOwner()) || appInfo.isGroupSharedApp())
					{
						continue;
					}
					JSONObject eachAppJson = new JSONObject();
					eachAppJson.put(APP_ID, String.valueOf(appInfo.getAppId()));
					eachAppJson.put(APP_NAME, appInfo.getAppName());
					eachAppJson.put(APP_LINK_NAME, appInfo.getAppLinkName());
					eachAppJson.put(APP_CATEGORY_TYPE, appInfo.getAppCategoryType());
					eachAppJson.put(CREATION_DATE, appInfo.getModificationDate());
					eachAppJson.put(MODIFICATION_DATE, appInfo.getModificationDate());
					Map<String, Object> contextMap = new HashMap<String, Object>(); 
					contextMap.put("appId", appInfo.getAppId());
					eachAppJson.put("app_icon_value", appInfo.getAppIconValue());
					eachAppJson.put("app_icon_type", appInfo.getAppIconType());
					// The resolved theme, not the raw value, feeds CustomThemeUtil together with a
					// context holding only the app id; a color name missing from colorsToHex
					// resolves to null.
					String appIconTheme = appInfo.getAppIconTheme().startsWith("#") || appInfo.getAppIconTheme().startsWith("theme")?appInfo.getAppIconTheme():(String) ZohoCreatorUtil.colorsToHex.get(appInfo.getAppIconTheme());
					eachAppJson.put("app_icon_theme", appIconTheme);
					eachAppJson.put("app_icon_theme_preview", CustomThemeUtil.getComputedThemeColor(appIconTheme, contextMap));
					String appIconForegroundTheme = appInfo.getAppIconForegroundTheme();
					eachAppJson.put("app_icon_foreground_theme", appIconForegroundTheme);
					eachAppJson.put("app_icon_foreground_theme_preview", CustomThemeUtil.getComputedThemeColor(appIconForegroundTheme, contextMap));
					eachAppJson.put(APP_DATA_FORMAT, appInfo.getAppDateFormat());
					eachAppJson.put(IS_OWNER, appInfo.isApplicationOwner());
					eachAppJson.put(HAS_ENVIRONMENTS, appInfo.hasEnvironment());
					eachAppJson.put(IS_APP_EDITABLE, appInfo.isAppEditable());
					eachAppJson.put(APP_CURRENT_TYPE, appInfo.getAppCurrentType());
					eachAppJson.put(HAS_MANAGED_COMPONENTS, appInfo.isManagedApp());
					eachAppJson.put(IS_MANAGED_APP, appInfo.isManagedApp());
					// An app counts as installed when it is managed or when either the newer or
					// the older package utility reports it as installed.
					eachAppJson.put(IS_INSTALLED_APP, appInfo.isManagedApp() || PackageUtil.isC6InstalledApp(appInfo.getAppId()) || com.zoho.creator.packages.util.PackageUtil.isC5InstalledApp(appInfo.getAppId()));
					eachAppJson.put(APP_STATUS, appInfo.getAppStatus());
					eachAppJson.put(IS_EXTERNAL_APP, appInfo.isExternalApp());
					eachAppJson.put("app_distribution_type", DevZoneConstants.DistributionType.getIntOrNull(appInfo.getDevZoneAppType()));
					// An empty creator name falls back to the app's scope name for the owner
					// field.
					String createdBy = appInfo.getCreatedBy();
					if (createdBy.isEmpty()) {
						createdBy = appInfo.getAppScopeName();
					}
					eachAppJson.put(APP_OWNER_NAME, createdBy);
					eachAppJson.put(APP_ACCESS_PERMISSION, appInfo.getAppEnvironmentsPerm());
					// Per-environment app details are sent only when development_type_apps was
					// included, while the development environment status below is always sent.
					if(isDevTypeAppsNeeded) {
						eachAppJson.put(ENVIRONMENT_APP_DETAILS, appInfo.getEnvironmentAppDetails());
					}
					eachAppJson.put(DEVELOPEMENT_ENVIRONMENT_STATUS, appInfo.getDevelopmentEnvironmentStatus());
					eachAppJson.put(SOLUTION_TYPE, SOLUTION_TYPE_CREATOR);
					// is_admin_for_app is written only when true, so a client sees the key missing
					// rather than false for non-admins; the user id is looked up again for each
					// app.
					if(AppUserHelperImpl.getInstance().isActiveAppMaintainer(appInfo.getAppId(), ZCAccountUsers.getInstance().getUserIdFromZuid(loginUserZuid), Arrays.asList(AppUser.AppMaintainerPermission.APP_ADMIN))) {
						eachAppJson.put(IS_ADMIN_FOR_APP, true);
					}
					boolean isPublishedInZohoOne = false;
					LOGGER.log(Level.SEVERE, "Zoho One : canPublishCustomApp :: {0}", canPublishCustomApp);
					// Published status and the publish URL appear only when the bundle org allows
					// publishing custom apps; an app counts as published when its id, as a string,
					// is in the custom-app list.
					if(canPublishCustomApp) {
						if(list!=null && list.contains(String.valueOf(appInfo.getAppId())))
						{
							isPublishedInZohoOne = true;
						}
						eachAppJson.put(IS_APP_PUBLISHED_IN_ZOHOOONE, isPublishedInZohoOne);
						// The extra query carries the app id and scope, for example app 123 in
						// scope 456 gives "&department_id=123&service_zaaid=456".
						eachAppJson.put(CUSTOM_APP_URL, ZohoOneUtil.getRedirectURL(zoBundleOrgId, "publishapp", "ZohoCreator", null, "&department_id="+appInfo.getAppId()+"&service_zaaid="+creatorScopeId));
					}
					// The isOnboard key is added only for super admins and only on onboard apps;
					// it is never written as false.
					if(isSuperAdmin && appInfo.isOnboardApp()) {
						eachAppJson.put("isOnboard", true);
					}
					eachAppJson.put(MICS_STATUS, MICSUtil.getMicsTrackingStatus(appInfo.getAppId()));
					joinedList.add(eachAppJson);
				}
				// is_administrator goes on the response representation rather than on each app and
				// tells whether the user's primary email may create apps in the scope.
				ZohoCreatorBean zcBean = AppCreatorUtil.getZohoCreatorBeanST(creatorScopeId);
				restURI.getRESTRepresentation().addCustomProperty(IS_ADMINISTRATOR, zcBean.isCreateAppPermitted(user.getPrimaryEmail()));
			}
			
			// Flows and workspaces are fetched only for CREATOR_BUNDLE orgs, only when the
			// matching include is present and only when the scope map holds a "flow" or "reports"
			// id.
			if(includesList != null) 
			{
				List<JSONObject> flowsJsonList = new ArrayList<JSONObject>();
				List<JSONObject> workspacesJsonList = new ArrayList<JSONObject>();
				if (OrgConstants.CreatorOrgType.CREATOR_BUNDLE.equals(creatorOrgType)) 
				{
					if(includesList.contains(INCLUDE_FLOW) && zaaidsMap.containsKey("flow")) {
						List<FlowActionInfo> flowActionInfoList =  new ArrayList<FlowActionInfo>();
						FlowActionInfo flowInfo = new FlowActionInfo();
						flowInfo.setScopeId(zaaidsMap.get("flow"));
						flowInfo.setLoginUserZuid(loginUserZuid);
						flowActionInfoList = new ZohoFlowIntegrator(flowInfo).fetchFlows();
						flowActionInfoList.forEach(flow ->
						{
							flowsJsonList.add(flow.getCompleteJSON());
						});
					}
					if(includesList.contains(INCLUDE_ANALYTICS) && zaaidsMap.containsKey("reports")) 
					{
						List<AnalyticsActionInfo> analyticsInfoList = new ArrayList<AnalyticsActionInfo>();
						AnalyticsActionInfo analyticsInfo = new AnalyticsActionInfo();
						analyticsInfo.setOrgId(zaaidsMap.get("reports"));
						analyticsInfo.setLoginUserEmail(user.getPrimaryEmail());
						analyticsInfoList = new ZohoAnalyticsIntegrator(analyticsInfo).fetchAccessibleWorkspaces();
						analyticsInfoList.forEach(analytics ->
						{
							workspacesJsonList.add(analytics.getCompleteJSON());
						});
					}
				}
				
				// Flows are appended before workspaces; since Collections.sort is stable, items
				// with the same day keep this order: apps, then flows, then workspaces.
				Stream.of(flowsJsonList, workspacesJsonList).forEach(joinedList::addAll);

			}
			if(!joinedList.isEmpty()) 
			{
				// Entries whose solution_type is "flow" carry ISO zoned date-times; every other
				// entry holds epoch milliseconds read in the server's default zone. Both kinds are
				// rewritten as "MMM dd, yyyy" text in the user's zone, and the sort parses that
				// text again.
				ZoneId targetZoneId = ZohoCreatorUtil.getCurrentUserTimeZone();
				DateTimeFormatter targetFormat = DateTimeFormatter.ofPattern("MMM dd, yyyy");
				for(JSONObject eachJson : joinedList) {
					String createdDate = String.valueOf(eachJson.get(CREATION_DATE));
					String modifiedDate = String.valueOf(eachJson.get(MODIFICATION_DATE));
					ZoneId sourceZoneId = ZoneId.systemDefault();
					String zonedCreationDate = "";
					String zonedModifiedDate = "";
					// getString throws when solution_type is missing, so every entry must carry
					// it; Creator entries always set it to "creator" above.
					if(eachJson.getString(SOLUTION_TYPE).equals("flow"))
					{
						ZonedDateTime zonedCreatedDateTime = ZonedDateTime.parse(createdDate, DateTimeFormatter.ISO_ZONED_DATE_TIME );
						ZonedDateTime zonedModifiedDateTime = ZonedDateTime.parse(modifiedDate, DateTimeFormatter.ISO_ZONED_DATE_TIME );
						zonedCreationDate = ZohoCreatorUtil.getZonedDate(zonedCreatedDateTime, targetZoneId, targetFormat);
						zonedModifiedDate = ZohoCreatorUtil.getZonedDate(zonedModifiedDateTime, targetZoneId, targetFormat);
					}
					else
					{
						zonedCreationDate = ZohoCreatorUtil.getZonedDate(Long.valueOf(Long.parseLong(createdDate)), sourceZoneId, targetZoneId, targetFormat);
						zonedModifiedDate = ZohoCreatorUtil.getZonedDate(Long.valueOf(Long.parseLong(modifiedDate)), sourceZoneId, targetZoneId, targetFormat);
					}
					eachJson.put(CREATION_DATE, zonedCreationDate);
					eachJson.put(MODIFICATION_DATE, zonedModifiedDate);
				}		
				// Dates are compared as B against A, giving newest first at day precision, so
				// items on the same day tie and keep their earlier order. A date that fails to
				// parse is logged and the pair is treated as equal.
				Collections.sort(joinedList, new Comparator<JSONObject>() {
					DateFormat f = new SimpleDateFormat("MMM dd, yyyy");
					@Override
					public int compare(JSONObject jsonObjectA, JSONObject jsonObjectB) {
						int compare = 0;
						try {
							String keyA = jsonObjectA.getString(MODIFICATION_DATE);
							String keyB = jsonObjectB.getString(MODIFICATION_DATE);
							compare = f.parse(keyB).compareTo(f.parse(keyA));
						} catch (Exception e) {
							// f.parse throws exception
							LOGGER.log(Level.SEVERE, "Exception ", e);
						}
						return compare;
					}
				});
			}

			LOGGER.log(Level.SEVERE, "WEBAPP_RESPONSE :: {0} ", joinedList);
			// The sorted JSON objects are wrapped in order; an empty joinedList gives an empty
			// result rather than an error.
			joinedList.forEach(eachSortedJson -> resultObjList.add(new DefaultResourceObject(eachSortedJson)));
			ICRESTCommonUtil.appendBuilderNumber(restURI);
			return resultObjList;
		} catch (Exception ex) {
			LOGGER.log(Level.SEVERE, "Error occured while fetching all users ", ex);
			if(ex instanceof ICRESTException) {
				throw (ICRESTException)ex;
			}
			throw new ICRESTException(ICRESTErrorCode.GENERAL_ERROR);
		}
	}
	
	/**
	 * Collects the ids of apps used by connections marked as referenced, then keeps the account
	 * apps whose id is in that set. A non-production app id is replaced by its production app id
	 * and skipped when there is none. A Set removes duplicates when several connections or
	 * environments point to the same production app. An empty appAdminApps keeps every match;
	 * otherwise only administered apps are kept. Output order follows getAllApps.
	 */
	public List<WebApplication> getConnectionReferredApps(List<Long> appAdminApps) throws Exception
	{
		List<WebApplication> referencedApps = new ArrayList<>();
		BeanPredicate predicate = null;
		predicate = Application_Connection.isReferencedEqual(true);
		ZCAccount creatorApps = MetaManagerBeanImpl.getInstance().getAccount();
		Iterator<Application_Connection> appConnIter = creatorApps.getAppConnectionEntities(predicate);
		Set<Long> referencedAppIds = new HashSet<>();
		while(appConnIter.hasNext()) 
		{
			Application_Connection conn = appConnIter.next();
			Long appId = conn.getApplicationId();
			if(EnvironmentUtil.isProductionApp(appId))
			{
				referencedAppIds.add(appId);
			}
			else 
			{
				Long productionAppId = EnvironmentUtil.getProductionAppID(appId);
				if(productionAppId != null)
				{
					referencedAppIds.add(productionAppId);
				}
			}
		}
		List<WebApplication> allApps = creatorApps.getAllApps();
		for(WebApplication app : allApps)
		{
			if(referencedAppIds.contains(app.getApplicationId())) 
			{
				if(appAdminApps.isEmpty() || appAdminApps.contains(app.getApplicationId())) {
					referencedApps.add(app);
				}
			}
		}

		return referencedApps;
	}

	/**
	 * A body with new_app_name duplicates the app named by app_name; without it a new app called
	 * app_name is built. Both paths validate the name first, register the app for DevZone
	 * distribution when the space is a DevZone account, return app details as custom properties
	 * and append the builder number.
	 */
	@Override
	public WriteResourceObject create(ICRESTUri uri, ResourceObject resourceObject) throws ICRESTException {
		
		try {
			String appName = (String)resourceObject.get(PARAM_APP_NAME);
			String scopeId = String.valueOf(AppCreatorUtil.getZohoSpaceId());
			Long loginUserZuid = CreatorIAMUtil.getCurrentUser().getZuid();
			MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
			boolean isDuplicate = resourceObject.has(PARAM_NEW_APP_NAME);
			boolean isDevZoneAccount = DevZoneWorkspaceUtil.isDevZoneAccount(Long.valueOf(scopeId));
			String appDistributionType = (String) resourceObject.get("app_distribution_type");

			// The name checked is the one that will be created: the new name when duplicating,
			// app_name otherwise.
			String vaidateAppName = appName;
			if (isDuplicate) 
			{
				vaidateAppName = (String) resourceObject.get(PARAM_NEW_APP_NAME);
			}
			ApplicationUtil.validateApplication(vaidateAppName, isDuplicate, scopeId);

			WriteResourceObject appDetJson = new WriteResourceObject(uri);
			if (!isDuplicate) {
				
				// An app with environments is built only when the new sandbox feature is on; then
				// enable_environments must be present, or getBoolean throws and the request ends
				// with error 509.
				boolean isEnvironmentApp = FeatureStatusUtil.isNewSandboxEnabled() ? resourceObject.getBoolean(ENABLE_ENVIRONMENTS) : false;
				HashMap resultHash;
				if (isEnvironmentApp) {
					SandboxBean sandboxBean = (SandboxBean)BeanUtil.lookup("SandboxBean", scopeId);
					// Both creation calls build a "scratch" app whose first form is "Untitled
					// Form" and return a map whose "appLinkName" entry is used to load the new
					// app.
					resultHash = sandboxBean.createEnvAppFromScratch(appName, scopeId, loginUserZuid, "scratch", null, "-1", null, "Untitled Form", false, false, false);
				} else {
					resultHash = DashboardApiUtil.createAppCore(appName, scopeId, loginUserZuid, "scratch", null, "-1", null, "Untitled Form", false, false, false, false);
				}
				ZCApplication zcApp = mmb.getApplication((String)resultHash.get("appLinkName"));
				// In a solution-developer DevZone account the app becomes a solution, using
				// sub_domain (default: the app's link name) and is_zoho_service (default: TRUE);
				// other DevZone accounts register the app under the requested distribution type.
				if(isDevZoneAccount) 
				{
					DevZoneConstants.DistributionType distType = DevZoneConstants.DistributionType.find(appDistributionType);
					long developmentAppId = zcApp.getApplicationId();
					if(DevZoneWorkspaceUtil.isC6SolutionDeveloperAccount(AppCreatorUtil.getZohoSpaceId())) 
					{
						String subDomain = resourceObject.get("sub_domain") == null ? zcApp.getApplicationLinkName() : (String) resourceObject.get("sub_domain");
						Boolean isZohoService = resourceObject.get("is_zoho_service") == null ? Boolean.TRUE : (Boolean) resourceObject.get("is_zoho_service");
						ServiceUtil.makeAppIntoSolution(developmentAppId, subDomain, isZohoService, false);
					}
					else 
					{
						WebAppsUtil.addAppForDistributionType(developmentAppId, distType);
					}
				}
				appDetJson.addCustomProperty(APP_ID, String.valueOf(zcApp.getApplicationId()));
				appDetJson.addCustomProperty(APP_LINK_NAME, zcApp.getApplicationLinkName());
				appDetJson.addCustomProperty(APP_NAME, zcApp.getApplicationName());
				// For an app with environments the edit URL points to the production app's link
				// name, not the link name of the created app.
				String appEditLinkName = isEnvironmentApp ? EnvironmentUtil.getProductionAppLinkName(zcApp.getApplicationLinkName()) : zcApp.getApplicationLinkName();
				appDetJson.addCustomProperty(APP_EDIT_URL, getAppEditUrl(scopeId, appEditLinkName));
				ICRESTCommonUtil.appendBuilderNumber(uri);
				return appDetJson;
			}
			else {

				String newAppName = (String)resourceObject.get(PARAM_NEW_APP_NAME);
				// version_id is optional; it is used only for DevZone accounts, to duplicate a
				// given version.
				Long versionId = resourceObject.has(VERSION_ID) ? Long.valueOf(resourceObject.getLong(VERSION_ID)) : null ;

				// With the new sandbox feature, a duplicate_environment_linkname switches the
				// source to that environment's copy of the app before the permission check and the
				// duplication.
				if(FeatureStatusUtil.isNewSandboxEnabled() && resourceObject.has(DUPLICATE_ENVIRONMENT_LINKNAME)){
					appName = EnvironmentUtil.getEnvironmentAppLinkName(appName, (String)resourceObject.get(DUPLICATE_ENVIRONMENT_LINKNAME));
				} 

				// A non-empty message from the source check means duplication is refused; it is
				// reported as UNSUPPORTED_OPERATION with custom code 530, and the message text
				// itself is not sent.
				String appStatusMsg = DashboardApiUtil.checkAppSourceStatus(scopeId, String.valueOf(loginUserZuid), appName);
				if (!appStatusMsg.isEmpty()) {
					ICRESTException appLimitExceedExp = new ICRESTException(ICRESTErrorCode.UNSUPPORTED_OPERATION);
					appLimitExceedExp.setCustomErrorCode("530");
					appLimitExceedExp.setCustomErrorMessage("Permission Denied To Duplicate Application");
					throw appLimitExceedExp;
				}
				String duplicatedAppName;
				if (isDevZoneAccount && versionId != null) {
					duplicatedAppName = DashboardApiUtil.duplicateAppByVersion(scopeId, appName, versionId, newAppName, loginUserZuid);
				} else {
					duplicatedAppName = DashboardApiUtil.duplicateAppCore(scopeId, String.valueOf(loginUserZuid), appName, newAppName);
				}
				// The duplicate is loaded by the name the duplication call returns, and its
				// details are sent in the same shape fetchAll uses for each app.
				ZCApplication zcApp = MetaManagerBeanImpl.getInstance().getApplication(duplicatedAppName);
				appDetJson.addCustomProperty(APP_ID, String.valueOf(zcApp.getApplicationId()));
				appDetJson.addCustomProperty(APP_NAME, zcApp.getApplicationName());
				appDetJson.addCustomProperty(APP_LINK_NAME, zcApp.getApplicationLinkName());
				// Category type is fixed at 1, and modification date is set to the creation date
				// because the copy was just made.
				appDetJson.addCustomProperty(APP_CATEGORY_TYPE, 1);
				ZoneId targetZoneId = ZohoCreatorUtil.getCurrentUserTimeZone();
				DateTimeFormatter targetFormat = DateTimeFormatter.ofPattern("MMM dd, yyyy");
				String zonedCreationDate = ZohoCreatorUtil.getZonedDate(Long.valueOf(zcApp.getCreationDate().getTime()), ZoneId.systemDefault(), targetZoneId, targetFormat);
				appDetJson.addCustomProperty(CREATION_DATE, zonedCreationDate);
				appDetJson.addCustomProperty(MODIFICATION_DATE, zonedCreationDate);
				appDetJson.addCustomProperty("app_icon_type", zcApp.getAppIconDetails().get("app_icon_type"));
				appDetJson.addCustomProperty("app_icon_value", zcApp.getAppIconDetails().get("app_icon_value"));
				appDetJson.addCustomProperty(APP_DATA_FORMAT, zcApp.getDateFormat());
				// The user who duplicated the app is reported as owner, administrator, app admin
				// and able to edit it, without further lookups.
				appDetJson.addCustomProperty(IS_ADMINISTRATOR, true);
				appDetJson.addCustomProperty(IS_ADMIN_FOR_APP, true);
				appDetJson.addCustomProperty(IS_OWNER, true);
				appDetJson.addCustomProperty(IS_APP_EDITABLE, true);
				appDetJson.addCustomProperty(APP_OWNER_NAME, SpaceUtil.getScreenNameFromZid(scopeId));
				appDetJson.addCustomProperty(APP_STATUS, zcApp.getStatus());
				EnvironmentAppsMeta envAppsMeta = MetaManagerBeanImpl.getInstance().getEnvironmentApps();
				EnvironmentsMeta accountEnvironments = MetaManagerBeanImpl.getInstance().getEnvironments();
				// The default current type is the sequence of the development environment in
				// DevZone accounts and of production otherwise; it is replaced below when the app
				// has environments.
				int appCurrentType = isDevZoneAccount ? accountEnvironments.getDevelopmentEnvironment().getSequence() : accountEnvironments.getProductionEnvironment().getSequence();
				Map<Integer,Integer> appEnvPermMap = new HashMap<>();
				boolean hasEnvironment = isDevZoneAccount ? envAppsMeta.hasADLMAppWithDevAppID(zcApp.getApplicationId()) : envAppsMeta.hasADLMAppWithProdAppID(zcApp.getApplicationId());
				appDetJson.addCustomProperty(HAS_ENVIRONMENTS, hasEnvironment);
				// Values starting with "#" or "theme" pass through; any other value is looked up
				// as a color name in colorsToHex.
				String backgroundTheme = ((String) zcApp.getAppIconDetails().get("app_icon_theme")).startsWith("#") || ((String) zcApp.getAppIconDetails().get("app_icon_theme")).startsWith("theme") ? (String) zcApp.getAppIconDetails().get("app_icon_theme") : (String) ZohoCreatorUtil.colorsToHex.get(zcApp.getAppIconDetails().get("app_icon_theme"));
				appDetJson.addCustomProperty("app_icon_theme", backgroundTheme);
				// Unlike fetchAll, the preview values are the theme values themselves, not ones
				// computed by CustomThemeUtil.
				appDetJson.addCustomProperty("app_icon_theme_preview", backgroundTheme);
				// A missing icon foreground value falls back to "#ffffff".
				String foregroundtheme = Objects.nonNull(zcApp.getApplicationPropertyValue(19)) ? zcApp.getApplicationPropertyValue(19) : "#ffffff";
				appDetJson.addCustomProperty("app_icon_foreground_theme", foregroundtheme);
				appDetJson.addCustomProperty("app_icon_foreground_theme_preview", foregroundtheme);
				// With environments, each environment sequence maps to 1 if the app is accessible
				// there and 0 if not, and the current type becomes the app's label; for example
				// sequences 1, 2, 3 with only 1 accessible give {1:1, 2:0, 3:0}. Without
				// environments the map has the single entry {currentType: 1}.
				if (hasEnvironment) 
				{
					ZCAdlmAppMeta zcAdlmAppMeta = isDevZoneAccount ? envAppsMeta.getADLMAppWithDevAppID(zcApp.getApplicationId()) : envAppsMeta.getADLMAppWithProdAppID(zcApp.getApplicationId());
					Iterator<Environment> environmentItr = accountEnvironments.getEnvironments();
					while (environmentItr.hasNext()) 
					{
						Environment env = environmentItr.next();
						appEnvPermMap.put(env.getSequence(), zcAdlmAppMeta.getAppDetails(env).isAccessible() ? 1 : 0);
					}
					appCurrentType = zcAdlmAppMeta.getAppLabel();
				} 
				else 
				{
					appEnvPermMap.put(appCurrentType, 1);
				}
				appDetJson.addCustomProperty(APP_CURRENT_TYPE, appCurrentType);
				appDetJson.addCustomProperty(APP_ACCESS_PERMISSION, appEnvPermMap);
				appDetJson.addCustomProperty(SOLUTION_TYPE, SOLUTION_TYPE_CREATOR);
				
				// Same DevZone registration as for a new app, but applied to the duplicate's
				// development app id, and the distribution type's number is added to the reply.
				if(isDevZoneAccount) 
				{
					DevZoneConstants.DistributionType distType = DevZoneConstants.DistributionType.find(appDistributionType);
					long developmentAppId = EnvironmentUtil.getDevelopmentAppID(zcApp.getApplicationId());
					if(DevZoneWorkspaceUtil.isC6SolutionDeveloperAccount(AppCreatorUtil.getZohoSpaceId())) 
					{
						String subDomain = resourceObject.get("sub_domain") == null ? zcApp.getApplicationLinkName() : (String) resourceObject.get("sub_domain");
						Boolean isZohoService = resourceObject.get("is_zoho_service") == null ? Boolean.TRUE : (Boolean) resourceObject.get("is_zoho_service");
						ServiceUtil.makeAppIntoSolution(developmentAppId, subDomain, isZohoService, false);
					}
					else 
					{
						WebAppsUtil.addAppForDistributionType(developmentAppId, distType);
					}
					appDetJson.addCustomProperty("app_distribution_type", distType.getInt());
				}
				ICRESTCommonUtil.appendBuilderNumber(uri);
				return appDetJson;
			}
		} 
		catch (ICRESTException iex) 
		{
			LOGGER.log(Level.SEVERE, "Exception occured in WebAppsResource ::CREATE ", iex);
			throw iex;
		}
		catch (Exception ex) 
		{
			LOGGER.log(Level.SEVERE, "Exception occured while create an application ", ex);
			ICRESTException unknowExp = new ICRESTException(ICRESTErrorCode.UNSUPPORTED_OPERATION);
			unknowExp.setCustomErrorCode("509");
			unknowExp.setCustomErrorMessage("Something went wrong. Please retry.");
			throw unknowExp;
		}
	}

	/**
	 * Looks up the app by link name, validates that it may be deleted, refuses work apps in the
	 * work-app edition, and then deletes through the sandbox bean for apps with environments or
	 * through DashboardApiUtil otherwise. The boolean returned by that call is returned as is.
	 */
	@Override
	public boolean delete(ICRESTUri uri, String appLinkName) throws ICRESTException {
		try {
			String scopeId = String.valueOf(AppCreatorUtil.getZohoSpaceId());
			Long loginUserZuid = CreatorIAMUtil.getCurrentUser().getZuid();
			MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
			ZCApplication app = mmb.getApplication(appLinkName);
			Long appId = app.getApplicationId();
			boolean isEnvEnabledForApp = EnvironmentUtil.isEnvironmentEnabledForApp(appId);
			
			// Apps with environments are checked by CreateEnvAppUtil; other apps are checked for
			// references, and a non-null reference report is turned into an exception by
			// ValidateApplicationResource.
			if(isEnvEnabledForApp) {
				CreateEnvAppUtil.validateAppDeletion(appId);
			} else {
				JSONObject appRefDep = DashboardApiUtil.getAppReferencesForDeletion(appId);
				if(appRefDep != null) {
					throw ValidateApplicationResource.getICRESTException(appRefDep);
				}
			}
			
			// This check runs after the reference checks, so an app that is both referenced and a
			// work app reports the reference error first; otherwise it fails with code 549.
			if(DeveloperUtil.isWorkApp(scopeId, appId) && ZCPlanMeta.getInstance().isWorkAppEdition()) {
				ICRESTException appValidationExp = new ICRESTException(ICRESTErrorCode.UNSUPPORTED_OPERATION);
				appValidationExp.setCustomErrorCode("549");
				appValidationExp.setCustomErrorMessage("Workapp cant be deleted!");
				throw appValidationExp;
			}
			boolean status;
			if(isEnvEnabledForApp) {
				SandboxBean sandboxBean = (SandboxBean)BeanUtil.lookup("SandboxBean", scopeId);
				status = sandboxBean.deleteEnvApps(appLinkName);
			} else {
				// The plain delete passes the current request and the link name read from the
				// loaded app, not the raw argument.
				status = DashboardApiUtil.deleteApp(String.valueOf(loginUserZuid), scopeId, app.getApplicationLinkName(), true, SecurityUtil.getCurrentRequest());
			}
			return status;
		} catch (MissingMetaObjectException mex) {
			LOGGER.log(Level.SEVERE, "Exception occured in WebAppsResource ::DELETE ", mex);
			ICRESTException appNotFoundExp = new ICRESTException(ICRESTErrorCode.GENERAL_ERROR);
			appNotFoundExp.setCustomErrorMessage("App Not found Error");
			throw appNotFoundExp;
		} catch (ICRESTException iex) {
			LOGGER.log(Level.SEVERE, "Exception occured in WebAppsResource ::DELETE ", iex);
			throw iex;
		} catch (Exception ex) {
			ICRESTException unknowExp = new ICRESTException(ICRESTErrorCode.UNSUPPORTED_OPERATION);
			unknowExp.setCustomErrorCode("509");
			unknowExp.setCustomErrorMessage("Something went wrong. Please retry.");
			throw unknowExp;
		}
	}

	/**
	 * Applies one change per request, chosen in this order: rename when app_name or app_link_name
	 * is present, sign-in options when signinUsing is present, status when app_status is present,
	 * and UNSUPPORTED_OPERATION otherwise. On success the reply carries status true, plus the
	 * app's current link name after a rename.
	 */
	@Override
	public WriteResourceObject patch(ICRESTUri uri, ResourceObject resourceObject) throws ICRESTException {
		Long appId = Long.valueOf(String.valueOf(uri.getResourceIdentifer()));
		try
		{
			WriteResourceObject wro = new WriteResourceObject(uri, appId);
			Long spaceId = AppCreatorUtil.getZohoSpaceId();
			String sharedBy = String.valueOf(spaceId);
			if(resourceObject.has(APP_NAME) || resourceObject.has(APP_LINK_NAME)) 
			{
				// When both keys are present the link name wins and app_name is ignored; the link
				// name sent back is read again after the rename so it reflects what was stored.
				boolean isLinkName = (boolean)resourceObject.has(APP_LINK_NAME); 
				String newName = isLinkName ? String.valueOf(resourceObject.get(APP_LINK_NAME)) : String.valueOf(resourceObject.get(APP_NAME));
				ApplicationUtil.renameapplication(spaceId, appId, newName, isLinkName);
				wro.addCustomProperty(APP_LINK_NAME, AppCreatorUtil.getAppLinkName(appId));
			}
			else if(resourceObject.has(SIGNIN_USING)) 
			{
				// All four sign-in fields are read before anything is changed; getBoolean throws
				// when a flag is missing, which ends as error 509.
				boolean showFederatedLogin = resourceObject.getBoolean(SHOW_FEDERATED_LOGIN);
				boolean showSignupLink = resourceObject.getBoolean(SHOW_SIGNUP_LINK);
				String domainName = String.valueOf(resourceObject.get(DOMAIN_NAME));
				String signInUsing = String.valueOf(resourceObject.get(SIGNIN_USING));
				// For apps with environments under the new sandbox feature, the same options are
				// applied to the app's copy in every account environment; otherwise only to this
				// app.
				if(FeatureStatusUtil.isNewSandboxEnabled() && EnvironmentUtil.isEnvironmentEnabledForApp(appId)) {
					MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
					AppEnvironmentsMeta appEnvMeta = mmb.getAppEnvironmentsMeta(appId);
					Iterator<Environment> envIter = mmb.getEnvironments().getEnvironments();
					while(envIter.hasNext()) {
						Environment environment = envIter.next();
						Long environmentAppId = appEnvMeta.getAppIdForEnvironment(environment);
						AppSettingsUtil.populateAndChangeSigninOptions(Long.valueOf(sharedBy) ,environmentAppId, true, showFederatedLogin , showSignupLink , domainName, signInUsing);
					}
				} else {
					AppSettingsUtil.populateAndChangeSigninOptions(Long.valueOf(sharedBy) ,appId, true, showFederatedLogin , showSignupLink , domainName, signInUsing);
				}
			}
			else if(resourceObject.has(APP_STATUS)) 
			{
				String app_status = String.valueOf(resourceObject.get(APP_STATUS));
				MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
				if(appId != null) 
				{
					ZCApplication zcApp = mmb.getApplication(appId);
					// The permission check uses the app's link name; a refusal is GENERAL_ERROR
					// with custom code 530.
					if(!DashboardApiUtil.isPermittedToChangeStatus(zcApp.getApplicationLinkName())) 
					{
						ICRESTException unauthorizedExp = new ICRESTException(ICRESTErrorCode.GENERAL_ERROR);
						unauthorizedExp.setCustomErrorCode("530");
						unauthorizedExp.setCustomErrorMessage("Permission Denied To change application's status");
						throw unauthorizedExp;
					}
					String responseMessage = DashboardApiUtil.changeAppStatus(zcApp.getApplicationLinkName(), app_status, CreatorIAMUtil.getCurrentRequest(), true);
					// Any reply other than "success" becomes the error message, with the "
					// APP_LIMIT_EXCEED" marker removed; for example "Limit reached
					// APP_LIMIT_EXCEED" is sent as "Limit reached".
					if(!responseMessage.equals("success")) {
						if(responseMessage.indexOf(" APP_LIMIT_EXCEED") != -1) {
							responseMessage=responseMessage.replace(" APP_LIMIT_EXCEED","");
						}
						ICRESTException appStatusExp = new ICRESTException(ICRESTErrorCode.GENERAL_ERROR);
						appStatusExp.setCustomErrorMessage(responseMessage);
						throw appStatusExp;
					} 
				}
			}
			else {
				throw new ICRESTException(ICRESTErrorCode.UNSUPPORTED_OPERATION);
			}
			// status true is added only after the chosen branch finishes without throwing.
			wro.addCustomProperty(STATUS, true);
			return wro;
		} 
		catch (MissingMetaObjectException mex) 
		{
			ICRESTException appNotFoundExp = new ICRESTException(ICRESTErrorCode.GENERAL_ERROR);
			appNotFoundExp.setCustomErrorMessage("App Not found Error");
			throw appNotFoundExp;
		}
		catch (ICRESTException iex) 
		{
			LOGGER.log(Level.SEVERE, "Exception occured while update an application", iex);
			throw iex;
		}
		catch (Exception ex) 
		{
			LOGGER.log(Level.SEVERE, "Exception occured while update an application", ex);
			ICRESTException unknowExp = new ICRESTException(ICRESTErrorCode.UNSUPPORTED_OPERATION);
			unknowExp.setCustomErrorCode("509");
			unknowExp.setCustomErrorMessage("Something went wrong. Please retry.");
			throw unknowExp;
		}
	}

	/**
	 * Builds the builder path from the space's screen name; for screen name "owner1" and link name
	 * "my_app" it returns "/appbuilder/owner1/my_app/edit".
	 */
	private String getAppEditUrl(String scopeId, String appLinkName) throws Exception {
		String appEditUrl = "/appbuilder/"+SpaceUtil.getScreenNameFromZid(Long.valueOf(scopeId))+"/"+appLinkName+"/edit";
		return appEditUrl;
	}

	/**
	 * Only filter_status=installed is counted; any other request returns 0, and a failure in the
	 * delegate becomes GENERAL_ERROR.
	 */
	@Override
	public long count(ICRESTUri uri) throws ICRESTException {
		try {
			String statusFilters = uri.filter(WebAppsResource.FILTER_STATUS);
			if(statusFilters != null && statusFilters.equals(WebAppsResource.INSTALLED_APPS)) {
				return InstalledAppsResource.getInstalledApplicationsCount();
			}
		} catch (Exception ex) {
			LOGGER.log(Level.SEVERE, "Exception occured in DomainRestrictionAppsResource ::COUNT :: ", ex);
			throw new ICRESTException(ICRESTErrorCode.GENERAL_ERROR);
		}
		return 0;
	}
	
	/**
	 * Any result other than exactly "success" is thrown as UNSUPPORTED_OPERATION with custom code
	 * 801 and the result text as message.
	 */
	private void validateSuccess(String result) throws ICRESTException
	{
		if(!result.equals("success")) 
		{
			ICRESTException appNameExp = new ICRESTException(ICRESTErrorCode.UNSUPPORTED_OPERATION);
			appNameExp.setCustomErrorCode("801");
			appNameExp.setCustomErrorMessage(result);
			throw appNameExp;
		}
	}

	/**
	 * On-premise the name must appear in one of the two lists; in the cloud any name is allowed
	 * unless it is on-premise-only. For example "mediclaim" is allowed only on-premise,
	 * "vendorManagement" in both, and an unlisted key only in the cloud.
	 */
	private boolean isGalleryAppAllowed(String appName) 
	{
		if(ZohoCreatorUtil.IS_ONPREMISE) 
		{
			return Arrays.stream(ON_PREMISE_ONLY_GALLERY_APPS).anyMatch(app -> app.equals(appName)) || Arrays.stream(CLOUD_GALLERY_APPS).anyMatch(app -> app.equals(appName));
		}
		return !(Arrays.stream(ON_PREMISE_ONLY_GALLERY_APPS).anyMatch(app -> app.equals(appName)));			
	}
}
