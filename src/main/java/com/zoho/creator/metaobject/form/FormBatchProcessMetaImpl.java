/*
 * Loads every batch-process row for one form when the object is constructed, then answers each
 * getter from that in-memory EntityDataSet without querying again. Two queries fill the set in one
 * call. The first selects the form's Batch_Process rows joined to their criteria, import trigger,
 * schedule trigger, schedule and workflow rows. The second selects the variables, joined back to
 * Batch_Process so they can be filtered by the same form id. Single rows are read by an EntityKey
 * built from the batch process id, and variables are read by predicate, so results reflect the
 * database as it stood at construction.
 */
package com.zoho.creator.metaobject.form;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.ds.query.Table;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.entitymodel.EntityConstructionException;
import com.zoho.creator.entitymodel.EntityDataSet;
import com.zoho.creator.entitymodel.EntityKey;
import com.zoho.creator.entitymodel.appcreator.Batch_Process;
import com.zoho.creator.entitymodel.appcreator.Batch_Process_Criteria;
import com.zoho.creator.entitymodel.appcreator.Batch_Process_Schedule;
import com.zoho.creator.entitymodel.appcreator.Batch_Process_Variable;
import com.zoho.creator.entitymodel.appcreator.Batch_Process_Workflow;
import com.zoho.creator.entitymodel.appcreator.On_Import_Batch_Process;
import com.zoho.creator.entitymodel.appcreator.On_Schedule_Batch_Process;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class FormBatchProcessMetaImpl implements FormBatchProcessMeta{

	/**
	 * Filled once by the constructor and never reassigned, so later database changes are not
	 * visible through this object.
	 */
	private EntityDataSet eds;
	
	@SuppressWarnings("unchecked")
	FormBatchProcessMetaImpl(Long formId) throws EntityConstructionException {
		eds = fetchAllQueries(formId);
	}

	@SuppressWarnings("unchecked")
	private EntityDataSet fetchAllQueries(Long formId) throws EntityConstructionException {
		EntityDataSet eds = new EntityDataSet();
		List<SelectQuery> selectQueryList = new ArrayList<SelectQuery>();

		SelectQuery selectQuery = null;
		selectQuery = new SelectQueryImpl(new Table("Batch_Process"));
		// Selects "*" without a table name, so columns from the joined tables come back alongside
		// Batch_Process columns; this is what lets the criteria, trigger, schedule and workflow
		// getters find their entities in eds.
		selectQuery.addSelectColumn(new Column(null, "*"));
		selectQuery.addJoin(Batch_Process_Criteria.getBatchProcessIdJoin(1));
		selectQuery.addJoin(On_Import_Batch_Process.getBatchProcessIdJoin(1));
		selectQuery.addJoin(On_Schedule_Batch_Process.getBatchProcessIdJoin(1));
		selectQuery.addJoin(Batch_Process_Schedule.getBatchProcessIdJoin(1));
		selectQuery.addJoin(Batch_Process_Workflow.getBatchProcessIdJoin(1));
		// Sorting on FORM_ID then SEQUENCE_NUMBER returns the single form's processes in sequence
		// order.
		selectQuery.addSortColumn(new SortColumn(new Column("Batch_Process", "FORM_ID"), Boolean.TRUE));
		selectQuery.addSortColumn(new SortColumn(new Column("Batch_Process", "SEQUENCE_NUMBER"), Boolean.TRUE));
		selectQuery.setCriteria(ZCCriteria.get(new Column("Batch_Process", "FORM_ID"), formId, 0));
		selectQueryList.add(selectQuery);
		
		selectQuery = new SelectQueryImpl(new Table("Batch_Process_Variable"));
		selectQuery.addSelectColumn(new Column("Batch_Process_Variable", "*"));
		// The join to Batch_Process exists so the criteria two lines below can filter variables by
		// the parent's FORM_ID, a column the variable rows are filtered through rather than on
		// directly.
		selectQuery.addJoin(Batch_Process_Variable.getBatchProcessIdJoin(2));
		selectQuery.addSortColumn(new SortColumn(new Column("Batch_Process_Variable", "BATCH_PROCESS_ID"), Boolean.TRUE));
		selectQuery.addSortColumn(new SortColumn(new Column("Batch_Process_Variable", "SEQUENCE_NUMBER"), Boolean.TRUE));
		selectQuery.setCriteria(ZCCriteria.get(new Column("Batch_Process", "FORM_ID"), formId, 0));
		selectQueryList.add(selectQuery);

		// Both queries go into a single fill, so every entity type shares the one eds read by the
		// getters.
		eds.fill(selectQueryList);
		return eds;
	}

	@Override
	public Iterator<Batch_Process> getBatchProcessEntities() {
		return eds.getEntities("Batch_Process");
	}

	public Batch_Process getBatchProcessEntity(Long batchProcessId) {
		// The criteria, schedule and workflow getters below use the same batch-process-id key
		// against their own table names.
		return (Batch_Process)eds.getEntity("Batch_Process", new EntityKey(batchProcessId));
	}
	
	public Batch_Process_Criteria getBatchProcessCriteriaEntity(Long batchProcessId) {
		return (Batch_Process_Criteria)eds.getEntity("Batch_Process_Criteria", new EntityKey(batchProcessId));
	}
	
	@Override
	public Iterator<On_Import_Batch_Process> getOnImportBatchProcessEntities() {
		return eds.getEntities("On_Import_Batch_Process");
	}

	@Override
	public Iterator<On_Schedule_Batch_Process> getOnScheduleBatchProcessEntities() {
		return eds.getEntities("On_Schedule_Batch_Process");
	}
	
	public Batch_Process_Schedule getBatchProcessScheduleEntity(Long batchProcessId) {
		return (Batch_Process_Schedule)eds.getEntity("Batch_Process_Schedule", new EntityKey(batchProcessId));
	}

	public Iterator<Batch_Process_Variable> getBatchProcessVariableEntities(Long batchProcessId) {
		// Uses a predicate rather than an EntityKey because one batch process id can match several
		// variable rows.
		return eds.getEntities(Batch_Process_Variable.batchProcessIdEqual(batchProcessId));
	}

	public Batch_Process_Workflow getBatchProcessWorkflowEntity(Long batchProcessId) {
		return (Batch_Process_Workflow)eds.getEntity("Batch_Process_Workflow", new EntityKey(batchProcessId));
	}

}
