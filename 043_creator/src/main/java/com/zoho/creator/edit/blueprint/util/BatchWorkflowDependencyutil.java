/*
 * Collects the components a batch process depends on into a DependencyHolder. fillDependency first
 * loads one DataObject holding the Batch_Process row, its Batch_Process_Workflow row and any
 * Batch_Process_Criteria row. Three fillers then read that shared object: the base form is
 * registered as a FORM component, the fields referenced by the criteria as FORMFIELD components,
 * and the dependencies of the four lifecycle workflows are merged and handed over together. The
 * fetch has to run first because every filler reads only the DataObject it returns.
 */
package com.zoho.creator.edit.blueprint.util;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.edit.util.ReferenceUtil;
import com.zoho.creator.edit.references.workflow.WorkflowReferenceUtil;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.packages.v2.util.DependencyHolder;
import com.zoho.creator.packages.v2.util.PackageConstants;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BatchWorkflowDependencyutil {
	/**
	 * The holder's component ID is used as the BATCH_PROCESS_ID to load, and each filler adds its
	 * components under the holder's app ID.
	 */
	public static void fillDependency(DependencyHolder dependencyholder) throws Exception {
		
		dependencyholder.getAppId();
		
		
		// One query serves all three fillers, so the database is read once per batch process.
		DataObject BatchWorkflowDetailsDao = fetchBatchWorkflowDependencies(dependencyholder.getComponentId());
		
		fillBaseFormDetails(BatchWorkflowDetailsDao, dependencyholder);
		fillCriteriaDetails(BatchWorkflowDetailsDao, dependencyholder);
		fillWorkflowDetailsDetails(BatchWorkflowDetailsDao, dependencyholder);	
	}

	private static void fillWorkflowDetailsDetails(DataObject batchWorkflowDetailsDao,
			DependencyHolder dependencyholder) throws Exception {
		
		// The map is shared by all four workflow lookups, so their dependencies are merged before
		// a single hand-off to the holder.
		Map<String, List<Object>> workflowDependencies = new HashMap<String, List<Object>>();
		
		// Each of the four lookups reads the same Batch_Process_Workflow row and takes a different
		// workflow ID column from it.
		Long initWFId = (Long) batchWorkflowDetailsDao.getRow("Batch_Process_Workflow").getLong("INITIALIZATION_WORKFLOW_ID");
		WorkflowReferenceUtil.fillWorkflowDependency(initWFId, workflowDependencies);
		
		Long executeWFId = (Long) batchWorkflowDetailsDao.getRow("Batch_Process_Workflow").getLong("EXECUTION_WORKFLOW_ID");
		WorkflowReferenceUtil.fillWorkflowDependency(executeWFId, workflowDependencies);
		
		Long successWFId = (Long) batchWorkflowDetailsDao.getRow("Batch_Process_Workflow").getLong("SUCCESS_WORKFLOW_ID");
		WorkflowReferenceUtil.fillWorkflowDependency(successWFId, workflowDependencies);
		
		Long failureWFId = (Long) batchWorkflowDetailsDao.getRow("Batch_Process_Workflow").getLong("FAILURE_WORKFLOW_ID");
		WorkflowReferenceUtil.fillWorkflowDependency(failureWFId, workflowDependencies);
		
		// This runs only after all four workflows have been gathered, so the holder receives the
		// combined map in one call.
		WorkflowReferenceUtil.addWFDependenciesToHolder(dependencyholder, workflowDependencies);
		
	}

	private static void fillCriteriaDetails(DataObject batchWorkflowDetailsDao,
			DependencyHolder dependencyholder) throws Exception{
		
		
		Row criteriaRow = batchWorkflowDetailsDao.getRow("Batch_Process_Criteria");
		// A batch process without a criteria row adds no FORMFIELD components.
		if(criteriaRow == null) {
			return;
		}
		
		Long batchCriteriaId = (Long)criteriaRow.get("CRITERIA_ID"); 
		
		// The IDs that ReferenceUtil returns for the criteria are registered as FORMFIELD
		// components of the holder's app.
		List<Long> involvedComponentIds = ReferenceUtil.getCompsBasedOnFileId(batchCriteriaId);
		
		dependencyholder.addReflectiveComponent(dependencyholder.getAppId(), PackageConstants.CreatorComponentType.FORMFIELD, involvedComponentIds);
		
	}

	private static void fillBaseFormDetails(DataObject batchWorkflowDetailsDao,
			DependencyHolder dependencyholder) throws Exception{
		
		Row batchWorkflowRow = batchWorkflowDetailsDao.getRow("Batch_Process");
		
		// FORM_ID of the batch process row becomes a FORM dependency in the holder's app.
		dependencyholder.addReflectiveComponent(dependencyholder.getAppId(), PackageConstants.CreatorComponentType.FORM, (Long)batchWorkflowRow.get("FORM_ID"));
	}

	private static DataObject fetchBatchWorkflowDependencies(Long componentId) throws DataAccessException {
	
		// The query starts from Batch_Process and joins the workflow and criteria tables on
		// BATCH_PROCESS_ID.
		SelectQuery fetchQuery = new SelectQueryImpl(new Table("Batch_Process"));
		fetchQuery.addSelectColumn(Column.getColumn("Batch_Process", "BATCH_PROCESS_ID"));
		fetchQuery.addSelectColumn(Column.getColumn("Batch_Process", "FORM_ID"));
		
		fetchQuery.addJoin(new Join("Batch_Process", "Batch_Process_Workflow", new String[]{"BATCH_PROCESS_ID"}, new String[]{"BATCH_PROCESS_ID"}, 1));
		// Selecting every workflow column brings in the four *_WORKFLOW_ID values that
		// fillWorkflowDetailsDetails reads.
		fetchQuery.addSelectColumn(Column.getColumn("Batch_Process_Workflow", "*"));
		
		// the criteria row is optional, so it may be missing from the result
		fetchQuery.addJoin(new Join("Batch_Process", "Batch_Process_Criteria", new String[]{"BATCH_PROCESS_ID"}, new String[]{"BATCH_PROCESS_ID"}, 1));
		fetchQuery.addSelectColumn(Column.getColumn("Batch_Process_Criteria", "BATCH_PROCESS_ID"));
		// CRITERIA_ID is the only criteria value that fillCriteriaDetails reads.
		fetchQuery.addSelectColumn(Column.getColumn("Batch_Process_Criteria", "CRITERIA_ID"));
		
		// The filter is on Batch_Process.BATCH_PROCESS_ID using the given component ID.
		fetchQuery.setCriteria(ZCCriteria.get(Column.getColumn("Batch_Process", "BATCH_PROCESS_ID"), componentId, 0));
		
		return ZohoCreatorUtil.getPersistenceLite().get(fetchQuery); 
	}
}
