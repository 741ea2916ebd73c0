package com.zoho.creator.deluge.util;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Persistence;
import com.adventnet.persistence.Row;
import com.zoho.commons.io.IOUtils;
import com.zoho.creator.authorization.util.CreatorIAMUtil;
import com.zoho.creator.cpa.manager.UtilityManager;
import com.zoho.creator.deluge.execute.CreatorUserExecutionDetailsImpl;
import com.zoho.creator.deluge.external.WorkFlowInfoImpl;
import com.zoho.creator.deluge.livedata.DelugeFileSource;
import com.zoho.creator.edit.application.deluge.DelugeAppBean;
import com.zoho.creator.edit.form.bean.RelatedFormComponentBean;
import com.zoho.creator.edit.util.BeanCreationUtil;
import com.zoho.creator.edit.util.PopulationUtil;
import com.zoho.creator.form.metawrapper.ZCFormFieldWrapper;
import com.zoho.creator.form.validation.FormValidator;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.MissingMetaObjectException;
import com.zoho.creator.metaobject.instance.ZCFormField;
import com.zoho.creator.pricing.util.FeatureUtil;
import com.zoho.creator.recordsummary.util.FormFieldElementUtil;
import com.zoho.deluge.execute.ExecutionReferencer;
import com.zoho.deluge.query.InsertQuery;
import com.zoho.deluge.query.Query;
import com.zoho.deluge.util.TransactionUtil;
import com.zoho.deluge.util.Util;
import com.zoho.workengine.parser.symbolTable.NView;
import com.zoho.workengine.parser.symbolTable.NViewComponent;
import java.io.InputStream;
import java.sql.Date;
import java.sql.Time;
import java.sql.Timestamp;
import java.text.DateFormat;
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
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import org.json.JSONException;
import org.json.JSONObject;

public class DelugeUtil {
	
	protected static Logger logger;
	
	/**
	 * This method will return the corresponding Function object from the Thread local.
	 * The object is obtained from the DelugeAppBean of the given app.
	 */
	public static Hashtable<String,Object> getFuncFromThreadLocal(String funcName,String nameSpace,String appName,DelugeAppBean currentAppBean,boolean isAppPresent)
	{
		// Any failure, including a missing thread-local bean, is logged and turns into a null
		// return rather than an exception.
		try
		{
			// The lookup uses the app name with every underscore turned into a hyphen, e.g.
			// "my_app" becomes "my-app". The participating-table lookup below keeps the name as
			// passed.
			DelugeAppBean appFromThreadLocal = BeanCreationUtil.getDelugeAppBean(appName.replace("_","-"));
			if(isAppPresent)
			{
				DelugeAppBean participatingApp = (DelugeAppBean) currentAppBean.getParticipatingSymbolTable(appName);
				// With a namespace the key is "namespace.funcName", e.g. "util.calc"; without one
				// it is the bare function name.
				String completeFuncName = nameSpace != null ? nameSpace+"."+funcName : funcName;
				participatingApp.addToUserDefinedFuncDetail(completeFuncName, appFromThreadLocal.getLazyFuncTree(completeFuncName));
				participatingApp.addFunction(appFromThreadLocal.getFunction(funcName, nameSpace));
			}
			else
			{
				// This check only logs a bean that has no app ID. The bean is still added to the
				// participating apps.
				if(appFromThreadLocal!=null && appFromThreadLocal.getAppID() == null){
					logger.log(Level.SEVERE, "Adding participating app with appLinkName-{0}, appDisplayName-{1}",
							new Object[]{appFromThreadLocal.getAppLinkName(),appFromThreadLocal.getAppName()});
				}
				currentAppBean.addParticipatingApps(appFromThreadLocal);
			}
			// Both branches return the function from the thread-local bean, not from the
			// participating copy.
			return appFromThreadLocal.getFunction(funcName, nameSpace);
		}
		catch(Exception e)
		{
			logger.log(Level.SEVERE,"Exception while fetching function details from Thread Local",e);
		}
		return null;
	}
	
	/**
	 * This method will return the content of the given file as byte array
	 * @param maxSize File size greater than this maxSize is forbidden
	 */
	public static byte[] getDocumentContent(String appOwnerZuid, String appOwnerDisp, String filePath, boolean value,
			int maxSize) throws Exception {
		InputStream fileStream = AppCreatorUtil.getFileAsStream(appOwnerZuid, appOwnerDisp, filePath, value);
		// The bytes are read through the size-limited wrapper, so the maxSize limit applies while
		// the file content is read.
		InputStream sizeLimitInputStream = IOUtils.wrapSizeLimitedStream(fileStream, maxSize);
		return AppCreatorUtil.getByteArray(sizeLimitInputStream);
	}

	/**
	 * Returns the selected column names in select order: primary key, based-ID column, then at
	 * most one component column, giving two or three entries.
	 */
	public static List<String> addColumnsToSelectQuery(NView nview, NViewComponent nviewComp, SelectQuery selectQuery){
		String tableName = nview.getTableName();
		selectQuery.addSelectColumn(new Column(tableName, nview.getPk()));
		selectQuery.addSelectColumn(new Column(tableName, nview.getBasedIDColumn()));
		List<String> selectColumnNames = new ArrayList<String>();
		selectColumnNames.add(nview.getPk());
		selectColumnNames.add(nview.getBasedIDColumn());
		// A lookup is redirected to its referenced component only when this view owns that
		// component. Otherwise the lookup's own column is used.
		if(nviewComp.isLookup() && nviewComp.getRefNViewComp() != null && nview.hasNViewComp(nviewComp.getRefNViewComp())){
			nviewComp = nview.getNViewCompDetail(nviewComp.getRefNViewComp());
		}
		String columnName = nviewComp != null ? nviewComp.getColumnName() : null;
		// A column equal to the based-ID column is not added again, so it is never selected twice.
		if(columnName != null && !nview.getBasedIDColumn().equals(columnName)){
			selectQuery.addSelectColumn(new Column(tableName, columnName));
			selectColumnNames.add(columnName);
		}
		return selectColumnNames;
	}
	
	/**
	 * This method will prepare a JSON container with the scope, app, form and action type of the current execution
	 */
	public static JSONObject getAppInfoHeader(ExecutionReferencer refObj){
		JSONObject appInfoHeader = new JSONObject();
		try {
			if(refObj != null) {
				Long scopeID = AppCreatorUtil.getZohoSpaceId();
				if(scopeID != null) {
					appInfoHeader.put("scope_id", scopeID);
				}
				Long appID = refObj.getSymbolTable() != null ? refObj.getSymbolTable().getAppID() : null;
				if(appID != null) {
					appInfoHeader.put("app_id", appID);
				}
				Long formID = refObj.getRunTimeForm() != null ? refObj.getRunTimeForm().getFormID() : null;
				if(formID != null) {
					appInfoHeader.put("form_id", formID);
				}
				Integer actionType = refObj.getExternal() != null ? 
										(refObj.getExternal().getSystemProperties() != null ? Integer.valueOf(refObj.getExternal().getSystemProperties().getActionType()) : null) 
										: null;
				if(actionType != null) {
					appInfoHeader.put("action_type", actionType);
				}
			}
		} catch (Exception e) {
			logger.log(Level.SEVERE, "Exception while adding X-ZOHO-APP-INFO to Invokeurl map :: ", e);
		}
		return appInfoHeader;
	}
	
	/**
	 * A subform value arrives as a JSON string. If it does not parse, it is returned unchanged.
	 * Outside subforms, only a JSONObject is resolved and any other value, including null, is
	 * returned as is.
	 */
	public static Object getProperFilePath(Object filePath, DelugeFileSource delugeDataSource, int compType, boolean isSubformField){
		JSONObject fileDetails = null;
		if(isSubformField && filePath != null){
			try{
				fileDetails = new JSONObject((String) filePath);
			} catch(JSONException e){
				return filePath;
			}
		} else if(filePath instanceof JSONObject){ 
			fileDetails = (JSONObject) filePath;
		} else {
			return filePath;
		}
		String completeFilePath = AppCreatorUtil.getFilepath(fileDetails);
		// component type 20 keeps only the image name
		String actualFilePath = (compType == 20) ? FormFieldElementUtil.getImageName(completeFilePath) : completeFilePath;
		delugeDataSource.setFileDetails(actualFilePath, fileDetails);
		// The complete path is returned even when the data source was given only the image name.
		return completeFilePath;
	}
	
	/**
	 * This method will determine whether the code is running in live edit or not
	 */
	public static boolean isNewLive() {
		HttpServletRequest request = CreatorIAMUtil.getCurrentRequest(); // retrieving request from threadLocal
		if(request == null) {
			logger.log(Level.SEVERE, "isNewLive() request object is null"); //No I18N
			return true; // without a request object it is treated as live
		}
		return com.zoho.creator.live.errorhandler.ErrorUtil.isLiveModeRequest(request);
	}
	
	/**
	 * This method will determine whether the file size limitation feature is enabled
	 */
	public static boolean isFileSizeLimitation() {
		return FeatureUtil.isFeatureEnabled(538);
	}
	
	public static Map<String,Object> loadAndGetBuiltinLimtations(){
		CreatorUserExecutionDetailsImpl creatorUserExecutionDetailsImpl = CreatorUserExecutionDetailsImpl.getInstance();
		Map<String, Object> buildInTasksLimitation = (creatorUserExecutionDetailsImpl).getBuiltInTasksLimitation();
		return buildInTasksLimitation;
	}
	
	/**
	 * Only link names are collected, and the set drops duplicates. A DataAccessException is logged
	 * and then rethrown to the caller.
	 */
	public static HashSet<String> getAllAppsList() throws Exception {
		HashSet<String> appsList = new HashSet<String>();
		SelectQuery sq = new SelectQueryImpl(new Table("WebApplication")); 
		sq.addSelectColumn(new Column("WebApplication", "APPLICATION_ID"));
		sq.addSelectColumn(new Column("WebApplication", "STATUS"));
		sq.addSelectColumn(new Column("WebApplication", "LINK_NAME"));
		
		sq.setCriteria(AppCreatorUtil.filterBasicExcludableAppsCriteria());
		try
		{	
			DataObject dobj = PopulationUtil.getPersistence().get(sq);
			Iterator<Row> rowItr = dobj.getRows("WebApplication");

			while(rowItr.hasNext())
			{
				Row eachRow = rowItr.next();
				String appLinkName = (String) eachRow.get("LINK_NAME");
				appsList.add(appLinkName);
			}
			return appsList;

		}
		catch (DataAccessException e)
		{
			logger.log(Level.SEVERE,"Exception while fetching appsList :: ",e);
			throw e;
		}
	}
	
	/**
	 * True for a subform with sort type 3. Also true for a bidirectional lookup whose other side
	 * is a subform with sort type 3. Everything else gets no position column.
	 */
	private static boolean isPositionColNeeded(RelatedFormComponentBean relComp) throws Exception {
		if(relComp.isSubForm() && relComp.getSortType().intValue() == 3) {
			return true;
		}else if(relComp.isLookup()) {
			ZCFormField formField = (ZCFormField) MetaManagerBeanImpl.getInstance().getFormField(relComp.getComponentID());
			return formField.isBidirectionalLookup() && formField.getOtherSideComponent().isSubForm() 
					&& ZCFormFieldWrapper.getSortType(formField.getOtherSideComponent()).intValue() == 3;
		}else {
			return false;
		}
	}
	
	public static void deleteOldRelRows(String relTableName, String pkColName, Long mainPK) throws DataAccessException {
		// Deletes every row of the relation table whose pkColName column matches mainPK.
		PopulationUtil.getPersistence().delete(new Criteria(new Column(relTableName, pkColName), mainPK, 0));
	}
	
	/**
	 * Builds one row map per new PK, holding the main form's PK, the related PK and, when needed,
	 * POSITION. Nothing is inserted here.
	 */
	public static List<HashMap<String, Object>> getRelRowDetailsList(NViewComponent formComponent, Long mainPK, Object newPKs) throws Exception{
		List<HashMap<String, Object>> rowDetailsList = new ArrayList<>();
		List<Long> seqList = null;
		NView form = formComponent.getNView();
		boolean isPositionColNeeded = Util.isRelatedComponent(formComponent) && isPositionColNeeded((RelatedFormComponentBean) formComponent);
		if(formComponent.isRefCompSingleSelect()) {
			// deleting existing relRows that refer to the new PKs
			try {
				if(newPKs != null){ // so we dont delete null row
					// For single-select references, rows already pointing at the new PKs are
					// removed before the new rows are built. A List is matched as an array, a
					// single value directly.
					int operator = newPKs instanceof List ? 8 : 0;
					Object newPK = newPKs instanceof List ? ((List)newPKs).toArray() : newPKs;
					PopulationUtil.getPersistence().delete(new Criteria(new Column(formComponent.getRelTableName(), formComponent.getRefNViewPK()), newPK, operator));
				}
			} catch (DataAccessException e) {
				logger.log(Level.INFO,"Not able to add record incase of lookup"+e.getMessage());
				throw e;
			}
			
		}
		String relPKColumn;
		// The self-lookup check comes first, so a self-lookup that is also a users field still
		// uses the self-lookup relation PK.
		if(formComponent.isSelfLookUp()){
			relPKColumn = formComponent.getSelfLookUpRelPK();
		} else if(formComponent.isUsersField()) {
			relPKColumn = formComponent.getRefNViewComp();
		} else {
			relPKColumn = formComponent.getRefNViewPK();
		}
		if(isPositionColNeeded) {
			// Positions line up with newPKs by index. getPositionVal asks for exactly as many
			// positions as there are PKs.
			seqList = getPositionVal(formComponent.getComponentID(), newPKs, mainPK);
		}
		if(newPKs instanceof List){
			List<Long> valList = (List<Long>)newPKs;
			for(int valInd=0; valInd < valList.size(); valInd++){
				HashMap<String, Object> rowDetail = new HashMap<>();
				rowDetail.put(form.getPk(), mainPK);
				rowDetail.put(relPKColumn, valList.get(valInd));
				if(isPositionColNeeded) {
					rowDetail.put("POSITION", seqList.get(valInd));
				}
				rowDetailsList.add(rowDetail);
			}
		}else{
			// A non-List value, including null, yields exactly one row and takes the first
			// position.
			HashMap<String, Object> rowDetail = new HashMap<>();
			rowDetail.put(form.getPk(), mainPK);
			rowDetail.put(relPKColumn, newPKs);
			if(isPositionColNeeded) {
				rowDetail.put("POSITION", seqList.get(0));
			}
			rowDetailsList.add(rowDetail);
		}
		return rowDetailsList;
	}
	
	/**
	 * For a bidirectional lookup into a subform, positions are taken in the subform of the record
	 * referenced by the first new PK. For example, newPKs [5, 9] gives two positions under record
	 * 5. Otherwise positions come from this field's own subform under mainPK.
	 */
	private static List<Long> getPositionVal(Long formCompId, Object newPKs, Long mainPK) throws Exception{
		ZCFormField formField = (ZCFormField) MetaManagerBeanImpl.getInstance().getFormField(formCompId);
		Long subFormMappedMainPK = null;
		ZCFormField customSortedSubformField;
		if(formField.isLookupField() && formField.isBidirectionalLookup() && formField.getOtherSideComponent().isSubForm()){
			customSortedSubformField = formField.getOtherSideComponent();
			// If newPKs is neither a Long nor a List, subFormMappedMainPK stays null.
			if(newPKs instanceof Long) {
				subFormMappedMainPK = (Long) newPKs;
			}else if(newPKs instanceof List) {
				subFormMappedMainPK = (Long) ((List) newPKs).get(0);
			}
		}else{
			customSortedSubformField = formField;
			subFormMappedMainPK = mainPK;
		}
		Long subformCompID = customSortedSubformField.getFormComponentId();
		int pkSize = (newPKs instanceof List) ? ((List) newPKs).size() : 1;
		return UtilityManager.getInstance().getNewPositionsAtEnd(customSortedSubformField.getFormId(), subformCompID, subFormMappedMainPK, pkSize);
	}
	
	@SuppressWarnings("deprecation")
	public static void populateUsingDOB(String relTableName, List<HashMap<String, Object>> rowDetailsList) throws DataAccessException {
		Persistence pers = PopulationUtil.getPersistence();
		DataObject dobj = DataAccess.constructDataObject();
		for(HashMap<String, Object> relRow : rowDetailsList) {
			Row lkpRow = new Row(relTableName);
			for(String colName : relRow.keySet()) {
				lkpRow.set(colName, relRow.get(colName));
			}
			dobj.addRow(lkpRow);
		}
		pers.add(dobj);
	}
	
	/**
	 * One InsertQuery is appended per row map and nothing is executed here. A null table name only
	 * logs and leaves queries untouched.
	 */
	public static void constructAndAddRelatedCompQuery(String relTableName, List<HashMap<String, Object>> rowDetailsList, List<Query> queries) throws DataAccessException {
		if(relTableName != null) {
			for(HashMap<String, Object> relRow : rowDetailsList) {
				InsertQuery insQry = new InsertQuery(new com.zoho.deluge.query.Table(relTableName));
				for(String colName : relRow.keySet()) {
					insQry.addColumn(colName, relRow.get(colName));
				}
				((List) queries).add(insQry);
			}
		}else {
			logger.log(Level.SEVERE, "---INSERT---REL IS NULL-----");
		}
	}
	
	/**
	 * Only logs. It never throws and never alters the value. Non-String values are ignored.
	 */
	public static void printMaxLengthLogger(ZCFormField zcFormField, Object value) {
		try {
			int maxLength = FormValidator.getMaxLength(zcFormField);
			if(value instanceof String) {
				int inputLength = ((String) value).length();
				if(inputLength > maxLength) {
					String formLinkName = zcFormField.getForm().getLinkName();
					String fieldLabelName = zcFormField.getLabelName();
					String componentType = zcFormField.getComponentType().getStringValue();
					// For an inline subform field, the log reports the parent subform field's form
					// link name instead of the field's own form.
					if(zcFormField.getForm().isInlineSubForm()) {
						ZCFormField subFormField =	zcFormField.getParentFieldForInlineSubformField();
						String subFormFieldLabelName = subFormField.getLabelName();
						formLinkName = subFormField.getForm().getFormLinkName();
						logger.log(Level.SEVERE, "SQL STRICT MODE ENABLE ANALYSIS :: Max Length exceeded for the field : {0}, Form : {1}, SubForm field label name: {2}, Field label name : {3}, Input length: {4}, Max length: {5}, Source: Deluge",
							new Object[]{componentType, formLinkName, subFormFieldLabelName, fieldLabelName, inputLength, maxLength});
					} else {
						logger.log(Level.SEVERE, "SQL STRICT MODE ENABLE ANALYSIS :: Max Length exceeded for the field : {0}, Form : {1}, Field label name : {2}, Input length: {3}, Max length: {4}, Source: Deluge",
							new Object[]{componentType, formLinkName, fieldLabelName, inputLength, maxLength});
					}
				}
			}
		}catch(Exception ex) {
			logger.log(Level.SEVERE, "Exception while printing maxLen Logger");
		}
	}
	
	public static void printMaxLengthLogger(Long formComponentId, Object value){
		// A null id returns silently. Metadata lookup failures are logged and swallowed.
		if(formComponentId == null) {
			return;
		}
		try {
			ZCFormField formField = (ZCFormField) MetaManagerBeanImpl.getInstance().getFormField(formComponentId);
			printMaxLengthLogger(formField, value);
		} catch (DataAccessException | MissingMetaObjectException e) {
			logger.log(Level.SEVERE, "Exception while printing maxLen Logger");
		}
	}
	/**
	 * This method will process the actualObject(input) for insert query by
	 * escaping its characters.
	 *
	 * @param actualObject
	 *            The input for insert query which needs to be processed.
	 * @return
	 *            The processed object.
	 */
	public static Object escapeCharactersForInsertQry(Object actualObject) {
		return WorkFlowInfoImpl.escapeCharactersForInsertQry(actualObject);
	}
	
	/**
	 * This method will process the actualObject(input) for update query by
	 * escaping its quotes.
	 *
	 * @param actualObject
	 *            The input for update query which needs to be processed.
	 * @return
	 *            The processed object.
	 */
	public static Object escapeQuotesForUpdateQry(Object actualObject) {
		return WorkFlowInfoImpl.escapeQuotesForUpdateQry(actualObject);
	}
	
	/**
	 * This method validates a longitude value
	 * @param longitude
	 * @return true if the longitude value is valid
	 */
	public static boolean isValidLongitude(double longitude) {
		// Bounds are inclusive, so -180 and 180 pass. NaN fails both comparisons and is treated as
		// invalid.
		return (longitude >= -180 && longitude <= 180);
	}

	/**
	 * This method validates a latitude value
	 * @param latitude
	 * @return true if the latitude value is valid
	 */
	public static boolean isValidLatitude(double latitude) {
		return (latitude >= -90 && latitude <= 90);
	}
	
	public static boolean isValidCoordinates(double latitude, double longitude) {
		return isValidLatitude(latitude) && isValidLongitude(longitude);
	}
	
	public static java.util.Date getDate(String dateStr) throws ParseException {
		final SimpleDateFormat df = new SimpleDateFormat(TransactionUtil.sqlDateFormat);
		// Strict parsing makes out-of-range input such as month 13 throw ParseException instead of
		// rolling over.
		df.setLenient(false);
		java.util.Date theDate = df.parse(dateStr);
		Calendar cd = Calendar.getInstance();
		cd.setTime(theDate);
		// The declared return type is java.util.Date, but the object is a java.sql.Date carrying
		// the same millis.
		return new java.sql.Date(cd.getTimeInMillis());
	}
		
	public static java.sql.Timestamp getDateTime(String dateStr) throws ParseException {
		final SimpleDateFormat df = new SimpleDateFormat(TransactionUtil.sqlDateTimeFormat);
		df.setLenient(false);
		java.util.Date theDate = df.parse(dateStr);
		Calendar cd = Calendar.getInstance();
		cd.setTime(theDate);
		return new java.sql.Timestamp(cd.getTimeInMillis());
	}
		
	public static java.sql.Time getTime(String timeStr) throws ParseException {
		final SimpleDateFormat df = new SimpleDateFormat(TransactionUtil.sqlTimeFormat);
		df.setLenient(false);
		java.util.Date theDate = df.parse(timeStr);
		Calendar cd = Calendar.getInstance();
		cd.setTime(theDate);
		return new java.sql.Time(cd.getTimeInMillis());
	}
	
	/**
	 * DATE, DATETIME and TIME values are round-tripped through their SQL format string. Any part
	 * the format does not carry is dropped. A mismatch is only logged and the converted value is
	 * still returned. Other column types come back unchanged. A null columnType throws
	 * NullPointerException at the switch.
	 */
	public static Object convertSqlToDelugeObject(String columnType, Object value) throws ParseException {
		Object tempValue;
		DateFormat simpleDateFormat;
		String sqlDateValue;
		switch (columnType) {
		case "DATE":
			tempValue = value;
			simpleDateFormat = new SimpleDateFormat(TransactionUtil.sqlDateFormat);
			sqlDateValue = simpleDateFormat.format(value);
			value = getDate(sqlDateValue);
			if (!tempValue.equals(value)) {
				logger.log(Level.SEVERE, "Conversion diff for {0}: SQLObject {1}, DelugeObject {2}", new String[]{columnType, tempValue.toString(), value.toString()});
			}
			break;				
		case "DATETIME":
			tempValue = value;
			simpleDateFormat = new SimpleDateFormat(TransactionUtil.sqlDateTimeFormat);
			sqlDateValue = simpleDateFormat.format(value);
			value = getDateTime(sqlDateValue);
			if (!tempValue.equals(value)) {
				logger.log(Level.SEVERE, "Conversion diff for {0}: SQLObject {1}, DelugeObject {2}", new String[]{columnType, tempValue.toString(), value.toString()});
			}
			break;
		case "TIME":
			tempValue = value;
			simpleDateFormat = new SimpleDateFormat(TransactionUtil.sqlTimeFormat);
			String sqlTimeValue = simpleDateFormat.format(value);
			value = getTime(sqlTimeValue);
			if (!tempValue.equals(value)) {
				logger.log(Level.SEVERE, "Conversion diff for {0}: SQLObject {1}, DelugeObject {2}", new String[]{columnType, tempValue.toString(), value.toString()});
			}
			break;
		}

		return value;
	}

	/**
	 * Matching ignores case, so "GETURL" and "getUrl" both match. A null name throws
	 * NullPointerException.
	 */
	public static boolean isDeprecatedUrlFns(String functionName){
		return functionName.equalsIgnoreCase("getUrl")
				|| functionName.equalsIgnoreCase("postUrl")
				|| functionName.equalsIgnoreCase("putUrl")
				|| functionName.equalsIgnoreCase("deleteUrl");
	}

}
