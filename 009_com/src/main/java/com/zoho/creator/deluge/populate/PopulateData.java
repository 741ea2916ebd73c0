package com.zoho.creator.deluge.populate;

import com.adventnet.appcreator.forms.WorkflowBean;
import com.adventnet.appcreator.util.BusinessUtil;
import com.adventnet.appcreator.util.ScriptDraftUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Persistence;
import com.adventnet.persistence.Row;
import com.zoho.creator.deluge.dszip.bean.AppDSContext;
import com.zoho.creator.deluge.external.WorkFlowInfoImpl;
import com.zoho.creator.deluge.objects.FormTree;
import com.zoho.creator.deluge.objects.PagesTree;
import com.zoho.creator.deluge.objects.ReportTree;
import com.zoho.creator.deluge.util.DelugeUtil;
import com.zoho.creator.deluge.validate.ValidateApplication;
import com.zoho.creator.edit.form.bean.ButtonComponentBean;
import com.zoho.creator.edit.form.bean.FormBean;
import com.zoho.creator.edit.form.bean.FormComponentBean;
import com.zoho.creator.edit.form.deluge.DelugeFormBean;
import com.zoho.creator.edit.form.deluge.DelugeFormComponentBean;
import com.zoho.creator.edit.schedule.bean.CustomScheduleBean;
import com.zoho.creator.edit.schedule.bean.FormScheduleBean;
import com.zoho.creator.edit.util.PopulationUtil;
import com.zoho.workengine.parser.populate.PopulateWorkflow;
import com.zoho.workengine.parser.symbolTable.SymbolTable;
import com.zoho.workengine.parser.symbolTable.WorkFlowSymbolTable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Logger;
import org.antlr.runtime.tree.CommonTree;

public class PopulateData {
    
	private static Logger logger = Logger.getLogger(PopulateData.class.getName());
	private Long ownerZUID = null;
	private PopulateWorkflow populateWorkflow = null;
	private FilePopulation filePopulation = null;
	
	private Long viewLinkID=null;
	private Long pageLinkID=null;
	
	private SymbolTable symTable = null;
	
	private AppDSContext appDSContext = null;
	
	private List<FormTree> formLazyStack = new ArrayList<FormTree>(); 
	private List<FormTree> formUniqueCompositeFields = new ArrayList<FormTree>(); 
	private List<CommonTree> viewLazyStack = new ArrayList<CommonTree>();
	
	private List<CommonTree> viewParentLazyStack = new ArrayList<CommonTree>();
	
	private List<ReportTree> reportLazyStack = new ArrayList<ReportTree>();
	private List<PagesTree> pagesLazyStack = new ArrayList<PagesTree>();
	
	private List<Long> autoViewList = new ArrayList<Long>(); 
	
	private List<FormTree> criteriaComps = new ArrayList<FormTree>();
	private List<FormTree> bidirectionalComps = new ArrayList<FormTree>();//bidirectional relation fields which need to be linked
	private List<FormTree> inlineSubformCriteriaComps = new ArrayList<FormTree>();
	
	private boolean isNewPopulation = false;
	private boolean isImportApp = false;
	private HashMap<String,String> templateLinkNames = new HashMap<String,String>();  
	public enum ActionContext{
		IMPORT_DS,APP_DUPLICATION,APP_RESTORE,SANDBOX_CREATION,GALLERY_APP_CREATION,MARKETPLACE_CREATION, DEVELOPER_CLIENT_CREATION, PLATFORM_CREATION, PLATFORM_CLIENT_PUBLISH
	}
	private static final String HIDDENAPPLICATIONPAGENAME = "Hidden_Application_Page_Section";
	private static final String HIDDENSECTION = "ZC_Hidden_Section";
	
	/**
	 * symTable stays null here, and population runs in legacy mode as with the owner-only
	 * constructor.
	 */
	public PopulateData(Long ownerZUID, PopulateWorkflow populateWorklfow) throws Exception{
		this(ownerZUID);
		this.populateWorkflow = populateWorklfow;
	}
	
	public PopulateData(SymbolTable symbolTable, PopulateWorkflow populateWorkflow) throws Exception {
		this(symbolTable.getOwnerZUID());
		this.symTable=symbolTable;
		this.populateWorkflow = populateWorkflow;
		setFilePopulation();
	}
	
	/**
	 * Registers this instance on the context so code holding the context can reach it.
	 */
	public PopulateData(AppDSContext mainContext) {
		this.appDSContext = mainContext;
		this.symTable = mainContext.appBean;
		this.appDSContext.populatDataInstance = this;
		this.ownerZUID = symTable.getOwnerZUID();
		setFilePopulation();
	}
	
	/**
	 * This constructor never calls setFilePopulation, so isNewPopulation stays false and only the
	 * legacy workflow path is usable.
	 */
	public PopulateData(Long ownerZUID){
		this.ownerZUID = ownerZUID;
	}
	
	public Long getOwnerZUID() {
		return ownerZUID;
	}
	
	private void setFilePopulation(){
		// Migration always takes the file-based path, whatever the global setting says.
		if(symTable.isMigration()){
			isNewPopulation=true;
		}else{
			isNewPopulation=BusinessUtil.isNewPopulation();
		}
		
		// When there is no owner, filePopulation stays null even if isNewPopulation is true, so
		// file-based writes need an owner-bearing symbol table.
		if(isNewPopulation && ownerZUID != null){
			filePopulation = FilePopulation.getInstance(symTable,new WorkFlowInfoImpl());
		}
	}
	public boolean isNewPopulation(){
		return isNewPopulation;
	}

	private void iterateFormCompAction(CommonTree fieldActionTree,FormComponentBean formCompBean,DataObject dataObject) throws Exception{
		if(fieldActionTree != null){
			for(int actInd=0;actInd<fieldActionTree.getChildCount();actInd++){
				CommonTree workflowTree = (CommonTree)fieldActionTree.getChild(actInd);
				int actionType = DelugeUtil.getFormCompWorkflowType(workflowTree.getText(), ((DelugeFormComponentBean)formCompBean).isSubForm());
				// The child of type 4 holds the workflow body, which is what every action type
				// except 21 passes on.
				workflowTree = (CommonTree)workflowTree.getFirstChildWithType(4);
				if(actionType == 21){
					// Type 21 goes back to the action node itself, because its children are the
					// sub-form components, each with its own workflow.
					workflowTree = (CommonTree)fieldActionTree.getChild(actInd);
					for(int compInd=0;compInd<workflowTree.getChildCount();compInd++){
						CommonTree subFormCompTree = (CommonTree)workflowTree.getChild(compInd);
						String subFormCompLinkName = subFormCompTree.getText();
						subFormCompTree = (CommonTree)subFormCompTree.getFirstChildWithType(56);
						CommonTree subFormCompWorkflowTree = (CommonTree)subFormCompTree.getFirstChildWithType(68);
						// Sub-form components without a child of type 68 have no script and are
						// skipped.
						if(subFormCompWorkflowTree != null){
							subFormCompWorkflowTree = (CommonTree)subFormCompWorkflowTree.getFirstChildWithType(4);
							// The symbol table is looked up per sub-form component link name, not
							// per parent field, so each component keeps its own workflow details.
							WorkFlowSymbolTable wfSymTable = ((DelugeFormComponentBean)formCompBean).getSubFormWorkflowDet(subFormCompLinkName, 21); 
							populateSubFormCompActionWorkflow(subFormCompWorkflowTree,  formCompBean, actionType, subFormCompLinkName, wfSymTable , dataObject);
						}
					}
				}else{
					populateFormCompActionWorkflow(workflowTree, formCompBean, actionType , dataObject);
				}
			}
		}
	}
	
	public void iterateSubFormCompAction(CommonTree fieldActionTree,FormComponentBean formCompBean,DataObject dataObject) throws Exception{
		if(fieldActionTree != null){
			for(int actInd=0;actInd<fieldActionTree.getChildCount();actInd++){
				CommonTree workflowTree = (CommonTree)fieldActionTree.getChild(actInd);
				int actionType = DelugeUtil.getFormCompWorkflowType(workflowTree.getText(), ((DelugeFormComponentBean)formCompBean).isSubForm());
				workflowTree = (CommonTree)workflowTree.getFirstChildWithType(4);
				// only the subform's inline field actions are populated here
				if(actionType == 21){
					workflowTree = (CommonTree)fieldActionTree.getChild(actInd);
					for(int compInd=0;compInd<workflowTree.getChildCount();compInd++){
						CommonTree subFormCompTree = (CommonTree)workflowTree.getChild(compInd);
						String subFormCompLinkName = subFormCompTree.getText();
						subFormCompTree = (CommonTree)subFormCompTree.getFirstChildWithType(56);
						CommonTree subFormCompWorkflowTree = (CommonTree)subFormCompTree.getFirstChildWithType(68);
						if(subFormCompWorkflowTree != null){
							subFormCompWorkflowTree = (CommonTree)subFormCompWorkflowTree.getFirstChildWithType(4);
							WorkFlowSymbolTable wfSymTable = ((DelugeFormComponentBean)formCompBean).getSubFormWorkflowDet(subFormCompLinkName, 21); 
							populateSubFormCompActionWorkflow(subFormCompWorkflowTree,  formCompBean, actionType, subFormCompLinkName, wfSymTable , dataObject);
						}
					}
				}
			}
		}
	}

	private void iterateFormAction(CommonTree eventTree,FormBean formBean,DataObject dataObject,String add_edit_delete) throws Exception{
		CommonTree onLoadTree = (CommonTree)eventTree.getFirstChildWithType(64);
		if(onLoadTree != null){
			CommonTree workflowTree =(CommonTree)onLoadTree.getFirstChildWithType(4);
			if(workflowTree != null){
				int actionType = DelugeUtil.getFormWorkflowType(onLoadTree.getText(), add_edit_delete);
				WorkFlowSymbolTable wfSymTable = ((DelugeFormBean)formBean).getWorkFlowSymbolTable(actionType);
				populateFormActionWorkflow(workflowTree, formBean, wfSymTable , dataObject);
			}
		}
		
		CommonTree onValidateTree =(CommonTree)eventTree.getFirstChildWithType(65);
		if(onValidateTree != null){
			CommonTree workflowTree =(CommonTree)onValidateTree.getFirstChildWithType(4);
			int actionType = DelugeUtil.getFormWorkflowType(onValidateTree.getText(),add_edit_delete);
			WorkFlowSymbolTable wfSymTable = ((DelugeFormBean)formBean).getWorkFlowSymbolTable(actionType);
			populateFormActionWorkflow(workflowTree, formBean, wfSymTable , dataObject);
		}
		
		CommonTree onSuccessTree = (CommonTree)eventTree.getFirstChildWithType(66);
		if(onSuccessTree != null){
			CommonTree workflowTree =(CommonTree)onSuccessTree.getFirstChildWithType(4);
			int actionType = DelugeUtil.getFormWorkflowType(onSuccessTree.getText(),add_edit_delete);
			WorkFlowSymbolTable wfSymTable = ((DelugeFormBean)formBean).getWorkFlowSymbolTable(actionType);
			populateFormActionWorkflow(workflowTree, formBean, wfSymTable , dataObject);
		}
		
		for(int buttonInd=0;buttonInd<eventTree.getChildCount();buttonInd++){
			CommonTree buttonTree = (CommonTree)eventTree.getChild(buttonInd);
			// Children of type 111 are buttons; their first child carries the button link name
			// used to find the component bean.
			if(buttonTree.getType() == 111){
				buttonTree = (CommonTree)buttonTree.getChild(0);
				String linkName = buttonTree.getText();
				CommonTree buttonActionTree = (CommonTree)buttonTree.getFirstChildWithType(56);
				if(buttonActionTree != null){
					// The action nodes read below are the children of buttonActionTree; null
					// children are skipped.
					for(int buttonActInd = 0;buttonActInd<buttonTree.getChildCount();buttonActInd++){
						CommonTree actionTree = (CommonTree)buttonActionTree.getChild(buttonActInd);
						if(actionTree != null){
							int actionType = DelugeUtil.getFormWorkflowType(actionTree.getText(), add_edit_delete);
							// Type 51 scripts use the button component's own symbol table and
							// button id instead of the form-level table chosen by the other action
							// types.
							if(actionType == 51){
								CommonTree workflowTree = (CommonTree)actionTree.getFirstChildWithType(4);
								ButtonComponentBean buttonCompBean = (ButtonComponentBean) formBean.getFormComponentBean(linkName);
								DelugeFormComponentBean delCompBean = buttonCompBean;
								populateFormButtonCompWorkflow(workflowTree, formBean, delCompBean.getWorkflowSymbolTable(51), buttonCompBean.getButtonId(), dataObject);
							}else{
								CommonTree workflowTree =(CommonTree)actionTree.getFirstChildWithType(4);
								WorkFlowSymbolTable wfSymTable = ((DelugeFormBean)formBean).getWorkFlowSymbolTable(actionType);
								populateFormActionWorkflow(workflowTree, formBean, wfSymTable , dataObject);
							}
						}
					}
				}
			}
		}
	}

	/**
	 * Add, edit and delete events are populated in that order; a missing event node is skipped.
	 */
	private void populateFormAction(CommonTree actionTree,FormBean formBean,DataObject dataObject) throws Exception{
		if(actionTree != null){
			CommonTree onAddTree = (CommonTree)actionTree.getFirstChildWithType(70);
			if(onAddTree != null){
				iterateFormAction(onAddTree, formBean, dataObject, "add");
			}
			
			CommonTree onEditTree = (CommonTree)actionTree.getFirstChildWithType(71);
			if(onEditTree != null){
				iterateFormAction(onEditTree, formBean, dataObject, "edit");
			}
			
			CommonTree onDeleteTree = (CommonTree)actionTree.getFirstChildWithType(72);
			if(onDeleteTree != null){
				iterateFormAction(onDeleteTree, formBean, dataObject, "delete");
			}
			// A stateless form's events sit directly under the action tree rather than under
			// add/edit/delete nodes, so the whole tree goes through the "add" path.
			if(formBean.isStatelessForm()){
				iterateFormAction(actionTree,formBean,dataObject,"add");
			}
		}
	}
	
	/**
	 * Runs only when the form has a pre-submit script and a symbol table of type 22. The
	 * form-action key is recorded before any write, and the pre-action row is added in both
	 * population modes.
	 */
	public void populateFormPreAction(CommonTree preCommitTree,FormBean formBean,DataObject dataObject) throws Exception{
		if(formBean.getPreSubmit() != null){
			DelugeFormBean delugeFormBean = (DelugeFormBean) formBean;
			WorkFlowSymbolTable wfSymTable = delugeFormBean.getWorkFlowSymbolTable(22);
			if(wfSymTable != null){
				delugeFormBean.addToFormActions(formBean.getFormID()+"-"+wfSymTable.getWorkFlowType());
				if(isNewPopulation){
					filePopulation.writeToFormAction((CommonTree)preCommitTree.getChild(0), delugeFormBean, wfSymTable, dataObject);
				}else{
					populateWorkflow((CommonTree)preCommitTree.getChild(0), wfSymTable, delugeFormBean, dataObject);
				}
				addToFormPreAction(formBean.getFormID(), wfSymTable.getWorkFlowType(), wfSymTable.getWorkFlowID(), dataObject,formBean.getPreSubmit());
			}
		}
	}

	/**
	 * Each field's actions are looked up by the field's link name, so a name absent from formBean
	 * yields a null component bean.
	 */
	private void populateFormCompAction(CommonTree fieldsCompTree,FormBean formBean,DataObject dataObject) throws Exception{
		for(int childInd=0;childInd<fieldsCompTree.getChildCount();childInd++){
			CommonTree fieldTree = (CommonTree)fieldsCompTree.getChild(childInd);
			// Skips the action node (56) and buttons (111), which iterateFormAction handles,
			// leaving only field nodes.
			if(fieldTree.getType() != 56 && fieldTree.getType() != 111){
				String fieldLinkName = fieldTree.getText();
				CommonTree fieldActions = (CommonTree)fieldTree.getFirstChildWithType(56);
				FormComponentBean formCompBean = formBean.getFormComponentBean(fieldLinkName);
				iterateFormCompAction(fieldActions,formCompBean,dataObject);
			}
		}
	}
	
	public void populateFormCompActionWithValidate(CommonTree fieldsCompTree,FormBean formBean,DataObject dataObject) throws Exception{
		for(int childInd=0;childInd<fieldsCompTree.getChildCount();childInd++){
			CommonTree fieldTree = (CommonTree)fieldsCompTree.getChild(childInd);
			if(fieldTree.getType() != 56 && fieldTree.getType() != 111){
				String fieldLinkName = fieldTree.getText();
				CommonTree fieldActions = (CommonTree)fieldTree.getFirstChildWithType(56);
				FormComponentBean formCompBean = formBean.getFormComponentBean(fieldLinkName);
                // A new validator is built per field from the global population flag, not this
                // instance's flag, which migration forces to true. Validation runs before the
                // field's sub-form actions are populated.
                ValidateApplication validateApplication = new ValidateApplication((SymbolTable) formBean.getAppBean(), formBean.getOwnerZUID(),BusinessUtil.isNewPopulation());
                validateApplication.validateFormComponentsAction(fieldActions, formBean, ((DelugeFormComponentBean) formCompBean), fieldLinkName);
				// Only sub-form inline actions are populated here; other field actions are
				// validated but not written.
				iterateSubFormCompAction(fieldActions,formCompBean,dataObject);
			}
		}
	}
	
	/**
	 * Loads the rows for this form and event, populates them, saves them, then reads back the
	 * stored ids. The map holds "workflowid", "formid" and "scripttype"; for example form 1001
	 * with event 5 gives formid 1001 and scripttype 5.
	 */
	public Map<String,Object> populateFormActionWorkflow(CommonTree workflowTree, FormBean formBean , WorkFlowSymbolTable wfSymTable, WorkflowBean wfBean) throws Exception{
		Map<String,Object> workflowDetails=new HashMap<String,Object>();
		Persistence pers=PopulationUtil.getPersistence();
		if(isNewPopulation()){
			Criteria formActCri=new Criteria(new Column("FormFileAction", "FORM_ID"),formBean.getFormID(),0);
			formActCri=formActCri.and(new Criteria(new Column("FormFileAction", "EVENT"),wfSymTable.getWorkFlowType(),0));
			DataObject dataObject=pers.get("FormFileAction",formActCri);
			populateFormActionWorkflow(workflowTree, formBean, wfSymTable , dataObject);
			pers.update(dataObject);
			// Filtering only on FORM_ID is enough because the fetched data object already holds
			// just this event's rows.
			Row formFileActionRow=dataObject.getRow("FormFileAction",new Criteria(new Column("FormFileAction", "FORM_ID"),formBean.getFormID(),0));
			// In file mode the FILE_ID column is reported as the workflow id.
			workflowDetails.put("workflowid", (Long)formFileActionRow.get("FILE_ID"));
			workflowDetails.put("formid", (Long)formFileActionRow.get("FORM_ID"));
			workflowDetails.put("scripttype", (Integer)formFileActionRow.get("EVENT"));
			
			// The id is set only after update, so it is the one the database stored.
			wfSymTable.setWorkFlowID(formFileActionRow.get("FILE_ID"));
		}else{
			Criteria formActCri=new Criteria(new Column("FormAction", "FORM_ID"),formBean.getFormID(),0);
			formActCri=formActCri.and(new Criteria(new Column("FormAction", "EVENT"),wfSymTable.getWorkFlowType(),0));
			DataObject dataObject=pers.get("FormAction",formActCri);
			populateFormActionWorkflow(workflowTree, formBean, wfSymTable , dataObject);
			pers.update(dataObject);
			Row formActionRow=dataObject.getRow("FormAction",new Criteria(new Column("FormAction", "FORM_ID"),formBean.getFormID(),0));
			workflowDetails.put("workflowid", (Long)formActionRow.get("WORKFLOW_ID"));
			workflowDetails.put("formid", (Long)formActionRow.get("FORM_ID"));
			workflowDetails.put("scripttype", (Integer)formActionRow.get("EVENT"));
			wfSymTable.setWorkFlowID(formActionRow.get("WORKFLOW_ID"));
			// wfBean is used only in legacy mode, so it must be non-null only when isNewPopulation
			// is false.
			ScriptDraftUtil.addScriptToDraft(wfBean.getScript(), wfBean.getWorkflowID(), (Long)wfSymTable.getWorkFlowID());
		}
		return workflowDetails;
	}
	
	public void populateFormSchedule(FormScheduleBean fsBean,Object eventID, Object criteriaFileID, FormBean formBean, WorkFlowSymbolTable wfSymTable, DataObject dataObject, Boolean hasLiveVariable) throws Exception{
		// filePopulation is non-null only in new population with an owner; otherwise this call
		// fails.
		filePopulation.writeToFormSchedule(fsBean, eventID, criteriaFileID, (DelugeFormBean) formBean, wfSymTable, dataObject, hasLiveVariable);
	}
	
	public void populateCustomSchedule(CustomScheduleBean csBean,Object eventID, WorkFlowSymbolTable wfSymTable, DataObject dataObject) throws Exception{
		filePopulation.writeToCustomSchedule(csBean, eventID, wfSymTable, dataObject);
	}
	/**
	 * Records a "formID-type" key such as "1001-5" before writing. In legacy mode the workflow is
	 * populated first so its id exists when the form-action row is added.
	 */
	public void populateFormActionWorkflow(CommonTree workflowTree, FormBean formBean, WorkFlowSymbolTable wfSymTable , DataObject dataObject) throws Exception{
		DelugeFormBean delugeFormBean = (DelugeFormBean) formBean;
		delugeFormBean.addToFormActions(formBean.getFormID()+"-"+wfSymTable.getWorkFlowType());
		if(isNewPopulation){
			filePopulation.writeToFormAction(workflowTree, delugeFormBean, wfSymTable, dataObject);
		}else{
			populateWorkflow(workflowTree, wfSymTable, delugeFormBean, dataObject);
			addToFormAction(formBean.getFormID(), wfSymTable.getWorkFlowType(), wfSymTable.getWorkFlowID(), dataObject);
		}
	}
}
