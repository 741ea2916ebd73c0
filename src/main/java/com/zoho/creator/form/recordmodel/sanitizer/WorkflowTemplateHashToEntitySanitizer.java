/*
 * Converts raw field values into the types an entity expects, choosing the conversion by the
 * field's component type. Subform values are wrapped in an adapter over their data object.
 * Timestamps become java.util.Date, with date-time values shifted out of the application's time
 * zone. Numeric text and BigDecimal become Double. A null value, and any type not handled, is
 * returned unchanged.
 */
package com.zoho.creator.form.recordmodel.sanitizer;

import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.appcreator.util.DateTimeUtil;
import com.adventnet.persistence.WritableDataObject;
import com.zoho.creator.form.recordmodel.adapter.SubFormDataObjectToEntityListAdapter;
import com.zoho.creator.metaobject.instance.ZCFormField;

import java.math.BigDecimal;
import java.sql.Timestamp;
import java.util.Date;

import org.apache.commons.lang.StringUtils;

public class WorkflowTemplateHashToEntitySanitizer implements FormDataSanitizer {
	
	/**
	 * Created on the first getInstance call and reused after that.
	 */
	private static WorkflowTemplateHashToEntitySanitizer instance;
	
	public static WorkflowTemplateHashToEntitySanitizer getInstance() {
		if(instance == null) {
			instance = new WorkflowTemplateHashToEntitySanitizer();
		}
		return instance;
	}
	
	private WorkflowTemplateHashToEntitySanitizer() {
	}
	
	@Override
	public Object sanitize(ZCFormField formField, Object value) throws Exception {
		
		if(value == null) {
			return null;
		}
		
		// A MULTI_SELECT field that is not a subform, and any type with no case here, falls
		// through and returns the value unchanged.
		switch(formField.getComponentType()) {
		
		case MULTI_SELECT: {
			if(formField.isSubForm()) {
				return sanitizeSubform(formField, value);
			}
			break;
		}
		case DATE: 
		case DATE_TIME: {
			return sanitizeDate(value, formField);
		}
		case NUMBER: {
			return sanitizeNumber(formField, value);
		}
		case DECIMAL:
		case PERCENTAGE:
		case CURRENCY: {
			return sanitizeDecimal(value);
		}
		default :
		}
		
		return value;
	}
	
	/**
	 * Display type "NUMBER" or "Simple" keeps the value as it is; any other display type goes
	 * through decimal conversion, so the String "12.5" becomes the Double 12.5.
	 */
	private Object sanitizeNumber(ZCFormField formField, Object value) {
		
		String displayType = formField.getFormNumberFieldEntity().getDisplayType();
		
		if("NUMBER".equals(displayType) || 
				"Simple".equals(displayType)) {
			return value;
		}
		
		return sanitizeDecimal(value);
	}

	private Object sanitizeSubform(ZCFormField formField, Object value) throws Exception {
		return new SubFormDataObjectToEntityListAdapter(formField.getRefForm(), (WritableDataObject)value);
	}

	/**
	 * Only a Timestamp is converted; any other value, such as an existing Date, is returned
	 * unchanged.
	 */
	private Object sanitizeDate(Object value, ZCFormField formField) throws Exception {
		
		if(value instanceof Timestamp) {
			
			Timestamp val = (Timestamp) value;
			
			// Component type 22 is date-time; convert from the application's time zone
			if (formField.getFormComponentEntity().getComponentType().intValue() == 22) {
				val = DateTimeUtil.convertTimeZone(val, formField.getForm().getApplicationMeta().getTimeZone(), DataModelConstants.DEFAULTTIMEZONE);
			}
			
			return new Date(val.getTime());
			
		}
		
		return value;
	}
	
	/**
	 * "" becomes null, "3.5" becomes 3.5, and BigDecimal 3.10 becomes 3.1. Non-numeric text throws
	 * NumberFormatException from parseDouble, and an Integer or other type throws
	 * IllegalArgumentException.
	 */
	private Object sanitizeDecimal(Object value) {
		
		if(value instanceof Double) {
			return value;
		}
		
		if(value instanceof String) {
			if(StringUtils.isNotEmpty((String)value)) {
				return Double.parseDouble((String)value);
			}
			
			return null;
		}
		
		if(value instanceof BigDecimal) {
			return ((BigDecimal)value).doubleValue();
		}
		
		throw new IllegalArgumentException("Value should be instance of Double or BigDecimal or String");
	}

}
