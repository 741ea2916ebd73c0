/*
 * Removes workspace metadata for confirmed users. execute pages through MyUsers rows that match
 * the stated criteria, 100 at a time, ordered by USER_ID. For each page it collects ZUIDs and
 * non-blank emails and wraps them in a ConfirmedUsersDeletionContext. It then runs that context
 * through an executor built in the constructor, which holds
 * DeleteSharedWorkspacesAndAppsForConfirmedUsers followed by HandleUserWorkspaceMappingsAction.
 * The user total across pages is logged at the end, and any exception becomes
 * CONFIRMED_USERS_DATA_DELETION_EXCEPTION.
 */
package com.zoho.creator.authz.accountdeletion.internal.action;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Range;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.ds.query.Table;
import com.zoho.commons.bean.MangoBean;
import com.zoho.commons.db.rdbms.ZCDataSet;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.authz.accountdeletion.action.AccountUsersMetaDeletionAction;
import com.zoho.creator.authz.accountdeletion.context.ConfirmedUsersDeletionContext;
import com.zoho.creator.authz.accountdeletion.context.WorkspaceDeletionContext;
import com.zoho.creator.authz.accountdeletion.exception.AccountDeletionException;
import com.zoho.creator.authz.accountdeletion.executor.AccountDeletionActionExecutor;
import com.zoho.creator.authz.accountdeletion.internal.executor.AccountDeletionActionExecutorImpl;
import com.zoho.creator.authz.accountdeletion.logger.AccountDeletionAuditLogger;
import com.zoho.creator.authz.common.counter.BatchLimitCounter;
import com.zoho.creator.authz.common.counter.Counter;
import com.zoho.creator.authz.user.User;
import com.zoho.creator.cda.CreatorDataAccess;

import java.util.ArrayList;
import java.util.List;

public class ConfirmedUsersMetaDeletionAction extends AccountUsersMetaDeletionAction {

	private final AccountDeletionActionExecutor accountDeletionActionExecutor;

	public ConfirmedUsersMetaDeletionAction(AccountDeletionAuditLogger accountDeletionAuditLogger) {
		super(accountDeletionAuditLogger);
		AccountDeletionActionExecutorImpl.Builder builder = AccountDeletionActionExecutorImpl.Builder.newBuilder();
		// Actions are added in this order, so shared workspaces and apps are handled before
		// user-workspace mappings for each page.
		accountDeletionActionExecutor = builder
			.addAction(new DeleteSharedWorkspacesAndAppsForConfirmedUsers(this.accountDeletionAuditLogger))
			.addAction(new HandleUserWorkspaceMappingsAction(this.accountDeletionAuditLogger))
			.withAuditLogger(this.accountDeletionAuditLogger)
			.build();
	}

	@Override
	public void execute(WorkspaceDeletionContext workspaceDeletionContext) throws AccountDeletionException {

		try {
			// Collects the total across all pages, because the page counter is reset after each
			// page.
			Counter noOfConfirmedUsersCounter = Counter.newStatsCounter(0);

			SelectQuery selectQuery = new SelectQueryImpl(Table.getTable("MyUsers"));
			selectQuery.addSelectColumn(Column.getColumn("MyUsers", "ZUID"));
			selectQuery.addSelectColumn(Column.getColumn("MyUsers", "EMAIL_ID"));
			selectQuery.addSortColumn(new SortColumn(Column.getColumn("MyUsers", "USER_ID"), true));

			// Users with a ZUID, having the super admin or org user role, and not deleted
			Criteria criteria = ZCCriteria.get(Column.getColumn("MyUsers", "ZUID"), 0, 5)
				.and(ZCCriteria.get(Column.getColumn("MyUsers", "ROLE"), User.RoleInDB.SUPER_ADMIN.getIntValue(), 0).or(ZCCriteria.get(Column.getColumn("MyUsers", "ROLE"), User.RoleInDB.ORG_USER.getIntValue(), 0)))
				.and(ZCCriteria.get(Column.getColumn("MyUsers", "STATUS"), User.ActivityStatus.DELETED.getValue(), 1));

			selectQuery.setCriteria(criteria);
			int startIndex = 1;
			BatchLimitCounter counter = Counter.newBatchLimitCounter(0, 100);
			// Paging starts at row 1 with a page size of 100, which is the batch counter's upper
			// limit.
			selectQuery.setRange(new Range(startIndex, counter.getUpperLimit()));
			boolean isSaturated = true;
			do {
				List<Long> zuids = new ArrayList<>();
				List<String> emails = new ArrayList<>();

				try (
					ZCDataSet zcDataSet = CreatorDataAccess.getDBAccess().getDataSet(selectQuery)
				) {
					while (zcDataSet.next()) {
						zuids.add((Long) zcDataSet.getValue("ZUID"));
						String email = (String) zcDataSet.getValue("EMAIL_ID");
						// Blank emails are skipped but their ZUIDs are still kept, so the two
						// lists can differ in length and their positions do not match.
						if (! email.isBlank()) {
							emails.add(email);
						}
						counter.increment();
					}
				}
				// A full page of 100 moves the range forward; a shorter page is the last one, and
				// it is still processed below.
				if (counter.isUpperLimitReached()) {
					startIndex += counter.getUpperLimit();
					selectQuery.setRange(new Range(startIndex, counter.getUpperLimit()));
				}
				else {
					isSaturated = false;
				}
				execute(workspaceDeletionContext, zuids, emails);
				// Adds this page's row count before the reset; 230 users give 100 + 100 + 30 =
				// 230.
				noOfConfirmedUsersCounter.increment(counter.getCurrentValue());
				counter.reset();
			}
			while (isSaturated);
			accountDeletionAuditLogger.log(" ConfirmedUsersMetaDeletionAction completed. Total of confirmed users deleted:: {0}." +
					" WorkspaceId :: {1}", new Object[]{noOfConfirmedUsersCounter.getCurrentValue(), workspaceDeletionContext.getWorkspaceInfo().getWorkspaceId()});
		} catch (Exception exception) {
			throw new AccountDeletionException(AccountDeletionException.InternalErrorCode.CONFIRMED_USERS_DATA_DELETION_EXCEPTION, exception);
		}
	}

	/**
	 * Builds the per-page context from the workspace info and application ids of the outer context
	 * plus this page's ZUIDs and emails. The casts bring the chain back to
	 * ConfirmedUsersDeletionContext.Builder so that withZuids and withEmails can be called after
	 * the shared setters.
	 */
	private void execute(WorkspaceDeletionContext workspaceDeletionContext, List<Long> zohoUserIds, List<String> emails) throws AccountDeletionException {

		ConfirmedUsersDeletionContext confirmedUsersDeletionContext = ((ConfirmedUsersDeletionContext.Builder) ((ConfirmedUsersDeletionContext.Builder) ConfirmedUsersDeletionContext.Builder.newBuilder()
			.withWorkspaceInfo(workspaceDeletionContext.getWorkspaceInfo()))
			.withApplicationIds(workspaceDeletionContext.getApplicationIds()))
			.withZuids(zohoUserIds)
			.withEmails(emails)
			.build();

		// The executor's execute method is passed as a method reference together with the context
		// to sourBite on the "Public" biter.
		MangoBean.newBiter("Public").sourBite(accountDeletionActionExecutor::execute, confirmedUsersDeletionContext);
	}
}
