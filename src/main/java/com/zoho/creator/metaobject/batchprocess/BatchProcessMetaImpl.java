/*
 * Loads every stored row for one batch process in a single fill of an EntityDataSet at
 * construction, then serves the interface getters from that set without further queries. Two
 * select queries run. The first fetches the Batch_Process row joined with its criteria, schedule
 * and workflow rows, and the second fetches the variable rows sorted by sequence. A missing
 * Batch_Process row makes construction fail with MissingMetaObjectException, so every instance
 * holds one.
 */
package com.zoho.creator.metaobject.batchprocess;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.ds.query.Table;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.entitymodel.EntityConstructionException;
import com.zoho.creator.entitymodel.EntityDataSet;
import com.zoho.creator.entitymodel.appcreator.Batch_Process;
import com.zoho.creator.entitymodel.appcreator.Batch_Process_Criteria;
import com.zoho.creator.entitymodel.appcreator.Batch_Process_Variable;
import com.zoho.creator.entitymodel.appcreator.Batch_Process_Workflow;
import com.zoho.creator.entitymodel.appcreator.On_Schedule_Batch_Process;
import com.zoho.creator.metaobject.MissingMetaObjectException;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class BatchProcessMetaImpl implements BatchProcessMeta
{
	/**
	 * Filled once in the constructor and only read afterwards.
	 */
	private final EntityDataSet eds;
	
	private BatchProcessMetaImpl(Long batchProcessId) throws MissingMetaObjectException
	{
		eds = fetchAllQueries(batchProcessId);
	}

	public static BatchProcessMeta getInstance(Long batchProcessId) throws MissingMetaObjectException
	{
		return new BatchProcessMetaImpl(batchProcessId);
	}
	
	private EntityDataSet fetchAllQueries(Long batchProcessId) throws MissingMetaObjectException
	{
		EntityDataSet eds = new EntityDataSet();
		
		List<SelectQuery> selectQueryList = new ArrayList<SelectQuery>();
		
		SelectQuery selectQuery;
		
		selectQuery = new SelectQueryImpl(new Table("Batch_Process"));
		selectQuery.addSelectColumn(new Column(null, "*"));
		// Joining the three one-per-process tables lets one query fill four entity types; the
		// getters for them return null when the set has no such entity.
		selectQuery.addJoin(Batch_Process_Criteria.getBatchProcessIdJoin(1));
		selectQuery.addJoin(On_Schedule_Batch_Process.getBatchProcessIdJoin(1));
		selectQuery.addJoin(Batch_Process_Workflow.getBatchProcessIdJoin(1));
		// comparator 0 is an equality match
		selectQuery.setCriteria(ZCCriteria.get(new Column("Batch_Process", "BATCH_PROCESS_ID"), batchProcessId, 0));
		
		selectQueryList.add(selectQuery);
		
		selectQuery = new SelectQueryImpl(new Table("Batch_Process_Variable"));
		selectQuery.addSelectColumn(new Column("Batch_Process_Variable", "*"));
		// Ordering by process id and then sequence number, with only one process id selected,
		// means the variables come back in sequence-number order.
		selectQuery.addSortColumn(new SortColumn(new Column("Batch_Process_Variable", "BATCH_PROCESS_ID"), Boolean.TRUE.booleanValue()));
		selectQuery.addSortColumn(new SortColumn(new Column("Batch_Process_Variable", "SEQUENCE_NUMBER"), Boolean.TRUE.booleanValue()));
		selectQuery.setCriteria(ZCCriteria.get(new Column("Batch_Process_Variable", "BATCH_PROCESS_ID"), batchProcessId, 0));
		
		selectQueryList.add(selectQuery);
		
		try
		{
			// EntityConstructionException is rethrown unchecked, so the only checked exception
			// callers see is the missing-object one below.
			eds.fill(selectQueryList);
		}
		catch(EntityConstructionException ex)
		{
			throw new RuntimeException(ex);
		}
		
		// Only the main row is required; an absent criteria, schedule, workflow or variable row is
		// not an error.
		if(!eds.hasEntityType("Batch_Process"))
		{
			throw new MissingMetaObjectException("Batch Process does not exist for batch process Id", "Batch Process", batchProcessId.toString());
		}
		
		return eds;
	}
	
	@Override
	public Batch_Process getBatchProcessEntity()
	{
		// Calls next() without hasNext(), relying on the existence check in fetchAllQueries.
		return (Batch_Process)eds.getEntities("Batch_Process").next();
	}

	@Override
	public Batch_Process_Criteria getBatchProcessCriteriaEntity()
	{
		Iterator<Batch_Process_Criteria> iterator = eds.getEntities("Batch_Process_Criteria");
		return iterator.hasNext() ? iterator.next() : null;
	}

	@Override
	public Iterator<Batch_Process_Variable> getBatchProcessVariableEntities()
	{
		// Iterates the variable rows loaded by the second query.
		return eds.getEntities("Batch_Process_Variable");
	}

	@Override
	public On_Schedule_Batch_Process getOnScheduleBatchProcessEntity()
	{
		Iterator<On_Schedule_Batch_Process> iterator = eds.getEntities("On_Schedule_Batch_Process");
		return iterator.hasNext() ? iterator.next() : null;
	}

	@Override
	public Batch_Process_Workflow getBatchProcessWorkflowEntity()
	{
		Iterator<Batch_Process_Workflow> iterator = eds.getEntities("Batch_Process_Workflow");
		return iterator.hasNext() ? iterator.next() : null;
	}
}
