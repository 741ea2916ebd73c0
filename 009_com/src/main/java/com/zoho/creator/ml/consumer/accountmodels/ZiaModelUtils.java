/*
 * Helpers for account-level Zia models: they name models uniquely within an account, number
 * versions from Zia_Model_Version, tell a model's group from which subtype tables returned rows,
 * and read and write objects in Stratus storage. The storage helpers resolve their bucket through
 * createIfNotExistBucket on every call, so a bucket named from the Zoho space ID and the storage
 * type is created on first use. The database lookups catch and log exceptions and return a
 * fallback value instead of throwing. The enums map stored integer codes to statuses and groups.
 */
package com.zoho.creator.ml.consumer.accountmodels;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.db.api.RelationalAPI;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.DataSet;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.iam.security.UploadedFileItem;
import com.adventnet.iam.xss.IAMEncoder;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.google.common.collect.Lists;
import com.zoho.commons.file.stratus.Bucket;
import com.zoho.commons.file.stratus.ObjectInfo;
import com.zoho.commons.file.stratus.ObjectInfoWithContent;
import com.zoho.commons.file.stratus.ObjectParams;
import com.zoho.commons.file.stratus.StratusAccessApi;
import com.zoho.commons.io.IOUtils;
import com.zoho.creator.cda.access.db.CDACriteria;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.stratus.StratusApi;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.sql.Connection;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;
import java.util.logging.Level;
import java.util.logging.Logger;

public final class ZiaModelUtils
{
	private static final Logger LOGGER = Logger.getLogger(ZiaModelUtils.class.getName());

	/**
	 * Shared key names for model JSON and row maps; case matters, so STATUS ("status") and
	 * VERSION_STATUS ("STATUS") are different keys.
	 */
	public static class ModelConstants
	{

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
		public static final String OBJECTCLASS = "class";
		public static final String ISSUCCESS = "ISSUCCESS";
		public static final String RESPONSEERROR = "RESPONSEERROR";
		public static final String MLMODELIDS = "MLMODELIDS";
		public static final String FILEPATHS = "FILEPATHS";
		public static final String MODEL_ID = "MODEL_ID";
		public static final String MESSAGE = "message";
		public static final String VERSION_STATUS = "STATUS";
		public static final String IMAGES_PREFIX = "images";
		public static final String THUMB_PREFIX = "thumb";
		public static final String JSON_PREFIX = "json";

		public static final String OCR = "ocr";
		public static final String COORDS = "coords";
		public static final String TEXT = "text";
		public static final String TAGS = "tags";
		public static final String RECEIPT = "receipt";
		public static final String DOCUMENT = "document";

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
	}

	private ZiaModelUtils()
	{
	}

	/**
	 * Publish state stored as an integer code; getInstance maps a stored code back to its
	 * constant.
	 */
	public enum ZiaPublishStatus
	{

		PRIVATE(1), PUBLISHED(2);

		private Integer status;

		private ZiaPublishStatus(Integer status)
		{
			this.status = status;
		}

		public Integer getStatus()
		{
			return this.status;
		}

		public static ZiaPublishStatus getInstance(Integer status)
		{
			// Linear search over the constants comparing with equals, so a null or unknown code
			// matches nothing and throws IllegalStateException instead of returning null.
			return Arrays.stream(ZiaPublishStatus.values()).filter(publishStatus -> publishStatus.status.equals(status))
					.findFirst().orElseThrow(() -> new IllegalStateException(
							"[ML-ALERT] -|- [ZIA-UTIL-ALERT] : : : Unsupported ZiaModelPublishStatus ::: "));
		}
	}

	/**
	 * Lifecycle state of a model stored as an integer code; the lookup behaves like the publish
	 * status one, throwing on a null or unknown code.
	 */
	public enum ZiaModelStatus
	{

		INITIALIZING(1), SCHEDULE_IN_QUEUE(2), ACTIVE(3), ERROR(4);

		private Integer status;

		private ZiaModelStatus(Integer status)
		{
			this.status = status;
		}

		public Integer getStatus()
		{
			return this.status;
		}

		public static ZiaModelStatus getInstance(Integer status)
		{
			return Arrays.stream(ZiaModelStatus.values()).filter(modelStatus -> modelStatus.status.equals(status))
					.findFirst().orElseThrow(() -> new IllegalStateException(
							"[ML-ALERT] -|- [ZIA-UTIL-ALERT] : : : Unsupported ZiaModelStatus ::: "));
		}
	}

	/**
	 * Processing state of one model version; an unknown code throws, as in the other enums.
	 */
	public enum ZiaVersionStatus
	{

		QUEUED(1), PROCESSING(2), PROCESSED(3);

		private Integer status;

		private ZiaVersionStatus(Integer status)
		{
			this.status = status;
		}

		public Integer getStatus()
		{
			return this.status;
		}

		public static ZiaVersionStatus getInstance(Integer status)
		{
			return Arrays.stream(ZiaVersionStatus.values()).filter(ziaVersionStatus -> ziaVersionStatus.status.equals(status))
					.findFirst().orElseThrow(() -> new IllegalStateException("[ML-ALERT] ::: Unsupported ZiaModelVersionStatus ::: "));
		}
	}

	/**
	 * Model family code; getModelType below only ever yields PREDICTION or OBJECTDETECTION, never
	 * CUSTOMOCR.
	 */
	public enum ZiaModelGroup
	{

		PREDICTION(1), OBJECTDETECTION(2), CUSTOMOCR(3);

		private Integer groupID;

		private ZiaModelGroup(Integer groupID)
		{
			this.groupID = groupID;
		}

		public Integer getGroupID()
		{
			return this.groupID;
		}

		public static ZiaModelGroup getInstance(Integer groupID)
		{
			return Arrays.stream(ZiaModelGroup.values()).filter(id -> id.groupID.equals(groupID)).findFirst().orElseThrow(
					() -> new IllegalStateException("[ML-ALERT] -|- [ZIA-UTIL-ALERT] : : : Unsupported ZiaModelGroup ::: "));
		}
	}

	/**
	 * Builds a display name by running the input through AppCreatorUtil.trimNumbers and trimEdges,
	 * and falls back to "ZIA MODEL" when only blanks remain.
	 */
	public static String generateAccountModelName(String modelName)
	{
		String newModelName = "";
		newModelName = IAMEncoder.encodeHTML(modelName);
		newModelName = AppCreatorUtil.trimNumbers(modelName);
		newModelName = AppCreatorUtil.trimEdges(newModelName);
		if (newModelName.trim().isEmpty())
		{
			newModelName = "ZIA MODEL";
		}
		return newModelName;
	}

	/**
	 * Builds a link name unique among the account's models: spaces are replaced, the name is
	 * trimmed, and a counter is appended if needed. On any exception it returns the name as
	 * processed so far, without the uniqueness check.
	 */
	public static String generateAccountModelLinkName(Long zcAccountID, String modelName)
	{
		String newModelName = "";
		try
		{
			newModelName = ZohoCreatorUtil.replaceSpace(modelName);
			newModelName = AppCreatorUtil.trimNumbers(newModelName);
			newModelName = AppCreatorUtil.trimEdges(newModelName);
			// An empty or all-blank result falls back to "Zia_Model" so the link name is never
			// empty.
			if (newModelName.trim().isEmpty())
			{
				newModelName = "Zia_Model";
			}
			LOGGER.log(Level.SEVERE, "Generate name is {0, e}", newModelName);
			SelectQuery sq = new SelectQueryImpl(Table.getTable("Zia_Model"));
			sq.addSelectColumns(
					Arrays.asList(
							Column.getColumn("Zia_Model", "ZIA_MODEL_ID"), 
							Column.getColumn("Zia_Model", "ZC_ACCOUNT_ID"),
							Column.getColumn("Zia_Model", "LINK_NAME")
					)
			);
			// Only this account's models are loaded, so the same link name may exist in other
			// accounts.
			sq.setCriteria(CDACriteria.get(Column.getColumn("Zia_Model", "ZC_ACCOUNT_ID"), zcAccountID, 0));
			DataObject dao = ZohoCreatorUtil.getPersistence().get(sq);
			List<String> existingLinkNames = dao.containsTable("Zia_Model")
					? Lists.newArrayListWithExpectedSize(dao.size("Zia_Model")) : Collections.emptyList();
			Iterator<Row> objectRows = dao.getRows("Zia_Model");
			objectRows.forEachRemaining(row -> existingLinkNames.add((String)row.get("LINK_NAME")));
			// Append a running number until the link name is unique within the account
			int index = 1;
			// The suffix is always appended to the untouched base, so names grow as Sales1,
			// Sales2, not Sales12. For example, with Sales and Sales1 taken, the loop tries
			// Sales1, then Sales2, and returns Sales2.
			String obName = newModelName;
			while (existingLinkNames.contains(newModelName))
			{
				newModelName = obName + index;
				++index;
			}
			return newModelName;
		}
		catch (Exception e)
		{
			LOGGER.log(Level.SEVERE, e.getMessage(), e);
			return newModelName;
		}
	}

	/**
	 * Returns one more than the highest VERSION_NUMBER recorded for the model. If there are no
	 * rows, the maximum is null, or the query fails, number stays 0 and the result is 1. A maximum
	 * of 3 gives 4.
	 */
	public static int getNewVersionNumber(Long ziaModelID)
	{
		int number = 0;
		try
		{
			SelectQuery query = new SelectQueryImpl(new Table("Zia_Model_Version"));
			Column c1 = new Column("Zia_Model_Version", "VERSION_NUMBER");
			// The MAX aggregate is aliased back to VERSION_NUMBER so the DataSet can be read by
			// that name.
			c1 = c1.maximum();
			c1.setColumnAlias("VERSION_NUMBER");
			query.addSelectColumn(c1);
			query.setCriteria(CDACriteria.get(new Column("Zia_Model_Version", "ZIA_MODEL_ID"), ziaModelID, 0));
			Connection c = null;
			DataSet ds = null;
			try
			{
				RelationalAPI relapi = RelationalAPI.getInstance();
				relapi.getSelectSQL(query);
				c = relapi.getConnection();
				ds = relapi.executeQuery(query, c);
				if (ds.next() && ds.getValue("VERSION_NUMBER") != null)
				{
					number = Integer.parseInt(ds.getValue("VERSION_NUMBER").toString());
				}
			}
			finally
			{
				// The DataSet is closed before its connection, even when the query or parse
				// throws.
				if (ds != null)
				{
					ds.close();
				}
				if (c != null)
				{
					c.close();
				}
			}
		}
		catch (Exception e)
		{
			LOGGER.log(Level.SEVERE, e.getMessage(), e);
		}
		return number + 1;
	}

	/**
	 * Loads the model row joined to its object-detection and prediction subtype tables by model
	 * ID, then delegates to getModelType(DataObject). It returns null if the lookup fails.
	 */
	public static ZiaModelGroup getModelType(Long ziaModelID)
	{
		ZiaModelGroup ziaModelGroup = null;
		try
		{
			SelectQuery query = new SelectQueryImpl(new Table("Zia_Model"));
			query.addSelectColumn(new Column(null, "*"));
			query.setCriteria(CDACriteria.get(new Column("Zia_Model", "ZIA_MODEL_ID"), ziaModelID, 0));
			query.addJoin(new Join("Zia_Model", "Zia_OD_Model", new String[] { "ZIA_MODEL_ID" }, new String[] { "ZIA_OD_MODEL_ID" }, 1));
			query.addJoin(new Join("Zia_Model", "Zia_Prediction_Model", new String[] { "ZIA_MODEL_ID" }, new String[] { "ZIA_PREDICTION_MODEL_ID" }, 1));
			DataObject dataObject = ZohoCreatorUtil.getPersistence().get(query);
			ziaModelGroup = getModelType(dataObject);
		}
		catch (Exception e)
		{
			LOGGER.log(Level.SEVERE, e.getMessage(), e);
		}
		return ziaModelGroup;
	}

	/**
	 * Chooses the group by which subtype table is present. Zia_OD_Model is checked first, so it
	 * wins if both are present. The result is null when the object is empty, has neither table, or
	 * is null, since the exception is caught.
	 */
	public static ZiaModelGroup getModelType(DataObject dataObject)
	{
		ZiaModelGroup ziaModelGroup = null;
		try
		{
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
			}
		}
		catch (Exception e)
		{
			LOGGER.log(Level.SEVERE, e.getMessage(), e);
		}
		return ziaModelGroup;
	}

	/**
	 * Trashes each path in the COD bucket one at a time. Each call resolves the bucket again, and
	 * a failure on one path stops the loop.
	 */
	public static void deleteStratusFiles(List<String> filePaths)
	{
		for (String filePath : filePaths)
		{
			deleteStratusObject(StratusApi.Type.COD, filePath);
		}
	}

	/**
	 * Builds an ImageProcessor from the uploaded file and its original name and returns its
	 * thumbnail stream; the caller must close the stream.
	 */
	public static InputStream getThumbImage(UploadedFileItem uploadedfile) throws IOException
	{
		String fileName = uploadedfile.getFileName();
		File file = uploadedfile.getUploadedFile();
		ImageProcessor ip = new ImageProcessor(file, fileName);
		return ip.getThumbnail();
	}

	/**
	 * Replaces every character other than ASCII letters, digits, dot and hyphen with an
	 * underscore, so "my photo(1).png" becomes "my_photo_1_.png".
	 */
	public static String sanitizeFilename(String fileName)
	{
		return fileName.replaceAll("[^a-zA-Z0-9.-]", "_");
	}

	/**
	 * Joins the parts with hyphens, giving "zohocreator-42-" followed by the type's string value
	 * for scope 42.
	 */
	public static String getBucketNameFromScopeId(Long scopeId, StratusApi.Type type)
	{
		return "zohocreator" + "-" + scopeId + "-" + type.getStringValue();
	}

	/**
	 * Names the bucket after the current Zoho space and the type, and creates it if getBucket
	 * returns null. This check runs on every storage call that goes through getBucketName.
	 */
	public static String createIfNotExistBucket(StratusApi.Type type)
	{
		Long spaceID = AppCreatorUtil.getZohoSpaceId();
		String bucketName = getBucketNameFromScopeId(spaceID, type);

		if (!Objects.nonNull(StratusAccessApi.getBucket(bucketName)))
		{
			StratusAccessApi.createBucket(bucketName, Boolean.FALSE, Boolean.FALSE);
		}

		return bucketName;
	}

	/**
	 * Same result as createIfNotExistBucket, so asking for a name may create the bucket.
	 */
	public static String getBucketName(StratusApi.Type type)
	{
		return createIfNotExistBucket(type);
	}

	public static Bucket getBucket(StratusApi.Type type)
	{
		return StratusAccessApi.getBucket(getBucketName(type));
	}

	/**
	 * Writes the stream under the key and replaces any existing object. try-with-resources closes
	 * the output stream, but the input stream stays open for the caller to close. Failures are
	 * logged without a stack trace and not rethrown, so the caller cannot tell a failed upload
	 * apart.
	 */
	public static void uploadStratusObject(StratusApi.Type type, String key, InputStream istream)
	{
		ObjectParams objectParam = ObjectParams.instance();
		objectParam.setOverwriteExisting(true);
		Bucket bucket = getBucket(type);
		try (OutputStream outputStream = bucket.createObject(key, objectParam))
		{
			IOUtils.copy(istream, outputStream);
		}
		catch (Exception e)
		{
			LOGGER.log(Level.SEVERE, e.getMessage());
		}
	}

	public static ObjectInfo getStratusObjectInfo(StratusApi.Type type, String key)
	{
		Bucket bucket = getBucket(type);
		ObjectInfo objectInfo = bucket.getObjectInfo(key);
		return objectInfo;
	}

	/**
	 * Returns the object's content stream for the caller to read and close.
	 */
	public static InputStream downloadStratusObject(StratusApi.Type type, String key)
	{
		Bucket bucket = getBucket(type);
		ObjectInfoWithContent objectWithContent = bucket.getObjectInfoWithContent(key);
		return objectWithContent.getContentStream();
	}

	/**
	 * Uses trashObject rather than a permanent delete call.
	 */
	public static void deleteStratusObject(StratusApi.Type type, String key)
	{
		Bucket bucket = getBucket(type);
		bucket.trashObject(key);

	}

	/**
	 * Reports existence by whether getObjectInfo returns a non-null value for the key.
	 */
	public static Boolean isObjectExists(StratusApi.Type type, String key)
	{
		Bucket bucket = getBucket(type);
		ObjectInfo ObjectInfo = bucket.getObjectInfo(key);
		if (Objects.nonNull(ObjectInfo))
		{
			return Boolean.TRUE;
		}
		return Boolean.FALSE;
	}

	/**
	 * Builds, but does not run, a query for one model with its versions, active version, training
	 * failures and both subtype tables. The caller executes it and can pass the result to
	 * getModelType(DataObject).
	 */
	public static SelectQuery getAccountModelQuery(Long ziaModelID)
	{
		SelectQuery query = new SelectQueryImpl(new Table("Zia_Model"));
		query.addSelectColumn(new Column(null, "*"));
		query.setCriteria(CDACriteria.get(new Column("Zia_Model", "ZIA_MODEL_ID"), ziaModelID, 0));
		query.addJoin(new Join("Zia_Model", "Zia_Model_Version", new String[] { "ZIA_MODEL_ID" }, new String[] { "ZIA_MODEL_ID" }, 1));
		query.addJoin(new Join("Zia_Model", "Zia_Model_Active_Version", new String[] { "ZIA_MODEL_ID" }, new String[] { "ZIA_MODEL_ID" }, 1));
		query.addJoin(new Join("Zia_Model", "Zia_Model_Training_Failure", new String[] { "ZIA_MODEL_ID" }, new String[] { "ZIA_MODEL_ID" }, 1));
		query.addJoin(new Join("Zia_Model", "Zia_OD_Model", new String[] { "ZIA_MODEL_ID" }, new String[] { "ZIA_OD_MODEL_ID" }, 1));
		query.addJoin(new Join("Zia_Model", "Zia_Prediction_Model", new String[] { "ZIA_MODEL_ID" }, new String[] { "ZIA_PREDICTION_MODEL_ID" }, 1));
		return query;
	}
}
