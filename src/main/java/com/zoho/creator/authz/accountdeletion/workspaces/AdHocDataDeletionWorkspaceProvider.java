/*
 * Finds, among a caller-given list of workspace ids, the workspaces of the current account that
 * are waiting for data deletion, and turns each one into an ad hoc deletion record. The
 * constructor checks the id list once. getWorkspaces then builds one query that joins the zid
 * table with screen names, space ids, account properties and deletion tracking, filters it, reads
 * it from the public database and converts row by row. Rows that throw IllegalArgumentException
 * during conversion are logged as corruption and skipped. A summary of requested versus accepted
 * counts is logged before the list is returned.
 */
package com.zoho.creator.authz.accountdeletion.workspaces;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataAccessException;
import com.google.common.base.Preconditions;
import com.zoho.commons.db.rdbms.ZCDataSet;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.commons.exception.sql.ZCLSQLException;
import com.zoho.creator.authz.accountdeletion.helper.AccountDeletionConstants;
import com.zoho.creator.authz.accountdeletion.logger.AccountDeletionAuditLogger;
import com.zoho.creator.authz.workspace.Workspace;
import com.zoho.creator.metaobject.PublicUserMetaManagerBeanImpl;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.logging.Level;

public class AdHocDataDeletionWorkspaceProvider extends WorkspaceProvider<DeletionStateWorkspaceInfo> {

    /**
     * The ids feed the IN-style filter on the workspace zid and the requested count in the summary
     * log. The constructor limits the list to between 1 and 1000 entries.
     */
    private final List<Long> workspaceIds;

    /**
     * Bad input fails at construction with IllegalArgumentException, before any query runs. For
     * example, an empty list or a list of 1001 ids throws, while 1000 ids pass. The size check can
     * run safely because a null list has already thrown on the line before.
     */
    public AdHocDataDeletionWorkspaceProvider(final List<Long> workspaceIds) {
        Preconditions.checkArgument(Objects.nonNull(workspaceIds) && !workspaceIds.isEmpty(), "workspaceIds cannot be null or empty");
        Preconditions.checkArgument(workspaceIds.size() <= 1000, "workspaceIds size cannot exceed 1000");
        this.workspaceIds = workspaceIds;
    }

    /**
     * Makes a single query and a single pass over its rows, so the result holds only workspaces
     * that meet every filter condition. The current stage in each record is set when the row is
     * converted, not read from the row.
     */
    @Override
    public List<DeletionStateWorkspaceInfo> getWorkspaces(final AccountDeletionAuditLogger accountDeletionAuditLogger) throws DataAccessException, ZCLSQLException {
        final List<DeletionStateWorkspaceInfo> deletionStateWorkspaces = new ArrayList<>();

        // The table is aliased as cz1, so every select column and criterion that refers to it must
        // use the same alias.
        final Table spaceIdsZids = new Table("Creator_Zids", "cz1");

        final SelectQuery selectQuery = new SelectQueryImpl(spaceIdsZids);
        selectQuery.addSelectColumn(Column.getColumn("cz1", "CREATOR_USER_ID", "WORKSPACE_CREATOR_USER_ID"));
        selectQuery.addSelectColumn(Column.getColumn("cz1", "ZID", "WORKSPACE_ID"));
        selectQuery.addSelectColumn(Column.getColumn("cz1", "SCREEN_NAME_ID", "WORKSPACE_SCREEN_NAME_ID"));
        selectQuery.addSelectColumn(Column.getColumn("Creator_ScreenNames", "SCREEN_NAME", "WORKSPACE_SCREEN_NAME"));
        selectQuery.addSelectColumn(Column.getColumn("Spaceids", "TYPE"));
        selectQuery.addSelectColumn(Column.getColumn("Spaceids", "STATUS"));
        selectQuery.addSelectColumn(Column.getColumn("Spaceids", "ACCESS_STATUS"));
        selectQuery.addSelectColumn(Column.getColumn("Spaceids", "ACCESS_STATUS_MODIFIED_TIME"));
        selectQuery.addSelectColumn(Column.getColumn("Account_Deletion_Tracking", "CURRENT_STAGE"));
        selectQuery.addSelectColumn(Column.getColumn("Account_Deletion_Tracking", "SUPER_ADMIN_ZUID"));
        selectQuery.addSelectColumn(Column.getColumn("Account_Deletion_Tracking", "MARKED_FOR_DELETION_TIME"));
        selectQuery.addSelectColumn(Column.getColumn("Account_Deletion_Tracking", "INACTIVE_FROM"));
        selectQuery.addSelectColumn(Column.getColumn("Account_Properties", "IS_MIGRATED_ACCOUNT"));

        // All four joins use the same join type constant. Screen names give the workspace screen
        // name read later as WORKSPACE_SCREEN_NAME.
        selectQuery.addJoin(new Join(spaceIdsZids, Table.getTable("Creator_ScreenNames"),
                                     new String[]{"SCREEN_NAME_ID"},
                                     new String[]{"SCREEN_NAME_ID"},
                                     2));
        // Spaceids is matched on the creator user id and supplies TYPE, STATUS and ACCESS_STATUS,
        // which are used both in the filters and in row conversion.
        selectQuery.addJoin(new Join(spaceIdsZids, Table.getTable("Spaceids"),
                                     new String[]{"CREATOR_USER_ID"},
                                     new String[]{"CREATOR_USER_ID"},
                                     2));
        // Account_Properties and Account_Deletion_Tracking both link through the Spaceids creator
        // user id to their SPACE_ID_CREATOR_USER_ID column. Properties supplies the migration
        // flag, and tracking supplies the stage, times and super admin id.
        selectQuery.addJoin(new Join(Table.getTable("Spaceids"), Table.getTable("Account_Properties"),
                                     new String[]{"CREATOR_USER_ID"},
                                     new String[]{"SPACE_ID_CREATOR_USER_ID"},
                                     2));
        selectQuery.addJoin(new Join(Table.getTable("Spaceids"), Table.getTable("Account_Deletion_Tracking"),
                                     new String[]{"CREATOR_USER_ID"},
                                     new String[]{"SPACE_ID_CREATOR_USER_ID"},
                                     2));

        // Filtering on the current account id means that ids belonging to another account produce
        // no rows.
        final long zcAccountId = PublicUserMetaManagerBeanImpl.getInstance().getZCAccountID();
        // A workspace must belong to this account, be in the given id list, be of CREATOR type and
        // have access status MARKED_FOR_DELETION.
        final Criteria workspaceCriteria = ZCCriteria.get(Column.getColumn("cz1", "ZC_ACCOUNT_ID"), zcAccountId, 0)
                                                     .and(ZCCriteria.get(Column.getColumn("cz1", "ZID", "WORKSPACE_ID"), workspaceIds.toArray(), 8))
                                                     .and(ZCCriteria.get(Column.getColumn("Spaceids", "TYPE"), Workspace.AccountType.CREATOR.getIntValue(), 0))
                                                     .and(ZCCriteria.get(Column.getColumn("Spaceids", "ACCESS_STATUS"), Workspace.AccessStatus.MARKED_FOR_DELETION.getIntValue(), 0));
        // Only the two data-deletion stages pass, so workspaces at any other tracking stage are
        // left out.
        final Criteria accountDeletionTrackingCriteria = ZCCriteria.get(Column.getColumn("Account_Deletion_Tracking", "CURRENT_STAGE"),
                                                                        new int[]{AccountDeletionConstants.Stage.ACCOUNT_MARKED_FOR_DATA_DELETION.getIntValue(),
                                                                                AccountDeletionConstants.Stage.ACCOUNT_ELIGIBLE_FOR_DATA_DELETION.getIntValue()},
                                                                        8);

        // The two criteria are combined with AND. A requested id that fails any condition is
        // dropped without any message and shows only as a lower count in the summary.
        selectQuery.setCriteria(workspaceCriteria.and(accountDeletionTrackingCriteria));

        // Try-with-resources closes the dataset on every exit path. This includes an exception
        // other than IllegalArgumentException, which is not caught below and leaves the method.
        try (final ZCDataSet zcDataSet = fetchFromPublicDB(selectQuery)) {
            while (zcDataSet.next()) {
                try {
                    // Every row is given ACCOUNT_ELIGIBLE_FOR_DATA_DELETION, even when the stored
                    // stage is ACCOUNT_MARKED_FOR_DATA_DELETION. The marked-for-deletion time
                    // comes from MARKED_FOR_DELETION_TIME, and a null INACTIVE_FROM becomes -1.
                    // IS_MIGRATED_ACCOUNT is unboxed to boolean, so a null there throws
                    // NullPointerException.
                    deletionStateWorkspaces.add(DeletionStateWorkspaceInfo.Builder.newBuilder()
                                                                                  .withWorkspaceName((String) zcDataSet.getValue("WORKSPACE_SCREEN_NAME"))
                                                                                  .withWorkspaceId((Long) zcDataSet.getValue("WORKSPACE_ID"))
                                                                                  .withSuperAdminZuid((Long) zcDataSet.getValue("SUPER_ADMIN_ZUID"))
                                                                                  .withWorkspaceCreatorUserId((Long) zcDataSet.getValue("WORKSPACE_CREATOR_USER_ID"))
                                                                                  .withWorkspaceScreenNameId((Long) zcDataSet.getValue("WORKSPACE_SCREEN_NAME_ID"))
                                                                                  .withMarkedForDeletionTime((Long) zcDataSet.getValue("MARKED_FOR_DELETION_TIME"))
                                                                                  .withInactiveFromTime((zcDataSet.getValue("INACTIVE_FROM") != null) ? (Long) zcDataSet.getValue("INACTIVE_FROM") : -1L)
                                                                                  .withAccountType(Workspace.AccountType.fromIntValue((Integer) zcDataSet.getValue("TYPE")))
                                                                                  .withAccessStatus(Workspace.AccessStatus.fromIntValue((Integer) zcDataSet.getValue("ACCESS_STATUS")))
                                                                                  .withIsDataSpaceReserved(Workspace.ReservationStatus.fromIntValue((Integer) zcDataSet.getValue("STATUS")).isDataspaceReserved())
                                                                                  .withIsOrgMigrated((boolean) zcDataSet.getValue("IS_MIGRATED_ACCOUNT"))
                                                                                  .withCurrentStage(AccountDeletionConstants.Stage.ACCOUNT_ELIGIBLE_FOR_DATA_DELETION)
                                                                                  .adHocDelete()
                                                                                  .build());
                } catch (final IllegalArgumentException e) {
                    // Only IllegalArgumentException from building the record is handled here. The
                    // row is logged at SEVERE with its workspace id, and the loop goes on to the
                    // next row.
                    accountDeletionAuditLogger.logFailure(Level.SEVERE, "[CORRUPTION] DeletionStateWorkspaceInfo construction " + ((Long) zcDataSet.getValue("WORKSPACE_ID")).longValue(), e);
                }
            }
        }

        // The log compares the number of ids passed in with the number of records built. For
        // example, 10 requested ids with 7 converted rows logs 10 and 7.
        accountDeletionAuditLogger.log(
                "From the given number of workspaces : {0}, the number of workspaces eligible for adhoc data deletion are : {1}",
                new Object[]{workspaceIds.size(), deletionStateWorkspaces.size()}
        );

        // The list returned is never null. It is empty when no row matched or every row failed
        // conversion.
        return deletionStateWorkspaces;
    }
}
