/*
 * Static operations for OCR models, with their state kept in database tables and in object
 * storage. They list published models, manage a model's fields and their optional date formats,
 * upload training files with their word-coordinate JSON, record tagged word ranges, and run
 * predictions. Training goes through the system scheduler: createScheduleForModelTrain queues a
 * CREATE task, createModelVersion records a QUEUED version, and updateModelVersionMLStatus polls
 * the remote status. While that status stays queued or processing, updateModelVersionMLStatus
 * schedules itself again through ziaModelVersionStatusUpdate. Most methods that change data finish
 * by touching the model's updated time.
 */
package com.zoho.creator.ml.consumer.ocr;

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
import com.zoho.creator.cda.CreatorDataAccess;
import com.zoho.creator.edit.application.deluge.DelugeAppBean;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.ml.consumer.accountmodels.AIModelAPIResource;
import com.zoho.creator.ml.consumer.accountmodels.AccountModelManager;
import com.zoho.creator.ml.consumer.accountmodels.AccountModelPersistence;
import com.zoho.creator.ml.consumer.accountmodels.AccountModelVersion;
import com.zoho.creator.ml.consumer.accountmodels.ZiaConnection;
import com.zoho.creator.ml.consumer.accountmodels.ZiaModelUtils;
import com.zoho.creator.mlengine.utils.MLUtils;
import com.zoho.creator.mlengine.utils.ZiaUtils;
import com.zoho.creator.scheduler.system.SystemScheduler;
import com.zoho.creator.task.ZiaOCRTrainTask;
import com.zoho.creator.zcfilehandler.wrapper.FileWrapper;
import com.zoho.iam.rest.exception.ICRESTErrorCode;
import com.zoho.iam.rest.exception.ICRESTException;

import java.io.ByteArrayInputStream;
import java.io.FileInputStream;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.text.DateFormat;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.io.FilenameUtils;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Has no instance state; every member is static, and lookups and writes go through
 * CreatorDataAccess, ZohoCreatorUtil persistence and the account-model helpers.
 */
public class OCRModelManager {
    

    private static final Logger LOGGER = Logger.getLogger(OCRModelManager.class.getName());    
    
    /**
     * Reads one JSON entry per published OCR model from the dataset; try-with-resources closes the
     * dataset, and any failure is rethrown unchanged.
     */
    public static JSONArray getPublishedOCRModels() throws Exception {
        
        JSONArray publishedModels = new JSONArray();
        SelectQuery modelQuery = getOCRModelsQuery(Boolean.TRUE);
        try (ZCDataSet zcDataSet = CreatorDataAccess.getDBAccess().getDataSet(modelQuery)) {
            while (zcDataSet.next()) {
                JSONObject publishedModel = new JSONObject();
                publishedModel.put("linkName", (String) zcDataSet.getValue("LINK_NAME"));
                publishedModel.put("displayName", (String) zcDataSet.getValue("DISPLAY_NAME"));
                // Only FILE_FORMAT 2 marks a PDF model, so a row with 2 gives ispdf true and any
                // other value gives false.
                publishedModel.put("ispdf", (((Integer) zcDataSet.getValue("FILE_FORMAT")) == 2) ? true : false);
                publishedModels.put(publishedModel);
            }
            return publishedModels;
        } catch(Exception e) {
            throw e;
        }
    }
    
    /**
     * isPublished is unboxed by the if, so it must not be null; with FALSE, models of every
     * publish status are returned.
     */
    private static SelectQuery getOCRModelsQuery(Boolean isPublished) {
        
        SelectQuery query = new SelectQueryImpl(new Table("Zia_Model"));
        query.addSelectColumn(new Column("Zia_Model", "ZIA_MODEL_ID"));
        query.addSelectColumn(new Column("Zia_Model", "LINK_NAME"));
        query.addSelectColumn(new Column("Zia_Model", "DISPLAY_NAME"));
        query.addSelectColumn(new Column("Zia_OCR_Model", "FILE_FORMAT"));
        // join type 2: inner join
        query.addJoin(new Join("Zia_Model", "Zia_OCR_Model", new String[] { "ZIA_MODEL_ID" }, new String[] { "ZIA_OCR_MODEL_ID" }, 2));      
        if (isPublished) {
            query.setCriteria(ZCCriteria.get(
                    new Column("Zia_Model", "PUBLISH_STATUS"),ZiaModelUtils.ZiaPublishStatus.PUBLISHED.getStatus(), 0));
        }
        return query;
    }
    
    
    public static OCRModel getOCRModel(Long ziaModelID) throws Exception {
        
        return OCRModel.getInstance(ziaModelID);
    }

    /**
     * Caches loaded models in the account meta map held by the bean, so repeated calls on the same
     * bean reuse one OCRModel instance; a key that maps to null is also reloaded and overwritten.
     */
    public static OCRModel getOCRModel(DelugeAppBean delugeAppBean, Long ziaModelID) throws Exception {
        
        HashMap<Long, Object> ziaModelDetails = delugeAppBean.getAdlmPublishMetaBean().getAccountMetaInfo().getZiaModelDetails();
        if(Objects.isNull(ziaModelDetails.get(ziaModelID))) {
            OCRModel ocrModel = getOCRModel(ziaModelID);
            ziaModelDetails.put(ziaModelID, ocrModel);
            return ocrModel;
        }
        // The cast assumes that any entry already stored under this ID is an OCRModel.
        return (OCRModel) ziaModelDetails.get(ziaModelID);
    }
    
    public static AccountModelVersion getModelVersion(Long ziaModelVersionID) throws Exception {
        return AccountModelManager.getAccountModelVersion(ziaModelVersionID);
    }
    
    public static OCRField getOCRField(Long fieldID) throws Exception {
        return OCRField.getInstance(fieldID);
    }
    
    public static OCRFile getOCRFile(Long fileID) throws Exception {
        return OCRFile.getInstance(fileID);
    }
    
    public static OCRTaggedData getOCRTaggedData(Long taggedDateID) throws Exception {
        return OCRTaggedData.getInstance(taggedDateID);
    }
    
    /**
     * Runs both checks before any write, so a duplicate name (917) or a full model (918) leaves
     * the tables unchanged; fieldDateFormat is only read when the type is DATE.
     */
    public static Long createField(Long ziaModelID, String fieldName, OCRUtil.OCRFieldDataType fieldType,
            OCRUtil.MLDateFormat fieldDateFormat) throws ICRESTException,Exception {
        
        Long fieldID = 0L;

        if(OCRUtil.checkIfExist(ziaModelID, fieldName)) {
            throw new ICRESTException(ICRESTErrorCode.UNSUPPORTED_OPERATION).setCustomErrorCode("917").setCustomErrorMessage("OCR field name already exists. Please use a different name.");
        }

        // With the count already equal to MAX_OCR_FIELDS the call is refused, so a model holds at
        // most MAX_OCR_FIELDS fields.
        if(OCRUtil.getOCRFieldCount(ziaModelID) >= OCRUtil.MAX_OCR_FIELDS){
            throw new ICRESTException(ICRESTErrorCode.UNSUPPORTED_OPERATION).setCustomErrorCode("918").setCustomErrorMessage("OCR Field count cannot exceed more than 10 fields.");
        }
        DataObject dataObject = new WritableDataObject();
        Row newFieldRow = new Row("Zia_OCR_Field");
        newFieldRow.set("FIELD_NAME", fieldName);
        newFieldRow.set("ZIA_OCR_MODEL_ID", ziaModelID);
        newFieldRow.set("FIELD_TYPE", fieldType.getDataType());
        dataObject.addRow(newFieldRow);
        // The date row takes its key from the field row before either is stored; both rows go into
        // one data object and one add call, which keeps the reference tied to the new field.
        if(fieldType == OCRUtil.OCRFieldDataType.DATE) {
            Row dateFieldRow = new Row("Zia_OCR_Date_Field");
            dateFieldRow.set("ZIA_OCR_FIELD_ID", newFieldRow.get("ZIA_OCR_FIELD_ID"));
            dateFieldRow.set("DATE_FORMAT", fieldDateFormat.getdateFormatInt());
            dataObject.addRow(dateFieldRow);
        }
        ZohoCreatorUtil.getPersistence().add(dataObject);
        // The generated field ID is read back from the row only after add has persisted it.
        fieldID = (Long) newFieldRow.get("ZIA_OCR_FIELD_ID");
        LOGGER.log(Level.INFO, "[ML-STATUS] ::: NEW OCRMODEL FIELD CREATED FOR ZIAMODELID {0} and FIELDID {1}",new Object[]{ziaModelID.toString(), fieldID.toString()});
        AccountModelPersistence.updateModelUpdatedTime(ziaModelID);
        return fieldID;
    }

    /**
     * The name is always updated, while type and date format change only when the field is not
     * referenced by forms; the return value is TRUE whenever no exception is thrown.
     */
    public static Boolean renameField(Long fieldID,String fieldName, OCRUtil.OCRFieldDataType fieldType, OCRUtil.MLDateFormat fieldDateFormat) throws ICRESTException , Exception {

        OCRField ocrField = getOCRField(fieldID);
        
        // This duplicate check also receives the field's own ID, unlike the two-argument check
        // used on create.
        if(OCRUtil.checkIfExist(ocrField.getZiaModelID(), fieldName, fieldID)) {
            throw new ICRESTException(ICRESTErrorCode.UNSUPPORTED_OPERATION).setCustomErrorCode("917").setCustomErrorMessage("OCR field name already exists. Please use a different name.");
        }
        // The reference check runs once before any update, so one result governs both the type
        // change and the date-format handling below.
        boolean isFieldReferred = ZiaModelUtils.isOCRFieldReferred(fieldID);
        UpdateQuery query = new UpdateQueryImpl("Zia_OCR_Field");
        query.setCriteria(ZCCriteria.get(
                new Column("Zia_OCR_Field", "ZIA_OCR_FIELD_ID"),fieldID, 0));
        query.setUpdateColumn("FIELD_NAME",fieldName);
        if(Objects.nonNull(fieldType) && !isFieldReferred) {
            query.setUpdateColumn("FIELD_TYPE", fieldType.getDataType());
        }
        ZohoCreatorUtil.getPersistence().update(query);
        // Upserts the date-format row, updating it if one exists and inserting it otherwise;
        // fieldDateFormat must be non-null on this path.
        if(!isFieldReferred && fieldType == OCRUtil.OCRFieldDataType.DATE) {
            if(OCRUtil.ifDateFormatExist(fieldID)) {
                query = new UpdateQueryImpl("Zia_OCR_Date_Field");
                query.setCriteria(ZCCriteria.get(new Column("Zia_OCR_Date_Field", "ZIA_OCR_FIELD_ID"), fieldID , 0));
                query.setUpdateColumn("DATE_FORMAT", fieldDateFormat.getdateFormatInt());
                ZohoCreatorUtil.getPersistence().update(query);
            }else {
                DataObject dataObject = new WritableDataObject();
                Row dateFieldRow = new Row("Zia_OCR_Date_Field");
                dateFieldRow.set("ZIA_OCR_FIELD_ID", fieldID);
                dateFieldRow.set("DATE_FORMAT", fieldDateFormat.getdateFormatInt());
                dataObject.addRow(dateFieldRow);
                ZohoCreatorUtil.getPersistence().add(dataObject);
            }
        }
        // A null fieldType also reaches this branch, and it runs whether or not the field is
        // referenced, so any stored date format for the field is removed.
        if(fieldType != OCRUtil.OCRFieldDataType.DATE) {
            if(OCRUtil.ifDateFormatExist(fieldID)) {
                DeleteQuery delQuery = new DeleteQueryImpl("Zia_OCR_Date_Field");
                delQuery.setCriteria(ZCCriteria.get(new Column("Zia_OCR_Date_Field", "ZIA_OCR_FIELD_ID"), fieldID , 0));
                ZohoCreatorUtil.getPersistence().delete(delQuery);
            }
        }
        LOGGER.log(Level.INFO, "[ML-STATUS] ::: OCRMODEL FIELD NAME CHANGED FIELDID {0} and FIELD NAME {1}",new Object[]{fieldID.toString(), fieldName});
        AccountModelPersistence.updateModelUpdatedTime(ocrField.getZiaModelID());
        return Boolean.TRUE;
    }
    /**
     * Deletes every tagged word range for the field across all files; returns TRUE only when at
     * least one row was removed. The field is loaded first to find the model whose updated time is
     * touched.
     */
    public static Boolean removeTags(Long ziaOCRFieldID) throws ICRESTException, Exception {

        Boolean result = Boolean.FALSE;
        OCRField ocrField = getOCRField(ziaOCRFieldID);

        DeleteQuery query = new DeleteQueryImpl("Zia_OCR_Tagged_Data");
        query.setCriteria(ZCCriteria.get(
                new Column("Zia_OCR_Tagged_Data", "ZIA_OCR_FIELD_ID"), ziaOCRFieldID, 0));
        result = ZohoCreatorUtil.getPersistence().delete(query) > 0;
        LOGGER.log(Level.INFO, "[ML-STATUS] ::: OCRMODEL REMOVE ALL TAGGS FOR FIELDID {0} ",new Object[]{ziaOCRFieldID.toString()});
        AccountModelPersistence.updateModelUpdatedTime(ocrField.getZiaModelID());
        return result;
    }
    
    /**
     * Refuses (919) before loading or deleting anything when forms reference the field; returns
     * TRUE only when a field row was deleted.
     */
    public static Boolean deleteField(Long fieldID) throws Exception {

        if(ZiaModelUtils.isOCRFieldReferred(fieldID)){
            throw new ICRESTException(ICRESTErrorCode.UNSUPPORTED_OPERATION).setCustomErrorCode("919").setCustomErrorMessage("This OCR Field has form references. Field cannot be deleted.");
        }

        Boolean result = Boolean.FALSE;
        OCRField ocrField = getOCRField(fieldID);
        DeleteQuery query = new DeleteQueryImpl("Zia_OCR_Field");
        query.setCriteria(ZCCriteria.get(new Column("Zia_OCR_Field", "ZIA_OCR_FIELD_ID"), fieldID, 0));
        result = ZohoCreatorUtil.getPersistence().delete(query) > 0;
        LOGGER.log(Level.INFO, "[ML-STATUS] ::: OCR Model field {0} deleted successfully ::: " , new Object[]{fieldID.toString()});
        AccountModelPersistence.updateModelUpdatedTime(ocrField.getZiaModelID());
        return result;
    }

    /**
     * Lets a model's file format follow its uploads only while the model is empty. For example, an
     * image model with no versions and no files that receives application/pdf is switched to PDF,
     * but with one existing file the same upload throws.
     */
    private static void updateFileFormat(OCRModel ocrModel, String contentType) throws Exception {

        Boolean updateRequired = false;
        if( ocrModel.isPdf() && !contentType.equals("application/pdf")) {
            updateRequired = true;
        }
        else if(!ocrModel.isPdf() && contentType.equals("application/pdf")) {
            updateRequired = true;
        }

        if (updateRequired) {
            if (ocrModel.getModelVersions().size() != 0 || ocrModel.getOCRFiles().size() != 0) {
                throw new Exception("We cannot change file format now");
            }
            // Every content type other than application/pdf counts as an image here.
            ZiaModelUtils.OCRFileFormat ocrFileFormat = contentType.equals("application/pdf") ? ZiaModelUtils.OCRFileFormat.PDF : ZiaModelUtils.OCRFileFormat.IMAGE;
            UpdateQuery query = new UpdateQueryImpl("Zia_OCR_Model");
            query.setCriteria(ZCCriteria.get(
                    new Column("Zia_OCR_Model", "ZIA_OCR_MODEL_ID"),ocrModel.getZiaModelID() , 0));
            query.setUpdateColumn("FILE_FORMAT", ocrFileFormat.getFileFormat());
            ZohoCreatorUtil.getPersistence().update(query);
        }
    }
    /**
     * Returns the new file ID, or null when any storage upload reports failure, in which case no
     * row is written. The format check runs first, so an upload whose format conflicts with a
     * populated model fails before anything is stored.
     */
    public static Long addFile(Long ziaModelID , UploadedFileItem uploadedfile) throws Exception {

        Long newFileID = null;
        OCRModel ocrModel = getOCRModel(ziaModelID);

        String contentType = uploadedfile.getDetectedContentType();

        updateFileFormat(ocrModel, contentType);

        String imageFileKey = OCRUtil.generateUniqueImageFileName(ziaModelID, uploadedfile.getFileName());
        // The JSON key is built from the image key's base name, so an image key abc.png passes
        // abc.json to the coordinate-name generator.
        String jsonFileKey = OCRUtil.generateUniqueCoordsFileName(ziaModelID,FilenameUtils.getBaseName(imageFileKey) + ".json");

        // OCR coordinates are computed before any upload, so a failure here leaves storage and
        // tables untouched.
        JSONObject coordsJson = OCRUtil.getImageOCRCoords(uploadedfile.getUploadedFile(),imageFileKey);

        Boolean filesUploaded = false;
        // The branch follows the generated key's extension, not the detected content type; PDFs
        // get no thumbnail upload.
        if(imageFileKey.endsWith(".pdf")) {
            try (InputStream istream = new FileInputStream(uploadedfile.getUploadedFile());
                    InputStream jsonistream = new ByteArrayInputStream(coordsJson.toString().getBytes(Charset.forName("UTF-8")));) {
                if (ZiaModelUtils.uploadStratusObject(ocrModel.getStratusImagePath() + imageFileKey, istream) &&
                        ZiaModelUtils.uploadStratusObject(ocrModel.getStratusObjectCoordsPath() + jsonFileKey, jsonistream)) {
                    filesUploaded = true;
                }
            }catch (Exception e){
                throw e;
            }
        } else {
            try (InputStream istream = new FileInputStream(uploadedfile.getUploadedFile());
                    InputStream ishrinkstream = ZiaModelUtils.getThumbImage(uploadedfile);
                    InputStream jsonistream = new ByteArrayInputStream(coordsJson.toString().getBytes(Charset.forName("UTF-8")));) {
                // The && chain short-circuits, so a failed upload skips the ones after it and
                // leaves filesUploaded false.
                if (ZiaModelUtils.uploadStratusObject(ocrModel.getStratusImagePath() + imageFileKey, istream) &&
                        ZiaModelUtils.uploadStratusObject(ocrModel.getStratusThumbImagePath() + imageFileKey, ishrinkstream) &&
                        ZiaModelUtils.uploadStratusObject(ocrModel.getStratusObjectCoordsPath() + jsonFileKey, jsonistream)) {
                    filesUploaded = true;
                }
            }catch (Exception e){
                throw e;
            }
        }
        if (filesUploaded) {
            DataObject dataObject = new WritableDataObject();
            Row fileRow = new Row("Zia_OCR_File");
            fileRow.set("FILE_KEY", imageFileKey);
            // The thumbnail key equals the image key because the thumbnail is stored under the
            // same name in the separate thumbnail path.
            fileRow.set("FILE_THUMBNAIL_KEY", imageFileKey);
            fileRow.set("FILE_CONTENT_KEY", jsonFileKey);
            fileRow.set("ZIA_OCR_MODEL_ID", ziaModelID);
            dataObject.addRow(fileRow);
            ZohoCreatorUtil.getPersistence().add(dataObject);
            newFileID = (Long) fileRow.get("FILE_ID");
            LOGGER.log(Level.INFO, "[ML-STATUS] ::: OCRMODEL NEW IMAGE FILE {0} ADDED TO ZIAMODELID {1}",
                    new Object[]{newFileID.toString(), ziaModelID.toString()});
            AccountModelPersistence.updateModelUpdatedTime(ziaModelID);
        }
        return newFileID;
    }

    /**
     * Wraps the single ID in a one-element array so both deletion paths share one routine.
     */
    public static Boolean deleteFile(Long fileID) throws Exception {

        String[] fileIDs = { String.valueOf(fileID) };
        return deleteFile(fileIDs);
    }


    /**
     * An empty array returns FALSE and does nothing. Each ID is parsed with Long.valueOf, so a
     * non-numeric entry throws before any storage or row is deleted.
     */
    public static Boolean deleteFile(String[] fileIDs) throws Exception {

        Boolean result = Boolean.FALSE;
        if (fileIDs.length > 0) {

            List<String> filePaths = new ArrayList<>();
            OCRFile ocrFile = null;
            for(int i = 0 ; i < fileIDs.length ; i++){
                Long fileID = Long.valueOf(fileIDs[i]);
                ocrFile = getOCRFile(fileID);
                filePaths.add(ocrFile.getStratusImagePath());
                filePaths.add(ocrFile.getStratusThumbImagePath());
                filePaths.add(ocrFile.getStratusCoordsPath());
            }
            // Storage objects (image, thumbnail and coordinates for each file) are deleted before
            // the rows; if this call throws, the rows remain.
            ZiaModelUtils.deleteStratusFiles(filePaths);

            DeleteQuery query = new DeleteQueryImpl("Zia_OCR_File");
            // comparator 8: IN
            query.setCriteria(ZCCriteria.get(
                    new Column("Zia_OCR_File", "FILE_ID"),fileIDs , 8));
            result = ZohoCreatorUtil.getPersistence().delete(query) > 0;
            LOGGER.log(Level.INFO, "[ML-STATUS] ::: OCR Model file {0} deleted successfully ::: " , new Object[]{String.join(", ", fileIDs)});
            // Only the model of the last file in the array has its updated time touched, so the
            // array is expected to hold files of one model.
            AccountModelPersistence.updateModelUpdatedTime(ocrFile.getZiaModelID());
        }

        return result;
    }
    
    /**
     * Each element of wordsIndex is a [start, end] word pair; for example [[3,5],[9,9]] stores two
     * rows for the same file, page and field, with ranges 3 to 5 and 9 to 9. An empty array
     * returns an empty list without a write.
     */
    public static List<String> addTaggedData(Long fileID, int pageID, Long fieldID , JSONArray wordsIndex) throws Exception {
        
        List<String> taggedDataIDs = new ArrayList<>();
        if (wordsIndex.length() > 0) {
            DataObject dataObject = new WritableDataObject();
            for (int i = 0; i < wordsIndex.length(); i++) {
                JSONArray wordIndex = wordsIndex.getJSONArray(i);
                Row modelObjectRow = new Row("Zia_OCR_Tagged_Data");
                modelObjectRow.set("FILE_ID", fileID);
                modelObjectRow.set("ZIA_OCR_FIELD_ID", fieldID);
                modelObjectRow.set("PAGE_NUMBER", pageID);
                modelObjectRow.set("WORD_START_INDEX", wordIndex.get(0));
                modelObjectRow.set("WORD_END_INDEX", wordIndex.get(1));
                dataObject.addRow(modelObjectRow);
            }
            // All rows go in one add, and the generated TAGGED_DATA_ID values are read back from
            // the same data object afterwards, in its row order.
            ZohoCreatorUtil.getPersistence().add(dataObject);
            Iterator<?> taggedDataRows = dataObject.getRows("Zia_OCR_Tagged_Data");
            while(taggedDataRows.hasNext()) {
                Row modelObjectRow = (Row) taggedDataRows.next();
                taggedDataIDs.add(String.valueOf((Long) modelObjectRow.get("TAGGED_DATA_ID")));
            }
            LOGGER.log(Level.SEVERE, "[ML-INFO] ::: New tag created with taggedDataID {0} ",new Object[]{String.join(", ", taggedDataIDs)});
        }
        return taggedDataIDs;
    }
    
    /**
     * Removes a single tag by its ID and returns TRUE only when a row was deleted; unlike the
     * field and file operations, it does not touch the model's updated time.
     */
    public static Boolean deleteTaggedData(Long taggedDataID) throws Exception {
        
        Boolean result = Boolean.FALSE;
        DeleteQuery query = new DeleteQueryImpl("Zia_OCR_Tagged_Data");
        query.setCriteria(ZCCriteria.get(
                new Column("Zia_OCR_Tagged_Data","TAGGED_DATA_ID"), taggedDataID, 0));
        result = ZohoCreatorUtil.getPersistence().delete(query) > 0;
        LOGGER.log(Level.INFO, "[ML-INFO] : : : OCR Model taggedData {0} deleted successfully ::: "
                , new Object[]{taggedDataID.toString()});
        return result;
    }

    /**
     * Both conditions are combined with AND, so only the tags of this field on this one file are
     * removed.
     */
    public static Boolean deleteTaggedData(Long ocrFileID, Long ocrFieldID) throws Exception {

        Boolean result = Boolean.FALSE;
        DeleteQuery query = new DeleteQueryImpl("Zia_OCR_Tagged_Data");
        Criteria cri = ZCCriteria.get(
                new Column("Zia_OCR_Tagged_Data", "FILE_ID"), ocrFileID, 0);
        cri = cri.and(ZCCriteria.get(new Column("Zia_OCR_Tagged_Data","ZIA_OCR_FIELD_ID"), ocrFieldID , 0));
        query.setCriteria(cri);
        result = ZohoCreatorUtil.getPersistence().delete(query) > 0;
        LOGGER.log(Level.INFO, "[ML-INFO] : : : OCR Model taggedData field {0} deleted successfully ::: "
                , new Object[]{ocrFieldID.toString()});
        return result;
    }

    /**
     * Any earlier failure record is cleared before the trainability check, so it is gone even when
     * the call then throws 913.
     */
    public static Boolean createScheduleForModelTrain(OCRModel ocrModel) throws ICRESTException, Exception {

        Boolean result = Boolean.FALSE;
        Long ziaModelID = ocrModel.getZiaModelID();
        AccountModelManager.deleteModelFailure(ziaModelID);
        if (ocrModel.isTrainable()) {
            SystemScheduler systemSchedule = SystemScheduler.getInstance();
            systemSchedule.addScheduleInput(ZiaOCRTrainTask.OCRTaskInput.ZIA_MODEL_ID.name(), "STRING",ziaModelID.toString());
            systemSchedule.addScheduleInput(ZiaOCRTrainTask.OCRTaskInput.TASK_TYPE.name(), "STRING",ZiaOCRTrainTask.OCRTaskInputType.CREATE.name());
            // The task inputs carry the model ID and the CREATE task type, and the transaction
            // timeout is set to -1 before the schedule is created.
            systemSchedule.setTxnTimeOut(-1);
            Long scheduleID = systemSchedule.create("ZiaOCRModelTask", ZiaOCRTrainTask.class.getName(),
                    ZiaUtils.getDefaultScheduleExecutionTime());
            // The model is marked SCHEDULE_IN_QUEUE only after the schedule has been created.
            ocrModel.setModelStatus(ZiaModelUtils.ZiaModelStatus.SCHEDULE_IN_QUEUE);
            LOGGER.log(Level.SEVERE, "[ML-INFO] ::: Schedule created for training the model {0} with schedule ID {1}  ::: ",
                    new Object[]{ziaModelID.toString(), scheduleID.toString()});
            result = scheduleID != null;
        }
        else{
            LOGGER.log(Level.SEVERE, "[ML-ERROR] ::: OCR Model is not trainable");
            throw new ICRESTException(ICRESTErrorCode.UNSUPPORTED_OPERATION).setCustomErrorCode("913").setCustomErrorMessage("This model cannot be trained now.");
        }
        return result;
    }   
    
    /**
     * Writes the version and its details in one add. For example, fieldDataTag {11→0, 12→1} with 5
     * trained images gives one QUEUED version row, two OCR_Version_Info rows mapping field 11 to
     * sequence 0 and field 12 to sequence 1, and one OCR_Version row with FILE_COUNT 5.
     */
    public static Long createModelVersion(Long ziaModelID, String mlModelID, Map<Long, Integer> fieldDataTag,
            int trainedImagesCount) throws Exception {
        
        Long ziaModelVersionID = 0L;
        DataObject dataObject = new WritableDataObject();
        Row modelVersionRow = AccountModelManager.getNewModelVersionRow(ziaModelID, mlModelID,
                ZiaModelUtils.ZiaVersionStatus.QUEUED);
        dataObject.addRow(modelVersionRow);
        Set<Long> trainedFieldsKey = fieldDataTag.keySet();
        Long trainedFieldKey;
        for (Iterator<Long> itr = trainedFieldsKey.iterator(); itr.hasNext();) {
            trainedFieldKey = itr.next();
            Row ocrVersionRow = new Row("OCR_Version_Info");
            // Child rows take the version key from the uncommitted version row, and the single add
            // stores them together.
            ocrVersionRow.set("ZIA_MODEL_VERSION_ID", modelVersionRow.get("ZIA_MODEL_VERSION_ID"));
            ocrVersionRow.set("FIELD_SEQUENCE_NUMBER", fieldDataTag.get(trainedFieldKey));
            ocrVersionRow.set("ZIA_OCR_FIELD_ID", trainedFieldKey);
            dataObject.addRow(ocrVersionRow);
        }
        Row ocrVersionImageCountRow = new Row("OCR_Version");
        ocrVersionImageCountRow.set("ZIA_MODEL_VERSION_ID", modelVersionRow.get("ZIA_MODEL_VERSION_ID"));
        ocrVersionImageCountRow.set("FILE_COUNT", trainedImagesCount);
        dataObject.addRow(ocrVersionImageCountRow);
        ZohoCreatorUtil.getPersistence().add(dataObject);
        ziaModelVersionID = (Long) modelVersionRow.get("ZIA_MODEL_VERSION_ID");
        AccountModelPersistence.updateModelUpdatedTime(ziaModelID);
        LOGGER.log(Level.SEVERE, "[ML-INFO] ::: NEW OCRMODEL VRSION {0} CREATED SUCCESSFULLY" , new Object[]{ziaModelVersionID.toString()});
        return ziaModelVersionID;
    }
    
    /**
     * Schedules an UPDATESTATUS task for this version, using getScheduleExecutionTime(1) instead
     * of the default time used for training; it returns TRUE when a schedule ID comes back.
     */
    public static Boolean ziaModelVersionStatusUpdate(Long ziaModelVersionID) throws Exception {
        
        Boolean result = Boolean.FALSE;
        AccountModelVersion odModelVersion = getModelVersion(ziaModelVersionID);
        SystemScheduler systemSchedule = SystemScheduler.getInstance();
        systemSchedule.addScheduleInput(ZiaOCRTrainTask.OCRTaskInput.ZIA_MODEL_ID.name(), "STRING",
                odModelVersion.getZiaModelID().toString());
        systemSchedule.addScheduleInput(ZiaOCRTrainTask.OCRTaskInput.TASK_TYPE.name(), "STRING",
                ZiaOCRTrainTask.OCRTaskInputType.UPDATESTATUS.name());
        systemSchedule.addScheduleInput(ZiaOCRTrainTask.OCRTaskInput.ZIA_MODEL_VERSION_ID.name(),"STRING", ziaModelVersionID.toString());
        systemSchedule.setTxnTimeOut(-1);
        Long scheduleID = systemSchedule.create("ZiaOCRModelTask",
                ZiaOCRTrainTask.class.getName(), ZiaUtils.getScheduleExecutionTime(1));
        LOGGER.log(Level.SEVERE, "[ML-INFO] ::: SCHEDULE CREATED FOR STATUS UPDATE TO MODEL {0} WITH SCHEDULE ID {1} " , new Object[]{odModelVersion.getZiaModelID().toString() , scheduleID.toString()});
        result = scheduleID != null;
        return result;
    }
    
    /**
     * Asks the remote service for the status of the version's trained model ID and maps QUEUED to
     * QUEUED, STARTED to PROCESSING and PROCESSED to PROCESSED; any other or missing status leaves
     * newVersionStatus null.
     */
    public static void updateModelVersionMLStatus(Long ziaModelVersionID) throws Exception {

        LOGGER.log(Level.SEVERE, "[ML-STATUS-UPDATE] ::: Status update started for OCR Model version {0}", ziaModelVersionID.toString());
        AccountModelVersion ocrModelVersion = getModelVersion(ziaModelVersionID);
        ZiaConnection ziaConnection = new ZiaConnection(MLUtils.MLResources.MLModule.CIE_STATUS);
        ziaConnection.addParameter("model_id", ocrModelVersion.getTrainedModelID());

        String newVersionStatus = null;
        JSONObject httpResp = ziaConnection.getResult();
        JSONObject mlResult = OCRUtil.getData(httpResp);

        if (Objects.nonNull(mlResult)) {
            LOGGER.log(Level.SEVERE,"[ML-STATUS-UPDATE-ZLABS] ::: Status update for OCR Model version {0} and zlabs response {1} ",
                    new Object[] { ziaModelVersionID.toString(), mlResult.toString() });
            // A response with no status key becomes an empty string, which matches none of the
            // branches and so leads to the failure path below.
            String versionStatus = mlResult.has("status") ? (String) mlResult.get("status") : "";
            if (versionStatus.equalsIgnoreCase("QUEUED")) {
                newVersionStatus = "QUEUED";
            } else if (versionStatus.equalsIgnoreCase("STARTED")) {
                newVersionStatus = "PROCESSING";
            } else if (versionStatus.equalsIgnoreCase("PROCESSED")) {
                newVersionStatus = "PROCESSED";
            }
        }

        // versions still unfinished two hours after creation are treated as failed
        if ((ocrModelVersion.getCreationTime() + 7200000L >= System.currentTimeMillis())
                && !Objects.isNull(newVersionStatus)) {
            // valueOf cannot fail here, because the three strings mapped above are names of
            // ZiaVersionStatus constants.
            ZiaModelUtils.ZiaVersionStatus ziaVersionStatus = ZiaModelUtils.ZiaVersionStatus.valueOf(newVersionStatus);
            // The stored status is written only when it differs from the mapped one.
            if (ocrModelVersion.getZiaVersionStatus() != ziaVersionStatus) {
                AccountModelManager.updateModelVesrionStatus(ziaModelVersionID, ziaVersionStatus);

            }

            // PROCESSED activates the version and the model. Queued or processing schedules
            // another poll, so polling repeats until processing finishes, an unmapped status
            // arrives, or the two-hour window passes.
            if (ziaVersionStatus == ZiaModelUtils.ZiaVersionStatus.PROCESSED) {
                AccountModelManager.makeActiveVersion(ziaModelVersionID);
                getOCRModel(ocrModelVersion.getZiaModelID()).setModelStatus(ZiaModelUtils.ZiaModelStatus.ACTIVE);
            } else if (ziaVersionStatus == ZiaModelUtils.ZiaVersionStatus.QUEUED || ziaVersionStatus == ZiaModelUtils.ZiaVersionStatus.PROCESSING) {
                ziaModelVersionStatusUpdate(ziaModelVersionID);
            }

        } else {
            // Reached when the status is unmapped or the version is older than 7,200,000 ms (two
            // hours). For example, a PROCESSED reply that arrives 7,200,001 ms after creation
            // still lands here: the model state is updated, the version deleted and failure code
            // 103 recorded.
            LOGGER.log(Level.SEVERE, "[ML-ERROR] ::: OCR MODEL VERSION {0} TRAINING STATUS UPDATE FAILED {1} , {2}",
                    new Object[] { ziaModelVersionID.toString(), ziaConnection.getResult().toString(), ocrModelVersion.getTrainedModelID() });
            ZiaModelUtils.updateModelStateIfFailed(getOCRModel(ocrModelVersion.getZiaModelID()));
            AccountModelManager.deleteModelVersion(ziaModelVersionID);
            AccountModelManager.addModelFailure(ocrModelVersion.getZiaModelID(),103);
        }
    }

    
    /**
     * Wraps OCRUtil's prediction map for API output: LocalDate values become strings in the
     * account date format and null values become "-NA-", so {"Total": null} is returned as
     * {"Total":"-NA-"}.
     */
    public static JSONObject queryModel(Long ziaModelID, UploadedFileItem uploadedfile) throws Exception {
        
        JSONObject result = new JSONObject();
        try {
            DateFormat accountDateFormat = AIModelAPIResource.getAccountDateFormat();
            Map<String, Object> queryResult = OCRUtil.queryModel(ziaModelID, uploadedfile);
            
            for (Map.Entry<String, Object> entry : queryResult.entrySet()) {
                Object fieldValue = entry.getValue();
                if(fieldValue instanceof LocalDate) {
                    fieldValue = ZiaModelUtils.getDateValue((LocalDate)fieldValue , accountDateFormat);
                }
                if (Objects.isNull(fieldValue))
                    fieldValue = "-NA-";
                // put only replaces values of keys already in the map, so the loop does not add
                // entries while it iterates.
                queryResult.put(entry.getKey(), fieldValue);
            }
            result = new JSONObject(queryResult);
        } catch (Exception e) {
            throw e;
        }
        return result;
    }
    
    /**
     * Always passes the fixed name Image.jpg with the stream, whatever its actual content.
     */
    public static Map<String , Object> queryModel(Long ziaModelID, InputStream inputStream) throws Exception {

        Map<String, Object> result = new HashMap<>();
        try {
            result = OCRUtil.queryModel(ziaModelID, inputStream , "Image.jpg");
        } catch (Exception e) {
            throw e;
        }
        return result;
    }
    public static Map<String , Object> queryModel(Long ziaModelID, FileWrapper file) throws Exception {

        Map<String, Object> result = new HashMap<>();
        // The name's extension is taken from the MIME subtype, so image/png gives file.png and
        // application/pdf gives file.pdf; a MIME type without a slash throws
        // ArrayIndexOutOfBoundsException.
        String fileName = "file."+ file.getMimeType().split("/")[1];
        try {
            result = OCRUtil.queryModel(ziaModelID, file.getInputStream() , fileName);
        } catch (Exception e) {
            throw e;
        }
        return result;
    }


}
