/*
 * Converts form field values into the numeric or tag-string inputs a prediction model takes, and
 * converts predicted numbers back into field values. Text-like values are replaced by sequential
 * identifiers kept per column index in the shared dataTags object. The getActualValue methods
 * search those tags under key "0" to turn a predicted identifier back into its text. Dates become
 * day offsets from a reference date fixed at creation, and date-times become epoch milliseconds,
 * with the reverse methods undoing both. The getOldPrediction pair applies a separate scheme
 * chosen by the field's component type and column data type string.
 */
package com.zoho.creator.ml.consumer.predictionnew;

import com.zoho.creator.metaobject.instance.ZCFormField;
import com.zoho.creator.ml.consumer.accountmodels.ZiaModelUtils;
import com.zoho.creator.ml.consumer.accountmodels.ZiaModelUtils.MLDataType;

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

final class PredictionAppDataSampler
{
	/**
	 * Tag maps keyed by column index as a string; each map sends a trimmed text value to its
	 * identifier string. The transform methods fill them and the actual-value methods read them
	 * back, so both directions need the same tags, which getDataTags exposes.
	 */
	private JSONObject dataTags;
	/**
	 * Day from which DATE offsets are counted. It is derived from the reference epoch millis in
	 * the system default zone, not in timeZone.
	 */
	private LocalDate referenceDate;
	private ZoneId timeZone;
	/**
	 * False only when no zone was given; date-times are then not shifted on the way in.
	 */
	private boolean isTimeZoneConversion;

	public JSONObject getDataTags()
	{
		return dataTags;
	}

	private PredictionAppDataSampler(JSONObject dataTags, Long referenceDate, ZoneId timeZone, boolean isTimeZoneConversion)
	{
		this.referenceDate = LocalDateTime.ofInstant(Instant.ofEpochMilli(referenceDate), ZoneId.systemDefault()).toLocalDate();
		this.dataTags = dataTags;
		this.timeZone = timeZone;
		this.isTimeZoneConversion = isTimeZoneConversion;
	}

	/**
	 * A null referenceDate falls back to the current time. A null timeZone falls back to the
	 * system default, with conversion switched off.
	 */
	static PredictionAppDataSampler getInstance(JSONObject dataTags, Long referenceDate, ZoneId timeZone)
	{
		referenceDate = Objects.isNull(referenceDate) ? System.currentTimeMillis() : referenceDate;
		boolean isTimeZoneConversion = true;
		if(Objects.isNull(timeZone))
		{
			timeZone = ZoneId.systemDefault();
			isTimeZoneConversion = false;
		}
		return new PredictionAppDataSampler(dataTags, referenceDate, timeZone, isTimeZoneConversion);
	}

	Object getTransformedValue(ZCFormField field, int index, Object value, String fieldDateTimeFormat) throws Exception
	{
		MLDataType mlDataType = PredictionUtil.getPredictionColumnType(field);
		return getTransformedValue(mlDataType, index, value, fieldDateTimeFormat);
	}

	/**
	 * Returns null for a null type, an unhandled type, empty text or a null parsed date, so
	 * callers must treat null as a missing value.
	 */
	Object getTransformedValue(MLDataType mlDataType, int index, Object value, String fieldDateTimeFormat) throws Exception
	{
		if(Objects.nonNull(mlDataType))
		{
			switch(mlDataType)
			{
				case DECIMAL:
				case NUMBER:
					// Numbers pass through as their trimmed string form without parsing, so a null
					// value becomes the string "null".
					return String.valueOf(value).trim();
				case TEXT:
					// each distinct text value of a column gets a sequential identifier
					String textVal = String.valueOf(value).trim();
					if(textVal.isEmpty()) return null;
					String fieldId = String.valueOf(index);
					// Tags live under the column index, so the same text in two columns can get
					// different identifiers.
					JSONObject fieldTags = dataTags.has(fieldId) ? dataTags.getJSONObject(fieldId) : new JSONObject();
					if(fieldTags.has(textVal)) return String.valueOf(fieldTags.get(textVal));
					// The next identifier is the count of tags already in the column. For example,
					// the values "Red", "Blue", "Red", "Green" get "0", "1", "0", "2".
					int identifier = fieldTags.length();
					fieldTags.put(textVal, String.valueOf(identifier));
					// Storing the map again is needed for a newly created one; for an existing map
					// it re-puts the same object.
					dataTags.put(fieldId, fieldTags);
					return String.valueOf(identifier);

				case DATE:
					LocalDate date = PredictionUtil.getLocalDateValue(value, fieldDateTimeFormat);
					// Signed day count from the reference date: a date three days before it gives
					// -3.
					return Objects.nonNull(date) ? ChronoUnit.DAYS.between(referenceDate, date) : null;
				case DATE_TIME:
					LocalDateTime dateTime = PredictionUtil.getLocalDateTimeValue(value, fieldDateTimeFormat);
					if(isTimeZoneConversion && Objects.nonNull(dateTime))
					{
						// With a zone supplied, the parsed wall time goes through
						// ZiaModelUtils.getZonedDateTime with timeZone first and the system
						// default second, before conversion to epoch millis.
						dateTime = ZiaModelUtils.getZonedDateTime(timeZone, ZoneId.systemDefault(), dateTime).toLocalDateTime();
					}
					// The local date-time is now wall time in the system default zone, so the
					// result is epoch milliseconds.
					return Objects.nonNull(dateTime) ? ZonedDateTime.of(dateTime, ZoneId.systemDefault()).toInstant().toEpochMilli() : null;
				default:
			}
		}
		return null;
	}

	Object getActualValue(ZCFormField predictionField, Double value, String dateTimeFormat) throws Exception
	{
		MLDataType mlDataType = PredictionUtil.getPredictionColumnType(predictionField);
		return getActualValue(mlDataType, value, dateTimeFormat);
	}

	/**
	 * Inverse of getTransformedValue for a predicted double. Decimals are returned as they are,
	 * and numbers are truncated toward zero by longValue, so 4.9 gives 4.
	 */
	Object getActualValue(MLDataType mlDataType, Double value, String dateTimeFormat)
	{
		if(Objects.nonNull(mlDataType))
		{
			switch(mlDataType)
			{
				case DECIMAL:
					return value;
				case NUMBER:
					return value.longValue();
				case TEXT:
					// Predicted tags are always looked up in the map of column "0". That map must
					// already exist, or getJSONObject throws; the search is linear over its keys.
					JSONObject fieldEnumTag = dataTags.getJSONObject("0");
					JSONArray fieldEnumKeys = fieldEnumTag.names();
					for(int i = 0;i < fieldEnumKeys.length();i++)
					{
						String enumKey = fieldEnumKeys.getString(i);
						String enumValue = String.valueOf(fieldEnumTag.get(enumKey));
						// The prediction is truncated to a whole number before comparison, so 2.7
						// matches tag "2".
						if(String.valueOf(value.longValue()).equals(enumValue))
						{
							return enumKey;
						}
					}
					// No matching tag: there is no actual value
					return null;
				case DATE:
					// Adds the predicted day offset to the reference date, reversing the DATE
					// transform; any fraction is dropped.
					LocalDate date = referenceDate.plusDays(value.longValue());
					return date.format(DateTimeFormatter.ofPattern(dateTimeFormat));
				case DATE_TIME:
					LocalDateTime dateTime = LocalDateTime.ofInstant(Instant.ofEpochMilli(value.longValue()), ZoneId.systemDefault());
					// Converts in the opposite direction, from the system default zone to
					// timeZone. When no zone was given, both zones are the system default.
					dateTime = ZiaModelUtils.getZonedDateTime(ZoneId.systemDefault(), timeZone, dateTime).toLocalDateTime();
					return dateTime.format(DateTimeFormatter.ofPattern(dateTimeFormat));
				default:
			}
		}
		return null;
	}
	
	/**
	 * Select, lookup and text components go through the tag maps in the old scheme. All other
	 * components are handled by column data type.
	 */
	private Boolean isEnumTaggingRequired(ZCFormField formField)
	{
		switch(formField.getComponentType())
		{
			case INLINE_SINGLE_SELECT:
			case SINGLE_SELECT:
			case SYSTEM_LOOKUP:
			case TEXT:
				return true;
			default:
				return false;
		}
	}
	
	/**
	 * Lookup fields pass through unchanged, and tagged components use the same per-column tag maps
	 * as TEXT above.
	 */
	Object getOldPredictionTransformValue(ZCFormField field, int index, Object value, String dateTimeFormat) throws Exception
	{
		if(field.isLookupField()) return value;
		if(isEnumTaggingRequired(field))
		{
			String textVal = String.valueOf(value).trim();
			if(textVal.isEmpty()) return null;
			String fieldId = String.valueOf(index);
			JSONObject fieldTags = dataTags.has(fieldId) ? dataTags.getJSONObject(fieldId) : new JSONObject();
			if(fieldTags.has(textVal)) return String.valueOf(fieldTags.get(textVal));
			int identifier = fieldTags.length();
			fieldTags.put(textVal, String.valueOf(identifier));
			dataTags.put(fieldId, fieldTags);
			return String.valueOf(identifier);
		}
		else
		{
			switch(field.getColumnDataType())
			{
				case "DATE":
					LocalDate date = PredictionUtil.getLocalDateValue(value, dateTimeFormat);
					return Objects.nonNull(date) ? ChronoUnit.DAYS.between(referenceDate, date) : null;
				case "DATETIME":
				case "TIMESTAMP":
					LocalDateTime dateTime = PredictionUtil.getLocalDateTimeValue(value, dateTimeFormat);
					// Date-times are reduced to whole days from the reference date, like dates, so
					// the time of day is lost.
					return Objects.nonNull(dateTime) ? ChronoUnit.DAYS.between(referenceDate, dateTime) : null;
				case "BIGINT":
				case "INTEGER":
				case "TINYINT":
				case "CHAR":
					// Values that are not already a Long are parsed from their string form; text
					// that is not an integer makes Long.valueOf throw NumberFormatException.
					return (value instanceof Long) ? (Long)value :  Long.valueOf(String.valueOf(value));
				case "DECIMAL":
				case "FLOAT":
				case "DOUBLE":
					Double doub = (value instanceof Double) ? (Double)value :  Double.valueOf(String.valueOf(value));
					// Scales by ten to the decimal length and truncates: 12.345 with decimal
					// length 2 becomes 1234.
					doub = doub * (Math.pow(10, field.getDecimalLength()));
					return doub.longValue();
				default:
			}
		}
		return null;
	}

	/**
	 * Inverse of the old transform for a predicted long. Tagged components fall through to null
	 * when no tag in column "0" matches.
	 */
	Object getOldPredictionActualValue(ZCFormField field, Long value, String dateTimeFormat) throws Exception
	{
		if(field.isLookupField()) return value;
		if(isEnumTaggingRequired(field))
		{
			JSONObject fieldEnumTag = dataTags.getJSONObject("0");
			JSONArray fieldEnumKeys = fieldEnumTag.names();
			for(int i = 0;i < fieldEnumKeys.length();i++)
			{
				String enumKey = fieldEnumKeys.getString(i);
				String enumValue = String.valueOf(fieldEnumTag.get(enumKey));
				if(String.valueOf(value.longValue()).equals(enumValue))
				{
					return enumKey;
				}
			}
		}
		else
		{
			switch(field.getColumnDataType())
			{
				case "DATE":
					LocalDate date = referenceDate.plusDays(value);
					return date.format(DateTimeFormatter.ofPattern(dateTimeFormat));
				case "DATETIME":
				case "TIMESTAMP":
					// Only a day count is carried, so the result is midnight of that day.
					LocalDateTime dateTime = referenceDate.plusDays(value).atStartOfDay();
					return dateTime.format(DateTimeFormatter.ofPattern(dateTimeFormat));
				case "BIGINT":
				case "INTEGER":
				case "TINYINT":
				case "CHAR":
					return value;
				case "DECIMAL":
				case "FLOAT":
				case "DOUBLE":
					// Divides by ten to the decimal length and returns a Double: 1234 with length
					// 2 gives 12.34.
					return (value / (Math.pow(10, field.getDecimalLength())));
				default:
			}
		}
		return null;
	}
}
