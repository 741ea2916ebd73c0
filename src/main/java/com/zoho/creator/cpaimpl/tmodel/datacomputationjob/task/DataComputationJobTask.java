/*
 * Runs a data computation split job. It loads the job's input, then for each job type with its
 * field ids it builds an EarJobHandler, hooks it up to report progress and runs it. ENCRYPT and
 * DECRYPT map to the handler's encrypt flag true and false, and any other type fails. The task
 * never cascades to a following task.
 */
package com.zoho.creator.cpaimpl.tmodel.datacomputationjob.task;

import com.zoho.creator.cpa.datacomputationjob.info.DataComputationJobInfo;
import com.zoho.creator.cpa.exception.DataComputationJobException;
import com.zoho.creator.cpa.util.CPAEnums;
import com.zoho.creator.cpaimpl.tmodel.datacomputationjob.dataaccess.DataComputationJobDataAccess;
import com.zoho.creator.cpaimpl.tmodel.datacomputationjob.handler.EarJobHandler;
import com.zoho.creator.dmo.splitjob.SplitJobInfo;
import com.zoho.creator.dmo.splitjob.task.SplitJobTask;

import java.util.Map;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

public class DataComputationJobTask extends SplitJobTask {
	
	private static final Logger LOGGER = Logger.getLogger(DataComputationJobTask.class.getName());

	@Override
	protected void executeTask(SplitJobInfo splitJobInfo) throws Exception {
		DataComputationJobInfo dataComputationJobInfo = DataComputationJobDataAccess.getDataComputationJobInfo(splitJobInfo);
		// Thrown before the try block, so this error reaches the caller as is rather than being
		// rewrapped below.
		if(dataComputationJobInfo.getFormId() == null) {
			throw new DataComputationJobException(DataComputationJobException.InternalErrorCode.DATA_COMPUTATION_JOB_INPUT_NOT_FOUND, new Object[] {splitJobInfo.getJobId()});
		}
		
		try {

			// Entries run one after another; a failure stops the loop and leaves the later entries
			// unprocessed.
			for(Map.Entry<CPAEnums.DataComputationJobType, Set<Long>> jobTypeVsFormCompIds : dataComputationJobInfo.getComputationFields().entrySet()) {
				
				CPAEnums.DataComputationJobType dataComputationJobType = jobTypeVsFormCompIds.getKey();
				Set<Long> formCompIds = jobTypeVsFormCompIds.getValue();
				
				EarJobHandler earJobHandler;
				switch(dataComputationJobType) {
					case ENCRYPT :
						earJobHandler = EarJobHandler.getInstance(dataComputationJobInfo.getFormId(), formCompIds, true);
						break;
						
					case DECRYPT :
						earJobHandler = EarJobHandler.getInstance(dataComputationJobInfo.getFormId(), formCompIds, false);
						break;
					
					default:
						throw new DataComputationJobException("Data computation job type : " + dataComputationJobType + " is not supported");
				
				}
				
				// Each finished batch is reported to the split-job framework through
				// notifyJobProgress.
				earJobHandler.setOnBatchCompletionJob(this::notifyJobProgress);
				
				earJobHandler.doDataComputations();
			}
			
		} catch(Throwable t) {
			// Every failure inside the loop, including the unsupported-type error above, is logged
			// and then wrapped as DATA_COMPUTATION_JOB_EXCEPTION.
			LOGGER.log(Level.SEVERE, "Exception while executing a DataComputationJobTask. Exception : ", t);
			throw new DataComputationJobException(DataComputationJobException.InternalErrorCode.DATA_COMPUTATION_JOB_EXCEPTION,t);
		}
	}
	
	//No cascading in EAR Job
	@Override
	protected boolean hasNextTask() {
		return false;
	}
}
