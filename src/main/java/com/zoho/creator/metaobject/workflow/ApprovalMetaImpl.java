/*
 * Loads the entities one approval needs into a single EntityDataSet when the object is built, and
 * then answers every read from that in-memory set without running more queries. Construction runs
 * two queries in order. The first loads the approval with its form, criteria, tasks, button maps,
 * steps and unique resources. The second loads the form record layout whose id is read from the
 * loaded approval row. The getters only filter, sort or look up what is already loaded.
 */
package com.zoho.creator.metaobject.workflow;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.ds.query.Table;
import com.zoho.creator.entitymodel.EntityConstructionException;
import com.zoho.creator.entitymodel.EntityDataSet;
import com.zoho.creator.entitymodel.EntityKey;
import com.zoho.creator.entitymodel.appcreator.Approval;
import com.zoho.creator.entitymodel.appcreator.Approval_Step;
import com.zoho.creator.entitymodel.appcreator.Approval_Task;
import com.zoho.creator.entitymodel.appcreator.Approval_Task_Button_Map;
import com.zoho.creator.entitymodel.appcreator.Form_Record_Layout_Component;
import com.zoho.creator.entitymodel.appcreator.Unique_Resources;

import java.util.Iterator;

public class ApprovalMetaImpl implements ApprovalMeta {
	
	private EntityDataSet eds;
	
	protected ApprovalMetaImpl(Long approvalId) {
		eds = fetchAllQueries(approvalId);
	}
	
	/**
	 * The layout query depends on the first query's result, so the two fills cannot be reordered.
	 */
	private EntityDataSet fetchAllQueries(Long approvalId) {
	
		EntityDataSet eds = new EntityDataSet();
		
		SelectQuery approvalQuery = new SelectQueryImpl(new Table("Approval"));
		
		Join[] approvalJoins = new Join[] {
			Approval.getReversedFormIdJoin(1),
			Approval.getReversedSubmissionCriteriaJoin(1),
			Approval_Task.getApprovalIdJoin(1),
			Approval_Task_Button_Map.getApprovalIdJoin(1),
			Approval_Step.getApprovalIdJoin(1),
			Unique_Resources.getReversedCriteriaExpressionIdJoin(1)
		};
		
		// Restricts the joined rows to the requested approval id, and the select of * loads the
		// columns of every joined table.
		Criteria criteria = new Criteria(Column.getColumn("Approval","APPROVAL_ID"),approvalId,0);
		
		approvalQuery.addSelectColumn(new Column(null,"*"));
		for(Join join : approvalJoins) {
			approvalQuery.addJoin(join);
		}
		approvalQuery.setCriteria(criteria);
		
		try {
			eds.fill(approvalQuery);
			
			// Reads LAYOUT_ID from the first loaded Approval row, and that value drives the second
			// query.
			Long layoutId = ((Approval) eds.getEntities("Approval").next()).getLayoutId();
			
			SelectQuery layoutQuery = new SelectQueryImpl(new Table("Form_Record_Layout"));
			
			layoutQuery.addSelectColumn(new Column(null,"*"));
			layoutQuery.addJoin(Form_Record_Layout_Component.getLayoutIdJoin(1));
			Criteria cr = new Criteria(Column.getColumn("Form_Record_Layout", "LAYOUT_ID"), layoutId, 0);
			layoutQuery.setCriteria(cr);
			// Fills the same data set, so the layout components sit alongside the approval rows
			// for the getters.
			eds.fill(layoutQuery);
			
		} catch (EntityConstructionException e) {
			// Wraps the checked exception so the constructor need not declare it, and a failed
			// load aborts construction.
			throw new RuntimeException(e);
		}
		return eds;
	}

	@Override
	public Approval getApprovalEntity() {
		return (Approval) eds.getEntities("Approval").next();
	}

	@Override
	public Iterator<Form_Record_Layout_Component> getFormRecLayoutCompEntities() {
		// Components come back ordered by SEQUENCE_NUMBER rather than in load order.
		return eds.getEntities("Form_Record_Layout_Component",new SortColumn(new Column("Form_Record_Layout_Component", "SEQUENCE_NUMBER"), true));
	}

	@Override
	public Unique_Resources getUniqueResourcesEntity(Long uniqueResourcesId) {
		// A null id returns null at once, without touching the data set.
		if(uniqueResourcesId != null) {
			return (Unique_Resources) eds.getEntity("Unique_Resources",new EntityKey(new Object[] { uniqueResourcesId }));
		}
		return null;
	}

	@Override
	public Iterator<Approval_Task> getApprovalTaskEntities() {
		return eds.getEntities("Approval_Task");
	}

	@Override
	public Iterator<Approval_Task_Button_Map> getApprovalTaskButtonMapEntities() {
		return eds.getEntities("Approval_Task_Button_Map");
	}

	@Override
	public Iterator<Approval_Step> getApprovalStepEntity(int stepNumber) {
		return eds.getEntities(Approval_Step.stepNumberEqual(stepNumber));
	}

}
