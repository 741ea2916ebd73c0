/*
 * Lists, counts, uploads and deletes the image files attached to one object-detection object.
 * Every method parses the object ID from the odobjects path segment. The list, search and count
 * calls use the same search value, so a count matches the filtered list. Each method logs its own
 * failures instead of throwing. A failure gives -1 from count, null from create, a possibly
 * partial list from the fetches, and false from delete.
 */
package com.zoho.creator.framework.handlers.orgs.aimodels.odobjects;

import com.adventnet.iam.security.SecurityUtil;
import com.adventnet.iam.security.UploadedFileItem;
import com.zoho.creator.ml.consumer.accountmodels.AIModelAPIResource;
import com.zoho.creator.ml.consumer.od.ODModelFile;
import com.zoho.creator.ml.consumer.od.ODModelManager;
import com.zoho.iam.rest.ICRESTResourceHandler;
import com.zoho.iam.rest.ICRESTUri;
import com.zoho.iam.rest.exception.ICRESTException;
import com.zoho.iam.rest.representation.DefaultResourceObject;
import com.zoho.iam.rest.representation.ResourceObject;
import com.zoho.iam.rest.representation.WriteResourceObject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;

import org.json.JSONObject;

/**
 * <Description> Handles APIs to get AI Object detected Images from Zoho Stratus.
 * 
 *
 */
public class ObjectFilesResource extends ICRESTResourceHandler {

    private static final Logger LOGGER = Logger.getLogger(ObjectFilesResource.class.getName());
    /**
     * These are the JSON keys that each listed file gets, one for the file and one for its
     * thumbnail.
     */
    private static final String FILE_KEY = "file_key";
    private static final String FILE_THUMB_KEY = "file_thumb_key";
    /**
     * deleteAll reads this name straight from the servlet request parameters, not through the URI
     * filter.
     */
    private static final String FILTER_IMAGE_KEY = "filter_image_key";

    @Override
    public long count(ICRESTUri restURI) throws ICRESTException {
        // The value stays -1 when the ID can't be parsed or the lookup throws, which keeps a
        // failure apart from a real count of zero.
        long count = -1;
        try {
            Long odObjectID = Long.parseLong(String.valueOf(restURI.getResourceIdentifer("odobjects")));
            count = AIModelAPIResource.getODObjectFilesCount(odObjectID, restURI.getSearchValue());
        } catch (Exception e) {
            LOGGER.log(Level.SEVERE, e.getMessage(), e);
        }

        return count;

    }
    
    /**
     * 
     * Creates an AI object file to an existing AI object.
     * @param restURI
     * @param resourceObject
     * @return the resource object of the last uploaded file, or null if none was added
     */
    @Override
    public WriteResourceObject create(ICRESTUri restURI, ResourceObject resourceObject){
        // This stays null when the request has no multipart attribute or the attribute holds an
        // empty file list.
        WriteResourceObject writeResourceObject = null;
        try {
            Long odObjectID = Long.parseLong(String.valueOf(restURI.getResourceIdentifer("odobjects")));
            
            HttpServletRequest request = SecurityUtil.getCurrentRequest();
            // Uploaded files come from the MULTIPART_FORM_REQUEST request attribute, and the
            // resourceObject argument is never read.
            if(request.getAttribute("MULTIPART_FORM_REQUEST") != null) {
                List<?> filesList = (ArrayList<?>) request.getAttribute("MULTIPART_FORM_REQUEST");
                // Files are added one by one. If one add throws, the loop stops, files already
                // added stay attached, and the result for the last file that succeeded is
                // returned.
                for(Iterator<?> fileListItr = filesList.iterator(); fileListItr.hasNext(); ) {
                    UploadedFileItem uploadedFileItem = (UploadedFileItem) fileListItr.next();
                    String fileName =  ODModelManager.addFileToObject(odObjectID, uploadedFileItem);
                    writeResourceObject = new WriteResourceObject(restURI, fileName);
                }
            }
        } catch (Exception e) {
            LOGGER.log(Level.SEVERE, e.getMessage(), e);
        }
        return writeResourceObject;
    }


    /**
     * fetchAll and search share one implementation, so the search value applies to both.
     */
    @Override
    public List<ResourceObject> fetchAll(ICRESTUri restURI) throws ICRESTException {
        return fetchAIModelObjectFiles(restURI);

    }

    @Override
    public List<ResourceObject> search(ICRESTUri restURI) throws ICRESTException {
        return fetchAIModelObjectFiles(restURI);
    }

    private List<ResourceObject> fetchAIModelObjectFiles(ICRESTUri restURI) {
        List<ResourceObject> resourceObjList = new ArrayList<>();
        try {
            Long odObjectID = Long.parseLong(String.valueOf(restURI.getResourceIdentifer("odobjects")));
            LOGGER.log(Level.SEVERE, "FETCH ALL AI OD MODEL OBJECT FILES FOR OBJECTS ID {0}", odObjectID.toString());
            // Search, sort field, direction, start index and page size are passed to the lookup
            // unchanged, so paging happens there and not in this loop.
            List<ODModelFile> odModelFiles = AIModelAPIResource.getODObjectFiles(odObjectID, restURI.getSearchValue(),
                    restURI.getSortBy(), restURI.isAsc(), restURI.getStartIndex(), restURI.getPerPage());

            for (ODModelFile odModelFile : odModelFiles) {
                ResourceObject resourceObj = new DefaultResourceObject(getResourceObject(odModelFile));
                resourceObjList.add(resourceObj);
            }

        } catch (Exception e) {
            LOGGER.log(Level.SEVERE, e.getMessage(), e);
        }
        return resourceObjList;
    }

    /**
     * Builds the two-field JSON, file key and thumbnail key, that the list responses use for each
     * file.
     */
    public static JSONObject getResourceObject(ODModelFile odModelFile) {
        JSONObject odObjectFileObj = new JSONObject();
        odObjectFileObj.put(FILE_KEY, odModelFile.getFileKey());
        odObjectFileObj.put(FILE_THUMB_KEY, odModelFile.getFileThumbnailKey());
        return odObjectFileObj;
    }
    
    /**
     * Despite the name, this deletes a single image. When the filter_image_key parameter is
     * missing, nothing is deleted and false is returned.
     */
    @Override
    public boolean deleteAll(ICRESTUri restURI){
        
        Boolean result = Boolean.FALSE;
        try {
            Long odObjectID = Long.parseLong(String.valueOf(restURI.getResourceIdentifer("odobjects")));
            
            HttpServletRequest request = SecurityUtil.getCurrentRequest();
            
            String imageKey =  request.getParameter(FILTER_IMAGE_KEY);
            if(imageKey != null) {
                result = ODModelManager.deleteImageFromObject(odObjectID, imageKey);;
                // The success message is set only when the delete reports true. A false result or
                // an exception returns false with no message.
                if(result) {
                    restURI.getRESTRepresentation().setMessage("Zia OD model object file has been deleted successfully.");
                }
            }
        } catch (Exception e) {
            LOGGER.log(Level.SEVERE, e.getMessage(), e);
        }
        return result;
    }

}
