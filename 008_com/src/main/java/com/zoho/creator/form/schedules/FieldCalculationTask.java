/*
 * Reads a scheduled task's input rows and turns them into a field computation job. Each row's TYPE
 * picks which value it holds: the job type, the form id or one field id. The job is then submitted
 * through UtilityManager. During an ADLM publish, the job also carries FieldCalculationListener
 * and the schedule id as bytes, so the listener can report the job's outcome back to the schedule.
 * Whatever happens, the finally block records the schedule status and runs FORM post-processing.
 * triggerFieldJob submits the same kind of job directly, with no schedule, listener or additional
 * info.
 */
package com.zoho.creator.form.schedules;

import com.adventnet.appcreator.util.AppScriptUtil;
import com.zoho.creator.cpa.fieldcomputationjob.FieldComputationJobParams;
import com.zoho.creator.cpa.manager.UtilityManager;
import com.zoho.creator.cpa.util.CPAEnums;
import com.zoho.creator.edc.util.CacheUtil;
import com.zoho.creator.packages.v2.installation.schedule.ADLMScheduleTask;
import com.zoho.creator.packages.v2.util.NewPackageModelConstants;
import com.zoho.creator.scheduler.system.SystemScheduler;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

public class FieldCalculationTask extends ADLMScheduleTask {
	private static Logger logger = Logger.getLogger(FieldCalculationTask.class.getName());


	public static void triggerFieldJob(CPAEnums.FieldComputationJobType fieldComputationJobType, long formId, Set<Long> fieldNameSet) throws Exception {
		FieldComputationJobParams fieldComputationJobParams = new FieldComputationJobParams(formId, fieldComputationJobType);
		fieldComputationJobParams.addFieldIds(fieldNameSet);
		UtilityManager.getInstance().createFieldComputationJob(fieldComputationJobParams);
	}

	/**
	 * TYPE codes matched against each input row's "TYPE" entry to decide what its "VALUE" holds.
	 */
	public static final String JOB_TYPE = "1";
	public static final String FORM_ID = "2";
	public static final String FORM_COMPONENT_ID = "3";

	public void executeTask(SystemScheduler systemScheduleObj) {
		// Schedule status: 2 on success, 4 on failure
		int scheduleStatus = 2;
		Integer jobType = null;
		Long formId = null;
		Set<Long> calculateFieldSet = new HashSet<Long>();
		try	{
			// Rows with an unmatched TYPE are ignored. A null TYPE makes the String switch throw
			// NullPointerException, and the catch below turns that into status 4. A later JOB_TYPE
			// or FORM_ID row overwrites an earlier one.
			Iterator<Map<String, String>> taskInputIt = systemScheduleObj.getTaskInput();			
			while(taskInputIt.hasNext()) {
				Map<String, String> inputRow = taskInputIt.next();
				switch(inputRow.get("TYPE")) {
				case JOB_TYPE:
					jobType = Integer.parseInt(inputRow.get("VALUE"));
					break;
				case FORM_ID:
					formId =  Long.valueOf(inputRow.get("VALUE"));
					break;
				case FORM_COMPONENT_ID:
					// Field ids collect in a HashSet, so a field listed twice is computed once.
					calculateFieldSet.add(Long.valueOf(inputRow.get("VALUE")));
					break;
				}
			}
			FieldComputationJobParams fieldComputationJobParams = new FieldComputationJobParams(formId, CPAEnums.FieldComputationJobType.fromIntValue(jobType));
			fieldComputationJobParams.addFieldIds(calculateFieldSet);
			// The schedule id travels as bytes in additionalInfo, and FieldCalculationListener
			// decodes it with CacheUtil.convertBytestoLong to call the ADLM callbacks.
			if(AppScriptUtil.isADLMPublish.get()){
				fieldComputationJobParams.setListenerClassName(FieldCalculationListener.class.getName());
				fieldComputationJobParams.setAdditionalInfo(CacheUtil.convertLongToBytes(systemScheduleObj.getScheduleId()));
			}
			UtilityManager.getInstance().createFieldComputationJob(fieldComputationJobParams);
			// Status 2 here only means the job was submitted; the job's own outcome reaches the
			// schedule through the listener.
			scheduleStatus = 2;
		} catch (Exception ex) {
			scheduleStatus = 4;
			logger.log(Level.SEVERE, "Exception in FieldCalculationTask Schedule", ex);
		} finally {
			// Delete the table input after reading
			try {
				// This runs on success and on failure, so the schedule is always marked and
				// post-processed; an error here is only logged.
				systemScheduleObj.setAppScheduleStatus(scheduleStatus);
				systemScheduleObj.scheduleTaskPostProcess(NewPackageModelConstants.ADLMPostProcessModules.FORM);
			} catch (Exception ex) {
                logger.log(Level.SEVERE, "Exception while deleting schedule_task_input", ex);
            }
		}
	}
	
	public NewPackageModelConstants.ADLMPostProcessModules getCurrentModule() throws Exception {
		return NewPackageModelConstants.ADLMPostProcessModules.FORM;
	}
}
