/*
 * Records backup and restore tasks as rows of the Backup_Restore_Log table and reads them back.
 * writeBackupRestoreLogs inserts a task's row with the current space id as ZUID and a timestamp.
 * The two update methods later rewrite that row in place: each first looks up its LOG_ID, then
 * updates only that row. Readers filter on ZUID, instance id, backup id or a status code to page
 * through the log, find a completed restore's app id or link name, read the time of a
 * status-code-1 entry, or check for a failure status or an in-progress schedule. The single-row
 * lookups read through a data set that is closed after each call.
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
import com.zoho.creator.dmo.util.BackupRestoreLogsFetchParams;
import com.zoho.creator.dmo.util.BackupUtil;
import com.zoho.creator.metaobject.PublicUserMetaManagerBeanImpl;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

public class BackupRestoreLogsApiImpl implements BackupRestoreLogsApi {

	private static final Logger LOGGER = Logger.getLogger(BackupRestoreLogsApiImpl.class.getName());

	/**
	 * Longest trace stored; a longer trace keeps only its first 3000 characters, so a
	 * 4500-character trace loses its last 1500.
	 */
	private static final Integer MAX_STACK_TRACE_LENGTH = 3000;
	/**
	 * Single eagerly built instance; the private constructor leaves getInstance as the only way to
	 * obtain it.
	 */
	private static final BackupRestoreLogsApiImpl INSTANCE = new BackupRestoreLogsApiImpl();

	private BackupRestoreLogsApiImpl() {}

	public static BackupRestoreLogsApiImpl getInstance() {
		return INSTANCE;
	}

	@Override
	public void writeBackupRestoreLogs(BackupRestoreLog backupRestoreLog) throws Exception {
		// Inserts one new row per call and never updates an existing one, so two calls for the
		// same instance leave two entries; ZUID is the current space and TIME the moment of the
		// call.
		DataObject dataObject = new WritableDataObject();
		Row row = new Row("Backup_Restore_Log");
		row.set("ZUID", AppCreatorUtil.getZohoSpaceId());
		row.set("TIME", System.currentTimeMillis());
		row.set("INSTANCE_ID", backupRestoreLog.getInstanceId());
		row.set("APPNAME", backupRestoreLog.getAppDispName());
		row.set("TASK_NAME", backupRestoreLog.getTaskName());
		row.set("BACKUP_ID", backupRestoreLog.getBackupId());
		row.set("STATUS", backupRestoreLog.getStatus().getValue());
		row.set("STATUS_CODE", backupRestoreLog.getStatusCode());
		row.set("MESSAGE", backupRestoreLog.getMessage());
		// The trace must be non-null here, since its length is read directly before the
		// 3000-character cut.
		row.set("STACK_TRACE", (backupRestoreLog.getErrorTrace().length() > MAX_STACK_TRACE_LENGTH) ? backupRestoreLog.getErrorTrace().substring(0, MAX_STACK_TRACE_LENGTH) : backupRestoreLog.getErrorTrace());
		row.set("APPLICATION_ID", backupRestoreLog.getAppId());
		dataObject.addRow(row);
		PublicUserMetaManagerBeanImpl.getPublicDBRequiresWritePersistence().update(dataObject);
	}

	@Override
	public void updateBackupRestoreProgressLogs(BackupRestoreLog backupRestoreLog) throws Exception {
		long scopeId = AppCreatorUtil.getZohoSpaceId();
		SelectQuery selectQuery = new SelectQueryImpl(Table.getTable("Backup_Restore_Log"));
		selectQuery.addSelectColumn(Column.getColumn("Backup_Restore_Log", "LOG_ID"));
		// The entry is matched on instance id and status code 4 only; the space id read above
		// appears just in the not-found log message.
		Criteria instanceIdCriteria = ZCCriteria.get(Column.getColumn("Backup_Restore_Log", "INSTANCE_ID"), backupRestoreLog.getInstanceId(), 0);
		Criteria statusCodeCriteria = ZCCriteria.get(Column.getColumn("Backup_Restore_Log", "STATUS_CODE"), 4, 0);
		selectQuery.setCriteria(instanceIdCriteria.and(statusCodeCriteria));
		DataObject dataobject = PublicUserMetaManagerBeanImpl.getPublicDBReadPersistence().get(selectQuery);
		// getRow yields one matching row; null means the instance has no entry with status code 4,
		// and then nothing is written.
		Row row = dataobject.getRow("Backup_Restore_Log");
		if (row != null) {
			// The id read here keys the update so only this one entry changes, with TIME reset to
			// now.
			Long logId = row.getLong(1);
			UpdateQueryImpl updateQuery = new UpdateQueryImpl("Backup_Restore_Log");
			updateQuery.setCriteria(ZCCriteria.get(new Column("Backup_Restore_Log", "LOG_ID"), logId, 0));
			updateQuery.setUpdateColumn("TIME", System.currentTimeMillis());
			updateQuery.setUpdateColumn("STATUS", backupRestoreLog.getStatus().getValue());
			updateQuery.setUpdateColumn("STATUS_CODE", backupRestoreLog.getStatusCode());
			updateQuery.setUpdateColumn("MESSAGE", backupRestoreLog.getMessage());
			updateQuery.setUpdateColumn("STACK_TRACE", (backupRestoreLog.getErrorTrace().length() > MAX_STACK_TRACE_LENGTH) ? backupRestoreLog.getErrorTrace().substring(0, MAX_STACK_TRACE_LENGTH) : backupRestoreLog.getErrorTrace());
			updateQuery.setUpdateColumn("APPLICATION_ID", backupRestoreLog.getAppId());
			PublicUserMetaManagerBeanImpl.getPublicDBRequiresWritePersistence().update(updateQuery);
		} else {
			LOGGER.log(Level.SEVERE, "No Backup Log Found -- ScopeID: {0}, Instance ID: {1}", new Object[] { scopeId, backupRestoreLog.getInstanceId() });
		}
	}

	@Override
	public List<BackupRestoreLog> getBackupLogs(BackupRestoreLogsFetchParams params) throws Exception {
		List<BackupRestoreLog> backupLogsList = new ArrayList<>();
		SelectQuery selectQuery = new SelectQueryImpl(Table.getTable("Backup_Restore_Log"));
		selectQuery.addSelectColumn(new Column(null, "*"));
		Criteria actionCriteria = null;
		Criteria criteria = ZCCriteria.get(Column.getColumn("Backup_Restore_Log", "ZUID"), AppCreatorUtil.getZohoSpaceId(), 0);
		// The page edge depends on direction: NEXT bounds TIME by the current page's end time,
		// PREVIOUS by the previous page's start time, each with its own comparison operator.
		if (params.getDirection() == BackupRestoreLogsFetchParams.PaginationDirection.NEXT) {
			actionCriteria = ZCCriteria.get(Column.getColumn("Backup_Restore_Log", "TIME"), params.getCurrPageEndTime(), 7);
		} else if (params.getDirection() == BackupRestoreLogsFetchParams.PaginationDirection.PREVIOUS) {
			actionCriteria = ZCCriteria.get(Column.getColumn("Backup_Restore_Log", "TIME"), params.getPrevPageStartTime(), 6);
		}
		criteria = criteria.and(actionCriteria);
		selectQuery.setCriteria(criteria);
		// Range(0, 11) caps how many entries one page returns; sorting TIME with ascending set to
		// false lists the newest first.
		selectQuery.setRange(new Range(0, 11));
		SortColumn sortColumn = new SortColumn("Backup_Restore_Log", "TIME", false);
		selectQuery.addSortColumn(sortColumn);
		// The app filter is ANDed on only when given; a null filter returns entries for all apps
		// of the space.
		if(params.getAppIdsFilter() != null) {
			Criteria existingCriteria = selectQuery.getCriteria();
			selectQuery.setCriteria(existingCriteria.and(ZCCriteria.get(Column.getColumn("Backup_Restore_Log", "APPLICATION_ID"), params.getAppIdsFilter().toArray(), 8)));
		}
		DataObject dataobject = PublicUserMetaManagerBeanImpl.getPublicDBReadPersistence().get(selectQuery);
		Iterator<Row> bkpResIter = dataobject.getRows("Backup_Restore_Log");
		while (bkpResIter.hasNext()) {
			Row bkpResRow = bkpResIter.next();
			// Only task name, app name, time, status, message and app id are copied; instance id,
			// backup id, status code and trace stay unset on the returned logs.
			BackupRestoreLog backupRestoreLog = new BackupRestoreLog(bkpResRow.getString("TASK_NAME"));
			backupRestoreLog.setAppDispName(bkpResRow.getString("APPNAME"));
			backupRestoreLog.setExecTime(bkpResRow.getLong("TIME"));
			backupRestoreLog.setStatus(AppBackupRestoreEnums.BackupLogStatus.fromValue(bkpResRow.getString("STATUS")));
			backupRestoreLog.setMessage(bkpResRow.getString("MESSAGE"));
			backupRestoreLog.setAppId(bkpResRow.getLong("APPLICATION_ID"));
			backupLogsList.add(backupRestoreLog);
		}
		return backupLogsList;
	}

	/**
	 * Rewrites the status, code, message and trace of the current space's log entry of the
	 * instance.
	 */
	@Override
	public void updateBackupRestoreLogs(BackupRestoreLog backupRestoreLog) throws Exception {
		SelectQuery selectQuery = new SelectQueryImpl(Table.getTable("Backup_Restore_Log"));
		selectQuery.addSelectColumn(Column.getColumn("Backup_Restore_Log", "LOG_ID"));
		// Unlike the progress update, this lookup is scoped to the current space and ignores the
		// status code, so whichever entry of the instance getRow returns is the one rewritten.
		Criteria instanceIdCriteria = ZCCriteria.get(Column.getColumn("Backup_Restore_Log", "INSTANCE_ID"), backupRestoreLog.getInstanceId(), 0);
		Criteria zuidCriteria = ZCCriteria.get(Column.getColumn("Backup_Restore_Log", "ZUID"), AppCreatorUtil.getZohoSpaceId(), 0);
		selectQuery.setCriteria(instanceIdCriteria.and(zuidCriteria));
		DataObject dataobject = PublicUserMetaManagerBeanImpl.getPublicDBReadPersistence().get(selectQuery);
		Row row = dataobject.getRow("Backup_Restore_Log");
		if (row == null) {
			LOGGER.log(Level.SEVERE, "No Backup Log Found -- Instance ID: {0}", new Object[] { backupRestoreLog.getInstanceId() });
			return;
		}
		// A null trace is accepted here and stored as null; TIME and APPLICATION_ID keep their old
		// values.
		String errorTrace = backupRestoreLog.getErrorTrace();
		UpdateQueryImpl updateQuery = new UpdateQueryImpl("Backup_Restore_Log");
		updateQuery.setCriteria(ZCCriteria.get(new Column("Backup_Restore_Log", "LOG_ID"), row.getLong(1), 0));
		updateQuery.setUpdateColumn("STATUS", backupRestoreLog.getStatus().getValue());
		updateQuery.setUpdateColumn("STATUS_CODE", backupRestoreLog.getStatusCode());
		updateQuery.setUpdateColumn("MESSAGE", backupRestoreLog.getMessage());
		updateQuery.setUpdateColumn("STACK_TRACE", (errorTrace != null && errorTrace.length() > MAX_STACK_TRACE_LENGTH) ? errorTrace.substring(0, MAX_STACK_TRACE_LENGTH) : errorTrace);
		PublicUserMetaManagerBeanImpl.getPublicDBRequiresWritePersistence().update(updateQuery);
	}

	/**
	 * The app a completed restore (status code 2) of the backup made, or 0 when none completed.
	 * A restore task logs the plain app id, a restore job the success message.
	 */
	@Override
	public Long getRestoredAppId(Long backupId) throws Exception {
		SelectQuery selectQuery = new SelectQueryImpl(Table.getTable("Backup_Restore_Log"));
		selectQuery.addSelectColumn(new Column("Backup_Restore_Log", "MESSAGE"));
		Criteria zuidCriteria = ZCCriteria.get(Column.getColumn("Backup_Restore_Log", "ZUID"), AppCreatorUtil.getZohoSpaceId(), 0);
		Criteria backupIdCriteria = ZCCriteria.get(Column.getColumn("Backup_Restore_Log", "BACKUP_ID"), backupId, 0);
		Criteria restoreCompletedCriteria = ZCCriteria.get(new Column("Backup_Restore_Log", "STATUS_CODE"), 2, 0);
		selectQuery.setCriteria(zuidCriteria.and(backupIdCriteria).and(restoreCompletedCriteria));
		// Only one row is fetched, and no sort column is set, so when several completed restores
		// exist which one answers is not fixed.
		selectQuery.setRange(new Range(0, 1));
		// Try-with-resources closes the data set on every path, including a parse failure.
		try (ZCDataSet zcDataSet = CreatorDataAccess.getDBAccess().getDataSet(selectQuery);) {
			if (!zcDataSet.next()) {
				return 0L;
			}
			// For example, a message of " 12345 " trims to "12345" and yields 12345, while one
			// starting with "{" is read as a RestoreSuccessLogMessage and its app id returned.
			String message = ((String) zcDataSet.getValue("MESSAGE")).trim();
			return message.startsWith("{") ? new Gson().fromJson(message, BackupRestoreLog.RestoreSuccessLogMessage.class).getAppId() : Long.valueOf(message);
		}
	}

	@Override
	public boolean checkRestoreInProgress(Long backupId) throws Exception {
		// Scans every entry of the backup in this space, newest first, and returns true at the
		// first whose instance id BackupUtil reports as a schedule in progress; no entries, or
		// none in progress, give false.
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
			if (BackupUtil.isScheduleinProgress((Long) bkpResRow.get("INSTANCE_ID"))) {
				return Boolean.TRUE;
			}
		}
		return Boolean.FALSE;
	}

	@Override
	public String getRestoredAppLinkName(Long instanceId) throws Exception {
		// Same lookup as getRestoredAppId but keyed by instance id, returning null when no
		// status-code-2 entry exists; the message is always parsed as JSON, so this relies on the
		// restore-job message form.
		SelectQuery selectQuery = new SelectQueryImpl(Table.getTable("Backup_Restore_Log"));
		selectQuery.addSelectColumn(new Column("Backup_Restore_Log", "MESSAGE"));
		Criteria zuidCriteria = ZCCriteria.get(Column.getColumn("Backup_Restore_Log", "ZUID"), AppCreatorUtil.getZohoSpaceId(), 0);
		Criteria instanceIdCriteria = ZCCriteria.get(Column.getColumn("Backup_Restore_Log", "INSTANCE_ID"), instanceId, 0);
		Criteria restoreCompletedCriteria = ZCCriteria.get(new Column("Backup_Restore_Log", "STATUS_CODE"), 2, 0);
		selectQuery.setCriteria(zuidCriteria.and(instanceIdCriteria).and(restoreCompletedCriteria));
		selectQuery.setRange(new Range(0, 1));
		try (ZCDataSet zcDataSet = CreatorDataAccess.getDBAccess().getDataSet(selectQuery);) {
		if (!zcDataSet.next()) {
			return null;
		}
		return new Gson().fromJson((String)zcDataSet.getValue("MESSAGE"), BackupRestoreLog.RestoreSuccessLogMessage.class).getAppLinkName();
		}
	}

	@Override
	public boolean isBackupFailed(Long scheduleId) throws Exception {
		// True when any entry of the instance in this space has the status
		// zc.backup.onetimefailed; the schedule id is matched against INSTANCE_ID, and no entries
		// give false.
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

	@Override
	public void deleteBackUpRestoreLogs(Long scopeId) throws Exception {
	}

	@Override
	public Long getBackupInitiatedTime(long instanceId) throws Exception {
		// Returns the TIME stored on one status-code-1 entry of the instance in this space, or
		// null when there is none.
		SelectQuery selectQuery = new SelectQueryImpl(Table.getTable("Backup_Restore_Log"));
		selectQuery.addSelectColumn(Column.getColumn("Backup_Restore_Log", "TIME"));
		Criteria scopecriteria = ZCCriteria.get(Column.getColumn("Backup_Restore_Log", "ZUID"), AppCreatorUtil.getZohoSpaceId(), 0);
		Criteria instanceIdCriteria = ZCCriteria.get(Column.getColumn("Backup_Restore_Log", "INSTANCE_ID"), instanceId, 0);
		Criteria statusCodeCriteria = ZCCriteria.get(Column.getColumn("Backup_Restore_Log", "STATUS_CODE"), 1, 0);
		selectQuery.setCriteria(scopecriteria.and(instanceIdCriteria).and(statusCodeCriteria));
		selectQuery.setRange(new Range(0, 1));
		try (ZCDataSet zcDataSet = CreatorDataAccess.getDBAccess().getDataSet(selectQuery);) {
			if (!zcDataSet.next()) {
				return null;
			}
			return (Long)zcDataSet.getValue("TIME");
		}
	}
}
