/*
 * Decides ALLOW or DENY for get, put and zip-objects requests on backup objects in Stratus
 * storage, through one eagerly created singleton. The public methods combine four private checks.
 * The first is an IAM check: an allowed email domain plus a backup/support admin role. The others
 * are the setup permission, ownership of the app named by the key's first path segment, and for
 * large backups a match with the recorded requester. Every check and public method catches its own
 * exceptions, logs the stack trace and falls back to false or DENY. So a failure anywhere refuses
 * access and never grants it.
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
import com.zoho.creator.dmo.api.BackupRestoreStratusApiImpl;
import com.zoho.creator.dmo.util.AppBackupRestoreConstants;
import com.zoho.creator.dmo.util.BackupRestoreUtil;
import com.zoho.zos.sdk.application.rest.AuthorizationResult;
import com.zoho.zos.sdk.application.rest.ResultType;
import com.zoho.zos.sdk.application.rest.resources.ObjectVersion;

import java.util.Arrays;
import java.util.List;
import java.util.Objects;
import java.util.Set;
import java.util.logging.Logger;
import java.util.stream.Collectors;

public class StratusRestApiAuthorization {

    private static final Logger    LOGGER                                                        = Logger.getLogger(StratusRestApiAuthorization.class.getName());
    /**
     * A zip request is allowed only when the total size of its objects is strictly below four
     * times GIGABYTE_IN_BYTES.
     */
    private static final Long      STRATUS_REST_API_ZIP_OBJECTS_LIMIT                            = 4L * AppBackupRestoreConstants.GIGABYTE_IN_BYTES;
    /**
     * Built once at class load and includes the limit's value in bytes.
     */
    private static final String    ERROR_MESSAGE_STRATUS_REST_API_ZIP_OBJECTS_SIZE_LIMIT_EXCEEDED = CPAUtil.concatenate("Size of Multiple Objects to zip exceeds the size limit :: ", String.valueOf(STRATUS_REST_API_ZIP_OBJECTS_LIMIT));
    private static final StratusRestApiAuthorization INSTANCE                                     = new StratusRestApiAuthorization();


    private StratusRestApiAuthorization() {

    }

    public static StratusRestApiAuthorization getInstance() {
        return INSTANCE;
    }

    /**
     * Keys that start with "largeBackup/" must belong to the user recorded as that backup's
     * requester. Any other key is allowed when the setup permits it or the user holds an admin
     * role. If a step throws, for example Long.parseLong on the user id, isAuthorized stays false
     * and the result is DENY.
     */
    public AuthorizationResult authorizeGetObject(UserPrincipalRESTAPIRequest userPrincipalRESTAPIRequest, ObjectResource objectResource) {
        boolean isAuthorized = false;
        try {
            String requestedObjectKey = objectResource.getObjectKey();
            if (requestedObjectKey.startsWith(CPAUtil.concatenate("largeBackup", "/"))) {
                isAuthorized = isValidLargeBackupFileRequest(Long.parseLong(userPrincipalRESTAPIRequest.getUser().getZuid()), requestedObjectKey);
            } else {
                // Short-circuit: the IAM lookups run only when the setup check fails.
                isAuthorized = isSetupPermitted(userPrincipalRESTAPIRequest.getUser().getZUID()) || hasRequiredIAMRole(userPrincipalRESTAPIRequest.getUser());
            }
        } catch (Exception exception) {
            LOGGER.severe(() -> String.format("[STRATUS_AUTHORIZATION] :: BACKUP CHUNK FILE GET REQUEST AUTHORIZATION FAILED :: [%s]", Arrays.toString(exception.getStackTrace())));
        }
        return AuthorizationResult.builder().withResultType(isAuthorized ? ResultType.ALLOW : ResultType.DENY).build();
    }


    /**
     * Uploads need only the admin role; there is no setup or ownership path here.
     */
    public AuthorizationResult authorizePutObject(UserPrincipalRESTAPIRequest userPrincipalRESTAPIRequest) {
        try {
            return AuthorizationResult.builder().withResultType(hasRequiredIAMRole(userPrincipalRESTAPIRequest.getUser()) ? ResultType.ALLOW : ResultType.DENY).build();
        } catch (Exception exception) {
            LOGGER.severe(() -> String.format("[STRATUS_AUTHORIZATION] :: BACKUP CHUNK FILE PUT REQUEST AUTHORIZATION FAILED :: [%s]", Arrays.toString(exception.getStackTrace())));
        }
        return AuthorizationResult.builder().withResultType(ResultType.DENY).build();
    }

    /**
     * Admin-role users are allowed without the size check. Other users need all keys to share one
     * first path segment, and then either the setup permission or ownership of the app that
     * segment names. The size limit is checked after that.
     */
    public AuthorizationResult authorizeZipObjects(UserPrincipalRESTAPIRequest userPrincipalRESTAPIRequest, ZipObjectsResource zipObjectsResource) {
        try {
            User user = userPrincipalRESTAPIRequest.getUser();
            if (hasRequiredIAMRole(user)) {
                return AuthorizationResult.builder().withResultType(ResultType.ALLOW).build();
            }
            List<String> objectKeys = zipObjectsResource.getObjectVersionList().stream().map(ObjectVersion::getKey).collect(Collectors.toList());
            // The prefix is the text before the first "/", or the whole key if there is none.
            // "12/a/x" and "12/b" give {"12"}, while adding "13/c" gives two prefixes.
            Set<String> objectKeyPrefixSet = objectKeys.stream().map(objectKey -> objectKey.contains("/") ? objectKey.substring(0, objectKey.indexOf("/")) : objectKey).collect(Collectors.toSet());
            boolean authorized = false;
            // Keys spread over several prefixes, or an empty key list (set size 0), leave
            // authorized false, so the request is denied.
            if (objectKeyPrefixSet.size() == 1) {
	            authorized = isSetupPermitted(user.getZUID());
                if (!authorized) {
                    // A null app id leaves authorized false and the request is denied.
                    Long appId = BackupRestoreUtil.getAppIdFromBackupFilePath(objectKeyPrefixSet.iterator().next());
                    if (Objects.nonNull(appId)) {
                        authorized = BackupRestoreUtil.isAppOwner(appId, user.getZUID());
                    }
                }
            }
            if (authorized) {
                // checkObjectsSizeLimit also returns false when the size lookup throws, so a
                // lookup error gets the size-limit error message too.
                if (checkObjectsSizeLimit(objectKeys)) {
                    return AuthorizationResult.builder().withResultType(ResultType.ALLOW).build();
                } else {
                    return AuthorizationResult.builder().withErrorMessage(ERROR_MESSAGE_STRATUS_REST_API_ZIP_OBJECTS_SIZE_LIMIT_EXCEEDED).withResultType(ResultType.DENY).build();
                }   
            }
        } catch (Exception exception) {
            LOGGER.severe(() -> String.format("[STRATUS_AUTHORIZATION] :: BACKUP CHUNK FILE ZIP OBJECT REQUEST AUTHORIZATION FAILED :: [%s]", Arrays.toString(exception.getStackTrace())));
        }
        return AuthorizationResult.builder().withResultType(ResultType.DENY).build();
    }

    /**
     * Wraps the util check so that an exception counts as not permitted instead of reaching the
     * caller.
     */
    private boolean isSetupPermitted(Long zuid) {
        try {
            if (!BackupRestoreUtil.isSetupPermitted(zuid)) {
                return false;
            }
            return true;
        } catch (Exception exception) {
            LOGGER.severe(() -> String.format("[BackupFileAuthorization] :: Setup Permission Validation Failed :: [%s]", Arrays.toString(exception.getStackTrace())));
            return false;
        }
    }

    /**
     * Two conditions must both hold. The user's email domain must match the configured domain,
     * unless the setup name is "local". The user's account in the service must also carry a role
     * named backupRestoreAdmin or creatorSupportAdmin.
     */
    private boolean hasRequiredIAMRole(User user) {
        try {
            // Only users of the configured organisation domain, or any user on a local setup, get past this check.
            if (!ShareUtil.getDomainName(user.getPrimaryEmail()).equals(BusinessUtil.getRebrandValForKey("zodoordomainname")) && !"local".equals(DataModelConstants.ZC_SETUPNAME)) {
                return false;
            }
            // Role ids come back as one comma-separated string; an empty string skips the loop and
            // returns false.
            String allowedRoleIds = IAMProxy.getInstance().getUserAPI().getAccount(user.getZUID(), IAMProxy.getInstance().getServiceAPI().getService("zohocreator").getServiceId()).getRoleIds();
            if (!allowedRoleIds.isEmpty()) {
                String[] validRoleIds = allowedRoleIds.split(",");
                // The first matching role name returns true. An id that is not numeric throws
                // NumberFormatException, which stops the loop, and the result is false.
                for (String rid : validRoleIds) {
                    String roleName = IAMProxy.getInstance().getServiceAPI().getRole(Integer.parseInt(rid)).getRoleName();
                    if (roleName.equals("backupRestoreAdmin") || roleName.equals("creatorSupportAdmin")) {
                        return true;
                    }
                }
            }
        } catch (Exception exception) {
            LOGGER.severe(() -> String.format("[BackupFileAuthorization] :: Backup Restore Admin Role Validation Failed :: [%s]", Arrays.toString(exception.getStackTrace())));
        }
        return false;
    }

    /**
     * Sums the stored sizes of all keys and compares the total strictly against the limit. Any
     * exception counts as over the limit.
     */
    private boolean checkObjectsSizeLimit(List<String> keys) {
        try {
            return BackupRestoreStratusApiImpl.getInstance().getFilesSize(keys) < STRATUS_REST_API_ZIP_OBJECTS_LIMIT;
        } catch (Exception e) {
            LOGGER.severe(() -> String.format("[BackupFileAuthorization] :: Objects Limit Validation Failed :: [%s]", Arrays.toString(e.getStackTrace())));
        }
        return false;
    }

    /**
     * The backup id is the second path segment: "largeBackup/77/part" gives "77", which is looked
     * up in the current space. A key of just "largeBackup/" splits to one element, so index 1
     * throws and the result is false.
     */
    private boolean isValidLargeBackupFileRequest(Long requesterZUID, String requestedObjectKey) {
        try {
            return requesterZUID.equals(LargeAppBackupAuditApi.getInstance().getRequesterZUID(AppCreatorUtil.getZohoSpaceId(), requestedObjectKey.split("/")[1]));
        } catch (Exception exception) {
            LOGGER.severe(() -> String.format("[BackupFileAuthorization] :: Large Backup User Validation Failed :: [%s]", Arrays.toString(exception.getStackTrace())));
        }
        return false;
    }

}
