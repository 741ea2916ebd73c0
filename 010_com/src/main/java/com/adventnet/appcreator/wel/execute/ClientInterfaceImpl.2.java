package com.adventnet.appcreator.wel.execute;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.DateTimeUtil;
import com.adventnet.appcreator.wel.util.WELUtil;
import com.adventnet.persistence.DataObject;
import com.adventnet.workengine.message.ClientInterface;
import java.sql.Timestamp;
import java.text.ParseException;
import java.util.HashMap;
import java.util.logging.Level;
import java.util.logging.Logger;

public class ClientInterfaceImpl implements ClientInterface {
	
	
	/**
	 * used for logging
	 */
	private static final Logger out = Logger.getLogger(ClientInterfaceImpl.class.getName());
	
	private Long formComponentId = null;

	private String invokedBy = null;
	private Long htmlViewID = null;

	/**
	 * Precedence is htmlViewID, then formComponentId, then formid; the first non-null one wins.
	 */
	public Long getPageComponentId() {
		if (htmlViewID != null) {
			return htmlViewID;
		}
		if (formComponentId == null) {
			return formid;
		}
		return formComponentId;
	}
	private Integer actionScriptType = null;

	public void setActionScriptType(Integer scriptType) {
		actionScriptType = scriptType;
	}

	public Integer getActionScriptType() {
		return actionScriptType;
	}

	public void setFormComponentId(Long compId) {
		formComponentId = compId;
	}

	public void setInvokedBy(String invokedBy) {
		this.invokedBy = invokedBy;
	}

	public String getInvokedBy() {
		return invokedBy;
	}



	public Timestamp getDateObject(String dateStr, String usrDateFormat, HashMap returnDetails) throws ParseException {
		Timestamp returnDate = null;

		// With an explicit format there is no fallback, so a ParseException reaches the caller.
		if (usrDateFormat != null && !usrDateFormat.equals("")) {
			returnDetails.put("dateformat", "" + usrDateFormat);
			returnDate = DateTimeUtil.getTimestamp(dateStr, usrDateFormat);
		} else {
			// no format given: fall back to the application's date format
			usrDateFormat = getApplicationDateFormat();

			try {
				returnDate = DateTimeUtil.getTimestamp(dateStr, usrDateFormat);
			} catch (final Exception e) {
				out.log(Level.INFO, "DateFormat mismatch error \tApplication owner : "+AppCreatorUtil.getOwnerZuid(), new Exception("DateFormat mismatch error"));

				// retry with the date string and format derived from the input itself
				final String [] dTimeStrANDFmt = WELUtil.processDateString(dateStr);

				// "dateformat" still records the application format even when this retry parsed
				// with the derived one.
				returnDate = DateTimeUtil.getTimestamp(dTimeStrANDFmt[0], dTimeStrANDFmt[1]);
			}
			returnDetails.put("dateformat", usrDateFormat);
		}
		return returnDate;
	}


	public Timestamp getTimeObject(String timeStr,String usrTimeFormat,HashMap returnDetails) throws ParseException
    {
        Timestamp returnDate = null;

        if(usrTimeFormat != null && !usrTimeFormat.equals(""))
        {
            returnDetails.put("dateformat", ""+usrTimeFormat);
            returnDate = DateTimeUtil.getTimestamp(timeStr, usrTimeFormat);
        }
        else
        {
            // no format given: fall back to the application's date format
            usrTimeFormat = getApplicationDateFormat();
            // Lower-cased so "AM"/"PM" are found by the checks below, and so the retry also gets
            // the lower-cased string.
            timeStr = timeStr.toLowerCase();

            // append a 12-hour or 24-hour time pattern when the string carries a time part
            if( timeStr.contains(":") ){

                // For example, "10:30:00 pm" gets the application format plus " hh:mm:ss a", while
                // "22:30:00" gets " HH:mm:ss". A string without ':' is parsed with the date format
                // alone.
                if(timeStr.contains("am") || timeStr.contains("pm")) {
                    usrTimeFormat = usrTimeFormat+" hh:mm:ss a";
                } else {
                    usrTimeFormat = usrTimeFormat+" HH:mm:ss";
                }
            }
            try{
                // Recorded before parsing, so it holds the extended pattern even if the retry
                // below succeeds.
                returnDetails.put("dateformat", ""+usrTimeFormat);
                returnDate = DateTimeUtil.getTimestamp(timeStr,usrTimeFormat);
            }
            catch (ParseException exp){
                out.log(Level.SEVERE, "DateFormat mismatch error \tApplication owner : "+AppCreatorUtil.getOwnerZuid(), new Exception("DateFormat mismatch error"));

                // retry with the date string and format derived from the input itself
                String [] dTimeStrANDFmt = WELUtil.processDateString(timeStr);

                returnDate = DateTimeUtil.getTimestamp(dTimeStrANDFmt[0], dTimeStrANDFmt[1]);

            }
        }
        return returnDate;
    }

	/**
	 * The source zone is the TIME_ZONE of the WebApplication row, read after getAppDetails(). Any
	 * failure is logged and null is returned.
	 */
	public Timestamp convertTimeZone(Timestamp time,String timeZone){
		try {
			getAppDetails();
			String frmTimeZone = (String) appDO.getRow("WebApplication").get("TIME_ZONE");
			return DateTimeUtil.convertTimeZone(time, frmTimeZone, timeZone);
		} catch (Exception e) {
			out.log(Level.SEVERE,"Exception",e);
		}
		return null;
    }

	/**
	 * Any conversion failure is logged at INFO and null is returned.
	 */
	public Timestamp convertTimeZone(Timestamp time,String fromTimeZone, String toTimeZone){
		try {
			return DateTimeUtil.convertTimeZone(time, fromTimeZone,toTimeZone);
		}
		catch (Exception e) {
			out.log(Level.INFO,"Error while converting timezone", e);
		}
		return null;
    }

	private Long formid = null;
	private DataObject appDO = null;
}
