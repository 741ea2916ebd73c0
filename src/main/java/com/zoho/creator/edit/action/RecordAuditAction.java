/*
 * Serves record-audit screens for one application form and restores audited records. showHistory
 * and showRecords put their results on the value stack under fixed keys and return "success".
 * showRecords turns request parameters into one time window or a paging cursor, reads up to 50
 * audit rows through RecordAuditApi, and marks the report type by the search key. getStartOfDay
 * and getEndOfDay clamp times to day bounds for those windows. restoreRecords takes a
 * comma-separated list of record ids and writes a per-id JSON result.
 */
package com.zoho.creator.edit.action;

import com.adventnet.appcreator.bean.ZohoCreatorBean;
import com.adventnet.appcreator.recordaudit.RecordAuditApi;
import com.adventnet.appcreator.recordaudit.RecordAuditEnums;
import com.adventnet.appcreator.recordaudit.RecordAuditEnums.SearchCriteria;
import com.adventnet.appcreator.recordaudit.RecordAuditEnums.SearchKey;
import com.adventnet.appcreator.recordaudit.RecordAuditInput;
import com.adventnet.appcreator.recordaudit.RecordAuditUtil;
import com.adventnet.mfw.bean.BeanUtil;
import com.datastax.driver.core.utils.UUIDs;
import com.zoho.creator.edit.application.bean.ApplicationBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.instance.ZCForm;

import java.io.PrintWriter;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.TimeZone;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.beanutils.BeanUtils;
import org.apache.commons.lang.StringUtils;
import org.json.JSONObject;

/**
 * Reads the app and form link names, request and response from ApplicationEditBean, and uses them
 * in each action method.
 */
public class RecordAuditAction extends ApplicationEditBean {
	private static final Logger LOGGER = Logger.getLogger(RecordAuditAction.class.getName());
	private static final long serialVersionUID = 1L;
	public RecordAuditAction() {
	}

	/**
	 * Lists the application's forms by name and link name for the history page's form picker.
	 */
	public String showHistory() throws Exception {
		ApplicationBean appBean = new ApplicationBean();
		BeanUtils.populate(appBean, request.getParameterMap());
		ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(getAppLinkName());
		addToValueStack("FORM", RecordAuditUtil.getFormNameVsLinkName(app.getForms()));
		return "success"; 
	}
	
	public String showRecords() throws Exception {
		ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(getAppLinkName());
		ZCForm form = app.getForm(getComponentLinkName());
		String searchKeyStr = request.getParameter(SearchCriteria.OPERATION.getStringValue());
		boolean isFirstTime = false;
		SearchKey searchKey = null;
		// A request with no operation parameter is the first load, so it shows every operation
		// type and sets FIRSTLOAD further down.
		if(searchKeyStr != null) {
			searchKey = RecordAuditEnums.SearchKey.fromStringValue(searchKeyStr);
		}
		else{
			isFirstTime = true;
			searchKey =  RecordAuditEnums.SearchKey.ANY;
		}
		String customrange = request.getParameter(SearchCriteria.CUSTOM_RANGE.getStringValue());
		String customdate = request.getParameter(SearchCriteria.CUSTOM_DATE.getStringValue());
		String recordidoremail = request.getParameter(SearchCriteria.RECORD_ID_OR_EMAIL.getStringValue());
		String selectrange = request.getParameter(SearchCriteria.SELECT_RANGE.getStringValue());
		String nexttime = request.getParameter(SearchCriteria.NEXT_TIME.getStringValue());
		// Any value other than a case-insensitive "true" gives false, and so does a missing
		// parameter.
		boolean isReadFromOldModel = request.getParameter("isReadFromOldModel") != null ? Boolean.valueOf(request.getParameter("isReadFromOldModel")) : false;
		Long formId = form.getFormId();
		// A value of -1 marks a bound that no parameter set.
		Long startTimeMillis = -1L;
		Long endTimeMillis = -1L;
		Long recordId = null;
		String email = null;
		Long userId = null;
		List<JSONObject> resultSet = null;
		// The parameters are applied in order, and later ones overwrite earlier bounds: a single
		// date replaces a custom range, and a preset range replaces both.
		if(customrange != null) {
			DateFormat dateFormat = new SimpleDateFormat("dd-MMM-yyyy");
			// Text such as "day1 to day2" splits on " to ". The earlier day becomes the start at
			// midnight and the later day ends at 23:59:59.999, so the order the user typed does
			// not matter.
			String[] date = customrange.split(DATE_SPLIT_STRING);
			Date firstDate = dateFormat.parse(date[0]);
			Date secondDate = dateFormat.parse(date[1]);
			// Equal dates take the else branch, which gives the same one-day window.
			if(firstDate.compareTo(secondDate) == -1) {
				startTimeMillis = firstDate.getTime();
				endTimeMillis = getEndOfDay(secondDate).getTime();
			}
			else{
				startTimeMillis = secondDate.getTime();
				endTimeMillis = getEndOfDay(firstDate).getTime();
			}
		}
		if(customdate != null) {
			DateFormat dateFormat = new SimpleDateFormat("dd-MMM-yyyy");
			Date date = dateFormat.parse(customdate);
			startTimeMillis = date.getTime();
			endTimeMillis = getEndOfDay(date).getTime();
		}
		if(selectrange != null) {
			// The presets use the server's default time zone. TODAY runs from local midnight to
			// now.
			Calendar now = new GregorianCalendar();
			if(selectrange.equals(SearchCriteria.TODAY.getStringValue())) {
				endTimeMillis = now.getTime().getTime();
				startTimeMillis = getStartOfDay(now.getTime()).getTime();
			}
			else if(selectrange.equals(SearchCriteria.LAST_FIFTEEN_MINUTES.getStringValue())) {
				endTimeMillis = now.getTime().getTime();
				// Calendar.HOUR and Calendar.MINUTE shifts roll across day boundaries, so a
				// LAST_HOUR request just after midnight starts on the previous day.
				now.add(Calendar.MINUTE, -15);
				startTimeMillis = now.getTime().getTime();
			}
			else if(selectrange.equals(SearchCriteria.LAST_HOUR.getStringValue())) {
				endTimeMillis = now.getTime().getTime();
				now.add(Calendar.HOUR, -1);
				startTimeMillis = now.getTime().getTime();
			}
			else if(selectrange.equals(SearchCriteria.YESTERDAY.getStringValue())) {
				// YESTERDAY covers the whole previous day. LAST_FIVE_DAYS starts at midnight five
				// days back and ends now.
				now.add(Calendar.DATE, -1);
				startTimeMillis = getStartOfDay(now.getTime()).getTime();
				endTimeMillis = getEndOfDay(now.getTime()).getTime();
			}
			else if(selectrange.equals(SearchCriteria.LAST_FIVE_DAYS.getStringValue())) {
				endTimeMillis = now.getTime().getTime();
				now.add(Calendar.DATE, -5);
				startTimeMillis = getStartOfDay(now.getTime()).getTime();
			}
			
		}
		if(recordidoremail != null && !recordidoremail.isEmpty()){
			String key = recordidoremail.trim();
			// Only digit-only input becomes a record id. An email, or a value such as "-5", leaves
			// recordId null. A digit string beyond the range of long throws, and this happens
			// outside the try.
			if(!key.isEmpty() && StringUtils.isNumeric(key)) {
				recordId = Long.parseLong(key);
			}
		}
		if(nexttime != null && !nexttime.isEmpty()) {
			// nexttime is the timestamp the previous page ended at. Adding 1 makes "1000" give
			// 1001, so UUIDs.endOf builds the greatest time UUID of millisecond 1001 as the paging
			// cursor.
			endTimeMillis = Long.parseLong(nexttime) + 1;
		} 
		try {
			RecordAuditInput recordAuditInput = new RecordAuditInput(formId, searchKey);
			recordAuditInput.setRecordId(recordId);
			// A paging request sends only the cursor and drops the date window. Otherwise the
			// start and end bounds go through, even when they are still -1.
			if(nexttime != null && !nexttime.isEmpty()) {	
				recordAuditInput.setLastFetchTime(UUIDs.endOf(endTimeMillis));
			}
			else {
				recordAuditInput.setStartTime(startTimeMillis);
				recordAuditInput.setEndTime(endTimeMillis);
			}
			recordAuditInput.setLimit(50);
			recordAuditInput.setReadFromOldModel(isReadFromOldModel);
			// If this read fails, the error is logged and resultSet stays null. The stack values
			// below are still set from it.
			resultSet = RecordAuditApi.getInstance().readRecordAudit(recordAuditInput);
			addToValueStack("ISREADFROMOLDMODEL", recordAuditInput.isReadFromOldModel());
		}
		catch (Exception e) {
			LOGGER.log(Level.SEVERE, "RECORD AUDIT ACTION EXCEPTION", e);
		}
		addToValueStack("ZCAPP", app);
		addToValueStack("ZCFORM", form);
		addToValueStack("FORM", RecordAuditUtil.getFormNameVsLinkName(app.getForms()));
		// Each report type sets its own flag for the view. DELETE also supplies the form's
		// component-to-display-name map.
		if(searchKey.equals(SearchKey.UPDATE)){
			addToValueStack("UPDATEREPORT", true);
			addToValueStack("VALUELIST", RecordAuditUtil.setValueList(form, resultSet, TimeZone.getTimeZone(app.getTimeZone()), app.getDateFormat()));
		}
		else if(searchKey.equals(SearchKey.DELETE)){
			addToValueStack("DELETEREPORT", true);
			addToValueStack("VALUELIST", RecordAuditUtil.setValueList(form, resultSet, TimeZone.getTimeZone(app.getTimeZone()), app.getDateFormat()));
			addToValueStack("FRMCOMPONENT", RecordAuditUtil.getFormComponentVsFormDisplayName(form));
		}
		else if(searchKey.equals(SearchKey.ANY)){
			if(isFirstTime) {
				addToValueStack("FIRSTLOAD", true);
			}
			addToValueStack("ALLRECORDS", true);
			addToValueStack("VALUELIST", RecordAuditUtil.setValueList(form, resultSet, TimeZone.getTimeZone(app.getTimeZone()), app.getDateFormat()));
		}
		return "success";
	}
	/**
	 * Returns the same day at 00:00:00.000 in the JVM's default time zone.
	 */
	public Date getStartOfDay(Date date){
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);
		calendar.set(Calendar.HOUR_OF_DAY, 0);
		calendar.set(Calendar.MINUTE, 0);
		calendar.set(Calendar.SECOND, 0);
		calendar.set(Calendar.MILLISECOND, 0);
		return calendar.getTime();
	}
	
	/**
	 * Returns the same day at 23:59:59.999 in the default zone, so a one-day window is inclusive
	 * to the last millisecond.
	 */
	public Date getEndOfDay(Date date){
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);
		calendar.set(Calendar.HOUR_OF_DAY, 23);
		calendar.set(Calendar.MINUTE, 59);
		calendar.set(Calendar.SECOND, 59);
		calendar.set(Calendar.MILLISECOND, 999);
		return calendar.getTime();
	}
	/**
	 * Each id is restored on its own, so one failure does not stop the others. The response maps
	 * each id to its outcome and adds successCount and failureCount.
	 */
	public void restoreRecords() throws Exception{
		JSONObject executionDetails = new JSONObject();
		ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(getAppLinkName());
		ZCForm form = app.getForm(getComponentLinkName());
		int successCount = 0, failureCount = 0;
		ZohoCreatorBean zohoCreatorBean = (ZohoCreatorBean) BeanUtil.lookup("ZohoCreatorBean");
		// The ids come as one comma-separated parameter. Spaces are not trimmed, so "1, 2" fails
		// to parse " 2".
		String[] recordLinkIdString = request.getParameter(SearchCriteria.RECORD_LINK_ID.getStringValue()).split(",");
		for(String recordId : recordLinkIdString) {
			try{
				zohoCreatorBean.restoreAuditedRecords(form, Long.parseLong(recordId));
				executionDetails.put(recordId, "success");
				successCount += 1;
			}
			catch(Exception e){
				executionDetails.put(recordId, "Already Exist  ");
				failureCount += 1;
			}
		}
		executionDetails.put("successCount", successCount);
		executionDetails.put("failureCount", failureCount);
		// Printing the response in JSON format
		PrintWriter out = response.getWriter();
		response.setContentType("json");
		response.setCharacterEncoding("UTF-8");
		out.print(executionDetails);
	}
	
	// Search Constants
	public static final String DATE_SPLIT_STRING = " to ";
	public static final long IGNORE_TIME = -1;

}
