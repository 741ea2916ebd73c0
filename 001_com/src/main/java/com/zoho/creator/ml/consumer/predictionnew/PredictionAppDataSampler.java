/*
 * Converts form field values into the numeric or tag form a prediction model uses, and converts
 * model outputs back into field values. A single instance holds a reference day, the date patterns
 * and a shared tag table. getTransformedValue and getOldPredictionTransformValue add text tags to
 * that table as values arrive. getActualValue and getOldPredictionActualValue read the table to
 * turn tag numbers back into text. Dates become day offsets from the reference day, and the
 * reverse methods add those offsets back.
 */
package com.zoho.creator.ml.consumer.predictionnew;

import com.zoho.creator.metaobject.instance.ZCFormField;
import com.zoho.creator.ml.consumer.accountmodels.ZiaModelUtils;

import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Transforms data values to model values and back, based on the prediction field type.
 */
final class PredictionAppDataSampler {

    /**
     * Day zero for date offsets, so a stored offset can only be decoded by an instance built with
     * the same reference day.
     */
    private LocalDate referenceDate;                                  // Reference date for Date/DateTime Type Fields

    private String dateTimeFormat;
    private String dateFormat;
    /**
     * Keyed by the field index as a string; each value maps a distinct trimmed text to its
     * identifier, stored as a string.
     */
    private JSONObject dataTags;                             // To maintain the enum type fields/VarChar fields tags

    public JSONObject getDataTags() {
        return dataTags;
    }

    private PredictionAppDataSampler(String dateFormat, JSONObject dataTags, Long referenceDate) {
        this.dateFormat = dateFormat;
        // The time pattern is appended so that date-times are written with the same date layout
        // plus hours, minutes and seconds.
        this.dateTimeFormat = dateFormat.concat(" HH:mm:ss");
        // The epoch milliseconds are read in the system time zone, and the time of day is then
        // dropped.
        this.referenceDate = LocalDateTime.ofInstant(Instant.ofEpochMilli(referenceDate), ZoneId.systemDefault()).toLocalDate();
        this.dataTags = dataTags;
    }

    static PredictionAppDataSampler getInstance(String dateFormat, JSONObject dataTags, Long referenceDate) {
        // A null reference falls back to the current moment, so offsets then count from today.
        referenceDate = Objects.isNull(referenceDate) ? System.currentTimeMillis() : referenceDate;
        return new PredictionAppDataSampler(dateFormat, dataTags, referenceDate);
    }

    Object getTransformedValue(ZCFormField field, int index, Object value) throws Exception {
        // The model column type is derived from the form field, then the work goes to the
        // type-based overload.
        ZiaModelUtils.MLDataType mlDataType = PredictionUtil.getPredictionColumnType(field);
        return getTransformedValue(mlDataType, index, value);
    }

    Object getTransformedValue(ZiaModelUtils.MLDataType mlDataType, int index, Object value) throws Exception {
        return getTransformedValue(mlDataType, index, value, null);
    }

    Object getTransformedValue(ZiaModelUtils.MLDataType mlDataType, int index, Object value, String fieldDateFormat) throws Exception {

        if (Objects.nonNull(mlDataType)) {

            // A per-call date pattern takes priority; without one, the instance pattern is used.
            if (Objects.isNull(fieldDateFormat)) {
                fieldDateFormat = dateFormat;
            }

            LocalDate date;
            LocalDateTime dateTime;
            switch (mlDataType) {

                case DECIMAL:
                case NUMBER:

                    return String.valueOf(value).trim();

                case TEXT:

                    String textVal = String.valueOf(value).trim();

                    if(textVal.isEmpty()) {
                        return null;
                    }

                    // Tags are grouped by the caller's column index, so the same text in two
                    // columns can get different identifiers.
                    String fieldId = String.valueOf(index);

                    JSONObject fieldTags = dataTags.has(fieldId) ? dataTags.getJSONObject(fieldId) : new JSONObject();

                    if (fieldTags.has(textVal)) {
                        return String.valueOf(fieldTags.get(textVal));
                    }

                    // The next identifier is the number of tags already held, so identifiers run
                    // 0, 1, 2 in order of first sight: "Red", "Blue", "Red" gives "0", "1", "0".
                    int identifier = fieldTags.length();
                    fieldTags.put(textVal, String.valueOf(identifier));
                    // The put is needed when fieldTags was just created, since the new object is
                    // not yet in dataTags.
                    dataTags.put(fieldId, fieldTags);
                    return String.valueOf(identifier);

                case DATE:

                    date = PredictionUtil.getLocalDateValue(value, fieldDateFormat);

                    // This is a signed day count: with reference 10 Jan, 15 Jan gives 5 and 8 Jan
                    // gives -2.
                    return Objects.nonNull(date) ? ChronoUnit.DAYS.between(referenceDate, date) : null;

                case DATE_TIME:

                    dateTime = PredictionUtil.getLocalDateTimeValue(value, fieldDateFormat);

                    // The local date-time is read in the system zone and becomes epoch
                    // milliseconds.
                    return Objects.nonNull(dateTime) ? ZonedDateTime.of(dateTime, ZoneId.systemDefault()).toInstant().toEpochMilli() : null;
            }
        }

        return null;
    }

    Object getActualValue(ZCFormField predictionField, Double value) throws Exception {
        ZiaModelUtils.MLDataType mlDataType = PredictionUtil.getPredictionColumnType(predictionField);
        return getActualValue(mlDataType, value);
    }

    /**
     * Converts the predictor/target field value to the actual value based on the given AIPredictionField argument.
     *
     * @param targetField    AIPredictionField Type Object.
     * @param value          Double Type Object.
     * @return               Object Type Object (Actual Value of the field).
     */
    Object getActualValue(AIPredictionField targetField, Double value) {
        ZiaModelUtils.MLDataType mlDataType = targetField.getMLDataType();
        return getActualValue(mlDataType, value);
    }

    Object getActualValue(ZiaModelUtils.MLDataType mlDataType, Double value) {

        if(Objects.nonNull(mlDataType)) {

            switch (mlDataType) {

                case TEXT:

                    String fieldId = "0";

                    // Only the tags recorded under index "0" are searched; if that entry is
                    // absent, getJSONObject throws.
                    JSONObject fieldTags = dataTags.getJSONObject(fieldId);

                    JSONArray fieldEnumKeys = fieldTags.names();
                    String enumKey;
                    String enumValue;
                    // This is a linear search by value: the double is truncated, so 1.9 matches
                    // tag "1".
                    for(int i = 0 ; i < fieldEnumKeys.length(); i++) {

                        enumKey = fieldEnumKeys.getString(i);
                        enumValue = String.valueOf(fieldTags.get(enumKey));

                        if(String.valueOf(value.longValue()).equals(enumValue)) {
                            return enumKey;
                        }
                    }
                    // No matching tag: there is no actual value
                    return null;

                case DATE:

                    // This undoes the DATE offset: with reference 10 Jan and value 5.0, the result
                    // is 15 Jan, written in the instance date pattern.
                    LocalDate date = referenceDate.plusDays(value.longValue());

                    return date.format(DateTimeFormatter.ofPattern(dateFormat));

                case DATE_TIME:

                    // This undoes DATE_TIME by reading the value as epoch milliseconds in the
                    // system zone.
                    LocalDateTime dateTime = LocalDateTime.ofInstant(Instant.ofEpochMilli(value.longValue()), ZoneId.systemDefault());

                    return dateTime.format(DateTimeFormatter.ofPattern(dateTimeFormat));

                case NUMBER:

                    // The fraction is truncated toward zero, so 3.7 gives 3.
                    return value.longValue();

                case DECIMAL:

                    return value;
            }
        }
        return null;
    }

    /**
     * These component types are treated as categories and get tag identifiers instead of numbers.
     */
    private Boolean isEnumTaggingRequired(ZCFormField formField) {
        switch (formField.getComponentType()) {
            case TEXT:
            case INLINE_SINGLE_SELECT:
            case SINGLE_SELECT:
            case SYSTEM_LOOKUP:
                return Boolean.TRUE;
        }
        return Boolean.FALSE;
    }

    Object getOldPredictionTransformValue(ZCFormField field, int index, Object value) throws Exception {

        // Lookup values go through unchanged, and this check runs before the tagging check.
        if (field.isLookupField()) {
            return value;
        }

        if (isEnumTaggingRequired(field)) {

            String textVal = String.valueOf(value).trim();

            if(textVal.isEmpty()) {
                return null;
            }

            String fieldId = String.valueOf(index);

            JSONObject fieldTags = dataTags.has(fieldId) ? dataTags.getJSONObject(fieldId) : new JSONObject();

            if (fieldTags.has(textVal)) {
                return String.valueOf(fieldTags.get(textVal));
            }

            int identifier = fieldTags.length();
            fieldTags.put(textVal, String.valueOf(identifier));
            dataTags.put(fieldId, fieldTags);
            return String.valueOf(identifier);
        }

        LocalDate date;
        LocalDateTime dateTime;
        String colType = field.getColumnDataType();

        switch (colType) {

            case "BIGINT":
            case "INTEGER":
            case "TINYINT":
            case "CHAR":

                // Integer-like columns are parsed through their string form unless the value is
                // already a Long.
                return (value instanceof Long) ? (Long) value : Long.valueOf(String.valueOf(value));

            case "DECIMAL":
            case "FLOAT":
            case "DOUBLE":

                Double doub = (value instanceof Double) ? (Double) value : Double.valueOf(String.valueOf(value));
                // The value is scaled by the decimal length to give a whole number: 12.34 with
                // length 2 becomes 1234.0, and then 1234; any further digits are truncated.
                doub *= Math.pow(10, field.getDecimalLength());

                return doub.longValue();

            case "DATE":

                date = PredictionUtil.getLocalDateValue(value, dateFormat);

                // This uses the same signed day offset as the DATE case in getTransformedValue,
                // but always with the instance pattern.
                return Objects.nonNull(date) ? ChronoUnit.DAYS.between(referenceDate, date) : null;

            case "TIMESTAMP":
            case "DATETIME":

                dateTime = PredictionUtil.getLocalDateTimeValue(value, dateTimeFormat);

                return Objects.nonNull(dateTime) ? ChronoUnit.DAYS.between(referenceDate, dateTime) : null;
        }

        return null;
    }

    Object getOldPredictionActualValue(ZCFormField field, Long value) throws Exception {

        if (field.isLookupField()) {
            return value;
        }

        if (isEnumTaggingRequired(field)) {

            // As in getActualValue, only the tags under index "0" are searched.
            JSONObject fieldTags = dataTags.getJSONObject("0");

            JSONArray fieldEnumKeys = fieldTags.names();
            String enumKey;
            String enumValue;
            for(int i = 0 ; i < fieldEnumKeys.length(); i++) {

                enumKey = fieldEnumKeys.getString(i);
                enumValue = String.valueOf(fieldTags.get(enumKey));

                if(String.valueOf(value.longValue()).equals(enumValue)) {
                    return enumKey;
                }
            }
            // As in getActualValue, an unmatched tag here gives null.
            return null;
        }

        LocalDate date;
        LocalDateTime dateTime;
        String colType = field.getColumnDataType();

        switch (colType) {

            case "BIGINT":
            case "INTEGER":
            case "TINYINT":
            case "CHAR":

                return value;

            case "DECIMAL":
            case "FLOAT":
            case "DOUBLE":

                // This reverses the scaling: 1234 with decimal length 2 gives 12.34 as a double.
                return (value.longValue() / Math.pow(10, field.getDecimalLength()));

            case "DATE":

                date = referenceDate.plusDays(value);

                return date.format(DateTimeFormatter.ofPattern(dateFormat));

            case "TIMESTAMP":
            case "DATETIME":

                // The forward path keeps only whole days, so the time comes back as midnight of
                // the offset day.
                dateTime = referenceDate.plusDays(value).atStartOfDay();

                return dateTime.format(DateTimeFormatter.ofPattern(dateTimeFormat));
        }
        return null;
    }
}
