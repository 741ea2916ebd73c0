/*
 * Gathers helpers for custom document-recognition models: database lookups of a model's fields,
 * files and tagged data, calls to a remote recognition service, and parsing of its JSON replies.
 * Queries flow from queryModel(Long, UploadedFileItem) through the account's active model version
 * to the remote query, then through parseOutput, which maps predicted values back to field IDs.
 * Coordinate replies are fetched by getImageOCRCoords and later reshaped by getOCRFileDetails and
 * getBase64Content from the stored copy held by an OCRFile. Every remote reply is judged by
 * isValidHttpResponse, and getData unwraps its "data" object. deleteModel removes stored objects,
 * schedules removal of trained models, and then deletes the model record.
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
import org.apache.commons.lang3.math.NumberUtils;
import org.json.JSONArray;
import org.json.JSONObject;

public class OCRUtil {

  private static final java.util.logging.Logger LOGGER = java.util.logging.Logger.getLogger(OCRUtil.class.getName());
  public static final Integer MAX_OCR_FIELDS = 10;
  /**
   * JSON keys of the object built by getOCRFileDetails: per-page word boxes, and per-page PDF
   * sizes.
   */
  public static final String BOUNDING_BOX = "bounding_box";
  public static final String FILE_SIZE = "file_size";


  public static Boolean checkIfExist(Long ziaModelID, String fieldName) throws Exception {
    return checkIfExist(ziaModelID, fieldName, null);
  }

  /**
   * Compares names case-insensitively: stored names and fieldName are both upper-cased, so "Total"
   * matches a stored "TOTAL". When fieldID is given, an extra criterion on the field ID is added
   * to the model filter. fieldName must not be null.
   */
  public static Boolean checkIfExist(Long ziaModelID, String fieldName, Long fieldID)
      throws Exception {

    SelectQuery sq = new SelectQueryImpl(Table.getTable("Zia_OCR_Field"));
    sq.addSelectColumns(Arrays.asList(new Column[] {Column.getColumn("Zia_OCR_Field", "ZIA_OCR_FIELD_ID"),
        Column.getColumn("Zia_OCR_Field", "ZIA_OCR_MODEL_ID"), Column.getColumn("Zia_OCR_Field", "FIELD_NAME")}));

    Criteria cri = ZCCriteria.get(Column.getColumn("Zia_OCR_Field", "ZIA_OCR_MODEL_ID"), ziaModelID, 0);
    if (Objects.nonNull(fieldID)) {
      cri = cri.and(ZCCriteria.get(Column.getColumn("Zia_OCR_Field", "ZIA_OCR_FIELD_ID"), fieldID, 1));
    }
    sq.setCriteria(cri);

    DataObject dao = ZohoCreatorUtil.getPersistence().get(sq);
    // When no rows come back, an immutable empty list stands in, and no rows are then iterated
    // into it.
    List<String> existingObjectNames =
        dao.containsTable("Zia_OCR_Field") ? Lists.newArrayListWithExpectedSize(dao.size("Zia_OCR_Field"))
            : Collections.emptyList();
    Iterator<Row> objectRows = dao.getRows("Zia_OCR_Field");
    objectRows.forEachRemaining(row -> {
      String existingName = (String) row.get("FIELD_NAME");
      existingObjectNames.add(existingName.toUpperCase());
    });

    if (existingObjectNames.contains(fieldName.toUpperCase())) {
      return Boolean.TRUE;
    }

    return Boolean.FALSE;
  }

  /**
   * Returns the distinct count of field IDs belonging to the model, or 0 when the dataset has no
   * row or a null count. The value is cast straight to Integer, so the data layer must return that
   * type.
   */
  static Integer getOCRFieldCount(Long ziaModelID) throws Exception {
    Integer count = 0;

    SelectQuery query = new SelectQueryImpl(Table.getTable("Zia_OCR_Field"));
    // The alias reuses the column name so the count can be read back by that name below.
    Column c1 = new Column("Zia_OCR_Field", "ZIA_OCR_FIELD_ID").distinct().count();
    c1.setColumnAlias("ZIA_OCR_FIELD_ID");
    query.addSelectColumn(c1);

    Criteria cri = ZCCriteria.get(Column.getColumn("Zia_OCR_Field", "ZIA_OCR_MODEL_ID"), ziaModelID, 0);
    query.setCriteria(cri);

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
   * Sanitizes the name, then appends an increasing number to the base name until it clashes with
   * no FILE_KEY already stored for this model. Example: "scan.png" with "scan.png" and "scan1.png"
   * stored tries "scan1.png", then returns "scan2.png". The number always goes on the original
   * base name, so suffixes never pile up.
   */
  public static String generateUniqueImageFileName(Long ziaModelID, String filename) throws Exception {
    filename = ZiaModelUtils.sanitizeFilename(filename);

    SelectQuery sq = new SelectQueryImpl(Table.getTable("Zia_OCR_File"));
    sq.addSelectColumns(Arrays.asList(new Column[] {Column.getColumn("Zia_OCR_File", "FILE_ID"),
        Column.getColumn("Zia_OCR_File", "ZIA_OCR_MODEL_ID"), Column.getColumn("Zia_OCR_File", "FILE_KEY")}));
    sq.setCriteria(ZCCriteria.get(Column.getColumn("Zia_OCR_File", "ZIA_OCR_MODEL_ID"), ziaModelID, 0));

    DataObject dao = ZohoCreatorUtil.getPersistence().get(sq);
    List<String> existingFileNames =
        dao.containsTable("Zia_OCR_File") ? Lists.newArrayListWithExpectedSize(dao.size("Zia_OCR_File"))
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
   * Same suffixing as generateUniqueImageFileName, but clashes are checked against
   * FILE_CONTENT_KEY, the names of stored coordinate files, instead of FILE_KEY.
   */
  public static String generateUniqueCoordsFileName(Long ziaModelID, String filename) throws Exception {
    filename = ZiaModelUtils.sanitizeFilename(filename);

    SelectQuery sq = new SelectQueryImpl(Table.getTable("Zia_OCR_File"));
    sq.addSelectColumns(Arrays.asList(new Column[] {Column.getColumn("Zia_OCR_File", "FILE_ID"),
        Column.getColumn("Zia_OCR_File", "ZIA_OCR_MODEL_ID"), Column.getColumn("Zia_OCR_File", "FILE_CONTENT_KEY")}));
    sq.setCriteria(ZCCriteria.get(Column.getColumn("Zia_OCR_File", "ZIA_OCR_MODEL_ID"), ziaModelID, 0));

    DataObject dao = ZohoCreatorUtil.getPersistence().get(sq);
    List<String> existingFileNames =
        dao.containsTable("Zia_OCR_File") ? Lists.newArrayListWithExpectedSize(dao.size("Zia_OCR_File"))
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
   * True when at least one Zia_OCR_Date_Field row exists for the field ID; a missing or null count
   * counts as zero.
   */
  public static Boolean ifDateFormatExist(Long fieldID) throws Exception {
    Integer count = 0;

    SelectQuery query = new SelectQueryImpl(Table.getTable("Zia_OCR_Date_Field"));
    Column c1 = new Column("Zia_OCR_Date_Field", "ZIA_OCR_FIELD_ID").count();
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
   * Uploads the file as the "receipt" form part and asks for both coordinates and page image
   * content. The whole reply is returned, not only its "data" object, because getOCRFileDetails
   * and getBase64Content later read "data" from the stored copy. A reply whose message is not
   * "success" is logged and turned into an exception.
   */
  public static JSONObject getImageOCRCoords(File file, String imageFilename) throws Exception {
    JSONObject coordsJson = new JSONObject();
    try {
      try (InputStream is = new FileInputStream(file)) {
        ZiaConnection ziaConnection = new ZiaConnection(MLUtils.MLResources.MLModule.OCR_COORDS);

        ziaConnection.addParameter("coords", "true");
        ziaConnection.addParameter("image_content_needed", "true");

        ziaConnection.addFormBody("receipt", is, imageFilename);
        JSONObject httpResp = ziaConnection.getResult();

        if (!isValidHttpResponse(httpResp)) {
          LOGGER.log(Level.SEVERE, "[ML-ALERT] ::: Exception ZLABS API : {0}", new Object[] {httpResp.toString()});
          throw new Exception("Exception while getting cordinates from Zlabs");
        }

        coordsJson = httpResp;
      }
    } catch (Exception e) {
      throw e;
    }
    return coordsJson;

  }

  /**
   * Sends the document to the query endpoint for the given trained model, limited to pages 1 to 2,
   * under a sanitized file name. On a failed reply it logs and returns an empty JSONObject rather
   * than throwing. Elapsed time is logged on every call.
   */
  private static JSONObject queryModel(final String mlModelID, final InputStream istream, final String fileName)
      throws Exception {

    Instant startTime = Instant.now();

    JSONObject respJsonObj = new JSONObject();
    ZiaConnection ziaConnection = new ZiaConnection(MLUtils.MLResources.MLModule.CIE_QUERY);

    ziaConnection.addParameter("model_id", mlModelID);
    ziaConnection.addParameter("start_page", String.valueOf(1));
    ziaConnection.addParameter("end_page", String.valueOf(2));
    ziaConnection.addFormBody("document", istream, ZiaModelUtils.sanitizeFilename(fileName));

    JSONObject httpResp = ziaConnection.getResult();
    JSONObject mlResult = getData(httpResp);
    if (Objects.nonNull(mlResult)) {

      respJsonObj = mlResult;
    } else {

      LOGGER.log(Level.SEVERE, "[ML-ALERT] ::: Exception ZLABS API : {0}", new Object[] {httpResp.toString()});

    }
    LOGGER.log(Level.SEVERE, "[ML-ALERT] ::: Time taken {0} for {1} model query",
        new Object[] {Duration.between(startTime, Instant.now()).toMillis(), mlModelID});
    return respJsonObj;
  }


  /**
   * Joins model to fields to tagged data and groups by field ID, giving for each field the number
   * of distinct files tagged with it. Fields with no tagged data do not appear in the map.
   */
  static Map<Long, Integer> taggedObjectsCount(Long ziaModelID) throws Exception {
    Map<Long, Integer> taggedDataCount = new HashMap<>();
    SelectQuery query = new SelectQueryImpl(new Table("Zia_OCR_Model"));

    query.setCriteria(
        ZCCriteria.get(new Column("Zia_OCR_Model", "ZIA_OCR_MODEL_ID"), String.valueOf(ziaModelID), 0));
    query.addJoin(new Join("Zia_OCR_Model", "Zia_OCR_Field", new String[] {"ZIA_OCR_MODEL_ID"},
        new String[] {"ZIA_OCR_MODEL_ID"}, 2));
    query.addJoin(new Join("Zia_OCR_Field", "Zia_OCR_Tagged_Data", new String[] {"ZIA_OCR_FIELD_ID"},
        new String[] {"ZIA_OCR_FIELD_ID"}, 2));
    query.addSelectColumn(new Column("Zia_OCR_Tagged_Data", "ZIA_OCR_FIELD_ID"));
    Column c1 = new Column("Zia_OCR_Tagged_Data", "FILE_ID").distinct().count();
    c1.setColumnAlias("FILE_ID");
    query.addSelectColumn(c1);

    List<Column> groupByColumns = new ArrayList<>();
    groupByColumns.add(Column.getColumn("Zia_OCR_Tagged_Data", "ZIA_OCR_FIELD_ID"));
    query.setGroupByClause(new GroupByClause(groupByColumns));

    try (ZCDataSet zcDataSet = CreatorDataAccess.getDBAccess().getDataSet(query)) {
      // The loop ends at the first row whose value at index 1 is null, so later rows are not read.
      while (zcDataSet.next() && Objects.nonNull(zcDataSet.getValue(1))) {
        taggedDataCount.put(Long.parseLong(zcDataSet.getValue("ZIA_OCR_FIELD_ID").toString()),
            Integer.parseInt(zcDataSet.getValue("FILE_ID").toString()));
      }
    } catch (Exception e) {
      throw e;
    }



    return taggedDataCount;
  }

  /**
   * Keeps only fields tagged in at least five distinct files. Example: counts {101: 7, 102: 4}
   * give {101}.
   */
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
   * Flattens the stored coordinate reply, walking data.layout.pages, then columns, blocks, lines
   * and words. Each word becomes [text, [topLeftX, topLeftY, bottomRightX, bottomRightY], "i-j"],
   * where i and j are the first two word_index entries. Words are grouped into one array per page,
   * so BOUNDING_BOX holds a page-by-page list. fileDimention is unboxed and must not be null.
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
              // Builds the word-index label by joining the two entries with a dash, e.g. [2, 5]
              // gives "2-5".
              wordArr.put(wordIndexArr.get(0)+"-"+wordIndexArr.get(1));
              pagesArr.put(wordArr);
            }
          }
        }
      }
      wordsArr.put(pagesArr);
      // Page sizes are collected only for PDFs, yet FILE_SIZE is still added whenever
      // fileDimention is true, so a non-PDF gets an empty array there.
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
   * Reads image_content_list as a single string shaped like a bracketed list. It drops the first
   * and last characters, splits on commas, trims each entry, then removes two leading characters
   * and one trailing character from it. An entry of length n keeps n - 3 characters. Returns null
   * when the key is absent.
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

  /**
   * Asks the service to delete one trained model; true only when the reply's message is "success"
   * and it carries a "data" object, otherwise the reply is logged and false returned.
   */
  public static Boolean deleteOCRMLModel(final String trainedModelID) throws Exception {
    Boolean result = Boolean.FALSE;
    ZiaConnection ziaConnection = new ZiaConnection(MLUtils.MLResources.MLModule.CIE_DELETE);
    ziaConnection.addParameter("model_id", trainedModelID);
    JSONObject httpResp = ziaConnection.getResult();
    final JSONObject mlResult = getData(httpResp);
    if (Objects.nonNull(mlResult)) {
      result = Boolean.TRUE;

    } else {
      LOGGER.log(Level.SEVERE, "[ML-ALERT] ::: Exception ZLABS API : {0}",
          new Object[] {httpResp.toString()});

    }
    return result;
  }

  /**
   * Pairs each field type's stored code with a second number exposed by getExactDataTypeMatch.
   * getInstance looks up by the stored code only.
   */
  public enum OCRFieldDataType {
    TEXT(1, 1), NUMBER(2, 5), DECIMAL(3, 19), DATE(4, 10);

    private Integer dataType;

    private Integer exactDataTypeMatch;

    OCRFieldDataType(Integer dataType, int exactDataTypeMatch) {
      this.dataType = dataType;
      this.exactDataTypeMatch = exactDataTypeMatch;
    }

    public Integer getDataType() {
      return dataType;
    }

    public int getExactDataTypeMatch() {
      return exactDataTypeMatch;
    }

    /**
     * Unknown or null codes throw IllegalStateException rather than returning null.
     */
    public static OCRFieldDataType getInstance(Integer dataType) {
      return Arrays.stream(OCRFieldDataType.values())
          .filter(mlDataType -> mlDataType.dataType.equals(dataType)).findFirst()
          .orElseThrow(() -> new IllegalStateException("Unsupported OCRFieldDataType"));


    }

  }

  /**
   * Maps stored date-format codes 1 to 6 to day/month/year orders, e.g. 3 is "MDY".
   */
  public enum MLDateFormat {
    DATE_FORMAT_1(1, "DMY"), DATE_FORMAT_2(2, "DYM"), DATE_FORMAT_3(3, "MDY"), DATE_FORMAT_4(4, "MYD"), DATE_FORMAT_5(5, "YDM"), DATE_FORMAT_6(6, "YMD");

    private Integer dateFormatInt;

    private String dateFormatStr;


    MLDateFormat(Integer dateFormatInt, String dateFormatStr) {
      this.dateFormatInt = dateFormatInt;
      this.dateFormatStr = dateFormatStr;
    }

    public Integer getdateFormatInt() {
      return dateFormatInt;
    }

    public String getdateFormatStr() {
      return dateFormatStr;
    }

    public static MLDateFormat getInstance(Integer dateFormatInt) {
      return Arrays.stream(MLDateFormat.values())
          .filter(mlDateFormat -> mlDateFormat.dateFormatInt.equals(dateFormatInt)).findFirst()
          .orElseThrow(() -> new IllegalStateException("Unsupported MLDateFormat"));
    }


    /**
     * The string lookup is exact and case-sensitive, so "mdy" throws IllegalStateException.
     */
    public static MLDateFormat getInstance(String dateFormatStr) {
      return Arrays.stream(MLDateFormat.values())
          .filter(mlDateFormat -> mlDateFormat.dateFormatStr.equals(dateFormatStr)).findFirst()
          .orElseThrow(() -> new IllegalStateException("Unsupported MLDateFormat"));
    }

  }


  /**
   * Opens the uploaded file and queries in test mode; try-with-resources closes the stream after
   * the query and parse finish.
   */
  static Map<String, Object> queryModel(Long ziaModelID, UploadedFileItem uploadedfile)
      throws Exception {
    Map<String, Object> result = new HashMap<>();
    try (InputStream queryFile = new FileInputStream(uploadedfile.getUploadedFile())) {
      result = queryModel(ziaModelID, queryFile, uploadedfile.getFileName(), true);
    } catch (Exception e) {
      throw e;
    }

    return result;
  }

  /**
   * Resolves the model through the current account's AI metadata and queries only its active
   * version's trained model. With no active version, an empty map is returned and the service is
   * not called. A failed remote query yields an empty JSONObject, and parseOutput then throws on
   * its missing "predicted_entities".
   */
  static Map<String, Object> queryModel(Long ziaModelID, InputStream inputStream, String fileName, boolean isTestModel)
      throws Exception {

    Map<String, Object> result = new HashMap<>();
    AccountAIMeta accountAIMeta = MetaManagerBeanImpl.getInstance().getAccount().getZCAIDetails();
    ZiaOCRModel ziaOCRModel = accountAIMeta.getZiaOCRModel(ziaModelID);
    Zia_Model_Version activeVersion = ziaOCRModel.getActiveModelVersionEntity();

    if (Objects.nonNull(activeVersion)) {
      JSONObject queryResult = queryModel(activeVersion.getMlModelId(),
          inputStream, fileName);
      result = parseOutput(queryResult, ziaOCRModel.getVersionInfoEntities(), isTestModel);
    }

    return result;
  }

  /**
   * The service keys predictions by field sequence number, so the version info is first turned
   * into a map from sequence number string to field ID. The result is keyed by field ID string.
   * Example: sequence 3 for field 501 and predicted_entities {"3": " 42 "} gives key "501" with
   * parseVal("42"). Fields without a prediction map to null. A repeated sequence number keeps the
   * last field ID seen.
   */
  static Map<String, Object> parseOutput(JSONObject result, Iterator<OCR_Version_Info> ocrVersionInfoList, boolean isTestModel)
      throws Exception {

    Map<String, Object> parserEntities = new HashMap<>();
    Map<String, Long> dataTags = new HashMap<>();

    while (ocrVersionInfoList.hasNext()) {
      OCR_Version_Info ocrVersionInfo = ocrVersionInfoList.next();
      dataTags.put(String.valueOf((Integer) ocrVersionInfo.get("FIELD_SEQUENCE_NUMBER")),
          (Long) ocrVersionInfo.get("ZIA_OCR_FIELD_ID"));
    }

    JSONObject predictedEntities = result.getJSONObject("predicted_entities");
    Set<String> dataTagKeys = dataTags.keySet();
    for (String dataTagKey : dataTagKeys) {
      if (predictedEntities.has(dataTagKey)) {
        String fieldValue = predictedEntities.getString(dataTagKey);
        OCRField ocrField = OCRField.getInstance(dataTags.get(dataTagKey));
        Object parsedVal = ocrField.parseVal(fieldValue.trim());
        // In test mode, a date that parsed to a non-null value is returned as the trimmed raw text
        // instead of the parsed object; an unparsable date stays null.
        if (isTestModel) {
          if (Objects.nonNull(parsedVal) && ocrField.getFieldType().equals(OCRFieldDataType.DATE)) {
            parsedVal = fieldValue.trim();
          }
        }
        parserEntities.put(dataTags.get(dataTagKey).toString(), parsedVal);
      } else {
        parserEntities.put(dataTags.get(dataTagKey).toString(), null);
      }

    }

    return parserEntities;
  }

  /**
   * Strips leading non-digits, every comma and trailing non-digits, then requires a number.
   * Example: "Rs. 1,234.50 only" becomes "1234.50". Text with no digits becomes empty, fails the
   * check and throws.
   */
  static String extractNumbers(String inputStr) throws Exception {
    String extractedNum = inputStr.replaceAll("^[^0-9]+|,|[^0-9]+$", "");
    if (NumberUtils.isNumber(extractedNum)) {
      return extractedNum;
    } else {
      throw new Exception("Extracted value is non numberic");
    }
  }

  /**
   * Refuses with custom error 914 when the model is still referred to. Otherwise it trashes the
   * model's stored objects, schedules deletion of trained models, and finally deletes the model
   * record. The record is deleted even when there are no trained models or the upload fails.
   */
  static Boolean deleteModel(OCRModel ocrModel) throws ICRESTException, Exception {

    Boolean result = Boolean.FALSE;
    final Long ziaModelID = ocrModel.getZiaModelID();
    if (ZiaModelUtils.isZiaModelReferred(ziaModelID)) {
      throw new ICRESTException(ICRESTErrorCode.UNSUPPORTED_OPERATION).setCustomErrorCode("914")
          .setCustomErrorMessage("This model has application references. Model cannot be deleted.");
    }

    Bucket bucket = ZiaModelUtils.getMLBucket();

    // Trashing happens before the deletion list is written under the same parent path, so the new
    // "-delete.txt" object is not swept away by this call.
    bucket.trashMultiObjects(ZiaModelUtils.getStratusParentPath(ZiaModelUtils.ZiaModelGroup.CUSTOMOCR, ziaModelID.toString()));
    JSONObject deleteObj = new JSONObject();
    final JSONArray mlModelIDs = new JSONArray();

    for (AccountModelVersion ocrModelVersion : ocrModel.getModelVersions()) {
      mlModelIDs.put(ocrModelVersion.getTrainedModelID());
    }
    if (mlModelIDs.length() > 0) {

      // The scheduled task receives only the storage key; it reads the trained model IDs from this
      // JSON object, e.g. {"MLMODELIDS": ["m1", "m2"]}.
      deleteObj.put("MLMODELIDS", mlModelIDs);
      try (InputStream istream = new ByteArrayInputStream(deleteObj.toString().getBytes("UTF8"))) {
        final String key = ZiaModelUtils.getStratusParentPath(ZiaModelUtils.ZiaModelGroup.CUSTOMOCR, ziaModelID.toString()) + ziaModelID.toString() + "-delete.txt";
        final Boolean isAdded = ZiaModelUtils.uploadStratusObject(key, istream);

        // The task is scheduled only when the upload reports success; otherwise the trained models
        // are left in place and no task is created.
        if (isAdded) {
          SystemScheduler systemSchedule = SystemScheduler.getInstance();
          systemSchedule.addScheduleInput(ZiaOCRTrainTask.OCRTaskInput.TASK_TYPE.name(), "STRING", ZiaOCRTrainTask.OCRTaskInputType.DELETE.name());
          systemSchedule.addScheduleInput(ZiaOCRTrainTask.OCRTaskInput.DELETE_OBJ.name(), "STRING", key);
          systemSchedule.setTxnTimeOut(-1);
          Long scheduleID = systemSchedule.create("ZiaOCRModelTask", "com.zoho.creator.task.ZiaOCRTrainTask", ZiaUtils.getDefaultScheduleExecutionTime());

          LOGGER.log(Level.SEVERE, "[ML-STATUS] ::: SCHEDULE CREATED FOR DELETE THE MODEL {0} WITH THE SCHEDULE ID {1}  ::: ", new Object[]{ziaModelID.toString(), scheduleID.toString()});

        }
      } catch (Exception e) {
        throw e;
      }
    }
    result = AccountModelPersistence.deleteModel(ziaModelID);
    return result;

  }

  /**
   * Returns the reply's "data" object, or null when the message is not "success" or "data" is
   * missing; callers treat null as failure.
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
   * Success means a "message" key whose value equals "success" exactly, case included.
   */
  private static Boolean isValidHttpResponse(JSONObject httpResp) throws Exception {
    if (httpResp.has("message") && httpResp.getString("message").equals("success")) {
      return true;
    }
    return false;
  }
}
