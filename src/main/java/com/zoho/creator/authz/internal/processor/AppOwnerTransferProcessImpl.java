/*
 * Runs the two steps of an application ownership transfer for the apps and proposed owner carried
 * in an AppOwnerTransferContext. The first step checks permissions and the second moves ownership.
 * Both steps fetch the AppOwnerTransferManager for the context's creator version and delegate to
 * it. On failure each builds the same error-info map of workspace id, creator version, proposed
 * owner and app list, and logs it at SEVERE. It then throws an AppOwnerTransferException whose
 * error code tells the two steps apart.
 */
package com.zoho.creator.authz.internal.processor;

import com.adventnet.iam.IAMException;
import com.adventnet.persistence.DataAccessException;
import com.zoho.commons.exception.sql.ZCLSQLException;
import com.zoho.creator.authz.context.AppOwnerTransferContext;
import com.zoho.creator.authz.exception.AppOwnerTransferException;
import com.zoho.creator.authz.exception.UserException;
import com.zoho.creator.authz.exception.UserValidationException;
import com.zoho.creator.authz.manager.AppOwnerTransferManager;
import com.zoho.creator.authz.processor.AppOwnerTransferProcessor;
import com.zoho.creator.metaobject.MetaException;

import java.util.HashMap;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

public class AppOwnerTransferProcessImpl extends AppOwnerTransferProcessor {

    private static final Logger LOGGER = Logger.getLogger(AppOwnerTransferProcessImpl.class.getName());

    /**
     * Only UserValidationException is translated, into
     * APP_OWNERSHIP_TRANSFER_PRE_VALIDATION_FAILURE with the original message as its argument; any
     * unchecked exception from the manager passes through unchanged.
     */
    @Override
    public void validate(AppOwnerTransferContext appOwnerTransferContext) throws AppOwnerTransferException {
        try {
            AppOwnerTransferManager appOwnerTransferManager = AppOwnerTransferManager
                    .getInstance(appOwnerTransferContext.getCreatorVersion());
            appOwnerTransferManager.validateUserPermission(appOwnerTransferContext.getProposedAppList(),
                    appOwnerTransferContext.getProposedAppOwnerUserId());
        } catch (UserValidationException e) {
            // Captures the inputs of the failed request so that the log line and the thrown
            // exception carry the same details.
            Map<String, Object> errorInfo = new HashMap<>();
            errorInfo.put("WORKSPACE_ID", appOwnerTransferContext.getWorkspaceId());
            errorInfo.put("CREATOR_VERSION", appOwnerTransferContext.getCreatorVersion());
            errorInfo.put("PROPOSED_APP_OWNER_USER_ID", appOwnerTransferContext.getProposedAppOwnerUserId());
            errorInfo.put("PROPOSED_APP_LIST", appOwnerTransferContext.getProposedAppList());
            LOGGER.log(Level.SEVERE,
                    "[AppOwnershipTransfer] : validate - exception occurred for workspaceId :: {0}, errorInfo :: {1}, {2}",
                    new Object[] {appOwnerTransferContext.getWorkspaceId(), errorInfo, e});
            throw new AppOwnerTransferException(AppOwnerTransferException.InternalErrorCode.APP_OWNERSHIP_TRANSFER_PRE_VALIDATION_FAILURE,
                    errorInfo, e, new Object[] {e.getMessage()});
        }
    }

    /**
     * Translates the listed checked exceptions from the data, SQL, user, metadata and IAM layers
     * into APP_OWNERSHIP_TRANSFER_FAILURE. It keeps the caught exception as the cause and its
     * message as the argument.
     */
    @Override
    public void process(AppOwnerTransferContext appOwnerTransferContext) throws AppOwnerTransferException {
        try {
            AppOwnerTransferManager appOwnerTransferManager = AppOwnerTransferManager
                    .getInstance(appOwnerTransferContext.getCreatorVersion());
            appOwnerTransferManager.transferAppOwnership(appOwnerTransferContext.getProposedAppList(),
                    appOwnerTransferContext.getProposedAppOwnerUserId());
        } catch (DataAccessException | ZCLSQLException | UserException | MetaException | IAMException e) {
            Map<String, Object> errorInfo = new HashMap<>();
            errorInfo.put("WORKSPACE_ID", appOwnerTransferContext.getWorkspaceId());
            errorInfo.put("CREATOR_VERSION", appOwnerTransferContext.getCreatorVersion());
            errorInfo.put("PROPOSED_APP_OWNER_USER_ID", appOwnerTransferContext.getProposedAppOwnerUserId());
            errorInfo.put("PROPOSED_APP_LIST", appOwnerTransferContext.getProposedAppList());
            LOGGER.log(Level.SEVERE,
                    "[AppOwnershipTransfer] : validate - exception occurred for workspaceId :: {0}, errorInfo :: {1}, {2}",
                    new Object[] {appOwnerTransferContext.getWorkspaceId(), errorInfo, e});
            throw new AppOwnerTransferException(AppOwnerTransferException.InternalErrorCode.APP_OWNERSHIP_TRANSFER_FAILURE, errorInfo, e,
                    new Object[] {e.getMessage()});
        }
    }

}
