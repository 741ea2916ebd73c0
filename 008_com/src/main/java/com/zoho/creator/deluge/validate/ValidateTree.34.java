package com.zoho.creator.deluge.validate;

import com.zoho.creator.bean.workflow.AppWorkflowBean;
import com.zoho.creator.bean.workflow.ScheduleWorkflowBean;
import com.zoho.creator.deluge.exception.ApplicationException;
import com.zoho.creator.deluge.syntaxes.AppSyntax;
import com.zoho.creator.edit.application.deluge.DelugeAppBean;
import com.zoho.creator.edit.form.bean.SingleLineComponentBean;
import com.zoho.creator.edit.form.deluge.DelugeFormBean;
import com.zoho.creator.edit.form.deluge.DelugeFormComponentBean;
import com.zoho.creator.edit.schedule.ScheduleUtil;
import com.zoho.creator.edit.util.PopulationUtil;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.iengine.constants.Connections;
import com.zoho.creator.taskbuilder.TaskBuilderForm;
import com.zoho.workengine.parser.exception.PopulateException;
import com.zoho.workengine.parser.symbolTable.SymbolTable;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.ResourceBundle;
import java.util.TimeZone;
import org.antlr.runtime.tree.CommonTree;
import org.json.JSONObject;

/**
 * Turns parsed Deluge trees into workflow beans. isUpdate selects create or update handling, and
 * symTable must be a DelugeAppBean wherever it is cast to one.
 */
public class ValidateTree {

	SymbolTable symTable = null;
	boolean isUpdate = false;

	/**
	 * Each service URL puts its arguments at different positions: QuickBooks reads its field map
	 * from child 3, and Recruit reads its connection from child 4. An unlisted URL leaves the
	 * connection null, the module "" and the field map empty.
	 */
	private static void validateIntegrationTask(TaskBuilderForm appWfTaskBean,CommonTree taskTree,DelugeAppBean appBean) throws Exception
	{
		CommonTree argumentsTree = (CommonTree)taskTree.getFirstChildWithType(33);
		String connnectionName = null;
		String moduleName = "";
		JSONObject dataMap = new JSONObject();
		if(appWfTaskBean.getServiceUrl().equals("salesforce.sales.create"))
		{
			connnectionName = removeQuotes(argumentsTree.getChild(0).getText());
			moduleName = removeQuotes(argumentsTree.getChild(1).getText());
			dataMap = convertTreeToJSON((CommonTree)argumentsTree.getChild(2));
		}
		else if(appWfTaskBean.getServiceUrl().equals("intuit.quickbooks.create"))
		{
			connnectionName = removeQuotes(argumentsTree.getChild(0).getText());
			moduleName = removeQuotes(argumentsTree.getChild(1).getText());
			dataMap = convertTreeToJSON((CommonTree)argumentsTree.getChild(3));
		}
		else if(appWfTaskBean.getServiceUrl().equals("zoho.crm.createRecord"))
		{
			moduleName = removeQuotes(argumentsTree.getChild(0).getText());
			dataMap = convertTreeToJSON((CommonTree)argumentsTree.getChild(1));
			// The connection is optional here. Without it the task is flagged as an internal
			// service bound to the system CRM service.
			if(argumentsTree.getChild(2) != null)
			{
				connnectionName = removeQuotes(argumentsTree.getChild(2).getText());
			}
			if(connnectionName == null)
			{
				appWfTaskBean.setIsInternalService();
				appWfTaskBean.setSystemService(Connections.SystemService.ZOHOCRM);
			}
		}
		else if(appWfTaskBean.getServiceUrl().equals("zoho.recruit.addRecord"))
		{
			moduleName = removeQuotes(argumentsTree.getChild(0).getText());
			dataMap = convertTreeToJSON((CommonTree)argumentsTree.getChild(1));
			if(argumentsTree.getChild(4) != null)
			{
				connnectionName = removeQuotes(argumentsTree.getChild(4).getText());
			}
			if(connnectionName == null)
			{
				appWfTaskBean.setIsInternalService();
				appWfTaskBean.setSystemService(Connections.SystemService.ZOHORECRUIT);
			}
		}
		appWfTaskBean.setFieldJson(dataMap);
		appWfTaskBean.setModuleLinkName(moduleName);
		appWfTaskBean.setConnectionName(connnectionName);
	}
	
	/**
	 * Keys and values are stored as unquoted strings. A repeated key keeps its last value, and a
	 * non-map tree gives an empty object.
	 */
	public static JSONObject convertTreeToJSON(CommonTree jsonTree) throws Exception
	{
		JSONObject valueJSON = new JSONObject();
	    
		// only map trees (key/value pairs) are converted
		if(jsonTree.getType() == 12)
		{
			for(int keyInd =0;keyInd < jsonTree.getChildCount();keyInd++)
			{
				CommonTree keyValuePair = (CommonTree)jsonTree.getChild(keyInd);
				String key =  removeQuotes(keyValuePair.getChild(0).getText());
				String val = removeQuotes(keyValuePair.getChild(1).getText());
				valueJSON.put(key, val);
			}
		}
	    return valueJSON;
	}
	public ScheduleWorkflowBean validateScheduleWorkflow(CommonTree scheduleWFTree) throws Exception
	{
		ScheduleWorkflowBean scheduleWfBean = null;
		String linkName = removeQuotesAndEscapeChars(scheduleWFTree.getChild(0).getText());
		String wfTypeStr = removeQuotesAndEscapeChars(scheduleWFTree.getFirstChildWithType(600).getChild(0).getText());
		int wfType = ZohoCreatorUtil.AppWorkFlowType.getWorkFlowTypeValue(wfTypeStr);
		
		if(!isUpdate)
		{
			scheduleWfBean = ScheduleWorkflowBean.getInstance(3,symTable);
			scheduleWfBean.setWorkflowLinkName(linkName);
		}
		else
		{
			// An existing workflow may change type only from a stored type 4 to a parsed type 3.
			// Any other mismatch is rejected.
			if(((DelugeAppBean)symTable).hasAppWorkflow(linkName))
			{
				scheduleWfBean = (ScheduleWorkflowBean)((DelugeAppBean)symTable).getAppWorkflow(linkName);//do update
				scheduleWfBean.setAppBean(symTable);
				int newWfType = scheduleWfBean.getType();
				if((wfType != newWfType) && (wfType != 3 || newWfType != 4))
				{
					throw new ApplicationException("zc.settings.appide.workflow", "type", scheduleWFTree.getLine());
				}
			}
			else if(((DelugeAppBean)symTable).isUpdate()) 
			{
				scheduleWfBean = ScheduleWorkflowBean.getInstance(3,symTable);
				scheduleWfBean.setWorkflowLinkName(linkName);
			}
			else
			{
				throw new ApplicationException("workflowLinkNameChange", "Application IDE", scheduleWFTree.getLine());
			}
		}
		scheduleWfBean.setWorkflowDisplayName(removeQuotesAndEscapeChars(scheduleWFTree.getFirstChildWithType(111).getChild(0).getText()));
		// The duplicate check runs only when creating. On update an existing name is the expected
		// case.
		if (!this.isUpdate && ((DelugeAppBean)this.symTable).hasAppWorkflow(scheduleWfBean.getWorkflowLinkName()))
	    {
	      throw new ApplicationException("appWorkFlowAlreadyExists", scheduleWfBean.getWorkflowLinkName(), scheduleWFTree.getLine());
	    }
		String formLinkName = null;
		boolean isStatusUpdated = false;
		CommonTree appWorkflowProps = (CommonTree)scheduleWFTree.getFirstChildWithType(54);
		for (int i = 0; i < appWorkflowProps.getChildCount(); i++) 
		{
			CommonTree eachprop = (CommonTree)appWorkflowProps.getChild(i);
			HashMap<String, Object> property = AppSyntax.convertAttributeTree(eachprop);
			String label = (String) property.get("LABEL");
			Object val = property.get("LABELCONTENT");
			int lineNum = ((Integer) property.get("LINE_NUM"));
			if(label.equals(AppSyntax.APPWORKFLOW.FORM_LINK_NAME.getLabel()))
			{
				CommonTree criteriaTree = null;
				// Only the tree form carries a criteria. A plain form name leaves the base
				// criteria null.
				if(((CommonTree)val).getType() == 19)
				{
					criteriaTree = ((CommonTree)((CommonTree)val).getFirstChildWithType(26));
					formLinkName = ValidateTree.removeQuotes(criteriaTree.getChild(0).getText());
					criteriaTree = (CommonTree)criteriaTree.getFirstChildWithType(8);
				}
				else
				{
					formLinkName = ValidateTree.removeQuotes(val.toString());
				}
				scheduleWfBean.setFormLinkName(formLinkName);
				if(!symTable.hasForm(formLinkName))
				{
					throw new ApplicationException("formNotExistInApp", formLinkName, lineNum);
				}
				scheduleWfBean.setFormBean((DelugeFormBean)symTable.getNView(formLinkName));
				scheduleWfBean.setWfBaseCriteria(criteriaTree);
			}
			else if(label.equals(AppSyntax.APPWORKFLOW.STATUS.getLabel()))
			{
			  // Only "inactive", matched case-insensitively, disables the schedule. Any other
			  // value enables it.
			  scheduleWfBean.setStatus("inactive".equalsIgnoreCase(val.toString()) ? ScheduleUtil.DISABLE_SCHEDULE_OP : ScheduleUtil.ENABLE_SCHEDULE_OP);
			  isStatusUpdated = true;
			}
			else if(label.equals(AppSyntax.APPWORKFLOW.TIMEZONE.getLabel()))
			{
				List<String> timeZonelist = Arrays.asList(TimeZone.getAvailableIDs());
				// The match against the JVM's zone IDs is exact and case-sensitive.
				if(!timeZonelist.contains(ValidateTree.removeQuotes(val.toString())))
				{
					ResourceBundle resourceBundleObj = ResourceBundle.getBundle("AppMessageResources");
					throw new PopulateException("invalidFieldValue", new String[]{PopulationUtil.getMessage(resourceBundleObj,"zc.app.timezone",null)}, lineNum);
				}
				scheduleWfBean.setTimeZone(ValidateTree.removeQuotes(val.toString()));
			}
		}
		// form based schedules are type 3, custom date schedules type 4
		scheduleWfBean.setType(formLinkName != null ? 3 : 4);
		
		CommonTree scheduleAppWorkflowStartProps = ((CommonTree)scheduleWFTree.getFirstChildWithType(548));
		CommonTree scheduleAppWorkflowEndProps = ((CommonTree)scheduleWFTree.getFirstChildWithType(549));
		CommonTree scheduleAppWorkflowfrequencyProps = (CommonTree) scheduleWFTree.getFirstChildWithType(391);
			
		// Everything below reads the type set just above, so that type must be set first. End and
		// frequency settings are read only when start settings exist.
		if(scheduleAppWorkflowStartProps != null)
		{
			scheduleWfBean.setAppLinkName(((DelugeAppBean)this.symTable).getAppLinkName());
			// ONCE is the default repeat. A frequency block further down overrides it.
			scheduleWfBean.setRepeat(ScheduleUtil.getScheduleRecurssiveType("ONCE")+"");
			scheduleWfBean.setStatus(scheduleWfBean.getStatus());
			// A schedule without an explicit status is enabled.
			if (!isStatusUpdated) {
			  scheduleWfBean.setStatus(ScheduleUtil.ENABLE_SCHEDULE_OP);
			}
			CommonTree startFieldTree = (CommonTree)scheduleAppWorkflowStartProps.getFirstChildWithType(17);
			if(startFieldTree != null){
				String startDateTimeStr = startFieldTree.getChild(0).getText();
				if(4 == scheduleWfBean.getType())
				{
					try {
						java.util.Date date = null;
						startDateTimeStr = removeQuotes(startDateTimeStr);
						// Both parse and format use the JVM default zone, so the wall-clock text
						// passes through unchanged. For example, a time part of 14:30:00 is stored
						// as "14:30:00". Any parse failure is reported as InvalidDateTime at the
						// start field's line.
						SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
						date = df.parse(startDateTimeStr);
						SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss");
						String eventTimeStr = sdf.format(date);
						df = new SimpleDateFormat("yyyy-MM-dd");
						String eventDateStr = df.format(date);
						scheduleWfBean.setEventDate(eventDateStr);
						scheduleWfBean.setEventTime(eventTimeStr);
						scheduleWfBean.setEventType("custom");
					
					} catch (Exception e) {
						throw new ApplicationException("InvalidDateTime", startFieldTree.getLine());
					}
				}
				else
				{
					scheduleWfBean.setEventType("form");
					scheduleWfBean.setFormName(scheduleWfBean.getFormBean().getFormLinkName());
					// The date field name is stored as written, without removing quotes.
					scheduleWfBean.setDateField(startDateTimeStr);
				}
			}
			CommonTree startTimeTree = (CommonTree)scheduleAppWorkflowStartProps.getFirstChildWithType(161);
			// This runs after the start date, so an explicit start time overrides the time taken
			// from it.
			if(startTimeTree != null)
			{
				String startTimeVal = startTimeTree.getChild(0).getText();
				scheduleWfBean.setEventTime(removeQuotes(startTimeVal));
			}
			CommonTree delayAttrTree = (CommonTree)scheduleAppWorkflowStartProps.getFirstChildWithType(168);
			if(delayAttrTree != null)
			{
				// The adjustment and unit are lowercased, while the delay value is kept as text.
				String delayAdjus = delayAttrTree.getChild(0).getText().toLowerCase();
				scheduleWfBean.setStartAdjustment(delayAdjus);
				String delayval = delayAttrTree.getChild(1).getText();
				scheduleWfBean.setDueDelay(delayval.toString());
				String delayUnit = delayAttrTree.getChild(2).getText().toLowerCase();
				scheduleWfBean.setDueDelayUnit(delayUnit);
			}
			CommonTree delayFieldTree = (CommonTree)scheduleAppWorkflowStartProps.getFirstChildWithType(110);
			// When both delay forms are present, this adjustment replaces the one above and is not
			// lowercased. The named field must exist in the form and be a single-line field.
			if(delayFieldTree != null){
				String delayAdjus = delayFieldTree.getChild(0).getText();
				scheduleWfBean.setStartAdjustment(delayAdjus);
				String lapseTimeField = delayFieldTree.getChild(1).getText();
				DelugeFormComponentBean txtField = (DelugeFormComponentBean)scheduleWfBean.getFormBean().getFormComponentBean(lapseTimeField);
				if(txtField == null){
					throw new ApplicationException("fieldNotExistInForm", new String[] {lapseTimeField, (scheduleWfBean.getFormBean()).getFormLinkName()}, delayFieldTree.getLine());
				}else if(!(txtField instanceof SingleLineComponentBean)){
					throw new ApplicationException("InvalidSingleLineField",delayFieldTree.getLine());
				}
				scheduleWfBean.setDelayTxtField(lapseTimeField);
			}
				
			if(scheduleAppWorkflowEndProps!=null)
			{
				CommonTree endFieldTree = (CommonTree)scheduleAppWorkflowEndProps.getFirstChildWithType(17);
				if(endFieldTree != null){
					String endDateTimeField = endFieldTree.getChild(0).getText();
					scheduleWfBean.setEndDateField(endDateTimeField);
				}
				delayAttrTree = (CommonTree)scheduleAppWorkflowEndProps.getFirstChildWithType(168);
				if(delayAttrTree != null)
				{
					String delayAdjus = delayAttrTree.getChild(0).getText().toLowerCase();
					scheduleWfBean.setEndAdjustment(delayAdjus);
					String delayval = delayAttrTree.getChild(1).getText();
					scheduleWfBean.setEndDueDelay(delayval.toString());
					String delayUnit = delayAttrTree.getChild(2).getText().toLowerCase();
					scheduleWfBean.setEndDueDelayUnit(delayUnit);
				}
			}
			if(scheduleAppWorkflowfrequencyProps!=null)
			{
				String freq = scheduleAppWorkflowfrequencyProps.getChild(0).getText();
				Integer freqType = ScheduleUtil.getScheduleRecurssiveType(freq);
				scheduleWfBean.setRepeat(freqType.toString());
			}
		}
		
		CommonTree appWorkflowGroups = (CommonTree)scheduleWFTree.getFirstChildWithType(274);
		if(appWorkflowGroups != null)
		{
			appWorkflowGroups = (CommonTree)appWorkflowGroups.getChild(0);
			ValidateTree.AppWorkflowExecutionContext context = AppWorkflowExecutionContext.ON_START;
			scheduleWfBean.setExecutionContext(context.actualExecutionContext);
			
			// Custom schedules overwrite the ON_START context with -1.
			if(scheduleWfBean.isCustomSchedule())
			{
				scheduleWfBean.setExecutionContext(-1);
			}
			
			int actionSeq = 1;
			for (int i = 0; i < appWorkflowGroups.getChildCount(); i++) 
			{
				CommonTree eachGroupTree = (CommonTree)appWorkflowGroups.getChild(i);
				AppWorkflowBean.AppWorkflowGroupBean groupBean = scheduleWfBean.addGroup();
				convertAppWorkflowGroupTreeIntoObjcet(eachGroupTree, groupBean);
				// Group names use the zero-based index, so the first group is "Group_0" / "Group
				// 0".
				groupBean.setGroupLinkName("Group_"+i);
				groupBean.setGroupDisplayName("Group "+i);
			}
		}
		scheduleWfBean.setIsDSAddorUpdate();
		return scheduleWfBean;
	}
	
	/**
	 * A criteria child sets the group's criteria, and if there are several the last one wins.
	 * Every other child becomes an action.
	 */
	public void convertAppWorkflowGroupTreeIntoObjcet(CommonTree groupTree,AppWorkflowBean.AppWorkflowGroupBean groupBean) throws Exception
	{
		AppWorkflowBean appWfBean = groupBean.getAppWorkflowBean();
		for (int i = 0; i < groupTree.getChildCount(); i++) 
		{
			CommonTree eachTaskTree = (CommonTree)groupTree.getChild(i);
			if(eachTaskTree.getType() == 8)
			{
				groupBean.setGroupCriteriaTree((CommonTree)eachTaskTree.getChild(0));//sets criteria
			}
			else
			{
				// The number is the workflow-wide task count plus one, read before this action is
				// added. For example, with two tasks already counted, this action is "Action_3".
				int seqNumber = (appWfBean.getTaskCount()+1);
				TaskBuilderForm taskBean = convertAppWorkflowTaskTreeIntoObjcet(eachTaskTree,appWfBean.getFormBean(),appWfBean);
				groupBean.addAction(taskBean);
				taskBean.setLinkName("Action_"+seqNumber);
				taskBean.setName("Action "+seqNumber);
			}
		}
    }
}
