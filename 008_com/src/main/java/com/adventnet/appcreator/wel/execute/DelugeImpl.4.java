package com.adventnet.appcreator.wel.execute;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.ShareUtil;
import com.adventnet.appcreator.util.ZohoCreatorException;
import com.adventnet.iam.security.SecurityUtil;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.Row;
import com.zoho.creator.authorization.migration.oldsharemigration.ShareMigrationUtil;
import com.zoho.creator.deluge.execute.ExecutionUtil;
import com.zoho.creator.deluge.live.DelugeSystemProps;
import com.zoho.creator.edit.application.deluge.DelugeAppBean;
import com.zoho.creator.edit.util.BeanCreationUtil;
import com.zoho.creator.live.util.LiveUtil;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.MissingMetaObjectException;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.deluge.DataTypes;
import com.zoho.deluge.error.ExecutionException;
import com.zoho.deluge.livedata.Entity;
import com.zoho.deluge.livedata.ExternalInterface;
import com.zoho.deluge.livedata.SystemProperties;
import com.zoho.deluge.util.TransactionUtil;
import com.zoho.deluge.util.Util;
import com.zoho.workengine.parser.symbolTable.SymbolTable;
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

public class DelugeImpl implements ExternalInterface{
    SystemProperties systemProps;
	private static final Logger LOGGER = Logger.getLogger(DelugeImpl.class.getName());
    
    public void executeShareTask(Integer compTypeInt, Long compID, List shareTos, boolean isShare) throws Exception {
        ZCApplication zcapp;
        try {
            // systemProps must be a DelugeSystemProps, or this cast throws.
            zcapp = MetaManagerBeanImpl.getInstance().getApplication(((DelugeSystemProps)systemProps).getAppLinkName());
            // Permission-model apps skip sharing entirely and return without error.
            if(zcapp.isPermissionModelApp()) {
                return;
            }
        } 
        catch (MissingMetaObjectException e) {
            throw new Exception("Exception while Executing Share task");
        }
       // While migration is underway the task fails with code 107 for sharing and 108 for
       // removing.
       if(ShareMigrationUtil.isMigrationInitiated(zcapp.getApplicationId())){
        	HttpServletRequest request=SecurityUtil.getCurrentRequest();
            Locale locale=AppCreatorUtil.getLocale(request);
        	  throw ExecutionException.getInstance(isShare ? 107 : 108, "AppUndergoingMigration",LiveUtil.getMessage(locale, "zc.live.c5upgrade.error.details.text"), -1);
        }
        List<Object> returnList = new ArrayList();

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
    
    /**
     * Returns the rows of baseEntity whose column matches any of the given values. The key column
     * is read as baseEntity + "_PK", and a database error yields an empty list.
     */
    public List<Entity> getEntityForHardCodedValues(String baseEntity, String column, List hardCodedValues) {
        List<Entity> entities = new ArrayList<Entity>();
        try {
            Iterator<Row> iterRow = ExecutionUtil.getRecord(baseEntity, column, hardCodedValues.toArray(), null);
            while(iterRow.hasNext()) {
                Row r = iterRow.next();
                Entity entity = Util.convertRowToEntity(r, baseEntity + "_PK");
                entities.add(entity);
            }
        } catch (DataAccessException e) {
            LOGGER.log(Level.SEVERE,"DBException Suppressed while getting entity for hard code values ::::", e);
        }
        return entities;
    } 

    public Object convertDateTimeValue(String outFormat, String timeZone, Object date) {
        if(date instanceof java.sql.Date) {
            Date dateVal = (java.sql.Date) date;
            Timestamp currentDateTime = new Timestamp(System.currentTimeMillis());
			try {
                 // the date is parsed with the current time of day appended
                 String time = " " + currentDateTime.getHours() + ":"
						+ currentDateTime.getMinutes() + ":"
						+ currentDateTime.getSeconds();
                dateVal = (Timestamp) DataTypes.convertStringToDate(dateVal + time, outFormat, timeZone, getTimeZone());
				// Only year, month and day are kept, so the appended time never reaches the
				// returned value.
				dateVal = new java.sql.Date(dateVal.getYear(), dateVal.getMonth(), dateVal.getDate());
            } catch (ParseException e) {
                // If parsing fails, the original date is returned unchanged.
                dateVal = (java.sql.Date) date;
					LOGGER.log(Level.SEVERE, "Exception occured while parsing date time value ::::", e);
            }
            return dateVal;
        }
        if(date instanceof Timestamp) {
            // Timestamp.toString() carries a time part, so the pattern is widened to match it.
            outFormat += " HH:mm:ss";
            Timestamp dateVal = (Timestamp) date;
            try {
                dateVal = (Timestamp) DataTypes.convertStringToDate(dateVal.toString(), outFormat, timeZone, getTimeZone()); 
            } catch (ParseException e) {
				LOGGER.log(Level.SEVERE, "Exception occured while parsing date time value ::::", e);
                dateVal = (Timestamp) date;
            }
            return dateVal;
        }
        // This is reached only for values that are neither java.sql.Date nor Timestamp. A null
        // outFormat or a failed parse returns the input as it is.
        if(outFormat != null) {
            DateFormat df = new SimpleDateFormat(outFormat);
            try {
                if (timeZone != null) {
                    df.setTimeZone(TimeZone.getTimeZone(timeZone));
                }
                // If outFormat is set, date must not be null here.
                java.util.Date theDate = df.parse(date.toString());
                if(date instanceof Timestamp) {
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
        return date;

    }

     /**
      * Returns null if the bean cannot be built, so callers must check.
      */
     public SymbolTable getAppBean(String owner, String app){
        try {
            return (DelugeAppBean) BeanCreationUtil.getAppBean(owner, app);
        } catch (Exception e) {
			LOGGER.log(Level.SEVERE, "Unable to create other app. Excpeion captured ::::", e);
        }
        return null;
    }
    
        /**
         * Timestamps are cut to HH:mm:ss. Any other value's toString() must already be a time
         * string accepted by Time.from.
         */
        public java.sql.Time extractTimeValue(Object exprVal, String timeFormat) throws Exception {
		String newTime = exprVal.toString();
		if (exprVal instanceof Timestamp) {
			// Timestamp.toString() ends in fractional seconds, which parse(String) leaves unread,
			// so 12:30:45.123 becomes "12:30:45" and the fraction is dropped.
			String format = TransactionUtil.sqlDateFormat + " HH:mm:ss";
			SimpleDateFormat timeFormatObj = new SimpleDateFormat(format);
			Date date = timeFormatObj.parse(newTime);
			timeFormatObj = new SimpleDateFormat("HH:mm:ss");
			newTime = timeFormatObj.format(date);
		}
        com.zoho.commons.db.rdbms.datatype.Time timeValue = com.zoho.commons.db.rdbms.datatype.Time.from(newTime);
        return timeValue.getSQLTime();
    }


}
