package com.adventnet.appcreator.wel.execute;
import com.adventnet.appcreator.exceptions.CreatorCustomException;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.Validation;
import com.adventnet.appcreator.wel.util.OperatorConstants;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.persistence.Row;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.commons.db.rdbms.datatype.Time;
import com.zoho.creator.ar.ARDetails;
import com.zoho.creator.cpaimpl.util.CPAImplUtil;
import com.zoho.creator.cpaimpl.util.EARUtil;
import com.zoho.creator.deluge.live.DelugeFileUtil;
import com.zoho.creator.deluge.live.DelugeSystemProps;
import com.zoho.creator.deluge.util.DelugeUtil;
import com.zoho.creator.edit.form.FormConstants;
import com.zoho.creator.edit.form.bean.EmailComponentBean;
import com.zoho.creator.edit.form.bean.LinkComponentBean;
import com.zoho.creator.edit.form.bean.NumberComponentBean;
import com.zoho.creator.edit.form.bean.RelatedFormComponentBean;
import com.zoho.creator.edit.form.bean.SingleLineComponentBean;
import com.zoho.creator.edit.form.bean.UrlComponentBean;
import com.zoho.creator.edit.form.deluge.DelugeFormBean;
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
import com.zoho.workengine.parser.symbolTable.NViewComponent;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.sql.Timestamp;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.TimeZone;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Validates and converts field values for the Deluge runtime, based on
 * the component type.
 *
 * Members used here but declared elsewhere in the class:
 *
 * public CreatorDelugeFileSource getDelugeFileSource()
 * private Object extractcdaTimeValue(Object value, String dateFormat) throws Exception
 * public java.sql.Time extractTimeValue(Object value, String dateFormat) throws Exception
 * public Object validateAndGetValue(NViewComponent nviewComp, Object value, boolean encrypt, boolean isCpa) throws Exception
 * public void validateMultiFileComponentValue(NViewComponent nviewComp, Object value) throws ExecutionException
 * public Object getValueForColumn(String tableName, Criteria criteria, String columnName, NViewComponent nviewComp) throws Exception
 * public Object getValueForColumn(String tableName, Criteria criteria, Column selectColumn, NViewComponent nviewComp) throws Exception
 * public String getTimeZone()
 * public Long getUserIdFromUserValue(String scopeName, String subCompName, Long componentId)
 * public String getFilePath(String fileName, Long fileSize) throws Exception
 */
public class DelugeImpl implements ExternalInterface
{
    private final DelugeSystemProps systemProps;

    private static final Logger LOGGER = Logger.getLogger(DelugeImpl.class.getName());

    /**
     * Converts a Deluge value into the form stored for this component's type and rejects values
     * that break its limits. Null is returned untouched, with no conversion and no encryption.
     * Encryption runs last, so every length check sees the plain value.
     */
    @Override
    public Object validateAndGetValue(NViewComponent nviewComp ,Object value,boolean encrypt,boolean isCpa,String classType) throws Exception {

        ZCFormField formField =(ZCFormField) MetaManagerBeanImpl.getInstance().getFormField(nviewComp.getComponentID());
        if(value == null){
            return value;
        }
        try{
            switch (nviewComp.getComponentType()) {
            case 1:
                SingleLineComponentBean textComp = (SingleLineComponentBean) nviewComp;
                // The limit is checked against value.toString() before any date formatting below.
                if (textComp.getMaxLength() < value.toString().length()) {
                    throw ExecutionException.getInstance(109, "insertStatementErrorCause", "lengthExceeded", new String[] {nviewComp.getLinkName(),String.valueOf(textComp.getMaxLength())}, -1);
                }
                // Dates are formatted with the form's date format only for STRING data types while
                // feature 346 is off. Everything else is stored as its toString.
                if(((value instanceof Date) || (value instanceof Timestamp)) && nviewComp.getDataType().equalsIgnoreCase(DataTypes.DelugeType.STRING.getDisplayType()) && !FeatureUtil.isFeatureEnabled(346)){
                    value = DataTypes.convertDateToString(value,nviewComp.getNView().getSymbolTable().getDateFormat(),nviewComp.getNView().getSymbolTable().is24HrFormat());
                }
                else{
                    value = value.toString();
                }
                break;
            case 4:
                if(!Validation.isValidEmailAddress(value.toString())){
                    throw ExecutionException.getInstance(109, "insertStatementErrorCause", "invalidEmailId", new String[] {nviewComp.getLinkName()}, -1);
                }
                EmailComponentBean emailComp = (EmailComponentBean)nviewComp;
                if (emailComp.getMaxLength() < value.toString().length()) {
                    throw ExecutionException.getInstance(109, "insertStatementErrorCause", "lengthExceeded", new String[] {nviewComp.getLinkName(),String.valueOf(emailComp.getMaxLength())}, -1);
                }
                break;
            case 3:
            case 24:
            case 36:
                if(((value instanceof Date) || (value instanceof Timestamp)) && nviewComp.getDataType().equalsIgnoreCase(DataTypes.DelugeType.STRING.getDisplayType()) && !FeatureUtil.isFeatureEnabled(346)){
                    value = DataTypes.convertDateToString(value,nviewComp.getNView().getSymbolTable().getDateFormat(),nviewComp.getNView().getSymbolTable().is24HrFormat());
                }
                else{
                    value = value.toString();
                }
                DelugeUtil.printMaxLengthLogger(formField,value);
                break;
            case 5:
            case 6:
            case 7:
            case 19:
                NumberComponentBean numberComp = (NumberComponentBean) nviewComp;
                BigDecimal val = new BigDecimal(value.toString());
                String valueInPlainString;
                try {
                    if(nviewComp.getDataType().equals("BIGINT")) {
                    	    // longValue drops any fraction, so comparing it back as a double finds
                    	    // decimals: 12.0 becomes 12 and is accepted, while 12.5 becomes 12,
                    	    // does not match and fails with decimalNumberToNumber.
                    	    Long longVal = val.longValue();
						BigDecimal roundedVal = new BigDecimal(longVal);
						if(roundedVal.doubleValue() == val.doubleValue()) {
							value = longVal;
	                        valueInPlainString = value.toString();
						}else {
							throw ExecutionException.getInstance(100, "invalidNumberExcep", "decimalNumberToNumber", new String[] {nviewComp.getLinkName()}, -1);
						}
                    }
                    else {

	                    	valueInPlainString = val.toPlainString();

	                    	if (numberComp.getDecimalLength() > 0 && valueInPlainString.contains(".")) {

	                    		ZCFormField formDecimalField = (ZCFormField) MetaManagerBeanImpl.getInstance()
	                    				.getFormField(numberComp.getComponentID());
	                    		
	                    		// We are stripping trailing zeros to get just the required decimal digits.
	                    		val = val.setScale(formDecimalField.getDecimalLength(), RoundingMode.HALF_UP);
	                    		value = new BigDecimal(val.stripTrailingZeros().toPlainString());
	                    		valueInPlainString = ((BigDecimal) value).toPlainString();
	                    	}
	                    	// Non-encrypted numbers always carry a fraction, so 5 is stored as
	                    	// 5.0. Encrypted values keep whatever object they already were.
	                    	if (!valueInPlainString.contains(".")) {
	                    		value = nviewComp.getIsEncrypted() ? value
	                    				: new BigDecimal(valueInPlainString + ".0");
	                    	}
	                    	// For encrypted fields the value may still be the caller's original
	                    	// object, not a BigDecimal, so only toString is safe there.
	                    	valueInPlainString = nviewComp.getIsEncrypted() ? value.toString()
	                    			: ((BigDecimal) value).toPlainString();
                    }
                    LOGGER.log(Level.INFO, " ---DEL IMPL----FINAL value----{0,e}",
                            new Object[] { value });
                }
                catch (NumberFormatException nfe) {
                    throw ExecutionException.getInstance(100, "invalidNumberExcep", "invalidNumberDet", new String[] {nviewComp.getLinkName()}, -1, nfe);
                }
                // The limit counts characters of the plain string, including the point and any
                // minus sign.
                if (numberComp.getMaxLength() < valueInPlainString.length()) {
                    LOGGER.log(Level.SEVERE, "Value digit greater than Max Digits :: Component :: {0,e} :: Max length :: {1} :: Given Value Length :: {2}", new Object[]{nviewComp.getLinkName(),numberComp.getMaxLength(),valueInPlainString.length()});

                    // Truncates rather than rounds, and drops a point that would be left dangling.
                    // With a limit of 4, "123.456" cuts before the point to "123", while "12.3456"
                    // gives "12.3". The result becomes a Long for BIGINT and a Double otherwise.
                    int endIndex = value.toString().charAt(numberComp.getMaxLength() - 1) == '.' ? numberComp.getMaxLength() - 1 : numberComp.getMaxLength();
					if (nviewComp.getDataType().equals("BIGINT")) {
						value = Long.valueOf(valueInPlainString.substring(0, endIndex));
                    } else {
						value = Double.parseDouble(valueInPlainString.substring(0, endIndex));
                    }

                }
                break;
            case 9:
                try {
                    if(!(value instanceof Boolean)){
                        LOGGER.log(Level.SEVERE,"checkbox val check {0,e}",new Object[]{value.toString()});
                    }
                } catch (Exception e) {
                    LOGGER.log(Level.SEVERE, "checkbox val check. Exception capture ::::", e);
                }
                break;
            case 10:
                String userDateFormat = nviewComp.getNView().getSymbolTable().getDateFormat();
                // A Timestamp is also a java.util.Date and becomes a date-only java.sql.Date. A
                // Long is taken as epoch milliseconds.
                if(value instanceof Timestamp || value instanceof java.sql.Date){
                    value = new java.sql.Date(((Date)value).getTime());
                }
                else if(value instanceof Long){
                    value = new java.sql.Date((Long)value);
                }
                else{
                    String dateVal= value.toString();
                    try {
                        value = DataTypes.convertStringToDate(dateVal, userDateFormat,null,null);
                        // A null parse result is returned directly, skipping the work-week check
                        // and encryption.
                        if(value == null) return value;
                        value = new java.sql.Date(((Date)value).getTime());
                    } catch (ParseException e) {
                        LOGGER.log(Level.SEVERE, " ValidateAndGetValue date convertion failed. Excpetion captured ::::", e);
                    }
                }
                try {
                    String userTimeZone = nviewComp.getNView().getSymbolTable().getTimeZone();
					Date date = (Date) value;
                    // A date outside the work week is only logged, never rejected.
                    if (!CPAImplUtil.isValidWorkWeekDay(formField,date,Calendar.getInstance(TimeZone.getTimeZone(userTimeZone)))) {
                        LOGGER.log(Level.SEVERE, "::::CPA Date Validation {0}::::",nviewComp.getNView().getFormID());
                    }
                } catch (Exception ex) {
                    LOGGER.log(Level.SEVERE, "Exception while doing CPA Date Validation :::", ex);
                }
                break;
            case 11:
                if(isCpa){
                    value = extractcdaTimeValue(value, nviewComp.getNView().getSymbolTable().getDateFormat());
                }
                else{
                    value = extractTimeValue(value, nviewComp.getNView().getSymbolTable().getDateFormat());
                }
                break;
            case 12:
            case 13:
            case 32:
                if (nviewComp.isIntegrationComponent()) {
                    // For integration fields, an empty list maps to null before anything is
                    // persisted.
                    if(value instanceof List && ((List)value).isEmpty()){
                        return null;
                    }
                    // Persists the integration data and stores the persisted row's referenced
                    // primary key in place of the raw value.
                    Row row = com.zoho.creator.integration.IntegrationUtil.persistDataForInsertTaskDS(nviewComp.getComponentID(), value.toString(), systemProps);
                    value = row.get(nviewComp.getRefNViewPK());
                    break;
                }
                // Single-select fields keep only the first element of a non-empty list.
                value = nviewComp.isSingleSelectComponent() && value instanceof List && ((List)value).size()>0? ((List)value).get(0) : value;
                DelugeFormBean formBean = (DelugeFormBean) nviewComp.getRefNView();

                // "-Select-" is only logged here. It becomes null only for lookups whose
                // referenced field is STRING, or for type 12 below.
                if("-Select-".equals(value)){
                    LOGGER.log(Level.SEVERE, ":::InsertCPAUtil:::validateAndGetValueforCPA:::value ::: {0} :: Field :: {1} ",new Object[]{value,nviewComp.getComponentType()});
                }
                if(nviewComp.isLookup()){
                    formBean.loadNViewCompDetails();
                    NViewComponent refComp= formBean.getNViewCompDetail(nviewComp.getRefNViewComp());
                    if(("-Select-".equals(value) || "".equals(value)) && refComp.getDataType().equals(DataTypes.DelugeType.STRING.getTypeAsString())){
                        return null;
                    }
                    // Values pointing at date, date-time or system-lookup fields are re-validated
                    // through the referenced component so they match its stored form. Each list
                    // element is handled on its own.
                    if(refComp.isDateComponent()||refComp.isDateTimeComponent()|| refComp.isSystemLookup()){ // handled different date formats
                        if(value instanceof List){
                        	List<Object> temp = new ArrayList<Object>();
							for (Object eachElement : (List) value) {
								Object validatedValue= validateAndGetValue(refComp, eachElement, true, false);
								temp.add(validatedValue);
							}
							value = temp;
                        } else{
                            value = validateAndGetValue(refComp,value,true,false);
                        }
                    }
                }else if(nviewComp.getComponentType() == 12 && ("-Select-".equals(value) || "".equals(value))) {
                    return null;
                }
                String tableName = formBean.getTableName();
                boolean isList = value instanceof List;
                // A list is passed as an array with operator 8 and a single value with operator 0.
                // Lookups, or any field while feature 305 is off, use a plain Criteria, and the
                // rest use ZCCriteria.
                Criteria lookupCriteria = (nviewComp.isLookup() || !FeatureUtil.isFeatureEnabled(305)) ? new Criteria(new Column(tableName, nviewComp.getColumnName()), isList ? ((List)value).toArray() : value, isList ? 8 : 0) : ZCCriteria.get(new Column(tableName, nviewComp.getColumnName()),isList ? ((List)value).toArray() : value,isList ? 8 : 0);
                Object pkValue = getValueForColumn(tableName, lookupCriteria, formBean.getPk(), nviewComp);
                // Drop duplicate primary keys, keeping their order
                if(pkValue instanceof List){
                    pkValue = new ArrayList<>(new LinkedHashSet<Object>((List) pkValue));
                }
                // The stored value is the matched primary key or keys, not the display value.
                value = pkValue;
                break;
            case 15:
                if(nviewComp.isDateTimeComponent()) {
                    userDateFormat = nviewComp.getNView().getSymbolTable().getDateFormat();
                    String userTimeZone = nviewComp.getNView().getSymbolTable().getTimeZone();
                    String dateVal = value.toString();
                    try {
                        // A parse failure is only logged, and the value stays the raw string.
                        value = DataTypes.convertStringToDate(dateVal, userDateFormat,getTimeZone(),userTimeZone);
                        value = new Timestamp(((Date)value).getTime());
                    } catch (Exception e) {
                        LOGGER.log(Level.SEVERE, "Exception while converting value to date time ::::",e);
                    }
                }else if(nviewComp.isTimeComponent()){
                    Time timeValue = Time.from(value.toString());
                    value = timeValue.getSQLTime();
                }
                DelugeUtil.printMaxLengthLogger(formField,value);
                break;
            case 8:
                if(((value instanceof Date) || (value instanceof Timestamp)) && nviewComp.getDataType().equalsIgnoreCase(DataTypes.DelugeType.STRING.getDisplayType()) && !FeatureUtil.isFeatureEnabled(346)){
                    value = DataTypes.convertDateToString(value,nviewComp.getNView().getSymbolTable().getDateFormat(),nviewComp.getNView().getSymbolTable().is24HrFormat());
                }
                else{
                    value = value.toString();
                }
                // This type has a fixed limit of 50 characters, whatever the bean's maximum
                // length.
                if(50 < value.toString().length()){
                    throw ExecutionException.getInstance(109, "insertStatementErrorCause", "defaultLengthExceeded", 
                            new String[] {nviewComp.getLinkName(),"50"}, -1);
                }
                break;
            case 20:
                boolean isNewLive = FeatureStatusUtil.isNewLiveUser(Long.toString(systemProps.getAdminZuID()));
                // Only strings that are not ZFS images count as external links. A non-string value
                // is therefore always duplicated for new-live admins.
                boolean isExternalImageLink = (value instanceof String) && !AppCreatorUtil.isZFSImage((String) value);
                if (isNewLive && !isExternalImageLink) {
                    value = getDelugeFileSource().getDuplicatedFilePath(value, 20, classType, systemProps.getAdminZuID());
                }
                else if(value instanceof String){
                	DelugeFileUtil.logFileCorruptions(value.toString(), classType, 20);
                }
                else {
                    LOGGER.log(Level.SEVERE,"Recieved a non-string value for image field with class type - {0} and value - {1}", new Object[]{value.getClass().toString(), value});
                }
                // Whatever path was taken above, the stored value is a string.
                if (!(value instanceof String)) {
                    value = value.toString();
                }
                DelugeUtil.printMaxLengthLogger(formField, value);
                break;
            case 18:
            case 43:
            case 44:
            case 137:
            case 138:
                try {
                    if(nviewComp.isMultiFileComponent()) {
                       validateMultiFileComponentValue(nviewComp, value);
                    }
                    value = getDelugeFileSource().getDuplicatedFilePath(value, nviewComp.getComponentType(), classType, systemProps.getAdminZuID());
                } catch (ExecutionException ee){
                	throw ee;
				} catch (Exception e) {
					LOGGER.log(Level.SEVERE,
							"Invalid Files updated through Deluge - File Type : {0}, Value : {1},",
							new Object[] { value.getClass(), value });
					LOGGER.log(Level.SEVERE,
							"ValidateAndGetValue unable to duplicate file path. Exception Trace ::::",
							e);
                    // A failed duplication is an error for multi-file fields. Single-file fields
                    // fall back to a plain file path.
                    if (nviewComp.isMultiFileComponent()) {
                        throw ExecutionException.getInstance(100, "invalidFileUploadValue", "invalidFileUploadValue", new String[]{nviewComp.getLinkName()}, -1);
                    }
                    value = getFilePath(value.toString(),null);
                }
                DelugeUtil.printMaxLengthLogger(formField, value);
                break;
            case 21:
                value = value.toString();
                // Values that already start with an anchor tag are kept as they are. Everything
                // else is wrapped with its URL and target.
                if(((String)value).startsWith("<a")){
                    LOGGER.log(Level.SEVERE, "Url Field Value with "+"<a>"+" tag");
                }
                else{
                    HashMap<String, Object> urlDetails= new HashMap<String,Object>();
                    urlDetails.put("zcurl-", value);
                    // The target is "new" only for TARGET_NEW_WINDOW and "same" for anything else.
                    String target = ((UrlComponentBean)nviewComp).getTarget() == Fields.TARGET_NEW_WINDOW ? "new" : "same";
                    urlDetails.put("zctarg-", target);
                    value = AppCreatorUtil.parseUrlField(urlDetails, "");
                }
                DelugeUtil.printMaxLengthLogger(formField, value);
                break;
            case 22:
                userDateFormat = nviewComp.getNView().getSymbolTable().getDateFormat();
                String userTimeZone = nviewComp.getNView().getSymbolTable().getTimeZone();
                // Epoch milliseconds become a Timestamp and leave at once, skipping the work-hour
                // check and the time-zone conversion.
                if(value instanceof Long){
                    value = (new Timestamp((Long) value));
                    LOGGER.log(Level.SEVERE, " DATE_TIME ValidateAndGetValue date-time convertion instanceof Long case");
                    break;
                }
                if (!(value instanceof Timestamp  || value instanceof java.sql.Date)) {
                    String dateVal = value.toString();
                    try {
                        value = DataTypes.convertStringToDate(dateVal, userDateFormat);
                    } catch (ParseException e) {
                        LOGGER.log(Level.SEVERE, " ValidateAndGetValue date convertion failed. Exception captured ::::", e);
                        // A parse failure leaves the raw string and skips the conversion below.
                        break;
                    }

                }
                try {
                    Date date = (Date) value;
                    // Dates outside work hours are only logged, never rejected.
                    if (!CPAImplUtil.isValidWorkHour(formField,date,Calendar.getInstance(TimeZone.getTimeZone(userTimeZone)))) {
                        LOGGER.log(Level.SEVERE, "::::CPA Date Time Validation {0}::::",nviewComp.getNView().getFormID());
                    }
                } catch (Exception ex) {
                    LOGGER.log(Level.SEVERE, "Exception while doing CPA Date time Validation :::", ex);
                }

				// A java.sql.Date is widened to a Timestamp before its zone is converted between
				// the user's zone and getTimeZone().
				value = DataTypes.convertTimeZone(
						value instanceof Timestamp ? (Timestamp) value
								: new Timestamp(((Date) value).getTime()),
						userTimeZone, getTimeZone());
                break;
            case 29:
                RelatedFormComponentBean relCompBean = (RelatedFormComponentBean) nviewComp;
                if(((value instanceof Date) || (value instanceof Timestamp)) && nviewComp.getDataType().equalsIgnoreCase(DataTypes.DelugeType.STRING.getDisplayType()) && !FeatureUtil.isFeatureEnabled(346)){
                    value = DataTypes.convertDateToString(value,nviewComp.getNView().getSymbolTable().getDateFormat(),nviewComp.getNView().getSymbolTable().is24HrFormat());
                }
                else{
                    value = value.toString();
                }
                if (relCompBean.getMaxLength() < value.toString().length()) {
                    throw ExecutionException.getInstance(109, "insertStatementErrorCause", "dropdownLengthExceeded", new String[] {nviewComp.getLinkName(),String.valueOf(relCompBean.getMaxLength())}, -1);
                }
                break;
            case 38:
                // The value must be a String. An unknown lock name is stored as null.
                Fields.RECORD_STATUS.LOCK_CONST lockConst = Fields.RECORD_STATUS.LOCK_CONST.getLockContant((String)value);
                if(lockConst != null){
                    value = lockConst.getIntValue();
                }else{
                    value=null;
                }
                break;
            case 39:
            case 46:
			case 47:
			case 48:
    		case 49:
            	
            	// Only save-enabled link fields may be updated
            	if(((LinkComponentBean) nviewComp).getLinkFieldType() != 4) {
                    ErrorUtil.fileError(ExecutionException.getInstance(116, "invalidState", "systemFieldsNoUpd", new String[] {nviewComp.getLinkName()}, -1)); 
        		}
            	ARDetails arDetails = ARDetails.getInstance();
            	value = arDetails.getARModelID(String.valueOf(value));
				break;
            case 30:
                String systemValue = (String)value;
                value=getUserIdFromUserValue(systemValue, nviewComp.getUserTypeEmail(), nviewComp.getComponentID());
                // A null or invalid user is rejected only for users fields. Other fields keep the
                // value as returned.
                if ((value==null || value.equals(OperatorConstants.INVALID_USER_NAME))&& nviewComp.isUsersField()) {
                    throw ExecutionException.getInstance(1, "invalidUserName", "invalidUserNameErr", new String[]{nviewComp.getLinkName()}, -1);
                }
                break;
            default:
                break;
		}
            // Char-type fields must hold a String by now. Only a columnMaxLengthError becomes a
            // length error, and other validation failures are just logged.
            if(FormConstants.charTypeFields.contains(nviewComp.getComponentType())) {
                try {
                    FormValidator.validateColumnLength(formField, (String) value);
                }
                catch(CreatorCustomException ccex){
                    LOGGER.log(Level.SEVERE, "Exception captured while validating and getting values ::::", ccex);
                    if(ccex.getMessage()!=null && ccex.getMessage().equals("columnMaxLengthError")){
                        HashMap errorDetailsMap = ccex.getErrorDetailMap();
                        throw ExecutionException.getInstance(109, "insertStatementErrorCause", "lengthExceeded", new String[] {nviewComp.getLinkName(), String.valueOf(errorDetailsMap.get("MAX_LENGTH"))}, -1, ccex);
                    }
                }
            }
            // Encryption happens only when the caller asks for it and the field is encrypted. The
            // nested lookup calls always ask.
            value = encrypt && nviewComp.getIsEncrypted() ? EARUtil.encrypt(formField,value) : value;
        }catch (Exception e) {
            LOGGER.log(Level.SEVERE, "Unable to create other app CATCH block :::", e);
            throw e;
        }
        return value;
    }

}
