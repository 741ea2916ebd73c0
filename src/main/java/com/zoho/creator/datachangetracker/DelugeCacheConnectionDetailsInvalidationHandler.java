/*
 * Finds the workflows that use changed or deleted connection details and drops the Deluge caches
 * when any are found. Modify and delete requests each resolve the affected Connection_Details
 * rows, collect their CONNECTION_ID values, look up the WORKFLOW_ID values linked to those ids in
 * Connections_In_Workflows, and pass a non-empty result to the shared invalidateWorkflowFiles. One
 * shared instance is returned by getInstance and is handed out by the table-name dispatch in
 * DelugeCacheInvalidator.
 */
package com.zoho.creator.datachangetracker;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.persistence.interceptor.CreatePersistenceRequest;
import com.adventnet.persistence.interceptor.DeletePersistenceRequest;
import com.adventnet.persistence.interceptor.ModifyPersistenceRequest;
import com.zoho.commons.db.rdbms.ZCDataSet;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.cda.CreatorDataAccess;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

class DelugeCacheConnectionDetailsInvalidationHandler extends DelugeCacheInvalidator {

	private static final DelugeCacheConnectionDetailsInvalidationHandler INSTANCE = 
			new DelugeCacheConnectionDetailsInvalidationHandler();

	public static DelugeCacheConnectionDetailsInvalidationHandler getInstance() {
		return INSTANCE;
	}

	@Override
	protected void handleCacheDrop(CreatePersistenceRequest request) throws Exception {
		// Creates do not invalidate the cache
	}

	@Override
	protected void handleCacheDrop(ModifyPersistenceRequest request) throws Exception {
		// The request's own DataObject is used when present; otherwise the rows are reloaded with
		// the update's table and criteria, so they are read as they exist when this handler runs.
		DataObject dataObject = getDataObjectFromModifyPrequest(request);
		Set<Long> connectionIds = extractConnectionIds(dataObject);
		Set<Long> workflowIds = fetchWorkflowIdsForConnectionIds(connectionIds);
		// Cache invalidation is skipped when no workflow references the connections, so edits to
		// connections no workflow uses cost only the two lookups.
		if (!workflowIds.isEmpty()) {
			invalidateWorkflowFiles(workflowIds);
		}
	}

	@Override
	protected void handleCacheDrop(DeletePersistenceRequest request) throws Exception {
		DataObject dataObject = getDOFromDelPrequestForConnections(request);
		Set<Long> connectionIds = extractConnectionIds(dataObject);
		Set<Long> workflowIds = fetchWorkflowIdsForConnectionIds(connectionIds);
		if (!workflowIds.isEmpty()) {
			invalidateWorkflowFiles(workflowIds);
		}
	}

	private DataObject getDOFromDelPrequestForConnections(DeletePersistenceRequest request) throws Exception {
		// Delete requests carry their criteria either directly or inside a query; the rows are
		// read back with it, so they must still exist when this runs or no ids are found.
		Criteria criteria = (request.getCriteria() != null) ? request.getCriteria() : request.getQuery().getCriteria();
		return DataAccess.get("Connection_Details", criteria);
	}

	private Set<Long> extractConnectionIds(DataObject dataObject) throws Exception {
		Set<Long> connectionIds = new HashSet<>();
		Iterator<Row> rowIterator = dataObject.getRows("Connection_Details");
		while (rowIterator.hasNext()) {
			Row row = rowIterator.next();
			// Null ids are skipped and the set drops duplicates, so two rows for connection 5
			// yield one id.
			Long connectionId = (Long) row.get("CONNECTION_ID");
			if (connectionId != null) {
				connectionIds.add(connectionId);
			}
		}
		return connectionIds;
	}

	private Set<Long> fetchWorkflowIdsForConnectionIds(Set<Long> connectionIds) throws Exception {
		Set<Long> workflowIds = new HashSet<>();
		SelectQuery selectQuery = new SelectQueryImpl(new Table("Connections_In_Workflows"));
		selectQuery.addSelectColumn(new Column("Connections_In_Workflows", "WORKFLOW_ID"));
		
		// 8 = IN comparator
		selectQuery.setCriteria(ZCCriteria.get(
				new Column("Connections_In_Workflows", "CONNECTION_ID"),
				connectionIds.toArray(), 8
		));
		
		// Try-with-resources closes the data set even when reading a row fails; null WORKFLOW_ID
		// values are left out of the result.
		try (ZCDataSet dataSet = CreatorDataAccess.getDBAccess().getDataSet(selectQuery);) {
			while (dataSet.next()) {
				Long workflowId = (Long) dataSet.getValue("WORKFLOW_ID");
				if (workflowId != null) {
					workflowIds.add(workflowId);
				}	
			}
		}
		return workflowIds;
	}
}
