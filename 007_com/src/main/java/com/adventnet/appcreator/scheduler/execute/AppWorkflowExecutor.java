/*
 * Runs a date-based form workflow each time its schedule fires, executing the workflow once for
 * each form record the schedule selects. The workflow is looked up from the schedule id, and the
 * run stops early when the workflow is missing, corrupt, disabled or suspended; the first two
 * cases also delete the schedule. Records matching the execution time are loaded in chunks of
 * 10000. A record is skipped when its adjusted end date has passed, and each run is charged
 * against the schedule task limit, either once per record or in bulk when feature 563 is on.
 * Results go to the schedule log and to an app workflow log entry; appWorkflowLog is shared with
 * the catch block so a failure is filed against the record in progress.
 */
package com.adventnet.appcreator.scheduler.execute;

import com.adventnet.appcreator.applogs.AppLogsUtil;
import com.adventnet.appcreator.taskusage.TaskUsageUtil;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.AppScriptUtil;
import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.workengine.executionlimit.ExecutionLimit;
import com.adventnet.workengine.util.WorkEngineUtil;
import com.zoho.creator.api.ApiUtil;
import com.zoho.creator.chain.workflow.context.WorkflowContext;
import com.zoho.creator.deluge.execute.CreatorUserExecutionDetailsImpl;
import com.zoho.creator.dmo.util.BackupRestoreUtil;
import com.zoho.creator.edit.util.AppWorkflowLogUtil;
import com.zoho.creator.edit.util.WorkflowUtil;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.framework.counter.CounterApi;
import com.zoho.creator.framework.counter.CounterKey;
import com.zoho.creator.framework.util.Bucket;
import com.zoho.creator.functionbean.util.FunctionBeanConfig;
import com.zoho.creator.live.transformers.FormBaseRecords;
import com.zoho.creator.logs.LogsUtil;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCWorkflows;
import com.zoho.creator.metaobject.instance.ZCFormField;
import com.zoho.creator.pricing.Limit;
import com.zoho.creator.pricing.usagelimit.UsageLimit;
import com.zoho.creator.pricing.util.FeatureUtil;
import com.zoho.creator.pricing.wrapper.ZCPlanMeta;
import com.zoho.creator.scheduler.common.ZCScheduler;
import com.zoho.creator.scheduler.workflow.ScheduleWorkflowUtil;
import com.zoho.creator.task.ZCScheduleTask;
import com.zoho.creator.workflow.DelugeCRUDStmtTracker;
import com.zoho.creator.zlquery.entity.applog.AppWorkflowLog;
import com.zoho.creator.zlquery.entity.applog.Status;
import com.zoho.deluge.error.ExecutionException;
import com.zoho.deluge.limitation.UserExecutionDetails;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Scheduler task whose execute is called with the schedule that fired; the schedule id doubles as
 * the form event id.
 */
public class AppWorkflowExecutor extends ZCScheduleTask {
    private static Logger logger = Logger.getLogger(AppWorkflowExecutor.class.getName());
    
    /**
     * Returns normally on every skip path, and rethrows failures only under the rules at the end
     * of the catch block.
     */
    @Override
    public void execute(ZCScheduler zcUserSchedule) throws Exception {
    	// These locals sit outside the try so the catch block can still log whatever was resolved
    	// before a failure; executionTime defaults to now until the job detail supplies its own
    	// time.
    	Long formEventId = null;
    	ZCWorkflows workflow = null;
    	Long workflowId = null;
    	Long executionTime = System.currentTimeMillis();
    	UserExecutionDetails userExecutionDetails = CreatorUserExecutionDetailsImpl.getInstance();
    	AppWorkflowLog appWorkflowLog = null;
    	try {
			formEventId = zcUserSchedule.getScheduleId();
			workflowId = ZohoCreatorUtil.getWorkflowIdForEventId(formEventId, false);
	    	if(workflowId != null) {
	    		workflow = MetaManagerBeanImpl.getInstance().getWorkflow(workflowId);
			}
	    	// A schedule with no workflow is removed so it stops firing; repeat is set to 1 before
	    	// the delete, and a failing delete is only logged as an already-removed job.
	    	if(workflow == null){
	    		logger.log(Level.SEVERE, "WORKFLOW_ID is null, so DELETING THE SCHEDULE ::: {0}", String.valueOf(formEventId)); 
	    		try{
	    			zcUserSchedule.getJobConfig().setRepeat(1);
	    			zcUserSchedule.delete(formEventId);			// delete schedule if workflow is null
				}catch(Exception e){
					logger.log(Level.INFO, "REP JOB ALREADY DELETED");
				}
	    		return;
	    	}
	    	if((workflow.getFormEventEntity().getRepeat()).intValue() > 1){
	    		logger.log(Level.SEVERE, "[C5_CUSTOM_DATE_WORKFLOW] - NON_RECORD_EVENT TO RECORD_EVENT UPDATE CORRUPTION ::: {0}, WORKLFOW_NAME :: {1}", new Object[]{String.valueOf(workflowId), workflow.getDisplayName()});
	    		/* a record-based repeat mode here means the workflow is corrupted */	    		
	    		try{
	    			// Same removal as the missing-workflow case, so the corrupted schedule does
	    			// not fire again.
	    			zcUserSchedule.getJobConfig().setRepeat(1);
	    			zcUserSchedule.delete(formEventId);
				}catch(Exception e){
					logger.log(Level.INFO, "Exception while deleting duplicate job");
				}
	    		return;
	    	}
	    	// Status 0 or 4 ends this run without deleting the schedule, so it will still fire
	    	// later.
	    	if(workflow.getStatus() == 0 || workflow.getStatus() == 4) {
	    		logger.log(Level.SEVERE, "[C5_FORM_DATE_WORKFLOW] - STATUS IS DISABLED - SO QUITING THE SCHEDULE ::: {0}, WORKLFOW_NAME :: {1}", new Object[]{String.valueOf(formEventId), workflow.getDisplayName()});	
	    		return;
	    	}
	    	// When this check returns true for the application, the run ends here with nothing
	    	// executed or logged to the app logs.
	    	if(ScheduleWorkflowUtil.isScheduleWfProxyOn(workflow.getApplication().getApplicationId())){
	    		logger.log(Level.SEVERE, "[C5_FORM_DATETIME_WORKFLOW] - SCHEDULE WORKFLOW PROXY OPTION IS DISABLED - SO QUITING THE SCHEDULE ::: {0}, WORKLFOW_NAME :: {1}", new Object[] {String.valueOf(formEventId), workflow.getDisplayName()});	
	    		return;
			}
	    	if(BackupRestoreUtil.isMockDCMAccount()) {
	    		logger.log(Level.SEVERE, "[C5_FORM_DATETIME_WORKFLOW] - SUSPENDING SCHEDULE EXECUTION - MOCK DCM ACCOUNT. SCHEDULE_ID ::: {0}, WORKLFOW_NAME :: {1}", new Object[] {String.valueOf(formEventId), workflow.getDisplayName()});	
				return;
			}
	    	if(ScheduleWorkflowUtil.isSchedWfForcefullyDisabled(workflow.getApplication().getApplicationId())){
	    		logger.log(Level.SEVERE, "[C5_CUSTOM_DATE_WORKFLOW] - SCHEDULE WORKFLOW EXECUTION SUSPENDED FOR THE APP - SO QUITING THE SCHEDULE ::: {0}, WORKLFOW_NAME :: {1}", new Object[]{String.valueOf(formEventId), workflow.getDisplayName()});	
	    		return;
			}
	    	String currentAppLinkName = workflow.getApplication().getApplicationLinkName();
	    	// The app link name is stored per thread for code called later in this run, and is
	    	// only set when the application has one.
	    	if(currentAppLinkName != null){
	    		FunctionBeanConfig.CURRENT_APP_LINK_NAME.set(currentAppLinkName);
	    		LogsUtil.fillScheduleAccessLogDetails(workflow);
	    	}
	    	// One tracker per thread: an existing tracker is kept rather than replaced.
	    	if(AppScriptUtil.DELUGE_DELETE_STMT_TRACKER.get() == null){
				AppScriptUtil.DELUGE_DELETE_STMT_TRACKER.set(new DelugeCRUDStmtTracker());
			}
	    	logger.log(Level.SEVERE, "Form Event Execution started for WORKFLOW_ID :: {0}, SCHEDULE_ID : {1}, WORKFLOW_LINK_NAME :: {2}, FORM_LINK_NAME :: {3}", new Object[]{workflowId.toString(), formEventId.toString(), workflow.getLinkName(), workflow.getFormName()});
	    	
	    	/* usage limit is verified for every execution */
	    	if(UsageLimit.isUsageLimitReached(Limit.SCHEDULES) && !DataModelConstants.IS_PLATFORM_SERVER) {
				// This first check happens before any record is read, so the failure entry carries
				// no record id.
				logger.log(Level.SEVERE," USAGE LIMIT REACHED");
				JSONObject logDetails = new JSONObject();
				logDetails.put("scheduleId", formEventId);
				logDetails.put("scheduleName", workflow.getDisplayName());
				logDetails.put("scheduleType", "FORMSCHEDULE");
				AppLogsUtil.c5ScheduleLog(workflow.getAppId(), workflowId, logDetails, true, "Failed", null);
				appWorkflowLog = AppWorkflowLogUtil.initAppWorkflowLogInstance(workflow);
				AppWorkflowLogUtil.fileLog(appWorkflowLog, Status.FAILURE.getCode(), "Usage Limit Crossed");
				return;
			}
	    	
	    	boolean isUsageLimitReached = false;
	    	// Chooses how the limit is charged: true charges once up front plus a bulk counter
	    	// update, false charges per record inside the loop.
	    	boolean overflowMonitor = FeatureUtil.isFeatureEnabled(563);
	    	JSONObject jobDetails = zcUserSchedule.fetchJobDetail(formEventId);
	    	// The job's own TIME_OF_EXECUTION, when present, replaces the current time so record
	    	// selection matches the slot the job was scheduled for.
	    	if(jobDetails != null && jobDetails.has("TIME_OF_EXECUTION")){
	    		executionTime = jobDetails.getLong("TIME_OF_EXECUTION");
	    	}
	    	
	    	Long endFieldCompId = workflow.getFormEventEntity().getEndDateComponentId();
	    	// No end-date component means no record is ever skipped for its end date.
	    	ZCFormField endfield = endFieldCompId != null ? (ZCFormField) MetaManagerBeanImpl.getInstance().getFormField(endFieldCompId) : null;
	    	List recordIdList = ScheduleWorkflowUtil.filterRecordsForNonRecEvent(workflow, executionTime);
	    	logger.log(Level.SEVERE, "NUMBER OF RECORDS TO BE EXECUTED :" + recordIdList.size());
	    	// With no matching records nothing runs and the task limit is not persisted.
	    	if(recordIdList.size() > 0){
				ApiUtil.CURRENT_FORM_LINK_NAME.set(workflow.getForm().getFormLinkName());  
			    ExecutionLimit exec = new ExecutionLimit();
	    		if(overflowMonitor){	
	    			// Example: current count 900 plus 150 records gives 1050; if the plan maximum
	    			// is 1000, this is only logged and execution still goes ahead.
	    			int totalCount = exec.getTaskDetails(userExecutionDetails, WorkEngineUtil.ResettingLimit.SCHEDULE).getCurCount().intValue()+recordIdList.size();
	    			if(totalCount >= ZCPlanMeta.getInstance().getMaxLimit(Limit.SCHEDULES)){
	    				logger.log(Level.SEVERE, "[NON_RECORD_EVENT_TRACKING] - Number of records being processed is greater than the monthly limit.");
					}
	    			exec.checkAndIncrementTaskLimit(userExecutionDetails, WorkEngineUtil.ResettingLimit.SCHEDULE);
	    			Bucket bucket = Bucket.forScope(AppCreatorUtil.getZohoSpaceId());
	    			CounterKey counterKey = CounterKey.forNonRecordEventSchedule(TaskUsageUtil.getCurrentYearMonth());
	    			CounterApi counterApi = CounterApi.getInstance();
	    			// The monthly counter for the space grows by size minus one, e.g. 149 for 150
	    			// records, alongside the single increment made by checkAndIncrementTaskLimit
	    			// above.
	    			counterApi.updateCount(bucket, counterKey, recordIdList.size()-1L);
				}
	    		// records are fetched and executed in chunks of 10000
	    		for(int fromIndex = 0; fromIndex < recordIdList.size(); fromIndex += 10000){
	    			// Example: 25000 records give the ranges 0–10000, 10000–20000 and 20000–25000.
	    			int endIndex = Math.min((fromIndex + 10000), recordIdList.size());
	    			FormBaseRecords formBaseRecords = new FormBaseRecords(workflow.getForm(), recordIdList.subList(fromIndex, endIndex));
	    			formBaseRecords.setCompositeDataNeeded(true);
	    			// The chunk is fetched twice. This first map, taken before the lookup-ID and
	    			// default-value flags are set, becomes each record's value map.
	    			Map<String, Map<String, Object>> allRecordsObj = formBaseRecords.getAllRecordsMap();
	    			
	    			formBaseRecords.setLookupID(true);
	    			formBaseRecords.setDefaultValue(true);
	    			// The second fetch, with lookup IDs and defaults on, is only used as the
	    			// workflow temp hash, keyed by the same record id string.
	    			Map<String, Map<String, Object>> allRecordsObjWithIdforLookup = formBaseRecords.getAllRecordsMap();
	    			
	    			// Sums the Deluge lines executed across this chunk only; it restarts at zero
	    			// for each chunk.
	    			int executionCount = 0;
	    			for (Map.Entry<String, Map<String, Object>> recEntry : allRecordsObj.entrySet()) {
						String recordLinkIDStr = recEntry.getKey();
						Map<String,Object> recordMap = recEntry.getValue();
						SimpleDateFormat formatter = new SimpleDateFormat(workflow.getApplication().getDateFormat());
						if(endfield != null){
							String endDateValue = (String) recordMap.get(endfield.getDelugeName());
							if(!StringUtils.isEmpty(endDateValue)){
								// Example: end date 10 Jan with adjustment 2 gives 12 Jan. Today
								// is formatted in the app's time zone and re-parsed to a date at
								// midnight, so the record still runs on 12 Jan and is skipped from
								// 13 Jan.
								Calendar recordEndDateCal = Calendar.getInstance();
								recordEndDateCal.setTime(formatter.parse(endDateValue));
								recordEndDateCal.add(Calendar.DATE, workflow.getFormEventEntity().getEndDateAdjustment());
								Calendar todayCal = new GregorianCalendar(TimeZone.getTimeZone(workflow.getApplication().getTimeZone()));
								SimpleDateFormat todayFormatter = new SimpleDateFormat(workflow.getApplication().getDateFormat());
								todayFormatter.setTimeZone(todayCal.getTimeZone());
								Date todayDate = formatter.parse(todayFormatter.format(todayCal.getTime()));
								Date recordEndDate = recordEndDateCal.getTime();
								if(todayDate.compareTo(recordEndDate) > 0){
									// Skipped records are not charged, because this check comes
									// before the per-record limit increment.
									logger.log(Level.SEVERE, "END DATE REACHED ::: {0}", recordLinkIDStr);
									continue;
								}
							}
						}
						if(!overflowMonitor){
							// A hit limit on a platform server never stops execution. The break
							// leaves only this chunk's loop; the next chunk is still loaded and
							// checks the limit again.
							isUsageLimitReached = exec.checkAndIncrementTaskLimit(userExecutionDetails,WorkEngineUtil.ResettingLimit.SCHEDULE) && !DataModelConstants.IS_PLATFORM_SERVER;
							if(isUsageLimitReached){
								break;
							}
						}
				    	// Adds each field's value under its component id as well as its Deluge
				    	// name, with a missing value becoming an empty string, so the workflow can
				    	// read either key.
				    	for (Long formCompId : workflow.getForm().getFormComponentIds()) {
				    		ZCFormField thisField =  workflow.getForm().getFormField(formCompId);
				    		String delugeName = thisField.getDelugeName();
				    		Object value = recordMap.get(delugeName);
				    		value = (value != null)?value:"";
				    		recordMap.put(String.valueOf(formCompId), value);
				    	}
				    	Long recordLinkID = Long.parseLong(recordLinkIDStr);
				    	// A fresh log entry per record; it is cleared after filing so the catch
				    	// block never refiles a record that already finished.
				    	appWorkflowLog = AppWorkflowLogUtil.initAppWorkflowLogInstance(workflow, recordLinkID);
				    	WorkflowContext context = new WorkflowContext(workflow);
				    	context.setValueMap(recordMap);
				    	context.setworkflowTempHash(allRecordsObjWithIdforLookup.get(recordLinkIDStr));
				    	context.setRecordLinkIds(Arrays.asList(recordLinkID));
				    	context.setCurrentRecordId(recordLinkID);
				    	workflow.execute(context);
		                executionCount = executionCount + context.getTotalDelugeLineExecuted();
		                // Exceeding the plan's per-record line limit is only logged; the result of
		                // this record is unaffected.
		                if(context.getTotalDelugeLineExecuted() > WorkflowUtil.getPlanWorkflowLimit()){
			                logger.log(Level.SEVERE, "WORKFLOW EXECUTION LIMIT EXECEEDED ::Each Record Date Schedule::: Schedule Name :: {0} ::Record ID :: {1}::Total Count :: {2}", new Object[]{workflow.getLinkName(), String.valueOf(recordLinkID), String.valueOf(context.getTotalDelugeLineExecuted()) });
		                }
	                    // A failure while reporting timing is swallowed so it cannot turn a
	                    // finished record into a failed one.
	                    try {
	                    	Long totalTimeTaken = context.getTotaltimeTaken();
	                    	WorkflowUtil.printLoggerWorkflowTimeTaken(totalTimeTaken, workflowId);
	                    } catch (Exception e) {
	                    	logger.log(Level.SEVERE, "ERROR IN WORKFLOW TIMETAKEN");
	                    }
	                    
	                    JSONArray errorJson = context.getErrorsArray();
						JSONObject logDetails = new JSONObject();
						logDetails.put("scheduleId", formEventId);
						logDetails.put("scheduleName", workflow.getDisplayName());
						logDetails.put("scheduleType", "FORMSCHEDULE");
	                    // No error array means success; otherwise the record is filed as failed,
	                    // with the first entry passed on only when it is an Exception.
	                    if(errorJson == null){
	                        AppLogsUtil.c5ScheduleLog(workflow.getAppId(), workflowId, logDetails, false, "Success", null);
	                        AppWorkflowLogUtil.fileLog(appWorkflowLog, Status.SUCCESS.getCode(), null);
	                    }else{
							AppLogsUtil.c5ScheduleLog(workflow.getAppId(), workflowId, logDetails, false, "Failed", isValidException(errorJson) ? (Exception) errorJson.get(0) : null);
							AppWorkflowLogUtil.fileLog(appWorkflowLog, Status.FAILURE.getCode(),
									AppWorkflowLogUtil.getErrorMessage(isValidException(errorJson) ? (Exception) errorJson.get(0) : null));
	                    }
	                    appWorkflowLog = null;
					}
	    			// The chunk total is compared against the same plan limit as a single record
	    			// and is only logged.
	    			if(executionCount > WorkflowUtil.getPlanWorkflowLimit()){
		                logger.log(Level.SEVERE, "WORKFLOW EXECUTION LIMIT EXECEEDED ::OverAll Record Date Schedule::: Schedule Name :: {0} ::::Total Count :: {1}", new Object[]{workflow.getLinkName(), String.valueOf(executionCount) });
		            }
				}
			    // Persisted once after all chunks, including after a usage-limit break, so the
			    // increments made in this run are kept.
			    exec.persistTaskExecLimit();
	    		// The per-record limit was hit partway through, so a record-less failure entry is
	    		// added after the records that already ran.
	    		if(isUsageLimitReached){
					logger.log(Level.SEVERE," USAGE LIMIT REACHED");
					JSONObject logDetails = new JSONObject();
					logDetails.put("scheduleId", formEventId);
					logDetails.put("scheduleName", workflow.getDisplayName());
					logDetails.put("scheduleType", "FORMSCHEDULE");
					AppLogsUtil.c5ScheduleLog(workflow.getAppId(), workflowId, logDetails, true, "Failed", null);
					appWorkflowLog = AppWorkflowLogUtil.initAppWorkflowLogInstance(workflow);
					AppWorkflowLogUtil.fileLog(appWorkflowLog, Status.FAILURE.getCode(), "Usage Limit Crossed");
				}
			}
		}  catch (Exception ex) {
			logger.log(Level.SEVERE, "Form date-field based schedule execution failed: "+workflowId, ex);
			if (workflow != null) {
				JSONObject logDetails = new JSONObject();
				logDetails.put("scheduleId", formEventId);
				logDetails.put("scheduleName", workflow.getDisplayName());
				logDetails.put("scheduleType", "FORMSCHEDULE");
				AppLogsUtil.c5ScheduleLog(workflow.getAppId(), workflowId, logDetails, false, "Failed", ex);
			}
			// appWorkflowLog here is the log of the record in progress, or null if the failure
			// came before any record started or between records.
			AppWorkflowLogUtil.fileLog(appWorkflowLog, Status.FAILURE.getCode(),
					AppWorkflowLogUtil.getErrorMessage(ex));
			// With transaction unification on, every failure is rethrown; otherwise only an
			// ExecutionException with error code 999 is, and all others end the run as a normal
			// return.
			if (WorkflowUtil.isWorkflowTransactionUnificationEnabled()) {
				throw ex;
			} else if (ex instanceof ExecutionException) {
				ExecutionException e = (ExecutionException) ex;
				if (e.getErrorCode() == 999) {
					throw ex;
				}
			}
		}
	}

	/**
	 * True only when the first element of the array is present and is an Exception, so the casts
	 * at the filing calls stay valid.
	 */
	private boolean isValidException(JSONArray errorJson) {
		return errorJson != null && errorJson.get(0) != null && (errorJson.get(0) instanceof Exception);
	}
}
