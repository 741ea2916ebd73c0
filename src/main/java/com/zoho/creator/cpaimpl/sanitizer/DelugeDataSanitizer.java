/*
 * Checks values coming from Deluge scripts for file-upload, audio, image, video, time, date and
 * date-time fields. Each override only checks the value's Java type and returns the value
 * unchanged; it does no conversion. Null passes every check. A mismatch raises
 * DataValidationException whose info map holds the field id, the given simple class name and the
 * expected type, with the value itself as the message argument. Other field types keep
 * DataSanitizerImpl's handling.
 */
package com.zoho.creator.cpaimpl.sanitizer;

import com.zoho.commons.db.rdbms.datatype.Time;
import com.zoho.creator.cpa.exception.DataValidationException;
import com.zoho.creator.cpa.exception.ErrorCodeUtil;
import com.zoho.creator.metaobject.instance.ZCDateField;
import com.zoho.creator.metaobject.instance.ZCFileUploadField;
import com.zoho.creator.metaobject.instance.ZCImageField;
import com.zoho.creator.metaobject.instance.ZCMediaField;
import com.zoho.creator.metaobject.instance.ZCTimeField;

import java.util.Date;
import java.util.Map;

public class DelugeDataSanitizer extends DataSanitizerImpl {

	@Override
	public Object validateAndSanitizeFileUploadField(ZCFileUploadField fileUploadField, Object value) throws Exception {
		// File values must be Strings. For example, an Integer produces givenType "Integer" and
		// expectedType "String".
		if(value != null && !(value instanceof String)) {
			String[] keys = {"fieldId", "givenType", "expectedType"};
			Object[] values = {fileUploadField.getFormComponentId(), value.getClass().getSimpleName(), "String"};
			Map<String, Object> paramsMap = ErrorCodeUtil.constructErrorInfo(keys, values);
			throw new DataValidationException(DataValidationException.InternalErrorCode.DELUGE_FILE_FIELD_INVALID_INSTANCE, paramsMap, new Object[] { value });
		}
		
		return value;
	}

	@Override
	public Object validateAndSanitizeAudioField(ZCMediaField audioField, Object value) throws Exception {
		if(value != null && !(value instanceof String)) {
			String[] keys = {"fieldId", "givenType", "expectedType"};
			Object[] values = {audioField.getFormComponentId(), value.getClass().getSimpleName(), "String"};
			Map<String, Object> paramsMap = ErrorCodeUtil.constructErrorInfo(keys, values);
			// Audio values reuse the file-field error code rather than having a code of their own.
			throw new DataValidationException(DataValidationException.InternalErrorCode.DELUGE_FILE_FIELD_INVALID_INSTANCE, paramsMap, new Object[] { value });
		}
		
		return value;
	}

	@Override
	public Object validateAndSanitizeImageField(ZCImageField imageField, Object value) throws Exception {
		if(value != null && !(value instanceof String)) {
			String[] keys = {"fieldId", "givenType", "expectedType"};
			Object[] values = {imageField.getFormComponentId(), value.getClass().getSimpleName(), "String"};
			Map<String, Object> paramsMap = ErrorCodeUtil.constructErrorInfo(keys, values);
			// Image is the only one of the four String-typed media checks with its own error code.
			throw new DataValidationException(DataValidationException.InternalErrorCode.DELUGE_IMAGE_FIELD_INVALID_INSTANCE, paramsMap, new Object[] { value });
		}
		
		return value;
	}

	@Override
	public Object validateAndSanitizeVideoField(ZCMediaField videoField, Object value) throws Exception {
		if(value != null && !(value instanceof String)) {
			String[] keys = {"fieldId", "givenType", "expectedType"};
			Object[] values = {videoField.getFormComponentId(), value.getClass().getSimpleName(), "String"};
			Map<String, Object> paramsMap = ErrorCodeUtil.constructErrorInfo(keys, values);
			// Video values also reuse the file-field error code.
			throw new DataValidationException(DataValidationException.InternalErrorCode.DELUGE_FILE_FIELD_INVALID_INSTANCE, paramsMap, new Object[] { value });
		}
		
		return value;
	}
	
	@Override
	public Object validateAndSanitizeTimeField(ZCTimeField timeField, Object value) throws Exception {
		// Time here is com.zoho.commons.db.rdbms.datatype.Time, not java.sql.Time. Its
		// expectedType is the fully qualified class name from getName, while the date checks
		// report the simple name "Date".
		if (value != null && !(value instanceof Time)) {
			// Uses the alternating key/value form of constructErrorInfo instead of the parallel
			// arrays used above; the result holds the same three keys.
			Map<String, Object> paramsMap = ErrorCodeUtil.constructErrorInfo("fieldId", timeField.getFormComponentId(),"givenType", value.getClass().getSimpleName(), "expectedType", Time.class.getName());
			throw new DataValidationException(DataValidationException.InternalErrorCode.TIME_FIELD_INVALID_VALUE, paramsMap, new Object[] { value });
		}
		return value;
	}
	
	@Override
	public Object validateAndSanitizeDateField(ZCDateField dateField, Object value) throws Exception {
		// This is an instanceof check on java.util.Date, so subclasses such as java.sql.Timestamp
		// also pass and are returned as they are.
		if (value != null && !(value instanceof Date)) {
			Map<String, Object> paramsMap = ErrorCodeUtil.constructErrorInfo("fieldId", dateField.getFormComponentId(),"givenType", value.getClass().getSimpleName(), "expectedType", Date.class.getSimpleName());
			throw new DataValidationException(DataValidationException.InternalErrorCode.DATE_FIELD_INVALID_VALUE, paramsMap, new Object[] { value });
		}
		return value;
	}
	
	@Override
	public Object validateAndSanitizeDateTimeField(ZCDateField dateTimeField, Object value) throws Exception {
		// Same type test as the date field, but failures carry the date-time error code.
		if (value != null && !(value instanceof Date)) {
			Map<String, Object> paramsMap = ErrorCodeUtil.constructErrorInfo("fieldId", dateTimeField.getFormComponentId(),"givenType", value.getClass().getSimpleName(), "expectedType", Date.class.getSimpleName());
			throw new DataValidationException(DataValidationException.InternalErrorCode.DATE_TIME_FIELD_INVALID_VALUE, paramsMap, new Object[] { value });
		}
		return value;
	}
	
}
