/*
 * Loads a custom OCR model's metadata and uses it to train the model. One joined query brings in
 * the model row, its fields with their date and form-field rows, its files and their tagged word
 * spans, and populateMeta splits these into OCRField and OCRFile objects and the image category.
 * trainModel gives each trainable field a numeric tag, writes a JSON document of labelled word
 * boxes and a ZIP of the images to the ML bucket, and sends both to the training service. On
 * success it records a new model version; on any outcome it trashes the temporary objects and
 * records failures before rethrowing.
 */
package com.zoho.creator.ml.consumer.ocr;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.commons.file.stratus.Bucket;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.metaobject.MissingMetaObjectException;
import com.zoho.creator.ml.consumer.accountmodels.AIModel;
import com.zoho.creator.ml.consumer.accountmodels.AccountModel;
import com.zoho.creator.ml.consumer.accountmodels.AccountModelManager;
import com.zoho.creator.ml.consumer.accountmodels.AccountModelVersion;
import com.zoho.creator.ml.consumer.accountmodels.ZiaConnection;
import com.zoho.creator.ml.consumer.accountmodels.ZiaModelUtils;
import com.zoho.creator.mlengine.utils.MLUtils;
import com.zoho.iam.rest.exception.ICRESTException;

import java.io.BufferedWriter;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.time.Duration;
import java.time.Instant;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.apache.commons.io.FilenameUtils;
import org.json.JSONArray;
import org.json.JSONObject;

public class OCRModel extends AccountModel implements AIModel {
	
	private static final Logger LOGGER = Logger.getLogger(OCRModel.class.getName());
	
	/**
	 * Both lists start empty in the constructor and are replaced only when their table is present,
	 * so after construction they are never null.
	 */
	private List<OCRFile> ocrFiles; 
	private List<OCRField> ocrFields;	
	private String ocrImageCategory;
	
	public List<OCRFile> getOCRFiles() {
		return ocrFiles;
	}
	
	public List<OCRField> getOCRFields() {
		return ocrFields;
	}
	
	public String getOCRImageCategory() {
		return ocrImageCategory;
	}

	/**
	 * Throws MissingMetaObjectException when the query finds no Zia_OCR_Model row for the ID.
	 */
	static OCRModel getInstance(Long ziaModelID) throws Exception {
		return new OCRModel(getDataObject(ziaModelID));
	}
	
	private OCRModel(DataObject dataObject) throws Exception {
		super(dataObject);
		ocrFiles = new ArrayList<>();
		ocrFields = new ArrayList<>();		
		populateMeta(dataObject);
	}
	
	private static DataObject getDataObject(Long ziaModelID) throws Exception {
		SelectQuery query = ZiaModelUtils.getAccountModelQuery(ziaModelID);
		
		// These joins pull the child tables into one DataObject, so populateMeta can filter each
		// table in memory instead of issuing further queries.
		query.addJoin(new Join("Zia_OCR_Model","Zia_OCR_Field",new String[] { "ZIA_OCR_MODEL_ID" }, new String[] { "ZIA_OCR_MODEL_ID" }, 1));
		query.addJoin(new Join("Zia_OCR_Field","Zia_OCR_Date_Field",new String[] { "ZIA_OCR_FIELD_ID" }, new String[] { "ZIA_OCR_FIELD_ID" }, 1));
		query.addJoin(new Join("Zia_OCR_Model","Zia_OCR_File",new String[] { "ZIA_OCR_MODEL_ID" }, new String[] { "ZIA_OCR_MODEL_ID" }, 1));
		query.addJoin(new Join("Zia_OCR_File","Zia_OCR_Tagged_Data",new String[] { "FILE_ID" }, new String[] { "FILE_ID" }, 1));
		query.addJoin(new Join("Zia_OCR_Field", "Form_OCR_Field", new String[] { "ZIA_OCR_FIELD_ID" }, new String[] { "ZIA_OCR_FIELD_ID" }, 1));

		DataObject dataObject = ZohoCreatorUtil.getPersistence().get(query);
		if (dataObject.isEmpty() || !dataObject.containsTable("Zia_OCR_Model")) {
			throw new MissingMetaObjectException("OCRMODEL DOES NOT EXIST FOR ZIAMODELID", OCRModel.class.getName(), String.valueOf(ziaModelID));
		}

		return dataObject;
	}
	
	private void populateMeta(DataObject dataObject) throws Exception {
		List<OCRField> ocrFieldList = new ArrayList<>();
		if (dataObject.containsTable("Zia_OCR_Field")) {
			Iterator<?> iterator = dataObject.getRows("Zia_OCR_Field");
			while (iterator.hasNext()) {
				Row ocrFieldRow = (Row) iterator.next();
				// Each field's date-format row, tagged spans and form-field links are matched by
				// ZIA_OCR_FIELD_ID within the already loaded DataObject.
				Row dateFormatRow = dataObject.getRow("Zia_OCR_Date_Field", ZCCriteria.get(new Column("Zia_OCR_Date_Field", "ZIA_OCR_FIELD_ID"), ocrFieldRow.get("ZIA_OCR_FIELD_ID"), 0));

				Iterator<Row> taggedDataRows = dataObject.getRows("Zia_OCR_Tagged_Data", ZCCriteria.get(new Column("Zia_OCR_Tagged_Data", "ZIA_OCR_FIELD_ID"), ocrFieldRow.get("ZIA_OCR_FIELD_ID"), 0));
				Iterator<Row> referredFormFields = dataObject.getRows("Form_OCR_Field", ZCCriteria.get(new Column("Form_OCR_Field", "ZIA_OCR_FIELD_ID"), ocrFieldRow.get("ZIA_OCR_FIELD_ID"), 0));

				ocrFieldList.add(OCRField.getInstance(ocrFieldRow, dateFormatRow, taggedDataRows, referredFormFields));
			}
			// When the table is absent, the empty list from the constructor is kept.
			ocrFields = ocrFieldList;
		}
		
		List<OCRFile> ocrFileList = new ArrayList<>();
		if (dataObject.containsTable("Zia_OCR_File")) {
			Iterator<?> iterator = dataObject.getRows("Zia_OCR_File");
			while (iterator.hasNext()) {
				Row ocrFileRow = (Row) iterator.next();
				Iterator<?> ocrTaggedDataRows = null;
				if (dataObject.containsTable("Zia_OCR_Tagged_Data")) {
					// The tagged rows are sorted by WORD_START_INDEX and then by ZIA_OCR_FIELD_ID
					// before this file's rows are filtered out, so OCRFile receives them in that
					// order; without the table it gets a null iterator.
					dataObject.sortRows("Zia_OCR_Tagged_Data", new SortColumn[] { new SortColumn("Zia_OCR_Tagged_Data", "WORD_START_INDEX", Boolean.TRUE) });
					dataObject.sortRows("Zia_OCR_Tagged_Data", new SortColumn[] { new SortColumn("Zia_OCR_Tagged_Data", "ZIA_OCR_FIELD_ID", Boolean.TRUE) });
					ocrTaggedDataRows = dataObject.getRows("Zia_OCR_Tagged_Data", ZCCriteria.get(new Column("Zia_OCR_Tagged_Data", "FILE_ID"), ocrFileRow.get("FILE_ID"), 0));
				}
				ocrFileList.add(OCRFile.getInstance(ocrFileRow, ocrTaggedDataRows));
			}
			ocrFiles = ocrFileList;
		}
		
		if (dataObject.containsTable("Zia_OCR_Model")) {
			Row ocrModelRow = dataObject.getFirstRow("Zia_OCR_Model");
			// String.valueOf turns a null FILE_CATEGORY into the text "null" rather than leaving
			// the field null.
			ocrImageCategory = String.valueOf(ocrModelRow.get("FILE_CATEGORY"));
		}
	}
	
	@Override
	public Boolean isTainable() throws Exception {
		// A model is trainable only if it has at least one valid field and is not already waiting
		// in the schedule queue.
		if (OCRUtil.validFields(getZiaModelID()).size() < 1) {
			return Boolean.FALSE;
		}
		if(getModelStatus() == ZiaModelUtils.ZiaModelStatus.SCHEDULE_IN_QUEUE) {
			return Boolean.FALSE;
		}
		return Boolean.TRUE;
	}
	
	/**
	 * These three paths use the CUSTOMOCR group, while the training file names below use
	 * getZiaModelGroup().
	 */
	public String getStratusImagePath() {
		return ZiaModelUtils.getStratusParentPath(ZiaModelUtils.ZiaModelGroup.CUSTOMOCR, getZiaModelID().toString()) + "images" + File.separator;
	}
	
	public String getStratusThumbImagePath() {
		return ZiaModelUtils.getStratusParentPath(ZiaModelUtils.ZiaModelGroup.CUSTOMOCR, getZiaModelID().toString()) + "thumb" + File.separator;
	}
	
	public String getStratusObjectCoordsPath() {
		return ZiaModelUtils.getStratusParentPath(ZiaModelUtils.ZiaModelGroup.CUSTOMOCR, getZiaModelID().toString()) + "json" + File.separator;
	}
	
	/**
	 * For model ID 42 this gives the parent path followed by "42-img.zip"; the JSON document is
	 * "42-data.json" in the same folder.
	 */
	private String getTrainingZIPFilename() {
		return ZiaModelUtils.getStratusParentPath(getZiaModelGroup(), getZiaModelID().toString()) + getZiaModelID().toString() + "-img.zip";
	}
	
	private String getTrainingFilename() {
		return ZiaModelUtils.getStratusParentPath(getZiaModelGroup(), getZiaModelID().toString()) + getZiaModelID().toString() + "-data.json";
	}
	
	public Boolean trainModel() throws Exception {
		Instant startTime = Instant.now();
		Boolean isTrained = Boolean.FALSE;
		Bucket bucket = ZiaModelUtils.getMLBucket();
		// Maps field ID to the numeric tag sent to the training service; it is stored with the new
		// version.
		Map<Long, Integer> fieldDataTag = new HashMap<>();
		int trainedImagesCount = 0;
		try {
			OutputStream os =  bucket.createObject(getTrainingZIPFilename(), ZiaModelUtils.getStratusObjParam());	
			try (BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(bucket.createObject(getTrainingFilename(), ZiaModelUtils.getStratusObjParam())));
				 ZipOutputStream zos = new ZipOutputStream(os);) {
				Set<Long> trainFields = OCRUtil.validFields(getZiaModelID());
				int counter = 1;
				// Tags run from 1 in the set's iteration order, e.g. fields 501 and 502 get 1 and
				// 2; tag 0 is left for untagged words.
				for (Long trainField : trainFields) {
					fieldDataTag.put(trainField, counter);
					counter++;
				}
				addRecord(writer, "{");
				for (int ocrFileIndex = 0; ocrFileIndex < getOCRFiles().size(); ocrFileIndex++) {
					OCRFile ocrFile = getOCRFiles().get(ocrFileIndex);
					// Keys are "start-end" word spans, e.g. words 3 to 5 of a field tagged 2 give
					// "3-5" → 2.
					Map<String, Integer> wordIndexValues = new HashMap<>();
					Map<OCRField, List<OCRTaggedData>> fieldTaggedData = ocrFile.getOCRTaggedData();
					for (OCRField ocrField : fieldTaggedData.keySet()) {
						Integer indexCount = 1;
						List<OCRTaggedData> ocrTaggedData = fieldTaggedData.get(ocrField);
						for (OCRTaggedData ocrTagData : ocrTaggedData) {
							String wordIndexKey = ocrTagData.getWordStartIndex() + "-" + ocrTagData.getWordEndIndex();
							// The field must be among the valid fields; a missing tag makes the
							// int unboxing fail and aborts training.
							int wordIndexValue = fieldDataTag.get(ocrTagData.getFieldID());
							wordIndexValues.put(wordIndexKey, wordIndexValue);
							indexCount++;
						}
					}

					// Element 2 of each word entry is looked up as a span key and replaced with
					// that span's field tag, or with 0 when no tagged span matches.
					JSONArray wordsArr = OCRUtil.getWordBoundingBox(ocrFile, Boolean.TRUE);
					for (int k = 0; k < wordsArr.length(); k++) {
						JSONArray wordArr = wordsArr.getJSONArray(k);
						if (wordIndexValues.containsKey(wordArr.get(2))) {
							wordArr.put(2, wordIndexValues.get(wordArr.get(2)));
						} else {
							wordArr.put(2, 0);
						}
					}
					try (InputStream fis = ZiaModelUtils.downloadStratusObject(ocrFile.getStratusImagePath())) {
						// The entry name is the ZIP's base name, a separator and the file key,
						// e.g. "42-img/<fileKey>", so every image sits in one folder inside the
						// archive.
						zos.putNextEntry(new ZipEntry(FilenameUtils.getBaseName(getTrainingZIPFilename()) + File.separator + ocrFile.getFileKey()));
						byte[] bytes = new byte[1024];
						int length;
						// read returns -1 only at end of stream, so the loop copies in 1024-byte
						// chunks until then.
						while ((length = fis.read(bytes)) >= 0) {
							zos.write(bytes, 0, length);
						}
						zos.closeEntry();
					} catch (Exception e) {
						LOGGER.log(Level.SEVERE, "[ML-ALERT] ::: Exception while reading image {0} ", new Object[] { ocrFile.getStratusImagePath() });
						throw e;
					}
					// Each record is "fileKey":[words], with a comma after every record but the
					// last, so the lines between "{" and "}" form one JSON object.
					String record = "\"" + ocrFile.getFileKey() + "\":" + wordsArr.toString();
					if (getOCRFiles().size() - 1 > ocrFileIndex) {
						record = record + ",";
					}
					addRecord(writer, record);
					trainedImagesCount++;
				}
				addRecord(writer, "}");
	      	} catch (Exception e) {
	      		LOGGER.log(Level.SEVERE, "[ML-ALERT] ::: Exception while OCR training file creation {0}", new Object[] { getTrainingFilename() });
	      		throw e;
      		}
			// Both objects are read back only after the writer and ZIP stream have been closed by
			// the try block above, so the uploads see complete content.
			try(InputStream zipStream = ZiaModelUtils.downloadStratusObject(getTrainingZIPFilename());
				InputStream jsonStream = ZiaModelUtils.downloadStratusObject(getTrainingFilename());) {
				ZiaConnection ziaConnection = new ZiaConnection(MLUtils.MLResources.MLModule.CIE_TRAIN);
				ziaConnection.addFormBody("document", jsonStream, FilenameUtils.getName(getTrainingFilename()));
				ziaConnection.addFormBody("images", zipStream, FilenameUtils.getName(getTrainingZIPFilename()));
				JSONObject httpResp = ziaConnection.getResult();
				JSONObject mlModelResult = OCRUtil.getData(httpResp);
				// A null result from OCRUtil.getData records failure code 102 without throwing, so
				// isTrained stays false.
				if (Objects.nonNull(mlModelResult)) {
					Long newModelVersionID = OCRModelManager.createModelVersion(getZiaModelID(), mlModelResult.get("model_id").toString(), fieldDataTag, trainedImagesCount);
					AccountModelVersion newModelVersion = AccountModelManager.getAccountModelVersion(newModelVersionID);
					getModelVersions().add(newModelVersion);
					OCRModelManager.ziaModelVersionStatusUpdate(newModelVersionID);
					// isTrained becomes true only when a version ID was created.
					isTrained =  newModelVersionID != null ? Boolean.TRUE : Boolean.FALSE;
				} else {
					LOGGER.log(Level.SEVERE, "[ML-ALERT] ::: Exception ZLABS API : {0}", new Object[] {ziaConnection.getResult().toString()});
					AccountModelManager.addModelFailure(getZiaModelID(), 102);
				}
			} catch (Exception e) {
				throw e;
			}
		} catch (Exception e) {
			// Any exception from file creation, upload or version creation records failure code
			// 101 and is rethrown.
			AccountModelManager.addModelFailure(getZiaModelID(), 101);
			throw e;
		} finally {
			// The temporary ZIP and JSON objects are trashed on every outcome, and the model state
			// is updated whenever training did not succeed, including when an exception is on its
			// way out.
			if (Objects.nonNull(bucket.getObjectInfo(getTrainingZIPFilename()))) {
				bucket.trashObject(getTrainingZIPFilename());
			}
			if (Objects.nonNull(bucket.getObjectInfo(getTrainingFilename()))) {
				bucket.trashObject(getTrainingFilename());
			}
			if (!isTrained) {
				ZiaModelUtils.updateModelStateIfFailed(this);
			}
		}
		// Only reached when no exception was thrown, including the code-102 path.
		LOGGER.log(Level.SEVERE, "[ML-ALERT] ::: Time taken {0} for {1} model training", new Object[] { Duration.between(startTime, Instant.now()).toMillis(), getZiaModelID().toString() });
		return isTrained;
	}

	/**
	 * Each record is flushed right away, so lines reach the bucket object as they are written.
	 */
	private void addRecord(BufferedWriter writer, String record) throws Exception {
		writer.append(record);
		writer.newLine();
		writer.flush();
		}

	@Override
	public Boolean deleteModel() throws ICRESTException, Exception {	
		return OCRUtil.deleteModel(this);
	}
	
	@Override
	public Boolean createScheduleForModelTrain() throws ICRESTException, Exception {
		return OCRModelManager.createScheduleForModelTrain(this);
	}
}
