/*
 * Closes the bundle org of a CREATOR_6 workspace on the CREATOR account type. preConditionCheck
 * succeeds only for that type and version, and only when the bundle exists. A missing bundle
 * raises AccountDeletionIgnoreRuntimeException, and any other type or version fails with
 * CREATOR_BUNDLE_DOES_NOT_EXIST. execute looks up the bundle org id and sends a BundleCloseOrgInfo
 * carrying SecurityUtil.sign() and the INACTIVATE_AND_CLEANUP reason and action.
 */
package com.zoho.creator.authz.accountdeletion.internal.action;

import com.adventnet.iam.security.SecurityUtil;
import com.zoho.creator.authz.accountdeletion.action.InternalServiceDataDeletionAction;
import com.zoho.creator.authz.accountdeletion.context.WorkspaceDeletionContext;
import com.zoho.creator.authz.accountdeletion.exception.AccountDeletionException;
import com.zoho.creator.authz.accountdeletion.exception.AccountDeletionIgnoreRuntimeException;
import com.zoho.creator.authz.accountdeletion.helper.AccountDeletionConstants;
import com.zoho.creator.authz.accountdeletion.integrator.BundleServiceIntegrator;
import com.zoho.creator.authz.accountdeletion.logger.AccountDeletionAuditLogger;
import com.zoho.creator.authz.accountdeletion.workspaces.DeletionStateWorkspaceInfo;
import com.zoho.creator.authz.common.precondition.PreConditionResult;
import com.zoho.creator.authz.workspace.Workspace;
import com.zoho.creator.iengine.dto.directory.BundleCloseOrgInfo;

public class CreatorBundleServiceDataDeletionAction extends InternalServiceDataDeletionAction {

	private final BundleServiceIntegrator bundleServiceIntegrator = BundleServiceIntegrator.getZohoCreatorBundleInstance();

	public CreatorBundleServiceDataDeletionAction(AccountDeletionAuditLogger accountDeletionAuditLogger) {
		super(accountDeletionAuditLogger);
	}

	@Override
	public PreConditionResult preConditionCheck(WorkspaceDeletionContext workspaceDeletionContext) throws AccountDeletionException {

		DeletionStateWorkspaceInfo deletionStateWorkspaceInfo = workspaceDeletionContext.getWorkspaceInfo();
		try {
			if (deletionStateWorkspaceInfo.getAccountType() == Workspace.AccountType.CREATOR
				&& deletionStateWorkspaceInfo.getCreatorVersion() == Workspace.CreatorVersion.CREATOR_6) {
				// For a matching workspace with no bundle, the precondition throws the ignore
				// exception instead of returning a failed result.
				if (! bundleServiceIntegrator.doesBundleExist(deletionStateWorkspaceInfo.getWorkspaceId())) {
					throw new AccountDeletionIgnoreRuntimeException(AccountDeletionIgnoreRuntimeException.InternalErrorCode.CREATOR_BUNDLE_NOT_AVAILABLE_FOR_CREATOR_6_EXCEPTION);
				}
				return PreConditionResult.SUCCESS;
			}
		}
		catch (AccountDeletionIgnoreRuntimeException accountDeletionIgnoreRuntimeException) {
			throw accountDeletionIgnoreRuntimeException;
		}
		catch (Exception exception) {
			throw new AccountDeletionException(AccountDeletionException.InternalErrorCode.CREATOR_BUNDLE_SERVICE_PRE_CONDITION_CHECK_EXCEPTION, exception);
		}
		// Reached for every workspace that is not both CREATOR type and CREATOR_6 version.
		return PreConditionResult.failed(PreConditionResult.InternalErrorCode.CREATOR_BUNDLE_DOES_NOT_EXIST);
	}

	@Override
	public void execute(WorkspaceDeletionContext workspaceDeletionContext) throws AccountDeletionException {

		try {
			// The org id is looked up again from the workspace id; nothing from the precondition
			// check is carried over to execute.
			long bundleOrgId = bundleServiceIntegrator.getBundleOrgId(workspaceDeletionContext.getWorkspaceInfo().getWorkspaceId());

			BundleCloseOrgInfo bundleCloseOrgInfo = new BundleCloseOrgInfo(bundleOrgId, SecurityUtil.sign(),
				AccountDeletionConstants.BundleAction.INACTIVATE_AND_CLEANUP.getReason(),
				AccountDeletionConstants.BundleAction.INACTIVATE_AND_CLEANUP.getAction()
			);
			bundleServiceIntegrator.deleteBundle(bundleCloseOrgInfo);
		}
		catch (Exception exception) {
			// Failures in the lookup, in signing and in the delete call all surface under one
			// error code.
			throw new AccountDeletionException(AccountDeletionException.InternalErrorCode.CREATOR_BUNDLE_SERVICE_DATA_DELETION_EXCEPTION, exception);
		}
	}
}
