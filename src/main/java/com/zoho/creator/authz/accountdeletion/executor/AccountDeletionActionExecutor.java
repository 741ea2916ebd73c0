/*
 * Defines a single step of deleting a workspace: execute receives the shared
 * WorkspaceDeletionContext and signals failure with AccountDeletionException, and the nested
 * Builder lets implementations be created through InstanceBuilder.
 */
package com.zoho.creator.authz.accountdeletion.executor;

import com.zoho.commons.Singleton;
import com.zoho.creator.authz.accountdeletion.context.WorkspaceDeletionContext;
import com.zoho.creator.authz.accountdeletion.exception.AccountDeletionException;
import com.zoho.creator.authz.common.builder.InstanceBuilder;

public interface AccountDeletionActionExecutor extends Singleton {
	
	void execute(WorkspaceDeletionContext deletionContext) throws AccountDeletionException;
	
	abstract class Builder<T extends Builder<T>> extends InstanceBuilder<AccountDeletionActionExecutor, T> {}

}
