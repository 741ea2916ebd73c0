package com.adventnet.appcreator.wel.execute;
import com.adventnet.appcreator.security.AppCreatorAuthUtil;
import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.appcreator.util.FormUtil;
import com.adventnet.appcreator.wel.util.OperatorConstants;
import com.adventnet.ds.query.Column;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.internal.UniqueValueHolder;
import com.zoho.creator.ar.ARDetails;
import com.zoho.creator.cpa.exception.EARException;
import com.zoho.creator.cpaimpl.util.EARUtil;
import com.zoho.creator.deluge.execute.ZCDLinkField;
import com.zoho.creator.deluge.execute.ZCDNumberField;
import com.zoho.creator.deluge.execute.ZCDelugeField;
import com.zoho.creator.deluge.execute.ZCDelugeForm;
import com.zoho.creator.deluge.live.DelugeFileUtil;
import com.zoho.creator.deluge.live.DelugeSystemProps;
import com.zoho.creator.deluge.util.DelugeUtil;
import com.zoho.creator.edit.blueprint.BlueprintConstants;
import com.zoho.creator.edit.blueprint.util.BlueprintUtil;
import com.zoho.creator.edit.form.FormConstants;
import com.zoho.creator.edit.util.Fields;
import com.zoho.creator.filehandler.ImageHandler;
import com.zoho.creator.form.metawrapper.ZCFormWrapper;
import com.zoho.creator.live.blueprint.metaWrapper.ZCBlueprint;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.instance.ZCFormField;
import com.zoho.creator.pricing.util.FeatureStatusUtil;
import com.zoho.deluge.DataTypes;
import com.zoho.deluge.error.ErrorConstants;
import com.zoho.deluge.error.ErrorUtil;
import com.zoho.deluge.error.ExecutionException;
import com.zoho.deluge.livedata.Entity;
import com.zoho.deluge.livedata.EntitySet;
import com.zoho.deluge.livedata.ExternalInterface;
import com.zoho.deluge.livedata.LocalValueObject;
import com.zoho.deluge.livedata.ValueInterface;
import com.zoho.deluge.query.InsertQuery;
import com.zoho.deluge.query.UpdateQuery;
import com.zoho.deluge.util.Util;
import com.zoho.workengine.parser.symbolTable.NView;
import com.zoho.workengine.parser.symbolTable.NViewComponent;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.sql.Timestamp;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;
import org.json.JSONObject;

public class DelugeImpl implements ExternalInterface
{
	private static final Logger LOGGER = Logger.getLogger(DelugeImpl.class.getName());
	private final DelugeSystemProps systemProps;

	public HashMap <String,EntitySet> fetchIntegrationData(NViewComponent nViewComponent, String recId) throws Exception 
	{
		ZCDelugeField formField = (ZCDelugeField)nViewComponent;
		// The response keys are form field link names and are mapped to their column names below.
		JSONObject responseData = com.zoho.creator.integration.IntegrationUtil.getDataThroughAPIForIntegComp(formField.getFormComponentId(), recId);
		HashMap <String,EntitySet> returnMap = new HashMap<String,EntitySet>();
		if(responseData!=null)
		{
			ZCDelugeForm referencedForm = formField.getReferencedForm();
			Entity entity = new Entity(referencedForm.getTableName());
			Iterator<String> iter = responseData.keys();
			com.zoho.deluge.query.Table table = new com.zoho.deluge.query.Table(referencedForm.getTableName());
			while(iter.hasNext())
			{
				String fieldName = iter.next();
				String colName = referencedForm.getFormField(fieldName).getColumnName();
				entity.addColumn(Util.convertToColumnValObj(table, colName, responseData.get(fieldName)));
			}
			EntitySet entitySet = EntitySet.getInstance();
			entitySet.addEntity(entity);
			returnMap.put(referencedForm.getTableName(), entitySet);
		}
		// Empty when no integration data is returned. Otherwise it holds a single entity keyed by
		// the referenced form's table name.
		return returnMap;
	}
	
	public void updateDefaultColumns(ZCDelugeForm parentNView , UpdateQuery updQry) throws Exception
	{
		for(ZCDelugeField systemField : parentNView.getSystemFields())
		{
			String columnName = systemField.getColumnName();
			Long userID = getUserId(systemProps.getLoginName());
			// An invalid login name is recorded as the public user.
			if(userID.equals(OperatorConstants.INVALID_USER_NAME))
			{
				userID = getPublicUserId();
			}
			if(columnName.equals(DataModelConstants.COLUMN_MODIFIEDUSER) || columnName.equals(DataModelConstants.COLUMN_MODIFIEDUSER_ID))
			{
				if(columnName.equals(DataModelConstants.COLUMN_MODIFIEDUSER_ID))
				{
					// Migrated forms also keep the modified-user name column in step with the ID.
					if(FormUtil.isMigratedForm(parentNView.getFormID()))
					{
						updQry.addColumn(DataModelConstants.COLUMN_MODIFIEDUSER, getHandledSystemValue(systemField,systemProps.getLoginName()));
					}
					updQry.addColumn(DataModelConstants.COLUMN_MODIFIEDUSER_ID, getHandledSystemValue(systemField,userID));
				}
				else
				{
					updQry.addColumn(DataModelConstants.COLUMN_MODIFIEDUSER, getHandledSystemValue(systemField,systemProps.getLoginName()));
				}
			}
			else if(columnName.equals(DataModelConstants.COLUMN_MODIFIEDTIME))
			{
				// The current time is not rounded here, unlike the defaults used on insert.
				updQry.addColumn(columnName, getHandledSystemValue(systemField,new java.sql.Timestamp(System.currentTimeMillis())));
			}
			else if("Modified_User_IP_Address".equals(systemField.getLinkName()))
			{
				updQry.addColumn(columnName, getHandledSystemValue(systemField,systemProps.getIPAddress()));
			}
		}
	}
	
	public Object getHandledSystemValue(ZCDelugeField systemField, Object value) throws DataAccessException, EARException
	{
		// Null is passed through without encryption.
		if(value == null)
		{
			return null;
		}
		if(systemField!=null && systemField.getIsEncrypted())
		{
			value = EARUtil.encrypt(systemField.getZCField(),value);
		}
		
		return value;
	}
	
	public void addDefaultColumns(NView parentNView, Entity entity) throws DataAccessException
	{
		Map<String, Object> defaultColumns = getDefaultColumns((ZCDelugeForm) parentNView,null);
		for (String columnName : defaultColumns.keySet()){
			// Added and modified times are left out, so any existing time values on the entity are
			// not overwritten here.
			if(!columnName.equals(DataModelConstants.COLUMN_ADDEDTIME) && !columnName.equals(DataModelConstants.COLUMN_MODIFIEDTIME))
			{
				entity.addOrUpdateColumn(columnName, defaultColumns.get(columnName));
			}
		}
	}
	private Map<String,Object> getDefaultColumns (ZCDelugeForm parentNView,Long userID) throws DataAccessException{
		Timestamp addedTime = new Timestamp(System.currentTimeMillis());
		// Rounds to the nearest whole second, e.g. 12:00:05.734 becomes 12:00:06.000 and
		// 12:00:05.499 becomes 12:00:05.000.
		if(addedTime.getNanos()>=500000000)
		{
			addedTime.setSeconds(addedTime.getSeconds()+1);
		}
		addedTime.setNanos(0);
		boolean isNewForm = FormUtil.isNewForm(parentNView.getFormID());
		Map<String,Object> defaultColumnsMap = new HashMap<String, Object>();
		userID = (userID == null)? getUserId(systemProps.getLoginName()) : userID;
		// The name is looked up from the ID before any public-user substitution below.
		String addedUser = AppCreatorAuthUtil.getUserName(userID);
		// Migrated forms store both the ID and the name columns, new forms only the ID columns,
		// and other forms only the name columns.
		if(FormUtil.isMigratedForm(parentNView.getFormID()))
		{
			if(userID.equals(OperatorConstants.INVALID_USER_NAME))
			{
				userID = getPublicUserId();
			}
			defaultColumnsMap.put(DataModelConstants.COLUMN_ADDEDUSER_ID, userID);
			defaultColumnsMap.put(DataModelConstants.COLUMN_MODIFIEDUSER_ID, userID);
			defaultColumnsMap.put(DataModelConstants.COLUMN_ADDEDUSER, addedUser);
			defaultColumnsMap.put(DataModelConstants.COLUMN_MODIFIEDUSER, addedUser);
		}
		
		else
		{
			if (isNewForm){
				if( userID.equals(OperatorConstants.INVALID_USER_NAME)){
					userID = getPublicUserId();
				}
				defaultColumnsMap.put(DataModelConstants.COLUMN_ADDEDUSER_ID, userID);
				defaultColumnsMap.put(DataModelConstants.COLUMN_MODIFIEDUSER_ID, userID);
			}
			else{
				defaultColumnsMap.put(DataModelConstants.COLUMN_ADDEDUSER,  addedUser);
				defaultColumnsMap.put(DataModelConstants.COLUMN_MODIFIEDUSER, addedUser);
			}
		}
		HashMap <String, ZCFormField> ipFieldsMap = null;
		if(parentNView.hasNViewComp(DataModelConstants.LABEL_ADDED_IP_ADDRESS)){
			try {
				ipFieldsMap = ZCFormWrapper.getInstance(parentNView.getFormID()).getFormFieldsMap(FormConstants.IP_FIELDS_LIST);
			} catch (Exception ex) {
				LOGGER.log(Level.SEVERE, "Exception while getting IP_Fields Map ::::", ex);
			}
			defaultColumnsMap.put(ipFieldsMap.get("Added_User_IP_Address").getColumnName(), systemProps.getIPAddress());
		}
		if(parentNView.hasNViewComp(DataModelConstants.LABEL_MODIFIED_IP_ADDRESS))
		{
			defaultColumnsMap.put(ipFieldsMap.get("Modified_User_IP_Address").getColumnName(), systemProps.getIPAddress());
		}
		// Added and modified time share one rounded timestamp, so a new record starts with both
		// equal.
		defaultColumnsMap.put(DataModelConstants.COLUMN_ADDEDTIME, addedTime);
		defaultColumnsMap.put(DataModelConstants.COLUMN_MODIFIEDTIME, addedTime);
		return defaultColumnsMap;
	}
	
	@Override
	public void addDefaultColumns(NView parentNView, InsertQuery insQry, Entity entity) throws Exception
	{
		ZCDelugeForm form = (ZCDelugeForm) parentNView;
		java.util.HashMap<Column,Object> columns = insQry.getColumns();
		Long addedUser=null;
		Column addCol =new Column(insQry.getTableName(),DataModelConstants.COLUMN_ADDEDUSER_ID);
		if(columns.containsKey(addCol))
		{
			addedUser = (Long)columns.get(addCol);
		}
		// If the insert already carries an added-user ID, the defaults are built for that user
		// instead of the login user.
		Map<String,Object> defaultColumns = getDefaultColumns(form,addedUser);
		// Encrypted system fields get their default encrypted before it reaches the entity or the
		// query.
		for(ZCDelugeField systemField : form.getSystemFields())
		{
			if(systemField != null && defaultColumns.containsKey(systemField.getColumnName()))
			{
				Object handledValue = getHandledSystemValue(systemField, defaultColumns.get(systemField.getColumnName()));
				defaultColumns.put(systemField.getColumnName(),handledValue);
			}
		}
		ZCFormField addedIPField = MetaManagerBeanImpl.getInstance().getForm(form.getFormID()).getFormField("Added_User_IP_Address");
		String addIPColName = addedIPField == null ? "" : addedIPField.getColumnName();
		for (String columnName : defaultColumns.keySet()){
			Object value = defaultColumns.get(columnName);
			if(columnName.equals(addIPColName) || columnName.equals(DataModelConstants.COLUMN_ADDEDTIME))
			{
				if(!columns.containsKey(columnName))
				{
					entity.addColumn(Util.convertToColumnValObj(new com.zoho.deluge.query.Table(form.getTableName()), columnName, value));
					insQry.addColumn(columnName, value);
				}
			}
			else
			{
				entity.addColumn(Util.convertToColumnValObj(new com.zoho.deluge.query.Table(form.getTableName()), columnName, value));
				insQry.addColumn(columnName, value);
			}
		}
	}

	@Override
	public List<Long> addInitialColumns(NView parentNView, InsertQuery insQry, Entity entity) throws Exception
	{
		ZCDelugeForm form = (ZCDelugeForm) parentNView;
		List<Long> initialColumns = new ArrayList<Long>();
		for(ZCDelugeField field : form.getFormFields())
		{
			ZCFormField formField = field.getZCField();
			Object val;
			if(formField.getHasSystemVariable())
			{
				JSONObject configVals = new JSONObject();
				configVals.put("deluge", systemProps);
				val = formField.getFormattedInitialValue(configVals);
				val = validateAndGetValue(field,val,true,false);
			}
			else
			{
				val =  formField.getInitialValue();
				// Component types 4, 1 and 8 are validated, while all other types go through
				// getHandledValue.
				if(formField.getFormComponentEntity().getComponentType() != 4 && formField.getFormComponentEntity().getComponentType() != 1 && formField.getFormComponentEntity().getComponentType() != 8)
				{
					val = getHandledValue(field,val);
				}
				else
				{
					val = validateAndGetValue(field,val,true,false);
				}
			}
			// Component types 20 and 18 are added even when their value is empty.
			if((formField.getFormComponentEntity().getComponentType()==20 || formField.getFormComponentEntity().getComponentType()==18) || !formField.isRelatedField() && val!=null && !val.equals(""))
			{
				entity.addColumn(Util.convertToColumnValObj(new com.zoho.deluge.query.Table(form.getTableName()), field.getColumnName(), val));
				initialColumns.add(field.getComponentID());
				// The entity gets the raw value, while the insert query gets the escaped one.
				insQry.addColumn(field.getColumnName(), DelugeUtil.escapeCharactersForInsertQry(val));
			}
		}
		// Returns the component IDs of the fields that received an initial value.
		return initialColumns;
	}
	
	public Object getHandledValue(NViewComponent nViewComponent,Object value)
	{
		ZCDelugeField field = (ZCDelugeField)nViewComponent;
		// Null or blank values are returned unchanged, without decryption or conversion.
		if(value!= null && !value.toString().trim().isEmpty())
		{
			if(field.getIsEncrypted())
			{
				try
				{
					value = EARUtil.decrypt(field.getZCField() ,value);
				}
				catch(RuntimeException re)
				{
					LOGGER.log(Level.SEVERE,":::RuntimeException:::",re);
					if(isSQLExceptionCause(re,getExecutionDetails().getMaxSQLExceptionDepth()))
					{
						LOGGER.log(Level.SEVERE,":::SQLException:::",re);
						// Only a failure caused by an SQLException is filed as error 104, while
						// others are only logged.
						ErrorConstants.fileError(104,"sqlErrorCause","sqlException",-1);
					}
				}
				catch (Exception e)
				{
					LOGGER.log(Level.SEVERE,"Exception while decrypting value length {0}",value.toString().length());
					LOGGER.log(Level.SEVERE, "Exception captured ::::", e);
				}
				
			}
			switch(field.getComponentType())
			{
				case 5 : case 6 : case 7 : case 19 :
					// A UniqueValueHolder is returned as null rather than converted to a number.
					if(value instanceof UniqueValueHolder){
						return null;
					}
					if (value instanceof LocalValueObject) 
					{
						// A lookup value uses only its first element, and an empty lookup gives
						// null.
						List<Object> val = ((ValueInterface) value).getLookupFieldValues();
						if (val == null || val.isEmpty()) 
						{
							return null;
						}
						value = val.get(0);
					}
					ZCDNumberField numberComp = (ZCDNumberField)field;
					int decimalLength = numberComp.getDecimalLength();
					try
					{
						// The field's own decimal length overrides the component's, and the
						// component's value stays if this lookup fails.
						decimalLength = field.getZCField().getDecimalLength();
					}
					catch(RuntimeException re)
					{
						LOGGER.log(Level.SEVERE,":::RuntimeException:::",re);
						if(isSQLExceptionCause(re,getExecutionDetails().getMaxSQLExceptionDepth()))
						{
							LOGGER.log(Level.SEVERE,":::SQLException:::",re);
							ErrorConstants.fileError(104,"sqlErrorCause","sqlException",-1);
						}
					}
					catch(Exception e)
					{
						LOGGER.log(Level.SEVERE,"Exception while getting field for decimal length : {0,e} with trace ::::",field.getColumnName());
						LOGGER.log(Level.SEVERE,"Exception trace ::::",e);
					}
					// With decimals, rounds half up, e.g. 2.345 at 2 places becomes 2.35. For
					// BIGINT or no decimals, longValue drops the fraction, e.g. 12.7 becomes 12.
					if(decimalLength > 0 && !field.getDataType().equals("BIGINT"))
					{
						BigDecimal val = new BigDecimal(value.toString());
						value = val.setScale(decimalLength,RoundingMode.HALF_UP);
					}
					else
					{
						BigDecimal val = new BigDecimal(value.toString());
						value = val.longValue();
						LOGGER.log(Level.INFO, "getHandledvalue {0,e}", new Object[]{value});
					}
					break;
				case 10 :
					String userDateFormat = field.getForm().getApp().getDateFormat();
					String dateVal = value.toString();
					try
					{
						// Date-only values are parsed without time-zone conversion, and on failure
						// the original string is kept.
						value = DataTypes.convertStringToDate(dateVal,userDateFormat,null,null);
						value = new java.sql.Date(((Date)value).getTime());
					} catch (Exception e)
					{
						LOGGER.log(Level.SEVERE,"Exception while converting value to date. Exception captured ::::",e);
					}
					break;
				case 11 :
					value = com.zoho.commons.db.rdbms.datatype.Time.from(value.toString());
					// continues into the image handling below
				case 20:
					boolean isNewLive = FeatureStatusUtil.isNewLiveUser(Long.toString(systemProps.getAdminZuID()));
					String imgValue = String.valueOf(value);
					if (isNewLive && DelugeFileUtil.isImagePath(imgValue))
					{
						value = ImageHandler.addDomainInImageURL(imgValue);
					}
					break;
				case 12:
				case 13:
				case 32:
					try
					{
						if(field.getReferencedForm()!=null)
						{
							// Resolves the value using the referenced form's field, so it is
							// handled by that field's type.
							value = getHandledValue(field.getReferencedForm().getFormField(field.getRefNViewComp()),value);
						}
					}
					catch(Exception e)
					{
						LOGGER.log(Level.SEVERE,"Exception while getting refNview ::::",e);
					}
					break;
				case 15 :
					if(field.isDateTimeComponent())
					{
						userDateFormat = field.getForm().getApp().getDateFormat();
						String userTimeZone = field.getForm().getApp().getTimeZone();
						dateVal = value.toString();
						try
						{
							// Date-time values are parsed in the app's time zone and converted to
							// getTimeZone().
							value = DataTypes.convertStringToDate(dateVal,userDateFormat,userTimeZone,getTimeZone());
							value = new java.sql.Timestamp(((Date)value).getTime());
						} catch (Exception e)
						{
							LOGGER.log(Level.SEVERE,"Exception while converting value to date time ::::",e);
						}
					}
					else if(field.isTimeComponent())
					{
						value = com.zoho.commons.db.rdbms.datatype.Time.from(value.toString());
					}
					break;
				case 22:
					userDateFormat = field.getForm().getApp().getDateFormat();
					String userTimeZone = field.getForm().getApp().getTimeZone();
					// A LocalDateTime is first turned into Timestamp text so the same string
					// parser handles both forms.
					if (value instanceof LocalDateTime) {
						dateVal = Timestamp.valueOf((LocalDateTime)value).toString();
					}
					else {
						dateVal = value.toString();
					}
					try
					{
						value = DataTypes.convertStringToDate(dateVal,userDateFormat,userTimeZone,getTimeZone());
						value = new java.sql.Timestamp(((Date)value).getTime());
					} catch (Exception e)
					{
						LOGGER.log(Level.SEVERE,"Exception while converting value to date time. Exception captured ::::",e);
					}
					break;
				case 30:
					try
					{
						if(field.isMultiSelectUsersField())
						{
							// If any element is not numeric, the exception skips the assignment
							// below and the original value is kept.
							List<String> handledVals = new ArrayList<String>();
							if(value instanceof java.util.List)
							{
								for(Object val : (java.util.List<Object>)value)
								{
									handledVals.add(AppCreatorAuthUtil.getUserName(Long.parseLong(val.toString())));
								}
							}
							else if(value instanceof Long)
							{
								handledVals.add(AppCreatorAuthUtil.getUserName((Long)value));
							}
							value = handledVals;
						}
						else
						{
							// A non-numeric value is left as given and only logged.
							value = AppCreatorAuthUtil.getUserName(Long.parseLong(value.toString()));
						}
					}
					catch(NumberFormatException ne)
					{
						LOGGER.log(Level.SEVERE, "Given value is already a username : {0,e}.",value);
						LOGGER.log(Level.SEVERE, "Exception captured ::::", ne);
					}
					catch(DataAccessException de)
					{
						LOGGER.log(Level.SEVERE, "DBException Suppressed while getting username for the value : {0,e}.",value);
						LOGGER.log(Level.SEVERE, "Exception captured ::::", de);
					}
					break;
				case 38:
					Integer isStatus = (Integer) value;
					Fields.RECORD_STATUS.LOCK_CONST lockConst = Fields.RECORD_STATUS.LOCK_CONST.getLockConstant(isStatus);
					// An unknown lock status gives null.
					if(lockConst != null) return lockConst.getDisplayValue();
					value = null;
					break;
				case 39:
				case 46:
				case 47:
				case 48:
				case 49:
					ZCDLinkField linkBean = (ZCDLinkField)field;
					if(linkBean.isARField())
					{
						try
						{
							ARDetails arDetails = ARDetails.getInstance();
							// AR fields turn the numeric value into the AR model name.
							value = arDetails.getARModelName(Long.parseLong(String.valueOf(value)));
						}
						catch (RuntimeException re)
						{
							LOGGER.log(Level.SEVERE,":::RuntimeException:::",re);
							if(isSQLExceptionCause(re,getExecutionDetails().getMaxSQLExceptionDepth()))
							{
								LOGGER.log(Level.SEVERE,":::SQLException:::",re);
								ErrorConstants.fileError(104,"sqlErrorCause","sqlException",-1);
							}
						}
						catch (Exception exp)
						{
							LOGGER.log(Level.SEVERE, "Exception while getting OptionValue for LinkField ::::",exp);
						}
					}
					else
					{
						try
						{
							Long appID = linkBean.getForm().getAppID();
							if(BlueprintUtil.isBlueprintV2Enabled(appID))
							{
								BlueprintConstants.JOB_FIELDS jobField =  BlueprintConstants.JOB_FIELDS.fromLabelName(linkBean.getLabelName());
								switch(jobField)
								{
									case CURRENT_STAGE:
									case STATUS:
										ZCFormField zcField = field.getZCField();
										value = zcField.getOptionValueFromOptionId(Long.parseLong(value.toString()));
										break;
									case NAME:
										Long blueprintID = (Long)value;
										value = ZCBlueprint.getInstance(blueprintID).getDisplayName();
										break;
								}
								// This break leaves the outer switch, so Blueprint V2 apps never
								// reach the option-ID lookup below, and labels other than these
								// three keep their value.
								break;
							}
								ZCFormField zcField = field.getZCField();
								if(value instanceof String)
								{
									value = value.toString();
									// A String value is taken as already being the option value
									// and leaves the outer switch unconverted.
									break;
								}
								value = zcField.getOptionValueFromOptionId(Long.parseLong(value.toString()));
						} catch (Exception e)
						{
							LOGGER.log(Level.SEVERE, "Exception while getting value for LinkField ::::",e);
							// A failed option lookup is filed as execution error 110, and the
							// value stays unconverted.
							ExecutionException eexp = ExecutionException.getInstance(110, "invalidCriteria","invalidCriteriaDet", -1,e);
							ErrorUtil.fileError(eexp);
						}
					}
					break;
			}
		}
		return value;
	}
}
