/*
 * Decides whether a user may get, put or zip backup objects through the REST API, and returns an
 * AuthorizationResult of ALLOW or DENY. Every entry point first calls hasRequiredIAMRole: a user
 * in the configured domain holding one of two admin roles is allowed outright. Otherwise, a get is
 * allowed through the large-backup requester check or the setup permission, and a put is denied. A
 * zip must target one top-level folder, avoid restricted metadata, pass the setup, owner or
 * maintainer checks, and stay under the size limit. Exceptions are logged and turn into DENY.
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
import com.zoho.commons.util.CCommon;
import com.zoho.creator.authz.internal.helper.AppUserHelperImpl;
import com.zoho.creator.authz.user.AppUser;
import com.zoho.creator.cassandra.largeappbackup.LargeAppBackupAuditApi;
import com.zoho.creator.cpa.util.CPAUtil;
import com.zoho.creator.dmo.api.BackupRestoreStratusApiImpl;
import com.zoho.creator.dmo.api.ManagedAppBackupAPIImpl;
import com.zoho.creator.dmo.util.AppBackupRestoreConstants;
import com.zoho.creator.dmo.util.AppBackupRestoreEnums;
import com.zoho.creator.dmo.util.BackupRestoreUtil;
import com.zoho.creator.dmo.util.BackupUtil;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;
import com.zoho.zos.sdk.application.rest.AuthorizationResult;
import com.zoho.zos.sdk.application.rest.ResultType;
import com.zoho.zos.sdk.application.rest.resources.ObjectVersion;

import java.util.Arrays;
import java.util.List;
import java.util.Objects;
import java.util.Set;
import java.util.logging.Logger;
import java.util.stream.Collectors;

/**
 * The singleton holds only constants, so one instance serves every request.
 */
public class StratusRestApiAuthorization {

	private static final Logger LOGGER = Logger.getLogger(StratusRestApiAuthorization.class.getName());

	/**
	 * The zip limit is four times GIGABYTE_IN_BYTES. checkObjectsSizeLimit compares against it
	 * with a strict less-than.
	 */
	private static final Long STRATUS_REST_API_ZIP_OBJECTS_LIMIT = 4L * AppBackupRestoreConstants.GIGABYTE_IN_BYTES;
	/**
	 * The message is built once when the class loads and embeds the limit in bytes.
	 */
	private static final String ERROR_MESSAGE_STRATUS_REST_API_ZIP_OBJECTS_SIZE_LIMIT_EXCEEDED = CPAUtil.concatenate("Size of Multiple Objects to zip exceeds the size limit :: ", String.valueOf(STRATUS_REST_API_ZIP_OBJECTS_LIMIT));
	private static final String ERROR_MESSAGE_MULTIPLE_PREFIX_DOWNLOAD_NOT_ALLOWED = "Downloading multiple backup versions in a single request is not supported.";
	private static final String ERROR_MESSAGE_COMBINED_DOWNLOAD_NOT_ALLOWED = "Downloading backup using both object keys and prefix in a single request is not supported.";
	private static final StratusRestApiAuthorization INSTANCE = new StratusRestApiAuthorization();
	
	private StratusRestApiAuthorization() {}
	
	public static StratusRestApiAuthorization getInstance() {
		return INSTANCE;
	}

	public AuthorizationResult authorizeGetObject(UserPrincipalRESTAPIRequest userPrincipalRESTAPIRequest, ObjectResource objectResource) {

		// Starts false so that an exception thrown before assignment falls through to DENY.
		boolean isAuthorized = false;

		try {
			String requestedObjectKey = objectResource.getObjectKey();

			if(hasRequiredIAMRole(userPrincipalRESTAPIRequest.getUser())) {
				// Admin role holders return here, before the managed-app metadata check, so that
				// restriction never applies to them.
				return AuthorizationResult.builder().withResultType(ResultType.ALLOW).allowResourceDomain(true).build();
			}

			String backupIdentifierPath = BackupRestoreUtil.getAppBackupIdentifierPath(requestedObjectKey);
			boolean isManagedApp = ManagedAppBackupAPIImpl.getInstance().isManagedAppBackup(backupIdentifierPath);
			// Metadata is detected by finding the META suffix plus extension anywhere in the key,
			// not just at its end.
			boolean isMetaDataRequested = requestedObjectKey.contains(CCommon.concatenate(AppBackupRestoreEnums.ContentType.META.getFileSuffix(), AppBackupRestoreEnums.ContentType.META.getFileExtension()));
			if(isManagedApp && isMetaDataRequested) {
				// Unlike the final result, this denial carries an error message and does not set
				// allowResourceDomain.
				return AuthorizationResult.builder().withResultType(ResultType.DENY).withErrorMessage("Trying to download Managed App Meta").build();
			}

			// Keys under "largeBackup/" are authorized only for the user recorded as the
			// requester; the setup permission is not checked for them.
			if(requestedObjectKey.startsWith(CPAUtil.concatenate("largeBackup", "/"))){
				isAuthorized = isValidLargeBackupFileRequest(userPrincipalRESTAPIRequest.getUser().getZuid(), requestedObjectKey);
			} else {
				isAuthorized = isSetupPermitted(userPrincipalRESTAPIRequest.getUser().getZUID());
			}
		} catch(Exception e) {
			// Only the stack trace is logged, not the exception message.
			LOGGER.severe(() -> String.format("[STRATUS_AUTHORIZATION] :: BACKUP CHUNK FILE GET REQUEST AUTHORIZATION FAILED :: [%s]", Arrays.toString(e.getStackTrace())));
		}

		return AuthorizationResult.builder().withResultType(isAuthorized ? ResultType.ALLOW : ResultType.DENY).allowResourceDomain(true).build();
	}

	public AuthorizationResult authorizePutObject(UserPrincipalRESTAPIRequest userPrincipalRESTAPIRequest) {

		try {
			// Uploads are allowed for admin role holders only; everyone else gets DENY.
			return AuthorizationResult.builder().withResultType(hasRequiredIAMRole(userPrincipalRESTAPIRequest.getUser()) ? ResultType.ALLOW : ResultType.DENY).allowResourceDomain(true).build();
		} catch(Exception e) {
			LOGGER.severe(() -> String.format("[STRATUS_AUTHORIZATION] :: BACKUP CHUNK FILE PUT REQUEST AUTHORIZATION FAILED :: [%s]", Arrays.toString(e.getStackTrace())));
		}
		// Reached only after an exception; allowResourceDomain is not set here.
		return AuthorizationResult.builder().withResultType(ResultType.DENY).build();
	}

	public AuthorizationResult authorizeZipObjects(UserPrincipalRESTAPIRequest userPrincipalRESTAPIRequest, ZipObjectsResource zipObjectsResource) {

		try {

			User user = userPrincipalRESTAPIRequest.getUser();

			if(hasRequiredIAMRole(user)) {
				return AuthorizationResult.builder().withResultType(ResultType.ALLOW).allowResourceDomain(true).build();
			}

			// A null version list throws here, and the catch turns that into DENY.
			List<String> objectKeys = zipObjectsResource.getObjectVersionList().stream().map(ObjectVersion::getKey).collect(Collectors.toList());
			List<String> prefixes = zipObjectsResource.getPrefix();
			boolean hasPrefixes = Objects.nonNull(prefixes)
					&& !prefixes.isEmpty();

			// Explicit keys and prefixes cannot be mixed in one request.
			if(!objectKeys.isEmpty() && hasPrefixes) {
				return AuthorizationResult.builder().withResultType(ResultType.DENY).withErrorMessage(ERROR_MESSAGE_COMBINED_DOWNLOAD_NOT_ALLOWED).build();
			}

			if (objectKeys.isEmpty()
					&& hasPrefixes) {
				if (prefixes.size() > 1) {
					return AuthorizationResult.builder().withResultType(ResultType.DENY).withErrorMessage(ERROR_MESSAGE_MULTIPLE_PREFIX_DOWNLOAD_NOT_ALLOWED).build();
				}
				// With exactly one prefix, the files listed under it become the key list used by
				// all later checks, including the size check.
				objectKeys = resolveObjectKeysFromPrefix(prefixes.get(0));
			}

			// Each key maps to the text before its first "/", so "a/b/c" gives "a" and "a" gives
			// "a". With no keys and no prefix the set is empty, its size is 0, and the request is
			// denied.
			Set<String> objectKeyPrefixSet = objectKeys.stream().map(key -> key.contains("/") ? key.substring(0, key.indexOf("/")) : key).collect(Collectors.toSet());

			// All requested objects must belong to a single top-level folder
			boolean authorized = objectKeyPrefixSet.size() == 1;

			if (authorized) {
				for (String objectKey : objectKeys) {
					String backupIdentifierPath = BackupRestoreUtil.getAppBackupIdentifierPath(objectKey);
					// The restriction is checked per key with BackupUtil.isMetaDownloadRestricted,
					// unlike the managed-app lookup used in authorizeGetObject.
					boolean isMetaDataRequested = objectKey.contains(CCommon.concatenate(AppBackupRestoreEnums.ContentType.META.getFileSuffix(), AppBackupRestoreEnums.ContentType.META.getFileExtension()));
					boolean isMetaDownloadRestricted = BackupUtil.isMetaDownloadRestricted(backupIdentifierPath);
					if(isMetaDataRequested && isMetaDownloadRestricted) {
						return AuthorizationResult.builder().withResultType(ResultType.DENY).withErrorMessage("Trying to download Managed App Meta").build();
					}
				}

				// Setup permission is tried first. Failing that, the user must own the app or be
				// its APP_ADMIN maintainer.
				authorized = isSetupPermitted(user.getZUID());

				if (!authorized) {
					// The app id is derived from the single top-level folder name; if it is null,
					// the request stays unauthorized.
					Long appId = BackupRestoreUtil.getAppIdFromBackupFilePath(objectKeyPrefixSet.iterator().next());
					if (Objects.nonNull(appId)) {
						authorized = BackupRestoreUtil.isAppOwner(appId, user.getZUID()) || AppUserHelperImpl.getInstance().isAppMaintainer(appId, ZCAccountUsers.getInstance().getUserIdFromZuid(user.getZUID()), Arrays.asList(AppUser.AppMaintainerPermission.APP_ADMIN));
					}
				}
			}

			if (authorized) {
				// Size is checked only after authorization succeeds, so unauthorized requests
				// never trigger the size lookup.
				if (checkObjectsSizeLimit(objectKeys)) {
					return AuthorizationResult.builder().withResultType(ResultType.ALLOW).allowResourceDomain(true).build();
				} else {
					return AuthorizationResult.builder().withErrorMessage(ERROR_MESSAGE_STRATUS_REST_API_ZIP_OBJECTS_SIZE_LIMIT_EXCEEDED).withResultType(ResultType.DENY).build();
				}
			}
		} catch(Exception e) {
			LOGGER.severe(() -> String.format("[STRATUS_AUTHORIZATION] :: BACKUP CHUNK FILE ZIP OBJECT REQUEST AUTHORIZATION FAILED :: [%s]", Arrays.toString(e.getStackTrace())));
		}
		// Reached when the request is unauthorized or an exception was thrown; this DENY carries
		// no message.
		return AuthorizationResult.builder().withResultType(ResultType.DENY).build();
	}

	/**
	 * If the listing comes back empty, the prefix set is empty and the zip request is denied.
	 */
	private List<String> resolveObjectKeysFromPrefix(String prefix) throws Exception {
		return BackupRestoreStratusApiImpl.getInstance().getFiles(prefix);
	}

	private boolean isSetupPermitted(Long zuid) {
		try {
			// Any exception from the permission lookup is logged and counts as not permitted.
			if (!BackupRestoreUtil.isSetupPermitted(zuid)) {
				return false;
			}
		} catch (Exception exception) {
			LOGGER.severe(() -> String.format("[BackupFileAuthorization] :: Setup Permission Validation Failed :: [%s]", Arrays.toString(exception.getStackTrace())));
			return false;
		}
		return true;
	}

	private boolean hasRequiredIAMRole(User user) {
		try {
			// The email domain must match the rebranded domain value, except when the setup name
			// is "local", where the domain check is skipped.
			if (!ShareUtil.getDomainName(user.getPrimaryEmail()).equals(BusinessUtil.getRebrandValForKey("zodoordomainname"))
					&& !"local".equals(DataModelConstants.ZC_SETUPNAME)) {
				return false;
			}
			// Role ids arrive as one comma-separated string for the user's account on the service;
			// an empty string means no roles, so the method returns false.
			String roleIds = IAMProxy.getInstance().getUserAPI()
					.getAccount(user.getZUID(), IAMProxy.getInstance().getServiceAPI().getService("zohocreator").getServiceId()).getRoleIds();
			if (!roleIds.isEmpty()) {
				for (String rid : roleIds.split(",")) {
					// Each id is parsed as an int, and a non-numeric id throws, which ends in
					// false. One role lookup is made per id until a match is found.
					String roleName = IAMProxy.getInstance().getServiceAPI().getRole(Integer.parseInt(rid)).getRoleName();
					if (roleName.equals("backupRestoreAdmin") || roleName.equals("creatorSupportAdmin")) {
						return true;
					}
				}
			}
			return false;
		} catch (Exception exception) {
			LOGGER.severe(() -> String.format("[BackupFileAuthorization] :: Backup Restore Admin Role Validation Failed :: [%s]", Arrays.toString(exception.getStackTrace())));
			return false;
		}
	}
	
	/**
	 * The summed size must be strictly below the limit. A failed size lookup also returns false,
	 * which the caller reports as the size-limit error.
	 */
	private boolean checkObjectsSizeLimit(List<String> keys) {
		try {
			return BackupRestoreStratusApiImpl.getInstance().getFilesSize(keys) < STRATUS_REST_API_ZIP_OBJECTS_LIMIT;
		} catch (Exception exception) {
			LOGGER.severe(() -> String.format("[BackupFileAuthorization] :: Objects Limit Validation Failed :: [%s]", Arrays.toString(exception.getStackTrace())));
		}
		return false;
	}

	private boolean isValidLargeBackupFileRequest(Long requesterZUID, String requestedObjectKey) {
		try {
			// Reads the second path segment, so "largeBackup/123/f.zip" gives "123", and compares
			// the requester stored for it with the caller. A key of just "largeBackup/" has no
			// second segment, so the lookup throws and the method returns false.
			return requesterZUID.equals(LargeAppBackupAuditApi.getInstance().getRequesterZUID(AppCreatorUtil.getZohoSpaceId(), requestedObjectKey.split("/")[1]));
		} catch(Exception exception) {
			LOGGER.severe(() -> String.format("[BackupFileAuthorization] :: Large Backup User Validation Failed :: [%s]", Arrays.toString(exception.getStackTrace())));
			return false;
		}
	}
}
