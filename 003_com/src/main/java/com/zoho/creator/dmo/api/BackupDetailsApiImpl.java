/*
 * Reads and inserts rows of the Backup_Details table and turns them into BackupDetails objects.
 * Both readers start from BackupRestoreUtil's base query, add all Backup_Details columns and a
 * BACKUP_ID criterion, then map each data-set row through buildBackupDetails. addBackupDetails
 * goes the other way, copying a BackupDetails into a new Row and persisting it. getInstance hands
 * out one shared INSTANCE, and the class holds no other state.
 */
package com.zoho.creator.dmo.api;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.commons.db.rdbms.ZCDataSet;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.cda.CreatorDataAccess;
import com.zoho.creator.dmo.util.AppBackupRestoreEnums;
import com.zoho.creator.dmo.util.BackupDetails;
import com.zoho.creator.dmo.util.BackupRestoreUtil;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class BackupDetailsApiImpl implements BackupDetailsApi {

    private static final BackupDetailsApiImpl INSTANCE = new BackupDetailsApiImpl();

    public static BackupDetailsApiImpl getInstance() {
        return INSTANCE;
    }

    /**
     * Maps only the first row of the data set, or returns null when no row has this BACKUP_ID;
     * try-with-resources closes the data set on both paths, even when mapping throws.
     */
    @Override
    public BackupDetails getBackupDetails(Long backupId) throws Exception {
        SelectQuery selectQuery = BackupRestoreUtil.getBackupDetailsBaseQuery();
        selectQuery.addSelectColumn(new Column("Backup_Details", "*"));
        Criteria idCriteria = ZCCriteria.get(new Column("Backup_Details", "BACKUP_ID"), backupId, 0);
        selectQuery.setCriteria(idCriteria);
        try (ZCDataSet zcDataSet = CreatorDataAccess.getDBAccess().getDataSet(selectQuery)) {
            if (zcDataSet.next()) {
                return buildBackupDetails(zcDataSet);
            }
        }
        return null;
    }

    /**
     * All ids go as one array in a single criterion, so one query fetches them all; no matching
     * rows gives an empty list rather than null, in the data set's row order.
     */
    @Override
    public List<BackupDetails> getMultipleBackupDetails(List<Long> backupIds) throws Exception {
        List<BackupDetails> backupDetailsList = new ArrayList<>();
        SelectQuery selectQuery = BackupRestoreUtil.getBackupDetailsBaseQuery();
        selectQuery.addSelectColumn(new Column("Backup_Details", "*"));
        selectQuery.setCriteria(ZCCriteria.get(new Column("Backup_Details", "BACKUP_ID"), backupIds.toArray(), 8));
        try (ZCDataSet zcDataSet = CreatorDataAccess.getDBAccess().getDataSet(selectQuery)) {
            while (zcDataSet.next()) {
                backupDetailsList.add(buildBackupDetails(zcDataSet));
            }
        }
        return backupDetailsList;
    }

    @Override
    public Long addBackupDetails(BackupDetails backupDetails) throws DataAccessException {
        Row r = new Row("Backup_Details");
        r.set("FILE_NAME", backupDetails.getFileName());
        r.set("VERSION", backupDetails.getVersion());
        r.set("APP_DISPLAY_NAME", backupDetails.getAppDisplayName());
        r.set("BACKUP_TIME", backupDetails.getBackupTime());
        r.set("APPLICATION_ID", backupDetails.getApplicationId());
        // getBackupMethod() must be non-null because getValue() is called on it; the method's int
        // value is what gets stored.
        r.set("BACKUP_METHOD", Integer.valueOf(backupDetails.getBackupMethod().getValue()));
        r.set("BACKUP_TYPE", backupDetails.getContentTypes());
        // A null expiry leaves EXPIRY_DATETIME out of the row instead of writing null into it.
        if (Objects.nonNull(backupDetails.getExpiryDateTime())) {
            r.set("EXPIRY_DATETIME", backupDetails.getExpiryDateTime());
        }
        r.set("BACKUP_SIZE", backupDetails.getBackupSize());
        DataObject dobj = AppCreatorUtil.getPersistence().constructDataObject();
        dobj.addRow(r);
        AppCreatorUtil.getPersistence().add(dobj);
        // BACKUP_ID is never set above, so the value returned is whatever the row holds once add
        // has run.
        return (Long) r.get("BACKUP_ID");
    }

    /**
     * Maps the data set's current row. FILE_NAME, VERSION and APP_DISPLAY_NAME go through
     * toString, so they must be non-null, and APPLICATION_ID and EXPIRY_DATETIME are not read
     * back.
     */
    private BackupDetails buildBackupDetails(ZCDataSet zcDataSet) throws Exception {
        BackupDetails backupDetail = new BackupDetails();
        backupDetail.setBackupId((Long) zcDataSet.getValue("BACKUP_ID"));
        backupDetail.setFileName(zcDataSet.getValue("FILE_NAME").toString());
        backupDetail.setVersion(zcDataSet.getValue("VERSION").toString());
        backupDetail.setBackupTime((Timestamp) zcDataSet.getValue("BACKUP_TIME"));
        backupDetail.setBackupMethod(AppBackupRestoreEnums.BackupMethod.fromValue((Integer) zcDataSet.getValue("BACKUP_METHOD")));
        backupDetail.setContentTypes((Integer) zcDataSet.getValue("BACKUP_TYPE"));
        backupDetail.setBackupSize((Long) zcDataSet.getValue("BACKUP_SIZE"));
        backupDetail.setAppDisplayName(zcDataSet.getValue("APP_DISPLAY_NAME").toString());
        return backupDetail;
    }

}
