/*
 * Builds one join query over the workspace, screen-name, space, account-property,
 * deletion-tracking and user-mapping tables that selects creator-type workspaces at the
 * meta-deletion-eligible stage whose access status is inactive or marked for deletion. It reads
 * the result in fixed-size pages and turns each row into a DeletionStateWorkspaceInfo. A row that
 * fails to build is logged and skipped. The single provider instance is created lazily through a
 * shared singleton holder, and each call to getWorkspaces runs the whole paged query again and
 * returns a new list.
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

/**
 * A concrete implementation of {@link WorkspaceProvider} which computes information about inactive or
 * marked-for-deletion workspaces.
 * <p>
 * This class will fetch data from the database table {@code Account_Deletion_Tracking} for accounts which
 * are in {@link AccountDeletionConstants.Stage#ACCOUNT_ELIGIBLE_FOR_META_DELETION} stage.
 * </p>
 */
public class MetaDeletionEligibleWorkspaceProvider extends WorkspaceProvider<DeletionStateWorkspaceInfo> {

    /**
     * Holder for the one shared provider; it stays empty until the first getInstance call fills
     * it.
     */
    private final static SingletonEncapsulate<WorkspaceProvider<DeletionStateWorkspaceInfo>> WORKSPACE_MANAGER_SINGLETON_ENCAPSULATE = SingletonEncapsulate.newInstance();


    /**
     * Lazily creates the instance through the private constructor on first use and returns the
     * same holder value on later calls.
     */
    static WorkspaceProvider<DeletionStateWorkspaceInfo> getInstance() {
        return WORKSPACE_MANAGER_SINGLETON_ENCAPSULATE.initializeIfNotAndGet(MetaDeletionEligibleWorkspaceProvider::new);
    }

    /**
     * Private so that instances come only from getInstance.
     */
    private MetaDeletionEligibleWorkspaceProvider() {}

    /**
     * Returns every matching workspace in ascending order of workspace creator user id, reading
     * the rows in pages of 5000 and logging totals and elapsed time when the paging is finished.
     */
    @Override
    public List<DeletionStateWorkspaceInfo> getWorkspaces(final AccountDeletionAuditLogger accountDeletionAuditLogger) throws DataAccessException, ZCLSQLException {
        long startTimeInMillis = System.currentTimeMillis();

        List<DeletionStateWorkspaceInfo> deletionStateWorkspaces = new ArrayList<>();
        // Creator_Zids is joined twice under two aliases: cz1 is the workspace's own row, and cz2
        // is the mapped user's row reached through Zuid_Spaceid_Mapping, so both rows' ids can be
        // selected side by side.
        Table spaceIdCreatorZids = Table.getTable("Creator_Zids", "cz1");
        Table zuidCreatorZids = Table.getTable("Creator_Zids", "cz2");

        SelectQuery selectQuery = new SelectQueryImpl(spaceIdCreatorZids);
        selectQuery.addSelectColumn(Column.getColumn("cz1", "CREATOR_USER_ID", "WORKSPACE_CREATOR_USER_ID"));
        selectQuery.addSelectColumn(Column.getColumn("cz1", "ZID", "WORKSPACE_ID"));
        selectQuery.addSelectColumn(Column.getColumn("cz1", "SCREEN_NAME_ID", "WORKSPACE_SCREEN_NAME_ID"));
        selectQuery.addSelectColumn(Column.getColumn("cz2", "CREATOR_USER_ID", "ZOHO_USER_CREATOR_USER_ID"));
        selectQuery.addSelectColumn(Column.getColumn("cz2", "ZID", "ZOHO_USER_ID"));
        selectQuery.addSelectColumn(Column.getColumn("cz2", "SCREEN_NAME_ID", "ZOHO_USER_SCREEN_NAME_ID"));
        selectQuery.addSelectColumn(Column.getColumn("Creator_ScreenNames", "SCREEN_NAME"));
        selectQuery.addSelectColumn(Column.getColumn("Spaceids", "TYPE"));
        selectQuery.addSelectColumn(Column.getColumn("Spaceids", "STATUS"));
        selectQuery.addSelectColumn(Column.getColumn("Spaceids", "ACCESS_STATUS"));
        selectQuery.addSelectColumn(Column.getColumn("Spaceids", "VERSION"));
        selectQuery.addSelectColumn(Column.getColumn("Account_Deletion_Tracking", "CURRENT_STAGE"));
        selectQuery.addSelectColumn(Column.getColumn("Account_Deletion_Tracking", "INACTIVE_FROM"));
        selectQuery.addSelectColumn(Column.getColumn("Account_Deletion_Tracking", "MARKED_FOR_DELETION_TIME"));
        selectQuery.addSelectColumn(Column.getColumn("Account_Properties", "IS_MIGRATED_ACCOUNT"));

        // A fixed sort order is needed for offset paging, so that the start index of each page
        // points into the same row order as the page before it.
        selectQuery.addSortColumn(new SortColumn(Column.getColumn("cz1", "CREATOR_USER_ID", "WORKSPACE_CREATOR_USER_ID"), true));
        selectQuery.addJoin(new Join(spaceIdCreatorZids,  Table.getTable("Creator_ScreenNames"), new String[]{"SCREEN_NAME_ID"}, new String[]{"SCREEN_NAME_ID"}, 2));
        selectQuery.addJoin(new Join(spaceIdCreatorZids, Table.getTable("Spaceids"), new String[]{"CREATOR_USER_ID"}, new String[]{"CREATOR_USER_ID"}, 2));
        selectQuery.addJoin(Account_Properties.getSpaceIdCreatorUserIdJoin(2));
        selectQuery.addJoin(Account_Deletion_Tracking.getSpaceIdCreatorUserIdJoin(2));
        selectQuery.addJoin(Zuid_Spaceid_Mapping.getSpaceIdCreatorUserIdJoin(2));
        // Links the mapping's ZUID_CREATOR_USER_ID back to the second Creator_Zids alias, which
        // supplies the ZOHO_USER_* columns and the super admin ZUID.
        selectQuery.addJoin(new Join(Table.getTable("Zuid_Spaceid_Mapping"), zuidCreatorZids, new String[] {"ZUID_CREATOR_USER_ID"}, new String[] {"CREATOR_USER_ID"}, 2));

        // The type and stage conditions must both hold; they are ANDed with the access-status
        // alternatives, so rows in any other access status are left out.
        Criteria criteria = ZCCriteria.get(Column.getColumn("Spaceids", "TYPE"), Workspace.AccountType.CREATOR.getIntValue(), 0)
                .and(ZCCriteria.get(Column.getColumn("Account_Deletion_Tracking", "CURRENT_STAGE"), Integer.valueOf(AccountDeletionConstants.Stage.ACCOUNT_ELIGIBLE_FOR_META_DELETION.getIntValue()), 0));

        Criteria accessStatusCriteria = ZCCriteria.get(Column.getColumn("Spaceids", "ACCESS_STATUS"), Workspace.AccessStatus.INACTIVE.getIntValue(), 0)
                .or(ZCCriteria.get(Column.getColumn("Spaceids", "ACCESS_STATUS"), Integer.valueOf(Workspace.AccessStatus.MARKED_FOR_DELETION.getIntValue()), 0));

        selectQuery.setCriteria(criteria.and(accessStatusCriteria));

        // One page holds at most batchSize rows; index is the start row of the next page and
        // begins at 1.
        int batchSize = 5000;
        int index = 1;
        BatchLimitCounter counter = Counter.newBatchLimitCounter(0, batchSize);
        // The first page starts at row 1 and asks for counter.getUpperLimit() rows.
        selectQuery.setRange(new Range(index, counter.getUpperLimit()));
        // Counts every row read across all pages, including rows that failed to build, so it can
        // differ from the size of the returned list.
        Counter totalInactiveAccountsCount = Counter.newStatsCounter(0);

        boolean isSaturated = true;

        // fetch in pages until a page comes back smaller than the batch limit
        do {
            List<DeletionStateWorkspaceInfo> batchedDeletionStateWorkspaceInfo = new ArrayList<>(batchSize);

            // The data set is closed at the end of each page before the next page's query is run.
            try (ZCDataSet zcDataSet = fetchFromPublicDB(selectQuery)) {
                while (zcDataSet.next()) {
                    try {
                        // A missing INACTIVE_FROM or MARKED_FOR_DELETION_TIME is stored as -1.
                        batchedDeletionStateWorkspaceInfo.add(DeletionStateWorkspaceInfo.Builder.newBuilder()
                                .withWorkspaceName((String) zcDataSet.getValue("SCREEN_NAME"))
                                .withWorkspaceId((long) zcDataSet.getValue("WORKSPACE_ID"))
                                .withSuperAdminZuid((long) zcDataSet.getValue("ZOHO_USER_ID"))
                                .withInactiveFromTime(zcDataSet.getValue("INACTIVE_FROM") != null ? (long) zcDataSet.getValue("INACTIVE_FROM") : -1L)
                                .withWorkspaceCreatorUserId((long) zcDataSet.getValue("WORKSPACE_CREATOR_USER_ID"))
                                .withZohoUserCreatorUserId((long) zcDataSet.getValue("ZOHO_USER_CREATOR_USER_ID"))
                                .withWorkspaceScreenNameId((long) zcDataSet.getValue("WORKSPACE_SCREEN_NAME_ID"))
                                .withZohoUserScreenNameId((long) zcDataSet.getValue("ZOHO_USER_SCREEN_NAME_ID"))
                                .withMarkedForDeletionTime(zcDataSet.getValue("MARKED_FOR_DELETION_TIME") != null ? (long) zcDataSet.getValue("MARKED_FOR_DELETION_TIME") : -1L)
                                .withAccountType(Workspace.AccountType.fromIntValue((int) zcDataSet.getValue("TYPE")))
                                .withAccessStatus(Workspace.AccessStatus.fromIntValue((int) zcDataSet.getValue("ACCESS_STATUS")))
                                .withCreatorVersion(Workspace.CreatorVersion.fromIntValue((int) zcDataSet.getValue("VERSION")))
                                .withIsDataSpaceReserved(Workspace.ReservationStatus.fromIntValue((int) zcDataSet.getValue("STATUS")).isDataspaceReserved())
                                .withIsOrgMigrated((boolean) zcDataSet.getValue("IS_MIGRATED_ACCOUNT"))
                                .withCurrentStage(AccountDeletionConstants.Stage.fromIntValue((int) zcDataSet.getValue("CURRENT_STAGE")))
                                .build());
                    } catch (IllegalArgumentException e) {
                        // The failing row is logged with its workspace id and left out; only
                        // IllegalArgumentException is caught here, so any other exception ends the
                        // method.
                        accountDeletionAuditLogger.logFailure(Level.SEVERE, "[CORRUPTION] DeletionStateWorkspaceInfo construction " + ((long) zcDataSet.getValue("WORKSPACE_ID")), e);
                    }
                    // The page counter counts rows read, not rows built, so a page that has
                    // skipped rows still counts as full and paging goes on.
                    counter.increment();
                    totalInactiveAccountsCount.increment();
                }
            }

            // Rows are collected per page and then appended, so the result stays in query order.
            deletionStateWorkspaces.addAll(batchedDeletionStateWorkspaceInfo);

            // A full page means more rows may follow. For example, with 12000 matching rows the
            // pages start at 1, 5001 and 10001; the third returns 2000 rows, which is under the
            // limit, and ends the loop. With exactly 10000 rows, one more query at 10001 returns
            // nothing, and that stops the loop.
            if (counter.isUpperLimitReached()) {
                index += counter.getUpperLimit();

                selectQuery.setRange(new Range(index, counter.getUpperLimit()));
            } else {
                isSaturated = false;
            }

            // The per-page count must go back to zero so that the next page's full check counts
            // only its own rows.
            counter.reset();
        } while (isSaturated);

        // The first value is all rows read, the second is only the rows that were built and
        // returned, and the third is the milliseconds since the method started.
        accountDeletionAuditLogger.log("MetaDeletionEligibleWorkspaceProvider#getWorkspaces - \n" +
                        "total number of previously eligible accounts :: {0} \n" +
                        "total number of accounts eligible for deletion :: {1} \n" +
                        "total execution time taken (ms) :: {2}",
                new Object[]{totalInactiveAccountsCount, deletionStateWorkspaces.size(), (System.currentTimeMillis() - startTimeInMillis)});

        // Empty when no row matches or every row failed to build.
        return deletionStateWorkspaces;
    }

}
