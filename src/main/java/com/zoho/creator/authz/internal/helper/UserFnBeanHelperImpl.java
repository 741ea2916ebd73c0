/*
 * Turns JSON payloads and permission records into state on org-user and app-privilege builders,
 * and folds the error codes gathered during sharing into function-bean responses whose status is
 * SUCCESS, PARTIAL_SUCCESS or FAILURE. One lazily created instance holds a metadata manager and a
 * profile processor, which only getAppPrivelegeBuilder and isUserSharedToAdministratorProfile use.
 * Some methods return a new privilege builder and others change a builder passed in.
 * setEnvironmentPermission reads back the edit permissions already on its builder and adds to
 * them, so a builder filled by getCreatorAppPrivileges or getAppPrivelegeBuilder keeps its earlier
 * permissions. The response methods differ in which error collection decides the status.
 */
package com.zoho.creator.authz.internal.helper;

import com.adventnet.persistence.DataAccessException;
import com.google.common.base.Preconditions;
import com.zoho.commons.Singleton;
import com.zoho.commons.SingletonEncapsulate;
import com.zoho.creator.authz.functionbean.FnBResponse;
import com.zoho.creator.authz.functionbean.FnBResponse.Status;
import com.zoho.creator.authz.helper.UserFnBeanHelper;
import com.zoho.creator.authz.internal.chain.commons.Error;
import com.zoho.creator.authz.internal.chain.commons.Error.ErrorCode;
import com.zoho.creator.authz.internal.functionbean.fnresponse.AppFnBResponse;
import com.zoho.creator.authz.internal.functionbean.fnresponse.OrgUserFnBResponse;
import com.zoho.creator.authz.internal.processor.ProfileProcessorImpl;
import com.zoho.creator.authz.processor.ProfileProcessor;
import com.zoho.creator.authz.user.AppUser;
import com.zoho.creator.authz.user.OrgUser;
import com.zoho.creator.authz.user.OrgUser.Creator.AppPrivilege;
import com.zoho.creator.authz.user.User;
import com.zoho.creator.authz.zqconsumer.ZQUserConsumerConstants;
import com.zoho.creator.authz.zqconsumer.ZQUserPermissionInfo;
import com.zoho.creator.edit.util.EnvironmentUtil;
import com.zoho.creator.entitymodel.appcreator.Profiles;
import com.zoho.creator.entitymodel.appcreator.Roles;
import com.zoho.creator.metaobject.MetaException;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCAppResource;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;

import java.util.EnumSet;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import static com.zoho.creator.authz.user.AppUser.EditPermission.ACCESS_DEVELOPMENT_APP;
import static com.zoho.creator.authz.user.AppUser.EditPermission.ACCESS_STAGE_APP;
import static com.zoho.creator.authz.user.AppUser.EditPermission.PUBLISH_DEVELOPMENT_TO_STAGE;
import static com.zoho.creator.authz.user.AppUser.EditPermission.PUBLISH_STAGE_TO_PRODUCTION;
import static java.lang.Boolean.FALSE;
import static java.lang.Boolean.TRUE;

public class UserFnBeanHelperImpl implements UserFnBeanHelper, Singleton {

    /**
     * Holds the single instance; getInstance creates it on its first call through
     * initializeIfNotAndGet and returns that same instance afterwards.
     */
    private static final SingletonEncapsulate<UserFnBeanHelperImpl> INSTANCE =
            SingletonEncapsulate.newInstance();

    public static UserFnBeanHelper getInstance() {
        return INSTANCE.initializeIfNotAndGet(UserFnBeanHelperImpl::new);
    }


    /**
     * Both collaborators are fetched from their own singletons when the instance is constructed,
     * not on each call.
     */
    private final MetaManagerBean metaManagerBean = MetaManagerBeanImpl.getInstance();
    private final ProfileProcessor profileProcessor = ProfileProcessorImpl.getInstance();

    /**
     * this method using for creating @AppPrivilege.Builder object with @department json
     * @param departmentJson
     * @return AppPrivilege.Builder
     * @throws DataAccessException
     */
    @Override
    public OrgUser.Creator.AppPrivilege.Builder getCreatorAppPrivileges(JSONObject departmentJson) throws DataAccessException {

        // The builder starts empty, and each block below sets a field only when its key is
        // present, so an absent key leaves that field at the builder's default.
        OrgUser.Creator.AppPrivilege.Builder  appPrivilegeBuilder= AppPrivilege.newBuilder();

        if (departmentJson.has("profile_id")) {
            // org.json getLong throws JSONException when the value cannot be read as a number, and
            // that exception is not caught here.
            appPrivilegeBuilder.withProfileId(departmentJson.getLong("profile_id"));
        }

        if (departmentJson.has("role_id")) {
            appPrivilegeBuilder.withRoleId(departmentJson.getLong("role_id"));
        }

        // All three conditions must hold: the flag is present, it is true, and a "stages" array
        // exists. With is_staging_enabled true but no "stages", control falls through to the
        // is_developer check.
        if (departmentJson.has("is_staging_enabled") && departmentJson.getBoolean("is_staging_enabled") && departmentJson.has("stages")) {
            // An empty "stages" array still marks the app as environmental, but it gets an empty
            // edit-permission set.
            EnumSet<AppUser.EditPermission> developerPermission = EnumSet.noneOf(AppUser.EditPermission.class);
            appPrivilegeBuilder.setAsEnvironmentalApp(Boolean.TRUE);
            JSONArray stagingJsonArray = departmentJson.getJSONArray("stages");
            for (int j = 0; j < stagingJsonArray.length(); j++) {
                JSONObject jsonObject = stagingJsonArray.getJSONObject(j);
                // getString and getBoolean throw when a key is missing, so every stage entry must
                // carry all three keys, even one whose name matches neither branch.
                String stageDisplayName = jsonObject.getString("stage_display_name");
                boolean canAccess = jsonObject.getBoolean("can_access");
                boolean canPublish = jsonObject.getBoolean("can_publish");
                // The names are matched exactly and case-sensitively, and any other name is
                // skipped. Example:
                // {"stage_display_name":"Stage","can_access":true,"can_publish":false} adds only
                // ACCESS_STAGE_APP.
                if (stageDisplayName.equals("Stage")) {
                    if (canAccess) {
                        developerPermission.add(AppUser.EditPermission.ACCESS_STAGE_APP);
                    }
                    if (canPublish) {
                        developerPermission.add(AppUser.EditPermission.PUBLISH_STAGE_TO_PRODUCTION);
                    }
                } else if (stageDisplayName.equals("Development")) {
                    if (canAccess) {
                        developerPermission.add(AppUser.EditPermission.ACCESS_DEVELOPMENT_APP);
                    }
                    if (canPublish) {
                        developerPermission.add(AppUser.EditPermission.PUBLISH_DEVELOPMENT_TO_STAGE);
                    }
                }

            }
            appPrivilegeBuilder.setEditPermissions(developerPermission);
        } else if (departmentJson.has("is_developer") && departmentJson.getBoolean("is_developer")) {
            // Only an app without the staging block gets DEVELOP_PRODUCTION_APP. An environmental
            // app may not carry it, so there the stage permissions gathered above are kept.
            EnumSet<AppUser.EditPermission> developerPermission = EnumSet.of(AppUser.EditPermission.DEVELOP_PRODUCTION_APP);
            appPrivilegeBuilder.setEditPermissions(developerPermission);
        }

        // Status is set only when "is_active" is present: true maps to ACTIVE and false to
        // INACTIVE.
        if (departmentJson.has("is_active")) {
            AppUser.Status isActiveAppUser = departmentJson.getBoolean("is_active") ? AppUser.Status.ACTIVE : AppUser.Status.INACTIVE;
            appPrivilegeBuilder.withStatus(isActiveAppUser);
        }
        return appPrivilegeBuilder;
    }

    /**
     * this method using to set environment permission to OrgUser
     * @param environmentPermissions
     * @param appPrivilegeBuilder
     * @param appId
     */
    @Override
    public void setEnvironmentPermission(JSONObject environmentPermissions,AppPrivilege.Builder appPrivilegeBuilder,Long appId){
        // Builds the privilege once to read the edit permissions set so far. The additions below
        // go into that set, and the set is written back at the end even when nothing was added.
        EnumSet<AppUser.EditPermission> editPermissions = appPrivilegeBuilder.build().getEditPermissions();
        // When the app has no environments or the JSON is null, the builder is not flagged as
        // environmental and only gets its existing set back.
        if (EnvironmentUtil.isEnvironmentEnabledForApp(appId) && environmentPermissions!=null) {
            appPrivilegeBuilder.setAsEnvironmentalApp(true);
            for (String environment:environmentPermissions.keySet()) {
                // Keys other than "development" and "stage" are ignored. A recognised key's value
                // must be an object holding booleans "access" and "publish", or JSONException is
                // thrown. Example: {"stage":{"access":true,"publish":true}} adds ACCESS_STAGE_APP
                // and PUBLISH_STAGE_TO_PRODUCTION. Permissions are only added here, never removed.
                switch (environment) {
                    case "development": {
                        JSONObject accessJson = environmentPermissions.getJSONObject(environment);
                        if(accessJson.getBoolean("access")){
                            editPermissions.add(ACCESS_DEVELOPMENT_APP);
                        }
                        if(accessJson.getBoolean("publish")){
                            editPermissions.add(PUBLISH_DEVELOPMENT_TO_STAGE);
                        }
                        break;
                    }
                    case "stage":{
                        JSONObject accessJson = environmentPermissions.getJSONObject(environment);
                        if(accessJson.getBoolean("access")){
                            editPermissions.add(ACCESS_STAGE_APP);
                        }
                        if(accessJson.getBoolean("publish")){
                            editPermissions.add(PUBLISH_STAGE_TO_PRODUCTION);
                        }
                        break;
                    }
                }
            }
        }
        appPrivilegeBuilder.setEditPermissions(editPermissions);
    }


    /**
     * This method is used to build Function bean response after sharing the app to single user/user group.
     * @param orgUserErrorCodeMap
     * @param applicationErrorCodeMap
     * @return AppFunctionBean response
     */
    @Override
    public AppFnBResponse getSingleAppSharingFBResponse(final Map<User, ErrorCode> orgUserErrorCodeMap, final Map<Long, ErrorCode> applicationErrorCodeMap) {
        Status status;
        // App errors outrank user errors. Any app error gives FAILURE carrying only the app codes,
        // and the user codes are dropped. Only user errors give PARTIAL_SUCCESS with the user
        // codes, and the app map passed along is then empty.
        if(applicationErrorCodeMap.isEmpty() && orgUserErrorCodeMap.isEmpty()) {
            status = Status.SUCCESS;
            return new AppFnBResponse.Builder()
                    .withStatus(status).build();
        } else if(!applicationErrorCodeMap.isEmpty()) {
            status = Status.FAILURE;
            return new AppFnBResponse.Builder()
                    .withAppErrorCodes(applicationErrorCodeMap)
                    .withStatus(status).build();
        } else {
            status = Status.PARTIAL_SUCCESS;
            return new AppFnBResponse.Builder()
                    .withStatus(status)
                    .withUserErrorCodes(orgUserErrorCodeMap)
                    .withAppErrorCodes(applicationErrorCodeMap).build();
        }
    }

    /**
     * This method is used to build Function bean response after sharing the app to bulk users/ user groups.
     * @param orgUserErrorCodeMap
     * @param applicationErrorCodeMap
     * @return AppFunctionBean response
     */
    @Override
    public AppFnBResponse getBulkAppSharingFBResponse(final Map<User, ErrorCode> orgUserErrorCodeMap, final Map<Long, ErrorCode> applicationErrorCodeMap) {
        Status status;
        // Unlike the single-share case, this never reports FAILURE. Any error in either map gives
        // PARTIAL_SUCCESS, and both maps are attached.
        if(applicationErrorCodeMap.isEmpty() && orgUserErrorCodeMap.isEmpty()) {
            status = Status.SUCCESS;
            return new AppFnBResponse.Builder()
                    .withStatus(status).build();
        } else {
            status = Status.PARTIAL_SUCCESS;
        }
        return new AppFnBResponse.Builder()
                .withStatus(status)
                .withUserErrorCodes(orgUserErrorCodeMap)
                .withAppErrorCodes(applicationErrorCodeMap).build();
    }

    /**
     * Reverses the priority of the single-share response. Any user error gives FAILURE carrying
     * both maps, and app errors alone give PARTIAL_SUCCESS with only the app codes.
     */
    @Override
    public AppFnBResponse getAppSharingResponseForUser(Map<User,ErrorCode> orgUserErrorCodeMap, Map<Long,ErrorCode> applicationErrorCodeMap){
        Status status;
        if(orgUserErrorCodeMap.isEmpty() && applicationErrorCodeMap.isEmpty()){
            status = Status.SUCCESS;
            return AppFnBResponse.newBuilder(status).build();
        }
        if(!orgUserErrorCodeMap.isEmpty()){
            status = Status.FAILURE;
            return AppFnBResponse.newBuilder(status).withUserErrorCodes(orgUserErrorCodeMap).withAppErrorCodes(applicationErrorCodeMap).build();
        } else {
            status = Status.PARTIAL_SUCCESS;
            return AppFnBResponse.newBuilder(status).withAppErrorCodes(applicationErrorCodeMap).build();
        }
    }

    /**
     * Works like getAppSharingResponseForUser with a third error list. SUCCESS needs all three to
     * be empty. User errors give FAILURE, whose response leaves out the bundle errors. Otherwise
     * the result is PARTIAL_SUCCESS with app codes and bundle errors; for example, bundle errors
     * alone give PARTIAL_SUCCESS.
     */
    @Override
    public AppFnBResponse getBundleAppSharingResponseForUser(final Map<User,ErrorCode> orgUserErrorCodeMap, final Map<Long,ErrorCode> applicationErrorCodeMap, final List<Error> bundleAppErrorList){
        Status status;
        if(orgUserErrorCodeMap.isEmpty() && applicationErrorCodeMap.isEmpty() && bundleAppErrorList.isEmpty()){
            status = Status.SUCCESS;
            return AppFnBResponse.newBuilder(status).build();
        }
        if(!orgUserErrorCodeMap.isEmpty()){
            status = Status.FAILURE;
            return AppFnBResponse.newBuilder(status).withUserErrorCodes(orgUserErrorCodeMap).withAppErrorCodes(applicationErrorCodeMap).build();
        } else {
            status = Status.PARTIAL_SUCCESS;
            return AppFnBResponse.newBuilder(status).withAppErrorCodes(applicationErrorCodeMap).withBundleAppErrorCodes(bundleAppErrorList).build();
        }
    }

    /**
     * Any user error gives PARTIAL_SUCCESS with the codes attached, and an empty map gives
     * SUCCESS; FAILURE is never returned.
     */
    @Override
    public OrgUserFnBResponse getOrgUserSharingFnBResponse(Map<User,ErrorCode> orgUserErrorCodeMap){
        Status status;
        if(orgUserErrorCodeMap.isEmpty()){
            status = Status.SUCCESS;
            return OrgUserFnBResponse.newBuilder(status).build();
        }
        else {
            status = Status.PARTIAL_SUCCESS;
            return OrgUserFnBResponse.newBuilder(status).withUserErrorCodes(orgUserErrorCodeMap).build();
        }
    }


    @Override
    public void setOrgUserPermission(JSONObject orgPermission, OrgUser.Builder orgUserBuilder,String emailId) throws DataAccessException {

        // The super-admin check by email runs first, and for a super admin orgPermission is not
        // read at all.
        if(ZCAccountUsers.getInstance().isSuperAdmin(emailId)){//identifies the super admin user of the account
            orgUserBuilder.withRole(OrgUser.Role.SUPER_ADMIN);
        } else {
            // USER is the default role, and it is replaced by ADMIN when the administrator flag is
            // true.
            orgUserBuilder.withRole(OrgUser.Role.USER);
            if (orgPermission != null && !orgPermission.isEmpty()){
                // An administrator gets no account permissions from the flags below; those flags
                // are read only for non-administrators. Each flag that is present and true passes
                // one permission, and a false or absent flag passes none.
                if(orgPermission.has("is_administrator") && orgPermission.getBoolean("is_administrator")){
                    orgUserBuilder.withRole(OrgUser.Role.ADMIN);
                } else {
                    if (orgPermission.has("create_application") && orgPermission.getBoolean("create_application")) {
                        orgUserBuilder
                                .withAccountPermission(OrgUser.Permission.CREATE_APP);
                    }
                    if (orgPermission.has("account_setup") && orgPermission.getBoolean("account_setup")) {
                        orgUserBuilder
                                .withAccountPermission(OrgUser.Permission.SETUP);
                    }
                    if (orgPermission.has("subscription") && orgPermission.getBoolean("subscription")) {
                        orgUserBuilder
                                .withAccountPermission(OrgUser.Permission.SUBSCRIPTION);
                    }
                }
            }
        }
    }

    @Override
    public void setOrgUserZQPermission(ZQUserPermissionInfo zqUserPermissionInfo, OrgUser.Builder orgUserBuilder) {
        // A null permission record leaves the builder unchanged.
        if (zqUserPermissionInfo != null) {
            List<ZQUserConsumerConstants.UserPermissionConstant> includePermissionList = zqUserPermissionInfo.getIncludePermissions();
            List<ZQUserConsumerConstants.UserPermissionConstant> excludePermissionList = zqUserPermissionInfo.getExcludePermissions();
            // Only UserV5Permission entries are considered, and they are matched by their integer
            // type against the three account permissions. Other entries and unmatched types are
            // skipped.
            for(ZQUserConsumerConstants.UserPermissionConstant userPermission : includePermissionList) {
				if (userPermission instanceof ZQUserConsumerConstants.UserV5Permission) {
					ZQUserConsumerConstants.UserV5Permission userV5Permission = (ZQUserConsumerConstants.UserV5Permission) userPermission;
                    if (userV5Permission.getPermissionType() == OrgUser.Permission.CREATE_APP.getIntValue()) {
                        orgUserBuilder.withIncludeAccountPermission(OrgUser.Permission.CREATE_APP);
                    } else if (userV5Permission.getPermissionType() == OrgUser.Permission.SETUP.getIntValue()) {
                        orgUserBuilder.withIncludeAccountPermission(OrgUser.Permission.SETUP);
                    } else if (userV5Permission.getPermissionType() == OrgUser.Permission.SUBSCRIPTION.getIntValue()) {
                        orgUserBuilder.withIncludeAccountPermission(OrgUser.Permission.SUBSCRIPTION);
                    }
                }
            }
            // Exclusions are mapped the same way into the exclude set. Nothing here reconciles the
            // two lists, so a permission named in both is passed to both builder methods.
            for (ZQUserConsumerConstants.UserPermissionConstant userPermission : excludePermissionList) {
				if (userPermission instanceof ZQUserConsumerConstants.UserV5Permission) {
					ZQUserConsumerConstants.UserV5Permission userV5Permission = (ZQUserConsumerConstants.UserV5Permission) userPermission;
                    if (userV5Permission.getPermissionType() == OrgUser.Permission.CREATE_APP.getIntValue()) {
                        orgUserBuilder.withExcludeAccountPermission(OrgUser.Permission.CREATE_APP);
                    } else if (userV5Permission.getPermissionType() == OrgUser.Permission.SETUP.getIntValue()) {
                        orgUserBuilder.withExcludeAccountPermission(OrgUser.Permission.SETUP);
                    } else if (userV5Permission.getPermissionType() == OrgUser.Permission.SUBSCRIPTION.getIntValue()) {
                        orgUserBuilder.withExcludeAccountPermission(OrgUser.Permission.SUBSCRIPTION);
                    }
                }
            }
        }
    }

    /**
     * Use this method to get user app privilege for the given profile and role.
     * @param applicationId
     * @param profileName
     * @param roleName
     * @param isGroupSharing
     * @return Builder
     * @throws MetaException
     * @throws DataAccessException
     */
    @Override
    public OrgUser.Creator.AppPrivilege.Builder getAppPrivelegeBuilder(Long applicationId, String profileName, String roleName, boolean isGroupSharing) throws MetaException, DataAccessException {
        // Loads the application's metadata, and MetaException from the lookup propagates to the
        // caller.
        ZCApplication zcApplication = this.metaManagerBean.getApplication(applicationId);
        ZCAppResource zcAppResource = zcApplication.getResource();
        // A null, empty or blank role name falls back to the name of the application's primary
        // role.
        roleName = (roleName != null && !roleName.isEmpty() && !roleName.isBlank()) ? roleName : zcAppResource.getPrimaryRole().getName();
        OrgUser.Creator.AppPrivilege.Builder appPrivilegeBuilder = new OrgUser.Creator.AppPrivilege.Builder();
        // For group sharing no role is set on the builder at all, not even the primary-role
        // fallback.
        if(!isGroupSharing) {
            Roles role = zcAppResource.getRoleEntity(roleName);
            // The role id is set only when the named role exists, but the role name is recorded
            // either way.
            if (role != null)
                appPrivilegeBuilder.withRoleId(role.getRoleId());
            appPrivilegeBuilder.withRoleName(roleName);
        }
        // An exact match on "Developer" records only the profile name and DEVELOP_PRODUCTION_APP,
        // with no profile lookup and no profile id.
        if (profileName.equals("Developer")) {
            appPrivilegeBuilder.withProfileName(profileName);
            appPrivilegeBuilder.setEditPermissions(EnumSet.of(AppUser.EditPermission.DEVELOP_PRODUCTION_APP));
        } else {
            Profiles profileEntity = zcAppResource.getProfileEntity(profileName, 1);
            // An unknown profile name leaves the profile id unset while still recording the name.
            if(profileEntity != null)
                appPrivilegeBuilder.withProfileId(profileEntity.getProfileId());
            appPrivilegeBuilder.withProfileName(profileName);
        }
        return appPrivilegeBuilder;
    }


    /**
     * This method is used to verify the given departmentJson contains administrator profile id or not.
     *
     * @param departmentJson
     * @return boolean
     */
    @Override
    public boolean isUserSharedToAdministratorProfile(JSONObject departmentJson) {
        // Returns false when "profile_id" is absent. Otherwise the profile processor decides
        // whether the id is the administrator profile.
        if (departmentJson.has("profile_id")){
            Long profileId = departmentJson.getLong("profile_id");
            Preconditions.checkNotNull(profileId);
            if (profileProcessor.isAdministratorProfileId(profileId)) {
                return TRUE;
            }
        }
        return FALSE;
    }
}
