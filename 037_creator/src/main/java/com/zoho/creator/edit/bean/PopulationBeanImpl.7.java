package com.zoho.creator.edit.bean;

import com.adventnet.appcreator.cache.manager.TableUpdateManager;
import com.adventnet.appcreator.forms.WorkflowBean;
import com.adventnet.appcreator.util.AppScriptUtil;
import com.adventnet.appcreator.util.ScriptDraftUtil;
import com.adventnet.appcreator.wel.util.WELUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.mfw.bean.BeanUtil;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Persistence;
import com.adventnet.persistence.Row;
import com.zoho.creator.deluge.external.WorkFlowInfoImpl;
import com.zoho.creator.deluge.objects.ViewTree;
import com.zoho.creator.deluge.populate.PopulateData;
import com.zoho.creator.deluge.validate.ValidateTree;
import com.zoho.creator.edit.application.bean.ApplicationBean;
import com.zoho.creator.edit.application.deluge.DelugeAppBean;
import com.zoho.creator.edit.form.bean.FormBean;
import com.zoho.creator.edit.form.bean.FormComponentBean;
import com.zoho.creator.edit.schedule.bean.CustomScheduleBean;
import com.zoho.creator.edit.schedule.bean.FormScheduleBean;
import com.zoho.creator.edit.util.FieldTypeCaster;
import com.zoho.creator.edit.util.PopulationUtil;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.edit.view.View;
import com.zoho.creator.edit.view.bean.ViewBean;
import com.zoho.creator.edit.view.bean.ViewComponentBean;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.packages.util.AppUpdateManager;
import com.zoho.creator.packages.util.PackageConstants;
import com.zoho.creator.page.bean.PageDataBean;
import com.zoho.creator.rulebuilder.RuleBuilderForm;
import com.zoho.creator.taskbuilder.TaskBuilderForm;
import com.zoho.workengine.parser.populate.PopulateWorkflow;
import com.zoho.workengine.parser.symbolTable.SymbolTable;
import com.zoho.workengine.parser.symbolTable.WorkFlowSymbolTable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.antlr.runtime.tree.CommonTree;
import org.apache.commons.lang.StringUtils;
import org.json.JSONObject;

/**
 * Each method builds a fresh PopulateWorkflow and PopulateData over the application bean. That
 * bean must be a DelugeAppBean, or the cast throws ClassCastException.
 */
public class PopulationBeanImpl implements PopulationBean
{

    @Override
    public void duplicateView(ViewTree viewTree,ApplicationBean appBean,Long pageID,HashMap<String,Object> secIdMap) throws Exception {
        SymbolTable symTable = (DelugeAppBean) appBean;
        PopulateWorkflow populateWorkflow = new PopulateWorkflow(symTable, new WorkFlowInfoImpl());
        PopulateData populateData = new PopulateData(symTable,populateWorkflow);
        ViewBean viewBean = viewTree.getClientObject();
        viewBean.setDuplicateView(true);
        viewBean.setPageID(pageID);
        viewBean.setSectionIdMap(secIdMap);
        populateData.addView(viewBean);
        if(viewBean.hasLazyComp())
        {
            populateData.addView(viewBean);
            // The update flag is set before View is built from the bean, so the lazy components
            // are written against the view that was just added.
            viewBean.setUpdate(true);
            List<ViewComponentBean> viewCompLazyStack = viewTree.getLazyComponents();
            View viewObj = new View(viewBean);
            viewObj.populateLazyComponents(viewCompLazyStack);
        }
        
        if(viewBean.isHasCustomLazyComponent())
        {
            viewBean.setUpdate(true);
            View viewObj = new View(viewBean);
            viewObj.populateLayoutInfo();
            viewObj.commitToDB();
            viewObj.updateCustomLayoutTemplateId();
        }
    }
    
    @Override
    public void addView(ViewTree viewTree,ApplicationBean appBean) throws Exception {
        SymbolTable symTable = (DelugeAppBean) appBean;
        PopulateWorkflow populateWorkflow = new PopulateWorkflow(symTable, new WorkFlowInfoImpl());
        PopulateData populateData = new PopulateData(symTable,populateWorkflow);
        ViewBean viewBean = viewTree.getClientObject();
        // The third-party and form-section flags are copied from the tree onto the bean before
        // population, because population reads only the bean.
        viewBean.setThirdPartyReport(viewTree.isThirdPartyReport());
        viewBean.setPopulateViewInFormSection(viewTree.populateViewInFormSection());
        populateData.addView(viewBean);
    }
    
    @Override
    public void updateView(ViewTree viewTree,ApplicationBean appBean) throws Exception {
        SymbolTable symTable = (DelugeAppBean) appBean;
        PopulateWorkflow populateWorkflow = new PopulateWorkflow(symTable, new WorkFlowInfoImpl());
        PopulateData populateData = new PopulateData(symTable,populateWorkflow);
        populateData.updateView(viewTree);
    }
    @Override
    public void populateFormSchedule(FormScheduleBean formScheduleTee, ApplicationBean appBean,WorkFlowSymbolTable wfSymTable) throws Exception {
    	SymbolTable symTable = (DelugeAppBean)appBean;
    	PopulateWorkflow populateWorkflow = new PopulateWorkflow(symTable, new WorkFlowInfoImpl());
    	PopulateData populateData = new PopulateData(symTable,populateWorkflow);
        populateData.populateFormSchedule(formScheduleTee, wfSymTable);    	
	}
	
	@Override
	public void populateCustomSchedule(CustomScheduleBean customScheduleTree, ApplicationBean appBean,WorkFlowSymbolTable wfSymbolTable) throws Exception {
		SymbolTable symTable = (DelugeAppBean)appBean;
		PopulateWorkflow populateWorkflow = new PopulateWorkflow(symTable, new WorkFlowInfoImpl());
		PopulateData populateData = new PopulateData(symTable,populateWorkflow);
        populateData.populateCustomSchedule(customScheduleTree, wfSymbolTable);    	
	}
	
	@Override
	public Object populateCustomScheduleWorkflow(CommonTree customScheduleTree, ApplicationBean appBean,WorkFlowSymbolTable wfSymbolTable,Long oldWorkflowId) throws Exception {
		SymbolTable symTable = (DelugeAppBean)appBean;
		PopulateWorkflow populateWorkflow = new PopulateWorkflow(symTable, new WorkFlowInfoImpl());
		PopulateData populateData = new PopulateData(symTable,populateWorkflow);
        return populateData.populateCustomScheduleWorkflow(customScheduleTree, wfSymbolTable,oldWorkflowId);    	
	}
	
   @Override
    public void populateUserDefinedFunction(CommonTree functionTree, ApplicationBean appBean, WorkFlowSymbolTable wfSymbolTable, WorkflowBean wfBean) throws Exception 
    {
        // The old ID must be read from the bean and the new one from the symbol table, which holds
        // it after population. A null old ID means a first save, so there is nothing to retire.
        Long oldWorkflowID = wfBean.getWorkflowID();
        SymbolTable symTable = (DelugeAppBean) appBean;
        PopulateWorkflow populateWorkflow = new PopulateWorkflow(symTable, new WorkFlowInfoImpl());
        PopulateData populateData = new PopulateData(symTable, populateWorkflow);
        populateData.addUserDefinedFunction(functionTree, wfSymbolTable);
        Long workflowID = (Long) wfSymbolTable.getWorkFlowID();
        // The draft is always recorded against both IDs. On a first save the old ID is null.
        ScriptDraftUtil.addScriptToDraft(wfBean.getScript(), oldWorkflowID, workflowID);
        // To replace an existing function, the old workflow is renamed and marked invalid, its
        // access moves to the new ID, and the owner info is updated. Its thread is deleted last,
        // after everything else points at the new ID.
        if (oldWorkflowID != null) {
            WELUtil.renameWorkflow(oldWorkflowID);
            AppScriptUtil.markWorkflowAsInvalid(oldWorkflowID);
            String accessInfo = WELUtil.modifyWorkflowAccess(appBean.getAppID(), oldWorkflowID, workflowID);
            // The text returned by the access move is stored on the bean, so the caller can report
            // it with the save result.
            wfBean.setFuncionErrorInfo(accessInfo);
            PopulationUtil.updateWorkflowInfo(wfBean.getOwnerZUID(), workflowID, oldWorkflowID);
            AppScriptUtil.deleteWorkflowThread(oldWorkflowID);
        }
    }

    
    @Override
    public void populateUserDefinedFunctions(CommonTree functionsTree, ApplicationBean appBean, WorkflowBean wfBean) throws Exception 
    {
        Persistence pers = PopulationUtil.getPersistence();
        DataObject dataObject = DataAccess.constructDataObject();
        // All functions are collected into one DataObject and written in a single update.
        PopulationUtil.populateFunctions(functionsTree, (DelugeAppBean) appBean, dataObject, wfBean.isNewPopulation());
        pers.update(dataObject);
        dataObject = DataAccess.constructDataObject();
    }
   
   @Override
   public void populateHtmlViewViaScripBuilder(CommonTree functionTree, ApplicationBean appBean, WorkFlowSymbolTable wfSymbolTable, WorkflowBean wfBean) throws Exception
   {
       Long oldWorkflowID = wfBean.getWorkflowID();
       SymbolTable symTable = (DelugeAppBean) appBean;
       PopulateWorkflow populateWorkflow = new PopulateWorkflow(symTable, new WorkFlowInfoImpl());
       PopulateData populateData = new PopulateData(symTable, populateWorkflow);
       populateData.addHtmlViewForSBuilder(functionTree, wfSymbolTable);
       Long workflowID = (Long) wfSymbolTable.getWorkFlowID();
       ScriptDraftUtil.addScriptToDraft(wfBean.getScript(), oldWorkflowID, workflowID);
       if(oldWorkflowID != null)
       {
           // Both print and PDF flags are passed as -1 here. populateHtmlView passes 0 or 1.
           PopulationUtil.updateHtmlPage(wfBean.getOwnerZUID(), wfBean.getViewID(),workflowID,-1,-1);
           AppScriptUtil.deleteWorkflowThread(oldWorkflowID);
       }
   }
    
    @Override
    public void populateFormActionWorkFlow(CommonTree workflowTree, ApplicationBean appBean, FormBean formBean, WorkFlowSymbolTable wfSymTable, WorkflowBean wfBean) throws Exception 
    {
        Long oldWorkflowID = wfBean.getWorkflowID();
        PopulateWorkflow populateWorkflow = new PopulateWorkflow((DelugeAppBean) appBean, new WorkFlowInfoImpl());
        PopulateData populateData = new PopulateData((DelugeAppBean) appBean, populateWorkflow);
        Map<String, Object> workflowDetails = populateData.populateFormActionWorkflow(workflowTree, formBean, wfSymTable, wfBean);
        if (oldWorkflowID != null) 
        {
            // The old ID and the details of the new workflow are handed over, so custom-process
            // data follows the replacement before the old thread is deleted.
            updateWorkflowCustomProcess(appBean.getAppID(), oldWorkflowID, workflowDetails,false,false);
            AppScriptUtil.deleteWorkflowThread(oldWorkflowID);
        }
        // The form's modified time is bumped whether the workflow is new or replaces an old one. A
        // null form ID fails when it is unboxed.
        TableUpdateManager.getInstance().updateModifiedTime((long) formBean.getFormID());
    }


    @Override
    public void populateWorkflowPage(CommonTree workflowTree, ApplicationBean appBean, WorkFlowSymbolTable wfSymTable, WorkflowBean wfBean) throws Exception {
        PopulateWorkflow populateWorkflow = new PopulateWorkflow((DelugeAppBean) appBean, new WorkFlowInfoImpl());
        PopulateData populateData = new PopulateData((DelugeAppBean) appBean, populateWorkflow);
        populateData.setIsImportApp(wfBean.isFromDS());
        populateData.populateWorkflowPage(workflowTree, wfSymTable, wfBean);
        // A new script element is registered on its parent page only on first creation, not on
        // update.
        if(!wfBean.isUpdate() && wfBean.isScriptElement()){
            PageDataBean pageDataBean = (PageDataBean) BeanUtil.lookup("PageDataBean");
            pageDataBean.addNewScriptElement(wfBean.getParentPageId(), wfBean.getComponentId(), wfBean.getWorkflowID(), Boolean.TRUE);
        }
    }

    @Override
    public void populateFormButtonCompWorkflow(CommonTree workflowTree, Long buttonID, ApplicationBean appBean, FormBean formBean, WorkFlowSymbolTable wfSymTable, WorkflowBean wfBean) throws Exception 
    {
        Long oldWorkflowID = wfBean.getWorkflowID();
        PopulateWorkflow populateWorkflow = new PopulateWorkflow((DelugeAppBean) appBean, new WorkFlowInfoImpl());
        PopulateData populateData = new PopulateData((DelugeAppBean) appBean, populateWorkflow);
        Map<String, Object> workflowDetails = populateData.populateFormButtonCompWorkflow(workflowTree, formBean, wfSymTable, buttonID);
        Long workflowID = (Long) wfSymTable.getWorkFlowID();
        ScriptDraftUtil.addScriptToDraft(wfBean.getScript(), oldWorkflowID, workflowID);
        if (oldWorkflowID != null) 
        {
            updateWorkflowCustomProcess(appBean.getAppID(), oldWorkflowID, workflowDetails,false,false);
            AppScriptUtil.deleteWorkflowThread(oldWorkflowID);
        }
        TableUpdateManager.getInstance().updateModifiedTime((long) formBean.getFormID());
    }
    
    @Override
    public void populateFormCompActionWorkflow(CommonTree workflowTree, ApplicationBean appBean, FormComponentBean formCompBean, WorkFlowSymbolTable wfSymbolTable, WorkflowBean wfBean) throws Exception 
    {
        Long oldWorkflowID = wfBean.getWorkflowID();
        PopulateWorkflow populateWorkflow = new PopulateWorkflow((DelugeAppBean) appBean, new WorkFlowInfoImpl());
        PopulateData populateData = new PopulateData((DelugeAppBean) appBean, populateWorkflow);
        Map<String, Object> workflowDetails = populateData.populateFormCompActionWorkflow(workflowTree, formCompBean, wfSymbolTable.getWorkFlowType());
        Long workflowID = (Long) wfSymbolTable.getWorkFlowID();
        ScriptDraftUtil.addScriptToDraft(wfBean.getScript(), oldWorkflowID, workflowID);
        if (oldWorkflowID != null) 
        {
            updateWorkflowCustomProcess(appBean.getAppID(), oldWorkflowID, workflowDetails,false,false);
            AppScriptUtil.deleteWorkflowThread(oldWorkflowID);
        }
        TableUpdateManager.getInstance().updateModifiedTime((long) formCompBean.getFormComponentId());
    }

    @Override
    public void populateSubFormCompActionWorkflow(CommonTree workflowTree, ApplicationBean appBean, FormComponentBean formCompBean, String subFormChildCompLinkName , WorkFlowSymbolTable wfSymTable, WorkflowBean wfBean) throws Exception 
    {
        FormBean formBean = formCompBean.getFormBean();
        PopulateWorkflow populateWorkflow = new PopulateWorkflow((DelugeAppBean) appBean, new WorkFlowInfoImpl());
        PopulateData populateData = new PopulateData((DelugeAppBean) appBean, populateWorkflow);
        Map<String, Object> workflowDetails = populateData.populateSubFormCompAction(workflowTree, formCompBean, wfSymTable.getWorkFlowType(), subFormChildCompLinkName);
        // Reading the old ID after population is equivalent to reading it before, because wfBean
        // is not passed to the populate call.
        Long oldWorkflowID = wfBean.getWorkflowID();
        ScriptDraftUtil.addScriptToDraft(wfBean.getScript(), oldWorkflowID, (Long) wfSymTable.getWorkFlowID());
        if (oldWorkflowID != null) 
        {
            updateWorkflowCustomProcess(appBean.getAppID(), oldWorkflowID, workflowDetails,false,false);
            AppScriptUtil.deleteWorkflowThread(oldWorkflowID);
        }
        TableUpdateManager.getInstance().updateModifiedTime((long) formBean.getFormID());
    }
    
    @Override
    public void populateHtmlView(CommonTree htmlViewTree, ApplicationBean appBean, WorkFlowSymbolTable wfSymTable, WorkflowBean wfBean) throws Exception {
        Long oldWorkflowID = wfBean.getWorkflowID();
        Persistence pers = PopulationUtil.getPersistence();
        DataObject dataObject = DataAccess.constructDataObject();
        PopulateWorkflow populateWorkflow = new PopulateWorkflow((SymbolTable) appBean, new WorkFlowInfoImpl());
        // writeToDB only fills dataObject. The template ID is read from the returned row after the
        // update has been persisted, and that ID becomes the workflow ID used for the draft and
        // the page.
        Row workflowTemplateRow = populateWorkflow.writeToDB(htmlViewTree, wfSymTable, true, dataObject);
        pers.update(dataObject);
        wfSymTable.setWorkFlowID((Long) workflowTemplateRow.get("WORKFLOW_TEMPLATE_ID"));
        Long workflowID = (Long) wfSymTable.getWorkFlowID();
        String workflowContent = wfBean.getScript();
        // strip the insertHtml header lines before the script is saved as a draft
        String regex  ="\ninsertHtml[\n](EditorType = [12]{1}[\n])?TaskType = [1234]{1}";
        Pattern pattern = Pattern.compile(regex);
        Matcher matcher = pattern.matcher(workflowContent);
        workflowContent = matcher.replaceAll("");
        
        ScriptDraftUtil.addScriptToDraft(workflowContent, oldWorkflowID, workflowID);
        if(oldWorkflowID != null)
        {
           // The flags stay 0 unless the attribute tree has a child that parses as true.
           int isPrint=0;
           int isPDF=0;
           // Print and PDF settings are read from the attribute subtree only when an existing page
           // is being replaced.
           CommonTree attributeTree = (CommonTree) htmlViewTree.getFirstChildWithType(53);
           if(attributeTree != null)
           {
              CommonTree displayTree = (CommonTree) attributeTree.getFirstChildWithType(505);
              CommonTree printTree = (CommonTree) attributeTree.getFirstChildWithType(691);
              if(printTree != null)
              {
                 // The attribute is assumed to have at least one child. Quotes are removed, and
                 // only text that Boolean.parseBoolean reads as true sets the flag: "\"TRUE\""
                 // gives 1, while "yes" or an empty value leaves 0.
                 String printText = printTree.getChild(0).getText();
                 printText=(StringUtils.isNotEmpty(printText))? ValidateTree.removeQuotes(printText):printText;
                 if (StringUtils.isNotEmpty(printText) && Boolean.parseBoolean(printText))
                 {
                    isPrint=1;
                 }
              }
              CommonTree pdfTree = (CommonTree) attributeTree.getFirstChildWithType(692);
              if (pdfTree != null)
              {
                 String pdfText = pdfTree.getChild(0).getText();
                 pdfText=(StringUtils.isNotEmpty(pdfText))? ValidateTree.removeQuotes(pdfText):pdfText;
                 if (StringUtils.isNotEmpty(pdfText) && Boolean.parseBoolean(pdfText)) 
                 {
                    isPDF=1;
                 }
              }
           }
           PopulationUtil.updateHtmlPage(wfBean.getOwnerZUID(), wfBean.getViewID(),workflowID,isPrint,isPDF);
           AppScriptUtil.deleteWorkflowThread(oldWorkflowID);
        }

    }
    
    @Override
    public void changeFieldType(FieldTypeCaster caster) throws Exception{
      // The cast is done entirely by the caster passed in.
      caster.castField();
    }
   
    @Override
    public JSONObject addTask(ZCForm form, TaskBuilderForm taskBuilderForm) throws Exception{
		// The link name comes from the trimmed task name with the "T" marker and must be set
		// before the task DataObject is built from the bean.
		taskBuilderForm.setLinkName(PopulationUtil.getTaskLinkName(form,PopulationUtil.modifyForLinkName(PopulationUtil.trimFormString(taskBuilderForm.getName()),"T"),1));
    	DataObject dob  = PopulationUtil.getTaskDOFromBean(taskBuilderForm,form);
    	ZohoCreatorUtil.getPersistenceLite().update(dob);
    	JSONObject tasksJson = new JSONObject();
    	// If the task row is absent, the returned JSON is empty. The notification callers then
    	// fail in getLong("taskId") with a JSONException before any rule is created.
    	Row taskRow = dob.getRow("App_Workflow_Actions");
    	if(taskRow != null){
    		tasksJson.put("taskName",(String)taskRow.get("LINK_NAME"));
    		tasksJson.put("taskId", (Long) taskRow.get("ACTION_ID"));
    	}
    	// Both the package component time and the form's table time are bumped, so either cache
    	// sees the new task.
    	AppUpdateManager.getInstance().updateModifiedTime(PackageConstants.PackageComponentType.FORMAUTOMATION.getIntValue(), form.getFormId(), false);
        TableUpdateManager.getInstance().updateModifiedTime((long) form.getFormId());
    	return tasksJson;
    }
    @Override
    public void addConnectNotificationWorkflow(ZCForm form,FormBean formBean,TaskBuilderForm taskBuilderForm,Boolean isEnabled) throws Exception{
		RuleBuilderForm ruleBuilderForm = new RuleBuilderForm();
		ruleBuilderForm.setName("Connect Notify Wf");
		ruleBuilderForm.setDescription("Connect Notification Workflow");
		ruleBuilderForm.setStatus(isEnabled);
		ruleBuilderForm.setExecuteon("1");
		JSONObject tasksJson = addTask(form,taskBuilderForm);
		// The task must be stored before the rule, because the rule refers to it by this ID.
		Long taskId = tasksJson.getLong("taskId");
		// The rule builder takes task IDs as strings, so this is a one-element array.
		String[] tasksArray = {""+taskId};
		ruleBuilderForm.setTasksArray(tasksArray);
		// This variant passes an extra argument of 4 that the SMS and push variants do not.
		this.createRuleAndAddTasks(form, formBean, ruleBuilderForm,Integer.valueOf(4));
    }
    @Override
    public void addSMSNotificationWorkflow(ZCForm form,FormBean formBean,TaskBuilderForm taskBuilderForm,boolean isEnable) throws Exception{
		RuleBuilderForm ruleBuilderForm = new RuleBuilderForm();
		ruleBuilderForm.setName("Send SMS Notify Wf");
		ruleBuilderForm.setDescription("Send SMS Notification Workflow");
		ruleBuilderForm.setStatus(isEnable);
		ruleBuilderForm.setExecuteon("1");
		JSONObject tasksJson = addTask(form,taskBuilderForm);
		Long taskId = tasksJson.getLong("taskId");
		String[] tasksArray = {""+taskId};
		ruleBuilderForm.setTasksArray(tasksArray);
		this.createRuleAndAddTasks(form, formBean, ruleBuilderForm);
    }
    
    @Override
    public void addPushNotifyWorkflow(ZCForm form,FormBean formBean,RuleBuilderForm ruleBuilderForm,TaskBuilderForm taskBuilderForm) throws Exception{
		JSONObject tasksJson = addTask(form,taskBuilderForm);
		Long taskId = tasksJson.getLong("taskId");
		String[] tasksArray = {""+taskId};
		ruleBuilderForm.setTasksArray(tasksArray);
		this.createRuleAndAddTasks(form, formBean, ruleBuilderForm);
    }
    @Override
    public void deleteAutomationWorkflows(Long formId) throws Exception{
    	DataObject dobj = ZohoCreatorUtil.getPersistence().get(PopulationUtil.getWorkflowQuery(formId));
		Iterator<Row> appWorkflowRows = dobj.getRows("App_Workflows");
		List<Long> appWorkflowIds = new ArrayList<Long>();
		while(appWorkflowRows.hasNext()){
			Row appWorkflowRow = appWorkflowRows.next();
			appWorkflowIds.add((Long)appWorkflowRow.get("WORKFLOW_ID"));
		}
		// Rows are removed only from the in-memory DataObject. Nothing is deleted in storage until
		// the update at the end of this method.
		dobj.deleteRows("App_Workflows",new Criteria(new Column("App_Workflows","WORKFLOW_ID"),appWorkflowIds.toArray(),8));
		// The package modified time is recorded only when the update manager asks for it. The
		// table modified time is always bumped, and both happen before the deletion is written.
		if(AppUpdateManager.getInstance().getIsUpdateNeeded()){
			AppUpdateManager.getInstance().updateModifiedTime(PackageConstants.PackageComponentType.FORMAUTOMATION, formId, PackageConstants.PackageComponentStatus.DELETED.getStringValue(), null, null);
		}
        TableUpdateManager.getInstance().updateModifiedTime((long) formId);
		ZohoCreatorUtil.getPersistenceLite().update(dobj);
    }
}
