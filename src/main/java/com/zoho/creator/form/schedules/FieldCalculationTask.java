/*
 * Turns stored schedule input rows into a field computation job for one form. executeTask reads
 * each TYPE/VALUE row, collects the job type, form id and set of field ids, then builds the job
 * parameters and submits them. Under ADLM publish it also attaches the listener class and the
 * schedule id, so the job's outcome can be reported back through FieldCalculationListener.
 * Whatever happens, the finally block then attempts to write the schedule status and run
 * post-processing. triggerFieldJob submits the same kind of job directly, without a listener.
 */
package com.zoho.creator.form.schedules;

import com.adventnet.appcreator.util.AppScriptUtil;
import com.zoho.creator.cpa.fieldcomputationjob.FieldComputationJobParams;
import com.zoho.creator.cpa.manager.UtilityManager;
import com.zoho.creator.cpa.util.CPAEnums;
import com.zoho.creator.packages.v2.installation.schedule.ADLMScheduleTask;
import com.zoho.creator.packages.v2.util.NewPackageModelConstants;
import com.zoho.creator.scheduler.AppPublishSystemSchedule;
import com.zoho.creator.scheduler.system.SystemScheduler;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

public class FieldCalculationTask extends ADLMScheduleTask {
	private static Logger logger = Logger.getLogger(FieldCalculationTask.class.getName());

	/**
	 * These values are matched against each input row's TYPE entry. The row's VALUE is then parsed
	 * as the job type, form id or a field id.
	 */
	public static final String JOB_TYPE = "1";
	public static final String FORM_ID = "2";
	public static final String FORM_COMPONENT_ID = "3";

	@Override
	public void executeTask(SystemScheduler systemScheduleObj) {
		int scheduleStatus = AppPublishSystemSchedule.Status.IN_PROGRESS.getValue();
		try {
			Integer jobType = null;
			Long formId = null;
			Set<Long> calculateFieldSet = new HashSet<Long>();

			Iterator<Map<String, String>> taskInputIt = systemScheduleObj.getTaskInput();
			while(taskInputIt.hasNext()) {
				Map<String, String> inputRow = taskInputIt.next();
				// Rows with an unknown TYPE are skipped. A missing TYPE key yields null, and
				// switching on a null string throws, which leads to the ERROR status.
				switch(inputRow.get("TYPE")){
					// If several rows carry the job type or form id, the last one wins. Field ids
					// accumulate, and the set collapses duplicates.
					case JOB_TYPE: jobType = Integer.parseInt(inputRow.get("VALUE"));
								   break;
					case FORM_ID: formId = Long.valueOf(inputRow.get("VALUE"));
								  break;
					case FORM_COMPONENT_ID: 
						calculateFieldSet.add(Long.valueOf(inputRow.get("VALUE")));
						break;
					default: break;
				}
			}
			FieldComputationJobParams fieldComputationJobParams = new FieldComputationJobParams(formId, CPAEnums.FieldComputationJobType.fromIntValue(jobType));
			fieldComputationJobParams.addFieldIds(calculateFieldSet);
			if(AppScriptUtil.isADLMPublish.get()) {
				fieldComputationJobParams.setListenerClassName(FieldCalculationListener.class.getName());
				// The schedule id travels as bytes in the job's additional info. The listener
				// later reads that info back to pick its callback argument.
				fieldComputationJobParams.setAdditionalInfo(com.zoho.creator.edc.util.CacheUtil.convertLongToBytes(systemScheduleObj.getScheduleId()));
				
			}
			UtilityManager.getInstance().createFieldComputationJob(fieldComputationJobParams);
			// Successful submission leaves the schedule marked in progress rather than finished.
			// When the listener is attached, the final outcome arrives through its callbacks.
			scheduleStatus = AppPublishSystemSchedule.Status.IN_PROGRESS.getValue();
		}
		catch(Exception ex) {
			scheduleStatus = AppPublishSystemSchedule.Status.ERROR.getValue();
			logger.log(Level.SEVERE,"Exception in FieldCalculationTask Schedule", ex);
		}
		finally{
			// This runs whether submission succeeded or threw, so either IN_PROGRESS or ERROR is
			// written and post-processing is attempted. Failures here are only logged.
			try {
				systemScheduleObj.setAppScheduleStatus(scheduleStatus);
				systemScheduleObj.scheduleTaskPostProcess(getCurrentModule());
			} catch (Exception e){
				logger.log(Level.SEVERE,"Exception while deleting schedule_task_input",e);
			}
		}
	}

	@Override
	public NewPackageModelConstants.ADLMPostProcessModules getCurrentModule() throws Exception {
		return NewPackageModelConstants.ADLMPostProcessModules.FORM;
	}
	
   /**
    * Submits a job with the given type, form and field ids but no listener or additional info, so
    * no ADLM callback follows. Exceptions propagate to the caller.
    */
   public static void triggerFieldJob(CPAEnums.FieldComputationJobType jobType, long formId, Set<Long> calculateFieldSet) throws Exception {
		FieldComputationJobParams fieldComputationJobParams = new FieldComputationJobParams(formId, jobType);
		fieldComputationJobParams.addFieldIds(calculateFieldSet);
		UtilityManager.getInstance().createFieldComputationJob(fieldComputationJobParams);
   }
}
