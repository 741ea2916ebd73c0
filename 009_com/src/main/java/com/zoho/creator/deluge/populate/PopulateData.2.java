package com.zoho.creator.deluge.populate;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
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
  private Long viewLinkID=null;
  private Long pageLinkID = null;
  private SymbolTable symTable = null;
  private boolean isNewPopulation = false;
  public void addUserDefinedFunction(CommonTree expressionTree,WorkFlowSymbolTable wfSymTable)throws Exception
  {
    Persistence pers = PopulationUtil.getPersistence();
    DataObject dataObject = pers.constructDataObject();
    // All rows go into one fresh DataObject and are saved with a single add.
    Row workflowTemplateRow = addUserDefinedFunction(expressionTree,wfSymTable, dataObject);
    pers.add(dataObject);
    // The ID is read again from the template row after the add, so the symbol table gets the value
    // the row holds once stored.
    wfSymTable.setWorkFlowID((Long)workflowTemplateRow.get("WORKFLOW_TEMPLATE_ID"));
  }
  
  /**
   * Works like addUserDefinedFunction but adds no Application_Workflows link. It also refreshes
   * the function entry in symTable.
   */
  public Row addHtmlViewForSBuilder(CommonTree expressionTree,WorkFlowSymbolTable wfSymTable)throws Exception
  {
    Persistence pers = PopulationUtil.getPersistence();
    DataObject dataObject = pers.constructDataObject();
    Row workflowTemplateRow = populateWorkflow(expressionTree,wfSymTable,false, dataObject);
    wfSymTable.setWorkFlowID(workflowTemplateRow.get("WORKFLOW_TEMPLATE_ID"));
    pers.add(dataObject);
    wfSymTable.setWorkFlowID((Long)workflowTemplateRow.get("WORKFLOW_TEMPLATE_ID"));
    updateWorkflowIDInSymTable(wfSymTable);
    return workflowTemplateRow;
  }
  
  /**
   * Builds the workflow rows and an Application_Workflows link into the caller's DataObject.
   * Nothing is saved here, and the caller must persist dataObject.
   */
  public Row addUserDefinedFunction(CommonTree expressionTree,WorkFlowSymbolTable wfSymTable, DataObject dataObject)throws Exception
  {
    Row workflowTemplateRow = populateWorkflow(expressionTree,wfSymTable,false, dataObject);
    wfSymTable.setWorkFlowID(workflowTemplateRow.get("WORKFLOW_TEMPLATE_ID"));
    Row applicationWF=new Row("Application_Workflows");
    applicationWF.set("APPLICATION_ID",symTable.getAppID());
    applicationWF.set("WORKFLOW_ID",wfSymTable.getWorkFlowID());
    dataObject.addRow(applicationWF);
    updateWorkflowIDInSymTable(wfSymTable);
    return workflowTemplateRow;
  }
  
	private void addUserDefinedFunctionToFile(CommonTree expressionTree,WorkFlowSymbolTable wfSymTable, DataObject dataObject)throws Exception
	{
		filePopulation.writeToFunction(expressionTree, wfSymTable, dataObject, Boolean.FALSE);
	}
	
	/**
	 * Copies the workflow ID into the function entry that symTable holds under this name and
	 * namespace. symTable must already be set and hold that entry.
	 */
	private void updateWorkflowIDInSymTable(WorkFlowSymbolTable wfSymTalble)throws Exception
	{
		String functionName = wfSymTalble.getWorkFlowName();
		String nameSpace = wfSymTalble.getNameSpace();
		Hashtable<String, Object> functionDetails = symTable.getFunction(functionName, nameSpace);
		functionDetails.put("workflowID", wfSymTalble.getWorkFlowID());
	}

  public Map<String, Object> populateFormButtonCompWorkflow(CommonTree workflowTree, FormBean formBean, WorkFlowSymbolTable wfSymTable, Long buttonID)throws Exception
  {
  	Persistence pers = PopulationUtil.getPersistence();
    Criteria formActCri = new Criteria(new Column("Form_Button_WFlow", "BUTTON_ID"), buttonID, 0);
    formActCri = formActCri.and(new Criteria(new Column("Form_Button_WFlow", "EVENT"), wfSymTable.getWorkFlowType(), 0));
    DataObject dataObject = pers.get("Form_Button_WFlow", formActCri);
    populateFormButtonCompWorkflow(workflowTree, formBean, wfSymTable, buttonID, dataObject);
    pers.update(dataObject);
    // dataObject was fetched for this button and event only, so filtering on BUTTON_ID alone picks
    // the row for this event.
    Row formActionRow = dataObject.getRow("Form_Button_WFlow",new Criteria(new Column("Form_Button_WFlow", "BUTTON_ID"), buttonID, 0));
    Map<String, Object> workflowDetails = new HashMap<String, Object>();
  	workflowDetails.put("workflowid", (Long)formActionRow.get("WORKFLOW_ID"));
  	workflowDetails.put("formid", formBean.getFormID());
  	workflowDetails.put("scripttype", (Integer)formActionRow.get("EVENT"));
  	workflowDetails.put("buttonid", (Long)formActionRow.get("BUTTON_ID"));
  	wfSymTable.setWorkFlowID(formActionRow.get("WORKFLOW_ID"));
  	return workflowDetails;
  }

  public void populateFormButtonCompWorkflow(CommonTree workflowTree, FormBean formBean, WorkFlowSymbolTable wfSymTable, Long buttonID, DataObject dataObject)throws Exception
  {
  	// formBean must be a DelugeFormBean, or this cast throws ClassCastException.
  	DelugeFormBean delugeFormBean = (DelugeFormBean)formBean;
  	// Records the key as buttonID-eventType, so button 12 with event 3 gives "12-3".
  	delugeFormBean.addToButtonActions(buttonID + "-" + wfSymTable.getWorkFlowType());
	if(this.isNewPopulation)
	{
		filePopulation.writeToButtonAction(workflowTree, delugeFormBean, wfSymTable, buttonID, dataObject);
	}
  	else
  	{
		// The workflow is written first. The link row then takes whatever workflow ID wfSymTable
		// holds at that point.
		populateWorkflow(workflowTree, wfSymTable, delugeFormBean, dataObject);
		addToFormButtonWflow(buttonID, wfSymTable.getWorkFlowType(), wfSymTable.getWorkFlowID(), dataObject);
  	}
  }

  public Row populateWorkflow(CommonTree expressionTree,WorkFlowSymbolTable wfSymbolTable,FormBean frmSymbolTable,DataObject dataObject)throws Exception
  {
    // frmSymbolTable must also be an NView, or this cast throws ClassCastException.
    return populateWorkflow.writeToDB(expressionTree,wfSymbolTable,(NView)frmSymbolTable, dataObject);
  }
  
  /**
   * Saves the workflow in its own DataObject and returns the template ID read after the add.
   */
  public Long populateWorkflow(CommonTree expressionTree,WorkFlowSymbolTable wfSymTable,boolean isHtmlView)throws Exception
  {
    Persistence pers = PopulationUtil.getPersistence();
    DataObject dataObject = pers.constructDataObject();
    Row workflowTemplateRow = populateWorkflow(expressionTree, wfSymTable,isHtmlView, dataObject);
    pers.add(dataObject);
    return (Long)workflowTemplateRow.get("WORKFLOW_TEMPLATE_ID");
  }


    
  public Row populateWorkflow(CommonTree expressionTree,WorkFlowSymbolTable wfSymbolTable,boolean isHtmlView,DataObject dataObject)throws Exception
    {
      return populateWorkflow.writeToDB(expressionTree,wfSymbolTable,isHtmlView,dataObject);
    }

   /**
    * Hands out consecutive page link IDs, seeded once from the last stored ID. The counter is
    * advanced before it is returned, so if the last stored ID is 40, the first call returns 41 and
    * the next returns 42.
    */
   private Long getPageLinkID()throws Exception
   {
     if(pageLinkID==null)
     {
       pageLinkID=PopulationUtil.getLastPageLinkID();
     }
     Long pageLinkID=this.pageLinkID;
     this.pageLinkID = this.pageLinkID + 1; 
     return this.pageLinkID;
   }
     /**
      * Same scheme as getPageLinkID, for view links: if the last stored ID is 7, calls return 8, 9
      * and so on.
      */
     public Long getViewLinkID() throws Exception
     {
       if(viewLinkID==null)
       {
         viewLinkID=PopulationUtil.getLastViewLinkId();
       }
       Long viewLinkID=this.viewLinkID;
       this.viewLinkID = this.viewLinkID + 1; 
       return this.viewLinkID;
     }
    public Map<String, Object> populateFormCompActionWorkflow(CommonTree actionTree, FormComponentBean formCompBean, int actionType)throws Exception
 {
   Persistence pers = PopulationUtil.getPersistence();
   Criteria formActCri = new Criteria(new Column("FormCompAction", "FORM_COMPONENT_ID"), formCompBean.getFormComponentId(), 0);
   formActCri = formActCri.and(new Criteria(new Column("FormCompAction", "TYPE"), actionType, 0));
   DataObject dataObject = pers.get("FormCompAction", formActCri);
   populateFormCompActionWorkflow(actionTree, formCompBean, actionType, dataObject);
   pers.update(dataObject);
   // The same criteria as the fetch are reused, so this is the row for this component and action
   // type.
   Row formCompAction = dataObject.getRow("FormCompAction", formActCri);
   Map<String, Object> workflowDetails = new HashMap<String, Object>();
   workflowDetails.put("workflowid", (Long)formCompAction.get("WORKFLOW_ID"));
   workflowDetails.put("formid", formCompBean.getFormBean().getFormID());
   workflowDetails.put("scripttype", (Integer)formCompAction.get("TYPE"));
   workflowDetails.put("formcompid", (Long)formCompAction.get("FORM_COMPONENT_ID"));
   WorkFlowSymbolTable wfSymTable = ((DelugeFormComponentBean)formCompBean).getWorkflowSymbolTable(actionType);
   wfSymTable.setWorkFlowID(formCompAction.get("WORKFLOW_ID"));
   return workflowDetails;
 }
 
  /**
   * Returns workflowid, formid, scripttype, formcompid and subformcompid for the stored action
   * row.
   */
  public Map<String, Object> populateSubFormCompAction(CommonTree actionTree, FormComponentBean subFormCompBean, int actionType, String formCompLinkName)throws Exception
  {
  	Persistence pers = PopulationUtil.getPersistence();
  	DelugeFormComponentBean delugeFormCompBean = (DelugeFormComponentBean)subFormCompBean;
  	NView refNView = delugeFormCompBean.getRefNView();
  	// The component details are loaded before the subform field is looked up by its link name.
  	refNView.loadNViewCompDetails();
  	DelugeFormComponentBean subFormCompFC = (DelugeFormComponentBean)refNView.getNViewCompDetail(formCompLinkName);
  	// A row is matched by three values: the field inside the subform, the subform component
  	// itself, and the action type.
  	Criteria formCompActCrit = new Criteria(new Column("SubFormComp_CompAction", "SUB_FORM_COMP_COMPONENT_ID"), subFormCompFC.getFormComponentId(), 0);
  	formCompActCrit = formCompActCrit.and(new Criteria(new Column("SubFormComp_CompAction", "SUB_FORM_COMPONENT_ID"), delugeFormCompBean.getFormComponentId(), 0));
  	formCompActCrit = formCompActCrit.and(new Criteria(new Column("SubFormComp_CompAction", "TYPE"), actionType, 0));
  	DataObject dataObject = pers.get("SubFormComp_CompAction", formCompActCrit);
  	WorkFlowSymbolTable wfSymTable = delugeFormCompBean.getWorkflowSymbolTable(actionType);
  	populateSubFormCompActionWorkflow(actionTree, subFormCompBean, actionType, formCompLinkName, wfSymTable, dataObject);
  	pers.update(dataObject);
  	Row formCompAction = dataObject.getRow("SubFormComp_CompAction", formCompActCrit);
  	wfSymTable.setWorkFlowID(formCompAction.get("WORKFLOW_ID"));
  	Map<String, Object> workflowDetails = new HashMap<String, Object>();
  	workflowDetails.put("workflowid", (Long)formCompAction.get("WORKFLOW_ID"));
  	workflowDetails.put("formid", subFormCompBean.getFormBean().getFormID());
  	workflowDetails.put("scripttype", (Integer)formCompAction.get("TYPE"));
  	workflowDetails.put("formcompid", (Long)formCompAction.get("SUB_FORM_COMPONENT_ID"));
  	workflowDetails.put("subformcompid", (Long)formCompAction.get("SUB_FORM_COMP_COMPONENT_ID"));
  	return workflowDetails;
  }

  public void populateSubFormCompActionWorkflow(CommonTree workflowTree, FormComponentBean subFormCompBean, int actionType, String formCompLinkName, WorkFlowSymbolTable wfSymTable, DataObject dataObject)throws Exception
  {
  	DelugeFormComponentBean delugeFormCompBean = (DelugeFormComponentBean)subFormCompBean;
  	NView refNView = delugeFormCompBean.getRefNView();
  	refNView.loadNViewCompDetails();
  	DelugeFormComponentBean subFormCompFC = (DelugeFormComponentBean)refNView.getNViewCompDetail(formCompLinkName);
  	DelugeFormBean delugeFormBean = (DelugeFormBean)delugeFormCompBean.getFormBean();
  	// The key uses the inner field's component ID and the action type, e.g. "5-2".
  	delugeFormBean.addToSubFormCompActions(subFormCompFC.getFormComponentId() + "-" + actionType);
	if(this.isNewPopulation)
	{
		filePopulation.writeToSubFormCompAction(workflowTree, delugeFormBean, wfSymTable, formCompLinkName, dataObject);
	}
  	else
  	{
		populateWorkflow(workflowTree, wfSymTable, delugeFormCompBean.getFormBean(), dataObject);
		addToSubFormCompAction(subFormCompBean.getFormComponentId(), subFormCompFC.getComponentID(), actionType, wfSymTable.getWorkFlowID(), dataObject);
  	}
  }

 public void populateFormCompActionWorkflow(CommonTree workflowTree, FormComponentBean formCompBean, int actionType, DataObject dataObject)throws Exception
 {
   DelugeFormComponentBean delugeFormCompBean=(DelugeFormComponentBean)formCompBean;
   DelugeFormBean delugeFormBean = (DelugeFormBean)delugeFormCompBean.getFormBean();
   // Records the key as componentID-actionType.
   delugeFormBean.addToFormCompActions(delugeFormCompBean.getFormComponentId() + "-" + actionType);
   WorkFlowSymbolTable wfSymTable = delugeFormCompBean.getWorkflowSymbolTable(actionType);
   if(this.isNewPopulation)
   {
     filePopulation.writeToFormCompAction(workflowTree, delugeFormCompBean, wfSymTable,  dataObject);
   }
   else
   {
		populateWorkflow(workflowTree, wfSymTable, delugeFormCompBean.getFormBean(), dataObject);
		addToFormCompAction(formCompBean.getFormComponentId(), actionType, wfSymTable.getWorkFlowID(), dataObject);
   }
 }
 public void populateFormCustomButtonWorkflow(CommonTree workflowTree,ButtonComponentBean buttonCompBean)throws Exception 
   {
     Persistence pers = PopulationUtil.getPersistence();
     DataObject dataObject = pers.constructDataObject();
     populateFormCustomButtonWorkflow(workflowTree, buttonCompBean, dataObject);
     pers.add(dataObject);
     }

        public void populateFormCustomButtonWorkflow(CommonTree workflowTree, ButtonComponentBean buttonCompBean, DataObject dataObject)throws Exception 
           {
            // The event type 51 passed here must match the one given to addToFormButtonWflow
            // below, or the link row gets a different event than the symbol table.
            WorkFlowSymbolTable wfSymTable = buttonCompBean.getWorkflowSymbolTable(51);
	    populateWorkflow(workflowTree, wfSymTable, buttonCompBean.getFormBean(), dataObject);
	    addToFormButtonWflow(buttonCompBean.getButtonId(), 51, wfSymTable.getWorkFlowID(), dataObject);
     }

  public void populateAppToDB(ApplicationBean appBean)throws Exception
  {
    Application populateApp = new Application(appBean);
    populateApp.process();
    // symTable is assigned only here, after process(). Methods that read it, such as
    // addUserDefinedFunction and updateWorkflowIDInSymTable, depend on this having run.
    symTable=(DelugeAppBean)appBean;

    HashMap<String, Object> pagesList = appBean.getComponentsList();
    // HashMap key order is not insertion order, so tab sequence numbers follow the map's iteration
    // order.
    Iterator<String> pageNamesList = pagesList.keySet().iterator();

    Persistence pers=PopulationUtil.getPersistence(appBean.getOwnerZUID());
    DataObject pageObj = pers.constructDataObject();
    
    int tabSeq = 0;
    while(pageNamesList.hasNext())
    {
      String pageName = pageNamesList.next();
      tabSeq++;
      Row applicationPage = addToApplicationPage(pageName,new Timestamp(System.currentTimeMillis()),false,pageName,getPageLinkID(),pageObj);
      addToApplicationSection(pageName,pageName,tabSeq,false,appBean.getAppID(),pageObj);
      addToTabLayout(appBean.getLayoutID(),applicationPage,addToLayout(pageObj),pageObj,tabSeq);
      // The shared DataObject is saved for each page before PAGE_ID is read and before the page's
      // form or view is added.
      pers.update(pageObj);
      Long pageID = (Long)applicationPage.get("PAGE_ID");
      ((DelugeAppBean)symTable).addPage(pageName,pageID);

      // Populate the page's component as a form or a view.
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
    // postProcess runs only after every page has been written.
    populateApp.postProcess();
  }
}
