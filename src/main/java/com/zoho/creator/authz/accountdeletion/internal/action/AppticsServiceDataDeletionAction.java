/*
 * Deletes the Apptics portal as one step of workspace deletion. preConditionCheck passes only for
 * CREATOR accounts that have Apptics integrated, and it turns any error during that check into a
 * failed result instead of an exception. execute calls deletePortal and sorts failures into two
 * kinds: an invalid-portal error becomes AccountDeletionIgnoreRuntimeException, and any other
 * error becomes AccountDeletionException.
 */
package com.zoho.creator.authz.accountdeletion.internal.action;

import com.zoho.creator.authz.accountdeletion.action.InternalServiceDataDeletionAction;
import com.zoho.creator.authz.accountdeletion.context.WorkspaceDeletionContext;
import com.zoho.creator.authz.accountdeletion.exception.AccountDeletionException;
import com.zoho.creator.authz.accountdeletion.exception.AccountDeletionIgnoreRuntimeException;
import com.zoho.creator.authz.accountdeletion.integrator.AppticsServiceIntegrator;
import com.zoho.creator.authz.accountdeletion.logger.AccountDeletionAuditLogger;
import com.zoho.creator.authz.common.precondition.PreConditionResult;
import com.zoho.creator.authz.workspace.Workspace;
import com.zoho.creator.iengine.exception.apptics.AppticsException;

public class AppticsServiceDataDeletionAction extends InternalServiceDataDeletionAction {

	private final AppticsServiceIntegrator appticsServiceIntegrator = AppticsServiceIntegrator.getInstance();
	
	public AppticsServiceDataDeletionAction(AccountDeletionAuditLogger accountDeletionAuditLogger) {
		super(accountDeletionAuditLogger);
	}

	@Override
	public PreConditionResult preConditionCheck(WorkspaceDeletionContext workspaceDeletionContext) throws AccountDeletionException {
		
		PreConditionResult superResult = super.preConditionCheck(workspaceDeletionContext);
		if (! superResult.isPreConditionMet()) {
			return superResult;
		}
		
		try {
			
			// Because of short-circuit evaluation, isAppticsIntegrated is called only for CREATOR
			// accounts; other types fail with APPTICS_NOT_INTEGRATED without calling Apptics.
			if (workspaceDeletionContext.getWorkspaceInfo().getAccountType().equals(Workspace.AccountType.CREATOR) 
				&& appticsServiceIntegrator.isAppticsIntegrated()) {
				return PreConditionResult.SUCCESS;
			}
				
			return PreConditionResult.failed(PreConditionResult.InternalErrorCode.APPTICS_NOT_INTEGRATED);
		} catch (Exception exception) {
			// An error during the integration check is logged with the workspace id and returned
			// as a failed precondition, APPTICS_INTEGRATION_PRE_CHECK; it is not propagated.
			accountDeletionAuditLogger.logFailure("Exception occurred while checking precondition for AppticsServiceDataDeletionAction for the workspaceId "
				+ workspaceDeletionContext.getWorkspaceInfo().getWorkspaceId(), exception);
			return PreConditionResult.failed(PreConditionResult.InternalErrorCode.APPTICS_INTEGRATION_PRE_CHECK);
		}
	}

	@Override
	public void execute(WorkspaceDeletionContext workspaceDeletionContext) throws AccountDeletionException {
		
		try {
			appticsServiceIntegrator.deletePortal();
		} catch (Exception exception) {
			// Only an AppticsException carrying INVALID_PORTAL_ERROR is mapped to the ignore
			// exception; every other failure, including other Apptics errors, falls through to
			// AccountDeletionException.
			if (exception instanceof AppticsException && ((AppticsException) exception).getError().equals(AppticsException.AppticsError.INVALID_PORTAL_ERROR)) {
				throw new AccountDeletionIgnoreRuntimeException(AccountDeletionIgnoreRuntimeException.InternalErrorCode.APPTICS_SERVICE_DATA_DELETION_EXCEPTION, exception);
			}
			throw new AccountDeletionException(AccountDeletionException.InternalErrorCode.APPTICS_SERVICE_DATA_DELETION_EXCEPTION, exception);
		}
	}
}
