/*
 * Base class for deletion processors. It gathers the shared helper, the database operations, the
 * audit logger and the workspace provider, and asks the subclass for its action executor, leaving
 * process to the subclass.
 */
package com.zoho.creator.authz.accountdeletion.processor;

import com.zoho.creator.authz.accountdeletion.db.operations.PublicDBOperations;
import com.zoho.creator.authz.accountdeletion.exception.AccountDeletionException;
import com.zoho.creator.authz.accountdeletion.executor.AccountDeletionActionExecutor;
import com.zoho.creator.authz.accountdeletion.helper.InactiveAccountDeletionHelper;
import com.zoho.creator.authz.accountdeletion.logger.AccountDeletionAuditLogger;
import com.zoho.creator.authz.accountdeletion.workspaces.DeletionStateWorkspaceInfo;
import com.zoho.creator.authz.accountdeletion.workspaces.WorkspaceProvider;

import java.util.Objects;

public abstract class AccountDeletionProcessor {
	
	protected final InactiveAccountDeletionHelper inactiveAccountDeletionHelper;
	protected final PublicDBOperations publicDBOperations;
	protected final WorkspaceProvider<DeletionStateWorkspaceInfo> workspaceProvider;
	protected final AccountDeletionActionExecutor accountDeletionActionExecutor;
	protected final AccountDeletionAuditLogger accountDeletionAuditLogger;
		
	protected AccountDeletionProcessor(AccountDeletionAuditLogger accountDeletionAuditLogger, WorkspaceProvider<DeletionStateWorkspaceInfo> workspaceProvider) {
		this.inactiveAccountDeletionHelper = InactiveAccountDeletionHelper.getInstance();
		this.publicDBOperations = PublicDBOperations.getInstance();
		this.accountDeletionAuditLogger = Objects.requireNonNull(accountDeletionAuditLogger);
		// The abstract factory is called from this constructor. That happens before subclass
		// fields are initialized and before workspaceProvider is assigned below. Implementations
		// may use the helper, database operations and logger fields, but must not rely on
		// workspaceProvider or on their own instance state. A null result throws
		// NullPointerException.
		this.accountDeletionActionExecutor = Objects.requireNonNull(constructAccountDeletionActionExecutor());
		this.workspaceProvider = Objects.requireNonNull(workspaceProvider);
	}
	
	public abstract void process() throws AccountDeletionException;
	
	protected abstract AccountDeletionActionExecutor constructAccountDeletionActionExecutor();
	
}
