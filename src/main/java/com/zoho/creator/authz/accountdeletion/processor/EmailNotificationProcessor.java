/*
 * Base class for email notification passes over workspaces of type T. It holds the IAM integrator,
 * the mail service integrator, the database operations and the helper that subclasses use from
 * process.
 */
package com.zoho.creator.authz.accountdeletion.processor;

import com.adventnet.persistence.DataAccessException;
import com.zoho.commons.exception.sql.ZCLSQLException;
import com.zoho.creator.authz.accountdeletion.db.operations.PublicDBOperations;
import com.zoho.creator.authz.accountdeletion.helper.InactiveAccountDeletionHelper;
import com.zoho.creator.authz.accountdeletion.integrator.CreatorIAMIntegrator;
import com.zoho.creator.authz.accountdeletion.integrator.ZeptoMailServiceIntegrator;
import com.zoho.creator.authz.accountdeletion.logger.AccountDeletionAuditLogger;
import com.zoho.creator.authz.accountdeletion.workspaces.WorkspaceInfo;
import com.zoho.creator.authz.accountdeletion.workspaces.WorkspaceProvider;

public abstract class EmailNotificationProcessor<T extends WorkspaceInfo> {
	
	protected final AccountDeletionAuditLogger accountDeletionAuditLogger;
	protected final WorkspaceProvider<T> workspaceProvider;
	protected final PublicDBOperations publicDBOperations;
	protected final CreatorIAMIntegrator creatorIAMIntegrator;
	protected final InactiveAccountDeletionHelper inactiveAccountDeletionHelper;
	protected final ZeptoMailServiceIntegrator zeptoMailServiceIntegrator;
	
	/**
	 * The four service singletons are fetched here on each construction. The logger and provider
	 * are stored as given, with no null check, so a null argument only surfaces when a subclass
	 * uses it.
	 */
	protected EmailNotificationProcessor(AccountDeletionAuditLogger accountDeletionAuditLogger, WorkspaceProvider<T> workspaceProvider) {
		this.publicDBOperations = PublicDBOperations.getInstance();
		this.creatorIAMIntegrator = CreatorIAMIntegrator.getInstance();
		this.inactiveAccountDeletionHelper = InactiveAccountDeletionHelper.getInstance();
		this.zeptoMailServiceIntegrator = ZeptoMailServiceIntegrator.getInstance();
		this.accountDeletionAuditLogger = accountDeletionAuditLogger;
		this.workspaceProvider = workspaceProvider;
	}
	
	/**
	 * Subclasses implement one notification pass, and only these two database exception types may
	 * escape as checked exceptions.
	 */
	public abstract void process() throws DataAccessException, ZCLSQLException;
	
}
