/*
 * Serves paged listings, matching totals and status labels for Zia AI models, their versions,
 * object-detection objects and files, and OCR fields and files, all as static helpers. Each list
 * method selects only key columns with an optional search criterion, a sort and a range window. It
 * collects the keys from a ZCDataSet, then loads each full object through AccountModelManager,
 * ODModelManager or OCRModelManager in query order. Each list method has a count method that
 * rebuilds the same table and criteria, so pages and totals agree only while both are edited
 * together. Other helpers resolve the user's date format and time zone, map status enums to
 * labels, and check an onboarding flag.
 */
package com.zoho.creator.ml.consumer.accountmodels;

import com.adventnet.appcreator.security.AppCreatorAuthUtil;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.Range;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.ds.query.Table;
import com.adventnet.iam.IAMProxy;
import com.adventnet.iam.UserAPI;
import com.adventnet.iam.UserPreference;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.commons.db.rdbms.ZCDataSet;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.authorization.user.CreatorUser;
import com.zoho.creator.authorization.util.CreatorIAMUtil;
import com.zoho.creator.cda.CreatorDataAccess;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.ml.consumer.ocr.OCRField;
import com.zoho.creator.ml.consumer.ocr.OCRFile;
import com.zoho.creator.ml.consumer.ocr.OCRModelManager;
import com.zoho.creator.ml.consumer.od.ODModelFile;
import com.zoho.creator.ml.consumer.od.ODModelManager;
import com.zoho.creator.ml.consumer.od.ODModelObject;
import com.zoho.creator.mlengine.utils.ZiaUtils;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONObject;

public class AIModelAPIResource {

	private static final Logger LOGGER = Logger.getLogger(AIModelAPIResource.class.getName());
	/**
	 * Public names for API resources and count keys, exposed for callers of this class.
	 */
	public static final String RESOURCE_ORGS = "orgs"; 
	public static final String RESOURCE_AIMODELS = "aimodels"; 
	public static final String RESOURCE_AIMODELVERSIONS = "aimodelversions";
	public static final String RESOURCE_ODOBJECTS = "odobjects";
	public static final String CSV_PREDICTION = "csvprediction";
	public static final String OCR_FIIELDS = "ocrfields";
	public static final String OCR_FILES = "ocrfiles";
	public static final String ZIA_MODEL_COUNT = "zia_model_count";
	public static final String ZIA_MODEL_VERSION_COUNT = "zia_model_version_count";
	public static final String ZIA_OD_OBJECTS_COUNT = "zia_od_objects_count";
	public static final String ZIA_OD_OBJECT_FILES_COUNT = "zia_od_object_files_count";
	/**
	 * Accepted sortBy values; each list method compares sortBy with equals against only its own
	 * keys, so matching is case-sensitive and a key meant for another listing is ignored.
	 */
	private static final String MODEL_NAME = "model_name";
	private static final String MODEL_UPDATED_TIME = "model_updated_time";
	private static final String VERSION_NUMBER = "version_number";
	private static final String VERSION_CREATION_TIME = "version_creation_time";
	private static final String OBJECT_NAME = "object_name";
	private static final String FILE_KEY = "file_key";
	public static final String QUERY_RESULT = "query_result";
	public static final String QUERY_RECORD = "query_record";
	/**
	 * Display labels returned by both getModelState overloads; the first overload returns an empty
	 * string instead when no label applies.
	 */
	private static final String TRAINED = "Trained";
	private static final String TRAINING = "Training";
	private static final String DRAFT = "Draft";
	private static final String FAILED = "Failed";
	
	
	/**
	 * Runs in two phases: the query fetches only ZIA_MODEL_ID for the requested window, then each
	 * id is expanded by AccountModelManager.getAccountModel. One page of n rows therefore costs
	 * one query plus n lookups, and the list keeps the query's order. A null searchVal applies no
	 * DISPLAY_NAME filter; otherwise the filter uses the same comparator code as every other
	 * search in this class.
	 */
	public static List<AccountModel> getAccountModels(String searchVal, String sortBy, Boolean isAsc, int startIndex, int perPageCnt,ZiaModelUtils.ZiaModelGroup ziaModelGroup) throws Exception {
		List<AccountModel> accountModels = new ArrayList<AccountModel>();		
		SelectQuery query = new SelectQueryImpl(new Table("Zia_Model"));
		query.addSelectColumn(new Column("Zia_Model", "ZIA_MODEL_ID"));
		if(Objects.nonNull(searchVal)) {
			Criteria cri = ZCCriteria.get(new Column("Zia_Model", "DISPLAY_NAME"), searchVal,12);
			query.setCriteria(cri);
		}
		// The group picks which subtype table is joined on the model id; a null group, or any
		// group other than the three checked, adds no join.
		if(Objects.nonNull(ziaModelGroup)) {
			if(ziaModelGroup.equals(ZiaModelUtils.ZiaModelGroup.OBJECTDETECTION)) {
				query.addJoin(new Join("Zia_Model", "Zia_OD_Model", new String[] { "ZIA_MODEL_ID" }, new String[] { "ZIA_OD_MODEL_ID" }, 2));
			}else if(ziaModelGroup.equals(ZiaModelUtils.ZiaModelGroup.PREDICTION)) {
				query.addJoin(new Join("Zia_Model", "Zia_Prediction_Model", new String[] { "ZIA_MODEL_ID" }, new String[] { "ZIA_PREDICTION_MODEL_ID" }, 2));
			}else if(ziaModelGroup.equals(ZiaModelUtils.ZiaModelGroup.CUSTOMOCR)) {
				query.addJoin(new Join("Zia_Model", "Zia_OCR_Model", new String[] { "ZIA_MODEL_ID" }, new String[] { "ZIA_OCR_MODEL_ID" }, 2));
			}
		}
		// MODEL_NAME sorts by DISPLAY_NAME and MODEL_UPDATED_TIME by MODIFIED_DATETIME in the
		// isAsc direction. A null sortBy falls back to newest CREATED_DATETIME first, while a
		// non-null unrecognised value adds no sort column at all.
		if(Objects.nonNull(sortBy)) {
			if(sortBy.equals(MODEL_NAME)) {
				query.addSortColumn(new SortColumn(new Column("Zia_Model", "DISPLAY_NAME"), isAsc));
			}else if(sortBy.equals(MODEL_UPDATED_TIME)) {
				query.addSortColumn(new SortColumn(new Column("Zia_Model", "MODIFIED_DATETIME"), isAsc));
			}
		}else {
			query.addSortColumn(new SortColumn(new Column("Zia_Model", "CREATED_DATETIME"), Boolean.FALSE));
		}
		// The window is applied in the database, so only one page of ids is ever read before the
		// per-id lookups.
		query.setRange(new Range(startIndex, perPageCnt));
		List<Long> ziaModelIDs = new ArrayList<Long>();
		// try-with-resources gathers every id and closes the data set before any manager lookup
		// runs, so the per-id loads never happen while this result set is open; the catch only
		// rethrows the same exception.
		try(ZCDataSet zcDataSet = CreatorDataAccess.getDBAccess().getDataSet(query);) {
			while(zcDataSet.next()) {
				ziaModelIDs.add((Long)zcDataSet.getValue("ZIA_MODEL_ID"));
			}
		} catch (Exception e) {
			throw e;
		}
		for(Long ziaModelID:ziaModelIDs) {
			accountModels.add(AccountModelManager.getAccountModel(ziaModelID));
		}
		return accountModels;
		
	}
	
	/**
	 * Applies the same search criterion and group join as getAccountModels, without sort or range,
	 * so the total matches the pages that method serves.
	 */
	public static Long getAccountModelsCount(String searchVal,ZiaModelUtils.ZiaModelGroup ziaModelGroup) throws Exception{
		Long count = 0L;
		SelectQuery selectQuery = new SelectQueryImpl(new Table("Zia_Model"));
        selectQuery.addSelectColumn(new Column("Zia_Model", "ZIA_MODEL_ID").count());
        if(Objects.nonNull(searchVal)) {
			Criteria cri = ZCCriteria.get(new Column("Zia_Model", "DISPLAY_NAME"), searchVal,12);
			selectQuery.setCriteria(cri);
		}
        if(Objects.nonNull(ziaModelGroup)) {
			if(ziaModelGroup.equals(ZiaModelUtils.ZiaModelGroup.OBJECTDETECTION)) {
				selectQuery.addJoin(new Join("Zia_Model", "Zia_OD_Model", new String[] { "ZIA_MODEL_ID" }, new String[] { "ZIA_OD_MODEL_ID" }, 2));
			}else if(ziaModelGroup.equals(ZiaModelUtils.ZiaModelGroup.PREDICTION)) {
				selectQuery.addJoin(new Join("Zia_Model", "Zia_Prediction_Model", new String[] { "ZIA_MODEL_ID" }, new String[] { "ZIA_PREDICTION_MODEL_ID" }, 2));
			}else if(ziaModelGroup.equals(ZiaModelUtils.ZiaModelGroup.CUSTOMOCR)) {
				selectQuery.addJoin(new Join("Zia_Model", "Zia_OCR_Model", new String[] { "ZIA_MODEL_ID" }, new String[] { "ZIA_OCR_MODEL_ID" }, 2));
			}
		}
		// Reads the single aggregate row by position 1. With no row or a null value the method
		// returns 0, so an empty match gives 0 rather than null.
		try(ZCDataSet zcDataSet = CreatorDataAccess.getDBAccess().getDataSet(selectQuery)) {
			if(zcDataSet.next()){
				if(Objects.nonNull(zcDataSet.getValue(1))) {
					count = ((Integer)zcDataSet.getValue(1)).longValue();
				}
			}
		} catch (Exception e) {
			throw e;
		}
		return count;
	}
	
	/**
	 * Lists versions of one model by matching ZIA_MODEL_ID to ziaModelID, then expands each
	 * ZIA_MODEL_VERSION_ID in the window through AccountModelManager.getAccountModelVersion.
	 * ZIA_MODEL_ID and MODIFIED_DATETIME are also selected, but only the version id is read back.
	 */
	public static List<AccountModelVersion> getAccountModelVersions(Long ziaModelID, String sortBy, Boolean isAsc, int startIndex, int perPageCnt) throws Exception {
		List<AccountModelVersion> accountModelVersions = new ArrayList<AccountModelVersion>();		
		SelectQuery query = new SelectQueryImpl(new Table("Zia_Model_Version"));
		query.addSelectColumn(new Column("Zia_Model_Version", "ZIA_MODEL_VERSION_ID"));
		query.addSelectColumn(new Column("Zia_Model_Version", "ZIA_MODEL_ID"));
		query.addSelectColumn(new Column("Zia_Model_Version", "MODIFIED_DATETIME"));
		Criteria cri = ZCCriteria.get(new Column("Zia_Model_Version", "ZIA_MODEL_ID"), ziaModelID,0);
		query.setCriteria(cri);
		// VERSION_CREATION_TIME and VERSION_NUMBER honour isAsc, and a null sortBy defaults to
		// newest first. Any other string leaves the rows unsorted.
		if(Objects.nonNull(sortBy)) {
			if(sortBy.equals(VERSION_CREATION_TIME)) {
				query.addSortColumn(new SortColumn(new Column("Zia_Model_Version", "CREATED_DATETIME"), isAsc));
			}else if(sortBy.equals(VERSION_NUMBER)) {
				query.addSortColumn(new SortColumn(new Column("Zia_Model_Version", "VERSION_NUMBER"), isAsc));
			}
		}else {
			query.addSortColumn(new SortColumn(new Column("Zia_Model_Version", "CREATED_DATETIME"), Boolean.FALSE));
		}
		query.setRange(new Range(startIndex, perPageCnt));
		List<Long> ziaModelVersionIDs = new ArrayList<Long>();
		try(ZCDataSet zcDataSet = CreatorDataAccess.getDBAccess().getDataSet(query);) {
			while(zcDataSet.next()) {
				ziaModelVersionIDs.add((Long)zcDataSet.getValue("ZIA_MODEL_VERSION_ID"));
			}
		} catch (Exception e) {
			throw e;
		}
		for(Long ziaModelVersionID:ziaModelVersionIDs) {
			accountModelVersions.add(AccountModelManager.getAccountModelVersion(ziaModelVersionID));
		}
		return accountModelVersions;
	}
	
	
	/**
	 * Counts Zia_Model_Version rows under the same model criterion used by
	 * getAccountModelVersions, so the total matches that method's pages.
	 */
	public static Long getAccountModelVersionsCount(Long ziaModelID) throws Exception{
		Long count = 0L;
		SelectQuery query = new SelectQueryImpl(new Table("Zia_Model_Version"));
		query.addSelectColumn(new Column("Zia_Model_Version", "ZIA_MODEL_ID").count());
		Criteria cri = ZCCriteria.get(new Column("Zia_Model_Version", "ZIA_MODEL_ID"), ziaModelID,0);
		query.setCriteria(cri);
		try(ZCDataSet zcDataSet = CreatorDataAccess.getDBAccess().getDataSet(query)) {
			if(zcDataSet.next()){
				if(Objects.nonNull(zcDataSet.getValue(1))) {
					count = ((Integer)zcDataSet.getValue(1)).longValue();
				}
			}
		} catch (Exception e) {
			throw e;
		}
		return count;
	}
	
	/**
	 * Lists detection objects whose ZIA_OD_MODEL_ID equals ziaModelID, optionally narrowed by an
	 * and-ed OBJECT_NAME search. OBJECT_NAME is the only sort key and there is no default sort, so
	 * a null sortBy leaves the database's row order.
	 */
	public static List<ODModelObject> getODModelObjects(Long ziaModelID, String searchVal, String sortBy, Boolean isAsc, int startIndex, int perPageCnt) throws Exception {
		List<ODModelObject> odModelObjects = new ArrayList<ODModelObject>();		
		SelectQuery query = new SelectQueryImpl(new Table("Zia_OD_Object"));
		query.addSelectColumn(new Column("Zia_OD_Object", "OBJECT_ID"));
		query.addSelectColumn(new Column("Zia_OD_Object", "ZIA_OD_MODEL_ID"));
		query.addSelectColumn(new Column("Zia_OD_Object", "OBJECT_NAME"));
		Criteria cri = ZCCriteria.get(new Column("Zia_OD_Object", "ZIA_OD_MODEL_ID"), ziaModelID,0);
		if(Objects.nonNull(searchVal)) {
			cri = cri.and(ZCCriteria.get(new Column("Zia_OD_Object", "OBJECT_NAME"), searchVal,12));
		}
		query.setCriteria(cri);
		if(Objects.nonNull(sortBy)&&sortBy.equals(OBJECT_NAME)) {
			query.addSortColumn(new SortColumn(new Column("Zia_OD_Object", "OBJECT_NAME"), isAsc));
		}
		query.setRange(new Range(startIndex, perPageCnt));
		List<Long> odObjectIDs = new ArrayList<Long>();
		try(ZCDataSet zcDataSet = CreatorDataAccess.getDBAccess().getDataSet(query);) {
			while(zcDataSet.next()) {
				odObjectIDs.add((Long)zcDataSet.getValue("OBJECT_ID"));
			}
		} catch (Exception e) {
			throw e;
		}
		// Each OBJECT_ID is expanded by ODModelManager.getODModelObject; an exception there
		// propagates and discards the objects already built.
		for(Long odObjectID:odObjectIDs) {
			odModelObjects.add(ODModelManager.getODModelObject(odObjectID));
		}
		return odModelObjects;
		
	}
	
	/**
	 * Mirrors the model-id criterion and optional name search of getODModelObjects, so the two
	 * stay in step.
	 */
	public static Long getODModelObjectsCount(Long ziaModelID,String searchVal) throws Exception{
		Long count = 0L;
		SelectQuery query = new SelectQueryImpl(new Table("Zia_OD_Object"));
		query.addSelectColumn(new Column("Zia_OD_Object", "ZIA_OD_MODEL_ID").count());
		Criteria cri = ZCCriteria.get(new Column("Zia_OD_Object", "ZIA_OD_MODEL_ID"), ziaModelID,0);
		if(Objects.nonNull(searchVal)) {
			cri = cri.and(ZCCriteria.get(new Column("Zia_OD_Object", "OBJECT_NAME"), searchVal,12));
		}
		query.setCriteria(cri);
		try(ZCDataSet zcDataSet = CreatorDataAccess.getDBAccess().getDataSet(query)) {
			if(zcDataSet.next()){
				if(Objects.nonNull(zcDataSet.getValue(1))) {
					count = ((Integer)zcDataSet.getValue(1)).longValue();
				}
			}
		} catch (Exception e) {
			throw e;
		}
		return count;
	}
	
	/**
	 * Files of one detection object are identified by FILE_KEY rather than a numeric id, so each
	 * row is expanded with the pair of odObjectID and that key. FILE_KEY is both the search column
	 * and the only sort key, with no default ordering.
	 */
	public static List<ODModelFile> getODObjectFiles(Long odObjectID, String searchVal, String sortBy, Boolean isAsc, int startIndex, int perPageCnt) throws Exception {
		List<ODModelFile> odModelFiles = new ArrayList<ODModelFile>();		
		SelectQuery query = new SelectQueryImpl(new Table("Zia_OD_Object_File"));
		query.addSelectColumn(new Column("Zia_OD_Object_File", "OBJECT_ID"));
		query.addSelectColumn(new Column("Zia_OD_Object_File", "FILE_KEY"));
		Criteria cri = ZCCriteria.get(new Column("Zia_OD_Object_File", "OBJECT_ID"), odObjectID,0);
		if(Objects.nonNull(searchVal)) {
			cri = cri.and(ZCCriteria.get(new Column("Zia_OD_Object_File", "FILE_KEY"), searchVal,12));
		}
		query.setCriteria(cri);
		if(Objects.nonNull(sortBy)&&sortBy.equals(FILE_KEY)) {
			query.addSortColumn(new SortColumn(new Column("Zia_OD_Object_File", "FILE_KEY"), isAsc));
		}
		query.setRange(new Range(startIndex, perPageCnt));
		List<String> odObjectfileKeys = new ArrayList<String>();
		try(ZCDataSet zcDataSet = CreatorDataAccess.getDBAccess().getDataSet(query);) {
			while(zcDataSet.next()) {
				odObjectfileKeys.add((String)zcDataSet.getValue("FILE_KEY"));
			}
		} catch (Exception e) {
			throw e;
		}
		for(String odObjectfileKey:odObjectfileKeys) {
			odModelFiles.add(ODModelManager.getODModelFile(odObjectID, odObjectfileKey));
		}
		return odModelFiles;
		
	}
	
	
	/**
	 * Counts Zia_OD_Object_File rows under the same object criterion and optional FILE_KEY search
	 * as getODObjectFiles.
	 */
	public static Long getODObjectFilesCount(Long odObjectID,String searchVal) throws Exception{
		Long count = 0L;
		SelectQuery query = new SelectQueryImpl(new Table("Zia_OD_Object_File"));
		query.addSelectColumn(new Column("Zia_OD_Object_File", "OBJECT_ID").count());
		Criteria cri = ZCCriteria.get(new Column("Zia_OD_Object_File", "OBJECT_ID"), odObjectID,0);
		if(Objects.nonNull(searchVal)) {
			cri = cri.and(ZCCriteria.get(new Column("Zia_OD_Object_File", "FILE_KEY"), searchVal,12));
		}
		query.setCriteria(cri);
		try(ZCDataSet zcDataSet = CreatorDataAccess.getDBAccess().getDataSet(query)) {
			if(zcDataSet.next()){
				if(Objects.nonNull(zcDataSet.getValue(1))) {
					count = ((Integer)zcDataSet.getValue(1)).longValue();
				}
			}
		} catch (Exception e) {
			throw e;
		}
		return count;
	}
	
	/**
	 * Builds a new SimpleDateFormat on each call from the pattern dd-MMM-yyyy HH:mm:ss, replaced
	 * by the current user's preferred pattern when IAM supplies one. Unlike getAccountTimeZone, it
	 * reads the current user directly with no super-admin fallback. Any exception in the lookup,
	 * including an invalid pattern rejected by SimpleDateFormat, is logged at SEVERE and the
	 * default is returned, so the result is never null.
	 */
	public static DateFormat getAccountDateFormat() { 		
		DateFormat accountDateFormat = new SimpleDateFormat("dd-MMM-yyyy HH:mm:ss");
		try {
			UserAPI userapi = IAMProxy.getInstance().getUserAPI();
			CreatorUser user = CreatorIAMUtil.getCurrentUser();
			UserPreference userPreference = userapi.getUserPreference(user.getZuid());
			if(Objects.nonNull(userPreference) && Objects.nonNull(userPreference.getDateFormat())) {
				accountDateFormat = new SimpleDateFormat(userPreference.getDateFormat());
			}
		}catch(Exception e) {
			LOGGER.log(Level.SEVERE, e.getMessage());
		}
		return accountDateFormat;
	}
	
	/**
	 * Starts from DataModelConstants.DEFAULTTIMEZONE and replaces it with the zone of the user
	 * from getCreatorUser. If ZoneId.of rejects the stored id or the lookup throws, the error is
	 * logged and the default zone is kept.
	 */
	public static ZoneId getAccountTimeZone() {
		ZoneId zoneID = ZoneId.of(DataModelConstants.DEFAULTTIMEZONE); 
		try {
			CreatorUser user = getCreatorUser();
			zoneID = ZoneId.of(user.getTimezone());
		}catch(Exception e) {
			LOGGER.log(Level.SEVERE, e.getMessage());
		}
		return zoneID;
	}
	
	/**
	 * Prefers the logged-in user. When none is set, it resolves the super admin's zuid from
	 * MetaManagerBeanImpl and loads that user instead.
	 */
	private static CreatorUser getCreatorUser() throws Exception {
		CreatorUser creatorUser = CreatorIAMUtil.getCurrentUser();
		if(Objects.isNull(creatorUser)) {
			Long zuid =  MetaManagerBeanImpl.getInstance().getSuperAdminZuid();
			creatorUser = CreatorIAMUtil.getUserByZuid(zuid);
		}
		return creatorUser;
	}
	
	/**
	 * INITIALIZING maps to Draft, SCHEDULE_IN_QUEUE to Training, ACTIVE to Trained and ERROR to
	 * Failed. A null status or any other constant yields an empty string, which
	 * getAccountModelsStatus stores unchanged.
	 */
	public static String getModelState(ZiaModelUtils.ZiaModelStatus ziaModelStatus) {
		if(Objects.nonNull(ziaModelStatus)) {
			switch(ziaModelStatus) {
				case INITIALIZING:
					return DRAFT;
				case SCHEDULE_IN_QUEUE:
					return TRAINING;
				case ACTIVE:
					return TRAINED;
				case ERROR:
					return FAILED;
			}
		}
		return "";
	}
	
	/**
	 * Same two-phase pattern for the fields of an OCR model, matched on ZIA_OCR_MODEL_ID and
	 * optionally on FIELD_NAME. A failure in the id query is rethrown as a new Exception carrying
	 * an ML-ALERT prefix and the original message, without the original as cause. Failures from
	 * OCRModelManager.getOCRField propagate as thrown.
	 */
	public static  List<OCRField> getOCRFields(Long ziaModelID, String searchVal, String sortBy, Boolean isAsc, int startIndex, int perPageCnt) throws Exception{
		List<OCRField> ocrFields = new ArrayList<OCRField>();		
		SelectQuery query = new SelectQueryImpl(new Table("Zia_OCR_Field"));
		query.addSelectColumn(new Column("Zia_OCR_Field", "ZIA_OCR_FIELD_ID"));
		query.addSelectColumn(new Column("Zia_OCR_Field", "ZIA_OCR_MODEL_ID"));
		query.addSelectColumn(new Column("Zia_OCR_Field", "FIELD_NAME"));
		Criteria cri = ZCCriteria.get(new Column("Zia_OCR_Field", "ZIA_OCR_MODEL_ID"), ziaModelID,0);
		if(Objects.nonNull(searchVal)) {
			cri = cri.and(ZCCriteria.get(new Column("Zia_OCR_Field", "FIELD_NAME"), searchVal,12));
		}
		query.setCriteria(cri);
		if(Objects.nonNull(sortBy)&&sortBy.equals(OBJECT_NAME)) {
			query.addSortColumn(new SortColumn(new Column("Zia_OCR_Field", "FIELD_NAME"), isAsc));
		}
		query.setRange(new Range(startIndex, perPageCnt));
		List<Long> ocrFieldIDs = new ArrayList<Long>();
		try(ZCDataSet zcDataSet = CreatorDataAccess.getDBAccess().getDataSet(query);) {
			while(zcDataSet.next()) {
				ocrFieldIDs.add((Long)zcDataSet.getValue("ZIA_OCR_FIELD_ID"));
			}
		} catch (Exception e) {
			throw new Exception("[ML-ALERT] : Exception while getting ocr model fields "+e.getMessage());
		}
		for(Long ocrFieldID:ocrFieldIDs) {
			ocrFields.add(OCRModelManager.getOCRField(ocrFieldID));
		}
		return ocrFields;	
	}
	
	/**
	 * Mirrors the model criterion and FIELD_NAME search of getOCRFields to give its total.
	 */
	public static Long getOCRFieldsCount(Long ziaModelID,String searchVal) throws Exception {
		Long count = 0L;
		SelectQuery query = new SelectQueryImpl(new Table("Zia_OCR_Field"));
		query.addSelectColumn(new Column("Zia_OCR_Field", "ZIA_OCR_MODEL_ID").count());
		Criteria cri = ZCCriteria.get(new Column("Zia_OCR_Field", "ZIA_OCR_MODEL_ID"), ziaModelID,0);
		if(Objects.nonNull(searchVal)) {
			cri = cri.and(ZCCriteria.get(new Column("Zia_OCR_Field", "FIELD_NAME"), searchVal,12));
		}
		query.setCriteria(cri);
		try(ZCDataSet zcDataSet = CreatorDataAccess.getDBAccess().getDataSet(query)) {
			if(zcDataSet.next()){
				if(Objects.nonNull(zcDataSet.getValue(1))) {
					count = ((Integer)zcDataSet.getValue(1)).longValue();
				}
			}
		} catch (Exception e) {
			throw e;
		}
		return count;
	}
	
	/**
	 * Lists training files of an OCR model by FILE_ID, matching ZIA_OCR_MODEL_ID and optionally
	 * FILE_KEY. FILE_KEY is the only sort key and nothing is sorted by default. Each FILE_ID is
	 * expanded by OCRModelManager.getOCRFile in query order.
	 */
	public static  List<OCRFile> getOCRFiles(Long ziaModelID, String searchVal, String sortBy, Boolean isAsc, int startIndex, int perPageCnt) throws Exception{
		List<OCRFile> ocrFiles = new ArrayList<OCRFile>();		
		SelectQuery query = new SelectQueryImpl(new Table("Zia_OCR_File"));
		query.addSelectColumn(new Column("Zia_OCR_File", "FILE_ID"));
		query.addSelectColumn(new Column("Zia_OCR_File", "FILE_KEY"));
		Criteria cri = ZCCriteria.get(new Column("Zia_OCR_File", "ZIA_OCR_MODEL_ID"), ziaModelID,0);
		if(Objects.nonNull(searchVal)) {
			cri = cri.and(ZCCriteria.get(new Column("Zia_OCR_File", "FILE_KEY"), searchVal,12));
		}
		query.setCriteria(cri);
		if(Objects.nonNull(sortBy)&&sortBy.equals(FILE_KEY)) {
			query.addSortColumn(new SortColumn(new Column("Zia_OCR_File", "FILE_KEY"), isAsc));
		}
		query.setRange(new Range(startIndex, perPageCnt));
		List<Long> ocrfileIDs = new ArrayList<Long>();
		try(ZCDataSet zcDataSet = CreatorDataAccess.getDBAccess().getDataSet(query);) {
			while(zcDataSet.next()) {
				ocrfileIDs.add((Long)zcDataSet.getValue("FILE_ID"));
			}
		} catch (Exception e) {
			throw e;
		}
		for(Long ocrfileID:ocrfileIDs) {
			ocrFiles.add(OCRModelManager.getOCRFile(ocrfileID));
		}
		return ocrFiles;	
	}
	
	
	/**
	 * Counts FILE_ID under the same criteria as getOCRFiles. Unlike the other count methods here,
	 * which rethrow unchanged, a failure is rethrown wrapped in a new Exception with an ML-ALERT
	 * prefix.
	 */
	public static Long getOCRFilesCount(Long ziaModelID,String searchVal) throws Exception {
		Long count = 0L;
		SelectQuery query = new SelectQueryImpl(new Table("Zia_OCR_File"));
		query.addSelectColumn(new Column("Zia_OCR_File", "FILE_ID").count());
		Criteria cri = ZCCriteria.get(new Column("Zia_OCR_File", "ZIA_OCR_MODEL_ID"), ziaModelID,0);
		if(Objects.nonNull(searchVal)) {
			cri = cri.and(ZCCriteria.get(new Column("Zia_OCR_File", "FILE_KEY"), searchVal,12));
		}
		query.setCriteria(cri);
		try(ZCDataSet zcDataSet = CreatorDataAccess.getDBAccess().getDataSet(query)) {
			if(zcDataSet.next()){
				if(Objects.nonNull(zcDataSet.getValue(1))) {
					count = ((Integer)zcDataSet.getValue(1)).longValue();
				}
			}
		} catch (Exception e) {
			throw new Exception("[ML-ALERT] : Exception while getting OCR files count "+e.getMessage());
		}
		return count;
	}
	
	/**
	 * ACTIVE gives Trained; SCHEDULE_IN_QUEUE, LOCKED and INITIALIZING give Training; INACTIVE and
	 * MARKED_FOR_DELETION give Draft; any other state falls through to Failed. INITIALIZING gives
	 * Training here but Draft in the other overload, so the label depends on which enum the caller
	 * holds.
	 */
	public static String getModelState(ZiaUtils.ZiaModelState modelState) {
		switch(modelState) {
			case ACTIVE:
				return AIModelAPIResource.TRAINED;
			case SCHEDULE_IN_QUEUE:
			case LOCKED:
			case INITIALIZING:
				return AIModelAPIResource.TRAINING;
			case INACTIVE:
			case MARKED_FOR_DELETION:
				return AIModelAPIResource.DRAFT;
		}
		return AIModelAPIResource.FAILED;	
	}
	
	/**
	 * Resolves the login user's zuid to a user id and returns UserFeatureOnboardingApi's answer
	 * for whether feature 100 is enabled for that user.
	 */
	public static boolean isOnbordingViewed() throws Exception {
		Long loginUserID = AppCreatorAuthUtil.getUserID(AppCreatorUtil.getLoginUserZuid());
		return UserFeatureOnboardingApi.getInstance().isFeatureEnabled(loginUserID,100);
	}
	
	/**
	 * Returns a JSON object mapping each model id, written as a string, to its display label; a
	 * model whose MODEL_STATE maps to ACTIVE appears as its id with the value Trained. A null
	 * ziaModelID sets no criterion, so every Zia_Model row is included.
	 */
	public static JSONObject getAccountModelsStatus(Long ziaModelID) throws Exception { 		
		JSONObject ziaModelsStatus = new JSONObject();		
		SelectQuery query = new SelectQueryImpl(new Table("Zia_Model"));
		query.addSelectColumn(new Column("Zia_Model", "ZIA_MODEL_ID"));
		query.addSelectColumn(new Column("Zia_Model", "MODEL_STATE"));
		if(Objects.nonNull(ziaModelID)) {
			Criteria cri = ZCCriteria.get(new Column("Zia_Model", "ZIA_MODEL_ID"), ziaModelID,0);
			query.setCriteria(cri);   
	    }
		DataObject dataObject = ZohoCreatorUtil.getPersistence().get(query);
		// Reads through the persistence DataObject rather than a ZCDataSet; when the DataObject
		// holds no Zia_Model table, the empty JSON object is returned as is.
		if(dataObject.containsTable("Zia_Model")) {
			Iterator<?> iterator = dataObject.getRows("Zia_Model");
			while(iterator.hasNext()) {
				Row row = (Row)iterator.next();
				// MODEL_STATE is read as an Integer and converted with ZiaModelStatus.getInstance
				// before labelling. If that yields null or an unmapped status, the stored label is
				// an empty string.
				ZiaModelUtils.ZiaModelStatus modelstatus = ZiaModelUtils.ZiaModelStatus.getInstance((Integer)row.get("MODEL_STATE"));
				ziaModelsStatus.put(String.valueOf((Long)row.get("ZIA_MODEL_ID")), getModelState(modelstatus));
			}
		}
		return ziaModelsStatus;
	}
}
