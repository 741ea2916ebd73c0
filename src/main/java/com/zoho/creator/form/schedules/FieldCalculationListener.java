/*
 * Receives callbacks for field computation jobs that were started with this class as their
 * listener. On success or failure, it reads the job's additional info back as the long schedule
 * id. It then calls the matching ADLM post callback for the FORM module. Abort and
 * batch-completion events are ignored. Errors in the callbacks are logged rather than rethrown.
 */
package com.zoho.creator.form.schedules;

import com.zoho.creator.cpa.exception.CPAException;
import com.zoho.creator.cpa.fieldcomputationjob.FieldComputationJobInfo;
import com.zoho.creator.cpa.fieldcomputationjob.listener.FieldComputationJobBatchInfo;
import com.zoho.creator.cpa.fieldcomputationjob.listener.FieldComputationJobListener;
import com.zoho.creator.cpa.manager.UtilityManager;
import com.zoho.creator.edc.util.CacheUtil;
import com.zoho.creator.packages.v2.util.ADLMScheduleUtil;
import com.zoho.creator.packages.v2.util.NewPackageModelConstants;

import java.util.logging.Level;
import java.util.logging.Logger;

public class FieldCalculationListener implements FieldComputationJobListener {
	private static Logger logger = Logger.getLogger(FieldCalculationListener.class.getName());
	public void onAbort(Long jobId, Long abortValue) {
		
	}

	public void onBatchCompletion(Long jobId, FieldComputationJobBatchInfo batchInfo) {
		
	}

	/**
	 * The CPAException is logged first, so it is recorded even if looking up the job or decoding
	 * its info fails afterwards.
	 */
	public void onFailure(Long jobId, CPAException ex) {
		try {
			logger.log(Level.SEVERE, "CPAException for jobid: "+jobId, ex);
			FieldComputationJobInfo jobInfo = UtilityManager.getInstance().getFieldComputationJobInfo(jobId);
			byte[] infoByteArray = jobInfo.getAdditionalInfo();
			ADLMScheduleUtil.adlmTaskPostFailureCallback(NewPackageModelConstants.ADLMPostProcessModules.FORM, CacheUtil.convertBytestoLong(infoByteArray));
		} catch (Exception e) {
			logger.log(Level.SEVERE, "Exception while handling onFailure for jobid: "+jobId, e);
		}
	}

	/**
	 * Success does the same lookup and decoding as onFailure, but reports the schedule through the
	 * success callback.
	 */
	public void onSuccess(Long jobId) {
		try {
			FieldComputationJobInfo jobInfo = UtilityManager.getInstance().getFieldComputationJobInfo(jobId);
			byte[] infoByteArray = jobInfo.getAdditionalInfo();
			ADLMScheduleUtil.adlmTaskPostSuccessCallback(NewPackageModelConstants.ADLMPostProcessModules.FORM, CacheUtil.convertBytestoLong(infoByteArray));
		} catch (Exception e) {
			logger.log(Level.SEVERE, "Exception while handling onSuccess for jobid: "+jobId, e);
		}
	}

}
