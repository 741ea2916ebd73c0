/*
 * Sends one query record to a prediction model, whose ID is taken from the "aimodels" URI segment,
 * and returns the model's answer as the "result" property of the response.
 */
package com.zoho.creator.framework.handlers.orgs.aimodels;

import com.zoho.creator.ml.consumer.predictionnew.PredictionModelManager;
import com.zoho.iam.rest.ICRESTResourceHandler;
import com.zoho.iam.rest.ICRESTUri;
import com.zoho.iam.rest.representation.ResourceObject;
import com.zoho.iam.rest.representation.WriteResourceObject;

import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONArray;
import org.json.JSONObject;

public class PredictionQueryResource extends ICRESTResourceHandler
{
    private static final Logger LOGGER = Logger.getLogger(PredictionQueryResource.class.getName());

    public WriteResourceObject create(ICRESTUri restURI, ResourceObject resourceObject)
    {
    	try
        {
    		Long ziaModelID =  Long.parseLong( String.valueOf(restURI.getResourceIdentifer("aimodels") ));
    		// The body's query_record must be a JSON array; anything else fails the cast and is
    		// logged below.
    		JSONArray queryRecord = (JSONArray) resourceObject.get("query_record");
            JSONObject result = PredictionModelManager.queryModel(ziaModelID, queryRecord);
            restURI.getRESTRepresentation().addCustomProperty("result", result);
        }
        catch(Exception e)
        {
            LOGGER.log(Level.SEVERE,e.getMessage(),e);
        }
    	
        // A WriteResourceObject is returned even after a failure, in which case the response
        // simply has no "result" property.
        return new WriteResourceObject(restURI);
    }
}
