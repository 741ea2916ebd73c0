/*
 * Converts a date-time cell by trying the import's date-time patterns on the separator-normalised
 * text and, on a match, storing it in the app's date-time format. With no patterns it stores the
 * normalised text; when no pattern matches, no value is set.
 */
package com.zoho.creator.importdata.transformer;

import com.zoho.creator.metaobject.instance.ZCFormField;

import java.text.SimpleDateFormat;
import java.util.Iterator;

class DateTimeTransfomer extends DateTransfomer{

	DateTimeTransfomer(ZCFormField formField, ImportDataTransformer importTransformer) throws Exception {
		super(formField, importTransformer);
	}
	
	@Override
	protected void transformCell() throws Exception {
		String value = getRowData();
		Iterator<SimpleDateFormat> dateFormats = importTransformer.getLikeDateTimeFormatIterator();
		if(dateFormats.hasNext()) {
			SimpleDateFormat format = getValidFormat(value, dateFormats);
			if(format == null) {
				value = value + " 00:00:00";
				format = getValidFormat(value, dateFormats);
			}
			if(format != null) {
				setValue(getValueInAppFormat(value, format, importTransformer.getAppDateTimeFormatter()));
			}
		}else {
			setValue(getRowData());
		}
		
	}
}
