/*
 * Removes confirmed users' access for one page of users. Application access is removed first by
 * ZUID, when the context has application ids. Shared-workspace entries are then removed by ZUID,
 * and invited-workspace entries by email when any emails are present. Any failure is wrapped as
 * CONFIRMED_USERS_DATA_DELETION_EXCEPTION.
 */
package com.zoho.creator.authz.accountdeletion.internal.action;

import com.zoho.creator.authz.accountdeletion.action.ConfirmedUsersDeletionAction;
import com.zoho.creator.authz.accountdeletion.context.ConfirmedUsersDeletionContext;
import com.zoho.creator.authz.accountdeletion.exception.AccountDeletionException;
import com.zoho.creator.authz.accountdeletion.logger.AccountDeletionAuditLogger;

public class DeleteSharedWorkspacesAndAppsForConfirmedUsers extends ConfirmedUsersDeletionAction {

	public DeleteSharedWorkspacesAndAppsForConfirmedUsers(AccountDeletionAuditLogger accountDeletionAuditLogger) {
		super(accountDeletionAuditLogger);
	}

	@Override
	public void execute(ConfirmedUsersDeletionContext confirmedUsersDeletionContext) throws AccountDeletionException {
		try {
			// The call is skipped when there are no application ids. The ZUIDs and ids are passed
			// as LinkedHashSets, which drop duplicates and keep first-seen order.
			if (! confirmedUsersDeletionContext.getApplicationIds().isEmpty()) {
				sharedApplicationsApi.removeApplicationsForZohoUsers(new java.util.LinkedHashSet<>(confirmedUsersDeletionContext.getZuids()), new java.util.LinkedHashSet<>(confirmedUsersDeletionContext.getApplicationIds()));
			}
			// This step runs on every call, even when the page holds no ZUIDs, and it takes both
			// the workspace id and the creator user id.
			sharedWorkspacesFnBean.removeWorkspaceForUsers(confirmedUsersDeletionContext.getZuids(), confirmedUsersDeletionContext.getWorkspaceInfo().getWorkspaceId(), confirmedUsersDeletionContext.getWorkspaceInfo().getWorkspaceCreatorUserId());
			// Invite removal runs only when some non-blank email was collected for this page.
			if (! confirmedUsersDeletionContext.getEmails().isEmpty()) {
				sharedWorkspacesFnBean.removeInvitedWorkspaceForUsers(confirmedUsersDeletionContext.getEmails(), confirmedUsersDeletionContext.getWorkspaceInfo().getWorkspaceId(), confirmedUsersDeletionContext.getWorkspaceInfo().getWorkspaceCreatorUserId());
			}
		} catch (Exception e) {
			throw new AccountDeletionException(AccountDeletionException.InternalErrorCode.CONFIRMED_USERS_DATA_DELETION_EXCEPTION, e);
		}
	}
}
