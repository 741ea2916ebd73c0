/*
 * Runs an org ownership transfer for a workspace in two calls that both read every input from the
 * same OrgOwnerTransferContext and keep no state of their own. validate runs the inherited public
 * user, org user and org validators plus a permission check. process drives the
 * OrgOwnerTransferManager chosen by the context's creator version. That manager demotes the
 * existing owner, promotes the proposed one, reassigns apps and workspaces, invalidates cached
 * public user metadata and sends notifications. Every exception either method catches is logged
 * with a map of context identifiers and rethrown as OrgOwnerTransferException.
 */
package com.zoho.creator.authz.internal.processor;

import com.adventnet.iam.IAMException;
import com.adventnet.persistence.DataAccessException;
import com.zoho.creator.authz.context.OrgOwnerTransferContext;
import com.zoho.creator.authz.exception.AuthorizationRuntimeException;
import com.zoho.creator.authz.exception.OrgOwnerTransferException;
import com.zoho.creator.authz.exception.PublicUserException;
import com.zoho.creator.authz.exception.UserException;
import com.zoho.creator.authz.manager.OrgOwnerTransferManager;
import com.zoho.creator.authz.processor.OrgOwnerTransferProcessor;
import com.zoho.creator.metaobject.publicmeta.ZIDDetails;

import java.util.HashMap;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Uses publicUserValidator, orgUserValidator, orgValidator and publicUserMetaManagerBean without
 * declaring them, so they come from OrgOwnerTransferProcessor.
 */
public class OrgOwnerTransferProcessorImpl extends OrgOwnerTransferProcessor {

    private static final Logger LOGGER = Logger.getLogger(OrgOwnerTransferProcessorImpl.class.getName());

    /**
     * Checks run one after another and the first to throw ends the method, so later checks are
     * skipped and only that failure is reported; public user checks come first, then org user
     * checks, then the org check.
     */
    @Override
    public void validate(OrgOwnerTransferContext orgOwnerTransferContext) throws OrgOwnerTransferException {
        // The initiating owner's existence check also receives the non-creator initiator flag,
        // while the proposed owner's check uses the one-argument overload.
        try {
            // Public user validations
            publicUserValidator.validateWorkspaceExist(orgOwnerTransferContext.getWorkspaceId());
            publicUserValidator.validateUserExist(orgOwnerTransferContext.getInitiatingOrgOwnerZohoUserId(),
                    orgOwnerTransferContext.isNonCreatorZohoOneOrgOwnerInitiator());
            publicUserValidator.validateUserExist(orgOwnerTransferContext.getProposedOrgOwnerZohoUserId());
            // The workspace ZID details are fetched once by the workspace creator user id and the
            // same object is passed to all four workspace checks below.
            ZIDDetails workspaceZIDDetails = publicUserMetaManagerBean.getZIDDetailsByCreatorUserId(orgOwnerTransferContext.getWorkspaceCreatorUserId());
            publicUserValidator.validateWorkspaceIsCreatorType(workspaceZIDDetails);
            publicUserValidator.validateWorkspaceIsReserved(workspaceZIDDetails);
            publicUserValidator.validateWorkspaceIsNotOrgMigrated(workspaceZIDDetails);
            publicUserValidator.validateWorkspaceIsServiceOrgModel(workspaceZIDDetails);
            // Looked up by the proposed owner's creator user id, not the Zoho user id used in the
            // existence check above.
            ZIDDetails proposedOrgOwnerUserZIDDetails = publicUserMetaManagerBean.getZIDDetailsByCreatorUserId(orgOwnerTransferContext.getProposedOrgOwnerZohoUserCreatorUserId());
            publicUserValidator.validateOwnWorkspaceDoesNotExistForUser(proposedOrgOwnerUserZIDDetails);
            publicUserValidator.validateDefaultWorkspaceExistForUser(proposedOrgOwnerUserZIDDetails);

            // Org user validations
            orgUserValidator.validateUserExist(orgOwnerTransferContext.getInitiatingOrgOwnerZohoUserId(),
                    orgOwnerTransferContext.isNonCreatorZohoOneOrgOwnerInitiator());
            // These org checks take Zoho user ids, while the two isUserActive calls below take the
            // org user ids held in the context.
            orgUserValidator.validateUserExist(orgOwnerTransferContext.getProposedOrgOwnerZohoUserId());
            orgUserValidator.validateUserNotSelfInitiator(orgOwnerTransferContext.getInitiatingOrgOwnerZohoUserId(),
                    orgOwnerTransferContext.getProposedOrgOwnerZohoUserId());
            orgUserValidator.isUserActive(orgOwnerTransferContext.getInitiatingOrgOwnerUserId());
            orgUserValidator.isUserActive(orgOwnerTransferContext.getProposedOrgOwnerUserId());
            // A manager is resolved from the creator version on each call; the permission check is
            // on the proposed owner's org user id together with the non-creator initiator flag.
            OrgOwnerTransferManager.getInstance(orgOwnerTransferContext.getCreatorVersion()).validateUserPermission(orgOwnerTransferContext.getProposedOrgOwnerUserId(), orgOwnerTransferContext.isNonCreatorZohoOneOrgOwnerInitiator());

            // Org validations
            orgValidator.validateOrgHasPivotReportsConfiguredWithAnalyticsSystemOrgModel();
        }
        catch (OrgOwnerTransferException exception) {
            // Holds the same seven keys as the other catch blocks; keys whose context value is
            // null are still stored, since HashMap accepts null values.
            Map<String, Object> errorInfo = new HashMap<>();
            errorInfo.put("WORKSPACE_ID", orgOwnerTransferContext.getWorkspaceId());
            errorInfo.put("CREATOR_VERSION", orgOwnerTransferContext.getCreatorVersion());
            errorInfo.put("BUNDLE_ORG_TYPE", orgOwnerTransferContext.getBundleOrgType());
            errorInfo.put("NON_CREATOR_INITIATOR", orgOwnerTransferContext.isNonCreatorZohoOneOrgOwnerInitiator());
            errorInfo.put("INITIATING_ORG_OWNER_ZOHO_USER_ID", orgOwnerTransferContext.getInitiatingOrgOwnerZohoUserId());
            errorInfo.put("EXISTING_ORG_OWNER_ZOHO_USER_ID", orgOwnerTransferContext.getExistingOrgOwnerZohoUserId());
            errorInfo.put("PROPOSED_ORG_OWNER_ZOHO_USER_ID", orgOwnerTransferContext.getProposedOrgOwnerZohoUserId());
            // The exception is passed as a message parameter, so it reaches the text for {2}
            // through its toString rather than being set as the record's thrown value.
            LOGGER.log(Level.SEVERE, "[OrgOwnershipTransfer] : validate - exception occurred for workspaceId :: {0}, errorInfo :: {1}, {2}", new Object[]{orgOwnerTransferContext.getWorkspaceId(), errorInfo, exception});
            // Re-wraps with the original error code cast to InternalErrorCode, adding errorInfo
            // and keeping the caught exception as cause.
            throw new OrgOwnerTransferException((OrgOwnerTransferException.InternalErrorCode) exception.getErrorCode(), errorInfo, exception);
        }
        catch (PublicUserException | UserException | AuthorizationRuntimeException exception) {
            Map<String, Object> errorInfo = new HashMap<>();
            errorInfo.put("WORKSPACE_ID", orgOwnerTransferContext.getWorkspaceId());
            errorInfo.put("CREATOR_VERSION", orgOwnerTransferContext.getCreatorVersion());
            errorInfo.put("BUNDLE_ORG_TYPE", orgOwnerTransferContext.getBundleOrgType());
            errorInfo.put("NON_CREATOR_INITIATOR", orgOwnerTransferContext.isNonCreatorZohoOneOrgOwnerInitiator());
            errorInfo.put("INITIATING_ORG_OWNER_ZOHO_USER_ID", orgOwnerTransferContext.getInitiatingOrgOwnerZohoUserId());
            errorInfo.put("EXISTING_ORG_OWNER_ZOHO_USER_ID", orgOwnerTransferContext.getExistingOrgOwnerZohoUserId());
            errorInfo.put("PROPOSED_ORG_OWNER_ZOHO_USER_ID", orgOwnerTransferContext.getProposedOrgOwnerZohoUserId());
            LOGGER.log(Level.SEVERE, "[OrgOwnershipTransfer] : validate - exception occurred for workspaceId :: {0}, errorInfo :: {1}, {2}", new Object[]{orgOwnerTransferContext.getWorkspaceId(), errorInfo, exception});
            // Errors of these three types carry no transfer error code, so all of them map to
            // ORG_OWNERSHIP_TRANSFER_PRE_VALIDATION_FAILURE, keeping the original message and
            // cause.
            throw new OrgOwnerTransferException(OrgOwnerTransferException.InternalErrorCode.ORG_OWNERSHIP_TRANSFER_PRE_VALIDATION_FAILURE, errorInfo, exception, exception.getMessage());
        }
    }

    /**
     * Steps run in a fixed order on one manager instance, each starting only after the previous
     * one returns; if one throws, the later steps, notifications included, do not run and nothing
     * in this method reverts the earlier ones.
     */
    @Override
    public void process(OrgOwnerTransferContext orgOwnerTransferContext) throws OrgOwnerTransferException {
        try {
            OrgOwnerTransferManager orgOwnerTransferManager = OrgOwnerTransferManager.getInstance(orgOwnerTransferContext.getCreatorVersion());
            // The existing owner is demoted before the proposed owner is promoted; both calls take
            // the workspace id with the Zoho user id and org user id of the user concerned.
            orgOwnerTransferManager.demoteUserToOrgUser(orgOwnerTransferContext.getWorkspaceId(),
                    orgOwnerTransferContext.getExistingOrgOwnerZohoUserId(),
                    orgOwnerTransferContext.getExistingOrgOwnerUserId());
            orgOwnerTransferManager.promoteUserToOrgOwner(orgOwnerTransferContext.getWorkspaceId(),
                    orgOwnerTransferContext.getProposedOrgOwnerZohoUserId(),
                    orgOwnerTransferContext.getProposedOrgOwnerUserId());
            // Receives only the proposed owner's org user id.
            orgOwnerTransferManager.transferAllAppsOwnershipToOrgOwner(orgOwnerTransferContext.getProposedOrgOwnerUserId());
            orgOwnerTransferManager.assignDefaultWorkspaceToOrgOwner(orgOwnerTransferContext.getProposedOrgOwnerZohoUserCreatorUserId(),
                    orgOwnerTransferContext.getWorkspaceCreatorUserId());
            // Receives the new owner's, the previous owner's and the workspace's creator user ids
            // together.
            orgOwnerTransferManager.assignOwnWorkspaceToOrgOwner(orgOwnerTransferContext.getProposedOrgOwnerZohoUserCreatorUserId(),
                    orgOwnerTransferContext.getExistingOrgOwnerZohoUserCreatorUserId(),
                    orgOwnerTransferContext.getWorkspaceCreatorUserId());
            // Each invalidation pairs an id with its matching creator user id; the three calls
            // cover the workspace, the previous owner and the new owner.
            orgOwnerTransferManager.invalidatePublicUserMeta(orgOwnerTransferContext.getWorkspaceId(),
                    orgOwnerTransferContext.getWorkspaceCreatorUserId());
            orgOwnerTransferManager.invalidatePublicUserMeta(orgOwnerTransferContext.getExistingOrgOwnerZohoUserId(),
                    orgOwnerTransferContext.getExistingOrgOwnerZohoUserCreatorUserId());
            orgOwnerTransferManager.invalidatePublicUserMeta(orgOwnerTransferContext.getProposedOrgOwnerZohoUserId(),
                    orgOwnerTransferContext.getProposedOrgOwnerZohoUserCreatorUserId());
            // Notifications are last, so they are sent only after every ownership change above has
            // returned; the existing and proposed owners' messages also receive the initiating
            // owner.
            orgOwnerTransferManager.notifyInitiatingOrgOwner(orgOwnerTransferContext.getWorkspaceName(),
                    orgOwnerTransferContext.getInitiatingOrgOwnerCreatorUser());
            orgOwnerTransferManager.notifyExistingOrgOwner(orgOwnerTransferContext.getWorkspaceName(),
                    orgOwnerTransferContext.getExistingOrgOwnerCreatorUser(),
                    orgOwnerTransferContext.getInitiatingOrgOwnerCreatorUser());
            orgOwnerTransferManager.notifyProposedOrgOwner(orgOwnerTransferContext.getWorkspaceName(),
                    orgOwnerTransferContext.getProposedOrgOwnerCreatorUser(),
                    orgOwnerTransferContext.getInitiatingOrgOwnerCreatorUser());
        }
        catch (DataAccessException | AuthorizationRuntimeException | IAMException exception) {
            // Only these three types are caught; any other unchecked exception from the manager
            // propagates unwrapped and is not logged here.
            Map<String, Object> errorInfo = new HashMap<>();
            errorInfo.put("WORKSPACE_ID", orgOwnerTransferContext.getWorkspaceId());
            errorInfo.put("CREATOR_VERSION", orgOwnerTransferContext.getCreatorVersion());
            errorInfo.put("BUNDLE_ORG_TYPE", orgOwnerTransferContext.getBundleOrgType());
            errorInfo.put("NON_CREATOR_INITIATOR", orgOwnerTransferContext.isNonCreatorZohoOneOrgOwnerInitiator());
            errorInfo.put("INITIATING_ORG_OWNER_ZOHO_USER_ID", orgOwnerTransferContext.getInitiatingOrgOwnerZohoUserId());
            errorInfo.put("EXISTING_ORG_OWNER_ZOHO_USER_ID", orgOwnerTransferContext.getExistingOrgOwnerZohoUserId());
            errorInfo.put("PROPOSED_ORG_OWNER_ZOHO_USER_ID", orgOwnerTransferContext.getProposedOrgOwnerZohoUserId());
            LOGGER.log(Level.SEVERE, "[OrgOwnershipTransfer] : process - exception occurred for workspaceId :: {0}, errorInfo :: {1}, {2}", new Object[]{orgOwnerTransferContext.getWorkspaceId(), errorInfo, exception});
            // Every caught failure maps to ORG_OWNERSHIP_TRANSFER_FAILURE, with the original
            // message and cause kept.
            throw new OrgOwnerTransferException(OrgOwnerTransferException.InternalErrorCode.ORG_OWNERSHIP_TRANSFER_FAILURE, errorInfo, exception, exception.getMessage());
        }
    }
}
