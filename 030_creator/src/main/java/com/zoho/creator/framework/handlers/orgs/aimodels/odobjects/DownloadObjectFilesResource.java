/*
 * Serves a REST fetch-all request by returning the bytes of one stored OD model object file as a
 * downloadable resource. fetchAll hands off to fetchAIModelObjectFiles, which reads the object ID
 * from the URI path and looks up the file by the image key filter. It then picks the thumb or full
 * Stratus path, downloads that object and wraps it with a MIME type guessed from the file key.
 * Exceptions are logged rather than thrown, so a failed request yields an empty list.
 */
package com.zoho.creator.framework.handlers.orgs.aimodels.odobjects;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.ViewUtil;
import com.zoho.creator.ml.consumer.accountmodels.ZiaModelUtils;
import com.zoho.creator.ml.consumer.od.ODModelFile;
import com.zoho.creator.ml.consumer.od.ODModelManager;
import com.zoho.creator.stratus.StratusApi;
import com.zoho.iam.rest.ICRESTResourceHandler;
import com.zoho.iam.rest.ICRESTUri;
import com.zoho.iam.rest.exception.ICRESTException;
import com.zoho.iam.rest.representation.DownloadableResourceObject;
import com.zoho.iam.rest.representation.ResourceObject;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.io.IOUtils;

/**
 * 
 * <Description> Handles API to get the AI Object different files image on Zoho Stratus.
 * 
 *
 */
public class DownloadObjectFilesResource extends ICRESTResourceHandler {

    private static final Logger LOGGER = Logger.getLogger(DownloadObjectFilesResource.class.getName()); 
    private static final String FILTER_IMAGE_KEY = "filter_image_key";
    private static final String FILTER_IMAGE_TYPE = "filter_image_type";
    private static final String FULL = "full";
    
    private static final String ODOBJECTS = "odobjects";

    @Override
    public List<ResourceObject> fetchAll(ICRESTUri restURI) throws ICRESTException {
        return fetchAIModelObjectFiles(restURI);
    }

    private List<ResourceObject> fetchAIModelObjectFiles(ICRESTUri restURI) {
        List<ResourceObject> resourceObjList = new ArrayList<>();
        try {
            // A non-numeric or absent identifier makes parseLong throw; the outer catch logs it
            // and an empty list is returned.
            Long odObjectID = Long.parseLong(String.valueOf(restURI.getResourceIdentifer(ODOBJECTS)));
                LOGGER.log(Level.SEVERE, "FETCH ALL AI OD MODEL OBJECT FILE FOR ZIA MODEL OD OBJECTS ID {0}", odObjectID.toString());

            String imageKey = restURI.filter(FILTER_IMAGE_KEY);
            // Without the image key filter nothing is fetched and the list stays empty.
            if (imageKey != null) {
                ODModelFile odModelFile = ODModelManager.getODModelFile(odObjectID, imageKey);
                String imgPath = odModelFile.getThumbStratusPath();
                
                String imageType = restURI.filter(FILTER_IMAGE_TYPE);
                // The match ignores case, so "FULL" or "Full" select the full path; any other
                // value, or none, keeps the thumb path.
                if (Objects.nonNull(imageType) && imageType.equalsIgnoreCase(FULL)){
                	imgPath =  odModelFile.getStratusPath();
                }
                    
                String exportFileName = ViewUtil.encodeExportFileName(odModelFile.getFileKey());
                String contentType = AppCreatorUtil.getMimeContenType(exportFileName);
                // Falls back to a generic binary type when no MIME type is known for the file
                // name.
                contentType = contentType == null ? "application/octet-stream" : contentType;
                // Try-with-resources closes the stream even when reading it fails.
                try (InputStream input = ZiaModelUtils.downloadStratusObject(StratusApi.Type.COD, imgPath);) {
                    byte[] bytes = IOUtils.toByteArray(input);
                    DownloadableResourceObject dro = new DownloadableResourceObject(imageKey, contentType, bytes);
                    resourceObjList.add(dro);
                } catch (Exception e) {
                    LOGGER.log(Level.SEVERE, e.getMessage(), e);;
                }
                
            }

        } catch (Exception e) {
            LOGGER.log(Level.SEVERE, e.getMessage(), e);
        }
                // The list holds at most one element.
                return resourceObjList;
    }

}
