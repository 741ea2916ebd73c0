/*
 * Helpers for queries on custom functions. The select methods add Custom_Workflow columns to a
 * query the caller passes in, changing it in place. The criteria methods build equality filters on
 * function name, namespace and application id. The last two filter on the NameSpace and
 * Application_Functions tables, so the caller's query must join those tables.
 */
package com.zoho.creator.workflow;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.ds.query.SelectQuery;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;

public class FunctionQueryUtil {
	
	public static void selectFunctionId(SelectQuery selectQuery){
		selectQuery.addSelectColumn(new Column("Custom_Workflow", "FUNCTION_ID"));
	}

	public static void selectCustomWorkflowNameSpaceId(SelectQuery selectQuery){
		selectQuery.addSelectColumn(new Column("Custom_Workflow", "NAMESPACE_ID"));
	}

	public static void selectCustomWorkflowFileId(SelectQuery selectQuery){
		selectQuery.addSelectColumn(new Column("Custom_Workflow", "FILE_ID"));
	}

	public static Criteria getFunctionNameCriteria(String functionName) {
		return ZCCriteria.get(new Column("Custom_Workflow", "FUNCTION_NAME"), functionName,QueryConstants.EQUAL);
	}

	public static Criteria getNameSpaceCriteria(String nameSpace) {
		// Filters on the NameSpace table rather than Custom_Workflow, so the query must already
		// join NameSpace.
		return ZCCriteria.get(new Column("NameSpace", "NAMESPACE"), nameSpace,QueryConstants.EQUAL);
	}
	
	public static Criteria getApplicationIdCriteria(Long applicationId) {
		// Filters on Application_Functions.APPLICATION_ID, which needs that table joined into the
		// caller's query.
		return ZCCriteria.get(new Column("Application_Functions","APPLICATION_ID"), applicationId,QueryConstants.EQUAL);
	}

}
