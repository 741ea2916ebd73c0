/*
 * Deletes all files held for a workspace in the file storage service returned by
 * FileStorageServiceIntegrator.getDFSInstance(). The files are keyed by a zid chosen from the
 * workspace's migration state. A ZFSException carrying the one error code checked in the catch is
 * raised as an ignorable runtime exception, and any other failure becomes an
 * AccountDeletionException.
 */
package com.zoho.creator.authz.accountdeletion.internal.action;

import com.zoho.creator.authz.accountdeletion.action.FileStorageServiceDataDeletionAction;
import com.zoho.creator.authz.accountdeletion.context.WorkspaceDeletionContext;
import com.zoho.creator.authz.accountdeletion.exception.AccountDeletionException;
import com.zoho.creator.authz.accountdeletion.exception.AccountDeletionIgnoreRuntimeException;
import com.zoho.creator.authz.accountdeletion.integrator.FileStorageServiceIntegrator;
import com.zoho.creator.authz.accountdeletion.logger.AccountDeletionAuditLogger;
import com.zoho.zfs.ZFSException;

public class DFSServiceDataDeletionAction extends FileStorageServiceDataDeletionAction
{
	private final FileStorageServiceIntegrator fileStorageServiceIntegrator;

	public DFSServiceDataDeletionAction(AccountDeletionAuditLogger accountDeletionAuditLogger)
	{
		super(accountDeletionAuditLogger);
		fileStorageServiceIntegrator = FileStorageServiceIntegrator.getDFSInstance();
	}

	@Override
	public void execute(WorkspaceDeletionContext workspaceDeletionContext) throws AccountDeletionException
	{
		try 
		{
			// An org-migrated workspace is keyed by its super admin zuid, otherwise by its
			// workspaceId. For example, workspace 500 with super admin 42 deletes under 42 only
			// when isOrgMigrated is true.
			long zid = workspaceDeletionContext.getWorkspaceInfo().isOrgMigrated() ? workspaceDeletionContext.getWorkspaceInfo().getSuperAdminZuid()
					: workspaceDeletionContext.getWorkspaceInfo().getWorkspaceId();
			
			fileStorageServiceIntegrator.deleteAllFiles(zid);
		} 
		catch (Exception exception) 
		{
			// Only a ZFSException with exactly this error code takes the ignorable path; every
			// other code, and every other exception type, goes to the else.
			if(exception instanceof ZFSException && ((ZFSException) exception).getErrorCode().equals("F618"))
			{
				throw new AccountDeletionIgnoreRuntimeException(AccountDeletionIgnoreRuntimeException.InternalErrorCode.DFS_SERVICE_FILES_NOT_AVAILABLE_EXCEPTION, exception);
			}	
			else
			{
				throw new AccountDeletionException(AccountDeletionException.InternalErrorCode.DFS_SERVICE_DATA_DELETION_EXCEPTION, exception);
			}
		}
	}
}
