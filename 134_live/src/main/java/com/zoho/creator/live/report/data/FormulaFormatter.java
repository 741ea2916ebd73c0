/*
 * Formats formula field values by their column data type. Date-time and date values are handed to
 * their own formatters, BigDecimal doubles are written without exponent notation, and other values
 * become their toString.
 */
package com.zoho.creator.live.report.data;

import com.zoho.creator.metaobject.instance.ZCFormField;

import java.math.BigDecimal;

class FormulaFormatter<M> extends DefaultFormatter<M>{

	protected FormulaFormatter(M meta)throws Exception {
		super(meta);
	}
	
	@Override
	protected Object formatValueByForm(ZCFormField field,Object value)throws Exception{
		String columnType = field.getColumnDataType();
		if(columnType.equals("DATETIME"))
			return new DateTimeFormatter<>(field).format(value);
		else if(columnType.equals("DATE"))
			return new DateFormatter<>(field).format(value);
		else if(columnType.equals("DOUBLE") && value instanceof BigDecimal)
			value = ((BigDecimal)value).toPlainString();
		
		return value.toString();
	}

}
