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

public class ValidateTree {

	SymbolTable symTable = null;
	boolean isUpdate = false;


	/**
	 * Reads the connection, module and field map from the call arguments, whose positions differ
	 * per service URL. An unknown URL leaves an empty map, an empty module name and a null
	 * connection.
	 */
	private static void validateIntegrationTask(TaskBuilderForm appWfTaskBean, CommonTree taskTree, DelugeAppBean appBean) throws Exception {
		CommonTree argumentsTree = (CommonTree) taskTree.getFirstChildWithType(33);

		String connnectionName = null;
		String moduleName = "";
		JSONObject dataMap = new JSONObject();

		if (appWfTaskBean.getServiceUrl().equals("salesforce.sales.create")) {
			connnectionName = removeQuotes(argumentsTree.getChild(0).getText());
			moduleName = removeQuotes(argumentsTree.getChild(1).getText());
			dataMap = convertTreeToJSON((CommonTree) argumentsTree.getChild(2));
		} else if (appWfTaskBean.getServiceUrl().equals("intuit.quickbooks.create")) {
			connnectionName = removeQuotes(argumentsTree.getChild(0).getText());
			moduleName = removeQuotes(argumentsTree.getChild(1).getText());
			dataMap = convertTreeToJSON((CommonTree) argumentsTree.getChild(3));
		} else if (appWfTaskBean.getServiceUrl().equals("zoho.crm.createRecord")) {
			moduleName = removeQuotes(argumentsTree.getChild(0).getText());
			dataMap = convertTreeToJSON((CommonTree) argumentsTree.getChild(1));
			// getChild returns null past the last argument, so the connection argument is optional
			// here.
			if(argumentsTree.getChild(2) != null) {
				connnectionName = removeQuotes(argumentsTree.getChild(2).getText());
			}
			// Without a connection the built-in service is used
			if(connnectionName == null) {
				appWfTaskBean.setIsInternalService();
				appWfTaskBean.setSystemService(Connections.SystemService.ZOHOCRM);
			}
		} else if (appWfTaskBean.getServiceUrl().equals("zoho.recruit.addRecord")) {
			moduleName = removeQuotes(argumentsTree.getChild(0).getText());
			dataMap = convertTreeToJSON((CommonTree) argumentsTree.getChild(1));
			if(argumentsTree.getChild(4) != null) {
				connnectionName = removeQuotes(argumentsTree.getChild(4).getText());
			}
			if(connnectionName == null) {
				appWfTaskBean.setIsInternalService();
				appWfTaskBean.setSystemService(Connections.SystemService.ZOHORECRUIT);
			}
		}
		appWfTaskBean.setFieldJson(dataMap);
		appWfTaskBean.setModuleLinkName(moduleName);
		appWfTaskBean.setConnectionName(connnectionName);
	}

	/**
	 * Flattens a tree of key/value pairs into JSON, with every value stored as unquoted text. A
	 * tree of any other type gives an empty object. A repeated key keeps its last value.
	 */
	public static JSONObject convertTreeToJSON(CommonTree jsonTree) throws Exception {
		JSONObject valueJSON = new JSONObject();
		if(jsonTree.getType() == 12){
			for(int keyInd = 0; keyInd< jsonTree.getChildCount(); keyInd ++) {
				CommonTree keyValuePair = (CommonTree)jsonTree.getChild(keyInd);
				String key = removeQuotes(keyValuePair.getChild(0).getText());
				String val = removeQuotes(keyValuePair.getChild(1).getText());
				valueJSON.put(key, val);
			}
		}
		return valueJSON;
	}
	/**
	 * Builds a schedule workflow from its tree, or updates the stored one with the same link name.
	 * When updating and no such workflow exists, a new bean is created only if the app bean
	 * reports isUpdate; otherwise the link name counts as changed and this throws.
	 */
	public ScheduleWorkflowBean validateScheduleWorkflow(CommonTree scheduleWFTree) throws Exception{
		ScheduleWorkflowBean scheduleWfBean = null;
		String linkName = removeQuotesAndEscapeChars(scheduleWFTree.getChild(0).getText());
		String wfTypeStr = removeQuotesAndEscapeChars(scheduleWFTree.getFirstChildWithType(634).getChild(0).getText());
		 int wfType=  ZohoCreatorUtil.AppWorkFlowType.getWorkFlowTypeValue(wfTypeStr);
		if (!isUpdate) {
			scheduleWfBean = 
					ScheduleWorkflowBean.getInstance(3, symTable);
			scheduleWfBean.setWorkflowLinkName(linkName);
		} else if (((DelugeAppBean)symTable).hasAppWorkflow(linkName)) {
			scheduleWfBean = (ScheduleWorkflowBean)((DelugeAppBean)symTable).getAppWorkflow(linkName);
			scheduleWfBean.setAppBean(symTable);
			int newWfType = scheduleWfBean.getType();
			// The type may not change, except from a schedule (3) to a custom schedule (4)
			if(wfType!=newWfType && !(wfType==3 && newWfType==4)) {
				throw new ApplicationException("zc.settings.appide.workflow", "type", scheduleWFTree.getLine());
			}
		} else if(((DelugeAppBean)symTable).isUpdate()) {
			scheduleWfBean = 
					ScheduleWorkflowBean.getInstance(3, symTable);
			scheduleWfBean.setWorkflowLinkName(linkName);
		} else {
			throw new ApplicationException("workflowLinkNameChange", "Application IDE", scheduleWFTree.getLine());
		}
		
		scheduleWfBean.setWorkflowDisplayName(removeQuotesAndEscapeChars(scheduleWFTree.getFirstChildWithType(111).getChild(0).getText()));
		// This is checked only for new workflows, because on update the link name is expected to
		// exist already.
		if (!isUpdate && ((DelugeAppBean)symTable).hasAppWorkflow(scheduleWfBean.getWorkflowLinkName())) {
			throw new ApplicationException("appWorkFlowAlreadyExists", scheduleWfBean.getWorkflowLinkName(), scheduleWFTree.getLine());
		}
		String formLinkName = null;
		boolean isStatusUpdated = false;
		CommonTree appWorkflowProps = (CommonTree) scheduleWFTree.getFirstChildWithType(54);
		for (int i = 0; i < appWorkflowProps.getChildCount(); i++) {
			CommonTree eachprop = (CommonTree) appWorkflowProps.getChild(i);
			HashMap<String, Object> property = AppSyntax.convertAttributeTree(eachprop);
			String label = (String) property.get("LABEL");
			Object val = property.get("LABELCONTENT");
			int lineNum = (Integer)property.get("LINE_NUM");
			if (label.equals(AppSyntax.APPWORKFLOW.FORM_LINK_NAME.getLabel())) {
				CommonTree criteriaTree = null;
				// A form link name may carry criteria. The name and the criteria are then taken
				// from the nested tree; otherwise the criteria stay null.
				if (((CommonTree) val).getType() == 19) {
					criteriaTree = (CommonTree) ((CommonTree) val).getFirstChildWithType(26);
					formLinkName = removeQuotes(criteriaTree.getChild(0).getText());
					criteriaTree = (CommonTree) criteriaTree.getFirstChildWithType(8);
				} else {
					formLinkName = removeQuotes(val.toString());
				}
				scheduleWfBean.setFormLinkName(formLinkName);
				// The form name is stored before the existence check, so a failed check still
				// leaves the name on the bean.
				if (!symTable.hasForm(formLinkName)) {
					throw new ApplicationException("formNotExistInApp", formLinkName, lineNum);
				}
				scheduleWfBean.setFormBean((DelugeFormBean) symTable.getNView(formLinkName));
				scheduleWfBean.setWfBaseCriteria(criteriaTree);
			}	else if (label.equals(AppSyntax.APPWORKFLOW.STATUS.getLabel())) {
				// Any value other than "inactive", compared ignoring case, enables the schedule.
				scheduleWfBean.setStatus("inactive".equalsIgnoreCase(val.toString())?ScheduleUtil.DISABLE_SCHEDULE_OP : ScheduleUtil.ENABLE_SCHEDULE_OP );
				isStatusUpdated = true;
			} else if (label.equals(AppSyntax.APPWORKFLOW.TIMEZONE.getLabel())) {
				// Only IDs known to TimeZone are accepted. Quotes are removed before the check, so
				// a quoted "UTC" passes.
				List<String> timeZonelist = Arrays.asList(TimeZone.getAvailableIDs());
		        if(!timeZonelist.contains(removeQuotes(val.toString()))){
		        	ResourceBundle resourceBundleObj = ResourceBundle.getBundle("AppMessageResources");
		        	throw new PopulateException("invalidFieldValue",new String[]{PopulationUtil.getMessage(resourceBundleObj, "zc.app.timezone", null)}, lineNum);
		        }
		        scheduleWfBean.setTimeZone(removeQuotes(val.toString()));
			}
		}
		// With a form it is a schedule (3), otherwise a custom schedule (4)
		scheduleWfBean.setType(formLinkName !=null?3:4);
		CommonTree scheduleAppWorkflowStartProps = (CommonTree) scheduleWFTree.getFirstChildWithType(582);
		CommonTree scheduleAppWorkflowEndProps = (CommonTree) scheduleWFTree.getFirstChildWithType(583);
		CommonTree scheduleAppWorkflowfrequencyProps = (CommonTree) scheduleWFTree.getFirstChildWithType(416);
		if (scheduleAppWorkflowStartProps != null) {
			scheduleWfBean.setAppLinkName(((DelugeAppBean)symTable).getAppLinkName());
			// Repeat defaults to ONCE and is replaced only when a frequency tree is present.
			scheduleWfBean.setRepeat(""+ScheduleUtil.getScheduleRecurssiveType("ONCE"));
			// The properties loop may already have set a status. Enabled is applied only when no
			// status property was seen.
			scheduleWfBean.setStatus(scheduleWfBean.getStatus());
			if(!isStatusUpdated) {
				scheduleWfBean.setStatus(ScheduleUtil.ENABLE_SCHEDULE_OP);
			}
			CommonTree startFieldTree = (CommonTree)scheduleAppWorkflowStartProps.getFirstChildWithType(17);
			if (startFieldTree !=null) {
				String startDateTimeStr = startFieldTree.getChild(0).getText();
				// A custom schedule (4) takes a literal start in yyyy-MM-dd HH:mm:ss form and
				// stores its date and time parts separately. Any parse failure is reported as
				// InvalidDateTime. A form schedule keeps the text as the name of a date field.
				if(4==scheduleWfBean.getType().intValue()) {
					try {
						Date date = null;
						startDateTimeStr = removeQuotes(startDateTimeStr);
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
						throw new ApplicationException("InvalidDateTime",startFieldTree.getLine());
					}
				} else {
					scheduleWfBean.setEventType("form");
					scheduleWfBean.setFormName(scheduleWfBean.getFormBean().getFormLinkName());
					scheduleWfBean.setDateField(startDateTimeStr);
				}
			}
			// A start time is read after the custom start is split, so when both are given it
			// overwrites the time taken from the start literal.
			CommonTree startTimeTree = (CommonTree)scheduleAppWorkflowStartProps.getFirstChildWithType(161);
			if (startTimeTree !=null) {
				String startTimeVal = startTimeTree.getChild(0).getText();
				scheduleWfBean.setEventTime(removeQuotes(startTimeVal));
			}
			CommonTree delayAttrTree = (CommonTree) scheduleAppWorkflowStartProps.getFirstChildWithType(168);
			if(delayAttrTree !=null) {
				String delayAdjus = delayAttrTree.getChild(0).getText().toLowerCase();
				scheduleWfBean.setStartAdjustment(delayAdjus);
				String delayval =  delayAttrTree.getChild(1).getText();
				scheduleWfBean.setDueDelay(delayval.toString());
				String delayUnit = delayAttrTree.getChild(2).getText().toLowerCase();
				scheduleWfBean.setDueDelayUnit(delayUnit);
			}
			// When both a delay attribute and a delay field are present, the field's adjustment is
			// set last and is the one kept. The field must exist in the form and must be a
			// single-line field.
			CommonTree delayFieldTree = (CommonTree)scheduleAppWorkflowStartProps.getFirstChildWithType(110);
			if(delayFieldTree != null) {
				String delayAdjus = delayFieldTree.getChild(0).getText();
				scheduleWfBean.setStartAdjustment(delayAdjus);
				String lapseTimeField = delayFieldTree.getChild(1).getText();
				DelugeFormComponentBean txtField = (DelugeFormComponentBean) scheduleWfBean.getFormBean().getFormComponentBean(lapseTimeField);
				if (txtField == null) {
					throw new ApplicationException("fieldNotExistInForm",new String[]{lapseTimeField,scheduleWfBean.getFormBean().getFormLinkName()}, delayFieldTree.getLine()); 
				}
				if (!(txtField instanceof SingleLineComponentBean)) {
					throw new ApplicationException("InvalidSingleLineField", delayFieldTree.getLine());
				}
				scheduleWfBean.setDelayTxtField(lapseTimeField);
			}
			if(scheduleAppWorkflowEndProps!=null) {
				CommonTree endFieldTree = (CommonTree)scheduleAppWorkflowEndProps.getFirstChildWithType(17);
				if (endFieldTree !=null) {
					String endDateTimeField = endFieldTree.getChild(0).getText();
					scheduleWfBean.setEndDateField(endDateTimeField);
				}
				delayAttrTree = (CommonTree) scheduleAppWorkflowEndProps.getFirstChildWithType(168);
				if(delayAttrTree !=null) {
					String delayAdjus = delayAttrTree.getChild(0).getText().toLowerCase();
					scheduleWfBean.setEndAdjustment(delayAdjus);
					String delayval =  delayAttrTree.getChild(1).getText();
					scheduleWfBean.setEndDueDelay(delayval.toString());
					String delayUnit = delayAttrTree.getChild(2).getText().toLowerCase();
					scheduleWfBean.setEndDueDelayUnit(delayUnit);
				}
			}
			if (scheduleAppWorkflowfrequencyProps != null) {
				String freq = scheduleAppWorkflowfrequencyProps.getChild(0).getText();
				Integer freqType = ScheduleUtil.getScheduleRecurssiveType(freq);
				scheduleWfBean.setRepeat(freqType.toString());
			}
		}
		CommonTree appWorkflowGroups = (CommonTree) scheduleWFTree.getFirstChildWithType(282);
		if (appWorkflowGroups != null) {
			// The groups are the children of the first child of this tree.
			appWorkflowGroups = (CommonTree) appWorkflowGroups.getChild(0);
			AppWorkflowExecutionContext context = AppWorkflowExecutionContext.ON_START;
			scheduleWfBean.setExecutionContext(context.actualExecutionContext);
			// A custom schedule overrides the ON_START context with -1.
			if(scheduleWfBean.isCustomSchedule()) {
				scheduleWfBean.setExecutionContext(-1);
			}
			int actionSeq = 1;
			for (int i = 0; i < appWorkflowGroups.getChildCount(); i++) {
				CommonTree eachGroupTree = (CommonTree) appWorkflowGroups.getChild(i);
				AppWorkflowBean.AppWorkflowGroupBean groupBean = scheduleWfBean.addGroup();
				convertAppWorkflowGroupTreeIntoObjcet(eachGroupTree, groupBean);
				// Group names use a zero-based index, so the first group is Group_0.
				groupBean.setGroupLinkName("Group_" + i);
				groupBean.setGroupDisplayName("Group " + i);
			}
		}
		scheduleWfBean.setIsDSAddorUpdate();
		return scheduleWfBean;
	}

	/**
	 * A criteria child sets the group's criteria. Every other child becomes an action in tree
	 * order.
	 */
	public void convertAppWorkflowGroupTreeIntoObjcet(CommonTree groupTree, AppWorkflowBean.AppWorkflowGroupBean groupBean) throws Exception {
		AppWorkflowBean appWfBean = groupBean.getAppWorkflowBean();
		for (int i = 0; i < groupTree.getChildCount(); i++) {
			CommonTree eachTaskTree = (CommonTree) groupTree.getChild(i);
			if (eachTaskTree.getType() == 8) {
				groupBean.setGroupCriteriaTree((CommonTree) eachTaskTree.getChild(0));

			} else {
				// Action numbers continue from the workflow's task count, read before the action
				// is added. With two tasks already counted, the next action becomes Action_3.
				int seqNumber = appWfBean.getTaskCount() + 1;
				TaskBuilderForm taskBean = 
						convertAppWorkflowTaskTreeIntoObjcet(eachTaskTree, appWfBean.getFormBean(), appWfBean);
				groupBean.addAction(taskBean);
				taskBean.setLinkName("Action_" + seqNumber);
				taskBean.setName("Action " + seqNumber);
			}
		}
	}
}
