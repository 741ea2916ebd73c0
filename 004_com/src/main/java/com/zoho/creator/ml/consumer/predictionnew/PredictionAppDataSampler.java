/*
 * Converts form field values into model inputs and converts model outputs back into field values.
 * Text becomes per-column integer tags kept in the shared dataTags object, keyed by column index.
 * Numbers pass through as trimmed strings, dates become day offsets from a reference date, and
 * date-times become epoch milliseconds in the system zone. The getActualValue overloads reverse
 * these, reading text tags only from column "0". Because text encoding adds tags to dataTags in
 * place, text values must be encoded before they can be decoded.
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

final class PredictionAppDataSampler {

	private String dateFormat;
	private String dateTimeFormat;
	private JSONObject dataTags;
	private LocalDate referenceDate;

	public JSONObject getDataTags() {
		return this.dataTags;
	}

	private PredictionAppDataSampler(String dateFormat, JSONObject dataTags, Long referenceDate) {
		this.dateFormat = dateFormat;
		// Adds a time pattern to the date format, for example "dd-MM-yyyy" becomes "dd-MM-yyyy
		// HH:mm:ss"; it is used only when formatting DATE_TIME outputs.
		this.dateTimeFormat = dateFormat.concat(" HH:mm:ss");
		// The reference instant is reduced to a local date in the system zone, so DATE offsets
		// count whole days.
		this.referenceDate = LocalDateTime.ofInstant(Instant.ofEpochMilli(referenceDate), ZoneId.systemDefault()).toLocalDate();
		this.dataTags = dataTags;
	}

	static PredictionAppDataSampler getInstance(String dateFormat, JSONObject dataTags, Long referenceDate) {
		// A null reference means the current time.
		referenceDate = Objects.isNull(referenceDate) ? Long.valueOf(System.currentTimeMillis()) : referenceDate.longValue();
		return new PredictionAppDataSampler(dateFormat, dataTags, referenceDate);
	}

	Object getTransformedValue(ZCFormField field, int index, Object value) throws Exception {
		ZiaModelUtils.MLDataType mlDataType = PredictionUtil.getPredictionColumnType(field);
		return getTransformedValue(mlDataType, index, value);
	}

	Object getTransformedValue(ZiaModelUtils.MLDataType mlDataType, int index, Object value) throws Exception {
		return getTransformedValue(mlDataType, index, value, null);
	}

	Object getTransformedValue(ZiaModelUtils.MLDataType mlDataType, int index, Object value, String fieldDateFormat) throws Exception {
		if (Objects.nonNull(mlDataType)) {
			// A per-field format, when given, takes precedence over the instance format.
			fieldDateFormat = Objects.isNull(fieldDateFormat) ? dateFormat : fieldDateFormat;
			switch (mlDataType) {
			case DECIMAL:
			case NUMBER:
				return String.valueOf(value).trim();
			case TEXT: {
				String textVal = String.valueOf(value).trim();
				if(textVal.isEmpty()) {
					return null;
				}
				String fieldId = String.valueOf(index);
				JSONObject fieldTags = dataTags.has(fieldId) ? dataTags.getJSONObject(fieldId) : new JSONObject();
				if (fieldTags.has(textVal)) {
					return String.valueOf(fieldTags.get(textVal));
				}
				// The next identifier is the count of tags already held for this column: the first
				// distinct text gets "0", the next gets "1", and a repeated text reuses its
				// earlier tag.
				int identifier = fieldTags.length();
				fieldTags.put(textVal, String.valueOf(identifier));
				// Storing the tags again is required because a column's first tag object is newly
				// created and not yet held in dataTags.
				dataTags.put(fieldId, fieldTags);
				return String.valueOf(identifier);
			}
			case DATE: {
				LocalDate date = PredictionUtil.getLocalDateValue(value, fieldDateFormat);
				// A date three days after the reference encodes as 3, and an earlier date encodes
				// as a negative number.
				return Objects.nonNull(date) ? Long.valueOf(ChronoUnit.DAYS.between(referenceDate, date)) : null;
			}
			case DATE_TIME: {
				LocalDateTime dateTime = PredictionUtil.getLocalDateTimeValue(value, fieldDateFormat);
				return Objects.nonNull(dateTime) ? Long.valueOf(ZonedDateTime.of(dateTime, ZoneId.systemDefault()).toInstant().toEpochMilli()) : null;
			}
			default:
				return null;
			}
		}
		return null;
	}

	Object getActualValue(ZCFormField predictionField, Double value) {
		ZiaModelUtils.MLDataType mlDataType = PredictionUtil.getPredictionColumnType(predictionField);
		return getActualValue(mlDataType, value);
	}


	Object getActualValue(AIPredictionField targetField, Double value) {
		ZiaModelUtils.MLDataType mlDataType = targetField.getMLDataType();
		return getActualValue(mlDataType, value);
	}

	Object getActualValue(ZiaModelUtils.MLDataType mlDataType, Double value) {
		if (Objects.nonNull(mlDataType)) {
			switch (mlDataType) {
			case DECIMAL:
				return value;
			case NUMBER:
				return value.longValue();
			case TEXT: {
				// Finds the text whose tag equals the truncated prediction by searching column "0"
				// linearly, so the target column must have been encoded at index 0.
				JSONObject fieldEnumTag = dataTags.getJSONObject("0");
				JSONArray fieldEnumKeys = fieldEnumTag.names();
				for (int i = 0; i < fieldEnumKeys.length(); i++) {
					String enumKey = fieldEnumKeys.getString(i);
					String enumValue = String.valueOf(fieldEnumTag.get(enumKey));
					// longValue truncates, so a prediction of 1.7 matches tag "1".
					if (String.valueOf(value.longValue()).equals(enumValue)) {
						return enumKey;
					}
				}
			}
				// no matching tag: no value
				return null;
			case DATE: {
				// Reverses the DATE encoding: an offset of 3 gives the reference date plus three
				// days.
				LocalDate date = referenceDate.plusDays(value.longValue());
				return date.format(DateTimeFormatter.ofPattern(dateFormat));
			}
			case DATE_TIME: {
				LocalDateTime dateTime = LocalDateTime.ofInstant(Instant.ofEpochMilli(value.longValue()), ZoneId.systemDefault());
				return dateTime.format(DateTimeFormatter.ofPattern(dateTimeFormat));
			}
			default:
				return null;
			}
		}
		return null;
	}

}
