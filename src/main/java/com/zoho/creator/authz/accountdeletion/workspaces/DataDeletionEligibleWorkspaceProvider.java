/*
 * Collects the workspaces whose data may now be deleted, using one joined query over the public
 * database that it reads page by page. getInstance lazily creates and returns a single shared
 * provider. getWorkspaces keeps only creator-type workspaces whose access status is marked for
 * deletion. Their deletion tracking stage must either already allow deletion, or be the marked
 * stage with both timestamps older than a time cutoff. Each row becomes a
 * DeletionStateWorkspaceInfo. Rows that cannot be built are logged and skipped, and a summary with
 * counts and elapsed time is written to the audit logger.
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

/**
 * This class is responsible for providing a list of workspaces that are eligible for data deletion.
 * Specifically, it retrieves workspaces that meet the criteria for having their data deleted, based on
 * their current access status ({@code MARKED_FOR_DELETION}) and the time they have spent in this status.
 *
 * <p>The class executes a query in the database to select workspace information from multiple
 * tables, including workspace access status and deletion criteria. It builds the criteria
 * for selecting workspaces based on the current stage of the account deletion process and the age of
 * the workspace status, and fetches the results in batches.</p>
 *
 * <p>It utilizes a {@link SingletonEncapsulate} instance to enforce a singleton pattern for
 * {@code DataDeletionEligibleWorkspaceProvider}, ensuring that only one instance of this class is created
 * throughout the application's life cycle.</p>
 *
 * <p>Workspaces returned by this provider are wrapped in {@link DeletionStateWorkspaceInfo} objects,
 * which include detailed workspace information such as the access status, marked for deletion time,
 * inactive from time and current deletion stage.</p>
 */
public class DataDeletionEligibleWorkspaceProvider extends WorkspaceProvider<DeletionStateWorkspaceInfo> {
	/**
	 * Holds the lazily created shared instance; typed as the base WorkspaceProvider so callers
	 * depend only on that contract.
	 */
	private static final SingletonEncapsulate<WorkspaceProvider<DeletionStateWorkspaceInfo>> WORKSPACE_MANAGER_SINGLETON_ENCAPSULATE = SingletonEncapsulate.newInstance();
	/**
	 * Returns the shared provider, creating it through the private constructor on the first call.
	 */
	static WorkspaceProvider<DeletionStateWorkspaceInfo> getInstance() {
		return WORKSPACE_MANAGER_SINGLETON_ENCAPSULATE.initializeIfNotAndGet(DataDeletionEligibleWorkspaceProvider::new);
	}
	/**
	 * Private so that instances come only from getInstance.
	 */
	private DataDeletionEligibleWorkspaceProvider() {}

	@Override
	public List<DeletionStateWorkspaceInfo> getWorkspaces(AccountDeletionAuditLogger accountDeletionAuditLogger) throws DataAccessException, ZCLSQLException {
		// Start time, used only for the elapsed time in the final audit log line.
		long startTimeInMillis = System.currentTimeMillis();

		List<DeletionStateWorkspaceInfo> deletionStateWorkspaces = new ArrayList<>();

		// The alias cz1 is what the select and sort columns below refer to, so it must stay the
		// same in both places.
		Table spaceIdsZids = new Table("Creator_Zids", "cz1");
		SelectQuery selectQuery = new SelectQueryImpl(spaceIdsZids);
		selectQuery.addSelectColumn(Column.getColumn("cz1", "CREATOR_USER_ID", "WORKSPACE_CREATOR_USER_ID"));
		selectQuery.addSelectColumn(Column.getColumn("cz1", "ZID", "WORKSPACE_ID"));
		selectQuery.addSelectColumn(Column.getColumn("cz1", "SCREEN_NAME_ID", "WORKSPACE_SCREEN_NAME_ID"));
		// Aliased columns are read back by their alias names (WORKSPACE_ID, WORKSPACE_SCREEN_NAME
		// and so on) in the row mapping below.
		selectQuery.addSelectColumn(Column.getColumn("Creator_ScreenNames", "SCREEN_NAME", "WORKSPACE_SCREEN_NAME"));
		selectQuery.addSelectColumn(Column.getColumn("Spaceids", "TYPE"));
		selectQuery.addSelectColumn(Column.getColumn("Spaceids", "STATUS"));
		selectQuery.addSelectColumn(Column.getColumn("Spaceids", "ACCESS_STATUS"));
		selectQuery.addSelectColumn(Column.getColumn("Spaceids", "ACCESS_STATUS_MODIFIED_TIME"));
		selectQuery.addSelectColumn(Column.getColumn("Spaceids", "VERSION"));
		selectQuery.addSelectColumn(Column.getColumn("Account_Deletion_Tracking", "CURRENT_STAGE"));
		selectQuery.addSelectColumn(Column.getColumn("Account_Deletion_Tracking", "SUPER_ADMIN_ZUID"));
		selectQuery.addSelectColumn(Column.getColumn("Account_Deletion_Tracking", "MARKED_FOR_DELETION_TIME"));
		selectQuery.addSelectColumn(Column.getColumn("Account_Deletion_Tracking", "INACTIVE_FROM"));
		selectQuery.addSelectColumn(Column.getColumn("Account_Deletion_Tracking", "DELETION_SOURCE"));
		selectQuery.addSelectColumn(Column.getColumn("Account_Properties", "IS_MIGRATED_ACCOUNT"));

		// A fixed order by creator user id means each page offset continues where the previous
		// page ended.
		selectQuery.addSortColumn(new SortColumn(Column.getColumn("cz1", "CREATOR_USER_ID", "WORKSPACE_CREATOR_USER_ID"), true));

		// All four joins are inner joins, so a workspace without a matching screen name, Spaceids,
		// Account_Properties or Account_Deletion_Tracking row is left out.
		selectQuery.addJoin(new Join(spaceIdsZids, Table.getTable("Creator_ScreenNames"), new String[]{"SCREEN_NAME_ID"}, new String[]{"SCREEN_NAME_ID"}, Join.INNER_JOIN));
		selectQuery.addJoin(new Join(spaceIdsZids, Table.getTable("Spaceids"), new String[]{"CREATOR_USER_ID"}, new String[]{"CREATOR_USER_ID"}, Join.INNER_JOIN));
		selectQuery.addJoin(new Join(Table.getTable("Spaceids"), Table.getTable("Account_Properties"), new String[]{"CREATOR_USER_ID"}, new String[]{"SPACE_ID_CREATOR_USER_ID"}, Join.INNER_JOIN));
		selectQuery.addJoin(new Join(Table.getTable("Spaceids"), Table.getTable("Account_Deletion_Tracking"), new String[]{"CREATOR_USER_ID"}, new String[]{"SPACE_ID_CREATOR_USER_ID"}, Join.INNER_JOIN));

		Criteria criteria = ZCCriteria.get(Column.getColumn("Spaceids", "TYPE"), Workspace.AccountType.CREATOR.getIntValue(), 0)
				.and(ZCCriteria.get(Column.getColumn("Spaceids", "ACCESS_STATUS"), Workspace.AccessStatus.MARKED_FOR_DELETION.getIntValue(), 0));

		// The cutoff is computed once, so every page uses the same value. For example, if the
		// clock reads 1,000,000 ms and the threshold is 400,000 ms, the cutoff is 600,000.
		long eligibleForCleanupThreshold = System.currentTimeMillis() - AccountDeletionConstants.Threshold.ELIGIBLE_FOR_DATA_DELETION.getThresholdInMillis();
		// This branch covers accounts still in the marked stage. The access status change time and
		// the tracking entry's modified time are both tested against the cutoff.
		Criteria accountsMarkedForDeletion = ZCCriteria.get(Column.getColumn("Account_Deletion_Tracking", "CURRENT_STAGE"), AccountDeletionConstants.Stage.ACCOUNT_MARKED_FOR_DATA_DELETION.getIntValue(), 0)
				.and(ZCCriteria.get(Column.getColumn("Spaceids", "ACCESS_STATUS_MODIFIED_TIME"), eligibleForCleanupThreshold, 6))
				// the deletion tracking entry must also not have been modified since the threshold
				.and(ZCCriteria.get(Column.getColumn("Account_Deletion_Tracking", "MODIFIED_DATE_TIME"), eligibleForCleanupThreshold, 6));

		// Accounts already in either of these two later stages qualify whatever their timestamps,
		// so work that has already started is picked up again.
		Criteria canProceedForDeletion = ZCCriteria.get(Column.getColumn("Account_Deletion_Tracking", "CURRENT_STAGE"), new int[] {AccountDeletionConstants.Stage.ACCOUNT_ELIGIBLE_FOR_DATA_DELETION.getIntValue(), AccountDeletionConstants.Stage.ACCOUNT_DATA_TABLES_DROP_QUEUED.getIntValue()}, 8);

		// The result is type and access status AND (later stage OR old enough in the marked
		// stage).
		criteria = criteria.and(canProceedForDeletion.or(accountsMarkedForDeletion));

		selectQuery.setCriteria(criteria);

		// Range offsets here start at 1, and each new page advances by one page size.
		int startIndex = 1;

		// Counts the rows in the current page, with a page size of 5000.
		BatchLimitCounter counter = Counter.newBatchLimitCounter(0, 5000);

		selectQuery.setRange(new Range(startIndex, counter.getUpperLimit()));
		// Counts every row fetched across all pages, including rows that failed to build.
		Counter totalInactiveAccountsCount = Counter.newStatsCounter(0);
		boolean isSaturated = true;
		do{
			// Try-with-resources closes each page's data set before the next page is requested.
			try(ZCDataSet zcDataSet = fetchFromPublicDB(selectQuery)){
				while (zcDataSet.next()){
					try{
						deletionStateWorkspaces.add(
								DeletionStateWorkspaceInfo.Builder.newBuilder()
										.withWorkspaceName((String) zcDataSet.getValue("WORKSPACE_SCREEN_NAME"))
										.withWorkspaceId((Long) zcDataSet.getValue("WORKSPACE_ID"))
										.withSuperAdminZuid((Long) zcDataSet.getValue("SUPER_ADMIN_ZUID"))
										.withWorkspaceCreatorUserId((Long) zcDataSet.getValue("WORKSPACE_CREATOR_USER_ID"))
										.withWorkspaceScreenNameId((Long) zcDataSet.getValue("WORKSPACE_SCREEN_NAME_ID"))
										.withMarkedForDeletionTime((Long) zcDataSet.getValue("MARKED_FOR_DELETION_TIME"))
										.withInactiveFromTime(zcDataSet.getValue("INACTIVE_FROM") != null ? (Long) zcDataSet.getValue("INACTIVE_FROM") : -1)
										.withAccountType(Workspace.AccountType.fromIntValue((Integer) zcDataSet.getValue("TYPE")))
										.withAccessStatus(Workspace.AccessStatus.fromIntValue((Integer) zcDataSet.getValue("ACCESS_STATUS")))
										.withCreatorVersion(Workspace.CreatorVersion.fromIntValue((Integer) zcDataSet.getValue("VERSION")))
										.withIsDataSpaceReserved(Workspace.ReservationStatus.fromIntValue((Integer) zcDataSet.getValue("STATUS")).isDataspaceReserved())
										.withIsOrgMigrated((Boolean) zcDataSet.getValue("IS_MIGRATED_ACCOUNT"))
										.withCurrentStage(AccountDeletionConstants.Stage.fromIntValue((Integer) zcDataSet.getValue("CURRENT_STAGE")))
										.withDeletionSource((zcDataSet.getValue("DELETION_SOURCE") != null) ?
												AccountDeletionConstants.DeletionSource.fromIntValue((Integer) zcDataSet.getValue("DELETION_SOURCE")) : null)
										.build()
						);
					}catch (IllegalArgumentException e){
						// Any IllegalArgumentException raised while reading or building a row is
						// logged with its workspace id, and only that row is skipped.
						accountDeletionAuditLogger.logFailure(Level.SEVERE, "[CORRUPTION] DeletionStateWorkspaceInfo construction " + ((Long) zcDataSet.getValue("WORKSPACE_ID")).longValue(), e);
					}
					// Incremented even for skipped rows, so the page count matches the rows the
					// database returned and the next offset stays aligned.
					counter.increment();
					totalInactiveAccountsCount.increment();
				}
			}

			// A full page means there may be more rows, so the range moves forward: 1, 5001, 10001
			// and so on. If the last page holds exactly 5000 rows, one more fetch returns nothing
			// and ends the loop.
			if(counter.isUpperLimitReached()){
				startIndex += counter.getUpperLimit();
				selectQuery.setRange(new Range(startIndex, counter.getUpperLimit()));
			}else{
				isSaturated = false;
			}
			// Reset after each page so the limit check applies to each page separately.
			counter.reset();
		}while (isSaturated);

		// The first count covers every fetched row and the second only the rows that were built
		// successfully; the difference is the number of rows skipped.
		accountDeletionAuditLogger.log("DataDeletionEligibleWorkspaceProvider#getWorkspaces - " +
						"\ntotal number of previously eligible accounts :: {0} " +
						"\ntotal number of accounts eligible for deletion :: {1}" +
						"\ntotal execution time taken (ms) :: {2}",
				totalInactiveAccountsCount,
				deletionStateWorkspaces.size(),
				(System.currentTimeMillis() - startTimeInMillis)
		);

		return deletionStateWorkspaces;
	}
}
