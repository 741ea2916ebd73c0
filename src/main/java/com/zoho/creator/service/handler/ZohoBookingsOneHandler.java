/*
 * Connects a bookings service application to the account and member callbacks inherited from
 * ZohoCreatorPlatformOneHandler: creating and updating accounts, listing members and roles,
 * inviting, enabling, disabling and deleting staff, moving ownership, and serving permission and
 * zapp action data. Nearly every operation first resolves the client application under
 * BOOKINGS_DEV_SCOPEID and then runs a named function of that application through
 * callServiceAppFunction, which sets up request authorization and system properties before
 * execution. Function results arrive as a Resultant whose return value is either a HashMap
 * carrying STATUS and ERROR_MESSAGE or a list of JSON strings, which the callers reshape into
 * JSON. The dev scope ID, the production app ID and the cached i18n JSON are static state shared
 * by all calls. ZohoOneException is passed on to the caller, while other failures mostly become
 * false, an empty result, UNSUPPORTED_OPERATION or UNKNOWN_ERROR depending on the method.
 */
package com.zoho.creator.service.handler;

import com.adventnet.appcreator.bean.ServiceCreatorBean;
import com.adventnet.appcreator.bean.ZohoCreatorBean;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.BusinessUtil;
import com.adventnet.appcreator.util.SpaceUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.iam.AppServiceMember;
import com.adventnet.iam.security.SecurityUtil;
import com.adventnet.mfw.bean.BeanUtil;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Persistence;
import com.adventnet.persistence.Row;
import com.zoho.accounts.AccountsConstants;
import com.zoho.commons.bean.MangoBean;
import com.zoho.commons.db.rdbms.DataSource;
import com.zoho.commons.db.rdbms.ZCDataSet;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.commons.db.rdbms.options.SelectQueryOptions;
import com.zoho.commons.function.LuckyLambdas;
import com.zoho.conf.Configuration;
import com.zoho.creator.authorization.user.CreatorUser;
import com.zoho.creator.authorization.util.AuthUtil;
import com.zoho.creator.authorization.util.CreatorIAMUtil;
import com.zoho.creator.cda.CreatorDataAccess;
import com.zoho.creator.deluge.execute.ExecutionUtil;
import com.zoho.creator.deluge.util.DelugeUtil;
import com.zoho.creator.deluge.util.ErrorUtil;
import com.zoho.creator.entitymodel.appcreator.MyUsers;
import com.zoho.creator.entitymodel.appcreator.Profiles;
import com.zoho.creator.entitymodel.appcreator.Service_Account_Contact;
import com.zoho.creator.functionbean.util.FunctionBeanConfig;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.platform.metaobject.ZCService;
import com.zoho.creator.platform.metaobject.ZCServiceClients;
import com.zoho.creator.pricing.Limit;
import com.zoho.creator.pricing.UpdatePlanImpl;
import com.zoho.creator.service.action.ServiceLiveAction;
import com.zoho.creator.service.exception.ServiceCreatorException;
import com.zoho.creator.service.util.ServiceCreatorUtils;
import com.zoho.deluge.execute.Resultant;
import com.zoho.zohoone.ZOClientPortalHandler;
import com.zoho.zohoone.ZOWidgetHandler;
import com.zoho.zohoone.ZohoOneException;
import com.zoho.zohoone.ZohoOneURI;
import com.zoho.zohoone.vo.ZohoOneAccount;
import com.zoho.zohoone.vo.ZohoOneAccountMember;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.stream.IntStream;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import static com.zoho.zohoone.ZohoOneException.ErrorCode.CONFLICT_MEMBER;
import static com.zoho.zohoone.ZohoOneException.ErrorCode.MORE_THAN_ALLOWED_MEMBERS;
import static com.zoho.zohoone.ZohoOneException.ErrorCode.UNKNOWN_ERROR;
import static com.zoho.zohoone.ZohoOneException.ErrorCode.UNSUPPORTED_OPERATION;
import static java.util.Map.entry;

public class ZohoBookingsOneHandler extends ZohoCreatorPlatformOneHandler {

    /**
     * Taken from the rebrand key "bookingssubdomain", or "bookings" when that value is empty; it
     * forms the service URL and also picks the production app by subdomain in the static block
     * below.
     */
    private static final String SERVICE_SUBDOMAIN_NAME;
    /**
     * Passed as the first argument of every executeServiceAppFunction call, so it selects which
     * service's functions the tags such as MANAGE_STAFF or GET_USERS_INFO refer to.
     */
    private static final String SERVICE_NAME = "BOOKINGS";
    private static final Logger LOGGER = Logger.getLogger(ZohoBookingsOneHandler.class.getName());
    /**
     * Null when no dev scope matches the service URL; in that case BOOKINGS_PRODUCTION_APPID is
     * null too, and every method that resolves a client application or service object passes these
     * nulls on.
     */
    private static final Long BOOKINGS_DEV_SCOPEID;
    /**
     * The production application of the service under the dev scope; getPendingUsersMailds,
     * confirmInvitation and createAccount use it to reach service clients and contacts.
     */
    private static final Long BOOKINGS_PRODUCTION_APPID;
    /**
     * Holds the three built-in profile names plus Roles.WORKSPACE_ADMIN's link name
     * "WorkspaceAdmin"; the enum reference in this initializer is resolved when the field is set
     * during class loading.
     */
    private static final List<String> EXCLUDE_PROFILES = Arrays.asList("Administrator", "Write", "Read",Roles.WORKSPACE_ADMIN.linkName);
    /**
     * These four maps are built with Map.ofEntries, so they are immutable and loading the class
     * would fail on a duplicate key; each holds the same sixteen keys and they differ only in
     * their boolean values.
     */
    public static final Map<String, Boolean> ADMIN_PERMISSIONS;
    public static final Map<String, Boolean> WORKSPACE_ADMIN_PERMISSIONS;
    public static final Map<String, Boolean> MANAGER_PERMISSIONS;
    public static final Map<String, Boolean> STAFF_PERMISSIONS;
    /**
     * Mutable and shared by every instance: geti18NKeys replaces the whole object with the parsed
     * file, whose top-level keys are language codes mapping to objects of i18n key to text.
     */
    public static JSONObject i18NKeysMap = new JSONObject();

    static {
        // Both rebrand lookups run once at class load; a missing subdomain value falls back to
        // "bookings", while the suffix is appended as returned.
        String subDomainName = BusinessUtil.getRebrandValForKey("bookingssubdomain");
        SERVICE_SUBDOMAIN_NAME = StringUtils.isEmpty(subDomainName) ? "bookings" : subDomainName;
        String serviceURL = SERVICE_SUBDOMAIN_NAME + BusinessUtil.getRebrandValForKey("creatorsuffixdomainname");
        LOGGER.log(Level.SEVERE, "ZohoBookingsOneHandler :: SERVICE_SUBDOMAIN_NAME {0} subDomainName {1} serviceURL{2}",
                        new Object[] {SERVICE_SUBDOMAIN_NAME,subDomainName,serviceURL});
        // The dev scope is found from the full service URL, so a change to either rebrand value
        // moves the handler to a different scope on the next class load.
        BOOKINGS_DEV_SCOPEID = ZohoCreatorPlatformUtil.getDevScopeIDByServiceUrl(serviceURL);
        // The production app is looked up only when a dev scope was found, which keeps the
        // subdomain lookup from receiving a null scope.
        BOOKINGS_PRODUCTION_APPID
                        = BOOKINGS_DEV_SCOPEID != null
                        ? ServiceCreatorUtils.getDevAppIdBySubdomain(Long.toString(BOOKINGS_DEV_SCOPEID), SERVICE_SUBDOMAIN_NAME)
                        : null;
        LOGGER.log(Level.SEVERE, "ZohoBookingsOneHandler :: Dev Scope ID {0} ::: {1} ", new Object[] {BOOKINGS_DEV_SCOPEID,BOOKINGS_PRODUCTION_APPID});
    }

    /**
     * Link names here must equal the profile names returned by the service application, because
     * role lookups, the Admin checks and the "WorkspaceAdmin" to "Workspace Admin" renaming all
     * compare against these strings.
     */
    private enum Roles {
        ADMIN("Admin"), MANAGER("Manager"), STAFF("Staff"), WORKSPACE_ADMIN("WorkspaceAdmin");
        public String linkName;

        Roles(String linkName) {
            this.linkName = linkName;
        }
    }

    static {
        // Admin gets every permission except domain_authentication, which getPermissionObject
        // switches on only for an admin who is also the owner.
        ADMIN_PERMISSIONS = Map.ofEntries(
                entry("basic_information", true), entry("business_hours", true), entry("business_booking_page", true), entry("customer_login_preferences", true),
                entry("workspace", true),
                entry("resource", true), entry("inperson_locations", true),
                entry("report", true),
                entry("custom_domain", true), entry("inproduct_notifications", true), entry("custom_labels", true), entry("domain_authentication", false),
                entry("add_staff", true), entry("add_service", true), entry("staff", true), entry("add_resource", true)
        );
        // Same as the admin set except custom_labels, which is false for a workspace admin.
        WORKSPACE_ADMIN_PERMISSIONS = Map.ofEntries(
                entry("basic_information", true), entry("business_hours", true), entry("business_booking_page", true), entry("customer_login_preferences", true),
                entry("workspace", true),
                entry("resource", true), entry("inperson_locations", true),
                entry("report", true),
                entry("custom_domain", true), entry("inproduct_notifications", true), entry("custom_labels", false), entry("domain_authentication", false),
                entry("add_staff", true), entry("add_service", true), entry("staff", true), entry("add_resource", true)
        );
        // Same as the admin set except add_staff, add_service and add_resource, which are false,
        // so a manager can view and edit but not add staff, services or resources.
        MANAGER_PERMISSIONS = Map.ofEntries(
                entry("basic_information", true), entry("business_hours", true), entry("business_booking_page", true), entry("customer_login_preferences", true),
                entry("workspace", true),
                entry("resource", true), entry("inperson_locations", true),
                entry("report", true),
                entry("custom_domain", true), entry("inproduct_notifications", true), entry("custom_labels", true), entry("domain_authentication", false),
                entry("add_staff",false), entry("add_service", false), entry("staff", true), entry("add_resource", false)
        );
        // Staff see only workspace; all fifteen other keys are false.
        STAFF_PERMISSIONS =  Map.ofEntries(
                entry("basic_information", false), entry("business_hours", false), entry("business_booking_page", false), entry("customer_login_preferences", false),
                entry("workspace", true),
                entry("resource", false), entry("inperson_locations", false),
                entry("report", false),
                entry("custom_domain", false), entry("inproduct_notifications", false), entry("custom_labels", false), entry("domain_authentication", false),
                entry("add_staff", false), entry("add_service", false), entry("staff", false), entry("add_resource", false)
        );
    }

    /**
     * Supplies the client-portal handler type for this service.
     */
    public Class<? extends ZOClientPortalHandler> getClientPortalHandlerClass() {
        try {
            return ZohoBookingsOneClientPortalHandler.class;
        } catch (Exception e) {
            LOGGER.log(Level.SEVERE, "ZohoBookingsOneHandler :: getClientPortalHandlerClass :: ERROR", e);
        }
        return null;
    }

    /**
     * Supplies the widget handler type for this service.
     */
    public Class<? extends ZOWidgetHandler> getWidgetHandlerClass() {
        return ZohoBookingsOneWidgetHandler.class;
    }

    /**
     * Returns a one-element list holding the zapp actions YAML path under app.home; the file is
     * not read or checked here, and if building the path throws, an empty immutable list is
     * returned.
     */
    @Override
    public List<String> getZappActionsYMLPath(ZohoOneURI zohoOneURI, long zid, JSONObject data) throws ZohoOneException {
        try {
            LOGGER.log(Level.SEVERE, "ZohoBookingsOneHandler :: getZappActionsYMLPath {0} - {1}",new Object[] {zid,data});
            ArrayList<String> ymlFilePaths = new ArrayList<>();
            ymlFilePaths.add(Configuration.getString("app.home") + "/conf/appcreator/zohobookingsonezapp.yaml");
            return ymlFilePaths;
        } catch (Exception e) {
            LOGGER.log(Level.SEVERE, "ZohoBookingsOneHandler :: getZappActionsYMLPath :: ERROR", e);
        }
        return List.of();
    }

    /**
     * Loads the i18n file only when the requested language is not already a top-level key; a
     * language the file lacks therefore triggers a fresh read and a full replacement of
     * i18NKeysMap on every call and ends with null from optJSONObject, while read and parse errors
     * propagate to the caller.
     */
    private JSONObject geti18NKeys(String language) throws Exception {
        if (!i18NKeysMap.has(language)) {
            String content = Files.readString(Path.of(Configuration.getString("app.home") + "/conf/appcreator/zohobookingsonezappi18n.json"),
                    StandardCharsets.UTF_8);
            i18NKeysMap = new JSONObject(content);
        }
        return i18NKeysMap.optJSONObject(language);
    }

    /**
     * Copies only the requested keys that exist for the language; with an unknown language the
     * result is an empty object, and if a value is not a string getString throws, so the keys
     * copied before that failure are what is returned.
     */
    @Override
    public JSONObject getI18NKeyValues(ZohoOneURI zohoOneURI, long zid, String language, Set<String> i18nKeys, JSONObject params) throws ZohoOneException {
        JSONObject retVal = new JSONObject();
        try {
            LOGGER.log(Level.SEVERE, "ZohoBookingsOneHandler :: getI18NKeyValues zid {0} - {1} - {2}",
                    new Object[] {zid, language,i18nKeys});
            JSONObject data = geti18NKeys(language);
            if (data != null) {
                for (String key : i18nKeys) {
                    if (data.has(key)) {
                        retVal.put(key, data.getString(key));
                    }
                }
            }
        } catch (Exception e) {
            LOGGER.log(Level.SEVERE, "ZohoBookingsOneHandler :: getI18NKeyValues :: ERROR", e);
        }
        LOGGER.log(Level.SEVERE, "ZohoBookingsOneHandler :: getI18NKeyValues :: retVal :: ", retVal);
        return retVal;
    }

    /**
     * Fetches account data from the service application's zohoone getAccountInfo function and adds
     * localized "add" and "all/active services" labels by putting the account's own display names
     * into i18n templates; any failure yields an empty object.
     */
    @Override
    public JSONObject getZappActionsData(ZohoOneURI zohoOneURI, long zid, JSONObject data) throws ZohoOneException {
        try {
            LOGGER.log(Level.SEVERE, "ZohoBookingsOneHandler :: getZappActionsData {0} - {1}",new Object[] {zid,data});
            ZCApplication clientApp = getClientApplication(BOOKINGS_DEV_SCOPEID, zid);
            ServiceCreatorBean serviceCreatorBean = (ServiceCreatorBean) BeanUtil.lookup("ServiceCreatorBean", String.valueOf(zid));
            HashMap<String, Object> details = new HashMap<>();
            // The data value is a JSON text, not a JSONObject, and the action inside it tells the
            // service function which payload to build.
            details.put("data", "{\"action\" : \"getZappActionsData\"}");
            HashMap<String, Object> baseResult = serviceCreatorBean.callServiceAppFunction(zid, clientApp.getApplicationLinkName(), "zohoone", "getAccountInfo", details);
            String retVal = String.valueOf(baseResult.get("response"));
            // A missing response becomes the string "null", and new JSONObject of that text
            // throws, which sends control to the catch and returns an empty object.
            JSONObject res = new JSONObject(retVal);
            // The language defaults to "en" both when data is null and when it lacks a language
            // key.
            String language = data != null ? data.optString("language", "en") : "en";
            JSONObject i18nData = geti18NKeys(language);
            if (i18nData != null) {
                // These defaults apply when the account response leaves a label out, so the
                // templates always receive some text.
                String staffDisplayName = res.optString("staff_display_name", "Staff");
                String serviceDisplayName = res.optString("service_display_name", "Service");
                String servicesDisplayName = res.optString("services_display_name", "Services");
                String workspaceDisplayName = res.optString("workspace_display_name", "Workspace");
                String resourceDisplayName = res.optString("resource_display_name", "Resource");
                // The key prefixes are mixed ("zcb." and "zb.") and must match the i18n file
                // exactly; String.replace substitutes every placeholder occurrence, so a template
                // "{{serviceLabelPlural}}: {{serviceLabelPlural}}" with "Classes" becomes
                // "Classes: Classes", and a missing template simply leaves its output field out.
                if (i18nData.has("zcb.service.activeservice")) {
                    res.put(
                            "active_services_display_name",
                            i18nData.getString("zcb.service.activeservice").replace("{{serviceLabelPlural}}", servicesDisplayName)
                    );
                }
                if (i18nData.has("zb.service.allservice")) {
                    res.put(
                            "all_services_display_name",
                            i18nData.getString("zb.service.allservice").replace("{{serviceLabelPlural}}", servicesDisplayName)
                    );
                }
                if (i18nData.has("zb.zapp.bookings.add_workspace")) {
                    res.put(
                            "add_workspace_display_name",
                            i18nData.getString("zb.zapp.bookings.add_workspace").replace("{{workspaceLabel}}", workspaceDisplayName)
                    );
                }
                if (i18nData.has("zcb.staff.add")) {
                    res.put(
                            "add_staff_display_name",
                            i18nData.getString("zcb.staff.add").replace("{{staffLabel}}", staffDisplayName)
                    );
                }
                if (i18nData.has("zb.zapp.bookings.add_service")) {
                    res.put(
                            "add_service_display_name",
                            i18nData.getString("zb.zapp.bookings.add_service").replace("{{serviceLabel}}", serviceDisplayName)
                    );
                }
                if (i18nData.has("zb.zapp.bookings.add_resource")) {
                    res.put(
                            "add_resource_display_name",
                            i18nData.getString("zb.zapp.bookings.add_resource").replace("{{resourceLabel}}", resourceDisplayName)
                    );
                }
            }
            LOGGER.log(Level.SEVERE, "ZohoBookingsOneHandler :: getZappActionsData language - {0} ::: res - {1}", new Object[] {language, res});
            return res;
        } catch (Exception e) {
            LOGGER.log(Level.SEVERE, "ZohoBookingsOneHandler :: getZappActionsData :: ERROR", e);
        }
        return new JSONObject();
    }

    @Override
    public JSONObject getZappActionDynamicData(ZohoOneURI zohoOneURI, long zid, JSONObject data) throws ZohoOneException {
        LOGGER.log(Level.SEVERE, "ZohoBookingsOneHandler :: getZappActionDynamicData");
        return new JSONObject();
    }

    /**
     * Chooses the permission set from the login user's profile name in the client application and
     * returns it as JSON; an unknown profile gives an empty object, and so does any exception,
     * including a login zuid that does not parse as a number.
     */
    @Override
    public JSONObject getPermissionObject(ZohoOneURI zohoOneURI, long zid, JSONObject data) throws ZohoOneException {
        try {
            LOGGER.log(Level.SEVERE, "ZohoBookingsOneHandler :: getPermissionObject {0} - {1}",new Object[] {zid,data});
            Long loginUserZuid = Long.parseLong(AppCreatorUtil.getLoginUserZuid());
            ZCApplication clientApp = getClientApplication(BOOKINGS_DEV_SCOPEID, zid);
            ZohoCreatorBean zohoCreatorBean = (ZohoCreatorBean) BeanUtil.lookup("ZohoCreatorBeanST", Long.toString(zid));
            // The profile name comes from the user ID mapped from the login zuid; a null name
            // makes the string switch below throw, which the catch turns into an empty object.
            String loginUserRole = zohoCreatorBean.getAppUserProfileName(clientApp.getApplicationId(), zohoCreatorBean.getUserIdFromZuid(loginUserZuid));
            Map<String, Boolean> permissions;
            switch (loginUserRole) {
                case "Administrator":
                case "Admin":
                    permissions = ADMIN_PERMISSIONS;
                    break;
                case "WorkspaceAdmin":
                    permissions = WORKSPACE_ADMIN_PERMISSIONS;
                    break;
                case "Manager":
                    permissions = MANAGER_PERMISSIONS;
                    break;
                case "Staff":
                    permissions = STAFF_PERMISSIONS;
                    break;
                default:
                    permissions = Map.of();
            }
            // new JSONObject copies the map, so the put below changes only this response and not
            // the immutable shared permission set.
            JSONObject retVal = new JSONObject(permissions);
            // Only an "Administrator" or "Admin" who is also the owner gets domain_authentication
            // set to true; for that owner all sixteen keys end up true, while any other admin
            // keeps it false.
            if((loginUserRole.equals("Administrator")|| loginUserRole.equals("Admin")) && loginUserZuid.equals(zohoCreatorBean.getOwnerZuid())){
                retVal.put("domain_authentication" , true);
            }
            LOGGER.log(Level.SEVERE, "ZohoBookingsOneHandler :: retVal {0} ",retVal);
            return retVal;
        } catch (Exception e) {
            LOGGER.log(Level.SEVERE, "ZohoBookingsOneHandler :: getPermissionObject :: ERROR", e);
        }
        return new JSONObject();
    }

    /**
     * Returns profile name to profile ID for those profiles of the application whose names appear
     * in the comma-separated role list from GET_ACCOUNT_INFO with action getRoles; for example a
     * list "Admin,Manager,Staff" against profiles Administrator, Admin, Manager, Staff and Read
     * gives the three entries Admin, Manager and Staff.
     */
    private HashMap<String, Long> getRolesEntity(Long clientScopeID, Long appID) throws Exception {
        HashMap<String, Long> toRet = new HashMap<>();
        ZohoCreatorBean zohoCreatorBean = (ZohoCreatorBean) BeanUtil.lookup("ZohoCreatorBeanST", Long.toString(clientScopeID));
        Iterator<Profiles> appProfiles = zohoCreatorBean.getProfileEntities(appID);
        ZCApplication clientApp = getClientApplication(BOOKINGS_DEV_SCOPEID, clientScopeID);
        HashMap<String, Object> funParams = new HashMap<>();
        funParams.put("action", "getRoles");
        // The client application is resolved again from the scope instead of using appID, so appID
        // selects the profiles while the resolved application runs the function.
        Resultant resultant = callServiceAppFunction(clientScopeID, clientApp, "GET_ACCOUNT_INFO", funParams);
        if (resultant.isFailure()) {
            throw new ZohoOneException(UNKNOWN_ERROR);
        }
        // The split does not trim, so a returned list such as "Admin, Manager" yields " Manager",
        // which matches no profile name and is left out.
        List<String> roleList = new ArrayList<>(Arrays.asList(resultant.getResult().getReturnValue().toString().split(",")));
        while (appProfiles.hasNext()) {
            Profiles profile = appProfiles.next();
            if (roleList.contains(profile.getName())) {
                toRet.put(profile.getName(), profile.getProfileId());
            }
        }
        return toRet;
    }

    /**
     * Builds the service meta object from the dev scope and production app set up at class load.
     */
    public static ZCService getBookingsServiceMetaObject() throws Exception {
        return getServiceObject(Long.toString(BOOKINGS_DEV_SCOPEID), BOOKINGS_PRODUCTION_APPID);
    }

    /**
     * Dispatches on action: "info", "roles", "departments", "pending_users" and "filter_members"
     * each fill one key of the result, while "profiles" and unknown actions return an empty
     * object; a null action makes the switch throw, and any non-ZohoOneException becomes
     * UNSUPPORTED_OPERATION.
     */
    @Override
    public JSONObject getAccountInfo(ZohoOneURI zohoOneURI, long clientScopeID, String action, JSONObject params) throws ZohoOneException {
        LOGGER.log(Level.SEVERE, "ZohoBookingsOneHandler :: getAccountInfo IN. action:::{0}--zid:::{1}--params{2}:::", new Object[]{action, clientScopeID, params});
        JSONObject toRet = new JSONObject();
        try {
            ZCApplication clientApp = getClientApplication(BOOKINGS_DEV_SCOPEID, clientScopeID);
            switch (action) {
                // Asks the service application for account details, treats a null or blank
                // response as an empty object, and adds the owner zuid under owner.zuid.
                case "info": {
                    ServiceCreatorBean serviceCreatorBean = (ServiceCreatorBean) BeanUtil.lookup("ServiceCreatorBean", String.valueOf(clientScopeID));
                    HashMap<String, Object> details = new HashMap<>();
                    details.put("data", "{\"action\" : \"getAccountDetails\"}");
                    HashMap<String, Object> baseResult = serviceCreatorBean.callServiceAppFunction(clientScopeID, clientApp.getApplicationLinkName(), "zohoone", "getAccountInfo", details);
                    // Parsing happens only for non-blank text, so an empty reply gives an object
                    // holding just the owner entry instead of a parse error.
                    JSONObject uiInfo = baseResult.get("response")!=null && !String.valueOf(baseResult.get("response")).trim().isEmpty()?new JSONObject(String.valueOf(baseResult.get("response"))):new JSONObject();
                    ZohoCreatorBean zohoCreatorBean = (ZohoCreatorBean) BeanUtil.lookup("ZohoCreatorBeanST", Long.toString(clientScopeID));
                    uiInfo.put("owner",new JSONObject().put("zuid",zohoCreatorBean.getOwnerZuid()));
                    toRet.put("info", uiInfo);
                    break;
                }
                case "profiles":
                    break;
                // Builds one entry per known role with its profile ID, display name and IAM
                // service-org role; the order follows HashMap iteration and is not fixed.
                case "roles": {
                    JSONArray rolesJSONArray = new JSONArray();
                    HashMap<String, Long> roles = getRolesEntity(clientScopeID, clientApp.getApplicationId());
                    // forEach's lambda cannot throw the checked JSONException, so it is caught per
                    // role and that role is logged and left out of the array.
                    roles.forEach((key,value)-> {
                        JSONObject rolesInfo = new JSONObject();
                        try {
                            rolesInfo.put("role_id", value);
                            // Only the display name is changed; the raw key "WorkspaceAdmin" is
                            // still used for the Admin check just below.
                            rolesInfo.put("role_name", "WorkspaceAdmin".equals(key)?"Workspace Admin":key);
                            // Admin is marked as covering all departments only when the account
                            // also has a WorkspaceAdmin role.
                            if(key.equals("Admin") && roles.containsKey("WorkspaceAdmin")) {
                                rolesInfo.put("all_departments_selected", true);
                            }
                            // Only a role whose name equals "Admin" ignoring case maps to the
                            // ADMIN IAM role; every other role, including WorkspaceAdmin, maps to
                            // NORMAL.
                            int userRole = Roles.ADMIN.linkName.equalsIgnoreCase(key)
                                    ? AppServiceMember.UserRole.ADMIN.getRoleInt()
                                    : AppServiceMember.UserRole.NORMAL.getRoleInt();
                            rolesInfo.put("iam_sorg_role", userRole);
                            rolesJSONArray.put(rolesInfo);
                        } catch (JSONException e) {
                            LOGGER.log(Level.SEVERE, "ZohoBookingsOneHandler ::" + "Error while constructing the response {roles}", new Object[] {roles.toString()});
                        }
                    });
                    toRet.put("roles", rolesJSONArray);
                    break;
                }
                // Returns the service list of the client application as departments; a failed call
                // is logged and reported as UNSUPPORTED_OPERATION.
                case "departments": {
                    Resultant resultant = callServiceAppFunction(clientScopeID, clientApp, "GET_SERVICE_LIST", null);
                    if (resultant.isFailure()) {
                        DelugeUtil.printResultantLogger_Severe(resultant);
                        throw new ZohoOneException(UNSUPPORTED_OPERATION);
                    }
                    ArrayList<HashMap> result = (ArrayList) resultant.getResult().getReturnValue();
                    // The list's string form is parsed back as JSON, so its elements' toString
                    // output must be text that JSONArray accepts.
                    JSONArray serviceList = new JSONArray(result.toString());
                    toRet.put("departments", serviceList);
                    break;
                }
                // Collects the pending emails first, then asks PENDING_USERS for their details, so
                // the service function only sees emails that getPendingUsersMailds kept.
                case "pending_users": {
                    ArrayList<String> mailids = getPendingUsersMailds(clientScopeID);
                    LOGGER.log(Level.SEVERE, "ZohoBookingsOneHandler :: PENDING_USERS {0,e}", mailids);
                    ArrayList<Object> result = new ArrayList<>();
                    HashMap<String, Object> funParams = new HashMap<>();
                    funParams.put("EMAIL_IDS", mailids);
                    Resultant resultant = callServiceAppFunction(clientScopeID, clientApp, "PENDING_USERS", funParams);
                    if (resultant.isFailure()) {
                        throw new ZohoOneException(UNKNOWN_ERROR);
                    }
                    result = (ArrayList) resultant.getResult().getReturnValue();
                    LOGGER.log(Level.SEVERE, "ZohoBookingsOneHandler :: PENDING_USERS result {0}",new Object[] {result.toString()});
                    JSONArray pendingUsersArray = new JSONArray(result.toString());
                    toRet.put("pending_users", pendingUsersArray);
                    break;
                }
                // Passes every request parameter through to GET_USERS_INFO, adds the role map when
                // filter_roles is present, and splits the returned users into active and pending
                // lists by email.
                case "filter_members": {
                    HashMap<String, Long> roles = getRolesEntity(clientScopeID, clientApp.getApplicationId());
                    HashMap<String, Object> funParams = new HashMap<>();
                    if (params != null) {
                            Iterator<String> filterKeys = params.keys();
                            while (filterKeys.hasNext()) {
                                String key = filterKeys.next();
                                funParams.put(key, params.get(key));
                            }
                        // rolesMap is added only on request, so the service function receives
                        // profile IDs only when it is asked to filter by role.
                        if (params.has("filter_roles")) {
                            funParams.put("rolesMap",roles);
                        }
                    }
                    Resultant resultant = callServiceAppFunction(clientScopeID, clientApp, "GET_USERS_INFO", funParams);
                    // The return value is cast without checking isFailure first.
                    ArrayList<String> result = (ArrayList) resultant.getResult().getReturnValue();
                    LOGGER.log(Level.SEVERE, "ZohoBookingsOneHandler :: getAccountInfo :: GET_USERS_INFO result {0}", result);
                    JSONArray usersList = new JSONArray();
                    JSONArray pendingUsersList = new JSONArray();
                    // Pending emails are fetched once per call and matched against each user's
                    // email_id below.
                    List<String> pendingUsers = getPendingUsersMailds(clientScopeID);
                    JSONObject filter_members = new JSONObject();
                    for (String each : result) {
                        JSONObject userObj = new JSONObject(each);
                        String roleName = userObj.get("role").toString();
                        // The display rename happens after roleName is read, so the role_id lookup
                        // below still uses the raw name "WorkspaceAdmin".
                        if("WorkspaceAdmin".equals(roleName)){
                            userObj.put("role", "Workspace Admin");
                        }
                        // A role missing from the map gives null, and org.json's put removes the
                        // key for a null value, so such users have no role_id field.
                        userObj.put("role_id", roles.get(roleName));
                        int userRole = Roles.ADMIN.linkName.equalsIgnoreCase(roleName)
                                ? AppServiceMember.UserRole.ADMIN.getRoleInt()
                                : AppServiceMember.UserRole.NORMAL.getRoleInt();
                        userObj.put("iam_sorg_role", userRole);
                        String emailId = userObj.get("email_id").toString();
                        // For example, with users A and B returned and only B pending, users holds
                        // A and pending_users holds B.
                        if (pendingUsers.contains(emailId)) {
                            pendingUsersList.put(userObj);
                        } else {
                            usersList.put(userObj);
                        }
                    }
                    filter_members.put("users", usersList);
                    filter_members.put("pending_users", pendingUsersList);
                    toRet.put("filter_members", filter_members);
                    break;
                }
            }
        } catch (Exception ex) {
            LOGGER.log(Level.SEVERE, "ZohoBookingsOneHandler :: getAccountInfo :: ERROR", ex);
            if (ex instanceof ZohoOneException) {
                throw (ZohoOneException) ex;
            } else {
                throw new ZohoOneException(UNSUPPORTED_OPERATION);
            }
        }
        LOGGER.log(Level.INFO, "ZohoBookingsOneHandler :: getAccountInfo :: Return {0}", new Object[] {toRet.toString()});
        return toRet;
    }

    /**
     * Lists the emails of contacts of this client scope that count as pending, reading the service
     * clients of the production app through the dev scope's bean; each email is trimmed and kept
     * at most once.
     */
    private ArrayList<String> getPendingUsersMailds(Long clientScopeID) throws Exception {
        ServiceCreatorBean devSCBean = (ServiceCreatorBean) BeanUtil.lookup("ServiceCreatorBean", BOOKINGS_DEV_SCOPEID.toString());
        ZCService service = devSCBean.getService(BOOKINGS_PRODUCTION_APPID);
        ZCServiceClients zcserviceClients = devSCBean.getZCServiceClients(service.getServiceId());
        // The status argument 0 is passed as given; an empty Optional yields an empty list.
        Optional<Iterator<Service_Account_Contact>> inactiveUsers = zcserviceClients.getServiceAccountContact(clientScopeID, 0);
        ArrayList<String> mailids = new ArrayList<>();
        if (inactiveUsers.isPresent()) {
            Iterator<Service_Account_Contact> itr = inactiveUsers.get();
            while (itr.hasNext()) {
                Service_Account_Contact each = itr.next();
                long zuid = each.getZuid();
                String mailid = each.getServiceContactIdBean().getContactIdBean().getEmailId();
                mailid = mailid.trim();
                // Duplicates are checked on the trimmed email, so " a@host" and "a@host" are
                // counted once.
                if (!mailids.contains(mailid)) {
                    // A contact with zuid 0 is always kept; one with a zuid is kept only while its
                    // MyUsers row is still an unaccepted, undeleted invitation, and
                    // isInvitedMember returns false on errors, so such a contact is then dropped.
                    if (zuid == 0) {
                        mailids.add(mailid);
                    } else if (isInvitedMember(null, clientScopeID, mailid)) {
                        mailids.add(mailid);
                    }
                }
            }
        }
        return mailids;
    }

    /**
     * Runs a service function of the client application under the super admin's identity; the
     * authorization setup and the app link name must be in place before executeServiceAppFunction,
     * which is why they come first.
     */
    private Resultant callServiceAppFunction(Long clientScopeID, ZCApplication clientApp, String funTag, HashMap<String, Object> params) throws Exception {
        LOGGER.log(Level.INFO, "ZohoBookingsOneHandler :: callServiceAppFunction clientScopeID:::{0}--clientAppname:::{1}--funtag ::: {2} --params:::{3}",
                new Object[]{clientScopeID, clientApp.getApplicationLinkName(), funTag, params});
        // The super admin email is used as both the user and the owner email in the system
        // properties, so functions run with that identity no matter who made the request.
        ZohoCreatorBean zohoCreatorBean = (ZohoCreatorBean) BeanUtil.lookup("ZohoCreatorBeanST", Long.toString(clientScopeID));
        String mailID = zohoCreatorBean.getSuperAdminEmail();
        Map<String, String> authparams = new HashMap<>();
        authparams.put("appLinkName", clientApp.getApplicationLinkName());
        String screenName = SpaceUtil.getScreenNameFromZid(clientScopeID);
        authparams.put("scopeName", screenName);
        authparams.put("action", "appaccess");
        authparams.put("permissions", "appaccess");
        // Sets scope and app access from the current request; SecurityUtil.getCurrentRequest() is
        // also read directly for the remote address below, so this method relies on being called
        // while a request is available.
        AuthUtil.initPublicVariables(SecurityUtil.getCurrentRequest(), authparams);
        // The current app link name is recorded before execution and is not cleared here.
        FunctionBeanConfig.CURRENT_APP_LINK_NAME.set(clientApp.getApplicationLinkName());
        HashMap<String, Object> systemProps = ExecutionUtil.getSystemProps(clientScopeID, clientScopeID, screenName, mailID, screenName, mailID, clientApp.getApplicationLinkName(), SecurityUtil.getCurrentRequest().getRemoteAddr());
        Hashtable<String, Object> details = new Hashtable<>();
        details.put("SYSTEM_PROPERTIES", systemProps);
        // Hashtable rejects null values, so PARAM_VALUES is added only when params is non-null;
        // the inner HashMap may still hold null values.
        if (params != null) {
            details.put("PARAM_VALUES", params);
        }
        ServiceCreatorBean serviceCreatorBean = (ServiceCreatorBean) BeanUtil.lookup("ServiceCreatorBean", Long.toString(clientScopeID));
        return serviceCreatorBean.executeServiceAppFunction(SERVICE_NAME, funTag, clientApp, details);
    }

    
    // Action types:
    // General Member Info
    // Notification-related Info
    public List<JSONObject> getMembersInfo(ZohoOneURI zohoOneURI, long clientScopeID, String action, JSONObject params, Long[] zuids) throws ZohoOneException {
        // Looks up members by zuid: "general" returns role and status details per member,
        // "notification_info" returns notification counts, and other actions give an empty list;
        // each branch turns errors other than ZohoOneException into UNSUPPORTED_OPERATION, while
        // the outer catch passes on only ZohoOneException, so a null action returns an empty list.
        LOGGER.log(Level.SEVERE, "ZohoBookingsOneHandler :: getMembersInfo by zuid IN. zid - {0}--action:::{1}--zuids:::{2}--params:::{3}", new Object[]{clientScopeID, action, Arrays.toString(zuids), params});
        List<JSONObject> returnList = new ArrayList<>();
        try {
            switch (action) {
                case "general" -> {
                    try {
                        ZCApplication clientApp = getClientApplication(BOOKINGS_DEV_SCOPEID, clientScopeID);
                        // Both values are parsed but not read later; a filter_currentuser that is
                        // not numeric still throws and ends as UNSUPPORTED_OPERATION.
                        Boolean include_departments = params != null && params.has("include_departments") ? params.getBoolean("include_departments") : null;
                        Long filter_currentuser = params != null && params.has("filter_currentuser") ? Long.parseLong(params.get("filter_currentuser").toString()) : null;
                        HashMap<String, Long> emailVsZuid = new HashMap<>();
                        HashMap<String, Long> roles = new HashMap<>();
                        // Zuids that resolve to the same email collapse into one map entry holding
                        // the later zuid, so fewer emails than zuids may be sent.
                        for (Long zuid : zuids) {
                            String email = getEmailFromMyUsersOrIamByZuid(clientScopeID,zuid);
                            emailVsZuid.put(email, zuid);
                        }
                        HashMap<String, Object> funParams = new HashMap<>();
                        // The key set is passed directly, so GET_USERS_INFO receives a view of the
                        // map's emails rather than a list.
                        funParams.put("EMAIL_IDS", emailVsZuid.keySet());
                        Resultant resultant = callServiceAppFunction(clientScopeID, clientApp, "GET_USERS_INFO", funParams);
                        if (resultant.isFailure()) {
                            DelugeUtil.printResultantLogger_Severe(resultant);
                            throw new ZohoOneException(ZohoOneException.ErrorCode.UNKNOWN_ERROR);
                        }
                        ArrayList<String> result = (ArrayList) resultant.getResult().getReturnValue();
                        roles = getRolesEntity(clientScopeID, clientApp.getApplicationId());
                        // Each result is a JSON string per user; the roles are fetched only after
                        // a successful GET_USERS_INFO call.
                        for (String each : result) {
                            JSONObject toret = new JSONObject(each);
                            String roleName = toret.get("role").toString();
                            if("WorkspaceAdmin".equals(roleName)) {
                                toret.put("role", "Workspace Admin");
                            }
                            toret.put("role_id", roles.get(roleName));
                            String mail_id = toret.get("email_id").toString();
                            // email_id is replaced with the caller's zuid only when the returned
                            // email exactly matches a looked-up one; otherwise the entry keeps
                            // email_id and has no zuid.
                            if (emailVsZuid.containsKey(mail_id)) {
                                toret.remove("email_id");
                                toret.put("zuid", emailVsZuid.get(mail_id));
                            }
                            int userRole = Roles.ADMIN.linkName.equalsIgnoreCase(roleName)
                                    ? AppServiceMember.UserRole.ADMIN.getRoleInt()
                                    : AppServiceMember.UserRole.NORMAL.getRoleInt();
                            toret.put("iam_sorg_role", userRole);
                            returnList.add(toret);
                        }
                        // Fallback for the owner: when a single requested email is the super
                        // admin's and the service returns nobody, a synthetic active Admin entry
                        // with no departments is added.
                        if(result.isEmpty() && emailVsZuid.size() == 1){
                            ZohoCreatorBean zohoCreatorBean = (ZohoCreatorBean) BeanUtil.lookup("ZohoCreatorBeanST", Long.toString(clientScopeID));
                            String mailID = zohoCreatorBean.getSuperAdminEmail();
                            if (emailVsZuid.containsKey(mailID)) {
                                // If no Admin profile exists, role_id falls back to 100.
                                Long roleID = roles.getOrDefault(Roles.ADMIN.linkName, 100L);
                                JSONObject adminJson = new JSONObject()
                                        .put("iam_sorg_role",AppServiceMember.UserRole.ADMIN.getRoleInt())
                                        .put("role", Roles.ADMIN.linkName)
                                        .put("role_id", roleID)
                                        .put("is_active", true)
                                        .put("departments", new JSONArray())
                                        .put("zuid", emailVsZuid.get(mailID));
                                LOGGER.log(Level.SEVERE, "ZohoBookingsOneHandler :: getMembersInfo AdminJSON", new Object[]{adminJson.toString()});
                                returnList.add(adminJson);
                            }
                        }
                    } catch (Exception ex) {
                        LOGGER.log(Level.SEVERE, "ZohoBookingsOneHandler :: getMembersInfo by zuid :: "
                                + "action - MemberAction.GENERAL :: zid - " + clientScopeID + ". Exception - ", ex);
                        if (ex instanceof ZohoOneException) {
                            throw (ZohoOneException) ex;
                        } else {
                            throw new ZohoOneException(UNSUPPORTED_OPERATION);
                        }
                    }
                }
                
                // Returns one entry per returned user with its zuid and a single "general"
                // notification count; a user entry without notificationCount makes get throw and
                // the call fails with UNSUPPORTED_OPERATION.
                case "notification_info" -> {
                    try {
                        ZCApplication clientApp = getClientApplication(BOOKINGS_DEV_SCOPEID, clientScopeID);
                        HashMap<String, Object> funParams = new HashMap<>();
                        HashMap<String, Long> emailVsZuid = new HashMap<>();
                        for (Long zuid : zuids) {
                            String email = getEmailFromMyUsersOrIamByZuid(clientScopeID,zuid);
                            emailVsZuid.put(email, zuid);
                        }
                        funParams.put("EMAIL_IDS", emailVsZuid.keySet());
                        funParams.put("action", "notification_info");
                        Resultant resultant = callServiceAppFunction(clientScopeID, clientApp, "GET_USERS_INFO", funParams);
                        if (resultant.isFailure()) {
                            DelugeUtil.printResultantLogger_Severe(resultant);
                            throw new ZohoOneException(ZohoOneException.ErrorCode.UNKNOWN_ERROR);
                        }
                        ArrayList<String> result = (ArrayList) resultant.getResult().getReturnValue();
                        for (String each : result) {
                            JSONObject toreturn = new JSONObject();
                            JSONObject toret = new JSONObject(each);
                            String mail_id = toret.get("email_id").toString();
                            if (emailVsZuid.containsKey(mail_id)) {
                                // The zuid is added only when the email matched, so an unmatched
                                // user yields an entry with notifications but no zuid.
                                toreturn.put("zuid", emailVsZuid.get(mail_id));
                            }
                            List<JSONObject> notifications = new ArrayList<>();
                            JSONObject notify = new JSONObject();
                            notify.put("type", "general");
                            notify.put("count", toret.get("notificationCount"));
                            notifications.add(notify);
                            toreturn.put("notifications", notifications);
                            returnList.add(toreturn);
                        }
                    } catch (Exception ex) {
                        LOGGER.log(Level.SEVERE, "ZohoBookingsOneHandler :: getMembersInfo by zuid :: "
                                + "action - notification_info :: zid - " + clientScopeID + ". Exception - ", ex);
                        if (ex instanceof ZohoOneException) {
                            throw (ZohoOneException) ex;
                        } else {
                            throw new ZohoOneException(UNSUPPORTED_OPERATION);
                        }
                    }
                }
            }
        } catch (Exception e) {
            // Only ZohoOneException is passed on from here; any other exception is logged and the
            // list built so far is returned.
            LOGGER.log(Level.SEVERE, "ZohoBookingsOneHandler :: getMembersInfo Exception ::   ", e);
            if (e instanceof ZohoOneException) {
                throw (ZohoOneException) e;
            }
        }
        LOGGER.log(Level.SEVERE, "ZohoBookingsOneHandler :: getMembersInfo by zuid  :: returnList - {0}", new Object[]{returnList.toString()});
        return returnList;
    }

    /**
     * Email-keyed variant of the general lookup: the emails go straight to GET_USERS_INFO, results
     * keep email_id, and a failed call raises UNSUPPORTED_OPERATION rather than UNKNOWN_ERROR; the
     * switch sits outside the try, so only errors inside the general branch are converted.
     */
    public List<JSONObject> getMembersInfo(ZohoOneURI zohoOneURI, long clientScopeID, String action, JSONObject params, String[] emailIds) throws ZohoOneException {
        LOGGER.log(Level.SEVERE, "ZohoBookingsOneHandler ::  getMembersInfo by email id IN. zid - {0}--action:::{1}--zuids:::{2,e}--params:::{3}",
                new Object[]{clientScopeID, action, Arrays.toString(emailIds), params});
        List<JSONObject> returnList = new ArrayList<>();
        // Any action other than "general" returns an empty list.
        switch (action) {
            case "general" -> {
                try {
                    ZCApplication clientApp = getClientApplication(BOOKINGS_DEV_SCOPEID, clientScopeID);
                    Boolean include_departments = params != null && params.has("include_departments") ? params.getBoolean("include_departments") : null;
                    Long filter_currentuser = params != null && params.has("filter_currentuser") ? Long.parseLong(params.get("filter_currentuser").toString()) : null;
                    HashMap<String, Long> emailVsZuid = new HashMap<>();
                    HashMap<String, Long> roles = new HashMap<>();
                    HashMap<String, Object> funParams = new HashMap<>();
                    funParams.put("EMAIL_IDS", Arrays.asList(emailIds));
                    Resultant resultant = callServiceAppFunction(clientScopeID, clientApp, "GET_USERS_INFO", funParams);
                    if (resultant.isFailure()) {
                        DelugeUtil.printResultantLogger_Severe(resultant);
                        throw new ZohoOneException(ZohoOneException.ErrorCode.UNSUPPORTED_OPERATION);
                    }
                    ArrayList<String> result = (ArrayList) resultant.getResult().getReturnValue();
                    roles = getRolesEntity(clientScopeID, clientApp.getApplicationId());
                    for (String each : result) {
                        JSONObject toret = new JSONObject(each);
                        String roleName = toret.get("role").toString();
                        if("WorkspaceAdmin".equals(roleName)) {
                            toret.put("role", "Workspace Admin");
                        }
                        toret.put("role_id", roles.get(roleName));
                        int userRole = Roles.ADMIN.linkName.equalsIgnoreCase(roleName)
                                ? AppServiceMember.UserRole.ADMIN.getRoleInt()
                                : AppServiceMember.UserRole.NORMAL.getRoleInt();
                        toret.put("iam_sorg_role", userRole);
                        returnList.add(toret);
                    }
                } catch (Exception ex) {
                    LOGGER.log(Level.SEVERE, "ZohoBookingsOneHandler :: getMembersInfo by email id :: "
                            + "action - MemberAction.GENERAL :: zid - " + clientScopeID + ". Exception - ", ex);
                    if (ex instanceof ZohoOneException) {
                        throw (ZohoOneException) ex;
                    } else {
                        throw new ZohoOneException(UNSUPPORTED_OPERATION);
                    }
                }
            }
        }
        LOGGER.log(Level.INFO, "ZohoBookingsOneHandler :: getMembersInfo by email id :: returnList - {0,e}", new Object[]{returnList.toString()});
        return returnList;
    }

    /**
     * Applies one enable or disable to each zuid through changeStaffStatus; because of the &&
     * short-circuit, once one member returns false the remaining members are not processed, so for
     * zuids 1, 2 and 3 with 2 failing, 3 is left unchanged and false is returned.
     */
    @Override
    public boolean changeMemberStatus(ZohoOneURI zohoOneURI, long clientScopeID, Long[] zuids, boolean enable, JSONObject params) throws ZohoOneException {
        boolean flag = true;
        try {
            for (Long zuid : zuids) {
                String email = getEmailFromMyUsersOrIamByZuid(clientScopeID,zuid);
                flag = flag && changeStaffStatus(clientScopeID, email, enable,false);
            }
        } catch (Exception e) {
            LOGGER.log(Level.INFO, "ZohoBookingsOneHandler :: changeMemberStatus Exception :: ", e);
            // ZohoOneException such as the user-limit or conflict errors is passed on; any other
            // exception makes the result false.
            if (e instanceof ZohoOneException) {
                throw (ZohoOneException) e;
            }
            flag = false;
        }
        return flag;
    }

    /**
     * Deleting an invitation permanently deletes the staff record for that email through
     * MANAGE_STAFF.
     */
    @Override
    public boolean deleteInvitation(ZohoOneURI zohoOneURI, long clientScopeID, String email, JSONObject arg2) throws ZohoOneException {
        LOGGER.log(Level.SEVERE, "ZohoBookingsOneHandler :: deleteInvitation by email id IN. zid - {0}--email:::{1,e}", new Object[]{clientScopeID, email});
        return deleteStaffs(clientScopeID, email);
    }

    /**
     * Uses the same short-circuit as changeMemberStatus, so the first false stops the loop; a null
     * array does nothing and returns true.
     */
    @Override
    public boolean changeInvitationStatus(ZohoOneURI zohoOneURI, long clientScopeID, String[] emailIDS, boolean enable, JSONObject arg3) throws ZohoOneException {
        LOGGER.log(Level.SEVERE, "ZohoBookingsOneHandler :: changeInvitationStatus  :: zid - {0} & emails - {1,e} & params - {2}", new Object[]{clientScopeID, emailIDS, enable});
        boolean flag = true;
        if (emailIDS != null) {
            for (String email : emailIDS) {
                flag = flag && changeStaffStatus(clientScopeID, email, enable,false);
            }
        }
        return flag;
    }

    /**
     * Runs CHANGE_STATUS for one email; a failed execution or a false STATUS returns false, except
     * that two known error messages become MORE_THAN_ALLOWED_MEMBERS and CONFLICT_MEMBER.
     */
    private boolean changeStaffStatus(long clientScopeID, String email, boolean isActive, boolean isFromChangeOwner) throws ZohoOneException {
        LOGGER.log(Level.SEVERE, "ZohoBookingsOneHandler :: changeStaffStatus IN. :: zid - {0} & zuid - {1,e} & params - {2}", new Object[]{clientScopeID, email, isActive});
        try {
            ZCApplication clientApp = getClientApplication(BOOKINGS_DEV_SCOPEID, clientScopeID);
            HashMap<String, Object> funParams = new HashMap<>();
            funParams.put("IS_ACTIVE", isActive);
            funParams.put("EMAIL", email);
            // isFromChangeOwner is true only when changeOwner reactivates the new owner, which
            // lets the service function treat that activation separately.
            funParams.put("IS_FROM_CHANGEOWNER", isFromChangeOwner);
            Resultant result = callServiceAppFunction(clientScopeID, clientApp, "CHANGE_STATUS", funParams);
            boolean isFailure = result.isFailure();
            if (isFailure) {
                DelugeUtil.printResultantLogger_Severe(result);
                return false;
            }
            HashMap hash = (HashMap) result.getResult().getReturnValue();
            // Boolean.valueOf on the concatenated text is true only for "true" in any letter case;
            // a missing STATUS becomes "null" and therefore false.
            if (Boolean.valueOf("" + hash.get("STATUS"))) {
                return true;
            } else {
                String errorMsg = "" + hash.get("ERROR_MESSAGE");
                // Error messages are compared as exact text, so any other wording from the service
                // function falls through to a plain false.
                if (errorMsg.equals("User limit reached")) {
                    throw new ZohoOneException(MORE_THAN_ALLOWED_MEMBERS);
                } else if (errorMsg.equals("User already in another org")) {
                    throw new ZohoOneException(ZohoOneException.ErrorCode.CONFLICT_MEMBER);
                }
                return false;
            }
        } catch (Exception ex) {
            // Non-ZohoOneException failures, such as a return value that is not a HashMap, end in
            // false rather than an exception.
            LOGGER.log(Level.SEVERE, "ZohoBookingsOneHandler :: deleteInvitation by email id IN. zid - {0}--email:::{1}", ex);
            if (ex instanceof ZohoOneException) {
                throw (ZohoOneException) ex;
            } else {
                return false;
            }
        }
    }

    /**
     * Reads the MyUsers row for the email with ROLE "4" and reports it as invited while its
     * confirmation status is not ACCEPTED and its status is not Deleted; no row gives false, as
     * does any error, including null status columns.
     */
    @Override
    public boolean isInvitedMember(ZohoOneURI zohoOneURI, long clientScopeID, String emailId) throws ZohoOneException {
        LOGGER.log(Level.SEVERE, "ZohoBookingsOneHandler :: isInvitedMember IN. zid :::{0}--emailId::: {1,e}", new Object[]{clientScopeID, emailId});
        try {
            Persistence pers = AppCreatorUtil.getPersistence(Long.toString(clientScopeID));
            // The comparator code 0 and the ROLE value "4" are passed as given to the persistence
            // Criteria.
            Criteria criteria = new Criteria(new Column("MyUsers", "EMAIL_ID"), emailId, 0);
            criteria = criteria.and(new Criteria(new Column("MyUsers", "ROLE"), "4", 0));
            DataObject dob = pers.get("MyUsers", criteria);
            // getRow returns the first matching row, so only one row decides the result even if
            // several match.
            Row row = dob.getRow("MyUsers", criteria);
            if (row == null) {
                return false;
            }
            String invitationStatus = (String) row.get("CONFIRMATION_STATUS");
            String userStatus = (String) row.get("STATUS");
            // For example a row with CONFIRMATION_STATUS "INVITED" and STATUS "Active" gives true,
            // while the same row with STATUS "Deleted" gives false.
            boolean flag = (!invitationStatus.equals("ACCEPTED") && !userStatus.equals("Deleted"));
            LOGGER.log(Level.INFO, "ZohoBookingsOneHandler :: isInvitedMember. return Status - ", flag);
            return flag;
        } catch (Exception ex) {
            LOGGER.log(Level.SEVERE, "ZohoBookingsOneHandler :: isInvitedMember :: Exception - ", ex);
            if (ex instanceof ZohoOneException) {
                throw (ZohoOneException) ex;
            } else {
                return false;
            }
        }
    }

    /**
     * Accepts an invitation for a user that exists in IAM: it rejects a user who already has an
     * active contact with CONFLICT_MEMBER, confirms the contact found by email through the dev
     * scope's bean, and then asks the Staff function to update the staff email; an unknown invitee
     * zuid returns true without doing anything.
     */
    @Override
    public boolean confirmInvitation(ZohoOneURI zohoOneURI, long clientScopeID, long inviteeZUID, String emailId, JSONObject params) throws ZohoOneException {
        LOGGER.log(Level.SEVERE, "ZohoBookingsOneHandler :: confirmInvitation IN. zid - {0}--inviteeZUID:::{1}---emailId:::{2,e}---params {3}",
                        new Object[]{clientScopeID, inviteeZUID, emailId, params});
        try {
            CreatorUser user = CreatorIAMUtil.getUserByZuid(inviteeZUID);
            if (user != null) {
                ServiceCreatorBean devSCBean = (ServiceCreatorBean) BeanUtil.lookup("ServiceCreatorBean", Long.toString(BOOKINGS_DEV_SCOPEID));
                ZCService service = devSCBean.getService(BOOKINGS_PRODUCTION_APPID);
                ZCServiceClients zcserviceClients = devSCBean.getZCServiceClients(service.getServiceId());
                // The status argument 1 is passed as given; a contact found this way means the
                // invitee is already taken, so nothing is confirmed.
                Optional<Service_Account_Contact> activeServiceAccountContact = zcserviceClients.getServiceAccountContactbyStatus(inviteeZUID, 1);
                if(activeServiceAccountContact.isPresent()){
                    throw new ZohoOneException(CONFLICT_MEMBER);
                }
                // If no contact matches the email, get throws NoSuchElementException, which the
                // catch turns into false.
                Optional<Service_Account_Contact> serviceAccountContact = zcserviceClients.getServiceAccountContactbyEmail(clientScopeID, emailId);
                // Confirmation happens before the staff email update, so a failure in the update
                // after this point still leaves the invitation accepted.
                devSCBean.confirmAcceptInvitation(BOOKINGS_PRODUCTION_APPID, serviceAccountContact.get().getServiceAccountId(),serviceAccountContact.get().getServiceContactId(), user, 1);
                ZCApplication clientApp = getClientApplication(BOOKINGS_DEV_SCOPEID, clientScopeID);
                HashMap<String, Object> details = new HashMap<>();
                details.put("staffData", "{\"email\" : " + user.getPrimaryEmail() + " , \"action\" : \"CONFIRM_INVITATION\"}");
                ServiceCreatorBean serviceCreatorBean = (ServiceCreatorBean) BeanUtil.lookup("ServiceCreatorBean", Long.toString(clientScopeID));
                HashMap<String, Object> retVal = serviceCreatorBean.callServiceAppFunction(clientScopeID, clientApp.getApplicationLinkName(), "Staff", "updateStaffEmail", details);
                LOGGER.log(Level.SEVERE, "ZohoBookingsOneHandler - confirmInvitation :: EMAIL -- {0,e}, retVal -- {1}", new String[]{emailId, retVal.toString()});
            }
            // Reached both after a confirmation and when the invitee is unknown to IAM.
            return true;
        } catch (Exception ex) {
            LOGGER.log(Level.SEVERE, "ZohoBookingsOneHandler :: confirmInvitation :: Exception ", ex);
            if (ex instanceof ZohoOneException) {
                throw (ZohoOneException) ex;
            } else {
                return false;
            }
        }
    }

    /**
     * Resolves each zuid to an email and delegates to the String overload; a long argument boxes
     * to Long and picks this overload, while a String picks the other.
     */
    public boolean deleteStaffs(long clientScopeID, Long... zuidTobeDeleted) throws ZohoOneException {
        LOGGER.log(Level.SEVERE, "ZohoBookingsOneHandler :: deleteMember IN. :: zid - {0} & zuid - {1} ", new Object[]{clientScopeID, zuidTobeDeleted});
        try {
            List<String> emailIdsList = new ArrayList<>();
            for(Long zuid : zuidTobeDeleted){
               String email = getEmailFromMyUsersOrIamByZuid(clientScopeID,zuid);
               emailIdsList.add(email);
            }
            return deleteStaffs(clientScopeID, emailIdsList.toArray(new String[0]));
        } catch (Exception ex) {
            LOGGER.log(Level.SEVERE, "ZohoBookingsOneHandler :: deleteStaffs :: Exception ", ex);
            if (ex instanceof ZohoOneException) {
                throw (ZohoOneException) ex;
            } else {
                return false;
            }
        }
    }

    /**
     * Permanently deletes each email through MANAGE_STAFF in order, stopping at the first failure
     * with an exception; deletions already made stay in place, and an empty array returns true
     * without calling the function.
     */
    public boolean deleteStaffs(long clientScopeID, String... emailsTobeDeleted) throws ZohoOneException {
        LOGGER.log(Level.SEVERE, "ZohoBookingsOneHandler :: deleteMember IN. :: zid - {0} ", clientScopeID);
        try {
            ZCApplication clientApp = getClientApplication(BOOKINGS_DEV_SCOPEID, clientScopeID);
            for (String emailID : emailsTobeDeleted) {
                LOGGER.log(Level.SEVERE, "Email id to be deleted {0}", emailID);
                HashMap<String, Object> funParams = new HashMap<>();
                funParams.put("ACTION", "permanentDelete");
                funParams.put("EMAIL", emailID);
                Resultant result = callServiceAppFunction(clientScopeID, clientApp, "MANAGE_STAFF", funParams);
                // A failed execution raises UNKNOWN_ERROR, while a false STATUS raises
                // UNSUPPORTED_OPERATION carrying the service's error message.
                if (result.isFailure()) {
                    DelugeUtil.printResultantLogger_Severe(result);
                    throw new ZohoOneException(ZohoOneException.ErrorCode.UNKNOWN_ERROR);
                }
                HashMap hash = (HashMap) result.getResult().getReturnValue();
                if (!Boolean.valueOf("" + hash.get("STATUS"))) {
                    String errorMsg = "" + hash.get("ERROR_MESSAGE");
                    LOGGER.log(Level.SEVERE, "ZohoBookingsOneHandler :: deleteStaffs :: ERROR_MESSAGE {0}", new Object[]{errorMsg});
                    throw new ZohoOneException(ZohoOneException.ErrorCode.UNSUPPORTED_OPERATION).setErrorMessage(errorMsg);
                }
            }
            return true;
        } catch (Exception ex) {
            LOGGER.log(Level.SEVERE, "ZohoBookingsOneHandler :: deleteStaffs :: Exception ", ex);
            if (ex instanceof ZohoOneException) {
                throw (ZohoOneException) ex;
            } else {
                return false;
            }
        }
    }

    /**
     * The single zuid goes through the Long varargs overload of deleteStaffs, so member deletion
     * shares the email-based permanent delete.
     */
    @Override
    public boolean deleteMember(ZohoOneURI zohoOneURI, long clientScopeID, long zuidTobeDeleted, JSONObject params) throws ZohoOneException {
        return deleteStaffs(clientScopeID, zuidTobeDeleted);
    }

    /**
     * Creates or reuses the bookings account for the first admin; createServiceAccount returns a
     * new scope ID, null for failure, or -1 when an account already exists, and the -1 path runs
     * the setup anyway and then always throws UNSUPPORTED_OPERATION with a merge message.
     */
    @Override
    public long createAccount(ZohoOneURI zohoOneURI, ZohoOneAccount zAccount, List<ZohoOneAccountMember> admins, List<ZohoOneAccountMember> members, JSONObject params) throws ZohoOneException {
        LOGGER.log(Level.SEVERE, "ZohoBookingsOneHandler :: BookingAccount IN. Method:::createAccount ::: zAccount:::{0}--admins:::{1}--members:::{2}--params::{3}",
                        new Object[]{zAccount, admins, members, params});
        try {
            // Only the first admin is used; with no admins, or a null first admin, 0 is returned
            // and no account is created.
            if (admins == null || admins.isEmpty() || admins.get(0) == null) {
                return 0;
            }
            // A zuid that IAM does not know gives a null adminUser, and the email read on the next
            // step then throws, which ends in a return of 0.
            Long zuid = admins.get(0).getZuid();
            CreatorUser adminUser = CreatorIAMUtil.getUserByZuid(zuid);
            ZCService zcService = ZohoBookingsOneHandler.getBookingsServiceMetaObject();
            Long scopeID = createServiceAccount(adminUser.getPrimaryEmail(), zcService, BOOKINGS_DEV_SCOPEID, BOOKINGS_PRODUCTION_APPID);
            LOGGER.log(Level.SEVERE, "ZohoBookingsOneHandler :: createAccount :: ScopeID ==> {0} ", new Object[]{scopeID});
            // A null scope raises UNSUPPORTED_OPERATION, which the outer catch passes on
            // unchanged.
            if (scopeID == null) {
                throw new ZohoOneException(UNSUPPORTED_OPERATION);
            } else if (new Long(-1).equals(scopeID)) {
                try {
                    scopeID = AuthUtil.getScopeId();
                    ZCApplication clientApp = getClientApplication(BOOKINGS_DEV_SCOPEID, scopeID);
                    Map<String, String> authparams = new HashMap<>();
                    authparams.put("appLinkName", clientApp.getApplicationLinkName());
                    String screenName = SpaceUtil.getScreenNameFromZid(scopeID);
                    authparams.put("scopeName", screenName);
                    authparams.put("action", "appaccess");
                    authparams.put("permissions", "appaccess");
                    AuthUtil.initPublicVariables(SecurityUtil.getCurrentRequest(), authparams);
                    String companyName = zAccount.getDisplayName();
                    JSONObject addressJson = (JSONObject) zAccount.getProperty("address");
                    String websiteURL = (String) zAccount.getProperty("website_url");
                    String language = (String) zAccount.getProperty("language");
                    String mobile = (String) zAccount.getProperty("mobile");
                    String phone = (String) zAccount.getProperty("phone");
                    String fax = (String) zAccount.getProperty("fax");
                    String timezone = (String) zAccount.getProperty("timezone");
                    String industry_type = (String) zAccount.getProperty("industry_type");
                    HashMap<String, Object> funParams = new HashMap<>();
                    funParams.put("business_name", companyName);
                    funParams.put("workspace_name", companyName);
                    funParams.put("phone_number", phone);
                    funParams.put("industry_type", industry_type);
                    funParams.put("admin_name", adminUser.getDisplayName());
                    funParams.put("timezone", timezone);
                    LOGGER.log(Level.SEVERE, "ZohoBookingsOneHandler :: createAccount :: funParams{0} ", funParams);
                    Resultant result = callServiceAppFunction(scopeID, clientApp, "SETUP_BUSINESS", funParams);
                    // A failed SETUP_BUSINESS call is only logged; account creation continues and
                    // still returns the scope.
                    if (result.isFailure()) {
                        DelugeUtil.printResultantLogger_Severe(result);
                    }
                    // The fallback name is used when the company name fails the pattern below.
                    String businessName = "Your Business Name";
                    // Accepts 2 to 50 characters drawn from ASCII letters and digits, space and -
                    // @ . & ! * _, and the listed non-ASCII ranges, with at least one ASCII letter
                    // or digit somewhere; "Sunrise Yoga" passes, while "A" (too short) and "!!"
                    // (no letter or digit) fall back to the default name.
                    String regex = "^(?=.*[a-zA-Z0-9])([a-zA-Z0-9]|[- @.&!*_]|[\u00a0-\ud7ff\uf900-\ufdcf\ufdf0-\uffef]){2,50}$";
                    if (companyName.matches(regex)) {
                        businessName = companyName;
                    }
                    ServiceLiveAction.updateBookingsAccountDetails(String.valueOf(scopeID), screenName, businessName, null, false, null);
                } catch (Exception e) {
                    LOGGER.log(Level.SEVERE, "ZohoBookingsOneHandler :: createAccount associate:: Exception ", e);
                }
                // Thrown after the setup above, so an existing account has its business details
                // set and the caller is still told to merge.
                throw new ZohoOneException(UNSUPPORTED_OPERATION).setErrorMessage("A Bookings account already exists. Please merge that account.");
            } else {
                ZCApplication clientApp = getClientApplication(BOOKINGS_DEV_SCOPEID, scopeID);
                Map<String, String> authparams = new HashMap<>();
                authparams.put("appLinkName", clientApp.getApplicationLinkName());
                String screenName = SpaceUtil.getScreenNameFromZid(scopeID);
                authparams.put("scopeName", screenName);
                authparams.put("action", "appaccess");
                authparams.put("permissions", "appaccess");
                AuthUtil.initPublicVariables(SecurityUtil.getCurrentRequest(), authparams);
                String companyName = zAccount.getDisplayName();
                JSONObject addressJson = (JSONObject) zAccount.getProperty("address");
                String websiteURL = (String) zAccount.getProperty("website_url");
                String language = (String) zAccount.getProperty("language");
                String mobile = (String) zAccount.getProperty("mobile");
                String phone = (String) zAccount.getProperty("phone");
                String fax = (String) zAccount.getProperty("fax");
                String timezone = (String) zAccount.getProperty("timezone");
                String industry_type = (String) zAccount.getProperty("industry_type");
                // This bean is keyed by AuthUtil.getScopeId() rather than scopeID, and
                // createPortal below is called on it.
                ServiceCreatorBean clientSCBean = (ServiceCreatorBean) BeanUtil.lookup("ServiceCreatorBean", (AuthUtil.getScopeId()).toString());
                HashMap<String, Object> funParams = new HashMap<>();
                funParams.put("business_name", companyName);
                funParams.put("workspace_name", companyName);
                funParams.put("phone_number", phone);
                funParams.put("industry_type", industry_type);
                funParams.put("admin_name", adminUser.getDisplayName());
                funParams.put("timezone", timezone);
                LOGGER.log(Level.SEVERE, "ZohoBookingsOneHandler :: createAccount :: funParams{0} ", funParams);
                Resultant result = callServiceAppFunction(scopeID, clientApp, "SETUP_BUSINESS", funParams);
                if (result.isFailure()) {
                    DelugeUtil.printResultantLogger_Severe(result);
                }
                String businessName = "Your Business Name";
                String regex = "^(?=.*[a-zA-Z0-9])([a-zA-Z0-9]|[- @.&!*_]|[\u00a0-\ud7ff\uf900-\ufdcf\ufdf0-\uffef]){2,50}$";
                if (companyName.matches(regex)) {
                    businessName = companyName;
                }
                ServiceLiveAction.updateBookingsAccountDetails(String.valueOf(scopeID), screenName, businessName, null, false, null);
                // The portal is created only after the business setup and the account details
                // update, and only on the new-account path.
                clientSCBean.createPortal();
                return scopeID;
            }
        } catch (Exception ex) {
            LOGGER.log(Level.SEVERE, "ZohoBookingsOneHandler :: createAccount :: Exception ", ex);
            if (ex instanceof ZohoOneException) {
                throw (ZohoOneException) ex;
            } else {
                return 0;
            }
        }
    }
    
    /**
     * Builds and runs a MANAGE_STAFF update for one member, choosing the role by profile ID and
     * the services from the member's departments; it returns null when neither is known, throws on
     * execution failure or on the limit and conflict messages, and otherwise returns the result
     * map even when STATUS is false.
     */
    private HashMap executeManageStaff(long clientScopeID, ZohoOneAccountMember member, String name, String email, boolean isConfirmedUser) throws Exception{
        ZCApplication clientApp = getClientApplication(BOOKINGS_DEV_SCOPEID, clientScopeID);
        HashMap<String, Object> funParams = new HashMap<>();
        funParams.put("ACTION", "update");
        funParams.put("IS_CONFIRMED_USER", isConfirmedUser);
        funParams.put("NAME", name);
        funParams.put("EMAIL", email);
        funParams.put("ADDITIONAL_ATTRIBUTES", new HashMap<String, Object>());
        HashMap<String, Long> roles = getRolesEntity(clientScopeID, clientApp.getApplicationId());
        // The role name is the first profile whose ID equals the member's role ID; a null role ID
        // never matches, so ROLE is then left out.
        Optional<Map.Entry<String, Long>> roleObj = roles.entrySet().stream().filter(each -> each.getValue().equals(member.getRoleId())).findFirst();
        if (roleObj.isPresent()) {
            funParams.put("ROLE", roleObj.get().getKey());
        }
        ArrayList<Long> assignedServicesList = new ArrayList<>();
        // An empty departments array still adds an empty SERVICE_LIST, so the call below is made
        // and may clear services, while null departments leave SERVICE_LIST out.
        if (member.getDepartments() != null) {
            for (int i = 0; i < member.getDepartments().length(); i++) {
                JSONObject eachServices = member.getDepartments().getJSONObject(i);
                // department_id may be a number or numeric text: entries "42" and 7 become [42,
                // 7], while non-numeric text throws NumberFormatException.
                Long serviceID = Long.valueOf(eachServices.get("department_id").toString());
                assignedServicesList.add(serviceID);
            }
            funParams.put("SERVICE_LIST", assignedServicesList);
        }
        // Without ROLE and SERVICE_LIST there is nothing to update, and the null return tells
        // callers to skip this member.
        if(!funParams.containsKey("ROLE") && !funParams.containsKey("SERVICE_LIST")){
            LOGGER.log(Level.SEVERE, "ZohoBookingsOneHandler :: executeManageStaff :: Skipping MANAGE_STAFF call, neither ROLE nor SERVICE_LIST present for clientScopeID:::{0}", clientScopeID);
            return null;
        }
        Resultant result = callServiceAppFunction(clientScopeID, clientApp, "MANAGE_STAFF", funParams);
        if (result.isFailure()) {
            DelugeUtil.printResultantLogger_Severe(result);
            LOGGER.log(Level.SEVERE, "ZohoBookingsOneHandler :: executeManageStaff:::{0}", ErrorUtil.generateErrorLogMessage(result.getExecException()));
            throw new ZohoOneException(UNKNOWN_ERROR);
        }
        HashMap resultHash = (HashMap) result.getResult().getReturnValue();
        LOGGER.log(Level.SEVERE, "ZohoBookingsOneHandler :: executeManageStaff emailID:::{0,e}--resulthash{1,e}", new Object[]{email, resultHash});
        if (!Boolean.valueOf("" + resultHash.get("STATUS"))) {
            String errorMsg = resultHash.containsKey("ERROR_MESSAGE") ? "" + resultHash.get("ERROR_MESSAGE") : "";
            LOGGER.log(Level.SEVERE, "ZohoBookingsOneHandler Status - false :: ERROR_MESSAGE - " + errorMsg, "");
            // Two wordings both mean the staff limit was reached and map to
            // MORE_THAN_ALLOWED_MEMBERS.
            if (errorMsg.equals("User limit reached")|| errorMsg.equals("Can't add more staff. Staff limit for the account reached.")) {
                throw new ZohoOneException(MORE_THAN_ALLOWED_MEMBERS);
            } else if (errorMsg.equals("User already in another org")) {
                throw new ZohoOneException(ZohoOneException.ErrorCode.CONFLICT_MEMBER);
            }
        }
        // A false STATUS with any other message is returned as is, so callers must check STATUS
        // themselves.
        return resultHash;
    }

    /**
     * Updates a pending, not yet confirmed member through executeManageStaff and, on success,
     * pushes that member's personal details; a skipped update or a false STATUS returns false
     * without touching personal details.
     */
    @Override
    public boolean updatePendingMember(ZohoOneURI zohoOneURI, long clientScopeID, String firstName, String lastName, String emailId, ZohoOneAccountMember member, JSONObject params) throws ZohoOneException {
        LOGGER.log(Level.SEVERE, "ZohoBookingsOneHandler :: updatePendingMember  clientScopeID:::{0}--firstName:::{1,e}--lastName:::{2,e}--emailId::{3,e}--member:::{4,e}--params:::{5}", new Object[]{clientScopeID, firstName, lastName, emailId, member, params});
        // With firstName "Ana" and lastName "Ruiz" the name is "Ana Ruiz"; a null lastName gives
        // "Ana", while a null firstName would be written as the text "null".
        String s = lastName != null ? " " + lastName : "";
        try {
            String fullName = firstName + s;
            HashMap resultHash = executeManageStaff(clientScopeID, member, fullName, emailId, false);
            if(resultHash == null){
                return false;
            }
            if (!Boolean.valueOf("" + resultHash.get("STATUS"))) {
                return false;
            }
            // Personal info is pushed only after the staff update succeeded.
            updateStaffPersonalInfo(clientScopeID, Arrays.asList(member));
            return true;

        } catch (Exception ex) {
            LOGGER.log(Level.SEVERE, "ZohoBookingsOneHandler :: updatePendingMember :: Exception ", ex);
            if (ex instanceof ZohoOneException) {
                throw (ZohoOneException) ex;
            } else {
                return false;
            }
        }
    }


    /**
     * Updates each confirmed member's staff record under their IAM full name, confirms any
     * invitation still pending for them, and after all members succeed pushes personal info for
     * the whole list; a false STATUS stops at that member and returns false.
     */
    @Override
    public boolean updateMembers(ZohoOneURI zohoOneURI, long clientScopeID, List<ZohoOneAccountMember> members, JSONObject arg2) throws ZohoOneException {
        try {
            LOGGER.log(Level.SEVERE,"ZohoBookingsOneHandler :: updateMembers  clientScopeID:::{0}--members:::{1,e}--arg:::{2,e}",new Object[]{clientScopeID,members,arg2});
            for (ZohoOneAccountMember eachmember : members) {
                // The IAM user gives the full name; a null user makes getFullName throw, and the
                // outer catch returns false.
                CreatorUser user = CreatorIAMUtil.getIAMUserObject(Long.valueOf(eachmember.getZuid()));
                String userEmail = getEmailFromMyUsersOrIamByZuid(clientScopeID,eachmember.getZuid());
                HashMap resultHash = executeManageStaff(clientScopeID, eachmember, user.getFullName(), userEmail, true);
                // A member with neither role nor services is skipped entirely, including the
                // invitation check, but is still part of the personal-info update at the end.
                if(resultHash == null){
                    continue;
                }
                // The invitation is confirmed before STATUS is checked, so a member whose staff
                // update returned a false STATUS can still have the invitation accepted before the
                // method returns false.
                try{
                    if (isInvitedMember(null, clientScopeID, userEmail)) {
                        confirmInvitation(zohoOneURI, clientScopeID, eachmember.getZuid(), userEmail, null);
                    }
                }catch(Exception ex){
                    LOGGER.log(Level.SEVERE,"ZohoBookingsOneHandler :: updateMembers error while Confirming the user {0,e} clientscope {1}",new Object[]{userEmail,clientScopeID});
                    LOGGER.log(Level.SEVERE,"",ex);
                    // Conflict and limit errors from confirmation abort the whole update, while
                    // other confirmation errors are logged and the loop continues.
                    if(ex instanceof ZohoOneException){
                        throw (ZohoOneException) ex;
                    }
                }
                // Returning here leaves later members unprocessed and skips
                // updateStaffPersonalInfo for everyone.
                if (!Boolean.valueOf("" + resultHash.get("STATUS"))) {
                    return false;
                }
            }
            updateStaffPersonalInfo(clientScopeID, members);
            return true;
        } catch (Exception ex) {
            LOGGER.log(Level.SEVERE, "ZohoBookingsOneHandler :: Error While upading the member", ex);
            if (ex instanceof ZohoOneException) {
                throw (ZohoOneException) ex;
            }
        }
        return false;
    }

    /**
     * Converts each member's user_info object into one staff record keyed by email and sends all
     * records in a single updateStaffPersonalInfo call to the service application; members without
     * a JSONObject user_info are left out, and nothing is sent when no record was built.
     */
    private void updateStaffPersonalInfo(long clientScopeID, List<ZohoOneAccountMember> members) throws Exception {
        JSONArray updateStaffData= new JSONArray();
        for(ZohoOneAccountMember eachmember : members) {
            Object userInfoObj = eachmember.getProperty("user_info");
            LOGGER.log(Level.SEVERE,"ZohoBookingsOneHandler :: updateStaffPersonalInfo {0} {1}", new Object[]{userInfoObj, userInfoObj instanceof JSONObject});
            if (userInfoObj instanceof JSONObject) {
                JSONObject userInfo = (JSONObject) userInfoObj;
                JSONObject staffData = new JSONObject();
                Iterator<String> keys = userInfo.keys();
                // The email comes from the member's email_id property, or else from the zuid
                // property through getEmailFromMyUsersOrIamByZuid, and it may be overridden by a
                // primary entry in user_info's emails.
                String emailId = eachmember.getProperty("email_id") != null ? (String) eachmember.getProperty("email_id") : getEmailFromMyUsersOrIamByZuid(clientScopeID,Long.parseLong(eachmember.getProperty("zuid").toString()));
                staffData.put("email", emailId);
                while (keys.hasNext()) {
                    String key = keys.next();
                    Object value = userInfo.get(key);
                    // optBoolean defaults to true, so an entry without is_primary counts as
                    // primary; the first primary entry wins, and the emails array itself is not
                    // copied into the record.
                    if ("emails".equals(key) && value instanceof JSONArray) {
                        JSONArray emails = (JSONArray) value;
                        for (int i = 0; i < emails.length(); i++) {
                            JSONObject emailObj = emails.getJSONObject(i);
                            if (emailObj.optBoolean("is_primary", true)) {
                                staffData.put("email", emailObj.optString("email_id"));
                                break;
                            }
                        }
                    } else if ("deleted_fields".equals(key) && value instanceof JSONArray) {
                        // Each named deleted field is sent as an empty string; if user_info also
                        // carries a value for that field, whichever key is iterated later decides
                        // what is sent.
                        JSONArray deletedFields = (JSONArray) value;
                        for (int i = 0; i < deletedFields.length(); i++) {
                            String deletedField = deletedFields.getString(i);
                            staffData.put(deletedField, "");
                        }
                    } else if ("gender".equals(key)) {
                        // Only "M" and "F" are mapped; any other value, including a JSON null
                        // whose text is "null", becomes "Other".
                        String genderValue = String.valueOf(value);
                        switch (genderValue) {
                            case "M":
                                value = "Male";
                                break;
                            case "F":
                                value = "Female";
                                break;
                            default:
                                value = "Other";
                                break;
                        }
                        staffData.put(key, value);
                    } else if ("date_of_birth".equals(key)) {
                        // A timestamp such as "1990-05-04T00:00:00Z" is cut to "1990-05-04"; a
                        // value without "T" passes through unchanged.
                        String dobValue = String.valueOf(value);
                        if (dobValue.contains("T")) {
                            value = dobValue.substring(0, dobValue.indexOf("T"));
                        }
                        staffData.put(key, value);
                    } else {
                        staffData.put(key, value);
                    }
                }
                updateStaffData.put(staffData);
            }
        }
        // The single call carries every collected record under data.dataList, and its result is
        // only logged, not checked.
        if (updateStaffData.length() > 0) {
            ZCApplication clientApp = getClientApplication(BOOKINGS_DEV_SCOPEID, clientScopeID);
            ServiceCreatorBean serviceCreatorBean = (ServiceCreatorBean) BeanUtil.lookup("ServiceCreatorBean", String.valueOf(clientScopeID));
            HashMap<String, Object> details = new HashMap<>();
            details.put("data", new JSONObject().put("dataList", updateStaffData));
            LOGGER.log(Level.SEVERE, "ZohoBookingsOneHandler :: updateStaffPersonalInfo details - {0}",new Object[]{details.toString()});
            HashMap<String, Object> baseResult = serviceCreatorBean.callServiceAppFunction(clientScopeID, clientApp.getApplicationLinkName(), "zohoone", "updateStaffPersonalInfo", details);
            LOGGER.log(Level.SEVERE, "ZohoBookingsOneHandler :: updateStaffPersonalInfo result - {0}",new Object[]{baseResult.toString()});
        }
    }

    /**
     * Returns whether the member's role, as reported by GET_USERS_INFO, is exactly "Admin"; unlike
     * the iam_sorg_role checks this comparison is case-sensitive, and "Administrator" or
     * "WorkspaceAdmin" give false.
     */
    @Override
    public boolean isServiceAdmin(long clientScopeID, long zuid) throws ZohoOneException {
        LOGGER.log(Level.SEVERE, "ZohoBookingsOneHandler :: confirmInvitation IN. clientScopeID - {0}--inviteeZUID:::{1}", new Object[]{clientScopeID, zuid});
        try {
            ZCApplication clientApp = getClientApplication(BOOKINGS_DEV_SCOPEID, clientScopeID);
            HashMap<String, Object> funParams = new HashMap<>();
            // EMAIL_IDS is a single email string here, not the collection passed by the other
            // GET_USERS_INFO callers.
            funParams.put("EMAIL_IDS", getEmailFromMyUsersOrIamByZuid(clientScopeID, zuid));
            Resultant resultant = callServiceAppFunction(clientScopeID, clientApp, "GET_USERS_INFO", funParams);
            if (resultant.isFailure()) {
                DelugeUtil.printResultantLogger_Severe(resultant);
                throw new ZohoOneException(UNSUPPORTED_OPERATION);
            }
            ArrayList<String> result = (ArrayList) resultant.getResult().getReturnValue();
            // Only the first returned user decides the result; an empty list gives false.
            for (String each : result) {
                JSONObject toret = new JSONObject(each);
                String roleName = toret.get("role").toString();
                return Roles.ADMIN.linkName.equals(roleName);
            }
            return false;
        } catch (Exception ex) {
            LOGGER.log(Level.SEVERE, "ZohoBookingsOneHandler :: isServiceAdmin :: Exception ", ex);
            if (ex instanceof ZohoOneException) {
                throw (ZohoOneException) ex;
            } else {
                return false;
            }
        }
    }

    
    //Action Types
    // Disable member
    // Disable unconfirmed user
    // Change owner
    @Override
    public boolean handleSubscriptionChange(ZohoOneURI zohoOneURI, long clientScopeID, JSONArray changeArray, JSONObject params) throws ZohoOneException {
        // Processes a subscription change list: the first entry whose action contains
        // "change_owner" moves ownership before anything else, and then each entry is handled in
        // order, with "disable_member" disabling members by zuid and "disable_invitation"
        // disabling them by email; a null list returns false.
        LOGGER.log(Level.SEVERE, "ZohoBookingsOneHandler :: handleSubscriptionChange IN. zid - {0} changeArray {1} params{2}", new Object[]{clientScopeID, changeArray, params});
        try {
            String action = null;
            if (changeArray == null) {
                return false;
            }
            // The match uses contains, so any action text that includes "change_owner" triggers
            // the transfer; an element that is not a JSON object makes getJSONObject throw, which
            // returns false before any change.
            Optional<JSONObject> result = IntStream.range(0, changeArray.length())
                    .mapToObj(changeArray::getJSONObject)
                    .filter(obj -> obj.has("action") && obj.getString("action").contains("change_owner")).findFirst();
            // Only the first matching entry is applied, and a missing owner_zuid throws and ends
            // the call with false.
            if(result.isPresent()){
                JSONObject changeOwnerData = result.get();
                ZohoOneAccountMember newOwner = new ZohoOneAccountMember(new JSONObject());
                newOwner.setZuid(Long.valueOf(changeOwnerData.get("owner_zuid").toString()));
                changeOwner(zohoOneURI, clientScopeID, newOwner, null);
            }
            // For example,
            // [{action:"disable_member",members:[11,12]},{action:"change_owner",owner_zuid:99}]
            // first moves ownership to 99 and then disables 11 and 12.
            for (int changeArrayIndex = 0; changeArrayIndex < changeArray.length(); changeArrayIndex++) {
                JSONObject changeArrayObj = changeArray.optJSONObject(changeArrayIndex);
                action = changeArrayObj != null && changeArrayObj.has("action") ? String.valueOf(changeArrayObj.get("action")) : null;
                // An entry without an action gives null, which makes the switch throw; entries
                // already handled stay applied and the method returns false.
                switch (action) {
                    case "disable_member":
                        JSONArray zuids = changeArrayObj != null && changeArrayObj.has("members") ? changeArrayObj.getJSONArray("members") : null;
                        LOGGER.log(Level.SEVERE, "ZohoBookingsOneHandler :: handleSubscriptionChange :: disable_member :: zuids - ", zuids);
                        if (zuids != null) {
                            for (int membersIndex = 0; membersIndex < zuids.length(); membersIndex++) {
                                Long zuid = zuids.getLong(membersIndex);
                                String email = getEmailFromMyUsersOrIamByZuid(clientScopeID,zuid);
                                // The status result is not checked, so a member that fails to
                                // disable does not stop the loop, but a ZohoOneException from it
                                // does.
                                changeStaffStatus(clientScopeID, email, false, false);
                            }
                        }
                        break;

                    case "disable_invitation":
                        JSONArray emailids = changeArrayObj != null && changeArrayObj.has("members") ? changeArrayObj.getJSONArray("members") : null;
                        LOGGER.log(Level.SEVERE, "ZohoBookingsOneHandler :: handleSubscriptionChange :: disable_invitation :: emailids - {0,e}", emailids);
                        if (emailids != null) {
                            for (int membersIndex = 0; membersIndex < emailids.length(); membersIndex++) {
                                String email = String.valueOf(emailids.get(membersIndex));
                                changeStaffStatus(clientScopeID, email, false, false);
                            }
                        }
                        break;

                    // Ownership was already moved before the loop, so this case only keeps such
                    // entries from doing anything twice.
                    case "change_owner":
                        break;
                }
            }
            return true;
        } catch (Exception ex) {
            LOGGER.log(Level.SEVERE, "ZohoBookingsOneHandler :: handleSubscriptionChange :: Exception - ", ex);
            if (ex instanceof ZohoOneException) {
                throw (ZohoOneException) ex;
            } else {
                return false;
            }
        }
    }

    /**
     * Handles migration messages: fetching pending users, confirming a batch of invitations, or
     * deleting a batch of invitations, each reporting overall success and the failed emails; a
     * null or unknown action returns an empty object, and non-ZohoOneException failures become
     * UNKNOWN_ERROR.
     */
    public JSONObject handleNotification(ZohoOneURI zohoOneURI, long clientScopeID, String action, JSONObject message) throws ZohoOneException {
        LOGGER.log(Level.SEVERE, "ZohoBookingsOneHandler :: handleNotification IN. clientScopeID - {0}, action -{1}, params -{2} ",
                        new Object[]{clientScopeID, action, message});
        try {
            JSONObject toRet = new JSONObject();
            ZCApplication clientApp = getClientApplication(BOOKINGS_DEV_SCOPEID, clientScopeID);
            // The client application is resolved even when action is null, so an unresolved client
            // still fails the call.
            if (action != null) {
                switch (action) {
                    case "migration.fetchPendingUsers":
                        ArrayList<String> mailids = getPendingUsersMailds(clientScopeID);
                        LOGGER.log(Level.SEVERE, "ZohoBookingsOneHandler :: PENDING_USERS {0,e}", mailids);
                        ArrayList<Object> result = new ArrayList<>();
                        HashMap<String, Object> funParams = new HashMap<>();
                        funParams.put("EMAIL_IDS", mailids);
                        Resultant resultant = callServiceAppFunction(clientScopeID, clientApp, "PENDING_USERS", funParams);
                        if (resultant.isFailure()) {
                            DelugeUtil.printResultantLogger_Severe(resultant);
                            throw new ZohoOneException(UNKNOWN_ERROR);
                        }
                        result = (ArrayList) resultant.getResult().getReturnValue();
                        LOGGER.log(Level.SEVERE, "ZohoBookingsOneHandler :: PENDING_USERS result {0}", new Object[]{result.toString()});
                        JSONArray pendingUsersArray = new JSONArray(result.toString());
                        toRet.put("pending_users", pendingUsersArray);
                        break;

                    case "migration.confirmInvitation":
                        // getJSONArray throws when the key is missing, so the null check below
                        // never runs for a missing list and such a message fails with
                        // UNKNOWN_ERROR.
                        JSONArray inivitationList = message.getJSONArray("invitations");
                        JSONArray failedUser = new JSONArray();
                        if (inivitationList != null) {
                            for (int i = 0; i < inivitationList.length(); i++) {
                                JSONObject each = inivitationList.getJSONObject(i);
                                Long zuid = each.getLong("zuid");
                                String emailId = each.get("emailId").toString();
                                // A false from confirmInvitation is recorded as a failure, while a
                                // ZohoOneException from it aborts the whole batch.
                                boolean status = confirmInvitation(zohoOneURI, clientScopeID, zuid, emailId, null);
                                if (!status) {
                                    failedUser.put(emailId);
                                }
                            }
                        }
                        // For three invitations with the second returning false, output is false
                        // and failed_users holds only the second email.
                        toRet.put("output", failedUser.length() == 0);
                        toRet.put("failed_users", failedUser);
                        break;

                    case "migration.deleteInvitation":
                        JSONArray usersList = message.getJSONArray("emailIds");
                        failedUser = new JSONArray();
                        if (usersList != null) {
                            for (int i = 0; i < usersList.length(); i++) {
                                String eachMailiD = usersList.get(i).toString();
                                // deleteStaffs reports a false STATUS as an exception, so one
                                // failing email usually aborts the batch instead of being added to
                                // failed_users.
                                boolean status = deleteInvitation(zohoOneURI, clientScopeID, eachMailiD, null);
                                if (!status) {
                                    failedUser.put(eachMailiD);
                                }
                            }
                        }
                        toRet.put("output", failedUser.length() == 0);
                        toRet.put("failed_users", failedUser);
                        break;
                }
            }
            LOGGER.log(Level.SEVERE, "ZohoBookingsOneHandler :: handleNotification RETURN {0}", new Object[]{toRet});
            return toRet;
        } catch (ZohoOneException zohoOneEx) {
            LOGGER.log(Level.SEVERE, "ZohoBookingsOneHandler :: handleNotification::: Error Occured on handle notification::Zohoone Exception:::", zohoOneEx);
            throw zohoOneEx;
        } catch (Exception e) {
            LOGGER.log(Level.SEVERE, "ZohoBookingsOneHandler :: handleNotification::: Error Occured on handle notification Exception:::", e);
            throw new ZohoOneException(UNKNOWN_ERROR);
        }
    }

    /**
     * Re-runs SETUP_BUSINESS on the existing scope with the account's name, phone and timezone and
     * isUpdateAccount set; unlike createAccount it sends no industry type or admin name, and a
     * failed function call is only logged while the method still returns true.
     */
    @Override
    public boolean updateAccount(ZohoOneURI zohoOneURI, long zid, ZohoOneAccount zAccount, JSONObject params) throws ZohoOneException {
        LOGGER.log(Level.SEVERE, "ZohoBookingsOneHandler :: BookingAccount IN. Method:::updateAccount ::: zAccount:::{0}--zid:::{1}--params:::{2}",
                        new Object[]{zAccount, zid, params});
        try {
            LOGGER.log(Level.SEVERE, "ZohoBookingsOneHandler :: updateAccount :: ScopeID ", new Object[]{zid});
            ZCApplication clientApp = getClientApplication(BOOKINGS_DEV_SCOPEID, zid);
            Map<String, String> authparams = new HashMap<>();
            authparams.put("appLinkName", clientApp.getApplicationLinkName());
            String screenName = SpaceUtil.getScreenNameFromZid(Long.valueOf(zid));
            authparams.put("scopeName", screenName);
            authparams.put("action", "appaccess");
            authparams.put("permissions", "appaccess");
            AuthUtil.initPublicVariables(SecurityUtil.getCurrentRequest(), authparams);
            String companyName = zAccount.getDisplayName();
            JSONObject addressJson = (JSONObject) zAccount.getProperty("address");
            String websiteURL = (String) zAccount.getProperty("website_url");
            String language = (String) zAccount.getProperty("language");
            String mobile = (String) zAccount.getProperty("mobile");
            String phone = (String) zAccount.getProperty("phone");
            String fax = (String) zAccount.getProperty("fax");
            String timezone = (String) zAccount.getProperty("timezone");
            HashMap<String, Object> funParams = new HashMap<>();
            funParams.put("business_name", companyName);
            funParams.put("workspace_name", companyName);
            funParams.put("phone_number", phone);
            funParams.put("timezone", timezone);
            funParams.put("isUpdateAccount", true);
            LOGGER.log(Level.SEVERE, "ZohoBookingsOneHandler :: updateAccount :: funParams{0} ", funParams);
            Resultant result = callServiceAppFunction(zid, clientApp, "SETUP_BUSINESS", funParams);
            if (result.isFailure()) {
                DelugeUtil.printResultantLogger_Severe(result);
            }
            return true;
        } catch (Exception ex) {
            LOGGER.log(Level.SEVERE, "ZohoBookingsOneHandler :: createAccount :: Exception ", ex);
            if (ex instanceof ZohoOneException) {
                throw (ZohoOneException) ex;
            } else {
                return false;
            }
        }
    }
    
    
    /**
     * Moves ownership without naming a user to make inactive and without forcing the new owner
     * past the status checks.
     */
    public boolean changeOwner(ZohoOneURI zohoOneURI, long zid, ZohoOneAccountMember newOwner, JSONObject params) throws ZohoOneException {
        return changeOwner(zohoOneURI, zid, newOwner, params, null, false);
    }
    
    /**
     * Moves ownership to newOwner: it checks plan limits and the new owner's state when called
     * without a URI, reactivates an inactive new owner, transfers ownership through the client's
     * ServiceCreatorBean, and finally gives the new owner the Admin role through MANAGE_STAFF.
     */
    public boolean changeOwner(ZohoOneURI zohoOneURI, long zid, ZohoOneAccountMember newOwner, JSONObject params, Long userToInactive, boolean isForecefullyAdd) throws ZohoOneException {
        try{
        LOGGER.log(Level.SEVERE, "clientScopeId - {0}, newOwnerZuid - {1}  -- {2} {3}", new Object[] {String.valueOf(zid), String.valueOf(newOwner.getZuid()), userToInactive, isForecefullyAdd});
        CreatorUser newAdminUser = CreatorIAMUtil.getUserByZuid(newOwner.getZuid());
        // A zuid unknown to IAM stops the transfer before any lookup or change.
        if(newAdminUser == null){
            throw new ZohoOneException(ZohoOneException.ErrorCode.UNSUPPORTED_OPERATION).setErrorMessage("The candidate does not have an acoount in zoho");
        }
        ZohoCreatorBean zohoCreatorBean = (ZohoCreatorBean) BeanUtil.lookup("ZohoCreatorBeanST", String.valueOf(zid));
        String newAdminEmailId = getEmailFromMyUsersOrIamByZuid(zid, newOwner.getZuid());
        ZCApplication clientZcApp = getClientApplication(BOOKINGS_DEV_SCOPEID, zid);
        // A user missing from the client scope gives an empty Optional, and user stays null, which
        // the checks below treat as not present.
        Optional<Long> newAdminUserId = Optional.ofNullable(zohoCreatorBean.getUserIdFromZuid(newOwner.getZuid()));
        LOGGER.log(Level.SEVERE, "newAdminUserId - {0}, isUserActive - {1}, Zuid - {2}", new Object[]{newAdminUserId, (zohoCreatorBean.isUserActive(newOwner.getZuid())), newOwner.getZuid()});
        MyUsers user = null;
        if (newAdminUserId.isPresent()) {
            user = zohoCreatorBean.getMyUserEntity(newAdminUserId.get());
        }
        String inactiveUserEmailId = null;
        // The limit and state checks run only when zohoOneURI is null; calls carrying a URI skip
        // straight to reactivation and transfer.
        if (zohoOneURI == null) {
            Long maxUserLimit = UpdatePlanImpl.getInstance(String.valueOf(zid)).getMaxLimit(Limit.USERS);
            // The count is increased by one for the incoming owner, so with a limit of 5 and 4
            // active users the values are equal and someone must be chosen to become inactive.
            Long activeUserCount = Long.valueOf(zohoCreatorBean.getActiveUserCount() + 1);
            if (maxUserLimit.equals(activeUserCount)) {
                // Without an explicit user the super admin's email is chosen; an explicit user
                // must exist in the scope and be neither Deleted nor InActive.
                if (userToInactive == null) {
                    inactiveUserEmailId = zohoCreatorBean.getSuperAdminEmail();
                } else {
                    inactiveUserEmailId = getEmailFromMyUsersOrIamByZuid(zid, userToInactive);
                    Optional<Long> inactiveUserId = Optional.ofNullable(zohoCreatorBean.getUserIdFromZuid(userToInactive));
                    if (!inactiveUserId.isPresent()) {
                        throw new ZohoOneException(ZohoOneException.ErrorCode.UNSUPPORTED_OPERATION).setErrorMessage("User given to mark inactive is not presents in Bookings");
                    }
                    MyUsers inactiveUser = zohoCreatorBean.getMyUserEntity(inactiveUserId.get());
                    if(inactiveUser == null || inactiveUser.getStatus().equals("Deleted")){
                        throw new ZohoOneException(ZohoOneException.ErrorCode.UNSUPPORTED_OPERATION).setErrorMessage("User given to mark inactive is not presents in Bookings(Deleted Already!)");
                    }
                    if(inactiveUser.getStatus().equals("InActive")){
                        throw new ZohoOneException(ZohoOneException.ErrorCode.UNSUPPORTED_OPERATION).setErrorMessage("User given to mark inactive is inactive in Bookings");
                    }
                }
                LOGGER.log(Level.SEVERE, "[ZohoBookingsOneHandler :: changeOwner] inactiveUserEmailId - {0,e}", new Object[]{inactiveUserEmailId});
            }
            // With a user limit of exactly 1, or when isForecefullyAdd is true, the new owner's
            // status is not checked; otherwise the owner must exist and be neither Deleted,
            // InActive nor INVITED.
            if (maxUserLimit != 1 && !isForecefullyAdd) {
                if(user == null || user.getStatus().equals("Deleted")){
                   throw new ZohoOneException(ZohoOneException.ErrorCode.UNSUPPORTED_OPERATION).setErrorMessage("User (New Super Admin) is not presents in Bookings");
                }
                if(user.getStatus().equals("InActive")){
                   throw new ZohoOneException(ZohoOneException.ErrorCode.UNSUPPORTED_OPERATION).setErrorMessage("User (New Super Admin) is inactive in Bookings");
                }
                if(user.getConfirmationStatus().equals("INVITED")){
                   throw new ZohoOneException(ZohoOneException.ErrorCode.UNSUPPORTED_OPERATION).setErrorMessage("User (New Super Admin) is Invited in Bookings");
                }
            }
        }
        // Reactivation uses the change-owner flag, and its result is not checked, so the transfer
        // proceeds even if reactivation returned false.
        if (user != null && user.getStatus().equals("InActive")) {
            LOGGER.log(Level.SEVERE, "ZohoBookingsOneHandler :: changeOwner :: changeStaffStatus - ZUID : {0}", new Object[]{newAdminUser.getZuid()});
            changeStaffStatus(zid, newAdminEmailId, true, true);
        }
        Map<String, String> authparams = new HashMap<>();
        authparams.put("appLinkName", clientZcApp.getApplicationLinkName());
        String screenName = SpaceUtil.getScreenNameFromZid(Long.valueOf(zid));
        authparams.put("scopeName", screenName);
        authparams.put("action", "appaccess");
        authparams.put("permissions", "appaccess");
        // Authorization for the client app must be set before the bean's changeOwner call.
        AuthUtil.initPublicVariables(SecurityUtil.getCurrentRequest(), authparams);
        ServiceCreatorBean clientSCBean = (ServiceCreatorBean) BeanUtil.lookup("ServiceCreatorBean", Long.toString(zid));
        // The transfer happens before the staff record update, so a failure in
        // updateMemberInDataTables leaves ownership already moved.
        clientSCBean.changeOwner(BOOKINGS_DEV_SCOPEID, newAdminUser.getZuid(), clientZcApp.getApplicationLinkName());
        // The super admin or chosen user is passed as USER_TO_BE_INACTIVE here; it is null when
        // the plan had room.
        return updateMemberInDataTables(newAdminEmailId, zid, Roles.ADMIN.linkName, newOwner, inactiveUserEmailId);
    }catch(Exception e){
        LOGGER.log(Level.SEVERE, "ZohoBookingsOneHandler :: Error changing service owner", e);
        // The bean's already-in-another-org error becomes CONFLICT_MEMBER, ZohoOneException passes
        // through, and everything else becomes UNKNOWN_ERROR.
        if(e instanceof ServiceCreatorException && ((ServiceCreatorException)e).getErrorCode().equals(ServiceCreatorException.ErrorCode.USER_ALREDY_IN_OTHERORG)){
            throw new ZohoOneException(ZohoOneException.ErrorCode.CONFLICT_MEMBER);
        } else if(e instanceof ZohoOneException){
            throw (ZohoOneException)e;
        } else {
            throw new ZohoOneException(UNKNOWN_ERROR);
        }
      }
    }
    
    
    /**
     * Returns the email of the MyUsers row matching the zuid, limited to the listed ROLE values
     * and to Active or InActive status, or else the IAM primary email; any failure, including an
     * IAM user that cannot be found, is logged and gives an empty string, which callers pass on as
     * the email.
     */
    public static String getEmailFromMyUsersOrIamByZuid(Long clientScopeID, Long zuid) {
        try {
          // The query runs inside the client scope's MangoBean biter, so the MyUsers table read is
          // the one for clientScopeID.
          return (String) MangoBean.newBiter(String.valueOf(clientScopeID)).bite(LuckyLambdas.rethrow(() -> {
           SelectQuery myUserQuery = new SelectQueryImpl(new Table("MyUsers"));
           myUserQuery.addSelectColumn(new Column("MyUsers", "USER_ID"));
           myUserQuery.addSelectColumn(new Column("MyUsers", "EMAIL_ID"));
           // The ROLE array {1,4} and the comparator codes 8 and 0 are passed as given to
           // ZCCriteria.
           myUserQuery
               .setCriteria(ZCCriteria.get(new Column("MyUsers", "ROLE"), new int[] {1,4}, 8)
               .and(ZCCriteria.get(new Column("MyUsers", "STATUS"), new String[] { "Active", "InActive" }, 8))
               .and(ZCCriteria.get(new Column("MyUsers", "ZUID"), zuid, 0)));
           // The read goes to the slave data source, and try-with-resources closes the data set
           // before the IAM fallback runs.
           try (ZCDataSet myUserDataSet = CreatorDataAccess.getDBAccess()
               .getDataSet(myUserQuery, new SelectQueryOptions().setDataSource(DataSource._SLAVE));) {
             if (myUserDataSet.next()) {
               // getValue(2) reads EMAIL_ID as the second selected column, so the select order
               // USER_ID then EMAIL_ID must stay as it is.
               return (String) myUserDataSet.getValue(2) ;
             }
           }
           // Reached when no MyUsers row matches, such as a deleted user or a role outside the
           // list.
           return CreatorIAMUtil.getUserByZuid(zuid).getPrimaryEmail();
         }));
        } catch (Exception e) {
            LOGGER.log(Level.SEVERE, "ZohoBookingsOneHandler :: Error While getEmailFromMyUsersOrIamByZuid", e);
        }
        return "";
    }
    
    /**
     * Runs a confirmed MANAGE_STAFF update that sets the member's role, optionally makes another
     * user inactive, and sets or keeps the service list; it returns the STATUS flag, raises
     * UNSUPPORTED_OPERATION when the function fails, and returns false for other errors.
     */
    public boolean updateMemberInDataTables(String email,Long clientScopeID,String profileName,ZohoOneAccountMember newOwner,String inactiveUserEmailId)throws ZohoOneException{
        try {
            LOGGER.log(Level.SEVERE, "Updating member in DataTables, email- {0}, clientScopeID - {1}, profileName - {2}, newOwnerZuid - {3}, inactiveUserEmailId - {4}",
                            new String[]{email, clientScopeID.toString(), profileName, String.valueOf(newOwner.getZuid()), inactiveUserEmailId});
            // The IAM user is looked up by email here, so an email that IAM cannot match makes
            // getFullName throw and the method return false.
            CreatorUser user = CreatorIAMUtil.getIAMUserObject(email);
            ZCApplication clientApp = getClientApplication(BOOKINGS_DEV_SCOPEID, clientScopeID);
            HashMap<String, Object> funParams = new HashMap<>();
            funParams.put("ACTION", "update");
            funParams.put("IS_CONFIRMED_USER", true);
            funParams.put("NAME", user.getFullName());
            funParams.put("EMAIL", email);
            funParams.put("ADDITIONAL_ATTRIBUTES", new HashMap<String, Object>());
            funParams.put("IS_FROM_CHANGEOWNER", true);
            funParams.put("ROLE", profileName);
            // The value may be null; the map is a HashMap, which accepts null, and it is later
            // placed whole into the Hashtable as PARAM_VALUES.
            funParams.put("USER_TO_BE_INACTIVE", inactiveUserEmailId);
            if (newOwner != null){
                ArrayList<Long> assignedServicesList = new ArrayList<>();
                // Given departments replace the service list, while null departments ask the
                // service function to keep the existing list; a null newOwner sends neither flag.
                if(newOwner.getDepartments() != null){
                    for(int i = 0; i < newOwner.getDepartments().length(); i++){
                        JSONObject eachServices = newOwner.getDepartments().getJSONObject(i);
                        Long serviceID = Long.valueOf(eachServices.get("department_id").toString());
                        assignedServicesList.add(serviceID);
                    }
                    funParams.put("SERVICE_LIST", assignedServicesList);
                }else{
                    funParams.put("UPDATE_EXISTING_SERVICE_LIST", true);
                }
            }
            Resultant result = callServiceAppFunction(clientScopeID, clientApp, "MANAGE_STAFF", funParams);
            if (result.isFailure()) {
                DelugeUtil.printResultantLogger_Severe(result);
                throw new ZohoOneException(UNSUPPORTED_OPERATION);
            }
            HashMap resultHash = (HashMap) result.getResult().getReturnValue();
            LOGGER.log(Level.SEVERE, "ZohoBookingsOneHandler :: "+" updating the member emailID:::{0,e}--resulthash{1,e}", new Object[]{email, resultHash});
            // A false or missing STATUS gives false, which changeOwner returns after the ownership
            // transfer has already happened.
            if (!Boolean.valueOf("" + resultHash.get("STATUS"))) {
                return false;
            }
            return true;
            
        } catch (Exception ex) {
            LOGGER.log(Level.SEVERE, "ZohoBookingsOneHandler :: Error While upading the member", ex);
            if (ex instanceof ZohoOneException) {
                throw (ZohoOneException) ex;
            }
        }
        return false;
    }

    /**
     * Identifies this handler's organizations as the BOOKINGS type.
     */
    @Override
    public AccountsConstants.OrgType getOrgType() throws ZohoOneException {
        return AccountsConstants.OrgType.BOOKINGS;
    }

    /**
     * Turns a flat map of field values into a users resource payload: zo_mailid becomes the
     * resource's email_id and every other key becomes one updated field, with deleted_fields
     * always empty.
     */
    public static JSONObject buildUserPayload(JSONObject userDataJson) {
        JSONObject result = new JSONObject();
        result.put("resource_type", "users");
        JSONArray resourcesArr = new JSONArray();
        JSONObject resource = new JSONObject();
        // getString throws when zo_mailid is missing, so a payload is never built without an
        // email.
        resource.put("email_id", userDataJson.getString("zo_mailid"));
        JSONArray updatedFieldsArr = new JSONArray();
        for (String key : userDataJson.keySet()) {
            // For input with zo_mailid set to mail M and phone set to "123", the payload holds one
            // resource with email_id M, updated_fields [{field_id:"phone",value:"123"}] and an
            // empty deleted_fields.
            if (key.equals("zo_mailid")) {
                continue;
            }
            JSONObject fieldObj = new JSONObject();
            fieldObj.put("field_id", key);
            fieldObj.put("value", userDataJson.get(key));
            updatedFieldsArr.put(fieldObj);
        }
        resource.put("updated_fields", updatedFieldsArr);
        resource.put("deleted_fields", new JSONArray());
        resourcesArr.put(resource);
        result.put("resources", resourcesArr);
        return result;
    }
    
    
}
