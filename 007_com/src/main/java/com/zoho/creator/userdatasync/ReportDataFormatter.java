/*
 * Turns stored report values into display strings, handling a few field kinds here and passing all
 * others to the base formatter. Added and modified user fields map numeric ids to user names,
 * component types 20 and 21 are parsed from their stored strings, and types 10 and 22 are
 * formatted with the application's date format. Empty values come back unchanged.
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

import org.apache.commons.lang3.StringUtils;

public class ReportDataFormatter extends SimpleDataFormatter {

	public static final String TIME_FORMAT = "HH:mm:ss";

	/**
	 * An unknown timezone id falls back to GMT in TimeZone.getTimeZone.
	 */
	public ReportDataFormatter(String dateFormat, String timezone) {
		super(dateFormat, TimeZone.getTimeZone(timezone), true);
	}

	@Override
	protected String formattedValue(Object obj, ZCFormField fm) throws Exception {
		// Checked before the component type, so these two labels never reach the branches below.
		if(fm.getLabelName().equals("Added_User") || fm.getLabelName().equals("Modified_User")) {
			String value = obj.toString();
			// Only all-digit values are looked up, so "42" becomes that user's name while any
			// other text is returned as is.
			if(StringUtils.isNotEmpty(value) && StringUtils.isNumeric(value)) {
				value = ZCAccountUsers.getInstance().getUserName(Long.parseLong(value));
			}
			return value;
		}
		int comInt = fm.getComponentType().getIntValue();
		// image field
		if(comInt == 20) {
			String value = obj.toString();
			if(StringUtils.isNotEmpty(value)) {
				value = AppCreatorUtil.parseImgString(value).toString();
			}
			return value;
		// url field
		} else if(comInt == 21) {
			String value = obj.toString();
			if(StringUtils.isNotEmpty(value)) {
				Hashtable splitHash = new Hashtable();
				splitHash = AppCreatorUtil.parseUrlString(value);
				if(splitHash.get("zcurl") != null) {
					value = splitHash.get("zcurl").toString();
				} else {
					// A value with no zcurl part becomes empty rather than keeping the raw text.
					value = "";
				}
			}
			return value;
		} else if(comInt == 10) {
			String value = obj.toString();
			if(StringUtils.isNotEmpty(value)) {
				ZCApplication application = fm.getForm().getApplication();
				if(application != null) {
					// The pattern appends TIME_FORMAT to the app's format, e.g. "dd-MM-yyyy
					// HH:mm:ss"; with no application the raw text is returned.
					value = (String)DateTimeUtil.handleTimeStampField(obj, fm.getGenericComponentType().getIntValue(), application.getDateFormat()+" "+TIME_FORMAT);
				}
			}
			return value;
		} else if(comInt == 22) {
			String value = obj.toString();
			if(StringUtils.isNotEmpty(value)) {
				ZCApplication application = fm.getForm().getApplication();
				if(application != null) {
					// The value is shifted from the default zone into the app's zone before
					// formatting, and the pattern here has no time part.
					obj = DateTimeUtil.convertTimeZone((Timestamp)obj, DataModelConstants.DEFAULTTIMEZONE, application.getTimeZone());
					value = (String)DateTimeUtil.handleTimeStampField(obj, fm.getGenericComponentType().getIntValue(), application.getDateFormat());
				}
			}
			return value;
		}
		return super.formattedValue(obj, fm);
	}

}
