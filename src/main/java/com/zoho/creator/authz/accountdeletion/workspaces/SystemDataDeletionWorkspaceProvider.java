/*
 * Collects the creator workspaces whose account is marked for deletion and whose deletion tracking
 * stage is eligible for system data deletion, turning each joined row into a
 * DeletionStateWorkspaceInfo. A lazily created single instance reads a configured overall cap
 * once; getWorkspaces builds one query over Creator_Zids and its joined tables, then reads it page
 * by page until the cap is reached or a page comes back short. Rows whose construction throws
 * IllegalArgumentException are logged and skipped, and the total count and elapsed time are logged
 * before returning.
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
import com.zoho.conf.Configuration;
import com.zoho.creator.authz.accountdeletion.helper.AccountDeletionConstants;
import com.zoho.creator.authz.accountdeletion.logger.AccountDeletionAuditLogger;
import com.zoho.creator.authz.workspace.Workspace;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;

/**
 * Provides workspaces eligible for system data deletion.
 * 
 * This provider identifies workspaces in Creator_Zids that have:
 * <ul>
 * <li>Type = CREATOR (only creator workspaces)</li>
 * <li>Access status = MARKED_FOR_DELETION</li>
 * <li>Current stage = ACCOUNT_ELIGIBLE_FOR_SYSTEM_DATA_DELETION</li>
 * </ul>
 * 
 */

public class SystemDataDeletionWorkspaceProvider extends WorkspaceProvider<DeletionStateWorkspaceInfo> {

	/**
	 * Holds the one shared provider; getInstance creates it on first use through the private
	 * constructor.
	 */
	private static final SingletonEncapsulate<SystemDataDeletionWorkspaceProvider> SYSTEM_DATA_DELETION_WORKSPACE_PROVIDER = SingletonEncapsulate
			.newInstance();
	/**
	 * Largest page read per query; a page is smaller when fewer than this many slots remain under
	 * overallLimit.
	 */
	private static final int BATCH_SIZE = 5000;
	/**
	 * Read once when the singleton is built, so the cap stays fixed for the life of the instance.
	 */
	private final int overallLimit;

	public static SystemDataDeletionWorkspaceProvider getInstance() {
		return SYSTEM_DATA_DELETION_WORKSPACE_PROVIDER
				.initializeIfNotAndGet(SystemDataDeletionWorkspaceProvider::new);
	}

	private SystemDataDeletionWorkspaceProvider() {
		// Falls back to 10000 when the key is not configured; a value of zero or less skips the
		// fetch loop and yields an empty list.
		this.overallLimit = Configuration.getInteger(
				"zc.cnf.account.cleanup.overallLimitForSystemDataDeletionProcessor", 10000);
	}

	/**
	 * Returns at most overallLimit workspaces, in ascending creator user id order.
	 */
	@Override
	public List<DeletionStateWorkspaceInfo> getWorkspaces(AccountDeletionAuditLogger accountDeletionAuditLogger)
			throws DataAccessException, ZCLSQLException {

		// Start of the timing reported in the final log line.
		final long startTimeInMillis = System.currentTimeMillis();
		final List<DeletionStateWorkspaceInfo> deletionStateWorkspaces = new ArrayList<>();

		// Build query from Creator_Zids as main table
		final Table spaceIdsZids = new Table("Creator_Zids", "cz1");
		SelectQuery selectQuery = new SelectQueryImpl(spaceIdsZids);
		// The WORKSPACE_* aliases given here are the names getValue reads below, so an alias and
		// its lookup must change together.
		selectQuery.addSelectColumn(Column.getColumn("cz1", "CREATOR_USER_ID", "WORKSPACE_CREATOR_USER_ID"));
		selectQuery.addSelectColumn(Column.getColumn("cz1", "ZID", "WORKSPACE_ID"));
		selectQuery.addSelectColumn(Column.getColumn("cz1", "SCREEN_NAME_ID", "WORKSPACE_SCREEN_NAME_ID"));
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

		// Sort by creator_user_id ASC for consistent pagination
		selectQuery.addSortColumn(new SortColumn(Column.getColumn("cz1", "CREATOR_USER_ID", "WORKSPACE_CREATOR_USER_ID"), true));

		selectQuery.addJoin(new Join(spaceIdsZids, Table.getTable("Creator_ScreenNames"), new String[] { "SCREEN_NAME_ID" },
				new String[] { "SCREEN_NAME_ID" }, 2));
		// Spaceids is keyed by the same CREATOR_USER_ID as Creator_Zids, and the properties and
		// tracking tables hang off Spaceids through SPACE_ID_CREATOR_USER_ID.
		selectQuery.addJoin(new Join(spaceIdsZids, Table.getTable("Spaceids"), new String[] { "CREATOR_USER_ID" },
				new String[] { "CREATOR_USER_ID" }, 2));
		selectQuery.addJoin(new Join(Table.getTable("Spaceids"), Table.getTable("Account_Properties"), 
				new String[]{"CREATOR_USER_ID"}, new String[]{"SPACE_ID_CREATOR_USER_ID"}, 2)); 
		selectQuery.addJoin(new Join(Table.getTable("Spaceids"), Table.getTable("Account_Deletion_Tracking"), 
				new String[]{"CREATOR_USER_ID"}, new String[]{"SPACE_ID_CREATOR_USER_ID"}, 2));
		
		// All three conditions must hold at once: creator type, marked-for-deletion access status
		// and the system-data-deletion stage.
		final Criteria criteria = ZCCriteria.get(Column.getColumn("Spaceids", "TYPE"), 
				Workspace.AccountType.CREATOR.getIntValue(), 0)
				.and(ZCCriteria.get(Column.getColumn("Spaceids", "ACCESS_STATUS"), 
						Workspace.AccessStatus.MARKED_FOR_DELETION.getIntValue(), 0))
				.and(ZCCriteria.get(Column.getColumn("Account_Deletion_Tracking", "CURRENT_STAGE"), 
						AccountDeletionConstants.Stage.ACCOUNT_ELIGIBLE_FOR_SYSTEM_DATA_DELETION.getIntValue(), 0));
		selectQuery.setCriteria(criteria);

		// Range is one-based here, so the first page starts at row 1 and each later page starts
		// fetchSize rows further on.
		int startIndex = 1;

		while (deletionStateWorkspaces.size() < overallLimit) {

			final int remainingCapacity = overallLimit - deletionStateWorkspaces.size();
			// With overallLimit 12000, pages are 5000 from row 1, 5000 from row 5001, then
			// min(2000, 5000) = 2000 from row 10001, so the list never grows past the cap.
			final int fetchSize = Math.min(remainingCapacity, BATCH_SIZE);

			// Set pagination range: Range(startIndex, fetchSize)
			selectQuery.setRange(new Range(startIndex, fetchSize));

			// Counts every row read, kept or skipped, so the short-page test and the next start
			// index follow rows read rather than list size.
			int rowsFetchedInBatch = 0;
			// The data set is closed at the end of each page, including when a row throws
			// something the inner handler does not catch.
			try (final ZCDataSet zcDataSet = fetchFromPublicDB(selectQuery)) {
				while (zcDataSet.next()) {
					rowsFetchedInBatch++;
					try {
						// Only INACTIVE_FROM (mapped to -1) and DELETION_SOURCE (mapped to null)
						// are checked for null; the int and boolean casts on the other columns
						// throw NullPointerException on a null, which the IllegalArgumentException
						// handler does not catch.
						deletionStateWorkspaces.add(DeletionStateWorkspaceInfo.Builder.newBuilder()
								.withWorkspaceName((String) zcDataSet.getValue("WORKSPACE_SCREEN_NAME"))
								.withWorkspaceId((Long) zcDataSet.getValue("WORKSPACE_ID"))
								.withSuperAdminZuid((Long) zcDataSet.getValue("SUPER_ADMIN_ZUID"))
								.withWorkspaceCreatorUserId((Long) zcDataSet.getValue("WORKSPACE_CREATOR_USER_ID"))
								.withWorkspaceScreenNameId((Long) zcDataSet.getValue("WORKSPACE_SCREEN_NAME_ID"))
								.withMarkedForDeletionTime((Long) zcDataSet.getValue("MARKED_FOR_DELETION_TIME"))
								.withInactiveFromTime(zcDataSet.getValue("INACTIVE_FROM") != null ? (Long) zcDataSet.getValue("INACTIVE_FROM") : -1)
								.withAccountType(Workspace.AccountType.fromIntValue((int) zcDataSet.getValue("TYPE")))
								.withAccessStatus(Workspace.AccessStatus.fromIntValue((int) zcDataSet.getValue("ACCESS_STATUS")))
								.withCreatorVersion(Workspace.CreatorVersion.fromIntValue((int) zcDataSet.getValue("VERSION")))
								.withIsDataSpaceReserved(Workspace.ReservationStatus.fromIntValue((int) zcDataSet.getValue("STATUS")).isDataspaceReserved())
								.withIsOrgMigrated((boolean) zcDataSet.getValue("IS_MIGRATED_ACCOUNT"))
								.withCurrentStage(AccountDeletionConstants.Stage.fromIntValue((int) zcDataSet.getValue("CURRENT_STAGE")))
								.withDeletionSource(zcDataSet.getValue("DELETION_SOURCE") != null ? AccountDeletionConstants.DeletionSource
										.fromIntValue((int) zcDataSet.getValue("DELETION_SOURCE")) : null)
								.build());

					} catch (IllegalArgumentException exception) {
						// Records the failing workspace id and moves on to the next row instead of
						// ending the whole read.
						accountDeletionAuditLogger.logFailure(Level.SEVERE,
								"[CORRUPTION] DeletionStateWorkspaceInfo construction " + (Long) zcDataSet.getValue("WORKSPACE_ID"),
								exception);
					}
				}
			}

			// Check if we've exhausted all available data
			if (rowsFetchedInBatch < fetchSize) {
				// A page shorter than requested means no matching rows remain; when the total is
				// an exact multiple, such as 5000, the next query returns 0 rows and ends the loop
				// here.
				break;
			}

			// Move to next batch using startIndex
			startIndex += fetchSize;

		}

		// The {0} and {1} placeholders take the number of workspaces collected and the
		// milliseconds since startTimeInMillis.
		accountDeletionAuditLogger.log(
				"SystemDataDeletionEligibleWorkspaceProvider#getWorkspaces - \n"
						+ "total number of accounts eligible for system data deletion :: {0} \n"
						+ "total execution time taken (ms) :: {1}",
				new Object[] { deletionStateWorkspaces.size(), (System.currentTimeMillis() - startTimeInMillis) });

		// May hold fewer than overallLimit entries when rows ran out or were skipped as corrupt.
		return deletionStateWorkspaces;

	}

}
