/*
 * Keeps each record's schedules for the form's enabled schedule workflows in step with an add,
 * update or delete of records. Every record context with a Long record link id is run against
 * every enabled schedule. On delete its schedule is removed. Otherwise a start date is taken from
 * the event's field, plus an optional lapse value, and the event's optional Deluge criteria are
 * evaluated against the record to decide whether the schedule is added or edited, removed, or left
 * alone. After every batch of counted schedule operations the thread pauses briefly.
 */
package com.zoho.creator.chain.liveupdate.command;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.appcreator.util.DateTimeUtil;
import com.adventnet.persistence.Row;
import com.zoho.creator.chain.liveupdate.context.FormRecordContext;
import com.zoho.creator.chain.liveupdate.context.LiveUpdateContext;
import com.zoho.creator.deluge.execute.ExecutionUtil;
import com.zoho.creator.deluge.populate.FilePopulationUtil;
import com.zoho.creator.deluge.util.DelugePopulationUtil;
import com.zoho.creator.edit.util.BeanCreationUtil;
import com.zoho.creator.entitymodel.appcreator.App_Workflow_Form_Events;
import com.zoho.creator.entitymodel.appcreator.Form_Component;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.ZCDBFormField;
import com.zoho.creator.metaobject.ZCWorkflows;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.scheduler.workflow.ScheduleWorkflowUtil;
import com.zoho.deluge.analyzer.WorkflowAnalyzer;
import com.zoho.deluge.execute.ExecutionReferencer;
import com.zoho.deluge.util.ParserUtil;
import com.zoho.workengine.parser.symbolTable.NView;

import java.util.Arrays;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.antlr.runtime.tree.CommonTree;
import org.apache.commons.chain.Context;
import org.apache.commons.chain.Filter;
import org.json.JSONArray;

public class FormEventExecutor implements Filter{
	
	private static Logger logger = Logger.getLogger(FormEventExecutor.class.getName());

	@Override
	public boolean execute(Context paramContext) throws Exception {
		logger.log(Level.INFO, "executing "+this.getClass().getName());
		LiveUpdateContext liveUpdateContext = (LiveUpdateContext) paramContext;
		JSONArray json = liveUpdateContext.getRecordDetailsForReportSync();
		Long appId = liveUpdateContext.getApplicationId();
		Long formId = liveUpdateContext.getFormId();
		ZCApplication app = (ZCApplication) MetaManagerBeanImpl.getInstance().getApplication(appId);
		FormRecordContext.Action action = liveUpdateContext.getRecordAction();
		int schCount = 0;
		// The batch is 120 operations per pause, halved to 60 for updates.
		int schMaxCount = 120;
		boolean isUpdate = false;
		if(action == FormRecordContext.Action.UPDATE) {
			isUpdate = true;
			schMaxCount = schMaxCount/2;
		}
		// If the record JSON is null, nothing is scheduled and the chain goes on.
		if(json == null) {
			logger.log(Level.SEVERE, "::: RECORDS JSON IS NULL ::: CANT CREATE SCHEDULE");
			return false;
		}
		List<Long> schedulesIds = ScheduleWorkflowUtil.getEnabledSchedules(formId);
		Iterator<FormRecordContext> recordIterator = liveUpdateContext.getRecordContextIterator();
		while(recordIterator.hasNext()) {
			FormRecordContext recordContext = recordIterator.next();
			Row row = recordContext.getUpdatedRow();
			// The record link id goes into the template variables before the type check, so even
			// records skipped below get it.
			recordContext.getWorkflowTemplateVars().put(DataModelConstants.COLUMN_RECORDLINKID, recordContext.getRecordLinkId());
			// Only Long ids can be scheduled; any other id type is passed over.
			if(!(recordContext.getRecordLinkId() instanceof Long)) {
				continue;
			}	
			Long recordId = (Long) recordContext.getRecordLinkId();
			Iterator<Long> schIter = schedulesIds.iterator();
			while(schIter.hasNext()) {
				Long workflowId = schIter.next();
				ZCWorkflows workflow = (ZCWorkflows) app.getWorkflow(workflowId);
				ZCForm form = app.getForm(formId);
				// A record whose updated row belongs to a different table than the form's is
				// skipped for this schedule and does not count toward the batch.
				if(!form.getTableName().equals(row.getTableName())) {
					continue;
				}
				if(action == FormRecordContext.Action.DELETE) {
					// On delete the schedule is removed without looking at the criteria.
					ScheduleWorkflowUtil.deleteRecordSchedule(workflow.getWorkflowId(), Arrays.asList(recordId));
				}
				else {
					App_Workflow_Form_Events formEvent = workflow.getFormEventEntity();
					Form_Component field = form.getFormComponentEntity(formEvent.getFormComponentId());
					// On update, schedules driven by the modified-time column can be skipped
					// through configuration. Such a skip is not counted toward the batch.
					if( isUpdate && field.getColumnName().equals(DataModelConstants.COLUMN_MODIFIEDTIME)){
						if(liveUpdateContext.getConfiguration().isSkipModifiedTimeSchCheck()){
							continue;
						}
					}
					// The start date is read from the value table under the event field's label
					// and must be a Date.
					Date startDate = (Date) recordContext.getValueTable().get(field.getLabelName());
					if(field.getComponentType().intValue() == ZCDBFormField.ComponentType.DATE_TIME.getIntValue()){
						// Date-time fields are moved from the application's time zone to the
						// default time zone before scheduling.
						startDate = DateTimeUtil.convertTimeZone(startDate, app.getTimeZone(), DataModelConstants.DEFAULTTIMEZONE);
					}
					String lapseValue = null;
					if (formEvent.getLapseTimeField() != null){
						Form_Component lapsefield = form.getFormComponentEntity(formEvent.getLapseTimeField());
						Object lapseObj = recordContext.getValueTable().get(lapsefield.getLabelName());
						// A missing lapse value stays null; any other value is passed on as its
						// string form.
						lapseValue = lapseObj != null ? lapseObj.toString() : null;
					}
					boolean isScheduleCreate = true;
					if(formEvent.getCriteriaId() != null){
						String criteria = FilePopulationUtil.generateScript(formEvent.getCriteriaId(), AppCreatorUtil.getZohoSpaceId(), workflow.getAppId());
						criteria = DelugePopulationUtil.populateCriteriaWorkflowString(criteria,BeanCreationUtil.getAppBean(AppCreatorUtil.getZohoSpaceId().toString(), ((ZCForm)form).getApplication()).getFormBean(((ZCForm)form).getFormLinkName()));
						ExecutionReferencer referencer=  null;
						try {
							referencer = ExecutionUtil.getReferencerObject(recordContext, null, 101);
							// The prefixes are stripped so that field references resolve against
							// the record's symbol table, turning input.Status into Status.
							criteria = criteria.replace("input.", "");
							criteria = criteria.replace("ZC_INPUT.", "");
							CommonTree criteriaTree = ParserUtil.parseCriteria(criteria);
							WorkflowAnalyzer analyze = WorkflowAnalyzer.getInstance(referencer);
							NView refNView = referencer.getSymbolTable().getNView(form.getLinkName());
							analyze.analyzeCriteria(refNView, criteriaTree);
							// With no criteria isScheduleCreate stays true, so the schedule is
							// always created or edited.
							isScheduleCreate= referencer.getExprEvaluator().evaluateCriteria(criteriaTree);
						} finally {
							// Dependencies are closed even if parsing or evaluation throws, and
							// referencer is still null if getting it failed.
							ExecutionUtil.closeDependencies(referencer);
						}
					}
					if(isScheduleCreate){
						ScheduleWorkflowUtil.addEditRecordSchedule(workflow.getWorkflowId(), startDate,lapseValue, isUpdate,recordId);
					}
					else if(action == FormRecordContext.Action.UPDATE){
						ScheduleWorkflowUtil.deleteRecordSchedule(workflow.getWorkflowId(), Arrays.asList(recordId));
					}
				}
				schCount++;
				// For example, 120 counted operations on update hit the limit of 60 twice, giving
				// two 500 ms pauses.
				if(schCount == schMaxCount) {
					Thread.sleep(500);
					schCount = 0;
				}
			}
		}
		// False lets the chain go on to its next command.
		return false;
	}

	@Override
	public boolean postprocess(Context paramContext, Exception paramException) {
		// Returning false leaves any exception passed in unhandled.
		return false;
	}

}
