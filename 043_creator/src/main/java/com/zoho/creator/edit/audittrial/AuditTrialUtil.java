/*
 * Shared helpers for audit-trail code: they list an application's forms as link name to display
 * name, clamp a date to the first or last millisecond of its day, and read the current scope,
 * user, client address and user agent. The audit type and key enums, together with the int codes
 * below, give the names and numbers that callers use. The address and user-agent lookups both gate
 * on the same application property, read the same way. Both return null rather than throwing when
 * capture is off or a lookup fails.
 */
package com.zoho.creator.edit.audittrial;

import com.adventnet.appcreator.util.AppScriptUtil;
import com.adventnet.appcreator.util.ApplicationProperties;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.workengine.service.ClientServiceFactory;
import com.zoho.creator.authorization.util.CreatorIAMUtil;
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

public class AuditTrialUtil {
	private static Logger logger = Logger.getLogger(AuditAttribute.class.getName());
	
	public static enum AuditType{RECORD, META};
	public static enum AuditTrailCons {
		PREVRECD,
		CURRRECD,
		RECDATE,
		FLDS,
		IP,
		RECOP,
		RECTIME,
		RECUSER,
		TIMESTAMP,
		RECHOURS,
		RECID,
		ISRECDELETED,
		RECKEY,
		RECUSERNAME,
		FORMDISPNAME,
		FIELDDISPNAME,
		FIELDVALUE,
		REPORT_DISPLAYNAME,
		ISDELETEDREPORT,
		FORMAT,
		PASSWORDPROTECTED,
		ACTION,
		USERAGENT,
		RECORDCOUNT,
		ACCESSED_DATETIME,
		ACCESSED_DATE,
		EXPORTCOLUMNS,
		EXPORTCRITERIA,
		
		previous_value,
		modified_value,
		value,
		display_name,
		time,
		timestamp,
		date,
		operation,
		user_name,
		user_email,
		format,
		ip,
		record_key,
		record_id,
		is_deleted_report,
		report_display_name,
		record_count,
		user_agent,
		criteria,
		fields,
		action,
		password_protected,
		export_columns,
		export_criteria,
		pii_fields,
		ephi_fields,
		has_fields,
		auto_filter,
		custom_filter,
		search_filter,
		has_criteria;
		@Override
		public String toString() {
			return name();
		}
	}
	
	public static final int RECORD_AUDIT			= 1;
	public static final int EXPORT_AUDIT			= 2;
	public static final int MISSED_RECORD_AUDIT		= 3;

	public static final int MAXIMUM_RANGE_LIMIT		= 200;
	
	public static final int CUSTOM_DATE				= 8;
	public static final int CUSTOM_RANGE			= 9;
    
	public static Map<String,String> getFormList(ZCApplication app) throws DataAccessException{
		// Forms are fetched one at a time in the order the application lists them, and the
		// LinkedHashMap keeps that order.
		List<Long> formIds= app.getFormEntitiesList().stream().map(formEntity -> formEntity.getFormId()).collect(Collectors.toList());
        Map<String,String> formLinkMap= new LinkedHashMap<String,String>();
        formIds.forEach(formId-> {
			try {
				ZCForm form = (ZCForm) MetaManagerBeanImpl.getInstance().getForm(formId);
				formLinkMap.put(form.getFormLinkName(),form.getDisplayName());
			} catch (Exception e) {
				logger.severe("AUDITTRIALUTIL :: "+e.getMessage());
			}
        });
        return formLinkMap;
	}
	
	/**
	 * Get the date of the start of the day.
	 */
	public static Date getStartOfDay(Date date)
	{
		// Fields are set in the default time zone, so the result is local midnight of the same day
		// as the input.
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);
		calendar.set(Calendar.HOUR_OF_DAY, 0);
		calendar.set(Calendar.MINUTE, 0);
		calendar.set(Calendar.SECOND, 0);
		calendar.set(Calendar.MILLISECOND, 0);
		return calendar.getTime();
	}
	
	public static Date getEndOfDay(Date date)
	{
		// For example, an input at 14:20 becomes 23:59:59.999 of the same day, so an inclusive
		// range from getStartOfDay to this value covers the whole day.
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);
		calendar.set(Calendar.HOUR_OF_DAY, 23);
		calendar.set(Calendar.MINUTE, 59);
		calendar.set(Calendar.SECOND, 59);
		calendar.set(Calendar.MILLISECOND, 999);
		return calendar.getTime();
	}
	
	public static Long getScopeId(){
		return ClientServiceFactory.getInstance().getZohoSpaceId();
	}

	public static Long getLoginUserZuid(){
		// When no user is bound to the current call, -100 is returned in place of a zuid, so
		// callers must read -100 as no logged-in user.
		return CreatorIAMUtil.getCurrentUser()==null?-100L:CreatorIAMUtil.getCurrentUser().getZuid();
	}
	
	public static InetAddress getInetAddress(Long appId){
		try {
			String captureIpValue = ApplicationProperties.getAppProperty(null, appId, 757);
			// A missing property counts as off. Otherwise only a case-insensitive "true" turns
			// capture on, because Boolean.parseBoolean gives false for any other text.
			Boolean captureIp = captureIpValue != null ? Boolean.parseBoolean(captureIpValue) : false;
			// When capture is off, null is returned without reading the request-scoped address
			// held by AppScriptUtil.
			return captureIp ? InetAddress.getByName((String) AppScriptUtil.requestIPAddress.get()) : null ;
		} catch (UnknownHostException e) {
			logger.log(Level.SEVERE, "Unknown Host - IP Address", e);
		}
		catch (Exception e) {
			logger.log(Level.SEVERE, "Exception while fetching Application Property", e);
		}
		return null;
	}
	
	public static String getUserAgent(Long appId) {
		try {
			String captureIpValue = ApplicationProperties.getAppProperty(null, appId, 757);
			Boolean captureIp = captureIpValue != null ? Boolean.parseBoolean(captureIpValue) : false;
			// Uses the same capture gate as getInetAddress: the user-agent header is read only
			// when capture is on. Any exception, including one from a missing current request, is
			// logged and yields null.
			return captureIp ? (String) CreatorIAMUtil.getCurrentRequest().getHeader("user-agent") : null ;
		}
		catch (Exception e) {
			logger.log(Level.SEVERE, "Exception while fetching Application Property", e);
		}
		return null;
	}
}
