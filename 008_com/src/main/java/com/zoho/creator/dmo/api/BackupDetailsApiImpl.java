/*
 * Reads and writes rows of the Backup_Details table as BackupDetails objects. The single-id and
 * multi-id lookups both start from BackupRestoreUtil's base query, select every Backup_Details
 * column, and pass each result row to the shared buildBackupDetails mapper. addBackupDetails goes
 * the other way: it copies a BackupDetails into a new row and returns the BACKUP_ID read back from
 * that row after the add. One eagerly created instance is exposed through getInstance.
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

public class BackupDetailsApiImpl implements BackupDetailsApi{
    private static final BackupDetailsApiImpl INSTANCE = new BackupDetailsApiImpl();

    public static BackupDetailsApiImpl getInstance() {
        return INSTANCE;
    }

    public BackupDetails getBackupDetails(Long backupId) throws Exception {
        SelectQuery selectQuery = BackupRestoreUtil.getBackupDetailsBaseQuery();
        selectQuery.addSelectColumn(new Column("Backup_Details", "*"));
        // Filters on the single requested BACKUP_ID.
        Criteria backupIdCriteria = ZCCriteria.get(new Column("Backup_Details", "BACKUP_ID"), backupId, 0);
        selectQuery.setCriteria(backupIdCriteria);

        try(ZCDataSet zcDataSet = CreatorDataAccess.getDBAccess().getDataSet(selectQuery)) {
            // The loop returns on the first row it sees, so only the first match is mapped. When
            // no row matches, control falls through to the null return below.
            while (zcDataSet.next()){
                return buildBackupDetails(zcDataSet);
            }
        }
        return null;
    }

    public List<BackupDetails> getMultipleBackupDetails(List<Long> backupIds) throws Exception {
        List<BackupDetails> backupDetailsList = new ArrayList<>();
        SelectQuery selectQuery = BackupRestoreUtil.getBackupDetailsBaseQuery();
        selectQuery.addSelectColumn(new Column("Backup_Details","*"));
        Criteria backupIdCriteria = ZCCriteria.get(new Column("Backup_Details","BACKUP_ID"),backupIds.toArray(),8);
        selectQuery.setCriteria(backupIdCriteria);

        try(ZCDataSet zcDataSet = CreatorDataAccess.getDBAccess().getDataSet(selectQuery)) {
            // One BackupDetails is added per result row, in result order. Ids that have no row are
            // simply absent from the list, so its size can be smaller than backupIds.
            while (zcDataSet.next()){
                backupDetailsList.add(buildBackupDetails(zcDataSet));
            }
        }
        return backupDetailsList;
    }

    public Long addBackupDetails(BackupDetails backupDetails) throws DataAccessException {
        Row r = new Row("Backup_Details");
        r.set("FILE_NAME", backupDetails.getFileName());
        r.set("VERSION", backupDetails.getVersion());
        r.set("APP_DISPLAY_NAME", backupDetails.getAppDisplayName());
        r.set("BACKUP_TIME", backupDetails.getBackupTime());
        r.set("APPLICATION_ID", backupDetails.getApplicationId());
        // The enum is stored as its integer value, and buildBackupDetails maps it back with
        // fromValue. A null backup method throws NullPointerException here.
        r.set("BACKUP_METHOD", backupDetails.getBackupMethod().getValue());
        r.set("BACKUP_TYPE", backupDetails.getContentTypes());
        // EXPIRY_DATETIME is set only when present; otherwise the row leaves that column unset.
        if(Objects.nonNull(backupDetails.getExpiryDateTime())) {
            r.set("EXPIRY_DATETIME", backupDetails.getExpiryDateTime());
        }
        r.set("BACKUP_SIZE", backupDetails.getBackupSize());
        DataObject dobj = AppCreatorUtil.getPersistence().constructDataObject();
        dobj.addRow(r);
        AppCreatorUtil.getPersistence().add(dobj);
        // BACKUP_ID was never set above, so this reads the value the row holds after the add call
        // has run.
        return (Long) r.get("BACKUP_ID");
    }

    /**
     * Maps the data set's current row and does not advance it. FILE_NAME, VERSION and
     * APP_DISPLAY_NAME go through toString, so a null in any of them throws NullPointerException.
     * APPLICATION_ID and EXPIRY_DATETIME may be null.
     */
    private BackupDetails buildBackupDetails(ZCDataSet zcDataSet) throws Exception {
        BackupDetails backupDetail = new BackupDetails();
        backupDetail.setBackupId((Long) zcDataSet.getValue("BACKUP_ID"));
        backupDetail.setFileName(zcDataSet.getValue("FILE_NAME").toString());
        backupDetail.setVersion(zcDataSet.getValue("VERSION").toString());
        backupDetail.setBackupTime((Timestamp) zcDataSet.getValue("BACKUP_TIME"));
        backupDetail.setBackupMethod(
                AppBackupRestoreEnums.BackupMethod.fromValue((Integer) zcDataSet.getValue("BACKUP_METHOD")));
        backupDetail.setContentTypes((Integer) zcDataSet.getValue("BACKUP_TYPE"));
        backupDetail.setBackupSize((Long) zcDataSet.getValue("BACKUP_SIZE"));
        backupDetail.setAppDisplayName(zcDataSet.getValue("APP_DISPLAY_NAME").toString());
        backupDetail.setApplicationId(
                Objects.nonNull(zcDataSet.getValue("APPLICATION_ID")) ? (Long) zcDataSet.getValue("APPLICATION_ID")
                        : null);
        backupDetail.setExpiryDateTime((Long) zcDataSet.getValue("EXPIRY_DATETIME"));
        return backupDetail;
    }
}
