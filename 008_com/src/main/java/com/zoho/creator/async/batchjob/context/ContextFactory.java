/*
 * Rebuilds a BatchContext for a job and task from one data object loaded by job id. It takes type,
 * input stream type, usage bucket, stage and creator from the Batch_Job row, and the rule id from
 * the user or system sub-job row. Cached-input jobs also get their initial locator, FINISHING jobs
 * get their outcome restored from Batch_Job_Status, and every stored state row is replayed into
 * the context's state holder. Any failure, including the missing-job error thrown inside, reaches
 * the caller wrapped as CANNOT_CONSTRUCT_BATCH_CONTEXT.
 */
package com.zoho.creator.async.batchjob.context;

import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.creator.async.batchjob.BatchJobParams;
import com.zoho.creator.async.batchjob.Variable;
import com.zoho.creator.async.batchjob.exception.BatchJobException;
import com.zoho.creator.async.batchjob.util.BatchEnums;
import com.zoho.creator.async.batchjob.util.BatchJobDBUtil;
import com.zoho.creator.async.exception.AsyncException;
import com.zoho.creator.functionbean.util.FnBeanEnums;
import com.zoho.creator.metaprovider.MetaDataProvider;

import java.util.Iterator;

public class ContextFactory {
	
	public static BatchContext getInstance(Long jobId,Long taskId) throws AsyncException {
		try {
			DataObject dataObject = BatchJobDBUtil.getBatchJobDO(jobId);
			Row batchJobRow = dataObject.getRow("Batch_Job");
			// This NO_SUCH_JOB_EXISTS is caught by the catch below, so callers see it only as the
			// cause of a CANNOT_CONSTRUCT_BATCH_CONTEXT error.
			if (batchJobRow == null) {
				throw new BatchJobException(BatchJobException.BatchJobErrorCode.NO_SUCH_JOB_EXISTS, " No job exists with jobId "+jobId);
			}
			
			BatchEnums.JobType jobType = BatchEnums.JobType.fromIntValue(batchJobRow.getInt("TYPE"));
			BatchEnums.RecordInputStreamType recordInputType = BatchEnums.RecordInputStreamType.fromIntValue(batchJobRow.getInt("RECORD_INPUT_STREAM_TYPE"));
			
			Long ruleId = null;			
			// USER jobs tolerate a missing User_Batch_Job row and keep a null rule id; every other
			// type reads System_Batch_Job with no null check, so a missing row fails the whole
			// build through the catch.
			if(jobType == BatchEnums.JobType.USER) {
				Row userBatchRow = dataObject.getRow("User_Batch_Job");
				if(userBatchRow != null) {
					ruleId = userBatchRow.getLong("RULE_ID");
				}				
			}else {				
				Row systemBatchRow = dataObject.getRow("System_Batch_Job");
				ruleId = systemBatchRow.getLong("RULE_ID");
			}
			
			// The same rule id goes both into the context and into its job params.
			BatchContext batchContext = new BatchContext(ruleId,jobId,taskId);													
			
			BatchJobParams jobParams = new BatchJobParams(jobType, recordInputType,ruleId);
			
			// The locator is set only for CACHED input that has a Cached_Stream_Batch_Job row;
			// otherwise setInitialLocator is never called.
			if(recordInputType == BatchEnums.RecordInputStreamType.CACHED) {
				Row cachedStreamBatchrow = dataObject.getRow("Cached_Stream_Batch_Job");
				if(cachedStreamBatchrow != null) {
					String initialLocator = dataObject.getRow("Cached_Stream_Batch_Job").getString("INITIAL_LOCATOR");
					jobParams.setInitialLocator(initialLocator);
				}
			} 
			
			batchContext.setBatchJobParams(jobParams);	
			
			FnBeanEnums.UsageBucket usageBucket = FnBeanEnums.UsageBucket.fromBucketId(batchJobRow.getInt("USAGE_BUCKET"));
			
			batchContext.setUsageBucket(usageBucket);
			
			batchContext.setJobStage(BatchEnums.JobStage.fromIntValue(batchJobRow.getInt("STAGE")));
			
			batchContext.setCreatedUserZuid(MetaDataProvider.getInstance().getZuid(batchJobRow.getLong("CREATED_BY")));
						
			// The usage holder is built with the same bucket that was just set on the context.
			batchContext.setBatchBlockUsageHolder(new BatchBlockUsageHolderImpl(usageBucket));
			
			/*
			 * A job already in the finishing stage gets its result restored from the stored status.
			 */
			if(batchContext.getJobStage().equals(BatchEnums.JobStage.FINISHING)) {
				fillJobResult(batchContext,dataObject);
			}
									
			BatchContext.StateHolder batchStateHolder = batchContext.getStateHolder();
			// States are filled last, from the same data object, after stage and result are set.
			fillStates(batchStateHolder,dataObject);
			
			return batchContext;
		}catch(Exception localExcep) {
			throw new BatchJobException(
					BatchJobException.BatchJobErrorCode.CANNOT_CONSTRUCT_BATCH_CONTEXT,
					"Exception occurred while constructing batch context ",localExcep
			);			
		}
	}

	private static void fillStates(BatchContext.StateHolder batchStateHolder,DataObject dataObject) throws DataAccessException, AsyncException {

		Iterator<Row> iterator = dataObject.getRows("Batch_Job_State");		
		
		while(iterator.hasNext()) {
			Row stateRow = iterator.next();
			
			Long stateId = stateRow.getLong("STATE_ID");
			String stateName = stateRow.getString("NAME");
			Variable.DataType dataType = Variable.DataType.fromIntValue(stateRow.getInt("DATA_TYPE"));
			Variable.Scope scope = Variable.Scope.fromIntValue(stateRow.getInt("SCOPE"));	
			
			Variable variable = new Variable(stateId,stateName,dataType,scope);
			
						
			Row valueRow;
			// Non-text types read their value from Batch_Job_Basic_State and text types from
			// Batch_Job_Text_State, each looked up as related to the state row; a state with no
			// value row throws here and fails the context build.
			if(!dataType.isTextDataType()) {
				valueRow = dataObject.getRow("Batch_Job_Basic_State", stateRow);						
			}else {
				valueRow = dataObject.getRow("Batch_Job_Text_State", stateRow);				
			}							
			// VALUE is cast to String for both tables, so every value reaches addState as text
			// whatever its data type.
			String value =(String)valueRow.get("VALUE");
			batchStateHolder.addState(variable, value);	
			 			
		}
	}

	private static void fillJobResult(BatchContext batchContext,DataObject dataObject) throws DataAccessException, BatchJobException {		
		// A missing status row counts as success; otherwise zero BATCHES_FAILED marks success and
		// any other count marks failure at the EXECUTION block with a null second argument.
		Row batchJobStatusRow = dataObject.getRow("Batch_Job_Status");
		if(batchJobStatusRow != null) {
			if(batchJobStatusRow.getLong("BATCHES_FAILED") == 0) {
				batchContext.markSuccess();
			}else {			
				batchContext.markFailure(BatchEnums.FailedBlock.EXECUTION, null);
			}
		}else {
			batchContext.markSuccess();
		}
	}
}
