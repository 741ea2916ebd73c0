/*
 * Records and queries backup and restore log rows in the Backup_Restore_Log table through one
 * shared singleton. Writes add a row stamped with the current space id and time. Progress updates
 * find that row again by instance id and overwrite it. The read methods filter by the current
 * space id and either page through rows by TIME, or scan them for a schedule in progress, a stored
 * restore message or a one-time failure status. Error traces are cut to a fixed length on both the
 * insert and the update path.
 */
package com.zoho.creator.dmo.api;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Range;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.ds.query.Table;
import com.adventnet.ds.query.UpdateQueryImpl;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.persistence.WritableDataObject;
import com.google.gson.Gson;
import com.zoho.commons.db.rdbms.ZCDataSet;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.cda.CreatorDataAccess;
import com.zoho.creator.dmo.util.AppBackupRestoreEnums;
import com.zoho.creator.dmo.util.BackupRestoreLog;
import com.zoho.creator.dmo.util.BackupUtil;
import com.zoho.creator.metaobject.PublicUserMetaManagerBeanImpl;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Eager singleton with a private constructor; callers share INSTANCE through getInstance and hold
 * no state of their own.
 */
public class BackupRestoreLogsApiImpl implements BackupRestoreLogsApi {
	
	private static final Logger LOGGER = Logger.getLogger(BackupRestoreLogsApiImpl.class.getName());
	/**
	 * Upper bound on stored STACK_TRACE characters, applied identically in writeBackupRestoreLogs
	 * and updateBackupRestoreProgressLogs.
	 */
	private static final Integer MAX_STACK_TRACE_LENGTH=3000;
	
	private static final BackupRestoreLogsApiImpl INSTANCE = new BackupRestoreLogsApiImpl();

	private BackupRestoreLogsApiImpl() {
	}

	public static BackupRestoreLogsApiImpl getInstance() {
		return INSTANCE;
	}
	
	@Override
	public void writeBackupRestoreLogs(BackupRestoreLog backupRestoreLog) throws Exception {

		// Builds a single new row and persists it in one update call. ZUID comes from the current
		// space and TIME from the system clock, so neither needs to be set on the log object.
		// getStatus and getErrorTrace are dereferenced, so both must be non-null.
		DataObject dataObject = new WritableDataObject();
		Row row = new Row("Backup_Restore_Log");
		row.set("ZUID", AppCreatorUtil.getZohoSpaceId());
		row.set("TIME", System.currentTimeMillis());
		row.set("INSTANCE_ID", backupRestoreLog.getInstanceId());
		row.set("APPNAME", backupRestoreLog.getAppDispName());
		row.set("TASK_NAME", backupRestoreLog.getTaskName());
		row.set("BACKUP_ID", backupRestoreLog.getBackupId());
		row.set("STATUS", backupRestoreLog.getStatus().getValue());
		row.set("STATUS_CODE",backupRestoreLog.getStatusCode());
		row.set("MESSAGE", backupRestoreLog.getMessage());
		// A trace longer than the limit keeps only its first 3000 characters; for example, a
		// 4500-character trace is stored as characters 0 to 2999. Shorter traces are stored
		// unchanged.
		row.set("STACK_TRACE", backupRestoreLog.getErrorTrace().length()>MAX_STACK_TRACE_LENGTH ? backupRestoreLog.getErrorTrace().substring(0,MAX_STACK_TRACE_LENGTH):backupRestoreLog.getErrorTrace());
		dataObject.addRow(row);
		PublicUserMetaManagerBeanImpl.getPublicDBRequiresWritePersistence().update(dataObject);
	}
	
	@Override
	public void updateBackupRestoreProgressLogs(BackupRestoreLog backupRestoreLog) throws Exception {

		// Read here only so it can appear in the log message when no matching row exists.
		long scopeId = AppCreatorUtil.getZohoSpaceId();
		
		SelectQuery selectQuery = new SelectQueryImpl(Table.getTable("Backup_Restore_Log"));
		selectQuery.addSelectColumn(Column.getColumn("Backup_Restore_Log", "LOG_ID"));

		// Looks up the existing log row for this instance whose STATUS_CODE is 4. The SELECT and
		// the UPDATE are separate calls, so the update targets whatever LOG_ID the select
		// returned.
		Criteria instanceIdCriteria = ZCCriteria.get(Column.getColumn("Backup_Restore_Log", "INSTANCE_ID"), backupRestoreLog.getInstanceId(), 0);
		Criteria statusCodeCriteria = ZCCriteria.get(Column.getColumn("Backup_Restore_Log", "STATUS_CODE"), 4, 0);
		selectQuery.setCriteria(instanceIdCriteria.and(statusCodeCriteria));

		DataObject dataobject = PublicUserMetaManagerBeanImpl.getPublicDBReadPersistence().get(selectQuery);
		// getRow returns only the first matching row. If several rows match, only that one is
		// updated.
		Row row = dataobject.getRow("Backup_Restore_Log");
		if (row != null) {
			// Reads LOG_ID by column position; it is the only column added to the select.
			Long logId = row.getLong(1);
			UpdateQueryImpl updateQuery = new UpdateQueryImpl("Backup_Restore_Log");
			updateQuery.setCriteria(ZCCriteria.get(new Column("Backup_Restore_Log", "LOG_ID"), logId, 0));
			// TIME is refreshed to now, so the row sorts as the most recent entry in
			// getBackupLogs. Trace truncation follows the same rule as on insert.
			updateQuery.setUpdateColumn("TIME", System.currentTimeMillis());
			updateQuery.setUpdateColumn("STATUS", backupRestoreLog.getStatus().getValue());
			updateQuery.setUpdateColumn("STATUS_CODE", backupRestoreLog.getStatusCode());
			updateQuery.setUpdateColumn("MESSAGE", backupRestoreLog.getMessage());
			updateQuery.setUpdateColumn("STACK_TRACE",backupRestoreLog.getErrorTrace().length()>MAX_STACK_TRACE_LENGTH ? backupRestoreLog.getErrorTrace().substring(0,MAX_STACK_TRACE_LENGTH):backupRestoreLog.getErrorTrace());

			PublicUserMetaManagerBeanImpl.getPublicDBRequiresWritePersistence().update(updateQuery);
		}
		else {
			// A missing row is logged and not treated as an error, so callers get no exception and
			// nothing is written.
			LOGGER.log(Level.SEVERE, "No Backup Log Found -- ScopeID: {0}, Instance ID: {1}", new Object[] {scopeId, backupRestoreLog.getInstanceId()});
		}
	}
	
	@Override
	public void deleteBackUpRestoreLogs(Long scopeId) throws Exception {
		
	}

	/**
	 * 
	 * method to get the backup restore logs over pagination
	 * 
	 * @return list of backup restore logs
	 */
	@Override
	public List<BackupRestoreLog> getBackupLogs(Long startlogtime, Long lastlogtime, String action, boolean isAscending) throws Exception {
		// Returns one page of the current space's logs ordered by TIME. "next" compares against
		// lastlogtime and "prev" against startlogtime, and each picks a comparison code by sort
		// direction. With any other action, no time criterion is built.
		List<BackupRestoreLog> backupLogsList = new ArrayList<BackupRestoreLog>();

		SelectQuery selectQuery = new SelectQueryImpl(Table.getTable("Backup_Restore_Log"));
		selectQuery.addSelectColumn(new Column(null, "*"));
		Criteria actionCriteria = null;
		Criteria criteria = ZCCriteria.get(Column.getColumn("Backup_Restore_Log", "ZUID"), AppCreatorUtil.getZohoSpaceId(), 0);
		if (action!=null && action.equalsIgnoreCase("next")) {
			if (isAscending) {
				actionCriteria = ZCCriteria.get(Column.getColumn("Backup_Restore_Log", "TIME"), lastlogtime, 5);
			}
			else {
				actionCriteria = ZCCriteria.get(Column.getColumn("Backup_Restore_Log", "TIME"), lastlogtime, 7);
			}
		}
		else if (action!=null && action.equalsIgnoreCase("prev")) {
			if (isAscending) {
				actionCriteria = ZCCriteria.get(Column.getColumn("Backup_Restore_Log", "TIME"), startlogtime, 4);
			}
			else {
				actionCriteria = ZCCriteria.get(Column.getColumn("Backup_Restore_Log", "TIME"), startlogtime, 6);
			}
		}

		criteria = criteria.and(actionCriteria);
		selectQuery.setCriteria(criteria);
		// Caps the page at the window given by Range(0, 11), starting from the first matching row
		// in sort order.
		selectQuery.setRange(new Range(0, 11));

		SortColumn sortColumn = new SortColumn("Backup_Restore_Log", "TIME", isAscending);
		selectQuery.addSortColumn(sortColumn);

		DataObject dataobject = PublicUserMetaManagerBeanImpl.getPublicDBReadPersistence().get(selectQuery);
		Iterator<Row> bkpResIter = dataobject.getRows("Backup_Restore_Log");
		while (bkpResIter.hasNext()) {
			Row bkpResRow = bkpResIter.next();
			// Only task name, app name, time, status and message are copied to the result.
			// STATUS_CODE, BACKUP_ID and STACK_TRACE are selected but left unset.
			BackupRestoreLog backupRestoreLog = new BackupRestoreLog(bkpResRow.getString("TASK_NAME"));
			backupRestoreLog.setAppDispName(bkpResRow.getString("APPNAME"));
			backupRestoreLog.setExecTime(bkpResRow.getLong("TIME"));
			// STATUS is stored as the enum's value string on write and mapped back through
			// fromValue here.
			backupRestoreLog.setStatus(AppBackupRestoreEnums.BackupLogStatus.fromValue(bkpResRow.getString("STATUS")));
			backupRestoreLog.setMessage(bkpResRow.getString("MESSAGE"));
			backupLogsList.add(backupRestoreLog);
		}
		return backupLogsList;
	}

	@Override
	public boolean checkRestoreInProgress(Long backupId) throws Exception {
		// Loads every log of the current space for this backup, newest first. It returns true as
		// soon as BackupUtil reports any row's INSTANCE_ID as an in-progress schedule. No rows, or
		// none in progress, gives false.
		SelectQuery selectQuery = new SelectQueryImpl(Table.getTable("Backup_Restore_Log"));
		selectQuery.addSelectColumn(new Column(null, "*"));
		Criteria criteria = ZCCriteria.get(Column.getColumn("Backup_Restore_Log", "ZUID"), AppCreatorUtil.getZohoSpaceId(), 0);
		Criteria criteriaBackupId = ZCCriteria.get(Column.getColumn("Backup_Restore_Log", "BACKUP_ID"), backupId, 0);
		criteria = criteria.and(criteriaBackupId);
		selectQuery.setCriteria(criteria);
		
	    SortColumn sortColumn = new SortColumn("Backup_Restore_Log", "TIME", false);
	    selectQuery.addSortColumn(sortColumn);
		
		DataObject dataobject = PublicUserMetaManagerBeanImpl.getPublicDBReadPersistence().get(selectQuery);
		Iterator<Row> bkpResIter = dataobject.getRows("Backup_Restore_Log");
		while (bkpResIter.hasNext()) {
			Row bkpResRow = bkpResIter.next();
			if(BackupUtil.isScheduleinProgress((Long) bkpResRow.get("INSTANCE_ID"))) {
				return Boolean.TRUE;
			}
		}
		return Boolean.FALSE;
	}

	@Override
	public String getRestoredAppLinkName(Long instanceId) throws Exception {		
		// Reads the MESSAGE of one log for this instance in the current space with STATUS_CODE 2.
		// The range limits the result to one row. Returns null when no such row exists.
		SelectQuery selectQuery = new SelectQueryImpl(Table.getTable("Backup_Restore_Log"));
		selectQuery.addSelectColumn(new Column("Backup_Restore_Log", "MESSAGE"));
		
		Criteria zuidCriteria = ZCCriteria.get(Column.getColumn("Backup_Restore_Log", "ZUID"), AppCreatorUtil.getZohoSpaceId(), 0);
		Criteria instanceIdCriteria = ZCCriteria.get(Column.getColumn("Backup_Restore_Log", "INSTANCE_ID"), instanceId, 0);
		Criteria restoreCompletedCriteria = ZCCriteria.get(new Column("Backup_Restore_Log", "STATUS_CODE"),2,0);
		
		selectQuery.setCriteria(zuidCriteria.and(instanceIdCriteria).and(restoreCompletedCriteria));
		selectQuery.setRange(new Range(0, 1));
		
	    // try-with-resources closes the dataset on every path, including the early return of null.
	    try(ZCDataSet zcDataSet =  CreatorDataAccess.getDBAccess().getDataSet(selectQuery)){
	    	if(!zcDataSet.next()) {
	    		return null;
	    	}
	    	// MESSAGE holds JSON that is parsed into RestoreSuccessLogMessage; only its app link
	    	// name is returned.
	    	return new Gson().fromJson((String) zcDataSet.getValue("MESSAGE"), BackupRestoreLog.RestoreSuccessLogMessage.class).getAppLinkName();	 
	    }
	}

	@Override
	public boolean isBackupFailed(Long scheduleId) throws Exception {
		// The scheduleId argument is matched against INSTANCE_ID. The method returns true if any
		// row for it in the current space has the literal status string checked below, and false
		// otherwise.
		SelectQuery selectQuery = new SelectQueryImpl(Table.getTable("Backup_Restore_Log"));
		selectQuery.addSelectColumn(new Column(null, "*"));
		Criteria criteria = ZCCriteria.get(Column.getColumn("Backup_Restore_Log", "ZUID"), AppCreatorUtil.getZohoSpaceId(), 0);
		Criteria criteriaScheduleId = ZCCriteria.get(Column.getColumn("Backup_Restore_Log", "INSTANCE_ID"), scheduleId, 0);
		criteria = criteria.and(criteriaScheduleId);
		selectQuery.setCriteria(criteria);
		
		DataObject dataobject = PublicUserMetaManagerBeanImpl.getPublicDBReadPersistence().get(selectQuery);
		Iterator<Row> bkpResIter = dataobject.getRows("Backup_Restore_Log");
		while (bkpResIter.hasNext()) {
			Row bkpResRow = bkpResIter.next();
			if (bkpResRow.getString("STATUS").equals("zc.backup.onetimefailed")) {
				return Boolean.TRUE;
			}
		}
		return Boolean.FALSE;
	}
}
