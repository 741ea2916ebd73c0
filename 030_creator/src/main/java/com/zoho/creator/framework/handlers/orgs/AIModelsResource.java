/*
 * Exposes machine-learning account models as a REST resource: listing, counting, fetching one
 * model, creating, patching and deleting. The list and search calls share one helper that turns
 * each account model into a flat JSON object through getAccountModelResource. Fetching a single
 * model loads it as an object-detection model and then adds its versions and detected objects to
 * that same JSON object through two static helpers. Patch chooses an action from a numeric
 * operation code in the request body. Most methods log failures and return null, -1 or false
 * instead of throwing; patch is the exception and rethrows REST errors.
 */
package com.zoho.creator.framework.handlers.orgs;

import com.zoho.creator.framework.handlers.orgs.aimodels.AIModelVersionsResource;
import com.zoho.creator.framework.handlers.orgs.aimodels.ODObjectsResource;
import com.zoho.creator.ml.consumer.accountmodels.AIModelAPIResource;
import com.zoho.creator.ml.consumer.accountmodels.AccountModel;
import com.zoho.creator.ml.consumer.accountmodels.AccountModelManager;
import com.zoho.creator.ml.consumer.accountmodels.AccountModelVersion;
import com.zoho.creator.ml.consumer.accountmodels.ZiaModelUtils;
import com.zoho.creator.ml.consumer.od.ODModel;
import com.zoho.creator.ml.consumer.od.ODModelManager;
import com.zoho.creator.ml.consumer.od.ODModelObject;
import com.zoho.iam.rest.ICRESTResourceHandler;
import com.zoho.iam.rest.ICRESTUri;
import com.zoho.iam.rest.exception.ICRESTErrorCode;
import com.zoho.iam.rest.exception.ICRESTException;
import com.zoho.iam.rest.representation.DefaultResourceObject;
import com.zoho.iam.rest.representation.ResourceObject;
import com.zoho.iam.rest.representation.WriteResourceObject;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONArray;
import org.json.JSONObject;

public class AIModelsResource extends ICRESTResourceHandler 
{
    private static final Logger LOGGER= Logger.getLogger(AIModelsResource.class.getName());
    /**
     * JSON keys shared by the outgoing model representation and the incoming request bodies;
     * create reads model_type and model_name, and patch reads operation and model_name.
     */
    private static final String MODEL_ID = "model_id";
    private static final String MODEL_NAME = "model_name";
    private static final String MODEL_LINK_NAME = "model_link_name";
    private static final String MODEL_STATE = "model_state";
    private static final String MODEL_CREATION_TIME = "model_creation_time";
    private static final String MODEL_UPDATED_TIME = "model_updated_time";
    private static final String MODEL_PUBLISH_STATUS = "model_publish_status";
    private static final String MODEL_TYPE = "model_type";
    private static final String MODEL_IS_DEPLOYED = "model_is_deployed";
    private static final String MODEL_VERSIONS = "model_versions";
    private static final String OD_MODEL_OBJECTS = "od_model_objects";
    private static final String OPERATION = "operation";
    
    /**
     * Values accepted in the request's operation field by patch; any other number reaches the
     * switch default and does nothing.
     */
    private static final int RENAME_OPERATION = 1;
    private static final int RETRAIN_OPERATION = 2;
    private static final int PUBLISH_OPERATION = 3;
    private static final int RESET_FAILURE_OPERATION = 4;
    public AIModelsResource() 
    {
        
    }
    
    @Override
    public long count(ICRESTUri restURI) throws ICRESTException 
    {
        try
        {
            // The URI's search value is passed through so the count uses the same filter as
            // search.
            return AIModelAPIResource.getAccountModelsCount(restURI.getSearchValue());
        }
        catch (Exception e) {
            LOGGER.log(Level.SEVERE, e.getMessage(), e);
        }
        // Reached only when the lookup throws, so -1 marks a failed count rather than an empty
        // result.
        return -1L;
    }
    @Override
    public WriteResourceObject create(ICRESTUri restURI, ResourceObject resourceObject) 
    {
        WriteResourceObject writeResourceObject = null;
        try
        {
            Long ziaModelID = 0L;
            // model_type must be a numeric string; a missing field fails on toString and a
            // non-numeric one fails in parseInt, and both end in the catch below.
            ZiaModelUtils.ZiaModelGroup ziaModelGroup = ZiaModelUtils.ZiaModelGroup.getInstance(Integer.parseInt(resourceObject.get(MODEL_TYPE).toString()));
            String newModelName = resourceObject.get(MODEL_NAME).toString();
            // Only object-detection models are created here; for any other group the ID stays 0
            // and a write object carrying 0 is still returned.
            switch (ziaModelGroup)
            {
                case OBJECTDETECTION:
                    ziaModelID = ODModelManager.createModel(newModelName);
                    break;

                default:
                    break;
            }
            writeResourceObject = new WriteResourceObject(restURI,ziaModelID);
        }
        catch (Exception e) {
            LOGGER.log(Level.SEVERE, e.getMessage(), e);
        }
        // Null when parsing or creation threw.
        return writeResourceObject;
    }

    @Override
    public List<ResourceObject> fetchAll(ICRESTUri restURI) throws ICRESTException 
    {
        return fetchAIModels(restURI);
    }

    @Override
    public List<ResourceObject> search(ICRESTUri restURI) throws ICRESTException 
    {
        return fetchAIModels(restURI);
    }
    
    /**
     * Shared by fetchAll and search. The URI's search text, sort field, direction, start index and
     * page size are passed unchanged to the model lookup, so paging and filtering happen there.
     */
    private List<ResourceObject> fetchAIModels(ICRESTUri restURI)
    {
        List<ResourceObject> resourceObjList = new ArrayList<>();
        try {
            // The orgs path identifier is parsed here, so a non-numeric value fails before any
            // lookup; the parsed value is then only written to the log.
            Long scopeID = Long.parseLong(String.valueOf(restURI.getResourceIdentifer("orgs")));
            LOGGER.log(Level.SEVERE, "FETCH ALL AI MODELS FOR SCOPE ID {0}", scopeID.toString());
            List<AccountModel> accountModels= Collections.emptyList();
            accountModels= AIModelAPIResource.getAccountModels(restURI.getSearchValue(), restURI.getSortBy(), restURI.isAsc(), restURI.getStartIndex(), restURI.getPerPage());
            DateFormat accountDateFormat = AIModelAPIResource.getAccountDateFormat();
            for(AccountModel accountModel : accountModels)
            {
                JSONObject modelResource = getAccountModelResource(accountModel, accountDateFormat);
                ResourceObject resourceObj = new DefaultResourceObject(modelResource);
                resourceObjList.add(resourceObj); 
            } 
        }
        catch (Exception e) {
            LOGGER.log(Level.SEVERE, e.getMessage(), e);
        }
        // If an exception occurs partway through the loop, the models converted before it are
        // still returned, so the list can be shorter than one page.
        return resourceObjList;
    }
    
    @Override
    public ResourceObject fetch(ICRESTUri uri, String identifier) 
    {
        ResourceObject resourceObj = null;
        try
        {
            // The identifier is always treated as an object-detection model ID; a non-numeric
            // value fails in valueOf and the method returns null.
            Long ziaModelID = Long.valueOf(identifier);
            LOGGER.log(Level.SEVERE, "FETCH AI MODEL FOR MODEL ID {0}", ziaModelID.toString());
            ODModel odModel = ODModelManager.getODModel(ziaModelID);
            DateFormat accountDateFormat = AIModelAPIResource.getAccountDateFormat();
            // The base fields are built first, and the two helpers below add model_versions and
            // od_model_objects to that same JSON instance.
            JSONObject modelResource = getAccountModelResource(odModel, accountDateFormat);
            modelResource = getModelVersionResource(odModel,modelResource,accountDateFormat);
            modelResource = getODModelResource(odModel,modelResource);
            resourceObj = new DefaultResourceObject(modelResource);
        }
        catch (Exception e) {
            LOGGER.log(Level.SEVERE, e.getMessage(), e);
        }
        return resourceObj;
    }
    
    public static JSONObject getAccountModelResource(AccountModel accountModel, DateFormat accountDateFormat)
    {
        JSONObject accountModelObj = new JSONObject();
        
        // model_id is sent as a string, not a number.
        accountModelObj.put(MODEL_ID, accountModel.getZiaModelID().toString());
        accountModelObj.put(MODEL_NAME, accountModel.getModelName());
        accountModelObj.put(MODEL_LINK_NAME, accountModel.getModelLinkName());
        accountModelObj.put(MODEL_STATE, accountModel.getModelStatus());
        accountModelObj.put(MODEL_IS_DEPLOYED,accountModel.isModelDeployed());
        accountModelObj.put(MODEL_TYPE, accountModel.getZiaModelGroup());
        accountModelObj.put(MODEL_PUBLISH_STATUS, accountModel.getPublishStatus());
        // Creation and update times are read as epoch values and formatted with the account's date
        // format, so their text format depends on the caller's account.
        accountModelObj.put(MODEL_CREATION_TIME, accountDateFormat.format(new Date(accountModel.getCreationTime())));
        accountModelObj.put(MODEL_UPDATED_TIME, accountDateFormat.format(new Date(accountModel.getUpdatedTime())));
        return accountModelObj;
    }
    
    /**
     * Changes the given JSON object in place and returns it; a model with no versions gets an
     * empty model_versions array, not a missing key.
     */
    public static JSONObject getModelVersionResource(ODModel accountModel, JSONObject modelVersionResource, DateFormat accountDateFormat)
    {
        JSONArray accountModelVersionsObj = new JSONArray();
        for(AccountModelVersion accountModelVersion : accountModel.getModelVersions())
        {
            JSONObject accountModelVersionObj = AIModelVersionsResource.getResourceObject(accountModelVersion, accountDateFormat);
            accountModelVersionsObj.put(accountModelVersionObj);
        }
        modelVersionResource.put(MODEL_VERSIONS, accountModelVersionsObj);
        return modelVersionResource;
    }
    
    /**
     * Same in-place pattern as the version helper: od_model_objects is always present, and it is
     * empty when the model has no objects.
     */
    public static JSONObject getODModelResource(ODModel odModel, JSONObject modelResource)
    {
        JSONArray odModelObjects = new JSONArray();
        for(ODModelObject odModelObj : odModel.getModelObjects())
        {
           JSONObject odModelObject = ODObjectsResource.getResourceObject(odModelObj);
           odModelObjects.put(odModelObject);
        }
        modelResource.put(OD_MODEL_OBJECTS, odModelObjects);
        return modelResource;
    }

    @Override
    public WriteResourceObject patch(ICRESTUri restURI, ResourceObject resourceObject) throws ICRESTException 
    {
        WriteResourceObject writeResourceObject = null;
        try
        {
            // The model ID comes from the aimodels path segment, not from the body; the cast
            // assumes the framework keeps that identifier as a String.
            Long ziaModelID = Long.valueOf((String) restURI.getResourceIdentifer("aimodels"));
            int operation = Integer.parseInt(resourceObject.get(OPERATION).toString());
            // Created in advance but thrown only when an operation reports failure; each failing
            // branch sets its own message before throwing.
            ICRESTException icrestException = new ICRESTException(ICRESTErrorCode.UNSUPPORTED_OPERATION);
            switch(operation)
            {
                case RENAME_OPERATION:
                {
                    String newModelName = resourceObject.get(MODEL_NAME).toString();
                    if (AccountModelManager.renameModelName(ziaModelID, newModelName)) 
                    {
                        restURI.getRESTRepresentation().setMessage("Model name changed successfully");
                    }
                    else
                    {
                        icrestException.setCustomErrorMessage("Model name unable to change now.");
                        throw icrestException;
                    }
                    break;    
                }
                    
                // Retraining is scheduled only for object-detection models; for any other type
                // nothing happens and the call still returns as a success.
                case RETRAIN_OPERATION:
                {
                    ZiaModelUtils.ZiaModelGroup ziaModelType = ZiaModelUtils.getModelType(ziaModelID);
                    if(ziaModelType == ZiaModelUtils.ZiaModelGroup.OBJECTDETECTION)
                    {
                        if(ODModelManager.createScheduleForModelTrain(ziaModelID))
                        {
                            restURI.getRESTRepresentation().setMessage("Model train scheduled successfully");
                        }
                        else
                        {
                            icrestException.setCustomErrorMessage("Model unable to train now.");
                            throw icrestException;
                        }
                    }
                    break;
                }
                    
                case PUBLISH_OPERATION:
                {
                    if (AccountModelManager.publishModel(ziaModelID)) 
                    {
                        restURI.getRESTRepresentation().setMessage("Model published successfully");
                    }
                    else
                    {
                        icrestException.setCustomErrorMessage("Model unable to publish.");
                        throw icrestException;
                    }
                    break;
                }
                    
                case RESET_FAILURE_OPERATION:
                {
                     // A false result gives neither a message nor an error, unlike the other
                     // operations.
                     if(AccountModelManager.deleteModelFailure(ziaModelID))
                     {
                         restURI.getRESTRepresentation().setMessage("Model error message reset successfully");
                     }
                    break;
                }
                default:
                    break;
            }
            
            writeResourceObject = new WriteResourceObject(restURI,ziaModelID);
        }
        catch (ICRESTException e) {
            LOGGER.log(Level.SEVERE, e.getMessage(), e);
            throw e;
        }
        catch (Exception e) {
            LOGGER.log(Level.SEVERE, e.getMessage(), e);
        }
        return writeResourceObject;
    }

    @Override
    public boolean delete(ICRESTUri restURI, String identifier) 
    {
        // Stays false when deleteModel throws or reports false; the success message is set only
        // for a true result.
        Boolean result = Boolean.FALSE;
        try
        {
            Long ziaModelID = Long.valueOf(identifier);
            result = AccountModelManager.deleteModel(ziaModelID);
            if (result)
            {
                restURI.getRESTRepresentation().setMessage("Zia model has been deleted successfully.");
            }
        }
        catch (Exception e) {
            LOGGER.log(Level.SEVERE, e.getMessage(), e);
        }
        return result;
    }
}
