/*
 * Shared helpers for workflow queries. getAppWorkflowRow runs a query built by a caller and
 * returns its first App_Workflows row; BlueprintQueryUtil uses it. The select helpers add columns
 * to the caller's query in place, and the criteria helpers build equality filters. The deletion
 * checks all go through isComponentDeleted, which treats a component as deleted when no row with
 * its primary key exists.
 */
package com.zoho.creator.workflow;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.edit.util.PopulationUtil;

public class WorkflowQueryUtil {
	
	/**
	 * The query must select App_Workflows columns, or there is no App_Workflows row for
	 * getFirstRow to read.
	 */
	public static Row getAppWorkflowRow(SelectQuery query) throws DataAccessException {
		DataObject dataObject = PopulationUtil.getPersistence().get(query);
		// A null DataObject from persistence gives a null result instead of an exception.
		if (dataObject != null) {
			return dataObject.getFirstRow("App_Workflows");
		}
		return null;
	}
	
	public static void selectWorkflowIdAndLinKName(SelectQuery selectQuery) {
		selectQuery.addSelectColumn(new Column("App_Workflows", "WORKFLOW_ID"));
		selectQuery.addSelectColumn(new Column("App_Workflows", "LINK_NAME"));
	}

	public static void selectAppWorkflowGroupId(SelectQuery selectQuery) {
		selectQuery.addSelectColumn(new Column("App_Workflow_Groups", "GROUP_ID"));
	}

	public static void selectAppWorkflowActionId(SelectQuery selectQuery) {
		selectQuery.addSelectColumn(new Column("App_Workflow_Actions", "ACTION_ID"));
	}

	public static void selectAppWorkflowActionLinkName(SelectQuery selectQuery) {
		selectQuery.addSelectColumn(new Column("App_Workflow_Actions", "LINK_NAME"));
	}

	public static void selectAppWorkflowActionCustomProcessId(SelectQuery selectQuery) {
		selectQuery.addSelectColumn(new Column("App_Workflow_Actions", "CUSTOM_PROCESS_ID"));
	}

	public static Criteria getGroupWorkflowIdCriteria(Long workflowId){
		return ZCCriteria.get(new Column("App_Workflow_Groups", "WORKFLOW_ID"), workflowId, QueryConstants.EQUAL);
	}

	public static Criteria getGroupSequenceNumberCriteria(Integer sequenceNumber) {
		return ZCCriteria.get(new Column("App_Workflow_Groups", "SEQUENCE_NUMBER"), sequenceNumber, QueryConstants.EQUAL);
	}

	public static Criteria getActionSequenceNumberCriteria(Integer sequenceNumber) {
		return ZCCriteria.get(new Column("App_Workflow_Actions", "SEQUENCE_NUMBER"), sequenceNumber, QueryConstants.EQUAL);
	}

	/**
	 * Deleted means no Custom_Workflow row has this FUNCTION_ID.
	 */
	public static boolean isFunctionDeleted(Long functionId) throws DataAccessException {
		return isComponentDeleted("Custom_Workflow","FUNCTION_ID",functionId);
	}

	public static boolean isActionDeleted(Long actionId) throws DataAccessException {
		return isComponentDeleted("App_Workflow_Actions","ACTION_ID",actionId);
	}

	/**
	 * Checks the Page_Component table, using the form's component id as PAGE_COMPONENT_ID.
	 */
	public static boolean isFormDeleted(Long formCompId) throws DataAccessException {
		return isComponentDeleted("Page_Component","PAGE_COMPONENT_ID",formCompId);
	}

	/**
	 * Example: isActionDeleted(5L) selects App_Workflows_Actions.ACTION_ID where ACTION_ID = 5; if
	 * no row comes back, it returns true.
	 */
	public static boolean isComponentDeleted(String tableName,
			String primaryKeyColumnName, Long primaryKeyColumnValue)
			throws DataAccessException {
		SelectQuery selectQuery = new SelectQueryImpl(new Table(tableName));
		// Only the key column is selected, since the check is just whether a row exists.
		selectQuery.addSelectColumn(new Column(tableName,primaryKeyColumnName));
		selectQuery.setCriteria(ZCCriteria.get(new Column(tableName, primaryKeyColumnName),primaryKeyColumnValue, QueryConstants.EQUAL));
		DataObject dataObject = PopulationUtil.getPersistence().get(selectQuery);
		// A null DataObject counts as deleted, the same as an empty one.
		return (dataObject == null || dataObject.isEmpty());
	}
	
	

}
