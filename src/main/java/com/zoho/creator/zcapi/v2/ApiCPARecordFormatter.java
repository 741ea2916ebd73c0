/*
 * Turns a stored record field value into its output string, choosing a conversion by the field's
 * label and component type. The constructor copies three formatting flags from a fetch-records
 * request object, and formattedValue reads them on every call, so one instance applies the same
 * choices to every field. Types without their own branch fall through to the parent formatter,
 * built with the given pattern and time zone. A failed parse leaves the raw string in place after
 * logging.
 */
package com.zoho.creator.zcapi.v2;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.DateTimeUtil;
import com.zoho.commons.db.rdbms.datatype.Time;
import com.zoho.commons.ds.collection.Pair;
import com.zoho.creator.cpa.util.CPAConstants;
import com.zoho.creator.cpaimpl.formatter.SimpleDataFormatter;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.filehandler.ImageHandler;
import com.zoho.creator.metaobject.instance.ZCFormField;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;
import com.zoho.creator.zcapi.util.IntegrationServiceAgentTypeHandler;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.TimeZone;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.lang3.StringUtils;
import org.jsoup.Jsoup;
import org.jsoup.select.Elements;

public class ApiCPARecordFormatter extends SimpleDataFormatter {
	Logger logger = java.util.logging.Logger.getLogger(FormFieldMeta.class.getName());
	/**
	 * All three flags stay false when no request object is given, which selects the application's
	 * own formats and time zone.
	 */
	boolean gmtTimeZoneFormat; 
    boolean dbBasedDateTimeFormat;
    boolean standardDateTimeCurrencyFormat;
    
	public ApiCPARecordFormatter(String non_GMT_Tz_SDF_Format, String tzId, IntegrationServiceAgentTypeHandler.FetchRecordsApi fetchRecordsApi){
        super(non_GMT_Tz_SDF_Format, java.util.TimeZone.getTimeZone(tzId),true);
        if(fetchRecordsApi != null) {
        	this.gmtTimeZoneFormat = fetchRecordsApi.isGMTTimeZoneFormat; 
            this.dbBasedDateTimeFormat = fetchRecordsApi.isDBBasedDateTimeFormat;
            this.standardDateTimeCurrencyFormat = fetchRecordsApi.isStandardDateTimeCurrencyFormat;
        }
	}
	
	@Override
	protected String formattedValue(Object value, ZCFormField formField) throws Exception {
		
		// value must be non-null, since toString is called before any check.
		String formattedValue = value.toString();
		// Audit user fields are handled before the type switch and return at once: a purely
		// numeric value is read as a user id and replaced by that user's name, while any other
		// text is returned as is.
		if(formField.getLabelName().equals("Added_User") || formField.getLabelName().equals("Modified_User")){
			if (StringUtils.isNotEmpty(formattedValue) && StringUtils.isNumeric(formattedValue)) {
                formattedValue = ZCAccountUsers.getInstance().getUserName(Long.parseLong(formattedValue));
            }
			return formattedValue;
		}

		int componentType = formField.getComponentType().getIntValue();
		switch (componentType) {
		case 20:
			if(formattedValue.indexOf("<img") != -1 && formattedValue.indexOf("src") != -1) { 
				try {
					// Prefers the downqual attribute over src; when ImageHandler's stored-file
					// check passes, only the part after the last slash is kept, so
					// "/files/x/pic.png" becomes "pic.png".
					Elements e = Jsoup.parse(formattedValue).select("img[src]");
					formattedValue = e.hasAttr("downqual") ? e.attr("downqual") : e.attr("src");						
					if(ImageHandler.isFileStoredInCreator(formattedValue)){
						formattedValue = formattedValue.substring(formattedValue.lastIndexOf("/")+1);						
					}	
				}
				catch(Exception e) {
					logger.log(Level.SEVERE,"Corruption in Image");
					// Fallback when parsing throws: strips this exact opening text and cuts at the
					// next quote, so only a src written with spaces around "=" is fully cleaned.
					formattedValue = formattedValue.replace("<img src = \"", "");
					if(formattedValue.indexOf("\"") > 0) {
						formattedValue = formattedValue.substring(0, formattedValue.indexOf("\""));
					}
				}
			}		
		break;
		case 22:
			try {
				SimpleDateFormat input = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
				// The input is parsed in the JVM default zone; the DB-based flag wins over the
				// other two and keeps the stored pattern in the application zone, otherwise the
				// pattern is the standard one or the application date format plus its time format,
				// shown in GMT or the application zone.
				java.util.Date dateTime = input.parse(formattedValue);
				String dateTimeFormat;
				String timeZoneId;
				if(dbBasedDateTimeFormat) {
					dateTimeFormat = "yyyy-MM-dd HH:mm:ss";
					timeZoneId = formField.getForm().getApplicationMeta().getTimeZone();
				}
				else{
					String timeFormat = DateTimeUtil.getTimeFormat(formField.getForm().getApplicationMeta().is24HourFormat(), formField.isShowSecondsEnabled());					
					dateTimeFormat = standardDateTimeCurrencyFormat ? "dd-MMM-yyyy HH:mm:ss" :formField.getForm().getApplicationMeta().getDateFormat() + " " + timeFormat;
					timeZoneId = gmtTimeZoneFormat ? "GMT" : formField.getForm().getApplicationMeta().getTimeZone();
				}
				SimpleDateFormat output = new SimpleDateFormat(dateTimeFormat);
				output.setTimeZone(TimeZone.getTimeZone(timeZoneId));
				formattedValue = output.format(dateTime);
			} catch (IllegalArgumentException | ParseException ex) {
				logger.log(Level.SEVERE,ex.getMessage(),ex);
			} 
			break;
		case 10:
			try {
				SimpleDateFormat input = new SimpleDateFormat("yyyy-MM-dd");
				// Parser and formatter both use the JVM default zone, so the calendar date carries
				// over unchanged.
				java.util.Date date = input.parse(formattedValue);
				String dateTimeFormat = standardDateTimeCurrencyFormat ? "dd-MMM-yyyy" : formField.getForm().getApplicationMeta().getDateFormat();
				SimpleDateFormat output = new SimpleDateFormat(dateTimeFormat);
				formattedValue = output.format(date);
			} catch (IllegalArgumentException | ParseException ex) {
				logger.log(Level.SEVERE,ex.getMessage(),ex);
			} 
			break;
		case 11:
			try {
				boolean is24Hour = standardDateTimeCurrencyFormat ? true : formField.getForm().getApplicationMeta().is24HourFormat();
				// The flag pair keys the shared time formatter table; the standard flag forces
				// 24-hour output.
				Pair<Boolean, Boolean> timeFormat = new Pair<Boolean, Boolean>(is24Hour, true);
				Time time = Time.from(formattedValue);
				formattedValue = time.format(CPAConstants.SIMPLE_TIME_FORMATTER.get(timeFormat));
			} catch (IllegalArgumentException | ParseException ex) {
				logger.log(Level.SEVERE,ex.getMessage(),ex);
			} 
			break;
		case 137:
		case 36:
		case 18:
		case 138:
			// These types return the raw string unchanged, bypassing the parent formatter.
			break;
		case 6:
			if(standardDateTimeCurrencyFormat) {
				int decimalCount = formField.getDecimalLength();
				// With two decimals, "12.3" goes through a double and half-down rounding to
				// "12.30" before the decimal correction; an empty string skips rounding.
				if(decimalCount > 0 && formattedValue.length() > 0){
					Double doubleVal = Double.valueOf(formattedValue);
					java.math.BigDecimal doubleBigVal = new java.math.BigDecimal(doubleVal);
					formattedValue = doubleBigVal.setScale(decimalCount, java.math.BigDecimal.ROUND_HALF_DOWN).toString();
				}
				formattedValue = (formattedValue != null && formattedValue.toString().trim().length() > 0) ? AppCreatorUtil.getCurrValuesCorrectedToDecimal(formattedValue,decimalCount) : formattedValue;
			}
			else {
				formattedValue = ZohoCreatorUtil.getFormattedCurrency(formattedValue, formField.getFormNumberFieldEntity().getFormat());
			}
			break;
		case 21:
			java.util.Hashtable splitHash = AppCreatorUtil.parseUrlString(formattedValue);
            // The link text becomes the zcurl entry of the parsed string, or empty when that entry
            // is absent.
            String linkValue = splitHash.get("zcurl") != null ?  splitHash.get("zcurl").toString() :"";//No I18N
            formattedValue = linkValue;
			break;
		default :
					
			// The original object, not its string form, is handed to the parent.
			formattedValue = super.formattedValue(value, formField);
			break;
		
		}
		return formattedValue;
	}
}
