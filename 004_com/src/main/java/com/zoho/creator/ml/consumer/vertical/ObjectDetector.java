/*
 * Runs object detection on images and lists the object categories the detector knows, using
 * services from the ML factory. The detection service and its query are created once per instance
 * and reused by both detectObjects overloads. Both overloads write into the shared result field.
 * Uploads are checked for type and size first, while streams are passed straight through and
 * closed. The category lookup builds a separate service on each call.
 */
package com.zoho.creator.ml.consumer.vertical;

import com.adventnet.iam.security.UploadedFileItem;
import com.zoho.creator.mlengine.factory.MLService;
import com.zoho.creator.mlengine.factory.MLServiceFactory;
import com.zoho.creator.mlengine.vertical.query.ODCQuery;
import com.zoho.creator.mlengine.vertical.query.ODQuery;
import com.zoho.creator.mlengine.vertical.result.ODCResult;
import com.zoho.creator.mlengine.vertical.result.ODResult;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONArray;

/**
 * result outlives each call. A rejected or failed upload detection returns null; a failed stream
 * detection returns the previous call's array, or null before any success.
 */
public class ObjectDetector {

    private static final Logger LOGGER = Logger.getLogger(ObjectDetector.class.getName());

    private MLService<ODQuery, ODResult> mlService;

    private ODQuery query;

    private static final List<String> OBJ_DETECT_INPUT_TYPES = new ArrayList<>(Arrays.asList("png", "jpg", "jpeg"));

    private JSONArray result;

    ObjectDetector() {
        mlService = MLServiceFactory.getODService();
        query = mlService.getQueryInstance();
    }

    public JSONArray detectObjects(UploadedFileItem uploadedFileItem) {
        result = null;

        // The try also covers getImage, so a content type with no slash is logged here and not
        // thrown.
        try {

            if (getImage(uploadedFileItem)) {
                query.addImage(uploadedFileItem.getUploadedFile());
                ODResult odResult = mlService.getResult(query);
                result = odResult.getDetectedObjects();
            }
        } catch (Exception e) {
            LOGGER.log(Level.SEVERE,
                    "[ML-ALERT] -|-  [OBJECT-DETECTION-ALERT] : : : Exception during Object Detection ::: "
                            + e.getMessage(),
                    e);
        }

        return result;
    }

    public JSONArray detectObjects(InputStream imageStream) {

        // Only IOException is caught here; other failures from the service reach the caller.
        try (InputStream image = imageStream) {
            query.addImage(image);
            ODResult odResult = mlService.getResult(query);
            result = odResult.getDetectedObjects();
        } catch (IOException e) {
            LOGGER.log(Level.SEVERE,
                    "[ML-ALERT] -|-  [OBJECT-DETECTION-ALERT] : : : Exception during image from Input Stream of Object Detection ::: "
                            + e.getMessage(),
                    e);
        }

        return result;
    }

    public JSONArray getAvailableObjectCategories(){
        try {
            // This local service is fetched anew on each call and hides the mlService field. It is
            // queried with an unchanged query instance.
            MLService<ODCQuery, ODCResult> mlService = MLServiceFactory.getODCService();
            ODCResult odcResult = mlService.getResult(mlService.getQueryInstance());
            return odcResult.getObjectCategories();
        }catch (Exception e){
            LOGGER.log(Level.SEVERE,
                    "[ML-ALERT] -|-  [OBJ-DETECT-CATEG-ALERT] : : : Exception while fetching Object Categories ::: "
                            + e.getMessage(),
                    e);
        }

        // Null tells the caller that fetching the categories failed.
        return null;
    }

    private Boolean getImage(UploadedFileItem fileItem) {
        // Accepts png, jpg or jpeg as the subtype after the slash, with a size below 2097152
        // bytes. image/png at 2097151 bytes passes; at 2097152 bytes it fails.
        return (OBJ_DETECT_INPUT_TYPES.contains(fileItem.getDetectedContentType().split("/")[1]) &&
                (fileItem.getFileSize() < (2 * 1024 * 1024)));
    }
}
