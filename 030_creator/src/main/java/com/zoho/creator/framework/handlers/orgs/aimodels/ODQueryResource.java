/*
 * Runs a query against an AI model for each file uploaded with the request. The model ID comes
 * from the "aimodels" URI segment, and the body ResourceObject is ignored. The files come from the
 * current servlet request attribute "MULTIPART_FORM_REQUEST", which is reached through
 * SecurityUtil. Each query result is added as the "query_result" custom property and wrapped in a
 * write object.
 */
package com.zoho.creator.framework.handlers.orgs.aimodels;

import com.adventnet.iam.security.SecurityUtil;
import com.adventnet.iam.security.UploadedFileItem;
import com.zoho.creator.ml.consumer.od.ODModelManager;
import com.zoho.creator.mlengine.utils.MLUtils;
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

public class ODQueryResource extends ICRESTResourceHandler {

    private static final Logger LOGGER = Logger.getLogger(ODQueryResource.class.getName());

    public WriteResourceObject create(ICRESTUri restURI, ResourceObject resourceObject){

        WriteResourceObject writeResourceObject = null;
        try {
            Long ziaModelID = Long.parseLong(String.valueOf(restURI.getResourceIdentifer("aimodels")));
            HttpServletRequest request = SecurityUtil.getCurrentRequest();

            // If this attribute is absent, no file is queried and create returns null.
            if (request.getAttribute("MULTIPART_FORM_REQUEST") != null) 
            {
                @SuppressWarnings("unchecked")
                List<UploadedFileItem> filesList = (ArrayList<UploadedFileItem>) request.getAttribute("MULTIPART_FORM_REQUEST");
				Iterator<UploadedFileItem> fileListItr = filesList.iterator();
                while (fileListItr.hasNext())
                {
                    UploadedFileItem uploadedFileItem = fileListItr.next();
                    // Every file is queried on its own with the same module constant.
                    JSONObject queryResult = ODModelManager.queryModel(ziaModelID,uploadedFileItem,MLUtils.MLResources.MLModule.FEWSHOT_UNIQ_QUERY);
                    restURI.getRESTRepresentation().addCustomProperty("query_result", queryResult);
                    // This is replaced on each pass, so with several files the returned object
                    // holds the last file's result as its identifier.
                    writeResourceObject = new WriteResourceObject(restURI,queryResult.toString());

                }
            }
        } catch (Exception e) {
            // If one file fails, the loop stops there, and the method returns the object from the
            // last file that succeeded, or null if the first file failed.
            LOGGER.log(Level.SEVERE, e.getMessage(), e);
        }
        return writeResourceObject;
    }

    
}
