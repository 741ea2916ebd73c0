package com.zoho.creator.authz.accountdeletion.internal.db.operations;

import com.adventnet.appcreator.util.SpaceUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.DeleteQuery;
import com.adventnet.ds.query.DeleteQueryImpl;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.ds.query.UpdateQuery;
import com.adventnet.ds.query.UpdateQueryImpl;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.persistence.WritableDataObject;
import com.google.common.base.Preconditions;
import com.zoho.commons.SingletonEncapsulate;
import com.zoho.commons.bean.MangoBean;
import com.zoho.commons.db.rdbms.UpdateStatement;
import com.zoho.commons.db.rdbms.ZCDataSet;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.commons.db.rdbms.enums.BasicDataType;
import com.zoho.commons.db.rdbms.enums.TransactionType;
import com.zoho.commons.db.rdbms.options.WriteQueryOptions;
import com.zoho.commons.exception.sql.ZCLSQLException;
import com.zoho.commons.function.LuckyLambdas;
import com.zoho.creator.authz.accountdeletion.context.WorkspaceDeletionContext;
import com.zoho.creator.authz.accountdeletion.db.operations.PublicDBOperations;
import com.zoho.creator.authz.accountdeletion.exception.AccountDeletionException;
import com.zoho.creator.authz.accountdeletion.helper.AccountDeletionConstants;
import com.zoho.creator.authz.accountdeletion.workspaces.ReactivationStateWorkspaceInfo;
import com.zoho.creator.authz.accountdeletion.workspaces.WorkspaceInfo;
import com.zoho.creator.authz.workspace.Workspace;
import com.zoho.creator.cda.CreatorDataAccess;
import com.zoho.creator.metaobject.PublicUserMetaManagerBeanImpl;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;

import org.apache.commons.lang3.tuple.Pair;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Implementation of {@link PublicDBOperations} interface.
 */
public class PublicDBOperationsImpl implements PublicDBOperations {

    private static final SingletonEncapsulate<PublicDBOperations> PUBLIC_DB_OPERATIONS_SINGLETON_ENCAPSULATE = SingletonEncapsulate.newInstance();

    /**
     * Gets the singleton instance of {@link PublicDBOperationsImpl}
     *
     * @return the singleton instance of {@link PublicDBOperationsImpl}
     */
    public static PublicDBOperations getInstance() {
        // The instance is created lazily on the first call and the same one is returned
        // afterwards; the private constructor leaves this as the only way to obtain it.
        return PUBLIC_DB_OPERATIONS_SINGLETON_ENCAPSULATE.initializeIfNotAndGet(PublicDBOperationsImpl::new);
    }

    // prevent external initialization
    private PublicDBOperationsImpl() {
    }

    //---------------------------------- Account Deletion Request UseCase --------------------------------------------//

    @Override
    public void markAccountAsActive(long workspaceCreatorUserId) throws DataAccessException {

        // The access status is set before the tracking row is removed. These are two separate
        // writes, so a failure in the second leaves the workspace ACTIVE with its tracking row
        // still present.
        updateAccessStatus(workspaceCreatorUserId, Workspace.AccessStatus.ACTIVE);
        deleteCurrentStage(workspaceCreatorUserId);
    }

    @Override
    public void markAccountAsInactiveAndInitialEmailDelivered(WorkspaceInfo workspaceInfo) throws DataAccessException {

        // The inactive-from time is passed through here. insertCurrentStage stores it only when it
        // is positive.
        updateAccessStatus(workspaceInfo.getWorkspaceCreatorUserId(), Workspace.AccessStatus.INACTIVE);
        insertCurrentStage(workspaceInfo.getWorkspaceCreatorUserId(), AccountDeletionConstants.Stage.INITIAL_EMAIL_DELIVERED, workspaceInfo.getSuperAdminZuid(), workspaceInfo.getInactiveFromTime());
    }

    /**
     * Marks the account for deletion.
     *
     * @param workspaceCreatorUserId the workspace creator user ID.
     * @param superAdminZuid         the super admin ZUID.
     * @param stage                  the account deletion stage.
     * @throws AccountDeletionException if an error occurred during the operation.
     */
    @Override
    public void markAccountForDeletion(long workspaceCreatorUserId, long superAdminZuid, AccountDeletionConstants.Stage stage) throws AccountDeletionException {

        // Both the status change and the stage write run inside one "Public" biter with
        // TransactionType._REQUIRES. Checked failures from either are rethrown as
        // AccountDeletionException with MARK_ACCOUNT_FOR_DELETION_EXCEPTION.
        MangoBean.newBiter("Public", TransactionType._REQUIRES).sourBite(() -> {
            try {
                updateAccessStatus(workspaceCreatorUserId, Workspace.AccessStatus.MARKED_FOR_DELETION);
                // The tracking table holds at most one row per workspace through this path. An
                // existing row only has its stage moved, so its SUPER_ADMIN_ZUID, INACTIVE_FROM
                // and MARKED_FOR_DELETION_TIME are kept from the first insert.
                if (isAccountDeletionInitiated(workspaceCreatorUserId)) {
                    updateCurrentStage(workspaceCreatorUserId, stage);
                } else {
                    // Passing null means INACTIVE_FROM is left unset on a row created directly at
                    // this stage.
                    insertCurrentStage(workspaceCreatorUserId, stage, superAdminZuid, null);
                }
            } catch (ZCLSQLException | DataAccessException exception) {
                throw new AccountDeletionException(AccountDeletionException.InternalErrorCode.MARK_ACCOUNT_FOR_DELETION_EXCEPTION, exception);
            }
        });
    }

    /**
     * Updates the current stage of the account deletion.
     *
     * @param workspaceCreatorUserId The user ID of the workspace creator.
     * @param stage                  The new stage of the account deletion.
     * @throws DataAccessException If an error occurs while updating the data access.
     */
    @Override
    public void updateCurrentStage(long workspaceCreatorUserId, AccountDeletionConstants.Stage stage) throws DataAccessException {

        UpdateQuery updateQuery = new UpdateQueryImpl("Account_Deletion_Tracking");
        // A null stage fails here with NullPointerException before any query is sent.
        updateQuery.setUpdateColumn("CURRENT_STAGE", Objects.requireNonNull(stage).getIntValue());
        updateQuery.setUpdateColumn("MODIFIED_DATE_TIME", System.currentTimeMillis());
        // Every tracking row for this workspace creator user ID is updated.
        updateQuery.setCriteria(ZCCriteria.get(Column.getColumn("Account_Deletion_Tracking", "SPACE_ID_CREATOR_USER_ID"), workspaceCreatorUserId, 0));

        PublicUserMetaManagerBeanImpl.getPublicDBWritePersistence().update(updateQuery);
    }

    //----------------------------------------------------------------------------------------------------------------//

    @Override
    public void updateDefaultWorkspace(List<Pair<Long, Long>> zuidCreatorUserIdVsDefaultWorkspace) throws ZCLSQLException {

        UpdateQuery updateQuery = new UpdateQueryImpl("Default_Workspace");
        updateQuery.setUpdateColumn("SPACE_ID_CREATOR_USER_ID", QueryConstants.PREPARED_STMT_CONST);
        updateQuery.setCriteria(ZCCriteria.get(Column.getColumn("Default_Workspace", "ZUID_CREATOR_USER_ID"), QueryConstants.PREPARED_STMT_CONST, 0));

        // Updates are sent in batches of at most 100 through one reused prepared statement.
        try (UpdateStatement updateStatement = CreatorDataAccess.getDBAccess().getUpdateStatement(updateQuery, new WriteQueryOptions().setBatchLimit(100))) {
            zuidCreatorUserIdVsDefaultWorkspace.forEach(LuckyLambdas.rethrow(pair -> {
                // Parameter 1 is the SET value and parameter 2 is the criteria value. The right
                // element is the new default workspace and the left is the ZUID creator user ID to
                // match. For the pair (7, 42), the row with ZUID_CREATOR_USER_ID 7 gets
                // SPACE_ID_CREATOR_USER_ID 42.
                updateStatement.setValue(1, BasicDataType.BIGINT, pair.getRight());
                updateStatement.setValue(2, BasicDataType.BIGINT, pair.getLeft());
                updateStatement.addBatch();
            }));
            updateStatement.executeBatch();
        }
        // Cached details are invalidated only after the whole batch has executed, so a failed
        // batch leaves the cache untouched.
        for (Pair<Long, Long> pair : zuidCreatorUserIdVsDefaultWorkspace) {
            PublicUserMetaManagerBeanImpl.getInstance().invalidateZidDetailsForCreatorUserId(pair.getLeft());
        }
    }

    @Override
    public void insertBackupInfoAndDeleteWorkspacePermanently(WorkspaceDeletionContext workspaceDeletionContext) throws Exception {

        // The backup row is written before anything is deleted, so a failure while inserting the
        // backup deletes nothing. The workspace cache is cleared only after all deletes succeed.
        insertBackupInfo(workspaceDeletionContext);
        deleteZid(workspaceDeletionContext.getWorkspaceInfo().getWorkspaceCreatorUserId(), workspaceDeletionContext.getWorkspaceInfo().getWorkspaceScreenNameId());
        deleteZCReports(workspaceDeletionContext.getWorkspaceInfo().getWorkspaceId());
        SpaceUtil.clearCache(workspaceDeletionContext.getWorkspaceInfo().getWorkspaceId());
    }

    @Override
    public void deleteZid(long creatorUserId, long screenNameId) throws DataAccessException {

        // The zid row is removed first, then the screen name row. These are separate deletes, so a
        // failure between them leaves the screen name behind.
        DeleteQuery deleteQuery = new DeleteQueryImpl(Table.getTable("Creator_Zids"));
        deleteQuery.setCriteria(ZCCriteria.get(Column.getColumn("Creator_Zids", "CREATOR_USER_ID"), creatorUserId, 0));
        PublicUserMetaManagerBeanImpl.getPublicDBWritePersistence().delete(deleteQuery);

        deleteQuery = new DeleteQueryImpl(Table.getTable("Creator_ScreenNames"));
        deleteQuery.setCriteria(ZCCriteria.get(Column.getColumn("Creator_ScreenNames", "SCREEN_NAME_ID"), screenNameId, 0));
        PublicUserMetaManagerBeanImpl.getPublicDBWritePersistence().delete(deleteQuery);
    }

    @Override
    public void deleteZuidSpaceIdMapping(long zuidCreatorUserId, long spaceIdCreatorUserId) throws DataAccessException {

        DeleteQuery deleteQuery = new DeleteQueryImpl(new Table("Zuid_Spaceid_Mapping"));
        deleteQuery.setCriteria(
            ZCCriteria.get(new Column("Zuid_Spaceid_Mapping", "ZUID_CREATOR_USER_ID"), zuidCreatorUserId, 0)
                .and(ZCCriteria.get(new Column("Zuid_Spaceid_Mapping", "SPACE_ID_CREATOR_USER_ID"), spaceIdCreatorUserId, 0)));

        // Only the mapping that matches both the ZUID and the workspace creator user ID is
        // removed.
        PublicUserMetaManagerBeanImpl.getPublicDBWritePersistence().delete(deleteQuery);
    }

    @Override
    public void deleteSharedUsers(List<Long> creatorUserIds, List<Long> screenNameIds) throws DataAccessException {

        DeleteQuery deleteQuery = new DeleteQueryImpl(Table.getTable("Creator_Zids"));
        // The two lists are applied independently and need not be paired or of equal length.
        deleteQuery.setCriteria(ZCCriteria.get(Column.getColumn("Creator_Zids", "CREATOR_USER_ID"), creatorUserIds.toArray(), 8));
        PublicUserMetaManagerBeanImpl.getPublicDBWritePersistence().delete(deleteQuery);

        deleteQuery = new DeleteQueryImpl(Table.getTable("Creator_ScreenNames"));
        deleteQuery.setCriteria(ZCCriteria.get(Column.getColumn("Creator_ScreenNames", "SCREEN_NAME_ID"), screenNameIds.toArray(), 8));
        PublicUserMetaManagerBeanImpl.getPublicDBWritePersistence().delete(deleteQuery);
    }

    @Override
    public void removeDefaultWorkspaceMapping(List<Long> creatorUserIds, long workspaceCreatorUserId) throws DataAccessException {

        DeleteQuery deleteQuery = new DeleteQueryImpl("Default_Workspace");
        // Only mappings of the given users that point at this workspace are removed. Their default
        // mappings to other workspaces stay.
        deleteQuery.setCriteria(ZCCriteria.get(Column.getColumn("Default_Workspace", "ZUID_CREATOR_USER_ID"), creatorUserIds.toArray(), 8).and(ZCCriteria.get(Column.getColumn("Default_Workspace", "SPACE_ID_CREATOR_USER_ID"), workspaceCreatorUserId, 0)));
        PublicUserMetaManagerBeanImpl.getPublicDBWritePersistence().delete(deleteQuery);
    }

    @Override
    public void deletePortalDomain(long workspaceCreatorUserId) throws DataAccessException {

        DeleteQuery deleteQuery = new DeleteQueryImpl(Table.getTable("ZCCustomDomain_Urls"));
        deleteQuery.setCriteria(ZCCriteria.get(Column.getColumn("ZCCustomDomain_Urls", "SPACE_ID_CREATOR_USER_ID"), workspaceCreatorUserId, 0));
        PublicUserMetaManagerBeanImpl.getPublicDBWritePersistence().delete(deleteQuery);
        // The cache is invalidated after the delete so later lookups do not return the removed
        // domain.
        PublicUserMetaManagerBeanImpl.getInstance().invalidateZidDetailsForCreatorUserId(workspaceCreatorUserId);
    }

    /**
     * Checks if the account deletion has been initiated for a given workspace creator user ID.
     *
     * @param workspaceCreatorUserId The user ID of the workspace creator.
     * @return true if the account deletion has been initiated, false otherwise.
     * @throws ZCLSQLException If an error occurs while executing the SQL query.
     */
    @Override
    public boolean isAccountDeletionInitiated(long workspaceCreatorUserId) throws ZCLSQLException {

        SelectQuery selectQuery = new SelectQueryImpl(Table.getTable("Account_Deletion_Tracking"));
        selectQuery.addSelectColumn(Column.getColumn("Account_Deletion_Tracking", "SPACE_ID_CREATOR_USER_ID"));
        selectQuery.setCriteria(ZCCriteria.get(Column.getColumn("Account_Deletion_Tracking", "SPACE_ID_CREATOR_USER_ID"), workspaceCreatorUserId, 0));

        try (ZCDataSet zcDataSet = CreatorDataAccess.getDBAccess().getDataSet(selectQuery)) {
            // True when at least one tracking row exists. Only the first row is examined.
            return zcDataSet.next();
        }
    }

    /**
     * Checks if an account is present in the database given a workspace ID.
     *
     * @param workspaceId The ID of the workspace to check.
     * @return true if the account is present, false otherwise.
     * @throws ZCLSQLException If an error occurs while executing the SQL query.
     */
    @Override
    public boolean isAccountPresent(long workspaceId) throws ZCLSQLException {

        SelectQuery selectQuery = new SelectQueryImpl(Table.getTable("Creator_Zids"));
        selectQuery.addSelectColumn(Column.getColumn("Creator_Zids", "ZID"));
        selectQuery.addJoin(new Join("Creator_Zids", "Spaceids", new String[]{"CREATOR_USER_ID"}, new String[]{"CREATOR_USER_ID"}, 2));
        // The workspace ID is matched against Creator_Zids.ZID, and only accounts of type CREATOR
        // count as present.
        selectQuery.setCriteria(ZCCriteria.get(Column.getColumn("Creator_Zids", "ZID"), workspaceId, 0).and(ZCCriteria.get(Column.getColumn("Spaceids", "TYPE"), Workspace.AccountType.CREATOR.getIntValue(), 0)));

        try (ZCDataSet zcDataSet = CreatorDataAccess.getDBAccess().getDataSet(selectQuery)) {
            return zcDataSet.next();
        }
    }

    /**
     * Inserts a new row in the Account Deletion Tracking table.
     *
     * @param workspaceCreatorUserId The user ID of the workspace creator.
     * @param stage                  The stage of the account deletion process.
     * @param superAdminZuid        The ZUID of the super admin.
     * @param inactiveFromTime      The time from which the account was marked inactive.
     * @throws DataAccessException If an error occurs while inserting the data.
     */
    private void insertCurrentStage(long workspaceCreatorUserId, AccountDeletionConstants.Stage stage, long superAdminZuid, Long inactiveFromTime) throws DataAccessException {

        DataObject dataObject = new WritableDataObject();
        Row row = new Row("Account_Deletion_Tracking");
        row.set("SPACE_ID_CREATOR_USER_ID", workspaceCreatorUserId);
        row.set("CURRENT_STAGE", stage.getIntValue());
        row.set("MODIFIED_DATE_TIME", System.currentTimeMillis());
        row.set("SUPER_ADMIN_ZUID", superAdminZuid);
        // Null, zero and negative values all leave INACTIVE_FROM unset, so -1 used as "absent" is
        // never stored.
        if (inactiveFromTime != null && inactiveFromTime > 0) {
            row.set("INACTIVE_FROM", inactiveFromTime);
        }
        // This is taken from a second clock read, so it can differ by a few milliseconds from
        // MODIFIED_DATE_TIME. It is also set when the row is created at the initial-email stage.
        row.set("MARKED_FOR_DELETION_TIME", System.currentTimeMillis());
        dataObject.addRow(row);

        PublicUserMetaManagerBeanImpl.getPublicDBWritePersistence().add(dataObject);
    }

    /**
     * Inserts backup information into the table.
     *
     * @param workspaceDeletionContext The context of the workspace deletion process.
     * @throws DataAccessException If an error occurs while inserting the data.
     */
    private void insertBackupInfo(WorkspaceDeletionContext workspaceDeletionContext) throws DataAccessException {

        DataObject dataObject = new WritableDataObject();
        Row row = new Row("Account_Deletion_Details");
        row.set("SPACE_ID", workspaceDeletionContext.getWorkspaceInfo().getWorkspaceId());
        row.set("ZUID", workspaceDeletionContext.getWorkspaceInfo().getSuperAdminZuid());
        row.set("USER_DETAILS", workspaceDeletionContext.getBackupInfo());
        // CREATION_DATE is stored as a Timestamp, while the other time columns in these tables are
        // epoch milliseconds.
        row.set("CREATION_DATE", new Timestamp(System.currentTimeMillis()));
        row.set("ACCOUNT_TYPE", workspaceDeletionContext.getWorkspaceInfo().getAccountType().getIntValue());
        // INACTIVE_FROM is copied only when positive. A value of -1, used by
        // getReactivationWorkspaceInfo when the column is null, is not stored.
        if (workspaceDeletionContext.getWorkspaceInfo().getInactiveFromTime() > 0) {
            row.set("INACTIVE_FROM", workspaceDeletionContext.getWorkspaceInfo().getInactiveFromTime());
        }
        dataObject.addRow(row);

        PublicUserMetaManagerBeanImpl.getPublicDBWritePersistence().add(dataObject);
    }

    /**
     * Updates the access status of a workspace.
     *
     * @param workspaceCreatorUserId The user ID of the workspace creator.
     * @param accessStatus           The new access status to be set.
     * @throws DataAccessException If an error occurs during the update.
     */
    private void updateAccessStatus(long workspaceCreatorUserId, Workspace.AccessStatus accessStatus) throws DataAccessException {

        UpdateQuery updateQuery = new UpdateQueryImpl("Spaceids");
        updateQuery.setUpdateColumn("ACCESS_STATUS", accessStatus.getIntValue());
        updateQuery.setUpdateColumn("ACCESS_STATUS_MODIFIED_TIME", System.currentTimeMillis());
        updateQuery.setCriteria(ZCCriteria.get(Column.getColumn("Spaceids", "CREATOR_USER_ID"), workspaceCreatorUserId, 0));

        PublicUserMetaManagerBeanImpl.getPublicDBWritePersistence().update(updateQuery);
        // Cached zid details are invalidated after every status change so readers see the new
        // status.
        PublicUserMetaManagerBeanImpl.getInstance().invalidateZidDetailsForCreatorUserId(workspaceCreatorUserId);
    }

    /**
     * Deletes the current stage of the account deletion process.
     *
     * @param workspaceCreatorUserId The ID of the workspace creator user.
     * @throws DataAccessException If an error occurs while deleting the data.
     */
    private void deleteCurrentStage(long workspaceCreatorUserId) throws DataAccessException {

        DeleteQuery deleteQuery = new DeleteQueryImpl("Account_Deletion_Tracking");
        deleteQuery.setCriteria(ZCCriteria.get(Column.getColumn("Account_Deletion_Tracking", "SPACE_ID_CREATOR_USER_ID"), workspaceCreatorUserId, 0));

        PublicUserMetaManagerBeanImpl.getPublicDBWritePersistence().delete(deleteQuery);
    }

    /**
     * Deletes the report data source configurations associated with a given workspace ID.
     *
     * @param workspaceId The ID of the workspace whose report data source configurations need to be deleted.
     * @throws DataAccessException If an error occurs during data access.
     * @throws ZCLSQLException     If an error occurs during SQL operations.
     */
    private void deleteZCReports(long workspaceId) throws DataAccessException, ZCLSQLException {

        // The list stays null when no row matches. The delete below is then skipped rather than
        // issued with an empty ID list.
        List<Long> zcDBConfigIds = null;

        SelectQuery selectQuery = new SelectQueryImpl(Table.getTable("ZCReports_DS_DBConfig"));
        selectQuery.addSelectColumn(Column.getColumn("ZCReports_DS_DBConfig", "ZC_DBCONFIG_ID"));
        selectQuery.setCriteria(ZCCriteria.get(Column.getColumn("ZCReports_DS_DBConfig", "ZUID"), workspaceId, 0));

        try (ZCDataSet zcDataSet = CreatorDataAccess.getDBAccess().getDataSet(selectQuery)) {
            while (zcDataSet.next()) {
                if (Objects.isNull(zcDBConfigIds)) {
                    zcDBConfigIds = new ArrayList<>();
                }
                // The column value is expected to be a Long. Any other type fails with
                // ClassCastException.
                zcDBConfigIds.add(((Long) zcDataSet.getValue("ZC_DBCONFIG_ID")).longValue());
            }
        }

        if (Objects.nonNull(zcDBConfigIds) && !zcDBConfigIds.isEmpty()) {
            DeleteQuery deleteQuery = new DeleteQueryImpl(Table.getTable("ZCReports_DS_DBConfig"));
            deleteQuery.setCriteria(ZCCriteria.get(Column.getColumn("ZCReports_DS_DBConfig", "ZC_DBCONFIG_ID"), zcDBConfigIds.toArray(), 8));

            PublicUserMetaManagerBeanImpl.getPublicDBWritePersistence().delete(deleteQuery);
        }
    }

    /**
     * Builds JSON object that contains the workspace information, that is going to be deleted.
     *
     * @param workspaceCreatorUserId The ID of the workspace creator user.
     * @param superAdminZuid The ZUID of the super admin.
     * @return A JSONObject.
     * @throws DataAccessException If an error occurs while retrieving the data.
     */
    @Override
    public JSONObject buildBackupInfo(long workspaceCreatorUserId, long superAdminZuid) throws DataAccessException {

        DataObject workspaceDataObject = getWorkspaceInfoForBackup(workspaceCreatorUserId);
        // A null result fails with NullPointerException and an empty one with
        // IllegalStateException, so no partial backup JSON is ever built.
        Preconditions.checkNotNull(workspaceDataObject, "'workspaceDataObject' argument can't be 'null'");
        Preconditions.checkState(!workspaceDataObject.isEmpty(), "'workspaceDataObject' argument can't be 'empty'");

        JSONObject zohoUserJSON = new JSONObject();
        JSONObject workspaceJSON = new JSONObject();
        JSONObject resultJSON = new JSONObject();

        zohoUserJSON.put("zuid", superAdminZuid);

        // Tables are visited in WORKSPACE_INFO_TABLE order. A table with no rows in the data
        // object gets no key at all rather than an empty array.
        AccountDeletionConstants.WORKSPACE_INFO_TABLE.forEach(LuckyLambdas.rethrow(tableName -> {
            if (workspaceDataObject.containsTable(tableName)) {
                JSONArray workspaceArray = new JSONArray();
                Iterator<Row> iterator = workspaceDataObject.getRows(tableName);
                while (iterator.hasNext()) {
                    Row row = iterator.next();
                    workspaceArray.put(convertRowToJSON(row));
                }
                workspaceJSON.put(tableName, workspaceArray);
            }
        }));

        // Result shape: {"WORKSPACE_INFO": {table: [row, ...]}, "ZOHO_USER_INFO": {"zuid":
        // superAdminZuid}}.
        resultJSON.put("WORKSPACE_INFO", workspaceJSON);
        resultJSON.put("ZOHO_USER_INFO", zohoUserJSON);

        return resultJSON;
    }

    /**
     * Retrieves the workspace information required for backup purposes, based on the provided workspace creator user ID.
     *
     * @param workspaceCreatorUserId The ID of the workspace creator user.
     * @return A DataObject containing the workspace information for backup.
     * @throws DataAccessException If an error occurs while retrieving the data from the database.
     */
    private DataObject getWorkspaceInfoForBackup(long workspaceCreatorUserId) throws DataAccessException {

        SelectQuery selectQuery = new SelectQueryImpl(Table.getTable("Creator_Zids"));
        // All columns of every joined table are selected, so each table's rows land in the data
        // object under its own name.
        selectQuery.addSelectColumn(Column.getColumn(null, "*"));
        //select join
        selectQuery.addJoin(new Join(Table.getTable("Creator_Zids"), Table.getTable("Creator_ScreenNames"), new String[]{"SCREEN_NAME_ID"}, new String[]{"SCREEN_NAME_ID"}, 2));
        selectQuery.addJoin(new Join(Table.getTable("Creator_Zids"), Table.getTable("Spaceids"), new String[]{"CREATOR_USER_ID"}, new String[]{"CREATOR_USER_ID"}, 2));
        selectQuery.addJoin(new Join(Table.getTable("Spaceids"), Table.getTable("Account_Deletion_Tracking"), new String[]{"CREATOR_USER_ID"}, new String[]{"SPACE_ID_CREATOR_USER_ID"}, 2));
        selectQuery.addJoin(new Join(Table.getTable("Spaceids"), Table.getTable("Account_Properties"), new String[]{"CREATOR_USER_ID"}, new String[]{"SPACE_ID_CREATOR_USER_ID"}, 2));
        selectQuery.addJoin(new Join(Table.getTable("Spaceids"), Table.getTable("GApps_Domain"), new String[]{"CREATOR_USER_ID"}, new String[]{"SPACE_ID_CREATOR_USER_ID"}, 1));
        selectQuery.addJoin(new Join(Table.getTable("Spaceids"), Table.getTable("ZCCustomDomain_Urls"), new String[]{"CREATOR_USER_ID"}, new String[]{"SPACE_ID_CREATOR_USER_ID"}, 1));
        selectQuery.addJoin(new Join(Table.getTable("Spaceids"), Table.getTable("Portal_Mobile_App"), new String[]{"CREATOR_USER_ID"}, new String[]{"SPACE_ID_CREATOR_USER_ID"}, 1));

        // select criteria
        selectQuery.setCriteria(ZCCriteria.get(Column.getColumn("Spaceids", "CREATOR_USER_ID"), workspaceCreatorUserId, 0));

        DataObject dataObject = PublicUserMetaManagerBeanImpl.getPublicDBReadPersistence().get(selectQuery);
        return dataObject;
    }

    /**
     * Converts a DataObject row to a JSONObject.
     *
     * @param row A DataObject row.
     * @return A JSONObject.
     */
    private JSONObject convertRowToJSON(Row row) {
        JSONObject convertedJSON = new JSONObject();
        row.getColumns().forEach(columnName -> {
            if (Objects.nonNull(row.get(columnName))) {
                convertedJSON.put(columnName, row.get(columnName));
            } else {
                // JSONObject.put with a null value removes the key, so JSONObject.NULL is stored
                // instead to keep every column name in the backup.
                convertedJSON.put(columnName, JSONObject.NULL);
            }
        });
        return convertedJSON;
    }

    /**
     * Retrieves information about a reactivation workspace.
     *
     * @param workspaceId The ID of the workspace to retrieve information for.
     * @return A ReactivationStateWorkspaceInfo object containing information about the reactivation workspace, or null if none is found.
     */
    @Override
    public ReactivationStateWorkspaceInfo getReactivationWorkspaceInfo(long workspaceId) {

        // Define table aliases and columns for the select query
        Table cz1 = Table.getTable("Creator_Zids", "cz1");
        // Creator_Zids is joined twice under separate aliases. cz1 is the workspace's own zid row,
        // and cz2 is the user's row reached through Zuid_Spaceid_Mapping, whose ZID becomes
        // ZOHO_USER_ID.
        Table cz2 = Table.getTable("Creator_Zids", "cz2");
        // Build the select query
        SelectQuery selectQuery = new SelectQueryImpl(cz1);
        selectQuery.addSelectColumn(Column.getColumn("cz1", "CREATOR_USER_ID", "WORKSPACE_CREATOR_USER_ID"));
        selectQuery.addSelectColumn(Column.getColumn("cz1", "ZID", "WORKSPACE_ID"));
        selectQuery.addSelectColumn(Column.getColumn("cz2", "ZID", "ZOHO_USER_ID"));
        selectQuery.addSelectColumn(Column.getColumn("Creator_ScreenNames", "SCREEN_NAME"));
        selectQuery.addSelectColumn(Column.getColumn("Spaceids", "ACCESS_STATUS_MODIFIED_TIME"));
        selectQuery.addSelectColumn(Column.getColumn("Spaceids", "STATUS"));
        selectQuery.addSelectColumn(Column.getColumn("Spaceids", "TYPE"));
        selectQuery.addSelectColumn(Column.getColumn("Account_Deletion_Tracking", "CURRENT_STAGE"));
        selectQuery.addSelectColumn(Column.getColumn("Account_Deletion_Tracking", "INACTIVE_FROM"));

        selectQuery.addJoin(new Join(cz1, Table.getTable("Creator_ScreenNames"), new String[]{"SCREEN_NAME_ID"}, new String[]{"SCREEN_NAME_ID"}, 2));
        selectQuery.addJoin(new Join(cz1, Table.getTable("Spaceids"), new String[]{"CREATOR_USER_ID"}, new String[]{"CREATOR_USER_ID"}, 2));
        selectQuery.addJoin(new Join(Table.getTable("Spaceids"), Table.getTable("Account_Deletion_Tracking"), new String[]{"CREATOR_USER_ID"}, new String[]{"SPACE_ID_CREATOR_USER_ID"}, 2));
        // This join requires a tracking row, so a workspace with no deletion tracking returns null
        // here.
        selectQuery.addJoin(new Join(Table.getTable("Account_Deletion_Tracking"), Table.getTable("Zuid_Spaceid_Mapping"), new String[]{"SPACE_ID_CREATOR_USER_ID"}, new String[]{"SPACE_ID_CREATOR_USER_ID"}, 2));
        selectQuery.addJoin(new Join(Table.getTable("Zuid_Spaceid_Mapping"), cz2, new String[]{"ZUID_CREATOR_USER_ID"}, new String[]{"CREATOR_USER_ID"}, 2));

        // Add criteria to the select query
        selectQuery.setCriteria(ZCCriteria.get(Column.getColumn("cz1", "ZID", "WORKSPACE_ID"), workspaceId, 0));

        // The query runs inside a "Public" biter, and the data set is closed by the
        // try-with-resources.
        try (ZCDataSet zcDataSet = MangoBean.newBiter("Public").sourBite(() -> CreatorDataAccess.getDBAccess().getDataSet(selectQuery))) {
            // Only the first row is read. If several mappings match, the remaining rows are
            // ignored.
            if (!zcDataSet.next()) {
                return null; // Return null if no row is found
            }
            // Build and return the ReactivationStateWorkspaceInfo object
            return ReactivationStateWorkspaceInfo.Builder.newBuilder().withWorkspaceName(String.valueOf(zcDataSet.getValue("SCREEN_NAME"))).withWorkspaceId(workspaceId).withIsDataSpaceReserved(Workspace.ReservationStatus.fromIntValue((Integer) zcDataSet.getValue("STATUS")) == Workspace.ReservationStatus.DATASPACE_RESERVED).withAccountType(Workspace.AccountType.fromIntValue((Integer) zcDataSet.getValue("TYPE"))).withSuperAdminZuid(Long.parseLong(String.valueOf(zcDataSet.getValue("ZOHO_USER_ID")))).withInactiveFromTime(zcDataSet.getValue("INACTIVE_FROM") != null ? ((Long) zcDataSet.getValue("INACTIVE_FROM")).longValue() : -1L).withWorkspaceCreatorUserId(Long.parseLong(String.valueOf(zcDataSet.getValue("WORKSPACE_CREATOR_USER_ID")))).build();
        } catch (ZCLSQLException e) {
            // The method declares no checked exceptions, so the SQL failure is rethrown unchecked.
            throw new RuntimeException(e);
        }
    }
}
