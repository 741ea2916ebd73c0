/*
 * Runs images through an object-detection ML service obtained from MLServiceFactory and returns
 * the detected objects as a JSONArray. The constructor fetches the service and one query instance.
 * Both detectObjects overloads add their image to that same query, call the service, and store the
 * detected objects in the result field before returning it. Errors are logged and yield null.
 * Object categories come from a separate category service fetched on each call.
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

public class ObjectDetector {

  private static final Logger LOGGER = Logger.getLogger(ObjectDetector.class.getName());

  /**
   * Holds the accepted image subtypes. getImage compares them with the text after the slash of the
   * detected content type, so "image/png" gives "png".
   */
  private static final List<String> OBJ_DETECT_INPUT_TYPES = new ArrayList<String>(  Arrays.asList("png", "jpg", "jpeg"));

  private MLService<ODQuery, ODResult> mlService;

  /**
   * A single query object is created once and reused, so every call on this instance adds its
   * image to the same query.
   */
  private ODQuery query;

  /**
   * Holds the last value returned by either detectObjects overload.
   */
  private JSONArray result;

  ObjectDetector() {
      mlService = MLServiceFactory.getODService();
      query = mlService.getQueryInstance();
  }

  /**
   * This method is used to fetch detected objects from image
   * @param uploadedFileItem UploadedFileItem
   * @return JSONArray
   */
  public JSONArray detectObjects(UploadedFileItem uploadedFileItem) {

    try {
      if (getImage(uploadedFileItem)) {
        query.addImage(uploadedFileItem.getUploadedFile());
        ODResult odResult = mlService.getResult(query);
        result = odResult.getDetectedObjects();
      }
    } catch (Exception e) {
      LOGGER.log(Level.SEVERE, "[ML-ALERT] -|-  [OBJECT-DETECTION-ALERT] : : : Exception during Object Detection ::: " + e.getMessage(), e);
      result = null;
    }

    return result;
  }

  /**
   * This method is used to fetch detected objects from image
   * @param imageStream InputStream
   * @return JSONArray
   */
  public JSONArray detectObjects(InputStream imageStream) {

    // Try-with-resources closes the caller's stream once the query has run. Only an IOException is
    // caught here; other exceptions reach the caller.
    try (InputStream image = imageStream){
        query.addImage(image);
        ODResult odResult = mlService.getResult(query);
        result = odResult.getDetectedObjects();
    } catch (IOException e) {
      LOGGER.log(Level.SEVERE, "[ML-ALERT] -|-  [OBJECT-DETECTION-ALERT] : : : Exception during image from Input Stream of Object Detection ::: " + e.getMessage(), e);
      result = null;
    }

    return result;
  }

  /**
   * This method is used to fetch the categories, based on which object detection will happen
   * @return JSONArray
   */
  public JSONArray getAvailableObjectCategories(){
      try{
          // This local variable shadows the field and uses the category service rather than the
          // detection service.
          MLService<ODCQuery, ODCResult> mlService = MLServiceFactory.getODCService();
          ODCResult odcResult = mlService.getResult(mlService.getQueryInstance());
          return odcResult.getObjectCategories();
      }catch(Exception e){
          LOGGER.log(Level.SEVERE, "[ML-ALERT] -|-  [OBJ-DETECT-CATEG-ALERT] : : : Exception while fetching Object Categories ::: " + e.getMessage(), e);
      }
      return null;
  }

  private Boolean getImage(UploadedFileItem fileItem) {
    // 2097152 is 2 × 1024 × 1024, so a file must be under 2 MiB. A content type with no slash
    // fails at index 1, and detectObjects' catch turns that into null.
    return OBJ_DETECT_INPUT_TYPES.contains(fileItem.getDetectedContentType().split("/")[1]) && fileItem.getFileSize() < 2097152L;
  }
}
