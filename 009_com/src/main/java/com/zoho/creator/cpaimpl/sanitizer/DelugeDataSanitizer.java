package com.zoho.creator.cpaimpl.sanitizer;

import com.zoho.creator.cpa.delugecpa.datatype.File;
import com.zoho.creator.cpa.exception.CPAException;
import com.zoho.creator.cpa.exception.DataValidationException;
import com.zoho.creator.cpa.exception.ErrorCodeUtil;
import com.zoho.creator.cpaimpl.util.CPAImplUtil;
import com.zoho.creator.metaobject.instance.ZCFormField;

import java.util.Collection;
import java.util.Iterator;
import java.util.Map;
import java.util.Objects;

/**
 * Implementation of DataSanitizer based on Deluge Rules
 */
public class DelugeDataSanitizer extends SimpleDataSanitizer{

	/**
	 * Validator Method, which validates the given key value pair and throw exception, if the validation failed
	 * 
	 * @param formCompId - Form component id which identifies the value
	 * @param value - Value that's to be validated 
	 */
	@Override
	public void validate(Long formCompId, Object value) throws Exception {
		ZCFormField formField =  CPAImplUtil.MMB.getFormField(formCompId);
		if(formField == null) {
			throw new com.zoho.creator.cpa.exception.IllegalArgumentException("Invalid form component ID: " + formCompId);
		}
		// Multi-valued fields must receive a Collection and single-valued fields must not, so the
		// parent's checks only ever see a value of the expected shape.
		if(CPAImplUtil.isMultiValuedField(formField) && !(value instanceof Collection) ) {
			throw new DataValidationException(
					CPAException.InternalErrorCode.MV_FIELD_INVALID_VALUE,
					ErrorCodeUtil.constructErrorInfo(
							new String[] {"fieldId",    "givenType",         "expectedType" },
							new Object[] {formCompId, value == null ? "null" : value.getClass().getSimpleName(), "Collection" }),
					new Object[] {value});
		}else if(!CPAImplUtil.isMultiValuedField(formField) && value instanceof Collection) {
			throw new DataValidationException("For Non Multi Valued Fields, value should not be a Collection");
		}
		// For multi-user fields the parent validator receives an iterator over the collection
		// instead of the collection itself.
		if(CPAImplUtil.isMultiUserField(formField)){
			Collection collecObject = (Collection)value;
			Iterator ite =  collecObject.iterator();
			value   = ite;
			//getting the iterator object of the collection
		}
		super.validate(formCompId , value);
	}
	
	/**
	 * Verifies whether the value applied is valid or not using Form Field properties.
	 *  
	 * @param formField
	 * @param value
	 * @throws Exception
	 */
	@Override
	protected void validateBasicField(ZCFormField formField , Object value) throws Exception {
		ZCFormField.ComponentType compType =  formField.getComponentType() ;
		// A null value skips these type checks here but is still passed on to the parent
		// validation.
		if(Objects.nonNull(value)){
			// File upload, audio and video fields accept either a String path or a File object.
			// Image fields accept only a String.
			if(compType.equals(ZCFormField.ComponentType.FILE_UPLOAD) || compType.equals(ZCFormField.ComponentType.AUDIO) || compType.equals(ZCFormField.ComponentType.VIDEO)) {
				if(value instanceof String == false && value instanceof File == false ) {
						throw new DataValidationException("Invalid value,value for File Upload/ Audio/ Video Field must be a instance of File or FilePath"); 
				}
			}else if(compType.equals(ZCFormField.ComponentType.IMAGE)) {
				if(value instanceof String == false){
					throw new DataValidationException("Invalid value,value forImage Field must be a instance of String");
				}
			}
		}
		super.validateBasicField(formField, value);
	}
	
}
