/*
 * Handles REST calls for the objects that belong to an AI model: counting, creating, listing or
 * searching, fetching, renaming and deleting them. Count, create and listing read the model ID
 * from the "aimodels" URI segment. Fetch and delete take the object ID from the identifier
 * argument, and patch takes it from the "odobjects" segment. The work is passed to
 * AIModelAPIResource or ODModelManager, and each result is turned into JSON by the static
 * getResourceObject. Each public method catches any exception, logs it and returns a fallback
 * value instead of rethrowing.
 */
package com.zoho.creator.framework.handlers.orgs.aimodels;

import com.zoho.creator.framework.handlers.orgs.aimodels.odobjects.ObjectFilesResource;
import com.zoho.creator.ml.consumer.accountmodels.AIModelAPIResource;
import com.zoho.creator.ml.consumer.od.ODModelFile;
import com.zoho.creator.ml.consumer.od.ODModelManager;
import com.zoho.creator.ml.consumer.od.ODModelObject;
import com.zoho.iam.rest.ICRESTResourceHandler;
import com.zoho.iam.rest.ICRESTUri;
import com.zoho.iam.rest.exception.ICRESTException;
import com.zoho.iam.rest.representation.DefaultResourceObject;
import com.zoho.iam.rest.representation.ResourceObject;
import com.zoho.iam.rest.representation.WriteResourceObject;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONArray;
import org.json.JSONObject;

public class ODObjectsResource extends ICRESTResourceHandler {

    private static final Logger LOGGER = Logger.getLogger(ODObjectsResource.class.getName());

    /**
     * These keys serve both ways: object_name and operation are read from request bodies, while
     * object_id, object_name and object_files are written into responses.
     */
    private static final String  OBJECT_ID          = "object_id";
    private static final String  OBJECT_NAME        = "object_name";
    private static final String  OBJECT_FILES       = "object_files";
    private static final String  OPERATION          = "operation";

    /**
     * This is the only operation code that patch acts on.
     */
    private static final int     RENAME = 1;
    
    /**
     * Counts the model's objects that match the URI search value, or returns -1 on any failure.
     * The ID passes through String.valueOf, so a missing segment becomes the text "null", which
     * makes Long.parseLong throw and ends in the catch.
     */
    public long count(ICRESTUri restURI) throws ICRESTException{
        try {
            Long ziaModelID = Long.parseLong(String.valueOf(restURI.getResourceIdentifer("aimodels")));
            return AIModelAPIResource.getODModelObjectsCount(ziaModelID, restURI.getSearchValue());
        } catch (Exception e) {
            LOGGER.log(Level.SEVERE, e.getMessage(), e);
        } 
        return -1;
    }

    /**
     * Creates an object named by the body's object_name under the model. It returns a
     * WriteResourceObject that carries the new object ID, or null if parsing or creation throws.
     */
    public WriteResourceObject create(ICRESTUri restURI, ResourceObject resourceObject){

        WriteResourceObject writeResourceObject = null;
        try {
            Long ziaModelID = Long.parseLong(String.valueOf(restURI.getResourceIdentifer("aimodels")));
            String newObjectName = resourceObject.get(OBJECT_NAME).toString();
            Long odObjectID = ODModelManager.createObject(ziaModelID, newObjectName);
            writeResourceObject = new WriteResourceObject(restURI,odObjectID);
        } catch (Exception e) {
            LOGGER.log(Level.SEVERE, e.getMessage(), e);
        }
        return writeResourceObject;
    }

    public List<ResourceObject> fetchAll(ICRESTUri restURI)throws ICRESTException{
        return fetchAIModelObjects(restURI);
    }
    
    public List<ResourceObject> search(ICRESTUri restURI) throws ICRESTException{
        return fetchAIModelObjects(restURI);
    }

    /**
     * Serves both fetchAll and search, passing the URI's search value, sort key, order, start
     * index and page size straight to the lookup. If a conversion throws partway through, the list
     * keeps only the objects added before the failure.
     */
    private List<ResourceObject> fetchAIModelObjects(ICRESTUri restURI) {

        List<ResourceObject> resourceObjList = new ArrayList<ResourceObject>();
        try {
            Long ziaModelID = Long.parseLong(String.valueOf(restURI.getResourceIdentifer("aimodels")));
            LOGGER.log(Level.SEVERE,"FETCH ALL AI OD MODEL OBJECTS FOR ZIA MODEL ID {0}", ziaModelID.toString());
            List<ODModelObject> odModelObjects = AIModelAPIResource.getODModelObjects(ziaModelID, restURI.getSearchValue(), 
                                                                restURI.getSortBy(),restURI.isAsc(), restURI.getStartIndex(), restURI.getPerPage());
         
            for (ODModelObject odModelObject : odModelObjects) {
                
                ResourceObject resourceObj = new DefaultResourceObject(getResourceObject(odModelObject));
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
            Long odObjectID = Long.valueOf(identifier);
            LOGGER.log(Level.SEVERE,"FETCH AI OD MODEL OBJECT FOR OBJECT ID {0}", odObjectID.toString());
            ODModelObject odModelObject = ODModelManager.getODModelObject(odObjectID);
            resourceObj = new DefaultResourceObject(getResourceObject(odModelObject));

        } catch (Exception e) {
            LOGGER.log(Level.SEVERE, e.getMessage(), e);
        } 
        return resourceObj;
    }

    /**
     * Produces {object_id, object_name, object_files:[...]}, and ObjectFilesResource defines the
     * JSON for each file entry. An object with no files gives an empty array. The files list must
     * not be null, because the for-each loop would throw.
     */
    public static JSONObject getResourceObject(ODModelObject odModelObject) {

        JSONObject odObjectObj = new JSONObject();
        odObjectObj.put(OBJECT_ID,odModelObject.getObjectID());
        odObjectObj.put(OBJECT_NAME, odModelObject.getObjectName());

        List<ODModelFile> odObjectFiles = odModelObject.getObjectFiles();
        JSONArray odObjectFilesObj = new JSONArray();
        for(ODModelFile odObjectFile:odObjectFiles) {
            JSONObject odObjectFileObj = ObjectFilesResource.getResourceObject(odObjectFile);
            odObjectFilesObj.put(odObjectFileObj);
        }
        odObjectObj.put(OBJECT_FILES, odObjectFilesObj);
      
        return odObjectObj;
    }

    /**
     * The operation value is parsed from its string form, so both "1" and 1 select RENAME. A code
     * with no matching case changes nothing, yet it still returns a write object for the ID.
     */
    public WriteResourceObject patch(ICRESTUri restURI, ResourceObject resourceObject){
        WriteResourceObject writeResourceObject = null;
        try {  
            Long odObjectID = Long.parseLong(String.valueOf(restURI.getResourceIdentifer("odobjects")));
            int operation = Integer.parseInt(resourceObject.get(OPERATION).toString());
            switch (operation) {
                case RENAME:
                    {
                        String newObjectName = resourceObject.get(OBJECT_NAME).toString();
                        // The success message is set only when the rename returns true. A false
                        // result still returns the write object, just without the message.
                        if(ODModelManager.renameObject(odObjectID, newObjectName)) {
                            restURI.getRESTRepresentation().setMessage("Object name changed successfully");
                        }
                        break;
                    }
            }
            writeResourceObject = new WriteResourceObject(restURI,odObjectID);
        } catch (Exception e) {
            LOGGER.log(Level.SEVERE, e.getMessage(), e);
        }
        return writeResourceObject;
    }

    /**
     * Returns what the manager reports, or false if parsing or deletion throws. The success
     * message is set only on true.
     */
    public boolean delete(ICRESTUri restURI, String identifier){
        Boolean result = false;
        try {
            Long odObjectID = Long.valueOf(identifier);
            result = ODModelManager.deleteODObject(odObjectID);
            if (result)
            {	
                restURI.getRESTRepresentation().setMessage("Zia OD model object has been deleted successfully.");
            }									 																	 
        } catch (Exception e) {
            LOGGER.log(Level.SEVERE, e.getMessage(), e);
        } 
        return result;
    }
}
