/*
 * Converts a date cell: separators become spaces, the text is tried against the import's date
 * patterns in order, and the first pattern that parses it is used to rewrite the value in the
 * app's date format. With no patterns the normalised text is stored; when none parses, nothing is
 * set.
 */
package com.zoho.creator.importdata.transformer;

import com.zoho.creator.metaobject.instance.ZCFormField;

import java.text.ParseException;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Iterator;
import java.util.logging.Level;

class DateTransfomer extends DefaultTransfomer{

	DateTransfomer(ZCFormField formField, ImportDataTransformer importTransformer) throws Exception {
		super(formField, importTransformer);
	}
	
	@Override
	protected void transformCell() throws Exception {
		String value = getRowData();
		Iterator<SimpleDateFormat> dateFormats = importTransformer.getLikeDateFormatIterator();
		if(dateFormats.hasNext()) {
			SimpleDateFormat format = getValidFormat(value, dateFormats);
			if(format != null) {
				setValue(getValueInAppFormat(value, format, importTransformer.getAppDateFormatter()));
			}
		}else {
			setValue(value);
		}
		
	}
	
	/**
	 * Unnormalised cell text, still reachable because getRowData is overridden below.
	 */
	protected String getOriginalData() throws Exception{
		return super.getRowData();
	}
	
	@Override
	protected String getRowData() throws Exception{
		// Slash, comma, hyphen and dot each become a space, so a/b-c.d,e turns into a b c d e; the
		// dot is escaped because replaceAll takes a regex.
		return getOriginalData().replaceAll("/", " ").replaceAll(",", " ").replaceAll("-"," ").replaceAll("\\.", " ");
	}
	
	/**
	 * Consumes the iterator up to and including the first pattern that parses, and returns null
	 * when none does.
	 */
	protected SimpleDateFormat getValidFormat(String value,Iterator<SimpleDateFormat> dateFormats) {
		SimpleDateFormat validFormat = null;
		while(dateFormats.hasNext()) {
			validFormat = getValidFormat(value, dateFormats.next());
			if(validFormat != null) {
				break;
			}
		}
		return validFormat;
	}
	
	protected SimpleDateFormat getValidFormat(String value, SimpleDateFormat format) {
		SimpleDateFormat validFormat = null;
		try {
			format.parse(value);
			validFormat =  format;
		} catch (ParseException pe) {
			LOGGER.log(Level.FINE,pe.getMessage(),pe);
		}
		return validFormat;
	}		
	
	protected String getValueInAppFormat(String value,SimpleDateFormat valueFormat, SimpleDateFormat appFormat) throws ParseException{
		return appFormat.format(valueFormat.parse(value,new ParsePosition(0)));
	}

}
