package com.zoho.creator.deluge.util;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.SpaceUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.commons.io.IOUtils;
import com.zoho.creator.authorization.util.CreatorIAMUtil;
import com.zoho.creator.cpa.manager.UtilityManager;
import com.zoho.creator.deluge.execute.CreatorUserExecutionDetailsImpl;
import com.zoho.creator.deluge.execute.ZCDSelectField;
import com.zoho.creator.deluge.execute.ZCDelugeField;
import com.zoho.creator.deluge.execute.ZCDelugeForm;
import com.zoho.creator.deluge.external.WorkFlowInfoImpl;
import com.zoho.creator.deluge.live.CreatorDelugeFileSource;
import com.zoho.creator.edit.application.deluge.DelugeAppBean;
import com.zoho.creator.edit.form.FormConstants;
import com.zoho.creator.edit.util.BeanCreationUtil;
import com.zoho.creator.edit.util.PopulationUtil;
import com.zoho.creator.file.CreatorFileAPI;
import com.zoho.creator.form.metawrapper.ZCFormFieldWrapper;
import com.zoho.creator.form.validation.FormValidator;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.MissingMetaObjectException;
import com.zoho.creator.metaobject.ZCDBFormField;
import com.zoho.creator.metaobject.instance.ZCFormField;
import com.zoho.creator.pricing.util.FeatureUtil;
import com.zoho.creator.recordsummary.util.FormFieldElementUtil;
import com.zoho.deluge.execute.ExecutionReferencer;
import com.zoho.deluge.execute.Resultant;
import com.zoho.deluge.query.InsertQuery;
import com.zoho.deluge.query.Query;
import com.zoho.deluge.util.TransactionUtil;
import com.zoho.deluge.util.Util;
import java.io.InputStream;
import java.sql.Date;
import java.sql.Time;
import java.sql.Timestamp;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import org.json.JSONException;
import org.json.JSONObject;

public class DelugeUtil {
	
	private static final Logger LOGGER = Logger.getLogger(DelugeUtil.class.getName());

	public static void printResultantLogger_Severe(Resultant res){
		printResultantLogger(res, LOGGER::severe);
	}
	
	public static void printResultantLogger(Resultant res, Consumer<String> logLevel){
		// A null logger list prints nothing. Each entry is passed on as "Log:::<type>#<message>".
		if (res.getDebugLoggers() != null) {
			res.getDebugLoggers().stream().map(each ->("Log:::" + each.getType()+"#" + each.getMessage()))
			.forEach(logLevel);
		}
	}

	/**
	 * Returns true only for the listed component type codes.
	 */
	public static boolean isNullValueNeededForZia(ZCDelugeField field) {
		int comptype = field.getComponentType();
		switch (comptype) {
		case 5:
		case 6:
		case 7:
		case 10:
		case 12:
		case 19:
		case 22:
		case 30:{
			return true;
		}
		default:
			return false;
		}
	}
	
	public static Hashtable<String, Object> getFuncFromThreadLocal(String funcName, String nameSpace, String appName, DelugeAppBean currentAppBean, boolean isAppPresent){
		try {
			// Underscores in appName are replaced with hyphens before the bean lookup. Any
			// exception makes this method return null.
			DelugeAppBean appFromThreadLocal = BeanCreationUtil.getDelugeAppBean(appName.replace("_", "-"));
			// An app that already participates receives just this function and its lazy tree,
			// stored under the namespace-qualified name "ns.func". Otherwise the whole app is
			// registered as participating.
			if(isAppPresent) {
				DelugeAppBean participatingApp = (DelugeAppBean) currentAppBean.getParticipatingSymbolTable(appName);
				String completeFuncName = nameSpace != null ? nameSpace + "." + funcName : funcName;
				participatingApp.addToUserDefinedFuncDetail(completeFuncName, appFromThreadLocal.getLazyFuncTree(completeFuncName));
				participatingApp.addFunction(appFromThreadLocal.getFunction(funcName, nameSpace));
			}else {
				currentAppBean.addParticipatingApps(appFromThreadLocal);
			}
			return appFromThreadLocal.getFunction(funcName, nameSpace);
		}catch (Exception e) {
			LOGGER.log(Level.SEVERE,"Exception while fetching function details from Thread Local",e);
		}
		return null;
	}
	
	public static byte[] getDocumentContent(String filePath, int maxSize) throws Exception {
		InputStream fileStream = CreatorFileAPI.getInstance().ufGetFile(filePath);
		InputStream sizeLimitInputStream = IOUtils.wrapSizeLimitedStream(fileStream, maxSize);  // limits the read to maxSize
		return AppCreatorUtil.getByteArray(sizeLimitInputStream);
	}
	
	public static List<String> addColumnsToSelectQuery(ZCDelugeForm form, ZCDelugeField field,SelectQuery selectQuery){
		String tableName = form.getTableName();
		selectQuery.addSelectColumn(new Column(tableName, form.getPk()));
		selectQuery.addSelectColumn(new Column(tableName, form.getBasedIDColumn()));
		List<String> selectColumnNames = new ArrayList<String>();
		selectColumnNames.add(form.getPk());
		selectColumnNames.add(form.getBasedIDColumn());
		// If the lookup's display component is a field of this form, that field's column is
		// selected instead of the lookup's own column. The lookup may yield null, which the check
		// below allows for.
		if(field.isLookup() && (field.getRefNViewComp() != null && form.hasNViewComp(field.getRefNViewComp()))){
			field =  form.getFormField(field.getRefNViewComp());
		}
		
		String columnName = field != null ? field.getColumnName() : null;
		// The based-ID column is already selected, so it is not added twice. The returned names
		// are always in the order pk, based-ID, then the optional field column.
		if(columnName != null && !form.getBasedIDColumn().equals(columnName)){
			selectQuery.addSelectColumn(new Column(tableName, columnName));
			selectColumnNames.add(columnName);
		}
		return selectColumnNames;
	}
	
	public static JSONObject getAppInfoHeader(ExecutionReferencer refObj) {
		JSONObject appInfoHeader = new JSONObject();
		try {
			// A null refObj gives an empty object. Each key is added only when its value is
			// non-null, and on an exception the keys added so far are still returned.
			if(refObj != null) {
				Long scopeID = AppCreatorUtil.getZohoSpaceId();
				if (scopeID != null) {
					appInfoHeader.put("scope_id", scopeID);
				}
				Long appID = refObj.getSymbolTable() != null ? refObj.getSymbolTable().getAppID() : null;
				if (appID != null) {
					appInfoHeader.put("app_id", appID);
				}
				Long formID = refObj.getRunTimeForm() != null ? refObj.getRunTimeForm().getFormID() : null;
				if (formID != null) {
					appInfoHeader.put("form_id", formID);
				}
				Integer actionType = refObj.getExternal() != null
						? (refObj.getExternal().getSystemProperties() != null
						? refObj.getExternal().getSystemProperties().getActionType() : null) : null;
				if (actionType != null) {
					appInfoHeader.put("action_type", actionType);	
				}
			}
		}catch (Exception e) {
			LOGGER.log(Level.SEVERE,"Exception while adding X-ZOHO-APP-INFO to Invokeurl map :: ",e);
		}
		return appInfoHeader;
	}
	
	public static Object getProperFilePath(Object filePath, CreatorDelugeFileSource delugeDataSource, int compType, boolean isSubformField) {
		JSONObject fileDetails;
		// Subform file values arrive as JSON strings, and a string that is not JSON is returned
		// unchanged. Outside subforms only a JSONObject is processed, and any other value is
		// returned as is.
		if(isSubformField && filePath != null) {
			try {
				fileDetails = new JSONObject((String) filePath);
			}catch (JSONException e) {
				return filePath;
			}
		}else {
			if(!(filePath instanceof JSONObject)) {
				return filePath;
			}
			fileDetails = (JSONObject) filePath;
		}
		String completeFilePath = AppCreatorUtil.getFilepath(fileDetails);
		// The data source is keyed by the image name for component type 20, but the caller always
		// gets the complete path.
		String actualFilePath = compType == 20 ? FormFieldElementUtil.getImageName(completeFilePath): completeFilePath;
		delugeDataSource.setFileDetails(actualFilePath, fileDetails);
		return completeFilePath;
	}
	
	public static boolean isNewLive() {
		HttpServletRequest request = CreatorIAMUtil.getCurrentRequest();
		// With no current request, the call is treated as a live-mode request.
		if (request == null) {
			LOGGER.log(Level.SEVERE,"isNewLive() request object is null");
			return true;
		}
		return com.zoho.creator.live.errorhandler.ErrorUtil.isLiveModeRequest(request);
	}
	
	public static boolean isFileSizeLimitation() {
		return FeatureUtil.isFeatureEnabled(538);
	}
	
	public static Map<String,Object> loadAndGetBuiltinLimtations() {
		return CreatorUserExecutionDetailsImpl.getInstance().getBuiltInTasksLimitation();
	}
	
	public static HashSet<String> getAllAppsList() throws Exception{
		HashSet<String> appsList = new HashSet<>();
		SelectQuery sq = new SelectQueryImpl(new Table("WebApplication"));
		sq.addSelectColumn(new Column("WebApplication", "APPLICATION_ID"));
		sq.addSelectColumn(new Column("WebApplication", "STATUS"));
		sq.addSelectColumn(new Column("WebApplication", "LINK_NAME"));
		sq.setCriteria(AppCreatorUtil.filterBasicExcludableAppsCriteria());
		try {
			DataObject dobj = PopulationUtil.getPersistence().get(sq);
			Iterator<Row> rowItr = dobj.getRows("WebApplication");
			while (rowItr.hasNext()) {
				Row eachRow = rowItr.next();
				// Link names go into a set, so a repeated name appears once. Only apps passing the
				// exclusion criteria are read.
				String appLinkName = (String) eachRow.get("LINK_NAME");
				appsList.add(appLinkName);
			}
			return appsList;
		}catch (DataAccessException e) {
			LOGGER.log(Level.SEVERE,"Exception while fetching appsList :: ",e);
			throw e;
		}
	}
	
	private static boolean isPositionColNeeded(ZCDSelectField relComp) throws Exception {
		// True for a custom-sorted subform, or for a lookup whose bidirectional other side is a
		// custom-sorted subform.
		if (relComp.isSubForm() && relComp.getSortType() == FormConstants.CUSTOM_SORTING) {
			return true;
		}
		else if (relComp.isLookup()) {
			ZCFormField formField = (ZCFormField) MetaManagerBeanImpl.getInstance().getFormField(relComp.getComponentID());
			return formField.isBidirectionalLookup() && formField.getOtherSideComponent().isSubForm()
					&& ZCFormFieldWrapper.getSortType(formField.getOtherSideComponent()) == FormConstants.CUSTOM_SORTING;
		}
		return false;
	}	
	
	public static void deleteOldRelRows(String relTableName,String pkColName,Long mainPK) throws DataAccessException {
		// Removes every relation row of the main record, i.e. all rows whose pkColName equals
		// mainPK.
		PopulationUtil.getPersistence().delete(ZCCriteria.get(new Column(relTableName, pkColName),mainPK,0));
	}
	
	public static List<HashMap<String,Object>> getRelRowDetailsList(ZCDelugeField field,Long mainPK, Object newPKs) throws Exception{
		List<HashMap<String,Object>> rowDetailsList = new ArrayList<HashMap<String,Object>>();
		int operator;
		List<Long> seqList = null;
		ZCDelugeForm form = field.getForm();
		// A POSITION column is written only for related components that are a custom-sorted
		// subform, or a bidirectional lookup whose other side is one.
		boolean isPositionColNeeded = Util.isRelatedComponent(field) && isPositionColNeeded((ZCDSelectField) field);
		if (field.isRefCompSingleSelect()) {
			
			try {
				if (newPKs != null) {
					// For a single-select reference, every existing relation row whose reference
					// column holds one of the new PKs is deleted first. A List is passed to the
					// criteria as an array with one operator, and a single value is passed as is
					// with another. A delete failure is logged and rethrown, so no rows are built.
					operator = newPKs instanceof List ? 8 : 0;
					Object newPK = newPKs instanceof List ? ((List) newPKs).toArray() : newPKs;
					PopulationUtil.getPersistence().delete(
							ZCCriteria.get(new Column(field.getRelTableName(), field.getRefNViewPK()), newPK, operator));
				}
			} catch (DataAccessException e) {
				LOGGER.log(Level.INFO, "Not able to add record incase of lookup" + e.getMessage());
				throw e;
			}
		}
		String relPKColumn;
		if (field.isSelfLookUp()) {
			relPKColumn = field.getSelfLookUpRelPK();
		} else if (field.isUsersField()) {
			relPKColumn = field.getRefNViewComp();
		} else {
			relPKColumn = field.getRefNViewPK();
		}
		if (isPositionColNeeded) {
			seqList = getPositionVal(field.getComponentID(),newPKs,mainPK);
		}
		if (newPKs instanceof List) {
			List<Long> valList = (List) newPKs;
			for (int valInd = 0;valInd < valList.size(); valInd++) {
				HashMap<String, Object> rowDetail = new HashMap<>();
				rowDetail.put(form.getPk(), mainPK);
				rowDetail.put(relPKColumn, valList.get(valInd));
				if (isPositionColNeeded) {
					// seqList holds one position per entry of valList, in the same order, so index
					// valInd pairs each PK with its own position.
					rowDetail.put("POSITION", seqList.get(valInd));
				}
				rowDetailsList.add(rowDetail);
			}
		} else {
			HashMap<String, Object> rowDetail = new HashMap<>();
			rowDetail.put(form.getPk(), mainPK);
			rowDetail.put(relPKColumn, newPKs);
			if (isPositionColNeeded) {
				rowDetail.put("POSITION", seqList.get(0));
			}
			rowDetailsList.add(rowDetail);
		}
		return rowDetailsList;
	}
	
	private static List<Long> getPositionVal(Long formCompId,Object newPKs,Long mainPK) throws Exception{
		 ZCFormField formField = (ZCFormField) MetaManagerBeanImpl.getInstance().getFormField(formCompId);
		 Long subFormMappedMainPK = null;
		 ZCFormField customSortedSubformField;
		 // On a bidirectional lookup whose other side is a subform, positions belong to that
		 // subform and are keyed by the first new PK. Otherwise this field is the subform itself
		 // and positions are keyed by mainPK. If newPKs is neither a Long nor a List, the key
		 // stays null.
		 if(formField.isLookupField() && formField.isBidirectionalLookup() && formField.getOtherSideComponent().isSubForm()) {
		   customSortedSubformField = formField.getOtherSideComponent();
		   if(newPKs instanceof Long ) {
			   subFormMappedMainPK = (Long) newPKs;
		   }
		   else if(newPKs instanceof List) {
			 subFormMappedMainPK = (Long) ((List) newPKs).get(0);
		   }
		 }
		 else {
		   customSortedSubformField = formField;
		   subFormMappedMainPK = mainPK;
		 }
		 Long subformCompID = customSortedSubformField.getFormComponentId();
		 // One new end position is requested per PK, e.g. a List of 3 PKs asks for 3 positions and
		 // a single value asks for 1. The caller indexes the result in step with newPKs.
		 int pkSize = newPKs instanceof List ? ((List) newPKs).size() : 1;
		return UtilityManager.getInstance().getNewPositionsAtEnd(customSortedSubformField.getFormId(), subformCompID, subFormMappedMainPK, pkSize);
	}

	public static void populateUsingDOB(String relTableName,List<HashMap<String,Object>> rowDetailsList) throws DataAccessException{
		// All rows go into one DataObject and are written by a single add call. Each map key
		// becomes a column of its row.
		DataObject dataObject = DataAccess.constructDataObject();
		for (HashMap<String, Object> relRow : rowDetailsList) {
			Row lkpRow = new Row(relTableName);
			for (String colName : relRow.keySet()) {
				lkpRow.set(colName, relRow.get(colName));
			}
			dataObject.addRow(lkpRow);
		}
		PopulationUtil.getPersistence().add(dataObject);
	}

	public static void constructAndAddRelatedCompQuery(String relTableName,List<HashMap<String,Object>> rowDetailsList,List<Query> queries) {
		// One InsertQuery is appended per row. A null table name only logs, and queries is left
		// unchanged.
		if (relTableName != null) {
			for (HashMap<String, Object> relRow : rowDetailsList) {
				InsertQuery insQry = new InsertQuery(new com.zoho.deluge.query.Table(relTableName));
				for (String colName : relRow.keySet()) {
					insQry.addColumn(colName, relRow.get(colName));
				}
				((List) queries).add(insQry);
			}
		} else {
			LOGGER.log(Level.SEVERE, "---INSERT---REL IS NULL-----");
		}
	}
	
	public static boolean isRestrictAsyncStatement(int workflowType) {
		// Returns false for workflow types 2, 6, 13 and -1, and true for every other type.
		return (workflowType != 2) && 
		(workflowType != 6) && (workflowType != 13)
		&& (workflowType != -1);
	}
	
	public static boolean isVersion6() {
		boolean isRestricted = false;
		try {
			// Returns true only when the current space is reported as not version 6. Any failure
			// during the check yields false.
			if (!SpaceUtil.isVersion6(AppCreatorUtil.getZohoSpaceId())){
				isRestricted = true;
			}
		}catch (Exception e) {
			LOGGER.log(Level.SEVERE,"Exception in cross checking creator version",e);
		}
		return isRestricted;
	}
	
	 public static void printMaxLengthLogger(ZCFormField zcFormField, Object value) {
		try {
			int maxLength = FormValidator.getMaxLength(zcFormField);
			// Only String values are checked, and the length is counted in UTF-16 chars. Any
			// exception is swallowed after logging.
			if(value instanceof String) {
				int inputLength =  ((String)value).length();
				if(inputLength>maxLength) {
					String formLinkName = zcFormField.getForm().getLinkName();
					String fieldLabelName = zcFormField.getLabelName();
					String appLinkName = zcFormField.getForm().getApplicationMeta().getApplicationLinkName();
					ZCDBFormField.ComponentType componentType = zcFormField.getComponentType();
					// For an inline subform field, the parent field's label and the subform link
					// name are logged as well.
					if(zcFormField.getForm().isInlineSubForm())
					{
						ZCFormField subFormField=zcFormField.getParentFieldForInlineSubformField();
						String subFormFieldLabelName = subFormField.getLabelName();
						String subFormLinkName = subFormField.getForm().getFormLinkName();
						com.zoho.creator.live.util.FormValidator.printTextFieldMaxLengthLogger(fieldLabelName,(String) value, inputLength,
								maxLength, componentType, "Deluge", formLinkName, appLinkName, subFormFieldLabelName, subFormLinkName, appLinkName);
					}
					else
					{
						com.zoho.creator.live.util.FormValidator.printTextFieldMaxLengthLogger(fieldLabelName,(String) value, inputLength, maxLength, componentType, "Deluge", formLinkName, appLinkName,"","","");
					}
				}
			}
		} catch (Exception ex) {
			LOGGER.log(Level.SEVERE, "Exception while printing maxLen Logger");
		}
		
	}
	
	public static void printMaxLengthLogger(Long formComponentId, Object value) {
		// A null component id is a no-op.
		if(formComponentId == null) {
			return;
		}
		try {
			ZCFormField formField = (ZCFormField) MetaManagerBeanImpl.getInstance().getFormField(formComponentId);
			printMaxLengthLogger(formField, value);
		} catch (DataAccessException | MissingMetaObjectException e) {
			LOGGER.log(Level.SEVERE, "Exception while printing maxLen Logger");
		}
	}
	
	public static Object escapeCharactersForInsertQry(Object actualObject) {
		return WorkFlowInfoImpl.escapeCharactersForInsertQry(actualObject);
	}
	
	public static boolean isValidLatitude(double latitude) {
   	 // Bounds are inclusive, e.g. -90 and 90 pass while 90.5 fails.
   	 if (latitude < -90.0 || latitude > 90.0) {
   	  return false;
   	 }
   	 return true;
    }

    public static boolean isValidLongitude(double longitude) {
   	 if (longitude < -180.0 || longitude > 180.0) {
   	  return false;
   	 }
   	 return true;
    }
    
    public static boolean isValidCoordinates(double latitude, double longitude) {
   	 if (!isValidLatitude(latitude) || !isValidLongitude(longitude)) {
   	  return false;
   	 }
   	 return true;
    }
    
    public static java.util.Date getDate(String dateStr) throws ParseException {
		SimpleDateFormat df = new SimpleDateFormat(TransactionUtil.sqlDateFormat);
		// Strict parsing rejects out-of-range values such as a 30th of February instead of rolling
		// them into the next month. The Calendar round trip keeps the parsed instant in the JVM
		// default time zone.
		df.setLenient(false);
		java.util.Date theDate = df.parse(dateStr);
		Calendar cd = Calendar.getInstance();
		cd.setTime(theDate);
		return new Date(cd.getTimeInMillis());
	}
    
    public static Timestamp getDateTime(String dateStr) throws ParseException {
		SimpleDateFormat df = new SimpleDateFormat(TransactionUtil.sqlDateTimeFormat);
		df.setLenient(false);
		java.util.Date theDate = df.parse(dateStr);
		Calendar cd = Calendar.getInstance();
		cd.setTime(theDate);
		return new Timestamp(cd.getTimeInMillis());
	}
    
    public static Time getTime(String timeStr) throws ParseException {
		SimpleDateFormat df = new SimpleDateFormat(TransactionUtil.sqlTimeFormat);
		df.setLenient(false);
		java.util.Date theDate = df.parse(timeStr);
		Calendar cd = Calendar.getInstance();
		cd.setTime(theDate);
		return new Time(cd.getTimeInMillis());
	}
}
