/*
 * Collects inactive workspaces that are due for their next inactivity reminder. One query joins
 * two copies of Creator_Zids (cz1 for the workspace, cz2 for the mapped user), screen names,
 * Spaceids, deletion tracking and the ZUID mapping. It reads all matching rows in pages of 5000
 * and turns each into a ReminderStateWorkspaceInfo. It then drops rows whose workspace appears in
 * the active set or fails the eligibility check, reactivating each dropped row, and logs counts
 * and elapsed time.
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
import com.zoho.creator.authz.accountdeletion.helper.AccountDeletionConstants.InactiveAccountReminderStage;
import com.zoho.creator.authz.accountdeletion.internal.processor.ReactivationProcessor;
import com.zoho.creator.authz.accountdeletion.logger.AccountDeletionAuditLogger;
import com.zoho.creator.authz.common.counter.BatchLimitCounter;
import com.zoho.creator.authz.common.counter.Counter;
import com.zoho.creator.authz.workspace.Workspace;
import com.zoho.creator.entitymodel.appcreator.Account_Deletion_Tracking;
import com.zoho.creator.entitymodel.appcreator.Zuid_Spaceid_Mapping;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.logging.Level;
import java.util.stream.Collectors;

/**
 * A single shared instance serves every caller through getInstance, and the constructor is
 * private.
 */
public class ReminderStateWorkspaceProvider extends WorkspaceProvider<ReminderStateWorkspaceInfo> {
    ///////////////////////////////////////////    SINGLETON   ////////////////////////////////////////////////////
    private static final SingletonEncapsulate<WorkspaceProvider<ReminderStateWorkspaceInfo>> SINGLETON_ENCAPSULATE = SingletonEncapsulate.newInstance();

    /**
     * Creates the instance on first call through SINGLETON_ENCAPSULATE, then returns that same
     * object on later calls.
     */
    static WorkspaceProvider<ReminderStateWorkspaceInfo> getInstance() {
        return SINGLETON_ENCAPSULATE.initializeIfNotAndGet(ReminderStateWorkspaceProvider::new);
    }

    private ReminderStateWorkspaceProvider() {
    }

    /**
     * Rows that fail to build are logged and skipped, so one bad row does not abort the run.
     * Checked exceptions come only from the helper calls and the query fetch.
     */
    @Override
    public List<ReminderStateWorkspaceInfo> getWorkspaces(AccountDeletionAuditLogger accountDeletionAuditLogger) throws DataAccessException, ZCLSQLException {
        final long startTimeInMillis = System.currentTimeMillis();
        final List<ReminderStateWorkspaceInfo> reminderStateWorkspaces = new ArrayList<>();
        // Taken once before the query runs, so later rows are checked against this snapshot and
        // not against fresh access data.
        final Set<Long> activeWorkspaces = inactiveAccountDeletionHelper.getActiveWorkspacesFromAccessStat();
        // The same table appears under two aliases: cz1 is joined on the workspace side and cz2 on
        // the ZUID mapping side. Their ZID columns are selected as WORKSPACE_ID and ZOHO_USER_ID.
        final Table spaceIdCreatorZid = Table.getTable("Creator_Zids", "cz1");
        final Table zuidCreatorZid = Table.getTable("Creator_Zids", "cz2");
        final SelectQuery selectQuery = new SelectQueryImpl(spaceIdCreatorZid);
        selectQuery.addSelectColumn(Column.getColumn("cz1", "CREATOR_USER_ID", "WORKSPACE_CREATOR_USER_ID"));
        selectQuery.addSelectColumn(Column.getColumn("cz1", "ZID", "WORKSPACE_ID"));
        selectQuery.addSelectColumn(Column.getColumn("cz2", "ZID", "ZOHO_USER_ID"));
        selectQuery.addSelectColumn(Column.getColumn("Creator_ScreenNames", "SCREEN_NAME"));
        selectQuery.addSelectColumn(Column.getColumn("Spaceids", "STATUS"));
        selectQuery.addSelectColumn(Column.getColumn("Spaceids", "TYPE"));
        selectQuery.addSelectColumn(Column.getColumn("Account_Deletion_Tracking", "CURRENT_STAGE"));
        selectQuery.addSelectColumn(Column.getColumn("Account_Deletion_Tracking", "INACTIVE_FROM"));
        selectQuery.addSelectColumn(Column.getColumn("Account_Deletion_Tracking", "MARKED_FOR_DELETION_TIME"));
        // A stable sort by creator user id gives consistent row numbers, so the offset-based pages
        // below neither skip nor repeat rows between queries.
        selectQuery.addSortColumn(new SortColumn(Column.getColumn("cz1", "CREATOR_USER_ID", "WORKSPACE_CREATOR_USER_ID"), true));
        selectQuery.addJoin(new Join(spaceIdCreatorZid, Table.getTable("Creator_ScreenNames"),
                new String[]{"SCREEN_NAME_ID"}, new String[]{"SCREEN_NAME_ID"}, 2));
        selectQuery.addJoin(new Join(spaceIdCreatorZid, Table.getTable("Spaceids"),
                new String[]{"CREATOR_USER_ID"}, new String[]{"CREATOR_USER_ID"}, 2));
        // The tracking and mapping joins come from the entity classes; the mapping join must
        // precede the cz2 join that uses its ZUID_CREATOR_USER_ID column.
        selectQuery.addJoin(Account_Deletion_Tracking.getSpaceIdCreatorUserIdJoin(2));
        selectQuery.addJoin(Zuid_Spaceid_Mapping.getSpaceIdCreatorUserIdJoin(2));
        selectQuery.addJoin(new Join(Table.getTable("Zuid_Spaceid_Mapping"), zuidCreatorZid,
                new String[]{"ZUID_CREATOR_USER_ID"}, new String[]{"CREATOR_USER_ID"}, 2));

        // Base filter: creator account type, inactive access status and dataspace-reserved status
        // must all match.
        Criteria criteria = ZCCriteria.get(Column.getColumn("Spaceids", "TYPE"),
                Workspace.AccountType.CREATOR.getIntValue(), 0);
        criteria = criteria.and(ZCCriteria.get(Column.getColumn("Spaceids", "ACCESS_STATUS"),
                        Workspace.AccessStatus.INACTIVE.getIntValue(), 0)
                .and(ZCCriteria.get(Column.getColumn("Spaceids", "STATUS"),
                        Workspace.ReservationStatus.DATASPACE_RESERVED.getIntValue(), 0)));

        Criteria allReminderCriteria = null;

        // Stages without a next stage add no clause, so a workspace already in a final stage never
        // matches this query.
        for (InactiveAccountReminderStage reminderStage : InactiveAccountReminderStage.values()) {
            if (reminderStage.getNextReminderStage() != null) {
                // Cutoff is now minus the next stage's threshold; with a 30-day threshold, the
                // cutoff is the time exactly 30 days before this call.
                final long nextReminderThreshold = System.currentTimeMillis() -
                        reminderStage.getNextReminderStage().getThreshold().getThresholdInMillis();
                Criteria reminderCriteria = ZCCriteria.get(Column.getColumn("Account_Deletion_Tracking", "CURRENT_STAGE"),
                        reminderStage.getDeletionStage().getIntValue(), 0)
                        .and(ZCCriteria.get(Column.getColumn("Spaceids", "ACCESS_STATUS_MODIFIED_TIME"),
                                nextReminderThreshold, 6));
                // Builds an OR of per-stage clauses; each clause pairs a stored CURRENT_STAGE with
                // the cutoff for that stage's successor.
                allReminderCriteria = allReminderCriteria == null
                        ? reminderCriteria : allReminderCriteria.or(reminderCriteria);
            }
        }

        criteria = criteria.and(allReminderCriteria);
        selectQuery.setCriteria(criteria);
        // Range offsets start at 1, so the first page is Range(1, 5000).
        int startIndex = 1;
        // fetch all records in batches of 5000
        final BatchLimitCounter counter = Counter.newBatchLimitCounter(0, 5000);
        selectQuery.setRange(new Range(startIndex, counter.getUpperLimit()));

        boolean isSaturated = true;
        final Counter totalInactiveAccountsCount = Counter.newStatsCounter(0);
        final List<ReminderStateWorkspaceInfo> batchOfReminderStateWorkspaces = new ArrayList<>();

        // Worked example with 12,000 matching rows: pages start at 1, 5001 and 10001. The third
        // page holds 2000 rows, stays under the limit and ends the loop. With exactly 10,000 rows,
        // a third query returns nothing and ends it.
        do {
            try (ZCDataSet zcDataSet = fetchFromPublicDB(selectQuery)) {
                while (zcDataSet.next()) {
                    // The stage is resolved outside the try, so a stored value that cannot be
                    // mapped is not caught by the corruption handler below.
                    final AccountDeletionConstants.Stage currentDeletionStage = AccountDeletionConstants.Stage.fromIntValue(
                            (Integer) zcDataSet.getValue("CURRENT_STAGE"));
                    final InactiveAccountReminderStage currentInactiveReminderStage =
                            InactiveAccountReminderStage.fromStage(currentDeletionStage);
                    try {
                        // A null INACTIVE_FROM becomes -1. The next stage is read from the current
                        // reminder stage, not from the stored row.
                        batchOfReminderStateWorkspaces.add(ReminderStateWorkspaceInfo.Builder.newBuilder()
                                .withWorkspaceName((String) zcDataSet.getValue("SCREEN_NAME"))
                                .withWorkspaceId((Long) zcDataSet.getValue("WORKSPACE_ID"))
                                .withIsDataSpaceReserved(Workspace.ReservationStatus.fromIntValue(((Integer) zcDataSet.getValue("STATUS")))
                                        == Workspace.ReservationStatus.DATASPACE_RESERVED)
                                .withAccountType(Workspace.AccountType.fromIntValue((Integer) zcDataSet.getValue("TYPE")))
                                .withSuperAdminZuid((Long) zcDataSet.getValue("ZOHO_USER_ID"))
                                .withInactiveFromTime(zcDataSet.getValue("INACTIVE_FROM") != null ? (Long) zcDataSet.getValue("INACTIVE_FROM") : -1)
                                .withWorkspaceCreatorUserId((Long) zcDataSet.getValue("WORKSPACE_CREATOR_USER_ID"))
                                .withMarkedForDeletionTime((Long) zcDataSet.getValue("MARKED_FOR_DELETION_TIME"))
                                .withCurrentInactiveAccountReminderState(currentInactiveReminderStage)
                                .nextInactiveAccountReminderStage(currentInactiveReminderStage.getNextReminderStage())
                                .build());
                    } catch (IllegalArgumentException e) {
                        // A row that fails validation in the builder is logged with its workspace
                        // id, and paging continues.
                        accountDeletionAuditLogger.logFailure(Level.SEVERE, "[CORRUPTION] ReminderStateWorkspaceInfo construction "
                                + zcDataSet.getValue("WORKSPACE_ID"), e);
                    }
                    // Counted even when the build failed, so the page counter matches the rows
                    // read and the next offset stays aligned.
                    counter.increment();
                    totalInactiveAccountsCount.increment();
                }
            }

            // Only a full page suggests more rows remain; a short page ends the loop.
            if (counter.isUpperLimitReached()) {
                startIndex += counter.getUpperLimit();
                selectQuery.setRange(new Range(startIndex, counter.getUpperLimit()));
            } else {
                isSaturated = false;
            }
            // Reset so the next page is counted from zero.
            counter.reset();
        } while (isSaturated);

        // Runs after every batch is read, so reactivated rows cannot shift the row offsets of
        // later ranges. The filter has side effects: a workspace found active, or not eligible
        // for deletion, is reactivated and dropped.
        reminderStateWorkspaces.addAll(
                batchOfReminderStateWorkspaces.stream().filter(reminderStateWorkspaceInfo -> {
                    try {
                        final long workspaceId = reminderStateWorkspaceInfo.getWorkspaceId();
                        // Kept only when the workspace is absent from the active snapshot and
                        // still passes the helper's eligibility check.
                        if (!activeWorkspaces.contains(workspaceId)
                                && inactiveAccountDeletionHelper.isWorkspaceEligibleForDeletion(reminderStateWorkspaceInfo)) {
                            return true;
                        }
                        // Every other row is reactivated before being dropped.
                        ReactivationProcessor.newInstance(reminderStateWorkspaceInfo, accountDeletionAuditLogger).process();
                        return false;
                    } catch (Exception exception) {
                        // A failure in the check or in reactivation drops the row but does not
                        // stop the remaining rows.
                        accountDeletionAuditLogger.logFailure("Reminder eligibility check failed for workspaceId "
                                + reminderStateWorkspaceInfo.getWorkspaceId(), exception);
                        return false;
                    }
                }).collect(Collectors.toUnmodifiableList()));

        // The first count includes rows that failed to build; the second counts only the rows
        // returned.
        accountDeletionAuditLogger.log("ReminderStateWorkspaceProvider#getWorkspaces :: \ntotal number of accounts previously eligible for deletion :: {0}" +
                        "\ntotal number of accounts eligible for deletion :: {1}" +
                        "\ntotal execution time taken (ms) :: {2}",
                new Object[]{totalInactiveAccountsCount, reminderStateWorkspaces.size(), System.currentTimeMillis() - startTimeInMillis});

        // The returned list is the ArrayList, not the unmodifiable list collected above, so
        // callers can change it.
        return reminderStateWorkspaces;
    }
}
