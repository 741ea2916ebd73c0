/*
 * Provides static helpers for a custom OCR model: database lookups over its fields, files and
 * tagged data; calls to a remote ML service that extract word coordinates, query a trained model
 * or delete one; and conversion of the returned layout JSON into word and box arrays. Each of the
 * three service calls accepts a reply only when isValidHttpResponse sees a "success" message,
 * directly or through getData. Query results flow from the account's active model version through
 * queryModel into parseOutput, which maps predicted values back to field IDs via the version's
 * field sequence numbers. deleteModel trashes stored objects, schedules asynchronous deletion of
 * trained models, then removes the database records.
 */
package com.zoho.creator.ml.consumer.ocr;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.GroupByClause;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.iam.security.UploadedFileItem;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.google.common.collect.Lists;
import com.zoho.commons.db.rdbms.ZCDataSet;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.commons.file.stratus.Bucket;
import com.zoho.creator.cda.CreatorDataAccess;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.entitymodel.appcreator.OCR_Version_Info;
import com.zoho.creator.entitymodel.appcreator.Zia_Model_Version;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.account.ai.AccountAIMeta;
import com.zoho.creator.metaobject.account.ai.ZiaOCRModel;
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
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.time.Duration;
import java.time.Instant;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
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
 * Stateless holder: every member is static, and the only fields are constants plus the logger.
 */
public class OCRUtil {

	private static final Logger LOGGER = Logger.getLogger(OCRUtil.class.getName());
	public static final Integer MAX_OCR_FIELDS = 10;

	/**
	 * Checks the name against every field of the model, with no field excluded.
	 */
	public static Boolean checkIfExist(Long ziaModelID, String fieldName) throws Exception {
		return OCRUtil.checkIfExist(ziaModelID, fieldName, null);
	}

	/**
	 * Reports whether a field of the same model already uses fieldName, ignoring case: an existing
	 * "Total" makes "TOTAL" or "total" return true. Pass fieldID when renaming so the field's own
	 * current name does not count as a clash. fieldName must not be null, since it is upper-cased
	 * below.
	 */
	public static Boolean checkIfExist(Long ziaModelID, String fieldName, Long fieldID) throws Exception {
		SelectQuery sq = new SelectQueryImpl(Table.getTable("Zia_OCR_Field"));
		sq.addSelectColumns(Arrays.asList(Column.getColumn("Zia_OCR_Field", "ZIA_OCR_FIELD_ID"), Column
				.getColumn("Zia_OCR_Field", "ZIA_OCR_MODEL_ID"), Column.getColumn("Zia_OCR_Field", "FIELD_NAME")));

		Criteria cri = ZCCriteria.get(Column.getColumn("Zia_OCR_Field", "ZIA_OCR_MODEL_ID"), ziaModelID, 0);

		// Exclude the field itself when checking a rename
		if (Objects.nonNull(fieldID)) {
			cri = cri.and(ZCCriteria.get(Column.getColumn("Zia_OCR_Field", "ZIA_OCR_FIELD_ID"), fieldID, 1));
		}
		sq.setCriteria(cri);
		DataObject dao = ZohoCreatorUtil.getPersistence().get(sq);
		// Presized to the row count when the table is present in the result.
		List<String> existingObjectNames = dao.containsTable("Zia_OCR_Field")
				? Lists.newArrayListWithExpectedSize(dao.size("Zia_OCR_Field"))
				: Collections.emptyList();
		Iterator<Row> objectRows = dao.getRows("Zia_OCR_Field");
		objectRows.forEachRemaining(row -> {
			String existingName = (String) row.get("FIELD_NAME");
			// Names are stored upper-cased so the contains test below compares without regard to
			// case.
			existingObjectNames.add(existingName.toUpperCase());
		});
		if (existingObjectNames.contains(fieldName.toUpperCase())) {
			return Boolean.TRUE;
		}
		return Boolean.FALSE;

	}

	/**
	 * Counts distinct field IDs belonging to the model, returning 0 when the query yields no row
	 * or a null count.
	 */
	static Integer getOCRFieldCount(Long ziaModelID) throws Exception {
		Integer count = 0;
		SelectQuery query = new SelectQueryImpl(Table.getTable("Zia_OCR_Field"));
		Column c1 = new Column("Zia_OCR_Field", "ZIA_OCR_FIELD_ID");
		c1 = c1.distinct().count();
		// The alias lets the count be read back under the column's own name.
		c1.setColumnAlias("ZIA_OCR_FIELD_ID");
		query.addSelectColumn(c1);
		Criteria cri = ZCCriteria.get(Column.getColumn("Zia_OCR_Field", "ZIA_OCR_MODEL_ID"), ziaModelID, 0);
		query.setCriteria(cri);

		// The data set is closed by try-with-resources; the catch only rethrows.
		try (ZCDataSet zcDataSet = CreatorDataAccess.getDBAccess().getDataSet(query)) {
			if (zcDataSet.next() && Objects.nonNull(zcDataSet.getValue("ZIA_OCR_FIELD_ID"))) {
				count = (Integer) zcDataSet.getValue("ZIA_OCR_FIELD_ID");
			}
		} catch (Exception e) {
			throw e;
		}
		return count;
	}

	/**
	 * Returns a sanitized file name not already used as a FILE_KEY by any file of this model.
	 * Suffixes are added to the original base name, not stacked: if "bill.png" and "bill1.png"
	 * exist, the loop tries "bill1.png" then "bill2.png" and returns the latter. The match is
	 * case-sensitive.
	 */
	public static String generateUniqueImageFileName(Long ziaModelID, String filename) throws Exception {
		filename = ZiaModelUtils.sanitizeFilename(filename);
		SelectQuery sq = new SelectQueryImpl(Table.getTable("Zia_OCR_File"));
		sq.addSelectColumns(Arrays.asList(Column.getColumn("Zia_OCR_File", "FILE_ID"),
				Column.getColumn("Zia_OCR_File", "ZIA_OCR_MODEL_ID"), Column.getColumn("Zia_OCR_File", "FILE_KEY")));
		sq.setCriteria(ZCCriteria.get(Column.getColumn("Zia_OCR_File", "ZIA_OCR_MODEL_ID"), ziaModelID, 0));
		DataObject dao = ZohoCreatorUtil.getPersistence().get(sq);
		List<String> existingFileNames = dao.containsTable("Zia_OCR_File")
				? Lists.newArrayListWithExpectedSize(dao.size("Zia_OCR_File"))
				: Collections.emptyList();
		Iterator<Row> objectRows = dao.getRows("Zia_OCR_File");
		objectRows.forEachRemaining(row -> existingFileNames.add((String) row.get("FILE_KEY")));

		int index = 1;
		String fileExt = FilenameUtils.getExtension(filename);
		String fileBasename = FilenameUtils.getBaseName(filename);
		while (existingFileNames.contains(filename)) {
			filename = fileBasename + index + "." + fileExt;
			index++;
		}
		return filename;
	}

	/**
	 * Same suffix scheme as generateUniqueImageFileName, but checked against FILE_CONTENT_KEY, so
	 * image names and coordinate file names are deduplicated independently of each other.
	 */
	public static String generateUniqueCoordsFileName(Long ziaModelID, String filename) throws Exception {
		filename = ZiaModelUtils.sanitizeFilename(filename);
		SelectQuery sq = new SelectQueryImpl(Table.getTable("Zia_OCR_File"));
		sq.addSelectColumns(Arrays.asList(Column.getColumn("Zia_OCR_File", "FILE_ID"),
				Column.getColumn("Zia_OCR_File", "ZIA_OCR_MODEL_ID"),
				Column.getColumn("Zia_OCR_File", "FILE_CONTENT_KEY")));
		sq.setCriteria(ZCCriteria.get(Column.getColumn("Zia_OCR_File", "ZIA_OCR_MODEL_ID"), ziaModelID, 0));
		DataObject dao = ZohoCreatorUtil.getPersistence().get(sq);
		List<String> existingFileNames = dao.containsTable("Zia_OCR_File")
				? Lists.newArrayListWithExpectedSize(dao.size("Zia_OCR_File"))
				: Collections.emptyList();
		Iterator<Row> objectRows = dao.getRows("Zia_OCR_File");
		objectRows.forEachRemaining(row -> existingFileNames.add((String) row.get("FILE_CONTENT_KEY")));

		int index = 1;
		String fileExt = FilenameUtils.getExtension(filename);
		String fileBasename = FilenameUtils.getBaseName(filename);
		while (existingFileNames.contains(filename)) {
			filename = fileBasename + index + "." + fileExt;
			index++;
		}
		return filename;
	}

	/**
	 * True when at least one date-format row exists for the field; all rows are counted, not
	 * distinct ones, since only a non-zero result matters.
	 */
	public static Boolean ifDateFormatExist(Long fieldID) throws Exception {
		Integer count = 0;
		SelectQuery query = new SelectQueryImpl(Table.getTable("Zia_OCR_Date_Field"));
		Column c1 = new Column("Zia_OCR_Date_Field", "ZIA_OCR_FIELD_ID");
		c1 = c1.count();
		c1.setColumnAlias("ZIA_OCR_FIELD_ID");
		query.addSelectColumn(c1);
		Criteria cri = ZCCriteria.get(Column.getColumn("Zia_OCR_Date_Field", "ZIA_OCR_FIELD_ID"), fieldID, 0);
		query.setCriteria(cri);
		try (ZCDataSet zcDataSet = CreatorDataAccess.getDBAccess().getDataSet(query)) {
			if (zcDataSet.next() && Objects.nonNull(zcDataSet.getValue("ZIA_OCR_FIELD_ID"))) {
				count = (Integer) zcDataSet.getValue("ZIA_OCR_FIELD_ID");
			}
		} catch (Exception e) {
			throw e;
		}
		if (count > 0) {
			return Boolean.TRUE;
		}
		return Boolean.FALSE;
	}

	/**
	 * Uploads the file to the coordinates endpoint as the "receipt" form part with coords=true and
	 * returns the whole reply, not only its data object. A reply whose message is not "success" is
	 * logged and turned into an exception. The file stream is closed when the method exits,
	 * whether or not the call succeeded.
	 */
	public static JSONObject getImageOCRCoords(File file, String imageFilename) throws Exception {
		JSONObject coordsJson = new JSONObject();
		try (InputStream is = new FileInputStream(file);) {
			ZiaConnection ziaConnection = new ZiaConnection(MLUtils.MLResources.MLModule.OCR_COORDS);
			ziaConnection.addParameter("coords", "true");
			ziaConnection.addFormBody("receipt", is, imageFilename);
			JSONObject httpResp = ziaConnection.getResult();
			if (!isValidHttpResponse(httpResp)) {
				LOGGER.log(Level.SEVERE, "[ML-ALERT] ::: Exception ZLABS API : {0}", new Object[] { httpResp.toString() });
				throw new Exception("Exception while getting cordinates from Zlabs");
			}
			coordsJson = httpResp;
		} catch (Exception e) {
			throw e;
		}
		return coordsJson;
	}

	/**
	 * Sends the document to the query endpoint for the given trained model ID and returns the
	 * reply's data object, or an empty JSON object when the reply is not a success or lacks data,
	 * so callers never get null. The elapsed time in milliseconds is logged at SEVERE level on
	 * every call.
	 */
	private static JSONObject queryModel(String mlModelID, InputStream istream, String fileName) throws Exception {
		Instant startTime = Instant.now();
		JSONObject respJsonObj = new JSONObject();
		ZiaConnection ziaConnection = new ZiaConnection(MLUtils.MLResources.MLModule.CIE_QUERY);
		ziaConnection.addParameter("model_id", mlModelID);
		// The name is sanitized here, so callers may pass raw upload names.
		ziaConnection.addFormBody("document", istream, ZiaModelUtils.sanitizeFilename(fileName));
		JSONObject httpResp = ziaConnection.getResult();
		JSONObject mlResult = getData(httpResp);
		if (Objects.nonNull(mlResult)) {
			respJsonObj = mlResult;
		} else {
			LOGGER.log(Level.SEVERE, "[ML-ALERT] ::: Exception ZLABS API : {0}", new Object[] { httpResp.toString() });
		}
		LOGGER.log(Level.SEVERE, "[ML-ALERT] ::: Time taken {0} for {1} model query",
				new Object[] { Long.valueOf(Duration.between(startTime, Instant.now()).toMillis()), mlModelID });
		return respJsonObj;
	}

	/**
	 * Maps each field ID of the model to the number of distinct files holding tagged data for it,
	 * for example a field tagged three times in one file and once in another maps to 2.
	 */
	static Map<Long, Integer> taggedObjectsCount(Long ziaModelID) throws Exception {
		Map<Long, Integer> taggedDataCount = new HashMap<Long, Integer>();
		SelectQuery query = new SelectQueryImpl(new Table("Zia_OCR_Model"));
		// The model ID is compared as a string here.
		query.setCriteria(ZCCriteria.get(new Column("Zia_OCR_Model", "ZIA_OCR_MODEL_ID"), String.valueOf(ziaModelID),
				0));
		query.addJoin(new Join("Zia_OCR_Model", "Zia_OCR_Field", new String[] { "ZIA_OCR_MODEL_ID" },
				new String[] { "ZIA_OCR_MODEL_ID" }, 2));
		query.addJoin(new Join("Zia_OCR_Field", "Zia_OCR_Tagged_Data", new String[] { "ZIA_OCR_FIELD_ID" },
				new String[] { "ZIA_OCR_FIELD_ID" }, 2));
		query.addSelectColumn(new Column("Zia_OCR_Tagged_Data", "ZIA_OCR_FIELD_ID"));
		Column c1 = new Column("Zia_OCR_Tagged_Data", "FILE_ID");
		c1 = c1.distinct().count();
		c1.setColumnAlias("FILE_ID");
		query.addSelectColumn(c1);
		List<Column> groupByColumns = new ArrayList<Column>();
		groupByColumns.add(Column.getColumn("Zia_OCR_Tagged_Data", "ZIA_OCR_FIELD_ID"));
		query.setGroupByClause(new GroupByClause(groupByColumns));
		try (ZCDataSet zcDataSet = CreatorDataAccess.getDBAccess().getDataSet(query)) {
			// Reading ends at the end of the data or at the first row whose first column, the
			// field ID, is null.
			while (zcDataSet.next() && Objects.nonNull(zcDataSet.getValue(1))) {
				taggedDataCount.put(Long.parseLong(zcDataSet.getValue("ZIA_OCR_FIELD_ID").toString()),
						Integer.parseInt(zcDataSet.getValue("FILE_ID").toString()));
			}
		} catch (Exception e) {
			throw e;
		}
		return taggedDataCount;
	}

	// Fields tagged in at least five distinct files
	static Set<Long> validFields(Long ziaModelID) throws Exception {
		Set<Long> tags = new HashSet<>();
		Map<Long, Integer> taggedObjectsCount = taggedObjectsCount(ziaModelID);
		for (Map.Entry<Long, Integer> entry : taggedObjectsCount.entrySet()) {
			if (entry.getValue() >= 5) {
				tags.add(entry.getKey());
			}
		}
		return tags;
	}

	/**
	 * Same as the two-argument form with the position slot set to 0 for every word.
	 */
	public static JSONArray getWordBoundingBox(OCRFile ocrFile) throws Exception {
		return getWordBoundingBox(ocrFile, Boolean.FALSE);
	}

	// Each entry: [text, [x1, y1, x2, y2], "line-word" position or 0]
	public static JSONArray getWordBoundingBox(OCRFile ocrFile, Boolean wordPos) throws Exception {
		// Words from all pages go into one flat array, in order of pages, columns, blocks, lines
		// and words; page boundaries are not kept, unlike in getOCRFileDetails. Each level is read
		// with getJSONObject or getJSONArray, so a missing key raises a JSONException rather than
		// being skipped.
		JSONArray wordsArr = new JSONArray();
		JSONObject jsonString = ocrFile.getStratusCoords();
		JSONArray pages = jsonString.getJSONObject("data").getJSONObject("layout").getJSONArray("pages");

		for (int pageIndex = 0; pageIndex < pages.length(); pageIndex++) {
			JSONObject page = pages.getJSONObject(pageIndex);
			JSONArray columns = page.getJSONArray("columns");

			for (int columnIndex = 0; columnIndex < columns.length(); columnIndex++) {
				JSONObject column = columns.getJSONObject(columnIndex);
				JSONArray blocks = column.getJSONArray("blocks");

				for (int blockIndex = 0; blockIndex < blocks.length(); blockIndex++) {
					JSONObject block = blocks.getJSONObject(blockIndex);
					JSONArray lines = block.getJSONArray("lines");

					for (int lineIndex = 0; lineIndex < lines.length(); lineIndex++) {
						JSONObject line = lines.getJSONObject(lineIndex);
						JSONArray words = line.getJSONArray("words");

						for (int wordIndex = 0; wordIndex < words.length(); wordIndex++) {
							JSONArray wordArr = new JSONArray();
							JSONArray coordsArr = new JSONArray();
							JSONObject word = words.getJSONObject(wordIndex);
							wordArr.put(word.get("text").toString());
							// Coordinates are copied as stored, in the order top-left x, top-left
							// y, bottom-right x, bottom-right y.
							coordsArr.put(word.getJSONObject("bounding_box_points").getJSONObject("top_left").get("x"));
							coordsArr.put(word.getJSONObject("bounding_box_points").getJSONObject("top_left").get("y"));
							coordsArr.put(
									word.getJSONObject("bounding_box_points").getJSONObject("bottom_right").get("x"));
							coordsArr.put(
									word.getJSONObject("bounding_box_points").getJSONObject("bottom_right").get("y"));

							wordArr.put(coordsArr);
							if (wordPos) {
								// Only the first two entries of word_index are used, joined by a
								// hyphen: [3, 7] gives "3-7".
								wordArr.put(word.getJSONArray("word_index").get(0) + "-"
										+ word.getJSONArray("word_index").get(1));
							} else {
								wordArr.put(0);
							}
							wordsArr.put(wordArr);
						}
					}
				}
			}
		}
		return wordsArr;
	}

	/**
	 * Asks the service to delete one trained model; returns true only when the reply is a success
	 * and carries a data object. Failures are logged and reported as false, not thrown.
	 */
	public static Boolean deleteOCRMLModel(String trainedModelID) throws Exception {
		Boolean result = Boolean.FALSE;
		ZiaConnection ziaConnection = new ZiaConnection(MLUtils.MLResources.MLModule.CIE_DELETE);
		ziaConnection.addParameter("model_id", trainedModelID);
		JSONObject httpResp = ziaConnection.getResult();
		JSONObject mlResult = getData(httpResp);
		if (Objects.nonNull(mlResult)) {
			result = Boolean.TRUE;
		} else {
			LOGGER.log(Level.SEVERE, "[ML-ALERT] ::: Exception ZLABS API : {0}", new Object[] { httpResp.toString() });
		}
		return result;
	}

	/**
	 * Maps stored numeric field type codes 1 to 4 to constants; each also carries a second number
	 * exposed by getExactDataTypeMatch.
	 */
	public static enum OCRFieldDataType {
		TEXT(1, 1), NUMBER(2, 5), DECIMAL(3, 19), DATE(4, 10);
		private Integer dataType;
		private int exactDataTypeMatch;

		OCRFieldDataType(Integer dataType, int exactDataTypeMatch) {
			this.dataType = dataType;
			this.exactDataTypeMatch = exactDataTypeMatch;
		}

		public Integer getDataType() {
			return this.dataType;
		}

		public int getExactDataTypeMatch() {
			return this.exactDataTypeMatch;
		}

		/**
		 * Linear search over the four constants; an unknown or null code throws
		 * IllegalStateException rather than returning null.
		 */
		public static OCRFieldDataType getInstance(Integer dataType) {
			return Arrays.stream(values())
					.filter(mlDataType -> ((OCRFieldDataType) mlDataType).dataType.equals(dataType)).findFirst()
					.orElseThrow(() -> new IllegalStateException("Unsupported OCRFieldDataType"));
		}
	}

	/**
	 * Date component orders, each with a numeric code from 1 to 6 and a three-letter form giving
	 * the order of day, month and year.
	 */
	public static enum MLDateFormat {
		DATE_FORMAT_1(1, "DMY"), DATE_FORMAT_2(2, "DYM"), DATE_FORMAT_3(3, "MDY"), DATE_FORMAT_4(4, "MYD"),
		DATE_FORMAT_5(5, "YDM"), DATE_FORMAT_6(6, "YMD");
		private Integer dateFormatInt;
		private String dateFormatStr;

		MLDateFormat(Integer dateFormatInt, String dateFormatStr) {
			this.dateFormatInt = dateFormatInt;
			this.dateFormatStr = dateFormatStr;
		}

		public Integer getdateFormatInt() {
			return this.dateFormatInt;
		}

		public String getdateFormatStr() {
			return this.dateFormatStr;
		}

		/**
		 * Throws IllegalStateException for any code outside 1 to 6, including null.
		 */
		public static MLDateFormat getInstance(Integer dateFormatInt) {
			return Arrays.stream(values())
					.filter(mlDateFormat -> ((MLDateFormat) mlDateFormat).dateFormatInt.equals(dateFormatInt))
					.findFirst().orElseThrow(() -> new IllegalStateException("Unsupported MLDateFormat"));
		}

		/**
		 * The match is exact and case-sensitive, so "dmy" is rejected.
		 */
		public static MLDateFormat getInstance(String dateFormatStr) {
			return Arrays.stream(values())
					.filter(mlDateFormat -> ((MLDateFormat) mlDateFormat).dateFormatStr.equals(dateFormatStr))
					.findFirst().orElseThrow(() -> new IllegalStateException("Unsupported MLDateFormat"));
		}
	}

	/**
	 * Opens the uploaded file, queries with it and closes the stream once the query returns or
	 * fails.
	 */
	static Map<String, Object> queryModel(Long ziaModelID, UploadedFileItem uploadedfile) throws Exception {
		Map<String, Object> result = new HashMap<String, Object>();
		try {
			try (InputStream queryFile = new FileInputStream(uploadedfile.getUploadedFile());) {
				result = queryModel(ziaModelID, queryFile, uploadedfile.getFileName());
			}
		} catch (Exception e) {
			throw e;
		}
		return result;
	}

	/**
	 * Looks up the model in the current account's AI metadata and queries its active version's
	 * trained model. Returns an empty map when no version is active; this method does not close
	 * the stream, so the caller keeps ownership of it.
	 */
	static Map<String, Object> queryModel(Long ziaModelID, InputStream inputStream,
			String fileName) throws Exception {
		Map<String, Object> result = new HashMap<>();
		AccountAIMeta accountAIMeta = MetaManagerBeanImpl.getInstance().getAccount().getZCAIDetails();
		ZiaOCRModel ziaOCRModel = accountAIMeta.getZiaOCRModel(ziaModelID);
		Zia_Model_Version activeVersion = ziaOCRModel.getActiveModelVersionEntity();
		if (Objects.nonNull(activeVersion)) {
			JSONObject queryResult = queryModel(activeVersion.getMlModelId(), inputStream, fileName);
			// The version's field entries tell parseOutput which sequence number belongs to which
			// field.
			result = parseOutput(queryResult, ziaOCRModel.getVersionInfoEntities());
		}
		return result;
	}

	/**
	 * Turns the query reply into a map keyed by field ID as a string. The reply's
	 * predicted_entities object is keyed by field sequence number: with sequence 2 mapped to field
	 * 1001 and a prediction {"2": " 45.00 "}, the value is trimmed to "45.00", parsed by that
	 * field's parseVal and stored under "1001". Sequence numbers with no prediction still appear,
	 * with a null value. If two entries share a sequence number, the later one wins.
	 */
	static Map<String, Object> parseOutput(JSONObject result,
			Iterator<OCR_Version_Info> ocrVersionInfoList) throws Exception {
		Map<String, Object> parserEntities = new HashMap<String, Object>();
		// Field sequence number -> OCR field ID
		Map<String, Long> dataTags = new HashMap<>();
		while (ocrVersionInfoList.hasNext()) {
			OCR_Version_Info ocrVersionInfo = ocrVersionInfoList.next();
			dataTags.put(String.valueOf((Integer) ocrVersionInfo.get("FIELD_SEQUENCE_NUMBER")),
					(Long) ocrVersionInfo.get("ZIA_OCR_FIELD_ID"));
		}
		// An empty reply, as queryModel returns on failure, has no predicted_entities, so this
		// call throws JSONException.
		JSONObject predictedEntities = result.getJSONObject("predicted_entities");
		Set<String> dataTagKeys = dataTags.keySet();
		for (String dataTagKey : dataTagKeys) {
			if (predictedEntities.has(dataTagKey)) {
				String fieldValue = predictedEntities.getString(dataTagKey);
				OCRField ocrField = OCRField.getInstance(dataTags.get(dataTagKey));
				parserEntities.put(dataTags.get(dataTagKey).toString(), ocrField.parseVal(fieldValue.trim()));
			} else {
				parserEntities.put(dataTags.get(dataTagKey).toString(), null);
			}
		}
		return parserEntities;
	}

	/**
	 * Keeps only digits and dots: "$1,234.50" becomes "1234.50", while "1.2.3" stays "1.2.3", so
	 * the result may still not parse as a number.
	 */
	static String extractNumbers(String inputStr) {
		return inputStr.replaceAll("[^0-9.]", "");
	}

	/**
	 * Refuses with custom error code 914 when any application refers to the model. Otherwise it
	 * trashes the model's stored objects, records its trained model IDs in a delete file,
	 * schedules a task to delete them from the service, and finally removes the model's database
	 * records, which happens even when no task was scheduled.
	 */
	static Boolean deleteModel(OCRModel ocrModel) throws ICRESTException, Exception {
		Boolean result = Boolean.FALSE;
		Long ziaModelID = ocrModel.getZiaModelID();
		if (ZiaModelUtils.isZiaModelReferred(ziaModelID)) {
			throw new ICRESTException(ICRESTErrorCode.UNSUPPORTED_OPERATION).setCustomErrorCode("914")
					.setCustomErrorMessage("This model has application references. Model cannot be deleted.");
		}
		Bucket bucket = ZiaModelUtils.getMLBucket();
		// The delete file below is written under this same parent path, after this call.
		bucket.trashMultiObjects(
				ZiaModelUtils.getStratusParentPath(ZiaModelUtils.ZiaModelGroup.CUSTOMOCR, ziaModelID.toString()));
		JSONObject deleteObj = new JSONObject();
		JSONArray mlModelIDs = new JSONArray();
		for (AccountModelVersion ocrModelVersion : ocrModel.getModelVersions()) {
			mlModelIDs.put(ocrModelVersion.getTrainedModelID());
		}
		// Trained models are deleted asynchronously by a scheduled task
		if (mlModelIDs.length() > 0) {
			deleteObj.put("MLMODELIDS", mlModelIDs);
			// The file holds {"MLMODELIDS": [...]} as UTF-8 text; its key is the parent path
			// followed by the model ID and "-delete.txt", for example ending in "1234-delete.txt"
			// for model 1234.
			try (InputStream istream = new ByteArrayInputStream(deleteObj.toString().getBytes("UTF8"));) {
				String key = ZiaModelUtils.getStratusParentPath(ZiaModelUtils.ZiaModelGroup.CUSTOMOCR,
						ziaModelID.toString()) + ziaModelID.toString() + "-delete.txt";
				Boolean isAdded = ZiaModelUtils.uploadStratusObject(key, istream);
				// The task is created only if the upload succeeded; it receives TASK_TYPE set to
				// DELETE and the file key as DELETE_OBJ.
				if (isAdded) {
					SystemScheduler systemSchedule = SystemScheduler.getInstance();
					systemSchedule.addScheduleInput(ZiaOCRTrainTask.OCRTaskInput.TASK_TYPE.name(), "STRING",
							ZiaOCRTrainTask.OCRTaskInputType.DELETE.name());
					systemSchedule.addScheduleInput(ZiaOCRTrainTask.OCRTaskInput.DELETE_OBJ.name(), "STRING",
							key);
					systemSchedule.setTxnTimeOut(-1);
					Long scheduleID = systemSchedule.create("ZiaOCRModelTask",
							"com.zoho.creator.task.ZiaOCRTrainTask", ZiaUtils.getDefaultScheduleExecutionTime());
					LOGGER.log(Level.SEVERE,
							"[ML-STATUS] ::: SCHEDULE CREATED FOR DELETE THE MODEL {0} WITH THE SCHEDULE ID {1}  ::: ",
							new Object[] { ziaModelID.toString(), scheduleID.toString() });
				}
			} catch (Exception e) {
				throw e;
			}
		}
		result = AccountModelPersistence.deleteModel(ziaModelID);
		return result;
	}

	/**
	 * Returns the reply's data object, or null when the message is not "success" or there is no
	 * data key.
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

	/**
	 * Only an exact, case-sensitive "success" message counts; a reply without a message key is
	 * invalid.
	 */
	private static Boolean isValidHttpResponse(JSONObject httpResp) throws Exception {
		if (httpResp.has("message") && httpResp.getString("message").equals("success")) {
			return Boolean.TRUE;
		}
		return false;
	}

	/**
	 * Key of the per-page word arrays in the result of getOCRFileDetails.
	 */
	public static final String BOUNDING_BOX = "bounding_box";
	/**
	 * Key of the per-page width and height list, present only when dimensions were requested.
	 */
	public static final String FILE_SIZE = "file_size";

	/**
	 * Like getWordBoundingBox with positions, but words are grouped into one array per page and
	 * each word carries its position string. When fileDimention is true the result also has
	 * file_size, holding each page's width and height for PDFs and an empty array for other files.
	 * Example: a two-page PDF gives bounding_box [[page 1 words], [page 2 words]] and file_size
	 * [[w1, h1], [w2, h2]]. fileDimention must not be null, as it is unboxed.
	 */
	public static JSONObject getOCRFileDetails(OCRFile ocrFile, Boolean fileDimention) throws Exception {
		JSONObject ocrFileDetails = new JSONObject();
		JSONArray wordsArr = new JSONArray();
		JSONArray pdfSizes = new JSONArray();

		JSONObject jsonString = ocrFile.getStratusCoords();
		JSONArray pages = jsonString.getJSONObject("data").getJSONObject("layout")
				.getJSONArray("pages");
		for (int pageIndex = 0; pageIndex < pages.length(); pageIndex++) {
			JSONArray pagesArr = new JSONArray();
			JSONObject page = pages.getJSONObject(pageIndex);
			JSONArray columns = page.getJSONArray("columns");
			for (int columnIndex = 0; columnIndex < columns.length(); columnIndex++) {
				JSONObject column = columns.getJSONObject(columnIndex);
				JSONArray blocks = column.getJSONArray("blocks");
				for (int blockIndex = 0; blockIndex < blocks.length(); blockIndex++) {
					JSONObject block = blocks.getJSONObject(blockIndex);
					JSONArray lines = block.getJSONArray("lines");
					for (int lineIndex = 0; lineIndex < lines.length(); lineIndex++) {
						JSONObject line = lines.getJSONObject(lineIndex);
						JSONArray words = line.getJSONArray("words");
						for (int wordIndex = 0; wordIndex < words.length(); wordIndex++) {
							JSONArray wordArr = new JSONArray();
							JSONArray coordsArr = new JSONArray();
							JSONObject word = words.getJSONObject(wordIndex);
							wordArr.put(word.get("text").toString());
							coordsArr.put(word.getJSONObject("bounding_box_points").getJSONObject("top_left").get("x"));
							coordsArr.put(word.getJSONObject("bounding_box_points").getJSONObject("top_left").get("y"));
							coordsArr.put(word.getJSONObject("bounding_box_points").getJSONObject("bottom_right").get("x"));
							coordsArr.put(word.getJSONObject("bounding_box_points").getJSONObject("bottom_right").get("y"));
							wordArr.put(coordsArr);
							JSONArray wordIndexArr = word.getJSONArray("word_index");
							// Unlike getWordBoundingBox, the position is always added here, as the
							// first two word_index entries joined by a hyphen.
							wordArr.put(wordIndexArr.get(0)+"-"+wordIndexArr.get(1));
							pagesArr.put(wordArr);
						}
					}
				}
			}
			// Added after each page's walk, even when the page has no words, so bounding_box has
			// one entry per page.
			wordsArr.put(pagesArr);
			if (ocrFile.isPdf() && fileDimention) {
				JSONArray pdfSize = new JSONArray();
				JSONObject sizes = page.getJSONObject("size");
				pdfSize.put(sizes.get("width"));
				pdfSize.put(sizes.get("height"));
				pdfSizes.put(pdfSize);
			}
		}

		ocrFileDetails.put(BOUNDING_BOX, wordsArr);
		if (fileDimention) {
			ocrFileDetails.put(FILE_SIZE, pdfSizes);
		}
		return ocrFileDetails;
	}

	/**
	 * The image_content_list value is a single string holding a bracketed, comma-separated list.
	 * The outer brackets are cut off, the rest is split on commas, and each entry is trimmed and
	 * loses its first two characters and its last one: "[ab12c, ab34c]" gives {"12", "34"}.
	 * Returns null when the key is absent.
	 */
	public static String[] getBase64Content(OCRFile ocrFile) throws Exception {
		JSONObject jsonString = ocrFile.getStratusCoords();
		JSONObject dataResp = jsonString.getJSONObject("data");
		if (dataResp.has("image_content_list")) {
			String base64Content = dataResp.getString("image_content_list");

			String[] pageImages = base64Content.substring(1, base64Content.length() - 1).split(",");
			for (int i = 0; i < pageImages.length; i++) {
				pageImages[i] = pageImages[i].trim();
				pageImages[i] = pageImages[i].substring(2, pageImages[i].length() - 1);
			}
			return pageImages;
		}
		return null;
	}

}
