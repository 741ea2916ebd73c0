/*
 * Validates form entities field by field against the form's metadata and gathers the failures into
 * maps keyed by field label. The single-entity validateFormEntity picks a validator by whether the
 * form is a third-party form and walks its fields. Composite fields go through
 * validateCompositeAndGetErrorMessage, which builds a JSON error string with
 * getCompositeErrorMessage and getCompositeErrorJson, and subform errors become a JSON array of
 * row errors. The list overload runs that check per entity, then pools values of qualifying unique
 * fields across the batch and passes them to doUniqueValidation. Validators signal failure by
 * throwing FormValidateException, which is caught here and turned into messages.
 */
package com.zoho.creator.form.validation;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.zoho.creator.cpa.field.FormField;
import com.zoho.creator.cpa.field.FormFieldSet;
import com.zoho.creator.cpa.interfaces.Record;
import com.zoho.creator.cpa.interfaces.RecordSet;
import com.zoho.creator.cpa.manager.QueryManager;
import com.zoho.creator.cpa.operator.BasicFieldOperator;
import com.zoho.creator.cpa.query.FormRecordStore;
import com.zoho.creator.cpa.query.RecordQuery;
import com.zoho.creator.cpa.query.criteria.FieldCriteria;
import com.zoho.creator.edit.util.Fields;
import com.zoho.creator.entitymodel.appcreator.Form_Component;
import com.zoho.creator.datacontract.Entity;
import com.zoho.creator.datacontract.FieldKey;
import com.zoho.creator.form.recordmodel.FormEntityUtil;
import com.zoho.creator.form.validation.error.DuplicateError;
import com.zoho.creator.form.validation.error.FormFieldError;
import com.zoho.creator.form.validation.error.FormValidateException;
import com.zoho.creator.form.validation.error.SubFormError;
import com.zoho.creator.form.validation.error.messageprovider.ErrorMessageProvider;
import com.zoho.creator.form.validation.validator.FormDataValidator;
import com.zoho.creator.form.validation.validator.FormDataValidatorImpl;
import com.zoho.creator.form.validation.validator.IntegrationFormDataValidator;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCDBFormField;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Optional;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

public class FormValidator 
{
  /**
   * Returns a map from field label to an error message, or to a JSON string for composite and
   * subform fields, and an empty map when every field passes. Only FormValidateException is caught
   * per field, so any other exception aborts the whole call.
   */
  public static Map validateFormEntity(Entity entity,ValidationConfig validationConfig,ErrorMessageProvider errorMessageProvider)throws Exception
  {
	FormDataValidator formDataValidator = null;  
	ZCForm form=(ZCForm)MetaManagerBeanImpl.getInstance().getForm(entity.getFormId());
	if(form.isThirdpartyForm()) {
		formDataValidator=new IntegrationFormDataValidator(validationConfig, errorMessageProvider);
	}
	else {
		formDataValidator=new FormDataValidatorImpl(validationConfig, errorMessageProvider);
	}
	Map<String, Object> errorMap=new HashMap<>();    
	ZCForm zcForm = (ZCForm)MetaManagerBeanImpl.getInstance().getForm(entity.getFormId());
	// Only components whose sequence number is greater than 0 are checked.
	Iterator<ZCFormField> formFields = zcForm.getFormFields(Form_Component.sequenceNumberGreaterThan(0));

	while(formFields.hasNext())
	{
	  ZCFormField zcFormField = formFields.next();
	  try
	  {
		if(zcFormField.isCompositeField())
		{
		  // The children are validated one by one and combined into a single JSON string stored
		  // under the parent's label, and continue skips the plain validate call for the parent
		  // itself.
		  String errorMessage = validateCompositeAndGetErrorMessage(entity,zcFormField,formDataValidator);
		  if(errorMessage != null)
		  {
			errorMap.put(zcFormField.getLabelName(),errorMessage);
		  }
		  
		  continue;
		}
		Object value = entity.getValue(new FieldKey(zcFormField.getLabelName()));
		// A normal return means the value is valid, and a failure arrives as
		// FormValidateException.
		formDataValidator.validate(zcFormField, value);
	  }
	  catch(FormValidateException formValidateException)
	  {   
		FormFieldError errorObject = formValidateException.getErrorObject();
		 Object errorMessage = null;
		 if(errorObject instanceof SubFormError)
		 {  
			// The subform error map is keyed by the row entity that failed, with that row's
			// field-label-to-message map as the value.
			Map<Entity,Map<String,String>> subFormErrorMap = ((SubFormError)errorObject).getErrorMap();
			List<Entity> formEntityList = (List<Entity>)entity.getValue(new FieldKey(errorObject.getLabelName()));
			JSONArray subformError = new JSONArray();
			Iterator<Entity> subFormEntityIterator =  subFormErrorMap.keySet().iterator();
	        while(subFormEntityIterator.hasNext())	
			{
	          Entity formEntity =  subFormEntityIterator.next();
			  Map<String,String>  sfRowErrorMap = subFormErrorMap.get(formEntity);
			  JSONObject fieldErrorJson = new JSONObject(sfRowErrorMap);
		      JSONObject subformRecordErrorJson = new JSONObject();
			  subformRecordErrorJson.put("field_error_map",fieldErrorJson);
			  // The row index is the failing row's position in the subform list read from the
			  // parent entity, found through equals, so an error on the third row gives 2 and a
			  // row not in the list gives -1.
			  subformRecordErrorJson.put("row_index",formEntityList.indexOf(formEntity));
			  subformError.put(subformRecordErrorJson);
			}
			errorMessage = subformError.toString();
		 }
		 else
		 {
		   errorMessage = errorObject.getErrorMessage();
		 }
		 errorMap.put(zcFormField.getLabelName(), errorMessage);
	  }
	}
	return errorMap;
}

  
  /**
   * Children are read by form component id, not by label. A max-length error on any child returns
   * at once and ignores the rest. Other errors are collected and only the first is reported, with
   * a flag saying whether there was more than one, so which child is "first" follows the key order
   * of the children map. Returns null when every child passes.
   */
  private static String validateCompositeAndGetErrorMessage(Entity entity,ZCFormField zcFormField,FormDataValidator formDataValidator)throws Exception
  {
	Map<String,ZCFormField> compositeChildren = zcFormField.getGroupFieldsByLabelName();
	List<FormFieldError> formFieldErrorList = new ArrayList<>();
	
	for(String childLabelName:compositeChildren.keySet())
	{
	  ZCFormField childFormField = compositeChildren.get(childLabelName);
	  Object value = entity.getValue(childFormField.getFormComponentId());
	  try
	  {
		 formDataValidator.validate(childFormField, value);
	  }
	  catch(FormValidateException formValidateException)
	  {
		  FormFieldError errorObject = formValidateException.getErrorObject();
		  if(errorObject.getErrorCode().equals(FormValidateException.ErrorCode.MAX_LENGTH_ERROR))
		  {
			return getCompositeErrorMessage(errorObject,zcFormField,false);
		  }
		  formFieldErrorList.add(errorObject);
	  } 
	}
	
	if(formFieldErrorList.size() > 0)
	{
	  // For example, two empty mandatory children give the first child's error with
	  // hasMultipleErrors set to true.
	  return getCompositeErrorMessage(formFieldErrorList.get(0),zcFormField,(formFieldErrorList.size() > 1));
	}
	
	return null;
  }
  

 private static String getCompositeErrorMessage(FormFieldError errorObject,ZCFormField zcFormField,boolean hasMultipleErrors)
 {
	String errorMessage = errorObject.getErrorMessage();
	// When several children failed and the first is a mandatory error, the child's own message is
	// replaced by an English message from key zc.formval.enteraval, built with the composite
	// field's display name.
	if(hasMultipleErrors && errorObject.getErrorCode().equals(FormValidateException.ErrorCode.MANDATORY_ERROR))
	{
	  String[] arg = {zcFormField.getDisplayName()};
	  errorMessage = AppCreatorUtil.getMessage(Locale.ENGLISH, "zc.formval.enteraval", arg);
	}
	
	JSONObject errorJson = getCompositeErrorJson(errorObject,errorMessage);
	
	return errorJson.toString();
}


/**
 * compositeErrType is 3 for max length, 1 for mandatory and 2 for every other error code, and
 * fieldName holds the failing child's label, not the composite's.
 */
private static JSONObject getCompositeErrorJson(FormFieldError errorObject,String errorMessage)
{
  JSONObject errorJson = new JSONObject();
  errorJson.put("errMsg",errorMessage);
  errorJson.put("fieldName",errorObject.getLabelName());
  if(errorObject.getErrorCode().equals(FormValidateException.ErrorCode.MAX_LENGTH_ERROR))
  {
	errorJson.put("compositeErrType", 3);
  }
  else if(errorObject.getErrorCode().equals(FormValidateException.ErrorCode.MANDATORY_ERROR))
  {
	errorJson.put("compositeErrType", 1);
  }
  else
  {
	errorJson.put("compositeErrType", 2);
  }
return errorJson;
}


  /**
   * Returns a map from each failing entity to its error map and leaves out entities with no
   * errors. duplicateValidateValues lives across the loop, so it gathers values from every entity
   * processed so far.
   */
  public static Map validateFormEntity(List<Entity> formEntityList,ValidationConfig validationConfig,ErrorMessageProvider errorMessageProvider)throws Exception
  {
	  Map<Entity,Map<String,Object>> entityErrorMap = new HashMap<>();
	  Map<ZCFormField,List<Object>> duplicateValidateValues =  new HashMap<>();
	  for(Entity entity:formEntityList)
	  {
		  Map<String,Object> errorMap = validateFormEntity(entity,validationConfig,errorMessageProvider);
		  if(validationConfig.isDoDuplicateValidation())
		  {
			Set<FieldKey> fieldKeys =  entity.getFields();
			ZCForm zcForm = (ZCForm)MetaManagerBeanImpl.getInstance().getForm(entity.getFormId());
			for(FieldKey fieldKey:fieldKeys)
			{
				ZCFormField zcFormField = FormEntityUtil.getFormField(zcForm,fieldKey);
				// Only fields that are unique and whose component type value is in
				// Fields.noDuplicateColumnList are pooled for the batch check.
				if(zcFormField.isUnique() && Fields.noDuplicateColumnList.contains(zcFormField.getComponentType().getIntValue()))
				{
					Object value = entity.getValue(new FieldKey(zcFormField.getLabelName()));
					setDuplicateValidateValue(duplicateValidateValues,zcFormField,value);	
				}
			}
		  }
		  
		// Each entity rechecks all values pooled so far, including those of earlier entities. For
		// example, if entities A and B both hold x, A's check sees [x] and passes, while B's sees
		// [x, x] and fails, so the error lands on B. Fields that already carry an error for this
		// entity are skipped, and a stored-record query runs again on every pass.
		for(ZCFormField formField:duplicateValidateValues.keySet())
	    {
		  if(!errorMap.containsKey(formField.getLabelName()))
		  {
		    List valueList = duplicateValidateValues.get(formField);
		    try
		    {
			  doUniqueValidation(formField,valueList.toArray(),errorMessageProvider);
		    }
		    catch(FormValidateException formValidateException)
		    {       
			  FormFieldError errorObject = formValidateException.getErrorObject();
			  errorMap.put(formField.getLabelName(), errorObject.getErrorMessage());
		    }
	      }
	    }
		if(errorMap.isEmpty() == false)
		{
		  entityErrorMap.put(entity, errorMap);
		}
	  }
	return entityErrorMap;  
  }
  
  /**
   * Appends the value to the field's list and creates the list the first time the field is seen.
   * Lookup depends on ZCFormField's equals and hashCode.
   */
  private static void setDuplicateValidateValue(Map<ZCFormField,List<Object>> duplicateValidateMap,ZCFormField field,Object value)
  {
	if(duplicateValidateMap.containsKey(field))
	{
	  List valueList = duplicateValidateMap.get(field);
	  valueList.add(value);
	}
	else
	{
	  List valueList = new ArrayList<>();
	  valueList.add(value);
	  duplicateValidateMap.put(field, valueList);
	}
  }
  
  /**
   * Does nothing for fields that are not unique. It first looks for repeats within the given
   * values, then queries the field's form for stored records whose value is IN those values. Any
   * match from either step throws a DuplicateError listing the offending values.
   */
  public static void doUniqueValidation(ZCFormField field,Object[] values, ErrorMessageProvider errorMessageProvider)throws Exception
  {
    if(field.isUnique())
    {
      List <Object> duplicateValueList =  getDuplicateValue(values);
      DuplicateError duplicateError = (DuplicateError)FormFieldError.getInstance(FormValidateException.ErrorCode.DUPLICATE_ERROR, field,values, errorMessageProvider);  
      
      if(duplicateValueList.size() > 0)
      {
        duplicateError.setDuplicateValues(duplicateValueList.toArray());
        throw new FormValidateException(duplicateError);
      }
      
      RecordQuery recordQuery = new RecordQuery(new FormRecordStore(field.getFormId()));
      FieldCriteria criteria = new FieldCriteria(new FormField(field.getLabelName()),values,BasicFieldOperator.IN);
      recordQuery.addSelectField(new FormFieldSet(new String[]{field.getLabelName()}));
      recordQuery.setCriteria(criteria);
      
      QueryManager queryManager = QueryManager.getInstance();
      
      RecordSet recordSet = queryManager.getRecordSet(recordQuery);
      Iterator iterator = recordSet.getRecords();
      while(iterator.hasNext())
      {
        // Each element is an Optional, and empty ones are skipped.
        Optional optional = (Optional)iterator.next();
        if(optional.isPresent())
        {
          Record record = (Record)optional.get();
          duplicateValueList.add(record.get(field.getLabelName()));
        }
      }
      // The list is empty before the query here, because any in-batch repeats already threw, so
      // anything in it now came from stored records.
      if(duplicateValueList.size() > 0)
	  {
		duplicateError.setDuplicateValues(duplicateValueList.toArray());
		throw new FormValidateException(duplicateError);
	  }
    }
  }

  /**
   * Reports every occurrence after the first, so [a, b, a, a] gives [a, a]. Matching follows
   * HashSet equality, and null values are handled as ordinary elements.
   */
  private static List<Object> getDuplicateValue(Object[] values)
  {   
    List<Object> duplicateValueList = new ArrayList<>();
    HashSet<Object> set = new HashSet();
    for(int i=0; i<values.length; i++)
    {
      if(set.contains(values[i]))
      {
        duplicateValueList.add(values[i]);
      }  
      set.add(values[i]);
    }
    return duplicateValueList;
  }
  
  public static int getMaxLength(ZCFormField zcFormField)
  {
		ZCDBFormField.ComponentType componentType =  zcFormField.getComponentType();

		// Listed component types get fixed limits that override the field's own setting, and any
		// other type falls through to the field's configured max length.
		switch(componentType)
		{
			case RICH_TEXT_AREA:
			case TEXT_AREA:
			case SCRIPT:
				return 65535;
			case IMAGE:
			case URL:
				return 5000;
			case AUDIO:
			case VIDEO:
			case FILE_UPLOAD:
			case SIGNATURE:
				return 170;
			case PHONE_NUMBER:
				return 50;
		}
		
		return zcFormField.getMaxLength();
	}
	
}
