/*
 * Deletes the approval workflows listed under APPROVAL_WORKFLOW for each app, each addressed by
 * its parent form link name and its own link name. It also tells Validate whether an approval
 * workflow that holds a reference is itself part of the deletion. No references are gathered in
 * the pre-delete step. handleDeleteException returns null, so Validate reports any remaining
 * references with its own generic exception. delete refuses any workflow that is not marked
 * validated and stops at the first failure.
 */
package com.zoho.creator.CUDInterface;

import com.zoho.creator.CRUDOperations.DeletionModule.AppLevelDeletionData;
import com.zoho.creator.CRUDOperations.DeletionModule.DeletedComponent;
import com.zoho.creator.CRUDOperations.DeletionModule.DeletionData;
import com.zoho.creator.approval.ApprovalUtil;
import com.zoho.creator.packages.v2.Exception.DeleteComponentException;
import com.zoho.creator.packages.v2.packageOperations.AllDeletedCompKeys;
import com.zoho.creator.packages.v2.util.PackageConstants;

import java.util.HashMap;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

public class ApprovalWorkflowCUDProcessor extends CUDProcessor {

    private static final Logger LOGGER = Logger.getLogger(ApprovalWorkflowCUDProcessor.class.getName());

    @Override
    public void addPrimartMeta() {
        
    }

    @Override
    public void updateEntireMeta() {
        
    }

    @Override
    public void beforeDeleteWithFillReferences(DeletionData deletionData) throws Exception {
        
    }

    @Override
    public void delete(DeletionData deletionData) throws Exception {
        
        // The lambda body cannot throw checked exceptions. The outer catch therefore wraps
        // everything, including the DeleteComponentException built below, in a RuntimeException,
        // and callers see the original as its cause.
        deletionData.getAppLevelDeletionData().forEach(appLevelDeletionData -> {
            try {
                HashMap<PackageConstants.CreatorComponentType, List<DeletedComponent>> deletedComponents= appLevelDeletionData.getInputComponents();
                if (deletedComponents.containsKey(PackageConstants.CreatorComponentType.APPROVAL_WORKFLOW)) {
                    List<DeletedComponent> deletedApprovals = deletedComponents.get(PackageConstants.CreatorComponentType.APPROVAL_WORKFLOW);
                    if (deletedApprovals != null && !deletedApprovals.isEmpty()) {
                        for (DeletedComponent deletedApproval: deletedApprovals) {
                            
                            // This message logs the whole deletion data, not only this component.
                            if (!deletedApproval.isValidated()) {
                                LOGGER.log(Level.SEVERE, "Delete process called without pre-delete process for input ::: " + deletionData.toString());
                                Exception exception = new Exception("Delete process called without pre-delete process");

                                // The display name is looked up from the target app, the parent
                                // form and the workflow link name, and is used only to label the
                                // error.
                                String approvalDisplayName = ApprovalUtil.getApprovalDisplayName(
                                        appLevelDeletionData.getTargetAppId(), deletedApproval.getParentLinkName(), deletedApproval.getComponentLinkName());
                                // This is thrown inside the outer try, so it is wrapped as well,
                                // and no further apps are processed.
                                throw createDeleteComponentException(deletedApproval, approvalDisplayName, appLevelDeletionData.getTargetAppId(), true, exception);
                            }

                            try {
                                ApprovalUtil.deleteApproval(appLevelDeletionData.getTargetAppId(), deletedApproval.getParentLinkName(), deletedApproval.getComponentLinkName());
                            } catch (Exception exception) {
                                LOGGER.log(Level.SEVERE, "Error occurred while deleting approval workflow with workflow link name ::: {0}",
                                        new Object[]{deletedApproval.getComponentLinkName()});
                                LOGGER.log(Level.SEVERE, "Exception thrown while deleting approval workflow", exception);
                                // If this display-name lookup throws too, its exception replaces
                                // the delete failure and is the one that gets wrapped.
                                String approvalDisplayName = ApprovalUtil.getApprovalDisplayName(
                                        appLevelDeletionData.getTargetAppId(), deletedApproval.getParentLinkName(), deletedApproval.getComponentLinkName());
                                throw createDeleteComponentException(deletedApproval, approvalDisplayName, appLevelDeletionData.getTargetAppId(), true, exception);
                            }
                        }
                    }
                }
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        });
        
    }

    @Override
    public boolean filterReferences(HashMap<String, Object> refComp, Long appId, HashMap<Long, AllDeletedCompKeys> allDeletedComps) throws Exception {
        // Reads the referring component's type, form link name and workflow link name from the
        // reference map and checks them, with the app id, against all deleted components. True
        // means the referrer is being deleted too, and Validate drops it.
        return this.checkForReferenceEntryInDelMapWithFormAsParent((PackageConstants.CreatorComponentType)refComp.get("CreatorComponentType"), (String)refComp.get("form_link_name"), (String)refComp.get("workflow_link_name"), appId, allDeletedComps);

    }

    @Override
    public DeleteComponentException handleDeleteException(DeletedComponent delComp, AppLevelDeletionData delData,
            List<HashMap<String, Object>> filteredReferences) throws Exception {
        // Returning null makes Validate fall back to its generic "References found"
        // DeleteComponentException.
        return null;
    }
    
}
