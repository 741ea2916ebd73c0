/*
 * Formats formula field values by the column data type. DATETIME and DATE values go through a new
 * date-time or date formatter built for the field each call. A DOUBLE held as a BigDecimal is
 * written out in plain notation, and any other value becomes its toString.
 */
package com.zoho.creator.live.report.data;

import com.zoho.creator.metaobject.instance.ZCFormField;

import java.math.BigDecimal;

class FormulaFormatter<M> extends DefaultFormatter<M> {

	protected FormulaFormatter(M meta) throws Exception {
		super(meta);
	}
	
	@Override
	protected Object formatValueByForm(ZCFormField field, Object value) throws Exception {
		String columnType = field.getColumnDataType();
		if(columnType.equals("DATETIME")){
			return new DateTimeFormatter<ZCFormField>(field).format(value);
		}
		else if (columnType.equals("DATE")){
			return new DateFormatter<ZCFormField>(field).format(value);
		}
		else if(columnType.equals("DOUBLE") && value instanceof BigDecimal){			
			// toPlainString drops exponent notation; for example, a BigDecimal of 1E+3 gives
			// "1000". On this path and the one below, value must be non-null.
			value = ((BigDecimal)value).toPlainString();
		}
		return value.toString();
	}
}
