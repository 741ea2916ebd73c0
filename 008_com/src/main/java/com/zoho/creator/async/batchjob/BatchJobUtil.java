/*
 * Thin static facade over the batch-job machinery: the locator and form cache pool calls forward
 * to the BatchProcessManager singleton, while the job and task calls read and write batch tables
 * through BatchJobDBUtil. Scheduling a task first creates a SystemScheduler task due ten seconds
 * out, then records that task id in the batch task table with a job id, or with null for a new
 * job. A task picks its job through insertAndFetchNextJob, which links the task to the next
 * scheduled job for its bucket and type. getJobId and getBatchTaskMetaInfo then read that link,
 * and the task's bucket and type, back from the same task input data object.
 */
package com.zoho.creator.async.batchjob;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.DeleteQuery;
import com.adventnet.ds.query.DeleteQueryImpl;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.commons.ds.collection.Pair;
import com.zoho.commons.exception.sql.ZCLSQLException;
import com.zoho.creator.async.batchjob.exception.BatchJobException;
import com.zoho.creator.async.batchjob.util.BatchEnums;
import com.zoho.creator.async.batchjob.util.BatchJobDBUtil;
import com.zoho.creator.authorization.user.CreatorUser;
import com.zoho.creator.authorization.util.CreatorIAMUtil;
import com.zoho.creator.cpa.assist.AccessToken;
import com.zoho.creator.cpa.batchprocess.BatchProcessManager;
import com.zoho.creator.cpa.batchprocess.exception.BatchProcessException;
import com.zoho.creator.cpa.batchprocess.identifier.IdentifierQuery;
import com.zoho.creator.cpa.batchprocess.util.BatchProcessEnums;
import com.zoho.creator.cpa.query.criteria.FieldCriteria;
import com.zoho.creator.functionbean.util.FnBeanEnums;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;
import com.zoho.creator.scheduler.system.SystemScheduler;

import java.util.HashMap;
import java.util.Map;

public class BatchJobUtil {
	

	public static String getInitialLocator(IdentifierQuery identifierQuery,AccessToken accessToken) throws BatchProcessException {
		return BatchProcessManager.getInstance().getInitialLocator(identifierQuery,accessToken);
	}

	/**
	 * The pool id returned here is the first argument that insertRecordIds and
	 * finaliseAndGetLocator take, so those calls need a pool made by this method.
	 */
	public static String generateFormCachePool(Long formId,BatchProcessEnums.BatchSize batchSize,AccessToken accessToken) throws BatchProcessException {
		return BatchProcessManager.getInstance().generateFormCachePool(formId,batchSize,accessToken);
	}

	public static void insertRecordIds(String formCachePoolId,FieldCriteria fieldCriteria,AccessToken accessToken) throws BatchProcessException {
		BatchProcessManager.getInstance().insertRecordIds(formCachePoolId,fieldCriteria,accessToken);
	}

	public static String finaliseAndGetLocator(String formCachePoolId,AccessToken accessToken) throws BatchProcessException {
		return BatchProcessManager.getInstance().finaliseAndGetLocator(formCachePoolId,accessToken);
	}

	/**
	 * <p>
	 * This method returns the current user in the Thread context else it fetches the
	 * creator super admin user userId.
	 * </p>
	 * @return Users User ID
	 * @throws DataAccessException
	 */
	public static Long getCurrentUserId() throws DataAccessException {
		CreatorUser creatorUser = CreatorIAMUtil.getCurrentUser();
		if (creatorUser != null) {
			// A thread user is mapped from its zuid to the account user id; only when no user is
			// set does the method fall back to the super admin's id.
			return ZCAccountUsers.getInstance().getUserIdFromZuid(creatorUser.getZuid());
		}
		return ZCAccountUsers.getInstance().getSuperAdminEntity().getUserId();
	}

	/**
	 * Schedules Task for newly created batch job
	 * 
	 * @param usageBucket
	 * @param jobType
	 * @throws BatchJobException
	 */
	public static void scheduleTaskForNewBatchJob(FnBeanEnums.UsageBucket usageBucket, BatchEnums.JobType jobType) throws BatchJobException {
		try {
			// The scheduler task is created first because its id is the key written into the batch
			// task row; a null job id is passed here, unlike scheduleNextTaskForBatchJob.
			Long taskId = createBatchTask();
			BatchJobDBUtil.insertBatchTask(taskId, null, usageBucket, jobType);			
		} catch (Exception exception) {
			Map<String,Object> errorInfo = new HashMap<>();
			errorInfo.put("JOB_TYPE", jobType);
			throw new BatchJobException(
					BatchJobException.BatchJobErrorCode.CANNOT_CREATE_BATCH_TASK, 
					" Exception occurred while creating task for new batch job", 
					errorInfo,
					exception
					);
		}
	}

	/**
	 * Schedules next Task for existing batch job
	 * 
	 * @param jobId
	 * @param usageBucket
	 * @param jobType
	 * @return taskId
	 * @throws BatchJobException
	 */
	public static Long scheduleNextTaskForBatchJob(Long jobId, FnBeanEnums.UsageBucket usageBucket, BatchEnums.JobType jobType) throws BatchJobException {
		try {
			Long taskId = createBatchTask();
			BatchJobDBUtil.insertBatchTask(taskId, jobId, usageBucket, jobType);
			return taskId;
		} catch (Exception exception) {
			Map<String,Object> errorInfo = new HashMap<>();
			errorInfo.put("JOB_ID", jobId);
			errorInfo.put("JOB_TYPE", jobType);
			throw new BatchJobException(
					BatchJobException.BatchJobErrorCode.CANNOT_CREATE_BATCH_TASK, 
					" Exception occurred while creating next task for running batch job", 
					errorInfo,
					exception
					);
		}
	}

	/**
	 * Fetches JobId for the given TaskId
	 * 
	 * @param taskId
	 * @throws DataAccessException
	 * @throws ZCLSQLException 
	 */
	public static Long getJobId(Long taskId) throws DataAccessException, ZCLSQLException {
		DataObject dataObject = BatchJobDBUtil.getBatchTaskInputDO(taskId);
		Row batchTaskInputRow = dataObject.getRow("Batch_Task_Input");
		// A task with no Batch_Task_Input row yields null, for example a task that
		// insertAndFetchNextJob has not linked to any job.
		if(batchTaskInputRow != null) {
			return batchTaskInputRow.getLong("BATCH_JOB_ID");
		}											
		return null;
	}

	/**
	 * Deletes expired batch jobs from DB
	 * 
	 * @throws DataAccessException
	 */
	public static void purgeExpiredBatchJobs() throws DataAccessException {				
		DeleteQuery deleteQuery = new DeleteQueryImpl("Batch_Job");
		// The cutoff is the current time minus 5,184,000,000 ms, which is 60 × 86,400,000 ms per
		// day; rows are matched by comparing CREATED_DATETIME against this value.
		Long batchJobExpiryTime = System.currentTimeMillis() - 5184000000L; // jobs older than 60 days
		deleteQuery.setCriteria(ZCCriteria.get(new Column("Batch_Job","CREATED_DATETIME"), batchJobExpiryTime, 6));
		DataAccess.delete(deleteQuery);		
	}

	/**
	 * Fetches Meta data for given TaskId
	 * 
	 * @param taskId
	 * @return Pair having UsageBucket and JobType
	 * @throws DataAccessException
	 * @throws BatchJobException
	 */
	public static Pair<FnBeanEnums.UsageBucket,BatchEnums.JobType> getBatchTaskMetaInfo(Long taskId) throws DataAccessException, BatchJobException {		
		DataObject dataObject = BatchJobDBUtil.getBatchTaskInputDO(taskId);
		// The Batch_Task row comes from the same data object getBatchTaskInputDO returns, which
		// getJobId reads for Batch_Task_Input.
		Row row = dataObject.getRow("Batch_Task");
		if(row != null) {		
			// Bucket and type are stored as ints and mapped back through the enum lookups; a task
			// without a Batch_Task row ends in NO_SUCH_TASK_EXISTS below rather than in a null
			// result.
			FnBeanEnums.UsageBucket usageBucket = FnBeanEnums.UsageBucket.fromBucketId(row.getInt("USAGE_BUCKET"));
			BatchEnums.JobType jobType = BatchEnums.JobType.fromIntValue(row.getInt("JOB_TYPE"));
			return new Pair<>(usageBucket, jobType);
		}
		Map<String,Object> errorInfo = new HashMap<>();
		errorInfo.put("TASK_ID", taskId);		
		throw new BatchJobException(BatchJobException.BatchJobErrorCode.NO_SUCH_TASK_EXISTS, "No such task id exists", errorInfo); 
	}

	public static String getAppLinkName(Long batchProcessId,BatchEnums.JobType jobType) throws ZCLSQLException {
		
		// A null id returns null without any query; getUsageBucket below has no such check and
		// passes a null id on to BatchJobDBUtil.
		if(batchProcessId != null) {
			return BatchJobDBUtil.getAppLinkName(batchProcessId,jobType);
		}
		return null;
	}
	
	public static FnBeanEnums.UsageBucket getUsageBucket(Long batchProcessId,BatchEnums.JobType jobType) throws ZCLSQLException {
		
		return BatchJobDBUtil.getUsageBucket(batchProcessId,jobType);
	}

	public static BatchJobStatus getJobStatus(Long jobId) throws DataAccessException, BatchJobException {
		return BatchJobDBUtil.getJobStatus(jobId);
	}

	public static Long insertAndFetchNextJob(Long taskId,FnBeanEnums.UsageBucket usageBucket,BatchEnums.JobType jobType) throws ZCLSQLException, DataAccessException {
		// The task is linked only when a job id is found, so a null return means no
		// Batch_Task_Input link was written for this task.
		Long jobId = BatchJobDBUtil.fetchNextScheduledJobId(usageBucket,jobType);
		if(jobId != null) {
			BatchJobDBUtil.insertBatchTaskInput(taskId,jobId);
		}
		return jobId;
	}

	/**
	 * Runs the same lookup as insertAndFetchNextJob but writes nothing, so a true result does not
	 * reserve a job for any task.
	 */
	public static boolean hasScheduledJobs(FnBeanEnums.UsageBucket usageBucket,BatchEnums.JobType jobType) throws ZCLSQLException {
		return BatchJobDBUtil.fetchNextScheduledJobId(usageBucket,jobType) != null;
	}

	/**
	 * Creates task in Task DS
	 * 
	 * @return taskId
	 * @throws Exception
	 */
	private static Long createBatchTask() throws Exception {
		SystemScheduler zcSystemSchedule = SystemScheduler.getInstance();
		long execTime = System.currentTimeMillis() + 10 * 1000; // executed after 10 seconds from task creation
		zcSystemSchedule.setTxnTimeOut(-1);
		// The task is registered under the name BatchTask with its class given as a string; the
		// returned id is the value insertBatchTask stores for the job.
		Long taskId = zcSystemSchedule.create("BatchTask", 
				"com.zoho.creator.task.BatchTask", execTime);
		return taskId;
	}

}
