/*
 * Static entry points for object-detection models: creating models and named objects, uploading
 * and deleting training images, scheduling training and following a trained version's status until
 * it settles. Writes that change a model's content (object create, rename and delete, file add and
 * delete) end by calling AccountModelPersistence.updateModelUpdatedTime for the owning model.
 * Image changes act on storage first and rows second: files in the ML bucket under the object's
 * images and thumb folders, then the matching Zia_OD_Object_File rows. Training runs as
 * ZiaODTrainTask schedules: createScheduleForModelTrain queues a CREATE task, and
 * updateModelVersionMLStatus re-queues an UPDATESTATUS task through ziaModelVersionStatusUpdate
 * while the remote status is QUEUED or PROCESSING.
 */
package com.zoho.creator.ml.consumer.od;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.DeleteQuery;
import com.adventnet.ds.query.DeleteQueryImpl;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.ds.query.UpdateQuery;
import com.adventnet.ds.query.UpdateQueryImpl;
import com.adventnet.iam.security.UploadedFileItem;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.persistence.WritableDataObject;
import com.zoho.commons.db.rdbms.ZCDataSet;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.commons.file.stratus.Bucket;
import com.zoho.creator.cda.CreatorDataAccess;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.ml.consumer.accountmodels.AccountModelManager;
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

import java.io.FileInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONArray;
import org.json.JSONObject;

public class ODModelManager {
    
    private static final Logger LOGGER = Logger.getLogger(ODModelManager.class.getName());
    
    /**
     * Maps each published model's LINK_NAME to its DISPLAY_NAME; if two rows share a link name,
     * the later row overwrites the earlier one.
     */
    public static Map<String,String> getPublishedODModels() throws Exception {
        Map<String,String> models = new HashMap<String,String>();
        SelectQuery modelQuery = getODModelsQuery(true);
        
        try {
            // try-with-resources closes the data set even when reading a row throws, and the outer
            // catch rethrows the same exception unchanged.
            try(ZCDataSet zcDataSet = CreatorDataAccess.getDBAccess().getDataSet(modelQuery)) {
                while (zcDataSet.next()) {
                    models.put((String) zcDataSet.getValue("LINK_NAME"), (String) zcDataSet.getValue("DISPLAY_NAME"));
                }
            }
        }
        catch (Exception e) {
            throw e;
        }
        
        return models;
    }
    
    private static SelectQuery getODModelsQuery(Boolean isPublished) {
        SelectQuery query = new SelectQueryImpl(new Table("Zia_Model"));
        
        query.addSelectColumn(new Column("Zia_Model", "ZIA_MODEL_ID"));
        query.addSelectColumn(new Column("Zia_Model", "LINK_NAME"));
        query.addSelectColumn(new Column("Zia_Model", "DISPLAY_NAME"));
        
        // Pairs each Zia_Model row with its Zia_OD_Model row by matching ZIA_MODEL_ID to
        // ZIA_OD_MODEL_ID.
        query.addJoin(new Join("Zia_Model", "Zia_OD_Model", new String[] {"ZIA_MODEL_ID"}, new String[] {"ZIA_OD_MODEL_ID"}, 2));
        
        // Passing false skips the publish filter and returns every joined model; the only caller
        // here passes true.
        if(isPublished) {
            query.setCriteria(ZCCriteria.get(new Column("Zia_Model", "PUBLISH_STATUS"), ZiaModelUtils.ZiaPublishStatus.PUBLISHED.getStatus(), 0));
        }
        
        return query;
    }
    
    /** Creates an object-detection model (its Zia_Model and Zia_OD_Model rows) and returns its id. */
    public static Long createModel(String modelName) throws ICRESTException, Exception {
        return AccountModelManager.createModel(modelName, ZiaModelUtils.ZiaModelGroup.OBJECTDETECTION, null);
    }

    public static ODModel getODModel(Long ziaModelID) throws Exception {
        return ODModel.getInstance(ziaModelID);
    }
    
    public static AccountModelVersion getODModelVersion(Long ziaModelVersionID) throws Exception {
      return AccountModelManager.getAccountModelVersion(ziaModelVersionID);
    }
    
    /**
     * Each lookup delegates to a factory method; an unknown object id makes ODModelObject throw
     * MissingMetaObjectException.
     */
    public static ODModelObject getODModelObject(Long objectID) throws Exception {
        return ODModelObject.getInstance(objectID);
      }
    
    public static ODModelFile getODModelFile(Long objectID, String fileKey) throws Exception {
        return ODModelFile.getInstance(objectID, fileKey);
      }
    
    public static Long createObject(Long ziaModelID, String objectName) throws ICRESTException, Exception {
        
        Long objectID = 0L;
         
        // The name check runs before any insert, so a duplicate name within the model fails with
        // custom code 916 and nothing is written.
        if(ODUtil.checkIfExist(ziaModelID, objectName)) {
            throw new ICRESTException(ICRESTErrorCode.UNSUPPORTED_OPERATION).setCustomErrorCode("916").setCustomErrorMessage("Object name already exists. Please use a different name.");
        }
        DataObject dataObject = new WritableDataObject();
        Row modelObjectRow = new Row("Zia_OD_Object");
        modelObjectRow.set( "OBJECT_NAME", objectName);
        modelObjectRow.set( "ZIA_OD_MODEL_ID", ziaModelID);
        dataObject.addRow(modelObjectRow);

        ZohoCreatorUtil.getPersistence().add(dataObject);

        // OBJECT_ID is never set in this method; it is read back from the same Row after the add
        // call, so the returned id is whatever the persistence layer put on the row.
        objectID = (Long) modelObjectRow.get("OBJECT_ID");
        LOGGER.log(Level.INFO,
                "[ML-INFO] ::: NEW ODMODEL OBJECT CREATED FOR ZIAMODELID {0} AND OBJECTID {1}",
                new Object[] { ziaModelID.toString(), objectID.toString() });
        AccountModelPersistence.updateModelUpdatedTime(ziaModelID);
        return objectID;
    
    }
    
    public static Boolean renameObject(Long objectID, String objectName) throws ICRESTException, Exception {
      
      Boolean result = Boolean.FALSE;
      // Loading the object first makes an unknown id throw before the name check. It also supplies
      // the model id used by both the check and the updated-time call.
      ODModelObject odModelObject = getODModelObject(objectID);
      
      if(ODUtil.checkIfExist(odModelObject.getZiaModelID(), objectName, objectID)) {
          throw new ICRESTException(ICRESTErrorCode.UNSUPPORTED_OPERATION).setCustomErrorCode("916").setCustomErrorMessage("Object name already exists. Please use a different name.");
      }
      
      UpdateQuery query = new UpdateQueryImpl("Zia_OD_Object");
      query.setCriteria(ZCCriteria.get(new Column("Zia_OD_Object", "OBJECT_ID"), objectID, 0));
      query.setUpdateColumn("OBJECT_NAME", objectName);
      // True only when at least one row changed; the model's updated time is set either way.
      result = (ZohoCreatorUtil.getPersistence().update(query) > 0);
      
      LOGGER.log(Level.INFO, "[ML-INFO] ::: ODMODEL OBJECT NAME CHANGED OBJECTID {0} AND OBJECT NAME {1}", new Object[]{objectID.toString(), objectName});
      AccountModelPersistence.updateModelUpdatedTime(odModelObject.getZiaModelID());
      return result;
      
    }
    
    public static Boolean deleteODObject(Long objectID) throws Exception {
        
        String[] objectIDs = {String.valueOf(objectID)};
        
        return deleteODObject(objectIDs);
    }
    
    public static Boolean deleteODObject(String[] objectIDs) throws Exception {
        
        Boolean result = false;
        
        // An empty array returns false and touches neither storage nor the database.
        if(objectIDs.length > 0) {
            
            ODModelObject odObject = null;
            final Bucket bucket = ZiaModelUtils.getMLBucket();
            
            for(int i = 0; i < objectIDs.length; i++) {
                
               // Long.valueOf throws NumberFormatException for a non-numeric id. Any failure in
               // this loop stops before the database delete, while folders of earlier ids in the
               // array are already trashed.
               Long objectID = Long.valueOf(objectIDs[i]);
               
               odObject = getODModelObject(objectID);
               // Both the images and thumb folders of each object are trashed before any row is
               // deleted.
               bucket.trashMultiObjects(odObject.getStratusPath());
               bucket.trashMultiObjects(odObject.getThumbStratusPath());
            }
            
            DeleteQuery query = new DeleteQueryImpl("Zia_OD_Object");
            // A single delete query covers every id in the array.
            query.setCriteria(ZCCriteria.get(new Column("Zia_OD_Object", "OBJECT_ID"), objectIDs, 8));
            
            result = (ZohoCreatorUtil.getPersistence().delete(query) > 0);
            
            LOGGER.log(Level.INFO, "[ML-INFO] ::: ODMODEL OBJECT {0} DELETED SUCCESSFULLY ::: ", Arrays.toString(objectIDs));
            // odObject holds the object for the last id in the array, so only that object's model
            // gets its updated time set; for a single id this is its own model.
            AccountModelPersistence.updateModelUpdatedTime(odObject.getZiaModelID());
        }
        
        return result;
    }

    public static String addFileToObject(Long objectID, UploadedFileItem uploadedfile) throws ICRESTException, Exception {
        
        ODModelObject odObject = getODModelObject(objectID);
        
        // model size limit of 250 MB
        if(ODUtil.getODModelSize(getODModel(odObject.getZiaModelID())) + uploadedfile.getFileSize() > 262144000L) {
            // Thrown when the current model size plus this upload exceeds 262144000 bytes (250 ×
            // 1024 × 1024). For example, a model holding 262,000,000 bytes rejects a 200,000-byte
            // file because the sum, 262,200,000, is over the limit. The check runs before a name
            // is generated or anything is uploaded.
            throw new ICRESTException(ICRESTErrorCode.UNSUPPORTED_OPERATION).setCustomErrorCode("920").setCustomErrorMessage("Model max file size limit reached.");
        }
        String addedFileName = "";
        // This one name is the key in both storage folders and goes into both FILE_KEY and
        // FILE_THUMBNAIL_KEY; only the folder tells the image from its thumbnail.
        String fileName = ODUtil.generateUniqueFileName(objectID, uploadedfile.getFileName());
        
        // Both streams, the original file and the generated thumbnail, close when the block ends,
        // whether or not the uploads succeed.
        try(InputStream istream = new FileInputStream(uploadedfile.getUploadedFile());
                InputStream thumbInstream = ZiaModelUtils.getThumbImage(uploadedfile)) {
            
            // && short-circuits: a null name skips both uploads, and a failed image upload skips
            // the thumbnail upload. In either case no row is added and the method returns the
            // empty string.
            if(Objects.nonNull(fileName) && ZiaModelUtils.uploadStratusObject(odObject.getStratusPath() + fileName, istream) && ZiaModelUtils.uploadStratusObject(odObject.getThumbStratusPath() + fileName, thumbInstream)) {

                DataObject dataObject = new WritableDataObject();
                Row modelObjectRow = new Row("Zia_OD_Object_File");
                modelObjectRow.set( "OBJECT_ID", objectID);
                modelObjectRow.set( "FILE_KEY", fileName);
                modelObjectRow.set( "FILE_THUMBNAIL_KEY", fileName);
                dataObject.addRow(modelObjectRow);
                ZohoCreatorUtil.getPersistence().add(dataObject);
                
                addedFileName = fileName;
                LOGGER.log(Level.INFO, "[ML-INFO] ::: ODMODEL NEW IMAGE FILE {0} ADDED TO OBJECT {1}", new Object[]{addedFileName, objectID.toString()});
                AccountModelPersistence.updateModelUpdatedTime(odObject.getZiaModelID());
            }
        }
        catch(Exception e) {
            throw e;
        }
        
        // An empty string means no file row was stored; the key comes back only after both uploads
        // and the insert succeed.
        return addedFileName;
    }
    
    public static Boolean deleteImageFromObject(Long objectID, String fileKey) throws Exception {
        
        String[] deleteFileKeys = {fileKey};
        
        return deleteImageFromObject(objectID, deleteFileKeys);
    }
    
    public static Boolean deleteImageFromObject(Long objectID, String[] deleteFileKeys) throws Exception {
        
        Boolean result = false;
        
        // An empty key array returns false without touching storage or rows.
        if(deleteFileKeys.length > 0) {
            
            List<String> filePaths = new ArrayList<String> ();
            ODModelFile odModelFile = null;
            
            for (int i = 0; i < deleteFileKeys.length; i++) {
                String fileKey = deleteFileKeys[i];
                
                // Each key is first resolved to its ODModelFile, which supplies both its image
                // path and its thumbnail path. All collected paths are then removed in one
                // deleteStratusFiles call, before the rows are deleted.
                odModelFile = getODModelFile(objectID, fileKey);
  
                filePaths.add(odModelFile.getStratusPath());
                filePaths.add(odModelFile.getThumbStratusPath());
            }
            
            ZiaModelUtils.deleteStratusFiles(filePaths);
            
            DeleteQuery query = new DeleteQueryImpl("Zia_OD_Object_File");
            Criteria cri = ZCCriteria.get(new Column("Zia_OD_Object_File", "OBJECT_ID"), objectID, 0);
            // Pairing objectID with the key list keeps this delete to the given object's rows,
            // even when another object's row has the same key.
            cri = cri.and(ZCCriteria.get(new Column("Zia_OD_Object_File", "FILE_KEY"), deleteFileKeys, 8));
            query.setCriteria(cri);
            
            result = (ZohoCreatorUtil.getPersistence().delete(query) > 0);
            
            LOGGER.log(Level.INFO, "[ML-INFO] ::: ODMODEL OBJECT FILE {0} DELETED SUCCESSFULLY", Arrays.toString(deleteFileKeys));
            // odModelFile holds the file for the last key, and its model id is the one whose
            // updated time is set.
            AccountModelPersistence.updateModelUpdatedTime(odModelFile.getZiaModelID());
        }
        
        return result;
    }
    
    
    /**
     * Asks the remote training service once for this version's status and acts on the answer: it
     * updates the stored status, activates the version, schedules another poll, or fails the
     * version.
     */
    public static void updateModelVersionMLStatus(Long ziaModelVersionID) throws Exception
    {
        LOGGER.log(Level.SEVERE, "[ML-STATUS-UPDATE] ::: Status update started for OD Model version {0}", ziaModelVersionID.toString());
        AccountModelVersion odModelVersion = getODModelVersion(ziaModelVersionID);
        
        ZiaConnection ziaConnection = new ZiaConnection(MLUtils.MLResources.MLModule.FEWSHOT_TAIN, MLConnection.HttpMethod.GET);
        // The remote lookup uses the version's trained model id, not the Zia version id.
        ziaConnection.addParameter("modelId", odModelVersion.getTrainedModelID());
        
        String newVersionStatus = null;
        
        JSONObject httpResp = ziaConnection.getResult();
        JSONArray mlResult = ODUtil.getItemsArr(httpResp);
        
        if(Objects.nonNull(mlResult)) {
            LOGGER.log(Level.SEVERE, "[ML-STATUS-UPDATE-ZLABS] ::: Status update for OD Model version {0} and zlabs response {1} ", new Object[]{ziaModelVersionID.toString() , mlResult.toString()});
            // Only the first item of the response array is read. Its status is matched against
            // QUEUED, PROCESSING and PROCESSED ignoring case; any other value, a missing status or
            // a null array leaves newVersionStatus null.
            JSONObject mlVersionStatus = mlResult.getJSONObject(0);
            String versionStatus = mlVersionStatus.has("status") ? (String) mlVersionStatus.get("status") : null;
            
            if("QUEUED".equalsIgnoreCase(versionStatus)) 
            {
                newVersionStatus = "QUEUED";
            }
            else if("PROCESSING".equalsIgnoreCase(versionStatus)) 
            {
                newVersionStatus = "PROCESSING";
            }
            else if("PROCESSED".equalsIgnoreCase(versionStatus)) 
            {
                newVersionStatus = "PROCESSED";
            }
            
        }
        
        // training is treated as failed after two hours or when no known status is returned
        if(odModelVersion.getCreationTime() + 7200000L >= System.currentTimeMillis() && !Objects.isNull(newVersionStatus)) {
            
            // Reached only while now is at most 7200000 ms past creation and the status is known.
            // A version polled 90 minutes after creation gets here, while the same poll at 121
            // minutes goes to the failure branch even if the service still reports PROCESSING.
            // valueOf succeeds because newVersionStatus can only hold one of the three constant
            // names set above.
            ZiaModelUtils.ZiaVersionStatus ziaVersionStatus = ZiaModelUtils.ZiaVersionStatus.valueOf(newVersionStatus);
            
            // The stored status is written only when it differs, so repeated polls that return the
            // same answer cause no update.
            if(odModelVersion.getZiaVersionStatus() != ziaVersionStatus) {
                
                AccountModelManager.updateModelVesrionStatus(ziaModelVersionID, ziaVersionStatus);
            }
            
            if(ziaVersionStatus == ZiaModelUtils.ZiaVersionStatus.PROCESSED) {
                // A processed version becomes the active version and the model is set ACTIVE; no
                // further poll is scheduled.
                AccountModelManager.makeActiveVersion(ziaModelVersionID);
                getODModel(odModelVersion.getZiaModelID()).setModelStatus(ZiaModelUtils.ZiaModelStatus.ACTIVE);
            }
            else if(ziaVersionStatus == ZiaModelUtils.ZiaVersionStatus.QUEUED || ziaVersionStatus == ZiaModelUtils.ZiaVersionStatus.PROCESSING) {
                
                // While the version is still queued or running, another status-update task is
                // scheduled. Polling therefore repeats until the version is processed or the
                // two-hour window closes.
                ziaModelVersionStatusUpdate(ziaModelVersionID);
            }
        }
        
        else {
            // Failure path: the model is put in its failed state, the version is deleted, and a
            // failure of type 4 is recorded against the model.
            LOGGER.log(Level.SEVERE, "[ML-ERROR] ::: OD MODEL VERSION TRAINING FAILED {0} , {1} , {2}", new Object[]{ziaModelVersionID.toString(), httpResp.toString(), odModelVersion.getTrainedModelID()});
            
            ZiaModelUtils.updateModelStateIfFailed(getODModel(odModelVersion.getZiaModelID()));
            AccountModelManager.deleteModelVersion(ziaModelVersionID);
            AccountModelManager.addModelFailure(odModelVersion.getZiaModelID(), 4);
        }
        
        
    }
    
    public static Boolean createScheduleForModelTrain(ODModel odModel) throws Exception {
        Boolean result = Boolean.FALSE;
        Long ziaModelID = odModel.getZiaModelID();
        
        // Any earlier failure record is cleared first, even when the model then turns out not to
        // be trainable and the method throws code 913.
        AccountModelManager.deleteModelFailure(ziaModelID);
        
        if(odModel.isTainable()) {
            
            SystemScheduler systemSchedule = SystemScheduler.getInstance();
            // The task gets the model id and the CREATE task type as string inputs; it runs at
            // ZiaUtils.getDefaultScheduleExecutionTime().
            systemSchedule.addScheduleInput(ZiaODTrainTask.ODTaskInput.ZIA_MODEL_ID.name(), "STRING", ziaModelID.toString());
            systemSchedule.addScheduleInput(ZiaODTrainTask.ODTaskInput.TASK_TYPE.name(), "STRING", ZiaODTrainTask.ODTaskInputType.CREATE.name());
            systemSchedule.setTxnTimeOut(-1);
            Long scheduleID = systemSchedule.create("ZiaODModelTask", "com.zoho.creator.task.ZiaODTrainTask", ZiaUtils.getDefaultScheduleExecutionTime());

            // The model moves to SCHEDULE_IN_QUEUE only after create returns, so a create that
            // throws leaves the previous status in place.
            odModel.setModelStatus(ZiaModelUtils.ZiaModelStatus.SCHEDULE_IN_QUEUE);
            
            LOGGER.log(Level.SEVERE, "[ML-INFO] ::: SCHEDULE CREATED FOR TRAINING THE ODMODEL {0} WITH SCHEDULE ID {1} ", new Object[]{ziaModelID.toString(), scheduleID.toString()});
            result = (scheduleID != null);
        }
        else {
            LOGGER.log(Level.SEVERE, "[ML-ERROR] ::: ODMODEL {0} IS NOT TRAINABLE ", new Object[]{ziaModelID.toString()});
            throw new ICRESTException(ICRESTErrorCode.UNSUPPORTED_OPERATION).setCustomErrorCode("913").setCustomErrorMessage("This model cannot be trained now.");
        }
        
        return result;
    }
    
    /**
     * Queues one UPDATESTATUS task carrying both the model id and this version id, timed by
     * getScheduleExecutionTime(1) rather than the default time used for training. Returns true
     * when the scheduler returns an id.
     */
    public static Boolean ziaModelVersionStatusUpdate(Long ziaModelVersionID) throws Exception 
    {
        Boolean result = Boolean.FALSE;
        
        AccountModelVersion odModelVersion = getODModelVersion(ziaModelVersionID);
        SystemScheduler systemSchedule = SystemScheduler.getInstance();
        
        systemSchedule.addScheduleInput(ZiaODTrainTask.ODTaskInput.ZIA_MODEL_ID.name(), "STRING", odModelVersion.getZiaModelID().toString());
        systemSchedule.addScheduleInput(ZiaODTrainTask.ODTaskInput.TASK_TYPE.name(), "STRING", ZiaODTrainTask.ODTaskInputType.UPDATESTATUS.name());
        systemSchedule.addScheduleInput(ZiaODTrainTask.ODTaskInput.ZIA_MODEL_VERSION_ID.name(), "STRING", ziaModelVersionID.toString());
        
        systemSchedule.setTxnTimeOut(-1);
        Long scheduleID = systemSchedule.create("ZiaODModelTask", "com.zoho.creator.task.ZiaODTrainTask", ZiaUtils.getScheduleExecutionTime(1));

        LOGGER.log(Level.SEVERE, "[ML-INFO] ::: SCHEDULE CREATED FOR STATUS UPDATE TO MODEL {0} WITH SCHEDULE ID {1} ", new Object[]{odModelVersion.getZiaModelID().toString(), scheduleID.toString()});
        result = (scheduleID != null);
        
        return result;
    }
    
    /**
     * Both overloads delegate to ODUtil.queryModel and rethrow any exception unchanged; the stream
     * overload supplies the fixed file name Image.jpg.
     */
    public static JSONObject queryModel(Long ziaModelID, UploadedFileItem uploadedFileItem) throws Exception {
        
        JSONObject result = new JSONObject();
        
        try{
            result = ODUtil.queryModel(ziaModelID, uploadedFileItem);
        }
        catch(Exception e) {
            throw e;
        }
            
        return result;
    }
    
    public static JSONObject queryModel(Long ziaModelID, InputStream queryfile) throws Exception {
        
        JSONObject result = new JSONObject();
        
        try{
            result = ODUtil.queryModel(ziaModelID, queryfile,"Image.jpg");
        }
        catch(Exception e) {
            throw e;
        }
            
        return result;
    }
    
    /**
     * Stores the QUEUED version row and one OD_Version_Info row per sequence number and object
     * name, all in a single add call. For {1={cat=12}, 2={dog=15}} that is the version row plus
     * two info rows, with file counts 12 and 15.
     */
    public static Long createModelVersion(Long ziaModelID, String mlModelID, Map<Integer, Map<String,Integer>> trainedObjects) throws Exception {
        Long ziaModelVersionID = 0L;
        
        DataObject dataObject = new WritableDataObject();
        Row modelVersionRow = AccountModelManager.getNewModelVersionRow(ziaModelID, mlModelID, ZiaModelUtils.ZiaVersionStatus.QUEUED);
        dataObject.addRow(modelVersionRow);
        
        for (Integer seqNum : trainedObjects.keySet()) {
            
            Map<String,Integer> trainedObject = trainedObjects.get(seqNum);
            for (String objName : trainedObject.keySet()) {
                
                Integer imagesCount = trainedObject.get(objName);
                Row odVersionRow = new Row("OD_Version_Info");
                // Each info row copies ZIA_MODEL_VERSION_ID from the version row as it stands
                // before the add.
                odVersionRow.set("ZIA_MODEL_VERSION_ID", modelVersionRow.get("ZIA_MODEL_VERSION_ID"));
                odVersionRow.set("OBJECT_SEQUENCE_NUMBER", seqNum);
                odVersionRow.set("OBJECT_NAME", objName);
                odVersionRow.set("OBJECT_FILE_COUNT", imagesCount);
                dataObject.addRow(odVersionRow);
            }
        }
        
        ZohoCreatorUtil.getPersistence().add(dataObject);
        
        // The returned id is read from the version row after the add call.
        ziaModelVersionID = (Long) modelVersionRow.get("ZIA_MODEL_VERSION_ID");
        LOGGER.log(Level.SEVERE, "[ML-INFO] ::: NEW ODMODEL VRSION {0} CREATED SUCCESSFULLY", new Object[]{ziaModelVersionID.toString()});

        return ziaModelVersionID;
    }
}
