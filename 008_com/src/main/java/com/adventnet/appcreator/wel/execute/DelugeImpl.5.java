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
import com.zoho.creator.cpaimpl.util.CPAImplUtil;
import com.zoho.creator.cpaimpl.util.EARUtil;
import com.zoho.creator.deluge.live.DelugeSystemProps;
import com.zoho.creator.deluge.util.DelugeUtil;
import com.zoho.creator.edit.form.FormConstants;
import com.zoho.creator.edit.form.bean.EmailComponentBean;
import com.zoho.creator.edit.form.bean.LinkComponentBean;
import com.zoho.creator.edit.form.bean.NumberComponentBean;
import com.zoho.creator.edit.form.bean.RelatedFormComponentBean;
import com.zoho.creator.edit.form.bean.SingleLineComponentBean;
import com.zoho.creator.edit.form.bean.UrlComponentBean;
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
import com.zoho.workengine.parser.symbolTable.NView;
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
 * Converts and checks values written from a script into the form the target component stores, by
 * component type.
 */
public class DelugeImpl implements ExternalInterface {

    /**
     * This must be set before file, image, or integration components are validated. Integration
     * casts it to DelugeSystemProps.
     */
    SystemProperties systemProps;
    private static final Logger LOGGER = Logger.getLogger(DelugeImpl.class.getName());

    @Override
    public Object validateAndGetValue(NViewComponent nviewComp, Object value, boolean encrypt, boolean isCpa)
            throws Exception {
        // The form field is fetched before the null check because the CPA checks, the
        // column-length check and encryption need it.
        ZCFormField formField = (ZCFormField) MetaManagerBeanImpl.getInstance().getFormField(nviewComp.getComponentID());
        // A null value is returned as is. It skips every conversion, the length check and
        // encryption.
        if (value == null) {
            return value;
        }
        try {
            switch (nviewComp.getComponentType()) {
                case 1: {
                    SingleLineComponentBean textComp = (SingleLineComponentBean) nviewComp;
                    // The max length is checked against the incoming value's text, before any date
                    // formatting.
                    if (textComp.getMaxLength() < value.toString().length()) {
                        throw ExecutionException.getInstance(109, "insertStatementErrorCause", "lengthExceeded",
                                new String[]{nviewComp.getLinkName(), String.valueOf(textComp.getMaxLength())}, -1);
                    }
                    if ((value instanceof Date || value instanceof Timestamp)
                            && nviewComp.getDataType().equalsIgnoreCase(DataTypes.DelugeType.STRING.getDisplayType())) {
                        // When feature 346 is enabled, Date.toString() is used. Otherwise the date
                        // is formatted with the script's date format and 12/24-hour setting.
                        if (FeatureUtil.isFeatureEnabled(346)) {
                            value = value.toString();
                        } else {
                            value = DataTypes.convertDateToString(value,
                                    nviewComp.getNView().getSymbolTable().getDateFormat(),
                                    nviewComp.getNView().getSymbolTable().is24HrFormat());
                        }
                    } else {
                        value = value.toString();
                    }
                    break;
                }
                case 3:
                case 36:
                case 24: {
                    if ((value instanceof Date || value instanceof Timestamp)
                            && nviewComp.getDataType().equalsIgnoreCase(DataTypes.DelugeType.STRING.getDisplayType())) {
                        if (FeatureUtil.isFeatureEnabled(346)) {
                            value = value.toString();
                        } else {
                            value = DataTypes.convertDateToString(value,
                                    nviewComp.getNView().getSymbolTable().getDateFormat(),
                                    nviewComp.getNView().getSymbolTable().is24HrFormat());
                        }
                    } else {
                        value = value.toString();
                    }
                    // These types have no own limit here. The length is only logged against the
                    // form field.
                    DelugeUtil.printMaxLengthLogger(formField, value);
                    break;
                }
                case 4: {
                    // The address must be valid before its length is compared with the component's
                    // max length.
                    if (!Validation.isValidEmailAddress(value.toString())) {
                        throw ExecutionException.getInstance(109, "insertStatementErrorCause", "invalidEmailId",
                                new String[]{nviewComp.getLinkName()}, -1);
                    }
                    EmailComponentBean emailComp = (EmailComponentBean) nviewComp;
                    if (emailComp.getMaxLength() < value.toString().length()) {
                        throw ExecutionException.getInstance(109, "insertStatementErrorCause", "lengthExceeded",
                                new String[]{nviewComp.getLinkName(), String.valueOf(emailComp.getMaxLength())}, -1);
                    }
                    break;
                }
                case 5:
                case 6:
                case 7:
                case 19: {
                    NumberComponentBean numberComp = (NumberComponentBean) nviewComp;
                    BigDecimal val = new BigDecimal(value.toString());
                    String valueInPlainString;
                    try {
                        // BIGINT keeps only whole numbers: longValue() drops the fraction and the
                        // double comparison catches it. For example, 12.5 becomes 12, 12.0 differs
                        // from 12.5, and the value is rejected instead of silently truncated.
                        if (nviewComp.getDataType().equals("BIGINT")) {
                            Long longVal = val.longValue();
                            BigDecimal roundedVal = new BigDecimal(longVal.longValue());
                            if (roundedVal.doubleValue() != val.doubleValue()) {
                                throw ExecutionException.getInstance(100, "invalidNumberExcep",
                                        "decimalNumberToNumber", new String[]{nviewComp.getLinkName()}, -1);
                            }
                            value = longVal;
                            valueInPlainString = value.toString();
                        } else {
                            valueInPlainString = val.toPlainString();
                            // Rounding HALF_UP uses the decimal length stored on the form field,
                            // but only when the component has a positive decimal length and the
                            // text has a point. With 2 decimals, 3.14159 becomes 3.14, and 2.50 is
                            // stripped to 2.5.
                            if (numberComp.getDecimalLength() > 0 && valueInPlainString.contains(".")) {
                                ZCFormField formDecimalField = (ZCFormField) MetaManagerBeanImpl.getInstance()
                                        .getFormField(numberComp.getComponentID());
                                val = val.setScale(formDecimalField.getDecimalLength(), RoundingMode.HALF_UP);
                                value = new BigDecimal(val.stripTrailingZeros().toPlainString());
                                valueInPlainString = ((BigDecimal) value).toPlainString();
                            }
                            // Unencrypted whole numbers gain a ".0" scale, so 5 is stored as
                            // BigDecimal 5.0. Encrypted fields keep the value as it stands.
                            if (!valueInPlainString.contains(".")) {
                                value = nviewComp.getIsEncrypted().booleanValue() ? value
                                        : new BigDecimal(valueInPlainString + ".0");
                            }
                            valueInPlainString = nviewComp.getIsEncrypted().booleanValue() ? value.toString()
                                    : ((BigDecimal) value).toPlainString();
                        }
                        LOGGER.log(Level.INFO, " ---DEL IMPL----FINAL value----{0,e}", new Object[]{value});
                    } catch (NumberFormatException nfe) {
                        throw ExecutionException.getInstance(100, "invalidNumberExcep", "invalidNumberDet",
                                new String[]{nviewComp.getLinkName()}, -1, nfe);
                    }
                    // When the plain form has more characters than the max length, the value is
                    // cut, not rounded. With max length 5, "123.456" becomes "123.4", parsed as
                    // 123.4.
                    if (numberComp.getMaxLength() < valueInPlainString.length()) {
                        LOGGER.log(Level.SEVERE,
                                "Value digit greater than Max Digits :: Component :: {0,e} :: Max length :: {1} :: Given Value Length :: {2}",
                                new Object[]{nviewComp.getLinkName(), numberComp.getMaxLength(),
                                        valueInPlainString.length()});
                        // This keeps a cut from ending on the decimal point. With max length 4,
                        // "123.456" has '.' at index 3, so the end index drops to 3 and "123" is
                        // parsed.
                        int endIndex = value.toString().charAt(numberComp.getMaxLength() - 1) != '.'
                                ? numberComp.getMaxLength()
                                : numberComp.getMaxLength() - 1;
                        if (nviewComp.getDataType().equals("BIGINT")) {
                            value = Long.valueOf(valueInPlainString.substring(0, endIndex));
                        } else {
                            value = Double.parseDouble(valueInPlainString.substring(0, endIndex));
                        }
                    }
                    break;
                }
                case 8: {
                    if ((value instanceof Date || value instanceof Timestamp)
                            && nviewComp.getDataType().equalsIgnoreCase(DataTypes.DelugeType.STRING.getDisplayType())) {
                        if (FeatureUtil.isFeatureEnabled(346)) {
                            value = value.toString();
                        } else {
                            value = DataTypes.convertDateToString(value,
                                    nviewComp.getNView().getSymbolTable().getDateFormat(),
                                    nviewComp.getNView().getSymbolTable().is24HrFormat());
                        }
                    } else {
                        value = value.toString();
                    }
                    // This component type has a fixed limit of 50 characters, checked after any
                    // date-to-string conversion.
                    if (50 < value.toString().length()) {
                        throw ExecutionException.getInstance(109, "insertStatementErrorCause", "defaultLengthExceeded",
                                new String[]{nviewComp.getLinkName(), "50"}, -1);
                    }
                    break;
                }
                case 9: {
                    // A checkbox value that is not a Boolean is logged and still passed through
                    // unchanged.
                    if (!(value instanceof Boolean)) {
                        try {
                            LOGGER.log(Level.SEVERE, "checkbox val check {0,e}", new Object[]{value.toString()});
                        } catch (Exception e) {
                            LOGGER.log(Level.SEVERE, "checkbox val check. Exception capture ::::", e);
                        }
                    }
                    break;
                }
                case 10: {
                    String userDateFormat = nviewComp.getNView().getSymbolTable().getDateFormat();
                    if (value instanceof Timestamp || value instanceof java.sql.Date) {
                        value = (new java.sql.Date(((Date) value).getTime()));
                    } else if (value instanceof Long) {
                        value = new java.sql.Date(((Long) value).longValue());
                    } else {
                        String dateVal = value.toString();
                        try {
                            value = DataTypes.convertStringToDate(dateVal, userDateFormat, null, null);
                            // A null result from the parser clears the field. It also skips
                            // encryption.
                            if (value == null) {
                                return value;
                            }
                            value = new java.sql.Date(((Date) value).getTime());
                        } catch (ParseException e) {
                            LOGGER.log(Level.SEVERE,
                                    " ValidateAndGetValue date convertion failed. Excpetion captured ::::", e);
                        }
                    }
                    try {
                        String userTimeZone = nviewComp.getNView().getSymbolTable().getTimeZone();
                        Date date = (Date) value;
                        // An invalid work-week day is logged, not rejected.
                        if (!CPAImplUtil.isValidWorkWeekDay(formField, date,
                                Calendar.getInstance(TimeZone.getTimeZone(userTimeZone)))) {
                            LOGGER.log(Level.SEVERE, "::::CPA Date Validation {0}::::",
                                    nviewComp.getNView().getFormID());
                        }
                    } catch (Exception ex) {
                        LOGGER.log(Level.SEVERE, "Exception while doing CPA Date Validation :::", ex);
                    }
                    break;
                }
                case 11: {
                    // CPA execution uses its own time extraction. Both extractors use the script's
                    // date format.
                    if (isCpa) {
                        value = extractcdaTimeValue(value, nviewComp.getNView().getSymbolTable().getDateFormat());
                    } else {
                        value = extractTimeValue(value, nviewComp.getNView().getSymbolTable().getDateFormat());
                    }
                    break;
                }
                case 12:
                case 13:
                case 32: {
                    if (nviewComp.isIntegrationComponent()) {
                        // An empty list clears an integration field. Any other value is persisted
                        // through the integration, and the stored row's reference key becomes the
                        // value.
                        if (value instanceof List && ((List) value).isEmpty()) {
                            return null;
                        }
                        Row row = com.zoho.creator.integration.IntegrationUtil.persistDataForInsertTaskDS(
                                nviewComp.getComponentID(), value.toString(), (DelugeSystemProps) systemProps);
                        value = row.get(nviewComp.getRefNViewPK());
                        break;
                    }
                    // A single-select component given a list keeps only the first element. An
                    // empty list passes through unchanged.
                    value = nviewComp.isSingleSelectComponent() && value instanceof List
                            && ((List) value).size() > 0 ? ((List) value).get(0) : value;
                    NView refNView = nviewComp.getRefNView();
                    if (nviewComp.isLookup()) {
                        refNView.loadNViewCompDetails();
                        NViewComponent refComp = refNView.getNViewCompDetail(nviewComp.getRefNViewComp());
                        // "-Select-" and the empty string clear the lookup only when the
                        // referenced field is a string. For other referenced types they go on to
                        // the query below.
                        if (("-Select-".equals(value) || "".equals(value)) && refComp.getDataType()
                                .equals(DataTypes.DelugeType.STRING.getTypeAsString())) {
                            return null;
                        }
                        if (refComp.isDateComponent() || refComp.isDateTimeComponent()
                                || refComp.isSystemLookup()) {
                            if (value instanceof List) {
                                List<Object> temp = new ArrayList<>();
                                for (Object eachElement : (List) value) {
                                    // Lookups to date, date-time or system fields run each element
                                    // through this method against the referenced component. Each
                                    // one is encrypted there if that field is encrypted, and isCpa
                                    // is always false.
                                    Object validatedValue = validateAndGetValue(refComp, eachElement, true, false);
                                    temp.add(validatedValue);
                                }
                                value = temp;
                            } else {
                                value = validateAndGetValue(refComp, value, true, false);
                            }
                        }
                    } else {
                        if (nviewComp.getComponentType() == 12 && ("-Select-".equals(value) || "".equals(value))) {
                            return null;
                        }
                    }
                    String tableName = refNView.getTableName();
                    Criteria lookupCriteria;
                    if (value instanceof List) {
                        lookupCriteria = new Criteria(new Column(tableName, nviewComp.getColumnName()),
                                ((List) value).toArray(), 8);
                    } else {
                        lookupCriteria = new Criteria(new Column(tableName, nviewComp.getColumnName()), value, 0);
                    }
                    // The value is replaced by the referenced record's primary key, or by a list
                    // of keys for multi-value input.
                    Object pkValue = getValueForColumn(tableName, lookupCriteria, refNView.getPk(), nviewComp);
                    if (pkValue instanceof List) {
                        // The same record can match more than once. This removes repeats but keeps
                        // first-seen order, so [5, 3, 5] becomes [5, 3].
                        pkValue = new ArrayList<>(new LinkedHashSet<>((List<?>) pkValue));
                    }
                    value = pkValue;
                    break;
                }
                case 15: {
                    if (nviewComp.isDateTimeComponent()) {
                        String userDateFormat = nviewComp.getNView().getSymbolTable().getDateFormat();
                        String userTimeZone = nviewComp.getNView().getSymbolTable().getTimeZone();
                        String dateVal = value.toString();
                        try {
                            // The parsed date-time is converted between the user's time zone and
                            // getTimeZone(). Any failure is logged and leaves the value as the
                            // original string.
                            value = DataTypes.convertStringToDate(dateVal, userDateFormat, getTimeZone(), userTimeZone);
                            value = new Timestamp(((Date) value).getTime());
                        } catch (Exception e) {
                            LOGGER.log(Level.SEVERE, "Exception while converting value to date time ::::", e);
                        }
                    } else if (nviewComp.isTimeComponent()) {
                        Time timeValue = Time.from(value.toString());
                        value = timeValue.getSQLTime();
                    }
                    DelugeUtil.printMaxLengthLogger(formField, value);
                    break;
                }
                case 18:
                case 138:
                case 137: {
                    try {
                        value = getDelugeFileSource().getDuplicatedFilePath(value, nviewComp.getComponentType(),
                                systemProps.getLoginName(), systemProps.getAdminZuID());
                    } catch (ExecutionException e) {
                        throw e;
                    } catch (Exception e) {
                        LOGGER.log(Level.SEVERE, "Invalid Files updated through Deluge - File Type : {0}, Value : {1},", new Object[]{value.getClass(), value});
                        LOGGER.log(Level.SEVERE, "ValidateAndGetValue unable to duplicate file path. Exception Trace ::::", e);
                        value = getFilePath(value.toString(), null);
                    }
                    DelugeUtil.printMaxLengthLogger(formField, value);
                    break;
                }
                case 20: {
                    boolean isNewLive = FeatureStatusUtil
                            .isNewLiveUser(Long.toString(systemProps.getAdminZuID()));
                    // Non-string values count as internal images here, so a new live user's
                    // non-string value is always duplicated.
                    boolean isExternalImageLink = value instanceof String
                            && !AppCreatorUtil.isZFSImage((String) value);
                    if (isNewLive && !isExternalImageLink) {
                        value = getDelugeFileSource().getDuplicatedFilePath(value, nviewComp.getComponentType(),
                                systemProps.getLoginName(), systemProps.getAdminZuID());
                    }
                    if (!(value instanceof String)) {
                        value = value.toString();
                    }
                    DelugeUtil.printMaxLengthLogger(formField, value);
                    break;
                }
                case 21: {
                    value = value.toString();
                    // Values already holding an anchor tag are kept as they are. Anything else is
                    // wrapped with the link and a target, "new" when the component target is 1 and
                    // "same" otherwise.
                    if (((String) value).startsWith("<a")) {
                        LOGGER.log(Level.SEVERE, "Url Field Value with <a> tag");
                    } else {
                        HashMap<String, Object> urlDetails = new HashMap<>();
                        urlDetails.put("zcurl-", value);
                        String target = ((UrlComponentBean) nviewComp).getTarget() == 1 ? "new" : "same";
                        urlDetails.put("zctarg-", target);
                        value = AppCreatorUtil.parseUrlField(urlDetails, "");
                    }
                    DelugeUtil.printMaxLengthLogger(formField, value);
                    break;
                }
                case 22: {
                    String userDateFormat = nviewComp.getNView().getSymbolTable().getDateFormat();
                    String userTimeZone = nviewComp.getNView().getSymbolTable().getTimeZone();
                    // Epoch millis become a Timestamp and leave at once. This skips the work-hour
                    // check and the time-zone conversion below.
                    if (value instanceof Long) {
                        value = new Timestamp((Long) value);
                        LOGGER.log(Level.SEVERE, " DATE_TIME ValidateAndGetValue date-time convertion instanceof Long case");
                        break;
                    }
                    if (!(value instanceof Timestamp) && !(value instanceof java.sql.Date)) {
                        String dateVal = value.toString();
                        try {
                            value = DataTypes.convertStringToDate(dateVal, userDateFormat);
                        } catch (ParseException e) {
                            LOGGER.log(Level.SEVERE, " ValidateAndGetValue date convertion failed. Exception captured ::::", e);
                            // A string that cannot be parsed is left as the original string. It is
                            // returned without the zone conversion.
                            break;
                        }
                    }
                    try {
                        Date date = (Date) value;
                        // The work-hour check only logs a failure and never rejects the value. A
                        // value that is not a Date ends up in the catch below.
                        if (!CPAImplUtil.isValidWorkHour(formField, date,
                                Calendar.getInstance(TimeZone.getTimeZone(userTimeZone)))) {
                            LOGGER.log(Level.SEVERE, "::::CPA Date Time Validation {0}::::",
                                    nviewComp.getNView().getFormID());
                        }
                    } catch (Exception ex) {
                        LOGGER.log(Level.SEVERE, "Exception while doing CPA Date time Validation :::", ex);
                    }
                    // The date-time is shifted from the user's time zone to the zone returned by
                    // getTimeZone() before it is stored.
                    value = DataTypes.convertTimeZone(
                            value instanceof Timestamp
                                    ? (Timestamp) value
                                    : new Timestamp(((Date) value).getTime()),
                            userTimeZone, getTimeZone());
                    break;
                }
                case 38: {
                    Fields.RECORD_STATUS.LOCK_CONST lockConst = Fields.RECORD_STATUS.LOCK_CONST
                            .getLockContant((String) value);
                    if (lockConst != null) {
                        value = lockConst.getIntValue();
                    } else {
                        value = null;
                    }
                    break;
                }
                case 30:
                    value = getUserIdFromUserValue((String) value, nviewComp.getUserTypeEmail(),
                            nviewComp.getComponentID());
                    // An unresolved user is rejected only for users fields. Other user components
                    // keep whatever the lookup returned, including null.
                    if ((value == null || value.equals(OperatorConstants.INVALID_USER_NAME))
                            && nviewComp.isUsersField()) {
                        throw ExecutionException.getInstance(1, "invalidUserName", "invalidUserNameErr",
                                new String[]{nviewComp.getLinkName()}, -1);
                    }
                    break;
                case 29: {
                    RelatedFormComponentBean relCompBean = (RelatedFormComponentBean) nviewComp;
                    if ((value instanceof Date || value instanceof Timestamp)
                            && nviewComp.getDataType().equalsIgnoreCase(DataTypes.DelugeType.STRING.getDisplayType())) {
                        if (FeatureUtil.isFeatureEnabled(346)) {
                            value = value.toString();
                        } else {
                            value = DataTypes.convertDateToString(value,
                                    nviewComp.getNView().getSymbolTable().getDateFormat(),
                                    nviewComp.getNView().getSymbolTable().is24HrFormat());
                        }
                    } else {
                        value = value.toString();
                    }
                    // Dropdown length is checked after conversion, so a formatted date is measured
                    // in its formatted form.
                    if (relCompBean.getMaxLength() < value.toString().length()) {
                        throw ExecutionException.getInstance(109, "insertStatementErrorCause", "dropdownLengthExceeded",
                                new String[]{nviewComp.getLinkName(), String.valueOf(relCompBean.getMaxLength())}, -1);
                    }
                    break;
                }
                case 39: {
                    if (((LinkComponentBean) nviewComp).getLinkFieldType() != 4) {
                        // A link component whose link type is not 4 is reported through
                        // ErrorUtil.fileError instead of being thrown here.
                        ErrorUtil.fileError(ExecutionException.getInstance(116, "invalidState", "systemFieldsNoUpd",
                                new String[]{nviewComp.getLinkName()}, -1));
                    }
                    ARDetails arDetails = ARDetails.getInstance();
                    value = arDetails.getARModelID(String.valueOf(value));
                    break;
                }
                default: {
                    break;
                }
            }
            // Char-type fields are checked against the column length after conversion. Only the
            // max-length error becomes a script error; any other validation error is logged and
            // the value is kept.
            if (FormConstants.charTypeFields.contains(nviewComp.getComponentType())) {
                try {
                    FormValidator.validateColumnLength(formField, (String) value);
                } catch (CreatorCustomException ccex) {
                    LOGGER.log(Level.SEVERE, "Exception captured while validating and getting values ::::", ccex);
                    if (ccex.getMessage() != null && ccex.getMessage().equals("columnMaxLengthError")) {
                        HashMap errorDetailsMap = ccex.getErrorDetailMap();
                        throw ExecutionException.getInstance(109, "insertStatementErrorCause", "lengthExceeded",
                                new String[]{nviewComp.getLinkName(), String.valueOf(errorDetailsMap.get("MAX_LENGTH"))},
                                -1, ccex);
                    }
                }
            }
            // Encryption runs last, on the fully converted value. It only happens when the caller
            // asks for it and the field is marked encrypted.
            value = encrypt && nviewComp.getIsEncrypted().booleanValue()
                    ? EARUtil.encrypt(formField, value) : value;
            return value;
        } catch (Exception e) {
            LOGGER.log(Level.SEVERE, "Unable to create other app CATCH block :::", e);
            throw e;
        }
    }
}
