/*
 * Reads and writes workspace lifecycle records in the public database: access status in Spaceids,
 * the per-workspace Account_Deletion_Tracking row, identity rows in Creator_Zids and
 * Creator_ScreenNames, several mapping tables, backup rows in Account_Deletion_Details and report
 * configurations. The mark* methods pair an access-status update with an insert, update or delete
 * of the tracking row inside one newBiter("Public", _REQUIRES) block. The readers build workspace
 * info objects from multi-table joins in which Creator_Zids appears twice, as cz1 for the
 * workspace and as cz2 for the user reached through Zuid_Spaceid_Mapping.
 * insertBackupInfoAndDeleteWorkspacePermanently stores a given backup JSON, such as the one
 * buildBackupInfo returns, before it removes identity rows, report configurations and the space
 * cache. Writes go through the write persistence, selects through fetchFromPublicDB or the read
 * persistence, and each caught checked exception is rethrown wrapped in a RuntimeException.
 */
package com.zoho.creator.authz.accountdeletion.internal.db.operations;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.DeleteQuery;
import com.adventnet.ds.query.DeleteQueryImpl;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.ds.query.UpdateQuery;
import com.adventnet.ds.query.UpdateQueryImpl;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.persistence.WritableDataObject;
import com.zoho.commons.SingletonEncapsulate;
import com.zoho.commons.db.rdbms.ZCDataSet;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.commons.db.rdbms.enums.TransactionType;
import com.zoho.commons.exception.sql.ZCLSQLException;
import com.zoho.creator.authz.accountdeletion.context.WorkspaceDeletionContext;
import com.zoho.creator.authz.accountdeletion.db.operations.PublicDBOperations;
import com.zoho.creator.authz.accountdeletion.helper.AccountDeletionConstants.DeletionSource;
import com.zoho.creator.authz.accountdeletion.helper.AccountDeletionConstants.Stage;
import com.zoho.creator.authz.accountdeletion.workspaces.DeletionStateWorkspaceInfo;
import com.zoho.creator.authz.accountdeletion.workspaces.InactiveStateWorkspaceInfo;
import com.zoho.creator.authz.accountdeletion.workspaces.ReactivationStateWorkspaceInfo;
import com.zoho.creator.authz.accountdeletion.workspaces.ReminderStateWorkspaceInfo;
import com.zoho.creator.authz.accountdeletion.workspaces.WorkspaceInfo;
import com.zoho.creator.authz.workspace.Workspace.AccessStatus;
import com.zoho.creator.authz.workspace.Workspace.AccountType;
import com.zoho.creator.authz.workspace.Workspace.CreatorVersion;
import com.zoho.creator.authz.workspace.Workspace.ReservationStatus;
import com.zoho.creator.cda.CreatorDataAccess;
import com.zoho.creator.entitymodel.appcreator.Account_Properties;
import com.zoho.creator.entitymodel.appcreator.Zuid_Spaceid_Mapping;
import com.zoho.creator.metaobject.PublicUserMetaManagerBeanImpl;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import static com.adventnet.appcreator.util.SpaceUtil.clearCache;
import static com.adventnet.ds.query.Column.getColumn;
import static com.adventnet.ds.query.Table.getTable;
import static com.google.common.base.Preconditions.checkNotNull;
import static com.google.common.base.Preconditions.checkState;
import static com.zoho.commons.SingletonEncapsulate.newInstance;
import static com.zoho.commons.bean.MangoBean.newBiter;
import static com.zoho.commons.function.LuckyLambdas.rethrow;
import static com.zoho.creator.authz.accountdeletion.helper.AccountDeletionConstants.WORKSPACE_INFO_TABLE;
import static com.zoho.creator.metaobject.PublicUserMetaManagerBeanImpl.getPublicDBReadPersistence;
import static com.zoho.creator.metaobject.PublicUserMetaManagerBeanImpl.getPublicDBWritePersistence;
import static java.lang.Boolean.FALSE;
import static java.lang.Boolean.TRUE;
import static java.util.Objects.isNull;
import static java.util.Objects.nonNull;
import static java.util.Objects.requireNonNull;
import static org.json.JSONObject.NULL;

public class PublicDBOperationsImpl implements PublicDBOperations {

  /**
   * Holder for the single lazily created instance; getInstance is the only way to reach it because
   * the constructor is private.
   */
  private static final SingletonEncapsulate<PublicDBOperations> PUBLIC_DB_OPERATIONS_SINGLETON_ENCAPSULATE = newInstance();

  /**
   * Creates the instance on the first call through initializeIfNotAndGet and returns that same
   * holder value on later calls.
   */
  public static PublicDBOperations getInstance () {
    return PUBLIC_DB_OPERATIONS_SINGLETON_ENCAPSULATE.initializeIfNotAndGet(PublicDBOperationsImpl::new);
  }

  private PublicDBOperationsImpl () {}

  /**
   * Sets the workspace back to ACTIVE and removes its tracking row, both inside one _REQUIRES
   * block, so a reactivated workspace no longer has any deletion stage recorded.
   */
  @Override
  public void markAccountAsActive(long workspaceCreatorUserId) {
    newBiter("Public", TransactionType._REQUIRES).sourBite(() -> {
      updateAccessStatus(workspaceCreatorUserId, AccessStatus.ACTIVE);
      deleteCurrentStage(workspaceCreatorUserId);
    });
  }

  /**
   * Starts tracking for a workspace that has just gone inactive: the status becomes INACTIVE and a
   * new tracking row is inserted at INITIAL_EMAIL_DELIVERED with source INACTIVE_WORKSPACE.
   * Because this inserts rather than updates, the workspace is expected to have no tracking row
   * yet.
   */
  @Override
  public void markAccountAsInactiveAndInitialEmailDelivered(WorkspaceInfo workspaceInfo) {
    newBiter("Public", TransactionType._REQUIRES).sourBite(() -> {
      updateAccessStatus(workspaceInfo.getWorkspaceCreatorUserId(), AccessStatus.INACTIVE);
      insertAccountDeletionTracking(workspaceInfo, Stage.INITIAL_EMAIL_DELIVERED, DeletionSource.INACTIVE_WORKSPACE);
    });
  }

  /**
   * Only the access status changes here, with no tracking row and no surrounding newBiter block; a
   * database failure surfaces as the RuntimeException thrown by updateAccessStatus.
   */
  @Override
  public void markAccountAsEDiscoveryMigrated(long workspaceCreatorUserId) throws DataAccessException {
    updateAccessStatus(workspaceCreatorUserId, AccessStatus.E_DISCOVERY_MIGRATED);
  }

  /**
   * For a workspace that has not yet reached reminder tracking: it inserts a fresh tracking row
   * directly at ACCOUNT_ELIGIBLE_FOR_META_DELETION, unlike the reminder overload, which moves an
   * existing row forward.
   */
  @Override
  public void markUnverifiedAccountForDeletion(InactiveStateWorkspaceInfo inactiveStateWorkspaceInfo) {
    newBiter("Public", TransactionType._REQUIRES).sourBite(() -> {
      updateAccessStatus(inactiveStateWorkspaceInfo.getWorkspaceCreatorUserId(), AccessStatus.MARKED_FOR_DELETION);
      insertAccountDeletionTracking(inactiveStateWorkspaceInfo, Stage.ACCOUNT_ELIGIBLE_FOR_META_DELETION, DeletionSource.INACTIVE_WORKSPACE);
    });
  }

  /**
   * For a workspace already in reminder tracking: its existing row is moved to
   * ACCOUNT_ELIGIBLE_FOR_META_DELETION and DELETION_SOURCE is left as it was. If no tracking row
   * exists, the update matches nothing, so only the status change takes effect.
   */
  @Override
  public void markUnverifiedAccountForDeletion(ReminderStateWorkspaceInfo reminderStateWorkspaceInfo) {
    newBiter("Public", TransactionType._REQUIRES).sourBite(() -> {
      updateAccessStatus(reminderStateWorkspaceInfo.getWorkspaceCreatorUserId(), AccessStatus.MARKED_FOR_DELETION);
      updateCurrentStage(reminderStateWorkspaceInfo.getWorkspaceCreatorUserId(), Stage.ACCOUNT_ELIGIBLE_FOR_META_DELETION);
    });
  }

  /**
   * Chooses between updating and inserting based on whether the info already carries a current
   * stage. getDeletionStateWorkspaceInfoForAdHocDeletion fills that stage from its optional
   * tracking join, so a null stage means no row was found and one is inserted. For example, a
   * stage of INITIAL_EMAIL_DELIVERED updates the existing row's stage and source, while null
   * creates a new row.
   */
  @Override
  public void markAccountForDeletion(DeletionStateWorkspaceInfo deletionStateWorkspaceInfo, Stage stage) {
    newBiter("Public", TransactionType._REQUIRES).sourBite(() -> {
      updateAccessStatus(deletionStateWorkspaceInfo.getWorkspaceCreatorUserId(), AccessStatus.MARKED_FOR_DELETION);
      if (deletionStateWorkspaceInfo.getCurrentStage() != null) {
        updateAccountDeletionTracking(deletionStateWorkspaceInfo.getWorkspaceCreatorUserId(), stage, deletionStateWorkspaceInfo.getDeletionSource());
      }
      else {
        insertAccountDeletionTracking(deletionStateWorkspaceInfo, stage, deletionStateWorkspaceInfo.getDeletionSource());
      }
    });
  }

  /**
   * Passing a null source keeps the row's existing DELETION_SOURCE, and only the stage and the
   * modified time change.
   */
  @Override
  public void updateCurrentStage(long workspaceCreatorUserId, Stage stage) {
    updateAccountDeletionTracking(workspaceCreatorUserId, stage, null);
  }
  
  /**
   * Updates every tracking row for the given space creator user id. DELETION_SOURCE is overwritten
   * only when a source is given, and MODIFIED_DATE_TIME is always set to the current epoch
   * milliseconds.
   */
  private void updateAccountDeletionTracking(long workspaceCreatorUserId, Stage stage, DeletionSource deletionSource) {
    try {
      UpdateQuery updateQuery = new UpdateQueryImpl("Account_Deletion_Tracking");
      // requireNonNull makes a null stage fail with NullPointerException before any query reaches
      // the database.
      updateQuery.setUpdateColumn("CURRENT_STAGE", requireNonNull(stage).getIntValue());
      if (deletionSource != null) {
        updateQuery.setUpdateColumn("DELETION_SOURCE", deletionSource.getIntValue());
      }
      updateQuery.setUpdateColumn("MODIFIED_DATE_TIME", System.currentTimeMillis());
      updateQuery.setCriteria(
          ZCCriteria.get(
              getColumn("Account_Deletion_Tracking", "SPACE_ID_CREATOR_USER_ID"),
              workspaceCreatorUserId,
              0
          )
      );
      getPublicDBWritePersistence().update(updateQuery);
    }
    catch (DataAccessException dataAccessException) {
      throw new RuntimeException(dataAccessException);
    }
  }

  /**
   * The backup row is written first, so the snapshot is stored before the Creator_Zids and
   * Creator_ScreenNames rows it describes are deleted. The space cache is cleared last, after the
   * deletes, so nothing repopulates it from the rows being removed. deleteZid opens its own nested
   * _REQUIRES block inside this one.
   */
  @Override
  public void insertBackupInfoAndDeleteWorkspacePermanently(
      WorkspaceDeletionContext workspaceDeletionContext,
      JSONObject backupInfo
  ) {
    newBiter("Public", TransactionType._REQUIRES).sourBite(() -> {
      insertBackupInfo(workspaceDeletionContext, backupInfo);
      // Passes the workspace's own creator user id and screen name id, so only the workspace
      // identity is removed here; the super admin's identity rows are left untouched.
      deleteZid(workspaceDeletionContext.getWorkspaceInfo().getWorkspaceCreatorUserId(), workspaceDeletionContext.getWorkspaceInfo().getWorkspaceScreenNameId());
      deleteZCReports(workspaceDeletionContext.getWorkspaceInfo().getWorkspaceId());
      clearCache(workspaceDeletionContext.getWorkspaceInfo().getWorkspaceId());
    });
  }

  /**
   * Removes one identity: the Creator_Zids row found by creator user id, then the
   * Creator_ScreenNames row found by screen name id. The two ids are matched independently, so the
   * caller must pass a pair that belongs together.
   */
  @Override
  public void deleteZid(long creatorUserId, long screenNameId) {
    newBiter("Public", TransactionType._REQUIRES).sourBite(() -> {
      try {
        DeleteQuery deleteQuery = new DeleteQueryImpl(getTable("Creator_Zids"));
        deleteQuery.setCriteria(
            ZCCriteria.get(
                getColumn("Creator_Zids", "CREATOR_USER_ID"),
                creatorUserId,
                0
            )
        );
        getPublicDBWritePersistence().delete(deleteQuery);

        deleteQuery = new DeleteQueryImpl(getTable("Creator_ScreenNames"));
        deleteQuery.setCriteria(
            ZCCriteria.get(
                getColumn("Creator_ScreenNames", "SCREEN_NAME_ID"),
                screenNameId,
                0
            )
        );
        getPublicDBWritePersistence().delete(deleteQuery);
      }
      catch (DataAccessException dataAccessException) {
        throw new RuntimeException(dataAccessException);
      }
    });
  }

  /**
   * Both columns must match, so only the one user-to-workspace mapping row is removed and any
   * other mappings of that user or that workspace stay.
   */
  @Override
  public void deleteZuidSpaceIdMapping(long zuidCreatorUserId, long spaceIdCreatorUserId) {
    try {
      DeleteQuery deleteQuery = new DeleteQueryImpl(new Table("Zuid_Spaceid_Mapping"));
      deleteQuery.setCriteria(
          ZCCriteria.get(
              new Column("Zuid_Spaceid_Mapping", "ZUID_CREATOR_USER_ID"),
              zuidCreatorUserId,
              0
          ).and(
              ZCCriteria.get(
                  new Column("Zuid_Spaceid_Mapping", "SPACE_ID_CREATOR_USER_ID"),
                  Long.valueOf(spaceIdCreatorUserId),
                  0
              )
          )
      );
      getPublicDBWritePersistence().delete(deleteQuery);
    }
    catch (DataAccessException dataAccessException) {
      throw new RuntimeException(dataAccessException);
    }
  }

  /**
   * Bulk form of deleteZid. The two lists are each converted to arrays and matched independently
   * rather than pairwise, so creatorUserIds and screenNameIds may differ in length and order.
   */
  @Override
  public void deleteSharedUsers(List<Long> creatorUserIds, List<Long> screenNameIds) {
    newBiter("Public", TransactionType._REQUIRES).sourBite(() -> {
      try {
        DeleteQuery deleteQuery = new DeleteQueryImpl(getTable("Creator_Zids"));
        deleteQuery.setCriteria(
            ZCCriteria.get(
                getColumn("Creator_Zids", "CREATOR_USER_ID"),
                creatorUserIds.toArray(),
                8
            )
        );
        getPublicDBWritePersistence().delete(deleteQuery);

        deleteQuery = new DeleteQueryImpl(getTable("Creator_ScreenNames"));
        deleteQuery.setCriteria(
            ZCCriteria.get(
                getColumn("Creator_ScreenNames", "SCREEN_NAME_ID"),
                screenNameIds.toArray(),
                8
            )
        );
        getPublicDBWritePersistence().delete(deleteQuery);
      }
      catch (DataAccessException dataAccessException) {
        throw new RuntimeException(dataAccessException);
      }
    });
  }

  /**
   * Deletes Default_Workspace rows only where the user id is one of creatorUserIds and the space
   * is this workspace, so those users' defaults pointing at other workspaces are kept.
   */
  @Override
  public void removeDefaultWorkspaceMapping(List<Long> creatorUserIds, long workspaceCreatorUserId) {
    try {
      DeleteQuery deleteQuery = new DeleteQueryImpl("Default_Workspace");
      deleteQuery.setCriteria(
          ZCCriteria.get(
              getColumn("Default_Workspace", "ZUID_CREATOR_USER_ID"),
              creatorUserIds.toArray(),
              8
          ).and(
              ZCCriteria.get(
                  getColumn("Default_Workspace", "SPACE_ID_CREATOR_USER_ID"),
                  Long.valueOf(workspaceCreatorUserId),
                  0
              )
          )
      );
      getPublicDBWritePersistence().delete(deleteQuery);
    }
    catch (DataAccessException dataAccessException) {
      throw new RuntimeException(dataAccessException);
    }
  }

  /**
   * Invalidates cached ZID details only after the delete succeeds; if the delete throws, the cache
   * entry is left as it was.
   */
  @Override
  public void deletePortalDomain(long workspaceCreatorUserId) {
    try {
      DeleteQuery deleteQuery = new DeleteQueryImpl(getTable("ZCCustomDomain_Urls"));
      deleteQuery.setCriteria(
          ZCCriteria.get(
              getColumn("ZCCustomDomain_Urls", "SPACE_ID_CREATOR_USER_ID"),
              workspaceCreatorUserId,
              0
          )
      );
      getPublicDBWritePersistence().delete(deleteQuery);
      PublicUserMetaManagerBeanImpl.getInstance().invalidateZidDetailsForCreatorUserId(workspaceCreatorUserId);
    }
    catch (DataAccessException dataAccessException) {
      throw new RuntimeException(dataAccessException);
    }
  }

  /**
   * The workspaceId here is compared against Creator_Zids.ZID, not against a creator user id. A
   * row counts only when its Spaceids row joined on CREATOR_USER_ID has TYPE equal to
   * AccountType.CREATOR, so an existing ZID of another account type returns false.
   */
  @Override
  public boolean isAccountPresent(long workspaceId) {
    try {
      SelectQuery selectQuery = new SelectQueryImpl(getTable("Creator_Zids"));
      selectQuery.addSelectColumn(Column.getColumn("Creator_Zids", "ZID"));
      selectQuery.addJoin(
          new Join(
              "Creator_Zids",
              "Spaceids",
              new String[] { "CREATOR_USER_ID" },
              new String[] { "CREATOR_USER_ID" },
              2
          )
      );
      selectQuery.setCriteria(
          ZCCriteria.get(
              Column.getColumn("Creator_Zids", "ZID"),
              workspaceId,
              0
          ).and(ZCCriteria.get(
              Column.getColumn("Spaceids", "TYPE"),
              Integer.valueOf(AccountType.CREATOR.getIntValue()),
              0
          ))
      );
      // Only the first row is inspected, and try-with-resources closes the data set on both the
      // return and the fall-through path.
      try (ZCDataSet zcDataSet = fetchFromPublicDB(selectQuery)) {
        if (zcDataSet.next()) {
          // TRUE and FALSE are auto-unboxed into the boolean return value.
          return TRUE;
        }
      }
    }
    catch (ZCLSQLException zclsqlException) {
      throw new RuntimeException(zclsqlException);
    }
    return FALSE;
  }

  /**
   * Inserts a new tracking row. The stage and the deletion source are dereferenced without checks,
   * so both must be non-null. MODIFIED_DATE_TIME and MARKED_FOR_DELETION_TIME come from two
   * separate clock reads and may differ by a millisecond or so.
   */
  private void insertAccountDeletionTracking(WorkspaceInfo workspaceInfo, Stage stage, DeletionSource deletionSource) {
    try {
      DataObject dataObject = new WritableDataObject();
      Row row = new Row("Account_Deletion_Tracking");
      row.set("SPACE_ID_CREATOR_USER_ID", workspaceInfo.getWorkspaceCreatorUserId());
      row.set("CURRENT_STAGE", stage.getIntValue());
      row.set("MODIFIED_DATE_TIME", System.currentTimeMillis());
      row.set("SUPER_ADMIN_ZUID", workspaceInfo.getSuperAdminZuid());
      // INACTIVE_FROM is written only for positive times; for example, the -1 that
      // getReactivationWorkspaceInfo uses for a missing value leaves the column unset.
      if (workspaceInfo.getInactiveFromTime() > 0L) {
        row.set("INACTIVE_FROM", workspaceInfo.getInactiveFromTime());
      }
      row.set("MARKED_FOR_DELETION_TIME", System.currentTimeMillis());
      row.set("DELETION_SOURCE", deletionSource.getIntValue());
      dataObject.addRow(row);
      getPublicDBWritePersistence().add(dataObject);
    }
    catch (DataAccessException dataAccessException) {
      throw new RuntimeException(dataAccessException);
    }
  }

  /**
   * Stores the backup JSON as text in USER_DETAILS, keyed by workspace id and super admin ZUID.
   * CREATION_DATE is a SQL Timestamp, whereas the tracking table stores plain epoch-millisecond
   * longs.
   */
  private void insertBackupInfo(WorkspaceDeletionContext workspaceDeletionContext, JSONObject backupInfo) {
    try {
      DataObject dataObject = new WritableDataObject();
      Row row = new Row("Account_Deletion_Details");
      row.set("SPACE_ID", workspaceDeletionContext.getWorkspaceInfo().getWorkspaceId());
      row.set("ZUID", workspaceDeletionContext.getWorkspaceInfo().getSuperAdminZuid());
      row.set("USER_DETAILS", backupInfo.toString());
      row.set("CREATION_DATE", new Timestamp(System.currentTimeMillis()));
      row.set("ACCOUNT_TYPE", workspaceDeletionContext.getWorkspaceInfo().getAccountType().getIntValue());
      // As in insertAccountDeletionTracking, a zero or negative inactive time leaves INACTIVE_FROM
      // unset.
      if (workspaceDeletionContext.getWorkspaceInfo().getInactiveFromTime() > 0L) {
        row.set("INACTIVE_FROM", workspaceDeletionContext.getWorkspaceInfo().getInactiveFromTime());
      }
      dataObject.addRow(row);
      getPublicDBWritePersistence().add(dataObject);
    }
    catch (DataAccessException dataAccessException) {
      throw new RuntimeException(dataAccessException);
    }
  }

  /**
   * Updates the Spaceids row for the workspace creator user id with the new status and its
   * modification time. It then invalidates cached ZID details for that id, so readers going
   * through that cache reload rather than keep the old status.
   */
  private void updateAccessStatus(long workspaceCreatorUserId, AccessStatus accessStatus) {
    try {
      UpdateQuery updateQuery = new UpdateQueryImpl("Spaceids");
      updateQuery.setUpdateColumn("ACCESS_STATUS", accessStatus.getIntValue());
      updateQuery.setUpdateColumn("ACCESS_STATUS_MODIFIED_TIME", System.currentTimeMillis());
      updateQuery.setCriteria(
          ZCCriteria.get(
              getColumn("Spaceids", "CREATOR_USER_ID"),
              workspaceCreatorUserId,
              0
          )
      );
      getPublicDBWritePersistence().update(updateQuery);
      PublicUserMetaManagerBeanImpl.getInstance().invalidateZidDetailsForCreatorUserId(workspaceCreatorUserId);
    }
    catch (DataAccessException dataAccessException) {
      throw new RuntimeException(dataAccessException);
    }
  }

  /**
   * Deletes every tracking row for the workspace, which clears its current stage; getCurrentStage
   * then returns null.
   */
  private void deleteCurrentStage(long workspaceCreatorUserId) {
    try {
      DeleteQuery deleteQuery = new DeleteQueryImpl("Account_Deletion_Tracking");
      deleteQuery.setCriteria(
          ZCCriteria.get(
              getColumn("Account_Deletion_Tracking", "SPACE_ID_CREATOR_USER_ID"),
              workspaceCreatorUserId,
              0
          )
      );
      getPublicDBWritePersistence().delete(deleteQuery);
    }
    catch (DataAccessException dataAccessException) {
      throw new RuntimeException(dataAccessException);
    }
  }

  /**
   * Works in two passes: it collects the ZC_DBCONFIG_ID values whose ZUID column equals the
   * workspace id, then deletes those rows by id. The list is created only when the first row is
   * read, and the delete is skipped when nothing was found, so no query is sent with an empty id
   * array.
   */
  private void deleteZCReports(long workspaceId) {
    try {
      List<Long> zcDBConfigIds = null;
      SelectQuery selectQuery = new SelectQueryImpl(getTable("ZCReports_DS_DBConfig"));
      selectQuery.addSelectColumn(getColumn("ZCReports_DS_DBConfig", "ZC_DBCONFIG_ID"));
      selectQuery.setCriteria(
          ZCCriteria.get(
              getColumn("ZCReports_DS_DBConfig", "ZUID"),
              workspaceId,
              0
          )
      );
      try (ZCDataSet zcDataSet = fetchFromPublicDB(selectQuery)) {
        while (zcDataSet.next()) {
          if (isNull(zcDBConfigIds)) {
            zcDBConfigIds = new ArrayList<>();
          }
          // The cast unboxes through Long, so this fails with ClassCastException if the column
          // comes back as another numeric type.
          zcDBConfigIds.add((long) zcDataSet.getValue("ZC_DBCONFIG_ID"));
        }
      }
      if (nonNull(zcDBConfigIds) && !zcDBConfigIds.isEmpty()) {
        DeleteQuery deleteQuery = new DeleteQueryImpl(getTable("ZCReports_DS_DBConfig"));
        deleteQuery.setCriteria(
            ZCCriteria.get(
                getColumn("ZCReports_DS_DBConfig", "ZC_DBCONFIG_ID"),
                zcDBConfigIds.toArray(),
                8
            )
        );
        getPublicDBWritePersistence().delete(deleteQuery);
      }
    }
    catch (DataAccessException | ZCLSQLException exception) {
      throw new RuntimeException(exception);
    }
  }

  /**
   * Builds the backup JSON. For a workspace with a deletion source set, the result looks like
   * {"WORKSPACE_INFO": {"Spaceids": [{...}], ...}, "ZOHO_USER_INFO": {"zuid": 123}, "AUDIT_INFO":
   * {"deletion_source": "..."}}; without a source, AUDIT_INFO is omitted. Only tables listed in
   * WORKSPACE_INFO_TABLE that the fetched DataObject actually holds appear under WORKSPACE_INFO,
   * each as an array of row objects.
   */
  @Override
  public JSONObject buildBackupInfo(DeletionStateWorkspaceInfo deletionStateWorkspaceInfo) {
    try {
      DataObject workspaceDataObject = getWorkspaceInfoForBackup(deletionStateWorkspaceInfo.getWorkspaceCreatorUserId());
      // A null result fails with NullPointerException and an empty one with IllegalStateException;
      // the catch below wraps either in a RuntimeException, so a workspace with no matching rows
      // never yields a backup.
      checkNotNull(workspaceDataObject, "'workspaceDataObject' argument can't be 'null'");
      checkState(!workspaceDataObject.isEmpty(), "'workspaceDataObject' argument can't be 'empty'");
      JSONObject zohoUserJSON = new JSONObject();
      JSONObject workspaceJSON = new JSONObject();
      JSONObject resultJSON = new JSONObject();
      zohoUserJSON.put("zuid", deletionStateWorkspaceInfo.getSuperAdminZuid());
      WORKSPACE_INFO_TABLE.forEach(rethrow(tableNameObject -> {
        String tableName = (String) tableNameObject;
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
      resultJSON.put("WORKSPACE_INFO", workspaceJSON);
      resultJSON.put("ZOHO_USER_INFO", zohoUserJSON);
      if (deletionStateWorkspaceInfo.getDeletionSource() != null) {
        JSONObject auditInfoJSON = new JSONObject();
        auditInfoJSON.put("deletion_source", deletionStateWorkspaceInfo.getDeletionSource().toString());
        resultJSON.put("AUDIT_INFO", auditInfoJSON);
      }
      return resultJSON;
    }
    catch (Exception dataAccessException) {
      throw new RuntimeException(dataAccessException);
    }
  }

  /**
   * Selects all columns of the workspace's rows, starting from Creator_Zids and joining its screen
   * name, Spaceids, tracking row and properties, plus domain and mobile-app tables that use a
   * different join type from the first four. The result is filtered to a single
   * Spaceids.CREATOR_USER_ID and read through the read persistence rather than fetchFromPublicDB.
   */
  private DataObject getWorkspaceInfoForBackup(long workspaceCreatorUserId) {
    try {
      SelectQuery selectQuery = new SelectQueryImpl(getTable("Creator_Zids"));
      selectQuery.addSelectColumn(getColumn(null, "*"));
      selectQuery.addJoin(
          new Join(
              getTable("Creator_Zids"),
              getTable("Creator_ScreenNames"),
              new String[]{"SCREEN_NAME_ID"},
              new String[]{"SCREEN_NAME_ID"},
              2
          )
      );
      selectQuery.addJoin(
          new Join(
              getTable("Creator_Zids"),
              getTable("Spaceids"),
              new String[]{"CREATOR_USER_ID"},
              new String[]{"CREATOR_USER_ID"},
              2
          )
      );
      selectQuery.addJoin(
          new Join(
              getTable("Spaceids"),
              getTable("Account_Deletion_Tracking"),
              new String[]{"CREATOR_USER_ID"},
              new String[]{"SPACE_ID_CREATOR_USER_ID"},
              2
          )
      );
      selectQuery.addJoin(
          new Join(
              getTable("Spaceids"),
              getTable("Account_Properties"),
              new String[]{"CREATOR_USER_ID"},
              new String[]{"SPACE_ID_CREATOR_USER_ID"},
              2
          )
      );
      selectQuery.addJoin(
          new Join(
              getTable("Spaceids"),
              getTable("GApps_Domain"),
              new String[]{"CREATOR_USER_ID"},
              new String[]{"SPACE_ID_CREATOR_USER_ID"},
              1
          )
      );
      selectQuery.addJoin(
          new Join(
              getTable("Spaceids"),
              getTable("ZCCustomDomain_Urls"),
              new String[]{"CREATOR_USER_ID"},
              new String[]{"SPACE_ID_CREATOR_USER_ID"},
              1
          )
      );
      selectQuery.addJoin(
          new Join(
              getTable("Spaceids"),
              getTable("Portal_Mobile_App"),
              new String[]{"CREATOR_USER_ID"},
              new String[]{"SPACE_ID_CREATOR_USER_ID"},
              1
          )
      );
      selectQuery.setCriteria(
          ZCCriteria.get(
              getColumn("Spaceids", "CREATOR_USER_ID"),
              workspaceCreatorUserId,
              0
          )
      );
      return getPublicDBReadPersistence().get(selectQuery);
    }
    catch (DataAccessException dataAccessException) {
      throw new RuntimeException(dataAccessException);
    }
  }

  /**
   * Copies every column of the row into JSON. A null value is stored as JSONObject.NULL because
   * org.json drops the key when put is given a Java null, and keeping the key records that the
   * column existed but was empty.
   */
  private JSONObject convertRowToJSON(Row row) {
    JSONObject convertedJSON = new JSONObject();
    row.getColumns().forEach(columnName -> {
      if (nonNull(row.get(columnName))) {
        convertedJSON.put((String) columnName, row.get(columnName));
      }
      else {
        convertedJSON.put((String) columnName, NULL);
      }
    });
    return convertedJSON;
  }
  /**
   * Looks up a workspace by ZID for reactivation and returns null when no row matches. cz1 is the
   * workspace's own Creator_Zids row, and cz2 is the row of the user linked to it through
   * Zuid_Spaceid_Mapping, whose ZID becomes the super admin ZUID. The chain passes through the
   * tracking row, so this only finds workspaces that have one.
   */
  @Override
  public ReactivationStateWorkspaceInfo getReactivationWorkspaceInfo(long workspaceId) {
    Table cz1 = getTable("Creator_Zids", "cz1");
    Table cz2 = getTable("Creator_Zids", "cz2");
    SelectQuery selectQuery = new SelectQueryImpl(cz1);
    selectQuery.addSelectColumn(getColumn("cz1", "CREATOR_USER_ID", "WORKSPACE_CREATOR_USER_ID"));
    selectQuery.addSelectColumn(getColumn("cz1", "ZID", "WORKSPACE_ID"));
    selectQuery.addSelectColumn(getColumn("cz2", "ZID", "ZOHO_USER_ID"));
    selectQuery.addSelectColumn(getColumn("Creator_ScreenNames", "SCREEN_NAME"));
    selectQuery.addSelectColumn(getColumn("Spaceids", "ACCESS_STATUS_MODIFIED_TIME"));
    selectQuery.addSelectColumn(getColumn("Spaceids", "STATUS"));
    selectQuery.addSelectColumn(getColumn("Spaceids", "TYPE"));
    selectQuery.addSelectColumn(getColumn("Account_Deletion_Tracking", "CURRENT_STAGE"));
    selectQuery.addSelectColumn(getColumn("Account_Deletion_Tracking", "INACTIVE_FROM"));
    selectQuery.addJoin(
        new Join(
            cz1,
            getTable("Creator_ScreenNames"),
            new String[] { "SCREEN_NAME_ID" },
            new String[] { "SCREEN_NAME_ID" },
            2
        )
    );
    selectQuery.addJoin(
        new Join(
            cz1,
            getTable("Spaceids"),
            new String[] { "CREATOR_USER_ID" },
            new String[] { "CREATOR_USER_ID" },
            2
        )
    );
    selectQuery.addJoin(
        new Join(
            getTable("Spaceids"),
            getTable("Account_Deletion_Tracking"),
            new String[] { "CREATOR_USER_ID" },
            new String[] { "SPACE_ID_CREATOR_USER_ID" },
            2
        )
    );
    selectQuery.addJoin(
        new Join(
            getTable("Account_Deletion_Tracking"),
            getTable("Zuid_Spaceid_Mapping"),
            new String[] { "SPACE_ID_CREATOR_USER_ID" },
            new String[] { "SPACE_ID_CREATOR_USER_ID" },
            2
        )
    );
    selectQuery.addJoin(
        new Join(
            getTable("Zuid_Spaceid_Mapping"),
            cz2,
            new String[] { "ZUID_CREATOR_USER_ID" },
            new String[] { "CREATOR_USER_ID" },
            2
        )
    );

    // The criteria uses the same aliased column form as the WORKSPACE_ID select column on cz1.
    selectQuery.setCriteria(
        ZCCriteria.get(
            getColumn("cz1", "ZID", "WORKSPACE_ID"),
            workspaceId,
            0
        )
    );
    // Only the first row is used; if the workspace maps to several users, the super admin ZUID
    // comes from whichever mapping row comes first.
    try (ZCDataSet zcDataSet = fetchFromPublicDB(selectQuery)) {
      if (zcDataSet.next()) {
        // Ids are read through String.valueOf and Long.parseLong, which accept either Integer or
        // Long column values, and a missing INACTIVE_FROM becomes -1, which the insert methods
        // treat as unset.
        return ReactivationStateWorkspaceInfo.Builder.newBuilder()
            .withWorkspaceName(String.valueOf((Object) zcDataSet.getValue("SCREEN_NAME")))
            .withWorkspaceId(workspaceId)
            .withIsDataSpaceReserved(ReservationStatus.fromIntValue((int) zcDataSet.getValue("STATUS")) == ReservationStatus.DATASPACE_RESERVED)
            .withAccountType(AccountType.fromIntValue((Integer) zcDataSet.getValue("TYPE")))
            .withSuperAdminZuid(Long.parseLong(String.valueOf((Object) zcDataSet.getValue("ZOHO_USER_ID"))))
            .withInactiveFromTime(zcDataSet.getValue("INACTIVE_FROM") != null ? (long) zcDataSet.getValue("INACTIVE_FROM") : -1L)
            .withWorkspaceCreatorUserId(Long.parseLong(String.valueOf((Object) zcDataSet.getValue("WORKSPACE_CREATOR_USER_ID"))))
            .build();
      }
      return null;
    }
    catch (ZCLSQLException e) {
      throw new RuntimeException(e);
    }
  }

  /**
   * Builds the full deletion view of a workspace for an ad hoc deletion request, tagged with the
   * given source, or returns null when the ZID is unknown. Every join except the one to the
   * tracking table must match, so a workspace without properties or a user mapping returns null. A
   * missing tracking row leaves CURRENT_STAGE null, and markAccountForDeletion uses that to insert
   * rather than update.
   */
  @Override
  public DeletionStateWorkspaceInfo getDeletionStateWorkspaceInfoForAdHocDeletion(long workspaceId, DeletionSource deletionSource) {
    try {
      Table spaceIdCreatorZids = getTable("Creator_Zids", "cz1");
      Table zuidCreatorZids = getTable("Creator_Zids", "cz2");

      SelectQuery selectQuery = new SelectQueryImpl(spaceIdCreatorZids);
      selectQuery.addSelectColumn(getColumn("cz1", "CREATOR_USER_ID", "WORKSPACE_CREATOR_USER_ID"));
      selectQuery.addSelectColumn(getColumn("cz1", "ZID", "WORKSPACE_ID"));
      selectQuery.addSelectColumn(getColumn("cz1", "SCREEN_NAME_ID", "WORKSPACE_SCREEN_NAME_ID"));
      selectQuery.addSelectColumn(getColumn("cz2", "CREATOR_USER_ID", "ZOHO_USER_CREATOR_USER_ID"));
      selectQuery.addSelectColumn(getColumn("cz2", "ZID", "ZOHO_USER_ID"));
      selectQuery.addSelectColumn(getColumn("cz2", "SCREEN_NAME_ID", "ZOHO_USER_SCREEN_NAME_ID"));
      selectQuery.addSelectColumn(getColumn("Creator_ScreenNames", "SCREEN_NAME"));
      selectQuery.addSelectColumn(getColumn("Spaceids", "TYPE"));
      selectQuery.addSelectColumn(getColumn("Spaceids", "STATUS"));
      selectQuery.addSelectColumn(getColumn("Spaceids", "ACCESS_STATUS"));
      selectQuery.addSelectColumn(getColumn("Spaceids", "VERSION"));
      selectQuery.addSelectColumn(getColumn("Account_Properties", "IS_MIGRATED_ACCOUNT"));
      selectQuery.addSelectColumn(getColumn("Account_Deletion_Tracking", "CURRENT_STAGE"));
      selectQuery.addJoin(
          new Join(
              spaceIdCreatorZids,
              getTable("Creator_ScreenNames"),
              new String[]{"SCREEN_NAME_ID"},
              new String[]{"SCREEN_NAME_ID"},
              2
          )
      );
      selectQuery.addJoin(
          new Join(
              spaceIdCreatorZids,
              getTable("Spaceids"),
              new String[]{"CREATOR_USER_ID"},
              new String[]{"CREATOR_USER_ID"},
              2
          )
      );
      selectQuery.addJoin(
          Account_Properties.getSpaceIdCreatorUserIdJoin(2)
      );
      selectQuery.addJoin(
          Zuid_Spaceid_Mapping.getSpaceIdCreatorUserIdJoin(2)
      );
      selectQuery.addJoin(
          new Join(
              getTable("Zuid_Spaceid_Mapping"),
              zuidCreatorZids,
              new String[]{"ZUID_CREATOR_USER_ID"},
              new String[]{"CREATOR_USER_ID"},
              2
          )
      );
      selectQuery.addJoin(
          new Join(
              getTable("Spaceids"),
              getTable("Account_Deletion_Tracking"),
              new String[]{"CREATOR_USER_ID"},
              new String[]{"SPACE_ID_CREATOR_USER_ID"},
              1
          )
      );
      selectQuery.setCriteria(
          ZCCriteria.get(
              getColumn("cz1", "ZID", "WORKSPACE_ID"),
              workspaceId,
              0
          )
      );
      try (ZCDataSet zcDataSet = fetchFromPublicDB(selectQuery)) {
        if (zcDataSet.next()) {
          // Values are cast directly to Long, Integer and Boolean, so each column must come back
          // as exactly that wrapper type or the call fails with ClassCastException.
          return DeletionStateWorkspaceInfo.Builder.newBuilder()
              .withWorkspaceName((String) zcDataSet.getValue("SCREEN_NAME"))
              .withWorkspaceId((Long) zcDataSet.getValue("WORKSPACE_ID"))
              .withAccountType(AccountType.fromIntValue((Integer) zcDataSet.getValue("TYPE")))
              .withSuperAdminZuid((Long) zcDataSet.getValue("ZOHO_USER_ID"))
              .withWorkspaceCreatorUserId((Long) zcDataSet.getValue("WORKSPACE_CREATOR_USER_ID"))
              .withZohoUserCreatorUserId((Long) zcDataSet.getValue("ZOHO_USER_CREATOR_USER_ID"))
              .withWorkspaceScreenNameId((Long) zcDataSet.getValue("WORKSPACE_SCREEN_NAME_ID"))
              .withZohoUserScreenNameId((Long) zcDataSet.getValue("ZOHO_USER_SCREEN_NAME_ID"))
              .withAccessStatus(AccessStatus.fromIntValue((Integer) zcDataSet.getValue("ACCESS_STATUS")))
              .withCreatorVersion(CreatorVersion.fromIntValue((Integer) zcDataSet.getValue("VERSION")))
              .withIsDataSpaceReserved(ReservationStatus.fromIntValue((Integer) zcDataSet.getValue("STATUS")).isDataspaceReserved())
              .withIsOrgMigrated((Boolean) zcDataSet.getValue("IS_MIGRATED_ACCOUNT"))
              .withCurrentStage(zcDataSet.getValue("CURRENT_STAGE") != null ? Stage.fromIntValue((Integer) zcDataSet.getValue("CURRENT_STAGE")) : null)
              .adHocDelete()
              .withDeletionSource(deletionSource)
              .build();
        }
      }
    }
    catch (ZCLSQLException zclsqlException) {
      throw new RuntimeException(zclsqlException);
    }
    return null;
  }

  /**
   * Returns the stage from the first tracking row for the workspace, or null when there is none,
   * for example after markAccountAsActive has deleted it.
   */
  @Override
  public Stage getCurrentStage(long workspaceCreatorUserId) {
    try {
      SelectQuery selectQuery = new SelectQueryImpl(getTable("Account_Deletion_Tracking"));
      selectQuery.addSelectColumn(getColumn("Account_Deletion_Tracking", "CURRENT_STAGE"));
      selectQuery.setCriteria(
          ZCCriteria.get(
              getColumn("Account_Deletion_Tracking", "SPACE_ID_CREATOR_USER_ID"),
              workspaceCreatorUserId,
              0
          )
      );
      try (ZCDataSet zcDataSet = fetchFromPublicDB(selectQuery)) {
        if (zcDataSet.next()) {
          return Stage.fromIntValue((Integer) zcDataSet.getValue("CURRENT_STAGE"));
        }
      }
    }
    catch (ZCLSQLException zclsqlException) {
      throw new RuntimeException(zclsqlException);
    }
    return null;
  }

  /**
   * Runs the select inside a newBiter("Public") block without a transaction type. The returned
   * data set is left open for the caller, and each caller in this class closes it with
   * try-with-resources.
   */
  private ZCDataSet fetchFromPublicDB(SelectQuery selectQuery) throws ZCLSQLException {
    return newBiter("Public").sourBite(() -> CreatorDataAccess.getDBAccess().getDataSet(selectQuery));
  }
}
