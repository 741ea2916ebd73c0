package com.zoho.creator.edit.bean;

import com.adventnet.appcreator.cache.manager.TableUpdateManager;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.creator.edit.form.bean.FormBean;
import com.zoho.creator.edit.util.EnvironmentUtil;
import com.zoho.creator.edit.util.PopulationUtil;
import com.zoho.creator.edit.util.WorkflowUtil;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.ZCRecordTemplate;
import com.zoho.creator.metaobject.ZCWorkflows;
import com.zoho.creator.packages.util.AppUpdateManager;
import com.zoho.creator.packages.util.PackageConstants;
import com.zoho.creator.pricing.util.FeatureStatusUtil;
import com.zoho.creator.rulebuilder.RuleBuilderForm;
import com.zoho.creator.taskbuilder.TaskBuilderForm;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Builds and persists form workflows from builder input and from a form's pre-action settings.
 */
public class PopulationBeanImpl implements PopulationBean{

	@Override
	@Deprecated
	public JSONObject addUpdateWorkflow(ZCForm form,FormBean formBean,RuleBuilderForm ruleBuilderForm,String wfName) throws Exception{
		
		String newlyAddedGroup = "";
		if(wfName == null){
			
			List<String> workflowNameList = PopulationUtil.getWorkflowNameList(form.getApplication());
			
			SelectQuery eventQuery = new SelectQueryImpl(new Table("ZC_Event"));
			eventQuery.addSelectColumn(new Column(null, "*"));
			Criteria cri = new Criteria(new Column("ZC_Event", "APPLICATION_ID"), form.getApplication().getApplicationId(), 0);
			eventQuery.setCriteria(cri);
			DataObject eventObj = ZohoCreatorUtil.getCachedPer().get(eventQuery);
			Iterator<Row> eventItr = eventObj.getRows("ZC_Event");
			while(eventItr.hasNext()){
				
				Row eventRow = eventItr.next();
				String linkName = (String) eventRow.get("LINK_NAME");
				workflowNameList.add(linkName);
			}
			
			wfName = PopulationUtil.modifyForLinkName(PopulationUtil.trimFormString(ruleBuilderForm.getName()), "W");
			// The new workflow link name must be unique across both existing workflow names and
			// event link names of the application.
			wfName = PopulationUtil.generateLinkeName(workflowNameList, wfName, 1);
			workflowNameList.add(wfName);
			ruleBuilderForm.setLinkName(wfName);
		}
		
		List<String> existingGroups = new ArrayList<String>();
		
		ZCWorkflows workflow = form.getApplication().getWorkflow(wfName);
		if(workflow != null){
			existingGroups = workflow.getGroupNames();
		}
		
		String wfLinkName = ruleBuilderForm.getLinkName().toLowerCase();
		// Only the first five characters of the lowercased link name are used as the group prefix.
		// For example, "Approve_Order" gives "appro", and "Task" stays "task".
		wfLinkName = wfLinkName.length()>5 ? wfLinkName.substring(0,5) : wfLinkName;
		
		JSONArray groupArr = new JSONArray(ruleBuilderForm.getGroups());
		for(int i=0;i<groupArr.length();i++){
			
			JSONObject groupObj = groupArr.getJSONObject(i);
			String status = String.valueOf(groupObj.get("status"));
			
			if("add".equalsIgnoreCase(status)){
			
				// Each added group gets a name built from the prefix plus "_Group" and made unique
				// against the workflow's groups. Adding it to existingGroups keeps later groups in
				// the same request from reusing it.
				String groupLinkName = PopulationUtil.modifyForLinkName(PopulationUtil.trimFormString(wfLinkName + "_Group"), "T");
				groupLinkName = PopulationUtil.generateLinkeName(existingGroups, groupLinkName, 1);
				groupObj.put("linkname", groupLinkName);
				// Only the last group added in this call is reported. The value stays empty when
				// no group has status "add".
				newlyAddedGroup = groupLinkName;
				existingGroups.add(groupLinkName);
			}
		}

		ruleBuilderForm.setGroupsArr(groupArr);
		
		DataObject dob = PopulationUtil.getWorkflowDOFromBean(null, ruleBuilderForm, form, formBean,false);
		ZohoCreatorUtil.getPersistenceLite().update(dob);
		
		// Mark the form and its automation component as modified only after the workflow data is
		// persisted.
		TableUpdateManager.getInstance().updateModifiedTime(form.getFormId().longValue());
		
		AppUpdateManager.getInstance().updateModifiedTime(Integer.valueOf(PackageConstants.PackageComponentType.FORMAUTOMATION.getIntValue()), form.getFormId(),false);
		
		JSONObject resObj = new JSONObject();
		resObj.put("ruleLinkName", wfLinkName);
		resObj.put("ruleDispName", ruleBuilderForm.getName());
		resObj.put("lastUpdatedGroup", newlyAddedGroup);
		resObj.put("formName", form.getDisplayName());
		resObj.put("formLinkName", form.getLinkName());

		return resObj;
	}

	@Override
	public void updatePreActionWorkflow(Long formid) throws Exception{
		
		ZCForm form = MetaManagerBeanImpl.getInstance().getForm(formid);
		List<String> workflowNameList = form.getApplication().getWorkflowNames();
		
		List<String> taskList = new ArrayList<>();
		taskList.add("sendmail");
		taskList.add("openurl");
		
		Map returnHash = ZohoCreatorUtil.preoncommitMapValidate(formid);

		DataObject workflowObj = ZohoCreatorUtil.getPreOnCommitDataObject(formid,null);

		Row appWorkflowSendMailRow = null;
		Row appWorkflowOpenUrlRow = null;
		if(workflowObj.size("App_Workflows") > 0){
			appWorkflowSendMailRow = new Row();
			appWorkflowOpenUrlRow = new Row();
			Row appWorkflowActionEmailRow = workflowObj.getRow("App_Workflow_Actions",new Criteria(new Column("App_Workflow_Actions","TYPE"),Integer.valueOf(7),0));
			Row appWorkflowActionOpenUrlRow = workflowObj.getRow("App_Workflow_Actions",new Criteria(new Column("App_Workflow_Actions","TYPE"),Integer.valueOf(6),0));
			Row appWorkflowEmailGroupRow = appWorkflowActionEmailRow != null ? workflowObj.getRow("App_Workflow_Groups",appWorkflowActionEmailRow) : null;
			Row appWorkflowOpenUrlGroupRow = appWorkflowActionOpenUrlRow != null ? workflowObj.getRow("App_Workflow_Groups",appWorkflowActionOpenUrlRow) : null;
			appWorkflowSendMailRow = appWorkflowEmailGroupRow != null ? workflowObj.getRow("App_Workflows",appWorkflowEmailGroupRow) : null;
			appWorkflowOpenUrlRow = appWorkflowOpenUrlGroupRow != null ? workflowObj.getRow("App_Workflows",appWorkflowOpenUrlGroupRow) : null;
		}
		
		Map sendMailTaskMap = (HashMap)returnHash.get("sendmail");
		Map openUrlTaskMap = (HashMap)returnHash.get("openurl");	
			
		// The send-mail workflow is created or touched only when its settings map holds more than
		// two entries. The open-url workflow below needs just one.
		if(sendMailTaskMap!= null && sendMailTaskMap.size()>2){
			
			if(appWorkflowSendMailRow == null)
			{
				String linkName = PopulationUtil.modifyForLinkName(PopulationUtil.trimFormString("Send Email - Form Properties"), "");
				linkName = PopulationUtil.generateLinkeName(workflowNameList, linkName, 1);
				
				appWorkflowSendMailRow = new Row("App_Workflows");
				appWorkflowSendMailRow.set("NAME","Send Email - Form Properties");
				appWorkflowSendMailRow.set("LINK_NAME", linkName);
				appWorkflowSendMailRow.set("DESCRIPTION","Workflow");
				appWorkflowSendMailRow.set("APPLICATION_ID", form.getApplicationId());
				appWorkflowSendMailRow.set("STATUS", 1);
				appWorkflowSendMailRow.set("TYPE", 8);
				
				PopulationUtil.updateUserAndTimeInfo(appWorkflowSendMailRow, false);
                    
                // The workflow row is added before its WORKFLOW_ID is copied into the event and
                // group rows that reference it.
                workflowObj.addRow(appWorkflowSendMailRow);
                
                Row workflowEventRow = new Row("App_Workflow_Events");
                workflowEventRow.set("WORKFLOW_ID", appWorkflowSendMailRow.get("WORKFLOW_ID"));
                workflowEventRow.set("EVENT_TYPE", 1);
                workflowEventRow.set("FORM_ID", formid);
                workflowObj.addRow(workflowEventRow);
                
                Row wfGroupRow = new Row("App_Workflow_Groups");
                String generatedGroupName = "DefaultGroup_Notification";
                wfGroupRow.set("NAME", generatedGroupName);
                wfGroupRow.set("LINK_NAME", PopulationUtil.generateLinkeName(Collections.emptyList(), generatedGroupName, 1));
                wfGroupRow.set("WORKFLOW_ID", appWorkflowSendMailRow.get("WORKFLOW_ID"));
                workflowObj.addRow(wfGroupRow);
			}
			else
			{
				PopulationUtil.updateUserAndTimeInfo(appWorkflowSendMailRow, Boolean.TRUE);
				workflowObj.updateRow(appWorkflowSendMailRow);
			}
		}
		if(openUrlTaskMap != null && openUrlTaskMap.size()>0){
			
			if(appWorkflowOpenUrlRow == null)
			{
				String linkName = PopulationUtil.modifyForLinkName(PopulationUtil.trimFormString("Direct to - Form Properties"), "");
				linkName = PopulationUtil.generateLinkeName(workflowNameList, linkName, 1);
				
				appWorkflowOpenUrlRow = new Row("App_Workflows");
				appWorkflowOpenUrlRow.set("NAME","Direct to - Form Properties");
				appWorkflowOpenUrlRow.set("LINK_NAME",linkName);
				appWorkflowOpenUrlRow.set("DESCRIPTION","Workflow");
				appWorkflowOpenUrlRow.set("APPLICATION_ID", form.getApplicationId());
				appWorkflowOpenUrlRow.set("STATUS", 1);
				appWorkflowOpenUrlRow.set("TYPE", 8);
				
				PopulationUtil.updateUserAndTimeInfo(appWorkflowOpenUrlRow, false);
                    
				workflowObj.addRow(appWorkflowOpenUrlRow);
                
                Row workflowEventRow = new Row("App_Workflow_Events");
                workflowEventRow.set("WORKFLOW_ID", appWorkflowOpenUrlRow.get("WORKFLOW_ID"));
                workflowEventRow.set("EVENT_TYPE", 1);
                workflowEventRow.set("FORM_ID", formid);
                workflowObj.addRow(workflowEventRow);
                
                Row wfGroupRow = new Row("App_Workflow_Groups");
                String generatedGroupName = "DefaultGroup_Notification";
                wfGroupRow.set("NAME", generatedGroupName);
                wfGroupRow.set("LINK_NAME", PopulationUtil.generateLinkeName(Collections.emptyList(), generatedGroupName, 1));
                wfGroupRow.set("WORKFLOW_ID", appWorkflowOpenUrlRow.get("WORKFLOW_ID"));
                workflowObj.addRow(wfGroupRow);
			}
			else
			{
				PopulationUtil.updateUserAndTimeInfo(appWorkflowOpenUrlRow, Boolean.TRUE);
				workflowObj.updateRow(appWorkflowOpenUrlRow);
			}
		}
		
		List<String> wfNameList = new ArrayList<String>();
		Iterator<Row> actionRowItr = workflowObj.getRows("App_Workflow_Actions");
		while(actionRowItr.hasNext()){
			
			Row actionRow = actionRowItr.next();
			String wfActionName = (String) actionRow.get("LINK_NAME");
			wfNameList.add(wfActionName);
		}
		
		boolean isOpenUrlDeleted = false;
		boolean flag = false;
		for(int i=0;i<taskList.size();i++){
			
			String name = taskList.get(i);
			TaskBuilderForm tbf = null;
			
			Map taskMap = (HashMap)returnHash.get(name);
			
			// Same threshold as the send-mail check above: a map with two or fewer entries leaves
			// the email task untouched.
			if("sendmail".equals(name) && taskMap != null && taskMap.size()>2){
				
				// Present keys are turned into strings, so a stored null becomes "null". Absent
				// keys stay null.
				String from = taskMap.containsKey("from") ? ""+taskMap.get("from") : null;
				String to = taskMap.containsKey("to") ? ""+taskMap.get("to") : null;
				String cc = taskMap.containsKey("cc") ? ""+taskMap.get("cc") : null;
				String bcc = taskMap.containsKey("bcc") ? ""+taskMap.get("bcc") : null;
				String replyto = taskMap.containsKey("replyto") ? ""+taskMap.get("replyto") : null;
				String subject = taskMap.containsKey("subject") ? ""+taskMap.get("subject") : null;
				String message = taskMap.containsKey("message") ? ""+taskMap.get("message") : null;
				String language = taskMap.containsKey("language") ? ""+taskMap.get("language") : null;
				String include_field_values = taskMap.containsKey("include_field_values") ? ""+taskMap.get("include_field_values") : null;
				// Only "true", in any case, turns field values on; anything else, including a
				// missing key, gives "off".
				include_field_values = include_field_values != null && "true".equalsIgnoreCase(include_field_values) ? "on" : "off";
				String enabledStr = taskMap.containsKey("enabled") ? ""+taskMap.get("enabled") : null;
				// Missing, empty or any value other than "true" counts as disabled.
				boolean enabled = enabledStr !=null && !"".equals(enabledStr) ? Boolean.valueOf(enabledStr) : false;
				String template = taskMap.containsKey("template") ? ""+taskMap.get("template") : null;
				String template_type = taskMap.containsKey("template_type") ? ""+taskMap.get("template_type") : null;
				String conttype = taskMap.containsKey("conttype") ? ""+taskMap.get("conttype") : null;
				
				ZCRecordTemplate zcTemp = form.getTemplate(template);
				Long templateId = 0L;
				if(zcTemp != null){
					templateId = zcTemp.getTemplateId();
				}
				// "default2" always maps to template id 1, overriding any template lookup.
				if(template != null && template.equals("default2")){
					templateId = new Long(1);
				}
				if(message != null && !"".equals(message)){
					// replaceAll treats its arguments as regular expressions. The dollar sign is
					// escaped so the replacement is not read as a group reference. For example,
					// "Hi <%=Name%>" becomes "Hi ${Name}".
					message = message.replaceAll("<%=", "\\${");
					message = message.replaceAll("%>", "}");
				}
				
				tbf = new TaskBuilderForm();
				tbf.setTaskType(7);
				tbf.setName("Email Notification");
				tbf.setEmailFrom(from);
				tbf.setEmailTo(to);
				tbf.setEmailCc(cc);
				tbf.setEmailBcc(bcc);
				tbf.setEmailReplyTo(replyto);
				tbf.setEmailSubject(subject);
				tbf.setEmailMessage(message);
				tbf.setEmailIncludeFieldValues(include_field_values);
				tbf.setContentType(conttype);
				tbf.setEmailTemplateType(template_type);
				tbf.setEmailEnabled(enabled);
				tbf.setEmailTemplate(templateId);
				tbf.setLanguage(language);
				
				int sendMailStatusVal = (int)appWorkflowSendMailRow.get("STATUS");
				boolean sendMailStatus =  sendMailStatusVal == 0 ? false : true;
				
				// STATUS is rewritten only when the stored 0/1 value differs from the requested
				// enabled flag.
				boolean isStatusChanged = sendMailStatus != enabled;
				if(isStatusChanged){
					int statusVal = enabled ? 1 : 0;
					appWorkflowSendMailRow.set("STATUS", statusVal);
					workflowObj.updateRow(appWorkflowSendMailRow);
				}
			}
			else if("openurl".equals(name)){
				
				if(taskMap != null && taskMap.size()>0){
					
					// A missing type defaults to "url" and a missing target to "1". Known window
					// labels map to "1", "2" and "3"; other values pass through unchanged.
					String type = taskMap.containsKey("type") ? ""+taskMap.get("type") : "url";
					String value = taskMap.containsKey("value") ? ""+taskMap.get("value") : null;
					String openin = taskMap.containsKey("openin") ? ""+taskMap.get("openin") : "1";
					if("Same window".equals(openin)){
						openin = "1";
					}
					else if("New window".equals(openin)){
						openin = "2";
					}
					else if("Parent window".equals(openin)){
						openin = "3";
					}
					
					tbf = new TaskBuilderForm();
					tbf.setTaskType(6);
					tbf.setName("URL Redirection");
					tbf.setOpenIn(openin);
					tbf.setRedirectType(type);
					// A "url" type stores the value as a website; any other type stores it as a
					// component.
					if("url".equalsIgnoreCase(type)){
						tbf.setRedirectWebsite(value);
					}
					else{
						tbf.setRedirectComponent(value);
					}
				}
				else{
					
					Criteria criteria = new Criteria(new Column("App_Workflow_Actions","TYPE"), Integer.valueOf(6), 0);
					// An empty or absent open-url map removes the type 6 actions. isOpenUrlDeleted
					// then lets the workflow row itself be deleted before saving.
					workflowObj.deleteRows("App_Workflow_Actions", criteria);
					isOpenUrlDeleted = true;
				}
			}
			
			// taskList always holds two entries, so flag is true whenever this loop runs and the
			// save below always happens.
			flag = true;
			
			if(tbf != null){
				tbf.setTaskJson(ZohoCreatorUtil.modifyTaskConfig(form, tbf.getTaskJson(), tbf.getTaskType().intValue()));
				
				Criteria criteria = new Criteria(new Column("App_Workflow_Actions","TYPE"), tbf.getTaskType(), 0);
				Row actionRow = workflowObj.getRow("App_Workflow_Actions", criteria);
				
				if(actionRow == null){
				
					Row workflowGroupRow = new Row();
					
					// With more than one group row present, the group is found through the
					// workflow carrying the fixed name for this task type. Otherwise the single
					// group row is used.
					if(workflowObj.size("App_Workflow_Groups")>1){
						
						String workflowName = tbf.getTaskType().intValue() == 7 ? "Send Email - Form Properties" : "Direct to - Form Properties";
						
						Row appWfRow = workflowObj.getRow("App_Workflows",new Criteria(new Column("App_Workflows","NAME"), workflowName,0));
						workflowGroupRow = workflowObj.getRow("App_Workflow_Groups",appWfRow);
					}
					else{
						workflowGroupRow = workflowObj.getRow("App_Workflow_Groups");
					}
					
					int sqNo = workflowObj.size("App_Workflow_Actions");
					// Sequence numbers continue after the existing actions. With 2 actions the new
					// one gets 3; with none it gets 1.
					sqNo = sqNo > 0 ? sqNo+1 : 1;
		
					String actionLinkName = PopulationUtil.modifyForLinkName(PopulationUtil.trimFormString(tbf.getName()), "W");
					actionLinkName = PopulationUtil.generateLinkeName(wfNameList, actionLinkName, 1);
					wfNameList.add(actionLinkName);
					
					actionRow = new Row("App_Workflow_Actions");
					actionRow.set("NAME", tbf.getName());
					actionRow.set("LINK_NAME", actionLinkName);
					actionRow.set("DESCRIPTION", tbf.getDescription());
					actionRow.set("TYPE",tbf.getTaskType());
					actionRow.set("SEQUENCE_NUMBER",sqNo);
					actionRow.set("CONFIG",tbf.getTaskJson().toString());
					actionRow.set("GROUP_ID",workflowGroupRow.get("GROUP_ID"));

					workflowObj.addRow(actionRow);
				}
				else{
					
					actionRow.set("CONFIG",tbf.getTaskJson().toString());
					workflowObj.updateRow(actionRow);
				}
				
				// All field links of this action are removed first, so the rows written below
				// match the current FIELDS list exactly.
				Criteria deleteCriteria = new Criteria(new Column("App_Workflow_Action_Fields","ACTION_ID"), actionRow.get("ACTION_ID"), 0);
				workflowObj.deleteRows("App_Workflow_Action_Fields", deleteCriteria);

				JSONArray fieldsJson = tbf.getTaskJson().optJSONArray("FIELDS");
				if(fieldsJson != null)
				{
					List<Long> fieldsList = new ArrayList<Long>();
					for(int k=0;k<fieldsJson.length();k++)
					{
						String field = (String)fieldsJson.get(k);
						// Empty entries are skipped. A non-numeric entry makes Long.parseLong
						// throw. fieldsList drops repeated ids within one list.
						Long formCompId = (field == null ||  "".equals(field))? null : Long.parseLong(field);
						if(formCompId != null && !fieldsList.contains(formCompId))
						{
							Criteria fieldCri = new Criteria(new Column("App_Workflow_Action_Fields","ACTION_ID"),actionRow.get("ACTION_ID"),0); 
							fieldCri = fieldCri.and(new Criteria(new Column("App_Workflow_Action_Fields","FORM_COMPONENT_ID"), formCompId, 0));
							Row fieldRow = workflowObj.getRow("App_Workflow_Action_Fields",fieldCri);
							if(fieldRow == null)
							{
								fieldRow = new Row("App_Workflow_Action_Fields");
								fieldRow.set("ACTION_ID", actionRow.get("ACTION_ID"));
								fieldRow.set("FORM_COMPONENT_ID", formCompId);
								workflowObj.addRow(fieldRow);
							}
							else
							{
								workflowObj.updateRow(fieldRow);
							}
							fieldsList.add(formCompId);
						}
					}
				}
			}
		}
		if(flag){
			
			int preActionCnt = workflowObj.size("App_Workflow_Actions");
			
			if(preActionCnt < 0 || appWorkflowOpenUrlRow != null && isOpenUrlDeleted){
				
				if(appWorkflowOpenUrlRow != null){
					
					Long appId = (Long)appWorkflowOpenUrlRow.get("APPLICATION_ID");
					Long wfId = (Long)appWorkflowOpenUrlRow.get("WORKFLOW_ID");
					
					// In sandbox-enabled IDE apps the deletion is recorded for packaging before
					// the row is removed.
					if(FeatureStatusUtil.isNewSandboxEnabled() && EnvironmentUtil.isIdeApp(appId)){
						
						AppUpdateManager.getInstance(appId).updateDeletedComponents(com.zoho.creator.packages.v2.util.PackageConstants.CreatorComponentType.FORMWORKFLOW,wfId, formid);
					}
					workflowObj.deleteRow(appWorkflowOpenUrlRow);
				}
			}
			ZohoCreatorUtil.getPersistence().update(workflowObj);
		}
	}
	
	@Override
	public void updateWorkflowCustomProcess(Long appId, Long oldWfId, Map<String, Object> workflowDetails, boolean isNewPopulation,boolean isMigration) throws Exception 
	{
		ZCApplication zcApp = MetaManagerBeanImpl.getInstance().getApplication(appId);
		String scriptMigratedStr = zcApp.getApplicationPropertyValue(562);
		
		// Returns without changes while the application property is unset or during migration.
		if(scriptMigratedStr == null || isMigration)
		{
			return;
		}
		
		// Applications with workflow v2 use the v2 population; others use the older custom-process
		// path.
		if(WorkflowUtil.isWorkflowV2Enabled(zcApp))
		{
			updateWorkflowV2Population(zcApp, workflowDetails);
		}
		else
		{
			updateWorkflowCustomProcessOld(zcApp, oldWfId, workflowDetails, isNewPopulation);
		}
	}

	
}
