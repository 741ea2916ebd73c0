/*
 * Turns sharing payloads into permission builders and sharing outcomes into responses. Department
 * JSON, environment JSON, org-permission JSON, privilege arrays and ZQ permission info are read
 * into OrgUser and AppPrivilege builders, which callers pass in and which are changed in place.
 * Error-code maps from a sharing run become AppFnBResponse or OrgUserFnBResponse objects with a
 * SUCCESS, PARTIAL_SUCCESS or FAILURE status. The single instance comes from getInstance and keeps
 * the meta manager and profile processor it fetched when it was built. setEnvironmentPermission
 * reads the edit permissions already on the builder, so it adds to what getCreatorAppPrivileges or
 * getAppPrivelegeBuilder set, provided it runs after them.
 */
package com.zoho.creator.authz.internal.helper;

import com.adventnet.persistence.DataAccessException;
import com.google.common.base.Preconditions;
import com.zoho.commons.Singleton;
import com.zoho.commons.SingletonEncapsulate;
import com.zoho.creator.authz.functionbean.FnBResponse;
import com.zoho.creator.authz.helper.UserFnBeanHelper;
import com.zoho.creator.authz.internal.chain.commons.Error;
import com.zoho.creator.authz.internal.functionbean.fnresponse.AppFnBResponse;
import com.zoho.creator.authz.internal.functionbean.fnresponse.OrgUserFnBResponse;
import com.zoho.creator.authz.internal.processor.ProfileProcessorImpl;
import com.zoho.creator.authz.processor.ProfileProcessor;
import com.zoho.creator.authz.user.AppUser;
import com.zoho.creator.authz.user.OrgUser;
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

import java.util.EnumSet;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Need to provide the user sharing handling helpers here.
 * 
 *
 */
public class UserFnBeanHelperImpl implements UserFnBeanHelper, Singleton {
	/**
	 * Holds the lazily created singleton that getInstance returns.
	 */
	private static final SingletonEncapsulate<UserFnBeanHelperImpl> INSTANCE = SingletonEncapsulate.newInstance();

	public static UserFnBeanHelper getInstance() {
		// The constructor reference is used only when no instance exists yet; later calls return
		// the same object.
		return INSTANCE.initializeIfNotAndGet(UserFnBeanHelperImpl::new);
	}
	/**
	 * Fetched when the singleton is constructed; getAppPrivelegeBuilder uses it to load the
	 * application and its roles and profiles.
	 */
	private final  MetaManagerBean  metaManagerBean = MetaManagerBeanImpl.getInstance();

	/**
	 * Used only by isUserSharedToAdministratorProfile to decide whether a profile id is the
	 * administrator profile.
	 */
	private final ProfileProcessor profileProcessor = ProfileProcessorImpl.getInstance();

	/**
	 * Reads one department JSON into a new privilege builder, skipping each key that is absent.
	 * Staging stage permissions are applied first, but is_developer true then replaces them, so a
	 * developer ends with DEVELOP_PRODUCTION_APP alone. getLong and getBoolean throw JSONException
	 * when a present value has the wrong type.
	 */
	@Override
	public OrgUser.Creator.AppPrivilege.Builder getCreatorAppPrivileges(JSONObject departmentJson) throws DataAccessException {
		OrgUser.Creator.AppPrivilege.Builder appPrivilegeBuilder = OrgUser.Creator.AppPrivilege.newBuilder();
		if (departmentJson.has("profile_id")) {
			appPrivilegeBuilder.withProfileId(departmentJson.getLong("profile_id"));
		}
		if (departmentJson.has("role_id")) {
			appPrivilegeBuilder.withRoleId(departmentJson.getLong("role_id"));
		}
		// The builder is marked environmental only when staging is true and a stages array exists;
		// staging true without stages changes nothing.
		if (departmentJson.has("is_staging_enabled") && departmentJson.getBoolean("is_staging_enabled")) {
			if (departmentJson.has("stages")) {
				EnumSet<AppUser.EditPermission> developerPermission = EnumSet.noneOf(AppUser.EditPermission.class);
				appPrivilegeBuilder.setAsEnvironmentalApp(Boolean.TRUE);
				JSONArray stagingJsonArray = departmentJson.getJSONArray("stages");
				for (int j = 0; j < stagingJsonArray.length(); j++) {
					JSONObject jsonObject = stagingJsonArray.getJSONObject(j);
					String stageDisplayName = jsonObject.getString("stage_display_name");
					boolean canAccess = jsonObject.getBoolean("can_access");
					boolean canPublish = jsonObject.getBoolean("can_publish");
					// Stage names must match exactly and other names are ignored. For example,
					// Stage with access true and publish false, plus Development with both true,
					// give ACCESS_STAGE_APP, ACCESS_DEVELOPMENT_APP and
					// PUBLISH_DEVELOPMENT_TO_STAGE.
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
			}
		} 
		// This assignment replaces the set built from the stages rather than adding to it.
		if (departmentJson.has("is_developer")&& departmentJson.getBoolean("is_developer")) {
			EnumSet<AppUser.EditPermission> developerPermission = EnumSet.of(AppUser.EditPermission.DEVELOP_PRODUCTION_APP);
			appPrivilegeBuilder.setEditPermissions(developerPermission);
		}
		// optInt with default -1 means a non-numeric app_role_id counts as not 1, so the user is
		// not made application admin.
		if (departmentJson.has("app_role_id") && departmentJson.optInt("app_role_id", -1) == 1) {
			appPrivilegeBuilder.setApplicationAdmin(Boolean.TRUE);
		}
		if (departmentJson.has("is_active")) {
			AppUser.Status isActiveAppUser = departmentJson.getBoolean("is_active") ? AppUser.Status.ACTIVE : AppUser.Status.INACTIVE;
			appPrivilegeBuilder.withStatus(isActiveAppUser);
		}
		return appPrivilegeBuilder;
	}

	/**
	 * Adds environment access and publish rights to the builder's existing edit permissions. It
	 * reads them by building the builder, then writes the merged set back.
	 */
	@Override
	public void setEnvironmentPermission(JSONObject environmentPermissions,
			OrgUser.Creator.AppPrivilege.Builder appPrivilegeBuilder, Long appId) {

		EnumSet<AppUser.EditPermission> editPermissions = appPrivilegeBuilder.build().getEditPermissions();
		// A builder with no edit permissions yet gives null, so an empty set is used to make the
		// adds below possible.
		editPermissions = editPermissions != null ? editPermissions : EnumSet.noneOf(AppUser.EditPermission.class);

		// When the app has no environments or the JSON is null, the existing permissions are
		// written back unchanged and the builder is not marked environmental.
		if (EnvironmentUtil.isEnvironmentEnabledForApp(appId) && environmentPermissions != null) {
			appPrivilegeBuilder.setAsEnvironmentalApp(true);
			// Keys other than development and stage are skipped. Each handled key must hold an
			// object with boolean access and publish, or getBoolean throws. For example, stage
			// with both true adds ACCESS_STAGE_APP and PUBLISH_STAGE_TO_PRODUCTION.
			for (String environment : environmentPermissions.keySet()) {
				switch (environment) {
				case "development":
					JSONObject accessJson = environmentPermissions.getJSONObject(environment);
					if (accessJson.getBoolean("access")) {
						editPermissions.add(AppUser.EditPermission.ACCESS_DEVELOPMENT_APP);
					}
					if (accessJson.getBoolean("publish")) {
						editPermissions.add(AppUser.EditPermission.PUBLISH_DEVELOPMENT_TO_STAGE);
					}
					break;
				case "stage":
					accessJson = environmentPermissions.getJSONObject(environment);
					if (accessJson.getBoolean("access")) {
						editPermissions.add(AppUser.EditPermission.ACCESS_STAGE_APP);
					}
					if (accessJson.getBoolean("publish")) {
						editPermissions.add(AppUser.EditPermission.PUBLISH_STAGE_TO_PRODUCTION);
					}
					break;
				default:
					break;
				}
			}
		}
		appPrivilegeBuilder.setEditPermissions(editPermissions);
	}

	/**
	 * Outcome for sharing one app. Application errors take precedence and give FAILURE carrying
	 * only the application errors. Only user errors give PARTIAL_SUCCESS with the user map and an
	 * empty application map. No errors give SUCCESS.
	 */
	@Override
	public AppFnBResponse getSingleAppSharingFBResponse
			(Map<User, Error.ErrorCode> orgUserErrorCodeMap, Map<Long, Error.ErrorCode> applicationErrorCodeMap) {
		if(applicationErrorCodeMap.isEmpty() && orgUserErrorCodeMap.isEmpty()) {
			return new AppFnBResponse.Builder().withStatus(FnBResponse.Status.SUCCESS).build();
		}else if(!applicationErrorCodeMap.isEmpty()){
			return new AppFnBResponse.Builder().withAppErrorCodes(applicationErrorCodeMap)
			.withStatus(FnBResponse.Status.FAILURE).build();
		}else {
			return new AppFnBResponse.Builder().withStatus(FnBResponse.Status.PARTIAL_SUCCESS)
			.withUserErrorCodes(orgUserErrorCodeMap).withAppErrorCodes(applicationErrorCodeMap).build();
		}
	}

	/**
	 * Outcome for bulk sharing: any error in either map gives PARTIAL_SUCCESS with both maps
	 * attached. This method never returns FAILURE.
	 */
	@Override
	public AppFnBResponse getBulkAppSharingFBResponse(Map<User, Error.ErrorCode> orgUserErrorCodeMap,
			Map<Long, Error.ErrorCode> applicationErrorCodeMap) {
		if(applicationErrorCodeMap.isEmpty() && orgUserErrorCodeMap.isEmpty()) {
			return new AppFnBResponse.Builder().withStatus(FnBResponse.Status.SUCCESS).build();
		}else {
			return new AppFnBResponse.Builder().withStatus(FnBResponse.Status.PARTIAL_SUCCESS)
			.withUserErrorCodes(orgUserErrorCodeMap).withAppErrorCodes(applicationErrorCodeMap).build();
		}
	}

	/**
	 * Outcome for sharing to a user, with the precedence of the single-app case reversed. User
	 * errors give FAILURE with both maps, and application errors alone give PARTIAL_SUCCESS.
	 */
	@Override
	public AppFnBResponse getAppSharingResponseForUser(Map<User, Error.ErrorCode> orgUserErrorCodeMap,
			Map<Long, Error.ErrorCode> applicationErrorCodeMap) {
		if(orgUserErrorCodeMap.isEmpty() && applicationErrorCodeMap.isEmpty()) {
			return AppFnBResponse.newBuilder(FnBResponse.Status.SUCCESS).build();
		}else if(!orgUserErrorCodeMap.isEmpty()){
			return AppFnBResponse.newBuilder(FnBResponse.Status.FAILURE)
					.withUserErrorCodes(orgUserErrorCodeMap).withAppErrorCodes(applicationErrorCodeMap).build();
		}else{
			return AppFnBResponse.newBuilder(FnBResponse.Status.PARTIAL_SUCCESS)
					.withAppErrorCodes(applicationErrorCodeMap).build();
		}
	}
	/**
	 * Like getAppSharingResponseForUser, but with a bundle error list. With user errors the result
	 * is FAILURE and the bundle errors are not attached. Otherwise, any application or bundle
	 * error gives PARTIAL_SUCCESS carrying both.
	 */
	@Override
	public AppFnBResponse getBundleAppSharingResponseForUser(Map<User, Error.ErrorCode> orgUserErrorCodeMap,
			Map<Long, Error.ErrorCode> applicationErrorCodeMap, List<Error> bundleAppErrorList) {
		if(orgUserErrorCodeMap.isEmpty() && applicationErrorCodeMap.isEmpty() && bundleAppErrorList.isEmpty()) {
			return AppFnBResponse.newBuilder(FnBResponse.Status.SUCCESS).build();
		}else if(!orgUserErrorCodeMap.isEmpty()){
			return AppFnBResponse.newBuilder(FnBResponse.Status.FAILURE)
					.withUserErrorCodes(orgUserErrorCodeMap).withAppErrorCodes(applicationErrorCodeMap).build();
		}else{
			return AppFnBResponse.newBuilder(FnBResponse.Status.PARTIAL_SUCCESS)
					.withAppErrorCodes(applicationErrorCodeMap)
					.withBundleAppErrorCodes(bundleAppErrorList).build();
		}	}

	/**
	 * Any user error gives PARTIAL_SUCCESS with the map attached; an empty map gives SUCCESS.
	 */
	@Override
	public OrgUserFnBResponse getOrgUserSharingFnBResponse
			(Map<User, Error.ErrorCode> orgUserErrorCodeMap) {
		if(orgUserErrorCodeMap.isEmpty()) {
			return OrgUserFnBResponse.newBuilder(FnBResponse.Status.SUCCESS).build();
		}else {
			return OrgUserFnBResponse.newBuilder(FnBResponse.Status.PARTIAL_SUCCESS)
			.withUserErrorCodes(orgUserErrorCodeMap).build();
		}
	}

	/**
	 * The role is reset to USER first, so null or empty JSON leaves a plain user. When
	 * is_administrator is true the role is ADMIN and the three account flags are not read.
	 */
	@Override
	public void setOrgUserPermission(JSONObject orgPermission, OrgUser.Builder orgUserBuilder) {
		orgUserBuilder.withRole(OrgUser.Role.USER);
		if(orgPermission != null && !orgPermission.isEmpty()) {
			if (orgPermission.has("is_administrator") && orgPermission.getBoolean("is_administrator")) {
				orgUserBuilder.withRole(OrgUser.Role.ADMIN);
			} else {
				if (orgPermission.has("create_application") && orgPermission.getBoolean("create_application")) {
					orgUserBuilder.withAccountPermission(OrgUser.Permission.CREATE_APP);
				}
				if (orgPermission.has("account_setup") && orgPermission.getBoolean("account_setup")) {
					orgUserBuilder.withAccountPermission(OrgUser.Permission.SETUP);
				}
				if (orgPermission.has("subscription") && orgPermission.getBoolean("subscription")) {
					orgUserBuilder.withAccountPermission(OrgUser.Permission.SUBSCRIPTION);
				}
			}
		}
	}

	/**
	 * existingPermission is a bit mask, and its CREATE_APP bit is kept when the array is null or
	 * empty or an entry is not an object. The role is set to USER only when the array has entries.
	 */
	@Override
	public void setOrgUserPrivileges(JSONArray privileges, OrgUser.Builder orgUserBuilder,int existingPermission) {
		if(privileges != null && !privileges.isEmpty()) {
			orgUserBuilder.withRole(OrgUser.Role.USER);
			for (int i = 0; i < privileges.length(); i++) {
				JSONObject privilege = privileges.optJSONObject(i);
				if (privilege == null) {
					// An entry that is not a JSON object carries the existing CREATE_APP bit
					// forward when (existingPermission & value) equals that bit's value.
					if (existingPermission != 0 && (existingPermission & OrgUser.Permission.CREATE_APP.getIntValue()) == OrgUser.Permission.CREATE_APP.getIntValue()) {
						orgUserBuilder.withIncludeAccountPermission(OrgUser.Permission.CREATE_APP);
					}
				} else {
					// Only privilege_id 1 with is_selected true grants CREATE_APP. optBoolean
					// gives false for a missing flag, and other ids are ignored.
					int id = privilege.optInt("privilege_id", -1);
					Boolean isSelected = privilege.optBoolean("is_selected");
					if (id == 1 && isSelected != null && isSelected.equals(Boolean.TRUE)) {
						orgUserBuilder.withIncludeAccountPermission(OrgUser.Permission.CREATE_APP);
					}
				}
			}
		}else {
			if (existingPermission != 0 && (existingPermission & OrgUser.Permission.CREATE_APP.getIntValue()) == OrgUser.Permission.CREATE_APP.getIntValue()) {
				orgUserBuilder.withIncludeAccountPermission(OrgUser.Permission.CREATE_APP);
			}
		}
	}

	private void setExistingC6OrgUserPrivilege(OrgUser.Builder orgUserBuilder) {
	}

	/**
	 * A null info leaves the builder untouched. The include list is applied before the exclude
	 * list, and only UserV5Permission entries are read. Each permission type is matched against
	 * the int values of CREATE_APP, SETUP and SUBSCRIPTION, and other types are skipped.
	 */
	@Override
	public void setOrgUserZQPermission(ZQUserPermissionInfo zqUserPermissionInfo, OrgUser.Builder orgUserBuilder) {
		if (zqUserPermissionInfo != null) {
			List<ZQUserConsumerConstants.UserPermissionConstant> includePermissionList = zqUserPermissionInfo.getIncludePermissions();
			List<ZQUserConsumerConstants.UserPermissionConstant> excludePermissionList = zqUserPermissionInfo.getExcludePermissions();
			for (ZQUserConsumerConstants.UserPermissionConstant userPermission : includePermissionList) {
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
	 * Loads the application and resolves the role and profile by name. profileName must be
	 * non-null because equals is called on it.
	 */
	@Override
	public OrgUser.Creator.AppPrivilege.Builder getAppPrivelegeBuilder(Long applicationId, String profileName, String roleName, boolean isGroupSharing) throws MetaException, DataAccessException {
		ZCApplication zcApplication = metaManagerBean.getApplication(applicationId);
		ZCAppResource zcAppResource = zcApplication.getResource();
		// A null, empty or whitespace-only role name falls back to the application's primary role.
		roleName = (roleName == null || roleName.isEmpty() || roleName.isBlank()) ? zcAppResource.getPrimaryRole().getName() : roleName;
		OrgUser.Creator.AppPrivilege.Builder appPrivilegeBuilder = new OrgUser.Creator.AppPrivilege.Builder();

		// Group sharing sets neither role id nor role name.
		if (!isGroupSharing) {
			Roles role = zcAppResource.getRoleEntity(roleName);

			// A role name that is not found leaves the role id unset, but the name is still
			// recorded.
			if(role != null){
				appPrivilegeBuilder.withRoleId(role.getRoleId());
			}

			appPrivilegeBuilder.withRoleName(roleName);

		}
		// The Developer profile is not looked up; it gets a name and DEVELOP_PRODUCTION_APP but no
		// profile id.
		if (profileName.equals("Developer")) {
			appPrivilegeBuilder.withProfileName(profileName);
			appPrivilegeBuilder.setEditPermissions(EnumSet.of(AppUser.EditPermission.DEVELOP_PRODUCTION_APP));
		} else {
			// Profile is looked up with data scope id 1
			Profiles profileEntity = zcAppResource.getProfileEntity(profileName,1);
			// An unknown profile name leaves the profile id unset; the name is still set below.
			if (profileEntity != null) {
				appPrivilegeBuilder.withProfileId(profileEntity.getProfileId());
			}
			appPrivilegeBuilder.withProfileName(profileName);
		}
		return appPrivilegeBuilder;
	}

	/**
	 * Returns true only when profile_id is present and the profile processor reports it as the
	 * administrator profile. A missing key returns false.
	 */
	@Override
	public boolean isUserSharedToAdministratorProfile(JSONObject departmentJson) {
		if (departmentJson.has("profile_id")) {
			Long profileId = departmentJson.getLong("profile_id");

			Preconditions.checkNotNull(profileId);

			if (profileProcessor.isAdministratorProfileId(profileId)) {
				return Boolean.TRUE;
			}
		}
		return Boolean.FALSE;
	}

}
