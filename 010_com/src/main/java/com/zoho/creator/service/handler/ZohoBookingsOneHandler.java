/*
 * Adapts a Bookings service app to the org-management callbacks of ZohoCreatorPlatformOneHandler,
 * one client scope (zid) at a time. It covers account setup and update, role, department and
 * member queries, member status changes, invitations, owner change and per-role permission
 * objects. Most operations first resolve the client's copy of the app with
 * getClientApplication(BOOKINGS_DEV_SCOPEID, zid). They then run a tagged service function through
 * callServiceAppFunction, which sets the request's auth context before executing, and read the
 * returned Resultant. The static initializer resolves the subdomain, dev scope id and production
 * app id once at class load, and every later call depends on these values. Most failures are
 * logged and then rethrown as ZohoOneException codes.
 */
package com.zoho.creator.service.handler;

import com.adventnet.appcreator.bean.ServiceCreatorBean;
import com.adventnet.appcreator.bean.ZohoCreatorBean;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.BusinessUtil;
import com.adventnet.appcreator.util.SpaceUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.iam.AppServiceMember;
import com.adventnet.iam.security.SecurityUtil;
import com.adventnet.mfw.bean.BeanUtil;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Persistence;
import com.adventnet.persistence.Row;
import com.zoho.accounts.AccountsConstants;
import com.zoho.commons.bean.MangoBean;
import com.zoho.commons.function.LuckyLambdas;
import com.zoho.conf.Configuration;
import com.zoho.creator.authorization.user.CreatorUser;
import com.zoho.creator.authorization.util.AuthUtil;
import com.zoho.creator.authorization.util.CreatorIAMUtil;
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
import com.zoho.zohoone.ZohoOneException;
import com.zoho.zohoone.ZohoOneURI;
import com.zoho.zohoone.vo.ZohoOneAccount;
import com.zoho.zohoone.vo.ZohoOneAccountMember;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.stream.IntStream;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds no instance state; all shared values are static finals fixed at class load, so one handler
 * instance can serve any number of client scopes.
 */
public class ZohoBookingsOneHandler extends ZohoCreatorPlatformOneHandler{
    
    /**
     * Subdomain of the service, taken from the rebrand key "bookingssubdomain" or "bookings" when
     * that key yields an empty value; it also forms the service URL used to find the dev scope.
     */
    private static final String SERVICE_SUBDOMAIN_NAME;
    
    /**
     * Service name passed to executeServiceAppFunction, so every tagged function call in this
     * class is resolved against this service.
     */
    private static final String SERVICE_NAME = "BOOKINGS";
    private static final Logger LOGGER = Logger.getLogger(ZohoBookingsOneHandler.class.getName());
    /**
     * Scope id of the development copy of the service, looked up from the service URL; it can be
     * null when no scope matches, and most methods pass it to getClientApplication or unbox it.
     */
    private static final Long BOOKINGS_DEV_SCOPEID;

    /**
     * Id of the production app under the dev scope, resolved by subdomain only when
     * BOOKINGS_DEV_SCOPEID is non-null, otherwise left null.
     */
    private static final Long BOOKINGS_PRODUCTION_APPID;
    /**
     * Profile names grouped here: the three generic ones plus the link name of
     * Roles.WORKSPACE_ADMIN, which is "WorkspaceAdmin".
     */
    private static final List<String> EXCLUDE_PROFILES = Arrays.asList("Administrator", "Write", "Read", Roles.WORKSPACE_ADMIN.linkName);
    
    /**
     * Feature flags returned by getPermissionObject for the "Admin" profile: every key is true
     * except domain_authentication, which getPermissionObject turns on only when the admin is also
     * the scope owner.
     */
    public static final Map<String, Boolean> ADMIN_PERMISSIONS = Map.ofEntries(
            Map.entry("basic_information", true),
            Map.entry("business_hours", true),
            Map.entry("business_booking_page", true),
            Map.entry("customer_login_preferences", true),
            Map.entry("workspace", true),
            Map.entry("resource", true),
            Map.entry("inperson_locations", true),
            Map.entry("report", true),
            Map.entry("custom_domain", true),
            Map.entry("inproduct_notifications", true),
            Map.entry("custom_labels", true),
            Map.entry("domain_authentication", false),
            Map.entry("add_staff", true),
            Map.entry("add_service", true),
            Map.entry("staff", true),
            Map.entry("add_resource", true)
    );

    /**
     * Same sixteen keys as ADMIN_PERMISSIONS; the only difference is custom_labels, which is false
     * for a workspace admin.
     */
    public static final Map<String, Boolean> WORKSPACE_ADMIN_PERMISSIONS = Map.ofEntries(
            Map.entry("basic_information", true),
            Map.entry("business_hours", true),
            Map.entry("business_booking_page", true),
            Map.entry("customer_login_preferences", true),
            Map.entry("workspace", true),
            Map.entry("resource", true),
            Map.entry("inperson_locations", true),
            Map.entry("report", true),
            Map.entry("custom_domain", true),
            Map.entry("inproduct_notifications", true),
            Map.entry("custom_labels", false),
            Map.entry("domain_authentication", false),
            Map.entry("add_staff", true),
            Map.entry("add_service", true),
            Map.entry("staff", true),
            Map.entry("add_resource", true)
    );

    /**
     * Compared with ADMIN_PERMISSIONS, a manager loses add_staff, add_service and add_resource but
     * keeps every settings and staff view flag.
     */
    public static final Map<String, Boolean> MANAGER_PERMISSIONS = Map.ofEntries(
            Map.entry("basic_information", true),
            Map.entry("business_hours", true),
            Map.entry("business_booking_page", true),
            Map.entry("customer_login_preferences", true),
            Map.entry("workspace", true),
            Map.entry("resource", true),
            Map.entry("inperson_locations", true),
            Map.entry("report", true),
            Map.entry("custom_domain", true),
            Map.entry("inproduct_notifications", true),
            Map.entry("custom_labels", true),
            Map.entry("domain_authentication", false),
            Map.entry("add_staff", false),
            Map.entry("add_service", false),
            Map.entry("staff", true),
            Map.entry("add_resource", false)
    );

    /**
     * Staff get only the workspace flag; all other fifteen keys are false.
     */
    public static final Map<String, Boolean> STAFF_PERMISSIONS = Map.ofEntries(
            Map.entry("basic_information", false),
            Map.entry("business_hours", false),
            Map.entry("business_booking_page", false),
            Map.entry("customer_login_preferences", false),
            Map.entry("workspace", true),
            Map.entry("resource", false),
            Map.entry("inperson_locations", false),
            Map.entry("report", false),
            Map.entry("custom_domain", false),
            Map.entry("inproduct_notifications", false),
            Map.entry("custom_labels", false),
            Map.entry("domain_authentication", false),
            Map.entry("add_staff", false),
            Map.entry("add_service", false),
            Map.entry("staff", false),
            Map.entry("add_resource", false)
    );

    static{
       
       // An empty or null rebrand value falls back to the default subdomain on the next line;
       // StringUtils.isEmpty treats both the same.
       String subDomainName = BusinessUtil.getRebrandValForKey("bookingssubdomain");
        SERVICE_SUBDOMAIN_NAME = StringUtils.isEmpty(subDomainName) ? "bookings" : subDomainName;
       // The service URL is the subdomain joined directly to the creator suffix domain, with no
       // separator added here, so the suffix value must carry any leading dot itself.
       String serviceURL = SERVICE_SUBDOMAIN_NAME + BusinessUtil.getRebrandValForKey("creatorsuffixdomainname");
       LOGGER.log(Level.SEVERE,"ZohoBookingsOneHandler :: SERVICE_SUBDOMAIN_NAME {0} subDomainName {1} serviceURL{2}",new Object[]{SERVICE_SUBDOMAIN_NAME,subDomainName,serviceURL});
               
       // This lookup has to run before the production app id, because that id is resolved from the
       // string form of this scope id.
       BOOKINGS_DEV_SCOPEID=ZohoCreatorPlatformUtil.getDevScopeIDByServiceUrl(serviceURL);
       // The null guard keeps Long.toString from unboxing a null scope id and failing class
       // initialisation; in that case both ids stay null.
       BOOKINGS_PRODUCTION_APPID=BOOKINGS_DEV_SCOPEID!=null?ServiceCreatorUtils.getDevAppIdBySubdomain(Long.toString(BOOKINGS_DEV_SCOPEID),SERVICE_SUBDOMAIN_NAME):null;
       LOGGER.log(Level.SEVERE, "ZohoBookingsOneHandler :: Dev Scope ID {0} ::: {1} ",new Object[]{BOOKINGS_DEV_SCOPEID,BOOKINGS_PRODUCTION_APPID});
    }
    
    
    /**
     * Maps role constants to the profile names stored in the app; linkName is what the code
     * compares against profile and role names.
     */
    private enum Roles{
      ADMIN("Admin"),
      MANAGER("Manager"),
      STAFF("Staff"),
      WORKSPACE_ADMIN("WorkspaceAdmin");
      
      /**
       * Profile name as it appears in app data, for example "WorkspaceAdmin" without a space,
       * while responses show it as "Workspace Admin".
       */
      public String linkName;
      private Roles(String linkName){
          this.linkName=linkName;
      }
    }

    /**
     * Returns a single-element list holding the path of the bookings zapp YAML under the
     * "app.home" configuration directory; any exception while building it is logged and an empty
     * immutable list is returned instead.
     */
    @Override
    public List<String> getZappActionsYMLPath(ZohoOneURI zohoOneURI,long zid,JSONObject data) throws ZohoOneException {
        try {
            LOGGER.log(Level.SEVERE, "ZohoBookingsOneHandler :: getZappActionsYMLPath {0} - {1}", new Object[]{zid,data});
            ArrayList<String> ymlFilePaths=new ArrayList<>();
            ymlFilePaths.add(Configuration.getString("app.home")+"/conf/appcreator/zohobookingsonezapp.yaml");
            return ymlFilePaths;
        } catch (Exception e) {
            LOGGER.log(Level.SEVERE, "ZohoBookingsOneHandler :: getZappActionsYMLPath :: ERROR", e);
        }
        // Only reached when reading configuration throws; List.of() is immutable, so callers must
        // not add to the result.
        return List.of();
    }

    /**
     * Asks the client app's "zohoone" function "getAccountInfo" for zapp action data by sending an
     * action of getZappActionsData, and parses the "response" entry as a JSON object. On any
     * failure, including an unparsable or missing response, it logs and returns an empty object.
     */
    @Override
    public JSONObject getZappActionsData(ZohoOneURI zohoOneURI,long zid,JSONObject data) throws ZohoOneException {
        try {
            LOGGER.log(Level.SEVERE, "ZohoBookingsOneHandler :: getZappActionsData {0} - {1}", new Object[]{zid, data});
            // The client app is the scope's installed copy of the service that the dev scope
            // published; its link name selects which app's function runs.
            ZCApplication clientApp = getClientApplication(BOOKINGS_DEV_SCOPEID, zid);
            ServiceCreatorBean serviceCreatorBean=(ServiceCreatorBean)BeanUtil.lookup("ServiceCreatorBean", String.valueOf(zid));   
            HashMap<String,Object> details=new HashMap<>();
            // The function receives its arguments as one JSON string under "data", so the action
            // name is embedded in that text rather than passed as a separate key.
            details.put("data", "{\"action\" : \"getZappActionsData\"}");
            HashMap<String,Object> baseResult=serviceCreatorBean.callServiceAppFunction(zid, clientApp.getApplicationLinkName(), "zohoone", "getAccountInfo", details);
            String retVal = String.valueOf(baseResult.get("response"));
            LOGGER.log(Level.SEVERE,"ZohoBookingsOneHandler :: getZappActionsData retVal {0}",new Object[]{retVal});
            // String.valueOf turns a missing response into the text "null", which JSONObject
            // rejects; the exception is caught below and an empty object is returned.
            return new JSONObject(retVal);
        } catch (Exception e) {
            LOGGER.log(Level.SEVERE, "ZohoBookingsOneHandler :: getZappActionsData :: ERROR", e);
        }
        return new JSONObject();
    }

    /**
     * Supplies no dynamic zapp data; the method always returns an empty JSON object.
     */
    @Override
    public JSONObject getZappActionDynamicData(ZohoOneURI zohoOneURI,long zid,JSONObject data) throws ZohoOneException {
        LOGGER.log(Level.SEVERE, "ZohoBookingsOneHandler :: getZappActionDynamicData");
        return new JSONObject();
    }

    /**
     * Builds the feature permission flags for the logged-in user in this scope. It reads the
     * user's profile name in the client app, picks the matching constant map and, for an admin who
     * owns the scope, sets domain_authentication to true. Any failure, including an unknown login
     * user, yields an empty object.
     */
    @Override
    public JSONObject getPermissionObject(ZohoOneURI zohoOneURI, long zid, JSONObject data) throws ZohoOneException {
        try {
            LOGGER.log(Level.SEVERE, "ZohoBookingsOneHandler :: getPermissionObject {0} - {1}", new Object[]{zid,data});
            // Long.parseLong throws when no login user zuid is available, which lands in the catch
            // and returns an empty object.
            Long loginUserZuid = Long.parseLong(AppCreatorUtil.getLoginUserZuid());
            ZCApplication clientApp = getClientApplication(BOOKINGS_DEV_SCOPEID, zid);
            ZohoCreatorBean zohoCreatorBean=(ZohoCreatorBean)BeanUtil.lookup("ZohoCreatorBeanST", Long.toString(zid));
            MangoBean mangoBitter = MangoBean.newBiter(String.valueOf(zid));
            // Resolves the login zuid to the scope's user id and then to that user's profile name
            // in the client app; the supplier is wrapped by LuckyLambdas.rethrow so checked
            // exceptions from these lookups can pass through the lambda.
            String loginUserRole=(String) mangoBitter.bite(LuckyLambdas.rethrow((LuckyLambdas.ThrowingSupplier) () -> clientApp.getResource().getProfileName(zohoCreatorBean.getUserIdFromZuid(loginUserZuid)) ));
            Map<String,Boolean> permissions;
            // A null profile name makes this string switch throw NullPointerException, so the
            // method returns an empty object rather than an empty permission set.
            switch (loginUserRole) {
                case "Admin" -> permissions = ADMIN_PERMISSIONS;
                case "WorkspaceAdmin" -> permissions = WORKSPACE_ADMIN_PERMISSIONS;
                case "Manager" -> permissions = MANAGER_PERMISSIONS;
                case "Staff" -> permissions = STAFF_PERMISSIONS;
                // Any profile other than the four known roles, such as a custom profile, gets an
                // empty map and so an empty JSON object.
                default -> permissions = Map.of();
            }
            JSONObject retVal = new JSONObject(permissions);
            // Example: a user with profile "Admin" whose zuid equals getOwnerZuid() gets
            // domain_authentication true, while a non-owner admin keeps the map's false. retVal is
            // a new JSONObject built from the map, so this put leaves the shared constant
            // unchanged.
            if("Admin".equals(loginUserRole) && loginUserZuid.equals(zohoCreatorBean.getOwnerZuid())){
               retVal.put("domain_authentication", true);
            }
            LOGGER.log(Level.SEVERE,"ZohoBookingsOneHandler :: retVal {0} ",new Object[]{retVal});
            return retVal;
        } catch (Exception e) {
           LOGGER.log(Level.SEVERE, "ZohoBookingsOneHandler :: getPermissionObject :: ERROR", e);
        }
        return new JSONObject();
    }
    
   /**
    * Maps role names to profile ids for the client app, keeping only those profiles whose names
    * the service's GET_ACCOUNT_INFO function lists. For example, a return value
    * "Admin,Manager,Staff" and app profiles Admin, Read and Staff give {Admin=id, Staff=id}. A
    * failed function call raises UNKNOWN_ERROR.
    */
   private HashMap<String, Long> getRolesEntity(Long clientScopeID, Long appID) throws Exception{
        HashMap<String, Long> toRet = new HashMap<>();
        ZohoCreatorBean zohoCreatorBean =(ZohoCreatorBean) BeanUtil.lookup("ZohoCreatorBeanST",Long.toString(clientScopeID));
        // The profile iterator is taken from the bean of clientScopeID; the appID passed in must
        // be the client app's id for the names to line up with the service's role list.
        Iterator<Profiles> appProfiles = zohoCreatorBean.getProfileEntities(appID);
        ZCApplication clientApp = getClientApplication(BOOKINGS_DEV_SCOPEID,  clientScopeID);
        HashMap<String, Object> funParams = new HashMap<>();
        funParams.put("action", "getRoles");
        // Passes "action"="getRoles" as the function's parameter values; callServiceAppFunction
        // also sets the request auth context for this scope.
        Resultant resultant = callServiceAppFunction(clientScopeID, clientApp, "GET_ACCOUNT_INFO",funParams);
        if(resultant.isFailure()){
            throw new ZohoOneException(ZohoOneException.ErrorCode.UNKNOWN_ERROR);
        }
        // The function's return value is read as one comma-separated string; names are not
        // trimmed, so a list such as "Admin, Staff" would carry a leading space on " Staff" and
        // fail to match that profile.
        List<String> roleList = new ArrayList<>(Arrays.asList(resultant.getResult().getReturnValue().toString().split(",")));
        while (appProfiles.hasNext()) {
            Profiles profile = appProfiles.next();
            // Profiles whose name appears in the role list are kept; if two profiles share a name,
            // the later one's id overwrites the earlier one.
            if (roleList.contains(profile.getName())) {
                toRet.put(profile.getName(), profile.getProfileId());
            }
        }
        return toRet;
    }
    
   
   /**
    * Loads the service metadata object for the production app under the dev scope; Long.toString
    * unboxes BOOKINGS_DEV_SCOPEID, so this throws when that id could not be resolved at class
    * load.
    */
   public static ZCService getBookingsServiceMetaObject() throws Exception  {
        return ZohoCreatorPlatformOneHandler.getServiceObject(Long.toString(BOOKINGS_DEV_SCOPEID), BOOKINGS_PRODUCTION_APPID); 
    }


    /**
     * Answers account queries selected by action: "info" for business details plus owner zuid,
     * "roles" for role ids and IAM role numbers, "departments" for the service list,
     * "pending_users" for invited but unconfirmed staff, and "filter_members" for members split
     * into active and pending. An unknown action returns an empty object; ZohoOneException is
     * rethrown and any other error becomes UNSUPPORTED_OPERATION.
     */
    @Override
    public JSONObject getAccountInfo(ZohoOneURI zohoOneURI,long clientScopeID, String action, JSONObject params) throws ZohoOneException {
        LOGGER.log(Level.SEVERE, "ZohoBookingsOneHandler :: getAccountInfo IN. action:::{0}--zid:::{1}--params{2}:::",new Object[]{action,clientScopeID,params});
        JSONObject toRet = new JSONObject();
        try {
            // The client app is resolved before the switch, so even an unmatched action fails when
            // the scope has no installed app.
            ZCApplication clientApp = getClientApplication(BOOKINGS_DEV_SCOPEID, clientScopeID);
            switch (action) {
                case "info"://get account info
                    ServiceCreatorBean serviceCreatorBean=(ServiceCreatorBean)BeanUtil.lookup("ServiceCreatorBean", String.valueOf(clientScopeID));
                    HashMap<String,Object> details=new HashMap<>();
                    details.put("data", "{\"action\" : \"getAccountDetails\"}");
                    HashMap<String,Object> baseResult=serviceCreatorBean.callServiceAppFunction(clientScopeID, clientApp.getApplicationLinkName(), "zohoone", "getAccountInfo", details);
                    // An empty or whitespace-only response is treated like a missing one and
                    // yields an empty info object, so the owner block below is still added.
                    JSONObject uiInfo = baseResult.get("response")!=null && !String.valueOf(baseResult.get("response")).trim().isEmpty()? new JSONObject(String.valueOf(baseResult.get("response"))) : new JSONObject();

                    ZohoCreatorBean zohoCreatorBean=(ZohoCreatorBean)BeanUtil.lookup("ZohoCreatorBeanST", Long.toString(clientScopeID));
                    // The owner zuid comes from the scope's bean, not from the app function, so it
                    // is present even when the function returns nothing.
                    uiInfo.put("owner", new JSONObject().put("zuid",  zohoCreatorBean.getOwnerZuid()) );
                    toRet.put("info", uiInfo);
                    break;
                case "roles":
                    JSONArray rolesJSONArray = new JSONArray();
                    // Each role entry gets role_id, a display name and iam_sorg_role; the HashMap
                    // gives no fixed order, so the array order can differ between calls.
                    HashMap<String,Long> roles = getRolesEntity(clientScopeID, clientApp.getApplicationId());
                    roles.forEach((roleName,roleId)->{
                        JSONObject rolesInfo = new JSONObject();
                        try {
                            rolesInfo.put("role_id", roleId);
                            // Only the display name changes; role lookups elsewhere still use the
                            // stored form "WorkspaceAdmin".
                            rolesInfo.put("role_name", "WorkspaceAdmin".equals(roleName)?"Workspace Admin":roleName);
                            // all_departments_selected is set on the Admin entry only when a
                            // WorkspaceAdmin profile also exists in the app.
                            if(roleName.equals("Admin") && roles.containsKey("WorkspaceAdmin")){
                                rolesInfo.put("all_departments_selected", true);
                            }
                            // Example: "Admin" or "admin" maps to the ADMIN role number; Manager,
                            // Staff and WorkspaceAdmin all map to NORMAL. The comparison ignores
                            // case.
                            int userRole = Roles.ADMIN.linkName.equalsIgnoreCase(roleName)?AppServiceMember.UserRole.ADMIN.getRoleInt():AppServiceMember.UserRole.NORMAL.getRoleInt();
                            rolesInfo.put("iam_sorg_role",userRole);
                            rolesJSONArray.put(rolesInfo);
                        } catch (JSONException e) {
                            LOGGER.log(Level.SEVERE, "ZohoBookingsOneHandler ::Error while constructing the response {roles}", new Object[]{roles.toString()});
                        }
                    });
                    toRet.put("roles", rolesJSONArray);
                    break;
                case "departments":
                    // GET_SERVICE_LIST is called with null params, so callServiceAppFunction
                    // leaves PARAM_VALUES out of the details entirely.
                    Resultant resultant = callServiceAppFunction(clientScopeID, clientApp, "GET_SERVICE_LIST",null);
                    if(resultant.isFailure()){
                        DelugeUtil.printResultantLogger_Severe(resultant);
                        throw new ZohoOneException(ZohoOneException.ErrorCode.UNSUPPORTED_OPERATION);
                    }
                    // The return value is expected to be a list of maps; its toString form is
                    // parsed by JSONArray, which works only while that string form is valid JSON.
                    ArrayList<HashMap> result = (ArrayList)resultant.getResult().getReturnValue();
                    JSONArray serviceList = new JSONArray(result.toString());
                    toRet.put("departments", serviceList);
                    break;
                case "pending_users":
                    // Email ids of contacts who have not joined yet are collected first and then
                    // passed to PENDING_USERS, which returns the details shown for them.
                    ArrayList<String> mailids = getPendingUsersMailds(clientScopeID);
                    LOGGER.log(Level.SEVERE, "ZohoBookingsOneHandler :: PENDING_USERS {0,e}",mailids);
                    ArrayList<Object> result_labels = new ArrayList<>();
                    HashMap<String, Object> funParams_labels = new HashMap();
                    funParams_labels.put("EMAIL_IDS", mailids);
                    // The call's parameter map holds EMAIL_IDS as the list built above; an empty
                    // list is still sent.
                    Resultant resultant_labels = callServiceAppFunction(clientScopeID, clientApp, "PENDING_USERS", funParams_labels);
                    if (resultant_labels.isFailure()) {
                        throw new ZohoOneException(ZohoOneException.ErrorCode.UNKNOWN_ERROR);
                    }
                    result_labels = (ArrayList) resultant_labels.getResult().getReturnValue();
                    LOGGER.log(Level.SEVERE, "ZohoBookingsOneHandler :: PENDING_USERS result {0}",new Object[]{result_labels.toString()});
                    JSONArray pendingUsersArray = new JSONArray(result_labels.toString());
                    toRet.put("pending_users", pendingUsersArray);
                    break;
                case "filter_members":
                     // Role ids are resolved before calling the service so they can be attached to
                     // each returned user and, when requested, forwarded as rolesMap.
                     HashMap roles_filtermembers= getRolesEntity(clientScopeID, clientApp.getApplicationId());
                     HashMap funParams_filtermembers = new HashMap();
                     if(params != null){
                        Iterator<String> itr_filtermembers = params.keys();
                        while (itr_filtermembers.hasNext()) {
                            String key = itr_filtermembers.next();
                            funParams_filtermembers.put(key, params.get(key));
                        }
                        // Every key of params is copied into the function parameters; rolesMap is
                        // added only when the caller asked for role filtering through
                        // filter_roles.
                        if (params.has("filter_roles")) {
                            funParams_filtermembers.put("rolesMap", roles_filtermembers);
                        }
                     }
                     Resultant resultant_filtermembers = callServiceAppFunction(clientScopeID,clientApp, "GET_USERS_INFO", funParams_filtermembers);
                     // Each element of the return value is a JSON text for one user.
                     ArrayList<String> result2 = (ArrayList) resultant_filtermembers.getResult().getReturnValue();
                     LOGGER.log(Level.SEVERE, "ZohoBookingsOneHandler :: getAccountInfo :: GET_USERS_INFO result {0}",result2);
                     JSONArray usersList = new JSONArray();
                     JSONArray pendingUsersList = new JSONArray();
                     // The pending email list is fetched separately from the user info call and
                     // decides which bucket each returned user goes into.
                     List<String> pendingUsers = getPendingUsersMailds(clientScopeID);
                     JSONObject filter_members = new JSONObject();
                     for (String each : result2) {
                         JSONObject userObj = new JSONObject(each);
                         // The raw role name is read before any renaming, so the role_id lookup on
                         // the next lines uses the stored "WorkspaceAdmin" key.
                         String roleName = userObj.get("role").toString();
                         if ("WorkspaceAdmin".equals(roleName)) {
                             userObj.put("role", "Workspace Admin");
                         }
                         // A role name that is not among the app's matched profiles gives a null
                         // role_id, which JSONObject.put drops from the object.
                         userObj.put("role_id", roles_filtermembers.get(roleName));
                         int userRole = Roles.ADMIN.linkName.equalsIgnoreCase(roleName)?AppServiceMember.UserRole.ADMIN.getRoleInt():AppServiceMember.UserRole.NORMAL.getRoleInt();
                         userObj.put("iam_sorg_role",userRole);
                         String emailId = userObj.get("email_id").toString();
                         // Matching is exact string equality on the email; getPendingUsersMailds
                         // trims its emails, so an untrimmed email from the service would not
                         // match.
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

        } catch (Exception ex) {
            // ZohoOneException is passed through unchanged so specific codes from the branches
            // reach the caller; every other failure is reported as UNSUPPORTED_OPERATION.
            LOGGER.log(Level.SEVERE, "ZohoBookingsOneHandler :: getAccountInfo :: ERROR", ex);
            if(ex instanceof ZohoOneException){
                throw (ZohoOneException)ex;
            }else{
                throw new ZohoOneException(ZohoOneException.ErrorCode.UNSUPPORTED_OPERATION);
            }
        }
        LOGGER.log(Level.INFO, "ZohoBookingsOneHandler :: getAccountInfo :: Return {0}",new Object[]{toRet.toString()});
        return toRet;
    }
    
    /**
     * Collects emails of the scope's service account contacts returned for status argument 0,
     * keeping each trimmed email once. A contact with zuid 0 is kept outright; a contact with a
     * zuid is kept only if isInvitedMember still finds an unaccepted, undeleted invitation for
     * that email.
     */
    private ArrayList<String> getPendingUsersMailds(Long clientScopeID) throws Exception{
        ServiceCreatorBean devSCBean = (ServiceCreatorBean) BeanUtil.lookup("ServiceCreatorBean",BOOKINGS_DEV_SCOPEID.toString());
        ZCService service = devSCBean.getService(BOOKINGS_PRODUCTION_APPID);
        ZCServiceClients zcserviceClients = devSCBean.getZCServiceClients(service.getServiceId());
        // Contacts are read through the dev scope's service clients for the production app,
        // filtered to this client scope; an empty Optional gives an empty list.
        Optional<Iterator<Service_Account_Contact>> inactiveUsers = zcserviceClients.getServiceAccountContact(clientScopeID, 0);
        ArrayList<String> mailids = new ArrayList<>();
        if(inactiveUsers.isPresent()){
            Iterator<Service_Account_Contact> itr = inactiveUsers.get();
            while (itr.hasNext()) {
                Service_Account_Contact each = itr.next();
                long zuid = each.getZuid();
                String mailid = each.getServiceContactIdBean().getContactIdBean().getEmailId();
                mailid=mailid.trim();
                // Duplicate check is a linear list scan, so cost grows with the square of the
                // number of contacts.
                if (!mailids.contains(mailid)) {
                    // A zero zuid marks a contact without a linked account, which is treated as
                    // pending without checking the user table.
                    if (zuid == 0l) {
                        mailids.add(mailid);
                    } else {
                        // isInvitedMember can throw ZohoOneException, which stops the collection
                        // and propagates to the caller.
                        if (this.isInvitedMember(null, clientScopeID, mailid)) {
                            mailids.add(mailid);
                        }
                    }
                }
            }
        }
        return mailids;
    }
    
    /**
     * Runs one tagged function of the service app for a client scope. It first sets the current
     * request's auth variables for "appaccess" on the client app and stores the app link name in a
     * thread-local. It then builds system properties using the scope's super-admin email and the
     * request's remote address. The caller must be inside a request, since
     * SecurityUtil.getCurrentRequest() is used twice.
     */
    private Resultant callServiceAppFunction(Long clientScopeID, ZCApplication clientApp, String funTag, HashMap<String, Object> params) throws Exception {
        LOGGER.log(Level.INFO, "ZohoBookingsOneHandler :: callServiceAppFunction clientScopeID:::{0}--clientAppname:::{1}--funtag ::: {2} --params:::{3}", new Object[]{clientScopeID, clientApp.getApplicationLinkName(), funTag, params});
        ZohoCreatorBean zohoCreatorBean = (ZohoCreatorBean) BeanUtil.lookup("ZohoCreatorBeanST", Long.toString(clientScopeID));   
        // The super-admin email is used as both user and login email in the system properties, so
        // the function runs as that account rather than the caller.
        String mailID = zohoCreatorBean.getSuperAdminEmail();
        Map<String, String> authparams = new HashMap();
        authparams.put("appLinkName", clientApp.getApplicationLinkName());
        String screenName = SpaceUtil.getScreenNameFromZid(clientScopeID);
        authparams.put("scopeName", screenName);
        authparams.put("action", "appaccess");
        authparams.put("permissions", "appaccess");
        // The auth context must be set before execution; every public method reaches the service
        // through here, so each call refreshes it for the scope passed in.
        AuthUtil.initPublicVariables(SecurityUtil.getCurrentRequest(), authparams);
        // The thread-local app link name is set and not cleared here, so it stays on the thread
        // for later code in the same request.
        FunctionBeanConfig.CURRENT_APP_LINK_NAME.set(clientApp.getApplicationLinkName());
        // The scope's screen name fills both name slots and the scope id fills both id slots.
        HashMap<String, Object> systemProperties  = ExecutionUtil.getSystemProps(clientScopeID, clientScopeID, screenName, mailID, screenName, mailID, clientApp.getApplicationLinkName(), SecurityUtil.getCurrentRequest().getRemoteAddr());
        Hashtable<String, Object> details = new Hashtable();
        details.put("SYSTEM_PROPERTIES", systemProperties);
        // PARAM_VALUES is added only for non-null params because Hashtable rejects null values.
        if (params != null) {
            details.put("PARAM_VALUES", params);
        }
        ServiceCreatorBean serviceCreatorBean=(ServiceCreatorBean)BeanUtil.lookup("ServiceCreatorBean", Long.toString(clientScopeID));
        // Returns the raw Resultant; callers check isFailure() before reading getResult().
        return  serviceCreatorBean.executeServiceAppFunction(SERVICE_NAME, funTag, clientApp, details);
        
    }
    
    /**
     * Returns member details for a list of zuids. "general" gives role, role_id and iam_sorg_role
     * with the email replaced by zuid. "notification_info" gives each user's general notification
     * count. Emails are resolved per zuid and sent to GET_USERS_INFO. Other actions return an
     * empty list.
     */
    public List<JSONObject> getMembersInfo(ZohoOneURI zohoOneURI,long clientScopeID,String action,JSONObject params,Long[] zuids) throws ZohoOneException {
        LOGGER.log(Level.SEVERE, "ZohoBookingsOneHandler :: getMembersInfo by zuid IN. zid - {0}--action:::{1}--zuids:::{2}--params:::{3}",new Object[]{clientScopeID,action,Arrays.toString(zuids),params});
        List<JSONObject> returnList = new ArrayList<JSONObject>();
        try {
           switch(action){
               case "general" :
                   try{
                       ZCApplication clientApp = getClientApplication(BOOKINGS_DEV_SCOPEID, clientScopeID);
                       // include_departments and filter_currentuser are parsed from params but not
                       // passed to the service in this branch; parsing them still fails early if
                       // their values are malformed.
                       Boolean include_departments = (params != null && params.has("include_departments")) ? Boolean.valueOf(params.getBoolean("include_departments")):null;
                       Long filter_currentuser = (params != null && params.has("filter_currentuser")) ? Long.valueOf(Long.parseLong(params.get("filter_currentuser").toString())) : null;
                       HashMap<String, Long> emailVsZuid = new HashMap<String, Long>();
                       HashMap<String, Long> roleWithid = new HashMap<String, Long>();
                       // Zuids resolving to the same email collapse into one map entry with the
                       // last zuid; unresolvable zuids map to "", so several of them share a
                       // single key.
                       for (Long zuid : zuids) {
                           String email = getEmailFromMyUsersOrIamByZuid(clientScopeID,zuid);
                           emailVsZuid.put(email, zuid);
                       }
                       HashMap<String, Object> funParams = new HashMap();
                       // EMAIL_IDS is sent as the live key set view of the map, not as a copied
                       // list.
                       funParams.put("EMAIL_IDS", emailVsZuid.keySet());
                       Resultant resultant = callServiceAppFunction(clientScopeID, clientApp, "GET_USERS_INFO", funParams);
                       if(resultant.isFailure()) {
                           DelugeUtil.printResultantLogger_Severe(resultant);
                           throw new ZohoOneException(ZohoOneException.ErrorCode.UNKNOWN_ERROR);
                       }
                       ArrayList<String> result = (ArrayList) resultant.getResult().getReturnValue();
                       HashMap<String,Long> roles = getRolesEntity(clientScopeID,clientApp.getApplicationId());
                       // Each result is a JSON text; role naming and role_id follow the same rules
                       // as filter_members in getAccountInfo.
                       for (String each : result) {
                           JSONObject toret = new JSONObject(each);
                           String roleName = toret.get("role").toString();
                           if ("WorkspaceAdmin".equals(roleName)) {
                               toret.put("role", "Workspace Admin");
                           }
                           toret.put("role_id", roles.get(roleName));
                           String mail_id = toret.get("email_id").toString();
                           // Only emails that came from the input get their email_id replaced by
                           // zuid; any other returned user keeps email_id and has no zuid.
                           if (emailVsZuid.containsKey(mail_id)) {
                               toret.remove("email_id");
                               toret.put("zuid", emailVsZuid.get(mail_id));
                           }
                           int userRole = Roles.ADMIN.linkName.equalsIgnoreCase(roleName)?AppServiceMember.UserRole.ADMIN.getRoleInt():AppServiceMember.UserRole.NORMAL.getRoleInt();
                           toret.put("iam_sorg_role",userRole);
                           returnList.add(toret);
                       }
                       // Fallback for a scope owner not yet present in the staff data: when the
                       // service returns nobody, exactly one email was asked for and it equals the
                       // super-admin email, a synthetic active Admin entry with no departments is
                       // returned.
                       if(result.isEmpty()){
                           if(emailVsZuid.size() == 1){
                               ZohoCreatorBean zohoCreatorBean=(ZohoCreatorBean)BeanUtil.lookup("ZohoCreatorBeanST", Long.toString(clientScopeID));
                               String mailID=zohoCreatorBean.getSuperAdminEmail();
                               if(emailVsZuid.containsKey(mailID)){
                                   // Uses the Admin profile id when the app has one; otherwise the
                                   // role_id is the literal 100.
                                   Long roleID = roles.getOrDefault(Roles.ADMIN.linkName, 100L);
                                   JSONObject adminJson = new JSONObject().put("iam_sorg_role", AppServiceMember.UserRole.ADMIN.getRoleInt()).put("role",Roles.ADMIN.linkName).put("role_id",roleID).put("is_active", true).put("departments", new JSONArray()).put("zuid", emailVsZuid.get(mailID));
                                   LOGGER.log(Level.SEVERE, "ZohoBookingsOneHandler :: getMembersInfo AdminJSON", new Object[]{adminJson.toString()});
                                   returnList.add(adminJson);
                               }
                           }
                       }
                   } catch(Exception ex){
                       LOGGER.log(Level.SEVERE, "ZohoBookingsOneHandler :: getMembersInfo by zuid :: action - MemberAction.GENERAL :: zid - "+clientScopeID+". Exception - ", ex);
                       if(ex instanceof ZohoOneException){
                           throw (ZohoOneException)ex;
                       }else{
                           throw new ZohoOneException(ZohoOneException.ErrorCode.UNSUPPORTED_OPERATION);
                       }
                   }
                   break;
                   
               case "notification_info" :
                   try{
                       ZCApplication clientApp = getClientApplication(BOOKINGS_DEV_SCOPEID, clientScopeID);
                       HashMap<String, Object> funParams = new HashMap();
                       HashMap<String, Long> emailVsZuid = new HashMap<String, Long>();
                       for (Long zuid : zuids) {
                           String email = getEmailFromMyUsersOrIamByZuid(clientScopeID,zuid);
                           emailVsZuid.put(email, zuid);
                       }
                       funParams.put("EMAIL_IDS", emailVsZuid.keySet());
                       funParams.put("action", "notification_info");
                       Resultant resultant = callServiceAppFunction(clientScopeID, clientApp, "GET_USERS_INFO", funParams);
                       if(resultant.isFailure()) {
                           DelugeUtil.printResultantLogger_Severe(resultant);
                           throw new ZohoOneException(ZohoOneException.ErrorCode.UNKNOWN_ERROR);
                       }
                       ArrayList<String> result = (ArrayList) resultant.getResult().getReturnValue();
                       for (String each : result) {
                           JSONObject toreturn = new JSONObject();
                           JSONObject toret = new JSONObject(each);
                           String mail_id = toret.get("email_id").toString();
                           if (emailVsZuid.containsKey(mail_id)) {
                               toreturn.put("zuid", emailVsZuid.get(mail_id));
                           }
                           List<JSONObject> notifications = new ArrayList<JSONObject>();
                           JSONObject notify = new JSONObject();
                           notify.put("type", "general");
                           notify.put("count", toret.get("notificationCount"));
                           notifications.add(notify);
                           toreturn.put("notifications",notifications);
                           returnList.add(toreturn);
                       }
                   } catch(Exception ex){
                       LOGGER.log(Level.SEVERE, "ZohoBookingsOneHandler :: getMembersInfo by zuid :: action - notification_info :: zid - "+clientScopeID+". Exception - ", ex);
                       if(ex instanceof ZohoOneException){
                           throw (ZohoOneException)ex;
                       }else{
                           throw new ZohoOneException(ZohoOneException.ErrorCode.UNSUPPORTED_OPERATION);
                       }
                   }
                   break;
           }
            
        }catch (Exception e) {
            // The branches already convert other exceptions to ZohoOneException, so this outer
            // catch mainly rethrows those; anything else caught here would be logged and a
            // possibly partial list returned.
            LOGGER.log(Level.SEVERE, "ZohoBookingsOneHandler :: getMembersInfo Exception ::   ", e);
            if(e instanceof ZohoOneException){
                throw (ZohoOneException)e;
            }
        }
        LOGGER.log(Level.SEVERE, "ZohoBookingsOneHandler :: getMembersInfo by zuid  :: returnList - {0}", new Object[]{returnList.toString()});
        return returnList;
    }
    
    /**
     * Email-based variant of getMembersInfo: only "general" is handled, the given emails are sent
     * as-is, and each result keeps its email_id with the role fields added. Other actions return
     * an empty list.
     */
    public List<JSONObject> getMembersInfo(ZohoOneURI zohoOneURI,long clientScopeID,String action,JSONObject params, String[] emailIds) throws ZohoOneException {
        LOGGER.log(Level.SEVERE, "ZohoBookingsOneHandler ::  getMembersInfo by email id IN. zid - {0}--action:::{1}--zuids:::{2,e}--params:::{3}", new Object[]{clientScopeID, action,Arrays.toString(emailIds), params});
        List<JSONObject> returnList = new ArrayList<JSONObject>();

        switch (action) {
            case "general":
                try {
                    ZCApplication clientApp = getClientApplication(BOOKINGS_DEV_SCOPEID, clientScopeID);
                    Boolean include_departments = (params != null && params.has("include_departments")) ? Boolean.valueOf(params.getBoolean("include_departments")):null;
                    Long filter_currentuser = (params != null && params.has("filter_currentuser")) ? Long.valueOf(Long.parseLong(params.get("filter_currentuser").toString())):null;
                    HashMap<String, Long> roleWithid = new HashMap<String, Long>();
                    HashMap<String, Object> funParams = new HashMap();
                    // Arrays.asList wraps the input array, so a null emailIds array throws here
                    // and is reported as UNSUPPORTED_OPERATION.
                    funParams.put("EMAIL_IDS", Arrays.asList(emailIds));
                    Resultant resultant = callServiceAppFunction(clientScopeID, clientApp, "GET_USERS_INFO", funParams);
                    if (resultant.isFailure()) {
                        DelugeUtil.printResultantLogger_Severe(resultant);
                        throw new ZohoOneException(ZohoOneException.ErrorCode.UNSUPPORTED_OPERATION);
                    }
                    ArrayList<String> result = (ArrayList) resultant.getResult().getReturnValue();
                    HashMap<String,Long> roles = getRolesEntity(clientScopeID,clientApp.getApplicationId());
                    for (String each : result) {
                        JSONObject toret = new JSONObject(each);
                        String roleName = toret.get("role").toString();
                        if ("WorkspaceAdmin".equals(roleName)) {
                            toret.put("role", "Workspace Admin");
                        }
                        toret.put("role_id", roles.get(roleName));
                        int userRole = Roles.ADMIN.linkName.equalsIgnoreCase(roleName)?AppServiceMember.UserRole.ADMIN.getRoleInt():AppServiceMember.UserRole.NORMAL.getRoleInt();
                        toret.put("iam_sorg_role",userRole);
                        returnList.add(toret);
                    }
                } catch (Exception ex) {
                    LOGGER.log(Level.SEVERE, "ZohoBookingsOneHandler :: getMembersInfo by email id :: action - MemberAction.GENERAL :: zid - " + clientScopeID + ". Exception - ", ex);
                    if (ex instanceof ZohoOneException) {
                        throw (ZohoOneException) ex;
                    } else {
                        throw new ZohoOneException(ZohoOneException.ErrorCode.UNSUPPORTED_OPERATION);
                    }
                }
                break;
        }
        LOGGER.log(Level.INFO, "ZohoBookingsOneHandler :: getMembersInfo by email id :: returnList - {0,e}", new Object[]{returnList.toString()});
        return returnList;
    }

    /**
     * Enables or disables each zuid's staff record through changeStaffStatus, returning true only
     * if all succeed. A ZohoOneException stops processing and propagates; any other exception
     * makes the result false.
     */
    @Override
    public boolean changeMemberStatus(ZohoOneURI zohoOneURI,long clientScopeID, Long[] zuids, boolean enable, JSONObject params) throws ZohoOneException {
        boolean flag=true;
        try{
            // A null zuids array throws NullPointerException here, which the catch turns into a
            // false result.
            for(Long zuid : zuids){
                String email = this.getEmailFromMyUsersOrIamByZuid(clientScopeID,zuid);
                // Because of &&, once one call returns false the remaining emails are not sent at
                // all; for zuids A, B, C with A failing, only A is processed.
                flag=  flag && this.changeStaffStatus(clientScopeID,email,enable,false);
            }   
        }catch(Exception e){
           LOGGER.log(Level.INFO, "ZohoBookingsOneHandler :: changeMemberStatus Exception :: ", e);
           if(e instanceof ZohoOneException){
               throw (ZohoOneException)e;
           }
           // Non-ZohoOneException failures are reported as false rather than thrown.
           flag = false;
        }
        return flag;
    }

    /**
     * Deletes the pending staff record for one email by calling the email overload of
     * deleteStaffs, so a failed deletion throws rather than returning false.
     */
    @Override
    public boolean deleteInvitation(ZohoOneURI zohoOneURI,long clientScopeID, String email, JSONObject params) throws ZohoOneException {
        LOGGER.log(Level.SEVERE, "ZohoBookingsOneHandler :: deleteInvitation by email id IN. zid - {0}--email:::{1,e}", new Object[]{clientScopeID, email});
        return deleteStaffs(clientScopeID,email);
    }
    
    
    /**
     * Changes the status of invited staff by email; a null array returns true without any call,
     * and the && short-circuit stops at the first false result.
     */
    @Override
    public boolean changeInvitationStatus(ZohoOneURI zohoOneURI,long clientScopeID,String[] emailIDS, boolean enable, JSONObject params) throws ZohoOneException {
        LOGGER.log(Level.SEVERE, "ZohoBookingsOneHandler :: changeInvitationStatus  :: zid - {0} & emails - {1,e} & params - {2}", new Object[]{clientScopeID,emailIDS,enable});
        boolean flag = true;
        if(emailIDS != null){
            for(String email : emailIDS){
                flag = flag && this.changeStaffStatus(clientScopeID,email, enable,false);
            }
        }
        return flag;
    }
    
    /**
     * Sends CHANGE_STATUS with the email, the target active flag and whether the change comes from
     * an owner change. It returns the service's STATUS as a boolean. Two error messages become
     * ZohoOneException codes: "User limit reached" gives MORE_THAN_ALLOWED_MEMBERS and "User
     * already in another org" gives CONFLICT_MEMBER. A failed execution or any other message
     * returns false.
     */
    private boolean changeStaffStatus(long clientScopeID,String email, boolean isActive,boolean isFromChangeOwner) throws ZohoOneException {
        LOGGER.log(Level.SEVERE, "ZohoBookingsOneHandler :: changeStaffStatus IN. :: zid - {0} & zuid - {1,e} & params - {2}",new Object[]{clientScopeID,email,isActive});
        try {
            ZCApplication clientApp = getClientApplication(BOOKINGS_DEV_SCOPEID, clientScopeID);
            HashMap<String, Object> funParams = new HashMap();
            funParams.put("IS_ACTIVE", isActive);
            funParams.put("EMAIL", email);
            // changeOwner passes true here when reactivating a new owner; all other callers pass
            // false.
            funParams.put("IS_FROM_CHANGEOWNER", isFromChangeOwner);
            Resultant result = callServiceAppFunction(clientScopeID, clientApp, "CHANGE_STATUS", funParams);
            boolean isFailure = result.isFailure();
            if(isFailure){
             DelugeUtil.printResultantLogger_Severe(result);
             return false;
            }
            HashMap hash = (HashMap)result.getResult().getReturnValue();
            // STATUS is read through string conversion, so Boolean true and the text "true" (any
            // case) both count as success while a missing key gives false.
            if(Boolean.valueOf(""+hash.get("STATUS")).booleanValue()){
               return true;
            }else{
              String errorMsg=""+hash.get("ERROR_MESSAGE");
              // Error texts are matched exactly, so any change in the service's wording makes the
              // result a plain false instead of a specific code.
              if(errorMsg.equals("User limit reached")){
                throw new ZohoOneException(ZohoOneException.ErrorCode.MORE_THAN_ALLOWED_MEMBERS);
              }else if(errorMsg.equals("User already in another org")){
                  throw new ZohoOneException(ZohoOneException.ErrorCode.CONFLICT_MEMBER);
              }
              return false;
            }
        } catch (Exception ex) {
            LOGGER.log(Level.SEVERE, "ZohoBookingsOneHandler :: deleteInvitation by email id IN. zid - {0}--email:::{1}",ex);
            if(ex instanceof ZohoOneException){
                throw (ZohoOneException)ex;
            }
        }
        // Reached only after a non-ZohoOneException failure, such as a return value that is not a
        // HashMap.
        return false;
    }
    

    /**
     * Reports whether the scope's user table holds an invitation for this email, matched on
     * EMAIL_ID plus a ROLE of "4", that is neither accepted nor deleted. Example:
     * CONFIRMATION_STATUS "INVITED" with STATUS "Active" gives true; "ACCEPTED" gives false. A
     * missing row gives false, and so does any lookup error other than ZohoOneException.
     */
    @Override
    public boolean isInvitedMember(ZohoOneURI zohoOneURI,long clientScopeID, String emailID) throws ZohoOneException {
       LOGGER.log(Level.SEVERE,"ZohoBookingsOneHandler :: isInvitedMember IN. zid :::{0}--emailId::: {1,e}",new Object[]{clientScopeID,emailID});
       try {
            Persistence pers = AppCreatorUtil.getPersistence(Long.toString(clientScopeID));
           // Both criteria go to the persistence layer for this scope only, so the same email in
           // another scope is not considered.
           Criteria criteria = new Criteria(new Column("MyUsers", "EMAIL_ID"), emailID, 0);
           criteria = criteria.and(new Criteria(new Column("MyUsers", "ROLE"), "4", 0));
           DataObject dob = pers.get("MyUsers", criteria);
           // The same criteria are applied again to pick the row out of the fetched data object;
           // with several matches only one row is examined.
           Row row = dob.getRow("MyUsers", criteria);
           if(row == null){
              return false;
           }
           String invitationStatus = (String) row.get("CONFIRMATION_STATUS");
           String userStatus = (String) row.get("STATUS");
           // A null CONFIRMATION_STATUS or STATUS throws NullPointerException, which the catch
           // turns into false.
           boolean flag = !(invitationStatus.equals("ACCEPTED")) && !(userStatus.equals("Deleted"));
           LOGGER.log(Level.INFO,"ZohoBookingsOneHandler :: isInvitedMember. return Status - ",flag);
           return flag;
       }catch (Exception ex) {
           LOGGER.log(Level.SEVERE,"ZohoBookingsOneHandler :: isInvitedMember :: Exception - ",ex);
            if(ex instanceof ZohoOneException){
                throw (ZohoOneException)ex;
            }
       }
       return false;
    }

    /**
     * Completes an invitation for a known IAM user. It first throws CONFLICT_MEMBER if the
     * service's clients already have a contact for this zuid with status 1. It then accepts the
     * pending contact found by this scope and email. When no IAM user exists for the zuid, nothing
     * is done and true is returned.
     */
    @Override
    public boolean confirmInvitation(ZohoOneURI zohoOneURI,long clientScopeID, long inviteeZUID, String emailId, JSONObject params) throws ZohoOneException {
        LOGGER.log(Level.SEVERE, "ZohoBookingsOneHandler :: confirmInvitation IN. zid - {0}--inviteeZUID:::{1}---emailId:::{2,e}---params {3}", new Object[]{clientScopeID, inviteeZUID, emailId, params});
        try {
            CreatorUser user = CreatorIAMUtil.getUserByZuid(inviteeZUID);
            // A null user skips every check and still reports success.
            if (user != null) {
                ServiceCreatorBean devSCBean = (ServiceCreatorBean) BeanUtil.lookup("ServiceCreatorBean",Long.toString(BOOKINGS_DEV_SCOPEID));
                ZCService service = devSCBean.getService(BOOKINGS_PRODUCTION_APPID);
                ZCServiceClients zcserviceClients = devSCBean.getZCServiceClients(service.getServiceId());
                
                // The status lookup is by zuid across the service's clients, not limited to
                // clientScopeID, so a match elsewhere also blocks confirmation.
                Optional<Service_Account_Contact> activeServiceAccountContact = zcserviceClients.getServiceAccountContactbyStatus(inviteeZUID, 1);
                if(activeServiceAccountContact.isPresent()){
                    throw new ZohoOneException(ZohoOneException.ErrorCode.CONFLICT_MEMBER);
                }
                // Optional.get() below throws when no contact has this email in the scope; that
                // exception is caught and the method returns false.
                Optional<Service_Account_Contact> serviceAccountContact = zcserviceClients.getServiceAccountContactbyEmail(clientScopeID, emailId);
                // Passes the contact's account and contact ids with the IAM user to
                // confirmAcceptInvitation, with a final argument of 1.
                devSCBean.confirmAcceptInvitation(BOOKINGS_PRODUCTION_APPID, serviceAccountContact.get().getServiceAccountId(), serviceAccountContact.get().getServiceContactId(), user, 1);
            }
            // True is returned both after a successful accept and when the zuid has no IAM user.
            return true;
        } catch (Exception ex) {
            LOGGER.log(Level.SEVERE, "ZohoBookingsOneHandler :: confirmInvitation :: Exception ",ex);
            if(ex instanceof ZohoOneException){
                throw (ZohoOneException)ex;
            }
        }
        return false;
    }
    
    /**
     * Resolves each zuid to an email and delegates to the email overload, which deletes one by
     * one; any zuid whose email cannot be resolved contributes "" to the list.
     */
    public boolean deleteStaffs(long clientScopeID,Long... zuidTobeDeleted) throws ZohoOneException{
        LOGGER.log(Level.SEVERE, "ZohoBookingsOneHandler :: deleteMember IN. :: zid - {0} & zuid - {1} ",new Object[]{clientScopeID,zuidTobeDeleted});
        try{
            List<String> emailIdsList = new ArrayList<>();
            for(Long zuid:zuidTobeDeleted){
                String email = this.getEmailFromMyUsersOrIamByZuid(clientScopeID,zuid);
                emailIdsList.add(email);
            }
            // The conversion to String[] selects the email overload; this call's result, including
            // its thrown errors, becomes this method's result.
            return deleteStaffs(clientScopeID,emailIdsList.toArray(new String[0]));
            
        }catch(Exception ex){
            LOGGER.log(Level.SEVERE, "ZohoBookingsOneHandler :: deleteStaffs :: Exception ",ex);
            if(ex instanceof ZohoOneException){
                throw (ZohoOneException)ex;
            }
        }
        return false;
    }

    /**
     * Permanently deletes staff by email through MANAGE_STAFF, one call per email. The first
     * failed execution throws UNKNOWN_ERROR, and the first false STATUS throws
     * UNSUPPORTED_OPERATION carrying the service's error message. Emails processed before the
     * failure stay deleted.
     */
    public boolean deleteStaffs(long clientScopeID, String... emailsTobeDeleted) throws ZohoOneException {
        LOGGER.log(Level.SEVERE, "ZohoBookingsOneHandler :: deleteMember IN. :: zid - {0} ", new Object[]{clientScopeID});
        try {
            ZCApplication clientApp = getClientApplication(BOOKINGS_DEV_SCOPEID, clientScopeID);
            // An empty array sends no calls and returns true.
            for (String emailID : emailsTobeDeleted) {
                LOGGER.log(Level.SEVERE, "Email id to be deleted {0}", emailID);
                HashMap<String, Object> funParams = new HashMap();
                funParams.put("ACTION", "permanentDelete");
                funParams.put("EMAIL", emailID);
                Resultant result = callServiceAppFunction(clientScopeID, clientApp, "MANAGE_STAFF", funParams);
                if (result.isFailure()) {
                    DelugeUtil.printResultantLogger_Severe(result);
                    throw new ZohoOneException(ZohoOneException.ErrorCode.UNKNOWN_ERROR);
                }
                HashMap hash = (HashMap) result.getResult().getReturnValue();
                // A missing STATUS reads as "null", which parses as false and therefore counts as
                // a failed deletion.
                if (!Boolean.valueOf("" + hash.get("STATUS"))) {
                    String errorMsg = "" + hash.get("ERROR_MESSAGE");
                    LOGGER.log(Level.SEVERE, "ZohoBookingsOneHandler :: deleteStaffs :: ERROR_MESSAGE {0}", new Object[]{errorMsg});
                    throw new ZohoOneException(ZohoOneException.ErrorCode.UNSUPPORTED_OPERATION).setErrorMessage(errorMsg);
                }
            }
            // True means every email was deleted.
            return true;
        } catch (Exception ex) {
            LOGGER.log(Level.SEVERE, "ZohoBookingsOneHandler :: deleteStaffs :: Exception ", ex);
            if (ex instanceof ZohoOneException) {
                throw (ZohoOneException) ex;
            }
        }
        return false;
    }

    /**
     * Single-member deletion by zuid, routed through the zuid overload so the email is resolved
     * from the scope first.
     */
    @Override
    public boolean deleteMember(ZohoOneURI zohoOneURI, long clientScopeID, long zuidTobeDeleted, JSONObject params) throws ZohoOneException {
        return deleteStaffs(clientScopeID,Long.valueOf(zuidTobeDeleted));
    }

   /**
    * Creates the Bookings account for the first admin. Without an admin it returns 0. It creates a
    * service account under the production app, then sets up the business with SETUP_BUSINESS,
    * stores account details with a sanitized business name and creates the portal. If the admin
    * already had an account, that account is configured the same way and the call still ends with
    * an UNSUPPORTED_OPERATION asking for a merge.
    */
   @Override
    public long createAccount(ZohoOneURI zohoOneURI,ZohoOneAccount zAccount, List<ZohoOneAccountMember> admins, List<ZohoOneAccountMember> members, JSONObject params) throws ZohoOneException {
    LOGGER.log(Level.SEVERE, "ZohoBookingsOneHandler :: BookingAccount IN. Method:::createAccount ::: zAccount:::{0}--admins:::{1}--members:::{2}--params::{3}",new Object[]{zAccount,admins,members,params});
    try{
       // Only the first admin is used; further admins and all members are ignored here.
       if(admins == null || admins.isEmpty() || admins.get(0) == null){
            return 0l;
        }
        Long zuid = admins.get(0).getZuid();
        CreatorUser adminUser = CreatorIAMUtil.getUserByZuid(zuid);
        ZCService zcService = getBookingsServiceMetaObject();
        // The service account is keyed to the admin's primary email; the result is the new scope
        // id, null on failure, or -1 when the admin already has one.
        Long scopeID = createServiceAccount(adminUser.getPrimaryEmail(), zcService, BOOKINGS_DEV_SCOPEID, BOOKINGS_PRODUCTION_APPID);
        LOGGER.log(Level.SEVERE, "ZohoBookingsOneHandler :: createAccount :: ScopeID ==> {0} ",new Object[]{scopeID});
        // A null scope id means the account could not be created and is reported as
        // UNSUPPORTED_OPERATION.
        if(scopeID == null){
            throw new ZohoOneException(ZohoOneException.ErrorCode.UNSUPPORTED_OPERATION);
        }
        // -1 means the admin already has a Bookings account
        if(new Long(-1l).equals(scopeID)){
            // Setup errors for an existing account are logged and swallowed so the merge error
            // below is always thrown in this case.
            try{
                // The existing account's scope is taken from the current auth context, not from
                // the -1 result.
                scopeID = AuthUtil.getScopeId();
                ZCApplication clientApp = getClientApplication(BOOKINGS_DEV_SCOPEID, scopeID);
                Map<String, String> authparams = new HashMap();
                authparams.put("appLinkName", clientApp.getApplicationLinkName());
                String screenName = SpaceUtil.getScreenNameFromZid(scopeID);
                authparams.put("scopeName", screenName);
                authparams.put("action", "appaccess");
                authparams.put("permissions", "appaccess");
                AuthUtil.initPublicVariables(SecurityUtil.getCurrentRequest(), authparams);
                
                String companyName =zAccount.getDisplayName();
                JSONObject addressJson = (JSONObject) zAccount.getProperty("address");
                String websiteURL = (String) zAccount.getProperty("website_url");
                String language = (String) zAccount.getProperty("language");
                String mobile = (String) zAccount.getProperty("mobile");
                String phone = (String) zAccount.getProperty("phone");
                String fax = (String) zAccount.getProperty("fax");
                String timezone = (String) zAccount.getProperty("timezone");
                String industry_type = (String) zAccount.getProperty("industry_type");
                HashMap<String, Object> funParams = new HashMap();
                funParams.put("business_name", companyName);
                funParams.put("workspace_name", companyName);
                funParams.put("phone_number", phone);
                funParams.put("industry_type", industry_type);
                funParams.put("admin_name", adminUser.getDisplayName());
                funParams.put("timezone",timezone);
                LOGGER.log(Level.SEVERE, "ZohoBookingsOneHandler :: createAccount :: funParams{0} ", funParams);
                Resultant result = callServiceAppFunction(scopeID,clientApp, "SETUP_BUSINESS", funParams);
                if(result.isFailure()){
                    DelugeUtil.printResultantLogger_Severe(result);
                }
                String businessName = "Your Business Name";
                // The company name is used only if it is 2 to 50 characters, contains at least one
                // ASCII letter or digit, and otherwise uses only ASCII alphanumerics, space, - @ .
                // & ! * _ or the listed Unicode ranges. Example: "Acme Salon" passes; "A" (too
                // short) or "!!!" (no letter or digit) fall back to "Your Business Name".
                String regex ="^(?=.*[a-zA-Z0-9])([a-zA-Z0-9]|[- @.&!*_]|[\u00A0-\uD7FF\uF900-\uFDCF\uFDF0-\uFFEF]){2,50}$";
               if (companyName.matches(regex)) {
                   businessName = companyName;
               }
               ServiceLiveAction.updateBookingsAccountDetails(String.valueOf(scopeID), screenName, businessName, null, false, null);
            }catch(Exception e){
                LOGGER.log(Level.SEVERE, "ZohoBookingsOneHandler :: createAccount associate:: Exception ", e);
            }
            // Thrown after the existing account is set up, so callers get this error rather than a
            // scope id for the existing account.
            throw new ZohoOneException(ZohoOneException.ErrorCode.UNSUPPORTED_OPERATION).setErrorMessage("A Bookings account already exists. Please merge that account.");
        }
        // New-account path: the auth context is switched to the newly created scope before its app
        // functions run.
        ZCApplication clientApp = getClientApplication(BOOKINGS_DEV_SCOPEID, scopeID);
        Map<String, String> authparams = new HashMap();
        authparams.put("appLinkName", clientApp.getApplicationLinkName());
        String screenName = SpaceUtil.getScreenNameFromZid(scopeID);
        authparams.put("scopeName", screenName);
        authparams.put("action", "appaccess");
        authparams.put("permissions", "appaccess");
        AuthUtil.initPublicVariables(SecurityUtil.getCurrentRequest(), authparams);
       
       String companyName =zAccount.getDisplayName();
       JSONObject addressJson = (JSONObject) zAccount.getProperty("address");
       String websiteURL = (String) zAccount.getProperty("website_url");
       String language = (String) zAccount.getProperty("language");
       String mobile = (String) zAccount.getProperty("mobile");
       String phone = (String) zAccount.getProperty("phone");
       String fax = (String) zAccount.getProperty("fax");
       String timezone = (String) zAccount.getProperty("timezone");
       String industry_type = (String) zAccount.getProperty("industry_type");
       
       // The bean that creates the portal is looked up by the auth context's scope id, which the
       // initPublicVariables call above has just set for the new scope.
       ServiceCreatorBean clientSCBean=(ServiceCreatorBean)BeanUtil.lookup("ServiceCreatorBean", AuthUtil.getScopeId().toString());
       HashMap<String, Object> funParams = new HashMap();
       funParams.put("business_name", companyName);
       funParams.put("workspace_name", companyName);
       funParams.put("phone_number", phone);
       funParams.put("industry_type", industry_type);
       funParams.put("admin_name", adminUser.getDisplayName());
       funParams.put("timezone",timezone);
       LOGGER.log(Level.SEVERE, "ZohoBookingsOneHandler :: createAccount :: funParams{0} ", funParams);
       // A failed SETUP_BUSINESS is only logged; account details and portal creation still proceed
       // and the scope id is returned.
       Resultant result = callServiceAppFunction(scopeID,clientApp, "SETUP_BUSINESS", funParams);
       if(result.isFailure()){
           DelugeUtil.printResultantLogger_Severe(result);
       }
       String businessName = "Your Business Name";
       String regex ="^(?=.*[a-zA-Z0-9])([a-zA-Z0-9]|[- @.&!*_]|[\u00A0-\uD7FF\uF900-\uFDCF\uFDF0-\uFFEF]){2,50}$";
      if (companyName.matches(regex)) {
         businessName = companyName;
      }
      ServiceLiveAction.updateBookingsAccountDetails(String.valueOf(scopeID), screenName, businessName, null, false, null);
       // Portal creation is the last step, after business setup and account details are stored.
       clientSCBean.createPortal(); 
        return scopeID;
    }catch(Exception ex){
        LOGGER.log(Level.SEVERE, "ZohoBookingsOneHandler :: createAccount :: Exception ",ex);
        if(ex instanceof ZohoOneException){
            throw (ZohoOneException)ex;
        }
    }
    // Reached only after a non-ZohoOneException failure, so a 0 return means no account was
    // created.
    return 0;
    }

    /**
     * Updates a not-yet-confirmed staff record through MANAGE_STAFF with the full name, email,
     * role and optional department list. The role is found by matching member.getRoleId() against
     * the app's role map. STATUS gives the result; limit messages map to MORE_THAN_ALLOWED_MEMBERS
     * and the other-org message to CONFLICT_MEMBER.
     */
    @Override
    public boolean updatePendingMember(ZohoOneURI zohoOneURI,long clientScopeID, String firstName, String lastName, String emailId, ZohoOneAccountMember member, JSONObject params) throws ZohoOneException {
        LOGGER.log(Level.SEVERE, "ZohoBookingsOneHandler :: updatePendingMember  clientScopeID:::{0}--firstName:::{1,e}--lastName:::{2,e}--emailId::{3,e}--member:::{4,e}--params:::{5}", new Object[]{clientScopeID, firstName, lastName, emailId, member, params});
        try {
            ZCApplication clientApp = getClientApplication(BOOKINGS_DEV_SCOPEID, clientScopeID);
            HashMap<String, Object> funParams = new HashMap();
            // Example: "Ann" with "Lee" gives "Ann Lee"; with a null last name it gives "Ann". A
            // null first name yields the text "null".
            String fullName = firstName + (lastName != null? " " + lastName : "") ;
            funParams.put("ACTION", "update");
            funParams.put("IS_CONFIRMED_USER", false);
            funParams.put("NAME", fullName);
            funParams.put("EMAIL", emailId);
            funParams.put("ADDITIONAL_ATTRIBUTES", new HashMap());
            HashMap<String, Long> roles = getRolesEntity(clientScopeID, clientApp.getApplicationId());
            // findFirst().get() throws when no role has the member's role id, which the catch
            // turns into a false return.
            String roleName = roles.entrySet().stream()
                            .filter(each-> each.getValue().equals(member.getRoleId())).findFirst().get().getKey();
            funParams.put("ROLE", roleName);
            ArrayList<Long> assignedServicesList = new ArrayList<Long>();
            // SERVICE_LIST is sent only when departments are given; without it the call leaves out
            // any service list.
            if (member.getDepartments() != null) {
                for (int i = 0; i < member.getDepartments().length(); i++) {
                    JSONObject eachServices = member.getDepartments().getJSONObject(i);
                    Long serviceID = Long.valueOf(eachServices.get("department_id").toString());
                    assignedServicesList.add(serviceID);
                }
                funParams.put("SERVICE_LIST", assignedServicesList);
            }
            // The update is sent with IS_CONFIRMED_USER false, which distinguishes it from the
            // confirmed-member update in updateMembers.
            Resultant result = callServiceAppFunction(clientScopeID, clientApp, "MANAGE_STAFF", funParams);
            if(result.isFailure()){                                     
                DelugeUtil.printResultantLogger_Severe(result);
                LOGGER.log(Level.SEVERE, "ZohoBookingsOneHandler :: updateMembers:::{0}",ErrorUtil.generateErrorLogMessage(result.getExecException()));
                throw new ZohoOneException(ZohoOneException.ErrorCode.UNKNOWN_ERROR);
            }                                                                                                   
            HashMap hash = (HashMap)result.getResult().getReturnValue();
            LOGGER.log(Level.SEVERE, "ZohoBookingsOneHandler :: Result updating the member emailID:::{0,e}--resulthash{1,e}",  new Object[]{emailId,hash.toString()});
            // STATUS is parsed from its string form, so both Boolean true and "true" count as
            // success.
            if(Boolean.valueOf(""+hash.get("STATUS")).booleanValue()){
                return true;
            }else{
                String errorMsg=""+hash.get("ERROR_MESSAGE");
                // Both limit messages are treated as the same member-limit error; the texts must
                // match exactly.
                if(errorMsg.equals("User limit reached") || errorMsg.equals("Can't add more staff. Staff limit for the account reached.")){
                    throw new ZohoOneException(ZohoOneException.ErrorCode.MORE_THAN_ALLOWED_MEMBERS);
                }else if(errorMsg.equals("User already in another org")){
                    throw new ZohoOneException(ZohoOneException.ErrorCode.CONFLICT_MEMBER);
                }
                return false;
            }
        } catch (Exception ex) {
            LOGGER.log(Level.SEVERE, "ZohoBookingsOneHandler :: updatePendingMember :: Exception ", ex);
            if (ex instanceof ZohoOneException) {
                throw (ZohoOneException) ex;
            }
        }
        return false;
    }
    
    /**
     * Updates confirmed members one at a time. Each member's name comes from IAM, the email comes
     * from the scope, and the role is matched by id, defaulting to Staff. The update is sent
     * through MANAGE_STAFF, after which a still-pending invitation for that email is confirmed. It
     * returns false at the first member whose STATUS is false, leaving later members untouched,
     * and true when all succeed.
     */
    @Override
    public boolean updateMembers(ZohoOneURI zohoOneURI,long clientScopeID, List<ZohoOneAccountMember> members, JSONObject params) throws ZohoOneException {
        try {
            LOGGER.log(Level.SEVERE, "ZohoBookingsOneHandler :: updatePendingMember  clientScopeID:::{0}--members:::{1,e}--arg:::{2,e}",new Object[]{clientScopeID,members, params});
            for (ZohoOneAccountMember eachmember : members) {
                // The IAM lookup gives the display name sent as NAME; a zuid without an IAM user
                // throws and the method returns false.
                CreatorUser user = CreatorIAMUtil.getIAMUserObject(eachmember.getZuid());
                ZCApplication clientApp = getClientApplication(BOOKINGS_DEV_SCOPEID, clientScopeID);
                String userEmail = getEmailFromMyUsersOrIamByZuid(clientScopeID,eachmember.getZuid());
                HashMap<String, Object> funParams = new HashMap();
                funParams.put("ACTION", "update");
                funParams.put("IS_CONFIRMED_USER", true);
                funParams.put("NAME", user.getFullName());
                funParams.put("EMAIL", userEmail);
                funParams.put("ADDITIONAL_ATTRIBUTES", new HashMap());
                // Staff is the fallback role when the member's role id matches none of the app's
                // profiles.
                String roleName = Roles.STAFF.linkName;
                HashMap<String,Long> roles = getRolesEntity(clientScopeID,clientApp.getApplicationId());
                // Roles are matched by profile id value; with several profiles sharing an id,
                // HashMap order decides which name is used.
                Optional<Map.Entry<String,Long>> roleObj = roles.entrySet().stream()
                                .filter(each-> each.getValue().equals(eachmember.getRoleId())).findFirst();
                if(roleObj.isPresent()){
                roleName = roleObj.get().getKey();
                }
                funParams.put("ROLE", roleName);
                ArrayList<Long> assignedServicesList = new ArrayList<Long>();
                if (eachmember.getDepartments() != null) {
                    for (int i = 0; i < eachmember.getDepartments().length(); i++) {
                        JSONObject eachServices = eachmember.getDepartments().getJSONObject(i);
                        Long serviceID = Long.valueOf(eachServices.get("department_id").toString());
                        assignedServicesList.add(serviceID);
                    }
                    funParams.put("SERVICE_LIST", assignedServicesList);
                }
                Resultant result = callServiceAppFunction(clientScopeID, clientApp, "MANAGE_STAFF", funParams);
                if(result.isFailure()){                                     
                    DelugeUtil.printResultantLogger_Severe(result);
                    throw new ZohoOneException(ZohoOneException.ErrorCode.UNSUPPORTED_OPERATION);
                } 
                // Invitation confirmation runs after the staff update has executed but before its
                // STATUS is checked, so it runs even when the update reports failure.
                try {
                    if (isInvitedMember(null, clientScopeID, userEmail)) {
                        confirmInvitation(zohoOneURI, clientScopeID, eachmember.getZuid(), userEmail, null);
                    }
                } catch (Exception ex) {
                    LOGGER.log(Level.SEVERE, "ZohoBookingsOneHandler :: updateMembers error while Confirming the user {0,e} clientscope {1}", new Object[]{userEmail, clientScopeID});
                    LOGGER.log(Level.SEVERE, "", ex);
                    if (ex instanceof ZohoOneException) {
                        throw (ZohoOneException) ex;
                    }
                }
                // The status is read only now, after any invitation confirmation.
                HashMap resultHash = (HashMap)result.getResult().getReturnValue();
                LOGGER.log(Level.SEVERE, "ZohoBookingsOneHandler ::  updating the member emailID:::{0,e}--resulthash{1,e}",  new Object[]{userEmail,resultHash});
                if(Boolean.valueOf(""+resultHash.get("STATUS")).booleanValue()){
                    continue;
                }else{
                    if(resultHash.containsKey("ERROR_MESSAGE")){
                        String errorMsg=""+resultHash.get("ERROR_MESSAGE");
                        LOGGER.log(Level.SEVERE, "ZohoBookingsOneHandler Status - false :: ERROR_MESSAGE - "+errorMsg,"");
                        // Only member-limit messages raise a specific code; every other error
                        // message or a missing one returns false.
                        if(errorMsg.equals("User limit reached") || errorMsg.equals("Can't add more staff. Staff limit for the account reached.")){
                            throw new ZohoOneException(ZohoOneException.ErrorCode.MORE_THAN_ALLOWED_MEMBERS);
                        }else{
                            return false;
                        }
                    }else{
                        return false;
                    }
                    }
                }
            // True only when every member's update returned STATUS true; an empty list also
            // returns true.
            return true;
        } catch (Exception ex) {
            LOGGER.log(Level.SEVERE, "ZohoBookingsOneHandler :: Error While upading the member",ex);
            if(ex instanceof ZohoOneException){
                throw (ZohoOneException)ex;
            }
        }
        return false;
       
    }

    /**
     * Reports whether the zuid's email has the "Admin" role in the app, judged by the first user
     * returned by GET_USERS_INFO. An empty result gives false, while a failed execution raises
     * UNSUPPORTED_OPERATION.
     */
    @Override
    public boolean isServiceAdmin(long clientScopeID, long zuid) throws ZohoOneException{
      LOGGER.log(Level.SEVERE,"ZohoBookingsOneHandler :: confirmInvitation IN. clientScopeID - {0}--inviteeZUID:::{1}",new Object[]{clientScopeID,zuid});
      try {
            ZCApplication clientApp = getClientApplication(BOOKINGS_DEV_SCOPEID, clientScopeID);
            HashMap<String, Object> funParams = new HashMap();
            // EMAIL_IDS is a single email string here, not a collection as in the other
            // GET_USERS_INFO calls.
            funParams.put("EMAIL_IDS",  getEmailFromMyUsersOrIamByZuid(clientScopeID, zuid));
            Resultant resultant = callServiceAppFunction(clientScopeID, clientApp, "GET_USERS_INFO", funParams);
            if (resultant.isFailure()) {
                DelugeUtil.printResultantLogger_Severe(resultant);
                throw new ZohoOneException(ZohoOneException.ErrorCode.UNSUPPORTED_OPERATION);
            }
            ArrayList<String> result = (ArrayList) resultant.getResult().getReturnValue();
            // The loop returns on its first element; the role check is exact and case-sensitive,
            // unlike the ignore-case checks used for iam_sorg_role.
            for(String each:result){
                JSONObject toret = new JSONObject(each);
                String roleName = toret.get("role").toString();
                return Roles.ADMIN.linkName.equals(roleName);
            }
        } catch (Exception ex) {
            LOGGER.log(Level.SEVERE, "ZohoBookingsOneHandler :: isServiceAdmin :: Exception ",ex);
            if(ex instanceof ZohoOneException){
                throw (ZohoOneException)ex;
            }
        }
      return false;
    }
    
    
    /**
     * Applies a batch of subscription changes. A "change_owner" entry, the first whose action
     * contains that text, runs before all others. The loop then disables members listed by zuid
     * under "disable_member" and invitations listed by email under "disable_invitation". A null
     * array returns false. Individual status-change results are not checked, so true means the
     * batch was processed, not that every change succeeded.
     */
    @Override
    public boolean handleSubscriptionChange(ZohoOneURI zohoOneURI,long clientScopeID, JSONArray changeArray, JSONObject params) throws ZohoOneException {
        LOGGER.log(Level.SEVERE,"ZohoBookingsOneHandler :: handleSubscriptionChange IN. zid - {0} changeArray {1} params{2}",new Object[]{clientScopeID,changeArray,params});
       try{
            if(changeArray==null){
                return false;
            }
           int changeArrayIndex=0;
            JSONObject changeArrayObj=null;
            String action=null;

            // contains() matches any action holding "change_owner" as a substring, and only the
            // first such entry is used; its "owner_zuid" must be present or the lookup throws.
            Optional<JSONObject> result=IntStream.range(0, changeArray.length()).mapToObj(changeArray::getJSONObject).filter(obj->(obj.has("action") && obj.getString("action").contains("change_owner"))).findFirst();
            if(result.isPresent()){
                   JSONObject changeOwnerData=result.get();
                   ZohoOneAccountMember newOwner = new ZohoOneAccountMember(new JSONObject());
                   newOwner.setZuid(Long.valueOf(changeOwnerData.get("owner_zuid").toString()));
                   boolean stwstus=this.changeOwner(zohoOneURI,clientScopeID,newOwner,null);
            }
          // Each entry is handled in array order; a non-object entry or one without "action" gives
          // a null action, which makes the string switch throw, so the method returns false after
          // the earlier entries were already applied.
          while(changeArrayIndex < changeArray.length()){
              changeArrayObj=changeArray.optJSONObject(changeArrayIndex);
              action=(changeArrayObj!=null && changeArrayObj.has("action"))?String.valueOf(changeArrayObj.get("action")):null;
              JSONArray zuids=null;
              int membersIndex=0;
              // Unknown actions are ignored and the loop moves on.
              switch (action) {
                  case "disable_member":
                      zuids=(changeArrayObj!=null && changeArrayObj.has("members"))?changeArrayObj.getJSONArray("members"):null;
                      LOGGER.log(Level.SEVERE, "ZohoBookingsOneHandler :: handleSubscriptionChange :: disable_member :: zuids - ",zuids);
                             if(zuids!=null){
                              membersIndex=0;
                              while(membersIndex < zuids.length()){
                                  Long zuid= zuids.getLong(membersIndex);
                                  String email = this.getEmailFromMyUsersOrIamByZuid(clientScopeID,zuid);
                                  // The status result is not inspected; a ZohoOneException from
                                  // the limit or conflict mapping still aborts the whole batch.
                                  boolean changeStsaus=changeStaffStatus(clientScopeID, email, false,false);
                                  membersIndex++;
                              }
                          }
                          break;
                  case "change_owner":
                      // owner change is handled before this loop
                      break;
                  // Invitation entries carry emails, not zuids, so each element is turned into a
                  // string and passed directly.
                  case "disable_invitation":
                      JSONArray emailids=(changeArrayObj!=null && changeArrayObj.has("members"))?changeArrayObj.getJSONArray("members"):null;
                      LOGGER.log(Level.SEVERE, "ZohoBookingsOneHandler :: handleSubscriptionChange :: disable_invitation :: emailids - {0,e}",emailids);
                      if(emailids!=null){
                              for(membersIndex=0;membersIndex < emailids.length(); membersIndex++){
                                  String email = String.valueOf(emailids.get(membersIndex));
                                  changeStaffStatus(clientScopeID, email, false,false);
                              }
                          }
                          break;
              }
              changeArrayIndex++;
          }
          // True is returned once every entry has been visited, whatever the individual status
          // calls returned.
          return true;
       }catch(Exception ex){
           LOGGER.log(Level.SEVERE, "ZohoBookingsOneHandler :: handleSubscriptionChange :: Exception - ",ex);
           if(ex instanceof ZohoOneException){
             throw (ZohoOneException)ex;
           }
       }
       return false;
    }

    /**
     * Handles migration notifications. "migration.fetchPendingUsers" returns pending staff
     * details. "migration.confirmInvitation" and "migration.deleteInvitation" process a list and
     * report output true only when none failed, together with the failed emails. A null or unknown
     * action returns an empty object; ZohoOneException passes through and other errors become
     * UNKNOWN_ERROR.
     */
    public JSONObject handleNotification(ZohoOneURI zohoOneURI,long clientScopeID, String action, JSONObject message) throws ZohoOneException {
       LOGGER.log(Level.SEVERE,"ZohoBookingsOneHandler :: handleNotification IN. clientScopeID - {0}, action -{1}, params -{2} ",new Object[]{clientScopeID,action,message});
        try {
            JSONObject toRet = new JSONObject();
            ZCApplication clientApp = getClientApplication(BOOKINGS_DEV_SCOPEID, clientScopeID);
            // Checking action for null avoids the NullPointerException a string switch would throw
            // on null.
            if (action != null) {
                switch (action) {
                    case "migration.fetchPendingUsers":
                          ArrayList<String> mailids = getPendingUsersMailds(clientScopeID);
                          LOGGER.log(Level.SEVERE, "ZohoBookingsOneHandler :: PENDING_USERS {0,e}",mailids);
                          ArrayList<Object> result_labels = new ArrayList<>();
                          HashMap<String, Object> funParams_labels = new HashMap();
                          funParams_labels.put("EMAIL_IDS", mailids);
                          Resultant resultant_labels = callServiceAppFunction(clientScopeID, clientApp, "PENDING_USERS", funParams_labels);
                          if (resultant_labels.isFailure()) {
                              DelugeUtil.printResultantLogger_Severe(resultant_labels);
                              throw new ZohoOneException(ZohoOneException.ErrorCode.UNKNOWN_ERROR);
                          }
                          result_labels = (ArrayList) resultant_labels.getResult().getReturnValue();
                          LOGGER.log(Level.SEVERE, "ZohoBookingsOneHandler :: PENDING_USERS result {0}",new Object[]{result_labels.toString()});
                          JSONArray pendingUsersArray = new JSONArray(result_labels.toString());
                          toRet.put("pending_users", pendingUsersArray);
                    break;
                    
                    case "migration.confirmInvitation" :
                         // getJSONArray throws when "invitations" is absent, so the call ends with
                         // UNKNOWN_ERROR instead of an empty result.
                         JSONArray inivitationList = message.getJSONArray("invitations");
                         JSONArray failedUser = new JSONArray();
                         if (inivitationList != null) {
                             for (int i = 0; i < inivitationList.length(); i++) {
                                 JSONObject each = inivitationList.getJSONObject(i);
                                 Long zuid = each.getLong("zuid");
                                 String emailId = each.get("emailId").toString();
                                 // A false return adds the email to the failed list; a thrown
                                 // ZohoOneException, such as a conflict, stops the loop and
                                 // propagates.
                                 boolean status = confirmInvitation(zohoOneURI,clientScopeID,zuid,emailId,null);
                                 if(status == false) {
                                     failedUser.put(emailId);
                                 }
                             }
                         }
                         // Example: confirming three invitations where one returns false gives
                         // output false and failed_users holding that one email.
                         toRet.put("output", failedUser.length()==0);
                         toRet.put("failed_users",failedUser);
                    break;
                    
                    case "migration.deleteInvitation" :
                         // Emails are read from "emailIds"; a missing key throws and results in
                         // UNKNOWN_ERROR.
                         JSONArray usersList = message.getJSONArray("emailIds");
                         JSONArray failedUser_deleteinvite = new JSONArray();
                         if (usersList != null) {
                             for (int i = 0; i < usersList.length(); i++) {
                                 String eachMailiD = usersList.get(i).toString();
                                 boolean status =deleteInvitation(zohoOneURI,clientScopeID,eachMailiD,null);
                                 if(status == false) {
                                     failedUser_deleteinvite.put(eachMailiD);
                                 }
                             }
                          }
                          toRet.put("output", failedUser_deleteinvite.length()==0);
                          toRet.put("failed_users",failedUser_deleteinvite);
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
            throw new ZohoOneException(ZohoOneException.ErrorCode.UNKNOWN_ERROR);
        }

    }

    /**
     * Pushes the account's display name, phone and timezone to SETUP_BUSINESS with isUpdateAccount
     * set, after switching the auth context to this scope. A failed execution is only logged and
     * still returns true.
     */
    @Override
    public boolean updateAccount(ZohoOneURI zohoOneURI,long zid, ZohoOneAccount zAccount, JSONObject params) throws ZohoOneException {
     LOGGER.log(Level.SEVERE, "ZohoBookingsOneHandler :: BookingAccount IN. Method:::updateAccount ::: zAccount:::{0}--zid:::{1}--params:::{2}",new Object[]{zAccount,zid,params});
     try{
         LOGGER.log(Level.SEVERE, "ZohoBookingsOneHandler :: updateAccount :: ScopeID ",new Object[]{zid});
         ZCApplication clientApp = getClientApplication(BOOKINGS_DEV_SCOPEID, zid);
         Map<String, String> authparams = new HashMap();
         authparams.put("appLinkName", clientApp.getApplicationLinkName());
         String screenName = SpaceUtil.getScreenNameFromZid(zid);
         authparams.put("scopeName", screenName);
         authparams.put("action", "appaccess");
         authparams.put("permissions", "appaccess");
         AuthUtil.initPublicVariables(SecurityUtil.getCurrentRequest(), authparams);

         String companyName =zAccount.getDisplayName();
         JSONObject addressJson = (JSONObject) zAccount.getProperty("address");
         String websiteURL = (String) zAccount.getProperty("website_url");
         String language = (String) zAccount.getProperty("language");
         String mobile = (String) zAccount.getProperty("mobile");
         String phone = (String) zAccount.getProperty("phone");
         String fax = (String) zAccount.getProperty("fax");
         String timezone = (String) zAccount.getProperty("timezone");
         HashMap<String, Object> funParams = new HashMap();
         funParams.put("business_name", companyName);
         funParams.put("workspace_name", companyName);
         funParams.put("phone_number", phone);
         funParams.put("timezone",timezone);
         // The isUpdateAccount flag is what lets the service function tell this update apart from
         // the initial setup in createAccount, which sends no such key.
         funParams.put("isUpdateAccount", true);
         LOGGER.log(Level.SEVERE, "ZohoBookingsOneHandler :: updateAccount :: funParams{0} ", funParams);
         Resultant result = callServiceAppFunction(zid,clientApp, "SETUP_BUSINESS", funParams);
         if(result.isFailure()){
             DelugeUtil.printResultantLogger_Severe(result);
         }
       // True means the call was issued, not that the service applied it.
       return true;
    }catch(Exception ex){
        LOGGER.log(Level.SEVERE, "ZohoBookingsOneHandler :: createAccount :: Exception ",ex);
        if(ex instanceof ZohoOneException){
            throw (ZohoOneException)ex;
        }
    }
    return false;
    }
    
    /**
     * Moves ownership of the scope to newOwner. It checks the IAM account, optionally checks the
     * user's staff state, reactivates an inactive staff record, and switches the auth context. It
     * then transfers ownership through the service bean and finally updates the new owner's staff
     * record to the Admin role. ServiceCreatorException USER_ALREDY_IN_OTHERORG becomes
     * CONFLICT_MEMBER and other non-ZohoOneException errors become UNKNOWN_ERROR.
     */
    public boolean changeOwner(ZohoOneURI zohoOneURI, long zid, ZohoOneAccountMember newOwner, JSONObject params) throws ZohoOneException {
        try{
            LOGGER.log(Level.SEVERE, "clientScopeId - {0}, newOwnerZuid - {1}", new String[]{String.valueOf(zid),String.valueOf(newOwner.getZuid())});
            CreatorUser newAdminUser = CreatorIAMUtil.getUserByZuid(newOwner.getZuid());
            // A zuid without an IAM account is rejected before any scope data is read.
            if(newAdminUser == null) {
                throw new ZohoOneException(ZohoOneException.ErrorCode.UNSUPPORTED_OPERATION).setErrorMessage("The candidate does not have an acoount in zoho");
            }
            ZohoCreatorBean zohoCreatorBean = (ZohoCreatorBean) BeanUtil.lookup("ZohoCreatorBeanST", String.valueOf(zid));
            String newAdminEmailId = getEmailFromMyUsersOrIamByZuid(zid, newOwner.getZuid());
            ZCApplication clientZcApp = getClientApplication(BOOKINGS_DEV_SCOPEID, zid);
            // The user id may be null when the zuid is not a user of this scope, so the user
            // entity is fetched only when an id exists.
            Optional<Long> newAdminUserId = Optional.ofNullable(zohoCreatorBean.getUserIdFromZuid(newOwner.getZuid()));
            LOGGER.log(Level.SEVERE, "newAdminUserId - {0}, isUserActive - {1}, Zuid - {2}", new Object[]{newAdminUserId,zohoCreatorBean.isUserActive(newOwner.getZuid()),newOwner.getZuid()});
            MyUsers user = null;
            if (newAdminUserId.isPresent()) {
                user = zohoCreatorBean.getMyUserEntity(newAdminUserId.get());
            }
            // Staff-state checks run only when zohoOneURI is null and the plan's user limit is not
            // 1. Example: with a limit of 5, a deleted, missing, inactive or invited user is
            // rejected; with a limit of 1 the checks are skipped.
            if(zohoOneURI== null){
               Long maxUserLimit = UpdatePlanImpl.getInstance(String.valueOf(zid)).getMaxLimit(Limit.USERS);
               if(maxUserLimit!=1l){
                    if (user == null || user.getStatus().equals("Deleted")) {
                        throw new ZohoOneException(ZohoOneException.ErrorCode.UNSUPPORTED_OPERATION).setErrorMessage("User is not presents in Bookings");
                    } else if (user.getStatus().equals("InActive")) {
                        throw new ZohoOneException(ZohoOneException.ErrorCode.UNSUPPORTED_OPERATION).setErrorMessage("User is inactive in Bookings");
                    }else if(user.getConfirmationStatus().equals("INVITED")){
                        throw new ZohoOneException(ZohoOneException.ErrorCode.UNSUPPORTED_OPERATION).setErrorMessage("User is Invited in Bookings");
                    }
               }
            }
            // An inactive user is reactivated first, with the owner-change flag set, so the
            // ownership transfer below acts on an active staff record.
            if (user != null && user.getStatus().equals("InActive")) {
                LOGGER.log(Level.SEVERE, "ZohoBookingsOneHandler :: changeOwner :: changeStaffStatus - ZUID : {0}", new Object[]{newAdminUser.getZuid()});
                changeStaffStatus(zid, newAdminEmailId, true,true);
            }
            
            Map<String, String> authparams = new HashMap();
            authparams.put("appLinkName", clientZcApp.getApplicationLinkName());
            String screenName = SpaceUtil.getScreenNameFromZid(zid);
            authparams.put("scopeName", screenName);
            authparams.put("action", "appaccess");
            authparams.put("permissions", "appaccess");
            // The auth context must point at this scope's app before the service bean performs the
            // ownership change.
            AuthUtil.initPublicVariables(SecurityUtil.getCurrentRequest(), authparams);
             ServiceCreatorBean clientSCBean=(ServiceCreatorBean)BeanUtil.lookup("ServiceCreatorBean", Long.toString(zid));
             // Ownership moves to the new owner's zuid within the client app; this must succeed
             // before the staff record is promoted.
             clientSCBean.changeOwner(BOOKINGS_DEV_SCOPEID, newAdminUser.getZuid(), clientZcApp.getApplicationLinkName());
             // The final result is whether the staff record update to Admin reported STATUS true;
             // a false here follows an ownership change that has already completed.
             return updateMemberInDataTables(newAdminEmailId,zid, Roles.ADMIN.linkName, newOwner);
        }catch(Exception e){
            LOGGER.log(Level.SEVERE, "ZohoBookingsOneHandler :: Error changing service owner", e);
            // Only this service error code is turned into CONFLICT_MEMBER; other
            // ServiceCreatorException codes fall through to UNKNOWN_ERROR.
            if(e instanceof ServiceCreatorException){
               if(((ServiceCreatorException)e).getErrorCode().equals(ServiceCreatorException.ErrorCode.USER_ALREDY_IN_OTHERORG)){
                   throw new ZohoOneException(ZohoOneException.ErrorCode.CONFLICT_MEMBER);
               }
            }
            if(e instanceof ZohoOneException){
               throw (ZohoOneException)e;
            }else{
                throw new ZohoOneException(ZohoOneException.ErrorCode.UNKNOWN_ERROR);
            }
        }
        
    }
    
   
    /**
     * Looks up the zuid's email in the scope's user data first and falls back to the IAM primary
     * email when that is null or empty. Any failure, including a zuid with no IAM user, is logged
     * and gives "", so callers receive an empty email rather than an exception.
     */
    public String getEmailFromMyUsersOrIamByZuid(Long clientScopeID,Long zuid){
       try{
            ZohoCreatorBean zohoCreatorBean=(ZohoCreatorBean)BeanUtil.lookup("ZohoCreatorBeanST", String.valueOf(clientScopeID));
            String email=zohoCreatorBean.getEmailFromZuid(zuid);
            // The IAM fallback covers zuids that have no email in the scope's own user records.
            if(email==null || email.isEmpty()){
               email=CreatorIAMUtil.getUserByZuid(zuid).getPrimaryEmail();
            }
            return email;
        }catch(Exception e){
           LOGGER.log(Level.SEVERE, "ZohoBookingsOneHandler :: Error While getEmailFromMyUsersOrIamByZuid", e);
        }
        // Callers pass this "" on as an email, so a failed lookup shows up later as a service call
        // for an empty email.
        return "";
    }
    
    /**
     * Sends a confirmed-member update to MANAGE_STAFF with the given role and the owner-change
     * flag. It sends the owner's departments when given and otherwise asks the service to keep the
     * existing list. It returns whether STATUS is true, and a failed execution raises
     * UNSUPPORTED_OPERATION.
     */
    public boolean updateMemberInDataTables(String email,Long clientScopeID,String profileName,ZohoOneAccountMember newOwner) throws ZohoOneException{
        try{
           LOGGER.log(Level.SEVERE, "Updating member in DataTables, email- {0}, clientScopeID - {1}, profileName - {2}, newOwnerZuid - {3}", new String[]{email, clientScopeID.toString(), profileName, String.valueOf(newOwner.getZuid())});
           // The display name sent to the service comes from IAM by email, so the email must
           // belong to an IAM user or the call fails and returns false.
           CreatorUser user = CreatorIAMUtil.getIAMUserObject(email);
           ZCApplication clientApp = getClientApplication(BOOKINGS_DEV_SCOPEID, clientScopeID);
           HashMap<String, Object> funParams = new HashMap();
           funParams.put("ACTION", "update");
           funParams.put("IS_CONFIRMED_USER", true);
           funParams.put("NAME", user.getFullName());
           funParams.put("EMAIL", email);
           funParams.put("ADDITIONAL_ATTRIBUTES", new HashMap());
           // The owner-change flag matches the one sent by changeStaffStatus during reactivation,
           // so the service can treat both calls as one owner change.
           funParams.put("IS_FROM_CHANGEOWNER", true);
           funParams.put("ROLE", profileName);
           // When newOwner is null neither SERVICE_LIST nor UPDATE_EXISTING_SERVICE_LIST is sent.
           if(newOwner != null ){
                ArrayList<Long> assignedServicesList = new ArrayList<Long>();
                if (newOwner.getDepartments() != null) {
                    for (int i = 0; i < newOwner.getDepartments().length(); i++) {
                        JSONObject eachServices = newOwner.getDepartments().getJSONObject(i);
                        Long serviceID = Long.valueOf(eachServices.get("department_id").toString());
                        assignedServicesList.add(serviceID);
                    }
                    funParams.put("SERVICE_LIST", assignedServicesList);
                } else {
                    funParams.put("UPDATE_EXISTING_SERVICE_LIST", true);
                }
           }
           Resultant result = callServiceAppFunction(clientScopeID, clientApp, "MANAGE_STAFF", funParams);
           if(result.isFailure()){                                     
               DelugeUtil.printResultantLogger_Severe(result);
               throw new ZohoOneException(ZohoOneException.ErrorCode.UNSUPPORTED_OPERATION);
           } 
            HashMap resultHash = (HashMap)result.getResult().getReturnValue();
            LOGGER.log(Level.SEVERE, "ZohoBookingsOneHandler ::  updating the member emailID:::{0,e}--resulthash{1,e}",  new Object[]{email,resultHash});
            // A missing STATUS or any value other than true in string form gives false.
            if(Boolean.valueOf(""+resultHash.get("STATUS")).booleanValue()){
                return true;
            }
            return false;
       }catch(Exception ex){
           LOGGER.log(Level.SEVERE, "ZohoBookingsOneHandler :: Error While upading the member",ex);
            if(ex instanceof ZohoOneException){
                throw (ZohoOneException)ex;
            }
       }
       return false;
    }

    /**
     * Identifies the org type this handler serves, as the BOOKINGS constant from
     * AccountsConstants.
     */
    @Override
    public AccountsConstants.OrgType getOrgType() throws ZohoOneException {
        return AccountsConstants.OrgType.BOOKINGS;
    }

}
