/*
 * Deletes auth-related components by passing each app's deletion data to a type-specific
 * DeletionProcessor. beforeDeleteWithFillReferences only sets an instance flag, and delete refuses
 * to run until that flag is set, so both calls must go to the same instance in that order. For
 * each app, delete checks for user profile, portal profile, role and data sharing rule entries in
 * turn and runs the matching processors.
 */
package com.zoho.creator.CUDInterface;

import com.zoho.creator.CRUDOperations.DeletionModule.AppLevelDeletionData;
import com.zoho.creator.CRUDOperations.DeletionModule.DeletedComponent;
import com.zoho.creator.CRUDOperations.DeletionModule.DeletionData;
import com.zoho.creator.packages.v2.Exception.DeleteComponentException;
import com.zoho.creator.packages.v2.packageOperations.AllDeletedCompKeys;
import com.zoho.creator.packages.v2.util.PackageConstants;

import java.util.HashMap;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

public class AuthCUDProcessor extends CUDProcessor {
    private static Logger logger = Logger.getLogger(AuthCUDProcessor.class.getName());
    /**
     * Once set, this flag is never cleared in this class, so every later delete on the instance
     * passes the check.
     */
    private boolean isPreDeleted = false;
    /**
     * As a field, this keeps the last processor chosen, across the apps in one call and across
     * calls.
     */
    private DeletionProcessor deletionProcessor ;
    @Override
    public void addPrimartMeta() {
        
    }

    @Override
    public void updateEntireMeta() {
        
    }

    @Override
    public void beforeDeleteWithFillReferences(DeletionData appIdVsdeletionData) throws Exception {
        // Put a flag here to mark that the pre-delete step has run.
        isPreDeleted = true;
    }

    @Override
    public void delete(DeletionData deletionData) throws Exception {
       
       
        // Nothing is deleted for any app when the pre-delete step has not run on this instance.
        if (!isPreDeleted) {
            logger.log(Level.SEVERE, "Delete Process is called without preProcess");
            throw new Exception("Delete Process is called without preProcess");
        }
        
        
        for(AppLevelDeletionData appLevelDeletionData : deletionData.getAppLevelDeletionData()) {
            
            HashMap<PackageConstants.CreatorComponentType, List<DeletedComponent>> deletedComponents= appLevelDeletionData.getInputComponents();
           
            // The checks run in this order, and each match runs its own processor on this app, so
            // an app that holds several of these types has each of them deleted.
            boolean anyMatched = false;
            if (deletedComponents.containsKey(PackageConstants.CreatorComponentType.USER_PROFILE)) {
                deletionProcessor = new ProfileDeletionProcessor();
                deletionProcessor.delete(appLevelDeletionData);
                anyMatched = true;
            }
            if (deletedComponents.containsKey(PackageConstants.CreatorComponentType.PORTAL_PROFILE)) {
                deletionProcessor = new PortalProfileDeletionProcessor();
                deletionProcessor.delete(appLevelDeletionData);
                anyMatched = true;
            }
            if (deletedComponents.containsKey(PackageConstants.CreatorComponentType.ROLE)) {
                deletionProcessor = new RoleDeletionProcessor();
                deletionProcessor.delete(appLevelDeletionData);
                anyMatched = true;
            }
             if (deletedComponents.containsKey(PackageConstants.CreatorComponentType.DATASHARINGRULE)) {
                deletionProcessor = new SharingRuleDeletionProcessor();
                deletionProcessor.delete(appLevelDeletionData);
                anyMatched = true;
            }
            
            
            
            // This runs only when this app matched none of the four types and an earlier app or
            // call left a processor set. That earlier processor is then given this app's data.
            if (deletionProcessor!=null && !anyMatched) {
                deletionProcessor.delete(appLevelDeletionData);
            }
        }
    }

    @Override
    public boolean filterReferences(HashMap<String, Object> refComp, Long appId, HashMap<Long, AllDeletedCompKeys> allDeletedComps) throws Exception {
        // Always returns false, whatever reference is passed.
        return false;
    }

    @Override
    public DeleteComponentException handleDeleteException(DeletedComponent delComp, AppLevelDeletionData delData,
            List<HashMap<String, Object>> filteredReferences) throws Exception {
        // No exception object is built here; callers get null.
        return null;
    }
}
