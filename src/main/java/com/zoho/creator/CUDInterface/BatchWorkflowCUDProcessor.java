/*
 * Deletes batch workflows, each identified by its own link name and its parent form's link name,
 * for each app in the deletion data. beforeDeleteWithFillReferences does nothing here, so delete
 * relies on each component already being marked validated. validateFormWorkflow checks that flag
 * before each deletion. A failing deletion, like an unvalidated component, is turned into a
 * DeleteComponentException named after the workflow. filterReferences passes reference entries to
 * the shared form-parent check in CUDProcessor.
 */
package com.zoho.creator.CUDInterface;

import com.zoho.creator.CRUDOperations.DeletionModule.AppLevelDeletionData;
import com.zoho.creator.CRUDOperations.DeletionModule.DeletedComponent;
import com.zoho.creator.CRUDOperations.DeletionModule.DeletionData;
import com.zoho.creator.edit.batchprocess.population.BatchProcessPopulationImpl;
import com.zoho.creator.edit.batchprocess.util.BatchProcessUtil;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.packages.v2.Exception.DeleteComponentException;
import com.zoho.creator.packages.v2.packageOperations.AllDeletedCompKeys;
import com.zoho.creator.packages.v2.util.PackageConstants;

import java.util.HashMap;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

public class BatchWorkflowCUDProcessor  extends CUDProcessor {

    private static final Logger LOGGER = Logger.getLogger(BatchWorkflowCUDProcessor.class.getName());
    @Override
    public void addPrimartMeta() {
    	// need to be implemented
    }

    @Override
    public void updateEntireMeta() {
    	// need to be implemented
    }

    @Override
    public void beforeDeleteWithFillReferences(DeletionData appIdVsdeletionData) throws Exception {
    	// need to be implemented
    }

    @Override
    public void delete(DeletionData deletionData) throws Exception {
    	for(AppLevelDeletionData appLevelDeletionData : deletionData.getAppLevelDeletionData()) {
    	    HashMap<PackageConstants.CreatorComponentType, List<DeletedComponent>> deletedComponents= appLevelDeletionData.getInputComponents();
    	    
    	    // The key may exist yet map to null, so the list is checked again below.
    	    if (deletedComponents.containsKey(PackageConstants.CreatorComponentType.BATCH_WORKFLOW)) {
    	        List<DeletedComponent> deletedBatchWorkflows = deletedComponents.get(PackageConstants.CreatorComponentType.BATCH_WORKFLOW);
    	        if (deletedBatchWorkflows != null && !deletedBatchWorkflows.isEmpty()) {
    	            // The application is fetched once per app. It is used only to resolve form ids
    	            // for error messages and to supply the app id when validation fails.
    	            ZCApplication appMeta = MetaManagerBeanImpl.getInstance().getApplication(appLevelDeletionData.getTargetAppId());
    	        	for (DeletedComponent deletedBatchWorkflow: deletedBatchWorkflows) {
    	        		// Validation throws on the first unvalidated workflow, so it and every
    	        		// later one in this call stay undeleted.
    	        		validateFormWorkflow(deletedBatchWorkflow, appMeta);
    	
    	                try {
    	                    BatchProcessPopulationImpl.getInstance().deleteBatchProcess(deletedBatchWorkflow.getComponentLinkName(), deletedBatchWorkflow.getParentLinkName(), appLevelDeletionData.getTargetAppId());
    	                } catch (Exception exception) {
    	                    LOGGER.log(Level.SEVERE, "Error occurred while deleting batch workflow with workflow link name ::: {0}",
    	                            new Object[]{deletedBatchWorkflow.getComponentLinkName()});
    	                    LOGGER.log(Level.SEVERE, "Exception thrown while deleting batch workflow", exception);
    	                    // The form id is looked up from the parent link name only to build the
    	                    // workflow's display name for the error.
    	                    Long formId = appMeta.getForm(deletedBatchWorkflow.getParentLinkName()).getFormId();
    	                    throw createDeleteComponentException(deletedBatchWorkflow, BatchProcessUtil.getBatchWorkflowName(formId,
    	                                            deletedBatchWorkflow.getComponentLinkName()), appLevelDeletionData.getTargetAppId(), 
    	                                            false, exception);
    	                }
    	        	}
    	        }
            }
    	}
    }

    @Override
    public boolean filterReferences(HashMap<String, Object> refComp, Long appId, HashMap<Long, AllDeletedCompKeys> allDeletedComps) throws Exception {
        // The reference map must hold a CreatorComponentType under "CreatorComponentType" and
        // strings under "form_link_name" and "workflow_link_name". Values of other types fail the
        // casts here.
        return this.checkForReferenceEntryInDelMapWithFormAsParent((PackageConstants.CreatorComponentType)refComp.get("CreatorComponentType"), (String)refComp.get("form_link_name"), (String)refComp.get("workflow_link_name"), appId, allDeletedComps);

    }

    @Override
    public DeleteComponentException handleDeleteException(DeletedComponent delComp, AppLevelDeletionData delData,
            List<HashMap<String, Object>> filteredReferences) throws Exception {
        // No exception object is built here; callers get null.
        return null;
    }

    private void validateFormWorkflow(DeletedComponent deletedBatchWorkflow, ZCApplication appMeta) throws Exception {
        // The check is on the component's validated flag only. No reference lookup happens in this
        // class.
        if (!deletedBatchWorkflow.isValidated()) {
            LOGGER.log(Level.SEVERE,"Delete process called without pre-delete process for ::: " + deletedBatchWorkflow.toString());
            Exception exception = new Exception("Delete process called without pre-delete process");
            // For the error, the display name comes from the parent form's id plus the workflow
            // link name, and the app id comes from the application metadata.
            Long formId = appMeta.getForm(deletedBatchWorkflow.getParentLinkName()).getFormId();
            throw createDeleteComponentException(deletedBatchWorkflow, BatchProcessUtil.getBatchWorkflowName(formId,
                                    deletedBatchWorkflow.getComponentLinkName()), appMeta.getApplicationId(), 
                                    false, exception);
        }
    }
    
}
