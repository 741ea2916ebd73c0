package com.zoho.creator.CRUDOperations.DeletionModule;

import com.zoho.creator.CUDInterface.CUDComponentUtil;
import com.zoho.creator.CUDInterface.CUDProcessor;
import com.zoho.creator.packages.v2.Exception.DeleteComponentException;
import com.zoho.creator.packages.v2.Exception.ErrorDetails;
import com.zoho.creator.packages.v2.packageOperations.AllDeletedCompKeys;
import com.zoho.creator.packages.v2.util.PackageConstants;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.stream.Collectors;

import org.apache.commons.chain.Command;
import org.apache.commons.chain.Context;

/**
 * Chain command that checks every input component for references that are not covered by the
 * current batch of deletions. A component with none left is marked validated; the first one with
 * remaining references stops the whole run with an exception.
 */
public class Validate implements Command {

    private static final Logger LOGGER = Logger.getLogger(Validate.class.getName());
    
    public Validate() {}

    @Override
    public boolean execute(Context cntxt) throws Exception {
        
        // This command only works inside a DeleteJob deletion chain; any other Context type fails
        // this cast.
        DeleteJob.DeletionContext deletionContext = (DeleteJob.DeletionContext) cntxt;
        
        List<AppLevelDeletionData> appLevelDeletionDataList = deletionContext.getDeletionData().appLevelDeletionData;
        
        for(AppLevelDeletionData appLevelDelData: appLevelDeletionDataList) {
            
            for(PackageConstants.CreatorComponentType type: appLevelDelData.getInputComponents().keySet()) {
                
                List<DeletedComponent> deletedComps = appLevelDelData.getInputComponents().get(type);
                
                for(DeletedComponent delComp: deletedComps) {
                    try {
                        // filter the references and validate if the references exists for the given delete component
                        List<HashMap<String, Object>> filteredReferences = filterReferences(delComp.getReferenceObj(),deletionContext.getDeletionData().getAllDeletedComponents());
                        // Only references to components outside the batch block deletion, because
                        // filterReferences drops references to components that are also being
                        // deleted.
                        if(!filteredReferences.isEmpty()){
                            LOGGER.log(Level.SEVERE, "References found while deleting a Component "
                                    + "whose details are ::: Name {0}, ImmediateParent Name {1}, RootParent Name {2}, Type {3}, AppId {4}, References {5}", 
                                    new Object[]{delComp.getComponentLinkName(), delComp.getSubformLinkName(), delComp.getParentLinkName(), 
                                        delComp.getType().getIntValue(), appLevelDelData.getTargetAppId(), filteredReferences});
                            // Logic to handle constraits
                            CUDProcessor processor = deletionContext.getProcessor(delComp.getType());
                            // A processor may supply its own exception. A null return falls back
                            // to the generic "References found" exception.
                            Exception exception = processor.handleDeleteException(delComp, appLevelDelData, filteredReferences);
                            throw exception == null ? createDeleteException(delComp, appLevelDelData, 
                                    new Exception("References found while deleting a Component")) : exception;
                        } else {
                            // Delete processors check this flag and refuse to delete a component
                            // that was never validated.
                            delComp.setValidated(true);
                        }
                        
                    } catch (Exception ex) {
                        // Other exceptions are wrapped so the caller always gets the app id and
                        // component details. A DeleteComponentException is rethrown unchanged to
                        // keep the processor's own details.
                        if( !(ex instanceof DeleteComponentException) ) {
                            LOGGER.log(Level.SEVERE, "Exception while deletion:::{0}", ex);
                            throw createDeleteException(delComp, appLevelDelData, ex);
                        } else {
                            LOGGER.log(Level.SEVERE, "Exception while deletion:::{0}", ex);
                            throw ex;
                        }
                    }
                }
            }
        }

        // Assertion step to validate all the components been operated properly.
        appLevelDeletionDataList.forEach(deletionData -> {
            // Final check across all apps: every component of every type must now be validated, or
            // the run fails with its type value and link name.
            for(DeletedComponent delComp: deletionData.getInputComponents()
                    .values().stream().flatMap(Collection::stream)
                    .collect(Collectors.toList())) {
                if(!delComp.isValidated()) {
                    throw new RuntimeException("Component Validation Missing for "+
                            delComp.getType().getIntValue()+"#"+delComp.getComponentLinkName());
                }
            }
        });
        
        // In Commons Chain, false means processing continues with the next command.
        return false;
    }
    
    /**
     * The subform is recorded only when a parent link name is present. The parent is always tagged
     * FORM and the subform FORMFIELD, whatever the component type.
     */
    private Exception createDeleteException(DeletedComponent deletedComp, AppLevelDeletionData delComps,
            Exception exception) throws Exception{
        ErrorDetails errorDetails = ErrorDetails.getInstance();
        if(Objects.nonNull(deletedComp.getParentLinkName())){
            if(Objects.nonNull(deletedComp.getSubformLinkName())){
                errorDetails.setSubform(new ErrorDetails.ErrorComponent(false, deletedComp.getSubformLinkName(), 
                        deletedComp.getSubformLinkName(), PackageConstants.CreatorComponentType.FORMFIELD));
            }
            errorDetails.setParent(new ErrorDetails.ErrorComponent(true, deletedComp.getParentLinkName(), 
                    deletedComp.getParentLinkName(), PackageConstants.CreatorComponentType.FORM));
        }
        errorDetails.setComponent(new ErrorDetails.ErrorComponent(false, deletedComp.getComponentLinkName(), 
                deletedComp.getComponentLinkName(), deletedComp.getType()));
        return DeleteComponentException.getInstance(delComps.getTargetAppId(), errorDetails, exception);
    }
    
    /**
     * Filters out references from the given reference object based on whether they exist in the provided deleted components map.
     * 
     * This method loops through each component in the reference object and checks whether 
     * it exists in the deleted components map. If a component exists in the map, it 
     * is filtered out; otherwise, it is added to the result object.
     * 
     * @param refObj          The original reference object containing components to be checked.
     * @param deletedComps    A map of deleted components, keyed by a unique long ID.
     * @return                A new reference object containing components that are not in the deleted components map.
     * @throws Exception      If an error occurs during component processing.
     */
    public List<HashMap<String, Object>> filterReferences(List<HashMap<String, Object>> refObj, HashMap<Long, AllDeletedCompKeys> deletedComps) throws Exception {
        // Check if the deleted components map or reference object is null or empty
        if(deletedComps == null || deletedComps.isEmpty() || refObj == null || refObj.isEmpty()) {
            // With no deletions or no references, the input list itself is returned, so every
            // reference counts as blocking.
            return refObj;
        }
        
        boolean isReferredComponentInDeletedComps = false;
        List<HashMap<String, Object>> resObj = new ArrayList<>();
        
        // Loop through each component in the reference object
        for(HashMap<String, Object> eachComp : refObj) {
            // Extract the component type and app ID
            PackageConstants.CreatorComponentType type = (PackageConstants.CreatorComponentType)eachComp.get("CreatorComponentType");
            // Each reference map must carry "CreatorComponentType" and "app_id" keys with these
            // types, or the casts fail.
            Long appId = (Long)eachComp.get("app_id");

            // Get the appropriate processor for this component type
            CUDProcessor moduleProcessor = CUDComponentUtil.CreatorModules.getProcessor(type);
            
            // Check if this component exists in the deleted components map
            isReferredComponentInDeletedComps = moduleProcessor.filterReferences(eachComp, appId,deletedComps);
            
            // If the component is not in the deleted map, add it to the result object
            if(!isReferredComponentInDeletedComps) {
                // Kept references stay in their input order.
                resObj.add(eachComp);
            }
        }
        
        // Return the result object
        return resObj;
    }

}
