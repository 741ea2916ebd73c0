/*
 * Stores and maintains the timing of custom-event schedule workflows. Each method first looks up
 * the application and workflow by the link names in the bean. create and update turn the bean's
 * date and time into epoch milliseconds, in the bean's timezone or else the application's. They
 * write that value to the App_Workflow_Custom_Events row keyed by the workflow id, then populate
 * the custom event executor from the reloaded workflow. delete passes the workflow to the
 * population bean. changeStatus writes STATUS on App_Workflows and, for migrated schedules,
 * repopulates the executor or deletes the scheduler job.
 */
package com.zoho.creator.scheduler.workflow;

import com.adventnet.appcreator.scheduler.utils.ScheduleConfigureException;
import com.adventnet.appcreator.util.DateTimeUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.creator.bean.workflow.ScheduleWorkflowBean;
import com.zoho.creator.cda.access.db.CDACriteria;
import com.zoho.creator.edit.bean.PopulationBean;
import com.zoho.creator.edit.bean.PopulationBeanImpl;
import com.zoho.creator.edit.schedule.ConfigureSchedules;
import com.zoho.creator.edit.util.PopulationUtil;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.ZCWorkflows;
import com.zoho.creator.pricing.meta.Feature;
import com.zoho.creator.pricing.wrapper.ZCPlanMeta;
import com.zoho.creator.scheduler.common.ZCScheduler;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.logging.Level;
import java.util.logging.Logger;

public class CustomSchedule extends ScheduleWF {
	private static final Logger LOGGER = Logger.getLogger(CustomSchedule.class.getName());

	public CustomSchedule() {
	}

	@Override
	public ZCWorkflows create(ScheduleWorkflowBean scheduleBean) throws Exception {
		LOGGER.log(Level.SEVERE, "[C5 WORKFLOW] - Custom Schedule - Workflow creation START");
		ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(scheduleBean.getAppLinkName());
		scheduleBean.setApplicationID(app.getApplicationId());
		// Dates are parsed with the application's own pattern, except on import, where they arrive
		// as yyyy-MM-dd.
		SimpleDateFormat dateFormat = new SimpleDateFormat(app.getDateFormat());
		if (scheduleBean.isImport()) {
			dateFormat = new SimpleDateFormat("yyyy-MM-dd");
		}
		SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm:ss");
		// The blank workflow must exist before the lookup below, because the custom event row
		// needs its workflow id.
		PopulationUtil.createBlankScheduleWorkflow(app, scheduleBean);
		// The application is fetched again so the workflow just created can be found by link name.
		app = MetaManagerBeanImpl.getInstance().getApplication(scheduleBean.getAppLinkName());
		ZCWorkflows workflow = app.getWorkflow(scheduleBean.getWorkflowLinkName());
		Date parsedTime = timeFormat.parse(scheduleBean.getEventTime());
		Date parsedDate = dateFormat.parse(scheduleBean.getEventDate());
		Calendar startTimeCal = ConfigureSchedules.getCalendar(parsedTime);
		// fields 11, 12, 13: hour of day, minute, second
		String dateVal = new SimpleDateFormat(app.getDateFormat()).format(parsedDate) + " "+startTimeCal.get(11) + ":" + startTimeCal.get(12) + ":" + startTimeCal.get(13);
		Date eventDateTime = null;
		// An empty bean timezone means the application's timezone is used, both here and for the
		// TIMEZONE column below.
		if (scheduleBean.getTimeZone().isEmpty()) {
			eventDateTime = DateTimeUtil.getTimestampInAppTimezone(dateVal, app.getDateFormat()+" HH:mm:ss", app.getTimeZone());
		}
		else {
			eventDateTime = DateTimeUtil.getTimestampInAppTimezone(dateVal, app.getDateFormat()+" HH:mm:ss", scheduleBean.getTimeZone());
		}
		Row customEventRow = new Row("App_Workflow_Custom_Events");
		customEventRow.set("WORKFLOW_ID", workflow.getWorkflowId());
		// Stored as epoch milliseconds, so the instant does not depend on the timezone column.
		customEventRow.set("EVENT_DATE_TIME", Long.valueOf(eventDateTime.getTime()));
		// A non-numeric repeat throws NumberFormatException here. The blank workflow created above
		// stays in place, but no event row is written.
		customEventRow.set("REPEAT", Integer.valueOf(Integer.parseInt(scheduleBean.getRepeat())));
		if (scheduleBean.getTimeZone().isEmpty()) {
			customEventRow.set("TIMEZONE", app.getTimeZone());
		}
		else {
			customEventRow.set("TIMEZONE", scheduleBean.getTimeZone());
		}
		DataObject dob = ZohoCreatorUtil.getPersistence().constructDataObject();
		dob.addRow(customEventRow);
		ZohoCreatorUtil.getPersistence().update(dob);
		// This runs only after the row is persisted. Create passes false; update passes true.
		PopulationUtil.populateCustomEventExecutor(app.getWorkflow(workflow.getWorkflowId()), false);
		LOGGER.log(Level.SEVERE, "[C5 WORKFLOW] - Custom Schedule - Workflow creation END");
		return (workflow);
	}

	@Override
	public void update(ScheduleWorkflowBean scheduleBean) throws Exception {
		LOGGER.log(Level.SEVERE, "[C5 WORKFLOW] - Custom Schedule - Workflow update START");
		ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(scheduleBean.getAppLinkName());
		ZCWorkflows workflow = app.getWorkflow(scheduleBean.getWorkflowLinkName());
		SimpleDateFormat dateFormat = new SimpleDateFormat(app.getDateFormat());
		if (scheduleBean.isImport()) {
			dateFormat = new SimpleDateFormat("yyyy-MM-dd");
		}
		SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm:ss");
		String tableName = "App_Workflow_Custom_Events";
		String columnName = "WORKFLOW_ID";
		// The existing event row for this workflow is loaded and edited in place, rather than a
		// new row being inserted.
		SelectQuery eventQuery = new SelectQueryImpl(new Table(tableName));
		eventQuery.addSelectColumn(new Column(null, "*"));
		eventQuery.setCriteria(new Criteria(Column.getColumn(tableName, columnName), workflow.getWorkflowId(), 0));
		DataObject dob = ZohoCreatorUtil.getPersistence().get(eventQuery);
		Row eventRow = dob.getRow(tableName);
		// The repeat value is parsed before the date and time, so a bad repeat fails before any
		// parsing of those fields.
		int repeat = Integer.parseInt(scheduleBean.getRepeat());
		eventRow.set("REPEAT", Integer.valueOf(repeat));
		Date parsedTime = timeFormat.parse(scheduleBean.getEventTime());
		Date parsedDate = dateFormat.parse(scheduleBean.getEventDate());
		Calendar startTimeCal = ConfigureSchedules.getCalendar(parsedTime);
		String dateVal = new SimpleDateFormat(app.getDateFormat()).format(parsedDate) + " "+ startTimeCal.get(11) + ":" + startTimeCal.get(12) + ":" + startTimeCal.get(13);
		Date eventDateTime = null;
		if (scheduleBean.getTimeZone().isEmpty()) {
			eventDateTime = DateTimeUtil.getTimestampInAppTimezone(dateVal, app.getDateFormat()+" HH:mm:ss", app.getTimeZone());
		}
		else {
			eventDateTime = DateTimeUtil.getTimestampInAppTimezone(dateVal, app.getDateFormat()+" HH:mm:ss", scheduleBean.getTimeZone());
		}
		eventRow.set("EVENT_DATE_TIME", Long.valueOf(eventDateTime.getTime()));
		// DAY_OF_WEEK is cleared on every update, so a custom event never keeps a stale weekday.
		eventRow.set("DAY_OF_WEEK", null);
		if (scheduleBean.getTimeZone().isEmpty()) {
			eventRow.set("TIMEZONE", app.getTimeZone());
		}
		else {
			eventRow.set("TIMEZONE", scheduleBean.getTimeZone());
		}
		dob.updateRow(eventRow);
		ZohoCreatorUtil.getPersistence().update(dob);
		// The workflow is reloaded from the application by id before the executor is repopulated.
		PopulationUtil.populateCustomEventExecutor(app.getWorkflow(workflow.getWorkflowId()), true);
		LOGGER.log(Level.SEVERE, "[C5 WORKFLOW] - Custom Schedule - Workflow update END");
	}

	@Override
	public void delete(ScheduleWorkflowBean scheduleBean) throws Exception {
		LOGGER.log(Level.SEVERE, "[C5 WORKFLOW] - Custom Schedule - Workflow delete START");
		ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(scheduleBean.getAppLinkName());
		ZCWorkflows workflow = app.getWorkflow(scheduleBean.getWorkflowLinkName());
		PopulationBean populationBean = PopulationBeanImpl.getInstance();
		// All removal work is delegated. No custom event row or scheduler job is touched directly
		// here.
		populationBean.deleteWorkflow(workflow);
		LOGGER.log(Level.SEVERE, "[C5 WORKFLOW] - Custom Schedule - Workflow delete END");
	}

	@Override
	public void changeStatus(ScheduleWorkflowBean schedWfBean) throws Exception {
		try {
			ZCApplication zcApp = MetaManagerBeanImpl.getInstance().getApplication(schedWfBean.getAppLinkName());
			ZCWorkflows workflow = zcApp.getWorkflow(schedWfBean.getWorkflowLinkName());
			// Only enabling (status 1) is blocked when the scheduler feature is off. Any other
			// status passes this check.
			if (!ZCPlanMeta.getInstance().isFeatureEnabled(Feature.SCHEDULER_FEATURE) && 1 == schedWfBean.getStatus().intValue()) {
				throw new ScheduleConfigureException("Cannot enable the schedule. Kindly upgrade your plan");
			}
			SelectQuery sq = new SelectQueryImpl(new Table("App_Workflows"));
			sq.addSelectColumn(new Column(null, "*"));
			sq.setCriteria(CDACriteria.get(new Column("App_Workflows", "WORKFLOW_ID"), workflow.getWorkflowId(), 0));
			DataObject dob = ZohoCreatorUtil.getPersistence().get(sq);
			Row wfRow = dob.getRow("App_Workflows");
			// The status is saved before any scheduler change. If the later job handling fails,
			// the new status remains stored.
			wfRow.set("STATUS", schedWfBean.getStatus());
			dob.updateRow(wfRow);
			ZohoCreatorUtil.getPersistence().update(dob);
			// Schedules that are not migrated only get their STATUS column changed. No executor or
			// job work happens.
			if (workflow.isScheduleMigrated()) {
				if (1 == schedWfBean.getStatus().intValue()) {
					PopulationUtil.populateCustomEventExecutor(zcApp.getWorkflow(workflow.getWorkflowId()), true);
				} else {
					// The job id comes from the workflow fetched before the status change.
					Long jobId = workflow.getCustomEventEntity().getCustomEventId();
					try {
						ZCScheduler userSchedObj = ZCScheduler.getInstance();
						// The job config gets the workflow id as parent detail and a repeat of 1
						// before the delete call.
						userSchedObj.getJobConfig().setParentDetail(String.valueOf(workflow.getWorkflowId()));
						userSchedObj.getJobConfig().setRepeat(1);
						userSchedObj.delete(jobId);
					} catch (Exception ex) {
						LOGGER.log(Level.INFO, "JOB ALREADY DELETED");
					}
				}
			}
		} catch (Exception ex) {
			// Every exception is logged. Only ScheduleConfigureException reaches the caller; any
			// other failure, including a failed status save, returns normally.
			LOGGER.log(Level.SEVERE, ex.getMessage(), ex);
			if (ex instanceof ScheduleConfigureException) {
				throw ex;
			}
		}
	}
}
