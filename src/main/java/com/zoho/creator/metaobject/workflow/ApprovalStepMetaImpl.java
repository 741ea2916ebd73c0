/*
 * The static fetchAllQueries loads approval step data for a whole approval at once. It fills an
 * EntityDataSetMap keyed on Approval_Step.APPROVAL_STEP_ID from two anchored queries. An instance
 * wraps one EntityDataSet handed to its constructor. It answers every getter by filtering that
 * set's entities in memory and never runs queries of its own.
 */
package com.zoho.creator.metaobject.workflow;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.zoho.creator.cda.access.db.CDACriteria;
import com.zoho.creator.entitymodel.EntityConstructionException;
import com.zoho.creator.entitymodel.EntityDataSet;
import com.zoho.creator.entitymodel.EntityDataSetMap;
import com.zoho.creator.entitymodel.SelectQueryWithAnchorColumn;
import com.zoho.creator.entitymodel.appcreator.Approval_Step;
import com.zoho.creator.entitymodel.appcreator.Approval_Step_Action;
import com.zoho.creator.entitymodel.appcreator.Approval_Step_Action_Task;
import com.zoho.creator.entitymodel.appcreator.Approver;
import com.zoho.creator.entitymodel.appcreator.Unique_Resources;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ApprovalStepMetaImpl implements ApprovalStepMeta {
	
	/**
	 * Held by reference and never refilled here, so the getters see whatever rows the caller's
	 * data set contains.
	 */
	private EntityDataSet eds;
	
	public ApprovalStepMetaImpl(EntityDataSet eds) {
		this.eds = eds;
	}
	
	protected static EntityDataSetMap fetchAllQueries(Long approvalId) throws EntityConstructionException{
		EntityDataSetMap entityDataSetMap = new EntityDataSetMap("Approval_Step", "APPROVAL_STEP_ID");

		List<SelectQueryWithAnchorColumn> selectQueryWithAnchorColumnList = new ArrayList<SelectQueryWithAnchorColumn>();

		// Both queries below share this one criteria object, so the step rows and the action rows
		// cover the same approval and the same step-number filter.
		Criteria criteria = CDACriteria.get(new Column("Approval_Step", "APPROVAL_ID"), approvalId, 0);
		criteria = criteria.and(CDACriteria.get(new Column("Approval_Step", "STEP_NUMBER"), 0, 1));

		SelectQuery selectQuery = new SelectQueryImpl(new Table("Approval_Step"));
		selectQuery.addSelectColumn(new Column(null, "*"));
		selectQuery.addJoin(Approval_Step.getReversedApprovalIdJoin(1));
		// Approver rows come back with each step, along with the Unique_Resources rows reached
		// through the form component, user and role joins.
		selectQuery.addJoin(Approver.getApprovalStepIdJoin(1));
		selectQuery.addJoin(Approver.getReversedResourceIdJoin(1));
		selectQuery.addJoin(Unique_Resources.getReversedFormComponentIdJoin(1));
		selectQuery.addJoin(Unique_Resources.getReversedUserIdJoin(1));
		selectQuery.addJoin(Unique_Resources.getReversedRoleIdJoin(1));
		selectQuery.setCriteria(criteria);

		// The map groups this query's rows by the step's own APPROVAL_STEP_ID.
		selectQueryWithAnchorColumnList.add(new SelectQueryWithAnchorColumn(selectQuery, "Approval_Step", "APPROVAL_STEP_ID"));


		selectQuery = new SelectQueryImpl(new Table("Approval_Step"));
		// Only action and action-task columns are selected; the Approval_Step table is there just
		// to apply the shared criteria.
		selectQuery.addSelectColumn(new Column("Approval_Step_Action", "*"));
		selectQuery.addSelectColumn(new Column("Approval_Step_Action_Task", "*"));
		selectQuery.addJoin(Approval_Step_Action.getStepIdJoin(2));
		selectQuery.addJoin(Approval_Step_Action_Task.getStepActionIdJoin(2));
		selectQuery.setCriteria(criteria);

		// Anchored on Approval_Step_Action.STEP_ID, so each action and its tasks land under the
		// step they belong to.
		selectQueryWithAnchorColumnList.add(new SelectQueryWithAnchorColumn(selectQuery, "Approval_Step_Action", "STEP_ID"));

		entityDataSetMap.fill(selectQueryWithAnchorColumnList);

		return entityDataSetMap;
	}

	@Override
	public Iterator<Approval_Step_Action> getApprovalStepActions() {
		return eds.getEntities("Approval_Step_Action");
	}

	@Override
	public Iterator<Approval_Step_Action> getApprovalStepActions(int actionType) {
		return eds.getEntities(Approval_Step_Action.actionTypeEqual(actionType));
	}

	@Override
	public Iterator<Approval_Step_Action_Task> getApprovalStepActionTasks() {
		return eds.getEntities("Approval_Step_Action_Task");
	}

	@Override
	public Iterator<Approval_Step_Action_Task> getApprovalStepActionTasks(Long stepActionId) {
		return eds.getEntities(Approval_Step_Action_Task.stepActionIdEqual(stepActionId));
	}

	@Override
	public Approval_Step getApprovalStepEntity() {
		// Returns the first Approval_Step that the wrapped set yields.
		return (Approval_Step) eds.getEntities("Approval_Step").next();
	}

	@Override
	public Iterator<Approver> getApproverEntities(Long stepId) {
		return eds.getEntities(Approver.approvalStepIdEqual(stepId));
	}
	
	@Override
	public Iterator<Unique_Resources> getUniqueResourcesEntities() {
		return eds.getEntities("Unique_Resources");
	}
}
