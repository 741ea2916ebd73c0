/*
 * Stores and maintains the batch processes attached to a form: the base row, its criteria file,
 * its variables, its four workflows, and either a schedule or an import marker. populate picks add
 * or update. Both fill one shared DataObject and commit it in stages, and each commit copies the
 * stored BATCH_PROCESS_ID back into the bean so later steps can look the process up by id. The
 * other public methods change one aspect with direct update or delete queries, and most of them
 * also stamp the modified time. Deletion cancels the job, removes workflows, the criteria file,
 * the schedule and the row, then shifts the sequence numbers of the form's remaining processes.
 */
package com.zoho.creator.edit.batchprocess.population;

import com.adventnet.appcreator.security.AppCreatorAuthUtil;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.ds.query.Table;
import com.adventnet.ds.query.UpdateQuery;
import com.adventnet.ds.query.UpdateQueryImpl;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.async.batchjob.BatchJobManagerImpl;
import com.zoho.creator.async.batchjob.exception.BatchJobException;
import com.zoho.creator.async.batchjob.util.BatchEnums;
import com.zoho.creator.deluge.util.DelugePopulationUtil;
import com.zoho.creator.edit.application.bean.ApplicationBean;
import com.zoho.creator.edit.application.deluge.VariableStore;
import com.zoho.creator.edit.batchprocess.holder.BatchProcessBean;
import com.zoho.creator.edit.batchprocess.holder.ExecutionWFBean;
import com.zoho.creator.edit.batchprocess.holder.FailureWFBean;
import com.zoho.creator.edit.batchprocess.holder.InitializationWFBean;
import com.zoho.creator.edit.batchprocess.holder.SuccessWFBean;
import com.zoho.creator.edit.batchprocess.util.BatchProcessUtil;
import com.zoho.creator.edit.bean.PopulationBean;
import com.zoho.creator.edit.bean.PopulationBeanImpl;
import com.zoho.creator.edit.form.deluge.DelugeFormBean;
import com.zoho.creator.edit.util.EnvironmentUtil;
import com.zoho.creator.edit.util.PopulationUtil;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCWorkflows;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;
import com.zoho.creator.packages.util.AppUpdateManager;
import com.zoho.creator.packages.v2.util.PackageConstants;
import com.zoho.creator.pricing.util.FeatureStatusUtil;
import com.zoho.workengine.parser.symbolTable.SymbolTable;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.commons.collections.IteratorUtils;

public class BatchPopulationController {
	/**
	 * Carries the input for every operation; commitToDB also writes the stored process id back
	 * into it.
	 */
	private BatchProcessBean batchProcessBean;
	/**
	 * Working DataObject shared by the add and update steps. It holds the rows loaded by
	 * fetchData, or starts empty, and is committed several times during one populate call.
	 */
	DataObject dao;
	
	/**
	 * Existing rows are loaded only when isDSOperation is true and the bean is an update; update,
	 * dropVariables and updateScheduleBaseDetails depend on those loaded rows.
	 */
	public BatchPopulationController(BatchProcessBean batchProcessBean, boolean isDSOperation) throws DataAccessException{
		this.batchProcessBean=batchProcessBean;
		if(isDSOperation && batchProcessBean.isUpdate()){
			this.dao=fetchData();
		}else{
			this.dao = DataAccess.constructDataObject();
		}
	}
	
	/**
	 * Leaves both fields null. Only updateLinkName, deleteBatchProcess(String, String, Long) and
	 * deleteBatchWorkflowsInForm use neither field, so they are the methods that work on such an
	 * instance.
	 */
	public BatchPopulationController() {
	}

	public static BatchPopulationController getInstance(BatchProcessBean batchProcessBean, boolean isDSOperation) throws DataAccessException{
		return new BatchPopulationController(batchProcessBean, isDSOperation);
	}
	
	public static BatchPopulationController getInstance(){
		return new BatchPopulationController();
	}
	
	/**
	 * Creates a new process in stages. The order matters because populateWorkflowDetails looks up
	 * the variable store by the bean's process id, which commitToDB sets only after the base row
	 * is stored.
	 */
	public void add() throws Exception{
		populateBatchProcessBaseDetails();
		// The id is read from the base row that has not been committed yet, so the criteria row
		// and the variable rows reference it inside the same DataObject and are written together
		// by the next commit.
		populateCriteria(dao.getRow("Batch_Process").get("BATCH_PROCESS_ID"));
		populateVariables();
		commitToDB();
		// Runs after the first commit so getBatchprocessId is set. The Batch_Process_Workflow row
		// it adds is written by the commit in whichever trigger branch follows.
		populateWorkflowDetails();
		if(batchProcessBean.getTriggerType().equals(BatchProcessUtil.TriggerType.SCHEDULE)){
			populateScheduleBaseDetails();
			commitToDB();
			// The schedule job is created only after the commit above, and createScheduleJob
			// checks the status again by id instead of trusting the bean.
			if(batchProcessBean.getStatus().equals(BatchProcessUtil.BatchProcessStatus.ENABLED)){
				createScheduleJob();
			}
		}else{
			populateImportDetails();
			commitToDB();
		}
	}
	
	/**
	 * Updates an existing process in place. Variable rows, and the old criteria file when the bean
	 * carries new criteria, are removed and committed first, so the replacements added below are not written in the same commit as
	 * the rows they replace. This relies on the rows loaded by fetchData, which happens only when
	 * the controller is built with isDSOperation true.
	 */
	private void update() throws Exception {
		dropVariables();
		if(batchProcessBean.getCriteriaString()!=null || batchProcessBean.getCriteriaTree()!=null){
			dropOldCriteria();
		}
		// Besides writing the deletions, this commit copies the loaded row's BATCH_PROCESS_ID into
		// the bean, which populateCriteria and populateWorkflowDetails then use.
		commitToDB();
		
		updateBatchProcessBaseDetails();
		populateCriteria(batchProcessBean.getBatchprocessId());
		populateVariables();
		commitToDB();
		populateWorkflowDetails();
		
		if(batchProcessBean.getTriggerType().equals(BatchProcessUtil.TriggerType.SCHEDULE)){
			// The existing schedule is dropped before its row is rewritten, and a new job is
			// created only when the status is ENABLED.
			BatchProcessUtil.dropSchedule(batchProcessBean.getBatchprocessId());
			updateScheduleBaseDetails();
			commitToDB();
			if(batchProcessBean.getStatus().equals(BatchProcessUtil.BatchProcessStatus.ENABLED)){
				createScheduleJob();
			}
		}else{
			// Import-triggered processes keep their existing On_Import_Batch_Process row; this
			// commit writes the workflow changes made above.
			commitToDB();
		}
	}

	/**
	 * Edits the Batch_Process row loaded by fetchData in place. LINK_NAME, FORM_ID,
	 * SEQUENCE_NUMBER and the created fields keep their stored values. A null batch size falls
	 * back to the default size.
	 */
	private void updateBatchProcessBaseDetails() throws DataAccessException {
		Row batchProcessRow=dao.getFirstRow("Batch_Process");
		batchProcessRow.set("DISPLAY_NAME", batchProcessBean.getDisplayName());
		batchProcessRow.set("BATCH_SIZE", batchProcessBean.getBatchSize()==null?BatchProcessUtil.BatchSize.getDefault().getIntValue():batchProcessBean.getBatchSize().getIntValue());
		batchProcessRow.set("TRIGGER_TYPE", batchProcessBean.getTriggerType().getIntValue());
		batchProcessRow.set("STATUS", batchProcessBean.getStatus().getIntValue());
		batchProcessRow.set("MODIFIED_DATETIME", System.currentTimeMillis());
		batchProcessRow.set("MODIFIED_BY", AppCreatorAuthUtil.getUserID(AppCreatorUtil.getLoginUserZuid()));
		dao.updateRow(batchProcessRow);
	}

	/**
	 * Single entry point for saving a whole definition; isUpdate on the bean chooses between
	 * rewriting the loaded rows and creating new ones.
	 */
	public void populate() throws Exception {
		if(batchProcessBean.isUpdate()){
			update();
		}else{
			add();
		}
	}
	
	/**
	 * Loads one process, matched by link name and form id, together with its criteria, variable,
	 * import, schedule and workflow rows, so update can edit and delete them inside the same
	 * DataObject. Variable rows come back sorted by SEQUENCE_NUMBER.
	 */
	private DataObject fetchData() throws DataAccessException {
		SelectQuery query=new SelectQueryImpl(new Table("Batch_Process"));
		query.addSelectColumn(Column.getColumn(null, "*"));
		query.addJoin(new Join(new Table("Batch_Process"), new Table("Batch_Process_Criteria"), new String[] {"BATCH_PROCESS_ID"}, new String[] {"BATCH_PROCESS_ID"}, 1));
		query.addJoin(new Join(new Table("Batch_Process"), new Table("Batch_Process_Variable"), new String[] {"BATCH_PROCESS_ID"}, new String[] {"BATCH_PROCESS_ID"}, 1));
		query.addJoin(new Join(new Table("Batch_Process"), new Table("On_Import_Batch_Process"), new String[] {"BATCH_PROCESS_ID"}, new String[] {"BATCH_PROCESS_ID"}, 1));
		query.addJoin(new Join(new Table("Batch_Process"), new Table("On_Schedule_Batch_Process"), new String[] {"BATCH_PROCESS_ID"}, new String[] {"BATCH_PROCESS_ID"}, 1));
		query.addJoin(new Join(new Table("Batch_Process"), new Table("Batch_Process_Workflow"), new String[] {"BATCH_PROCESS_ID"}, new String[] {"BATCH_PROCESS_ID"}, 1));
		SortColumn sortColumn = new SortColumn(Column.getColumn("Batch_Process_Variable", "SEQUENCE_NUMBER"),true);
		query.addSortColumn(sortColumn);
		Criteria criteria=ZCCriteria.get(new Column("Batch_Process", "LINK_NAME"), batchProcessBean.getLinkName(), 0);
		criteria=criteria.and(ZCCriteria.get(new Column("Batch_Process", "FORM_ID"), batchProcessBean.getFormBean().getFormID(), 0));
		query.setCriteria(criteria);
		
		return ZohoCreatorUtil.getPersistence().get(query);
	}
	
	/**
	 * Adds one row per variable bean, taking the sequence number from each bean as given. A null
	 * list adds nothing; nothing here checks for duplicate names or numbers.
	 */
	private void populateVariables() throws DataAccessException{
		List<BatchProcessBean.VariableBean> variablesList = batchProcessBean.getVariables();
		if(variablesList!=null){
			for (BatchProcessBean.VariableBean variable : variablesList) {
				Row newRow=new Row("Batch_Process_Variable");
				newRow.set("BATCH_PROCESS_ID", dao.getRow("Batch_Process").get("BATCH_PROCESS_ID"));
				newRow.set("VARIABLE_NAME", variable.getName());
				newRow.set("DATA_TYPE", variable.getDataType().getIntValue());
				newRow.set("SEQUENCE_NUMBER", variable.getSequenceNumber());
				dao.addRow(newRow);
			}
		}
	}
	
	/**
	 * Created and modified time come from two separate clock reads, so they can differ by a
	 * millisecond. CREATED_BY and MODIFIED_BY are both the logged-in user.
	 */
	private void populateBatchProcessBaseDetails() throws Exception {
		Row batchProcessRow=new Row("Batch_Process");
		batchProcessRow.set("DISPLAY_NAME", batchProcessBean.getDisplayName());
		batchProcessRow.set("LINK_NAME", batchProcessBean.getLinkName());
		batchProcessRow.set("FORM_ID", batchProcessBean.getFormBean().getFormID());
		batchProcessRow.set("BATCH_SIZE", batchProcessBean.getBatchSize()==null?BatchProcessUtil.BatchSize.getDefault().getIntValue():batchProcessBean.getBatchSize().getIntValue());
		batchProcessRow.set("SEQUENCE_NUMBER", batchProcessBean.getSequenceNumber());
		batchProcessRow.set("TRIGGER_TYPE", batchProcessBean.getTriggerType().getIntValue());
		batchProcessRow.set("STATUS", batchProcessBean.getStatus().getIntValue());
		batchProcessRow.set("CREATED_DATETIME", System.currentTimeMillis());
		batchProcessRow.set("MODIFIED_DATETIME", System.currentTimeMillis());
		batchProcessRow.set("CREATED_BY", AppCreatorAuthUtil.getUserID(AppCreatorUtil.getLoginUserZuid()));
		batchProcessRow.set("MODIFIED_BY", AppCreatorAuthUtil.getUserID(AppCreatorUtil.getLoginUserZuid()));
		dao.addRow(batchProcessRow);
	}
	
	/**
	 * A criteria string takes precedence over a criteria tree when both are set. With neither, or
	 * with an empty result map, no criteria row is touched. The generated file id becomes
	 * CRITERIA_ID.
	 */
	private void populateCriteria(Object batchProcessId) throws Exception{
		Map<String,Object> criteriaDetails=null;
		if(batchProcessBean.getCriteriaString()!=null){
			criteriaDetails= DelugePopulationUtil.populateBooleanExpressionToFile(batchProcessBean.getCriteriaString(), batchProcessBean.getFormBean());
		}else if(batchProcessBean.getCriteriaTree()!=null){
			criteriaDetails= DelugePopulationUtil.populateBooleanExpressionToFile(batchProcessBean.getCriteriaTree(), batchProcessBean.getFormBean());
		}
		if(criteriaDetails!=null && criteriaDetails.size()>0){
			// Any existing criteria row for the process is deleted and written at once, before the
			// replacement row with the same BATCH_PROCESS_ID is added to the DataObject.
			Row criteriaRow=dao.getRow("Batch_Process_Criteria", ZCCriteria.get(new Column("Batch_Process_Criteria", "BATCH_PROCESS_ID"), batchProcessId, 0));
			if(criteriaRow!=null){
				dao.deleteRow(criteriaRow);
				ZohoCreatorUtil.getPersistence().update(dao);
			}
			Row criteriaRowNew=new Row("Batch_Process_Criteria");
			criteriaRowNew.set("BATCH_PROCESS_ID", batchProcessId);
			criteriaRowNew.set("CRITERIA_ID", criteriaDetails.get("fileID"));
			dao.addRow(criteriaRowNew);
		}
	}
	
	/**
	 * Replaces only the criteria: deletes the old criteria file, swaps the criteria row in the
	 * DataObject, stamps the modified time and then commits the DataObject.
	 */
	public void updateCriteria() throws Exception {
		dropOldCriteria();
		populateCriteria(batchProcessBean.getBatchprocessId());
		updateBatchProcessModifiedTime();
		PopulationUtil.getPersistence().update(dao);
	}

	/**
	 * Deletes only the stored workflow file; the criteria row itself is swapped later by
	 * populateCriteria. The id is read fresh from the database, not from the DataObject.
	 */
	private void dropOldCriteria() throws DataAccessException {
		Long oldCriteriaId = getBatchCriteriaId();
		if (oldCriteriaId != null) {
			PopulationUtil.deleteWorkflowFile(oldCriteriaId);
		}
	}

	/**
	 * With a null criteria this removes every variable row held in the DataObject, which after
	 * fetchData are only the rows of this one process.
	 */
	private void dropVariables() throws DataAccessException {
		dao.deleteRows("Batch_Process_Variable", (Criteria)null);
	}

	/**
	 * Builds or rebuilds the initialization, execution, success and failure workflows in that
	 * order, each sharing the variable store of this process id. A missing bean is created from
	 * the form and its application before use. The DataObject is committed after each workflow.
	 */
	private void populateWorkflowDetails() throws Exception {
		PopulationBean populationBean = PopulationBeanImpl.getInstance();
		VariableStore variableStore = BatchProcessUtil.getVariableStore(batchProcessBean.getBatchprocessId());
		
		if (batchProcessBean.getInitializationWFBean() == null) {
			InitializationWFBean initializationWFBean = InitializationWFBean.getInstance();
			initializationWFBean.setFormBean((DelugeFormBean) batchProcessBean.getFormBean());
			initializationWFBean.setAppBean((SymbolTable) batchProcessBean.getFormBean().getAppBean());
			batchProcessBean.setInitializationWFBean(initializationWFBean);
		}
		batchProcessBean.getInitializationWFBean().setVariableStore(variableStore);
		populationBean.populateAppWorkflow(batchProcessBean.getInitializationWFBean(), 0 ,dao);
		ZohoCreatorUtil.getPersistence().update(dao);
		
		if (batchProcessBean.getExecutionWFBean() == null) {
			ExecutionWFBean executionWFBean = ExecutionWFBean.getInstance();
			executionWFBean.setFormBean((DelugeFormBean) batchProcessBean.getFormBean());
			executionWFBean.setAppBean((SymbolTable) batchProcessBean.getFormBean().getAppBean());
			batchProcessBean.setExecutionWFBean(executionWFBean);
		}
		batchProcessBean.getExecutionWFBean().setVariableStore(variableStore);
		populationBean.populateAppWorkflow(batchProcessBean.getExecutionWFBean(), 0 ,dao);
		ZohoCreatorUtil.getPersistence().update(dao);
		
		if (batchProcessBean.getSuccessWFBean() == null) {
			SuccessWFBean successWFBean = SuccessWFBean.getInstance();
			successWFBean.setFormBean((DelugeFormBean) batchProcessBean.getFormBean());
			successWFBean.setAppBean((SymbolTable) batchProcessBean.getFormBean().getAppBean());
			batchProcessBean.setSuccessWFBean(successWFBean);
		}
		batchProcessBean.getSuccessWFBean().setVariableStore(variableStore);
		populationBean.populateAppWorkflow(batchProcessBean.getSuccessWFBean(), 0 ,dao);
		ZohoCreatorUtil.getPersistence().update(dao);
		
		if (batchProcessBean.getFailureWFBean() == null) {
			FailureWFBean failureWFBean = FailureWFBean.getInstance();
			failureWFBean.setFormBean((DelugeFormBean) batchProcessBean.getFormBean());
			failureWFBean.setAppBean((SymbolTable) batchProcessBean.getFormBean().getAppBean());
			batchProcessBean.setFailureWFBean(failureWFBean);
		}
		batchProcessBean.getFailureWFBean().setVariableStore(variableStore);
		populationBean.populateAppWorkflow(batchProcessBean.getFailureWFBean(), 0 ,dao);
		ZohoCreatorUtil.getPersistence().update(dao);
		
		Row BatchWorkflowRow=new Row("Batch_Process_Workflow");
		// The link row is added only for a new process; on update the workflow beans already carry
		// their stored ids and only their content is repopulated.
		if(!batchProcessBean.isUpdate()){
			BatchWorkflowRow.set("BATCH_PROCESS_ID", dao.getRow("Batch_Process").get("BATCH_PROCESS_ID"));
			BatchWorkflowRow.set("INITIALIZATION_WORKFLOW_ID", batchProcessBean.getInitializationWFBean().getWorkflowID());
			BatchWorkflowRow.set("EXECUTION_WORKFLOW_ID", batchProcessBean.getExecutionWFBean().getWorkflowID());
			BatchWorkflowRow.set("SUCCESS_WORKFLOW_ID", batchProcessBean.getSuccessWFBean().getWorkflowID());
			BatchWorkflowRow.set("FAILURE_WORKFLOW_ID", batchProcessBean.getFailureWFBean().getWorkflowID());
			dao.addRow(BatchWorkflowRow);
		}
	}

	/**
	 * After every commit, the bean's process id is reset from the stored Batch_Process row, so the
	 * steps that follow can rely on getBatchprocessId.
	 */
	private void commitToDB() throws DataAccessException{
		ZohoCreatorUtil.getPersistence().update(dao);
		batchProcessBean.setBatchprocessId(dao.getRow("Batch_Process").getLong("BATCH_PROCESS_ID"));
	}
	
	/**
	 * Updates display name and link name directly by process id, without loading rows, and then
	 * stamps the modified time.
	 */
	public void updateName() throws DataAccessException {
		UpdateQuery query=new UpdateQueryImpl("Batch_Process");
		Criteria criteria=ZCCriteria.get(Column.getColumn("Batch_Process", "BATCH_PROCESS_ID"), batchProcessBean.getBatchprocessId(), 0);
		query.setCriteria(criteria);
		query.setUpdateColumn("DISPLAY_NAME", batchProcessBean.getDisplayName());
		query.setUpdateColumn("LINK_NAME", batchProcessBean.getLinkName());
		ZohoCreatorUtil.getPersistence().update(query);
		updateBatchProcessModifiedTime();
	}

	/**
	 * Stamps the modified time and the current user on the process row; this is the one write here
	 * that goes through getPersistenceLite.
	 */
	private void updateBatchProcessModifiedTime() throws DataAccessException {
		UpdateQuery bpUpdateQuery=new UpdateQueryImpl("Batch_Process");
		bpUpdateQuery.setCriteria(ZCCriteria.get(new Column("Batch_Process", "BATCH_PROCESS_ID"), batchProcessBean.getBatchprocessId(), 0));
		bpUpdateQuery.setUpdateColumn("MODIFIED_DATETIME", System.currentTimeMillis());
		bpUpdateQuery.setUpdateColumn("MODIFIED_BY", AppCreatorAuthUtil.getUserID(AppCreatorUtil.getLoginUserZuid()));
		ZohoCreatorUtil.getPersistenceLite().update(bpUpdateQuery);
	}
	
	/**
	 * Renames a process by matching the form and the old link name. The modified time is left
	 * unchanged.
	 */
	public void updateLinkName(Long applicationId, String formLinkName, String oldLinkName, String newLinkName) throws Exception {
		ZCForm form =MetaManagerBeanImpl.getInstance().getApplication(applicationId).getForm(formLinkName);
		UpdateQuery query=new UpdateQueryImpl("Batch_Process");
		query.setUpdateColumn("LINK_NAME", newLinkName);
		Criteria crit = ZCCriteria.get(Column.getColumn("Batch_Process", "FORM_ID"), form.getFormId(), 0);
		crit = crit.and(ZCCriteria.get(Column.getColumn("Batch_Process", "LINK_NAME"), oldLinkName, 0));
		query.setCriteria(crit);
		ZohoCreatorUtil.getPersistence().update(query);
	}
	
	/**
	 * Stores the new initial event time, drops the existing schedule, and recreates it only when
	 * the stored status check passes. The new job uses the bean's repeat frequency, so the bean
	 * must carry both the schedule and the repeat value.
	 */
	public void updateScheduleDateTime() throws Exception {
		UpdateQuery query=new UpdateQueryImpl("On_Schedule_Batch_Process");
		Criteria criteria=ZCCriteria.get(Column.getColumn("On_Schedule_Batch_Process", "BATCH_PROCESS_ID"), batchProcessBean.getBatchprocessId(), 0);
		query.setCriteria(criteria);
		
		ApplicationBean appBean = batchProcessBean.getFormBean().getAppBean();
		Calendar calendar = BatchProcessUtil.getCalendarObject(batchProcessBean.getScheduleDate(), batchProcessBean.getScheduleTime(), appBean);
		query.setUpdateColumn("INITIAL_EVENT_DATETIME", calendar.getTimeInMillis());
		ZohoCreatorUtil.getPersistence().update(query);
		
		BatchProcessUtil.dropSchedule(batchProcessBean.getBatchprocessId());
		if(BatchProcessUtil.getBatchProcessStatus(batchProcessBean.getBatchprocessId())){
			BatchProcessUtil.createBatchProcessSchedule(batchProcessBean.getBatchprocessId(), calendar, appBean.getDateFormat(), appBean.getTimeZone(), batchProcessBean.getRepeatFrequency());
		}
		updateBatchProcessModifiedTime();
	}
	
	/**
	 * Stores the new repeat frequency, then rebuilds the job through createScheduleJob, which also
	 * needs the schedule date and time from the bean. A null frequency fails at getIntValue before
	 * anything is written.
	 */
	public void updateRepeat() throws Exception {
		UpdateQuery query=new UpdateQueryImpl("On_Schedule_Batch_Process");
		Criteria criteria=ZCCriteria.get(Column.getColumn("On_Schedule_Batch_Process", "BATCH_PROCESS_ID"), batchProcessBean.getBatchprocessId(), 0);
		query.setCriteria(criteria);
		query.setUpdateColumn("REPEAT_FREQUENCY", batchProcessBean.getRepeatFrequency().getIntValue());
		ZohoCreatorUtil.getPersistence().update(query);
		
		BatchProcessUtil.dropSchedule(batchProcessBean.getBatchprocessId());
		createScheduleJob();
		updateBatchProcessModifiedTime();
	}

	/**
	 * Marks the process as import-triggered with a row that holds only the process id.
	 */
	private void populateImportDetails() throws DataAccessException {
		Row onImportBatchProcessRow=new Row("On_Import_Batch_Process");
		onImportBatchProcessRow.set("BATCH_PROCESS_ID", dao.getRow("Batch_Process").get("BATCH_PROCESS_ID"));
		dao.addRow(onImportBatchProcessRow);
	}
	
	/**
	 * Converts the bean's schedule date and time into a Calendar in the application's settings and
	 * registers the job. It does nothing when getBatchProcessStatus returns false for the stored
	 * id.
	 */
	private void createScheduleJob() throws Exception{
		if(BatchProcessUtil.getBatchProcessStatus(batchProcessBean.getBatchprocessId())){
			ApplicationBean appBean = batchProcessBean.getFormBean().getAppBean();
			Calendar calendar = BatchProcessUtil.getCalendarObject(batchProcessBean.getScheduleDate(), batchProcessBean.getScheduleTime(), appBean);
			BatchProcessUtil.createBatchProcessSchedule(batchProcessBean.getBatchprocessId(), calendar, appBean.getDateFormat(), appBean.getTimeZone(), batchProcessBean.getRepeatFrequency());
		}
	}
	
	/**
	 * Builds the schedule row from the uncommitted base row's id; a null repeat frequency fails
	 * here before the commit.
	 */
	private void populateScheduleBaseDetails() throws Exception {
		Row onScheduleBatchProcessRow=new Row("On_Schedule_Batch_Process");
		onScheduleBatchProcessRow.set("BATCH_PROCESS_ID", dao.getRow("Batch_Process").get("BATCH_PROCESS_ID"));
		Calendar calendar = BatchProcessUtil.getCalendarObject(batchProcessBean.getScheduleDate(), batchProcessBean.getScheduleTime(), batchProcessBean.getFormBean().getAppBean());
		onScheduleBatchProcessRow.set("INITIAL_EVENT_DATETIME", calendar.getTimeInMillis());
		onScheduleBatchProcessRow.set("REPEAT_FREQUENCY", batchProcessBean.getRepeatFrequency().getIntValue());
		dao.addRow(onScheduleBatchProcessRow);
	}
	
	/**
	 * Rewrites the schedule row loaded by fetchData; this requires a schedule row to be present in
	 * the DataObject.
	 */
	private void updateScheduleBaseDetails() throws Exception {
		Row onScheduleBatchProcessRow=dao.getFirstRow("On_Schedule_Batch_Process");
		Calendar calendar = BatchProcessUtil.getCalendarObject(batchProcessBean.getScheduleDate(), batchProcessBean.getScheduleTime(), batchProcessBean.getFormBean().getAppBean());
		onScheduleBatchProcessRow.set("INITIAL_EVENT_DATETIME", calendar.getTimeInMillis());
		onScheduleBatchProcessRow.set("REPEAT_FREQUENCY", batchProcessBean.getRepeatFrequency().getIntValue());
		dao.updateRow(onScheduleBatchProcessRow);
	}

	/**
	 * Returns the stored CRITERIA_ID for the process, or null when it has no criteria row.
	 */
	private Long getBatchCriteriaId() throws DataAccessException {
		SelectQuery query=new SelectQueryImpl(new Table("Batch_Process_Criteria"));
		query.addSelectColumn(Column.getColumn(null, "*"));
		Criteria criteria = ZCCriteria.get(new Column("Batch_Process_Criteria", "BATCH_PROCESS_ID"), batchProcessBean.getBatchprocessId(), 0);
		query.setCriteria(criteria);
		DataObject dob = ZohoCreatorUtil.getPersistence().get(query);
		Row criteriaRow = dob.getRow("Batch_Process_Criteria");
		
		return criteriaRow!=null ? (Long)criteriaRow.getLong("CRITERIA_ID") : null;
	}
	
	/**
	 * Appends only the first variable of the bean's list after the stored ones; with three stored
	 * variables the new one gets sequence number 4. It is written through its own DataObject, so
	 * the controller's dao is not touched.
	 */
	public void addVariable() throws DataAccessException {
		int variableCount = getVariableCount();
		BatchProcessBean.VariableBean variableBean = batchProcessBean.getVariables().get(0);
		Row newRow=new Row("Batch_Process_Variable");
		newRow.set("BATCH_PROCESS_ID", batchProcessBean.getBatchprocessId());
		newRow.set("VARIABLE_NAME", variableBean.getName());
		newRow.set("DATA_TYPE", variableBean.getDataType().getIntValue());
		newRow.set("SEQUENCE_NUMBER", variableCount+1);
		DataObject dob = DataAccess.constructDataObject();
		dob.addRow(newRow);
		ZohoCreatorUtil.getPersistence().update(dob);
		updateBatchProcessModifiedTime();
	}
	
	/**
	 * Adds noOfPosistions to the sequence number of each variable of this process that the
	 * comparison with startIndex selects, and writes all of them in one update.
	 */
	private void shiftSequenceNumbers(Integer startIndex, Integer noOfPosistions) throws DataAccessException {
		SelectQuery query=new SelectQueryImpl(new Table("Batch_Process_Variable"));
		query.addSelectColumn(Column.getColumn("Batch_Process_Variable", "VARIABLE_ID"));
		query.addSelectColumn(Column.getColumn("Batch_Process_Variable", "SEQUENCE_NUMBER"));
		query.addSortColumn(new SortColumn(Column.getColumn("Batch_Process_Variable", "SEQUENCE_NUMBER"),false));
		
		Criteria criteria = ZCCriteria.get(new Column("Batch_Process_Variable", "BATCH_PROCESS_ID"), batchProcessBean.getBatchprocessId(), 0);
		criteria = criteria.and(ZCCriteria.get(new Column("Batch_Process_Variable", "SEQUENCE_NUMBER"), startIndex, 4));
		query.setCriteria(criteria);
		DataObject dob = ZohoCreatorUtil.getPersistence().get(query);
		
		Iterator<Row> itr = dob.getRows("Batch_Process_Variable");
		while(itr.hasNext()) {
			Row row = itr.next();
			int crntSeqNum = (int)row.getInt("SEQUENCE_NUMBER");
			row.set("SEQUENCE_NUMBER", crntSeqNum+noOfPosistions);
			dob.updateRow(row);
		}
		ZohoCreatorUtil.getPersistence().update(dob);
	}
	
	/**
	 * Deletes the first variable in the bean by process id and name, then renumbers the variables
	 * that remain.
	 */
	public void deleteVariable() throws DataAccessException {
		BatchProcessBean.VariableBean variableBean = batchProcessBean.getVariables().get(0);
		Criteria cri = ZCCriteria.get(Column.getColumn("Batch_Process_Variable", "BATCH_PROCESS_ID"), batchProcessBean.getBatchprocessId(), 0);
		cri = cri.and(ZCCriteria.get(Column.getColumn("Batch_Process_Variable", "VARIABLE_NAME"), variableBean.getName(), 0));
		ZohoCreatorUtil.getPersistence().delete(cri);
		
		reorderSequenceNumbers();
		updateBatchProcessModifiedTime();
	}
	
	/**
	 * Moves the matched numbers up by the variable count first, then renumbers every variable of
	 * the process from 1 in the order the sort returns them. For example, after a deletion leaves
	 * two variables, they end up numbered 1 and 2.
	 */
	private void reorderSequenceNumbers() throws DataAccessException {
		int variableCount = getVariableCount();
		shiftSequenceNumbers(1, variableCount);

		SelectQuery query=new SelectQueryImpl(new Table("Batch_Process_Variable"));
		query.addSelectColumn(Column.getColumn("Batch_Process_Variable", "VARIABLE_ID"));
		query.addSelectColumn(Column.getColumn("Batch_Process_Variable", "SEQUENCE_NUMBER"));
		query.addSortColumn(new SortColumn(Column.getColumn("Batch_Process_Variable", "SEQUENCE_NUMBER"),true));

		Criteria criteria = ZCCriteria.get(new Column("Batch_Process_Variable", "BATCH_PROCESS_ID"), batchProcessBean.getBatchprocessId(), 0);
		query.setCriteria(criteria);
		DataObject dob = ZohoCreatorUtil.getPersistence().get(query);
		Iterator<Row> itr = dob.getRows("Batch_Process_Variable");
		int sequenceNumber = 1;
		while(itr.hasNext()) {
			Row batchProcessVariableRow = itr.next();
			batchProcessVariableRow.set("SEQUENCE_NUMBER", sequenceNumber);
			dob.updateRow(batchProcessVariableRow);
			sequenceNumber++;
		}
		ZohoCreatorUtil.getPersistence().update(dob);
	}
	
	/**
	 * Counts the stored variables of the process by loading only their ids into a list.
	 */
	private Integer getVariableCount() throws DataAccessException {
		SelectQuery query=new SelectQueryImpl(new Table("Batch_Process_Variable"));
		query.addSelectColumn(Column.getColumn("Batch_Process_Variable", "VARIABLE_ID"));
		Criteria criteria = ZCCriteria.get(new Column("Batch_Process_Variable", "BATCH_PROCESS_ID"), batchProcessBean.getBatchprocessId(), 0);
		query.setCriteria(criteria);
		DataObject dob = ZohoCreatorUtil.getPersistence().get(query);
		
		Iterator<Row> itr = dob.getRows("Batch_Process_Variable");
		return IteratorUtils.toList(itr).size();
	}
	
	/**
	 * Writes the bean's batch size directly; unlike add and update there is no default here, so
	 * the bean must carry a size.
	 */
	public void updateBatchSize() throws Exception {
		UpdateQuery query=new UpdateQueryImpl("Batch_Process");
		Criteria criteria=ZCCriteria.get(Column.getColumn("Batch_Process", "BATCH_PROCESS_ID"), batchProcessBean.getBatchprocessId(), 0);
		query.setCriteria(criteria);
		query.setUpdateColumn("BATCH_SIZE", batchProcessBean.getBatchSize().getIntValue());
		ZohoCreatorUtil.getPersistence().update(query);
		updateBatchProcessModifiedTime();
	}
	
	/**
	 * Resolves the form by link name and the process id by form and link name, then runs the full
	 * deletion.
	 */
	public void deleteBatchProcess(String batchWorkflowLinkName, String formLinkName, Long appId) throws Exception {
		ZCForm form = MetaManagerBeanImpl.getInstance().getApplication(appId).getForm(formLinkName);
		Long batchWorkflowId = BatchProcessUtil.getBatchWorkflowId(form.getFormId(), batchWorkflowLinkName);
		deleteBatchProcess(appId, form.getFormId(), batchWorkflowId);
	}

	/**
	 * The sequence number is read before the row is deleted, since the shift of the remaining
	 * processes needs it. The job is cancelled before its workflows, criteria file and schedule
	 * are removed.
	 */
	private void deleteBatchProcess(Long appId, Long formId, Long batchWorkflowId) throws Exception {
		cancelBatchJob(batchWorkflowId);
		deleteAppWorkflows(batchWorkflowId);
		deleteBatchCriteria(batchWorkflowId);
		BatchProcessUtil.dropSchedule(batchWorkflowId);
		int sequenceNumber = getBatchSequenceNumber(batchWorkflowId);
		deleteBatchWorkflow(batchWorkflowId);
		adjustBatchWorkflowOrder(formId, sequenceNumber);
		if(FeatureStatusUtil.isNewSandboxEnabled() && EnvironmentUtil.isIdeApp(appId)) {
			AppUpdateManager.getInstance(appId).updateDeletedComponents(PackageConstants.CreatorComponentType.BATCH_WORKFLOW, batchWorkflowId, formId);
		}
	}

	/**
	 * The local DataObject shadows the field, so the controller's own dao is not changed. Returns
	 * the stored SEQUENCE_NUMBER of the process.
	 */
	private int getBatchSequenceNumber(Long batchWorkflowId) throws Exception {
		SelectQuery selectQuery = new SelectQueryImpl(new Table("Batch_Process"));
		selectQuery.addSelectColumn(new Column("Batch_Process", "BATCH_PROCESS_ID"));
		selectQuery.addSelectColumn(new Column("Batch_Process", "SEQUENCE_NUMBER"));
		selectQuery.setCriteria(ZCCriteria.get(new Column("Batch_Process", "BATCH_PROCESS_ID"), batchWorkflowId, 0));
		DataObject dao = ZohoCreatorUtil.getPersistence().get(selectQuery);
		Row row = dao.getFirstRow("Batch_Process");
		return row.getInt("SEQUENCE_NUMBER");
	}

	private void deleteBatchWorkflow(Long batchWorkflowId) throws DataAccessException {
		Criteria cri = ZCCriteria.get(Column.getColumn("Batch_Process", "BATCH_PROCESS_ID"), batchWorkflowId, 0);
		ZohoCreatorUtil.getPersistence().delete(cri);
	}

	/**
	 * Deletes the criteria file of the first matching criteria row; when there is no row, nothing
	 * is deleted.
	 */
	private void deleteBatchCriteria(Long batchWorkflowId) throws Exception {
		SelectQuery selectQuery = new SelectQueryImpl(new Table("Batch_Process_Criteria"));
		selectQuery.addSelectColumn(new Column(null, "*"));
		selectQuery.setCriteria(ZCCriteria.get(new Column("Batch_Process_Criteria", "BATCH_PROCESS_ID"), batchWorkflowId, 0));
		DataObject dao = ZohoCreatorUtil.getPersistence().get(selectQuery);
		Iterator<Row> rowItr = dao.getRows("Batch_Process_Criteria");
		if(rowItr.hasNext()) {
			PopulationUtil.deleteWorkflowFiles(Arrays.asList(rowItr.next().getLong("CRITERIA_ID")));
		}
	}

	/**
	 * Collects the four workflow ids from the link row and deletes each workflow, skipping any id
	 * that is null.
	 */
	private void deleteAppWorkflows(Long batchWorkflowId) throws Exception {
		SelectQuery selectQuery = new SelectQueryImpl(new Table("Batch_Process_Workflow"));
		selectQuery.addSelectColumn(new Column(null, "*"));
		selectQuery.setCriteria(ZCCriteria.get(new Column("Batch_Process_Workflow", "BATCH_PROCESS_ID"), batchWorkflowId, 0));
		DataObject dao = ZohoCreatorUtil.getPersistence().get(selectQuery);
		Row row = dao.getFirstRow("Batch_Process_Workflow");
		List<Long> workflowIds = new ArrayList<>();
		workflowIds.add(row.getLong("INITIALIZATION_WORKFLOW_ID"));
		workflowIds.add(row.getLong("EXECUTION_WORKFLOW_ID"));
		workflowIds.add(row.getLong("SUCCESS_WORKFLOW_ID"));
		workflowIds.add(row.getLong("FAILURE_WORKFLOW_ID"));
		for(Long workflowId:workflowIds) {
			if(workflowId == null) {
				continue;
			}
			ZCWorkflows workflow = MetaManagerBeanImpl.getInstance().getWorkflow(workflowId);
			PopulationBean populationBean = PopulationBeanImpl.getInstance();
			populationBean.deleteWorkflow(workflow);
		}
	}

	/**
	 * Cancels the USER job keyed by the process id, using the user id derived from the owner zuid.
	 */
	private void cancelBatchJob(Long batchWorkflowId) throws BatchJobException, DataAccessException {
		BatchJobManagerImpl.getInstance().cancelJob(BatchEnums.JobType.USER, batchWorkflowId, ZCAccountUsers.getInstance().getUserIdFromZuid(AppCreatorUtil.getOwnerZuid()));
	}
	
	/**
	 * Lowers by one the sequence number of each process of the form that the comparison with the
	 * deleted number selects, so a process at 4 moves to 3; all of them are written in one update.
	 */
	private void adjustBatchWorkflowOrder(Long formId, int deletedSeqNum) throws DataAccessException {
		SelectQuery selectQuery = new SelectQueryImpl(new Table("Batch_Process"));
		selectQuery.addSelectColumn(new Column("Batch_Process", "BATCH_PROCESS_ID"));
		selectQuery.addSelectColumn(new Column("Batch_Process", "FORM_ID"));
		selectQuery.addSelectColumn(new Column("Batch_Process", "SEQUENCE_NUMBER"));
		selectQuery.addSortColumn(new SortColumn(Column.getColumn("Batch_Process", "SEQUENCE_NUMBER"), true));
		Criteria criteria = ZCCriteria.get(new Column("Batch_Process", "FORM_ID"), formId, 0).and(ZCCriteria.get(new Column("Batch_Process", "SEQUENCE_NUMBER"), deletedSeqNum, 5));
		selectQuery.setCriteria(criteria);
		DataObject workflowDo = ZohoCreatorUtil.getPersistence().get(selectQuery);
		Iterator<Row> batchWorkflows = workflowDo.getRows("Batch_Process");
		while(batchWorkflows.hasNext()) {
			Row batchRow = batchWorkflows.next();
			batchRow.set("SEQUENCE_NUMBER", batchRow.getInt("SEQUENCE_NUMBER")-1);
			workflowDo.updateRow(batchRow);
		}
		ZohoCreatorUtil.getPersistence().update(workflowDo);
	}
	
	/**
	 * Renames the first variable in the bean from its current name to its updated name, then
	 * stamps the modified time.
	 */
	public void updateVariableName() throws Exception {
		BatchProcessBean.VariableBean variableBean = batchProcessBean.getVariables().get(0);
		UpdateQuery query=new UpdateQueryImpl("Batch_Process_Variable");
		Criteria criteria=ZCCriteria.get(Column.getColumn("Batch_Process_Variable", "BATCH_PROCESS_ID"), batchProcessBean.getBatchprocessId(), 0);
		criteria = criteria.and(ZCCriteria.get(Column.getColumn("Batch_Process_Variable", "VARIABLE_NAME"), variableBean.getName(), 0));
		query.setCriteria(criteria);
		query.setUpdateColumn("VARIABLE_NAME", variableBean.getUpdatedName());
		ZohoCreatorUtil.getPersistence().update(query);
		updateBatchProcessModifiedTime();
	}
	
	/**
	 * Runs the full deletion for each process of the form. When the new sandbox is enabled for an
	 * IDE app, it then records the change to the form's batch workflow order.
	 */
	public void deleteBatchWorkflowsInForm(Long formId) throws Exception {
		ZCForm form = (ZCForm) MetaManagerBeanImpl.getInstance().getForm(formId);
		Iterator<Row> batchWorkflows = BatchProcessUtil.getAllBatchProcess(formId);
		while(batchWorkflows.hasNext()) {
			Row row = batchWorkflows.next();
			deleteBatchProcess(form.getApplicationId(), formId, row.getLong("BATCH_PROCESS_ID"));
		}
		if(FeatureStatusUtil.isNewSandboxEnabled() && EnvironmentUtil.isIdeApp(form.getApplicationMetaId())) {
			AppUpdateManager.getInstance(form.getApplicationMetaId()).updateDeletedComponents(PackageConstants.CreatorComponentType.BATCHWORKFLOW_ORDER, form.getFormId(), form.getFormId());
		}
	}
}
