/*
 * Builds query pieces for approval steps. The select query starts at Approval_Step and reaches
 * App_Workflows through step actions and their tasks. The criteria helpers return equality filters
 * on Approval_Step and Approval_Step_Action columns, which callers attach to that query.
 */
package com.zoho.creator.workflow;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.entitymodel.appcreator.Approval_Step_Action;
import com.zoho.creator.entitymodel.appcreator.Approval_Step_Action_Task;

public class ApprovalQueryUtil {
	
	/**
	 * All three joins are left joins, so a step with no action or task still gives a row, with
	 * null App_Workflows columns; only WORKFLOW_ID and LINK_NAME are selected.
	 */
	public static SelectQuery getSelectQueryForApprovalStep() {
		SelectQuery selectQuery = new SelectQueryImpl(new Table("Approval_Step"));
		selectQuery.addSelectColumn(new Column("App_Workflows", "WORKFLOW_ID"));
		selectQuery.addSelectColumn(new Column("App_Workflows", "LINK_NAME"));
		selectQuery.addJoin(Approval_Step_Action.getStepIdJoin(Join.LEFT_JOIN));
		selectQuery.addJoin(Approval_Step_Action_Task.getStepActionIdJoin(Join.LEFT_JOIN));
		selectQuery.addJoin(getApprovalStepActionTaskToWorkflowIdJoin());
		return selectQuery;
	}

	/**
	 * The argument is compared with the APPROVAL_ID column of Approval_Step.
	 */
	public static Criteria getApprovalIdCriteria(Long approvalStepId) {
		return ZCCriteria.get(new Column("Approval_Step", "APPROVAL_ID"), approvalStepId,QueryConstants.EQUAL);
	}

	public static Criteria getApprovalStepNumberCriteria(Integer stepNumber){
		return ZCCriteria.get(new Column("Approval_Step", "STEP_NUMBER"), stepNumber,QueryConstants.EQUAL);
	}

	public static Criteria getApprovalStepActionTypeCriteria(Integer actionType) {
		return ZCCriteria.get(new Column("Approval_Step_Action", "ACTION_TYPE"), actionType,QueryConstants.EQUAL);
	}

	public static Join getApprovalStepActionTaskToWorkflowIdJoin() {
		// Matches TASK_ID against WORKFLOW_ID, so a task row links to the App_Workflows row whose
		// id equals its task id.
		return new Join("Approval_Step_Action_Task", "App_Workflows", new String[] {"TASK_ID"}, new String[] {"WORKFLOW_ID"}, Join.LEFT_JOIN);
	}

}
