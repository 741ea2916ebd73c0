/*
 * Lists, toggles and deletes the batch-process workflows of one application for the workflow
 * dashboard. Each method starts from the inherited getAppInstance and resolves forms by link name.
 * getForms gathers the IDs of forms that own batch processes and passes them to the inherited
 * getFormsByWorkflowCategory. getWorkflows turns each process row of a form into JSON, joined with
 * its schedule row. enableDisableWorkflow writes the new status first and then reads the same row
 * back to rebuild or cancel scheduling. Every method logs a failure through the inherited LOGGER
 * and then rethrows it.
 */
package com.zoho.creator.edit.workflow;

import com.adventnet.appcreator.security.AppCreatorAuthUtil;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.ds.query.Table;
import com.adventnet.ds.query.UpdateQuery;
import com.adventnet.ds.query.UpdateQueryImpl;
import com.adventnet.iam.IAMUtil;
import com.adventnet.iam.xss.IAMEncoder;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.async.batchjob.BatchJobManagerImpl;
import com.zoho.creator.async.batchjob.util.BatchEnums;
import com.zoho.creator.edit.application.bean.ApplicationBean;
import com.zoho.creator.edit.batchprocess.population.BatchProcessPopulationImpl;
import com.zoho.creator.edit.batchprocess.util.BatchProcessUtil;
import com.zoho.creator.edit.util.BeanCreationUtil;
import com.zoho.creator.edit.util.PopulationUtil;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;
import com.zoho.creator.packages.util.AppUpdateManager;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.TimeZone;
import java.util.logging.Level;

import org.json.JSONArray;
import org.json.JSONObject;

public class BatchProcessDashboard extends WorkflowDashboard {
	public BatchProcessDashboard(int workflowType, String appLinkName) {
		super(workflowType,appLinkName);
	}

	@Override
	public JSONObject getForms() throws Exception {
		JSONObject formsData = new JSONObject();
		Set<Long> formsWithWorkflows = new HashSet<>();
		try {
			ZCApplication app = getAppInstance();
			List<Long> allFormIds = app.getFormIds();
			// Only the process ID and form ID are read; the criteria limits rows to forms of this
			// application.
			SelectQuery query = new SelectQueryImpl(new Table("Batch_Process"));//No i18n
			query.addSelectColumn(new Column("Batch_Process", "BATCH_PROCESS_ID"));//No i18n
			query.addSelectColumn(new Column("Batch_Process", "FORM_ID"));//No i18n
			//Get only forms that have at least one batch process
			query.setCriteria(ZCCriteria.get(new Column("Batch_Process","FORM_ID"),allFormIds.toArray(),8));//No i18n
			DataObject dao = AppCreatorUtil.getPersistenceLite().get(query);
			Iterator<Row> batchprocessItr = dao.getRows("Batch_Process");//No i18n
			// The set removes repeats, so processes on forms 10, 10 and 12 give the set {10, 12}.
			while(batchprocessItr.hasNext()) {
				Row row = batchprocessItr.next();
				Long formId = row.getLong("FORM_ID");//No i18n
				formsWithWorkflows.add(formId);
			}
			formsData = getFormsByWorkflowCategory(formsWithWorkflows);
		}
		catch(Exception ex) {
			LOGGER.log(Level.SEVERE, "Exception while getting form categories for Batch Workflow ::: ",ex);//No i18n
			throw ex;
		}
		return formsData;
	}

	@Override
	public JSONArray getWorkflows(String formLinkName) throws Exception {
		JSONArray batchProcessList = new JSONArray();
		try {
			ZCApplication app = getAppInstance();
			ZCForm form = app.getForm(formLinkName);
			// The join brings in schedule rows, so that dao.getRow with the process row can later
			// find the schedule belonging to that process.
			SelectQuery query = new SelectQueryImpl(new Table("Batch_Process"));//No i18n
			query.addSelectColumn(new Column(null, "*"));//No i18n
			query.addSortColumn(new SortColumn("Batch_Process", "SEQUENCE_NUMBER", true));//No i18n
			
			query.addJoin(new Join(new Table("Batch_Process"),new Table("On_Schedule_Batch_Process"),new String[]{"BATCH_PROCESS_ID"},new String[]{"BATCH_PROCESS_ID"},1));//No i18n
			
			query.setCriteria(ZCCriteria.get(new Column("Batch_Process", "FORM_ID"),form.getFormId(),0));//No i18n
			DataObject dao = AppCreatorUtil.getPersistenceLite().get(query);
			Iterator<Row> batchprocessItr = dao.getRows("Batch_Process");//No i18n
			while(batchprocessItr.hasNext()) {
				Row batchprocessRow = batchprocessItr.next();
				JSONObject batchprocessObj = new JSONObject();
				// Each row has its own try block, so a row that fails to convert is logged with
				// its ID and skipped while the rest are still listed.
				try {
					batchprocessObj.put("workflowId", batchprocessRow.get("BATCH_PROCESS_ID").toString());//No i18n
					// Display names are HTML-encoded before they go into the JSON; link names are
					// stored as they are.
					batchprocessObj.put("formName", IAMEncoder.encodeHTML(form.getDisplayName()));//No i18n
					batchprocessObj.put("formLinkName", form.getLinkName());//No i18n
					batchprocessObj.put("workflowName", IAMEncoder.encodeHTML(batchprocessRow.get("DISPLAY_NAME").toString()));//No i18n
					batchprocessObj.put("workflowLinkName", batchprocessRow.get("LINK_NAME"));//No i18n
					batchprocessObj.put("workflowType", 14);//No i18n
					batchprocessObj.put("status", batchprocessRow.get("STATUS")); //No i18n

					// Scheduled processes show their first run time, formatted in the app's time
					// zone, date format and hour style. Other trigger types show a localized
					// status message taken from the current request's locale.
					Integer type = (Integer) batchprocessRow.get("TRIGGER_TYPE");
					if(type.equals(BatchProcessUtil.TriggerType.SCHEDULE.getIntValue()))
					{
						Row batchScheduleRow = dao.getRow("On_Schedule_Batch_Process",batchprocessRow);//No i18n
						Long timeInMilliSeconds = batchScheduleRow.getLong("INITIAL_EVENT_DATETIME");//No i18n
						batchprocessObj.put("when",BatchProcessUtil.getFormatedDateTime(timeInMilliSeconds,app.getTimeZone(),app.getDateFormat(),app.is24HourFormat()));//No i18n

					}
					else {
						 String triggeTypeString = PopulationUtil.getBuilderMessage("zc.batchworkflow.name.status", null, IAMUtil.getCurrentRequest().getLocale());
						 batchprocessObj.put("when",triggeTypeString);
					}
					// The pattern is the app date format followed by HH:mm:ss. For example, an app
					// format of dd-MM-yyyy gives dd-MM-yyyy HH:mm:ss, applied in the app's time
					// zone.
					SimpleDateFormat tempDateTimeFormat = new SimpleDateFormat(app.getDateFormat()+" "+"HH:mm:ss");//No i18n
					tempDateTimeFormat.setTimeZone(TimeZone.getTimeZone(app.getTimeZone()));
					Calendar cal = Calendar.getInstance(TimeZone.getTimeZone(app.getTimeZone()));
					Long temp = (Long)batchprocessRow.get("CREATED_DATETIME");
					cal.setTimeInMillis(temp);
					batchprocessObj.put("createdOn",tempDateTimeFormat.format(cal.getTime()));//No i18n
				}
				catch(Exception e) {
					LOGGER.log(Level.SEVERE, "Module : BATCHPROCESS WORKFLOW - EXCEPTION IN BATCHPROCESS DETAILS FETCHING ::: Batch Process Id -"+batchprocessRow.get("BATCH_PROCESS_ID"),e); //NO i18n
					continue;
				}
				batchProcessList.put(batchprocessObj);
			}
		}
		catch(Exception ex) {
			LOGGER.log(Level.SEVERE, "Exception while fetching Batch Workflows ::: ",ex);//No i18n
			throw ex;
		}
		return batchProcessList;
	}

	@Override
	public void enableDisableWorkflow(Boolean status, String batchprocessLinkname, String formLinkName) throws Exception {
		try {
			ZCApplication app = getAppInstance();
			ZCForm form = app.getForm(formLinkName);
			// The row is matched by both link name and form ID, so a link name used on another
			// form is not affected. True is stored as 1 and false as 0, together with the
			// modifying user and time.
			UpdateQuery updateQuery = new UpdateQueryImpl("Batch_Process");//No i18n
			Criteria criteria = ZCCriteria.get(Column.getColumn("Batch_Process", "LINK_NAME"), batchprocessLinkname, 0);//No i18n
			updateQuery.setCriteria(criteria.and(ZCCriteria.get(new Column("Batch_Process", "FORM_ID"), form.getFormId(), 0)));//No i18n
			updateQuery.setUpdateColumn("STATUS", status==true?1:0);//No i18n
			updateQuery.setUpdateColumn("MODIFIED_DATETIME", System.currentTimeMillis());
			updateQuery.setUpdateColumn("MODIFIED_BY", AppCreatorAuthUtil.getUserID(AppCreatorUtil.getLoginUserZuid()));
			ZohoCreatorUtil.getPersistence().update(updateQuery);

			// The row is read again after the update to get its trigger type, its ID and any
			// joined schedule settings.
			SelectQuery selectQuery = new SelectQueryImpl(new Table("Batch_Process"));
			selectQuery.addJoin(new Join(new Table("Batch_Process"),new Table("On_Schedule_Batch_Process"),new String[]{"BATCH_PROCESS_ID"},new String[]{"BATCH_PROCESS_ID"},1));//No i18n

			selectQuery.addSelectColumn(new Column("Batch_Process", "BATCH_PROCESS_ID"));//No i18n
			selectQuery.addSelectColumn(new Column("Batch_Process", "TRIGGER_TYPE"));
			selectQuery.addSelectColumn(new Column("On_Schedule_Batch_Process", "*"));//No i18n
			Criteria cri = ZCCriteria.get(Column.getColumn("Batch_Process", "LINK_NAME"), batchprocessLinkname, 0);//No i18n
			selectQuery.setCriteria(cri.and(ZCCriteria.get(Column.getColumn("Batch_Process", "FORM_ID"), form.getFormId(), 0)));
			DataObject dao = ZohoCreatorUtil.getPersistence().get(selectQuery);
			Row batchRow = dao.getRow("Batch_Process");//No i18n
			Integer triggerType = batchRow.getInt("TRIGGER_TYPE");
			Long batchProcessId =  batchRow.getLong("BATCH_PROCESS_ID");
			if(triggerType.equals(BatchProcessUtil.TriggerType.SCHEDULE.getIntValue())) {
				Row scheduleRow = null;
				Calendar calendar = null;
				Long scheduleTimeInMillisec = null;
				// For scheduled processes the existing schedule is dropped whether enabling or
				// disabling. It is rebuilt from the stored first run time and repeat frequency
				// only when enabling.
				BatchProcessUtil.dropSchedule(batchProcessId);
				if(status) {
					scheduleRow = dao.getRow("On_Schedule_Batch_Process");
					scheduleTimeInMillisec = scheduleRow.getLong("INITIAL_EVENT_DATETIME");
					calendar = BatchProcessUtil.getCalendarObject(scheduleTimeInMillisec,app.getTimeZone());
					BatchProcessUtil.createBatchProcessSchedule(batchProcessId, calendar, app.getTimeZone(), app.getTimeZone(), BatchProcessUtil.RepeatFrequency.fromIntValue(scheduleRow.getInt("REPEAT_FREQUENCY")));
				}
			}
			// Disabling also cancels the process's batch job, looked up by the app owner's user
			// ID.
			if(!status) {
				BatchJobManagerImpl.getInstance().cancelJob(BatchEnums.JobType.USER,batchProcessId,ZCAccountUsers.getInstance().getUserIdFromZuid(AppCreatorUtil.getOwnerZuid()));
			}
			// Runs only after the status update and any schedule changes have succeeded, because
			// an exception skips it.
			AppUpdateManager.getInstance().updateWebAppModifiedTime(app.getApplicationId());
		}
		catch (Exception e) {
			LOGGER.log(Level.SEVERE, "Exception while changing Batch Process workflow status ::: Workflow LinkName :: {0}", new Object[] {batchprocessLinkname});
			LOGGER.log(Level.SEVERE, "Exception Trace", e);
			throw e;
		}
	}

	@Override
	public void deleteWorkflow(String batchprocessLinkname, String formLinkName) throws Exception {
		try {
			// The application bean is built from the current space ID and the app instance only to
			// get the app ID that the delete call needs.
			ApplicationBean appBean = BeanCreationUtil.getAppBean(AppCreatorUtil.getZohoSpaceId()+"",getAppInstance());
			BatchProcessPopulationImpl.getInstance().deleteBatchProcess(batchprocessLinkname,formLinkName,appBean.getAppID());
		}
		catch(Exception e) {
			LOGGER.log(Level.SEVERE, "Exception while deleting the Batch Process Workflow ::: WorkflowLinkName :: {0}",new Object[] {batchprocessLinkname});
			LOGGER.log(Level.SEVERE, "Exception Trace", e);
			throw e;
		}
	}

}
