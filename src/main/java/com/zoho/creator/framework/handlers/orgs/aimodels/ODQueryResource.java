/*
 * Runs uploaded files through an OD model and returns the result. create reads the model ID from
 * the aimodels URI segment and takes the files that the request carries under the
 * MULTIPART_FORM_REQUEST attribute. It queries the model with each file and puts the JSON result
 * on the representation as query_result and as the write result's identifier.
 */
package com.zoho.creator.framework.handlers.orgs.aimodels;

import com.adventnet.iam.security.SecurityUtil;
import com.adventnet.iam.security.UploadedFileItem;
import com.zoho.creator.ml.consumer.od.ODModelManager;
import com.zoho.iam.rest.ICRESTResourceHandler;
import com.zoho.iam.rest.ICRESTUri;
import com.zoho.iam.rest.representation.ResourceObject;
import com.zoho.iam.rest.representation.WriteResourceObject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;

import org.json.JSONObject;

public class ODQueryResource extends ICRESTResourceHandler
{
    private static final Logger LOGGER = Logger.getLogger(ODQueryResource.class.getName());

    public WriteResourceObject create(ICRESTUri restURI, ResourceObject resourceObject)
    {
        WriteResourceObject writeResourceObject = null;
        try
        {
            Long ziaModelID =  Long.parseLong( String.valueOf(restURI.getResourceIdentifer("aimodels") ));
            HttpServletRequest request = SecurityUtil.getCurrentRequest();
            // Without the multipart attribute no query runs, and null is returned.
            if(request.getAttribute("MULTIPART_FORM_REQUEST") != null)
            {
            	List<?> filesList = (ArrayList<?>) request.getAttribute("MULTIPART_FORM_REQUEST");
        		Iterator<?> fileListItr = filesList.iterator();
        		// writeResourceObject is replaced on each pass, so with several files the last
        		// file's result is the one returned.
        		while(fileListItr.hasNext())
        		{
        			UploadedFileItem uploadedFileItem = (UploadedFileItem) fileListItr.next();
        			JSONObject queryResult = ODModelManager.queryModel(ziaModelID,uploadedFileItem);
        			restURI.getRESTRepresentation().addCustomProperty("query_result", queryResult);
        			writeResourceObject = new WriteResourceObject(restURI, queryResult.toString());
        		}
            }
        }
        catch(Exception e)
        {
            // Any failure is logged and passed on to the caller.
            LOGGER.log(Level.SEVERE,e.getMessage(),e);
            // Runtime exceptions pass through as they are, and checked ones are wrapped, since
            // create declares no checked exceptions.
            if(e instanceof RuntimeException)
            {
                throw (RuntimeException) e;
            }
            throw new RuntimeException(e);
        }
        return writeResourceObject;
    }
}
