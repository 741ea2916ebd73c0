package com.adventnet.appcreator.wel.execute;
import com.adventnet.appcreator.security.AppCreatorAuthUtil;
import com.adventnet.appcreator.util.CreatorIAMUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Persistence;
import com.adventnet.persistence.Row;
import com.adventnet.persistence.internal.UniqueValueHolder;
import com.zoho.commons.db.rdbms.datatype.Time;
import com.zoho.creator.ar.ARDetails;
import com.zoho.creator.config.util.PropertiesUtil;
import com.zoho.creator.cpaimpl.util.EARUtil;
import com.zoho.creator.deluge.execute.DelugeLimitations;
import com.zoho.creator.deluge.execute.ExecutionUtil;
import com.zoho.creator.deluge.live.DelugeSystemProps;
import com.zoho.creator.deluge.live.LiveAppData;
import com.zoho.creator.edit.blueprint.BlueprintConstants;
import com.zoho.creator.edit.blueprint.util.BlueprintUtil;
import com.zoho.creator.edit.form.bean.LinkComponentBean;
import com.zoho.creator.edit.form.bean.NumberComponentBean;
import com.zoho.creator.edit.form.deluge.DelugeFormComponentBean;
import com.zoho.creator.edit.util.BeanCreationUtil;
import com.zoho.creator.edit.util.Fields;
import com.zoho.creator.edit.util.PopulationUtil;
import com.zoho.creator.live.blueprint.metaWrapper.ZCBlueprint;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.PublicUserMetaManagerBean;
import com.zoho.creator.metaobject.PublicUserMetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCUsers;
import com.zoho.creator.metaobject.instance.ZCFormField;
import com.zoho.creator.pricing.util.FeatureStatusUtil;
import com.zoho.creator.pricing.util.FeatureUtil;
import com.zoho.deluge.DataTypes;
import com.zoho.deluge.error.ErrorConstants;
import com.zoho.deluge.error.ErrorUtil;
import com.zoho.deluge.error.ExecutionException;
import com.zoho.deluge.livedata.Entity;
import com.zoho.deluge.livedata.ExternalInterface;
import com.zoho.deluge.livedata.LocalValueObject;
import com.zoho.deluge.livedata.RunTimeApp;
import com.zoho.deluge.livedata.SystemProperties;
import com.zoho.deluge.livedata.ValueInterface;
import com.zoho.workengine.parser.symbolTable.NView;
import com.zoho.workengine.parser.symbolTable.NViewComponent;
import java.math.BigDecimal;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;
import org.json.JSONArray;

/**
 * Deluge runtime hook that turns stored column values into script values and resolves lookup and
 * select values to records, creating missing records where allowed.
 */
public class DelugeImpl implements ExternalInterface {
	
	/**
	 * Supplies the admin ZUID used for field metadata and the new-live check.
	 */
	SystemProperties systemProps;
	DelugeLimitations delugeLimitations = null;
	private static Logger logger = Logger.getLogger(DelugeImpl.class.getName());
	
	/**
	 * Converts a raw column value into the form Deluge expects for the component type. Null or
	 * blank values are returned untouched, before any decryption.
	 */
	public Object getHandledValue(NViewComponent nviewComp, Object value) {
		
		if(value == null || value.toString().trim().isEmpty()) {
			return value;
		}
		value = value != null ? value : "";//No I18N
		
		// If decryption fails, the error is logged and the value stays as it was read. SQL-caused
		// failures also file error 104.
		if(nviewComp.getIsEncrypted()) {
			try {
				ZCFormField formField = (ZCFormField) MetaManagerBeanImpl.getInstance().getFormField(nviewComp.getComponentID());
				value = EARUtil.decrypt(formField, value);
			}
			catch (RuntimeException re) {
				logger.log(Level.SEVERE, ":::RuntimeException:::"+re.getMessage(), re);
				if (isSQLExceptionCause(re, delugeLimitations.getMaxSQLExceptionDepth())) {
					logger.log(Level.SEVERE, ":::SQLException:::", re);
					ErrorConstants.fileError(104, "sqlErrorCause", "sqlException", -1);
				}
			}
			catch(Exception e) {
				logger.log(Level.SEVERE, "Error while decrypting value length", value.toString().length());//No I18N
				logger.log(Level.INFO, "Error while decrypting value ", e.getMessage());//No I18N
			}
		}
		switch( nviewComp.getComponentType()) {
			case 5 :
			case 6 :
			case 7 :
			case 19 :
				// A UniqueValueHolder is a not-yet-generated value, so no number exists.
				if(value instanceof UniqueValueHolder) {
					return null;
				}
				else if(value instanceof LocalValueObject) {
					List val = ((ValueInterface)value).getLookupFieldValues();
					if(val == null || val.isEmpty()) {
						return null;
					}
					value = val.get(0);
				}
				NumberComponentBean numberComp = ((NumberComponentBean)nviewComp);
				int decimalLength = numberComp.getDecimalLength(); 
				try {
					// The stored field's decimal length overrides the bean's. If the lookup fails,
					// the bean's value is kept.
					ZCFormField field = BeanCreationUtil.getFormCompDetails(systemProps.getAdminZuID().toString(),nviewComp.getComponentID());
					decimalLength = field.getDecimalLength();
				}
				catch (RuntimeException re) {
					logger.log(Level.SEVERE, ":::RuntimeException:::"+re.getMessage(), re);
					if (isSQLExceptionCause(re, delugeLimitations.getMaxSQLExceptionDepth())) {
						logger.log(Level.SEVERE, ":::SQLException:::", re);
						ErrorConstants.fileError(104, "sqlErrorCause", "sqlException", -1);
					}
				}
				catch(Exception e) {
					logger.log(Level.INFO, "Error while getting field for decimal length : {0,e} {1}", new Object[]{nviewComp.getColumnName(),e.getMessage()});//No I18N
				}
				// Rounds half up to the field's scale. With decimal length 2, "3.145" becomes
				// 3.15. BIGINT columns and zero scale take the other branch, where longValue drops
				// the fraction, so "3.9" becomes 3.
				if(decimalLength > 0 && !nviewComp.getDataType().equals("BIGINT"))//No I18N
				{
					BigDecimal val = new BigDecimal(value.toString());
					value = val.setScale(decimalLength,BigDecimal.ROUND_HALF_UP);
				}
				else {
					BigDecimal val = new BigDecimal(value.toString());
					value = val.longValue();
					logger.log(Level.INFO, "getHandledvalue {0,e}", new Object[]{value});//No I18N
				}
				break;
			case 10 :
				String userDateFormat = nviewComp.getNView().getSymbolTable().getDateFormat();//No I18N
				String dateVal = value.toString();
				try {
					// On a parse failure the value stays the original string.
					value =  DataTypes.convertStringToDate(dateVal, userDateFormat,null,null);
					value = new java.sql.Date(((Date)value).getTime());			
				}
				catch(Exception e) {
					logger.log(Level.INFO, "Error while converting value to date : {0}" , e.getMessage());//No I18N
				}	
				break;
			case 11 :
				value = Time.from(value.toString());
				// falls through to the rich text handling
			case 20 :
				// For new live users, prefix relative "/sharedBy/" image sources with the export server domain
				boolean isNewLive = FeatureStatusUtil.isNewLiveUser(Long.toString(systemProps.getAdminZuID()));
				String imgValue = String.valueOf(value);
				if (isNewLive && imgValue.indexOf("<img") != -1 && imgValue.indexOf("src") != -1 && imgValue.indexOf("/sharedBy/") != -1) { //No I18N
					String creatorExportUrl = PropertiesUtil.ZCProperties.getQualifiedDomainName("creatorexportserver");
					imgValue = imgValue.replaceAll("/sharedBy/",  "https://"+creatorExportUrl+"/sharedBy/"); //No I18N
					value = imgValue;
				}
				break;
			case 12 :
			case 13 :
			case 32 :
				try {
					// Resolves the value through the referenced form's component, recursively.
					// Component details must be loaded before getNViewCompDetail is called.
					if(nviewComp.getRefNView() != null) {
						nviewComp.getRefNView().loadNViewCompDetails();
						value = getHandledValue(nviewComp.getRefNView().getNViewCompDetail(nviewComp.getRefNViewComp()), value);
					}
				}
				catch(Exception e) {
					logger.log(Level.INFO, "Error while getting refNview : "+e);//No I18N
				}
				break;
			case 15 :
				if(nviewComp.isDateTimeComponent()){
					String userDateFormat1 = nviewComp.getNView().getSymbolTable().getDateFormat();//No I18N
					String userTimeZone1 = nviewComp.getNView().getSymbolTable().getTimeZone();//No I18N
					String dateVal1 = value.toString();
					try {
						value =  DataTypes.convertStringToDate(dateVal1, userDateFormat1, userTimeZone1, getTimeZone());
						value = new Timestamp(((Date)value).getTime());		
					}
					catch(Exception e) {
						logger.log(Level.INFO, "Error while converting value to date time : {0}" , e);//No I18N
					}
				}
					else if(nviewComp.isTimeComponent()){
						value = Time.from(value.toString());
				}
				break;
			case 22 :
				String userDateFormat2 = nviewComp.getNView().getSymbolTable().getDateFormat();//No I18N
				String userTimeZone2 = nviewComp.getNView().getSymbolTable().getTimeZone();//No I18N
				String dateVal2 = value.toString();
				try {
					value =  DataTypes.convertStringToDate(dateVal2, userDateFormat2, userTimeZone2, getTimeZone());
					value = new Timestamp(((Date)value).getTime());		
				}
				catch(Exception e) {
					logger.log(Level.INFO, "Error while converting value to date time : {0}" , e.getMessage());//No I18N
				}	
				break;
			case 30 :
				//for multiSelect component make only handled value as username becoz of the value may be userID
				try {
					if(nviewComp.isMultiSelectUsersField()) {
						List<String> handledVals = new ArrayList<String>();
						// A value that is neither a List nor a Long gives an empty list.
						if(value instanceof List) {
							List valueList = (List)value;
							for(Object val :valueList) {
								handledVals.add(AppCreatorAuthUtil.getUserName(Long.parseLong(val.toString())));
							}
						}
						else if(value instanceof Long) {
							handledVals.add(AppCreatorAuthUtil.getUserName((Long)value));
						}
						value = handledVals;	
					}
					else{
						value = AppCreatorAuthUtil.getUserName(Long.parseLong(value.toString()));
					}
				}
				catch(NumberFormatException ne) {
					logger.log(Level.INFO, "Given value is already a username : {0,e} {1}", new Object[]{value,ne});
				}
				catch(DataAccessException de) {
					logger.log(Level.INFO , "Error while getting username for the value : {0,e} {1}",new Object[]{value, de});
				}
				break;
			case 38 :
				// The value must be an Integer here. Unknown lock codes give null.
				Integer isStatus = (Integer)value;
				Fields.RECORD_STATUS.LOCK_CONST lockConst = Fields.RECORD_STATUS.LOCK_CONST.getLockConstant(isStatus);
				if (lockConst != null)
					return lockConst.getDisplayValue();
				return null;
			case 39 :
				LinkComponentBean linkBean = (LinkComponentBean)nviewComp;
				// Link type 4 maps the stored ID to an AR model name.
				if(linkBean.getLinkFieldType() == 4) {
					try {
						ARDetails arDetails = ARDetails.getInstance();
						value = arDetails.getARModelName(Long.parseLong(value+"")); //No I18N
					}
					catch (RuntimeException re) {
						logger.log(Level.SEVERE,":::RuntimeException:::"+re.getMessage(), re);
						if (isSQLExceptionCause(re, delugeLimitations.getMaxSQLExceptionDepth())) {
							logger.log(Level.SEVERE, ":::SQLException:::", re);
							ErrorConstants.fileError(104, "sqlErrorCause", "sqlException", -1);
						}
					}
					catch (Exception exp) {
						logger.log(Level.INFO, "Error while getting OptionValue for LinkField : ", exp);//No I18N
					}
				}
				else{
					try{
						Long appID = linkBean.getNView().getAppID();
						// With Blueprint v2, stage and status hold option IDs, and the blueprint
						// name field holds a Long blueprint ID.
						if(BlueprintUtil.isBlueprintV2Enabled(appID)) {
							BlueprintConstants.JOB_FIELDS jobField = BlueprintConstants.JOB_FIELDS.fromLabelName(linkBean.getLabelName());
							switch(jobField) {
								case CURRENT_STAGE :
								case STATUS : {
									ZCFormField zcField = (ZCFormField) MetaManagerBeanImpl.getInstance().getFormField(nviewComp.getComponentID());
									value = zcField.getOptionValueFromOptionId(Long.parseLong(value.toString()));
									break;
								}
								case NAME : {
									Long blueprintID = (Long)value;
									String blueprintName = ZCBlueprint.getInstance(blueprintID).getDisplayName();
									value = blueprintName;
									break;
								}
								default :
									break;
							}
						}
						else{
							ZCFormField zcField = (ZCFormField) MetaManagerBeanImpl.getInstance().getFormField(nviewComp.getComponentID());
							// String values are kept as given. Other values are read as option IDs
							// and mapped to option values.
							if(value instanceof String) {
								value = value.toString();
							}
							else	{
								value = zcField.getOptionValueFromOptionId(Long.parseLong(value.toString()));
							}
						}
					}
					catch(Exception e){
						logger.log(Level.INFO, "Error while getting value for LinkField : ",e );//No I18N
						// Any failure here files error 110 after logging.
						ExecutionException eexp = ExecutionException.getInstance(110,"invalidCriteria","invalidCriteriaDet",-1);
						ErrorUtil.fileError(eexp);
					}
				}
			default :  break;
		}
		
		return value;
	}
	
		
	/**
	 * Walks the cause chain at most maxSQLExceptionDepth levels. With depth 3 it checks the given
	 * throwable, its cause and that cause's cause; a depth of zero or less, or a null cause, gives
	 * false.
	 */
	private boolean isSQLExceptionCause(Throwable cause, int maxSQLExceptionDepth) {
		if (cause == null || maxSQLExceptionDepth <= 0) {
			return false;
		}
		if (cause instanceof java.sql.SQLException) {
			return true;
		}
		return isSQLExceptionCause(cause.getCause(), maxSQLExceptionDepth - 1);
	}
	
	public Object getValueForColumn(String tableName, Criteria criteria,String columnName, NViewComponent nviewComp) throws Exception {
		
		return getValueForColumn(tableName, criteria, new Column(tableName, columnName), nviewComp);
	}
	
	public Object getValueForColumn(String tableName, Criteria criteria,Column selectColumn, NViewComponent nviewComp) throws Exception {
		Persistence pers = PopulationUtil.getPersistence();
		Object returnValue = null;
		com.adventnet.ds.query.SelectQuery selQry = new SelectQueryImpl(new Table(tableName));
		selQry.addSelectColumn(new Column(null,"*"));//No I18N
		selQry.setCriteria(criteria);
		DataObject resultantObject = pers.get(selQry);
		String columnName = criteria.getColumn().getColumnName();
		// With comparator 8 the criteria value is read as an Object array. Each element is matched
		// on its own against the rows already fetched.
		if(criteria.getComparator() == 8 ) {
			List values = new ArrayList();
			Object[] valList = (Object[]) criteria.getValue();
			// Sequence numbers for created rows start at the table's current maximum and go up by
			// one per missing value. With a maximum of 5 and two missing values, the new rows get
			// 5 and 6. Lookup components get -1 and never create rows.
			Long seqNo = isNonLookupComponent(nviewComp) ? com.adventnet.workengine.util.WorkEngineUtil.getMaximumValue(tableName, "SEQUENCE_NUMBER").longValue() : -1L; //No I18N
			DataObject dobj = DataAccess.constructDataObject();
			int valInd = 0;
			while(valInd < valList.length) {
				Criteria valCriteria =  new Criteria(new Column(tableName,columnName), valList[valInd], 0);
				Row valRow = resultantObject.getRow(tableName, valCriteria);
				if(valRow == null && isNonLookupComponent(nviewComp)) {//No I18N
					valRow = new Row(tableName);
					valRow.set(columnName, valList[valInd]);
					valRow.set("SEQUENCE_NUMBER",seqNo++);//No I18N
					dobj.addRow(valRow);
				}
				else if(valRow != null) {
					values.add(valRow.get(selectColumn.getColumnName()));
				}
				else{
					// A missing value on a lookup component is never created; it fails with error
					// 112 naming the link and the referenced form.
					throw ExecutionException.getInstance(112, "nonLkpValExcep", "nonLkpValDet", new String[]{nviewComp.getLinkName(),valList[valInd]+"",nviewComp.getRefNViewName()},-1);
				}
				valInd++;
			}
			// The result holds values of matched rows first, in input order, then values of rows
			// created here. The output order can therefore differ from the input order.
			pers.add(dobj);
			Iterator<Row> rows = dobj.getRows(tableName);
			while(rows.hasNext()) {
				Row valRow = rows.next();
				values.add(valRow.get(selectColumn.getColumnName()));
			}
			return values;
		}
		else {	
			// Only the first fetched row is used for a single value.
			Row valRow = resultantObject.getRow(tableName);
			if(valRow == null && isNonLookupComponent(nviewComp)) {//No I18N
				Long seqNo = com.adventnet.workengine.util.WorkEngineUtil.getMaximumValue(tableName, "SEQUENCE_NUMBER"); //No I18N
				DataObject dobj = DataAccess.constructDataObject();
				valRow = new Row(tableName);
				valRow.set(columnName, criteria.getValue());
				valRow.set("SEQUENCE_NUMBER",seqNo);//No I18N
				dobj.addRow(valRow);
				pers.add(dobj);
				returnValue = dobj.getRow(tableName).get(selectColumn.getColumnName());
			}
			else if(valRow != null)
				returnValue = valRow.get(selectColumn.getColumnName());
			else
				throw ExecutionException.getInstance(112, "nonLkpValExcep", "nonLkpValDet", new String[]{nviewComp.getLinkName(),criteria.getValue()+"",nviewComp.getRefNViewName()},-1);
		}
		return returnValue;
	}
	
	public boolean isClientSelectTaskEnabled() {
		return FeatureUtil.isFeatureEnabled(777);
	}
	
	/**
	 * True for non-lookup multi-selects and non-inline single selects. Only these get missing
	 * option records created in getValueForColumn.
	 */
	public boolean isNonLookupComponent(NViewComponent nviewComp) {
		return !nviewComp.isLookup() && (nviewComp.isMultiSelectComponent() || (nviewComp.isSelectComponent() && !nviewComp.isInlineComponent()));
	}
	
	/**
	 * Only non-inline select components are resolved. Other components, and a null value, come
	 * back unchanged.
	 */
	public Object updateLookupEntity(RunTimeApp runTimeApp, NViewComponent formField, Object value, String selectColumn) throws DataAccessException {
		LiveAppData liveApp = (LiveAppData)runTimeApp;
		if(formField.isSelectComponent() && !formField.isInlineComponent()) {
			NView formBean = formField.getRefNView();	
			String tableName = formBean.getTableName();		
			Object lookupField = null;
			if(value == null) {
				return value;
			}
			List<Column> selectColumns = new ArrayList<Column>();
			// The PK and based-ID columns are always selected. selectColumn is added only when it
			// differs, and the name list stays in the same order as the columns.
			selectColumns.add(new Column(tableName, formBean.getPk()));
			selectColumns.add(new Column(tableName, formBean.getBasedIDColumn()));
			List<String> selectColumnNames = new ArrayList<String>();
			selectColumnNames.add(formBean.getPk());
			selectColumnNames.add(formBean.getBasedIDColumn());
			if(!formBean.getBasedIDColumn().equals(selectColumn)) {
				selectColumns.add(new Column(tableName,selectColumn));
				selectColumnNames.add(selectColumn);
			}
			boolean isLookup = formField.isLookup();
			boolean isSingleSelectComp = formField.isSingleSelectComponent();
			Object valuelist[] = null; 
			if(value instanceof JSONArray){
				valuelist = convertToArray((JSONArray)value);
			}
			else if(value instanceof List) {
				// A single select keeps only the first list element. An empty list becomes one
				// null entry.
				if(isSingleSelectComp){
					value =  ((List)value).size()>0 ? ((List)value).get(0):null;
					valuelist = new Object[1];
					valuelist[0] = value;
				}
				else{
					valuelist = ((List)value).toArray();
				}
			}
			else if(value instanceof Object[]) {
				valuelist = (Object[])value;
			}	
			else {
				valuelist = new Object[1];
				valuelist[0] = value;
			}
			
			
			if(valuelist.length > 0){
				// Only the first element's type is checked. Timestamps are rendered through the
				// referenced component so they match the stored text. A failure is logged and
				// keeps the elements converted so far.
				if (valuelist[0] instanceof Timestamp) {
						try {
							formBean.loadNViewCompDetails();
							for(int i=0;i<valuelist.length;i++)
								valuelist[i] = this.validateAndGetValue(formBean.getNViewCompDetail(formField.getRefNViewComp()), valuelist[i], true, false).toString();
							
						}
						catch(Exception ex){
							logger.log(Level.SEVERE, "Error while getting db value", ex);
						}
				}
				else{
					for(int i=0;i<valuelist.length;i++)
						valuelist[i] = valuelist[i] != null ? valuelist[i].toString() : null ;
				}
			}
			if(isSingleSelectComp) {
				DataObject valueObject = null;
				Row dataRow = null;
				if(formField.isIntegrationComponent()) {
					try{
						dataRow = com.zoho.creator.integration.IntegrationUtil.persistDataForInsertTaskDS(formField.getComponentID(),value.toString(), (DelugeSystemProps)systemProps, false);
						// A PK that is not a Long is replaced by the group field PK. If persisting
						// fails, dataRow stays null and the method returns null.
						if (!(dataRow.get(formField.getRefNViewPK()) instanceof Long))
							dataRow.set(formField.getRefNViewPK(), ExecutionUtil.getGroupFieldPK(liveApp, (DelugeFormComponentBean)formField));
					}
					catch (Exception e) {
						logger.log(Level.SEVERE, "Error while getting db integ value", e);
					}
				}else{
					// Records are looked up by selectColumn. isLookup is passed on so
					// getOrAddRecord can tell lookups from plain selects.
					valueObject = ExecutionUtil.getOrAddRecord(tableName, selectColumn, valuelist, selectColumns, isLookup);
					dataRow = valueObject.getRow(tableName);
				}
				if(dataRow != null) {
					lookupField = ExecutionUtil.getValueFromRow(dataRow, liveApp, formBean, formField, selectColumnNames);
				}
			}
			else {
				DataObject valueObject = ExecutionUtil.getOrAddRecord(tableName, selectColumn, valuelist, selectColumns, isLookup);
				Iterator<Row> dataRows = valueObject.getRows(tableName);
				lookupField = ExecutionUtil.getValueFromRows(dataRows,liveApp,formBean,formField, selectColumnNames);
			}
			return lookupField;
		}
		return value;
	}

	/**
	 * Org owners map to the ISC ZUID. Any other owner, or any failure, returns the given ZUID.
	 */
	public Long getISCZuid(Long ownerZUID) {
		try{
			PublicUserMetaManagerBean pMmbi = PublicUserMetaManagerBeanImpl.getInstance();
			ZCUsers users = pMmbi.getZCUsersByZuid(ownerZUID);
			boolean isOrg = users.getIsOrg();
			if(isOrg) {
				ownerZUID = CreatorIAMUtil.getIscZuid();
			}
		}
		catch(Exception e) {
			logger.log(Level.SEVERE, "Error while getting isc zuid",e);
		}
		return ownerZUID;
	}

	@Override
	public void populateCustomFieldValues(RunTimeApp runTimeApp, NViewComponent nviewComp, Entity entity) throws DataAccessException{
		NView nview = nviewComp.getNView();
		com.adventnet.ds.query.SelectQuery sq = new SelectQueryImpl(new Table(nview.getTableName()));
		sq.addSelectColumn(new Column(nview.getTableName(), nviewComp.getColumnName()));
		sq.addSelectColumn(new Column(nview.getTableName(), nview.getPk()));
		Object pkValue = entity.getValue(nview.getPk());
		sq.setCriteria(new Criteria(new Column(nview.getTableName(), nview.getPk()), pkValue, 0));
		
		DataObject relatedObject = PopulationUtil.getPersistence().get(sq);
		Iterator<Row> childRecords = relatedObject.getRows(nview.getTableName());
		Object value = null;
		// If several rows match the PK, the last one read wins. If none match, null is written to
		// the entity.
		while(childRecords.hasNext()) {
			Row childRow = childRecords.next();
			value = childRow.get(nviewComp.getColumnName());
		}
		entity.addOrUpdateColumn(nviewComp.getColumnName(), value);
	}

}
