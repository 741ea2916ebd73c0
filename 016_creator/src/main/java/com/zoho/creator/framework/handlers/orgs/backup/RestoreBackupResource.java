/*
 * Handles a REST create call that restores a backup into a new app. It reads the backup id from
 * the parent URI segment and the new display name from the request body, then validates a restore
 * request built from them before scheduling the restore. A validation failure becomes an
 * unsupported-operation error that carries the validator's code and message, and any other failure
 * becomes a general error.
 */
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

public class RestoreBackupResource extends ICRESTResourceHandler {

  private static final Logger LOGGER = Logger.getLogger(RestoreBackupResource.class.getName());

  public WriteResourceObject create(ICRESTUri uri, ResourceObject resourceObject) throws ICRESTException {

    // This cast sits outside the try, so a non-string value throws ClassCastException that neither
    // catch clause maps.
    String newAppDispName = (String) resourceObject.get("newAppDispName");
    // The parent id is parsed inside the try, so a missing or non-numeric parent id is mapped to an
    // ICRESTException.
    Long backupId = null;
    Long loginUserZuid = null;

    try {
        backupId = Long.parseLong(uri.getParentIdentifier().toString());
        // The id stays null when there is no current user, and null is then passed to both the
        // user-id lookup and scheduleRestore.
        if(Objects.nonNull(CreatorIAMUtil.getCurrentUser())){
            loginUserZuid = CreatorIAMUtil.getCurrentUser().getZuid();
        }

        RestoreRequest restoreRequest = new RestoreRequest(backupId, newAppDispName, AppCreatorUtil.getCurrentUserId(loginUserZuid));
        C6RestoreRequestValidator restoreRequestValidator = new C6RestoreRequestValidator(restoreRequest);
        restoreRequestValidator.validate();

        // This is reached only when validate() returns without throwing, so a rejected request is
        // never scheduled.
        BackupClientApi.getInstance().scheduleRestore(newAppDispName, loginUserZuid, backupId);

        // The response is keyed by the backup id, not by an id for the restored app.
        WriteResourceObject writeResourceObject = new WriteResourceObject(uri, backupId);
        return writeResourceObject;

    } catch (RestoreRequestValidationException e) {
        ICRESTException icrestException = new ICRESTException(ICRESTErrorCode.UNSUPPORTED_OPERATION);
        icrestException.setCustomErrorCode(e.getCode().toString());
        icrestException.setCustomErrorMessage(e.getMessage());
        LOGGER.log(Level.SEVERE, "Validation failed for the restore request", icrestException);
        throw icrestException;
    }
    catch (Exception e) {
        LOGGER.log(Level.SEVERE ,"Exception occurred while scheduling app restore", e);
        throw new ICRESTException(ICRESTErrorCode.GENERAL_ERROR);
    }
  }
}
