/*
 * Turns stored field values into display strings for records read during sync, on top of
 * SimpleDataFormatter using the application's date format and time zone given to the constructor.
 * Added and modified user fields become user names, four component types get their own handling,
 * and every other field goes to the superclass.
 */
package com.zoho.creator.userdatasync;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.appcreator.util.DateTimeUtil;
import com.zoho.creator.cpaimpl.formatter.SimpleDataFormatter;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.instance.ZCFormField;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;

import java.sql.Timestamp;
import java.util.Hashtable;
import java.util.TimeZone;

import org.apache.commons.lang.StringUtils;

public class ReportDataFormatter extends SimpleDataFormatter {

	public static final String TIME_FORMAT = "HH:mm:ss";

	public ReportDataFormatter(String dateFormat,String timeZone) {
		super(dateFormat, TimeZone.getTimeZone(timeZone),true);
	}

	@Override
	protected String formattedValue(Object value,ZCFormField formField) throws Exception {

		// Only a non-empty, all-digit value is looked up as a user id; any other text is returned
		// unchanged.
		if(formField.getLabelName().equals("Added_User") || formField.getLabelName().equals("Modified_User") ){
			String formattedValue = value.toString();
			if(StringUtils.isNotEmpty(formattedValue) && StringUtils.isNumeric(formattedValue)){
				formattedValue = ZCAccountUsers.getInstance().getUserName(Long.parseLong(formattedValue));
			}
			return formattedValue;
		}

		int type = formField.getComponentType().getIntValue();
		// An empty string is returned as is; otherwise the parsed image string's text form is
		// returned.
		if(type == 20){
			String formattedValue = value.toString();
			if(StringUtils.isNotEmpty(formattedValue)){
				formattedValue = AppCreatorUtil.parseImgString(formattedValue).toString();
			}
			return formattedValue;
		}
		if(type == 21){
			String formattedValue = value.toString();
			if(StringUtils.isNotEmpty(formattedValue)){
				Hashtable splitHash = new Hashtable();
				splitHash = AppCreatorUtil.parseUrlString(formattedValue);
				// The result is the zcurl entry of the parsed value, or an empty string when that
				// entry is missing.
				if(splitHash.get("zcurl") != null){
					formattedValue = splitHash.get("zcurl").toString();
				}else{
					formattedValue = "";
				}
			}
			return formattedValue;
		}
		else if(type == 10){
			String formattedValue = value.toString();
			if(StringUtils.isNotEmpty(formattedValue)){
				ZCApplication application = formField.getForm().getApplication();
				if(application != null){
					formattedValue = (String)DateTimeUtil.handleTimeStampField(value, formField.getGenericComponentType().getIntValue(), application.getDateFormat()+" "+TIME_FORMAT);
				}
			}
			return formattedValue;
		}
		else if (type == 22) {
			String formattedValue = value.toString();
			if(StringUtils.isNotEmpty(formattedValue)){
				ZCApplication application = formField.getForm().getApplication();
				if(application != null){
					value = DateTimeUtil.convertTimeZone((Timestamp)value, DataModelConstants.DEFAULTTIMEZONE, application.getTimeZone());
					formattedValue = (String)DateTimeUtil.handleTimeStampField(value, formField.getGenericComponentType().getIntValue(), application.getDateFormat());
				}
			}
			return formattedValue;
		}
		else{
			return super.formattedValue(value, formField);
		}
	}
}
