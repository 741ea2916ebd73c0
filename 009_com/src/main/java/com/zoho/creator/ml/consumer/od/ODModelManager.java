/*
 * Manages object-detection models as static operations over three kinds of database rows: models,
 * the objects under a model, and the image files under an object. Images and their thumbnails are
 * stored in COD storage, and training, status checks and bulk remote deletion are scheduled as
 * ZiaODTrainTask jobs through SystemScheduler. Reads go through ODModel, ODModelObject,
 * ODModelFile and AccountModelManager, which load fresh data on each call, so nothing is cached
 * here. A typical order is createModel, then createObject, then addFileToObject once per image,
 * then createScheduleForModelTrain. Many methods only log failures and return a default such as
 * 0L, FALSE or an empty JSONObject, so callers must check what they get back.
 */
package com.zoho.creator.ml.consumer.od;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.DeleteQuery;
import com.adventnet.ds.query.DeleteQueryImpl;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.ds.query.UpdateQuery;
import com.adventnet.ds.query.UpdateQueryImpl;
import com.adventnet.iam.security.UploadedFileItem;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.persistence.WritableDataObject;
import com.zoho.creator.cda.access.db.CDACriteria;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.ml.consumer.accountmodels.AccountModelManager;
import com.zoho.creator.ml.consumer.accountmodels.AccountModelPersistence;
import com.zoho.creator.ml.consumer.accountmodels.AccountModelVersion;
import com.zoho.creator.ml.consumer.accountmodels.ZiaConnection;
import com.zoho.creator.ml.consumer.accountmodels.ZiaModelUtils;
import com.zoho.creator.mlengine.utils.MLUtils;
import com.zoho.creator.mlengine.utils.ZiaUtils;
import com.zoho.creator.scheduler.system.SystemScheduler;
import com.zoho.creator.stratus.StratusApi;
import com.zoho.creator.task.ZiaODTrainTask;

import java.io.ByteArrayInputStream;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Has only static members; the private constructor below keeps it from being instantiated.
 */
public class ODModelManager {

    private static final Logger LOGGER = Logger.getLogger(ODModelManager.class.getName());

    private ODModelManager() {
    }

    /**
     * Selects only the ID of every Zia_OD_Model row, then builds each model through getODModel.
     * That costs one extra load per model. Because the list fills one model at a time, an
     * exception part-way through returns the models already built, not an empty list.
     */
    public static List<ODModel> getAllODModels() {
        List<ODModel> modelsList = new ArrayList<>();
        try {
            SelectQuery query = new SelectQueryImpl(new Table("Zia_OD_Model"));
            query.addSelectColumn(new Column("Zia_OD_Model", "ZIA_OD_MODEL_ID"));
            DataObject dataObject = ZohoCreatorUtil.getPersistence().get(query);
            if (!dataObject.isEmpty()) {
                Iterator rowIterator = dataObject.getRows("Zia_OD_Model");
                while (rowIterator.hasNext()) {
                    Row row = (Row) rowIterator.next();
                    modelsList.add(ODModelManager.getODModel((Long) row.get("ZIA_OD_MODEL_ID")));
                }
            }
        } catch (Exception ex) {
            LOGGER.log(Level.SEVERE, ex.getMessage(), ex);
        }
        return modelsList;
    }

    /**
     * Calling toString on the ID for the log message throws NullPointerException for a null ID
     * before any lookup runs. The same holds for the getters below.
     */
    public static ODModel getODModel(Long ziaModelID) {
        LOGGER.log(Level.INFO, "FETCH OD MODEL FOR OD MODEL ID {0}", ziaModelID.toString());
        return ODModel.getInstance(ziaModelID);
    }

    public static AccountModelVersion getODModelVersion(Long ziaModelVersionID) {
        LOGGER.log(Level.INFO, "FETCH OD MODEL VERSION FOR OD MODEL ID {0}", ziaModelVersionID.toString());
        return AccountModelManager.getAccountModelVersion(ziaModelVersionID);
    }

    public static ODModelObject getODModelObject(Long objectID) {
        LOGGER.log(Level.INFO, "FETCH OD MODEL OBJECT FOR OD OBJECT ID {0}", objectID.toString());
        return ODModelObject.getInstance(objectID);
    }

    public static ODModelFile getODModelFile(Long objectID, String fileKey) {
        LOGGER.log(Level.INFO, "FETCH OD MODEL OBJECT FILE FOR OD FILE KEY {0} AND OBJECT ID {1}", new Object[]{fileKey.toString(), objectID.toString()});
        return ODModelFile.getInstance(objectID, fileKey);
    }

    /**
     * Makes sure the COD bucket exists before any row is written. Both rows go into one
     * DataObject, so a single add call persists them together. Returns 0L when any step throws.
     */
    public static Long createModel(String modelName) {
        Long ziaModelID = 0L;
        try {
            ZiaModelUtils.createIfNotExistBucket(StratusApi.Type.COD);
            DataObject dataObject = new WritableDataObject();
            Row accountModelRow = AccountModelManager.getNewAccountModelRow(modelName);
            Row odModelRow = new Row("Zia_OD_Model");
            // The OD row reuses the account model's ZIA_MODEL_ID as its own key, which links the
            // generic model record to its object-detection record.
            odModelRow.set("ZIA_OD_MODEL_ID", accountModelRow.get("ZIA_MODEL_ID"));
            dataObject.addRow(accountModelRow);
            dataObject.addRow(odModelRow);
            ZohoCreatorUtil.getPersistence().add(dataObject);
            // The ID is read from the row after add, so the value returned is whatever the row
            // holds once it has been persisted.
            ziaModelID = (Long) accountModelRow.get("ZIA_MODEL_ID");
        } catch (Exception ex) {
            LOGGER.log(Level.SEVERE, ex.getMessage(), ex);
        }
        return ziaModelID;
    }

    /**
     * Returns 0L on failure. The name first passes through ODUtil.generateObjectName with a null
     * third argument, while renameObject passes the object's own ID there.
     */
    public static Long createObject(Long ziaModelID, String objectName) {
        Long objectID = 0L;
        try {
            DataObject dataObject = new WritableDataObject();
            objectName = ODUtil.generateObjectName(ziaModelID, objectName, null);
            Row modelObjectRow = new Row("Zia_OD_Object");
            modelObjectRow.set("OBJECT_NAME", objectName);
            modelObjectRow.set("ZIA_OD_MODEL_ID", ziaModelID);
            dataObject.addRow(modelObjectRow);
            ZohoCreatorUtil.getPersistence().add(dataObject);
            objectID = (Long) modelObjectRow.get("OBJECT_ID");
        } catch (Exception ex) {
            LOGGER.log(Level.SEVERE, ex.getMessage(), ex);
        }
        return objectID;
    }

    /**
     * Returns FALSE both when the update fails and when the regenerated name equals the current
     * one, so FALSE does not always mean an error. Only DataAccessException is caught; any other
     * exception reaches the caller.
     */
    public static Boolean renameObject(Long objectID, String objectName) {
        Boolean result = Boolean.FALSE;
        try {
            ODModelObject odModelObject = getODModelObject(objectID);
            objectName = ODUtil.generateObjectName(odModelObject.getZiaModelID(), objectName, objectID);
            // Skipping the update when the name is unchanged avoids a write that would change
            // nothing.
            if (!odModelObject.getObjectName().equals(objectName)) {
                UpdateQuery query = new UpdateQueryImpl("Zia_OD_Object");
                query.setCriteria(CDACriteria.get(new Column("Zia_OD_Object", "OBJECT_ID"), objectID, 0));
                query.setUpdateColumn("OBJECT_NAME", objectName);
                result = ZohoCreatorUtil.getPersistence().update(query) > 0;
            }
        } catch (DataAccessException ex) {
            LOGGER.log(Level.SEVERE, ex.getMessage(), ex);
        }
        return result;
    }

    /**
     * The original and the thumbnail are stored under the same generated file name, one under each
     * prefix, and the row records that name as both FILE_KEY and FILE_THUMBNAIL_KEY. The name is
     * returned even if an upload or the insert failed, because exceptions are only logged. The
     * uploads run before the insert, so a failed insert leaves stored files with no row.
     */
    public static String addFileToObject(Long objectID, UploadedFileItem uploadedfile) {
        String fileName = ODUtil.generateUniqueFileName(objectID, uploadedfile.getFileName());
        ODModelObject odModelbject = ODModelObject.getInstance(objectID);
        try (
                        InputStream istream = new FileInputStream(uploadedfile.getUploadedFile()); InputStream thumbInstream = ZiaModelUtils.getThumbImage(uploadedfile);) {
            ZiaModelUtils.uploadStratusObject(StratusApi.Type.COD, odModelbject.getStratusPath() + fileName, istream);
            ZiaModelUtils.uploadStratusObject(StratusApi.Type.COD, odModelbject.getThumbStratusPath() + fileName, thumbInstream);
            DataObject dataObject = new WritableDataObject();
            Row modelObjectRow = new Row("Zia_OD_Object_File");
            modelObjectRow.set("OBJECT_ID", objectID);
            modelObjectRow.set("FILE_KEY", fileName);
            modelObjectRow.set("FILE_THUMBNAIL_KEY", fileName);
            dataObject.addRow(modelObjectRow);
            ZohoCreatorUtil.getPersistence().add(dataObject);
        } catch (Exception ex) {
            LOGGER.log(Level.SEVERE, ex.getMessage(), ex);
        }
        return fileName;
    }

    /**
     * Asks the FEWSHOT_STATUS service about the version's trained model and reads data.STATUS from
     * the reply. Nothing is written when execute() returns false or when the status has not
     * changed. When the new status is PROCESSED, the version is also made active and the model is
     * set to ACTIVE.
     */
    public static void updateModelVersionMLStatus(Long ziaModelVersionID) {
        AccountModelVersion odModelVersion = getODModelVersion(ziaModelVersionID);
        try {
            ZiaConnection ziaConnection = new ZiaConnection(MLUtils.MLResources.MLModule.FEWSHOT_STATUS);
            ziaConnection.addParameter("modelId", odModelVersion.getTrainedModelID());
            if (ziaConnection.execute()) {
                JSONObject respObj = ziaConnection.getResult();
                JSONObject newVersionResult = respObj.getJSONObject("data");
                String versionStatus = (newVersionResult.has("STATUS") ? (String) newVersionResult.get("STATUS") : "");
                // valueOf needs an exact constant name. A missing STATUS gives "", which throws
                // IllegalArgumentException; that exception is caught below and logged without its
                // stack trace.
                ZiaModelUtils.ZiaVersionStatus ziaVersionStatus = ZiaModelUtils.ZiaVersionStatus.valueOf(versionStatus);
                if (odModelVersion.getZiaVersionStatus() != ziaVersionStatus) {
                    AccountModelManager.updateModelVesrionStatus(ziaModelVersionID, ziaVersionStatus);
                    if (ziaVersionStatus == ZiaModelUtils.ZiaVersionStatus.PROCESSED) {
                        AccountModelManager.makeActiveVersion(ziaModelVersionID);
                        getODModel(odModelVersion.getZiaModelID()).setModelStatus(ZiaModelUtils.ZiaModelStatus.ACTIVE);
                    }
                }
            }
        } catch (Exception ex) {
            LOGGER.log(Level.SEVERE, ex.getMessage());
        }
    }

    /**
     * Clears the model's recorded failures before the trainability check, so they are cleared even
     * when no training is scheduled. Returns true only when a schedule was created for a trainable
     * model.
     */
    public static Boolean createScheduleForModelTrain(Long ziaModelID) {
        Boolean result = false;
        try {
            ODModel odModel = ODModelManager.getODModel(ziaModelID);
            AccountModelManager.deleteModelFailure(ziaModelID);
            if (odModel.getIsTainable()) {
                SystemScheduler systemSchedule = SystemScheduler.getInstance();
                systemSchedule.addScheduleInput(ZiaODTrainTask.ODTaskInput.ZIA_MODEL_ID.name(), "STRING", ziaModelID.toString());
                systemSchedule.addScheduleInput(ZiaODTrainTask.ODTaskInput.TASK_TYPE.name(), "STRING", ZiaODTrainTask.ODTaskInputType.CREATE.name());
                systemSchedule.setTxnTimeOut(-1);
                // The job carries the model ID and the CREATE task type. It runs at the default
                // schedule time, and the model is then marked SCHEDULE_IN_QUEUE.
                Long scheduleID = systemSchedule.create("ZiaODModelTask", "com.zoho.creator.task.ZiaODTrainTask", ZiaUtils.getDefaultScheduleExecutionTime());
                odModel.setModelStatus(ZiaModelUtils.ZiaModelStatus.SCHEDULE_IN_QUEUE);
                LOGGER.log(Level.SEVERE, "[ML-STATUS] ::: Schedule created for training the model {0} with schedule ID {1}  ::: ", new Object[]{ziaModelID.toString(), scheduleID.toString()});
                result = (scheduleID != null ? true : false);
            } else {
                LOGGER.log(Level.SEVERE, "OD Model is not trainable");
            }
        } catch (Exception ex) {
            LOGGER.log(Level.SEVERE, ex.getMessage());
        }
        return result;
    }

    /**
     * Collects the trained model ID of every version, plus the original and thumbnail path of
     * every file of every object. These go into a JSON document with MLMODELIDS and FILEPATHS,
     * which is uploaded as "<modelID>_delete.txt", and a DELETE task is scheduled with that key.
     * For example, 2 versions and one object with 3 files give 2 IDs and 6 paths. The collecting
     * has to happen before deleteModel, because afterwards the rows it reads are gone.
     */
    public static Boolean deleteODModel(Long ziaModelID) {
        Boolean result = Boolean.FALSE;
        try {
            ODModel odModel = ODModelManager.getODModel(ziaModelID);
            JSONObject deleteObj = new JSONObject();
            JSONArray mlModelIDs = new JSONArray();
            JSONArray stratusFilePaths = new JSONArray();
            for (AccountModelVersion odModelVersion : odModel.getModelVersions()) {
                mlModelIDs.put(odModelVersion.getTrainedModelID());
            }
            for (ODModelObject odModelObject : odModel.getModelObjects()) {
                for (ODModelFile odModelFile : odModelObject.getObjectFiles()) {
                    stratusFilePaths.put(odModelFile.getStratusPath());
                    stratusFilePaths.put(odModelFile.getThumbStratusPath());
                }
            }
            // When there are no versions or files, the upload and the schedule are skipped and
            // only the database delete runs.
            if (mlModelIDs.length() > 0 || stratusFilePaths.length() > 0) {
                deleteObj.put("MLMODELIDS", mlModelIDs);
                deleteObj.put("FILEPATHS", stratusFilePaths);
                InputStream istream = new ByteArrayInputStream(deleteObj.toString().getBytes("UTF8"));
                String key = ziaModelID + "_delete.txt";
                ZiaModelUtils.uploadStratusObject(StratusApi.Type.COD, key, istream);
                SystemScheduler systemSchedule = SystemScheduler.getInstance();
                systemSchedule.addScheduleInput(ZiaODTrainTask.ODTaskInput.TASK_TYPE.name(), "STRING", ZiaODTrainTask.ODTaskInputType.DELETE.name());
                systemSchedule.addScheduleInput(ZiaODTrainTask.ODTaskInput.DELETE_OBJ.name(), "STRING", key);
                systemSchedule.setTxnTimeOut(-1);
                Long scheduleID = systemSchedule.create("ZiaODModelTask", "com.zoho.creator.task.ZiaODTrainTask", ZiaUtils.getDefaultScheduleExecutionTime());
                LOGGER.log(Level.SEVERE, "[ML-STATUS] -|- [OD-MODEL-STATUS] : : : Schedule created for delete the model {0} with schedule ID {1}  ::: ", new Object[]{ziaModelID.toString(), scheduleID.toString()});
            }
            // Runs whether or not a cleanup task was scheduled. An exception at any earlier step
            // skips it, so the rows stay and FALSE is returned.
            result = AccountModelPersistence.deleteModel(ziaModelID);
        } catch (Exception ex) {
            LOGGER.log(Level.SEVERE, "updateModelVersionMLStatus : : : Exception while creating schedule for OD Model training ::: " + ex.getMessage(), ex);
        }
        return result;
    }

    /**
     * Only schedules an UPDATESTATUS job carrying the model ID and the version ID. It uses
     * getScheduleExecutionTime(1) instead of the default time. Returns true when a schedule ID
     * came back.
     */
    public static Boolean ziaModelVersionStatusUpdate(Long ziaModelVersionID) {
        Boolean result = Boolean.FALSE;
        try {
            AccountModelVersion odModelVersion = ODModelManager.getODModelVersion(ziaModelVersionID);
            SystemScheduler systemSchedule = SystemScheduler.getInstance();
            systemSchedule.addScheduleInput(ZiaODTrainTask.ODTaskInput.ZIA_MODEL_ID.name(), "STRING", odModelVersion.getZiaModelID().toString());
            systemSchedule.addScheduleInput(ZiaODTrainTask.ODTaskInput.TASK_TYPE.name(), "STRING", ZiaODTrainTask.ODTaskInputType.UPDATESTATUS.name());
            systemSchedule.addScheduleInput(ZiaODTrainTask.ODTaskInput.ZIA_MODEL_VERSION_ID.name(), "STRING", ziaModelVersionID.toString());
            systemSchedule.setTxnTimeOut(-1);
            Long scheduleID = systemSchedule.create("ZiaODModelTask", "com.zoho.creator.task.ZiaODTrainTask", ZiaUtils.getScheduleExecutionTime(1));
            result = (scheduleID != null ? true : false);
        } catch (Exception ex) {
            LOGGER.log(Level.SEVERE, ex.getMessage(), ex);
        }
        return result;
    }

    /**
     * Deletes the stored original and thumbnail first, then the row. The criteria match both
     * OBJECT_ID and FILE_KEY, so the same key under another object is untouched. Returns true only
     * when at least one row was deleted.
     */
    public static Boolean deleteImageFromObject(Long objectID, String fileKey) {
        Boolean result = Boolean.FALSE;
        try {
            ODModelFile odModelFile = ODModelManager.getODModelFile(objectID, fileKey);
            List<String> filePaths = new ArrayList<>();
            filePaths.add(odModelFile.getStratusPath());
            filePaths.add(odModelFile.getThumbStratusPath());
            ZiaModelUtils.deleteStratusFiles(filePaths);
            DeleteQuery query = new DeleteQueryImpl("Zia_OD_Object_File");
            Criteria cri = CDACriteria.get(new Column("Zia_OD_Object_File", "OBJECT_ID"), objectID, 0);
            cri = cri.and(CDACriteria.get(new Column("Zia_OD_Object_File", "FILE_KEY"), fileKey, 0));
            query.setCriteria(cri);
            result = ZohoCreatorUtil.getPersistence().delete(query) > 0;
            LOGGER.log(Level.INFO, "[ML-STATUS] -|- [ZIA-PERSISTER-STATUS] : : : File {0} deleted successfully ::: ", fileKey);
        } catch (DataAccessException ex) {
            LOGGER.log(Level.SEVERE, ex.getMessage(), ex);
        }
        return result;
    }

    /**
     * Gathers the original and thumbnail path of every file and deletes them in one call, then
     * deletes the object row. An object with no files passes an empty list.
     */
    public static Boolean deleteODObject(Long objectID) {
        Boolean result = Boolean.FALSE;
        try {
            ODModelObject odObject = ODModelManager.getODModelObject(objectID);
            List<String> filePaths = new ArrayList<>();
            for (ODModelFile odModelFile : odObject.getObjectFiles()) {
                filePaths.add(odModelFile.getStratusPath());
                filePaths.add(odModelFile.getThumbStratusPath());
            }
            ZiaModelUtils.deleteStratusFiles(filePaths);
            DeleteQuery query = new DeleteQueryImpl("Zia_OD_Object");
            query.setCriteria(CDACriteria.get(new Column("Zia_OD_Object", "OBJECT_ID"), objectID, 0));
            result = ZohoCreatorUtil.getPersistence().delete(query) > 0;
            LOGGER.log(Level.INFO, "[ML-STATUS] ::: OD Model object {0} deleted successfully ::: ", objectID.toString());
        } catch (DataAccessException ex) {
            LOGGER.log(Level.SEVERE, ex.getMessage(), ex);
        }
        return result;
    }

    /**
     * Refuses the active version and returns FALSE without touching anything. Otherwise it removes
     * the remote ML model, then the version rows. There is no catch here, so exceptions reach the
     * caller.
     */
    public static Boolean deleteODModelVersion(Long ziaModelVersionID) {
        Boolean result = Boolean.FALSE;
        AccountModelVersion odModelVersion = ODModelManager.getODModelVersion(ziaModelVersionID);
        if (!odModelVersion.isActiveVersion()) {
            ODUtil.deleteODMLModel(odModelVersion.getTrainedModelID());
            result = AccountModelPersistence.deleteModelVersion(ziaModelVersionID);
        }
        return result;
    }

    /**
     * Delegates to the model's own query for an uploaded file and returns an empty JSONObject if
     * anything throws.
     */
    public static JSONObject queryModel(Long ziaModelID, UploadedFileItem uploadedfile, MLUtils.MLResources.MLModule queryType) {
        JSONObject result = new JSONObject();
        try {
            result = ODModelManager.getODModel(ziaModelID).queryModel(uploadedfile, queryType);
        } catch (Exception ex) {
            LOGGER.log(Level.SEVERE, "[ML-ALERT] -|- [OD-MODEL-ALERT] : : : Exception while Querying ::: " + ex.getMessage(), ex);
        }
        return result;
    }

    /**
     * Same as the overload above, but takes a raw stream instead of an uploaded file item.
     */
    public static JSONObject queryModel(Long ziaModelID, InputStream queryfile, MLUtils.MLResources.MLModule queryType) {
        JSONObject result = new JSONObject();
        try {
            result = ODModelManager.getODModel(ziaModelID).queryModel(queryfile, queryType);
        } catch (Exception ex) {
            LOGGER.log(Level.SEVERE, "[ML-ALERT] -|- [OD-MODEL-ALERT] : : : Exception while Querying ::: " + ex.getMessage(), ex);
        }
        return result;
    }

    /**
     * Writes a QUEUED version row plus one OD_Version_Info row per map entry, all in one add call.
     * OBJECT_SEQUENCE_NUMBER is the 1-based position of the map in the list, so entries in the
     * same map share it. For example, [{cat:12},{dog:10,bird:11}] gives (1,cat,12), (2,dog,10) and
     * (2,bird,11). Returns 0L on failure.
     */
    public static Long createModelVersion(Long ziaModelID, String mlModelID, List<Map<String, Integer>> trainedObjects) {
        Long ziaModelVersionID = 0L;
        try {
            DataObject dataObject = new WritableDataObject();
            Row modelVersionRow = AccountModelManager.getNewModelVersionRow(ziaModelID, mlModelID, ZiaModelUtils.ZiaVersionStatus.QUEUED);
            dataObject.addRow(modelVersionRow);
            for (int i = 0; i < trainedObjects.size(); i++) {
                Map<String, Integer> trainedObject = trainedObjects.get(i);
                for (Map.Entry<String, Integer> entry : trainedObject.entrySet()) {
                    Row odVersionRow = new Row("OD_Version_Info");
                    // Each info row copies the version ID from the version row before anything is
                    // persisted, tying it to that version.
                    odVersionRow.set("ZIA_MODEL_VERSION_ID", modelVersionRow.get("ZIA_MODEL_VERSION_ID"));
                    odVersionRow.set("OBJECT_SEQUENCE_NUMBER", i + 1);
                    odVersionRow.set("OBJECT_NAME", entry.getKey());
                    odVersionRow.set("OBJECT_FILE_COUNT", entry.getValue());
                    dataObject.addRow(odVersionRow);
                }
            }
            ZohoCreatorUtil.getPersistence().add(dataObject);
            ziaModelVersionID = (Long) modelVersionRow.get("ZIA_MODEL_VERSION_ID");
            // Runs only after the add has succeeded, so the model's updated time changes only when
            // the version was stored.
            AccountModelPersistence.updateModelUpdatedTime(ziaModelID);
            LOGGER.log(Level.SEVERE, "[ML-STATUS] ::: New OD model verion populated successfully {0}", new Object[]{ziaModelVersionID.toString()});
        } catch (Exception ex) {
            LOGGER.log(Level.SEVERE, ex.getMessage(), ex);
        }
        return ziaModelVersionID;
    }
}
