/*
 * Rebuilds an application's stored workflows from script text kept in files, by fetching each
 * script by file id and handing it to the population routines that parse it and record it in the
 * database. A single call to convertAppWorkflowToDB walks the application in a fixed order: form
 * actions, stateless-form button clicks, field, subform, formula and lookup scripts, then
 * functions, HTML pages, view criteria and filters, and finally schedules. Every populate method
 * first calls generateScript for the text and then either delegates to a population library or
 * builds and writes rows itself. The owner id, the application and the request are set once per
 * instance and read by all steps.
 */
package com.zoho.creator.deluge.util;

import com.adventnet.appcreator.objects.CreatorRequest;
import com.adventnet.appcreator.populate.ConstrainedPopulation;
import com.adventnet.appcreator.populate.PopulateWorkflow;
import com.adventnet.appcreator.scheduler.populate.PopulateFormEvent;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.UpdateQuery;
import com.adventnet.ds.query.UpdateQueryImpl;
import com.adventnet.mfw.bean.BeanUtil;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Persistence;
import com.adventnet.persistence.Row;
import com.zoho.creator.deluge.external.WorkFlowInfoImpl;
import com.zoho.creator.deluge.populate.FilePopulationUtil;
import com.zoho.creator.edit.form.deluge.DelugeFormBean;
import com.zoho.creator.edit.util.BeanCreationUtil;
import com.zoho.creator.edit.util.PopulationUtil;
import com.zoho.creator.entitymodel.appcreator.ButtonFileAction;
import com.zoho.creator.entitymodel.appcreator.Custom_Event_Workflow;
import com.zoho.creator.entitymodel.appcreator.FormFileAction;
import com.zoho.creator.entitymodel.appcreator.Form_Button;
import com.zoho.creator.entitymodel.appcreator.Form_Event_Workflow;
import com.zoho.creator.entitymodel.appcreator.Form_Script_Workflow;
import com.zoho.creator.entitymodel.appcreator.Form_Select_Criteria_Workflow;
import com.zoho.creator.entitymodel.appcreator.SubFormCompFileAction;
import com.zoho.creator.entitymodel.appcreator.View_To_BaseCriteria_Workflow;
import com.zoho.creator.entitymodel.appcreator.View_To_Criteria_Workflow;
import com.zoho.creator.entitymodel.appcreator.ZCPages;
import com.zoho.creator.entitymodel.appcreator.ZC_Event;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;
import com.zoho.creator.metaobject.ZCPage;
import com.zoho.creator.metaobject.ZCSchedule;
import com.zoho.creator.metaobject.ZCView;
import com.zoho.workengine.parser.symbolTable.WorkFlowSymbolTable;

import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.logging.Logger;

import org.apache.commons.collections.IteratorUtils;

public class FileToDBConversion {
	
	private static Logger logger = Logger.getLogger(DBToFileConversion.class.getName());
	/**
	 * Owner id of the application; each library call receives it as a string built by
	 * concatenating it with an empty string.
	 */
	Long sharedBy = null;
	/**
	 * Application loaded once in the constructor; every form, view, page, schedule and id used
	 * later is read from it.
	 */
	ZCApplication app = null;
	/**
	 * Request passed through unchanged to every population call that accepts one.
	 */
	CreatorRequest populateRequest = null;
	
	/**
	 * Each call builds a new instance, so the application lookup is repeated per call rather than
	 * shared between conversions.
	 */
	public static FileToDBConversion getInstance(Long sharedBy,String appLinkName,CreatorRequest populateRequest) throws Exception {
		return new FileToDBConversion(sharedBy,appLinkName,populateRequest);
	}
	
	FileToDBConversion(Long sharedBy,String appLinkName,CreatorRequest populateRequest) throws Exception {
		this.sharedBy = sharedBy;
		this.app = BeanCreationUtil.getZCApplication(sharedBy+"", appLinkName);
		this.populateRequest = populateRequest;
	}
	
	/**
	 * Any exception from a single item propagates out, so later items in the walk are not
	 * populated once one fails.
	 */
	public void convertAppWorkflowToDB() throws Exception {
		
		Iterator<ZCForm> forms = app.getForms();
		while(forms.hasNext()) {
			ZCForm eachForm = forms.next();
			
			// Each form-level file action is populated with its event number as the action type.
			Iterator<FormFileAction> fileActionIter = eachForm.getFormEventsDetails().getFormFileActionEntities();
			while(fileActionIter.hasNext()) {
				FormFileAction fileAction = fileActionIter.next();
				populateFormAction(eachForm,fileAction.getEvent(),fileAction.getFileId());		
			}
			
			// Button click scripts are looked at only for stateless forms, and buttons with no
			// file-backed click action are skipped.
			if(eachForm.isStatelessForm()) {				
				List<Form_Button> formButtons = IteratorUtils.toList(eachForm.getButtons());
				for(int buttonInd=0;buttonInd<formButtons.size();buttonInd++){
					Form_Button eachButton = formButtons.get(buttonInd);
					ButtonFileAction buttonFileAction = eachForm.getButtonOnClick(eachButton.getButtonId());
					if(buttonFileAction != null) {
						Long fileID = buttonFileAction.getFileId();
						populateOnClick(eachForm,fileID,eachButton.getButtonId());
					}
				}
			}
			
			Iterator<ZCFormField> fields = eachForm.getFormFields();
			while(fields.hasNext()) {
				ZCFormField eachField =  fields.next();
				// Maps action type to file id; every entry is populated with its key as the action
				// type.
				Map<Integer, Long> scriptFieldActions = eachField.getAllScriptActionsInFile();
				if(scriptFieldActions.size()>0) {
					Iterator<Integer> fieldActions = scriptFieldActions.keySet().iterator();
					while(fieldActions.hasNext()) {
						Integer eachFieldAction = fieldActions.next();
						Long fileID = scriptFieldActions.get(eachFieldAction);
						populateFormCompAction(eachForm,eachField,eachFieldAction,fileID);
					}
				}
				
				// For a subform field, each file-backed component action names a component id in
				// the referenced form, which is resolved there so its label can be passed along.
				if(eachField.isSubForm()) {
					Iterator<SubFormCompFileAction> scriptSubFormCompActions = eachField.getSubformCompActionsInFile();
					ZCForm refForm = eachField.getRefForm();
					while(scriptSubFormCompActions.hasNext()) {
						SubFormCompFileAction eachSubFormCompAction  = scriptSubFormCompActions.next();
						Long subFormCompID = eachSubFormCompAction.getSubformcomponentId();
						Long fileID = eachSubFormCompAction.getFileId();
						ZCFormField refFormField = refForm.getFormField(subFormCompID);
						
						// The action type here is the fixed value 11, not a value read from the
						// file action entry.
						populateSubFormCompAction(eachForm,eachField,refFormField,11,fileID);
					}
				}
				
				// Formula and lookup scripts are populated only when the field carries the
				// matching file-backed workflow entity.
				if(eachField.isFormulaField()) {
					Form_Script_Workflow formScriptEntity = eachField.getFormScriptWorkflowEntity();
					if(formScriptEntity != null) {
						Long fileID = formScriptEntity.getFileId();
						popualteFormulaString(eachForm,eachField,fileID,populateRequest);
					}
				}
				
				if(eachField.isLookupField()) {
					Form_Select_Criteria_Workflow formSelectCriteiaEntity = eachField.getFormSelectCriteriaWorkflowEntity();
					if(formSelectCriteiaEntity != null) {
						Long fileID = eachField.getFormSelectCriteriaWorkflowEntity().getFileId();
						populateLookupCriteriaString(eachForm,eachField,fileID);
					}
				}
			}
		}
		
		// Functions come from the Custom_Workflow rows returned with a null namespace, and each
		// row's FILE_ID column supplies the script.
		DataObject functionsObj = DelugeUtil.getFunctionsBasedOnNameSpace(sharedBy, app.getApplicationId(), null);
		Iterator<Row> functionsList = functionsObj.getRows("Custom_Workflow");
		while(functionsList.hasNext()) {
			Row eachFunction = functionsList.next();
			Long fileID = (Long)eachFunction.get("FILE_ID");
			populateFunction(fileID);
		}
		
		Iterator<ZCPages> pages = app.getZCPagesEntities();
		while(pages.hasNext()) {
			ZCPages pagetable = pages.next();	
			// Each page entity is resolved to its page object by id, and only HTML pages have a
			// file-backed workflow to populate.
			ZCPage page = app.getZCPage(pagetable.getZcpagesId());
			if(page.isHtmlPage()) {
				Long fileID = page.getWorkflowPageFileID();
				populateHtmlView(fileID);
			}
		}
		
		Iterator<ZCView> views = app.getViews();
		while(views.hasNext()) {
			ZCView eachView = views.next();
			// A view's base criteria is optional, while its custom filters are populated one per
			// entry in iteration order.
			View_To_BaseCriteria_Workflow viewCriteriaEntity = eachView.getBaseCriteriaWorkflowEntity();
			if(viewCriteriaEntity !=null) {
				Long fileID = viewCriteriaEntity.getFileId();
				populateViewCriteria(eachView,fileID);
			}
			
			Iterator<View_To_Criteria_Workflow> viewCriterias = eachView.getCustomFiltersFromFile();
			int seqNo = 1;
			while(viewCriterias.hasNext()) {
				View_To_Criteria_Workflow viewCriteria = viewCriterias.next();
				Long fileID = viewCriteria.getFileId();
				populateFilter(eachView,fileID,viewCriteria.getCriteriaName(),seqNo);
				seqNo=seqNo+1;
			}
		}
		
		// Each schedule event is resolved by id; form schedules carry a criteria file and a script
		// file, while all others are treated as custom schedules with only a script file.
		Iterator<ZC_Event> scheduleList = app.getAppScheduleDetails().getSchedules();
		while(scheduleList.hasNext()) {
			Long scheduleID = scheduleList.next().getEventId();
			ZCSchedule eachSchedule = app.getSchedule(scheduleID);
			if(eachSchedule.isFormSchedule()) {
				Form_Event_Workflow formEventWF = eachSchedule.getFormEventWorkflow();
				Long criteriaID = formEventWF.getCriteriaFileId();
				Long fileID = formEventWF.getFileId();
				populateFormSchedule(eachSchedule,criteriaID,fileID);
			}
			else {
				Custom_Event_Workflow customEventWF = eachSchedule.getCustomEventWorkflow();
				Long fileID = customEventWF.getFileId();
				populateCustomSchedule(eachSchedule,fileID);
			}
		}
	}
	
	/**
	 * The action type goes straight to the form workflow population along with the form id and the
	 * owner id.
	 */
	private void populateFormAction(ZCForm form,int actionType,Long fileID) throws Exception {
		String inputStr = generateScript(fileID,actionType);		
		ConstrainedPopulation.populateFormWorkflow(app.getApplicationLinkName(), form.getFormId(), actionType, inputStr, populateRequest, null, sharedBy+"");
	}
	
	private void populateFormCompAction(ZCForm form,ZCFormField formField,int actionType,Long fileID) throws Exception {
		String inputStr = generateScript(fileID,actionType);		
		ConstrainedPopulation.populateFormCompWorkflow(app.getApplicationLinkName(), form.getFormLinkName(), formField.getFormComponentId(), actionType, inputStr, populateRequest, formField.getLabelName(), null, null, sharedBy+"", null);		
	}
	
	/**
	 * The parent subform field is passed to generateScript so its component placeholder is
	 * replaced by its label, and the subform component's own label is given to the population call
	 * separately.
	 */
	private void populateSubFormCompAction(ZCForm form,ZCFormField formField,ZCFormField subFormCompField,int actionType,Long fileID) throws Exception {
		String inputStr = generateScript(fileID,actionType,formField);		
		ConstrainedPopulation.populateFormCompWorkflow(app.getApplicationLinkName(), form.getFormLinkName(), formField.getFormComponentId(), actionType, inputStr, populateRequest, formField.getLabelName(), null, subFormCompField.getLabelName(), sharedBy+"", null);				
	}
	
	/**
	 * The third parameter holds the formula's file id. The script is parsed as a formula named
	 * after the field's label, and the resulting symbol table supplies both the workflow id and
	 * the declared data type of that label's variable for the new Form_Script_Field row.
	 */
	private void popualteFormulaString(ZCForm form,ZCFormField eachField,Long fieldID,CreatorRequest populateRequest) throws Exception {
		String inputStr = generateScript(fieldID,-1,eachField);
		DelugeFormBean formBean = (DelugeFormBean)BeanCreationUtil.getFormBean(sharedBy+"", form);
		WorkFlowSymbolTable wfSymTable = DelugePopulationUtil.populateFormula(eachField.getLabelName(), inputStr, formBean, null);

		Row formScriptField = new Row("Form_Script_Field");
		formScriptField.set("FORM_COMPONENT_ID", eachField.getFormComponentId());
		formScriptField.set("WORKFLOW_ID", wfSymTable.getWorkFlowID());
		formScriptField.set("EXP_DATATYPE",wfSymTable.getVariableDataType(eachField.getLabelName()));

		Persistence pers = PopulationUtil.getPersistence();
		DataObject dobj = pers.constructDataObject();
		dobj.addRow(formScriptField);

		pers.add(dobj);
	}
	
	/**
	 * The criteria is parsed against the referenced form's bean as well as the current form's
	 * bean; the map it returns must hold the keys hasLiveVariables, isDynamic and workflowID,
	 * whose values are copied into a new Form_Select_Workflow row.
	 */
	private void populateLookupCriteriaString(ZCForm form, ZCFormField formField, Long fileID) throws Exception
	{
		String inputStr = generateScript(fileID,-1,formField);
		DelugeFormBean formBean = (DelugeFormBean)BeanCreationUtil.getFormBean(sharedBy+"", form);
		DelugeFormBean refFormBean = (DelugeFormBean)BeanCreationUtil.getFormBean(sharedBy+"", formField.getRefForm());
		HashMap<String,Object> workflowDet = DelugePopulationUtil.populateLookupCriteria(inputStr,refFormBean,formBean);

		Persistence pers = PopulationUtil.getPersistence();
		DataObject dobj = pers.constructDataObject();
		Row formSelectWorkflow = new Row("Form_Select_Workflow");
		formSelectWorkflow.set("FORM_COMPONENT_ID", formField.getFormComponentId());
		formSelectWorkflow.set("HAS_LIVE_VARIABLE", workflowDet.get("hasLiveVariables"));
		formSelectWorkflow.set("IS_DYNAMIC", workflowDet.get("isDynamic"));
		formSelectWorkflow.set("WORKFLOW_ID", workflowDet.get("workflowID"));
			
		dobj.addRow(formSelectWorkflow);
		pers.add(dobj);			
	}
	
	
	/**
	 * Each function script is added as a user workflow with -1L passed as the fixed id argument.
	 */
	private void populateFunction(Long fileID) throws Exception {
		String inputStr = generateScript(fileID,-1);
		ConstrainedPopulation.addUserWorkflow(app.getApplicationLinkName(), inputStr, populateRequest, -1L, sharedBy+"");
	}
	
	/**
	 * Unlike the formula and lookup rows, the View_To_BaseCriteria row is written with update
	 * rather than add.
	 */
	private void populateViewCriteria(ZCView view, Long fileID) throws Exception{
		HashMap<String,Object> criteriaDetails = populateCriteria(view,fileID);
		
		Persistence pers = PopulationUtil.getPersistence();
		DataObject viewObj = pers.constructDataObject();
		Row viewBaseCriteria = new Row("View_To_BaseCriteria");
		viewBaseCriteria.set("CRITERIA_EXPRESSION_ID", criteriaDetails.get("booleanExpressionID"));
		viewBaseCriteria.set("VIEW_ID", view.getViewId());
		viewBaseCriteria.set("HAS_LIVE_VARIABLE", (Boolean)criteriaDetails.get("hasLiveVariable"));
		viewObj.addRow(viewBaseCriteria);
		
		pers.update(viewObj);
	}
	
	/**
	 * The filter row pairs the view id with the parsed expression id and the filter name read from
	 * the file entity.
	 */
	private void populateFilter(ZCView view,Long fileID,String filterName,int seqNo) throws Exception {
		HashMap<String,Object> criteriaDetails = populateCriteria(view,fileID);
		
		Persistence pers = PopulationUtil.getPersistence();
		DataObject viewObj = pers.constructDataObject();
		
		Row viewCriteria = new Row("View_To_Criteria");
		viewCriteria.set("VIEW_ID",view.getViewId());
		viewCriteria.set("CRITERIA_EXPRESSION_ID",criteriaDetails.get("booleanExpressionID"));
		viewCriteria.set("CRITERIA_NAME",filterName);
		viewCriteria.set("HAS_LIVE_VARIABLE",(Boolean)criteriaDetails.get("hasLiveVariable"));
		viewObj.addRow(viewCriteria);
		
		pers.update(viewObj);
	}
	
	/**
	 * Shared by the base-criteria and filter paths; the script is parsed against the view's base
	 * form, and callers read booleanExpressionID and hasLiveVariable from the returned map.
	 */
	private HashMap<String,Object> populateCriteria(ZCView view, Long fileID) throws Exception {
		ZCForm form = view.getBaseForm();
		String inputStr = generateScript(fileID,-1);
		DelugeFormBean formBean = (DelugeFormBean)BeanCreationUtil.getFormBean(sharedBy+"", form);
		HashMap<String,Object> criteriaDetails = DelugePopulationUtil.populateBooleanExpressionToDB(inputStr, formBean);
		
		return criteriaDetails;
	}
	
	/**
	 * HTML page scripts are handed to the ZohoCreatorBean looked up by name, keyed by application
	 * id.
	 */
	private void populateHtmlView(Long fileID) throws Exception {
		String inputStr = generateScript(fileID,-1);
		com.adventnet.appcreator.bean.ZohoCreatorBean creatorBean = (com.adventnet.appcreator.bean.ZohoCreatorBean)BeanUtil.lookup("ZohoCreatorBean");
		creatorBean.addHtmlPageWorkflow(app.getApplicationId(), inputStr, populateRequest);
	}
	
	/**
	 * The form id is the schedule's page component id.
	 */
	private void populateFormSchedule(ZCSchedule schedule, Long criteriaID, Long fileID) throws Exception {
		Long formID = schedule.getPageComponent().getPageComponentId();
		Long criteriaExprID = null;
		Boolean hasLiveVariable = false;
		// The criteria is optional and is parsed only for a positive file id; hasLiveVariable
		// stays false when the result lacks that key.
		if(criteriaID != null && criteriaID > 0) {
			String criteriaStr = generateScript(criteriaID,-1);
			Hashtable criteriaDet = PopulateFormEvent.populateCriteria(formID, criteriaStr, null, populateRequest);
			criteriaExprID = (Long)criteriaDet.get("expid");
			if(criteriaDet.containsKey("hasLiveVariable")) {
				hasLiveVariable = (Boolean)criteriaDet.get("hasLiveVariable");
			}
		}
		String inputStr = generateScript(fileID,-1);
		// The workflow name joins application id, "-fe-" and event name, so application 100 with
		// event Daily gives "100-fe-Daily".
		Long workflowID = PopulateWorkflow.addScheduledWorkflow(app.getApplicationId(),formID, inputStr, null, app.getApplicationId()+"-fe-"+schedule.getEventName(), populateRequest);	
		
		UpdateQuery updQry = new UpdateQueryImpl("ZC_Form_Event");
		// Criteria columns are set only when an expression id was produced, so a schedule without
		// criteria updates WORKFLOW_ID alone on the ZC_Form_Event row matching the schedule id.
		if(criteriaExprID != null) {
			updQry.setUpdateColumn("CRITERIA_EXPRESSION_ID",criteriaExprID);
			updQry.setUpdateColumn("HAS_LIVE_VARIABLE", hasLiveVariable);
		}
		updQry.setUpdateColumn("WORKFLOW_ID",workflowID);
		updQry.setCriteria(new Criteria(new Column("ZC_Form_Event", "EVENT_ID"), schedule.getScheduleId(),0));
		PopulationUtil.getPersistence().update(updQry);		
	}
	
	/**
	 * Custom schedules have no form, so a null form id is passed, the name uses "-ce-" in place of
	 * "-fe-", and only WORKFLOW_ID is set on the matching ZC_Custom_Event row.
	 */
	private void populateCustomSchedule(ZCSchedule schedule, Long fileID) throws Exception {
		String inputStr = generateScript(fileID,-1);
		Long workflowID = PopulateWorkflow.addScheduledWorkflow(app.getApplicationId(),null, inputStr, null, app.getApplicationId()+"-ce-"+schedule.getEventName(), populateRequest);		
		UpdateQuery updQry = new UpdateQueryImpl("ZC_Custom_Event");
		updQry.setUpdateColumn("WORKFLOW_ID",workflowID);
		updQry.setCriteria(new Criteria(new Column("ZC_Custom_Event", "EVENT_ID"), schedule.getScheduleId(),0));
		PopulationUtil.getPersistence().update(updQry);
	}
	
	/**
	 * Button click scripts are populated with the fixed action type 51 together with the button
	 * id.
	 */
	private void populateOnClick(ZCForm form,Long fileID, Long buttonID) throws Exception {
		String inputStr = generateScript(fileID,-1);
		ConstrainedPopulation.populateButtonCompFormWorkflow(app.getApplicationLinkName(), form.getFormId(), 51, inputStr, populateRequest, null, buttonID,sharedBy+"");		
	}
	
	/**
	 * Plain overload with no component label substitution.
	 */
	private String generateScript(Long fileID, int actionType) throws Exception{
		return generateScript(fileID,actionType,null);
	}
	/**
	 * Returns an empty string rather than null when the file id is null or not positive, so
	 * callers always get text. When a field is given, every occurrence of the placeholder that
	 * WorkFlowInfoImpl builds for the field's component id is replaced with the field's label;
	 * with an empty script the replace leaves it empty.
	 */
	private String generateScript(Long fileID, int actionType, ZCFormField formCompBean) throws Exception {
		String script = "";
		if(fileID != null && fileID > 0) {
			script =  FilePopulationUtil.generateScript(fileID,sharedBy,app.getApplicationId());
		}
		if(formCompBean != null) {
			script = script.replace(WorkFlowInfoImpl.getStringForId(formCompBean.getFormComponentId(), "formcomponent"), formCompBean.getLabelName());
		}
		return script;
	}
}
