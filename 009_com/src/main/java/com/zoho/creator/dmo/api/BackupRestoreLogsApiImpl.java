/*
 * Stores and queries Backup_Restore_Log rows in the "Public" persistence, and each read filters on
 * the current space id stored in ZUID. An entry is first written with a time stamp, later found by
 * INSTANCE_ID for status updates, and read back either as time-ordered pages or by scanning the
 * rows of one backup or schedule. Every read builds a select query with a ZUID criterion ANDed to
 * a filter, fetches a DataObject and iterates its Backup_Restore_Log rows.
 */
package com.zoho.creator.dmo.api;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.ds.query.Table;
import com.adventnet.ds.query.UpdateQueryImpl;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.persistence.WritableDataObject;
import com.zoho.creator.cda.access.db.CDACriteria;
import com.zoho.creator.dmo.util.AppBackupRestoreEnums;
import com.zoho.creator.dmo.util.BackupRestoreLog;
import com.zoho.creator.dmo.util.BackupUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Logger;

public class BackupRestoreLogsApiImpl implements BackupRestoreLogsApi {
	
	private static final Logger LOGGER = Logger.getLogger(BackupRestoreLogsApiImpl.class.getName());
	
	/**
	 * Single instance; the private constructor makes getInstance the only way to obtain one.
	 */
	private static final BackupRestoreLogsApiImpl INSTANCE = new BackupRestoreLogsApiImpl();
	
	private BackupRestoreLogsApiImpl() {
		
	}
	
	public static BackupRestoreLogsApiImpl getInstance() {
		
		return  INSTANCE;
	}
	
	public void writeBackupRestoreLogs(BackupRestoreLog backupRestoreLog) throws Exception {
		
		DataObject dataObject = new WritableDataObject();
		Row row = new Row("Backup_Restore_Log");
		// ZUID ties the entry to the current space, so that the reads below, which all filter on
		// ZUID, can find it.
		row.set("ZUID", AppCreatorUtil.getZohoSpaceId());
		// TIME holds epoch milliseconds; getBackupLogs sorts by these values and compares them
		// with its startlogtime and lastlogtime bounds.
		row.set("TIME", System.currentTimeMillis());
		row.set("INSTANCE_ID", backupRestoreLog.getInstanceId());
		row.set("APPNAME", backupRestoreLog.getAppDispName());
		row.set("TASK_NAME", backupRestoreLog.getTaskName());
		row.set("BACKUP_ID", backupRestoreLog.getBackupId());
		row.set("STATUS", backupRestoreLog.getStatus().getValue());
		row.set("STATUS_CODE", backupRestoreLog.getStatusCode());
		row.set("MESSAGE", backupRestoreLog.getMessage());
		row.set("STACK_TRACE", backupRestoreLog.getErrorTrace());
		dataObject.addRow(row);
		
		// LOG_ID is not set here; updateBackupRestoreLogs later looks the entry up by INSTANCE_ID
		// instead.
		AppCreatorUtil.getPersistence("Public").update(dataObject);
	}
	
	public void updateBackupRestoreLogs(BackupRestoreLog backupRestoreLog) throws Exception {
		
		// Works in two steps: it finds the LOG_ID of the entry with this instance id in the
		// current space, then updates STATUS, STATUS_CODE, MESSAGE and STACK_TRACE on that LOG_ID.
		Long logId = null;
		
		SelectQuery selectQuery = new SelectQueryImpl(Table.getTable("Backup_Restore_Log"));
		
		selectQuery.addSelectColumn(Column.getColumn("Backup_Restore_Log", "LOG_ID"));
		
		Criteria criteria = CDACriteria.get(Column.getColumn("Backup_Restore_Log", "INSTANCE_ID"), backupRestoreLog.getInstanceId(), 0);
		Criteria zuidcriteria = CDACriteria.get(Column.getColumn("Backup_Restore_Log", "ZUID"), AppCreatorUtil.getZohoSpaceId(), 0);
		
		selectQuery.setCriteria(criteria.and(zuidcriteria));
		
		DataObject dataobject = AppCreatorUtil.getPersistence("Public").get(selectQuery);
		
		Row row = dataobject.getRow("Backup_Restore_Log");
		// When no entry matches, logId stays null, and the update below is issued with null as the
		// LOG_ID value.
		if (row != null) {
			logId = (Long) row.get(1);
		}
		
		// APPNAME, TASK_NAME, TIME and BACKUP_ID keep the values set by writeBackupRestoreLogs;
		// only the status fields change.
		UpdateQueryImpl updateQuery = new UpdateQueryImpl("Backup_Restore_Log");
		updateQuery.setCriteria(CDACriteria.get(new Column("Backup_Restore_Log", "LOG_ID"), logId, 0));
		updateQuery.setUpdateColumn("STATUS", backupRestoreLog.getStatus().getValue());
		updateQuery.setUpdateColumn("STATUS_CODE", backupRestoreLog.getStatusCode());
		updateQuery.setUpdateColumn("MESSAGE", backupRestoreLog.getMessage());
		updateQuery.setUpdateColumn("STACK_TRACE", backupRestoreLog.getErrorTrace());
		
		AppCreatorUtil.getPersistence("Public").update(updateQuery);
		
	}
	
	/**
	 * Returns one page of this space's log entries ordered by TIME, ascending when isAscending is
	 * true. The action "next" bounds TIME by lastlogtime and "prev" bounds it by startlogtime,
	 * with case ignored, each using a comparator code that depends on the sort direction; for
	 * example, "Next" with isAscending false uses code 7 against lastlogtime.
	 */
	public List<BackupRestoreLog> getBackupLogs(Long startlogtime, Long lastlogtime, String action, boolean isAscending) throws Exception {
		
		List<BackupRestoreLog> backupLogsList = new ArrayList<>();
		
		SelectQuery selectQuery = new SelectQueryImpl(Table.getTable("Backup_Restore_Log"));
		
		selectQuery.addSelectColumn(new Column(null, "*"));
		
		Criteria actionCriteria = null;
		
		Criteria criteria = CDACriteria.get(Column.getColumn("Backup_Restore_Log", "ZUID"), AppCreatorUtil.getZohoSpaceId(), 0);
		
		if ((action != null) && action.equalsIgnoreCase("next")) {
			
			if (isAscending) {
				actionCriteria = CDACriteria.get(Column.getColumn("Backup_Restore_Log", "TIME"), lastlogtime, 5);
			}
			else {
				actionCriteria = CDACriteria.get(Column.getColumn("Backup_Restore_Log", "TIME"), lastlogtime, 7);
			}
		}
		else if ((action != null) && action.equalsIgnoreCase("prev")) {
			
			if (isAscending) {
				actionCriteria = CDACriteria.get(Column.getColumn("Backup_Restore_Log", "TIME"), startlogtime, 4);
			}
			else {
				actionCriteria = CDACriteria.get(Column.getColumn("Backup_Restore_Log", "TIME"), startlogtime, 6);
			}
		}
		
		// When action is null or is neither "next" nor "prev", actionCriteria is still null at
		// this point and is passed to and as it is.
		criteria = criteria.and(actionCriteria);
		selectQuery.setCriteria(criteria);
		
		SortColumn sortColumn = new SortColumn("Backup_Restore_Log", "TIME", isAscending);
		selectQuery.addSortColumn(sortColumn);
		
		DataObject dataobject = AppCreatorUtil.getPersistence("Public").get(selectQuery);
		
		Iterator<Row> bkpResIter = dataobject.getRows("Backup_Restore_Log");
		while (bkpResIter.hasNext()) {
			Row bkpResRow = bkpResIter.next();
			// Only task name, app name, time, status, message and status code are read from each
			// row; instance id, backup id and stack trace are not copied.
			BackupRestoreLog backupRestoreLog = new BackupRestoreLog((String) bkpResRow.get("TASK_NAME"));
			backupRestoreLog.setAppDispName((String) bkpResRow.get("APPNAME"));
			backupRestoreLog.setExecTime((Long) bkpResRow.get("TIME"));
			backupRestoreLog.setStatus(AppBackupRestoreEnums.BackupLogStatus.fromValue((String) bkpResRow.get("STATUS")));
			backupRestoreLog.setMessage((String) bkpResRow.get("MESSAGE"));
			backupRestoreLog.setStatusCode((Integer) bkpResRow.get("STATUS_CODE"));
			backupLogsList.add(backupRestoreLog);
		}
		
		return backupLogsList;
	}

	/**
	 * Scans this space's entries for the backup in ascending TIME order and returns true at the
	 * first entry whose INSTANCE_ID BackupUtil.isScheduleinProgress reports as running; no rows,
	 * or none running, gives false.
	 */
	public boolean checkRestoreInProgress(Long backupId) throws Exception {
		
		SelectQuery selectQuery = new SelectQueryImpl(Table.getTable("Backup_Restore_Log"));
		
		selectQuery.addSelectColumn(new Column(null, "*"));
		
		Criteria criteria = CDACriteria.get(Column.getColumn("Backup_Restore_Log", "ZUID"), AppCreatorUtil.getZohoSpaceId(), 0);
		Criteria criteriaBackupId=  CDACriteria.get(Column.getColumn("Backup_Restore_Log", "BACKUP_ID"), backupId, 0);
		
		criteria=criteria.and(criteriaBackupId);
		
		selectQuery.setCriteria(criteria);
		
		SortColumn sortColumn = new SortColumn("Backup_Restore_Log", "TIME", true);
		selectQuery.addSortColumn(sortColumn);
		
		DataObject dataobject = AppCreatorUtil.getPersistence("Public").get(selectQuery);
		
		Iterator<Row> bkpResIter = dataobject.getRows("Backup_Restore_Log");
		while (bkpResIter.hasNext()) {
			Row bkpResRow = bkpResIter.next();
			if (BackupUtil.isScheduleinProgress((Long) bkpResRow.get("INSTANCE_ID"))) {
				return Boolean.TRUE;
			}
		}
		return Boolean.FALSE;
	}
	
	public Long getRestoredAppId(Long backupId) throws Exception {
		
		// 0 is returned when no entry for the backup has status code 2.
		Long restoredAppId=0L;
		
		SelectQuery selectQuery = new SelectQueryImpl(Table.getTable("Backup_Restore_Log"));
		
		selectQuery.addSelectColumn(new Column(null, "*"));
		
		Criteria criteria = CDACriteria.get(Column.getColumn("Backup_Restore_Log", "ZUID"), AppCreatorUtil.getZohoSpaceId(), 0);
		Criteria criteriaBackupId=  CDACriteria.get(Column.getColumn("Backup_Restore_Log", "BACKUP_ID"), backupId, 0);
		
		criteria=criteria.and(criteriaBackupId);
		
		selectQuery.setCriteria(criteria);
		
		DataObject dataobject = AppCreatorUtil.getPersistence("Public").get(selectQuery);
		
		Iterator<Row> bkpResIter = dataobject.getRows("Backup_Restore_Log");
		// No sort column is set, so when several entries have status code 2, the first one the
		// query returns wins. A MESSAGE that is not a plain number makes parseLong throw
		// NumberFormatException, which propagates; for example, MESSAGE "123" gives 123.
		while (bkpResIter.hasNext()) {
			Row bkpResRow = bkpResIter.next();
			// status code 2 marks the log entry whose message holds the restored app id
			if(((Integer)bkpResRow.get("STATUS_CODE"))==2){
				restoredAppId=Long.parseLong((String) bkpResRow.get("MESSAGE"));
				break;
			}
		}
		return restoredAppId;
		
	}
	
	/**
	 * Looks up this space's entries whose INSTANCE_ID equals scheduleId and returns true if any of
	 * them has STATUS "zc.backup.onetimefailed"; otherwise it returns false, including when no
	 * entry exists.
	 */
	public boolean isBackupFailed(Long scheduleId) throws Exception {
		
		SelectQuery selectQuery = new SelectQueryImpl(Table.getTable("Backup_Restore_Log"));
		selectQuery.addSelectColumn(new Column(null, "*"));
		
		Criteria criteria = CDACriteria.get(Column.getColumn("Backup_Restore_Log", "ZUID"), AppCreatorUtil.getZohoSpaceId(), 0);
		Criteria criteriaScheduleId=  CDACriteria.get(Column.getColumn("Backup_Restore_Log", "INSTANCE_ID"), scheduleId, 0);
		criteria=criteria.and(criteriaScheduleId);
		selectQuery.setCriteria(criteria);
		
		DataObject dataobject = AppCreatorUtil.getPersistence("Public").get(selectQuery);

		Iterator<Row> bkpResIter = dataobject.getRows("Backup_Restore_Log");
		while (bkpResIter.hasNext()) {
			Row bkpResRow = bkpResIter.next();
			// equals is called on the STATUS value, so a row with a null STATUS throws here.
			Boolean isSError= Boolean.valueOf(bkpResRow.get("STATUS").equals("zc.backup.onetimefailed"));
			if(isSError){
				return Boolean.TRUE;
			}
		}
		return Boolean.FALSE;
	}

}
