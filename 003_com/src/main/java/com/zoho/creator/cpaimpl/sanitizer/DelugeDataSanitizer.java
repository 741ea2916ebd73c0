/*
 * Checks values assigned to form fields, on top of the checks inherited from SimpleDataSanitizer.
 * validateOnSet resolves the field from the shared metaCacheHolder, checks that the value's shape
 * (Collection or single value) matches whether the field is multi-valued, and then passes it to
 * the inherited validate. The overrides below replace the inherited checks for non-null file,
 * audio, video and image values, and for time, date and date-time values.
 */
package com.zoho.creator.cpaimpl.sanitizer;

import com.zoho.commons.db.rdbms.datatype.Time;
import com.zoho.creator.cpa.exception.DataValidationException;
import com.zoho.creator.cpa.exception.DataValidationException.InternalErrorCode;
import com.zoho.creator.cpa.exception.ErrorCodeUtil;
import com.zoho.creator.cpaimpl.util.CPAImplUtil;
import com.zoho.creator.metaobject.ZCDBFormField;
import com.zoho.creator.metaobject.instance.ZCFormField;

import java.util.Collection;
import java.util.Date;
import java.util.Map;
import java.util.Objects;

public class DelugeDataSanitizer extends SimpleDataSanitizer
{
  
  /**
   * An unknown field ID fails before the value is looked at. For example, a multi-valued field
   * given the String "a" fails with givenType "String" and expectedType "Collection". A null value
   * passes both shape checks and reaches super.validate.
   */
  public void validateOnSet(Long fieldId, Object value) throws Exception
  {
    ZCFormField field = metaCacheHolder.getFormField(fieldId);
    if(field == null)
    {
      throw new DataValidationException(InternalErrorCode.INVALID_VALUE_IS_GIVEN, new Object[] {"Form Component ID", fieldId});
    }
    if(CPAImplUtil.isMultiValuedField(field) && value != null && !(value instanceof Collection))
    {
      String[] keys = new String[] {"fieldId", "givenType", "expectedType"};
      Object[] values = new Object[] {fieldId, value.getClass().getSimpleName(), "Collection"};
      Map<String, Object> errorInfo = ErrorCodeUtil.constructErrorInfo(keys, values);
      throw new DataValidationException(InternalErrorCode.MV_FIELD_INVALID_VALUE, errorInfo, new Object[] {value});
    }
    // Non-multi-valued fields reject any Collection, even an empty one.
    if(!CPAImplUtil.isMultiValuedField(field) && value instanceof Collection)
    {
      throw new DataValidationException("For Non Multi Valued Fields, value should not be a Collection");
    }
    super.validate(fieldId, value);
  }

  @Override
  protected void validateBasicField(ZCFormField field, Object value) throws Exception 
  {
    ZCDBFormField.ComponentType componentType = field.getComponentType();
    
    // A null value skips the switch and goes straight to the inherited basic check.
    if(Objects.nonNull(value))
    {
      switch (componentType) 
      {

        case FILE_UPLOAD :
        case AUDIO :
        case VIDEO :
          // File-like fields accept only a String. Returning here means a valid String never
          // reaches the inherited basic check.
          if(!(value instanceof String))
          {
            String[] keys = new String[] {"fieldId", "givenType", "expectedType"};
            Object[] values = new Object[] {field.getFormComponentId(), value.getClass().getSimpleName(), "String"};
            Map<String, Object> errorInfo = ErrorCodeUtil.constructErrorInfo(keys, values);
            throw new DataValidationException(InternalErrorCode.DELUGE_FILE_FIELD_INVALID_INSTANCE, errorInfo, new Object[] {value});
          }
          return;
        // Image fields follow the same String rule but use their own error code, so the two cases
        // can be told apart.
        case IMAGE :
          if(!(value instanceof String))
          {
            String[] keys = new String[] {"fieldId", "givenType", "expectedType"};
            Object[] values = new Object[] {field.getFormComponentId(), value.getClass().getSimpleName(), "String"};
            Map<String, Object> errorInfo = ErrorCodeUtil.constructErrorInfo(keys, values);
            throw new DataValidationException(InternalErrorCode.DELUGE_IMAGE_FIELD_INVALID_INSTANCE, errorInfo, new Object[] {value});
          }
          return;
        // Every other component type is left to the inherited check.
        default :
          break;
      }
    }
    super.validateBasicField(field, value);
  }

  @Override
  protected void validateTime(ZCFormField field, Object value) throws DataValidationException 
  {
    // Time here is the rdbms datatype class imported above. The error's expectedType carries its
    // fully qualified class name, while the date checks report just "Date".
    if(!(value instanceof Time))
    {
      Map<String, Object> errorInfo = ErrorCodeUtil.constructErrorInfo(new Object[] {"fieldId", field.getFormComponentId(), "givenType", value.getClass().getSimpleName(), "expectedType", Time.class.getName()});
      throw new DataValidationException(InternalErrorCode.TIME_FIELD_INVALID_VALUE, errorInfo, new Object[] {value});
    }
  }
  
  @Override
  protected void validateDate(ZCFormField field, Object value) throws DataValidationException 
  {
    if(!(value instanceof Date))
    {
      Map<String, Object> errorInfo = ErrorCodeUtil.constructErrorInfo(new Object[] {"fieldId", field.getFormComponentId(), "givenType", value.getClass().getSimpleName(), "expectedType", "Date"});
      throw new DataValidationException(InternalErrorCode.DATE_FIELD_INVALID_VALUE, errorInfo, new Object[] {value});
    }
  }
  
  @Override
  protected void validateDateTime(ZCFormField field, Object value) throws DataValidationException 
  {
    // Date-time values use java.util.Date like date values. Only the error code differs.
    if(!(value instanceof Date))
    {
      Map<String, Object> errorInfo = ErrorCodeUtil.constructErrorInfo(new Object[] {"fieldId", field.getFormComponentId(), "givenType", value.getClass().getSimpleName(), "expectedType", "Date"});
      throw new DataValidationException(InternalErrorCode.DATE_TIME_FIELD_INVALID_VALUE, errorInfo, new Object[] {value});
    }
  }

}
