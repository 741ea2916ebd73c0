/*
 * Turns stored export and print audit records, each a JSON object with view_id, action,
 * accessed_info, accessed_time, accessed_by, ip_address and user_agent, into a keyed map (format)
 * and into an ordered row of strings for tabular output (getAuditData). initialize must run first
 * because it builds the time zone, date formats and the reusable map and list.
 * setDeletedReportsMap must also be called before format: if that map is null, format logs the
 * failure and returns an empty map. format and getAuditData clear and refill the same map and list
 * on every call, so a returned result is overwritten by the next call and one instance cannot
 * serve two threads. setIsApi switches keys to API names and changes how the date is written, and
 * setIsDetail controls whether IP, user agent, record count, fields and filters are added.
 */
package com.zoho.creator.edit.audittrial.exportaudit;

import com.adventnet.iam.xss.IAMEncoder;
import com.datastax.oss.driver.api.core.uuid.Uuids;
import com.zoho.creator.authorization.user.CreatorUser;
import com.zoho.creator.authorization.util.CreatorIAMUtil;
import com.zoho.creator.edit.audittrial.AuditDataFormatter;
import com.zoho.creator.edit.audittrial.AuditTrialUtil;
import com.zoho.creator.edit.audittrial.AuditTrialUtil.AuditTrailCons;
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

	private TimeZone appTimeZone;
	private SimpleDateFormat hoursFormat;
	private ZCAccount zcAccount;
	private String dateFormatString;
	private String nextPagekey;
	private DateFormat userFormat;
	private Calendar calendar;
	private MetaManagerBean mmb;
	private Map<Long, String> deletedReportsMap;
	private List<String> auditRecordList;
	private Map<String, Object> eachAuditMap;
	private boolean isApi;
	private boolean isDetail;
	/**
	 * Column order for exported rows: the LinkedHashMap keeps insertion order and getAuditData
	 * walks its keys, so the order of these puts is the order of the columns, and the values are
	 * the column headings.
	 */
	public final static Map<String, String> HEADERMAP = Collections.unmodifiableMap(new LinkedHashMap<String, String>() {
		{
			put(AuditTrailCons.REPORT_DISPLAYNAME.name(), "Report Name");
			put(AuditTrailCons.ACTION.name(), "Action");
			put(AuditTrailCons.FORMAT.name(), "Format");
			put(AuditTrailCons.PASSWORDPROTECTED.name(), "Set Password");
			put(AuditTrailCons.RECORDCOUNT.name(), "Record Count");
			put(AuditTrailCons.EXPORTCOLUMNS.name(), "Fields");
			put(AuditTrailCons.EXPORTCRITERIA.name(), "Applied Filters");
			put(AuditTrailCons.ACCESSED_DATETIME.name(), "Date&Time"); // Not a hidden field, to display exported record date and time
			put(AuditTrailCons.RECUSERNAME.name(), "User Name");
			put(AuditTrailCons.RECUSER.name(), "Email");
			put(AuditTrailCons.IP.name(), "IP Address");
			put(AuditTrailCons.USERAGENT.name(), "Source Information");
		}
	});
	
	/**
	 * Renames internal keys to API response names when isApi is set; a key without an entry here
	 * makes getKey return null, so any new key passed through getKey needs a line here.
	 */
	private Map<String, String> apiHeaderMap = Collections.unmodifiableMap(new LinkedHashMap<String, String>() {
		{
			put(AuditTrailCons.RECUSERNAME.name(), AuditTrailCons.user_name.name());
			put(AuditTrailCons.RECUSER.name(), AuditTrailCons.user_email.name());
			put(AuditTrailCons.RECKEY.name(), AuditTrailCons.record_key.name());
			put(AuditTrailCons.ACCESSED_DATE.name(), AuditTrailCons.date.name());
			put(AuditTrailCons.RECHOURS.name(), AuditTrailCons.time.name());
			put(AuditTrailCons.REPORT_DISPLAYNAME.name(), AuditTrailCons.report_display_name.name());
			put(AuditTrailCons.ACTION.name(), AuditTrailCons.action.name());
			put(AuditTrailCons.FORMAT.name(), AuditTrailCons.format.name());
			put(AuditTrailCons.ISDELETEDREPORT.name(), AuditTrailCons.is_deleted_report.name());
			put(AuditTrailCons.PASSWORDPROTECTED.name(), AuditTrailCons.password_protected.name());
			put(AuditTrailCons.RECORDCOUNT.name(), AuditTrailCons.record_count.name());
			put(AuditTrailCons.EXPORTCOLUMNS.name(), AuditTrailCons.export_columns.name());
			put(AuditTrailCons.EXPORTCRITERIA.name(), AuditTrailCons.export_criteria.name());
			put(AuditTrailCons.IP.name(), AuditTrailCons.ip.name());
			put(AuditTrailCons.USERAGENT.name(), AuditTrailCons.user_agent.name());
			put("SEARCHFILTER", AuditTrailCons.search_filter.name());
			put("AUTOFILTER", AuditTrailCons.auto_filter.name());
			put("CUSTOMFILTER", AuditTrailCons.custom_filter.name());
			put("HASFIELDS", AuditTrailCons.has_fields.name());
			put("EPHIFIELDS", AuditTrailCons.ephi_fields.name());
			put("PIIFIELDS", AuditTrailCons.pii_fields.name());
			put("HASCRITERIA", AuditTrailCons.has_criteria.name());
		}
	});
	
	// API responses use the API key names instead of the internal header names
	private String getKey(String header) {
		return isApi ? apiHeaderMap.get(header) : header;
	}
	
	private static final java.util.logging.Logger LOGGER = java.util.logging.Logger.getLogger(ExportAuditDataFormatter.class.getName());
	
	/**
	 * Must be called before anything else; it also resets isApi to false and isDetail to true, so
	 * the setters have to be called after it, and it returns this for chaining.
	 */
	public ExportAuditDataFormatter initialize(ZCForm form) throws Exception {
		mmb = MetaManagerBeanImpl.getInstance();
		zcAccount = mmb.getAccount();
		appTimeZone = TimeZone.getTimeZone(form.getApplicationMeta().getTimeZone());
		calendar = Calendar.getInstance(appTimeZone);
		// The time pattern starts with a space so it can be appended straight to the app's date
		// pattern, e.g. date pattern dd-MMM-yyyy with 12-hour time gives "dd-MMM-yyyy hh:mm:ss a";
		// hoursFormat output keeps that leading space.
		String timeFormat = form.getApplicationMeta().is24HourFormat() ? " HH:mm:ss" : " hh:mm:ss a";
		hoursFormat = new SimpleDateFormat(timeFormat);
		hoursFormat.setTimeZone(appTimeZone);
		dateFormatString = form.getApplicationMeta().getDateFormat();
		userFormat = new SimpleDateFormat(dateFormatString + timeFormat);
		userFormat.setTimeZone(appTimeZone);
		auditRecordList = new ArrayList<String>();
		eachAuditMap = new HashMap<String, Object>();
		isApi = false;
		isDetail = true;
		return this;
	}
	
	/**
	 * Time UUID of the last record that format got as far as timestamp parsing, or null before any
	 * call.
	 */
	public String getNextPageKey() {
		return nextPagekey;
	}
	
	public void setDeletedReportsMap(Map<Long, String> deletedReportsMap) {
		this.deletedReportsMap = deletedReportsMap;
	}
	
		
	public void setIsApi(boolean isApi){
		this.isApi = isApi;
	}
	
	public void setIsDetail(boolean isDetail){
		this.isDetail = isDetail;
	}
	
	/**
	 * Builds one row in HEADERMAP column order by looking values up under the internal key names,
	 * which format writes when isApi is false; an empty map from format, such as for an unknown
	 * view, gives an empty list.
	 */
	public List<String> getAuditData(JSONObject auditRecord) throws Exception {
		auditRecordList.clear();
		Map<String, Object> auditMap = format(auditRecord);
		if(!auditMap.isEmpty()){
			int action = -1;
			for(String title : HEADERMAP.keySet()){
				Object exportValue;
				exportValue = auditMap.get(title) != null ? auditMap.get(title) : null;
				// The numeric action code becomes a word for export or print; any other code is
				// kept and written out as its number.
				if(title.equals(AuditTrailCons.ACTION.name())){
					action = (Integer)exportValue;
					if (action == LayoutConstants.Actions.EXPORT.getType().intValue()) {
						exportValue = "Export";
					}else if(action == LayoutConstants.Actions.PRINT.getType().intValue()){
						exportValue = "Print";
					}
				}
				// Missing values are added as null rather than skipped so every row keeps the same
				// column positions.
				auditRecordList.add(exportValue != null ? exportValue.toString() : null);
			}
		}
		return auditRecordList;
	}
	
	@Override
	public Map<String, Object> format(JSONObject auditRecord) throws Exception {
		// The map is shared and cleared here, so callers must copy anything they need before the
		// next format call.
		eachAuditMap.clear();
		try {
			long reportId = auditRecord.getLong("view_id");
			String reportDisplayName;
			boolean isDeletedReport = false;
			// A report id found in the deleted-reports map uses its stored name and is flagged as
			// deleted; otherwise the live view's display name is fetched.
			if (deletedReportsMap.containsKey(reportId)) {
				reportDisplayName = deletedReportsMap.get(reportId);
				isDeletedReport = true;
			} else {
				try {
					reportDisplayName = mmb.getView(reportId).getPageComponentEntity().getDisplayName();
				} catch (MissingMetaObjectException e) {
					LOGGER.log(Level.INFO, "Unknown viewid given for audit fetch", e);
					// An unknown view id yields the empty, just-cleared map, which getAuditData
					// turns into an empty row.
					return eachAuditMap;
				}
			}
			eachAuditMap.put(getKey(AuditTrailCons.REPORT_DISPLAYNAME.name()), reportDisplayName);
			eachAuditMap.put(getKey(AuditTrailCons.ISDELETEDREPORT.name()), isDeletedReport);

			int actionType = auditRecord.getInt("action");
			eachAuditMap.put(getKey(AuditTrailCons.ACTION.name()), actionType);
			JSONObject accessedInfo = (JSONObject) auditRecord.get("accessed_info");
			
			// Format and password are recorded only for export actions; a missing format becomes
			// an empty string and a missing password flag becomes false.
			if (actionType == LayoutConstants.Actions.EXPORT.getType().intValue()) {
				eachAuditMap.put(getKey(AuditTrailCons.FORMAT.name()), accessedInfo.optString("format", "").toUpperCase());
				eachAuditMap.put(getKey(AuditTrailCons.PASSWORDPROTECTED.name()), accessedInfo.optBoolean("password"));
			}
			
			// accessed_time holds a time-based UUID; its embedded timestamp is turned into epoch
			// milliseconds and set on the app-time-zone calendar.
			UUID timeUuid = UUID.fromString(auditRecord.getString("accessed_time"));
			calendar.setTime(new Date(Uuids.unixTimestamp(timeUuid)));
			Date accessedDate = calendar.getTime();
			String accessedDateStr = userFormat.format(accessedDate);
			// Updated for every record that reaches this point, so after a batch it holds the UUID
			// of the last one, for use as the next page key.
			nextPagekey = timeUuid.toString();
			if(isApi){
				// API mode returns the epoch milliseconds as a string plus a date written with the
				// "MMM dd yyyy" pattern in the app time zone, instead of the user-format fields.
				eachAuditMap.put(AuditTrailCons.timestamp.name(), String.valueOf(accessedDate.getTime()));
				SimpleDateFormat dateFormat = new SimpleDateFormat("MMM dd yyyy");
				dateFormat.setTimeZone(appTimeZone);
				eachAuditMap.put(AuditTrailCons.date.name(), dateFormat.format(accessedDate));
			} else {
				// Parsing the formatted string back gives a Date rounded down to whole seconds in
				// the app's format, while ACCESSED_DATETIME keeps the same value as text.
				eachAuditMap.put(AuditTrailCons.ACCESSED_DATE.name(), userFormat.parse(accessedDateStr));
				eachAuditMap.put(AuditTrailCons.ACCESSED_DATETIME.name(), accessedDateStr);}
			
			eachAuditMap.put(getKey(AuditTrailCons.RECKEY.name()), timeUuid.toString());
			eachAuditMap.put(getKey(AuditTrailCons.RECHOURS.name()), hoursFormat.format(accessedDate));
			// An accessor id of -100 marks a public access
			eachAuditMap.put(getKey(AuditTrailCons.RECUSER.name()), auditRecord.getLong("accessed_by") == -100 ? "Public" : ZCAccountUsers.getInstance().getEmailFromZuid(auditRecord.getLong("accessed_by")));
			String userFullName = "";
			if (auditRecord.getLong("accessed_by") == -100) {
				userFullName = "Public";
			} else {
				// An unknown user or a null full name leaves the name empty, and the trim removes
				// surrounding spaces.
				CreatorUser user = CreatorIAMUtil.getUserByZuid(auditRecord.getLong("accessed_by"));
				if (user != null) {
					userFullName = user.getFullName();
				}
			}
			if (userFullName == null) {
				userFullName = "";
			}
			eachAuditMap.put(getKey(AuditTrailCons.RECUSERNAME.name()), userFullName.trim());
			// Everything below is added only in detail mode; a missing ip_address, user_agent or
			// recordCount makes getString throw, and the outer catch then returns the map with
			// only the entries added so far.
			if(isDetail){
				eachAuditMap.put(getKey(AuditTrailCons.IP.name()), auditRecord.getString("ip_address"));
				eachAuditMap.put(getKey(AuditTrailCons.USERAGENT.name()), auditRecord.getString("user_agent"));
				eachAuditMap.put(getKey(AuditTrailCons.RECORDCOUNT.name()), accessedInfo.getString("recordCount"));
				// The fields value may be stored as a nested object or as JSON text, so both are
				// accepted; a missing or empty value leaves fieldsJson null.
				JSONObject fieldsJson = accessedInfo.optJSONObject("fields");
				if(fieldsJson == null) {
					String fieldsJsonStr = accessedInfo.optString("fields");
					if(!fieldsJsonStr.isEmpty()) {
						fieldsJson = new JSONObject(fieldsJsonStr);
					}
				}
				boolean hasFields = false;
				if(fieldsJson != null) {
					JSONArray ephiFields = fieldsJson.optJSONArray("ephiFields");
					JSONArray piiFields = fieldsJson.optJSONArray("piiFields");
					List<String> fieldsList = new ArrayList<String>();
					// hasFields becomes true when either array is present, even an empty one; each
					// name is HTML-encoded, and fieldsList is reused, so it is cleared before the
					// PII names are added.
					if(ephiFields!=null || piiFields!=null) {
						hasFields = true;
						if(ephiFields!=null) {
							for(int i=0; i<ephiFields.length(); i++) {
								fieldsList.add(IAMEncoder.encodeHTML(ephiFields.getString(i)));
							}
							ephiFields = new JSONArray(fieldsList);
							eachAuditMap.put(getKey("EPHIFIELDS"), ephiFields);
						}
						if(piiFields!=null) {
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
				// Holds the fields object as read, or an empty string when there is none.
				eachAuditMap.put(getKey(AuditTrailCons.EXPORTCOLUMNS.name()), fieldsJson != null ? fieldsJson : "");
				// Criteria, like fields, may be stored as a nested object or as JSON text.
				JSONObject criteriaJson = accessedInfo.optJSONObject("criteria");
				boolean hasCriteria = false;
				if(criteriaJson == null) {
					String criteriaJsonStr = accessedInfo.optString("criteria");
					if(!criteriaJsonStr.isEmpty()) {
						criteriaJson = new JSONObject(criteriaJsonStr);
					}
				}
				if(criteriaJson != null) {
					List<String> criteriaList = new ArrayList<String>();
					JSONArray searchFilter = criteriaJson.optJSONArray("searchFilter");
					JSONObject autoFilter = criteriaJson.optJSONObject("autoFilter");
					JSONArray customFilter = criteriaJson.optJSONArray("customFilter");
					// Unlike fields, criteria count only when at least one of the three filters is
					// non-empty.
					if((searchFilter!=null && searchFilter.length()>0) ||
							(autoFilter!=null && autoFilter.length()>0) || 
							(customFilter!=null && customFilter.length()>0)) {
						hasCriteria=true;
						if(searchFilter!=null && searchFilter.length()>0) {
							for(int i=0; i<searchFilter.length(); i++) {
								criteriaList.add(IAMEncoder.encodeHTML(searchFilter.getString(i)));
							}
							searchFilter = new JSONArray(criteriaList);
							eachAuditMap.put(getKey("SEARCHFILTER"), searchFilter);
						}
						if(autoFilter!=null && autoFilter.length()>0) {
							JSONObject autoFiltersEncoded = new JSONObject();
							// autoFilter maps each field name to an array of chosen values; both
							// the names and the values are HTML-encoded into a new object.
							Iterator<String> fieldsItr = autoFilter.keys();
							while(fieldsItr.hasNext()) {
								String field = fieldsItr.next();
								JSONArray filteredValues = autoFilter.getJSONArray(field);
								JSONArray filteredValuesNew = new JSONArray();
								for(int i=0; i<filteredValues.length(); i++) {
									filteredValuesNew.put(IAMEncoder.encodeHTML(filteredValues.getString(i)));
								}
								autoFiltersEncoded.put(IAMEncoder.encodeHTML(field), filteredValuesNew);
							}
							eachAuditMap.put(getKey("AUTOFILTER"), autoFiltersEncoded);
						}
						if(customFilter!=null && customFilter.length()>0) {
							// criteriaList still holds the encoded search filters, so it is
							// cleared before the custom filters are added.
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
				// The criteria object is stored only when some filter is non-empty; otherwise the
				// value is an empty string.
				eachAuditMap.put(getKey(AuditTrialUtil.AuditTrailCons.EXPORTCRITERIA.name()), hasCriteria ? criteriaJson : "");
			}
			
			// Only logs export records that lack a format or password key; the map is returned
			// unchanged either way.
			if ((actionType == LayoutConstants.Actions.EXPORT.getType().intValue()) && (!accessedInfo.has("format") || !accessedInfo.has("password"))) {
				LOGGER.log(Level.SEVERE, "Export format and password missing - test new ::: report name :::: {0} ::: time :::: {1}", new Object[] { reportDisplayName, accessedDateStr });
			}
		} catch (Exception e) {
			// Any other failure is logged and the map is returned with whatever was put before the
			// failure.
			LOGGER.log(Level.SEVERE, "Exception in formatting each audit", e);
		}
		return eachAuditMap;
	}
}
