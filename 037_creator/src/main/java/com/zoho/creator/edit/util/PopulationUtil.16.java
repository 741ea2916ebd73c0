package com.zoho.creator.edit.util;
import com.adventnet.appcreator.security.AppCreatorAuthUtil;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.BusinessUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.creator.bean.workflow.FormWorkflowBean;
import com.zoho.creator.bean.workflow.ScheduleWorkflowBean;
import com.zoho.creator.deluge.populate.TreeWalker;
import com.zoho.creator.edit.form.bean.FormBean;
import com.zoho.creator.entitymodel.appcreator.App_Workflows;
import com.zoho.creator.iengine.constants.ConnectionConstants;
import com.zoho.creator.iengine.constants.Connections;
import com.zoho.creator.iengine.dao.connection.ZCConnection;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;
import com.zoho.creator.pricing.MailTemplate;
import com.zoho.creator.rulebuilder.RuleBuilderForm;
import com.zoho.workengine.parser.symbolTable.NView;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Builds workflow rows (App_Workflows, their events, groups and actions) in a DataObject; the
 * createBlank methods also persist them.
 */
public class PopulationUtil {
	
	@Deprecated
	public static DataObject getWorkflowDOFromBean(List<String> workflowNameList, RuleBuilderForm ruleBuilderForm, ZCForm form, FormBean formBean, boolean isDsImport ) throws Exception{
		DataObject dob = getWorkFlowObject(ruleBuilderForm.getLinkName(), form);
		
		/*If incase form doesnt have workflow*/
		Row wfRow= dob.getRow("App_Workflows");
		if(ruleBuilderForm.getLinkName() != null){
			// The caller's list is filled only when empty and is mutated here, so a list reused
			// across calls is not reloaded.
			if(workflowNameList.size() == 0){
				workflowNameList.addAll(getWorkflowNameList(form.getApplication()));
			}
			
			// The deduplicated name is written back to the bean because the group prefix below is
			// taken from it.
			String wfLinkName = generateLinkeName(workflowNameList, ruleBuilderForm.getLinkName(), 1);
			ruleBuilderForm.setLinkName(wfLinkName);
		}
		if(wfRow == null){
			//creating new Workflow for this particular form
			wfRow = new Row("App_Workflows");
			wfRow.set("NAME", ruleBuilderForm.getName());
			wfRow.set("LINK_NAME", ruleBuilderForm.getLinkName());
			wfRow.set("DESCRIPTION", ruleBuilderForm.getDescription());
			wfRow.set("APPLICATION_ID", form.getApplicationId());
			wfRow.set("STATUS", ruleBuilderForm.getStatus());
			wfRow.set("TYPE", "1");
			updateUserAndTimeInfo(wfRow, false);
			dob.addRow(wfRow);
			
			// executeon must be numeric, or parseInt throws before any event row is added.
			int executeOn = Integer.parseInt(ruleBuilderForm.getExecuteon());				
			JSONArray executeOnArr = getExecuteOn(executeOn, false);
			
			for(int i =0; i < executeOnArr.length(); i++){
				Row wfEventRow = new Row("App_Workflow_Events");
				wfEventRow.set("WORKFLOW_ID", wfRow.get("WORKFLOW_ID"));
				wfEventRow.set("EVENT_TYPE", executeOnArr.get(i));
				wfEventRow.set("FORM_ID", form.getFormId());
				dob.addRow(wfEventRow);
			}
		}
		
		// Holds existing group link names plus every name generated in the loop below, so two
		// added groups never receive the same link name.
		List<String> groupLinkNameList = new ArrayList<String>();
		
		Iterator<Row> groupItr = dob.getRows("App_Workflow_Groups");
		while(groupItr.hasNext()){
			Row groupRow = groupItr.next();
			String linkName = (String)groupRow.get("LINK_NAME");
			groupLinkNameList.add(linkName);
		}
		
		/*Only the first 5 characters of the workflow link name are used as the group link name prefix*/
		String wfName = ruleBuilderForm.getLinkName();
		// For example, "Order_Approval" gives the prefix "Order" and a first candidate group link
		// name of "Order_Group".
		if(wfName.length() > 5){
			wfName = wfName.substring(0, 5);
		}
		
		// Groups are only collected here and deleted after the loop, so their actions can still be
		// matched when webhook file ids are gathered.
		List<Long> deletedGroups = new ArrayList<Long>();
		List<Long> deletedCriteria = new ArrayList<Long>();
		
		JSONArray groupArr = ruleBuilderForm.getGroupsArr();
		for(int i =0 ; i < groupArr.length(); i++){//groups iteration			
			JSONObject groupObj = groupArr.getJSONObject(i);
			
			String status = groupObj.get("status").toString();
			String grpLinkName = groupObj.get("linkname").toString();
			// Concatenating with "" turns a JSON number or string into text for the parseInt calls
			// below.
			String seqNo = "" + groupObj.get("sequencenumber");
			
			Row groupRow = null;
			// "add" is matched ignoring case, while "update" and "delete" must match exactly; any
			// other status leaves groupRow null, so that group's tasks are not reassigned.
			if("add".equalsIgnoreCase(status)){
				grpLinkName = wfName+"_Group";
				grpLinkName = generateLinkeName(groupLinkNameList, grpLinkName, 1);
				groupLinkNameList.add(grpLinkName);
				groupRow = new Row("App_Workflow_Groups");
				groupRow.set("NAME", "Group");
				groupRow.set("LINK_NAME", grpLinkName);
				groupRow.set("WORKFLOW_ID", wfRow.get("WORKFLOW_ID"));
				groupRow.set("SEQUENCE_NUMBER", Integer.parseInt(seqNo));
				String criteriaStr = groupObj.get("criteria").toString();
				// A JSON null prints as the text "null", so it is treated like an empty criteria
				// and the group keeps no criteria.
				if(criteriaStr != null && !criteriaStr.equals("null") && !"".equals(criteriaStr))
				{
					TreeWalker treeWalker = TreeWalker.getInstance(formBean.getOwnerZUID(), formBean.getAppBean());
					Map<String, Object> reponse = treeWalker.populateBooleanExpressionToFile(criteriaStr, (NView) formBean);
					groupRow.set("CRITERIA_ID", reponse.get("fileID"));
					groupRow.set("HAS_LIVE_VARIABLE", reponse.get("hasLiveVariable"));
				}
				dob.addRow(groupRow);
			}else if("update".equals(status)){				
				Criteria groupCri = new Criteria(new Column("App_Workflow_Groups" , "LINK_NAME"), grpLinkName, 0 );
				groupRow = dob.getRow("App_Workflow_Groups", groupCri);
				groupRow.set("SEQUENCE_NUMBER", Integer.parseInt(seqNo));
				String criteriaStr = groupObj.get("criteria").toString();
				if(criteriaStr != null && !criteriaStr.equals("null") && !"".equals(criteriaStr))
				{
					TreeWalker treeWalker = TreeWalker.getInstance(formBean.getOwnerZUID(), formBean.getAppBean());
					Map<String, Object> reponse = treeWalker.populateBooleanExpressionToFile(criteriaStr, (NView) formBean);
					groupRow.set("CRITERIA_ID", reponse.get("fileID"));
					groupRow.set("HAS_LIVE_VARIABLE", reponse.get("hasLiveVariable"));
				}
				dob.updateRow(groupRow);
				
				Long groupId = (Long)groupRow.get("GROUP_ID");
				
				JSONArray actions = groupObj.getJSONArray("tasks");
				
				/*Removing actions that are no longer listed in this group*/
				
				Criteria deletedActions = new Criteria(new Column("App_Workflow_Actions", "GROUP_ID"), groupId, 0);
				// Actions of this group that are absent from its tasks lose their GROUP_ID. A
				// later group that lists such an action claims it again in the tasks loop, which
				// is how an action moves between groups; otherwise it is deleted after the loop
				// unless this is a DS import.
				deletedActions = deletedActions.and(new Criteria(new Column("App_Workflow_Actions", "LINK_NAME"), AppCreatorUtil.getPrimitiveStringArray(actions), 9));

				Iterator<Row> actionItr = dob.getRows("App_Workflow_Actions", deletedActions);
				while(actionItr.hasNext()){
					Row actionRow = actionItr.next();
					actionRow.set("GROUP_ID", null);
					dob.updateRow(actionRow);
				}
				
			}else if("delete".equals(status)){
				Criteria groupCri = new Criteria(new Column("App_Workflow_Groups" , "LINK_NAME"), grpLinkName, 0 );
				groupRow = dob.getRow("App_Workflow_Groups", groupCri);
				Long groupId = (Long)groupRow.get("GROUP_ID");
				Long criteriaExpId = (Long) groupRow.get("CRITERIA_ID");
				if(criteriaExpId != null) {
					deletedCriteria.add(criteriaExpId);
				}
				deletedGroups.add(groupId);
			}
						
			// Each listed task is attached to this group with a 1-based position: tasks ["a","b"]
			// give a=1 and b=2.
			if(groupRow != null && !"delete".equals(status)){
				/*For all Add, Update
				 * Update actions depending on their position in the tasks array*/
				JSONArray actions = groupObj.getJSONArray("tasks");
				for(int actionSeqNo = 0 ; actionSeqNo < actions.length(); actionSeqNo++){
					String actionLinkName = actions.get(actionSeqNo).toString();
					Row actionRow = dob.getRow("App_Workflow_Actions", new Criteria(new Column("App_Workflow_Actions", "LINK_NAME"), actionLinkName, 0));
					actionRow.set("GROUP_ID", groupRow.get("GROUP_ID"));
					actionRow.set("SEQUENCE_NUMBER", (actionSeqNo+1));
					dob.updateRow(actionRow);
				}				
			}
		}
		
		/*collect workflow Id's of webhook actions without a group or in a deleted group*/
		Criteria deletedActionCriteria = new Criteria(new Column("App_Workflow_Actions", "GROUP_ID"), null, 0);
		deletedActionCriteria = deletedActionCriteria.or(new Criteria(new Column("App_Workflow_Actions", "GROUP_ID"), deletedGroups.toArray(new Long[deletedGroups.size()]), 8));
		// Only actions of TYPE 17 are collected, and this must happen before the deleteRows calls
		// below remove the rows that hold their ids.
		deletedActionCriteria = deletedActionCriteria.and(new Criteria(new Column("App_Workflow_Actions", "TYPE"), Integer.valueOf(17), 0));
		Iterator<Row> deletedRowItr = dob.getRows("App_Workflow_Actions", deletedActionCriteria);
		List<Long> workflowIds = new ArrayList<Long>();
		while(deletedRowItr.hasNext()){
			Row actionRow = deletedRowItr.next();
			Long workflowId = null;
			// The same isNewPopulation flag is passed to deleteWorkflowFiles, so the column read
			// here matches how the files are deleted.
			if(BusinessUtil.isNewPopulation()){
				workflowId = (Long) actionRow.get("CUSTOM_PROCESS_ID");
			}else{
				workflowId =  (Long) actionRow.get("WORKFLOW_TEMPLATE_ID");
			}
			workflowIds.add(workflowId);
		}

		if(!isDsImport){
			dob.deleteRows("App_Workflow_Actions", new Criteria(new Column("App_Workflow_Actions", "GROUP_ID"), null, 0));
		}
		dob.deleteRows("App_Workflow_Groups", new Criteria(new Column("App_Workflow_Groups" , "GROUP_ID"), deletedGroups.toArray(new Long[deletedGroups.size()]), 8));
		
		/*delete mapped workflow files*/
		if(workflowIds.size() > 0){
			deleteWorkflowFiles(workflowIds, BusinessUtil.isNewPopulation());
		}
		return dob;
	}
	
	/**
	 * Defaults the workflow type to 1 and passes the given value on as the event type.
	 */
	public static String createBlankWorkflow(String wfName, ZCForm form, Integer workflowtype) throws Exception{
		return createBlankWorkflow(wfName, form, workflowtype, Integer.valueOf(1));
	}
	
	public static String createBlankWorkflow(String wfName, ZCForm form, Integer workflowEventType,Integer workflowtype) throws Exception{
		return createBlankWorkflow(wfName, form, workflowEventType, workflowtype, null);
	}
	
	public static String createBlankWorkflow(String wfName, ZCForm form, Integer workflowEventType,Integer workflowtype, String buttonId) throws Exception{
		return createBlankWorkflow(wfName, form, workflowEventType, workflowtype, null, null, null, buttonId, null);
	}

	public static String createBlankWorkflow(String wfName, ZCForm form, Integer workflowEventType,Integer workflowtype, Integer subEvent, Long formCompId, Long subFormCompId, String buttonId) throws Exception{
		return createBlankWorkflow(wfName, form, workflowEventType, workflowtype, subEvent, formCompId, subFormCompId, buttonId, null);
	}
	
	/**
	 * workflowtype must be non-null. Type 2 gets no event rows, and type 7 needs pmtFieldLinkName
	 * for the default payment mails. Every row is written in a single update at the end.
	 */
	public static String createBlankWorkflow(String wfName, ZCForm form, Integer workflowEventType,Integer workflowtype, Integer subEvent, Long formCompId, Long subFormCompId, String buttonId,String pmtFieldLinkName) throws Exception{
		List<String> workflowNameList = getWorkflowNameList(form.getApplication());
		String wfLinkName;
		// Types 10 and 2 get a generated hidden link name instead of one derived from wfName.
		if(workflowtype.equals(10) || workflowtype.equals(2)){
			wfLinkName = WorkflowUtil.generateNewHiddenWFLinkName(form.getApplicationId());
		}else{
			wfLinkName = modifyForLinkName(trimFormString(wfName), "W");
			wfLinkName = generateLinkeName(workflowNameList, wfLinkName, 1);
		}
		
		FormWorkflowBean workflowBean = new FormWorkflowBean();
		workflowBean.setApplicationID(form.getApplicationMetaId());
		workflowBean.setFormID(form.getFormId());
		workflowBean.setType(workflowtype);
		workflowBean.setExecuteon(Arrays.asList(new Integer[]{workflowEventType}));
		// A buttonId that is not numeric makes Long.valueOf throw before anything is persisted.
		workflowBean.setButtonID(buttonId != null ? Long.valueOf(buttonId) : null);
		boolean isWFV2MigratedApp = form.getApplicationMeta().isWorkflowV2Migrated();
		if(isWFV2MigratedApp && workflowtype.intValue() == 1)
		{
			workflowBean.setisNewScriptVersion();
			if(subEvent != null)
			{
				workflowBean.setSubEventType(subEvent);
				workflowBean.setFormCompID(formCompId);
				workflowBean.setSubFormCompID(subFormCompId);
			}
		}
		
		Row wfRow = new Row("App_Workflows");
		wfRow.set("NAME", wfName);
		wfRow.set("LINK_NAME", wfLinkName);
		wfRow.set("DESCRIPTION", "Workflow");
		wfRow.set("APPLICATION_ID", form.getApplicationId());
		wfRow.set("STATUS", 1);
		wfRow.set("TYPE", workflowtype);
		// The sequence number is computed from workflowBean, so every bean field above must be set
		// first.
		wfRow.set("SEQUENCE_NUMBER", WorkflowSeqGenerator.getInstance(false).generateSeqNo(workflowBean));
		updateUserAndTimeInfo(wfRow, false);
		
		DataObject dob = DataAccess.constructDataObject();
		dob.addRow(wfRow);
		
		if(workflowtype.intValue() != 2) {
			
			JSONArray executeOnArr = null;
			// Migrated apps store the event type as given; other apps expand it through
			// getExecuteOn, which can add several event rows.
			if(form.getApplicationMeta().isWorkflowV2Migrated())
			{
				executeOnArr = new JSONArray().put(workflowEventType);
			}
			else
			{
				executeOnArr = getExecuteOn(workflowEventType, true);
			}
			
			for(int i = 0 ; i < executeOnArr.length() ; i++){
				Row wfEventRow = new Row("App_Workflow_Events");
				wfEventRow.set("WORKFLOW_ID", wfRow.get("WORKFLOW_ID"));
				wfEventRow.set("EVENT_TYPE", executeOnArr.get(i));
				wfEventRow.set("FORM_ID", form.getFormId());
				dob.addRow(wfEventRow);
			}
		}
		
		// A Form_Button_Workflow row is added only for event type 7 together with a button id.
		if(workflowEventType.intValue() == 7 && buttonId != null){
			Row butonEventRow = new Row("Form_Button_Workflow");
			butonEventRow.set("BUTTON_ID", Long.parseLong(buttonId));
			butonEventRow.set("WORKFLOW_ID", wfRow.get("WORKFLOW_ID"));
			butonEventRow.set("EVENT", 51);
			dob.addRow(butonEventRow);
		}
		if(isWFV2MigratedApp && workflowtype.intValue() == 1 && subEvent != null)
		{
			// Sub events 1 to 4 bind to the form. Sub events 5 to 8 bind to a field, or to a
			// subform field when subFormCompId is also set. A null formCompId or any other value
			// adds no row.
			switch (subEvent) {
				case 1:
				case 2:
				case 3:
				case 4:
					Row formWfRow = new Row("Form_Workflows");
					formWfRow.set("WORKFLOW_ID", wfRow.get("WORKFLOW_ID"));
					formWfRow.set("EVENT_TYPE", subEvent);
					formWfRow.set("FORM_ID", form.getFormId());
					dob.addRow(formWfRow);
					break;
				case 5:
				case 6:
				case 7:
				case 8:
					if(formCompId != null && subFormCompId == null)
					{
						Row fieldWfRow = new Row("FormField_Workflows");
						fieldWfRow.set("WORKFLOW_ID", wfRow.get("WORKFLOW_ID"));
						fieldWfRow.set("EVENT_TYPE", subEvent);
						fieldWfRow.set("FORM_COMPONENT_ID", formCompId);
						dob.addRow(fieldWfRow);
					}
					else if(formCompId != null && subFormCompId != null)
					{
						Row subfieldWfRow = new Row("SubFormField_Workflows");
						subfieldWfRow.set("WORKFLOW_ID", wfRow.get("WORKFLOW_ID"));
						subfieldWfRow.set("EVENT_TYPE", subEvent);
						subfieldWfRow.set("FORM_COMPONENT_ID", formCompId);
						subfieldWfRow.set("SUB_FORM_COMPONENT_ID", subFormCompId);
						dob.addRow(subfieldWfRow);
					}
					break;
				default:
					break;
			}
		}

		if(workflowtype.intValue() == 7){

			ZCFormField pmtField = form.getFormField(pmtFieldLinkName);
			addDefaultPaymentActions(dob,pmtField);
		}
		
		ZohoCreatorUtil.getPersistence().update(dob);
		return wfLinkName;
	}
	
	/**
	 * Adds two groups, one per mail template. Key "1" uses the success template and "2" the
	 * failure template. Each group gets GROUP_TYPE equal to its key and SEQUENCE_NUMBER one less
	 * (0 and 1), so the order of JSONObject keys does not matter.
	 */
	private static void addDefaultPaymentActions(DataObject dob,ZCFormField pmtField) throws Exception{
		JSONObject pmtObj = new JSONObject();
		ZCConnection systemConnection = ZCConnection.getInstance(Connections.SystemService.ZOHOCHECKOUT);
		JSONObject configParams = systemConnection != null ? systemConnection.getConfigParams() : null;
		// baseCurrency is empty when the system connection or its config is absent, leaving only
		// "${Label} " in the mail. With label Amount and code USD the text is "${Amount} USD".
		String baseCurrency = configParams != null ? configParams.optString(ConnectionConstants.ConfigParam.CURRENCY_CODE.getKey()) : "";
		String pmtSuccessTemplate = MailTemplate.getMailTempContent("Payment_Success_Notification");
		pmtSuccessTemplate = pmtSuccessTemplate.replace("#AMOUNTFIELD",("${"+ pmtField.getLabelName() +"} " +  baseCurrency)  );
		String pmtFailureTemplate = MailTemplate.getMailTempContent("Payment_Failure_Notification");
		pmtFailureTemplate = pmtFailureTemplate.replace("#AMOUNTFIELD",("${"+ pmtField.getLabelName() + "} " +  baseCurrency) );
		pmtObj.put("1", pmtSuccessTemplate);
		pmtObj.put("2", pmtFailureTemplate);
		
		Iterator<String> keys = pmtObj.keys();
		while(keys.hasNext()){
			String pmtStatus  = keys.next();
			// The DataObject holds only the workflow row created by createBlankWorkflow, so getRow
			// returns that row on each pass.
			Row workflowRow = dob.getRow("App_Workflows");
			//create a default group
			Row groupRow = new Row("App_Workflow_Groups");
			groupRow.set("NAME", workflowRow.get("NAME")+"Group");
			// For a workflow with link name W1 this gives W1_def_sendmail1 and W1_def_sendmail2.
			groupRow.set("LINK_NAME", workflowRow.get("LINK_NAME")+"_def_sendmail"+pmtStatus); // NO I18N
			groupRow.set("WORKFLOW_ID", workflowRow.get("WORKFLOW_ID"));
			groupRow.set("SEQUENCE_NUMBER", Integer.parseInt(pmtStatus) - 1);
			groupRow.set("CRITERIA_ID", null);
			groupRow.set("GROUP_TYPE", Integer.parseInt(pmtStatus));
			dob.addRow(groupRow);
			
			Row wfActionRow = new Row("App_Workflow_Actions");
			wfActionRow.set("NAME", "DefaultSendMail");
			// Action link names are fixed ("DefaultSendMail1" and "DefaultSendMail2") and do not
			// include the workflow link name.
			wfActionRow.set("LINK_NAME", "DefaultSendMail"+pmtStatus);
			wfActionRow.set("DESCRIPTION", "Send mail to 010zoho.loginuserid");
			wfActionRow.set("TYPE", 7); //Sendmail
			wfActionRow.set("GROUP_ID", groupRow.get("GROUP_ID"));
			JSONObject actionConfig = new JSONObject(); 
			actionConfig.put("FROM", "zoho.adminuserid");
			actionConfig.put("TO", "zoho.loginuserid");
			actionConfig.put("SUBJECT", "Payment Notification");
			actionConfig.put("MESSAGE", String.valueOf((Object) pmtObj.get(pmtStatus)));
			actionConfig.put("CONTENTTYPE", "HTML");
			actionConfig.put("isEmailEnabled", true);
			wfActionRow.set("CONFIG", actionConfig.toString());
			wfActionRow.set("CREATION_DATE", System.currentTimeMillis());
			wfActionRow.set("MODIFIED_DATE", System.currentTimeMillis());
			wfActionRow.set("CREATED_BY", AppCreatorAuthUtil.getUserID(AppCreatorUtil.getLoginUserZuid()));
			wfActionRow.set("MODIFIED_BY", AppCreatorAuthUtil.getUserID(AppCreatorUtil.getLoginUserZuid()));
			dob.addRow(wfActionRow);
			
			Row wfActionFieldRow = new Row("App_Workflow_Action_Fields");
			wfActionFieldRow.set("ACTION_ID", wfActionRow.get("ACTION_ID"));
			wfActionFieldRow.set("FORM_COMPONENT_ID", pmtField.getFormComponentId());
			dob.addRow(wfActionFieldRow);
		}
		
	}
	
	/**
	 * Generates a deduplicated link name only when the bean has none and writes it back to the
	 * bean. Status and type come from the bean, and no event rows are created.
	 */
	public static void createBlankScheduleWorkflow(ZCApplication app ,ScheduleWorkflowBean schedWfBean) throws Exception{
		if(schedWfBean.getWorkflowLinkName() == null){//Create Link Name if it is null
			List<String> workflowNameList = getWorkflowNameList(app);
			String wfLinkName = modifyForLinkName(trimFormString(schedWfBean.getWorkflowDisplayName()), "W");
			wfLinkName = generateLinkeName(workflowNameList, wfLinkName, 1);
			schedWfBean.setWorkflowLinkName(wfLinkName);
		}
	
		Row wfRow = new Row("App_Workflows");
		wfRow.set("NAME", schedWfBean.getWorkflowDisplayName());
		wfRow.set("LINK_NAME", schedWfBean.getWorkflowLinkName());
		wfRow.set("DESCRIPTION", "Workflow");
		wfRow.set("APPLICATION_ID", app.getApplicationId());
		wfRow.set("STATUS", schedWfBean.getStatus());
		wfRow.set("TYPE", schedWfBean.getType());
		wfRow.set("SEQUENCE_NUMBER", WorkflowSeqGenerator.getInstance(false).generateSeqNo(schedWfBean));
		updateUserAndTimeInfo(wfRow, false);
		
		DataObject dob = DataAccess.constructDataObject();
		dob.addRow(wfRow);	
		ZohoCreatorUtil.getPersistence().update(dob);
	}
	
	/**
	 * Collects link names, not display names, for use in deduplication.
	 */
	public static List<String> getWorkflowNameList(ZCApplication zcApp) throws Exception{
		List<String> workflowNameList = new ArrayList<String>();
		for(Iterator<App_Workflows> workFlowItr = zcApp.getWorkflows(); workFlowItr.hasNext();) {
			App_Workflows appWorkflows = workFlowItr.next();
			workflowNameList.add(appWorkflows.getLinkName());
		}
		return workflowNameList;
	}
	
}
