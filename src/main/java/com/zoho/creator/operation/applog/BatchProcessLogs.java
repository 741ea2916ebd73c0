/*
 * Fills in the batch-workflow parts of an AppLogs view from the current log record. The header
 * message is chosen from the job's Stage. The detail row holds the workflow display name and a
 * trigger label. For failed runs, the full log merges stored batch error traces with the record's
 * own log message. Localized texts use the locale of the current request.
 */
package com.zoho.creator.operation.applog;

import com.adventnet.iam.IAMUtil;
import com.zoho.creator.async.batchjob.util.BatchEnums;
import com.zoho.creator.async.batchjob.util.BatchJobDBUtil;
import com.zoho.creator.cframework.zlquery.batchjob.BatchLog;
import com.zoho.creator.cframework.zlquery.batchjob.BatchLogApi;
import com.zoho.creator.cframework.zlquery.batchjob.BatchLogFilter;
import com.zoho.creator.cframework.zlquery.batchjob.BatchLogResultSet;
import com.zoho.creator.cframework.zlquery.batchlogs.BatchLogApiImpl;
import com.zoho.creator.edit.util.PopulationUtil;

import java.util.Iterator;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONArray;
import org.json.JSONObject;

public class BatchProcessLogs extends AppLogs {

	/**
	 * Logs under the AppLogs class name, so output appears with the parent class's logger.
	 */
	private static Logger logger = Logger.getLogger(AppLogs.class.getName());
	
	@Override
	protected String getHeaderMsg() throws Exception {

		// optString yields "" for a missing Stage, and valueOf throws IllegalArgumentException for
		// that or any unknown name; this method does not catch it.
		String stage = getCurrentLogObj().optString("Stage");
		switch (BatchEnums.JobStage.valueOf(stage)) {

			case SCHEDULED:
				return PopulationUtil.getBuilderMessage("zc.batchworkflow.logs.notinitiated.message", null, IAMUtil.getCurrentRequest().getLocale());

			case STARTING:
				return PopulationUtil.getBuilderMessage("zc.batchworkflow.logs.inprogress.message", null, IAMUtil.getCurrentRequest().getLocale());

			case COMPLETED:
				return PopulationUtil.getBuilderMessage("zc.batchworkflow.logs.completed.message", null, IAMUtil.getCurrentRequest().getLocale());

			case FAILED:
				return PopulationUtil.getBuilderMessage("zc.batchworkflow.logs.failure.desc", null, IAMUtil.getCurrentRequest().getLocale());

			case CANCEL_REQUESTED:
			case CANCELLED:
				return PopulationUtil.getBuilderMessage("zc.batchworkflow.logs.cancelled.desc", null, IAMUtil.getCurrentRequest().getLocale());
		
			// Unlike the other stages, this one returns fixed English text rather than a localized
			// message.
			case REJECTED:
				//TODO:locale support
				return "Maximum allowed number of batch workflows in the queue has been exceeded.";
		
			default:
				return PopulationUtil.getBuilderMessage("zc.batchworkflow.logs.failed.message", null, IAMUtil.getCurrentRequest().getLocale());
			}
	}


	@Override
	protected JSONArray getLogDetail() throws Exception {

		JSONArray detailArray = new JSONArray();
		detailArray.put(getBatchProcessName());
		// Any trigger type other than SCHEDULE, including a missing one, gets the on-import label.
		detailArray.put(getTriggerType().equals(BatchEnums.TriggerType.SCHEDULE.toString())?
				PopulationUtil.getBuilderMessage("zc.batchworkflow.trigger.onschedule", null, IAMUtil.getCurrentRequest().getLocale()) : PopulationUtil.getBuilderMessage("zc.batchworkflow.trigger.onimport", null, IAMUtil.getCurrentRequest().getLocale()));
		return detailArray;

	}

	@Override
	protected JSONObject getFullLog() throws Exception {

		JSONObject fullLogObj = new JSONObject();
		try{
			// Any status other than "failure", compared ignoring case, returns an empty object.
			if ("failure".equalsIgnoreCase(getLogStatus())) {
				// optInt gives 0 when the field is absent, which matches neither block type tested
				// below.
				int blockFailureType = getCurrentLogObj().optInt("Failed Blocks");
				JSONArray fullLogArray = new JSONArray();
				Long jobCreationtime = BatchJobDBUtil.getJobCreatedTime(getJobId());
				// Stored traces are read only when the job's creation time is known and the
				// failure type is 6 or 2; the filter limits results to FAILURE batch logs of this
				// job.
				if(jobCreationtime != null && (blockFailureType==6||blockFailureType==2)){
					BatchLogFilter filter = new BatchLogFilter(getJobId(), 1, 5);
					filter.setBatchStatus(BatchEnums.BatchStatus.FAILURE);
					filter.setJobCreatedTime(jobCreationtime);
					BatchLogApi api = BatchLogApiImpl.getInstance();
					BatchLogResultSet resultSet = api.read(filter);
					Iterator<BatchLog> Itr = resultSet.getLogIterator();
					while(Itr.hasNext()){
						BatchLog batchLog = Itr.next();
						fullLogArray.put(batchLog.getErrorTrace());
					}
			    
				} 
				// For type 2 the record's own message is left out, so the result holds only
				// traces; every other failure type appends the message after any traces.
				if(blockFailureType!=2)
					fullLogArray.put(getCurrentLogObj().optString("logMessage"));
				// The full_log key is present only when at least one entry was collected.
				if(!fullLogArray.isEmpty()){
					fullLogObj.put("full_log",fullLogArray);
				}	

			}
		}catch(Exception e){
			logger.log(Level.SEVERE,"Error occured while fetching batch logs",e);
		}
		return fullLogObj;
	}

	/**
	 * @return BatchProcessName
	 */
	private String getBatchProcessName() {
		return getCurrentLogObj().optString("DispName");
	}

	/**
	 * @return BatchProcessJobId
	 */
	private Long getJobId() {
		// A missing JobId gives "" from optString, and parseLong then throws
		// NumberFormatException.
		return Long.parseLong(getCurrentLogObj().optString("JobId"));
	}
	
	/**
	 * @return TriggerType
	 */
	private String getTriggerType() {
		return getCurrentLogObj().optString("TriggerType");
	}

}
