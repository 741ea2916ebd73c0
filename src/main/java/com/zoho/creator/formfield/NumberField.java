/*
 * Numeric field whose column type (DOUBLE, BIGINT or INTEGER) decides how the value is parsed and
 * stored, and whose configured decimal length limits the digits after the point.
 * transformRequestParam turns the request string into a BigDecimal or Long. validate rejects
 * malformed numbers and excess decimals, and setRowValue writes the trimmed value only when it
 * differs from the stored one.
 */
package com.zoho.creator.formfield;

import com.adventnet.db.persistence.metadata.MetaDataException;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.Row;
import com.zoho.creator.chain.liveupdate.context.FormRecordContext;
import com.zoho.creator.entitymodel.appcreator.Form_Number_Field;
import com.zoho.creator.metaobject.MissingMetaObjectException;
import com.zoho.creator.metaobject.instance.ZCFormField;

import java.math.BigDecimal;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONException;
import org.json.JSONObject;

public class NumberField extends SimpleField {
	private static Logger out = Logger.getLogger(NumberField.class.getName());
	public NumberField(ZCFormField field) {
		super(field);
	}

	@Override
	public JSONObject setRowValue(FormRecordContext mainRecordContext, Map<String, Object> fieldValuesMap, Row newRow, Row oldRow, boolean returnDefaultValue) throws DataAccessException, MissingMetaObjectException 
	{
		String value = null;
		if(fieldValuesMap.get(getLabelName()) != null)
		{
			// String.valueOf turns a BigDecimal or Long left by transformRequestParam back into
			// text for parsing.
			value = String.valueOf(fieldValuesMap.get(getLabelName())).trim();
		}
		if(value != null && !value.isEmpty())
		{
			String colName = getColumnName();
			String dataType = null;
	        // If the data type can't be read, dataType stays null, no branch below matches and
	        // nothing is written; the same holds for any other type name.
	        try {
				dataType = this.getColumnDataType();
			} catch (MetaDataException e) {
				out.log(Level.SEVERE, e.getMessage(), e);
			}
	        if("DOUBLE".equals(dataType))
	        {  
	        	Double oldDoubleVal = null;
	            if(oldRow.get(colName) != null){
	                oldDoubleVal = (Double)oldRow.get(colName);
	            }
	            Double doubleVal = null;
	            try{
	                // e.g. "12.50" parses to 12.5 and is skipped when the stored value is already
	                // 12.5; unparseable text is logged and ignored.
	                doubleVal = Double.valueOf(value);
	            }
	            catch(NumberFormatException e)
	            {
	                out.log(Level.SEVERE, e.getMessage(), e);
	            }
	            if (doubleVal != null && !doubleVal.equals(oldDoubleVal))
	            {
	                newRow.set(colName, doubleVal);
	                mainRecordContext.markFieldUpdated(getFormComponentId());
	            }
	        }
	        else if("BIGINT".equals(dataType))
	        {
	            Long oldLongVal = null;
	            if(oldRow.get(colName) != null){
	            	oldLongVal = (Long)oldRow.get(colName);
	            }
	            Long longVal = null;
                try {
                    // Long.valueOf rejects a decimal such as "12.0", so it is logged and the
                    // column is left unchanged.
                    longVal = Long.valueOf(value);
                }
                catch(NumberFormatException e)
                {
                    out.log(Level.SEVERE, e.getMessage(), e);
                }
                
                if(longVal != null && !longVal.equals(oldLongVal))
                {
                    newRow.set(colName, longVal);
                    mainRecordContext.markFieldUpdated(getFormComponentId());
                }
	        }
	        else if("INTEGER".equals(dataType))
	        {
	        	Integer oldIntVal = null;
	            if(oldRow.get(colName) != null){
	            	oldIntVal = (Integer)oldRow.get(colName);
	            }
	            Integer intVal = null;
                try {
                    // Values outside the int range, e.g. "3000000000", throw here and are logged,
                    // leaving the column unchanged.
                    intVal = Integer.valueOf(value);
                }
                catch(NumberFormatException e)
                {
                    out.log(Level.SEVERE, e.getMessage(), e);
                }
                if(intVal != null && !intVal.equals(oldIntVal))
                {
                	newRow.set(colName, intVal);
                    mainRecordContext.markFieldUpdated(getFormComponentId());
                }
	        }
		}
		return null;
	}

	@Override
	public JSONObject validate(FormRecordContext mainRecordContext, Map<String, Object> fieldValuesMap) throws DataAccessException, MissingMetaObjectException, JSONException
	{
		// The parent's error, if any, is returned before any numeric check.
		JSONObject error = super.validate(mainRecordContext, fieldValuesMap);
		if(error != null)
		{
			return error;
		}
		String labelName = getLabelName();
		Object valueObj = fieldValuesMap.get(labelName);
		String value = valueObj != null ? String.valueOf(valueObj) : null;
		if(value != null && !value.isEmpty())
		{
			int decimalLength = getDecimalLength();
			// The decimal check applies only when decimals are allowed and a point is present; all
			// other input must parse as a whole number.
			if(decimalLength > 0 && value.indexOf('.') != -1)
			{
				try
				{
					Double.valueOf(value);
				}
				catch(NumberFormatException nfe)
				{
					return getDataValidateError(value, LiveErrorCode.INVALID_NUMBER);
				}
				// Counts the characters after the first point: "3.14159" with decimal length 2
				// gives 5, which is above 2, so a DECIMAL_ROUNDOFF error carrying the limit is
				// returned.
				if(value.substring(value.indexOf('.')).length() - 1 > decimalLength)
				{
					JSONObject errorObject = getDataValidateError(value, LiveErrorCode.DECIMAL_ROUNDOFF);
					errorObject.put("decimalLength",""+decimalLength);
					return errorObject;
				}
			}
			else
			{
				try
				{
					Long.valueOf(value);
				}
				catch(NumberFormatException nfe)
				{
					// Separates a decimal where none fits from junk: "12.5" with length 0 gives
					// DECIMAL_ROUNDOFF, while "abc" or "12." gives INVALID_NUMBER.
					int pos = value.indexOf('.');
					if(pos != -1 && value.substring(pos).length() - 1 > 0)
					{
						JSONObject errorObject = getDataValidateError(value, LiveErrorCode.DECIMAL_ROUNDOFF);
						errorObject.put("decimalLength",""+decimalLength);
						return errorObject;
					}
					return getDataValidateError(value, LiveErrorCode.INVALID_NUMBER);
				}
			}
			
		}
		return null;
	}

	private Form_Number_Field getFormNumberField()
	{
		ZCFormField field = getFormField();
		Form_Number_Field formNumberField = field.getFormNumberFieldEntity();
		return formNumberField;
	}

	private int getDecimalLength()
	{
		Form_Number_Field formNumberField = getFormNumberField();
		int decimalLength = formNumberField.getDecimalLength();
		return decimalLength;
	}

	private int getMaxLength()
	{
		Form_Number_Field formNumberField = getFormNumberField();
		int maxLength = formNumberField.getMaxLength();
		return maxLength;
	}

	private Object getDefaultValue()
	{
		Form_Number_Field formNumberField = getFormNumberField();
		return formNumberField.getDefaultValue();
	}
	
	@Override
	public void transformRequestParam(FormRecordContext mainRecordContext, Map<String, Object> fieldValuesMap)
	{
		String labelName = getLabelName();
		int decimalLength = getDecimalLength();
		String value = (String) fieldValuesMap.get(labelName);
		// An empty string is removed so the field reads as absent rather than blank.
		if(value!=null && "".equals(value))
		{
			fieldValuesMap.remove(labelName);
			value=null;
		}
		
		if(value!=null&& !value.isEmpty())
		{
			BigDecimal decimalVal;
			Long longVal;
			// Decimal fields keep the exact text as a BigDecimal, e.g. "2.50" with its scale;
			// other fields get a Long. Input isn't trimmed, so " 5" or "abc" throws
			// NumberFormatException out of this method.
			if(decimalLength>0)
			{
				decimalVal=new BigDecimal(value);
				fieldValuesMap.put(labelName, decimalVal);
			}
			else
			{
				longVal=Long.valueOf(value);
				fieldValuesMap.put(labelName, longVal);
			}
		}
	}
}
