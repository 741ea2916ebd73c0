/*
 * Reads and inserts Backup_Details rows, mapping them to and from BackupDetails objects through
 * one shared instance. getBackupDetails extends a base select query with an equality filter on
 * BACKUP_ID and maps the first match. addBackupDetails builds a row, persists it, and returns the
 * BACKUP_ID that the row then holds.
 */
package com.zoho.creator.dmo.api;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.creator.cda.access.db.CDACriteria;
import com.zoho.creator.cda.access.db.CreatorDataAccess;
import com.zoho.creator.cda.access.db.ZCDataSet;
import com.zoho.creator.dmo.util.AppBackupRestoreEnums;
import com.zoho.creator.dmo.util.BackupDetails;
import com.zoho.creator.dmo.util.BackupRestoreUtil;

import java.sql.Timestamp;
import java.util.Objects;

public class BackupDetailsApiImpl implements BackupDetailsApi {
	
	/**
	 * Eagerly created single instance, returned both by getInstance and by
	 * BackupDetailsApi.getInstance.
	 */
	private static final BackupDetailsApiImpl INSTANCE = new BackupDetailsApiImpl();
	
	public static BackupDetailsApiImpl getInstance() {
		
		return INSTANCE;
	}
	
	public BackupDetails getBackupDetails(Long backupId) throws Exception {
		
		BackupDetails backupDetails = null;
		
		SelectQuery selectQuery = BackupRestoreUtil.getBackupDetailsBaseQuery();
		
		selectQuery.addSelectColumn(new Column("Backup_Details", "*"));
		
		// comparator 0: equal
		Criteria idCriteria = CDACriteria.get(new Column("Backup_Details", "BACKUP_ID"), backupId, 0);
		
		selectQuery.setCriteria(idCriteria);

		// Try-with-resources closes the dataset even when a cast or toString below throws; only
		// the first matching row is read, and null is returned when none matches.
		try (ZCDataSet zcDataSet = CreatorDataAccess.getZCDataSet(selectQuery)) {
		
			if (zcDataSet.next()) {
				
				backupDetails = new BackupDetails();
				// FILE_NAME, VERSION and APP_DISPLAY_NAME are read with toString, so a null in any
				// of them throws; APPLICATION_ID and EXPIRY_DATETIME are not copied to the result.
				backupDetails.setFileName(zcDataSet.getValue("FILE_NAME").toString());
				backupDetails.setVersion(zcDataSet.getValue("VERSION").toString());
				backupDetails.setAppDisplayName(zcDataSet.getValue("APP_DISPLAY_NAME").toString());
				backupDetails.setBackupTime((Timestamp) zcDataSet.getValue("BACKUP_TIME"));
				backupDetails.setBackupTypesInt(((Integer) zcDataSet.getValue("BACKUP_TYPE")));
				backupDetails.setBackupMethod(AppBackupRestoreEnums.BackupMethod.fromValue(((Integer) zcDataSet.getValue("BACKUP_METHOD"))));
				// The id is taken from the argument, not from the row.
				backupDetails.setBackupId(backupId);
			}
		}
		return backupDetails;
	}
	
	public Long addBackupDetails(BackupDetails bkpDetailsObj, Long backupSize) throws DataAccessException {
		
		Row r = new Row("Backup_Details");
		
		r.set("FILE_NAME", bkpDetailsObj.getFileName());
		r.set("VERSION", bkpDetailsObj.getVersion());
		r.set("APP_DISPLAY_NAME", bkpDetailsObj.getAppDisplayName());
		// BACKUP_TIME is stamped with the current time, and any backup time held by bkpDetailsObj
		// is ignored.
		r.set("BACKUP_TIME", new Timestamp(System.currentTimeMillis()));
		r.set("APPLICATION_ID", bkpDetailsObj.getApplicationId());
		// getBackupMethod must not return null here, since getValue is called on its result.
		r.set("BACKUP_METHOD", bkpDetailsObj.getBackupMethod().getValue());
		r.set("BACKUP_TYPE", bkpDetailsObj.getBackupTypesInt());
		if (Objects.nonNull(bkpDetailsObj.getExpiryDateTime())) {
			r.set("EXPIRY_DATETIME", bkpDetailsObj.getExpiryDateTime());
		}
		r.set("BACKUP_SIZE", backupSize);
		DataObject dobj = AppCreatorUtil.getPersistence().constructDataObject();
		dobj.addRow(r);

		AppCreatorUtil.getPersistence().add(dobj);

		// BACKUP_ID is never set above, so the returned value is whatever the row holds after the
		// add call.
		return (Long) r.get("BACKUP_ID");
	}

}
