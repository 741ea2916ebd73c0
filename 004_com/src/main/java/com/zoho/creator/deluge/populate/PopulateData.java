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
import com.zoho.creator.deluge.objects.PresetTree;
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
 
	private static Logger logger=Logger.getLogger(PopulateData.class.getName());
	
	private Long ownerZUID = null;

	private PopulateWorkflow populateWorkflow=null;
	private FilePopulation filePopulation=null;
	
	private Long viewLinkID = null;
	private Long pageLinkID = null;
	
	private SymbolTable symTable = null;
	
	private AppDSContext appDSContext = null;
	
	private List<FormTree> formLazyStack = new ArrayList<>();
	private List<FormTree> formUniqueCompositeFields = new ArrayList<>();
	private List<CommonTree> viewLazyStack = new ArrayList<>();
	private List<CommonTree> viewParentLazyStack = new ArrayList<>();
	private List<ReportTree> reportLazyStack = new ArrayList<>();
	private List<PagesTree> pagesLazyStack = new ArrayList<>();
	private List<PresetTree> presetStack = new ArrayList<>();
	private List<Long> autoViewList = new ArrayList<>();
	private List<FormTree> criteriaComps = new ArrayList<>();
	private List<FormTree> bidirectionalComps = new ArrayList<>();
	private List<FormTree> inlineSubformCriteriaComps = new ArrayList<>();

	private boolean isNewPopulation=false;
	private boolean isImportApp=false;

	private HashMap<String, String> templateLinkNames = new HashMap<>();
	private static final String HIDDENAPPLICATIONPAGENAME = "Hidden_Application_Page_Section";
	private static final String HIDDENSECTION = "ZC_Hidden_Section";

	public enum ActionContext {
		IMPORT_DS,
		APP_DUPLICATION,
		APP_RESTORE,
		SANDBOX_CREATION,
		GALLERY_APP_CREATION,
		MARKETPLACE_CREATION,
		DEVELOPER_CLIENT_CREATION,
		PLATFORM_CREATION,
		PLATFORM_CLIENT_PUBLISH
	}

	public PopulateData(Long ownerZUID,PopulateWorkflow populateWorkflow) throws Exception{
		this(ownerZUID);
		this.populateWorkflow = populateWorkflow;
	}
	
	public PopulateData(SymbolTable symbolTable,PopulateWorkflow populateWorkflow) throws Exception{
		this(symbolTable.getOwnerZUID());
		this.symTable = symbolTable;
		this.populateWorkflow=populateWorkflow;
		// symTable must be assigned before this call, because setFilePopulation reads
		// symTable.isMigration().
		setFilePopulation();
	}
	public PopulateData(AppDSContext mainContext) {
		this.appDSContext = mainContext;
		symTable = mainContext.appBean;
		// This registers the instance on the context so the context can reach the populator. The
		// app bean also serves as the symbol table, and it must be set before setFilePopulation
		// runs.
		appDSContext.populatDataInstance = this;
		this.ownerZUID = symTable.getOwnerZUID();
		setFilePopulation();
	}
	public PopulateData(Long ownerZUID) {
		this.ownerZUID = ownerZUID;
	}
	
	public Long getOwnerZUID() {
		return ownerZUID;
	}
	private void setFilePopulation() {
		// A migration always uses file population, whatever the global setting says.
		if(symTable.isMigration()) {
			isNewPopulation = true;
		}
		else {
			isNewPopulation=BusinessUtil.isNewPopulation();
		}
		// filePopulation is created only here, and only when ownerZUID is known. Instances built
		// with the ownerZUID-only constructors never reach this method, so isNewPopulation stays
		// false for them and the non-file path is taken.
		if(isNewPopulation && ownerZUID!=null)
			filePopulation=FilePopulation.getInstance(symTable,new WorkFlowInfoImpl());
	}

	public boolean isNewPopulation() {
		return isNewPopulation;
	}
	

	/**
	 * Each child of fieldActionTree is one action. Its text together with the subform flag decides
	 * the workflow type, and a null tree does nothing.
	 */
	private void iterateFormCompAction(CommonTree fieldActionTree,FormComponentBean formCompBean,DataObject dataObject) throws Exception {
		if(fieldActionTree!=null) {
			int actInd=0;
			for(;actInd<fieldActionTree.getChildCount();actInd++) {
				CommonTree workflowTree=(CommonTree)fieldActionTree.getChild(actInd);
				int actionType=DelugeUtil.getFormCompWorkflowType(workflowTree.getText(),((DelugeFormComponentBean)formCompBean).isSubForm());
				workflowTree=(CommonTree)workflowTree.getFirstChildWithType(4);
				// For this action type the type-4 child looked up above is discarded. The action
				// node is re-read and each of its children is treated as a subform field carrying
				// its own workflow.
				if(actionType==21) {
					workflowTree=(CommonTree)fieldActionTree.getChild(actInd);
					int compInd=0;
					for(;compInd<workflowTree.getChildCount();compInd++) {
						CommonTree subFormCompTree=(CommonTree)workflowTree.getChild(compInd);
						String subFormCompLinkName = subFormCompTree.getText();
						subFormCompTree=(CommonTree)subFormCompTree.getFirstChildWithType(57);
						CommonTree subFormCompWorkflowTree=(CommonTree)subFormCompTree.getFirstChildWithType(69);
						// Subform fields with no type-69 child are skipped, so a field without a
						// workflow writes nothing.
						if(subFormCompWorkflowTree!=null) {
							subFormCompWorkflowTree=(CommonTree)subFormCompWorkflowTree.getFirstChildWithType(4);
							WorkFlowSymbolTable wfSymTable = ((DelugeFormComponentBean)formCompBean).getSubFormWorkflowDet(subFormCompLinkName,21);
							populateSubFormCompActionWorkflow(subFormCompWorkflowTree,formCompBean,actionType,subFormCompLinkName,wfSymTable,dataObject);
						}
					}
				}
				else
					populateFormCompActionWorkflow(workflowTree,formCompBean,actionType,dataObject);
			}
		}
	}
	public void iterateSubFormCompAction(CommonTree fieldActionTree,FormComponentBean formCompBean,DataObject dataObject) throws Exception {
		if(fieldActionTree!=null) {
			int actInd=0;
			for(;actInd<fieldActionTree.getChildCount();actInd++) {
				CommonTree workflowTree=(CommonTree)fieldActionTree.getChild(actInd);
				int actionType=DelugeUtil.getFormCompWorkflowType(workflowTree.getText(),((DelugeFormComponentBean)formCompBean).isSubForm());
				workflowTree=(CommonTree)workflowTree.getFirstChildWithType(4);
				// Only this action type is handled here. Any other field action found under the
				// tree is left unpopulated by this method.
				if(actionType==21) {
					workflowTree=(CommonTree)fieldActionTree.getChild(actInd);
					int compInd=0;
					for(;compInd<workflowTree.getChildCount();compInd++) {
						CommonTree subFormCompTree=(CommonTree)workflowTree.getChild(compInd);
						String subFormCompLinkName = subFormCompTree.getText();
						subFormCompTree=(CommonTree)subFormCompTree.getFirstChildWithType(57);
						CommonTree subFormCompWorkflowTree=(CommonTree)subFormCompTree.getFirstChildWithType(69);
						if(subFormCompWorkflowTree!=null) {
							//checking for empty subform workflow
							subFormCompWorkflowTree=(CommonTree)subFormCompWorkflowTree.getFirstChildWithType(4);
							WorkFlowSymbolTable wfSymTable = ((DelugeFormComponentBean)formCompBean).getSubFormWorkflowDet(subFormCompLinkName,21);
							populateSubFormCompActionWorkflow(subFormCompWorkflowTree,formCompBean,actionType,subFormCompLinkName,wfSymTable,dataObject);
						}
					}
				}
			}
		}
	}
	/**
	 * The add_edit_delete value is passed to getFormWorkflowType, so the same event names map to
	 * different workflow types per operation.
	 */
	private void iterateFormAction(CommonTree eventTree,FormBean formBean,DataObject dataObject,String add_edit_delete) throws Exception {
		CommonTree onLoadTree=(CommonTree)eventTree.getFirstChildWithType(65);
		if(onLoadTree!=null) {
			CommonTree workflowTree=(CommonTree)onLoadTree.getFirstChildWithType(4);
			if(workflowTree != null) {
				// This is the only event where a missing type-4 child is checked. Without a
				// workflow, nothing is populated for the load event.
				int actionType=DelugeUtil.getFormWorkflowType(onLoadTree.getText(),add_edit_delete);
				WorkFlowSymbolTable wfSymTable = ((DelugeFormBean)formBean).getWorkFlowSymbolTable(actionType);
				populateFormActionWorkflow(workflowTree,formBean,wfSymTable,dataObject);
			}
		}
		CommonTree onValidateTree=(CommonTree)eventTree.getFirstChildWithType(66);
		if(onValidateTree!=null) {
			CommonTree workflowTree=(CommonTree)onValidateTree.getFirstChildWithType(4);
			int actionType=DelugeUtil.getFormWorkflowType(onValidateTree.getText(),add_edit_delete);
			WorkFlowSymbolTable wfSymTable = ((DelugeFormBean)formBean).getWorkFlowSymbolTable(actionType);
			populateFormActionWorkflow(workflowTree,formBean,wfSymTable,dataObject);
		}
		CommonTree onSuccessTree=(CommonTree)eventTree.getFirstChildWithType(67);
		if(onSuccessTree!=null) {
			CommonTree workflowTree=(CommonTree)onSuccessTree.getFirstChildWithType(4);
			int actionType=DelugeUtil.getFormWorkflowType(onSuccessTree.getText(),add_edit_delete);
			WorkFlowSymbolTable wfSymTable = ((DelugeFormBean)formBean).getWorkFlowSymbolTable(actionType);
			populateFormActionWorkflow(workflowTree,formBean,wfSymTable,dataObject);
		}
		int buttonInd=0;
		for(;buttonInd<eventTree.getChildCount();buttonInd++) {
			CommonTree buttonTree=(CommonTree)eventTree.getChild(buttonInd);
			// Only children of type 112 are buttons. The first child of each one holds the button
			// link name used to find its component bean.
			if(buttonTree.getType()==112) {
			buttonTree=(CommonTree)buttonTree.getChild(0);
			String linkName=buttonTree.getText();
			CommonTree buttonActionTree=(CommonTree)buttonTree.getFirstChildWithType(57);
			if(buttonActionTree!=null) {
				int buttonActInd=0;
				for(;buttonActInd<buttonActionTree.getChildCount();buttonActInd++) {
					CommonTree actionTree=(CommonTree)buttonActionTree.getChild(buttonActInd);
					if(actionTree != null) {
						int actionType=DelugeUtil.getFormWorkflowType(actionTree.getText(),add_edit_delete);
						if(actionType==51) {
							CommonTree workflowTree=(CommonTree)actionTree.getFirstChildWithType(4);
							ButtonComponentBean buttonCompBean = (ButtonComponentBean) formBean.getFormComponentBean(linkName);
							DelugeFormComponentBean delCompBean = buttonCompBean;
							// The button workflow uses the button component's own symbol table and
							// button id. All other button actions fall through to the form-level
							// symbol table for their action type.
							populateFormButtonCompWorkflow(workflowTree,formBean,delCompBean.getWorkflowSymbolTable(51),buttonCompBean.getButtonId(),dataObject);
						}
						else {
							CommonTree workflowTree=(CommonTree)actionTree.getFirstChildWithType(4);
							WorkFlowSymbolTable wfSymTable = ((DelugeFormBean)formBean).getWorkFlowSymbolTable(actionType);
							populateFormActionWorkflow(workflowTree,formBean,wfSymTable,dataObject);
						}
					}
				}
			}
		}
		}
	}
	
	private void populateFormAction(CommonTree actionTree,FormBean formBean,DataObject dataObject) throws Exception {
		if(actionTree!=null) {
			CommonTree onAddTree=(CommonTree)actionTree.getFirstChildWithType(71);
			if(onAddTree != null) {
				iterateFormAction(onAddTree,formBean,dataObject,"add");
			}
			CommonTree onEditTree=(CommonTree)actionTree.getFirstChildWithType(72);
			if(onEditTree != null) {
				iterateFormAction(onEditTree,formBean,dataObject,"edit");
			}
			CommonTree onDeleteTree=(CommonTree)actionTree.getFirstChildWithType(73);
			if(onDeleteTree != null) {
				iterateFormAction(onDeleteTree,formBean,dataObject,"delete");
			}
			// A stateless form has its actions directly under the action tree, not under add, edit
			// or delete subtrees. That tree is iterated once with the "add" mapping, in addition
			// to any of those subtrees that are present.
			if(formBean.isStatelessForm()) {
				iterateFormAction(actionTree,formBean,dataObject,"add");
			}
		}
			
	}
	public void populateFormPreAction(CommonTree preCommitTree,FormBean formBean,DataObject dataObject) throws Exception {
		// Nothing is written unless the form has a pre-submit value and a symbol table exists for
		// type 22.
		if(formBean.getPreSubmit()!=null) {
			DelugeFormBean delugeFormBean = (DelugeFormBean) formBean;
			WorkFlowSymbolTable wfSymTable = delugeFormBean.getWorkFlowSymbolTable(22);
			if(wfSymTable !=null) {
				((DelugeFormBean)formBean).addToFormActions(formBean.getFormID() + "-" + wfSymTable.getWorkFlowType());
				if(isNewPopulation) {
					filePopulation.writeToFormAction((CommonTree)preCommitTree.getChild(0), ((DelugeFormBean)formBean), wfSymTable, dataObject);
				}
				else {
					populateWorkflow((CommonTree)preCommitTree.getChild(0),wfSymTable,((DelugeFormBean)formBean),dataObject);
				}
				// Unlike populateFormActionWorkflow, the pre-action record is added in both
				// population modes. It is added only after the workflow id has been set by the
				// write above.
				addToFormPreAction(formBean.getFormID(), wfSymTable.getWorkFlowType(), wfSymTable.getWorkFlowID(), dataObject, formBean.getPreSubmit());
			}
		}
	}
	private void populateFormCompAction(CommonTree fieldsCompTree,FormBean formBean,DataObject dataObject) throws Exception {
		int childInd=0;
		for(;childInd<fieldsCompTree.getChildCount();childInd++) {
			CommonTree fieldTree =(CommonTree)fieldsCompTree.getChild(childInd);
			// Children of type 57 and 112 are not treated as fields. Type 112 nodes are the ones
			// iterateFormAction treats as buttons.
			if( (fieldTree.getType() != 57) && fieldTree.getType() != 112) {
				String fieldLinkName = fieldTree.getText();
				CommonTree fieldActions = (CommonTree) fieldTree.getFirstChildWithType(57);
				FormComponentBean formCompBean = formBean.getFormComponentBean(fieldLinkName);
				iterateFormCompAction(fieldActions,formCompBean,dataObject);
			}
		}
	}
	public void populateFormCompActionWithValidate(CommonTree fieldsCompTree,FormBean formBean,DataObject dataObject) throws Exception {
		int childInd=0;
		for(;childInd<fieldsCompTree.getChildCount();childInd++) {
			CommonTree fieldTree =(CommonTree)fieldsCompTree.getChild(childInd);
			if( (fieldTree.getType() != 57) && fieldTree.getType() != 112) {
				String fieldLinkName = fieldTree.getText();
				CommonTree fieldActions = (CommonTree) fieldTree.getFirstChildWithType(57);
				FormComponentBean formCompBean = formBean.getFormComponentBean(fieldLinkName);
				// A new validator is built for each field. The population flag passed to it comes
				// from BusinessUtil, not from this instance, so for a migration it can differ from
				// isNewPopulation.
				ValidateApplication validateApplication = new ValidateApplication((SymbolTable) formBean.getAppBean(), formBean.getOwnerZUID(), BusinessUtil.isNewPopulation());
				validateApplication.validateFormComponentsAction(fieldActions,formBean,(DelugeFormComponentBean)formCompBean, fieldLinkName);
				
				// Validation runs before population for each field. Only subform field actions are
				// then populated, through iterateSubFormCompAction.
				iterateSubFormCompAction(fieldActions,formCompBean,dataObject);
			}
		}
	}
	public Map<String, Object> populateFormActionWorkflow(CommonTree workflowTree,FormBean formBean,WorkFlowSymbolTable wfSymTable,WorkflowBean wfBean) throws Exception {
		Map<String,Object> workflowDetails = new HashMap<>();
		Persistence pers=PopulationUtil.getPersistence();
		if(isNewPopulation()){
			// This loads the existing rows for this form and event. The overload below adds to the
			// same DataObject, and pers.update then persists it as one unit.
			Criteria formActCri=new Criteria(new Column("FormFileAction", "FORM_ID"),formBean.getFormID(),0);
			formActCri=formActCri.and(new Criteria(new Column("FormFileAction", "EVENT"),Integer.valueOf(wfSymTable.getWorkFlowType()),0));
			DataObject dataObject=pers.get("FormFileAction",formActCri);
			populateFormActionWorkflow(workflowTree,formBean,wfSymTable,dataObject);
			pers.update(dataObject);
			// The row is looked up by FORM_ID alone. This relies on the DataObject holding only
			// rows already filtered to this form and event.
			Row formFileActionRow=dataObject.getRow("FormFileAction", new Criteria(new Column("FormFileAction", "FORM_ID"), formBean.getFormID(), 0));
			workflowDetails.put("workflowid", (Long)formFileActionRow.get("FILE_ID"));
			workflowDetails.put("formid", (Long)formFileActionRow.get("FORM_ID"));
			workflowDetails.put("scripttype", (Integer)formFileActionRow.get("EVENT"));
			// The stored id is pushed back onto the symbol table, so later steps reuse this
			// workflow id.
			wfSymTable.setWorkFlowID(formFileActionRow.get("FILE_ID"));
		}
		else {
			Criteria formActCri=new Criteria(new Column("FormAction", "FORM_ID"),formBean.getFormID(),0);
			formActCri=formActCri.and(new Criteria(new Column("FormAction", "EVENT"),Integer.valueOf(wfSymTable.getWorkFlowType()),0));
			DataObject dataObject=pers.get("FormAction",formActCri);
			populateFormActionWorkflow(workflowTree,formBean,wfSymTable,dataObject);
			pers.update(dataObject);
			Row formActionRow=dataObject.getRow("FormAction", new Criteria(new Column("FormAction", "FORM_ID"), formBean.getFormID(), 0));
			workflowDetails.put("workflowid", (Long)formActionRow.get("WORKFLOW_ID"));
			workflowDetails.put("formid", (Long)formActionRow.get("FORM_ID"));
			workflowDetails.put("scripttype", (Integer)formActionRow.get("EVENT"));
			wfSymTable.setWorkFlowID(formActionRow.get("WORKFLOW_ID"));

			// Only the non-file path records the script draft. Here the draft is keyed by the id
			// just read from FormAction.
			ScriptDraftUtil.addScriptToDraft(wfBean.getScript(), wfBean.getWorkflowID(), (Long) wfSymTable.getWorkFlowID());
		}
		return workflowDetails;
	}

	public void populateFormSchedule(FormScheduleBean fsBean, Object eventID, Object criteriaFileID, FormBean formBean, WorkFlowSymbolTable wfSymTable, DataObject dataObject,
		Boolean hasLiveVariable) throws Exception {
			// This always goes through filePopulation. The instance must therefore have been
			// created with new population active and a non-null ownerZUID.
			filePopulation.writeToFormSchedule(fsBean, eventID,criteriaFileID, (DelugeFormBean)formBean,wfSymTable, dataObject,hasLiveVariable);

	}

	public void populateCustomSchedule(CustomScheduleBean csBean, Object eventID,WorkFlowSymbolTable wfSymTable ,DataObject dataObject) throws Exception
	{
		// Like populateFormSchedule, this depends on filePopulation having been created.
		filePopulation.writeToCustomSchedule(csBean,eventID,wfSymTable,dataObject);
	}

	public void populateFormActionWorkflow(CommonTree workflowTree,FormBean formBean ,WorkFlowSymbolTable wfSymTable,DataObject dataObject) throws Exception {
		DelugeFormBean delugeFormBean = (DelugeFormBean) formBean;
		// The form action key is registered before either write path runs. In the non-file path,
		// addToFormAction runs after populateWorkflow, so it receives the workflow id set during
		// that call.
		delugeFormBean.addToFormActions(formBean.getFormID() + "-" + wfSymTable.getWorkFlowType());
		if(isNewPopulation) {
			filePopulation.writeToFormAction(workflowTree, delugeFormBean, wfSymTable,dataObject);
		}
		else {
			populateWorkflow(workflowTree,wfSymTable,((DelugeFormBean)formBean),dataObject);
			addToFormAction(formBean.getFormID(), wfSymTable.getWorkFlowType(), wfSymTable.getWorkFlowID(),dataObject);
		}
	}
	public Map<String,Object> populateFormButtonCompWorkflow(CommonTree workflowTree,FormBean formBean,WorkFlowSymbolTable wfSymTable,Long buttonID) throws Exception {
		Persistence pers=PopulationUtil.getPersistence();
		Criteria formActCri=new Criteria(new Column("Form_Button_WFlow", "BUTTON_ID"),buttonID,0);
		formActCri=formActCri.and(new Criteria(new Column("Form_Button_WFlow", "EVENT"),Integer.valueOf(wfSymTable.getWorkFlowType()),0));
		DataObject dataObject=pers.get("Form_Button_WFlow",formActCri);
		populateFormButtonCompWorkflow(workflowTree,formBean,wfSymTable,buttonID,dataObject);
		pers.update(dataObject);
		// The form id comes from the bean, not the row, because this table is keyed by button id.
		Row formActionRow=dataObject.getRow("Form_Button_WFlow", new Criteria(new Column("Form_Button_WFlow", "BUTTON_ID"), buttonID, 0));
		Map<String,Object> workflowDetails = new HashMap<>();
		workflowDetails.put("workflowid", (Long)formActionRow.get("WORKFLOW_ID"));
		workflowDetails.put("formid", formBean.getFormID());
		workflowDetails.put("scripttype", (Integer)formActionRow.get("EVENT"));
		workflowDetails.put("buttonid", (Long)formActionRow.get("BUTTON_ID"));
		wfSymTable.setWorkFlowID(formActionRow.get("WORKFLOW_ID"));
		return workflowDetails;

	}

}
