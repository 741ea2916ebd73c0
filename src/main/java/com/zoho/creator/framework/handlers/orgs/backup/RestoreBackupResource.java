package com.zoho.creator.framework.handlers.orgs.backup;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.zoho.creator.authorization.util.CreatorIAMUtil;
import com.zoho.creator.dmo.client.BackupClientApi;
import com.zoho.creator.dmo.util.RestoreRequest;
import com.zoho.creator.dmo.validator.C6RestoreRequestValidator;
import com.zoho.creator.dmo.validator.RestoreRequestValidationException;
import com.zoho.iam.rest.ICRESTResourceHandler;
import com.zoho.iam.rest.ICRESTUri;
import com.zoho.iam.rest.exception.ICRESTErrorCode;
import com.zoho.iam.rest.exception.ICRESTException;
import com.zoho.iam.rest.representation.ResourceObject;
import com.zoho.iam.rest.representation.WriteResourceObject;

import java.util.Objects;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Schedules a restore operation for the given backup.
 * Body: { newAppDispName, isDeltaBackup, baseOnly }
 */
public class RestoreBackupResource extends ICRESTResourceHandler {

    private static final Logger LOGGER = Logger.getLogger(RestoreBackupResource.class.getName());

    public WriteResourceObject create(ICRESTUri uri, ResourceObject resourceObject) throws ICRESTException {

        String newAppDispName = (String) resourceObject.get("newAppDispName");
        Boolean isDeltaBackup = (Boolean) resourceObject.get("isDeltaBackup");
        Boolean baseOnly = (Boolean) resourceObject.get("baseOnly");

        // The body fields are cast above, outside the try. A wrongly typed field escapes the
        // catch blocks below, so it is not turned into the 509 response; the ID is parsed inside
        // the try, so a missing or non-numeric ID is.
        Long backupId = null;
        Long loginUserZuid = null;
        try {
            backupId = Long.parseLong(uri.getParentIdentifier().toString());
            LOGGER.log(Level.SEVERE, "[RestoreBackup] backupId={0}, isDeltaBackup={1}, baseOnly={2}", new Object[]{backupId, isDeltaBackup, baseOnly});
            // With no current user, loginUserZuid stays null and is passed on as null to the
            // request and the schedule calls.
            if (Objects.nonNull(CreatorIAMUtil.getCurrentUser())) {
                loginUserZuid = CreatorIAMUtil.getCurrentUser().getZuid();
            }

            // A missing isDeltaBackup counts as false. Unboxing a null Boolean directly would
            // throw.
            boolean isDelta = Objects.nonNull(isDeltaBackup) && isDeltaBackup;

            // Build RestoreRequest DTO and validate.
            RestoreRequest restoreRequest = new RestoreRequest(backupId, newAppDispName,
                    AppCreatorUtil.getCurrentUserId(loginUserZuid), isDelta);
            C6RestoreRequestValidator restoreRequestValidator = new C6RestoreRequestValidator(restoreRequest);
            // Throws RestoreRequestValidationException; caught below and mapped to its error code.
            restoreRequestValidator.validate();

            BackupClientApi backupClientApi = BackupClientApi.getInstance();
            // Delta wins over baseOnly: when both are true, only the delta restore is scheduled. A
            // missing baseOnly falls through to the full restore.
            if (isDelta) {
                backupClientApi.scheduleRestoreFromDelta(newAppDispName,
                        loginUserZuid, backupId);
            } else if (Objects.nonNull(baseOnly) && baseOnly) {
                backupClientApi.scheduleRestoreBaseOnly(newAppDispName,
                        loginUserZuid, backupId);
            } else {
                backupClientApi.scheduleRestore(newAppDispName,
                        loginUserZuid, backupId);
            }
            // The response is keyed by the backup ID, not by any ID of the scheduled restore.
            WriteResourceObject writeResourceObject = new WriteResourceObject(uri, backupId);
            return writeResourceObject;
        } catch (ICRESTException iex) {
            LOGGER.log(Level.SEVERE, "Exception occurred while scheduling app restore for backupId=" + backupId, iex);
            throw iex;
        } catch (RestoreRequestValidationException e) {
            // Validator-originated failures carry their own code and message.
            LOGGER.log(Level.SEVERE, "[RestoreBackup-Debug] ValidationException for backupId=" + backupId + ", code=" + e.getCode(), e);
            ICRESTException icrestException = new ICRESTException(ICRESTErrorCode.UNSUPPORTED_OPERATION);
            icrestException.setCustomErrorCode(e.getCode().toString());
            icrestException.setCustomErrorMessage(e.getMessage());
            throw icrestException;
        } catch (Exception e) {
            // Unexpected failures map to the default envelope (code 509).
            // Raw reason goes to server logs only, never into the response.
            LOGGER.log(Level.SEVERE, "Unexpected exception in restore for backupId=" + backupId, e);
            ICRESTException unknowExp = new ICRESTException(ICRESTErrorCode.GENERAL_ERROR);
            unknowExp.setCustomErrorCode("509");
            unknowExp.setCustomErrorMessage("Something went wrong. Please retry.");
            throw unknowExp;
        }
    }
}
