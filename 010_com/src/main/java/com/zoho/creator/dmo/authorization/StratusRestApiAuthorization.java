/*
 * Decides whether a Stratus REST API request on backup objects is allowed, for single-object
 * downloads, uploads and multi-object zip downloads. Each public method first calls
 * hasRequiredIAMRole, and holders of an admin role are allowed at once. Other downloads fall
 * through to checks on restricted metadata, on the large-backup requester, on setup permission, on
 * app ownership and on total size. The private checks catch their own exceptions and report false,
 * and the public methods catch any other failure and end in DENY. The class holds no state and is
 * used as one shared instance.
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
import com.zoho.creator.cassandra.largeappbackup.LargeAppBackupAuditApi;
import com.zoho.creator.cpa.util.CPAUtil;
import com.zoho.creator.dmo.api.BackupRestoreStratusApiImpl;
import com.zoho.creator.dmo.api.ManagedAppBackupAPIImpl;
import com.zoho.creator.dmo.util.AppBackupRestoreConstants;
import com.zoho.creator.dmo.util.AppBackupRestoreEnums;
import com.zoho.creator.dmo.util.BackupRestoreUtil;
import com.zoho.creator.dmo.util.BackupUtil;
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

  private static final Logger LOGGER = Logger.getLogger(StratusRestApiAuthorization.class.getName());

  /**
   * Cap on the combined size of a zip request, four times GIGABYTE_IN_BYTES; checkObjectsSizeLimit
   * needs the total to be strictly below it.
   */
  private static final Long STRATUS_REST_API_ZIP_OBJECTS_LIMIT = (4L * AppBackupRestoreConstants.GIGABYTE_IN_BYTES);
  /**
   * Returned as the error message when a zip request passes authorization but is too large.
   */
  private static final String ERROR_MESSAGE_STRATUS_REST_API_ZIP_OBJECTS_SIZE_LIMIT_EXCEEDED = CPAUtil.concatenate(
      "Size of Multiple Objects to zip exceeds the size limit :: ",
      String.valueOf(STRATUS_REST_API_ZIP_OBJECTS_LIMIT));

  private static final StratusRestApiAuthorization INSTANCE = new StratusRestApiAuthorization();

  private StratusRestApiAuthorization() {

  }

  public static StratusRestApiAuthorization getInstance() {
    return INSTANCE;
  }

  /**
   * Admins are allowed before any other check, so the managed-app metadata denial below applies
   * only to other users; keys under the largeBackup/ prefix need the user who requested that
   * backup, and any other key needs setup permission.
   */
  public AuthorizationResult authorizeGetObject(UserPrincipalRESTAPIRequest userPrincipalRESTAPIRequest,
      ObjectResource objectResource) {
    // Stays false if anything below throws, so the final build returns DENY.
    boolean isAuthorized = false;

    try {
      String requestedObjectKey = objectResource.getObjectKey();

      if (hasRequiredIAMRole(userPrincipalRESTAPIRequest.getUser())) {
        return AuthorizationResult.builder().withResultType(ResultType.ALLOW).allowResourceDomain(true).build();
      }

      final String backupIdentifierPath = BackupRestoreUtil.getAppBackupIdentifierPath(requestedObjectKey);
      final boolean isManagedApp = ManagedAppBackupAPIImpl.getInstance().isManagedAppBackup(backupIdentifierPath);
      // True when the key contains the META content type's suffix followed by its extension
      // anywhere in it.
      final boolean isMetaDataRequested = requestedObjectKey.contains(
          CCommon.concatenate(AppBackupRestoreEnums.ContentType.META.getFileSuffix(),
              AppBackupRestoreEnums.ContentType.META.getFileExtension()));
      
      // This denial carries an error message and leaves allowResourceDomain unset, unlike the
      // result built at the end.
      if(isManagedApp && isMetaDataRequested) {
    	return AuthorizationResult.builder()
      					.withResultType(ResultType.DENY)
    					.withErrorMessage("Trying to download Managed App Meta")
    					.build();
      }else if (requestedObjectKey.startsWith(CPAUtil.concatenate("largeBackup", "/"))) {
        // The caller's ZUID is parsed from getZuid as a number; a non-numeric value throws and
        // ends in DENY.
        isAuthorized = isValidLargeBackupFileRequest(Long.parseLong(userPrincipalRESTAPIRequest.getUser().getZuid()),
            requestedObjectKey);
      }
      else {
        isAuthorized = isSetupPermitted(userPrincipalRESTAPIRequest.getUser().getZUID());
      }
    }
    catch (Exception e) {
      LOGGER.severe(() -> String.format("[STRATUS_AUTHORIZATION] :: BACKUP CHUNK FILE GET REQUEST AUTHORIZATION FAILED :: [%s]", Arrays.toString(e.getStackTrace())));
    }

    return AuthorizationResult.builder().withResultType(isAuthorized ? ResultType.ALLOW : ResultType.DENY).allowResourceDomain(true).build();
  }

  /**
   * Uploads need one of the admin IAM roles; no ownership or setup check applies.
   */
  public AuthorizationResult authorizePutObject(UserPrincipalRESTAPIRequest userPrincipalRESTAPIRequest) {
    try {
      return AuthorizationResult.builder().withResultType(
              hasRequiredIAMRole(userPrincipalRESTAPIRequest.getUser()) ? ResultType.ALLOW : ResultType.DENY)
          .allowResourceDomain(true).build();
    }
    catch (Exception e) {
      LOGGER.severe(() -> String.format("[STRATUS_AUTHORIZATION] :: BACKUP CHUNK FILE PUT REQUEST AUTHORIZATION FAILED :: [%s]", Arrays.toString(e.getStackTrace())));
      // The failure result is DENY without allowResourceDomain.
      return AuthorizationResult.builder().withResultType(ResultType.DENY).build();
    }
  }

  public AuthorizationResult authorizeZipObjects(UserPrincipalRESTAPIRequest userPrincipalRESTAPIRequest,
      ZipObjectsResource zipObjectsResource) {

    try {
      User user = userPrincipalRESTAPIRequest.getUser();

      if (hasRequiredIAMRole(user)) {
        return AuthorizationResult.builder().withResultType(ResultType.ALLOW).allowResourceDomain(true).build();
      }

      List<String> objectKeys = zipObjectsResource.getObjectVersionList().stream().map(ObjectVersion::getKey).collect(
          Collectors.toList());
      // Each key is cut to the text before its first slash, or kept whole if it has none; "b1/x"
      // and "b1/y" give {"b1"} and go on, while "b1/x" and "b2/y" give two prefixes and are
      // denied, as is an empty list.
      Set<String> objectKeyPrefixSet = objectKeys.stream()
          .map(key -> (key.contains("/")) ? key.substring(0, key.indexOf("/")) : key).collect(Collectors.toSet());
      boolean authorized = false;

      // All requested objects must belong to a single backup
      if (objectKeyPrefixSet.size() == 1) {
    	for(String objectKey: objectKeys) {  
          final String backupIdentifierPath = BackupRestoreUtil.getAppBackupIdentifierPath(objectKey);
          final boolean isMetaDataRequested = objectKey.contains(
              CCommon.concatenate(AppBackupRestoreEnums.ContentType.META.getFileSuffix(),
                  AppBackupRestoreEnums.ContentType.META.getFileExtension()));
          // Restriction is looked up per key through BackupUtil, not the managed-app check used
          // for single downloads; one restricted metadata key denies the whole request.
          final boolean isMetaDownloadRestricted = BackupUtil.isMetaDownloadRestricted(backupIdentifierPath);
          
          if(isMetaDataRequested && isMetaDownloadRestricted) {
        	  return AuthorizationResult.builder()
      					.withResultType(ResultType.DENY)
    					.withErrorMessage("Trying to download Managed App Meta")
    					.build();
          }
    	}  
    	
        // Setup permission is tried first; only if it fails is the shared prefix mapped to an app
        // id for an ownership check, and a null id leaves the request denied.
        authorized = isSetupPermitted(user.getZUID());
        if (!authorized) {
          Long appId = BackupRestoreUtil.getAppIdFromBackupFilePath(objectKeyPrefixSet.iterator().next());
          if (Objects.nonNull(appId)) {
            authorized = BackupRestoreUtil.isAppOwner(appId, user.getZUID());
          }
        }
      }

      if (authorized) {
        // Size is checked only after authorization; a failed size lookup counts as over the limit.
        if (checkObjectsSizeLimit(objectKeys)) {
          return AuthorizationResult.builder().withResultType(ResultType.ALLOW).allowResourceDomain(true).build();
        }

        return AuthorizationResult.builder()
            .withErrorMessage(ERROR_MESSAGE_STRATUS_REST_API_ZIP_OBJECTS_SIZE_LIMIT_EXCEEDED)
            .withResultType(ResultType.DENY).build();
      }
    }
    catch (Exception e) {
      LOGGER.severe(
          () -> String.format("[STRATUS_AUTHORIZATION] :: BACKUP CHUNK FILE ZIP OBJECT REQUEST AUTHORIZATION FAILED :: [%s]",
              Arrays.toString(e.getStackTrace())));
    }

    return AuthorizationResult.builder().withResultType(ResultType.DENY).build();
  }

  /**
   * Turns the utility check into a plain boolean, with any exception treated as not permitted.
   */
  private boolean isSetupPermitted(Long zuid) {
    try {
      if (!BackupRestoreUtil.isSetupPermitted(zuid)) {
        return false;
      }
    }
    catch (Exception exception) {
      LOGGER.severe(
          () -> String.format("[BackupFileAuthorization] :: Setup Permission Validation Failed :: [%s]", Arrays.toString(exception.getStackTrace())));
      return false;
    }

    return true;
  }

  /**
   * The user's email domain must equal the rebranded value for "zodoordomainname", a rule skipped
   * when ZC_SETUPNAME is "local"; then the account's comma-separated role ids for the zohocreator
   * service are resolved in turn, and the first role named backupRestoreAdmin or
   * creatorSupportAdmin grants access.
   */
  private boolean hasRequiredIAMRole(User user) {
    try {
      if (!ShareUtil.getDomainName(user.getPrimaryEmail())
          .equals(BusinessUtil.getRebrandValForKey("zodoordomainname")) && !"local".equals(DataModelConstants.ZC_SETUPNAME)) {
        return false;
      }

      String roleIds = IAMProxy.getInstance().getUserAPI().getAccount(user.getZUID(),
          IAMProxy.getInstance().getServiceAPI().getService("zohocreator").getServiceId()).getRoleIds();
      // An empty id string means no roles and falls through to false; a non-numeric id throws and
      // is also reported as false.
      if (!roleIds.isEmpty()) {
        for (String rid : roleIds.split(",")) {
          String roleName = IAMProxy.getInstance().getServiceAPI().getRole(Integer.parseInt(rid)).getRoleName();
          if (roleName.equals("backupRestoreAdmin") || roleName.equals("creatorSupportAdmin")) {
            return true;
          }
        }
      }
    }
    catch (Exception exception) {
      LOGGER.severe(() -> String.format("[BackupFileAuthorization] :: Backup Restore Admin Role Validation Failed :: [%s]",
          Arrays.toString(exception.getStackTrace())));
      return false;
    }

    return false;
  }

  private boolean checkObjectsSizeLimit(List<String> keys) {
    try {
      // The sizes of all keys are summed in one call; a total exactly equal to the limit is
      // rejected because the comparison is strict.
      return BackupRestoreStratusApiImpl.getInstance().getFilesSize(keys) < STRATUS_REST_API_ZIP_OBJECTS_LIMIT;
    }
    catch (Exception exception) {
      LOGGER.severe(() -> String.format("[BackupFileAuthorization] :: Objects Limit Validation Failed :: [%s]", Arrays.toString(exception.getStackTrace())));
      return false;
    }
  }

  /**
   * The second slash-separated segment of the key, e.g. "abc" in "largeBackup/abc/part1", is
   * looked up in the large-backup audit for the current space, and the stored requester ZUID must
   * equal the caller's; a key with no second segment throws and yields false.
   */
  private boolean isValidLargeBackupFileRequest(Long requesterZUID, String requestedObjectKey) {
    boolean isValidLargeBackupRequest = false;
    try {
      isValidLargeBackupRequest = requesterZUID.equals(LargeAppBackupAuditApi.getInstance()
          .getRequesterZUID(AppCreatorUtil.getZohoSpaceId(), requestedObjectKey.split("/")[1]));
    }
    catch (Exception exception) {
      LOGGER.severe(() -> String.format("[BackupFileAuthorization] :: Large Backup User Validation Failed :: [%s]",
          Arrays.toString(exception.getStackTrace())));
    }
    return isValidLargeBackupRequest;
  }

}
