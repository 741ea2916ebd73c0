package com.zoho.creator.edit.bean;

import com.adventnet.appcreator.cache.manager.TableUpdateManager;
import com.adventnet.appcreator.scheduler.utils.ScheduleConfigureException;
import com.adventnet.appcreator.security.AppCreatorAuthUtil;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.BusinessUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.ds.query.UpdateQuery;
import com.adventnet.ds.query.UpdateQueryImpl;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.edit.form.bean.FormBean;
import com.zoho.creator.edit.util.PopulationUtil;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.entitymodel.appcreator.App_Workflow_Form_Events;
import com.zoho.creator.entitymodel.appcreator.ZC_Event;
import com.zoho.creator.ipaas.reference.ConnectionReferenceUtil;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.ZCWorkflows;
import com.zoho.creator.packages.util.AppUpdateManager;
import com.zoho.creator.packages.util.PackageConstants;
import com.zoho.creator.pricing.meta.Feature;
import com.zoho.creator.pricing.wrapper.ZCPlanMeta;
import com.zoho.creator.scheduler.common.ZCScheduler;
import com.zoho.creator.scheduler.workflow.ScheduleJobProcessor;
import com.zoho.creator.taskbuilder.TaskBuilderForm;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;
import java.util.logging.Level;
import java.util.logging.Logger;
import org.apache.commons.lang.StringUtils;
import org.json.JSONObject;

public class PopulationBeanImpl implements PopulationBean{
	
	private static Logger logger=Logger.getLogger("com.zoho.creator.edit.bean.PopulationBeanImpl");
	
	@Override
	public JSONObject addWorkflowAction(ZCWorkflows workflow, boolean isNewGrp,ZCForm form,FormBean formBean,TaskBuilderForm taskBuilderForm) throws Exception {
		// Persists the action first. The returned JSON only echoes fields read back from
		// taskBuilderForm.
		PopulationUtil.addWorkflowAction(workflow, isNewGrp, taskBuilderForm,form,formBean);
		JSONObject actionMeta=new JSONObject();
		actionMeta.put("LINK_NAME", taskBuilderForm.getLinkName());
		actionMeta.put("TASK_TYPE", taskBuilderForm.getTaskType());
		actionMeta.put("GROUP_NAME", taskBuilderForm.getGroupName());
		String criter=taskBuilderForm.getCriteriaStr();
		if(criter!=null)
		{
			// Every parenthesis is removed, so grouping in the criteria is lost in the returned
			// meta. A null criteria string stays null.
			criter=criter.replaceAll("\\(", "").replaceAll("\\)", ""); 
		}
		actionMeta.put("criteria", criter);
		return actionMeta;
	}
	
	@Override
	public void updateWFModifiedByAndTime(ZCWorkflows workflow) throws Exception {
		Long workflowId = workflow.getWorkflowId();
		UpdateQuery updateQuery = new UpdateQueryImpl("App_Workflows");
		updateQuery.setCriteria(new Criteria(new Column("App_Workflows", "WORKFLOW_ID"), workflowId, 0));
		// getTimeInMillis is the current instant whatever the zone, so MODIFIED_DATE and
		// MODIFIED_DATETIME both hold epoch millis taken moments apart.
		Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone(workflow.getApplication().getTimeZone()));
		updateQuery.setUpdateColumn("MODIFIED_DATE", calendar.getTimeInMillis());
		updateQuery.setUpdateColumn("MODIFIED_DATETIME", System.currentTimeMillis());
		updateQuery.setUpdateColumn("MODIFIED_BY", AppCreatorAuthUtil.getUserID(AppCreatorUtil.getLoginUserZuid()));
		ZohoCreatorUtil.getPersistenceLite().update(updateQuery);
		
		if (workflow.isApprovalWorkflow()) {
			UpdateQuery updateApprovalQuery = new UpdateQueryImpl("Approval");
			updateApprovalQuery.addJoin(new Join("Approval", "Approval_Step", new String[] { "APPROVAL_ID" },
					new String[] { "APPROVAL_ID" }, 1));
			updateApprovalQuery.addJoin(new Join("Approval_Step", "Approval_Step_Action",
					new String[] { "APPROVAL_STEP_ID" }, new String[] { "STEP_ID" }, 1));
			updateApprovalQuery.addJoin(new Join("Approval_Step_Action", "Approval_Step_Action_Task",
					new String[] { "STEP_ACTION_ID" }, new String[] { "STEP_ACTION_ID" }, 1));

			// The approval is stamped only through the step action task whose TASK_ID equals this
			// workflow id.
			updateApprovalQuery.setCriteria(new Criteria(new Column("Approval_Step_Action_Task", "TASK_ID"), workflowId, 0));
			updateApprovalQuery.setUpdateColumn("MODIFIED_DATE", calendar.getTimeInMillis());
			updateApprovalQuery.setUpdateColumn("MODIFIED_DATETIME", System.currentTimeMillis());
			updateApprovalQuery.setUpdateColumn("MODIFIED_BY", AppCreatorAuthUtil.getUserID(AppCreatorUtil.getLoginUserZuid()));
			ZohoCreatorUtil.getPersistenceLite().update(updateApprovalQuery);
		} else if (workflow.getType() == 10) {
			UpdateQuery updateBlueprintQuery = new UpdateQueryImpl("Blueprint");
			updateBlueprintQuery.addJoin(new Join("Blueprint", "Transition", new String[] { "BLUEPRINT_ID" },
					new String[] { "BLUEPRINT_ID" }, 1));
			updateBlueprintQuery.addJoin(new Join("Transition", "Executable_Transition",
					new String[] { "TRANSITION_ID" }, new String[] { "TRANSITION_ID" }, 1));
			updateBlueprintQuery.addJoin(new Join("Executable_Transition", "Manual_Transition",
					new String[] { "TRANSITION_ID" }, new String[] { "TRANSITION_ID" }, 1));

			// The blueprint is stamped through the manual transition that runs this workflow after
			// it. Blueprint gets no MODIFIED_DATE here.
			updateBlueprintQuery.setCriteria(
					ZCCriteria.get(new Column("Manual_Transition", "POST_TRANSITION_WORKFLOW_ID"), workflowId, 0));
			updateBlueprintQuery.setUpdateColumn("MODIFIED_DATETIME", System.currentTimeMillis());
			updateBlueprintQuery.setUpdateColumn("MODIFIED_BY", AppCreatorAuthUtil.getUserID(AppCreatorUtil.getLoginUserZuid()));
			ZohoCreatorUtil.getPersistenceLite().update(updateBlueprintQuery);
		}
		// Only form-bound workflows refresh the form's cached modified time.
		if (workflow.getFormId() != null) {
			TableUpdateManager.getInstance().updateModifiedTime(workflow.getFormId());
		}
	}

	@Override
	public void changeWorkflowStatus(ZCApplication app,String workflowName,int status, boolean isSubscription) throws Exception{
		// Only ScheduleConfigureException reaches the caller. Any other failure, including in the
		// database write or scheduler calls, is logged and swallowed, so the call appears to
		// succeed.
		try {
			// Status 1 means enabled; any other value is treated as disabled for scheduling.
			boolean isEnabled = status == 1;
			
			ZCWorkflows workflow=app.getWorkflow(workflowName);
			// The plan check runs before any write, so a rejected enable leaves STATUS unchanged.
			// Disabling and subscription calls skip the check.
			if(workflow.isDateWorkflow() && !isSubscription && !ZCPlanMeta.getInstance().isFeatureEnabled(Feature.SCHEDULER_FEATURE) && isEnabled){
				throw new ScheduleConfigureException("Cannot enable the schedule. Kindly upgrade your plan");
			}
			SelectQuery sq = new SelectQueryImpl(new Table("App_Workflows"));
			sq.addSelectColumn(new Column(null, "*"));
			sq.setCriteria(new Criteria(new Column("App_Workflows", "WORKFLOW_ID"), workflow.getWorkflowId(), 0));
			DataObject dob = ZohoCreatorUtil.getPersistence().get(sq);
			Row wfRow=dob.getRow("App_Workflows");
			wfRow.set("STATUS",status);
			dob.updateRow(wfRow);
			ZohoCreatorUtil.getPersistence().update(dob);
			// Scheduler jobs are touched only for date workflows already migrated to the
			// scheduler. Other workflows just get the STATUS change.
			if (workflow.isDateWorkflow() && workflow.isScheduleMigrated()) {
				ZCScheduler userSchedObj = ZCScheduler.getInstance();
				App_Workflow_Form_Events formEvent = workflow.getFormEventEntity();
				if(!workflow.isRecordEvent()) {
					int occurence = (workflow.isCustomEvent()) ? workflow.getCustomEventEntity().getRepeat() : formEvent.getRepeat();
					Long jobId = (workflow.isCustomEvent()) ? workflow.getCustomEventEntity().getCustomEventId() : formEvent.getFormEventId();
					if(isEnabled) {
						if( workflow.isCustomEvent()) {
							// The workflow is fetched again by id, so the executor sees the
							// freshly saved state.
							PopulationUtil.populateCustomEventExecutor(app.getWorkflow(workflow.getWorkflowId()), true);
						}else {
							Calendar eventDateTimeCal = Calendar.getInstance();
							eventDateTimeCal.setTimeInMillis(formEvent.getEventTime());
							PopulationUtil.populateFormEventExecutor(app.getWorkflow(workflow.getWorkflowId()),
									Calendar.getInstance(), eventDateTimeCal, false, null, 1);
						}
					} else {
						// The job config is set to this workflow and repeat 1 before the delete. A
						// failed delete is assumed to mean the job is already gone.
						try {
							userSchedObj.getJobConfig().setParentDetail(String.valueOf(workflow.getWorkflowId()));
							userSchedObj.getJobConfig().setRepeat(1);
							userSchedObj.delete(jobId);
						}catch(Exception ex) {
							logger.log(Level.INFO,"JOB ALREADY DELETED");
						}
					}
				} else {
					// Record-based date events are rescheduled by the processor rather than by job
					// id.
					ScheduleJobProcessor schedJobProcessor = new ScheduleJobProcessor(workflow.getWorkflowId());
					schedJobProcessor.changeScheduleWFStatus(status);
				}
			}
			if (workflow.getFormId() != null) {
				TableUpdateManager.getInstance().updateModifiedTime(workflow.getFormId());
			}
		}catch(Exception ex) {
			logger.log(Level.SEVERE, ex.getMessage(),ex);
			if(ex instanceof ScheduleConfigureException) {
				throw ex;
			}
		}
	}

	@Override
	public JSONObject updateWorkflowAction(ZCWorkflows workflow,ZCForm form,TaskBuilderForm taskBuilderForm,Long actionId) throws Exception {
		
		SelectQuery query = new SelectQueryImpl(new Table("App_Workflow_Actions"));
		query.addSelectColumn(new Column("App_Workflow_Actions", "*"));
		Criteria crit = new Criteria(new Column("App_Workflow_Actions", "ACTION_ID"), actionId, 0);
		query.setCriteria(crit);
		DataObject dob = ZohoCreatorUtil.getPersistenceLite().get(query);
		Row wfActionRow = dob.getFirstRow("App_Workflow_Actions");
		// TYPE, LINK_NAME and CONFIG are read before the row is overwritten. The cleanup after
		// saving relies on these old values.
		int actionType = (int)wfActionRow.get("TYPE");
		String actionName=(String) wfActionRow.get("LINK_NAME");
		String actionConfig=(String) wfActionRow.get("CONFIG");
		String actionDesc=ZohoCreatorUtil.getActionDescription(form, taskBuilderForm, null);
		taskBuilderForm.setDescription(actionDesc);
		JSONObject taskJson      = ZohoCreatorUtil.modifyTaskConfig(form, workflow.getFormId(), taskBuilderForm.getTaskJson(), taskBuilderForm.getTaskType(),taskBuilderForm.getUpdateRecCritOption(),taskBuilderForm.getDataAccessCriteriaId(),workflow.getApplication());
		taskBuilderForm.setTaskJson(taskJson);
		taskJson = taskBuilderForm.getTaskJson();
		int type=taskBuilderForm.getTaskType();
		
		wfActionRow.set("NAME",taskBuilderForm.getName());
		// LINK_NAME is written back unchanged, so this path never renames an action.
		wfActionRow.set("LINK_NAME",actionName);
		wfActionRow.set("DESCRIPTION",taskBuilderForm.getDescription());
		wfActionRow.set("TYPE",type);
		wfActionRow.set("MODIFIED_DATE",System.currentTimeMillis());
		wfActionRow.set("MODIFIED_BY",AppCreatorAuthUtil.getUserID(AppCreatorUtil.getLoginUserZuid()));
		
		if(type==14) {
			
			DataObject groupDob=ZohoCreatorUtil.getPersistence().get("App_Workflow_Groups", new Criteria(new Column("App_Workflow_Groups", "GROUP_ID"), wfActionRow.get("GROUP_ID"), 0));
			Row groupRow=groupDob.getRow("App_Workflow_Groups");
			// HAS_LIVE_VARIABLE only moves from false to the task's value. Once true, it is never
			// cleared here.
			if(!((Boolean) groupRow.get("HAS_LIVE_VARIABLE"))) {
				groupRow.set("HAS_LIVE_VARIABLE",taskJson.optBoolean("hasLiveVariable"));
				groupDob.updateRow(groupRow);
				ZohoCreatorUtil.getPersistenceLite().update(groupDob);
			}
			
			// hasLiveVariable goes to the group row, not into the stored CONFIG.
			taskJson.remove("hasLiveVariable");
		}
		
		// Action fields are replaced wholesale: all old rows for this action are deleted, then
		// rebuilt from FIELDS and SUBFORMCOMPONENT. This read happens before FIELDS may be
		// stripped below.
		Criteria delActionFieldsCrit = new Criteria(new Column("App_Workflow_Action_Fields", "ACTION_ID"), actionId, 0);
		ZohoCreatorUtil.getPersistence().delete(delActionFieldsCrit);
		PopulationUtil.addActionFields(taskBuilderForm.getTaskJson().optJSONArray("FIELDS"), wfActionRow, dob);
		PopulationUtil.addActionFields(taskBuilderForm.getTaskJson().optJSONArray("SUBFORMCOMPONENT"), wfActionRow, dob);
		// FIELDS stays in the stored CONFIG only for these task types.
		List<Integer> fieldTypes = Arrays.asList(new Integer[] { 4, 1, 2, 3, 9, 11, 10, 12, 14, 17, 20, 21, 22 });
		if (!fieldTypes.contains(type)) {
			taskJson.remove("FIELDS");
		}
		if (taskBuilderForm.getTaskType() == 17) {
			// A missing workflowid becomes the string "null" and makes parseLong throw.
			String workflowId = String.valueOf(taskJson.get("workflowid"));
			String scriptType = taskJson.optString("scripttype");
			// New population links the action by CUSTOM_PROCESS_ID, otherwise by
			// WORKFLOW_TEMPLATE_ID. Both keys are kept out of the stored CONFIG.
			if (BusinessUtil.isNewPopulation()) {
				wfActionRow.set("CUSTOM_PROCESS_ID", Long.parseLong(workflowId));
			} else {
				wfActionRow.set("WORKFLOW_TEMPLATE_ID", Long.parseLong(workflowId));
			}
			if (!StringUtils.isEmpty(scriptType)) {
				wfActionRow.set("CUSTOM_PROCESS_TYPE", scriptType);
			}
			taskJson.remove("scripttype");
			taskJson.remove("workflowid");
		}
		if(workflow.isDateWorkflow()) {
			ZC_Event zcEventEntity = workflow.getZCEventEntity();
			if(zcEventEntity != null) {
				taskJson.put("eventid",zcEventEntity.getEventId());
				Long customProcessId = (Long) wfActionRow.get("CUSTOM_PROCESS_ID");
				Long workflowTemplateId = (Long) wfActionRow.get("WORKFLOW_TEMPLATE_ID");
				// The event link is updated only when the action carries a process or template id.
				// Otherwise only eventid is added to CONFIG.
				if (customProcessId != null || workflowTemplateId != null) {
					if (workflow.isCustomEvent()) {
						if (BusinessUtil.isNewPopulation()) {
							SelectQuery eventQuery = new SelectQueryImpl(new Table("Custom_Event_Workflow"));
							eventQuery.addSelectColumn(new Column(null, "*"));
							eventQuery.setCriteria(ZCCriteria.get(new Column("Custom_Event_Workflow", "EVENT_ID"),
									zcEventEntity.getEventId(), 0));
							DataObject eventDob = ZohoCreatorUtil.getPersistence().get(eventQuery);
							Row eventRow = eventDob.getRow("Custom_Event_Workflow");
							// Upsert: either refresh the existing FILE_ID for this event or add a
							// new mapping row.
							if (eventRow != null) {
								eventRow.set("FILE_ID", customProcessId);
								eventDob.updateRow(eventRow);
							} else {
								eventRow = new Row("Custom_Event_Workflow");
								eventRow.set("EVENT_ID", zcEventEntity.getEventId());
								eventRow.set("FILE_ID", customProcessId);
								eventDob.addRow(eventRow);
							}
							ZohoCreatorUtil.getPersistenceLite().update(eventDob);
						} else {
							UpdateQuery updateQuery = new UpdateQueryImpl("ZC_Custom_Event");
							updateQuery.setCriteria(ZCCriteria.get(new Column("ZC_Custom_Event", "EVENT_ID"),
									zcEventEntity.getEventId(), 0));
							updateQuery.setUpdateColumn("WORKFLOW_ID", workflowTemplateId);
							ZohoCreatorUtil.getPersistenceLite().update(updateQuery);
						}
					} else {
						if(BusinessUtil.isNewPopulation()) {
							SelectQuery eventQuery = new SelectQueryImpl(new Table("Form_Event_Workflow"));
							eventQuery.addSelectColumn(new Column(null, "*"));
							eventQuery.setCriteria(ZCCriteria.get(new Column("Form_Event_Workflow", "EVENT_ID"),zcEventEntity.getEventId(),0));
							DataObject eventDob=ZohoCreatorUtil.getPersistence().get(eventQuery);
							Row eventRow=eventDob.getRow("Form_Event_Workflow");
							if(eventRow != null) {
								eventRow.set("FILE_ID",customProcessId);
								eventDob.updateRow(eventRow);
							}else {
								eventRow= new Row("Form_Event_Workflow");
								eventRow.set("EVENT_ID", zcEventEntity.getEventId());
								eventRow.set("FILE_ID", customProcessId);
								eventDob.addRow(eventRow);
							}
							ZohoCreatorUtil.getPersistenceLite().update(eventDob);
						} else {
							UpdateQuery updateQuery = new UpdateQueryImpl("ZC_Form_Event");
							updateQuery.setCriteria(ZCCriteria.get(new Column("ZC_Form_Event", "EVENT_ID"),zcEventEntity.getEventId(),0));
							updateQuery.setUpdateColumn("WORKFLOW_ID", workflowTemplateId);
							ZohoCreatorUtil.getPersistenceLite().update(updateQuery);
						}
					}
				}
			}
			
		}
		wfActionRow.set("CONFIG", taskJson.toString());
		// CRITERIA_ID is set only for task types 21 and 22.
		if(taskBuilderForm.getTaskType()==21 || taskBuilderForm.getTaskType()==22) {
			wfActionRow.set("CRITERIA_ID", taskBuilderForm.getDataAccessCriteriaId());
		}
		
		dob.updateRow(wfActionRow);
		ZohoCreatorUtil.getPersistenceLite().update(dob);
		// actionType is the type before this edit. Cleanup depends on what the action used to be,
		// not on the new type.
		if(actionType == 7) {
			JSONObject taskConfig=new JSONObject(actionConfig);
			// An old email config without both FROM and TO keeps its body in a stored file, so
			// that file is deleted after the save. A missing EMAIL key throws here.
			if(!taskConfig.has("FROM") || !taskConfig.has("TO")) {
				Long emailFileId = taskConfig.getLong("EMAIL");
				ZohoCreatorUtil.deleteFileFromZFS(emailFileId);
			}
			
		}
		if(actionType == 8) {
			JSONObject taskConfig=new JSONObject(actionConfig);
			// optLong yields 0 when the old config has no connectionId.
			Long oldConnectionId = taskConfig.optLong("connectionId");
			Long newConnectionId = taskBuilderForm.getConnectionId();
			ConnectionReferenceUtil.addEditApplicationConnection(workflow.getAppId(),newConnectionId,oldConnectionId);		
		}
		
		if(actionType == 16) {
			Long serviceMetaId = (Long)wfActionRow.get("SERVICE_META_ID");
			SelectQuery sel = new SelectQueryImpl(new Table("Integration_Service_Meta"));
			sel.addSelectColumn(new Column("Integration_Service_Meta","*"));
			sel.setCriteria(new Criteria(new Column("Integration_Service_Meta","SERVICE_META_ID"),serviceMetaId,0));
			DataObject obj = ZohoCreatorUtil.getPersistenceLite().get(sel);
			Row integServiceMetaRow=obj.getFirstRow("Integration_Service_Meta");
			// The old connection is read before the integration row is rewritten, so the reference
			// change can compare old and new.
			Long oldConnectionId = (Long)integServiceMetaRow.get("CONNECTION_ID");
			Row updatedintegServiceMetaRow = PopulationUtil.getIntegServiceMetaRow(taskBuilderForm,form,integServiceMetaRow);
			obj.updateRow(updatedintegServiceMetaRow);
			ZohoCreatorUtil.getPersistenceLite().update(obj);
			Long newConnectionId = taskBuilderForm.getConnectionId();
			ConnectionReferenceUtil.addEditApplicationConnection(workflow.getAppId(),newConnectionId,oldConnectionId);		
		}
		
		// Creator 5 apps skip the package component modified-time update.
		if(!ZohoCreatorUtil.isCreator5App(workflow.getApplication())) {
			AppUpdateManager.getInstance().updateModifiedTime(PackageConstants.PackageComponentType.FORMAUTOMATION, form.getFormId(),
					PackageConstants.PackageComponentStatus.MODIFIED.getStringValue(), null, null);
		}
        
		
		JSONObject retJson = new JSONObject();
		// The returned name is the unchanged LINK_NAME.
		retJson.put("taskName", (String)wfActionRow.get("LINK_NAME"));
		retJson.put("taskId", (Long)wfActionRow.get("ACTION_ID"));
		return retJson;
		
	
		
	}
}
