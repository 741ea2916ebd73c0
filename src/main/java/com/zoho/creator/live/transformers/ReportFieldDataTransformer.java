/*
 * Converts one raw column value into display form based on a component type that callers may
 * change between calls. Date values are formatted with the setting's date format plus a time part.
 * Date-time values are shifted between the setting's two time zones and then formatted. Image and
 * URL strings are parsed by AppCreatorUtil, and every other type is returned unchanged. Because
 * the type is mutable, an instance shared across fields must have setComponentType called before
 * each transform.
 */
package com.zoho.creator.live.transformers;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.DateTimeUtil;
import com.zoho.creator.metaobject.ZCDBFormField;

import java.sql.Timestamp;
import java.util.Hashtable;

import org.apache.commons.collections.Transformer;

public class ReportFieldDataTransformer implements Transformer {

	private DataTransformerSetting setting;
	private ZCDBFormField.ComponentType componentType;
	
	/**
	 * This time pattern is appended to date formats here and in ReportDataRowTransformer.
	 */
	public static final String TIME_FORMAT = "HH:mm:ss";

	public ReportFieldDataTransformer(DataTransformerSetting setting, ZCDBFormField.ComponentType componentType) {
		this.setting = setting;
		this.componentType = componentType;
	}

	/**
	 * With this constructor componentType stays null, and a switch on a null enum throws
	 * NullPointerException, so setComponentType must be called first.
	 */
	public ReportFieldDataTransformer(DataTransformerSetting setting) {
		this.setting = setting;
	}
	
	public void setComponentType(ZCDBFormField.ComponentType componentType){
		this.componentType = componentType;
	}
	
	@Override
	public Object transform(Object paramObject) {
		switch(componentType){
    	case DATE:
    		return transformDateField(paramObject);
    	case DATE_TIME:
    		return transformDateTimeField(paramObject);
    	case IMAGE:
    		return transformImageField(paramObject);
    	case URL:
			Hashtable splitHash = new Hashtable();
			if (transformUrlField(paramObject) != null) {
				splitHash = (Hashtable) transformUrlField(paramObject);
			}
			// The parsed URL is read from the "zcurl" key. When parsing returns null, the empty
			// table gives null.
			return splitHash.get("zcurl");
    	}
    	return paramObject;
	}
	
	private Object transformDateField(Object paramObject) {
		// Formats the value with the application date format followed by the time format
		paramObject = DateTimeUtil.handleTimeStampField(paramObject, componentType.toValue(), setting.getDateFormat() + " " + TIME_FORMAT);
        return paramObject;

	}	

	/**
	 * @param paramObject
	 * @return
	 */
	private Object transformDateTimeField(Object paramObject) {
		// The value must be a Timestamp. It is converted between time zones, then formatted with
		// the date format alone, without TIME_FORMAT appended.
		paramObject = DateTimeUtil.convertTimeZone((Timestamp)paramObject, setting.getFromTimeZone(), setting.getToTimeZone());
		paramObject = DateTimeUtil.handleTimeStampField(paramObject, componentType.toValue(), setting.getDateFormat());
		return paramObject;
	}

	/**
	 * Any parse failure returns the input unchanged. A null input throws inside toString, which is
	 * caught, so null is returned.
	 */
	private Object transformImageField(Object paramObject){
	    try {
	    	return AppCreatorUtil.parseImgString(paramObject.toString());
	    }
	    catch(Exception e) {
	    	return paramObject;
	    }
	}
	
	private Object transformUrlField(Object paramObject) {
		try {
	    	return AppCreatorUtil.parseUrlString(paramObject.toString());
	    }
	    catch(Exception e) {
	    	return paramObject;
	    }
	}
	
}
