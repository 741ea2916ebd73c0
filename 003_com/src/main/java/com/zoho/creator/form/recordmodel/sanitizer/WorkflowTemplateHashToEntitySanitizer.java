/*
 * Adjusts values read from a workflow template's stored data into the types the record layer
 * expects, changing only a few component types and returning every other value as it is. A
 * Timestamp becomes java.sql.Date, BigDecimal amounts become double, and a subform's data object
 * is wrapped in an entity-list adapter. getInstance returns one lazily created shared instance.
 */
package com.zoho.creator.form.recordmodel.sanitizer;

import com.adventnet.persistence.WritableDataObject;
import com.zoho.creator.form.recordmodel.adapter.SubFormDataObjectToEntityListAdapter;
import com.zoho.creator.metaobject.instance.ZCFormField;

import java.math.BigDecimal;
import java.sql.Date;
import java.sql.Timestamp;

public class WorkflowTemplateHashToEntitySanitizer implements FormDataSanitizer {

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
		
		switch (formField.getComponentType()) {
		
			case DATE:
			case DATE_TIME:
				return sanitizeDate(value);
				
			case MULTI_SELECT:
				if(formField.isSubForm()) {
					return sanitizeSubform(formField, value);
				}
				// A multi-select field that is not a subform is returned unchanged.
				break;
		
			case NUMBER:
				return sanitizeNumber(formField, value);
				
			case PERCENTAGE:
			case DECIMAL:
			case CURRENCY:
				// The cast assumes a BigDecimal, so any other type throws ClassCastException.
				return convertBigDecimalToDouble((BigDecimal) value);
				
			default:
			break;
		
		}
		
		return value;

	}
	
	private Object sanitizeNumber(ZCFormField formField, Object value) {
		
		String displayType = formField.getFormNumberFieldEntity().getDisplayType();
		if("NUMBER".equals(displayType) || "Simple".equals(displayType)) {
			return value;
		}
		
		return convertBigDecimalToDouble((BigDecimal) value);
		
	}
	
	private double convertBigDecimalToDouble(BigDecimal value) {
		return value.doubleValue();
	}

	private Object sanitizeSubform(ZCFormField formField, Object value) throws Exception {
		return new SubFormDataObjectToEntityListAdapter(formField.getRefForm(), (WritableDataObject) value);
	}
	
	private Object sanitizeDate(Object value) {
		
        if (value instanceof Timestamp) {
            // The java.sql.Date keeps the Timestamp's millisecond instant, including the time of
            // day.
            return new Date(((Timestamp) value).getTime());
        }
        
        return value;
        
	}

}
