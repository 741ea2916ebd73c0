/*
 * Finds which of up to 1000 requested workspace ids can be queued for ad hoc meta deletion, using
 * one public-database query and then turning each row into a DeletionStateWorkspaceInfo. The query
 * reads the workspace's own Creator_Zids row (alias cz1), its screen name, Spaceids status values
 * and migration flag. It also reads the user row reached through Zuid_Spaceid_Mapping (alias cz2),
 * and it filters on CREATOR type and the deletion tracking stage. Every built entry is stamped
 * ACCOUNT_ELIGIBLE_FOR_META_DELETION, rows that fail construction are logged and dropped, and a
 * summary count is logged before the list is returned.
 */
package com.zoho.creator.authz.accountdeletion.workspaces;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataAccessException;
import com.google.common.base.Preconditions;
import com.zoho.commons.db.rdbms.ZCDataSet;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.commons.exception.sql.ZCLSQLException;
import com.zoho.creator.authz.accountdeletion.helper.AccountDeletionConstants;
import com.zoho.creator.authz.accountdeletion.logger.AccountDeletionAuditLogger;
import com.zoho.creator.authz.workspace.Workspace;
import com.zoho.creator.entitymodel.appcreator.Account_Properties;
import com.zoho.creator.entitymodel.appcreator.Zuid_Spaceid_Mapping;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;

public class AdHocMetaDeletionWorkspaceProvider extends WorkspaceProvider<DeletionStateWorkspaceInfo> {

    /**
     * Requested ids, matched against cz1.ZID in the query filter and counted in the summary log;
     * the caller's list itself is kept.
     */
    private final List<Long> workspaceIds;

    /**
     * Package-private, so only this package can create the provider. A null or empty list, or one
     * with more than 1000 ids, is rejected with IllegalArgumentException; exactly 1000 passes. A
     * null list fails the first check before size() is reached.
     */
    AdHocMetaDeletionWorkspaceProvider(final List<Long> workspaceIds) {
        Preconditions.checkArgument(workspaceIds != null && !workspaceIds.isEmpty());
        Preconditions.checkArgument(workspaceIds.size() <= 1000);
        this.workspaceIds = workspaceIds;
    }

    /**
     * Runs the query once and builds one entry per result row. The returned list is never null and
     * is empty when nothing matches or every row fails construction.
     */
    @Override
    public List<DeletionStateWorkspaceInfo> getWorkspaces(final AccountDeletionAuditLogger accountDeletionAuditLogger) throws DataAccessException, ZCLSQLException {
        final List<DeletionStateWorkspaceInfo> deletionStateWorkspaces = new ArrayList<>();

        // Creator_Zids is read under two aliases because each alias needs the same columns: cz1 is
        // the workspace's row, and cz2 is the user row linked through Zuid_Spaceid_Mapping.
        final Table spaceIdCreatorZids = Table.getTable("Creator_Zids", "cz1");
        final Table zuidCreatorZids = Table.getTable("Creator_Zids", "cz2");

        final SelectQuery selectQuery = new SelectQueryImpl(spaceIdCreatorZids);

        // The columns of the two aliases get distinct names because the dataset is read by name
        // below; without them the two CREATOR_USER_ID, ZID and SCREEN_NAME_ID values would clash.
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
        selectQuery.addSelectColumn(Column.getColumn("Account_Properties", "IS_MIGRATED_ACCOUNT"));

        // Rows, and so the returned list, follow the order of the workspace creator user id.
        selectQuery.addSortColumn(new SortColumn(Column.getColumn("cz1", "CREATOR_USER_ID", "WORKSPACE_CREATOR_USER_ID"), true));

        selectQuery.addJoin(new Join(spaceIdCreatorZids, Table.getTable("Creator_ScreenNames"),
                                     new String[]{"SCREEN_NAME_ID"},
                                     new String[]{"SCREEN_NAME_ID"},
                                     2));
        selectQuery.addJoin(new Join(spaceIdCreatorZids, Table.getTable("Spaceids"),
                                     new String[]{"CREATOR_USER_ID"},
                                     new String[]{"CREATOR_USER_ID"},
                                     2));

        // These two joins come from helper methods on the entity classes. The next join links the
        // mapping's ZUID_CREATOR_USER_ID to cz2's CREATOR_USER_ID, which is the only route to the
        // cz2 columns.
        selectQuery.addJoin(Account_Properties.getSpaceIdCreatorUserIdJoin(2));
        selectQuery.addJoin(Zuid_Spaceid_Mapping.getSpaceIdCreatorUserIdJoin(2));
        selectQuery.addJoin(new Join(Table.getTable("Zuid_Spaceid_Mapping"), zuidCreatorZids,
                                     new String[]{"ZUID_CREATOR_USER_ID"},
                                     new String[]{"CREATOR_USER_ID"},
                                     2));
        // Account_Deletion_Tracking is joined with type argument 1, while every other join here
        // passes 2.
        selectQuery.addJoin(new Join(Table.getTable("Spaceids"), Table.getTable("Account_Deletion_Tracking"),
                                     new String[]{"CREATOR_USER_ID"},
                                     new String[]{"SPACE_ID_CREATOR_USER_ID"},
                                     1));

        // The stage filter tests CURRENT_STAGE against null and, joined by or, against
        // ACCOUNT_MARKED_FOR_DATA_DELETION.
        final Criteria accountDeletionTrackingCriteria = ZCCriteria.get(Column.getColumn("Account_Deletion_Tracking", "CURRENT_STAGE"), null, 0)
                                                                   .or(ZCCriteria.get(Column.getColumn("Account_Deletion_Tracking", "CURRENT_STAGE"),
                                                                                      AccountDeletionConstants.Stage.ACCOUNT_MARKED_FOR_DATA_DELETION.getIntValue(),
                                                                                      7));

        // Three conditions are joined by and: Spaceids TYPE against CREATOR, cz1.ZID against the
        // requested ids as an array, and the stage filter. A requested id that fails any of them
        // yields no row.
        selectQuery.setCriteria(ZCCriteria.get(Column.getColumn("Spaceids", "TYPE"), Workspace.AccountType.CREATOR.getIntValue(), 0)
                                          .and(ZCCriteria.get(Column.getColumn("cz1", "ZID", "WORKSPACE_ID"), workspaceIds.toArray(), 8))
                                          .and(accountDeletionTrackingCriteria));

        try (final ZCDataSet zcDataSet = fetchFromPublicDB(selectQuery)) {
            while (zcDataSet.next()) {
                try {
                    // The super admin id is taken from cz2's ZID. The stage is fixed to
                    // ACCOUNT_ELIGIBLE_FOR_META_DELETION for every row, because the tracking stage
                    // that matched is not selected.
                    deletionStateWorkspaces.add(DeletionStateWorkspaceInfo.Builder.newBuilder()
                                                                                  .withWorkspaceName((String) zcDataSet.getValue("SCREEN_NAME"))
                                                                                  .withWorkspaceId((Long) zcDataSet.getValue("WORKSPACE_ID"))
                                                                                  .withAccountType(Workspace.AccountType.fromIntValue((Integer) zcDataSet.getValue("TYPE")))
                                                                                  .withSuperAdminZuid((Long) zcDataSet.getValue("ZOHO_USER_ID"))
                                                                                  .withWorkspaceCreatorUserId((Long) zcDataSet.getValue("WORKSPACE_CREATOR_USER_ID"))
                                                                                  .withZohoUserCreatorUserId((Long) zcDataSet.getValue("ZOHO_USER_CREATOR_USER_ID"))
                                                                                  .withWorkspaceScreenNameId((Long) zcDataSet.getValue("WORKSPACE_SCREEN_NAME_ID"))
                                                                                  .withZohoUserScreenNameId((Long) zcDataSet.getValue("ZOHO_USER_SCREEN_NAME_ID"))
                                                                                  .withAccessStatus(Workspace.AccessStatus.fromIntValue((Integer) zcDataSet.getValue("ACCESS_STATUS")))
                                                                                  .withIsDataSpaceReserved(Workspace.ReservationStatus.fromIntValue((Integer) zcDataSet.getValue("STATUS")).isDataspaceReserved())
                                                                                  .withIsOrgMigrated((boolean) zcDataSet.getValue("IS_MIGRATED_ACCOUNT"))
                                                                                  .withCurrentStage(AccountDeletionConstants.Stage.ACCOUNT_ELIGIBLE_FOR_META_DELETION)
                                                                                  .adHocDelete()
                                                                                  .build()
                    );
                } catch (final IllegalArgumentException e) {
                    // Only IllegalArgumentException is caught: the row's workspace id is logged at
                    // SEVERE, that row is skipped and the loop continues. Any other exception
                    // leaves the method, and the dataset is still closed.
                    accountDeletionAuditLogger.logFailure(Level.SEVERE, "[CORRUPTION] (Static)DeletionStateWorkspaceInfo construction" + ((Long) zcDataSet.getValue("WORKSPACE_ID")).longValue(), e);
                }
            }
        }

        // Example: 10 ids are requested, 7 rows match and 1 row fails construction, so the counts
        // logged are 10 and 6.
        accountDeletionAuditLogger.log(
                "From the given number of workspaces : {0}, the number of workspaces eligible for adhoc meta deletion are : {1}",
                new Object[]{workspaceIds.size(), deletionStateWorkspaces.size()}
        );

        return deletionStateWorkspaces;
    }
}
