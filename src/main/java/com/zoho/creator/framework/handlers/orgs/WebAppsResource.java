/*
 * Serves the REST resource for the current space's web applications: reading one app, listing
 * apps, creating or duplicating an app, deleting one, patching its name, sign-in options or
 * status, and counting installed packages. Every method reads the space id, the user and the
 * request from static utilities on each call; the class itself holds only constants and a logger.
 * The status filter "installed" is checked first in fetch, fetchAll and count and hands the work
 * to InstalledAppsResource or the installed-package map. In the other cases, request keys and
 * includes choose one branch, and that branch builds a JSON payload from meta objects. Failures
 * become ICRESTException instances, some with custom error codes, except in fetchAll, which logs
 * the failure and returns null.
 */
package com.zoho.creator.framework.handlers.orgs;

import com.adventnet.appcreator.bean.ZohoCreatorBean;
import com.adventnet.appcreator.user.CreatorUser;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.BusinessUtil;
import com.adventnet.appcreator.util.ConfigUtil;
import com.adventnet.appcreator.util.CreatorIAMUtil;
import com.adventnet.appcreator.util.SpaceUtil;
import com.adventnet.iam.security.SecurityUtil;
import com.adventnet.iam.xss.IAMEncoder;
import com.adventnet.mfw.bean.BeanUtil;
import com.adventnet.zoho.zohoone.ZohoOneCreatorUtil;
import com.zoho.creator.developer.util.DeveloperUtil;
import com.zoho.creator.edit.util.AppSettingsUtil;
import com.zoho.creator.edit.util.EnvironmentUtil;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.entitymodel.appcreator.App_Environment;
import com.zoho.creator.entitymodel.appcreator.Installed_Packages;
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
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.MissingMetaObjectException;
import com.zoho.creator.metaobject.ZCAccount;
import com.zoho.creator.metaobject.ZCAppResource;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.packages.v2.bean.SandboxBean;
import com.zoho.creator.packages.v2.util.CreateEnvAppUtil;
import com.zoho.creator.packages.v2.util.PackageUtil;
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
import com.zoho.zohoone.ZohoOneUtil;
import com.zoho.zohoone.vo.ZohoOneOrg;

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
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import javax.servlet.http.HttpServletRequest;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Has no instance fields, so a single instance carries no state from one request to the next.
 */
public class WebAppsResource extends ICRESTResourceHandler{
    
    private static final Logger LOGGER = Logger.getLogger(WebAppsResource.class.getName());
    
    public static final String WEBAPPS = "webapps";
    private static final String APP_NAME = "app_name";
    public static final String APP_LINK_NAME = "app_link_name";
    public static final String APP_ID = "app_id";
    private static final String CREATION_DATE="creation_date";
    private static final String MODIFICATION_DATE="modification_date";
    private static final String APP_CATEGORY_TYPE="app_category_type";
    private static final String APP_ICON_THEME="app_icon_theme";
    private static final String APP_ICON_NAME="app_icon_name";
    private static final String APP_ICON_TYPE="app_icon_type";
    private static final String APP_ICON_FOREGROUND_THEME="app_icon_foreground_theme";
    private static final String APP_DATA_FORMAT="app_data_format";
    private static final String APP_OWNER_NAME="app_owner_name";
    /**
     * Written only in the dashboard listing, and only when the org allows publishing custom apps.
     * The same holds for the custom app URL key below.
     */
    private static final String IS_APP_PUBLISHED_IN_ZOHOOONE="isAppPublishedInZohoOne";
    private static final String CUSTOM_APP_URL="customAppUrl";
    /**
     * In fetchAll this key is set once on the representation for the whole list, not on each app.
     * In the duplicate path of create it is always true.
     */
    private static final String IS_ADMINISTRATOR="is_administrator";
    private static final String IS_OWNER="is_owner";
    private static final String IS_APP_EDITABLE = "is_app_editable";    
    private static final String IS_APP_MENU_ACCESSIBLE ="is_app_menu_accessible";
    private static final String APP_LIVE_URL = "app_live_url";    
    private static final String APP_EDIT_URL = "app_edit_url";    
    private static final String HAS_ENVIRONMENTS = "has_environments";
    /**
     * Holds an environment sequence or an ADLM app label. create starts from the production
     * environment's sequence and replaces it when the app has environments.
     */
    private static final String APP_CURRENT_TYPE = "app_current_type";
    /**
     * Maps each environment sequence to 1 when the app is accessible there and to 0 otherwise. An
     * app without environments gets a single entry for the production sequence.
     */
    private static final String APP_ACCESS_PERMISSION = "access_permissions";
    private static final String DEVELOPEMENT_ENVIRONMENT_STATUS = "development_environment_status";
    private static final String SOLUTION_TYPE = "solution_type";
    /**
     * Marks entries built from creator apps. Flow and analytics entries are added to the same list
     * exactly as getCompleteJSON returns them.
     */
    private static final String SOLUTION_TYPE_CREATOR = "creator";    
    /**
     * patch adds this flag as true only after the chosen operation finishes without throwing.
     */
    private static final String STATUS = "status";
    
    /**
     * In patch, the presence of this key selects the sign-in branch. The branch then reads the
     * three keys below together with it.
     */
    private static final String SIGNIN_USING = "signinUsing";
    private static final String SHOW_SIGNUP_LINK = "showSignupLink";
    private static final String SHOW_FEDERATED_LOGIN = "showFederatedLogin";
    private static final String DOMAIN_NAME = "domainName";
    /**
     * create reads this with getBoolean only when the new sandbox feature is enabled, because the
     * && short-circuits before the read otherwise.
     */
    private static final String ENABLE_ENVIRONMENTS = "enable_environments";
    /**
     * When a duplicate request has this key and the new sandbox is enabled, the source app is
     * resolved to the app of that environment.
     */
    private static final String DUPLICATE_ENVIRONMENT_LINKNAME = "duplicate_environment_linkname";  
    
    private static final String HAS_MANAGED_COMPONENTS = "has_managed_components";
    
    /**
     * Accepted values are galleryApps and the three skip filters below. Any other non-null value
     * lists the production apps with no extra filtering.
     */
    private static final String FILTER_APPS="filter_apps";
    /**
     * With the value "installed", fetch, fetchAll and count hand off to the installed-package
     * logic. Every other value is ignored.
     */
    private static final String FILTER_STATUS="filter_status";
    private static final String INSTALLED_APPS = "installed";
    private static final String EDIT_SUPPORT_FILTER="skipEditSupportApps";
    private static final String DOMAIN_RESTRICTION_FILTER="skipDomainRestrictionApps";
    private static final String GALLERY_APPS_FILTER="galleryApps";
    private static final String FILTER_LOCALE="filter_locale";
    private static final String PORTAL_FILTER="skipPortalApps";
    
    /**
     * Include value for fetch that returns profiles, roles and portal profiles, with the
     * identifier read as an app link name.
     */
    private static final String PROFILES_AND_ROLES="profilesandroles";
    /**
     * Include value for fetch that returns the app summary, with the identifier read as a numeric
     * app id.
     */
    private static final String APP_SUMMARY_DETAILS="appSummaryDetails";
    public static final String PROFILES="profiles";
    public static final String PORTAL_PROFILES="portal_profiles";
    public static final String ROLES = "roles";
    public static final String PROFILE_NAME= "profile_name";
    public static final String ROLE_NAME ="role_name";
    public static final String PROFILE_ID = "profile_id";
    public static final String ROLE_ID = "role_id";        
    
    /**
     * Include value for fetchAll. Workspaces are merged only when the zaaid map has a "reports"
     * key.
     */
    private static final String INCLUDE_ANALYTICS = "analytics";
    /**
     * Include value for fetchAll. Flows are merged only when the zaaid map has a "flow" key.
     */
    private static final String INCLUDE_FLOW = "flows";    
    
    /**
     * Same string as APP_NAME. This constant is used when reading request bodies in create and
     * patch, and APP_NAME when writing responses.
     */
    private static final String PARAM_APP_NAME ="app_name";
    private static final String PARAM_NEW_APP_NAME = "new_app_name";
    /**
     * Used both as the request key that picks the status branch of patch and as a response key in
     * the listing and duplicate payloads.
     */
    private static final String APP_STATUS = "app_status";
    
    /*
    * A list of supported languages in String representation.
    * Well-Formed Language Tag: [language code]_[country code] (or) [language code]
    */
    private static final List<String> SUPORTED_LANGUAGE = Arrays.asList("en","ja","zh_CN","de","es_419","fr","pt_BR","ar");
    
    /**
     * How the identifier is read depends on the path. The installed filter and appSummaryDetails
     * parse it as a numeric id, while profilesandroles treats it as a link name. With no includes,
     * or none that are recognised, the method returns null. A non-numeric id throws
     * NumberFormatException, which ends up in the generic handler.
     */
    @Override
    public ResourceObject fetch(ICRESTUri restURI, String identifer) throws ICRESTException{
        try {
            String statusFilters = restURI.filter(FILTER_STATUS);
            // The null check comes first because filter returns null when the filter is absent,
            // and equals would fail on null.
            if(statusFilters != null && statusFilters.equals(INSTALLED_APPS))
            {
                return InstalledAppsResource.getInstalledApplication(restURI, Long.parseLong(identifer));
            }
            List<String> includes = restURI.getIncludes();
            if(includes != null && !(includes.isEmpty()))
            {
                // profilesandroles is tested before appSummaryDetails, so a request that includes
                // both gets only the profiles and roles payload.
                if(includes.contains(PROFILES_AND_ROLES))
                {
                    MetaManagerBean mmb = MetaManagerBeanImpl.getInstance(); 
                    // Resolves the link name to the numeric id, and that id then loads the app's
                    // resource meta.
                    Long appId = mmb.getApplication(identifer).getApplicationId();
                    ZCAppResource resource = MetaManagerBeanImpl.getInstance().getResource(appId);                   
                    Iterator<Profiles> profilesIter = resource.getActiveProfileEntities();
                    JSONObject resultJSON = new JSONObject();
                    JSONArray profilesArray = new JSONArray();

                    while(profilesIter.hasNext()){
                        Profiles profile = profilesIter.next();
                        // Keeps only type 1 profiles and drops the two whose names match exactly,
                        // with case counted. For example, type 1 profiles Administrator, Developer
                        // and Sales yield only Sales, and a profile named "administrator" would
                        // stay.
                        if(profile.getType() == 1 && !(profile.getName().equals("Administrator") || profile.getName().equals("Developer"))){
                            JSONObject profilesJSON = new JSONObject();
                            // Ids are written as strings rather than numbers, like every id this
                            // resource emits.
                            profilesJSON.put(PROFILE_ID, profile.getProfileId().toString());
                            profilesJSON.put(PROFILE_NAME, profile.getName());
                            profilesArray.put(profilesJSON);
                        }
                    }
                    resultJSON.put(PROFILES, profilesArray);

                    // Roles are listed with no filtering, unlike the two profile lists.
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

                    Iterator<Profiles> portalProfilesIter = resource.getCustomerProfileEntities();
                    JSONArray portalProfilesArray = new JSONArray();

                    while(portalProfilesIter.hasNext()){
                        Profiles profile = portalProfilesIter.next();
                        // Customer profiles are further limited to type 2 before they are listed
                        // as portal profiles.
                        if(profile.getType() == 2){
                            JSONObject profilesJSON = new JSONObject();
                            profilesJSON.put(PROFILE_ID, profile.getProfileId().toString());
                            profilesJSON.put(PROFILE_NAME, profile.getName());
                            portalProfilesArray.put(profilesJSON);
                        }
                    }
                    resultJSON.put(PORTAL_PROFILES, portalProfilesArray);
                    // Echoes the resolved numeric id as a string and the identifier as the link
                    // name, so the client gets both forms.
                    resultJSON.put(APP_ID, String.valueOf(appId));
                    resultJSON.put(APP_LINK_NAME, identifer);
                    return new DefaultResourceObject(resultJSON);
                } 
                else if(includes.contains(APP_SUMMARY_DETAILS))
                {
                    // The summary is looked up by numeric app id within the current space, whose
                    // id is passed as a string.
                    JSONObject result = AppSettingsUtil.fetchAppSummaryDet(Long.parseLong(identifer), String.valueOf(AppCreatorUtil.getZohoSpaceId()));
                    return new DefaultResourceObject(result);
                }
            }
        } 
        catch (MissingMetaObjectException mex){
            ICRESTException appNotFoundExp = new ICRESTException(ICRESTErrorCode.GENERAL_ERROR);
            appNotFoundExp.setCustomErrorMessage("App Not found Error");
            throw appNotFoundExp;
        }
        
        catch (Exception e) {
            // Any other failure, including a bad numeric identifier, is logged and replaced by a
            // fixed generic message.
            LOGGER.log(Level.SEVERE,"Error occured while fetching application- {0}",e);
            ICRESTException icrestException = new ICRESTException(ICRESTErrorCode.GENERAL_ERROR);
            icrestException.setCustomErrorMessage("Something went wrong");
            throw icrestException;
        }   
        // Reached when neither the installed filter nor a known include matched.
        return null;
    }

    /**
     * Works in three modes, checked in order: the installed filter is delegated, filter_apps
     * returns gallery content or a filtered production app list, and otherwise the dashboard list
     * merges creator apps with optional flows and workspaces, sorted by date. Any exception is
     * logged and turns into a null return instead of an ICRESTException.
     */
    public List<ResourceObject> fetchAll(ICRESTUri restURI) throws ICRESTException {
        try {
            List<ResourceObject> resultObjList = new ArrayList<>();
            String statusFilters = restURI.filter(FILTER_STATUS);
            if(statusFilters != null && statusFilters.equals(INSTALLED_APPS))
            {
                int currentPageNo = restURI.getPage();
                int perPageCnt = restURI.getPerPage();
                return InstalledAppsResource.getInstalledApplications(restURI);
            }
            String appFilters = restURI.filter(FILTER_APPS);
            if (appFilters != null) {
                if(appFilters.equals(GALLERY_APPS_FILTER)){
                    // Base directory string that the chosen gallery file must resolve under before
                    // it is read.
                    String canonicalPath = String.valueOf(Paths.get(ConfigUtil.getRootDir()+"/static_js").normalize());
                    String filePath = canonicalPath+"/galleryContent_";
                    
                    /* Pick the gallery content file for the request's language, English by default */
                    switch (SecurityUtil.getCurrentRequest().getLocale().getLanguage()) {
                        case "en_GB":
                        case "en":
                            filePath += "en.js";
                            break;
                        case "zh_CN":
                        case "zh":
                            filePath += "zh_CN.js";
                            break;
                        case "ja":
                            filePath += "ja.js";
                            break;
                        case "de":
                            filePath += "de.js";
                            break;
                        case "ar":
                            filePath += "ar.js";
                            break;
                        case "pt":
                        case "pt_BR":
                            filePath += "pt_BR.js";
                            break;
                        case "fr":
                            filePath += "fr.js";
                            break;
                        default:
                            filePath += "en.js";
                            break;
                    }
                    File galleryContent = new File(filePath);
                    // Logs both the built path and its resolved canonical form, so the containment
                    // check below can be followed in the log.
                    LOGGER.log(Level.SEVERE, "galleryContent - {0}, canonical path - {1}", new Object[]{filePath,galleryContent.getCanonicalPath()});
                    // The file is read only if its canonical path starts with the base directory.
                    // Otherwise nothing is added and an empty list is returned.
                    if(galleryContent.getCanonicalPath().startsWith(canonicalPath)){
                        java.util.Properties properties = new java.util.Properties();
                        try (InputStreamReader reader = new InputStreamReader(new FileInputStream(galleryContent))) {
                            // The file is parsed as Java properties, which splits a line at its
                            // first whitespace. A line "var GalleryAppMap = {...}" therefore
                            // becomes key "var" with value "GalleryAppMap = {...}".
                            properties.load(reader);
                        }
                        String gallerymap=properties.getProperty("var");
                        // Removing the assignment prefix leaves only the object literal, which is
                        // then parsed as JSON.
                        gallerymap=gallerymap.replace("GalleryAppMap = ", "");
                        JSONObject json = new JSONObject(gallerymap);
                        JSONArray galleryAppkeys = json.names();
                        // Each top-level gallery key becomes its own resource, wrapping a one-key
                        // object with that key and its value.
                        for (int i = 0; i < galleryAppkeys.length(); i++) {
                            String keyName = (String) galleryAppkeys.get(i);
                            JSONObject eachJson = new JSONObject();
                            eachJson.put(keyName, json.get(keyName));
                            resultObjList.add(new DefaultResourceObject(eachJson));
                        }
                    }
                }
                else{
                    // Loads the current account's meta, whose production apps feed the non-gallery
                    // filters.
                    ZCAccount creatorApps = MetaManagerBeanImpl.getInstance().getAccount();
                    List<WebApplication> allAccountApps = new ArrayList();
                    /**
                     * Apps whose environment status is SETUP_REQUIRED are filtered out.
                     */
                    allAccountApps = creatorApps.getProductionApps()
                                                .stream().filter((app) -> {
                                                    // Apps with no App_Environment rows are kept. Apps
                                                    // that have rows are kept only if at least one row's
                                                    // status is not SETUP_REQUIRED, so an app whose only
                                                    // row is in setup is dropped.
                                                    if(app.getChildEntities("App_Environment", new String[]{"APPLICATION_ID"}).hasNext()){
                                                        return app.getChildEntities("App_Environment","APPLICATION_ID",App_Environment.statusNotEqual(EnvironmentUtil.AppEnvStatus.SETUP_REQUIRED.getIntValue())).hasNext();
                                                    }
                                                    return true;
                                                }).collect(Collectors.toList());
                    
                    // At most one skip filter applies, and each one narrows the list that was
                    // already filtered for environment status.
                    if(appFilters.equals(EDIT_SUPPORT_FILTER)){
                        allAccountApps =  EditSupportAppsResource.fetchAppsWithoutEditSupportAccess(allAccountApps);
                    }
                    else if(appFilters.equals(DOMAIN_RESTRICTION_FILTER)){
                        allAccountApps =  DomainRestrictionAppsResource.fetchAppsWithoutDomainRestriction(allAccountApps);
                    }
                    else if(appFilters.equals(PORTAL_FILTER)){
                        allAccountApps =  PortalsResource.fetchAppsWithoutPortal(allAccountApps);
                    }
                    
                    // Each filtered app is reduced to its id as a string, its name and its link
                    // name.
                    for(WebApplication webApp: allAccountApps){
                        JSONObject eachAppJson = new JSONObject();
                        eachAppJson.put(APP_ID, String.valueOf(webApp.getApplicationId()));
                        eachAppJson.put(APP_NAME, webApp.getApplicationName());
                        eachAppJson.put(APP_LINK_NAME, webApp.getLinkName());
                        resultObjList.add(new DefaultResourceObject(eachAppJson));
                    }
                }
                // Called before each successful return, and the dashboard path and create do the
                // same.
                ICRESTCommonUtil.appendBuilderNumber(restURI);
                return resultObjList;
            }
            
            /* ================ Dashboard Apps ================ */
            
            /*User info*/
            CreatorUser user = CreatorIAMUtil.getCurrentUser();
            // The login user's ZUID keys the dashboard app fetch, the flow lookup and the log
            // messages.
            Long loginUserZuid = user.getZUID();
            List<JSONObject> joinedList = new ArrayList<>();

            /*Filetring zaaids*/
            String bundleOrgId = (String) restURI.getParentIdentifier();
            Map<String,String> zaaidsMap= new HashMap<>();
            
            Long scopeId = AppCreatorUtil.getZohoSpaceId();
            // A stand-alone or Zoho One associated space maps only "creator" to its own space id.
            // So in that case flows and workspaces are never merged, because the map lacks the
            // "flow" and "reports" keys.
            if(SpaceUtil.isStandAloneC6(scopeId) || SpaceUtil.isZohoOneAssociatedC6Account(scopeId))
            {
                zaaidsMap.put("creator", String.valueOf(AppCreatorUtil.getZohoSpaceId()));
            }
            else
            {
                // Other spaces take their zaaids from the bundle org given as the parent
                // identifier. A null map skips every branch below, and the result is an empty
                // list.
                zaaidsMap= ZohoOneAPIUtil.getZaaids(bundleOrgId);
            }
            
            if(zaaidsMap != null)
            {
                // Creator apps are listed only when the map has a creator zaaid. Includes are
                // still handled when it doesn't.
                if(zaaidsMap.containsKey("creator")){
                    /* ================ zoho One Code ================*/  

                    String creatorScopeId = zaaidsMap.get("creator");
                    boolean canPublishCustomApp = false;
                    ZohoOneOrg zorg = ZohoOneUtil.getCurrentZohoOneOrg();
                    List<String> list = new ArrayList<>();
                    try {
                        // Custom publishing needs a current org, its can_publish_custom_apps
                        // property and a Zoho One associated creator scope. If getCustomApps
                        // throws after the flag was set, the flag stays true and the published
                        // list stays empty.
                        if (zorg != null && zorg.getBooleanProperty("can_publish_custom_apps", false) && SpaceUtil.isZohoOneAssociatedC6Account(Long.parseLong(creatorScopeId))) {
                            canPublishCustomApp = true;
                            list = ZohoOneCreatorUtil.getCustomApps(zorg);
                        }
                    } catch (Exception e) {
                        LOGGER.log(Level.SEVERE, "[HOMEPAGE_DASHBOARD_ACTIONCLASS] Exception while getting Zoho One {0} :: message :: {1} ", new String[]{loginUserZuid.toString(), e.getMessage()});

                    }
                    /* =========== END OF Zoho One Code ================*/

                    DashboardApps creatorApps = DashboardApps.getInstance(loginUserZuid, creatorScopeId, new java.util.EnumMap<com.zoho.creator.dashboard.DashboardConstants.DashboardConfigEnum, Boolean>(java.util.Map.of(com.zoho.creator.dashboard.DashboardConstants.DashboardConfigEnum.ISC6_DASHBOARD_APP_FETCH, Boolean.TRUE)));            
                    List<ApplicationInfo> allAppsInfo = creatorApps.getAllApps();                

                    for(ApplicationInfo appInfo : allAppsInfo)
                    {
                        JSONObject eachAppJson = new JSONObject();
                        eachAppJson.put(APP_ID, String.valueOf(appInfo.getAppId()));
                        eachAppJson.put(APP_NAME, appInfo.getAppName());
                        eachAppJson.put(APP_LINK_NAME, appInfo.getAppLinkName());
                        eachAppJson.put(APP_CATEGORY_TYPE, appInfo.getAppCategoryType());
                        // The pattern "MMM dd, yyyy" gives the month abbreviation, a two-digit day
                        // and a four-digit year in the JVM's default locale. The sort comparator
                        // parses the same pattern, so the two must change together.
                        SimpleDateFormat targeFormat = new SimpleDateFormat("MMM dd, yyyy");
                        // Both date keys are formatted from getModificationDate, and the sort
                        // below reads modification_date.
                        Date creationDate = new Date(appInfo.getModificationDate());
                        eachAppJson.put(CREATION_DATE, targeFormat.format(creationDate));
                        eachAppJson.put(MODIFICATION_DATE, targeFormat.format(creationDate));
                        eachAppJson.put(APP_ICON_NAME, appInfo.getAppIconName());
                        eachAppJson.put(APP_ICON_TYPE, appInfo.getAppIconType());
                        // A theme that already starts with "#" is passed through. Any other value,
                        // such as a colour name, is looked up in colorsToHex to get its hex
                        // string.
                        eachAppJson.put(APP_ICON_THEME, (appInfo.getAppIconTheme().startsWith("#")) ? appInfo.getAppIconTheme() : ZohoCreatorUtil.colorsToHex.get(appInfo.getAppIconTheme()));
                        eachAppJson.put(APP_ICON_FOREGROUND_THEME, appInfo.getAppIconForegroundTheme());
                        eachAppJson.put(APP_DATA_FORMAT, appInfo.getAppDateFormat());
                        eachAppJson.put(IS_OWNER, appInfo.isApplicationOwner());                        
                        eachAppJson.put(HAS_ENVIRONMENTS, appInfo.hasEnvironment());
                        eachAppJson.put(IS_APP_EDITABLE, appInfo.isAppEditable());
                        eachAppJson.put(APP_CURRENT_TYPE, appInfo.getAppCurrentType());
                        eachAppJson.put(HAS_MANAGED_COMPONENTS, appInfo.isHasManagedComponents());
                        eachAppJson.put(APP_STATUS, appInfo.getAppStatus());
                        String createdBy = appInfo.getCreatedBy();
                        // An empty creator name falls back to the app's scope name, and that value
                        // also feeds the menu check below.
                        if(createdBy.isEmpty()){
                            createdBy = appInfo.getAppScopeName();
                        }                        
                        eachAppJson.put(APP_OWNER_NAME, createdBy);
                        // The menu counts as accessible only when the owner name equals the screen
                        // name of the creator scope.
                        eachAppJson.put(IS_APP_MENU_ACCESSIBLE, createdBy.equals(SpaceUtil.getScreenNameFromZid(creatorScopeId)));
                        eachAppJson.put(APP_ACCESS_PERMISSION, appInfo.getAppEnvironmentsPerm());
                        eachAppJson.put(DEVELOPEMENT_ENVIRONMENT_STATUS, appInfo.getDevelopmentEnvironmentStatus());
                        eachAppJson.put(SOLUTION_TYPE, SOLUTION_TYPE_CREATOR);
                        
                        /* ================ zoho One Code ================*/

                        boolean isPublishedInZohoOne = false;
                        LOGGER.log(Level.SEVERE, "Zoho One : canPublishCustomApp :: {0}", canPublishCustomApp);
                        // The published flag and the URL are added only when publishing is
                        // allowed. Otherwise both keys are absent rather than false.
                        if (canPublishCustomApp) {
                            // Custom app ids are held as strings, so the numeric app id is
                            // converted before the lookup.
                            if ((list != null) && list.contains(String.valueOf(appInfo.getAppId()))) {
                                isPublishedInZohoOne = true;
                            }
                            eachAppJson.put(IS_APP_PUBLISHED_IN_ZOHOOONE, isPublishedInZohoOne);                        
                            // The redirect carries the app id as department_id and the current
                            // space id, not creatorScopeId, as service_zaaid.
                            eachAppJson.put(CUSTOM_APP_URL, ZohoOneUtil.getRedirectURL(zorg.getOrgId(), "publishapp", "ZohoCreator", null, "&department_id=" + appInfo.getAppId() + "&" + "service_zaaid=" + scopeId));                        
                        }
                                                
                        /* ================ zoho One Code ================*/
                        joinedList.add(eachAppJson);
                    }
                    ZohoCreatorBean zcBean = AppCreatorUtil.getZohoCreatorBeanST(creatorScopeId);
                    // Set once for the whole response, from whether the user's primary email may
                    // create apps in the creator scope.
                    restURI.getRESTRepresentation().addCustomProperty(IS_ADMINISTRATOR, zcBean.isCreateAppPermitted(user.getPrimaryEmail()));
                }

                List<String> includesList = restURI.getIncludes();
                if(includesList != null){
                    List<JSONObject> flowsJsonList = new ArrayList<>();
                    List<JSONObject> workspacesJsonList = new ArrayList<>();
                    // Each integration needs both its include value and its zaaid. So includes
                    // sent to a stand-alone space have no effect.
                    if(includesList.contains(INCLUDE_FLOW) && zaaidsMap.containsKey("flow"))
                    {
                        List<FlowActionInfo> flowActionInfoList = new ArrayList<>();
                        FlowActionInfo flowInfo = new FlowActionInfo();
                        flowInfo.setScopeId(zaaidsMap.get("flow"));
                        flowInfo.setLoginUserZuid(loginUserZuid);
                        // Fetches the flows in the flow zaaid that this user can see, each of
                        // which is turned into its complete JSON below.
                        flowActionInfoList = new ZohoFlowIntegrator(flowInfo).fetchFlows();
                        
                        flowActionInfoList.forEach(flow -> flowsJsonList.add(flow.getCompleteJSON()));
                    }
                    if (includesList.contains(INCLUDE_ANALYTICS) && zaaidsMap.containsKey("reports"))
                    {
                        List<AnalyticsActionInfo> analyticsInfoList = new ArrayList<>();
                        AnalyticsActionInfo analyticsInfo = new AnalyticsActionInfo();
                        analyticsInfo.setOrgId(zaaidsMap.get("reports"));
                        analyticsInfo.setLoginUserEmail(user.getPrimaryEmail());
                        // Fetches the workspaces in the reports org that are accessible to this
                        // user's primary email.
                        analyticsInfoList = new ZohoAnalyticsIntegrator(analyticsInfo).fetchAccessibleWorkspaces();
                        
                        analyticsInfoList.forEach(analytics -> workspacesJsonList.add(analytics.getCompleteJSON()));
                    }
                    
                    // Flows are appended, then workspaces, after the creator apps.
                    // Collections.sort is stable, so this order survives only among entries that
                    // compare equal.
                    Stream.of(flowsJsonList, workspacesJsonList).forEach(joinedList::addAll);
                }
                
                /* Sort based on 'modifiction_date' */
                if (!joinedList.isEmpty() ) {
                    // Sorts newest first. An entry whose modification_date is missing or fails to
                    // parse is placed after all dated entries, and two such entries compare as
                    // equal.
                    Collections.sort(joinedList, new Comparator<JSONObject>() {
                    // The formatter belongs to this comparator instance, so each sort call has its
                    // own SimpleDateFormat.
                    DateFormat f = new SimpleDateFormat("MMM dd, yyyy");

                    @Override
                    public int compare(JSONObject jsonObjectA, JSONObject jsonObjectB) {
                        Date dateA = parseDate(jsonObjectA);
                        Date dateB = parseDate(jsonObjectB);
                        if (dateA == null || dateB == null) {
                            // For example, if A has no date and B has one, the result is 1, which
                            // puts A after B. If both lack a date the result is 0.
                            return dateA == null ? (dateB == null ? 0 : 1) : -1;
                        }
                        // The arguments are reversed so that later dates sort first.
                        return dateB.compareTo(dateA);
                    }

                    private Date parseDate(JSONObject jsonObject) {
                        try {
                            // Flow or analytics entries without this key, or using another date
                            // pattern, end up here and sort last.
                            return f.parse(jsonObject.getString("modification_date"));
                        } catch (Exception e) {
                            LOGGER.log(Level.SEVERE, "Exception ", e);
                            return null;
                        }
                    }
                });
                }                
            }
            
            LOGGER.log(Level.SEVERE,"WEBAPP_RESPONSE :: {0} ",joinedList);
            
            // Each sorted JSON is wrapped as a resource in the final order.
            joinedList.forEach(eachSortedJson -> resultObjList.add(new DefaultResourceObject(eachSortedJson)));
            ICRESTCommonUtil.appendBuilderNumber(restURI);
            return resultObjList;
        }  
        catch (Exception ex) {
            LOGGER.log(Level.SEVERE, "Error occured while fetching all users ", ex);
        }
        return null;
    }
    
    /**
     * The presence of new_app_name chooses between two flows. Without it, a blank app named
     * app_name is built; with it, app_name is copied to new_app_name. The app limit check runs
     * first for both flows. ICRESTExceptions keep their custom codes, and any other failure
     * becomes GENERAL_ERROR.
     */
    public WriteResourceObject create(ICRESTUri uri, ResourceObject resourceObject) throws ICRESTException {
        try {
            // In the duplicate flow this holds the name of the source app, not the new one.
            String appName = (String) resourceObject.get(PARAM_APP_NAME);
            String scopeId = String.valueOf(AppCreatorUtil.getZohoSpaceId());
            Long loginUserZuid = CreatorIAMUtil.getCurrentUser().getZUID();
            HttpServletRequest request = SecurityUtil.getCurrentRequest();  
            MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
            boolean isDuplicate = resourceObject.has(PARAM_NEW_APP_NAME);
            WriteResourceObject appDetJson = new WriteResourceObject(uri);
            
            // The third argument is true for a new app and false for a duplicate. A non-empty
            // message blocks the request with custom code 801, and that message is sent back to
            // the client.
            String msgContent= DashboardApiUtil.isAppLimitReached(request, scopeId,!isDuplicate);
            
            if(msgContent != null && !msgContent.isEmpty()){
                ICRESTException appLimitExceedExp = new ICRESTException(ICRESTErrorCode.UNSUPPORTED_OPERATION);
                appLimitExceedExp.setCustomErrorCode("801");
                appLimitExceedExp.setCustomErrorMessage(msgContent);
                throw appLimitExceedExp;
            }
            if(!isDuplicate){
                // The unique-name check is skipped for no-space users.
                if(!SpaceUtil.isNoSpaceUser(scopeId)){
                    if(AppCreatorUtil.isAppAlreadyPresent(appName)){
                        ICRESTException appNamePresExp = new ICRESTException(ICRESTErrorCode.UNSUPPORTED_OPERATION);
                        appNamePresExp.setCustomErrorCode("531");
                        // The user-supplied name is HTML-encoded before it is put into the error
                        // message.
                        appNamePresExp.setCustomErrorMessage("There is already an application with name "+IAMEncoder.encodeHTML(appName));
                        throw appNamePresExp;
                    }
                }
                HashMap resultHash;
                // The sandbox bean builds the app with environments. It is used only when the
                // feature is on and the request sets enable_environments to true.
                if(FeatureStatusUtil.isNewSandboxEnabled() && resourceObject.getBoolean(ENABLE_ENVIRONMENTS)){ //NO I18N
                    SandboxBean sandboxBean = (SandboxBean) BeanUtil.lookup(SandboxBean.class.getSimpleName(), scopeId);
                    resultHash = sandboxBean.createEnvAppFromScratch(appName, scopeId, loginUserZuid,"scratch",null,"-1",null,"Untitled Form",false,false,false); //NO I18N
                }
                else{
                   // Takes the same positional arguments as the sandbox call plus one more false
                   // flag. Both calls return a map whose appLinkName entry is read next.
                   resultHash = DashboardApiUtil.createAppCore(appName, scopeId, loginUserZuid,"scratch",null,"-1",null,"Untitled Form",false,false,false,false);//No I18N 
                }
                
                // Reloads the new app by its link name, so the response carries the stored id,
                // link name and name.
                ZCApplication zcApp = mmb.getApplication((String) resultHash.get("appLinkName"));
                appDetJson.addCustomProperty(APP_ID, String.valueOf(zcApp.getApplicationId()));
                appDetJson.addCustomProperty(APP_LINK_NAME, zcApp.getApplicationLinkName());
                appDetJson.addCustomProperty(APP_NAME, zcApp.getApplicationName());
                // The edit URL is built from the current request and the space's screen name.
                appDetJson.addCustomProperty(APP_EDIT_URL, getAppEditUrl(scopeId,zcApp.getApplicationLinkName())); //No I18N
                
                ICRESTCommonUtil.appendBuilderNumber(uri);
                return appDetJson;
            }
            else{
                // The uniqueness check here applies to the target name. The source name is checked
                // separately, for permission.
                String newAppName = (String) resourceObject.get(PARAM_NEW_APP_NAME);
                if(!SpaceUtil.isNoSpaceUser(scopeId)){
                    if(AppCreatorUtil.isAppAlreadyPresent(newAppName)){
                        ICRESTException appNamePresExp = new ICRESTException(ICRESTErrorCode.UNSUPPORTED_OPERATION);
                        appNamePresExp.setCustomErrorCode("531");
                        appNamePresExp.setCustomErrorMessage("There is already an application with name "+IAMEncoder.encodeHTML(newAppName));
                        throw appNamePresExp;
                    }
                }
                if(FeatureStatusUtil.isNewSandboxEnabled() && resourceObject.has(DUPLICATE_ENVIRONMENT_LINKNAME)){
                    // Replaces the source with the link name of its app in the given environment,
                    // so that app is the one copied.
                    appName = (EnvironmentUtil.getEnvironmentAppLinkName(appName, (String) resourceObject.get(DUPLICATE_ENVIRONMENT_LINKNAME)));
                }
                // A non-empty status message is refused with custom code 530 and a fixed text. The
                // message itself is not returned.
                String appStatusMsg = DashboardApiUtil.checkAppSourceStatus(scopeId,String.valueOf(loginUserZuid), appName);
                if(!appStatusMsg.isEmpty()){
                    ICRESTException appLimitExceedExp = new ICRESTException(ICRESTErrorCode.UNSUPPORTED_OPERATION);
                    appLimitExceedExp.setCustomErrorCode("530");
                    appLimitExceedExp.setCustomErrorMessage("Permission Denied To Duplicate Application");
                    throw appLimitExceedExp;
                }
                // Returns the link name of the copy, which is then reloaded from meta to fill the
                // response.
                String duplicatedAppName = DashboardApiUtil.duplicateAppCore(scopeId, String.valueOf(loginUserZuid), appName, newAppName);
                ZCApplication zcApp = MetaManagerBeanImpl.getInstance().getApplication(duplicatedAppName);
                appDetJson.addCustomProperty(APP_ID, String.valueOf(zcApp.getApplicationId()));
                appDetJson.addCustomProperty(APP_NAME, zcApp.getApplicationName());
                appDetJson.addCustomProperty(APP_LINK_NAME, zcApp.getApplicationLinkName());
                appDetJson.addCustomProperty(APP_CATEGORY_TYPE, 1);
                SimpleDateFormat targeFormat = new SimpleDateFormat("MMM dd, yyyy");
                // A new copy has only its creation date, so both date keys use it, in the same
                // pattern as the listing.
                appDetJson.addCustomProperty(CREATION_DATE, targeFormat.format(zcApp.getCreationDate()));
                appDetJson.addCustomProperty(MODIFICATION_DATE, targeFormat.format(zcApp.getCreationDate()));
                // Indexes into the icon details list: 0 is the icon type, 1 the name and 2 the
                // theme, as used below.
                appDetJson.addCustomProperty(APP_ICON_TYPE , zcApp.getAppIconDetails().get(0));
                appDetJson.addCustomProperty(APP_ICON_NAME, zcApp.getAppIconDetails().get(1));
                appDetJson.addCustomProperty(APP_DATA_FORMAT, zcApp.getDateFormat());
                // Every ownership and editing flag is set to true for the copy, and its owner name
                // is the space's screen name.
                appDetJson.addCustomProperty(IS_ADMINISTRATOR, true);
                appDetJson.addCustomProperty(IS_OWNER, true);
                appDetJson.addCustomProperty(IS_APP_MENU_ACCESSIBLE, true);
                appDetJson.addCustomProperty(IS_APP_EDITABLE, true);
                appDetJson.addCustomProperty(APP_OWNER_NAME, SpaceUtil.getScreenNameFromZid(scopeId));
                appDetJson.addCustomProperty(APP_STATUS, zcApp.getStatus());
                /* fetching app_icon_theme, app_current_type, app_access_permission & hasEnvironments - begin*/
                EnvironmentAppsMeta envAppsMeta = MetaManagerBeanImpl.getInstance().getEnvironmentApps();
                EnvironmentsMeta accountEnvironments = MetaManagerBeanImpl.getInstance().getEnvironments();
                // The default current type is the production environment's sequence. It is
                // replaced only when the copy has ADLM environments.
                int appCurrentType = accountEnvironments.getProductionEnvironment().getSequence();
                Map<Integer,Integer> appEnvPermMap = new HashMap<>();
                boolean hasEnvironment = envAppsMeta.hasADLMAppWithProdAppID(zcApp.getApplicationId());
                appDetJson.addCustomProperty(HAS_ENVIRONMENTS, hasEnvironment);
                String iconTheme = zcApp.getApplicationPropertyValue(17);
                if(hasEnvironment && iconTheme == null)
                {
                    iconTheme = "grey";
                }
                appDetJson.addCustomProperty("app_icon_theme", zcApp.getAppIconDetails().get(2));
                // If there are environments, each environment's sequence is mapped to 1 or 0. For
                // example, sequences 1, 2 and 3 with only the first accessible give {1=1, 2=0,
                // 3=0}. Without environments the map is just {production sequence=1}.
                if(hasEnvironment)
                {
                    ZCAdlmAppMeta zcAdlmAppMeta = envAppsMeta.getADLMAppWithProdAppID(zcApp.getApplicationId());
                    Iterator<Environment> environmentItr = accountEnvironments.getEnvironments();
                    while(environmentItr.hasNext())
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
                /* fetching app_icon_theme, app_current_type, app_access_permission & hasEnvironments - end*/

                ICRESTCommonUtil.appendBuilderNumber(uri);
                return appDetJson;
            }
        }
        catch (ICRESTException iex){
            LOGGER.log(Level.SEVERE, "Exception occured in WebAppsResource ::CREATE ", iex);            
            throw iex; 
        }
        catch (Exception ex) {
            LOGGER.log(Level.SEVERE, "Exception occured in WebAppsResource ::CREATE ", ex);
            throw new ICRESTException(ICRESTErrorCode.GENERAL_ERROR);
        }
    }

    /**
     * First checks whether the app may be deleted, then refuses work apps on the work-app edition
     * plan, and then deletes through the sandbox bean or DashboardApiUtil. The method returns
     * whichever status the delete call reports.
     */
    public boolean delete(ICRESTUri uri, String appLinkName) throws ICRESTException {
        try {
            String scopeId = String.valueOf(AppCreatorUtil.getZohoSpaceId());
            Long loginUserZuid = CreatorIAMUtil.getCurrentUser().getZUID();
            MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
            // Looks the app up by link name. An unknown link name leads to the "App Not found
            // Error" handler below.
            ZCApplication app = mmb.getApplication(appLinkName);
            Long appId = app.getApplicationId();
            boolean isEnvEnabledForApp = EnvironmentUtil.isEnvironmentEnabledForApp(appId);
            /**
             * Validate that the app can be deleted: environment apps through CreateEnvAppUtil,
             * other apps by checking their references.
             */
            if(isEnvEnabledForApp){
                // Its result is not read, so this call can stop the deletion only by throwing.
                CreateEnvAppUtil.validateAppDeletion(appId);
            }
            else{
                JSONObject appRefDep = DashboardApiUtil.getAppReferencesForDeletion(appId);
                // A non-null references object means other parts still depend on the app. It is
                // turned into an exception, which the ICRESTException handler passes through.
                if (appRefDep != null) {
                    throw ValidateApplicationResource.getICRESTException(appRefDep);
                }
            }
            // Work apps are blocked, with code 549, only when the plan is the work-app edition.
            if (DeveloperUtil.isWorkApp(scopeId, appId)) {
                if (ZCPlanMeta.getInstance().isWorkAppEdition()) {
                    ICRESTException appValidationExp = new ICRESTException(ICRESTErrorCode.UNSUPPORTED_OPERATION);
                    appValidationExp.setCustomErrorCode("549");
                    appValidationExp.setCustomErrorMessage("Workapp cant be deleted!");
                    throw appValidationExp;
                }
            }
            boolean status;
            if(isEnvEnabledForApp){
                SandboxBean sandboxBean = (SandboxBean) BeanUtil.lookup(SandboxBean.class.getSimpleName(), scopeId);
                // Environment-enabled apps are deleted through the sandbox bean by link name, with
                // no user id or request passed.
                status = sandboxBean.deleteEnvApps(appLinkName);
            }
            else{                
                // Other apps are deleted as the login user, using the link name taken from meta
                // and the current request.
                status = DashboardApiUtil.deleteApp(String.valueOf(loginUserZuid), scopeId, app.getApplicationLinkName(), true,SecurityUtil.getCurrentRequest());
            }
            return status;
        }
        catch (MissingMetaObjectException mex){
            LOGGER.log(Level.SEVERE, "Exception occured in WebAppsResource ::DELETE ", mex);
            ICRESTException appNotFoundExp = new ICRESTException(ICRESTErrorCode.GENERAL_ERROR);
            appNotFoundExp.setCustomErrorMessage("App Not found Error");
            throw appNotFoundExp;
        }
        catch (ICRESTException iex){
            LOGGER.log(Level.SEVERE, "Exception occured in WebAppsResource ::DELETE ", iex);            
            throw iex; 
        }
        catch (Exception ex) {
            LOGGER.log(Level.SEVERE, "Exception occured in WebAppsResource ::DELETE ", ex);
            throw new ICRESTException(ICRESTErrorCode.UNSUPPORTED_OPERATION);
        }
    }

    /**
     * Runs exactly one operation, picked by key precedence: rename when app_name or app_link_name
     * is present, else sign-in options, else app_status. Anything else is rejected as unsupported.
     * The status flag is added only when the chosen operation finishes without throwing.
     */
    public WriteResourceObject patch(ICRESTUri uri, ResourceObject resourceObject) throws ICRESTException {
        // Parsed outside the try, so a non-numeric identifier throws NumberFormatException
        // directly instead of an ICRESTException.
        Long appId = Long.valueOf(String.valueOf(uri.getResourceIdentifer()));
        try{
            WriteResourceObject wro = new WriteResourceObject(uri,appId);
            String sharedBy = String.valueOf(AppCreatorUtil.getZohoSpaceId());
            if(resourceObject.has(PARAM_APP_NAME) || resourceObject.has(APP_LINK_NAME)){
                // While an environment-enabled app is being published, renames are refused with
                // custom code 563.
                if(EnvironmentUtil.isEnvironmentEnabledForApp(appId) && PackageUtil.isAppCurrentlyInPublish(appId))
                {
                    ICRESTException publishInProg = new ICRESTException(ICRESTErrorCode.GENERAL_ERROR);
                    publishInProg.setCustomErrorCode("563");
                    publishInProg.setCustomErrorMessage("Changes are currently being published.You can make further changes only after this publishing process is complete.Please try again after sometime."); //NO I18N
                    throw publishInProg;
                }
                boolean isLinkName = resourceObject.has(APP_LINK_NAME);
                // If both keys are present, the link name wins. For example, app_name "Sales"
                // together with app_link_name "sales_app" renames the link name to sales_app.
                String newName = isLinkName ? String.valueOf(resourceObject.get(APP_LINK_NAME)) : String.valueOf(resourceObject.get(PARAM_APP_NAME));                
                // With the new sandbox on, every environment's app is renamed in turn, and each
                // result is checked before the next one.
                if(FeatureStatusUtil.isNewSandboxEnabled() && EnvironmentUtil.isEnvironmentEnabledForApp(appId))
                {
                    MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
                    AppEnvironmentsMeta appEnvMeta =  mmb.getAppEnvironmentsMeta(appId);
                    Iterator<Environment> envIter = mmb.getEnvironments().getEnvironments();
                    while(envIter.hasNext()){                        
                        Environment environment = envIter.next();
                        Long environmentAppId = appEnvMeta.getAppIdForEnvironment(environment);
                        String result;
                        if(environment.isProductiontEnvironment())
                        {
                            // The production app gets newName exactly as sent, with the same
                            // arguments the non-environment path uses.
                            result = AppSettingsUtil.renameApp(newName, environmentAppId, sharedBy,1, isLinkName);
                        }
                        else
                        {
                           if(isLinkName){
                               // A link-name rename in another environment uses a name built from
                               // newName and "-" plus that environment's link name. A display-name
                               // rename uses newName unchanged.
                               result = AppSettingsUtil.renameApp(CreateEnvAppUtil.generateEnvAppName.apply(newName, "-"+environment.getLinkName()) , environmentAppId, sharedBy,6, true);
                           } else{
                               result = AppSettingsUtil.renameApp(newName, environmentAppId, sharedBy,6, false);
                           }                           
                        }
                        validateSuccess(result);
                    }
                }
                else
                {
                    String result = AppSettingsUtil.renameApp(newName, appId, sharedBy,1, isLinkName);
                    validateSuccess(result);
                }
                // The link name is read back after the rename, so the response shows the current
                // link name whichever name was changed.
                wro.addCustomProperty(APP_LINK_NAME, AppCreatorUtil.getAppLinkName(appId));
            }
            else if(resourceObject.has(SIGNIN_USING)){
                // All four sign-in values are read up front and the same values are applied to
                // every target app.
                boolean showFederatedLogin = resourceObject.getBoolean(SHOW_FEDERATED_LOGIN);
                boolean showSignupLink = resourceObject.getBoolean(SHOW_SIGNUP_LINK);
                String domainName = String.valueOf(resourceObject.get(DOMAIN_NAME));
                String signInUsing = String.valueOf(resourceObject.get(SIGNIN_USING));  
                if(FeatureStatusUtil.isNewSandboxEnabled() && EnvironmentUtil.isEnvironmentEnabledForApp(appId)){
                   
                    MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
                    AppEnvironmentsMeta appEnvMeta =  mmb.getAppEnvironmentsMeta(appId);
                    Iterator<Environment> envIter = mmb.getEnvironments().getEnvironments();
                    while(envIter.hasNext()){
                        Environment environment = envIter.next();                            
                        Long environmentAppId = appEnvMeta.getAppIdForEnvironment(environment);
                        // Applies the same options to the app in each environment, using the space
                        // id as a number.
                        AppSettingsUtil.populateAndChangeSigninOptions(Long.valueOf(sharedBy), environmentAppId, true, showFederatedLogin,showSignupLink, domainName, signInUsing);
                    }
                }
                else{
                    AppSettingsUtil.populateAndChangeSigninOptions(Long.valueOf(sharedBy), appId, true, showFederatedLogin,showSignupLink, domainName, signInUsing);
                }
            }
            else if(resourceObject.has(APP_STATUS)){
                String app_status = String.valueOf(resourceObject.get(APP_STATUS));
                MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();      
                if(appId != null){
                    ZCApplication zcApp = mmb.getApplication(appId);                    
                    // A failed permission check by link name is refused with custom code 530.
                    if(!DashboardApiUtil.isPermittedToChangeStatus(zcApp.getApplicationLinkName())){
                        ICRESTException unauthorizedExp = new ICRESTException(ICRESTErrorCode.GENERAL_ERROR);
                        unauthorizedExp.setCustomErrorCode("530");
                        unauthorizedExp.setCustomErrorMessage("Permission Denied To change application's status");
                        throw unauthorizedExp;
                    }
                    String responseMessage = DashboardApiUtil.changeAppStatus(zcApp.getApplicationLinkName(), app_status, CreatorIAMUtil.getCurrentRequest(), false);
                    // Only the exact string "success" counts as success. Any other message becomes
                    // the error text.
                    if(!responseMessage.equals("success")){                        
                        if(responseMessage.indexOf(" APP_LIMIT_EXCEED") != -1){
                            // Strips the marker along with its leading space. For example, "Limit
                            // reached APP_LIMIT_EXCEED" becomes "Limit reached".
                            responseMessage = responseMessage.replace(" APP_LIMIT_EXCEED", "");
                        }
                        ICRESTException appStatusExp = new ICRESTException(ICRESTErrorCode.GENERAL_ERROR);                    
                        appStatusExp.setCustomErrorMessage(responseMessage);
                        throw appStatusExp;                        
                    }
                }
            }
            else{
                throw new  ICRESTException(ICRESTErrorCode.UNSUPPORTED_OPERATION);
            }
            wro.addCustomProperty(STATUS, true);
            return wro;
        }
         catch (MissingMetaObjectException mex){
            ICRESTException appNotFoundExp = new ICRESTException(ICRESTErrorCode.GENERAL_ERROR);
            appNotFoundExp.setCustomErrorMessage("App Not found Error");
            throw appNotFoundExp;
        }       
        catch (ICRESTException iex){
            LOGGER.log(Level.SEVERE, "Exception occured in WebAppsResource :: PATCH ", iex);            
            throw iex; 
        }
        catch (Exception ex){
            LOGGER.log(Level.SEVERE, "Exception occured in WebAppsResource ::PATCH ", ex);
            throw new  ICRESTException(ICRESTErrorCode.GENERAL_ERROR);
        }
    }
    
    private String getAppEditUrl(String scopeId, String appLinkName) throws Exception{
        HttpServletRequest request = SecurityUtil.getCurrentRequest();
        String appEditUrl = request.getScheme()+"://"+BusinessUtil.getRebrandValForKey("creatorservername")+"/appbuilder/"+SpaceUtil.getScreenNameFromZid(Long.valueOf(scopeId))+"/"+appLinkName+"/edit";
        return appEditUrl;
    }
    
    /**
     * Only the installed filter is counted, giving the number of installed packages in the
     * account. Any other filter, or none, returns 0.
     */
    public long count(ICRESTUri uri) throws ICRESTException
    {
        try
        {
            String statusFilters = uri.filter(FILTER_STATUS);
            if(statusFilters != null && statusFilters.equals(INSTALLED_APPS))
            {
                /** Get all installed packages. */
                MetaManagerBean mmbi = MetaManagerBeanImpl.getInstance();
                ZCAccount zcaccount = mmbi.getAccount();
                // Counts the values of the account's installed-package map.
                Collection<Installed_Packages> installedPackages = zcaccount.getInstalledPackages().values();                
                return new Long(installedPackages.size());
            }
        }
        catch (Exception ex)
        {
            LOGGER.log(Level.SEVERE, "Exception occured in DomainRestrictionAppsResource ::COUNT :: ", ex);
            throw new ICRESTException(ICRESTErrorCode.GENERAL_ERROR);
        }
        return 0;
    }
    
    /**
     * Any result other than the exact string "success" becomes UNSUPPORTED_OPERATION with code 801
     * and the result as the message. A null result fails on equals, and patch turns that into
     * GENERAL_ERROR.
     */
    private void validateSuccess(String result) throws ICRESTException{
        if (!result.equals("success")) {
            ICRESTException appNameExp = new ICRESTException(ICRESTErrorCode.UNSUPPORTED_OPERATION);
            appNameExp.setCustomErrorCode("801");
            appNameExp.setCustomErrorMessage(result);
            throw appNameExp;
        }
    }
    
}
