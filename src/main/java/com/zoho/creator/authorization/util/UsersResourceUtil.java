/*
 * Serves the users REST resource for the current account space. It reads, lists, counts, creates,
 * imports, updates and deletes rows of the MyUsers table, and ties users to applications through
 * MyAppUsers, User_Permissions, staging permissions and developer records. Each entry point
 * resolves the space id and checks what applies to it: the plan's user limit, primary email,
 * domain restriction and whether an app is in PTP. It then writes through the persistence layer
 * and reports per-entry problems by adding ICRESTErrorObject codes such as 816, 819 and 563 to the
 * URI's representation. Hard stops surface as ICRESTException with custom codes 801, 802, 563 or
 * 1006, or as the general error from ICRESTCustomException. Activation side effects run in their
 * own required transaction, and on-premise installs also get default workspaces and invitation
 * mails.
 */
package com.zoho.creator.authorization.util;

import com.adventnet.appcreator.bean.ZohoCreatorBean;
import com.adventnet.appcreator.sharing.SharedApplicationsApi;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.AppScriptUtil;
import com.adventnet.appcreator.util.BusinessUtil;
import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.appcreator.util.ProfileConstants;
import com.adventnet.appcreator.util.SendMailUtil;
import com.adventnet.appcreator.util.ShareUtil;
import com.adventnet.appcreator.util.SpaceUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.QueryConstructionException;
import com.adventnet.ds.query.Range;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.ds.query.Table;
import com.adventnet.ds.query.UpdateQuery;
import com.adventnet.ds.query.UpdateQueryImpl;
import com.adventnet.iam.IAMProxy;
import com.adventnet.iam.security.SecurityUtil;
import com.adventnet.mfw.bean.BeanUtil;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Persistence;
import com.adventnet.persistence.ReadOnlyPersistence;
import com.adventnet.persistence.Row;
import com.adventnet.persistence.WritableDataObject;
import com.adventnet.zoho.zohoone.ZohoOneCreatorUtil;
import com.google.common.base.Preconditions;
import com.zoho.accounts.AccountsConstants;
import com.zoho.accounts.PhotoUtil;
import com.zoho.commons.bean.MangoBean;
import com.zoho.commons.db.rdbms.ZCDataSet;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.commons.db.rdbms.enums.TransactionType;
import com.zoho.commons.exception.sql.ZCLSQLException;
import com.zoho.commons.function.LuckyLambdas;
import com.zoho.creator.authorization.user.CreatorUser;
import com.zoho.creator.authz.exception.UserException;
import com.zoho.creator.authz.functionbean.SharedWorkspacesFnBean;
import com.zoho.creator.authz.internal.helper.ScreenNameGeneratorImpl;
import com.zoho.creator.authz.internal.helper.UserHelperImpl;
import com.zoho.creator.authz.internal.integrator.iam.constants.AccountsEnum;
import com.zoho.creator.authz.user.User;
import com.zoho.creator.cassandra.registryaccess.PageParams;
import com.zoho.creator.cassandra.registryaccess.RegistryAccessApiImpl;
import com.zoho.creator.cassandra.registryaccess.RegistryPage;
import com.zoho.creator.cassandra.registryaccess.UserAccess;
import com.zoho.creator.cda.CreatorDataAccess;
import com.zoho.creator.cpa.assist.AccessToken;
import com.zoho.creator.devzone.util.DevZoneWorkspaceUtil;
import com.zoho.creator.edit.util.EnvironmentUtil;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.entitymodel.appcreator.WebApplication;
import com.zoho.creator.environment.metaobject.AppEnvironmentsMeta;
import com.zoho.creator.environment.metaobject.Environment;
import com.zoho.creator.environment.metaobject.EnvironmentsMeta;
import com.zoho.creator.framework.ICRESTCustomException;
import com.zoho.creator.framework.handlers.orgs.UsersResource;
import com.zoho.creator.iengine.dto.directory.AppAccountBean;
import com.zoho.creator.iengine.dto.directory.AppAccountMemberBean;
import com.zoho.creator.iengine.dto.directory.DepartmentBean;
import com.zoho.creator.iengine.dto.directory.ImportUserBean;
import com.zoho.creator.iengine.dto.directory.InvitationBean;
import com.zoho.creator.iengine.dto.directory.UserBean;
import com.zoho.creator.iengine.integrator.directory.AllUserIntegrator;
import com.zoho.creator.iengine.integrator.directory.AppAccountMemberIntegrator;
import com.zoho.creator.iengine.integrator.directory.ImportUserIntegrator;
import com.zoho.creator.iengine.integrator.directory.InvitationIntegrator;
import com.zoho.creator.iengine.integrator.directory.UserIntegrator;
import com.zoho.creator.ipaas.creatorutil.ConnectionAuthDeletionTaskUtil;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.PublicUserMetaManagerBean;
import com.zoho.creator.metaobject.PublicUserMetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCAccount;
import com.zoho.creator.metaobject.ZCAppResource;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.authorization.OrgConstants;
import com.zoho.creator.metaobject.authorization.OrgUtil;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;
import com.zoho.creator.packages.v2.util.PackageUtil;
import com.zoho.creator.pricing.Limit;
import com.zoho.creator.pricing.wrapper.ZCPlanMeta;
import com.zoho.creator.tempuserdetails.TempUserDetailsUtil;
import com.zoho.iam.rest.ICRESTUri;
import com.zoho.iam.rest.exception.ICRESTErrorCode;
import com.zoho.iam.rest.exception.ICRESTException;
import com.zoho.iam.rest.representation.DefaultResourceObject;
import com.zoho.iam.rest.representation.ICRESTErrorObject;
import com.zoho.iam.rest.representation.ResourceObject;
import com.zoho.iam.rest.representation.WriteResourceObject;
import com.zoho.zohoone.ZohoOneAPIUtil;
import com.zoho.zohoone.vo.ZohoOneOrg;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.ResourceBundle;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Every member is static and the only field is the logger. Per-request context comes from
 * SecurityUtil.getCurrentRequest() and AppScriptUtil.currentOrg, so most methods need an active
 * request and org.
 */
public class UsersResourceUtil 
{
    /**
     * The logger is created under the UsersResource class name, so these records follow that
     * handler's logger configuration and not one for UsersResourceUtil.
     */
    private static final Logger LOGGER= Logger.getLogger(UsersResource.class.getName());
    /**
     * Builds the JSON for one user from its MyUsers row. The row supplies name, email, status,
     * role and confirmation state, and the method then adds an entry for each production app the
     * user belongs to, with profile, role, developer flag and per-stage access. It returns null
     * when no row matches, and any exception is logged and turned into the general REST error.
     */
    public static ResourceObject fetchSingleUser(ICRESTUri restURI,String userId) throws ICRESTException
    {
        try 
        {
           // Parsing here makes a non-numeric id fail early with NumberFormatException, which the
           // outer catch turns into the general error. The string form is still used for the
           // criteria and JSON below.
           Long userIdLong=Long.valueOf(userId);
            
            SelectQuery myUsersSelectQuery=new SelectQueryImpl(Table.getTable("MyUsers"));
            myUsersSelectQuery.addSelectColumn(Column.getColumn("MyUsers","*"));
            Criteria userIdCriteria=ZCCriteria.get(Column.getColumn("MyUsers","USER_ID"),userId,0);
            
            userIdCriteria=userIdCriteria.and(ZCCriteria.get(Column.getColumn("MyUsers","STATUS"), "Deleted", 1));
            myUsersSelectQuery.setCriteria(userIdCriteria);
            
            ReadOnlyPersistence pers=AppCreatorUtil.getReadPersistence();
            // The read-only persistence is used, and it is reused below for the User_Permissions
            // lookup of role 4 users.
            DataObject myUsersDobj=pers.get(myUsersSelectQuery);
            // Both an absent data object and an empty one mean the user was not found. The caller
            // receives null rather than an error and decides how to report it.
            if(myUsersDobj==null||myUsersDobj.isEmpty())
            {
                return null;
            }
            Row myUsersRow = myUsersDobj.getFirstRow("MyUsers");
            if (myUsersRow == null) 
            {
                return null;
            }
            
           
            
            JSONObject resultJSONObject=new JSONObject();
            
            
            resultJSONObject.put("email_id",(String)myUsersRow.get("EMAIL_ID"));
            resultJSONObject.put("user_id",userId);
            resultJSONObject.put("first_name",(String)myUsersRow.get("FIRST_NAME"));
            resultJSONObject.put("last_name",(String) myUsersRow.get("LAST_NAME"));
            
            // The stored status is lowercased for the response, so "InActive" is sent as
            // "inactive" and "Active" as "active".
            resultJSONObject.put("status",StringUtils.lowerCase((String) myUsersRow.get("STATUS")));
            // ROLE is cast and unboxed, so a null ROLE throws and ends in the general error. Only
            // the values 1 and 4 produce a user_role key; any other value leaves it out of the
            // response.
            int userRole=(Integer)myUsersRow.get("ROLE");
            
            if(userRole==1)
            {
                resultJSONObject.put("user_role",String.valueOf(AccountsEnum.IAMUserRole.SUPER_ADMIN.getRole()));
            }
            else if(userRole==4)
            {
                // A role 4 user counts as ADMIN only when a User_Permissions row holds the hex
                // string of ALL_PERMISSIONS. updateSingleUser and create write that same form, so
                // an int of 255, for instance, would have to be stored as "ff". Any other
                // permission value reports MEMBER.
                Criteria userPermUserIdCriteria=ZCCriteria.get(Column.getColumn("User_Permissions", "USER_ID"),userId,0);
                userPermUserIdCriteria=userPermUserIdCriteria.and(ZCCriteria.get(Column.getColumn("User_Permissions", "PERMISSIONS"),Integer.toHexString(ProfileConstants.ALL_PERMISSIONS.intValue()),0));
                
                DataObject userPermDObj=pers.get("User_Permissions",userPermUserIdCriteria);
                
                if(userPermDObj!=null && !userPermDObj.isEmpty())
                {
                    resultJSONObject.put("user_role",String.valueOf(AccountsEnum.IAMUserRole.ADMIN.getRole()));
                }
                else
                {
                    resultJSONObject.put("user_role",String.valueOf(AccountsEnum.IAMUserRole.MEMBER.getRole()));
                }
            }
            
            // This is read before the branches that use it. A null CONFIRMATION_STATUS makes the
            // equals call below throw, which ends in the general error.
            String confirmationStatus=(String)myUsersRow.get("CONFIRMATION_STATUS");
           
            // DevZone accounts always get a properties object with the connection status. For
            // accepted users it is rebuilt below with the same content, so pending users also
            // carry it here.
            if (DevZoneWorkspaceUtil.isDevZoneAccount()) 
            {
                JSONObject connection_status=new JSONObject();
                connection_status.put("connection_status", ShareSettingsUtil.getAuthorizedConnection(Long.parseLong(userId)));
                resultJSONObject.put("properties",connection_status);
            }
            
            // This is set to false first so that every response carries the key. It changes only
            // for accepted users whose photo lookup succeeds.
            resultJSONObject.put("is_profile_photo_exists" ,false);
            
            if(confirmationStatus.equals("ACCEPTED"))
            {
                // ZUID is read only for accepted users. An accepted row with a null ZUID gives the
                // text "null" here through String.valueOf.
                String zuid=String.valueOf((Long)myUsersRow.get("ZUID"));
                resultJSONObject.put("user_type","confirmed");
                resultJSONObject.put("zuid",zuid);
                resultJSONObject.put("user_name",(String)myUsersRow.get("USER_NAME"));
                JSONObject connection_status=new JSONObject();
                connection_status.put("connection_status", ShareSettingsUtil.getAuthorizedConnection(Long.parseLong(userId)));
                resultJSONObject.put("properties",connection_status);
                // Photo lookup failures are only logged. The response is still returned, with
                // is_profile_photo_exists left false and no profile_photo_url.
                try 
                {  
                    PhotoUtil.PhotoRequestInfo photoRequestInfo = new PhotoUtil.PhotoRequestInfo(zuid,PhotoUtil.Type.USER);
                    boolean isProfilePhotoExists = PhotoUtil.isPhotoExists(photoRequestInfo);
                    resultJSONObject.put("is_profile_photo_exists" ,isProfilePhotoExists);
                    if(isProfilePhotoExists)
                    {
                        // The base URL depends on whether the current request is secure. The
                        // thumbnail id is the user's ZUID appended to it.
                        String profilePhotoBaseURL=IAMProxy.getContactsServerURL(SecurityUtil.getCurrentRequest().isSecure())+"/file?fs=thumb&ID=";
                        String profilePhotoURL =profilePhotoBaseURL+zuid;
                        resultJSONObject.put("profile_photo_url" ,profilePhotoURL);            
                    }
                }
                catch(Exception e)
                {
                    LOGGER.log(Level.SEVERE, "Exception occured while fetching Profile Photo Details for user {0}", zuid);
                }
            }
            else if(confirmationStatus.equals("INVITED"))
            {
                // Only INVITED maps to "pending". Any other confirmation value leaves user_type
                // out of the response.
                resultJSONObject.put("user_type","pending");
            }
            
            MetaManagerBean mmb=MetaManagerBeanImpl.getInstance();
            JSONArray creatorAppsArray=new JSONArray();
            // Only production apps are iterated. Stage apps are reached through the environment
            // maps inside the loop, so a user known only in a stage app appears under its
            // production app.
            List<WebApplication> webApps=mmb.getAccount().getProductionApps();
            for (WebApplication app : webApps) 
            {
                 boolean isStagingEnabled = EnvironmentUtil.isEnvironmentEnabledForApp(app.getApplicationId().longValue());
                 // The && skips the permission lookup when the app has no environments, so
                 // hasStagingPermission is false there without a query.
                 boolean hasStagingPermission = isStagingEnabled && ShareSettingsUtil.hasStagingPermission(app.getApplicationId(), Long.valueOf(userId));
                 ZCAppResource resource= mmb.getApplication(app.getApplicationId()).getResource();
                 // An app is listed when the user is an app user, or when the user holds staging
                 // permission even without being an app user.
                 if (resource.isAppUser(Long.valueOf(userId)) || hasStagingPermission)
                 {
                     JSONObject departmentInfo=new JSONObject();
                     departmentInfo.put("app_id",String.valueOf(app.getApplicationId()));
                     Long profileId=resource.getProfileId(userIdLong);
                     // When the user has no profile in this app, profile_id, role_id and
                     // is_developer are all left out, and only the app and staging data remain.
                     if(profileId!=null)
                     {
                         departmentInfo.put("profile_id",String.valueOf(profileId));
                         // Developers get is_developer true and no role_id. Other users get their
                         // role id and is_developer false.
                         if(!resource.isDeveloper(Long.valueOf(userId)))
                         {
                             departmentInfo.put("role_id",String.valueOf(resource.getRoleId(userIdLong)));   
                             departmentInfo.put("is_developer",false);
                         }
                         else
                         {
                             departmentInfo.put("is_developer",true);
                         }
                     }
                     departmentInfo.put("is_staging_enabled", isStagingEnabled); 
                     if(isStagingEnabled)
                     {
                         // Both maps are keyed by stage link name, and the app id for each stage
                         // is looked up from the second map with the key of the first. A link name
                         // missing from the id map yields a null app id, and the getApplication
                         // call then throws into the general error.
                         Map<String, String> envLinkNames = ShareSettingsUtil.getEnvironmentNamesMap(app.getApplicationId());
                         Map<String, Long> envAppId = ShareSettingsUtil.getEnvironmentIdMap(app.getApplicationId());
                         JSONArray stagesArray = new JSONArray();
                         for (Map.Entry<String, String> environment : envLinkNames.entrySet()) 
                         {
                             JSONObject stageJSON = new JSONObject();
                             Long appId = envAppId.get(environment.getKey());
                             ZCAppResource stageAppResource= mmb.getApplication(appId).getResource();
                             stageJSON.put("stage_display_name", environment.getValue());
                             stageJSON.put("stage_link_name", environment.getKey());
                             // can_access reflects developer status in the stage's own app.
                             // can_publish is checked against the app EnvironmentUtil returns as
                             // the next environment, so publishing rights are taken from the
                             // target of that stage.
                             stageJSON.put("can_access" , stageAppResource.isDeveloper(userIdLong));
                             Long nextAppId = EnvironmentUtil.getNextEnvironmentApp(appId);
                             stageJSON.put("can_publish", EditModePermissionUtil.isPublishEnabled(nextAppId, userIdLong));
                             stagesArray.put(stageJSON);
                         }
                         departmentInfo.put("stages", stagesArray);
                     }
                     creatorAppsArray.put(departmentInfo);
                 }
                 
            }
            // Include the creator apps array only when the user belongs to at least one app
            if(creatorAppsArray.length() > 0)
            {
                resultJSONObject.put("creatorapps",creatorAppsArray);
            }
            return(new DefaultResourceObject(resultJSONObject));
        } 
        catch (Exception e) 
        {
            LOGGER.log(Level.SEVERE,"Exception occurred in fetchSingleUser",e);
            ICRESTCustomException.throwGeneralError();
        }
        return(null);
    }
    
    /**
     * Applies a partial update to one user and returns early in several places, so the sections
     * run in this order: administrator flag, activation status, names, app assignments,
     * notification mail. A user_status of 1 or 0 and any name change each end the call, so later
     * keys in the same body are ignored. ICRESTException is rethrown unchanged, and any other
     * exception becomes the general error.
     */
    public static WriteResourceObject updateSingleUser(ICRESTUri uri,String userId,ResourceObject resourceObject) throws ICRESTException
    {
        try 
        {
            Long spaceId=AppCreatorUtil.getZohoSpaceId();
            Long userIdLong=Long.valueOf(userId);
            Persistence pers= AppCreatorUtil.getPersistence();
            // Both values of is_administrator first remove the user's share in the space and their
            // edit-mode permissions for all apps, passed as null. Toggling the flag in either
            // direction therefore clears earlier app-level grants.
            if(resourceObject.has("is_administrator"))
            {
                if(resourceObject.getBoolean("is_administrator"))
                {
                    ShareUtil.removeUserShare(String.valueOf(spaceId), userIdLong, null);
                    EditModePermissionUtil.removeEditModeUserPermissions(null, userIdLong);
                            
                    // Admin status is stored as a User_Permissions row holding ALL_PERMISSIONS in
                    // hex. fetchSingleUser and filterUsersFromCreatorDB look for exactly this
                    // value.
                    Row userPermissionsRow=new Row("User_Permissions");
                    userPermissionsRow.set("USER_ID",userIdLong);
                    userPermissionsRow.set("PERMISSIONS",Integer.toHexString(ProfileConstants.ALL_PERMISSIONS.intValue()));
                    
                    DataObject userPermDobj=new WritableDataObject();
                    userPermDobj.addRow(userPermissionsRow);
                    pers.add(userPermDobj);
                    // This is called with false here for an existing user; create passes true for
                    // a newly added administrator.
                    ShareSettingsUtil.updateAppAdminPermissions(spaceId, userIdLong, false);
                    
                    
                }
                else
                {
                    ShareUtil.removeUserShare(String.valueOf(spaceId), userIdLong, null);
                    EditModePermissionUtil.removeEditModeUserPermissions(null, userIdLong);
                    // Revoking admin deletes every User_Permissions row for the user, not only the
                    // one holding ALL_PERMISSIONS.
                    Criteria criteria = ZCCriteria.get(Column.getColumn("User_Permissions", "USER_ID"), userIdLong, 0);
                    pers.delete(criteria);
                }
            }
            
            if(resourceObject.has("user_status"))
            {
                // The consent check runs before any status change, so a mismatch between the flag
                // and the user's authorized connections throws before anything is written.
                if (resourceObject.has("hasConnectionConsent"))
                {
                    boolean hasConnectionConsent = resourceObject.getBoolean("hasConnectionConsent");
                    userConnectionConsentValidation(hasConnectionConsent, userId);
                }
                int status=resourceObject.getInt("user_status");
                if(status==1)
                {
                    // The limit check runs before activation. For example, with a plan limit of 10
                    // and 10 active users, 10 + 1 > 10 rejects the request with 801. The user
                    // being activated is counted as one more even if already active.
                    int totalUsersCount = (int) ZCPlanMeta.getInstance().getMaxLimit(Limit.USERS);
                    int activeUserCount = TempUserDetailsUtil.getActiveMyUserEntities().size();
                    if(activeUserCount + 1 > totalUsersCount)
                    {
                        ICRESTException icrestException = new ICRESTException(ICRESTErrorCode.UNSUPPORTED_OPERATION);
                        icrestException.setCustomErrorCode("801");
                        icrestException.setCustomErrorMessage("Maximum Users Limit Reached. Please Upgrade");
                        throw icrestException;
                    }
                    UpdateQuery updateQuery=new UpdateQueryImpl("MyUsers");
                    Criteria userIdCriteria=ZCCriteria.get(Column.getColumn("MyUsers","USER_ID"),userId,0);
                    updateQuery.setCriteria(userIdCriteria);
                    updateQuery.setUpdateColumn("STATUS","Active");
                    updateQuery.setUpdateColumn("USER_STATUS", User.ActivityStatus.ACTIVE.getIntStatus());
                    updateQuery.setUpdateColumn("MODIFIED_DATETIME",System.currentTimeMillis());
                    pers.update(updateQuery);
                    // Activation handling runs after the MyUsers update, in its own transaction
                    // started with TransactionType._REQUIRES.
                    MangoBean.newBiter(TransactionType._REQUIRES).bite(LuckyLambdas.rethrow((LuckyLambdas.ThrowingRunnable) () -> {
                        ConnectionAuthDeletionTaskUtil.doActivationHandling(Long.valueOf(userId));
                    }));
                    // Activation returns here. Names, creatorapps and notify_mail sent in the same
                    // body are not processed.
                    uri.getRESTRepresentation().setMessage("User Activated Successfully");
                    WriteResourceObject wro = new WriteResourceObject(uri,userId);
                    return wro;
                }
                else if(status==0)
                {
                    UpdateQuery updateQuery=new UpdateQueryImpl("MyUsers");
                    Criteria userIdCriteria=ZCCriteria.get(Column.getColumn("MyUsers","USER_ID"),userId,0);
                    updateQuery.setCriteria(userIdCriteria);
                    updateQuery.setUpdateColumn("STATUS","InActive");
                    updateQuery.setUpdateColumn("USER_STATUS", User.ActivityStatus.INACTIVE.getIntStatus());
                    updateQuery.setUpdateColumn("MODIFIED_DATETIME",System.currentTimeMillis());
                    // For deactivation, the connection handling runs before the MyUsers update,
                    // the reverse of the activation order. The method then returns early as well.
                    MangoBean.newBiter(TransactionType._REQUIRES).bite(LuckyLambdas.rethrow((LuckyLambdas.ThrowingRunnable) () -> {
                        ConnectionAuthDeletionTaskUtil.doDeactivationHandling(Long.valueOf(userId));
                    }));
                    pers.update(updateQuery);
                    uri.getRESTRepresentation().setMessage("User Deactivated Successfully");
                    WriteResourceObject wro = new WriteResourceObject(uri,userId);
                    return wro;
                }
                
            }
            
            // A user_status other than 1 or 0 falls through to this point without changing the
            // status.
            String firstName=null;
            String lastName=null;
            
            
            if(resourceObject.has("first_name"))
            {
                // toString accepts any JSON value, so a number is stored as its text and a JSON
                // null as the text "null".
                firstName=resourceObject.get("first_name").toString();
            }
            
            if(resourceObject.has("last_name"))
            {
                lastName=resourceObject.get("last_name").toString();
            }
            // When either name is present, only the given columns and MODIFIED_DATETIME are
            // updated. The early return below also skips creatorapps and notify_mail.
            if(firstName!=null||lastName!=null)
            {
                UpdateQuery updateQuery=new UpdateQueryImpl("MyUsers");
                
                Criteria userIdCriteria=ZCCriteria.get(Column.getColumn("MyUsers","USER_ID"),userId,0);
                updateQuery.setCriteria(userIdCriteria);
                
                if(firstName!=null)
                {
                    updateQuery.setUpdateColumn("FIRST_NAME",firstName);   
                }
                if(lastName!=null)
                {
                    updateQuery.setUpdateColumn("LAST_NAME",lastName);
                }
                updateQuery.setUpdateColumn("MODIFIED_DATETIME",System.currentTimeMillis());
                pers.update(updateQuery);
                WriteResourceObject wro = new WriteResourceObject(uri,userId);
                return wro;
            }
            if(resourceObject.has("creatorapps"))
            {
                try
                {
                    JSONArray departmentsArray = (JSONArray) resourceObject.get("creatorapps");
                    // The feature flag is checked once for the account. Each app's own restriction
                    // flag is still checked per entry.
                    boolean isDomainRestrictionFeatureEnabled=AuthUtil.isDomainRestrictionFeatureAllowedForAccount(String.valueOf(spaceId));
                    MetaManagerBean mmb =  MetaManagerBeanImpl.getInstance();
                    String domainRestrictedAppNames = "";
                    String appsCurrentlyInPTP = "";

                    // These are reset for each entry, so a value from one entry does not carry
                    // into later entries that omit the key.
                    Long profileId = null;
                    Long roleId = null;
                    String status = null;
                    boolean isDeveloper = false;
                    boolean isStagingEnabled = false;
                    JSONArray stages = null;
                    ZCAccountUsers accountUsers = ZCAccountUsers.getInstance();
                    // Email, ZUID and acceptance are looked up once, before the loop. Acceptance
                    // decides whether staging and developer records are keyed by ZUID or by email.
                    String emailId = accountUsers.getEmailId(userIdLong);
                    Long zuid = accountUsers.getZuidFromEmailid(emailId);
                    boolean isAcceptedUser = accountUsers.isAccepted(userIdLong);

                    // This runs once before the loop. Whatever it clears is rebuilt only from the
                    // entries that follow, so an empty creatorapps array leaves it cleared.
                    ShareSettingsUtil.removeUserPermission(spaceId, userIdLong);

                    for(int i = 0; i < departmentsArray.length(); i++)
                    {
                        JSONObject departmentJson = departmentsArray.getJSONObject(i);
                        Long appId = departmentJson.getLong("app_id");
                        profileId = null; roleId = null; status = null; isDeveloper = false; isStagingEnabled = false; stages = null;

                        if(isDomainRestrictionFeatureEnabled)
                        {
                            ZCApplication zcApp = mmb.getApplication(appId);
                            // The user's email domain is compared with the super admin's. For
                            // example, with a super admin at x.com and a user at y.com, every app
                            // with restriction enabled is skipped and its name is added to the 819
                            // list as "App1, App2".
                            if(zcApp.isDomainRestrictionEnabled() && !AuthUtil.isSameDomain(accountUsers.getSuperAdminEmail(), emailId))
                            {
                                LOGGER.log(Level.SEVERE,"Domain Restriction enabled for app {0} . Cannot add user {1,e}", new Object[]{appId, emailId});

                                if(domainRestrictedAppNames.isEmpty())
                                {
                                    domainRestrictedAppNames =zcApp.getApplicationName();
                                }
                                else
                                {
                                    domainRestrictedAppNames = domainRestrictedAppNames + ", " + zcApp.getApplicationName();
                                }
                                continue;
                            }
                        }

                        if(departmentJson.has("profile_id"))
                        {
                            profileId = departmentJson.getLong("profile_id");
                        }
                        if(departmentJson.has("role_id"))
                        {
                            roleId = departmentJson.getLong("role_id");
                        }
                        if(departmentJson.has("is_staging_enabled") && departmentJson.getBoolean("is_staging_enabled") && departmentJson.has("stages"))
                        {
                            isStagingEnabled = true;
                            stages = departmentJson.getJSONArray("stages");
                        }
                        // When an app has environments, a profile is given and the app is
                        // currently in PTP, the entry is skipped. Its name is collected for a 563
                        // error, comma-joined with no space, unlike the 819 list.
                        if (EnvironmentUtil.isEnvironmentEnabledForApp(appId.longValue()) && profileId != null && PackageUtil.isAppCurrentlyInPTP(appId))
                        {
                            ZCApplication zcApp = mmb.getApplication(appId);
                            appsCurrentlyInPTP = appsCurrentlyInPTP.isEmpty() ? zcApp.getApplicationName() : appsCurrentlyInPTP + "," + zcApp.getApplicationName();
                        }
                        else
                        {
                            if(departmentJson.has("is_developer"))
                            {
                                isDeveloper = departmentJson.getBoolean("is_developer");
                            }
                            if(departmentJson.has("is_active"))
                            {
                                status = departmentJson.getBoolean("is_active") ? "Active" : "InActive";
                            }
                            // Staging permission is written for accepted users with their ZUID and
                            // for pending users with their email. Only one of the two is non-null
                            // in each call.
                            if(isStagingEnabled && stages != null)
                            {
                                if (isAcceptedUser)
                                {
                                    ShareSettingsUtil.updateStagingPermission(spaceId, appId, userIdLong, stages, accountUsers.getZuidFromEmailid(emailId), null);
                                }
                                else
                                {
                                    ShareSettingsUtil.updateStagingPermission(spaceId, appId, userIdLong, stages, null, emailId);
                                }
                            }

                            // On an app without environments, a developer gets a developer record
                            // and never a MyAppUsers row, because of the else-if. A developer on
                            // an app with environments falls through to the profile and role
                            // mapping when both ids are present.
                            if(isDeveloper && !EnvironmentUtil.isEnvironmentEnabledForApp(appId.longValue()))
                            {
                                if (isAcceptedUser)
                                {
                                    ZohoOneCreatorUtil.addZohoDeveloper(spaceId, appId,CreatorIAMUtil.getUserByZuid(zuid), zuid, "Active");
                                }
                                else
                                {
                                    ZohoOneCreatorUtil.addPendingDeveloper(spaceId, appId, emailId, "Active");
                                }
                            }
                            else if(profileId != null && roleId != null)
                            {
                                ZCAppResource resource = mmb.getApplication(appId).getResource();
                                // This loads the user's MyAppUsers row for this app. The row
                                // lookup by USER_ID inside that result decides between insert and
                                // update.
                                Criteria criteria = new Criteria(new Column("MyAppUsers", "APPLICATION_ID"), appId, 0);
                                criteria = criteria.and(new Column("MyAppUsers", "USER_ID"), userId, 0);
                                DataObject dob = pers.get("MyAppUsers", criteria);
                                Criteria crit = new Criteria(new Column("MyAppUsers", "USER_ID"), userId, 0);
                                Row myAppUsersRow = dob.getRow("MyAppUsers", crit);

                                if (myAppUsersRow == null) 
                                {
                                    myAppUsersRow = new Row("MyAppUsers");
                                    myAppUsersRow.set("USER_ID", userId);
                                    myAppUsersRow.set("APPLICATION_ID", appId);

                                    // When a new row is needed, an unknown profile or role id logs
                                    // and moves to the next entry with continue. Nothing is
                                    // written and no REST error is added for that app.
                                    if(profileId == null || resource.getProfileEntity(profileId) == null)
                                    {
                                        LOGGER.log(Level.SEVERE, "Invalid Profile ID in C6 New User Addition {0}", profileId);
                                        continue;
                                    }

                                    myAppUsersRow.set("PROFILE_ID", profileId);
                                    if(roleId == null || resource.getRoleEntity(roleId) == null)
                                    {
                                        LOGGER.log(Level.SEVERE, "Invalid Role ID in C6 New User Addition {0}", roleId);
                                        continue;
                                    }
                                    myAppUsersRow.set("ROLE_ID", roleId);
                                    if(status != null)
                                    {
                                        myAppUsersRow.set("STATUS", status);
                                    }
                                    dob.addRow(myAppUsersRow);
                                } 
                                else
                                {
                                    // For an existing row, an unknown profile or role id leaves
                                    // the stored value unchanged, and only valid ids and an
                                    // explicit status are written.
                                    myAppUsersRow.set("USER_ID", userId);
                                    myAppUsersRow.set("APPLICATION_ID", appId);
                                    if(profileId != null && resource.getProfileEntity(profileId) != null)
                                    {
                                        myAppUsersRow.set("PROFILE_ID", profileId);
                                    }
                                    if(roleId != null && resource.getRoleEntity(roleId) != null)
                                    {
                                        myAppUsersRow.set("ROLE_ID", roleId);
                                    }
                                    if(status != null)
                                    {
                                        myAppUsersRow.set("STATUS", status);
                                    }
                                    dob.updateRow(myAppUsersRow);
                                }
                                // A single update call writes either the added or the modified
                                // row, because the data object tracks which operation each row
                                // needs.
                                pers.update(dob);

                            }
                        }
                    }
                    // Domain-restricted and PTP apps are reported as errors on the representation,
                    // while the request itself still completes with a write result.
                    if (!domainRestrictedAppNames.isEmpty()) 
                    {
                        ICRESTErrorObject error=new  ICRESTErrorObject("819",domainRestrictedAppNames);
                        uri.getRESTRepresentation().addError(error);
                    }
                    if (!appsCurrentlyInPTP.isEmpty()) 
                    {
                        LOGGER.log(Level.SEVERE, "appsCurrentlyInPTP Error appended {0} ", appsCurrentlyInPTP);
                        ICRESTErrorObject error=new  ICRESTErrorObject("563", appsCurrentlyInPTP);
                        uri.getRESTRepresentation().addError(error);
                    }
                }
                catch(Exception e)
                {
                    ICRESTErrorObject error=new  ICRESTErrorObject("816", null);
                    uri.getRESTRepresentation().addError(error);
                    LOGGER.log(Level.SEVERE, "Exception ",e); 
                }
            }
             // The mail is sent only on-premise, and it uses the email_id taken from the request
             // body, not the stored email of the user.
             if(resourceObject.has("notify_mail"))
            {
                boolean notifyMail = resourceObject.getBoolean("notify_mail");
                if(notifyMail && ZohoCreatorUtil.IS_ONPREMISE)
                {
                    String emailId = (String) resourceObject.get("email_id");
                    sendUserInvitationForOnPrem(emailId);
                }
            } 
        }
        catch(ICRESTException ie)
        {
            throw ie;
        }
        catch(Exception e)
        {
            LOGGER.log(Level.SEVERE, "Exception occured single user update", e);
            ICRESTCustomException.throwGeneralError();
        }
        WriteResourceObject wro = new WriteResourceObject(uri,userId);
        return wro;
    }

    /**
     * A plan limit of -1 means no limit. Otherwise it reports whether adding requestedUserCount
     * users would pass the limit. For example, with a limit of 10 and 9 active users, a request
     * for 2 gives 11 > 10 and returns true, and a request for 1 gives 10 and returns false.
     */
    public static boolean isUserLimitExceeded(int requestedUserCount) throws SQLException, QueryConstructionException 
    {
        int totalUsersCount = (int) ZCPlanMeta.getInstance().getMaxLimit(Limit.USERS);
        // The active count comes from getActiveUsersCount here, while updateSingleUser counts
        // getActiveMyUserEntities().size().
        int activeUserCount = TempUserDetailsUtil.getActiveUsersCount();
        return totalUsersCount == -1 ? false : activeUserCount + requestedUserCount > totalUsersCount;
    }
    
    /**
     * Sets STATUS and USER_STATUS for every id in one update. Only status 1 and 0 change them.
     */
    public static void updateUsersStatus(Long spaceId, String[] userIds, int status) throws Exception
    {
        Persistence persistence = AppCreatorUtil.getPersistence();
        UpdateQuery updateQuery = new UpdateQueryImpl("MyUsers");
        // One update covers all the given ids. Only rows whose USER_ID is among them change.
        updateQuery.setCriteria(ZCCriteria.get(Column.getColumn("MyUsers", "USER_ID"), userIds, 8));

        if (status == 1) 
        {
            updateQuery.setUpdateColumn("STATUS", "Active");
            updateQuery.setUpdateColumn("USER_STATUS", User.ActivityStatus.ACTIVE.getIntStatus());
        }
        else if (status == 0)
        {
            updateQuery.setUpdateColumn("STATUS", "InActive");
            updateQuery.setUpdateColumn("USER_STATUS", User.ActivityStatus.INACTIVE.getIntStatus());
        }
        persistence.update(updateQuery);
        
        // After the status update, only confirmed users (CONFIRMATION_STATUS ACCEPTED) among the
        // ids are read back, since only they have a ZUID to sync and connections to handle.
        List<Long> zuidList = new ArrayList<>();
        List<Long> confirmedUserIdsList = new ArrayList<>();
        SelectQuery selectQuery = new SelectQueryImpl(new Table("MyUsers"));
        selectQuery.addSelectColumn(new Column("MyUsers","USER_ID"));
        selectQuery.addSelectColumn(new Column("MyUsers", "ZUID"));
        selectQuery.setCriteria(ZCCriteria.get(new Column("MyUsers", "USER_ID"), userIds, 8).and(ZCCriteria.get(new Column("MyUsers", "CONFIRMATION_STATUS"), "ACCEPTED", 0)));
        // The try-with-resources closes the data set even when reading a row fails.
        try(ZCDataSet zcDataSet = CreatorDataAccess.getDBAccess().getDataSet(selectQuery))
        {
            while(zcDataSet.next())
            {
                confirmedUserIdsList.add((Long)zcDataSet.getValue("USER_ID"));
                zuidList.add((Long)zcDataSet.getValue("ZUID"));
            }
        }
        
        if(!zuidList.isEmpty())
        {
            for (Long zuid : zuidList) 
            {
                // Each confirmed ZUID is pushed as an org member with role 4, parsed from the
                // string "4". The member status is "Active" only for status 1; any other status
                // sends "InActive".
                SpaceUtil.addOrUpdateServiceOrgMember(spaceId, zuid,Integer.parseInt("4"),((status == 1) ? "Active" : "InActive"));
            }
        }
        if (!confirmedUserIdsList.isEmpty()) 
        {
            // Each confirmed user is handled in its own required transaction, so one user's
            // failure stops the loop without undoing the MyUsers update. Invited users receive no
            // activation handling at all.
            for (long userId : confirmedUserIdsList) 
            {
                if(status == 1)
                {
                    MangoBean.newBiter(TransactionType._REQUIRES).bite(LuckyLambdas.rethrow((LuckyLambdas.ThrowingRunnable) () -> {
                        ConnectionAuthDeletionTaskUtil.doActivationHandling(userId);
                    })); 
                }
                else if(status == 0)
                {
                    MangoBean.newBiter(TransactionType._REQUIRES).bite(LuckyLambdas.rethrow((LuckyLambdas.ThrowingRunnable) () -> {
                        ConnectionAuthDeletionTaskUtil.doDeactivationHandling(userId);
                    }));
                }
            }
        }
    }
    
    /**
     * Applies one change to many users and returns a single write result, not one per user. A
     * user_status body changes only status. A creatorapps body with exactly one app assigns that
     * app's profile, role, staging and developer settings to every user, collecting per-user
     * failures as REST errors.
     */
    public static List<WriteResourceObject> updateMultiUsers(ICRESTUri uri,String[] userIds,ResourceObject resourceObject) throws Exception
    {
        List<WriteResourceObject> resultList = new ArrayList<>();
        Long spaceId=AppCreatorUtil.getZohoSpaceId();
        Persistence persistence = AppCreatorUtil.getPersistence();
        if(resourceObject.has("user_status"))
        {
            int status=resourceObject.getInt("user_status");
            // The limit counts every given id, including users already active. For example, with a
            // limit of 10, 8 active users and 3 ids, 8 + 3 = 11 > 10 rejects the batch even if one
            // of the three is already active.
            if((status == 1) && isUserLimitExceeded(userIds.length)){
                ICRESTException icrestException =new ICRESTException(ICRESTErrorCode.UNSUPPORTED_OPERATION);
                    icrestException.setCustomErrorCode("801");
                    icrestException.setCustomErrorMessage("Maximum Users Limit Reached. Please Upgrade");
                throw icrestException;
            }
            updateUsersStatus(spaceId, userIds, status);
            WriteResourceObject wro = new WriteResourceObject(uri);
            resultList.add(wro);
            return resultList;
        }
        if(resourceObject.has("creatorapps"))
        { 
            try
            {
                JSONArray departmentsArray = (JSONArray) resourceObject.get("creatorapps");
                // Exactly one app entry is accepted. Any other length throws the general error,
                // which the catch below turns into an 816 error and then the general error again.
                if(departmentsArray.length() == 1)
                {
                    JSONObject departmentJson = departmentsArray.getJSONObject(0);
                    Long appId = departmentJson.getLong("app_id");
                    MetaManagerBean mmb =  MetaManagerBeanImpl.getInstance();
                    StringBuilder failedUsers = new StringBuilder();
                    StringBuilder domainViolatedUsers = new StringBuilder();
                    // Domain restriction here checks each user's domain against the app's
                    // allowed-domain list, while updateSingleUser compares with the super admin's
                    // domain.
                    boolean isDomainRestrictionEnabled=mmb.getApplication(appId).isDomainRestrictionEnabled();
                    List<String> allowedDomains = new ArrayList<>();
                    if(isDomainRestrictionEnabled)
                    {
                        allowedDomains = ShareSettingsUtil.getAllowedDomainsForApp(appId);
                    }
                    
                    Long profileId = null;
                    Long roleId = null;
                    boolean isStagingEnabled = false;
                    JSONArray stages = null;
                    ZCAccountUsers accountUsers = ZCAccountUsers.getInstance();
                    if(departmentJson.has("profile_id"))
                    {
                        profileId = departmentJson.getLong("profile_id");
                    }
                    if(departmentJson.has("role_id"))
                    {
                        roleId = departmentJson.getLong("role_id");
                    }
                    // If the app is in PTP, the call stops before any user is touched and returns
                    // one write result carrying a 563 error with the app's link name.
                    if(EnvironmentUtil.isEnvironmentEnabledForApp(appId.longValue()) && profileId != null && PackageUtil.isAppCurrentlyInPTP(appId))
                    {
                        ICRESTErrorObject error=new ICRESTErrorObject("563", mmb.getApplication(appId).getApplicationLinkName());
                        uri.getRESTRepresentation().addError(error);
                        WriteResourceObject wro = new WriteResourceObject(uri);
                        resultList.add(wro);
                        return resultList;
                    }
                    if(departmentJson.has("is_staging_enabled") && departmentJson.getBoolean("is_staging_enabled") && departmentJson.has("stages"))
                    {
                        isStagingEnabled = true;
                        stages = departmentJson.getJSONArray("stages");
                    }
                    
                    for(String userIdAsString : userIds)
                    {
                        // The per-user lookups run outside the per-user try. A non-numeric id or a
                        // failed lookup skips the collection and reaches the outer catch, which
                        // ends the whole call.
                        Long userId = Long.valueOf(userIdAsString);
                        String emailId = accountUsers.getEmailId(userId);
                        Long zuid = accountUsers.getZuidFromEmailid(emailId);
                        boolean isAcceptedUser = accountUsers.isAccepted(userId);
                        
                        try
                        {
                            // An empty allowed-domain list turns the check off even when
                            // restriction is enabled. Users outside the list are collected for one
                            // 819 error and skipped.
                            if(isDomainRestrictionEnabled && !allowedDomains.isEmpty())
                            {
                                String domainName = AuthUtil.getDomainName(emailId);
                                if(!allowedDomains.contains(domainName))
                                {
                                    if (domainViolatedUsers.length() == 0) 
                                    {
                                        domainViolatedUsers.append(emailId);
                                    } 
                                    else 
                                    {
                                        domainViolatedUsers.append(", ").append(emailId);
                                    }
                                    continue;
                                }
                            }
                            
                            if(isStagingEnabled && stages != null)
                            {
                                if (isAcceptedUser) 
                                {
                                    ShareSettingsUtil.updateStagingPermission(spaceId, appId, userId, stages, zuid, null);
                                } 
                                else
                                {
                                    ShareSettingsUtil.updateStagingPermission(spaceId, appId, userId, stages, null, emailId);
                                }
                            }

                            if(profileId != null && roleId != null)
                            {
                                ZCAppResource resource = mmb.getApplication(appId).getResource();
                                // An unknown profile or role throws inside the per-user try. Every
                                // user then fails the same way and is listed under 816, and no
                                // mapping is written for any of them.
                                if(resource.getProfileEntity(profileId) == null)
                                {
                                    LOGGER.log(Level.SEVERE,"Invalid Profile ID {0}",profileId);
                                    ICRESTCustomException.throwGeneralError();
                                }
                                if(resource.getRoleEntity(roleId) == null)
                                {
                                    LOGGER.log(Level.SEVERE,"Invalid Role ID {0}",roleId);
                                    ICRESTCustomException.throwGeneralError();
                                }

                                Criteria criteria = ZCCriteria.get(new Column("MyAppUsers", "APPLICATION_ID"), appId, 0);
                                criteria = criteria.and(new Column("MyAppUsers", "USER_ID"), userId, 0);
                                DataObject dob = persistence.get("MyAppUsers", criteria);
                                // If a row exists, its profile and role are overwritten. Otherwise
                                // a new row is built in a fresh data object, and update writes it
                                // in both cases.
                                if(dob != null && !dob.isEmpty())
                                {
                                    Row myAppUsersRow = dob.getFirstRow("MyAppUsers");
                                    myAppUsersRow.set("USER_ID", userId);
                                    myAppUsersRow.set("APPLICATION_ID", appId);
                                    myAppUsersRow.set("PROFILE_ID", profileId);
                                    myAppUsersRow.set("ROLE_ID", roleId);
                                    dob.updateRow(myAppUsersRow);
                                }
                                else
                                {
                                    Row myAppUsersRow = new Row("MyAppUsers");
                                    myAppUsersRow.set("USER_ID", userId);
                                    myAppUsersRow.set("APPLICATION_ID", appId);
                                    myAppUsersRow.set("PROFILE_ID", profileId);
                                    myAppUsersRow.set("ROLE_ID", roleId);
                                    dob = DataAccess.constructDataObject();
                                    dob.addRow(myAppUsersRow);
                                }
                                persistence.update(dob);
                            }
                            // Here the developer record is added alongside the profile mapping,
                            // not instead of it as in updateSingleUser. It is still skipped for
                            // apps with environments.
                            if(departmentJson.has("is_developer"))
                            {
                                boolean isDeveloper = departmentJson.getBoolean("is_developer");
                                if(isDeveloper && !EnvironmentUtil.isEnvironmentEnabledForApp(appId.longValue()))
                                {
                                    if(isAcceptedUser)
                                    {
                                        ZohoOneCreatorUtil.addZohoDeveloper(spaceId, appId, CreatorIAMUtil.getUserByZuid(zuid), zuid, "Active");
                                    }
                                    else {
                                        ZohoOneCreatorUtil.addPendingDeveloper(spaceId, appId, emailId, "Active");
                                    }
                                }
                            }
                            
                        }
                        catch(Exception ex)
                        {
                            LOGGER.log(Level.SEVERE,"UpdateMulti - Creator addOrUpdate failed for User {0}, Exception - {1} ", new Object[]{emailId, ex});
                            
                            if(failedUsers.length() == 0) 
                            {
                                failedUsers.append(emailId);
                            } 
                            else 
                            {
                                failedUsers.append(", ").append(emailId);
                            }
                        }
                    }
                    // Both error lists are attached to the same representation, and the batch
                    // still returns a normal write result.
                    if(domainViolatedUsers.length() != 0)
                    {
                        ICRESTErrorObject error=new  ICRESTErrorObject("819",domainViolatedUsers.toString());
                        uri.getRESTRepresentation().addError(error);
                    }
                    if(failedUsers.length() != 0)
                    {
                        ICRESTErrorObject error=new  ICRESTErrorObject("816",failedUsers.toString());
                        uri.getRESTRepresentation().addError(error);
                    }
                    WriteResourceObject wro = new WriteResourceObject(uri);
                    resultList.add(wro);
                    return resultList;
                    
                }
                else
                {
                    LOGGER.log(Level.SEVERE,"Invalid CreatorAppsArray",departmentsArray);
                    ICRESTCustomException.throwGeneralError();
                }
            }
            catch(Exception e)
            {
                ICRESTErrorObject error=new  ICRESTErrorObject("816",null);
                uri.getRESTRepresentation().addError(error);
                LOGGER.log(Level.SEVERE, "Exception occurred during application addition",e);
                ICRESTCustomException.throwGeneralError();
            }
        }
        WriteResourceObject wro = new WriteResourceObject(uri);
        resultList.add(wro);
        return resultList;
    }
    
    /**
     * Adds one user to the space and returns its USER_ID. The email must be primary, must not
     * belong to a non-deleted user and must fit the user limit. A deleted row with the same email
     * is reused; otherwise a new invited row is inserted. Then either admin permissions or the
     * creatorapps assignments are applied, and app-level problems become REST errors rather than
     * exceptions.
     */
    public static Long create(ICRESTUri restURI,ResourceObject resourceObject) throws Exception 
    {
        Long spaceId=AppCreatorUtil.getZohoSpaceId();
        String emailId = (String) resourceObject.get("email_id");
        // isPrimaryEmail returns true for an email unknown to IAM, so only known secondary
        // addresses are refused with 1006.
        if(!isPrimaryEmail(emailId)){
            ICRESTException icrestException=new ICRESTException(ICRESTErrorCode.UNSUPPORTED_OPERATION);
            icrestException.setCustomErrorCode("1006");
            // The message text comes from the MessageResources bundle in the current request's
            // locale.
            icrestException.setCustomErrorMessage(ResourceBundle.getBundle("MessageResources",SecurityUtil.getCurrentRequest().getLocale()).getString("zc.c6.users.adduser.email.secondaryerror"));
            throw icrestException;
        }
        ZCAccount account = MetaManagerBeanImpl.getInstance().getAccount();
        ZCAccountUsers zcUsers = ZCAccountUsers.getInstance();
        Long userId = zcUsers.getUserIdFromEmailid(emailId);
        CreatorUser user = CreatorIAMUtil.getUserByEmailId(emailId);
        // 0L stands for "no IAM account" in ZUID, and IAM_ZUID is stored as null in that case.
        Long zuid=user!=null?user.getZuid():0L;
        Persistence pers = AppCreatorUtil.getPersistence();
        PublicUserMetaManagerBean pmmb = PublicUserMetaManagerBeanImpl.getInstance();
        // The creatorapps body is validated before the duplicate and limit checks, so an invalid
        // body fails with the general error even for an existing user.
        creatorAppResourceValidation(resourceObject);
        if(userId != null) {
            String status = zcUsers.getStatus(userId);
            // Any existing row whose status is not "Deleted" is a duplicate. A deleted row is
            // revived below instead of inserting a second one.
            if(!status.equals("Deleted")){
                ICRESTException icrestException =new ICRESTException(ICRESTErrorCode.UNSUPPORTED_OPERATION);
                icrestException.setCustomErrorCode("802");
                icrestException.setCustomErrorMessage("User already present");
                throw icrestException;
            }
        }
        
        // One more user is checked against the plan. A limit of -1 never blocks.
        if(isUserLimitExceeded(1)){
            ICRESTException icrestException =new ICRESTException(ICRESTErrorCode.UNSUPPORTED_OPERATION);
                icrestException.setCustomErrorCode("801");
                icrestException.setCustomErrorMessage("Maximum Users Limit Reached. Please Upgrade");
            throw icrestException;
        }

        // These casts need string values. A missing name would depend on what ResourceObject.get
        // returns, and a non-string value throws ClassCastException.
        String firstName = (String) resourceObject.get("first_name");
        String lastName = (String) resourceObject.get("last_name");
        
        if(userId != null)
        {
            // The revived row is reset to an invited, active org user with fresh names and ZUID.
            // EMAIL_ID, USER_NAME and CREATED_DATETIME keep their old values.
            Criteria criteria = ZCCriteria.get(new Column("MyUsers", "USER_ID"), userId,0);
            DataObject dataObject = pers.get("MyUsers",criteria);
            Row myUserRow = dataObject.getFirstRow("MyUsers");
            myUserRow.set("FIRST_NAME",firstName);
            myUserRow.set("LAST_NAME",lastName);
            myUserRow.set("ZUID",zuid);
            myUserRow.set("IAM_ZUID",zuid!=0 ? zuid : null);
            myUserRow.set("CONFIRMATION_STATUS","INVITED");
            myUserRow.set("USER_CONFIRMATION_STATUS",User.InvitationStatus.INVITED.getIntStatus());
            myUserRow.set("ROLE", User.RoleInDB.ORG_USER.getIntValue());
            myUserRow.set("STATUS", "Active");
            myUserRow.set("USER_STATUS",User.ActivityStatus.ACTIVE.getIntStatus());
            myUserRow.set("MODIFIED_DATETIME", System.currentTimeMillis());
            dataObject.updateRow(myUserRow);
            pers.update(dataObject);
        }
        else
        {
            Row row = new Row("MyUsers");
            row.set("EMAIL_ID",emailId);
            row.set("USER_NAME",emailId);
            row.set("NAME", ScreenNameGeneratorImpl.getInstance().generatePersonalizedUserName(emailId));
            row.set("FIRST_NAME",firstName);
            row.set("LAST_NAME",lastName);
            row.set("IAM_ZUID",zuid!=0 ? zuid : null);
            row.set("ZUID",zuid);
            row.set("CONFIRMATION_STATUS", "INVITED");
            row.set("USER_CONFIRMATION_STATUS", User.InvitationStatus.INVITED.getIntStatus());
            row.set("STATUS", "Active");
            row.set("USER_STATUS",User.ActivityStatus.ACTIVE.getIntStatus());
            row.set("ROLE", User.RoleInDB.ORG_USER.getIntValue());
            row.set("REGISTRY_ID", ShareSettingsUtil.getUserRegistryId());
            row.set("ZC_ACCOUNT_ID", account.getAccountId()); 
            row.set("CREATED_DATETIME", System.currentTimeMillis());
            row.set("MODIFIED_DATETIME", System.currentTimeMillis());
            DataObject dobj = DataAccess.constructDataObject();
            dobj.addRow(row);
            pers.add(dobj);
            // USER_ID is read from the row after the add, so the code depends on the add filling
            // in the generated key on this Row instance.
            userId = (Long)row.get("USER_ID");
           
        }
        // On-premise, a default workspace is created only when the IAM user already has a creator
        // user id.
        if(ZohoCreatorUtil.IS_ONPREMISE && user != null && pmmb.getCreatorUserIdByZid(user.getZuid()) != null)
        {
            SpaceUtil.insertDefaultWorkspace(user.getZuid(), SpaceUtil.getScreenNameFromZid(spaceId));
        }
        if(resourceObject.has("notify_mail"))
        {
            boolean notifyMail = resourceObject.getBoolean("notify_mail");
            if(notifyMail && ZohoCreatorUtil.IS_ONPREMISE)
            {
                sendUserInvitationForOnPrem(emailId);
            }
        }  
        SharedWorkspacesFnBean sharedWorkSpacesFnBean = SharedWorkspacesFnBean.getInstance();
        // The invited-user workspace is inserted for every created user, whether the row is new or
        // revived.
        sharedWorkSpacesFnBean.insertInvitedUserWorkspace(emailId, spaceId);
       
        
        // Administrators skip the creatorapps assignments because of the else-if; their app access
        // comes from the admin permissions.
        if(resourceObject.has("is_administrator") && resourceObject.getBoolean("is_administrator"))
        {
            Row userPermissionsRow=new Row("User_Permissions");
            userPermissionsRow.set("USER_ID",userId);
            userPermissionsRow.set("PERMISSIONS",Integer.toHexString(ProfileConstants.ALL_PERMISSIONS.intValue()));

            DataObject userPermDobj=new WritableDataObject();
            userPermDobj.addRow(userPermissionsRow);
            pers.add(userPermDobj);
            // This passes true for a new user, where updateSingleUser passes false.
            ShareSettingsUtil.updateAppAdminPermissions(spaceId, userId, true);
            
        }
        else if(resourceObject.has("creatorapps"))
        {
            try
            {
                JSONArray departmentsArray = (JSONArray) resourceObject.get("creatorapps");
                boolean isDomainRestrictionFeatureEnabled=AuthUtil.isDomainRestrictionFeatureAllowedForAccount(String.valueOf(spaceId));
                MetaManagerBean mmb =  MetaManagerBeanImpl.getInstance();
                String domainRestrictedAppNames = "";
                String appsCurrentlyInPTP = "";

                Long profileId = null;
                Long roleId = null;
                String status = null;
                boolean isDeveloper = false;
                boolean isStagingEnabled = false;
                JSONArray stages = null;
                
                // Profile, role, status, developer and staging values are reset for each entry,
                // as in updateSingleUser.
                for(int i = 0; i < departmentsArray.length(); i++)
                {
                    JSONObject departmentJson = departmentsArray.getJSONObject(i);
                    Long appId = departmentJson.getLong("app_id");
                    profileId = null; roleId = null; status = null; isDeveloper = false; isStagingEnabled = false; stages = null;
                    
                    if(isDomainRestrictionFeatureEnabled)
                    {
                        ZCApplication zcApp = mmb.getApplication(appId);
                        if(zcApp.isDomainRestrictionEnabled() && !AuthUtil.isSameDomain(zcUsers.getSuperAdminEmail(), emailId))
                        {
                            LOGGER.log(Level.SEVERE,"Domain Restriction enabled for app {0} . Cannot add user {1,e}", new Object[]{appId, emailId});

                            if(domainRestrictedAppNames.isEmpty())
                            {
                                domainRestrictedAppNames =zcApp.getApplicationName();
                            }
                            else
                            {
                                domainRestrictedAppNames = domainRestrictedAppNames + ", " + zcApp.getApplicationName();
                            }
                            continue;
                        }
                    }
                    
                    if(departmentJson.has("profile_id"))
                    {
                        profileId = departmentJson.getLong("profile_id");
                    }
                    if(departmentJson.has("role_id"))
                    {
                        roleId = departmentJson.getLong("role_id");
                    }
                    if(departmentJson.has("is_staging_enabled") && departmentJson.getBoolean("is_staging_enabled") && departmentJson.has("stages"))
                    {
                        isStagingEnabled = true;
                        stages = departmentJson.getJSONArray("stages");
                    }
                    if (EnvironmentUtil.isEnvironmentEnabledForApp(appId.longValue()) && profileId != null && PackageUtil.isAppCurrentlyInPTP(appId)) 
                    {
                        ZCApplication zcApp = mmb.getApplication(appId);
                        appsCurrentlyInPTP = appsCurrentlyInPTP.isEmpty() ? zcApp.getApplicationName() : appsCurrentlyInPTP + "," + zcApp.getApplicationName();
                    } 
                    else
                    {
                        if(departmentJson.has("is_developer"))
                        {
                            isDeveloper = departmentJson.getBoolean("is_developer");
                        }
                        if(departmentJson.has("is_active"))
                        {
                            status = departmentJson.getBoolean("is_active") ? "Active" : "InActive";
                        }
                        if(isStagingEnabled && stages != null)
                        {
                            // A created user is always treated as pending here: staging and
                            // developer records are keyed by email, never by ZUID, even when an
                            // IAM account exists.
                            ShareSettingsUtil.updateStagingPermission(spaceId, appId, userId, stages, null, emailId);
                        }
                        
                        if(isDeveloper && !EnvironmentUtil.isEnvironmentEnabledForApp(appId.longValue()))
                        {
                            ZohoOneCreatorUtil.addPendingDeveloper(spaceId, appId, emailId, "Active");
                        }
                        else if(profileId != null && roleId != null)
                        {
                            ZCAppResource resource = mmb.getApplication(appId).getResource();
                            Criteria criteria = new Criteria(new Column("MyAppUsers", "APPLICATION_ID"), appId, 0);
                            criteria = criteria.and(new Column("MyAppUsers", "USER_ID"), userId, 0);
                            DataObject dob = pers.get("MyAppUsers", criteria);
                            Criteria crit = new Criteria(new Column("MyAppUsers", "USER_ID"), userId, 0);
                            Row myAppUsersRow = dob.getRow("MyAppUsers", crit);
                            // As in updateSingleUser, a new mapping with an unknown profile or
                            // role logs and skips that app without a REST error, and an existing
                            // mapping keeps its old values for invalid ids.
                            if(myAppUsersRow == null) 
                            {
                                myAppUsersRow = new Row("MyAppUsers");
                                myAppUsersRow.set("USER_ID", userId);
                                myAppUsersRow.set("APPLICATION_ID", appId);
                                if(profileId == null || resource.getProfileEntity(profileId) == null)
                                {
                                    LOGGER.log(Level.SEVERE, "Invalid Profile ID in C6 New User Addition {0}", profileId);
                                    continue;
                                }
                                myAppUsersRow.set("PROFILE_ID", profileId);
                                if(roleId == null || resource.getRoleEntity(roleId) == null)
                                {
                                    LOGGER.log(Level.SEVERE, "Invalid Role ID in C6 New User Addition {0}", roleId);
                                    continue;
                                }
                                myAppUsersRow.set("ROLE_ID", roleId);
                                if(status != null)
                                {
                                    myAppUsersRow.set("STATUS", status);
                                }
                                dob.addRow(myAppUsersRow);
                            } 
                            else 
                            {
                                myAppUsersRow.set("USER_ID", userId);
                                myAppUsersRow.set("APPLICATION_ID", appId);
                                if(profileId != null && resource.getProfileEntity(profileId) != null){
                                    myAppUsersRow.set("PROFILE_ID", profileId);
                                }
                                if(roleId != null && resource.getRoleEntity(roleId) != null){
                                    myAppUsersRow.set("ROLE_ID", roleId);
                                }
                                if(status != null)
                                {
                                    myAppUsersRow.set("STATUS", status);
                                }
                                dob.updateRow(myAppUsersRow);
                            }
                            pers.update(dob);
                        }
                    }
                }
                // Restricted and PTP apps are reported after the loop, and the user remains
                // created.
                if(!domainRestrictedAppNames.isEmpty())
                {
                    ICRESTErrorObject error= new  ICRESTErrorObject("819",domainRestrictedAppNames);
                    restURI.getRESTRepresentation().addError(error);
                }
                if(!appsCurrentlyInPTP.isEmpty()){
                    LOGGER.log(Level.SEVERE, "appsCurrentlyInPTP Error appended {0} ", appsCurrentlyInPTP);
                    ICRESTErrorObject error=new  ICRESTErrorObject("563",appsCurrentlyInPTP);
                    restURI.getRESTRepresentation().addError(error);
                }
            }
            catch(Exception e)
            {
                // Any exception in the assignments adds an 816 error and is not thrown, so the
                // user id is still returned.
                ICRESTErrorObject error=new  ICRESTErrorObject("816",null);
                restURI.getRESTRepresentation().addError(error);
                LOGGER.log(Level.SEVERE, "Exception ",e); 
            }
        }
      return(userId);
    }
    
    /**
     * Adds or reactivates many users at once and assigns them all to one app. The first resource's
     * first creatorapps entry sets the app, profile, role, developer and staging values for every
     * user. It returns one write result for each user that received the assignment.
     */
    public static List<WriteResourceObject> createAll(ICRESTUri restURI,List<ResourceObject> resourceObjects) throws 
            Exception
    {
        List<WriteResourceObject> result = new ArrayList<>();
        Long scopeId = AppCreatorUtil.getZohoSpaceId();
        Persistence pers = AppCreatorUtil.getPersistence();  
        PublicUserMetaManagerBean pmmb = PublicUserMetaManagerBeanImpl.getInstance();
        // Every resource is validated before any write, so one invalid body stops the whole batch.
        for (ResourceObject resourceObject : resourceObjects) 
        {
            creatorAppResourceValidation(resourceObject);
       }
        Long appId = null;
        Long profileId = null;
        Long roleId = null;
        boolean isDeveloper = false;
        boolean isStagingEnabled = false;
        JSONArray stages = null;
        boolean notifyMail = false;
        // Only the first resource's first department is read. An empty list throws
        // IndexOutOfBoundsException, and the other resources' creatorapps and notify_mail values
        // are ignored after validation.
        JSONArray departmentsArray = (JSONArray) resourceObjects.get(0).get("creatorapps");
        JSONObject departmentJson = departmentsArray.getJSONObject(0);
        appId = departmentJson.getLong("app_id");
        if(resourceObjects.get(0).has("notify_mail"))
        {
            notifyMail = resourceObjects.get(0).getBoolean("notify_mail");
        }
        ZCAppResource resource= MetaManagerBeanImpl.getInstance().getApplication(appId).getResource();
        if(departmentJson.has("is_developer"))
        {
            isDeveloper = departmentJson.getBoolean("is_developer");
        }
        if(departmentJson.has("profile_id"))
        {
            profileId = departmentJson.getLong("profile_id");
        }
        if(departmentJson.has("role_id"))
        {
            roleId = departmentJson.getLong("role_id");
        }
        if(departmentJson.has("is_staging_enabled") && departmentJson.getBoolean("is_staging_enabled") && departmentJson.has("stages"))
        {
            isStagingEnabled = true;
            stages = departmentJson.getJSONArray("stages");
        }
        // Unlike the single-user paths, an app in PTP stops the whole batch with a 563 exception
        // before any user row is written.
        if(EnvironmentUtil.isEnvironmentEnabledForApp(appId.longValue()) && Objects.nonNull(profileId) && PackageUtil.isAppCurrentlyInPTP(appId))
        {
            LOGGER.log(Level.SEVERE, "PUBLISH_IN_PROGRESS_MSG {0}", appId);
            ICRESTException icrestException = new ICRESTException(ICRESTErrorCode.UNSUPPORTED_OPERATION);
            icrestException.setCustomErrorCode("563");
            icrestException.setCustomErrorMessage("Changes are currently being published.You can make further changes only after this publishing process is complete.Please try again after sometime.");
            throw icrestException;
        }
        
        List<String> emailList = new ArrayList<>();
        Map<Long, String> existingUserEmailIdUserIdMap = new HashMap<>();
        List<String> inactiveEmailList = new ArrayList<>();
        
        for (ResourceObject resourceObject : resourceObjects) 
        {
            String emailId = (String) resourceObject.get("email_id");
            // Secondary addresses are only logged. They get no row and no result entry, and the
            // caller is not told.
            if(isPrimaryEmail(emailId)){
                emailList.add(emailId);
            }else{
                LOGGER.log(Level.SEVERE, "Secondary User Addition is Restricted :: Email Id : {0}", new Object[]{emailId});
            }
        }
        
        SelectQuery selectQuery = new SelectQueryImpl(Table.getTable("MyUsers"));
        selectQuery.addSelectColumn(Column.getColumn("MyUsers", "USER_ID"));
        selectQuery.addSelectColumn(Column.getColumn("MyUsers", "EMAIL_ID"));
        selectQuery.addSelectColumn(Column.getColumn("MyUsers", "CONFIRMATION_STATUS"));
        selectQuery.addSelectColumn(Column.getColumn("MyUsers", "ZUID"));
        selectQuery.addSelectColumn(Column.getColumn("MyUsers", "STATUS"));
        // Existing rows are matched by email among users with ROLE 4 only, so rows with another
        // role are treated as absent below and a new row is added for them.
        Criteria criteria = ZCCriteria.get(Column.getColumn("MyUsers", "EMAIL_ID"), emailList.toArray(), 8);
        criteria =criteria.and( ZCCriteria.get(Column.getColumn("MyUsers", "ROLE"), Integer.valueOf(4), 0)); 
        selectQuery.setCriteria(criteria);
        
        DataObject dobj = pers.get(selectQuery);
        if(dobj != null && ! dobj.isEmpty())
        {
            Iterator<Row> iter = dobj.getRows("MyUsers");
            while(iter.hasNext())
            {
                Row row = iter.next();
                String emailId = (String) row.get("EMAIL_ID");
                String status = (String) row.get("STATUS");
                
                // Only Active rows count as existing for the limit. InActive and Deleted rows
                // count as new, though they are revived and not inserted.
                if(status.equals("Active"))
                {
                    existingUserEmailIdUserIdMap.put((Long) row.get("USER_ID"), emailId);
                }
                else
                {
                    inactiveEmailList.add(emailId);
                }
            }
        }
        // For example, with 5 primary emails of which 2 are active users and 1 is inactive,
        // newUsersCount is 5 - 2 = 3 and the plan must allow 3 more.
        int newUsersCount = emailList.size() - existingUserEmailIdUserIdMap.size();
        if(isUserLimitExceeded(newUsersCount))
        {
           ICRESTException icrestException =new ICRESTException(ICRESTErrorCode.UNSUPPORTED_OPERATION);
                icrestException.setCustomErrorCode("801");
                icrestException.setCustomErrorMessage("Maximum Users Limit Reached. Please Upgrade");
            throw icrestException;
        }
        boolean isDomainRestrictionFeatureEnabled=AuthUtil.isDomainRestrictionFeatureAllowedForAccount(scopeId.toString());
        List<String> mismatchEmails = new ArrayList<>();
            
        // Mismatched emails are computed only when the account has the feature and the target app
        // has restriction on. The comparison is against the super admin's domain.
        if(isDomainRestrictionFeatureEnabled)
        {
            boolean isDomainRestrictionEnabled = MetaManagerBeanImpl.getInstance().getApplication(appId).isDomainRestrictionEnabled();
            if(isDomainRestrictionEnabled)
            {
                String adminDomain = AuthUtil.getDomainName(ZCAccountUsers.getInstance().getSuperAdminEmail());
                mismatchEmails = AuthUtil.getMismatchDomainEmails(emailList.toArray(new String[0]),adminDomain);
            }
        }
        
        SharedWorkspacesFnBean sharedWorkSpacesFnBean = SharedWorkspacesFnBean.getInstance();
        Map<String,Long> emailVsUserIds = new HashMap<>();
        Map <String,Long> emailVsZuids  =new HashMap<>();
        // New rows start as ACCEPTED when OrgUtil.getAccountType returns 2 and as INVITED
        // otherwise.
        String confirmationStatus=(2 == OrgUtil.getAccountType(scopeId)) ? "ACCEPTED" : "INVITED";
        for (String emailId : emailList) 
        {
            CreatorUser user = CreatorIAMUtil.getUserByEmailId(emailId);
            Long zuid=Objects.nonNull(user)?user.getZuid():0L;
            emailVsZuids.put(emailId, zuid);
            Row myUsersRow = dobj.getRow("MyUsers", ZCCriteria.get(new Column("MyUsers", "EMAIL_ID"), emailId, 0));
            if(Objects.isNull(myUsersRow))
            {
              myUsersRow = new Row("MyUsers");
              myUsersRow.set("EMAIL_ID",emailId);
              myUsersRow.set("USER_NAME",CreatorIAMUtil.getUserName(user, emailId));
              myUsersRow.set("NAME", ScreenNameGeneratorImpl.getInstance().generatePersonalizedUserName(emailId));
              myUsersRow.set("FIRST_NAME",Objects.nonNull(user)?user.getFirstName():emailId.substring(0, emailId.indexOf('@')));
              myUsersRow.set("LAST_NAME",Objects.nonNull(user)?user.getLastName():null);
              myUsersRow.set("ZUID",zuid);
              myUsersRow.set("IAM_ZUID",zuid!=0?zuid:null);
              myUsersRow.set("CONFIRMATION_STATUS",confirmationStatus);
              myUsersRow.set("USER_CONFIRMATION_STATUS", User.InvitationStatus.fromStringValue(confirmationStatus).getIntStatus());
              myUsersRow.set("STATUS", "Active");
              myUsersRow.set("USER_STATUS",User.ActivityStatus.ACTIVE.getIntStatus());
              myUsersRow.set("ROLE", User.RoleInDB.ORG_USER.getIntValue());
              myUsersRow.set("REGISTRY_ID", ShareSettingsUtil.getUserRegistryId()); 
              myUsersRow.set("ZC_ACCOUNT_ID", MetaManagerBeanImpl.getInstance().getAccount().getAccountId()); 
              myUsersRow.set("CREATED_DATETIME", System.currentTimeMillis());
              myUsersRow.set("MODIFIED_DATETIME", System.currentTimeMillis());
              dobj.addRow(myUsersRow);
              sharedWorkSpacesFnBean.insertInvitedUserWorkspace(emailId, scopeId);
            }
            else
            {
                // Any existing row, Active or not, is set back to Active. Only a previously
                // deleted row gets the invited-user workspace again.
                if("Deleted".equals(myUsersRow.getString("STATUS"))){
                    sharedWorkSpacesFnBean.insertInvitedUserWorkspace(emailId, scopeId);
                }
                myUsersRow.set("STATUS", "Active");
                myUsersRow.set("USER_STATUS",User.ActivityStatus.ACTIVE.getIntStatus());
                myUsersRow.set("MODIFIED_DATETIME", System.currentTimeMillis());
                dobj.updateRow(myUsersRow);
            }
            // The whole shared data object is written on each pass, so the new row has its USER_ID
            // by the time it is read below.
            pers.update(dobj);
            if(ZohoCreatorUtil.IS_ONPREMISE && user != null && pmmb.getCreatorUserIdByZid(user.getZuid()) != null)
            {
                SpaceUtil.insertDefaultWorkspace(user.getZuid(), SpaceUtil.getScreenNameFromZid(scopeId));
            }
            if(notifyMail && ZohoCreatorUtil.IS_ONPREMISE)
            {
                sendUserInvitationForOnPrem(emailId);
            }
            
            emailVsUserIds.put(emailId, myUsersRow.getLong("USER_ID"));
            
        }

           // The map is a HashMap, so results come back in hash order, not in request order.
           for(String emailId : emailVsUserIds.keySet())
            {
                Long userId = emailVsUserIds.get(emailId);
                // Users from a mismatched domain keep their new or revived MyUsers row but get no
                // app assignment and no result entry.
                if(!mismatchEmails.contains(emailId))
                {
                   
                if(isStagingEnabled && stages != null)
                {
                    ShareSettingsUtil.updateStagingPermission(scopeId, appId, userId, stages, null, emailId);
                }
                if(profileId != null && roleId != null)
                {                              
                    // An unknown profile or role throws the general error in the middle of the
                    // loop, after earlier users in this loop have been assigned.
                    if(resource.getProfileEntity(profileId) == null)
                    {
                        LOGGER.log(Level.SEVERE,"Invalid Profile ID {0}",profileId);
                        ICRESTCustomException.throwGeneralError();
                    }
                    if(resource.getRoleEntity(roleId) == null)
                    {
                        LOGGER.log(Level.SEVERE,"Invalid Role ID {0}",roleId);
                        ICRESTCustomException.throwGeneralError();
                    }

                    Criteria myAppUserCriteria = ZCCriteria.get(new Column("MyAppUsers", "APPLICATION_ID"), appId, 0);
                    myAppUserCriteria = myAppUserCriteria.and(new Column("MyAppUsers", "USER_ID"), userId, 0);
                    DataObject dob = pers.get("MyAppUsers", myAppUserCriteria);

                    if(dob != null && !dob.isEmpty())
                    {
                        Row myAppUsersRow = dob.getFirstRow("MyAppUsers");
                        myAppUsersRow.set("USER_ID", userId);
                        myAppUsersRow.set("APPLICATION_ID", appId);
                        myAppUsersRow.set("PROFILE_ID", profileId);
                        myAppUsersRow.set("ROLE_ID", roleId);
                        dob.updateRow(myAppUsersRow);
                    }
                    else
                    {
                        Row myAppUsersRow = new Row("MyAppUsers");
                        myAppUsersRow.set("USER_ID", userId);
                        myAppUsersRow.set("APPLICATION_ID", appId);
                        myAppUsersRow.set("PROFILE_ID", profileId);
                        myAppUsersRow.set("ROLE_ID", roleId);
                        
                        dob = DataAccess.constructDataObject();
                        dob.addRow(myAppUsersRow);
                    }
                    pers.update(dob);
                }
                if(isDeveloper && !EnvironmentUtil.isEnvironmentEnabledForApp(appId.longValue()))
                {
                    ZohoOneCreatorUtil.addPendingDeveloper(scopeId, appId,emailId, "Active");
                }
                // A shared application record is inserted only for users with an IAM account, that
                // is a ZUID other than 0.
                if(emailVsZuids.get(emailId).longValue()!=0L){
                    SharedApplicationsApi.getInstance().insertApplicationForZohoUser(emailVsZuids.get(emailId).longValue(),appId);
                }
                WriteResourceObject wro = new WriteResourceObject(restURI,  emailVsUserIds.get(emailId));
                result.add(wro);
                }
            }
        return result;
    }
    
    /**
     * Removes one user through ZohoCreatorBean. A ZUID of 0 means the user never joined, so the
     * pending invitation is deleted by email; otherwise the member is deleted by ZUID. It always
     * returns true, and failures surface only as exceptions.
     */
    public static boolean delete(String userId) throws Exception
    {
        ZCAccountUsers zcUsers = ZCAccountUsers.getInstance();
        Long zuid = zcUsers.getMyUserEntity(Long.parseLong(userId)).getZuid();
        Long scopeId = AppCreatorUtil.getZohoSpaceId();
        ZohoCreatorBean zohoCreatorBean = (ZohoCreatorBean) BeanUtil.lookup("ZohoCreatorBean",Long.toString(scopeId.longValue()));
        if (zuid.longValue() == 0L)
        {
            zohoCreatorBean.deleteInvitation(scopeId, zcUsers.getEmailId(Long.parseLong(userId)));
        }
        else
        {
            zohoCreatorBean.deleteMember(scopeId, zuid);
        }
        return true;
    }
    
    /**
     * Counts the users that the listing query would match, building the same joins and filters
     * without paging. startIndex and perPage do not affect the count. Any failure is logged and
     * becomes the general error.
     */
    public static int filterUsersCountFromCreatorDB(List<Long> appIdsList,Integer startIndex,Integer perPage,String query,String type,String status,Integer role) throws Exception 
    {
        
        try 
        {  
            MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
            
            SelectQuery selectQuery = new SelectQueryImpl(Table.getTable("MyUsers"));
            selectQuery.addSelectColumn(Column.getColumn("MyUsers", "USER_ID"));
            selectQuery.addSelectColumn(Column.getColumn("MyUsers", "EMAIL_ID"));
            selectQuery.addSelectColumn(Column.getColumn("MyUsers", "ZUID"));
            selectQuery.addSelectColumn(Column.getColumn("MyUsers", "STATUS"));
            selectQuery.addSelectColumn(Column.getColumn("MyUsers", "FIRST_NAME"));
            selectQuery.addSelectColumn(Column.getColumn("MyUsers", "LAST_NAME"));
            selectQuery.addSelectColumn(Column.getColumn("MyUsers", "CONFIRMATION_STATUS"));
            selectQuery.addSelectColumn(Column.getColumn("MyUsers", "ROLE"));
            selectQuery.addSelectColumn(Column.getColumn("User_Permissions", "USER_ID"));
            selectQuery.addSelectColumn(Column.getColumn("User_Permissions", "PERMISSIONS"));

            Criteria criteria = null;
            boolean userPermJoinAdded = false;

            // App filtering also adds the environment app ids of each app with environments to the
            // caller's list itself. A user matches when they are in MyAppUsers or Edit_Mode_User
            // for any of those apps.
            if(appIdsList != null && !appIdsList.isEmpty())
            {
                selectQuery.addSelectColumn(Column.getColumn("Edit_Mode_User", "USER_ID"));
                List<Long> envAppIds = new ArrayList<>();
                for (Long appId : appIdsList) 
                {
                    if(EnvironmentUtil.isEnvironmentEnabledForApp(appId.longValue()))
                    {
                        AppEnvironmentsMeta appEnvMeta = mmb.getAppEnvironmentsMeta(appId);
                        envAppIds.addAll(appEnvMeta.getEnvironmentAppIds());
                    }   
                }
                appIdsList.addAll(envAppIds);
                
                Join myAppUsersJoin = new Join("MyUsers","MyAppUsers",new String[] {"USER_ID"},new String[] { "USER_ID" },1);
                selectQuery.addJoin(myAppUsersJoin);
                
                Join editModeUserJoin = new Join("MyUsers", "Edit_Mode_User", new String[]{"USER_ID"}, new String[]{ "USER_ID" }, 1);
                selectQuery.addJoin(editModeUserJoin);

                Criteria appIdCriteria = ZCCriteria.get(Column.getColumn("MyAppUsers", "APPLICATION_ID"), appIdsList.toArray(), 8);
                appIdCriteria = appIdCriteria.or(ZCCriteria.get(Column.getColumn("Edit_Mode_User", "APPLICATION_ID"), appIdsList.toArray(), 8)); 
                criteria = appIdCriteria;  
            }
            else if((role != null && role == 0))
            {
                Join userPermissionsJoin = new Join("MyUsers","User_Permissions",new String[] {"USER_ID"},new String[]{"USER_ID"},2);
                selectQuery.addJoin(userPermissionsJoin);
                userPermJoinAdded = true;
            }

            if(!userPermJoinAdded)
            {
                Join userPermissionsJoin = new Join("MyUsers","User_Permissions",new String[] {"USER_ID"},new String[]{"USER_ID"},1);
                selectQuery.addJoin(userPermissionsJoin);
            }

            if(query!=null)
            {                  
                // The count matches the query against EMAIL_ID alone with comparator code 12,
                // while filterUsersFromCreatorDB matches EMAIL_ID or NAME with code 10. The two
                // results can therefore differ for the same query.
                Criteria queryCriteria = ZCCriteria.get(Column.getColumn("MyUsers","EMAIL_ID"),query, 12);
                criteria=criteria==null?queryCriteria:criteria.and(queryCriteria);

            }
            if(type != null)
            {
                if(type.equals("pending"))
                {
                    Criteria typeCriteria=ZCCriteria.get(Column.getColumn("MyUsers","CONFIRMATION_STATUS"), "INVITED", 0);
                    criteria=criteria==null?typeCriteria:criteria.and(typeCriteria);
                }
                else if(type.equals("confirmed"))
                {
                    Criteria typeCriteria=ZCCriteria.get(Column.getColumn("MyUsers","CONFIRMATION_STATUS"), "ACCEPTED", 0);
                    criteria=criteria==null?typeCriteria:criteria.and(typeCriteria);
                }
            }
            // Status "1" selects Active and "0" selects InActive. Any other non-null value adds no
            // status filter. A null status uses the STATUS "Deleted" criterion instead.
            if(status!=null)
            {
                if(status.equals("1"))
                {
                    Criteria statusCriteria=ZCCriteria.get(Column.getColumn("MyUsers","STATUS"), "Active", 0);
                    criteria=criteria==null?statusCriteria:criteria.and(statusCriteria);
                }
                else if(status.equals("0"))
                {
                    Criteria statusCriteria=ZCCriteria.get(Column.getColumn("MyUsers","STATUS"), "InActive", 0);
                    criteria=criteria==null?statusCriteria:criteria.and(statusCriteria);
                }   
            }
            else
            {
                Criteria statusCriteria=ZCCriteria.get(Column.getColumn("MyUsers","STATUS"), "Deleted", 1);
                criteria=criteria==null?statusCriteria:criteria.and(statusCriteria
                );
            }
            criteria=criteria.and(ZCCriteria.get(Column.getColumn("MyUsers","ZUID"),Integer.valueOf(0),4));
            // Role 1 restricts to ROLE "1". Every other role value, null included, uses the
            // ELIGIBLE_USER_ROLES list.
            if(role != null && role == 1)
            {
                criteria=criteria.and(ZCCriteria.get(Column.getColumn("MyUsers","ROLE"),"1",0));
            }
            else
            {
                criteria=criteria.and(ZCCriteria.get(Column.getColumn("MyUsers","ROLE"),DataModelConstants.ELIGIBLE_USER_ROLES,8));
            }

            selectQuery.setCriteria(criteria);
           
            DataObject dObj = AppCreatorUtil.getReadPersistence().get(selectQuery);
            LOGGER.log(Level.SEVERE, "dobj in filtercreatorApps {0}", dObj);
            if(dObj == null || dObj.isEmpty())
            {
                return 0;
            }
            else
            {
                // The count is the number of MyUsers rows held in the fetched data object.
                return dObj.size("MyUsers");
            }
        }
        
        catch(Exception e)
        {
           LOGGER.log(Level.SEVERE, "Error occured in filterAppUsersCount", e); 
           ICRESTCustomException.throwGeneralError();
           return 0;
        }
    }
    
    /**
     * Lists users for the users screen as JSON, with the same filters as the count method plus
     * paging and sorting on USER_ID. It returns null, not an empty list, when nothing matches. For
     * bundle orgs, user_id is replaced with the bundle's id, and users the bundle cannot resolve
     * are left out, so a page can hold fewer than perPage entries.
     */
    public static List<JSONObject> filterUsersFromCreatorDB(List<Long> appIdsList, Integer startIndex, Integer perPage, String query, String type, String status, Integer role) throws Exception 
    {
        MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
        // Read once from the current org. A CREATOR_BUNDLE org turns on the bundle id lookups for
        // every row.
        boolean fetchUserIdFromBundle = OrgConstants.CreatorOrgType.CREATOR_BUNDLE.equals(AppScriptUtil.currentOrg.get().getCreatorOrgType());

        SelectQuery selectQuery = new SelectQueryImpl(Table.getTable("MyUsers"));
        selectQuery.addSelectColumn(Column.getColumn("MyUsers", "USER_ID"));
        selectQuery.addSelectColumn(Column.getColumn("MyUsers", "NAME"));
        selectQuery.addSelectColumn(Column.getColumn("MyUsers", "USER_NAME"));
        selectQuery.addSelectColumn(Column.getColumn("MyUsers", "EMAIL_ID"));
        selectQuery.addSelectColumn(Column.getColumn("MyUsers", "ZUID"));
        selectQuery.addSelectColumn(Column.getColumn("MyUsers", "STATUS"));
        selectQuery.addSelectColumn(Column.getColumn("MyUsers", "FIRST_NAME"));
        selectQuery.addSelectColumn(Column.getColumn("MyUsers", "LAST_NAME"));
        selectQuery.addSelectColumn(Column.getColumn("MyUsers", "CONFIRMATION_STATUS"));
        selectQuery.addSelectColumn(Column.getColumn("MyUsers", "ROLE"));
        selectQuery.addSelectColumn(Column.getColumn("User_Permissions", "USER_ID"));
        selectQuery.addSelectColumn(Column.getColumn("User_Permissions", "PERMISSIONS"));

        Criteria criteria = null;
        boolean userPermJoinAdded = false;

        // As in the count method, the caller's app id list is extended with environment app ids,
        // and a user matches through MyAppUsers or Edit_Mode_User.
        if(appIdsList != null && !appIdsList.isEmpty())
        {
            selectQuery.addSelectColumn(Column.getColumn("Edit_Mode_User", "USER_ID"));
            List<Long> envAppIds = new ArrayList<>();
            for (Long appId : appIdsList) 
            {
                if(EnvironmentUtil.isEnvironmentEnabledForApp(appId.longValue()))
                {
                    AppEnvironmentsMeta appEnvMeta = mmb.getAppEnvironmentsMeta(appId);
                    envAppIds.addAll(appEnvMeta.getEnvironmentAppIds());
                }
            }
            appIdsList.addAll(envAppIds);

            Join myAppUsersJoin = new Join("MyUsers","MyAppUsers",new String[] {"USER_ID"},new String[] { "USER_ID" },1);
            selectQuery.addJoin(myAppUsersJoin);

            Join editModeUserJoin = new Join("MyUsers", "Edit_Mode_User", new String[]{"USER_ID"}, new String[]{ "USER_ID" }, 1);
            selectQuery.addJoin(editModeUserJoin);

            Criteria appIdCriteria = ZCCriteria.get(Column.getColumn("MyAppUsers", "APPLICATION_ID"), appIdsList.toArray(), 8);
            appIdCriteria = appIdCriteria.or(ZCCriteria.get(Column.getColumn("Edit_Mode_User", "APPLICATION_ID"), appIdsList.toArray(), 8));

            criteria = appIdCriteria;
        } 
        else if((role != null && role == 0))
        {
            Join userPermissionsJoin = new Join("MyUsers","User_Permissions",new String[] {"USER_ID"},new String[]{"USER_ID"},2);
            selectQuery.addJoin(userPermissionsJoin);
            userPermJoinAdded = true;
        }

        if(!userPermJoinAdded)
        {
            Join userPermissionsJoin = new Join("MyUsers","User_Permissions",new String[] {"USER_ID"},new String[]{"USER_ID"},1);
            selectQuery.addJoin(userPermissionsJoin);
        }

        // A range is set only when both paging values are given; otherwise every matching row is
        // returned.
        if(perPage != null && startIndex != null)
        {
        	selectQuery.setRange(new Range(startIndex, perPage));
        }
        
        if(query!=null)
        {                  
            Criteria queryCriteria = ZCCriteria.get(Column.getColumn("MyUsers", "EMAIL_ID"), query, 10).or(ZCCriteria.get(Column.getColumn("MyUsers", "NAME"),query,10));
            criteria=criteria==null?queryCriteria:criteria.and(queryCriteria);

        }
        if(type != null)
        {
            if(type.equals("pending"))
            {
                Criteria typeCriteria=ZCCriteria.get(Column.getColumn("MyUsers","CONFIRMATION_STATUS"), "INVITED", 0);
                criteria=criteria==null?typeCriteria:criteria.and(typeCriteria);
            }
            else if(type.equals("confirmed"))
            {
                Criteria typeCriteria=ZCCriteria.get(Column.getColumn("MyUsers","CONFIRMATION_STATUS"), "ACCEPTED", 0);
                criteria=criteria==null?typeCriteria:criteria.and(typeCriteria);
            }
        }
        if(status!=null)
        {
            if(status.equals("1"))
            {
                Criteria statusCriteria=ZCCriteria.get(Column.getColumn("MyUsers","STATUS"), "Active", 0);
                criteria=criteria==null?statusCriteria:criteria.and(statusCriteria);
            }
            else if(status.equals("0"))
            {
                Criteria statusCriteria=ZCCriteria.get(Column.getColumn("MyUsers","STATUS"), "InActive", 0);
                criteria=criteria==null?statusCriteria:criteria.and(statusCriteria);
            }   
        }
        else
        {
            Criteria statusCriteria=ZCCriteria.get(Column.getColumn("MyUsers","STATUS"), "Deleted", 1);
            criteria=criteria==null?statusCriteria:criteria.and(statusCriteria);
        }
        criteria=criteria.and(ZCCriteria.get(Column.getColumn("MyUsers","ZUID"),Integer.valueOf(0),4));
        if(role != null && role == 1)
        {
            criteria=criteria.and(ZCCriteria.get(Column.getColumn("MyUsers","ROLE"),"1",0));
        }
        else
        {
            criteria=criteria.and(ZCCriteria.get(Column.getColumn("MyUsers","ROLE"),DataModelConstants.ELIGIBLE_USER_ROLES,8));
        }

        selectQuery.setCriteria(criteria);
        selectQuery.addSortColumn(new SortColumn(new Column("MyUsers", "USER_ID"),true));
        
        DataObject dObj = AppCreatorUtil.getReadPersistence().get(selectQuery);
        LOGGER.log(Level.SEVERE, "dobj in filtercreatorApps {0}", dObj);
        List<JSONObject> userList = new ArrayList<>(); 
        if(dObj ==null || dObj.isEmpty())
        {   
            return null;
        }
        else
        {
            Iterator<Row> iter = dObj.getRows("MyUsers");

            // The photo base URL is computed once for the page. It depends on whether the current
            // request is secure.
            String profilePhotoBaseURL=IAMProxy.getContactsServerURL(SecurityUtil.getCurrentRequest().isSecure())+"/file?fs=thumb&ID=";
            while(iter.hasNext())
            {
                Row row = iter.next();
                JSONObject user = new JSONObject();
                String emailId = row.getString("EMAIL_ID");
                String personalizedName = row.getString("NAME");
                String userId = String.valueOf((Long)row.get("USER_ID"));
                user.put("email_id",emailId);
                user.put("user_id",userId);
              
                // The stored NAME and the email go through UserHelperImpl to give the displayed
                // name.
                personalizedName=UserHelperImpl.getInstance().getUserPersonalizedName(personalizedName,emailId);
                user.put("name", personalizedName);
                
                                    
                user.put("user_name",(String) row.get("USER_NAME"));
                user.put("first_name",(String) row.get("FIRST_NAME"));
                user.put("last_name",(String) row.get("LAST_NAME"));
                
                String userStatus=(String)row.get("STATUS");
                
                // Only "Active" and "InActive" are lowercased. Any other stored status is sent
                // unchanged.
                if(userStatus.equals("Active"))
                {
                  userStatus="active";  
                }
                else if(userStatus.equals("InActive"))
                {
                    userStatus="inactive";
                }
                
                user.put("status",userStatus); 
                
                int userRole=(Integer)row.get("ROLE");
                
                if(userRole==1)
                {
                    user.put("user_role",String.valueOf(AccountsEnum.IAMUserRole.SUPER_ADMIN.getRole()));
                }
                else if(userRole==4)
                {
                    Criteria userPermUserIdCriteria=ZCCriteria.get(Column.getColumn("User_Permissions", "USER_ID"), userId, 0);
                    userPermUserIdCriteria=userPermUserIdCriteria.and(ZCCriteria.get(Column.getColumn("User_Permissions", "PERMISSIONS"),Integer.toHexString(ProfileConstants.ALL_PERMISSIONS.intValue()), 0));
                    
                    // The admin check reads the User_Permissions rows already fetched by the join,
                    // not a new query. It therefore depends on the join having brought in the
                    // permission row.
                    DataObject userPermDObj=dObj.getDataObject("User_Permissions",userPermUserIdCriteria);

                    if(userPermDObj!=null && !userPermDObj.isEmpty())
                    {
                        user.put("user_role",String.valueOf(AccountsEnum.IAMUserRole.ADMIN.getRole()));
                    }
                    else
                    {
                        user.put("user_role",String.valueOf(AccountsEnum.IAMUserRole.MEMBER.getRole()));
                    }            
                }
                
                String confirmationStatus=(String)row.get("CONFIRMATION_STATUS");
                
                if (DevZoneWorkspaceUtil.isDevZoneAccount()) 
                {
                    JSONObject connection_status=new JSONObject();
                    connection_status.put("connection_status", ShareSettingsUtil.getAuthorizedConnection(Long.parseLong(userId)));
                    user.put("properties",connection_status);
                }
                
                user.put("is_profile_photo_exists" ,false);
                if(confirmationStatus.equals("ACCEPTED"))
                {
                    String zuid=String.valueOf((Long)row.get("ZUID"));
                    // For bundle orgs, an accepted user is skipped when the bundle returns no user
                    // or the fetch throws.
                    if(fetchUserIdFromBundle)
                    {
                        try
                        {
                          UserBean userBean = UserIntegrator.getInstance().fetch(String.valueOf(AppScriptUtil.currentOrg.get().getBundleOrgId()),zuid);
                          if(userBean == null)
                          {
                              continue;
                          }
                          user.put("user_id",userBean.getUserId());
                        }
                        catch(Exception e)
                        {
                            LOGGER.log(Level.SEVERE,"UserBeanIntegrator Exception :: User not present in Bundle",zuid);
                            continue;
                        }
                    }
                    
                    user.put("user_type","confirmed");
                    user.put("zuid",zuid);
                    JSONObject connection_status=new JSONObject();
                    connection_status.put("connection_status",ShareSettingsUtil.getAuthorizedConnection(Long.parseLong(userId)));
                    user.put("properties",connection_status);
                    try 
                    {  
                        PhotoUtil.PhotoRequestInfo photoRequestInfo = new PhotoUtil.PhotoRequestInfo(zuid,PhotoUtil.Type.USER);
                        boolean isProfilePhotoExists = PhotoUtil.isPhotoExists(photoRequestInfo);
                        user.put("is_profile_photo_exists" ,isProfilePhotoExists);
                        if(isProfilePhotoExists)
                        {
                            String profilePhotoURL = profilePhotoBaseURL+zuid;
                            user.put("profile_photo_url" ,profilePhotoURL);           
                        }
                    }
                    catch(Exception e)
                    {
                        LOGGER.log(Level.SEVERE, "Exception occured while fetching Profile Photo Details for user {0}", zuid);
                    }
                }
                else if(confirmationStatus.equals("INVITED"))
                {
                    user.put("user_type","pending");
                    // For bundle orgs, an invited user whose invitation fetch fails is skipped, a
                    // null bean included, because the resulting exception is caught.
                    if(fetchUserIdFromBundle)
                    {
                        try
                        {
                          InvitationBean invitationBean =InvitationIntegrator.getInstance().fetch(String.valueOf(AppScriptUtil.currentOrg.get().getBundleOrgId()),emailId);
                          user.put("user_id",invitationBean.getUserId());
                        }
                        catch(Exception e)
                        {
                             LOGGER.log(Level.SEVERE,"Invitation Exception :: User not present in Bundle",emailId);
                             continue;
                        }
                    }
                }
                
                userList.add(user);
            }
        }
        
        return userList;
    }
    
    /**
     * Adds the given emails to one app with the given profile and role through the directory
     * integrators. Existing active users keep their bundle user ids, unknown emails are imported
     * first, and inactive or deleted ones are left out. It then patches one app account member per
     * remaining email. It supports only accounts that SpaceUtil reports as C6 and not
     * ZohoOne-associated, and any other account gets an exception.
     */
    public static void addUsers(List<String> emailList,Long appId,Long profileId,Long roleId) throws Exception
    {
        Long spaceId=AppCreatorUtil.getZohoSpaceId();
        if(!SpaceUtil.isZohoOneAssociatedC6Account(spaceId) && SpaceUtil.isC6Account(spaceId)){
            ZohoOneOrg zoOrg = ZohoOneAPIUtil.getZohoOneOrg(AccountsConstants.OrgType.CREATOR.getType(),spaceId);
            String orgId = String.valueOf(zoOrg.getOrgId());
            Map<String,String> existingUserEmailIdUserIdMap = new HashMap<>();
            List<String> inactiveEmailList = new ArrayList<>();

            SelectQuery selectQuery = new SelectQueryImpl(Table.getTable("MyUsers"));
            selectQuery.addSelectColumn(Column.getColumn("MyUsers", "USER_ID"));
            selectQuery.addSelectColumn(Column.getColumn("MyUsers", "EMAIL_ID"));
            selectQuery.addSelectColumn(Column.getColumn("MyUsers", "CONFIRMATION_STATUS"));
            selectQuery.addSelectColumn(Column.getColumn("MyUsers", "ZUID"));
            selectQuery.addSelectColumn(Column.getColumn("MyUsers", "STATUS"));
            // Only ROLE 4 rows are matched, so an email whose row has another role is treated as
            // unknown and sent for import.
            Criteria criteria = ZCCriteria.get(Column.getColumn("MyUsers", "EMAIL_ID"), emailList.toArray(), 8);
            criteria =criteria.and( ZCCriteria.get(Column.getColumn("MyUsers", "ROLE"), Integer.valueOf(4), 0)); 
            selectQuery.setCriteria(criteria);
            DataObject dobj = AppCreatorUtil.getPersistence().get(selectQuery);
            if(dobj != null && ! dobj.isEmpty())
            {
                Iterator<Row> iter = dobj.getRows("MyUsers");
                while(iter.hasNext())
                {
                    Row row = iter.next();
                    String emailId = (String) row.get("EMAIL_ID");
                    String confirmationStatus=(String)row.get("CONFIRMATION_STATUS");
                    String status=(String)row.get("STATUS");
                    
                    // An active INVITED user takes its id from the invitation record and an active
                    // ACCEPTED user from the user record. Every non-Active row, Deleted included,
                    // is excluded from the app.
                    if(status.equals("Active")){
                        if(confirmationStatus.equals("INVITED")){
                            InvitationIntegrator invitationIntegrator = InvitationIntegrator.getInstance();
                            InvitationBean user =invitationIntegrator.fetch(orgId,emailId);
                            existingUserEmailIdUserIdMap.put(emailId, user.getUserId());
                        }else if(confirmationStatus.equals("ACCEPTED")){
                            String zuid =String.valueOf((Long)row.get("ZUID"));
                            UserIntegrator userIntegrator = UserIntegrator.getInstance();
                            UserBean user = userIntegrator.fetch(orgId,String.valueOf(zuid));
                            existingUserEmailIdUserIdMap.put(emailId, user.getUserId());
                        }
                    }
                    else
                    {
                        inactiveEmailList.add(emailId);
                    }
                }
            }

            List<ImportUserBean> importUserList = new ArrayList<>();
            for(String emailId:emailList)
            {
                // Only emails that are neither known active users nor inactive are imported. The
                // new bundle ids are merged into the same email-to-id map.
                if(!existingUserEmailIdUserIdMap.containsKey(emailId) && !inactiveEmailList.contains(emailId))
                {
                    ImportUserBean user =new  ImportUserBean();
                    user.setEmailId(emailId);
                    importUserList.add(user);        
                }
            }

            if(importUserList!=null && !importUserList.isEmpty()){
                ImportUserIntegrator importUserIntegrator = ImportUserIntegrator.getInstance();
                List<UserBean> userList = importUserIntegrator.createAll(orgId,importUserList,String.valueOf(CreatorIAMUtil.getCurrentZuid()),false);
                Map<String,String> emailIdUserIdMap = com.zoho.creator.zohooneapi.ZohoOneAPIUtil.getEmailIdUserIdMap(userList);
                existingUserEmailIdUserIdMap.putAll(emailIdUserIdMap);
            }else if(existingUserEmailIdUserIdMap.isEmpty() && !inactiveEmailList.isEmpty()){
                throw new Exception("Inactive user can't be added to an app");
            }

            if(existingUserEmailIdUserIdMap!=null & !existingUserEmailIdUserIdMap.isEmpty()){
                Map<String,AppAccountBean> appAccounts = com.zoho.creator.zohooneapi.ZohoOneAPIUtil.getAppAccounts(orgId);
                List<AppAccountMemberBean> appAccountMembers = new ArrayList<>();
                DepartmentBean department = null;
                MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();

                for(String emailId:emailList)
                {
                    if(inactiveEmailList.contains(emailId))
                    {
                        continue;
                    }
                    AppAccountMemberBean appAccountMember = new  AppAccountMemberBean();
                    // A fresh DepartmentBean is built for each member, with the profile and role
                    // passed as strings.
                    department=new DepartmentBean(String.valueOf(appId));
                    department.setProfileId(String.valueOf(profileId));
                    department.setRoleId(String.valueOf(roleId));
                    // For apps with environments, each non-production environment is listed with
                    // can_access and can_publish false, so staging rights start closed.
                    Boolean isStagingEnabled = EnvironmentUtil.isEnvironmentEnabledForApp(appId.longValue());
                    if(isStagingEnabled)
                    {
                        JSONArray envJSONArray = new JSONArray();
                        AppEnvironmentsMeta appEnvMeta = mmb.getAppEnvironmentsMeta(appId);
                        EnvironmentsMeta envMeta = mmb.getEnvironments();
                        Iterator<Environment> envIter = envMeta.getEnvironments();
                        while(envIter.hasNext())
                        {
                            JSONObject environmentJSONObject = new JSONObject();
                            Environment environment = envIter.next();
                            if(!environment.isProductiontEnvironment())
                            {
                                appEnvMeta.getAppIdForEnvironment(environment);
                                environmentJSONObject.put("stage_link_name", environment.getLinkName());
                                environmentJSONObject.put("stage_display_name", environment.getDisplayName());
                                environmentJSONObject.put("can_access" , false);
                                environmentJSONObject.put("can_publish", false );
                                envJSONArray.put(environmentJSONObject);
                            }
                        }
                        department.setIsStagingEnabled(isStagingEnabled);
                        department.setEnvironment(envJSONArray);  
                    }
                    appAccountMember.addDepartment(department);
                    String userId = existingUserEmailIdUserIdMap.get(emailId);
                    appAccountMember.setUserId(userId);
                    appAccountMember.setEmailId(emailId);
                    appAccountMembers.add(appAccountMember);
                }
                if(!appAccountMembers.isEmpty()){
                    // The members are patched into the app account stored under the "creator" key
                    // of the org's app accounts.
                    AppAccountMemberIntegrator.getInstance().patchAll(orgId, appAccounts.get("creator"), appAccountMembers);
                }
            }
        }else{
            throw new Exception("Operation unsupported for this type");
        }
    }
    
    /**
     * Returns the ZUIDs on a single registry page, as strings. The cursor and page number are
     * passed through unchanged, and the access token is built from the owner's ZUID.
     */
    public static List<String> getZuidListFromRegistry(String paginationCursor,int pageNo) throws Exception
    {
        List<String> zuidList = new ArrayList<>();
        RegistryPage registryPage = RegistryAccessApiImpl.getInstance().getPage(new PageParams(paginationCursor), pageNo, new AccessToken(AppCreatorUtil.getOwnerZuid()));
        Iterator<UserAccess> userIterator = registryPage.getUserAccessIterator();
        while(userIterator.hasNext())
        {
             UserAccess userAccess = userIterator.next();
             zuidList.add(String.valueOf(userAccess.getZuid()));
        }
        return zuidList;
    }
    
    /**
     * Adds or reactivates MyUsers rows for imported users, without assigning any app. First and
     * last names come from the import beans, not from IAM. The user limit is enforced for the
     * batch. On-premise, every imported email also gets an invitation mail.
     */
    public static void importUsers(List<ImportUserBean> importUserBeanList) throws Exception
    {
        List<WriteResourceObject> result = new ArrayList<>();
        Long scopeId = AppCreatorUtil.getZohoSpaceId();
        Persistence pers = AppCreatorUtil.getPersistence();  
        PublicUserMetaManagerBean pmmb = PublicUserMetaManagerBeanImpl.getInstance();
        int totalUsersCount = (int) ZCPlanMeta.getInstance().getMaxLimit(Limit.USERS);
        int activeUserCount = TempUserDetailsUtil.getActiveUsersCount();
        
        List<String> emailList = new ArrayList<>();
        Map<Long, String> existingUserEmailIdUserIdMap = new HashMap<>();
        List<String> inactiveEmailList = new ArrayList<>();
        
        for (ImportUserBean importUserBean : importUserBeanList) 
        {
            emailList.add(importUserBean.getEmailId());
        }
        
        SelectQuery selectQuery = new SelectQueryImpl(Table.getTable("MyUsers"));
        selectQuery.addSelectColumn(Column.getColumn("MyUsers", "USER_ID"));
        selectQuery.addSelectColumn(Column.getColumn("MyUsers", "EMAIL_ID"));
        selectQuery.addSelectColumn(Column.getColumn("MyUsers", "CONFIRMATION_STATUS"));
        selectQuery.addSelectColumn(Column.getColumn("MyUsers", "ZUID"));
        selectQuery.addSelectColumn(Column.getColumn("MyUsers", "STATUS"));
        Criteria criteria = ZCCriteria.get(Column.getColumn("MyUsers", "EMAIL_ID"), emailList.toArray(), 8);
        criteria =criteria.and( ZCCriteria.get(Column.getColumn("MyUsers", "ROLE"), Integer.valueOf(4), 0)); 
        selectQuery.setCriteria(criteria);
        
        DataObject dobj = pers.get(selectQuery);
        if(dobj != null && ! dobj.isEmpty())
        {
            Iterator<Row> iter = dobj.getRows("MyUsers");
            while(iter.hasNext())
            {
                Row row = iter.next();
                String emailId = (String) row.get("EMAIL_ID");
                String status = (String) row.get("STATUS");
                
                if(status.equals("Active"))
                {
                    existingUserEmailIdUserIdMap.put((Long) row.get("USER_ID"), emailId);
                }
                else
                {
                    inactiveEmailList.add(emailId);
                }
            }
        }
        
        // As in createAll, only Active rows count as existing. For example, with a limit of 10, 7
        // active users and 4 emails of which 1 is active, 7 + 3 = 10 is allowed and one more email
        // would be rejected.
        int newUsersCount = emailList.size() - existingUserEmailIdUserIdMap.size();
        
        if(activeUserCount + newUsersCount > totalUsersCount)
        {
           ICRESTException icrestException =new ICRESTException(ICRESTErrorCode.UNSUPPORTED_OPERATION);
                icrestException.setCustomErrorCode("801");
                icrestException.setCustomErrorMessage("Maximum Users Limit Reached. Please Upgrade");
            throw icrestException;
        }
        
        SharedWorkspacesFnBean sharedWorkSpacesFnBean = SharedWorkspacesFnBean.getInstance();
        String confirmationStatus = (2 == OrgUtil.getAccountType(scopeId)) ? "ACCEPTED" : "INVITED";
        
        for (ImportUserBean importUserBean : importUserBeanList) 
        {
            CreatorUser user = CreatorIAMUtil.getUserByEmailId(importUserBean.getEmailId());
            Long zuid=Objects.nonNull(user)?user.getZuid():0L;
            
            // Rows are matched in the fetched data object by email, so an email matched by an
            // existing ROLE 4 row is revived and not inserted.
            Row myUsersRow = dobj.getRow("MyUsers", ZCCriteria.get(new Column("MyUsers", "EMAIL_ID"), importUserBean.getEmailId(), 0));
            
            if(Objects.isNull(myUsersRow))
            {
              Row row = new Row("MyUsers");
              row.set("EMAIL_ID",importUserBean.getEmailId());
              row.set("USER_NAME",CreatorIAMUtil.getUserName(user, importUserBean.getEmailId()));
              row.set("NAME", ScreenNameGeneratorImpl.getInstance().generatePersonalizedUserName(importUserBean.getEmailId()));
              row.set("FIRST_NAME",importUserBean.getFirstName());
              row.set("LAST_NAME",importUserBean.getLastName());
              row.set("ZUID",zuid);
              row.set("IAM_ZUID",zuid!=0?zuid:null);
              row.set("CONFIRMATION_STATUS",confirmationStatus);
              row.set("USER_CONFIRMATION_STATUS", User.InvitationStatus.fromStringValue(confirmationStatus).getIntStatus());
              row.set("STATUS", "Active");
              row.set("USER_STATUS",User.ActivityStatus.ACTIVE.getIntStatus());
              row.set("ROLE", User.RoleInDB.ORG_USER.getIntValue());
              row.set("REGISTRY_ID", ShareSettingsUtil.getUserRegistryId()); 
              row.set("ZC_ACCOUNT_ID", MetaManagerBeanImpl.getInstance().getAccount().getAccountId()); 
              row.set("CREATED_DATETIME", System.currentTimeMillis());
              row.set("MODIFIED_DATETIME", System.currentTimeMillis());
              dobj.addRow(row);
              sharedWorkSpacesFnBean.insertInvitedUserWorkspace(importUserBean.getEmailId(), scopeId);
            }
            else
            {
                if("Deleted".equals(myUsersRow.getString("STATUS")))
                {
                    sharedWorkSpacesFnBean.insertInvitedUserWorkspace(importUserBean.getEmailId(), scopeId);
                }
                myUsersRow.set("STATUS", "Active");
                myUsersRow.set("USER_STATUS",User.ActivityStatus.ACTIVE.getIntStatus());
                myUsersRow.set("MODIFIED_DATETIME", System.currentTimeMillis());
                dobj.updateRow(myUsersRow);
            }
            // The shared data object is written after each user, so each pass also writes the rows
            // changed in earlier passes.
            pers.update(dobj);
            
            if(ZohoCreatorUtil.IS_ONPREMISE)
            {
                if(user != null && pmmb.getCreatorUserIdByZid(user.getZuid()) != null)
                {
                    SpaceUtil.insertDefaultWorkspace(user.getZuid(), SpaceUtil.getScreenNameFromZid(scopeId));
                }
                sendUserInvitationForOnPrem(importUserBean.getEmailId());
            }
       }
    }
    
    /**
     * Checks each creatorapps entry before anything is written. A developer on an app with
     * environments must send staging with stages, and a non-developer must send both profile_id
     * and role_id. Any violation logs and throws the general error. isDeveloper, profileId, roleId
     * and the staging values are not reset between entries, so an entry that omits a key is judged
     * with the value from an earlier entry.
     */
    public static void creatorAppResourceValidation(ResourceObject resourceObject) throws ICRESTException
    {
        if(resourceObject.has("creatorapps"))
        {
            JSONArray departmentsArray = (JSONArray) resourceObject.get("creatorapps");
            Long appId = null;
            Long profileId = null;
            Long roleId = null;
            boolean isDeveloper = false;
            boolean isStagingEnabled = false;
            JSONArray stages = null;
            for(int i = 0; i < departmentsArray.length(); i++)
            {
                JSONObject departmentJson = departmentsArray.getJSONObject(i);
                appId = departmentJson.getLong("app_id");
                
                if(departmentJson.has("is_developer"))
                {
                    isDeveloper = departmentJson.getBoolean("is_developer");
                }
                if(departmentJson.has("profile_id"))
                {
                    profileId = departmentJson.getLong("profile_id");
                }
                if(departmentJson.has("role_id"))
                {
                    roleId = departmentJson.getLong("role_id");
                }
                if(departmentJson.has("is_staging_enabled") && departmentJson.getBoolean("is_staging_enabled") && departmentJson.has("stages"))
                {
                    isStagingEnabled = true;
                    stages = departmentJson.getJSONArray("stages");
                }

                if(isDeveloper)
                {
                    // Without staging data, a developer is allowed only on an app without
                    // environments; an app with environments needs is_staging_enabled and stages.
                    if((isStagingEnabled && stages == null) || (!isStagingEnabled && EnvironmentUtil.isEnvironmentEnabledForApp(appId.longValue())))
                    {
                        LOGGER.log(Level.SEVERE, "Stages should not be null in developer addition in the environment app.");
                        ICRESTCustomException.throwGeneralError();
                    }
                }
                else if(profileId == null || roleId == null)
                {
                    LOGGER.log(Level.SEVERE, "Profile id and role id should not be null in user addition.");
                    ICRESTCustomException.throwGeneralError();
                }
            }
        }
    }
    
    /**
     * Requires that the consent flag agree with whether the user actually has an authorized
     * connection. For example, consent true with no connection, or consent false with one, throws
     * UserException, while matching values return quietly. Standalone orgs resolve the user from
     * MyUsers; other orgs use the directory in the bundle org or the space, and pending users pass
     * without a check.
     */
    public static void userConnectionConsentValidation(boolean hasConnectionConsent, final String identifier) throws UserException, Exception
    {
        Preconditions.checkNotNull(identifier);
        if(OrgConstants.CreatorOrgType.STANDALONE.equals(AppScriptUtil.currentOrg.get().getCreatorOrgType()))
        {
            Long zuid = ZCAccountUsers.getInstance().getMyUserEntity(Long.parseLong(identifier)).getZuid();
            // The XOR is true exactly when the flag and the connection state differ.
            if(hasConnectionConsent ^ ShareSettingsUtil.doesUserHaveAuthorizedConnection(ZCAccountUsers.getInstance().getUserIdFromZuid(zuid)))
            {
                throw new UserException("User Consent and connection Mismatch");
            }
        }
        else{
            try
            {
                // Bundle orgs are looked up by their bundle org id and all other non-standalone
                // orgs by the space id.
                String orgId = OrgConstants.CreatorOrgType.CREATOR_BUNDLE.equals(AppScriptUtil.currentOrg.get().getCreatorOrgType()) ? String.valueOf(AppScriptUtil.currentOrg.get().getBundleOrgId()) : String.valueOf(AppCreatorUtil.getZohoSpaceId());
                AllUserIntegrator allUserIntegrator = AllUserIntegrator.getInstance();
                UserBean user = allUserIntegrator.fetch(orgId, identifier);
                if (user.getUserType().equals("pending"))
                {
                    return;
                }
                String zuid = user.getZuid();
                if(hasConnectionConsent ^ ShareSettingsUtil.doesUserHaveAuthorizedConnection(ZCAccountUsers.getInstance().getUserIdFromZuid(Long.valueOf(zuid))))
                {
                    throw new UserException("User Consent and connection Mismatch");
                }
            }
            catch(Exception e)
            {
                throw new UserException("Exception while Fetching user details from Bundle");
            }
        }
    }
    
    
    /**
     * Stores the org name in UserSettings. The first row read has its COMPANY_NAME replaced, and
     * when the table is empty a row holding only COMPANY_NAME is added.
     */
    public static void updateOrgName(String orgName) throws DataAccessException
    {
        Persistence persistence = AppCreatorUtil.getPersistence();
        SelectQuery selectQuery = new SelectQueryImpl(new Table("UserSettings")); 
        selectQuery.addSelectColumn(new Column("UserSettings","USER_ID"));
        selectQuery.addSelectColumn(new Column("UserSettings", "COMPANY_NAME"));
        
        DataObject dataObject = persistence.get(selectQuery);
        if(!dataObject.isEmpty())
        {
            Row row = dataObject.getFirstRow("UserSettings");
            row.set("COMPANY_NAME", orgName);
            dataObject.updateRow(row);
            persistence.update(dataObject);
        }
        else
        {
            Row row = new Row("UserSettings");
            row.set("COMPANY_NAME",orgName);
            dataObject.addRow(row);
            persistence.add(dataObject);
        }
    }

    /**
     * An email with no IAM account counts as primary, so only known secondary addresses of an
     * existing account return false.
     */
    public static boolean isPrimaryEmail(String emailId){
        CreatorUser creatorUser =  CreatorIAMUtil.getUserByEmailId(emailId);
        if(Objects.nonNull(creatorUser)){
            return creatorUser.isPrimaryEmail(emailId);
        }
        return true;
    }

    /**
     * Returns the COMPANY_NAME of the last UserSettings row read, or "" when there are none.
     */
    public static String getOrgName() throws ZCLSQLException 
    {
        String orgName ="";
        SelectQuery selectQuery = new SelectQueryImpl(new Table("UserSettings")); 
        selectQuery.addSelectColumn(new Column("UserSettings", "COMPANY_NAME"));
        try(ZCDataSet zcDataSet = CreatorDataAccess.getDBAccess().getDataSet(selectQuery))
        {
            while(zcDataSet.next())
            {
                orgName=(String) zcDataSet.getValue("COMPANY_NAME");
            }
        }
        return orgName;
    }
    
    /**
     * Returns true as soon as any given user has a non-empty authorized connection, checking in
     * list order. Standalone orgs resolve users through MyUsers; other orgs use the directory and
     * skip pending users. Directory failures are wrapped in UserException.
     */
    public static boolean doesUsersHaveConnection(final List<Long> identifiersList) throws Exception
    {
        if(OrgConstants.CreatorOrgType.STANDALONE.equals(AppScriptUtil.currentOrg.get().getCreatorOrgType()))
        {
            for(long identifier : identifiersList)
            {
                long zuid = ZCAccountUsers.getInstance().getMyUserEntity(identifier).getZuid();
                if(!ShareSettingsUtil.getAuthorizedConnection(ZCAccountUsers.getInstance().getUserIdFromZuid(zuid)).isEmpty())
                {
                    return true;
                }
            }
            return false;
        }
         String orgId = OrgConstants.CreatorOrgType.CREATOR_BUNDLE.equals(AppScriptUtil.currentOrg.get().getCreatorOrgType()) ? String.valueOf(AppScriptUtil.currentOrg.get().getBundleOrgId()) : String.valueOf(AppCreatorUtil.getZohoSpaceId());
         try
         {
             AllUserIntegrator allUserIntegrator = AllUserIntegrator.getInstance();
             for(long identifier : identifiersList)
             {
                UserBean user = allUserIntegrator.fetch(orgId, String.valueOf(identifier));
                if(user.getUserType().equals("pending"))
                {
                    continue;
                }
                String zuid = user.getZuid();
                if(!ShareSettingsUtil.getAuthorizedConnection(ZCAccountUsers.getInstance().getUserIdFromZuid(Long.valueOf(zuid))).isEmpty())
                {
                    return true;
                }
            }
            return false;
             
         }
         catch(Exception e)
         {
             throw new UserException("Exception while fetching user Details",e);
         }
    }

    /**
     * Sends the on-premise welcome mail to one address. The link uses the current request's scheme
     * and the rebranded server name. Users without an IAM account get an invitation-accept path
     * whose digest placeholder is left for the mail template to fill. Existing users get a link to
     * the admin dashboard under the space's screen name.
     */
    public static void sendUserInvitationForOnPrem(String emailId) throws Exception{
        HttpServletRequest request = SecurityUtil.getCurrentRequest();
        String redirectUrl = request.getScheme() + "://" + BusinessUtil.getRebrandValForKey("creatorservername");
        String message = AppCreatorUtil.getMessage(request,"zc.welcome.msg");
        CreatorUser creatorUser = CreatorIAMUtil.getUserByEmailId(emailId);
        String confirmUrl = "";
        if(creatorUser == null)
        {
            confirmUrl = redirectUrl + "/iam/accounts/i/p/a?servicename=AaaServer&digest=${ztpl.DIGEST}";
        }
        else
        {
            String screenName = SpaceUtil.getScreenNameFromZid(AppCreatorUtil.getZohoSpaceId());
            confirmUrl = redirectUrl+ "/userhome/"+ screenName + "/admindashboard";
        }
        message = com.zoho.creator.edit.util.ShareUtil.onpremiseMailTemplate(message,confirmUrl);            
        SendMailUtil.onpremiseMailTemplate(emailId,redirectUrl,"",message);
    }
}
