/*
 * Backs the workflow editor: toggling a workflow on or off, reordering a form's workflows,
 * compiling a workflow's Deluge script into a stored file, and handing custom-function and
 * criteria work to the Deluge population utilities. The status toggle runs its guards first, then
 * writes the new status, then migrates schedules, updates package modified times and clears
 * drafts, so a rejected toggle leaves nothing changed. Script population picks one branch by
 * workflow kind, fills a WorkflowBean, compiles it, and copies the resulting file id, script type
 * and mail-domain and truncation info back onto the caller's TaskBuilderForm.
 */
package com.zoho.creator.edit.action;

import com.adventnet.appcreator.forms.WorkflowBean;
import com.adventnet.appcreator.objects.CreatorRequest;
import com.adventnet.appcreator.populate.ConstrainedPopulation;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.mfw.bean.BeanUtil;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.deluge.populate.TreeWalker;
import com.zoho.creator.deluge.util.DelugePopulationUtil;
import com.zoho.creator.edit.action.interfaces.WorkflowOperationsBean;
import com.zoho.creator.edit.application.bean.ApplicationBean;
import com.zoho.creator.edit.application.deluge.VariableStore;
import com.zoho.creator.edit.batchprocess.util.BatchProcessUtil;
import com.zoho.creator.edit.bean.PopulationBean;
import com.zoho.creator.edit.form.bean.FormBean;
import com.zoho.creator.edit.util.BeanCreationUtil;
import com.zoho.creator.edit.util.EnvironmentUtil;
import com.zoho.creator.edit.util.PaymentWorkflowUtil;
import com.zoho.creator.edit.util.WorkflowMigration;
import com.zoho.creator.edit.util.WorkflowUtil;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.ZCWorkflows;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.packages.util.AppUpdateManager;
import com.zoho.creator.packages.util.PackageConstants;
import com.zoho.creator.pricing.util.FeatureStatusUtil;
import com.zoho.creator.scheduler.workflow.proxy.WorkflowProxyAction;
import com.zoho.creator.taskbuilder.TaskBuilderForm;

import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONException;
import org.json.JSONObject;

public class WorkflowOperationsImpl implements WorkflowOperationsBean {

	private static Logger logger = Logger.getLogger(com.zoho.creator.edit.action.WorkflowOperationsImpl.class.getName());


	public void saveAction(TaskBuilderForm taskBuilderForm) throws JSONException, IOException{		
	}
	
	public void updateAction(TaskBuilderForm taskBuilderForm) throws JSONException, IOException {
	}

	
	/**
	 * Every check that can throw runs before the status is written, so a thrown exception means
	 * the stored status is untouched.
	 */
	public void enableDisableWorkflow(ZCWorkflows workflow,Boolean status) throws Exception { 
		ZCApplication app = workflow.getApplication();
		String wfName = workflow.getLinkName();
		if (WorkflowUtil.isFormWfV2MigInProgress(workflow.getType(), app)) {
			logger.log(Level.SEVERE, "[FORM_WF_MIGRATION] - Cannot enable/disable, because form workflow 5.1 migration is in progress.");
			throw new Exception("[FORM_WF_MIGRATION] - Cannot enable/disable, because form workflow 5.1 migration is in progress.");
		}
		// For date workflows, status code 4 is always rejected, and codes 2 and 3 are rejected
		// only for form events.
		if (workflow.isDateWorkflow()) { 
			if (workflow.getStatus() == 4) {
				throw new Exception("schedule workflow disabled forcefully in the backend");
			}
			if (workflow.isFormEvent() && (workflow.getStatus() == 2 || workflow.getStatus() == 3)) {
				throw new Exception("schedule in progress");
			}
		} else if (workflow.isPaymentWorkflow() && status) {
			JSONObject validateRespJson = PaymentWorkflowUtil.doPaymentWFEnableValidation(workflow);
			if(validateRespJson.optString("status").equals("failure")) {
				// The validation response is nested under "validateRespJson" with a fixed
				// errorCode and serialized as the exception message, so the caller must parse the
				// message as JSON to recover the details.
				JSONObject errorJson = new JSONObject();
				errorJson.put("validateRespJson", validateRespJson);
				errorJson.put("errorCode", "Payment_Validation_Failure");
				throw new Exception(errorJson.toString());
			}
		}

		PopulationBean populationBean = (PopulationBean)BeanUtil.lookup("PopulationBean");
		// The Boolean is mapped to 1 for enabled and 0 for disabled.
		populationBean.changeWorkflowStatus(app,wfName,status?1:0,false);
		// Modified-by and time are stamped on the workflow the application returns for this link
		// name, not on the object that was passed in.
		populationBean.updateWFModifiedByAndTime(app.getWorkflow(wfName));
		// Schedule execution is migrated only for date workflows not yet marked as migrated, and
		// only after the new status is stored.
		if (workflow.isDateWorkflow() && !workflow.isScheduleMigrated()) {
			WorkflowMigration wfm = new WorkflowMigration("" + AppCreatorUtil.getZohoSpaceId(), app.getApplicationLinkName());
			wfm.migrateScheduleExecution(workflow);
		}
		// The package component type follows the workflow kind; a workflow of none of these kinds
		// gets no modified-time update.
		if (workflow.isFormWorkflow() || workflow.isCustomActionWorkflow() || workflow.isStatelessButtonWorkflow()) {
			AppUpdateManager.getInstance().updateModifiedTime(Integer.valueOf(PackageConstants.PackageComponentType.FORMWORKFLOWC5.getIntValue()), workflow.getWorkflowId(), true);
		} else if (workflow.isCustomEvent() || workflow.isFormEvent()) {
			AppUpdateManager.getInstance().updateModifiedTime(Integer.valueOf(PackageConstants.PackageComponentType.SCHEDULEC5.getIntValue()), workflow.getWorkflowId(), true);
		}
		WorkflowUtil.deleteDraftsWithoutStatusCheck(workflow);
	}
	
	/**
	 * Assigns sequence numbers 1..n in list order: ["b","a","c"] gives b=1, a=2, c=3. All matching
	 * rows load in one query and are written back in one update after the loop.
	 */
	public void reOrderAppWorkflows(Long appId, List<String> workflows, ZCForm form) throws Exception {
		
		MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
		ZCApplication app = mmb.getApplication(appId);
		SelectQuery selectQuery = new SelectQueryImpl(new Table("App_Workflows")); // NO I18N
		selectQuery.addSelectColumn(new Column("App_Workflows","WORKFLOW_ID")); // NO I18N
		selectQuery.addSelectColumn(new Column("App_Workflows","SEQUENCE_NUMBER")); // NO I18N
		selectQuery.addSelectColumn(new Column("App_Workflows","LINK_NAME")); // NO I18N
		Criteria cri = ZCCriteria.get(Column.getColumn("App_Workflows","APPLICATION_ID"), app.getApplicationId(), 0); // NO I18N
		cri = cri.and(ZCCriteria.get(Column.getColumn("App_Workflows","LINK_NAME"), workflows.toArray(), 8)); // NO I18N
		selectQuery.setCriteria(cri);
		DataObject workflowDo = ZohoCreatorUtil.getPersistence().get(selectQuery);
		int cnt=0;
		
		for (String linkname : workflows) {
			// Each pass filters the loaded rows to this link name only.
			Iterator<Row> appWorkflows = workflowDo.getRows("App_Workflows", ZCCriteria.get(new Column("App_Workflows","LINK_NAME"), linkname, 0)); // NO I18N			
			// next() is called without a hasNext() check, so a link name with no row ends the call
			// with an exception before the update at the end is written.
			Row appWorkflow= appWorkflows.next();
			
			while(appWorkflows.hasNext() && !linkname.equals(appWorkflow.getString("LINK_NAME"))){
				appWorkflow = appWorkflows.next();
			}
			// The counter advances once per list entry, so repeated names take successive numbers
			// and the last one wins.
			cnt ++;
			appWorkflow.set("SEQUENCE_NUMBER", cnt); // NO I18N
			workflowDo.updateRow(appWorkflow);
		}
		
		ZohoCreatorUtil.getPersistence().update(workflowDo);
		// The component order table is touched only with the new sandbox on and an IDE app; only
		// then is the form's meta id read.
		if(FeatureStatusUtil.isNewSandboxEnabled() && EnvironmentUtil.isIdeApp(form.getApplicationMetaId())) {
			AppUpdateManager.getInstance(form.getApplicationMetaId()).updateComponentOrderTable(com.zoho.creator.packages.v2.util.PackageConstants.CreatorComponentType.FORMWORKFLOW_ORDER, form.getFormId());
		}
	}

	/**
	 * Exactly one branch runs, chosen by workflow kind; if none matches, the file id written back
	 * is null and the given script type is returned unchanged.
	 */
	public void populateDelugeScript(ZCWorkflows workflow, String inputStr, TaskBuilderForm taskBuilderForm, Long workflowid, int scriptTypeInt) throws Exception {

		ZCApplication app = workflow.getApplication();
		ZCForm form = workflow.getForm();
		Long fileid = null;
		WorkflowBean wfBean = new WorkflowBean();
		String scripttype = taskBuilderForm.getScripttype();
		int wfType = workflow.getType();
			
		if(workflow.isDateWorkflow()){
			// The caller's script type is overridden for date workflows.
			scriptTypeInt = 19;
			Long scopeId = AppCreatorUtil.getZohoSpaceId();
			ApplicationBean appBean = BeanCreationUtil.getAppBean(""+ scopeId, app.getApplicationLinkName());
			TreeWalker treeWalker = TreeWalker.getInstance(scopeId, appBean);
			// Custom workflows have no form, so the form link name is null and the form object is
			// not read.
			String formName = WorkflowUtil.isCustomWorkflow(workflow.getType()) ? null : form.getFormLinkName();
			wfBean.setFormLinkName(formName);
			wfBean.setOwnerZUID(scopeId);
			wfBean.setScript(inputStr);                    
			wfBean.setFileID(workflowid);
			wfBean.setWorkflowTypeAsInt(wfType);
			// The compiled file id comes from the tree walker call; the bean is filled but not
			// passed to it.
			fileid = treeWalker.populateScheduleCustomProcess(inputStr, ""+ scopeId, formName, wfType, workflowid);	
		}
		else if (WorkflowUtil.isBatchWorkflow(wfType)){
			scriptTypeInt = 19;
			Long scopeId = AppCreatorUtil.getZohoSpaceId();
			ApplicationBean appBean = BeanCreationUtil.getAppBean(""+ scopeId, app.getApplicationLinkName());
			String formName = WorkflowUtil.isCustomWorkflow(workflow.getType()) ? null : form.getFormLinkName();
			VariableStore variableStore = WorkflowUtil.getVariableStore(workflow.getWorkflowId(), app.getDateFormat());
			wfBean.setScript(inputStr); 
			// The bean gets the execution type derived from the workflow type, not the workflow
			// type itself.
			int actionType = BatchProcessUtil.getDelugeExecutionType(wfType);
			if (wfType == 12) {
				wfBean.setFormLinkName(formName);
			}
			wfBean.setOwnerZUID(AppCreatorUtil.getZohoSpaceId());
			wfBean.setWorkflowTypeAsInt(actionType);
			wfBean.setVariableStore(variableStore);
			// With an existing file id the bean is flagged as an update of that file; without one
			// a new file is produced.
			if (workflowid != null) {
				wfBean.setUpdate(true);
				wfBean.setFileID(workflowid);
			}
			wfBean.setAppLinkName(appBean.getAppLinkName());
			wfBean.setAppID(appBean.getAppID());             
			fileid = ConstrainedPopulation.populateBatchWorkflow(wfBean); 
			// Old variable references for the file are dropped before new ones are added, so a
			// script that no longer uses batch variables ends with none recorded.
			BatchProcessUtil.dropVariableReference(fileid);
			List<Long> usedVariableIds = wfBean.getUsedIds("batchVariable"); // NO I18N
			if (usedVariableIds != null) {
				BatchProcessUtil.populateVariableReference(fileid, usedVariableIds);
			}
		}
		else if (wfType == 1 || wfType == 6){				
			int eventType = workflow.getEventType();
			wfBean.setAppLinkName(app.getApplicationLinkName());                           
			wfBean.setOwnerZUID(AppCreatorUtil.getZohoSpaceId());
			wfBean.setScript(inputStr);
			wfBean.setFormLinkName(form.getFormLinkName());
			wfBean.setLoginZUID(new Long(AppCreatorUtil.getLoginUserZuid()));
			wfBean.setFormCompLinkName(taskBuilderForm.getFormCompLinkName());
			wfBean.setSubFormCompLinkName(taskBuilderForm.getSubFormCompLinkName());
			wfBean.setFormID(workflow.getFormId());
			wfBean.setFormEventType(workflow.getEventType());
			wfBean.setFormSubEventType(workflow.getSubEventType());
			if(workflowid != null){								
				wfBean.setFileID(workflowid);                
			}	
			// A script type of -1 means derive it: the key joins event type and script type with
			// an underscore, so event 3 with script type "x" looks up "3_x".
			if(scriptTypeInt == -1){
				scriptTypeInt = WorkflowBuilder.eventVsScriptType.get(eventType+"_"+scripttype).intValue(); 
			}
			wfBean.setWorkflowTypeAsInt(scriptTypeInt);
			Long scopeId = AppCreatorUtil.getZohoSpaceId();	
			TreeWalker treeWalker = TreeWalker.getInstance(scopeId, BeanCreationUtil.getAppBean(""+scopeId, app.getApplicationLinkName()));
			fileid = treeWalker.populateFormCustomProccess(wfBean);
		}
		else if (WorkflowUtil.isDefaultScriptActionWorkflow(wfType)) {
			wfBean.setAppLinkName(app.getApplicationLinkName());                         
			wfBean.setOwnerZUID(AppCreatorUtil.getZohoSpaceId());
			wfBean.setScript(inputStr);
			wfBean.setFormLinkName(form.getFormLinkName());
			wfBean.setLoginZUID(new Long(AppCreatorUtil.getLoginUserZuid()));
			wfBean.setFormID(workflow.getFormId());
			
			if(workflowid != null){
				wfBean.setFileID(workflowid);                
			}
			// The bean is always compiled as type 6 here; the script type returned to the form is
			// chosen afterwards from the workflow type.
			wfBean.setWorkflowTypeAsInt(6);
			Long scopeId = AppCreatorUtil.getZohoSpaceId();
			TreeWalker treeWalker = TreeWalker.getInstance(scopeId, BeanCreationUtil.getAppBean(""+scopeId, app.getApplicationLinkName()));
			fileid = treeWalker.populateFormCustomProccess(wfBean);
			// Script type depends on the kind of default script action
			if(wfType == 2 || wfType == 7) {
				scriptTypeInt = 19;
			}
			else if(wfType == 5 || wfType == 10) {
				scriptTypeInt = 101;
			}
			else
			{
				scriptTypeInt = 6;
			}
		}
		// Results are copied back only after population, so these reflect what the compile
		// recorded on the bean.
		taskBuilderForm.setSendmailDomains(wfBean.getSendmailDomains());
		taskBuilderForm.setTextTruncateInfo(wfBean.showTextTruncateInfo());
		taskBuilderForm.setScriptType(scriptTypeInt);
		taskBuilderForm.setWorkflowId(fileid);
	}

	public void createCustomFunction(WorkflowBean wfBean, CreatorRequest populateRequest) throws Exception {
		ConstrainedPopulation.populateFunctionToFile(wfBean, populateRequest);
	}

	/**
	 * Creation and modification make the same call; the bean's contents decide the outcome.
	 */
	public void modifyCustomFunction(WorkflowBean wfBean, CreatorRequest populateRequest) throws Exception {

		ConstrainedPopulation.populateFunctionToFile(wfBean, populateRequest);

	}

	public void deleteCustomFunction(Long  functionid, Long appid) throws Exception {
		DelugePopulationUtil.deleteFunction(functionid, AppCreatorUtil.getZohoSpaceId(), appid);


	}
	public HashMap<String, Object> populateCriteria(String criteria, FormBean refFormBean, FormBean formBean) throws Exception{
		return DelugePopulationUtil.populateCriteria(criteria, refFormBean, formBean); 
	}
	/**
	 * Used when there is no referenced form; only the current form's fields are available to the
	 * expression.
	 */
	public HashMap<String, Object> populateCriteriaWithoutRefForm(String criteria,FormBean formBean) throws Exception{
		return DelugePopulationUtil.populateBooleanExpressionToFile(criteria, formBean);
	}
	
	@Override
	public JSONObject addOrUpdateScheduleWorkflowProxy(JSONObject resourceJson)
			throws Exception {

		// A new proxy action is built per call, and its response is returned unchanged.
		WorkflowProxyAction wfProxyAction = new WorkflowProxyAction();
		JSONObject respJson = wfProxyAction.addOrUpdateProxy(resourceJson);
		return respJson;
	}

}
