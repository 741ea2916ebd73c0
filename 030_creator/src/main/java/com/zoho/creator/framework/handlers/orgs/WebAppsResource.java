/*
 * Serves REST calls on an account's applications. Fetching one app returns its profiles, roles and
 * portal profiles, its summary details, or hands off to the installed-app handler. Listing returns
 * installed apps, gallery entries, production apps after an optional skip filter, or the dashboard
 * app list merged with flows and analytics workspaces and sorted newest first. Create makes a new
 * app or duplicates one, delete checks references before removing, patch changes sign-in options,
 * status or names across environments, and count counts installed packages. No mutable state is
 * kept; each call reads the current user, space and request through static utilities.
 */
package com.zoho.creator.framework.handlers.orgs;

import com.adventnet.appcreator.bean.ZohoCreatorBean;
import com.adventnet.appcreator.user.CreatorUser;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.BusinessUtil;
import com.adventnet.appcreator.util.ConfigUtil;
import com.adventnet.appcreator.util.CreatorIAMUtil;
import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.appcreator.util.SpaceUtil;
import com.adventnet.iam.security.SecurityUtil;
import com.adventnet.iam.xss.IAMEncoder;
import com.adventnet.mfw.bean.BeanUtil;
import com.zoho.creator.config.util.PropertiesUtil;
import com.zoho.creator.developer.util.DeveloperUtil;
import com.zoho.creator.edit.util.AppSettingsUtil;
import com.zoho.creator.edit.util.EnvironmentUtil;
import com.zoho.creator.entitymodel.appcreator.App_Environment;
import com.zoho.creator.entitymodel.appcreator.Installed_Packages;
import com.zoho.creator.entitymodel.appcreator.Profiles;
import com.zoho.creator.entitymodel.appcreator.Roles;
import com.zoho.creator.entitymodel.appcreator.WebApplication;
import com.zoho.creator.environment.metaobject.AppEnvironmentsMeta;
import com.zoho.creator.environment.metaobject.DependentAppsMeta;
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
import com.zoho.creator.iengine.integrator.ZohoAnalyticsIntegrator;
import com.zoho.creator.iengine.integrator.zohoflow.ZohoFlowIntegrator;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.MissingMetaObjectException;
import com.zoho.creator.metaobject.ZCAccount;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.ZCResource;
import com.zoho.creator.packages.util.PackageUtil;
import com.zoho.creator.packages.v2.bean.SandboxBean;
import com.zoho.creator.packages.v2.util.CreateEnvAppUtil;
import com.zoho.creator.pricing.util.FeatureStatusUtil;
import com.zoho.creator.pricing.wrapper.ZCPlanMeta;
import com.zoho.creator.zohooneapi.ZohoOneAPIUtil;
import com.zoho.iam.rest.ICRESTResourceHandler;
import com.zoho.iam.rest.ICRESTUri;
import com.zoho.iam.rest.exception.ICRESTErrorCode;
import com.zoho.iam.rest.exception.ICRESTException;
import com.zoho.iam.rest.representation.DefaultResourceObject;
import com.zoho.iam.rest.representation.ResourceObject;
import com.zoho.iam.rest.representation.WriteResourceObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.nio.file.Paths;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import javax.servlet.http.HttpServletRequest;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Every field is a static constant or the logger, so a response depends only on the URI, the body
 * and the current request context of the calling thread.
 */
public class WebAppsResource extends ICRESTResourceHandler 
{
	private static final Logger LOGGER = Logger.getLogger(WebAppsResource.class.getName());	
	public static final String WEBAPPS             = "webapps";
	/**
	 * The keys from here through has_managed_components name fields in the response JSON;
	 * app_name, app_link_name and app_status are also read from request bodies in create and
	 * patch.
	 */
	private static final String APP_NAME                 = "app_name";
	private static final String APP_LINK_NAME            = "app_link_name";
	private static final String APP_ID                   = "app_id";
	private static final String CREATION_DATE            = "creation_date";
	private static final String MODIFICATION_DATE        = "modification_date";
	private static final String APP_CATEGORY_TYPE        = "app_category_type";
	private static final String APP_ICON_THEME           = "app_icon_theme";
	private static final String APP_ICON_NAME            = "app_icon_name";
	private static final String APP_ICON_TYPE            = "app_icon_type";
	private static final String APP_DATA_FORMAT          = "app_data_format";
	private static final String APP_OWNER_NAME           = "app_owner_name";
	private static final String IS_ADMINISTRATOR         = "is_administrator";
	private static final String IS_OWNER                 = "is_owner";
	private static final String IS_APP_EDITABLE          = "is_app_editable";
	private static final String IS_APP_MENU_ACCESSIBLE   = "is_app_menu_accessible";
	private static final String APP_LIVE_URL             = "app_live_url";
	private static final String APP_EDIT_URL             = "app_edit_url";
	private static final String HAS_ENVIRONMENTS         = "has_environments";
	private static final String APP_CURRENT_TYPE         = "app_current_type";
	private static final String APP_ACCESS_PERMISSION    = "access_permissions";
	private static final String DEVELOPEMENT_ENVIRONMENT_STATUS = "development_environment_status";
	private static final String SOLUTION_TYPE            = "solution_type";
	private static final String SOLUTION_TYPE_CREATOR    = "creator";
    private static final String REFERENCES               = "references";				
	private static final String STATUS                   = "status";
	private static final String SIGNIN_USING             = "signinUsing";
	private static final String SHOW_SIGNUP_LINK         = "showSignupLink";
	private static final String SHOW_FEDERATED_LOGIN     = "showFederatedLogin";
	private static final String DOMAIN_NAME              = "domainName";
	private static final String ENABLE_ENVIRONMENTS      = "enable_environments";
	private static final String DUPLICATE_ENVIRONMENT_LINKNAME = "duplicate_environment_linkname";
	private static final String ELIGIBLE_FOR_ENVIRONMENT_CREATION = "eligible_for_environment_creation";
	private static final String HAS_MANAGED_COMPONENTS   = "has_managed_components";
	
	
	/**
	 * These values are read from the REST URI filters. filter_apps selects either the gallery
	 * listing or one of the skip filters in fetchAll, and filter_status=installed sends fetch,
	 * fetchAll and count down the installed-package path.
	 */
	private static final String FILTER_APPS 			 = "filter_apps";
	private static final String FILTER_STATUS 			 = "filter_status";
	private static final String INSTALLED_APPS  		 = "installed";
	private static final String EDIT_SUPPORT_FILTER  	 = "skipEditSupportApps";
	private static final String DOMAIN_RESTRICTION_FILTER= "skipDomainRestrictionApps";
	private static final String GALLERY_APPS_FILTER  	 = "galleryApps";
	private static final String FILTER_LOCALE  	 		 = "filter_locale";
	private static final String PORTAL_FILTER  	 		 = "skipPortalApps";
    /**
     * These include values are checked by fetch, and profilesandroles takes precedence when both
     * are listed.
     */
    private static final String PROFILES_AND_ROLES       = "profilesandroles";
    private static final String APP_SUMMARY_DETAILS       = "appSummaryDetails";
    /**
     * These are the keys of the profiles, roles and portal-profiles JSON that fetch builds.
     */
    public static final String PROFILES                 = "profiles";
    public static final String PORTAL_PROFILES          = "portal_profiles";
    public static final String ROLES                    = "roles";
    public static final String PROFILE_NAME             = "profile_name";
    public static final String ROLE_NAME                = "role_name";
    public static final String PROFILE_ID               = "profile_id";
    public static final String ROLE_ID                  = "role_id";

	/**
	 * These include values add flows or analytics workspaces to the dashboard listing, but only
	 * when the scope map also holds a "flow" or "reports" entry.
	 */
	private static final String INCLUDE_ANALYTICS= "analytics";
	private static final String INCLUDE_FLOW= "flows";
	
	private static final String PARAM_APP_NAME = "app_name";
	/**
	 * The presence of this key in a create body switches create from building a new app to
	 * duplicating the app named by app_name.
	 */
	private static final String PARAM_NEW_APP_NAME = "new_app_name";
    /**
     * This key is read as a patch body key that triggers a status change, and it is also written
     * as a response field.
     */
    private static final String APP_STATUS = "app_status";
	
	private static final List<String> SUPORTED_LANGUAGE = Arrays.asList("en", "ja", "zh_CN", "de", "es_419", "fr", "pt_BR", "ar"); 

	
	/**
	 * The meaning of the identifier depends on the branch taken. It is parsed as a numeric ID for
	 * the installed filter and for appSummaryDetails, but treated as a link name for
	 * profilesandroles. When no recognised include is given, the method returns null. A
	 * MissingMetaObjectException becomes "App Not found Error"; every other exception, including a
	 * NumberFormatException from a non-numeric identifier, becomes a general error with a fixed
	 * message.
	 */
	@Override
	public ResourceObject fetch(ICRESTUri restURI, String identifer) throws ICRESTException 
	{
		try {
			String statusFilters = restURI.filter(FILTER_STATUS);
			
			if(statusFilters != null && statusFilters.equals(INSTALLED_APPS)) {
				// A link name here would fail Long.parseLong, and the generic catch below would
				// report it.
				return InstalledAppsResource.getInstalledApplication(restURI, Long.parseLong(identifer));
			}

			List<String> includes = restURI.getIncludes();
			if(includes != null && !includes.isEmpty()) {
                if(includes.contains(PROFILES_AND_ROLES)){
                    MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
                    // The app is looked up by link name, and its numeric ID then selects the
                    // resource that holds the profile and role entities.
                    Long appId = mmb.getApplication(identifer).getApplicationId();
                    ZCResource resource = MetaManagerBeanImpl.getInstance().getResource(appId);
                    Iterator<Profiles> profilesIter = resource.getActiveProfileEntities();
                    JSONObject resultJSON = new JSONObject();
                    JSONArray profilesArray = new JSONArray();
                    while(profilesIter.hasNext()){
                        Profiles profile = profilesIter.next();
                        // type 1: normal app profiles
                        if(profile.getType() == 1 && !(profile.getName().equals("Administrator") || profile.getName().equals("Developer"))){
                            // Each profile is written with its ID as a string, so large IDs
                            // survive JSON number handling on the client.
                            JSONObject profilesJSON = new JSONObject();
                            profilesJSON.put(PROFILE_ID,profile.getProfileId().toString());
                            profilesJSON.put(PROFILE_NAME,profile.getName());
                            profilesArray.put(profilesJSON);
                        } 
                    } 
                    resultJSON.put(PROFILES,profilesArray);
                    // Roles are copied without any filtering, one object per role.
                    Iterator<Roles> rolesIter = resource.getRoleEntities();
                    JSONArray rolesArray = new JSONArray();
                    while(rolesIter.hasNext()){
                        Roles role = rolesIter.next();
                        JSONObject roleJSON = new JSONObject();
                        roleJSON.put(ROLE_ID, role.getRoleId().toString());
                        roleJSON.put(ROLE_NAME, role.getName());
                        rolesArray.put(roleJSON);
                    }
                    resultJSON.put(ROLES,rolesArray);

                    // Portal profiles come from the customer-profile iterator, and only entries of
                    // type 2 are kept; any other type is silently dropped.
                    Iterator<Profiles> portalProfilesIter = resource.getCustomerProfileEntities();
                    JSONArray portalProfilesArray = new JSONArray();
                    while(portalProfilesIter.hasNext()){
                        Profiles profile = portalProfilesIter.next();
                        // type 2: portal profiles
                        if(profile.getType() == 2 ){
                            JSONObject profilesJSON = new JSONObject();
                            profilesJSON.put(PROFILE_ID,profile.getProfileId().toString());
                            profilesJSON.put(PROFILE_NAME,profile.getName());
                            portalProfilesArray.put(profilesJSON);
                        }
                    }
                    resultJSON.put(PORTAL_PROFILES,portalProfilesArray);
                    // The result has the shape
                    // {"profiles":[...],"roles":[...],"portal_profiles":[...],"app_id":"<id>","app_link_name":"<identifier>"},
                    // with the ID written as a string.
                    resultJSON.put(APP_ID,String.valueOf(appId));
                    resultJSON.put(APP_LINK_NAME,identifer);
                    return new DefaultResourceObject(resultJSON);
                }else if(includes.contains(APP_SUMMARY_DETAILS)){
                    // Unlike the profiles branch, this branch needs a numeric app ID as the
                    // identifier, and the current space ID is passed as a string.
                    JSONObject result = AppSettingsUtil.fetchAppSummaryDet(Long.parseLong(identifer),String.valueOf(AppCreatorUtil.getZohoSpaceId()));
                    return new DefaultResourceObject(result);
                }

			}
		}catch(MissingMetaObjectException mex){
			// Missing metadata is reported as a general error carrying a fixed "App Not found
			// Error" message rather than the underlying exception text.
			ICRESTException appNotFoundExp = new ICRESTException(ICRESTErrorCode.GENERAL_ERROR);
			appNotFoundExp.setCustomErrorMessage("App Not found Error");
			throw appNotFoundExp;
		}
		catch( Exception e ) {
			// The original exception is only logged; the client sees "Something went wrong".
			LOGGER.log(Level.SEVERE, "Error occured while fetching application- {0}" , e);
			ICRESTException icrestException = new ICRESTException(ICRESTErrorCode.GENERAL_ERROR);
			icrestException.setCustomErrorMessage("Something went wrong");
			throw icrestException;
		}
		return null;
	}
	
	/**
	 * The result mode is chosen in this order. filter_status=installed returns a paginated
	 * delegate result. Any filter_apps value returns gallery entries or a filtered production-app
	 * list. Otherwise the full dashboard listing is returned. Unlike the other handlers, any
	 * exception here is logged and null is returned instead of being thrown.
	 */
	@Override
	public List<ResourceObject> fetchAll( ICRESTUri restURI ) throws ICRESTException
	{
		try{
			List<ResourceObject> resultObjList = new ArrayList<ResourceObject>();

			String statusFilters = restURI.filter(FILTER_STATUS);
			if(statusFilters != null && statusFilters.equals(INSTALLED_APPS))
			{
				// The page number and page size come straight from the URI, and paging is left to
				// the installed-apps handler.
				int currentPageNo = restURI.getPage()	;
				int perPageCnt = restURI.getPerPage();
				return InstalledAppsResource.getInstalledApplications(restURI, currentPageNo, perPageCnt);
			}
			
			String appFilters = restURI.filter(FILTER_APPS);
			if(appFilters!=null)
			{
				
				if(appFilters.equals(GALLERY_APPS_FILTER))
				{
					// The gallery directory is normalised first, so that the containment check
					// below compares against a path without "." or ".." segments.
					String canonicalPath = Paths.get(ConfigUtil.getRootDir()+"/creator/"+PropertiesUtil.StaticResource.getZCStaticLabel()+"/js/galleryContent").normalize().toString();
					String filePath = canonicalPath+"/galleryContent_";
					
					// The request locale's language picks the file suffix; for example, "de" gives
					// galleryContent_de.js and "pt" gives galleryContent_pt_BR.js. Any language
					// not listed falls back to the English file.
					switch(SecurityUtil.getCurrentRequest().getLocale().getLanguage()) 
					{
						case "en":
						case "en_GB":
							filePath = filePath+"en.js";
							break;
						case "zh":
						case "zh_CN":
							filePath = filePath+"zh_CN.js";
							break;
						case "ja":
							filePath = filePath+"ja.js";
							break;
						case "de":
							filePath = filePath+"de.js";
							break;
						case "ar":
							filePath = filePath+"ar.js";
							break;
						case "pt":
						case "pt_BR":
							filePath = filePath+"pt_BR.js";
							break;
						case "fr":
							filePath = filePath+"fr.js";
							break;
						default:
							filePath = filePath+"en.js";
							break;
					}
					
					File galleryContent = new File(filePath);
					
					LOGGER.log(Level.SEVERE, "galleryContent - {0}, canonical path - {1}",new Object[]{filePath,galleryContent.getCanonicalPath()});
					// The file is read only if its canonical path stays inside the gallery
					// directory. Otherwise nothing is read and an empty list is returned.
					if(galleryContent.getCanonicalPath().startsWith(canonicalPath))
					{
						// The file is loaded as a Properties file. The value under key "var" must
						// have the form "GalleryAppMap = {...}"; the prefix is stripped and the
						// rest is parsed as a JSON object. If the key is absent, getProperty
						// returns null and the replace call throws, so the outer catch returns
						// null.
						Properties properties= new Properties();
						try(InputStreamReader galleryReader = new InputStreamReader(new FileInputStream(galleryContent))) {
							properties.load(galleryReader);
						}
						String gallerymap = (String) properties.getProperty("var");

						gallerymap = gallerymap.replace("GalleryAppMap = ", "");
						JSONObject json = new JSONObject(gallerymap);
						JSONArray galleryAppkeys=json.names();
						
						// Each top-level key becomes its own single-entry resource. For example,
						// {"a":1,"b":2} yields two resources, {"a":1} and {"b":2}, in the order
						// that names() reports.
						for(int i=0;i<galleryAppkeys.length();i++)
						{
							String keyName=(String)galleryAppkeys.get(i);
							JSONObject eachJson=new JSONObject();
							eachJson.put(keyName,json.get(keyName));
							resultObjList.add(new DefaultResourceObject(eachJson));
						}
					}
					
				}
				else
				{
					ZCAccount creatorApps = MetaManagerBeanImpl.getInstance().getAccount();
					List<WebApplication> allAccountApps = new ArrayList<>();
					// Production apps in ENVIRONMENT_SETUP_REQUIRED status are dropped. An app
					// with App_Environment rows is kept only if at least one row has a status
					// other than SETUP_REQUIRED. An app with no such rows is kept.
					allAccountApps = creatorApps.getProductionApps().stream()
							.filter(app -> {
								if (app.getStatus() != DataModelConstants.WebApplicationStatus.ENVIRONMENT_SETUP_REQUIRED.getIntValue()) {
									Iterator appEnv = app.getChildEntities("App_Environment", new String[]{"APPLICATION_ID"});
									if (appEnv.hasNext()) {
										return app.getChildEntities("App_Environment", "APPLICATION_ID",App_Environment.statusNotEqual(EnvironmentUtil.AppEnvStatus.SETUP_REQUIRED.getIntValue())).hasNext();
									}
									return true;
								}
							    return false;
							}).collect(Collectors.toList());
			        // At most one skip filter is applied. Any other filter_apps value leaves the
			        // environment-filtered list as it is.
			        if(appFilters.equals(EDIT_SUPPORT_FILTER)){
			            allAccountApps = EditSupportAppsResource.fetchAppsWithoutEditSupportAccess(allAccountApps);
			        } else if(appFilters.equals(DOMAIN_RESTRICTION_FILTER)){
						allAccountApps = DomainRestrictionAppsResource.fetchAppsWithoutDomainRestriction(allAccountApps);
					} else if(appFilters.equals(PORTAL_FILTER)) {
						allAccountApps = PortalsResource.fetchAppsWithoutPortal(allAccountApps);
			        }
					// The filtered listing exposes only the ID (as a string), the name and the
					// link name of each app.
					for(WebApplication webApp : allAccountApps)
					{
						JSONObject eachAppJson = new JSONObject();
						eachAppJson.put(APP_ID, String.valueOf(webApp.getApplicationId()));
						eachAppJson.put(APP_NAME, webApp.getApplicationName());
						eachAppJson.put(APP_LINK_NAME, webApp.getLinkName());
						resultObjList.add(new DefaultResourceObject(eachAppJson));
					}
				}
				ICRESTCommonUtil.appendBuilderNumber(restURI);
				return resultObjList;
			}

			// From here on, the full dashboard listing is built for the logged-in user.
			CreatorUser user =  CreatorIAMUtil.getCurrentUser();
			Long loginUserZuid = user.getZUID();
			List<JSONObject> joinedList=new ArrayList<JSONObject>();
			// The parent identifier in the URI is used as the bundle org ID when fetching the
			// scope map.
			String bundleOrgId = (String)restURI.getParentIdentifier();
			Map<String, String> zaaidsMap = new HashMap<String ,String>();
			Long scopeId = AppCreatorUtil.getZohoSpaceId();
			// For a standalone space, the map holds only the "creator" entry set to the current
			// space ID. Otherwise it comes from getZaaids for the parent org, and the "creator",
			// "flow" and "reports" keys gate the sections below.
			if(SpaceUtil.isStandAloneC6(scopeId)) {
				zaaidsMap.put(SOLUTION_TYPE_CREATOR, String.valueOf(AppCreatorUtil.getZohoSpaceId()));
			}else{
				zaaidsMap = ZohoOneAPIUtil.getZaaids(bundleOrgId);
			}

			// A null map skips every section, so an empty list is returned.
			if(zaaidsMap != null)
			{
				if(zaaidsMap.containsKey(SOLUTION_TYPE_CREATOR))
				{
					// This builds the set of app IDs that may not get environments: every app that
					// has dependents, each of those dependents, and every maintained app.
					// eligible_for_environment_creation is then true only for IDs not in this set.
					DependentAppsMeta deps = MetaManagerBeanImpl.getInstance().getDependentAppsMeta();
					Set<Long> addToEnvIneligibleApps = new HashSet<Long>();
					for(Map.Entry<Long,Set<Long>> entry: deps.getDependentAppsMap().entrySet()){
					    Long appId = entry.getKey();
					    Set<Long> depAppIds = entry.getValue();
                        addToEnvIneligibleApps.add(appId);
                        addToEnvIneligibleApps.addAll(depAppIds);
					}
					addToEnvIneligibleApps.addAll(PackageUtil.getMaintainedAppIds());

					String creatorScopeId=zaaidsMap.get(SOLUTION_TYPE_CREATOR);
					// The dashboard list is built for this user within the creator scope taken
					// from the map, which may differ from the current space in the bundle case.
					DashboardApps creatorApps = DashboardApps.getInstance(loginUserZuid, creatorScopeId, true);
					List<ApplicationInfo> allAppsInfo = creatorApps.getAllApps();
					for(ApplicationInfo appInfo : allAppsInfo)
					{
						JSONObject eachAppJson2=new JSONObject();
						eachAppJson2.put(APP_ID, String.valueOf(appInfo.getAppId()));
						eachAppJson2.put(APP_NAME, appInfo.getAppName());
						eachAppJson2.put(APP_LINK_NAME, appInfo.getAppLinkName());
						eachAppJson2.put(APP_CATEGORY_TYPE, appInfo.getAppCategoryType());

						// Both date keys are formatted from the modification timestamp using the
						// JVM default locale. The comparator below parses modification_date with
						// the same pattern and default locale, so the two stay consistent.
						SimpleDateFormat targeFormat = new SimpleDateFormat("MMM dd, yyyy"); 
						Date creationDate = new Date(appInfo.getModificationDate());

						eachAppJson2.put(CREATION_DATE, targeFormat.format(creationDate));
						eachAppJson2.put(MODIFICATION_DATE, targeFormat.format(creationDate));
						eachAppJson2.put(APP_ICON_NAME, appInfo.getAppIconName());
						eachAppJson2.put(APP_ICON_TYPE, appInfo.getAppIconType());
						eachAppJson2.put(APP_ICON_THEME, appInfo.getAppIconTheme());
						eachAppJson2.put(APP_DATA_FORMAT, appInfo.getAppDateFormat());
						eachAppJson2.put(IS_OWNER, appInfo.isApplicationOwner());
						eachAppJson2.put(HAS_ENVIRONMENTS, appInfo.hasEnvironment());
						eachAppJson2.put(IS_APP_EDITABLE, appInfo.isAppEditable());
						eachAppJson2.put(APP_CURRENT_TYPE, appInfo.getAppCurrentType());
						eachAppJson2.put(ELIGIBLE_FOR_ENVIRONMENT_CREATION, !addToEnvIneligibleApps.contains(appInfo.getAppId()));
                        eachAppJson2.put(HAS_MANAGED_COMPONENTS, appInfo.isHasManagedComponents());
						eachAppJson2.put(APP_STATUS, appInfo.getAppStatus());
						String createdBy = appInfo.getCreatedBy();
						// When the creator name is empty, the app's scope name is used as the
						// owner name.
						if(createdBy.isEmpty())
						{
							createdBy = appInfo.getAppScopeName();
						}
						eachAppJson2.put(APP_OWNER_NAME, createdBy);
						// The app menu is reported as accessible only when the owner name equals
						// the screen name of the creator scope.
						eachAppJson2.put(IS_APP_MENU_ACCESSIBLE, createdBy.equals(SpaceUtil.getScreenNameFromZid(creatorScopeId)));
						eachAppJson2.put(APP_ACCESS_PERMISSION, appInfo.getAppEnvironmentsPerm());
						eachAppJson2.put(DEVELOPEMENT_ENVIRONMENT_STATUS, appInfo.getDevelopmentEnvironmentStatus());
						eachAppJson2.put(SOLUTION_TYPE,SOLUTION_TYPE_CREATOR);
						joinedList.add(eachAppJson2);
					}

					ZohoCreatorBean zcBean = AppCreatorUtil.getZohoCreatorBeanST(creatorScopeId);
					// This flag is added once to the whole response, not to each app, and reflects
					// whether the user's primary email may create apps in that scope.
					restURI.getRESTRepresentation().addCustomProperty(IS_ADMINISTRATOR, zcBean.isCreateAppPermitted(user.getPrimaryEmail()));

				}

				// Includes are processed whether or not the "creator" key was present, so a
				// listing can hold only flows or workspaces.
				List<String> includesList = restURI.getIncludes();
				if(includesList!=null)
				{
					List<JSONObject> flowsJsonList=new ArrayList<JSONObject>();
					List<JSONObject> workspacesJsonList=new ArrayList<JSONObject>();

					// Flows are fetched only when they are requested and the map has a "flow"
					// scope. Each flow contributes its complete JSON, which has no
					// modification_date key, so flows sort after dated apps.
					if(includesList.contains(INCLUDE_FLOW) && zaaidsMap.containsKey("flow")){
						List<FlowActionInfo> flowActionInfoList= new ArrayList<FlowActionInfo>();
						FlowActionInfo flowInfo= new FlowActionInfo();
						flowInfo.setScopeId(zaaidsMap.get("flow"));
						flowInfo.setLoginUserZuid(loginUserZuid);
						flowActionInfoList= new ZohoFlowIntegrator(flowInfo).fetchFlows();
						flowActionInfoList.forEach(flow -> {
							flowsJsonList.add(flow.getCompleteJSON());							
						});
					}

					// Workspaces are fetched in the same way, using the "reports" org and the
					// user's primary email as the access identity.
					if(includesList.contains(INCLUDE_ANALYTICS) && zaaidsMap.containsKey("reports")){
						List<AnalyticsActionInfo> analyticsInfoList= new ArrayList<AnalyticsActionInfo>();
						AnalyticsActionInfo analyticsInfo= new AnalyticsActionInfo();
						analyticsInfo.setOrgId(zaaidsMap.get("reports"));
						analyticsInfo.setLoginUserEmail(user.getPrimaryEmail());						
						analyticsInfoList= new ZohoAnalyticsIntegrator(analyticsInfo).fetchAccessibleWorkspaces();
						analyticsInfoList.forEach(analytics -> {
							workspacesJsonList.add(analytics.getCompleteJSON());
						});					
					}

					// Flows are appended before workspaces, and both come after the apps. This
					// order survives sorting among the undated entries.
					Stream.of(flowsJsonList,workspacesJsonList).forEach(joinedList::addAll);
				}

				if(!joinedList.isEmpty()){
					// Sorts newest first by the "MMM dd, yyyy" string. Entries without a parsable
					// modification_date, such as flow or workspace JSON, sort after all dated
					// entries. Because Collections.sort is stable, such entries keep their
					// relative order.
					Collections.sort(joinedList, new Comparator<JSONObject>() {
						// One formatter is created for each comparator instance and is used only
						// within this single sort call.
						DateFormat f = new SimpleDateFormat("MMM dd, yyyy");
						@Override
						public int compare(JSONObject jsonObjectA, JSONObject jsonObjectB) {	
							Date dateA = parseDate(jsonObjectA);
							Date dateB = parseDate(jsonObjectB);
							if(dateA == null || dateB == null) {
								// Undated entries go last. If A is undated and B is dated, the
								// result is 1 and A moves after B; if A is dated and B is undated,
								// the result is -1; if both are undated, the result is 0.
								return dateA == null ? (dateB == null ? 0 : 1) : -1;
							}
							// The arguments are reversed so that the later date sorts first; for
							// example, an entry from the later of two months comes before the
							// earlier one.
							return dateB.compareTo(dateA);
						}
						private Date parseDate(JSONObject jsonObject) {
							try {
								// getString throws when the key is missing, and a failed parse
								// throws too; both yield null. Note that this logs once for every
								// comparison that touches an undated entry.
								return f.parse(jsonObject.getString(MODIFICATION_DATE));
							}
							catch (Exception e) {
								LOGGER.log(Level.SEVERE, "Exception ", e);
								return null;
							}
						}
					});
				}

			}//End of WebApps

			
			// The whole response list is logged before it is converted.
			LOGGER.log(Level.SEVERE, "WEBAPP_RESPONSE :: {0} ",joinedList);
			joinedList.forEach(eachSortedJson -> {
				resultObjList.add(new DefaultResourceObject(eachSortedJson));
			});
			
			ICRESTCommonUtil.appendBuilderNumber(restURI);
			return resultObjList;
		}
		catch(Exception ex)
		{
			LOGGER.log(Level.SEVERE, "Error occured while fetching all users " , ex);
            return null;
		}
	}
	
	
	/**
	 * The presence of new_app_name selects between duplication and fresh creation, and both paths
	 * first check the app limit. Duplication returns the full dashboard-style description of the
	 * copy, while creation returns only the ID, link name, name and edit URL. An ICRESTException
	 * passes through unchanged; any other exception becomes GENERAL_ERROR.
	 */
	@Override
	public WriteResourceObject create(ICRESTUri uri, ResourceObject resourceObject) throws ICRESTException 
	{
		try 
		{
			String appName = (String) resourceObject.get(APP_NAME);
			String scopeId 				= String.valueOf(AppCreatorUtil.getZohoSpaceId());
			Long loginUserZuid			= CreatorIAMUtil.getCurrentUser().getZUID();
			HttpServletRequest request 	= SecurityUtil.getCurrentRequest();
			MetaManagerBean mmb		 	= MetaManagerBeanImpl.getInstance();
			boolean isDuplicate			= resourceObject.has(PARAM_NEW_APP_NAME);
			WriteResourceObject appDetJson = new WriteResourceObject(uri);
			
			// The last argument is true for fresh creation and false for duplication. A non-empty
			// message aborts the call with custom code 801, and that message is returned to the
			// client.
			String msgContent = DashboardApiUtil.isAppLimitReached(request, scopeId, !isDuplicate);
			if (msgContent != null && !msgContent.isEmpty()) {
				ICRESTException appLimitExceedExp = new ICRESTException(ICRESTErrorCode.UNSUPPORTED_OPERATION);
				appLimitExceedExp.setCustomErrorCode("801");
				appLimitExceedExp.setCustomErrorMessage(msgContent);
				throw appLimitExceedExp;
			}
			if(isDuplicate) {
				String newAppName = (String) resourceObject.get(PARAM_NEW_APP_NAME);
				// The name-clash check is skipped for no-space users, and the new name is
				// HTML-encoded before it goes into the error message.
				if(!SpaceUtil.isNoSpaceUser(scopeId) && AppCreatorUtil.isAppAlreadyPresent(newAppName)) {
					ICRESTException appNamePresExp = new ICRESTException(ICRESTErrorCode.UNSUPPORTED_OPERATION);
					appNamePresExp.setCustomErrorCode("531");
					appNamePresExp.setCustomErrorMessage("There is already an application with name " + IAMEncoder.encodeHTML(newAppName));
					throw appNamePresExp;
				}
				if(FeatureStatusUtil.isNewSandboxEnabled() && resourceObject.has(DUPLICATE_ENVIRONMENT_LINKNAME)) {
					// When the new sandbox is enabled and an environment link name is given, the
					// source app_name is replaced with that environment's app link name, so that
					// environment's copy is the one duplicated.
					appName = EnvironmentUtil.getEnvironmentAppLinkName(appName, (String) resourceObject.get(DUPLICATE_ENVIRONMENT_LINKNAME));
				}
								
				String appStatusMsg = DashboardApiUtil.checkAppSourceStatus(scopeId, String.valueOf(loginUserZuid), appName);
				// Any non-empty status message blocks duplication with code 530. The message
				// content itself is not returned; a fixed text is returned instead.
				if(!appStatusMsg.isEmpty()) {
					ICRESTException appLimitExceedExp = new ICRESTException(ICRESTErrorCode.UNSUPPORTED_OPERATION);
					appLimitExceedExp.setCustomErrorCode("530");
					appLimitExceedExp.setCustomErrorMessage("Permission Denied To Duplicate Application");
					throw appLimitExceedExp;
				}
				
				// The returned value is the link name of the new copy, and it is resolved back to
				// metadata to fill in the response.
				String duplicatedAppName = DashboardApiUtil.duplicateAppCore(scopeId, String.valueOf(loginUserZuid), appName, newAppName);
				ZCApplication zcApp = (MetaManagerBeanImpl.getInstance()).getApplication(duplicatedAppName);
				appDetJson.addCustomProperty(APP_ID, String.valueOf(zcApp.getApplicationId()));
				appDetJson.addCustomProperty(APP_NAME, zcApp.getApplicationName());
				appDetJson.addCustomProperty(APP_LINK_NAME, zcApp.getApplicationLinkName());
				
				// The category type is fixed at 1, and both date fields are formatted from the
				// creation date of the copy.
				appDetJson.addCustomProperty(APP_CATEGORY_TYPE, 1);
				SimpleDateFormat targeFormat = new SimpleDateFormat("MMM dd, yyyy"); 		
				appDetJson.addCustomProperty(CREATION_DATE, targeFormat.format(zcApp.getCreationDate()));
				appDetJson.addCustomProperty(MODIFICATION_DATE, targeFormat.format(zcApp.getCreationDate()));
				// Index 0 of the icon-details list is the icon type and index 1 is the icon name;
				// index 2 supplies the icon theme further down.
				appDetJson.addCustomProperty(APP_ICON_TYPE, zcApp.getAppIconDetails().get(0));
				appDetJson.addCustomProperty(APP_ICON_NAME, zcApp.getAppIconDetails().get(1));
				appDetJson.addCustomProperty(APP_DATA_FORMAT, zcApp.getDateFormat());
				// These flags are fixed to true and the owner is the current space's screen name,
				// since the caller has just created the copy.
				appDetJson.addCustomProperty(IS_ADMINISTRATOR, true);
				appDetJson.addCustomProperty(IS_OWNER, true);
				appDetJson.addCustomProperty(IS_APP_MENU_ACCESSIBLE, true);
				appDetJson.addCustomProperty(IS_APP_EDITABLE, true);
				appDetJson.addCustomProperty(APP_OWNER_NAME, SpaceUtil.getScreenNameFromZid(scopeId));
				appDetJson.addCustomProperty(APP_STATUS, zcApp.getStatus());
				EnvironmentAppsMeta envAppsMeta = MetaManagerBeanImpl.getInstance().getEnvironmentApps();
				EnvironmentsMeta accountEnvironments = MetaManagerBeanImpl.getInstance().getEnvironments();

				// The current type defaults to the production environment's sequence, and it is
				// replaced only when the copy has environment counterparts.
				int appCurrentType = accountEnvironments.getProductionEnvironment().getSequence();
				Map<Integer, Integer> appEnvPermMap = new HashMap<>();
				boolean hasEnvironment = envAppsMeta.hasADLMAppWithProdAppID(zcApp.getApplicationId());
				appDetJson.addCustomProperty(HAS_ENVIRONMENTS, hasEnvironment);
				String iconTheme = zcApp.getApplicationPropertyValue(17);
				if(hasEnvironment && iconTheme == null){
					iconTheme = "grey";
				}
				appDetJson.addCustomProperty(APP_ICON_THEME, zcApp.getAppIconDetails().get(2));
				// With environments, each environment's sequence maps to 1 if the app is
				// accessible there and 0 otherwise. For example, with sequences 1, 2 and 3 where
				// only 1 and 3 are accessible, the map is {1:1, 2:0, 3:1}. Without environments,
				// the map has only the production sequence, mapped to 1.
				if (hasEnvironment) {
					ZCAdlmAppMeta zcAdlmAppMeta = envAppsMeta.getADLMAppWithProdAppID(zcApp.getApplicationId());
					Iterator<Environment> environmentItr = accountEnvironments.getEnvironments();
					while (environmentItr.hasNext()) {
						Environment env = environmentItr.next();
						appEnvPermMap.put(env.getSequence(), (zcAdlmAppMeta.getAppDetails(env).isAccessible() ? 1 : 0));
					}
					appCurrentType = zcAdlmAppMeta.getAppLabel();
				} else {
					appEnvPermMap.put(appCurrentType, 1);
				}
				appDetJson.addCustomProperty(APP_CURRENT_TYPE, appCurrentType);
				appDetJson.addCustomProperty(APP_ACCESS_PERMISSION, appEnvPermMap);
				appDetJson.addCustomProperty(SOLUTION_TYPE,SOLUTION_TYPE_CREATOR);
			} else {
				// A fresh creation uses the same name-clash rule as duplication, but checks
				// app_name itself.
				if (!SpaceUtil.isNoSpaceUser(scopeId) && AppCreatorUtil.isAppAlreadyPresent(appName)) {
					ICRESTException appNamePresExp = new ICRESTException(ICRESTErrorCode.UNSUPPORTED_OPERATION);
					appNamePresExp.setCustomErrorCode("531");
					appNamePresExp.setCustomErrorMessage("There is already an application with name " + IAMEncoder.encodeHTML(appName));
					throw appNamePresExp;
				}
				
				HashMap resultHash;
				// The environments flag in the body is read only when the new sandbox is enabled.
				// With it set, the sandbox bean for this scope creates the app together with its
				// environments; otherwise the plain creation path is used. Both results carry
				// "appLinkName".
				if(FeatureStatusUtil.isNewSandboxEnabled() && resourceObject.getBoolean(ENABLE_ENVIRONMENTS)) {
					SandboxBean sandboxBean = (SandboxBean) BeanUtil.lookup("SandboxBean", scopeId);
					resultHash = sandboxBean.createEnvAppFromScratch(appName, scopeId, loginUserZuid, "scratch", null,
							"-1", null, "Untitled Form", false, false, false);
				} else {
					resultHash = DashboardApiUtil.createAppCore(appName, scopeId, loginUserZuid, "scratch", null,
							"-1", null, "Untitled Form", false, false, false, false);
				}
				
				ZCApplication zcApp = mmb.getApplication((String)resultHash.get("appLinkName"));
				appDetJson.addCustomProperty(APP_ID, String.valueOf(zcApp.getApplicationId()));
				appDetJson.addCustomProperty(APP_LINK_NAME, zcApp.getApplicationLinkName());
				appDetJson.addCustomProperty(APP_NAME, zcApp.getApplicationName());
				// The edit URL points the client to the builder for the newly created app.
				appDetJson.addCustomProperty(APP_EDIT_URL,getAppEditUrl(scopeId, zcApp.getApplicationLinkName()));
			}
			ICRESTCommonUtil.appendBuilderNumber(uri);
			return appDetJson;
		}
		catch (ICRESTException iex)
		{
			LOGGER.log(Level.SEVERE, "Exception occured in WebAppsResource ::CREATE ", iex);
			throw iex;
		}
		catch (Exception ex) 
		{
			LOGGER.log(Level.SEVERE, "Exception occured in WebAppsResource ::CREATE ", ex);
			throw new ICRESTException(ICRESTErrorCode.GENERAL_ERROR);
		}
	}
	
	/**
	 * The app is resolved by link name, and deletion is refused in two cases: code 534 with the
	 * blocking references attached when a validator reports any, or code 549 for a work app under
	 * a work-app edition. The validator and the deleter used both depend on whether environments
	 * are enabled for the app. Other failures become UNSUPPORTED_OPERATION, while a missing app
	 * becomes "App Not found Error".
	 */
	@Override
	public boolean delete(ICRESTUri uri, String appLinkName) throws ICRESTException
	{
		try{

			String scopeId = String.valueOf(AppCreatorUtil.getZohoSpaceId());
			Long loginUserZuid =  CreatorIAMUtil.getCurrentUser().getZUID();
			MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
			ZCApplication app = mmb.getApplication(appLinkName);
			Long appId = app.getApplicationId();
			boolean isEnvEnabledForApp = EnvironmentUtil.isEnvironmentEnabledForApp(appId);
			
			// Environment-enabled apps are validated by the environment validator, and others by
			// the dashboard reference check. A non-null JSON means something still refers to the
			// app, and it is returned under "references".
			JSONObject appRefDep = isEnvEnabledForApp ? CreateEnvAppUtil.validateAppDeletion(appId) : DashboardApiUtil.getAppReferencesForDeletion(appId);
			if (appRefDep != null) {
				ICRESTException appValidationExp = new ICRESTException(ICRESTErrorCode.UNSUPPORTED_OPERATION);
				appValidationExp.setCustomErrorCode("534");
				appValidationExp.setCustomErrorMessage("534");
				appValidationExp.addCustomData(REFERENCES, appRefDep);
				throw appValidationExp;
			}
			
			// Deletion is blocked only when both conditions hold: the app is a work app and the
			// plan is a work-app edition.
			if(DeveloperUtil.isWorkApp(scopeId, appId) && ZCPlanMeta.getInstance().isWorkAppEdition()){
				ICRESTException appValidationExp = new ICRESTException(ICRESTErrorCode.UNSUPPORTED_OPERATION);
				appValidationExp.setCustomErrorCode("549");
				appValidationExp.setCustomErrorMessage("Workapp cant be deleted!");
				throw appValidationExp;
			}

			boolean status;
			if(isEnvEnabledForApp){
				SandboxBean sandboxBean = (SandboxBean) BeanUtil.lookup("SandboxBean", scopeId);
				// The sandbox bean deletes the environment apps for this link name, while the
				// other branch deletes a single app using the link name stored in its metadata.
				// The returned boolean is passed back as the result.
				status = sandboxBean.deleteEnvApps(appLinkName);
			}else {
				status = DashboardApiUtil.deleteApp(String.valueOf(loginUserZuid), scopeId, app.getApplicationLinkName(), true,SecurityUtil.getCurrentRequest());
			}
			return status;
		}
		catch(MissingMetaObjectException mex){
			LOGGER.log(Level.SEVERE, "Exception occured in WebAppsResource ::DELETE ", mex);
			ICRESTException appNotFoundExp = new ICRESTException(ICRESTErrorCode.GENERAL_ERROR);
			appNotFoundExp.setCustomErrorMessage("App Not found Error");
			throw appNotFoundExp;
		}
		catch (ICRESTException iex)
		{
			LOGGER.log(Level.SEVERE, "Exception occured in WebAppsResource ::DELETE ", iex);
			throw iex;
		}
		catch(Exception ex){

			LOGGER.log(Level.SEVERE, "Exception occured in WebAppsResource ::DELETE ", ex);
			throw new ICRESTException(ICRESTErrorCode.UNSUPPORTED_OPERATION);
		}
	}
	
	@Override
	public WriteResourceObject patch(ICRESTUri uri, ResourceObject resourceObject) throws ICRESTException
	{
		// The app ID is parsed before the try, so a non-numeric identifier surfaces as a
		// NumberFormatException instead of passing through the catches below.
		Long appId = Long.valueOf(String.valueOf(uri.getResourceIdentifer()));
		try{
			String sharedBy = String.valueOf(AppCreatorUtil.getZohoSpaceId());
			// A body without a name key is treated as a sign-in change when signinUsing is
			// present, otherwise as a status change when app_status is present, and is otherwise
			// rejected as unsupported. A body with app_name or app_link_name is treated as a
			// rename.
			if(!resourceObject.has(APP_NAME) && !resourceObject.has(APP_LINK_NAME)){
				if(resourceObject.has(SIGNIN_USING)) {
						boolean showFederatedLogin =  resourceObject.getBoolean(SHOW_FEDERATED_LOGIN);
						boolean showSignupLink = resourceObject.getBoolean(SHOW_SIGNUP_LINK);
						String domainName = String.valueOf(resourceObject.get(DOMAIN_NAME));
						String signInUsing = String.valueOf(resourceObject.get(SIGNIN_USING));
						// When the new sandbox is enabled and the app has environments, the same
						// sign-in options are applied to the app of every environment; otherwise
						// only the given app is updated.
						if(FeatureStatusUtil.isNewSandboxEnabled() && EnvironmentUtil.isEnvironmentEnabledForApp(appId)) {
						MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
						AppEnvironmentsMeta appEnvMeta = mmb.getAppEnvironmentsMeta(appId);
						Iterator<Environment> envIter = mmb.getEnvironments().getEnvironments();
						while (envIter.hasNext()) {
							Environment environment = envIter.next();
							Long environmentAppId = appEnvMeta.getAppIdForEnvironment(environment);
							AppSettingsUtil.populateAndChangeSigninOptions(Long.valueOf(sharedBy), environmentAppId, true, showFederatedLogin, showSignupLink, domainName, signInUsing);
							}
						} else {
							AppSettingsUtil.populateAndChangeSigninOptions(Long.valueOf(sharedBy), appId, true, showFederatedLogin, showSignupLink, domainName, signInUsing);
						}
				} else if(resourceObject.has(APP_STATUS)) {
                    String app_status = String.valueOf(resourceObject.get(APP_STATUS));
                    MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
                    if(appId != null) {
                        ZCApplication zcApp = mmb.getApplication(appId);
                        // Permission is checked on the app's link name; a denial uses code 530
                        // with a fixed message.
                        if(!DashboardApiUtil.isPermittedToChangeStatus(zcApp.getApplicationLinkName()))
                        {
                        	ICRESTException unauthorizedExp = new ICRESTException(ICRESTErrorCode.GENERAL_ERROR);
							unauthorizedExp.setCustomErrorCode("530");
							unauthorizedExp.setCustomErrorMessage("Permission Denied To change application's status");
                            throw unauthorizedExp;
                        }
                        String responseMessage = DashboardApiUtil.changeAppStatus(zcApp.getApplicationLinkName(), app_status, CreatorIAMUtil.getCurrentRequest());
                        // Any response other than exactly "success" becomes the error message,
                        // with the " APP_LIMIT_EXCEED" marker removed first. For example, "Limit
                        // reached APP_LIMIT_EXCEED" becomes "Limit reached".
                        if (!responseMessage.equals("success")) {
                            if (responseMessage.indexOf(" APP_LIMIT_EXCEED") != -1) {
                                responseMessage = responseMessage.replace(" APP_LIMIT_EXCEED", "");
                            }
                            ICRESTException appStatusExp = new ICRESTException(ICRESTErrorCode.GENERAL_ERROR);
                            appStatusExp.setCustomErrorMessage(responseMessage);
                          
                            throw appStatusExp;
                        }
                    }
                } else {
					throw new ICRESTException(ICRESTErrorCode.UNSUPPORTED_OPERATION);					
				}			
			}
			else{
				// A rename is refused with code 563 while an environment-enabled app is being
				// published.
				if (EnvironmentUtil.isEnvironmentEnabledForApp(appId) && com.zoho.creator.packages.v2.util.PackageUtil.isAppCurrentlyInPublish(appId)) {
					ICRESTException publishInProg = new ICRESTException(ICRESTErrorCode.GENERAL_ERROR);
					publishInProg.setCustomErrorCode("563");
					publishInProg.setCustomErrorMessage("Changes are currently being published.You can make further changes only after this publishing process is complete.Please try again after sometime.");
					throw publishInProg;
				}
				// When both keys are present, app_link_name wins, and the rename changes the link
				// name rather than the display name.
				boolean isLinkName = resourceObject.has(APP_LINK_NAME);
				String newName = isLinkName ? String.valueOf(resourceObject.get(APP_LINK_NAME)):String.valueOf(resourceObject.get(APP_NAME));
			
				if(FeatureStatusUtil.isNewSandboxEnabled() && EnvironmentUtil.isEnvironmentEnabledForApp(appId)) {
					MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
					AppEnvironmentsMeta appEnvMeta = mmb.getAppEnvironmentsMeta(appId);
					Iterator<Environment> envIter = mmb.getEnvironments().getEnvironments();
					while(envIter.hasNext()) {
						Environment environment = envIter.next();
						Long environmentAppId = appEnvMeta.getAppIdForEnvironment(environment);
						String result;
						// The production app receives newName directly with mode 1, and other
						// environments use mode 6. For a link-name rename, each non-production
						// link name is derived by generateEnvAppName from newName and "-" followed
						// by the environment's link name.
						if(environment.isProductiontEnvironment()) {
							result = AppSettingsUtil.renameApp(newName, environmentAppId, sharedBy,1, isLinkName);
						} else {
							if(isLinkName) {
								result = AppSettingsUtil.renameApp(CreateEnvAppUtil.generateEnvAppName.apply(newName,"-"+environment.getLinkName()), environmentAppId, sharedBy, 6, true);
							} else {
								result = AppSettingsUtil.renameApp(newName, environmentAppId, sharedBy, 6, false);
							}
						}
						// Results are checked environment by environment, so a failure stops the
						// loop after any earlier environments have already been renamed.
						validateSuccess(result);
					}
				} else {
					String result = AppSettingsUtil.renameApp(newName, appId,sharedBy, 1, isLinkName);
					validateSuccess(result);
				}
			}
				// Every successful patch path returns the app ID together with status true.
				WriteResourceObject wro = new WriteResourceObject(uri, appId);
				wro.addCustomProperty(STATUS, true);
				return wro;

		}
		catch(MissingMetaObjectException mex){
			// A missing app is reported with the same fixed "App Not found Error" message that
			// fetch and delete use.
			ICRESTException appNotFoundExp = new ICRESTException(ICRESTErrorCode.GENERAL_ERROR);
			appNotFoundExp.setCustomErrorMessage("App Not found Error");
			throw appNotFoundExp;
		}
		catch(ICRESTException iex){
			LOGGER.log(Level.SEVERE, "Exception occured in WebAppsResource :: PATCH ", iex);
			throw iex;
		}
		catch(Exception ex)
		{
			LOGGER.log(Level.SEVERE, "Exception occured in WebAppsResource ::PATCH ", ex);
			throw new ICRESTException(ICRESTErrorCode.GENERAL_ERROR);
		}
		
	}
	
	/**
	 * The URL is built from the current request's scheme, the rebranded creator server name,
	 * "/appbuilder/", the screen name of the space, the app link name and "/edit".
	 */
	private String getAppEditUrl(String scopeId, String appLinkName) throws Exception
	{
		HttpServletRequest request = SecurityUtil.getCurrentRequest();
		String appEditUrl = request.getScheme()+"://"+BusinessUtil.getRebrandValForKey("creatorservername")+"/appbuilder/"+SpaceUtil.getScreenNameFromZid(Long.valueOf(scopeId))+"/"+appLinkName+"/edit";
		return appEditUrl;
	}
	
	/**
	 * Only the installed filter produces a count, which is the number of installed packages in the
	 * account; any other request returns 0. Failures become GENERAL_ERROR.
	 */
	@Override
	public long count(ICRESTUri uri) throws ICRESTException
	{
		try{
			
			String statusFilters = uri.filter(FILTER_STATUS);
			
			if(statusFilters != null && statusFilters.equals(INSTALLED_APPS))
			{
				MetaManagerBean mmbi = MetaManagerBeanImpl.getInstance();
				ZCAccount zcaccount = mmbi.getAccount();
				Collection<Installed_Packages> installedPackages = zcaccount.getInstalledPackages().values();
				return new Long(installedPackages.size());
			}
			
			return 0;
		}
		
		catch(Exception ex)
		{
			LOGGER.log( Level.SEVERE, "Exception occured in DomainRestrictionAppsResource ::COUNT :: ", ex);
			throw new ICRESTException(ICRESTErrorCode.GENERAL_ERROR);
		}
	}
	
	/**
	 * Any result other than the exact string "success" becomes UNSUPPORTED_OPERATION with code
	 * 801, and the result text is used as the error message.
	 */
	private void validateSuccess(String result) throws ICRESTException{
		if(!result.equals("success")) {
			ICRESTException appNameExp = new ICRESTException(ICRESTErrorCode.UNSUPPORTED_OPERATION);
			appNameExp.setCustomErrorCode("801");
			appNameExp.setCustomErrorMessage(result);
			throw appNameExp;
		}
	}
}
