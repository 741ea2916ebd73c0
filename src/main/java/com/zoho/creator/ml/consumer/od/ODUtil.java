/*
 * Backs object-detection models: it checks and picks unique object and file names from the
 * Zia_OD_Object and Zia_OD_Object_File tables, adds up the Stratus storage an object or model
 * holds, and talks to the ML service through ZiaConnection to query or delete trained models.
 * Every ML call passes its raw response through getData, which yields the "data" object only when
 * the response's "message" is OK. queryModel sends a file to the model's active version and then
 * processResult renames each detected class from its sequence number to the object's name.
 * deleteODModel trashes the model's files, defers deletion of the trained ML models to a scheduled
 * task, and then removes the model's records.
 */
package com.zoho.creator.ml.consumer.od;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.iam.security.UploadedFileItem;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.google.common.collect.Lists;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.commons.file.stratus.Bucket;
import com.zoho.commons.file.stratus.ObjectInfo;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.entitymodel.appcreator.OD_Version_Info;
import com.zoho.creator.entitymodel.appcreator.Zia_Model_Version;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.account.ai.AccountAIMeta;
import com.zoho.creator.metaobject.account.ai.ZiaODModel;
import com.zoho.creator.ml.consumer.accountmodels.AccountModelPersistence;
import com.zoho.creator.ml.consumer.accountmodels.AccountModelVersion;
import com.zoho.creator.ml.consumer.accountmodels.ZiaConnection;
import com.zoho.creator.ml.consumer.accountmodels.ZiaModelUtils;
import com.zoho.creator.mlengine.connection.MLConnection;
import com.zoho.creator.mlengine.utils.MLUtils;
import com.zoho.creator.mlengine.utils.ZiaUtils;
import com.zoho.creator.scheduler.system.SystemScheduler;
import com.zoho.creator.task.ZiaODTrainTask;
import com.zoho.iam.rest.exception.ICRESTErrorCode;
import com.zoho.iam.rest.exception.ICRESTException;

import java.io.ByteArrayInputStream;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.io.FilenameUtils;
import org.json.JSONArray;
import org.json.JSONObject;

public class ODUtil {
    /**
     * The logger is created under ODModelManager's class name, so records from these methods show
     * up under that name.
     */
    private static final Logger LOGGER = Logger.getLogger(ODModelManager.class.getName());
    /**
     * The shift 250 << 20 is 250 * 1,048,576 = 262,144,000, which is 250 MiB if read as bytes; it
     * fits in int before widening to long.
     */
    public static final long MAX_MODEL_SIZE = 250 << 20;
    public static Boolean checkIfExist(Long ziaModelID, String objectName) throws Exception {
       return  checkIfExist(ziaModelID,objectName,null);
    }
    
    /**
     * Both names are upper-cased before comparing, so the check ignores case: "Cat" counts as a
     * match for a stored "CAT". When objectID is given, that object's own row is left out, so
     * renaming an object to its current name is not reported as taken.
     */
    public static Boolean checkIfExist(Long ziaModelID, String objectName,Long objectID) throws Exception {
		SelectQuery sq = new SelectQueryImpl(Table.getTable("Zia_OD_Object"));
		sq.addSelectColumns(Arrays.asList(Column.getColumn("Zia_OD_Object","OBJECT_ID"),Column.getColumn("Zia_OD_Object","ZIA_OD_MODEL_ID"), Column.getColumn("Zia_OD_Object","OBJECT_NAME")));
                // comparator 0: equal, 1: not equal
                Criteria cri = ZCCriteria.get(Column.getColumn("Zia_OD_Object","ZIA_OD_MODEL_ID"), ziaModelID, 0);
                if(objectID != null){
                    cri = cri.and(ZCCriteria.get(Column.getColumn("Zia_OD_Object","OBJECT_ID"), objectID, 1));
                }
		sq.setCriteria(cri);
		DataObject dao = ZohoCreatorUtil.getPersistence().get(sq);
		// When the query returns no Zia_OD_Object rows, the empty list makes the contains check
		// below return FALSE.
		List<String> existingObjectNames = dao.containsTable("Zia_OD_Object") ? Lists.newArrayListWithExpectedSize(dao.size("Zia_OD_Object")) : Collections.emptyList();
		Iterator<Row> odDetailRow = dao.getRows("Zia_OD_Object");
		odDetailRow.forEachRemaining(row -> {
			 String newObjectName = (String) row.get("OBJECT_NAME");
			 existingObjectNames.add(newObjectName.toUpperCase());
		 });
		 if (existingObjectNames.contains(objectName.toUpperCase())) {
			 return Boolean.TRUE;
		 }
		 return Boolean.FALSE;
	}
    
    /**
     * Returns objectName when no other object of the model has it (compared as checkIfExist does),
     * else the first free name made by adding 1, 2, ... to it. objectID, when set, is the object
     * being renamed and is left out of the comparison. Any failure is logged and null is returned.
     */
    public static String generateObjectName(Long ziaModelID, String objectName, Long objectID) {
        try {
            String name = objectName;
            int index = 1;
            while (checkIfExist(ziaModelID, name, objectID)) {
                // Each suffix is added to the original objectName, not to the last try, so with
                // "Cup" and "Cup1" taken the loop tries "Cup", then "Cup1", and returns "Cup2".
                name = objectName + index;
                index++;
            }
            return name;
        } catch (Exception ex) {
            LOGGER.log(Level.SEVERE, ex.getMessage());
        }
        return null;
    }

    /**
     * Returns the sanitized filename, or the first free "base + n + . + ext" name among the
     * FILE_KEY values stored for the same objectID, or null if any step throws. Unlike
     * checkIfExist, this comparison is case-sensitive.
     */
    public static String generateUniqueFileName(Long objectID, String filename) {
        try {
            // Sanitizing comes first so that the duplicate check and the returned name both use
            // the form that gets stored.
            filename = ZiaModelUtils.sanitizeFilename(filename);
            SelectQuery sq = new SelectQueryImpl(Table.getTable("Zia_OD_Object_File"));
            sq.addSelectColumns(Arrays.asList(Column.getColumn("Zia_OD_Object_File","OBJECT_ID"),Column.getColumn("Zia_OD_Object_File","FILE_KEY")));
            sq.setCriteria(ZCCriteria.get(Column.getColumn("Zia_OD_Object_File","OBJECT_ID"), objectID, 0));
            DataObject dao = ZohoCreatorUtil.getPersistence().get(sq);
            List<String> existingFileNames = dao.containsTable("Zia_OD_Object_File") ? Lists.newArrayListWithExpectedSize(dao.size("Zia_OD_Object_File")) : Collections.emptyList();
            Iterator<Row> fileRows = dao.getRows("Zia_OD_Object_File");
			fileRows.forEachRemaining(row -> existingFileNames.add((String)row.get("FILE_KEY")));
            int index = 1;
            String fileExt = FilenameUtils.getExtension(filename);
            String fileBasename = FilenameUtils.getBaseName(filename);
            while(existingFileNames.contains(filename)){
                // Base name and extension are taken once from the sanitized name, so with
                // "cat.png" and "cat1.png" taken the result is "cat2.png", not "cat11.png".
                filename = fileBasename + index + '.' + fileExt;
                index++;
            }
            return filename;
        } catch (Exception ex) {
            LOGGER.log(Level.SEVERE, ex.getMessage());
        }
        return null;
    }
    
    /**
     * Sends a DELETE to the FEWSHOT_TAIN module for one trained model id. The result is TRUE only
     * when the response's message is OK and it has a "data" object; otherwise the raw response is
     * logged and FALSE is returned.
     */
    public static Boolean deleteODMLModel(String trainedModelID) throws Exception {
        Boolean result = Boolean.FALSE;
        ZiaConnection ziaConnection = new ZiaConnection(MLUtils.MLResources.MLModule.FEWSHOT_TAIN, MLConnection.HttpMethod.DELETE);
        ziaConnection.addParameter("modelId", trainedModelID);
        JSONObject httpResp = ziaConnection.getResult();
        JSONObject mlResult = getData(httpResp);
        if (Objects.nonNull(mlResult)) {
            result = Boolean.TRUE;
        } else {
            LOGGER.log(Level.SEVERE, "[ML-ALERT] ::: Exception ZLABS API : {0}", new Object[]{httpResp.toString()});
        }
        return result;
    }
    
    /**
     * Sums getODObjectSize over the model's objects. Each object makes its own Stratus listing
     * call, so the cost grows with the object count. A model with no objects gives 0.
     */
    public static Long getODModelSize(ODModel odModel) throws Exception {
		Long modelSize = 0L;
		for (ODModelObject odObject : odModel.getModelObjects()) {
            modelSize =  Long.sum(modelSize,getODObjectSize(odObject));
		}
		return modelSize;
	}
    
    public static Long getODObjectSize(ODModelObject odObject) throws Exception {
		Long objectSize = 0L;
		Bucket bucket = ZiaModelUtils.getMLBucket();
		// All Stratus objects found for the object's stratus path are listed, and their content
		// lengths are added up. For example, files of 1,000 and 2,500 bytes give 3,500.
		List<ObjectInfo> stratusObjects = bucket.getMultiObjectsInfo(odObject.getStratusPath());
                for (ObjectInfo stratusObject : stratusObjects) {
                    Long filesize = stratusObject.getContentLength();
                    objectSize = Long.sum(objectSize,filesize);
               }
                return objectSize;
    }
    
   /**
    * Builds a map from OBJECT_SEQUENCE_NUMBER, as a string, to OBJECT_NAME, then rewrites each
    * item's "class" through it. With 0→Dog and 1→Cat, the items {class:"0",unknown:"Low"} and
    * {class:"1",unknown:"High"} both go into "objectsDetected" as Dog and Cat, but only the Dog
    * item goes into "objects".
    */
   static JSONObject processResult(JSONObject respObj,Iterator<OD_Version_Info> odVersionInfoList){
       JSONObject result = new JSONObject();
       Map<String,String> dataTags = new HashMap<String,String>();
       while(odVersionInfoList.hasNext()){
           OD_Version_Info odVersionInfo = odVersionInfoList.next();
           dataTags.put(String.valueOf((Integer)odVersionInfo.get("OBJECT_SEQUENCE_NUMBER")), (String)odVersionInfo.get("OBJECT_NAME"));
       }
       JSONArray responseObjs = new JSONArray();
       JSONArray responsefiltered = new JSONArray();
       JSONArray detectedObjects = respObj.getJSONArray("items");
       for (int i=0;i< detectedObjects.length();i++){
         JSONObject detectedObject = detectedObjects.getJSONObject(i);
         String odObjectName = dataTags.get(detectedObject.getString("class"));
         // The item is changed in place, and the same instance is put into both arrays, so the
         // renamed class shows in both.
         detectedObject.put("class", odObjectName);
         // objects marked with a high "unknown" level are left out of the filtered list
         if(!detectedObject.get("unknown").toString().equals("High")) {
             responsefiltered.put(detectedObject);
         }
         responseObjs.put(detectedObject);
       }
       result.put("objectsDetected", responseObjs);
       result.put("objects",responsefiltered);
       return result;
   }
   
    static JSONObject queryModel(Long ziaModelID,UploadedFileItem uploadedfile) throws Exception {
		JSONObject result = new JSONObject();
		// The try-with-resources closes the uploaded file's stream once the ML call returns or
		// throws; the catch passes the exception on unchanged.
		try (InputStream queryFile = new FileInputStream(uploadedfile.getUploadedFile())) {
			result = queryModel(ziaModelID, queryFile, uploadedfile.getFileName());
		} catch (Exception e) {
			throw e;
		}
		return result;
	}
    
    /**
     * Returns an empty JSONObject when the model has no active version or when the ML response is
     * not OK. In that case there is nothing to tell "no detections" apart from "no query made"
     * except the log.
     */
    static JSONObject queryModel(Long ziaModelID,InputStream queryFile,String fileName) throws Exception {
        JSONObject result = new JSONObject();
        AccountAIMeta accountAIMeta =  MetaManagerBeanImpl.getInstance().getAccount().getZCAIDetails();
        ZiaODModel ziaODModel = accountAIMeta.getZiaODModel(ziaModelID);
        Zia_Model_Version activeVersion =  ziaODModel.getActiveModelVersionEntity();
        if (Objects.nonNull(activeVersion)) {
            ZiaConnection ziaConnection = new ZiaConnection(MLUtils.MLResources.MLModule.FEWSHOT_TAIN);
            ziaConnection.addParameter("method", "query");
            // The file is sent as form part "queryFile" under a sanitized name, with the active
            // version's ML model id as the "modelId" parameter.
            ziaConnection.addFormBody("queryFile", queryFile, ZiaModelUtils.sanitizeFilename(fileName));
            ziaConnection.addParameter("modelId", activeVersion.getMlModelId());
            JSONObject httpResp = ziaConnection.getResult();
            JSONObject mlResult = getData(httpResp);
            if (Objects.nonNull(mlResult)) {
                result = processResult(mlResult,ziaODModel.getVersionInfoEntities());
            } else {
                LOGGER.log(Level.SEVERE, "[ML-ALERT] ::: Exception ZLABS API : {0}", new Object[]{httpResp.toString()});
            }
        }
        return result;
    }
    
    /**
     * Fails with custom code 914 before anything is changed if the model is still referenced.
     * Otherwise the steps run in order: trash the model's Stratus folder, schedule removal of the
     * trained ML models, and delete the model's records. The result is whatever
     * AccountModelPersistence.deleteModel returns.
     */
    public static Boolean deleteODModel(ODModel odModel) throws ICRESTException, Exception {
        Boolean result = Boolean.FALSE;
        Long ziaModelID = odModel.getZiaModelID();
        if (ZiaModelUtils.isZiaModelReferred(ziaModelID)) {
            throw new ICRESTException(ICRESTErrorCode.UNSUPPORTED_OPERATION).setCustomErrorCode("914").setCustomErrorMessage("This model has application references. Model cannot be deleted.");
        }
        Bucket bucket = ZiaModelUtils.getMLBucket();
        // The whole OBJECTDETECTION parent path of the model is trashed, which covers every
        // object's files.
        bucket.trashMultiObjects(ZiaModelUtils
				.getStratusParentPath(ZiaModelUtils.ZiaModelGroup.OBJECTDETECTION, ziaModelID.toString()));
		JSONObject deleteObj = new JSONObject();
		JSONArray mlModelIDs = new JSONArray();
		for (AccountModelVersion odModelVersion : odModel.getModelVersions()) {
			mlModelIDs.put(odModelVersion.getTrainedModelID());
		}
		// With no versions nothing is uploaded or scheduled, and only the record delete below
		// runs.
		if(mlModelIDs.length()>0){
                  deleteObj.put("MLMODELIDS", mlModelIDs);
                    // The JSON {"MLMODELIDS":[...]} is written as UTF-8 to
                    // "<parentPath><modelId>-delete.txt" inside the model's folder. The scheduled
                    // task gets only that key, so the key has to be uploaded before the schedule
                    // is created.
                    try (InputStream istream = new ByteArrayInputStream(deleteObj.toString().getBytes("UTF8"))) {
			String key = ZiaModelUtils.getStratusParentPath(ZiaModelUtils.ZiaModelGroup.OBJECTDETECTION,
			ziaModelID.toString()) + ziaModelID.toString() + "-delete.txt";
                        Boolean isAdded = ZiaModelUtils.uploadStratusObject(key, istream);
			if (isAdded) {
				SystemScheduler systemSchedule = SystemScheduler.getInstance();
				systemSchedule.addScheduleInput(ZiaODTrainTask.ODTaskInput.TASK_TYPE.name(), "STRING",
						ZiaODTrainTask.ODTaskInputType.DELETE.name());
				systemSchedule.addScheduleInput(ZiaODTrainTask.ODTaskInput.DELETE_OBJ.name(), "STRING", key);
				// The transaction timeout is set to -1 before create, so it applies to this
				// ZiaODTrainTask schedule, which runs at ZiaUtils' default execution time.
				systemSchedule.setTxnTimeOut(-1);
				Long scheduleID = systemSchedule.create("ZiaODModelTask", "com.zoho.creator.task.ZiaODTrainTask",
						ZiaUtils.getDefaultScheduleExecutionTime());
				LOGGER.log(Level.SEVERE,
						"[ML-STATUS] ::: SCHEDULE CREATED FOR DELETE THE MODEL {0} WITH THE SCHEDULE ID {1}  ::: ",
                                                new Object[] { ziaModelID.toString(), scheduleID.toString() });
			}
                   } catch (Exception ex) {
                      LOGGER.log(Level.SEVERE, ex.getMessage());
                   }
                }
              // Runs whether or not a delete schedule was created.
              result = AccountModelPersistence.deleteModel(ziaModelID);
              return result;
    }
	
	/**
	 * Returns null when the message is not OK or "data"/"items" is missing. When "items" exists
	 * but is not a JSON object, getJSONObject throws a JSONException.
	 */
	public static JSONObject getItems(JSONObject httpResp) throws Exception {
        JSONObject itemsObj = null;
        if (!isValidHttpResponse(httpResp)) {
            return itemsObj;
        }
        if (httpResp.has("data")) {
            JSONObject dataObj = httpResp.getJSONObject("data");
            if (dataObj.has("items")) {
                itemsObj = dataObj.getJSONObject("items");
            }
        }
        return itemsObj;
    }

    /**
     * Same checks as getItems, but reads "items" as an array. The detection response that
     * processResult reads has this array form inside "data".
     */
    public static JSONArray getItemsArr(JSONObject httpResp) throws Exception {
        JSONArray itemsArr = null;
        if (!isValidHttpResponse(httpResp)) {
            return itemsArr;
        }
        if (httpResp.has("data")) {
            JSONObject dataObj = httpResp.getJSONObject("data");
            if (dataObj.has("items")) {
                itemsArr = dataObj.getJSONArray("items");
            }
        }
        return itemsArr;
    }

    /**
     * Used by every ML call in this class to tell success from failure: a non-null result means
     * message OK and a "data" object is present.
     */
    public static JSONObject getData(JSONObject httpResp) throws Exception {
        JSONObject dataObj = null;
        if (!isValidHttpResponse(httpResp)) {
            return dataObj;
        }
        if (httpResp.has("data")) {
            dataObj = httpResp.getJSONObject("data");
        }
        return dataObj;
    }

    private static Boolean isValidHttpResponse(JSONObject httpResp) throws Exception {
        // The "message" is matched to "OK" ignoring case, so "ok" is also accepted. A response
        // without "message" is treated as failed.
        if (httpResp.has("message") && httpResp.getString("message").equalsIgnoreCase("OK")) {
            return Boolean.TRUE;
        }
        return Boolean.FALSE;
	}
}
