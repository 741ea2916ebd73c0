/*
 * Handles deleting app variables in two passes over each app's requested deletions.
 * beforeDeleteWithFillReferences looks up each variable's references and stores them on its
 * DeletedComponent. delete then removes each variable by target app id and link name, but only if
 * that component is marked validated. Both passes act only on the APPVARIABLES list, and both turn
 * any failure into a DeleteComponentException built by createDeleteException. addPrimartMeta and
 * updateEntireMeta do nothing, and filterReferences always returns false.
 */
package com.zoho.creator.CUDInterface;

import com.zoho.creator.CRUDOperations.DeletionModule.AppLevelDeletionData;
import com.zoho.creator.CRUDOperations.DeletionModule.DeletedComponent;
import com.zoho.creator.CRUDOperations.DeletionModule.DeletionData;
import com.zoho.creator.edit.application.deluge.AppVariableUtil;
import com.zoho.creator.edit.references.ReferenceConstants;
import com.zoho.creator.edit.references.ReferencesCheckUtil;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.packages.v2.Exception.DeleteComponentException;
import com.zoho.creator.packages.v2.Exception.ErrorDetails;
import com.zoho.creator.packages.v2.packageOperations.AllDeletedCompKeys;
import com.zoho.creator.packages.v2.util.PackageConstants;

import java.util.HashMap;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

public class AppVariableCUDProcessor extends CUDProcessor {
    
    private static final Logger LOGGER = Logger.getLogger(AppVariableCUDProcessor.class.getName());

    @Override
    public void addPrimartMeta() {
        // Need to be implemented
    }

    @Override
    public void updateEntireMeta() {
        // Need to be implemented
    }

    /**
     * Method to perform pre-deletion process for app variables: fetches and stores their references.
     * 
     * @param deletionData details for the app variables to be deleted.
     * @throws Exception 
     */
    @Override
    public void beforeDeleteWithFillReferences(DeletionData deletionData) throws Exception {

        // Each app is handled on its own. Apps whose input has no APPVARIABLES entry, or an empty
        // one, are skipped.
        for(AppLevelDeletionData appLevelDeletionData : deletionData.getAppLevelDeletionData()) {
            
            HashMap<PackageConstants.CreatorComponentType, List<DeletedComponent>> deletedComponents= appLevelDeletionData.getInputComponents();
            List<DeletedComponent> deletedVariables = deletedComponents.get(PackageConstants.CreatorComponentType.APPVARIABLES);
                
            if (deletedVariables !=null && !deletedVariables.isEmpty() ){

                for(DeletedComponent deletedVariable: deletedVariables) {
                    List<HashMap<String, Object>> variableReferences;
                    try {
                        HashMap<String, Object> dataMap = new HashMap<>();
                        // The application is resolved again for every variable. Its id and the
                        // variable's link name give the variable id, which the reference lookup
                        // uses.
                        ZCApplication appMeta = MetaManagerBeanImpl.getInstance().getApplication(appLevelDeletionData.getTargetAppId());
                        dataMap.put("app", appMeta);
                        dataMap.put("variableId", AppVariableUtil.getVarIdFromName(appMeta.getApplicationId(), deletedVariable.getComponentLinkName()));
                        // The category and template values choose which references
                        // ReferencesCheckUtil collects and how its result is shaped. The cast
                        // below assumes a list of maps comes back.
                        dataMap.put("reference_category", ReferenceConstants.References_Category.VARIABLEDELETION);
                        dataMap.put("reference_template", ReferenceConstants.REFERENCE_TEMPLATE_TYPE.COMMON_RESPONSE);
                       
                        variableReferences = (List<HashMap<String, Object>>) ReferencesCheckUtil.getReferences(dataMap);
                    } catch (Exception exception) {
                        LOGGER.log(Level.SEVERE, "Error occurred in pre-deletion while fetching App Variable references ::: {0}", deletedVariable.toString());
                        LOGGER.log(Level.SEVERE, "Exception is ", exception);
                        // The first failure ends the whole pass, so later variables and apps get
                        // no references stored.
                        throw createDeleteException(deletedVariable, appLevelDeletionData, exception);
                    }
                    // The references are stored on the component itself, so later steps can read
                    // them from the same DeletionData.
                    deletedVariable.setReferenceObj(variableReferences);

                }
            }
        }

    }

    /**
     * Method to perform delete operations for app variable,
     * 
     * @param deletionData
     * @throws Exception 
     */
    @Override
    public void delete(DeletionData deletionData) throws Exception {
    
        for(AppLevelDeletionData appLevelDeletionData : deletionData.getAppLevelDeletionData()) {
            
            HashMap<PackageConstants.CreatorComponentType, List<DeletedComponent>> deletedComponents= appLevelDeletionData.getInputComponents();
            List<DeletedComponent> deletedVariables = deletedComponents.get(PackageConstants.CreatorComponentType.APPVARIABLES);

            if (deletedVariables !=null && !deletedVariables.isEmpty() ){

                for(DeletedComponent deletedVariable: deletedVariables) {
                    // The validated flag is read here and is not set by this class. A component
                    // without it stops the pass before its deletion is tried.
                    if(!deletedVariable.isValidated()){
                        LOGGER.log(Level.SEVERE,"Delete process called without pre-delete process for input ::: "+deletedVariable.toString());
                        Exception exception = new Exception("Delete process called without pre-delete process");
                        throw createDeleteException(deletedVariable, appLevelDeletionData,exception);
                    }
                    try {
                        // The first failing deletion is wrapped and rethrown, so variables after
                        // it in this app and any later apps are not attempted.
                        AppVariableUtil.CRUD.deleteVariable_ADLM(appLevelDeletionData.getTargetAppId(), deletedVariable.getComponentLinkName());
                        
                    } catch (Exception exception) {
                        LOGGER.log(Level.SEVERE,"Error occurred while deleting app variable with link name ::: {0}",
                                new Object[]{deletedVariable.getComponentLinkName()});
                        throw createDeleteException(deletedVariable, appLevelDeletionData, exception);
                    }
                }
            }
        }
        
    }

    @Override
    public boolean filterReferences(HashMap<String, Object> refComp, Long appId, HashMap<Long, AllDeletedCompKeys> allDeletedComps) throws Exception {
        return false;
    }

    @Override
    public DeleteComponentException handleDeleteException(DeletedComponent delComp, AppLevelDeletionData delData,
            List<HashMap<String, Object>> filteredReferences) throws Exception {
        // A fixed message is always used, whatever references were passed in.
        return createDeleteException(delComp, delData,
                new Exception("References found while deleting a Component"));
    }

    /**
     * 
     *  function to handle Exception while deleting app variables
     * 
     * @param deletedVariable //default error details from input.
     * @param delComps //for app details
     * @param exception //original exception
     * @return //Delete Exception
     * @throws Exception 
     */
    private DeleteComponentException createDeleteException(DeletedComponent deletedVariable, AppLevelDeletionData delComps,
            Exception exception) throws Exception{
      
        // The link name fills both name slots of the error component, which is tagged as an
        // APPVARIABLES type.
        ErrorDetails.ErrorComponent errorComponent = new ErrorDetails.ErrorComponent(false, deletedVariable.getComponentLinkName(),
                                     deletedVariable.getComponentLinkName(), PackageConstants.CreatorComponentType.APPVARIABLES);
        ErrorDetails errorDetails = ErrorDetails.getInstance().setComponent(errorComponent);
        
        // The exception carries the target app id so the error can be tied to the app being
        // changed.
        return DeleteComponentException.getInstance(delComps.getTargetAppId(), errorDetails, exception);
    }

}
