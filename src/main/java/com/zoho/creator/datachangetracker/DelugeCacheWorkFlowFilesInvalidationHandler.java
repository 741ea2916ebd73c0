/*
 * Drops the Deluge caches when Workflow_Files rows are modified or deleted, while creates change
 * nothing. Each handler resolves the affected rows, gathers their distinct non-null WORKFLOW_ID
 * values and, when at least one is found, calls invalidateWorkflowFiles from the base class. The
 * private constructor and static INSTANCE make getInstance return the single shared handler that
 * the base class's table-name dispatch hands out.
 */
package com.zoho.creator.datachangetracker;

import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.UpdateQuery;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.persistence.interceptor.CreatePersistenceRequest;
import com.adventnet.persistence.interceptor.DeletePersistenceRequest;
import com.adventnet.persistence.interceptor.ModifyPersistenceRequest;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

class DelugeCacheWorkFlowFilesInvalidationHandler extends DelugeCacheInvalidator {

	private static final DelugeCacheWorkFlowFilesInvalidationHandler INSTANCE = new DelugeCacheWorkFlowFilesInvalidationHandler();

	public static DelugeCacheWorkFlowFilesInvalidationHandler getInstance() {
		return INSTANCE;
	}

	private DelugeCacheWorkFlowFilesInvalidationHandler() {
		super();
	}

	@Override
	protected void handleCacheDrop(CreatePersistenceRequest request) throws Exception {
		// Creates do not invalidate the cache
	}
	
	@Override
	protected void handleCacheDrop(ModifyPersistenceRequest request) throws Exception {
		// Rows come from the request's DataObject when it has one, else they are reloaded using
		// the update's table and criteria.
		DataObject dataObject = getDOFromModPrequest(request);
		Set<Long> uniqueWorkflowIds = new HashSet<>(extractWorkflowIds(dataObject));

		// With no ids found, for instance when every matching row has a null WORKFLOW_ID, the
		// caches are left alone.
		if (!uniqueWorkflowIds.isEmpty()) {
			invalidateWorkflowFiles(uniqueWorkflowIds);
		}
	}

	@Override
	protected void handleCacheDrop(DeletePersistenceRequest request) throws Exception {
		DataObject dataObject = getDOFromDelPrequest(request);
		Set<Long> uniqueWorkflowIds = new HashSet<>(extractWorkflowIds(dataObject));

		if (!uniqueWorkflowIds.isEmpty()) {
			invalidateWorkflowFiles(uniqueWorkflowIds);
		}
	}

	private DataObject getDOFromModPrequest(ModifyPersistenceRequest request) throws Exception {
		if (request.getDataObject() != null) {
			return request.getDataObject();
		}
		UpdateQuery updateQuery = request.getUpdateQuery();
		Criteria criteria = updateQuery.getCriteria();
		String tableName = updateQuery.getTableName();
		return DataAccess.get(tableName, criteria);
	}

	private DataObject getDOFromDelPrequest(DeletePersistenceRequest request) throws Exception {
		// The delete's criteria come from the request itself or, failing that, from its query, and
		// are run against Workflow_Files, so the rows must not yet be gone when this is called.
		Criteria criteria = (request.getCriteria() != null) ? request.getCriteria() : request.getQuery().getCriteria();
		return DataAccess.get("Workflow_Files", criteria);
	}

	private Set<Long> extractWorkflowIds(DataObject dataObject) throws Exception {
		Set<Long> uniqueWorkflowIds = new HashSet<>();
		// Only Workflow_Files rows are read from the DataObject, so rows of any other table in it
		// are ignored.
		Iterator<Row> rowIterator = dataObject.getRows("Workflow_Files");
		while (rowIterator.hasNext()) {
			Row row = rowIterator.next();
			Long workflowId = (Long) row.get("WORKFLOW_ID");// No i18n
			if (workflowId != null) {
				uniqueWorkflowIds.add(workflowId);
			}
		}
		return uniqueWorkflowIds;
	}
}
