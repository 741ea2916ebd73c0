/*
 * Turns an uploaded image into values for the form fields tied to one OCR model. getOutput opens
 * the image as a stream, queries the OCR model manager and passes the tagged values to
 * processResult. processResult fills one entry per dependent OCR field of this model, keyed by
 * field label. Each value is reshaped for its field's component type and checked by FormValidator
 * unless validation is skipped. Values that are absent or rejected fall back to an empty string or
 * null.
 */
package com.zoho.creator.live.util;

import com.zoho.creator.form.metawrapper.ZCFormFieldWrapper;
import com.zoho.creator.metaobject.instance.ZCFormField;
import com.zoho.creator.ml.consumer.ocr.OCRModelManager;

import java.io.InputStream;
import java.sql.Date;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

public class ZiaOCRModelService extends ZiaModelService
{
	private static Logger logger = Logger.getLogger(ZiaOCRModelService.class.getName());
	
	public ZiaOCRModelService(Long modelId)
	{
		super(modelId);
	}

	/**
	 * works only with an InputStream or an uploaded file path
	 */
	@Override
	public Map<String,Object> getOutput(Map<ZCFormField, Object> input) throws Exception 
	{
		// Only the first key, in the map's iteration order, is used as the field whose dependent
		// OCR fields are filled.
		ZCFormField inputField = input.keySet().toArray( new ZCFormField[input.size()] )[0];

		// processResult still runs with no values, so every OCR field gets its empty default
		// instead of being left out.
		if(!validateZiaUsage()) 
		{
			return processResult(inputField, null);
		}
		
		Object inputValue = input.values().toArray()[0];
		if(inputValue instanceof String) 
		{
			String imgVal = (String)inputValue;
			if(!isUploadedFilePath(imgVal)) 
			{//Only Uploaded file is supported at the moment
				return processResult(inputField, null);
			}
			// A string is accepted only as an uploaded file path, which is opened here as a
			// stream.
			inputValue = getImageInputStreamFromPath(imgVal);
		}
		
		if(!(inputValue instanceof InputStream)) 
		{
			throw new RuntimeException("Invalid Input Stream");
		}
		InputStream inputStream = (InputStream) inputValue;
		
		Map<String, Object> taggedValues = null;
		try 
		{
			// A failed query is logged and leaves taggedValues null, so the empty defaults are
			// returned; the stream is closed either way.
			taggedValues = OCRModelManager.queryModel(modelId, inputStream);
		} 
		catch (Exception e) 
		{
			logger.log(Level.INFO, "Exception while calculating OCR Model values for model {0}", new Object[]{modelId, e});
		}
		finally
		{
			if(inputStream != null){
				inputStream.close();
			}
		}
		
		return processResult(inputField, taggedValues);
	}

	private boolean isTextField(ZCFormField field)
	{
		// Component types 1 and 3 get an empty string rather than null when no value is found.
		return field.getComponentType().getIntValue() == 1 
			 ||field.getComponentType().getIntValue() == 3;
	}

	private List<ZCFormFieldWrapper> getOCRFields(ZCFormField baseField)
	{
		List<ZCFormFieldWrapper> ocrFields = new ArrayList<>();
		for(ZCFormField ziaField: baseField.getDependentZiaVerticalFields())
		{
			ZCFormFieldWrapper fieldMeta = ZCFormFieldWrapper.getInstance(ziaField);
			// Keeps only custom OCR fields of this same model, so fields of other models on the
			// same input are ignored.
			if(fieldMeta.isCustomOCRField() && modelId.equals(fieldMeta.getZiaModelId()))
			{
				ocrFields.add(fieldMeta);
			}
		}
		return ocrFields;
	}
	
	private Map<String,Object> processResult(ZCFormField inputField, Map<String, Object> taggedValues){	
		Map<String,Object> resultMap = new HashMap<>();
		for(ZCFormFieldWrapper fieldMeta: getOCRFields(inputField)){
			// Tagged values are keyed by the OCR field id as a string.
			Object value = taggedValues != null ? taggedValues.get(fieldMeta.getFormOCRFieldId().toString()) : null;
			
			ZCFormField field = fieldMeta.getFormField();
			
			if(value != null){
				final int fieldType = field.getComponentType().getIntValue();
				
				try
				{
					// For types 5, 6, 7 and 19, a value containing a point is fitted to the
					// field's decimal length. With length 2, "3.14159" becomes "3.14". With length
					// 0, "12.7" becomes the long 12, because longValue drops the fraction.
					if((fieldType == 5 
							|| fieldType == 6 
							|| fieldType == 7 
							|| fieldType == 19) 
							&& value.toString().contains(".")){
						if(field.getDecimalLength() > 0){
							DecimalParser decimalParser = new DecimalParser(value.toString());
	
							if(decimalParser.getFractionPart().length() > field.getDecimalLength()){//Values with more fraction digits than the field allows are rounded
								// Locale.ROOT keeps the point as the decimal separator whatever
								// the server locale.
								NumberFormat nf = NumberFormat.getNumberInstance(Locale.ROOT);//Rounding factor
								nf.setGroupingUsed(false);
								nf.setMaximumFractionDigits(field.getDecimalLength());
								value = nf.format(Double.valueOf(value.toString().trim()));							
							}
						}
						else{
							value = Double.valueOf(value.toString().trim()).longValue();
						}
					}
					else if(fieldType == 10 && value instanceof LocalDate){//java.time's LocalDate is converted to SQL Date
						value = java.sql.Date.valueOf((LocalDate)value);					
					}
				}
				catch (Exception e)
				{
					// A parsing failure is only logged; the value stays as tagged and still goes
					// to validation.
					logger.log(Level.INFO, "OCR VALUE PARSING ERROR:{0} Model ID:{1} Field ID:{2} Tagged Value{3}", new Object[]{e.getMessage(), modelId, field.getFormComponentId(), value.toString()});
				}
				
				if(!isSkipValidation())
				{
					try
					{
						String valueStr = null;
						if(value instanceof Date){
							// Dates are formatted with the application's date format, since the
							// validator takes text.
							SimpleDateFormat dateFormat = new SimpleDateFormat(field.getForm().getApplicationMeta().getDateFormat());
							valueStr = dateFormat.format((java.util.Date)value);
						}
						else{
							valueStr = value.toString();
						}
						FormValidator.validateBasicField(field, valueStr);
					} 
					catch (Exception e) 
					{
						logger.log(Level.INFO, "OCR VALIDATION ERROR:{0} Model ID:{1} Field ID:{2} Tagged Value{3}", new Object[]{e.getMessage(), modelId, field.getFormComponentId(), value.toString()});
						// A rejected value is dropped, so the field falls back to its empty
						// default below.
						value = null;
					}
				}
			}
			
			if(value == null){
				value =  isTextField(fieldMeta.getFormField()) ?  "" : null;
			}
			resultMap.put(field.getLabelName(), value);
		}//for loop ends
		
		return resultMap;
	}
}
