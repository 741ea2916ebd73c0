package com.adventnet.appcreator.wel.gensrc;

import com.adventnet.appcreator.alias.SymbolAliasImpl;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.CreatorExceptionTag;
import com.adventnet.appcreator.util.CreatorWorkflowMapper;
import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.db.api.RelationalAPI;
import com.adventnet.db.persistence.metadata.MetaDataException;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.persistence.WritableDataObject;
import com.adventnet.persistence.personality.PersonalityConfigurationUtil;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

public class WorkFlowStructureImpl {
	private DataObject workFlowUnit_PersDataObject;
	private DataObject workFlow_PersDataObject;
	private DataObject taskTemplate_PersDataObject;
	private DataObject booleanExp_PersDataObject;
	private DataObject numericExp_PersDataObject;
	private DataObject dateExp_PersDataObject;
	private DataObject attachment_DataObject;
	private DataObject listExpPersDataObject;
	private DataObject doExpPersDataObject;

	private static Logger out = Logger.getLogger(WorkFlowStructureImpl.class.getName());

	private boolean isExpressionEvaluator = false;

	private SymbolAliasImpl sym;
	/**
	 * Prefix given to variables unless their Template_Variables row has SEQUENCE_ID -1.
	 */
	private String variablePrefix = "input.";

	/**
	 * Starts as an empty array, so callers never get null before anything is assigned.
	 */
	private Long[] taskExpressionList = new Long[0];

	private CreatorWorkflowMapper creatorMapper = null;

	/**
	 * Takes from numericExp_PersDataObject only the rows of the listed tables that belong to the
	 * given numeric expression.
	 */
	public DataObject getIntegralCollVars(Long numericExpID) throws DataAccessException {
		Row numericExpressionRow = new Row("Numeric_Expressions");

		numericExpressionRow.set("NUMERIC_EXPRESSION_ID", numericExpID);

		List tabList = new ArrayList();
		tabList.add("Numeric_Expressions");
		tabList.add("Integral_Expressions");

		tabList.add("Integral_Coll_Vars");
		tabList.add("Int_Coll_Vars_Idx");

		return numericExp_PersDataObject.getDataObject(tabList, numericExpressionRow);
	}

	public DataObject getDecimalCollVars(Long numericExpID) throws DataAccessException {
		Row numericExpressionRow = new Row("Numeric_Expressions");

		numericExpressionRow.set("NUMERIC_EXPRESSION_ID", numericExpID);

		List tabList = new ArrayList();
		tabList.add("Numeric_Expressions");
		tabList.add("Decimal_Expressions");

		tabList.add("Decimal_Coll_Vars");
		tabList.add("Decimal_Coll_Vars_Idx");

		return numericExp_PersDataObject.getDataObject(tabList, numericExpressionRow);
	}

	public DataObject getBooleanCollVars(Long booleanExpID) throws DataAccessException {
		Row booleanExpressionRow = new Row("Boolean_Expressions");

		booleanExpressionRow.set("BOOLEAN_EXPRESSION_ID", booleanExpID);
		List tabList = new ArrayList();
		tabList.add("Boolean_Expressions");
		tabList.add("Boolean_Coll_Vars");
		tabList.add("Bool_Coll_Vars_Idx");
		return booleanExp_PersDataObject.getDataObject(tabList, booleanExpressionRow);
	}

	public DataObject getTimeCollVars(Long timeExpID) throws DataAccessException {
		Row timeExpressionRow = new Row("Time_Expressions");
		timeExpressionRow.set("TIME_EXPRESSION_ID", timeExpID);
		List tabList = new ArrayList();
		tabList.add("Time_Expressions");
		tabList.add("Time_Coll_Vars");
		tabList.add("Time_Coll_Vars_Idx");
		return dateExp_PersDataObject.getDataObject(tabList, timeExpressionRow);
	}

	/**
	 * The start row is DataObj_Expressions, but only the listed child tables are asked for.
	 */
	public DataObject getDataObjExprVars(Long dobjExprID) throws DataAccessException {
		List tableList = new ArrayList();
		tableList.add("DataObj_Expr_Define");
		tableList.add("NViewObj_Expr_Define");
		tableList.add("DO_Expr_Order");
		tableList.add("DO_Expr_Limit");

		Row expressionRow = new Row("DataObj_Expressions");
		expressionRow.set("DATAOBJ_EXPRESSION_ID", dobjExprID);
		return doExpPersDataObject.getDataObject(tableList, expressionRow);
	}

	public DataObject getIntegralDOAggExpression(Long nExpressionID) throws DataAccessException {
		List tableList = new ArrayList();
		tableList.add("Numeric_Expressions");
		tableList.add("Integral_Expressions");
		tableList.add("Integral_DOAgg_Vars");
		tableList.add("Integral_DOAgg_Crit");
		tableList.add("Integral_DOExpr_Agg_Vars");

		Row expressionRow = new Row("Numeric_Expressions");
		expressionRow.set("NUMERIC_EXPRESSION_ID", nExpressionID);
		return numericExp_PersDataObject.getDataObject(tableList, expressionRow);
	}

	public DataObject getDecimalDOAggExpression(Long nExpressionID) throws DataAccessException {
		List tableList = new ArrayList();
		tableList.add("Numeric_Expressions");
		tableList.add("Decimal_Expressions");
		tableList.add("Decimal_DOAgg_Vars");
		tableList.add("Decimal_DOAgg_Crit");
		tableList.add("Decimal_DOExpr_Agg_Vars");

		Row expressionRow = new Row("Numeric_Expressions");
		expressionRow.set("NUMERIC_EXPRESSION_ID", nExpressionID);
		return numericExp_PersDataObject.getDataObject(tableList, expressionRow);
	}

	public DataObject getDateDOAggExpression(Long nExpressionID) throws DataAccessException {
		List tableList = new ArrayList();
		tableList.add("Time_Expressions");
		tableList.add("Date_DOAgg_Vars");
		tableList.add("Date_DOAgg_Crit");
		tableList.add("Time_DOExpr_Agg_Vars");

		Row expressionRow = new Row("Time_Expressions");
		expressionRow.set("TIME_EXPRESSION_ID", nExpressionID);
		return dateExp_PersDataObject.getDataObject(tableList, expressionRow);
	}

	public DataObject getListDOAggExpression(Long nExpressionID) throws DataAccessException {
		List tableList = new ArrayList();
		tableList.add("List_Expressions");
		tableList.add("List_DOAgg_Vars");
		tableList.add("List_DOAgg_Crit");
		tableList.add("List_DOExpr_Agg_Vars");

		Row expressionRow = new Row("List_Expressions");
		expressionRow.set("LIST_EXPRESSION_ID", nExpressionID);
		return listExpPersDataObject.getDataObject(tableList, expressionRow);
	}

	public static WorkFlowStructureImpl loadWorkFlow(CreatorWorkflowMapper creatorMapper, Long workflowID)
			throws DataAccessException {
		// The template ID must be set before initWFFromDB, which loads by that ID.
		Long wfTemplateID = new Long(workflowID.longValue());

		WorkFlowStructureImpl wfStruct = new WorkFlowStructureImpl(creatorMapper);
		wfStruct.setWorkFlowTemplateID(wfTemplateID.longValue());
		wfStruct.initWFFromDB();

		return wfStruct;
	}

	public static WorkFlowStructureImpl loadExpression(CreatorWorkflowMapper creatorMapper, Long[] expressionIDS)
			throws DataAccessException {
		WorkFlowStructureImpl wfStruct = new WorkFlowStructureImpl(creatorMapper);
		DataObject dataObject = wfStruct.getAllExpressions(expressionIDS);

		wfStruct.fetchInitialExpressions(dataObject);
		// With this flag set, getWorkflowID returns -1 instead of reading Workflow_Templates,
		// since no workflow is loaded.
		wfStruct.setIsExpressionEvaluator(true);
		return wfStruct;
	}

	/**
	 * Rows of the workflow's Module, Workflow_Path and Template_Data tables are kept; every other
	 * loaded table is emptied below.
	 */
	public static void deleteWorkflow(Long workflowID) throws DataAccessException {
		List excludedTables = new ArrayList();
		excludedTables.add("Module");
		excludedTables.add("Workflow_Path");
		excludedTables.add("Template_Data");

		// A dummy mapper is enough here, as the structure is only loaded to learn which rows to
		// delete.
		WorkFlowStructureImpl wfStruct = loadWorkFlow(CreatorWorkflowMapper.createDummyMapper(), workflowID);
		DataObject dataObject = null;
		try {
			dataObject = wfStruct.mergeAll();
		} catch (RemoteException e) {
			out.log(Level.SEVERE, "Exception", e);
		} catch (DataAccessException e) {
			out.log(Level.SEVERE, "Exception", e);
		}
		((WritableDataObject) dataObject).clearOperations();

		List tableNames = dataObject.getTableNames();

		List expExcludeList = PersonalityConfigurationUtil
				.getConstituentTables(PersonalityConfigurationUtil.getContainedPersonalities("Expressions"));
		// Tables of the Expressions and Workflow_Unit personalities are left out of the per-table
		// delete, because their parent rows are removed by direct delete statements below.
		tableNames.removeAll(expExcludeList);

		List taskExcludeList = PersonalityConfigurationUtil
				.getConstituentTables(PersonalityConfigurationUtil.getContainedPersonalities("Workflow_Unit"));
		tableNames.removeAll(taskExcludeList);

		try {
			RelationalAPI relAPI = RelationalAPI.getInstance();

			List workflowUnitList = new ArrayList();

			Iterator<Row> itr = dataObject.getRows("Workflow_Unit");
			while (itr.hasNext()) {
				workflowUnitList.add(itr.next().get("WORKFLOW_UNIT_ID"));
			}

			// The statement is only issued when at least one unit ID was loaded.
			if (workflowUnitList.size() > 0) {
				Criteria wUnitCr = new Criteria(new Column("Workflow_Unit", "WORKFLOW_UNIT_ID"),
						workflowUnitList.toArray(), 8);
				String queryStr = relAPI.getDeleteSQL("Workflow_Unit", wUnitCr);
				relAPI.execute(queryStr);
			}

			List expressionUnitList = new ArrayList();
			Iterator<Row> itr1 = dataObject.getRows("Expressions");
			while (itr1.hasNext()) {
				expressionUnitList.add(itr1.next().get("EXPRESSION_ID"));
			}
			if (expressionUnitList.size() > 0) {
				Criteria exprCr = new Criteria(new Column("Expressions", "EXPRESSION_ID"),
						expressionUnitList.toArray(), 8);
				String queryStr = relAPI.getDeleteSQL("Expressions", exprCr);
				relAPI.execute(queryStr);
			}

		} catch (Exception exp) {
			String subj = "[Delete Workflow] Problem while deleting the workflow :" + workflowID;
			String message = AppCreatorUtil.getExceptionMessage(subj, subj, DataModelConstants.EXCEPTION_MAILID,
					"appLinkName", "appOwner", exp, null);
			out.log(Level.SEVERE,
					CreatorExceptionTag.PROBLEM_WHILE_DELETING_WORKFLOW.toString() + subj + message, exp);
		}

		for (int i = 0; i < tableNames.size(); i++) {
			String tableName = (String) tableNames.get(i);

			if (!excludedTables.contains(tableName)) {
				Criteria cr = null;
				// A null criteria takes every row of the table, and foreign keys are ignored, so
				// tables can be emptied in any order.
				dataObject.deleteRowsIgnoreFK(tableName, cr);
			}

		}

		// Nothing is written to the database by the per-table deletes until this update.
		AppCreatorUtil.getPersistenceLite().update(dataObject);

	}

	/**
	 * dataAccess and applicationName are not used; this behaves exactly like deleteWorkflow(Long).
	 */
	public static void deleteWorkflow(Long workflowID, boolean dataAccess, String applicationName)
			throws DataAccessException {
		deleteWorkflow(workflowID);
	}

	/**
	 * Any Out_Template_Vars row with the same name counts, whatever its TEMPLATE_ID; variableName
	 * must not be null.
	 */
	public boolean isOutputVariable(String variableName) throws DataAccessException {
		Iterator itr = workFlow_PersDataObject.getRows("Out_Template_Vars");
		while (itr.hasNext()) {
			Row row = (Row) itr.next();
			Long templateID2 = (Long) row.get("TEMPLATE_ID");
			String variableName2 = (String) row.get("VARIABLE_NAME");

			if (variableName.equals(variableName2)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Tables are checked in this order and the first match decides the code; -1 means the ID is in
	 * none of them.
	 */
	public int getAttachmentPersonality(Long attachmentID) {
		if (containsRow(attachment_DataObject, "View_Attachment", "ATTACHMENT_ID",
				attachmentID)) {
			return 1;
		}
		if (containsRow(attachment_DataObject, "File_Attachment", "ATTACHMENT_ID",
				attachmentID)) {
			return 2;
		}
		if (containsRow(attachment_DataObject, "Report_Attachment", "ATTACHMENT_ID",
				attachmentID)) {
			return 3;
		}
		if (containsRow(attachment_DataObject, "Template_Attachment",
				"ATTACHMENT_ID", attachmentID)) {
			return 4;
		}

		return -1;
	}

	public Long getWorkflowID() throws DataAccessException {
		if (getIsExpressionEvaluator()) {
			return new Long(-1);
		}

		Row row = workFlow_PersDataObject.getRow("Workflow_Templates");

		return (Long) row.get("WORKFLOW_TEMPLATE_ID");

	}


	public void setIsExpressionEvaluator(boolean value) {
		isExpressionEvaluator = value;
	}

	public boolean getIsExpressionEvaluator() {
		return isExpressionEvaluator;
	}

	public void setSymbolAlias(SymbolAliasImpl sym) {
		this.sym = sym;
	}

	public SymbolAliasImpl getSymbolAlias() {
		return this.sym;
	}

	/**
	 * A SEQUENCE_ID of -1 marks a variable that is used without any prefix.
	 */
	public String getVariablePrefix(String variableName) throws DataAccessException {
		Criteria cr = new Criteria(
				new Column("Template_Variables", "VARIABLE_NAME"),
				variableName, 0);
		Row templateVariableRow = workFlow_PersDataObject.getRow("Template_Variables", cr);
		if (((Integer) templateVariableRow.get("SEQUENCE_ID")).intValue() == -1) {
			return "";
		}
		return variablePrefix;
	}

	public void setVariablePrefix(String variablePrefix) {
		this.variablePrefix = variablePrefix;
	}

	public Long[] getTaskExpressions() {
		return taskExpressionList;
	}

	public CreatorWorkflowMapper getCreatorMapper() {
		return this.creatorMapper;
	}

	/**
	 * Checks run in this order and the first table holding the task decides; null means the task
	 * is in none of them.
	 */
	public String getShareCompType(Long taskTemplateID) throws DataAccessException {
		if (containsRow(taskTemplate_PersDataObject, "ShareAppImpl_Task", "TASK_TEMPLATE_ID", taskTemplateID)) {
			return "APPLICATION";
		} else if (containsRow(taskTemplate_PersDataObject, "ShareProfileRoleImpl_Task", "TASK_TEMPLATE_ID", taskTemplateID)) {
			return "PERMISSION";
		} else if (containsRow(taskTemplate_PersDataObject, "SharePageImpl_Task", "TASK_TEMPLATE_ID", taskTemplateID)) {
			return "SECTION";
		} else if (containsRow(taskTemplate_PersDataObject, "SharePageCompImpl_Task", "TASK_TEMPLATE_ID", taskTemplateID)) {
			Row sharePageCompImplRow = getSpecificShareCompImplTaskRow(taskTemplateID, "SharePageCompImpl_Task");
			// COMPONENT_TYPE 1 gives FORM; every other value gives VIEW.
			if (((Integer) sharePageCompImplRow.get("COMPONENT_TYPE")).intValue() == 1) {
				return "FORM";
			}
			return "VIEW";
		}
		return null;
	}

	public boolean isCommentTask(Long statementID, int commentPosition) throws Exception {
		// Comments are keyed by workflow unit, so the statement is first mapped to its unit.
		Long workflowUnitID = getWorkFlowUnitID(statementID);
		Criteria cr = new Criteria(new Column("Comments_WEL",
				"WORKFLOW_UNIT_ID"), workflowUnitID, 0);
		cr = cr.and(new Criteria(new Column("Comments_WEL",
				"COMMENT_POSITION"), Integer.valueOf(commentPosition),
				0));
		// A missing row comes back as null, which means there is no comment at this position.
		if (workFlowUnit_PersDataObject.getRow("Comments_WEL", cr) != null) {
			return true;
		}
		return false;
	}

	/**
	 * getRow gives null when no comment exists at this position, so the get below would fail;
	 * check with isCommentTask first.
	 */
	public String getCommentString(Long wfUnitID, int position) throws Exception {
		Criteria ct = new Criteria(new Column("Comments_WEL",
				"WORKFLOW_UNIT_ID"), wfUnitID, 0);
		ct = ct.and(new Criteria(new Column("Comments_WEL",
				"COMMENT_POSITION"), Integer.valueOf(position),
				0));
		Row commentRow = workFlowUnit_PersDataObject.getRow("Comments_WEL", ct);
		return (String) commentRow.get("COMMENT_STRING");
	}

	public Row getNViewVariablesRow(Long templatesID, String variableName)
			throws DataAccessException, MetaDataException {
		Criteria ct = new Criteria(
				new Column("NView_Variables", "TEMPLATE_ID"), templatesID,
				0);
		ct = ct.and(new Criteria(
				new Column("NView_Variables", "VARIABLE_NAME"), variableName,
				0));
		// Null when the template has no NView_Variables row with this name.
		Row row = taskTemplate_PersDataObject.getRow("NView_Variables", ct);
		return row;
	}
}
