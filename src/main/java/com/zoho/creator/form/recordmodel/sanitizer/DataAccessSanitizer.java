/*
 * Converts incoming values to the Java types the data-access layer stores for each form component
 * type, overriding several SimpleFormDataSanitizer conversions and adding a string conversion.
 * Null passes through as null. A component type outside the switch, or a value of a type a
 * conversion cannot handle, raises IllegalArgumentException. Strings are parsed with the
 * application's date format, its 12 or 24 hour setting and the field's seconds option, while Date,
 * number and Time objects are converted directly. Number, URL, lookup and default handling come
 * from the inherited methods.
 */
package com.zoho.creator.form.recordmodel.sanitizer;

import com.adventnet.appcreator.forms.CompositeData;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.appcreator.util.DateTimeUtil;
import com.zoho.commons.db.rdbms.datatype.Time;
import com.zoho.creator.chain.liveupdate.util.CommonUtil;
import com.zoho.creator.form.metawrapper.ZCFormFieldWrapper;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.ZCDBFormField;
import com.zoho.creator.metaobject.instance.ZCFormField;

import java.math.BigDecimal;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.logging.Logger;
import java.util.stream.Collectors;

import org.apache.commons.lang3.StringUtils;

public class DataAccessSanitizer extends SimpleFormDataSanitizer {

    private static DataAccessSanitizer dataAccessSanitizer;

    private static final Logger LOGGER = Logger.getLogger(DataAccessSanitizer.class.getName());

    /**
     * Created on the first call and reused afterwards.
     */
    public static DataAccessSanitizer getInstance() {
        if (dataAccessSanitizer == null) {
            dataAccessSanitizer = new DataAccessSanitizer();
        }
        return dataAccessSanitizer;
    }

    @Override
    public Object sanitize(ZCFormField formField, Object value) throws Exception {
        return sanitizeFormField(formField, value);
    }


    private Object sanitizeFormField(ZCFormField formField, Object value) throws Exception {

        // Null returns before the switch, so no conversion below ever sees null.
        if (value == null){
            return null;
        }

        switch (formField.getComponentType()) {
        // AR and link fields share one case, and the field wrapper decides which rule applies.
        case AR:
        case LINK_FIELD:
            if (ZCFormFieldWrapper.getInstance(formField).isARField()) {
                return sanitizeARField(value);
            }
            return sanitizeDefault(value);

        case NUMBER:
            return sanitizeNumber(formField, value);

        case CURRENCY:
        case DECIMAL:
        case PERCENTAGE:
            return sanitizeDecimal(value);

        case DATE:
            return sanitizeDate(formField, value);

        case DATE_TIME:
            return sanitizeDateTime(formField, value);

        case TIME:
            return sanitizeTime(value);

        case URL:
            return sanitizeURL(formField, value);

        case PHONE_NUMBER:
        case EMAIL_ADDRESS:
        case TEXT_AREA:
        case TEXT:
        case RICH_TEXT_AREA:
            return sanitizeStringField(value, formField);

        case SINGLE_SELECT:
        case INLINE_SINGLE_SELECT:
            // Only lookup select fields get lookup handling, and other select values take the
            // default path.
            if (formField.isLookupField()) {
                return sanitizeLookup(formField, value);
            }
            return sanitizeDefault(value);

        default:
            throw new IllegalArgumentException(
                    "Unsupported form field has been sent to Data Access with component type "
                            + formField.getComponentType());
        }

    }

    @Override
    protected Object sanitizeDecimal(Object value) {
        if (value instanceof Double) {
            return value;
        }
        else if (value instanceof Long) {
            return ((Long)value).doubleValue();
        }
        else if( value  instanceof String){
            if (StringUtils.isNotEmpty((String) value)) {
                return Double.parseDouble((String) value);
            }
            else {
                return null;
            }
        }
        else if (value instanceof BigDecimal) {
            return ((BigDecimal)value).doubleValue();
        }
        else{
            throw new IllegalArgumentException(
                    "Value should be instance of Double or BigDecimal or Long or String");
        }
    }

    @Override
    protected Object sanitizeDate(ZCFormField formField, Object value) throws Exception {
        if (value instanceof Date) {

            // A Timestamp with a time of day is cut back to midnight of the same date in the
            // default time zone and returned as a plain Date, so 10:30 on a day becomes 00:00 that
            // day. A Timestamp already at midnight, or any other Date, is returned as is.
            if(value instanceof Timestamp && (((Date)value).getHours()!=0 || ((Date)value).getMinutes()!=0 || ((Date)value).getSeconds()!=0)){
                return new Date(((Date)value).getYear(),((Date)value).getMonth(),((Date)value).getDate());
            }
            return value;
        }

        else if (value instanceof String && StringUtils.isNotEmpty((String) value)) {
            SimpleDateFormat appDateFormatter = new SimpleDateFormat(formField.getForm().getApplicationMeta().getDateFormat());
            // Strict parsing makes an impossible date, such as 31 February, throw ParseException
            // instead of rolling into the next month.
            appDateFormatter.setLenient(false);

            return appDateFormatter.parse((String) value);
        }
        else {
            // Empty strings land here too, so a blank date is rejected, while a blank date-time,
            // time or decimal gives null.
            throw new IllegalArgumentException("The value given cannot be converted to a Date :" + value);
        }
    }

    @Override
    protected Object sanitizeDateTime(ZCFormField formField, Object value) throws Exception {
        if (value instanceof Date) {

            // Date objects are returned with no time-zone conversion, and only parsed strings are
            // shifted.
            return value;

        }
        else if (value instanceof String) {
            if (StringUtils.isNotEmpty((String)value)) {

                ZCApplication app = formField.getForm().getApplicationMeta();
                String dateFormat = app.getDateFormat();
                String timeFormat = DateTimeUtil.getTimeFormat(app.is24HourFormat(), formField.isShowSecondsEnabled());
                // The pattern is the date format, one space, then the time format, so the text
                // must hold both parts in that order.
                SimpleDateFormat appDateTimeFormatter = new SimpleDateFormat(dateFormat  + " " + timeFormat);
                appDateTimeFormatter.setLenient(false);
                Date date = appDateTimeFormatter.parse((String) value);

                // The parsed wall-clock time is read as being in the application's time zone and
                // converted to the default storage time zone.
                return DateTimeUtil.convertTimeZone(date, app.getTimeZone(), DataModelConstants.DEFAULTTIMEZONE);
            }
            else {
                return null;
            }

        }
        else {
            throw new IllegalArgumentException("The value given cannot be converted to a Date Time :" + value);
        }
    }

    @Override
    protected Object sanitizeTime(Object value) {
        // Results are the imported commons Time type, not java.sql.Time. A Timestamp keeps only
        // its hours, minutes and seconds, so its date and fractions of a second are dropped.
        if (value instanceof Time) {
            return value;
        }
        else if (value instanceof java.sql.Time) {
            return Time.from(((java.sql.Time) value));
        }
        else if (value instanceof java.sql.Timestamp) {
            return Time.from(((java.sql.Timestamp) value).getHours(), ((Timestamp) value).getMinutes(),
                    ((Timestamp) value).getSeconds());
        }
        else if (value instanceof String) {
            if (StringUtils.isNotEmpty((String) value)) {
                return Time.from((String) value);
            }
            else {
                return null;
            }
        }
        else {
            throw new IllegalArgumentException("The value given cannot be converted to a Time :" + value);
        }
    }

    @Override
    protected Object sanitizeARField(Object value) {
        // AR values must already be strings, and nothing is converted.
        if (value instanceof String) {
            return value;
        }
        else {
            throw new IllegalArgumentException("The value given cannot be converted to a AR Field :" + value);
        }
    }

    private Object sanitizeStringField(Object value, ZCFormField formField) {
        if (value instanceof String) {
            // Empty strings go to the default handling before any filtering.
            if (StringUtils.isEmpty((String) value)) {
                return sanitizeDefault(value);
            }
            // Only rich text goes through the XSS filter, and that filter runs before the
            // surrogate-pair removal that every non-empty string goes through.
            if (formField.getComponentType() == ZCDBFormField.ComponentType.RICH_TEXT_AREA) {
                value = AppCreatorUtil.filterXss((String) value);
            }

            return CommonUtil.detectAndRemoveSurrogatePairCharFromText((String) value);
        }
        // Map the other basic Java Object into string if the field is not string
        else if ((value instanceof Time) || (value instanceof Date) || (value instanceof Long)
                || (value instanceof Integer) || (value instanceof Double) || (value instanceof BigDecimal) || (value instanceof CompositeData)) {
            // These are stored as their toString text, so a Date takes its default toString form
            // rather than the application date format.
            return value.toString();
        }
        else if (value instanceof List) {
            // List values are joined with a space
            return ((List) value).stream().map(String::valueOf).collect(Collectors.joining(" "));
        }
        else if (value instanceof Boolean) {

            // Stored as the string "true" or "false"
            return Boolean.toString((Boolean) value);
        }
        else {
            // Any other type, such as a Map or an array, is rejected.
            throw new IllegalArgumentException("The value given cannot be converted to a String Field :" + value);
        }
    }


}
