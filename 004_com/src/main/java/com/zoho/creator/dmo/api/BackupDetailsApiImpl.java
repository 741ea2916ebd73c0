/*
 * Reads and writes rows of the Backup_Details table through one eagerly created shared instance.
 * getBackupDetails starts from the base query supplied by BackupRestoreUtil, narrows it to one
 * BACKUP_ID and copies the first matching row into a new BackupDetails. addBackupDetails works the
 * other way, turning a BackupDetails into a Row, persisting it, and handing back the BACKUP_ID
 * read from that same row after the add.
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
import java.util.Objects;

public class BackupDetailsApiImpl implements BackupDetailsApi {

	// Making singleton instance
    private static final BackupDetailsApiImpl INSTANCE = new BackupDetailsApiImpl();

    public static BackupDetailsApiImpl getInstance() {
        return INSTANCE;
    }

    @Override
    public BackupDetails getBackupDetails(Long backupId) throws Exception {
        BackupDetails backupDetails = null;
        SelectQuery selectQuery = BackupRestoreUtil.getBackupDetailsBaseQuery();
        // Adds every Backup_Details column to whatever the base query already selects, so all the
        // fields read below are available.
        selectQuery.addSelectColumn(new Column("Backup_Details", "*"));
        Criteria idCriteria = ZCCriteria.get(new Column("Backup_Details",
                "BACKUP_ID"), backupId, 0);
        selectQuery.setCriteria(idCriteria);
        // The try-with-resources closes the data set whether mapping succeeds or throws.
        try (ZCDataSet zcDataSet = CreatorDataAccess.getDBAccess().getDataSet(selectQuery)) {
            if (zcDataSet.next()) {
                backupDetails = new BackupDetails();
                // These text columns are read with toString, so each must hold a value for the
                // mapping to finish.
                backupDetails.setFileName(zcDataSet.getValue("FILE_NAME").toString());
                backupDetails.setVersion(zcDataSet.getValue("VERSION").toString());
                backupDetails.setAppDisplayName(zcDataSet.getValue("APP_DISPLAY_NAME").toString());
                backupDetails.setBackupTime((Timestamp)zcDataSet.getValue("BACKUP_TIME"));
                // The stored BACKUP_TYPE integer becomes the object's content types unchanged.
                backupDetails
                        .setContentTypes(((Integer)zcDataSet.getValue("BACKUP_TYPE")).intValue());
                backupDetails.setBackupMethod(AppBackupRestoreEnums.BackupMethod
                        .fromValue(((Integer)zcDataSet.getValue("BACKUP_METHOD")).intValue()));
                // The id comes from the argument rather than from the row, since the criteria
                // already fixed it.
                backupDetails.setBackupId(backupId);
            }
        }
        return backupDetails;
    }

	@Override
	public Long addBackupDetails(BackupDetails backupDetails) throws DataAccessException {
        Row r = new Row("Backup_Details");
        r.set("FILE_NAME", backupDetails.getFileName());
        r.set("VERSION", backupDetails.getVersion());
        r.set("APP_DISPLAY_NAME", backupDetails.getAppDisplayName());
        r.set("BACKUP_TIME", backupDetails.getBackupTime());
        r.set("APPLICATION_ID", backupDetails.getApplicationId());
        // The backup method must be set, because its int value is stored here and turned back into
        // the enum by fromValue when read.
        r.set("BACKUP_METHOD", backupDetails.getBackupMethod().getValue());
        r.set("BACKUP_TYPE", backupDetails.getContentTypes());
        // The expiry is optional, so the column is written only when the object carries one.
        if (Objects.nonNull(backupDetails.getExpiryDateTime())) {
			r.set("EXPIRY_DATETIME", backupDetails.getExpiryDateTime());
        }
        r.set("BACKUP_SIZE", backupDetails.getBackupSize());
        // The row is wrapped in a fresh data object because persistence adds data objects, not
        // bare rows.
        DataObject dobj = AppCreatorUtil.getPersistence().constructDataObject();
        dobj.addRow(r);
		AppCreatorUtil.getPersistence().add(dobj);
		// BACKUP_ID is taken from the same row instance after the add, so it holds whatever value
		// the row has once persisted.
		return (Long) r.get("BACKUP_ID");
	}
}
