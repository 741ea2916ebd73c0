/*
 * Validates a user payload from a queue, given as a JSONObject, and turns its fields into typed
 * values for concrete consumer subclasses, which supply the payload construction and the consume
 * step. Status, operation and user ID fields are read as numbers; each absent or unknown value
 * raises ZQUserConsumerException with the INVALID_INPUT code and the offending key. The
 * permissions array is split by per-entry operation into include and exclude lists, and the
 * application-info array is split into upsert and unassign lists. Each application is looked up
 * through the MetaManagerBean held from construction; applications that cannot be resolved are
 * logged and skipped, and the rest of the payload is still processed.
 */
package com.zoho.creator.authz.zqconsumer;

import com.zoho.creator.authz.exception.ZQUserConsumerException;
import com.zoho.creator.authz.internal.zqconsumer.NonEnvApplicationInfo;
import com.zoho.creator.authz.internal.zqconsumer.ZQV5UserPermissionInfo;
import com.zoho.creator.authz.user.User;
import com.zoho.creator.authz.zqconsumer.ZQUserConsumerConstants.ApplicationOperation;
import com.zoho.creator.authz.zqconsumer.ZQUserConsumerConstants.UserV5Permission;
import com.zoho.creator.authz.zqconsumer.ZQUserPayload.ZQUserOperation;
import com.zoho.creator.entitymodel.appcreator.Profiles;
import com.zoho.creator.entitymodel.appcreator.Roles;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONArray;
import org.json.JSONObject;

public abstract class ZQUserConsumerHelper {
	
	private static final Logger LOGGER = Logger.getLogger(ZQUserConsumerHelper.class.getName());
	
	/**
	 * Shared by both application-list methods, which resolve each application ID through it before
	 * accepting the entry.
	 */
	private MetaManagerBean metaManagerBean;
	
	public ZQUserConsumerHelper() {
		
		// Fetched once per helper instance from the static getInstance accessor.
		this.metaManagerBean = MetaManagerBeanImpl.getInstance();
	}
	
	/**
	 * The protected validators below throw the same exception type, so an implementation can let
	 * their failures propagate unchanged.
	 */
	public abstract ZQUserPayload constructAndValidateV5ConsumeObject(long userId, JSONObject userDataJSON) throws ZQUserConsumerException;

	public abstract void consumeUser(ZQUserPayload userData);
	
	protected User.InvitationStatus validateAndGetConfirmationStatus(JSONObject zqUserData) throws ZQUserConsumerException {
		
		// An absent key defaults to 0, which is still passed to fromInvitationStatus; whether 0
		// maps to a status decides whether a missing field is accepted or rejected.
		int confirmationStatus = zqUserData.optInt(ZQUserPayload.CONFIRMATION_STATUS, 0);
		
		User.InvitationStatus invitationStatus = User.InvitationStatus.fromInvitationStatus(confirmationStatus);
		
		if(invitationStatus == null) {
					
			// The argument map holds one entry: the error code string mapped to the JSON key that
			// failed. It is wrapped in a HashMap because Map.of returns an immutable map.
			Map<String, Object> argumentMap = new HashMap<>(Map.of(ZQUserConsumerException.InternalErrorCode.ZC_ZQ_USER_CONSUMER_INVALID_INPUT.getErrorCode(), ZQUserPayload.CONFIRMATION_STATUS));
			throw new ZQUserConsumerException(ZQUserConsumerException.InternalErrorCode.ZC_ZQ_USER_CONSUMER_INVALID_INPUT, argumentMap);
		}
		
		return invitationStatus;
	}
	
	protected User.ActivityStatus validateAndGetActivityStatus(JSONObject zqUserData) throws ZQUserConsumerException {
		
		int status = zqUserData.optInt(ZQUserPayload.ACTIVITY_STATUS, 0);
		
		// A missing or zero status means "not supplied" and yields null rather than an error, so
		// callers must handle a null activity status.
		if(status == 0 ) {
			
			return null;
		}
		
		User.ActivityStatus activityStatus = User.ActivityStatus.fromActivityStatus(status);
		
		// Rejects both unknown codes and known statuses other than ACTIVE or INACTIVE.
		if((activityStatus == null) || 
		 (!activityStatus.equals(User.ActivityStatus.ACTIVE) && !activityStatus.equals(User.ActivityStatus.INACTIVE))) {
			
			Map<String, Object> argumentMap = new HashMap<>(Map.of(ZQUserConsumerException.InternalErrorCode.ZC_ZQ_USER_CONSUMER_INVALID_INPUT.getErrorCode(), ZQUserPayload.ACTIVITY_STATUS));
			throw new ZQUserConsumerException(ZQUserConsumerException.InternalErrorCode.ZC_ZQ_USER_CONSUMER_INVALID_INPUT, argumentMap);
		}
		
		return activityStatus;
	}
	
	protected ZQUserPayload.ZQUserOperation validateAndGetUserOperation(JSONObject zqUserData) throws ZQUserConsumerException {
		
		// An absent operation becomes 0 and is accepted only if fromIntValue maps 0 to an
		// operation.
		int userOperationValue = zqUserData.optInt(ZQUserPayload.USER_OPERATION, 0);
		
		ZQUserPayload.ZQUserOperation userOperation = ZQUserPayload.ZQUserOperation.fromIntValue(userOperationValue);
		
		if((userOperation == null)) {
			
			Map<String, Object> argumentMap = new HashMap<>(Map.of(ZQUserConsumerException.InternalErrorCode.ZC_ZQ_USER_CONSUMER_INVALID_INPUT.getErrorCode(), ZQUserPayload.USER_OPERATION));
			throw new ZQUserConsumerException(ZQUserConsumerException.InternalErrorCode.ZC_ZQ_USER_CONSUMER_INVALID_INPUT, argumentMap);
		}
		
		return userOperation;
	}
	
	protected long validateAndGetLoginUserZUID(JSONObject zqUserData) throws ZQUserConsumerException {
		
		long loginUserId = zqUserData.optLong(ZQUserPayload.LOGIN_USER_ZUID, 0);
		
		// A missing key, or a value optLong cannot read as a number, yields 0 and is rejected.
		if((loginUserId == 0)) {
			
			Map<String, Object> argumentMap = new HashMap<>(Map.of(ZQUserConsumerException.InternalErrorCode.ZC_ZQ_USER_CONSUMER_INVALID_INPUT.getErrorCode(), ZQUserPayload.LOGIN_USER_ZUID));
			throw new ZQUserConsumerException(ZQUserConsumerException.InternalErrorCode.ZC_ZQ_USER_CONSUMER_INVALID_INPUT, argumentMap);
		}
		
		return loginUserId;
	}
	
	protected long validateAndGetSharedUserZUID(JSONObject zqUserData) throws ZQUserConsumerException {
		
		long sharedUSerId = zqUserData.optLong(ZQUserPayload.SHARED_USER_ZUID, 0);
		
		// Same rule as the login ZUID: 0 means missing and throws.
		if((sharedUSerId == 0)) {
			
			Map<String, Object> argumentMap = new HashMap<>(Map.of(ZQUserConsumerException.InternalErrorCode.ZC_ZQ_USER_CONSUMER_INVALID_INPUT.getErrorCode(), ZQUserPayload.SHARED_USER_ZUID));
			throw new ZQUserConsumerException(ZQUserConsumerException.InternalErrorCode.ZC_ZQ_USER_CONSUMER_INVALID_INPUT, argumentMap);
		}
		
		return sharedUSerId;
	}
	
	protected ZQV5UserPermissionInfo processV5UserPermissionInfo(JSONObject zqUserData) {
		
		// Checked first so that a payload without the array returns null without scanning it.
		JSONArray userPermissions = zqUserData.optJSONArray(ZQUserPayload.USER_PERMISSIONS, null);
			
		ZQV5UserPermissionInfo v5PermissionInfo = null;
			
		if(userPermissions != null) {
			
			// The same array is scanned twice. Entries marked POST become includes and entries
			// marked DELETE become excludes; other operations are dropped.
			List<UserV5Permission> includeUserPermission = parseV5Permissions(zqUserData, ZQUserOperation.POST);
			List<UserV5Permission> excludeUserPermission = parseV5Permissions(zqUserData, ZQUserOperation.DELETE);
				
			// Either list may be null here and is passed to the builder as is. The result is null
			// only when neither direction has a recognised permission.
			if(excludeUserPermission != null || includeUserPermission != null) {
				
				v5PermissionInfo = new ZQV5UserPermissionInfo.Builder().withIncludePermissions(includeUserPermission).withExcludePermissions(excludeUserPermission).build();		
			}
		}
			
		return v5PermissionInfo;
	}
	
	/**
	 * Example: entries {operation POST, id 5, profile A, role R} and {operation DELETE, id 6} give
	 * one UPSERT ApplicationInfo for 5, with A and R resolved to IDs. Entry 6 is left to the
	 * unassign method.
	 */
	protected List<ApplicationInfo> processUpsertV5ApplicationLinfoList(JSONObject zqUserData) {
		
		List<ApplicationInfo> applicationInfoList = new ArrayList<ApplicationInfo>();
		
		List<Long> ignoredApplicationIds = new ArrayList<>();
		
		JSONArray applicationInfos = zqUserData.optJSONArray(ZQUserPayload.APPLICATION_INFO, null);
		
		if(applicationInfos != null) {
			
			for(int i = 0; i < applicationInfos.length(); i++) {
				
				// This call sits outside the try, so an array element that is not an object throws
				// out of the whole method instead of being skipped.
				JSONObject appInfo = applicationInfos.getJSONObject(i);
				
				ZQUserPayload.ZQUserOperation zqUserOperationValue = ZQUserPayload.ZQUserOperation.fromIntValue(appInfo.optInt(ZQUserPayload.OPERATION, 0));
				
				long applicationId = appInfo.optLong(ZQUserPayload.APPLICATION_ID, 0);
				
				// A zero ID, an unknown operation or any non-POST entry is skipped without
				// logging.
				if(applicationId != 0 && zqUserOperationValue != null && zqUserOperationValue.equals(ZQUserOperation.POST)) {
					
					try {
						
						ZCApplication zcApplication = metaManagerBean.getApplication(applicationId);
						
						if(zcApplication != null) {
							
							Long profileId = null;
							Long roleId = null;
							
							// Missing names fall back to "0". The entry is kept only if both the
							// profile and the role resolve in the application's resources.
							String profileName = appInfo.optString(ZQUserPayload.PROFILE_NAME, "0");
							String roleName = appInfo.optString(ZQUserPayload.ROLE_NAME, "0");
							
							Profiles profiles = zcApplication.getResource().getProfileEntity(profileName);

							Roles roles = zcApplication.getResource().getRoleEntity(roleName);
							
							if(profiles != null && roles != null) {
								
								profileId = profiles.getProfileId();
								roleId = roles.getRoleId();
								
								ApplicationInfo appInfoLocal = NonEnvApplicationInfo.newBuilder().withProfileId(profileId).withRoleId(roleId).build(applicationId, ApplicationOperation.UPSERT);
								
								applicationInfoList.add(appInfoLocal);
								LOGGER.log(Level.SEVERE, "Creator User ZQueue :: UserData payload :: upsertApplicationId - {0} :: profileId - {1} :: roleId - {2}", new Object[] {applicationId, profileId, roleId});
							}
							else {
								// Skipped IDs are collected locally and appear only in the catch
								// block's log message; they are not returned.
								ignoredApplicationIds.add(applicationId);
							}
						}
						else {
							ignoredApplicationIds.add(applicationId);
						}
					}
					catch(Exception exception) {
						ignoredApplicationIds.add(applicationId);
						LOGGER.log(Level.SEVERE, "Creator User ZQueue :: UserData payload :: upsert lookup failed for applicationId - " + applicationId + " :: ignoredApplicationIds - " + ignoredApplicationIds, exception);
					}
				}	
			}
		}
		
		// An empty result becomes null, so a null return means no application was upserted.
		return applicationInfoList.isEmpty() ? null : applicationInfoList; 
	}
	
	/**
	 * Mirrors the upsert method for DELETE entries. It only checks that the application exists and
	 * returns bare IDs, with no profile or role lookup.
	 */
	protected List<Long> processUnassignApplicationLinfoList(JSONObject zqUserData) {
		
		List<Long> applicationInfoList = new ArrayList<>();
		
		List<Long> ignoredApplicationIds = new ArrayList<>();
		
		JSONArray applicationInfos = zqUserData.optJSONArray(ZQUserPayload.APPLICATION_INFO, null);
		
		if(applicationInfos != null) {
			
			for(int i = 0; i < applicationInfos.length(); i++) {
				
				JSONObject appInfo = applicationInfos.getJSONObject(i);
				
				ZQUserPayload.ZQUserOperation zqUserOperationValue = ZQUserPayload.ZQUserOperation.fromIntValue(appInfo.optInt(ZQUserPayload.OPERATION, 0));
				
				long applicationId = appInfo.optLong(ZQUserPayload.APPLICATION_ID, 0);
				
				// Only DELETE entries with a nonzero ID are considered; anything else is skipped
				// without logging.
				if(applicationId != 0 && zqUserOperationValue != null && zqUserOperationValue.equals(ZQUserOperation.DELETE)) {
					
					try {
						
						ZCApplication zcApplication = metaManagerBean.getApplication(applicationId);
						
						if(zcApplication != null) {
							
							applicationInfoList.add(applicationId);
							LOGGER.log(Level.SEVERE, "Creator User ZQueue :: UserData payload :: unassignApplicationId - {0}", new Object[] {applicationId});
						}
						else {
							ignoredApplicationIds.add(applicationId);
						}
					}
					catch(Exception exception) {
						ignoredApplicationIds.add(applicationId);
						LOGGER.log(Level.SEVERE, "Creator User ZQueue :: UserData payload :: unassign lookup failed for applicationId - " + applicationId + " :: ignoredApplicationIds - " + ignoredApplicationIds, exception);
					}
				}	
			}
		}
		
		// An empty result becomes null, as in the upsert method.
		return applicationInfoList.isEmpty() ? null : applicationInfoList; 
	}
	
	/**
	 * Returns the permissions whose entry operation equals the requested one. Unknown permission
	 * codes are dropped and duplicates are kept in array order.
	 */
	private List<UserV5Permission> parseV5Permissions(JSONObject zqUserData, ZQUserOperation zqUserOperation) {
		
		List<UserV5Permission> permissions = new ArrayList<>();
		
		JSONArray arr = zqUserData.optJSONArray(ZQUserPayload.USER_PERMISSIONS, null);
		
		if(arr == null) {
			// Returns null rather than an empty list when the array is absent, which matches the
			// empty-result case below.
			return null;
		}
		
		for(int i = 0; i < arr.length(); i++) {
			
			JSONObject permissionInfo = arr.getJSONObject(i);

			ZQUserPayload.ZQUserOperation zqUserOperationValue = ZQUserPayload.ZQUserOperation.fromIntValue(permissionInfo.optInt(ZQUserPayload.OPERATION, 0));
				
			if(zqUserOperationValue != null && zqUserOperationValue.equals(zqUserOperation)) {
				
				UserV5Permission perm = UserV5Permission.getV5UserPermission(permissionInfo.optInt(ZQUserPayload.PERMISSION, 0));

				if(perm != null) {
					
					permissions.add(perm);
				}
			}
		}
		
		// Logs only when at least one permission matched the requested operation.
		if(!permissions.isEmpty()) {
		
			LOGGER.log(Level.SEVERE, "Creator User ZQueue :: UserData payload :: userPermissionOperation - {0} :: userPermission - {1}", new Object[] {zqUserOperation, permissions.toString()});
		}
		
		return permissions.isEmpty() ? null : permissions;
	}
}
