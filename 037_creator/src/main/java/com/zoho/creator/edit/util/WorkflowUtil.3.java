package com.zoho.creator.edit.util;
import com.adventnet.appcreator.applogs.AppLogsUtil;
import com.adventnet.appcreator.bean.ZohoCreatorBean;
import com.adventnet.appcreator.cache.manager.TableUpdateManager;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.db.api.RelationalAPI;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.DataSet;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.Range;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.ds.query.UpdateQuery;
import com.adventnet.ds.query.UpdateQueryImpl;
import com.adventnet.mfw.bean.BeanUtil;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.cpa.query.criteria.FieldCriteria;
import com.zoho.creator.entitymodel.BeanPredicate;
import com.zoho.creator.entitymodel.appcreator.App_Workflow_Action_Fields;
import com.zoho.creator.entitymodel.appcreator.App_Workflow_Actions;
import com.zoho.creator.entitymodel.appcreator.App_Workflow_Groups;
import com.zoho.creator.entitymodel.appcreator.App_Workflows;
import com.zoho.creator.entitymodel.appcreator.ButtonFileAction;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;
import com.zoho.creator.metaobject.ZCWorkflows;
import com.zoho.creator.scheduler.system.SystemScheduler;
import java.sql.Connection;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.StringTokenizer;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.regex.Pattern;
import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang.text.StrSubstitutor;
import org.json.JSONArray;
import org.json.JSONObject;

public class WorkflowUtil {
	private static final Logger LOGGER = Logger.getLogger(WorkflowUtil.class.getName()); 
	private static final Pattern VALID_EMAIL_ADDRESS_REGEX;
	private static final Pattern CREATOR_PATTERN;
	private static final Pattern HTML_PATTERN;
	
	/**
	 * Checks whether given script type of event has multiple actions.
	 * 
	 * @return -1 : more than one matching action exists, NULL : no action, other : custom process id of the only matching action
	 * @throws Exception 
	 */
	public static Long hasMultipleActions(Long appId, Long formId, int eventType, int scriptType, Long formCompId, Long subFormCompId) throws Exception {
		if(!isNewWorkflow()) {
			return null;
		}
		App_Workflow_Actions appWorkflowAction = null;
		Long customProcessId = null;
		List scriptTypes = getScriptTypes(scriptType);
		BeanPredicate actionPredicate = BeanPredicate.allPredicate(
			new BeanPredicate[]{App_Workflow_Actions.typeEqual(17),
					App_Workflow_Actions.customProcessTypeIn(scriptTypes)
				});
		List<Long> formCompList = new ArrayList<Long>();
		if(formCompId != null) {
			if(subFormCompId != null) {
				formCompList.add(subFormCompId);
			} else {
				formCompList.add(formCompId);
			}
		}
		BeanPredicate actionFieldPredicate = BeanPredicate.allPredicate(
			new BeanPredicate[]{App_Workflow_Action_Fields.formComponentIdIn(formCompList)
				});
		ZCApplication zcApp = MetaManagerBeanImpl.getInstance().getApplication(appId);
		Iterator<App_Workflows> appWorkflowItr = null;
		if(eventType != 0) {
			appWorkflowItr = zcApp.getWorkflows(formId, eventType);
		} else {
			appWorkflowItr = zcApp.getWorkflows(formId);
		}
		while(appWorkflowItr.hasNext()) {
			App_Workflows appWorkflow = appWorkflowItr.next();
			ZCWorkflows workflow = MetaManagerBeanImpl.getInstance().getWorkflow(appWorkflow.getWorkflowId());
			Iterator<App_Workflow_Groups> groupsIterator = workflow.getAllGroups();
			while(groupsIterator.hasNext()) {
				App_Workflow_Groups appWorkflowGroup = groupsIterator.next();
				Iterator<App_Workflow_Actions> actionsIterator = appWorkflowGroup.getChildEntities("App_Workflow_Actions", "GROUP_ID", actionPredicate);
				while(actionsIterator.hasNext()) {
					appWorkflowAction = actionsIterator.next();
					if(subFormCompId != null) {
						JSONObject actionConfig = new JSONObject();
						if(appWorkflowAction.getConfig() != null) {
							actionConfig = new JSONObject(appWorkflowAction.getConfig());
						}
						// Every action checked here must carry non-empty SUBFORMCOMPONENT and
						// FIELDS arrays. A null config becomes an empty object, and getJSONArray
						// then throws, which ends the whole call. Only the first element of each
						// array is compared.
						Long actionSubformCompId = Long.valueOf(actionConfig.getJSONArray("SUBFORMCOMPONENT").get(0).toString());
						Long actionFormCompId = Long.valueOf(actionConfig.getJSONArray("FIELDS").get(0).toString());
						 if(actionFormCompId.equals(formCompId) && subFormCompId.equals(actionSubformCompId)) {
							 if(customProcessId == null) {
								customProcessId = appWorkflowAction.getCustomProcessId();
							 } else {
								 // A second match ends the scan at once, so -1 means "two or more"
								 // and never gives an exact count.
								 return -1L;
							 }
						}
					} else if(formCompId != null) {
						 Iterator<App_Workflow_Action_Fields> actionFieldsIterator = appWorkflowAction.getChildEntities("App_Workflow_Action_Fields", "ACTION_ID", actionFieldPredicate);
						 if(actionFieldsIterator.hasNext()) {
							if(customProcessId == null) {
								customProcessId = appWorkflowAction.getCustomProcessId();
							} else {
								return -1L;
							}
						 }
					} else {
						 // With no component given, every matching action counts, whatever fields
						 // it is tied to.
						 if(customProcessId != null) {
							 return -1L;
						 }
						 customProcessId = appWorkflowAction.getCustomProcessId();
					}
				}
			}
		}
		return customProcessId;
	}

	public static boolean isC4Compatible(Long appId, Long formId, int eventType, int scriptType, Long formCompId, Long subFormCompId) throws Exception {
		Long newCustomProcessId = hasMultipleActions(appId, formId, eventType, scriptType, formCompId, subFormCompId);
		// A result of -1 also enters this branch. More than one action is compatible only if the
		// stored old id also equals -1.
		if(newCustomProcessId != null) {
			ZCForm form = MetaManagerBeanImpl.getInstance().getForm(formId);
			Long oldCustomProcessId = null;
			if(formCompId != null) {
				ZCFormField zcFormField = MetaManagerBeanImpl.getInstance().getFormField(formCompId);
				if(subFormCompId != null) {
					oldCustomProcessId = zcFormField.getSubFormCompActionFileID(subFormCompId, scriptType);
				} else {
					oldCustomProcessId = zcFormField.getAllScriptActionsInFile() != null ? (Long)zcFormField.getAllScriptActionsInFile().get(scriptType) : null;
				}
			} else {
				oldCustomProcessId = form.getFormFileAction(scriptType) != null ? form.getFormFileAction(scriptType).getFileId() : null;
			}
			// Compatible only when the single new action points at the same id that the old
			// per-form or per-field storage holds. A missing old id gives false.
			return newCustomProcessId.equals(oldCustomProcessId) ? true : false;
		}
		return newCustomProcessId == null || newCustomProcessId.longValue() != -1L;
	}

	public static boolean isC4Compatible(Long appId, Long formId, int eventType, int scriptType, Long formCompId) throws Exception {
		return isC4Compatible(appId, formId, eventType, scriptType, formCompId, null);
	}
	
	/**
	 * Method to check whether the C5 workflow is Compatible for C4
	 * 
	 * @throws Exception 
	 */
	
	public static boolean isC4Compatible(Long formId, Long buttonId) throws Exception {
		if(!isNewWorkflow()) {
			return true;
		}
		Row formButtonRow = null;
		Long workflowId = null;
		Long oldCustomProcessId = null;
		Long newCustomProcessId = null;
		SelectQuery c5Query = new SelectQueryImpl(new Table("Form_Button_Workflow"));
		c5Query.addSelectColumn(new Column(null, "*"));
		c5Query.setCriteria(new Criteria(new Column("Form_Button_Workflow", "BUTTON_ID"),buttonId,0));
		DataObject formButtonDOB = ZohoCreatorUtil.getCachedPer().get(c5Query);
		// A button bound to more than one workflow can never be expressed the old way.
		if(formButtonDOB.size("Form_Button_Workflow") > 1) {
			return false;
		}
		ZCForm form = MetaManagerBeanImpl.getInstance().getForm(formId);
		formButtonRow = formButtonDOB.getRow("Form_Button_Workflow");
		if(formButtonRow != null) {
			workflowId = (Long)formButtonRow.get("WORKFLOW_ID");
			ZCWorkflows workflow = MetaManagerBeanImpl.getInstance().getWorkflow(workflowId);
			Iterator<App_Workflow_Actions> actionsItr = workflow.getActions(17);
			while(actionsItr.hasNext()) {
				App_Workflow_Actions action = actionsItr.next();
				if(action.getCustomProcessType().intValue() == 51) {
					if(newCustomProcessId == null) {
						newCustomProcessId = action.getCustomProcessId();
					} else {
						return false;
					}
				}
			}
			if(newCustomProcessId != null) {
				// If the form has no such button, the old id stays null. Any new action found then
				// makes the result false.
				Iterator<ButtonFileAction> formButtonWorkflowItr = form.getButton(buttonId) != null ? form.getFormEventsDetails().getButtonFileActionEntities(ButtonFileAction.buttonIdEqual(buttonId)) : Collections.emptyIterator();
				while(formButtonWorkflowItr.hasNext()) {
					// If several old file actions exist, the last one read is the one compared.
					oldCustomProcessId = (Long) formButtonWorkflowItr.next().get("FILE_ID");
				}	
			}
		}
		return newCustomProcessId == null || newCustomProcessId.equals(oldCustomProcessId) ? true : false;
	}

	public static boolean isSuccessAction(App_Workflow_Actions action) {
		return (ZohoCreatorUtil.onSuccessScriptTypes.contains(action.getCustomProcessType()) ||
				action.getCustomProcessType().intValue() == 19 || 
				action.getCustomProcessType().intValue() == 101 || 
				action.getCustomProcessType().intValue() == 100 ? true : false);
	}

	public static boolean isOnLoadAction(App_Workflow_Actions action) {
		return (ZohoCreatorUtil.onLoadScriptTypes.contains(action.getCustomProcessType()));
	}

	public static boolean isOnChangeAction(App_Workflow_Actions action) {
		return (ZohoCreatorUtil.onUserInputScriptTypes.contains(action.getCustomProcessType()) ||
				ZohoCreatorUtil.onSubformAddRowScriptTypes.contains(action.getCustomProcessType()) ||
				ZohoCreatorUtil.onSubformDeleteRowScriptTypes.contains(action.getCustomProcessType()) ||
				ZohoCreatorUtil.onSubformUserInputScriptTypes.contains(action.getCustomProcessType()) ? true : false);
	}

	/**
	 * Type 51 is the same custom process type that button compatibility counts.
	 */
	public static boolean isSatelessButtonAction(App_Workflow_Actions action) {
		return (action.getCustomProcessType().intValue() == 51 ? true : false);
	}

	public static int getSubEventForCustomProcessType(int customProcessType) {
		int subEvent=0;
		// The checks run in order and the first set that contains the type wins. Types found in
		// none of the sets return 0.
		if(ZohoCreatorUtil.onLoadScriptTypes.contains(customProcessType)) {
			subEvent = 2;
		} else if(ZohoCreatorUtil.onValidateScriptTypes.contains(customProcessType)) {
			subEvent = 3;
		} else if(ZohoCreatorUtil.onSuccessScriptTypes.contains(customProcessType)) {
			subEvent = 4;
		} else if(ZohoCreatorUtil.onUserInputScriptTypes.contains(customProcessType) ||
				ZohoCreatorUtil.onSubformUserInputScriptTypes.contains(customProcessType)) {
			subEvent = 5;
		} else if(10 == customProcessType) {
			subEvent = 6;
		} else if(ZohoCreatorUtil.onSubformAddRowScriptTypes.contains(customProcessType)) {
			subEvent = 7;
		} else if(ZohoCreatorUtil.onSubformDeleteRowScriptTypes.contains(customProcessType)) {
			subEvent = 8;
		}
		return subEvent;
	}

	public static String removeQuotes(String toAddr, StrSubstitutor sub) {
		String newAddr = "";
		String[] toAddrs = toAddr.replaceAll("\"", "").split(",");
		for(String toAddress : toAddrs) {
			if(toAddress.trim().startsWith("input.")) {
				toAddress = toAddress.replace("input.", "");
				newAddr += sub.replace("${"+toAddress.trim()+"}") + ",";
			} else if(StringUtils.isEmpty(toAddress)) {
				continue;
			} else {
				newAddr += toAddress.replaceAll("\"", "")+",";
			}
		}
		return newAddr;
	}

	public static boolean validateEmails(String emails) {
		// Tokens are not trimmed, so a space after a comma is checked as part of the address.
		// Empty input has no tokens and returns true.
		StringTokenizer st = new StringTokenizer(emails, ",");
		while(st.hasMoreElements()) {
			String email = st.nextToken();
			if(CREATOR_PATTERN.matcher(email).matches() || email.equals("zoho.adminuserid") || email.equals("zoho.loginuserid")) {
				continue;
			}
			if(!VALID_EMAIL_ADDRESS_REGEX.matcher(email).matches()) {
				return false;
			}
		}
		return true;
	}

	public static boolean isHTMLpresent(String content) {
		return (content != null && HTML_PATTERN.matcher(content).find() ? true : false);
	}
	
	/**
	 * Schedule the job for event config status updation
	 * 
	 */
	public static void scheduleEventConfigJob(Long eventId, Long appId, int action, int status) throws Exception {
		SystemScheduler zcSystemSchedule = SystemScheduler.getInstance();
		zcSystemSchedule.addScheduleInput("EVENT_ID", "LONG", String.valueOf(eventId));
		zcSystemSchedule.addScheduleInput("APP_ID", "LONG", String.valueOf(appId));
		zcSystemSchedule.addScheduleInput("ACTION", "INT", String.valueOf(action));
		zcSystemSchedule.addScheduleInput("STATUS", "INT", String.valueOf(status));
		// The event's status is written before the job is created. The job is set to start about
		// one second later.
		updateEventProgressStatus(eventId, status);
		zcSystemSchedule.setTxnTimeOut(1800);
		zcSystemSchedule.create("C4ScheduleTask", "com.zoho.creator.task.EventScheduleTask", System.currentTimeMillis()+1000);
		LOGGER.log(Level.SEVERE, "SCHEDULE ACTION WILL BE TRIGGERED FOR EVENT ID ::: {0}, ACTION :: {1}", new Object[]{eventId, action});
	}
	
	public static int getRowCount(String tableName, String selectColumnTableName, String colName, Criteria criteria,List<Join> joins) throws Exception {
		SelectQuery selectQuery = new SelectQueryImpl(new Table(tableName));
		if(joins != null) {
			for(Join j : joins) {
				selectQuery.addJoin(j);
			}
			// With no joins, the given select-column table is ignored and the count is taken on
			// tableName.
			selectColumnTableName = selectColumnTableName != null ? selectColumnTableName : tableName;
		} else {
			selectColumnTableName = tableName;
		}
		selectQuery.addSelectColumn( new Column(selectColumnTableName, colName).count());
		selectQuery.setCriteria(criteria);
		RelationalAPI relationalAPI = RelationalAPI.getInstance();
		Connection dbConnection = null;
		DataSet dataSet = null;
		int totalRecords=0;
		relationalAPI.getSelectSQL(selectQuery);
		try
		{
			dbConnection = relationalAPI.getConnection();
			dataSet = relationalAPI.executeQuery(selectQuery,dbConnection);
			if(dataSet.next())
				totalRecords = Integer.parseInt(String.valueOf(dataSet.getValue(1)));
		}
		catch(Exception e)
		{
			// A failing query is logged and counts as 0. Callers cannot tell "no rows" from
			// "error".
			LOGGER.log(Level.SEVERE, "EXCEPTION IN GETTING ROW COUNT", e);
		}
		finally
		{
			try
			{
				if(dataSet!= null)
					dataSet.close();
				if(dbConnection!= null)
					dbConnection.close();
			}
			catch(Exception e)
			{
				LOGGER.log(Level.SEVERE, "EXCEPTION IN CLOSING CONNECTION", e);
			}
		}
		return totalRecords;
	}
	
	public static int getRecordCount(ZCForm form, FieldCriteria criteria) throws Exception {
		ZohoCreatorBean zc=(ZohoCreatorBean)BeanUtil.lookup("ZohoCreatorNoTransaction");
		return zc.getRecordCount(form, criteria);
	}
	
	public static List getRecordIdList(String tableName,String columName,Criteria criteria) throws Exception {
		int fetchRange=10000;
		// The total is read once before paging. Rows that match later are not fetched. With a
		// total of 0, no page query runs.
		int totalRecords = getRowCount(tableName, null, columName, criteria, null);
		DataObject recordDOB;
		List recordIdList = new ArrayList();
		for(int fromIndex = 0; fromIndex < totalRecords; fromIndex+= fetchRange)
		{
			if((fromIndex + fetchRange) > totalRecords)
			{
				// The last page shrinks to the remainder. For example, 25000 rows are read as
				// (0,10000), (10000,10000) and (20000,5000).
				fetchRange = totalRecords - fromIndex;
			}
			SelectQuery recordQuery = new SelectQueryImpl(new Table(tableName));
			recordQuery.addSelectColumn(new Column(null,"*"));
			recordQuery.setRange(new Range(fromIndex, fetchRange));
			recordQuery.setCriteria(criteria);
			recordDOB = ZohoCreatorUtil.getPersistence().get(recordQuery);
			Row record;
			// Ids are collected as strings, whatever the column type is.
			for(Iterator<Row> records = recordDOB.getRows(tableName); records.hasNext(); recordIdList.add(String.valueOf(record.get(columName))))
	        {
	            record = records.next();
	        }

		}
		return recordIdList;
	}
	
	public static void scheduleLogs(Long scheduleId, Long workflowId, Long applicationId, String displayName, boolean isUsageLimitExceeded, String status, Exception ex, JSONArray errorJson) {
        try {
            JSONObject logDetails = new JSONObject();
            logDetails.put("scheduleId", scheduleId);
            logDetails.put("workflowId", workflowId);
            logDetails.put("scheduleName", displayName);
            logDetails.put("scheduleType", "FORMSCHEDULE");
            logDetails.put("errormsg", errorJson);
            AppLogsUtil.c5ScheduleLog(applicationId, workflowId, logDetails, isUsageLimitExceeded, status, ex);
        } catch (Exception e) {
        	LOGGER.log(Level.SEVERE, "Record Event Execution Failed: "+scheduleId, ex);
        }
    }
	
	public static void updateEventProgressStatus(Long eventId, int eventStatus) throws Exception {
        int status;
        // Maps the requested status to ACTIVE_STATUS: 1 becomes 2, 5 stays 5, and everything else
        // becomes 3.
        if (eventStatus == 1) {
            status = 2;
        } else if (eventStatus == 5) {
            status = 5;
        } else {
            status = 3;
        }
        UpdateQuery updateQuery = new UpdateQueryImpl("ZC_Event");
        updateQuery.setCriteria(new Criteria(new Column("ZC_Event", "EVENT_ID"), eventId, 0));
        updateQuery.setUpdateColumn("ACTIVE_STATUS", status);
        AppCreatorUtil.getPersistence().update(updateQuery);
        // The modified time is updated after the write so that cached readers of this event see
        // the change.
        TableUpdateManager.getInstance().updateModifiedTime(eventId.longValue());
    }
	
	public static int getFormWfCount(Long appId) throws Exception {
		// Counts workflows of TYPE 1 within the given application.
		Criteria formWfCri = ZCCriteria.get(new Column("App_Workflows", "TYPE"),1,0);
		formWfCri = formWfCri.and(ZCCriteria.get(new Column("App_Workflows", "APPLICATION_ID"),appId,0));
		int wfCount = getRowCount("App_Workflows", "App_Workflows", "WORKFLOW_ID",formWfCri,null);
		return wfCount;
	}
	
	public static Integer getWorkflowV2MigrationStatus(ZCApplication app) {
		String scriptMigratedStr = app.getApplicationPropertyValue(567);
		// Only lowercase "true" maps to 1. A missing value gives 0, and any other non-numeric
		// value throws NumberFormatException.
		if(scriptMigratedStr != null && "true".equals(scriptMigratedStr)) {
			scriptMigratedStr = "1";
		}
		return scriptMigratedStr != null ? Integer.parseInt(scriptMigratedStr) : Integer.parseInt("0");
	}

	public static boolean isWorkflowV2Enabled(ZCApplication app) {
		String scriptMigratedStr = app.getApplicationPropertyValue(567);
		// The workflow counts as enabled for "true" in any case, or for the states "5" or "6".
		return (scriptMigratedStr != null && ("true".equalsIgnoreCase(scriptMigratedStr) || "5".equals(scriptMigratedStr) || "6".equals(scriptMigratedStr)));
	}
	public static boolean isWorkflowFormFilterEnabled(ZCApplication app) {
		String scriptMigratedStr = app.getApplicationPropertyValue(568);
		return scriptMigratedStr != null && "true".equalsIgnoreCase(scriptMigratedStr);
	}
	
	public static boolean isFormWfV2MigInProgress(int wfEventType, ZCApplication zcApp) throws Exception {
		// Only event type 1 can report progress. There, only the value "3" means the migration is
		// running.
		if(wfEventType == 1) {
			String wfMigrationStatus = zcApp.getApplicationPropertyValue(567);
			if(wfMigrationStatus != null) {
				return "3".equals(wfMigrationStatus);
			}
		}
		return false;
	}

}
