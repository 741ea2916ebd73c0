/*
 * Decides whether a Stratus REST request to get, put or zip backup objects is allowed
 * (ResultType.ALLOW) or refused (ResultType.DENY), using the requester's identity. Get requests
 * for keys under "largeBackup/" pass only when the requester is the one recorded for that large
 * backup. Other gets and all zip requests need setup permission or the "backupRestoreAdmin" IAM
 * role, and zips must also stay under a total size limit. Put requests need the role alone. Every
 * failure is logged and turns into a denial, never an exception to the caller.
 */
package com.zoho.creator.dmo.authorization;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.BusinessUtil;
import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.appcreator.util.ShareUtil;
import com.adventnet.iam.IAMProxy;
import com.adventnet.iam.User;
import com.zoho.commons.file.stratus.restapi.request.UserPrincipalRESTAPIRequest;
import com.zoho.commons.file.stratus.restapi.resource.ObjectResource;
import com.zoho.commons.file.stratus.restapi.resource.ZipObjectsResource;
import com.zoho.creator.cassandra.largeappbackup.LargeAppBackupAuditApi;
import com.zoho.creator.cpa.util.CPAUtil;
import com.zoho.creator.dmo.util.AppBackupRestoreConstants;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;
import com.zoho.zos.commons.entity.object.ZOSObject;
import com.zoho.zos.sdk.application.rest.AuthorizationResult;
import com.zoho.zos.sdk.application.rest.ResultType;
import com.zoho.zos.sdk.application.rest.resources.ObjectVersion;
import com.zoho.zos.sdk.interfaces.api.StratusClientAPI;

import java.util.Arrays;
import java.util.List;
import java.util.Objects;
import java.util.logging.Logger;
import java.util.stream.Collectors;

import zoho.internal.commons.file.startus.BucketResolver;

public class StratusRestApiAuthorization {

	private static final Logger LOGGER = Logger.getLogger(StratusRestApiAuthorization.class.getName());

	/**
	 * The zip limit is five times AppBackupRestoreConstants.GIGABYTE_IN_BYTES, counted in bytes.
	 */
	private static final Long STRATUS_REST_API_ZIP_OBJECTS_LIMIT = 5L * AppBackupRestoreConstants.GIGABYTE_IN_BYTES;

	/**
	 * The DENY message is built once at class load and carries the limit as a raw byte count.
	 */
	private static final String ERROR_MESSAGE_STRATUS_REST_API_ZIP_OBJECTS_SIZE_LIMIT_EXCEEDED = CPAUtil.concatenate(new String[]{"Size of Multiple Objects to zip exceeds the size limit :: ", String.valueOf(STRATUS_REST_API_ZIP_OBJECTS_LIMIT)});

	/**
	 * This is an eagerly created singleton; the private constructor means getInstance is the only
	 * way to reach it.
	 */
	private static final StratusRestApiAuthorization INSTANCE = new StratusRestApiAuthorization();

	private StratusRestApiAuthorization() {
		//Do not instantiate
	}

	public static StratusRestApiAuthorization getInstance() {
		return INSTANCE;
	}

	public AuthorizationResult authorizeGetObject(UserPrincipalRESTAPIRequest userPrincipalRESTAPIRequest, ObjectResource objectResource) {
		boolean isAuthorized = false;
		try {
			String requestedObjectKey = objectResource.getObjectKey();
			// Keys under the "largeBackup/" prefix are checked against the user who asked for that
			// backup, and setup permission or the admin role does not grant access to them.
			if (requestedObjectKey.startsWith(CPAUtil.concatenate(new String[]{"largeBackup", "/"}))) {
				// The ZUID string is parsed to a Long here, so a non-numeric ZUID throws, is
				// caught below and ends as DENY.
				isAuthorized = isValidLargeBackupFileRequest(Long.parseLong(userPrincipalRESTAPIRequest.getUser().getZuid()), requestedObjectKey);
			} else {
				isAuthorized = isSetupPermitted(userPrincipalRESTAPIRequest.getUser().getZUID()) || hasBackupRestoreAdminIAMRole(userPrincipalRESTAPIRequest.getUser());
			}
		} catch (Exception e) {
				LOGGER.severe(() -> String.format("[STRATUS_AUTHORIZATION] :: BACKUP CHUNK FILE GET REQUEST AUTHORIZATION FAILED :: [%s]", Arrays.toString(e.getStackTrace())));
		}
		// isAuthorized starts false, so any exception above leaves it false and the result is
		// DENY.
		return AuthorizationResult.builder().withResultType(isAuthorized ? ResultType.ALLOW : ResultType.DENY).build();
	}

	public AuthorizationResult authorizePutObject(UserPrincipalRESTAPIRequest userPrincipalRESTAPIRequest) {
		try {
			// Uploads ignore setup permission, so only holders of the backupRestoreAdmin role are
			// allowed.
			return AuthorizationResult.builder().withResultType(hasBackupRestoreAdminIAMRole(userPrincipalRESTAPIRequest.getUser()) ? ResultType.ALLOW : ResultType.DENY).build();
		} catch (Exception e) {
			LOGGER.severe(() -> String.format("[STRATUS_AUTHORIZATION] :: BACKUP CHUNK FILE PUT REQUEST AUTHORIZATION FAILED :: [%s]", Arrays.toString(e.getStackTrace())));
		}
		return AuthorizationResult.builder().withResultType(ResultType.DENY).build();
	}

	public AuthorizationResult authorizeZipObjects(UserPrincipalRESTAPIRequest userPrincipalRESTAPIRequest, ZipObjectsResource zipObjectsResource) {
		try {
			if (isSetupPermitted(userPrincipalRESTAPIRequest.getUser().getZUID()) || hasBackupRestoreAdminIAMRole(userPrincipalRESTAPIRequest.getUser())) {
				// Only the object keys are sent to the size check, so version details in the
				// request are dropped, and the bucket name is first mapped through BucketResolver.
				if (checkObjectsSizeLimit(BucketResolver.getInstance().getModifiedBucketName(zipObjectsResource.getBucketName()), zipObjectsResource.getObjectVersionList().stream().map(ObjectVersion::getKey).collect(Collectors.toList()))) {
					return AuthorizationResult.builder().withResultType(ResultType.ALLOW).build();
				} else {
					// Only this denial has an error message; a user who lacks permission falls
					// through to the plain DENY at the end.
					return AuthorizationResult.builder().withErrorMessage(ERROR_MESSAGE_STRATUS_REST_API_ZIP_OBJECTS_SIZE_LIMIT_EXCEEDED).withResultType(ResultType.DENY).build();
				}
			}
		} catch (Exception e) {
			LOGGER.severe(() -> String.format("[STRATUS_AUTHORIZATION] :: BACKUP CHUNK FILE ZIP OBJECT REQUEST AUTHORIZATION FAILED :: [%s]", Arrays.toString(e.getStackTrace())));
		}
		return AuthorizationResult.builder().withResultType(ResultType.DENY).build();
	}

	/**
	 * The ZUID is mapped to the account user id first, and setup permission is read for that id;
	 * any lookup failure counts as not permitted.
	 */
	private boolean isSetupPermitted(Long zuid)  {
		try {
		Long userId = ZCAccountUsers.getInstance().getUserIdFromZuid(zuid);
		boolean isSetupPermitted = ZCAccountUsers.getInstance().isSetupPermitted(userId);
		if(!isSetupPermitted) {
			return false;
		}
		} catch (Exception exception) {
			LOGGER.severe(() -> String.format("[BackupFileAuthorization] :: Setup Permission Validation Failed :: [%s]", Arrays.toString(exception.getStackTrace())));
			return false;
		}
		return true;
	}

	private boolean hasBackupRestoreAdminIAMRole(User user)  {
		try {
		// The role is looked up only for users whose email domain matches the rebranded
		// "zodoordomainname" value, or on the "local" setup; everyone else is refused without an
		// IAM call.
		if(ShareUtil.getDomainName(user.getPrimaryEmail()).equals(BusinessUtil.getRebrandValForKey("zodoordomainname")) || "local".equals(DataModelConstants.ZC_SETUPNAME)) {
			// The account in the "zohocreator" service returns its role ids as a comma-separated
			// string.
			String roleIds = IAMProxy.getInstance().getUserAPI().getAccount(user.getZUID(), IAMProxy.getInstance().getServiceAPI().getService("zohocreator").getServiceId()).getRoleIds();
			if(roleIds.isEmpty()) {
				return false;
			}
			// Each id is resolved to its role name, and the first "backupRestoreAdmin" match
			// returns true; an id that does not parse as an int throws and is caught as false.
			for(String rid : roleIds.split(",")) {
				if(IAMProxy.getInstance().getServiceAPI().getRole(Integer.parseInt(rid)).getRoleName().equals("backupRestoreAdmin")) {
					return true;
				}
			}
		} else {
			return false;
		}
		} catch (Exception exception) {
			LOGGER.severe(() -> String.format("[BackupFileAuthorization] :: Backup Restore Admin Role Validation Failed :: [%s]", Arrays.toString(exception.getStackTrace())));
			return false;
		}
		return false;
	}

	private boolean checkObjectsSizeLimit(String bucketName, List<String> keys)  {
		try {
			List<ZOSObject> zosObjects = StratusClientAPI.listObjectsByKeys(bucketName, keys);
			// A null object list adds up to 0 bytes and so passes; for example, two objects of 2.5
			// × GIGABYTE_IN_BYTES each add up to exactly the limit and are refused, because the
			// comparison below is strict.
			long totalContentLength = Objects.nonNull(zosObjects) ? zosObjects.stream().mapToLong(ZOSObject :: getContentLength).sum() : 0L;
			return totalContentLength < STRATUS_REST_API_ZIP_OBJECTS_LIMIT;
		} catch (Exception exception) {
			LOGGER.severe(() -> String.format("[BackupFileAuthorization] :: Objects Limit Validation Failed :: [%s]", Arrays.toString(exception.getStackTrace())));
			return false;
		}
	}

	// The key segment between the first and second '/' identifies the large backup
	private boolean isValidLargeBackupFileRequest(Long requesterZUID, String requestedObjectKey)  {
		try {
			int indexFirstForwardSlash = requestedObjectKey.indexOf("/");
			// For "largeBackup/123/part1" the segment is "123", which is looked up in the current
			// space. A key with no second '/' makes indexOf return -1, substring throws, and the
			// result is false.
			return Objects.equals(requesterZUID,LargeAppBackupAuditApi.getInstance().getRequesterZUID(AppCreatorUtil.getZohoSpaceId(), requestedObjectKey.substring(indexFirstForwardSlash + 1, requestedObjectKey.indexOf("/", indexFirstForwardSlash + 1))));
		} catch (Exception exception) {
			LOGGER.severe(() -> String.format("[BackupFileAuthorization] :: Large Backup User Validation Failed :: [%s]", Arrays.toString(exception.getStackTrace())));
			return false;
		}
	}
}
