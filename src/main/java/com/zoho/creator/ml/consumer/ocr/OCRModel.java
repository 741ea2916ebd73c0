/*
 * Loads a custom OCR model's metadata in one joined query and turns the rows into field and file
 * objects. trainModel then builds training input from them. It writes a JSON document that maps
 * each image or PDF page to its word boxes, with each word labelled by a field tag number. It also
 * zips the source images, and both objects go into a storage bucket. Both are then sent as form
 * parts to the training service, and a new model version is recorded on success. Temporary bucket
 * objects are trashed in the finally block, and failures are recorded with codes 101 or 102.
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
	 * Both lists start empty and are replaced only when populateMeta finds the matching table, so
	 * callers never get null lists.
	 */
	private List<OCRFile> ocrFiles = new ArrayList<OCRFile>();
	private List<OCRField> ocrFields = new ArrayList<OCRField>();
	private String ocrImageCategory;
	/**
	 * Boxed and set from FILE_FORMAT in populateMeta; getDataObject guarantees the model row
	 * exists for instances built through getInstance.
	 */
	private Boolean isPdf;

	public List<OCRFile> getOCRFiles() {
		return ocrFiles;
	}

	public List<OCRField> getOCRFields() {
		return ocrFields;
	}

	public String getOCRImageCategory() {
		return ocrImageCategory;
	}

	public Boolean isPdf() {
		return isPdf;
	}

	/**
	 * Package-private factory; it fails with MissingMetaObjectException when no OCR model row
	 * exists for the ID.
	 */
	static OCRModel getInstance(Long ziaModelID) throws Exception {
		return new OCRModel(getDataObject(ziaModelID));
	}

	private OCRModel(DataObject dataObject) throws Exception {
		super(dataObject);
		populateMeta(dataObject);
	}

	private static DataObject getDataObject(Long ziaModelID) throws Exception {
		SelectQuery query = ZiaModelUtils.getAccountModelQuery(ziaModelID);
		// These joins hang fields, date formats, files, tagged words and form links off the model
		// query, so populateMeta can work from a single DataObject without further queries.
		query.addJoin(new Join("Zia_OCR_Model", "Zia_OCR_Field", new String[] { "ZIA_OCR_MODEL_ID" }, new String[] { "ZIA_OCR_MODEL_ID" }, 1));
		query.addJoin(new Join("Zia_OCR_Field", "Zia_OCR_Date_Field", new String[] { "ZIA_OCR_FIELD_ID" }, new String[] { "ZIA_OCR_FIELD_ID" }, 1));
		query.addJoin(new Join("Zia_OCR_Model", "Zia_OCR_File", new String[] { "ZIA_OCR_MODEL_ID" }, new String[] { "ZIA_OCR_MODEL_ID" }, 1));
		query.addJoin(new Join("Zia_OCR_File", "Zia_OCR_Tagged_Data", new String[] { "FILE_ID" }, new String[] { "FILE_ID" }, 1));
		query.addJoin(new Join("Zia_OCR_Field", "Form_OCR_Field", new String[] { "ZIA_OCR_FIELD_ID" }, new String[] { "ZIA_OCR_FIELD_ID" }, 1));
		DataObject dataObject = ZohoCreatorUtil.getPersistence().get(query);
		// An empty result or a missing model table means the ID has no OCR model.
		if (dataObject.isEmpty() || !dataObject.containsTable("Zia_OCR_Model")) {
			throw new MissingMetaObjectException("OCRMODEL DOES NOT EXIST FOR ZIAMODELID", OCRModel.class.getName(), String.valueOf(ziaModelID));
		}
		return dataObject;
	}

	private void populateMeta(DataObject dataObject) throws Exception {
		if (dataObject.containsTable("Zia_OCR_Field")) {
			Iterator<?> iterator = dataObject.getRows("Zia_OCR_Field");
			List<OCRField> ocrFieldList = new ArrayList<OCRField>();
			while (iterator.hasNext()) {
				Row ocrFieldRow = (Row) iterator.next();
				// Rows for this field's date format, tagged words and linked form fields are
				// filtered by ZIA_OCR_FIELD_ID from the already loaded DataObject.
				Row dateFormatRow = dataObject.getRow("Zia_OCR_Date_Field",
						ZCCriteria.get(new Column("Zia_OCR_Date_Field", "ZIA_OCR_FIELD_ID"), ocrFieldRow.get("ZIA_OCR_FIELD_ID"), 0));
				Iterator<Row> taggedDataRows = dataObject.getRows("Zia_OCR_Tagged_Data",
						ZCCriteria.get(new Column("Zia_OCR_Tagged_Data", "ZIA_OCR_FIELD_ID"), ocrFieldRow.get("ZIA_OCR_FIELD_ID"), 0));
				Iterator<Row> referredFormFields = dataObject.getRows("Form_OCR_Field",
						ZCCriteria.get(new Column("Form_OCR_Field", "ZIA_OCR_FIELD_ID"), ocrFieldRow.get("ZIA_OCR_FIELD_ID"), 0));
				ocrFieldList.add(OCRField.getInstance(ocrFieldRow, dateFormatRow, taggedDataRows, referredFormFields));
			}
			ocrFields = ocrFieldList;
		}

		if (dataObject.containsTable("Zia_OCR_File")) {
			Iterator<?> iterator = dataObject.getRows("Zia_OCR_File");
			List<OCRFile> ocrFileList = new ArrayList<OCRFile>();
			while (iterator.hasNext()) {
				Row ocrFileRow = (Row) iterator.next();
				Iterator<?> ocrTaggedDataRows = null;
				if (dataObject.containsTable("Zia_OCR_Tagged_Data")) {
					// The tagged-data table is re-sorted three times, ending with PAGE_NUMBER,
					// before this file's rows are filtered by FILE_ID; the sorts repeat for every
					// file row.
					dataObject.sortRows("Zia_OCR_Tagged_Data", new SortColumn[] { new SortColumn("Zia_OCR_Tagged_Data", "WORD_START_INDEX", Boolean.TRUE.booleanValue()) });
					dataObject.sortRows("Zia_OCR_Tagged_Data", new SortColumn[] { new SortColumn("Zia_OCR_Tagged_Data", "ZIA_OCR_FIELD_ID", Boolean.TRUE.booleanValue()) });
					dataObject.sortRows("Zia_OCR_Tagged_Data", new SortColumn[] { new SortColumn("Zia_OCR_Tagged_Data", "PAGE_NUMBER", Boolean.TRUE.booleanValue()) });
					ocrTaggedDataRows = dataObject.getRows("Zia_OCR_Tagged_Data",
							ZCCriteria.get(new Column("Zia_OCR_Tagged_Data", "FILE_ID"), ocrFileRow.get("FILE_ID"), 0));
				}
				Row ocrModelRow = dataObject.getFirstRow("Zia_OCR_Model");
				ocrFileList.add(OCRFile.getInstance(ocrModelRow, ocrFileRow, ocrTaggedDataRows));
			}
			ocrFiles = ocrFileList;
		}

		if (dataObject.containsTable("Zia_OCR_Model")) {
			Row ocrModelRow = dataObject.getFirstRow("Zia_OCR_Model");
			ocrImageCategory = String.valueOf((Object) ocrModelRow.get("FILE_CATEGORY"));
			// FILE_FORMAT value 2 marks a PDF model; the unboxing requires the column to be
			// non-null.
			isPdf = ((Integer) ocrModelRow.get("FILE_FORMAT")).intValue() == 2;
		}
	}

	@Override
	public Boolean isTainable() throws Exception {
		return isTrainable();
	}

	/**
	 * A model is trainable only when OCRUtil reports at least one valid field and its status is
	 * not SCHEDULE_IN_QUEUE.
	 */
	public Boolean isTrainable() throws Exception {
		if (OCRUtil.validFields(getZiaModelID()).size() < 1) {
			return Boolean.FALSE;
		}
		if (getModelStatus() == ZiaModelUtils.ZiaModelStatus.SCHEDULE_IN_QUEUE) {
			return Boolean.FALSE;
		}
		return Boolean.TRUE;
	}

	/**
	 * The image, thumbnail and coordinate paths share the CUSTOMOCR parent folder and differ only
	 * in the subfolder name.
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
	 * Training objects live under the model's own group path and are named by model ID, for
	 * example model 42 gives "42-img.zip" and "42-data.json".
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
		// Maps each valid field ID to a tag number from 1 upward in set iteration order; 0 is
		// written for untagged words, and the map is stored with the new version.
		Map<Long, Integer> fieldDataTag = new HashMap<Long, Integer>();
		int trainedImagesCount = 0;
		try {
			// The zip stream wraps this output stream, so closing zos at the end of the
			// try-with-resources also closes it.
			OutputStream os = bucket.createObject(getTrainingZIPFilename(), ZiaModelUtils.getStratusObjParam());
			try (BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(bucket.createObject(getTrainingFilename(), ZiaModelUtils.getStratusObjParam())));
					ZipOutputStream zos = new ZipOutputStream(os)) {
				Set<Long> trainFields = OCRUtil.validFields(getZiaModelID());
				int counter = 1;
				for (Long trainField : trainFields) {
					fieldDataTag.put(trainField, counter);
					counter++;
				}
				// The JSON object is written by hand, one record per line, so the commas between
				// records must be placed explicitly.
				addRecord(writer, "{");
				for (int ocrFileIndex = 0; ocrFileIndex < getOCRFiles().size(); ocrFileIndex++) {
					OCRFile ocrFile = (OCRFile) getOCRFiles().get(ocrFileIndex);
					// bounding_box holds one array per page, each holding word arrays whose
					// element 2 is a "start-end" index string matched against the tagged ranges.
					JSONArray wordBoundingBox = OCRUtil.getOCRFileDetails(ocrFile, false).getJSONArray("bounding_box");
					Map<Integer, Map<OCRField, List<OCRTaggedData>>> ocrModelTaggedDataMap = ocrFile.getOCRTaggedData();
					// Pages are numbered from 1 to match the tagged-data map keys, while the
					// bounding-box array is 0-based, hence ocrPageIndex - 1 below.
					for (int ocrPageIndex = 1; ocrPageIndex <= wordBoundingBox.length(); ocrPageIndex++) {
						Map<OCRField, List<OCRTaggedData>> ocrPageTaggedData = ocrModelTaggedDataMap.get(ocrPageIndex);
						Map<String, Integer> wordIndexValues = new HashMap<String, Integer>();
						if (Objects.nonNull(ocrPageTaggedData)) {
							for (OCRField ocrfield : ocrPageTaggedData.keySet()) {
								List<OCRTaggedData> ocrFieldTaggedDataList = ocrPageTaggedData.get(ocrfield);
								for (OCRTaggedData ocrFieldTaggedData : ocrFieldTaggedDataList) {
									String wordIndexKey = ocrFieldTaggedData.getWordStartIndex() + "-" + ocrFieldTaggedData.getWordEndIndex();
									// Every tagged field must be in the valid-field set, otherwise
									// this unboxing fails.
									int wordIndexValue = fieldDataTag.get(ocrfield.getFieldID()).intValue();
									wordIndexValues.put(wordIndexKey, wordIndexValue);
								}
							}
						}
						JSONArray pageWordBoundingBox = wordBoundingBox.getJSONArray(ocrPageIndex - 1);
						JSONArray wordsArr = new JSONArray();
						for (int k = 0; k < pageWordBoundingBox.length(); k++) {
							JSONArray wordArr = pageWordBoundingBox.getJSONArray(k);
							// For example, a word carrying "3-5" that field tag 2 covers becomes 2
							// in position 2; any word not tagged becomes 0.
							if (wordIndexValues.containsKey(wordArr.get(2))) {
								wordArr.put(2, wordIndexValues.get(wordArr.get(2)));
							} else {
								wordArr.put(2, 0);
							}
							wordsArr.put(wordArr);
						}
						String fileName = ocrFile.getFileKey();
						// Each PDF page is keyed as its own PNG name: page 3 of "invoice.pdf"
						// gives "invoice-000003.png", and page 12 gives "invoice-0000012.png",
						// since the prefix is fixed rather than padded.
						if (ocrFile.isPdf()) {
							String fileBasename = FilenameUtils.getBaseName(fileName);
							fileName = fileBasename + "-00000" + ocrPageIndex + ".png";
						}
						String record = '"' + fileName + '"' + ':' + wordsArr.toString();
						// A comma follows every record except the last page of the last file,
						// which keeps the JSON valid; with no files the document is just "{" and
						// "}".
						if (getOCRFiles().size() - 1 != ocrFileIndex || wordBoundingBox.length() != ocrPageIndex) {
							record = record + ',';
						}
						addRecord(writer, record);
					}
					// Each source file is stored in the zip under a folder named after the zip's
					// base name, for example "42-img/<fileKey>"; for PDFs this is the original
					// file, not per-page PNGs.
					try (InputStream fis = ZiaModelUtils.downloadStratusObject(ocrFile.getStratusImagePath())) {
						zos.putNextEntry(new ZipEntry(FilenameUtils.getBaseName(getTrainingZIPFilename()) + File.separator + ocrFile.getFileKey()));

						byte[] bytes = new byte[1024];
						int length;
						while ((length = fis.read(bytes)) >= 0) {
							zos.write(bytes, 0, length);
						}
						zos.closeEntry();
					} catch (Exception e) {
						LOGGER.log(Level.SEVERE, "[ML-ALERT] ::: Exception while reading image {0} ", new Object[] { ocrFile.getStratusImagePath() });
						throw e;
					}

					// Counts files, not pages, and is passed to the new model version.
					trainedImagesCount++;
				}

				addRecord(writer, "}");
			} catch (Exception e) {
				LOGGER.log(Level.SEVERE, "[ML-ALERT] ::: Exception while OCR training file creation {0}", new Object[] { getTrainingFilename() });
				throw e;
			}

			// The writer and zip are closed by now, so the finished objects can be read back from
			// the bucket and streamed as the "document" and "images" parts.
			try (InputStream zipStream = ZiaModelUtils.downloadStratusObject(getTrainingZIPFilename());
					InputStream jsonStream = ZiaModelUtils.downloadStratusObject(getTrainingFilename())) {
				ZiaConnection ziaConnection = new ZiaConnection(MLUtils.MLResources.MLModule.CIE_TRAIN);
				ziaConnection.addFormBody("document", jsonStream, FilenameUtils.getName(getTrainingFilename()));
				ziaConnection.addFormBody("images", zipStream, FilenameUtils.getName(getTrainingZIPFilename()));
				JSONObject httpResp = ziaConnection.getResult();
				JSONObject mlModelResult = OCRUtil.getData(httpResp);
				// Only a non-null data object creates a version; it stores the returned model_id,
				// the tag map and the image count, and also adds the version to this instance's
				// list.
				if (Objects.nonNull(mlModelResult)) {
					Long newModelVersionID = OCRModelManager.createModelVersion(getZiaModelID(), mlModelResult.get("model_id").toString(), fieldDataTag, trainedImagesCount);
					AccountModelVersion newModelVersion = AccountModelManager.getAccountModelVersion(newModelVersionID);
					getModelVersions().add(newModelVersion);
					OCRModelManager.ziaModelVersionStatusUpdate(newModelVersionID);
					isTrained = Boolean.valueOf(newModelVersionID != null);
				} else {
					// Code 102 is recorded without an exception, so isTrained stays false and the
					// finally block marks the model as failed.
					LOGGER.log(Level.SEVERE, "[ML-ALERT] ::: Exception ZLABS API : ", new Object[] { ziaConnection.getResult().toString() });
					AccountModelManager.addModelFailure(getZiaModelID(), 102);
				}
			} catch (Exception e) {
				throw e;
			}
		} catch (Exception e) {
			// Any exception from file creation, upload or version creation records code 101 before
			// being rethrown.
			AccountModelManager.addModelFailure(getZiaModelID(), 101);
			throw e;
		} finally {
			// Both temporary objects are trashed whether training succeeded or not, but only if
			// they were created.
			if (Objects.nonNull(bucket.getObjectInfo(getTrainingZIPFilename()))) {
				bucket.trashObject(getTrainingZIPFilename());
			}
			if (Objects.nonNull(bucket.getObjectInfo(getTrainingFilename()))) {
				bucket.trashObject(getTrainingFilename());
			}
			if (!isTrained.booleanValue()) {
				ZiaModelUtils.updateModelStateIfFailed(this);
			}
		}
		// Reached only when no exception was thrown, so failed runs are not timed.
		LOGGER.log(Level.SEVERE, "[ML-ALERT] ::: Time taken {0} for {1} model training", new Object[] { Long.valueOf(Duration.between(startTime, Instant.now()).toMillis()), getZiaModelID().toString() });
		return isTrained;
	}

	/**
	 * Flushes after every line so each record reaches the bucket stream as it is written.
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
