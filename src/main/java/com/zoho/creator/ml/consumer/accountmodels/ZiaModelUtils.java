/*
 * Static helpers for account-level ML models. Enums turn stored integer codes into statuses,
 * groups and data types, and throw when a code is unknown. Query helpers read the Zia_Model tables
 * to check name uniqueness, pick free link names, number versions and tell a model's subtype. The
 * current account from MetaManagerBeanImpl scopes the name checks. Storage helpers upload,
 * download, check and trash objects, and each call resolves the bucket again through getMLBucket.
 * The class also formats byte sizes and converts dates and zones.
 */
package com.zoho.creator.ml.consumer.accountmodels;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.iam.security.UploadedFileItem;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.google.common.base.Preconditions;
import com.google.common.collect.Lists;
import com.zoho.commons.db.rdbms.ZCDataSet;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.commons.file.stratus.Bucket;
import com.zoho.commons.file.stratus.ObjectInfo;
import com.zoho.commons.file.stratus.ObjectInfoWithContent;
import com.zoho.commons.file.stratus.config.ObjectCreateConfig;
import com.zoho.commons.io.IOUtils;
import com.zoho.creator.cda.CreatorDataAccess;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.MissingMetaObjectException;
import com.zoho.creator.metaobject.instance.ZCFormField;
import com.zoho.creator.ml.consumer.predictionnew.AIPredictionField;
import com.zoho.creator.ml.consumer.predictionnew.FormPredictionModel;
import com.zoho.creator.stratus.StratusApi;
import com.zoho.creator.stratus.StratusObject;
import com.zoho.zos.sdk.application.exception.ZOSException;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.stream.Collectors;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.FilenameUtils;

/**
 * Final class with a private constructor, so all access goes through its static members. Apart
 * from the logger it keeps no mutable state, so calls need no particular order.
 */
public final class ZiaModelUtils {
  private static final Logger LOGGER = Logger.getLogger(ZiaModelUtils.class.getName());
  /**
   * Binary megabyte, 1024 * 1024 = 1,048,576 bytes. getFileSize and bytesToMb divide by it.
   */
  public static final long MB = 1024 * 1024;
  public static final long KB = 1024;
  /**
   * 2 * 60 * 60 * 1000 = 7,200,000 ms. The product is computed in int arithmetic and still fits
   * before it is widened to long.
   */
  public static final long TWO_HOURS_IN_MILLISEC = 2 * 60 * 60 * 1000;
  public static final long MAX_VERSIONS_ALLOWED = 5; // Max versions allowed for a single model

  /**
   * Shared string keys and values for request and response maps. Match them by exact spelling:
   * MODEL_ID_PARAM, MODEL_ID and MODELID are three different strings ("modelId", "MODEL_ID",
   * "model_id"), and STATUS and VERSION_STATUS differ only in case. IMAGES_PREFIX and IMAGES hold
   * the same value.
   */
  public static class ModelConstants {

    public static final String COL_NAME = "colName";
    public static final String NUM_CLASSES = "numClasses";
    public static final String MODEL_ID_PARAM = "modelId";
    public static final String STATUS = "status";
    public static final String OK = "ok";
    public static final String DATA = "data";
    public static final String ERROR = "error";
    public static final String CODE = "code";
    public static final String SUPPORTSET = "supportSet";
    public static final String QUERYIMAGE = "queryImage";
    public static final String PROCESSED = "PROCESSED";
    public static final String ZIPFILEPATH = "ZIPFILEPATH";
    public static final String QUERYRESULT = "QUERYRESULT";
    public static final String RESPONSEDATA = "RESPONSEDATA";
    public static final String OBJECTS = "objects";
    public static final String ISSUCCESS = "ISSUCCESS";
    public static final String RESPONSEERROR = "RESPONSEERROR";
    public static final String MLMODELIDS = "MLMODELIDS";
    public static final String FILEPATHS = "FILEPATHS";
    public static final String MODEL_ID = "MODEL_ID";
    public static final String MODELID = "model_id";
    public static final String MESSAGE = "message";
    public static final String VERSION_STATUS = "STATUS";
    public static final String PROBABILITY = "probability";
    public static final String RESULT = "result";
    public static final String SUCCESS = "success";
    public static final String IS_PUBLIC = "isPublic";
    public static final String DATASET = "dataset";
    public static final String IMAGES_PREFIX = "images";
    public static final String THUMB_PREFIX = "thumb";
    public static final String JSON_PREFIX = "json";
    public static final String OCR = "ocr";
    public static final String COORDS = "coords";
    public static final String IMAGE_CONTENT_NEEDED = "image_content_needed";
    public static final String TEXT = "text";
    public static final String TAGS = "tags";
    public static final String RECEIPT = "receipt";
    public static final String DOCUMENT = "document";
    public static final String START_PAGE = "start_page";
    public static final String END_PAGE = "end_page";
    public static final String IMAGES = "images";
    public static final String NUM_LABEL = "num_label";
    public static final String ID = "ID";
    public static final String DISPLAYNAME = "DISPLAYNAME";
    public static final String APPLICATION = "APPLICATION";
    public static final String FORM = "FORM";
    public static final String PREDICTION_TYPE = "PREDICTION_TYPE";
    public static final String COMPONENT_TYPE = "COMPONENT_TYPE";
    public static final String BASEFIELD = "BASEFIELD";
    public static final String DEPENDENTFIELDS = "DEPENDENTFIELDS";
    public static final String CRITERIA = "CRITERIA";
    public static final String REFERREDFIELDS = "REFERREDFIELDS";
    public static final String ISDELETED = "ISDELETED";
    public static final String REFERENCE_DATE = "referenceDate";

    public static final String DECIMALLENGTH = "DECIMALLENGTH";

    public static final String TARGET_FIELD = "target_field";
    public static final String PREDICTOR_FIELDS = "predictor_fields";
    public static final String CSV_FORMAT_SINGLE_LINE = "SINGLE_LINE";
    public static final String CSV_FORMAT_DROP_DOWN = "DROP_DOWN";
    public static final String CSV_FORMAT_RADIO_BUTTON = "RADIO_BUTTON";
    public static final String CSV_FORMAT_NUMBER = "NUMBER";
    public static final String CSV_FORMAT_DECIMAL = "DECIMAL";
    public static final String CSV_FORMAT_DATE = "DATE";
    public static final String CSV_FORMAT_DATE_TIME = "DATE_TIME";
    public static final String CSV_FORMAT_BOOLEAN = "BOOLEAN";
    public static final String CSV_TYPE_NAME = "typeName";
    public static final String CSV_COLUMN_NAME = "columnName";
    public static final String CSV_TYPE = "type";
    public static final String CSV_COL = "col";
    public static final String CSV_DATE_FORMAT = "dateFormat";
    public static final String CSV_DATE_TIME_FORMAT = "dateTimeFormat";
    public static final String CSV_IS_VALID = "is_valid";
    public static final String IS_VALID_BASE_FIELD = "is_valid_base_field";
    public static final String FIELD_UNIQUE_VALUES_COUNT = "uniqueCount";
    public static final String CSV_TRAINING_FILE_PATH = "trainingFilePath";
    public static final String CSV_TRAINING_FILE_NAME = "trainingFileName";
    public static final String CSV_TRAINING_FILE_FORMAT = "trainingFileFormat";
    public static final String FORMAT = "format";
    public static final String PREVIEW_RECORDS = "preview_records";
    public static final String FILE_SIZE = "file_size";
    public static final String OBJECT_NAME= "OBJECT_NAME";
    public static final String OBJECT_FILE_COUNT= "OBJECT_FILE_COUNT";
    public static final String OBJECT_SEQUENCE_NUMBER= "OBJECT_SEQUENCE_NUMBER";
    public static final String LOW ="Low";
    public static final String MID ="Mid";
    public static final String HIGN ="High";
    public static final String UNKNOWN ="unknown";
    public static final String OBJECTCLASS = "class";
    public static final String CONFIDENCE = "confidence";
    public static final String OBJECTS_DETECTED = "objectsDetected";
    public static final String QUEUED = "QUEUED";
    public static final String STARTED = "STARTED";
    public static final String PROCESSING = "PROCESSING";
    public static final String PARSED_ENTITIES = "parsed_entities";
    public static final String PREDICTED_ENTITIES = "predicted_entities";
  }

  
  private ZiaModelUtils() {
  }
  /**
   * Each constant pairs a stored data-type code with a second integer, exposed through
   * getExactDataTypeMatch. Unlike ZiaDataType it also has BOOLEAN with code 6.
   */
  public enum MLDataType {
    TEXT (1, 1),
    DATE (2, 10),
    DATE_TIME (3, 22),
    NUMBER (4, 5),
    DECIMAL (5, 19), 
    BOOLEAN (6, 9);
    private Integer dataType;
    private Integer exactDataTypeMatch;

    /**
     * The second argument is a primitive int that is boxed into an Integer field.
     * getExactDataTypeMatch unboxes it again.
     */
    MLDataType(Integer dataType, int exactDataTypeMatch) {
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
     * Scans values() in declaration order and returns the first constant whose code equals the
     * argument. A null argument matches nothing, because Integer.equals(null) is false, so null
     * and unknown codes both throw IllegalStateException. For example, getInstance(5) gives
     * DECIMAL and getInstance(7) throws.
     */
    public static MLDataType getInstance (Integer dataType) {
      return Arrays.stream (values())
              .filter(mlDataType -> mlDataType.dataType.equals (dataType))
              .findFirst ().orElseThrow (() -> new IllegalStateException ("Unsupported MLDataType"));
    }
  }
  /**
   * Publish state stored as 1 or 2. getInstance works the same way as the other enums: a linear
   * scan, with IllegalStateException for null or an unmatched code.
   */
  public enum ZiaPublishStatus {
    PRIVATE(1),
    PUBLISHED(2);

    private Integer status;

    ZiaPublishStatus(Integer status) {
      this.status = status;
    }

    public Integer getStatus() {
      return status;
    }
    public static ZiaPublishStatus getInstance (Integer status) {
      return Arrays.stream(values())
        .filter(publishStatus -> publishStatus.status.equals(status))
        .findFirst().orElseThrow(() -> new IllegalStateException("[ML-ALERT] -|- [ZIA-UTIL-ALERT] : : : Unsupported ZiaModelPublishStatus ::: "));
    }
  }

  /**
   * Model lifecycle codes 1 to 4. updateModelStateIfFailed sets ACTIVE or ERROR from these
   * constants.
   */
  public enum ZiaModelStatus {

    INITIALIZING (1),
    SCHEDULE_IN_QUEUE(2),
    ACTIVE (3),
    ERROR (4);

    private Integer status;

    ZiaModelStatus (Integer status) {
      this.status = status;
    }

    public Integer getStatus () {
      return status;
    }

    /**
     * Lookup by stored code. Since equals is used, a null argument or a code outside 1 to 4 throws
     * IllegalStateException.
     */
    public static ZiaModelStatus getInstance (Integer status) {
      return Arrays.stream (values())
        .filter (modelStatus -> modelStatus.status.equals (status))
        .findFirst ().orElseThrow (() -> new IllegalStateException("[ML-ALERT] -|- [ZIA-UTIL-ALERT] : : : Unsupported ZiaModelStatus ::: "));
    }
  }

  /**
   * Per-version processing codes 1 to 3, separate from the model-level ZiaModelStatus.
   */
  public enum ZiaVersionStatus {

    QUEUED (1),
    PROCESSING(2),
    PROCESSED (3);

    private Integer status;

    ZiaVersionStatus (Integer status) {
      this.status = status;
    }

    public Integer getStatus () {
      return status;
    }

    public static ZiaVersionStatus getInstance (Integer status) {
      return Arrays.stream (values())
        .filter (ziaVersionStatus -> ziaVersionStatus.status.equals (status))
        .findFirst ().orElseThrow (() -> new IllegalStateException("[ML-ALERT] ::: Unsupported ZiaModelVersionStatus ::: "));
    }
  }

  /**
   * Model family codes. The constant names, through toString, also serve as storage path prefixes
   * in getStratusParentPath.
   */
  public enum ZiaModelGroup {

    PREDICTION (1),
    OBJECTDETECTION(2),
    CUSTOMOCR (3);

    private Integer groupID;

    ZiaModelGroup (Integer groupID) {
      this.groupID = groupID;
    }

    public Integer getGroupID () {
      return groupID;
    }

    public static ZiaModelGroup getInstance (Integer groupID) {
      return Arrays.stream (values())
        .filter (id -> id.groupID.equals (groupID))
        .findFirst ().orElseThrow (() -> new IllegalStateException("[ML-ALERT] -|- [ZIA-UTIL-ALERT] : : : Unsupported ZiaModelGroup ::: "));
    }
  }

  /**
   * Where a prediction request came from. The codes start at 0 for DRAFT_PREDICTION.
   */
  public enum ZiaPredictionSource {

    DRAFT_PREDICTION(0),
    FORM_PREDICTION(1),
    CSV_PREDICTION (2);

    private Integer predictionSource;

    ZiaPredictionSource (Integer predictionSource) {
      this.predictionSource = predictionSource;
    }

    public Integer getPredictionSource () {
      return predictionSource;
    }

    public static ZiaPredictionSource getInstance (Integer predictionSource) {
      return Arrays.stream (values())
        .filter (id -> id.predictionSource.equals (predictionSource))
        .findFirst ().orElseThrow (() -> new IllegalStateException("[ML-ALERT] -|- [ZIA-UTIL-ALERT] : : : Unsupported ZiaPredictionSource ::: "));
    }
  }

  /**
   * Five data-type codes, the same as MLDataType without BOOLEAN. getInstance(6) therefore throws
   * here even though MLDataType.getInstance(6) returns BOOLEAN.
   */
  public enum ZiaDataType {
    TEXT (1),
    DATE (2),
    DATE_TIME (3),
    NUMBER (4),
    DECIMAL (5);
    private Integer dataType;

    ZiaDataType (Integer dataType) {
      this.dataType = dataType;
    }

    public Integer getDataType () {
      return dataType;
    }

    public static ZiaDataType getInstance (Integer dataType) {
      return Arrays.stream (values())
        .filter (ziaDataType -> ziaDataType.dataType.equals (dataType))
        .findFirst ().orElseThrow (() -> new IllegalStateException ("[ML-ALERT] ::: Unsupported ZiaDataType ::: "));
    }
  }

  /**
   * File formats for OCR input, stored as 1 or 2. For an unknown code, getInstance throws with the
   * same message text that MLDataType uses.
   */
  public enum OCRFileFormat{
    IMAGE (1),
    PDF (2);
    private Integer fileFormat;

    OCRFileFormat(Integer fileFormat) {
      this.fileFormat = fileFormat;
    }

    public Integer getFileFormat () {
      return fileFormat;
    }

    public static OCRFileFormat getInstance (Integer fileFormat) {
      return Arrays.stream (values())
        .filter (ocrFileFormat -> ocrFileFormat.fileFormat.equals (fileFormat))
        .findFirst ().orElseThrow (() -> new IllegalStateException ("Unsupported MLDataType"));
    }
  }

  /**
   * Checks a display name against every model of the current account, because the model ID passed
   * on is null and so adds no second criterion.
   */
  public static Boolean checkIfExist (String modelName) throws Exception {
    return checkIfExist (modelName, null);
  }

  /**
   * Reads every Zia_Model row of the current account, upper-cases each DISPLAY_NAME and tests
   * whether modelName upper-cased is among them. The comparison ignores case, so "Sales" clashes
   * with an existing "SALES". modelName and every fetched DISPLAY_NAME must be non-null, or
   * toUpperCase throws.
   */
  public static Boolean checkIfExist (String modelName, Long ziaModelID) throws Exception {
    Long zcAccountID = MetaManagerBeanImpl.getInstance ().getAccount ().getAccountId ();
    SelectQuery sq = new SelectQueryImpl(Table.getTable("Zia_Model"));
    sq.addSelectColumns(Arrays.asList(Column.getColumn("Zia_Model", "ZIA_MODEL_ID"), Column.getColumn("Zia_Model", "ZC_ACCOUNT_ID"), Column.getColumn("Zia_Model", "DISPLAY_NAME")));
    Criteria cri = ZCCriteria.get(Column.getColumn("Zia_Model", "ZC_ACCOUNT_ID"), zcAccountID, 0); //AccountId is mandatory
    if (Objects.nonNull(ziaModelID)) {
      cri = cri.and(ZCCriteria.get(Column.getColumn("Zia_Model", "ZIA_MODEL_ID"), ziaModelID, 1)); //For rename, To exclude the same model
    }
    sq.setCriteria (cri);
    DataObject dao = ZohoCreatorUtil.getPersistence ().get (sq);
    // The list is sized to the row count when the table is present. When it is absent, no rows are
    // iterated, so nothing is ever added to the immutable empty list.
    List<String> existingLinkNames = dao.containsTable ("Zia_Model") ? Lists.newArrayListWithExpectedSize (dao.size ("Zia_Model")) : Collections.emptyList();
    Iterator<Row> objectRows = dao.getRows ("Zia_Model");
    objectRows.forEachRemaining (row -> {
      String newModelName = (String) row.get ("DISPLAY_NAME");
      existingLinkNames.add (newModelName.toUpperCase ());
    });
    if (existingLinkNames.contains (modelName.toUpperCase ())) {
      return Boolean.TRUE;
    }
    return Boolean.FALSE;
  }

  /**
   * Same case-insensitive check as checkIfExist, run against LINK_NAME instead of DISPLAY_NAME.
   * There is no single-argument overload, so callers pass null for ziaModelID to check the whole
   * account.
   */
  public static Boolean checkIfExistLinkName (String modelLinkName, Long ziaModelID) throws Exception {
    Long zcAccountID = MetaManagerBeanImpl.getInstance ().getAccount ().getAccountId ();
    SelectQuery sq = new SelectQueryImpl(Table.getTable("Zia_Model"));
    sq.addSelectColumns(Arrays.asList(Column.getColumn("Zia_Model", "ZIA_MODEL_ID"), Column.getColumn("Zia_Model", "ZC_ACCOUNT_ID"), Column.getColumn("Zia_Model", "LINK_NAME")));
    Criteria cri = ZCCriteria.get(Column.getColumn("Zia_Model", "ZC_ACCOUNT_ID"), zcAccountID, 0); //AccountId is mandatory
    if (Objects.nonNull(ziaModelID)) {
      cri = cri.and(ZCCriteria.get(Column.getColumn("Zia_Model", "ZIA_MODEL_ID"), ziaModelID, 1)); //For rename, To exclude the same model
    }
    sq.setCriteria (cri);
    DataObject dao = ZohoCreatorUtil.getPersistence ().get (sq);
    List<String> existingLinkNames = dao.containsTable ("Zia_Model") ? Lists.newArrayListWithExpectedSize (dao.size ("Zia_Model")) : Collections.emptyList();
    Iterator<Row> objectRows = dao.getRows ("Zia_Model");
    objectRows.forEachRemaining (row -> {
      String newLinkName = (String) row.get ("LINK_NAME");
      existingLinkNames.add (newLinkName.toUpperCase ());
    });
    if (existingLinkNames.contains (modelLinkName.toUpperCase ())) {
      return Boolean.TRUE;
    }
    return Boolean.FALSE;
  }
  
  /**
   * Derives a link name from the display name and appends the lowest number that makes it unique,
   * ignoring case, among the account's LINK_NAME values. For example, with base "Sales" when
   * "SALES" and "Sales1" exist: the loop tries "Sales1", finds it taken, and returns "Sales2". The
   * first candidate checked is the bare base name.
   */
  public static String generateAccountModelLinkName(String modelName) throws Exception {
    Long zcAccountID = MetaManagerBeanImpl.getInstance ().getAccount ().getAccountId ();
    String newModelName = "";
    newModelName = ZohoCreatorUtil.replaceSpace(modelName);//To remove space.
    newModelName = AppCreatorUtil.trimNumbers(newModelName) ;
    newModelName = AppCreatorUtil.trimEdges(newModelName) ;
    if(newModelName.trim().isEmpty()){//Nothing usable left after trimming.
      newModelName = "Zia_Model";
    }
    LOGGER.log (Level.SEVERE, "Generate name is {0, e}", newModelName);
    SelectQuery sq = new SelectQueryImpl(Table.getTable("Zia_Model"));
    sq.addSelectColumns(Arrays.asList(Column.getColumn("Zia_Model", "ZIA_MODEL_ID"), Column.getColumn("Zia_Model", "ZC_ACCOUNT_ID"), Column.getColumn("Zia_Model", "LINK_NAME")));
    sq.setCriteria (ZCCriteria.get (Column.getColumn("Zia_Model", "ZC_ACCOUNT_ID"), zcAccountID, 0));
    DataObject dao = ZohoCreatorUtil.getPersistence ().get (sq);
    List<String> existingLinkNames = dao.containsTable ("Zia_Model") ? Lists.newArrayListWithExpectedSize (dao.size ("Zia_Model")) : Collections.emptyList();
    Iterator<Row> objectRows = dao.getRows ("Zia_Model");
    objectRows.forEachRemaining (row -> {
      String linkName = (String) row.get ("LINK_NAME");
      existingLinkNames.add (linkName.toUpperCase ());
    });
    int index = 1;
    String obName = newModelName;
    while (existingLinkNames.contains (newModelName.toUpperCase ())) {
      // Each suffix is appended to the untouched base name obName, not to the previous candidate,
      // so the names go Sales1, Sales2 and never Sales12.
      newModelName = obName + index;
      index++;
    }
    return newModelName;
  }

  /**
   * Returns one more than the highest VERSION_NUMBER stored for the model. With versions 1, 2 and
   * 3 it returns 4; with no versions the MAX is null, count stays 0 and it returns 1. Any failure,
   * including the Integer cast of the aggregate, is rethrown as a plain Exception that carries
   * only the message.
   */
  public static Long getNewVersionNumber (Long ziaModelID) throws Exception {
    Long count = 0L;
    SelectQuery query = new SelectQueryImpl (new Table("Zia_Model_Version"));
    query.addSelectColumn (new Column("Zia_Model_Version", "VERSION_NUMBER").maximum ());
    query.setCriteria (ZCCriteria.get (new Column("Zia_Model_Version", "ZIA_MODEL_ID"), ziaModelID, 0));
    try (ZCDataSet zcDataSet = CreatorDataAccess.getDBAccess ().getDataSet (query);) {
      if(zcDataSet.next() && Objects.nonNull(zcDataSet.getValue (1))) {
        count = Long.valueOf (((Integer) zcDataSet.getValue (1)));
      }
    }
    catch (Exception e) {
      throw new Exception ("Exception while getting new version number " + e.getMessage ());
    }
    return count + 1;
  }

  /**
   * Loads the model row joined to the three subtype tables and lets the DataObject overload decide
   * the group. When no row exists for the ID it throws MissingMetaObjectException instead of
   * returning null.
   */
  static ZiaModelGroup getModelType (Long ziaModelID) throws Exception {
    ZiaModelGroup ziaModelGroup = null;
    SelectQuery query = new SelectQueryImpl (new Table("Zia_Model"));
    query.addSelectColumn (new Column (null, "*"));
    query.setCriteria (ZCCriteria.get (new Column("Zia_Model", "ZIA_MODEL_ID"), ziaModelID, 0));
    query.addJoin (new Join ("Zia_Model", "Zia_OD_Model", new String[]{"ZIA_MODEL_ID"}, new String[]{"ZIA_OD_MODEL_ID"}, 1));
    query.addJoin (new Join ("Zia_Model", "Zia_Prediction_Model", new String[]{"ZIA_MODEL_ID"}, new String[]{"ZIA_PREDICTION_MODEL_ID"}, 1));
    query.addJoin (new Join ("Zia_Model", "Zia_OCR_Model", new String[]{"ZIA_MODEL_ID"}, new String[]{"ZIA_OCR_MODEL_ID"}, 1));
    DataObject dataObject = ZohoCreatorUtil.getPersistence ().get (query);
    if (!dataObject.isEmpty ()) {
      ziaModelGroup = getModelType (dataObject);
    } else {
      throw new MissingMetaObjectException ("[ML-ERROR] : ZIAMODEL does not exist for ZIAMODELID ", ZiaModelGroup.class.getName(), String.valueOf (ziaModelID));
    }
    return ziaModelGroup;
  }

  /**
   * Picks the group from which subtype table appears in the DataObject, testing in a fixed order:
   * OD first, then Prediction, then OCR. An empty DataObject, or one with none of the three
   * tables, gives null. This overload can also read the result of getAccountModelQuery, which
   * joins the same tables.
   */
  static ZiaModelGroup getModelType (DataObject dataObject) throws Exception {
    ZiaModelGroup ziaModelGroup = null;
    if (!dataObject.isEmpty ()) {
      if (dataObject.containsTable ("Zia_OD_Model")) {
        ziaModelGroup = ZiaModelGroup.OBJECTDETECTION;
      }
      else if (dataObject.containsTable ("Zia_Prediction_Model")) {
        ziaModelGroup = ZiaModelGroup.PREDICTION;
      }
      else if (dataObject.containsTable ("Zia_OCR_Model")) {
        ziaModelGroup = ZiaModelGroup.CUSTOMOCR;
      }
    }
    return ziaModelGroup;
  }

  /**
   * Asks ImageProcessor for a 320 by 240 thumbnail of the file backing the upload and returns it
   * as a stream.
   */
  public static InputStream getThumbImage(UploadedFileItem uploadedfile) throws Exception
  {
    File file = uploadedfile.getUploadedFile();
    ImageProcessor ip = new ImageProcessor(file);
    return ip.getThumbnail(320, 240);
  }

  /**
   * Replaces every character outside ASCII letters, digits, dot and hyphen with an underscore,
   * then lower-cases the extension. For example, "my file (1).PNG" becomes "my_file__1_.png", and
   * "a/b.txt" becomes "a_b.txt" because the slash is replaced too. A name with no extension ends
   * with a trailing dot, as in "readme" becoming "readme.". The argument must be non-null.
   */
  public static String sanitizeFilename(String fileName) {
    // Remove invalid characters from the filename
    fileName = fileName.replaceAll("[^a-zA-Z0-9.-]", "_");
    // Ensure the file extension is valid
    String fileExt = FilenameUtils.getExtension(fileName).toLowerCase();
    String fileBasename = FilenameUtils.getBaseName(fileName);
    fileName = fileBasename + "." + fileExt;
    return fileName;
  }
  /**
   * FileUtils.copyInputStreamToFile creates missing parent directories, overwrites an existing
   * file and closes the input stream when it is done. A relative fileName resolves against the
   * working directory.
   */
  public static void inputStreamtoFile(InputStream inputStream,String fileName) throws IOException {
    // Save InputStream to the given file
    File file = new File(fileName);
    FileUtils.copyInputStreamToFile(inputStream, file);
  }

  /**
   * Parses dateString with the trimmed SimpleDateFormat pattern, then reads the calendar date in
   * the JVM default zone. It returns null when either argument is null, and an unparseable string
   * throws ParseException.
   */
  public static LocalDate getLocalDate(String dateString, String dateFormat) throws Exception {
    if(Objects.nonNull(dateFormat) && Objects.nonNull(dateString)){
      SimpleDateFormat formatter = new SimpleDateFormat(dateFormat.trim());
      Date date = formatter.parse(dateString);
      return date.toInstant().atZone(ZoneId.systemDefault()).toLocalDate();
    }
    return null;
  }

  /**
   * Divides by MB and formats with at most one fractional digit, using the default locale's
   * DecimalFormat grouping. For example, 1,572,864 bytes gives "1.5". Zero or negative sizes give
   * "0", and a null size throws when it is unboxed.
   */
  public static String bytesToMb(Long size) {
    DecimalFormat deciFormat = new DecimalFormat();
    deciFormat.setMaximumFractionDigits(1);
    Double fileSize = size.doubleValue();
    return  fileSize > 0 ? deciFormat.format(fileSize / MB) :"0";
  }

  /**
   * Same as bytesToMb with KB as the divisor. For example, 2048 bytes gives "2" and 1536 gives
   * "1.5".
   */
  public static String bytesToKb(Long size) {
    DecimalFormat deciFormat = new DecimalFormat();
    deciFormat.setMaximumFractionDigits(1);
    Double fileSize = size.doubleValue();
    return  fileSize > 0 ? deciFormat.format(fileSize / KB) :"0";
  }

  /**
   * Chooses MB only when size is strictly above 1,048,576. Exactly 1 MB therefore shows in KB, as
   * "1,024 KB" under default grouping, while 1,572,864 shows "1.5 MB". size must be non-null.
   */
  public static String getFileSize(Long size) {
    if(size > MB) {
      return ZiaModelUtils.bytesToMb(size) + " MB";
    }
    return ZiaModelUtils.bytesToKb(size) + " KB";
  }

  /**
   * Builds an account-level storage object owned by the super admin's ZUID and resolves its
   * bucket. Any failure, including a null or non-positive ZUID caught by the precondition, is
   * logged and turned into a null return. Callers must therefore handle null.
   */
  public static Bucket getMLBucket() { //No I18n
    try {
      Long superAdminZuid =  MetaManagerBeanImpl.getInstance().getSuperAdminZuid();
      Preconditions.checkState(superAdminZuid != null && superAdminZuid > 0, "Super Admin ZUID cannot be null"); //No I18n
      StratusObject sObject = StratusObject.getInstance(StratusApi.Type.ACCOUNTLEVEL);
      sObject.setOwner(superAdminZuid);
      return (Bucket) StratusApi.getBucket(sObject);
    } catch (Exception e) {
      LOGGER.log(Level.SEVERE, e.getMessage());
    }
    return null;
  }

  /**
   * Writes the stream to key, replacing any existing object, and reports success as a Boolean
   * instead of throwing. If getMLBucket returns null, the resource expression throws inside the
   * try, the catch logs it, and the result is FALSE.
   */
  public static Boolean uploadStratusObject (String key, InputStream istream) {
    LOGGER.log (Level.SEVERE, "[ML-INFO] ::: Upload stratus object key {0} ", new Object[]{key});
    ObjectCreateConfig objectCreateConfig = ObjectCreateConfig.newInstance ();
    objectCreateConfig.overwriteExisting ();
    Bucket bucket = getMLBucket ();
    try(OutputStream outputStream = bucket.createObject (key, objectCreateConfig);)
    {
      IOUtils.copy(istream, outputStream);
      return Boolean.TRUE;
    } catch (Exception e) {
      LOGGER.log (Level.SEVERE, "[ML-ALERT] ::: Error while uploading object to stratus key {0}", new Object[]{key});
    }
    return Boolean.FALSE;
  }

  /**
   * Unlike the other storage helpers, it does not check the bucket for null first. A ZOSException
   * is rethrown unchecked.
   */
  public static ObjectInfo getStratusObjectInfo(String key) {
    Bucket bucket = getMLBucket ();
    ObjectInfo objectInfo=null;
    try {
      objectInfo = bucket.getObjectInfo(key);
    } catch (ZOSException e) {
      throw new RuntimeException(e);
    }
    return objectInfo;
  }

  /**
   * Returns the object's content stream, which the caller must close. It returns null when the
   * bucket cannot be resolved or no object info comes back. A ZOSException is wrapped in
   * RuntimeException.
   */
  public static InputStream downloadStratusObject (String key) {
    LOGGER.log (Level.SEVERE, "[ML-INFO] ::: Download stratus object key {0} ", new Object[]{key});
    Bucket bucket = getMLBucket ();
    ObjectInfoWithContent objectWithContent = null;
    try {
      objectWithContent = Objects.nonNull(bucket) ? bucket.getObjectInfoWithContent(key) : null;
    } catch (ZOSException e) {
      throw new RuntimeException(e);
    }
    if(Objects.nonNull(objectWithContent)) {
      return objectWithContent.getContentStream();
    }
    return null;
  }

  /**
   * Deletes the paths one by one. A RuntimeException from one path stops the loop, and the
   * remaining paths are left untouched.
   */
  public static void deleteStratusFiles (List<String> filePaths) {
    for (String filePath: filePaths) {
      deleteStratusObject (filePath);
    }
  }

  /**
   * Checks for the object first and trashes it only if it exists. The check and the trash each
   * call getMLBucket, so the bucket is resolved twice per key. A missing key or a null bucket does
   * nothing silently.
   */
  public static void deleteStratusObject (String key) {
    if (ZiaModelUtils.isObjectExists(key)) {
      LOGGER.log (Level.SEVERE, "[ML-INFO] ::: Delete strats object key {0} ", new Object[]{key});
      Bucket bucket = getMLBucket ();
      try{
        if (Objects.nonNull(bucket)) {
          bucket.trashObject (key);
        }
      } catch (ZOSException e) {
        throw new RuntimeException(e);
      }
    }
  }

  /**
   * TRUE only when the bucket resolved and returned object info for key. A null bucket counts as
   * not existing, and a ZOSException is rethrown as RuntimeException.
   */
  public static Boolean isObjectExists(String key) {
    Bucket bucket = getMLBucket ();
    ObjectInfo ObjectInfo=null;
    try {
      ObjectInfo = Objects.nonNull(bucket) ? bucket.getObjectInfo(key) : null;
    } catch (ZOSException e) {
      throw new RuntimeException(e);
    }
    if(Objects.nonNull(ObjectInfo)) {
      return Boolean.TRUE;
    }
     return Boolean.FALSE;
  }

  /**
   * Unlike uploadStratusObject, which only sets overwrite, this config sets a TTL of 86400 and
   * overwrite.
   */
  public static ObjectCreateConfig getStratusObjParam () {
    ObjectCreateConfig objectCreateConfig = ObjectCreateConfig.newInstance ();
    objectCreateConfig.setTTL(86400L);
    objectCreateConfig.overwriteExisting ();
    return objectCreateConfig;
  }

  /**
   * Joins the group name and the model ID, each followed by the platform separator. For example,
   * (PREDICTION, "42") gives "PREDICTION/42/" on Unix-like systems. Keys built here also contain
   * the shorter prefix that isContainsAIModelPath looks for.
   */
  public static String getStratusParentPath (ZiaModelGroup ziaModelGroup, String ziaModelID) {
    return ziaModelGroup.toString() + File.separator + ziaModelID + File.separator;
  }

  /**
   * Sets only the key on a fresh account-level storage object. Unlike getMLBucket, it sets no
   * owner before resolving the bucket and asking for the URL.
   */
  public static String getDownloadUrl(String path) throws Exception {
    StratusObject stratusObject = StratusObject.getInstance(StratusApi.Type.ACCOUNTLEVEL);
    stratusObject.setKey(path);
    return StratusApi.getDownloadUrl(stratusObject, StratusApi.getBucket(stratusObject));
  }

  /**
   * Builds, without running it, one query that fetches a model together with its versions, active
   * version, training failure and each subtype row, including the form and CSV prediction tables
   * under Zia_Prediction_Model. One fetch then holds everything a caller needs, and the result can
   * go to getModelType(DataObject).
   */
  public static SelectQuery getAccountModelQuery (Long ziaModelID) {
    SelectQuery query = new SelectQueryImpl (new Table("Zia_Model"));
    query.addSelectColumn (new Column (null, "*"));
    query.setCriteria (ZCCriteria.get (new Column("Zia_Model", "ZIA_MODEL_ID"), ziaModelID, 0));
    query.addJoin(new Join("Zia_Model", "Zia_Model_Version", new String[]{"ZIA_MODEL_ID"}, new String[] {"ZIA_MODEL_ID"}, 1));
    query.addJoin(new Join("Zia_Model", "Zia_Model_Active_Version", new String[]{"ZIA_MODEL_ID"}, new String[] {"ZIA_MODEL_ID"}, 1));
    query.addJoin (new Join("Zia_Model", "Zia_Model_Training_Failure", new String[]{"ZIA_MODEL_ID"}, new String[] {"ZIA_MODEL_ID"}, 1));
    query.addJoin (new Join("Zia_Model", "Zia_OD_Model", new String[]{"ZIA_MODEL_ID"}, new String[]{"ZIA_OD_MODEL_ID"}, 1));
    query.addJoin (new Join("Zia_Model", "Zia_Prediction_Model", new String[]{"ZIA_MODEL_ID"}, new String[]{"ZIA_PREDICTION_MODEL_ID"}, 1));
    query.addJoin (new Join("Zia_Prediction_Model", "Form_Prediction_Model", new String[]{"ZIA_PREDICTION_MODEL_ID"}, new String[]{"FORM_PREDICTION_MODEL_ID"}, 1));
    query.addJoin (new Join("Zia_Prediction_Model", "CSV_Prediction_Model", new String[]{"ZIA_PREDICTION_MODEL_ID"}, new String[]{"CSV_PREDICTION_MODEL_ID"}, 1));
    query.addJoin (new Join("Zia_Model", "Zia_OCR_Model", new String[]{"ZIA_MODEL_ID"}, new String[]{"ZIA_OCR_MODEL_ID"}, 1));
    return query;
  }

  /**
   * Collects FORM_COMPONENT_ID from each Zia_Field_Model row joined to the model, then resolves
   * each ID to its form field through the metadata bean. It returns an unmodifiable list, or an
   * immutable empty list when no rows are found.
   */
  public static List<ZCFormField> getModelDeploymentFields (Long ziaModelID) throws Exception {
    MetaManagerBean mmb = MetaManagerBeanImpl.getInstance ();
    SelectQuery query = new SelectQueryImpl (new Table("Zia_Model"));
    query.addSelectColumn (new Column (null, "*"));
    query.setCriteria (ZCCriteria.get (new Column("Zia_Model", "ZIA_MODEL_ID"), ziaModelID, 0));
    query.addJoin( new Join ("Zia_Model", "Zia_Field_Model", new String[]{"ZIA_MODEL_ID"}, new String[]{"MODEL_ID"}, 2));
    List<Long> formCompIds = null;
    try (ZCDataSet zcDataSet = CreatorDataAccess.getDBAccess ().getDataSet (query);) {
      while (zcDataSet.next()) {
        if(formCompIds == null){
          formCompIds = new ArrayList<>();
        }
        formCompIds.add((Long)zcDataSet.getValue ("FORM_COMPONENT_ID"));
      }
    }catch (Exception e) {
      throw new Exception (e);
    }
    return formCompIds != null && !formCompIds.isEmpty() ?
           formCompIds.stream().map(formCompId -> {
                                      // The stream lambda cannot throw checked exceptions, so
                                      // lookup failures are wrapped in RuntimeException and
                                      // surface to the caller unchecked.
                                      try {
                                        return (ZCFormField)mmb.getFormField (formCompId);
                                      } catch (DataAccessException | MissingMetaObjectException e) {
                                        throw new RuntimeException(e);
                                      }}).collect(Collectors.toUnmodifiableList()) : Collections.emptyList();
  }

  /**
   * Sets the status from deployment alone: a model that is still deployed goes back to ACTIVE,
   * otherwise it becomes ERROR.
   */
  public static void updateModelStateIfFailed (AccountModel accountModel) throws Exception {
    if (accountModel.isModelDeployed ()) {
      accountModel.setModelStatus (ZiaModelStatus.ACTIVE);
    }
    else {
      accountModel.setModelStatus (ZiaModelStatus.ERROR);
    }
  }

  /**
   * Codes come in three groups. Messages for 1 to 4 mention the OD API, 101 to 103 the OCR API,
   * and 201 to 204 the prediction flow. Any other code, including 0 and 5, falls to the generic
   * retry message.
   */
  public static String getModelErrorMsg (int errorCode)
  {
    String errorMsg = "";
    switch (errorCode) {

      case 1:
        errorMsg = "Unknown error from zlabs OD API.";
        break;
      case 2:
        errorMsg = "Training ZIP file exceeds limit.";
        break;
      case 3:
        errorMsg = "Error while creating ZIP file for training.";
        break;
      case 4:
        errorMsg = "Error while update model status from ZLABS.";
        break;
      case 101:
        errorMsg = "Error while creating ZIP file for training.";
        break;
      case 102:
        errorMsg = "Unknown error from zlabs OCR API.";
        break;
      case 103:
        errorMsg = "Error while update model status from ZLABS.";
        break;
      case 201:
          errorMsg = "Error while generating Prediction training file.";
          break;
      case 202:
        errorMsg = "No records found for training.";
        break;
      case 203:
        errorMsg = "Unknown error from zlabs Prediction API.";
        break;
      case 204:
        errorMsg = "Unable to train due to some referred fields are deleted from form.";
        break;
      default:
        errorMsg = "Unknown error. Please try again later";
    }
    return errorMsg;
  }

  /**
   * Looks up each form field linked to the model and counts only those whose application is not
   * marked deleted. It returns true as soon as at least one such field was collected, after
   * reading every row. A field that cannot be resolved makes getFormField throw.
   */
  public static Boolean isZiaModelReferred (Long ziaModelID) throws Exception {
    List<Long> refFields = new ArrayList<> ();
    MetaManagerBean mmb = MetaManagerBeanImpl.getInstance ();
    SelectQuery selectQuery = new SelectQueryImpl(new Table("Zia_Field_Model"));
    selectQuery.addSelectColumn(new Column("Zia_Field_Model", "FORM_COMPONENT_ID"));
    selectQuery.setCriteria(ZCCriteria.get(Column.getColumn("Zia_Field_Model", "MODEL_ID"), ziaModelID, 0));
    DataObject dao = ZohoCreatorUtil.getPersistence ().get(selectQuery);
    Iterator<?> ziaFieldModelRows = dao.getRows ("Zia_Field_Model");
    while(ziaFieldModelRows.hasNext ())
    {
      Row row = (Row)ziaFieldModelRows.next ();
      Long formComponentId = (Long)row.get ("FORM_COMPONENT_ID");
      ZCFormField zcFormField  = (ZCFormField)mmb.getFormField (formComponentId);
      if(!zcFormField.getForm().getApplicationMeta().isDeleted()){
        refFields.add (formComponentId);
      }
    }
    return !refFields.isEmpty ();
  }

  /**
   * Same counting rule as isZiaModelReferred, applied to Form_OCR_Field rows matched on
   * ZIA_OCR_FIELD_ID.
   */
  public static Boolean isOCRFieldReferred (Long ziaOCRFieldID) throws Exception {
    List<Long> refFields = new ArrayList<> ();
    MetaManagerBean mmb = MetaManagerBeanImpl.getInstance ();
    SelectQuery selectQuery = new SelectQueryImpl(new Table("Form_OCR_Field"));
    selectQuery.addSelectColumn(new Column("Form_OCR_Field", "FORM_COMPONENT_ID"));
    selectQuery.setCriteria(ZCCriteria.get(Column.getColumn("Form_OCR_Field", "ZIA_OCR_FIELD_ID"), ziaOCRFieldID, 0));
    DataObject dao = ZohoCreatorUtil.getPersistence ().get(selectQuery);
    Iterator<?> ziaFieldModelRows = dao.getRows ("Form_OCR_Field");
    while(ziaFieldModelRows.hasNext ())
    {
      Row row = (Row)ziaFieldModelRows.next ();
      Long formComponentId = (Long)row.get ("FORM_COMPONENT_ID");
      ZCFormField zcFormField  = (ZCFormField)mmb.getFormField (formComponentId);
      if(!zcFormField.getForm().getApplicationMeta().isDeleted()){
        refFields.add (formComponentId);
      }
    }
    return !refFields.isEmpty ();
  }

  /**
   * Group-only prefix, for example "OBJECTDETECTION/". isContainsAIModelPath uses it to recognise
   * keys under any model folder.
   */
  public static String getStratusParentPath (ZiaModelGroup ziaModelGroup) {
    return ziaModelGroup.toString() + File.separator;
  }

  /**
   * Uses contains, not startsWith, so a group prefix anywhere in key counts. For example,
   * "tmp/CUSTOMOCR/9/a.zip" returns true. A null key throws.
   */
  public static Boolean isContainsAIModelPath (String key) {
    if (!key.contains (ZiaModelUtils.getStratusParentPath (ZiaModelGroup.PREDICTION)) && !key.contains (ZiaModelUtils.getStratusParentPath (ZiaModelGroup.OBJECTDETECTION)) && !key.contains (ZiaModelUtils.getStratusParentPath (ZiaModelGroup.CUSTOMOCR))) {
      return false;
    }
    return true;
  }

  /**
   * Lists the version IDs of the model whose IS_MIGRATED column matches the value 1. It returns an
   * empty list when none match.
   */
  public static List<Long> getOldPredictionVersions(Long ziaModelID) throws Exception{
    List<Long> oldPredictionVersions = new ArrayList<Long>();
    SelectQuery query = new SelectQueryImpl (new Table("Zia_Model_Version"));
    query.addSelectColumn (new Column ("Zia_Model_Version", "ZIA_MODEL_VERSION_ID"));
    Criteria cri = ZCCriteria.get(new Column("Zia_Model_Version", "ZIA_MODEL_ID"), ziaModelID, 0);
    cri = cri.and(ZCCriteria.get(new Column("Zia_Model_Version", "IS_MIGRATED"), 1, 0));
    query.setCriteria(cri);
    DataObject dataObject = ZohoCreatorUtil.getPersistence ().get (query);
    if (!dataObject.isEmpty ()) {
      Iterator<?> oldPredictionVersionRows = dataObject.getRows ("Zia_Model_Version");
      while(oldPredictionVersionRows.hasNext ()){
        Row oldPredictionVersionRow = (Row)oldPredictionVersionRows.next ();
        oldPredictionVersions.add ((Long)oldPredictionVersionRow.get("ZIA_MODEL_VERSION_ID"));
      }

    }
    return oldPredictionVersions;
  }

  /**
   * Only a FormPredictionModel can be restricted. Its target field and every predictor field are
   * checked, and it returns true when any has display type 12 or 30. Any other model kind yields
   * an empty list and false.
   */
  public static Boolean isPredictionRestricted(Long ziaModelID) throws Exception {
    AIModel aiModel = AccountModelManager.getAIModel(ziaModelID);
    List<ZCFormField> predictionFields = new ArrayList<ZCFormField>();
    if(aiModel instanceof FormPredictionModel){
      FormPredictionModel predictionModel = (FormPredictionModel)aiModel;
      predictionFields.add(predictionModel.getTargetField().getZCFormField());
      for(AIPredictionField aiPredictorField:predictionModel.getPredictorFields()){
        predictionFields.add(aiPredictorField.getZCFormField());
      }
    }
    for(ZCFormField predictionField:predictionFields){
      int componentType = predictionField.getDisplayType();
      if(componentType == 12 || componentType == 30){
        return true;
      }
    }
    return false;
  }

  /**
   * Reads localDateTime as wall-clock time in the source zone, then returns the same instant in
   * the target zone. For example, 10:00 in UTC becomes 15:30 in a +05:30 zone. In a gap caused by
   * a daylight-saving change, atZone moves the time forward by the gap's length; in an overlap it
   * uses the earlier offset.
   */
  public static ZonedDateTime getZonedDateTime(ZoneId sourceZoneId, ZoneId targetZoneId, LocalDateTime localDateTime){
    ZonedDateTime sourceZonedDateTime = localDateTime.atZone(sourceZoneId);
    ZonedDateTime targetZonedDateTime = sourceZonedDateTime.withZoneSameInstant(targetZoneId);
    return targetZonedDateTime;
  }


	/**
	 * destFormat must be a SimpleDateFormat; its pattern is reused as a DateTimeFormatter pattern.
	 */
	public static String getDateValue(LocalDate localDate, java.text.DateFormat destFormat) throws Exception
	{
		if(Objects.nonNull(localDate) && Objects.nonNull(destFormat))
		{
			// The cast throws ClassCastException for any other DateFormat. Pattern letters that
			// mean different things in the two APIs, such as 'u', change the output. It returns
			// null when either argument is null.
			return localDate.format(java.time.format.DateTimeFormatter.ofPattern(((SimpleDateFormat) destFormat).toPattern()));
		}
		return null;
	}

	/**
	 * Joins a fixed prefix, the scope ID and the type's string value with hyphens. The same scope
	 * and type always give the same name, which createIfNotExistBucket depends on to find an
	 * existing bucket.
	 */
	public static String getBucketNameFromScopeId(Long scopeId, StratusApi.Type type)
	{
		return "zohocreator" + "-" + scopeId + "-" + type.getStringValue();
	}

	/**
	 * Creates the space's bucket of the given type when it does not exist yet, and returns its name.
	 */
	public static String createIfNotExistBucket(StratusApi.Type type) throws Exception
	{
		// The space ID comes from AppCreatorUtil, so each space gets its own bucket per type. The
		// name is returned whether or not the bucket had to be created.
		Long spaceID = AppCreatorUtil.getZohoSpaceId();
		String bucketName = getBucketNameFromScopeId(spaceID, type);
		if (!Objects.nonNull(com.zoho.commons.file.stratus.StratusAccessApi.getBucket(bucketName)))
		{
			com.zoho.commons.file.stratus.StratusAccessApi.createBucket(bucketName, Boolean.FALSE, Boolean.FALSE);
		}
		return bucketName;
	}
}
