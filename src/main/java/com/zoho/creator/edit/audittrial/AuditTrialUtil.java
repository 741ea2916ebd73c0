/*
 * Collects audit-trail constants and static helpers used when recording and showing audits. It
 * lists an application's forms by link name, clamps dates to day boundaries, and reads the current
 * scope and user. It also captures client IP and user agent, but only when an application property
 * enables it.
 */
package com.zoho.creator.edit.audittrial;

import com.adventnet.appcreator.util.AppScriptUtil;
import com.adventnet.appcreator.util.ApplicationProperties;
import com.adventnet.appcreator.util.CreatorIAMUtil;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.workengine.service.ClientServiceFactory;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.instance.ZCForm;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.stream.Collectors;

public class AuditTrialUtil
{
    private static Logger logger = Logger.getLogger(AuditAttribute.class.getName());
	/**
	 * Audit type codes dispatched on by AuditOperation.getInstance.
	 */
	public static final int RECORD_AUDIT = 1;
	public static final int EXPORT_AUDIT = 2;
	public static final int MAXIMUM_RANGE_LIMIT = 200;
	public static final int CUSTOM_DATE = 8;
	public static final int CUSTOM_RANGE=9;
    public enum AuditType
    {
        RECORD,META;
    }
    /**
     * Keys shared by formatters and models. toString returns the exact constant name, so
     * mixed-case keys such as previous_value stay as written.
     */
    public enum AuditTrailCons
    {
		PREVRECD,CURRRECD,RECDATE,FLDS,IP,RECOP,RECTIME,RECUSER,TIMESTAMP,RECHOURS,RECID,ISRECDELETED,RECKEY,RECUSERNAME,FORMDISPNAME,FIELDDISPNAME,FIELDVALUE,REPORT_DISPLAYNAME,
    	ISDELETEDREPORT,FORMAT,PASSWORDPROTECTED,ACTION,USERAGENT,RECORDCOUNT,ACCESSED_DATETIME,ACCESSED_DATE,EXPORTCOLUMNS,EXPORTCRITERIA,
        previous_value, modified_value, value, display_name, time, timestamp, date, operation, user_name, user_email, format, ip, record_key, record_id, is_deleted_report,
        report_display_name, record_count, user_agent, criteria, fields, action, password_protected, export_columns, export_criteria , pii_fields, ephi_fields, has_fields, auto_filter, custom_filter,
        search_filter;
    
        @Override
        public String toString() {
            return this.name();
        }
    }

    /**
	 * Returns HashMap of formLinkName and formDisplayName.
	 * 
	 * @param {ZCApplication}app - An application object
	 * @return {@code Map<String, String>} formLinkMap - map object containing link
	 *         name and display name of form
	 * @throws DataAccessException
	 */
	public static Map<String, String> getFormList(ZCApplication app) throws DataAccessException {
		// Form ids are gathered first, and each id is then loaded separately below.
		List<Long> formIds = app.getFormEntitiesList().stream().map(entity -> entity.getFormId()).collect(Collectors.toList());
		Map<String, String> formLinkMap = new LinkedHashMap<>();
		formIds.forEach(formId -> {
			// A form that fails to load is logged and skipped, so the map holds only forms that
			// loaded. Forms sharing a link name keep the last display name.
			try {
				ZCForm form = MetaManagerBeanImpl.getInstance().getForm(formId);
				formLinkMap.put(form.getFormLinkName(), form.getDisplayName());
			} catch (Exception e) {
                logger.severe("AUDITTRIALUTIL :: "+e.getMessage());
			}
		});
		return formLinkMap;
	}
    
    /**
	 * Returns the start time of the date.
	 * 
	 * @param {@codeDate}date - A Date object to get start time of the date
	 * @return {@codeDate}startTime - Date with start time
	 */

	public static Date getStartOfDay(Date date) {
		// Uses the default time zone. 14:30 on a day becomes 00:00:00.000 of that same day.
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);
		calendar.set(Calendar.HOUR_OF_DAY, 0);
		calendar.set(Calendar.MINUTE, 0);
		calendar.set(Calendar.SECOND, 0);
		calendar.set(Calendar.MILLISECOND, 0);
		return calendar.getTime();
	}
    
    /**
	 * Returns the end time of the date.
	 * 
	 * @param {@codeDate}date - A Date object to get end time of the date
	 * @return {@codeDate}endTime - Date with end time
	 */

	public static Date getEndOfDay(Date date) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);
		// Sets the last millisecond of the day, 23:59:59.999, so inclusive range checks cover the
		// whole day.
		calendar.set(Calendar.HOUR_OF_DAY, 23);
		calendar.set(Calendar.MINUTE, 59);
		calendar.set(Calendar.SECOND, 59);
		calendar.set(Calendar.MILLISECOND, 999);
		return calendar.getTime();
	}
    
    public static Long getScopeId(){
    	Long scopeId = ClientServiceFactory.getInstance().getZohoSpaceId();
        return scopeId;
    }
    
    public static Long getLoginUserZuid(){
        // Returns -100 when no user is logged in, instead of null.
        return CreatorIAMUtil.getCurrentUser()==null?-100L:CreatorIAMUtil.getCurrentUser().getZUID();
    }
    
    public static InetAddress getInetAddress(Long appId) {
        InetAddress ipaddress = null;
        try {
            // The property value is parsed as a boolean. A missing value or anything other than
            // "true" (any case) leaves capture off and the result null.
            String captureIpValue = ApplicationProperties.getAppProperty(null, appId, 757);
            Boolean captureIp = captureIpValue != null ? Boolean.parseBoolean(captureIpValue) : false;
            if(captureIp) {
                ipaddress = InetAddress.getByName((String) AppScriptUtil.requestIPAddress.get());
            }
        } catch(UnknownHostException e) {
            logger.log(Level.SEVERE,"Unknown Host - IP Address",e);
        } catch(Exception e) {
            logger.log(Level.SEVERE,"Exception while fetching Application Property",e);
        }
        return ipaddress;
    }

    public static String getUserAgent(Long appId) {
        String userAgent = null;
        try {
            // Capture is gated by the same application property as the IP address, so both are
            // recorded or neither is.
            String captureIpValue = ApplicationProperties.getAppProperty(null, appId, 757);
            Boolean captureIp = captureIpValue != null ? Boolean.parseBoolean(captureIpValue) : false;
            if(captureIp) {
                // Reads the "user-agent" header of the current request; null if the header is
                // absent.
                userAgent = CreatorIAMUtil.getCurrentRequest().getHeader("user-agent");
            }
        } catch(Exception e) {
            logger.log(Level.SEVERE,"Exception while fetching Application Property",e);
        }
        return userAgent;
    }
}
