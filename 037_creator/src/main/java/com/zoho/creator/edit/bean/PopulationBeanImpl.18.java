package com.zoho.creator.edit.bean;
import com.adventnet.appcreator.security.AppCreatorAuthUtil;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.AppScriptUtil;
import com.adventnet.db.persistence.metadata.ColumnDefinition;
import com.adventnet.db.persistence.metadata.ForeignKeyColumnDefinition;
import com.adventnet.db.persistence.metadata.ForeignKeyDefinition;
import com.adventnet.db.persistence.metadata.PrimaryKeyDefinition;
import com.adventnet.db.persistence.metadata.TableDefinition;
import com.adventnet.db.persistence.metadata.util.MetaDataUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.DeleteQuery;
import com.adventnet.ds.query.DeleteQueryImpl;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.approval.ApprovalConstants;
import com.zoho.creator.approval.ApprovalUtil;
import com.zoho.creator.bean.workflow.AppWorkflowBean;
import com.zoho.creator.bean.workflow.ApprovalBean;
import com.zoho.creator.deluge.dszip.AppDSOperations;
import com.zoho.creator.deluge.dszip.bean.AppDSContext;
import com.zoho.creator.deluge.populate.TreeWalker;
import com.zoho.creator.edit.application.bean.ApplicationBean;
import com.zoho.creator.edit.application.deluge.DelugeAppBean;
import com.zoho.creator.edit.blueprint.Blueprint;
import com.zoho.creator.edit.blueprint.bean.BlueprintBean;
import com.zoho.creator.edit.form.bean.FormBean;
import com.zoho.creator.edit.util.PopulationUtil;
import com.zoho.creator.edit.util.ViewBlockUtil;
import com.zoho.creator.edit.util.WorkflowSeqGenerator;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.edit.view.bean.ViewBean;
import com.zoho.creator.entitymodel.appcreator.Payment_Config;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.approval.ApprovalStep;
import com.zoho.creator.metaobject.approval.ZCApproval;
import com.zoho.workengine.parser.symbolTable.NView;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.antlr.runtime.tree.CommonTree;

/**
 * Writes form payment settings, payment history tables and app-level workflow, approval and
 * blueprint metadata imported from a meta zip.
 */
public class PopulationBeanImpl implements PopulationBean {

  private static Logger logger = Logger.getLogger(PopulationBeanImpl.class.getName());

  /**
   * Rewrites the stored Payment_Config row for this config ID, replacing its criteria only when a
   * usable criteria string is given.
   */
  @Override
  public void updatePaymentCriteria(FormBean formBean, Payment_Config pmtConfig, String criteriaStr) throws Exception {
    SelectQuery pmtQuery = new SelectQueryImpl(new Table("Payment_Config"));
    pmtQuery.addSelectColumn(new Column(null, "*"));
    pmtQuery.setCriteria(new Criteria(new Column("Payment_Config", "PAYMENT_CONFIG_ID"), pmtConfig.getPaymentConfigId(), 0));
    DataObject dob = ZohoCreatorUtil.getPersistence().get(pmtQuery);
    Row pmtConfigRow = dob.getRow("Payment_Config");
    // Null, empty and the literal text "null" all mean no criteria, so CRITERIA_ID is left as
    // stored but the row is still written back.
    if(criteriaStr != null && !criteriaStr.equals("null") && !"".equals(criteriaStr)) {
      TreeWalker treeWalker = TreeWalker.getInstance(formBean.getOwnerZUID(), formBean.getAppBean());
      Map<String, Object> reponse = treeWalker.populateBooleanExpressionToFile(criteriaStr, (NView) formBean);
      // The file ID goes through its string form, so a missing "fileID" entry becomes "null" and
      // fails to parse.
      Long criteriaId = 	Long.parseLong((reponse.get("fileID")+""));
      pmtConfigRow.set("CRITERIA_ID", criteriaId);
    }  
    dob.updateRow(pmtConfigRow);
    ZohoCreatorUtil.getPersistence().update(dob);
  }

  /**
   * Returns true only when the table was created here; an existing definition is left untouched
   * and gives false.
   */
  @Override
  public boolean createPaymentHistoryTable(ZCForm form) throws Exception {
	  String tableName = form.getPaymentHistoryTable();
	  TableDefinition td = MetaDataUtil.getTableDefinitionByName(tableName);
	  if (td==null) {
		  td = new TableDefinition();
		  td.setTableName(tableName);
		  td.setModuleName("appcreatorgen");
		  //1.Primary Key
		  ColumnDefinition pkCol = new ColumnDefinition();
		  String pkColumn = tableName + "_PK"; 
		  pkCol.setColumnName(pkColumn);
		  pkCol.setDataType("BIGINT");
		  td.addColumnDefinition(pkCol);
		  
		  //2. HOSTED PAGE ID
		  ColumnDefinition cd1 = new ColumnDefinition();
		  cd1.setColumnName("HOSTED_PAGE_ID");
		  cd1.setDataType("CHAR");
		  cd1.setMaxLength(50);
		  cd1.setNullable(true);
		  td.addColumnDefinition(cd1);
		  
		  //3. STATUS
		  ColumnDefinition cd2 = new ColumnDefinition();
		  cd2.setColumnName("STATUS");
		  cd2.setDataType("CHAR");
		  cd2.setMaxLength(50);
		  cd2.setNullable(true);
		  td.addColumnDefinition(cd2);
		 
		  
		  //Set PK on payment history table
		  PrimaryKeyDefinition pkd = new PrimaryKeyDefinition();
		  pkd.setName(pkColumn);
		  pkd.addColumnName(pkColumn);
		  td.setPrimaryKey(pkd);
		  
		  //Set FK to form table
		  ForeignKeyDefinition fkDef = new ForeignKeyDefinition();
		  // The form's own table definition must already exist, since its table name and PK column
		  // are referenced below.
		  TableDefinition formTableDef = MetaDataUtil.getTableDefinitionByName(form.getTableName());
		  fkDef.setMasterTableName(formTableDef.getTableName());
		  // Adding the int 1 to a string appends "1", so a history table "T" gets the constraint
		  // name "T_FK1".
		  fkDef.setName(tableName+"_FK" +1);
		  fkDef.setConstraints(1);
		  //PK column references the PK column of the form table
		  ForeignKeyColumnDefinition fKColumnDef = new ForeignKeyColumnDefinition();
		  // The history table's PK is also the FK to the form's PK, so a history row shares its ID
		  // with one form record and there is at most one per record.
		  fKColumnDef.setLocalColumnDefinition(pkCol);
		  fKColumnDef.setReferencedColumnDefinition(formTableDef.getColumnDefinitionByName(form.getPKColumnName()));
		  fkDef.addForeignKeyColumns(fKColumnDef);
		  td.addForeignKey(fkDef);
		  AppScriptUtil.createTable(td);
		  return true;
	  }
	  return false;
  }

  /**
   * New workflows and new approvals are collected into one DataObject and saved together; existing
   * approvals are saved on their own as they are met.
   */
  @Override
   public void populateAppWorkflowsFromMetaZip(AppDSContext dsImportObj) throws Exception {
    DelugeAppBean appBean = dsImportObj.appBean;
    dsImportObj.getTreeObj(AppDSOperations.DSNames.WORKFLOW_DS);
    DataObject dob = DataAccess.constructDataObject();
    // Only workflows flagged for add or update take a sequence number, so skipped ones leave no
    // gaps.
    int workflowSeqId = 0;
    HashMap<String, AppWorkflowBean> appWorkflows = appBean.getAppWorkflows();
    if(appWorkflows != null){
    	for(Map.Entry<String,AppWorkflowBean> appWorkflowEntry : appWorkflows.entrySet()){
	    AppWorkflowBean appWorkflowBean = appWorkflowEntry.getValue();
	    logger.log(Level.INFO,"ASYNC EXECUTION ::::APP WORKFLOW POPULATION {0}",new Object[]{appWorkflowBean.getWorkflowLinkName()});
	    if(appWorkflowBean.isDSAddorUpdate()) {
		   populateAppWorkflow(appWorkflowBean, workflowSeqId++, dob);
	    }
	}
    }
    Map<String, Map<String, ApprovalBean>> approvalWorkflows = appBean.getApprovalWorkflows();
	if(approvalWorkflows != null){
		// Approval sequence numbers start again from 0 rather than continuing after the app
		// workflows.
		workflowSeqId = 0;
    	for(Map.Entry<String,Map<String,ApprovalBean>> formApprovalEntry : approvalWorkflows.entrySet()){
    		Map<String, ApprovalBean> approvalMap = formApprovalEntry.getValue();
    		for(Map.Entry<String, ApprovalBean> approvalBeanEntry : approvalMap.entrySet()){
    			ApprovalBean approvalBean = approvalBeanEntry.getValue();
    			// An approval with no ID is new and is added to the shared DataObject; one with an
    			// ID is updated and persisted straight away.
    			if(approvalBean.getApprovalID() == null){
    				populateApproval(approvalBean,workflowSeqId++,dob);
    			}else{
    				updateApprovalWorkflow(approvalBean);
    			}
    		}
	    }
    }
    PopulationUtil.getPersistence().update(dob);
    // Runs after the update so that the IDs assigned on save can be read back from the DataObject.
    PopulationUtil.updateAppWorkflowIDs(dob, appBean);
    WorkflowSeqGenerator seqNumGenerator = WorkflowSeqGenerator.getInstance(false);
    Map<String, Map<String, BlueprintBean>> blueprints = appBean.getBlueprints();
    for (Map.Entry<String, Map<String, BlueprintBean>> formBlueprintEntry : blueprints.entrySet()) {
    	Map<String, BlueprintBean> blueprintBeanMap = formBlueprintEntry.getValue();
    	for (Map.Entry<String, BlueprintBean> blueprintBeanEntry : blueprintBeanMap.entrySet()) {
    		BlueprintBean blueprintBean = blueprintBeanEntry.getValue();
    		// Blueprints being updated keep their sequence number; only new ones get a fresh one.
    		if(!blueprintBean.isUpdate()){
    			blueprintBean.setSequenceNumber(seqNumGenerator.generateSeqNo(blueprintBean));
    		}
    		Blueprint blueprint = new Blueprint(blueprintBean);
    		blueprint.populate();
    	}
    }
  }
  
  @Override
  public void populateAppFunctionFromMetaZip(AppDSContext dsImportObj) throws Exception {
    CommonTree appWorkflowTree = dsImportObj.getTreeObj(AppDSOperations.DSNames.WORKFLOW_DS);
    DataObject dob = DataAccess.constructDataObject();
    // Only the child of this node type is populated; without it nothing is written.
    CommonTree functionsTree = (CommonTree) appWorkflowTree.getFirstChildWithType(114);
    if (functionsTree != null) {
		dsImportObj.getPopulatDataInstance().populateCustomWorkflows(functionsTree, dob);
		PopulationUtil.getPersistence().update(dob);
	}
  }
  
  @Override
  public void updateCustomLayout(Long scopeId,ViewBean viewBean) throws Exception {
	  ViewBlockUtil.updateCustomLayout(scopeId,viewBean);
  }

  /**
   * Rewrites an existing approval: header fields, display layout, the zeroth, approve and reject
   * workflows, and its steps, matching steps to stored ones by step number.
   */
  @Override
  public void updateApprovalWorkflow(ApprovalBean approvalBean) throws Exception{
	  SelectQuery workflowQuery = new SelectQueryImpl(new Table("Approval"));
	  workflowQuery.addSelectColumn(new Column(null, "*"));
	  workflowQuery.setCriteria(ZCCriteria.get(new Column("Approval","APPROVAL_ID"),approvalBean.getApprovalID(),0));
	  DataObject approvalWorkflowDob = ZohoCreatorUtil.getPersistence().get(workflowQuery);
	  Row approvalRow = approvalWorkflowDob.getRow("Approval");
	  approvalRow.set("DISPLAY_NAME", approvalBean.getApprovalDisplayName());
	  approvalRow.set("DESCRIPTION", approvalBean.getDescription());
	  approvalRow.set("IS_RECALLABLE", approvalBean.isRecallable());
	  approvalRow.set("MODIFIED_DATE", System.currentTimeMillis());
	  approvalRow.set("MODIFIED_DATETIME", System.currentTimeMillis());
	  approvalRow.set("IS_ACTIVE", approvalBean.isActive());
	  approvalRow.set("MODIFIED_BY",AppCreatorAuthUtil.getUserID(AppCreatorUtil.getLoginUserZuid()));
	  // The submission criteria file is regenerated only when the stored approval already has
	  // submission criteria.
	  if(approvalRow.get("SUBMISSION_CRITERIA") != null){
		  TreeWalker treeWalker = TreeWalker.getInstance(approvalBean.getAppBean().getOwnerZUID(), (ApplicationBean)approvalBean.getAppBean());
		  Map<String, Object> response =  treeWalker.populateBooleanExpressionToFile(approvalBean.getWfBaseCriteria(), approvalBean.getFormBean(),approvalBean.getWfBaseCriteriaSymTable());
		  Long criteriaFileId =(Long)response.get("fileID");
		  approvalRow.set("SUBMISSION_CRITERIA_WF_ID",criteriaFileId);
	  }
	  approvalWorkflowDob.updateRow(approvalRow);
	  // Display-field components are rebuilt under a new layout row, numbered from 1 in
	  // display-field order, so three fields get 1, 2 and 3.
	  Criteria criteria = ZCCriteria.get(new Column("Form_Record_Layout_Component", "LAYOUT_ID"), approvalBean.getLayoutID(),0);
	  approvalWorkflowDob.deleteRows("Form_Record_Layout_Component", criteria);
	  Row layoutRow = new Row("Form_Record_Layout");
	  layoutRow.set("FORM_ID", approvalBean.getFormBean().getFormID());
	  approvalWorkflowDob.addRow(layoutRow);
	  List<String> displayFields = approvalBean.getApprovalDisplayFieldNames();
	  int seq = 1;
	  for(String displayfield : displayFields){
		  Long formCompId =	approvalBean.getFormBean().getFormComponentBean(displayfield).getFormComponentId();
		  Row compRow = new Row("Form_Record_Layout_Component");
		  compRow.set("LAYOUT_ID", layoutRow.get("LAYOUT_ID"));
		  compRow.set("FORM_COMPONENT_ID", formCompId);
		  compRow.set("SEQUENCE_NUMBER",seq++);
		  approvalWorkflowDob.addRow(compRow);
	  }
	  // Each workflow is saved in its own DataObject, always with sequence number 0.
	  DataObject zerothWFDao = DataAccess.constructDataObject();
	  populateAppWorkflow(approvalBean.getZerothStepActionBean(), 0, zerothWFDao);
	  ZohoCreatorUtil.getPersistence().update(zerothWFDao);
	  // Stored step details are indexed by step number and read once, before any step is changed.
	  Map<String,Object> approvalStepWFDetails  = ApprovalUtil.getApprovalWorkflowDetails(MetaManagerBeanImpl.getInstance().getApproval(approvalBean.getApprovalID()));
	  List<Object> approvalStepDetailsList = (List<Object>)approvalStepWFDetails.get("approvalStepDetailsList");
	  // Counts every step in the bean, reused or new, and sets how many stored steps survive.
	  Integer newStepCount = 0;
	  Row prevStepActionRow = null;
	  ApprovalBean.ApprovalStepActionBean prevStepActionBean = null;
	  for(ApprovalBean.ApprovalStepBean approvalStepBean : approvalBean.getApprovalSteps()){
		  Integer stepNumber = approvalStepBean.getStepNumber();
		  newStepCount++;
		  // Step numbers below the stored count reuse the stored workflow and step IDs; higher
		  // ones are inserted. With 2 stored steps, steps 0 and 1 are updated and step 2 is added.
		  if(stepNumber < approvalStepDetailsList.size()){
			  Map<String,Object> stepDetailsMap = (Map<String,Object>)approvalStepDetailsList.get(stepNumber);
			  approvalStepBean.getApproveStepActionBean().setWorkflowID(stepDetailsMap.get("approveWorkflowID"));
			  approvalStepBean.getRejectStepActionBean().setWorkflowID(stepDetailsMap.get("rejectWorkflowID"));
			  approvalStepBean.setApprovalStepID((Long)stepDetailsMap.get("approvalStepID"));
			  DataObject approveWFDao = DataAccess.constructDataObject();
			  populateAppWorkflow(approvalStepBean.getApproveStepActionBean(), 0, approveWFDao);
			  ZohoCreatorUtil.getPersistence().update(approveWFDao);
			  DataObject rejectionWFDao = DataAccess.constructDataObject();
			  populateAppWorkflow(approvalStepBean.getRejectStepActionBean(), 0, rejectionWFDao);
			  ZohoCreatorUtil.getPersistence().update(rejectionWFDao);
			  // Approvers of a reused step are removed and then added again from the bean.
			  dropApproverDetails(approvalStepBean);
			  populateApproverDetails(approvalStepBean, null,approvalWorkflowDob);
			  // The last reused step's approve action is kept so that the first new step can be
			  // chained after it.
			  prevStepActionBean = approvalStepBean.getApproveStepActionBean();
			  prevStepActionBean.setStepID(approvalStepBean.getApprovalStepID());
		  }else{
			  Row approvalStepRow = new Row("Approval_Step");
			  approvalStepRow.set("APPROVAL_ID", approvalStepBean.getApprovalBean().getApprovalID());
			  approvalStepRow.set("STEP_NUMBER", stepNumber);
			  approvalStepRow.set("STEP_NAME", approvalStepBean.getStepName());
			  approvalStepRow.set("DESCRIPTION", approvalStepBean.getApprovalDescription());
			  // A missing approver choice is stored as 0.
			  approvalStepRow.set("CHOOSE_APPROVER", approvalStepBean.getChooseApprover() == null ? 0 : approvalStepBean.getChooseApprover().intValue());
			  approvalWorkflowDob.addRow(approvalStepRow);
			  populateApproverDetails(approvalStepBean, approvalStepRow,approvalWorkflowDob);
			  ApprovalBean.ApprovalStepActionBean approveStepActionBean = approvalStepBean.getApproveStepActionBean();
			  Row approveStepActionRow = new Row("Approval_Step_Action");
			  approveStepActionRow.set("STEP_ID", approvalStepRow.get("APPROVAL_STEP_ID"));
			  approveStepActionRow.set("ACTION_TYPE",approveStepActionBean.getActionType());
			  approveStepActionRow.set("BUTTON_NAME",approveStepActionBean.getButtonName());
			  approvalWorkflowDob.addRow(approveStepActionRow);
			  // For the first new step after reused ones, the stored approve action of the
			  // previous step is loaded and pointed at this step; clearing the bean makes later
			  // new steps link through the in-memory row instead.
			  if(prevStepActionBean != null){
				  SelectQuery query = new SelectQueryImpl(new Table("Approval_Step_Action"));
				  query.addSelectColumn(new Column(null, "*"));
				  Criteria  crit = ZCCriteria.get(new Column("Approval_Step_Action", "STEP_ID"), prevStepActionBean.getStepID(), 0);
				  crit = crit.and(ZCCriteria.get(new Column("Approval_Step_Action","ACTION_TYPE"),Integer.valueOf(ApprovalConstants.BUTTONTYPE.APPROVE.getIntValue()),0));
				  query.setCriteria(crit);
				  DataObject prevStepActionDataObject = ZohoCreatorUtil.getPersistence().get(query);
				  approvalWorkflowDob.merge(prevStepActionDataObject);
				  prevStepActionRow = approvalWorkflowDob.getRow("Approval_Step_Action", crit);
				  // The new approve action's STEP_ID is the new step's APPROVAL_STEP_ID, so
				  // NEXT_STEP_ID points at the new step.
				  prevStepActionRow.set("NEXT_STEP_ID", approveStepActionRow.get("STEP_ID"));
				  approvalWorkflowDob.updateRow(prevStepActionRow);
				  prevStepActionBean = null;
			  }else if(prevStepActionRow != null){
				  prevStepActionRow.set("NEXT_STEP_ID", approveStepActionRow.get("STEP_ID"));
				  approvalWorkflowDob.updateRow(prevStepActionRow);
			  }
			  prevStepActionRow = approveStepActionRow ;
			  DataObject approveWFDao = DataAccess.constructDataObject();
			  // The task row is filled after this workflow is populated and saved, so it takes
			  // whatever workflow ID the bean holds at that point.
			  populateAppWorkflow(approveStepActionBean, 0, approveWFDao);
			  ZohoCreatorUtil.getPersistence().update(approveWFDao);
			  Row approvalStepActionTaskRow  = new Row("Approval_Step_Action_Task");
			  approvalStepActionTaskRow.set("STEP_ACTION_ID", approveStepActionRow.get("STEP_ACTION_ID"));
			  approvalStepActionTaskRow.set("TASK_ID", approveStepActionBean.getWorkflowID());
			  approvalWorkflowDob.addRow(approvalStepActionTaskRow);
			  ApprovalBean.ApprovalStepActionBean rejectStepActionBean = approvalStepBean.getRejectStepActionBean();
			  Row rejectStepActionRow = new Row("Approval_Step_Action");
			  rejectStepActionRow.set("STEP_ID", approvalStepRow.get("APPROVAL_STEP_ID"));
			  rejectStepActionRow.set("ACTION_TYPE",rejectStepActionBean.getActionType());
			  rejectStepActionRow.set("BUTTON_NAME",rejectStepActionBean.getButtonName());
			  approvalWorkflowDob.addRow(rejectStepActionRow);
			  DataObject rejectionWFDao = DataAccess.constructDataObject();
			  populateAppWorkflow(rejectStepActionBean, 0, rejectionWFDao);
			  ZohoCreatorUtil.getPersistence().update(rejectionWFDao);
			  Row rejectStepActionTaskRow = new Row("Approval_Step_Action_Task");
			  rejectStepActionTaskRow.set("STEP_ACTION_ID", rejectStepActionRow.get("STEP_ACTION_ID"));
			  rejectStepActionTaskRow.set("TASK_ID", rejectStepActionBean.getWorkflowID());
			  approvalWorkflowDob.addRow(rejectStepActionTaskRow);
		  }
	  }
	  deleteApprovalSteps(approvalBean, approvalStepDetailsList, newStepCount);
	  // Step, action, approver and layout rows are written in this one update, after all the
	  // workflows have been saved separately.
	  ZohoCreatorUtil.getPersistence().update(approvalWorkflowDob);
  }

  private void deleteApprovalSteps(ApprovalBean approvalBean,List<Object> approvalStepDetailsList,Integer newStepCount) throws Exception{
	int oldStepcount = 0;
	for(Iterator<Object> iterator = approvalStepDetailsList.iterator();iterator.hasNext();){
		Map<String, Object> approvalStepDetailsMap = (Map<String,Object>) iterator.next();
		// Only stored entries at an index strictly greater than newStepCount are deleted; with 5
		// stored and 2 new, indexes 3 and 4 go.
		if(oldStepcount > newStepCount){
			ZCApproval approval = MetaManagerBeanImpl.getInstance().getApproval(approvalBean.getApprovalID());
			ApprovalStep approvalStep = approval.getApprovalStep((Long)approvalStepDetailsMap.get("approvalStepID"));
			ApprovalUtil.deleteApprovalStep(approvalStep);
		}
		oldStepcount++;
	}
  }
  /**
   * Removes the Unique_Resources rows joined to this step's Approver rows, so the approvers can be
   * added again.
   */
  private void dropApproverDetails(ApprovalBean.ApprovalStepBean approvalStepBean) throws DataAccessException{
	DeleteQuery query = new DeleteQueryImpl("Unique_Resources");
	query.addJoin(new Join("Unique_Resources","Approver",new String[] {"RESOURCE_ID"},new String[] {"RESOURCE_ID"},2));
	query.setCriteria(ZCCriteria.get(Column.getColumn("Approver","APPROVAL_STEP_ID"), approvalStepBean.getApprovalStepID(), 0));
	ZohoCreatorUtil.getPersistence().delete(query);
  }
}
