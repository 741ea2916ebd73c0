/*
 * Adds Deluge-specific value checks on top of SimpleDataSanitizer. validate resolves the form
 * field from its component ID, requires a Collection exactly when the field is multi-valued, then
 * hands off to the inherited validate. The validateBasicField override restricts file, audio and
 * video values to File or String and image values to String, then defers to the inherited check.
 * Failures are raised as DataValidationException, with fieldId, givenType and expectedType in the
 * error info.
 */
package com.zoho.creator.cpaimpl.sanitizer;

import com.zoho.creator.cpa.delugecpa.datatype.File;
import com.zoho.creator.cpa.exception.DataValidationException;
import com.zoho.creator.cpa.exception.ErrorCodeUtil;
import com.zoho.creator.cpaimpl.util.CPAImplUtil;
import com.zoho.creator.metaobject.ZCDBFormField;
import com.zoho.creator.metaobject.instance.ZCFormField;

import java.util.Collection;
import java.util.Map;
import java.util.Objects;

public class DelugeDataSanitizer extends SimpleDataSanitizer {
	
	public DelugeDataSanitizer(){
		super();
	}
	
	
	@Override
	public void validate ( Long formCompId, Object value ) throws Exception {
		
		// The field must be known to the shared metadata lookup; an unknown ID fails at once,
		// before any value check.
		ZCFormField formField = (ZCFormField) CPAImplUtil.MMB.getFormField(formCompId);
		
		if ( formField == null ) {
			throw new DataValidationException(DataValidationException.InternalErrorCode.INVALID_VALUE_IS_GIVEN, new Object[] {  "Form Component ID", formCompId});
		}
		
		// A null value for a multi-valued field fails this check too, and its given type is
		// reported as the text "null".
		if(CPAImplUtil.isMultiValuedField(formField) && !(value instanceof Collection)) {
			String[] keys = {"fieldId", "givenType", "expectedType"};
			Object[] values = {formCompId, value == null ? "null" : value.getClass().getSimpleName(), "Collection"};
			Map<String, Object> errorInfo = ErrorCodeUtil.constructErrorInfo(keys, values);
			throw new DataValidationException(DataValidationException.InternalErrorCode.MV_FIELD_INVALID_VALUE, errorInfo, new Object[]{value});
		}
		else if(!CPAImplUtil.isMultiValuedField(formField) && value instanceof Collection){
			// Unlike the other failures, this one carries only a message, with no error code or
			// error info.
			throw new DataValidationException("For Non Multi Valued Fields, value should not be a Collection");
		}
		
		// For multi-user fields, the superclass receives an iterator over the collection, not the
		// collection itself.
		if(CPAImplUtil.isMultiUserField(formField)){
			value = ((Collection<?>)value).iterator();
		}
		super.validate(formCompId, value);
	}
	
	
	@Override
	protected void validateBasicField ( ZCFormField formField, Object value ) throws Exception {
		
		ZCDBFormField.ComponentType componentType = formField.getComponentType();
		
		// A null value skips every type check below but still reaches the inherited validation.
		if ( Objects.nonNull(value) ) {
			
			// Upload, audio and video all accept either a Deluge File or a String, and share one
			// error code.
			if ( componentType.equals(ZCDBFormField.ComponentType.FILE_UPLOAD) ) {
				if ( ! ( ( value instanceof File ) || ( value instanceof String) ) ) {
					String[] keys = {"fieldId", "givenType", "expectedType"};
					Object[] values = {formField.getFormComponentId(), value.getClass().getSimpleName(), "com.zoho.creator.cpa.delugecpa.datatype.File or String"};
					Map<String, Object> errorInfo = ErrorCodeUtil.constructErrorInfo(keys, values);
					throw new DataValidationException(DataValidationException.InternalErrorCode.DELUGE_FILE_FIELD_INVALID_INSTANCE, errorInfo, new Object[]{value});
				}
			} else if ( componentType.equals(ZCDBFormField.ComponentType.AUDIO) ) {
				if ( ! ( ( value instanceof File ) || ( value instanceof String) ) ) {
					String[] keys = {"fieldId", "givenType", "expectedType"};
					Object[] values = {formField.getFormComponentId(), value.getClass().getSimpleName(), "com.zoho.creator.cpa.delugecpa.datatype.File or String"};
					Map<String, Object> errorInfo = ErrorCodeUtil.constructErrorInfo(keys, values);
					throw new DataValidationException(DataValidationException.InternalErrorCode.DELUGE_FILE_FIELD_INVALID_INSTANCE, errorInfo, new Object[]{value});
				}
			} else if ( componentType.equals(ZCDBFormField.ComponentType.VIDEO) ) {
				if ( ! ( ( value instanceof File ) || ( value instanceof String) ) ) {
					String[] keys = {"fieldId", "givenType", "expectedType"};
					Object[] values = {formField.getFormComponentId(), value.getClass().getSimpleName(), "com.zoho.creator.cpa.delugecpa.datatype.File or String"};
					Map<String, Object> errorInfo = ErrorCodeUtil.constructErrorInfo(keys, values);
					throw new DataValidationException(DataValidationException.InternalErrorCode.DELUGE_FILE_FIELD_INVALID_INSTANCE, errorInfo, new Object[]{value});
				}
			} else if ( componentType.equals(ZCDBFormField.ComponentType.IMAGE) ) {
				// Image fields accept only a String; a Deluge File is rejected here, unlike in the
				// media branches.
				if ( ! ( value instanceof String) ) {
					String[] keys = {"fieldId", "givenType", "expectedType"};
					Object[] values = {formField.getFormComponentId(), value.getClass().getSimpleName(), "String"};
					Map<String, Object> errorInfo = ErrorCodeUtil.constructErrorInfo(keys, values);
					throw new DataValidationException(DataValidationException.InternalErrorCode.DELUGE_IMAGE_FIELD_INVALID_INSTANCE, errorInfo, new Object[]{value});
				}
			}
			
		}
		
		// Component types other than these four reach this call with no type check of their own.
		super.validateBasicField(formField, value);
	}

}
