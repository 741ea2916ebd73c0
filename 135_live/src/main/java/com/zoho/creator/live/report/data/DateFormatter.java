/*
 * Formats a date value with the application's date pattern. The form step stores the field first,
 * so getFormatter and its overrides can reach the application settings.
 */
package com.zoho.creator.live.report.data;

import com.zoho.creator.metaobject.instance.ZCFormField;

import java.text.SimpleDateFormat;

class DateFormatter<M> extends DefaultFormatter<M>{
	protected DateFormatter(M meta) throws Exception {
		super(meta);
	}
	
	protected ZCFormField field;
	
	protected Object formatValueByForm(ZCFormField zcfield, Object value) throws Exception
	{
		field = zcfield;
		return getFormatter().format(value);
	}
	
	protected SimpleDateFormat getFormatter() throws Exception
	{
		return new SimpleDateFormat(field.getForm().getApplication().getDateFormat());
	}
	
}
