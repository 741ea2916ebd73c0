/*
 * Lists the workspaces whose account-deletion tracking is at the meta-deletion-eligible stage, for
 * the account deletion flow to act on. A single shared instance runs one query that joins the
 * workspace's Creator_Zids row to its screen name, space, account and tracking rows, and also to a
 * second Creator_Zids row for the user linked through Zuid_Spaceid_Mapping. The query is read in
 * pages through the inherited fetchFromPublicDB. Each row becomes a DeletionStateWorkspaceInfo;
 * rows that fail to build are logged and skipped. Totals and elapsed time go to the audit logger
 * before the list is returned.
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
import com.zoho.creator.entitymodel.appcreator.Account_Deletion_Tracking;
import com.zoho.creator.entitymodel.appcreator.Account_Properties;
import com.zoho.creator.entitymodel.appcreator.Zuid_Spaceid_Mapping;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;

public class MetaDeletionEligibleWorkspaceProvider extends WorkspaceProvider<DeletionStateWorkspaceInfo> {
	
	/**
	 * Holds the lazily created shared instance that getInstance hands out.
	 */
	private static final SingletonEncapsulate<WorkspaceProvider<DeletionStateWorkspaceInfo>> WORKSPACE_MANAGER_SINGLETON_ENCAPSULATE = SingletonEncapsulate.newInstance();
	
	/**
	 * Package-private access point; initializeIfNotAndGet builds the provider through the private
	 * constructor on the first call and returns that same instance afterwards.
	 */
	static WorkspaceProvider<DeletionStateWorkspaceInfo> getInstance() {

		return WORKSPACE_MANAGER_SINGLETON_ENCAPSULATE.initializeIfNotAndGet(MetaDeletionEligibleWorkspaceProvider::new);
	}
	
	/**
	 * Private so that instances can only come from getInstance.
	 */
	private MetaDeletionEligibleWorkspaceProvider() {

	}
	
	@Override
	public List<DeletionStateWorkspaceInfo> getWorkspaces(AccountDeletionAuditLogger accountDeletionAuditLogger) throws DataAccessException, ZCLSQLException {

		long startTimeInMillis = System.currentTimeMillis();
		List<DeletionStateWorkspaceInfo> deletionStateWorkspaces = new ArrayList<>();
		
		// Creator_Zids is aliased twice. cz1 is the workspace's own row and cz2 is the linked
		// user's row, and the column aliases below keep their identically named columns apart.
		Table spaceIdCreatorZids = Table.getTable("Creator_Zids", "cz1");
		Table zuidCreatorZids = Table.getTable("Creator_Zids", "cz2");
		
		SelectQuery selectQuery = new SelectQueryImpl(spaceIdCreatorZids);
		
		selectQuery.addSelectColumn(Column.getColumn("cz1",                      "CREATOR_USER_ID",  "WORKSPACE_CREATOR_USER_ID"));
		selectQuery.addSelectColumn(Column.getColumn("cz1",                      "ZID",              "WORKSPACE_ID"));
		selectQuery.addSelectColumn(Column.getColumn("cz1",                      "SCREEN_NAME_ID",   "WORKSPACE_SCREEN_NAME_ID"));
		
		selectQuery.addSelectColumn(Column.getColumn("cz2",                      "CREATOR_USER_ID",  "ZOHO_USER_CREATOR_USER_ID"));
		selectQuery.addSelectColumn(Column.getColumn("cz2",                      "ZID",              "ZOHO_USER_ID"));
		selectQuery.addSelectColumn(Column.getColumn("cz2",                      "SCREEN_NAME_ID",   "ZOHO_USER_SCREEN_NAME_ID"));
		
		selectQuery.addSelectColumn(Column.getColumn("Creator_ScreenNames",      "SCREEN_NAME"));
		
		selectQuery.addSelectColumn(Column.getColumn("Spaceids",                 "TYPE"));
		selectQuery.addSelectColumn(Column.getColumn("Spaceids",                 "STATUS"));
		selectQuery.addSelectColumn(Column.getColumn("Spaceids",                 "ACCESS_STATUS"));
		selectQuery.addSelectColumn(Column.getColumn("Spaceids",                 "VERSION"));
		
		selectQuery.addSelectColumn(Column.getColumn("Account_Deletion_Tracking","CURRENT_STAGE"));
		selectQuery.addSelectColumn(Column.getColumn("Account_Deletion_Tracking","INACTIVE_FROM"));
		selectQuery.addSelectColumn(Column.getColumn("Account_Deletion_Tracking","MARKED_FOR_DELETION_TIME"));
		selectQuery.addSelectColumn(Column.getColumn("Account_Properties",       "IS_MIGRATED_ACCOUNT"));
		selectQuery.addSelectColumn(Column.getColumn("Account_Deletion_Tracking","DELETION_SOURCE"));
		
		// A fixed order by workspace creator user id keeps successive range queries reading
		// consistent page boundaries.
		selectQuery.addSortColumn(new SortColumn(Column.getColumn("cz1",           "CREATOR_USER_ID",  "WORKSPACE_CREATOR_USER_ID"), true));
		
		// Supplies SCREEN_NAME, which becomes the workspace name.
		selectQuery.addJoin(new Join(spaceIdCreatorZids, Table.getTable("Creator_ScreenNames"), 
				     new String[] { "SCREEN_NAME_ID" }, new String[] { "SCREEN_NAME_ID" }, 2));
		
		selectQuery.addJoin(new Join(spaceIdCreatorZids, Table.getTable("Spaceids"), 
			     new String[] { "CREATOR_USER_ID" }, new String[] { "CREATOR_USER_ID" }, 2));
		
		selectQuery.addJoin(Account_Properties.getSpaceIdCreatorUserIdJoin(2));
		selectQuery.addJoin(Account_Deletion_Tracking.getSpaceIdCreatorUserIdJoin(2));
		selectQuery.addJoin(Zuid_Spaceid_Mapping.getSpaceIdCreatorUserIdJoin(2));
		// Ties the mapping's ZUID_CREATOR_USER_ID to cz2, so the ZOHO_USER_* columns describe the
		// mapped user, whose ZID is used as the super-admin zuid.
		selectQuery.addJoin(new Join(Table.getTable("Zuid_Spaceid_Mapping"), zuidCreatorZids,
			     new String[] { "ZUID_CREATOR_USER_ID" }, new String[] { "CREATOR_USER_ID" }, 2));
		
		// Restricts results to creator-type spaces whose tracking stage is
		// ACCOUNT_ELIGIBLE_FOR_META_DELETION.
		Criteria criteria = ZCCriteria.get(Column.getColumn("Spaceids",                  "TYPE"), Workspace.AccountType.CREATOR.getIntValue(), 0).and(
		                    ZCCriteria.get(Column.getColumn("Account_Deletion_Tracking", "CURRENT_STAGE"), AccountDeletionConstants.Stage.ACCOUNT_ELIGIBLE_FOR_META_DELETION.getIntValue(),  0));
		// Built separately so the OR of the two access statuses is grouped as one term when it is
		// ANDed below.
		Criteria accessStatusCriteria = 
				ZCCriteria.get(Column.getColumn("Spaceids", "ACCESS_STATUS"), Workspace.AccessStatus.INACTIVE.getIntValue(), 0).or(
				ZCCriteria.get(Column.getColumn("Spaceids", "ACCESS_STATUS"), Workspace.AccessStatus.MARKED_FOR_DELETION.getIntValue(), 0));
		
		selectQuery.setCriteria(criteria.and(accessStatusCriteria));

		// rows are fetched in pages of 5000 until a page comes back short
		int startIndex = 1;
		// Counts the rows of the current page against a limit of 5000. Reaching that limit is the
		// signal that another page may follow.
		BatchLimitCounter batchLimit = Counter.newBatchLimitCounter(0, 5000);
		// The range starts at 1 and asks for up to 5000 rows, so the first page is Range(1, 5000).
		selectQuery.setRange(new Range(startIndex, batchLimit.getUpperLimit()));

		// Counts every row read, including rows that fail to build, so the first logged total can
		// exceed the returned list size.
		Counter totalInactiveAccountsCount = Counter.newStatsCounter(0);
		boolean isSaturated = true;
		do {
			
			List<DeletionStateWorkspaceInfo> batchedDeletionStateWorkspaceInfo = new ArrayList<>(5000);
			// Try-with-resources closes each page's data set before the next range is queried.
			try (ZCDataSet zcDataSet = fetchFromPublicDB(selectQuery)) {

				while (zcDataSet.next()) {

					try {
						
						// A null INACTIVE_FROM or MARKED_FOR_DELETION_TIME becomes -1, and a null
						// DELETION_SOURCE stays null.
						// Every other column is cast directly.
						batchedDeletionStateWorkspaceInfo.add(

								DeletionStateWorkspaceInfo.Builder.newBuilder().withWorkspaceName((String)zcDataSet.getValue("SCREEN_NAME"))
								.                          withWorkspaceId((long)zcDataSet.getValue("WORKSPACE_ID"))
								.                          withSuperAdminZuid((long)zcDataSet.getValue("ZOHO_USER_ID"))
								.withInactiveFromTime(zcDataSet.getValue("INACTIVE_FROM") != null ? (long) zcDataSet.getValue("INACTIVE_FROM") : -1)
								.withWorkspaceCreatorUserId((long)zcDataSet.getValue("WORKSPACE_CREATOR_USER_ID"))
								.                          withZohoUserCreatorUserId((long)zcDataSet.getValue("ZOHO_USER_CREATOR_USER_ID"))
								.                          withWorkspaceScreenNameId((long)zcDataSet.getValue("WORKSPACE_SCREEN_NAME_ID"))
								.                          withZohoUserScreenNameId((long)zcDataSet.getValue("ZOHO_USER_SCREEN_NAME_ID"))
								.                          withMarkedForDeletionTime(zcDataSet.getValue("MARKED_FOR_DELETION_TIME") != null ? (long) zcDataSet.getValue("MARKED_FOR_DELETION_TIME") : -1)
								.                          withAccountType(Workspace.AccountType.fromIntValue((int)zcDataSet.getValue("TYPE")))
								.                          withAccessStatus(Workspace.AccessStatus.fromIntValue((int)zcDataSet.getValue("ACCESS_STATUS")))
								.                          withCreatorVersion(Workspace.CreatorVersion.fromIntValue((int)zcDataSet.getValue("VERSION")))
								.withIsDataSpaceReserved(Workspace.ReservationStatus.fromIntValue((int)zcDataSet.getValue("STATUS")).isDataspaceReserved())
								.withIsOrgMigrated((boolean)zcDataSet.getValue("IS_MIGRATED_ACCOUNT"))
								.                          withCurrentStage(AccountDeletionConstants.Stage.fromIntValue((int)zcDataSet.getValue("CURRENT_STAGE")))
								.                          withDeletionSource(zcDataSet.getValue("DELETION_SOURCE") != null ? AccountDeletionConstants.DeletionSource.fromIntValue((int) zcDataSet.getValue("DELETION_SOURCE")) : null)
								                           .build()
						);
					}
					catch(IllegalArgumentException e) {

						// On an IllegalArgumentException the row is logged with its workspace id
						// and left out of the result, and reading continues with the next row.
						accountDeletionAuditLogger.logFailure(Level.SEVERE, "[CORRUPTION] DeletionStateWorkspaceInfo construction " + (long)zcDataSet.getValue("WORKSPACE_ID"), e);
					}

					// This runs for skipped rows too, so page fullness reflects the rows fetched
					// and not the rows kept. Counting only kept rows would make a full page with a
					// bad row look short and end paging early.
					batchLimit.increment();
					totalInactiveAccountsCount.increment();
					
				}
			}

			// The page's rows are added to the result only after its data set has been read and
			// closed.
			deletionStateWorkspaces.addAll(batchedDeletionStateWorkspaceInfo);

			// Example: a full page of 5000 moves startIndex from 1 to 5001 and queries Range(5001,
			// 5000) next. A page of 3200 ends the loop. If the total is exactly 5000, one extra
			// query returns no rows and then the loop stops.
			if (batchLimit.isUpperLimitReached()) {

				startIndex += batchLimit.getUpperLimit();
				selectQuery.setRange(new Range(startIndex, batchLimit.getUpperLimit()));
			}
			else {

				isSaturated = false;
			}

			// The counter goes back to zero so the next page's size is measured on its own.
			batchLimit.reset();

		} while (isSaturated);
		
		// The placeholders {0}, {1} and {2} take the rows read, the workspaces returned and the
		// elapsed milliseconds, in that order.
		accountDeletionAuditLogger.log("MetaDeletionEligibleWorkspaceProvider#getWorkspaces - \n"
				+ "total number of previously eligible accounts :: {0} \n"
				+ "total number of accounts eligible for deletion :: {1} \n"
				+ "total execution time taken (ms) :: {2}", 
				new Object[] { totalInactiveAccountsCount, deletionStateWorkspaces.size(), (System.currentTimeMillis() - startTimeInMillis) });
		
		// The list keeps the query's sort order and is empty when no rows match.
		return deletionStateWorkspaces;
		
	}
	
}
