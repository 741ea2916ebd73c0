/*
 * Collects the workspaces whose account deletion has reached the data-deletion phase, so their
 * data can be cleaned up. It builds one joined query over the creator, screen-name, space,
 * account-properties and deletion-tracking tables and reads it in pages of 5000 rows. Each row is
 * turned into a DeletionStateWorkspaceInfo, and the class is reached through a lazily created
 * shared instance. A row that fails to convert with IllegalArgumentException is logged as
 * corruption and skipped, and the other rows are still collected.
 */
package com.zoho.creator.authz.accountdeletion.workspaces;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.Range;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataAccessException;
import com.zoho.commons.SingletonEncapsulate;
import com.zoho.commons.db.rdbms.ZCDataSet;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.commons.exception.sql.ZCLSQLException;
import com.zoho.creator.authz.accountdeletion.helper.AccountDeletionConstants;
import com.zoho.creator.authz.accountdeletion.logger.AccountDeletionAuditLogger;
import com.zoho.creator.authz.common.counter.BatchLimitCounter;
import com.zoho.creator.authz.common.counter.Counter;
import com.zoho.creator.authz.workspace.Workspace;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;

public class DataDeletionEligibleWorkspaceProvider extends WorkspaceProvider<DeletionStateWorkspaceInfo> {

	private static final SingletonEncapsulate<WorkspaceProvider<DeletionStateWorkspaceInfo>> WORKSPACE_MANAGER_SINGLETON_ENCAPSULATE = SingletonEncapsulate.newInstance();

	/**
	 * Builds the shared instance on first call with the private constructor and returns that same
	 * instance on every later call.
	 */
	static WorkspaceProvider<DeletionStateWorkspaceInfo> getInstance() { return WORKSPACE_MANAGER_SINGLETON_ENCAPSULATE.initializeIfNotAndGet(DataDeletionEligibleWorkspaceProvider::new); }

	private DataDeletionEligibleWorkspaceProvider() { }

	@Override
	public List<DeletionStateWorkspaceInfo> getWorkspaces(final AccountDeletionAuditLogger accountDeletionAuditLogger) throws DataAccessException, ZCLSQLException {
		// The time is taken here so that the final log can report how long the whole paged fetch
		// took.
		final long startTimeInMillis = System.currentTimeMillis();
		final List<DeletionStateWorkspaceInfo> deletionStateWorkspaces = new ArrayList<>();

		Table spaceIdsZids = new Table("Creator_Zids","cz1");
		SelectQuery selectQuery = new SelectQueryImpl(spaceIdsZids);
		selectQuery.addSelectColumn(Column.getColumn("cz1", "CREATOR_USER_ID","WORKSPACE_CREATOR_USER_ID"));
		selectQuery.addSelectColumn(Column.getColumn("cz1", "ZID","WORKSPACE_ID"));
		selectQuery.addSelectColumn(Column.getColumn("cz1", "SCREEN_NAME_ID","WORKSPACE_SCREEN_NAME_ID"));
		selectQuery.addSelectColumn(Column.getColumn("Creator_ScreenNames", "SCREEN_NAME","WORKSPACE_SCREEN_NAME"));
		selectQuery.addSelectColumn(Column.getColumn("Spaceids", "TYPE"));
		selectQuery.addSelectColumn(Column.getColumn("Spaceids", "STATUS"));
		selectQuery.addSelectColumn(Column.getColumn("Spaceids", "ACCESS_STATUS"));
		selectQuery.addSelectColumn(Column.getColumn("Spaceids", "ACCESS_STATUS_MODIFIED_TIME"));
		selectQuery.addSelectColumn(Column.getColumn("Account_Deletion_Tracking", "CURRENT_STAGE"));
		selectQuery.addSelectColumn(Column.getColumn("Account_Deletion_Tracking", "SUPER_ADMIN_ZUID"));
		selectQuery.addSelectColumn(Column.getColumn("Account_Deletion_Tracking", "MARKED_FOR_DELETION_TIME"));
		selectQuery.addSelectColumn(Column.getColumn("Account_Deletion_Tracking", "INACTIVE_FROM"));
		selectQuery.addSelectColumn(Column.getColumn("Account_Properties", "IS_MIGRATED_ACCOUNT"));

		// The sort gives every page the same row order, so that each window of rows continues
		// where the last one stopped.
		selectQuery.addSortColumn(new SortColumn(Column.getColumn("cz1", "CREATOR_USER_ID","WORKSPACE_CREATOR_USER_ID"), true));
		selectQuery.addJoin(new Join(spaceIdsZids, Table.getTable("Creator_ScreenNames"), new String[]{"SCREEN_NAME_ID"}, new String[]{"SCREEN_NAME_ID"}, 2));
		selectQuery.addJoin(new Join(spaceIdsZids, Table.getTable("Spaceids"), new String[]{"CREATOR_USER_ID"}, new String[]{"CREATOR_USER_ID"}, 2));
		selectQuery.addJoin(new Join(Table.getTable("Spaceids"), Table.getTable("Account_Properties"), new String[]{"CREATOR_USER_ID"}, new String[]{"SPACE_ID_CREATOR_USER_ID"}, 2));
		selectQuery.addJoin(new Join(Table.getTable("Spaceids"), Table.getTable("Account_Deletion_Tracking"), new String[]{"CREATOR_USER_ID"}, new String[]{"SPACE_ID_CREATOR_USER_ID"}, 2));

		// Only creator-type spaces are kept, checked against MARKED_FOR_DELETION access status.
		Criteria criteria = ZCCriteria.get(Column.getColumn("Spaceids", "TYPE"), Workspace.AccountType.CREATOR.getIntValue(), 0);
		criteria = criteria.and(ZCCriteria.get(Column.getColumn("Spaceids", "ACCESS_STATUS"), Workspace.AccessStatus.MARKED_FOR_DELETION.getIntValue(), 0));

		// This is the cut-off that both timestamps in the marked-stage branch are checked against.
		// For example, if now is 5000 ms and the threshold is 1000 ms, the cut-off is 4000.
		long eligibleForCleanupThreshold = System.currentTimeMillis() - AccountDeletionConstants.Threshold.ELIGIBLE_FOR_DATA_DELETION.getThresholdInMillis();
		Criteria accountsMarkedForDeletion = ZCCriteria.get(Column.getColumn("Account_Deletion_Tracking", "CURRENT_STAGE"), AccountDeletionConstants.Stage.ACCOUNT_MARKED_FOR_DATA_DELETION.getIntValue(), 0)
				.and(ZCCriteria.get(Column.getColumn("Spaceids", "ACCESS_STATUS_MODIFIED_TIME"), eligibleForCleanupThreshold, 6))
				.and(ZCCriteria.get(Column.getColumn("Account_Deletion_Tracking", "MODIFIED_DATE_TIME"), eligibleForCleanupThreshold, 6));
		// These stages are checked without the time cut-off, so accounts already in them are
		// picked up again on later runs.
		Criteria canProceedForDeletion = ZCCriteria.get(Column.getColumn("Account_Deletion_Tracking", "CURRENT_STAGE"), new int[] { AccountDeletionConstants.Stage.ACCOUNT_ELIGIBLE_FOR_DATA_DELETION.getIntValue(), AccountDeletionConstants.Stage.ACCOUNT_DATA_TABLES_DROP_QUEUED.getIntValue() }, 8);

		// A row passes the type and access checks and then one of two branches: its stage is in
		// the proceed set, or it is in the marked stage and passes both time checks.
		criteria = criteria.and(canProceedForDeletion.or(accountsMarkedForDeletion));
		selectQuery.setCriteria(criteria);

		int startIndex = 1;
		// The batch counter counts the rows of the current page only, and its upper limit of 5000
		// is also the page size.
		final BatchLimitCounter counter = Counter.newBatchLimitCounter(0, 5000);
		selectQuery.setRange(new Range(startIndex, counter.getUpperLimit()));
		// This counts every row read, including rows that failed to convert, so the log can show
		// how many rows were skipped.
		Counter totalInactiveAccountsCount = Counter.newStatsCounter(0);

		// fetch in pages until a page comes back smaller than the batch limit
		boolean isSaturated = true;
		do {
			// try-with-resources closes each page's data set before the next window is fetched.
			try (ZCDataSet zcDataSet = fetchFromPublicDB(selectQuery)) {
				while (zcDataSet.next()) {
					DeletionStateWorkspaceInfo deletionStateWorkspaceInfo;
					try {
						// A null INACTIVE_FROM becomes -1. The marked-for-deletion time is taken
						// from the tracking row's marked-for-deletion time.
						deletionStateWorkspaceInfo = DeletionStateWorkspaceInfo.Builder.newBuilder()
								.withWorkspaceName((String) zcDataSet.getValue("WORKSPACE_SCREEN_NAME"))
								.withWorkspaceId((Long) zcDataSet.getValue("WORKSPACE_ID"))
								.withSuperAdminZuid((Long) zcDataSet.getValue("SUPER_ADMIN_ZUID"))
								.withWorkspaceCreatorUserId((Long) zcDataSet.getValue("WORKSPACE_CREATOR_USER_ID"))
								.withWorkspaceScreenNameId((Long) zcDataSet.getValue("WORKSPACE_SCREEN_NAME_ID"))
								.withMarkedForDeletionTime((Long) zcDataSet.getValue("MARKED_FOR_DELETION_TIME"))
								.withInactiveFromTime(zcDataSet.getValue("INACTIVE_FROM") != null ? (Long) zcDataSet.getValue("INACTIVE_FROM") : -1)
								.withAccountType(Workspace.AccountType.fromIntValue((Integer) zcDataSet.getValue("TYPE")))
								.withAccessStatus(Workspace.AccessStatus.fromIntValue((Integer) zcDataSet.getValue("ACCESS_STATUS")))
								.withIsDataSpaceReserved(Workspace.ReservationStatus.fromIntValue((Integer) zcDataSet.getValue("STATUS")).isDataspaceReserved())
								.withIsOrgMigrated((Boolean) zcDataSet.getValue("IS_MIGRATED_ACCOUNT"))
								.withCurrentStage(AccountDeletionConstants.Stage.fromIntValue((Integer) zcDataSet.getValue("CURRENT_STAGE")))
								.build();
						deletionStateWorkspaces.add(deletionStateWorkspaceInfo);
					} catch (IllegalArgumentException e) {
						// Only IllegalArgumentException is caught here. Any other exception thrown
						// while reading a row ends the whole call.
						accountDeletionAuditLogger.logFailure(Level.SEVERE, "[CORRUPTION] DeletionStateWorkspaceInfo construction " + (Long) zcDataSet.getValue("WORKSPACE_ID"), e);
					}
					// The counter counts every row, including skipped ones, so a full page still
					// leads to the next fetch.
					counter.increment();
					totalInactiveAccountsCount.increment();
				}
			}
			// A page of exactly 5000 rows means more may follow. The start moves from 1 to 5001,
			// then 10001, and so on. If the last real page happens to hold exactly 5000 rows, one
			// more fetch returns no rows and ends the loop.
			if (counter.isUpperLimitReached()) {
				startIndex = startIndex + counter.getUpperLimit();
				selectQuery.setRange(new Range(startIndex, counter.getUpperLimit()));
			} else {
				isSaturated = false;
			}
			// The counter is reset so that the limit check after the next page sees only that
			// page's rows.
			counter.reset();
		} while (isSaturated);

		// {0} is the number of rows read, {1} is the number of workspaces built, and {2} is the
		// time taken in milliseconds.
		accountDeletionAuditLogger.log("DataDeletionEligibleWorkspaceProvider#getWorkspaces - " +
				"\ntotal number of previously eligible accounts :: {0} " +
				"\ntotal number of accounts eligible for deletion :: {1}" +
				"\ntotal execution time taken (ms) :: {2}", totalInactiveAccountsCount, deletionStateWorkspaces.size(), (System.currentTimeMillis() - startTimeInMillis));
		return deletionStateWorkspaces;
	}
}
