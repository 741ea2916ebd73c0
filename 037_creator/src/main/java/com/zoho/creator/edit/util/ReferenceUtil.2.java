package com.zoho.creator.edit.util;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.iam.xss.IAMEncoder;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.creator.edit.action.WorkflowBuilder;
import com.zoho.creator.metaobject.ZCApplication;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.ResourceBundle;
import org.json.JSONObject;

public class ReferenceUtil
{
	// Builds an HTML list of the workflows and functions that refer to the given function
	public static String getWorkflowReferences(Long functionID,Locale locale) throws Exception
	{
		String errorMsg = "";
		// This is shared across loop iterations. Every branch that emits a list item sets it again
		// first.
		String formName = "";
		String appName = "";
		ResourceBundle rb = ResourceBundle.getBundle("MessageResources", locale);
		// Every Workflow_In_Function row for this function yields at most one list item, keyed by
		// its FILE_ID.
		SelectQuery sq = new SelectQueryImpl(new Table("Workflow_In_Function"));
		sq.addSelectColumn(new Column(null, "*"));
		Criteria crit = new Criteria(new Column("Workflow_In_Function","FUNCTION_ID"),functionID,0);
		sq.setCriteria(crit);
		DataObject obj = PopulationUtil.getPersistence().get(sq);
		Iterator<Row> rows = obj.getRows("Workflow_In_Function");
		while(rows.hasNext())
		{
			Row row = rows.next();
			Long fileId = (Long) row.get("FILE_ID"); 
			sq = new SelectQueryImpl(new Table("App_Workflow_Actions"));
			sq.addSelectColumn(new Column(null, "*"));
			sq.addJoin(new Join(new Table("App_Workflow_Actions"), new Table("App_Workflow_Groups"), new String[] { "GROUP_ID" }, new String[] { "GROUP_ID" }, 2));
			sq.addJoin(new Join(new Table("App_Workflow_Groups"), new Table("App_Workflows"), new String[] { "WORKFLOW_ID" }, new String[] { "WORKFLOW_ID" }, 2));
			sq.addJoin(new Join(new Table("App_Workflows"), new Table("WebApplication"), new String[] { "APPLICATION_ID" }, new String[] { "APPLICATION_ID" }, 2));
			Criteria wfCrit = new Criteria(new Column("App_Workflow_Actions", "CUSTOM_PROCESS_ID"), fileId, 0);
			wfCrit = wfCrit.and(new Criteria(new Column("App_Workflow_Actions", "CUSTOM_PROCESS_TYPE"), Integer.valueOf(100), 1));
			sq.setCriteria(wfCrit);
			DataObject wfObj = PopulationUtil.getPersistence().get(sq);
			String iTag = " <i class=\"zc-em zc-common-angle-right\"></i> ";
			// Only the first matching action row is used. When none exists, the file is looked up
			// as a custom function in the else branch instead.
			Row wfActionRow = wfObj.getRow("App_Workflow_Actions");
			if(wfActionRow != null)
			{
				int custProcessType = (int) wfActionRow.get("CUSTOM_PROCESS_TYPE");
				
				// For workflow types other than 1 this stays at -1. It is never read in that case,
				// because the event label is built only for type 1.
				int wfEventType = -1;
				String appendStr = "";
				String wfText = "";
				String formText = "";
				Row appRow = wfObj.getRow("WebApplication");
				// Database names go through encodeHTML before they are concatenated into the
				// markup. Resource bundle strings and iTag are inserted as they are.
				appName = IAMEncoder.encodeHTML((String) appRow.get("APPLICATION_NAME"));
				Row wfRow = wfObj.getRow("App_Workflows");
				String wfName = IAMEncoder.encodeHTML((String) wfRow.get("NAME"));
				int wfType = (int) wfRow.get("TYPE");
				Long wfID = (Long) wfRow.get("WORKFLOW_ID");
				if(wfType == 2)
				{
					sq = new SelectQueryImpl(new Table("Approval_Step_Action_Task"));
					sq.addSelectColumn(new Column(null, "*"));
					sq.addJoin(new Join(new Table("Approval_Step_Action_Task"), new Table("Approval_Step_Action"), new String[] { "STEP_ACTION_ID" }, new String[] { "STEP_ACTION_ID" }, 2));
					sq.addJoin(new Join(new Table("Approval_Step_Action"), new Table("Approval_Step"), new String[] { "STEP_ID" }, new String[] { "APPROVAL_STEP_ID" }, 2));
					sq.addJoin(new Join(new Table("Approval_Step"), new Table("Approval"), new String[] { "APPROVAL_ID" }, new String[] { "APPROVAL_ID" }, 2));
					sq.addJoin(new Join(new Table("Approval"), new Table("Page_Component"), new String[] { "FORM_ID" }, new String[] { "PAGE_COMPONENT_ID" }, 2));
					sq.setCriteria(new Criteria(new Column("Approval_Step_Action_Task", "TASK_ID"), wfID, 0));
					DataObject approvalObj = PopulationUtil.getPersistence().get(sq);
					Row approvalRow = approvalObj.getRow("Approval");
					// For approvals, the approval's display name replaces the workflow name.
					wfName = IAMEncoder.encodeHTML((String) approvalRow.get("DISPLAY_NAME"));
					wfText = rb.getString("zc.formedit.settings.approvalprocess.approval");
					formText = rb.getString("zc.onboard.form");
					Row pgCompRow = approvalObj.getRow("Page_Component");
					formName = IAMEncoder.encodeHTML((String) pgCompRow.get("DISPLAY_NAME"));
				}
				else if(wfType != 4)
				{
					String tableName = "";
					String joinColoum = "";
					String critColoum = "";
					switch(wfType)
					{
						case 1 :
						case 5 :
						case 6 :
							// Types 1, 5 and 6 all read their form from App_Workflow_Events. Only
							// type 5 gets a different title.
							wfText = wfType == 5 ? rb.getString("zc.workflow.functions.functionreferredtitle") : rb.getString("zc.appedit.shortcut.formwf");
							formText = rb.getString("zc.onboard.form");
							tableName = "App_Workflow_Events";
							joinColoum = "FORM_ID";
							critColoum = "WORKFLOW_ID";
						break;
						case 3 :
							wfText = rb.getString("zc.appedit.shortcut.formschedule");
							formText = rb.getString("zc.onboard.form");
							tableName = "App_Workflow_Form_Events";
							joinColoum = "FORM_ID";
							critColoum = "WORKFLOW_ID";
						break;
						case 7 :
							wfText = rb.getString("zc.appedit.shortcut.paymentwf");
							formText = rb.getString("zc.onboard.form");
							tableName = "Payment_Config";
							joinColoum = "FORM_ID";
							critColoum = "WORKFLOW_ID";
						break;
					}
					sq = new SelectQueryImpl(new Table(tableName));
					sq.addSelectColumn(new Column(null, "*"));
					sq.addJoin(new Join(new Table(tableName), new Table("Page_Component"), new String[] { joinColoum }, new String[] { "PAGE_COMPONENT_ID" }, 2));
					Criteria appCrit = new Criteria(new Column(tableName, critColoum), wfID, 0);
					sq.setCriteria(appCrit);
					DataObject pageCompObj = PopulationUtil.getPersistence().get(sq);
					Row pageCompRow = pageCompObj.getRow("Page_Component");
					formName = IAMEncoder.encodeHTML((String) pageCompRow.get("DISPLAY_NAME"));
					if(wfType == 1)
					{
						// More than one event row means the workflow runs on several events
						Iterator<Row> eventsRows = pageCompObj.getRows("App_Workflow_Events");
						Row eventRow = eventsRows.next();
						// When there is more than one event row, 4 is used as the event type. That
						// value is then looked up in eventTypeVsLabel like any other event type.
						wfEventType = eventsRows.hasNext() ? 4 : (int) eventRow.get("EVENT_TYPE");
					}
				}
				else
				{
					wfText = rb.getString("zc.appedit.shortcut.customschedule");
					// A custom schedule has no form, so the form segment is omitted from its list
					// item.
					formName = "";
				}
				if(wfType == 1)
				{
					appendStr = "<span>" + WorkflowBuilder.eventTypeVsLabel.get(wfEventType) + "</span> : ";
					switch(custProcessType)
					{
						case 1 :
						case 5 :
						case 12 :
						case 15 :
							appendStr += rb.getString("zc.script.onvalidate");
						break;
						case 2 :
						case 6 :
						case 13 :
						case 16 :
							appendStr += rb.getString("zc.script.onsuccess");
						break;
						case 3 :
						case 7 :
						case 14 :
							appendStr += rb.getString("zc.script.onload");
						break;
						case 10 :
						case 11 :
						case 21 :
						case 23 :
						case 24 :
						case 31 :
						case 32 :
						case 33 :
						case 34 :
						case 41 :
						case 42 :
						case 43 :
						case 44 :
							// Within this group, 10 is an update, 23/33/43 add a row, and 24/34/44
							// delete a row. Everything else in the group counts as user input.
							if(custProcessType == 10)
							{
								appendStr += rb.getString("zc.script.onupdate") + " ";
							}
							else if(custProcessType == 23 || custProcessType == 33 || custProcessType == 43)
							{
								appendStr += rb.getString("zc.script.onaddrow") + " ";
							}
							else if (custProcessType == 24 || custProcessType == 34 || custProcessType == 44)
							{
								appendStr += rb.getString("zc.script.ondeleterow") + " ";
							}
							else
							{
								appendStr += rb.getString("zc.script.onuserinput") + " ";
							}
							String actionConfig = (String) wfActionRow.get("CONFIG");
							JSONObject actionJson = new JSONObject(actionConfig);
							// CONFIG must hold a FIELDS array whose first element is a numeric
							// string. If FIELDS is absent, getJSONArray throws. If the element is
							// not a number, parseLong throws.
							Long formCompID = Long.parseLong((String) actionJson.getJSONArray("FIELDS").get(0));
							sq = new SelectQueryImpl(new Table("Form_Component"));
							sq.addSelectColumn(new Column(null, "*"));
							Criteria fieldCrit = new Criteria(new Column("Form_Component", "FORM_COMPONENT_ID"), formCompID, 0);
							sq.setCriteria(fieldCrit);
							DataObject fieldObj = PopulationUtil.getPersistence().get(sq);
							Row fieldRow = fieldObj.getRow("Form_Component");
							String fieldName = IAMEncoder.encodeHTML((String) fieldRow.get("DISPLAY_NAME"));
							// With SUBFORMCOMPONENT present, FIELDS[0] names the subform and
							// SUBFORMCOMPONENT[0] names the field inside it. Both are shown.
							if(actionJson.has("SUBFORMCOMPONENT"))
							{
								Long subformCompID = Long.parseLong((String) actionJson.getJSONArray("SUBFORMCOMPONENT").get(0));
								fieldCrit = new Criteria(new Column("Form_Component", "FORM_COMPONENT_ID"), subformCompID, 0);
								// The Form_Component query is reused, and only its criteria
								// change.
								sq.setCriteria(fieldCrit);
								DataObject subFieldObj = PopulationUtil.getPersistence().get(sq);
								Row subFieldRow = subFieldObj.getRow("Form_Component");
								String subFieldName = IAMEncoder.encodeHTML((String) subFieldRow.get("DISPLAY_NAME"));
								appendStr += iTag + " <span>" + rb.getString("zc.formedit.field.subform") + "</span> : " + fieldName + iTag + "<span>" + rb.getString("zc.functions.subformfield") + "</span> : " + subFieldName;
							}
							else if(custProcessType == 10 || custProcessType == 11 || custProcessType == 31 || custProcessType == 41)
							{
								appendStr += iTag + " <span>" + rb.getString("zc.workflowbuilder.field") + "</span> : " + fieldName;
							}
							else
							{
								appendStr += iTag + " <span>" + rb.getString("zc.formedit.field.subform") + "</span> : " + fieldName;
							}
						break;
					}
				}
				// A form segment is added only when formName is the "" literal, which happens for
				// custom schedules. The trigger segment is added only when appendStr is not "",
				// which happens only for workflow type 1.
				errorMsg += "<li><span>" + rb.getString("zc.settings.translation.application") + "</span> : " + appName + iTag + (formName != "" ? "<span>" + formText + "</span> : " + formName + iTag : "") + "<span>" + wfText + "</span> : " + wfName + (appendStr != "" ? iTag + appendStr: "") + "</li>";
			}
			else
			{
				// Not used by a workflow action; look for a custom function that calls it
				sq = new SelectQueryImpl(new Table("Custom_Workflow"));
				sq.addSelectColumn(new Column(null, "*"));
				sq.addJoin(new Join(new Table("Custom_Workflow"), new Table("Application_Functions"), new String[] { "FUNCTION_ID" }, new String[] { "FUNCTION_ID" }, 2));
				sq.addJoin(new Join(new Table("Application_Functions"), new Table("WebApplication"), new String[] { "APPLICATION_ID" }, new String[] { "APPLICATION_ID" }, 2));
				Criteria funcCrit = new Criteria(new Column("Custom_Workflow", "FILE_ID"), fileId, 0);
				sq.setCriteria(funcCrit);
				DataObject funcObj = PopulationUtil.getPersistence().get(sq);
				Row funcRow = funcObj.getRow("Custom_Workflow");
				if(funcRow != null)
				{
					formName = IAMEncoder.encodeHTML((String) funcRow.get("FUNCTION_NAME"));
					Row appRow = funcObj.getRow("WebApplication");
					appName = IAMEncoder.encodeHTML((String) appRow.get("APPLICATION_NAME"));
					errorMsg += "<li> <span>" + rb.getString("zc.settings.translation.application") + "</span> : " + appName + iTag + "<span>" + rb.getString("zc.appedit.pagehead.function") + "</span> : " + formName + "</li>";
				}
			}
		}
		// Returns "" when nothing refers to the function.
		return errorMsg;
	}

	/**
	 * Delegates with no current element name.
	 */
	public static HashMap getReferencedPlaces(List<Long> fileIDList, ZCApplication app) throws Exception 
	{
		return getReferencedPlaces(fileIDList, app, null);
	}
	
	/**
	 * Delegates with the trailing flag set to false.
	 */
	public static HashMap getReferencedPlaces(List<Long> fileIDList, ZCApplication app, String curElemName) throws Exception 
	{
		return getReferencedPlaces(fileIDList, app, curElemName, false);
	}
}
