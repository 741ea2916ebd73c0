/*
 * Turns a report cell's raw value into display text, choosing the rule by field. Values of fields
 * labelled Added_User or Modified_User that hold numeric ids become account user names. Image and
 * URL fields are reduced through the AppCreatorUtil parsers, and date-time and timestamp fields
 * are rendered with the owning application's date format. Every other component type falls through
 * to the superclass formatter.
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

    /**
     * 24-hour time pattern, appended after a space to the application's date format for date-time
     * fields.
     */
    public static final String TIME_FORMAT = "HH:mm:ss";

    public ReportDataFormatter(String dateFormat, String timeZone) {
        // An unrecognised zone id makes TimeZone.getTimeZone return GMT rather than fail.
        super(dateFormat, TimeZone.getTimeZone(timeZone), true);
    }

    @Override
    protected String formattedValue(Object value, ZCFormField formField) throws Exception {
        // The label check runs before the component-type switch, so these two fields never reach
        // type-based formatting.
        if(formField.getLabelName().equals("Added_User") || formField.getLabelName().equals("Modified_User")){
            String userId = value.toString();
            // Empty or non-numeric text, such as a name already stored, is returned unchanged;
            // only digit strings are looked up as user ids.
            if(StringUtils.isNotEmpty(userId) && StringUtils.isNumeric(userId)) {
                ZCAccountUsers users = ZCAccountUsers.getInstance();
                long addedUserID = Long.parseLong(userId);
                userId = users.getUserName(addedUserID);
            }
            return userId;
        }

        switch (formField.getComponentType().getIntValue()) {
            // image field
            case 20:
                String imgString = value.toString();
                if (StringUtils.isNotEmpty(imgString)) {
                    value = AppCreatorUtil.parseImgString(imgString);
                }
                return value.toString();

            // URL field
            case 21:
                String urlString = value.toString();
                if (StringUtils.isNotEmpty(urlString)) {
                    Hashtable splitHash = new Hashtable();
                    splitHash = AppCreatorUtil.parseUrlString(urlString);
                    // When the parsed URL has no zcurl entry the cell becomes empty, while empty
                    // input is returned as is.
                    if (splitHash.get("zcurl") != null) {
                        value = splitHash.get("zcurl").toString();
                    } else {
                        value = "";
                    }
                }
                return value.toString();

            // date-time field
            case 10:
                String dateTimeString = value.toString();
                if (StringUtils.isNotEmpty(dateTimeString)) {
                    ZCApplication application = formField.getForm().getApplication();
                    if (application != null) {
                        // The pattern is the application's date format plus " HH:mm:ss". Without
                        // an application the raw string is returned.
                        dateTimeString = (String) DateTimeUtil.handleTimeStampField(value, formField.getGenericComponentType().getIntValue(), application.getDateFormat()+" "+TIME_FORMAT);
                    }
                }
                return dateTimeString;

            // timestamp stored in the default time zone, shown in the application's time zone
            case 22:
                String timeString = value.toString();
                if (StringUtils.isNotEmpty(timeString)) {
                    ZCApplication application = formField.getForm().getApplication();
                    if (application != null) {
                        // The value is cast to Timestamp and shifted from the default zone to the
                        // application's zone, then formatted with the date format alone.
                        value = DateTimeUtil.convertTimeZone((Timestamp) value, DataModelConstants.DEFAULTTIMEZONE, application.getTimeZone());
                        timeString = (String) DateTimeUtil.handleTimeStampField(value, formField.getGenericComponentType().getIntValue(), application.getDateFormat());
                    }
                }
                return timeString;

            default:
                return super.formattedValue(value, formField);
        }
    }
}
