package com.adventnet.appcreator.wel.execute;
import com.adventnet.appcreator.exceptions.CreatorCustomException;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.Validation;
import com.adventnet.appcreator.wel.util.OperatorConstants;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.persistence.Row;
import com.zoho.commons.db.rdbms.datatype.Time;
import com.zoho.creator.ar.ARDetails;
import com.zoho.creator.cpaimpl.util.EARUtil;
import com.zoho.creator.deluge.live.DelugeSystemProps;
import com.zoho.creator.edit.application.deluge.DelugeAppBean;
import com.zoho.creator.edit.form.bean.EmailComponentBean;
import com.zoho.creator.edit.form.bean.LinkComponentBean;
import com.zoho.creator.edit.form.bean.NumberComponentBean;
import com.zoho.creator.edit.form.bean.RelatedFormComponentBean;
import com.zoho.creator.edit.form.bean.SingleLineComponentBean;
import com.zoho.creator.edit.form.bean.UrlComponentBean;
import com.zoho.creator.edit.util.BeanCreationUtil;
import com.zoho.creator.edit.util.Fields;
import com.zoho.creator.live.util.FormValidator;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.instance.ZCFormField;
import com.zoho.creator.pricing.util.FeatureStatusUtil;
import com.zoho.creator.pricing.util.FeatureUtil;
import com.zoho.deluge.DataTypes;
import com.zoho.deluge.error.ErrorUtil;
import com.zoho.deluge.error.ExecutionException;
import com.zoho.deluge.livedata.ExternalInterface;
import com.zoho.deluge.livedata.SystemProperties;
import com.zoho.deluge.util.TransactionUtil;
import com.zoho.workengine.parser.symbolTable.NView;
import com.zoho.workengine.parser.symbolTable.NViewComponent;
import com.zoho.workengine.parser.symbolTable.SymbolTable;
import java.math.BigDecimal;
import java.sql.Timestamp;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.TimeZone;
import java.util.logging.Level;
import java.util.logging.Logger;

public class DelugeImpl implements ExternalInterface {

    /**
     * Supplies the admin ZUID and login name used for file duplication. For integration inserts it
     * is cast to DelugeSystemProps.
     */
    SystemProperties systemProps;

    private static Logger logger = Logger.getLogger(DelugeImpl.class.getName());

    public Object convertDateTimeValue(String dateFormat,String timeZone,Object value){
   
        if(value instanceof java.sql.Date)
        {
                // Attach the current time of day so the date can be shifted between time zones
                Date dateVal = (java.sql.Date)value;
                Timestamp currentDateTime = new Timestamp(System.currentTimeMillis());
                try {
                    // The time is built without zero padding, for example " 9:5:3". It uses the
                    // current time of day, so the shifted date can depend on when this runs.
                    String time =" "+currentDateTime.getHours()+":"+currentDateTime.getMinutes()+":"+currentDateTime.getSeconds();
                    dateVal = (Timestamp) DataTypes.convertStringToDate(dateVal.toString()+time, dateFormat, timeZone,this.getTimeZone());
                    // Drops the time again, so only the shifted calendar date is returned. On a
                    // ParseException the input date is returned unchanged.
                    dateVal = new java.sql.Date(dateVal.getYear(), dateVal.getMonth(), dateVal.getDate());
                } catch (ParseException e) {
                     dateVal = (java.sql.Date)value;
                 }
                return dateVal;
        }
        else if(value instanceof Timestamp){
            // Timestamp.toString() carries a time part, so the pattern must cover it.
            dateFormat = dateFormat + " HH:mm:ss";
            Timestamp dateVal = (Timestamp)value;
            try {
                dateVal = (Timestamp) DataTypes.convertStringToDate(dateVal.toString(), dateFormat, timeZone,this.getTimeZone());
            } catch (ParseException e) {
                dateVal = (Timestamp)value;
            }
            return dateVal;
        }
        else if(dateFormat != null)
        {
            DateFormat df = new SimpleDateFormat(dateFormat);
            Date theDate;
            try
            {
                if(timeZone!=null)
                {
                    df.setTimeZone(TimeZone.getTimeZone(timeZone));
                }
                theDate = df.parse(value.toString());
                if(value instanceof java.sql.Timestamp)
                {
                    value = new Timestamp(theDate.getTime());   
                }
                else
                {
                    Calendar cd = Calendar.getInstance();
                    cd.setTime(theDate);
                    value = new java.sql.Date(cd.getTimeInMillis());  
                }
                return value;
            }
            catch (ParseException pe)
            {
                logger.log(Level.INFO, "Unable to parse the date or timestamp value : "+pe.getMessage(),pe);
                return value;
            }
        }
    // Values that are neither dates nor timestamps are returned unchanged when no date format is
    // given.
    return value;
    }
    public SymbolTable getAppBean(String ownerZUID, String appLinkName) {
        try {
            DelugeAppBean otherApp = (DelugeAppBean)BeanCreationUtil.getAppBean(ownerZUID, appLinkName);
            return otherApp;
        } catch (Exception e) {
            logger.log(Level.INFO, "Unable to create other app : " + e.getMessage());
            // Every failure is reduced to null, so callers must check for null.
            return null;
        }

    }
    public java.sql.Time extractTimeValue(Object value, String dateFormat) throws Exception {
        String newTime = value.toString();
        if (value instanceof Timestamp) {
            // A Timestamp is reformatted down to HH:mm:ss so Time.from receives only the time of
            // day. Other values are passed as their toString().
            String format = TransactionUtil.sqlDateFormat + " HH:mm:ss";
            SimpleDateFormat simpleFormat = new SimpleDateFormat(format);
            java.util.Date date = simpleFormat.parse(newTime);
            simpleFormat = new SimpleDateFormat("HH:mm:ss");
            newTime = simpleFormat.format(date);

        }

        Time timeValue = Time.from(newTime);
        return timeValue.getSQLTime();
    }
    @Override
    public Object validateAndGetValue(final NViewComponent nviewComp, Object value,boolean encrypt,boolean isCpa) throws Exception  {
    	
		ZCFormField formField = (ZCFormField)MetaManagerBeanImpl.getInstance().getFormField(nviewComp.getComponentID());
		// Null is returned before any validation or encryption. The form field lookup above it
		// still runs.
		if(value == null) {
			return value;
		}
		try {
            switch(nviewComp.getComponentType()) {
				case 1:{
					SingleLineComponentBean textComp = (SingleLineComponentBean) nviewComp;
					// Length is checked on the raw toString() before any date formatting.
					if(textComp.getMaxLength() < value.toString().length()) {
						throw ExecutionException.getInstance(109, "insertStatementErrorCause","lengthExceeded",new String[]{nviewComp.getLinkName(),""+textComp.getMaxLength()},-1);
					}
					// Only a Date or Timestamp going into a string-typed component, with feature
					// 346 off, is formatted with the user's date format and 12/24-hour setting.
					// Everything else becomes toString().
					if(!(value instanceof Date || value instanceof Timestamp) || !nviewComp.getDataType().equalsIgnoreCase(DataTypes.DelugeType.STRING.getDisplayType()) || FeatureUtil.isFeatureEnabled(346))
					{
						value = value.toString();
					}
					else
					{
						value=DataTypes.convertDateToString(value,nviewComp.getNView().getSymbolTable().getDateFormat(),nviewComp.getNView().getSymbolTable().is24HrFormat());
					}
					break;
				}
				case 3:
				case 24:
				case 36:{
					if(!(value instanceof Date || value instanceof Timestamp) || !nviewComp.getDataType().equalsIgnoreCase(DataTypes.DelugeType.STRING.getDisplayType()) || FeatureUtil.isFeatureEnabled(346))
					{
						value = value.toString();
					}
					else
					{
						value=DataTypes.convertDateToString(value,nviewComp.getNView().getSymbolTable().getDateFormat(),nviewComp.getNView().getSymbolTable().is24HrFormat());
					}
					break;
				}
				case 4:{
					if(!Validation.isValidEmailAddress(value.toString())) {
						throw ExecutionException.getInstance(109, "insertStatementErrorCause","invalidEmailId",new String[]{nviewComp.getLinkName()},-1);
					}
					EmailComponentBean emailComp = (EmailComponentBean) nviewComp;
					if(emailComp.getMaxLength() < value.toString().length()) {
						throw ExecutionException.getInstance(109, "insertStatementErrorCause","lengthExceeded",new String[]{nviewComp.getLinkName(),""+emailComp.getMaxLength()},-1);
					}
					break;
				}
				case 5:
				case 6:
				case 7:
				case 19:{
					NumberComponentBean numberComp = (NumberComponentBean)nviewComp;
					BigDecimal val = new BigDecimal(value.toString());
					String valueInPlainString = null;
					try {
						if(nviewComp.getDataType().equals("BIGINT")) {
							Long longVal = val.longValue();
							BigDecimal roundedVal = new BigDecimal(longVal.longValue());
							// Comparing as doubles rejects any fractional part. For example, 12.5
							// becomes the long 12, 12.0 differs from 12.5, and the
							// decimal-to-number error is thrown.
							if(roundedVal.doubleValue() != val.doubleValue()) {
								throw ExecutionException.getInstance(100, "invalidNumberExcep","decimalNumberToNumber",new String[]{nviewComp.getLinkName()},-1);
							}
							value = longVal; 
							valueInPlainString = value.toString();
						} else {
							valueInPlainString = val.toPlainString(); 
							if(numberComp.getDecimalLength()>0 && valueInPlainString.contains(".")) { 
								ZCFormField formDecimalField = (ZCFormField)MetaManagerBeanImpl.getInstance().getFormField(numberComp.getComponentID());
								// Rounds half-up to the form field's decimal length, then strips
								// trailing zeros. For example, with 2 decimals, 3.14159 becomes
								// 3.14 and 2.999 becomes 3.00 and then 3.
								val = val.setScale(formDecimalField.getDecimalLength(),BigDecimal.ROUND_HALF_UP);
								value = new BigDecimal(val.stripTrailingZeros().toPlainString());
								valueInPlainString = ((BigDecimal)value).toPlainString();
							}
							// A result with no decimal point is stored with scale 1, so 7 or a
							// stripped 3 becomes 7.0 or 3.0. Encrypted fields keep the value as it
							// is.
							if(!valueInPlainString.contains(".")) {
								value = nviewComp.getIsEncrypted()? value : new BigDecimal(valueInPlainString + ".0");
							}
							valueInPlainString = nviewComp.getIsEncrypted()? value.toString() : ((BigDecimal)value).toPlainString();
						}
						logger.log(Level.INFO," ---DEL IMPL----FINAL value----{0,e}",new Object[]{value});
					} catch (NumberFormatException nfe) {
						throw ExecutionException.getInstance(100, "invalidNumberExcep","invalidNumberDet",new String[]{nviewComp.getLinkName()},-1);
					}
					// Values longer than the allowed digits are truncated to the maximum length
					if(numberComp.getMaxLength() < valueInPlainString.length()) {
						logger.log(Level.SEVERE, "Value digit greater than Max Digits :: Component :: {0,e} :: Max length :: {1} :: Given Value Length :: {2}",new Object[]{nviewComp.getLinkName(),numberComp.getMaxLength(),valueInPlainString.length()});
						// endIndex keeps the cut from ending on the decimal point. For example,
						// with a max length of 4 and "123.456", index 3 is '.', so the value is
						// cut to "123" rather than "123.".
						int endIndex = value.toString().charAt(numberComp.getMaxLength()-1) != '.' ? numberComp.getMaxLength() : (numberComp.getMaxLength() -1);
						if(nviewComp.getDataType().equals("BIGINT")) {
							value = Long.valueOf(valueInPlainString.substring(0,endIndex)); 
						} else {
							value = Double.parseDouble(valueInPlainString.substring(0,endIndex)); 
						}
					}
					break;
				}
				case 8 :{
					if(!(value instanceof Date || value instanceof Timestamp) || !nviewComp.getDataType().equalsIgnoreCase(DataTypes.DelugeType.STRING.getDisplayType()) || FeatureUtil.isFeatureEnabled(346))
					{
						value = value.toString(); 
					}
					else
					{
						value=DataTypes.convertDateToString(value,nviewComp.getNView().getSymbolTable().getDateFormat(),nviewComp.getNView().getSymbolTable().is24HrFormat());
					}
					// These components have a fixed 50-character limit, checked after conversion.
					if(50 < value.toString().length()) {
						throw ExecutionException.getInstance(109, "insertStatementErrorCause","defaultLengthExceeded",new String[]{nviewComp.getLinkName(),"50"},-1);
					}
					break;
				}
				case 9: {
					
						try
						{
							// A non-Boolean checkbox value is only logged and passes through
							// unchanged.
							if(!(value instanceof Boolean))
							{
								logger.log(Level.SEVERE,"checkbox val check {0,e}",new Object[]{value.toString()});
							}
						}
						catch(Exception e)
						{
							logger.log(Level.SEVERE,"checkbox val check");
						}
					break;
				}
				case 10: {
					String userDateFormat = nviewComp.getNView().getSymbolTable().getDateFormat();
					if (!(value instanceof Timestamp) && !(value instanceof java.sql.Date)) {
						if (value instanceof Long) {
							value = new java.sql.Date((Long) value);
						} else {
							String dateVal = value.toString();
							try {
								value = DataTypes.convertStringToDate(dateVal.toString(), userDateFormat, null, null);
								// A null parse result is returned at once, so encryption and the
								// column-length check are skipped.
								if (value == null) {
									return value;
								}
								value = new java.sql.Date(((Date) value).getTime());
							} catch (ParseException e) {
								// The unparsed string is kept. The cast in the work-week check
								// then fails, and that is only logged.
								logger.log(Level.INFO, " ValidateAndGetValue date convertion failed : " + e.getMessage());
							}
						}
					}
					else
					{
						value = new java.sql.Date(((Date)value).getTime());  
					}
					try
					{
						String userTimeZone = nviewComp.getNView().getSymbolTable().getTimeZone();
						java.util.Date date = (java.util.Date)value;
						// The work-week result is only logged and never rejects the value.
						if(!com.zoho.creator.cpaimpl.util.CPAImplUtil.isValidWorkWeekDay(formField, date, java.util.Calendar.getInstance(java.util.TimeZone.getTimeZone(userTimeZone))))
						{
							logger.log(Level.SEVERE, "::::CPA Date Validation {0}::::", nviewComp.getNView().getFormID());
						}
					}
					catch(Exception ex)
					{
						logger.log(Level.SEVERE, ":::Error while doing CPA Date Validation :::", ex);
					}
					
					
					break;
				}
				case 11: {
					if(isCpa)
					{
						value = extractcdaTimeValue(value,nviewComp.getNView().getSymbolTable().getDateFormat());
					}
					else
					{
						value = extractTimeValue(value,nviewComp.getNView().getSymbolTable().getDateFormat());
					}
					break;
				}
				case 12 :
				case 13:
				case 32: {
					if(nviewComp.isIntegrationComponent()) {
						// An empty list from an integration component means no value, so nothing
						// is persisted.
						if(value instanceof List && ((List)value).isEmpty()) {
							return null;
						}
						Row row = com.zoho.creator.integration.IntegrationUtil.persistDataForInsertTaskDS(nviewComp.getComponentID(),value.toString(),(DelugeSystemProps)systemProps,true);
                        value = row.get(nviewComp.getRefNViewPK());
					} else  {
						// A single-select component takes the first element of a non-empty list.
						value = nviewComp.isSingleSelectComponent() && (value instanceof List) && ((List)value).size()>0 ? ((List)value).get(0):value;
						NView refNView = nviewComp.getRefNView();

						if(nviewComp.isLookup()){
							refNView.loadNViewCompDetails();
							NViewComponent refComp = refNView.getNViewCompDetail(nviewComp.getRefNViewComp());
							// "-Select-" or an empty string means no selection, but only when the
							// referenced column holds strings.
							if(("-Select-".equals(value)||"".equals(value)) && refComp.getDataType().equals(DataTypes.DelugeType.STRING.getTypeAsString())) {
								return null;
							}
							if(refComp.isDateComponent() || refComp.isDateTimeComponent() || refComp.isSystemLookup()){
								if(value instanceof List){
									List<Object> temp = new ArrayList<Object>();
									for(Object eachElement : (List<Object>)value){
										// The referenced date, date-time or system-lookup
										// component validates each element with encrypt set, so
										// the criteria compare values in the referenced column's
										// stored form.
										Object validatedValue = validateAndGetValue(refComp, eachElement, true,false);
										temp.add(validatedValue);
									}
									value = temp;
								}
								else {
									value = validateAndGetValue(refComp, value, true,false);
								}
							}
						} else if(nviewComp.getComponentType().intValue() == 12 && ("-Select-".equals(value)||"".equals(value))) {
							return null;
						}					
						String tableName = refNView.getTableName();
						Criteria lookupCriteria = null;
						if(value instanceof List) {
							lookupCriteria = new Criteria(new Column(tableName,nviewComp.getColumnName()),((List)value).toArray(),8);
						} else {
							lookupCriteria = new Criteria(new Column(tableName,nviewComp.getColumnName()),value,0);
						}
						Object pkValue  = getValueForColumn(tableName,lookupCriteria,refNView.getPk(),nviewComp);
						if(pkValue instanceof List ){
							// A LinkedHashSet removes duplicate keys while keeping the order they
							// were first seen.
							pkValue = new ArrayList<Object>(new LinkedHashSet((List)pkValue));
						}
						value = pkValue;
					}
					break;
				}
				case 15:
				{
					if(nviewComp.isDateTimeComponent()) {  
						String userDateFormat = nviewComp.getNView().getSymbolTable().getDateFormat();
						String userTimeZone = nviewComp.getNView().getSymbolTable().getTimeZone();
						String dateVal = value.toString();
						try {
							value = DataTypes.convertStringToDate(dateVal, userDateFormat, getTimeZone(), userTimeZone);
							value = new Timestamp(((Date) value).getTime());
						}
						catch (Exception e) {
							logger.log(Level.INFO, "Error while converting value to date time : {0}", e);
						}
					} else if(nviewComp.isTimeComponent()) {
						Time timeValue = Time.from(value.toString());
						value = timeValue.getSQLTime(); 
					} 
					break;
				}
				case 22: {
					{
						String userDateFormat = nviewComp.getNView().getSymbolTable().getDateFormat();
						String userTimeZone = nviewComp.getNView().getSymbolTable().getTimeZone();
						// A Long is read as epoch milliseconds. The early break skips the
						// work-hour check and the time-zone conversion.
						if (value instanceof Long) {
							value = new Timestamp((Long) value);
							logger.log(Level.SEVERE, " DATE_TIME ValidateAndGetValue date-time convertion instanceof Long case");
							break;
						} else if (!(value instanceof Timestamp) && !(value instanceof java.sql.Date)) {
							String dateVal = value.toString();
							try {
								value = DataTypes.convertStringToDate(dateVal, userDateFormat);
							} catch (ParseException e) {
								logger.log(Level.INFO, " ValidateAndGetValue date convertion failed : " + e.getMessage());
								// On a parse failure the raw string is kept, and the later steps
								// are skipped.
								break;
							}
						}
						try
						{
							java.util.Date date = (java.util.Date)value;
							// The work-hour result is only logged and never rejects the value.
							if(!com.zoho.creator.cpaimpl.util.CPAImplUtil.isValidWorkHour(formField, date, java.util.Calendar.getInstance(java.util.TimeZone.getTimeZone(userTimeZone))))
							{
								logger.log(Level.SEVERE, "::::CPA Date Time Validation {0}::::", nviewComp.getNView().getFormID());
							}
						}
						catch(Exception ex)
						{
							logger.log(Level.SEVERE, ":::Error while doing CPA Date time Validation :::", ex);
						}
						// Converts between the user's time zone and this interface's zone. A
						// java.sql.Date is wrapped in a Timestamp first.
						value=DataTypes.convertTimeZone((value instanceof Timestamp)?(Timestamp)value:new java.sql.Timestamp(((java.util.Date)value).getTime()), userTimeZone,getTimeZone());
					}
					break;
				}
				case 21 : {
                                    value = value.toString();
                                    // Values already holding an anchor tag are kept as they are.
                                    // Others are wrapped with target "new" when getTarget() is 1
                                    // and "same" otherwise.
                                    if(value.toString().startsWith("<a")){
                                        logger.log(Level.SEVERE, "Url Field Value with <a> tag");
                                    }else{
                                        HashMap<String,Object> urlDetails = new HashMap<String,Object>();
                                        urlDetails.put("zcurl-",value);
                                        String target = ((UrlComponentBean)nviewComp).getTarget() == 1? "new":"same";
                                        urlDetails.put("zctarg-",target);
                                        value = AppCreatorUtil.parseUrlField(urlDetails, "");
                                    }
                                    break;
                                }
				case 20 : {
					boolean isNewLive = FeatureStatusUtil.isNewLiveUser(Long.toString(systemProps.getAdminZuID()));
					// A string that is not a ZFS image is treated as an external link and is never
					// duplicated.
					boolean isExternalImageLink = (value instanceof String) && !AppCreatorUtil.isZFSImage((String) value);
					if(isNewLive && !isExternalImageLink) {
						value  = getDelugeFileSource().getDuplicatedFilePath(value, nviewComp.getComponentType(), systemProps.getLoginName(),systemProps.getAdminZuID());
					}
					if(!(value instanceof String)) {
						value = value.toString();
					}
					break;
				}
				case 18 :
				case 137:
				case 138: {
					try {
		                value = getDelugeFileSource().getDuplicatedFilePath(value, nviewComp.getComponentType(), systemProps.getLoginName(),systemProps.getAdminZuID());
					}
					catch (ExecutionException e){
						throw e;
					}
					
					catch(Exception e) {
					    value = value.toString();
						logger.log(Level.INFO," ValidateAndGetValue unable to duplicate file path : " + e.getMessage());
					}
					break;
				}
				case 29 : {
					RelatedFormComponentBean relCompBean = (RelatedFormComponentBean)nviewComp;
					if(!(value instanceof Date || value instanceof Timestamp) || !nviewComp.getDataType().equalsIgnoreCase(DataTypes.DelugeType.STRING.getDisplayType()) || FeatureUtil.isFeatureEnabled(346))
					{
						value = value.toString(); 
					}
					else
					{
						value=DataTypes.convertDateToString(value,nviewComp.getNView().getSymbolTable().getDateFormat(),nviewComp.getNView().getSymbolTable().is24HrFormat());
					}
					
					if(relCompBean.getMaxLength() < value.toString().length()) {
						throw ExecutionException.getInstance(109, "insertStatementErrorCause","dropdownLengthExceeded",new String[]{nviewComp.getLinkName(),""+relCompBean.getMaxLength()},-1);
					}
					break;
				}
				case 30 : {
					value = getUserIdFromUserValue((String)value, nviewComp.getUserTypeEmail(),nviewComp.getComponentID());
                                        // A null or invalid user is rejected only for users
                                        // fields. Otherwise it passes through.
                                        if(value==null || value.equals(OperatorConstants.INVALID_USER_NAME)){
                                            if(nviewComp.isUsersField()){ // For checking whether the input email id is valid or not
                                                throw ExecutionException.getInstance(1, "invalidUserName","invalidUserNameErr",new String[]{nviewComp.getLinkName()},-1);
                                            }
                                        }
					break;
				}
                case 38: {
                	// An unrecognised lock constant becomes null.
                	Fields.RECORD_STATUS.LOCK_CONST lockConst = Fields.RECORD_STATUS.LOCK_CONST.getLockContant((String) value);
                	if(lockConst != null) {
                		value = lockConst.getIntValue();
                	} else {
                		value = null;
                	}
    				break;
                }
                case 39:{
                    LinkComponentBean linkBean = (LinkComponentBean) nviewComp;
                    switch (linkBean.getLinkFieldType()) {
                        case 4: {
                            ARDetails arDetails = ARDetails.getInstance();
                            value = arDetails.getARModelID("" + value);
                            break;
                        }
                        // Every other link field type is reported as a non-updatable system field.
                        default:
                        	ErrorUtil.fileError(ExecutionException.getInstance(116,"invalidState", "systemFieldsNoUpd",
                                new String[]{nviewComp.getLinkName()},-1));
                    }
                    break;
                }
			}
	        // This runs after the conversions, so the converted string is what gets measured. The
	        // (String) cast assumes these types now hold a String. Only columnMaxLengthError
	        // becomes an execution error; other CreatorCustomExceptions are dropped.
	        if(Fields.columnLengthValidatableFields.contains(nviewComp.getComponentType())) {
	            try {
	                FormValidator.validateColumnLength(formField, (String)value);
	            } catch(CreatorCustomException ccex) {
	                if((ccex.getMessage() != null) && ccex.getMessage().equals("columnMaxLengthError")) {
	                    HashMap errorDetailsMap = ccex.getErrorDetailMap();
	                    throw ExecutionException.getInstance(109, "insertStatementErrorCause","lengthExceeded",new String[]{nviewComp.getLinkName(),""+errorDetailsMap.get("MAX_LENGTH")},-1);
	                }
	            }
	        }
			// Encryption runs last, after every conversion and length check, so those steps see
			// the plain value. It applies only when the caller asks for it and the field is
			// encrypted.
			value = (encrypt && nviewComp.getIsEncrypted())?EARUtil.encrypt(formField,value):value;
		} 
		catch(Exception e) {
			// The exception is logged and then rethrown unchanged.
			logger.log(Level.INFO,"Unable to create other app CATCH block:::",e);
			throw e;
		}
		return value;
	}
}
