/*
 * Finds the workflow tied to a manual transition. It builds a query on Manual_Transition that
 * selects App_Workflows columns through a reversed join and filters by transition id. It then
 * passes the query to WorkflowQueryUtil, which runs it and returns the first App_Workflows row.
 */
package com.zoho.creator.workflow;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.Row;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.entitymodel.appcreator.Manual_Transition;

public class BlueprintQueryUtil {

	/**
	 * Returns null when the persistence layer gives back no DataObject; the result is otherwise
	 * whatever getFirstRow yields for App_Workflows.
	 */
	public static Row getPostTransitionWorkflow(Long transitionId) throws DataAccessException {
		SelectQuery selectQuery = new SelectQueryImpl(new Table("Manual_Transition"));
		WorkflowQueryUtil.selectWorkflowIdAndLinKName(selectQuery);
		selectQuery.addJoin(Manual_Transition.getReversedPostTransitionWorkflowIdJoin(Join.LEFT_JOIN));
		selectQuery.setCriteria(getTransitionIdCriteriaForManualTransitionTable(transitionId));
		return WorkflowQueryUtil.getAppWorkflowRow(selectQuery);
	}


	/**
	 * Equality filter on Manual_Transition.TRANSITION_ID, used only by getPostTransitionWorkflow.
	 */
	private static Criteria getTransitionIdCriteriaForManualTransitionTable(Long transitionId) {
		return ZCCriteria.get(new Column("Manual_Transition", "TRANSITION_ID"), transitionId,QueryConstants.EQUAL);
	}
	

}
