package com.zoho.creator.deluge.populate;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Persistence;
import com.adventnet.persistence.Row;
import com.zoho.creator.edit.application.Application;
import com.zoho.creator.edit.application.bean.ApplicationBean;
import com.zoho.creator.edit.application.deluge.DelugeAppBean;
import com.zoho.creator.edit.form.bean.ButtonComponentBean;
import com.zoho.creator.edit.form.bean.FormBean;
import com.zoho.creator.edit.form.bean.FormComponentBean;
import com.zoho.creator.edit.form.deluge.DelugeFormBean;
import com.zoho.creator.edit.form.deluge.DelugeFormComponentBean;
import com.zoho.creator.edit.util.PopulationUtil;
import com.zoho.creator.edit.view.bean.ViewBean;
import com.zoho.workengine.parser.populate.PopulateWorkflow;
import com.zoho.workengine.parser.symbolTable.NView;
import com.zoho.workengine.parser.symbolTable.SymbolTable;
import com.zoho.workengine.parser.symbolTable.WorkFlowSymbolTable;
import java.sql.Timestamp;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;
import org.antlr.runtime.tree.CommonTree;

public class PopulateData
{
   private PopulateWorkflow populateWorkflow = null;
   private FilePopulation filePopulation = null;
   
   private Long viewLinkID = null;
   private Long pageLinkID = null;
   private SymbolTable symTable = null;
   
   private boolean isNewPopulation = false;
   
   //forms
   public void populateFormButtonCompWorkflow(CommonTree workflowTree, FormBean formBean, WorkFlowSymbolTable wfSymTable, Long buttonID, DataObject dataObject) throws Exception
   {
	   // Records the action key as "<buttonID>-<workflow type>" (button 7 with type 3 gives "7-3")
	   // before branching, so the key is kept on both the file path and the database path.
	   DelugeFormBean delugeFormBean = (DelugeFormBean)formBean;
	   delugeFormBean.addToButtonActions(buttonID+"-"+wfSymTable.getWorkFlowType());
	   // When set, the workflow goes to filePopulation; otherwise it is written as rows into the
	   // caller's DataObject.
	   if(isNewPopulation)
	   {
		   filePopulation.writeToButtonAction(workflowTree, delugeFormBean, wfSymTable, buttonID, dataObject);
	   }
	   else
	   {
		   populateWorkflow(workflowTree, wfSymTable, delugeFormBean, dataObject);
		   addToFormButtonWflow(buttonID, wfSymTable.getWorkFlowType(), wfSymTable.getWorkFlowID(), dataObject);
	   }
   } 

   public Map<String, Object> populateFormCompActionWorkflow (CommonTree actionTree, FormComponentBean formCompBean,  int actionType) throws Exception
   {
	   Persistence pers = PopulationUtil.getPersistence();
	   	
	   // Only the action row for this component and this action type is loaded, and later read
	   // back, using the same criteria.
	   Criteria formActCri = new Criteria(new Column("FormCompAction", "FORM_COMPONENT_ID"), formCompBean.getFormComponentId(), 0);
	   formActCri = formActCri.and(new Criteria(new Column("FormCompAction", "TYPE"), Integer.valueOf(actionType), 0));
		 
	   DataObject dataObject = pers.get("FormCompAction", formActCri);
	   
	   // The workflow is populated into the loaded DataObject first, and the whole object is
	   // stored by a single update.
	   populateFormCompActionWorkflow(actionTree, formCompBean, actionType, dataObject);
	   pers.update(dataObject);
	    
	   // The row is read from the same DataObject after the update, so the returned ids are the
	   // values the stored row holds.
	   Row formCompAction = dataObject.getRow("FormCompAction", formActCri);
	   
	   Map<String,Object> workflowDetails = new HashMap<String, Object>();
	   workflowDetails.put("workflowid", (Long)formCompAction.get("WORKFLOW_ID"));
	   workflowDetails.put("formid", formCompBean.getFormBean().getFormID());
	   workflowDetails.put("scripttype", (Integer)formCompAction.get("TYPE"));
	   workflowDetails.put("formcompid", (Long)formCompAction.get("FORM_COMPONENT_ID"));
	   WorkFlowSymbolTable wfSymTable = ((DelugeFormComponentBean)formCompBean).getWorkflowSymbolTable(actionType);
	   // The symbol table gets the workflow id only after the row has been stored.
	   wfSymTable.setWorkFlowID(formCompAction.get("WORKFLOW_ID"));
	   return workflowDetails;
   }
   
   public Map<String, Object> populateSubFormCompAction(CommonTree actionTree, FormComponentBean subFormCompBean,  int actionType, String formCompLinkName) throws Exception
   {
	   Persistence pers = PopulationUtil.getPersistence();
	   DelugeFormComponentBean delugeFormCompBean = (DelugeFormComponentBean)subFormCompBean;
	   NView refNView = delugeFormCompBean.getRefNView();
	   // Component details must be loaded before a sub-form component can be looked up by its link
	   // name.
	   refNView.loadNViewCompDetails();
	   DelugeFormComponentBean subFormCompFC = (DelugeFormComponentBean)refNView.getNViewCompDetail(formCompLinkName);
	   
	   Criteria formCompActCrit = new Criteria(new Column("SubFormComp_CompAction", "SUB_FORM_COMP_COMPONENT_ID"), subFormCompFC.getFormComponentId(),0);
	   formCompActCrit = formCompActCrit.and(new Criteria(new Column("SubFormComp_CompAction", "SUB_FORM_COMPONENT_ID"), delugeFormCompBean.getFormComponentId(),0));
	   formCompActCrit = formCompActCrit.and(new Criteria(new Column("SubFormComp_CompAction", "TYPE"), Integer.valueOf(actionType),0));
	   DataObject dataObject = pers.get("SubFormComp_CompAction", formCompActCrit);
	   WorkFlowSymbolTable wfSymTable = delugeFormCompBean.getWorkflowSymbolTable(actionType);
	   populateSubFormCompActionWorkflow(actionTree, subFormCompBean, actionType, formCompLinkName, wfSymTable, dataObject);
	   pers.update(dataObject);
	   
	   Row formCompAction = dataObject.getRow("SubFormComp_CompAction", formCompActCrit);
	   
	   wfSymTable.setWorkFlowID(formCompAction.get("WORKFLOW_ID"));
	   Map<String,Object> workflowDetails = new HashMap<String, Object>();
	   workflowDetails.put("workflowid", (Long)formCompAction.get("WORKFLOW_ID"));
	   workflowDetails.put("formid", subFormCompBean.getFormBean().getFormID());
	   workflowDetails.put("scripttype", (Integer)formCompAction.get("TYPE"));
	   workflowDetails.put("formcompid", (Long)formCompAction.get("SUB_FORM_COMPONENT_ID"));
	   workflowDetails.put("subformcompid", (Long)formCompAction.get("SUB_FORM_COMP_COMPONENT_ID"));
	   return workflowDetails;
   }
   
   public void populateSubFormCompActionWorkflow(CommonTree workflowTree, FormComponentBean subFormCompBean, int actionType, String formCompLinkName, WorkFlowSymbolTable wfSymTable, DataObject dataObject) throws Exception 
   {
	   DelugeFormComponentBean delugeFormCompBean = (DelugeFormComponentBean)subFormCompBean;
	   NView refNView = delugeFormCompBean.getRefNView();
	   refNView.loadNViewCompDetails();
	   DelugeFormComponentBean subFormCompFC = (DelugeFormComponentBean)refNView.getNViewCompDetail(formCompLinkName);

	   DelugeFormBean delugeFormBean = (DelugeFormBean)delugeFormCompBean.getFormBean();
	   // The key pairs the inner sub-form component id with the action type, such as "12-4".
	   delugeFormBean.addToSubFormCompActions(subFormCompFC.getFormComponentId()+"-"+actionType);
	   if(isNewPopulation)
	   {
		   filePopulation.writeToSubFormCompAction(workflowTree, delugeFormBean, wfSymTable, formCompLinkName, dataObject);
	   }
	   else
	   {
		   populateWorkflow(workflowTree, wfSymTable, delugeFormCompBean.getFormBean(), dataObject);
		   addToSubFormCompAction(subFormCompBean.getFormComponentId(), subFormCompFC.getComponentID(), actionType, wfSymTable.getWorkFlowID(), dataObject);
	   }
   }
   
   public void populateFormCompActionWorkflow(CommonTree workflowTree, FormComponentBean formCompBean,  int actionType, DataObject dataObject) throws Exception
   {
	   DelugeFormComponentBean delugeFormCompBean = (DelugeFormComponentBean)formCompBean;
	   DelugeFormBean delugeFormBean = (DelugeFormBean)delugeFormCompBean.getFormBean();
	   delugeFormBean.addToFormCompActions(delugeFormCompBean.getFormComponentId()+"-"+actionType);
	   WorkFlowSymbolTable wfSymTable = delugeFormCompBean.getWorkflowSymbolTable(actionType);
	   if(isNewPopulation)
	   {
		   filePopulation.writeToFormCompAction(workflowTree, delugeFormCompBean, wfSymTable, dataObject);
	   }
	   else
	   {
		   populateWorkflow(workflowTree, wfSymTable, delugeFormCompBean.getFormBean(), dataObject);
		   addToFormCompAction(formCompBean.getFormComponentId(), actionType, wfSymTable.getWorkFlowID(), dataObject);
	   }
   }

   /**
    * Builds a new DataObject and adds it, so the rows for this button are inserted rather than
    * updated.
    */
   public void populateFormCustomButtonWorkflow(CommonTree workflowTree, ButtonComponentBean buttonCompBean) throws Exception
   {
	   Persistence pers = PopulationUtil.getPersistence();
	   DataObject dataObject = DataAccess.constructDataObject();
	   populateFormCustomButtonWorkflow(workflowTree, buttonCompBean, dataObject);
	   pers.add(dataObject);
   }
   
   public void populateFormCustomButtonWorkflow(CommonTree workflowTree, ButtonComponentBean buttonCompBean, DataObject dataObject) throws Exception
   {  
	  // The same type 51 is used for the symbol table lookup and for the button workflow row, so
	  // the two must change together.
	  WorkFlowSymbolTable wfSymTable = buttonCompBean.getWorkflowSymbolTable(51);
	  populateWorkflow(workflowTree, wfSymTable, buttonCompBean.getFormBean(), dataObject);
	  addToFormButtonWflow(buttonCompBean.getButtonId(), 51, wfSymTable.getWorkFlowID(), dataObject);
   }
   
   public Row populateWorkflow (CommonTree expressionTree, WorkFlowSymbolTable wfSymbolTable, FormBean frmSymbolTable, DataObject dataObject)throws Exception
   {
		    // The FormBean passed in must also be an NView, or the cast throws ClassCastException.
		    return populateWorkflow.writeToDB(expressionTree, wfSymbolTable, (NView)frmSymbolTable, dataObject);
   }
   
   public void addUserDefinedFunction(CommonTree expressionTree, WorkFlowSymbolTable wfSymTable) throws Exception
	{
		Persistence pers = PopulationUtil.getPersistence();
		DataObject dataObject = DataAccess.constructDataObject();
		Row workflowTemplateRow = addUserDefinedFunction(expressionTree, wfSymTable, dataObject);
		pers.add(dataObject);
		// Set again after pers.add, so the symbol table carries the WORKFLOW_TEMPLATE_ID the row
		// holds once it has been persisted.
		wfSymTable.setWorkFlowID((Long)workflowTemplateRow.get("WORKFLOW_TEMPLATE_ID"));
	}
   
	public Row addHtmlViewForSBuilder(CommonTree expressionTree, WorkFlowSymbolTable wfSymTable) throws Exception
	{
		Persistence pers = PopulationUtil.getPersistence();
		DataObject dataObject = DataAccess.constructDataObject();
		Row workflowTemplateRow = populateWorkflow(expressionTree, wfSymTable, false, dataObject);
		// The id is set before the add and again after it, and the function entry is refreshed
		// last, from the final value.
		wfSymTable.setWorkFlowID(workflowTemplateRow.get("WORKFLOW_TEMPLATE_ID"));
		pers.add(dataObject);
		wfSymTable.setWorkFlowID((Long)workflowTemplateRow.get("WORKFLOW_TEMPLATE_ID"));
		updateWorkflowIDInSymTable(wfSymTable);
		return workflowTemplateRow;
	}
	
	public Row addUserDefinedFunction(CommonTree expressionTree, WorkFlowSymbolTable wfSymTable, DataObject dataObject) throws Exception
	{
		Row workflowTemplateRow = populateWorkflow(expressionTree, wfSymTable, false, dataObject);
		// The id must be on the symbol table before the Application_Workflows row copies it.
		wfSymTable.setWorkFlowID(workflowTemplateRow.get("WORKFLOW_TEMPLATE_ID"));
		Row applicationWF = new Row("Application_Workflows");
		// symTable is assigned only in populateAppToDB, so that must run first; otherwise symTable
		// is null here.
		applicationWF.set("APPLICATION_ID", symTable.getAppID());
		applicationWF.set("WORKFLOW_ID", wfSymTable.getWorkFlowID());
		dataObject.addRow(applicationWF);
		updateWorkflowIDInSymTable(wfSymTable);
		return workflowTemplateRow;
	}
   
	private void addUserDefinedFunctionToFile(CommonTree expressionTree, WorkFlowSymbolTable wfSymTable, DataObject dataObject) throws Exception
	{
		filePopulation.writeToFunction(expressionTree, wfSymTable, dataObject, Boolean.FALSE.booleanValue());
	}
	   
	private void updateWorkflowIDInSymTable(WorkFlowSymbolTable wfSymTalble) throws Exception
	{
		//update in symboltable
		String functionName = wfSymTalble.getWorkFlowName();
		String nameSpace = wfSymTalble.getNameSpace();
		// The function must already be registered under this name and namespace. The returned
		// table is changed directly, with no write-back.
		Hashtable<String, Object> functionDetails = (Hashtable<String, Object>)symTable.getFunction(functionName, nameSpace);
		functionDetails.put("workflowID", wfSymTalble.getWorkFlowID());
	}	
   
	public Long populateWorkflow(CommonTree expressionTree, WorkFlowSymbolTable wfSymTable, boolean isHtmlView) throws Exception
	{
		Persistence pers = PopulationUtil.getPersistence();
		DataObject dataObject = DataAccess.constructDataObject();
		Row workflowTemplateRow = populateWorkflow(expressionTree, wfSymTable, isHtmlView, dataObject);
		pers.add(dataObject);
		return (Long) workflowTemplateRow.get("WORKFLOW_TEMPLATE_ID");
	}
	
	public Row populateWorkflow(CommonTree expressionTree, WorkFlowSymbolTable wfSymTable, boolean isHtmlView, DataObject dataObject) throws Exception
	{
		return populateWorkflow.writeToDB(expressionTree, wfSymTable, isHtmlView, dataObject);
	}
	
	// Returns the link ID following the last one handed out
	private Long getPageLinkID() throws Exception
	{
	   // Loaded lazily on the first call, then incremented in memory, so later calls do not read
	   // the database. If the last stored id is 40, the calls return 41, 42 and so on.
	   if(this.pageLinkID == null)
	   {
		   this.pageLinkID = PopulationUtil.getLastPageLinkID();
	   }
	   Long pageLinkID = this.pageLinkID;
	   this.pageLinkID = this.pageLinkID + 1L;
	   return this.pageLinkID;
	}
	
    // Returns the link ID following the last one handed out
    public Long getViewLinkID() throws Exception
    {
    	// Same scheme as getPageLinkID: the first call returns the stored last id plus one.
    	if(this.viewLinkID == null)
		{
			this.viewLinkID = PopulationUtil.getLastViewLinkId();
		}
    	
    	Long viewLinkID = this.viewLinkID;
    	this.viewLinkID = this.viewLinkID + 1L;
    	return this.viewLinkID;
    }

	public void populateAppToDB (ApplicationBean appBean) throws Exception
	{	
		Application populateApp = new Application(appBean);
		// process() runs before any page rows are written, and postProcess() runs only after every
		// page and its form or view is added.
		populateApp.process();
		// appBean must be a DelugeAppBean, or the cast throws ClassCastException.
		symTable = (DelugeAppBean)appBean;
		
		HashMap<String,Object> pagesList = appBean.getComponentsList();
		Iterator<String> pageNamesList = pagesList.keySet().iterator();
		Persistence pers = PopulationUtil.getPersistence(appBean.getOwnerZUID());
		DataObject pageObj = DataAccess.constructDataObject();
		// Tab sequence numbers start at 1. They follow HashMap key order, which is not insertion
		// order.
		int tabSeq = 0;
		while (pageNamesList.hasNext())	
		{
			String pageName = pageNamesList.next();
			tabSeq++;
			Row applicationPage = addToApplicationPage(pageName ,new Timestamp(System.currentTimeMillis()), false, pageName, getPageLinkID(), pageObj);
			addToApplicationSection(pageName, pageName, tabSeq, false, appBean.getAppID(), pageObj);
			addToTabLayout(appBean.getLayoutID(), applicationPage, addToLayout(pageObj), pageObj, tabSeq);
			// The same pageObj is reused across pages and updated on each pass, so PAGE_ID can be
			// read from the row right after the update.
			pers.update(pageObj);
			
			Long pageID = (Long)applicationPage.get("PAGE_ID");
			((DelugeAppBean)symTable).addPage(pageName, pageID);
			Object compObj = pagesList.get(pageName);
			if(compObj instanceof FormBean)
			{
				addForm((FormBean)compObj);
			}
			else if(compObj instanceof ViewBean)
			{
				addView((ViewBean)compObj);
			}
		}
		populateApp.postProcess();
	}
	
}
