package com.adventnet.appcreator.wel.execute;

import com.zoho.commons.db.rdbms.datatype.Time;
import com.zoho.creator.edit.util.BeanCreationUtil;
import com.zoho.deluge.DataTypes;
import com.zoho.deluge.livedata.ExternalInterface;
import com.zoho.deluge.util.TransactionUtil;
import com.zoho.workengine.parser.symbolTable.NViewComponent;
import com.zoho.workengine.parser.symbolTable.SymbolTable;
import java.sql.Timestamp;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;
import java.util.logging.Level;
import java.util.logging.Logger;

public class DelugeImpl implements ExternalInterface {
    private static final Logger LOGGER = Logger.getLogger(DelugeImpl.class.getName());

    public Object convertDateTimeValue(String fieldType, String invoketimezone, Object dateVal){
        if(dateVal instanceof java.sql.Date) {
            java.sql.Date date = (java.sql.Date) dateVal;
            Timestamp currentDate = new Timestamp(System.currentTimeMillis());
            try {
                // append the current time so the date can be converted between time zones
                String currentTime = " " + currentDate.getHours() + ":" + currentDate.getMinutes() + ":" + currentDate.getSeconds();
                // The date is shifted using the current wall-clock time, so the resulting calendar
                // day can differ from the input day depending on when the call runs and on the gap
                // between the two zones.
                Timestamp timeStamp = (Timestamp) DataTypes.convertStringToDate((date + currentTime), fieldType, invoketimezone, this.getTimeZone());
                // Only the day survives; the year and month offsets of the deprecated accessors
                // and constructor match, so no adjustment is needed.
                date = new java.sql.Date(timeStamp.getYear(), timeStamp.getMonth(), timeStamp.getDate());
            } catch (ParseException e) {
                // On a parse failure the original value is returned unconverted.
                date = (java.sql.Date) dateVal;
                LOGGER.log(Level.SEVERE, "Exception occured while parsing date time value ::::", e);
            }
            return date;
        }else if(dateVal instanceof Timestamp) {
            // The pattern must describe the whole Timestamp.toString() form, so the time part is
            // added after the caller's date pattern.
            fieldType = fieldType + " HH:mm:ss";
            Timestamp date = (Timestamp) dateVal;
            try {
                date = (Timestamp) DataTypes.convertStringToDate(date.toString(), fieldType, invoketimezone, this.getTimeZone());
            } catch (ParseException e) {
                LOGGER.log(Level.SEVERE, "Exception occured while parsing date time value ::::", e);
                date = (Timestamp) dateVal;
            }
            return date;
        } else {
            // With no pattern, or an unparseable value, the input is returned as is.
            if(fieldType != null) {
                DateFormat df = new SimpleDateFormat(fieldType);
                try {
                    // Without a zone the formatter parses in the JVM default zone.
                    if(invoketimezone != null) {
                        df.setTimeZone(TimeZone.getTimeZone(invoketimezone));
                    }
                    Date theDate = df.parse(dateVal.toString());
                    if(dateVal instanceof Timestamp){
                        return new Timestamp(theDate.getTime());
                    }
                    Calendar cd = Calendar.getInstance();
                    cd.setTime(theDate);
                    return new java.sql.Date(cd.getTimeInMillis());
                } catch (ParseException pe) {
                    LOGGER.log(Level.SEVERE, "Unable to parse the date or timestamp value. Exception captured ::::", pe);
                }
            }
            return dateVal;
        }
    }

    public SymbolTable getAppBean(String ownerZUID, String appLinkName) {
        try {
            return BeanCreationUtil.getAppBean(ownerZUID, appLinkName);
        } catch (Exception e) {
            LOGGER.log(Level.SEVERE, "Unable to create other app. Excpeion captured ::::", e);
        }
        // Callers receive null whenever the bean cannot be created.
        return null;
    }

    /**
     * The value must be non-null; a value that is not a Timestamp must already be text that
     * Time.from accepts.
     */
    public java.sql.Time extractTimeValue(Object value, String fieldType) throws Exception {
        String updatedTime = value.toString();
        if(value instanceof Timestamp) {
            // For Timestamps the caller's fieldType is ignored.
            fieldType = TransactionUtil.sqlDateFormat+" HH:mm:ss";
            Date date = new SimpleDateFormat(fieldType).parse(updatedTime);
            updatedTime = new SimpleDateFormat("HH:mm:ss").format(date);
        }
        Time time = Time.from(updatedTime);
        return time.getSQLTime();
    }

    @Override
    public Object validateAndGetValue(NViewComponent nviewComp, Object value, boolean encrypt, boolean isCpa) throws Exception {
        return this.validateAndGetValue(nviewComp, value, encrypt, isCpa, (String)null);
    }

}
