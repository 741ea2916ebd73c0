/*
 * Reshapes a raw value to suit a form field, routing first on whether the field is an integration
 * field and then on its component type. sanitize hands off to a dispatcher that calls per-type
 * helpers: select fields turn lists into a single string or a String array, text-like fields
 * become strings, and integration fields are URL-encoded. Null becomes an empty string before any
 * routing.
 */
package com.zoho.creator.form.recordmodel.sanitizer;

import com.zoho.creator.metaobject.instance.ZCFormField;

import java.math.BigDecimal;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.sql.Time;
import java.util.ArrayList;

import org.apache.commons.lang.StringUtils;

public class BlueprintDataSanitizer implements FormDataSanitizer {
	
	
	private static BlueprintDataSanitizer sanitizer = null;
	
	public static BlueprintDataSanitizer getInstance() {
		
	           if(sanitizer == null) {
	        	   sanitizer = new BlueprintDataSanitizer();
	           }
	           
	           return sanitizer;
	}
	
	private boolean isArrayListOfStrings(Object value) {
		// Only the first element's type is checked, so an empty list fails.
		return (value instanceof ArrayList && ((ArrayList) value).size() > 0 && ((ArrayList) value).get(0) instanceof String);
	}
	
	private String convertValueToBigDecimalString(Object value) {
		
		// Going through BigDecimal avoids scientific notation: a Double of 1.0E7 prints "1.0E7",
		// but toPlainString gives "10000000".
		BigDecimal bdValue = new BigDecimal(value.toString());
		
		return bdValue.toPlainString();
	}

	@Override
	public Object sanitize(ZCFormField formField, Object value) throws Exception {
		return sanitizeFieldValue(formField, value);
	}

	private Object sanitizeFieldValue(ZCFormField formField, Object value) {
		
		// This null check runs first, so integration fields also get "" for null rather than an
		// encoded value.
		if(value == null) {
			return "";
		}
		
		if(formField.isIntegrationField()) {
			   return sanitizeIntegrationFieldValue(value);
		}
		
		switch (formField.getComponentType()) {
		
		case SINGLE_SELECT:
		case INLINE_SINGLE_SELECT:
			return sanitizeSingleSelectFieldValue(value);
			
		case MULTI_SELECT:
			return sanitizeMultiSelectFieldValue(value);
			
		case TEXT:
		case PASSWORD:
		case TEXT_AREA:
		case EMAIL_ADDRESS:
		case NUMBER:
		case CURRENCY:
		case PERCENTAGE:
		case RICH_TEXT_AREA:
		case DATE:
		case DATE_TIME:
		case PHONE_NUMBER:
			return sanitizeTextFieldValue(value);
			
		case TIME:
			return sanitizeTimeFieldValue(value);
			
		default:
			return value;
		}
		
	}
	
	

	private Object sanitizeSingleSelectFieldValue(Object value) {
		
		if(isArrayListOfStrings(value)) {
			// Only the first element is kept; any later selections are dropped.
			return ((ArrayList) value).get(0);
		}
		else {
			return sanitizeTextFieldValue(value);
		}
		
	}

	private Object sanitizeMultiSelectFieldValue(Object value) {
		
		if(value instanceof String[]) {
			return value;
		}
		else if(isArrayListOfStrings(value)) {
			return ((ArrayList) value).toArray(new String[0]);
		}
		else if(value instanceof String){
			if(StringUtils.isNotEmpty((String)value)) {
				// Splitting keeps whitespace, so "a, b" yields "a" and " b".
				return ((String)value).split(",");
			}
		}
		else if(value instanceof Long || value instanceof Integer || value instanceof Time) {
			return new String[] {String.valueOf(value)};
		}
		else if(value instanceof Double) {
			return new String[] {convertValueToBigDecimalString(value)};
		}
		
		// An empty string, an empty list or an unlisted type ends here with a String, not an
		// array.
		return "";
	}

	private Object sanitizeTimeFieldValue(Object value) {
		if(value instanceof Time) {
			return value ;
		}
		else {
			return sanitizeTextFieldValue(value);
		}
	}

	private Object sanitizeIntegrationFieldValue(Object value) {
		
		// The cast holds because every branch of sanitizeTextFieldValue returns a String.
		String sanitizedValue = (String)sanitizeTextFieldValue(value);
		
		sanitizedValue = URLEncoder.encode(sanitizedValue, StandardCharsets.UTF_8);
		
		return sanitizedValue;
		
	}

	private Object sanitizeTextFieldValue(Object value) {
		
		if(value instanceof String) {
			return value;
		}
		else if(isArrayListOfStrings(value)) {
			
			String fieldValue = ((ArrayList)value).toString();
			
			// This strips the brackets from the list's toString, so [x, y] becomes "x, y".
			fieldValue =fieldValue.substring(1, fieldValue.length() -1);
			
			return fieldValue;
		}
		else if(value instanceof Long || value instanceof Integer || value instanceof Boolean || value instanceof Time) {
			return value.toString();
		}
		else if(value instanceof Double) {
			return convertValueToBigDecimalString(value);
		}
		
		return "";
	}

}
