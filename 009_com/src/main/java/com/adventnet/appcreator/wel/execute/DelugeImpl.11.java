package com.adventnet.appcreator.wel.execute;

import com.adventnet.appcreator.persistence.CCDIUtil;
import com.adventnet.appcreator.usagelimit.FileUsageOperation;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.BusinessUtil;
import com.adventnet.appcreator.util.CreatorIAMUtil;
import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.appcreator.util.FileUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.persistence.DataAccessException;
import com.zoho.creator.authorization.util.AuthUtil;
import com.zoho.creator.chain.liveupdate.util.CommonUtil;
import com.zoho.creator.deluge.execute.ExecutionUtil;
import com.zoho.creator.deluge.external.WorkFlowInfoImpl;
import com.zoho.creator.deluge.httpclient.file.File;
import com.zoho.creator.deluge.populate.PlatformFilePopulationUtil;
import com.zoho.creator.deluge.util.DelugeUtil;
import com.zoho.creator.edit.application.deluge.DelugeAppBean;
import com.zoho.creator.edit.util.BeanCreationUtil;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.MissingMetaObjectException;
import com.zoho.creator.metaobject.PublicUserMetaManagerBeanImpl;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;
import com.zoho.creator.metaobject.ZCUsers;
import com.zoho.creator.metaobject.publicmeta.ZIDDetails;
import com.zoho.creator.pricing.AccountProfile;
import com.zoho.creator.pricing.util.FeatureUtil;
import com.zoho.creator.pricing.wrapper.ZCPlanMeta;
import com.zoho.creator.recordsummary.util.FormFieldElementUtil;
import com.zoho.creator.service.util.CommonAppUtil;
import com.zoho.deluge.error.ExecutionException;
import com.zoho.deluge.function.FunctionDetailInterface;
import com.zoho.deluge.livedata.Entity;
import com.zoho.deluge.livedata.EntitySet;
import com.zoho.deluge.livedata.ExternalInterface;
import com.zoho.deluge.livedata.RunTimeApp;
import com.zoho.deluge.livedata.SystemProperties;
import com.zoho.deluge.query.DeleteQuery;
import com.zoho.deluge.query.InsertQuery;
import com.zoho.deluge.query.Query;
import com.zoho.deluge.query.UpdateQuery;
import com.zoho.deluge.util.Util;
import com.zoho.workengine.parser.symbolTable.NView;
import com.zoho.workengine.parser.symbolTable.NViewComponent;
import com.zoho.workengine.parser.symbolTable.SymbolTable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.stream.Collectors;

import org.antlr.runtime.tree.CommonTree;

public class DelugeImpl implements ExternalInterface
{
	/**
	 * Source of the admin ZUID that scopes file storage and file counts; it must be set before the
	 * file methods run.
	 */
	SystemProperties systemProps;
	private static Logger logger = Logger.getLogger(DelugeImpl.class.getName());

	@Override
	public List<Query> updateGroupFieldValues(CommonTree statementTree, Entity mainEntity, NViewComponent nviewComp, Long subVarID, UpdateQuery updQry, Object updateValue, final RunTimeApp runTimeApp, HashMap<String, EntitySet> relatedEntities, UpdateQuery mainQry) throws Exception
	{
		List<Query> queries = null;
		Long mainPK = mainEntity.getPK();
		NView refNView = nviewComp.getNView();
		// The column holds the primary key of the linked ALT row; a missing column or null value
		// means no row exists yet.
		Object obj = mainEntity.hasColumn(nviewComp.getColumnName()) ? mainEntity.getValue(nviewComp.getColumnName()) : null;
		String columnName = null;
		String colvalue = null;
		queries = new ArrayList();
		if (obj != null)//Entry is already present in ALT table
		{
			Long pk = (Long) obj;
			refNView = nviewComp.getRefNView();
			String altTableName = refNView.getTableName();
			Criteria criteria = new Criteria(new Column(altTableName, refNView.getPk()), pk, 0);
			// Only a whole-field null (no subfield ID) removes the row; a null aimed at a single
			// subfield goes through the emptiness check further down.
			if (updateValue == null && subVarID == null)//Delete the entry and update corresponding colum value as null
			{
				DeleteQuery delQry = new DeleteQuery(new com.zoho.deluge.query.Table(altTableName, refNView.getTableName()), criteria);
				queries.add(delQry);
				mainQry.addColumn(nviewComp.getColumnName(), null);
				mainEntity.addOrUpdateColumn(nviewComp.getColumnName(), null);
			}
			else//Entry is already present in ALT table and need to update that entry
			{
				Entity refEntity = runTimeApp.getForm(refNView.getGroupFormID()).getEntitySet().getEntity(pk);
				updQry.setCriteria(criteria);
				if (updateValue instanceof Map)//when map object is there then all columns of alt table get updated
				{
					HashMap<String, Object> valMap = (HashMap<String, Object>) updateValue;
					if (nviewComp.isAddressComponent())
					{
						// A missing coordinate counts as "" so the pair check still runs when only
						// one of the two is supplied.
						String latValue = valMap.get("latitude") == null ? "" : (String) valMap.get("latitude");
						String longValue = valMap.get("longitude") == null ? "" : (String) valMap.get("longitude");
						this.validateLatLongValues(latValue, longValue, statementTree.getLine());
					}
					Iterator<String> iter = refNView.getNViewComponents().keySet().iterator();
					while (iter.hasNext())
					{
						NViewComponent subComp = refNView.getNViewCompDetail(iter.next());
						columnName = subComp.getColumnName();
						// Map keys are ALT column names; a subfield missing from the map is
						// written as null, so a map update also clears every subfield it does not
						// name.
						colvalue = valMap.get(columnName) == null ? null : valMap.get(columnName).toString();
						Object val = colvalue != null ? validateAndGetValue(subComp, colvalue, true, false) : colvalue;
						// The query gets the quote-escaped value while the cached entity keeps the
						// raw one.
						updQry.addColumn(columnName, escapeQuotesForUpdateQry(val));
						refEntity.addOrUpdateColumn(columnName, val);
					}
					queries.add(updQry);
				}
				else
				{
					DeleteQuery delQry = null;
					boolean toDelete = false;
					NViewComponent subComp = refNView.getNViewCompDetail(subVarID);
					columnName = subComp.getColumnName();
					colvalue = updateValue == null ? null : updateValue.toString();
					if (nviewComp.isAddressComponent())
					{
						this.validateLatLongValues(refEntity, columnName, colvalue, statementTree.getLine());
					}
					Object val = colvalue != null ? validateAndGetValue(subComp, colvalue, true, false) : colvalue;
					// This must happen before the emptiness scan below, or the scan would still
					// see the old value and never delete the row.
					refEntity.addOrUpdateColumn(columnName, val);
					updQry.addColumn(columnName, escapeQuotesForUpdateQry(val));
					// The subfield was written into refEntity just above, so this scan already
					// sees it as empty; the row is deleted only if every subfield is now null or
					// "", otherwise only the update runs.
					if (updateValue == null)//if subvalue is set to null and all other subfields are empty then the corresponding entry needs to be deleted otherwise updated
					{
						toDelete = true;
						Iterator<String> iter = refNView.getNViewComponents().keySet().iterator();
						while (iter.hasNext() && toDelete)
						{
							columnName = refNView.getNViewCompDetail(iter.next()).getColumnName();
							colvalue = (String) refEntity.getValue(columnName);
							toDelete = colvalue == null || colvalue.equals("");
						}
					}
					if (toDelete)//if all ALT values are empty then delete the ALT entry and set the corresponding column value as null
					{
						delQry = new DeleteQuery(new com.zoho.deluge.query.Table(altTableName, refNView.getTableName()), criteria);
						mainQry.addColumn(nviewComp.getColumnName(), null);
						mainEntity.addOrUpdateColumn(nviewComp.getColumnName(), null);
					}
					// Exactly one query is queued, a delete or an update, never both; updQry keeps
					// its columns but is dropped when the row is deleted.
					queries.add(toDelete ? delQry : updQry);
				}

				// refEntity is pushed into relatedEntities even when its row is being deleted.
				Util.updateEntitySetMap(relatedEntities, refEntity);
			}
		}
		else//Entry is not present in ALT table
		{
			// A null value with no existing row is a no-op and the method returns an empty list.
			if (updateValue != null)//insert the ALT entry and link it to the corresponding column of the main record
			{
				NView altNView = nviewComp.getRefNView();
				String altTableName = altNView.getTableName();
				InsertQuery insQry = new InsertQuery(new com.zoho.deluge.query.Table(altTableName));
				// refNView is still the main form's view here, so this update targets the main
				// record by mainPK.
				UpdateQuery upQuery = new UpdateQuery(new com.zoho.deluge.query.Table(refNView.getTableName()));
				upQuery.setCriteria(new Criteria(new Column(refNView.getTableName(), refNView.getPk()), mainPK, 0));
				Entity newEntity = new Entity(altTableName, altNView.getPk());
				// The new row's key is taken before any columns are set so the main record's link
				// column can point at it.
				Object altPk = updatePKColumnHandling(altNView, insQry, true, newEntity);
				mainEntity.addOrUpdateColumn(nviewComp.getColumnName(), altPk);
				upQuery.addColumn(nviewComp.getColumnName(), altPk);
				if (updateValue instanceof Map)//if updateValue passed IS A MAP then the map values need to be added to alt columns corresponding to sub form column name and then alt entry needs to be inserted
				{
					HashMap<String, Object> valMap = (HashMap<String, Object>) updateValue;
					if (nviewComp.isAddressComponent())
					{
						String latValue = valMap.get("latitude") == null ? "" : (String) valMap.get("latitude");
						String longValue = valMap.get("longitude") == null ? "" : (String) valMap.get("longitude");
						this.validateLatLongValues(latValue, longValue, statementTree.getLine());
					}
					Iterator<String> iter = altNView.getNViewComponents().keySet().iterator();
					while (iter.hasNext())
					{
						NViewComponent subComp = altNView.getNViewCompDetail(iter.next());
						String colName = subComp.getColumnName();
						Object colVal = valMap.getOrDefault(colName, null);
						// Only non-null values go into the insert, but the entity gets every
						// subfield, with null where none was supplied.
						if (colVal != null)
						{
							colVal = validateAndGetValue(subComp, colVal, true, false);
							insQry.addColumn(colName, escapeCharactersForInsertQry(colVal));
						}
						newEntity.addOrUpdateColumn(colName, colVal);
					}
				}
				else//if updateValue is not a map then set value to corresponding sub form column name of alt table and then insert it
				{
					Iterator<String> iter = altNView.getNViewComponents().keySet().iterator();
					while (iter.hasNext())
					{
						NViewComponent subComp = altNView.getNViewCompDetail(iter.next());
						// Only the targeted subfield gets a value; latitude and longitude are
						// checked alone because no partner value exists yet.
						if (subComp.getComponentID().equals(subVarID))
						{
							String colName = subComp.getColumnName();
							String colValue = updateValue.toString();
							if (colName.equals("latitude")){
								this.validateLatValue(colValue, statementTree.getLine());
							}
							else if (colName.equals("longitude")){
								this.validateLongValue(colValue, statementTree.getLine());
							}
							Object val = colValue != null ? validateAndGetValue(subComp, colValue, true, false) : colValue;
							insQry.addColumn(colName, escapeCharactersForInsertQry(val));
							newEntity.addOrUpdateColumn(colName, val);
						}
						else
						{
							newEntity.addOrUpdateColumn(subComp.getColumnName(), null);
						}		
					}
				}
				Util.updateEntitySetMap(relatedEntities, newEntity);
				// The new row is cached in the group form's entity set so later statements in the
				// same run can find it.
				runTimeApp.getForm(nviewComp.getRefNView().getGroupFormID()).getEntitySet().addEntity(newEntity);
				// The insert is queued before the link update, so the main record is only pointed
				// at the row after it has been created.
				queries.add(insQry);
				queries.add(upQuery);
			}
		}
		return queries;
	}

	public static String getALTableFromFormID(Long formID)
	{
		String altableName = null;
		// Returns a table name only for the two group-field form IDs; any other ID gives null.
		if (isGroupFieldFormID(formID))
		{
			altableName = "alt_" + formID;
			return altableName;
		}
		return null;
	}

	public static boolean isGroupFieldFormID(Long formID)
	{
		try
		{
			// The stored name is compared numerically after stripping "alt_"; a lookup or parse
			// failure is logged and counts as false.
			if (AppCreatorUtil.hasALTableName(33) && formID.equals(Long.valueOf(AppCreatorUtil.getALTableName(33).replace("alt_", ""))))
			{
				return true;
			}
			return AppCreatorUtil.hasALTableName(34) && formID.equals(Long.valueOf(AppCreatorUtil.getALTableName(34).replace("alt_", "")));
		}
		catch (NumberFormatException | DataAccessException de)
		{
			logger.log(Level.INFO," Unable to get tableName ");
		}
		return false;
	}

	/**
	 * Takes the text after the first underscore, e.g. "alt_1234" gives 1234; a name with no
	 * numeric suffix throws NumberFormatException.
	 */
	public static Long getFormIDFromALTableName(String altableName)
	{
		return Long.valueOf(altableName.substring(altableName.indexOf("_") + 1));
	}

	public static boolean isGroupTable(String tableName)
	{
		try
		{
			if (AppCreatorUtil.hasALTableName(33) && tableName.equals(AppCreatorUtil.getALTableName(33)))
			{
				return true;
			}
			return AppCreatorUtil.hasALTableName(34) && tableName.equals(AppCreatorUtil.getALTableName(34));
		}
		catch (NumberFormatException | DataAccessException e)
		{
			logger.log(Level.INFO," Unable to get tableName ");
		}
		return false;
	}
	
	/**
	 * Component IDs in sequence order; an unknown form or any error gives an empty list, never
	 * null.
	 */
	public List<Long> getFormFieldsSortBySeqNo(Long formId)
	{
		List<Long> orderedFormComponent=new ArrayList<Long>();
		try
		{
			ZCForm formObject=MetaManagerBeanImpl.getInstance().getForm(formId);
			if(formObject!=null)
			{
				Iterator<ZCFormField> formComps=formObject.getFormFieldsSortBySeqNo();
				while(formComps.hasNext())
				{
					ZCFormField fc = formComps.next();
					orderedFormComponent.add(fc.getFormComponentId());
				}
			}
		}
		catch (DataAccessException e)
		{
			logger.log(Level.SEVERE, "Error while using formid::::" + formId, e);
		}
		catch (MissingMetaObjectException e)
		{
			logger.log(Level.SEVERE, "Error while using formid::::" + formId, e);
		}
		catch (Exception e)
		{
			logger.log(Level.SEVERE, "Error while using formid::::" + formId, e);
		}
		return orderedFormComponent;
	}

	@Override
	public String checkAndUpdateFileToZFS(File file, boolean isAudioOrVideo) {
		try
		{
			long fileUploadSize = FileUsageOperation.getInstance().getCustomFileSize();
			// When no custom size is set (0 or less), the limit is 5242880 bytes, i.e. 5 MiB; the
			// check below is strict, so a file of exactly the limit is rejected.
			long maxFileSize =  fileUploadSize > 0 ? fileUploadSize : 5242880L;
			// Only audio and video pass their size along for name trimming.
			String filePath = isAudioOrVideo ? getFilePath(file.getName(), Long.valueOf(file.getSize().intValue())) : getFilePath(file.getName(), null);
			if(file.getSize().intValue() < maxFileSize) {
				String fileName = AppCreatorUtil.WriteStreamtoEncryptedZFS(this.systemProps.getAdminZUID() + "", file.getInputStream(), filePath);
				List filePathList = new ArrayList();
				filePathList.add("/" + fileName);
				BusinessUtil.updateFileCnt(this.systemProps.getAdminZUID() + "", filePathList, true);
				return fileName;
			}else {
				throw ExecutionException.getInstance(109, "insertStatementErrorCause", "fileSizeExceeded", new String[]{(maxFileSize+"")}, -1);
			}
		}
		catch(ExecutionException e)
		{
			throw e;
		}
		catch(Exception e)
		{
			throw ExecutionException.getInstance(109, "insertStatementErrorCause", "fileUploadError", -1);
		}
	}

	public boolean isOldPopBuiltinFunc(){
		return FeatureUtil.isFeatureEnabled(327);
	}

	public boolean isFeatureEnabled(int property)
	{
		return FeatureUtil.isFeatureEnabled(property);
	}

	/**
	 * Tied to a paid plan; any failure in the plan lookup means false.
	 */
	public boolean isAttachmentFeatureEnabled()
	{
		boolean isAttachmentFeatureEnabled = false;
		try
		{
			int planNo = ZCPlanMeta.getInstance().getCurrentPlanNo();
			isAttachmentFeatureEnabled = AccountProfile.isPaidPlan(planNo);
		}
		catch (Exception e)
		{
			logger.log(Level.SEVERE,"Error in isAttachmentFeatureEnabled check ",e);
		}
		return isAttachmentFeatureEnabled;
	}

	/**
	 * Unlike most lookups here, an error gives null rather than an empty list.
	 */
	public List getSubformDisplayableFields(NViewComponent subFormComp)
	{
		List listOfCompIds = null;
		try
		{
			listOfCompIds = ExecutionUtil.getSubformDisplayableFields(subFormComp.getRefNViewID());
		}
		catch (Exception e)
		{
			logger.log(Level.SEVERE,"Error in getSubformDisplayableFields check ",e);
		}
		return listOfCompIds;
	}

	public boolean isCommonDBFlow(){
		return PlatformFilePopulationUtil.isCommonDBFlow();
	}

	public Long platformDevScopeId()
	{
		return AuthUtil.getDeveloperScopeId();
	}

	/**
	 * Returns null when the common app bean cannot be loaded.
	 */
	public SymbolTable getCommonDelugeAppBean(String applinkName)
	{
		try{
			logger.log(Level.SEVERE,"Fetching common deluge appBean");
			return (SymbolTable)BeanCreationUtil.getAppBean(AuthUtil.getDeveloperScopeId().toString(), CommonAppUtil.getCmnDBAppLinkName(applinkName));
		}
		catch(Exception ex){
			 logger.log(Level.SEVERE, "Error while getting common deluge appBean", ex.getStackTrace());
		}
		return null;
	}

	/**
	 * True when the current space or developer scope matches the user behind the custom domain;
	 * any lookup failure gives false.
	 */
	public boolean isZohoBookingsService(){
		try {
			ZIDDetails zidDetails = (ZIDDetails) PublicUserMetaManagerBeanImpl.getInstance().getZIDDetailsForZCCustomDomain("bookings"+BusinessUtil.getRebrandValForKey("creatorsuffixdomainname") );
			ZCUsers zcuser = PublicUserMetaManagerBeanImpl.getInstance().getZCUsersByZuid(zidDetails.getZid());
			Long bookingsDevScope = zcuser.getZuid();
			if(AppCreatorUtil.getZohoSpaceId().equals(bookingsDevScope) || AuthUtil.getDeveloperScopeId().equals(bookingsDevScope)){
				return true;
			}else{
				return false;
			}
		}catch (Exception e){
			logger.log(Level.SEVERE, "Exception occured in isZohobookingsService check",e);
			return false;
		}
	}

	public boolean isCPAEnabled()
	{
		return FeatureUtil.isFeatureEnabled(778);
	}
	/**
	 * The cache is cleared only while the fetch-criteria feature is enabled.
	 */
	public void invalidateCache()
	{
		if (isCPAFetchCriteriaEnabled())
		{
			CCDIUtil.invalidate("CreatorUserData");
		}
	}

	public boolean isCPAFetchCriteriaEnabled()
	{
		return FeatureUtil.isFeatureEnabled(780);
	}
	public Boolean isEmailConfirmed(String mailid) {
		if(CreatorIAMUtil.isEmailConfirmed(mailid)){
			return true;
		}
		return false;
	}
	public boolean isCollectionObjectSizeSkipNeeded()
	{
		return FeatureUtil.isFeatureEnabled(350);
	}

	@Override
	public void validateLatLongValues(String latValue, String longValue, int errorLine) {
		if(!CommonUtil.isValidLatLon(latValue, longValue)){
			throw ExecutionException.getInstance(1, "limitExceedError", "invalidLatLongValue", new String[] {"-90", "+90", "-180", "+180"}, errorLine);
		}
	}
	
	/**
	 * If the other coordinate is already stored, the new value is checked as a pair with it;
	 * otherwise it is checked alone against its own range.
	 */
	public void validateLatLongValues(Entity refEntity, String colName, String value, int errorLine){
		String latValue = refEntity.getValue("latitude") != null ? (String) refEntity.getValue("latitude") : "";
		String longValue = refEntity.getValue("longitude") != null ? (String) refEntity.getValue("longitude") : "";
		if(colName.equals("latitude") && !longValue.isEmpty()){
			validateLatLongValues(value, longValue, errorLine);
		}
		else if(colName.equals("longitude") && !latValue.isEmpty()){
			validateLatLongValues(latValue, value, errorLine);
		}
		else if(colName.equals("latitude")){
			validateLatValue(value, errorLine);
		}
		else if(colName.equals("longitude")){
			validateLongValue(value, errorLine);
		}
	}
	
	public void validateLatValue(String latValue, int errorLine){
		try{
			// A non-numeric or null input and an out-of-range value raise the same error; the
			// bounds -90 and 90 are themselves accepted.
			Double lat = Double.parseDouble(latValue);
			if(lat < -90.0 || lat > 90.0){
				throw new Exception();
			}
		}
		catch(Exception ex){
			throw ExecutionException.getInstance(1, "limitExceedError", "invalidLatOrLongValue", new String[] { "latitude", "latitude", "-90", "+90" }, errorLine);
		}
	}
	
	public void validateLongValue(String longValue, int errorLine){
		try{
			// Same rule as for latitude, with the range -180 to 180 inclusive.
			Double lon = Double.parseDouble(longValue);
			if(lon < -180.0 || lon > 180.0){
				throw new Exception();
			}
		}
		catch(Exception ex){
			throw ExecutionException.getInstance(1, "limitExceedError", "invalidLatOrLongValue", new String[] { "longitude", "longitude", "-180", "+180" }, errorLine);
		}
	}

	public SymbolTable loadFunctionDetails(SymbolTable currentSymTable, Long functionID) throws Exception {
		DelugeAppBean currentAppSymTable = (DelugeAppBean) currentSymTable;
		String appLinkName = currentAppSymTable.getAppNameFromFuncID(functionID);
		// A cached app name means the function detail was already registered, so the owning symbol
		// table is returned as is.
		if (appLinkName != null)
		{
			return appLinkName.equals(currentSymTable.getAppLinkName()) ?  currentSymTable : (SymbolTable) currentAppSymTable.getSymbolTable(appLinkName);
		}
		Hashtable<String, Object> functionDetail = DelugeUtil.getUserDefinedFunctionDetailsFromFile(currentSymTable.getOwnerZUID(), functionID);
		appLinkName = (String) functionDetail.get("appLinkName");
		// Underscores become hyphens before the name is cached and compared with link names.
		appLinkName = appLinkName.replaceAll("_", "-");
		currentAppSymTable.setfunctionIDsVsAppName(functionID, appLinkName);
		if (appLinkName.equals(currentSymTable.getAppLinkName())) {
			FunctionDetailInterface functionInterface = currentAppSymTable.getFunctionDetailInterface(functionDetail, functionID);
			currentAppSymTable.addFunctionDetail(functionInterface);
			return currentSymTable;
		} else {
			// A function from another app is registered in that app's symbol table, and that table
			// is returned.
			DelugeAppBean participatingAppBean = (DelugeAppBean) currentAppSymTable.getSymbolTable(appLinkName);
			FunctionDetailInterface functionInterface = participatingAppBean.getFunctionDetailInterface(functionDetail, functionID);
			participatingAppBean.addFunctionDetail(functionInterface);
			return participatingAppBean;
		}
	}
	
	@Override
	public void checkAndUpdFileAttCnt(List<String> addedFileNames, List<String> deletedFileNames)
	{
		// This runs outside the try, so a missing systemProps fails the call instead of being
		// logged.
		String scopeID = this.systemProps.getAdminZUID() + "";
		try
		{
			if ((addedFileNames != null) && (addedFileNames.size() > 0)) {
				BusinessUtil.updateFileCnt(scopeID, addedFileNames, true);
			}
			if ((deletedFileNames != null) && (deletedFileNames.size() > 0)) {
				BusinessUtil.updateFileCnt(scopeID, deletedFileNames, false);
			}
		}
		catch (Exception e)
		{
			logger.log(Level.INFO,"Unable to update file size");
		}
	}

	@Override
	public String getFilePathForImage(String imageUrl) {
	return FormFieldElementUtil.getImageName(imageUrl);
	}

	@Override
	public Object escapeCharactersForInsertQry(Object actualObject) {
		return WorkFlowInfoImpl.escapeCharactersForInsertQry(actualObject);
	}
	
	/**
	 * Doubles single quotes, e.g. O'Neil becomes O''Neil; values that are not strings pass through
	 * unchanged.
	 */
	@Override
	public Object escapeQuotesForUpdateQry(Object actualObject) {
		if(actualObject instanceof String) {
			String returnValue = (String)actualObject;
			return returnValue.replace("'", "''");
		}
		return actualObject;
	}

	/**
	 * Characters matching the excluded pattern become "_" before the name is trimmed; fileSize is
	 * null for files that are not media.
	 */
	public String getFilePath(String fileName, Long fileSize) throws Exception
	{
		String filePath = fileName.replaceAll(DataModelConstants.zfsExcludedParamList, "_");
		return FileUtil.trimFileBasedonMaxChars(filePath, fileSize);
	}
	
	/**
	 * Values with no matching option are dropped, and any error also gives an empty list.
	 */
	public List<Long> getOptionIDs(CommonTree exprTree, Object expressionVal, NViewComponent nviewComp) {
		List<Long> valueList = null;
		try {
			ZCFormField zcField = MetaManagerBeanImpl.getInstance().getFormField(nviewComp.getComponentID());
			if(expressionVal instanceof List) {
				valueList = (List) ((List) expressionVal).stream()
												.map(optionVal -> zcField.getOptionIdFromOptionValue(optionVal.toString()))
												.filter(Objects::nonNull)
												.collect(Collectors.toList());
			}
			else {
				Long optionId = zcField.getOptionIdFromOptionValue(expressionVal.toString());
				valueList = optionId != null ? Arrays.asList(optionId) : new ArrayList<>(); // empty list instead of null when no option matches
			}
		} catch (Exception e) {
			logger.log(Level.SEVERE, "Exception while ZCFormField from Meta", e);
			valueList = new ArrayList<>();
		}
		return valueList;
	}
	
}
