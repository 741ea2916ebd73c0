/*
 * Keeps scheduled-workflow jobs in step with records just added, updated or deleted through the
 * live-update chain. It collects the link ids of records that passed validation. Unless the app's
 * schedule-workflow proxy is on or schedules are force-disabled, it asks a ScheduleJobProcessor
 * for each enabled schedule on the form to sync those records with the action's sync type. Start,
 * end and elapsed time are logged, and false is returned so the chain continues.
 */
package com.zoho.creator.chain.liveupdate.command;

import com.zoho.creator.chain.liveupdate.context.FormRecordContext;
import com.zoho.creator.chain.liveupdate.context.LiveUpdateContext;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.ZCWorkflows;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.scheduler.workflow.ScheduleJobProcessor;
import com.zoho.creator.scheduler.workflow.ScheduleWorkflowUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.chain.Context;
import org.apache.commons.chain.Filter;
import org.json.JSONArray;

public class ScheduleWFJobSynchronizer implements Filter {
	private static final Logger LOGGER = Logger.getLogger(ScheduleWFJobSynchronizer.class.getName());
	@Override
	public boolean execute(Context chainContext) throws Exception {
		Long startTime = System.currentTimeMillis();
		LOGGER.log(Level.SEVERE,"NEW SCHEDULE WORKFLOW JOB SYNC - START");
		LiveUpdateContext liveUpdateContext = (LiveUpdateContext)chainContext;
		// The JSON is only checked for null here; a null value ends the command before any
		// metadata lookup.
		JSONArray json = liveUpdateContext.getRecordDetailsForReportSync();
		if(json == null) {
			LOGGER.log(Level.SEVERE,"::: RECORDS JSON IS NULL ::: CANT CREATE SCHEDULE");
			return false;
		}
		ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(liveUpdateContext.getApplicationId());
		ZCForm zcForm = app.getForm(liveUpdateContext.getFormId());

		FormRecordContext.Action action = liveUpdateContext.getRecordAction();
		List<Long> recordListForJobSync = new ArrayList<Long>();

		Iterator<FormRecordContext> recordIterator = liveUpdateContext.getRecordContextIterator();
		while(recordIterator.hasNext()) {
			FormRecordContext recordContext = recordIterator.next();
			Object recordIdObj = recordContext.getRecordLinkId();
			// only records without validation errors are synced
			if((recordContext.getErrorValueTable() == null || recordContext.getErrorValueTable().size() <= 0) && recordIdObj instanceof Long) {
				recordListForJobSync.add((Long)recordIdObj);
			}
		}
		
		if(!ScheduleWorkflowUtil.isScheduleWfProxyOn(app.getApplicationId()) && !ScheduleWorkflowUtil.isSchedWfForcefullyDisabled(app.getApplicationId()))
		{
			List<Long> schedulesIds = ScheduleWorkflowUtil.getEnabledSchedules(zcForm.getFormId());
			for(Long workflowId: schedulesIds)
			{
				ZCWorkflows zcWorkflow = app.getWorkflow(workflowId);
				// Checked against the workflow's form event for the collected records; only the
				// ADD case uses it, turning an add into an update sync when a job already exists.
				boolean isJobIdPresent = ScheduleWorkflowUtil.isScheduleWfJobPresent(recordListForJobSync,zcWorkflow.getFormEventEntity().getFormEventId());
				ScheduleJobProcessor schedJobProcessor = new ScheduleJobProcessor(workflowId);
				schedJobProcessor.setModifiedRecords(recordListForJobSync);
				// sync type: 6 add, 7 update, 8 delete
				switch(action) {
				case ADD : 
					if(!isJobIdPresent) {
						schedJobProcessor.syncSchedules(6);
					} else {
						schedJobProcessor.syncSchedules(7);
					}
					break;
				case UPDATE : schedJobProcessor.syncSchedules(7); break;
				case DELETE : schedJobProcessor.syncSchedules(8); break;
				default : break;
				}
			}
		}

		LOGGER.log(Level.SEVERE,"NEW SCHEDULE WORKFLOW JOB SYNC - END");
		// Elapsed milliseconds since the start of execute.
		LOGGER.log(Level.SEVERE,"TIME_TAKEN TO PROCESS : " + (System.currentTimeMillis()-startTime));
		return false;
	}

	@Override
	public boolean postprocess(Context arg0, Exception arg1) {
		return false;
	}

}
