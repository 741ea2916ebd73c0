/*
 * Deletes client portals as one step of workspace deletion. preConditionCheck passes only when the
 * inherited check passes and the workspace's account type is in ACCOUNT_TYPES_WITH_CLIENT_PORTAL.
 * execute then reads IAM_PORTAL_ID from Customer_Portals in pages of 100 ordered by PORTAL_ID. It
 * hands each page to creatorIAMIntegrator.deleteClientPortal and, after the last page, deletes the
 * portal domain of the workspace creator user. Any failure along the way is rethrown as one
 * AccountDeletionException.
 */
package com.zoho.creator.authz.accountdeletion.internal.action;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Range;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.ds.query.Table;
import com.zoho.commons.db.rdbms.ZCDataSet;
import com.zoho.creator.authz.accountdeletion.action.CreatorIAMDataDeletionAction;
import com.zoho.creator.authz.accountdeletion.context.WorkspaceDeletionContext;
import com.zoho.creator.authz.accountdeletion.db.operations.PublicDBOperations;
import com.zoho.creator.authz.accountdeletion.exception.AccountDeletionException;
import com.zoho.creator.authz.accountdeletion.logger.AccountDeletionAuditLogger;
import com.zoho.creator.authz.accountdeletion.workspaces.DeletionStateWorkspaceInfo;
import com.zoho.creator.authz.common.counter.BatchLimitCounter;
import com.zoho.creator.authz.common.counter.Counter;
import com.zoho.creator.authz.common.precondition.PreConditionResult;
import com.zoho.creator.authz.workspace.Workspace;
import com.zoho.creator.cda.CreatorDataAccess;

import java.util.ArrayList;
import java.util.List;

public class ClientPortalDataDeletionAction extends CreatorIAMDataDeletionAction {

	/**
	 * Account types for which a client portal can exist; any other type fails the precondition
	 * with CLIENT_PORTAL_DOES_NOT_EXIST.
	 */
	private static final List<Workspace.AccountType> ACCOUNT_TYPES_WITH_CLIENT_PORTAL = List.of(
			Workspace.AccountType.CREATOR, Workspace.AccountType.CREATOR_PLATFORM_BOOKINGS
	);

	protected final PublicDBOperations publicDBOperations = PublicDBOperations.getInstance();

	public ClientPortalDataDeletionAction(AccountDeletionAuditLogger accountDeletionAuditLogger) {
		super(accountDeletionAuditLogger);
	}

	@Override
	public PreConditionResult preConditionCheck(WorkspaceDeletionContext workspaceDeletionContext) throws AccountDeletionException {

		// A failed inherited check is returned as is, so the account-type test runs only for
		// workspaces that pass it.
		PreConditionResult superResult = super.preConditionCheck(workspaceDeletionContext);
		if (! superResult.isPreConditionMet()) {
			return superResult;
		}

		if (ACCOUNT_TYPES_WITH_CLIENT_PORTAL.contains(workspaceDeletionContext.getWorkspaceInfo().getAccountType())) {
			return PreConditionResult.SUCCESS;
		}

		return PreConditionResult.failed(PreConditionResult.InternalErrorCode.CLIENT_PORTAL_DOES_NOT_EXIST);
	}

	@Override
	public void execute(WorkspaceDeletionContext workspaceDeletionContext) throws AccountDeletionException {

		try {
			SelectQuery selectQuery = new SelectQueryImpl(Table.getTable("Customer_Portals"));
			selectQuery.addSelectColumn(Column.getColumn("Customer_Portals", "IAM_PORTAL_ID"));
			// A fixed sort order keeps page boundaries stable between the ranged queries, so no
			// row is read twice or skipped.
			selectQuery.addSortColumn(new SortColumn(Column.getColumn("Customer_Portals", "PORTAL_ID"), true));
			int startIndex = 1;
			// The counter counts rows in the current page; its upper limit of 100 is both the page
			// size and the step for startIndex.
			BatchLimitCounter counter = Counter.newBatchLimitCounter(0, 100);
			selectQuery.setRange(new Range(startIndex, counter.getUpperLimit()));
			boolean isSaturated = true;
			do {
				List<Long> portalIds = new ArrayList<>();
				try (
					ZCDataSet zcDataSet = CreatorDataAccess.getDBAccess().getDataSet(selectQuery)
				) {
					// The result set is closed by try-with-resources before the portals are
					// deleted, so no cursor stays open during the IAM calls.
					while (zcDataSet.next()) {
						portalIds.add((Long) zcDataSet.getValue("IAM_PORTAL_ID"));
						counter.increment();
					}
				}
				// A full page means more rows may follow, so the range moves forward. For example,
				// 250 rows are read as 1–100, 101–200 and 201–250; the last page has 50 rows and
				// ends the loop. With exactly 200 rows, a third query returns nothing and an empty
				// list is processed.
				if (counter.isUpperLimitReached()) {
					startIndex += counter.getUpperLimit();
					selectQuery.setRange(new Range(startIndex, counter.getUpperLimit()));
				}
				else {
					isSaturated = false;
				}
				// Each page is deleted before the next one is read, including the final short or
				// empty page.
				execute(portalIds, workspaceDeletionContext.getWorkspaceInfo());
				// The reset is needed so the next page's row count starts at zero; without it, the
				// limit would look reached on every later page.
				counter.reset();
			}
			while (isSaturated);
			// The portal domain is removed only after every page of portals has been processed.
			publicDBOperations.deletePortalDomain(workspaceDeletionContext.getWorkspaceInfo().getWorkspaceCreatorUserId());
		} catch (Exception exception) {
			throw new AccountDeletionException(AccountDeletionException.InternalErrorCode.CLIENT_PORTAL_DATA_DELETION_EXCEPTION, exception);
		}
	}

	/**
	 * Deletes each IAM portal in list order against the workspace id; an exception from any call
	 * stops the rest of the list.
	 */
	private void execute(List<Long> portalIds, DeletionStateWorkspaceInfo workspaceInfo) {
		portalIds.forEach(portalId -> creatorIAMIntegrator.deleteClientPortal(portalId, workspaceInfo.getWorkspaceId()));
	}
}
