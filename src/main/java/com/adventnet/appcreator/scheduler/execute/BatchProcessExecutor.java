/*
 * Starts a batch job on a schedule. It looks up the batch process linked to the schedule id in
 * Batch_Process_Schedule and submits a USER batch job whose records come from a query. Any
 * failure, including a missing row, is logged and not rethrown, so the scheduler sees no exception
 * from this task.
 */
package com.adventnet.appcreator.scheduler.execute;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.async.batchjob.BatchJobManager;
import com.zoho.creator.async.batchjob.BatchJobManagerImpl;
import com.zoho.creator.async.batchjob.BatchJobParams;
import com.zoho.creator.async.batchjob.util.BatchEnums;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.scheduler.common.ZCScheduler;
import com.zoho.creator.task.ZCScheduleTask;

import java.util.logging.Level;
import java.util.logging.Logger;

public class BatchProcessExecutor extends ZCScheduleTask
{

    private static Logger logger = Logger.getLogger(BatchProcessExecutor.class.getName());

    @Override
    public void execute(ZCScheduler zcUserSchedule) {
        try {
            Long scheduleId = zcUserSchedule.getScheduleId();
            Long batchProcessId = getBatchProcessId(scheduleId);
            BatchJobParams batchJobParams = new BatchJobParams(BatchEnums.JobType.USER, BatchEnums.RecordInputStreamType.QUERY, batchProcessId);
            BatchJobManager batchJobManager = BatchJobManagerImpl.getInstance();
            batchJobManager.createJob(batchJobParams);
        } catch (Exception e) {
            logger.log(Level.SEVERE, "Execution error",e);
        }
    }

    /**
     * Filters Batch_Process_Schedule on SCHEDULE_ID using the given id and reads BATCH_PROCESS_ID
     * from the row that getRow returns. When no row exists it throws, and execute catches and logs
     * that.
     */
    private Long getBatchProcessId(Long scheduleId) throws Exception {
        Criteria criteria;
        SelectQuery query = new SelectQueryImpl(new Table("Batch_Process_Schedule"));
        query.addSelectColumn(Column.getColumn(null, "*"));
        criteria = ZCCriteria.get(new Column("Batch_Process_Schedule",
                "SCHEDULE_ID"), scheduleId, 0);
        query.setCriteria(criteria);
        DataObject dao = ZohoCreatorUtil.getPersistence().get(query);
        Row scheduleRow = dao.getRow("Batch_Process_Schedule");
        if (scheduleRow != null) {
            return scheduleRow.getLong("BATCH_PROCESS_ID");
        }
        throw new Exception("Batch process not found for the schedule");
    }
}
