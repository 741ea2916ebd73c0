/*
 * Reads backup and restore log entries from the Backup_Restore_Log table, limited to rows whose
 * ZUID matches the current Zoho space id. The listing method builds a paged query ordered by TIME,
 * with an optional application filter. It turns each row into a BackupRestoreLog and then, through
 * the converter, into an AppBackupRestoreLog. The other readers use INSTANCE_ID to find the rows
 * of one split job and report its restored app link name, whether it failed, or when it started.
 * Queries run either through the public read persistence, which returns a DataObject, or through
 * CreatorDataAccess, whose ZCDataSet is closed by try-with-resources.
 */
package com.zoho.creator.dmo.backuprestorelog.handler;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.ds.query.Range;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.google.gson.Gson;
import com.zoho.commons.db.rdbms.ZCDataSet;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.cda.CreatorDataAccess;
import com.zoho.creator.dmo.backuprestorelog.model.AppBackupRestoreLog;
import com.zoho.creator.dmo.backuprestorelog.util.BackupRestoreLogConverter;
import com.zoho.creator.dmo.util.AppBackupRestoreEnums;
import com.zoho.creator.dmo.util.BackupRestoreLog;
import com.zoho.creator.dmo.util.BackupRestoreLogsFetchParams;
import com.zoho.creator.metaobject.PublicUserMetaManagerBeanImpl;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Logger;

/**
 * Implementation of {@link AppBackupRestoreLogHandler} that reads log entries
 * from the Backup_Restore_Log table.
 *
 * @see AppBackupRestoreLogHandler The interface this class implements
 */

public class AppBackupRestoreLogHandlerImpl implements AppBackupRestoreLogHandler {
    private static final Logger LOGGER = Logger.getLogger(AppBackupRestoreLogHandlerImpl.class.getName());

    /**
     * The constructor sets no state, so every instance behaves the same; callers get one through
     * getInstance.
     */
    private AppBackupRestoreLogHandlerImpl() throws Exception {

    }

    /**
     * Each call builds a new instance rather than reusing an existing one.
     */
    public static AppBackupRestoreLogHandlerImpl getInstance() throws Exception {
        return new AppBackupRestoreLogHandlerImpl();
    }

    @Override
    public void writeBackupRestoreLog(AppBackupRestoreLog appBackupRestoreLog) throws Exception {

    }

    @Override
    public void updateProgress(AppBackupRestoreLog appBackupRestoreLog) throws Exception{
        
    }

    /**
     * Returns one page of logs for the current space, newest first, placed relative to the
     * boundary times in params. A page with no matching rows gives an empty list, never null.
     */
    @Override
    public List<AppBackupRestoreLog> getBackupRestoreLogs(BackupRestoreLogsFetchParams params) throws Exception{
        List<AppBackupRestoreLog> backupLogsList = new ArrayList<AppBackupRestoreLog>();
        SelectQuery selectQuery = new SelectQueryImpl(Table.getTable("Backup_Restore_Log"));
        selectQuery.addSelectColumn(new Column(null, "*"));

        Criteria actionCriteria = null;
        // Filtering on ZUID keeps every page limited to the current space's own logs.
        Criteria criteria = ZCCriteria.get(Column.getColumn("Backup_Restore_Log", "ZUID"), AppCreatorUtil.getZohoSpaceId() , 0);
        // NEXT compares TIME against the end time of the current page, and PREVIOUS compares it
        // against the start time of the previous page, each with its own ZCCriteria operator code.
        if (params.getDirection() == BackupRestoreLogsFetchParams.PaginationDirection.NEXT) {
            actionCriteria = ZCCriteria.get(Column.getColumn("Backup_Restore_Log", "TIME"), params.getCurrPageEndTime(), 7);
        } else if (params.getDirection() == BackupRestoreLogsFetchParams.PaginationDirection.PREVIOUS) {
            actionCriteria = ZCCriteria.get(Column.getColumn("Backup_Restore_Log", "TIME"), params.getPrevPageStartTime(), 6);
        }
        // The paging condition is added to the space condition, so a row must meet both.
        criteria = criteria.and(actionCriteria);
        selectQuery.setCriteria(criteria);
        // This range caps the page size; it is fixed here and not taken from params.
        selectQuery.setRange(new Range(0, 11));

        // With TIME sorted in descending order, the range keeps the most recent rows past the
        // paging boundary.
        SortColumn sortColumn = new SortColumn("Backup_Restore_Log", "TIME", false);
        selectQuery.addSortColumn(sortColumn);

        if (params.getAppIdsFilter() != null) {
            // This join is added only when an app-id filter is given; it matches rows to
            // Application_Admins by APPLICATION_ID.
            selectQuery.addJoin(new Join("Backup_Restore_Log", "Application_Admins",
                   new Criteria(Column.getColumn("Backup_Restore_Log", "APPLICATION_ID"), Column.getColumn("Application_Admins", "APPLICATION_ID"), 0),
                   2));
            // This call replaces the criteria set earlier. It is built from the same space and
            // paging condition plus an IN match on the given application ids, so no earlier
            // condition is lost.
            selectQuery.setCriteria(criteria.and(ZCCriteria.get(Column.getColumn("Backup_Restore_Log", "APPLICATION_ID"), params.getAppIdsFilter().toArray(), QueryConstants.IN)));
        }

        DataObject dataobject = PublicUserMetaManagerBeanImpl.getPublicDBReadPersistence().get(selectQuery);

        // Only Backup_Restore_Log rows are read from the result, so columns from the joined
        // Application_Admins table are not used.
        Iterator<Row> bkpResIter = dataobject.getRows("Backup_Restore_Log");
        while (bkpResIter.hasNext()) {
            Row bkpResRow = bkpResIter.next();
            BackupRestoreLog backupRestoreLog = new BackupRestoreLog(bkpResRow.getString("TASK_NAME"));
            backupRestoreLog.setAppDispName(bkpResRow.getString("APPNAME"));
            backupRestoreLog.setExecTime(bkpResRow.getLong("TIME"));
            // The stored STATUS string is mapped back to its enum constant through fromValue.
            backupRestoreLog.setStatus(AppBackupRestoreEnums.BackupLogStatus.fromValue(bkpResRow.getString("STATUS")));
            backupRestoreLog.setMessage(bkpResRow.getString("MESSAGE"));
            backupRestoreLog.setAppId(bkpResRow.getLong("APPLICATION_ID"));
            // The BackupRestoreLog carries the row's fields into the converter, which returns the
            // model object. List order follows the query's descending TIME order.
            backupLogsList.add(BackupRestoreLogConverter.toAppBackupRestoreLog(backupRestoreLog));
        }
        return backupLogsList;
    }

    /**
     * Finds the split job's log row whose STATUS_CODE is 2 and reads the app link name from its
     * JSON MESSAGE. Returns null when no such row exists in the current space.
     */
    @Override
    public String getRestoredAppLinkName(Long splitJobId) throws Exception {
        SelectQuery selectQuery = new SelectQueryImpl(Table.getTable("Backup_Restore_Log"));
        selectQuery.addSelectColumn(new Column("Backup_Restore_Log", "MESSAGE"));
        Criteria zuidCriteria = ZCCriteria.get(Column.getColumn("Backup_Restore_Log", "ZUID"), AppCreatorUtil.getZohoSpaceId(), 0);
        Criteria instanceIdCriteria = ZCCriteria.get(Column.getColumn("Backup_Restore_Log", "INSTANCE_ID"), splitJobId, 0);
        Criteria restoreCompletedCriteria = ZCCriteria.get((new Column("Backup_Restore_Log", "STATUS_CODE")), 2, 0);
        selectQuery.setCriteria(zuidCriteria.and(instanceIdCriteria).and(restoreCompletedCriteria));
        // Only the first matching row is needed, so the range is capped at one.
        selectQuery.setRange(new Range(0, 1));

        try (ZCDataSet zcDataSet = CreatorDataAccess.getDBAccess().getDataSet(selectQuery)) {
            if (zcDataSet.next()) {
                // Gson maps the JSON in MESSAGE onto RestoreSuccessLogMessage. The cast requires
                // the column value to be a String.
                return (new Gson()).fromJson((String) zcDataSet.getValue("MESSAGE"), BackupRestoreLog.RestoreSuccessLogMessage.class).getAppLinkName();
            }
        }
        return null;
    }

    /**
     * Scans every log row of the split job in the current space and returns true at the first row
     * whose STATUS is "zc.backup.onetimefailed". It returns false when there are no rows or none
     * has that status.
     */
    @Override
    public boolean isBackupFailed(Long splitJobId) throws Exception {
        SelectQuery selectQuery = new SelectQueryImpl(Table.getTable("Backup_Restore_Log"));
        selectQuery.addSelectColumn(new Column(null, "*"));
        Criteria criteria = ZCCriteria.get(Column.getColumn("Backup_Restore_Log", "ZUID"), AppCreatorUtil.getZohoSpaceId() , 0);
        Criteria criteriaScheduleId = ZCCriteria.get(Column.getColumn("Backup_Restore_Log", "INSTANCE_ID"), splitJobId, 0);
        criteria = criteria.and(criteriaScheduleId);
        selectQuery.setCriteria(criteria);
        DataObject dataobject = PublicUserMetaManagerBeanImpl.getPublicDBReadPersistence().get(selectQuery);

        Iterator<Row> bkpResIter = dataobject.getRows("Backup_Restore_Log");
        while (bkpResIter.hasNext()) {
            Row bkpResRow = bkpResIter.next();
            if (bkpResRow.getString("STATUS").equals("zc.backup.onetimefailed")){
                return Boolean.TRUE;
            }
        }
        return Boolean.FALSE;
    }

    /**
     * Returns the TIME of the split job's row whose STATUS_CODE is 1, or null when no such row
     * exists in the current space.
     */
    @Override
    public Long getBackupInitiatedTime(Long splitJobId) throws Exception {
        SelectQuery selectQuery = new SelectQueryImpl(Table.getTable("Backup_Restore_Log"));
        selectQuery.addSelectColumn(Column.getColumn("Backup_Restore_Log", "TIME"));
        Criteria scopecriteria = ZCCriteria.get(Column.getColumn("Backup_Restore_Log", "ZUID"), AppCreatorUtil.getZohoSpaceId(), 0);
        Criteria instanceIdCriteria = ZCCriteria.get(Column.getColumn("Backup_Restore_Log", "INSTANCE_ID"), splitJobId, 0);
        Criteria statusCodeCriteria = ZCCriteria.get(Column.getColumn("Backup_Restore_Log", "STATUS_CODE"), 1, 0);
        selectQuery.setCriteria(scopecriteria.and(instanceIdCriteria).and(statusCodeCriteria));
        selectQuery.setRange(new Range(0, 1));

        try (ZCDataSet zcDataSet = CreatorDataAccess.getDBAccess().getDataSet(selectQuery)) {
            if(zcDataSet.next()) {
                // The value is cast directly to Long, so the data set must return TIME as a Long.
                return (Long) zcDataSet.getValue("TIME");
            }
        }
        return null;
    }

    @Override
    public void deleteAppBackupRestoreLogs(Long scopeId) throws Exception {

    }
}
