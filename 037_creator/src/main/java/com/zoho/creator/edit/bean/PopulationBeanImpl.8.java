package com.zoho.creator.edit.bean;
import com.adventnet.appcreator.cache.manager.TableUpdateManager;
import com.adventnet.appcreator.scheduler.utils.CommonScheduleUtil;
import com.adventnet.appcreator.util.AppScriptUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.creator.criteriabuilder.object.CriteriaObject;
import com.zoho.creator.deluge.populate.TreeWalker;
import com.zoho.creator.deluge.validate.ValidateTree;
import com.zoho.creator.edit.form.bean.FormBean;
import com.zoho.creator.edit.util.BeanCreationUtil;
import com.zoho.creator.edit.util.EnvironmentUtil;
import com.zoho.creator.edit.util.PaymentWorkflowUtil;
import com.zoho.creator.edit.util.PopulationUtil;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.entitymodel.appcreator.App_Workflow_Groups;
import com.zoho.creator.ipaas.reference.ConnectionReferenceUtil;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.ZCWorkflows;
import com.zoho.creator.packages.util.AppUpdateManager;
import com.zoho.creator.packages.util.PackageConstants;
import com.zoho.creator.pricing.util.FeatureStatusUtil;
import com.zoho.creator.rulebuilder.RuleBuilderForm;
import com.zoho.creator.scheduler.common.ZCScheduler;
import com.zoho.creator.taskbuilder.TaskBuilderForm;
import com.zoho.workengine.parser.grammar.ApplicationParser;
import com.zoho.workengine.parser.symbolTable.NView;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.antlr.runtime.tree.CommonTree;
import org.apache.commons.lang.StringUtils;
import org.json.JSONObject;

public class PopulationBeanImpl implements PopulationBean{

    private static Logger logger = Logger.getLogger(PopulationBeanImpl.class.getName());
	
	/**
	 * Existing automation workflows are removed before the empty check, so a null or empty script
	 * leaves the form with no automation.
	 */
	@Override
	public void saveAutomationWorkflow(String zuid,ZCForm form,String zdlScript) throws Exception{
		FormBean formBean = BeanCreationUtil.getFormBean(zuid,form,true);
		deleteAutomationWorkflows(form.getFormId());
		if(StringUtils.isEmpty(zdlScript)){
			return;
		}
		Long groupId=getUnAssocaitedWorkflowGroup(form);
		HashMap<String, Long> TasksMap = new HashMap<String, Long>();
		TreeWalker tw = new TreeWalker();
		ApplicationParser expParser = tw.getParser(zdlScript, true);
		CommonTree automationTree=null;
		ApplicationParser.automation_return automation = expParser.automation();
		automationTree = (CommonTree)automation.getTree();
		// Tasks are saved before rules because each rule looks up its task link names in TasksMap
		// to get action ids.
		if(automationTree!=null){
			// parser token type of the tasks node
			CommonTree tasksTree = (CommonTree)automationTree.getFirstChildWithType(200);
			if(tasksTree!=null){
				for(int i=0; i<tasksTree.getChildCount();i++){
					CommonTree taskTree = (CommonTree)tasksTree.getChild(i);
					TaskBuilderForm taskBuilderForm = ValidateTree.getTaskBuilderForm(taskTree, formBean, null);
					DataObject taskdob = PopulationUtil.getTaskDOFromBean(taskBuilderForm,form);
					ZohoCreatorUtil.getPersistenceLite().update(taskdob);
					Row taskRow = taskdob.getRow("App_Workflow_Actions");
					if(taskRow!=null){
						Long actionId= (Long)taskRow.get("ACTION_ID");
						TasksMap.put((String)taskRow.get("LINK_NAME"), actionId);
						// This only groups an action whose GROUP_ID is still null. A later rule
						// that names the task moves it into that rule's group.
						addTaskToGroup(groupId,actionId);
					}
				}
			}
			// parser token type of the rules node
			CommonTree rulesTree = (CommonTree)automationTree.getFirstChildWithType(199);
			if(rulesTree!=null){
				for(int i=0; i<rulesTree.getChildCount();i++){
					CommonTree ruleTree = (CommonTree)rulesTree.getChild(i);
					RuleBuilderForm ruleBuilderForm = ValidateTree.getRuleBuilderForm(ruleTree, formBean);
					String tasks="";
					// replace task link names by their action ids
					for( String task: ruleBuilderForm.getTasksArray()){
						tasks+=TasksMap.get(task)+",";
					}
					// split drops the trailing empty piece, so "101,102," gives ["101","102"]. A
					// rule with no tasks builds "", which splits to [""].
					ruleBuilderForm.setTasksArray(tasks.split(","));
					if("3".equals(ruleBuilderForm.getExecuteon())){
						ruleBuilderForm.setExecuteon("4");
					}
					// Runs after the execute-on rewrite, and the value is parsed as an integer
					// there.
					createRuleAndAddTasks(form,formBean,ruleBuilderForm);
				}
			}
		}
	}
	
	@Override
	public Long getUnAssocaitedWorkflowGroup(ZCForm form) throws Exception{
		Long workflowId =null;
		Long groupId =null;
		SelectQuery   query = new SelectQueryImpl(new Table("App_Workflows"));
		query.addSelectColumn(new Column(null, "*"));
		Criteria  cirteria  = new Criteria(new Column("App_Workflows", "LINK_NAME"),"ZC_UNASSOCIATEDWF_"+form.getFormId(),0);
		query.setCriteria(cirteria);
		DataObject dob = ZohoCreatorUtil.getPersistence().get(query);
		Row wfRow=dob.getRow("App_Workflows");
		if(wfRow==null){
			// create the hidden workflow and group that hold tasks without a rule
			String wflinkName="ZC_UNASSOCIATEDWF_"+form.getFormId();
			List<String> appworkflowList = form.getApplication().getWorkflowNames();
			appworkflowList.add(wflinkName);
			Row appWorkflowRow=new Row("App_Workflows");
			appWorkflowRow.set("NAME","Unassociated Task");
			appWorkflowRow.set("LINK_NAME",wflinkName);
			appWorkflowRow.set("DESCRIPTION","UnAssociated Workflow");
			appWorkflowRow.set("APPLICATION_ID",form.getApplicationId());
			appWorkflowRow.set("STATUS",false);
			appWorkflowRow.set("TYPE",1);
			// The new link name is added before counting, so with 4 existing names the workflow
			// gets sequence 5.
			appWorkflowRow.set("SEQUENCE_NUMBER",appworkflowList.size());
			PopulationUtil.updateUserAndTimeInfo(appWorkflowRow,false);
			dob.addRow(appWorkflowRow);
			
			Row workflowEventRow =new Row("App_Workflow_Events");
			// The event and group rows point at the workflow row's WORKFLOW_ID inside the same
			// data object, so one update writes all three rows.
			workflowEventRow.set("WORKFLOW_ID", appWorkflowRow.get("WORKFLOW_ID"));
			workflowEventRow.set("EVENT_TYPE", 1);
			workflowEventRow.set("FORM_ID", form.getFormId());
			dob.addRow(workflowEventRow);
			Row groupRow=new Row("App_Workflow_Groups");
			groupRow.set("NAME","ZC_UNASSOCIATEDWF_GROUP");
			groupRow.set("LINK_NAME","ZC_UNASSOCIATEDWF_GROUP");
			groupRow.set("WORKFLOW_ID",appWorkflowRow.get("WORKFLOW_ID"));
			groupRow.set("SEQUENCE_NUMBER",0);
			dob.addRow(groupRow);
			ZohoCreatorUtil.getPersistence().update(dob);
			// The id is read back from the data object after the update.
			workflowId=(Long)dob.getFirstValue("App_Workflows","WORKFLOW_ID");
		}else{
			workflowId=(Long)wfRow.get("WORKFLOW_ID");
		}
		MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
		
		Iterator<App_Workflow_Groups> groups  = mmb.getApplication(form.getApplication().getApplicationLinkName()).getWorkflow(workflowId).getAllGroups();
		if(groups.hasNext()){
			App_Workflow_Groups group= groups.next();
			groupId=group.getGroupId();
		}
		return groupId;
	}
	
	@Override
	public void addTaskToGroup(Long groupId,Long actionId) throws Exception{
		SelectQuery  query= new SelectQueryImpl(new Table("App_Workflow_Actions"));
		query.addSelectColumn(new Column(null, "*"));
		Criteria crit=new Criteria(new Column("App_Workflow_Actions","ACTION_ID"),actionId,0);
		crit=crit.and(new Column("App_Workflow_Actions","GROUP_ID"),null,0);
		 query.setCriteria(crit);
		 DataObject  dob = ZohoCreatorUtil.getPersistence().get(query);
		 Iterator<Row> actionRows = dob.getRows("App_Workflow_Actions");
		 while(actionRows.hasNext()){
			 Row actionRow = actionRows.next();
			 actionRow.set("GROUP_ID",groupId);
			 dob.updateRow(actionRow);
		 }
		 ZohoCreatorUtil.getPersistence().update(dob);
	}
 @Override
 public String createRuleAndAddTasks(ZCForm form,FormBean formBean,RuleBuilderForm ruleBuilderForm) throws Exception {
	 
	 return  createRuleAndAddTasks(form, formBean, ruleBuilderForm, null);
 }
   /**
    * subEvent is passed to createBlankWorkflow, and the three-argument overload passes null.
    * Returns the name of the new workflow.
    */
   public String createRuleAndAddTasks(ZCForm form,FormBean formBean,RuleBuilderForm ruleBuilderForm,Integer subEvent) throws Exception {
		// Integer.parseInt throws NumberFormatException when execute-on is not numeric.
		String workflowName = PopulationUtil.createBlankWorkflow(ruleBuilderForm.getName(), form, Integer.parseInt(ruleBuilderForm.getExecuteon()),1,subEvent,null,null,null);	   
			ZCWorkflows workflow = form.getApplication().getWorkflow(workflowName) ;
			List<String> groupLinkNameList = workflow.getGroupNames();
			String grpLinkName = workflow.getLinkName()+"_Group";
			grpLinkName = PopulationUtil.generateLinkeName(groupLinkNameList, grpLinkName, 1);
			Row groupRow = new Row("App_Workflow_Groups");
			groupRow.set("NAME",workflow.getDisplayName()+" Group");
			groupRow.set("LINK_NAME",grpLinkName);
			groupRow.set("WORKFLOW_ID",workflow.getWorkflowId());
			// The new group goes after the existing ones: with 2 groups it gets sequence 3.
			groupRow.set("SEQUENCE_NUMBER",groupLinkNameList.size()+1);
			Long criteriaId=null;
			boolean hasLiveVariable=false;
			if(ruleBuilderForm.getCriteriaTree()!=null){
				CriteriaObject cobj=new CriteriaObject();
				// When a criteria tree is present, it replaces any criteria string the form
				// already had.
				ruleBuilderForm.setCriteria(cobj.criteriaTreeToString(ruleBuilderForm.getCriteriaTree()));
			}
			String criteriaStr=ruleBuilderForm.getCriteria();
			// The literal string "null" and the empty string both mean no criteria, which leaves
			// CRITERIA_ID null.
			if(criteriaStr!=null && !criteriaStr.equals("null") && !"".equals(criteriaStr)){
					TreeWalker treeWalker = TreeWalker.getInstance(formBean.getOwnerZUID(), formBean.getAppBean());
					Map<String, Object> reponse=treeWalker.populateBooleanExpressionToFile(criteriaStr, (NView) formBean);
					criteriaId=Long.parseLong(reponse.get("fileID")+"");
					if(reponse.containsKey("hasLiveVariable")){
						// This is true whenever the key is present, whatever value the response
						// holds for it.
						hasLiveVariable=reponse.containsKey("hasLiveVariable");
					}
			}
			groupRow.set("CRITERIA_ID",criteriaId);
			groupRow.set("HAS_LIVE_VARIABLE",hasLiveVariable);
			SelectQuery  query= new SelectQueryImpl(new Table("App_Workflow_Actions"));
			query.addSelectColumn(new Column(null, "*"));
			Criteria crit=new Criteria(new Column("App_Workflow_Actions","ACTION_ID"),ruleBuilderForm.getTasksArray(),8);
			 query.setCriteria(crit);
			 // The action rows are reassigned whatever group they had before, including the
			 // unassociated group.
			 DataObject  dob = ZohoCreatorUtil.getPersistence().get(query);
			 // The group row shares a data object with the action rows, so the actions' GROUP_ID
			 // refers to the new group and one update writes both.
			 dob.addRow(groupRow);
			 Iterator<Row> actionRows = dob.getRows("App_Workflow_Actions");
			 while(actionRows.hasNext()){
				 Row actionRow = actionRows.next();
				 actionRow.set("GROUP_ID",groupRow.get("GROUP_ID"));
				 dob.updateRow(actionRow);
			 }
			 ZohoCreatorUtil.getPersistence().update(dob);
			 if(AppUpdateManager.getInstance().getIsUpdateNeeded()){
		   		  AppUpdateManager.getInstance().updateModifiedTime(PackageConstants.PackageComponentType.FORMAUTOMATION,form.getFormId(),PackageConstants.PackageComponentStatus.ADDED.getStringValue(),null,null);
		     	}
			  TableUpdateManager.getInstance().updateModifiedTime(form.getFormId());
			  return workflowName;
   }
	 @Override
	public void deleteSchedules(ZCWorkflows workflow) throws Exception {
		 try {
			if(workflow.isRecordEvent()){
				 Long recordEventId = workflow.getFormEventEntity().getFormEventId();
				 ZohoCreatorUtil.deleteRecordSchedules(recordEventId, true);
			}else{
				int repeat = workflow.isCustomEvent()?workflow.getCustomEventEntity().getRepeat():workflow.getFormEventEntity().getRepeat();
					Long jobId = workflow.isCustomEvent()?workflow.getCustomEventEntity().getCustomEventId():workflow.getFormEventEntity().getFormEventId();
					if(jobId!=null){
						ZCScheduler userScheduleObj = ZCScheduler.getInstance();
						// && binds tighter than ||, so repeat is set to 1 for a non-custom form
						// event of type 1, or for any event whose repeat is above 0.
						if(!workflow.isCustomEvent() && workflow.getFormEventEntity().getType()==1 || repeat>0){
							userScheduleObj.getJobConfig().setRepeat(1);
						}
						userScheduleObj.getJobConfig().setParentDetail(String.valueOf(workflow.getWorkflowId()));
						userScheduleObj.delete(jobId);
					}
			}
		} catch (Exception e) {
			logger.log(Level.SEVERE,e.getMessage(),e);
		}
		logger.log(Level.SEVERE, " SCHEDULES DELETED FOR WORKLFOW ID ::: "+workflow.getWorkflowId());
		
	}
	 
	 @Override
	public void deleteWorkflow(ZCWorkflows workflow) throws Exception {
		 try {
			 JSONObject workflowMoreInfo = new JSONObject();
			 workflowMoreInfo.put("displayName",workflow.getDisplayName());
			 workflowMoreInfo.put("linkName", workflow.getLinkName());
			 if(workflow.isDateWorkflow()){
				 // Schedules are removed before their event entity is deleted.
				 deleteSchedules(workflow);
				 Long eventID = null;
				 // Event deletion has its own catch, so a failed event removal still lets the
				 // groups and the workflow row be deleted.
				 try {
					if(workflow.getZCEventEntity()!=null){
						 eventID = workflow.getZCEventEntity().getEventId();
						 if(workflow.isCustomEvent()){
							 CommonScheduleUtil.deleteCustomEvent(eventID);
						 }else if(workflow.getZCEventEntity().getIsScheduleMigrated()){
							 CommonScheduleUtil.deleteFormEventMeta(eventID);
						 }
						 else{
							 CommonScheduleUtil.deleteFormEvent(eventID);
						 }
					 }
				} catch (Exception e) {
					logger.log(Level.SEVERE,"EXCEPTION IN DELETING OLD SCHEDULE WITH EVENT ID ::: "+eventID,e);
				}
			 }else if(workflow.isPaymentWorkflow() && !(Boolean)AppScriptUtil.isADLMPublish.get()){
				 PaymentWorkflowUtil.inactivePaymentPageOnWFDelete(workflow.getAppId(),workflow.getPaymentConfigEntity().getCheckoutPaymentPageId(),workflow.getDisplayName());
			 }
			 // Groups are deleted before the workflow row they belong to.
			 deleteGroups(workflow);
			 Criteria  crit = new Criteria(new Column("App_Workflows","WORKFLOW_ID"),workflow.getWorkflowId(),0);
			 ZohoCreatorUtil.getPersistenceLite().delete(crit);
			 if(workflow.isPaymentWorkflow()){
				 ConnectionReferenceUtil.deleteApplicationConnection(workflow.getPaymentConfigEntity().getPaymentConnectionId(),workflow.getAppId());
			 }
			 // Apps that are not Creator5 record the form automation as modified. Creator5 apps
			 // record the workflow itself as deleted under its component type, and other workflow
			 // kinds are not recorded.
			 if(!ZohoCreatorUtil.isCreator5App(workflow.getApplication()) && AppUpdateManager.getInstance().getIsUpdateNeeded() && workflow.isFormWorkflow()){
		   		  AppUpdateManager.getInstance().updateModifiedTime(PackageConstants.PackageComponentType.FORMAUTOMATION,workflow.getFormId(),PackageConstants.PackageComponentStatus.MODIFIED.getStringValue(),null,null);
		     	}else if(ZohoCreatorUtil.isCreator5App(workflow.getApplication()) && AppUpdateManager.getInstance().getIsUpdateNeeded()){
		     		if(workflow.isFormWorkflow() || workflow.isCustomActionWorkflow() || workflow.isStatelessButtonWorkflow()){
			     		AppUpdateManager.getInstance().updateModifiedTime(PackageConstants.PackageComponentType.FORMWORKFLOWC5,workflow.getWorkflowId(),PackageConstants.PackageComponentStatus.DELETED.getStringValue(),null,workflowMoreInfo.toString());
		     		}else if(workflow.isCustomEvent() || workflow.isFormEvent()){
		     			AppUpdateManager.getInstance().updateModifiedTime(PackageConstants.PackageComponentType.SCHEDULEC5,workflow.getWorkflowId(),PackageConstants.PackageComponentStatus.DELETED.getStringValue(),null,workflowMoreInfo.toString());
		     		}
		     	}
			 if(workflow.getFormId()!=null){
				 TableUpdateManager.getInstance().updateModifiedTime(workflow.getFormId());
				}
			 // Deleted components are recorded for the new sandbox only in IDE apps, and the entry
			 // is keyed by workflow type.
			 if(FeatureStatusUtil.isNewSandboxEnabled() && EnvironmentUtil.isIdeApp(workflow.getAppId())) {
					if(workflow.isFormWorkflow() || workflow.isStatelessButtonWorkflow() || workflow.isPreOnCommitWorkflow()) {
						AppUpdateManager.getInstance(workflow.getAppId()).updateDeletedComponents(com.zoho.creator.packages.v2.util.PackageConstants.CreatorComponentType.FORMWORKFLOW,workflow.getWorkflowId(),workflow.getFormId());
					}else if(workflow.isCustomEvent() || workflow.isFormEvent()) {
						AppUpdateManager.getInstance(workflow.getAppId()).updateDeletedComponents(com.zoho.creator.packages.v2.util.PackageConstants.CreatorComponentType.SCHEDULE_WORKFLOW,workflow.getWorkflowId(),workflow.getFormId());
					}else if(workflow.isPaymentWorkflow()) {
						AppUpdateManager.getInstance(workflow.getAppId()).updateDeletedComponents(com.zoho.creator.packages.v2.util.PackageConstants.CreatorComponentType.PAYMENT_WORKFLOW,workflow.getWorkflowId(),workflow.getFormId());
					}else if(workflow.isCustomActionWorkflow()) {
						AppUpdateManager.getInstance(workflow.getAppId()).updateDeletedComponents(com.zoho.creator.packages.v2.util.PackageConstants.CreatorComponentType.REPORT_WORKFLOW,workflow.getWorkflowId(),workflow.getFormId());
					}
				}
			logger.log(Level.SEVERE, "WORKFLOW ID ::: "+workflow.getWorkflowId()+" DELETED SUCCESSFULLY");
		} catch (Exception e) {
			logger.log(Level.SEVERE,"WORKFLOW ID ::: "+workflow.getWorkflowId()+" FAILURE IN DELETION ::: "+e,e);
		}
	 }
}
