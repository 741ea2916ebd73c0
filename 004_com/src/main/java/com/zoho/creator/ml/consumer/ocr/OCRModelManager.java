/*
 * Manages OCR models: their extraction fields, training images, word tags, training schedules,
 * model versions and predictions, all through static methods that write database rows or query
 * objects and upload files to Stratus storage. Fields are created, renamed and deleted with
 * name-clash, field-count and form-reference checks. Files go to storage as image, thumbnail and
 * coordinate JSON before their row is written, and tags link a file's word-index range to a field.
 * Training is scheduled through SystemScheduler, a version row set is written, and the version's
 * remote status is then polled by repeated schedules until it is processed or treated as failed.
 * Most field and file changes also refresh the model's updated time; the class keeps no state
 * besides its logger.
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

public class OCRModelManager {
	private static final Logger LOGGER = Logger.getLogger(OCRModelManager.class.getName());
	
	/**
	 * This method is used to get publish OCR Model details.
	 * @return Map<String,String> -- LINK_NAME is a the KEY and DISPLAY_NAME is the Value of the HashMap
	 * @throws Exception
	 */
	public static Map<String,String> getPublishedOCRModels () throws Exception {
		Map<String,String> models = new HashMap<String, String>();
		// Only published OCR models are selected; rows are read as LINK_NAME to DISPLAY_NAME, so
		// if two rows share a LINK_NAME the later one overwrites the earlier in the map. The
		// try-with-resources closes the data set whether the loop finishes or throws.
		SelectQuery modelQuery = getOCRModelsQuery(Boolean.TRUE);
		try(ZCDataSet zcDataSet = CreatorDataAccess.getDBAccess().getDataSet(modelQuery);) {
			while(zcDataSet.next()) {
				models.put((String)zcDataSet.getValue("LINK_NAME"), (String)zcDataSet.getValue("DISPLAY_NAME"));
			}
		}
		catch(Exception e) {
			throw e;
		}
		return models;
	}
	
	/**
	 * This method is used to get query for OCR Model details.
	 * @param isPublished - when true, only published models are selected
	 * @return SelectQuery
	 */
	private static SelectQuery getOCRModelsQuery(Boolean isPublished) {
		SelectQuery query = new SelectQueryImpl(new Table("Zia_Model"));
		query.addSelectColumn(new Column("Zia_Model", "ZIA_MODEL_ID"));
		query.addSelectColumn(new Column("Zia_Model", "LINK_NAME"));
		query.addSelectColumn(new Column("Zia_Model", "DISPLAY_NAME"));
		// Zia_Model is joined to Zia_OCR_Model on ZIA_MODEL_ID equal to ZIA_OCR_MODEL_ID, which
		// ties the select to OCR models; the join type is passed through as given.
		query.addJoin(new Join("Zia_Model", "Zia_OCR_Model", new String[] {"ZIA_MODEL_ID"}, new String[]{"ZIA_OCR_MODEL_ID"}, 2));
		// isPublished is unboxed here, so a null argument throws NullPointerException; with false
		// no status filter is applied.
		if(isPublished) {
			query.setCriteria(ZCCriteria.get(new Column("Zia_Model", "PUBLISH_STATUS"), ZiaModelUtils.ZiaPublishStatus.PUBLISHED.getStatus(), 0));
		}
		return query;
	}
	
	/**
	 * This method is used to get OCR Model details for the provided modelID.
	 * @param ziaModelID
	 * @return OCRModel
	 * @throws Exception
	 */
	public static OCRModel getOCRModel (Long ziaModelID) throws Exception {
		// Thin delegates to the model, version, field, file and tag lookups, kept here so callers
		// have one entry point.
		return OCRModel.getInstance(ziaModelID);
	}
	
	/**
	 * This method is used to get Modelversion details.
	 * @param ziaModelVersionID
	 * @return AccountModelVersion
	 * @throws Exception
	 */
	public static AccountModelVersion getModelVersion (Long ziaModelVersionID) throws Exception {
		return AccountModelManager.getAccountModelVersion(ziaModelVersionID);
	}
	
	/**
	 * This method is used get OCR Field details
	 * @param fieldID
	 * @return OCRField
	 * @throws Exception
	 */
	public static OCRField getOCRField (Long fieldID) throws Exception {
		return OCRField.getInstance(fieldID);
	}
	
	/**
	 * This method is used to get OCR File details.
	 * @param fileID
	 * @return OCRFile
	 * @throws Exception
	 */
	public static OCRFile getOCRFile (Long fileID) throws Exception {
		return OCRFile.getInstance(fileID);
	}
	
	/**
	 * This method is used to get taggedData details.
	 * @param taggedDateID
	 * @return OCRTaggedData
	 * @throws Exception
	 */
	public static OCRTaggedData getOCRTaggedData (Long taggedDateID) throws Exception {
		return OCRTaggedData.getInstance(taggedDateID);
	}
	
	/**
	 * This method is used to create OCR Field.
	 * @param ziaModelID
	 * @param fieldName
	 * @param fieldType
	 * @return Long - FieldID
	 * @throws ICRESTException
	 * @throws Exception
	 */
	public static Long createField(Long ziaModelID, String fieldName, OCRUtil.OCRFieldDataType fieldType, OCRUtil.MLDateFormat fieldDateFormat) throws ICRESTException , Exception{
		Long fieldID = 0l;
		// The duplicate-name check runs before the count check, so a clashing name reports error
		// 917 even when the model is also at the field limit.
		if(OCRUtil.checkIfExist(ziaModelID, fieldName)){
			throw new ICRESTException(ICRESTErrorCode.UNSUPPORTED_OPERATION)
				.setCustomErrorCode("917")
				.setCustomErrorMessage("OCR field name already exists. Please use a different name.");
		}
		else if(OCRUtil.getOCRFieldCount(ziaModelID).intValue() >= OCRUtil.MAX_OCR_FIELDS.intValue()){
			throw new ICRESTException(ICRESTErrorCode.UNSUPPORTED_OPERATION)
				.setCustomErrorCode("918")
				.setCustomErrorMessage("OCR Field count cannot exceed more than 10 fields.");
		}
		DataObject dataObject = new WritableDataObject();
		Row newFieldRow = new Row("Zia_OCR_Field");
		newFieldRow.set ("FIELD_NAME", fieldName);
		newFieldRow.set ("ZIA_OCR_MODEL_ID", ziaModelID);
		newFieldRow.set ("FIELD_TYPE", fieldType.getDataType());
		dataObject.addRow(newFieldRow);
		if(fieldType == OCRUtil.OCRFieldDataType.DATE) {
			// For DATE fields a second row carries the date format; it takes its field ID from the
			// new field row, and both rows go through one add call so they are persisted together.
			// fieldDateFormat is dereferenced only on this path, so it may be null for other
			// types.
			Row dateFieldRow = new Row("Zia_OCR_Date_Field");
			dateFieldRow.set("ZIA_OCR_FIELD_ID", newFieldRow.get("ZIA_OCR_FIELD_ID"));
			dateFieldRow.set("DATE_FORMAT", fieldDateFormat.getdateFormatInt());
			dataObject.addRow(dateFieldRow);
		}
		ZohoCreatorUtil.getPersistence().add(dataObject);
		// The field ID is read from the row only after add, once persistence has handled the row.
		fieldID = (Long)newFieldRow.get("ZIA_OCR_FIELD_ID");
		LOGGER.log(Level.INFO, "[ML-STATUS] ::: NEW OCRMODEL FIELD CREATED FOR ZIAMODELID {0} and FIELDID {1}", new Object[]{ziaModelID.toString(), fieldID.toString()});
		AccountModelPersistence.updateModelUpdatedTime(ziaModelID);
		return fieldID;
	}
	
	/**
	 * This method is used to rename OCR Field.
	 * @param fieldID
	 * @param fieldName
	 * @return Boolean
	 * @throws ICRESTException
	 * @throws Exception
	 */
	public static Boolean renameField(Long fieldID, String fieldName, OCRUtil.OCRFieldDataType fieldType, OCRUtil.MLDateFormat fieldDateFormat) throws ICRESTException ,Exception{
		OCRField ocrField = getOCRField(fieldID);
		// The three-argument check excludes the field itself, so renaming a field to its own
		// current name does not raise 917.
		if(OCRUtil.checkIfExist(ocrField.getZiaModelID(), fieldName, fieldID)){
			throw new ICRESTException(ICRESTErrorCode.UNSUPPORTED_OPERATION)
			.setCustomErrorCode("917")
			.setCustomErrorMessage("OCR field name already exists. Please use a different name.");
		}
		// When the field is referred to by forms, only the name changes; the type and any date
		// format are left as they are.
		boolean isFieldReferred = ZiaModelUtils.isOCRFieldReferred(fieldID);
		UpdateQuery query = new UpdateQueryImpl("Zia_OCR_Field");
		query.setCriteria(ZCCriteria.get (new Column("Zia_OCR_Field", "ZIA_OCR_FIELD_ID"), fieldID, 0));
		query.setUpdateColumn("FIELD_NAME", fieldName);
		// A null fieldType means a rename only: FIELD_TYPE is not updated and both date-format
		// blocks below are skipped.
		if(Objects.nonNull(fieldType) && !isFieldReferred) {
			query.setUpdateColumn("FIELD_TYPE", fieldType.getDataType());
		}
 		ZohoCreatorUtil.getPersistence().update(query);
 		
 		//Update date type format
 		if(!isFieldReferred && fieldType == OCRUtil.OCRFieldDataType.DATE) {
 			if(OCRUtil.ifDateFormatExist(fieldID)) {
 				query = new UpdateQueryImpl("Zia_OCR_Date_Field");
 				query.setCriteria(ZCCriteria.get (new Column("Zia_OCR_Date_Field", "ZIA_OCR_FIELD_ID"), fieldID, 0));
 				query.setUpdateColumn("DATE_FORMAT", fieldDateFormat.getdateFormatInt());
 				ZohoCreatorUtil.getPersistence().update(query);
 			}
 			else {
 				DataObject dataObject = new WritableDataObject();
				Row dateFieldRow = new Row("Zia_OCR_Date_Field");
				dateFieldRow.set("ZIA_OCR_FIELD_ID", fieldID);
				dateFieldRow.set("DATE_FORMAT", fieldDateFormat.getdateFormatInt());
				dataObject.addRow(dateFieldRow);
				ZohoCreatorUtil.getPersistence().add(dataObject);
			}
 		}
 		
 		//removing date type format if field type is changed from date to other data type
 		if(!isFieldReferred && Objects.nonNull(fieldType) && fieldType != OCRUtil.OCRFieldDataType.DATE && OCRUtil.ifDateFormatExist(fieldID)) {
 			DeleteQuery delQuery = new DeleteQueryImpl("Zia_OCR_Date_Field");
 			delQuery.setCriteria(ZCCriteria.get (new Column("Zia_OCR_Date_Field", "ZIA_OCR_FIELD_ID"), fieldID, 0));
 			ZohoCreatorUtil.getPersistence().delete(delQuery);
 		}
		LOGGER.log(Level.INFO, "[ML-STATUS] ::: OCRMODEL FIELD NAME CHANGED FIELDID {0} and FIELD NAME {1}", new Object[]{fieldID.toString() , fieldName});
		AccountModelPersistence.updateModelUpdatedTime(ocrField.getZiaModelID());
		return true;
	}
	
	/**
	 * This method is used to remove all tags for provided fieldID.
	 * @param ziaOCRFieldID
	 * @return Boolean
	 * @throws ICRESTException
	 * @throws Exception
	 */
	public static Boolean removeTags (Long ziaOCRFieldID) throws ICRESTException, Exception {
		Boolean result = Boolean.FALSE;
		// The field is loaded first only to find its model ID for the updated-time refresh after
		// the delete.
		OCRField ocrField = getOCRField(ziaOCRFieldID);
		DeleteQuery query = new DeleteQueryImpl("Zia_OCR_Tagged_Data");
		query.setCriteria(ZCCriteria.get(new Column("Zia_OCR_Tagged_Data", "ZIA_OCR_FIELD_ID"), ziaOCRFieldID, 0));
		// Returns true only when at least one tag row was removed, so a field with no tags yields
		// false.
		result = ZohoCreatorUtil.getPersistence().delete(query) > 0;
		LOGGER.log(Level.INFO, "[ML-STATUS] ::: OCRMODEL REMOVE ALL TAGGS FOR FIELDID {0} ", new Object[]{ziaOCRFieldID.toString()});
		AccountModelPersistence.updateModelUpdatedTime(ocrField.getZiaModelID());
		return result;
	}
	
	/**
	 * This method is used to delete ocr field for provided FieldID.
	 * @param fieldID
	 * @return Boolean
	 * @throws Exception
	 */
	public static Boolean deleteField(Long fieldID) throws Exception{
		// Fields referred to by forms cannot be deleted; this check happens before anything is
		// read or removed.
		if(ZiaModelUtils.isOCRFieldReferred(fieldID)){
			throw new ICRESTException(ICRESTErrorCode.UNSUPPORTED_OPERATION)
				.setCustomErrorCode("919")
				.setCustomErrorMessage("This OCR Field has form references. Field cannot be deleted.");
		}
		Boolean result = Boolean.FALSE;
		OCRField ocrField = getOCRField(fieldID);
		DeleteQuery query = new DeleteQueryImpl("Zia_OCR_Field");
		query.setCriteria(ZCCriteria.get (new Column("Zia_OCR_Field", "ZIA_OCR_FIELD_ID"), fieldID, 0));
		result = (ZohoCreatorUtil.getPersistence().delete(query) > 0);
		LOGGER.log(Level.INFO, "[ML-STATUS] ::: OCR Model field {0} deleted successfully ::: ", new Object[]{fieldID.toString()});
		AccountModelPersistence.updateModelUpdatedTime(ocrField.getZiaModelID());
		return result;
	}
	
	/**
	 * This method is used to add file for the provided model ID.
	 * @param ziaModelID
	 * @param uploadedfile
	 * @return Long - FileID
	 * @throws Exception
	 */
 	public static Long addFile(Long ziaModelID, UploadedFileItem uploadedfile) throws Exception{
 		Long newFileID = null;
 		// The JSON key is built from the base name of the image key, e.g. an image key
 		// "invoice_7.png" gives "invoice_7.json" as input to the coordinate file-name generator.
 		String imageFileKey = OCRUtil.generateUniqueImageFileName(ziaModelID, uploadedfile.getFileName());
 		String jsonFileKey = OCRUtil.generateUniqueCoordsFileName(ziaModelID, FilenameUtils.getBaseName(imageFileKey)+".json");
 		OCRModel ocrModel = getOCRModel(ziaModelID);
 		// OCR coordinates are computed from the uploaded file before any stream is opened or
 		// anything is uploaded.
 		JSONObject coordsJson = OCRUtil.getImageOCRCoords(uploadedfile.getUploadedFile(), imageFileKey);
 		try(InputStream istream = new FileInputStream(uploadedfile.getUploadedFile());
			InputStream thumbInstream = ZiaModelUtils.getThumbImage(uploadedfile);
				
			InputStream jsonistream = new ByteArrayInputStream(coordsJson.toString().getBytes(Charset.forName("UTF-8")));){
			// The three uploads are chained with &&, so a failed upload skips the rest, no row is
			// written and the method returns null instead of a file ID. The thumbnail uses the
			// same key as the image under the thumbnail path, which is why FILE_THUMBNAIL_KEY is
			// set to imageFileKey.
			if(ZiaModelUtils.uploadStratusObject(ocrModel.getStratusImagePath() + imageFileKey, istream) && ZiaModelUtils.uploadStratusObject(ocrModel.getStratusThumbImagePath() + imageFileKey, thumbInstream) && ZiaModelUtils.uploadStratusObject(ocrModel.getStratusObjectCoordsPath()+jsonFileKey, jsonistream)){
				DataObject dataObject = new WritableDataObject();
				Row fileRow = new Row("Zia_OCR_File");
				fileRow.set("FILE_KEY",imageFileKey);
				fileRow.set("FILE_THUMBNAIL_KEY",imageFileKey);
				fileRow.set("FILE_CONTENT_KEY",jsonFileKey);
				fileRow.set("ZIA_OCR_MODEL_ID", ziaModelID);
				dataObject.addRow(fileRow);
				ZohoCreatorUtil.getPersistence().add(dataObject);
				newFileID = (Long) fileRow.get("FILE_ID");
				LOGGER.log(Level.INFO, "[ML-STATUS] ::: OCRMODEL NEW IMAGE FILE {0} ADDED TO ZIAMODELID {1}", new Object[]{ newFileID.toString() , ziaModelID.toString()});
				AccountModelPersistence.updateModelUpdatedTime(ziaModelID);
			}
		}
		catch(Exception e) {
			throw e;
		}
	    return newFileID;
	}
 	
 	/**
 	 * This method is used to delete OCR file for provided fileID.
 	 * @param fileID
 	 * @return Boolean
 	 * @throws Exception
 	 */
 	public static Boolean deleteFile (Long fileID) throws Exception {
 		// Wraps the single ID as a one-element string array so single and batch deletes share the
 		// same path.
 		String[] fileIDs = {String.valueOf(fileID)};
 		return deleteFile(fileIDs);
 	}
 	
 	/**
 	 * This method is used to delete OCRFile for provided fileID list.
 	 * @param fileIDs
 	 * @return Boolean
 	 * @throws Exception
 	 */
 	public static Boolean deleteFile (String [] fileIDs) throws Exception{
 		Boolean result = Boolean.FALSE;
 		// An empty array returns false without touching storage or the database.
 		if(fileIDs.length > 0 ){
	 		List<String> filePaths = new ArrayList<String>();
	 		OCRFile ocrFile = null;
	 		// Each ID is parsed with Long.valueOf, so a non-numeric entry throws
	 		// NumberFormatException before anything is deleted. Three storage paths are collected
	 		// per file, e.g. two IDs give six paths.
	 		for(int i=0; i<fileIDs.length; i++){
	 			Long fileID = Long.valueOf(fileIDs[i]);
	 			ocrFile = getOCRFile(fileID);
	 			filePaths.add(ocrFile.getStratusImagePath());
	 			filePaths.add(ocrFile.getStratusThumbImagePath());
	 			filePaths.add(ocrFile.getStratusCoordsPath());
	 		}
	 		// Storage objects are removed before the rows; all paths go in one call after every
	 		// file has been looked up.
	 		ZiaModelUtils.deleteStratusFiles(filePaths);
	 		DeleteQuery query = new DeleteQueryImpl("Zia_OCR_File");
			// The whole string array is passed to a single criterion so one delete query covers
			// the batch.
			query.setCriteria(ZCCriteria.get (new Column("Zia_OCR_File", "FILE_ID"), fileIDs, 8));
			result = ZohoCreatorUtil.getPersistence().delete(query) > 0;		
			LOGGER.log(Level.INFO, "[ML-STATUS] ::: OCR Model file {0} deleted successfully ::: ", new Object[]{String.join(", ", fileIDs)});
			// The updated time is refreshed for the model of the last file loaded in the loop.
			AccountModelPersistence.updateModelUpdatedTime(ocrFile.getZiaModelID());
 		}
 		return result;
 	}	
 	
 	/**
 	 * This method is used to tag words index for provided fileID and fieldID. 
 	 * @param fileID
 	 * @param fieldID
 	 * @param wordIndex
 	 * @return Long - TaggedDataID
 	 * @throws Exception
 	 */
 	public static Long addTaggedData (Long fileID, Long fieldID, String wordIndex) throws Exception {
 		Long taggedDataID = 0l;
 		// wordIndex is expected as "start-end", e.g. "12-15" stores start "12" and end "15" as
 		// strings. A value without a hyphen leaves only one element, so reading index 1 throws
 		// ArrayIndexOutOfBoundsException and nothing is added.
 		String[] wordIndexArr = wordIndex.split("-");
 		DataObject dataObject = new WritableDataObject();
 		Row modelObjectRow = new Row("Zia_OCR_Tagged_Data");
 		modelObjectRow.set("FILE_ID",fileID);
 		modelObjectRow.set("ZIA_OCR_FIELD_ID",fieldID);
 		modelObjectRow.set("WORD_START_INDEX", wordIndexArr[0]);
 		modelObjectRow.set("WORD_END_INDEX", wordIndexArr[1]);
 		dataObject.addRow(modelObjectRow);
 		ZohoCreatorUtil.getPersistence().add(dataObject);	
		taggedDataID = (Long) modelObjectRow.get("TAGGED_DATA_ID");
		LOGGER.log(Level.SEVERE, "[ML-INFO] ::: New tag created with taggedDataID {0} ", new Object[]{taggedDataID.toString()});
 		return taggedDataID; 
 	}
 	
 	/**
 	 * This method is used to tag words index for provided fileID and fieldID. 
 	 * @param fileID
 	 * @param fieldID
 	 * @param wordsIndex
 	 * @return List<String> - TaggedDataIDs
 	 * @throws Exception
 	 */
 	public static List<String> addTaggedData (Long fileID, Long fieldID, JSONArray wordsIndex) throws Exception {
 		List<String> taggedDataIDs = new ArrayList<String>();
 		// Each element of wordsIndex must itself be a two-element array [start, end]; e.g.
 		// [[3,5],[9,9]] gives two rows for the same file and field. An empty array returns an
 		// empty list without a database call.
 		if(wordsIndex.length() > 0) {
	 		DataObject dataObject = new WritableDataObject();
	 		for(int i =0; i< wordsIndex.length(); i++) {
	 			JSONArray wordIndex = wordsIndex.getJSONArray(i);
		 		Row modelObjectRow = new Row("Zia_OCR_Tagged_Data");
		 		modelObjectRow.set("FILE_ID",fileID);
		 		modelObjectRow.set("ZIA_OCR_FIELD_ID",fieldID);
		 		modelObjectRow.set("WORD_START_INDEX", wordIndex.get(0));
		 		modelObjectRow.set("WORD_END_INDEX", wordIndex.get(1));
		 		dataObject.addRow(modelObjectRow);
	 		}
	 		// All rows are added in one call, and the new IDs are then read back from the same
	 		// DataObject, so the returned list follows the DataObject's row order.
	 		ZohoCreatorUtil.getPersistence().add(dataObject);
	 		Iterator<?> taggedDataRows = dataObject.getRows("Zia_OCR_Tagged_Data");
	 		while(taggedDataRows.hasNext()) {
	 			Row modelObjectRow = (Row) taggedDataRows.next();
	 			taggedDataIDs.add(String.valueOf((Long) modelObjectRow.get("TAGGED_DATA_ID")));
	 		}	
			LOGGER.log(Level.SEVERE, "[ML-INFO] ::: New tag created with taggedDataID {0} ", new Object[]{String.join(", ", taggedDataIDs)});
 		}
 		return taggedDataIDs; 
 	}
	
	/**
	 * This method is used to delete TaggedData.
	 * @param taggedDataID
	 * @return Boolean
	 * @throws Exception
	 */
 	public static Boolean deleteTaggedData (Long taggedDataID) throws Exception {
 		Boolean result = Boolean.FALSE;
 		DeleteQuery query = new DeleteQueryImpl("Zia_OCR_Tagged_Data");
		// Deletes one tag by its own ID; true only when a row was removed, false for an unknown
		// ID.
		query.setCriteria(ZCCriteria.get (new Column("Zia_OCR_Tagged_Data", "TAGGED_DATA_ID"), taggedDataID, 0));
		result = ZohoCreatorUtil.getPersistence().delete(query) > 0;
		LOGGER.log(Level.INFO, "[ML-INFO] : : : OCR Model taggedData {0} deleted successfully ::: ", new Object[]{taggedDataID.toString()});
 		return result;
 	}
 	
 	/**
	 * This method is used to delete TaggedData for provided ocrFileID and ocrFieldID
	 * @param ocrFileID
	 * @param ocrFieldID
	 * @return Boolean
	 * @throws Exception
	 */
 	public static Boolean deleteTaggedData(Long ocrFileID, Long ocrFieldID) throws Exception {
 		Boolean result = Boolean.FALSE;
 		DeleteQuery query = new DeleteQueryImpl("Zia_OCR_Tagged_Data");
 		// Both conditions are ANDed, so only tags of that field on that one file are removed;
 		// other files keep their tags for the field.
 		Criteria cri = ZCCriteria.get(new Column("Zia_OCR_Tagged_Data", "FILE_ID"), ocrFileID, 0);
 		cri = cri.and(ZCCriteria.get(new Column("Zia_OCR_Tagged_Data", "ZIA_OCR_FIELD_ID"), ocrFieldID, 0));
		query.setCriteria(cri);
		result = ZohoCreatorUtil.getPersistence().delete(query) > 0;
		LOGGER.log(Level.INFO, "[ML-INFO] : : : OCR Model taggedData field {0} deleted successfully ::: ", new Object[]{ocrFieldID.toString()});
 		return result;
 	}
 	
 	/**
 	 * This method is used to train OCR Model for provided modeID.
 	 * @param ocrModel
 	 * @return Boolean
 	 * @throws ICRESTException
 	 * @throws Exception
 	 */
 	public static Boolean createScheduleForModelTrain (OCRModel ocrModel) throws ICRESTException , Exception{
 		Boolean result = Boolean.FALSE;
 		Long ziaModelID = ocrModel.getZiaModelID();
 		// Any recorded failure for the model is cleared before trainability is checked, so it is
 		// cleared even when training is then refused.
 		AccountModelManager.deleteModelFailure(ziaModelID);  //Deleting from failure table if previous state was failure
 		// The train schedule carries two string inputs, the model ID and task type CREATE, for
 		// ZiaOCRTrainTask, and runs at the default schedule time. The model status becomes
 		// SCHEDULE_IN_QUEUE once the schedule is created.
 		if(ocrModel.isTainable()){
	 			SystemScheduler systemSchedule = SystemScheduler.getInstance();
				systemSchedule.addScheduleInput(ZiaOCRTrainTask.OCRTaskInput.ZIA_MODEL_ID.name(), "STRING",
						ziaModelID.toString());
				systemSchedule.addScheduleInput(ZiaOCRTrainTask.OCRTaskInput.TASK_TYPE.name(), "STRING",
						ZiaOCRTrainTask.OCRTaskInputType.CREATE.name());
				systemSchedule.setTxnTimeOut(-1);
				Long scheduleID = systemSchedule.create("ZiaOCRModelTask",
						"com.zoho.creator.task.ZiaOCRTrainTask",
						ZiaUtils.getDefaultScheduleExecutionTime());
				ocrModel.setModelStatus(ZiaModelUtils.ZiaModelStatus.SCHEDULE_IN_QUEUE);
				LOGGER.log(Level.SEVERE, "[ML-INFO] ::: Schedule created for training the model {0} with schedule ID {1}  ::: ", new Object[]{ziaModelID.toString(),scheduleID.toString()});
				result = (scheduleID != null);
 		}
 		else{
 			LOGGER.log(Level.SEVERE, "[ML-ERROR] ::: OCR Model is not trainable");
 			// A model that is not trainable fails with error 913 instead of returning false.
 			throw new ICRESTException(ICRESTErrorCode.UNSUPPORTED_OPERATION)
							.setCustomErrorCode("913")
							.setCustomErrorMessage("This model cannot be trained now.");
 		}
 		return result;
 	}
 	
 	/**
 	 * This method is used to create modelversion while model is being trained for provided modelID and OCR details.
 	 * @param ziaModelID
 	 * @param mlModelID
 	 * @param fieldDataTag
 	 * @return Long - ModelVersionID
 	 * @throws Exception
 	 */
 	public static Long createModelVersion(Long ziaModelID, String mlModelID, Map<Long, Integer> fieldDataTag, int trainedImagesCount) throws Exception{
		Long ziaModelVersionID = 0l;
		DataObject dataObject = new WritableDataObject();
		// The version row starts as QUEUED and all rows for this version are persisted together by
		// one add call.
		Row modelVersionRow = AccountModelManager.getNewModelVersionRow(ziaModelID, mlModelID, ZiaModelUtils.ZiaVersionStatus.QUEUED);
		dataObject.addRow(modelVersionRow);
		Set<Long>  trainedFieldsKey = fieldDataTag.keySet();
		// One OCR_Version_Info row is written per trained field, linking the field to its sequence
		// number from the map. For example, {101→0, 102→1} with 25 images gives the version row,
		// two info rows and one OCR_Version row with FILE_COUNT 25, four rows in total.
		for(Long trainedFieldKey : trainedFieldsKey) {
	 		Row ocrVersionRow = new Row("OCR_Version_Info");
	 		ocrVersionRow.set("ZIA_MODEL_VERSION_ID",modelVersionRow.get("ZIA_MODEL_VERSION_ID"));
	 		ocrVersionRow.set("FIELD_SEQUENCE_NUMBER",fieldDataTag.get(trainedFieldKey));
	 		ocrVersionRow.set("ZIA_OCR_FIELD_ID", trainedFieldKey);
	 		dataObject.addRow(ocrVersionRow);
		}
		// The child rows take ZIA_MODEL_VERSION_ID from the version row before it is added, which
		// is why all rows go into the same DataObject.
		Row ocrVersionImageCountRow = new Row("OCR_Version");
		ocrVersionImageCountRow.set("ZIA_MODEL_VERSION_ID",modelVersionRow.get("ZIA_MODEL_VERSION_ID"));
		ocrVersionImageCountRow.set("FILE_COUNT", Integer.valueOf(trainedImagesCount));
		dataObject.addRow(ocrVersionImageCountRow);
		ZohoCreatorUtil.getPersistence().add(dataObject);
		ziaModelVersionID = (Long) modelVersionRow.get("ZIA_MODEL_VERSION_ID");
		AccountModelPersistence.updateModelUpdatedTime(ziaModelID);
		LOGGER.log(Level.SEVERE, "[ML-INFO] ::: NEW OCRMODEL VRSION {0} CREATED SUCCESSFULLY", new Object[]{ziaModelVersionID.toString()});
		return ziaModelVersionID;
 	}
 	
 	/**
 	 * This method is used to create schedule that updates the OCRModel version status for the providedID.
 	 * @param ziaModelVersionID
 	 * @return Boolean
 	 * @throws Exception
 	 */
	public static Boolean ziaModelVersionStatusUpdate(Long ziaModelVersionID) throws Exception {
		Boolean result = Boolean.FALSE;
		AccountModelVersion odModelVersion = getModelVersion(ziaModelVersionID);
		// The status-check schedule sends the model ID, task type UPDATESTATUS and the version ID
		// to ZiaOCRTrainTask, using ZiaUtils.getScheduleExecutionTime(1) instead of the default
		// time used for training.
		SystemScheduler systemSchedule = SystemScheduler.getInstance();
		systemSchedule.addScheduleInput(ZiaOCRTrainTask.OCRTaskInput.ZIA_MODEL_ID.name(), "STRING",
				odModelVersion.getZiaModelID().toString());
		systemSchedule.addScheduleInput(ZiaOCRTrainTask.OCRTaskInput.TASK_TYPE.name(), "STRING",
				ZiaOCRTrainTask.OCRTaskInputType.UPDATESTATUS.name());
		systemSchedule.addScheduleInput(ZiaOCRTrainTask.OCRTaskInput.ZIA_MODEL_VERSION_ID.name(), "STRING",
				ziaModelVersionID.toString());
		systemSchedule.setTxnTimeOut(-1);
		Long scheduleID = systemSchedule.create("ZiaOCRModelTask",
				"com.zoho.creator.task.ZiaOCRTrainTask",
				ZiaUtils.getScheduleExecutionTime(1));
		LOGGER.log(Level.SEVERE, "[ML-INFO] ::: SCHEDULE CREATED FOR STATUS UPDATE TO MODEL {0} WITH SCHEDULE ID {1} ", new Object[]{odModelVersion.getZiaModelID().toString() , scheduleID.toString()});
		result = (scheduleID != null);
		return result;
	}
	
	/**
	 * This method is used to update Modelversion status.
	 * @param ziaModelVersionID
	 * @throws Exception
	 */
	public static void updateModelVersionMLStatus(Long ziaModelVersionID) throws Exception{
		LOGGER.log(Level.SEVERE, "[ML-STATUS-UPDATE] ::: Status update started for OCR Model version {0}", ziaModelVersionID.toString());
		AccountModelVersion ocrModelVersion = OCRModelManager.getModelVersion(ziaModelVersionID);
		ZiaConnection ziaConnection = new ZiaConnection(MLUtils.MLResources.MLModule.CIE_STATUS);
		// The remote status is looked up by the trained model ID stored on the version, not by the
		// version ID.
		ziaConnection.addParameter("model_id", ocrModelVersion.getTrainedModelID());
		String newVersionStatus = null;
		JSONObject httpResp = ziaConnection.getResult();
		JSONObject mlResult = OCRUtil.getData(httpResp);
		if(Objects.nonNull(mlResult)) {
			LOGGER.log(Level.SEVERE, "[ML-STATUS-UPDATE-ZLABS] ::: Status update for OCR Model version {0} and zlabs response {1} ", new Object[]{ziaModelVersionID.toString(), mlResult.toString()});
			// Remote statuses map case-insensitively: QUEUED stays QUEUED, STARTED becomes
			// PROCESSING, PROCESSED stays PROCESSED. Any other value, a missing status or no data
			// leaves newVersionStatus null. A non-string status value throws ClassCastException.
			String versionStatus = mlResult.has("status") ? (String) mlResult.get("status") : "";
			if(versionStatus.equalsIgnoreCase("QUEUED")){
				newVersionStatus = "QUEUED";
			}
			else if(versionStatus.equalsIgnoreCase("STARTED")){
				newVersionStatus = "PROCESSING";
			}
			else if(versionStatus.equalsIgnoreCase("PROCESSED")){
				newVersionStatus = "PROCESSED";
			}
		}
		// 7,200,000 ms is two hours. Example: a version created at T and checked at T+90 min with
		// remote "STARTED" takes this branch as PROCESSING; at T+121 min it falls to the failure
		// branch whatever the remote reports, even PROCESSED.
		if((ocrModelVersion.getCreationTime() + 7200000L) >= System.currentTimeMillis() && !Objects.isNull(newVersionStatus)) {   //Version created less than 2 hours ago with a known status
			// valueOf needs the mapped names to match ZiaVersionStatus constants exactly,
			// otherwise it throws IllegalArgumentException.
			ZiaModelUtils.ZiaVersionStatus ziaVersionStatus = ZiaModelUtils.ZiaVersionStatus.valueOf(newVersionStatus);
			// The stored status is written only when it changes, so repeated polls with the same
			// status cause no update.
			if(ocrModelVersion.getZiaVersionStatus() != ziaVersionStatus){
				AccountModelManager.updateModelVesrionStatus(ziaModelVersionID , ziaVersionStatus);
			}
			// A processed version becomes the active version and the model becomes ACTIVE.
			if(ziaVersionStatus == ZiaModelUtils.ZiaVersionStatus.PROCESSED){
				AccountModelManager.makeActiveVersion(ziaModelVersionID);
				OCRModel ocrModel = OCRModelManager.getOCRModel(ocrModelVersion.getZiaModelID());
				ocrModel.setModelStatus(ZiaModelUtils.ZiaModelStatus.ACTIVE);	
			}
			else if(ziaVersionStatus == ZiaModelUtils.ZiaVersionStatus.QUEUED || ziaVersionStatus == ZiaModelUtils.ZiaVersionStatus.PROCESSING){
				OCRModelManager.ziaModelVersionStatusUpdate(ziaModelVersionID);		//Creating a schedule to check the status again later
			}
		}
		else {   //Older than 2 hours or no known status: treated as a failure
			LOGGER.log(Level.SEVERE, "[ML-ERROR] ::: OCR MODEL VERSION {0} TRAINING STATUS UPDATE FAILED {1} , {2}", new Object[]{ziaModelVersionID.toString(), ziaConnection.getResult().toString(), ocrModelVersion.getTrainedModelID()});
			// Failure path: the model state is updated, the version is deleted and failure code
			// 103 is recorded for the model.
			ZiaModelUtils.updateModelStateIfFailed(getOCRModel(ocrModelVersion.getZiaModelID()));
			AccountModelManager.deleteModelVersion(ziaModelVersionID);
			AccountModelManager.addModelFailure(ocrModelVersion.getZiaModelID(), 103);
		}
	}
	
	public static JSONObject queryModel(Long ziaModelID, UploadedFileItem uploadedfile) throws Exception{
		JSONObject result = new JSONObject();
		try {
			// The account date format is fetched once and applied to every LocalDate value in the
			// result.
			DateFormat accountDateFormat = AIModelAPIResource.getAccountDateFormat();
			Map <String, Object> queryResult = OCRUtil.queryModel(ziaModelID, uploadedfile);
			// Values are written back only under keys already in the map. LocalDate values become
			// strings in the account's date format and null values become "-NA-", so each key
			// still appears in the JSON, which would otherwise omit null values.
			for(Map.Entry<String, Object> entry : queryResult.entrySet()) {
				Object fieldValue = entry.getValue();
				if(fieldValue instanceof LocalDate) {
					fieldValue = ZiaModelUtils.getDateValue((LocalDate)fieldValue,accountDateFormat);
				}
				if(Objects.isNull(fieldValue)) {
					fieldValue = "-NA-";
				}
				queryResult.put(entry.getKey(), fieldValue);
			}
			result = new JSONObject(queryResult);
		}
		catch(Exception e) {
			throw e;
		}
		return result;
	}
	
	/**
	 * Prediction from a raw stream: a fixed file name "Image.jpg" is passed to OCRUtil, and the
	 * map is returned as is, without the date formatting or "-NA-" substitution of the upload
	 * variant.
	 */
	public static Map<String, Object> queryModel(Long ziaModelID, InputStream inputStream) throws Exception{
		Map<String, Object> result = new HashMap<String, Object>();
		try {
			result = OCRUtil.queryModel(ziaModelID, inputStream, "Image.jpg");
		}
		catch(Exception e) {
			throw e;
		}
		return result;
	}
}
