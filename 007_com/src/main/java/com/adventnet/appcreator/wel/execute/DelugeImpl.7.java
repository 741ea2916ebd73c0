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
import com.zoho.creator.common.library.TextUtil;
import com.zoho.creator.cpaimpl.util.CPAImplUtil;
import com.zoho.creator.cpaimpl.util.EARUtil;
import com.zoho.creator.deluge.execute.ZCDEmailField;
import com.zoho.creator.deluge.execute.ZCDInlineSelectField;
import com.zoho.creator.deluge.execute.ZCDNumberField;
import com.zoho.creator.deluge.execute.ZCDTextField;
import com.zoho.creator.deluge.execute.ZCDUrlField;
import com.zoho.creator.deluge.execute.ZCDelugeField;
import com.zoho.creator.deluge.execute.ZCDelugeForm;
import com.zoho.creator.deluge.live.DelugeFileUtil;
import com.zoho.creator.deluge.live.DelugeSystemProps;
import com.zoho.creator.deluge.util.DelugeUtil;
import com.zoho.creator.deluge.util.IntegrationUtil;
import com.zoho.creator.edit.form.FormConstants;
import com.zoho.creator.edit.util.Fields;
import com.zoho.creator.filehandler.FileHandler;
import com.zoho.creator.form.validation.FormValidator;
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
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Converts a Deluge value into the form stored for a field, chosen by the field's component type,
 * and raises ExecutionException for values the field cannot hold.
 */
public class DelugeImpl implements ExternalInterface
{
    /**
     * Supplies the admin ZUID for file and image handling and is passed to integration
     * persistence.
     */
    private final DelugeSystemProps systemProps;

    private static final Logger LOGGER = Logger.getLogger(DelugeImpl.class.getName());

    /**
     * This method validates the given value for the field object specified and Returns the final
     * value that needs to be inserted into the DB
     *
     * @param nviewComp
     * @param value
     * @param encrypt
     * @param cdaClsName
     * @return
     * @throws Exception
     */
    @Override
    public Object validateAndGetValue(NViewComponent nviewComp, Object value, boolean encrypt, boolean isCpa, String cdaClsName)
            throws Exception
    {
        // The component must be a ZCDelugeField, or the cast throws ClassCastException.
        ZCDelugeField field = (ZCDelugeField)nviewComp;
        ZCFormField formField = field.getZCField();

        // Null is returned unchanged before any conversion, length check or encryption.
        if (value == null)
        {
            return value;
        }
        try
        {
            // Component types not listed fall through unchanged to the character length check and
            // encryption.
            switch (field.getComponentType().intValue())
            {
                case 36://Linkname
                case 24:
                case 3://Phone Number
                {
                    // Dates become text in the app date format only for string-typed fields while
                    // flag 346 is off. Every other value uses toString().
                    if ((value instanceof Date || value instanceof Timestamp) && field.getDataType().equalsIgnoreCase(DataTypes.DelugeType.STRING.getDisplayType()) && !FeatureUtil.isFeatureEnabled(346))
                    {
                        String dateFormat = field.getForm().getApp().getDateFormat();
                        value = DataTypes.convertDateToString(value, dateFormat, field.getForm().getApp().is24HrFormat());
                    }
                    else
                    {
                        value = value.toString();
                    }
                    // Over-long text is cut to the column's byte limit rather than rejected.
                    value = TextUtil.truncateByBytes((String)value, FormValidator.getTextColumnMaxLength(formField));
                    break;
                }
                case 1://Single Line
                {
                    ZCDTextField textComp = (ZCDTextField)field;
                    int maxLength = textComp.getMaxLength();
                    // Unlike phone fields, single line text over the maximum is rejected, not cut.
                    // The length is taken from toString() before any date formatting.
                    if (maxLength < value.toString().length())
                    {
                        throw ExecutionException.getInstance(109, "insertStatementErrorCause", "lengthExceeded", new String[]{field.getLinkName(), String.valueOf(textComp.getMaxLength())}, -1);
                    }
                    if ((value instanceof Date || value instanceof Timestamp) && field.getDataType().equalsIgnoreCase(DataTypes.DelugeType.STRING.getDisplayType()) && !FeatureUtil.isFeatureEnabled(346))
                    {
                        String dateFormat = field.getForm().getApp().getDateFormat();
                        value = DataTypes.convertDateToString(value, dateFormat, field.getForm().getApp().is24HrFormat());
                    }
                    else
                    {
                        value = value.toString();
                    }
                    break;
                }
                case 4://Email
                {
                    String emailID = value.toString();
                    // Format is validated before length, so an invalid address reports
                    // invalidEmailId even when it is also too long.
                    if (!Validation.isValidEmailAddress(emailID))
                    {
                        throw ExecutionException.getInstance(109, "insertStatementErrorCause", "invalidEmailId", new String[]{field.getLinkName()}, -1);
                    }

                    ZCDEmailField emailComp = (ZCDEmailField)field;
                    int maxLength = emailComp.getMaxLength();
                    if (maxLength < value.toString().length())
                    {
                        throw ExecutionException.getInstance(109, "insertStatementErrorCause", "lengthExceeded", new String[]{field.getLinkName(), String.valueOf(emailComp.getMaxLength())}, -1);
                    }
                    break;
                }
                case 6://Slider
                case 7://Number
                case 5: //Decimal
                case 19://Currency
                {
                    ZCDNumberField numberComp = (ZCDNumberField)field;
                    String valueInPlainString;
                    // The parse sits outside the inner try, so a non-numeric value raises
                    // NumberFormatException from here directly rather than the invalidNumberDet
                    // error.
                    BigDecimal val = new BigDecimal(value.toString());
                    try
                    {
                        // longValue drops any fraction, so comparing it back as doubles rejects
                        // fractional input. 12.5 gives 12, 12.0 != 12.5, and an error is thrown;
                        // 12.0 is accepted as 12.
                        if (field.getDataType().equals("BIGINT"))
                        {
                            Long longVal = val.longValue();
                            BigDecimal roundedVal = new BigDecimal(longVal.longValue());
                            if (roundedVal.doubleValue() != val.doubleValue())
                            {
                                throw ExecutionException.getInstance(100, "invalidNumberExcep", "decimalNumberToNumber", new String[]{field.getLinkName()}, -1);
                            }
                            value = longVal;
                            valueInPlainString = value.toString();
                        }
                        else
                        {
                            // this check is to convert normal input decimal point values to round of
                            // values with respect to component decimal length
                            valueInPlainString = val.toPlainString();
                            // Rounds HALF_UP to the field's decimal length, then strips trailing
                            // zeros. With length 2, 3.14159 gives 3.14, 2.500 gives 2.5, and 2.999
                            // gives 3.
                            if (numberComp.getDecimalLength() > 0 && valueInPlainString.contains("."))
                            {
                                val = val.setScale(numberComp.getZCField().getDecimalLength(), RoundingMode.HALF_UP);
                                value = new BigDecimal(val.stripTrailingZeros().toPlainString());
                                valueInPlainString = ((BigDecimal)value).toPlainString();
                            }
                            // Whole numbers of unencrypted fields get ".0" added, so 3 is stored
                            // as 3.0. Encrypted fields keep the value as it is.
                            if (!valueInPlainString.contains("."))
                            {
                                Object temp = field.getIsEncrypted() ? value : new BigDecimal(valueInPlainString + ".0");
                                value = temp;
                            }
                            valueInPlainString = field.getIsEncrypted() ? value.toString() : ((BigDecimal)value).toPlainString();
                        }

                        LOGGER.log(Level.INFO, " ---DEL IMPL----FINAL value----{0,e}", value);
                    }
                    catch (NumberFormatException nfe)
                    {
                        throw ExecutionException.getInstance(100, "invalidNumberExcep", "invalidNumberDet", new String[]{field.getLinkName()}, -1, nfe);
                    }
                    // The length counts every character of the plain string, including '.' and
                    // '-'.
                    int maxLength = numberComp.getMaxLength();
                    int valLength = valueInPlainString.length();
                    if (maxLength < valLength)
                    {
                        LOGGER.log(Level.SEVERE, "Value digit greater than Max Digits :: Component :: {0,e} :: Max length :: {1} :: Given Value Length :: {2}", new Object[]{field.getLinkName(), numberComp.getMaxLength(), valueInPlainString.length()});
                        // When the cut point would leave a trailing '.', one character less is
                        // kept. With max length 5, "1234.567" has '.' at index 4, so "1234" is
                        // kept and becomes 1234.0.
                        int endVal = value.toString().charAt(numberComp.getMaxLength() - 1) != '.' ? numberComp.getMaxLength() : numberComp.getMaxLength() - 1;
                        if (field.getDataType().equals("BIGINT"))
                        {
                            value = Long.valueOf(valueInPlainString.substring(0, endVal));
                        }
                        else
                        {
                            // After truncation a non-BIGINT value is a Double, not a BigDecimal,
                            // and a BIGINT value is a Long.
                            value = Double.parseDouble(valueInPlainString.substring(0, endVal));
                        }
                    }
                    break;
                }
                case 8://Formula
                {
                    if ((value instanceof Date || value instanceof Timestamp) && field.getDataType().equalsIgnoreCase(DataTypes.DelugeType.STRING.getDisplayType()) && !FeatureUtil.isFeatureEnabled(346))
                    {
                        String dateFormat = field.getForm().getApp().getDateFormat();
                        value = DataTypes.convertDateToString(value, dateFormat, field.getForm().getApp().is24HrFormat());
                    }
                    else
                    {
                        value = value.toString();
                    }
                    // Formula text over 50 characters is rejected, not cut.
                    if (50 < value.toString().length())
                    {
                        throw ExecutionException.getInstance(109, "insertStatementErrorCause", "defaultLengthExceeded", new String[]{field.getLinkName(), "50"}, -1);
                    }
                    break;
                }
                case 9: //Checkbox
                {
                    // A non-Boolean value is only logged and is passed on unchanged.
                    if (!(value instanceof Boolean))
                    {
                        try
                        {
                            LOGGER.log(Level.SEVERE, "checkbox val check {0,e}", value.toString());
                        }
                        catch (Exception e)
                        {
                            LOGGER.log(Level.SEVERE, "checkbox val check. Exception capture ::::", e);
                        }
                    }
                    break;
                }
                case 10: //date
                {
                    java.sql.Date formValue;
                    String userDateFormat = field.getForm().getApp().getDateFormat();
                    // Timestamp and java.sql.Date become java.sql.Date, and a Long is read as
                    // epoch millis. Any other object, a plain java.util.Date included, is parsed
                    // from its toString() with the app date format.
                    if ((value instanceof Timestamp) || (value instanceof java.sql.Date))
                    {
                        Date date = (Date)value;
                        formValue = new java.sql.Date(date.getTime());
                        value = formValue;
                    }
                    else if (value instanceof Long)
                    {
                        long val = (Long)value;
                        formValue = new java.sql.Date(val);
                        value = formValue;
                    }
                    else
                    {
                        String dateVal = value.toString();
                        try
                        {
                            value = DataTypes.convertStringToDate(dateVal, userDateFormat, null, null);
                            // A null parse result is returned at once, skipping the work-week
                            // check and encryption.
                            if (value == null)
                            {
                                return value;
                            }
                            Date date = (Date)value;
                            value = new java.sql.Date(date.getTime());
                        }
                        catch (ParseException e)
                        {
                            LOGGER.log(Level.SEVERE, " ValidateAndGetValue date convertion failed. Excpetion captured ::::", e);
                        }
                    }
                    try
                    {
                        String userTimeZone = field.getForm().getApp().getTimeZone();
                        Date date = (Date)value;
                        // A date outside the work week is only logged and is still stored.
                        if(!CPAImplUtil.isValidWorkWeekDay(formField, date, Calendar.getInstance(TimeZone.getTimeZone(userTimeZone))))
	                    {
		                    LOGGER.log(Level.SEVERE,"::::CPA Date Validation {0}::::",field.getNView().getFormID());
	                    }
                    } catch (Exception ex){
		                LOGGER.log(Level.SEVERE,"Exception while doing CPA Date Validation :::",ex);
	                }
                    break;
                }
                case 11: //Time
                {
                    // CPA inserts use extractcdaTimeValue, and all others use extractTimeValue.
                    value = isCpa ? extractcdaTimeValue(value) : extractTimeValue(value);
                    break;
                }
                case 22: //Date Time
                {
                    Timestamp timestamp;
                    String userDateFormat = field.getForm().getApp().getDateFormat();
                    String userTimeZone = field.getForm().getApp().getTimeZone();
                    // Epoch millis leave the switch here. This skips the work-hour check and the
                    // time zone conversion, but not the length check or encryption after the
                    // switch.
                    if (value instanceof Long)
                    {
                        timestamp = new Timestamp((Long)value);
                        value = timestamp;
                        LOGGER.log(Level.SEVERE, " DATE_TIME ValidateAndGetValue date-time convertion instanceof Long case");
                        break;
                    }
                    else if ((value instanceof Timestamp) || (value instanceof java.sql.Date))
                    {
                    }
                    else
                    {
                        String dateVal = value.toString();
                        try
                        {
                            value = DataTypes.convertStringToDate(dateVal, userDateFormat);
                        }
                        catch (ParseException e)
                        {
                            LOGGER.log(Level.SEVERE, " ValidateAndGetValue date convertion failed. Exception captured ::::", e);
                            // On a parse failure the value stays the original string and is not
                            // converted to another time zone.
                            break;
                        }
                    }


                    try
                    {
                        Date date = (Date)value;
                        // The work-hour result is only logged and never rejects the value. It runs
                        // on the value before time zone conversion.
                        if (!CPAImplUtil.isValidWorkHour(formField, date, Calendar.getInstance(TimeZone.getTimeZone(userTimeZone))))
                        {
                            LOGGER.log(Level.SEVERE, "::::CPA Date Time Validation {0}::::", field.getNView().getFormID());
                        }
                    }
                    catch (Exception ex){
                        LOGGER.log(Level.SEVERE, "Exception while doing CPA Date time Validation :::", ex);
                    }
                    Timestamp ts;
                    if (value instanceof Timestamp)
                    {
                        ts = (Timestamp)value;
                    }
                    else
                    {
                        Date date = (Date)value;
                        ts = new Timestamp(date.getTime());
                    }
                    // Converts from the app's time zone to the zone returned by getTimeZone();
                    // Timestamp and java.sql.Date inputs are converted too.
                    value = DataTypes.convertTimeZone(ts, userTimeZone, this.getTimeZone());

                    break;
                }
                case 32:
                case 12://Dropdown
                case 13://User Lookup
                {
                    // Integration fields map an empty list to null. Any other value is persisted,
                    // and the referenced primary key is stored in its place.
                    if (field.isIntegrationComponent())
                    {
                        if (value instanceof List && ((List)value).isEmpty())
                        {
                            return null;
                        }
                        Row row = com.zoho.creator.integration.IntegrationUtil.persistDataForInsertTaskDS(field.getFormComponentId(), value.toString(), systemProps);
                        value = row.get(field.getRefNViewPK());
                        break;
                    }

                    // Single-select fields keep only the first element of a non-empty list.
                    value = field.isSingleSelectComponent() && value instanceof List && !((List)value).isEmpty() ? ((List)value).get(0) : value;

                    ZCDelugeForm referencedForm = field.getReferencedForm();
                    if ("-Select-".equals(value))
                    {
                        LOGGER.log(Level.SEVERE, ":::InsertCPAUtil:::validateAndGetValueforCPA:::value ::: {0} :: Field :: {1} ", new Object[]{value, field.getComponentType()});
                    }
                    if(field.isLookup())
                    {
                        ZCDelugeField refComp = referencedForm.getFormField(field.getRefNViewComp());
                        // A placeholder or empty value for a lookup to a string field stores
                        // nothing.
                        if(("-Select-".equals(value) || "".equals(value)) && refComp.getDataType().equals(DataTypes.DelugeType.STRING.getTypeAsString()))
                        {
                            //When lookup field and referenced field is single line/phone/email, no need to persist value
                            return null;
                        }
                        // Each element is validated again against the referenced field with
                        // encryption on, keeping list order, so the criteria match stored values.
                        if(refComp.isDateComponent() || refComp.isDateTimeComponent() || refComp.isSystemLookup())
                        {
                            //To handle the scenario when date component is referenced
                            if(value instanceof List)
                            {
                                List<Object> temp = new ArrayList<>();
                                for(Iterator<Object> itr = ((List<Object>)value).iterator(); itr.hasNext();)
                                {
                                    Object eachElement = itr.next();
                                    Object validatedValue = validateAndGetValue(refComp, eachElement, true, false);
                                    temp.add(validatedValue);
                                }
                                value = temp;
                            }
                            else
                            {
                                value = validateAndGetValue(refComp, value, true, false);
                            }
                        }
                    }
                    else if(field.getComponentType().intValue() == 12)//Dropdown and non lookup case
                    {
                        // A placeholder or empty value for a non-lookup dropdown stores nothing.
                        if("-Select-".equals(value) || "".equals(value))
                        {
                            //When dropdown and unreferenced field is selected with default value, no need to persist value
                            return null;
                        }
                    }
                    String tableName = referencedForm.getTableName();
                    boolean isList = value instanceof List;

                    // 8 is the IN comparator, 0 the EQUAL comparator
                    Criteria lookupCriteria = null;
                    // While flag 305 is on, non-lookup fields build their criteria through
                    // ZCCriteria.
                    if (!field.isLookup() && FeatureUtil.isFeatureEnabled(305))
                    {
                        lookupCriteria = ZCCriteria.get(new Column(tableName, field.getColumnName()), isList ? ((List)value).toArray() : value, isList ? 8 : 0);
                    }
                    else
                    {
                        lookupCriteria = new Criteria(new Column(tableName, field.getColumnName()), isList ? ((List)value).toArray() : value, isList ? 8 : 0);
                    }
                    value = getValueForColumn(tableName, lookupCriteria, referencedForm.getPk(), field);
                    // Duplicates are removed and first-occurrence order is kept, so [3, 1, 3]
                    // becomes [3, 1].
                    if (value instanceof List)
                    {
                        List valList = (List) value;
                        LinkedHashSet valSet = new LinkedHashSet(valList);
                        value = new ArrayList(valSet);
                    }
                    break;
                }
                case 44://Content
                case 138:
                case 43://Audio
                case 137://Video
                case 18://File
                {
                    try
                    {
                        // Multi-file values are checked before duplication. ExecutionException is
                        // rethrown as it is, so limit errors are not swallowed by the generic
                        // handler below.
                        if (field.isMultiFileComponent())
                            validateMultiFileComponentValue(field, value);
                        value = getDelugeFileSource().getDuplicatedFilePath(value, field.getComponentType(), cdaClsName, this.systemProps.getAdminZuID());
                    }
                    catch (ExecutionException ee)
                    {
                        throw ee;
                    }
                    catch (Exception e)
                    {
                        LOGGER.log(Level.SEVERE, "Invalid Files updated through Deluge - File Type : {0}, Value : {1},", new Object[]{value.getClass(), value});
                        LOGGER.log(Level.SEVERE, "ValidateAndGetValue unable to duplicate file path. Exception Trace ::::", e);
                        // For multi-file fields any other failure becomes invalidFileUploadValue.
                        // Single-file fields fall back to getFilePath on the string form.
                        if (field.isMultiFileComponent())
                            throw ExecutionException.getInstance(100, "invalidFileUploadValue", "invalidFileUploadValue", new String[]{field.getLinkName()}, -1);
                        value = getFilePath(value.toString(), null);
                    }
                    DelugeUtil.printMaxLengthLogger(formField, value);
                    break;
                }
                case 20: //Image
                {
                    // Only new-live admins get a duplicated copy, and only for non-string values
                    // or strings that are ZFS images. Everything else is logged and kept as given.
                    boolean isNewLive = FeatureStatusUtil.isNewLiveUser(Long.toString(this.systemProps.getAdminZuID()));
                    boolean isExternalImageLink = value instanceof String && !FileHandler.isZFSImage((String) value);
                    if (isNewLive && !isExternalImageLink)
                        value = getDelugeFileSource().getDuplicatedFilePath(value, field.getComponentType(), cdaClsName, this.systemProps.getAdminZuID());
                    else
                    {
                        if (value instanceof String)
                            DelugeFileUtil.logFileCorruptions(value.toString(), cdaClsName, field.getComponentType());
                        else
                            LOGGER.log(Level.SEVERE, "Recieved a non-string value for image field with class type - {0} and value - {1}", new Object[]{value.getClass().toString(), value});
                    }
                    // Non-string results are stored as their text and cut to the column's byte
                    // limit.
                    if (!(value instanceof String))
                    {
                        value = value.toString();
                    }
                    value = TextUtil.truncateByBytes((String)value, FormValidator.getTextColumnMaxLength(formField));
                    break;
                }
                case 21: //Url
                {
                    value = value.toString();
                    // Values already starting with "<a" are kept as they are. Others are wrapped
                    // with a "new" or "same" target taken from the field.
                    if (((String)value).startsWith("<a"))
                    {
                        LOGGER.log(Level.SEVERE, "Url Field Value with <a> tag");
                    }
                    else
                    {
                        HashMap<String, Object> urlDetails = new HashMap<String, Object>();
                        urlDetails.put("zcurl-", value);
                        String target = ((ZCDUrlField)field).getTarget() == Fields.TARGET_NEW_WINDOW ? "new" : "same";
                        urlDetails.put("zctarg-", target);
                        value = AppCreatorUtil.parseUrlField(urlDetails, "");
                    }
                    value = TextUtil.truncateByBytes((String)value, FormValidator.getTextColumnMaxLength(formField));
                    break;
                }
                case 38://LOCK_CONST
                {
                    // The value must be a String. An unknown lock name stores null.
                    Fields.RECORD_STATUS.LOCK_CONST constant = Fields.RECORD_STATUS.LOCK_CONST.getLockContant((String)value);
                    if (constant != null)
                    {
                        value = constant.getIntValue();
                    }
                    else
                    {
                        value = null;
                    }
                    break;
                }
                case 39://AR_STATUS
                case 46://AR_MODIFIEDTIME
                case 47://AR_MODIFIEDBY
                case 48://AR_SHARED
                case 49://AR_COMMENT
                {
                    if (!field.isARField())
                    {
                        // The AR model lookup below runs only if fileError returns.
                        ErrorUtil.fileError(ExecutionException.getInstance(116, "invalidState", "systemFieldsNoUpd", new String[]{field.getLinkName()}, -1));
                    }
                    ARDetails arDetails = ARDetails.getInstance();
                    value = arDetails.getARModelID(String.valueOf(value));
                    break;
                }
                case 15:
                {
                    if(field.isDateTimeComponent())
                    {
                        String userDateFormat = field.getForm().getApp().getDateFormat();
                        String userTimeZone = field.getForm().getApp().getTimeZone();

                        try
                        {
                            String dateVal = value.toString();
                            // A conversion failure is only logged. The original string is then cut
                            // to the column's byte limit below.
                            value = DataTypes.convertStringToDate(dateVal, userDateFormat, this.getTimeZone() , userTimeZone);
                            Date date = (Date)value;
                            value = new Timestamp(date.getTime());
                        }
                        catch (Exception e)
                        {
                            LOGGER.log(Level.SEVERE, "Exception while converting value to date time ::::", e);
                        }
                    }
                    else if(field.isTimeComponent())
                    {
                        Time timeValue = Time.from(value.toString());
                        value = timeValue.getSQLTime();
                    }
                    // Only string results are cut, so converted Timestamp and time values pass
                    // through.
                    if(value instanceof String)
                    {
                        value = TextUtil.truncateByBytes((String)value, FormValidator.getTextColumnMaxLength(formField));
                    }
                    break;
                }
                case 30: {
                    // A Map is read through its "value" and "type" keys. Any other value is cast
                    // to String and treated as a user name.
                    if (value instanceof Map) {
                        Map<String, String> userValueType = (Map<String, String>) value;
                        value = this.getUserIdFromUserValue(userValueType.get("value"), userValueType.get("type"),field.getFormComponentId());
                    }else {
                        value = this.getUserIdFromUserValue((String) value, "USER_NAME",field.getFormComponentId());
                    }
                    // A null or INVALID_USER_NAME result is an error only for users fields. Other
                    // fields pass it on as the stored value.
                    if ((value == null || value.equals(OperatorConstants.INVALID_USER_NAME)) && field.isUsersField()) {
                        throw ExecutionException.getInstance(1, "invalidUserName", "invalidUserNameErr", new String[]{field.getLinkName()}, -1);
                    }
                    break;
                }
                case 29: //Relation_Name
                {
                    ZCDInlineSelectField relCompBean = (ZCDInlineSelectField)field;
                    // The length is measured after date formatting, so the limit applies to the
                    // stored text.
                    if ((value instanceof Date || value instanceof Timestamp) && field.getDataType().equalsIgnoreCase(DataTypes.DelugeType.STRING.getDisplayType()) && !FeatureUtil.isFeatureEnabled(346))
                    {
                        String dateFormat = field.getForm().getApp().getDateFormat();
                        value = DataTypes.convertDateToString(value, dateFormat, field.getForm().getApp().is24HrFormat());
                    }
                    else
                    {
                        value = value.toString();
                    }
                    int maxLength = relCompBean.getMaxLength();
                    if (maxLength < value.toString().length())
                    {
                        throw ExecutionException.getInstance(109, "insertStatementErrorCause", "dropdownLengthExceeded", new String[]{field.getLinkName(), String.valueOf(relCompBean.getMaxLength())}, -1);
                    }
                    break;
                }
            }
            // checks whether the number of charactars in the value does not
            // exceed the maximum number of characters allowed for storing
            // character type components.
            if (FormConstants.charTypeFields.contains(field.getComponentType()))
            {
                // The cast needs a String here. Any CreatorCustomException other than
                // columnMaxLengthError is only logged, and the value is kept.
                try
                {
                    com.zoho.creator.live.util.FormValidator.validateColumnLength(formField, (String)value);
                }
                catch (CreatorCustomException ccex)
                {
                    LOGGER.log(Level.SEVERE, "Exception captured while validating and getting values ::::", ccex);

                    if (ccex.getMessage() != null && ccex.getMessage().equals("columnMaxLengthError"))
                    {
                        HashMap errorDetailsMap = ccex.getErrorDetailMap();
                        throw ExecutionException.getInstance(109, "insertStatementErrorCause", "lengthExceeded", new String[]{field.getLinkName(), String.valueOf(errorDetailsMap.get("MAX_LENGTH"))}, -1, ccex);
                    }
                }
            }
            // Encryption comes last, so rounding, truncation and length checks all apply to the
            // plain value. It needs both the encrypt argument and an encrypted field.
            if (encrypt && field.getIsEncrypted())
            {
                value = EARUtil.encrypt(formField, value);
            }
        } catch (Exception e) {
            LOGGER.log(Level.SEVERE,"Unable to create other app CATCH block :::",e);
            throw e;
        }
        return value;
    }

     /**
      * Only an ArrayList is accepted, so other List types are rejected. The count may equal
      * getFileCount() but not exceed it: with 5 allowed, 5 files pass and 6 fail. An empty list
      * passes.
      */
     public void validateMultiFileComponentValue(ZCDelugeField field, Object value) throws ExecutionException {

        if (!(value instanceof ArrayList)) {
           throw ExecutionException.getInstance(100, "invalidFileUploadValue", "invalidFileUploadValue", new String[]{field.getLinkName()}, -1);
        }
        if (((ArrayList<String>) value).size() > field.getFileCount()) {
            throw ExecutionException.getInstance(100, "fileUploadLimit", "fileUploadLimit",new String[]{field.getLinkName(), String.valueOf(field.getFileCount())}, -1);
        }

    }


}
