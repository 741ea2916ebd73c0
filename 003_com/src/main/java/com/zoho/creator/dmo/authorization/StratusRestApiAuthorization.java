/*
 * Decides whether a REST API request against the backup object store is allowed or denied, for
 * get, put and zip requests. A get on a key under "largeBackup/" is allowed only to the user
 * recorded as requester for that backup id. Other gets, and all zips, need either setup permission
 * or the backupRestoreAdmin IAM role, while a put needs the role alone. A zip is also refused
 * unless the listed keys total less than the size limit. Each check catches its own exceptions,
 * logs the stack trace and answers false or DENY, so any failure ends in a denial.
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
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;
import com.zoho.zos.sdk.application.rest.AuthorizationResult;
import com.zoho.zos.sdk.application.rest.ResultType;
import com.zoho.zos.sdk.application.rest.resources.ObjectVersion;

import java.util.Arrays;
import java.util.List;
import java.util.logging.Logger;
import java.util.stream.Collectors;

public class StratusRestApiAuthorization {
	
    private static final Logger LOGGER = Logger.getLogger(StratusRestApiAuthorization.class.getName());
    /**
     * The limit is five times GIGABYTE_IN_BYTES; the comparison in checkObjectsSizeLimit is
     * strict, so a total exactly equal to the limit is refused.
     */
    private static final Long STRATUS_REST_API_ZIP_OBJECTS_LIMIT = 5L * AppBackupRestoreConstants.GIGABYTE_IN_BYTES;
    /**
     * Built once when the class loads and shows the limit as a raw byte count.
     */
    private static final String ERROR_MESSAGE_STRATUS_REST_API_ZIP_OBJECTS_SIZE_LIMIT_EXCEEDED = CPAUtil.concatenate(new String[] {"Size of Multiple Objects to zip exceeds the size limit :: ", String.valueOf(STRATUS_REST_API_ZIP_OBJECTS_LIMIT)});
    private static final StratusRestApiAuthorization INSTANCE = new StratusRestApiAuthorization();
    
    private StratusRestApiAuthorization() {}
    
    public static StratusRestApiAuthorization getInstance() {
        return INSTANCE;
    }

    public AuthorizationResult authorizeGetObject(final UserPrincipalRESTAPIRequest userPrincipalRESTAPIRequest,
            final ObjectResource objectResource) {
        boolean isAuthorized = false;
        // A null key, or a ZUID that will not parse as a long, throws here, and isAuthorized stays
        // false, so the result is DENY.
        try {
        	final String requestedObjectKey = objectResource.getObjectKey();
        	if(requestedObjectKey.startsWith(CPAUtil.concatenate(new String[] {"largeBackup", "/"}))) {
        		isAuthorized = this.isValidLargeBackupFileRequest(Long.parseLong(userPrincipalRESTAPIRequest.getUser().getZuid()), requestedObjectKey);
        	}else {
        		// Either check is enough, and short-circuiting skips the IAM role lookup when
        		// setup permission already holds.
        		isAuthorized = this.isSetupPermitted(userPrincipalRESTAPIRequest.getUser().getZUID()) || this.hasBackupRestoreAdminIAMRole(userPrincipalRESTAPIRequest.getUser());
        	}
        } catch(Exception e) {
        	LOGGER.severe(() -> String.format("[STRATUS_AUTHORIZATION] :: BACKUP CHUNK FILE GET REQUEST AUTHORIZATION FAILED :: [%s]",Arrays.toString(e.getStackTrace())));
        }
        return AuthorizationResult.builder().withResultType(isAuthorized ? ResultType.ALLOW : ResultType.DENY).build();
    }
    
    /**
     * Setup permission is not consulted for writes; only the backupRestoreAdmin role can allow a
     * put.
     */
    public AuthorizationResult authorizePutObject(final UserPrincipalRESTAPIRequest userPrincipalRESTAPIRequest) {
        try {
        	return AuthorizationResult.builder().withResultType(this.hasBackupRestoreAdminIAMRole(userPrincipalRESTAPIRequest.getUser()) ? ResultType.ALLOW : ResultType.DENY).build();
        }catch(Exception e) {
        	LOGGER.severe(() -> String.format("[STRATUS_AUTHORIZATION] :: BACKUP CHUNK FILE PUT REQUEST AUTHORIZATION FAILED :: [%s]",Arrays.toString(e.getStackTrace())));
        	return AuthorizationResult.builder().withResultType(ResultType.DENY).build();
        }
    }
    
    public AuthorizationResult authorizeZipObjects(final UserPrincipalRESTAPIRequest userPrincipalRESTAPIRequest,
            final ZipObjectsResource zipObjectsResource) {
    	try {
        	if(this.isSetupPermitted(userPrincipalRESTAPIRequest.getUser().getZUID()) || this.hasBackupRestoreAdminIAMRole(userPrincipalRESTAPIRequest.getUser())) {
                // Only the object keys are passed to the size check, and the versions listed with
                // them are not used.
                if(this.checkObjectsSizeLimit(zipObjectsResource.getObjectVersionList().stream().map(ObjectVersion::getKey).collect(Collectors.toList()))) {
                    return AuthorizationResult.builder().withResultType(ResultType.ALLOW).build();
                }else {
                	// The size-limit message also appears when the size lookup itself fails,
                	// because checkObjectsSizeLimit returns false on any exception.
                	return AuthorizationResult.builder().withErrorMessage(ERROR_MESSAGE_STRATUS_REST_API_ZIP_OBJECTS_SIZE_LIMIT_EXCEEDED).withResultType(ResultType.DENY).build();
                }
        	}
        } catch(Exception e) {
        	LOGGER.severe(() -> String.format("[STRATUS_AUTHORIZATION] :: BACKUP CHUNK FILE ZIP OBJECT REQUEST AUTHORIZATION FAILED :: [%s]",Arrays.toString(e.getStackTrace())));
        }
        // A user with neither setup permission nor the admin role reaches this point and is denied
        // with no error message.
        return AuthorizationResult.builder().withResultType(ResultType.DENY).build();
    }
    
    private boolean isSetupPermitted(final Long zuid) {
    	try {
        	// The ZUID is first mapped to an internal user id, and the setup permission is checked
        	// on that id.
        	if(!ZCAccountUsers.getInstance().isSetupPermitted(ZCAccountUsers.getInstance().getUserIdFromZuid(zuid))) {
        		return false;
        	}
        	return true;
    	}catch(Exception exception) {
    		LOGGER.severe(() -> String.format("[BackupFileAuthorization] :: Setup Permission Validation Failed :: [%s]",Arrays.toString(exception.getStackTrace())));
    		return false;
    	}
    }
    
    private boolean hasBackupRestoreAdminIAMRole(final User user) {
    	try {
        	// The email domain must equal the rebranded "zodoordomainname" value; the only
        	// exception is a setup named "local". When this test fails, no IAM calls are made.
        	if(!ShareUtil.getDomainName(user.getPrimaryEmail()).equals(BusinessUtil.getRebrandValForKey("zodoordomainname")) && !"local".equals(DataModelConstants.ZC_SETUPNAME)) {
        		return false;
        	}
        	// The role ids come back as one comma-separated string for the account under the
        	// "zohocreator" service.
        	final String assignedRoleIds = IAMProxy.getInstance().getUserAPI().getAccount(user.getZUID(), IAMProxy.getInstance().getServiceAPI().getService("zohocreator").getServiceId()).getRoleIds();
        	if(!assignedRoleIds.isEmpty()) {
	        	// Returns on the first role whose name matches "backupRestoreAdmin" exactly. A
	        	// non-numeric id throws, and the catch block turns that into false.
	        	for(String rid : assignedRoleIds.split(",")) {
	        		if(IAMProxy.getInstance().getServiceAPI().getRole(Integer.parseInt(rid)).getRoleName().equals("backupRestoreAdmin")) {
	        			return true;
	        		}
	        	}
	        	return false;
        	}
        	return false;
    	}catch(Exception exception) {
    		LOGGER.severe(() -> String.format("[BackupFileAuthorization] :: Backup Restore Admin Role Validation Failed :: [%s]",Arrays.toString(exception.getStackTrace())));
    		return false;
    	}
    }
    
    private boolean checkObjectsSizeLimit(final List<String> keys) {
    	try {
        	// The summed size of all keys must be strictly below the limit; any exception from the
        	// size lookup counts as a failed check.
        	return BackupRestoreStratusApiImpl.getInstance().getFilesSize(keys) < STRATUS_REST_API_ZIP_OBJECTS_LIMIT;
    	}catch(Exception exception) {
    		LOGGER.severe(() -> String.format("[BackupFileAuthorization] :: Objects Limit Validation Failed :: [%s]",Arrays.toString(exception.getStackTrace())));
    		return false;
    	}
    }
    
    /**
     * The backup id is the second "/" segment of the key, so "largeBackup/123/part1" checks backup
     * "123". A bare "largeBackup/" splits into one element, and the resulting index error is
     * caught and returns false.
     */
    private boolean isValidLargeBackupFileRequest(final Long requesterZUID, final String requestedObjectKey) {
    	try {
        	return requesterZUID.equals(
        			LargeAppBackupAuditApi.getInstance().getRequesterZUID(
        					AppCreatorUtil.getZohoSpaceId(), 
        					requestedObjectKey.split("/")[1]
        					)
        			);
    	}catch(Exception exception) {
    		LOGGER.severe(() -> String.format("[BackupFileAuthorization] :: Large Backup User Validation Failed :: [%s]",Arrays.toString(exception.getStackTrace())));
    		return false;
    	}
    }
}
