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
     * Fills batch job dependency in the provided dependency holder.
     * 
     * <p>This method retrieves and populates dependency information for a specific batch 
     * workflow based on the component ID from the dependency holder.
     * 
     * @param dependencyholder The holder object that will be populated with dependency information
     * @throws Exception If any errors occur during dependency retrieval or population
     */
    public static void fillDependency(DependencyHolder dependencyholder) throws Exception {
        dependencyholder.getAppId();
        Long batchProcessId = dependencyholder.getComponentId();
        // One query loads the process together with its workflow and criteria rows. All three fill
        // steps then read from this single DataObject instead of querying the batch process again.
        DataObject batchWorkflowDetailsDao = fetchBatchWorkflowDependencies(batchProcessId);
        fillBaseFormDetails(batchWorkflowDetailsDao, dependencyholder);
        fillCriteriaDetails(batchWorkflowDetailsDao, dependencyholder);
        fillWorkflowDetailsDetails(batchWorkflowDetailsDao, dependencyholder);
    }

    
    /**
     * Fills workflow dependency details for a batch job and adds them to the dependency holder.
     * 
     * Retrieves and processes workflow IDs from different phases of a batch workflow:
     * - Initialization workflow
     * - Execution workflow
     * - Success workflow
     * - Failure workflow
     * 
     * For each workflow, collects its dependencies into a map that is then added to the holder.
     * 
     * @param batchWorkflowDetailsDao DataObject containing batch workflow details
     * @param dependencyholder DependencyHolder to store workflow dependencies
     * @throws Exception If any errors occur during dependency calculation
     */
    private static void fillWorkflowDetailsDetails(DataObject batchWorkflowDetailsDao, DependencyHolder dependencyholder) throws Exception {
		Map<String, List<Object>> workflowDependencies = new HashMap<>();
		// This step expects the Batch_Process_Workflow row to exist, unlike the criteria step,
		// which allows it to be absent. All four phase ids feed one shared map, which is handed to
		// the holder in a single call at the end.
		Long intializationWorkflowId  = batchWorkflowDetailsDao.getRow("Batch_Process_Workflow").getLong("INITIALIZATION_WORKFLOW_ID");
        WorkflowReferenceUtil.fillWorkflowDependency(intializationWorkflowId, workflowDependencies);
		Long executionWorkflowId  = batchWorkflowDetailsDao.getRow("Batch_Process_Workflow").getLong("EXECUTION_WORKFLOW_ID");
        WorkflowReferenceUtil.fillWorkflowDependency(executionWorkflowId, workflowDependencies);
		Long successWorkflowId  = batchWorkflowDetailsDao.getRow("Batch_Process_Workflow").getLong("SUCCESS_WORKFLOW_ID");
        WorkflowReferenceUtil.fillWorkflowDependency(successWorkflowId, workflowDependencies);
		Long failureWorkflowId  = batchWorkflowDetailsDao.getRow("Batch_Process_Workflow").getLong("FAILURE_WORKFLOW_ID");
        WorkflowReferenceUtil.fillWorkflowDependency(failureWorkflowId, workflowDependencies);
        WorkflowReferenceUtil.addWFDependenciesToHolder(dependencyholder, workflowDependencies);
	}

    /**
     * Fills in the criteria details for a batch workflow dependency.
     * 
     * This method extracts criteria information from a batch workflow and adds the 
     * involved form fields as reflective dependencies in the dependency holder.
     * 
     * @param batchWorkflowDetailsDao DataObject containing batch workflow details
     * @param dependencyholder DependencyHolder where criteria dependencies will be added
     * @throws Exception if there's an error retrieving criteria components
     */
    private static void fillCriteriaDetails(DataObject batchWorkflowDetailsDao, DependencyHolder dependencyholder) throws Exception {
        Row criteriaRow = batchWorkflowDetailsDao.getRow("Batch_Process_Criteria");
        // Criteria are optional. Because the table is left-joined, a batch process without
        // criteria has no row here and adds no field dependencies.
        if(criteriaRow != null) {
            Long batchCriteriaId = (Long)criteriaRow.get("CRITERIA_ID");
            // The form field components that the criteria uses are registered under the holder's
            // app id.
            List<Long> involvedComponentIds = ReferenceUtil.getCompsBasedOnFileId(batchCriteriaId);
            dependencyholder.addReflectiveComponent(dependencyholder.getAppId(), PackageConstants.CreatorComponentType.FORMFIELD, involvedComponentIds);
        }
    }

    /**
     * Fills base form details for a batch process workflow.
     * Retrieves form component ID from the batch process DataObject and adds it to the dependency holder.
     * 
     * @param batchWorkflowDetailsDao DataObject containing batch process details
     * @param dependencyholder DependencyHolder to be populated with form component details
     * @throws Exception If there's an error accessing batch process details
     */
    private static void fillBaseFormDetails(DataObject batchWorkflowDetailsDao, DependencyHolder dependencyholder) throws Exception {
        Row batchWorkflowRow = batchWorkflowDetailsDao.getRow("Batch_Process");
        // The batch process's FORM_ID is recorded as a form dependency under the holder's app id.
        dependencyholder.addReflectiveComponent(dependencyholder.getAppId(), PackageConstants.CreatorComponentType.FORM, (Long)batchWorkflowRow.get("FORM_ID"));
    }

    /**
     * Fetches batch workflow dependencies from the database based on a given batch process ID.
     * 
     * @param batchProcessId The unique identifier of the batch process for which dependencies are being retrieved.
     * @return A DataObject containing the batch workflow dependencies.
     * @throws DataAccessException If there's an issue accessing the database.
     */
    private static DataObject fetchBatchWorkflowDependencies(Long batchProcessId) throws DataAccessException {
        // Batch_Process drives the query, so its row comes back even when it has no workflow or
        // criteria rows.
        SelectQuery fetchQuery = new SelectQueryImpl(new Table("Batch_Process"));
        fetchQuery.addSelectColumn(Column.getColumn("Batch_Process", "BATCH_PROCESS_ID"));
        fetchQuery.addSelectColumn(Column.getColumn("Batch_Process", "FORM_ID"));

        // join type 1: left join
        fetchQuery.addJoin(new Join("Batch_Process", "Batch_Process_Workflow", new String[]{"BATCH_PROCESS_ID"}, new String[]{"BATCH_PROCESS_ID"}, 1));
        // All workflow columns are selected because the four phase workflow ids are read from this
        // row later.
        fetchQuery.addSelectColumn(Column.getColumn("Batch_Process_Workflow", "*"));

        fetchQuery.addJoin(new Join("Batch_Process", "Batch_Process_Criteria", new String[]{"BATCH_PROCESS_ID"}, new String[]{"BATCH_PROCESS_ID"}, 1));
        fetchQuery.addSelectColumn(Column.getColumn("Batch_Process_Criteria", "BATCH_PROCESS_ID"));
        fetchQuery.addSelectColumn(Column.getColumn("Batch_Process_Criteria", "CRITERIA_ID"));

        // comparator 0: equal
        fetchQuery.setCriteria(ZCCriteria.get(Column.getColumn("Batch_Process","BATCH_PROCESS_ID"),batchProcessId,0));

        return ZohoCreatorUtil.getPersistenceLite().get(fetchQuery);
    }
	
}
