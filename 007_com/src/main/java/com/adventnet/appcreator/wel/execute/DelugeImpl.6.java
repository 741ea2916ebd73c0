package com.adventnet.appcreator.wel.execute;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.ShareUtil;
import com.adventnet.appcreator.util.ZohoCreatorException;
import com.adventnet.ds.query.Criteria;
import com.adventnet.iam.security.SecurityUtil;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.Row;
import com.zoho.commons.db.rdbms.datatype.Time;
import com.zoho.creator.authorization.migration.oldsharemigration.ShareMigrationUtil;
import com.zoho.creator.deluge.execute.ExecutionUtil;
import com.zoho.creator.deluge.live.DelugeSystemProps;
import com.zoho.creator.live.util.LiveUtil;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.MissingMetaObjectException;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.deluge.DataTypes;
import com.zoho.deluge.error.ExecutionException;
import com.zoho.deluge.livedata.Entity;
import com.zoho.deluge.livedata.ExternalInterface;
import com.zoho.deluge.util.TransactionUtil;
import com.zoho.deluge.util.Util;
import com.zoho.workengine.parser.symbolTable.NViewComponent;
import java.sql.Timestamp;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;

public class DelugeImpl implements ExternalInterface {
    private static final Logger LOGGER = Logger.getLogger(DelugeImpl.class.getName());
    private final DelugeSystemProps systemProps;

    public void executeShareTask(Integer compTypeInt, Long compID, List shareTos, boolean isShare) throws Exception {
        ZCApplication zcapp;
        try {
            zcapp = MetaManagerBeanImpl.getInstance().getApplication(systemProps.getAppLinkName());

            // Apps on the permission model skip this task without sharing or removing anything.
            if (zcapp.isPermissionModelApp())
            {
                return;
            }
        } catch (MissingMetaObjectException e) {
            throw new Exception("Exception while Executing Share task");
        }

        // While share migration is in progress, both share and unshare are refused: code 107 for
        // sharing, 108 for removal. The message uses the locale of the current request.
        if (ShareMigrationUtil.isMigrationInitiated(zcapp.getApplicationId()))
        {
            HttpServletRequest request = SecurityUtil.getCurrentRequest();
            Locale locale = AppCreatorUtil.getLocale(request);

            throw ExecutionException.getInstance(isShare ? 107 : 108,
                                                 "AppUndergoingMigration",
                                                 LiveUtil.getMessage(locale, "zc.live.c5upgrade.error.details.text"),
                                                 -1);
        }

        List<Object> returnList = new ArrayList<>();
        if (isShare) {
            try {
                ShareUtil.shareUsers(shareTos, compID, compTypeInt, systemProps.getAdminZuID().toString());
            } catch (ZohoCreatorException ze) {
                LOGGER.log(Level.SEVERE, "Execption occured while executing Share Task ::::", ze);
                returnList.add(ze.getMessage());
            }
        } else {
            returnList = ShareUtil.removeSharing(shareTos, compID.longValue(), compTypeInt.intValue(), systemProps.getAdminZuID().toString());
        }
    }

    public List<Entity> getEntityForHardCodedValues(String tableName, String columnName, List values) {
        List<Entity> entities = new ArrayList<>();
        try {
            Criteria criteria = ExecutionUtil.transformCriteriaForNullColumns(tableName, columnName, values);

            Iterator<Row> rowIterator = ExecutionUtil.getRecords(tableName, criteria, null).getRows(tableName);
            while (rowIterator.hasNext()) {
                Row r = rowIterator.next();
                Entity entity = Util.convertRowToEntity(r, ExecutionUtil.getTablePK(tableName));
                entities.add(entity);
            }
        } catch (DataAccessException e) {
            LOGGER.log(Level.SEVERE, "DBException Suppressed while getting entity for hard code values ::::", e);
        }
        return entities;
    }

    public Object convertDateTimeValue(String dateFormat, String timeZone, Object value) {
        if (value instanceof java.sql.Date) {
            Date dateVal = (java.sql.Date) value;
            Timestamp currentDateTime = new Timestamp(System.currentTimeMillis());
            try {
                //Getting current time and appending to the date
                String time = " " + currentDateTime.getHours() + ":" + currentDateTime.getMinutes() + ":" + currentDateTime.getSeconds();
                // The current time is appended, not midnight, so the zone conversion below shifts
                // the date only when the wall-clock time crosses midnight in the target zone.
                // Parts are not zero-padded, so 09:05:03 becomes " 9:5:3".
                dateVal = (Timestamp) DataTypes.convertStringToDate(dateVal + time, dateFormat, timeZone, getTimeZone());
                // Drops the time part again so a java.sql.Date comes back, holding the date as
                // seen after conversion.
                dateVal = new java.sql.Date(dateVal.getYear(), dateVal.getMonth(), dateVal.getDate());
            } catch (ParseException e) {
                // On a parse failure the caller gets the original value unchanged.
                dateVal = (java.sql.Date) value;
                LOGGER.log(Level.SEVERE, "Exception occured while parsing date time value ::::", e);
            }
            return dateVal;
        } else if (value instanceof Timestamp) {
            // Timestamp.toString() carries a time part, so the date-only pattern must be extended
            // to parse it.
            dateFormat = dateFormat + " HH:mm:ss";
            Timestamp dateVal = (Timestamp) value;
            try {
                dateVal = (Timestamp) DataTypes.convertStringToDate(dateVal.toString(), dateFormat, timeZone, getTimeZone());
            } catch (ParseException e) {
                LOGGER.log(Level.SEVERE, "Exception occured while parsing date time value ::::", e);
                dateVal = (Timestamp) value;
            }
            return dateVal;

        } else {
            //For values that are neither a date nor a timestamp.
            if (dateFormat != null) {
                DateFormat df = new SimpleDateFormat(dateFormat);
                try {
                    if (timeZone != null) {
                        df.setTimeZone(TimeZone.getTimeZone(timeZone));
                    }
                    // Requires a non-null value here.
                    Date theDate = df.parse(value.toString());
                    if (value instanceof Timestamp) {
                        return new Timestamp(theDate.getTime());
                    } else {
                        Calendar cd = Calendar.getInstance();
                        cd.setTime(theDate);
                        return new java.sql.Date(cd.getTimeInMillis());
                    }
                } catch (ParseException pe) {
                    LOGGER.log(Level.SEVERE, "Unable to parse the date or timestamp value. Exception captured ::::", pe);
                }
            }
        }
        return value;
    }

    public java.sql.Time extractTimeValue(Object value) throws Exception {
        String newTime = value.toString();
        // Timestamps are reduced to HH:mm:ss before Time.from; other values go in as their
        // toString(). value must be non-null.
        if (value instanceof Timestamp) {
            String format = TransactionUtil.sqlDateFormat + " HH:mm:ss";
            Date date = new SimpleDateFormat(format).parse(newTime);
            newTime = new SimpleDateFormat("HH:mm:ss").format(date);
        }
        Time timeValue = Time.from(newTime);
        return timeValue.getSQLTime();
    }

    @Override
    public Object validateAndGetValue(NViewComponent nviewComp, Object value, boolean encrypt, boolean isCpa) throws Exception {
        // Delegates with null as the extra argument.
        return validateAndGetValue(nviewComp, value, encrypt, isCpa, null);
    }
}
