/*
 * Adds a 24-hour time to the application's date pattern and applies the application's time zone,
 * so date-times show in that zone.
 */
package com.zoho.creator.live.report.data;

import java.text.SimpleDateFormat;
import java.util.TimeZone;

class DateTimeFormatter<M> extends DateFormatter<M>{

	protected DateTimeFormatter(M meta) throws Exception {
		super(meta);
	}
	
	protected SimpleDateFormat getFormatter() throws Exception
	{
		SimpleDateFormat formatter =  new SimpleDateFormat(field.getForm().getApplication().getDateFormat() + " HH:mm:ss");
		formatter.setTimeZone(TimeZone.getTimeZone(field.getForm().getApplication().getTimeZone()));
		return formatter;
	}

}
