/*
 * Validates and then carries out the transfer of a workspace's org ownership from an existing
 * owner to a proposed one, driven by the fields of an OrgOwnerTransferContext. validate runs the
 * workspace checks and an own-workspace check for the proposed owner, plus the user checks when
 * the context asks for them. These checks use validators and helpers inherited from
 * OrgOwnerTransferProcessor. process has the version-specific OrgOwnerTransferManager add, demote,
 * promote, reassign apps and workspaces, audit, invalidate cached meta and notify, in a fixed
 * order. Both methods log each failure with the same context fields and rethrow it as
 * OrgOwnerTransferException.
 */
package com.zoho.creator.authz.internal.processor;

import com.zoho.commons.bean.MangoBean;
import com.zoho.commons.function.LuckyLambdas;
import com.zoho.creator.authz.context.OrgOwnerTransferContext;
import com.zoho.creator.authz.exception.OrgOwnerTransferException;
import com.zoho.creator.authz.exception.PublicUserException;
import com.zoho.creator.authz.manager.OrgOwnerTransferManager;
import com.zoho.creator.authz.processor.OrgOwnerTransferProcessor;
import com.zoho.creator.metaobject.publicmeta.ZIDDetails;

import java.util.HashMap;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

public class OrgOwnerTransferProcessorImpl extends OrgOwnerTransferProcessor {

    private static final Logger LOGGER = Logger.getLogger(OrgOwnerTransferProcessorImpl.class.getName());

    @Override
    public void validate(OrgOwnerTransferContext orgOwnerTransferContext) throws OrgOwnerTransferException {
        try {
            // The workspace must exist before its ZID details are looked up by the workspace
            // creator user id, and the next four checks all work on those details.
            publicUserValidator.validateWorkspaceExist(orgOwnerTransferContext.getWorkspaceId());
            ZIDDetails workspaceZIDDetails = publicUserMetaManagerBean.getZIDDetailsByCreatorUserId(orgOwnerTransferContext.getWorkspaceCreatorUserId());
            publicUserValidator.validateWorkspaceIsCreatorType(workspaceZIDDetails);
            publicUserValidator.validateWorkspaceIsReserved(workspaceZIDDetails);
    		publicUserValidator.validateWorkspaceIsNotOrgMigrated(workspaceZIDDetails);
            publicUserValidator.validateWorkspaceIsServiceOrgModel(workspaceZIDDetails);
            orgValidator.validateOrgHasPivotReportsConfiguredWithAnalyticsSystemOrgModel();
			// The own-workspace check for the proposed owner runs inside
			// MangoBean.newBiter("Public").bite, with LuckyLambdas.rethrow adapting the throwing
			// lambda. The generic handler below looks for an OWN_WORKSPACE_EXIST_FOR_USER
			// PublicUserException as the cause of what it catches, so this case gets its own error
			// code.
			MangoBean.newBiter("Public").bite(LuckyLambdas.rethrow((LuckyLambdas.ThrowingRunnable) () -> {// No I18N
				publicUserValidator.validateOwnWorkspaceDoesNotExistForUser(orgOwnerTransferContext.getProposedOrgOwnerZohoUserId());
			}));
			// When the context says user validation is not required, all of the self-initiator,
			// existence, active and permission checks below are skipped.
			if(orgOwnerTransferContext.isUserValidationRequired()) {
				// Initiator and proposed owner must differ. Existence is then checked on both the
				// public and the org side by Zoho user id, while the active and permission checks
				// use the Creator user ids.
				orgUserValidator.validateUserNotSelfInitiator(orgOwnerTransferContext.getInitiatingOrgOwnerZohoUserId(), orgOwnerTransferContext.getProposedOrgOwnerZohoUserId());
				publicUserValidator.validateUserExist(orgOwnerTransferContext.getInitiatingOrgOwnerZohoUserId());
				publicUserValidator.validateUserExist(orgOwnerTransferContext.getProposedOrgOwnerZohoUserId());
				orgUserValidator.validateUserExist(orgOwnerTransferContext.getInitiatingOrgOwnerZohoUserId());
				orgUserValidator.validateUserExist(orgOwnerTransferContext.getProposedOrgOwnerZohoUserId());
				orgUserValidator.isUserActive(orgOwnerTransferContext.getInitiatingOrgOwnerUserId());
				orgUserValidator.isUserActive(orgOwnerTransferContext.getProposedOrgOwnerUserId());
				OrgOwnerTransferManager.getInstance(orgOwnerTransferContext.getCreatorVersion()).validateUserPermission(orgOwnerTransferContext.getProposedOrgOwnerUserId());
			}
        }
        catch(OrgOwnerTransferException exception) {
        	// errorInfo gathers the context identifiers for both the log line and the rethrown
        	// exception.
        	Map<String, Object> errorInfo = new HashMap<>();
    		errorInfo.put("WORKSPACE_ID", orgOwnerTransferContext.getWorkspaceId());//No I18N
			errorInfo.put("CREATOR_VERSION", orgOwnerTransferContext.getCreatorVersion());//No I18N
			errorInfo.put("BUNDLE_ORG_TYPE", orgOwnerTransferContext.getBundleOrgType());//No I18N
			errorInfo.put("INITIATING_ORG_OWNER_ZOHO_USER_ID", orgOwnerTransferContext.getInitiatingOrgOwnerZohoUserId());//No I18N
			errorInfo.put("EXISTING_ORG_OWNER_ZOHO_USER_ID", orgOwnerTransferContext.getExistingOrgOwnerZohoUserId());//No I18N
			errorInfo.put("PROPOSED_ORG_OWNER_ZOHO_USER_ID", orgOwnerTransferContext.getProposedOrgOwnerZohoUserId());//No I18N
        	LOGGER.log(Level.SEVERE, "[OrgOwnershipTransfer] : validate - exception occurred for workspaceId :: {0}, errorInfo :: {1}, {2}", new Object[]{orgOwnerTransferContext.getWorkspaceId(), errorInfo, exception});//NO I18N
		    throw new OrgOwnerTransferException((OrgOwnerTransferException.InternalErrorCode) exception.getErrorCode(), errorInfo, exception);
        }
        catch(Exception exception) {
        	Map<String, Object> errorInfo = new HashMap<>();
    		errorInfo.put("WORKSPACE_ID", orgOwnerTransferContext.getWorkspaceId());//No I18N
			errorInfo.put("CREATOR_VERSION", orgOwnerTransferContext.getCreatorVersion());//No I18N
			errorInfo.put("BUNDLE_ORG_TYPE", orgOwnerTransferContext.getBundleOrgType());//No I18N
			errorInfo.put("INITIATING_ORG_OWNER_ZOHO_USER_ID", orgOwnerTransferContext.getInitiatingOrgOwnerZohoUserId());//No I18N
			errorInfo.put("EXISTING_ORG_OWNER_ZOHO_USER_ID", orgOwnerTransferContext.getExistingOrgOwnerZohoUserId());//No I18N
			errorInfo.put("PROPOSED_ORG_OWNER_ZOHO_USER_ID", orgOwnerTransferContext.getProposedOrgOwnerZohoUserId());//No I18N
        	LOGGER.log(Level.SEVERE, "[OrgOwnershipTransfer] : validate - exception occurred for workspaceId :: {0}, errorInfo :: {1}, {2}", new Object[]{orgOwnerTransferContext.getWorkspaceId(), errorInfo, exception});//NO I18N
        	// For example, when the proposed owner already owns a workspace and that
        	// PublicUserException is the cause, the error becomes
        	// PROPOSED_ORG_OWNER_ALREADY_OWNS_A_DIFFERENT_WORKSPACE. Any other failure becomes
        	// ORG_OWNERSHIP_TRANSFER_PRE_VALIDATION_FAILURE, and both carry the original message.
        	if(exception.getCause() instanceof PublicUserException && ((PublicUserException)exception.getCause()).getErrorCode() == PublicUserException.InternalErrorCode.OWN_WORKSPACE_EXIST_FOR_USER) {
        		throw new OrgOwnerTransferException(OrgOwnerTransferException.InternalErrorCode.PROPOSED_ORG_OWNER_ALREADY_OWNS_A_DIFFERENT_WORKSPACE, errorInfo, exception, new Object[]{exception.getMessage()});
        	}
		    throw new OrgOwnerTransferException(OrgOwnerTransferException.InternalErrorCode.ORG_OWNERSHIP_TRANSFER_PRE_VALIDATION_FAILURE, errorInfo, exception, new Object[]{exception.getMessage()});

        }
    }

    @Override
    public void process(OrgOwnerTransferContext orgOwnerTransferContext) throws OrgOwnerTransferException {
    	try {
    		// The manager is chosen by the context's Creator version, so every step below uses
    		// that version's implementation.
    		OrgOwnerTransferManager orgOwnerTransferManager = OrgOwnerTransferManager.getInstance(orgOwnerTransferContext.getCreatorVersion());
			// A null user id for the proposed owner's Zoho user id means they have no user yet, so
			// one is added first; when a user already exists, this step is skipped.
			if(userHelper.getUserIdFromZuid(orgOwnerTransferContext.getProposedOrgOwnerZohoUserId()) == null) {
				orgOwnerTransferManager.addUser(orgOwnerTransferContext);
			}
    		// The existing owner is demoted, and their reports are handled (their user id passed
    		// as a string), before the proposed owner is promoted.
    		orgOwnerTransferManager.demoteUserToOrgUser(orgOwnerTransferContext.getWorkspaceId(), orgOwnerTransferContext.getExistingOrgOwnerZohoUserId(), orgOwnerTransferContext.getExistingOrgOwnerUserId());
    		orgOwnerTransferManager.reportHandling(String.valueOf(orgOwnerTransferContext.getExistingOrgOwnerUserId()));
    		orgOwnerTransferManager.promoteUserToOrgOwner(orgOwnerTransferContext);
    		// All apps in the workspace move to the new owner, using the bundle org type and the
    		// proposed owner's Creator user from the context.
    		orgOwnerTransferManager.transferAllAppsOwnershipToOrgOwner(orgOwnerTransferContext.getWorkspaceId(), orgOwnerTransferContext.getProposedOrgOwnerUserId(), orgOwnerTransferContext.getBundleOrgType(), orgOwnerTransferContext.getProposedOrgOwnerCreatorUser());
    		orgOwnerTransferManager.assignDefaultWorkspaceToOrgOwner(orgOwnerTransferContext.getProposedOrgOwnerZohoUserCreatorUserId(), orgOwnerTransferContext.getWorkspaceCreatorUserId());
    		orgOwnerTransferManager.assignOwnWorkspaceToOrgOwner(orgOwnerTransferContext.getProposedOrgOwnerZohoUserCreatorUserId(), orgOwnerTransferContext.getExistingOrgOwnerZohoUserCreatorUserId(), orgOwnerTransferContext.getWorkspaceCreatorUserId());
						orgOwnerTransferManager.updateServiceOrgRolesForUsers(orgOwnerTransferContext.getWorkspaceId(), orgOwnerTransferContext.getExistingOrgOwnerZohoUserId(), orgOwnerTransferContext.getProposedOrgOwnerZohoUserId());
    		orgOwnerTransferManager.orgOwnerTransferAudit(orgOwnerTransferContext);
    		// After all the data changes above, cached public user meta is invalidated three
    		// times: once for the workspace and once for each owner, each call pairing an id with
    		// the matching Creator user id.
    		orgOwnerTransferManager.invalidatePublicUserMeta(orgOwnerTransferContext.getWorkspaceId(), orgOwnerTransferContext.getWorkspaceCreatorUserId());
    		orgOwnerTransferManager.invalidatePublicUserMeta(orgOwnerTransferContext.getExistingOrgOwnerZohoUserId(), orgOwnerTransferContext.getExistingOrgOwnerZohoUserCreatorUserId());
    		orgOwnerTransferManager.invalidatePublicUserMeta(orgOwnerTransferContext.getProposedOrgOwnerZohoUserId(), orgOwnerTransferContext.getProposedOrgOwnerZohoUserCreatorUserId());
    		// Notifications go out last: to the initiator, then the former owner, then the new
    		// owner.
    		orgOwnerTransferManager.notifyInitiatingOrgOwner(orgOwnerTransferContext);
    		orgOwnerTransferManager.notifyExistingOrgOwner(orgOwnerTransferContext);
    		orgOwnerTransferManager.notifyProposedOrgOwner(orgOwnerTransferContext);
    	}
		catch(Exception exception) {
			Map<String, Object> errorInfo = new HashMap<>();
			errorInfo.put("WORKSPACE_ID", orgOwnerTransferContext.getWorkspaceId());//No I18N
			errorInfo.put("CREATOR_VERSION", orgOwnerTransferContext.getCreatorVersion());//No I18N
			errorInfo.put("BUNDLE_ORG_TYPE", orgOwnerTransferContext.getBundleOrgType());//No I18N
			errorInfo.put("INITIATING_ORG_OWNER_ZOHO_USER_ID", orgOwnerTransferContext.getInitiatingOrgOwnerZohoUserId());//No I18N
			errorInfo.put("EXISTING_ORG_OWNER_ZOHO_USER_ID", orgOwnerTransferContext.getExistingOrgOwnerZohoUserId());//No I18N
			errorInfo.put("PROPOSED_ORG_OWNER_ZOHO_USER_ID", orgOwnerTransferContext.getProposedOrgOwnerZohoUserId());//No I18N
        	LOGGER.log(Level.SEVERE, "[OrgOwnershipTransfer] : process - exception occurred for workspaceId :: {0}, errorInfo :: {1}, {2}", new Object[]{orgOwnerTransferContext.getWorkspaceId(), errorInfo, exception});//NO I18N
			throw new OrgOwnerTransferException(OrgOwnerTransferException.InternalErrorCode.ORG_OWNERSHIP_TRANSFER_FAILURE, errorInfo, exception, new Object[]{exception.getMessage()});
		}
    }
}
