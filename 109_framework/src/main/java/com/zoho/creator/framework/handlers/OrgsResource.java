/*
 * Serves the REST resource for the current workspace's organisation and also acts as the
 * authorization gate for a family of account-level resources routed through it. authorize runs
 * before the handler methods: it returns early for the extensionapi base URI, rejects anonymous
 * users, blocks some resources for ZOHOONE_BUNDLE orgs, and for resources other than Orgs decides
 * access from admin status, per-app admin rights via appAdminAuthorization, create-app permission,
 * developer rights and a shared-resource list, then adds method-specific WebApps checks. fetch
 * builds org JSON whose shape depends on the org type and the requested includes, update lets only
 * the super admin change the portal name, address and display name while reporting per-field
 * failures, and delete starts instant workspace deletion. State comes from the request thread: the
 * current user, the current org held in AppScriptUtil.currentOrg, and the workspace id.
 */
package com.zoho.creator.framework.handlers;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.AppScriptUtil;
import com.adventnet.appcreator.util.SpaceUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.iam.Address;
import com.adventnet.iam.security.SecurityUtil;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Persistence;
import com.adventnet.persistence.Row;
import com.zoho.accounts.AccountsConstants;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.authorization.user.CreatorUser;
import com.zoho.creator.authorization.util.CreatorIAMUtil;
import com.zoho.creator.authorization.util.ShareSettingsUtil;
import com.zoho.creator.authorization.util.UsersResourceUtil;
import com.zoho.creator.authz.accountdeletion.helper.AccountDeletionConstants;
import com.zoho.creator.authz.accountdeletion.internal.service.AdHocAccountDeletionServiceImpl;
import com.zoho.creator.authz.accountdeletion.service.AdHocAccountDeletionService;
import com.zoho.creator.authz.accountdeletion.validator.AccountDeletionValidationException;
import com.zoho.creator.authz.accountdeletion.validator.ValidationFailureCode;
import com.zoho.creator.authz.dao.userdb.UserPermissionDao;
import com.zoho.creator.authz.helper.AccountHelper;
import com.zoho.creator.authz.helper.AppUserHelper;
import com.zoho.creator.authz.iam.IAMServiceOrg;
import com.zoho.creator.authz.integrator.IAMIntegrator;
import com.zoho.creator.authz.internal.helper.AccountHelperImpl;
import com.zoho.creator.authz.internal.helper.AppUserHelperImpl;
import com.zoho.creator.authz.internal.processor.ApplicationAdminProcessorImpl;
import com.zoho.creator.authz.internal.processor.UserPermissionsProcessorImpl;
import com.zoho.creator.authz.manager.OrgOwnerTransferManager;
import com.zoho.creator.authz.user.AppUser;
import com.zoho.creator.authz.workspace.Workspace;
import com.zoho.creator.cassandra.cql.NewLiveFeaturesCql;
import com.zoho.creator.dmo.util.BackupRestoreUtil;
import com.zoho.creator.edit.util.EnvironmentPermissionUtil;
import com.zoho.creator.edit.util.EnvironmentUtil;
import com.zoho.creator.edit.util.MobileAppsUtil;
import com.zoho.creator.emaildata.metaobject.AccountEmailAliasMeta;
import com.zoho.creator.framework.ICRESTCommonUtil;
import com.zoho.creator.framework.ICRESTCustomException;
import com.zoho.creator.framework.handlers.orgs.OrgsFavIconResource;
import com.zoho.creator.framework.handlers.orgs.OrgsLogoResource;
import com.zoho.creator.home.util.DashboardApiUtil;
import com.zoho.creator.iengine.dto.directory.OrganizationBean;
import com.zoho.creator.iengine.integrator.directory.OrganizationIntegrator;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCAppResource;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.authorization.CreatorOrg;
import com.zoho.creator.metaobject.authorization.OrgConstants;
import com.zoho.creator.metaobject.authorization.OrgUtil;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;
import com.zoho.iam.rest.ICRESTConstants;
import com.zoho.iam.rest.ICRESTResourceHandler;
import com.zoho.iam.rest.ICRESTUri;
import com.zoho.iam.rest.authorization.AccessControlData;
import com.zoho.iam.rest.exception.ICRESTErrorCode;
import com.zoho.iam.rest.exception.ICRESTException;
import com.zoho.iam.rest.representation.DefaultResourceObject;
import com.zoho.iam.rest.representation.ICRESTRepresentation;
import com.zoho.iam.rest.representation.ResourceObject;
import com.zoho.iam.rest.representation.WriteResourceObject;
import com.zoho.zohoone.ZohoOneAPIUtil;
import com.zoho.zohoone.vo.ZohoOneOrg;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.json.JSONObject;

/**
 * Each REST method resolves the workspace through AppCreatorUtil.getZohoSpaceId and the org type
 * through the thread-bound AppScriptUtil.currentOrg, casting it to CreatorOrg, so the methods rely
 * on running inside a request where both are set.
 */
public class OrgsResource extends ICRESTResourceHandler  {

    private static final Logger LOGGER = Logger.getLogger(OrgsResource.class.getName());
    /**
     * Public JSON field names; fetch writes DISPLAY_NAME, USER_NAME, SHOW_ACCOUNT_DELETION,
     * HOME_PAGE_URL and LOCATIONS into its response, and update reads USER_NAME, DISPLAY_NAME,
     * LOCATIONS and PHONE from the request body.
     */
    public static final String ORGS = "orgs";
    public static final String DISPLAY_NAME = "display_name";
    public static final String USER_NAME = "user_name";
    public static final String SHOW_ACCOUNT_DELETION = "show_account_deletion";
    public static final String HOME_PAGE_URL = "home_page_url";
    public static final String PHONE = "phone";
    public static final String PLAN = "plan";
    public static final String REDIRECT_URL = "redirect_url";
    public static final String ZMC = "zmc";
    public static final String REF_VALUE = "ref_value";
    public static final String COMPLIMENTARY_PLAN_ID = "complimentary_plan_id";

    public static final String LOCATIONS = "locations";
    public static final String IS_GAPPS_USER = "is_gapps_user";
    /**
     * Static helper used by authorize for developer and maintainer checks on a single app;
     * appAdminAuthorization fetches its own AppUserHelperImpl instance instead of using this one.
     */
    private static AppUserHelper appUserHelper=AppUserHelperImpl.getInstance();

    /**
     * Body keys of a WebApps POST: the presence of new_app_name turns the request into a duplicate
     * of the app named by app_name, otherwise it is treated as creating a new application.
     */
    private static final String PARAM_APP_NAME = "app_name";
    private static final String PARAM_NEW_APP_NAME = "new_app_name";
    /**
     * Resource names as returned by getRMD().getResourceName(); authorize compares them
     * case-sensitively, unlike the lower-case keys in AppDependentResourceConstants.
     */
    private static final String WEBAPPS_RESOURCE = "WebApps";
    /**
     * Include values checked on a WebApps GET: appSummaryDetails needs maintainer rights on the
     * app, while installed is limited to admins.
     */
    private static final String APP_SUMMARY_DETAILS = "appSummaryDetails";
    private static final String INSTALLED_APPS = "installed";
    private static final String ORGS_RESOURCE = "Orgs";
    private static final String APP_USER_RESOURCE = "AppUsers";
    private static final String LOGS_RESOURCE = "Logs";
    private static final String SIGNED_APPS_RESOURCE = "SignedApps";
    private static final String SDK_APPS_RESOURCE = "SDKApps";
    public static final String SDK_PROPERTY_FILE_RESOURCE = "SDKPropertyFile";
    public static final String PORTALS_CUSTOM_DOMAIN = "portal_custom_domain";
    private static final String ICON_THEME_RESOURCE = "IconTheme";
    /**
     * productTour selects the tour-status response in fetch; the two filter names are the query
     * parameters authorize reads to locate the app for SignedApps and SDKApps.
     */
    private static final String INCLUDE_PRODUCT_TOUR = "productTour";
    private static final String TOUR_SEEN_STATUS = "tour_seen_status";
    private static final String FILTER_APP_ID = "filter_app_id";
    private static final String FILTER_APP_LINK_NAME = "filter_app_link_name";
    private static final String ALL_ADMIN = "alladmin";
    private static final String ROLE = "role";
    private static final String EXPERIENCE = "experience";
    private static final String REQUIREMENT = "requirement";
    private static final String RESULT = "result";
    private static final String SUCCESS = "success";
    private static final String ERROR = "error";
    private static final String ERRORS = "errors";
    /**
     * Role token in a resource's access-control roles that sends a non-admin through the
     * create-application permission check instead of the app-admin check.
     */
    public static final String CREATE_APP_PERMISSION = "createapppermission";

    /**
     * Lower-case terms matched by containsRestrictedTerms; matching is a plain case-sensitive
     * substring test, so a name is caught only if it contains a term in this exact lower-case
     * form.
     */
    private static final List<String> RESTRICTED_PORTAL_NAME_TERMS = Arrays.asList(
            new String[] {
                    "zoho",
                    "google",
                    "microsoft",
                    "apple",
                    "yahoo",
            });


    /**
     * Resource names any active user may reach in authorize without admin, developer or app-admin
     * rights; EnvironmentPermissionUtil can grant further names, and authorize forces the flag off
     * for AppUsers reached under the webapps virtual identifier.
     */
    private static final List<String> SHARED_USER_ACCESS_RESOURCES = Arrays.asList(
            new String[] {
                WEBAPPS_RESOURCE,
                "UserDetails",
                "SharedFlows",
                "CreatorApps"
            });

    /**
     * Resources where a non-admin can still pass as a developer: authorize locates the app from
     * the URI, in a place that depends on the resource, and accepts APP_ADMIN or DEVELOPER
     * maintainers of that app.
     */
    private static final List<String> DEVELOPER_ACCESS_RESOURCES = Arrays.asList(
            new String[]{
                LOGS_RESOURCE,
                SIGNED_APPS_RESOURCE,
                SDK_APPS_RESOURCE,
                ICON_THEME_RESOURCE
            }
    );

    /**
     * Resource names rejected with custom code 603 when the current org type is ZOHOONE_BUNDLE,
     * before any user-level check runs.
     */
    private static final List<String> ZOHO_ONE_ASSOCIATED_RESTRICTED_RESOURCES = Arrays.asList(
            new String[] {
                "SharedFlows",
                "SharedAnalyticsWorkspaces"
            }
        );

    /**
     * Access-control roles that route a non-admin through appAdminAuthorization; a resource whose
     * declared roles include any of these is judged per app, and only users who administer at
     * least one app get that far.
     */
    private static final List<String> APP_ADMIN_ALLOWED_ROLES = Arrays.asList(
            new String[] {
                    "appuserspermission",
                    "backuppermission",
                    "auditpermission",
                    "publishpermission",
                    "apimgmtpermission",
                    "domainrestrictpermission",
                    "logspermission",
                    "editsupportpermission",
                    "portalspermission",
                    "environmentspermission",
                    "mobilepermission",
                    "blueprintpermission",
                "formemaildatapermission",
                "appoperationpermission"
            }
        );

    /**
     * Lower-case keys that appAdminAuthorization compares with the URI's virtual identifier, or
     * with the current resource name lowercased when there is none, to decide how the application
     * id is derived. They differ in case from the outer class's same-named constants, for example
     * webapps versus WebApps.
     */
    public static class AppDependentResourceConstants {

        public static final String WEBAPPS_RESOURCE = "webapps";
        public static final String PORTALS_RESOURCE = "portals";
        public static final String PORTAL_CONFIG_DETAILS_RESOURCE = "portalconfigdetails";
        public static final String DOMAIN_RESTRICTION_APPS_RESOURCE = "domainrestrictionapps";
        public static final String EDIT_SUPPORT_APPS_RESOURCE = "editsupportapps";
        public static final String AUDIT_TRAIL_PROPERTIES_RESOURCE = "audittrailproperties";
        public static final String OAUTH_CLIENT_RESOURCE = "oauthclient";
        public static final String API_MANAGEMENT_RESOURCE = "apimanagement";
        public static final String LOGS_RESOURCE = "logs";
        public static final String VALIDATE_APPLICATION_RESOURCE = "validateapplication";
        public static final String PUBLISH_COMPONENTS_RESOURCE = "publishcomponents";
        public static final String AUDIT_TRAIL_RESOURCE = "audittrail";
        public static final String BACKUP_RESOURCE = "backup";
        public static final String SCHEDULE_BACKUP_RESOURCE = "schedulebackup";
        public static final String SDK_APPS_RESOURCE = "sdkapps";
        public static final String SIGNED_APPS_RESOURCE = "signedapps";
        public static final String PUSH_NOTIFICATION_RESOURCE = "pushnotification";
        public static final String USAGE_DETAILS_RESOURCE = "usagedetails";
        public static final String FORM_EMAIL_DATA_RESOURCE = "formemaildata";
        public static final String EMAIL_DATA_RESOURCE = "emaildata";
        public static final String SIGNED_APP_PERMISSION_STRINGS_RESOURCE = "signedapppermissionstrings";
        public static final String SYSTEM_INTEGRATION_RESOURCE = "systemintegration";
    }

    /**
     * Singleton handles taken when the handler is created and reused by fetch, update and
     * validateOrgOwner.
     */
    private final ZCAccountUsers zcAccountUsers = ZCAccountUsers.getInstance();
    private final AccountHelper accountHelper = AccountHelperImpl.getInstance();
    private final OrgOwnerTransferManager orgOwnerTransferManager = OrgOwnerTransferManager.getInstance(Workspace.CreatorVersion.CREATOR_6);



    /**
     * Gate run before the handler methods for every resource routed here; it either returns
     * normally or throws. ICRESTExceptions keep their custom codes and are rethrown after logging,
     * while any other exception, including failures inside appAdminAuthorization or number
     * parsing, becomes a general error through ICRESTCustomException.throwGeneralError.
     */
    @SuppressWarnings("null")
    @Override
    public void authorize(ICRESTUri uri, ICRESTConstants.Method method, ICRESTRepresentation rr) throws ICRESTException {
        String currentResourceName = uri.getRMD().getResourceName();
        LOGGER.log(Level.SEVERE, "Resource name from OrgsResource :: {0}", uri.getRMD().getResourceName());
        // Requests under the extensionapi base URI skip every check below, including the
        // user-access logging at the end.
        if(uri.getCurrentBaseURI().equals("extensionapi")){
            return;
        }
        try {
            ICRESTCommonUtil.appendBuilderNumber(uri);
            CreatorUser user = CreatorIAMUtil.getCurrentUser();
            // No logged-in user: rejected with custom code 544 before any workspace lookup.
            if(user == null) {
                ICRESTException unauthorizedExp = new ICRESTException(ICRESTErrorCode.UNSUPPORTED_OPERATION);
                unauthorizedExp.setCustomErrorCode("544");
                unauthorizedExp.setCustomErrorMessage("You are not authorised to Create Application\\n.Please login in and try again.");
                throw unauthorizedExp;
            }
            Long loginUserZuid = user.getZuid();
            Long spaceId = null ;
            // A failure to read the workspace id is only logged; spaceId then stays null and is
            // still passed to logUserAccessDetails at the end.
            try {
                spaceId = AppCreatorUtil.getZohoSpaceId();
            } catch (Exception e) {
                LOGGER.log(Level.SEVERE,"Orgs Resource - Exception occurred",e);
            }

            // A null org type skips the bundle restriction below rather than failing.
            OrgConstants.CreatorOrgType creatorOrgType = ((CreatorOrg) AppScriptUtil.currentOrg.get()).getCreatorOrgType();
            
            if (creatorOrgType != null && creatorOrgType.equals(OrgConstants.CreatorOrgType.ZOHOONE_BUNDLE) && ZOHO_ONE_ASSOCIATED_RESTRICTED_RESOURCES.contains(currentResourceName)){
                ICRESTException unauthorizedExp = new ICRESTException(ICRESTErrorCode.UNSUPPORTED_OPERATION);
                unauthorizedExp.setCustomErrorCode("603");
                throw unauthorizedExp;
            }

            HttpServletRequest request = SecurityUtil.getCurrentRequest();
            // The detailed permission checks apply only to resources other than Orgs itself and to
            // URLs that SpaceUtil does not treat as space-unreserved; otherwise only the earlier
            // checks and the access logging run.
            if (!currentResourceName.equals(ORGS_RESOURCE) && !SpaceUtil.isSpaceUnreservedURL(request)) {
                MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
                ZCAccountUsers zcAccountUsers = ZCAccountUsers.getInstance();
                // The account-level user id, not the ZUID, is what the app-admin, create-app and
                // maintainer checks below take.
                Long loginUserId = zcAccountUsers.getUserIdFromZuid(loginUserZuid);
                boolean isUserActive = zcAccountUsers.isUserActive(loginUserZuid);
                // Admin means super admin or account administrator; admins bypass every role,
                // developer and shared-resource test below but still face the method-specific
                // WebApps checks, except the installed include on GET, which admins may read.
                boolean isAdminUser = zcAccountUsers.isSuperAdmin(loginUserZuid, true) || zcAccountUsers.isAccountAdministrator(loginUserId);
                uri.filter("filter_apps");

                // Shared-user access comes either from the fixed list or from
                // EnvironmentPermissionUtil.
                boolean isSharedUser_AccessibleResource = SHARED_USER_ACCESS_RESOURCES.contains(currentResourceName) || EnvironmentPermissionUtil.isSharedUserAccessibleResource(currentResourceName);
                boolean isAppAdminAllowedURL = false;
                boolean isCreateAppAllowedURL=false;

                // Non-admins are evaluated against the access-control roles declared for this
                // resource and HTTP method; a resource with no access-control data or no roles
                // leaves both flags false.
                if(!isAdminUser){
                    //Code for appAdmin authorization
                    AccessControlData accessControlData = uri.getRMD().getAccessControlData(method);
                    if(accessControlData != null){
                        String rolesStr = accessControlData.getRoles();
                        if(rolesStr!=null) {
                            // Roles are split on bare commas without trimming. If any role is an
                            // app-admin role, the create-app branch is not consulted even when
                            // createapppermission is also listed.
                            List<String> roles = Arrays.asList(rolesStr.split(","));
                            if (CollectionUtils.containsAny(APP_ADMIN_ALLOWED_ROLES, roles)) {
                                // appAdminAuthorization runs only for users who administer at
                                // least one app; otherwise isAppAdminAllowedURL stays false.
                                boolean isAppAdminForAny =  ApplicationAdminProcessorImpl.getInstance().isApplicationAdminForAnyApp(loginUserId);
                                if(isAppAdminForAny){
                                    isAppAdminAllowedURL = appAdminAuthorization(uri, method, rr, loginUserId);
                                }
                            }
                            else if(roles.contains(CREATE_APP_PERMISSION)){
                                // Create-app access depends only on the user's create-application
                                // permission, not on any app named in the request.
                                isCreateAppAllowedURL = UserPermissionsProcessorImpl.getInstance().isCreateApplicationPermitted(loginUserId);
                            }
                        }
                    }
                }

                boolean isDeveloper = false;
                // The developer path is tried only when neither admin nor app-admin access already
                // succeeded.
                if (!isAdminUser && !isAppAdminAllowedURL && DEVELOPER_ACCESS_RESOURCES.contains(currentResourceName)) {
                    ZCApplication zcApp = null;
                    String myAppLinkName = null;
                    Long appId = null;
                    // Each developer resource carries its app reference in a different place: Logs
                    // in the resource identifier as a link name, SignedApps in filter_app_id as a
                    // numeric id, SDKApps in filter_app_link_name, IconTheme in the parent
                    // identifier. A missing or non-numeric filter_app_id makes parseLong throw,
                    // which ends as a general error.
                    switch(currentResourceName) {
                        case LOGS_RESOURCE:
                            myAppLinkName = (String) uri.getResourceIdentifer();
                            break;
                        case SIGNED_APPS_RESOURCE:
                            appId = Long.parseLong(uri.filter(FILTER_APP_ID));
                            break;
                        case SDK_APPS_RESOURCE:
                            myAppLinkName = uri.filter(FILTER_APP_LINK_NAME);
                            break;
                        case ICON_THEME_RESOURCE:
                            myAppLinkName = (String) uri.getParentIdentifier();
                            break;

                    }
                    // Apps found by link name are swapped for their development copy when
                    // environments are enabled, so developer rights are checked on the development
                    // app; an app found by numeric id is used as is.
                    if(myAppLinkName!=null) {
                        zcApp = mmb.getApplication(myAppLinkName);
                        if(EnvironmentUtil.isEnvironmentEnabledForApp(zcApp.getApplicationId())){
                            long devAppId =EnvironmentUtil.getDevelopmentAppID(zcApp.getApplicationId());
                            zcApp=mmb.getApplication(devAppId);
                        }

                    } else if(appId!=null) {
                        zcApp = mmb.getApplication(appId);
                    }
                    if(zcApp!=null) {
                        ZCAppResource zcAppResource = zcApp.getResource();
                        // Developer means an active app maintainer with APP_ADMIN or DEVELOPER
                        // permission on that app who is also an active account user.
                        isDeveloper = appUserHelper.isActiveAppMaintainer(zcAppResource.getApplicationId(), loginUserId,Arrays.asList(AppUser.AppMaintainerPermission.APP_ADMIN,AppUser.AppMaintainerPermission.DEVELOPER)) && zcAccountUsers.isUserActive(loginUserZuid);
                    }
                }
                // AppUsers reached under the webapps virtual identifier never counts as a
                // shared-user resource, even if EnvironmentPermissionUtil accepted it.
                if(currentResourceName.equals(APP_USER_RESOURCE) && uri.getRMD().getVirtualIdentifier()!=null && uri.getRMD().getVirtualIdentifier().equals(AppDependentResourceConstants.WEBAPPS_RESOURCE))
                {
                    isSharedUser_AccessibleResource = false;
                }
                
                // Inactive users are refused even when they are admins; active users need at least
                // one of the five grants. Refusal uses custom code 601.
                if (!isUserActive || (!isAdminUser && !isDeveloper && !isSharedUser_AccessibleResource && !isAppAdminAllowedURL && !isCreateAppAllowedURL)) {
                    ICRESTException unauthExp=new ICRESTException(ICRESTErrorCode.UNSUPPORTED_OPERATION);
                    unauthExp.setCustomErrorCode("601");
                    unauthExp.setCustomErrorMessage("UnAuthorized to access this section!");
                    throw unauthExp;
                } else {
                    // Passing the grant checks is not final for WebApps: each HTTP method gets a
                    // further check below, while other resources are accepted at this point.
                    if (method.equals(ICRESTConstants.Method.POST)) {
                        if(WEBAPPS_RESOURCE.equals(currentResourceName)) {
                            List<ResourceObject> resourceObjectList = rr.getResourceObjects();
                            if(resourceObjectList != null && !resourceObjectList.isEmpty()){
                                boolean isCreateAppFlow =true;
                                String appName = null;
                                // Only the first resource object in the body is inspected.
                                // Example: a body with new_app_name and app_name "sales" is a
                                // duplicate request checked against app sales and refused with
                                // 530; without new_app_name appName stays null and a refusal uses
                                // 536.
                                ResourceObject resourceObj = resourceObjectList.get(0);
                                if (resourceObj.has(PARAM_NEW_APP_NAME)) {
                                    isCreateAppFlow = false;
                                    appName = (String) resourceObj.get(PARAM_APP_NAME);
                                }
                                if (!DashboardApiUtil.permissionCheck(String.valueOf(loginUserZuid), appName, isCreateAppFlow, null)) {
                                    if (isCreateAppFlow) {
                                        ICRESTException createPermExp = new ICRESTException(ICRESTErrorCode.UNSUPPORTED_OPERATION);
                                        createPermExp.setCustomErrorCode("536");
                                        createPermExp.setCustomErrorMessage("Permission Denied To Create Application");
                                        throw createPermExp;
                                    } else {
                                        ICRESTException dupPermExp = new ICRESTException(ICRESTErrorCode.UNSUPPORTED_OPERATION);
                                        dupPermExp.setCustomErrorCode("530");
                                        dupPermExp.setCustomErrorMessage("Permission Denied To Duplicate Application");
                                        throw dupPermExp;
                                    }
                                }
                            }
                        }
                    } else if (method.equals(ICRESTConstants.Method.DELETE)) {
                        if(WEBAPPS_RESOURCE.equals(currentResourceName)) {
                            // DELETE identifies the app by link name in the resource identifier; a
                            // refusal from isPermittedToDeleteApp gives 535.
                            ZCApplication zcApp = mmb.getApplication((String) uri.getResourceIdentifer());
                            if (!DashboardApiUtil.isPermittedToDeleteApp(zcApp.getApplicationId(), loginUserZuid)) {
                                ICRESTException permissionError = new ICRESTException(ICRESTErrorCode.UNSUPPORTED_OPERATION);
                                permissionError.setCustomErrorCode("535");
                                permissionError.setCustomErrorMessage("Permission Denied To Delete Application");
                                throw permissionError;
                            }
                        }
                    } else if (method.equals(ICRESTConstants.Method.PATCH)) {
                        if(WEBAPPS_RESOURCE.equals(currentResourceName)) {
                            // PATCH identifies the app by numeric id. With environments enabled
                            // the id is replaced by the development app's id, and the user must be
                            // an APP_MAINTAINER of that app, else 841.
                            Long appId = Long.valueOf(uri.getResourceIdentifer().toString());
                            appId=EnvironmentUtil.isEnvironmentEnabledForApp(appId)?EnvironmentUtil.getDevelopmentAppID(appId):appId;
                            ZCApplication application = MetaManagerBeanImpl.getInstance().getApplication(appId);
                            ZCAppResource zcresource=application.getResource();
                            if (!appUserHelper.isAppMaintainer(zcresource.getApplicationId(),loginUserId,AppUser.APP_MAINTAINER)){
                                ICRESTException permissionError = new ICRESTException(ICRESTErrorCode.UNSUPPORTED_OPERATION);
                                permissionError.setCustomErrorCode("841");
                                permissionError.setCustomErrorMessage("UnAuthorized to access this section!");
                                throw permissionError;
                            }
                        }
                    } else if (method.equals(ICRESTConstants.Method.GET)) {
                        // appSummaryDetails follows the same numeric-id, development-app and
                        // maintainer rule as PATCH.
                        if(WEBAPPS_RESOURCE.equals(currentResourceName) && uri.getIncludes() != null && uri.getIncludes().contains(APP_SUMMARY_DETAILS))
                        {
                            Long appId = Long.valueOf(uri.getResourceIdentifer().toString());
                            appId=EnvironmentUtil.isEnvironmentEnabledForApp(appId)?EnvironmentUtil.getDevelopmentAppID(appId):appId;
                            ZCApplication application = MetaManagerBeanImpl.getInstance().getApplication(appId);
                            ZCAppResource zcresource=application.getResource();
                            if (!appUserHelper.isAppMaintainer(zcresource.getApplicationId(),loginUserId,AppUser.APP_MAINTAINER)){
                                ICRESTException permissionError = new ICRESTException(ICRESTErrorCode.UNSUPPORTED_OPERATION);
                                permissionError.setCustomErrorCode("841");
                                permissionError.setCustomErrorMessage("UnAuthorized to access this section!");
                                throw permissionError;
                            }
                        }
                        else if(WEBAPPS_RESOURCE.equals(currentResourceName) && uri.getIncludes() != null && uri.getIncludes().contains(INSTALLED_APPS) && !isAdminUser){
                                // The installed include is refused for non-admins; when
                                // appSummaryDetails is also requested the branch above runs
                                // instead of this one.
                                ICRESTException permissionError = new ICRESTException(ICRESTErrorCode.UNSUPPORTED_OPERATION);
                                permissionError.setCustomErrorCode("841");
                                permissionError.setCustomErrorMessage("UnAuthorized to access this section!");
                                throw permissionError;
                        }
                    }
                }
            } 
            // Reached only on success, including when the permission block was skipped for Orgs or
            // space-unreserved URLs.
            ShareSettingsUtil.logUserAccessDetails(spaceId);
        }
        catch(ICRESTException iex){
            LOGGER.log(Level.SEVERE, "ICRESTException occured in OrgsResource ", iex);
            LOGGER.log(Level.SEVERE, "Exception occured in OrgsResource :: ResourceName :: {0}  - {1}", new Object[]{currentResourceName, iex});
            // The specific custom code set above reaches the client unchanged.
            throw iex;
        }
        catch (Exception ex) {
            LOGGER.log(Level.SEVERE, "Exception occured in OrgsResource ", ex);
            LOGGER.log(Level.SEVERE, "Exception occured in OrgsResource :: ResourceName :: {0}  - {1}", new Object[]{currentResourceName, ex});
            // Any other failure is reported to the client only as a general error.
            ICRESTCustomException.throwGeneralError();
        }
    }
    
    /**
     * Builds the org JSON for GET. Without includes it returns the org's basic JSON; with the
     * locations include it returns an admin-only detailed view whose source depends on the org
     * type; with productTour it returns only the tour status; any other includes leave an empty
     * object. Every form then gets isSuperAdminChangeAllowed, show_account_deletion and
     * home_page_url appended.
     */
    @Override
    public ResourceObject fetch(ICRESTUri uri, String orgId) throws ICRESTException {
        JSONObject resultJSON = new JSONObject();
    
        try {
            String spaceId = AppCreatorUtil.getZohoSpaceId().toString();
            long workspaceId = AppCreatorUtil.getZohoSpaceId();

            OrgConstants.CreatorOrgType creatorOrgType = ((CreatorOrg) AppScriptUtil.currentOrg.get()).getCreatorOrgType();
            // From here on the org id is derived from the current org rather than taken from the
            // argument: the bundle org id for CREATOR_BUNDLE, otherwise the workspace id. Example:
            // a standalone workspace 5000 yields orgId "5000".
            orgId = OrgConstants.CreatorOrgType.CREATOR_BUNDLE.equals(creatorOrgType) ? String.valueOf(((CreatorOrg) AppScriptUtil.currentOrg.get()).getBundleOrgId()) : String.valueOf(workspaceId);
            List<String> includes = uri.getIncludes();
            OrganizationIntegrator organizationIntegrator = OrganizationIntegrator.getInstance();
            CreatorUser creatorUser = CreatorIAMUtil.getCurrentUser();
            // The user count is read up front because the super-admin change flag at the end
            // requires at least one user.
            int usersCount = UserPermissionDao.getInstance().getUsersCount();
           
            if (includes != null && !includes.isEmpty()) {
                // locations wins over productTour when both are requested, because of the else-if
                // below.
                if (includes.contains(LOCATIONS)) {
                    MetaManagerBeanImpl.getInstance();
                    // Unlike authorize, account-administrator status is checked here by primary
                    // email; anyone else gets 841.
                    if (zcAccountUsers.isSuperAdmin(creatorUser.getZuid(), true) || zcAccountUsers.isAccountAdministrator(creatorUser.getPrimaryEmail())) {
                        if(OrgConstants.CreatorOrgType.STANDALONE.equals(((CreatorOrg) AppScriptUtil.currentOrg.get()).getCreatorOrgType())) {
                            // A standalone org of account type 2 gets an address object with every
                            // field empty, while other standalone orgs read the IAM service org's
                            // work address.
                            if(OrgUtil.getAccountType(Long.valueOf(spaceId)) == 2) {
                                JSONObject locationJson = generateAddressJson(null);
                                resultJSON.put(LOCATIONS, locationJson);
                            } else {
                                IAMServiceOrg iamServiceOrg = IAMIntegrator.getInstance().getServiceOrg();
                                Address address = iamServiceOrg.getServiceOrgAddress(IAMServiceOrg.ServiceOrgAddressType.WORK_ADDRESS);
                                JSONObject locationJson = generateAddressJson(address);
                                resultJSON.put(LOCATIONS, locationJson);
                            }
                            resultJSON.put("org_id",orgId);
                            resultJSON.put(DISPLAY_NAME,UsersResourceUtil.getOrgName());
                            resultJSON.put("email_id",ZCAccountUsers.getInstance().getSuperAdminEmail());
                        }
                        else if (creatorOrgType.equals(OrgConstants.CreatorOrgType.CREATOR_BUNDLE)) {
                            // For CREATOR_BUNDLE the organisation's complete JSON replaces
                            // resultJSON entirely, so it lacks the org_id and email_id fields of
                            // the standalone branch, though user name, logo and favicon fields are
                            // still added after this chain.
                            OrganizationBean organization= organizationIntegrator.fetch(orgId, true);
                            resultJSON= organization.getCompleteJSON();
                        } else {
                            // Other org types get an empty address and the org id; only
                            // ZOHOONE_BUNDLE also gets a display name, taken from the bundle org's
                            // display_name property.
                            JSONObject locationJson = generateAddressJson(null);
                            resultJSON.put(LOCATIONS, locationJson);
                            resultJSON.put("org_id",orgId);
                            if (creatorOrgType.equals(OrgConstants.CreatorOrgType.ZOHOONE_BUNDLE)){
                                ZohoOneOrg zoOrg = ZohoOneAPIUtil.getZohoOneOrg(AccountsConstants.ServiceOrgType.CREATOR.getType(), Long.valueOf(orgId));
                                resultJSON.put(DISPLAY_NAME, zoOrg.getProperty(DISPLAY_NAME));
                            }
                        }

                    } else {
                        ICRESTException icrestException = new ICRESTException(ICRESTErrorCode.UNSUPPORTED_OPERATION);
                        icrestException.setCustomErrorCode("841");
                        icrestException.setCustomErrorMessage("You are not authorized to perform this operation.");
                        throw icrestException;
                    }
                    // The fields below are added to every locations response, whichever org-type
                    // branch ran.
                    String userName = SpaceUtil.getScreenNameFromZid(workspaceId); // No I18N
                    resultJSON.put(USER_NAME, userName);
                    // logo_url and favicon_url appear only when the corresponding lookup returns a
                    // non-empty URL, while the two exists flags are always present. Example: a
                    // null or empty logo URL yields logo_exists false and no logo_url key.
                    String logoSourceUrl= OrgsLogoResource.getCompanyLogoUrl(creatorOrgType,orgId);
                    boolean logoExists=!StringUtils.isEmpty(logoSourceUrl);
                    resultJSON.put("logo_exists",logoExists);
                    if(logoExists){
                        resultJSON.put("logo_url",logoSourceUrl);
                    }
                    String favIconSourceUrl= OrgsFavIconResource.getFaviconUrl(creatorOrgType,orgId);
                    boolean faviconExists=!StringUtils.isEmpty(favIconSourceUrl);
                    resultJSON.put("favicon_exists",faviconExists);
                    if(faviconExists){
                        resultJSON.put("favicon_url",favIconSourceUrl);
                    }
                } else if (includes.contains(INCLUDE_PRODUCT_TOUR)) {
                    // The tour response starts from a fresh object holding only the status read
                    // for the workspace through NewLiveFeaturesCql.
                    resultJSON = new JSONObject();
                    resultJSON.put(TOUR_SEEN_STATUS, NewLiveFeaturesCql.getFeatureStatus(workspaceId, 3));
                }
                } else {
                // With no includes, the organisation's basic JSON for the derived orgId becomes
                // the response.
                OrganizationBean organization= organizationIntegrator.fetch(orgId,false);
                resultJSON= organization.getBasicJSON();
            }
           
             // Appended to every response shape. The super-admin change flag needs both
             // AccountHelper's approval and a user count above zero; account deletion is shown
             // only to the super admin and only when SpaceUtil allows the workspace deletion
             // button.
             boolean isSuperAdminChangeAllowed = AccountHelperImpl.getInstance().isSuperAdminChangeAllowed(workspaceId) && usersCount > 0;
            resultJSON.put("isSuperAdminChangeAllowed", isSuperAdminChangeAllowed);
            resultJSON.put(SHOW_ACCOUNT_DELETION,zcAccountUsers.isSuperAdmin(creatorUser.getZuid(),Boolean.TRUE) && SpaceUtil.canShowWorkSpaceDeletionButton(workspaceId));
            resultJSON.put(HOME_PAGE_URL, accountHelper.getServiceHomePageURL());
        } catch(ICRESTException exception){
           // Authorization errors raised above, such as 841, keep their code; everything else is
           // logged and becomes a general error.
           throw exception;
        } catch (Exception exception) {
            LOGGER.log(Level.SEVERE, "Error occured while fetching OrgDetails ", exception);
            ICRESTCustomException.throwGeneralError();
        }
        return new DefaultResourceObject(resultJSON);
    }
    
    /**
     * Applies org settings from the request body for the super admin only, rejecting anyone else
     * with 841. user_name, locations and display_name are applied independently: a failure is
     * logged and recorded as "failed" under portal, locations or display_name in a message JSON,
     * and the other fields still proceed, so a request can partly succeed.
     */
    @SuppressWarnings("unchecked")
    @Override
    public WriteResourceObject update(ICRESTUri uri, String identifier, ResourceObject resourceObject) throws ICRESTException {

        try {
            CreatorUser user = CreatorIAMUtil.getCurrentUser();

            if(!ZCAccountUsers.getInstance().isSuperAdmin(user.getZuid(), true))
            {
                ICRESTException icrestException = new ICRESTException(ICRESTErrorCode.UNSUPPORTED_OPERATION);
                icrestException.setCustomErrorCode("841");
                icrestException.setCustomErrorMessage("You are not authorized to perform this operation.");
                throw icrestException;
            }
            String spaceId = AppCreatorUtil.getZohoSpaceId().toString();
            // Same org-id rule as fetch: the bundle org id for CREATOR_BUNDLE, otherwise the
            // workspace id as a string.
            String orgId = OrgConstants.CreatorOrgType.CREATOR_BUNDLE.equals(((CreatorOrg) AppScriptUtil.currentOrg.get()).getCreatorOrgType()) ? String.valueOf(((CreatorOrg) AppScriptUtil.currentOrg.get()).getBundleOrgId()) : spaceId;
            JSONObject message = new JSONObject();
            /**
             * Updating the screen name
             */
            if (resourceObject.has(USER_NAME)) {
                try {
                    String portalName = (String) resourceObject.get(USER_NAME);
                    Long zuid = user.getZuid();
                    // The new name is refused when it is already present, in which case
                    // changeUserName is not even called, or when changeUserName reports failure;
                    // the local MyUsers row is touched only after the rename succeeded.
                    if (CreatorIAMUtil.checkIsScreenNamePresent(portalName, user, true) || !AppCreatorUtil.changeUserName(String.valueOf(zuid), spaceId, portalName)) {
                        message.put("portal", "failed");
                    } else {
                        Persistence pers = AppCreatorUtil.getPersistence(spaceId);
                        // Looks up the current user's row in the workspace's MyUsers table by
                        // ZUID; if no row exists the rename still stands but nothing local is
                        // changed.
                        Criteria crit = ZCCriteria.get(new Column("MyUsers", "ZUID"), zuid, 0); // No I18N
                        DataObject dobj = pers.get("MyUsers", crit); // No I18N
                        Row row = dobj.getRow("MyUsers"); // No I18N
                        if (row != null) {
                            row.set("USER_NAME", portalName); // No I18N
                            row.set("MODIFIED_DATETIME", System.currentTimeMillis()); // No I18N
                            dobj.updateRow(row); // No I18N
                            pers.update(dobj);
                        }
                        // Cache clearing runs even when no MyUsers row was found, since it sits
                        // outside the row check.
                        SpaceUtil.clearCache(zuid);
                        SpaceUtil.clearCache(Long.valueOf(spaceId));
                    }
                } catch (Exception e) {
                    LOGGER.log(Level.SEVERE, "Error occured while updating portal ", e);
                    message.put("portal", "failed");
                }
            }
            IAMServiceOrg iamServiceOrg =IAMIntegrator.getInstance().getServiceOrg();
            // Standalone orgs update the IAM service org directly; every other org type goes
            // through OrganizationIntegrator.
            if(OrgConstants.CreatorOrgType.STANDALONE.equals(((CreatorOrg) AppScriptUtil.currentOrg.get()).getCreatorOrgType())) {
                /**
                 * Update iam org work address
                 */
                if (resourceObject.has(LOCATIONS)) {
                    try {
                        // The address keys are read with getString, so a missing key throws and
                        // the whole address update is marked failed rather than applied partly;
                        // language and location_name, which fetch returns, are not read back.
                        JSONObject locationJsonObject = (JSONObject) resourceObject.get(LOCATIONS);
                        Address address = new Address();
                        address.setStreetAddr(locationJsonObject.getString("street_address"));
                        address.setCity(locationJsonObject.getString("city"));
                        address.setState(locationJsonObject.getString("state"));
                        address.setPostalCode(locationJsonObject.getString("postal_code"));
                        address.setCountry(locationJsonObject.getString("country"));
                        address.setPhone(locationJsonObject.getString(PHONE));
                        address.setTimezone(locationJsonObject.getString("timezone"));
                        iamServiceOrg.updateServiceOrgAddress(IAMServiceOrg.ServiceOrgAddressType.WORK_ADDRESS, address);
                    } catch (Exception e) {
                        LOGGER.log(Level.SEVERE, "Error occured while updating Locations ", e);
                        message.put(LOCATIONS, "failed");
                    }
                }
                /**
                 * Update iam org- display name
                 */
                if (resourceObject.has(DISPLAY_NAME)) {
                    try {
                        String displayName = (String) resourceObject.get(DISPLAY_NAME);
                        // Standalone display-name changes go through UsersResourceUtil only.
                        UsersResourceUtil.updateOrgName(displayName);
                    } catch (Exception e) {
                        LOGGER.log(Level.SEVERE, "Error occured while updating display_name ", e);
                        message.put(DISPLAY_NAME, "failed");
                    }
                }
            } else {
                if (resourceObject.has(LOCATIONS)) {
                    JSONObject locationJsonObject = (JSONObject) resourceObject.get(LOCATIONS);
                    try {
                        // The bean sent carries only the org id and the new location.
                        OrganizationBean organization=new OrganizationBean();
                        organization.setLocation(locationJsonObject);
                        organization.setOrgId(orgId);
                        OrganizationIntegrator organizationIntegrator = OrganizationIntegrator.getInstance();
                        organizationIntegrator.update(organization);
                    } catch (Exception e) {
                        LOGGER.log(Level.SEVERE, "Error occured while updating Locations ", e);
                        message.put(LOCATIONS, "failed");
                    }
                }
                if (resourceObject.has(DISPLAY_NAME)) {
                    try {
                        String displayName = (String) resourceObject.get(DISPLAY_NAME);
                        OrganizationBean organization=new OrganizationBean();
                        organization.setDisplayName(displayName);
                        organization.setOrgId(orgId);
                        OrganizationIntegrator organizationIntegrator = OrganizationIntegrator.getInstance();
                        organizationIntegrator.update(organization);
                        // For non-standalone orgs the display name is written twice, to the
                        // organisation through the integrator and to the workspace's IAM service
                        // org; if the first write throws, the second is skipped and display_name
                        // is marked failed.
                        IAMIntegrator.getInstance().getServiceOrg(Long.valueOf(spaceId)).updateServiceOrgInfo(Long.valueOf(spaceId), displayName);
                    } catch (Exception e) {
                        LOGGER.log(Level.SEVERE, "Error occured while updating display_name ", e);
                        message.put(DISPLAY_NAME, "failed");
                    }
                }
            }
            // Entries are added to the message only on failure, so an empty object means no
            // requested field failed.
            uri.getRESTRepresentation().setMessage(message.toString());
            return new WriteResourceObject(uri, identifier);
        } catch (ICRESTException e){
            throw e;
        } catch (Exception e) {
            LOGGER.log(Level.SEVERE, "Error occured while updating OrgDetails ", e);
            ICRESTCustomException.throwGeneralError();
        }
        return null;
    }

    /**
     * Deletes the current workspace through the ad hoc deletion service with the
     * workspace-deletion source and returns true when it completes; the workspace comes from the
     * request context, not from the identifier. Validation failures map to REST errors:
     * UNAUTHORIZED_ACCESS to UNAUTHORIZED, DIRECTORY_BUNDLE_EXISTS and ZOHO_ONE_BUNDLE_EXISTS to
     * UNSUPPORTED_OPERATION, any other code to GENERAL_ERROR.
     */
    @Override
    public boolean delete(ICRESTUri uri, String identifier) throws ICRESTException {
        try {
            long workspaceId=AppCreatorUtil.getZohoSpaceId();
            AdHocAccountDeletionService adHocAccountDeletionService=AdHocAccountDeletionServiceImpl.getInstance();
            adHocAccountDeletionService.performInstantMetaDeletion(workspaceId, AccountDeletionConstants.DeletionSource.CREATOR_WORKSPACE_DELETION);
            return true;
        } catch (AccountDeletionValidationException accountDeletionValidationException) {
            ValidationFailureCode validationFailureCode = (ValidationFailureCode) accountDeletionValidationException.getErrorCode();
            switch (validationFailureCode) {
                case UNAUTHORIZED_ACCESS:
                    throw new ICRESTException(ICRESTErrorCode.UNAUTHORIZED);
                case DIRECTORY_BUNDLE_EXISTS:
                case ZOHO_ONE_BUNDLE_EXISTS:
                    throw new ICRESTException(ICRESTErrorCode.UNSUPPORTED_OPERATION);
                default:
                    throw new ICRESTException(ICRESTErrorCode.GENERAL_ERROR);
            }
        }
        catch (Exception exception){
            // Exceptions thrown from the catch above are not caught here; this clause handles only
            // other failures from the try block and turns them into a general error.
            throw new ICRESTException(ICRESTErrorCode.GENERAL_ERROR);
        }
        
    }

    /**
     * Returns true as soon as the name contains any restricted term as a substring, false when
     * none matches. Matching is case-sensitive, and a null name throws NullPointerException on the
     * first contains call. Example: "myportal" returns false, while a name embedding a listed
     * lower-case term anywhere returns true.
     */
    public static boolean containsRestrictedTerms(String portalName) {
        for(String restrictedPortalName:RESTRICTED_PORTAL_NAME_TERMS)
        {
            if(portalName.contains(restrictedPortalName))
            {
                return true;
            }
        }
        return false;
    }

    /**
     * Throws UNAUTHORIZED with custom code 841 unless the current user is the super admin or an
     * account administrator, the latter checked by primary email; returns normally otherwise.
     */
    private void validateOrgOwner() throws Exception {
        CreatorUser creatorUser = CreatorIAMUtil.getCurrentUser();
        if (!zcAccountUsers.isSuperAdmin(creatorUser.getZuid(), true) && !zcAccountUsers.isAccountAdministrator(creatorUser.getPrimaryEmail()))
        {
            ICRESTException icrestException = new ICRESTException(ICRESTErrorCode.UNAUTHORIZED);
            icrestException.setCustomErrorCode("841");
            icrestException.setCustomErrorMessage("You are not authorized to perform this operation.");
            throw icrestException;
        }
    }

    /**
     * Decides whether an app admin may use this URI by collecting the application ids it touches
     * and requiring APP_ADMIN maintainer rights on each. The key is the virtual identifier or the
     * lowercased resource name; its identifier, or for a POST on the resource itself the body
     * fields, yields the ids. Some keys are allowed or refused with no app involved, and unknown
     * keys are allowed. Lookup or parse failures throw to authorize, which reports a general
     * error.
     */
    private boolean appAdminAuthorization(ICRESTUri uri, ICRESTConstants.Method method, ICRESTRepresentation rr, Long loginUserId) throws Exception{
        List<Long> applicationIds = new ArrayList<>();

        String currentResourceName = uri.getRMD().getResourceName();
        boolean isAppIdInvolved = true;
        boolean isAppAdminAllowed = true;
        // Example: a Logs request with no virtual identifier uses key "logs" and reads the URI
        // identifier registered under that key.
        String appBasedIdResource= uri.getRMD().getVirtualIdentifier()!=null ? uri.getRMD().getVirtualIdentifier(): currentResourceName.toLowerCase();
        Object identifier = uri.getResourceIdentifer(appBasedIdResource);

        if(identifier!=null) {
            String appBasedIdentifer= identifier.toString();
            // Each key knows whether its identifier is an app id, an app link name, a component
            // id, a backup or schedule id, or a mobile app id, and converts it to the owning
            // application id.
            switch (appBasedIdResource) {
                case AppDependentResourceConstants.WEBAPPS_RESOURCE:
                    // webapps accepts either form: digits are taken as the app id, anything else
                    // as a link name resolved through the meta manager.
                    if(StringUtils.isNumeric(appBasedIdentifer))
                        applicationIds.add(Long.valueOf(appBasedIdentifer));
                    else
                        applicationIds.add(MetaManagerBeanImpl.getInstance().getApplication(appBasedIdentifer).getApplicationId());
                    break;

                case AppDependentResourceConstants.LOGS_RESOURCE :
                case AppDependentResourceConstants.VALIDATE_APPLICATION_RESOURCE :
                case AppDependentResourceConstants.SIGNED_APP_PERMISSION_STRINGS_RESOURCE:
                    applicationIds.add(MetaManagerBeanImpl.getInstance().getApplicationId(appBasedIdentifer));
                    break;

                case AppDependentResourceConstants.PORTALS_RESOURCE:
                case AppDependentResourceConstants.DOMAIN_RESTRICTION_APPS_RESOURCE:
                case AppDependentResourceConstants.EDIT_SUPPORT_APPS_RESOURCE:
                case AppDependentResourceConstants.AUDIT_TRAIL_PROPERTIES_RESOURCE:
                case AppDependentResourceConstants.OAUTH_CLIENT_RESOURCE:
                    applicationIds.add(Long.valueOf(appBasedIdentifer));
                    break;
                case AppDependentResourceConstants.PUBLISH_COMPONENTS_RESOURCE :
                case AppDependentResourceConstants.AUDIT_TRAIL_RESOURCE:
                case AppDependentResourceConstants.FORM_EMAIL_DATA_RESOURCE:
                    // These identifiers are component ids, so the app owning the component is
                    // looked up.
                    applicationIds.add(AppCreatorUtil.getAppIdForPageCompId(Long.parseLong(appBasedIdentifer)));
                    break;

                case AppDependentResourceConstants.BACKUP_RESOURCE:
                    // Restoring a backup also requires create-app permission; without it access is
                    // refused outright with no app check, otherwise the backup's app is checked
                    // like any other.
                    if(currentResourceName.equals("RestoreBackup") && !ZCAccountUsers.getInstance().isCreateAppPermitted(loginUserId)){
                        isAppAdminAllowed = false;
                        isAppIdInvolved = false;
                    } else {
                        applicationIds.add(BackupRestoreUtil.getAppIdByBackupId(Long.parseLong(appBasedIdentifer)));
                    }
                    break;
                case AppDependentResourceConstants.SCHEDULE_BACKUP_RESOURCE:
                    applicationIds.add(BackupRestoreUtil.getAppIdByScheduleId(Long.parseLong(appBasedIdentifer)));
                    break;

                case AppDependentResourceConstants.API_MANAGEMENT_RESOURCE :
                    applicationIds.add(MetaManagerBeanImpl.getInstance().getApplicationId(appBasedIdentifer));
                    break;

                case AppDependentResourceConstants.SDK_APPS_RESOURCE:
                    // SDK identifiers have leading characters before the numeric app id:
                    // SDKPropertyFile drops the first two and other SDK resources drop one.
                    // Example: "ab42" under SDKPropertyFile and "a42" otherwise both give app 42;
                    // a non-numeric remainder throws NumberFormatException.
                    if(currentResourceName.equals("SDKPropertyFile")){
                        applicationIds.add(Long.parseLong(appBasedIdentifer.substring(2, appBasedIdentifer.length())));
                    } else {
                        applicationIds.add(Long.parseLong(appBasedIdentifer.substring(1, appBasedIdentifer.length())));
                    }
                    break;

                case AppDependentResourceConstants.SIGNED_APPS_RESOURCE:
                    applicationIds.add(MobileAppsUtil.getAppIdFromSignedAppId(Long.valueOf(appBasedIdentifer)));
                    break;

                case AppDependentResourceConstants.PUSH_NOTIFICATION_RESOURCE:
                    // A push-notification identifier may be a signed app id or an SDK app id; the
                    // signed-app lookup is tried first, and only if no signed app has that id is
                    // it treated as an SDK app id.
                    Long custom_mobile_app_id = Long.valueOf(appBasedIdentifer);
                    if(MobileAppsUtil.isSignedAppIdPresent(custom_mobile_app_id)){
                        applicationIds.add(MobileAppsUtil.getAppIdFromSignedAppId(custom_mobile_app_id));
                    } else {
                        applicationIds.add(MobileAppsUtil.getAppIdFromSDKAppId(custom_mobile_app_id));
                    }
                    break;

                case AppDependentResourceConstants.EMAIL_DATA_RESOURCE:
                    AccountEmailAliasMeta emailAliasMeta = MetaManagerBeanImpl.getInstance().getEmailAliasMeta();
                    // Numeric email-data ids are alias ids mapped to a form and then to its app;
                    // an alias with no form leaves the list empty, which later refuses access.
                    // Non-numeric identifiers involve no app and are allowed.
                    if(StringUtils.isNumeric(appBasedIdentifer)) {
                        Long formId = emailAliasMeta.getFormIdFromAliasId(Long.valueOf(appBasedIdentifer));
                        if (formId != null) {
                            applicationIds.add(AppCreatorUtil.getAppIdForPageCompId(formId));
                        }
                    } else {
                        isAppIdInvolved = false;
                    }
                    break;

                case AppDependentResourceConstants.USAGE_DETAILS_RESOURCE:
                    // usagedetails, portalconfigdetails and systemintegration are open to app
                    // admins only for one fixed identifier each, with no app check; any other
                    // identifier is refused.
                    if(!identifier.equals(PORTALS_CUSTOM_DOMAIN)){
                        isAppAdminAllowed = false;
                    }
                    isAppIdInvolved = false;
                    break;

                case AppDependentResourceConstants.PORTAL_CONFIG_DETAILS_RESOURCE:
                    if(!identifier.equals("subdomain")){
                        isAppAdminAllowed = false;
                    }
                    isAppIdInvolved = false;
                    break;

                case AppDependentResourceConstants.SYSTEM_INTEGRATION_RESOURCE:
                    if(!identifier.equals("zoho_apptics")){
                        isAppAdminAllowed = false;
                    }
                    isAppIdInvolved = false;
                    break;

                default:
                    isAppIdInvolved = false;
                    break;
            }
        } else {
            // Without an identifier, only a POST to the resource itself derives app ids, from
            // every resource object in the body; an empty or missing body leaves the list empty
            // and so refuses access.
            if(method.equals(ICRESTConstants.Method.POST) && appBasedIdResource.equalsIgnoreCase(currentResourceName)){
                List<ResourceObject> paramsJSON = rr != null ? rr.getResourceObjects() : null;
                if(paramsJSON != null && paramsJSON.size() > 0){
                    for(ResourceObject currParams : paramsJSON) {
                        switch (appBasedIdResource) {
                            case AppDependentResourceConstants.DOMAIN_RESTRICTION_APPS_RESOURCE :
                            case AppDependentResourceConstants.EDIT_SUPPORT_APPS_RESOURCE :
                            case AppDependentResourceConstants.SDK_APPS_RESOURCE :
                                // Each key reads its app reference from a different body field; an
                                // object lacking that field adds nothing, so if no object supplies
                                // one the list stays empty and access is refused.
                                if (currParams.has("app_id")) {
                                    applicationIds.add(Long.valueOf(currParams.get("app_id").toString()));
                                }
                                break;

                            case AppDependentResourceConstants.API_MANAGEMENT_RESOURCE :
                                if (currParams.has("link_name")) {
                                    applicationIds.add(MetaManagerBeanImpl.getInstance().getApplicationId(currParams.get("link_name").toString()));
                                }
                                break;

                            case AppDependentResourceConstants.OAUTH_CLIENT_RESOURCE :
                            case AppDependentResourceConstants.SIGNED_APPS_RESOURCE :
                                if (currParams.has("app_link_name")) {
                                    applicationIds.add(MetaManagerBeanImpl.getInstance().getApplicationId(currParams.get("app_link_name").toString()));
                                }
                                break;

                            case AppDependentResourceConstants.PUBLISH_COMPONENTS_RESOURCE :
                                if (currParams.has("page_comp_id")) {
                                    applicationIds.add(AppCreatorUtil.getAppIdForPageCompId(Long.parseLong(currParams.get("page_comp_id").toString())));
                                }
                                // Related component ids arrive as one comma-separated string; each
                                // trimmed id adds its app, and the literal "undefined" is skipped.
                                // Example: "11, 12" adds the apps owning components 11 and 12.
                                if(currParams.has("related_comp_ids")) {
                                    String relatedCompIdListStr = (String) currParams.get("related_comp_ids");
                                    if(relatedCompIdListStr!=null && !relatedCompIdListStr.equals("undefined")) {
                                        String[] compIds = relatedCompIdListStr.split(",");
                                        for (String compId : compIds) {
                                            applicationIds.add(AppCreatorUtil.getAppIdForPageCompId(Long.parseLong(compId.trim())));
                                        }
                                    }
                                }
                                break;

                            case AppDependentResourceConstants.BACKUP_RESOURCE :
                                if (currParams.has("appLinkName")) {
                                    applicationIds.add(MetaManagerBeanImpl.getInstance().getApplicationId(currParams.get("appLinkName").toString()));
                                }
                                break;

                            case AppDependentResourceConstants.PORTALS_RESOURCE :
                                if (currParams.has("portalName")) {
                                    applicationIds.add(MetaManagerBeanImpl.getInstance().getApplicationId(currParams.get("portalName").toString()));
                                }
                                break;

                            case AppDependentResourceConstants.EMAIL_DATA_RESOURCE :
                                if(currParams.has("form_id")){
                                    applicationIds.add(AppCreatorUtil.getAppIdForPageCompId(Long.parseLong(currParams.get("form_id").toString())));
                                }
                                break;

                            // The id source depends on the type field: cs_app_type maps
                            // signed_app_id to its app, sdk_app_type uses app_id directly, and
                            // with neither nothing is added.
                            case AppDependentResourceConstants.PUSH_NOTIFICATION_RESOURCE :
                                if(currParams.get("cs_app_type") != null){
                                    applicationIds.add(MobileAppsUtil.getAppIdFromSignedAppId(Long.valueOf(currParams.get("signed_app_id").toString())));
                                } else if(currParams.get("sdk_app_type") != null){
                                    applicationIds.add(Long.valueOf(currParams.get("app_id").toString()));
                                }
                                break;

                            // Unknown keys in a POST body switch off the app check, so the request
                            // is allowed.
                            default:
                                isAppIdInvolved = false;
                                break;

                        }
                    }
                }

            }else{
                // Other requests without an identifier involve no app and are allowed, except for
                // usagedetails and systemintegration.
                isAppIdInvolved = false;
                List<String> fetchAllBlockedResources = Arrays.asList(
                        AppDependentResourceConstants.USAGE_DETAILS_RESOURCE,
                        AppDependentResourceConstants.SYSTEM_INTEGRATION_RESOURCE
                );
                if(fetchAllBlockedResources.contains(appBasedIdResource)){
                    isAppAdminAllowed = false;
                }
            }
        }
        // When apps are involved, the list must be non-empty with no null entry, and every app
        // must be undeleted with the user as its APP_ADMIN maintainer; one failing app refuses the
        // whole request. Example: ids [7, 9] where the user administers only 7 returns false.
        if(isAppIdInvolved){
            if(!applicationIds.isEmpty() && !applicationIds.contains(null)){
                for(Long appId:applicationIds)
                {
                    if(MetaManagerBeanImpl.getInstance().getApplication(appId).isDeleted() || !AppUserHelperImpl.getInstance().isAppMaintainer(appId,loginUserId, Arrays.asList(AppUser.AppMaintainerPermission.APP_ADMIN))) {
                        isAppAdminAllowed = false;
                    }
                }
            }else{
                isAppAdminAllowed = false;
            }
        }
        return isAppAdminAllowed;
    }

    /**
     * Turns an IAM address into the location JSON returned by fetch; a null address or any null
     * field becomes an empty string, and location_name is always empty. Example:
     * generateAddressJson(null) yields all nine keys with empty values.
     */
    private JSONObject generateAddressJson(Address address){
        String streetAddr = address != null && address.getStreetAddr() != null ? address.getStreetAddr() : "";
        String city = address != null && address.getCity() != null ? address.getCity() : "";
        String phone = address != null && address.getPhone() != null ? address.getPhone() : ""; // No I18N
        String timezone = address != null && address.getTimezone() != null ? address.getTimezone() : "";
        String language = address != null && address.getLanguage() != null ? address.getLanguage() : "";
        String state = address != null && address.getState() != null ? address.getState() : "";
        String postalCode = address != null && address.getPostalCode() != null ? address.getPostalCode() : "";
        String country = address != null && address.getCountry() != null ? address.getCountry() : "";
        JSONObject locationJson = new JSONObject();
        locationJson.put("street_address", streetAddr);
        locationJson.put("location_name", "");
        locationJson.put("city", city);
        locationJson.put(PHONE, phone);
        locationJson.put("timezone", timezone);
        locationJson.put("language", language);
        locationJson.put("state", state);
        locationJson.put("postal_code", postalCode);
        locationJson.put("country", country);
        return locationJson;
    }
}
