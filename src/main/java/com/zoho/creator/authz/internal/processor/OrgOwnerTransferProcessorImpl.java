/*
 * Checks and then carries out a move of a workspace's org ownership from its existing owner to a
 * proposed user, using the ids held in an OrgOwnerTransferContext. validate runs a fixed sequence
 * of checks through validator and helper fields that this class does not declare, so the first
 * check that throws stops the rest. process does not call validate. It asks the
 * OrgOwnerTransferManager chosen by creator version to add the user if needed, demote and promote,
 * move apps, assign workspaces, audit, clear cached meta and send notifications, in that order.
 * Both methods log failures at SEVERE with the same six-key errorInfo map and rethrow them as
 * OrgOwnerTransferException.
 */
package com.zoho.creator.authz.internal.processor;

import com.adventnet.iam.IAMException;
import com.adventnet.persistence.DataAccessException;
import com.zoho.commons.bean.MangoBean;
import com.zoho.commons.exception.sql.ZCLSQLException;
import com.zoho.commons.function.LuckyLambdas;
import com.zoho.creator.authz.context.OrgOwnerTransferContext;
import com.zoho.creator.authz.exception.AppOwnerTransferException;
import com.zoho.creator.authz.exception.AuthorizationRuntimeException;
import com.zoho.creator.authz.exception.OrgOwnerTransferException;
import com.zoho.creator.authz.exception.PublicUserException;
import com.zoho.creator.authz.manager.OrgOwnerTransferManager;
import com.zoho.creator.authz.processor.OrgOwnerTransferProcessor;
import com.zoho.creator.metaobject.MetaException;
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
			orgUserValidator.validateUserNotSelfInitiator(orgOwnerTransferContext.getInitiatingOrgOwnerZohoUserId(), orgOwnerTransferContext.getProposedOrgOwnerZohoUserId());

			publicUserValidator.validateWorkspaceExist(orgOwnerTransferContext.getWorkspaceId());

			// Looked up once by the workspace creator user id and shared by the four workspace
			// checks that follow.
			ZIDDetails workspaceZIDDetails = publicUserMetaManagerBean.getZIDDetailsByCreatorUserId(orgOwnerTransferContext.getWorkspaceCreatorUserId());
			publicUserValidator.validateWorkspaceIsCreatorType(workspaceZIDDetails);
			publicUserValidator.validateWorkspaceIsReserved(workspaceZIDDetails);

			publicUserValidator.validateWorkspaceIsNotOrgMigrated(workspaceZIDDetails);
			publicUserValidator.validateWorkspaceIsServiceOrgModel(workspaceZIDDetails);

			orgValidator.validateOrgHasPivotReportsConfiguredWithAnalyticsSystemOrgModel();

			// The own-workspace check for the proposed user runs inside the "Public" biter. Its
			// failure is rethrown through sneakyThrow and then passed through
			// LuckyLambdas.rethrow, so the generic catch below tests the exception's cause for the
			// PublicUserException rather than the exception itself.
			MangoBean.newBiter("Public").bite(LuckyLambdas.rethrow((LuckyLambdas.ThrowingRunnable) () -> {
				try {
					publicUserValidator.validateOwnWorkspaceDoesNotExistForUser(orgOwnerTransferContext.getProposedOrgOwnerZohoUserId());
				}
				catch (Throwable thrown) {
					// sneakyThrow throws by itself; the throw keyword only lets the compiler
					// accept the lambda body, and never receives a returned value.
					throw sneakyThrow(thrown);
				}
			}));

			// When the context flag is off, all seven user checks in this block are skipped. Note
			// that the active checks and the permission check use creator user ids, while the
			// existence checks use Zoho user ids.
			if (orgOwnerTransferContext.isUserValidationRequired()) {

				publicUserValidator.validateUserExist(orgOwnerTransferContext.getInitiatingOrgOwnerZohoUserId());

				publicUserValidator.validateUserExist(orgOwnerTransferContext.getProposedOrgOwnerZohoUserId());

				orgUserValidator.validateUserExist(orgOwnerTransferContext.getInitiatingOrgOwnerZohoUserId());
				orgUserValidator.validateUserExist(orgOwnerTransferContext.getProposedOrgOwnerZohoUserId());

				orgUserValidator.isUserActive(orgOwnerTransferContext.getInitiatingOrgOwnerUserId());
				orgUserValidator.isUserActive(orgOwnerTransferContext.getProposedOrgOwnerUserId());
				// Permission is checked only for the proposed owner, through the version-specific
				// manager that process also uses.
				OrgOwnerTransferManager.getInstance(orgOwnerTransferContext.getCreatorVersion()).validateUserPermission(orgOwnerTransferContext.getProposedOrgOwnerUserId());
			}
		}
		catch (OrgOwnerTransferException exception) {
			// The same six context values are collected in all three catch blocks, so a new key
			// has to be added in each of them.
			Map<String, Object> errorInfo = new HashMap<>();
			errorInfo.put("WORKSPACE_ID", orgOwnerTransferContext.getWorkspaceId());
			errorInfo.put("CREATOR_VERSION", orgOwnerTransferContext.getCreatorVersion());
			errorInfo.put("BUNDLE_ORG_TYPE", orgOwnerTransferContext.getBundleOrgType());
			errorInfo.put("INITIATING_ORG_OWNER_ZOHO_USER_ID", orgOwnerTransferContext.getInitiatingOrgOwnerZohoUserId());
			errorInfo.put("EXISTING_ORG_OWNER_ZOHO_USER_ID", orgOwnerTransferContext.getExistingOrgOwnerZohoUserId());
			errorInfo.put("PROPOSED_ORG_OWNER_ZOHO_USER_ID", orgOwnerTransferContext.getProposedOrgOwnerZohoUserId());
			LOGGER.log(Level.SEVERE, "[OrgOwnershipTransfer] : validate - exception occurred for workspaceId :: {0}, errorInfo :: {1}, {2}", new Object[] {
			    orgOwnerTransferContext.getWorkspaceId(), errorInfo, exception
			});
			// Keeps the original error code by casting it to this exception's InternalErrorCode
			// and adds errorInfo. This catch must come before the general one, because Java
			// rejects a subtype catch placed after its supertype.
			throw new OrgOwnerTransferException((OrgOwnerTransferException.InternalErrorCode) exception.getErrorCode(), errorInfo, exception);
		}
		catch (Exception exception) {

			Map<String, Object> errorInfo = new HashMap<>();
			errorInfo.put("WORKSPACE_ID", orgOwnerTransferContext.getWorkspaceId());
			errorInfo.put("CREATOR_VERSION", orgOwnerTransferContext.getCreatorVersion());
			errorInfo.put("BUNDLE_ORG_TYPE", orgOwnerTransferContext.getBundleOrgType());
			errorInfo.put("INITIATING_ORG_OWNER_ZOHO_USER_ID", orgOwnerTransferContext.getInitiatingOrgOwnerZohoUserId());
			errorInfo.put("EXISTING_ORG_OWNER_ZOHO_USER_ID", orgOwnerTransferContext.getExistingOrgOwnerZohoUserId());
			errorInfo.put("PROPOSED_ORG_OWNER_ZOHO_USER_ID", orgOwnerTransferContext.getProposedOrgOwnerZohoUserId());
			LOGGER.log(Level.SEVERE, "[OrgOwnershipTransfer] : validate - exception occurred for workspaceId :: {0}, errorInfo :: {1}, {2}", new Object[] {
			    orgOwnerTransferContext.getWorkspaceId(), errorInfo, exception
			});
			// Only the direct cause is inspected. For example, a cause of PublicUserException with
			// OWN_WORKSPACE_EXIST_FOR_USER becomes
			// PROPOSED_ORG_OWNER_ALREADY_OWNS_A_DIFFERENT_WORKSPACE, and every other failure
			// becomes ORG_OWNERSHIP_TRANSFER_PRE_VALIDATION_FAILURE.
			if (exception.getCause() instanceof PublicUserException && ((PublicUserException) exception.getCause()).getErrorCode() == PublicUserException.InternalErrorCode.OWN_WORKSPACE_EXIST_FOR_USER) {
				throw new OrgOwnerTransferException(OrgOwnerTransferException.InternalErrorCode.PROPOSED_ORG_OWNER_ALREADY_OWNS_A_DIFFERENT_WORKSPACE, errorInfo, exception, exception.getMessage());
			}
			throw new OrgOwnerTransferException(OrgOwnerTransferException.InternalErrorCode.ORG_OWNERSHIP_TRANSFER_PRE_VALIDATION_FAILURE, errorInfo, exception, exception.getMessage());
		}
	}

	@Override
	public void process(OrgOwnerTransferContext orgOwnerTransferContext) throws OrgOwnerTransferException {

		try {

			OrgOwnerTransferManager orgOwnerTransferManager = OrgOwnerTransferManager.getInstance(orgOwnerTransferContext.getCreatorVersion());

			// The proposed user is added only when no user id is found for their Zoho user id, so
			// an existing user is not added again.
			if (userHelper.getUserIdFromZuid(orgOwnerTransferContext.getProposedOrgOwnerZohoUserId()) == null) {
				orgOwnerTransferManager.addUser(orgOwnerTransferContext);
			}

			orgOwnerTransferManager.demoteUserToOrgUser(orgOwnerTransferContext.getWorkspaceId(), orgOwnerTransferContext.getExistingOrgOwnerZohoUserId(), orgOwnerTransferContext.getExistingOrgOwnerUserId());

			orgOwnerTransferManager.promoteUserToOrgOwner(orgOwnerTransferContext);

			// Apps move to the proposed owner's user id and creator user, scoped to the workspace
			// and its bundle org type.
			orgOwnerTransferManager.transferAllAppsOwnershipToOrgOwner(orgOwnerTransferContext.getWorkspaceId(), orgOwnerTransferContext.getProposedOrgOwnerUserId(),
			    orgOwnerTransferContext.getBundleOrgType(), orgOwnerTransferContext.getProposedOrgOwnerCreatorUser());

			// The workspace assignments use creator user ids, unlike the demote step, which takes
			// the existing owner's Zoho and user ids.
			orgOwnerTransferManager.assignDefaultWorkspaceToOrgOwner(orgOwnerTransferContext.getProposedOrgOwnerZohoUserCreatorUserId(), orgOwnerTransferContext.getWorkspaceCreatorUserId());

			orgOwnerTransferManager.assignOwnWorkspaceToOrgOwner(orgOwnerTransferContext.getProposedOrgOwnerZohoUserCreatorUserId(), orgOwnerTransferContext.getExistingOrgOwnerZohoUserCreatorUserId(),
			    orgOwnerTransferContext.getWorkspaceCreatorUserId());

			// The audit runs after all changes and before cache invalidation and notifications.
			orgOwnerTransferManager.orgOwnerTransferAudit(orgOwnerTransferContext);

			/*Cache invalidate*/
			orgOwnerTransferManager.invalidatePublicUserMeta(orgOwnerTransferContext.getWorkspaceId(), orgOwnerTransferContext.getWorkspaceCreatorUserId());
			// Together with the call above and the one below, this clears cached meta for the
			// workspace, the existing owner and the proposed owner, each by a Zoho id paired with
			// its creator user id.
			orgOwnerTransferManager.invalidatePublicUserMeta(orgOwnerTransferContext.getExistingOrgOwnerZohoUserId(), orgOwnerTransferContext.getExistingOrgOwnerZohoUserCreatorUserId());
			orgOwnerTransferManager.invalidatePublicUserMeta(orgOwnerTransferContext.getProposedOrgOwnerZohoUserId(), orgOwnerTransferContext.getProposedOrgOwnerZohoUserCreatorUserId());

			/*Notifications*/
			orgOwnerTransferManager.notifyInitiatingOrgOwner(orgOwnerTransferContext);
			// Notifications come last, after the cache is cleared, and go to the initiating,
			// existing and proposed owners in turn.
			orgOwnerTransferManager.notifyExistingOrgOwner(orgOwnerTransferContext);
			orgOwnerTransferManager.notifyProposedOrgOwner(orgOwnerTransferContext);
		}
		catch (DataAccessException | ZCLSQLException | AuthorizationRuntimeException | IAMException | IllegalAccessException | MetaException | AppOwnerTransferException exception) {

			// Only the listed exception types are wrapped, as ORG_OWNERSHIP_TRANSFER_FAILURE. Any
			// other runtime exception leaves process unlogged and unwrapped.
			Map<String, Object> errorInfo = new HashMap<>();
			errorInfo.put("WORKSPACE_ID", orgOwnerTransferContext.getWorkspaceId());
			errorInfo.put("CREATOR_VERSION", orgOwnerTransferContext.getCreatorVersion());
			errorInfo.put("BUNDLE_ORG_TYPE", orgOwnerTransferContext.getBundleOrgType());
			errorInfo.put("INITIATING_ORG_OWNER_ZOHO_USER_ID", orgOwnerTransferContext.getInitiatingOrgOwnerZohoUserId());
			errorInfo.put("EXISTING_ORG_OWNER_ZOHO_USER_ID", orgOwnerTransferContext.getExistingOrgOwnerZohoUserId());
			errorInfo.put("PROPOSED_ORG_OWNER_ZOHO_USER_ID", orgOwnerTransferContext.getProposedOrgOwnerZohoUserId());
			LOGGER.log(Level.SEVERE, "[OrgOwnershipTransfer] : process - exception occurred for workspaceId :: {0}, errorInfo :: {1}, {2}", new Object[] {
			    orgOwnerTransferContext.getWorkspaceId(), errorInfo, exception
			});
			throw new OrgOwnerTransferException(OrgOwnerTransferException.InternalErrorCode.ORG_OWNERSHIP_TRANSFER_FAILURE, errorInfo, exception, exception.getMessage());
		}
	}

	/* Rethrows any throwable without declaring it, so checked exceptions can leave a lambda unchanged */
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		// The cast to T is erased, so no check happens at run time and the original throwable is
		// thrown unchanged. Java infers T as RuntimeException at a call site like the one in
		// validate, so that site needs no throws clause or catch.
		throw (T) thrown;
	}
}
