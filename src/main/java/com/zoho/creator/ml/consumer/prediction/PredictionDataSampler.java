/*
 * Turns form field values into long numbers for model training and prediction, and turns predicted
 * numbers back into field values. populateDataTags builds one JSON object per sampling run. In it,
 * each lookup or single-select field maps its distinct stored values to string codes, and today's
 * date is recorded under referenceDate. Both getFormattedValue overloads read that object, so the
 * tags and reference date used to encode values must be the ones passed when decoding. The date
 * and date-time patterns come from the application's date format, read once when an instance is
 * made.
 */
package com.zoho.creator.ml.consumer.prediction;

import com.zoho.creator.cpa.field.AggregateField;
import com.zoho.creator.cpa.field.FormField;
import com.zoho.creator.cpa.interfaces.AggregateRow;
import com.zoho.creator.cpa.interfaces.AggregateSet;
import com.zoho.creator.cpa.manager.QueryManager;
import com.zoho.creator.cpa.query.AggregateQuery;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.instance.ZCFormField;
import com.zoho.creator.mlengine.utils.ZiaUtils;

import java.math.BigDecimal;
import java.sql.Date;
import java.sql.Timestamp;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.List;
import java.util.Objects;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONArray;
import org.json.JSONObject;

final class PredictionDataSampler {

    private static final Logger LOGGER = Logger.getLogger(PredictionDataSampler.class.getName());

    private static final String REFERENCE_DATE = "referenceDate";
    /**
     * Pattern from the application's settings, used both to parse date strings and to format
     * decoded dates.
     */
    private String dateFormat;
    /**
     * The date pattern followed by a 24-hour time, so a datetime string must carry both parts to
     * parse.
     */
    private String dateTimeFormat;

    /**
     * If the application lookup fails, the error is only logged and both patterns stay null.
     */
    private PredictionDataSampler(Long applicationID) {
        try {
            ZCApplication zcApp = MetaManagerBeanImpl.getInstance().getApplication(applicationID);
            this.dateFormat = zcApp.getDateFormat();
            this.dateTimeFormat = zcApp.getDateFormat().concat(" HH:mm:ss");
        } catch (Exception e) {
            LOGGER.log(Level.SEVERE, "[ML-ALERT] -|- [DATA-SAMPLER-ALERT] : : : Exception while in Zia Data Sampling ::: " + e.getMessage(), e);
        }
    }

    static PredictionDataSampler getInstance(Long applicationID) {
        return new PredictionDataSampler(applicationID);
    }

    /**
     * Returns the tags even after a failure; fields processed before the error keep their entries,
     * but the reference date is then absent.
     */
    JSONObject populateDataTags(List<ZCFormField> formFields) {
        var fieldEnumTags = new JSONObject();
        try {
            //For data tagging
            for (ZCFormField formField : formFields) {
                if (isEnumTaggingRequired(formField)) {
                    // Keyed by the component id as a string, the same key both getFormattedValue
                    // overloads look up.
                    fieldEnumTags.put(String.valueOf(formField.getFormComponentId()), getFieldTagging(formField));
                }
            }
            // For reference Date in Data Formatting
            fieldEnumTags.put(REFERENCE_DATE, LocalDate.now().toString());
        } catch (Exception e) {
            LOGGER.log(Level.SEVERE, "[ML-ALERT] -|- [DATA-SAMPLER-ALERT] : : : Exception while constructing the Field Enum Tags : : : " + e.getMessage(), e);
        }
        return fieldEnumTags;
    }

    /**
     * Runs a DISTINCT aggregate on the field's form and numbers each non-null value in the order
     * the rows come back, so values Red and Blue become {"Red":"0","Blue":"1"}. Null values get no
     * code.
     */
    private JSONObject getFieldTagging(ZCFormField formField) throws Exception {
        JSONObject tags = new JSONObject();
        AggregateQuery aggregateQuery = AggregateQuery.getInstance(formField.getFormId());
        aggregateQuery.addAggregateField(AggregateField.getInstance(FormField.getInstance(formField.getFormComponentId()), AggregateField.Operation.DISTINCT));
        AggregateSet aggregateRows = QueryManager.getInstance().getAggregateSet(aggregateQuery);
        int keyCounter = 0;
        for (AggregateRow aggregateRow : aggregateRows) {
            // Column index 1 is the single aggregate field added above.
            var value = aggregateRow.getValue(1);
            if (Objects.nonNull(value)) {
                tags.put(String.valueOf(value), String.valueOf(keyCounter++));
            }
        }
        return tags;
    }

    // Lookup and single-select fields are tagged as enums
    private Boolean isEnumTaggingRequired(ZCFormField formField) {
        // Lookup fields pass here too, but getFormattedValue checks for them first and uses their
        // raw value instead of a tag code.
        if (formField.isLookupField()) {
            return true;
        } else switch (formField.getComponentType()) {
            case SINGLE_SELECT:
            case INLINE_SINGLE_SELECT:
                return true;

            default:
                return false;
        }
    }

    /**
     * Derives the classifier's class count from a field's tag map: fewer than two entries still
     * yields 2, up to 100 entries yields the entry count, and 101 or more throws, which stops
     * model creation.
     */
    Integer calculateNumClasses(JSONObject baseFieldTagging) throws RuntimeException {
        if (baseFieldTagging.length() < 2) {
            return 2;
        } else if (baseFieldTagging.length() <= 100) {
            return baseFieldTagging.length();
        } else {
            throw new RuntimeException("[ML-ALERT] -|- [DATA-SAMPLER-ALERT] : : : Classifier class limit exceeded ::: " + baseFieldTagging.length() + " ::: Terminating Model Creation");
        }
    }

    /**
     * Encodes one field value as a long. Lookups pass through as their id, enum fields map to
     * their tag code, dates become whole days from the reference date, integers and chars are
     * parsed, and decimals are scaled by the field's decimal length. Other column types give null.
     */
    Long getFormattedValue(ZCFormField field, Object value, JSONObject dataTags) throws Exception {
        if (field.isLookupField()) {
            return (long) value;
        } else if (isEnumTaggingRequired(field)) {
            // For Enum field tagging
            var fieldId = field.getFormComponentId();
            // Throws NullPointerException with this message when the field has no tag map.
            JSONObject fieldTags = Objects.requireNonNull(dataTags.has(fieldId.toString()) ? dataTags.getJSONObject(fieldId.toString()) : null, "[ML-ALERT] -|- [DATA-SAMPLER-ALERT] : : : DataTags not found for field ::: " + field.getFormComponentId().toString());
            if (fieldTags.has(String.valueOf(value))) {
                return Long.valueOf(fieldTags.getString(String.valueOf(value)));
            } else {
                // An unseen value is added to dataTags in place with the code after the highest
                // one in use. With a→0 and b→1, a new c is stored and returned as 2.
                int identifier = fieldTags.keySet().stream().mapToInt(key -> Integer.parseInt(fieldTags.getString(key)) + 1).max().orElse(0);
                fieldTags.put(String.valueOf(value), String.valueOf(identifier));
                return (long) identifier;
            }
        } else {
            // For values that has a range of data
            LocalDate date;
            switch (field.getColumnDataType()) {
                case "DATE":
                    if (value instanceof Date) {
                        date = ((Date) value).toLocalDate();
                        // Days are counted from the reference date, so a date three days later
                        // gives 3 and one day earlier gives -1.
                        return ChronoUnit.DAYS.between(LocalDate.parse(dataTags.getString(REFERENCE_DATE)), date);
                    }
                    // Values that are not Date objects are parsed as text using the application's
                    // date pattern.
                    date = LocalDate.parse(String.valueOf(value), DateTimeFormatter.ofPattern(dateFormat));
                    return ChronoUnit.DAYS.between(LocalDate.parse(dataTags.getString(REFERENCE_DATE)), date);
                case "TIMESTAMP":
                case "DATETIME":
                    LocalDateTime dateTime;
                    if (value instanceof Timestamp) {
                        dateTime = ZiaUtils.getLocalDateTimeValue(value);
                        // The time of day is dropped; only the calendar day counts.
                        return ChronoUnit.DAYS.between(LocalDate.parse(dataTags.getString(REFERENCE_DATE)), dateTime.toLocalDate());
                    }
                    // Text must match the date pattern plus HH:mm:ss.
                    dateTime = LocalDateTime.parse(String.valueOf(value), DateTimeFormatter.ofPattern(dateTimeFormat));
                    return ChronoUnit.DAYS.between(LocalDate.parse(dataTags.getString(REFERENCE_DATE)), dateTime.toLocalDate());

                case "BIGINT":
                case "INTEGER":
                case "TINYINT":
                case "CHAR":
                    return value instanceof Long ? (Long) value : Long.valueOf(String.valueOf(value));
                case "DECIMAL":
                case "FLOAT":
                case "DOUBLE":
                    Double doub = value instanceof Double ? (Double) value : Double.valueOf(String.valueOf(value));
                    // Scales by ten to the decimal length and truncates: 12.345 with two decimals
                    // becomes 1234.5 and then 1234.
                    return BigDecimal.valueOf(doub).multiply(BigDecimal.valueOf(Math.pow(10, field.getDecimalLength()))).longValue();
                default:
                    return null;
            }
        }
    }

    /**
     * Reverses the other overload for a predicted number. Enum fields return the tag key whose
     * code equals the value.
     */
    Object getFormattedValue(ZCFormField field, Long value, JSONObject dataTags) throws Exception {
        LocalDate date;
        if (field.isLookupField()) {
            return value;
        } else if (isEnumTaggingRequired(field)) {
            // For Enum field tagging
            JSONObject fieldEnumTag = dataTags.getJSONObject(field.getFormComponentId().toString());
            // Codes are compared as strings, so a value of 2 matches the stored "2".
            JSONArray fieldEnumKeys = fieldEnumTag.names();
            for (int i = 0; i < fieldEnumKeys.length(); i++) {
                String enumKey = fieldEnumKeys.getString(i);
                String enumValue = fieldEnumTag.getString(enumKey);
                if (String.valueOf(value).equals(enumValue)) {
                    return enumKey;
                }
            }
        } else {
            // For values that has a range of data
            switch (field.getColumnDataType()) {
                case "DATE":
                    date = LocalDate.parse(dataTags.getString(REFERENCE_DATE)).plusDays(value);
                    return date.format(DateTimeFormatter.ofPattern(dateFormat));
                case "DATETIME":
                case "TIMESTAMP":
                    // Decoded datetimes always fall at midnight, because encoding kept only the
                    // day.
                    LocalDateTime dateTime = LocalDate.parse(dataTags.getString(REFERENCE_DATE)).plusDays(value).atStartOfDay();
                    return dateTime.format(DateTimeFormatter.ofPattern(dateTimeFormat));
                case "BIGINT":
                case "INTEGER":
                case "TINYINT":
                case "CHAR":
                    return value;
                case "DECIMAL":
                case "FLOAT":
                case "DOUBLE":
                    // Divides back by ten to the decimal length, so 1234 with two decimals returns
                    // 12.34 as a double.
                    return value / Math.pow(10, field.getDecimalLength());
                default:
                    return null;
            }
        }
        // Reached only by enum fields whose code has no matching key.
        return null;
    }
}
