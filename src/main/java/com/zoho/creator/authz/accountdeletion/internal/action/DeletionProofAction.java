/*
 * Writes evidence log entries showing whether traces of a workspace remain after deletion, without
 * changing any data. It checks the public database for the account record and IAM for an active
 * service org. For each check it logs a present or an absent line, keyed by workspaceId and
 * stamped with the current time. Only a ZCLSQLException from the database check is converted, into
 * an ignorable runtime exception. The IAM check sits outside the try block.
 */
package com.zoho.creator.authz.accountdeletion.internal.action;

import com.zoho.commons.bean.MangoBean;
import com.zoho.commons.exception.sql.ZCLSQLException;
import com.zoho.commons.function.LuckyLambdas;
import com.zoho.creator.authz.accountdeletion.action.LoggingAction;
import com.zoho.creator.authz.accountdeletion.context.WorkspaceDeletionContext;
import com.zoho.creator.authz.accountdeletion.db.operations.PublicDBOperations;
import com.zoho.creator.authz.accountdeletion.exception.AccountDeletionException;
import com.zoho.creator.authz.accountdeletion.exception.AccountDeletionIgnoreRuntimeException;
import com.zoho.creator.authz.accountdeletion.integrator.CreatorIAMIntegrator;
import com.zoho.creator.authz.accountdeletion.logger.AccountDeletionAuditLogger;
import com.zoho.creator.authz.common.precondition.PreConditionResult;

import java.util.Date;

public class DeletionProofAction extends LoggingAction
{
	private final PublicDBOperations publicDBOperations;
	private final CreatorIAMIntegrator creatorIAMIntegrator;

	public DeletionProofAction(AccountDeletionAuditLogger accountDeletionAuditLogger)
	{
		super(accountDeletionAuditLogger);

		// Both dependencies are singletons fetched at construction.
		publicDBOperations = PublicDBOperations.getInstance();
		creatorIAMIntegrator = CreatorIAMIntegrator.getInstance();
	}

	@Override
	public PreConditionResult preConditionCheck(WorkspaceDeletionContext workspaceDeletionContext) throws AccountDeletionException
	{
		// There is no precondition, so evidence is logged for every workspace that reaches this
		// action.
		return PreConditionResult.SUCCESS;
	}

	@Override
	public void execute(WorkspaceDeletionContext workspaceDeletionContext) throws AccountDeletionException
	{
		try 
		{
			// The lookup goes through a MangoBean made by newBiter with the "Public" argument. The
			// lambda and the workspaceId are both handed to sourBite, and its result is cast to
			// Boolean.
			MangoBean bean = MangoBean.newBiter("Public");
			boolean isAccountPresent = (Boolean) bean.sourBite((LuckyLambdas.ThrowingFunction) workspaceId -> publicDBOperations.isAccountPresent((Long) workspaceId), workspaceDeletionContext.getWorkspaceInfo().getWorkspaceId());

			if(isAccountPresent)
			{
				accountDeletionAuditLogger.log("ACCOUNT_DELETION :: EVIDENCE LOG :: Account Detail present in public DB for workspaceId :: {0} as on {1}", new Object[]{workspaceDeletionContext.getWorkspaceInfo().getWorkspaceId(), new Date(System.currentTimeMillis()).toString()});
			}
			else
			{
				accountDeletionAuditLogger.log("ACCOUNT_DELETION :: EVIDENCE LOG :: Account Details no longer present in public DB for workspaceId :: {0} as on {1}", new Object[]{workspaceDeletionContext.getWorkspaceInfo().getWorkspaceId(), new Date(System.currentTimeMillis()).toString()});
			}
		}
		catch (ZCLSQLException e) 
		{
			// A database failure becomes an ignorable runtime exception, and the IAM check below
			// is then skipped. Other exceptions leave this method unwrapped.
			throw new AccountDeletionIgnoreRuntimeException(AccountDeletionIgnoreRuntimeException.InternalErrorCode.ACCOUNT_DATA_DELETION_EXCEPTION, e);
		}

		// This check runs only when the database check did not throw, so a run that completes logs
		// both evidence lines.
		if(creatorIAMIntegrator.doesServiceOrgExistAndActive(workspaceDeletionContext.getWorkspaceInfo().getWorkspaceId()))
		{
			accountDeletionAuditLogger.log("ACCOUNT_DELETION :: EVIDENCE LOG :: Service Org is found active for workspaceId :: {0} as on {1}", new Object[]{workspaceDeletionContext.getWorkspaceInfo().getWorkspaceId(), new Date(System.currentTimeMillis()).toString()});
		}
		else
		{
			accountDeletionAuditLogger.log("ACCOUNT_DELETION :: EVIDENCE LOG :: Service Org no longer present at IAM for workspaceId :: {0} as on {1}", new Object[]{workspaceDeletionContext.getWorkspaceInfo().getWorkspaceId(), new Date(System.currentTimeMillis()).toString()});
		}
	}
}
