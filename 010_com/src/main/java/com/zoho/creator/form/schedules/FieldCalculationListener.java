/*
 * Reacts to the end of a field computation job. On success or failure it looks up the job, parses
 * the job's additional info text as a long, and passes that number to the ADLM post-success or
 * post-failure callback for the form module. Batch completion and abort are ignored. Exceptions
 * inside the handlers are logged and not rethrown.
 */
package com.zoho.creator.form.schedules;

import com.zoho.creator.cpa.exception.CPAException;
import com.zoho.creator.cpa.fieldcomputationjob.FieldComputationJobInfo;
import com.zoho.creator.cpa.fieldcomputationjob.listener.FieldComputationJobBatchInfo;
import com.zoho.creator.cpa.fieldcomputationjob.listener.FieldComputationJobListener;
import com.zoho.creator.cpa.manager.UtilityManager;
import com.zoho.creator.packages.v2.util.ADLMScheduleUtil;
import com.zoho.creator.packages.v2.util.NewPackageModelConstants;

import java.util.logging.Level;
import java.util.logging.Logger;

public class FieldCalculationListener extends FieldComputationJobListener{
	private static Logger logger = Logger.getLogger(FieldCalculationListener.class.getName());

	@Override
	public void onBatchCompletion(Long jobId, FieldComputationJobBatchInfo batchInfo) {
	}

	@Override
	public void onSuccess(Long jobId) {
		try{
			FieldComputationJobInfo jobInfo = UtilityManager.getInstance().getFieldComputationJobInfo(jobId);
			String infoString = jobInfo.getAdditionalInfo();
			// If the additional info is null or not numeric, parseLong throws. The catch below
			// then logs it and no callback is made.
			ADLMScheduleUtil.adlmTaskPostSuccessCallback(NewPackageModelConstants.ADLMPostProcessModules.FORM, Long.parseLong(infoString));
		} catch (Exception e) {
			logger.log(Level.SEVERE, "Exception while handling onSuccess for jobid: " + jobId,e);
		}
	}

	@Override
	public void onFailure(Long jobId, CPAException ex) {
		try{
			// The job's own exception is logged first, so it is recorded even if the lookup or
			// parse below fails.
			logger.log(Level.SEVERE, "CPAException for jobid: " + jobId,ex);
			FieldComputationJobInfo jobInfo = UtilityManager.getInstance().getFieldComputationJobInfo(jobId);
			String infoString = jobInfo.getAdditionalInfo();	
			ADLMScheduleUtil.adlmTaskPostFailureCallback(NewPackageModelConstants.ADLMPostProcessModules.FORM, Long.parseLong(infoString));
		} catch (Exception e) {
			logger.log(Level.SEVERE, "Exception while handling onFailure for jobid: " + jobId,e);
		}
	}

	@Override
	public void onAbort(Long jobId, Long arg1) {
	}
}
