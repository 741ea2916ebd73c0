/*
 * Reads one application's workflow scripts from stored files and turns each into parsed database
 * workflows. The constructor loads the application once. convertAppWorkflowToDB then walks its
 * forms (form events, stateless-form button clicks, field scripts, subform component actions,
 * formula and lookup criteria), functions, HTML pages, view criteria and filters, and schedules.
 * Each item's file id goes through generateScript to get the script text, which is then passed to
 * a population routine or written as rows. The owner id, loaded application and request are shared
 * by every step and are never reassigned after construction.
 */
package com.zoho.creator.deluge.util;

import com.adventnet.appcreator.bean.ZohoCreatorBean;
import com.adventnet.appcreator.objects.CreatorRequest;
import com.adventnet.appcreator.populate.ConstrainedPopulation;
import com.adventnet.appcreator.populate.PopulateWorkflow;
import com.adventnet.appcreator.scheduler.populate.PopulateFormEvent;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.UpdateQuery;
import com.adventnet.ds.query.UpdateQueryImpl;
import com.adventnet.mfw.bean.BeanUtil;
import com.adventnet.persistence.DataAccess;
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
import com.zoho.creator.metaobject.ZCPage;
import com.zoho.creator.metaobject.ZCSchedule;
import com.zoho.creator.metaobject.ZCView;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;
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
	 * Owner id, turned into a string with ""+ for most bean and population calls; a null value
	 * would become the text "null" there.
	 */
	Long sharedBy = null;
	/**
	 * Loaded in the constructor and read by every step for forms, views, pages, schedules and the
	 * application id and link name.
	 */
	ZCApplication app = null;
	/**
	 * Passed unchanged to each population call that takes a request.
	 */
	CreatorRequest populateRequest = null;
	
	/**
	 * Builds a new instance on each call. Any exception from loading the application propagates to
	 * the caller.
	 */
	public static FileToDBConversion getInstance(Long sharedBy,String appLinkName,CreatorRequest populateRequest)throws Exception {
	  return new FileToDBConversion(sharedBy,appLinkName,populateRequest);
	}
	
	FileToDBConversion(Long sharedBy,String appLinkName,CreatorRequest populateRequest)throws Exception {
		this.sharedBy = sharedBy;
		app=BeanCreationUtil.getZCApplication(""+sharedBy, appLinkName);
		this.populateRequest = populateRequest;
	}

  /**
   * Steps run in a fixed order: all form-level scripts first, then functions, pages, views and
   * schedules. Each populate call writes as it goes, so an exception partway leaves the earlier
   * items already written.
   */
  public void convertAppWorkflowToDB() throws Exception {
    
    Iterator<ZCForm> forms = app.getForms();
    while (forms.hasNext()) {
      ZCForm eachForm = forms.next();

      // Populate form actions
      Iterator<FormFileAction> fileActionIter = eachForm.getFormEventsDetails().getFormFileActionEntities();
      while (fileActionIter.hasNext()) {
        FormFileAction fileAction = fileActionIter.next();
        // The event stored with the file action is used directly as the workflow action type.
        populateFormAction(eachForm, fileAction.getEvent(), fileAction.getFileId());
      }

      // Button on-click scripts are read only for stateless forms. A button with no file action is
      // skipped rather than treated as an error.
      if (eachForm.isStatelessForm()) {

        List<Form_Button> formButtons = IteratorUtils.toList(eachForm.getButtons());
        for (int buttonInd = 0; buttonInd < formButtons.size(); buttonInd++) {
          Form_Button eachButton = formButtons.get(buttonInd);
          ButtonFileAction buttonFileAction = eachForm.getButtonOnClick(eachButton.getButtonId());
          if (buttonFileAction == null) {
            continue;
          }
          Long fileID = buttonFileAction.getFileId();
          populateOnClick(eachForm, fileID, eachButton.getButtonId());
        }
      }

      //Populate Formcomp actions

      
      Iterator<ZCFormField> fields = eachForm.getFormFields();
      while(fields.hasNext()) {
        ZCFormField eachField = fields.next();
        
        // Keys are action types and values are file ids. Each entry becomes its own component
        // workflow with the key as its action type.
        Map<Integer, Long> scriptFieldActions = eachField.getAllScriptActionsInFile();
        if (scriptFieldActions.size() > 0) {
          Iterator<Integer> fieldActions = scriptFieldActions.keySet().iterator();
          while (fieldActions.hasNext()) {
            Integer eachFieldAction = fieldActions.next();
            Long fileID = scriptFieldActions.get(eachFieldAction);
            populateFormCompAction(eachForm, eachField, eachFieldAction, fileID);
          }
        }
        // For subform fields, each stored action names a component of the referenced form. That
        // component is looked up there, and the workflow is recorded with action type 11 under the
        // parent field.
        if (eachField.isSubForm()) {
          Iterator<SubFormCompFileAction> scriptSubFormCompActions = eachField.getSubformCompActionsInFile();
          ZCForm refForm = eachField.getRefForm();
          while (scriptSubFormCompActions.hasNext()) {
            SubFormCompFileAction eachSubFormCompAction = scriptSubFormCompActions.next();
            Long subFormCompID = eachSubFormCompAction.getSubformcomponentId();
            Long fileID = eachSubFormCompAction.getFileId();
            ZCFormField refFormField = refForm.getFormField(subFormCompID);
            populateSubFormCompAction(eachForm, eachField, refFormField, 11, fileID);
          }
        }
        
        // A formula field is populated only when it has a script workflow entity; otherwise
        // nothing is written for it.
        if (eachField.isFormulaField()) {
          Form_Script_Workflow formScriptEntity = eachField.getFormScriptWorkflowEntity();
          if (formScriptEntity != null) {
            Long fileID = formScriptEntity.getFileId();
            popualteFormulaString(eachForm, eachField, fileID, populateRequest);
          }
          
        }
        
        // A lookup field's criteria is populated only when a select-criteria workflow entity
        // exists.
        if (eachField.isLookupField()) {
          Form_Select_Criteria_Workflow formSelectCriteiaEntity = eachField.getFormSelectCriteriaWorkflowEntity();
          if (formSelectCriteiaEntity != null) {
            Long fileID = eachField.getFormSelectCriteriaWorkflowEntity().getFileId();
            populateLookupCriteriaString(eachForm, eachField, fileID);
          }
        }
      }
    }
    
    // Functions come from Custom_Workflow rows fetched with a null namespace argument. Each row's
    // FILE_ID is cast to Long and populated as a user workflow.
    DataObject functionsObj = DelugeUtil.getFunctionsBasedOnNameSpace(app.getApplicationId(), null);
    Iterator<Row> functionsList = functionsObj.getRows("Custom_Workflow");
    while (functionsList.hasNext()) {
      Row eachFunction = functionsList.next();
      Long fileID = (Long) eachFunction.get("FILE_ID");
      populateFunction(fileID);
    }
    
    // Each page entity is resolved to its page object, and only HTML pages carry a workflow file
    // to convert.
    Iterator<ZCPages> pages = app.getZCPagesEntities();
    while(pages.hasNext()) {
      ZCPages pagetable = pages.next();
      ZCPage page = app.getZCPage(pagetable.getZcpagesId());
      if (page.isHtmlPage()) {
        Long fileID = page.getWorkflowPageFileID();
        populateHtmlView(fileID);
      }
    }
    
    Iterator<ZCView> views = app.getViews();
    while(views.hasNext()) {
      ZCView eachView = views.next();
      
      // The base criteria is optional; a view without one still has its custom filters processed.
      View_To_BaseCriteria_Workflow viewCriteriaEntity = eachView.getBaseCriteriaWorkflowEntity();
      if (viewCriteriaEntity != null) {
        Long fileID = viewCriteriaEntity.getFileId();
        populateViewCriteria(eachView, fileID);
      }
      
      Iterator<View_To_Criteria_Workflow> viewCriterias = eachView.getCustomFiltersFromFile();
      // Filters get sequence numbers starting at 1 in the order the iterator returns them. For
      // example, the third filter gets seqNo 3.
      int seqNo = 1;
      while (viewCriterias.hasNext()) {
        View_To_Criteria_Workflow viewCriteria = viewCriterias.next();
        Long fileID = viewCriteria.getFileId();
        populateFilter(eachView, fileID, viewCriteria.getCriteriaName(), seqNo);
        seqNo++;
      }
    }
    
    // Each schedule event id is resolved to its schedule. Form schedules carry an optional
    // criteria file plus a script; every other schedule is handled as a custom schedule with a
    // script only.
    Iterator<ZC_Event> scheduleList = app.getAppScheduleDetails().getSchedules();
    while(scheduleList.hasNext()) {
      Long scheduleID = scheduleList.next().getEventId();
      ZCSchedule eachSchedule = app.getSchedule(scheduleID);
      if (eachSchedule.isFormSchedule()) {
        Form_Event_Workflow formEventWF = eachSchedule.getFormEventWorkflow();
        Long criteriaID = formEventWF.getCriteriaFileId();
        Long fileID = formEventWF.getFileId();
        populateFormSchedule(eachSchedule,criteriaID,fileID);
      }else {
        Custom_Event_Workflow customEventWF = eachSchedule.getCustomEventWorkflow();
        Long fileID=customEventWF.getFileId();
        populateCustomSchedule(eachSchedule,fileID);
      }
    }
    
  }

  /**
   * Fetches the script without placeholder substitution and hands it to the form-workflow
   * population with the form id and action type.
   */
  private void populateFormAction(ZCForm form, int actionType, Long fileID) throws Exception {
    String inputStr = generateScript(fileID, actionType);
    ConstrainedPopulation.populateFormWorkflow(app.getApplicationLinkName(), form.getFormId(), actionType, inputStr, populateRequest, null, ""+sharedBy);
  }

  /**
   * Unlike the subform variant, the script is fetched without a field. Form component placeholders
   * are therefore left as they are in the text.
   */
  private void populateFormCompAction(ZCForm form, ZCFormField formField, int actionType, Long fileID) throws Exception {
    String inputStr = generateScript(fileID, actionType);
    ConstrainedPopulation.populateFormCompWorkflow(app.getApplicationLinkName(), form.getFormLinkName(), formField.getFormComponentId(), actionType, inputStr, populateRequest, formField.getLabelName(), null, null, sharedBy + "", null);
  }

  /**
   * Substitutes the parent field's placeholder with its label, then populates under the parent
   * field, passing the subform component's label as well.
   */
  private void populateSubFormCompAction(ZCForm form, ZCFormField formField, ZCFormField subFormCompField, int actionType, Long fileID) throws Exception {
    String inputStr = generateScript(fileID, actionType, formField);
    ConstrainedPopulation.populateFormCompWorkflow(app.getApplicationLinkName(), form.getFormLinkName(), formField.getFormComponentId(), actionType, inputStr, populateRequest, formField.getLabelName(), null, subFormCompField.getLabelName(), sharedBy + "", null);
  }
  
  /**
   * The script has the field's placeholder replaced by its label and is parsed against the form
   * bean. The resulting symbol table supplies the workflow id and the expression data type, looked
   * up by the field label. These are inserted as a new Form_Script_Field row with pers.add. The
   * populateRequest parameter hides the field of the same name, and the caller passes that same
   * field.
   */
  private void popualteFormulaString(ZCForm form, ZCFormField eachField, Long fieldID, CreatorRequest populateRequest) throws Exception {
    String inputStr = generateScript(fieldID, -1,eachField);
    DelugeFormBean formBean = (DelugeFormBean) BeanCreationUtil.getFormBean(sharedBy+"", form);
    WorkFlowSymbolTable wfSymTable = DelugePopulationUtil.populateFormula(eachField.getLabelName(), inputStr, formBean,null);
    
    
    Row formScriptField = new Row("Form_Script_Field");
    formScriptField.set("FORM_COMPONENT_ID", eachField.getFormComponentId());
    formScriptField.set("WORKFLOW_ID", wfSymTable.getWorkFlowID());
    formScriptField.set("EXP_DATATYPE", wfSymTable.getVariableDataType(eachField.getLabelName()));
    Persistence pers = PopulationUtil.getPersistence();
    DataObject dobj = DataAccess.constructDataObject();
    dobj.addRow(formScriptField);
    pers.add(dobj);
    
  }

  /**
   * The criteria is parsed with both the referenced form's bean and the current form's bean. The
   * returned map must carry the keys hasLiveVariables, isDynamic and workflowID, which are copied
   * into a new Form_Select_Workflow row.
   */
  private void populateLookupCriteriaString(ZCForm form, ZCFormField  formField, Long fileID) throws Exception {
    String inputStr = generateScript(fileID, -1, formField);
    DelugeFormBean formBean = (DelugeFormBean) BeanCreationUtil.getFormBean(""+sharedBy, form);
    DelugeFormBean refFormBean = (DelugeFormBean) BeanCreationUtil.getFormBean(""+sharedBy, formField.getRefForm());
    HashMap<String, Object> workflowDet = DelugePopulationUtil.populateLookupCriteria(inputStr, refFormBean, formBean);
    
    Persistence pers = PopulationUtil.getPersistence();
    DataObject dobj = DataAccess.constructDataObject();
    Row formSelectWorkflow = new Row("Form_Select_Workflow");
    formSelectWorkflow.set("FORM_COMPONENT_ID", formField.getFormComponentId());
    formSelectWorkflow.set("HAS_LIVE_VARIABLE", workflowDet.get("hasLiveVariables"));
    formSelectWorkflow.set("IS_DYNAMIC", workflowDet.get("isDynamic"));
    formSelectWorkflow.set("WORKFLOW_ID", workflowDet.get("workflowID"));
    dobj.addRow(formSelectWorkflow);
    pers.add(dobj);
    
  }

  /**
   * Registers the script as a user workflow, passing -1L as the id argument.
   */
  private void populateFunction(Long fileID) throws Exception {
    String inputStr = generateScript(fileID, -1);
    ConstrainedPopulation.addUserWorkflow(app.getApplicationLinkName(), inputStr, populateRequest, Long.valueOf(-1L), ""+sharedBy);
    
  }
  
  /**
   * Uses pers.update, not add, so the View_To_BaseCriteria row for this view is written through an
   * update keyed by its values.
   */
  private void populateViewCriteria(ZCView view, Long fileID) throws Exception {
    HashMap<String, Object> criteriaDetails = populateCriteria(view,fileID);
    
    Persistence pers = PopulationUtil.getPersistence();
    DataObject viewObj = DataAccess.constructDataObject();
    Row viewBaseCriteria = new Row("View_To_BaseCriteria");
    viewBaseCriteria.set("CRITERIA_EXPRESSION_ID", criteriaDetails.get("booleanExpressionID"));
    viewBaseCriteria.set("VIEW_ID", view.getViewId());
    viewBaseCriteria.set("HAS_LIVE_VARIABLE", (Boolean) criteriaDetails.get("hasLiveVariable"));
    viewObj.addRow(viewBaseCriteria);
    pers.update(viewObj);
  }
  
  /**
   * Writes the parsed criteria as a View_To_Criteria row named after the filter. The row is
   * written through pers.update as in the base-criteria case.
   */
  private void populateFilter(ZCView view, Long fileID, String filterName, int seqNo) throws Exception {
    HashMap<String, Object> criteriaDetails = populateCriteria(view,fileID);
    
    Persistence pers = PopulationUtil.getPersistence();
    DataObject viewObj = DataAccess.constructDataObject();
    Row viewCriteria = new Row("View_To_Criteria");
    viewCriteria.set("VIEW_ID", view.getViewId());
    viewCriteria.set("CRITERIA_EXPRESSION_ID", criteriaDetails.get("booleanExpressionID"));
    viewCriteria.set("CRITERIA_NAME", filterName);
    viewCriteria.set("HAS_LIVE_VARIABLE", (Boolean) criteriaDetails.get("hasLiveVariable"));
    viewObj.addRow(viewCriteria);
    
    pers.update(viewObj);
    
  }
  
  /**
   * The criteria script is parsed against the view's base form. The returned map provides
   * booleanExpressionID and hasLiveVariable for the two callers.
   */
  private HashMap<String,Object> populateCriteria(ZCView view,Long fileID) throws Exception{
    ZCForm form=view.getBaseForm();
    String inputStr=generateScript(fileID, -1);
    DelugeFormBean formBean=(DelugeFormBean)BeanCreationUtil.getFormBean(""+sharedBy, form);
    HashMap<String,Object> criteriaDetails=DelugePopulationUtil.populateBooleanExpressionToDB(inputStr, formBean);
    return criteriaDetails;
  }
  
  /**
   * The HTML page workflow is added through the ZohoCreatorBean looked up by name, keyed by
   * application id.
   */
  private void populateHtmlView(Long fileID) throws Exception {
    String inputStr = generateScript(fileID, -1);
    ZohoCreatorBean creatorBean = (ZohoCreatorBean) BeanUtil.lookup("ZohoCreatorBean");
    creatorBean.addHtmlPageWorkflow(app.getApplicationId(), inputStr, populateRequest);
  }
  
  /**
   * The form id comes from the schedule's page component. The criteria file is parsed only when
   * its id is positive. hasLiveVariable stays false unless the result map contains that key.
   */
  private void populateFormSchedule(ZCSchedule schedule, Long criteriaID, Long fileID) throws Exception {
    Long formID =  schedule.getPageComponent().getPageComponentId();
    Long criteriaExprID = null;
    Boolean hasLiveVariable = false;
    if(criteriaID != null && criteriaID > 0) {
      String criteriaStr = generateScript(criteriaID, -1);
      Hashtable criteriaDet = PopulateFormEvent.populateCriteria(formID, criteriaStr, null, populateRequest);
      criteriaExprID = (Long) criteriaDet.get("expid");
      if (criteriaDet.containsKey("hasLiveVariable")) {
        hasLiveVariable = (Boolean) criteriaDet.get("hasLiveVariable");
      }
    }
    String inputStr = generateScript(fileID, -1);
    // The workflow name joins application id, "-fe-" and event name. For example, application 42
    // with event "daily" gives "42-fe-daily".
    Long workflowID = PopulateWorkflow.addScheduledWorkflow(app.getApplicationId(), formID, inputStr, null, app.getApplicationId()+"-fe-"+schedule.getEventName(), populateRequest);
    UpdateQuery updQry = new UpdateQueryImpl("ZC_Form_Event");
    // Criteria columns are set only when an expression was produced. A schedule with no criteria
    // file leaves those columns untouched and updates only WORKFLOW_ID.
    if(criteriaExprID != null) {
    updQry.setUpdateColumn("CRITERIA_EXPRESSION_ID", criteriaExprID);
    updQry.setUpdateColumn("HAS_LIVE_VARIABLE", hasLiveVariable);
  }
    updQry.setUpdateColumn("WORKFLOW_ID", workflowID);
    // Limits the update to the ZC_Form_Event row whose EVENT_ID matches this schedule's id.
    updQry.setCriteria(new Criteria(new Column("ZC_Form_Event", "EVENT_ID"), schedule.getScheduleId(), 0));
    PopulationUtil.getPersistence().update(updQry);
  }
  
  private void populateCustomSchedule(ZCSchedule schedule, Long fileID) throws Exception {
    String inputStr = generateScript(fileID, -1);
    // Custom schedules have no form, so null is passed for the form id. The name uses "-ce-", for
    // example "42-ce-daily".
    Long workflowID = PopulateWorkflow.addScheduledWorkflow(app.getApplicationId(), null, inputStr, null, app.getApplicationId()+"-ce-"+schedule.getEventName(), populateRequest);
    UpdateQuery updQry = new UpdateQueryImpl("ZC_Custom_Event");
    updQry.setUpdateColumn("WORKFLOW_ID", workflowID);
    updQry.setCriteria(new Criteria(new Column("ZC_Custom_Event", "EVENT_ID"), schedule.getScheduleId(), 0));
    PopulationUtil.getPersistence().update(updQry);
  }

  /**
   * Button scripts are populated with action type 51 and the button id, so each button gets its
   * own workflow.
   */
  private void populateOnClick(ZCForm form, Long fileID, Long buttonID) throws Exception {
    String inputStr = generateScript(fileID, -1);
    ConstrainedPopulation.populateButtonCompFormWorkflow(app.getApplicationLinkName(), form.getFormId(), 51, inputStr, populateRequest, null, buttonID, sharedBy+"");
  }
  
  /**
   * Convenience overload for scripts that need no form component placeholder substitution.
   */
  private String generateScript(Long fileID, int actionType) throws Exception {
    return generateScript(fileID, actionType, null);
  }

  /**
   * Returns an empty string, never null, when the file id is null or not positive. Callers
   * therefore always get text to parse.
   */
  private String generateScript(Long fileID, int actionType, ZCFormField formCompBean) throws Exception {
    
    String script = "";
    if (fileID != null && fileID > 0) {
      script = FilePopulationUtil.generateScript(fileID, Long.valueOf(sharedBy.longValue()), app.getApplicationId());
    }
    
    // Replace the form component id placeholder with the field's label
    if(formCompBean != null) {
      // String.replace swaps every occurrence, and on an empty script it changes nothing.
      script = script.replace(WorkFlowInfoImpl.getStringForId(formCompBean.getFormComponentId(), "formcomponent"), formCompBean.getLabelName());
    }
    return script;
  }

}
