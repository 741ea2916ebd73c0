/*
 * Adjusts form sanitizing for subform rows. NAME and ADDRESS values are turned into JSONObject
 * here, and every other component type is passed to SimpleFormDataSanitizer.sanitize.
 */
package com.zoho.creator.form.recordmodel.sanitizer;

import com.zoho.creator.metaobject.instance.ZCFormField;

import org.json.JSONObject;

public class SubFormDataSanitizer extends SimpleFormDataSanitizer {

	private static SubFormDataSanitizer subFormDataSanitizer;
	
	public static SubFormDataSanitizer getInstance() {

		if(subFormDataSanitizer == null) {
			subFormDataSanitizer = new SubFormDataSanitizer();
		}
		
		return subFormDataSanitizer;
		
	}
	
	protected SubFormDataSanitizer() {
	
	}
	
	@Override
	public Object sanitize(ZCFormField formField, Object value) throws Exception {
		
		return sanitizeFormField(formField, value);
		
	}
	
	/**
	 * Private, so it hides rather than overrides the parent's method of the same name. Null
	 * returns early, before the composite branch is reached.
	 */
	private Object sanitizeFormField(ZCFormField formField, Object value) throws Exception {
		if(value == null) {
			return null;
		}
		
		switch (formField.getComponentType()) {
		
			case ADDRESS:
			case NAME:
				return sanitizeCompositeField(value);
				
			default:
				return super.sanitize(formField, value);
			
		}
		
	}
	
	/**
	 * Unlike the parent, an empty string is not turned into null. new JSONObject("") throws
	 * JSONException.
	 */
	private Object sanitizeCompositeField(Object value) {
		
		if(value instanceof JSONObject) {
			return value;
		} else if(value instanceof String) {
			return new JSONObject((String) value);
		}
		throw new IllegalArgumentException("Composite value must be JSON String or JSONObject for sub form field");
	}
}
