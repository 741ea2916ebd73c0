/*
 * Static helpers for account-level Zia models. They provide integer-coded enums for model state,
 * group, version state, publish state, data type and prediction source. They run database lookups
 * over the Zia_Model tables for name uniqueness, link-name generation, version numbering, model
 * group and field references, and they wrap the account-level Stratus bucket for upload, download,
 * existence checks and deletion. The name helpers read the account ID from the current
 * MetaManagerBean account, so they need that context to be set. Most Stratus helpers fetch the
 * bucket anew through getMLBucket, which logs and returns null on failure. Object keys start with
 * the group name, then the model ID; getStratusParentPath builds that prefix and
 * isContainsAIModelPath tests for it.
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
import com.google.common.collect.Lists;
import com.zoho.commons.db.rdbms.ZCDataSet;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.commons.file.stratus.Bucket;
import com.zoho.commons.file.stratus.ObjectInfo;
import com.zoho.commons.file.stratus.ObjectInfoWithContent;
import com.zoho.commons.file.stratus.ObjectParams;
import com.zoho.commons.io.IOUtils;
import com.zoho.creator.cda.CreatorDataAccess;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.MissingMetaObjectException;
import com.zoho.creator.metaobject.instance.ZCFormField;
import com.zoho.creator.mlengine.connection.MLConnection;
import com.zoho.creator.mlengine.utils.MLUtils;
import com.zoho.creator.stratus.StratusApi;
import com.zoho.creator.stratus.StratusObject;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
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
import org.json.JSONArray;

/**
 * Holds only static members; the private constructor blocks instantiation.
 */
public final class ZiaModelUtils 
{
    /**
     * Every message, including those tagged [ML-INFO], is logged at SEVERE level.
     */
    private static final Logger LOGGER = Logger.getLogger(ZiaModelUtils.class.getName());

    /**
     * 1,048,576 bytes; getFileSize uses it as the MB/KB threshold and bytesToMb uses it as the
     * divisor.
     */
    public static final long MB = 1024 * 1024;
    public static final long KB = 1024;
    /**
     * 2 × 60 × 60 × 1000 = 7,200,000 milliseconds, computed in int arithmetic, which fits without
     * overflow.
     */
    public static final long TWO_HOURS_IN_MILLISEC =  2 * 60 * 60 * 1000;

    /**
     * String keys used as parameter, JSON and column names; several share a word but differ in
     * case or spelling (MODEL_ID_PARAM "modelId", MODEL_ID "MODEL_ID", MODELID "model_id"), and
     * IMAGES_PREFIX and IMAGES hold the same text, so pick the one whose exact string the consumer
     * expects.
     */
    public static class ModelConstants
    {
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
		public static final String TEXT = "text";
		public static final String TAGS = "tags";
		public static final String RECEIPT = "receipt";
		public static final String DOCUMENT = "document";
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
		public static final String OBJECT_SEQUENCE_NUMBER = "OBJECT_SEQUENCE_NUMBER";
		public static final String LOW = "Low";
		public static final String MID = "Mid";
		public static final String HIGN = "High";
		public static final String UNKNOWN="unknown";
		public static final String OBJECTCLASS ="class";
		public static final String CONFIDENCE ="confidence";
		public static final String OBJECTS_DETECTED ="objectsDetected";
		public static final String QUEUED ="QUEUED";
		public static final String STARTED ="STARTED";
		public static final String PROCESSING = "PROCESSING";
		public static final String PARSED_ENTITIES ="parsed_entities";
		public static final String PREDICTED_ENTITIES ="predicted_entities";
		
    }
       
    private ZiaModelUtils()
    {
	
    }
    
    /**
     * Maps each stored integer code to a column data type; unlike ZiaDataType it also has BOOLEAN
     * with code 6.
     */
    public enum MLDataType
    {
		TEXT(1),
		DATE(2),
		DATE_TIME(3),
		NUMBER(4),
		DECIMAL(5),
		BOOLEAN(6);
	
		private Integer dataType;
	
		MLDataType(Integer dataType)
		{
		    this.dataType = dataType;
		}
	
		public Integer getDataType()
		{
		    return this.dataType;
		}
	
		/**
		 * Linear scan over values() comparing codes with equals; an unknown code, or null, matches
		 * nothing and throws IllegalStateException. The other enums below resolve their codes the
		 * same way.
		 */
		public static MLDataType getInstance(Integer dataType)
		{
		    return Arrays.stream(MLDataType.values()).filter(mlDataType -> mlDataType.dataType.equals(dataType)).findFirst().orElseThrow(() -> new IllegalStateException("Unsupported MLDataType"));
		}
    }

	/**
	 * Publish state of a model, stored as code 1 (private) or 2 (published).
	 */
	public enum ZiaPublishStatus
	{
		PRIVATE(1),
		PUBLISHED(2);
		
		private Integer status;

		ZiaPublishStatus(Integer status)
		{
		    this.status = status;
		}

		public Integer getStatus()
		{
		    return this.status;
		}

		public static ZiaPublishStatus getInstance(Integer status)
		{
		    return Arrays.stream(ZiaPublishStatus.values()).filter(publishStatus -> publishStatus.status.equals(status)).findFirst().orElseThrow(() -> new IllegalStateException("[ML-ALERT] -|- [ZIA-UTIL-ALERT] : : : Unsupported ZiaModelPublishStatus ::: "));
		}
	}

	/**
	 * Lifecycle state of a model, codes 1 to 4; updateModelStateIfFailed sets ACTIVE or ERROR.
	 */
	public enum ZiaModelStatus
	{
		INITIALIZING(1),
		SCHEDULE_IN_QUEUE(2),
		ACTIVE(3),
		ERROR(4);

		private Integer status;

		ZiaModelStatus(Integer Status)
		{
		    this.status = Status;
		}

		public Integer getStatus()
		{
		    return this.status;
		}

		public static ZiaModelStatus getInstance(Integer status)
		{
		    return Arrays.stream(ZiaModelStatus.values()).filter(modelStatus -> modelStatus.status.equals(status)).findFirst().orElseThrow(() -> new IllegalStateException("[ML-ALERT] -|- [ZIA-UTIL-ALERT] : : : Unsupported ZiaModelStatus ::: "));
		}
    }

	/**
	 * Processing state of one model version, codes 1 to 3.
	 */
	public enum ZiaVersionStatus
	{
		QUEUED(1),
		PROCESSING(2),
		PROCESSED(3);

		private Integer status;

		ZiaVersionStatus(Integer Status)
		{
		    this.status = Status;
		}

		public Integer getStatus()
		{
		    return this.status;
		}

		public static ZiaVersionStatus getInstance(Integer status)
		{
		    return Arrays.stream(ZiaVersionStatus.values()).filter(ziaVersionStatus -> ziaVersionStatus.status.equals(status)).findFirst().orElseThrow(() -> new IllegalStateException("[ML-ALERT] ::: Unsupported ZiaModelVersionStatus ::: "));
		}
    }

	/**
	 * Model family; getModelType derives it from which subtype table holds a row, and the
	 * constant's name is also the first segment of Stratus keys.
	 */
	public enum ZiaModelGroup
    {
		PREDICTION(1),
		OBJECTDETECTION(2),
		CUSTOMOCR(3);
	
		private Integer groupID;
	
		ZiaModelGroup(Integer groupID)
		{
		    this.groupID = groupID;
		}
	
		public Integer getGroupID()
		{
		    return this.groupID;
		}
	
		public static ZiaModelGroup getInstance(Integer groupID)
		{
		    return Arrays.stream(ZiaModelGroup.values()).filter(id -> id.groupID.equals(groupID)).findFirst().orElseThrow(() -> new IllegalStateException("[ML-ALERT] -|- [ZIA-UTIL-ALERT] : : : Unsupported ZiaModelGroup ::: "));
		}
    }
	
	/**
	 * Where a prediction came from; codes start at 0, not 1.
	 */
	public enum ZiaPredictionSource
    {
		DRAFT_PREDICTION(0),
		FORM_PREDICTION(1),
		CSV_PREDICTION(2);

		private Integer predictionSource;
	
		ZiaPredictionSource(Integer predictionSource)
		{
		    this.predictionSource = predictionSource;
		}
	
		public Integer getPredictionSource()
		{
		    return this.predictionSource;
		}
	
		public static ZiaPredictionSource getInstance(Integer predictionSource)
		{
		    return Arrays.stream(ZiaPredictionSource.values()).filter(id -> id.predictionSource.equals(predictionSource)).findFirst().orElseThrow(() -> new IllegalStateException("[ML-ALERT] -|- [ZIA-UTIL-ALERT] : : : Unsupported ZiaPredictionSource ::: "));
		}
    }

	/**
	 * Column data types without BOOLEAN, codes 1 to 5 matching the same names in MLDataType.
	 */
	public enum ZiaDataType
	{
		TEXT(1),
		DATE(2),
		DATE_TIME(3),
		NUMBER(4),
		DECIMAL(5);
	
		private Integer dataType;
	
		ZiaDataType(Integer dataType)
		{
		    this.dataType = dataType;
		}
	
		public Integer getDataType()
		{
		    return this.dataType;
		}
	
		public static ZiaDataType getInstance(Integer dataType)
		{
		    return Arrays.stream(ZiaDataType.values()).filter(ziaDataType -> ziaDataType.dataType.equals(dataType)).findFirst().orElseThrow(() -> new IllegalStateException("[ML-ALERT] ::: Unsupported ZiaDataType ::: "));
		}
    }

	/**
	 * Passes a null model ID, so no model-ID condition is added and every model of the account is
	 * checked.
	 */
	public static Boolean checkIfExist(String modelName) throws Exception {
		return checkIfExist(modelName, null);
	}

    /**
     * Loads the display names of the current account's models and reports whether modelName
     * matches one of them, ignoring case.
     */
    public static Boolean checkIfExist(String modelName, Long ziaModelID) throws Exception{

		Long zcAccountID = MetaManagerBeanImpl.getInstance().getAccount().getAccountId();
		SelectQuery sq = new SelectQueryImpl(Table.getTable("Zia_Model"));
		sq.addSelectColumns(Arrays.asList(Column.getColumn("Zia_Model", "ZIA_MODEL_ID"), Column.getColumn("Zia_Model", "ZC_ACCOUNT_ID"), Column.getColumn("Zia_Model", "DISPLAY_NAME")));
		Criteria cri = ZCCriteria.get(Column.getColumn("Zia_Model", "ZC_ACCOUNT_ID"), zcAccountID, 0);

		// With an ID given, a second condition on ZIA_MODEL_ID is ANDed in, using comparator code
		// 1 rather than the 0 used for the account filter.
		if(Objects.nonNull(ziaModelID)) {
			cri = cri.and(ZCCriteria.get(Column.getColumn("Zia_Model", "ZIA_MODEL_ID"), ziaModelID, 1));
		}

		sq.setCriteria(cri);
		DataObject dao = ZohoCreatorUtil.getPersistence().get(sq);
		// The list is sized to the row count; when the result has no Zia_Model table, the empty
		// immutable list is used and the row iterator yields nothing to add.
		List<String> existingLinkNames = dao.containsTable("Zia_Model") ? Lists.newArrayListWithExpectedSize(dao.size("Zia_Model")) : Collections.emptyList();
		Iterator<Row> objectRows = dao.getRows("Zia_Model");
		objectRows.forEachRemaining(row -> 
		{
		    String newModelName = (String) row.get("DISPLAY_NAME");
		    existingLinkNames.add(newModelName.toUpperCase());	    
		});

		// Both sides are upper-cased, so "sales" matches a stored "Sales"; a null modelName throws
		// NullPointerException here.
		if(existingLinkNames.contains(modelName.toUpperCase())) {
			return Boolean.TRUE;
		}

		return Boolean.FALSE;
    }

	/**
	 * Same query and case-insensitive comparison as checkIfExist, but over LINK_NAME instead of
	 * DISPLAY_NAME.
	 */
	public static Boolean checkIfExistLinkName(String modelLinkName, Long ziaModelID) throws Exception{

		Long zcAccountID = MetaManagerBeanImpl.getInstance().getAccount().getAccountId();
		SelectQuery sq = new SelectQueryImpl(Table.getTable("Zia_Model"));
		sq.addSelectColumns(Arrays.asList(Column.getColumn("Zia_Model", "ZIA_MODEL_ID"), Column.getColumn("Zia_Model", "ZC_ACCOUNT_ID"), Column.getColumn("Zia_Model", "LINK_NAME")));
		Criteria cri = ZCCriteria.get(Column.getColumn("Zia_Model", "ZC_ACCOUNT_ID"), zcAccountID, 0);

		if(Objects.nonNull(ziaModelID)) {
			cri = cri.and(ZCCriteria.get(Column.getColumn("Zia_Model", "ZIA_MODEL_ID"), ziaModelID, 1));
		}

		sq.setCriteria(cri);
		DataObject dao = ZohoCreatorUtil.getPersistence().get(sq);
		List<String> existingLinkNames = dao.containsTable("Zia_Model") ? Lists.newArrayListWithExpectedSize(dao.size("Zia_Model")) : Collections.emptyList();
		Iterator<Row> objectRows = dao.getRows("Zia_Model");
		objectRows.forEachRemaining(row -> 
		{
		    String newLinkName = (String) row.get("LINK_NAME");
		    existingLinkNames.add(newLinkName.toUpperCase());	    
		});

		if(existingLinkNames.contains(modelLinkName.toUpperCase())) {
			return Boolean.TRUE;
		}

		return Boolean.FALSE;
    }

    /**
     * Derives a link name from modelName with the replaceSpace, trimNumbers and trimEdges helpers,
     * then appends a counter until the name is absent from the account's existing link names.
     */
    public static String generateAccountModelLinkName(String modelName) throws Exception
    {
		Long zcAccountID = MetaManagerBeanImpl.getInstance().getAccount().getAccountId();
		String newModelName = "";
		newModelName = ZohoCreatorUtil.replaceSpace(modelName);
		newModelName = AppCreatorUtil.trimNumbers(newModelName);
		newModelName = AppCreatorUtil.trimEdges(newModelName);
	
		// Falls back to "Zia_Model" when the cleaning steps leave nothing but whitespace.
		if (newModelName.trim().isEmpty())
		{
		    newModelName = "Zia_Model";
		}
	
		LOGGER.log(Level.SEVERE, "Generate name is {0, e}", newModelName);
		SelectQuery sq = new SelectQueryImpl(Table.getTable("Zia_Model"));
		sq.addSelectColumns(Arrays.asList(Column.getColumn("Zia_Model", "ZIA_MODEL_ID"), Column.getColumn("Zia_Model", "ZC_ACCOUNT_ID"), Column.getColumn("Zia_Model", "LINK_NAME")));
		sq.setCriteria(ZCCriteria.get(Column.getColumn("Zia_Model", "ZC_ACCOUNT_ID"), zcAccountID, 0));
		DataObject dao = ZohoCreatorUtil.getPersistence().get(sq);
		List<String> existingLinkNames = dao.containsTable("Zia_Model") ? Lists.newArrayListWithExpectedSize(dao.size("Zia_Model")) : Collections.emptyList();
		Iterator<Row> objectRows = dao.getRows("Zia_Model");
		// Stored link names are kept as they are, so the uniqueness test below is case-sensitive,
		// unlike checkIfExistLinkName.
		objectRows.forEachRemaining(row -> existingLinkNames.add((String) row.get("LINK_NAME")));
		int index = 1;
		String obName = newModelName;
	
		// The counter is appended to the cleaned base each time, not stacked: with "Zia_Model" and
		// "Zia_Model1" taken, the loop tries "Zia_Model1", then returns "Zia_Model2".
		while (existingLinkNames.contains(newModelName)) {
		    newModelName = obName + index;
		    index++;
		}
	
		return newModelName;
    }

    /**
     * Returns one more than the highest VERSION_NUMBER stored for the model, so a model with
     * versions up to 3 gets 4 and a model with none gets 1.
     */
    public static Long getNewVersionNumber(Long ziaModelID)  throws Exception {
		Long count = 0L;
		SelectQuery query = new SelectQueryImpl(new Table("Zia_Model_Version"));
		query.addSelectColumn(new Column("Zia_Model_Version", "VERSION_NUMBER").maximum());
		query.setCriteria(ZCCriteria.get(new Column("Zia_Model_Version", "ZIA_MODEL_ID"), ziaModelID, 0));
		try(ZCDataSet zcDataSet = CreatorDataAccess.getDBAccess().getDataSet(query))
		{
			// MAX over no rows gives a null value, leaving count at 0.
			if(zcDataSet.next() && Objects.nonNull(zcDataSet.getValue(1)))
			{
				// The aggregate is read as an Integer and widened to long; a value of another
				// boxed type would fail this cast.
				count = (Long) ((Integer) zcDataSet.getValue(1)).longValue();
			}
		}
		catch(Exception e) {
			// Any failure, including a cast failure, is rethrown as a plain Exception carrying the
			// original message text.
			throw new Exception("Exception while getting new version number " + e.getMessage());
		}
		
		return count + 1;
    }

    /**
     * Loads the model row together with its OD, prediction and OCR subtype rows and classifies it
     * with the DataObject overload; throws MissingMetaObjectException when no model has this ID.
     */
    static ZiaModelGroup getModelType(Long ziaModelID) throws Exception {
		ZiaModelGroup ziaModelGroup = null;
		SelectQuery query = new SelectQueryImpl(new Table("Zia_Model"));
		query.addSelectColumn(new Column(null, "*"));
		query.setCriteria(ZCCriteria.get(new Column("Zia_Model", "ZIA_MODEL_ID"), ziaModelID, 0));
		// Each subtype table is joined on its own key column, so the result contains a subtype
		// table only when that subtype row exists.
		query.addJoin(new Join("Zia_Model", "Zia_OD_Model", new String[] {"ZIA_MODEL_ID"}, new String[] {"ZIA_OD_MODEL_ID"}, 1));
		query.addJoin(new Join("Zia_Model", "Zia_Prediction_Model", new String[] {"ZIA_MODEL_ID"}, new String[] {"ZIA_PREDICTION_MODEL_ID"}, 1));
		query.addJoin(new Join("Zia_Model", "Zia_OCR_Model", new String[] {"ZIA_MODEL_ID"}, new String[] {"ZIA_OCR_MODEL_ID"}, 1));
		DataObject dataObject = ZohoCreatorUtil.getPersistence().get(query);
		if (!dataObject.isEmpty())
		{
			ziaModelGroup = getModelType(dataObject);
		}
		else
		{
			throw new MissingMetaObjectException("[ML-ERROR] : ZIAMODEL does not exist for ZIAMODELID ", ZiaModelGroup.class.getName(), String.valueOf(ziaModelID));
		}
	
		return ziaModelGroup;
    }

    /**
     * Checks the subtype tables in a fixed order, OD first, then prediction, then OCR, and takes
     * the first present; returns null for an empty DataObject or one with no subtype table.
     */
    static ZiaModelGroup getModelType(DataObject dataObject) throws Exception {
		ZiaModelGroup ziaModelGroup = null;
		if (!dataObject.isEmpty())
		{
		    if (dataObject.containsTable("Zia_OD_Model"))
		    {
			ziaModelGroup = ZiaModelGroup.OBJECTDETECTION;
		    }
		    else if (dataObject.containsTable("Zia_Prediction_Model"))
		    {
			ziaModelGroup = ZiaModelGroup.PREDICTION;
		    }
		   	else if (dataObject.containsTable("Zia_OCR_Model"))
		    {
			ziaModelGroup = ZiaModelGroup.CUSTOMOCR;
		    }
		}
	
		return ziaModelGroup;
    }

	/**
	 * Asks ImageProcessor for a 320 by 240 thumbnail of the uploaded file and returns it as a
	 * stream.
	 */
	public static InputStream getThumbImage(UploadedFileItem uploadedfile) throws Exception
	{
		File file = uploadedfile.getUploadedFile();
		ImageProcessor ip = new ImageProcessor(file);

		return ip.getThumbnail(320,240);
	}

	/**
	 * Replaces every character outside letters, digits, dot and hyphen with "_", then rejoins base
	 * name and lower-cased extension: "my file (1).PNG" becomes "my_file__1_.png". A name with no
	 * extension comes back with a trailing dot, as in "readme.".
	 */
	public static String sanitizeFilename(String fileName)
	{
		fileName = fileName.replaceAll("[^a-zA-Z0-9.-]", "_");
		String fileExt = FilenameUtils.getExtension(fileName).toLowerCase();
		String fileBasename = FilenameUtils.getBaseName(fileName);
		return fileBasename+"."+fileExt;
	}

	/**
	 * Writes the stream to the given path through commons-io, replacing any existing file of that
	 * name.
	 */
	public static void inputStreamtoFile(InputStream inputStream, String fileName) throws IOException
	{
		File file = new File(fileName);
		FileUtils.copyInputStreamToFile(inputStream, file);
	}

    /**
     * Parses dateString with the trimmed SimpleDateFormat pattern and converts it to a LocalDate
     * in the JVM's default zone; returns null if either argument is null, and a ParseException
     * propagates for text that does not match.
     */
    public static LocalDate getLocalDate(String dateString, String dateFormat) throws Exception {

		if(Objects.nonNull(dateFormat) && Objects.nonNull(dateString))
		{
			SimpleDateFormat formatter = new SimpleDateFormat(dateFormat.trim());
			Date date = formatter.parse(dateString);
			return date.toInstant().atZone(ZoneId.systemDefault()).toLocalDate();
		}

		return null;
    }

	/**
	 * Formats bytes as megabytes with at most one decimal: 1,572,864 bytes gives "1.5". Zero or
	 * negative sizes give "0"; a null size throws. Grouping and separators follow the default
	 * locale.
	 */
	public static String bytesToMb(Long size)
	{
		DecimalFormat deciFormat = new DecimalFormat();
		deciFormat.setMaximumFractionDigits(1);
		
		Double fileSize =size.doubleValue();
		return fileSize > 0 ? deciFormat.format(fileSize/(double) ZiaModelUtils.MB) : "0";
   	}
	
	/**
	 * Kilobyte counterpart of bytesToMb: 1,536 bytes gives "1.5".
	 */
	public static String bytesToKb(Long size)
	{
		DecimalFormat deciFormat = new DecimalFormat();
		deciFormat.setMaximumFractionDigits(1);
		Double fileSize =size.doubleValue();
		return fileSize > 0 ? deciFormat.format(fileSize/(double) ZiaModelUtils.KB) : "0";
   	}

	/**
	 * Uses MB only for sizes strictly above 1,048,576 bytes; exactly 1,048,576 goes to the KB
	 * branch and shows as 1024 KB with the locale's grouping, such as "1,024 KB".
	 */
	public static String getFileSize(Long size)
	{
		return size > ZiaModelUtils.MB ? bytesToMb(size) + " MB" : bytesToKb(size) + " KB";
	}

	/**
	 * Reuses the SimpleDateFormat pattern as a java.time pattern; destFormat must be a
	 * SimpleDateFormat or the cast throws ClassCastException. Returns null when either argument is
	 * null.
	 */
	public static String getDateValue(LocalDate localDate, DateFormat destFormat) throws Exception
	{
		if(Objects.nonNull(localDate) && Objects.nonNull(destFormat))
		{
			return localDate.format(DateTimeFormatter.ofPattern(((SimpleDateFormat) destFormat).toPattern()));
		}
		
		return null;
	}

	/**
	 * Resolves the account-level Stratus bucket on each call; any failure is logged and turned
	 * into null.
	 */
	public static Bucket getMLBucket()
	{
		try
		{
			StratusObject sObject = StratusObject.getInstance(StratusApi.Type.ACCOUNTLEVEL);
			return (Bucket) StratusApi.getBucket(sObject);
		}
		catch (Exception e)
		{
			LOGGER.log(Level.SEVERE, e.getMessage());
		}

		return null;
	}
	/**
	 * Uploads the stream under key, overwriting an existing object, and reports success as TRUE or
	 * FALSE instead of throwing. The input stream is read here but not closed.
	 */
	public static Boolean uploadStratusObject(String key, InputStream istream)
    {
		LOGGER.log(Level.SEVERE, "[ML-INFO] ::: Upload stratus object key {0} ", new Object[]{key});
		ObjectParams objectParam = ObjectParams.instance();
		objectParam.setOverwriteExisting(true);
		Bucket bucket = getMLBucket();
		// A null bucket fails inside this try statement, so it is caught below and yields FALSE
		// like any other upload error.
		try(OutputStream outputStream = bucket.createObject(key, objectParam))
		{
			IOUtils.copy(istream, outputStream);
			return Boolean.TRUE;
		}
		catch(Exception e)
		{
			LOGGER.log(Level.SEVERE, "[ML-ALERT] ::: Error while uploading object to stratus key {0}", new Object[]{key});
		}
	
		return Boolean.FALSE;
    }

	/**
	 * Returns the bucket's metadata object for key.
	 */
	public static ObjectInfo getStratusObjectInfo(String key)
	{
		Bucket bucket = getMLBucket();
		ObjectInfo objectInfo = bucket.getObjectInfo(key);
		
		return objectInfo;
	}
	/**
	 * Returns the object's content stream, or null when the bucket cannot be obtained or the key
	 * has no object; the caller must close the stream.
	 */
	public static InputStream downloadStratusObject(String key) 
	{
		LOGGER.log(Level.SEVERE, "[ML-INFO] ::: Download stratus object key {0} ", new Object[]{key});
		Bucket bucket = getMLBucket();
		ObjectInfoWithContent objectWithContent = Objects.nonNull(bucket) ? bucket.getObjectInfoWithContent(key) : null;
		if(Objects.nonNull(objectWithContent))
		{
			return objectWithContent.getContentStream();
		}
	
		return null;
    }

	/**
	 * Deletes each path in turn through deleteStratusObject, skipping keys that do not exist; a
	 * null list throws.
	 */
	public static void deleteStratusFiles(List<String> filePaths)
    {
		for(String filePath : filePaths)
	    {
			deleteStratusObject(filePath);
	    }
    }

	/**
	 * Checks that the object exists first, so a missing key is a silent no-op; trashObject is
	 * called only when a bucket is available.
	 */
	public static void deleteStratusObject(String key)
    {
		if (ZiaModelUtils.isObjectExists(key))
		{
			LOGGER.log(Level.SEVERE, "[ML-INFO] ::: Delete strats object key {0} ", new Object[]{key});
			Bucket bucket = getMLBucket();
			if (Objects.nonNull(bucket))
			{
				bucket.trashObject(key);
			}
		}
    }

	/**
	 * TRUE only when a bucket is available and returns metadata for key.
	 */
	public static Boolean isObjectExists(String key)
    {
		Bucket bucket = getMLBucket();
		ObjectInfo ObjectInfo = Objects.nonNull(bucket) ? bucket.getObjectInfo(key) : null;
	
		if (Objects.nonNull(ObjectInfo))
		{
		    return Boolean.TRUE;
		}
	
		return Boolean.FALSE;
    }

	/**
	 * Builds upload parameters with overwrite enabled and a TTL of 24 × 60 × 60 = 86,400, the
	 * number of seconds in a day.
	 */
	public static ObjectParams getStratusObjParam()
    {
		ObjectParams objParams = ObjectParams.instance();
		objParams.setTTL(24 * 60 * 60);
		objParams.setOverwriteExisting(true);
	
		return objParams;
    }

	/**
	 * Builds the key prefix group name, model ID, trailing separator: PREDICTION with "42" gives
	 * "PREDICTION/42/" where the separator is "/".
	 */
	public static String getStratusParentPath(ZiaModelGroup ziaModelGroup, String ziaModelID)
    {
		return ziaModelGroup.toString() + File.separator + ziaModelID + File.separator;
    }

	/**
	 * Resolves a download URL for the account-level object at path; errors from the Stratus API
	 * propagate.
	 */
	public static String getDownloadUrl(String path) throws Exception
    {
		StratusObject stratusObject = StratusObject.getInstance(StratusApi.Type.ACCOUNTLEVEL);
	
		stratusObject.setKey(path);
	
		return StratusApi.getDownloadUrl(stratusObject, StratusApi.getBucket(stratusObject));
    }

	/**
	 * Builds, but does not run, a query for one model with its versions, active version, training
	 * failures and every subtype table, including the form and CSV prediction subtypes joined
	 * through Zia_Prediction_Model.
	 */
	public static SelectQuery getAccountModelQuery(Long ziaModelID)
    {
		SelectQuery query = new SelectQueryImpl(new Table("Zia_Model"));
		query.addSelectColumn(new Column(null, "*"));
		query.setCriteria(ZCCriteria.get(new Column("Zia_Model", "ZIA_MODEL_ID"), ziaModelID, 0));
		query.addJoin(new Join("Zia_Model", "Zia_Model_Version", new String[] {"ZIA_MODEL_ID"}, new String[] {"ZIA_MODEL_ID"}, 1));
		query.addJoin(new Join("Zia_Model", "Zia_Model_Active_Version", new String[] {"ZIA_MODEL_ID"}, new String[] {"ZIA_MODEL_ID"}, 1));
		query.addJoin(new Join("Zia_Model", "Zia_Model_Training_Failure", new String[] {"ZIA_MODEL_ID"}, new String[] {"ZIA_MODEL_ID"}, 1));
		query.addJoin(new Join("Zia_Model", "Zia_OD_Model", new String[] {"ZIA_MODEL_ID"}, new String[] {"ZIA_OD_MODEL_ID"}, 1));
		query.addJoin(new Join("Zia_Model", "Zia_Prediction_Model", new String[] {"ZIA_MODEL_ID"}, new String[] {"ZIA_PREDICTION_MODEL_ID"}, 1));
		query.addJoin(new Join("Zia_Prediction_Model", "Form_Prediction_Model", new String[] {"ZIA_PREDICTION_MODEL_ID"}, new String[] {"FORM_PREDICTION_MODEL_ID"}, 1));
		query.addJoin(new Join("Zia_Prediction_Model", "CSV_Prediction_Model", new String[] {"ZIA_PREDICTION_MODEL_ID"}, new String[] {"CSV_PREDICTION_MODEL_ID"}, 1));
		query.addJoin(new Join("Zia_Model", "Zia_OCR_Model", new String[] {"ZIA_MODEL_ID"}, new String[] {"ZIA_OCR_MODEL_ID"}, 1));
	
		return query;
    }

	/**
	 * Collects FORM_COMPONENT_ID for each Zia_Field_Model row of the model and resolves each to
	 * its form field; returns an unmodifiable list, or an empty list when no rows match.
	 */
	public static List<ZCFormField> getModelDeploymentFields(Long ziaModelID) throws Exception
	{
		MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
		SelectQuery query = new SelectQueryImpl(new Table("Zia_Model"));
		query.addSelectColumn(new Column(null, "*"));
		query.setCriteria(ZCCriteria.get(new Column("Zia_Model", "ZIA_MODEL_ID"), ziaModelID, 0));
		query.addJoin(new Join("Zia_Model", "Zia_Field_Model", new String[] {"ZIA_MODEL_ID"}, new String[] {"MODEL_ID"}, 2));
		List<Long> formCompIds = null;
    	try(ZCDataSet zcDataSet = CreatorDataAccess.getDBAccess().getDataSet(query))
    	{
    		while (zcDataSet.next())
    		{
				if (formCompIds == null)
				{
	   				formCompIds = new ArrayList<Long>();
				}
					
				formCompIds.add((Long) zcDataSet.getValue("FORM_COMPONENT_ID"));
    		}
    	}
		catch(Exception e)
		{
			// Query failures are rewrapped with the original as cause.
			throw new Exception(e);
		}
		
		// Lookup exceptions are checked, so they are wrapped in RuntimeException to pass out of
		// the lambda; a missing field fails the whole call.
		return formCompIds != null && !formCompIds.isEmpty()
						? formCompIds.stream().map(formCompId -> {
							try
							{
								return (ZCFormField) mmb.getFormField(formCompId);
							}
							catch (DataAccessException | MissingMetaObjectException e)
							{
								throw new RuntimeException(e);
							}
						}).collect(Collectors.toUnmodifiableList())
						: Collections.emptyList();
	}

	/**
	 * Sets the model to ACTIVE when it is deployed and to ERROR otherwise.
	 */
	public static void updateModelStateIfFailed(AccountModel accountModel) throws Exception
    {
		if (accountModel.isModelDeployed())
		{
		    accountModel.setModelStatus(ZiaModelStatus.ACTIVE);
		}
		else
		{
		    accountModel.setModelStatus(ZiaModelStatus.ERROR);
		}

    }

	/**
	 * Turns a stored failure code into a message; the messages group codes 1–4 with OD, 101–103
	 * with OCR and 201–204 with prediction. For example, 202 gives "No records found for
	 * training." and 5 falls to the default text.
	 */
	public static String getModelErrorMsg(int errorCode)
	{
		String errorMsg = "";
		switch (errorCode){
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
				break;
		}
	
		return errorMsg;
    }

	/**
	 * TRUE when at least one form field linked to the model belongs to an application that is not
	 * deleted; each linked field is loaded through MetaManagerBean, and a failed lookup
	 * propagates.
	 */
	public static Boolean isZiaModelReferred(Long ziaModelID) throws Exception
    {
		List<Long> refFields = new ArrayList<Long>();
		MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
		SelectQuery selectQuery = new SelectQueryImpl(new Table("Zia_Field_Model"));
		selectQuery.addSelectColumn(new Column("Zia_Field_Model", "FORM_COMPONENT_ID"));
		selectQuery.setCriteria(ZCCriteria.get(Column.getColumn("Zia_Field_Model", "MODEL_ID"), ziaModelID, 0));
		DataObject dao = ZohoCreatorUtil.getPersistence().get(selectQuery);
		Iterator<?> ziaFieldModelRows = dao.getRows("Zia_Field_Model");
		while (ziaFieldModelRows.hasNext())
		{
		    Row row = (Row) ziaFieldModelRows.next();
		    Long formComponentId = (Long) row.get("FORM_COMPONENT_ID");
		    ZCFormField zcFormField = (ZCFormField) mmb.getFormField(formComponentId);
		    // Fields in deleted applications do not count as references.
		    if (!zcFormField.getForm().getApplicationMeta().isDeleted())
		    {
		    	refFields.add(formComponentId);
		    }
		}   
	
		return !refFields.isEmpty();
    }

	/**
	 * Same check as isZiaModelReferred, but over Form_OCR_Field rows for one OCR field ID.
	 */
	public static Boolean isOCRFieldReferred(Long ziaOCRFieldID) throws Exception
    {
		List<Long> refFields = new ArrayList<Long>();
		MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
		SelectQuery selectQuery = new SelectQueryImpl(new Table("Form_OCR_Field"));
		selectQuery.addSelectColumn(new Column("Form_OCR_Field", "FORM_COMPONENT_ID"));
		selectQuery.setCriteria(ZCCriteria.get(Column.getColumn("Form_OCR_Field", "ZIA_OCR_FIELD_ID"), ziaOCRFieldID, 0));
		DataObject dao = ZohoCreatorUtil.getPersistence().get(selectQuery);
		Iterator<?> ziaFieldModelRows = dao.getRows("Form_OCR_Field");
		while (ziaFieldModelRows.hasNext())
		{
			Row row = (Row) ziaFieldModelRows.next();
			Long formComponentId = (Long) row.get("FORM_COMPONENT_ID");
			ZCFormField zcFormField = (ZCFormField) mmb.getFormField(formComponentId);
			if (!zcFormField.getForm().getApplicationMeta().isDeleted())
			{
		    	refFields.add(formComponentId);
			}
		}   
		
		return !refFields.isEmpty();
    }

	/**
	 * Collects ML_MODEL_ID for every version whose model has a prediction subtype row, in query
	 * order; the query sets no criteria of its own.
	 */
	private static JSONArray getMLModelIDList() throws Exception
	{
		JSONArray mlModelList = new JSONArray();
		SelectQuery selectQuery = new SelectQueryImpl(new Table("Zia_Model_Version"));
	    selectQuery.addJoin(new Join("Zia_Model_Version", "Zia_Model",new String[] {"ZIA_MODEL_ID"}, new String[]{"ZIA_MODEL_ID"}, 2));
		selectQuery.addJoin(new Join("Zia_Model", "Zia_Prediction_Model",new String[] {"ZIA_MODEL_ID"}, new String[]{"ZIA_PREDICTION_MODEL_ID"}, 2));
		selectQuery.addSelectColumn(new Column("Zia_Model_Version","ML_MODEL_ID"));
    	try(ZCDataSet zcDataSet = CreatorDataAccess.getDBAccess().getDataSet(selectQuery))
    	{
			while(zcDataSet.next())
			{
	    		String mlModelID = (String) zcDataSet.getValue("ML_MODEL_ID");
	    		mlModelList.put(mlModelID);
			}
    	}
		catch (Exception e)
		{
			throw e;	
		}
	
		return mlModelList;
    }

	/**
	 * Sends a GET to the ML import/export module with isPublic=false and the prediction model IDs
	 * as a JSON array string.
	 */
	public static void exportZiaModels() throws Exception
	{
		ZiaConnection ziaConnection = new ZiaConnection(MLUtils.MLResources.MLModule.ML_IMPORT_EXPORT, MLConnection.HttpMethod.GET);
		ziaConnection.addParameter(ModelConstants.IS_PUBLIC, Boolean.FALSE.toString());
		ziaConnection.addParameter(ModelConstants.MODEL_ID_PARAM, getMLModelIDList().toString());
		
		// The response stream is opened and closed at once without being read; any failure
		// propagates.
		try(InputStream inputStream =  (InputStream) ziaConnection.getContent())
		{
		}
		catch (Exception e)
		{
			throw e;
		}
		
		return;
	}

	/**
	 * Group-level prefix: the group name followed by the separator, such as "CUSTOMOCR/".
	 */
	public static String getStratusParentPath(ZiaModelGroup ziaModelGroup)
	{
		return ziaModelGroup.toString() + File.separator;
	}
	/**
	 * Substring test, not a prefix test: a key containing any group prefix anywhere, such as
	 * "x/OBJECTDETECTION/7/a.zip", returns TRUE; a null key throws.
	 */
	public static Boolean isContainsAIModelPath(String key)
    {
		return key.contains(getStratusParentPath(ZiaModelGroup.PREDICTION)) || key.contains(getStratusParentPath(ZiaModelGroup.OBJECTDETECTION)) || key.contains(getStratusParentPath(ZiaModelGroup.CUSTOMOCR));
    }
}
