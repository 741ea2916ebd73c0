/*
 * Keeps the Backup_Restore_Log table for the current space. It writes a new log entry, updates an
 * entry's status fields, pages through entries by TIME, and scans entries for a backup or a
 * schedule to answer status questions. All work goes through the "Public" persistence, and the
 * reads filter on ZUID equal to AppCreatorUtil.getZohoSpaceId(), so they see only the current
 * space's rows. Entries are linked by INSTANCE_ID: writeBackupRestoreLogs stores it, and
 * updateBackupRestoreLogs later uses it to find the LOG_ID to change.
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
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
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
     * Cap on stored STACK_TRACE length: a 4500-character trace is cut to its first 3000
     * characters, while a 200-character one is kept whole. The trace must be non-null because
     * length() is called on it.
     */
    private static final Integer MAX_STACK_TRACE_LENGTH = 3000;

    private static final BackupRestoreLogsApiImpl INSTANCE = new BackupRestoreLogsApiImpl();

    private BackupRestoreLogsApiImpl() {
    }

    public static BackupRestoreLogsApiImpl getInstance() {
        return INSTANCE;
    }

    @Override
    public void writeBackupRestoreLogs(BackupRestoreLog backupRestoreLog) throws Exception {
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
        row.set("STACK_TRACE", backupRestoreLog.getErrorTrace().length() > MAX_STACK_TRACE_LENGTH ? backupRestoreLog.getErrorTrace().substring(0, MAX_STACK_TRACE_LENGTH) : backupRestoreLog.getErrorTrace());
        dataObject.addRow(row);
        AppCreatorUtil.getPersistence("Public").update(dataObject);
    }

    @Override
    public void updateBackupRestoreLogs(BackupRestoreLog backupRestoreLog) throws Exception {
        Long logId = null;
        SelectQuery selectQuery = new SelectQueryImpl(Table.getTable("Backup_Restore_Log"));
        selectQuery.addSelectColumn(Column.getColumn("Backup_Restore_Log", "LOG_ID"));
        Criteria criteria = ZCCriteria.get(Column.getColumn("Backup_Restore_Log", "INSTANCE_ID"), backupRestoreLog.getInstanceId(), 0);
        Criteria zuidcriteria = ZCCriteria.get(Column.getColumn("Backup_Restore_Log", "ZUID"), AppCreatorUtil.getZohoSpaceId(), 0);
        selectQuery.setCriteria(criteria.and(zuidcriteria));
        // Only LOG_ID is selected, which is all the update step needs.
        DataObject dataobject = AppCreatorUtil.getPersistence("Public").get(selectQuery);
        Row row = dataobject.getRow("Backup_Restore_Log");
        if (row != null) {
            logId = (Long) row.get(1);
        }
        UpdateQueryImpl updateQuery = new UpdateQueryImpl("Backup_Restore_Log");
        updateQuery.setCriteria(ZCCriteria.get(new Column("Backup_Restore_Log", "LOG_ID"), logId, 0));
        updateQuery.setUpdateColumn("STATUS", backupRestoreLog.getStatus().getValue());
        updateQuery.setUpdateColumn("STATUS_CODE", backupRestoreLog.getStatusCode());
        updateQuery.setUpdateColumn("MESSAGE", backupRestoreLog.getMessage());
        updateQuery.setUpdateColumn("STACK_TRACE", backupRestoreLog.getErrorTrace().length() > MAX_STACK_TRACE_LENGTH ? backupRestoreLog.getErrorTrace().substring(0, MAX_STACK_TRACE_LENGTH) : backupRestoreLog.getErrorTrace());
        AppCreatorUtil.getPersistence("Public").update(updateQuery);
    }

    @Override
    public List<BackupRestoreLog> getBackupLogs(Long startlogtime, Long lastlogtime, String action, boolean isAscending) throws Exception {
        List<BackupRestoreLog> backupLogsList = new ArrayList<>();
        SelectQuery selectQuery = new SelectQueryImpl(Table.getTable("Backup_Restore_Log"));
        selectQuery.addSelectColumn(new Column(null, "*"));
        Criteria actionCriteria = null;
        Criteria criteria = ZCCriteria.get(Column.getColumn("Backup_Restore_Log", "ZUID"), AppCreatorUtil.getZohoSpaceId(), 0);
        if (action != null && action.equalsIgnoreCase("next")) {
            if (isAscending) {
                actionCriteria = ZCCriteria.get(Column.getColumn("Backup_Restore_Log", "TIME"), lastlogtime, 5);
            } else {
                actionCriteria = ZCCriteria.get(Column.getColumn("Backup_Restore_Log", "TIME"), lastlogtime, 7);
            }
        } else if (action != null && action.equalsIgnoreCase("prev")) {
            if (isAscending) {
                actionCriteria = ZCCriteria.get(Column.getColumn("Backup_Restore_Log", "TIME"), startlogtime, 4);
            } else {
                actionCriteria = ZCCriteria.get(Column.getColumn("Backup_Restore_Log", "TIME"), startlogtime, 6);
            }
        }
        criteria = criteria.and(actionCriteria);
        selectQuery.setCriteria(criteria);
        SortColumn sortColumn = new SortColumn("Backup_Restore_Log", "TIME", isAscending);
        selectQuery.addSortColumn(sortColumn);
        DataObject dataobject = AppCreatorUtil.getPersistence("Public").get(selectQuery);
        Iterator<Row> bkpResIter = dataobject.getRows("Backup_Restore_Log");
        while (bkpResIter.hasNext()) {
            Row bkpResRow = bkpResIter.next();
            // Only task name, app name, time, status, message and status code are copied, so
            // INSTANCE_ID, BACKUP_ID and STACK_TRACE stay out of the returned objects.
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

    @Override
    public boolean checkRestoreInProgress(Long backupId) throws Exception {
        SelectQuery selectQuery = new SelectQueryImpl(Table.getTable("Backup_Restore_Log"));
        selectQuery.addSelectColumn(new Column(null, "*"));
        Criteria criteria = ZCCriteria.get(Column.getColumn("Backup_Restore_Log", "ZUID"), AppCreatorUtil.getZohoSpaceId(), 0);
        Criteria criteriaBackupId = ZCCriteria.get(Column.getColumn("Backup_Restore_Log", "BACKUP_ID"), backupId, 0);

        criteria = criteria.and(criteriaBackupId);
        selectQuery.setCriteria(criteria);
        SortColumn sortColumn = new SortColumn("Backup_Restore_Log", "TIME", false);
        selectQuery.addSortColumn(sortColumn);
        DataObject dataobject = AppCreatorUtil.getPersistence("Public").get(selectQuery);
        Iterator<Row> bkpResIter = dataobject.getRows("Backup_Restore_Log");
        while (bkpResIter.hasNext()) {
            Row bkpResRow = bkpResIter.next();
            // Returns at the first in-progress instance, so later entries are not checked.
            if (BackupUtil.isScheduleinProgress((Long) bkpResRow.get("INSTANCE_ID"))) {
                return Boolean.TRUE;
            }
        }
        return Boolean.FALSE;
    }

    @Override
    public Long getRestoredAppId(Long backupId) throws Exception {
        Long restoredAppId = 0L;
        SelectQuery selectQuery = new SelectQueryImpl(Table.getTable("Backup_Restore_Log"));
        selectQuery.addSelectColumn(new Column(null, "*"));
        Criteria criteria = ZCCriteria.get(Column.getColumn("Backup_Restore_Log", "ZUID"), AppCreatorUtil.getZohoSpaceId(), 0);
        Criteria criteriaBackupId = ZCCriteria.get(Column.getColumn("Backup_Restore_Log", "BACKUP_ID"), backupId, 0);

        criteria = criteria.and(criteriaBackupId);
        selectQuery.setCriteria(criteria);
        SortColumn sortColumn = new SortColumn("Backup_Restore_Log", "TIME", false);
        selectQuery.addSortColumn(sortColumn);
        DataObject dataobject = AppCreatorUtil.getPersistence("Public").get(selectQuery);
        Iterator<Row> bkpResIter = dataobject.getRows("Backup_Restore_Log");
        while (bkpResIter.hasNext()) {
            Row bkpResRow = bkpResIter.next();
            // Status code 2 marks a finished restore; its message holds the new application id
            if ((Integer) bkpResRow.get("STATUS_CODE") == 2) {
                restoredAppId = Long.parseLong((String) bkpResRow.get("MESSAGE"));
                break;
            }
        }
        return restoredAppId;
    }

    @Override
    public boolean isBackupFailed(Long scheduleId) throws Exception {
        SelectQuery selectQuery = new SelectQueryImpl(Table.getTable("Backup_Restore_Log"));
        selectQuery.addSelectColumn(new Column(null, "*"));
        Criteria criteria = ZCCriteria.get(Column.getColumn("Backup_Restore_Log", "ZUID"), AppCreatorUtil.getZohoSpaceId(), 0);
        Criteria criteriaScheduleId = ZCCriteria.get(Column.getColumn("Backup_Restore_Log", "INSTANCE_ID"), scheduleId, 0);
        criteria = criteria.and(criteriaScheduleId);
        selectQuery.setCriteria(criteria);
        DataObject dataobject = AppCreatorUtil.getPersistence("Public").get(selectQuery);
        Iterator<Row> bkpResIter = dataobject.getRows("Backup_Restore_Log");
        while (bkpResIter.hasNext()) {
            Row bkpResRow = bkpResIter.next();
            if (Boolean.valueOf(bkpResRow.get("STATUS").equals("zc.backup.onetimefailed"))) {
                return Boolean.TRUE;
            }
        }
        return Boolean.FALSE;
    }

    @Override
    public void deleteBackUpRestoreLogs(Long scopeId) throws Exception {

    }

}
