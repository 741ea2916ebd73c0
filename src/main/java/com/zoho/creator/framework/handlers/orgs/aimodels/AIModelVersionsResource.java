/*
 * Handles REST calls for the versions of an AI model: counting, listing or searching, fetching,
 * switching the active version and deleting. Count and listing read the model ID from the
 * "aimodels" URI segment. Fetch and delete take the version ID from the identifier argument, and
 * patch takes it from the "aimodelversions" segment. Versions are turned into JSON by the static
 * getResourceObject, using the account date format that is looked up once per request. Each public
 * method catches any exception, logs it and returns a fallback: -1, an empty or partial list, null
 * or false.
 */
package com.zoho.creator.framework.handlers.orgs.aimodels;

import com.zoho.creator.ml.consumer.accountmodels.AIModelAPIResource;
import com.zoho.creator.ml.consumer.accountmodels.AccountModelManager;
import com.zoho.creator.ml.consumer.accountmodels.AccountModelVersion;
import com.zoho.creator.ml.consumer.accountmodels.ODVersionInfo;
import com.zoho.iam.rest.ICRESTResourceHandler;
import com.zoho.iam.rest.ICRESTUri;
import com.zoho.iam.rest.exception.ICRESTException;
import com.zoho.iam.rest.representation.DefaultResourceObject;
import com.zoho.iam.rest.representation.ResourceObject;
import com.zoho.iam.rest.representation.WriteResourceObject;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONArray;
import org.json.JSONObject;

public class AIModelVersionsResource extends ICRESTResourceHandler{

    private static final Logger LOGGER = Logger.getLogger(AIModelVersionsResource.class.getName());

    /**
     * These keys name the response JSON fields, apart from operation, which patch reads from the
     * body.
     */
    private static final String  VERSION_ID             = "version_id";
    private static final String  VERSION_STATUS         = "version_status";
    private static final String  VERSION_IS_PROCESSED   = "version_is_processed";
    private static final String  VERSION_NUMBER         = "version_number";  
    private static final String  VERSION_CREATION_TIME  = "version_creation_time";  
    private static final String  VERSION_IS_ACTIVE      = "version_is_active";
    private static final String  TRAINED_OD_OBJECTS     = "trained_od_objects";
    private static final String  OD_OBJECT_SEQ_NO       = "od_object_seq_no";
    private static final String  OD_OBJECT_NAME         = "od_object_name";
    private static final String  OD_OBJECT_FILES_COUNT  = "od_object_files_count";
    private static final String  OPERATION              = "operation";

    /**
     * This is the only operation code that patch acts on.
     */
    private static final int     SWITCH_VERSION = 1;

    
    /**
     * No search value is passed here, so this returns the total number of the model's versions, or
     * -1 on failure.
     */
    public long count(ICRESTUri restURI) throws ICRESTException{
        try {
            Long ziaModelID = Long.parseLong(String.valueOf(restURI.getResourceIdentifer("aimodels")));
            return AIModelAPIResource.getAccountModelVersionsCount(ziaModelID);

        } catch (Exception e) {
            LOGGER.log(Level.SEVERE, e.getMessage(), e);
        } 
        return -1;
    }
    
    public List<ResourceObject> fetchAll(ICRESTUri restURI)throws ICRESTException{
        return fetchAIModelVersions(restURI);
    }
    
    public List<ResourceObject> search(ICRESTUri restURI) throws ICRESTException{
        return fetchAIModelVersions(restURI);
    }

    /**
     * Serves both fetchAll and search, but it passes only sort, order, start index and page size,
     * not a search value. Search therefore returns the same page that fetchAll would.
     */
    private List<ResourceObject> fetchAIModelVersions(ICRESTUri restURI) {

        List<ResourceObject> resourceObjList = new ArrayList<ResourceObject>();
        try {
            Long ziaModelID = Long.parseLong(String.valueOf(restURI.getResourceIdentifer("aimodels")));
            LOGGER.log(Level.SEVERE,"FETCH ALL AI MODEL VERSIONS FOR ZIA MODEL ID {0}", ziaModelID.toString());
            List<AccountModelVersion> accountModelVersions = AIModelAPIResource.getAccountModelVersions(ziaModelID, restURI.getSortBy(), 
                                                                restURI.isAsc(), restURI.getStartIndex(), restURI.getPerPage());
            // The format is looked up once, before the loop, and reused for every version on the
            // page.
            DateFormat accountDateFormat=AIModelAPIResource.getAccountDateFormat();
            
            for (AccountModelVersion accountModelVersion : accountModelVersions) {
                
                ResourceObject resourceObj = new DefaultResourceObject(getResourceObject(accountModelVersion, accountDateFormat));
                resourceObjList.add(resourceObj);
            }

        } catch (Exception e) {
            LOGGER.log(Level.SEVERE, e.getMessage(), e);
        } 
        return resourceObjList;
    }
    
    @Override
    public ResourceObject fetch(ICRESTUri uri, String identifier) {
        ResourceObject resourceObj = null; 
        try{
            Long ziaModelVersionID = Long.valueOf(identifier);
            LOGGER.log(Level.SEVERE,"FETCH AI MODEL VERSION FOR MODEL VERSION ID {0}", ziaModelVersionID.toString());
            AccountModelVersion accountModelVersion = AccountModelManager.getAccountModelVersion(ziaModelVersionID);
            DateFormat accountDateFormat=AIModelAPIResource.getAccountDateFormat();

            resourceObj = new DefaultResourceObject(getResourceObject(accountModelVersion, accountDateFormat));

        } catch (Exception e) {
            LOGGER.log(Level.SEVERE, e.getMessage(), e);
        } 
        return resourceObj;
    }

    /**
     * Both version_id and od_object_seq_no are written as strings, while the version number,
     * status, flags and file count keep the types their getters return.
     */
    public static JSONObject getResourceObject(AccountModelVersion accountModelVersion, DateFormat accountDateFormat) {

        JSONObject accountModelVersionObj = new JSONObject();
        accountModelVersionObj.put(VERSION_ID,accountModelVersion.getModelVersionID().toString());
        accountModelVersionObj.put(VERSION_NUMBER, accountModelVersion.getVersionNumber());
        accountModelVersionObj.put(VERSION_STATUS, accountModelVersion.getZiaVersionStatus());
        accountModelVersionObj.put(VERSION_IS_PROCESSED, accountModelVersion.isProcessed());
        // Date(long) reads milliseconds since the epoch, so getCreationTime must return
        // milliseconds. For example, 0 would format as the epoch start in the format's time zone.
        accountModelVersionObj.put(VERSION_CREATION_TIME,accountDateFormat.format(new Date(accountModelVersion.getCreationTime())));
        accountModelVersionObj.put(VERSION_IS_ACTIVE, accountModelVersion.isActiveVersion());

        // trained_od_objects is added only when the version has OD info. An empty list still
        // produces an empty array.
        if(accountModelVersion.getODVersionInfo() !=null) {
            JSONArray datatags = new JSONArray();
            for(ODVersionInfo trainedObject:accountModelVersion.getODVersionInfo()) {
                JSONObject datatag = new JSONObject();
                datatag.put(OD_OBJECT_SEQ_NO,trainedObject.getObjSeqNumber().toString());
                datatag.put(OD_OBJECT_NAME, trainedObject.getObjectName());
                datatag.put(OD_OBJECT_FILES_COUNT, trainedObject.getFileCount());

                datatags.put(datatag);
            }
            accountModelVersionObj.put(TRAINED_OD_OBJECTS, datatags);
        }
        return accountModelVersionObj;
    }

    /**
     * The version ID is cast to String before parsing, so a segment of any other type throws
     * ClassCastException, which the catch handles.
     */
    public WriteResourceObject patch(ICRESTUri restURI, ResourceObject resourceObject){
        WriteResourceObject writeResourceObject = null;
        try {  
            Long ziaModelVersionID = Long.valueOf((String) restURI.getResourceIdentifer("aimodelversions"));
            int operation = Integer.parseInt(resourceObject.get(OPERATION).toString());
            switch (operation) {
                case SWITCH_VERSION:
                    {
                        // The return value is not checked, so the message is set whenever
                        // makeActiveVersion returns without throwing. An unmatched operation
                        // changes nothing but still returns a write object.
                        AccountModelManager.makeActiveVersion(ziaModelVersionID);
                        restURI.getRESTRepresentation().setMessage("Active version changed successfully");
                        break;
                    }
            }
            writeResourceObject = new WriteResourceObject(restURI,ziaModelVersionID);
        } catch (Exception e) {
            LOGGER.log(Level.SEVERE, e.getMessage(), e);
        } 
        return writeResourceObject;
    }

    /**
     * Returns the manager's result, or false if parsing or deletion throws. The success message is
     * set only on true.
     */
    public boolean delete(ICRESTUri restURI, String identifier){
        Boolean result = false;
        try {
            Long ziaModelVersionID = Long.valueOf(identifier);
            result = AccountModelManager.deleteModelVersion(ziaModelVersionID);
            if (result)
            {	
                restURI.getRESTRepresentation().setMessage("Zia model version has been deleted successfully.");
            }									 
        } catch (Exception e) {
            LOGGER.log(Level.SEVERE, e.getMessage(), e);
        } 
        return result;
    }
}
