/*
 * Turns raw export and print audit records (JSON) into a per-record map and into an ordered row of
 * strings, either for a tabular export or for an API response. initialize(form) has to run first:
 * it builds the application time-zone formatters and the reusable containers, and it resets the
 * mode flags. format reads report names from the map given to setDeletedReportsMap, resolves
 * users, and writes keys that getKey picks from either the upper-case header names or, when isApi
 * is set, the API key names. getAuditData calls format and walks HEADERMAP in order to build one
 * row. Both methods clear and return the same map and list instances, so each call overwrites the
 * previous result, and format also records the last accessed time UUID as the next page key.
 */
package com.zoho.creator.edit.audittrial.exportaudit;

import com.adventnet.appcreator.user.CreatorUser;
import com.adventnet.iam.xss.IAMEncoder;
import com.datastax.driver.core.utils.UUIDs;
import com.zoho.creator.edit.audittrial.AuditDataFormatter;
import com.zoho.creator.edit.audittrial.AuditTrialUtil;
import com.zoho.creator.edit.view.layout.LayoutConstants;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.MissingMetaObjectException;
import com.zoho.creator.metaobject.ZCAccount;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.UUID;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONArray;
import org.json.JSONObject;

public class ExportAuditDataFormatter extends AuditDataFormatter {

	/**
	 * Insertion order of this LinkedHashMap fixes the column order of every row built by
	 * getAuditData, and the values are the column titles. The keys are the upper-case names that
	 * format writes only when isApi is false.
	 */
	public static final Map<String, String> HEADERMAP = Collections.unmodifiableMap(new LinkedHashMap<String, String>() {
		{
			put(AuditTrialUtil.AuditTrailCons.REPORT_DISPLAYNAME.name(), "Report Name");
			put(AuditTrialUtil.AuditTrailCons.ACTION.name(), "Action");
			put(AuditTrialUtil.AuditTrailCons.FORMAT.name(), "Format");
			put(AuditTrialUtil.AuditTrailCons.PASSWORDPROTECTED.name(), "Set Password");
			put(AuditTrialUtil.AuditTrailCons.RECORDCOUNT.name(), "Record Count");
			put(AuditTrialUtil.AuditTrailCons.EXPORTCOLUMNS.name(), "Fields");
			put(AuditTrialUtil.AuditTrailCons.EXPORTCRITERIA.name(), "Applied Filters");
			put(AuditTrialUtil.AuditTrailCons.ACCESSED_DATETIME.name(), "Date&Time");
			put(AuditTrialUtil.AuditTrailCons.RECUSERNAME.name(), "User Name");
			put(AuditTrialUtil.AuditTrailCons.RECUSER.name(), "Email");
			put(AuditTrialUtil.AuditTrailCons.IP.name(), "IP Address");
			put(AuditTrialUtil.AuditTrailCons.USERAGENT.name(), "Source Information");
		}
	});

	/**
	 * Translates each upper-case header name to the lower-case key used in API output, through
	 * getKey. Every header name format passes to getKey has an entry here, so getKey never yields
	 * null for them.
	 */
	private Map<String, String> apiHeaderMap = Collections.unmodifiableMap(new LinkedHashMap<String, String>() {
		{
			put(AuditTrialUtil.AuditTrailCons.RECUSERNAME.name(), AuditTrialUtil.AuditTrailCons.user_name.name());
			put(AuditTrialUtil.AuditTrailCons.RECUSER.name(), AuditTrialUtil.AuditTrailCons.user_email.name());
			put(AuditTrialUtil.AuditTrailCons.RECKEY.name(), AuditTrialUtil.AuditTrailCons.record_key.name());
			put(AuditTrialUtil.AuditTrailCons.ACCESSED_DATE.name(), AuditTrialUtil.AuditTrailCons.date.name());
			put(AuditTrialUtil.AuditTrailCons.RECHOURS.name(), AuditTrialUtil.AuditTrailCons.time.name());
			put(AuditTrialUtil.AuditTrailCons.REPORT_DISPLAYNAME.name(), AuditTrialUtil.AuditTrailCons.report_display_name.name());
			put(AuditTrialUtil.AuditTrailCons.ACTION.name(), AuditTrialUtil.AuditTrailCons.action.name());
			put(AuditTrialUtil.AuditTrailCons.FORMAT.name(), AuditTrialUtil.AuditTrailCons.format.name());
			put(AuditTrialUtil.AuditTrailCons.ISDELETEDREPORT.name(), AuditTrialUtil.AuditTrailCons.is_deleted_report.name());
			put(AuditTrialUtil.AuditTrailCons.PASSWORDPROTECTED.name(), AuditTrialUtil.AuditTrailCons.password_protected.name());
			put(AuditTrialUtil.AuditTrailCons.RECORDCOUNT.name(), AuditTrialUtil.AuditTrailCons.record_count.name());
			put(AuditTrialUtil.AuditTrailCons.EXPORTCOLUMNS.name(), AuditTrialUtil.AuditTrailCons.export_columns.name());
			put(AuditTrialUtil.AuditTrailCons.EXPORTCRITERIA.name(), AuditTrialUtil.AuditTrailCons.export_criteria.name());
			put(AuditTrialUtil.AuditTrailCons.IP.name(), AuditTrialUtil.AuditTrailCons.ip.name());
			put(AuditTrialUtil.AuditTrailCons.USERAGENT.name(), AuditTrialUtil.AuditTrailCons.user_agent.name());
			put("SEARCHFILTER", AuditTrialUtil.AuditTrailCons.search_filter.name());
			put("AUTOFILTER", AuditTrialUtil.AuditTrailCons.auto_filter.name());
			put("CUSTOMFILTER", AuditTrialUtil.AuditTrailCons.custom_filter.name());
			put("HASFIELDS", AuditTrialUtil.AuditTrailCons.has_fields.name());
			put("HASCRITERIA", "has_criteria");
			put("EPHIFIELDS", AuditTrialUtil.AuditTrailCons.ephi_fields.name());
			put("PIIFIELDS", AuditTrialUtil.AuditTrailCons.pii_fields.name());
		}
	});
	
	/**
	 * In non-API mode the header name is the key itself, for example "ACTION". In API mode it
	 * becomes the mapped name, for example AuditTrailCons.action.name(), which is "action".
	 */
	private String getKey(String header) {
		return isApi ? apiHeaderMap.get(header) : header;
	}

	private static final Logger LOGGER = Logger.getLogger(ExportAuditDataFormatter.class.getName());

	private TimeZone appTimeZone;
	private SimpleDateFormat hoursFormat;
	private ZCAccount zcAccount;
	private String dateFormatString;
	private String nextPagekey;
	private DateFormat userFormat;
	/**
	 * Holds the application time zone, and format uses it to turn the epoch millis taken from the
	 * audit UUID into a Date.
	 */
	private Calendar calendar;
	private MetaManagerBean mmb;
	private Map<Long, String> deletedReportsMap;
	/**
	 * The row list and the map below are created once in initialize and cleared on each call, so
	 * callers must copy a result before formatting the next record.
	 */
	private List<String> auditRecordList;
	private Map<String, Object> eachAuditMap;
	private boolean isApi;
	private boolean isDetail;

	/**
	 * The time pattern starts with a space so it can be appended to the application date pattern:
	 * with 24-hour format on, userFormat's pattern is the date pattern followed by " HH:mm:ss".
	 * Every formatter here is pinned to the application time zone.
	 */
	public ExportAuditDataFormatter initialize(ZCForm form) throws Exception {
		mmb = MetaManagerBeanImpl.getInstance();
		this.zcAccount = mmb.getAccount();
		this.appTimeZone = TimeZone.getTimeZone(form.getApplicationMeta().getTimeZone());
		calendar = Calendar.getInstance(appTimeZone);
		String timeFormat = form.getApplicationMeta().is24HourFormat() ? " HH:mm:ss" : " hh:mm:ss a";
		hoursFormat = new SimpleDateFormat(timeFormat);
		hoursFormat.setTimeZone(appTimeZone);
		this.dateFormatString = form.getApplicationMeta().getDateFormat();
		userFormat = new SimpleDateFormat(dateFormatString + timeFormat);
		userFormat.setTimeZone(appTimeZone);
		auditRecordList = new ArrayList<String>();
		eachAuditMap = new HashMap<String, Object>();
		// Resets both modes on every initialize, so setIsApi and setIsDetail only take effect when
		// called after it.
		isApi = false;
		isDetail = true;
		return this;
	}
	
	/**
	 * Returns the accessed_time UUID string of the last record that format got as far as parsing,
	 * or null if none has been.
	 */
	public String getNextPageKey() {
		return nextPagekey;
	}

	public void setDeletedReportsMap(Map<Long, String> deletedReportsMap) {
		this.deletedReportsMap = deletedReportsMap;
	}

	public void setIsApi(boolean isApi) {
		this.isApi = isApi;
	}

	public void setIsDetail(boolean isDetail) {
		this.isDetail = isDetail;
	}

	@Override
	public List<String> getAuditData(JSONObject auditRecord) throws Exception {
		auditRecordList.clear();
		Object exportValue;
		Map<String, Object> auditMap = format(auditRecord);
		if (!auditMap.isEmpty()) {
			int action = -1;
			for (String title : HEADERMAP.keySet()) {
				exportValue = auditMap.get(title) != null ? auditMap.get(title) : null;
					
				// The numeric action code is shown as a label for EXPORT and PRINT. Any other code
				// is left as the number and ends up as its string form.
				if(title.equals(AuditTrialUtil.AuditTrailCons.ACTION.name())) {
					action = (Integer) exportValue;
					if (action == LayoutConstants.Actions.EXPORT.getType().intValue()) {
						exportValue = "Export";
					} else if (action == LayoutConstants.Actions.PRINT.getType().intValue()) {
						exportValue = "Print";
					}
				}
				
				auditRecordList.add(exportValue != null ? exportValue.toString() : null);
			}
		}
		return auditRecordList;
	}

	@Override
	public Map<String, Object> format(JSONObject auditRecord) throws Exception {
		eachAuditMap.clear();
		try {
			long reportId = auditRecord.getLong("view_id");
			String reportDisplayName;
			boolean isDeletedReport = false;
			if (deletedReportsMap.containsKey(reportId)) {
				reportDisplayName = deletedReportsMap.get(reportId);
				isDeletedReport = true;
			} else {
				try {
					reportDisplayName = mmb.getView(reportId).getPageComponentEntity().getDisplayName();
				} catch (MissingMetaObjectException e) {
					LOGGER.log(Level.INFO, "Unknown viewid given for audit fetch", e);
					return eachAuditMap;
				}
			}
			eachAuditMap.put(getKey(AuditTrialUtil.AuditTrailCons.REPORT_DISPLAYNAME.name()), reportDisplayName);
			eachAuditMap.put(getKey(AuditTrialUtil.AuditTrailCons.ISDELETEDREPORT.name()), isDeletedReport);
			int actionType = auditRecord.getInt("action");
			eachAuditMap.put(getKey(AuditTrialUtil.AuditTrailCons.ACTION.name()), actionType);
			JSONObject accessedInfo = (JSONObject) auditRecord.get("accessed_info");

			// Format and password are recorded only for exports. The format is upper-cased, so
			// "csv" becomes "CSV", a missing format gives "", and a missing password flag gives
			// false.
			if (actionType == LayoutConstants.Actions.EXPORT.getType().intValue()) {
				eachAuditMap.put(getKey(AuditTrialUtil.AuditTrailCons.FORMAT.name()), accessedInfo.optString("format", "").toUpperCase());
				eachAuditMap.put(getKey(AuditTrialUtil.AuditTrailCons.PASSWORDPROTECTED.name()), accessedInfo.optBoolean("password"));
			}

			// accessed_time is a time-based UUID. UUIDs.unixTimestamp extracts its epoch
			// milliseconds, and the calendar is set in the application zone.
			UUID timeUuid = UUID.fromString(auditRecord.getString("accessed_time"));
			calendar.setTime(new Date(UUIDs.unixTimestamp(timeUuid)));
			Date accessedDate = calendar.getTime();
			String accessedDateStr = userFormat.format(accessedDate);
			// This is set before the later steps, so the page key advances even if a later field
			// of this record throws.
			nextPagekey = timeUuid.toString();
			
			// API mode gives the epoch millis as a string plus a date-only string. Non-API mode
			// gives both a Date and the formatted date-time text.
			if (isApi) {
				eachAuditMap.put(AuditTrialUtil.AuditTrailCons.timestamp.name(), String.valueOf(accessedDate.getTime()));
				eachAuditMap.put(AuditTrialUtil.AuditTrailCons.date.name(), new SimpleDateFormat(dateFormatString).format(accessedDate));
			} else {
				// The Date is re-parsed from the formatted text, so it loses sub-second precision:
				// 10:15:30.789 becomes 10:15:30.000.
				eachAuditMap.put(AuditTrialUtil.AuditTrailCons.ACCESSED_DATE.name(), userFormat.parse(accessedDateStr));
				eachAuditMap.put(AuditTrialUtil.AuditTrailCons.ACCESSED_DATETIME.name(), accessedDateStr);
			}
			eachAuditMap.put(getKey(AuditTrialUtil.AuditTrailCons.RECKEY.name()), timeUuid.toString());
			eachAuditMap.put(getKey(AuditTrialUtil.AuditTrailCons.RECHOURS.name()), hoursFormat.format(accessedDate));
			// An accessed_by of -100 marks a public access, which is labelled "Public" both here
			// and in the name below.
			eachAuditMap.put(getKey(AuditTrialUtil.AuditTrailCons.RECUSER.name()), auditRecord.getLong("accessed_by") == -100 ? "Public" : ZCAccountUsers.getInstance().getEmailFromZuid(Long.valueOf(auditRecord.getLong("accessed_by"))));
			
			String userFullName = "";
			if(auditRecord.getLong("accessed_by") == -100) {
				userFullName = "Public"; 
			} else {
				CreatorUser user = CreatorUser.getUserByZuid(auditRecord.getLong("accessed_by"));
				if(user != null) {
					userFullName = user.getFullName();
				}
			}
			// The user lookup can leave the name null when getFullName returns null, so it is
			// normalised to "" before trim.
			if(userFullName == null) {
				userFullName = "";
			}
			eachAuditMap.put(getKey(AuditTrialUtil.AuditTrailCons.RECUSERNAME.name()), userFullName.trim());

			// Detail mode adds IP, user agent, record count, fields and criteria. getString throws
			// if ip_address, user_agent or recordCount is missing, which ends formatting through
			// the outer catch.
			if (isDetail) {
				eachAuditMap.put(getKey(AuditTrialUtil.AuditTrailCons.IP.name()), auditRecord.getString("ip_address"));
				eachAuditMap.put(getKey(AuditTrialUtil.AuditTrailCons.USERAGENT.name()), auditRecord.getString("user_agent"));
				eachAuditMap.put(getKey(AuditTrialUtil.AuditTrailCons.RECORDCOUNT.name()), accessedInfo.getString("recordCount"));
				
				// Each field name is HTML-encoded. hasFields becomes true when either array is
				// present, even an empty one, and fieldsList is shared, so it is cleared before
				// the PII names are added.
				JSONObject fieldsJson = accessedInfo.optJSONObject("fields");
				boolean hasFields = false;
				if(fieldsJson != null) {
					JSONArray ephiFields  = fieldsJson.optJSONArray("ephiFields");
					JSONArray piiFields  = fieldsJson.optJSONArray("piiFields");
					List<String> fieldsList = new ArrayList<String>();
					
					if(ephiFields != null || piiFields != null) {
						hasFields = true;
						if(ephiFields != null) {
							for(int i=0; i<ephiFields.length(); i++) {
								fieldsList.add(IAMEncoder.encodeHTML(ephiFields.getString(i)));
							}
							ephiFields = new JSONArray(fieldsList);
							eachAuditMap.put(getKey("EPHIFIELDS"), ephiFields);
						}
						if(piiFields != null) {
							fieldsList.clear();
							for(int i=0; i<piiFields.length(); i++) {
								fieldsList.add(IAMEncoder.encodeHTML(piiFields.getString(i)));
							}
							piiFields = new JSONArray(fieldsList);
							eachAuditMap.put(getKey("PIIFIELDS"), piiFields);
						}
					}
				}
				
				eachAuditMap.put(getKey("HASFIELDS"), hasFields);
				// This stores the raw fields object, not the encoded arrays, or "" when there are
				// no fields.
				eachAuditMap.put(getKey(AuditTrialUtil.AuditTrailCons.EXPORTCOLUMNS.name()), fieldsJson != null ? fieldsJson : "");
				
				// Unlike fields, criteria count only when at least one filter is non-empty, so an
				// empty searchFilter alone leaves hasCriteria false. criteriaList is shared
				// between the search and custom filters and is cleared in between.
				boolean hasCriteria = false;
				JSONObject criteriaJson = accessedInfo.optJSONObject("criteria");
				if(criteriaJson != null) {
					List<String> criteriaList = new ArrayList<String>();
					JSONArray searchFilter = criteriaJson.optJSONArray("searchFilter");
					JSONObject autoFilter = criteriaJson.optJSONObject("autoFilter");
					JSONArray customFilter = criteriaJson.optJSONArray("customFilter");
					
					if((searchFilter != null && searchFilter.length() > 0) || (autoFilter != null && autoFilter.length() > 0) || (customFilter != null && customFilter.length() > 0)) {
						hasCriteria = true;
						if(searchFilter != null && searchFilter.length() > 0) {
							for(int i=0; i<searchFilter.length(); i++) {
								criteriaList.add(IAMEncoder.encodeHTML(searchFilter.getString(i)));
							}
							searchFilter = new JSONArray(criteriaList);
							eachAuditMap.put(getKey("SEARCHFILTER"), searchFilter);
						}
						if(autoFilter != null && autoFilter.length() > 0) {
							// autoFilter maps each field name to an array of values, and both the
							// names and the values are HTML-encoded into a new object.
							JSONObject autoFiltersEncoded = new JSONObject();
							Iterator<String> fieldsItr = autoFilter.keys();
							while(fieldsItr.hasNext()) {
								String field = fieldsItr.next();
								JSONArray filteredValues = autoFilter.getJSONArray(field);
								JSONArray filteredValuesNew = new JSONArray();
								for(int i=0; i<filteredValues.length();i++) {
									filteredValuesNew.put(IAMEncoder.encodeHTML(filteredValues.getString(i)));
								}
								autoFiltersEncoded.put(IAMEncoder.encodeHTML(field), filteredValuesNew);
							}
							eachAuditMap.put(getKey("AUTOFILTER"), autoFiltersEncoded);
						}
						if(customFilter != null && customFilter.length() > 0) {
							criteriaList.clear();
							for(int i=0; i<customFilter.length(); i++) {
								criteriaList.add(IAMEncoder.encodeHTML(customFilter.getString(i)));
							}
							customFilter = new JSONArray(criteriaList);
							eachAuditMap.put(getKey("CUSTOMFILTER"), customFilter);
						}
					}
				}
				eachAuditMap.put(getKey("HASCRITERIA"), hasCriteria);
				// This holds the raw criteria object when any filter applied, otherwise "".
				eachAuditMap.put(getKey(AuditTrialUtil.AuditTrailCons.EXPORTCRITERIA.name()), hasCriteria ? criteriaJson : "");
			}
			
			// Export records lacking either the format or the password key are only logged, after
			// the map has been built, and the result is not changed.
			if(actionType == LayoutConstants.Actions.EXPORT.getType().intValue() && (!accessedInfo.has("format") || !accessedInfo.has("password"))) {
				LOGGER.log(
						Level.SEVERE, "Export format and password missing - test new ::: report name :::: {0} ::: time :::: {1}",
						new Object[] { reportDisplayName, accessedDateStr }
				);
			}
			
		} catch (Exception e) {
			// Failures are logged rather than thrown, so callers get back the partly filled map.
			LOGGER.log(Level.SEVERE, "Exception in formatting each audit", e);
		}
		return eachAuditMap;
	}


}
