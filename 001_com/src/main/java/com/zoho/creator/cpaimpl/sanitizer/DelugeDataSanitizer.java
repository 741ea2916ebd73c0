/*
 * Checks values assigned to form fields from Deluge scripts, layering Deluge-specific type rules
 * over the inherited sanitizer. validateOnSet looks up the field by component id in
 * metaCacheHolder and checks that a collection is given exactly when the field is multi-valued,
 * then delegates to the inherited validate. The overridden hooks restrict which Java types file,
 * audio, video, image, date, date-time and time fields accept. Each type failure throws
 * DataValidationException carrying fieldId, givenType and expectedType.
 */
package com.zoho.creator.cpaimpl.sanitizer;

import com.zoho.commons.db.rdbms.datatype.Time;
import com.zoho.creator.cpa.delugecpa.datatype.File;
import com.zoho.creator.cpa.exception.DataValidationException;
import com.zoho.creator.cpa.exception.ErrorCodeUtil;
import com.zoho.creator.cpaimpl.util.CPAImplUtil;
import com.zoho.creator.metaobject.ZCDBFormField;
import com.zoho.creator.metaobject.instance.ZCFormField;

import java.util.Collection;
import java.util.Date;
import java.util.Map;
import java.util.Objects;

public class DelugeDataSanitizer extends SimpleDataSanitizer{

	@SuppressWarnings("unchecked")
	public void validateOnSet(Long formCompId, Object value) throws Exception {
		ZCFormField formField = metaCacheHolder.getFormField(formCompId);
		// An unknown component id is rejected up front, so every later step can rely on a non-null
		// field.
		if (formField == null) {
			throw new DataValidationException(
					DataValidationException.InternalErrorCode.INVALID_VALUE_IS_GIVEN, new Object[] { "Form Component ID", formCompId });
		}
		// A multi-user value is cast to Collection, so it must be one, and super.validate then
		// receives its iterator instead of the collection itself.
		if (CPAImplUtil.isMultiUserField(formField) && value != null) {
			value = ((Collection) value).iterator();
		}
		else if(CPAImplUtil.isMultiValuedField(formField) && value != null && !(value instanceof Collection)) {
			String[] keys = {"fieldId", "givenType", "expectedType"};
			Object[] values = {formCompId, value.getClass().getSimpleName(), "Collection"};
			Map<String, Object> errorInfo = ErrorCodeUtil.constructErrorInfo(keys, values);
			throw new DataValidationException(DataValidationException.InternalErrorCode.MV_FIELD_INVALID_VALUE, errorInfo, new Object[]{value});
		}
		else if (!CPAImplUtil.isMultiValuedField(formField) && (value instanceof Collection)) {
			throw new DataValidationException("For Non Multi Valued Fields, value should not be a Collection");
		}
		
		super.validate(formCompId, value);
		
	}

	@Override
	protected void validateBasicField(ZCFormField formField, Object value) throws Exception {
		ZCDBFormField.ComponentType componentType = formField.getComponentType();
		// Null values skip the Deluge type checks and go straight to the inherited validation.
		if(Objects.nonNull(value)) {
			// File, audio and video fields accept a Deluge File or a String; an Integer 5 would be
			// reported with givenType "Integer".
			if((componentType.equals(ZCDBFormField.ComponentType.FILE_UPLOAD) || componentType.equals(ZCDBFormField.ComponentType.AUDIO) || componentType.equals(ZCDBFormField.ComponentType.VIDEO)) && !(value instanceof File) && !(value instanceof String)) {
				String[] keys = {"fieldId", "givenType", "expectedType"};
				Object[] values = {formField.getFormComponentId(), value.getClass().getSimpleName(), "com.zoho.creator.cpa.delugecpa.datatype.File or String"};
				Map<String, Object> errorInfo = ErrorCodeUtil.constructErrorInfo(keys, values);
				throw new DataValidationException(DataValidationException.InternalErrorCode.DELUGE_FILE_FIELD_INVALID_INSTANCE, errorInfo, new Object[]{value});
			}
			// Image fields accept only a String, not a File.
			if(componentType.equals(ZCDBFormField.ComponentType.IMAGE) && !(value instanceof String)) {
				String[] keys = {"fieldId", "givenType", "expectedType"};
				Object[] values = {formField.getFormComponentId(), value.getClass().getSimpleName(), "String"};
				Map<String, Object> errorInfo = ErrorCodeUtil.constructErrorInfo(keys, values);
				throw new DataValidationException(DataValidationException.InternalErrorCode.DELUGE_IMAGE_FIELD_INVALID_INSTANCE, errorInfo, new Object[]{value});
			}
		}
		super.validateBasicField(formField, value);
	}
	@Override
	protected void validateTime(ZCFormField field, Object value) throws DataValidationException {
		// The value must be non-null here, since a null fails the instanceof test and getClass is
		// then called on it.
		if (!(value instanceof Time)) {
			Map<String, Object> errorInfo = ErrorCodeUtil.constructErrorInfo(
					new Object[] { "fieldId", field.getFormComponentId(), "givenType", value.getClass().getSimpleName(),
							"expectedType", Time.class.getName() });
			throw new DataValidationException(DataValidationException.InternalErrorCode.TIME_FIELD_INVALID_VALUE,
					errorInfo, new Object[] {value});
		}
	}

	@Override
	protected void validateDate(ZCFormField field, Object value) throws DataValidationException {
		// Any java.util.Date subclass passes, so a java.sql.Timestamp is accepted as well.
		if (!(value instanceof Date)) {
			Map<String, Object> errorInfo = ErrorCodeUtil
					.constructErrorInfo(
							new Object[] { "fieldId", field.getFormComponentId(), "givenType",
									value.getClass().getSimpleName(), "expectedType", "Date" });
			throw new DataValidationException(DataValidationException.InternalErrorCode.DATE_FIELD_INVALID_VALUE,
					errorInfo, new Object[] { value });
		}
	}

	@Override
	protected void validateDateTime(ZCFormField field, Object value) throws DataValidationException {
		// Same check as validateDate, but the distinct error code tells callers a date-time field
		// failed.
		if (!(value instanceof Date)) {
			Map<String, Object> errorInfo = ErrorCodeUtil
					.constructErrorInfo(
							new Object[] { "fieldId", field.getFormComponentId(), "givenType",
									value.getClass().getSimpleName(), "expectedType", "Date" });
			throw new DataValidationException(DataValidationException.InternalErrorCode.DATE_TIME_FIELD_INVALID_VALUE,
					errorInfo, new Object[] { value });
		}
	}

}
