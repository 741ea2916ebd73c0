package com.adventnet.appcreator.wel.execute;

import com.adventnet.appcreator.security.AppCreatorAuthUtil;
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
import com.adventnet.workengine.util.WorkEngineUtil;
import com.zoho.commons.db.rdbms.datatype.Time;
import com.zoho.creator.ar.ARDetails;
import com.zoho.creator.config.util.PropertiesUtil;
import com.zoho.creator.cpaimpl.util.EARUtil;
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
import com.zoho.creator.metaobject.instance.ZCFormField;
import com.zoho.creator.pricing.util.FeatureStatusUtil;
import com.zoho.creator.pricing.util.FeatureUtil;
import com.zoho.deluge.DataTypes;
import com.zoho.deluge.error.ErrorConstants;
import com.zoho.deluge.error.ErrorUtil;
import com.zoho.deluge.error.ExecutionException;
import com.zoho.deluge.livedata.ExternalInterface;
import com.zoho.deluge.livedata.LocalValueObject;
import com.zoho.deluge.livedata.RunTimeApp;
import com.zoho.deluge.livedata.SystemProperties;
import com.zoho.deluge.livedata.ValueInterface;
import com.zoho.workengine.parser.symbolTable.NView;
import com.zoho.workengine.parser.symbolTable.NViewComponent;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;
import org.json.JSONArray;

/**
 * Resolves stored column values into display values and resolves select entries, inserting missing
 * ones.
 */
public class DelugeImpl implements ExternalInterface {
	SystemProperties systemProps;
    private static final Logger LOGGER = Logger.getLogger(DelugeImpl.class.getName());
	
	@Override
	public Object getHandledValue(NViewComponent nviewComp, Object value) {
		// Null or blank input is returned unchanged, so no branch below sees a blank string; the
		// number branch depends on this, since new BigDecimal("") throws.
		if (value == null || value.toString().trim().isEmpty()) {
			return value;
		}
		value = value != null ? value : "";
		// Decryption runs before the type switch so each branch converts plaintext. On failure the
		// value stays as it was; only a RuntimeException with an SQLException within the
		// configured cause depth files error 104.
		if (nviewComp.getIsEncrypted() ){
            try {
                ZCFormField zcff = (ZCFormField) MetaManagerBeanImpl.getInstance().getFormField(nviewComp.getComponentID());
                value = EARUtil.decrypt(zcff, value);
            }
            catch(RuntimeException re){
                LOGGER.log(Level.SEVERE, ":::RuntimeException:::", re);
                if(isSQLExceptionCause(re, getExecutionDetails().getMaxSQLExceptionDepth())){
                    LOGGER.log(Level.SEVERE, ":::SQLException:::", re);
                    ErrorConstants.fileError(104, "sqlErrorCause", "sqlException", -1);
                }
            }
            catch (Exception e) {
                LOGGER.log(Level.SEVERE, "Exception while decrypting value length {0}", value.toString().length());
                LOGGER.log(Level.SEVERE, "Exception captured ::::" , e);
            }
		}

		switch (nviewComp.getComponentType()) {
			case 6:
			case 7:
			case 5:
			case 19:
					if (value instanceof UniqueValueHolder) {
						return null;
					}
					else if(value instanceof LocalValueObject) {
						// Only the first lookup value is converted; a null or empty list yields
						// null.
						List val = ((ValueInterface) value).getLookupFieldValues();
						if(val == null || val.isEmpty()){
							return null;
						}
						else{
							value = val.get(0);
						}
					}
					NumberComponentBean numberComp = (NumberComponentBean) nviewComp;
					// The bean's decimal length is a fallback, replaced when the field metadata
					// loads.
					int decimalLength = numberComp.getDecimalLength();
					try {
						ZCFormField countField = BeanCreationUtil.getFormCompDetails(systemProps.getAdminZuID().toString(), nviewComp.getComponentID());
						decimalLength = countField.getDecimalLength();
					}
					catch(RuntimeException re){
						LOGGER.log(Level.SEVERE, ":::RuntimeException:::", re);
						if(isSQLExceptionCause(re, getExecutionDetails().getMaxSQLExceptionDepth())){
							LOGGER.log(Level.SEVERE, ":::SQLException:::", re);
							ErrorConstants.fileError(104, "sqlErrorCause", "sqlException", -1);
						}
					} catch (Exception ex) {
						LOGGER.log(Level.SEVERE, "Exception while getting field for decimal length : {0,e} with trace ::::", nviewComp.getColumnName());
						LOGGER.log(Level.SEVERE, "Exception trace ::::", ex);
					}
					// With decimalLength 2, "2.345" becomes 2.35 (HALF_UP). Otherwise, including
					// BIGINT columns, longValue drops the fraction toward zero: "7.9" becomes 7.
					if (decimalLength > 0 && !nviewComp.getDataType().equals("BIGINT")) {
						BigDecimal val = new BigDecimal(value.toString());
						value = val.setScale(decimalLength, RoundingMode.HALF_UP);
					} else {
						BigDecimal val = new BigDecimal(value.toString());
						value = val.longValue();
						LOGGER.log(Level.INFO, "getHandledvalue {0,e}", new Object[]{value});
					}
                    break;
			case 22:// Date Time field
				String userDateFormat = nviewComp.getNView().getSymbolTable().getDateFormat();
				String userTimeZone = nviewComp.getNView().getSymbolTable().getTimeZone();
				String dateVal;
				// A LocalDateTime is turned into Timestamp.toString text so it parses like any
				// other string.
				if(value instanceof LocalDateTime){
					Timestamp ts =Timestamp.valueOf((LocalDateTime)value);
					dateVal=ts.toString();
					}
				else
				 dateVal = value.toString();
				// On a parse failure the value stays as the unconverted input, not null.
				try {
					value = DataTypes.convertStringToDate(dateVal, userDateFormat, userTimeZone, getTimeZone());
					value = new java.sql.Timestamp(((Date)value).getTime());
				} catch (Exception ex) {
					LOGGER.log(Level.SEVERE, "Exception while converting value to date time. Exception captured ::::", ex);
				}
				break;
			case 10:// Date field
				userDateFormat = nviewComp.getNView().getSymbolTable().getDateFormat();
				dateVal = value.toString();
				try {
					// Date fields are parsed without time zones, so no zone shift applies.
					value = DataTypes.convertStringToDate(dateVal, userDateFormat, null, null);
					value = new java.sql.Date(((Date)value).getTime());
				} catch (Exception ex) {
					LOGGER.log(Level.SEVERE, "Exception while converting value to date. Exception captured ::::", ex);
				}
				break;
			case 30:
			try{
				// List elements must be numeric user ids; a single Long gives a one-element list,
				// and any other non-list value gives an empty list.
				if (nviewComp.isMultiSelectUsersField()) {
					List<String> handledVals = new ArrayList<String>();
					if (value instanceof List) {
						for (Object val : (List) value) {
							handledVals.add(AppCreatorAuthUtil.getUserName(Long.valueOf(Long.parseLong(val.toString()))));
						}
					} else {
						if (value instanceof Long) {
							handledVals.add(AppCreatorAuthUtil.getUserName((Long) value));
						}
					}
					value = handledVals;
				} else {
					value = AppCreatorAuthUtil.getUserName(Long.parseLong(value.toString()));
				}
				}
				catch(NumberFormatException ne){
					LOGGER.log(Level.SEVERE, "Given value is already a username : {0,e}.", value);
					LOGGER.log(Level.SEVERE, "Exception captured ::::",ne);
				}
				catch(DataAccessException de){
					LOGGER.log(Level.SEVERE, "DBException Suppressed while getting username for the value : {0,e}.", value);
					LOGGER.log(Level.SEVERE, "Exception captured ::::",de);
				}
				break;
			case 12:
			case 13:
			case 32:
				try {
					// Reference fields take the handling of the referenced component, applied
					// recursively.
					if(nviewComp.getRefNView() != null){
						nviewComp.getRefNView().loadNViewCompDetails();
						value = getHandledValue(nviewComp.getRefNView().getNViewCompDetail(nviewComp.getRefNViewComp()), value);
					}
				} catch (Exception ex) {
					LOGGER.log(Level.SEVERE, "Exception while getting refNview ::::", ex);
				}
				break;
			case 15://DateTime 
				if(nviewComp.isDateTimeComponent()){
					userDateFormat = nviewComp.getNView().getSymbolTable().getDateFormat();
					userTimeZone = nviewComp.getNView().getSymbolTable().getTimeZone();
					dateVal = value.toString();   
					try {
						value = DataTypes.convertStringToDate(dateVal, userDateFormat, userTimeZone, getTimeZone());
						value = new java.sql.Timestamp(((Date)value).getTime());

					} catch (Exception ex) {
						LOGGER.log(Level.SEVERE, "Exception while converting value to date time ::::", ex);
					}
				}
				else if(nviewComp.isTimeComponent()){
					value = Time.from(value.toString());
				}
			break;
			case 38:
				// A non-Integer value throws ClassCastException here; a status without a lock
				// constant gives null.
				Integer isStatus = (Integer)value;
				Fields.RECORD_STATUS.LOCK_CONST lk_constant = Fields.RECORD_STATUS.LOCK_CONST.getLockConstant(isStatus);
				if(lk_constant!=null){
				return lk_constant.getDisplayValue();
				}
				return null;
			case 39:
				LinkComponentBean m_LinkBean = (LinkComponentBean)nviewComp;
				if(m_LinkBean.getLinkFieldType()==4) {
					try {
						ARDetails arDetailsIns = ARDetails.getInstance();
						value = arDetailsIns.getARModelName(Long.parseLong(String.valueOf(value)));
					}
					catch(RuntimeException re){
						LOGGER.log(Level.SEVERE, ":::RuntimeException:::", re);
						if(isSQLExceptionCause(re, getExecutionDetails().getMaxSQLExceptionDepth())){
							LOGGER.log(Level.SEVERE, ":::SQLException:::", re);
							ErrorConstants.fileError(104, "sqlErrorCause", "sqlException", -1);
						}
					}
					catch(Exception exp){
						LOGGER.log(Level.SEVERE, "Exception while getting OptionValue for LinkField ::::" ,exp);
					}
				}
				else{
					try {
						 Long appID = m_LinkBean.getNView().getAppID();
						 // Under blueprint V2 only CURRENT_STAGE and STATUS map option ids to
						 // option values, and NAME expects a Long blueprint id; other labels keep
						 // the value.
						 if(BlueprintUtil.isBlueprintV2Enabled(appID)) {
							 BlueprintConstants.JOB_FIELDS jobField = BlueprintConstants.JOB_FIELDS.fromLabelName(m_LinkBean.getLabelName());
							 switch (jobField) {
								 case CURRENT_STAGE:
								 case STATUS:
									 ZCFormField zcField =(ZCFormField) MetaManagerBeanImpl.getInstance().getFormField(nviewComp.getComponentID());
									 value = zcField.getOptionValueFromOptionId(Long.parseLong(value.toString()));
									 break;
								 case NAME:
									 Long blueprintID = (Long) value;
									 String blueprintName = ZCBlueprint.getInstance(blueprintID).getDisplayName();
									 value = blueprintName;
									 break;
								 default:
									 break;
							 }
						 }else {
							 ZCFormField zcField = (ZCFormField) MetaManagerBeanImpl.getInstance().getFormField(nviewComp.getComponentID());
							 // Strings count as option values already; anything else is parsed as
							 // an option id.
							 if (value instanceof String) {
								 value = value.toString();
							 } else {
								 value = zcField.getOptionValueFromOptionId(Long.parseLong(value.toString()));
							 }
						 }
					} catch (Exception ex) {
						// Unlike the other branches, failures here file error 110 as well as
						// logging.
						LOGGER.log(Level.SEVERE, "Exception while getting value for LinkField ::::", ex);
						ExecutionException eexp = ExecutionException.getInstance(110, "invalidCriteria", "invalidCriteriaDet", -1, ex);
						ErrorUtil.fileError(eexp);
					}
				}
			break;
			case 11:// Time Component
				value = Time.from(value.toString());
				// no break: continues into case 20
			case 20:

				boolean isNewLive= FeatureStatusUtil.isNewLiveUser(Long.toString(systemProps.getAdminZuID()));
				String imgValue=String.valueOf(value);
				if(isNewLive && imgValue.indexOf("<img")!=-1 && imgValue.indexOf("src")!=-1 && imgValue.indexOf("/sharedBy/")!= -1){
					String creatorExportUrl  = PropertiesUtil.ZCProperties.getQualifiedDomainName("creatorexportserver");
					imgValue=imgValue.replaceAll("/sharedBy/","https://"+creatorExportUrl+"/sharedBy/");
					value=imgValue;
				}
				break;
			default:
				break;
		}
		return value;
	}
	
	/**
     * To check if the given throwable's cause has an SQLException.
     *
     * @param cause Throwable object
     * @return boolean.
     */
    private boolean isSQLExceptionCause(Throwable cause, int maxSQLExceptionDepth) {
    	// The depth bounds the walk along the cause chain: depth 1 checks only the throwable
    	// itself, and depth 0 returns false even for an SQLException.
    	if(maxSQLExceptionDepth <= 0) { // depth limit reached
    		return false;
    	}
    	
        if (cause instanceof SQLException) {
            return true;
        } else {
            return ((cause != null) && isSQLExceptionCause(cause.getCause(), maxSQLExceptionDepth-1));
        }
    }
	
	@Override
	public Object getValueForColumn(String tableName, Criteria criteria, String columnName, NViewComponent nviewComp) throws Exception {
		// Selects on the named column of tableName.
		return getValueForColumn(tableName, criteria, new Column(tableName, columnName), nviewComp);
	}
	
	@Override
	public Object getValueForColumn(String tableName, Criteria criteria, Column selectColumn, NViewComponent nviewComp) throws Exception {

		Persistence pers = PopulationUtil.getPersistence();

		com.adventnet.ds.query.SelectQuery selQry = new SelectQueryImpl(new Table(tableName));
		selQry.addSelectColumn(new Column(null, "*"));
		selQry.setCriteria(criteria);
		DataObject resultantObject = pers.get(selQry);
		String columnName = criteria.getColumn().getColumnName();
		if (criteria.getComparator() == 8) {
			List values = new ArrayList();
			Object[] valList = (Object[]) criteria.getValue();
			// Inserted rows number upward from the current maximum: with maximum 5 and two missing
			// values they get 5 and 6. Lookup components never insert, so -1 is not used.
			Long seqNo = isNonLookupComponent(nviewComp) ? WorkEngineUtil.getMaximumValue(tableName, "SEQUENCE_NUMBER").longValue() : -1L;
			DataObject dobj = DataAccess.constructDataObject();
			for (int valInd = 0; valInd < valList.length; valInd++) {
				Criteria valCriteria = new Criteria(new Column(tableName, columnName), valList[valInd],0);
				Row valRow = resultantObject.getRow(tableName, valCriteria);
				if (valRow == null && isNonLookupComponent(nviewComp)) {
					Row childRow = new Row(tableName);
					childRow.set(columnName, valList[valInd]);
					childRow.set("SEQUENCE_NUMBER", seqNo);
					dobj.addRow(childRow);
					seqNo++;
				} else if (valRow == null) {
					throw ExecutionException.getInstance(112, "nonLkpValExcep", "nonLkpValDet", new String[]{nviewComp.getLinkName(), String.valueOf(valList[valInd]), nviewComp.getRefNViewName()}, -1);
				} else {
					values.add(valRow.get(selectColumn.getColumnName()));
				}
			}
			// All missing values are added in one call, then the selected column is read from
			// those rows.
			pers.add(dobj);
			Iterator<Row> rows = dobj.getRows(tableName);
			while (rows.hasNext()) {
				Row valRow = rows.next();
				values.add(valRow.get(selectColumn.getColumnName()));
			}
			return values;
		} else {
			// Only the first matching row is used.
			Row valRow = resultantObject.getRow(tableName);
			Object returnValue;
			if (valRow == null && isNonLookupComponent(nviewComp)) {
				// A single inserted row takes the current maximum sequence number as it is.
				Long seqNo = WorkEngineUtil.getMaximumValue(tableName, "SEQUENCE_NUMBER");
				DataObject dobj = DataAccess.constructDataObject();
				valRow = new Row(tableName);
				valRow.set(columnName, criteria.getValue());
				valRow.set("SEQUENCE_NUMBER", seqNo);
				dobj.addRow(valRow);
				pers.add(dobj);
				returnValue = dobj.getRow(tableName).get(selectColumn.getColumnName());
			} else if (valRow == null) {
				throw ExecutionException.getInstance(112, "nonLkpValExcep", "nonLkpValDet", new String[]{nviewComp.getLinkName(), String.valueOf((Object) criteria.getValue()), nviewComp.getRefNViewName()}, -1);
			} else {
				returnValue = valRow.get(selectColumn.getColumnName());
			}
			return returnValue;
		}
	}

	@Override
	public boolean isClientSelectTaskEnabled() {
		return FeatureUtil.isFeatureEnabled(777);
	}

	@Override
	public boolean isNonLookupComponent(NViewComponent nviewComp) {
		// && binds tighter than ||, so the inline check applies only to single select components,
		// not multi-select ones.
		return !nviewComp.isLookup() && (nviewComp.isMultiSelectComponent() || nviewComp.isSelectComponent() && !(nviewComp.isInlineComponent()));
	}

	@Override
	public Object updateLookupEntity(RunTimeApp runTimeApp, NViewComponent formField, Object value, String selectColumn) throws DataAccessException {
		LiveAppData liveApp = (LiveAppData) runTimeApp;
		if(formField.isSelectComponent() && !formField.isInlineComponent()){
			NView formBean = formField.getRefNView();
			String tableName = formBean.getTableName();
			if (value == null) {
				return value;
			}

			List<Column> selectColumns = new ArrayList<Column>();
			selectColumns.add(new Column(tableName, formBean.getPk()));
			selectColumns.add(new Column(tableName, formBean.getBasedIDColumn()));

			List<String> selectColumnNames = new ArrayList();
			selectColumnNames.add(formBean.getPk());
			selectColumnNames.add(formBean.getBasedIDColumn());

			// The based-id column is already selected, so it is not added twice.
			if (!formBean.getBasedIDColumn().equals(selectColumn)) {
				selectColumns.add(new Column(tableName, selectColumn));
				selectColumnNames.add(selectColumn);
			}
			boolean isLookup = formField.isLookup();
			boolean isSingleSelectComp = formField.isSingleSelectComponent();

			Object valuelist[];
			if (value instanceof JSONArray) {
				valuelist = convertToArray((JSONArray) value);
			} else if (value instanceof List) {
				// A single select uses only the first list element; an empty list becomes one null
				// element.
				if (isSingleSelectComp) {
					value = ((List) value).size() > 0 ? ((List) value).get(0) : null;
					valuelist = new Object[1];
					valuelist[0] = value;
				} else {
					valuelist = ((List) value).toArray();
				}
			} else if (value instanceof Object[]) {
				valuelist = (Object[]) value;
			} else {
				valuelist = new Object[1];
				valuelist[0] = value;
			}

			if (valuelist.length > 0) {
				// The first element's type decides for all: if it is a Timestamp, each element
				// goes through the referenced component's validation; an exception leaves the
				// remaining elements unconverted. Otherwise elements become strings and nulls stay
				// null.
				if (valuelist[0] instanceof java.sql.Timestamp) {
					try {
						formBean.loadNViewCompDetails();
						for (int i = 0; i < valuelist.length; i++) {
							valuelist[i] = validateAndGetValue(formBean.getNViewCompDetail(formField.getRefNViewComp()), valuelist[i], true ,false).toString();
						}
					} catch (Exception ex) {
						LOGGER.log(Level.SEVERE, "Exception while getting db value ::::" , ex);
					}
				} else {
					for (int i = 0; i < valuelist.length; i++) {
						valuelist[i] = valuelist[i] != null ? valuelist[i].toString() : null;
					}
				}
			}

			if (isSingleSelectComp) {
				DataObject valueObject;
				Row dataRow = null;
				if (formField.isIntegrationComponent()) {
					try{
						dataRow = com.zoho.creator.integration.IntegrationUtil.persistDataForInsertTaskDS(formField.getComponentID(), value.toString(), (DelugeSystemProps) systemProps);
						// A primary key that is not a Long is replaced with a temporary key.
						if (!(dataRow.get(formField.getRefNViewPK()) instanceof java.lang.Long)) {
							dataRow.set(formField.getRefNViewPK(), ExecutionUtil.getNextTemporaryPK(liveApp, (DelugeFormComponentBean) formField));
						}
					} catch (Exception ex) {
						LOGGER.log(Level.SEVERE, "Exception while getting db integ value ::::" , ex);
					}
				} else {
					valueObject = ExecutionUtil.getOrAddRecord(tableName, selectColumn, valuelist, selectColumns, isLookup);
					dataRow = valueObject.getRow(tableName);
				}
				// A failed integration lookup leaves dataRow null, so null is returned.
				if (dataRow != null) {
					return ExecutionUtil.getValueFromRow(dataRow, liveApp, formBean, formField, selectColumnNames);
				} else {
					return null;
				}
			} else {
				DataObject valueObject = ExecutionUtil.getOrAddRecord(tableName, selectColumn, valuelist, selectColumns, isLookup);
				Iterator<Row> dataRows = valueObject.getRows(tableName);
				return ExecutionUtil.getValueFromRows(dataRows, liveApp, formBean, formField, selectColumnNames);
			}
		}
		return value;
	}

}
