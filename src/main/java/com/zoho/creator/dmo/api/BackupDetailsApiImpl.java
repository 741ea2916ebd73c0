/*
 * Reads and writes backup metadata kept in two tables: Backup_Details for full backups, and
 * App_Delta_Backup for delta backups that point at their full backup through FULL_BACKUP_ID. Each
 * lookup builds a select query and runs it through DataAccess. When nothing matches, it logs at
 * SEVERE and returns null, or an empty list for the batch lookup. Otherwise the private builders
 * map the rows into BackupDetails or AppDeltaBackup, and a delta object takes its expiry, file
 * name and full-backup version from its parent full backup row. Inserts build one row, add it
 * through the persistence layer and return the id found on that row afterwards.
 */
package com.zoho.creator.dmo.api;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.dmo.util.AppBackupRestoreEnums;
import com.zoho.creator.dmo.util.AppDeltaBackup;
import com.zoho.creator.dmo.util.BackupDetails;
import com.zoho.creator.dmo.util.BackupRestoreUtil;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;
import java.util.logging.Level;
import java.util.logging.Logger;

public class BackupDetailsApiImpl implements BackupDetailsApi {

    private static final Logger LOGGER = Logger.getLogger(BackupDetailsApiImpl.class.getName());
    /**
     * One eagerly created instance is shared by every caller; the class keeps no per-call state,
     * only the logger.
     */
    private static final BackupDetailsApiImpl INSTANCE = new BackupDetailsApiImpl();

    public static BackupDetailsApiImpl getInstance() {
        return INSTANCE;
    }

    @Override
    public BackupDetails getBackupDetails(Long backupId) throws Exception {
        // Builds on the shared base query, selects every Backup_Details column and restricts the
        // result to the single given id.
        SelectQuery selectQuery = BackupRestoreUtil.getBackupDetailsBaseQuery();
        selectQuery.addSelectColumn(new Column("Backup_Details", "*"));
        Criteria idCriteria = ZCCriteria.get(new Column("Backup_Details", "BACKUP_ID"), backupId, 0);
        selectQuery.setCriteria(idCriteria);
        DataObject dataObject = DataAccess.get(selectQuery);
        // An unknown id is not an exception: it is logged and null is returned, so callers must
        // check for null.
        if (dataObject.isEmpty()) {
            LOGGER.log(Level.SEVERE, "Backup Details not found for the Backup Id - {0}", new Object[] { backupId });
            return null;
        }
        return buildBackupDetails(dataObject.getRow("Backup_Details"));
    }

    @Override
    public List<BackupDetails> getMultipleBackupDetails(List<Long> backupIds) throws Exception {
        List<BackupDetails> backupDetailsList = new ArrayList<>();
        SelectQuery selectQuery = BackupRestoreUtil.getBackupDetailsBaseQuery();
        selectQuery.addSelectColumn(new Column("Backup_Details", "*"));
        // All ids go into one criteria built from the array, so the whole batch costs one query; a
        // null list fails on toArray with NullPointerException.
        selectQuery.setCriteria(ZCCriteria.get(new Column("Backup_Details", "BACKUP_ID"), backupIds.toArray(), 8));
        DataObject dataObject = DataAccess.get(selectQuery);
        // When nothing is found, the empty list is returned. Ids with no row are simply absent, so
        // the result can be shorter than backupIds and is not matched back to it by position.
        if (dataObject.isEmpty()) {
            LOGGER.log(Level.SEVERE, "No Backup Details found for the Backup Ids - {0}", new Object[] { backupIds });
            return backupDetailsList;
        }
        // Each Backup_Details row becomes one BackupDetails, in the order the DataObject yields
        // the rows.
        Iterator it = dataObject.getRows("Backup_Details");
        while (it.hasNext()) {
            Row backupDetailsRow = (Row) it.next();
            backupDetailsList.add(buildBackupDetails(backupDetailsRow));
        }
        return backupDetailsList;
    }

    @Override
    public BackupDetails getBackupDetailsWithDelta(Long fullBackupId) throws Exception {
        SelectQuery selectQuery = BackupRestoreUtil.getBackupDetailsBaseQuery();
        selectQuery.addSelectColumn(Column.getColumn("Backup_Details", "*"));
        selectQuery.addSelectColumn(Column.getColumn("App_Delta_Backup", "*"));
        // Joins Backup_Details.BACKUP_ID to App_Delta_Backup.FULL_BACKUP_ID, so one query returns
        // the full backup together with its delta rows.
        Join deltaBackupJoin = new Join("Backup_Details", "App_Delta_Backup", new String[] {"BACKUP_ID"}, new String[] {"FULL_BACKUP_ID"}, 1);
        selectQuery.addJoin(deltaBackupJoin);
        selectQuery.setCriteria(ZCCriteria.get(new Column("Backup_Details", "BACKUP_ID"), fullBackupId, 0));
        // Sorts on the delta's initiated time with the flag set to false; the delta list built
        // later keeps this row order.
        selectQuery.addSortColumn(new SortColumn(new Column("App_Delta_Backup", "BACKUP_INITIATED_TIME"), false));
        DataObject dataObject = DataAccess.get(selectQuery);
        if (dataObject.isEmpty()) {
            LOGGER.log(Level.SEVERE, "Backup Details not found for the Backup Id - {0}", new Object[] { fullBackupId });
            return null;
        }
        return buildBackupDetailsWithDelta(dataObject);
    }

    @Override
    public AppDeltaBackup getDeltaBackupDetails(Long deltaBackupId) throws Exception {
        // Starts from App_Delta_Backup because the lookup key is the delta id rather than a full
        // backup id.
        SelectQuery selectQuery = new SelectQueryImpl(Table.getTable("App_Delta_Backup"));
        selectQuery.addSelectColumn(Column.getColumn("App_Delta_Backup", "*"));
        // Joins back to the parent full backup because the delta object needs that row's expiry,
        // version and file name.
        selectQuery.addJoin(new Join("App_Delta_Backup", "Backup_Details", new String[] {"FULL_BACKUP_ID"}, new String[] {"BACKUP_ID"}, 2));
        selectQuery.addSelectColumn(Column.getColumn("Backup_Details", "*"));
        selectQuery.setCriteria(ZCCriteria.get(new Column("App_Delta_Backup", "DELTA_BACKUP_ID"), deltaBackupId, 0));
        DataObject dataObject = DataAccess.get(selectQuery);
        if (dataObject.isEmpty()) {
            LOGGER.log(Level.SEVERE, "Delta Backup Details not found for the Delta Backup Id - {0}", new Object[] { deltaBackupId });
            return null;
        }
        return buildDeltaBackupDetails(dataObject.getRow("App_Delta_Backup"), dataObject.getRow("Backup_Details"));
    }

    @Override
    public Long addBackupDetails(BackupDetails backupDetails) throws DataAccessException {
        // BACKUP_ID is never set here; the value returned at the end is whatever the row holds
        // after the add.
        Row r = new Row("Backup_Details");
        r.set("FILE_NAME", backupDetails.getFileName());
        r.set("VERSION", backupDetails.getVersion());
        r.set("APP_DISPLAY_NAME", backupDetails.getAppDisplayName());
        r.set("BACKUP_TIME", backupDetails.getBackupTime());
        r.set("APPLICATION_ID", backupDetails.getApplicationId());
        // The method is stored as its numeric value; a null backup method throws
        // NullPointerException before anything is written.
        r.set("BACKUP_METHOD", backupDetails.getBackupMethod().getValue());
        r.set("BACKUP_TYPE", backupDetails.getContentTypes());
        // Expiry and incremental interval are optional: each column is left unset when the value
        // is null, and buildBackupDetails reads both back as nullable.
        if (!Objects.isNull(backupDetails.getExpiryDateTime())) {
            r.set("EXPIRY_DATETIME", backupDetails.getExpiryDateTime());
        }
        r.set("BACKUP_SIZE", backupDetails.getBackupSize());
        r.set("IS_INCREMENTAL_BACKUP", backupDetails.isIncrementalBackup());
        if (!Objects.isNull(backupDetails.getIncrementalInterval())) {
            r.set("INCREMENTAL_INTERVAL", backupDetails.getIncrementalInterval());
        }

        DataObject dobj = AppCreatorUtil.getPersistence().constructDataObject();
        dobj.addRow(r);
        AppCreatorUtil.getPersistence().add(dobj);
        // The new id is read from the same Row object after it has been added.
        return (Long) r.get("BACKUP_ID");
    }

    @Override
    public Long addDeltaBackupDetails(AppDeltaBackup appDeltaBackup) throws DataAccessException {
        Row row = new Row("App_Delta_Backup");
        row.set("FULL_BACKUP_ID", appDeltaBackup.getFullBackupId());
        row.set("VERSION", appDeltaBackup.getVersion());
        // The time is stored as epoch milliseconds. For example, a backup time one second after
        // the epoch is stored as 1000, and buildDeltaBackupDetails turns it back into a Timestamp.
        // A null backup time throws NullPointerException here.
        row.set("BACKUP_INITIATED_TIME", appDeltaBackup.getBackupTime().toInstant().toEpochMilli());
        row.set("BACKUP_SIZE", appDeltaBackup.getBackupSize());
        // CREATED_DATETIME records when this row was written, separate from the backup's own
        // initiated time.
        row.set("CREATED_DATETIME", System.currentTimeMillis());

        DataObject dobj = DataAccess.constructDataObject();
        dobj.addRow(row);
        AppCreatorUtil.getPersistence().add(dobj);
        // As with full backups, DELTA_BACKUP_ID is not set by this method and is read from the row
        // after the add.
        return (Long) row.get("DELTA_BACKUP_ID");
    }

    /**
     * Expects the DataObject from the joined query: one Backup_Details row plus any number of
     * App_Delta_Backup rows.
     */
    private BackupDetails buildBackupDetailsWithDelta(DataObject dataObject) throws Exception {
        Row fullBackupRow = dataObject.getRow("Backup_Details");
        BackupDetails backupDetails = buildBackupDetails(dataObject.getRow("Backup_Details"));
        List<AppDeltaBackup> appDeltaBackupList = new ArrayList<>();
        Iterator deltaBackupDetailsIterator = dataObject.getRows("App_Delta_Backup");
        // Each delta row is paired with the same full backup row; when no delta rows exist, an
        // empty list is still set on the result.
        while (deltaBackupDetailsIterator.hasNext()) {
            Row deltaBackupRow = (Row)deltaBackupDetailsIterator.next();
            appDeltaBackupList.add(buildDeltaBackupDetails(deltaBackupRow, fullBackupRow));
        }
        backupDetails.setDeltaBackupDetails(appDeltaBackupList);
        return backupDetails;
    }

    /**
     * Combines a delta row with its parent full backup row. Id, parent id, version, time and size
     * come from the delta, while expiry, file name and full-backup version come from the parent,
     * so fullBackupRow must not be null.
     */
    private AppDeltaBackup buildDeltaBackupDetails(Row deltaBackupRow, Row fullBackupRow) {
        AppDeltaBackup appDeltaBackup = new AppDeltaBackup();
        appDeltaBackup.setBackupId((Long) deltaBackupRow.get("DELTA_BACKUP_ID"));
        appDeltaBackup.setFullBackupId((Long) deltaBackupRow.get("FULL_BACKUP_ID"));
        appDeltaBackup.setVersion(deltaBackupRow.get("VERSION").toString());
        // BACKUP_INITIATED_TIME holds epoch milliseconds, as written by addDeltaBackupDetails; a
        // null value throws NullPointerException on unboxing.
        appDeltaBackup.setBackupTime(new Timestamp((Long) deltaBackupRow.get("BACKUP_INITIATED_TIME")));
        appDeltaBackup.setBackupSize((Long) deltaBackupRow.get("BACKUP_SIZE"));
        // Deltas always get the DATA content type; it is not stored in or read from the delta row.
        appDeltaBackup.setContentTypes(AppBackupRestoreEnums.ContentType.DATA.getValue());
        appDeltaBackup.setExpiryDateTime((Long) fullBackupRow.get("EXPIRY_DATETIME"));
        appDeltaBackup.setFullBackupVersion((String) fullBackupRow.get("VERSION"));
        appDeltaBackup.setFileName((String) fullBackupRow.get("FILE_NAME"));
        return appDeltaBackup;
    }

    /**
     * Maps one Backup_Details row. FILE_NAME, VERSION and APP_DISPLAY_NAME go through toString and
     * BACKUP_TYPE is unboxed to int, so a null in any of them throws NullPointerException.
     * APPLICATION_ID, EXPIRY_DATETIME and INCREMENTAL_INTERVAL may be null.
     */
    private BackupDetails buildBackupDetails(Row backupDetailRow) {
        BackupDetails backupDetail = new BackupDetails();
        backupDetail.setBackupId((Long) backupDetailRow.get("BACKUP_ID"));
        backupDetail.setFileName(backupDetailRow.get("FILE_NAME").toString());
        backupDetail.setVersion(backupDetailRow.get("VERSION").toString());
        backupDetail.setBackupTime((Timestamp) backupDetailRow.get("BACKUP_TIME"));
        // BACKUP_METHOD holds the numeric value written by addBackupDetails and is turned back
        // into the enum with fromValue.
        backupDetail.setBackupMethod(AppBackupRestoreEnums.BackupMethod.fromValue((Integer) backupDetailRow.get("BACKUP_METHOD")));
        backupDetail.setContentTypes((int) backupDetailRow.get("BACKUP_TYPE"));
        backupDetail.setBackupSize((Long) backupDetailRow.get("BACKUP_SIZE"));
        backupDetail.setAppDisplayName(backupDetailRow.get("APP_DISPLAY_NAME").toString());
        // The conditional keeps a missing application id as null instead of failing on the cast.
        backupDetail.setApplicationId(Objects.nonNull(backupDetailRow.get("APPLICATION_ID")) ? (Long) backupDetailRow.get("APPLICATION_ID") : null);
        backupDetail.setExpiryDateTime((Long) backupDetailRow.get("EXPIRY_DATETIME"));
        backupDetail.setIncrementalBackup((Boolean) backupDetailRow.get("IS_INCREMENTAL_BACKUP"));
        backupDetail.setIncrementalInterval(Objects.nonNull(backupDetailRow.get("INCREMENTAL_INTERVAL")) ? (Integer) backupDetailRow.get("INCREMENTAL_INTERVAL") : null);
        return backupDetail;
    }

}
