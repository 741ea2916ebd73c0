/*
 * Runs when a scheduled trigger fires for a batch process. The schedule id is first mapped to a
 * batch process id by reading the Batch_Process_Schedule row. A user-type batch job that takes its
 * records from a query is then created for that process. The lookup must succeed before createJob
 * is reached. Any failure in either step, including a schedule with no row, is logged and
 * swallowed, so the scheduler call returns normally.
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
import com.zoho.creator.task.ZCUserTask;

import java.util.logging.Level;
import java.util.logging.Logger;

public class BatchProcessExecutor extends ZCUserTask {
	private static Logger logger = Logger.getLogger(BatchProcessExecutor.class.getName());

	@Override
	public void execute(ZCScheduler zcUserSchedule) {
		try {
			Long scheduleId = zcUserSchedule.getScheduleId();
			Long batchProcessId = getBatchProcessId(scheduleId);
			BatchJobParams batchJobParams = new BatchJobParams(BatchEnums.JobType.USER,
					BatchEnums.RecordInputStreamType.QUERY, batchProcessId);
			BatchJobManager batchJobManager = BatchJobManagerImpl.getInstance();
			batchJobManager.createJob(batchJobParams);
		}  catch (Exception e){
			logger.log(Level.SEVERE, "Execution error", e);
		}
	}

	private Long getBatchProcessId(Long scheduleId) throws Exception {
		SelectQuery scheduleQuery = new SelectQueryImpl(new Table("Batch_Process_Schedule"));
		scheduleQuery.addSelectColumn(Column.getColumn(null, "*"));
		Criteria criteria = ZCCriteria.get(new Column("Batch_Process_Schedule", "SCHEDULE_ID"), scheduleId, 0);
		scheduleQuery.setCriteria(criteria);
		DataObject dao = ZohoCreatorUtil.getPersistence().get(scheduleQuery);
		Row scheduleRow = dao.getRow("Batch_Process_Schedule");
		// When no row matches, the method throws instead of returning null, so execute never
		// builds job parameters with a null id.
		if (scheduleRow != null) {
			return scheduleRow.getLong("BATCH_PROCESS_ID");
		}
		throw new Exception("Batch process not found for the schedule");
	}
}
